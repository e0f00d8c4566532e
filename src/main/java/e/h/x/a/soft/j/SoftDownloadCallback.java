package e.h.x.a.soft.j;

import app.upgrade.listener.AbstractUpgradeCallback;

/**
 * Upgrade events of one soft package, told as started / progress / download and install results.
 * Cancel and stop come from the caller; the hooks do nothing unless overridden.
 */
public abstract class SoftDownloadCallback extends AbstractUpgradeCallback {

    public void onStarted(String softId) {
    }

    public void onProgress(String softId, int progress) {
    }

    public void onCancelled(String softId) {
    }

    public void onStopped(String softId, int version) {
    }

    public abstract void onDownloadResult(String id, int result);

    public void onInstallResult(String id, int result) {
    }

    @Override
    public void onDownloadStart(String id) {
        onStarted(id);
    }

    @Override
    public void onDownloadProgress(String id, int position) {
        onProgress(id, position);
    }

    @Override
    public void onDownloadFinished(String id, int position) {
        onDownloadResult(id, position);
    }

    @Override
    public void onInstallFinished(String id, int position) {
        onInstallResult(id, position);
    }
}
