/*
 * Posts diagnosis data to the service, choosing production or test endpoints at construction by
 * checking for customDebug.ini under the root directory. Base and real-time data go as form fields
 * built from alternating key/value arrays through the inherited httpManager. Partner data is
 * posted as a raw JSON body with OkHttp and retried. Each path parses the reply with parseJson
 * into the requested response class and returns null instead of throwing when the request fails.
 */
package diag.upload;

import android.content.Context;


import app.net.BaseService;
import app.core.client.util.LogUtil;
import app.util5.PathUtils;
import app.download.exception.RequestException;
import app.core.http.RequestParams;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;

public class DiagnoseUploader extends BaseService {
    public static final String TAG = DiagnoseUploader.class.getSimpleName();

    // 存在调试配置文件时使用测试地址
    public boolean production = true;

    public DiagnoseUploader(Context context) {
        super(context);
        // The test endpoints are used only if the file exists when this instance is built.
        // DiagnoseUploadTask creates a new instance for each upload, so the file is checked each
        // time.
        production = !new File(PathUtils.getRootDir() + "/customDebug.ini").exists();
    }

    /**
     * 上传诊断基础数据
     */
    public DiagnoseResponse uploadBaseData(String[] para) {
        return (DiagnoseResponse) postFormData(production ? "https://service.example/Home/DorteMex/uploadDiagnoseBaseData" : "http://service-test.example/Home/DorteMex/uploadDiagnoseBaseData",
                para, DiagnoseResponse.class);
    }

    public PartnerResponse uploadPartnerData(String json) {
        return (PartnerResponse) postJsonWithRetry(production ? "https://service.example/Home/Open/transferPartnerData" : "http://service-test.example:8000/Home/Open/transferPartnerData",
                json, PartnerResponse.class);
    }

    /**
     * 以表单方式提交，参数按键值成对排列
     */
    public final Object postFormData(String url, String[] para, Class clazz) {
        Object result = null;
        try {
            LogUtil.logToFile(TAG, "getPostResponse..params=" + para + "---url=" + url);
            RequestParams requestParams = new RequestParams();
            // An odd-length array drops its last element: 5 entries give 2 pairs.
            for (int i = 0; i < para.length / 2; i++) {
                requestParams.put(para[2 * i], para[2 * i + 1]);
                LogUtil.logToFile(TAG, "uploadFykcDataStream..key=" + para[2 * i] + "---value=" + para[2 * i + 1]);
            }
            String response = httpManager.post(url, requestParams);
            LogUtil.logToFile(TAG, "getPostResponse..response=" + response);
            result = parseJson(response, clazz);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上传诊断实时数据
     */
    public DiagnoseResponse uploadRealTimeData(String[] params) {
        RequestParams requestParams = new RequestParams();
        for (int i = 0; i < params.length / 2; i++) {
            requestParams.put(params[2 * i], params[2 * i + 1]);
        }
        try {
            String response = httpManager.post(production ? "https://service.example/Home/DorteMex/uploadDiagnoseRealTimeData" : "http://service-test.example/Home/DorteMex/uploadDiagnoseRealTimeData",
                    requestParams);
            return parseJson(response, DiagnoseResponse.class);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 以JSON方式提交，失败时最多尝试3次
     */
    public final Object postJsonWithRetry(String url, String params, Class clazz) {
        OkHttpClient okHttpClient = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        LogUtil.logToFile(TAG, "getPostResponse..params=" + params + "---url=" + url);
        Request.Builder builder = new Request.Builder();
        RequestBody requestBody = RequestBody.create(JSON, params);
        builder.url(url);
        builder.post(requestBody);
        Request request = builder.build();
        // Makes up to three attempts. A non-2xx reply or an exception moves on to the next
        // attempt, and the first successful reply is parsed and returned without further tries.
        for (int i = 0; i < 3; i++) {
            Call call = okHttpClient.newCall(request);
            try {
                Response response = call.execute();
                String body = null;
                // The body is read fully before isSuccessful is checked, so error bodies are
                // logged too.
                body = response.body().string();
                LogUtil.logToFile(TAG, "getPostResponse..response.." + response.isSuccessful() + "--body=" + body);
                if (response.isSuccessful()) {
                    return parseJson(body, clazz);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logToFile(TAG, e.getMessage());
            }
        }
        return null;
    }
}
