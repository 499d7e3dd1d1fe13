/*
 * Opens the coupons listing when a network is reported, otherwise shows a long network-error
 * toast. In either branch, any toast still showing from these listeners is cancelled first through
 * the shared AppState.toast field.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.dialogs.NetworkUtils;
import com.priredor.grrapp.HomeActivity;
import com.priredor.grrapp.R;
import com.priredor.grrapp.coupons.CouponsListingActivity;

public final class CouponsClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public CouponsClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {

            if (AppState.toast != null) {
                AppState.toast.cancel();
            }

            Intent couponsIntent = new Intent(activity.getApplicationContext(), CouponsListingActivity.class);
            activity.startActivity(couponsIntent);
        } else {

            if (AppState.toast != null) {
                AppState.toast.cancel();
            }

            // Storing the new toast lets the next click on any listener cancel it before showing
            // its own, so error messages do not queue up.
            AppState.toast = Toast.makeText(activity, activity.getString(R.string.networkError), Toast.LENGTH_LONG);
            AppState.toast.show();
        }
    }
}
