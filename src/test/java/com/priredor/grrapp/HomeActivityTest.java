/*
 * Robolectric tests of the home screen against the local test server. They cover loading the
 * config into AppState, the fallback to bundled links, the page buttons and the green flag, the
 * offline toast, the storage permission for the gallery, the social links and the double-back
 * quit. Most tests start from loadedHome, which waits for the asynchronous config load. Because
 * AppState is static, a test that builds a second HomeActivity must clear configLoaded first.
 */
package com.priredor.grrapp;

import static com.priredor.grrapp.TestSupport.nextStarted;
import static com.priredor.grrapp.TestSupport.string;
import static com.priredor.grrapp.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import app.ui.listeners.AppState;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends WithServer {

    private HomeActivity loadedHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The config arrives from a background fetch, so the test polls the flag it sets; the
        // short idle afterwards lets main-thread work posted after the load run.
        waitFor(() -> AppState.configLoaded);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return home;
    }

    /**
     * The green flag is a toolbar menu item, and in these tests it is visible only for an http
     * live timing address.
     */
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
        // The progress dialog must be closed once the config has loaded.
        assertFalse(home.progressDialog.isShowing());

        ViewGroup content = home.findViewById(android.R.id.content);
        TextView welcome = content.findViewById(R.id.snackbar_text);
        // The welcome snackbar text ends with the welcome string and carries exactly one image
        // span.
        assertTrue(welcome.getText().toString().endsWith(string(R.string.welcome)));
        assertEquals(1, ((Spanned) welcome.getText()).getSpans(0, welcome.length(), ImageSpan.class).length);
        // After three seconds the snackbar has timed out and left the view tree.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(content.findViewById(R.id.snackbar_text));
    }

    @Test
    public void bundledLinksWithoutServerConfigAndFlagOnlyForHttp() throws Exception {
        // A non-http live timing address is still stored, but the flag stays hidden.
        server.store.getJSONObject("config").put("livetiming_url", "rtmp://127.0.0.1/live");
        HomeActivity home = loadedHome();
        assertEquals("rtmp://127.0.0.1/live", AppState.liveTimingUrl);
        assertFalse(flagShown(home));

        // success 0, then no answer at all: the bundled links, no live timing
        server.store.remove("config");
        assertBundledLinks();
        // Stopping the server leaves the next load with no answer at all.
        server.stop();
        server = null;
        assertBundledLinks();
    }

    private void assertBundledLinks() {
        // Clearing the flag makes loadedHome wait for this activity's own load instead of passing
        // at once on the previous one.
        AppState.configLoaded = false;
        HomeActivity home = loadedHome();
        assertEquals(string(R.string.link_to_schedule), AppState.scheduleUrl);
        assertEquals(string(R.string.link_to_results), AppState.resultsUrl);
        assertEquals(string(R.string.link_to_news), AppState.newsUrl);
        assertEquals(string(R.string.link_to_website), AppState.websiteUrl);
        assertEquals(string(R.string.link_to_sponsors), AppState.sponsorsUrl);
        assertEquals(string(R.string.link_to_shop), AppState.shopUrl);
        // Without a server config there is no live timing address, so it is empty and the flag
        // stays hidden.
        assertEquals("", AppState.liveTimingUrl);
        assertFalse(flagShown(home));
    }

    @Test
    public void pageButtonsAndGreenFlagOpenTheConfiguredPages() throws Exception {
        HomeActivity home = loadedHome();
        JSONObject config = server.store.getJSONObject("config");
        // Each row holds a button id, the config key whose address the button opens, and the
        // expected title string.
        Object[][] pages = {{R.id.news, "news_url", R.string.news}, {R.id.sponsors, "sponsors_url", R.string.sponsors},
                {R.id.schedule, "s_url", R.string.schedule}, {R.id.results, "r_url", R.string.results},
                {R.id.shop, "shop_url", R.string.shop}, {R.id.website, "site_url", R.string.website}};
        for (Object[] page : pages) {
            home.findViewById((int) page[0]).performClick();
            Intent opened = nextStarted();
            assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
            // The button passes the configured address and its title as the url and title extras.
            assertEquals(config.getString((String) page[1]), opened.getStringExtra("url"));
            assertEquals(string((int) page[2]), opened.getStringExtra("title"));
        }

        shadowOf(home).clickMenuItem(R.id.greenflag);
        Intent live = nextStarted();
        assertEquals(config.getString("livetiming_url"), live.getStringExtra("url"));
        assertEquals(string(R.string.livetiming), live.getStringExtra("title"));
        // The green flag also sets the xlivetiming extra, alongside the same url and title extras.
        assertTrue(live.getBooleanExtra("xlivetiming", false));
    }

    @Test
    public void offlineEveryNetworkActionShowsTheToast() {
        HomeActivity home = loadedHome();
        TestSupport.offline();
        int[] buttons = {R.id.notifications, R.id.news, R.id.sponsors, R.id.schedule, R.id.results, R.id.shop,
                R.id.coupons, R.id.downloads, R.id.website, R.id.messages};
        for (int id : buttons) {
            // The shared toast is cleared before each click, so the assertion sees the toast that
            // this click produced.
            AppState.toast = null;
            home.findViewById(id).performClick();
            assertEquals(string(R.string.networkError), TestSupport.toast());
        }
        shadowOf(home).clickMenuItem(R.id.greenflag);
        // Offline, the green flag and the social dialog must also start nothing, and downloads
        // must not ask for the storage permission.
        home.findViewById(R.id.medias).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.twitter).performClick();
        assertNull(nextStarted());
        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void galleryNeedsTheStoragePermission() {
        HomeActivity home = loadedHome();
        home.findViewById(R.id.downloads).performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Downloads asks for external storage with request code 112, which the result callback
        // below answers.
        assertEquals(112, request.requestCode);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        nextStarted(); // the system's permission screen

        // Calling the callback directly supplies the user's answer: a denial shows the allow2
        // toast and opens nothing.
        home.onRequestPermissionsResult(112, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(string(R.string.allow2), TestSupport.toast());
        assertNull(nextStarted());
        // A grant opens the gallery page with the xgallery extra.
        home.onRequestPermissionsResult(112, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent gallery = nextStarted();
        assertEquals(string(R.string.link_to_gallery), gallery.getStringExtra("url"));
        assertEquals(string(R.string.downloads), gallery.getStringExtra("title"));
        assertTrue(gallery.getBooleanExtra("xgallery", false));
    }

    private static void installViewer(String packageName, String scheme) {
        // Registers an activity in the shadow package manager that handles view intents for the
        // given scheme, so intents for that scheme resolve.
        ComponentName viewer = new ComponentName(packageName, packageName + ".View");
        ShadowPackageManager pm = shadowOf(TestSupport.context().getPackageManager());
        pm.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(viewer, filter);
    }

    private static String[] socialClicks(HomeActivity home) {
        home.findViewById(R.id.medias).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String[] opened = new String[4];
        int[] buttons = {R.id.instagram, R.id.youtube, R.id.facebook, R.id.twitter};
        for (int i = 0; i < 4; i++) {
            dialog.findViewById(buttons[i]).performClick();
            Intent intent = nextStarted();
            // An app intent names its package, while a browser fallback carries only the address,
            // so the array records whichever of the two applies.
            opened[i] = intent.getPackage() == null ? intent.getDataString() : intent.getPackage();
        }
        // The neutral button closes the dialog, so the next call opens a fresh one.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return opened;
    }

    @Test
    public void socialButtonsOpenTheAppWhenInstalledElseTheWebLink() throws Exception {
        HomeActivity home = loadedHome();
        // With activity checking on, starting an intent that no installed activity resolves fails,
        // so a browser is installed first.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        installViewer("org.example.browser", "https");
        // With only a browser installed, every button falls back to its web link.
        assertArrayEquals(new String[]{string(R.string.link_to_ig), string(R.string.link_to_videos),
                string(R.string.link_to_fb), string(R.string.link_to_twitter)}, socialClicks(home));

        // With the apps installed, two buttons target the app package and the other two use the
        // app's own URI scheme with no package.
        installViewer("com.instagram.android", "https");
        installViewer("com.google.android.youtube", "https");
        installViewer("com.facebook.katana", "fb");
        installViewer("com.twitter.android", "twitter");
        assertArrayEquals(new String[]{"com.instagram.android", "com.google.android.youtube",
                "fb://facewebmodal/f?href=" + string(R.string.link_to_fb), "twitter://user?user_id=10000001"}, socialClicks(home));
    }

    @Test
    public void secondBackWithinTwoSecondsQuits() {
        HomeActivity home = loadedHome();
        // The first back press only warns with the quit toast.
        home.onBackPressed();
        assertEquals(string(R.string.quit), TestSupport.toast());
        assertFalse(home.isFinishing());
        // 2100 ms is past the two-second window, so the next press counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The navigation button goes through the same quit check, and this press alone does not
        // finish the activity.
        TestSupport.clickNavigation(home);
        assertFalse(home.isFinishing());
        int toasts = ShadowToast.shownToastCount();
        // A second press within the window finishes the activity without another toast and clears
        // configLoaded.
        TestSupport.clickNavigation(home);
        assertTrue(home.isFinishing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(AppState.configLoaded);
    }
}
