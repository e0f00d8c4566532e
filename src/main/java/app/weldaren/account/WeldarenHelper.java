/*
 * Launches a web session for the logged-in user. It checks a permission, reads the stored user id
 * and token, fetches the user's bound mobile number, locates the device, and then posts a signed
 * auto-login form whose reply holds a page URL and a list of cookies. The calls run as a fixed
 * chain, startWeldarenSession → loginWithStoredUser → fetchMobile → loginAfterLocate →
 * postWeldarenLogin, with each step passing its result forward through a MobileCallback or a
 * LoginCallback. On success the cookies go into the WebView cookie store for that URL before
 * WeldarenActivity opens it. Both HTTP steps sign their parameters with the stored token and
 * report server replies on the UI thread.
 */
package app.weldaren.account;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.Weldaren.WeldarenActivity;

import app.config.AppConstants;
import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.config.PermissionChecker;
import app.core.util.ServerConfig;
import address.dialog.BuyerInfoConfirmDialog;
import address.dialog.InvoiceAddressApi;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.SignUtil;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.dialog2.LoadingDialog2;
import app.language.LanguageUtil;
import app.lib.location.LocationService;
import app.core.location.model.LocationInfo;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state: every method is static, and each HTTP request builds its own OkHttpClient.
 */
public class WeldarenHelper {
    public static void logDebug(String message) {
    }

    public static void showPanel(Activity activity, BuyerInfoConfirmDialog.ConfirmCallback callback) {
        InvoiceAddressApi.saveInvoiceBean(activity, callback);
    }

    /**
     * Takes a raw List and passes it to setCookies, which iterates it as Strings, so every element
     * must be a String or the loop throws ClassCastException.
     */
    public static void syncCookies(Context context, String url, List cookieList) {
        setCookies(context, url, cookieList);
    }

    /**
     * Passes null for the VIN and the fault code, so postWeldarenLogin leaves vinCode and
     * faultCode out of the form, because null values are skipped there.
     */
    public static void startWeldaren(BaseActivity activity) {
        startWeldarenSession(activity, null, null);
    }

    /**
     * getCurrentVin returns "" rather than null when there is no car info, so vinCode is then
     * still sent, as an empty field.
     */
    public static void startWeldarenForVin(BaseActivity activity, String faultCode) {
        startWeldarenSession(activity, getCurrentVin(), faultCode);
    }

    public static void startWeldarenSession(BaseActivity activity, String vin, String faultCode) {
        // When the check fails, the method returns silently: no dialog is shown and no callback
        // runs.
        if (!PermissionChecker.checkPermission(activity, 3)) {
            return;
        }
        // Both callback branches below dismiss this dialog, so any outcome that reaches the
        // LoginCallback closes it.
        LoadingDialog2.showMessage(activity, activity.getString(R.string.common_loading_tips));
        loginWithStoredUser(activity, vin, faultCode, new LoginCallback() {

            @Override
            public void onFailure(String message) {
                LoadingDialog2.dismissAll(activity);
                ToastUtils.showToast(activity, message);
            }

            @Override
            public void onLoginSuccess(String model, List<String> cookieList) {
                LoadingDialog2.dismissAll(activity);
                // The cookies are written before the activity starts, so the first load of the
                // model URL already carries them.
                WeldarenHelper.syncCookies(activity, model, cookieList);
                WeldarenActivity.start(activity, model);
            }
        });
    }

    public static void loginWithStoredUser(BaseActivity activity, String vin, String faultCode, LoginCallback loginCallback) {
        // The token is never put into a request parameter map; it is only handed to
        // SignUtil.buildSignature as the signing key.
        final String userId = PreferenceStore.getInstance(activity).getString("user_id");
        final String token = PreferenceStore.getInstance(activity).getString("token");
        // When the stored user id or token is missing, onFailure is called so the caller can
        // dismiss its loading dialog. Without an activity or callback, nothing is reported.
        if (activity != null && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token) && loginCallback != null) {
            // On success the mobile number is passed on to the location step, together with the
            // same userId and token.
            fetchMobile(activity, userId, token, new MobileCallback() {

                @Override
                public void onSuccess(String mobile) {
                    WeldarenHelper.loginWithLocation(activity, userId, token, mobile, vin, faultCode, loginCallback);
                }

                @Override
                public void onFailure(String message) {
                    loginCallback.onFailure(message);
                }
            });
        } else if (activity != null && loginCallback != null) {
            loginCallback.onFailure(activity.getString(R.string.invalid_token));
        }
    }

    /**
     * Sends a signed GET for the mobile number bound to userId. mobileCallback is called without a
     * null check. The no-network failure is reported synchronously on the caller's thread; every
     * later result is posted with runOnUiThread.
     */
    public static void fetchMobile(BaseActivity activity, String userId, String token, MobileCallback mobileCallback) {
        logDebug("getMobile()");
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            mobileCallback.onFailure(activity.getString(R.string.common_network_unavailable));
            return;
        }
        String url = NetworkUtils.UrlBuilder.getUrl(ServerConfig.UrlKey.WELDAREN_GET_MOBILE.name());
        // The parameters sit in a HashMap, so their order in the query string is not fixed.
        Map<String, String> params = new HashMap<>();
        params.put("app_id", AppConstants.appId);
        params.put("action", extractAction(url));
        params.put("user_id", userId);
        params.put("ver", "5.3.0");
        // The signature is built over the four entries before "sign" itself is added, so it does
        // not cover its own value.
        params.put("sign", SignUtil.buildSignature(token, params));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url = NetworkUtils.UrlBuilder.appendParam(url, entry.getKey(), entry.getValue());
        }
        logDebug("url=" + url);
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        client.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's callback thread, since string() does I/O and
                // consumes the stream; only the parsed result moves to the UI thread.
                String body = response.body().string();
                WeldarenHelper.logDebug("onResponse---" + response.code() + "---" + body);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String message;
                        try {
                            if (response.isSuccessful()) {
                                JSONObject object = new JSONObject(body);
                                if (object.getInt("code") == 0) {
                                    JSONObject data = object.getJSONObject("data");
                                    // Only the string "1" counts as bound; a missing key gives ""
                                    // from optString and leads to failure.
                                    boolean isBound = "1".equals(data.optString("is_bind_mobile"));
                                    String mobile = data.optString("mobile");
                                    if (isBound && !TextUtils.isEmpty(mobile)) {
                                        mobileCallback.onSuccess(mobile);
                                    } else {
                                        // Reached when code is 0 but the mobile number is unbound
                                        // or empty; the user then sees the phone-missing message
                                        // rather than the server body.
                                        mobileCallback.onFailure(activity.getString(R.string.retrieve_password_phone_null));
                                    }
                                    return;
                                }
                            }
                            // Reached for a non-2xx status or a nonzero code, and the raw response
                            // body becomes the failure message.
                            message = body;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON, or a missing "code" or "data", lands here, and the
                            // exception text becomes the message.
                            message = e.getMessage();
                        }
                        mobileCallback.onFailure(message);
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                WeldarenHelper.logDebug("onFailure---" + e.getMessage());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mobileCallback.onFailure(e.getMessage());
                    }
                });
            }
        });
    }

    public static String extractAction(String url) {
        if (!TextUtils.isEmpty(url)) {
            String[] parts = url.split("action=");
            if (parts != null && parts.length >= 2) {
                return parts[1];
            }
        }
        return "";
    }

    /**
     * Forwards all arguments unchanged to loginAfterLocate.
     */
    public static void loginWithLocation(BaseActivity activity, String userId, String token, String mobile, String vin, String faultCode, LoginCallback loginCallback) {
        loginAfterLocate(activity, userId, token, mobile, vin, faultCode, loginCallback);
    }

    /**
     * Forwards all arguments unchanged to postWeldarenLogin.
     */
    public static void requestLoginWithLocation(BaseActivity activity, String userId, String token, String mobile, String vin, String faultCode, String province, String city, String county, String town, String address, LoginCallback loginCallback) {
        postWeldarenLogin(activity, userId, token, mobile, vin, faultCode, province, city, county, town, address, loginCallback);
    }

    /**
     * Returns true only when the "weldaren" config value parses as true (case-insensitive) and
     * both the language and the app checks pass. The && stops at the first false.
     */
    public static boolean isWeldarenEnabled() {
        boolean enabled = false;
        // An exception from any of the three checks is caught here and leaves enabled false.
        try {
            if (Boolean.parseBoolean(NetworkUtils.getConfig(GDApplication.getAppContext(), "weldaren"))
                    && LanguageUtil.isLanguageSupported()
                    && AppUtils.isSupported(GDApplication.getAppContext())) {
                enabled = true;
            }
        } catch (Exception e) {
        }
        logDebug("enable=" + enabled);
        return enabled;
    }

    public static String getCurrentVin() {
        // getOrCreateCarInfo is called twice. A null result gives "", and otherwise whatever
        // getVin returns is passed through.
        return DiagnoseFlow.getInstance().getOrCreateCarInfo() == null ? "" : DiagnoseFlow.getInstance().getOrCreateCarInfo().getVin();
    }

    /**
     * Sets each cookie string against the same url. cookieList must be non-null.
     */
    public static void setCookies(Context context, String url, List<String> cookieList) {
        CookieManager cookieManager = CookieManager.getInstance();
        for (String cookie : cookieList) {
            logDebug(cookie);
            cookieManager.setCookie(url, cookie);
        }
        // Before Lollipop, WebView cookies are persisted only through CookieSyncManager. Later
        // versions sync CookieManager automatically, so the step is skipped there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context).sync();
        }
    }

    public static void loginAfterLocate(BaseActivity activity, String userId, String token, String mobile, String vin, String faultCode, LoginCallback loginCallback) {
        logDebug("autoLogin()");
        // locate the device first; the login request needs province, city and district
        ((LocationService) null).getInstance().requestLocation(activity, new LocationService.LocationListener() {
            @Override
            public void onLocationError() {
                // A location error is reported as the fixed text "LocationError", not as a
                // localized resource string.
                loginCallback.onFailure("LocationError");
            }

            @Override
            public void onLocationChanged(LocationInfo location) {
                WeldarenHelper.logDebug("onLocationChange---" + location);
                // Province, city and district must all be non-empty. If any one is missing, the
                // location_failure message is reported.
                if (location != null && !TextUtils.isEmpty(location.getProvince()) && !TextUtils.isEmpty(location.getCity())
                        && !TextUtils.isEmpty(location.getDistrict())) {
                    // The district is sent as the county name. Town and address are passed as
                    // null, so postWeldarenLogin leaves them out of the form.
                    WeldarenHelper.requestLoginWithLocation(activity, userId, token, mobile, vin, faultCode, location.getProvince(), location.getCity(), location.getDistrict(), null, null, loginCallback);
                } else {
                    loginCallback.onFailure(activity.getString(R.string.location_failure));
                }
            }
        });
    }

    /**
     * Posts the signed auto-login form. The no-network failure is reported synchronously on the
     * caller's thread; HTTP results are delivered through runOnUiThread.
     */
    public static void postWeldarenLogin(BaseActivity activity, String userId, String token, String mobile, String vin, String faultCode, String province, String city, String county, String town, String address, LoginCallback loginCallback) {
        logDebug("autoLogin()");
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            loginCallback.onFailure(activity.getString(R.string.common_network_unavailable));
            return;
        }
        String url = NetworkUtils.UrlBuilder.prepareUrl(NetworkUtils.UrlBuilder.getUrl(ServerConfig.UrlKey.WELDAREN_AUTO_LOGIN.name()));
        logDebug("url=" + url);
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("mobilePhone", mobile);
        params.put("provinceName", province);
        params.put("cityName", city);
        params.put("countyName", county);
        params.put("townName", town);
        params.put("address", address);
        params.put("vinCode", vin);
        params.put("faultCode", faultCode);
        // The signature is built over all nine entries, including any whose value is null, before
        // "sign" is added.
        params.put("sign", SignUtil.buildSignature(token, params));
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are left out of the form, but empty strings, such as a blank VIN, are
            // still sent.
            if (entry.getValue() != null) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
            logDebug(entry.getKey() + "=" + entry.getValue());
        }
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(formBuilder.build());
        client.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                WeldarenHelper.logDebug("onResponse---" + response.code() + "---" + body);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String message;
                        try {
                            if (response.isSuccessful()) {
                                JSONObject object = new JSONObject(body);
                                int code = object.getInt("code");
                                if (code == 0) {
                                    JSONObject data = object.getJSONObject("data");
                                    // Success needs code 0 and then state 0; any other state
                                    // reports the server's data.msg.
                                    if (data.getInt("state") == 0) {
                                        List<String> cookieList = new ArrayList<>();
                                        JSONArray cookies = data.getJSONArray("cookie");
                                        // Each element of the "cookie" array is taken as one
                                        // cookie string, in array order.
                                        for (int i = 0; i < cookies.length(); i++) {
                                            cookieList.add(cookies.getString(i));
                                        }
                                        // The "model" value serves both as the cookie URL and as
                                        // the page WeldarenActivity opens.
                                        loginCallback.onLoginSuccess(data.getString("model"), cookieList);
                                    } else {
                                        loginCallback.onFailure(data.getString("msg"));
                                    }
                                    return;
                                }
                                // With a nonzero code, 10002 maps to the invalid_token string; for
                                // example, code 10003 shows the server's own "msg".
                                message = code != 10002 ? object.getString("msg") : activity.getString(R.string.invalid_token);
                            } else {
                                // On a non-2xx status the raw body becomes the message, and no
                                // JSON parse is tried.
                                message = body;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            message = e.getMessage();
                        }
                        loginCallback.onFailure(message);
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                WeldarenHelper.logDebug("onFailure---" + e.getMessage());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginCallback.onFailure(e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Receives the result of fetchMobile. Exactly one method is called per request.
     */
    public interface MobileCallback {
        void onFailure(String message);

        void onSuccess(String mobile);
    }

    /**
     * Receives the login outcome. model is the page URL for the session, and cookieList holds the
     * cookies to set for it.
     */
    public interface LoginCallback {
        void onFailure(String message);

        void onLoginSuccess(String model, List<String> cookieList);
    }
}
