/*
 * Handles the send button of the add-message dialog: with a network available it copies the form
 * into the activity and starts a SendMessageTask, otherwise it shows the network error toast.
 */
package app.messages;

import android.content.DialogInterface;
import android.widget.Toast;

import app.dialogs.NetworkUtils;
import app.ui.listeners.AppState;

import com.priredor.grrapp.R;
import com.priredor.grrapp.messages.AddMessageActivity;

public final class SendMessageClickListener implements DialogInterface.OnClickListener {
    public final AddMessageActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            // The three inputs are copied into the activity's sender fields before the task is
            // created, so they are set when it starts.
            activity.senderName = activity.nameInput.getText().toString();
            activity.senderLocation = activity.locationInput.getText().toString();
            activity.senderMessage = activity.messageInput.getText().toString();
            activity.new SendMessageTask().execute();
            // Returning here keeps the network error toast below for the offline case only.
            return;
        }
        if (AppState.toast != null) {
            AppState.toast.cancel();
        }
        AppState.toast = Toast.makeText(activity, activity.getString(R.string.networkError), Toast.LENGTH_LONG);
        AppState.toast.show();
    }

    public SendMessageClickListener(AddMessageActivity activity) {
        this.activity = activity;
    }
}
