/*
 * Handles a choice in the coupon dialog that CouponItemClickListener builds, reading the pending
 * fields that listener stored on the activity. Index 0 copies the pending code to the clipboard
 * and shows a confirmation toast. Index 1 opens the pending discount text as a URI when a network
 * is connected, and otherwise shows a network error toast. Every toast goes through the shared
 * AppState.toast slot.
 */
package app.coupons.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.ui.listeners.AppState;
import app.dialogs.NetworkUtils;

import com.priredor.grrapp.R;
import com.priredor.grrapp.coupons.CouponsListingActivity;

public final class CouponDialogClickListener implements DialogInterface.OnClickListener {

    private final CouponsListingActivity activity;

    public CouponDialogClickListener(CouponsListingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int toastMessageId;
        // which is the tapped item's index; 0 and 1 match the order of the two dialog items, and
        // any other value does nothing.
        switch(which){
            case 0:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("code", activity.pendingCode);
                clipboard.setPrimaryClip(clip);

                // Cancelling the earlier shared toast first stops the new one from queuing behind
                // it.
                if (AppState.toast != null) AppState.toast.cancel();
                toastMessageId = R.string.code_copied;
                AppState.toast = Toast.makeText(activity, activity.getString(toastMessageId), Toast.LENGTH_LONG);
                AppState.toast.show();
                break;
            case 1:
                if (NetworkUtils.isConnected(activity.getApplicationContext())){
                    // pendingDiscount holds the text of the row's couponUrl view, so that text is
                    // the URI opened here.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(activity.pendingDiscount)));
                    activity.startActivity(browserIntent);
                } else {
                    if (AppState.toast != null) AppState.toast.cancel();
                    toastMessageId = R.string.networkError;
                    AppState.toast = Toast.makeText(activity, activity.getString(toastMessageId), Toast.LENGTH_LONG);
                    AppState.toast.show();
                }
                break;
        }
    }
}
