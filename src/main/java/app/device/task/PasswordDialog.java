package app.device.task;

import android.app.Dialog;
import android.content.Context;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public abstract class PasswordDialog extends Dialog {
    public PasswordDialog(Context context) {
        super(context);
    }
}
