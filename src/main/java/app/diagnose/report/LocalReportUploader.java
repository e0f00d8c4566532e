/*
 * Finds cached report files, decodes each from Base64 JSON into CloudData items and hands them to
 * PromotionApi for upload. A static uploadingPath marks the file currently being sent, so a repeat
 * request for it is answered with -100; it is cleared when the upload answers. uploadLocalReports
 * sends a list of files one after another, moving to the next only after a successful bundle.
 * scheduleUpload retries a single file on a Timer and deletes the file once a bundle arrives.
 */
package app.diagnose.report;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.x431pro.module.cloud.model.CloudData;

import app.car.model.LocationProvider;
import app.core.util.PreferenceStore;
import app.diag.dto.DataStreamItem;
import app.util.FileUtils2;
import app.net.DataCallback;
import app.util2.CommonUtils;
import app.util4.Logger;
import app.util5.Base64Helper;
import app.util5.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 本地报告上传类
 * </p>
 */
public class LocalReportUploader {
    /**
     * Static, so shared by all instances. Null or "" means no upload is in progress.
     */
    public static String uploadingPath;
    /**
     * Decremented before each timer run, and the upload runs while it stays at 0 or above, so the
     * values 10 down to 0 give 11 uploads and the twelfth run cancels the timer.
     */
    public int retryCountdown = 11; // 重试次数
    public Timer retryTimer;


    /**
     * 扫描本地报告文件
     *
     * @return 缓存文件列表
     */
    public static List<DataStreamItem> listReportFiles() {
        // Lists every entry in the report directory, and a missing directory gives an empty list.
        ArrayList<DataStreamItem> datas = new ArrayList<DataStreamItem>();
        File reportRoot = new File(PatternConstants.REPORT_DIR);
        if (reportRoot.exists()) { // 扫描文件
            File[] dataFiles = reportRoot.listFiles();
            if (dataFiles != null) {
                for (int i = 0; i < dataFiles.length; i++) {
                    File file = dataFiles[i];
                    final Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(file.lastModified());
                    final DataStreamItem item = new DataStreamItem();
                    item.setReportName(file.getName());
                    item.setReportTime(c.getTime());
                    item.setPath(file.getPath());
                    datas.add(item);
                }
                // 按报告产生时间由晚到早排列
                Collections.sort(datas, new Comparator<DataStreamItem>() {
                    public int compare(DataStreamItem arg0, DataStreamItem arg1) {
                        // Sorts newest first; equal times compare as equal.
                        return arg1.getReportTime().compareTo(arg0.getReportTime());
                    }
                });
            }
        }

        return datas;
    }

    /**
     * 读取本地报告
     *
     * @param filePath 本地报告文件路径
     * @return 读出的云诊断报告
     */
    public List<CloudData> readCloudReports(Context context, String filePath) {
        // The file must hold Base64 text of a JSON object with a "data" array. Each element needs
        // serial_no, type, a content object, diagnose_no and bag_no.
        List<CloudData> datas = new ArrayList<CloudData>();
        String fileContent;
        Logger.info("XEE", "开始从此文件读取云诊断报告:" + filePath);
        try {
            String fileBase64Content = FileUtils2.readFile(filePath);
            fileContent = Base64Helper.base64Decode(fileBase64Content);
            if (!TextUtils.isEmpty(fileContent)) {
                JSONObject response = new JSONObject(fileContent);
                JSONArray rankArray = response.getJSONArray("data");
                for (int i = 0; i < rankArray.length(); i++) {
                    JSONObject jsonRanking = rankArray.getJSONObject(i); // 报告中的每个模块
                    CloudData cloudData = new CloudData();
                    cloudData.setSerialNo(jsonRanking.getString("serial_no"));
                    cloudData.setType(jsonRanking.getString("type"));
                    cloudData.setContent(jsonRanking.getJSONObject("content").toString());
                    cloudData.setDiagnoseNo(jsonRanking.getString("diagnose_no"));
                    cloudData.setBagNo(jsonRanking.getString("bag_no"));
                    cloudData.setFilePath(filePath);
                    if ("1".equals(cloudData.getType())) { // 检查diagbaseinfo中有没有位置信息没有则更新
                        try {
                            // A type 1 entry with no user_lon key throws here and is kept
                            // unchanged. An empty value is filled from the current location and
                            // marked as a cached report.
                            JSONObject object = new JSONObject(cloudData.getContent());
                            String user_lon = object.getString("user_lon");
                            if (CommonUtils.isNullOrEmpty(user_lon)) {
                                String[] locdata = LocationProvider.getInstance(context).getLocation();
                                object.put("user_lat", locdata[0]);
                                object.put("user_lon", locdata[1]);
                                object.put("gpstype", locdata[2]);
                                object.put("technician_lat", locdata[0]);
                                object.put("technician_lon", locdata[1]);
                                object.put("net_type", "" + PreferenceStore.getInstance(context).getString("netInfo_type"));
                                object.put("is_cache_report", "1");
                                cloudData.setContent(object.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    datas.add(cloudData);
                }
                if (!datas.isEmpty()) {
                    datas.get(0).setReportStart(true); // 标记整份报告的常规数据开始
                }
            }
        } catch (Exception e) {
            // Any read or parse error deletes the file, and the items parsed before the error are
            // still returned.
            Logger.info("XEE", " report file read err:" + e.toString());
            FileUtils2.deleteFile(filePath);
            e.printStackTrace();
        }

        return datas;
    }

    /**
     * 上传指定文件中的报告
     *
     * @param context 上下文环境
     * @param path    报告文件全路径
     */
    public void uploadLocalReport(final Context context, final String path, final DataCallback callback) {
        Logger.debug("msp", "上传本地报告：" + path);
        // A missing file clears the marker and returns without calling the callback.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            uploadingPath = null;
            return;
        }
        if (path.equals(uploadingPath)) {
            /**
             * 当前报告正在上传，忽略后面的请求
             */
            Logger.debug("msp", "当前报告正在上传" + uploadingPath);
            callback.onCode(-100);
            return;
        }
        // No network is only logged, and the upload is still attempted.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Logger.debug("msp", "本地报告上传，没有网络");
        }
        uploadingPath = path;
        List<CloudData> mListCloudData = readCloudReports(context, path);
        if (mListCloudData != null && !mListCloudData.isEmpty()) {
            PromotionApi mPromotionApi = new PromotionApi(context);
            mPromotionApi.upload(mListCloudData, new DataCallback() {

                @Override
                public void onCode(int arg0) {
                    setUploadingPath("");
                    callback.onCode(arg0);
                }

                @Override
                public void onBundle(Bundle data) {
                    setUploadingPath("");
                    callback.onBundle(data);
                }
            });
        } else {
            // -10 means the file held no usable report data.
            callback.onCode(-10);
            uploadingPath = "";
            Log.e("XEE", "mListCloudData == null");
        }
    }

    public static String setUploadingPath(String path) {
        uploadingPath = path;
        return path;
    }

    /**
     * 上传多份本地报告
     */
    public void uploadLocalReports(final Context context, final List<File> files, final DataCallback callback) {
        Logger.debug("msp", "开始本地多条报告上传任务：");
        // The list is modified in place, so it must be mutable. An empty list finishes at once
        // with an empty bundle.
        if (files == null || files.isEmpty()) {
            callback.onBundle(new Bundle());
            return;
        }
        Logger.debug("msp", "开始本地多条报告上传任务：" + files.size());
        File file = files.get(0);
        DataCallback listener = new DataCallback() {

            @Override
            public void onCode(int arg0) {
                // Any single-file code, including -100 and -10, ends the whole chain with
                // onCode(0) and leaves the remaining files in the list.
                callback.onCode(0);
            }

            @Override
            public void onBundle(Bundle data) {
                // A successful bundle drops the sent file and starts the next one, until the list
                // is empty.
                if (!files.isEmpty()) {
                    files.remove(0);
                    if (files.isEmpty()) {
                        callback.onBundle(new Bundle());
                        return;
                    }
                    uploadLocalReports(context, files, callback);
                }
            }
        };
        // Missing files are skipped without an upload.
        if (!file.exists()) {
            files.remove(0);
            if (files.isEmpty()) {
                callback.onBundle(new Bundle());
                return;
            }
            uploadLocalReports(context, files, callback);
            return;
        }
        uploadLocalReport(context, file.getPath(), listener);
    }

    /**
     * 安排上传报告任务
     *
     * @param context 上下文环境
     * @param path    报告文件全路径
     */
    public void scheduleUpload(final Context context, final String path) {
        Logger.debug("msp", "开始本地报告上传任务：" + path);
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            // Each call resets the countdown and creates a new timer.
            retryCountdown = 11;
            retryTimer = new Timer();
            final DataCallback callback = new DataCallback() {
                @Override
                public void onCode(int code) {
                    switch (code) {

                        // Only -10 stops retrying early, and other codes leave the timer running.
                        case -10: {
                            if (null != retryTimer) {
                                retryTimer.cancel();
                                retryTimer = null;
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }

                @Override
                public void onBundle(Bundle data) {
                    // A successful upload deletes the cached file and stops the timer.
                    FileUtils2.deleteFile(path); // 上传完成
                    if (null != retryTimer) {
                        retryTimer.cancel();
                        retryTimer = null;
                    }
                }
            };
            retryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    retryCountdown--;
                    if (retryCountdown >= 0) {
                        uploadLocalReport(context, path, callback);
                    } else {
                        if (null != retryTimer) {
                            retryTimer.cancel();
                            retryTimer = null;
                        }
                    }
                }
                // 延时1分钟后，每3分钟尝试一次，11次
            }, 1000 * 60, 1000 * 60 * 3);
            Logger.debug("msp", "本地报告上传任务已经启动：" + path);
        }
    }
}
