/*
 * Runs on the download handler once a response has been handled: it reports the saved file path or
 * an empty string based on the manager's downloadSuccess flag, sets the dialog state text, then
 * dismisses the dialog.
 */
package app.condition.db;

import com.renvenix.x431.diag.R;

public class CompletionRunnable implements Runnable {
    public final FileDownloadCallback owner;

    public CompletionRunnable(FileDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.manager.downloadSuccess) {
            owner.manager.progressDialog.setStateText(R.string.down_state_2);
            owner.callback.onDownloaded(owner.manager.localFilePath);
        } else {
            owner.manager.progressDialog.setStateText(R.string.down_state_3);
            owner.callback.onDownloaded("");
        }
        owner.manager.progressDialog.dismiss();
    }
}
