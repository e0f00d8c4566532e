/*
 * Registered by downloadAndShow, this listener keeps the serial, language, auto-download flag,
 * mask and callback until event 10066325 arrives, then hands them to DownloadFinishRunnable.
 */
package app.adas.upgrade;

import android.os.Handler;

import app.util4.EventListener;

/**
 * 收到下载完成事件后延时执行下载完成代码
 */
public class DownloadListener2 implements EventListener {
    /**
     * 对应 AdasProductManager
     */
    public final AdasProductManager manager;
    /**
     * 设备SN
     */
    public final String serialNo;
    /**
     * 语言代码
     */
    public final String languageCode;
    /**
     * 是否自动下载
     */
    public final int autoDownload;
    /**
     * 功能类型
     */
    public final int funType;
    /**
     * 弹出框选择回调
     */
    public final AdasProductManager.ProductListCallback callback;

    public DownloadListener2(AdasProductManager manager, String deviceSn, String languageCode, int autoDownload, int funType, AdasProductManager.ProductListCallback callback) {
        this.manager = manager;
        this.serialNo = deviceSn;
        this.languageCode = languageCode;
        this.autoDownload = autoDownload;
        this.funType = funType;
        this.callback = callback;
    }

    @Override
    public void onEvent(Object sender, int what, Object... extraInfo) {
        if (what == 10066325) {
            // Other event ids are ignored. The 400 ms delay is posted through a Handler bound to
            // the calling thread's Looper, so this must run on a thread that has one.
            new Handler().postDelayed(new DownloadFinishRunnable(this), 400);
        }
    }
}
