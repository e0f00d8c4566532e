package app.core.pro.module.techtrain;

import android.content.Context;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.module.techTrain.DiagnoseCommunityActivity;
import com.renvenix.x431pro.module.techTrain.TechTrainActivity;

import app.config.AppConstants;
import app.core.util.PreferenceStore;
import app.util3.locale.LocaleUtils;
import app.util4.Logger;
import app.util5.AppUtils;

/**
 * Opens the tech training and diagnose community web pages with the signed-in user's id and
 * token, the app version and language, and logs their start under one tag.
 */
public class TechTrainLauncher {
    public static final String TAG = "TechTrain";

    /** Both pages live on the Chinese social site, so they are offered only in the China version. */
    public static boolean isAvailable() {
        return AppUtils.isChinaVersion();
    }

    public static void log(String message) {
        Logger.debug(TAG, message);
    }

    /** The home tool entry: opens the tech training page. */
    public static void start(BaseActivity activity) {
        openTechTrain(activity);
    }

    public static void openTechTrain(BaseActivity activity) {
        if (activity == null) {
            return;
        }
        Context context = activity;
        PreferenceStore store = PreferenceStore.getInstance(context);
        TechTrainActivity.start(activity, store.getString("user_id"), AppUtils.getAppVersion(context),
                AppConstants.APP_ID, LocaleUtils.getLanguage(context), store.getString("token"));
    }

    public static void openDiagnoseCommunity(BaseActivity activity) {
        if (activity == null) {
            return;
        }
        Context context = activity;
        PreferenceStore store = PreferenceStore.getInstance(context);
        DiagnoseCommunityActivity.start(activity, store.getString("user_id"), AppUtils.getAppVersion(context),
                AppConstants.APP_ID, LocaleUtils.getLanguage(context), store.getString("token"));
    }
}
