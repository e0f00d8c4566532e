/*
 * Shows a dialog with a QR code image generated from a string, or a failure state when the string
 * is empty. One shared helper creates a new dialog on each call and keeps only the latest one.
 */
package app.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import app.ui.dialog2.ShareQrCodeDialog;
import app.util4.Logger;
import app.util5.AppUtils;

/**
 * Description: 二维码弹框助手类
 */
public class QrCodeDialogHelper {

    public static QrCodeDialogHelper instance;
    public ShareQrCodeDialog dialog;
    public Bitmap qrBitmap;

    public static QrCodeDialogHelper getInstance() {
        if (instance == null) {
            synchronized (QrCodeDialogHelper.class) {
                if (instance == null) {
                    instance = new QrCodeDialogHelper();
                }
            }
        }
        return instance;
    }

    public void showQrCode(String qrCode, Activity parentActivity) {
        dialog = new ShareQrCodeDialog(parentActivity);
        Logger.debug("wxt", "url:" + qrCode);
        // Null or empty input shows the failure result with no image.
        if (TextUtils.isEmpty(qrCode)) {
            dialog.showResult(false);
        } else {
            dialog.showResult(true);
            try {
                // The image is generated at 300 by 300 and kept in qrBitmap until the next call
                // replaces it. If generation throws, the exception is logged and the dialog still
                // opens in its success state, but without an image.
                qrBitmap = AppUtils.createQrBitmap(qrCode, 300,300);
                dialog.setQrDrawable(new BitmapDrawable(parentActivity.getResources(), qrBitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog.show();
    }

}
