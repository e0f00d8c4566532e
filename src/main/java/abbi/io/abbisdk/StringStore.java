/*
 * Singleton lookup table for translated strings. loadTranslations copies every key and value of a
 * JSON object into the map. translate picks the given locale's object from an asset and returns
 * the translation of its 'key' field, or null when any step finds nothing. reset drops the
 * instance and creates a fresh, empty one.
 */
package abbi.io.abbisdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class StringStore {
    public Map translationMap = new HashMap<String, String>();
    public static volatile StringStore instance = null;

    public static StringStore getInstance() {
        if (instance == null) {
            instance = new StringStore();
        }
        return instance;
    }

    private String lookupTranslation(String key) {
        if (!TextUtils.isEmpty(key) && !translationMap.isEmpty()) {
            if (translationMap.containsKey(key)){
                return (String) translationMap.get(key);
            }
        }
        return null;
    }

    public static void reset() {
        // Clearing the reference discards all loaded translations, while any caller still holding
        // the old instance keeps the old map.
        instance = null;
        StringStore.getInstance();
    }

    public String translate(JSONObject asset, String locales) {
        String translation = null;
        try {
            if (asset != null) {
                JSONObject text = asset.optJSONObject(locales);
                if (text != null){
                    // optString gives an empty string for a missing 'key', and lookupTranslation
                    // rejects empty keys, so a locale object without 'key' yields null.
                    translation = lookupTranslation(text.optString("key"));
                }
            }
        } catch (Exception e) {
            Logger.e("failed to translate" + e.getMessage());
        }
        return translation;
    }

    public void loadTranslations(JSONObject json) {
        try {
            for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                String key = keys.next();
                // optString turns non-string values into text, e.g. 5 becomes '5'; loading again
                // overwrites keys that match and keeps all others.
                String value = json.optString(key);
                translationMap.put(key,value);
            }
        } catch (Exception ex) {
            Logger.e("Failed to create Language Map" + ex.getMessage());
        }
    }
}
