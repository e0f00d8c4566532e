package app.shared.framework.ui;

import android.content.Context;

import app.util3.ToastUtils;

/**
 * Short toasts of string resources (see ToastUtils).
 */
public class ToastHelper {

    public static void show(Context context, int resId) {
        ToastUtils.show(context, resId);
    }
}
