package com.priredor.grrapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import app.dialogs.JsonFetcher;
import app.ui.listeners.AppState;

/** Shared steps of the tests: a clean AppState, going offline, and waiting for background work. */
public final class TestSupport {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void reset() {
        AppState.configLoaded = false;
        AppState.lastResponse = null;
        AppState.toast = null;
        AppState.fcmToken = null;
        JsonFetcher.lastResponse = null;
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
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
}
