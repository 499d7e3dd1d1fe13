/*
 * A FrameLayout: children get no behaviours.
 */
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for AndroidX's CoordinatorLayout (served only as an AAR): a plain layout, which the
 * welcome snackbar would attach to.
 */
public class CoordinatorLayout extends FrameLayout {

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
