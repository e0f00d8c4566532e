/*
 * Fetches a BusinessTimeList for a serial number with a signed HTTP GET and parses the JSON reply
 * with Gson. The endpoint is a server URL configured under a key, with a fixed default as
 * fallback, and the static test flag overrides both. The user id and token come from
 * PreferenceStore: the token feeds the signature and the user id is sent as the cc parameter. A
 * null return covers a failed status, an empty body and an I/O error.
 */
package app.adas.shell.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import card.BusinessTimeList;
import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.net.BaseService;
import app.util5.SignUtil;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取ADAS软件列表的客户端
 */
public class DbInfoListClient extends BaseService {
    private final static String url = "https://api.service.example/rest/syscode/getDBInfoList.json";
    /**
     * Static, so it affects every instance; when true, each fetch goes to the test host whatever
     * server is configured.
     */
    public static boolean useTestServer = false;

    public DbInfoListClient(Context context) {
        super(context);
    }
    

    public BusinessTimeList fetchDbInfoList (String set) throws RequestException{
        BusinessTimeList businessTimeList = null;
        String server = getUrlByKey("get_db_info_list");
        String requestUrl;
        // A null or empty configured value falls back to the built-in URL.
        if(!TextUtils.isEmpty(server)){
            requestUrl = server;
        }else {
            requestUrl = url;
        }
        if (useTestServer) {
            requestUrl = "http://test.service.example:8000/rest/syscode/getDBInfoList.json";
        }

        String userId = PreferenceStore.getInstance(mContext).get("user_id");
        String token = PreferenceStore.getInstance(mContext).get("token");
        Map<String,String> params = new HashMap<>();
        params.put("serialNo",set);
        // The signature is computed while the map holds only serialNo, so cc and sign are added
        // afterwards and are not part of what SignUtil receives.
        String sign = SignUtil.hashSortedValues(token,params);
        params.put("sign",sign);
        params.put("cc", userId);

        HttpUrl.Builder httpNewBuilder = HttpUrl.parse(requestUrl).newBuilder();
        // HashMap iteration order is not fixed, so the query parameters can appear in any order;
        // addQueryParameter encodes each name and value.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            httpNewBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(httpNewBuilder.build());
        requestBuilder.get();
        Request request = requestBuilder.build();
        try {
            Response response = client.newCall(request).execute();
            // A non-success status or an empty body leaves businessTimeList null.
            if (response.isSuccessful()) {
                String responseBody = response.body().string();
                if (!TextUtils.isEmpty(responseBody)) {
                        Gson gson = new Gson();
                        // Gson parse errors are unchecked exceptions and are not caught here, so
                        // malformed JSON propagates to the caller instead of yielding null.
                        businessTimeList = gson.fromJson(responseBody, BusinessTimeList.class);
                }
            }
        } catch (IOException e) {
            // Network failures are only logged, and the method then returns null.
            e.printStackTrace();
        }

        return businessTimeList;
    }
}
