/*
 * Shows the terms dialog from the About screen. Any dialog already shown under the tag
 * "terms_conditions" is dropped first, so repeated taps leave one copy.
 */
package app.ui.listeners;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import app.dialogs.TermsDialogFragment;
import com.priredor.grrapp.AboutActivity;

/**
 * Listens to click events on the Terms and condition link.
 *
 */
public final class TermsClickListener implements View.OnClickListener {

    public final AboutActivity activity;

    public TermsClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("terms_conditions");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // show() adds the fragment under the same tag and commits the transaction, including the
        // earlier removal and the back-stack entry.
        new TermsDialogFragment().show(ft, "terms_conditions");
    }
}
