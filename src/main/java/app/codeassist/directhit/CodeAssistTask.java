/*
 * Runs a fault-code repair lookup against remote web services and delivers the result to a
 * CodeAssistCallback. queryAvailability first asks, through one of two checks chosen by
 * GDApplication.needsSpecialUi, whether a serial number may use the feature, and reports through
 * StatusCallback on the thread that built the task. startLookup then chains two requests by id:
 * 12546 obtains a session token, and only on success does 12547 fetch the XML detail, whose
 * parsing fills the task's three lists. resultText is shared state: each step overwrites it with
 * the server's description or an error, and getResultMessage turns it into the toast text on
 * failure.
 */
package app.codeassist.directhit;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Xml;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.core.util.PreferenceStore;
import app.core.util.json.JsonParser;
import app.net.BaseService;
import app.net.RequestBase;
import app.ui.dialog2.LoadingDialog2;
import app.userinfo.account.AccountManager;
import app.util4.Logger;
import app.util5.SignUtil;
import app.util3.ToastUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @Description: 远程版Code Assist请求
 * 1，queryAvailability检查该序列号是否支持Code Assist信息查询；
 * 2，请求获取会话Token接口，成功再进行第3步；
 * 3，请求findCodeAssistDetailWithPCDBPartByVin接口，获取维修信息；
 */
public class CodeAssistTask extends RequestBase {

    // 获取会话Token
    private final String sessionTokenUrl = "http://www.srsplatform.com/WebServices/Platform.SessionTokenServiceV1.svc/POX/CreateSessionToken?";
    private final String tokenNameKey = "getCodeAssistSessionTokenName";
    private final String tokenPasswordKey = "getCodeAssistSessionTokenNamePassword";
    private final String tokenAppIdKey = "getCodeAssistSessionTokenNameAppID";
    private  final String tokenUrlKey = "getCodeAssistSessionTokenUrl";

    private  final String usTokenUrl = "https://api-us.vendor.example/rest/sysProduct/common/codeAssist/token";
    private  final String testTokenUrl = "http://api-test.vendor.example:8000/rest/sysProduct/common/codeAssist/token";
    private final String appIdValue = "CODEASSIST";
    private final String emptyValueOne = "";
    private final String emptyValueTwo = "";
    private final String emptyValueThree = "";
    private final String emptyValueFour = "";
    private final String consumerIdKey = "codeAssistConsumerId";

    // 获取code assist维修信息
    private final String detailMethodKey = "findCodeAssistDetailWithPCDBPartByVin";
    /**
     * Inner service that makes all network calls; it reads and writes the task's lists,
     * resultText, errorMessage and uiHandler directly.
     */
    private CodeAssistService codeAssistService;

    // 保存获取到的数据
    // ConfirmedFixWithPCDBPartVS数据
    private List<CodeAssistFix> confirmedFixList = new ArrayList<>();
    /**
     * CodeAssistFix being built by parseResponse; it is replaced on every Action element and
     * appended to confirmedFixList when its PCDBPartTerminologyName is read.
     */
    private CodeAssistFix currentFix = new CodeAssistFix();
    // CodeDefinitionV1Description数据
    private List<String> codeDefinitionList = new ArrayList<>();
    // PotentialCauseV1Description数据
    private List<String> potentialCauseList = new ArrayList<>();
    /**
     * Replaced by each startLookup; onSuccess checks it for null, so a successful result with no
     * callback is dropped.
     */
    private CodeAssistCallback callback;
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructed the task; the OkHttp callbacks use it to run StatusCallback there.
     */
    private Handler uiHandler;
    /**
     * startLookup seeds this with get_data_fail, the token success path sets it to null, and
     * fetchSessionToken or parseResponse may overwrite it with server text.
     */
    private String resultText;

    private String faultCode;
    private String vin;
    private String carSerialNo;
    /**
     * Written only by checkSerial when the server reports failure, as the message followed by "
     * code:" and the code; read through getErrorMessage.
     */
    public String errorMessage;

    /**
     * Falls back to load_data_failed when resultText is null or empty, e.g. after a successful
     * token step cleared it and the detail XML had no WebServiceMethodResultDescription.
     */
    public final String getResultMessage() {
        return TextUtils.isEmpty(resultText) ? context.getString(R.string.load_data_failed) : resultText;
    }

    /**
     * Must run on a thread with a Looper, because the no-argument Handler binds to the current
     * thread's looper.
     */
    public CodeAssistTask(Context context) {
        super(context);
        codeAssistService = new CodeAssistService(context);
        uiHandler = new Handler();
    }

    /**
     * Both checks show the loading dialog themselves and dismiss it before answering;
     * checkAvailability always reports firstTime true, while checkSerial reports false.
     */
    public void queryAvailability(String carSerialNo, StatusCallback callback) {
        if(GDApplication.needsSpecialUi()){
            codeAssistService.checkAvailability(carSerialNo,callback);
        }else {
            codeAssistService.checkSerial(carSerialNo, callback);
        }
    }

    /**
     * 车型支持code assist功能时，查询维修记录
     *
     * @param faultCode 故障码
     */
    public void startLookup(String faultCode, String vin,String carSerialNo, CodeAssistCallback callback) {
        // The inputs are kept on the task because doInBackground receives only a request id and
        // reads them from these fields.
        this.faultCode = faultCode;
        this.vin = vin;

        String storedCarSerialNo = PreferenceStore.getInstance(context).getString("carSerialNo");
        String carAndHeavydutySerialNo = PreferenceStore.getInstance(context).getString("carAndHeavydutySerialNo");
        // A non-empty serial stored under carSerialNo in preferences takes precedence over the
        // argument; carAndHeavydutySerialNo is only logged.
        if(!TextUtils.isEmpty(storedCarSerialNo)){
            this.carSerialNo = storedCarSerialNo;
        }else {
            this.carSerialNo = carSerialNo;
        }
        Logger.debug("CodeAssist", "carSerialNo:"+storedCarSerialNo+"carAndHeavydutySerialNo:"+carAndHeavydutySerialNo);
        this.callback = callback;
        // Clearing is needed because parseResponse only appends; without it a second lookup would
        // also show the first one's entries. A CodeAssistDetail from an earlier lookup holds these
        // same list objects, so its lists are emptied too.
        confirmedFixList.clear();
        codeDefinitionList.clear();
        potentialCauseList.clear();
        // Default message for a token step that sets nothing else, e.g. when the response is empty
        // or is not JSON.
        resultText = context.getString(R.string.get_data_fail);
        LoadingDialog2.showSilently(context);
        // 获取会话Token
        request(12546, true);
    }

    /**
     * Dispatches on the id given to request: 12546 returns the token outcome and 12547 the detail
     * outcome, both as Boolean; any other id yields true.
     */
    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            // 获取会话Token
            case 12546:
                return  codeAssistService.fetchSessionToken(carSerialNo);
            // 查询维修信息
            case 12547:
                return codeAssistService.queryCodeAssistDetail(faultCode, vin,carSerialNo);
        }
        return true;
    }

    @Override
    public void onSuccess(int id, Object result) {
        switch (id) {
            case 12546:
                // The cast relies on doInBackground returning a Boolean for this id.
                boolean flag = (boolean) result;
                if (flag) {
                    // Clearing resultText lets the detail step's own description, or the
                    // load_data_failed fallback, become the message instead of the token step's
                    // text.
                    resultText = null;
                    // 12547 must follow a successful 12546, because queryCodeAssistDetail puts the
                    // stored sessionTokenId into its URL.
                    request(12547, true);
                }else{
                    ToastUtils.show(context, getResultMessage());
                    LoadingDialog2.dismissAll(context);
                }
                break;
            case 12547:
                boolean isSuccess = (boolean) result;
                if (isSuccess) {
                    // Success alone is not enough: WebServiceMethodResultID 1 with all three lists
                    // empty shows no_repair_records instead of calling back.
                    if (confirmedFixList.size() > 0 || potentialCauseList.size() > 0 ||
                            codeDefinitionList.size() > 0) {
                        // The detail receives the task's own list objects, not copies. Unlike the
                        // other branches, this path does not dismiss the loading dialog shown by
                        // startLookup.
                        CodeAssistDetail codeAssistDetail = new CodeAssistDetail();
                        codeAssistDetail.setConfirmedFixWithPCDBPartVSList(confirmedFixList);
                        codeAssistDetail.setPotentialCauseV1DescriptionList(potentialCauseList);
                        codeAssistDetail.setCodeDefinitionV1DescriptionList(codeDefinitionList);
                        if (callback != null) {
                            callback.onResult(codeAssistDetail);
                        }
                    } else {
                        LoadingDialog2.dismissAll(context);
                        ToastUtils.show(context, context.getString(R.string.no_repair_records));
                    }
                }else{
                    LoadingDialog2.dismissAll(context);
                    ToastUtils.show(context, getResultMessage());
                }
                break;
        }
    }

    @Override
    public void onFailure(int id, int code, Object result) {
        // Every failure closes the dialog; the token step always shows get_data_fail, while the
        // detail step shows whatever resultText currently holds.
        LoadingDialog2.dismissAll(context);
        switch (id) {
            case 12546:
                ToastUtils.show(context, context.getString(R.string.get_data_fail));
                break;
            case 12547:
                ToastUtils.show(context, getResultMessage());
                break;
        }
    }


    public String getErrorMessage(){
        return errorMessage;
    }

    // 远程访问code assist
    public class CodeAssistService extends BaseService {

        /**
         * fetchSessionToken resets this to empty first, so a failed token step never leaves an
         * older token for the detail request.
         */
        private String sessionTokenId;
        // 1 CodeDefinitionV1，2 ConfirmedFixWithPCDBPartV2，3 PotentialCauseV1
        private int codeKind = 0;

        public CodeAssistService(Context context) {
            super(context);
        }

        /**
         * Sends a GET and treats a body exactly equal to "1" as supported. A network failure or
         * non-2xx status reports error -1, otherwise the error is 0.
         */
        private void checkAvailability(String serialNo, final StatusCallback callback){
            LoadingDialog2.showSilently(context);
            String defaultUrl = "https://www.toolpartner.example/ws/partner-ws-root/Diagnostic/Vendors/Vendor/Subscription/Status/SerialNumber/CodeAssist";
            String checkAvailabilityUrl = CodeAssistTask.this.getConfig("isMatcoCodeAssistAvailable_url", defaultUrl);
            String serialNumber = serialNo;
            // The literal text SerialNumber in the configured or default URL is replaced by the
            // serial; a URL without that text is used unchanged.
            String url = checkAvailabilityUrl.replace("SerialNumber", serialNumber);
            Logger.debug("CodeAssist", "isCodeAssistAvailable url:"+url);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            Request request = requestBuilder.build();
            OkHttpClient client = new OkHttpClient();
            // enqueue runs this callback on an OkHttp worker thread, which is why every
            // StatusCallback call is posted through uiHandler.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call arg0, IOException arg1) {
                    LoadingDialog2.dismissAll(context);
                    Logger.debug("CodeAssist", "isCodeAssistAvailable onFailure:"+arg1.toString());
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStatus(true, false, -1);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LoadingDialog2.dismissAll(context);
                    if(response.isSuccessful()){
                        final String json = response.body().string();
                        Logger.debug("CodeAssist", "isCodeAssistAvailable json:"+json);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Exact match only: a body of "1" with surrounding whitespace or
                                // quotes counts as not supported.
                                callback.onStatus(true, "1".equals(json), 0);
                            }
                        });
                    }else {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onStatus(true, false, -1);
                            }
                        });
                    }
                }
            });
        }

        /**
         * Requires a logged-in user: without user_id or token in preferences it toasts login_tip
         * and returns without ever calling the callback. Status codes passed on are 0 when
         * supported, -100 when data is 0, -102 for any other data value, the server code on a
         * reported failure, and -1 for network, HTTP or parse errors.
         */
        private void checkSerial(String serialNo,final StatusCallback callback){
            LoadingDialog2.showSilently(context);
            String defaultUrl = "https://api.vendor.example/rest/sysProduct/codeAssist";
            String checkAvailabilityUrl = CodeAssistTask.this.getConfig("code_assist_serial",defaultUrl);
            String serialNumber = serialNo;
            String serialNum = PreferenceStore.getInstance(context).getString("user_id");
            String userName = PreferenceStore.getInstance(context).getString("token");
            if(TextUtils.isEmpty(serialNum) || TextUtils.isEmpty(userName)){
                LoadingDialog2.dismissAll(context);
                ToastUtils.showResId(context, R.string.login_tip);
                return;
            }
            RequestParams params = new RequestParams();
            params.put("serialNo", serialNumber);
            params.put("accountType", AccountManager.getInstance().getAccountType());
            String url = checkAvailabilityUrl;
            // The signature covers only serialNo and accountType, keyed by the stored token; cc
            // and sign are added after signing, so they are not part of it.
            String  sign = app.util5.SignUtil.buildSignature(userName, params.toMap());
            params.put("cc", serialNum);
            params.put("sign", sign);
            // A question mark is added only when the URL has none, so the query string is appended
            // directly after any existing one.
            if (!url.contains("?")) {
                url += "?";
            }
            String queryString = params.toQueryString();
            url += queryString;
            Logger.debug("msp", "url:"+url);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.get();
            Request request = requestBuilder.build();
            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call arg0, IOException arg1) {
                    LoadingDialog2.dismissAll(context);
                    Logger.debug("msp", "isCodeAssistAvailable onFailure:"+arg1.toString());
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStatus(false, false, -1);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LoadingDialog2.dismissAll(context);
                    if(response.isSuccessful()){
                        final String json = response.body().string();
                        Logger.debug("CodeAssist", "isCodeAssistAvailable json:"+json);
                        try {
                            final CodeAssistResponse codeAssistResponse = JsonParser.getInstance().fromJson(json, CodeAssistResponse.class);
                            // On a successful response, only data equal to 1 counts as supported.
                            if (codeAssistResponse.isSuccess()) {
                                final int data = codeAssistResponse.getData();
                                if (data == 1) {
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onStatus(false, true, 0);
                                        }
                                    });

                                } else {
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Example: data 0 maps to -100, and data 2 maps to
                                            // -102.
                                            int currentStatus = 0;
                                            if (data == 0) {
                                                currentStatus = -100;
                                            }else{
                                                currentStatus = -102;
                                            }
                                            callback.onStatus(false, false,currentStatus);
                                        }
                                    });
                                }
                            }else {
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // errorMessage is set on the handler thread just before
                                        // the callback, so getErrorMessage already returns it
                                        // inside onStatus.
                                        errorMessage=codeAssistResponse.getMessage() + " code:" + codeAssistResponse.getCode();
                                        callback.onStatus(false, false, codeAssistResponse.getCode());
                                    }
                                });
                            }
                        } catch (RequestException e) {
                            // A body that JsonParser cannot read ends here and reports -1.
                            e.printStackTrace();
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onStatus(false, false, -1);
                                }
                            });
                        }
                    }else {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onStatus(false, false, -1);
                            }
                        });
                    }
                }
            });
        }
        // 获取会话Token
        private boolean fetchSessionToken(String vin) {
            sessionTokenId = "";
            String url;
            String appId;
            String sign;
            boolean parseStatus = false;
            try {
                // The endpoint, app id and secret key come from configuration, with the class
                // constants as defaults.
                url = CodeAssistTask.this.getConfig("getCodeAssistTokenFromMyCarUrl",usTokenUrl);
                appId = CodeAssistTask.this.getConfig("codeAssistAppId", appIdValue);
                String secretKey = CodeAssistTask.this.getConfig("codeAssistSecretKey", "");
                RequestParams signParams = new RequestParams();
                // The vin parameter holds the serial number here, since doInBackground passes
                // carSerialNo. It is signed together with the secret key, and the result is sent
                // as sign along with appId and serialNo.
                signParams.put("serialNo",vin);
                sign = SignUtil.sign(signParams.toQueryString() + secretKey);
                RequestParams params = new RequestParams();
                params.put("appId",appId);
                params.put("serialNo", vin);
                params.put("sign", sign);
                String response = httpManager.post(url, params);
                // 日志中隐藏会话Token
                Logger.info("CodeAssist", "--->返回json:" + (response == null ? null
                        : response.replaceAll("\"SessionTokenId\"\\s*:\\s*\"[^\"]*\"", "\"SessionTokenId\":\"***\"")));
                // An empty response leaves resultText unchanged, so the toast shows the
                // get_data_fail text set by startLookup.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject json = new JSONObject(response);
                        int code = json.getInt("code");
                        // Success needs code 0, a WebServiceMethodResultID of 1 (ignoring case)
                        // and a non-empty SessionTokenId; the description is stored in resultText
                        // either way.
                        if(code==0){
                            if (json.has("data")) {
                                JSONObject data = json.getJSONObject("data");
                                if (data != null) {
                                    if (data.has("WebServiceMethodResultDescription")) {
                                        resultText = data.getString("WebServiceMethodResultDescription");
                                    }

                                    if (data.has("WebServiceMethodResultID") && "1".equalsIgnoreCase(data.getString("WebServiceMethodResultID"))) {
                                        parseStatus = true;
                                    }else{
                                        parseStatus = false;
                                    }
                                    if(data.has("SessionTokenId")){
                                        sessionTokenId = data.getString("SessionTokenId");
                                    }
                                }
                            }
                        }else if(code==403 && !GDApplication.needsSpecialUi()){
                            resultText=context.getString(R.string.code_assist_need_renew);
                        }else if(code==1338){//1338 无该权限
                            resultText=context.getString(R.string.no_permission);
                        }else{
                            // Example: code 500 with msg "busy" gives "busy code:500"; a missing
                            // msg gives an empty prefix, because optString returns an empty
                            // string.
                            resultText = json.optString("msg") + " code:" + code;
                        }
                    } catch (JSONException e) {
                        // A malformed body, or a missing code (getInt throws), leaves parseStatus
                        // false.
                        e.printStackTrace();
                    }
                }
            }catch (RequestException e) {
                e.printStackTrace();
            }
            return (parseStatus && !TextUtils.isEmpty(sessionTokenId));
        }

        /**
         * 解析code assist xml数据
         * 1，区分3种数据
         * 2，ConfirmedFixWithPCDBPartV2中每读到PCDBPartTerminologyName，就将当前维修项添加到队列中
         *
         * @param inputStream xml数据流
         * @return WebServiceMethodResultID是否为1
         */
        private boolean parseResponse(InputStream inputStream) {
            // Becomes true once any WebServiceMethodResultID element reads 1, and later IDs cannot
            // reset it.
            boolean status = false;
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(inputStream, "UTF-8");
                int eventType = parser.getEventType();
                // Walks the events once. Section tags set codeKind, and leaf tags are read with
                // nextText, which consumes the text and moves to the matching end tag.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            if ("WebServiceMethodResultDescription".equalsIgnoreCase(parser.getName())) {
                                resultText = parser.nextText();
                                Logger.info("CodeAssist", "parseCodeAssistDetailWithPCDBPartByVinXML WebServiceMethodResultDescription:" + resultText);
                            } else if ("WebServiceMethodResultID".equalsIgnoreCase(parser.getName())) {
                                String result = parser.nextText();
                                Logger.info("CodeAssist", "parseCodeAssistDetailWithPCDBPartByVinXML   WebServiceMethodResultID:" + result);
                                if ("1".equalsIgnoreCase(result)) {
                                    status = true;
                                }
                            } else if ("Action".equalsIgnoreCase(parser.getName())) {
                                // Each CodeAssistFix is expected to start with Action and end with
                                // PCDBPartTerminologyName; fields read before an Action go to the
                                // previous object.
                                currentFix = new CodeAssistFix();
                                currentFix.setAction(parser.nextText());
                            } else if ("FixLevel".equalsIgnoreCase(parser.getName())) {
                                currentFix.setFixLevel(parser.nextText());
                            } else if ("NgramElement".equalsIgnoreCase(parser.getName())) {
                                currentFix.setNgramElement(parser.nextText());
                            } else if ("PCDBPartTerminologyID".equalsIgnoreCase(parser.getName())) {
                                currentFix.setPCDBPartTerminologyID(parser.nextText());
                            } else if ("PCDBPartTerminologyName".equalsIgnoreCase(parser.getName())) {
                                currentFix.setPCDBPartTerminologyName(parser.nextText());
                                // Example: Action A, FixLevel 2 and PCDBPartTerminologyName P in
                                // that order append one CodeAssistFix holding A, 2 and P.
                                confirmedFixList.add(currentFix);
                            } else if ("Description".equalsIgnoreCase(parser.getName())) {
                                String des = parser.nextText();
                                // Descriptions count as code definitions only inside a
                                // CodeDefinitionV1 section; in any other section they go to the
                                // potential causes. codeKind is never reset here, so it starts
                                // from the last section of the previous parse.
                                if (codeKind == 1) {
                                    codeDefinitionList.add(des);
                                } else {
                                    potentialCauseList.add(des);
                                }
                            } else {
                                String tagName = parser.getName();
                                if ("CodeDefinitionV1".equalsIgnoreCase(tagName)) {
                                    codeKind = 1;
                                } else if ("ConfirmedFixWithPCDBPartV2"
                                        .equalsIgnoreCase(tagName)) {
                                    codeKind = 2;
                                } else if ("PotentialCauseV1"
                                        .equalsIgnoreCase(tagName)) {
                                    codeKind = 3;
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                // Parse errors stop the loop but keep what was read: entries already appended stay
                // in the lists, and the status found so far is returned.
                Logger.debug("CodeAssist", "parseXML err:" + e.toString());
                e.printStackTrace();
            } catch (IOException e) {
                Logger.debug("CodeAssist", "parseXML err2:" + e.toString());
                e.printStackTrace();
            }
            return status;
        }

        /**
         * Needs sessionTokenId from a successful fetchSessionToken. Returns true only for HTTP 200
         * with a WebServiceMethodResultID of 1 in the XML; parsed entries are appended to the
         * task's lists either way.
         */
        public boolean queryCodeAssistDetail(String faultCode, String vin,String carSerialNo) {
            boolean isSuccess = false;
            try {
                String defaultConfigMethod = "https://www.srsplatform.com/webservices/Srs.Content.WebServices.CodeAssist.svc/POX/FindCodeAssistDetailWithPCDBPart?";
                String configMethod = CodeAssistTask.this.getConfig(detailMethodKey,
                        defaultConfigMethod);
                String consumerId = CodeAssistTask.this.getConfig(consumerIdKey,
                        "YOUR_CONSUMER_ID");
                String serviceMethodUrl = configMethod + "sessionTokenId=" + sessionTokenId
                        + "&vin=" + vin + "&vehicleIdentificationTypeId=1"
                        + "&code=" + faultCode + "&consumerId=" + consumerId + "&customerDefinedId=" +carSerialNo;
                // 日志中隐藏会话Token
                Logger.debug("CodeAssist",
                        "*************" + detailMethodKey + "*********** serviceUrl:"
                                + serviceMethodUrl.replace("sessionTokenId=" + sessionTokenId, "sessionTokenId=***"));
                URL url = new URL(serviceMethodUrl);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                // Only the connect timeout is set, to 5000 ms; reading uses the connection's
                // default.
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                int code = connection.getResponseCode();
                // Any status other than 200 returns false without reading the body, so resultText
                // stays null and getResultMessage falls back to load_data_failed.
                if (code == 200) {
                    InputStream inputStream = connection.getInputStream();
                    isSuccess = parseResponse(inputStream);

                }
            } catch (IOException e) {
                // MalformedURLException is an IOException, so a malformed configured URL also ends
                // here and returns false.
                e.printStackTrace();
            }
            return isSuccess;
        }


    }

    /**
     * Called only when the detail step succeeds with at least one non-empty list.
     */
    public interface CodeAssistCallback {
        public void onResult(CodeAssistDetail codeAssistDetail);
    }

    /**
     * error is 0 after a completed check and negative, or a server code, otherwise;
     * supportCodeAssist is true only when error is 0.
     */
    public interface StatusCallback {
        public void onStatus(boolean firstTime, boolean supportCodeAssist, int error);
    }
}
