package lib.common.app.widget.dialog;

import android.content.Context;

import app.ui.dialog2.LoadingDialogUtil;

/** Closes the loading dialogs of a screen. */
public class DialogUtil {

    public static void dismissAll(Context context) {
        LoadingDialogUtil.dismissAll(context);
    }
}
