/*
 * Leaves the feed listing for HomeActivity. Before starting the intent it drops every pending
 * callback and message on the activity's handler and cancels the shared toast, so nothing already
 * posted runs after the user has left.
 */
package app.feed.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.ui.listeners.AppState;

import com.priredor.grrapp.HomeActivity;
import com.priredor.grrapp.feed.FeedListingActivity;

public final class FeedHomeClickListener implements View.OnClickListener {

    private final FeedListingActivity activity;

    public FeedHomeClickListener(FeedListingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.handler.removeCallbacksAndMessages(null);
        if (AppState.toast != null) AppState.toast.cancel();
        Intent intent = new Intent(activity.getApplicationContext(), HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
