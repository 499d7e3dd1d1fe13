package app.messages;

import com.priredor.grrapp.messages.MessagesListingActivity;

import java.util.Objects;

public final class ReloadMessagesRunnable implements Runnable {
    public final MessagesListingActivity.FetchMessagesTask listing;

    @Override
    public final void run() {
        MessagesListingActivity.FetchMessagesTask listing = this.listing;
        Objects.requireNonNull(listing);
        try {
            // A NullPointerException during binding is logged rather than crashing the main
            // thread.
            MessagesListingActivity.bindAdapter(listing.activity);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public ReloadMessagesRunnable(MessagesListingActivity.FetchMessagesTask listing) {
        this.listing = listing;
    }
}
