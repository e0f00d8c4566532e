package app.ui.dialog2;

import android.content.Context;

/** A prompt: the message dialog with a title and a message, shown from resource ids. */
public class PromptDialog extends MessageDialog {

    public PromptDialog(Context context) {
        super(context);
    }

    public PromptDialog(Context context, int titleId, int msgId) {
        super(context, titleId, msgId);
    }

    public PromptDialog(Context context, String title, String message, boolean cancelable) {
        super(context, title, message, cancelable);
    }

    public void showMessage(int titleId, int messageId) {
        showTitleAndMessage(titleId, messageId);
    }
}
