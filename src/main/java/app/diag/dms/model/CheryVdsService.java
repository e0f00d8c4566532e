package app.diag.dms.model;

import android.content.Context;
import android.text.TextUtils;

import com.calleza.cybersdk.CyberSDK;
import com.calleza.cybersdk.alg.KeyAlgorithm;
import com.calleza.cybersdk.csr.CSRInfo;
import com.calleza.cybersdk.csr.SubjectInfo;

import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.net.BaseHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the VDS/DMS flash server: every call is a JSON request to one of the DmsConfig
 * addresses (set by DmsConfig.configureDmsEnvironment), sent with the session cookie and security
 * token the app keeps in its settings ("CHERY_TEST_COKIE", "CHERY_TEST_TOKEN"). Calls are
 * synchronous; the DalveRixTask and ErpRegisterTask run them off the main thread.
 */
public class CheryVdsService extends BaseHttpClient {
    public static final String TAG = "HZS_" + CheryVdsService.class.getSimpleName();
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public CheryVdsService(Context context) {
        super(context);
    }

    public Request.Builder newRequest(String url) {
        Request.Builder b = new Request.Builder().url(url);
        String cookie = PreferenceStore.getInstance(context).getString("CHERY_TEST_COKIE");
        String token = PreferenceStore.getInstance(context).getString("CHERY_TEST_TOKEN");
        if (!TextUtils.isEmpty(cookie)) {
            b.header("Cookie", cookie);
        }
        if (!TextUtils.isEmpty(token)) {
            b.header("SecurityToken", token);
        }
        return b;
    }

    /** POST of a JSON body; the answer body, or null when the address is unset or the server refused. */
    public String postJson(String url, String json) throws RequestException {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        DiagLogManager.getInstance(context).writeLog(TAG, "post..url=" + url + "--body=" + json, false);
        String resp = execute(newRequest(url).post(RequestBody.create(JSON, json == null ? "" : json)).build());
        DiagLogManager.getInstance(context).writeLog(TAG, "post..response=" + resp, false);
        return resp;
    }

    /** POST of a JSON part and, when the file exists, the file beside it. */
    public String postWithFile(String url, String json, String filePath) throws RequestException {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return postJson(url, json);
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = new File(filePath);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("data", json == null ? "" : json)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        return execute(newRequest(url).post(body).build());
    }

    /** 出厂配置文件地址 */
    public XmlUpdateInfo getXmlAppliesAddress(String vin) throws RequestException {
        return fromJson(postJson(DmsConfig.xmlAppliesUrl, UpdateUtils.buildJson("Vin", vin)), XmlUpdateInfo.class);
    }

    /** 下载出厂配置文件: 1 when the file was written, 0 otherwise. */
    public Integer downloadFactoryProfile(String address, File file) throws RequestException {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(DmsConfig.vehicleConfigDownloadUrl)) {
            return 0;
        }
        Response response = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            response = httpClient.newCall(newRequest(DmsConfig.vehicleConfigDownloadUrl + address).get().build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return 0;
            }
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            is = response.body().byteStream();
            fos = new FileOutputStream(file);
            byte[] buf = new byte[10240];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            return 1;
        } catch (IOException e) {
            throw new RequestException(e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null) {
                response.close();
            }
        }
    }

    /** 控制器信息上传 */
    public BaseResponse uploadControlerInfo(String json) throws RequestException {
        return fromJson(postJson(DmsConfig.controllerReportsUrl, json), BaseResponse.class);
    }

    /** 控制器信息上传 from a plain thread: a failed request gives null. */
    public BaseResponse uploadControllerInfo(String json) {
        try {
            return uploadControlerInfo(json);
        } catch (RequestException e) {
            DiagLogManager.getInstance(context).writeLog(TAG, "uploadControllerInfo..failed=" + e.getMessage(), false);
            return null;
        }
    }

    /** 获取升级任务 */
    public DetailResponse getSoftUpdateTask(String vin, String partNumbers) throws RequestException {
        String body = "{\"Vin\":" + org.json.JSONObject.quote(vin == null ? "" : vin)
                + ",\"Detail\":" + (TextUtils.isEmpty(partNumbers) ? "[]" : partNumbers) + "}";
        return fromJson(postJson(DmsConfig.taskAcquisitionsUrl, body), DetailResponse.class);
    }

    /** 升级包下载地址: codes is the task codes joined by "|". */
    public SoftDownloadResponse getSoftDownloadAddress(String codes) throws RequestException {
        return fromJson(postJson(DmsConfig.taskPacketAddressesUrl, UpdateUtils.buildJson("Code", codes)), SoftDownloadResponse.class);
    }

    /** 初始包下载地址与凭证: ecuCodes is the ECU codes joined by "|". */
    public InitialSoftDownloadResponse getInitialSoftDownloadAddress(String vin, String ecuCodes) throws RequestException {
        return fromJson(postJson(DmsConfig.initialPacketAddressesUrl, UpdateUtils.buildJson("Vin", vin, "Code", ecuCodes)),
                InitialSoftDownloadResponse.class);
    }

    /** 升级结果上传: the result JSON, with the report file when there is one. */
    public BaseResponse uploadUpgradeResult(String resultJson, boolean online, String reportPath) throws RequestException {
        String url = online ? DmsConfig.upgradeResultReportsUrl : DmsConfig.upgradeResultReportsUrlBackup;
        return fromJson(postWithFile(url, resultJson, reportPath), BaseResponse.class);
    }

    /** 离线式升级结果上传 */
    public BaseResponse uploadUpgradeResultForReport(String resultJson, String reportPath) throws RequestException {
        return fromJson(postWithFile(DmsConfig.upgradeResultReportsUrl, resultJson, reportPath), BaseResponse.class);
    }

    /** Re-sends a stored upgrade result (config entries of kind 1). */
    public BaseResponse buildReportParts(String resultJson, boolean special, String reportPath) throws RequestException {
        return uploadUpgradeResult(resultJson, !special, reportPath);
    }

    /** Re-sends stored diagnostic information (config entries of kind 2). */
    public BaseResponse uploadDiagInfo(String json, boolean special, String key) throws RequestException {
        return fromJson(postJson(special ? DmsConfig.diagnosticInfoUrlBackup : DmsConfig.diagnosticInfoUrl, json), BaseResponse.class);
    }

    public BaseResponse uploadDiagInfo(String json, boolean special, String key, String filePath) throws RequestException {
        return fromJson(postWithFile(special ? DmsConfig.diagnosticInfoUrlBackup : DmsConfig.diagnosticInfoUrl, json, filePath),
                BaseResponse.class);
    }

    /** 获取PIN码 */
    public PinInfo getPinCode(String vin) throws RequestException {
        return fromJson(postJson(DmsConfig.diagnosticAuthUrl, UpdateUtils.buildJson("Vin", vin)), PinInfo.class);
    }

    /** 历史刷写版本 of the ECUs named in json: the answer's detail array as text. */
    public String getHistorySoftVersion(String json) throws RequestException {
        String resp = postJson(DmsConfig.historyUrl, json);
        if (TextUtils.isEmpty(resp)) {
            return null;
        }
        String s = resp.trim();
        if (s.startsWith("[")) {
            return s;
        }
        try {
            org.json.JSONObject o = new org.json.JSONObject(s);
            return o.has("detail") ? String.valueOf(o.get("detail")) : null;
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /** 签名文件 */
    public String getSignatureVccBdm(String json) throws RequestException {
        return postJson(DmsConfig.signFileUrl, json);
    }

    /** 诊断仪注册 */
    public BaseResponse registerToVds(String serialNo, String erpCode) throws RequestException {
        return fromJson(postJson(DmsConfig.addDiagnosticInfoUrl, UpdateUtils.buildJson("SerialCode", serialNo, "DealerCode", erpCode)),
                BaseResponse.class);
    }

    public BaseResponse registerVehicleNew(UserInfo info) throws RequestException {
        if (info == null) {
            return null;
        }
        return fromJson(postJson(DmsConfig.addDiagnosticInfoUrl, UpdateUtils.buildJson("SerialCode", info.getSerialNo(),
                "DealerCode", info.getErp(), "UserName", info.getUserName(), "UserPhone", info.getUserPhone())), BaseResponse.class);
    }

    /** 诊断鉴权 */
    public AuthorizationResponse requestAuthentication(VehicleInfo2 device) throws RequestException {
        if (device == null) {
            return null;
        }
        return fromJson(postJson(DmsConfig.diagnosticAuthUrl, UpdateUtils.buildAuthenticateParams(device)), AuthorizationResponse.class);
    }

    /** The device's purchase and licence record from the app's own server. */
    public DeviceInfo getSoftInfo(String serialNo) throws RequestException {
        return fromJson(postJson(DmsConfig.diagInfoUrl, UpdateUtils.buildJson("serialNo", serialNo)), DeviceInfo.class);
    }

    /** Opens the DMS address once, so a failing TLS setup shows in the log. */
    public void testSsl() {
        try {
            String resp = execute(newRequest(DmsConfig.dmsBaseUrl).get().build());
            DiagLogManager.getInstance(context).writeLog(TAG, "testSsl..response=" + (resp != null), false);
        } catch (Exception e) {
            DiagLogManager.getInstance(context).writeLog(TAG, "testSsl..failed=" + e.getMessage(), false);
        }
    }

    /**
     * 申请证书: sets up the certificate service at url with the session token and cookie, then has
     * the key under alias certified for the serial number; true when the certificate is there.
     */
    public Boolean applyCertificate(KeyAlgorithm type, String alias, String pwd, String url, String serialNo, int timeout,
                                    String appKey, String token, String cookie) {
        CyberSDK sdk = CyberSDK.getInstance();
        int init = sdk.initServiceWithAuth(context, appKey, null, url, timeout, token, cookie);
        if (init != 0) {
            DiagLogManager.getInstance(context).writeLog(TAG, "applyCertificate..init=" + init, false);
            return false;
        }
        CSRInfo csr = new CSRInfo();
        csr.setSubjectInfo(new SubjectInfo(serialNo));
        int result = sdk.applyCertificate(alias, pwd, type, csr);
        DiagLogManager.getInstance(context).writeLog(TAG, "applyCertificate.." + alias + "=" + result, false);
        return result == 0 && sdk.checkCertificateExist(alias);
    }
}
