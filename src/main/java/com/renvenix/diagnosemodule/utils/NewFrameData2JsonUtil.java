/*
 * Builds JSON frames: createBaseNewJson starts a frame with the version string "3" and a type,
 * then AddDataJsonObjToNewJson attaches a nested data object carrying the UI type and returns that
 * nested object for the caller to fill.
 */
package com.renvenix.diagnosemodule.utils;

import com.renvenix.diagnosemodule.JsonConstText;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFrameData2JsonUtil {
    public static JSONObject AddDataJsonObjToNewJson(JSONObject newJson, String dataUItype) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(JsonConstText.Const_Text_Ui_type, dataUItype);
        newJson.put(JsonConstText.Const_Text_Data, jsonObject);

        return jsonObject;
    }

    public static JSONObject createBaseNewJson(String type) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(JsonConstText.Const_Text_Ver, "3");
        jsonObject.put(JsonConstText.Const_Text_Type, type);
        return jsonObject;
    }

}
