package app.ui.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's loading dialog, shown and dismissed from anywhere. The dialogs themselves are
 * LoadingDialog2's: one untagged dialog at a time, a secondary one beside it, and tagged ones.
 */
public class LoadingDialogUtil {

    public static boolean isActiveShowing() {
        return LoadingDialog2.isActiveShowing();
    }

    /** Not cancelable, with the layout's default text. */
    public static void show(Context context) {
        LoadingDialog2.showWithCancelable(context, null, false);
    }

    public static void show(Context context, int resId) {
        LoadingDialog2.showResId(context, resId);
    }

    public static void show(Context context, String msg) {
        LoadingDialog2.showMessage(context, msg);
    }

    public static void show(Context context, String msg, boolean isCancelable) {
        LoadingDialog2.showWithCancelable(context, msg, isCancelable);
    }

    /** Cancelable; the listener hears the cancel. */
    public static void show(Context context, String msg, DialogInterface.OnCancelListener listener) {
        LoadingDialog2.showWithCancel(context, msg, listener);
    }

    public static void showMessage(Context context, String msg) {
        LoadingDialog2.showMessage(context, msg);
    }

    public static void showProgress(Context context, String msg) {
        LoadingDialog2.showMessage(context, msg);
    }

    public static void showResId(Context context, int resId) {
        LoadingDialog2.showResId(context, resId);
    }

    public static void showWithCancelable(Context context, String msg, boolean isCancelable) {
        LoadingDialog2.showWithCancelable(context, msg, isCancelable);
    }

    public static void showLoading(Context context) {
        LoadingDialog2.showLoading(context, false);
    }

    public static void showLoading(Context context, boolean isCancelable) {
        LoadingDialog2.showLoading(context, isCancelable);
    }

    public static void showLoading(Context context, String msg, boolean isCancelable) {
        LoadingDialog2.showWithCancelable(context, msg, isCancelable);
    }

    public static void showSilently(Context context) {
        LoadingDialog2.showSilently(context);
    }

    public static void showSecondary(Context context, String msg) {
        LoadingDialog2.showSecondary(context, msg);
    }

    /** The message is both the text and the tag; only activities can carry a tagged dialog. */
    public static void showByTag(Context context, String msg) {
        if (context instanceof Activity) {
            LoadingDialog2.showByTag((Activity) context, msg, msg);
        } else {
            LoadingDialog2.showMessage(context, msg);
        }
    }

    public static void dismiss(Context context) {
        LoadingDialog2.dismissAll(context);
    }

    public static void dismissAll(Context context) {
        LoadingDialog2.dismissAll(context);
    }

    public static void dismissDialog(Context context) {
        LoadingDialog2.dismissAll(context);
    }

    public static void dismissLoading(Context context) {
        LoadingDialog2.dismissAll(context);
    }

    public static void dismissSecondary(Context context) {
        LoadingDialog2.dismissSecondary(context);
    }
}
