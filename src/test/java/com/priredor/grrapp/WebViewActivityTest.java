/*
 * Exercises WebViewActivity opened through open with a url, a title and at most one boolean flag
 * extra. The tests read the activity's own fields (webView, url, title, isLiveTiming, screenItem)
 * and its WebView's Robolectric shadow to check loading, back history, the navigation arrow,
 * recreation, the keep-screen-on toggle, file choosing and downloads. No server runs: the shadow
 * WebView only records the address it is asked to load.
 */
package com.priredor.grrapp;

import static com.priredor.grrapp.TestSupport.nextStarted;
import static com.priredor.grrapp.TestSupport.string;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import com.priredor.grrapp.feed.FeedListingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static final String PAGE = "http://127.0.0.1:8765/news/latest/";

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static ActivityController<WebViewActivity> open(String flag) {
        Intent intent = new Intent(TestSupport.context(), WebViewActivity.class)
                .putExtra("url", PAGE).putExtra("title", "News");
        // null opens the plain page; otherwise the named extra, such as xfromFeed, xlivetiming or
        // xgallery, is set to true.
        if (flag != null) {
            intent.putExtra(flag, true);
        }
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    @Test
    public void pageLoadsAndBackStepsThroughHistoryThenLeaves() {
        WebViewActivity web = open(null).get();
        ShadowWebView page = shadowOf(web.webView);
        assertEquals(PAGE, page.getLastLoadedUrl());
        assertEquals("News", web.getActionBar().getTitle().toString());

        // setCanGoBack picks the branch: with history a back press calls goBack once and stays
        // open; without it the press finishes the activity.
        page.setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        page.setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void arrowClearsTheViewAndReturnsToFeedOrHome() {
        WebViewActivity web = open(null).get();
        TestSupport.clickNavigation(web);
        ShadowWebView page = shadowOf(web.webView);
        // The arrow must wipe history, disk cache and form data before leaving; with no flag it
        // starts Home, with xfromFeed the feed listing.
        assertTrue(page.wasClearHistoryCalled() && page.didClearCacheIncludeDiskFiles() && page.wasClearFormDataCalled());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        TestSupport.clickNavigation(open("xfromFeed").get());
        assertEquals(FeedListingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void recreatedScreenReopensItsPageWithItsFlags() {
        ActivityController<WebViewActivity> controller = open("xlivetiming");
        // The page moves on after launch, so recreation must restore this latest URL rather than
        // the intent's, along with the live-timing flag and title.
        controller.get().webView.loadUrl(PAGE + "2");
        WebViewActivity again = controller.recreate().get();
        assertEquals(PAGE + "2", again.url);
        assertTrue(again.isLiveTiming);
        assertEquals("News", again.title);
    }

    @Test
    public void liveTimingToggleKeepsTheScreenOn() {
        WebViewActivity web = open("xlivetiming").get();
        // Live timing starts with the screen item shown, keep-on off and the off toast; each tap
        // flips FLAG_KEEP_SCREEN_ON and its toast, and a page without the flag hides the item.
        assertTrue(web.screenItem.isVisible());
        assertEquals(string(R.string.screen_off_lt), TestSupport.toast());

        shadowOf(web).clickMenuItem(R.id.screen);
        assertTrue((web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(string(R.string.screen_on_lt), TestSupport.toast());
        shadowOf(web).clickMenuItem(R.id.screen);
        assertEquals(0, web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(string(R.string.screen_off_lt), TestSupport.toast());

        assertFalse(open(null).get().screenItem.isVisible());
    }

    @Test
    public void fileChooserGetsOneFileSeveralFilesOrNull() {
        WebViewActivity web = open(null).get();
        List<Uri[]> received = new ArrayList<>();
        Uri a = Uri.parse("content://files/a.jpg");
        Uri b = Uri.parse("content://files/b.jpg");

        Intent one = new Intent().setData(a);
        Intent several = new Intent();
        several.setClipData(new ClipData("files", new String[]{"image/jpeg"}, new ClipData.Item(a)));
        several.getClipData().addItem(new ClipData.Item(b));
        // Rows pair a result code with data: one data URI, a ClipData of two items, and a cancel
        // with no data, expected at the callback as [a], [a, b] and null.
        Object[][] outcomes = {{Activity.RESULT_OK, one}, {Activity.RESULT_OK, several}, {Activity.RESULT_CANCELED, null}};
        for (Object[] outcome : outcomes) {
            // Opens the chooser through the WebChromeClient with received::add as callback; after
            // each result the pending second callback must be cleared so the next round starts
            // fresh.
            shadowOf(web.webView).getWebChromeClient().onShowFileChooser(web.webView, received::add, null);
            Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            shadowOf(web).receiveResult(chooser, (int) outcome[0], (Intent) outcome[1]);
            assertNull(web.webView.mFileUploadCallbackSecond);
        }
        assertArrayEquals(new Uri[]{a}, received.get(0));
        assertArrayEquals(new Uri[]{a, b}, received.get(1));
        assertNull(received.get(2));
    }

    @Test
    public void galleryDownloadsAreEnqueuedOnlyInGalleryMode() {
        DownloadManager downloads = (DownloadManager) TestSupport.context().getSystemService(Context.DOWNLOAD_SERVICE);
        WebViewActivity page = open(null).get();
        // Arguments are url, user agent, content disposition, mime type and length 10; the request
        // count is cumulative, so it goes from 0 to exactly 1 only for the gallery page.
        shadowOf(page.webView).getDownloadListener().onDownloadStart(PAGE + "a.jpg", "", "", "image/jpeg", 10);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        WebViewActivity gallery = open("xgallery").get();
        shadowOf(gallery.webView).getDownloadListener().onDownloadStart(PAGE + "a.jpg", "", "", "image/jpeg", 10);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(string(R.string.downloading), TestSupport.toast());
    }
}
