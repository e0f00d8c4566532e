package base.net.params;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters in the order they are put; build joins them as "k=v&k2=v2" (values are put
 * already encoded where they need it).
 */
public class UrlParams {

    public final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public String build() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
