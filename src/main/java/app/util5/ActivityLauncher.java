/*
 * Starts activities with task flags picked by a numeric launch type, and reads a "multi_window"
 * switch from app config. startActivity always uses type 2, the new-document multi-task style, so
 * the deleteRecordOnFinished argument it passes has no effect.
 */
package app.util5;

import android.content.Context;
import android.content.Intent;

import com.renvenix.x431pro.activity.GDApplication;

public class ActivityLauncher {

    public static void startActivity(Context context, Intent intent) {
        startActivityWithFlags(context, intent, 2, true);
    }

    /**
     * 支持多窗口的启动方式
     *
     * @param type                    1：新任务栈方式，2：新文档多任务方式
     */
    public static void startActivityWithFlags(Context context, Intent intent, int type, boolean deleteRecordOnFinished) {
        // With a null context or intent the call returns without launching or logging.
        if (context == null || intent == null) {
            return;
        }
        logDebug("startActivity---context=" + context + ", intent=" + intent + ", type=" + type + ", deleteRecordOnFinished=" + deleteRecordOnFinished);
        // Any type other than 1 or 2 starts the intent with no extra flags.
        if (1 == type) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (deleteRecordOnFinished) {
                // Hides the new task from the recents list; only type 1 uses this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            }
        } else if (2 == type) {
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }
        context.startActivity(intent);
    }

    public static void logDebug(String msg) {
    }

    /**
     * 判断是否支持多窗口
     */
    public static boolean isMultiWindowEnabled() {
        boolean enable = false;
        try {
            // Any exception while reading the value leaves the result false; parseBoolean also
            // gives false for a missing value or any text other than "true" in any case.
            enable = Boolean.parseBoolean(ConfigReader.getConfigValue(GDApplication.getAppContext(), "multi_window"));
        } catch (Exception e) {
        }
        logDebug("enable=" + enable);
        return enable;
    }
}
