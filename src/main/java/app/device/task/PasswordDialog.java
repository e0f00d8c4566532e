package app.device.task;

import android.app.Dialog;
import android.content.Context;

public abstract class PasswordDialog extends Dialog {
    public PasswordDialog(Context context) {
        super(context);
    }
}
