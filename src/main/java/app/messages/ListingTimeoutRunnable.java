/*
 * Handles a listing that took too long: it closes the progress dialog, drops everything still
 * queued on the activity's handler, and shows the listing error toast.
 */
package app.messages;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.ui.listeners.AppState;

import com.priredor.grrapp.R;
import com.priredor.grrapp.messages.MessagesListingActivity;

public final class ListingTimeoutRunnable implements Runnable {
    public final MessagesListingActivity.FetchMessagesTask listing;

    @Override
    public final void run() {
        ProgressDialog progressDialog = listing.activity.progressDialog;
        // The dialog may never have been created or may already be closed, hence the null and
        // isShowing checks.
        if (progressDialog != null && progressDialog.isShowing()) {
            listing.activity.progressDialog.dismiss();
        }
        // A null token removes every pending callback and message on that handler, so no later
        // step of the listing runs after the timeout.
        listing.activity.handler.removeCallbacksAndMessages(null);
        if (AppState.toast != null) {
            AppState.toast.cancel();
        }
        AppState.toast = Toast.makeText(listing.activity.getBaseContext(), listing.activity.getString(R.string.listingError), Toast.LENGTH_LONG);
        AppState.toast.show();
    }

    public ListingTimeoutRunnable(MessagesListingActivity.FetchMessagesTask listing) {
        this.listing = listing;
    }
}
