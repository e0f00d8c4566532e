package lib.common.framework.ui;

import android.content.Context;

import app.util3.ToastUtils;

/** Short notices to the user. */
public class NotifyUtils {

    public static void showMessage(Context context, String message) {
        ToastUtils.showMessage(context, message);
    }
}
