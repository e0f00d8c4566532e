/*
 * Counts how often each menu title is clicked during one diagnose session, keeps the counts on a
 * shared singleton, and saves and uploads them. A session starts with startSession and gains
 * counts through recordClick. It ends when its data is passed to upload, which saves the counts as
 * a Base64-encoded JSON file under storageDir, clears the session and starts a background upload
 * for every .DAT file there. A file is deleted only once the uploader reports 0, so files left by
 * failed or offline attempts are sent again on the next upload call. fillJson and fillClickArray
 * build the saved form, and loadFromFile and parseStatistic read it back.
 */
package app.util5;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import app.common.config.DateFormats;
import app.common.config.DateUtils;
import app.download.exception.RequestException;
import app.config.DeviceModelUtils;
import app.diag.service.ContentLoader;
import app.util.FileUtils2;

import com.renvenix.x431pro.activity.GDApplication;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiagStatistic {
    public static String folderName = "diag_statistic";
    /**
     * saveStatistic writes this suffix and upload picks up only names ending in exactly this text,
     * case included.
     */
    public static String fileExtension = ".DAT";
    /**
     * Built once when the class loads, from the base path at that time.
     */
    public static final String storageDir = PathUtils.joinPath(new String[]{PathUtils.getBasePath(), folderName});

    /**
     * Created lazily by getInstance; the current session lives on this one object.
     */
    public static DiagStatistic instance = null;

    /**
     * uploadStatistic treats 0 as success and deletes the file; any other value keeps it for a
     * later try.
     */
    public interface ResultListener {
        void onResult(int ret);
    }

    /**
     * Null outside a session: recordClick ignores clicks then, and saveStatistic sets it back to
     * null.
     */
    public StatisticData currentData;

    public static class StatisticData implements Serializable {
        /**
         * Menu title to number of clicks; a title clicked twice holds 2.
         */
        public HashMap<String, Integer> mapItemTitle2ClickedCount;
        public long mCreateDate;
        public String inputType;
        public String language;
        public String fileName;
        public String sn;
        public String softPackageid;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public StatisticData() {
            mapItemTitle2ClickedCount = new HashMap<String, Integer>();
        }

        public String getInputType() {
            return inputType;
        }

        public void setInputType(String inputType) {
            this.inputType = inputType;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public long getmCreateDate() {
            return mCreateDate;
        }

        public void setmCreateDate(long mCreateDate) {
            this.mCreateDate = mCreateDate;
        }

        public HashMap<String, Integer> getMapItemTitle2ClickedCount() {
            return mapItemTitle2ClickedCount;
        }


        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getSoftPackageid() {
            return softPackageid;
        }

        public void setSoftPackageid(String softPackageid) {
            this.softPackageid = softPackageid;
        }

    }

    /**
     * The second argument becomes the data's fileName, not a path; uploadStatistic passes an empty
     * string.
     */
    public static StatisticData loadStatistic(String fileName, String type) {
        return loadFromFile(fileName, type);
    }

    public static StatisticData loadFromFile(String fileName, String filelocalname) {
        StatisticData result = new StatisticData();
        try {
            // Files hold Base64 of the JSON text; invalid Base64 throws here and the method
            // returns null.
            String content = FileUtils2.readFile(fileName);
            content = decodeBase64(content);
            // An empty file gives a blank StatisticData rather than null.
            if (!TextUtils.isEmpty(content)) {
                JSONObject json = new JSONObject(content);
                parseStatistic(json, result, filelocalname);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Null marks an unreadable file; uploadStatistic deletes such a file.
            return null;
        }
        return result;
    }

    /**
     * uploading statistic data
     */
    public static void uploadStatistic(final String fileName) {
        final Context mContext = GDApplication.getAppContext();
        // Without a network nothing happens, and the file stays for the next upload call.
        if (!DeviceModelUtils.isNetworkConnected(mContext)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loading and sending run on a new thread for each call, so several files are in
                // flight at once when upload walks the folder.
                StatisticData data = DiagStatistic.loadStatistic(fileName, "");
                if (data == null) {
                    // An unreadable file is removed so it is not tried again.
                    FileUtils2.deleteFile(fileName);

                }
                try {
                    new ContentLoader(mContext).upload(data,
                            new ResultListener() {
                                @Override
                                public void onResult(int ret) {
                                    if (ret == 0) {
                                        FileUtils2.deleteFile(fileName);
                                    }
                                }
                            });
                } catch (RequestException e) {

                }
            }
        }).start();
    }

    public static void parseStatistic(JSONObject json, StatisticData result, String fileName) {
        try {
            if (result == null) {
                result = new StatisticData();
            }
            // The name comes from the argument; the file_name key that fillJson writes is not read
            // back.
            result.setFileName(fileName);
            // Each key is optional, so a missing key leaves that field as it was. A key holding
            // the wrong type throws and stops parsing, and the fields set before it stay.
            if (json.has("sn")) {
                String sn = json.getString("sn");
                result.setSn(sn);
            }
            if (json.has("input_type")) {
                String inputType = json.getString("input_type");
                result.setInputType(inputType);
            }
            if (json.has("language")) {
                String language = json.getString("language");
                result.setLanguage(language);
            }
            if (json.has("soft_package_id")) {
                String softPackageId = json.getString("soft_package_id");
                result.setSoftPackageid(softPackageId);
            }
            if (json.has("create_time")) {
                long createTime = json.getLong("create_time");
                result.setmCreateDate(createTime);
            }
            if (json.has("data")) {
                JSONArray jsonAry = json.getJSONArray("data");
                parseClickData(jsonAry, result.getMapItemTitle2ClickedCount());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public static void parseClickData(JSONArray jsonAry,
                                      HashMap<String, Integer> mapItemTitle2ClickedCount) {
        try {
            // Each item needs both title and count; the first bad item ends the loop and keeps the
            // items before it. A repeated title keeps the last count.
            for (int i = 0; i < jsonAry.length(); i++) {
                JSONObject jsItem = jsonAry.getJSONObject(i);
                String itemTitle = jsItem.getString("title");
                int count = jsItem.getInt("count");
                mapItemTitle2ClickedCount.put(itemTitle, count);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean saveStatistic(StatisticData data) {
        // No data or no clicks counts as success and writes no file.
        if (data == null || data.getMapItemTitle2ClickedCount().size() == 0) {
            return true;
        }
        data.setmCreateDate(System.currentTimeMillis());

        // The current time in DateFormats.dateTimePattern with dashes, colons and spaces removed;
        // for example a time part 12:30 becomes 1230.
        String fileName = DateUtils.formatNow(DateFormats.dateTimePattern).replace("-", "").replace(":", "").replace(" ", "");
        JSONObject json = new JSONObject();
        boolean isOk = fillJson(data, json);
        if (isOk) {
            // The shared session is cleared whether or not the JSON was built, and before the
            // write; it clears the singleton's data even when data is another object.
            getInstance().reset();
            String filePath = storageDir  + fileName + fileExtension;
            return FileUtils2.writeFile(encodeBase64(json.toString()), filePath);
        } else {
            getInstance().reset();
            return false;
        }
    }

    public static String encodeBase64(String str) {
        String str_result = "";
        if (str != null) {
            try {
                // NO_WRAP keeps the output on one line, matching the flag decodeBase64 uses. Null
                // input gives an empty string.
                str_result = new String(Base64.encode(str.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return str_result;
    }

    public static String decodeBase64(String str) {
        String str_result = "";
        if (str != null) {
            try {
                // Bad Base64 makes Base64.decode throw IllegalArgumentException, which this method
                // does not catch.
                str_result = new String(Base64.decode(str, Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return str_result;
    }

    /**
     * Writes the header fields and a data array of items with title and count; returns false if
     * org.json rejects a value.
     */
    public static boolean fillJson(StatisticData result, JSONObject json) {
        boolean ret = true;
        try {
            json.put("sn", result.getSn());
            json.put("input_type", result.getInputType());
            json.put("language", result.getLanguage());
            json.put("soft_package_id", result.getSoftPackageid());
            json.put("create_time", result.getmCreateDate());
            json.put("file_name", result.getFileName());
            JSONArray datas = new JSONArray();
            fillClickArray(datas, result.getMapItemTitle2ClickedCount());
            json.put("data", datas);
        } catch (JSONException e) {
            ret = false;
            e.printStackTrace();
        }
        return ret;
    }


    public static boolean fillClickArray(JSONArray datas,
                                         HashMap<String, Integer> mapItemTitle2ClickedCount) {
        boolean ret = true;
        try {
            // The HashMap's iteration order decides the item order, so the array order is not
            // fixed.
            Iterator<String> it = mapItemTitle2ClickedCount.keySet().iterator();
            while (it.hasNext()) {
                JSONObject jsItem = new JSONObject();
                String key = it.next();
                jsItem.put("title", key);
                jsItem.put("count", mapItemTitle2ClickedCount.get(key));
                datas.put(jsItem);
            }
        } catch (JSONException e) {
            ret = false;
            e.printStackTrace();
        }
        return ret;
    }

    public static DiagStatistic getInstance() {
        if (instance == null) {
            instance = new DiagStatistic();
        }
        return instance;
    }

    public void reset() {
        currentData = null;
    }

    /**
     * Replaces any running session, dropping its clicks.
     */
    public void startSession(String softPkgid, String language, String inputType, String sn) {
        currentData = new StatisticData();
        currentData.setSoftPackageid(softPkgid);
        currentData.setLanguage(language);
        currentData.setInputType(inputType);
        currentData.setSn(sn);
    }


    public void recordClick(String sMenuTitle) {

        if (currentData != null) {
            HashMap<String, Integer> mapClicks = currentData.getMapItemTitle2ClickedCount();
            int currentCount = 0;
            if (mapClicks.containsKey(sMenuTitle)) {
                currentCount = mapClicks.get(sMenuTitle);
            }
            // The first click on a title stores 1, the next 2, and so on.
            currentCount += 1;
            mapClicks.put(sMenuTitle, currentCount);
        }

    }

    public StatisticData getCurrent() {
        return currentData;
    }

    /**
     * Ends a session: its clicks are saved as a file, and every saved file is then uploaded (each
     * is deleted once the server took it, see uploadStatistic).
     */
    public static void upload(StatisticData data) {
        saveStatistic(data);
        // File.list gives null when storageDir is missing or is not a folder.
        String[] names = new java.io.File(storageDir).list();
        if (names == null) {
            return;
        }
        // Every .DAT file is sent, including ones left from earlier sessions whose upload failed
        // or found no network.
        for (String name : names) {
            if (name.endsWith(fileExtension)) {
                uploadStatistic(storageDir + name);
            }
        }
    }

}
