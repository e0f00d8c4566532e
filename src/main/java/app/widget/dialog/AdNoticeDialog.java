package app.widget.dialog;

import android.app.Dialog;
import android.content.Context;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class AdNoticeDialog extends Dialog {
    public AdNoticeDialog(Context context) {
        super(context);
    }
}
