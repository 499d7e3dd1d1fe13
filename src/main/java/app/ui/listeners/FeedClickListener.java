/*
 * Opens the feed listing when a network is reported. Otherwise it replaces any showing toast with
 * a long network-error toast through the shared AppState.toast field.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.dialogs.NetworkUtils;
import com.priredor.grrapp.HomeActivity;
import com.priredor.grrapp.R;
import com.priredor.grrapp.feed.FeedListingActivity;

/**
 * Listens to clicks on the feed icon.
 *
 */
public final class FeedClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public FeedClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            // Cancels a previous error toast so it does not linger over the new screen.
            if (AppState.toast != null) {
                AppState.toast.cancel();
            }
            Intent feedIntent = new Intent(activity.getApplicationContext(), FeedListingActivity.class);
            // CLEAR_TOP reuses an existing feed listing lower in the task by closing the
            // activities above it, rather than stacking a second copy.
            feedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(feedIntent);
        } else {
            if (AppState.toast != null) {
                AppState.toast.cancel();
            }
            AppState.toast = Toast.makeText(activity, R.string.networkError, Toast.LENGTH_LONG);
            AppState.toast.show();
        }
    }
}
