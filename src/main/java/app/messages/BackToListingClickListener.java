package app.messages;

import android.content.Intent;
import android.view.View;

import app.ui.listeners.AppState;

import com.priredor.grrapp.messages.AddMessageActivity;
import com.priredor.grrapp.messages.MessagesListingActivity;

/**
 * Returns from the add-message screen to the messages listing, cancelling the shared toast first.
 */
public final class BackToListingClickListener implements View.OnClickListener {
    public final AddMessageActivity activity;

    @Override
    public final void onClick(View view) {
        if (AppState.toast != null) {
            AppState.toast.cancel();
        }
        Intent intent = new Intent(activity.getApplicationContext(), MessagesListingActivity.class);
        // If a listing activity already sits beneath in the task, CLEAR_TOP finishes everything
        // above it, including this add-message screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public BackToListingClickListener(AddMessageActivity activity) {
        this.activity = activity;
    }
}
