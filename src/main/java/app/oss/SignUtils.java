/*
 * Provides helpers for the signed web pages: a random nonce, a URL signer, a print-support flag
 * and two log wrappers, all reading app state through the application context.
 */
package app.oss;

import android.content.Context;

import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;
import app.util5.SignUtil;
import app.util5.NetworkUtils;

import java.security.SecureRandom;

public class SignUtils {
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    /**
     * nextInt(9000) yields 0 to 8999, so the result is always a four-digit string from "1000" to
     * "9999".
     */
    public static String randomNonce() {
        return ""+ (1000 + NONCE_RANDOM.nextInt(9000));
    }

    /**
     * The sign parameter joins, without separators, the MD5 of user_id followed by token, then a
     * fresh nonce, then the current Unix time in seconds.
     */
    public static String sign(String url) {
        Context context = GDApplication.getAppContext();
        return NetworkUtils.UrlBuilder.appendParam(
                url, "sign", SignUtil.md5(PreferenceStore.getInstance(context).getString("user_id")
                        + PreferenceStore.getInstance(context).getString("token"))
                        + SignUtils.randomNonce() + (System.currentTimeMillis() / 1000));
    }

    public static void setPrintMessage(String messagePrint) {
    }


    public static boolean isPrintSupported(){
        // Only the exact text "false" turns printing off; a missing or any other value counts as
        // supported.
        return !"false".equals(NetworkUtils.getConfig(GDApplication.getAppContext(), "supportPrint"));
    }

    /** Logs a step of the signed web pages (work order, pick-up) under the tag "SignUtils". */
    public static void logDebug(String message) {
        android.util.Log.d("SignUtils", String.valueOf(message));
    }

    public static void log(String message) {
        android.util.Log.i("SignUtils", String.valueOf(message));
    }
}
