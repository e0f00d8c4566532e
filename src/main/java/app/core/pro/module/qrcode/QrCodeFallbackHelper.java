package app.core.pro.module.qrcode;

import android.app.Activity;

import app.share.QrCodeDialogHelper;

/** The fault help as a QR code of the request text, where the search QR dialog is off. */
public class QrCodeFallbackHelper {

    public static void show(Activity activity, String request) {
        QrCodeDialogHelper.getInstance().showQrCode(request, activity);
    }
}
