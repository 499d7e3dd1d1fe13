/*
 * Screen that downloads all messages from the server and shows them in a list that can be
 * refreshed by swiping. onCreate sets up the toolbar, list and swipe layout and starts
 * FetchMessagesTask. The task posts to msg/fetch_all_msg.php, turns each item of the "data" array
 * into a map of strings, and reports empty, failed or missing responses through toast and error
 * runnables on the UI thread. When it ends, ReloadMessagesRunnable runs on the UI thread, and
 * bindAdapter binds the messages list to the ListView by key. The add menu item opens
 * AddMessageActivity when a network is available.
 */
package com.priredor.grrapp.messages;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listeners.AppState;
import app.dialogs.JsonFetcher;
import app.dialogs.JsonUtils;
import app.dialogs.NetworkUtils;
import app.dialogs.task.AsyncTask;
import app.messages.BackToHomeClickListener;
import app.messages.ListingErrorRunnable;
import app.messages.ListingErrorToastRunnable;
import app.messages.ListingTimeoutRunnable;
import app.messages.MessageItemClickListener;
import app.messages.NoMessagesToastRunnable;
import app.messages.RefreshListener;
import app.messages.ReloadMessagesRunnable;
import app.messages.RepeatToastRunnable;

import com.priredor.grrapp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity class for listing the messages.
 */
public class MessagesListingActivity extends AppCompatActivity {

    public static final int UNSET_CODE = 0;

    public final Handler handler = new Handler();

    public ProgressDialog progressDialog;

    public ListView messageList;

    /**
     * Replaced with a new list on each fetch, so after a failure it is empty rather than holding
     * the previous rows. Each map uses the keys read in bindAdapter.
     */
    public ArrayList<HashMap<String, String>> messages; // arraylist for the listing
    public SimpleAdapter adapter;                            // simple adapter for the listing

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // setup the UI components
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_listing_msg);

        // setup the tool bar
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setTitle(getString(R.string.messages));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new BackToHomeClickListener(MessagesListingActivity.this));

        // setup the list view
        messageList = findViewById(R.id.msgList);

        // setup the swipe refresh layout
        final SwipeRefreshLayout swipeLayout = findViewById(R.id.sw_refresh);
        // The listener receives both the activity and the layout it is attached to.
        swipeLayout.setOnRefreshListener(new RefreshListener(MessagesListingActivity.this, swipeLayout));

        // launch the asynchronous task
        try {
            // A failure to start the task is only printed, leaving the list unfilled.
            new FetchMessagesTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_messages, menu);
        return true;
    }

    /*
     ******************************** ON ACTION ITEM SELECTED ***********************************
     * Add a new message.
     ********************************************************************************************
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.add_message) {
            // The compose screen opens only with a network; otherwise a network error toast
            // replaces any earlier one.
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                if (AppState.toast != null) {
                    AppState.toast.cancel();
                }
                // send to the messages leaver activity
                Intent addMsgIntent = new Intent(getApplicationContext(), AddMessageActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings back an AddMessageActivity already in the back
                // stack and closes those above it instead of stacking another copy.
                addMsgIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(addMsgIntent);
            } else {
                if (AppState.toast != null) {
                    AppState.toast.cancel();
                }
                AppState.toast = Toast.makeText(this, R.string.networkError, Toast.LENGTH_LONG);
                AppState.toast.show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /*
     *********************************** ON ACTIVITY RESULT *************************************
     * Receives results from activities called.
     ********************************************************************************************
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 20 restarts this screen with its own launching intent, so onCreate and
        // a fresh fetch run again.
        if (resultCode == 20) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    /*
     ************************** ON DESTROY *********************************
     * Before the activity is destroyed.
     ***********************************************************************
     */
    @Override
    public void onDestroy() {

        // if the dialog is showing, dismiss it
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Asynchronous task to load the messages.
     */
    public class FetchMessagesTask extends AsyncTask {

        public final MessagesListingActivity activity = MessagesListingActivity.this;

        @Override
        public Object doInBackground(Object params) {
            // instantiate the json fetcher
            JsonFetcher jsonFetcher = new JsonFetcher();

            // The previous response is cleared before the request so old data is not parsed as
            // this one.
            JsonUtils.clearJson(AppState.lastResponse);

            try {
                // If the fetch throws, lastResponse keeps what it held after clearing. If that is
                // null, length() below throws and the outer catch reports a timeout.
                AppState.lastResponse = jsonFetcher.fetchJson(getString(R.string.base_url) + "msg/fetch_all_msg.php", "POST", null, MessagesListingActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A fresh list is made before parsing, so every return path hands back a list,
            // possibly empty.
            messages = new ArrayList<>();

            try {
                // if response is found
                if (AppState.lastResponse.length() != 0) {
                    try {
                        // read the status and the message
                        int success = AppState.lastResponse.getInt("success");
                        String message = AppState.lastResponse.getString("message");

                        // if there is a corresponding response
                        if (success == 1) {
                            JSONArray items = AppState.lastResponse.getJSONArray("data");
                            // An empty array shows the no-messages toast, and the loop below adds
                            // nothing.
                            if (items.length() == 0) {
                                runOnUiThread(new NoMessagesToastRunnable(this));
                            }

                            // A missing field in any item throws JSONException and stops the loop,
                            // keeping the rows added before it.
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject obj = items.getJSONObject(i);
                                int msgId = obj.getInt("msg_id");
                                String msgName = obj.getString("msg_name");
                                String msgLoc = obj.getString("msg_loc");
                                String msgDate = obj.getString("msg_date");
                                String msgMsg = obj.getString("msg_msg");
                                String msgReply = obj.getString("msg_reply");

                                // Line breaks and apostrophes arrive escaped. The two characters
                                // backslash and n become a newline, and backslash-apostrophe
                                // becomes a plain apostrophe, so a\nb with a literal backslash
                                // becomes a, a line break, then b.
                                msgMsg = msgMsg.replace("\\n", "\n");
                                msgReply = msgReply.replace("\\n", "\n");
                                msgMsg = msgMsg.replace("\\'", "'");
                                msgReply = msgReply.replace("\\'", "'");

                                // build and populate the hash map
                                HashMap<String, String> map = new HashMap<>();
                                // The id is stored as text, like every other value, since
                                // SimpleAdapter binds each map value into the row's text views.
                                map.put("msg_id", Integer.valueOf(msgId).toString());
                                map.put("msg_name", JsonUtils.valueOrDash(msgName));
                                map.put("msg_loc", JsonUtils.valueOrDash(msgLoc));

                                map.put("msg_date", JsonUtils.valueOrDash(msgDate));
                                map.put("msg_msg", JsonUtils.valueOrDash(msgMsg));
                                map.put("msg_reply", JsonUtils.valueOrDash(msgReply));

                                messages.add(map);
                            }
                        } else {
                            // When success is not 1, the server's own message is shown in a toast.
                            runOnUiThread(new RepeatToastRunnable(this, message));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                        // A null value met while parsing is reported through the listing error
                        // runnable, not the timeout one used below.
                        runOnUiThread(new ListingErrorRunnable(this));
                    }
                } else {
                    runOnUiThread(new ListingErrorToastRunnable(this));
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                // A null lastResponse lands here and is reported as a timeout.
                runOnUiThread(new ListingTimeoutRunnable(this));
            }


            // The returned text is not what the list shows; rows reach the screen only through the
            // messages field.
            return messages.toString();
        }

        /*
         ***************************** ON PRE EXECUTE **************************
         * Before the asynchronous task.
         ***********************************************************************
         */
        @Override
        public void onPreExecute() {
            // Created once and reused across fetches, and non-cancelable so loading cannot be
            // dismissed early.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(MessagesListingActivity.this);
                progressDialog.setMessage(getString(R.string.loading));
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        }

        /*
         ************************ ON POST EXECUTE ************************
         * Once the task is complete.
         ***********************************************************************
         */
        @Override
        public void onPostExecute(Object result) {
            // Skips dialog and UI work when the activity is finishing, such as during the restart
            // in onActivityResult.
            if (!isFinishing()) {
                // dismiss the dialog once done
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Hands the rebuild of the list to ReloadMessagesRunnable on the UI thread.
                runOnUiThread(new ReloadMessagesRunnable(this));
            }
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    /*
     ******************************** BIND ADAPTER ***********************************
     * Bind the messages listing.
     *********************************************************************************
     */
    public static void bindAdapter(final MessagesListingActivity activity) {
        // Keys and view ids pair up by position, so "msg_loc" fills R.id.msgFrom. A key renamed in
        // doInBackground must be renamed here too, or that view stays blank.
        activity.adapter = new SimpleAdapter(activity, activity.messages, R.layout.list_messages, // listing template
                new String[]{"msg_id", "msg_name", "msg_loc", "msg_date", "msg_msg", "msg_reply"},
                new int[]{R.id.msgId, R.id.msgName, R.id.msgFrom, R.id.msgDate, R.id.msgMsg, R.id.msgReply}
        );

        // updating listview
        activity.messageList.setAdapter(activity.adapter);

        // One shared listener instance handles clicks on every row.
        activity.messageList.setOnItemClickListener(MessageItemClickListener.INSTANCE);
    }
}
