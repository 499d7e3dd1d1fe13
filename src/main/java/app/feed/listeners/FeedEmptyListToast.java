package app.feed.listeners;

import android.widget.Toast;

import app.ui.listeners.AppState;

import com.priredor.grrapp.R;
import com.priredor.grrapp.feed.FeedListingActivity;

import java.util.Objects;

/**
 * Tells the user the fetch returned no feeds, after cancelling the previous AppState toast so only
 * this one shows.
 */
public final class FeedEmptyListToast implements Runnable {

    private final FeedListingActivity.FetchFeedsTask task;

    public FeedEmptyListToast(FeedListingActivity.FetchFeedsTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        FeedListingActivity.FetchFeedsTask task = this.task;
        Objects.requireNonNull(task);
        if (AppState.toast != null) AppState.toast.cancel();
        AppState.toast = Toast.makeText(task.activity.getBaseContext(), task.activity.getString(R.string.no_feeds), Toast.LENGTH_LONG);
        AppState.toast.show();
    }
}
