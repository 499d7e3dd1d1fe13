/*
 * Replaces any toast in the shared AppState.toast slot with a long listingError toast, using the
 * fetch task's activity for both the context and the string.
 */
package app.feed.listeners;

import android.widget.Toast;

import app.ui.listeners.AppState;

import com.priredor.grrapp.R;
import com.priredor.grrapp.feed.FeedListingActivity;

public final class FeedListingErrorMessage implements Runnable {

    private final FeedListingActivity.FetchFeedsTask task;

    public FeedListingErrorMessage(FeedListingActivity.FetchFeedsTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (AppState.toast != null) AppState.toast.cancel();
        AppState.toast = Toast.makeText(task.activity.getBaseContext(), task.activity.getString(R.string.listingError), Toast.LENGTH_LONG);
        AppState.toast.show();
    }
}
