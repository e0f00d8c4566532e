package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class PendingDialog extends Dialog {
    public PendingDialog(Context context) {
        super(context);
    }
}
