package app.base.concurrent.task.async;

public abstract class BackgroundTask<Params, Progress, Result> {
    public abstract Result doInBackground(Params... params);

    public void onPostExecute(Result result) {
    }
}
