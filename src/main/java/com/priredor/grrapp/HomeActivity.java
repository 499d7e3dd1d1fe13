/*
 * Runs the home screen. onCreate starts LoadConfigTask only when AppState.configLoaded is false,
 * subscribes to a messaging topic and gives each button its click listener. LoadConfigTask shows a
 * non-cancelable progress dialog, fetches the config JSON and fills the AppState URL fields,
 * falling back to bundled string resources. Its onPostExecute marks the config as loaded,
 * refreshes the green flag, dismisses the dialog and shows a welcome snackbar. AppState.toast is
 * shared between screens, so each new toast first cancels the one before it. Two Back presses in a
 * row quit the screen.
 */
package com.priredor.grrapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.JsonFetcher;
import app.dialogs.JsonUtils;
import app.dialogs.NetworkUtils;
import app.dialogs.task.AsyncTask;
import app.ui.listeners.AppState;
import app.ui.listeners.BackClickListener;
import app.ui.listeners.CouponsClickListener;
import app.ui.listeners.FeedClickListener;
import app.ui.listeners.MediasDialogClickListener;
import app.ui.listeners.MessagesClickListener;
import app.ui.listeners.NewsClickListener;
import app.ui.listeners.ResetFlagRunnable;
import app.ui.listeners.ResultsClickListener;
import app.ui.listeners.ScheduleClickListener;
import app.ui.listeners.ShopClickListener;
import app.ui.listeners.SponsorsClickListener;
import app.ui.listeners.StoragePermissionClickListener;
import app.ui.listeners.WebsiteClickListener;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.snackbar.SnackbarManager;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONException;

public class HomeActivity extends AppCompatActivity {

  public static final int DEFAULT_CODE = 0;
  /**
   * Created lazily by LoadConfigTask.onPreExecute and then reused; it stays null if no load has
   * started.
   */
  public ProgressDialog progressDialog;
  /**
   * Stays null until onCreateOptionsMenu runs, which is why updateGreenFlag checks it first.
   */
  public MenuItem greenFlagItem;
  /**
   * Set by the first Back press; ResetFlagRunnable is posted with this activity 2000 ms later.
   */
  public boolean backPressedOnce = false;

  @Override
  public void onBackPressed() {
    if (backPressedOnce) {
      // On the second press the dialog is closed and the toast cancelled before finishing, so
      // neither outlives the activity. configLoaded is reset so the next home launch fetches the
      // config again.
      dismissProgressDialog();
      if (AppState.toast != null) //noinspection ConstantConditions
        AppState.toast.cancel();
      AppState.configLoaded = false;
      finish();
      return;
    }

    // On the first press only the flag and the quit toast change; the activity stays open.
    backPressedOnce = true;
    if (AppState.toast != null) //noinspection ConstantConditions
      AppState.toast.cancel();
    AppState.toast = Toast.makeText(this, getString(R.string.quit), Toast.LENGTH_SHORT);
    AppState.toast.show();
    new Handler().postDelayed(new ResetFlagRunnable(this), 2000);

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);

    // A recreated activity, for example after rotation, skips the fetch once configLoaded is true
    // and reuses the URLs already in AppState.
    if (!AppState.configLoaded) {
      LoadConfigTask loadConfigTask = new LoadConfigTask();
      loadConfigTask.execute();
    }

    // This runs on every onCreate, recreations included; SplashActivity subscribes to the same
    // topic.
    FirebaseMessaging.getInstance().subscribeToTopic("grrracing");


    final Toolbar toolbar = findViewById(R.id.tool_bar);
    toolbar.setNavigationIcon(R.drawable.ic_baseline_close_24);
    toolbar.setTitle(R.string.app_name);
    setSupportActionBar(toolbar);

    toolbar.setNavigationOnClickListener(new BackClickListener(this));

    Button notificationsBtn = findViewById(R.id.notifications);
    Button newsBtn = findViewById(R.id.news);
    Button sponsorsBtn = findViewById(R.id.sponsors);
    Button scheduleBtn = findViewById(R.id.schedule);
    Button resultsBtn = findViewById(R.id.results);
    Button shopBtn = findViewById(R.id.shop);
    Button mediasBtn = findViewById(R.id.medias);
    Button couponsBtn = findViewById(R.id.coupons);
    Button galleryBtn = findViewById(R.id.downloads);
    Button websiteBtn = findViewById(R.id.website);
    Button messagesBtn = findViewById(R.id.messages);


    notificationsBtn.setOnClickListener(new FeedClickListener(HomeActivity.this));
    newsBtn.setOnClickListener(new NewsClickListener(HomeActivity.this));
    // The gallery button is the only one without a direct path to its page. openGallery runs from
    // onRequestPermissionsResult when request code 112 is granted.
    galleryBtn.setOnClickListener(new StoragePermissionClickListener(HomeActivity.this));
    sponsorsBtn.setOnClickListener(new SponsorsClickListener(HomeActivity.this));
    scheduleBtn.setOnClickListener(new ScheduleClickListener(HomeActivity.this));
    resultsBtn.setOnClickListener(new ResultsClickListener(HomeActivity.this));
    shopBtn.setOnClickListener(new ShopClickListener(HomeActivity.this));
    couponsBtn.setOnClickListener(new CouponsClickListener(HomeActivity.this));
    websiteBtn.setOnClickListener(new WebsiteClickListener(HomeActivity.this));
    messagesBtn.setOnClickListener(new MessagesClickListener(HomeActivity.this));
    mediasBtn.setOnClickListener(new MediasDialogClickListener(HomeActivity.this));

  }

  /**
   * The green flag shows only when liveTimingUrl is non-empty and starts with "http", which also
   * matches "https". A null or empty value, or any other scheme, hides it. This is called both
   * when the menu is built and after the config loads, since either can happen first; before the
   * menu is built there is no item yet.
   */
  public final void updateGreenFlag() {
    if (greenFlagItem == null) return;
    try {
      if (AppState.liveTimingUrl == null || AppState.liveTimingUrl.equals("")) {
        greenFlagItem.setVisible(false);
      } else {
        if (AppState.liveTimingUrl.startsWith("http")) {
          greenFlagItem.setIcon(getDrawable(R.drawable.ic_greenflag));
          greenFlagItem.setVisible(true);
        } else {
          greenFlagItem.setVisible(false);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      greenFlagItem.setVisible(false);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_home, menu);
    greenFlagItem = menu.findItem(R.id.greenflag);
    try {
      updateGreenFlag();
    } catch (Exception e) {
      e.printStackTrace();
      greenFlagItem.setVisible(false);
    }
    return true;
  }

  @Override
  public void onDestroy() {
    // Dismissing before super.onDestroy keeps a still-showing progress dialog from outliving its
    // window.
    dismissProgressDialog();
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // This is a Toast duration constant, not a count of milliseconds.
    final int NETWORK_ERROR_DURATION = Toast.LENGTH_LONG;

    int id = item.getItemId();

    if (id == R.id.greenflag) {
      // When offline, the network error toast replaces the navigation; nothing is opened.
      if (NetworkUtils.isOnline(getApplicationContext())) {
        if (AppState.toast != null) //noinspection ConstantConditions
          AppState.toast.cancel();
        // Open live timing in the WebView
        Intent liveTimingIntent = new Intent(getApplicationContext(), WebViewActivity.class);
        // WebViewActivity.onCreate reads these extras, and "xlivetiming" makes its keep-screen-on
        // menu item visible.
        liveTimingIntent.putExtra("url", AppState.liveTimingUrl);
        liveTimingIntent.putExtra("title", getString(R.string.livetiming));
        liveTimingIntent.putExtra("xlivetiming", true);
        // If a WebViewActivity is already in the task, the activities above it are cleared and it
        // is launched again with these extras.
        liveTimingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(liveTimingIntent);
      } else {
        if (AppState.toast != null) //noinspection ConstantConditions
          AppState.toast.cancel();
        AppState.toast = Toast.makeText(this, R.string.networkError, NETWORK_ERROR_DURATION);
        AppState.toast.show();
      }
    }

    if (id == R.id.about) {
      // A new AboutActivity is started on each selection, with no flags.
      Intent aboutIntent = new Intent(getApplicationContext(), AboutActivity.class);
      startActivity(aboutIntent);

    }


    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // 112 is the storage permission request code
    if (requestCode == 112 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
      openGallery();
    else {
      // This branch also runs for any other request code, for an empty result array (an
      // interrupted request) and for a denial.
      if (AppState.toast != null) //noinspection ConstantConditions
        AppState.toast.cancel();
      AppState.toast = Toast.makeText(HomeActivity.this, getString(R.string.allow2), Toast.LENGTH_LONG);
      AppState.toast.show();
    }
  }

  /**
   * Does nothing when the dialog was never created or is already hidden, so onBackPressed,
   * onDestroy and onPostExecute may each call it.
   */
  public final void dismissProgressDialog() {
    if (progressDialog != null && progressDialog.isShowing())
      progressDialog.dismiss();
  }

  /**
   * Cancels the shared toast, then opens the bundled gallery link with the "xgallery" flag.
   */
  public final void openGallery() {
    if (AppState.toast != null) //noinspection ConstantConditions
      AppState.toast.cancel();
    Intent galleryIntent = new Intent(getApplicationContext(), WebViewActivity.class);
    galleryIntent.putExtra("url", getString(R.string.link_to_gallery));
    galleryIntent.putExtra("title", getString(R.string.downloads));
    galleryIntent.putExtra("xgallery", true);
    galleryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(galleryIntent);
  }

  /**
   * An inner class, so it reads and writes the activity's progressDialog and calls getString and
   * updateGreenFlag on the activity that started it.
   */
  public class LoadConfigTask extends AsyncTask<String, String, String> {

    /**
     * Before starting background thread
     * Show Progress Dialog
     */
    @Override
    public void onPreExecute() {
      // The dialog is built once and reused, so a later execute shows the same instance again.
      if (progressDialog == null) {
        progressDialog = new ProgressDialog(HomeActivity.this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false); // Disable application back pressed while waiting
      }
      progressDialog.show();
    }

    /**
     * Fetches the app configuration, falling back to the bundled links
     */
    @Override
    public String doInBackground(String arg) {
      // A fresh fetcher is made for each run; the POST sends no parameters.
      JsonFetcher jParser = new JsonFetcher();

      try {

        // Reset lastResponse object
        JsonUtils.clearJson(AppState.lastResponse);

        // Getting JSON from URL
        AppState.lastResponse = jParser.fetchJson(getString(R.string.base_url) + "assets/get_config.php", "POST", null, HomeActivity.this);

        // Every path below assigns all seven URL fields again, so values from a previous load
        // never survive.
        AppState.scheduleUrl = "";
        AppState.resultsUrl = "";
        AppState.newsUrl = "";
        AppState.websiteUrl = "";
        AppState.sponsorsUrl = "";
        AppState.shopUrl = "";
        AppState.liveTimingUrl = "";

        // A null response throws NullPointerException here, and a missing "success" key throws
        // JSONException. Both land in the catch, which assigns the same bundled links as the else
        // branch. A success of 1 takes every URL from the response, and any other value, such as
        // 0, uses the bundled links. A missing URL key throws partway through and the catch
        // replaces all seven, so server and bundled values never mix.
        if (AppState.lastResponse.getInt("success") == 1) {
          AppState.scheduleUrl = AppState.lastResponse.getString("s_url");
          AppState.resultsUrl = AppState.lastResponse.getString("r_url");
          AppState.newsUrl = AppState.lastResponse.getString("news_url");
          AppState.websiteUrl = AppState.lastResponse.getString("site_url");
          AppState.sponsorsUrl = AppState.lastResponse.getString("sponsors_url");
          AppState.shopUrl = AppState.lastResponse.getString("shop_url");
          AppState.liveTimingUrl = AppState.lastResponse.getString("livetiming_url");
        } else {
          AppState.scheduleUrl = getString(R.string.link_to_schedule);
          AppState.resultsUrl = getString(R.string.link_to_results);
          AppState.newsUrl = getString(R.string.link_to_news);
          AppState.websiteUrl = getString(R.string.link_to_website);
          AppState.sponsorsUrl = getString(R.string.link_to_sponsors);
          AppState.shopUrl = getString(R.string.link_to_shop);
          // Live timing has no bundled fallback. An empty value hides the green flag in
          // updateGreenFlag.
          AppState.liveTimingUrl = "";
        }

      } catch (JSONException|NullPointerException jsonException) {
        jsonException.printStackTrace();
        AppState.scheduleUrl = getString(R.string.link_to_schedule);
        AppState.resultsUrl = getString(R.string.link_to_results);
        AppState.newsUrl = getString(R.string.link_to_news);
        AppState.websiteUrl = getString(R.string.link_to_website);
        AppState.sponsorsUrl = getString(R.string.link_to_sponsors);
        AppState.shopUrl = getString(R.string.link_to_shop);
        AppState.liveTimingUrl = "";
      }
      // onPostExecute ignores its argument, so null is returned.
      return null;
    }

    /**
     * After completing background task
     * Dismiss the progress dialog and show the welcome snack bar
     **/
    @Override
    public void onPostExecute(String table) {
      // Set config status
      AppState.configLoaded = true;
      updateGreenFlag();
      dismissProgressDialog();
      // Create Spannable for snack bar

      HomeActivity activity = HomeActivity.this;
      String message = activity.getString(R.string.welcome);

      // append with a span covers only the single appended space, so the icon takes that space's
      // place and the welcome message follows it.
      SpannableStringBuilder snackBarText = new SpannableStringBuilder("");
      snackBarText
        .append("")
        .append(" ", new ImageSpan(activity, R.drawable.ic_mini_grr), 0)
        .append(message);

      // Snack bar: look for a CoordinatorLayout or the content frame to attach to

      View originalView = activity.findViewById(android.R.id.content);
      ViewGroup parentGroup = null;
      // Walks up from the content view. It stops at the first CoordinatorLayout; otherwise it
      // keeps the latest FrameLayout seen and stops at the one whose id is the content id. When
      // the content view is itself a FrameLayout, the loop ends on its first pass.
      while (originalView != null) {
        if (originalView instanceof CoordinatorLayout) {
          parentGroup = (ViewGroup) originalView;
          break;
        }
        if (originalView instanceof FrameLayout) {
          parentGroup = (ViewGroup) originalView;
          if (originalView.getId() == android.R.id.content) {
            break;
          }
        }
        ViewParent parent = originalView.getParent();
        originalView = parent instanceof View ? (View) parent : null;
      }
      if (parentGroup == null) {
        throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
      }

      Context context = parentGroup.getContext();
      LayoutInflater inflater = LayoutInflater.from(context);
      // Both style attributes must resolve (neither read returns the -1 default) to use the
      // Material include layout; otherwise the design layout is used.
      TypedArray styleArray = context.obtainStyledAttributes(Snackbar.SNACKBAR_CONTENT_STYLE_ATTRS);
      int backgroundResId = styleArray.getResourceId(0, -1);
      int textAppearanceResId = styleArray.getResourceId(1, -1);
      styleArray.recycle();
      SnackbarContentLayout contentLayout = (SnackbarContentLayout) inflater.inflate(
        backgroundResId != -1 && textAppearanceResId != -1
          ? R.layout.mtrl_layout_snackbar_include
          : R.layout.design_layout_snackbar_include, parentGroup, false);
      // contentLayout is passed both as the content view and as its callback.
      Snackbar snackbar = new Snackbar(context, parentGroup, contentLayout, contentLayout);

      ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getMessageView().setText(snackBarText);

      // The duration is written to the field here and read back through getDuration for the
      // manager below.
      snackbar.duration = Snackbar.LENGTH_LONG;
      TextView textView = ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getActionView();
      textView.setTextColor(Color.WHITE);

      View snackbarView = snackbar.view;
      // Black background and accent-colored message text, limited to one line, so a long welcome
      // message is cut to a single line.
      snackbarView.setBackgroundColor(Color.BLACK);
      TextView textMainView = snackbarView.findViewById(R.id.snackbar_text);
      textMainView.setTextColor(activity.getResources().getColor(R.color.colorAccent));
      textMainView.setMaxLines(1);

      SnackbarManager snackbarManager = SnackbarManager.getInstance();
      int duration = snackbar.getDuration();
      // Every read and write of snackbarManager below stays inside this one lock. When this
      // snackbar is the current one, its record gets the new duration and its queued callbacks are
      // removed before its timeout is scheduled again. Otherwise the next record is updated or
      // created with that duration, and the next snackbar shows only when there is no current one
      // or cancelling it returns false.
      synchronized (snackbarManager.lock) {
        if (snackbarManager.isCurrentSnackbarLocked(snackbar.managerCallback)) {
          SnackbarManager.SnackbarRecord current = snackbarManager.currentSnackbar;
          current.duration = duration;
          snackbarManager.handler.removeCallbacksAndMessages(current);
          snackbarManager.scheduleTimeoutLocked(current);

        } else {
          if (snackbarManager.isNextSnackbarLocked(snackbar.managerCallback)) {
            snackbarManager.nextSnackbar.duration = duration;
          } else {
            snackbarManager.nextSnackbar = new SnackbarManager.SnackbarRecord(duration, snackbar.managerCallback);
          }
          SnackbarManager.SnackbarRecord current = snackbarManager.currentSnackbar;
          if (current == null || !snackbarManager.cancelSnackbarLocked(current, SnackbarManager.DISMISS_EVENT_CONSECUTIVE)) {
            snackbarManager.currentSnackbar = null;
            snackbarManager.showNextSnackbarLocked();
          }
        }
      }

    }

    @Override
    public void onError(Exception e) {
      // Failures already fall back to the bundled links in doInBackground
    }
  }
}
