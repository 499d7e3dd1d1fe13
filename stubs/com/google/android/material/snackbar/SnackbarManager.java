package com.google.android.material.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for Material Components' SnackbarManager, with the members that HomeActivity calls:
 * one snackbar (currentSnackbar) is on screen and one (nextSnackbar) waits; each is dismissed when
 * its duration ends, and then the waiting one shows. lock guards them and handler runs the
 * timeouts on the main thread.
 */
public class SnackbarManager {

    /** A snackbar as the manager drives it. */
    public interface Callback {
        void show();

        void dismiss(int event);
    }

    /** A snackbar's record: its callback and its duration. */
    public static class SnackbarRecord {
        /**
         * A direct reference here; Material's record keeps the callback in a WeakReference, which
         * can clear.
         */
        public final Callback callback;
        public int duration;

        public SnackbarRecord(int duration, Callback callback) {
            this.callback = callback;
            this.duration = duration;
        }
    }

    /** Dismiss event of a snackbar whose duration ended. */
    public static final int DISMISS_EVENT_TIMEOUT = 2;

    /** Dismiss event of a snackbar that the next one replaces. */
    public static final int DISMISS_EVENT_CONSECUTIVE = 4;

    private static SnackbarManager instance;

    public final Object lock = new Object();
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        synchronized (this.lock) {
            if (message.obj == this.currentSnackbar || message.obj == this.nextSnackbar) {
                cancelSnackbarLocked((SnackbarRecord) message.obj, DISMISS_EVENT_TIMEOUT);
            }
        }
        return true;
    });
    public SnackbarRecord currentSnackbar;
    public SnackbarRecord nextSnackbar;

    public static synchronized SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    public boolean isCurrentSnackbarLocked(Callback callback) {
        return currentSnackbar != null && currentSnackbar.callback == callback;
    }

    public boolean isNextSnackbarLocked(Callback callback) {
        return nextSnackbar != null && nextSnackbar.callback == callback;
    }

    /** Dismisses the record's snackbar; false when it has none. */
    public boolean cancelSnackbarLocked(SnackbarRecord record, int event) {
        if (record.callback == null) {
            return false;
        }
        handler.removeCallbacksAndMessages(record);
        record.callback.dismiss(event);
        return true;
    }

    /** (Re)starts the record's duration: a long snackbar stays 2750 ms. */
    public void scheduleTimeoutLocked(SnackbarRecord record) {
        handler.removeCallbacksAndMessages(record);
        // Any duration of 0 or less waits 2750 ms here; Material waits 1500 ms for LENGTH_SHORT
        // and sets no timeout for LENGTH_INDEFINITE.
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), record.duration > 0 ? record.duration : 2750);
    }

    /** Shows the waiting snackbar, if any. */
    public void showNextSnackbarLocked() {
        if (nextSnackbar != null) {
            currentSnackbar = nextSnackbar;
            nextSnackbar = null;
            currentSnackbar.callback.show();
        }
    }

    public void onShown(Callback callback) {
        synchronized (lock) {
            if (isCurrentSnackbarLocked(callback)) {
                scheduleTimeoutLocked(currentSnackbar);
            }
        }
    }

    public void onDismissed(Callback callback) {
        synchronized (lock) {
            if (isCurrentSnackbarLocked(callback)) {
                currentSnackbar = null;
                showNextSnackbarLocked();
            }
        }
    }
}
