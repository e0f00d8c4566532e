package app.ui.dialog2;

import android.content.Context;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ZenlaNoDialog extends BaseDialog {
    public ZenlaNoDialog(Context context) {
        super(context);
    }
}
