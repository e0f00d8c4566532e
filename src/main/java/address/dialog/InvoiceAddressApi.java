/*
 * Fetches and saves one user's invoice details and receiving addresses on the buyer-info server,
 * and uploads an image through AitReportService. The invoice and address request methods check
 * their inputs and the stored login, sign the parameters with the token via SignUtil, then give
 * the URL and optional form body to postRequest. postRequest runs the call on OkHttp and switches
 * back to the UI thread. Each endpoint wrapper then reads the JSON "code": 0 is success, 10002
 * becomes the invalid-token string, and anything else reports the server's "msg". The convenience
 * methods read "token" and "user_id" from PreferenceStore before delegating.
 */
package address.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.config.AppConstants;
import app.core.util.PreferenceStore;
import app.weldaren.account.WeldarenHelper;
import app.cloud.service.AitReportService;
import app.util5.NetworkUtils;
import app.util5.SignUtil;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发票&地址相关接口
 */
public class InvoiceAddressApi {
    /**
     * Only reports WeldarenHelper's flag; none of the methods below check it, so callers must gate
     * on it themselves.
     */
    public static boolean isEnabled() {
        return WeldarenHelper.isWeldarenEnabled();
    }

    /**
     * 获取发票信息.
     */
    public static void getInvoiceByUser(final Activity activity, final Callback<InvoiceInfo> callback) {
        // Reads the saved login; if either value is empty, getInvoice fails with the 401 tips
        // string instead of making a request.
        String token = PreferenceStore.getInstance(activity).getString("token");
        String userId = PreferenceStore.getInstance(activity).getString("user_id");
        getInvoice(activity, userId, token, callback);
    }

    /**
     * 获取发票信息.
     */
    public static void getInvoice(final Activity activity, final String userId, final String token,
                                   final Callback<InvoiceInfo> callback) {
        log("getInvoice()");
        // A null activity or callback drops the call silently, because there is then no context
        // for strings and nowhere to report.
        if (activity == null || callback == null) {
            return;
        }
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            callback.onFailure(activity.getString(R.string.cy_error_code_tips_401));
            return;
        }

        // build sign
        Map<String, String> signParams = new HashMap<>();
        signParams.put("user_id", userId);
        // Only user_id is signed, and both user_id and sign travel in the query string rather than
        // in a body.
        String sign = SignUtil.buildSignature(token, signParams);

        String baseUrl = NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.buyerInfoGetInvoiceInfo);
        String url = NetworkUtils.UrlBuilder.buildUrl(NetworkUtils.UrlBuilder.getBaseUrl(baseUrl),
                "user_id", userId, "sign", sign);
        // A null body makes postRequest build a plain GET, since an OkHttp Request.Builder without
        // post() defaults to GET.
        postRequest(activity, url, null, new Callback<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject json) throws Exception {
                // getInt throws if "code" is missing or not numeric; postRequest catches that and
                // calls onFailure with the exception message.
                int code = json.getInt("code");
                switch (code) {
                    case 0:
                        // optString yields "" when "data" is absent, and Gson returns null for
                        // empty input, so onSuccess can receive null.
                        String dataStr = json.optString("data");
                        InvoiceInfo data = new Gson().fromJson(dataStr, InvoiceInfo.class);
                        callback.onSuccess(data);
                        break;
                    // 10002 is reported with the local invalid-token string rather than the
                    // server's msg.
                    case 10002:
                        callback.onFailure(activity.getString(R.string.invalid_token));
                        break;
                    default:
                        // getString throws if "msg" is missing, which again ends in onFailure
                        // through postRequest's catch.
                        callback.onFailure(json.getString("msg"));
                        break;
                }
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }
        });

    }


    /**
     * 弹出信息确认对话框
     */
    public static void saveInvoiceBean(final Activity activity, final BuyerInfoConfirmDialog.ConfirmCallback confirmCallback) {
        // Makes no network request itself; it only passes the callback to the dialog.
        BuyerInfoConfirmDialog.show(activity, confirmCallback);
    }

    /**
     * 保存单个地址，不包括发票
     */
    public static void saveAddressBean(final Activity activity, final ReceivingAddress ra, final Callback<JSONObject> callback) {
        // Always saves as the default address ("1") and passes receiver_sex from the model
        // unchanged, unlike saveAddressFull, which maps booleans.
        String token = PreferenceStore.getInstance(activity).getString("token");
        String userId = PreferenceStore.getInstance(activity).getString("user_id");
        saveAddress(activity, userId, token,
                ra.getReceiving_address_id(), ra.getProvince(), ra.getCity(), ra.getDistrict(), ra.getTown_street(),
                ra.getAddress_detail(), ra.getReceiver_name(), ra.getReceiver_sex(), ra.getMobile_telephone(),
                ra.getFixed_telephone(), "1", callback);
    }

    /**
     * 保存单个地址，不包括发票
     */
    public static void saveAddressFull(final Activity activity,
                                       String receiving_address_id,
                                       String province,
                                       String city,
                                       String district,
                                       String town_street,
                                       String address_detail,
                                       String receiver_name,
                                       boolean receiver_sex,
                                       String mobile_telephone,
                                       String fixed_telephone,
                                       boolean is_default,
                                       final Callback<JSONObject> callback) {
        String token = PreferenceStore.getInstance(activity).getString("token");
        String userId = PreferenceStore.getInstance(activity).getString("user_id");
        // Booleans become the server codes: sex true gives "1" and false "2"; default true gives
        // "1" and false "0". For example, a non-default address with receiver_sex false sends
        // receiver_sex=2 and is_default=0.
        saveAddress(activity, userId, token,
                receiving_address_id,
                province,
                city,
                district,
                town_street,
                address_detail,
                receiver_name,
                receiver_sex ? "1" : "2",
                mobile_telephone,
                fixed_telephone,
                is_default ? "1" : "0",
                callback);
    }

    /**
     * 保存单个地址，不包括发票
     */
    public static void saveAddress(final Activity activity, final String userId, final String token,
                                    final String receivingAddressId,
                                    final String province, final String city, final String district, final String townStreet,
                                    final String addressDetail,
                                    final String receiverName, final String receiverSex, final String mobileTelephone,
                                    final String fixedTelephone,
                                    final String isDefault,
                                    final Callback<JSONObject> callback) {
        log("saveAddress()");
        if (activity == null || callback == null) {
            return;
        }
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            // Unlike the two getters, a missing login here reports the not-logged-in string.
            callback.onFailure(activity.getString(R.string.speech_not_login));
            return;
        }

        //check params
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
            // Province, city and district are checked together and report the one generic address
            // label. The checks run in order and stop at the first blank field.
            callback.onFailure(activity.getString(R.string.not_empty, activity.getString(R.string.profile_address)));
            return;
        }
        if (TextUtils.isEmpty(addressDetail)) {
            callback.onFailure(activity.getString(R.string.not_empty, activity.getString(R.string.address_line1)));
            return;
        }
        if (TextUtils.isEmpty(receiverName)) {
            callback.onFailure(activity.getString(R.string.not_empty, activity.getString(R.string.recipient)));
            return;
        }
        if (TextUtils.isEmpty(mobileTelephone)) {
            callback.onFailure(activity.getString(R.string.not_empty, activity.getString(R.string.register_hint_phone)));
            return;
        }

        //build url
        String baseUrl = NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.buyerInfoSaveReceivingAddress);
        // This URL has no query parameters; every value, including user_id, goes in the POST form.
        String url = NetworkUtils.UrlBuilder.getBaseUrl(baseUrl);

        //build params
        Map<String, String> signParams = new HashMap<>();
        signParams.put("user_id", userId);
        signParams.put("province", province);
        signParams.put("city", city);
        signParams.put("district", district);
        signParams.put("address_detail", addressDetail);
        signParams.put("receiver_name", receiverName);
        signParams.put("mobile_telephone", mobileTelephone);
        // Not validated, so it is passed on as given and may be null.
        signParams.put("receiving_address_id", receivingAddressId);

        // These four are never checked above; a null one is left out of the form body but is still
        // in the map given to SignUtil.
        signParams.put("town_street", townStreet); //镇街道
        signParams.put("receiver_sex", receiverSex); //用户性别
        signParams.put("fixed_telephone", fixedTelephone); //固定电话
        signParams.put("is_default", isDefault); //是否默认收货地址

        //build sign
        String sign = SignUtil.buildSignature(token, signParams);
        // sign is added only after the signature is computed, so it is sent but is not part of the
        // signed set; moving this put above buildSignature would change the signature.
        signParams.put("sign", sign);

        //build okhttp request
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : signParams.entrySet()) {
            // Null values are skipped so that none reaches FormBody.Builder.add.
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        RequestBody formBody = builder.build();


        // On code 0 the caller gets the whole JSON reply, not just "data".
        postRequest(activity, url, formBody, new Callback<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject json) throws Exception {
                int code = json.getInt("code");
                switch (code) {
                    case 0:
                        callback.onSuccess(json);
                        break;
                    case 10002:
                        callback.onFailure(activity.getString(R.string.invalid_token));
                        break;
                    default:
                        callback.onFailure(json.getString("msg"));
                        break;
                }
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }
        });

    }

    /**
     * 上传照片.
     */
    public static void uploadImage(final Activity activity, final String path, final Callback<String> callback) {
        log("uploadImage()---" + path);
        if (activity == null || callback == null) {
            return;
        }
        //check params
        if (TextUtils.isEmpty(path)) {
            callback.onFailure(activity.getString(R.string.not_empty, activity.getString(R.string.shop_Photo)));
            return;
        }
        //check network
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            // An empty path or a missing network fails synchronously on the caller's thread,
            // before any thread starts.
            callback.onFailure(activity.getString(R.string.common_network_unavailable));
            return;
        }

        // AitReportService.uploadImage is called synchronously and returns the id, so it runs on
        // this background thread. Both outcomes are posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null if the upload returns an empty id without throwing, so onFailure can
                // then receive null.
                String error = null;
                try {
                    AitReportService reportService = new AitReportService(activity);
                    final String id = reportService.uploadImage(path, false, false);
                    if (!TextUtils.isEmpty(id)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onSuccess(id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Returning here skips the failure post below once a non-empty id has been
                        // delivered.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    error = e.getMessage();
                }
                // Copied to a final local so the anonymous Runnable can capture it.
                final String finalError = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onFailure(finalError);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * 发起网络请求，结果在UI线程回调
     */
    public static void postRequest(final Activity activity, final String url, final RequestBody body,
                                   final Callback<JSONObject> callback) {
        log("url=" + url);
        //check network
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            // With no network the failure is reported synchronously on the caller's thread, not
            // through runOnUiThread.
            callback.onFailure(activity.getString(R.string.common_network_unavailable));
            return;
        }
        if (body instanceof FormBody) {
            FormBody form = (FormBody) body;
            for (int i = 0; i < form.size(); i++) {
                log(form.name(i) + "=" + form.value(i));
            }
        }
        Request request;
        // No body means GET and a body means POST; both branches set the same URL.
        if (body == null) {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            request = builder.build();
        } else {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(body);
            request = builder.build();
        }
        // enqueue runs the call on OkHttp's worker threads, and both callbacks below switch to the
        // UI thread before touching the caller's callback.
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on the worker thread, before switching, because string()
                // does blocking I/O and consumes the body, so it can be read only once.
                final String result = response.body().string();
                log("onResponse---" + response.code() + "---" + result);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String error;
                        try {
                            // A 2xx reply is parsed as JSON, and any exception from parsing or
                            // from callback.onSuccess falls into the catch and becomes onFailure
                            // with its message. A non-2xx reply passes the raw body text, so a 500
                            // with body "oops" gives onFailure("oops").
                            if (response.isSuccessful()) {
                                callback.onSuccess(new JSONObject(result));
                                return;
                            }
                            error = result;
                        } catch (Exception e) {
                            e.printStackTrace();
                            error = e.getMessage();
                        }
                        callback.onFailure(error);
                    }
                });
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                // Transport failures such as a lost connection or a timeout report the IOException
                // message.
                log("onFailure---" + e.getMessage());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * 保存发票
     */
    public static void saveInvoice(final Activity activity, final String userId, final String token,
                                    final String invoiceType,
                                    final String invoiceTitle, final String taxpayerNo,
                                    final String registeredAddress, final String registeredTelephone,
                                    final String bankOfDeposit, final String bankAccount,
                                    final String businessLicense,
                                    final String duplicateOfRegistration,
                                    final Callback<JSONObject> callback) {
        log("saveInvoice()");
        if (activity == null || callback == null) {
            return;
        }
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            callback.onFailure(activity.getString(R.string.speech_not_login));
            return;
        }

        //check params
        if (TextUtils.isEmpty(invoiceType)) {
            // Type, title, taxpayer number and business license are required for every invoice
            // type, and are checked in this order.
            callback.onFailure(activity.getString(R.string.please_choose_invoice_type));
            return;
        }
        if (TextUtils.isEmpty(invoiceTitle)) {
            callback.onFailure(activity.getString(R.string.not_empty, activity.getString(R.string.invoice_title)));
            return;
        }
        if (TextUtils.isEmpty(taxpayerNo)) {
            callback.onFailure(activity.getString(R.string.not_empty, activity.getString(R.string.unified_social_credit_code)));
            return;
        }
        if (TextUtils.isEmpty(businessLicense)) {
            callback.onFailure(activity.getString(R.string.not_empty, activity.getString(R.string.upload_business_license)));
            return;
        }

        //增值税专用发票
        boolean specialType = "1".equals(invoiceType);
        // Only type "1" requires the four registration and bank fields; any other non-empty type,
        // such as "2", skips those checks.
        if (specialType) {
            if (TextUtils.isEmpty(registeredAddress)) {
                callback.onFailure(activity.getString(R.string.not_empty, activity.getString(R.string.enterprise_registed_address)));
                return;
            }
            if (TextUtils.isEmpty(registeredTelephone)) {
                callback.onFailure(activity.getString(R.string.not_empty, activity.getString(R.string.enterprise_registed_telephone)));
                return;
            }
            if (TextUtils.isEmpty(bankOfDeposit)) {
                callback.onFailure(activity.getString(R.string.not_empty, activity.getString(R.string.enterprise_bank_of_deposit)));
                return;
            }
            if (TextUtils.isEmpty(bankAccount)) {
                callback.onFailure(activity.getString(R.string.not_empty, activity.getString(R.string.enterprise_bank_account)));
                return;
            }
        }

        //build url
        String baseUrl = NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.buyerInfoSaveInvoiceInfo);
        String url = NetworkUtils.UrlBuilder.getBaseUrl(baseUrl);

        //build params
        Map<String, String> signParams = new HashMap<>();
        signParams.put("user_id", userId);
        signParams.put("business_license", businessLicense);
        signParams.put("invoice_type", invoiceType);
        signParams.put("invoice_title", invoiceTitle);
        signParams.put("taxpayer_identity_number", taxpayerNo); //纳税人识别号

        // Never validated; when null, the loop below leaves it out of the form.
        signParams.put("duplicate_of_registration", duplicateOfRegistration);

        //增值税专用发票
        if (specialType) {
            // These are sent only for type "1", so values passed with any other type are ignored
            // even when filled in.
            signParams.put("registered_address", registeredAddress); //企业注册地址
            signParams.put("registered_telephone", registeredTelephone); //注册电话
            signParams.put("bank_of_deposit", bankOfDeposit); //企业开户银行
            signParams.put("bank_account", bankAccount); //银行账户
        }

        //build sign
        String sign = SignUtil.buildSignature(token, signParams);
        // As in saveAddress, sign goes into the map only after the signature is built from it.
        signParams.put("sign", sign);

        //build okhttp request
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : signParams.entrySet()) {
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        RequestBody formBody = builder.build();


        postRequest(activity, url, formBody, new Callback<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject json) throws Exception {
                int code = json.getInt("code");
                switch (code) {
                    case 0:
                        callback.onSuccess(json);
                        break;
                    case 10002:
                        callback.onFailure(activity.getString(R.string.invalid_token));
                        break;
                    default:
                        callback.onFailure(json.getString("msg"));
                        break;
                }
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * 获取收货地址
     */
    public static void getAddressListByUser(final Activity activity, final Callback<List<ReceivingAddress>> callback) {
        // Uses the same stored-login lookup as getInvoiceByUser.
        String token = PreferenceStore.getInstance(activity).getString("token");
        String userId = PreferenceStore.getInstance(activity).getString("user_id");
        getAddressList(activity, userId, token, callback);
    }

    /**
     * 获取收货地址
     */
    public static void getAddressList(final Activity activity, final String userId, final String token,
                                       final Callback<List<ReceivingAddress>> callback) {
        log("getAddressList()");
        if (activity == null || callback == null) {
            return;
        }
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            callback.onFailure(activity.getString(R.string.cy_error_code_tips_401));
            return;
        }

        // build sign
        Map<String, String> signParams = new HashMap<>();
        signParams.put("user_id", userId);
        String sign = SignUtil.buildSignature(token, signParams);

        String baseUrl = NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.buyerInfoGetReceivingAddressList);
        String url = NetworkUtils.UrlBuilder.buildUrl(NetworkUtils.UrlBuilder.getBaseUrl(baseUrl),
                "user_id", userId, "sign", sign);
        // Like getInvoice, this is a GET with user_id and sign in the query string.
        postRequest(activity, url, null, new Callback<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject json) throws Exception {
                int code = json.getInt("code");
                switch (code) {
                    case 0:
                        // getJSONArray throws if "data" is missing, null or not an array, and
                        // postRequest turns that into onFailure.
                        JSONArray dataStr = json.getJSONArray("data");
                        // The array is turned back into text so Gson can map it with a TypeToken,
                        // which keeps the ReceivingAddress element type that a plain class literal
                        // would lose.
                        List<ReceivingAddress> data = new Gson().fromJson(dataStr.toString(),
                                new TypeToken<List<ReceivingAddress>>() {
                                }.getType());
                        callback.onSuccess(data);
                        break;
                    case 10002:
                        callback.onFailure(activity.getString(R.string.invalid_token));
                        break;
                    default:
                        callback.onFailure(json.getString("msg"));
                        break;
                }
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }
        });

    }


    /**
     * onSuccess may throw. postRequest catches that and calls onFailure, but callers such as
     * uploadImage only print it.
     */
    public interface Callback<T> {
        void onSuccess(T t) throws Exception;

        /**
         * error may be null, because uploadImage passes null when the id comes back empty and
         * exception messages can be null.
         */
        void onFailure(String error);
    }

    /**
     * The body is empty, so every log call here, including the URL and form dumps in postRequest,
     * produces no output.
     */
    public static void log(String msg) {
        // 日志输出已关闭
    }


    /**
     * Reads the stored login and calls saveInvoice, mapping specialType true to "1" and false to
     * "2", the same values as InvoiceInfo.TYPE_SPECIAL and TYPE_NORMAL. With false, the four
     * registration and bank arguments are neither checked nor sent.
     */
    public static void saveAddressWithSex(final Activity activity,
                                          boolean specialType,
                                          String invoiceTitle,
                                          String taxpayerNo,
                                          String registeredAddress,
                                          String registeredTelephone,
                                          String bankOfDeposit,
                                          String bankAccount,
                                          String businessLicense,
                                          String duplicateOfRegistration,
                                          final Callback<JSONObject> callback) {
        String token = PreferenceStore.getInstance(activity).getString("token");
        String userId = PreferenceStore.getInstance(activity).getString("user_id");
        saveInvoice(activity, userId, token,
                specialType ? "1" : "2", //发票类型
                invoiceTitle, //发票抬头
                taxpayerNo, //纳税人识别码
                registeredAddress, //注册地址
                registeredTelephone, //注册电话
                bankOfDeposit, //开户行
                bankAccount, //银行账号
                businessLicense, //营业执照
                duplicateOfRegistration, //一般纳税人证明
                callback);
    }
}
