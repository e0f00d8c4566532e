/*
 * Receives download and install events keyed by a string id: start, progress and finished for each
 * phase.
 */
package app.upgrade.listener;

public interface UpgradeCallback {
    void onDownloadStart(String id);

    void onDownloadProgress(String id, int position);

    void onInstallStart(String id);

    void onInstallProgress(String id, int position);

    public void onInstallFinished(String id, int position);

    void onDownloadFinished(String id, int position);
}
