/*
 * Tells the user the listing has no messages, replacing the shared AppState toast with a long
 * toast of the no_message text.
 */
package app.messages;

import android.widget.Toast;

import app.ui.listeners.AppState;

import com.priredor.grrapp.R;
import com.priredor.grrapp.messages.MessagesListingActivity;

public final class NoMessagesToastRunnable implements Runnable {
    public final MessagesListingActivity.FetchMessagesTask listing;

    @Override
    public final void run() {
        if (AppState.toast != null) {
            AppState.toast.cancel();
        }
        // Toast.makeText needs a Looper thread, so this must run on one such as the main thread.
        AppState.toast = Toast.makeText(listing.activity.getBaseContext(), listing.activity.getString(R.string.no_message), Toast.LENGTH_LONG);
        AppState.toast.show();
    }

    public NoMessagesToastRunnable(MessagesListingActivity.FetchMessagesTask listing) {
        this.listing = listing;
    }
}
