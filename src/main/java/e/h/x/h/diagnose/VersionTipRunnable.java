/*
 * Runs on the handler's thread when the server version is newer and asks the user whether to
 * update. The message fills the health_diagnose_version_tip string with the brand's display name,
 * the locally recorded version and the V-prefixed server version, in that order.
 * VersionTipCallback turns the answer into a listener event.
 */
package e.h.x.h.diagnose;

import com.renvenix.x431.diag.R;

import app.util5.DialogHelper;
import app.brandlist.AreaConstants;

public class VersionTipRunnable implements Runnable {
    public final DensoVersionCheckTask versionTask;
    public final String currentVersion;
    public final String latestVersion;

    public VersionTipRunnable(DensoVersionCheckTask task, String current, String latest) {
        this.versionTask = task;
        this.currentVersion = current;
        this.latestVersion = latest;
    }

    @Override
    public void run() {
        DialogHelper dialog = new DialogHelper(versionTask.context);
        AreaConstants areaConstants = AreaConstants.getInstance(versionTask.context);
        // Looks up the display name with the raw brand package id, while the version query used
        // the converted soft name.
        String brandName = areaConstants.getBrandName(versionTask.context, versionTask.brand);

        String message = versionTask.context.getString(
                R.string.health_diagnose_version_tip,
                brandName,
                currentVersion,
                latestVersion
        );

        dialog.showConfirmDialog(message, new VersionTipCallback(this));
    }
}
