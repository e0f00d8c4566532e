/*
 * Dialog button listener that sends the edited text as the reply to a diagnose command. It then
 * sets the dialog's private showing flag through reflection so the dialog can close.
 */
package app.diagnose.data;

import android.content.DialogInterface;
import android.widget.EditText;

import java.lang.reflect.Field;

/**
 * 输入框确认回调
 */
public class EditTextConfirmListener implements DialogInterface.OnClickListener {

    public final DiagnoseMenuListener menuListener;

    public final EditText input;
    public final String command;

    public EditTextConfirmListener(DiagnoseMenuListener menuListener, EditText input, String command) {
        this.menuListener = menuListener;
        this.input = input;
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each backslash is doubled, so the input a\b is sent as a\\b.
        String content = input.getText().toString().replace("\\", "\\\\");
        try {
            // The field is looked up before the send. If the superclass has no such field, the
            // exception is printed and no command goes out.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            if (menuListener.usePrefix) {
                // With the prefix flag on, the text "abc" goes out as "1abc". The prefix is added
                // after escaping, so it is never doubled.
                content = "1" + content;
            }
            menuListener.business.startDiagnose(command, content, 3);
            field.setAccessible(true);
            // 将mShowing变量设为true，关闭对话框
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
