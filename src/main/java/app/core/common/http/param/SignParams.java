package app.core.common.http.param;

import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request parameters to be signed: the sign string is the parameters' values in the order of
 * their keys, empty values and "sign" left out (as SignUtil.signWithSecret builds it); the caller
 * appends its token and digests it.
 */
public class SignParams {
    private final TreeMap<String, String> params = new TreeMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public String buildSignString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!TextUtils.isEmpty(param.getValue()) && !param.getKey().equalsIgnoreCase("sign")) {
                builder.append(param.getValue());
            }
        }
        return builder.toString();
    }
}
