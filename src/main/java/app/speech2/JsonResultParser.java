/*
 * Static helpers that turn speech-engine JSON into plain text and build a user-word JSON document
 * from word lists. Any exception is printed, and the caller gets whatever text was produced up to
 * that point, or an empty string.
 */
package app.speech2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonResultParser {
    public static String parseWords(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject jsonResult = new JSONObject(tokener);
            JSONArray putItems = jsonResult.getJSONArray("");
            // For each segment in the top-level array, this takes the first element of that
            // segment's inner array and appends its string, so only the first candidate per
            // segment is kept. A parse error returns whatever was appended before it.
            for (int i = 0; i < putItems.length(); i++) {
                ret.append(putItems.getJSONObject(i).getJSONArray("").getJSONObject(0).getString(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    // 输入翻译结果json，输出分析出来的翻译结果
    public static String parseTranslation(String json, String type) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject jsonResult = new JSONObject(tokener);
            String errorCode = jsonResult.optString("");
            // Only an error code of "0" reads trans_result and the field named by type; any other
            // code returns the errmsg text. A missing trans_result makes optJSONObject return
            // null, which lands in the catch and yields an empty result.
            if (errorCode.equals("0")) {
                JSONObject transResult = jsonResult.optJSONObject("trans_result");
                String result = transResult.optString(type);
                ret.append(result);
            } else {
                ret.append(jsonResult.optString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    public static String buildUserWordJson(ArrayList<String>... words) {
        // The lists are merged in argument order and duplicates are kept. The output is
        // {"userword":[{"name":...,"words":[...]}]} with exactly one entry, or an empty string if
        // building it fails.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            list.addAll(words[i]);
        }
        JSONObject result = new JSONObject();
        JSONArray userWords = new JSONArray();
        try {
            JSONArray wordArray = new JSONArray(list);
            JSONObject userWord = new JSONObject();
            userWord.put("name", "");
            userWord.put("words", wordArray);
            userWords.put(userWord);
            result.put("userword", userWords);
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
