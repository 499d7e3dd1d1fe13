/*
 * Shared, stateless dialog button listener that cancels the dialog it is attached to, whichever
 * button fired.
 */
package app.ui.listeners;

import android.content.DialogInterface;

/**
 * Dialog dismiss listener.
 *
 */
public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public static final DismissDialogClickListener instance = new DismissDialogClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
