package app.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's settings store: one SharedPreferences file shared by every caller.
 * String getters without a default return null for an absent key; objects (such as the
 * logged-in UserInfo) are kept serialized under their class name.
 */
public class PreferenceStore {

    /** Key of the software sort type (0 by region, 1 by letter, 2 by hits). */
    public static final String KEY_SORT_TYPE = "soft_sort_type";
    /** Key of the item chosen in the sort menu (0 by name, 1 by software number). */
    public static final String KEY_SORT_ORDER = "soft_sort_order";

    private static PreferenceStore instance;

    private final SharedPreferences prefs;
    private final Context application;

    protected PreferenceStore(Context context) {
        Context app = context.getApplicationContext();
        application = app != null ? app : context;
        prefs = PreferenceManager.getDefaultSharedPreferences(application);
    }

    /** The store of the running application's settings (a new one when the application is another). */
    public static synchronized void init(Context context) {
        // A caller with no context yet (a dialog reading a setting before it keeps its own) gets the open store.
        if (context == null && instance != null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.application != app) {
            instance = new PreferenceStore(context);
        }
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        init(context);
        return instance;
    }

    public static PreferenceStore getStore(Context context) {
        return getInstance(context);
    }

    public static PreferenceStore forContext(Context context) {
        return getInstance(context);
    }

    public static PreferenceStore get(Context context) {
        return getInstance(context);
    }

    // ---- strings

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setString(String key, String value) {
        putString(key, value);
    }

    public String get(String key) {
        return getString(key);
    }

    public String get(String key, String defValue) {
        return getString(key, defValue);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public String getValue(String key, String defValue) {
        return getString(key, defValue);
    }

    public void putValue(String key, String value) {
        putString(key, value);
    }

    public String getStringValue(String key) {
        return getString(key, "");
    }

    public String getStringWithDefault(String key, String defValue) {
        return getString(key, defValue);
    }

    public void setValue(String key, String value) {
        putString(key, value);
    }

    public String getStringOrDefault(String key, String defValue) {
        return getString(key, defValue);
    }

    public String getOrDefault(String key, String defValue) {
        return getString(key, defValue);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    // ---- booleans

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public boolean get(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    // ---- numbers

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int get(String key, int defValue) {
        return getInt(key, defValue);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public long get(String key, long defValue) {
        return getLong(key, defValue);
    }

    public void put(String key, long value) {
        putLong(key, value);
    }

    // ---- removal

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void clear() {
        prefs.edit().clear().commit();
    }

    // ---- objects, kept serialized under their class name

    /** The object in Java serialization, as Base64 text; null if it can't be written. */
    public String toJson(Object object) {
        if (object == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The object that toJson wrote; null for empty or unreadable text. */
    public Object fromJson(String data) {
        if (data == null || data.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void save(Object object) {
        String data = toJson(object);
        if (data != null) {
            putString(object.getClass().getName(), data);
        }
    }

    public <T> T getObject(Class<T> clazz) {
        Object object = fromJson(getString(clazz.getName()));
        return clazz.isInstance(object) ? clazz.cast(object) : null;
    }

    public <T> T get(Class<T> clazz) {
        return getObject(clazz);
    }

    public <T> T getBean(Class<T> clazz) {
        return getObject(clazz);
    }

    // ---- software list sorting

    public int getSortType() {
        return getInt(KEY_SORT_TYPE, 0);
    }

    public void setSortType(int sortType) {
        putInt(KEY_SORT_TYPE, sortType);
    }

    public int getSortOrder() {
        return getInt(KEY_SORT_ORDER, 0);
    }

    public int getSelectedItem() {
        return getSortOrder();
    }

    public void setSelectedItem(int item) {
        putInt(KEY_SORT_ORDER, item);
    }
}
