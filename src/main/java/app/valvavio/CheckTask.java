package app.valvavio;

import android.os.AsyncTask;

public class CheckTask extends AsyncTask<Object, Integer, Object> {
    public final OPSecurityManager.StatusCallback callback;

    public CheckTask(OPSecurityManager.StatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    public Object doInBackground(Object... arg) {
        return new OnlineChecker(callback).checkLicense();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @Override
    public void onCancelled(Object o) {
        super.onCancelled(o);
    }

    @Override
    public void onPostExecute(Object result) {
        Integer.parseInt(String.valueOf(result));
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
