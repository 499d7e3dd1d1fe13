/*
 * Shows the no_feeds message as a long toast through the fetch task's activity, first cancelling
 * the toast held in the shared AppState.toast slot so the two don't queue.
 */
package app.feed.listeners;

import android.widget.Toast;

import app.ui.listeners.AppState;

import com.priredor.grrapp.R;
import com.priredor.grrapp.feed.FeedListingActivity;

public final class FeedEmptyListToast implements Runnable {

    private final FeedListingActivity.FetchFeedsTask task;

    public FeedEmptyListToast(FeedListingActivity.FetchFeedsTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (AppState.toast != null) AppState.toast.cancel();
        AppState.toast = Toast.makeText(task.activity.getBaseContext(), task.activity.getString(R.string.no_feeds), Toast.LENGTH_LONG);
        AppState.toast.show();
    }
}
