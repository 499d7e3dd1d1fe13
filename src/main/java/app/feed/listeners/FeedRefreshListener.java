/*
 * Swipe-to-refresh handler that starts a new FetchFeedsTask bound to the activity. It clears the
 * refresh indicator right after execute() returns, so the spinner does not wait for the fetch.
 */
package app.feed.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priredor.grrapp.feed.FeedListingActivity;

public final class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final FeedListingActivity activity;
    private final SwipeRefreshLayout refreshLayout;

    public FeedRefreshListener(FeedListingActivity activity, SwipeRefreshLayout refreshLayout) {
        this.activity = activity;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public final void onRefresh(){
        activity.new FetchFeedsTask().execute();
        refreshLayout.setRefreshing(false);
    }
}
