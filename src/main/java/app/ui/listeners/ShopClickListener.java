/*
 * Sends the user to the web view screen on AppState.shopUrl, titled with the shop string, when a
 * network is reported. Otherwise it shows the shared network-error toast.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.dialogs.NetworkUtils;
import com.priredor.grrapp.HomeActivity;
import com.priredor.grrapp.R;
import com.priredor.grrapp.WebViewActivity;

/**
 * Listens to click events on the shop icon.
 *
 */
public final class ShopClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public ShopClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            // Clears a lingering error toast from an earlier offline click before leaving Home.
            if (AppState.toast != null) {
                AppState.toast.cancel();
            }

            Intent shopIntent = new Intent(activity.getApplicationContext(), WebViewActivity.class);
            shopIntent.putExtra("url", AppState.shopUrl);
            shopIntent.putExtra("title", activity.getString(R.string.shop));
            // CLEAR_TOP closes activities above an existing web view screen instead of stacking a
            // new one on top.
            shopIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(shopIntent);
        } else {
            if (AppState.toast != null) {
                AppState.toast.cancel();
            }

            // Kept in AppState.toast so later clicks can cancel it.
            AppState.toast = Toast.makeText(activity, R.string.networkError, Toast.LENGTH_LONG);
            AppState.toast.show();
        }
    }
}
