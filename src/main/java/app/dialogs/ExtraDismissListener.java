/*
 * Dismisses the dialog it is attached to, ignoring the button index; being stateless, one shared
 * INSTANCE suffices.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class ExtraDismissListener implements DialogInterface.OnClickListener {
    public static final ExtraDismissListener INSTANCE = new ExtraDismissListener();
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
