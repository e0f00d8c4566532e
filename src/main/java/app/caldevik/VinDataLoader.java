/*
 * Looks up vehicle information for a VIN and keeps the results per VIN in a process-wide
 * singleton. getDataByVin checks its input, answers from the cache when it can, checks the
 * network, and then sends a signed GET with OkHttp. OkHttp's background callbacks hand most
 * outcomes to a Handler on the main looper, where a code 0 reply is cached and passed to
 * onSuccess. createCallback and createCallbackWithExtra build a ready-made Callback that opens
 * fitting search on success and shows a toast on error.
 */
package app.caldevik;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.fittingsearch.FittingSearchActivity;
import com.google.gson.Gson;

import app.util3.ToastUtils;
import app.config.AppConstants;
import app.vehicle.model.VehicleListResponse;
import app.vehicle.model.VehicleListResponse.VehicleInfo2;
import app.util5.NetworkUtils;
import app.crypto.DigestHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * VIN 查询进行判断封装
 */

public class VinDataLoader {
    /**
     * Created lazily by getInstance; the handler and cache below live on this one object and are
     * shared by every lookup.
     */
    public static VinDataLoader instance;
    /**
     * Bound to the main looper, so Runnables posted from OkHttp's worker threads run on the UI
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Raw map from VIN string to List<VehicleInfo2>. Only code 0 replies are stored, and nothing
     * here removes entries, so they last as long as the singleton.
     */
    public final HashMap cache = new HashMap();

    public interface Callback {
        // 错误类型
        enum ErrorType {
            VinIsEmpty, // vin是空
            IOException, // IO异常
            NotSuccessful, // 请求结果不是成功
            NoData // 返回码为-8，无数据
        }

        void onSuccess(List<VehicleInfo2> infos);

        /**
         * For NotSuccessful, code is the HTTP status or the server's code; in the other cases it
         * is 0. The message may be null.
         */
        void onError(ErrorType type, int code, String message);
    }

    // 调试日志，当前不输出
    public static void log(String message) {
    }

    /**
     * Same as createCallbackWithExtra, with a null extra.
     */
    public static Callback createCallback(final BaseActivity activity, final String title, final String vin, final String code) {
        return createCallbackWithExtra(activity, title, vin, code, null);
    }

    /**
     * @param extra 额外信息，传给FittingSearchActivity.startFittingSearch
     */
    public static Callback createCallbackWithExtra(final BaseActivity activity, final String title, final String vin, final String code, final String extra) {
        return new Callback() {
            @Override
            public void onSuccess(List<VehicleInfo2> infos) {
                // The check uses the captured vin and code, not infos; if either is empty, the "no
                // data" toast is shown instead of opening the search.
                if (TextUtils.isEmpty(vin) || TextUtils.isEmpty(code)) {
                    ToastUtils.showMessage(activity, activity.getString(R.string.load_data_null));
                } else {
                    // Only the first VehicleInfo2 of the list is passed on.
                    FittingSearchActivity.startFittingSearch(activity, title, vin, code, infos.get(0), extra);
                }
            }

            @Override
            public void onError(ErrorType type, int code, String message) {
                String errorContent;

                // IOException and NotSuccessful share the generic failure text; the code and
                // message arguments are not shown.
                switch (type) {
                    case VinIsEmpty:
                        // vin是空
                        errorContent = activity.getString(R.string.can_not_get_data) + ", " + activity.getString(R.string.vin_is_empty);
                        break;
                    case NoData:
                        errorContent = activity.getString(R.string.load_data_null);
                        break;
                    default:
                        errorContent = activity.getString(R.string.get_data_fail_2);
                        break;
                }
                ToastUtils.showMessage(activity, errorContent);
            }
        };
    }

    /**
     * Alias of getInstance.
     */
    public static VinDataLoader getSharedInstance() {
        return getInstance();
    }

    /**
     * @param vin      必传，否则返回callback.onError()
     * @param callback 必传，否则直接return
     */
    public static synchronized void getDataByVin(final String vin, final Callback callback) {
        log("getDataByVin---" + vin);

        // With no callback there is nowhere to report, so the call ends silently.
        if (callback == null) {
            return;
        }
        // An empty VIN is reported at once, on the caller's thread, with code 0.
        if (TextUtils.isEmpty(vin)) {
            callback.onError(Callback.ErrorType.VinIsEmpty, 0, null);

            return;
        }

        // 如果缓存里有就直接用
        if (getInstance().cache.containsKey(vin)) {
            log("有缓存---" + vin);

            callback.onSuccess((List) getInstance().cache.get(vin));

            return;
        }

        // When the network is unavailable only a toast is shown; the callback is not invoked.
        if (!NetworkUtils.isNetworkAvailable(GDApplication.getAppContext())) {
            ToastUtils.showMessageRes(GDApplication.getAppContext(), R.string.common_network_unavailable);

            return;
        }

        // 没有缓存才去请求网络
        log("没缓存---" + vin);

        OkHttpClient okClient = new OkHttpClient();
        String url = NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.liyangGetCxInfoByVinFromMycar);
        String signKeyUrl = NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.liyangGetCxInfoSignKeyFromMycar);
        // The VIN is URI-encoded for the query, but the sign below is taken over the sign-key
        // endpoint URL followed by the raw VIN.
        url += "vin=" + Uri.encode(vin);
        url += "&keyName=vehicleInternetVin";
        url += "&sign=" + DigestHelper.digest(signKeyUrl + vin);

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();

        // enqueue returns at once; everything below runs later on an OkHttp thread.
        okClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                log("onFailure---" + vin);

                getHandler(getSharedInstance()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(Callback.ErrorType.IOException, 0, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // The body is read and parsed on the OkHttp thread; read or JSON errors go
                        // to the catch below and become IOException errors.
                        final VehicleListResponse responseData = new Gson().fromJson(response.body().string(), VehicleListResponse.class);
                        if (responseData == null) {
                            callback.onError(Callback.ErrorType.IOException, 0, "");
                        } else {
                            // Interpreting the code on the main thread keeps the cache write and
                            // the callback in the same thread's order.
                            getHandler(getSharedInstance()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (responseData.getCode() == 0) {
                                        List<VehicleInfo2> infos = responseData.getData();
                                        // Only code 0 is cached, so -8 or other codes make the
                                        // next lookup for the same VIN go to the network again.
                                        getCache(getSharedInstance()).put(vin, infos);

                                        callback.onSuccess(infos);
                                    } else if (responseData.getCode() == -8) {
                                        callback.onError(Callback.ErrorType.NoData, 0, null);
                                    } else {
                                        // Server error: the server's code is paired with the HTTP
                                        // reason phrase.
                                        callback.onError(Callback.ErrorType.NotSuccessful, responseData.getCode(), response.message());
                                    }
                                }
                            });
                        }
                    } else {
                        // Non-2xx HTTP: the HTTP status code is reported.
                        getHandler(getSharedInstance()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(Callback.ErrorType.NotSuccessful, response.code(), response.message());
                            }
                        });
                    }
                } catch (final Exception e) {
                    e.printStackTrace();

                    getHandler(getSharedInstance()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(Callback.ErrorType.IOException, 0, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Lazy singleton; synchronized so two threads cannot create two instances with separate
     * caches.
     */
    public static synchronized VinDataLoader getInstance() {
        if (instance == null) {
            instance = new VinDataLoader();
        }
        return instance;
    }

    public static Handler getHandler(VinDataLoader instance) {
        return instance.handler;
    }

    public static HashMap getCache(VinDataLoader instance) {
        return instance.cache;
    }
}
