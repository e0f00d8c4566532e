package app.config;

import android.app.Dialog;
import android.content.Context;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public abstract class ExitDialog extends Dialog {
    public ExitDialog(Context context) {
        super(context);
    }
}
