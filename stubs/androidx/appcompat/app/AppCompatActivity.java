/*
 * Passes the toolbar to the platform's setActionBar.
 */
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

/**
 * Stand-in for AndroidX AppCompat's AppCompatActivity (served only as an AAR): the platform's
 * Activity, whose action bar the toolbar becomes.
 */
public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
