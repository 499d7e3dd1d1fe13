package app.messages;

import android.content.Intent;
import android.view.View;

import app.ui.listeners.AppState;

import com.priredor.grrapp.HomeActivity;
import com.priredor.grrapp.messages.MessagesListingActivity;

/**
 * Leaves the messages listing for HomeActivity after stopping its pending work and any shown
 * toast.
 */
public final class BackToHomeClickListener implements View.OnClickListener {
    public final MessagesListingActivity activity;

    @Override
    public final void onClick(View view) {
        // A null token removes every callback and message queued on the activity's handler, so
        // none runs after the user leaves.
        activity.handler.removeCallbacksAndMessages(null);
        if (AppState.toast != null) {
            AppState.toast.cancel();
        }
        Intent intent = new Intent(activity.getApplicationContext(), HomeActivity.class);
        // If a HomeActivity is already in the task, CLEAR_TOP brings it forward and finishes the
        // activities above it, this listing included.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public BackToHomeClickListener(MessagesListingActivity activity) {
        this.activity = activity;
    }
}
