/*
 * Robolectric tests of the feed list. It loads three entries from the test server, filters them by
 * the search box and reloads on pull-down to pick up a newly stored entry. It opens a tapped entry
 * in WebViewActivity, whose navigation leads back to the feed.
 */
package com.priredor.grrapp;

import static com.priredor.grrapp.TestSupport.nextStarted;
import static com.priredor.grrapp.TestSupport.string;
import static com.priredor.grrapp.TestSupport.text;
import static com.priredor.grrapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.priredor.grrapp.feed.FeedListingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedListingActivityTest extends WithServer {

    @Test
    public void feedListsSearchesRefreshesAndOpensAnEntry() throws Exception {
        FeedListingActivity feed = TestSupport.openFromHome(R.id.notifications, FeedListingActivity.class);
        waitFor(() -> feed.feedsList.getCount() == 3);
        View last = feed.feedsList.getAdapter().getView(2, null, feed.feedsList);
        assertEquals("1", text(last, R.id.feedId));
        assertEquals("Season opener", text(last, R.id.feedTitle));
        // An entry without a section or a date shows a dash in those fields.
        assertEquals("-", text(last, R.id.feedSC));
        assertEquals("-", text(last, R.id.feedDate));

        ((EditText) feed.findViewById(R.id.inputSearch)).setText("Qualifying");
        waitFor(() -> feed.feedsList.getCount() == 1);

        // The new entry exists only in the server store, so it shows only after the pull-down
        // refresh fetches again.
        server.store.getJSONArray("feeds").put(new JSONObject().put("f_id", 4).put("f_title", "Podium")
                .put("f_sc", "Results").put("f_date", "2026-06-15"));
        TestSupport.pullDown(feed.findViewById(R.id.sw_refresh));
        waitFor(() -> feed.feedsList.getCount() == 4);

        View podium = feed.feedsList.getAdapter().getView(3, null, feed.feedsList);
        feed.feedsList.performItemClick(podium, 3, 3);
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page address is the link_to_feed string with the entry id appended, here 4.
        assertEquals(string(R.string.link_to_feed) + "4", page.getStringExtra("url"));
        assertEquals("Podium", page.getStringExtra("title"));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        TestSupport.clickNavigation(web);
        // Navigation from the web page returns to the feed it came from, and navigation from the
        // feed returns to home.
        assertEquals(FeedListingActivity.class.getName(), nextStarted().getComponent().getClassName());
        TestSupport.clickNavigation(feed);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void feedErrorAnswersEndInTheirToasts() throws Exception {
        TestSupport.assertErrorAnswers(server, FeedListingActivity.class, "feeds", R.string.no_feeds, a -> a.feedsList);
    }
}
