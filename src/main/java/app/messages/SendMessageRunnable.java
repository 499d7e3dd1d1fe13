package app.messages;

import android.app.Activity;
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
        AddMessageActivity.SendMessageTask task = this.task;
        // Only 1 counts as success; every other value shows the error toast.
        if (task.activity.sendResult == 1) {
            Toast toast = AppState.toast;
            if (toast != null) {
                toast.cancel();
            }
            Activity activity = task.activity;
            AppState.toast = Toast.makeText(activity, activity.getString(R.string.message_sent), Toast.LENGTH_LONG);
            AppState.toast.show();
            Intent intent = task.activity.getIntent();
            // The result is set before finish() so it reaches the caller.
            task.activity.setResult(20, intent);
            task.activity.finish();
            Intent intent2 = new Intent(task.activity.getApplicationContext(), MessagesListingActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing listing activity and closes the screens
            // above it.
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            task.activity.startActivity(intent2);
            return;
        }
        Toast toast2 = AppState.toast;
        if (toast2 != null) {
            toast2.cancel();
        }
        Activity activity2 = task.activity;
        AppState.toast = Toast.makeText(activity2, activity2.getString(R.string.error), Toast.LENGTH_LONG);
        AppState.toast.show();
    }

    public SendMessageRunnable(AddMessageActivity.SendMessageTask task) {
        this.task = task;
    }
}
