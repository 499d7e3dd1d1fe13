/*
 * Screen for writing a message with name, location and text, and sending it to the server after a
 * confirmation dialog. onCreate resolves the Firebase token and wires the three inputs and the
 * toolbar. The send menu item checks the network and that no field is empty before showing the
 * dialog, whose positive button hands off to SendMessageClickListener. SendMessageTask then
 * encrypts each field and the token with CryptoUtils, posts them to msg/send_msg.php and records
 * the server's success value in sendResult before SendMessageRunnable runs on the UI thread.
 * progressDialog is created once and shared by the task and onDestroy.
 */
package com.priredor.grrapp.messages;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import security.CryptoUtils;
import app.ui.listeners.AppState;
import app.dialogs.JsonFetcher;
import app.dialogs.JsonUtils;
import app.dialogs.NetworkUtils;
import app.dialogs.task.AsyncTask;
import app.messages.BackToListingClickListener;
import app.messages.SendMessageClickListener;
import app.messages.SendMessageRunnable;

import com.priredor.grrapp.R;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Activity class for leaving a message.
 */
public class AddMessageActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;

    public EditText nameInput, locationInput, messageInput;
    /**
     * The sender fields hold the user's input until SendMessageTask replaces them with their
     * encrypted form; fcmToken is resolved in onCreate and again when the task runs.
     */
    public String senderName, senderLocation, senderMessage, fcmToken;
    /**
     * Set by SendMessageTask to the server's "success" value, or to 0 when the response is missing
     * or has no readable number there.
     */
    public int sendResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_send_message);

        // The in-memory token is preferred. When it is null the saved preference is used, and
        // "empty" is used when nothing was ever saved.
        String fb = AppState.fcmToken;
        if (fb == null) {
            fb = getApplicationContext().getSharedPreferences("_", MODE_PRIVATE).getString("fb", "empty");
        }
        fcmToken = fb;

        nameInput = findViewById(R.id.txtName);
        // Focus starts on the name field, the first of the three required inputs.
        nameInput.requestFocus();

        locationInput = findViewById(R.id.txtLoc);

        messageInput = findViewById(R.id.txtMsg);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setTitle(getString(R.string.leavemessage));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new BackToListingClickListener(AddMessageActivity.this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_send, menu);
        return true;
    }

    /*
     ************************* ON ACTION ITEM SELECTED ***********************************
     * Send the message.
     **************************************************************************************
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.send) {
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                // All three fields must be non-empty; a field holding only spaces still counts as
                // filled.
                if ("".equals(nameInput.getText().toString()) || "".equals(locationInput.getText().toString())
                        || "".equals(messageInput.getText().toString())) {
                    // Cancelling the toast already on screen keeps repeated taps from queueing
                    // several messages.
                    if (AppState.toast != null) {
                        AppState.toast.cancel();
                    }
                    AppState.toast = Toast.makeText(this, getString(R.string.missing_data), Toast.LENGTH_LONG);
                    AppState.toast.show();
                } else {
                    AlertDialog.Builder confirm;

                    TextView titleTV = new TextView(this);
                    titleTV.setText(getString(R.string.send));
                    titleTV.setPadding(20, 30, 20, 30);
                    titleTV.setTextSize(24);
                    titleTV.setTextColor(Color.YELLOW);

                    // The builder runs on a themed context, so the dialog takes
                    // R.style.Theme_Holo_Dialog_Alert rather than the activity theme.
                    confirm = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Holo_Dialog_Alert));
                    confirm.setTitle(getString(R.string.sendit));
                    // The custom yellow title view takes the place of the plain title set just
                    // above.
                    confirm.setCustomTitle(titleTV); // set stylized title
                    confirm.setMessage(getString(R.string.confirm_send)); // set message
                    confirm.setPositiveButton(getString(R.string.sendit), new SendMessageClickListener(this)); // on yes
                    // A null listener means the cancel button only closes the dialog.
                    confirm.setNegativeButton(getString(R.string.cancel), null); // on no
                    AlertDialog alert = confirm.create();
                    alert.show();
                }
            } else {
                // Without a network, the network error toast replaces any earlier one and no
                // dialog is shown.
                if (AppState.toast != null) {
                    AppState.toast.cancel();
                }
                AppState.toast = Toast.makeText(this, getString(R.string.networkError), Toast.LENGTH_LONG);
                AppState.toast.show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /*
     ************************** ON DESTROY *********************************
     * Before destruction.
     ***********************************************************************
     */
    @Override
    public void onDestroy() {
        // Dismissing a dialog that is still showing keeps it from outliving the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Async Task class to send the message asynchronously.
     */
    public class SendMessageTask extends AsyncTask {

        /**
         * Exposes the outer activity to helpers such as SendMessageRunnable that are handed the
         * task.
         */
        public final AddMessageActivity activity = AddMessageActivity.this;

        @Override
        public Object doInBackground(Object params) {
            JsonFetcher jsonFetcher = new JsonFetcher();
            HashMap<String, String> postData = new HashMap<>();

            // get the token and encrypt the values, posting the non-null ones
            String fb = AppState.fcmToken;
            // The token is read again here because MyFirebaseMessagingService.onNewToken may have
            // replaced it since onCreate.
            if (fb != null) {
                fcmToken = fb;
            } else {
                fcmToken = getApplicationContext().getSharedPreferences("_", MODE_PRIVATE).getString("fb", "empty");
            }
            // The sender fields are overwritten in place with the CryptoUtils.encrypt results, so
            // they hold the raw input only until this runs. Running the task again on the same
            // fields would pass already converted text back in.
            senderName = CryptoUtils.encrypt(getString(R.string.key), CryptoUtils.newIv(), senderName);
            senderLocation = CryptoUtils.encrypt(getString(R.string.key), CryptoUtils.newIv(), senderLocation);
            senderMessage = CryptoUtils.encrypt(getString(R.string.key), CryptoUtils.newIv(), senderMessage);
            String token = CryptoUtils.encrypt(getString(R.string.key), CryptoUtils.newIv(), fcmToken);

            // Each value is posted only when encryption returned non-null, so a field that failed
            // to encrypt is left out of the request rather than sent empty.
            if (senderName != null) {
                postData.put("msg_name", senderName);
            }
            if (senderLocation != null) {
                postData.put("msg_loc", senderLocation);
            }
            if (senderMessage != null) {
                postData.put("msg_msg", senderMessage);
            }
            if (token != null) {
                postData.put("fcmt", token);
            }

            // The previous response is cleared before the new request so a stale answer is not
            // read as this one's result.
            JsonUtils.clearJson(AppState.lastResponse);

            // Posts to the send endpoint under the base URL from resources, passing the activity
            // to the fetcher.
            AppState.lastResponse = jsonFetcher.fetchJson(getString(R.string.base_url) + "msg/send_msg.php", "POST", postData, AddMessageActivity.this);

            // getInt throws when "success" is missing or not a number, and a null response (no
            // answer ever) throws too. Both cases are treated as 0.
            try {
                sendResult = AppState.lastResponse.getInt("success");
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
                sendResult = 0;
            }

            // The outcome travels through sendResult, not through the return value.
            return null;
        }

        /*
         ************************** ON PRE EXECUTE *********************************
         * Before the asynchronous task.
         ***************************************************************************
         */
        @Override
        public void onPreExecute() {
            // The dialog is made once and reused, so sending again shows the same dialog.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(AddMessageActivity.this);
                progressDialog.setMessage(getString(R.string.sending));
                progressDialog.setIndeterminate(false);
                // Not cancelable, so the user cannot dismiss it while the request runs.
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        }

        /*
         ***************************** ON POST EXECUTE ****************************
         * Once the task is completed.
         ***************************************************************************
         */
        @Override
        public void onPostExecute(Object result) {
            // When the activity is already finishing, no dialog or UI work is attempted.
            if (!isFinishing()) {
                // dismiss the dialog once done
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // SendMessageRunnable gets the task, and through its activity field it reaches
                // sendResult and the rest of the screen.
                runOnUiThread(new SendMessageRunnable(this));
            }
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
