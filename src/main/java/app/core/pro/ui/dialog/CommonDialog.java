package app.core.pro.ui.dialog;

import android.content.Context;
import android.view.View;

import app.ui.dialog2.BaseDialog;

/**
 * Plain dialog on the common frame: title, message and the two frame buttons. Button 1 is the
 * confirm button and button 2 the cancel button; subclasses hear about them through
 * {@link #onConfirmClick} and {@link #onCancelClick}. A caller may also set its own layout with
 * setContentView(int), which then replaces the built-in message panel.
 */
public class CommonDialog extends BaseDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    public View createCustomView() {
        // No custom body: the frame's message panel shows the text.
        return null;
    }

    /** Shows the dialog with a title and a message, both from resources. */
    public void showTips(int titleRes, int messageRes) {
        setTitle(titleRes);
        setMessage(messageRes);
        show();
    }

    public void onConfirmClick(View view, int which) {
    }

    public void onCancelClick(View view, int which) {
    }

    @Override
    public void handleButton1Click(View v, int which) {
        super.handleButton1Click(v, which);
        onConfirmClick(v, which);
    }

    @Override
    public void handleButton2Click(View v, int which) {
        super.handleButton2Click(v, which);
        onCancelClick(v, which);
    }
}
