package app.diag.dms.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.base.diag.data.model.FlashReportHelper;
import app.core.util.PreferenceStore;
import app.util5.AppUtils;
import app.util5.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DMS业务辅助类，提供JSON组装解析与ECU文件管理的方法。
 */
public class UpdateUtils {
    public static final String TAG = "HZS_" + UpdateUtils.class.getSimpleName();
    /**
     * 品牌特殊车型标志，默认为 false。
     */

    public static boolean isBrandSpecial = false;

    /**
     * 主品牌专用标志，默认为 false。
     */
    public static boolean isMainBrandSpecial = false;
    /**
     * Returns the sign of date1 versus date2 (negative, zero or positive). Unparsable input also
     * yields 0, so "equal" and "bad format" look the same to callers. The pattern uses HH (0-23
     * hour).
     */
    public static int compareDates(String date1Str, String date2Str) {
        // 1. 定义一个日期格式，需要和输入的字符串格式一致
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        Date date2 = null;
        try {
            // 2. 将字符串解析为 Date 对象
            date1 = sdf.parse(date1Str);
            date2 = sdf.parse(date2Str);
            // 3. 比较两个日期
            return date1.compareTo(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Serializes the device and license fields into the authenticate request body. Returns "" if
     * any put fails; a null detail list becomes an empty "Detail" array rather than being omitted.
     */
    public static String buildAuthenticateParams(VehicleInfo2 vehicleInfo) {

        JSONObject params = new JSONObject();
        try {
            params.put("AppSoftWareVer", vehicleInfo.getAppSoftWareVer());
            params.put("SerialCode", vehicleInfo.getSerialCode());
            params.put("HardWarePurDate", vehicleInfo.getHardWarePurDate());
            params.put("LowerComputerVer", vehicleInfo.getLowerComputerVer());
            Log.d(TAG, "getAuthenticateParams..LowerComputerVersion=" + vehicleInfo.getLowerComputerVer());
            params.put("RegistrationDate", vehicleInfo.getRegistrationDate());
            params.put("DealerCode", vehicleInfo.getDealerCode());
            List<SoftwareLicense> detail = vehicleInfo.getDetail();

            JSONArray detailArray = new JSONArray();
            // Always emit "Detail", even empty, so the receiver sees a stable shape.
            if (detail != null) {
                for (SoftwareLicense detailItem : detail) {
                    JSONObject item = new JSONObject();
                    item.put("Brand", detailItem.getBrand());
                    item.put("CatTpyeSoftWareVer", detailItem.getCatTpyeSoftWareVer());
                    item.put("PaymentDate", detailItem.getPaymentDate());
                    item.put("SoftWareEndDate", detailItem.getSoftWareEndDate());
                    item.put("SoftWareUpdateDate", detailItem.getSoftWareUpdateDate());
                    detailArray.put(item);
                }
            }
            params.put("Detail", detailArray);

            return params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Scans a JSON array for objects whose key equals searchValue and returns their targetKey. The
     * last match wins because the loop does not break. Returns null on empty input or a parse
     * error.
     */
    public static String findJsonValue(String jsonString, String key, String searchValue, String targetKey) {
        String result = null;

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if (jsonObject != null) {
                        // getString throws if key is missing, which aborts the whole scan and
                        // keeps any result found so far.
                        String currentValue = jsonObject.getString(key);

                        // searchValue must be non-null, or this throws NullPointerException.
                        if (searchValue.equals(currentValue)) {
                            result = jsonObject.getString(targetKey);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Builds the update-result report. With no prior report, every task is listed with the current
     * time. Otherwise new entries are appended to the parsed prior array and reuse its first
     * UpdateTime. State 13 maps to result "3" and any other state to "4".
     */
    public static String buildUpdateReport(String soltware, List<UpgradeTask> updateList) {
        JSONArray jsonArray = new JSONArray();
        // First report: no filtering by state, unlike the append branch below.
        if (TextUtils.isEmpty(soltware)) {
            long currentTime = System.currentTimeMillis();
            Date date = new Date(currentTime);
            // HH (0-23) here, matching the pattern in compareDates.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTimeStr = sdf.format(date);
            for (int i = 0; i < updateList.size(); ++i) {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Vin", FlashReportHelper.flashReport.getReportVin());
                    jsonObject.put("SerialCode", FlashReportHelper.flashReport.getReportDeviceSerialNo());
                    jsonObject.put("EcuCode", updateList.get(i).getEcu());

                    // A "/" placeholder for a version is sent as an empty string; any other value
                    // passes through unchanged.
                    if ("/".equals(updateList.get(i).getUpdateAppVer())) {
                        jsonObject.put("TargetAppVer", "");
                    } else {

                        jsonObject.put("TargetAppVer", updateList.get(i).getUpdateAppVer());
                    }
                    if ("/".equals(updateList.get(i).getCurrentAppVer())) {
                        jsonObject.put("AppSoftWareVer", "");
                    } else {

                        jsonObject.put("AppSoftWareVer", updateList.get(i).getCurrentAppVer());
                    }
                    if ("/".equals(updateList.get(i).getUpdateCalVer())) {
                        jsonObject.put("TargetCalVer", "");
                    } else {

                        jsonObject.put("TargetCalVer", updateList.get(i).getUpdateCalVer());
                    }
                    if ("/".equals(updateList.get(i).getCurrentCalVer())) {
                        jsonObject.put("CalSoftWareVer", "");
                    } else {

                        jsonObject.put("CalSoftWareVer", updateList.get(i).getCurrentCalVer());
                    }
                    jsonObject.put("PartNumber", updateList.get(i).getPartNumber());
                    jsonObject.put("TaskCode", updateList.get(i).getTaskCode());
                    jsonObject.put("TargetCode", "");
                    jsonObject.put("UpdateTime", currentTimeStr);
                    jsonObject.put("SupplierCode", "");
                    jsonObject.put("CarType", "");
                    jsonObject.put("HardWareVer", "");
                    jsonObject.put("MaterialCode", "");
                    jsonObject.put("Asm", "");
                    jsonObject.put("Brand", FlashReportHelper.flashReport.getBrand());
                    String result = updateList.get(i).getState() == 13 ? "3" : "4";
                    jsonObject.put("UpdateResult", result);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonArray.toString();
        }

        try {
            // The prior report is the base array, so earlier entries are kept and the new ones are
            // appended after them.
            jsonArray = new JSONArray(soltware);
            for (int i = 0; i < updateList.size(); ++i) {
                JSONObject jsonObject = new JSONObject();
                try {
                    //过滤无需上报的ECU
                    if (updateList.get(i).getState() == 12 || updateList.get(i).getState() == 14) {
                        continue;
                    }
                    jsonObject.put("Vin", FlashReportHelper.flashReport.getReportVin());
                    jsonObject.put("SerialCode", FlashReportHelper.flashReport.getReportDeviceSerialNo());
                    jsonObject.put("EcuCode", updateList.get(i).getEcu());
                    if ("/".equals(updateList.get(i).getUpdateAppVer())) {
                        jsonObject.put("TargetAppVer", "");
                    } else {

                        jsonObject.put("TargetAppVer", updateList.get(i).getUpdateAppVer());
                    }
                    if ("/".equals(updateList.get(i).getCurrentAppVer())) {
                        jsonObject.put("AppSoftWareVer", "");
                    } else {

                        jsonObject.put("AppSoftWareVer", updateList.get(i).getCurrentAppVer());
                    }
                    if ("/".equals(updateList.get(i).getUpdateCalVer())) {
                        jsonObject.put("TargetCalVer", "");
                    } else {

                        jsonObject.put("TargetCalVer", updateList.get(i).getUpdateCalVer());
                    }
                    if ("/".equals(updateList.get(i).getCurrentCalVer())) {
                        jsonObject.put("CalSoftWareVer", "");
                    } else {

                        jsonObject.put("CalSoftWareVer", updateList.get(i).getCurrentCalVer());
                    }
                    jsonObject.put("PartNumber", updateList.get(i).getPartNumber());
                    jsonObject.put("TaskCode", updateList.get(i).getTaskCode());
                    jsonObject.put("TargetCode", "");
                    jsonObject.put("SupplierCode", "");
                    jsonObject.put("CarType", "");
                    jsonObject.put("HardWareVer", "");
                    jsonObject.put("MaterialCode", "");
                    jsonObject.put("Asm", "");
                    jsonObject.put("Brand", FlashReportHelper.flashReport.getBrand());
                    // Every appended entry takes the first UpdateTime in the prior report, or null
                    // if none has that key.
                    jsonObject.put("UpdateTime", findFirstValue(soltware, "UpdateTime"));
                    String result = updateList.get(i).getState() == 13 ? "3" : "4";
                    jsonObject.put("UpdateResult", result);
                    jsonArray.put(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // An unparsable prior report drops the whole result to "".
            return "";
        }
    }


    /**
     * 把传入的参数拼装成Json格式数据
     */
    public static String buildJson(Object... params) {
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < params.length / 2; i++) {
            try {
                jsonObject.put((String) params[i * 2], params[i * 2 + 1]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * Converts license info into report entries. Skips the demo and auto-search packages and any
     * package with no brand code. Null or empty input gives an empty list.
     */
    public static List<SoftwareLicense> buildDetailList(List<SoftLicenseInfo> softLicenseInfoList, Context context) {
        List<SoftwareLicense> softwareLicenseList = new ArrayList<>();
        if (null != softLicenseInfoList && softLicenseInfoList.size() > 0) {

            for (SoftLicenseInfo softLicenseInfo : softLicenseInfoList) {
                //过滤掉：DEMO、EOBD2、HD_DEMO、AUTOSEARCH
                if ("DEMO".equals(softLicenseInfo.getSoftPackageID()) ||
                        "EOBD2".equals(softLicenseInfo.getSoftPackageID()) ||
                        "HD_DEMO".equals(softLicenseInfo.getSoftPackageID()) || "AUTOSEARCH".equals(softLicenseInfo.getSoftPackageID())) {
                    continue;

                }
                // Only brands known to brandToCode are reported.
                if (TextUtils.isEmpty(brandToCode(softLicenseInfo.getSoftPackageID()))) {
                    continue;

                }
                SoftwareLicense packageInfo = new SoftwareLicense();
                packageInfo.setBrand(brandToCode(softLicenseInfo.getSoftPackageID()));
                packageInfo.setCatTpyeSoftWareVer(AppUtils.getSoftPackageVersion(context, softLicenseInfo.getSoftPackageID()));
                packageInfo.setPaymentDate(softLicenseInfo.getServerCurrentTime());
                packageInfo.setSoftWareEndDate(softLicenseInfo.getFreeUseEndTime());
                packageInfo.setSoftWareUpdateDate(softLicenseInfo.getSoftUpdateTime());
                softwareLicenseList.add(packageInfo);
            }
        }

        return softwareLicenseList;
    }

    // 删除超过7天的ECU下载文件及其空目录
    public static void cleanEcuDownloadDir(Context context) {
        String ecuPath = PathUtils.getRootPath() + "/ecu_download";
        File file = new File(ecuPath);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null if the directory cannot be read, which would throw here.
            for (int i = 0; i < files.length; ++i) {
                if (files[i].isDirectory()) {
                    File f = files[i];
                    File[] files_item = f.listFiles();
                    for (int j = 0; j < files_item.length; ++j) {
                        long fileTime = getEcuFileTime(context, files_item[j].getName());

                        // 7 days in ms = 1000*60*60*24*7 = 604800000.
                        if (System.currentTimeMillis() - (fileTime) > 1000L * 60 * 60 * 24 * 7) {
                            clearEcuFileRecord(context, files_item[j].getName());
                            DiagLogManager.getInstance(context).writeLog(TAG, "deletEcuFile=" + files_item[j].getName(), false);
                            files_item[j].delete();
                            // The parent folder is removed once its last file goes.
                            if (files[i].listFiles() == null || files[i].listFiles().length == 0) {
                                files[i].delete();
                            }
                        }
                    }
                }
            }
        }
    }

    public static void clearEcuFileRecord(Context context, String fileName) {
        PreferenceStore.getInstance(context).remove(fileName);
    }

    /**
     * Copies the whole file through NIO channels. Returns false on any failure. The caught
     * exception is dropped silently.
     */
    public static boolean copyFile(File sourceFile, File targetFile) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(sourceFile).getChannel();
            outChannel = new FileOutputStream(targetFile).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
            return true;
        } catch (Exception e) {
        } finally {
            try {
                if (inChannel != null)
                    inChannel.close();
                if (outChannel != null)
                    outChannel.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Empties dir but keeps dir itself. Returns true only if at least one subdirectory was found;
     * files alone leave it false.
     */
    public static boolean clearDirectory(String dir) {
        boolean flag = false;
        File file = new File(dir);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        int length = tempList.length;
        for (int i = 0; i < length; i++) {
            if (dir.endsWith(File.separator)) {
                temp = new File(dir + tempList[i]);
            } else {
                temp = new File(dir + File.separator + tempList[i]);
            }

            File renameFile = null;

            // Each file is renamed to a unique timestamp+index name before deletion, so the
            // original name is freed at once. The index keeps names unique within the same
            // millisecond.
            renameFile = new File(temp.getParent() + File.separator + System.currentTimeMillis() + i);
            if (temp.isFile()) {
                temp.renameTo(renameFile);
                renameFile.delete();
            }
            if (temp.isDirectory()) {
                // Subfolders are emptied first, then removed through deleteRecursively.
                clearDirectory(dir + "/" + tempList[i]);
                deleteRecursively(dir + "/" + tempList[i]);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Path inside the per-device folder for the stored serial number. Creates the directory as a
     * side effect; the file itself is not created.
     */
    public static String getEcuFilePathForSerial(Context context, String name) {
        String serialNo = PreferenceStore.getInstance(context).getString("serialNo");
        String fileDir = PathUtils.getDevicePath(context,serialNo) + "/ecu_download";
        {
            File file = new File(fileDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        return fileDir + "/" + name;
    }

    /**
     * Appends detailFile2's objects to detailFile1's array. An empty second string or any parse
     * error returns detailFile1 unchanged. An empty or invalid first string with a valid second
     * also falls back to detailFile1.
     */
    public static String mergeJsonArrays(String detailFile1, String detailFile2) {
        String mergedArrayString = null;

        try {
            if (TextUtils.isEmpty(detailFile2)) {
                return detailFile1;
            }
            JSONArray jsonArray = new JSONArray(detailFile1);
            JSONArray jsonArray1 = new JSONArray(detailFile2);
            if (jsonArray1.length() > 0) {
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(i);
                    jsonArray.put(jsonObject);
                }
            }
            mergedArrayString = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return detailFile1;
        }


        return mergedArrayString;
    }

    /**
     * Empties the folder, then renames it to a timestamp name and deletes the renamed one. If the
     * rename fails, the delete targets a path that does not exist.
     */
    public static void deleteRecursively(String sPath) {
        try {
            clearDirectory(sPath);
            String path = sPath.toString();
            File file = new File(path);
            File renameFile = new File(file.getParent() + File.separator + System.currentTimeMillis());
            file.renameTo(renameFile);
            renameFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isSpecialVehicle(Context context) {
        return AppUtils.isFirstSpecialVehicle(context) || AppUtils.isSecondSpecialVehicle(context)
                || AppUtils.isThirdSpecialVehicle(context) || AppUtils.isFourthSpecialVehicle(context);
    }

    /**
     * Returns 0 both for a real 0 and for a missing key or bad JSON.
     */
    public static int getJsonInt(String response, String key) {
        int value = 0;
        try {
            JSONObject jsonObject = new JSONObject(response);
            value = jsonObject.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same as getEcuFilePathForSerial but under the shared root folder that cleanEcuDownloadDir
     * prunes.
     */
    public static String getEcuFilePath(Context context, String fileName) {
        String fileDir = PathUtils.getRootPath() + "/ecu_download";
        {
            File file = new File(fileDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return fileDir + "/" + fileName;
    }

    /**
     * Maps a package ID to its report brand code, matched case-sensitively. An unknown or empty ID
     * gives "".
     */
    public static String brandToCode(String brand) {
        String brandCode = "";
        if (TextUtils.isEmpty(brand)) {
            return brandCode;
        }
        if (brand.equals("QIRUI")) {
            brandCode = "1";
        } else if (brand.equals("EXEED")) {
            brandCode = "2";
        } else if (brand.equals("JETOUR")) {
            brandCode = "3";
        } else if (brand.equals("COWINZY")) {
            brandCode = "4";
        } else if (brand.equals("QIRUIXNYZY")) {
            brandCode = "5";
        } else if (brand.equals("KARRY")) {
            brandCode = "6";
        }
        return brandCode;
    }

    /**
     * Restricted builds running in restricted mode never use the special flow; otherwise it
     * depends on serverType 1.
     */
    public static boolean shouldUseSpecialFlow(Context context) {
        if (AppUtils.isRestrictedBuild() && AppUtils.isRestrictedMode(context)) {
            return false;
        } else {
            return DmsConfig.serverType == 1;
        }
    }

    /**
     * Flattens Detail[].FileInfo[] into one list, copying the parent Ecu onto each entry. On any
     * missing field it stops there and keeps the entries already added to the list, but
     * setFileInfo is skipped, so the response carries no list.
     */
    public static FileInfoResponse parseFileInfo(String jsonArrayStr) {
        List<FileEntry> fileInfoList = new ArrayList<>();
        FileInfoResponse fileInfoResponse = new FileInfoResponse();
        try {
            JSONArray jsonArray = getJsonArray(jsonArrayStr, "Detail");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String ecu = jsonArray.getJSONObject(i).getString("Ecu");
                    JSONArray array = jsonArray.getJSONObject(i).getJSONArray("FileInfo");
                    if (array != null) {
                        for (int d = 0; d < array.length(); d++) {
                            FileEntry fileEntry = new FileEntry();
                            fileEntry.setEcu(ecu);
                            fileEntry.setFileName(array.getJSONObject(d).getString("FileName"));
                            fileEntry.setFilePath(array.getJSONObject(d).getString("FilePath"));
                            fileEntry.setFileType(array.getJSONObject(d).getString("FileType"));
                            fileInfoList.add(fileEntry);
                        }
                    }
                }
                fileInfoResponse.setFileInfo(fileInfoList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileInfoResponse;
    }

    /**
     * 获取JsonArray
     */
    public static JSONArray getJsonArray(String str, String key) {
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            jsonArray = jsonObject.getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    /**
     * Updates the two static brand flags as a side effect and returns isBrandSpecial. Extended
     * mode widens the set of brands that count. Matching is case-insensitive, unlike brandToCode.
     */
    public static boolean updateBrandFlags(Context context, String productName) {
        if (AppUtils.isExtendedBrandMode(context)) {
            isBrandSpecial = "QIRUI".equalsIgnoreCase(productName) ||
                    "EXEED".equalsIgnoreCase(productName) || "JETOUR".equalsIgnoreCase(productName) ||
                    "QIRUIXNYZY".equalsIgnoreCase(productName);
        } else {
            isBrandSpecial = "QIRUI".equalsIgnoreCase(productName) ||
                    "EXEED".equalsIgnoreCase(productName);
        }
        isMainBrandSpecial = "QIRUI".equalsIgnoreCase(productName) &&
                AppUtils.isExtendedBrandMode(context);
        return isBrandSpecial;
    }

    public static long getEcuFileTime(Context context, String fileName) {

        return PreferenceStore.getInstance(context).getLong(fileName, 0L);
    }

    /**
     * Any missing field throws and the detail list is never set, so the result has no partial
     * data.
     */
    public static VinDetailInfo parseEcuDetail(String json) {
        VinDetailInfo vinDetailInfo = new VinDetailInfo();
        try {
            JSONArray jsonArray = getJsonArray(json, "Detail");
            List<VehicleDetail> vehicleDetailList = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    VehicleDetail vehicleDetail = new VehicleDetail();
                    vehicleDetail.setEcu(jsonArray.getJSONObject(i).getString("Ecu"));
                    vehicleDetail.setAsm(jsonArray.getJSONObject(i).getString("Asm"));
                    vehicleDetail.setCalPn(jsonArray.getJSONObject(i).getString("CalPn"));
                    vehicleDetail.setCalVer(jsonArray.getJSONObject(i).getString("CalVer"));
                    vehicleDetail.setHardWare1(jsonArray.getJSONObject(i).getString("HardWare1"));
                    vehicleDetail.setPartNumber(jsonArray.getJSONObject(i).getString("PartNumber"));
                    vehicleDetail.setSoftWare1(jsonArray.getJSONObject(i).getString("SoftWare1"));
                    vehicleDetail.setSupplierCode(jsonArray.getJSONObject(i).getString("SupplierCode"));
                    vehicleDetail.setSwPn(jsonArray.getJSONObject(i).getString("SwPn"));
                    vehicleDetailList.add(vehicleDetail);
                }
                vinDetailInfo.setDetail(vehicleDetailList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return vinDetailInfo;
    }

    public static JSONObject getJsonObject(String str, String key) {
        JSONObject jsonObject = null;
        try {
            JSONObject jsonOb = new JSONObject(str);
            jsonObject = jsonOb.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Keys here are lower camel case, unlike the other parsers. A failing field leaves that item
     * partly filled, but it is still added.
     */
    public static ConfigureTaskList parseConfigureTaskInfo(String json) {
        ConfigureTaskList configureTaskList = new ConfigureTaskList();

        List<SoftwareConfigItem> configureTask = new ArrayList<>();
        JSONArray jsonArray = getJsonArray(json, "detail");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                SoftwareConfigItem configureTaskInfo = new SoftwareConfigItem();


                try {
                    configureTaskInfo.setEcu(jsonArray.getJSONObject(i).getString("ecu"));
                    configureTaskInfo.setCode(jsonArray.getJSONObject(i).getString("code"));
                    configureTaskInfo.setPartNumber(jsonArray.getJSONObject(i).getString("partNumber"));
                    configureTaskInfo.setSoftWaveConfigCode(jsonArray.getJSONObject(i).getString("softWareConfigCode"));
                    configureTaskInfo.setOraginalSoftWaveConfigCode(jsonArray.getJSONObject(i).getString("oraginalSoftWareConfigCode"));
                    configureTaskInfo.setForceUpdate(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                configureTask.add(configureTaskInfo);
            }
            configureTaskList.setConfigureTaskInfoList(configureTask);
        }

        return configureTaskList;
    }

    /**
     * Returns targetKey from the first object that has it, or null.
     */
    public static String findFirstValue(String jsonString, String targetKey) {
        String result = null;

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if (jsonObject != null && jsonObject.has(targetKey)) {
                        result = jsonObject.getString(targetKey);

                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The timestamp is keyed by bare file name, so same-named files in different folders share one
     * record.
     */
    public static void setEcuFileTime(Context context, String fileName) {
        PreferenceStore.getInstance(context).putLong(fileName, System.currentTimeMillis());
    }

    public static String getJsonString(String resp, String key) {
        String valueStr = null;
        try {
            JSONObject jsonObject = new JSONObject(resp);
            valueStr = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valueStr;
    }

    public static JSONArray parseJsonArray(String resp) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(resp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    /**
     * Keeps only entries with a PartNumber; an empty Asm falls back to PartNumber. Returns ""
     * rather than "[]" when nothing qualifies.
     */
    public static String buildPartNumberJson(String json) {
        // 创建新的 JSONArray
        JSONArray jsonArray = new JSONArray();

        JSONArray jsonArray1 = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonArray1 = jsonObject.getJSONArray("Detail");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If Detail could not be read, the empty array makes this loop a no-op.
        for (int i = 0; i < jsonArray1.length(); ++i) {
            try {
                JSONObject jsonObject1 = new JSONObject();
                // 提取 PartNumber 和 Asm 的值
                String partNumber = jsonArray1.getJSONObject(i).getString("PartNumber");
                String asm = jsonArray1.getJSONObject(i).getString("Asm");
                String ecu = jsonArray1.getJSONObject(i).getString("Ecu");

                if (!TextUtils.isEmpty(partNumber)) {
                    if (TextUtils.isEmpty(asm)) {
                        asm = partNumber;

                    }
                    jsonObject1.put("PartNumber", partNumber);
                    jsonObject1.put("Asm", asm);
                    jsonObject1.put("Ecu", ecu);
                    jsonArray.put(jsonObject1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.length() > 0 ? jsonArray.toString() : "";
    }

    /**
     * Later duplicates of an EcuCode overwrite earlier remarks. Entries missing either field are
     * skipped.
     */
    public static Map<String, String> parseEcuRemarks(String json) {
        Map<String, String> EcuRemarksMap = new HashMap<>();

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if (jsonObject != null && jsonObject.has("EcuCode") && jsonObject.has("Remarks")) {
                        String ecuCode = jsonObject.getString("EcuCode");
                        String remarks = jsonObject.getString("Remarks");

                        EcuRemarksMap.put(ecuCode, remarks);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return EcuRemarksMap;
    }

    /** AI diagnosis of the special vehicles (help button as AI diagnosis); off unless switched on. */
    public static boolean aiDiagEnabled = false;

    /** A restricted build running in restricted mode (as shouldUseSpecialFlow reads it). */
    public static boolean isRestricted(Context context) {
        return AppUtils.isRestrictedBuild() && AppUtils.isRestrictedMode(context);
    }

    /** No first use recorded yet (outlineFirstUsageTime), so the update data is to be requested anew. */
    public static boolean needsReset(Context context) {
        return PreferenceStore.getInstance(context).getLong("outlineFirstUsageTime", 0L) == 0L;
    }

    /** The first value of key anywhere in the device's JSON, or "" when there is none. */
    public static String getValue(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        String value = getJsonString(json, key);
        if (value == null) {
            value = findFirstValue(json, key);
        }
        return value == null ? "" : value;
    }

    /** The top-level field key of json, or null. */
    public static String getField(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return getJsonString(json, key);
    }

    /**
     * Asks the DMS server for a newer secret key than the one kept (its version sent as keyVer),
     * over the certificate address in certificate mode, and keeps the key and version it sends.
     * An unset address or a refused request keeps the stored key.
     */
    public static void checkUpdate(Context context) throws app.download.exception.RequestException {
        PreferenceStore store = PreferenceStore.getInstance(context);
        String keyVer = store.getString("CHERY_SECRET_KEY_VER");
        String url = isCertificateMode(context) ? DmsConfig.secretKeyUpdateUrlSsl : DmsConfig.secretKeyUpdateUrl;
        String json = new CheryVdsService(context).postJson(url, buildJson("keyVer", keyVer));
        SecretKeyInfo info = TextUtils.isEmpty(json) ? null : new com.google.gson.Gson().fromJson(json, SecretKeyInfo.class);
        if (info != null && !TextUtils.isEmpty(info.getKeyValue()) && !TextUtils.isEmpty(info.getKeyVer())
                && !info.getKeyVer().equals(keyVer)) {
            store.putString("CHERY_SECRET_KEY", info.getKeyValue());
            store.putString("CHERY_SECRET_KEY_VER", info.getKeyVer());
        }
    }

    /** The flash runs over the certificate (ssl) addresses of the special flow. */
    public static boolean isCertificateMode(Context context) {
        return shouldUseSpecialFlow(context);
    }

    /** The configuration write's task list, as the configuration report shows it. */
    public static ConfigureTaskList parseConfigInfo(String json) {
        return parseConfigureTaskInfo(json);
    }

    /** The offline flash's controller list, as the offline report shows it. */
    public static VinDetailInfo parseEcuInfo(String json) {
        return parseEcuDetail(json);
    }
}
