package com.priredor.grrapp;

import static com.priredor.grrapp.TestSupport.string;
import static com.priredor.grrapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.listeners.AppState;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = AppServer.start(TestSupport.context());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private HomeActivity loadedHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> AppState.configLoaded);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return home;
    }

    private static boolean flagShown(HomeActivity home) {
        return ((Toolbar) home.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.greenflag).isVisible();
    }

    @Test
    public void configFromServerFillsUrlsShowsWelcomeAndFlag() throws Exception {
        HomeActivity home = loadedHome();
        JSONObject config = server.store.getJSONObject("config");
        assertEquals(config.getString("s_url"), AppState.scheduleUrl);
        assertEquals(config.getString("r_url"), AppState.resultsUrl);
        assertEquals(config.getString("news_url"), AppState.newsUrl);
        assertEquals(config.getString("site_url"), AppState.websiteUrl);
        assertEquals(config.getString("sponsors_url"), AppState.sponsorsUrl);
        assertEquals(config.getString("shop_url"), AppState.shopUrl);
        assertEquals(config.getString("livetiming_url"), AppState.liveTimingUrl);
        assertTrue(flagShown(home));
        assertFalse(home.progressDialog.isShowing());

        ViewGroup content = home.findViewById(android.R.id.content);
        TextView welcome = content.findViewById(R.id.snackbar_text);
        assertTrue(welcome.getText().toString().endsWith(string(R.string.welcome)));
        assertEquals(1, ((Spanned) welcome.getText()).getSpans(0, welcome.length(), ImageSpan.class).length);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(content.findViewById(R.id.snackbar_text));
    }

    @Test
    public void bundledLinksWithoutServerConfigAndFlagOnlyForHttp() throws Exception {
        server.store.getJSONObject("config").put("livetiming_url", "rtmp://127.0.0.1/live");
        HomeActivity home = loadedHome();
        assertEquals("rtmp://127.0.0.1/live", AppState.liveTimingUrl);
        assertFalse(flagShown(home));

        // success 0, then no answer at all: the bundled links, no live timing
        server.store.remove("config");
        assertBundledLinks();
        server.stop();
        server = null;
        assertBundledLinks();
    }

    private void assertBundledLinks() {
        AppState.configLoaded = false;
        HomeActivity home = loadedHome();
        assertEquals(string(R.string.link_to_schedule), AppState.scheduleUrl);
        assertEquals(string(R.string.link_to_results), AppState.resultsUrl);
        assertEquals(string(R.string.link_to_news), AppState.newsUrl);
        assertEquals(string(R.string.link_to_website), AppState.websiteUrl);
        assertEquals(string(R.string.link_to_sponsors), AppState.sponsorsUrl);
        assertEquals(string(R.string.link_to_shop), AppState.shopUrl);
        assertEquals("", AppState.liveTimingUrl);
        assertFalse(flagShown(home));
    }
}
