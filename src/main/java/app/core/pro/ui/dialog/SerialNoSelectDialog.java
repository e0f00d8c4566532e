package app.core.pro.ui.dialog;

import android.content.Context;

import app.ui.dialog2.SerialSelectDialog;

/**
 * Lets the user pick one of two serial numbers (the car and the heavy-duty connector) before a
 * diagnosis starts. The two-option serial dialog does the showing; the chosen serial is handed to
 * {@link #onSerialNoSelected}.
 */
public abstract class SerialNoSelectDialog extends SerialSelectDialog {

    /** The context the dialog was opened from; subclasses use it for toasts and intents. */
    public Context dialogContext;

    public SerialNoSelectDialog(Context context, String carSerialNo, String heavySerialNo, boolean needReverse) {
        super(context, carSerialNo, heavySerialNo, needReverse);
        this.dialogContext = context;
    }

    public abstract void onSerialNoSelected(String serialNo);

    @Override
    public void onRegionSelected(String region) {
        onSerialNoSelected(region);
    }

    /** Shows the dialog with its confirm button; canCancel lets the button close it. */
    public void show(boolean canCancel) {
        showWithConfirm(canCancel);
    }
}
