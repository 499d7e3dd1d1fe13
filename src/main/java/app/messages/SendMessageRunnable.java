/*
 * Reports the outcome of sending a message. A sendResult of 1 shows the sent toast, returns result
 * code 20 with the starting intent, finishes this screen and opens the listing; any other value
 * shows the generic error toast and leaves the screen open.
 */
package app.messages;

import android.content.Intent;
import android.widget.Toast;

import app.ui.listeners.AppState;

import com.priredor.grrapp.R;
import com.priredor.grrapp.messages.AddMessageActivity;
import com.priredor.grrapp.messages.MessagesListingActivity;

public final class SendMessageRunnable implements Runnable {
    public final AddMessageActivity.SendMessageTask task;

    @Override
    public final void run() {
        // Only exactly 1 takes the success path; 0, -1 or any other value falls through to the
        // error toast.
        if (task.activity.sendResult == 1) {
            if (AppState.toast != null) {
                AppState.toast.cancel();
            }
            AppState.toast = Toast.makeText(task.activity, task.activity.getString(R.string.message_sent), Toast.LENGTH_LONG);
            AppState.toast.show();
            Intent intent = task.activity.getIntent();
            // The result is set before finish() so the calling activity receives it.
            task.activity.setResult(20, intent);
            task.activity.finish();
            Intent listingIntent = new Intent(task.activity.getApplicationContext(), MessagesListingActivity.class);
            // CLEAR_TOP reuses a listing already in the task and finishes the activities stacked
            // above it.
            listingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            task.activity.startActivity(listingIntent);
            return;
        }
        if (AppState.toast != null) {
            AppState.toast.cancel();
        }
        AppState.toast = Toast.makeText(task.activity, task.activity.getString(R.string.error), Toast.LENGTH_LONG);
        AppState.toast.show();
    }

    public SendMessageRunnable(AddMessageActivity.SendMessageTask task) {
        this.task = task;
    }
}
