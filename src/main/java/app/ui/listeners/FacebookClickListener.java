/*
 * Opens the configured page link, routed through the installed app when that app is enabled,
 * otherwise as a plain view intent. Without network it shows the shared error toast instead.
 */
package app.ui.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.dialogs.NetworkUtils;
import com.priredor.grrapp.HomeActivity;
import com.priredor.grrapp.R;

/**
 * Listens to click events on the fb icon.
 *
 */
public final class FacebookClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public FacebookClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            PackageManager packageManager = activity.getPackageManager();
            String ln = activity.getString(R.string.link_to_fb);
            Uri u = Uri.parse(ln);
            try {
                // getApplicationInfo throws NameNotFoundException when the package is not
                // installed. If the package is installed but disabled, u keeps the plain link and
                // is opened after the try.
                if (packageManager.getApplicationInfo("com.facebook.katana", 0).enabled) {
                    // The app's scheme takes the web link as its href parameter, so the page opens
                    // inside the app instead of a browser.
                    u = Uri.parse("fb://facewebmodal/f?href=" + ln);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(u);
                activity.startActivity(i);
                return;
            }
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW, u);
            activity.startActivity(facebookIntent);
        } else {
            if (AppState.toast != null) {
                AppState.toast.cancel();
            }
            AppState.toast = Toast.makeText(activity, R.string.networkError, Toast.LENGTH_LONG);
            AppState.toast.show();
        }
    }
}
