/*
 * Rebinds the feed list by calling FeedListingActivity.bindAdapter with the task's activity. A
 * NullPointerException from that call is printed and swallowed instead of propagating.
 */
package app.feed.listeners;

import com.priredor.grrapp.feed.FeedListingActivity;

public final class FeedListingRefreshTask implements Runnable {

    private final FeedListingActivity.FetchFeedsTask task;

    public FeedListingRefreshTask(FeedListingActivity.FetchFeedsTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try{
            FeedListingActivity.bindAdapter(task.activity);
        } catch(NullPointerException e){
            e.printStackTrace();
        }
    }
}
