package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * Stand-in for Firebase Cloud Messaging's notification params (not served): the "gcm.n." keys
 * of a message's bundle.
 */
public class NotificationParams {

    public static final String PREFIX = "gcm.n.";

    public final Bundle bundle;

    public NotificationParams(Bundle bundle) {
        this.bundle = bundle;
    }

    /** Whether the bundle carries a notification. */
    public static boolean isNotification(Bundle bundle) {
        // Any gcm.n. key counts here; Firebase checks that gcm.n.e is 1.
        for (String key : bundle.keySet()) {
            if (key.startsWith(PREFIX)) {
                return true;
            }
        }
        return false;
    }

    public String get(String name) {
        return bundle.getString(PREFIX + name);
    }
}
