package com.google.firebase.perf.network;

/**
 * Stand-in for Firebase Performance Monitoring's connection wrapper (not served): hands back the
 * connection unmeasured.
 */
public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        // Firebase returns a measuring wrapper instead.
        return connection;
    }
}
