/*
 * Dialog button listener that sends the same fixed reply as the VIN dialog's cancel, then sets the
 * dialog's private showing flag through reflection so the dialog can close.
 */
package app.diagnose.data;

import android.content.DialogInterface;

import java.lang.reflect.Field;

/**
 * 发送自定义命令回调
 */
public class ZeroConfirmListener implements DialogInterface.OnClickListener {

    public final DiagnoseMenuListener menuListener;

    public final String code;
    public final String command;

    public ZeroConfirmListener(DiagnoseMenuListener menuListener, String code, String command) {
        this.menuListener = menuListener;
        this.code = code;
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The reply is "0", or "00" when the prefix flag is set, and code "220" replaces
            // either with "-1". A null code throws inside the try, so the exception is printed and
            // nothing is sent.
            String content = "0";
            if (menuListener.usePrefix) {
                content += "0";
            }
            if (code.equals("220")) {
                content = "-1";
            }
            menuListener.business.startDiagnose(command, content, 3);
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为true，关闭对话框
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
