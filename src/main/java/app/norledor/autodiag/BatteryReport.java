/*
 * Builds a battery test report as a JSON object from battery readings and the current car info,
 * writes it to a timestamped text file, opens a viewer page for that file, uploads it, and parses
 * its per-cell row arrays back into beans. buildReportJson keeps references to three title rows in
 * public fields. saveReportJson then overwrites their values from the car info, so it must follow
 * buildReportJson on the same instance to fill them. uploadReport posts the JSON. When offline, it
 * asks the user whether to retry, and a retry re-enters uploadReport and checks the network again.
 */
package app.norledor.autodiag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBatteryInfoBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBatterySpecialInfo;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionGroupBatterybean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionInfoDataBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.MeasureUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.activity.mine.BatteryReportShowFragment;
import com.renvenix.x431pro.module.base.BaseOkHttpPresenter;

import app.config.PermissionChecker;
import app.core.util.PreferenceStore;
import app.util.FileUtils2;
import app.net.FileTransferPresenter;
import app.report.bean.ParamStatistics;
import app.util5.CarInfo;
import app.ui.dialog2.LoadingDialogUtil;
import app.userinfo.account.AccountManager;
import app.util2.CommonUtils;
import app.util2.ProgressListener;
import app.util4.Logger;
import app.util5.AppUtils;
import app.util5.DialogHelper;
import app.util5.NetworkUtils;
import e.h.x.h.diagnose.DiagnoseFlow;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatteryReport {
    /**
     * Absolute directory under external storage. It ends with a separator so a bare file name can
     * be appended directly, as saveReportJson does.
     */
    public final String reportDir = Environment.getExternalStorageDirectory()
            + File.separator + "renvenix"
            + File.separator + "battery_record_data" + File.separator;

    /**
     * Writes the report JSON to a new file in reportDir and returns its full path. It returns null
     * when no car info is available and an empty string when the write fails, so callers must
     * check both. The battery type, rated capacity and rated voltage title rows are refreshed from
     * the car info first. These rows exist only after buildReportJson has run on this instance;
     * otherwise the null checks skip them.
     */
    public String saveReportJson(JSONObject reportJson) {
        CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
        if (carInfo == null) return null;
        File file = new File(reportDir);
        // Creates the directory tree on first use. The mkdirs result is not checked, so a failure
        // here shows up only as a failed write below.
        if (!file.exists()) file.mkdirs();
        try {
            // These are the same objects placed in the title array by buildReportJson, so putting
            // into them changes reportJson itself when reportJson was built by this instance.
            // Battery type was written there as an empty placeholder and is only filled here.
            if (batteryTypeItem != null) batteryTypeItem.put("value", carInfo.getBattery_type());
            if (ratedCapacityItem != null) ratedCapacityItem.put("value", carInfo.getRated_capacity());
            if (ratedVoltageItem != null) ratedVoltageItem.put("value", carInfo.getRated_voltage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("reportlog", "battery report json:" + reportJson.toString());
        // The name has the form <packageId>_battery_report_<yyyyMMdd_HHmmss>.txt, so reports of
        // the same package differ by their second-level timestamp.
        String filePath = carInfo.getPackageId() + "_battery_report_" + AppUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + ".txt";
        filePath = reportDir + filePath;
        // The path is returned only when FileUtils2 reports a successful write.
        if (FileUtils2.writeToFile(reportJson.toString(), filePath)) {
            Logger.debug("reportlog", " 测试报告json保存成功:" + filePath);
            return filePath;
        }
        Logger.error("reportlog", " 测试报告json保存失败:" + filePath);
        return "";
    }

    /**
     * Posts the report JSON as a UTF-8 JSON body and hands the listener to UploadCallback, which
     * handles the reply. When offline, a dialog offers retry or cancel. Cancel reports event code
     * -1 with an empty string to the listener, so the listener must not be null on that path.
     */
    public static void uploadReport(final Context context, final JSONObject reportJson, final ProgressListener listener) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The loading dialog is shown before the asynchronous post is started.
            LoadingDialogUtil.show(context);
            Logger.debug("reportlog", "uploadBatteryReportData：" + reportJson.toString());
            BaseOkHttpPresenter presenter = new FileTransferPresenter(context);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reportJson.toString());
            // The endpoint is looked up by the key uploadBatteryReportData, with the literal
            // address passed to getServerUrl as the fallback.
            String url = NetworkUtils.getServerUrl(context, "uploadBatteryReportData", "https://api.vendor.example/Home/Battery/uploadBatteryReportData");
            // UploadCallback keeps context, listener and reportJson, which RetryCallback reads to
            // repeat this same call.
            ProgressListener callback = new UploadCallback(context, listener, reportJson);
            presenter.postBody(url, body, callback);
        } else {
            DialogHelper dh = new DialogHelper(context);
            String msg = context.getString(R.string.common_network_unavailable) + " \n" + context.getString(R.string.lianchi_httm_upload_data_failed);
            dh.showAlert(msg, new DialogHelper.AlertCallback() {
                @Override
                public void onConfirm() {
                    // Retry calls uploadReport again with the same arguments. Network availability
                    // is checked afresh, and the dialog appears again if the device is still
                    // offline.
                    uploadReport(context, reportJson, listener);
                }

                @Override
                public void onCancel() {
                    listener.onEvent(-1, "");
                }
            });
        }
    }

    /**
     * Title rows for rated voltage, rated capacity and battery type, kept so saveReportJson can
     * update them after building. They are null until buildReportJson runs and are replaced by
     * each later build.
     */
    public JSONObject ratedVoltageItem;
    public JSONObject ratedCapacityItem;
    public JSONObject batteryTypeItem;

    /**
     * Returns a name/value/unit/type row for the first item in list whose funType equals type, or
     * null. The search stops at that first match: if its value is null, empty or only whitespace,
     * the result is null even when a later item of the same type has a value. Example: with items
     * of type 6 value "  " and type 3 value "12.6", type 6 yields null and type 3 yields a row
     * with value "12.6". A JSONException is logged and also yields null.
     */
    public final JSONObject findFunctionItem(Context context, int type, ArrayList<FunctionInfoDataBean> list) {
        try {
            for (FunctionInfoDataBean item : list) {
                if (item.getFunType() == type) {
                    if (CommonUtils.isEmpty(item.getValue()) || CommonUtils.isEmpty(item.getValue().trim()))
                        return null;
                    JSONObject temp = new JSONObject();
                    temp.put("name", item.getName());
                    temp.put("value", item.getValue());
                    temp.put("unit", item.getUnit());
                    temp.put("type", item.getFunType());
                    return temp;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成测试报告json
     */
    public JSONObject buildReportJson(Context context,
                                      String startTime,
                                      FunctionBatterySpecialInfo mFunctionBatterySpecialInfo,
                                      ArrayList<FunctionInfoDataBean> top_list) {
        // Unit type 0 selects metric. isMetric is passed to every temperature getter and to
        // MeasureUtils, so all temperature values and units in the report agree.
        boolean isMetric = AppUtils.getUnitType(context) == 0;
        CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
        // Without car info no report is built. Null is also returned when any exception is thrown
        // inside the try below.
        if (carInfo == null) return null;
        // The record count from the battery info, written as text into the record times title row.
        long record_time = mFunctionBatterySpecialInfo.getRecord_time();
        // true asks for the voltage average and false for the temperature average. Both strings
        // are reused for the title averages and as the total average set on each normal cell bean
        // below.
        String average_voltage = mFunctionBatterySpecialInfo.getAllValue_average(true);
        String average_tmperature = mFunctionBatterySpecialInfo.getAllValue_average(false);
        // subItem and subArrayItem are reused as variables, but each row gets a fresh JSONObject
        // before being put, so earlier rows are not changed.
        JSONObject subArrayItem;
        JSONObject subItem;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray titleJsonArray = new JSONArray();
            // Protocol type 2 takes the maximum-difference time from getMax_diff_time_temp; every
            // other type takes it from getMax_diff_time.
            jsonObject.put("max_diff_record_time", mFunctionBatterySpecialInfo.isProtocolType(2) ? AppUtils.formatTime(mFunctionBatterySpecialInfo.getMax_diff_time_temp(), "yyyy-MM-dd HH:mm:ss") : AppUtils.formatTime(mFunctionBatterySpecialInfo.getMax_diff_time(), "yyyy-MM-dd HH:mm:ss"));
            jsonObject.put("standar_max", mFunctionBatterySpecialInfo.getStandarMaxValue());
            jsonObject.put("standar_min", mFunctionBatterySpecialInfo.getStandarMinValue());
            jsonObject.put("voltage_unit", mFunctionBatterySpecialInfo.getVoltageUnit());
            jsonObject.put("temperature_unit", mFunctionBatterySpecialInfo.getTemperatureUnit(isMetric));
            jsonObject.put("protocol_type", mFunctionBatterySpecialInfo.getProtocolType());
            // JSONArray keeps insertion order, so title rows appear as brand, start time, battery
            // type, rated capacity, rated voltage and record count, followed by the optional rows
            // below.
            subItem = new JSONObject();
            subItem.put("name", context.getString(R.string.car_vehicle_brand));
            subItem.put("value", carInfo.getCarName());
            subItem.put("unit", "");
            titleJsonArray.put(subItem);
            subItem = new JSONObject();
            subItem.put("name", context.getString(R.string.data_time_duration));
            subItem.put("value", startTime);
            subItem.put("unit", "");
            titleJsonArray.put(subItem);
            // The value stays empty here; saveReportJson fills it from the car info.
            batteryTypeItem = new JSONObject();
            batteryTypeItem.put("name", context.getString(R.string.battery_type));
            batteryTypeItem.put("value", "");
            batteryTypeItem.put("unit", "");
            titleJsonArray.put(batteryTypeItem);
            ratedCapacityItem = new JSONObject();
            ratedCapacityItem.put("name", context.getString(R.string.rated_capacity));
            // Concatenating with an empty string stores the capacity as text; saveReportJson later
            // replaces it with the raw getter value.
            ratedCapacityItem.put("value", carInfo.getRated_capacity() + "");
            ratedCapacityItem.put("unit", "Ah");
            titleJsonArray.put(ratedCapacityItem);
            ratedVoltageItem = new JSONObject();
            ratedVoltageItem.put("name", context.getString(R.string.rated_voltage));
            ratedVoltageItem.put("value", carInfo.getRated_voltage() + "");
            ratedVoltageItem.put("unit", "V");
            titleJsonArray.put(ratedVoltageItem);
            subItem = new JSONObject();
            subItem.put("name", context.getString(R.string.record_times));
            subItem.put("value", record_time + "");
            subItem.put("unit", "");
            titleJsonArray.put(subItem);

            // Optional rows taken from the top list by function type 6 and then 3. A missing or
            // blank value leaves the row out.
            subItem = findFunctionItem(context, 6, top_list);
            if (subItem != null) titleJsonArray.put(subItem);

            subItem = findFunctionItem(context, 3, top_list);
            if (subItem != null) titleJsonArray.put(subItem);

            // Total voltage at start and end, cell count and average voltage rows are skipped for
            // protocol type 2.
            if (!mFunctionBatterySpecialInfo.isProtocolType(2)) {
                subItem = new JSONObject();
                subItem.put("name", context.getString(R.string.total_voltage_start));
                subItem.put("value", mFunctionBatterySpecialInfo.getTotalVoltage_first());
                subItem.put("unit", mFunctionBatterySpecialInfo.getVoltageUnit());
                titleJsonArray.put(subItem);
                subItem = new JSONObject();
                subItem.put("name", context.getString(R.string.total_voltage_end));
                subItem.put("value", mFunctionBatterySpecialInfo.getTotalVoltage_end());
                subItem.put("unit", mFunctionBatterySpecialInfo.getVoltageUnit());
                titleJsonArray.put(subItem);
                subItem = new JSONObject();
                subItem.put("name", context.getString(R.string.single_battery));
                subItem.put("value", mFunctionBatterySpecialInfo.getVolt_number());
                subItem.put("unit", context.getString(R.string.personal_infomation_number));
                titleJsonArray.put(subItem);
                subItem = new JSONObject();
                subItem.put("name", context.getString(R.string.total_average_voltage));
                subItem.put("value", average_voltage);
                subItem.put("unit", mFunctionBatterySpecialInfo.getVoltageUnit());
                titleJsonArray.put(subItem);
            }

            // Temperature count and average rows are skipped for protocol type 1. Any type other
            // than 1 and 2 gets both the voltage and the temperature rows.
            if (!mFunctionBatterySpecialInfo.isProtocolType(1)) {
                subItem = new JSONObject();
                subItem.put("name", context.getString(R.string.single_temperature));
                subItem.put("value", mFunctionBatterySpecialInfo.getTemp_number());
                subItem.put("unit", context.getString(R.string.personal_infomation_number));
                titleJsonArray.put(subItem);
                subItem = new JSONObject();
                subItem.put("name", context.getString(R.string.total_average_temperaturer));
                // The average temperature is converted to the chosen unit system by MeasureUtils,
                // and the unit is taken the same way so value and unit match.
                subItem.put("value", MeasureUtils.getMeasureValue(isMetric, mFunctionBatterySpecialInfo.getTemperatureUnit(), average_tmperature));
                subItem.put("unit", MeasureUtils.getMeasureUnit(isMetric, mFunctionBatterySpecialInfo.getTemperatureUnit()));
                titleJsonArray.put(subItem);
            }
            // Function type 5 from the top list goes after the voltage and temperature rows. A
            // blank value omits it.
            subItem = findFunctionItem(context, 5, top_list);
            if (subItem != null) titleJsonArray.put(subItem);
            if (!mFunctionBatterySpecialInfo.isProtocolType(2)) {
                // Charge status -1 gives a discharge row, 1 gives a charge row, and 0 gives no row
                // at all. Any other value gives a row with an empty value.
                int status = mFunctionBatterySpecialInfo.getChargeStatus();
                if (status != 0) {
                    String value = status == -1 ? context.getString(R.string.discharge_status) : (status == 1 ? context.getString(R.string.charge_status) : "");
                    subItem = new JSONObject();
                    subItem.put("name", context.getString(R.string.battery_status));
                    subItem.put("value", value);
                    subItem.put("unit", "");
                    titleJsonArray.put(subItem);
                }
            }
            jsonObject.put("title", titleJsonArray);
            // Holds max/min difference rows, voltage ones first and then temperature ones, skipped
            // under the same protocol type rules as the title. Every row carries an empty type.
            JSONArray tempVoltInfoArray = new JSONArray();
            if (!mFunctionBatterySpecialInfo.isProtocolType(2)) {
                //voltage
                subItem = new JSONObject();
                subItem.put("name", context.getString(R.string.all_volt_diff));
                subItem.put("value", mFunctionBatterySpecialInfo.getHighest_voltage_diff_f());
                subItem.put("unit", mFunctionBatterySpecialInfo.getVoltageUnit());
                subItem.put("type", "");
                tempVoltInfoArray.put(subItem);

                subArrayItem = new JSONObject();
                subArrayItem.put("name", context.getString(R.string.max_vol));
                subArrayItem.put("value", mFunctionBatterySpecialInfo.getHighest_voltage_diff_max());
                subArrayItem.put("unit", mFunctionBatterySpecialInfo.getVoltageUnit());
                subArrayItem.put("type", "");
                tempVoltInfoArray.put(subArrayItem);

                subArrayItem = new JSONObject();
                subArrayItem.put("name", context.getString(R.string.maximus_voltage_index));
                subArrayItem.put("value", mFunctionBatterySpecialInfo.getHighest_voltage_diff_index());
                subArrayItem.put("unit", "");
                subArrayItem.put("type", "");
                tempVoltInfoArray.put(subArrayItem);

                subArrayItem = new JSONObject();
                subArrayItem.put("name", context.getString(R.string.mini_vol));
                subArrayItem.put("value", mFunctionBatterySpecialInfo.getHighest_voltage_diff_min());
                subArrayItem.put("unit", mFunctionBatterySpecialInfo.getVoltageUnit());
                subArrayItem.put("type", "");
                tempVoltInfoArray.put(subArrayItem);

                subArrayItem = new JSONObject();
                subArrayItem.put("name", context.getString(R.string.minimus_voltage_index));
                subArrayItem.put("value", mFunctionBatterySpecialInfo.getLowest_voltage_diff_index());
                subArrayItem.put("unit", "");
                subArrayItem.put("type", "");
                tempVoltInfoArray.put(subArrayItem);
            }

            if (!mFunctionBatterySpecialInfo.isProtocolType(1)) {
                //temperature
                subItem = new JSONObject();
                subItem.put("name", context.getString(R.string.all_temp_diff));
                subItem.put("value", mFunctionBatterySpecialInfo.getHighest_temperature_diff_f(isMetric));
                subItem.put("unit", mFunctionBatterySpecialInfo.getTemperatureUnit(isMetric));
                subItem.put("type", "");
                tempVoltInfoArray.put(subItem);

                subArrayItem = new JSONObject();
                subArrayItem.put("name", context.getString(R.string.maximus_temperature));
                subArrayItem.put("value", mFunctionBatterySpecialInfo.getHighest_temperature_diff_max(isMetric));
                subArrayItem.put("unit", mFunctionBatterySpecialInfo.getTemperatureUnit(isMetric));
                subArrayItem.put("type", "");
                tempVoltInfoArray.put(subArrayItem);

                subArrayItem = new JSONObject();
                subArrayItem.put("name", context.getString(R.string.maximus_temperature_index));
                subArrayItem.put("value", mFunctionBatterySpecialInfo.getHighest_temperature_diff_index());
                subArrayItem.put("unit", "");
                subArrayItem.put("type", "");
                tempVoltInfoArray.put(subArrayItem);

                subArrayItem = new JSONObject();
                subArrayItem.put("name", context.getString(R.string.minimum_temperature));
                subArrayItem.put("value", mFunctionBatterySpecialInfo.getHighest_temperature_diff_min(isMetric));
                subArrayItem.put("unit", mFunctionBatterySpecialInfo.getTemperatureUnit(isMetric));
                subArrayItem.put("type", "");
                tempVoltInfoArray.put(subArrayItem);

                subArrayItem = new JSONObject();
                subArrayItem.put("name", context.getString(R.string.minimus_temperature_index));
                subArrayItem.put("value", mFunctionBatterySpecialInfo.getLowest_temperature_diff_index());
                subArrayItem.put("unit", "");
                subArrayItem.put("type", "");
                tempVoltInfoArray.put(subArrayItem);
            }
            jsonObject.put("volt_temp_max_min_info", tempVoltInfoArray);
            JSONArray voltage = new JSONArray();
            JSONArray temperatrue = new JSONArray();
            JSONArray voltage_err = new JSONArray();
            JSONArray temperatrue_err = new JSONArray();
            // The 0421 protocol supplies one flat list of cell beans, so its rows carry no
            // group_index. Otherwise every bean of every group is visited and tagged with its
            // group number.
            if (!mFunctionBatterySpecialInfo.isIs0421Protocol()) {
                for (FunctionGroupBatterybean groupItem : mFunctionBatterySpecialInfo.getFunctionGroupBatterybeanArrayList()) {
                    for (FunctionBatteryInfoBean batteryInfo : groupItem.getFunctionBatteryInfoBeanArrayList()) {
                        subItem = new JSONObject();
                        subItem.put("group_index", groupItem.getGrp_num());
                        subItem.put("name", batteryInfo.getCustom_index_str());
                        subItem.put("unit", batteryInfo.getUnit(isMetric));
                        subItem.put("min_value", batteryInfo.getMin_Value(isMetric));
                        subItem.put("max_value", batteryInfo.getMax_Value(isMetric));
                        subItem.put("spacing", batteryInfo.getMaxAndMinSpacing(isMetric));
                        subItem.put("average", batteryInfo.getValue_average(isMetric));
                        subItem.put("record_times", batteryInfo.getN_RefreshTimes());
                        subItem.put("is_normal", batteryInfo.isNormal());
                        // Beans flagged abnormal or not configured go to voltage_err or
                        // temperature_err without total_spacing and record flags. Beans that are
                        // neither voltage nor temperature are left out of every array.
                        if (batteryInfo.isVoltageBean()) {
                            if (batteryInfo.isAbNormalOrNotConfigBean()) {
                                voltage_err.put(subItem);
                            } else {
                                // setTotal_average and setRecordMaxMinValue change the bean
                                // itself. They must run before getTotalAverageSpacing and the
                                // isRecord flags are read, since those depend on the values just
                                // set.
                                batteryInfo.setTotal_average(average_voltage);
                                subItem.put("total_spacing", batteryInfo.getTotalAverageSpacing());
                                batteryInfo.setRecordMaxMinValue(mFunctionBatterySpecialInfo.getMaxVoltage_record(), mFunctionBatterySpecialInfo.getMinVoltage_record());
                                subItem.put("is_record_max", batteryInfo.isRecordMAXBean());
                                subItem.put("is_record_min", batteryInfo.isRecordMinBean());
                                voltage.put(subItem);
                            }
                        } else if (batteryInfo.isTemperatureBean()) {
                            if (batteryInfo.isAbNormalOrNotConfigBean()) {
                                temperatrue_err.put(subItem);
                            } else {
                                batteryInfo.setTotal_average(average_tmperature);
                                // Temperature spacing is taken in the chosen unit system, while
                                // the voltage spacing call takes no unit flag.
                                subItem.put("total_spacing", batteryInfo.getTotalAverageSpacing(isMetric));
                                batteryInfo.setRecordMaxMinValue(mFunctionBatterySpecialInfo.getMaxTemperature_record(), mFunctionBatterySpecialInfo.getMinTemperature_record());
                                subItem.put("is_record_max", batteryInfo.isRecordMAXBean());
                                subItem.put("is_record_min", batteryInfo.isRecordMinBean());
                                // default_range is added only when the bean has a non-empty range.
                                if (!TextUtils.isEmpty(batteryInfo.getRange())) {
                                    subItem.put("default_range", batteryInfo.getRange());
                                }
                                temperatrue.put(subItem);
                            }
                        }
                    }
                }
            } else {
                // Same classification and bean updates as the grouped branch, applied to the flat
                // 0421 list.
                for (FunctionBatteryInfoBean batteryInfo : mFunctionBatterySpecialInfo.getBatteryVoltageAndBatteryInfoList0421()) {
                    subItem = new JSONObject();
                    subItem.put("name", batteryInfo.getCustom_index_str());
                    subItem.put("unit", batteryInfo.getUnit(isMetric));
                    subItem.put("min_value", batteryInfo.getMin_Value(isMetric));
                    subItem.put("max_value", batteryInfo.getMax_Value(isMetric));
                    subItem.put("spacing", batteryInfo.getMaxAndMinSpacing(isMetric));
                    subItem.put("average", batteryInfo.getValue_average(isMetric));
                    subItem.put("record_times", batteryInfo.getN_RefreshTimes());
                    subItem.put("is_normal", batteryInfo.isNormal());
                    if (batteryInfo.isVoltageBean()) {
                        if (batteryInfo.isAbNormalOrNotConfigBean()) {
                            voltage_err.put(subItem);
                        } else {
                            batteryInfo.setTotal_average(average_voltage);
                            subItem.put("total_spacing", batteryInfo.getTotalAverageSpacing());
                            batteryInfo.setRecordMaxMinValue(mFunctionBatterySpecialInfo.getMaxVoltage_record(), mFunctionBatterySpecialInfo.getMinVoltage_record());
                            subItem.put("is_record_max", batteryInfo.isRecordMAXBean());
                            subItem.put("is_record_min", batteryInfo.isRecordMinBean());
                            voltage.put(subItem);
                        }
                    } else if (batteryInfo.isTemperatureBean()) {
                        if (batteryInfo.isAbNormalOrNotConfigBean()) {
                            temperatrue_err.put(subItem);
                        } else {
                            batteryInfo.setTotal_average(average_tmperature);
                            subItem.put("total_spacing", batteryInfo.getTotalAverageSpacing(isMetric));
                            batteryInfo.setRecordMaxMinValue(mFunctionBatterySpecialInfo.getMaxTemperature_record(), mFunctionBatterySpecialInfo.getMinTemperature_record());
                            subItem.put("is_record_max", batteryInfo.isRecordMAXBean());
                            subItem.put("is_record_min", batteryInfo.isRecordMinBean());
                            if (!TextUtils.isEmpty(batteryInfo.getRange())) {
                                subItem.put("default_range", batteryInfo.getRange());
                            }
                            temperatrue.put(subItem);
                        }
                    }
                }
            }
            // All four arrays are put even when empty, so the keys are present in every built
            // report.
            jsonObject.put("voltage", voltage);
            jsonObject.put("temperature", temperatrue);
            jsonObject.put("voltage_err", voltage_err);
            jsonObject.put("temperature_err", temperatrue_err);

            //base_info
            JSONObject baseInfo = new JSONObject();
            // Identifies the report, diagnostic software, device, network and location, all read
            // from the car info.
            baseInfo.put("report_type", carInfo.getReport_type());
            baseInfo.put("softpackageid", carInfo.getPackageId());
            baseInfo.put("diagnose_soft_ver", carInfo.getSoftVersion());
            baseInfo.put("language", carInfo.getLanguage());
            baseInfo.put("serial_no", carInfo.getSerialNo());
            baseInfo.put("app_ver", carInfo.getApkVersion());
            baseInfo.put("downloadbin_ver", carInfo.getBin_ver());
            baseInfo.put("gpstype", carInfo.getGpsType());
            baseInfo.put("net_type", carInfo.getNetInfo_type());
            baseInfo.put("user_lon", carInfo.getLon());
            baseInfo.put("user_lat", carInfo.getLat());
            baseInfo.put("system_ver", carInfo.getSystem_ver());
            // user_id comes from stored preferences and is written only for a logged-in user.
            if (PermissionChecker.isLoggedIn(context)) {
                baseInfo.put("user_id", PreferenceStore.getInstance(context).getString("user_id"));
            }
            // sub_user_id is added only when the account type is "1" and a user id exists.
            if ("1".equals(AccountManager.getInstance().getAccountType()) && AccountManager.getInstance().getUserId() != null) {
                baseInfo.put("sub_user_id", AccountManager.getInstance().getUserId());
            }

            baseInfo.put("repair_type", carInfo.getReport_repair_type());
            baseInfo.put("repair_order_no", carInfo.getRepair_order_no());
            baseInfo.put("service_fee", carInfo.getService_fee());
            baseInfo.put("repair_type", carInfo.getRepair_type());
            baseInfo.put("condition_type", carInfo.getCondition_type());
            baseInfo.put("unique_file_id", carInfo.getUnique_file_id());
            jsonObject.put("base_info", baseInfo);

            JSONObject vehicleInfo = new JSONObject();
            vehicleInfo.put("vin", carInfo.getVin());
            vehicleInfo.put("plate_num", carInfo.getPlate());
            vehicleInfo.put("car_model", carInfo.getModel());
            vehicleInfo.put("car_producing_year", carInfo.getYear());
            vehicleInfo.put("mileage", carInfo.getMileage());
            // The type codes are converted with String.valueOf, while the mileage fields are put
            // as their getters return them.
            vehicleInfo.put("car_series_type", String.valueOf(carInfo.getCar_series_type()));
            vehicleInfo.put("model_type", String.valueOf(carInfo.getModel_type()));
            vehicleInfo.put("year_type", String.valueOf(carInfo.getYear_type()));
            vehicleInfo.put("mileage_type", String.valueOf(carInfo.getMileage_type()));
            vehicleInfo.put("sys_odo_list", carInfo.getJsonArraySYS_ODO());
            vehicleInfo.put("obd_mileage", carInfo.getObd_mileage());
            vehicleInfo.put("manual_mileage", carInfo.getManual_mileage());
            // app_mileage is read from shared values under the diagnostic odometer key.
            vehicleInfo.put("app_mileage", AppUtils.getSharedValue(context, DiagnoseConstants.DIAG_ODO_DATA, true));
            jsonObject.put("vehicle_info", vehicleInfo);

            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens MineModelActivity hosting BatteryReportShowFragment, named by class, and passes the
     * saved report path and recording start time in the extras. FLAG_ACTIVITY_NEW_TASK lets this
     * start from a context that is not an Activity, and SINGLE_TOP reuses the activity when it is
     * already on top.
     */
    public void openReportPage(Context context, String filePath, long record_start_time) {
        Bundle mBundle = new Bundle();
        mBundle.putString("fragmentName",
                BatteryReportShowFragment.class.getName());
        mBundle.putString("filePath", filePath);
        mBundle.putLong("record_start_time", record_start_time);
        Intent intent = new Intent(context, MineModelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    /**
     * Turns a voltage or temperature row array, as written by buildReportJson, into
     * ParamStatistics beans. A null or empty array gives an empty list. If an element is not a
     * JSON object, the exception ends the loop and the beans parsed before it are returned.
     */
    public static ArrayList<ParamStatistics> parseRecordList(JSONArray array) {
        ArrayList<ParamStatistics> param_list = new ArrayList<>();
        if (array != null && array.length() > 0) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    ParamStatistics bean = new ParamStatistics();
                    JSONObject jsonItem = array.getJSONObject(i);
                    // Missing keys fall back to the opt defaults of empty string, 0 or false. For
                    // example, 0421 rows have no group_index, so it becomes an empty string.
                    bean.setGroup_index(jsonItem.optString("group_index"));
                    bean.setName(jsonItem.optString("name"));
                    bean.setUnit(jsonItem.optString("unit"));
                    bean.setMax_value(jsonItem.optString("max_value"));
                    bean.setMin_value(jsonItem.optString("min_value"));
                    bean.setSpacing(jsonItem.optString("spacing"));
                    bean.setTotal_spacing(jsonItem.optString("total_spacing"));
                    bean.setAverage(jsonItem.optString("average"));
                    bean.setRecord_times(jsonItem.optInt("record_times"));
                    bean.setNormal(jsonItem.optBoolean("is_normal"));
                    bean.setMaxValueInRecords(jsonItem.optBoolean("is_record_max"));
                    bean.setMinValueInRecords(jsonItem.optBoolean("is_record_min"));
                    param_list.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return param_list;
    }
}
