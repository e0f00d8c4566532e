/*
 * Sends diagnostic-equipment requests to a remote ECU service and turns each reply into a response
 * model object. Two request styles exist side by side. Form-encoded POSTs go through the shared
 * Apache client from HttpClientHolder, which is reset before every call, and carry a checkCode
 * that SignUtil.sign computes from concatenated fields. JSON POSTs go through OkHttp, mostly via
 * postJson; there the caller supplies the checkCode, and request fields are pulled out of a caller
 * JSON string with JsonFileUtils. The static useFirstServer flag picks one of two endpoint groups
 * on every call, and the fetch and convert members at the end forward to, or wrap, the request
 * methods.
 */
package e.h.x.f.b0.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.util3.DDMHttpClient;
import app.util4.Logger;
import app.util5.SignUtil;
import app.util5.LaunchLogger;
import app.net.BaseService;
import app.download.exception.RequestException;
import app.util.FileUtils2;
import app.diagnose.support.ini.ProgressCallback;

import app.diagnostic.ecu.AbmRebackResponse;
import app.diagnostic.ecu.AntiTheftResponse;
import app.diagnostic.ecu.BaseModel;
import app.diagnostic.ecu.BaseResponse;
import app.diagnostic.ecu.ConfTypeInfo;
import app.diagnostic.ecu.ConfigGuardResponse;
import app.diagnostic.ecu.ConfigInfoResponse;
import app.diagnostic.ecu.ConfwordResult;
import app.diagnostic.ecu.DfpvRequest;
import app.diagnostic.ecu.DiagnosticResponse;
import app.diagnostic.ecu.DtcInfo;
import app.diagnostic.ecu.EcuConfigInfo;
import app.diagnostic.ecu.EcuConfigInfo2;
import app.diagnostic.ecu.EcuConfigInfoList;
import app.diagnostic.ecu.JsonFileUtils;
import app.diagnostic.ecu.KeyGuardInfo;
import app.diagnostic.ecu.LoginResponse;
import app.diagnostic.ecu.PartsCheckListResponse;
import app.diagnostic.ecu.PasswordChangeInfo;
import app.diagnostic.ecu.PzzBaseResponse;
import app.diagnostic.ecu.PzzWordResponse;
import app.diagnostic.ecu.ResultItemListResponse;
import app.diagnostic.ecu.ResultItemResponse;
import app.diagnostic.ecu.ServiceDataResponse;
import app.diagnostic.ecu.TerminalVersionResponse;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseService for parseJson, toJson and the serialNo field, which is used here as a
 * Context for getFilesDir and for JsonFileUtils download paths.
 */
public class EcuApiClient extends BaseService{

    // true 时使用第一组服务器端口
    public static boolean useFirstServer = true;

    /**
     * Tag for Logcat and LaunchLogger entries; it is an instance field, so every instance starts
     * with the same value unless a caller changes it.
     */
    public String logTag = "RK_" + EcuApiClient.class.getSimpleName();

    public EcuApiClient(Context context) {
        super(context);
    }

    /**
     * Treats the varargs as key, value pairs: element 2i is the key and 2i+1 its value. A trailing
     * unpaired element is dropped, so ("sn","A","vin","B","x") has length 5, 5/2 = 2 pairs, and
     * gives {"sn":"A","vin":"B"}. A non-String key throws ClassCastException, which is caught so
     * only that pair is skipped. A repeated key keeps its last value, and org.json's put with a
     * null value leaves the key absent. Calls whose arguments are all Strings bind to the String
     * overload instead.
     */
    public static String buildJsonObject(Object... params) {
        JSONObject jsonParams = new JSONObject();
        for (int i = 0; i < params.length / 2; i++) {
            try {
                jsonParams.put((String) params[i * 2], params[i * 2 + 1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonParams.toString();
    }

    /**
     * String-only twin of the Object overload, chosen by Java whenever every argument is a String,
     * as in most JSON-style requests here. Pairing and odd-length handling are the same. A null
     * key makes put throw JSONException, which is caught so that pair is skipped.
     */
    public static String buildJsonObject(String... params) {
        JSONObject jsonParams = new JSONObject();
        for (int i = 0; i < params.length / 2; i++) {
            int index = i * 2;
            try {
                jsonParams.put(params[index], params[index+1]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonParams.toString();
    }

    /**
     * Form-style request whose checkCode signs treeID alone, while token travels unsigned. It
     * returns null when the status is not 200 and wraps every exception, parsing included, in
     * RuntimeException, so callers must handle unchecked failures.
     */
    public ServiceDataResponse getFileInfo(String token, String treeID) {
        String url = useFirstServer ? "http://ecu-server.example:4270/ecu_service/rest/interfaceRestFul/getFileInfo" : "http://ecu-server.example:4540/ecu_service/rest/interfaceRestFul/getFileInfo";
        String checkCode = SignUtil.sign(treeID);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("treeID", treeID));
        params.add(new BasicNameValuePair("checkCode", checkCode));
        LaunchLogger.logToFile("getFileInfo", "token=" + token + ", treeID=" + treeID + ", checkCode=" + checkCode);
        // Every form-style method calls reset before getClient, so each request uses the client
        // the holder hands out after a reset rather than one left over from an earlier call.
        HttpClientHolder.reset();
        HttpClient client = HttpClientHolder.getClient();
        HttpPost postRequest = new HttpPost(url);
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            postRequest.setEntity(entity);
            HttpResponse response = client.execute(postRequest);
            ServiceDataResponse result = null;
            // Only an exact 200 leads to reading and parsing the body; any other status skips the
            // entity and yields null.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String json = EntityUtils.toString(response.getEntity());
                LaunchLogger.logToFile("getFileInfo response", json);
                result = parseJson(json, ServiceDataResponse.class);
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 数据恢复：获取数据接口
    public AbmRebackResponse getAbmConfigInfo(String sn, String checkCode, String json) {
        // The caller-built checkCode is forwarded untouched; only vin is read from the input JSON,
        // and a missing field comes back however JsonFileUtils.getJsonStringField reports it.
        String vin = JsonFileUtils.getJsonStringField(json, "vin");
        String params = buildJsonObject(
                "sn", sn,
                "vin", vin,
                "checkCode", checkCode);
        String url;
        if (useFirstServer) {
            url = "http://ecu-server.example:6184/queryDiagnosisEquipment/getABMRebackInfo";
        } else {

            url = "http://ecu-server.example:6185/queryDiagnosisEquipment/getABMRebackInfo";
        }
        Log.d(logTag, "abmGetConfigInfo---params=" + params + "---url=" + url);
        // postJson returns Object, so the cast only holds because the same class is passed as the
        // parse target; a null result from postJson passes through the cast as null.
        return (AbmRebackResponse) postJson(url, params, AbmRebackResponse.class);
    }

    // ECU升级：上传软件包记录接口
    public BaseModel uploadEcuFlashRecord(String sn, String checkCode, String json, String softnoTarget) {
        // Four fields come from the caller JSON; note that the JSON's ecuCode is sent under the
        // key ecuType, and softnoTarget comes from the argument rather than the JSON.
        String vin = JsonFileUtils.getJsonStringField(json, "vin");
        String result = JsonFileUtils.getJsonStringField(json, "result");
        String softnoBack = JsonFileUtils.getJsonStringField(json, "softNoBack");
        String ecuType = JsonFileUtils.getJsonStringField(json, "ecuCode");
        String params = buildJsonObject(
                "sn", sn,
                "vin", vin,
                "checkCode", checkCode,
                "result", result,
                "softNoBack", softnoBack,
                "ecuType", ecuType,
                "softNoTarget", softnoTarget);
        Log.d(logTag, "ecuUploadFlashRecord---params=" + params);
        String url;
        if (useFirstServer) {
            url = "http://ecu-server.example:6184/afterSalesProduceRecord/saveSoftBag";
        } else {

            url = "http://ecu-server.example:6185/afterSalesProduceRecord/saveSoftBag";
        }
        // Overloads uploadEcuFlashRecord(token, msg, fileID, vin, version, carType) below; Java
        // tells them apart only by argument count, four against six.
        return (BaseModel) postJson(url, params, BaseModel.class);
    }

    // 配置字：保存售后配置字信息接口
    public PzzBaseResponse savePzzFlashRecord(String token, String msg, String vin, String ecuCode,
                                              String eigenvalueCode, String configInfo, boolean success) {
        // Posts a ConfwordResult built from the arguments through a default OkHttpClient, without
        // postJson's 60 second timeouts. The success argument is not read here.
        ConfwordResult confwordResult = new ConfwordResult(msg, vin, token, eigenvalueCode, ecuCode, configInfo);
        // Stays null when the HTTP call is unsuccessful or the reply parses to null, so callers
        // have three outcomes: null, a filled response, or the code 44 response from the catch
        // block.
        PzzBaseResponse response = null;
        try {
            String params = buildJsonObject(confwordResult);
            Logger.logValues(logTag, new Object[]{"pzzFlashRecord---jsonParams:" + params});
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, params);
            String url;
            if (useFirstServer) {
                url = "http://ecu-server.example:6184/afterSalesConfWordInfo/saveAfterSalesConfWordInfo";
            } else {

                url = "http://ecu-server.example:6185/afterSalesConfWordInfo/saveAfterSalesConfWordInfo";
            }
            Request request = new Request.Builder().url(url).post(body).build();
            Response responsetConf = new OkHttpClient().newCall(request).execute();
            if (responsetConf != null && responsetConf.isSuccessful()) {
                String jsonBodyConf = responsetConf.body().string();
                PzzWordResponse wordResponse = parseJson(jsonBodyConf, PzzWordResponse.class);
                if (wordResponse != null) {
                    response = new PzzBaseResponse();
                    response.setPzzmessage(wordResponse.getMsg());
                    // Return code 10 is set only when the reply reports success; otherwise
                    // pzzreturnCode keeps whatever PzzBaseResponse starts with, while the message
                    // and success flag are always copied.
                    if (wordResponse.isSuccess()) {
                        response.setPzzreturnCode(10);
                    }
                    response.setPzzsuccess(wordResponse.isSuccess());
                }
                Logger.logValues(logTag, new Object[]{"pzzFlashRecord---jsonBodyConf:" + jsonBodyConf});
            }else{

               Logger.logValues("robinkay", new Object[]{"pzzFlashRecord..jsonBodyConf.." + responsetConf});
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, from JSON building, the network or parsing, replaces a partly built
            // response with a fresh one carrying only code 44 and no message.
            response = new PzzBaseResponse();
            response.setPzzreturnCode(44);
        }
        return response;
    }

    public BaseResponse guardFlashRecord(KeyGuardInfo guardInfo) {
        String url = useFirstServer ? "http://ecu-server.example:4270/ecu_service/rest/interfaceRestFul/guardFlashRecord" : "http://ecu-server.example:4540/ecu_service/rest/interfaceRestFul/guardFlashRecord";
        // The signature covers token, vin and the seventeen key and PIN fields concatenated in
        // this fixed order; msg is sent but not signed. Reordering or dropping a term changes the
        // checkCode, and a null getter contributes the text "null" to the concatenation.
        String checkCode = SignUtil.sign(guardInfo.getToken()
                + guardInfo.getVin() + guardInfo.getKsdKSk() + guardInfo.getKsdCarkey()
                + guardInfo.getKsdBSk() + guardInfo.getKsdCarId() + guardInfo.getKsdPinEscl()
                + guardInfo.getKsdPinEcm() + guardInfo.getKsdPinTcu() + guardInfo.getKsdPinTBox()
                + guardInfo.getKsdPinVcu() + guardInfo.getKsdSkEscl() + guardInfo.getKsdSkEcm()
                + guardInfo.getKsdSkTcu() + guardInfo.getKsdSkTBox() + guardInfo.getKsdSkVcu()
                + guardInfo.getHlPin() + guardInfo.getHlSk() + guardInfo.getLdPin());
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", guardInfo.getToken()));
        params.add(new BasicNameValuePair("msg", guardInfo.getMsg()));
        params.add(new BasicNameValuePair("vin", guardInfo.getVin()));
        params.add(new BasicNameValuePair("ksdKSk", guardInfo.getKsdKSk()));
        params.add(new BasicNameValuePair("ksdCarkey", guardInfo.getKsdCarkey()));
        params.add(new BasicNameValuePair("ksdBSk", guardInfo.getKsdBSk()));
        params.add(new BasicNameValuePair("ksdCarId", guardInfo.getKsdCarId()));
        params.add(new BasicNameValuePair("ksdPinEscl", guardInfo.getKsdPinEscl()));
        params.add(new BasicNameValuePair("ksdPinEcm", guardInfo.getKsdPinEcm()));
        params.add(new BasicNameValuePair("ksdPinTcu", guardInfo.getKsdPinTcu()));
        params.add(new BasicNameValuePair("ksdPinTBox", guardInfo.getKsdPinTBox()));
        params.add(new BasicNameValuePair("ksdPinVcu", guardInfo.getKsdPinVcu()));
        params.add(new BasicNameValuePair("ksdSkEscl", guardInfo.getKsdSkEscl()));
        params.add(new BasicNameValuePair("ksdSkEcm", guardInfo.getKsdSkEcm()));
        params.add(new BasicNameValuePair("ksdSkTcu", guardInfo.getKsdSkTcu()));
        params.add(new BasicNameValuePair("ksdSkTBox", guardInfo.getKsdSkTBox()));
        params.add(new BasicNameValuePair("ksdSkVcu", guardInfo.getKsdSkVcu()));
        params.add(new BasicNameValuePair("hlPin", guardInfo.getHlPin()));
        params.add(new BasicNameValuePair("hlSk", guardInfo.getHlSk()));
        params.add(new BasicNameValuePair("ldPin", guardInfo.getLdPin()));
        params.add(new BasicNameValuePair("checkCode", checkCode));
        // Secret key and PIN values are masked as *** in the file log; only token, msg, vin,
        // ksdCarId and checkCode are written out in clear.
        LaunchLogger.logToFile("guardFlashRecord",
                "token=" + guardInfo.getToken() + ", msg=" + guardInfo.getMsg()
                        + ", vin=" + guardInfo.getVin() + ", ksdKSk=***"
                        + ", ksdCarkey=***, ksdBSk=***"
                        + ", ksdCarId=" + guardInfo.getKsdCarId()
                        + ", ksdPinEscl=***, ksdPinEcm=***, ksdPinTcu=***"
                        + ", ksdPinTBox=***, ksdPinVcu=***"
                        + ", ksdSkEscl=***, ksdSkEcm=***, ksdSkTcu=***"
                        + ", ksdSkTBox=***, ksdSkVcu=***"
                        + ", hlPin=***, hlSk=***, ldPin=***"
                        + ", checkCode=" + checkCode);

        HttpClientHolder.reset();
        HttpClient client = HttpClientHolder.getClient();
        HttpPost postRequest = new HttpPost(url);
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            postRequest.setEntity(entity);
            HttpResponse response = client.execute(postRequest);
            BaseResponse result = null;
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String json = EntityUtils.toString(response.getEntity());
                LaunchLogger.logToFile("guardFlashRecord response", json);
                result = parseJson(json, BaseResponse.class);
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public BaseResponse uploadEcuFlashRecord(String token, String msg, String fileID,
                                             String vin, String version, String carType) {
        String url = useFirstServer ? "http://ecu-server.example:4270/ecu_service/rest/interfaceRestFul/flashRecord" : "http://ecu-server.example:4540/ecu_service/rest/interfaceRestFul/flashRecord";
        // Signs token, msg, fileID, vin and version in that order; carType is posted but left out
        // of the signature.
        String checkCode = SignUtil.sign(token + msg + fileID + vin + version);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("msg", msg));
        params.add(new BasicNameValuePair("fileID", fileID));
        params.add(new BasicNameValuePair("vin", vin));
        params.add(new BasicNameValuePair("version", version));
        params.add(new BasicNameValuePair("carType", carType));
        params.add(new BasicNameValuePair("checkCode", checkCode));
        LaunchLogger.logToFile("flashRecord", "token=" + token + ", msg=" + msg
                + ", fileID=" + fileID + ", vin=" + vin + ", version=" + version
                + ", carType=" + carType + ", checkCode=" + checkCode);
        // From here on the request and error handling mirror getFileInfo: 200 is parsed, other
        // statuses give null, and exceptions become RuntimeException.
        HttpClientHolder.reset();
        HttpClient client = HttpClientHolder.getClient();
        HttpPost postRequest = new HttpPost(url);
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            postRequest.setEntity(entity);
            HttpResponse response = client.execute(postRequest);
            BaseResponse result = null;
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String json = EntityUtils.toString(response.getEntity());
                LaunchLogger.logToFile("flashRecord response", json);
                result = parseJson(json, BaseResponse.class);
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shared JSON POST used by most service calls. It builds a new OkHttpClient per call with 60
     * second call, connect, read and write limits, posts params as UTF-8 JSON, and parses the body
     * into cls only when the status is 2xx. Network and parse exceptions are printed and
     * swallowed, so the result is null on failure, a non-2xx reply, or a parse that yields null.
     * Callers cast the Object themselves.
     */
    public final Object postJson(String url, String params, Class cls) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.callTimeout(60L, TimeUnit.SECONDS);
        builder.connectTimeout(60L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.writeTimeout(60L, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builder.build();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        LaunchLogger.logToFile(this.logTag,"getPostResponse..params="+params+",,,url="+url);
        RequestBody body = RequestBody.create(JSON, params);
        Request request = new Request.Builder().url(url).post(body).build();
        Call call = okHttpClient.newCall(request);
        Object result = null;
        try {
            Response response = call.execute();
            // The body is read before the status check so that the log line below records the
            // server text for failed replies too.
            String jsonBody = response.body().string();
            if (response.isSuccessful()) {
                result = parseJson(jsonBody, cls);

            }
            LaunchLogger.logToFile(this.logTag,"getPostResponse..response.."+response.isSuccessful() + "---" + jsonBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    // 获取文件包目录接口
    public DfpvRequest getTree(String token, String sysLanguage) {
        // Fetches the package tree with only token and language, and no checkCode. A 200 reply is
        // parsed, and when its return code is 10 the raw JSON is also cached on disk. Failures are
        // wrapped in RuntimeException like the other form-style calls.
        String url = useFirstServer ? "http://ecu-server.example:4270/ecu_service/rest/interfaceRestFul/getTree" : "http://ecu-server.example:4540/ecu_service/rest/interfaceRestFul/getTree";
        Logger.logText("alex", "getTree   language:" + sysLanguage);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("language", sysLanguage));
        LaunchLogger.logToFile("getTree", "token=" + token + ", language=" + sysLanguage);
        HttpClientHolder.reset();
        HttpClient client = HttpClientHolder.getClient();
        HttpPost postRequest = new HttpPost(url);
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            postRequest.setEntity(entity);
            HttpResponse response = client.execute(postRequest);
            DfpvRequest result = null;
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String json = EntityUtils.toString(response.getEntity());
                LaunchLogger.logToFile("getTree response", json);
                Logger.logText("alex", "getTree    language:" + sysLanguage + "     json:" + json);
                result = parseJson(json, DfpvRequest.class);
                if (result.getReturnCode() == 10) {
                    // The cache lives in the app files directory of serialNo as tree/tree.txt, and
                    // the directory is created on demand.
                    String filePath = serialNo.getFilesDir().getPath() + "/tree/";
                    String fileName = filePath + "tree.txt";
                    Logger.logText("alex", "getTree   filePath:" + fileName);
                    if (!new File(filePath).exists()) {
                        new File(filePath).mkdirs();
                    }

                    File file = new File(fileName);
                    if (file.exists()) {//如果文件存在，删除它，所有数据重新写入
                        file.delete();
                    }
                    // The cache file is recreated empty before writing, so each successful fetch
                    // fully replaces the previous tree instead of appending to it.
                    file.createNewFile();
                    boolean saved = FileUtils2.saveStringToFile(json, fileName);
                    // A failed save removes the file rather than leaving a partial or empty cache
                    // behind; the parsed result is still returned either way.
                    if (!saved) { // fail
                        if (file.exists()) {
                            file.delete();
                        }
                        LaunchLogger.logToFile("getTree response", "save failed.......");
                    }
                }
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 上传数据恢复结果
    public BaseModel uploadAbmRebackInfo(String sn, String checkCode, String json) {
        // Reads vin, result and abmRebackValue from the caller JSON and posts them with sn and the
        // given checkCode through postJson.
        String vin = JsonFileUtils.getJsonStringField(json, "vin");
        String result = JsonFileUtils.getJsonStringField(json, "result");
        String rebackValue = JsonFileUtils.getJsonStringField(json, "abmRebackValue");
        String params = buildJsonObject("sn", sn,
                "vin", vin,
                "checkCode", checkCode,
                "result", result,
                "abmRebackValue", rebackValue);
        Log.d(logTag, "abmUploadGonfigInfo---params=" + params);
        String url;
        if (useFirstServer) {
            url = "http://ecu-server.example:6184/ABMRebackInfoAfterSale/saveABMRebackInfo ";
        } else {

            url = "http://ecu-server.example:6185/ABMRebackInfoAfterSale/saveABMRebackInfo";
        }
        return (BaseModel) postJson(url, params, BaseModel.class);
    }

    // 配置字：保存配置字刷写记录
    public PzzBaseResponse postPzzFlashRecord(String pzztoken, String pzzmsg, String pzzvin,
                                              String pzzecuCode, String pzzeigenvalueCode,
                                              String pzzconfigInfo) {
        // Sends the same kind of record as savePzzFlashRecord but as a signed form post with
        // pzz-prefixed keys. The signature covers token, vin, ecuCode, eigenvalueCode and
        // configInfo, leaves pzzmsg out, and is sent as pzzcheckCode.
        String url = useFirstServer ? "http://ecu-server.example:4270/ecu_service/rest/interfaceRestFul/pzzFlashRecord" : "http://ecu-server.example:4540/ecu_service/rest/interfaceRestFul/pzzFlashRecord";
        String checkCode = SignUtil.sign(pzztoken + pzzvin
                + pzzecuCode + pzzeigenvalueCode + pzzconfigInfo);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pzztoken", pzztoken));
        params.add(new BasicNameValuePair("pzzmsg", pzzmsg));
        params.add(new BasicNameValuePair("pzzvin", pzzvin));
        params.add(new BasicNameValuePair("pzzecuCode", pzzecuCode));
        params.add(new BasicNameValuePair("pzzeigenvalueCode", pzzeigenvalueCode));
        params.add(new BasicNameValuePair("pzzconfigInfo", pzzconfigInfo));
        params.add(new BasicNameValuePair("pzzcheckCode", checkCode));
        LaunchLogger.logToFile("pzzFlashRecord",
                "pzztoken=" + pzztoken + ", pzzmsg=" + pzzmsg
                        + ", pzzvin=" + pzzvin + ", pzzecuCode=" + pzzecuCode
                        + ", pzzeigenvalueCode=" + pzzeigenvalueCode
                        + ", pzzconfigInfo=" + pzzconfigInfo
                        + ", pzzcheckCode=" + checkCode);

        HttpClientHolder.reset();
        HttpClient client = HttpClientHolder.getClient();
        HttpPost postRequest = new HttpPost(url);
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            postRequest.setEntity(entity);
            HttpResponse response = client.execute(postRequest);
            PzzBaseResponse result = null;
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String json = EntityUtils.toString(response.getEntity());
                LaunchLogger.logToFile("pzzFlashRecord response", json);
                result = parseJson(json, PzzBaseResponse.class);
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public BaseResponse messageRecord(String token, String msg, String fileID, String carType) {
        // Signs token, msg and fileID; carType is sent but not part of the signature.
        String url = useFirstServer ? "http://ecu-server.example:4270/ecu_service/rest/interfaceRestFul/messageRecord" : "http://ecu-server.example:4540/ecu_service/rest/interfaceRestFul/messageRecord";
        String checkCode = SignUtil.sign(token + msg + fileID);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("msg", msg));
        params.add(new BasicNameValuePair("fileID", fileID));
        params.add(new BasicNameValuePair("carType", carType));
        params.add(new BasicNameValuePair("checkCode", checkCode));
        LaunchLogger.logToFile("messageRecord", "token=" + token + ", msg=" + msg + ", fileID=" + fileID + ", carType=" + carType + ", checkCode=" + checkCode);
        HttpClientHolder.reset();
        HttpClient client = HttpClientHolder.getClient();
        HttpPost postRequest = new HttpPost(url);
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            postRequest.setEntity(entity);
            HttpResponse response = client.execute(postRequest);
            BaseResponse result = null;
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String json = EntityUtils.toString(response.getEntity());
                LaunchLogger.logToFile("messageRecord response", json);
                result = parseJson(json, BaseResponse.class);
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ECU升级：下载并解压软件包
    public BaseModel downloadEcuFile(String sn, String checkCode, String json) {
        // Downloads a software package named by the softno field of the caller JSON and unpacks
        // it. Flow: POST sn, softno and checkCode; on a 2xx reply stream the body to the ECU
        // download path as softno.zip; then clear the unzip directory and extract there. The
        // returned BaseModel carries the outcome as its success flag, and the streams are closed
        // again in finally.
        InputStream is = null;
        FileOutputStream fos = null;
        String softno = JsonFileUtils.getJsonStringField(json, "softno");
        String params = buildJsonObject(
                "sn", sn,
                "softno", softno,
                "checkCode", checkCode);
        String url;
        if (useFirstServer) {
            url = "http://ecu-server.example:6184/diagnosisequipmentdownload/downloadsoftbag";
        } else {

            url = "http://ecu-server.example:6185/diagnosisequipmentdownload/downloadsoftbag";
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.callTimeout(60L, TimeUnit.SECONDS);
        builder.connectTimeout(60L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.writeTimeout(60L, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builder.build();

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, params);
        Log.d(logTag, "downloadEcuFile..params=" + params);
        Request request = new Request.Builder().url(url).post(body).build();
        Call call = okHttpClient.newCall(request);
        // Created before the request so the anonymous unzip callback can write into it; it is the
        // same object returned on every path.
        BaseModel done = new BaseModel();
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                // An existing zip of the same name is deleted and recreated, so a new download
                // never appends to an old file.
                File file = new File(JsonFileUtils.getEcuDownloadPath(serialNo, softno + ".zip"));
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                is = response.body().byteStream();
                fos = new FileOutputStream(file);
                // Copies in 10240-byte chunks and writes only the ch bytes actually read, since
                // the last read is usually short: a 25000-byte body arrives as 10240, 10240 and
                // 4520 bytes before read returns -1.
                byte[] buf = new byte[10240];
                int ch = -1;
                while ((ch = is.read(buf)) != -1) {
                    fos.write(buf, 0, ch);
                }
                is.close();
                fos.flush();
                fos.close();

                // Extraction goes to unzip under the files directory of serialNo; mkdirs followed
                // by JsonFileUtils.deleteDir clears whatever an earlier package left there before
                // the new one is unpacked.
                String unZipPath = serialNo.getFilesDir().getPath() + "/unzip/";
                new File(unZipPath).mkdirs();
                JsonFileUtils.deleteDir(unZipPath);
                // 解压结果通过回调写入 done
                FileUtils2.unzip(file.getAbsolutePath(), unZipPath, false, new ProgressCallback() {
                    // Starts true and is cleared by any onError call; onComplete then copies it
                    // into done. The returned done reflects the unzip outcome only if these
                    // callbacks have run by the time FileUtils2.unzip returns.
                    public boolean success = true;
                    @Override
                    public void start() {

                    }

                    @Override
                    public void onProgress(int i, int i1) {

                    }

                    @Override
                    public void onError(int i, Throwable throwable) {
                        success = false;
                    }

                    @Override
                    public void onComplete() {
                        done.setSuccess(success);
                    }
                });
                return done;
            }
        } catch (IOException e) {
            e.printStackTrace();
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
        }
        // Reached when the reply is not 2xx or an IOException was caught; other exception types
        // are not caught here and propagate to the caller.
        done.setSuccess(false);
        return done;
    }

    public BaseResponse modelFlashRecord(String token, String msg, String vin,
                                         String wholeVehicleModelNum) {
        // Signs token, vin and wholeVehicleModelNum; msg is posted but not signed.
        String url = useFirstServer ? "http://ecu-server.example:4270/ecu_service/rest/interfaceRestFul/modelFlashRecord" : "http://ecu-server.example:4540/ecu_service/rest/interfaceRestFul/modelFlashRecord";
        String checkCode = SignUtil.sign(token + vin + wholeVehicleModelNum);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("msg", msg));
        params.add(new BasicNameValuePair("vin", vin));
        params.add(new BasicNameValuePair("wholeVehicleModelNum", wholeVehicleModelNum));
        params.add(new BasicNameValuePair("checkCode", checkCode));
        LaunchLogger.logToFile("modelFlashRecord", "token=" + token + ", msg=" + msg
                + ", vin=" + vin + ", wholeVehicleModelNum=" + wholeVehicleModelNum + ", checkCode=" + checkCode);
        HttpClientHolder.reset();
        HttpClient client = HttpClientHolder.getClient();
        HttpPost postRequest = new HttpPost(url);
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            postRequest.setEntity(entity);
            HttpResponse response = client.execute(postRequest);
            BaseResponse result = null;
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String json = EntityUtils.toString(response.getEntity());
                LaunchLogger.logToFile("modelFlashRecord response", json);
                result = parseJson(json, BaseResponse.class);
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public ConfigGuardResponse guardGetConfigInfo(String token, String vin) {
        // Signs token followed by vin, the same two-field signature getModelConfigInfo uses.
        String url = useFirstServer ? "http://ecu-server.example:4270/ecu_service/rest/interfaceRestFul/guardGetConfigInfo" : "http://ecu-server.example:4540/ecu_service/rest/interfaceRestFul/guardGetConfigInfo";
        String checkCode = SignUtil.sign(token + vin);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("vin", vin));
        params.add(new BasicNameValuePair("checkCode", checkCode));
        LaunchLogger.logToFile("guardGetConfigInfo", "token=" + token + ", vin=" + vin + ", checkCode=" + checkCode);
        HttpClientHolder.reset();
        HttpClient client = HttpClientHolder.getClient();
        HttpPost postRequest = new HttpPost(url);
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            postRequest.setEntity(entity);
            HttpResponse response = client.execute(postRequest);
            ConfigGuardResponse result = null;
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String json = EntityUtils.toString(response.getEntity());
                LaunchLogger.logToFile("guardGetConfigInfo response", json);
                result = parseJson(json, ConfigGuardResponse.class);
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public LoginResponse login(String sn, String pwd) {
        String url = useFirstServer ? "http://ecu-server.example:4270/ecu_service/rest/interfaceRestFul/login" : "http://ecu-server.example:4540/ecu_service/rest/interfaceRestFul/login";
        // Signs sn followed by the password as given; the file log masks pwd while keeping sn and
        // checkCode readable.
        String checkCode = SignUtil.sign(sn + pwd);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sn", sn));
        params.add(new BasicNameValuePair("pwd", pwd));
        params.add(new BasicNameValuePair("checkCode", checkCode));
        LaunchLogger.logToFile("login", "sn=" + sn + ", pwd=***, checkCode=" + checkCode);
        HttpClientHolder.reset();
        HttpClient client = HttpClientHolder.getClient();
        HttpPost postRequest = new HttpPost(url);
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            postRequest.setEntity(entity);
            HttpResponse response = client.execute(postRequest);
            LoginResponse result = null;
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String json = EntityUtils.toString(response.getEntity());
                LaunchLogger.logToFile("login response", json);
                Logger.logText("alex", "login   json:" + json);
                result = parseJson(json, LoginResponse.class);
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ECU升级：获取软件包信息接口
    public PartsCheckListResponse getSoftBagInfo(String sn, String checkCode, String json) {
        // The JSON's ecuCode value is read into ecuName and sent back under the same key ecuCode,
        // alongside vin, sn and the caller's checkCode.
        String vin = JsonFileUtils.getJsonStringField(json, "vin");
        String ecuName = JsonFileUtils.getJsonStringField(json, "ecuCode");
        String params = buildJsonObject("sn", sn,
                "vin", vin,
                "checkCode", checkCode,
                "ecuCode", ecuName);
        String url;
        if (useFirstServer) {
            url = "http://ecu-server.example:6184/queryDiagnosisEquipment/getSoftBag";
        } else {

            url = "http://ecu-server.example:6185/queryDiagnosisEquipment/getSoftBag";
        }
        Log.d(logTag, "ecuVersionInfo..url="+url+"---params=" + params);
        return (PartsCheckListResponse) postJson(url, params, PartsCheckListResponse.class);
    }


    // 配置字：获取配置字信息接口
    public EcuConfigInfoList queryPzzConfigInfo(String pzztoken, String pzzvin,
                                                String pzzecuCode, String pzzeigenvalueCode) {
        // Posts a ConfTypeInfo through a default OkHttpClient and converts the reply into an
        // EcuConfigInfoList. It returns null when the HTTP call fails or the reply parses to null,
        // and a response with code 44 when any exception occurs.
        ConfTypeInfo confTypeInfo = new ConfTypeInfo(pzztoken, pzzvin, pzzecuCode, pzzeigenvalueCode);
        EcuConfigInfoList response = null;
        try {
            String params = buildJsonObject(confTypeInfo);
            Logger.logValues(logTag, new Object[]{"pzzGetConfigInfo---jsonParams:" + params});
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, params);
            String url;
            if (useFirstServer) {
                url = "http://ecu-server.example:6184/queryDiagnosisEquipment/getConfWord";
            } else {

                url = "http://ecu-server.example:6185/queryDiagnosisEquipment/getConfWord";
            }
            Request request = new Request.Builder().url(url).post(body).build();
            Response responsetConf = new OkHttpClient().newCall(request).execute();
            if (responsetConf != null && responsetConf.isSuccessful()) {
                String jsonBodyConf = responsetConf.body().string();
                Logger.logValues(logTag, new Object[]{"pzzGetConfigInfo---jsonBodyConf:" + jsonBodyConf});
                PzzWordResponse wordResponse = parseJson(jsonBodyConf, PzzWordResponse.class);
                if (wordResponse != null) {
                    Logger.logValues(logTag, new Object[]{"pzzGetConfigInfo---wordResponse!=null:"});
                    response = new EcuConfigInfoList();
                    response.setPzzmessage(wordResponse.getMsg());
                    response.setPzzsuccess(wordResponse.isSuccess());
                    // Chooses the return code from the reply: success gives 10, one fixed server
                    // message gives 70, either of two other fixed messages gives 80, and anything
                    // else gives -1. The texts must match exactly, because equals is used, and
                    // updatePasswordResult applies the same mapping.
                    if (wordResponse.isSuccess()) {
                        response.setPzzreturnCode(10);
                    } else if ("该用户没有此权限，请联系管理员".equals(wordResponse.getMsg())) {
                        response.setPzzreturnCode(70);
                    } else if ("密码输入错误，请输入正确的密码".equals(wordResponse.getMsg())
                            || "sn信息不正确，请输入正确的sn信息".equals(wordResponse.getMsg())) {
                        response.setPzzreturnCode(80);
                    } else {
                        response.setPzzreturnCode(-1);
                    }
                    // Copies ecuCode, configInfo and eigenvalueCode from each EcuConfigInfo into a
                    // new EcuConfigInfo2. When data is null or empty, pzzconfigInfo is left unset
                    // rather than set to an empty list.
                    List<EcuConfigInfo> infoList = wordResponse.getData();
                    ArrayList<EcuConfigInfo2> infoList2 = new ArrayList<>();
                    if (infoList != null && infoList.size() > 0) {
                        for (int i = 0; i < infoList.size(); i++) {
                            EcuConfigInfo2 configInfo2 = new EcuConfigInfo2();
                            configInfo2.setEcuCode(infoList.get(i).getEcuCode());
                            configInfo2.setConfigInfo(infoList.get(i).getConfigInfo());
                            configInfo2.setEigenvalueCode(infoList.get(i).getEigenvalueCode());
                            infoList2.add(configInfo2);
                        }
                        response.setPzzconfigInfo(infoList2);
                    }
                }
            }else{
                Log.d("robinkay","responsetConf.."+responsetConf);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = new EcuConfigInfoList();
            response.setPzzreturnCode(44);
        }
        return response;
    }

    // 防盗识别：获取防盗信息接口
    public AntiTheftResponse getAntiTheftInfo(String sn, String checkCode, String json) {
        // Reads only vin from the caller JSON and posts it with sn and checkCode; the log tag text
        // is shared with getAbmConfigInfo.
        String vin = JsonFileUtils.getJsonStringField(json, "vin");
        String params = buildJsonObject("sn", sn,
                "vin", vin,
                "checkCode", checkCode);
        Log.d(logTag, "abmGetConfigInfo---params=" + params);
        String url;
        if (useFirstServer) {
            url = "http://ecu-server.example:6184/queryDiagnosisEquipment/getAntitheft";
        } else {

            url = "http://ecu-server.example:6185/queryDiagnosisEquipment/getAntitheft";
        }
        return (AntiTheftResponse) postJson(url, params, AntiTheftResponse.class);
    }

    // 修改密码
    public final BaseModel updatePassword(String sn, String
            password, String newPassword, String wholeVehicleModelNum) {
        // The checkCode signs sn plus the password as passed in, before either password goes
        // through DDMHttpClient.cipher with a fixed key. It posts a PasswordChangeInfo through a
        // default OkHttpClient and returns the parsed BaseModel; an unsuccessful reply or any
        // exception leaves it null.
        BaseModel baseModelResponse = null;
            try {
                String checkCode = SignUtil.sign(sn + password);
                String decryptionPwd = DDMHttpClient.cipher(password, "YOUR_PASSWORD_KEY");
                String decryptionNewPwd = DDMHttpClient.cipher(newPassword, "YOUR_PASSWORD_KEY");
                PasswordChangeInfo passwordBackup = new PasswordChangeInfo(sn, checkCode, decryptionPwd, decryptionNewPwd, wholeVehicleModelNum);
                String params = buildJsonObject(passwordBackup);
                Logger.logValues(logTag, new Object[]{"updatePasswordDdm---jsonParams:" + params});
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                RequestBody body = RequestBody.create(JSON, params);
                String url;
                if (useFirstServer) {
                    url = "http://ecu-server.example:6184/queryDiagnosisEquipment/updatePassword";
                } else {

                    url = "http://ecu-server.example:6185/queryDiagnosisEquipment/updatePassword";
                }
                Request request = new Request.Builder().url(url).post(body).build();
                Response responsePwd = new OkHttpClient().newCall(request).execute();
                if (responsePwd != null && responsePwd.isSuccessful()) {
                    String jsonBodyPwd = responsePwd.body().string();
                    Logger.logValues(logTag, new Object[]{"updatePasswordDdm---jsonBodyPwd:" + jsonBodyPwd});
                    baseModelResponse = parseJson(jsonBodyPwd, BaseModel.class);
                    // Only logs; the parsed model is returned whether or not it reports success,
                    // and updatePasswordResult does the interpretation.
                    if (baseModelResponse != null && baseModelResponse.isSuccess()){
                        Logger.logValues(logTag, new Object[]{"updatePasswordDdm---dDMresponse!=null"});
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return baseModelResponse;
    }


    public ConfigInfoResponse getModelConfigInfo(String token, String vin) {
        String url = useFirstServer ? "http://ecu-server.example:4270/ecu_service/rest/interfaceRestFul/modelGetConfigInfo" : "http://ecu-server.example:4540/ecu_service/rest/interfaceRestFul/modelGetConfigInfo";
        // Same token plus vin signature as guardGetConfigInfo, posted to the model configuration
        // endpoint.
        String checkCode = SignUtil.sign(token + vin);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("vin", vin));
        params.add(new BasicNameValuePair("checkCode", checkCode));
        LaunchLogger.logToFile("modelGetConfigInfo", "token=" + token + ", vin=" + vin + ", checkCode=" + checkCode);
        HttpClientHolder.reset();
        HttpClient client = HttpClientHolder.getClient();
        HttpPost postRequest = new HttpPost(url);
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            postRequest.setEntity(entity);
            HttpResponse response = client.execute(postRequest);
            ConfigInfoResponse result = null;
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String json = EntityUtils.toString(response.getEntity());
                LaunchLogger.logToFile("modelGetConfigInfo response", json);
                result = parseJson(json, ConfigInfoResponse.class);
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 故障码：逐条查询DTC信息，任一条失败即返回
    public ResultItemListResponse getFaultCodes(String sn, String checkCode, String json) {
        // Sends one request per entry of the data array, sharing sn, checkCode, vin, ecuType and
        // ecuPartition and adding each entry's dtcHex and dtcStatus. It returns null when the
        // array is missing or empty, or as soon as any request returns null. The first
        // unsuccessful reply ends the loop with success false and that reply's message, dropping
        // items already collected. With three entries where the second fails, two requests are
        // made and the second's message is returned.
        ResultItemResponse response = null;
        ResultItemListResponse responseList = new ResultItemListResponse();
        List<DtcInfo> dataList = new ArrayList<>();
        String vin = JsonFileUtils.getJsonStringField(json, "vin");
        String ecuType = JsonFileUtils.getJsonStringField(json, "ecuType");
        String ecuPartition = JsonFileUtils.getJsonStringField(json, "ecuPartition");
        JSONArray dataArray = JsonFileUtils.getJsonArray(json, "data");
        String url;
        if (useFirstServer) {
            url = "http://ecu-server.example:6184/queryDiagnosisEquipment/getDtc";
        } else {

            url = "http://ecu-server.example:6185/queryDiagnosisEquipment/getDtc";
        }
        if (dataArray != null && dataArray.length() > 0) {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = JsonFileUtils.getJsonObjectAt(dataArray, i);
                // Builds the body with JsonFileUtils.buildJsonObject rather than this class's own
                // helper.
                String params = JsonFileUtils.buildJsonObject("sn", sn,
                        "checkCode", checkCode,
                        "vin", vin,
                        "ecuType", ecuType,
                        "ecuPartition", ecuPartition,
                        "dtcHex", JsonFileUtils.optJsonString(object, "dtcHex"),
                        "dtcStatus", JsonFileUtils.optJsonString(object, "dtcStatus"));
                Log.d(logTag, "getFaultCode..params=" + params);
                response = (ResultItemResponse) postJson(url, params, ResultItemResponse.class);
                // A successful reply with null data is skipped, so the final list can be shorter
                // than the input array.
                if (response != null && response.isSuccess()) {
                    responseList.setSuccess(true);
                    DtcInfo faultData = response.getData();
                    if (faultData != null) {
                        dataList.add(faultData);
                    }
                } else if (response != null) {
                    responseList.setSuccess(response.isSuccess());
                    responseList.setMsg(response.getMsg());
                    return responseList;
                } else {
                    return null;
                }
            }
            if (responseList.isSuccess()) {
                // The list is attached only after every entry succeeded, so callers never see a
                // partial DTC list marked as successful.
                responseList.setData(dataList);
                return responseList;
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Wraps updatePassword so it never returns null. Success gives code 10 with success true. A
     * failed reply is mapped by its exact message to 70 or 80, and any other message, or a null
     * model from a network or parse failure, gives 44. The success flag is only set explicitly on
     * the success path.
     */
    public BaseResponse updatePasswordResult(String sn, String password, String newPassword, String wholeVehicleModelNum) {
        BaseModel baseModel = updatePassword(sn, password, newPassword, wholeVehicleModelNum);
        BaseResponse response = null;
        if (baseModel != null && baseModel.isSuccess()) {
            response = new BaseResponse();
            response.setReturnCode(10);
            response.setSuccess(true);
            return response;
        } else if (baseModel != null) {
            response = new BaseResponse();
            if ("该用户没有此权限，请联系管理员".equals(baseModel.getMsg())) {
                response.setReturnCode(70);
            } else if ("密码输入错误，请输入正确的密码".equals(baseModel.getMsg())
                    || "sn信息不正确，请输入正确的sn信息".equals(baseModel.getMsg())) {
                response.setReturnCode(80);
            } else {
                response.setReturnCode(44);
            }
            return response;
        } else {
            response = new BaseResponse();
            response.setReturnCode(44);
            return response;
        }
    }

    // 获取车端版本信息
    public TerminalVersionResponse getVehicleVersionInfo(String sn, String checkCode, String json) {
        // softNoList is a JSONArray, so this call binds to the Object overload of buildJsonObject
        // and the list is sent as a nested JSON array rather than a string.
        String vin = JsonFileUtils.getJsonStringField(json, "vin");
        JSONArray softNoList = JsonFileUtils.getJsonArray(json, "softNoList");
        String params = buildJsonObject("sn", sn,
                "vin", vin,
                "checkCode", checkCode,
                "softNoList", softNoList);
        String url;
        if (useFirstServer) {
            url = "http://ecu-server.example:6184/vehicleVersion/diagnostic/info";
        } else {

            url = "http://ecu-server.example:6185/vehicleVersion/diagnostic/info";
        }
        return (TerminalVersionResponse) postJson(url, params, TerminalVersionResponse.class);
    }


    // 获取配置字信息
    public EcuConfigInfoList getPzzConfigInfo(String pzztoken, String pzzvin, String pzzecuCode) {
        String url = useFirstServer ? "http://ecu-server.example:4270/ecu_service/rest/interfaceRestFul/pzzGetConfigInfo" : "http://ecu-server.example:4540/ecu_service/rest/interfaceRestFul/pzzGetConfigInfo";
        // Replaces a null ecuCode with an empty string, so the signature and the form field are
        // not built from the text "null" that Java string concatenation would produce for a null.
        if (TextUtils.isEmpty(pzzecuCode)) {
            pzzecuCode = "";
        }
        // Signs token, vin and the normalised ecuCode in that order, and sends the result as
        // pzzcheckCode.
        String checkCode = SignUtil.sign(pzztoken + pzzvin + pzzecuCode);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pzztoken", pzztoken));
        params.add(new BasicNameValuePair("pzzvin", pzzvin));
        params.add(new BasicNameValuePair("pzzecuCode", pzzecuCode));
        params.add(new BasicNameValuePair("pzzcheckCode", checkCode));
        LaunchLogger.logToFile("pzzGetConfigInfo", "pzztoken=" + pzztoken + ", pzzvin=" + pzzvin
                + ", pzzecuCode=" + pzzecuCode + ", pzzcheckCode=" + checkCode);
        HttpClientHolder.reset();
        HttpClient client = HttpClientHolder.getClient();
        HttpPost postRequest = new HttpPost(url);
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            postRequest.setEntity(entity);
            HttpResponse response = client.execute(postRequest);
            EcuConfigInfoList result = null;
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String json = EntityUtils.toString(response.getEntity());
                LaunchLogger.logToFile("pzzGetConfigInfo response", json);
                result = parseJson(json, EcuConfigInfoList.class);
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 防盗识别：上传防盗操作结果
    public BaseModel uploadAntiTheftResult(String sn, String checkCode, String json) {
        // Reads vin, result and the antitheft field, value and operation type from the caller
        // JSON, then posts them with sn and checkCode through postJson.
        String vin = JsonFileUtils.getJsonStringField(json, "vin");
        String result = JsonFileUtils.getJsonStringField(json, "result");
        String antitheftField = JsonFileUtils.getJsonStringField(json, "antitheftField");
        String antitheftValue = JsonFileUtils.getJsonStringField(json, "antitheftValue");
        String operationType = JsonFileUtils.getJsonStringField(json, "operationType");
        String params = buildJsonObject("sn", sn,
                "vin", vin,
                "checkCode", checkCode,
                "result", result,
                "antitheftField", antitheftField,
                "antitheftValue", antitheftValue,
                "operationType", operationType);

        Log.d(logTag, "uploadAntiTheftResult---params=" + params);
        String url;
        if (useFirstServer) {
            url = "http://ecu-server.example:6184/afterSalesAntitheftInfo/saveAfterSalesAntitheftInfo";
        } else {

            url = "http://ecu-server.example:6185/afterSalesAntitheftInfo/saveAfterSalesAntitheftInfo";
        }
        return (BaseModel) postJson(url, params, BaseModel.class);
    }

    public DiagnosticResponse getDirVersion(String token) {
        // Posts token alone, with no checkCode; a 200 reply is parsed into DiagnosticResponse and
        // failures become RuntimeException.
        String url = useFirstServer ? "http://ecu-server.example:4270/ecu_service/rest/interfaceRestFul/getDirVerson" : "http://ecu-server.example:4540/ecu_service/rest/interfaceRestFul/getDirVerson";
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", token));
        LaunchLogger.logToFile("getDirVerson", "token=" + token);
        HttpClientHolder.reset();
        HttpClient client = HttpClientHolder.getClient();
        HttpPost postRequest = new HttpPost(url);
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            postRequest.setEntity(entity);
            HttpResponse response = client.execute(postRequest);
            DiagnosticResponse result = null;
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String json = EntityUtils.toString(response.getEntity());
                LaunchLogger.logToFile("getDirVerson response", json);
                result = parseJson(json, DiagnosticResponse.class);
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 上传车端版本信息
    public BaseModel uploadVehicleVersion(String sn, String checkCode, String json) {
        // Forwards vin, terminalVersion, writeTime and writeType from the caller JSON as strings;
        // writeTime is not reformatted here.
        String vin = JsonFileUtils.getJsonStringField(json, "vin");
        String terminalVersion = JsonFileUtils.getJsonStringField(json, "terminalVersion");
        String writeTime = JsonFileUtils.getJsonStringField(json, "writeTime");
        String writeType = JsonFileUtils.getJsonStringField(json, "writeType");
        String params = buildJsonObject("sn", sn,
                "vin", vin,
                "checkCode", checkCode,
                "terminalVersion", terminalVersion,
                "writeTime", writeTime,
                "writeType", writeType);
        String url;
        if (useFirstServer) {
            url = "http://ecu-server.example:6184/vehicleVersion/diagnostic";
        } else {

            url = "http://ecu-server.example:6185/vehicleVersion/diagnostic";
        }
        return (BaseModel) postJson(url, params, BaseModel.class);
    }

    public BaseResponse logOut(String sn) {
        // Unlike the other calls, the request is a GET with sn appended as is to the query string
        // of the chosen endpoint.
        String url1 = "http://ecu-server.example:4270/ecu_service/rest/interfaceRestFul/logOut?sn=" + sn;
        String url2 = "http://ecu-server.example:4540/ecu_service/rest/interfaceRestFul/logOut?sn=" + sn;
        String url = useFirstServer ? url1 : url2;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sn", sn));
        LaunchLogger.logToFile("logOut", "sn=" + sn);
        HttpClientHolder.reset();
        HttpClient client = HttpClientHolder.getClient();
        HttpGet getRequest = new HttpGet(url);
        try {
            HttpResponse response = client.execute(getRequest);
            BaseResponse result = null;
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String json = EntityUtils.toString(response.getEntity());
                LaunchLogger.logToFile("logOut response", json);
                result = parseJson(json, BaseResponse.class);
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // DeviceTask's requests, by the answer each one's callback takes

    public AbmRebackResponse fetchStatus(String sn, String checkCode, String json) {
        // Each fetch method simply delegates to the request method for its answer type and adds no
        // behaviour of its own.
        return getAbmConfigInfo(sn, checkCode, json);
    }

    public BaseModel fetchSwitch(String sn, String checkCode, String json) {
        return uploadAbmRebackInfo(sn, checkCode, json);
    }

    public PartsCheckListResponse fetchMode(String sn, String checkCode, String json) {
        return getSoftBagInfo(sn, checkCode, json);
    }

    public BaseModel fetchWithExtra(String sn, String checkCode, String json, String softnoTarget) {
        return uploadEcuFlashRecord(sn, checkCode, json, softnoTarget);
    }

    public ResultItemListResponse fetchState(String sn, String checkCode, String json) {
        return getFaultCodes(sn, checkCode, json);
    }

    public AntiTheftResponse fetchLevel(String sn, String checkCode, String json) {
        return getAntiTheftInfo(sn, checkCode, json);
    }

    public BaseModel fetchOption(String sn, String checkCode, String json) {
        // fetchOption and fetchAntiTheft both reach uploadAntiTheftResult, so they send identical
        // requests for the same arguments.
        return uploadAntiTheftResult(sn, checkCode, json);
    }

    public BaseModel fetchAntiTheft(String sn, String checkCode, String json) {
        return uploadAntiTheftResult(sn, checkCode, json);
    }

    public TerminalVersionResponse fetchDetail(String sn, String checkCode, String json) {
        return getVehicleVersionInfo(sn, checkCode, json);
    }

    public BaseModel fetchRate(String sn, String checkCode, String json) {
        return uploadVehicleVersion(sn, checkCode, json);
    }

    // 防盗信息转为回传诊断的JSON: {"data":[...]}
    public String convert(AntiTheftResponse response) throws RequestException {
        // Serialises the antitheft data with the inherited toJson, then wraps that array under a
        // data key; a JSON failure surfaces as RequestException.
        return toDataJson(toJson(response.getData()));
    }

    // 故障码信息转为回传诊断的JSON: {"data":[{dtcHex, dtc, dtcDescription, dtcLink}, ...]}
    public String convert(List<DtcInfo> dtcList) throws RequestException {
        // Same wrapping for DTC entries: the list is serialised, then placed under data as a real
        // JSON array.
        return toDataJson(toJson(dtcList));
    }

    /**
     * Parses the serialised array back into a JSONArray so that it is embedded as an array, not as
     * a quoted string. Text that is not a JSON array raises JSONException, which is rethrown as
     * RequestException.
     */
    private String toDataJson(String arrayJson) throws RequestException {
        try {
            JSONObject object = new JSONObject();
            object.put("data", new JSONArray(arrayJson));
            return object.toString();
        } catch (JSONException e) {
            throw new RequestException(e);
        }
    }
}
