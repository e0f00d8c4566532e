/*
 * Requests a valuation for a VIN, mileage and time from a remote endpoint, reports the answer on
 * the UI thread, and decides whether the feature is offered. fetchValuation builds a GET URL from
 * the melbeRiaValue endpoint with mileage, time and vin parameters. It enqueues the request on a
 * new OkHttpClient, so the call returns at once and the answer arrives on an OkHttp worker thread.
 * Each outcome is posted with activity.runOnUiThread to the MelbeRiaCallback.
 */
package app.melberia;

import android.app.Activity;

import com.renvenix.x431pro.activity.GDApplication;

import app.config.AppConstants;
import app.language.LanguageUtil;
import app.util5.AppUtils;
import app.util5.NetworkUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MelbeRiaHelper {

    public static void openMelbeRiaDialog(Activity context, String vin, String minYear) {
        MelbeRiaDialog.start(context, vin, minYear);
    }

    public static void fetchValuation(final Activity activity, String miles, String time,String vin, final MelbeRiaCallback callback) {
        logMessage("getValue()");
        String url = NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.melbeRiaValue);
        url = NetworkUtils.UrlBuilder.appendParams(url, "mileage", miles, "time", time, "vin", vin);
        logMessage("url=" + url);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on the worker thread, before posting, because an OkHttp
                // body can be consumed only once. The UI-thread runnable then works from the
                // captured string.
                final String body = response.body().string();
                logMessage("onResponse---" + response.code() + "---" + body);
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        String errorMessage = body;
                        try {
                            // A non-2xx HTTP status sends the raw body to onFailure. A JSON result
                            // of 200 or 201 calls onSuccess, and any other result sends the raw
                            // body to onFailure. A body that is not JSON, or that lacks an integer
                            // result, sends the exception message to onFailure. For example, HTTP
                            // 200 with {"result":201,"sale_price":"9000"} yields onSuccess("",
                            // "9000").
                            if (!response.isSuccessful()) {
                                callback.onFailure(errorMessage);
                            } else {
                                JSONObject responseObject = new JSONObject(body);
                                int result = responseObject.getInt("result");
                                boolean isSuccess = result == 200 || result == 201;
                                if (isSuccess) {
                                    // missing prices fall back to an empty string
                                    String price1 = "";
                                    String price2 = "";
                                    try {
                                        price1 = responseObject.getString("origin_price");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        price2 = responseObject.getString("sale_price");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    callback.onSuccess(price1, price2);
                                } else {
                                    callback.onFailure(errorMessage);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            errorMessage = e.getMessage();
                            callback.onFailure(errorMessage);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                // Network-level failures, such as no connection or a timeout, land here, and the
                // exception message is posted to onFailure on the UI thread.
                logMessage("onFailure---" + e.getMessage());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * All three conditions must hold, checked in order with short-circuiting. First, the config
     * value second_hand_car must parse as true; Boolean.parseBoolean accepts only "true" in any
     * letter case, and null gives false. Then the language must be supported and the app-level
     * check must pass. Any exception makes the answer false.
     */
    public static boolean isFeatureEnabled() {
        try {
            return Boolean.parseBoolean(NetworkUtils.getConfigValue(GDApplication.getAppContext(), "second_hand_car"))
                    && LanguageUtil.isSupportedLanguage()
                    && AppUtils.isFeatureAvailable(GDApplication.getAppContext());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The body is empty, so calls to this have no effect.
     */
    public static void logMessage(String message) {
    }

    /**
     * onSuccess gets origin_price first and sale_price second, each an empty string when absent.
     * onFailure gets either the response body or an exception message, which may be null.
     */
    public interface MelbeRiaCallback {
        void onSuccess(String price1, String price2);

        void onFailure(String err);
    }
}
