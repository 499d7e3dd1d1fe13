package app.dialogs;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import com.priredor.grrapp.R;

/**
 * Helper class to manage notification channels, and create notifications.
 */
public class NotificationHelper extends ContextWrapper {

    /**
     * Set only on Android O and later; on older versions it stays null.
     */
    public NotificationManager notificationManager;

    /**
     * Creating a channel whose id already exists does not add a second one, so building several
     * helpers is harmless.
     */
    public NotificationHelper(Context base) {
        super(base);
        // Notification channels exist only from API 26 (O).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // create android channel
            NotificationChannel androidChannel = new NotificationChannel("com.example.teamapp.ANDROID",
                    "TEAM APP CHANNEL",
                    NotificationManager.IMPORTANCE_HIGH);
            // Sets whether notifications posted to this channel should display notification lights
            androidChannel.enableLights(true);
            // Sets whether notification posted to this channel should vibrate.
            androidChannel.enableVibration(true);
            // Sets the notification light color for notifications posted to this channel
            androidChannel.setLightColor(Color.BLUE);
            // Sets whether notifications posted to this channel appear on the lockscreen or not
            androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.createNotificationChannel(androidChannel);
        }
    }

    /**
     * Returns null only when building throws. Below O the returned builder has no title, text or
     * icon set.
     */
    public Notification.Builder buildNotification(String title, String text, Bitmap bitmap) {
        try {
            boolean hasBitmap = bitmap != null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (hasBitmap) {
                    // setStyle keeps only the last style, so when a bitmap is given the picture
                    // style replaces the big-text style.
                    return new Notification.Builder(getApplicationContext(), "com.example.teamapp.ANDROID")
                            .setContentTitle(title)
                            .setStyle(new Notification.BigTextStyle().bigText(text))
                            .setContentText(text)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setLargeIcon(bitmap)
                            .setStyle(new Notification.BigPictureStyle().bigPicture(bitmap));
                }
                else {
                    return new Notification.Builder(getApplicationContext(), "com.example.teamapp.ANDROID")
                            .setContentTitle(title)
                            .setStyle(new Notification.BigTextStyle().bigText(text))
                            .setContentText(text)
                            .setSmallIcon(R.mipmap.ic_launcher);
                }
            } else {
                // The channel constructor exists only from O, so older versions use the plain one.
                return new Notification.Builder(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
