package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Firebase Cloud Messaging's entry point (a push service, not served): getInstance()
 * is the instance, which keeps the topics subscribed through subscribeToTopic.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public final Set<String> subscribed = Collections.synchronizedSet(new LinkedHashSet<>());

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Only stored here; Firebase returns a Task and subscribes remotely.
     */
    public void subscribeToTopic(String topic) {
        subscribed.add(topic);
    }
}
