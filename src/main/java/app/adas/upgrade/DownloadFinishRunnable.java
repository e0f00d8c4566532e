/*
 * Runs after the download-finished event and ends the flow by passing the listener's stored
 * serial, language, flag, mask and callback to handleProductResult with ERROR_FAILURE and the
 * message download finish.
 */
package app.adas.upgrade;

/**
 * 下载完成后延时执行的下载完成代码
 */
public class DownloadFinishRunnable implements Runnable {
    /**
     * 对应 DownloadListener2
     */
    public final DownloadListener2 listener;

    public DownloadFinishRunnable(DownloadListener2 DownloadListener2) {
        this.listener = DownloadListener2;
    }

    @Override
    public void run() {
        listener.manager.handleProductResult(listener.serialNo, listener.languageCode, listener.autoDownload, listener.funType, AdasProductManager.ERROR_FAILURE, "download finish", listener.callback);
    }
}
