package app.core.common.net;

import android.net.Uri;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.renvenix.x431pro.activity.GDApplication;

import java.util.HashMap;
import java.util.Map;

import app.core.util.AppConstants;
import app.core.util.PreferenceStore;
import app.util5.SignUtil;

/**
 * Builds the signed "?action=" requests of the app's services. The signed text is the action, the
 * app id, the user id (signed requests), the version and the request's own parameters, sorted by
 * key and joined as a query, with the token appended (see SignUtil.buildSignature). The URL
 * carries app_id, user_id, ver and sign; the parameters go in the body.
 */
public class RequestBuilder {
    /** The version of the services' interface that the app speaks. */
    public static final String VERSION = "5.3.0";

    /**
     * type 1: signed with the logged-in user's id and token; type 0: the app's own request, sent
     * without a user, its parameters in the query.
     */
    public static String buildUrl(int type, String url, Map<String, String> params) {
        Map<String, String> signParams = new HashMap<String, String>();
        if (params != null) {
            signParams.putAll(params);
        }
        String action = extractAction(url);
        if (action != null) {
            signParams.put("action", action);
        }
        signParams.put("app_id", AppConstants.APP_ID);
        signParams.put("ver", VERSION);
        String token = "";
        PreferenceStore store = PreferenceStore.getInstance(GDApplication.getAppContext());
        if (type == 1) {
            signParams.put("user_id", store.getString("user_id"));
            token = store.getString("token");
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("app_id", AppConstants.APP_ID);
        if (type == 1) {
            builder.appendQueryParameter("user_id", signParams.get("user_id"));
        } else if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (!TextUtils.isEmpty(e.getValue())) {
                    builder.appendQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        builder.appendQueryParameter("ver", VERSION);
        builder.appendQueryParameter("sign", SignUtil.buildSignature(token == null ? "" : token, signParams));
        return builder.build().toString();
    }

    public static String build(int type, String url, Map<String, String> params) {
        return buildUrl(type, url, params);
    }

    /** The body of a signed request: its parameters with a value. */
    public static Map<String, String> buildBody(Map<String, String> params) {
        Map<String, String> body = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    body.put(e.getKey(), e.getValue());
                }
            }
        }
        return body;
    }

    public static RequestParams buildParams(Map<String, String> params) {
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, String> e : buildBody(params).entrySet()) {
            requestParams.addBodyParameter(e.getKey(), e.getValue());
        }
        return requestParams;
    }

    /** The parameters as an encoded query, without the leading '?'. */
    public static String buildQuery(Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> e : buildBody(params).entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }

    /** The value of the url's "action" parameter, null when it has none. */
    private static String extractAction(String url) {
        if (url == null) {
            return null;
        }
        int start = url.indexOf("action=");
        if (start < 0) {
            return null;
        }
        start += "action=".length();
        int end = url.indexOf('&', start);
        return end < 0 ? url.substring(start) : url.substring(start, end);
    }
}
