package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;

public class IconViewState extends Dialog {
    public IconViewState(Context context) {
        super(context);
    }
}
