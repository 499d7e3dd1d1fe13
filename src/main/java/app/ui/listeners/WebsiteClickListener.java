/*
 * Opens the web view screen on AppState.websiteUrl, titled with the website string, when a network
 * is reported. Otherwise it shows a long network-error toast.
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
 * Listens to clicks on the website icon.
 *
 */
public final class WebsiteClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public WebsiteClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            // Cancels any earlier error toast kept in the shared field before the page opens.
            if (AppState.toast != null) {
                AppState.toast.cancel();
            }

            Intent websiteIntent = new Intent(activity.getApplicationContext(), WebViewActivity.class);
            websiteIntent.putExtra("url", AppState.websiteUrl);
            websiteIntent.putExtra("title", activity.getString(R.string.website));
            // CLEAR_TOP closes activities above an existing web view screen in the task, so
            // repeated taps do not stack copies.
            websiteIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(websiteIntent);
        } else {
            if (AppState.toast != null) {
                AppState.toast.cancel();
            }
            // Kept in AppState.toast so the next click on any listener can cancel it.
            AppState.toast = Toast.makeText(activity, R.string.networkError, Toast.LENGTH_LONG);
            AppState.toast.show();
        }
    }
}
