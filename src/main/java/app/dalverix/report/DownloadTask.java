/*
 * A NetworkErrorHandler bound to a context. It starts a request code through requestAction and
 * holds a DownloadProgressListener. Its doInBackground and onSuccess overrides pass straight to
 * the superclass, so the request work and result handling are entirely NetworkErrorHandler's.
 */
package app.dalverix.report;

import android.content.Context;

import app.download.exception.RequestException;
import app.userinfo.NetworkErrorHandler;

public class DownloadTask extends NetworkErrorHandler {
    public DownloadProgressListener listener;

    public void setListener(DownloadProgressListener dpl) {
        listener = dpl;
    }

    public DownloadTask(Context context) {
        super(context);
    }

    /** Sends the request without the dialog (the one-argument form of NetworkErrorHandler). */
    public void sendRequest(int what) {
        requestAction(what);
    }

    @Override
    public Object doInBackground(int i) throws RequestException {
        return super.doInBackground(i);
    }

    @Override
    public void onSuccess(int i, Object obj) {
        super.onSuccess(i, obj);
    }
}
