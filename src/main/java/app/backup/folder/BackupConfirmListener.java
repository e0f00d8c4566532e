/*
 * Handles the OK press on the backup warning dialog. It resets MatcoHelper's copied-byte counter
 * and creates the activity's progress dialog once, wiring its cancel to the activity's cancel
 * listener. It then starts a CopyTask on a new thread for the tree URI chosen as the backup
 * target.
 */
package app.backup.folder;

import android.net.Uri;
import android.view.View;

import app.config.MatcoHelper;
import app.home.item.CopyProgressDialog;

public class BackupConfirmListener implements View.OnClickListener {

    public final BackupFolderActivity activity;
    public final Uri uri;

    public BackupConfirmListener(BackupFolderActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onClick(View v) {
        // Zeroed before each run so the byte count for percentages starts fresh rather than adding
        // to the previous backup.
        MatcoHelper.setCopiedBytes(0L);
        if (activity.progressDialog == null) {
            activity.progressDialog = new CopyProgressDialog(activity);
            activity.progressDialog.setOnCancelListener(activity.cancelListener);
        }
        new Thread(new CopyTask(this)).start();

    }

}
