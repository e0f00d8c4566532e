/*
 * Dialog callback that either repeats a battery report upload with the context, JSON and listener
 * held by an UploadCallback, or on cancel reports event -1 with the stored response.
 */
package app.norledor.autodiag;

import app.util5.DialogHelper;

public class RetryCallback implements DialogHelper.AlertCallback {
    public final UploadCallback uploadCallback;
    public final Object response;

    public RetryCallback(UploadCallback uploadCallback, Object response) {
        this.uploadCallback = uploadCallback;
        this.response = response;
    }

    @Override
    public void onCancel() {
        uploadCallback.listener.onEvent(-1, response);
    }

    @Override
    public void onConfirm() {
        UploadCallback cb = uploadCallback;
        BatteryReport.uploadReport(cb.context, cb.reportJson, cb.listener);
    }
}
