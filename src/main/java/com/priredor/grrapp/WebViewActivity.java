/*
 * Shows one web page in an AdvancedWebView. onCreate reads the url, the title and four flags from
 * the launching intent, or from the saved state when the activity is recreated, then sets up the
 * toolbar and loads the page. onActivityResult passes file-chooser results back to the web view's
 * pending upload callbacks. Back steps through the web history before finishing. On live timing
 * pages a menu item flips isDarkLight, and updateScreenOnState applies it as the keep-screen-on
 * window flag, an icon and a toast. onSaveInstanceState stores the page currently shown, so a
 * recreation reopens it.
 */
package com.priredor.grrapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listeners.AppState;
import app.ui.listeners.ClearHistoryClickListener;
import app.ui.listeners.ImageDownloadListener;

import im.delight.android.webview.AdvancedWebView;

import java.lang.ref.WeakReference;

public class WebViewActivity extends AppCompatActivity implements AdvancedWebView.Listener {

  public ProgressBar progressBar;
  public MenuItem screenItem;
  public String url, title;
  public AdvancedWebView webView;
  public boolean isGallery = false,
                  isFromFeed = false,
    isLiveTiming = false,
    isDarkLight = false; // Keeps the screen on while WebView is displayed

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent i) {
    super.onActivityResult(requestCode, resultCode, i);

    // Only the request code assigned in onCreate is handled; results for other codes are ignored
    // here.
    if (requestCode == webView.mRequestCodeFilePicker) {

      if (resultCode == Activity.RESULT_OK) {

        if (i == null)
          return;

        // Single-file callback
        if (webView.mFileUploadCallbackFirst != null) {
          webView.mFileUploadCallbackFirst.onReceiveValue(i.getData());
          webView.mFileUploadCallbackFirst = null;
          return;
        }

        // Multi-file callback
        if (webView.mFileUploadCallbackSecond == null)
          return;

        // result stays null when the intent carries neither a data string nor clip data, or when
        // reading them throws. Null is still delivered to the multi-file callback.
        Uri[] result = null;

        try {
          // A data string wins over clip data. A single pick gives a one-element array; a pick of
          // 3 files arriving as clip data gives 3 URIs, read in clip order.
          if (i.getDataString() != null) {
            // Single file
            result = new Uri[]{Uri.parse(i.getDataString())};
          } else {
            if (i.getClipData() != null) {
              // Multiple files
              final int numSelectedFiles = i.getClipData().getItemCount();
              result = new Uri[numSelectedFiles];
              for (int j = 0; j < numSelectedFiles; j++) {
                result[j] = i.getClipData().getItemAt(j).getUri();
              }
            }
          }
        } catch (Exception ignored) {
        }

        webView.mFileUploadCallbackSecond.onReceiveValue(result);

      } else {

        // On cancel or failure, null goes to whichever of the single-file and multi-file callbacks
        // is set.
        if (webView.mFileUploadCallbackFirst != null) {
          webView.mFileUploadCallbackFirst.onReceiveValue(null);
          webView.mFileUploadCallbackFirst = null;
          return;
        }

        if (webView.mFileUploadCallbackSecond == null) {
          return;
        }

        webView.mFileUploadCallbackSecond.onReceiveValue(null);

      }

      // Reached only on the multi-file callback paths; the single-file paths return early after
      // clearing theirs.
      webView.mFileUploadCallbackSecond = null;

    }
  }

  @Override
  public void onBackPressed() {
    // Back moves through the page history first and finishes the activity only when there is no
    // earlier page.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {

      finish();

    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_webview);
    progressBar = findViewById(R.id.progressbar);

    /* receive intent +
          restore intent from savedInstance */

    // Get Intent
    Intent i = getIntent();

    // Get data from intent

    url = i.getStringExtra("url");
    title = i.getStringExtra("title");
    isGallery = i.getBooleanExtra("xgallery", false);
    isFromFeed = i.getBooleanExtra("xfromFeed", false);
    isLiveTiming = i.getBooleanExtra("xlivetiming", false);
    isDarkLight = i.getBooleanExtra("xDarkLight", false);

    // The saved state replaces every intent value at once. Its keys match the ones written in
    // onSaveInstanceState.
    if (savedInstanceState != null) {

      // Override data when savedInstanceState is not null
      url = savedInstanceState.getString("url");
      title = savedInstanceState.getString("title");
      isGallery = savedInstanceState.getBoolean("xgallery");
      isFromFeed = savedInstanceState.getBoolean("xfromFeed");
      isLiveTiming = savedInstanceState.getBoolean("xlivetiming");
      isDarkLight = savedInstanceState.getBoolean("xDarkLight");

    }


    final Toolbar toolbar = findViewById(R.id.tool_bar);
    toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
    toolbar.setTitle(title);
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new ClearHistoryClickListener(WebViewActivity.this));

    webView = findViewById(R.id.webview);
    // The WeakReference keeps the view's link to this activity from holding the activity in
    // memory.
    webView.mActivity = new WeakReference<>(this);
    webView.mListener = this;
    // onActivityResult compares against this value to recognize file-chooser results.
    webView.mRequestCodeFilePicker = 51426; // Request code for the file chooser
    // Enable showing of mixed SSL websites
    webView.setMixedContentAllowed(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setDisplayZoomControls(false);
    webView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

    // Accept third party cookies
    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

    // The page is loaded only after the settings and cookie policy are applied, so they take
    // effect on the first load.
    webView.loadUrl(url);
    webView.setDownloadListener(new ImageDownloadListener(WebViewActivity.this));

  }

  @Override
  public void onDestroy() { // This cleanly destroys webview
    try {
      // Each cleanup step has its own try, so a missing parent or a failed removal still reaches
      // destroy.
      ViewGroup webViewContainer = (ViewGroup) webView.getParent();
      webViewContainer.removeView(webView);
    } catch (Exception ignored) {
    }
    try {
      webView.removeAllViews();
    } catch (Exception ignored) {
    }
    webView.destroy();
    super.onDestroy();

  }

  public final void updateScreenOnState() {
    try {
      if (AppState.toast != null)  //noinspection ConstantConditions
        AppState.toast.cancel();
      // When true, the sun icon is shown, the keep-screen-on flag is added and screen_on_lt is
      // shown. When false, the bedtime icon is shown, the flag is cleared and screen_off_lt is
      // shown.
      if (isDarkLight) {
        screenItem.setIcon(getDrawable(R.drawable.ic_baseline_wb_sunny_24));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppState.toast = Toast.makeText(WebViewActivity.this, R.string.screen_on_lt, Toast.LENGTH_LONG);
      } else {
        screenItem.setIcon(getDrawable(R.drawable.ic_baseline_bedtime_24));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppState.toast = Toast.makeText(WebViewActivity.this, R.string.screen_off_lt, Toast.LENGTH_LONG);
      }
      AppState.toast.show();

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    // Initiate variables
    getMenuInflater().inflate(R.menu.menu_webview, menu);
    screenItem = menu.findItem(R.id.screen);

    // Only live timing pages show the toggle. Calling updateScreenOnState here reapplies a
    // restored isDarkLight after recreation, and it shows its toast each time the menu is built.
    if (isLiveTiming) {
      screenItem.setVisible(true);
      updateScreenOnState();
    } else {
      screenItem.setVisible(false);
    }

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.screen) {
      try {
        // The value flips before it is applied, so each tap alternates the state.
        isDarkLight = !isDarkLight;
        updateScreenOnState();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    // The web view pauses before the activity does and resumes after it, mirroring the lifecycle
    // order.
    webView.onPause();
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    webView.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

    // Reinsert the existing variables in the bundle
    outState.putString("title", title);
    outState.putBoolean("xgallery", isGallery);
    outState.putBoolean("xfromFeed", isFromFeed);
    outState.putBoolean("xlivetiming", isLiveTiming);
    outState.putBoolean("xDarkLight", isDarkLight);

    try {
      // getUrl returns the page shown now, which may differ from the launch url after in-page
      // navigation. If it throws, the launch url is saved instead.
      outState.putString("url", webView.getUrl());
      super.onSaveInstanceState(outState);
    } catch (Exception e) {
      e.printStackTrace();
      outState.putString("url", url);
      super.onSaveInstanceState(outState);
    }
  }


}
