package app.ui.listeners;

import com.priredor.grrapp.HomeActivity;

/**
 * Runnable that resets the flag indicating the back button
 * has been pressed once.
 *
 */
public final class ResetFlagRunnable implements Runnable {

    public final HomeActivity activity;

    public ResetFlagRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * After this runs, the next back press counts as a first press again.
     */
    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
