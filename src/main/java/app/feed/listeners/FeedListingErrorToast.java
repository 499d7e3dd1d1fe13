/*
 * Cancels the toast held in the shared AppState.toast slot and shows listingError as a long toast,
 * taking context and string from the fetch task's activity.
 */
package app.feed.listeners;

import android.widget.Toast;

import app.ui.listeners.AppState;

import com.priredor.grrapp.R;
import com.priredor.grrapp.feed.FeedListingActivity;

public final class FeedListingErrorToast implements Runnable {

    private final FeedListingActivity.FetchFeedsTask task;

    public FeedListingErrorToast(FeedListingActivity.FetchFeedsTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (AppState.toast != null) AppState.toast.cancel();
        AppState.toast = Toast.makeText(task.activity.getBaseContext(), task.activity.getString(R.string.listingError), Toast.LENGTH_LONG);
        AppState.toast.show();
    }
}
