package app.diag.dms.model;

import android.content.Context;
import android.text.TextUtils;

import app.core.util.PreferenceStore;
import app.util5.AppUtils;

/**
 * The update and report helpers of the Chery flash (LoadingDialog) under the name the
 * diagnosis, the flash pages and the report helpers call them by.
 */
public class UpdateUtils extends LoadingDialog {

    /** AI diagnosis of the special vehicles (help button as AI diagnosis); off unless switched on. */
    public static boolean aiDiagEnabled = false;

    /** A restricted build running in restricted mode (as shouldUseSpecialFlow reads it). */
    public static boolean isRestricted(Context context) {
        return AppUtils.isRestrictedBuild() && AppUtils.isRestrictedMode(context);
    }

    /** No first use recorded yet (outlineFirstUsageTime), so the update data is to be requested anew. */
    public static boolean needsReset(Context context) {
        return PreferenceStore.getInstance(context).getLong("outlineFirstUsageTime", 0L) == 0L;
    }

    /** The first value of key anywhere in the device's JSON, or "" when there is none. */
    public static String getValue(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        String value = getJsonString(json, key);
        if (value == null) {
            value = findFirstValue(json, key);
        }
        return value == null ? "" : value;
    }

    /** The top-level field key of json, or null. */
    public static String getField(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return getJsonString(json, key);
    }

    /**
     * Asks the DMS server for a newer secret key than the one kept (its version sent as keyVer),
     * over the certificate address in certificate mode, and keeps the key and version it sends.
     * An unset address or a refused request keeps the stored key.
     */
    public static void checkUpdate(Context context) throws app.download.exception.RequestException {
        PreferenceStore store = PreferenceStore.getInstance(context);
        String keyVer = store.getString("CHERY_SECRET_KEY_VER");
        String url = isCertificateMode(context) ? DmsConfig.secretKeyUpdateUrlSsl : DmsConfig.secretKeyUpdateUrl;
        String json = new CheryVdsService(context).postJson(url, buildJson("keyVer", keyVer));
        SecretKeyInfo info = TextUtils.isEmpty(json) ? null : new com.google.gson.Gson().fromJson(json, SecretKeyInfo.class);
        if (info != null && !TextUtils.isEmpty(info.getKeyValue()) && !TextUtils.isEmpty(info.getKeyVer())
                && !info.getKeyVer().equals(keyVer)) {
            store.putString("CHERY_SECRET_KEY", info.getKeyValue());
            store.putString("CHERY_SECRET_KEY_VER", info.getKeyVer());
        }
    }

    /** The flash runs over the certificate (ssl) addresses of the special flow. */
    public static boolean isCertificateMode(Context context) {
        return shouldUseSpecialFlow(context);
    }

    /** The configuration write's task list, as the configuration report shows it. */
    public static ConfigureTaskList parseConfigInfo(String json) {
        return parseConfigureTaskInfo(json);
    }

    /** The offline flash's controller list, as the offline report shows it. */
    public static VinDetailInfo parseEcuInfo(String json) {
        return parseEcuDetail(json);
    }
}
