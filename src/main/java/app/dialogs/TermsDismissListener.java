/*
 * Closes the terms dialog whichever button index it gets; being stateless, one shared INSTANCE
 * serves all dialogs.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class TermsDismissListener implements DialogInterface.OnClickListener {
    public static final TermsDismissListener INSTANCE = new TermsDismissListener();
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
