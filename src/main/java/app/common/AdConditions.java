package app.common;

import android.app.Activity;

import app.core.util.PreferenceStore;
import app.util5.NetworkUtils;

/**
 * Whether an ad may be shown on this screen now: the screen is still there, the network is up and
 * a serial number is set (the ad server is asked per device).
 */
public class AdConditions {

    public static boolean isSatisfied(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return false;
        }
        String serialNo = PreferenceStore.getInstance(activity).getString("serialNo", "");
        return serialNo != null && !serialNo.isEmpty();
    }
}
