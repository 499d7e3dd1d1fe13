/*
 * Builder forwards each call to a platform Notification.Builder, and build() takes the small icon
 * from mNotification.icon.
 */
package androidx.core.app;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Stand-in for AndroidX Core's NotificationCompat (served only as an AAR): its Builder hands on to
 * the platform's Notification.Builder; mNotification is the notification whose small icon build()
 * uses. BigPictureStyle holds the picture that setStyle hands to the platform's style.
 */
public class NotificationCompat {

    public static class Builder {

        private final Notification.Builder builder;
        public final Notification mNotification = new Notification();

        public Builder(Context context, String channelId) {
            // Below API 26 the channel id is dropped, as AndroidX does.
            builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        }

        public Builder setLights(int argb, int onMs, int offMs) {
            builder.setLights(argb, onMs, offMs);
            return this;
        }

        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setStyle(BigPictureStyle style) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(style.mPicture));
            return this;
        }

        public Notification build() {
            return builder.setSmallIcon(mNotification.icon).build();
        }
    }

    public static class BigPictureStyle {

        public Bitmap mPicture;
    }
}
