package app.base.main.widget.dialog;

import android.content.Context;

import app.ui.dialog2.LoadingDialog2;

/**
 * The loading dialog under the name some screens use: it shows and closes LoadingDialog2's.
 */
public class LoadDlgUtils {

    public static void showLoading(Context context, int resId) {
        LoadingDialog2.showResId(context, resId);
    }

    public static void dismissAll(Context context) {
        LoadingDialog2.dismissAll(context);
    }
}
