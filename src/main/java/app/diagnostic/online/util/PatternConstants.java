package app.diagnostic.online.util;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Reads the diagnostic-online base-config answer, a flat JSON object, into a string map. */
public class PatternConstants {

    /**
     * Each top-level key with its value as text; a JSON null becomes null. Blank or unparsable
     * input gives an empty map.
     */
    public static Map<String, String> parseJsonToMap(String json) {
        if (json == null || json.trim().length() == 0) {
            return Collections.emptyMap();
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.opt(key);
                map.put(key, value == null || value == JSONObject.NULL ? null : value.toString());
            }
            return map;
        } catch (Exception e) {
            return Collections.emptyMap();
        }
    }
}
