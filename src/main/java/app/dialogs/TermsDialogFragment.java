/*
 * Builds the terms dialog: an AlertDialog whose body is a WebView showing the bundled terms.html
 * asset, with an OK button closed by the shared TermsDismissListener.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.webkit.WebView;

import com.priredor.grrapp.R;

public class TermsDialogFragment extends DialogFragment {

    public static final int DEFAULT_TYPE = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        WebView wv = new WebView(getActivity());
        // A new WebView is loaded each time onCreateDialog runs, so the page reloads when the
        // dialog is recreated.
        wv.loadUrl("file:///android_asset/terms.html");
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.terms)
                .setView(wv)
                .setPositiveButton(R.string.ok, TermsDismissListener.INSTANCE)
                .create();
    }
}
