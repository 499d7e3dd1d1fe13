package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import c.c.d.x.t;

/**
 * Stand-in for Firebase Cloud Messaging's entry point (a push service, not served): c() is the
 * instance and l its topic subscriber, which runs a subscription t through o(t) and keeps the
 * topics subscribed.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public final Topics l = new Topics();

    public static FirebaseMessaging c() {
        return INSTANCE;
    }

    public static class Topics {
        public final Set<String> subscribed = Collections.synchronizedSet(new LinkedHashSet<>());

        public void o(t subscription) {
            subscription.then(this);
        }
    }
}
