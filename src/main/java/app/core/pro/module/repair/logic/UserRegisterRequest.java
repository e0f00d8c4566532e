package app.core.pro.module.repair.logic;

import android.content.Context;
import android.text.TextUtils;

import app.core.http.RequestParams;
import app.core.pro.model.response.TrialResult;
import app.download.exception.RequestException;
import app.net.BaseService;

/**
 * Registers a device as a user of the repair-data server, so that a data-url request that found
 * no user can be made again. execute() gives the server's code, 0 when the user was made.
 */
public class UserRegisterRequest extends BaseService {
    public static final String KEY_REGISTER = "euroDataRegisterUser";
    public String userName = "";
    public String serialNo = "";

    public UserRegisterRequest(Context context) {
        super(context);
    }

    public void setParams(String userName, String serialNo) {
        this.userName = userName;
        this.serialNo = serialNo;
    }

    public Integer execute() throws RequestException {
        String url = getServiceUrl(KEY_REGISTER);
        if (TextUtils.isEmpty(url)) {
            throw new RequestException("no address for " + KEY_REGISTER);
        }
        RequestParams params = createParams();
        params.put("user_name", userName);
        params.put("serial_no", serialNo);
        TrialResult result = fromJson(post(url, params), TrialResult.class);
        return result == null ? Integer.valueOf(-1) : Integer.valueOf(result.code);
    }
}
