/*
 * Shares report files over HTTP. Each entry point looks up its endpoint with getConfig and falls
 * back to a built-in URL when the lookup fails or is empty. Three of them replace that URL with a
 * test URL when testMode is set. sendReportEmails is synchronous and returns a parsed
 * BaseResponse. The upload and email methods enqueue OkHttp calls and report back through a
 * DataCallback on the thread whose Looper created their Handler. shareReport chains uploadFile and
 * shareByEmail, feeding the uploaded file's URL into the email request.
 */
package app.share2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import app.download.exception.RequestException;
import app.core.util.AppConstants;
import app.core.util.PreferenceStore;
import app.language.LanguageUtil;
import app.net.BaseResponse;
import app.net.BaseService;
import app.net.DataCallback;
import app.core.http.RequestParams;
import app.util4.Logger;
import app.util5.SignUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareReportAction extends BaseService {
    /**
     * Log tag for most debug lines below; a few paths log under the literal "msp" instead.
     */
    public String tag = "ShareReportAction";
    /**
     * When true, sendReportEmails, uploadFile and shareByEmail ignore both the configured and the
     * built-in URLs and use their test endpoints; the serial-number upload method is unaffected.
     */
    public boolean testMode = false;

    public ShareReportAction(Context context) {
        super(context);
    }


    /**
     * 云打印，直接发送邮件
     */
    public BaseResponse sendReportEmails(String emails, String reportUrl) throws RequestException {
        String requestUrl = "";
        // A failed config lookup is only logged; requestUrl stays empty and the fallback below
        // takes over.
        try {
            requestUrl = getConfig("share_print_report_url");
        } catch (RequestException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(requestUrl)) {
            requestUrl = "https://print.vendor.example/Home/HttApi/cloudPrintNoticeMail";
        }
        // testMode is checked last, so it wins over both the configured URL and the fallback URL.
        if (testMode) {
            requestUrl = "http://test.vendor.example/Home/HttApi/cloudPrintNoticeMail";
        }
        String userId = PreferenceStore.getInstance(mContext).getString("user_id");
        String appSecret = PreferenceStore.getInstance(mContext).getString("token");
        // Both values come from stored login state; if either one is missing, nothing is sent and
        // RequestException goes to the caller.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(appSecret)) {
            throw new RequestException();
        }
        // postParams and handler here are inherited from BaseService. This handler's post returns
        // the response body as a String, so the request completes before this method continues,
        // unlike the Android Handler locals in the async methods.
        postParams = new RequestParams();
        postParams.put("emails", emails);
        postParams.put("report_url", reportUrl);
        postParams.put("user_id", userId);
        postParams.put("app_id", AppConstants.appId);
        // The signature is built from the token and the four parameters already in postParams, so
        // sign must stay the last one added; a parameter put after this line would not be covered
        // by it.
        postParams.put("sign", SignUtil.buildSignature(appSecret, postParams.getParams()));
        String respond = handler.post(requestUrl, postParams);
        // An empty or null body gives null rather than a parsed response, so callers must handle
        // both null and RequestException.
        if (!TextUtils.isEmpty(respond)) {
            return parseResponse(respond, BaseResponse.class);
        }
        return null;
    }


    /**
     * 上传文件至 sharefile_service
     *
     * @param filePath 文件路径
     * @param callback 回调，直接返回报告的下载地址
     */
    public void uploadFile(String filePath, final DataCallback callback) {
        String requestUrl = "";
        try {
            requestUrl = getConfig("sharefile_service.upload_file");
        } catch (RequestException e) {
            e.printStackTrace();
        }
        // Same lookup, then fallback, then testMode order as sendReportEmails.
        if (TextUtils.isEmpty(requestUrl)) {
            requestUrl = "https://file.vendor-cloud.example?action=sharefile_service.upload_file";
        }
        if (testMode) {
            requestUrl = "http://file.test.vendor.example:8008/file/?action=sharefile_service.upload_file";
        }
        Logger.debug(tag, "ResuestUrl ----->" + requestUrl);

        //创建本地文件对象
        File file = new File(filePath);
        //封装文件Body
        MediaType mFileMediaType = MediaType.parse("application/octet-stream");
        RequestBody mFileBody;

        //文件名字encodeing 防止乱码
        String filename_encode = "report_file";
        // If encoding fails, the part is still sent under the name report_file. Encoding turns
        // spaces into plus signs, e.g. "my report.pdf" is sent as "my+report.pdf".
        try {
            filename_encode = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mFileBody = RequestBody.create(mFileMediaType, file);
        MultipartBody.Builder mMultipartBodyBuilder = new MultipartBody.Builder();
        mMultipartBodyBuilder.setType(MultipartBody.FORM);
        //添加文件RequestBody
        mMultipartBodyBuilder.addFormDataPart("file", filename_encode, mFileBody);
        //添加其他参数RequestBody
        mMultipartBodyBuilder.addFormDataPart("type", "0");
        //创建MultipartBody
        MultipartBody bodyContainer = mMultipartBodyBuilder.build();
        List<MultipartBody.Part> parts = bodyContainer.parts();
        // Logs each part body's toString, not the file contents.
        for (int i = 0; i < parts.size(); i++) {
            Logger.debug(tag, parts.get(i).body().toString());
        }
        //创建request
        Request.Builder builder = new Request.Builder();
        builder.url(requestUrl);
        builder.post(bodyContainer);
        Request request = builder.build();
        OkHttpClient OC = new OkHttpClient();
        OkHttpClient.Builder builderNew = OC.newBuilder();
        // The write timeout is twice the connect and read timeouts, giving 100 seconds to send the
        // file body.
        builderNew.connectTimeout(50L, TimeUnit.SECONDS);
        builderNew.writeTimeout(100L, TimeUnit.SECONDS);
        builderNew.readTimeout(50L, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builderNew.build();
        final Call call = okHttpClient.newCall(request);
        // Handler() binds to the calling thread's Looper, so uploadFile must be called from a
        // Looper thread, normally the main thread, and every result is posted back there. This
        // local shadows the inherited handler field.
        final Handler handler = new Handler();
        // enqueue returns at once; the callbacks below run on an OkHttp worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Logger.debug(tag, "onFailure ----->" + e.getMessage());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCode(-1);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx statuses are parsed; any other status goes to the else branch and
                // reports -1.
                if (response.isSuccessful()) {
                    String jsonString = response.body().string();
                    Logger.debug(tag, "response ----->" + jsonString);
                    String reportUrl = "";
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // reportUrl stays empty unless code is 0 and data.url exists; a JSON error
                        // is only logged. E.g. {"code":0,"data":{"url":"u"}} yields "u", while
                        // {"code":3} yields "".
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            reportUrl = object.getString("url");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An empty reportUrl is still delivered through onBundle; shareReport treats
                    // an empty value as failure.
                    if (callback != null) {
                        final Bundle bundle = new Bundle();
                        bundle.putString("reportUrl", reportUrl);
                        //UI线程
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onBundle(bundle);
                            }
                        });
                    }

                } else {//回调失败的方法
                    Logger.debug("msp", "response ----->" + response);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCode(-1);
                        }
                    });
                }
            }
        });
    }


    /**
     * 上传报告文件。
     *
     * @param serialNo 序列号
     * @param filePath 文件路径
     * @param callback 回调
     */
    public void uploadToMatco(String serialNo, String filePath, final DataCallback callback) {
        String requestUrl = "";
        try {
            requestUrl = getConfig("share_report_to_matco");
        } catch (RequestException e) {
            e.printStackTrace();
        }
        // No testMode override here; only the configured or built-in URL is used.
        if (TextUtils.isEmpty(requestUrl)) {
            requestUrl = "https://www.partner-tools.example/ws/partner-ws-root/Diagnostic/Vendors/Vendor/Scan/Document/";
        }

        // The serial number is appended raw as the last path segment. E.g. a base ending in
        // "/Document/" plus "A1" gives ".../Document/A1"; an empty serialNo posts to the base URL.
        if (!TextUtils.isEmpty(serialNo)) {
            requestUrl += serialNo;
        }

        File file = new File(filePath);
        //封装文件Body
        MediaType mFileMediaType = MediaType.parse("application/octet-stream");
        RequestBody mFileBody;

        Logger.debug("msp", "filePath: " + filePath + " serialNo:" + serialNo);

        //文件名字encodeing 防止乱码
        String filename_encode = "report_file";
        try {
            filename_encode = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        mFileBody = RequestBody.create(mFileMediaType, file);

        //添加上传的文件
        MultipartBody.Builder builderM = new MultipartBody.Builder();
        builderM.setType(MultipartBody.FORM);
        // Only the file part is sent, without the type field that uploadFile adds.
        builderM.addFormDataPart("file", filename_encode, mFileBody);
        MultipartBody builder1 = builderM.build();
        //创建request
        Request.Builder builder = new Request.Builder();
        builder.url(requestUrl);
        builder.post(builder1);
        Request request = builder.build();
        OkHttpClient OC = new OkHttpClient();
        OkHttpClient.Builder builderNew = OC.newBuilder();
        // Only the connect timeout is set; write and read keep OkHttp's defaults.
        builderNew.connectTimeout(50L, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builderNew.build();
        final Call call = okHttpClient.newCall(request);
        final Handler handler = new Handler();
        // UploadCallback parses the status field and posts the outcome to this handler, so this
        // method also needs a Looper thread.
        call.enqueue(new UploadCallback(this, handler, callback));
    }

    /**
     * 通过邮件分享报告
     *
     * @param emails       收件人邮箱
     * @param filePath     报告文件路径
     * @param operatorName 邮件主题
     * @param content      邮件内容
     * @param sn           序列号
     */
    public void shareReport(final String emails, final String filePath, final String operatorName, final String content,
                            final String sn, final DataCallback listener) {
        // Two-step flow: the upload's onBundle supplies reportUrl, which is passed to shareByEmail
        // with the same listener. The listener hears from whichever step ends the chain.
        uploadFile(filePath, new DataCallback() {
            @Override
            public void onBundle(Bundle bundle) {
                // An empty URL means the upload server did not return code 0 with a url, so the
                // email step is skipped and -1 is reported.
                if (bundle != null && !TextUtils.isEmpty(bundle.getString("reportUrl"))) {
                    String reportUrl = bundle.getString("reportUrl");

                    shareByEmail(emails, reportUrl, operatorName, content, sn, listener);
                } else {
                    listener.onCode(-1);
                }
            }

            @Override
            public void onCode(int code) {
                // Upload failures pass their code straight through; uploadFile only ever sends -1
                // here.
                listener.onCode(code);
            }
        });
    }

    /**
     * 通过邮件分享报告下载地址
     *
     * @param emails       收件人邮箱
     * @param reportUrl    报告下载地址
     * @param operatorName 邮件主题
     * @param content      邮件内容
     * @param sn           序列号
     */
    public void shareByEmail(final String emails, final String reportUrl, final String operatorName, final String content,
                             final String sn, final DataCallback listener) {

        String requestUrl = "";
        try {
            requestUrl = getConfig("shareByEmail");
        } catch (RequestException e) {
            e.printStackTrace();
        }
        // Same lookup, fallback and testMode order as the other endpoints.
        if (TextUtils.isEmpty(requestUrl)) {
            requestUrl = "https://share.vendor-mail.example/Home/Index/shareByEmail?";
        }
        if (testMode) {
            requestUrl = "http://test.vendor.example/Home/Index/shareByEmail?";
        }
        Logger.debug(tag, "ResuestUrl ----->" + requestUrl + " reportUrl" + reportUrl);
        // 项目类型，默认为 2
        String projectType = "2";
        // project_type becomes 7 instead of 2 when GDApplication.isShareEmailLaunchDefault()
        // returns true.
        if (GDApplication.isShareEmailLaunchDefault()) {
            projectType = "7";
        }
        // Handler() ties results to the caller's Looper thread, as in uploadFile.
        final Handler handler = new Handler();
        OkHttpClient OC = new OkHttpClient();
        // 文件类型：zip 为 4，其余为 1
        String suffix = "1";
        // Only a ".zip" ending changes the type; ".pdf" or any other ending keeps 1. E.g. "r.zip"
        // gives 4, "r.pdf" gives 1, and "r.ZIP" gives 1 because endsWith is case-sensitive.
        // reportUrl must be non-null here.
        if (!reportUrl.endsWith(".pdf")) {
            if (reportUrl.endsWith(".zip")) {
                suffix = "4";
            }
        }
        //构建表单
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("emails", emails);
        builder.add("file_url", reportUrl);
        builder.add("type", suffix);
        builder.add("theme", operatorName);
        builder.add("content", content);
        // operator falls back to "user" when no login name is stored.
        builder.add("operator", PreferenceStore.getInstance(mContext).getString("login_username", "user"));
        builder.add("sn", sn);
        builder.add("language", LanguageUtil.getLanguage());
        builder.add("project_type", projectType);
        FormBody formBody = builder.build();
        // Logs each field in its URL-encoded form.
        for (int i = 0; i < formBody.size(); i++) {
            Logger.debug(tag, formBody.encodedName(i) + ":" + formBody.encodedValue(i));
        }
        Request.Builder builderR = new Request.Builder();
        builderR.url(requestUrl);
        builderR.post(formBody);
        Request request = builderR.build();
        OkHttpClient.Builder builderNew = OC.newBuilder();
        builderNew.connectTimeout(50L, TimeUnit.SECONDS);
        builderNew.writeTimeout(100L, TimeUnit.SECONDS);
        builderNew.readTimeout(50L, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builderNew.build();
        final Call call = okHttpClient.newCall(request);
        // Callbacks run on an OkHttp worker thread and post the listener call to handler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Logger.debug(tag, "onFailure ----->" + e.getMessage());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCode(-1);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String jsonString = response.body().string();
                    Logger.debug(tag, "response ----->" + jsonString);
                    // code starts at -1, so an unparsable body or a missing code field is
                    // delivered as -1 in the bundle.
                    int code = -1;
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        code = jsonObject.getInt("code");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final int finalCode = code;
                    final Bundle bundle = new Bundle();
                    // Every successful HTTP response, whatever its code, goes to onBundle with the
                    // server code under "code", so the listener must check it to tell success from
                    // failure. onCode(-1) is used only for transport failures and non-2xx
                    // statuses.
                    bundle.putInt("code", finalCode);
                    //UI线程
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onBundle(bundle);
                        }
                    });

                } else {//回调失败的方法
                    Logger.debug(tag, "response ----->" + response);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCode(-1);
                        }
                    });
                }
            }
        });
    }

}
