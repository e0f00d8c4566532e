/*
 * Answers the update dialog from VersionTipRunnable by posting back to the manager's handler:
 * confirm posts SuccessRunnable (event 0), and cancel posts FailureRunnable (event -1).
 */
package e.h.x.h.diagnose;

import app.util5.DialogHelper;

public class VersionTipCallback implements DialogHelper.AlertCallback {
    public final VersionTipRunnable tipRunnable;

    public VersionTipCallback(VersionTipRunnable tipRunnable) {
        this.tipRunnable = tipRunnable;
    }

    @Override
    public void onCancel() {
        tipRunnable.versionTask.healthManager.handler.post(new FailureRunnable(this));
    }

    @Override
    public void onConfirm() {
        tipRunnable.versionTask.healthManager.handler.post(new SuccessRunnable(this));
    }
}
