/*
 * Runs on the download handler when the HTTP call itself fails: it marks the dialog as failed,
 * reports an empty path and dismisses the dialog.
 */
package app.condition.db;

import com.renvenix.x431.diag.R;

public class FailureRunnable implements Runnable{
    public final FileDownloadCallback owner;

    public FailureRunnable(FileDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.manager.progressDialog.setStateText(R.string.down_state_3);
        owner.callback.onDownloaded("");
        owner.manager.progressDialog.dismiss();
    }
}
