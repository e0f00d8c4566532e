/*
 * Callbacks for download progress against file size, ready files and status changes.
 */
package app.dalverix.report;

import app.net.BaseBean;

public interface DownloadProgressListener {

    void onProgress(int progress, int fileSize);

    void onFileReady(BaseBean baseBean, int index);

    void onStatusChanged(int status, int fileCount);
}
