package core.kit.pro.widget;

import android.app.Dialog;
import android.content.Context;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class FloatingDialog extends Dialog {
    public FloatingDialog(Context context) {
        super(context);
    }
}
