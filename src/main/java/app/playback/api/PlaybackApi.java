/*
 * Builds, signs and posts the form requests behind a reward and payment-account binding feature:
 * listing rewards, binding an alipay account, checking a phone, reading the bind status, and the
 * verify-code and request-info calls. Each signed call first asks getUrl for a url by key. If that
 * url is empty, it falls back to a fixed test or production url. It then reads user_id and token
 * from PreferenceStore, sends user_id as cc, and sends a HashUtil hash of chosen values plus the
 * token as sign. The body goes through the inherited handler and the reply through parseJson. The
 * signed methods catch a RequestException from the post and return null, as they do for an empty
 * reply. Only the missing-credential check, getUrl and postForJson let it escape. getUrlSuffix
 * carries the same cc and sign pair in a query string instead of the body.
 */
package app.playback.api;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import app.core.crypto.HashUtil;
import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.core.util.AppConstants;
import app.core.util.PreferenceStore;
import app.core.util.ServiceActions;
import app.log.LogUtils;
import app.net.BaseResponse;
import app.net.BaseService;
import app.net.JsonResponse;
import com.zenmeno.adlibrary.utils.StringUtil;
import ui.item.BindStatusResponse;
import app.suite.pro.module.reward.response.RewardListResponse;

public class PlaybackApi extends BaseService {

    public final String ruleTestUrl = "http://rule-test.example:8000/static/collection/rule.html";
    public final String ruleUrl = "https://rule.example/static/collection/rule.html";
    /**
     * Each Test and non-Test pair is the fallback for one endpoint when getUrl yields an empty
     * url. The Test one is chosen when GDApplication.isTestEnvironment() is true.
     */
    public final String checkPhoneTestUrl = "http://test-api.example/LearningMachine/Playback/checkPhone";
    public final String checkPhoneUrl = "https://api.example/LearningMachine/Playback/checkPhone";
    public final String alipayBindingTestUrl = "http://test-api.example/LearningMachine/Playback/alipayBingding";
    public final String alipayBindingUrl = "https://api.example/LearningMachine/Playback/alipayBingding";
    public final String rewardListTestUrl = "http://test-api.example/LearningMachine/Playback/getRewardList";
    public final String rewardListUrl = "https://api.example/LearningMachine/Playback/getRewardList";
    public final String bindingStatusTestUrl = "http://test-api.example/LearningMachine/Playback/isBingding";
    public final String bindingStatusUrl = "https://api.example/LearningMachine/Playback/isBingding";
    public final String wechatOauthTestUrl = "http://test-api.example/LearningMachine/Playback/wechatOauth";
    public final String wechatOauthUrl = "https://api.example/LearningMachine/Playback/wechatOauth";
    /**
     * Form keys used in the bodies: cc always carries the stored user_id and sign the HashUtil
     * result. getUrlSuffix uses the same two keys in a query string.
     */
    public final String ccParamKey = "cc";
    public final String signParamKey = "sign";
    public final String payOrderIdParamKey = "pay_order_id";
    public final String pageParamKey = "page";
    public final String pageSizeParamKey = "pagesize";
    public final String phoneParamKey = "phone";
    public final String alipayAccountParamKey = "alipay_account";
    public final String alipayAccountFieldKey = "alipay_account";
    public final String userNameParamKey = "user_name";
    public final String statusParamKey = "status";
    public final String payStatusParamKey = "pay_status";

    public PlaybackApi(Context context) {
        super(context);
    }

    /**
     * Filters are optional, but page and pageSize are always sent. An empty reply or a caught
     * RequestException gives a null return, so callers must handle null.
     */
    public RewardListResponse queryRewardList(String userName, String phone, String payOrderId,
                                            String status, String payStatus,
                                            String page, String pageSize) throws RequestException {
        String url = getUrl("get_reward_list");
        if (StringUtil.isEmpty(url)) {
            if (GDApplication.isTestEnvironment()) {
                url = rewardListTestUrl;
            } else {
                url = rewardListUrl;
            }
        }
        String cc = PreferenceStore.getInstance(this.mContext).getString("user_id");
        String token = PreferenceStore.getInstance(this.mContext).getString("token");
        // Stops before any request when user_id or token is missing. The message is the same fixed
        // text in every method that makes this check.
        if (TextUtils.isEmpty(cc) || TextUtils.isEmpty(token)) {
            throw new RequestException("RewardAction getSignUri method IllegalArgumentException.");
        }

        RequestParams params = new RequestParams();
        // A filter key is added only when its value is non-empty, so for a skipped filter the
        // server gets no key at all.
        if (!TextUtils.isEmpty(userName)) {
            params.add(userNameParamKey, userName);
        }
        if (!TextUtils.isEmpty(phone)) {
            params.add(phoneParamKey, phone);
        }
        if (!TextUtils.isEmpty(payOrderId)) {
            params.add(payOrderIdParamKey, payOrderId);
        }
        if (!TextUtils.isEmpty(status)) {
            params.add(statusParamKey, status);
        }
        if (!TextUtils.isEmpty(payStatus)) {
            params.add(payStatusParamKey, payStatus);
        }
        params.add(pageParamKey, page);
        params.add(pageSizeParamKey, pageSize);
        params.add(ccParamKey, PreferenceStore.getInstance(this.mContext).getString("user_id"));

        // sign over page, pagesize, pay_order_id, pay_status, phone, status, user_name and the token
        String sing = HashUtil.hash(page + pageSize + payOrderId
                + payStatus + phone + status + userName
                + PreferenceStore.getInstance(this.mContext).getString("token")
        );
        // The hash input joins the values in the alphabetical order of their keys, with the token
        // last. It includes filters even when the body left them out, and a null filter adds the
        // text null. For example, page 1, pageSize 10, the other filters null and token T hash
        // 110nullnullnullnullnullT.
        params.add(signParamKey, sing);

        LogUtils.log(params);

        // Stays null when the reply is empty or when the post or parse throws a RequestException.
        // That exception is printed, not rethrown.
        RewardListResponse d = null;
        try {
            String s = handler.post(url, params);
            LogUtils.log(s);
            if (!TextUtils.isEmpty(s)) {
                d = parseJson(s, RewardListResponse.class);
            }
            LogUtils.log(d);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Sends phone, userName and alipayAccount every time, even when empty. Returns the parsed
     * BaseResponse, or null on an empty reply or a caught RequestException.
     */
    public BaseResponse bindAlipayAccount(String phone, String userName, String alipayAccount)
            throws RequestException {
        String url = getUrl("alipay_oath");
        if (StringUtil.isEmpty(url)) {
            if (GDApplication.isTestEnvironment()) {
                url = alipayBindingTestUrl;
            } else {
                url = alipayBindingUrl;
            }
        }

        String cc = PreferenceStore.getInstance(this.mContext).getString("user_id");
        String token = PreferenceStore.getInstance(this.mContext).getString("token");
        if (TextUtils.isEmpty(cc) || TextUtils.isEmpty(token)) {
            throw new RequestException("RewardAction getSignUri method IllegalArgumentException.");
        }

        RequestParams params = new RequestParams();
        params.add(phoneParamKey, phone);
        params.add(userNameParamKey, userName);
        params.add(alipayAccountFieldKey, alipayAccount);
        params.add(ccParamKey, PreferenceStore.getInstance(this.mContext).getString("user_id"));

        // sign over alipay_account, phone, user_name and the token
        String sing = HashUtil
                .hash(alipayAccount + phone + userName + PreferenceStore.getInstance(this.mContext).getString("token"));
        // The hash input is the three values in the alphabetical order of their keys, then the
        // token. For example, account A, phone 1, user U and token T hash A1UT.
        params.add(signParamKey, sing);

        LogUtils.log(params);

        BaseResponse response = null;
        try {
            String s = handler.post(url, params);
            LogUtils.log(s);
            if (!TextUtils.isEmpty(s)) {
                response = parseJson(s, BaseResponse.class);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Errors from getUrl or the post reach the caller. The body is whatever createParams builds,
     * plus req_info and verify_code. The inherited requestParams field is reassigned on each call,
     * so calls on one instance must not overlap.
     */
    public JsonResponse submitVerifyCode(String reqInfo, String verifyCode) throws RequestException {
        LogUtils.log("req_info:" + reqInfo + "======code:" + verifyCode);
        String url = getUrl(ServiceActions.VERIFY_CODE);
        requestParams = createParams();
        requestParams.add("req_info", reqInfo);
        requestParams.add("verify_code", verifyCode);
        return postForJson(url, requestParams);
    }

    public JsonResponse queryRequestInfo(String reqInfo, String lan, String isRes) throws RequestException {
        LogUtils.log("req_info:" + reqInfo + "======lan:" + lan + "=====isres:" + isRes);
        // The cc and sign pair travels in the query through getUrlSuffix. lan, isres and support,
        // which is set to AppConstants.APP_ID, go in the body.
        String url = getUrl(ServiceActions.REQUEST_INFO) + getUrlSuffix();
        requestParams = createParams();
        requestParams.add("req_info", reqInfo);
        requestParams.add("lan", lan);
        requestParams.add("isres", isRes);
        requestParams.add("support", AppConstants.APP_ID);
        LogUtils.log(requestParams);
        return postForJson(url, requestParams);
    }

    /**
     * Returns only what getUrl gives for reward_rule. No test or production fallback is applied
     * here, unlike in the request methods.
     */
    public String getRuleUrl() throws RequestException {
        return getUrl("reward_rule");
    }

    /** Posts the params and reads the reply as a JsonResponse; null when the reply is empty. */
    public JsonResponse postForJson(String url, RequestParams params) throws RequestException {
        // A RequestException from the post reaches the caller here, unlike in the methods that
        // catch it.
        String s = handler.post(url, params);
        LogUtils.log(s);
        return TextUtils.isEmpty(s) ? null : parseJson(s, JsonResponse.class);
    }

    /** The signed-in user and its sign (over the user id and the token) as the url's query. */
    public String getUrlSuffix() {
        String cc = PreferenceStore.getInstance(this.mContext).getString("user_id");
        String token = PreferenceStore.getInstance(this.mContext).getString("token");
        // The values are not URL-encoded. For example, user_id 42 and token T give ?cc=42&sign=
        // followed by the hash of 42T.
        return "?" + ccParamKey + "=" + cc + "&" + signParamKey + "=" + HashUtil.hash(cc + token);
    }

    public String getRewardClaimUrl() throws RequestException {
        return getUrl("reward_claim");
    }

    public String getWechatOauthUrl() throws RequestException {
        return getUrl("wechat_oauth");
    }

    /**
     * Unlike the other signed methods, this one does not check for a missing user_id or token and
     * does not log the reply. cc is sent but left out of the hash.
     */
    public BaseResponse checkPhone(String phone)
            throws RequestException {
        String url = getUrl("check_phone");
        if (StringUtil.isEmpty(url)) {
            if (GDApplication.isTestEnvironment()) {
                url = checkPhoneTestUrl;
            } else {
                url = checkPhoneUrl;
            }
        }

        LogUtils.log(url);
        String cc = PreferenceStore.getInstance(this.mContext).getString("user_id");
        String token = PreferenceStore.getInstance(this.mContext).getString("token");

        RequestParams params = new RequestParams();
        params.add(phoneParamKey, phone);
        params.add(ccParamKey, cc);

        // sign over phone and the token
        String sing = HashUtil.hash(phone + token);
        params.add(signParamKey, sing);

        LogUtils.log(params);
        BaseResponse response = null;
        try {
            String s = handler.post(url, params);
            if (!TextUtils.isEmpty(s)) {
                response = parseJson(s, BaseResponse.class);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Follows checkPhone's flow with the credential check added. Returns null on an empty reply or
     * a caught RequestException.
     */
    public BindStatusResponse getAccountBindStatus(String phone)
            throws RequestException {
        String url = getUrl("account_bind_status");
        if (StringUtil.isEmpty(url)) {
            if (GDApplication.isTestEnvironment()) {
                url = bindingStatusTestUrl;
            } else {
                url = bindingStatusUrl;
            }
        }

        LogUtils.log(url);
        String cc = PreferenceStore.getInstance(this.mContext).getString("user_id");
        String token = PreferenceStore.getInstance(this.mContext).getString("token");
        if (TextUtils.isEmpty(cc) || TextUtils.isEmpty(token)) {
            throw new RequestException("RewardAction getSignUri method IllegalArgumentException.");
        }

        RequestParams params = new RequestParams();
        params.add(phoneParamKey, phone);
        params.add(ccParamKey, cc);

        // sign over phone and the token
        String sing = HashUtil.hash(phone + token);
        LogUtils.log(phone);
        params.add(signParamKey, sing);

        LogUtils.log(params);

        BindStatusResponse response = null;
        try {
            String s = handler.post(url, params);
            // Code 10017 responses are replaced by a fixed body with an empty data object
            String test = "{\"code\":10017,\"msg\":\"\\u7528\\u6237\\u672a\\u7ed1\\u5b9a\\u652f\\u4ed8\\u8d26\\u53f7\\uff01\",\"data\":{}}";
            // The match is on the raw text with no space after the colon, so only a reply written
            // exactly that way is replaced. The parse then gets that code with an empty data
            // object instead of the server's body.
            if (s.contains("\"code\":10017")) {
                s = test;
            }
            LogUtils.log(s);
            if (!TextUtils.isEmpty(s)) {
                response = parseJson(s, BindStatusResponse.class);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }

        return response;
    }

}
