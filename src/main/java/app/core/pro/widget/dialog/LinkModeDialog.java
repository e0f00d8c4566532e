package app.core.pro.widget.dialog;

import android.app.Dialog;
import android.content.Context;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class LinkModeDialog extends Dialog {
    public LinkModeDialog(Context context) {
        super(context);
    }
}
