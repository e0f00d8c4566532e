/*
 * Keeps the work order received from the companion app in one lazily created shared instance. At
 * the end of a diagnosis session it turns the session's car info, per-system fault codes and data
 * streams into one JSON report. parseWorkOrder fills the work-order fields and sets fromWorkOrder,
 * and the pick methods and buildReport prefer those fields over car-info values. On exit,
 * buildFullReport writes the report to a timestamped file and uploadUsageData posts it. The upload
 * callback then adds the result and the file path to a summary, which is broadcast to the
 * companion package or opened through returnToNorledor; after a failed upload a copy of the file
 * is also kept in the cache folder.
 */
package app.norledor.autodiag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicProFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseDeviceConnectManager;
import com.renvenix.x431pro.module.base.BaseOkHttpPresenter;

import app.net.FileTransferPresenter;
import app.diag.model.DataStreamInfo;
import app.util5.NetworkUtils;
import app.util5.DialogHelper;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.ExitDiagnoseDialog;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.common.config.DateUtils;
import app.car.model.LocationProvider;
import app.util5.CarInfo;
import app.util4.Logger;
import app.util2.CommonUtils;
import app.util2.ProgressListener;
import app.util.FileUtils2;
import app.core.util.PreferenceStore;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the work order handed over by the norleDor app, builds the report JSON for the diagnosis
 * session and sends the user back to that app. A single shared instance is kept in a static field.
 */
public class NorleDorAutoDiagUtils {

    /**
     * Null until getInstance first runs, so peekInstance can return null; the instance keeps its
     * first Context until setContext replaces it.
     */
    public static NorleDorAutoDiagUtils instance;
    public Context mContext;
    /**
     * Target package for the launch intent and for the report broadcast.
     */
    public String connectPackage = "com.norledor.connect";
    public String demoPackage = "com.example.astechdemo";
    public String demoActivity = "com.example.astechdemo.MainActivity";
    public String connectActivity = "com.norledor.mobile.MainActivity";
    public DiagnoseDeviceConnectManager connectManager;
    /**
     * Set by parseWorkOrder even when parsing fails, and cleared only by endWorkOrder, since
     * clearWorkOrder leaves it alone. It chooses between broadcast and returnToNorledor and sets
     * is_local_diagnose to its negation.
     */
    public boolean fromWorkOrder = false;
    /**
     * Work-order strings start empty and go back to empty in clearWorkOrder; an empty value lets
     * the car-info value win in the pick methods and buildReport.
     */
    public String workOrderId = "";
    public String scanType = "";
    public String roNumber = "";
    public String workOrderInfo = "";
    public String vin = "";
    public String year = "";
    public String make = "";
    public String model = "";
    public String odometer = "";
    public String license = "";
    public String packageId = "";
    /**
     * Key that holds the written report file's path in the full report and in the summary built
     * from it.
     */
    public final String reportPathKey = "report_path";
    public final String reportFolderName = "norleDorReport";

    public boolean demoMode = false;
    public boolean simulationMode = false;

    /**
     * The context must be an Activity because the log line casts it; any other Context throws
     * ClassCastException here.
     */
    public NorleDorAutoDiagUtils(Context context) {
        this.mContext = context;
        Logger.info("diag_log", "*****AsTechAutoDiagUtils****" + ((Activity) (mContext)).getClass().getName());
        if (demoMode) {
            connectPackage = demoPackage;
            connectActivity = demoActivity;
        }
    }


    /**
     * Replaces the context used for dialogs, strings and broadcasts; the cast in the log line
     * means it must be an Activity.
     */
    public void setContext(Context context) {
        Logger.info("diag_log", "----NorleDorAutoDiagUtils----setmContext----" + ((Activity) context).getClass().getName());
        this.mContext = context;
    }

    /**
     * Fields are cleared before parsing, so a failure leaves only what was set before the failing
     * key. A missing vehicle object throws after the four top-level values are read, leaving the
     * vehicle fields empty. optString gives an empty string for absent keys.
     */
    public void parseWorkOrder(Intent intent) {
        fromWorkOrder = true;
        try {
            clearWorkOrder();
            workOrderInfo = intent.getStringExtra("work_order_info");
            // A null extra is parsed as empty text, which makes the JSONObject constructor throw,
            // and that is swallowed by the catch below.
            JSONObject jsonObject = new JSONObject(workOrderInfo == null ? "" : workOrderInfo);
            Logger.info("diag_log", "norleDor json:" + jsonObject.toString());
            workOrderId = jsonObject.optString("work_order_id");
            packageId = jsonObject.optString("package_id");
            scanType = jsonObject.optString("scan_type");
            roNumber = jsonObject.optString("ro_number");
            JSONObject vehicle = jsonObject.getJSONObject("vehicle");
            vin = vehicle.optString("vin");
            year = vehicle.optString("year");
            make = vehicle.optString("make");
            model = vehicle.optString("model");
            odometer = vehicle.optString("odometer");
            license = vehicle.optString("license");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creation is lazy and unsynchronized; later calls ignore the context argument, so setContext
     * is the way to point the instance at a new Activity.
     */
    public static NorleDorAutoDiagUtils getInstance(Context context) {
        if (instance == null) {
            instance = new NorleDorAutoDiagUtils(context);
        }
        return instance;
    }

    public static NorleDorAutoDiagUtils peekInstance() {
        return instance;
    }

    public void setConnectManager(DiagnoseDeviceConnectManager connectManager) {
        this.connectManager = connectManager;
    }

    /**
     * True only while a work order is active and the application runs in launcher-only mode.
     */
    public boolean isReadyToReturn() {
        return fromWorkOrder && GDApplication.isLauncherOnly();
    }

    /**
     * The work-order value wins when non-empty: year "2019" with car-info "2020" returns "2019",
     * while an empty year returns "2020".
     */
    public String pickYear(String carInfoYear) {
        return !TextUtils.isEmpty(year) ? year : carInfoYear;
    }

    public String pickMake(String carInfoMake) {
        return !TextUtils.isEmpty(make) ? make : carInfoMake;
    }

    public String pickModel(String carInfoModel) {
        return !TextUtils.isEmpty(model) ? model : carInfoModel;
    }

    /**
     * The parameter shadows the field; the field (work-order odometer) wins when non-empty,
     * otherwise the argument is returned.
     */
    public String pickOdometer(String odometer) {
        return !TextUtils.isEmpty(this.odometer) ? this.odometer : odometer;
    }

    /**
     * Starts the norleDor app with the given action and JSON payload.
     *
     * @param action action
     * @param json   json
     */
    public void returnToNorledor(Context context, String action, String json) {
        // createLauncherIntent may return null, and then a toast asks for the companion app
        // instead of starting anything.
        Intent intent = CommonUtils.createLauncherIntent(connectPackage, connectActivity, action);
        if (intent != null) {
            intent.putExtra("JSON", json);
            // The details screen opens in a fresh task: the launcher category is swapped for the
            // default one, and setFlags replaces any flags already on the intent with NEW_TASK
            // plus CLEAR_TASK.
            if (action.equalsIgnoreCase("VIEW_WO_DETAILS")) {
                intent.removeCategory(Intent.CATEGORY_LAUNCHER);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            Logger.debug("diag_log", new Object[]{"returnNorleDorAPPWhenDiagExit  json:" + json});
            Logger.debug("diag_log", new Object[]{"action " + action});
            context.startActivity(intent);
        } else {
            // The toast is shown on the context argument, which must be an Activity, while its
            // text comes from mContext.
            AppUtils.showToast((Activity) context, mContext.getString(R.string.norledor_connect_app));
        }
    }

    public void clearWorkOrder() {
        scanType = "";
        roNumber = "";
        workOrderInfo = "";
        vin = "";
        year = "";
        make = "";
        model = "";
        odometer = "";
        license = "";
        workOrderId = "";
        packageId = "";
    }

    /**
     * Unlike clearWorkOrder, this also drops fromWorkOrder, so later reports count as local
     * diagnosis.
     */
    public void endWorkOrder() {
        fromWorkOrder = false;
        clearWorkOrder();
    }

    /**
     * In simulationMode a non-null listener gets an immediate 0 and the device is never checked;
     * with a null listener the call falls through to the device check. Nothing happens when
     * setConnectManager was never called.
     */
    public void sendCommand(int cmdType, ProgressListener listener) {
        if (simulationMode && listener != null) {
            listener.onEvent(0, "");
            return;
        }
        if (connectManager != null) {
            connectManager.checkDeviceConnectable(cmdType, PreferenceStore.getInstance(GDApplication.getAppContext()).getString("serialNo"), listener);
        }
    }

    public String getPackageId() {
        return packageId;
    }

    public String getVin() {
        return vin;
    }

    public String getLicense() {
        return license;
    }

    /**
     * Only event 0 from the dialog acts. Work-order sessions build and upload the full report here
     * and finish the diagnosis with a result; local sessions go through reportAndExit and then
     * finishDiagnose, which needs mContext to be a DiagnoseActivity.
     */
    public void exitDiagnose() {
        ExitDiagnoseDialog dialog = new ExitDiagnoseDialog(mContext, new ProgressListener() {
            @Override
            public void onEvent(int eventId, Object obj) {
                if (eventId == 0) {
                    if (fromWorkOrder) {
                        JSONObject jsonObject = buildFullReport();
                        uploadUsageData(mContext, jsonObject, new ProgressListener() {
                            @Override
                            public void onEvent(int id, Object obj) {
                                try {
                                    String reportPath = jsonObject.getString(reportPathKey);
                                    // The summary is rebuilt from car info rather than taken from
                                    // the full report, so the module and data-stream arrays stay
                                    // out of the broadcast; only the upload result and file path
                                    // are added.
                                    JSONObject report = buildReport(DiagnoseFlow.getInstance().getOrCreateCarInfo());
                                    report.put("is_upload", id == 0);
                                    report.put(reportPathKey, reportPath);
                                    DiagnoseFlow.getInstance().setJsonData(report);
                                    Intent intent = new Intent("norleDor_app_start_action");
                                    intent.setPackage(connectPackage);
                                    intent.putExtra("json", report.toString());
                                    mContext.sendBroadcast(intent);
                                    // After a failed upload the written report is copied to a new
                                    // cache file; copyFile's result only decides whether the
                                    // success line is logged.
                                    if (id != 0 && FileUtils2.copyFile(reportPath, createCacheFilePath())) {
                                        Logger.info("diag_log", "norleDor 报告json备份成功");
                                    }
                                    DiagnoseFlow.getInstance().finishDiagnoseForResult(0, "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        reportAndExit(new ProgressListener() {
                            @Override
                            public void onEvent(int eventID, Object obj) {
                                ((DiagnoseActivity) mContext).finishDiagnose(0);
                            }
                        });
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * The listener gets 0 at once when reporting is disabled or no car info exists, otherwise from
     * inside the upload callback after the report is sent. The summary is built before
     * buildFullReport, and both fill empty make, model and year from car info.
     */
    public void reportAndExit(ProgressListener listener) {
        if (MainActivity.isReportEnabled()) {
            if (DiagnoseFlow.getInstance().getOrCreateCarInfo() != null) {
                JSONObject report = buildReport(DiagnoseFlow.getInstance().getOrCreateCarInfo());
                JSONObject jsonObject = buildFullReport();
                uploadUsageData(mContext, jsonObject, new ProgressListener() {
                    @Override
                    public void onEvent(int id, Object obj) {
                        try {
                            // is_upload is true only when the upload callback reported 0.
                            report.put("is_upload", id == 0);
                            String reportPath = jsonObject.getString(reportPathKey);
                            report.put(reportPathKey, reportPath);
                            if (id != 0 && FileUtils2.copyFile(reportPath, createCacheFilePath())) {
                                Logger.info("diag_log", "norleDor 报告json备份成功");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Work-order sessions hand the report back by broadcast. Local sessions
                        // open the norleDor work-order details screen with it instead.
                        if (fromWorkOrder) {
                            DiagnoseFlow.getInstance().setJsonData(report);
                            Intent intent = new Intent("norleDor_app_start_action");
                            intent.setPackage(connectPackage);
                            intent.putExtra("json", report.toString());
                            mContext.sendBroadcast(intent);
                        } else {
                            returnToNorledor(mContext, "VIEW_WO_DETAILS", report.toString());
                        }
                        // Work-order strings are cleared after sending, but fromWorkOrder keeps
                        // its value.
                        clearWorkOrder();
                        listener.onEvent(0, "");
                    }
                });
            } else {
                listener.onEvent(0, "");
            }
        } else {
            listener.onEvent(0, "");
        }
    }

    public void showExitDialog(String action, String title, String desc) {
        new ExitDiagnoseDialog(mContext, new ProgressListener() {
            @Override
            public void onEvent(int eventId, Object obj) {
                // The "norleDor_exit" action ends the session with a report on confirm. Any other
                // action passes the button choice (0 confirm, 1 otherwise) back to the diagnosis
                // business layer.
                if ("norleDor_exit".equalsIgnoreCase(action)) {
                    if (eventId == 0) {
                        reportAndExit(new ProgressListener() {
                            @Override
                            public void onEvent(int eventID, Object obj) {
                                ((DiagnoseActivity) mContext).finishDiagnose(0);
                            }
                        });
                    }
                } else {
                    // Anything but 0, such as a cancel, is fed back as 1.
                    if (eventId == 0) {
                        ((DiagnoseActivity) mContext).getDiagnoseUIDataBusiness().feedbackDialogClickCmd(0);
                    } else {
                        ((DiagnoseActivity) mContext).getDiagnoseUIDataBusiness().feedbackDialogClickCmd(1);
                    }
                }
            }
        }).show();
    }

    /**
     * build json with basic info
     *
     * @param info info
     * @return JSONObject
     */
    public final JSONObject buildReport(CarInfo info) {
        // Empty make, model and year are filled from car info and stored in the fields, so later
        // reports and file names reuse them; for example an empty make with car series "X" becomes
        // "X". A null info returns an empty object, and an exception midway returns the keys added
        // so far.
        JSONObject root = new JSONObject();
        try {
            if (info != null) {
                if (TextUtils.isEmpty(make)) {
                    make = info.getCar_series();
                }
                if (TextUtils.isEmpty(model)) {
                    model = info.getModel();
                }
                if (TextUtils.isEmpty(year)) {
                    year = info.getYear();
                }
                // Element 0 of the split mileage goes to odometer and element 1 to odometer_unit.
                String odo = AppUtils.splitMileage(mContext, info.getMileage())[0];
                String odoUnit = AppUtils.splitMileage(mContext, info.getMileage())[1];
                root.put("packageid", info.getPackageId());
                root.put("work_order_id", workOrderId);
                root.put("serial_number", info.getSerialNo());
                // The start time is multiplied by 1000 before formatting, e.g. 60 becomes 60000
                // milliseconds.
                root.put("scan_time", DateUtils.formatIso8601(info.getDiag_start_time() * 1000L));
                root.put("technician", info.getReport_tester());
                root.put("vin", info.getVin());
                root.put("year", year);
                root.put("make", make);
                root.put("model", model);
                root.put("engine_size", info.getEngine());
                root.put("odometer", pickOdometer(odo));
                // Without a work-order odometer the car-info value is sent with its unit; a
                // work-order odometer is sent without a unit.
                if (TextUtils.isEmpty(odometer)) {
                    root.put("odometer", pickOdometer(odo));
                    root.put("odometer_unit", odoUnit);
                } else {
                    root.put("odometer", odometer);
                }
                root.put("remark", info.getReport_remark());
                root.put("language", info.getLanguage());
                root.put("is_local_diagnose", !fromWorkOrder);
            }
        } catch (Exception e) {
            Logger.error("diag_log", "norleDor_report_err:" + e.toString());
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Starts from buildReport when car info exists, then adds overview, module and
     * datastream_data. Whatever was built before an exception is kept. The path is added and the
     * JSON written to that file in every case, and the same object is returned for upload.
     */
    public final JSONObject buildFullReport() {
        JSONObject root = new JSONObject();
        DiagnoseFlow diagnoseFlow = DiagnoseFlow.getInstance();
        CarInfo carInfo = diagnoseFlow.getOrCreateCarInfo();
        // Car info is updated through LocationProvider before anything is read from it.
        LocationProvider.getInstance(mContext).updateCarInfo(carInfo);
        List<DataStreamInfo> infoList = diagnoseFlow.getInfoList();
        try {
            if (carInfo != null) {
                root = buildReport(carInfo);
            }
            ArrayList<BasicSystemStatusBean> arSysData = DiagnoseProcessInfoUtil.getInstance().getArSysData();
            // 每个系统
            Logger.info("diag_log", "sys size:" + arSysData.size());
            JSONArray overviewArray = new JSONArray(); // overview
            JSONArray moduleArray = new JSONArray(); // module

            // Each system gives one overview entry and one module entry with matching id, name and
            // fault-code count.
            for (BasicSystemStatusBean statusBean : arSysData) {
                JSONObject moduleStatus = new JSONObject();
                moduleStatus.put("cleared", statusBean.isCleared());
                moduleStatus.put("numCodes", statusBean.getSystemFaultCodeBean().size());
                moduleStatus.put("module_id", statusBean.getSystemID());
                moduleStatus.put("module_name", statusBean.getSystemName());
                overviewArray.put(moduleStatus);
                JSONObject moduleJSON = new JSONObject();
                // 每个系统的模块名字
                String sysName = statusBean.getSystemName();
                moduleJSON.put("module_name", statusBean.getSystemName());
                moduleJSON.put("module_id", statusBean.getSystemID());
                moduleJSON.put("numCodes", statusBean.getSystemFaultCodeBean().size());
                Logger.error("diag_log", "sysName:" + sysName + " id:" + statusBean.getSystemID());
                // 系统对应的故障码
                ArrayList<ArrayList<BasicProFaultCodeBean>> maxArr2 = statusBean.getLstProDTCForClearBefore2After();
                // 第一层
                Logger.info("diag_log", "第一层个数:" + maxArr2.size());
                JSONArray codeArray = new JSONArray();
                // 第一层
                for (int index1 = 0; index1 < maxArr2.size(); index1++) {
                    ArrayList<BasicProFaultCodeBean> middleArr = maxArr2.get(index1);
                    // 第二层
                    for (int index2 = 0; index2 < middleArr.size(); index2++) {
                        JSONObject codeObj = new JSONObject();
                        // 故障码
                        BasicProFaultCodeBean proDTC = middleArr.get(index2);
                        ArrayList<BasicFaultCodeBean> arrDTC = proDTC.getArrDTC();
                        // This scan time is formatted as given, without the
                        // seconds-to-milliseconds step used for scan_time in buildReport.
                        codeObj.put("scan_time", DateUtils.formatIso8601(proDTC.getTime()));
                        codeObj.put("scan_path", proDTC.getScan_path());
                        codeObj.put("isCleared", proDTC.isAfterClearDTC());
                        codeObj.put("isSingleModule", proDTC.isSingleSys());
                        codeObj.put("dtc_number", arrDTC.size());
                        JSONArray dtcArray = new JSONArray();
                        for (BasicFaultCodeBean dtc : arrDTC) {
                            JSONObject dtcJSON = new JSONObject();
                            dtcJSON.put("code", dtc.getTitle());
                            // The "CONSULT HANDBOOK" placeholder is replaced with the localized
                            // string; any other description passes through unchanged.
                            dtcJSON.put("description", "CONSULT HANDBOOK".equals(dtc.getContext()) ? mContext.getString(R.string.diagnose_consult_handbook) : dtc.getContext());
                            dtcJSON.put("status", dtc.getStatus());
                            dtcArray.put(dtcJSON);
                        }
                        codeObj.put("dtcs", dtcArray);
                        codeArray.put(codeObj);
                    }
                }
                moduleJSON.put("code_scan", codeArray);
                moduleArray.put(moduleJSON);
            }
            root.put("overview", overviewArray);
            root.put("module", moduleArray);

            // datastream
            if (infoList != null) {
                JSONArray datastreamArray = new JSONArray();
                for (DataStreamInfo dsInfo : infoList) {
                    JSONObject dsJSON = new JSONObject();
                    dsJSON.put("scan_time", dsInfo.getOperate_time());
                    dsJSON.put("operate_path", dsInfo.getOperate_path());
                    dsJSON.put("datastreams", LocationProvider.getInstance(GDApplication.getAppContext()).toDataStreamJson(false, 0L, (ArrayList) dsInfo.getDataStreamList()));
                    datastreamArray.put(dsJSON);
                }
                root.put("datastream_data", datastreamArray);
            }
        } catch (Exception e) {
            Logger.error("diag_log", "norleDor_report_err:" + e.toString());
            e.printStackTrace();
        }
        // The path is made after the build, so the file name uses the make that buildReport may
        // have filled in.
        String path = createReportFilePath();
        try {
            root.put(reportPathKey, path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info("diag_log", "report json:" + root.toString());
        // A failed write is only logged; the report is still returned and uploaded.
        if (FileUtils2.writeText(root.toString(), path)) {
            Logger.info("diag_log", "norleDor 报告json保存成功:" + path);
        } else {
            Logger.error("diag_log", "norleDor 报告json保存失败:" + path);
        }
        return root;
    }

    /**
     * Shows a loading dialog and posts the report as UTF-8 JSON to the configured endpoint, with
     * the reply going to UsageUploadCallback. Without network a retry dialog calls this method
     * again on confirm, or gives the callback -1 on cancel.
     */
    public static void uploadUsageData(final Context context, JSONObject jsonObject, final ProgressListener callback) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            LoadingDialog2.showLoading(context, false);
            BaseOkHttpPresenter presenter = new FileTransferPresenter(context);
            String api = NetworkUtils.getUrl(context, "upload_local_usage_data", "https://upload.example/usage/upload_local_usage_data ");
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            presenter.postBody(api, body, new UsageUploadCallback(context, callback, jsonObject));
        } else {
            new DialogHelper(context).showRetryDialog(
                    context.getString(R.string.common_network_unavailable)
                            + " \n"
                            + context.getString(R.string.lianchi_httm_upload_data_failed),
                    new DialogHelper.AlertCallback() {
                        @Override
                        public void onCancel() {
                            callback.onEvent(-1, "");
                        }

                        @Override
                        public void onConfirm() {
                            uploadUsageData(context, jsonObject, callback);
                        }
                    });
        }
    }

    /**
     * The name joins a prefix, the make and a timestamp to the second, so two reports for the same
     * make in one second share a path. A make of "A/B" appears as "A_B" in the name.
     */
    public final String createReportFilePath() {
        String timeString = AppUtils.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss");
        String fileName = "norleDor_" + fileNamePart(make) + "_" + timeString + ".txt";
        String folderPath = getReportDir();
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folderPath + fileName;
    }

    public final String createCacheFilePath() {
        String timeString = AppUtils.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss");
        String fileName = "norleDor_" + fileNamePart(make) + "_cache_" + timeString + ".txt";
        String cachePath = getCacheDir();
        File folder = new File(cachePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return cachePath + fileName;
    }

    /**
     * Replacing the separator keeps the make from adding folders; a null make becomes "null".
     */
    private static String fileNamePart(String value) {
        return String.valueOf(value).replace(File.separatorChar, '_');
    }

    /**
     * Ends with a separator so a file name can be appended directly.
     */
    public static String getReportDir() {
        return PathUtils.getDataRoot() + "/diagnostic_data_json" + File.separator;
    }

    /**
     * Creates the folder on every call if it is missing; createCacheFilePath repeats the same
     * check.
     */
    public static String getCacheDir() {
        String cachePath = getReportDir() + "/diagnostic_cache_json" + File.separator;
        File folder = new File(cachePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return cachePath;
    }
}
