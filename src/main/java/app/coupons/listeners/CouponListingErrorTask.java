/*
 * Cleans up after a failed coupon fetch. It closes the activity's progress dialog if one is
 * showing, then removes everything pending on the activity's handler, and last shows the
 * listingError message as a long toast in place of any earlier shared toast.
 */
package app.coupons.listeners;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.ui.listeners.AppState;

import com.priredor.grrapp.R;
import com.priredor.grrapp.coupons.CouponsListingActivity;

public final class CouponListingErrorTask implements Runnable {

    private final CouponsListingActivity.FetchCouponsTask task;

    public CouponListingErrorTask(CouponsListingActivity.FetchCouponsTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ProgressDialog progressDialog = task.activity.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()){
            task.activity.progressDialog.dismiss();
        }

        // A null token removes all callbacks and messages, so nothing already posted to this
        // handler runs after the error is shown.
        task.activity.handler.removeCallbacksAndMessages(null);
        if (AppState.toast != null) AppState.toast.cancel();
        AppState.toast = Toast.makeText(task.activity.getBaseContext(), task.activity.getString(R.string.listingError), Toast.LENGTH_LONG);
        AppState.toast.show();
    }
}
