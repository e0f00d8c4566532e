package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ListDialogView extends Dialog {
    public ListDialogView(Context context) {
        super(context);
    }
}
