package app.util5;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    public static final String TAG = "HZS_" + JsonHelper.class.getSimpleName();

    /**
     * 解析json字符串
     *
     * @param jsCt 解析的json字符串
     * @param key  json字符串的key
     * @return 返回从json中获取的key的value
     */
    public static String getJsonString(String jsCt, String key) {
        // Null is returned both for invalid JSON and for a missing key, so callers cannot tell
        // them apart.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsCt);
            return jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getString(String jsCt, String key) {
        return getJsonString(jsCt, key);
    }

    /**
     * 对JSONObject操作的工具类
     *
     * @param object json对象
     * @param key    json对象的key
     */
    public static String optJsonString(JSONObject object, String key) {
        if (null == object) {
            return null;
        }

        // optString returns an empty string for a missing key, unlike getJsonString above which
        // returns null.
        return object.optString(key);
    }

    /**
     * 将字符串转为JsonArray
     *
     * @param string the string
     * @return json array
     */
    public static JSONArray parseJsonArray(String string) {
        try {
            return new JSONArray(string);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从JsonArray里面获取jsonobject
     *
     * @param jsonArray json array
     * @param index     index
     *
     * @return json object
     */
    public static JSONObject getJsonObjectAt(JSONArray jsonArray, int index) {
        try {
            // A null array throws NullPointerException here, since only JSONException is caught.
            return jsonArray.getJSONObject(index);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 组织jsonobject
     *
     * @param objs   k-v
     * @return json object
     */
    public static JSONObject buildJsonObject(Object... objs) {
        // Arguments are read as key, value pairs; an odd trailing argument is ignored, and a
        // non-String key throws ClassCastException.
        JSONObject js = new JSONObject();
        String key;
        for (int i = 0; i < objs.length / 2; i++) {
            try {
                key = (String) objs[2 * i];
                js.put(key, objs[2 * i + 1]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return js;
    }
}
