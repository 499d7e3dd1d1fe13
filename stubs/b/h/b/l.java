package b.h.b;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Stand-in for AndroidX's NotificationCompat.Builder (served only as an AAR), under the
 * shortened names MyFirebaseMessagingService calls: hands on to the platform's
 * Notification.Builder; s is the notification whose small icon a() builds with.
 */
public class l {

    private final Notification.Builder builder;
    public final Notification s = new Notification();

    public l(Context context, String channelId) {
        builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
    }

    public l g(int argb, int onMs, int offMs) {
        builder.setLights(argb, onMs, offMs);
        return this;
    }

    public l e(int priority) {
        builder.setPriority(priority);
        return this;
    }

    public l d(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public l c(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public l f(Bitmap icon) {
        builder.setLargeIcon(icon);
        return this;
    }

    public l h(j_2 style) {
        builder.setStyle(new Notification.BigPictureStyle().bigPicture(style.b_4));
        return this;
    }

    public Notification a() {
        return builder.setSmallIcon(s.icon).build();
    }
}
