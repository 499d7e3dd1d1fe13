/*
 * Shows the privacy policy dialog from the About screen. Any dialog already shown under the tag
 * "privacy_policy" is removed first, so repeated taps keep a single copy.
 */
package app.ui.listeners;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import app.dialogs.PrivacyDialogFragment;
import com.priredor.grrapp.AboutActivity;

/**
 * Listens to click events on the privacy policy link.
 *
 */
public final class PrivacyPolicyClickListener implements View.OnClickListener {

    public final AboutActivity activity;

    public PrivacyPolicyClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("privacy_policy");
        if (prev != null) {
            ft.remove(prev);
        }
        // Putting the transaction on the back stack lets the back key dismiss the dialog. show()
        // adds the fragment and commits the transaction.
        ft.addToBackStack(null);

        new PrivacyDialogFragment().show(ft, "privacy_policy");
    }
}
