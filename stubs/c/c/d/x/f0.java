package c.c.d.x;

import android.os.Bundle;

import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's received message (not served): j is its bundle, k its
 * data map and l its notification, the last two filled in by the reader.
 */
public class f0 {

    public final Bundle j;
    public Map<String, String> k;
    public b_2 l;

    public f0(Bundle bundle) {
        j = bundle;
    }

    /** The message's notification: title a, body b and image URL c. */
    public static class b_2 {
        public final String a, b, c;

        public b_2(e0 params, Object unused) {
            a = params.get("title");
            b = params.get("body");
            c = params.get("image");
        }
    }
}
