package app.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class AdNoticeDialog extends Dialog {
    public AdNoticeDialog(Context context) {
        super(context);
    }
}
