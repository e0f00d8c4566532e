/*
 * Upload callback that ignores the result. It holds the dialog that started the upload but never
 * reads it.
 */
package app.diagnose.data;

import diag.upload.UploadCallback;

public class NoOpCallback implements UploadCallback {

    public final ScanResultTask task;

    public NoOpCallback(ScanResultTask task) {
        this.task = task;
    }

    @Override
    public void onResult(boolean success, String msg) {

    }
}
