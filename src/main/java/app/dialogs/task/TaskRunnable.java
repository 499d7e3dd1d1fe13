/*
 * Runs a task's doInBackground on a pool thread, then hands the result to onPostExecute, or any
 * Exception to onError, on the main thread through the shared handler.
 */
package app.dialogs.task;

public final class TaskRunnable implements Runnable {
    public final AsyncTask task;
    /**
     * AsyncTask.execute passes null here.
     */
    public final Object input;

    @Override
    public final void run() {
        try {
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
