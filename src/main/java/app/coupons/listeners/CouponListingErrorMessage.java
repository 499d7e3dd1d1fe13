/*
 * Replaces any toast in the shared AppState.toast slot with a long listingError toast, using the
 * fetch task's activity for both the context and the string.
 */
package app.coupons.listeners;

import android.widget.Toast;

import app.ui.listeners.AppState;

import com.priredor.grrapp.R;
import com.priredor.grrapp.coupons.CouponsListingActivity;

public final class CouponListingErrorMessage implements Runnable {

    private final CouponsListingActivity.FetchCouponsTask task;

    public CouponListingErrorMessage(CouponsListingActivity.FetchCouponsTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (AppState.toast != null) AppState.toast.cancel();
        AppState.toast = Toast.makeText(task.activity.getBaseContext(), task.activity.getString(R.string.listingError), Toast.LENGTH_LONG);
        AppState.toast.show();
    }
}
