/*
 * Registers a phone number for a user with a remote service and reports the outcome through
 * ResultCallback2. registerPhone puts the required fields and any non-empty optional fields in a
 * map, then signs it. For the sign, keys are sorted, each key is joined to its value, the client
 * secret wraps the string at both ends, and the result is passed to SignUtil.sign and upper-cased.
 * It then posts asynchronously through the xUtils HttpUtils client taken from ActivityUtils. State
 * 3 means the request failed or could not be built, 4 means success (carrying a target URL and
 * token) and 5 means the reply was rejected.
 */
package app.fitting.vin.api;

import android.content.Context;
import android.text.TextUtils;

import app.download.exception.RequestException;
import app.util5.SignUtil;
import app.config.AppConstants;
import app.vehicle.model.CaldevikRequest;
import app.net.BaseService;
import app.util5.NetworkUtils;
import app.result.ResultCallback2;
import app.common.ActivityUtils;
import app.core.common.net.RequestBuilder;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PhoneRegisterApi extends BaseService {

    /**
     * Set once in the constructor from ActivityUtils; used for every registration request.
     */
    public HttpUtils httpClient;

    public PhoneRegisterApi(Context context) {
        super(context);

        httpClient = ActivityUtils.getInstance(context).getHttpUtils();
    }

    public void registerPhone(String phoneNumber, String deviceId, String userId, String longitude, String latitude, final ResultCallback2<CaldevikRequest> callback) throws RequestException {
        try {
            // A missing phone number or user id returns without calling the callback.
            if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(userId)) {
                return;
            }

            String url = NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.tqmallRegister);
            Map<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneNumber);
            if (!TextUtils.isEmpty(deviceId)) {
                params.put("deviceId", deviceId);
            }
            params.put("launchUserID", userId);
            if (!TextUtils.isEmpty(longitude)) {
                params.put("longitude", longitude);
            }
            if (!TextUtils.isEmpty(latitude)) {
                params.put("latitude", latitude);
            }

            // 按key排序拼接key和value，首尾加上clientSecret后生成签名
            List<String> keyList = new ArrayList<>(params.keySet());
            Collections.sort(keyList);

            StringBuilder sb = new StringBuilder();
            for (String key : keyList) {
                String value = params.get(key);
                sb.append(key);
                sb.append(value);
            }

            String clientSecret = "YOUR_CLIENT_SECRET";
            String clientId = "YOUR_CLIENT_ID";
            sb.insert(0, clientSecret);
            sb.append(clientSecret);

            String result = SignUtil.sign(sb.toString()).toUpperCase();

            // sign, clientSecret and clientId are added after signing, so they are not part of the
            // signed string.
            params.put("sign", result);
            params.put("clientSecret", clientSecret);
            params.put("clientId", clientId);

            // The same map is sent both as the query string and as the body.
            url = url + "?" + RequestBuilder.buildQuery(params);
            RequestParams bodyParams = RequestBuilder.buildParams(params);

            httpClient.send(HttpRequest.HttpMethod.POST, url, bodyParams, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String errorMsg) {
                    // Transport failure reports state 3 with -1 and no message or data.
                    callback.onResult(3, 0, -1, null, null);
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    // state becomes 4 before the data fields are read, so a parse error after the
                    // success check reports 4 with -1; an earlier error reports 5.
                    int state = 5;

                    try {
                        CaldevikRequest caldevikRequest = new CaldevikRequest();
                        JSONObject json = new JSONObject(response.result);
                        // Both success and code are read with getString and compared as text.
                        if ("true".equals(json.getString("success")) && "00000000".equals(json.getString("code"))) {
                            state = 4;
                            JSONObject data = json.getJSONObject("data");
                            // The stored target URL ends with "?", ready for query parameters.
                            caldevikRequest.setTargetURL(data.getString("targetURL") + "?");
                            caldevikRequest.setToken(data.getString("token"));
                            callback.onResult(4, 0, 0, json.getString("message"), caldevikRequest);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onResult(state, 0, -1, null, null);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();

            callback.onResult(3, 0, -1, null, null);
        }
    }

}
