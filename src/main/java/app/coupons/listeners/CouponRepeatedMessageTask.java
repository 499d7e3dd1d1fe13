package app.coupons.listeners;

import android.widget.Toast;

import app.ui.listeners.AppState;

import com.priredor.grrapp.R;
import com.priredor.grrapp.coupons.CouponsListingActivity;

/**
 * Shows the given message, then the listing error toast.
 */
public final class CouponRepeatedMessageTask implements Runnable {

    private final CouponsListingActivity.FetchCouponsTask task;
    private final String message;

    public CouponRepeatedMessageTask(CouponsListingActivity.FetchCouponsTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public final void run() {
        // Only the toast from before is cancelled, so the four message toasts queue and keep the
        // message on screen.
        if (AppState.toast != null) AppState.toast.cancel();
        for (int i = 0; i < 4; i++) {
            AppState.toast = Toast.makeText(task.activity.getBaseContext(), message, Toast.LENGTH_LONG);
            AppState.toast.show();
        }

        // The listing error toast then follows the message toasts.
        AppState.toast = Toast.makeText(task.activity.getBaseContext(), task.activity.getString(R.string.listingError), Toast.LENGTH_LONG);
        AppState.toast.show();
    }
}
