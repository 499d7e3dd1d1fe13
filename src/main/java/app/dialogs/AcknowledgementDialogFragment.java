/*
 * Builds the acknowledgement dialog: an AlertDialog whose body is a WebView showing the bundled
 * acknowledgement.html asset, with an OK button that closes it through the shared
 * AcknowledgementDismissListener.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.webkit.WebView;

import com.priredor.grrapp.R;

public class AcknowledgementDialogFragment extends DialogFragment {

    public static final int DEFAULT_TYPE = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        WebView wv = new WebView(getActivity());
        // The WebView is built anew each time onCreateDialog runs, so the page reloads when the
        // dialog is recreated.
        wv.loadUrl("file:///android_asset/acknowledgement.html");
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.ack)
                .setView(wv)
                .setPositiveButton(R.string.ok, AcknowledgementDismissListener.INSTANCE)
                .create();
    }
}
