package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;

public class ListDialogView extends Dialog {
    public ListDialogView(Context context) {
        super(context);
    }
}
