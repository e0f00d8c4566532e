package app.user.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import app.core.http.RequestParams;
import app.download.exception.RequestException;
import app.lib.pro.net.mine.model.UserInfoForm;
import app.net.BaseResponse;
import app.net.BaseService;
import app.net.JsonResponse;
import app.platform.diag.module.user.model.RegisterResponse;
import app.user.model.CityListResponse;
import app.user.model.DeviceUserResponse;
import app.user.model.ShopInfo;
import app.user.model.ShopInfoResponse;
import app.user.model.UserInfo;
import app.user.model.UserItemListResponse;
import app.user.model.UserListResponse;
import app.user.model.VerificationCode;
import app.user.model.VerificationCodeResponse;
import core.app.pro.module.user.model.ProvinceResponse;

/**
 * The user-account requests: the user and shop information, sub-users, verification codes,
 * registration and password, the country / province / city lists, and the diagnose data uploads.
 * Each address is the one the server lists under the method's name (ConfigStore); the logged-in
 * user's id rides along as "cc" (createParams).
 */
public class ShopInfoRequester extends BaseService {

    public ShopInfoRequester(Context context) {
        super(context);
    }

    /** Sends params to the address listed under key: posted when post, else as a query. */
    private String send(String key, RequestParams p, boolean post) throws RequestException {
        String url = getServiceUrl(key);
        if (TextUtils.isEmpty(url)) {
            throw new RequestException("no address for " + key);
        }
        return post ? handler.post(url, p) : handler.get(url, p);
    }

    private <T> T send(String key, RequestParams p, boolean post, Class<T> cls) throws RequestException {
        String json = send(key, p, post);
        return TextUtils.isEmpty(json) ? null : parseJson(json, cls);
    }

    /** The object's filled-in fields, each as one parameter. */
    private static void putFields(RequestParams p, Object bean) {
        if (bean == null) {
            return;
        }
        JsonObject fields = new Gson().toJsonTree(bean).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                p.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }

    // ---- user and shop information

    public DeviceUserResponse getUserInfo(String language, String serialNo) throws RequestException {
        RequestParams p = createParams();
        p.put("lan", language);
        if (serialNo != null) {
            p.put("serial_no", serialNo);
        }
        return send("getUserInfo", p, false, DeviceUserResponse.class);
    }

    public DeviceUserResponse requestDeviceUser(String language, String serialNo) throws RequestException {
        return getUserInfo(language, serialNo);
    }

    public DeviceUserResponse requestShopInfo(String language, String serialNo) throws RequestException {
        return getUserInfo(language, serialNo);
    }

    public DeviceUserResponse queryShopInfo(String language, String serialNo) throws RequestException {
        return getUserInfo(language, serialNo);
    }

    public DeviceUserResponse queryUserBySerial(String language, String serialNo) throws RequestException {
        RequestParams p = createParams();
        p.put("lan", language);
        p.put("serial_no", serialNo);
        return send("queryUserBySerial", p, false, DeviceUserResponse.class);
    }

    public JsonResponse saveUserInfo(UserInfo userInfo) throws RequestException {
        RequestParams p = createParams();
        putFields(p, userInfo);
        return send("saveUserInfo", p, true, JsonResponse.class);
    }

    public JsonResponse updateUserInfo(UserInfoForm form) throws RequestException {
        RequestParams p = createParams();
        putFields(p, form);
        return send("updateUserInfo", p, true, JsonResponse.class);
    }

    public JsonResponse updateSex(String sex) throws RequestException {
        RequestParams p = createParams();
        p.put("sex", sex);
        return send("updateSex", p, true, JsonResponse.class);
    }

    /** The factory (shop) information kept for the serial number. */
    public ShopInfoResponse fetch(String serialNo) throws RequestException {
        RequestParams p = createParams();
        p.put("serial_no", serialNo);
        return send("fetch", p, false, ShopInfoResponse.class);
    }

    public BaseResponse upload(ShopInfo shopInfo, String serialNo) throws RequestException {
        RequestParams p = createParams();
        putFields(p, shopInfo);
        p.put("serial_no", serialNo);
        return send("upload", p, true, BaseResponse.class);
    }

    // ---- sub-users and friends

    public UserListResponse fetchUserList(String userId) throws RequestException {
        RequestParams p = createParams();
        p.put("user_id", userId);
        return send("fetchUserList", p, false, UserListResponse.class);
    }

    public BaseResponse addSubUser(String userId, UserInfo userInfo) throws RequestException {
        RequestParams p = createParams();
        putFields(p, userInfo);
        p.put("user_id", userId);
        return send("addSubUser", p, true, BaseResponse.class);
    }

    public BaseResponse modifySubUser(String subCc, long endTime, String id, String mainName) throws RequestException {
        RequestParams p = createParams();
        p.put("sub_cc", subCc);
        p.put("end_time", endTime);
        p.put("id", id);
        p.put("main_name", mainName);
        return send("modifySubUser", p, true, BaseResponse.class);
    }

    public BaseResponse unbindUser(String mainUserId, String subUserId, String type) throws RequestException {
        RequestParams p = createParams();
        p.put("main_user_id", mainUserId);
        p.put("sub_user_id", subUserId);
        p.put("type", type);
        return send("unbindUser", p, true, BaseResponse.class);
    }

    public BaseResponse sendFriendRequest(String userId, String remark) throws RequestException {
        RequestParams p = createParams();
        p.put("friend_id", userId);
        p.put("remark", remark);
        return send("sendFriendRequest", p, true, BaseResponse.class);
    }

    // ---- verification codes, registration and password

    public JsonResponse sendVerifyCode(String account, String language, String type) throws RequestException {
        return sendVerifyCode(account, language, type, null);
    }

    public JsonResponse sendVerifyCode(String account, String language, String type, String extra) throws RequestException {
        RequestParams p = createParams();
        p.put("account", account);
        p.put("lan", language);
        p.put("type", type);
        if (extra != null) {
            p.put("extra", extra);
        }
        return send("sendVerifyCode", p, true, JsonResponse.class);
    }

    public JsonResponse checkVerifyCode(String account, String code) throws RequestException {
        RequestParams p = createParams();
        p.put("account", account);
        p.put("verify_code", code);
        return send("checkVerifyCode", p, true, JsonResponse.class);
    }

    /** A picture code (its key and image) for the registration form. */
    public VerificationCodeResponse getVerificationCode() throws RequestException {
        return send("getVerificationCode", createParams(), false, VerificationCodeResponse.class);
    }

    public JsonResponse checkVerificationCode(VerificationCode code) throws RequestException {
        RequestParams p = createParams();
        putFields(p, code);
        return send("checkVerificationCode", p, true, JsonResponse.class);
    }

    public RegisterResponse register(String username, String password, String email, String country, VerificationCode code) throws RequestException {
        RequestParams p = createParams();
        putFields(p, code);
        p.put("user_name", username);
        p.put("password", password);
        p.put("email", email);
        p.put("country", country);
        return send("register", p, true, RegisterResponse.class);
    }

    public JsonResponse resetPassword(String account, String password, String confirmPassword, String code, String userId) throws RequestException {
        RequestParams p = createParams();
        p.put("account", account);
        p.put("password", password);
        p.put("confirm_password", confirmPassword);
        p.put("verify_code", code);
        p.put("user_id", userId);
        return send("resetPassword", p, true, JsonResponse.class);
    }

    // ---- countries, provinces, cities

    public UserItemListResponse getCountryList(String language) throws RequestException {
        RequestParams p = createParams();
        p.put("lan", language);
        return send("getCountryList", p, false, UserItemListResponse.class);
    }

    public UserItemListResponse requestCountries(String language) throws RequestException {
        return getCountryList(language);
    }

    public ProvinceResponse getProvinces(String language, String countryCode) throws RequestException {
        RequestParams p = createParams();
        p.put("lan", language);
        p.put("ncode", countryCode);
        return send("getProvinces", p, false, ProvinceResponse.class);
    }

    public CityListResponse requestCities(String language, String provinceCode) throws RequestException {
        RequestParams p = createParams();
        p.put("lan", language);
        p.put("pcode", provinceCode);
        return send("requestCities", p, false, CityListResponse.class);
    }

    public JsonResponse requestSelectArea(String countryCode, String provinceCode, String cityCode) throws RequestException {
        RequestParams p = createParams();
        p.put("ncode", countryCode);
        p.put("pcode", provinceCode);
        p.put("ccode", cityCode);
        return send("requestSelectArea", p, true, JsonResponse.class);
    }

    // ---- uploads and storage credentials

    /** One part (type) of a diagnose record, as JSON, for the serial number and the record's start. */
    public BaseResponse uploadInfo(String serialNo, String startTime, int type, String json) throws RequestException {
        RequestParams p = createParams();
        p.put("serial_no", serialNo);
        p.put("start_time", startTime);
        p.put("type", String.valueOf(type));
        p.put("data", json);
        return send("uploadInfo", p, true, BaseResponse.class);
    }

    public BaseResponse uploadData(String serialNo, String startTime, int type, String json) throws RequestException {
        return uploadInfo(serialNo, startTime, type, json);
    }

    /** The temporary credentials of the file storage (its data holds the keys and token). */
    public JsonResponse requestCredentials() throws RequestException {
        return send("requestCredentials", createParams(), false, JsonResponse.class);
    }
}
