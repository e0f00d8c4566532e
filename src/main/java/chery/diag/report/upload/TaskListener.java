/*
 * Callbacks that report, per DownloadPacket, integer progress, a boolean result, completion and
 * cancellation.
 */
package chery.diag.report.upload;

import app.diag.dms.model.DownloadPacket;

public interface TaskListener {
    public void onTaskFinished(DownloadPacket downloadPacket);

    public void onTaskProgress(DownloadPacket downloadPacket, int progress);

    public void onTaskResult(DownloadPacket downloadPacket, boolean result);

    public void onTaskCancelled(DownloadPacket downloadPacket);
}
