/*
 * Closes the acknowledgement dialog whichever button index it gets; as it holds no state, one
 * shared INSTANCE serves every dialog.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class AcknowledgementDismissListener implements DialogInterface.OnClickListener {
    public static final AcknowledgementDismissListener INSTANCE = new AcknowledgementDismissListener();
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
