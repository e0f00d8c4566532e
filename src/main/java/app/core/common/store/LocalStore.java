package app.core.common.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvenix.x431pro.activity.GDApplication;

import org.json.JSONObject;

import java.util.List;

/**
 * Key/value rows of the server-delivered configuration (service addresses, area, version),
 * kept in their own preferences file so that a new configuration can replace them all.
 */
public class LocalStore {
    private static final String STORE_NAME = "config_store";

    private SharedPreferences getPreferences() {
        return GDApplication.getAppContext().getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    /** The stored value of the key, or null if there is none. */
    public String getValue(String key) {
        return getPreferences().getString(key, null);
    }

    public void clear() {
        getPreferences().edit().clear().commit();
    }

    /** Saves each row: an object holding "key" and "value". */
    public void save(List<JSONObject> rows) throws Exception {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (JSONObject row : rows) {
            editor.putString(row.getString("key"), row.optString("value"));
        }
        editor.commit();
    }
}
