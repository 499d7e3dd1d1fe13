/*
 * Opens the configured videos link in the installed app, or in any app that handles the link when
 * that one is missing. Without network it shows the shared error toast.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.dialogs.NetworkUtils;
import com.priredor.grrapp.HomeActivity;
import com.priredor.grrapp.R;

/**
 * Listens to click events on the youtube icon.
 *
 */
public final class YoutubeClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public YoutubeClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            // Cancels a leftover error toast before leaving Home.
            if (AppState.toast != null) {
                AppState.toast.cancel();
            }

            try {
                Intent appIntent = new Intent(Intent.ACTION_VIEW);
                // Limiting the intent to the app's package makes startActivity throw
                // ActivityNotFoundException when the app is not installed, which selects the
                // fallback.
                appIntent.setPackage("com.google.android.youtube");
                appIntent.setData(Uri.parse(activity.getString(R.string.link_to_videos)));
                activity.startActivity(appIntent);
            } catch (ActivityNotFoundException ex) {
                // The same link without a package lets the system pick any handler, such as a
                // browser.
                Intent fallBackIntent = new Intent(Intent.ACTION_VIEW);
                fallBackIntent.setData(Uri.parse(activity.getString(R.string.link_to_videos)));
                activity.startActivity(fallBackIntent);
            }
        } else {
            if (AppState.toast != null) {
                AppState.toast.cancel();
            }
            AppState.toast = Toast.makeText(activity, R.string.networkError, Toast.LENGTH_LONG);
            AppState.toast.show();
        }
    }
}
