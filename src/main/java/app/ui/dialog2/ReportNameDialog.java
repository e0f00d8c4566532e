package app.ui.dialog2;

import android.content.Context;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ReportNameDialog extends BaseDialog {
    public ReportNameDialog(Context context) {
        super(context);
    }
}
