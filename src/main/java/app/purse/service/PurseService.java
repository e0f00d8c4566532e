/*
 * Calls the wallet web endpoints for token-flow pages, wallet creation by phone or email, address
 * lookups and balances, plus a signed version check. Each wallet method resolves its URL the same
 * way: the configured action URL from getServiceUrl, a built-in literal when that is empty, and
 * testBaseUrl plus the action name whenever testMode is set. It then replaces the inherited
 * requestParams field and adds its own values. prepareParams appends the stored user id and token,
 * and the request goes out through the inherited handler. The body is parsed, and an empty body
 * gives null. queryVisionInfo instead uses createBaseParams and buildSignedUrl.
 */
package app.purse.service;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.core.util.ServiceActions;
import app.core.util.json.JsonParser;
import app.core.main.network.purse.model.BalanceResponse;
import app.data.model.PointDetailResponse;
import app.data.model.WalletAddressResponse;
import app.net.BaseResponse;
import app.net.BaseService;
import app.shop.model.LatestVersionResponse;
import app.util2.CommonUtils;
import app.util4.Logger;
import app.util5.AppUtils;
import app.util5.Base64Helper;
import app.util5.StringUtils2;
import app.util5.SignUtil;
import app.core.util.PreferenceStore;

public class PurseService extends BaseService {
    /**
     * When true, every wallet method below ignores both the configured and the built-in URLs and
     * uses testBaseUrl; queryVisionInfo never reads it.
     */
    public boolean testMode = false;

    public PurseService(Context context) {
        super(context);
    }

    /**
     * The action name is appended directly, so this base must end with a slash; for example,
     * queryBalance calls this base followed by queryBalance.
     */
    public String testBaseUrl = "http://wallet-test.example/Home/Block/";

    //转账流水记录接口  queryTokenFlow
    public PointDetailResponse queryTokenFlow(String address, int page, int limit) throws RequestException {
        String url = getServiceUrl("queryTokenFlow");
        if (StringUtils2.isEmpty(url)) {
            url = "http://wallet.example/Home/Block/queryTokenFlow";
        }
        // Checked after the fallback, so test mode wins even over a configured URL.
        if (testMode) {
            url = testBaseUrl + "queryTokenFlow";
        }
        // A fresh RequestParams per call, so values from an earlier request on this instance never
        // carry over; page and limit travel as decimal text.
        requestParams = new RequestParams();
        requestParams.put("address", address);
        requestParams.put("page", String.valueOf(page));
        requestParams.put("limit", String.valueOf(limit));
        // prepareParams runs after the method's own puts, adding the user id and token to the same
        // params.
        prepareParams(requestParams);
        String json = handler.get(url, requestParams);
        if (!TextUtils.isEmpty(json)) {
            return parseJson(json, PointDetailResponse.class);
        } else {
            return null;
        }
    }

    //验证码创建钱包 createPurseByPhone
    public WalletAddressResponse createPurseByPhone(String phone, String phrase) throws RequestException {
        String url = getServiceUrl("createPurseByPhone");
        if (StringUtils2.isEmpty(url)) {
            url = "https://wallet.example/Home/Block/createPurseByPhone";
        }
        if (testMode) {
            url = testBaseUrl + "createPurseByPhone";
        }
        requestParams = new RequestParams();
        requestParams.put("phone", phone);
        requestParams.put("app_name", CommonUtils.getAppName(mContext));
        requestParams.put("device_name", Build.MODEL);
        // The phrase is sent only when non-empty, and then Base64-encoded through Base64Helper;
        // otherwise the field is left out entirely.
        if (!TextUtils.isEmpty(phrase)) {
            requestParams.put("phrase", Base64Helper.base64Encode(phrase));
        }

        prepareParams(requestParams);
        // Wallet creation goes out as a POST, while the lookups use GET.
        String json = handler.post(url, requestParams);
        if (!TextUtils.isEmpty(json)) {
            return parseJson(json, WalletAddressResponse.class);
        } else {
            return null;
        }
    }

    //邮箱验证码 创建钱包createPurseByEmail
    public WalletAddressResponse createPurseByEmail(String email, String verCode, String phrase) throws RequestException {
        String url = getServiceUrl("createPurseByEmail");
        if (StringUtils2.isEmpty(url)) {
            url = "https://wallet.example/Home/Block/createPurseByEmail";
        }
        if (testMode) {
            url = testBaseUrl + "createPurseByEmail";
        }
        requestParams = new RequestParams();
        requestParams.put("email", email);
        // The verification code travels under the phone key, next to the email.
        requestParams.put("phone", verCode);
        requestParams.put("app_name", CommonUtils.getAppName(mContext));
        requestParams.put("device_name", Build.MODEL);
        if (!TextUtils.isEmpty(phrase)) {
            requestParams.put("phrase", Base64Helper.base64Encode(phrase));
        }

        prepareParams(requestParams);
        String json = handler.post(url, requestParams);
        if (!TextUtils.isEmpty(json)) {
            return parseJson(json, WalletAddressResponse.class);
        } else {
            return null;
        }
    }

    //列出用户下所有的地址信息 queryUserVsAddrRelation
    public WalletAddressResponse queryUserVsAddrRelation() throws RequestException {
        String url = getServiceUrl("queryUserVsAddrRelation");
        if (StringUtils2.isEmpty(url)) {
            url = "http://wallet.example/Home/Block/queryUserVsAddrRelation";
        }
        if (testMode) {
            url = testBaseUrl + "queryUserVsAddrRelation";
        }
        // No parameters of its own: the request carries only what prepareParams adds.
        requestParams = new RequestParams();
        prepareParams(requestParams);
        String json = handler.post(url, requestParams);
        // Every "[]" in the body becomes "{}", so an empty array can be parsed where
        // WalletAddressResponse expects an object; for example {"data":[]} becomes {"data":{}}.
        // The replace works on the whole text, including any "[]" inside string values.
        json = json.replace("[]", "{}");
        if (!TextUtils.isEmpty(json)) {
            return parseJson(json, WalletAddressResponse.class);
        } else {
            return null;
        }
    }

    //查询钱包余额  queryBalance
    public BaseResponse queryBalance(String address) throws RequestException {
        String url = getServiceUrl("queryBalance");
        if (StringUtils2.isEmpty(url)) {
            url = "http://wallet.example/Home/Block/queryBalance";
        }
        if (testMode) {
            url = testBaseUrl + "queryBalance";
        }
        requestParams = new RequestParams();
        requestParams.put("address", address);
        prepareParams(requestParams);
        String json = handler.get(url, requestParams);
        // Every "[]" becomes "0", so an empty array reads as the number zero; for example
        // {"balance":[]} becomes {"balance":0}.
        json = json.replace("[]", "0");
        Logger.debug("msp", "json: " + json);
        if (!TextUtils.isEmpty(json)) {
            // Parsed as BalanceResponse but returned as BaseResponse, so callers cast to reach the
            // balance fields.
            return parseJson(json, BalanceResponse.class);
        } else {
            return null;
        }
    }

    //通过邮箱获取钱包地址 getAddressByEmail
    public WalletAddressResponse getAddressByEmail(String email) throws RequestException {
        String url = getServiceUrl("getAddressByEmail");
        if (StringUtils2.isEmpty(url)) {
            url = "http://wallet.example/Home/Block/getAddressByEmail";
        }
        if (testMode) {
            url = testBaseUrl + "getAddressByEmail";
        }
        requestParams = new RequestParams();
        requestParams.put("email", email);
        prepareParams(requestParams);
        String json = handler.get(url, requestParams);
        if (!TextUtils.isEmpty(json)) {
            return parseJson(json, WalletAddressResponse.class);
        } else {
            return null;
        }
    }

    //通过手机号获取钱包地址 getAddressByPhone
    public WalletAddressResponse getAddressByPhone(String phone) throws RequestException {
        String url = getServiceUrl("getAddressByPhone");
        if (StringUtils2.isEmpty(url)) {
            url = "http://wallet.example/Home/Block/getAddressByPhone";
        }
        if (testMode) {
            url = testBaseUrl + "getAddressByPhone";
        }
        requestParams = new RequestParams();
        requestParams.put("phone", phone);
        prepareParams(requestParams);
        String json = handler.get(url, requestParams);
        if (!TextUtils.isEmpty(json)) {
            return parseJson(json, WalletAddressResponse.class);
        } else {
            return null;
        }
    }

    /** Every wallet request names the signed-in user: its user id and session token. */
    public void prepareParams(RequestParams params) {
        PreferenceStore store = PreferenceStore.getInstance(mContext);
        // Both values are read from PreferenceStore at call time, so a change to the stored user
        // or token takes effect on the next request.
        params.put("user_id", store.getString("user_id"));
        params.put("token", store.getString("token"));
    }

    /**
     * The url with the request's sign: the params' values sorted by key and the key, hashed.
     * withParams also puts the params themselves in the url.
     */
    public String buildSignedUrl(String url, RequestParams params, String signKey, boolean withParams) {
        StringBuilder sb = new StringBuilder(url);
        // The separator depends on the URL: x/y becomes x/y?sign=…, while x/y?a=1 becomes
        // x/y?a=1&sign=….
        sb.append(url.contains("?") ? "&" : "?");
        // An empty query string is skipped, so no stray ampersand comes before sign.
        if (withParams && !TextUtils.isEmpty(params.toQueryString())) {
            sb.append(params.toQueryString()).append("&");
        }
        // The sign always comes last and is always computed over every param, whether or not
        // withParams put them in the URL.
        sb.append("sign=").append(SignUtil.signParams(params.getParams(), signKey));
        return sb.toString();
    }

    //版本更新检查接口
    public LatestVersionResponse queryVisionInfo(String visionNo) throws RequestException {
        // No built-in fallback here: the URL comes only from getServiceUrl, and testMode is not
        // consulted.
        String url = getServiceUrl(ServiceActions.versionLatest);
        // createBaseParams takes the place of prepareParams, so this method does not add the user
        // id and token itself.
        requestParams = createBaseParams();
        requestParams.put("vision_no", visionNo);
        // withParams is false, so the URL carries only the sign, and the params are handed to
        // handler.get separately.
        String params = buildSignedUrl(url, requestParams, AppUtils.getSignKey(mContext), false);
        String json = handler.get(params, requestParams);
        if (!TextUtils.isEmpty(json)) {
            // Parsed with the shared JsonParser rather than the inherited parseJson.
            return JsonParser.getInstance().fromJson(json, LatestVersionResponse.class);
        }
        return null;
    }
}
