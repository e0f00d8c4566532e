package app.core.pro.ui.dialog;

import android.content.Context;

import app.ui.dialog2.MessageDialog;

/** A titled message dialog under the name the car lists give it. */
public class TipsDialog extends MessageDialog {
    public TipsDialog(Context context, String title, String message, boolean cancelable) {
        super(context, title, message, cancelable);
    }
}
