/*
 * Helpers the tests call for the application context, resources and toasts, simulated touches and
 * navigation, and launching listing screens. Most tests call reset first. waitFor alternates
 * idling the main looper with short real sleeps, so work finishing on other threads can post its
 * results back. assertErrorAnswers chains launchUntilToast and waitFor on one running server and
 * then stops it, so a caller must not use that server afterwards.
 */
package com.priredor.grrapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.json.JSONArray;
import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowToast;

import app.dialogs.JsonFetcher;
import app.ui.listeners.AppState;
import server.AppServer;

/** Shared steps of the tests: a clean AppState, going offline, and waiting for background work. */
public final class TestSupport {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Clears the static fields that survive between tests in one JVM: the config flag, both cached
     * responses, the pending toast and the push token.
     */
    public static void reset() {
        AppState.configLoaded = false;
        AppState.lastResponse = null;
        AppState.toast = null;
        AppState.fcmToken = null;
        JsonFetcher.lastResponse = null;
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Leaves ConnectivityManager with no active network, as on a device without a connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // A deadline of 10,000 ms of wall time, not looper time, since background threads run on
        // the real clock.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling before each check lets pending main-thread tasks run first; a condition
            // already true returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The failure comes only after a check came out false, so a condition met on the last
            // pass still passes.
            assertTrue("condition not met within 10 s", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String string(int id) {
        return context().getString(id);
    }

    /** The activity started last, from any context. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void clickNavigation(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation arrow is the toolbar's ImageButton child; every such child is
            // clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** A finger pulled 200 px down the view and let go. */
    public static void pullDown(View view) {
        // All four events share the down time t; y goes 10, 110, 210 at x 50, so the view sees a
        // 200 px drag over 150 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 110, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 210, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 210, 0));
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens Home, taps its button and starts the screen that the tap asked for. */
    static <T extends Activity> T openFromHome(int buttonId, Class<T> type) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(buttonId).performClick();
        // The intent Home's click started is taken from the application-wide queue and launched as
        // the given type.
        return Robolectric.buildActivity(type, nextStarted()).setup().get();
    }

    /** Launches the listing and waits until its fetch has shown a toast. */
    static <T extends Activity> T launchUntilToast(Class<T> type) {
        // Earlier toasts are cleared so the wait cannot end on an old one.
        ShadowToast.reset();
        T activity = Robolectric.buildActivity(type).setup().get();
        waitFor(() -> toast() != null);
        return activity;
    }

    /**
     * A listing's answers other than a list: an empty list, a server message (success 0), no answer
     * after an earlier one (the emptied object) and no answer ever (null). Each ends in its toast
     * with an empty list bound, where the list's adapter is bound.
     */
    static <T extends Activity> void assertErrorAnswers(AppServer server, Class<T> type, String section,
                                                        int noItemsId, Function<T, ListView> list) throws Exception {
        // First case: an empty array under the section must give the no-items toast and a bound
        // list of zero rows.
        server.store.put(section, new JSONArray());
        T activity = launchUntilToast(type);
        assertEquals(string(noItemsId), toast());
        waitFor(() -> list.apply(activity).getAdapter() != null);
        assertEquals(0, list.apply(activity).getCount());

        // Second case: with the section gone the server is expected to answer a "No <section>
        // found" message, shown first and left uncancelled, followed by the listing error toast as
        // the latest.
        server.store.remove(section);
        T refused = launchUntilToast(type);
        waitFor(() -> list.apply(refused).getAdapter() != null);
        assertTrue(ShadowToast.showedToast("No " + section + " found"));
        Toast message = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().get(0);
        assertFalse("the server's message is cancelled", shadowOf(message).isCancelled());
        assertEquals(string(R.string.listingError), toast());

        // Third and fourth cases, server down: the first pass keeps JsonFetcher.lastResponse from
        // the earlier answer, and nulling it at the end makes the second pass the never-answered
        // case.
        server.stop();
        for (int run = 0; run < 2; run++) {
            T silent = launchUntilToast(type);
            assertEquals(string(R.string.listingError), toast());
            waitFor(() -> list.apply(silent).getAdapter() != null);
            assertEquals(0, list.apply(silent).getCount());
            JsonFetcher.lastResponse = null;
        }
    }
}
