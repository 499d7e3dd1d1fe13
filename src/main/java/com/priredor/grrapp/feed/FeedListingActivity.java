/*
 * Loads every feed entry from the server's fetch_all_feeds endpoint and lists it, with a search
 * box that filters the list and swipe-to-refresh handled by FeedRefreshListener. onCreate starts a
 * FetchFeedsTask, which shows a blocking progress dialog, posts the request, and turns each JSON
 * record into a row map in the shared feeds field. The task then posts FeedListingRefreshTask to
 * the UI thread. The response passes through the shared AppState.lastResponse, whose previous
 * content is cleared first.
 */
package com.priredor.grrapp.feed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.listeners.AppState;
import app.dialogs.JsonFetcher;
import app.dialogs.JsonUtils;
import app.dialogs.task.AsyncTask;
import app.feed.listeners.FeedEmptyListToast;
import app.feed.listeners.FeedHomeClickListener;
import app.feed.listeners.FeedItemClickListener;
import app.feed.listeners.FeedListingErrorMessage;
import app.feed.listeners.FeedListingErrorTask;
import app.feed.listeners.FeedListingErrorToast;
import app.feed.listeners.FeedListingRefreshTask;
import app.feed.listeners.FeedRefreshListener;
import app.feed.listeners.FeedRepeatedMessageTask;

import com.priredor.grrapp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedListingActivity extends AppCompatActivity {

    public final Handler handler = new Handler();
    public ArrayList<HashMap<String, String>> feeds;
    public ListView feedsList;
    public ProgressDialog progressDialog;
    public SimpleAdapter adapter;
    public String pendingTitle;
    public int pendingId;

    // binds the fetched feeds to the list
    public static void bindAdapter(FeedListingActivity activity) {
        // Each key in the first array fills the view id at the same index in the second, so the
        // two arrays must change together.
        activity.adapter = new SimpleAdapter(activity, activity.feeds, R.layout.list_feed,
                new String[]{"f_id", "f_title", "f_sc", "f_date"},
                new int[]{R.id.feedId, R.id.feedTitle, R.id.feedSC, R.id.feedDate});
        activity.feedsList.setAdapter(activity.adapter);
        // Each call builds a new adapter over the current feeds list, so it must run again after a
        // load replaces that field.
        activity.feedsList.setOnItemClickListener(new FeedItemClickListener(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing);

        Toolbar feed_list_toolbar = findViewById(R.id.tool_bar);
        feed_list_toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        feed_list_toolbar.setTitle(getString(R.string.notifications));
        setSupportActionBar(feed_list_toolbar);
        feed_list_toolbar.setNavigationOnClickListener(new FeedHomeClickListener(this));

        // The list view comes from the shared activity_listing layout, whose list id is
        // couponsList.
        feedsList = findViewById(R.id.couponsList);

        // search
        EditText feedSearch = findViewById(R.id.inputSearch);
        feedSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                try {
                    // The adapter is null until bindAdapter runs for the first time. Typing before
                    // the feed loads only logs the exception, and nothing is filtered.
                    FeedListingActivity.this.adapter.getFilter().filter(cs);
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        final SwipeRefreshLayout mSwipeRefreshLayout = findViewById(R.id.sw_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(new FeedRefreshListener(this, mSwipeRefreshLayout));

        try {
            // all feeds
            FetchFeedsTask fetchFeedsTask = new FetchFeedsTask();
            // A failure to start the task is only logged, so the list stays empty without any
            // message.
            fetchFeedsTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            // Dismissing before super.onDestroy() keeps a dialog from a load that is still running
            // from outliving the destroyed window.
            this.progressDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result code 20 asks for the list to be reloaded
        if (resultCode == 20) {
            Intent intent = getIntent();
            // Relaunching with the same intent recreates the screen and fetches again, whatever
            // the request code is.
            finish();
            startActivity(intent);
        }
    }

    public class FetchFeedsTask extends AsyncTask {

        /**
         * Gives whatever holds this task, such as the listeners it is passed to, access to the
         * outer activity.
         */
        public final FeedListingActivity activity = FeedListingActivity.this;

        public FetchFeedsTask() {
        }

        @Override
        public void onPreExecute() {
            // The dialog is made once and reused on later loads, and because it is not cancellable
            // it stays up until onPostExecute or onDestroy dismisses it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(FeedListingActivity.this);
                progressDialog.setMessage(FeedListingActivity.this.getString(R.string.loading));
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object param) {
            JsonFetcher jsonFetcher = new JsonFetcher();
            JsonUtils.clearJson(AppState.lastResponse);
            AppState.lastResponse = jsonFetcher.fetchJson(FeedListingActivity.this.getString(R.string.base_url) + "feed/fetch_all_feeds.php", "POST", null, FeedListingActivity.this);
            // A new list is set up for each load, so a failure part-way through leaves only the
            // rows parsed before it.
            FeedListingActivity.this.feeds = new ArrayList();

            try {
                // A null response throws here and is handled by the outer catch with
                // FeedListingErrorTask. An empty object shows FeedListingErrorToast.
                if (AppState.lastResponse.length() != 0) {
                    try {
                        int success = AppState.lastResponse.getInt("success");
                        String message = AppState.lastResponse.getString("message");
                        // For any success value other than 1, the server's message is shown and no
                        // rows are added.
                        if (success == 1) {
                            JSONArray data = AppState.lastResponse.getJSONArray("data");
                            if (data.length() == 0) {
                                // An empty array adds no rows and only shows this toast.
                                FeedListingActivity.this.runOnUiThread(new FeedEmptyListToast(this));
                            }

                            // A missing or mistyped field throws a JSONException that ends the
                            // loop and is only logged, so any rows already added remain.
                            for (int i = 0; i < data.length(); ++i) {
                                JSONObject obj = data.getJSONObject(i);
                                int f_id = obj.getInt("f_id");
                                String f_title = obj.getString("f_title");
                                String f_sc = obj.getString("f_sc");
                                String f_date = obj.getString("f_date");
                                HashMap<String, String> map = new HashMap();
                                // The integer id becomes a string for SimpleAdapter, so 12 is
                                // stored as "12".
                                map.put("f_id", Integer.valueOf(f_id).toString());
                                map.put("f_title", JsonUtils.valueOrDash(f_title));
                                map.put("f_sc", JsonUtils.valueOrDash(f_sc));
                                map.put("f_date", JsonUtils.valueOrDash(f_date));
                                FeedListingActivity.this.feeds.add(map);
                            }
                        } else {
                            FeedListingActivity.this.runOnUiThread(new FeedRepeatedMessageTask(this, message));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                        // A NullPointerException while parsing shows FeedListingErrorMessage
                        // rather than a toast.
                        FeedListingActivity.this.runOnUiThread(new FeedListingErrorMessage(this));
                    }
                } else {
                    FeedListingActivity.this.runOnUiThread(new FeedListingErrorToast(this));
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                FeedListingActivity.this.runOnUiThread(new FeedListingErrorTask(this));
            }

            // This string becomes onPostExecute's parameter, which that method does not use.
            return FeedListingActivity.this.feeds.toString();
        }

        @Override
        public void onError(Exception ex) {
        }

        @Override
        public void onPostExecute(final Object param) {
            // If the activity is finishing, nothing happens here and onDestroy dismisses the
            // dialog.
            if (!FeedListingActivity.this.isFinishing()) {
                if (FeedListingActivity.this.progressDialog != null && FeedListingActivity.this.progressDialog.isShowing()) {
                    FeedListingActivity.this.progressDialog.dismiss();
                }
                // FeedListingRefreshTask receives this task and takes care of refreshing the list.
                FeedListingActivity.this.runOnUiThread(new FeedListingRefreshTask(this));
            }
        }
    }

}
