package app.coupons.listeners;

import android.widget.Toast;

import app.ui.listeners.AppState;

import com.priredor.grrapp.R;
import com.priredor.grrapp.coupons.CouponsListingActivity;

import java.util.Objects;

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
        CouponsListingActivity.FetchCouponsTask task = this.task;
        String message = this.message;
        Objects.requireNonNull(task);

        // Each pass cancels the toast before it, so the four shows replace one another rather than
        // queue.
        for (int i = 0; i < 4; i++) {
            if (AppState.toast != null) AppState.toast.cancel();
            AppState.toast = Toast.makeText(task.activity.getBaseContext(), message, Toast.LENGTH_LONG);
            AppState.toast.show();
        }

        // The listing error toast then replaces the last message toast.
        if (AppState.toast != null) AppState.toast.cancel();
        AppState.toast = Toast.makeText(task.activity.getBaseContext(), task.activity.getString(R.string.listingError), Toast.LENGTH_LONG);
        AppState.toast.show();
    }
}
