/*
 * Client for a remote service that supplies ECU flash files and receives flash results, download
 * state, device registration and authorization-code bindings. User, device, token and version
 * values live in static fields, which initParameters reloads from preferences on every getInstance
 * call. Most request methods build a JSON params object and wrap it with buildRequestBody in an
 * envelope carrying the token and task stamps. getResponse then posts the envelope and returns the
 * body text, or null on any failure. Registration data that could not be sent is kept as one JSON
 * file per serial number under the app files directory, grouped by the current user id.
 */
package mas.action;

import android.content.Context;
import android.provider.Settings;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import vehicle.ota.payload.DtcRecord;
import vehicle.ota.payload.FileRequestParam;
import vehicle.ota.payload.CheckResultRecord;
import app.util.FileUtils2;
import app.brandlist.AreaConstants;
import app.util5.StringUtils2;
import app.util5.AppUtils;
import app.net.BaseService;
import app.crypto.DigestHelper;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The httpClient used by getResponse is inherited from BaseService, which receives the static
 * appContext in the constructor.
 */
public class MasAction extends BaseService {
    /**
     * Set once in the constructor. Every endpoint URL is this value plus a fixed path.
     */
    public String baseUrl;
    /**
     * Instance initializers run after super(...) and before the constructor body, so the
     * constructor always reads false here.
     */
    public boolean isDebug = false;
    /**
     * Overwritten on every getInstance call. The singleton's BaseService keeps the context that
     * was current when it was first built.
     */
    public static Context appContext;
    public static MasAction instance;
    public static String softVersion;//软件版本
    public static String flashVersion;//对应的刷写库的版本
    public static String appVersion;//app的版本
    /**
     * Loaded from a preference key that ends with the device serial. It is sent as dptokens by
     * buildRequestBody.
     */
    public static String token;//访问令牌
    public static String userId;//用户id
    public static String deviceId;//设备序列号
    public static String androidId;//安卓id
    /**
     * Every POST body built in getResponse carries this content type.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * One builder is shared by all requests. getResponse sets url and body on it each time, so
     * every request carries these four headers. A previous request's url and body are always
     * replaced before the next build.
     */
    public static final Request.Builder defaultHeaders = new Request.Builder()
            .header("X-App-ID", "YOUR_APP_ID")
            .header("apiKey", "YOUR_API_KEY")
            .header("X-Sequence-No", "2020010916354525600001")
            .header("X-Timestamp", "20200109163545256");

    /**
     * Static state is refreshed from preferences even when the instance already exists. Calling
     * this again after the login or serial number changes updates the values used by later
     * requests.
     */
    public static MasAction getInstance(Context context) {
        appContext = context;

        // initParameters reads through appContext, so the context must be stored first.
        initParameters();
        if (instance == null) {
            synchronized (MasAction.class) {
                if (instance == null) {
                    instance = new MasAction();
                }
            }
        }
        return instance;
    }

    public MasAction() {
        // The context comes from the static field rather than a parameter, so the constructor
        // depends on getInstance having set appContext beforehand.
        super(appContext);

        Logger.debug("MasAction", "isDebug:", isDebug);
        // Because isDebug is false at this point, baseUrl always takes the second address.
        baseUrl = isDebug ? "http://203.0.113.10:8100" : "http://api.service.example:8000";
    }

    /**
     * 初始化一些参数
     */
    public static void initParameters() {
        //登录账号
        userId = PreferenceStore.getInstance(appContext).getString("login_username", "");
        //app版本
        appVersion = AppUtils.getAppVersion(appContext);
        //设备序列号
        deviceId = PreferenceStore.getInstance(appContext).getString("serialNo", "");
        //访问令牌
        token = PreferenceStore.getInstance(appContext).getString("mas_flash_token_" + deviceId, "");
        //androidId
        androidId = Settings.System.getString(appContext.getContentResolver(),
                Settings.System.ANDROID_ID);
        //获取版本号信息
        //刷写库迭代的版本号
        flashVersion = AreaConstants.getInstance(appContext).getVersion(deviceId,
                "MOBDECU");
        //软件版本
        softVersion = AreaConstants.getInstance(appContext).getVersion(deviceId,
                "MOBDECU");
        // The token is masked in the log, while the other loaded values are printed. flashVersion
        // and softVersion come from the same lookup, so they always hold the same value.
        Logger.debug("MasAction", "initParameters mUserId=", userId, " mToken=", "***",
                " mDeviceId=", deviceId, " mAndroidId=", androidId, " mAppVersion=",
                appVersion, " mFlashVer=", flashVersion, " mSoftVer=", softVersion);
    }


    /**
     * 请求ECU刷写文件（仅请求不下载）
     */
    public String requestFile(FileRequestParam fileRequestParam) {
        Logger.debug("MasAction", "requestFileOrConfigureData start");
        // A null parameter returns null without any network call.
        if (null == fileRequestParam) {
            Logger.error("MasAction", "requestFileOrConfigureData fileRequestParam is null");
            return null;
        }

        // Mutates the caller's object, and fills in the userid that is read on the next line.
        applyCommonParams(fileRequestParam);

        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("userid", fileRequestParam.getUserid());
            paramsObject.put("vin", fileRequestParam.getVin());
            // updateflag 3 blanks all part, software and hardware identifiers, prodate and
            // vendorcode. For example, flag 3 with partnum "P1" sends partnum "". Any other flag
            // sends the fields as given.
            int i = fileRequestParam.getUpdateflag();
            paramsObject.put("partnum", i == 3 ? "" : fileRequestParam.getPartnum());
            paramsObject.put("softnum", i == 3 ? "" : fileRequestParam.getSoftnum());
            paramsObject.put("hardnum", i == 3 ? "" : fileRequestParam.getHardnum());
            paramsObject.put("sysname", fileRequestParam.getSysname());
            paramsObject.put("softver_sys", i == 3 ? "" : fileRequestParam.getSoftver_sys());
            paramsObject.put("hardver_sys", i == 3 ? "" : fileRequestParam.getHardver_sys());
            paramsObject.put("softver_oem", i == 3 ? "" : fileRequestParam.getSoftver_oem());
            paramsObject.put("hardver_oem", i == 3 ? "" : fileRequestParam.getHardver_oem());
            paramsObject.put("prodate", i == 3 ? "" : fileRequestParam.getProdate());
            paramsObject.put("vendorcode", i == 3 ? "" : fileRequestParam.getVendorcode());
            paramsObject.put("updateflag", fileRequestParam.getUpdateflag());
            paramsObject.put("softversion", softVersion);
            paramsObject.put("flashversion", flashVersion);
            paramsObject.put("appversion", appVersion);

        } catch (JSONException e) {
            // After a JSONException the partly filled object is still wrapped and sent.
            Logger.error("MasAction", "requestFileOrConfigureData JSONException:", e.toString());
        }
        final String requestParams = buildRequestBody(paramsObject);
        Logger.debug("MasAction", "requestFileOrConfigureData..requestParams=", requestParams);

        // Returns the raw response text, or null if the call failed or was not successful.
        return getResponse(requestParams, baseUrl + "/MAS/MAS/api/AfterDiagnosticInstrument/RequestFile");
    }

    /**
     * 上传升级结果
     * 该方法是向mas推送ECU刷写结果
     */
    public String uploadFlashResult(CheckResultRecord checkResult) {
        Logger.error("MasAction", "uploadFlashResult start");
        // A null record returns null before anything is sent.
        if (null == checkResult) {
            Logger.error("MasAction", "uploadFlashResult reportContent is null");
            return null;
        }
        JSONObject paramsObject = new JSONObject();
        // The server receives a one-element data array holding this single record.
        JSONArray dataObject = new JSONArray();
        JSONObject requestObject = new JSONObject();
        try {
            paramsObject.put("userid", userId);
            JSONObject recordObject = new JSONObject();
            recordObject.put("vin", checkResult.getVin());
            recordObject.put("partnum", checkResult.getPartnum());
            recordObject.put("softnum", checkResult.getSoftnum());
            recordObject.put("hardnum", checkResult.getHardnum());
            recordObject.put("sysname", checkResult.getSysname());
            recordObject.put("softver_sys", checkResult.getSoftver_sys());
            recordObject.put("hardver_sys", checkResult.getHardver_sys());
            recordObject.put("softver_oem", checkResult.getSoftver_oem());
            recordObject.put("hardver_oem", checkResult.getHardver_oem());
            recordObject.put("vendorcode", checkResult.getVendorcode());
            recordObject.put("prodate", checkResult.getProdate());
            recordObject.put("vehicletype", checkResult.getVehicletype());
            recordObject.put("beforechecktime", checkResult.getBeforechecktime());
            recordObject.put("afterchecktime", checkResult.getAfterchecktime());
            recordObject.put("deviceid", checkResult.getDeviceid());
            recordObject.put("androidid", checkResult.getAndroidid());
            recordObject.put("fileid", checkResult.getFileid());
            recordObject.put("result", checkResult.getResult());
            recordObject.put("starttime", checkResult.getStarttime());
            recordObject.put("endtime", checkResult.getEndtime());
            recordObject.put("totalmileage", checkResult.getTotalmileage());
            // The count is sent as supplied and is not derived from the size of the list below.
            recordObject.put("beforeDTCcount", checkResult.getBeforeDTCcount());
            JSONArray beforeDtcList = new JSONArray();
            // Both DTC lists must be non-null. Only JSONException is caught here, so any other
            // exception leaves the method. Each DTC becomes an object with dtc, dtcdesc and state.
            for (DtcRecord dtcRecord : checkResult.getBeforeDTClist()) {
                JSONObject beforeObject = new JSONObject();
                beforeObject.put("dtc", dtcRecord.getDtc());
                beforeObject.put("dtcdesc", dtcRecord.getDtcdesc());
                beforeObject.put("state", dtcRecord.getState());
                beforeDtcList.put(beforeObject);
            }
            recordObject.put("beforeDTClist", beforeDtcList);
            recordObject.put("afterDTCcount", checkResult.getAfterDTCcount());
            JSONArray afterDtcList = new JSONArray();
            for (DtcRecord dtcRecord : checkResult.getAfterDTClist()) {
                JSONObject afterObject = new JSONObject();
                afterObject.put("dtc", dtcRecord.getDtc());
                afterObject.put("dtcdesc", dtcRecord.getDtcdesc());
                afterObject.put("state", dtcRecord.getState());
                afterDtcList.put(afterObject);
            }
            recordObject.put("afterDTClist", afterDtcList);
            dataObject.put(recordObject);
            paramsObject.put("data", dataObject);
            requestObject.put("params", paramsObject);
        } catch (JSONException e) {
            Logger.debug("MasAction", "UploadFlashResult..JSONException=", e.toString());
            e.printStackTrace();
        }

        // Only paramsObject, holding userid and data, goes into the standard envelope.
        final String requestParams = buildRequestBody(paramsObject);
        final String url = baseUrl + "/MAS/MAS/api/AfterDiagnosticInstrument/UploadReport";
        Logger.debug("MasAction", "UploadFlashResult..requestParams=", requestParams);

        return getResponse(requestParams, url);
    }

    /**
     * 下载时上报下载监控数据
     * 该方法是下载ota文件时向mas服务器发送下载情况的其他数据
     */
    public String reportDownloadMonitor(String fileId, int downFlag, String md5CheckFlag,
                                        long monitorTime) {
        Logger.debug("MasAction", "downloadMonitor start");
        // No argument is checked. fileId and md5CheckFlag are placed into the params exactly as
        // passed.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("userid", userId);
            paramsObject.put("fileid", fileId);
            paramsObject.put("deviceid", deviceId);
            paramsObject.put("downflag", downFlag);
            paramsObject.put("md5checkflag", md5CheckFlag);
            // monitorTime is sent as the long value supplied by the caller, with no formatting.
            paramsObject.put("monitortime", monitorTime);
        } catch (JSONException e) {
            Logger.error("MasAction", "downloadMonitor...JSONException=", e.toString());
            e.printStackTrace();
        }

        final String requestParams = buildRequestBody(paramsObject);
        Logger.debug("MasAction", "downloadMonitor requestParams:", requestParams);

        return getResponse(requestParams, baseUrl + "/MAS/MAS/api/AfterDiagnosticInstrument/NotifyState");
    }

    public final String getResponse(String json, String url) {
        // Stays null unless a successful response body is read.
        String responseStr = null;
        try {
            final RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);
            //将请求头中已有默认值的填充到最后的headerBuilder中
            final Request request;
            // The shared builder is mutated by url() and post(). Locking it until build() returns
            // keeps concurrent calls from mixing one request's URL with another's body.
            synchronized (defaultHeaders) {
                final Request.Builder headerBuilder =
                        defaultHeaders
                                .url(url)
                                .post(body);
                request = headerBuilder.build();
            }

            Logger.debug("MasAction", "getResponse request=" + request.toString());
            // execute() is synchronous and blocks the calling thread until the server answers.
            // Android throws if this runs on the main thread, so callers must use a worker thread.
            final Response response = this.httpClient.newCall(request).execute();
            Logger.debug("MasAction", "getResponse..response.isSuccessful()=", response.isSuccessful());
            // A non-2xx response leaves responseStr null, so callers cannot tell an HTTP error
            // from a network failure.
            if (response.isSuccessful()) {
                // string() reads the whole body into memory in one call.
                responseStr = response.body().string();
            }
            Logger.debug("MasAction", "getResponse..responseStr=", responseStr);
        } catch (Exception e) {
            Logger.error("MasAction", "getResponse exception=", e.toString());
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * 该方法是注册设备信息
     */
    public String registerDevice(String id, String username, String email, String phoneNumber,
                                 String nationCode) {
        Logger.debug("MasAction", "registerDFMasDiagnosisEquipment start");

        JSONObject paramsObject = new JSONObject();
        // The device name comes from the productType preference, or an empty string when that
        // preference is absent.
        String name =
                PreferenceStore.getInstance(appContext).getString("productType", "");
        try {
            paramsObject.put("deviceid", id);
            paramsObject.put("devicename", name);
            // Both time fields are always sent empty.
            paramsObject.put("startTime", "");
            paramsObject.put("endTime", "");
            paramsObject.put("userid", userId);
            paramsObject.put("username", username);
            paramsObject.put("email", email);
            paramsObject.put("country", nationCode);
            paramsObject.put("phone", phoneNumber);
        } catch (JSONException e) {
            Logger.error("MasAction", "registerDFMasDiagnosisEquipment..JSONException", e.toString());
            e.printStackTrace();
        }
        // Sent without buildRequestBody, so this request carries no dptokens, taskID or taskTime.
        final String requestParams = paramsObject.toString();
        final String url = baseUrl + "/MAS/MAS/api/AfterDiagnosticInstrument/Register";
        Logger.debug("MasAction", "registerDFMasDiagnosisEquipment..requestParams=", requestParams);

        return getResponse(requestParams, url);
    }


    /**
     * Joins pairs as name=value with "&" and appends values unencoded. For example, userid=u1 and
     * authcode=A give "userid=u1&authcode=A". A null value is appended as the text "null".
     */
    public final String toQueryString(List<BasicNameValuePair> params) {
        URLEncodedUtils.format(params, "UTF-8");
        StringBuilder builder = new StringBuilder();
        Iterator<BasicNameValuePair> iterator = params.iterator();
        while (iterator.hasNext()) {
            NameValuePair pair = iterator.next();
            // The separator goes only between pairs, so there is never a leading "&", and an empty
            // list yields "".
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(pair.getName());
            builder.append("=");
            builder.append(pair.getValue());
        }
        return builder.toString();
    }

    /**
     * 添加请求的一些固定参数，如：token、时间戳......
     */
    public final String buildRequestBody(Object params) {
        // Standard envelope shared by requestFile, uploadFlashResult and reportDownloadMonitor.
        // The caller's object is nested under params.
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("params", params);
            // Uses whatever token the last initParameters call loaded.
            requestObject.put("dptokens", token);
            requestObject.put("jsonver", "V1.00.001");
            // taskID is the current epoch time in milliseconds. Two requests built in the same
            // millisecond get the same id.
            requestObject.put("taskID", String.valueOf(System.currentTimeMillis()));
            // taskTime reads the clock separately, so it can be a few milliseconds later than
            // taskID.
            requestObject.put("taskTime", formatTaskTime());
        } catch (JSONException e) {
            Logger.error("MasAction", "getBaseParams...JSONException=", e.toString());
            e.printStackTrace();
        }
        final String requestParams = requestObject.toString();
        Logger.debug("MasAction", "getBaseParams..requestParams=", requestParams);
        return requestParams;
    }


    /**
     * 填充请求刷写升级包的一些参数
     */
    public final void applyCommonParams(FileRequestParam fileRequestParam) {
        // Copies the static version and user values into the request object, overwriting what the
        // caller set.
        fileRequestParam.setApkversion(appVersion);
        fileRequestParam.setSoftversion(softVersion);
        fileRequestParam.setFlashversion(flashVersion);
        fileRequestParam.setUserid(userId);
    }

    /**
     * 保存未注册信息
     *
     * @param id            设备序列号
     * @param username      注册者用户名
     * @param email         注册者电子邮箱
     * @param phoneNumber   注册者电话号码
     * @param nationCode    国家代码
     */
    public void saveUnregisteredInfo(String id, String username, String email, String phoneNumber,
                                     String nationCode) {
        // Files are stored per current user id. For example, userId "u1" and id "S1" give
        // <filesDir>/masUnregisterInfo/u1/S1.txt.
        String dirPath =
                appContext.getFilesDir() + "/masUnregisterInfo/" + userId + "/";
        String fileName = id + ".txt";
        Logger.debug("MasAction", "saveUnregisteredInfo dirPath=" + dirPath + " fileName:" + fileName);
        File dir = new File(dirPath);
        // The result of mkdirs is not checked. If the directory cannot be created, the write below
        // fails and the failure is only logged.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        JSONObject paramsObject = new JSONObject();
        String name =
                PreferenceStore.getInstance(appContext).getString("productType", "");
        try {
            paramsObject.put("deviceid", id);
            paramsObject.put("devicename", name);
            paramsObject.put("userid", userId);
            paramsObject.put("username", username);
            paramsObject.put("email", email);
            paramsObject.put("country", nationCode);
            paramsObject.put("phone", phoneNumber);
        } catch (JSONException e) {
            Logger.error("MasAction", "saveRegisterInfo..JSONException", e.toString());
            e.printStackTrace();
        }
        // Holds the same fields as registerDevice except the two empty time fields.
        String requestParams = paramsObject.toString();
        Logger.debug("MasAction", "saveUnregisteredInfo requestParams=" + requestParams);

        // The write result is only logged and is never returned to the caller.
        boolean isSave = FileUtils2.writeFile(requestParams, dirPath + fileName, false);
        Logger.debug("MasAction", "saveUnregisteredInfo isSave=" + isSave);
    }

    /**
     * 生成taskTime
     */
    public final String formatTaskTime() {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe. It
        // uses the device's default time zone with 24-hour hours.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return dateFormat.format(System.currentTimeMillis());
    }

    /**
     * 绑定授权码
     *
     * @param authCode 授权码
     */
    public String bindAuthorizationCode(String authCode) {
        Logger.debug("MasAction", "bindAuthorizationCode start");

        // This envelope is built inline. It has no dptokens and adds a sign field computed from
        // the same values as params.
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("jsonver", "V1.00.001");
            requestObject.put("taskID", String.valueOf(System.currentTimeMillis()));
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            final String nowTime = dateFormat.format(System.currentTimeMillis());
            requestObject.put("taskTime", nowTime);
            JSONObject paramsObject = new JSONObject();
            paramsObject.put("userid", userId);
            paramsObject.put("authcode", authCode);
            paramsObject.put("androidid", androidId);
            paramsObject.put("deviceid", deviceId);
            requestObject.put("params", paramsObject);
            // The signature covers userid, authcode, androidid and deviceid in that order. The
            // server can only match it if the same values and order are used.
            String sign = signAuthCode(authCode);
            requestObject.put("sign", sign);

        } catch (JSONException e) {
            Logger.error("MasAction", "bindAuthorizationCode JSONException=", e.toString());
            e.printStackTrace();
        }

        final String requestParams = requestObject.toString();
        // Posted through getResponse like the other calls, so a failed bind also returns null.
        final String url = baseUrl + "/MAS/MAS/api/AfterDiagnosticInstrument/Login";
        Logger.debug("MasAction", "bindAuthorizationCode..requestParams=", requestParams);

        return getResponse(requestParams, url);
    }


    /**
     * 是否保存了未注册信息
     */
    public boolean hasUnregisteredInfo(String serialNo) {
        boolean result = false;
        // An empty or missing serial number returns false without touching the file system.
        if (StringUtils2.isEmpty(serialNo)) {
            return false;
        }
        // Builds the same path as saveUnregisteredInfo. A file saved under a different user id is
        // not found after the user changes.
        String dirPath =
                appContext.getFilesDir() + "/masUnregisterInfo/" + userId + "/";
        String fileName = serialNo + ".txt";
        String path = dirPath + fileName;
        result = FileUtils2.isFileExists(path);
        return result;
    }

    /**
     * Builds a query string from four pairs and returns DigestHelper's digest of it. The pair
     * order below fixes the order inside the signed string.
     */
    public final String signAuthCode(String authCode) {
        //请求参数
        List<BasicNameValuePair> nameValuePairList = new LinkedList<>();
        try {
            nameValuePairList.add(new BasicNameValuePair("userid", userId));
            nameValuePairList.add(new BasicNameValuePair("authcode", authCode));
            nameValuePairList.add(new BasicNameValuePair("androidid", androidId));
            nameValuePairList.add(new BasicNameValuePair("deviceid", deviceId));
        } catch (Exception e) {
            Logger.error("MasAction", "bindAuthorizationCode exception1=", e.toString());
            e.printStackTrace();
        }
        // For example, userid u1, authcode A, androidid X and deviceid S give
        // "userid=u1&authcode=A&androidid=X&deviceid=S" before digesting.
        String paramString = toQueryString(nameValuePairList);
        Logger.debug("MasAction", "bindAuthorizationCode..paramString=", paramString);

        return DigestHelper.digest(paramString);
    }

    /**
     * 获取未注册信息
     */
    public String getUnregisteredInfo(String serialNo) {
        String result = null;
        // An empty serial number returns null immediately.
        if (StringUtils2.isEmpty(serialNo)) {
            return null;
        }
        // The same per-user directory as saveUnregisteredInfo, written without the trailing slash.
        String dirPath =
                appContext.getFilesDir() + "/masUnregisterInfo/" + userId;
        File dir = new File(dirPath);
        // A missing directory means nothing was saved for this user, so the method returns null.
        if (!dir.exists()) {
            return result;
        }
        // Scans the directory instead of building the file path directly. Each name is compared
        // with its last extension removed, so "S1.txt" matches serial "S1".
        File[] files = dir.listFiles();
        for (File file : files) {
            String fileSerialNo =
                    file.getName().substring(0, file.getName().lastIndexOf("."));
            // Returns the contents of the first matching file. If no file matches, the loop ends
            // and null is returned.
            if (fileSerialNo.equals(serialNo)) {
                Logger.debug("MasAction", "getUnregisteredInfo serialNo:" + fileSerialNo);
                return FileUtils2.readFile(file.getAbsolutePath());
            }
        }
        return result;
    }
}
