/*
 * Cancels any toast left by other listeners and returns from the About screen to Home.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.priredor.grrapp.AboutActivity;
import com.priredor.grrapp.HomeActivity;

/**
 * Cancels any shown toast and returns the user to the Home activity.
 *
 */
public final class ReturnHomeClickListener implements View.OnClickListener {

    public final AboutActivity activity;

    public ReturnHomeClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppState.toast != null) {
            AppState.toast.cancel();
        }

        Intent homeIntent = new Intent(activity.getApplicationContext(), HomeActivity.class);
        // With CLEAR_TOP, an existing Home instance lower in the task is brought back and the
        // About screen above it is closed.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(homeIntent);
    }
}
