/*
 * Opens the messages listing when a network is reported, otherwise shows a long network-error
 * toast. In both branches the toast kept in the shared AppState.toast field is cancelled first, so
 * toasts do not pile up.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.dialogs.NetworkUtils;
import com.priredor.grrapp.HomeActivity;
import com.priredor.grrapp.R;
import com.priredor.grrapp.messages.MessagesListingActivity;

/**
 * Listens to clicks on the messages icon.
 *
 */
public final class MessagesClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public MessagesClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {

            if (AppState.toast != null) {
                AppState.toast.cancel();
            }

            Intent messagesIntent = new Intent(activity.getApplicationContext(), MessagesListingActivity.class);
            activity.startActivity(messagesIntent);
        } else {

            if (AppState.toast != null) {
                AppState.toast.cancel();
            }

            // Keeping the new toast in the shared field lets the next click on any listener cancel
            // it.
            AppState.toast = Toast.makeText(activity, activity.getString(R.string.networkError), Toast.LENGTH_LONG);
            AppState.toast.show();
        }
    }
}
