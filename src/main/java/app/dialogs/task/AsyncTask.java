package app.dialogs.task;

public abstract class AsyncTask<INPUT, PROGRESS, OUTPUT> {

    public abstract void onPreExecute();

    public abstract OUTPUT doInBackground(INPUT input);

    public abstract void onPostExecute(OUTPUT output);

    public abstract void onError(Exception e);

    // Runs onPreExecute on the calling thread, then doInBackground on the shared pool
    public AsyncTask<INPUT, PROGRESS, OUTPUT> execute() {
        onPreExecute();
        // doInBackground always receives null input here. Returns this so calls can be chained.
        TaskExecutor.INSTANCE.executor.execute(new TaskRunnable(this, null));
        return this;
    }
}
