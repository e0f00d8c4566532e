package app.core.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of an HTTP request, in the order they were put: text values (sent as query or
 * form) and files (sent as multipart parts).
 */
public class RequestParams {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    private final LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();

    public RequestParams() {
    }

    /** The text values of the map, in its order. */
    public RequestParams(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    /** Any other value is sent as its text (String.valueOf); a null value is kept as null. */
    public void put(String key, Object value) {
        params.put(key, value == null ? null : String.valueOf(value));
    }

    public void put(String key, long value) {
        params.put(key, String.valueOf(value));
    }

    public void put(String key, File file) throws FileNotFoundException {
        putFile(key, file);
    }

    public void putFile(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        fileParams.put(key, file);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void add(String key, String value) {
        put(key, value);
    }

    public void addParam(String key, String value) {
        put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getParamMap() {
        return params;
    }

    public Map<String, String> toMap() {
        return params;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }

    /** "key=value&key=value", in the order the values were put, values not encoded. */
    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public String getParamString() {
        return toQueryString();
    }

    @Override
    public String toString() {
        return toQueryString();
    }
}
