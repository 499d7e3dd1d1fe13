/*
 * Opens the configured profile link, preferring the installed app and falling back to any handler
 * of the link. Without network it shows the shared error toast.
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
 * Listens to click events on the instagram icon.
 *
 */
public final class InstagramClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public InstagramClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            // Clears any earlier error toast before leaving the screen.
            if (AppState.toast != null) {
                AppState.toast.cancel();
            }

            Uri igUri = Uri.parse(activity.getString(R.string.link_to_ig));
            Intent igIntent = new Intent(Intent.ACTION_VIEW, igUri);
            // Restricting the intent to the app's package means startActivity throws
            // ActivityNotFoundException when that app is absent, which triggers the fallback.
            igIntent.setPackage("com.instagram.android");

            try {
                activity.startActivity(igIntent);
            } catch (ActivityNotFoundException e) {
                // The unrestricted intent lets the system choose any activity for the link, such
                // as a browser.
                Intent fallback = new Intent(Intent.ACTION_VIEW);
                fallback.setData(igUri);
                activity.startActivity(fallback);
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
