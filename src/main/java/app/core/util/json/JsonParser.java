package app.core.util.json;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.download.exception.RequestException;

/**
 * The app's JSON reader and writer (Gson): one shared instance.
 */
public class JsonParser {
    private static JsonParser instance;

    private final Gson gson = new Gson();

    public static synchronized JsonParser getInstance() {
        if (instance == null) {
            instance = new JsonParser();
        }
        return instance;
    }

    /** The object read from the JSON text; null for empty text; malformed text is a RequestException. */
    public <T> T fromJson(String json, Class<T> cls) throws RequestException {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            throw new RequestException(e);
        }
    }

    public <T> T parse(String json, Class<T> cls) throws RequestException {
        return fromJson(json, cls);
    }

    public String toJson(Object object) throws RequestException {
        return gson.toJson(object);
    }
}
