/*
 * On a feed row tap, reads the row's feedId and feedTitle TextViews into the activity's pendingId
 * and pendingTitle and builds the feed link. With a network connection it opens that link in
 * WebViewActivity, passing url, title and xfromFeed extras. Without one it shows a network error
 * toast instead. The shared AppState.toast is cancelled before either path.
 */
package app.feed.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.listeners.AppState;
import app.dialogs.NetworkUtils;

import com.priredor.grrapp.R;
import com.priredor.grrapp.WebViewActivity;
import com.priredor.grrapp.feed.FeedListingActivity;

public final class FeedItemClickListener implements AdapterView.OnItemClickListener {

    private final FeedListingActivity activity;

    public FeedItemClickListener(FeedListingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (AppState.toast != null) AppState.toast.cancel();
        activity.pendingId = 0;
        activity.pendingTitle = "";
        // Integer.parseInt throws NumberFormatException when the feedId text is not a whole
        // number, for example when it is empty.
        activity.pendingId = Integer.parseInt(((TextView)view.findViewById(R.id.feedId)).getText().toString());
        activity.pendingTitle = ((TextView)view.findViewById(R.id.feedTitle)).getText().toString();

        // The id is appended to the link_to_feed string; for example, pendingId 42 gives that
        // string followed by "42".
        String url = activity.getString(R.string.link_to_feed) + activity.pendingId;

        if (NetworkUtils.isConnected(activity.getApplicationContext())){
            if (AppState.toast != null) AppState.toast.cancel();
            Intent intent = new Intent(activity.getApplicationContext(), WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", activity.pendingTitle);
            intent.putExtra("xfromFeed", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else {
            if (AppState.toast != null) AppState.toast.cancel();
            AppState.toast = Toast.makeText(activity, R.string.networkError, Toast.LENGTH_LONG);
            AppState.toast.show();
        }
    }
}
