package app.dialogs.task;

import java.util.Objects;

public final class TaskRunnable implements Runnable {
    public final AsyncTask task;
    public final Object input;

    @Override
    public final void run() {
        final AsyncTask task = this.task;
        final Object input = this.input;
        Objects.requireNonNull(task);
        try {
            // Runs on a pool thread, and the outcome is posted to the main thread. Only Exception
            // is caught, so an Error reaches neither callback.
            final Object result = task.doInBackground(input);
            TaskExecutor.INSTANCE.mainHandler.post(() -> task.onPostExecute(result));
        } catch (Exception e) {
            e.printStackTrace();
            TaskExecutor.INSTANCE.mainHandler.post(() -> task.onError(e));
        }
    }

    public TaskRunnable(AsyncTask task, Object input) {
        this.task = task;
        this.input = input;
    }
}
