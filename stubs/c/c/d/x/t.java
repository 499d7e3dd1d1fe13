package c.c.d.x;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Stand-in for Firebase Cloud Messaging's topic subscription (not served): subscribes its topic.
 */
public final class t {

    public final String topic;

    public t(String topic) {
        this.topic = topic;
    }

    public void then(FirebaseMessaging.Topics topics) {
        topics.subscribed.add(topic);
    }
}
