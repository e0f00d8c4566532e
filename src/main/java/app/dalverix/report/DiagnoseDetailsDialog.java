package app.dalverix.report;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import app.diag.dms.model.UserInfo;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class DiagnoseDetailsDialog extends Dialog {
    public DiagnoseDetailsDialog(Context context) {
        super(context);
    }

    public interface RegisterActionListener {
        void onConfirm(View v, UserInfo userInfo);

        void onCancel(View view);
    }
}
