/*
 * Rebinds the messages list by calling the activity's static bindAdapter.
 */
package app.messages;

import com.priredor.grrapp.messages.MessagesListingActivity;

public final class ReloadMessagesRunnable implements Runnable {
    public final MessagesListingActivity.FetchMessagesTask listing;

    @Override
    public final void run() {
        try {
            MessagesListingActivity.bindAdapter(listing.activity);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public ReloadMessagesRunnable(MessagesListingActivity.FetchMessagesTask listing) {
        this.listing = listing;
    }
}
