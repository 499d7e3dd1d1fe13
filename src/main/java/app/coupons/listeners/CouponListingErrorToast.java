/*
 * Cancels the toast held in the shared AppState.toast slot and shows the listingError message as a
 * long toast, taking context and string from the fetch task's activity.
 */
package app.coupons.listeners;

import android.widget.Toast;

import app.ui.listeners.AppState;

import com.priredor.grrapp.R;
import com.priredor.grrapp.coupons.CouponsListingActivity;

public final class CouponListingErrorToast implements Runnable {

    private final CouponsListingActivity.FetchCouponsTask task;

    public CouponListingErrorToast(CouponsListingActivity.FetchCouponsTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (AppState.toast != null) AppState.toast.cancel();
        AppState.toast = Toast.makeText(task.activity.getBaseContext(), task.activity.getString(R.string.listingError), Toast.LENGTH_LONG);
        AppState.toast.show();
    }
}
