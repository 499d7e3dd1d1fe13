/*
 * Shows the acknowledgements dialog from the About screen. Any copy already shown under the tag
 * "ack" is removed first, so a double tap does not stack two dialogs.
 */
package app.ui.listeners;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import app.dialogs.AcknowledgementDialogFragment;
import com.priredor.grrapp.AboutActivity;

/**
 * Listens to click events on the Acknowledgements link.
 *
 */
public final class AcknowledgmentsClickListener implements View.OnClickListener {

    public final AboutActivity activity;

    public AcknowledgmentsClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The same tag is passed to show() below, so this lookup finds the dialog left from an
        // earlier click.
        Fragment prev = fm.findFragmentByTag("ack");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        new AcknowledgementDialogFragment().show(ft, "ack");
    }
}
