/*
 * Cancels the shared toast and picks the feed listing or Home as the destination from the
 * activity's isFromFeed flag. It then wipes the web view and starts the destination.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.priredor.grrapp.HomeActivity;
import com.priredor.grrapp.WebViewActivity;
import com.priredor.grrapp.feed.FeedListingActivity;

/**
 * Clears the web view's history, cache and form data and returns
 * to the feed or the Home activity.
 *
 */
public final class ClearHistoryClickListener implements View.OnClickListener {

    public final WebViewActivity webViewActivity;

    public ClearHistoryClickListener(WebViewActivity webViewActivity) {
        this.webViewActivity = webViewActivity;
    }

    @Override
    public void onClick(View view) {
        if (AppState.toast != null) {
            AppState.toast.cancel();
        }

        Intent intent;
        if (webViewActivity.isFromFeed) {
            intent = new Intent(webViewActivity.getApplicationContext(), FeedListingActivity.class);
        } else {
            intent = new Intent(webViewActivity.getApplicationContext(), HomeActivity.class);
        }
        // CLEAR_TOP closes the activities above an existing instance of the destination, so this
        // web view screen is closed rather than left on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        webViewActivity.webView.clearHistory();
        // Passing true also deletes cached files on disk, not just those in memory.
        webViewActivity.webView.clearCache(true);
        webViewActivity.webView.clearFormData();
        webViewActivity.startActivity(intent);
    }
}
