package com.renvenix.diagnosemodule.wiget;

import android.content.Context;
import android.widget.Toast;

import app.util3.ToastUtils;

/**
 * Short and long toasts of the diagnose module, by text or string id, optionally placed by a
 * Gravity value. Each is shown on the main thread and replaces the one still showing.
 */
public class NToast {

    public static void shortToast(Context context, int resId) {
        shortToast(context, resId, -1);
    }

    public static void shortToast(Context context, String text) {
        ToastUtils.show(context, text, Toast.LENGTH_SHORT, -1);
    }

    public static void shortToast(Context context, int resId, int gravity) {
        show(context, resId, Toast.LENGTH_SHORT, gravity);
    }

    public static void longToast(Context context, int resId) {
        longToast(context, resId, -1);
    }

    public static void longToast(Context context, String text) {
        ToastUtils.show(context, text, Toast.LENGTH_LONG, -1);
    }

    public static void longToast(Context context, int resId, int gravity) {
        show(context, resId, Toast.LENGTH_LONG, gravity);
    }

    private static void show(Context context, int resId, int duration, int gravity) {
        if (context != null && resId != 0) {
            ToastUtils.show(context, context.getString(resId), duration, gravity);
        }
    }
}
