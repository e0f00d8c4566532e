/*
 * Builds report objects and keeps them in three static fields that act as shared state between
 * calls. initFlashReports creates two empty upgrade reports, one for online flashing and one for
 * offline flashing. buildDiagReport parses a JSON vehicle description into a new diagnosis report
 * and attaches the current online upgrade report to it. Titles and labels come from string
 * resources, and the ERP code comes from stored preferences. The diagnosis report links to
 * flashReport as it is at call time, so initFlashReports must run first or the link is null.
 */
package app.diag.dms.model;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;

import app.core.util.PreferenceStore;
import app.util5.AppUtils;
import app.util5.PathUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {
    /**
     * Diagnosis report, replaced by a new object on every buildDiagReport call.
     */
    public static FlashReport diagReport;
    /**
     * Online upgrade report created by initFlashReports; it is null before that call.
     */
    public static UpgradeReport flashReport;
    /**
     * Offline counterpart of flashReport, built the same way but with its own title and test item
     * text.
     */
    public static UpgradeReport offlineFlashReport;

    /**
     * Expects vehicleInfo to be a JSON object with the string keys vehicle, startDiagTime,
     * serialNo, vehicleSoftVersion, vin, mileage, vehileSoftInfo, qrCodePath, diagDetailsPath and
     * messageLogPath, plus an optional systemInfo array. If a key is missing or the input is
     * malformed, a JSONException is thrown and only printed. The fields after that point stay
     * unset, but the title, ERP code, report number and file path are still filled from whatever
     * was read.
     */
    public static void buildDiagReport(Context context, String vehicleInfo) {
        diagReport = new FlashReport();
        String serialNo = "";
        String vin = "";
        String accessToken = "";

        try {
            JSONObject diagInfo = new JSONObject(vehicleInfo);
            serialNo = diagInfo.getString("vehicle");
            diagReport.setVehicle(serialNo);
            diagReport.setReportStartDiagTime(diagInfo.getString("startDiagTime"));
            // The finish time is the current clock formatted as yyyy-MM-dd HH:mm:ss. The
            // accessToken variable holds this text and is reused below for the report number and
            // the file timestamp; it stays empty if parsing failed before this point.
            long tokenCacheErpCode = System.currentTimeMillis();
            accessToken = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(tokenCacheErpCode));
            diagReport.setReportFinishDiagTime(accessToken);
            diagReport.setReportDeviceSerialNo(diagInfo.getString("serialNo"));
            diagReport.setReportVehicleSoftVersion(diagInfo.getString("vehicleSoftVersion"));
            vin = diagInfo.getString("vin");
            diagReport.setReportVin(vin);
            diagReport.setMileage(diagInfo.getString("mileage"));
            diagReport.setVehicleSoftInfo(diagInfo.getString("vehileSoftInfo"));
            diagReport.setQrCodePath(diagInfo.getString("qrCodePath"));
            diagReport.setDiagDetailsPath(diagInfo.getString("diagDetailsPath"));
            diagReport.setMessageLogPath(diagInfo.getString("messageLogPath"));
            List systemInfoArray;
            int iter;
            // systemInfo is optional, and without it no system list is set. An empty systemInfo
            // array still sets an empty list.
            if(diagInfo.has("systemInfo")) {
                JSONArray systemInfoArray1 = diagInfo.getJSONArray("systemInfo");
                systemInfoArray = new ArrayList();
                if(systemInfoArray1.length() > 0) {
                    for(iter = 0; iter < systemInfoArray1.length(); ++iter) {
                        JSONObject systemObj = systemInfoArray1.getJSONObject(iter);
                        SystemFaultInfo faultArr = new SystemFaultInfo();
                        faultArr.setSystemName(systemObj.getString("systemName"));
                        // A system with no faultCode array, or with an empty one, is still added,
                        // but its fault code list is left unset.
                        if(systemObj.has("faultCode")) {
                            JSONArray faultArr1 = systemObj.getJSONArray("faultCode");
                            if(faultArr1.length() > 0) {
                                ArrayList codeList = new ArrayList();

                                // Each array entry is an object whose faultCode string becomes one
                                // FaultCodeInfo, kept in array order.
                                for(int j = 0; j < faultArr1.length(); ++j) {
                                    FaultCodeInfo codeInfo = new FaultCodeInfo();
                                    JSONObject codeObj = faultArr1.getJSONObject(j);
                                    String code = codeObj.getString("faultCode");
                                    codeInfo.setFaultCode(code);
                                    codeList.add(codeInfo);
                                }

                                faultArr.setFaultCodeList(codeList);
                            }
                        }

                        systemInfoArray.add(faultArr);
                    }
                }

                diagReport.setSystemInfoList(systemInfoArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        diagReport.setReportTitle(context.getResources().getString(R.string.chery_diag_report_title));
        // Falls back to an empty string when nothing is stored under
        // ERP_SERVICE_STATION_CODE_LOGIN.
        String erpCode = PreferenceStore.getInstance(context).getString("ERP_SERVICE_STATION_CODE_LOGIN", "");
        diagReport.setReportErp(erpCode);
        // The report number uses vin and serialNo before the placeholder and slash handling below.
        // An empty vin therefore leaves two underscores side by side, as in label__vehicle_time.
        diagReport.setReportNumber(context.getResources().getString(R.string.chery_diag_report_diag) + "_" + vin + "_" + serialNo + "_" + accessToken);
        // Strips the separators from the finish time, so yyyy-MM-dd HH:mm:ss becomes
        // yyyyMMddHHmmss; a full-width colon is removed as well.
        String timeStamp = accessToken.replace("-", "").replace(":", "").replace(" ", "").replace("：", "");
        if(TextUtils.isEmpty(vin)) {
            vin = " ";
        }

        if(TextUtils.isEmpty(serialNo)) {
            serialNo = " ";
        } else {
            // Slashes are dropped from the vehicle name so that it cannot add directory levels to
            // the PDF path.
            serialNo = serialNo.replaceAll("/", "");
        }

        // 空字段以空格占位，拼接后连同前面的下划线一起去掉
        String reportFilePath = (PathUtils.getRootPath() + "/" + context.getResources().getString(R.string.chery_diag_report_diag) + "_" + vin + "_" + serialNo + "_" + diagReport.getReportDeviceSerialNo() + "_" + timeStamp + ".pdf").replaceAll("_ ", "").replaceAll(" ", "");
        // Example: with label R, an empty vin, vehicle A/B, device serial D and timestamp T, the
        // joined name R_ _AB_D_T.pdf becomes R_AB_D_T.pdf. The last replaceAll also removes any
        // other spaces, including those in the root path or the label.
        diagReport.setReportFilePath(reportFilePath);
        diagReport.setReportDeviceVersion(AppUtils.getDeviceVersion(context));
        // Passes whatever flashReport currently refers to, which is null if initFlashReports has
        // not run.
        diagReport.setDalveRixReportsInfo(flashReport);
    }

    /**
     * Replaces both upgrade reports with new objects, dropping the earlier ones. The model
     * argument selects the vehicle software version and the brand code, and both reports read the
     * device serial from the serialNo preference.
     */
    public static void initFlashReports(Context context, String model) {
        flashReport = new UpgradeReport();
        HashMap config = new HashMap();
        // setReportFlashProcess is called first with a HashMap and later with a LinkedHashMap. The
        // LinkedHashMap, which keeps insertion order, is the last value passed.
        flashReport.setReportFlashProcess(config);
        flashReport.setReportDeviceSerialNo(PreferenceStore.getInstance(context).getString("serialNo"));
        flashReport.setReportTitle(context.getResources().getString(R.string.chery_flash_report_title));
        flashReport.setReportDeviceVersion(AppUtils.getDeviceVersion(context));
        flashReport.setReportVehicleSoftVersion(AppUtils.getVehicleSoftVersion(context, model));
        flashReport.setReportTestItem(context.getResources().getString(R.string.chery_flash_test_function));
        LinkedHashMap map = new LinkedHashMap();
        flashReport.setReportFlashProcess(map);
        flashReport.setBrand(UpdateUtils.brandToCode(model));
        // The offline report repeats the same steps and differs only in its title and test item
        // resources.
        offlineFlashReport = new UpgradeReport();
        HashMap config2 = new HashMap();
        offlineFlashReport.setReportFlashProcess(config2);
        offlineFlashReport.setReportDeviceSerialNo(PreferenceStore.getInstance(context).getString("serialNo"));
        offlineFlashReport.setReportTitle(context.getResources().getString(R.string.chery_flash_offline_report_title));
        offlineFlashReport.setReportDeviceVersion(AppUtils.getDeviceVersion(context));
        offlineFlashReport.setReportVehicleSoftVersion(AppUtils.getVehicleSoftVersion(context, model));
        offlineFlashReport.setReportTestItem(context.getResources().getString(R.string.chery_flash_offline_test_function));
        LinkedHashMap map1 = new LinkedHashMap();
        offlineFlashReport.setReportFlashProcess(map1);
        offlineFlashReport.setBrand(UpdateUtils.brandToCode(model));
    }
}
