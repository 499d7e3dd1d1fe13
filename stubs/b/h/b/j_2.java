package b.h.b;

import android.graphics.Bitmap;

/**
 * Stand-in for AndroidX's NotificationCompat.BigPictureStyle (served only as an AAR): its
 * picture b_4, which l.h(style) hands to the platform's style.
 */
public class j_2 {

    public Bitmap b_4;
}
