package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's received message (not served): its bundle, its data map
 * and its notification, the last two filled in by the reader.
 */
public class RemoteMessage {

    public final Bundle bundle;
    /**
     * Both left null unless set; Firebase's getData and getNotification build them from the
     * bundle.
     */
    public Map<String, String> data;
    public Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The message's notification: its title, body and image URL. */
    public static class Notification {
        public final String title, body, imageUrl;

        public Notification(NotificationParams params) {
            title = params.get("title");
            body = params.get("body");
            imageUrl = params.get("image");
        }
    }
}
