/*
 * Answers a swipe-to-refresh by starting a new message fetch.
 */
package app.messages;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priredor.grrapp.messages.MessagesListingActivity;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MessagesListingActivity activity;
    public final SwipeRefreshLayout refreshLayout;

    @Override
    public final void onRefresh() {
        // FetchMessagesTask is an inner class, so it needs the activity as its outer instance;
        // each swipe starts a separate task.
        activity.new FetchMessagesTask().execute();
        // The spinner is turned off right away rather than when the fetch ends.
        refreshLayout.setRefreshing(false);
    }

    public RefreshListener(MessagesListingActivity activity, SwipeRefreshLayout refreshLayout) {
        this.activity = activity;
        this.refreshLayout = refreshLayout;
    }
}
