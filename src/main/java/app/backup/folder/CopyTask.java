/*
 * Runs a backup off the main thread in two passes over the activity's checkedFiles. The first pass
 * sums the sizes of all selected entries; the second copies each one into the tree URI, passing
 * that total so MatcoHelper can report percentages through activity.callback. The dialog is driven
 * only through handler codes: 6 show, 3 copying, 2 current item, 4 progress and 5 done. A cancel,
 * a -1 size or a true result from a copy call ends the run through onFinish, which posts message
 * 7.
 */
package app.backup.folder;

import android.support.v4.provider.DocumentFile;

import app.config.MatcoHelper;

import java.io.File;
import java.util.Iterator;

public final class CopyTask implements Runnable {

    public final BackupConfirmListener confirmListener;

    public CopyTask(BackupConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        BackupFolderActivity activity = confirmListener.activity;
        long batchTotalSize = 0;
        Iterator<String> fileKeys = activity.checkedFiles.keySet().iterator();
        // The bar is reset before sizing so a bar left at 100 by the previous run does not stop
        // cancelListener from flagging a cancel.
        activity.progressDialog.getProgressBar().setProgress(0);
        activity.progressDialog.getActiveDownloadProgress().setText(0 + "%");
        activity.handler.sendEmptyMessage(6);
        while (fileKeys.hasNext()) {
            // Cancel is checked before each entry is sized; a cancel during sizing ends the loop
            // and then, through the check below, the whole run.
            if (activity.cancelled) {
                activity.callback.onFinish();
                break;
            }
            String key = fileKeys.next();
            File file = new File(activity.checkedFiles.get(key));
            long fileSize;
            if (file.isDirectory()) {
                fileSize = MatcoHelper.getDirectorySize(file);
                // The size helpers return -1 as a failure value, and the run stops before any
                // copying starts.
                if (fileSize == -1) {
                    activity.callback.onFinish();
                    return;
                }
            } else {
                fileSize = MatcoHelper.getFileSize(file);
                if (fileSize == -1) {
                    activity.callback.onFinish();
                    return;
                }
            }
            batchTotalSize = batchTotalSize + fileSize;
        }
        // Checked again because cancel may arrive while the last entry is being sized.
        if (activity.cancelled) {
            activity.callback.onFinish();
            return;
        }
        activity.handler.sendEmptyMessage(3);
        activity.handler.obtainMessage(4, 0, 0).sendToTarget();

        Iterator<String> keys = activity.checkedFiles.keySet().iterator();
        int count = 0;
        while (keys.hasNext()) {
            if (activity.cancelled) {
                activity.callback.onFinish();
                return;
            }
            String key = keys.next();
            count++;
            File file = new File(activity.checkedFiles.get(key));
            boolean end = false;
            // count is 1-based, so the third of four entries reports 3 and 4.
            activity.handler.obtainMessage(2, count, activity.checkedFiles.size(), activity.checkedFiles.get(key)).sendToTarget();
            if (file.isDirectory()) {
                end = MatcoHelper.copyDirToTree(DocumentFile.fromTreeUri(activity, confirmListener.uri), activity.checkedFiles.get(key), activity.targetPath, batchTotalSize, activity.callback, activity,
                        key);
            } else {
                end = MatcoHelper.copyFileToTree(activity, confirmListener.uri, activity.checkedFiles.get(key), activity.targetPath, batchTotalSize, activity.callback);
            }
            // A true result from either copy helper ends the run as discontinued, and the
            // remaining entries are not copied.
            if (end) {
                activity.callback.onFinish();
                return;
            }
        }
        // The bar is forced to 100 once every entry is copied, so closing the dialog afterwards is
        // not treated as a cancel.
        activity.handler.obtainMessage(4, 100, 0).sendToTarget();
        activity.handler.sendEmptyMessage(5);
    }
}
