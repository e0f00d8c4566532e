/*
 * Input dialog in which both outcomes answer command "76" with a diagnose call in mode 3.
 * Cancelling sends "00", and confirming sends "ff" followed by the typed text.
 */
package app.diagnose.data;

import android.content.Context;

import app.ui.dialog2.CustomInputDialog;

/**
 * 显示输入框
 */
public class CommandInputTask extends CustomInputDialog {

    public final DiagnoseMenuListener menuListener;

    public CommandInputTask(DiagnoseMenuListener menuListener, Context context, String command, String data, int letter, int inputLen, int lineShowNum,
                            String hintMsg) {
        super(context, command, data, letter, inputLen, lineShowNum, hintMsg);
        this.menuListener = menuListener;
    }

    @Override
    public void onCancelInput(String inupt) {
        menuListener.business.startDiagnose("76", "00", 3);
    }

    @Override
    public void onConfirmInput(String confirm) {
        // Typed text "1234" goes out as "ff1234". An empty string still sends "ff", which differs
        // from the "00" cancel reply.
        menuListener.business.startDiagnose("76", "ff" + confirm,
                3);
    }
}
