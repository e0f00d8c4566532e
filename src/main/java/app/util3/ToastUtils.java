package app.util3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts from any thread: each is shown on the main thread, and a new one replaces the one still
 * showing. Empty texts show nothing.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    public static void show(Context context, CharSequence text, int duration) {
        show(context, text, duration, -1);
    }

    /** With a gravity of -1 the toast stays where the system puts it. */
    public static void show(Context context, CharSequence text, int duration, int gravity) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final CharSequence message = text;
        final int length = duration;
        final int where = gravity;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                }
                current = Toast.makeText(appContext, message, length);
                if (where != -1) {
                    current.setGravity(where, 0, 0);
                }
                current.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void show(Context context, int resId, int duration) {
        if (context != null && resId != 0) {
            show(context, context.getString(resId), duration);
        }
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        showShort(context, context.getString(resId));
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showText(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTipText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showInfo(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showWarning(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showError(Context context, int resId) {
        showError(context, context.getString(resId));
    }

    public static void showError(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showLongToast(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showHint(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showHint(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showNotice(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showNotice(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showPrompt(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showPrompt(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showTip(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showTip(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void defaultVin(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void defaultVin(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortText(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showShortText(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showMessageToast(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showMessageToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastMessage(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastMessage(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showRes(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showResId(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showResId(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showResource(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showResource(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortRes(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showShortRes(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showTextRes(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showTextRes(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showMessageRes(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showMessageRes(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    public static void showErrorToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongRes(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    public static void showLongRes(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongText(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    public static void showLongText(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showToastLong(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    public static void showToastLong(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showWithGravity(Context context, CharSequence text, int gravity) {
        show(context, text, Toast.LENGTH_SHORT, gravity);
    }

    public static void showWithGravity(Context context, int resId, int gravity) {
        if (context != null && resId != 0) {
            show(context, context.getString(resId), Toast.LENGTH_SHORT, gravity);
        }
    }

    public static void showToastWithGravity(Context context, CharSequence text, int gravity) {
        showWithGravity(context, text, gravity);
    }

    public static void showToastWithGravity(Context context, int resId, int gravity) {
        showWithGravity(context, resId, gravity);
    }

    public static void showToastAtGravity(Context context, CharSequence text, int gravity) {
        showWithGravity(context, text, gravity);
    }

    public static void showTipTextAt(Context context, CharSequence text, int gravity) {
        showWithGravity(context, text, gravity);
    }

    public static void showToastMessage(Context context, CharSequence text, int gravity) {
        showWithGravity(context, text, gravity);
    }

    /** A toast of the given length (Toast.LENGTH_*), in the middle of the screen when centered. */
    public static void showMessage(Context context, CharSequence text, int duration, boolean centered) {
        show(context, text, duration, centered ? android.view.Gravity.CENTER : -1);
    }

    public static void showText(Context context, CharSequence text, int duration, boolean centered) {
        showMessage(context, text, duration, centered);
    }

    /** The int after the text is a gravity (Gravity.*). */
    public static void showToast(Context context, CharSequence text, int gravity) {
        showWithGravity(context, text, gravity);
    }

    public static void showToast(Context context, int resId, int gravity) {
        showWithGravity(context, resId, gravity);
    }

    public static void showMessage(Context context, CharSequence text, int gravity) {
        showWithGravity(context, text, gravity);
    }

    public static void showLongToast(Context context, CharSequence text, int gravity) {
        show(context, text, Toast.LENGTH_LONG, gravity);
    }
}
