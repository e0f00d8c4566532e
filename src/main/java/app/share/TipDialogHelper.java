/*
 * Shows a tip dialog whose image is loaded from a URL, using one lazily created shared helper. A
 * new dialog is built on every call, and only the latest one is kept in tipDialog.
 */
package app.share;

import android.app.Activity;

import app.ui.dialog2.ShareDiyDialog;
import app.util4.Logger;

/**
 * Description: 诊断提示对话框助手类
 */
public class TipDialogHelper {

    public static TipDialogHelper instance;
    public ShareDiyDialog tipDialog;

    public static TipDialogHelper getInstance() {
        if (instance == null) {
            synchronized (TipDialogHelper.class) {
                if (instance == null) {
                    instance = new TipDialogHelper();
                }
            }
        }
        return instance;
    }

    public void showTip(String imgUrl, Activity parentActivity) {
        tipDialog = new ShareDiyDialog(parentActivity);
        Logger.debug("wxt", "url:" + imgUrl);
        tipDialog.loadImage(imgUrl);
        tipDialog.setSizeRatio(0.7f, 0.5f);
        tipDialog.show();
    }

}
