package app.userinfo;

import android.content.Context;
import android.text.TextUtils;

import app.core.http.RequestParams;
import app.download.exception.RequestException;
import app.net.BaseResponse;
import app.net.BaseService;
import app.user.model.LoginData;
import app.user.model.LoginResponse;

/**
 * The account login requests of the login client (ApiCallback). Each address is the one the
 * server lists under the call's name (ConfigStore), like the other services.
 */
public class LoginService extends BaseService {

    public LoginService(Context context) {
        super(context);
    }

    private String send(String key, RequestParams p) throws RequestException {
        String url = getServiceUrl(key);
        if (TextUtils.isEmpty(url)) {
            throw new RequestException("no address for " + key);
        }
        return handler.post(url, p);
    }

    /**
     * Logs the account in; serialNo, when given, is the device it logs in on. Only a successful
     * answer that carries a token is returned; anything else fails.
     */
    public LoginResponse login(String username, String password, String serialNo) throws RequestException {
        RequestParams p = new RequestParams();
        p.put("user_name", username);
        p.put("password", password);
        if (!TextUtils.isEmpty(serialNo)) {
            p.put("serial_no", serialNo);
        }
        String json = send("login", p);
        LoginResponse response = TextUtils.isEmpty(json) ? null : parseJson(json, LoginResponse.class);
        LoginData data = response == null ? null : response.getData();
        if (response == null || !response.isSuccess() || data == null || TextUtils.isEmpty(data.getToken())) {
            throw new RequestException(response == null ? "no login answer" : response.getMessage());
        }
        return response;
    }

    /** Binds an authorization code to the logged-in account. */
    public BaseResponse bindAuthCode(String code) throws RequestException {
        RequestParams p = createParams();
        p.put("auth_code", code);
        String json = send("bindAuthCode", p);
        return TextUtils.isEmpty(json) ? null : parseJson(json, BaseResponse.class);
    }
}
