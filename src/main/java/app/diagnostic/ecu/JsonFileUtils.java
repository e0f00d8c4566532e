/*
 * Static helpers for the ECU download folder, for reading and building JSON with org.json, and for
 * recursive directory deletion. The JSON readers catch JSONException, print its stack trace and
 * return null, so callers must check for null rather than catch. deleteDir and deleteDirContents
 * call each other: the first clears a folder and then removes it, the second removes plain files
 * and hands each subfolder back to deleteDir.
 */
package app.diagnostic.ecu;

import android.content.Context;
import android.text.TextUtils;

import app.core.util.PreferenceStore;
import app.util5.PathUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON文件处理工具类
 */
public class JsonFileUtils {


    /**
     * Log tag, which evaluates to "HZS_JsonFileUtils".
     */
    public static final String TAG = "HZS_" + JsonFileUtils.class.getSimpleName();


    /**
     * Builds <serial-number path>/ecu_download from the stored serialNo, creating that folder if
     * absent, then appends /name unless name is null or empty; for name "a.json" the result is
     * .../ecu_download/a.json. Only the folder is created, never the named file, and a failed
     * mkdirs is not reported.
     */
    public static String getEcuDownloadPath(Context context, String name) {
        String userNo = PreferenceStore.getInstance(context).getString("serialNo");
        StringBuffer bf = new StringBuffer(PathUtils.getSerialNoPath(context, userNo));
        bf.append("/ecu_download");
        File file = new File(bf.toString());
        if (!file.exists()) {
            file.mkdirs();
        }

        if (TextUtils.isEmpty(name)) {
            return bf.toString();
        }

        bf.append("/").append(name);
        return bf.toString();
    }

    /**
     * Gives null for a null object, otherwise optString's result, which is an empty string rather
     * than null when the key is absent.
     */
    public static String optJsonString(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        return json.optString(key);
    }

    /**
     * Takes alternating key, value arguments, and keys must be Strings or the cast throws. An odd
     * trailing argument is ignored, so ("a", 1, "b") yields {"a":1}. A repeated key keeps the
     * later value, and a pair that put rejects is skipped after its stack trace is printed.
     */
    public static String buildJsonObject(Object... values) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < values.length / 2; i++) {
            try {
                json.put((String) values[i * 2], values[i * 2 + 1]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * Returns null when the text does not parse, the key is absent or its value is not an array.
     */
    public static JSONArray getJsonArray(String json, String key) {
        JSONArray contentJson = null;
        try {
            contentJson = new JSONObject(json).getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contentJson;
    }

    /**
     * Returns null when index is out of range or the element there is not an object.
     */
    public static JSONObject getJsonObjectAt(JSONArray json, int index) {
        JSONObject contentJson = null;
        try {
            contentJson = json.getJSONObject(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contentJson;
    }

    /**
     * Returns null on a parse failure or a missing key; getString also turns a non-string value,
     * such as a number, into its text form.
     */
    public static String getJsonStringField(String json, String key) {
        String contentJson = null;
        try {
            contentJson = new JSONObject(json).getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contentJson;
    }


    /**

     * @Description 删除目录下的所有文件
     * @param strPath
     *            String 目录路径
     * @return boolean 是否删除了子目录

     */
    public static boolean deleteDirContents(String strPath) {
        File dir = new File(strPath);
        if (!dir.exists())
            return false;

        if (!dir.isDirectory())
            return false;

        // True only if at least one subdirectory was found and handed to deleteDir; plain files do
        // not set it, and it says nothing about whether deletions succeeded.
        boolean hasDeleted = false;
        String[] fileList = dir.list();
        for (int i = 0; i < fileList.length; i++) {// 先删除目录下的文件
            File f;
            // Avoids a doubled separator when the caller's path already ends with one.
            if (strPath.endsWith(File.separator)) {
                f = new File(strPath + fileList[i]);
            } else {
                f = new File(strPath + File.separator + fileList[i]);
            }
            if (f.isFile()) {
                // The delete result is ignored, so a file that cannot be removed stays without any
                // report.
                f.delete();
            }
            if (f.isDirectory()) {// 如果是目录下还有目录
                // Clears the subfolder, then deleteDir clears it once more, now empty, and removes
                // it, because File.delete only removes empty directories.
                deleteDirContents(strPath + "/" + fileList[i]);// 递规的方式删除文件夹
                deleteDir(strPath + "/" + fileList[i]);
                hasDeleted |= true;
            }

        }
        return hasDeleted;
    }


    /**

     * @Description 删除目录及其下的所有文件
     * @param strPath
     *            String 目录路径

     */
    public static void deleteDir(String strPath) {
        try {

            // A missing path or a plain file makes this return false and fall through to the
            // delete below, so deleteDir also removes a single file.
            deleteDirContents(strPath);// 删除整个文件夹内容
            String filePath = strPath.toString();
            File myDelFile = new File(filePath);
            myDelFile.delete(); // 删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
