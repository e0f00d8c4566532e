/*
 * Calls the offline cloud API with HTTP POST for device login, token refresh, offline key lookup
 * and match request, vehicle lookup by VIN, and upgrade result upload. Each method builds a JSON
 * body, calls HttpClientHolder.init and then getClient, and posts the body as UTF-8. On status 200
 * it reads the reply and passes it to the inherited parseJson along with the matching response
 * class. Every exception in the request step is caught and logged under logTag, so a network error
 * or a non-200 status gives the caller null rather than an exception, and the caller must check
 * for null.
 */
package sky.offline.service;

import android.content.Context;

import com.google.gson.Gson;

import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.util4.Logger;
import app.net.BaseResponse;
import app.net.BaseService;
import service.client.HttpClientHolder;
import sky.offline.model.CarInfoResponse;
import sky.offline.model.EcuUpgradeReport;
import sky.offline.model.KeyResponse;
import sky.offline.model.LoginResponse;
import app.util5.NetworkUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SkyOfflineService extends BaseService {
    /**
     * Tag for every log line these methods write. It is a public mutable field, so changing it
     * affects later calls on this instance.
     */
    public String logTag = "sky";


    public SkyOfflineService(Context context) {
        super(context);
    }

    //按id查询离线钥匙
    public KeyResponse findKeyById(int id) throws IOException, RequestException {
        // Posts a body such as {"id":7} for id 7. The request step catches every Exception, so
        // failures there return null instead of throwing.
        String path = "https://api.vendor.example/client/api/offline/offlineKeyServiceFindOneById";

        KeyResponse result = null;
        // Generate json
        String paramString = null;
        try {
            JSONObject paramJson = new JSONObject();
            paramJson.put( "id", id);

            paramString = paramJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This method's log lines carry the label scanMatchKey, which is the text to search for
        // when tracing it.
        Logger.info(logTag, "scanMatchKey  paramString:" + paramString);

        try {
            // Post
            HttpClientHolder.init();
            final HttpClient client = HttpClientHolder.getClient();
            HttpPost get = new HttpPost(path);
            // The JSON goes out as the raw body with an explicit UTF-8 charset, so non-ASCII
            // values in it are encoded as UTF-8.
            get.setEntity(new StringEntity(paramString, "UTF-8"));
            get.addHeader("Content-Type", "application/json");
            final HttpResponse response = client.execute(get);

            // 成功返回
            if (response.getStatusLine().getStatusCode() == 200) {
                final String json = EntityUtils.toString(response.getEntity());
                Logger.info(logTag, "scanMatchKey  json:" + json);
               result = parseJson(json, KeyResponse.class);
            }

        } catch (Exception e) {
            // 其他异常
            Logger.error(logTag, "scanMatchKey  e:" + e.getMessage());
        }

        return result;
    }

    //申请匹配离线钥匙
    public KeyResponse requestMatchKey(String sreviceProviderId, String imei, String ssid, String vin) throws IOException, RequestException {
        // Builds a body with serviceProviderId, deviceId, mac and vin from the arguments. imei is
        // sent as deviceId and ssid as mac, so the server sees these key names, not the parameter
        // names.
        String path = "https://api.vendor.example/client/api/offline/offlineKeyServiceInsert";

        KeyResponse result = null;
        // Generate json
        String paramString = null;
        try {
            JSONObject paramJson = new JSONObject();
            paramJson.put("serviceProviderId", sreviceProviderId);
            paramJson.put("deviceId", imei);
            paramJson.put("mac", ssid);
            paramJson.put("vin",vin);

            paramString = paramJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info(logTag, "matchKeyRequest  paramString:" + paramString);

        try {
            // Post
            HttpClientHolder.init();
            final HttpClient client = HttpClientHolder.getClient();
            HttpPost get = new HttpPost(path);
            get.setEntity(new StringEntity(paramString, "UTF-8"));
            get.addHeader("Content-Type", "application/json");
            final HttpResponse response = client.execute(get);

            // 成功返回
            if (response.getStatusLine().getStatusCode() == 200) {
                final String json = EntityUtils.toString(response.getEntity());
                Logger.info(logTag, "matchKeyRequest  json:" + json);
                result = parseJson(json, KeyResponse.class);
            }

        } catch (Exception e) {
            // 其他异常
            Logger.error(logTag, "matchKeyRequest  e:" + e.getMessage());
        }

        return result;
    }
    //登陆云服务返回token
    public LoginResponse loginSky(String serviceProviderId, String imei, String ssid) throws IOException, RequestException {
        // Uses the same body shape as requestMatchKey without vin: imei is sent as deviceId and
        // ssid as mac.
        String path = "https://api.vendor.example/client/api/offline/deviceLogin";

        LoginResponse result = null;
        // Generate json
        String paramString = null;
        try {
            JSONObject paramJson = new JSONObject();
            paramJson.put("serviceProviderId", serviceProviderId);
            paramJson.put("deviceId", imei);
            paramJson.put("mac", ssid);
            paramString = paramJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info(logTag, "loginSky  paramString:" + paramString);

        try {
            // Post
            HttpClientHolder.init();
            final HttpClient client = HttpClientHolder.getClient();
            HttpPost get = new HttpPost(path);
            get.setEntity(new StringEntity(paramString, "UTF-8"));
            get.addHeader("Content-Type", "application/json");
            final HttpResponse response = client.execute(get);

            // 成功返回
            if (response.getStatusLine().getStatusCode() == 200) {
                final String json = EntityUtils.toString(response.getEntity());
                // 返回内容含token，不写入日志
                Logger.info(logTag, "loginSky  json received");
                // The returned LoginResponse carries the token and refresh token in result.
                // Nothing in this method stores them.
                result = parseJson(json, LoginResponse.class);
            }

        } catch (Exception e) {
            // 其他异常
            Logger.error(logTag, "loginSky  e:" + e.getMessage());
        }

        return result;
    }

    //获取车辆和软件信息
    public CarInfoResponse getCarInfo(String vin) throws IOException, RequestException {
        // Posts {"vin": vin}. On success the parsed result holds the vehicle record together with
        // its ecuList.
        String path = "https://api.vendor.example/client/api/offline/vehicleFindOne";

        CarInfoResponse result = null;
        // Generate json
        String paramString = null;
        try {
            JSONObject paramJson = new JSONObject();
            paramJson.put("vin", vin);

            paramString = paramJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info(logTag, "getCarInfo  paramString:" + paramString);

        try {
            // Post
            HttpClientHolder.init();
            final HttpClient client = HttpClientHolder.getClient();
            HttpPost get = new HttpPost(path);
            get.setEntity(new StringEntity(paramString, "UTF-8"));
            get.addHeader("Content-Type", "application/json");
            final HttpResponse response = client.execute(get);

            // 成功返回
            if (response.getStatusLine().getStatusCode() == 200) {
                final String json = EntityUtils.toString(response.getEntity());
                Logger.info(logTag, "getCarInfo  json:" + json);
                result = parseJson(json, CarInfoResponse.class);
            }

        } catch (Exception e) {
            // 其他异常
            Logger.error(logTag, "getCarInfo  e:" + e.getMessage());
        }

        return result;
    }

    public LoginResponse refreshToken(String token) throws IOException, RequestException {
        // Sends the refresh token twice, as {"refreshToken": token} in the body and as a
        // refreshToken header, and reads the reply as a LoginResponse just as loginSky does.
        String path = "https://api.vendor.example/client/api/offline/refreshToken";

        LoginResponse result = null;
        // Generate json
        String paramString = null;
        try {
            JSONObject paramJson = new JSONObject();
            paramJson.put("refreshToken", token);

            paramString = paramJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 参数含refreshToken，不写入日志
        Logger.info(logTag, "refreshToken  request");

        try {
            // Post
            HttpClientHolder.init();
            final HttpClient client = HttpClientHolder.getClient();
            HttpPost get = new HttpPost(path);
            get.setEntity(new StringEntity(paramString, "UTF-8"));
            get.addHeader("refreshToken", token);
            get.addHeader("Content-Type", "application/x-www-form-urlencoded");
            final HttpResponse response = client.execute(get);

            // 成功返回
            if (response.getStatusLine().getStatusCode() == 200) {
                final String json = EntityUtils.toString(response.getEntity());
                Logger.info(logTag, "refreshToken  json received");
                result = parseJson(json, LoginResponse.class);
            }

        } catch (Exception e) {
            // 其他异常
            Logger.error(logTag, "refreshToken  e:" + e.getMessage());
        }

        return result;
    }

    public BaseResponse reportUpgradeResult(String jsonString) throws IOException, RequestException {
        String path = "https://api.vendor.example/client/api/offline/offlineEcuUpgradeResultInsert";
        // The provider and device ids come from the preference store rather than from the caller,
        // so they need to be saved under these keys before this runs.
        String serviceProviderId = PreferenceStore.getInstance(mContext).getString("SKY_SERVICEPROVIDERID");
        String deviceId = PreferenceStore.getInstance(mContext).getString("SKY_DEVICEID");
        Gson gson = new Gson();
        // Gson returns null for a null or empty jsonString, in which case the setMac call below
        // throws a NullPointerException; malformed JSON throws JsonSyntaxException instead. Both
        // reach the caller, because these steps run before the try.
        EcuUpgradeReport ecuUpgradeReport = gson.fromJson(jsonString,EcuUpgradeReport.class);
        // The MAC address, provider id and device id replace any values the input JSON carried for
        // those fields.
        ecuUpgradeReport.setMac(NetworkUtils.getMacAddress(mContext));
        ecuUpgradeReport.setServiceProviderId(serviceProviderId);
        ecuUpgradeReport.setDeviceId(deviceId);
        // Gson omits null fields by default, so report fields absent from the input are left out
        // of the body rather than sent as null.
        String paramString = gson.toJson(ecuUpgradeReport);

        Logger.info(logTag, "sendReport  paramString:" + paramString);
        BaseResponse result = null;
        try {
            // Post
            HttpClientHolder.init();
            final HttpClient client = HttpClientHolder.getClient();
            HttpPost get = new HttpPost(path);
            get.setEntity(new StringEntity(paramString, "UTF-8"));
            get.addHeader("Content-Type", "application/json");
            final HttpResponse response = client.execute(get);

            // 成功返回
            if (response.getStatusLine().getStatusCode() == 200) {
                final String json = EntityUtils.toString(response.getEntity());
                Logger.info(logTag, "sendReport  json:" + json);
                // The reply is read as a plain BaseResponse, so only the base response fields are
                // parsed.
                result = parseJson(json, BaseResponse.class);
            }

        } catch (Exception e) {
            // 其他异常
            Logger.error(logTag, "sendReport  e:" + e.getMessage());
        }

        return result;
    }
}
