package app.messages;

import android.widget.Toast;

import app.ui.listeners.AppState;

import com.priredor.grrapp.R;
import com.priredor.grrapp.messages.MessagesListingActivity;

import java.util.Objects;

public final class RepeatToastRunnable implements Runnable {
    public final MessagesListingActivity.FetchMessagesTask listing;
    public final String message;

    @Override
    public final void run() {
        MessagesListingActivity.FetchMessagesTask listing = this.listing;
        String message2 = this.message;
        Objects.requireNonNull(listing);
        // Each pass cancels the toast held in AppState.toast before showing a new one, so only the
        // most recently created toast stays on screen.
        for (int i = 0; i < 4; i++) {
            Toast toast = AppState.toast;
            if (toast != null) {
                toast.cancel();
            }
            AppState.toast = Toast.makeText(listing.activity.getBaseContext(), message2, 1);
            AppState.toast.show();
        }
        Toast toast2 = AppState.toast;
        if (toast2 != null) {
            toast2.cancel();
        }
        AppState.toast = Toast.makeText(listing.activity.getBaseContext(), listing.activity.getString(R.string.listingError), 1);
        AppState.toast.show();
    }

    public RepeatToastRunnable(MessagesListingActivity.FetchMessagesTask listing, String message2) {
        this.listing = listing;
        this.message = message2;
    }
}
