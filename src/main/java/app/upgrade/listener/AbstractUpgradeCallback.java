/*
 * Lets listeners implement only the events they need: every download and install event defaults to
 * doing nothing. onInstallFinished stays abstract, and onUpgradeSelected adds a second required
 * hook.
 */
package app.upgrade.listener;

public abstract class AbstractUpgradeCallback implements UpgradeCallback {
    @Override
    public void onDownloadStart(String id) {
    }

    @Override
    public void onDownloadProgress(String id, int position) {

    }

    @Override
    public void onInstallStart(String id) {
    }

    @Override
    public void onInstallProgress(String id, int position) {

    }

    @Override
    public abstract void onInstallFinished(String id, int position) ;


    @Override
    public void onDownloadFinished(String id, int position) {
    }

    public abstract void onUpgradeSelected();
}
