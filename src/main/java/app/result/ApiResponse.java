package app.result;

import org.json.JSONArray;
import org.json.JSONObject;

/** The envelope of the app's "?action=" services: {"code": .., "msg": .., "data": object or array}. */
public class ApiResponse {
    private int code = -1;
    private String msg;
    private JSONObject data;
    private JSONArray dataArray;

    public void parse(JSONObject json) {
        code = json.optInt("code", -1);
        msg = json.optString("msg", json.optString("message", null));
        data = json.optJSONObject("data");
        dataArray = json.optJSONArray("data");
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** data when it is an object, else null. */
    public JSONObject getData() {
        return data;
    }

    /** data when it is an array, else null. */
    public JSONArray getDataArray() {
        return dataArray;
    }
}
