package app.diagnose.data.widget;

import android.app.Dialog;
import android.content.Context;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ProgressMessageDialog extends Dialog {
    public ProgressMessageDialog(Context context) {
        super(context);
    }
}
