/*
 * Swipe-to-refresh handler that starts a new FetchCouponsTask bound to the activity. It clears the
 * refresh indicator right after execute() returns, so the spinner does not wait for the fetch to
 * finish.
 */
package app.coupons.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priredor.grrapp.coupons.CouponsListingActivity;

public final class CouponsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final CouponsListingActivity activity;
    private final SwipeRefreshLayout refreshLayout;

    public CouponsRefreshListener(CouponsListingActivity activity, SwipeRefreshLayout refreshLayout) {
        this.activity = activity;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public final void onRefresh(){
        activity.new FetchCouponsTask().execute();
        refreshLayout.setRefreshing(false);
    }
}
