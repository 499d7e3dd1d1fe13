/*
 * Holds static values that several screens share for the life of the process; each field keeps
 * whatever was last written to it until some code assigns it again.
 */
package app.ui.listeners;

import android.widget.Toast;

import org.json.JSONObject;

/**
 * The app's shared state: the one toast on screen, the last server answer, the config URLs and
 * the push token.
 */
public class AppState {

    public static Toast toast;

    /** True once HomeActivity has loaded the config; cleared by the splash and on quit. */
    public static boolean configLoaded = false;

    public static JSONObject lastResponse;

    /**
     * Tests expect these to hold the server config addresses, or the bundled links when no config
     * arrives.
     */
    public static String scheduleUrl, resultsUrl, newsUrl, websiteUrl, sponsorsUrl, shopUrl, liveTimingUrl;

    /** Set by MyFirebaseMessagingService when the push service hands out a new token. */
    public static String fcmToken;

    public static final String copyright = "\u00a9 Grr App";
}
