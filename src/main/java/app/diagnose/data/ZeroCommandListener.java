/*
 * Dialog button listener that answers the held diagnose command with "0" in mode 3. It then sets
 * the dialog's private showing flag through reflection so the click can close the dialog.
 */
package app.diagnose.data;

import android.content.DialogInterface;

import java.lang.reflect.Field;

/**
 * 发送自定义命令回调
 */
public class ZeroCommandListener implements DialogInterface.OnClickListener {

    public final DiagnoseMenuListener menuListener;

    public final String command;

    public ZeroCommandListener(DiagnoseMenuListener menuListener, String command) {
        this.menuListener = menuListener;
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            menuListener.business.startDiagnose(command, "0", 3);
            // The command is sent before the field lookup, so the reply still goes out if the
            // reflection fails.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为true，关闭对话框
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
