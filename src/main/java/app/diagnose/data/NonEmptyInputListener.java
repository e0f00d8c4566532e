/*
 * Dialog button listener that sends the typed text as the reply to a diagnose command, or the
 * field's hint when nothing was typed. It sets the dialog's private showing flag through
 * reflection. The dialog stays open while both text and hint are empty and may close otherwise.
 */
package app.diagnose.data;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.ClearEditText;

import java.lang.reflect.Field;

/**
 * [输入框不能为空]发送自定义命令回调
 */
public class NonEmptyInputListener implements DialogInterface.OnClickListener {

    public final DiagnoseMenuListener menuListener;

    public final ClearEditText input;
    public final String command;

    public NonEmptyInputListener(DiagnoseMenuListener menuListener, ClearEditText input, String command) {
        this.menuListener = menuListener;
        this.input = input;
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Starts true so the dialog closes, unless the empty check below sets it to false.
        Boolean flag = true;
        String content = input.getText().toString();
        if (TextUtils.isEmpty(content)) {
            // A non-empty hint such as "0" counts as input. If getHint() returns null here, the
            // call throws before the try block.
            content = input.getHint().toString();
        }
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // Reached only when text and hint are both empty. No command is sent, and a false flag
            // keeps the dialog showing for another try.
            if (content.equals("")) {
                Toast.makeText(menuListener.business.context, R.string.dialog_input_no_null, Toast.LENGTH_SHORT).show();
                flag = false;
            } else {
                if (menuListener.usePrefix) {
                    // The prefix is applied after the hint fallback, so an untouched hint "x" is
                    // sent as "1x".
                    content = "1" + content;
                }
                menuListener.business.startDiagnose(command, content, 3);
            }
            // 输入为空时mShowing设为false，对话框保持显示；否则设为true，关闭对话框
            field.set(dialog, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
