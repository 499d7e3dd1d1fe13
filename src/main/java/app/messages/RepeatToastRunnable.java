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
        // Only the toast from before is cancelled, so the four message toasts queue and keep the
        // message on screen, followed by the listing error toast.
        Toast toast = AppState.toast;
        if (toast != null) {
            toast.cancel();
        }
        for (int i = 0; i < 4; i++) {
            AppState.toast = Toast.makeText(listing.activity.getBaseContext(), message2, Toast.LENGTH_LONG);
            AppState.toast.show();
        }
        AppState.toast = Toast.makeText(listing.activity.getBaseContext(), listing.activity.getString(R.string.listingError), Toast.LENGTH_LONG);
        AppState.toast.show();
    }

    public RepeatToastRunnable(MessagesListingActivity.FetchMessagesTask listing, String message2) {
        this.listing = listing;
        this.message = message2;
    }
}
