/*
 * Answers the retry dialog shown by UploadResultCallback. Cancel reports false to the caller's
 * callback. Confirm restarts uploadCheckData with the same context and callback, so retries can
 * repeat until an upload succeeds or the user cancels.
 */
package e.h.x.h.diagnose;

import app.util5.DialogHelper;

public class ReuploadCallback implements DialogHelper.AlertCallback {
    public final UploadResultCallback uploadResultCallback;

    public ReuploadCallback(UploadResultCallback callback) {
        this.uploadResultCallback = callback;
    }

    @Override
    public void onCancel() {
        uploadResultCallback.resultCallback.onResult(false);
    }

    @Override
    public void onConfirm() {
        uploadResultCallback.healthManager.uploadCheckData(
                uploadResultCallback.context,
                uploadResultCallback.resultCallback);
    }
}
