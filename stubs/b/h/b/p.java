package b.h.b;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Stand-in for AndroidX's NotificationManagerCompat (served only as an AAR): hands on to the
 * platform's NotificationManager.
 */
public class p {

    private final NotificationManager manager;

    public p(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void a(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
