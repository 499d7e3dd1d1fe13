/*
 * Opens the account in the installed app through its URI scheme, or the configured web link when
 * the app is missing. Without network it shows the shared error toast.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.dialogs.NetworkUtils;
import com.priredor.grrapp.HomeActivity;
import com.priredor.grrapp.R;

/**
 * Listens to click events on the twitter icon.
 *
 */
public final class TwitterClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public TwitterClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            Intent intent;
            try {
                // getPackageInfo throws when the package is not installed, and any exception from
                // this block sends control to the web link.
                activity.getPackageManager().getPackageInfo("com.twitter.android", 0);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=10000001"));
                // NEW_TASK lets the app's activity start in its own task rather than on top of
                // Home.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } catch (Exception e) {
                intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(activity.getString(R.string.link_to_twitter)));
            }
            activity.startActivity(intent);
        } else {
            if (AppState.toast != null) {
                AppState.toast.cancel();
            }
            AppState.toast = Toast.makeText(activity, R.string.networkError, Toast.LENGTH_LONG);
            AppState.toast.show();
        }
    }
}
