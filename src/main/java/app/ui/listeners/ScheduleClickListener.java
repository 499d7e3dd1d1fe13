/*
 * Opens the web view screen on AppState.scheduleUrl with the schedule string as its title, or
 * shows a long network-error toast when no network is reported.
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
 * Listens to clicks on the schedule icon.
 *
 */
public final class ScheduleClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public ScheduleClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            if (AppState.toast != null) {
                AppState.toast.cancel();
            }

            Intent scheduleIntent = new Intent(activity.getApplicationContext(), WebViewActivity.class);
            scheduleIntent.putExtra("url", AppState.scheduleUrl);
            scheduleIntent.putExtra("title", activity.getString(R.string.schedule));
            // CLEAR_TOP closes activities above an existing web view screen in the task rather
            // than adding another.
            scheduleIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(scheduleIntent);
        } else {
            if (AppState.toast != null) {
                AppState.toast.cancel();
            }
            // The new toast is stored in the shared field so the next click anywhere can cancel
            // it.
            AppState.toast = Toast.makeText(activity, R.string.networkError, Toast.LENGTH_LONG);
            AppState.toast.show();
        }
    }
}
