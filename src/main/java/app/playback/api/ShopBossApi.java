/*
 * Sends three signed form posts about a shop boss account link: checking a login name and
 * password, querying the linked account, and cancelling the relation. Each goes straight through
 * the inherited OkHttp client. Each method takes a base host from getUrl("ait_x431_com"), falling
 * back to a fixed https host, swaps in the test host when useTestServer is set, and appends its
 * endpoint path. The params always hold user_id and app_id, and SignUtil.buildSignature derives
 * sign from the token and that map. The reply is parsed only on a 2xx status with a non-empty
 * body. An IOException is printed and yields null.
 */
package app.playback.api;

import android.content.Context;
import android.text.TextUtils;

import app.download.exception.RequestException;
import app.core.util.AppConstants;
import app.core.util.PreferenceStore;
import app.net.BaseResponse;
import app.net.BaseService;
import app.util5.SignUtil;
import com.zenmeno.adlibrary.utils.StringUtil;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import ui.item.ShopBossAccountResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShopBossApi extends BaseService {

    // Sends all requests to the test server when set
    public static boolean useTestServer;

    public ShopBossApi(Context context) {
        super(context);
    }

    public BaseResponse verifyShopBossAccount(String loginName, String loginPwd)
            throws RequestException {
        String url = getUrl("ait_x431_com");
        if (StringUtil.isEmpty(url)) {
            url = "https://us-api.example";
        }

        // The test host wins even when getUrl produced a configured host.
        if (useTestServer){
            url = "http://us-test-api.example";
        }
        // The path is appended to the base as plain text, so a base with a trailing slash would
        // give a double slash.
        url += "/Home/HttApi/shopBossAccountVerify";

        // No check for a missing user_id or token happens here; the values go into the map as
        // read.
        String cc = PreferenceStore.getInstance(this.mContext).getString("user_id");
        String token = PreferenceStore.getInstance(this.mContext).getString("token");

        Map<String, String> params = new HashMap<>();
        params.put("user_name", loginName);
        params.put("password", loginPwd);
        params.put("user_id", cc);
        params.put("app_id", AppConstants.APP_ID);
        // The signature is built before sign is put in the map, so its input holds only user_name,
        // password, user_id and app_id.
        String sign = SignUtil.buildSignature(token, params);
        params.put("sign", sign);
        RequestBody body = buildFormBody(params);

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request request = builder.build();

        BaseResponse baseResponse = null;
        try {
            // execute() blocks until the reply arrives, so callers must not run on the main
            // thread. A non-2xx status leaves the result null.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String respStr = response.body().string();
                if (!TextUtils.isEmpty(respStr)) {
                    baseResponse = parseJson(respStr, BaseResponse.class);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return baseResponse;
    }


    /**
     * Same flow as verifyShopBossAccount, with only user_id and app_id signed. The reply is parsed
     * as ShopBossAccountResponse.
     */
    public ShopBossAccountResponse queryShopBossAccount()
            throws RequestException {
        String url = getUrl("ait_x431_com");
        if (StringUtil.isEmpty(url)) {
            url = "https://us-api.example";
        }

        if (useTestServer){
            url = "http://us-test-api.example";
        }
        url += "/Home/HttApi/queryShopBossAccount";

        String cc = PreferenceStore.getInstance(this.mContext).getString("user_id");
        String token = PreferenceStore.getInstance(this.mContext).getString("token");

        Map<String, String> params = new HashMap<>();
        params.put("user_id", cc);
        params.put("app_id", AppConstants.APP_ID);
        String sign = SignUtil.buildSignature(token, params);
        params.put("sign", sign);
        RequestBody body = buildFormBody(params);

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request request = builder.build();

        ShopBossAccountResponse baseResponse = null;
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String respStr = response.body().string();
                if (!TextUtils.isEmpty(respStr)) {
                    baseResponse = parseJson(respStr, ShopBossAccountResponse.class);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return baseResponse;
    }

    /**
     * Same flow and params as queryShopBossAccount, parsed as a BaseResponse.
     */
    public BaseResponse cancelShopBossRelation()
            throws RequestException {
        String url = getUrl("ait_x431_com");
        if (StringUtil.isEmpty(url)) {
            url = "https://us-api.example";
        }

        if (useTestServer){
            url = "http://us-test-api.example";
        }
        url += "/Home/HttApi/cancelShopBossRelation";

        String cc = PreferenceStore.getInstance(this.mContext).getString("user_id");
        String token = PreferenceStore.getInstance(this.mContext).getString("token");

        Map<String, String> params = new HashMap<>();
        params.put("user_id", cc);
        params.put("app_id", AppConstants.APP_ID);
        String sign = SignUtil.buildSignature(token, params);
        params.put("sign", sign);
        RequestBody body = buildFormBody(params);

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request request = builder.build();

        BaseResponse baseResponse = null;
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String respStr = response.body().string();
                if (!TextUtils.isEmpty(respStr)) {
                    baseResponse = parseJson(respStr, BaseResponse.class);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return baseResponse;
    }

}
