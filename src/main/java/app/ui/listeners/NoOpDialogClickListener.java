/*
 * Shared, stateless instance for dialog buttons that need no action; AlertDialog still closes the
 * dialog after the click.
 */
package app.ui.listeners;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing.
 *
 */
public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogClickListener instance = new NoOpDialogClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
