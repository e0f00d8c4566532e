package app.core.framework.utils;

import android.content.Context;
import android.widget.Toast;

import app.util3.ToastUtils;

/** The toasts of app.util3.ToastUtils under this name, with the short and long forms by id. */
public class ToastUtil extends ToastUtils {

    public static void showShort(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    public static void showWarning(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }
}
