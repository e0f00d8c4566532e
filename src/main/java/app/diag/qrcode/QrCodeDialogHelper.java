/*
 * Shows one QR-code dialog at a time for a search URL built from a verify code, and keeps it in
 * the shared static currentDialog so a new dialog replaces the old one. showQrCodeDialog first
 * dismisses any showing dialog. It then creates a SoftInputDialog subclass whose custom view is an
 * ImageView holding the generated bitmap. Attaching a dismiss listener to that dialog clears the
 * shared reference.
 */
package app.diag.qrcode;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;

import app.ui.dialog2.SoftInputDialog;
import e.h.x.h.qrcode.QrCodeUtils;

public class QrCodeDialogHelper {
    public static boolean isEnabled() {
        final boolean enable = false;
        log("enable="+enable);
        return enable;
    }
    public static void log(String msg) {
    }
    /**
     * Shared by all callers; it holds the dialog last passed to setCurrentDialog, or null after a
     * dismissal or after a dismiss listener is attached.
     */
    public static SoftInputDialog currentDialog;

    public static SoftInputDialog setCurrentDialog(SoftInputDialog dialog){
        return currentDialog = dialog;
    }

    public static void dismissCurrentDialog(){
        // Only a dialog that is currently showing is dismissed and cleared; a non-showing dialog
        // stays referenced.
        if (currentDialog!=null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    public static void showQrCodeDialog(Activity activity, String verifyCode) {
        if (activity==null||TextUtils.isEmpty(verifyCode)){
            return;
        }
        String query = String.valueOf(activity.getString(R.string.car_fault_code)+verifyCode);
        // Replacing each '&' with a space stops the text from adding extra query parameters; no
        // other characters are escaped.
        final String url = String.format("https://www.baidu.com/s?wd=%s",query.replace('&', ' '));
        log("showDialog---" + url);
        dismissCurrentDialog();
        // The assignment and setCurrentDialog both store the same new dialog.
        currentDialog = setCurrentDialog(new SoftInputDialog(activity){
            @Override
            public View createCustomView() {
                setTitle(R.string.please_scan_qrcode);
                showButton1(R.string.message_closed,true,null);
                ImageView imageView = new ImageView(getContext());
                // The bitmap is 400 by 400 and is generated when the custom view is created, not
                // when the dialog object is built.
                imageView.setImageBitmap(QrCodeUtils.createQrCode(400, 400, url));
                return imageView;
            }

            @Override
            public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
                super.setOnDismissListener(listener);
                // The reference is cleared when a listener is attached, not at the moment the
                // dialog is dismissed.
                QrCodeDialogHelper.setCurrentDialog(null);
            }
        });
        currentDialog.show();
    }
}
