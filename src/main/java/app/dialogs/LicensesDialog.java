/*
 * Shows the bundled licenses page in an alert dialog: onCreateDialog wraps a WebView that loads
 * the asset file and adds a titled OK button, and AboutActivityTest finds it under the tag
 * dialog_licenses.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.webkit.WebView;

import com.priredor.grrapp.R;

public class LicensesDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        WebView wv = new WebView(getActivity());
        wv.loadUrl("file:///android_asset/licenses.html");
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.licenses)
                .setView(wv)
                .setPositiveButton(R.string.ok, ExtraDismissListener.INSTANCE)
                .create();
    }
}
