package app.mycar.action;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.core.http.RequestParams;
import app.diag.model.ListResponse;
import app.download.exception.RequestException;
import app.net.BaseResponse;
import app.net.BaseService;
import app.net.CarCaseInfo;
import app.net.SoftPackageConfig;
import app.result.ResultCallback2;
import app.task.BackgroundTasks;
import app.upgrade.model.BulletinDayResult;
import app.upgrade.model.CarSeriesListResult;
import app.upgrade.model.CarTypeListResult;
import app.upgrade.model.PackageDetailListResult;
import app.upgrade.model.PadSoftItem;
import app.upgrade.model.SoftDetailInfo;
import app.upgrade.model.SoftPackData;
import app.upgrade.model.SoftPackageBaseListResult;
import app.upgrade.model.UserOrderResponse;
import app.util4.Logger;
import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import order.service.OrderService;
import payment.dto.CreateOrderResult;
import payment.dto.DiagSoftPriceList;
import payment.dto.QrCodeResponse;
import payment.dto.SoftOrderState;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Server calls about the car software a serial may buy or download; the order and payment steps
 * hand on to OrderService.
 */
public class MyCarAction extends BaseService {

    public MyCarAction(Context context) {
        super(context);
    }

    /** The PayPal page address for an order, built by OrderService.getPaypalUrl ("" without one). */
    public String getPaypalPayUrl(String orderId) throws RequestException {
        return new OrderService(mContext).getPaypalUrl(orderId);
    }

    // ---- how every call is made: the server lists each call's address under the call's name ----

    /** The address the server lists under key; a failure when it lists none. */
    public String addressOf(String key) throws RequestException {
        String url = getUrlByKey(key);
        if (TextUtils.isEmpty(url)) {
            throw new RequestException("no address for " + key);
        }
        return url;
    }

    /** The named values (name, value, name, value, ...) with the user's id. */
    public RequestParams paramsOf(String... namesAndValues) {
        RequestParams p = createParams();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                p.put(namesAndValues[i], namesAndValues[i + 1]);
            }
        }
        return p;
    }

    /** POST of the named values to the key's address, the answer read as cls. */
    public <T> T call(String key, Class<T> cls, String... namesAndValues) throws RequestException {
        return parseJson(post(addressOf(key), paramsOf(namesAndValues)), cls);
    }

    /** As call, but a failure is logged and gives null (the screens treat null as a failed call). */
    public <T> T callOrNull(String key, Class<T> cls, String... namesAndValues) {
        try {
            return call(key, cls, namesAndValues);
        } catch (RequestException e) {
            Logger.logError(e);
            return null;
        }
    }

    /** The call run when subscribed; no answer is reported through onError. */
    public <T> Observable<T> observe(final String key, final Class<T> cls, final String... namesAndValues) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                T result = MyCarAction.this.call(key, cls, namesAndValues);
                if (result == null) {
                    throw new RequestException("no answer from " + key);
                }
                return result;
            }
        });
    }

    /** A list of video cases: the answer is the list itself or holds it under "data" or "list". */
    public Observable<List<CarCaseInfo>> observeCases(final String key, final String... namesAndValues) {
        return Observable.fromCallable(new Callable<List<CarCaseInfo>>() {
            @Override
            public List<CarCaseInfo> call() throws Exception {
                String json = post(addressOf(key), paramsOf(namesAndValues));
                if (TextUtils.isEmpty(json)) {
                    throw new RequestException("no answer from " + key);
                }
                String list = json.trim();
                if (!list.startsWith("[")) {
                    JSONObject answer = new JSONObject(list);
                    JSONArray array = answer.has("data") ? answer.optJSONArray("data") : answer.optJSONArray("list");
                    list = array == null ? "[]" : array.toString();
                }
                List<CarCaseInfo> cases = new Gson().fromJson(list, new TypeToken<List<CarCaseInfo>>() {
                }.getType());
                return cases == null ? new ArrayList<CarCaseInfo>() : cases;
            }
        });
    }

    // ---- software, its state, price and orders ----

    /** The soft packages the serial may buy. */
    public SoftPackageBaseListResult getSoftPackageBaseInfo(String serialNo) {
        return callOrNull("getSoftPackageBaseInfo", SoftPackageBaseListResult.class, "serialNo", serialNo);
    }

    /** Whether the software of the given type is bought for the serial (null when unknown). */
    public SoftOrderState getSoftState(String serialNo, String softType) {
        return callOrNull("getSoftState", SoftOrderState.class, "serialNo", serialNo, "softType", softType);
    }

    public DiagSoftPriceList getSoftPrice(String serialNo, String softId) {
        return callOrNull("getSoftPrice", DiagSoftPriceList.class, "serialNo", serialNo, "softId", softId);
    }

    /** An order for the listed software; the ids go comma separated. */
    public CreateOrderResult createSoftOrder(int type, String serialNo, List<PadSoftItem> items) {
        List<String> ids = new ArrayList<>();
        if (items != null) {
            for (PadSoftItem item : items) {
                ids.add(item.getSoftId());
            }
        }
        return callOrNull("createSoftOrder", CreateOrderResult.class, "type", String.valueOf(type),
                "serialNo", serialNo, "softIds", TextUtils.join(",", ids));
    }

    /** An order for a soft package. */
    public CreateOrderResult createOrder(int type, String softPackageId, String serialNo) {
        return callOrNull("createOrder", CreateOrderResult.class, "type", String.valueOf(type),
                "softPackageId", softPackageId, "serialNo", serialNo);
    }

    /** An order for a soft package that costs nothing. */
    public CreateOrderResult createFreeOrder(int type, String softPackageId, String serialNo) {
        return callOrNull("createFreeOrder", CreateOrderResult.class, "type", String.valueOf(type),
                "softPackageId", softPackageId, "serialNo", serialNo);
    }

    public PackageDetailListResult querySoftPackageDetail(String serialNo, String softPackageId) {
        return callOrNull("querySoftPackageDetail", PackageDetailListResult.class, "serialNo", serialNo,
                "softPackageId", softPackageId);
    }

    /** The order and its payment state. */
    public UserOrderResponse getUserOrder(String orderSn) {
        return callOrNull("getUserOrder", UserOrderResponse.class, "orderSn", orderSn);
    }

    public Observable<QrCodeResponse> getWechatQrCode(String orderSn, String userId, String tradeType) {
        return observe("getWechatQrCode", QrCodeResponse.class, "orderSn", orderSn, "userId", userId, "tradeType", tradeType);
    }

    public Observable<QrCodeResponse> getAlipayQrCode(String orderSn, String userId, String tradeType) {
        return observe("getAlipayQrCode", QrCodeResponse.class, "orderSn", orderSn, "userId", userId, "tradeType", tradeType);
    }

    /** The package upgrade bought with a pin card. */
    public Observable<SoftPackData> buyUpgrade(String cardCode, String softPackageId, String serialNo) {
        return observe("buyUpgrade", SoftPackData.class, "cardCode", cardCode, "softPackageId", softPackageId, "serialNo", serialNo);
    }

    /** The soft ids of the simulation (demo) mode. */
    public Observable<SoftPackageConfig> getSupportedSoftIds() {
        return observe("getSupportedSoftIds", SoftPackageConfig.class);
    }

    /** The soft ids that have recorded replays. */
    public Observable<SoftPackageConfig> getReplaySoftIds() {
        return observe("getReplaySoftIds", SoftPackageConfig.class);
    }

    public Observable<SoftPackageConfig> getBrandList(int index) {
        return observe("getBrandList", SoftPackageConfig.class, "index", String.valueOf(index));
    }

    public Observable<SoftDetailInfo> getSoftConfig(String serialNo, String userId) {
        return observe("getSoftConfig", SoftDetailInfo.class, "serialNo", serialNo, "userId", userId);
    }

    /**
     * The function status of a car model (or, with bySerialNo, of a serial): the answer's "data",
     * which the callers store and test with FuncStatusManager.isFunctionLocked.
     */
    public Observable<String> queryFuncStatus(final String id, final boolean bySerialNo) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String json = post(addressOf("queryFuncStatus"), paramsOf(bySerialNo ? "serialNo" : "carModelId", id));
                if (TextUtils.isEmpty(json)) {
                    throw new RequestException("no answer from queryFuncStatus");
                }
                return new JSONObject(json).getString("data");
            }
        });
    }

    /** Joins the call room (roomId) as userId; the server's answer as text. */
    public Observable<String> joinRoom(final String userId, final String roomId) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String json = post(addressOf("joinRoom"), paramsOf("userId", userId, "roomId", roomId));
                if (TextUtils.isEmpty(json)) {
                    throw new RequestException("no answer from joinRoom");
                }
                return json;
            }
        });
    }

    /**
     * Fetches the licence of a car's software into path (LICENSE.DAT); the callback gets 4 with
     * the soft id when it is written, 3 when it is not.
     */
    public void downloadLicense(final int index, final String serialNo, final String softId, final String version,
            final String extra, final String path, final ResultCallback2<String> callback) {
        BackgroundTasks.getExecutor(MyCarAction.class.getName()).execute(new Runnable() {
            @Override
            public void run() {
                boolean written = false;
                String message = null;
                Response response = null;
                try {
                    String url = buildUrl(addressOf("downloadLicense"),
                            paramsOf("serialNo", serialNo, "softId", softId, "version", version, "extra", extra));
                    response = httpClient.newCall(new Request.Builder().url(url).get().build()).execute();
                    if (response.isSuccessful() && response.body() != null) {
                        File dir = new File(path);
                        dir.mkdirs();
                        InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(new File(dir, "LICENSE.DAT"));
                        try {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                            written = true;
                        } finally {
                            out.close();
                        }
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                    message = e.getMessage();
                } finally {
                    if (response != null) {
                        response.close();
                    }
                }
                if (callback != null) {
                    callback.onResult(written ? 4 : 3, index, written ? 0 : -1, message, softId);
                }
            }
        });
    }

    // ---- diagnosis videos ----

    public Observable<List<CarCaseInfo>> getSoftReplayList(String softId, int page) {
        return observeCases("getSoftReplayList", "softId", softId, "page", String.valueOf(page));
    }

    public Observable<List<CarCaseInfo>> getDiagVideoList(String softPackageId, String carBrand, String carModel,
            String carYear, String keyword, String page, String pageSize, String logType, String vin) {
        return observeCases("getDiagVideoList", "softPackageId", softPackageId, "carBrand", carBrand,
                "carModel", carModel, "carYear", carYear, "keyword", keyword, "page", page, "pageSize", pageSize,
                "logType", logType, "vin", vin);
    }

    // ---- feedback and bulletins ----

    public Observable<BaseResponse> deleteFeedBack(String ids) {
        return observe("deleteFeedBack", BaseResponse.class, "ids", ids);
    }

    public Observable<ListResponse> getFeedBackList(int page, int count) {
        return observe("getFeedBackList", ListResponse.class, "page", String.valueOf(page), "count", String.valueOf(count));
    }

    /** Whether the user's feedback has unread answers. */
    public Observable<BaseResponse> checkFeedbackState() {
        return observe("checkFeedbackState", BaseResponse.class);
    }

    public Observable<BulletinDayResult> getBulletinList() {
        return observe("getBulletinList", BulletinDayResult.class);
    }

    public Observable<CarSeriesListResult> getCarSeriesList() {
        return observe("getCarSeriesList", CarSeriesListResult.class);
    }

    public Observable<CarTypeListResult> getCarTypeList(String carSeriesId) {
        return observe("getCarTypeList", CarTypeListResult.class, "carSeriesId", carSeriesId);
    }

    public Observable<BaseResponse> addFeedBack(String carSeries, String carType, String content, String picUrls,
            String project) {
        return observe("addFeedBack", BaseResponse.class, "carSeries", carSeries, "carType", carType,
                "content", content, "picUrls", picUrls, "project", project);
    }

    /**
     * Uploads a feedback picture; the answer's "url" (the picture's address on the server) is
     * emitted, and the bar is full once the upload is done.
     */
    public Observable<String> downloadWithProgress(final ProgressBar progressBar, final String filePath) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                File file = new File(filePath);
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                        .build();
                String json = execute(new Request.Builder().url(addressOf("uploadFeedbackPic")).post(body).build());
                if (TextUtils.isEmpty(json)) {
                    throw new RequestException("no answer from uploadFeedbackPic");
                }
                if (progressBar != null) {
                    progressBar.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progressBar.getMax());
                        }
                    });
                }
                return new JSONObject(json).getString("url");
            }
        });
    }
}
