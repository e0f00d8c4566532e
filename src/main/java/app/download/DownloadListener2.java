/*
 * Contract for a background job: work off the main thread, then report success or failure.
 */
package app.download;

import app.download.exception.RequestException;

public interface DownloadListener2 {

    public Object doInBackground(int requestCode) throws RequestException;

    public void onSuccess(int requestCode, Object result);

    public void onFailure(int requestCode, int state, Object result);

}
