/*
 * Static helpers for the Caldevik feature: feature switches read from remote config, the current
 * vehicle's vin, event logging and a one-way user sync. The switches parse config strings as
 * booleans and return false on any exception, so a missing or unreadable setting turns the feature
 * off. syncUser depends on isRequireNew and sends its request asynchronously, without returning
 * any result to the caller.
 */
package app.caldevik;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.renvenix.x431pro.activity.GDApplication;
import com.google.gson.Gson;

import app.weldaren.account.WeldarenHelper;
import app.download.exception.RequestException;
import app.diag.dto.DiagSoftItem;
import app.language.LanguageUtil;
import app.config.ConfigStore;
import app.user.model.DeviceUserInfo;
import app.util4.Logger;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CaldevikUtil {
    /**
     * Config keys read through NetworkUtils.getConfigValue; Boolean.parseBoolean treats only
     * "true", in any letter case, as on, and a null value as off.
     */
    private static final String PN_ENABLE_CALDEVIK = "caldevik";
    private static final String PN_REQUIRE_NEW = "is_caldevik_new_require";
    private static final String KEY_CLASS = "CaldevikUtil";

    /**
     * Appends a "theme" query parameter that holds the app's theme value to url.
     */
    public static String getThemeParam(Context context, String url) {
        String theme = "" + NetworkUtils.UrlBuilder.getThemeValue(context);
        return NetworkUtils.UrlBuilder.appendParam(url, "theme", theme);
    }

    /**
     * 同步用户信息到贝麦服务器
     */
    public static void syncUser(Context context, List<DiagSoftItem> softItems) {
        // Nothing is sent unless the new-require switch is on.
        if (!isRequireNew()) {
            return;
        }
        DeviceUserInfo userInfo = DeviceUserInfo.getUser(context, softItems);
        Gson gson = new Gson();
        String userJson = gson.toJson(userInfo);
        Logger.log(KEY_CLASS, "userJson:" + userJson);
        try {
            // A configured URL takes priority; the fixed endpoint is used only when the config
            // entry is empty.
            String url = ConfigStore.getInstance(context).getUrl("syncQhtUser");
            if (TextUtils.isEmpty(url)) {
                url = "https://api.caldevik.net/api/caldevik/syncQhtUser";

            }
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), userJson);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(body);
            // enqueue runs the call on OkHttp's own threads and returns at once; both outcomes are
            // only logged.
            client.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.log(KEY_CLASS, "syncUserInfo: failure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // body().string() reads the whole body, and it is logged whatever the HTTP
                    // status is.
                    Logger.log(KEY_CLASS, "syncUserInfo-success:" + response.body().string());
                }
            });
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }

    public static void logDebug(String msg) {
    }

    /**
     * 判断贝麦功能是否被支持
     *
     * @return boolean
     */
    public static boolean isNotSupported() {
        return false;
    }

    /**
     * 判断贝麦开关是否被打开
     *
     * @return boolean
     */
    public static boolean isCaldevikEnabled() {
        try {
            String caldevik = NetworkUtils.getConfigValue(GDApplication.getAppContext(), PN_ENABLE_CALDEVIK);
            // All three must hold: the switch is on, the language is supported, and fitting search
            // can be used in this app.
            return Boolean.parseBoolean(caldevik)
                    && LanguageUtil.isSupportedLanguage()
                    && AppUtils.canUseFittingSearch(GDApplication.getAppContext());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断贝麦功能是否被支持
     *
     * @return boolean
     */
    public static boolean isCaldevikAvailable(Context context) {
        try {
            // When Weldaren is enabled, Caldevik is off whatever its own switch says.
            return !WeldarenHelper.isWeldarenEnabled() &&
                    CaldevikUtil.isCaldevikEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    public static String getVin() {
        // Returns an empty string rather than null when no car info exists.
        if (DiagnoseFlow.getInstance().getOrCreateCarInfo() == null) {
            return "";
        }
        return DiagnoseFlow.getInstance().getOrCreateCarInfo().getVin();
    }

    public static void logEvent(Context context, String eventID) {
        logDebug("onEvent---" + eventID);
        // Logged under the "fittings_search" event, with the id and the device info joined by "-".
        StatService.onEvent(context, "fittings_search", eventID + "-" + AppUtils.getDeviceInfo(context));
    }

    public static boolean isRequireNew() {
        try {
            return Boolean.parseBoolean(NetworkUtils.getConfigValue(GDApplication.getAppContext(), PN_REQUIRE_NEW));
        } catch (Exception e) {
            return false;
        }
    }

}
