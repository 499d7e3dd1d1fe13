/*
 * Turns each incoming Firebase Cloud Messaging push into a system notification and keeps the
 * device token current. onMessageReceived first builds a string data map and a notification
 * payload from the raw bundle when the message lacks them. It takes the title and text from the
 * notification, or else from the "title" and "text" data entries, and tries to download the
 * notification image before posting. Android O and later post through NotificationHelper, while
 * older versions build the notification here. onNewToken stores a refreshed token both in shared
 * preferences and in AppState, where the messaging screens read it.
 */
package com.priredor.grrapp.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.ui.listeners.AppState;
import app.dialogs.NotificationHelper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.NotificationParams;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.priredor.grrapp.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Firebase Cloud Messaging Service to receive notifications.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final int UNSET_CODE = 0;

    /**
     * Holds the image from the latest download attempt. It is reset at the start of every message,
     * so a failed download never shows an earlier message's image.
     */
    public Bitmap pushImage;

    @Override
    public void onMessageReceived(RemoteMessage message) {

        // imgUrl stays empty when the message has no notification payload, so the download below
        // fails at URL parsing and the message is posted without an image.
        String title = "", text = "", imgUrl = "";

        // build the data map from the bundle once, skipping the reserved keys
        if (message.data == null) {
            Bundle extras = message.bundle;
            ArrayMap<String, String> dataMap = new ArrayMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Only string values are copied; any other bundle values are left out of the map.
                if (value instanceof String) {
                    // Keys starting with "google." or "gcm.", plus "from", "message_type" and
                    // "collapse_key", are skipped so the map holds only the sender's own data. For
                    // example, "title" is kept while "google.sent_time" is not.
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        dataMap.put(key, (String) value);
                    }
                }
            }
            // Storing the map on the message means the bundle is walked only when no data map was
            // there yet.
            message.data = dataMap;
        }
        Map<String, String> data = message.data;

        // A notification object is built from the bundle only when the bundle carries notification
        // parameters. Otherwise notification stays null and the data map supplies the texts.
        if (message.notification == null && NotificationParams.isNotification(message.bundle)) {
            message.notification = new RemoteMessage.Notification(new NotificationParams(message.bundle));
        }
        RemoteMessage.Notification notification = message.notification;

        if (notification != null) {
            title = notification.title;
            text = notification.body;

            Uri imageUrl = notification.imageUrl == null ? null : Uri.parse(notification.imageUrl);

            // With no image URL, String.valueOf turns the null Uri into the text "null", which the
            // URL constructor then rejects.
            imgUrl = String.valueOf(imageUrl);
        } else {
            title = data.get("title");
            text = data.get("text");
        }

        pushImage = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imgUrl);
            // The connection is wrapped by Firebase Performance Monitoring so the image download
            // is recorded as a network request.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            pushImage = BitmapFactory.decodeStream(input);
            input.close();

        } catch (Exception e) {
            // Any failure, including an empty URL, the text "null", or a failed connection or
            // read, leaves pushImage null and the notification goes out without a picture.
            e.printStackTrace();
        } finally {
            // Disconnecting in finally releases the connection whether the download succeeded or
            // threw.
            if (connection != null) connection.disconnect();
        }

        boolean withImage = pushImage != null;

        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Used only by the pre-O builder below.
            String CHANNEL_ID = "M_CH_ID";

            // Android O and later post through NotificationHelper under id 101, so a new message
            // replaces the one already shown. Older versions go through NotificationCompat and
            // NotificationManagerCompat with id 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationHelper notificationHelper = new NotificationHelper(this);
                Notification.Builder nb = notificationHelper.buildNotification(title, text, pushImage);
                // The helper's manager may be null, in which case it is fetched from the system
                // notification service before posting.
                if (notificationHelper.notificationManager == null) {
                    notificationHelper.notificationManager = (NotificationManager) notificationHelper.getSystemService(NOTIFICATION_SERVICE);
                }
                notificationHelper.notificationManager.notify(101, nb.build());
            } else {
                NotificationCompat.Builder nb = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);

                if (withImage) {
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    // The downloaded bitmap serves both as the expanded big picture and as the
                    // large icon set below.
                    bigPictureStyle.mPicture = pushImage;

                    // The LED blinks blue with 100 ms on and 100 ms off; the small icon is written
                    // directly into the builder's underlying notification.
                    nb.setLights(Color.BLUE, 100, 100)
                            .setPriority(NotificationManager.IMPORTANCE_DEFAULT)
                            .setContentTitle(title)
                            .setContentText(text)
                            .setLargeIcon(pushImage)
                            .setStyle(bigPictureStyle)
                            .mNotification.icon = R.mipmap.ic_launcher;

                    NotificationManagerCompat nm = NotificationManagerCompat.from(this);
                    nm.notify(1, nb.build());
                } else {
                    nb.setLights(Color.BLUE, 100, 100)
                            .setPriority(NotificationManager.IMPORTANCE_DEFAULT)
                            .setContentTitle(title)
                            .setContentText(text)
                            .mNotification.icon = R.mipmap.ic_launcher;

                    NotificationManagerCompat nm = NotificationManagerCompat.from(this);
                    nm.notify(1, nb.build());
                }
            }

        } catch (Exception e) {
            // Any failure while building or posting is only printed, so that message is dropped
            // without a notification.
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.e("newToken", "token refreshed");
        // Saves the token in the private preferences file "_" under "fb", the fallback
        // AddMessageActivity reads whenever AppState.fcmToken is null, for example after the
        // process restarts.
        getSharedPreferences("_", MODE_PRIVATE).edit().putString("fb", token).apply();
        AppState.fcmToken = token;
    }

}
