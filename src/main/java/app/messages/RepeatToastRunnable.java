package app.messages;

import android.widget.Toast;

import app.ui.listeners.AppState;

import com.priredor.grrapp.R;
import com.priredor.grrapp.messages.MessagesListingActivity;

public final class RepeatToastRunnable implements Runnable {
    public final MessagesListingActivity.FetchMessagesTask listing;
    public final String message;

    @Override
    public final void run() {
        // Only the toast from before is cancelled, so the four message toasts queue and keep the
        // message on screen, followed by the listing error toast.
        if (AppState.toast != null) {
            AppState.toast.cancel();
        }
        for (int i = 0; i < 4; i++) {
            AppState.toast = Toast.makeText(listing.activity.getBaseContext(), message, Toast.LENGTH_LONG);
            AppState.toast.show();
        }
        AppState.toast = Toast.makeText(listing.activity.getBaseContext(), listing.activity.getString(R.string.listingError), Toast.LENGTH_LONG);
        AppState.toast.show();
    }

    public RepeatToastRunnable(MessagesListingActivity.FetchMessagesTask listing, String message) {
        this.listing = listing;
        this.message = message;
    }
}
