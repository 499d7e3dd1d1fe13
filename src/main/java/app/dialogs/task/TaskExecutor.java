package app.dialogs.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background thread pool and main-thread handler used by {@link AsyncTask}.
 */
public class TaskExecutor {
    public final static TaskExecutor INSTANCE = new TaskExecutor();
    /**
     * At most four tasks run at once; any further tasks wait in the pool's queue.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(4);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
}
