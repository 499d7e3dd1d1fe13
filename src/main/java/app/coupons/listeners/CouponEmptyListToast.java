/*
 * Shows the no_coupons message as a long toast through the fetch task's activity, first cancelling
 * whatever the shared AppState.toast slot held so the two don't queue.
 */
package app.coupons.listeners;

import android.widget.Toast;

import app.ui.listeners.AppState;

import com.priredor.grrapp.R;
import com.priredor.grrapp.coupons.CouponsListingActivity;

public final class CouponEmptyListToast implements Runnable {

    private final CouponsListingActivity.FetchCouponsTask task;

    public CouponEmptyListToast(CouponsListingActivity.FetchCouponsTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (AppState.toast != null) AppState.toast.cancel();
        AppState.toast = Toast.makeText(task.activity.getBaseContext(), task.activity.getString(R.string.no_coupons), Toast.LENGTH_LONG);
        AppState.toast.show();
    }
}
