/*
 * Forwards a tap on the on-screen back button to the Home activity's own back handling, so both
 * paths behave the same.
 */
package app.ui.listeners;

import android.view.View;

import com.priredor.grrapp.HomeActivity;

/**
 * Listens to click events on the back button.
 *
 */
public final class BackClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public BackClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
