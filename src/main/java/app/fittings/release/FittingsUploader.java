/*
 * Sends spare-part data to a server over HTTP in two forms: release posts a parts request with
 * contact details as a raw JSON body, and upload posts vehicle and part details as JSON text
 * inside a form field named accessory_info. Both build the payload with buildJson first, which
 * returns null for a null context or an empty parts list, and in that case they stop without
 * sending a request. Each call enqueues an OkHttp request on a new client and reports the outcome
 * to an UploadCallback, posting every result that arrives from OkHttp to the Activity's UI thread.
 * showReleaseDialog passes the same data to ReleaseFittingsDialog, which collects contact details
 * and then calls release.
 */
package app.fittings.release;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.DiagnoseInfo;

import app.config.AppConstants.Endpoints;
import app.car.model.LocationProvider;
import app.fittings.release.VehicleInfo.PartItem;
import app.util5.NetworkUtils.UrlBuilder;
import e.h.x.h.diagnose.DiagnoseFlow;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配件信息提交工具
 * 提供两个上传接口，或者直接弹对话框使用
 * 无论哪一个接口，都需要一个Activity引用
 */

public class FittingsUploader {

    public static void log(String text) {
    }

    /**
     * 直接弹出提交配件信息对话框
     */
    public static void showReleaseDialog(Activity activity, String brand,
            String model, String year, String faultCode, String module,
            List<PartItem> list) {
        // Only opens the dialog; the publish request is sent later, from the dialog's publish
        // button.
        ReleaseFittingsDialog.open(
                activity, brand, model, year, faultCode, module, list);
    }

    /**
     * 发布配件需求到服务器
     * 发布结果通过callback接口返回
     * @param activity
     *         activity引用
     * @param vin
     *         车辆识别码
     * @param faultCode
     *         故障码
     * @param module
     *         故障系统名字
     * @param name
     *         联系人
     * @param phone
     *         联系电话
     * @param period
     *         有效期（天）
     * @param configList
     *         配件信息集合
     * @param callback
     *         接收发送结果的接口
     */
    public static void release(Activity activity,
            String vin, String faultCode, String module,
            String name, String phone, String period, List<PartItem> configList,
            UploadCallback callback) {

        log("release---vin=" + vin
                + ", fault_code=" + faultCode
                + ", module=" + module
                + ", contact_name=" + name
                + ", contact_phone=" + phone
                + ", valid_date=" + period
                + ", list=" + configList
                + ", callback=" + callback);

        String url = UrlBuilder.getUrl(Endpoints.publishFittingsReq);

        // A null activity or callback ends the call with no callback, since both are needed to
        // post the result back to the UI thread.
        if (activity == null || callback == null) return;

        // Appends the ak query parameter with a fixed value to the publish endpoint; upload adds
        // no such parameter.
        url = UrlBuilder.addParam(url, "ak", "test");

        log("url=" + url);

        String json = null;
        try {
            // Brand, series and style year are passed as null so buildJson leaves them out;
            // contact name, phone and validity period go into the payload instead.
            json = buildJson(
                    activity, vin, null, null, null,
                    faultCode, module, name, phone, period, configList);
        } catch (JSONException e) {
            e.printStackTrace();
            log("onFailure---" + e.getMessage());
            // This failure is reported on the calling thread rather than posted to the UI thread;
            // json stays null, so the empty check below then ends the method.
            callback.onFailure(e.getMessage());
        }

        log("json---" + json);

        // Also stops on a null payload from buildJson when the parts list is null or empty, and no
        // callback is made in that case.
        if (TextUtils.isEmpty(json)) return;

        // Posted as a raw UTF-8 JSON body, while upload wraps the same kind of JSON in a form
        // field.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json);
        // A new client per call; the request runs asynchronously, so this method returns before
        // any result arrives.
        OkHttpClient client = new OkHttpClient();

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);

        Request request = builder.build();
        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                String errorMsg = null;
                String jsonString = null;
                try {
                    log("onResponse---" + response.code());
                    if (response.isSuccessful()) {
                        // Because the body is read inside the try, a read or parse failure becomes
                        // a failure message and does not escape onResponse.
                        jsonString = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // The server reports status in the integer field result, where 0 means
                        // success; a missing or non-integer field throws JSONException, which is
                        // caught below as a failure.
                        int result = jsonObject.getInt("result");

                        if (result == 0) {
                            // 通知完成
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess();
                                }
                            });

                            // Returning here skips the failure posting below, so one callback runs
                            // per response.
                            return;
                        } else {
                            // For a non-zero result the whole response text is used as the error
                            // message, so a body carrying result 1 is passed back unchanged.
                            errorMsg = jsonString;
                        }
                    } else {
                        // HTTP errors report only the status code as text; for example, a 500
                        // response produces the message "500".
                        errorMsg = "" + response.code();
                    }
                } catch (Exception e) {
                    errorMsg = e.getMessage();
                }

                // Copied into a final local so the anonymous Runnable can capture it.
                final String errorMessage = errorMsg;
                // OkHttp calls back on a background thread, so the result is posted to the
                // Activity's UI thread before the callback is touched.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(errorMessage);
                    }
                });

            }

            @Override
            public void onFailure(Call call, IOException e) {
                log("onFailure---" + e.getMessage());
                // Network failures such as no connection, a timeout or a cancellation are also
                // delivered on the UI thread, with the exception's message.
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
     * 上传配件信息到服务器
     * 上传结果通过callback接口返回
     * @param activity
     *         activity引用
     * @param vin
     *         车辆识别码
     * @param brand
     *         车型名字，有则传
     * @param series
     *         车系名字，有则传
     * @param styleYear
     *         年款名字，有则传
     * @param faultCode
     *         故障码
     * @param module
     *         故障系统名字
     * @param configList
     *         配件信息集合
     * @param callback
     *         接收发送结果的接口
     */
    public static void upload(Activity activity,
            String vin, String brand, String series, String styleYear,
            String faultCode, String module, List<PartItem> configList,
            UploadCallback callback) {

        log("uploadApi---vin=" + vin
                + ", brand=" + brand
                + ", style=" + series
                + ", style_year=" + styleYear
                + ", fault_code=" + faultCode
                + ", module=" + module
                + ", list=" + configList
                + ", callback=" + callback);

        String url = UrlBuilder.getUrl(Endpoints.uploadAccessoryInfo);

        if (activity == null || callback == null) return;


        log("url=" + url);

        String json = null;
        try {
            // Vehicle names are included here, while contact name, phone and period are null, so
            // buildJson writes contact_phone as an empty string and leaves out the other two.
            json = buildJson(
                    activity, vin, brand, series, styleYear,
                    faultCode, module, null, null, null, configList);
        } catch (JSONException e) {
            e.printStackTrace();
            log("onFailure---" + e.getMessage());
            callback.onFailure(e.getMessage());
        }

        log("json---" + json);

        if (TextUtils.isEmpty(json)) return;

        FormBody.Builder bodyBuilder = new FormBody.Builder();
        // The JSON text is sent as the value of the form field accessory_info, which FormBody
        // encodes as application/x-www-form-urlencoded.
        bodyBuilder.add("accessory_info", json);
        FormBody body = bodyBuilder.build();

        OkHttpClient client = new OkHttpClient();


        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);



        Request request = builder.build();
        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                String errorMsg = null;
                // The body is read before the try so it can be logged together with the status
                // code.
                String jsonString = response.body().string();
                try {
                    log("onResponse---" + response.code() + "---" + jsonString);

                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // This endpoint reports status in the field code rather than result; 0
                        // means success, and any other value makes the whole body the error
                        // message.
                        int result = jsonObject.getInt("code");

                        if (result == 0) {
                            // 通知完成
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess();
                                }
                            });

                            return;
                        } else {
                            errorMsg = jsonString;
                        }
                    } else {
                        errorMsg = "" + response.code();
                    }
                } catch (Exception e) {
                    errorMsg = e.getMessage();
                }

                final String errorMessage = errorMsg;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(errorMessage);
                    }
                });

            }

            @Override
            public void onFailure(Call call, IOException e) {
                log("onFailure---" + e.getMessage());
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
     * 返回上传结果的接口
     */
    public static interface UploadCallback {

        /**
         * 上传成功
         */
        void onSuccess();

        /**
         * 返回错误信息
         */
        void onFailure(String msg);
    }

    /**
     * 生成提交的json数据，context或配件列表为空时返回null
     */
    public static String buildJson(Context context,
            String vin, String brand, String series, String styleYear,
            String faultCode, String module, String name, String phone, String period,
            List<PartItem> list) throws JSONException {

        // Both senders stop when this returns null, so an empty list produces no request at all,
        // not a payload with an empty accessory_list.
        if (context == null || list == null || list.size() == 0) return null;

        JSONObject jsonObject = new JSONObject();

        // Optional text fields are added only when they are non-null and non-empty, so both null
        // and "" leave the key out.
        if (!TextUtils.isEmpty(vin)) jsonObject.put("vin", vin);
        if (!TextUtils.isEmpty(brand)) jsonObject.put("brand", brand);
        if (!TextUtils.isEmpty(series)) jsonObject.put("style", series);
        if (!TextUtils.isEmpty(styleYear)) jsonObject.put("style_year", styleYear);
        if (!TextUtils.isEmpty(faultCode)) jsonObject.put("fault_code", faultCode);
        if (!TextUtils.isEmpty(name)) jsonObject.put("contact_name", name);
        if (!TextUtils.isEmpty(period)) jsonObject.put("valid_date", period);

        jsonObject.put("module", module == null ? "" : module);// 有可能是空，但不能不传
        jsonObject.put("contact_phone", phone == null ? "" : phone);// 有可能是空，但不能不传

        // 获取坐标
        String[] coordinate = LocationProvider.getInstance(context).getCoordinates();
        // getCoordinates is read with index 0 as latitude and index 1 as longitude, and an empty
        // entry is sent as "0"; for example, {"", "113.9"} gives latitude "0" and longitude
        // "113.9".
        jsonObject.put("longitude",
                TextUtils.isEmpty(coordinate[1]) ? "0" : coordinate[1]);
        jsonObject.put("latitude",
                TextUtils.isEmpty(coordinate[0]) ? "0" : coordinate[0]);

        JSONArray accListJson = new JSONArray();
        // The array is attached before it is filled; org.json keeps the reference, so items added
        // in the loop still appear in the output.
        jsonObject.put("accessory_list", accListJson);

        for (PartItem PartItem : list) {
            JSONObject PartItemJson = new JSONObject();
            accListJson.put(PartItemJson);

            // Each part maps oe to acc_code, sname to acc_name and count to acc_count; on Android,
            // putting a null value removes that key.
            PartItemJson.put("acc_code", PartItem.getOe());
            PartItemJson.put("acc_name", PartItem.getSname());
            PartItemJson.put("acc_count", PartItem.getCount());

            JSONArray picListJson = new JSONArray();
            PartItemJson.put("pic_list", picListJson);

            // Every part gets exactly one picture entry, and the icon string serves as both its
            // name and its URL.
            JSONObject picJson = new JSONObject();
            picListJson.put(picJson);

            picJson.put("pic_name", PartItem.getIcon());
            picJson.put("pic_url", PartItem.getIcon());

            JSONArray priceListJson = new JSONArray();
            PartItemJson.put("price_list", priceListJson);

            // Every part also gets exactly one price entry, whose name is always empty.
            JSONObject priceJson = new JSONObject();
            priceListJson.put(priceJson);

            priceJson.put("price_name", "");// 无名字
            priceJson.put("price_value", PartItem.getPrice());
        }

        return jsonObject.toString();
    }

    public static String getSysId() {
        // Reads the system ID from the diagnose module's shared instance.
        return DiagnoseInfo.getInstance().getSysId();
    }

    public static String getVin() {
        // Returns "" when no car info is available; getOrCreateCarInfo is called twice, once for
        // the check and once to read the VIN.
        return DiagnoseFlow.getInstance().getOrCreateCarInfo() == null ? ""
                : DiagnoseFlow.getInstance().getOrCreateCarInfo()
                .getVin();
    }


}
