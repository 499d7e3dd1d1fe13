/*
 * Loads every coupon from the server's fetch_all_coupons endpoint and lists them, with a search
 * box that filters the list and a swipe gesture that hands the refresh to CouponsRefreshListener.
 * onCreate starts a FetchCouponsTask, which shows a blocking progress dialog, posts the request,
 * and turns each JSON record into a row map in the shared coupons field. The task then posts
 * CouponListingRefreshTask to the UI thread. The response is also kept in the shared
 * AppState.lastResponse, and the previous response there is cleared before each fetch.
 */
package com.priredor.grrapp.coupons;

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
import app.coupons.listeners.CouponEmptyListToast;
import app.coupons.listeners.CouponHomeClickListener;
import app.coupons.listeners.CouponItemClickListener;
import app.coupons.listeners.CouponListingErrorMessage;
import app.coupons.listeners.CouponListingErrorTask;
import app.coupons.listeners.CouponListingErrorToast;
import app.coupons.listeners.CouponListingRefreshTask;
import app.coupons.listeners.CouponRepeatedMessageTask;
import app.coupons.listeners.CouponsRefreshListener;
import app.dialogs.JsonFetcher;
import app.dialogs.JsonUtils;
import app.dialogs.task.AsyncTask;

import com.priredor.grrapp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponsListingActivity extends AppCompatActivity {

    public final Handler handler = new Handler();
    public ArrayList<HashMap<String, String>> coupons;
    public ListView couponsList;
    public ProgressDialog progressDialog;
    public SimpleAdapter adapter;
    public String pendingDiscount;
    public String pendingCode;
    public String pendingUrl;

    // binds the fetched coupons to the list
    public static void bindAdapter(CouponsListingActivity activity) {
        // The key array and the view-id array are matched by position, so a field added to one
        // must be added to the other at the same index.
        activity.adapter = new SimpleAdapter(activity, activity.coupons, R.layout.list_coupons,
                new String[]{"c_id", "c_website", "c_code", "c_discount", "c_url"},
                new int[]{R.id.couponId, R.id.couponWebsite, R.id.couponCode, R.id.couponDiscount, R.id.couponUrl});
        activity.couponsList.setAdapter(activity.adapter);
        // A new adapter and click listener are built on each call, so calling this again after
        // coupons is replaced shows the new list.
        activity.couponsList.setOnItemClickListener(new CouponItemClickListener(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing);

        Toolbar coupons_list_toolbar = findViewById(R.id.tool_bar);
        coupons_list_toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        coupons_list_toolbar.setTitle(getString(R.string.coupons));
        setSupportActionBar(coupons_list_toolbar);
        // The back arrow's behaviour lives entirely in CouponHomeClickListener.
        coupons_list_toolbar.setNavigationOnClickListener(new CouponHomeClickListener(this));

        couponsList = findViewById(R.id.couponsList);

        // search listener
        EditText couponSearch = findViewById(R.id.inputSearch);
        couponSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                try {
                    // The adapter stays null until the first bindAdapter call. Typing before the
                    // list loads throws here, and the exception is only logged, so nothing is
                    // filtered.
                    CouponsListingActivity.this.adapter.getFilter().filter(cs);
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
        // The same SwipeRefreshLayout is handed over so the listener can control it.
        mSwipeRefreshLayout.setOnRefreshListener(new CouponsRefreshListener(this, mSwipeRefreshLayout));

        try {
            FetchCouponsTask fetchCouponsTask = new FetchCouponsTask();
            // Any exception thrown while starting the task is only logged, which leaves the list
            // empty with no message.
            fetchCouponsTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            // The dialog is dismissed before super.onDestroy() so that a load still running when
            // the screen closes does not leave a dialog attached to a destroyed window.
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
            // Finishing and then relaunching with the original intent runs onCreate and the fetch
            // again, for any request code.
            finish();
            startActivity(intent);
        }
    }

    public class FetchCouponsTask extends AsyncTask {

        /**
         * Gives code that is handed this task, such as the listeners built below, a reference to
         * the outer activity.
         */
        public final CouponsListingActivity activity = CouponsListingActivity.this;

        public FetchCouponsTask() {
        }

        @Override
        public void onPreExecute() {
            // One dialog is created lazily and reused for later loads. It cannot be cancelled, so
            // it blocks the screen until onPostExecute or onDestroy dismisses it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(CouponsListingActivity.this);
                progressDialog.setMessage(CouponsListingActivity.this.getString(R.string.loading));
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object param) {
            JsonFetcher jsonFetcher = new JsonFetcher();
            // The previous shared response is cleared before being replaced, because other screens
            // read the same AppState field.
            JsonUtils.clearJson(AppState.lastResponse);
            AppState.lastResponse = jsonFetcher.fetchJson(CouponsListingActivity.this.getString(R.string.base_url) + "coupons/fetch_all_coupons.php", "POST", null, CouponsListingActivity.this);
            // The list is replaced at the start of each load, so after a failure it holds only the
            // rows parsed before the failure.
            CouponsListingActivity.this.coupons = new ArrayList();

            try {
                // A null response makes this length() call throw, and that case falls through to
                // the outer catch and CouponListingErrorTask. A response object with no keys goes
                // to CouponListingErrorMessage instead.
                if (AppState.lastResponse.length() != 0) {
                    try {
                        int success = AppState.lastResponse.getInt("success");
                        String message = AppState.lastResponse.getString("message");
                        // Any success value other than 1 shows the server's own message text
                        // instead of rows.
                        if (success == 1) {
                            JSONArray data = AppState.lastResponse.getJSONArray("data");
                            if (data.length() == 0) {
                                // With an empty array the loop below does not run, so the list
                                // stays empty and only the toast appears.
                                CouponsListingActivity.this.runOnUiThread(new CouponEmptyListToast(this));
                            }

                            // A JSONException on any record stops the loop and is only logged. If
                            // the third record lacks c_code, for example, the first two rows are
                            // kept and no message appears.
                            for (int i = 0; i < data.length(); ++i) {
                                JSONObject obj = data.getJSONObject(i);
                                int c_id = obj.getInt("c_id");
                                String c_website = obj.getString("c_website");
                                String c_code = obj.getString("c_code");
                                String c_discount = obj.getString("c_discount");
                                String c_url = obj.getString("c_url");
                                HashMap<String, String> map = new HashMap();
                                // The numeric id is stored as text because SimpleAdapter binds
                                // string values, so an id of 7 is stored as "7".
                                map.put("c_id", Integer.valueOf(c_id).toString());
                                map.put("c_website", JsonUtils.valueOrDash(c_website));
                                map.put("c_code", JsonUtils.valueOrDash(c_code));
                                // The suffix is added to whatever valueOrDash returns, so a
                                // discount of "15" becomes "15% OFF" if it passes through
                                // unchanged.
                                map.put("c_discount", JsonUtils.valueOrDash(c_discount) + "% OFF");
                                map.put("c_url", JsonUtils.valueOrDash(c_url));
                                CouponsListingActivity.this.coupons.add(map);
                            }
                        } else {
                            CouponsListingActivity.this.runOnUiThread(new CouponRepeatedMessageTask(this, message));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                        CouponsListingActivity.this.runOnUiThread(new CouponListingErrorToast(this));
                    }
                } else {
                    CouponsListingActivity.this.runOnUiThread(new CouponListingErrorMessage(this));
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                CouponsListingActivity.this.runOnUiThread(new CouponListingErrorTask(this));
            }

            // The returned string arrives as onPostExecute's parameter, which that method does not
            // read.
            return CouponsListingActivity.this.coupons.toString();
        }

        @Override
        public void onError(Exception ex) {
        }

        @Override
        public void onPostExecute(final Object param) {
            // When the activity is finishing this does nothing, and onDestroy dismisses the dialog
            // instead.
            if (!CouponsListingActivity.this.isFinishing()) {
                if (CouponsListingActivity.this.progressDialog != null && CouponsListingActivity.this.progressDialog.isShowing()) {
                    CouponsListingActivity.this.progressDialog.dismiss();
                }
                // Rebinding the list is left to CouponListingRefreshTask, which receives this
                // task.
                CouponsListingActivity.this.runOnUiThread(new CouponListingRefreshTask(this));
            }
        }

    }
}
