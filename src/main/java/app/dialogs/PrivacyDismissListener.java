/*
 * Closes the privacy dialog whichever button index it gets; holding no state, one shared INSTANCE
 * serves every dialog.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class PrivacyDismissListener implements DialogInterface.OnClickListener {
    public static final PrivacyDismissListener INSTANCE = new PrivacyDismissListener();
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
