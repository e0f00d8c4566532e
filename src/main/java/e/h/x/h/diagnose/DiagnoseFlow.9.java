package e.h.x.h.diagnose;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.diagnosemodule.utils.JsonUtils;
import com.renvenix.im.IMActivity;
import com.renvenix.im.OnlineServiceActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.WebRemote.WebRemoteActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForBms;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.RemoteReportFragment;
import com.renvenix.x431pro.activity.diagnose.ReportShowFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoCodeDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.RepariRecordFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.VehiclesInfoCheckFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.VehiclesInfoFragment;
import com.renvenix.x431pro.activity.tools.ToolBoxSoftActivity;
import com.renvenix.x431pro.activity.tools.ToolsActivity;
import com.renvenix.x431pro.module.cloud.model.CloudData;
import app.util2.CommonUtils;
import app.core.util.PreferenceStore;
import e.h.h.d.i.JsonParser;
import e.h.h.f.c.RequestException;
import app.util3.Logger;
import app.util3.ToastUtils;
import app.remote.AppConfig;
import app.report.socket.RemoteDiagClient;
import e.h.v.h.CarInfo;
import app.diagnose.report.ReportUploader;
import app.report.pdf.ReportUtils;
import app.diag.remote.RecentVehicle;
import app.diag.remote.RecentVehicleList;
import app.diag.remote.WebRemoteManager;
import app.diagnose.data.ReportFileNameBuilder;
import app.can.host.VehicleInfoCallback;
import app.upgrade.listener.DiagnoseDialog;
import app.upgrade.model.DownloadSoftDto;
import e.h.x.f.e0.a.CarInfoDatabase;
import app.car.model.CloudDataBuilder;
import app.car.model.CloudUploader;
import app.remote.diag.DiagnoseSessionManager;
import app.norledor.autodiag.AutoCodeManager;
import app.norledor.autodiag.IdentityHelper;
import app.diag.model.CarSoftInfo;
import app.diag.model.ReportInfo;
import app.util5.AppUtils;
import app.ui.dialog2.SessionManager;
import g.b.Observer;
import g.b.l.b.AndroidSchedulers;
import g.b.m.Disposable;
import g.b.r.Schedulers;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class DiagnoseFlow {

    public static DiagnoseFlow instance;

    public static String defaultVersion = "8";

    public static final String carIconBmsFragmentName = CarIconFragmentForBms.class.getName();
    public static final String autoCodeFragmentName = AutoCodeDiagnoseFragment.class.getName();

    public String diagnoseId;
    public Bundle arguments; // Stores configuration bundles passed to activities/fragments.
    public OnStateChangeListener stateListener;
    public String diagCode;
    public CarInfo diagReport; // Vehicle data structure with VIN.
    public VehicleInfoCallback activeSession; // Receives the vehicle info JSON for sending.
    public Context context; // App context.
    public JSONObject jsonData; // Holds CarInfo vehicle info as JSON.
    public SessionManager sessionManager;
    public List<DownloadSoftDto> cloudItems;
    public CloudUploader cloudUploader;
    public boolean autoDiagnose;

    public int currentMode = -1; // Represents the current diagnose mode.
    public String logTag = "XEE";
    public DiagnoseActivity activity = null; // Current diagnose activity.
    public String currentFragment = ""; // Name of the current UI fragment.
    public boolean isLoading = false;
    public String techAdvice = "";
    public ArrayList<CloudData> cloudDataList = new ArrayList<>();
    public boolean skipReportUpload = false; // Set when the VIN report was already handled in uploadVinReport.
    public ArrayList<String> attachedFragmentTags = new ArrayList<>();
    public long startTime = 0L;
    public int diagnoseType = 2;
    public boolean isModelFromService = false;
    public boolean isModelLoaded = false;
    public boolean hasPendingState = false;
    public String remoteVersion = "";
    public boolean isEnabled = true;
    public final String presetValue;
    public final String presetText;
    public boolean diagCleared;
    public boolean directEnter;
    public String lastVehicleInfoJson; // Last vehicle info sent, to avoid sending it twice.
    public String lastYear;
    public final String presetLabel;
    public boolean uploadForced;
    public boolean isAutoCodeMode;
    public ArrayList<BasicSystemStatusBean> systemStatusList;
    public int pendingCount;
    public boolean hasResult;
    public boolean callbackPending;
    public String extraInfo;

    /**
     * Moves the current vehicle to the front of the recent-vehicle list kept in preferences.
     * Entries are matched by package ID only, so a newer VIN for the same package replaces the
     * older entry. BMS entries and special packages other than demo are skipped.
     */
    public final void saveRecentVehicle() {
        CarInfo diagReport = this.diagReport;
        if (diagReport != null
                && (!CommonUtils.isSpecialPackage(diagReport.getPackageId()) || isDemoPackage(this.diagReport.getPackageId()))
                && !isCurrentPackage(carIconBmsFragmentName)
                && !this.diagReport.getPackageId().startsWith("BMS_")) {
            // Fetch brand name based on packageId
            String brand_name = app.brandlist.AreaConstants.getInstance(context).getArea(this.diagReport.getPackageId()).getName(context);
            String model = this.diagReport.getModel();
            // For demo packages, use the brand name as model name
            String model_name = isDemoPackage(this.diagReport.getPackageId()) ? brand_name : model;

            // Create and populate the recent vehicle object
            RecentVehicle recentVehicle = new RecentVehicle();
            recentVehicle.setCar_brand(brand_name);
            recentVehicle.setCar_packageid(this.diagReport.getPackageId());
            recentVehicle.setArea_id(this.diagReport.getAreaID());
            recentVehicle.setCar_model(model_name);
            recentVehicle.setCar_vin(this.diagReport.getVin());
            recentVehicle.setSn(this.diagReport.getSerialNo());

            List<RecentVehicle> recentVehicleList = new ArrayList<>();
            recentVehicleList.add(recentVehicle);

            RecentVehicleList recentVehiclesBean2 = new RecentVehicleList();
            recentVehiclesBean2.setRecentVehiclesList(recentVehicleList);

            // Fetch the existing recent vehicle list from preferences
            String jsonString = PreferenceStore.getInstance(context).getString("recent_diagnose_vehicle_info", "");

            try {
                String recentVehicleString;
                if (!TextUtils.isEmpty(jsonString)) {
                    List<RecentVehicle> recentVehicles = JsonParser.getInstance()
                            .fromJson(jsonString, RecentVehicleList.class).getRecentVehiclesList();
                    boolean found = false;

                    // Check if the vehicle already exists in the list
                    for (int i = 0; i < recentVehicles.size(); i++) {
                        // Assumes every stored entry has a non-null package ID; a null one would
                        // throw here.
                        if (recentVehicles.get(i).getCar_packageid().equals(recentVehicle.getCar_packageid())) {
                            found = true;
                            recentVehicles.remove(i);
                            recentVehicles.add(0, recentVehicle);
                            break;
                        }
                    }

                    // If the vehicle is not found, add it to the list
                    if (!found) {
                        // The list holds at most 16 entries. Index 15 is the last and oldest, so
                        // adding a 17th drops it. For example, with 16 stored, a new package
                        // leaves 16: the new one first and the old 15th last.
                        if (recentVehicles.size() == 16) {
                            recentVehicles.remove(15); // Remove the oldest entry if the list is full
                        }
                        recentVehicles.add(0, recentVehicle);
                    }

                    recentVehiclesBean2.setRecentVehiclesList(recentVehicles);
                    recentVehicleString = JsonParser.getInstance().toJson(recentVehiclesBean2);

                } else {
                    // With no stored list, the saved list contains only the new vehicle.
                    recentVehicleString = JsonParser.getInstance().toJson(recentVehiclesBean2);
                }

                // Store the updated vehicle list back into preferences
                PreferenceStore.getInstance(context).putString("recent_diagnose_vehicle_info", recentVehicleString);

            } catch (RequestException e) {
                e.printStackTrace();
            }
        }
    }

    public void backToCarIcon() {
        launch(CarIconActivity.class, null);
    }

    public void setTechAdvice(String techAdvice) {
        this.techAdvice = techAdvice;
    }

    // Sends the current vehicle info to the remote side, once per change.
    public void syncRemoteVehicleInfo() {
        CarInfo diagReport = this.diagReport;
        if (diagReport != null && !"AUTOSEARCH".equalsIgnoreCase(diagReport.getPackageId())) {
            CarInfo report = this.diagReport;
            String vehicleInfo = JsonUtils.specialRemoteVehicleInfoJsonUser(report.getJSONObject(report));
            if (vehicleInfo.equals(lastVehicleInfoJson)) {
                return;
            }
            lastVehicleInfoJson = vehicleInfo;
            // Remote diagnose sends through the socket client. Local sending happens only when the
            // diagnose status is 0, and then goes as message 101 carrying the "vehicle_info"
            // bundle. The JSON is recorded as sent even when neither branch runs.
            if (MainActivity.isRemoteDiagnose()) {
                RemoteDiagClient.getInstance().sendVehicleInfo(vehicleInfo);
            } else if (getStatusMonitor().getDiagnoseStatue() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("vehicle_info", vehicleInfo);
                Message message = Message.obtain(null, 101);
                message.replyTo = activity.getMessenger();
                message.setData(bundle);
                activity.sendMessage(message);
            }
        }
    }

    public void openCarIcon() {
        launch(CarIconActivity.class, null);
    }

    public void setPlate(String plate) {
        if (this.diagReport != null) {
            this.diagReport.setPlate(plate);
            if (!CommonUtils.isEmpty(this.diagReport.getVin())) {
                CarInfoDatabase.getInstance(context).savePlate(this.diagReport.getVin(), plate);
            }
        }
    }

    public void clearWaitingFlag() {
        this.callbackPending = false;
    }

    public void returnToCarIcon() {
        launch(CarIconActivity.class, null);
    }

    public void setRemoteTechAdvice(String advice) {
        if (this.diagReport != null) {
            this.diagReport.setRemote_tech_advise(advice);
            // End time is in Unix seconds, for example 1700000000123 ms becomes 1700000000.
            this.diagReport.setDiag_end_time(System.currentTimeMillis() / 1000L);
        }
    }

    public void markDiagEndTime() {
        if (this.diagReport != null) {
            this.diagReport.setDiag_end_time(System.currentTimeMillis() / 1000L);
        }
    }

    public void openToolsPage() {
        Boolean expand = "expand".equals(PreferenceStore.getInstance(context).getString("expand_module", ""));
        // Home page in simple or lite mode, in IMMO "HOME" exit, or when a toolbox exists and
        // "expand" is not set. Otherwise ToolBoxSoftActivity when expanded, else ToolsActivity.
        launch(!AppUtils.isSimpleMode(context) && !GDApplication.isLiteVersion()
                && (!AppUtils.hasToolBox(context) || expand.booleanValue())
                && !"HOME".equals(PreferenceStore.getInstance(context).getString("IMMO_PROG_EXIT", ""))
                ? expand.booleanValue() ? ToolBoxSoftActivity.class : ToolsActivity.class
                : HomePageActivityNew.class, null);
    }

    public void setRemoteVersion(String remoteVersion) {
        this.remoteVersion = remoteVersion;
    }

    public void resetDialog() {
        updateDialog((DiagnoseDialog) null, true);
    }

    public void exitToCarIcon() {
        exitDiagnose();
        AppUtils.switchActivity(activity, DiagnoseActivity.class, CarIconActivity.class, null);
    }

    public void setMetric(String metric) {
        if (this.diagReport != null) {
            this.diagReport.setMetric(metric);
        }
    }

    // Builds the remote report PDF when system data exists, else shows the remote report page.
    public void showRemoteReport() {
        CarInfo diagReport = this.diagReport;
        // A PDF is built only for remote version non-zero with recorded system data. It is built
        // on a background scheduler and the fragment is added on the main thread.
        if (diagReport != null && diagReport.getRemote_ver() != 0
                && DiagnoseProcessInfoUtil.getInstance().getArSysData().size() != 0) {
            ReportInfo reportInfo = ReportUtils.createReport(context, null, null, 1, null);
            reportInfo.setSystemStateBeanList(DiagnoseProcessInfoUtil.getInstance().getArSysData());
            reportInfo.setRemoteReport(true);
            reportInfo.setPdfFileName(new ReportFileNameBuilder(activity, 1).build());
            ReportUtils.createPdf(context, reportInfo).b(Schedulers.a()).a(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onNext(Boolean result) {
                            activity.addFragment(ReportShowFragment.class.getName(), new Bundle(), false);
                        }

                        @Override
                        public void onComplete() {}

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            ToastUtils.show(context, com.renvenix.x431.diag.R.string.diagnose_report_create_pdf_file_err);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {}
                    });
        } else {
            activity.addFragment(new RemoteReportFragment(), RemoteReportFragment.class.getName(), false);
        }
    }

    public void exitRemoteDiagnose() {
        if (MainActivity.isRemoteHost()) {
            activity.setRemoteExit(true);
            returnTo(activity.getReturnTarget());
        } else if (MainActivity.isRemoteDiagnose()) {
            activity.switchMode(4);
        }
    }

    public void setRepairType(String type) {
        if (this.diagReport != null) {
            this.diagReport.setReport_repair_type(type);
        }
    }

    public void refreshActivity() {
        activity.refreshView();
    }

    /**
     * The remote session is stopped and diagnose released before choosing a target, so the new
     * service page never starts over a live remote session.
     */
    public void openRemoteService() {
        DiagnoseConstants.setDiagIdentity(IdentityHelper.getIdentity());
        RemoteDiagClient.getInstance().stop();
        DiagnoseSessionManager.getInstance().reset();
        MainActivity.setRemoteMode(false);
        releaseDiagnose();
        MainActivity parent;
        Class target;
        if (AppConfig.isOverseas) {
            WebRemoteManager.getInstance().refresh();
            // Remote type 1 opens online service and type 2 opens remote assist. Any other type
            // opens the web remote page. Outside overseas builds, IM is opened.
            if (WebRemoteManager.getInstance().getRemoteType() == 1) {
                parent = (MainActivity) activity.getParent();
                target = OnlineServiceActivity.class;
            } else {
                if (WebRemoteManager.getInstance().getRemoteType() == 2) {
                    openRemoteAssist();
                    return;
                }
                parent = (MainActivity) activity.getParent();
                target = WebRemoteActivity.class;
            }
        } else {
            parent = (MainActivity) activity.getParent();
            target = IMActivity.class;
        }
        parent.openActivity(target, null);
    }

    public void setCustomer(String customer) {
        if (this.diagReport != null) {
            this.diagReport.setReport_customer(customer);
        }
    }

    public void setDiagnosisPath() {
        if (this.diagReport != null) {
            this.diagReport.setDiagnosis_path(DiagnoseConstants.DIAGNOSE_CURRENT_PATH);
        }
    }

    public VehicleInfoCallback getReportSender() {
        return activeSession;
    }

    public void setRemark(String remark) {
        if (this.diagReport != null) {
            this.diagReport.setReport_remark(remark);
        }
    }

    // Uploads a VIN-only cloud report before the diagnose ends.
    public synchronized void uploadVinReport() {
        if (isCurrentPackage("LEARN_DIAG")) {
            return;
        }
        if (diagReport != null && !diagReport.isUpdata() && !isDemoPackage(diagReport.getPackageId())) {
            diagReport.setDiag_end_time(System.currentTimeMillis() / 1000L);
            String report_type = diagReport.getReport_type();
            // The report type is set to "CCC" only for building this VIN-only upload; the caller's
            // type is saved above and put back below, whether or not the VIN was empty.
            diagReport.setReport_type("CCC");
            if (!CommonUtils.isEmpty(diagReport.getVin())) {
                // Once set, the isUpdata check above returns early on later calls, so the VIN-only
                // report is sent at most once per report object.
                diagReport.setUpdata(true);
                // When mileage is required, the flag is cleared again if mileage is empty, which
                // lets finishDiagnose send the VIN-only report later. Without the requirement,
                // skipReportUpload tells finishDiagnose this upload already happened.
                if (MainActivity.isMileageRequired()) {
                    if (!CommonUtils.isEmpty(diagReport.getMileage())) {
                        diagReport.setUpdata(true);
                    } else {
                        diagReport.setUpdata(false);
                    }
                } else {
                    skipReportUpload = true;
                }
                cloudDataList = CloudDataBuilder.getInstance(activity).buildCloudData(diagReport, (ArrayList) null);
                // Relies on buildCloudData returning at least one entry for a null system list;
                // only the first entry gets upload flag 1.
                cloudDataList.get(0).setUploadFlag(1);
                AppUtils.uploadCloudData((Context) activity, cloudDataList);
            }
            // Restored even when the VIN is empty, so the report type is unchanged when nothing
            // was uploaded.
            diagReport.setReport_type(report_type);
        }
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setTester(String tester) {
        if (this.diagReport != null) {
            this.diagReport.setReport_tester(tester);
        }
    }

    // Collects the diagnosed systems and uploads the reports when the diagnose ends.
    public void finishDiagnose() {
        if (isCurrentPackage("LEARN_DIAG")) {
            exitDiagnose();
            return;
        }
        // Reset before the null check, so the count is cleared even when there is no report to
        // finish.
        pendingCount = 0;
        if (this.diagReport == null) {
            return;
        }
        if (AppConfig.isOverseas) {
            saveRecentVehicle();
        }
        CloudDataBuilder.getInstance(context).reset();
        ArrayList systemList;
        // In the auto-code fragment, the locally held systemStatusList is used instead of the
        // process-wide system data in three cases: diagCode "1", a forced upload whose auto scan
        // is not done, or auto-code mode that is neither completed nor stopped.
        if (isCurrentPackage(autoCodeFragmentName)
                && ("1".equalsIgnoreCase(diagCode) || uploadForced && !isAutoScanDone()
                || isAutoCodeMode && !AutoCodeManager.getInstance(context).isCompleted()
                && !AutoCodeManager.getInstance(context).isStopped())) {
            systemList = this.systemStatusList;
        } else {
            systemList = DiagnoseProcessInfoUtil.getInstance().getArSysData();
        }
        if (CommonUtils.isDebugEnabled("debug_diagnose_data")) {
            CloudDataBuilder.dumpCarInfo(this.diagReport);
        }
        Logger.d("XEE", "sys size:" + systemList.size() + " vin:" + this.diagReport.getVin());
        // Full report path: at least one system, and either a real package or a forced upload. The
        // full report goes out only for diagnose type 2, and not when auto-code mode was skipped.
        if (systemList.size() > 0 && (!isDemoPackage(this.diagReport.getPackageId()) || uploadForced)) {
            if (getDiagnoseType() == 2 && (!isAutoCodeMode || !AutoCodeManager.getInstance(context).isSkipped())) {
                cloudDataList = CloudDataBuilder.getInstance(activity).buildCloudData(this.diagReport, systemList);
                new ReportUploader(activity).upload(cloudDataList);
            }
            // The VIN-only report is sent here only if uploadVinReport did not already mark it as
            // uploaded or set skipReportUpload.
            if (!TextUtils.isEmpty(this.diagReport.getVin()) && !this.diagReport.isUpdata() && !skipReportUpload) {
                this.diagReport.setReport_type("CCC");
                cloudDataList = CloudDataBuilder.getInstance(activity).buildCloudData(this.diagReport, (ArrayList) null);
                cloudDataList.get(0).setUploadFlag(1);
                AppUtils.uploadCloudData((Context) activity, cloudDataList);
            }
        } else if (systemList.size() != 0 || isDemoPackage(this.diagReport.getPackageId())
                || TextUtils.isEmpty(this.diagReport.getVin()) || this.diagReport.isUpdata() || skipReportUpload) {
            if (systemList.size() > 0 && isDemoPackage(this.diagReport.getPackageId())
                    && "W".equalsIgnoreCase(this.diagReport.getRemote_type())) {
                Logger.d("XEE", "WEB\u8fdc\u7a0b\u5f00\u59cb\u4e0a\u4f20DEMO\u62a5\u544a");
                cloudDataList = CloudDataBuilder.getInstance(activity).buildCloudData(this.diagReport, systemList);
                new ReportUploader(activity).upload(cloudDataList);
            }
        } else {
            // Reached only with no systems, a non-demo package, a VIN present and no earlier
            // VIN-only upload, so the VIN-only report is sent exactly here.
            this.diagReport.setReport_type("CCC");
            cloudDataList = CloudDataBuilder.getInstance(activity).buildCloudData(this.diagReport, (ArrayList) null);
            cloudDataList.get(0).setUploadFlag(1);
            AppUtils.uploadCloudData((Context) activity, cloudDataList);
        }
        if (AppUtils.isReportSyncEnabled(context)) {
            syncReportData(systemList);
        }
        if (isCurrentPackage(autoCodeFragmentName)
                || PreferenceStore.getInstance(context).getBoolean("is_enable_send_report_to_icarzoo", false)) {
            CarInfo report = this.diagReport;
            jsonData = report.getJSONObject(report);
            // In active auto-code mode the plain vehicle info is sent, and only while online and
            // with a sender set. In every other case the diagnose data is attached to jsonData
            // instead and nothing is sent here.
            if (isAutoCodeMode && !AutoCodeManager.getInstance(context).isSkipped()
                    && !AutoCodeManager.getInstance(context).isStopped()) {
                if (isAutoCodeMode && AutoCodeManager.getInstance(context).isOnline() && getReportSender() != null) {
                    getReportSender().sendVehicleInfo(jsonData);
                }
            } else {
                try {
                    jsonData.put("diagnose_data", CloudDataBuilder.getInstance(activity).buildDiagnoseData(systemList));
                    Logger.d("devlog", "--AUTOCODE_DIAG---jsonObjectCarInfo:" + jsonData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The diagnose stays open on the vehicle info, info check and repair record fragments, or
        // when isStayOnPage says so. In those cases the VIN is kept in DiagnoseConstants for the
        // page that stays.
        if (!isStayOnPage() && !VehiclesInfoFragment.class.getName().equals(currentFragment)
                && !VehiclesInfoCheckFragment.class.getName().equals(currentFragment)
                && !RepariRecordFragment.class.getName().equals(currentFragment)) {
            exitDiagnose();
        } else {
            DiagnoseConstants.VIN_CODE = this.diagReport.getVin();
        }
        // The null check has no effect here, because systemList was already dereferenced above. In
        // test mode an empty scan reports result 101.
        if (GDApplication.isTestMode() && (systemList == null || systemList.isEmpty())) {
            sendResult(101, "\u672a\u68c0\u6d4b\u5230\u7cfb\u7edf");
        }
    }

    public void setServiceFee(String fee) {
        if (this.diagReport != null) {
            this.diagReport.setService_fee(fee);
        }
    }

    public boolean checkDone() {
        return this.directEnter;
    }

    /**
     * Returns true only when a non-empty list was built and handed to the uploader. The first
     * entry is marked report type "D".
     */
    public boolean uploadDiagnoseData() {
        if (diagReport != null) {
            DiagnoseActivity current = activity;
            if (current != null) {
                ArrayList<CloudData> list = CloudDataBuilder.getInstance(current)
                        .buildCloudData(diagReport, DiagnoseProcessInfoUtil.getInstance().getArSysData());
                cloudDataList = list;
                if (list != null && list.size() > 0) {
                    cloudDataList.get(0).setReportType("D");
                    new ReportUploader(activity).upload(cloudDataList);
                    return true;
                }
            }
        }
        return false;
    }

    public String getCurrentFragment() {
        return currentFragment;
    }

    public CarSoftInfo getStatusMonitor() {
        DiagnoseActivity current = activity;
        if (current != null) {
            return current.getCarSoftInfo();
        }
        return null;
    }

    public String getTechAdvice() {
        return this.techAdvice;
    }

    /**
     * Joins the non-empty parts with spaces, for example engine "V6", displacement "3.0L" and
     * camshaft "DOHC" give "V6 3.0L DOHC". A trailing space remains when the last parts are empty.
     */
    public String getEngineDescription() {
        if (this.diagReport == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (!CommonUtils.isEmpty(this.diagReport.getEngine())) {
            sb.append(this.diagReport.getEngine()).append(" ");
        }
        if (!CommonUtils.isEmpty(this.diagReport.getDisplacement())) {
            sb.append(this.diagReport.getDisplacement()).append(" ");
        }
        if (!CommonUtils.isEmpty(this.diagReport.getCylinders())) {
            sb.append(this.diagReport.getCylinders()).append(" ");
        }
        if (!CommonUtils.isEmpty(this.diagReport.getCamshaft())) {
            sb.append(this.diagReport.getCamshaft());
        }
        return sb.toString();
    }

    public int getDiagnoseType() {
        return diagnoseType;
    }

    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }
}
