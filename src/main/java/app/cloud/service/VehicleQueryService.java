/*
 * Queries and reports vehicle model data by VIN against a vehicle-data service. Each call resolves
 * its endpoint from server config or a fallback, then builds a signature with
 * SignUtil.hashSortedValues from the stored token and a subset of the params. It sends the params,
 * user id and signature as a GET and parses the reply. The user id and token are read from
 * PreferenceStore on every call, so the values saved there at call time are what get used.
 */
package app.cloud.service;

import android.content.Context;
import android.text.TextUtils;

import app.core.util.AppConstants;
import app.core.util.PreferenceStore;
import app.core.util.ServiceActions;
import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.util4.Logger;
import app.car.model.AutoCodeResponse;
import app.car.model.AutoCodeResult;
import app.net.BaseService;
import app.util5.AppUtils;
import app.logging.FileLogger;
import app.util5.SignUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleQueryService extends BaseService {

    public VehicleQueryService(Context context) {
        super(context);
    }


    /**
     * 根据VIN查询车型入口ID
     */
    public AutoCodeResult getAutoEntranceIdByVin(final String vin, final String cvn) throws RequestException {
        String url = getConfigUrl(ServiceActions.getAutoEntranceIdByVin);

        Logger.info("XEE", "getAutoEntranceIdByVin url:" + url);

        if (TextUtils.isEmpty(url)) {
            url = "http://vehicles.example/rest/ct/ctSystem/getAutoEntranceIdByVin.json?";
        }

        // The version string is both signed and sent, so the two copies must stay equal.
        final String version = "5.3.0";
        RequestParams params = new RequestParams();

        // The signature covers app_id, ver, vin and cvn. cc is sent without being signed, and cvn
        // is signed raw but sent escaped through encodeQueryValue.
        HashMap<String, String> signParams = new HashMap<String, String>();
        final String userId = PreferenceStore.getInstance(mContext).getString("user_id");
        final String token = PreferenceStore.getInstance(mContext).getString("token");

        signParams.put("app_id", AppConstants.appId);
        signParams.put("ver", version);
        signParams.put("vin", vin);
        signParams.put("cvn", cvn);

        String sign = SignUtil.hashSortedValues(token, signParams);

        params.put("app_id", AppConstants.appId);
        params.put("ver", version);
        params.put("vin", vin);
        params.put("cc", userId);
        params.put("cvn", encodeQueryValue(cvn));
        params.put("sign", sign);

        AutoCodeResult result = null;
        String json = handler.get(url, params);

        Logger.info("XEE", "getAutoEntranceIdByVin json:" + json);

        if (!TextUtils.isEmpty(json)) {
            // Only the ctAutoCodeResult part of the parsed reply is returned. The result is null
            // for an empty body or when that part is absent.
            AutoCodeResponse response = parseJson(json, AutoCodeResponse.class);
            if (response != null) {
                result = response.getCtAutoCodeResult();
            }
        }
        return result;
    }




    /**
     * 根据VIN查询车型代码信息
     */
    public AutoCodeResult getAutoCodeByVin(final String vin, final String cvn, final String sn, boolean isAnother) throws RequestException {

        String baseUrl = getConfigUrl(ServiceActions.getAutoCodeByVin);
        // isAnother selects query type "4" instead of "3", and the type is both signed and sent.
        String type = isAnother ? "4" : "3";

        if (TextUtils.isEmpty(baseUrl)) {

            // With no configured URL, the region check picks one of two regional hosts.
            String url = AppUtils.isChinaRegion(mContext) ? "https://vehicles-cn.example/rest/ct/ctSystem/getAutoCodeByVin.json" : "https://vehicles-us.example/rest/ct/ctSystem/getAutoCodeByVin.json";
            baseUrl = url;

        }
        Logger.info("XEE", "力洋查询最终使用的URL:" + baseUrl + " VIN:" + vin + " sn:" + sn + " type:" + type);

        final String version = "5.3.0";

        RequestParams params = new RequestParams();

        HashMap<String, String> signParams = new HashMap<String, String>();
        final String userId = PreferenceStore.getInstance(mContext).getString("user_id");
        final String token = PreferenceStore.getInstance(mContext).getString("token");

        signParams.put("app_id", AppConstants.appId);
        signParams.put("ver", version);
        signParams.put("vin", vin);

        signParams.put("cvn", cvn);
        signParams.put("type", type);

        //TODO 这里获取到的SN应该是工具的SN还是诊断软件的SN呢？
        signParams.put("sn", sn);


        // Here the signature covers app_id, ver, vin, cvn, type and sn; only cc is sent unsigned.
        String sign = SignUtil.hashSortedValues(token, signParams);

        params.put("app_id", AppConstants.appId);
        params.put("ver", version);
        params.put("vin", vin);
        params.put("type", type);

        params.put("cvn", encodeQueryValue(cvn));
        params.put("cc", userId);
        params.put("sign", sign);
        params.put("sn", sn);

        AutoCodeResult result = null;
        String json = handler.get(baseUrl, params);

        Logger.info("XEE", "getAutoCodeByVin json:" + json);
        // The raw reply also goes to a file log, but only while debug logging is enabled.
        if (AppUtils.isDebugLogEnabled(mContext)) {
            FileLogger.logToFile("HZS", "getAutoCodeByVin json: " + json);
        }
        if (!TextUtils.isEmpty(json)) {
            AutoCodeResponse response = parseJson(json, AutoCodeResponse.class);
            if (response != null) {
                result = response.getCtAutoCodeResult();
                if (result != null) {

                    // Stores the full raw reply on the result alongside the mapped fields.
                    result.setJsonData(json);
                }
            }
        }
        return result;
    }

    /**
     * 上传用户选择的车型信息
     */
    public void uploadUserSelectVehicleInfo(final String vin, final String model, final String year, final String carVender) throws RequestException {

        String baseUrl = getConfigUrl(ServiceActions.feedBackUserSelectVehicleInfo);
        Logger.info("XEE", "力洋upLoadUserSelectVehicleInfo是否有配置下发 url:" + baseUrl);
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://vehicles.example/rest/ct/ctSystem/statisticalCarModelSelected.json?";
        }
        Logger.info("XEE", "力洋上传最终使用的URL:" + baseUrl + " VIN:" + vin + " model:" + model + " year:" + year + " carVender:" + carVender);

        RequestParams params = new RequestParams();

        HashMap<String, String> signParams = new HashMap<String, String>();
        final String userId = PreferenceStore.getInstance(mContext).getString("user_id");
        final String token = PreferenceStore.getInstance(mContext).getString("token");

        // Unlike the queries, this call neither signs nor sends app_id and ver. frequency is fixed
        // at "1", and it is both signed and sent.
        signParams.put("carModel", model);
        signParams.put("carVender", carVender);
        signParams.put("frequency", "1");
        signParams.put("vin", vin);

        signParams.put("year", year);

        String sign = SignUtil.hashSortedValues(token, signParams);

        params.put("cc", userId);
        params.put("vin", vin);
        params.put("carModel", model);
        params.put("carVender", carVender);
        params.put("year", year);
        params.put("frequency", "1");
        params.put("sign", sign);


        // The reply is only logged and nothing is returned, so a caller learns of failure only
        // through a thrown RequestException.
        String json = handler.get(baseUrl, params);

        Logger.info("XEE", "upLoadUserSelectVehicleInfo json:" + json);

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A missing carModelSelectedResult key makes getJSONObject throw JSONException.
                // That exception is caught below, so this case passes silently.
                JSONObject statisticalCarModelSelectedResult = jsonObject.getJSONObject("carModelSelectedResult");
                if (statisticalCarModelSelectedResult != null) {
                    int code = statisticalCarModelSelectedResult.getInt("code");
                    if (code == 0) {
                        Logger.info("XEE", "用户车型选择信息反馈成功");
                    } else {
                        Logger.error("XEE", "用户车型选择信息反馈失败");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 对查询参数值中的特殊字符进行URL编码
     */
    public final String encodeQueryValue(String value) {
        // Null passes through unchanged.
        if (value == null) {
            return null;
        }
        // "%" is replaced first so the "%" produced by later replacements is not escaped again.
        // For example, "a b%" becomes "a b%25" and then "a%20b%25". Characters not listed here,
        // including non-ASCII ones, are left as they are.
        return value.replace("%", "%25")
                .replace(" ", "%20")
                .replace("+", "%2B")
                .replace("/", "%2F")
                .replace("?", "%3F")
                .replace("#", "%23")
                .replace("&", "%26")
                .replace("=", "%3D");
    }
}
