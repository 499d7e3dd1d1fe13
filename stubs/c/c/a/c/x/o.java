package c.c.a.c.x;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for Material Components' snackbar manager, under the shortened names HomeActivity
 * calls: one snackbar (d) is on screen and one (e) waits; each is dismissed when its duration
 * ends, and then the waiting one shows. b is the lock and c the main-thread handler of the
 * timeouts.
 */
public class o {

    /** A snackbar as the manager drives it. */
    public interface Callback {
        void show();

        void dismiss(int event);
    }

    /** A snackbar's record: its callback a and its duration b. */
    public static class c_2 {
        public final Callback a;
        public int b;

        public c_2(int duration, Callback callback) {
            a = callback;
            b = duration;
        }
    }

    /** Dismiss event of a snackbar whose duration ended. */
    public static final int TIMEOUT = 2;

    private static o instance;

    public final Object b = new Object();
    public final Handler c = new Handler(Looper.getMainLooper(), message -> {
        synchronized (this.b) {
            if (message.obj == this.d || message.obj == this.e) {
                a((c_2) message.obj, TIMEOUT);
            }
        }
        return true;
    });
    public c_2 d;
    public c_2 e;

    public static synchronized o b() {
        if (instance == null) {
            instance = new o();
        }
        return instance;
    }

    public boolean c(Callback callback) {
        return d != null && d.a == callback;
    }

    public boolean d(Callback callback) {
        return e != null && e.a == callback;
    }

    /** Dismisses the record's snackbar; false when it has none. */
    public boolean a(c_2 record, int event) {
        if (record.a == null) {
            return false;
        }
        c.removeCallbacksAndMessages(record);
        record.a.dismiss(event);
        return true;
    }

    /** (Re)starts the record's duration: a long snackbar stays 2750 ms. */
    public void g(c_2 record) {
        c.removeCallbacksAndMessages(record);
        c.sendMessageDelayed(Message.obtain(c, 0, record), record.b > 0 ? record.b : 2750);
    }

    /** Shows the waiting snackbar, if any. */
    public void h() {
        if (e != null) {
            d = e;
            e = null;
            d.a.show();
        }
    }

    public void shown(Callback callback) {
        synchronized (b) {
            if (c(callback)) {
                g(d);
            }
        }
    }

    public void dismissed(Callback callback) {
        synchronized (b) {
            if (c(callback)) {
                d = null;
                h();
            }
        }
    }
}
