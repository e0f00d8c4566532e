/*
 * Adapts the not-supported dialog to the upload chain: whatever progress arrives, it reports false
 * to the callback held by the ReportUploadCallback.
 */
package e.h.x.h.diagnose;

import app.can.host.ProgressCallback;

public class ErrorCallback implements ProgressCallback {
    public final FeedbackResultCallback feedbackResultCallback;

    public ErrorCallback(FeedbackResultCallback callback) {
        this.feedbackResultCallback = callback;
    }

    @Override
    public void onProgress(int progress) {
        feedbackResultCallback.reportUploadCallback.resultCallback.onResult(false);
    }
}
