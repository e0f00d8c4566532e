/*
 * Fetches version-detail data for software packages from the server and builds query URLs for the
 * upgrade pages. requestVersionDetails turns a package list into JSON for requestVersionDetail,
 * which puts it in the query string, sends an asynchronous OkHttp GET and parses the JSON reply.
 * Once a request is sent, each outcome reaches the UpgradeCallback through the main-thread Handler
 * of the lazily created UpgradeClient singleton. UpgradeUrls only assembles URLs and sends
 * nothing.
 */
package app.upgrade.dialog;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.config.AppConstants;
import app.remote.AppConfig;
import app.util5.NetworkUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpgradeApi {
    /**
     * Discards msg, so each UpgradeApi.log call, including those in the notice dialog, prints
     * nothing.
     */
    public static void log(String msg) {
        // 不输出任何内容
    }

    public static class UpgradeClient {
        public static UpgradeClient instance;
        /**
         * Bound to the main looper, so posting here moves results off OkHttp's worker thread
         * before any callback runs, letting callers touch views.
         */
        public final Handler mainHandler = new Handler(Looper.getMainLooper());

        /**
         * Synchronized on the class, so threads racing on the first call still share one instance
         * and one Handler.
         */
        public static synchronized UpgradeClient getSingleton() {
            if (instance == null) {
                instance = new UpgradeClient();
            }
            return instance;
        }

        public static UpgradeClient getInstance() {
            return getSingleton();
        }

        /**
         * Returns without any callback when callback is null or versionDetail is empty. The class
         * lock covers only building and enqueueing; the reply arrives later on an OkHttp thread,
         * so concurrent requests may complete in any order.
         */
        public static synchronized void requestVersionDetail(final String versionDetail, final UpgradeCallback callback) {
            if (callback == null || TextUtils.isEmpty(versionDetail)) {
                return;
            }

            // The service URL comes first, then alternating names and values: app_id with the
            // configured app id, and versionDetialParam with the caller's JSON text.
            String url = NetworkUtils.UrlBuilder.buildUrl(true, new String[]{NetworkUtils.UrlBuilder.getServiceUrl(AppConstants.Endpoints.getVersionDetialIds), "app_id", AppConfig.APPID, "versionDetialParam", versionDetail});
            OkHttpClient okHttpClient = new OkHttpClient();
            final Request request = new Request.Builder().url(url).build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        if (response.isSuccessful()) {
                            // A body like {"code":0,"message":"ok","data":["a","b"]} yields
                            // onSuccess with [a, b]; a missing code or message key, or a body that
                            // is not JSON, throws into the catch below.
                            String result = response.body().string();
                            JSONObject resultObject = new JSONObject(result);
                            final VersionDetailResponse versionDetailResponse = new VersionDetailResponse();
                            versionDetailResponse.setCode(resultObject.getInt("code"));
                            versionDetailResponse.setMessage(resultObject.getString("message"));
                            List<String> data = new ArrayList<>();
                            // data is optional: without the key the callback still gets an empty
                            // list, never null.
                            if (resultObject.has("data")) {
                                JSONArray dataArray = resultObject.getJSONArray("data");
                                for (int i = 0; i < dataArray.length(); i++) {
                                    data.add(dataArray.getString(i));
                                }
                            }
                            versionDetailResponse.setData(data);
                            getInstance().mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only server code 0 counts as success; any other code goes to
                                    // onError with the server's code and message, not the HTTP
                                    // status.
                                    if (versionDetailResponse.getCode() == 0) {
                                        callback.onSuccess(versionDetailResponse.getData());
                                    } else {
                                        callback.onError(UpgradeCallback.ErrorType.NotSuccessful, versionDetailResponse.getCode(), versionDetailResponse.getMessage());
                                    }
                                }
                            });
                        } else {
                            // HTTP status outside 200–299: its code and reason phrase are
                            // reported.
                            getInstance().mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(UpgradeCallback.ErrorType.NotSuccessful, response.code(), response.message());
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reached only from the successful branch, so the reported code is a 2xx
                        // status even though parsing failed.
                        getInstance().mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(UpgradeCallback.ErrorType.NotSuccessful, response.code(), response.message());
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Connection or timeout failures report code 0 and the exception message,
                    // which may be null.
                    getInstance().mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(UpgradeCallback.ErrorType.IOException, 0, e.getMessage());
                        }
                    });
                }
            });
        }

        public static synchronized void requestVersionDetails(List<SoftPackageInfo> softPackages, UpgradeCallback callback) {
            // Gson writes a JSON array of objects; an empty list becomes [], which is not empty
            // text, so the request still goes out.
            requestVersionDetail(new Gson().toJson(softPackages), callback);
        }

        public interface UpgradeCallback {
            void onSuccess(List<String> softPackageIds);

            void onError(ErrorType errorType, int errorCode, String message);

            /**
             * IOException means no usable HTTP response; NotSuccessful covers HTTP errors,
             * non-zero server codes and unparseable bodies.
             */
            enum ErrorType {
                IOException,
                NotSuccessful
            }
        }
    }

    public static class UpgradeUrls {
        public static String getBaseUrl() {
            return NetworkUtils.UrlBuilder.getServiceUrl(AppConstants.Endpoints.discountHtml);
        }

        public static String getApiUrl() {
            return NetworkUtils.UrlBuilder.getServiceUrl(AppConstants.Endpoints.upgradeNoticeDialog);
        }

        /**
         * Appends the arguments to the discount page endpoint as cc, sn, lanId, defaultLanId,
         * token, sign and color, in that order.
         */
        public static String buildUpgradeUrl(String countryCode, String serialNo, String lanId, String defaultLanId, String token, String sign, String color) {
            return NetworkUtils.UrlBuilder.appendParams(
                    getBaseUrl(),
                    "cc",
                    countryCode,
                    "sn",
                    serialNo,
                    "lanId",
                    lanId,
                    "defaultLanId",
                    defaultLanId,
                    "token",
                    token,
                    "sign",
                    sign,
                    "color",
                    color
            );
        }

        /**
         * Same pattern on the upgrade-notice endpoint, with the serial under serialNo plus app_id,
         * type, versionDetialIds and expiredDate.
         */
        public static String buildVersionDetailUrl(String countryCode, String serialNo, String sign, String appId, String type, String versionDetialIds, String expiredDate, String lanId, String defaultLanId, String color) {
            return NetworkUtils.UrlBuilder.appendParams(
                    getApiUrl(),
                    "cc",
                    countryCode,
                    "serialNo",
                    serialNo,
                    "sign",
                    sign,
                    "app_id",
                    appId,
                    "type",
                    type,
                    "versionDetialIds",
                    versionDetialIds,
                    "expiredDate",
                    expiredDate,
                    "lanId",
                    lanId,
                    "defaultLanId",
                    defaultLanId,
                    "color",
                    color
            );
        }
    }
}
