/*
 * Builds an emission-check report as JSON and uploads it, or caches it on storage when there is no
 * network. checkVinAndStart resets reportJson and gets a VIN from the car info or from an input
 * dialog, then calls uploadReport. uploadReport runs the fill methods in order, each adding one
 * section from DiagnoseProcessInfoUtil, and serializes the result. Request 8980 then runs
 * ReportUploadTask.upload on the background path. reportJson, reportJsonString, serialNo and
 * serialNumber are instance state read across these calls, so they must be set before request 8980
 * fires.
 */
package dortemex.report;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_DataStreamBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_ECUInfoBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_VehicleInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.fragment.EmissionCheckResultFragment;

import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.config.DeviceModelUtils;
import app.core.main.module.login.PartnerLoginManager;
import app.net.BaseService;
import app.net.RequestBase;
import app.diag.socket.HttSocketManager;
import app.car.model.LocationProvider;
import app.car.model.VinInputHelper;
import app.ui.dialog2.LoadingDialogUtil;
import app.util5.AppUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import e.h.x.h.executor.ExecutorManager;
import app.util.FileUtils2;
import app.util5.CarInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiagnoseReportUploader extends RequestBase {
    /**
     * Created fresh in checkVinAndStart. The fill methods write into it, so uploadReport must not
     * run before that call.
     */
    public JSONObject reportJson;
    public String vin;
    public Activity activity;
    public boolean shareEnabled = false;
    public VinInputHelper vinDialog;
    public CarInfo serialInfo;
    /**
     * Name of a cached report file passed to startUpload. After a successful post the upload
     * deletes it, so only re-sent cache entries set it.
     */
    public String serialNo;
    public String serialNumber;
    public String reportJsonString;
    public ReportUploadTask uploadTask;
    public VinInputHelper.VinCallback vinCallback;


    public DiagnoseReportUploader(Context context) {
        super(context);
        uploadTask = new ReportUploadTask(context);
    }

    public JSONObject getReportJson() {
        return reportJson;
    }

    /**
     * With a known VIN the report uploads at once. Otherwise a non-cancelable dialog waits for
     * input, and vinCallback does the upload when the user enters one.
     */
    public void checkVinAndStart(Activity activity, int type, TextView vin_txt) {
        this.activity = activity;
        // Computed once per call and reused by the dialog. uploadReport recomputes the same test
        // to decide whether to hand the report back to the partner login.
        shareEnabled = (GDApplication.isMrAdaptation() && PartnerLoginManager.getInstance(context).isType3());
        if (vinDialog == null) {
            vinDialog = new VinInputHelper();
        }
        reportJson = new JSONObject();
        serialInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
        // A missing car info falls back to an empty CarInfo, so later serialInfo getters do not
        // hit null.
        if (serialInfo == null) {
            serialInfo = new CarInfo();
        }
        vin = serialInfo.getVin();
        if (TextUtils.isEmpty(vin)) {
            vinCallback = new VinInputHelper.VinCallback() {
                // Pushes the entered VIN into DiagnoseConstants, DiagnoseFlow and its car info
                // before uploading, so the report and later diagnosis steps see the same VIN.
                public void onVinInput(String inputvin) {
                    vin = inputvin;
                    if (vin_txt != null) {
                        vin_txt.setText(activity.getString(R.string.Historical_records_vin_txt) + inputvin);
                    }
                    DiagnoseConstants.VIN_CODE = vin;
                    DiagnoseFlow.getInstance().onVinReceived(vin);
                    DiagnoseFlow.getInstance().getOrCreateCarInfo().setVin(vin);
                    uploadReport();
                    HttSocketManager.getInstance(context).sendYHDiagnosticData();
                    vinDialog.dismissInputDialog();
                }
            };
            vinDialog.showVinInputDialog(activity, type, shareEnabled, vinCallback);
            vinDialog.setDialogCancelable(false);
        } else {
            HttSocketManager.getInstance(context).sendYHDiagnosticData();
            uploadReport();
        }
    }

    /**
     * Adds the vehicleInfo section and the top-level result, version and time fields. Any
     * JSONException stops the method and leaves reportJson partly filled.
     */
    public final void fillVehicleInfo(String vin) {
        EP_VehicleInfo ep_VehicleInfo = DiagnoseProcessInfoUtil.getInstance().getEp_VehicleInfo();
        try {
            JSONObject vehicleInfoObject = new JSONObject();
            vehicleInfoObject.put("vin", vin);
            vehicleInfoObject.put("year", DiagnoseInfo.getInstance().getYear());
            vehicleInfoObject.put("protocol", DiagnoseConstants.obdCheckProtocal);
            ArrayList<EP_ECUInfoBean> arrECU = ep_VehicleInfo.getArrECU();
            JSONArray ecuArray = new JSONArray();
            if (arrECU != null) {
                for (int i = 0; i < arrECU.size(); i++) {
                    JSONObject ecuObject = new JSONObject();
                    EP_ECUInfoBean ecuBean = arrECU.get(i);
                    // An ECU is dropped from arrECU unless it has at least one calibration ID and
                    // at least one CVN. For example, an ECU with two cal IDs and an empty CVN list
                    // is left out.
                    if (ecuBean.getArrCalID() == null || ecuBean.getArrCalID().size() == 0) {
                        continue;
                    }
                    if (ecuBean.getArrCVN() == null || ecuBean.getArrCVN().size() == 0) {
                        continue;
                    }
                    JSONArray calIDArray = new JSONArray();
                    for (String item : ecuBean.getArrCalID()) {
                        calIDArray.put(item);
                    }
                    ecuObject.put("arrCalID", calIDArray);
                    JSONArray cvnArray = new JSONArray();
                    for (String item : ecuBean.getArrCVN()) {
                        cvnArray.put(item);
                    }
                    ecuObject.put("arrCVN", cvnArray);
                    ecuObject.put("name", ecuBean.getName());
                    ecuObject.put("vin", ecuBean.getVIN());
                    ecuArray.put(ecuObject);
                }
            }
            vehicleInfoObject.put("obd", ep_VehicleInfo.getObd_req());

            vehicleInfoObject.put("ignition_type", ep_VehicleInfo.getIgnition_Type());
            vehicleInfoObject.put("odo", ep_VehicleInfo.getODO());
            vehicleInfoObject.put("mil_status", ep_VehicleInfo.getFaultCodeLampStatus());
            vehicleInfoObject.put("mil_odo", ep_VehicleInfo.getClearDTCODO());
            vehicleInfoObject.put("arrECU", ecuArray);

            // result is 1 when isCheckQualified accepts the fault lamp status and 0 otherwise.
            reportJson.put("result", EmissionCheckResultFragment.isCheckQualified(ep_VehicleInfo.getFaultCodeLampStatus()) ? 1 : 0);
            reportJson.put("serial_number", serialInfo.getSerialNo());
            reportJson.put("diagnose_soft_ver", serialInfo.getSoftVersion());
            reportJson.put("app_ver", serialInfo.getApkVersion());
            reportJson.put("bin_ver", serialInfo.getBin_ver());
            reportJson.put("bin_ver", serialInfo.getBin_ver());
            // Seconds since the epoch: the millisecond clock divided by 1000, with the remainder
            // dropped, so 1234567 ms becomes 1234.
            reportJson.put("test_time", System.currentTimeMillis() / 1000);
            reportJson.put("vehicleInfo", vehicleInfoObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-sends an already built report string without rebuilding it. serialNo names the cached
     * file to delete after the post succeeds, and serialNumber is sent as the serial_number form
     * field.
     */
    public void startUpload(String reportJsonSting, String serialNo, String serialNumber) {
        reportJsonString = reportJsonSting;
        this.serialNo = serialNo;
        this.serialNumber = serialNumber;
        request(8980, true);
    }

    /**
     * Saves the VIN under "vin_list" and, if a dialog callback is pending from checkVinAndStart,
     * runs it, which starts the upload. With no pending callback the VIN is only stored.
     */
    public void setVin(String inputVin) {
        vin = inputVin;
        AppUtils.saveString(context, vin, "vin_list");
        if (vinCallback != null) {
            vinCallback.onVinInput(vin);
        }
    }

    public void setDialogVisible(boolean visible) {
        if (vinDialog != null) {
            vinDialog.showInputDialog(visible);
        }
    }

    /**
     * faultCodeInfo is added only when there is at least one fault code, so an empty list leaves
     * the key absent rather than an empty array.
     */
    public final void fillFaultCodes() {
        ArrayList<BasicFaultCodeBean> arEP_DTC = DiagnoseProcessInfoUtil.getInstance().getArEP_DTC();
        if (arEP_DTC != null && arEP_DTC.size() > 0) {
            try {
                JSONArray faultCodeArray = new JSONArray();
                for (BasicFaultCodeBean basicFaultCodeBean : arEP_DTC) {
                    JSONObject faultCodeObject = new JSONObject();
                    faultCodeObject.put("sysIDForEP", basicFaultCodeBean.getSysIDForEP());
                    faultCodeObject.put("title", basicFaultCodeBean.getTitle());
                    faultCodeObject.put("context", basicFaultCodeBean.getContext());
                    faultCodeObject.put("status", basicFaultCodeBean.getStatus());
                    faultCodeArray.put(faultCodeObject);
                }
                reportJson.put("faultCodeInfo", faultCodeArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case 8980:
                uploadTask.upload(reportJsonString, serialNumber);
                return null;
            default:
                break;
        }
        return true;
    }

    /**
     * Expects LocationProvider to return at least five entries in the order lat, lon, gps_type,
     * address, city. A shorter array throws an exception that this catch does not handle.
     */
    public final void fillLocation() {
        try {
            String[] locationInfo = LocationProvider.getInstance(context).getLocationInfo();
            JSONObject locationObject = new JSONObject();
            locationObject.put("lat", locationInfo[0]);
            locationObject.put("lon", locationInfo[1]);
            locationObject.put("gps_type", locationInfo[2]);
            locationObject.put("address", locationInfo[3]);
            locationObject.put("city", locationInfo[4]);
            reportJson.put("location", locationObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the fault code, readiness and IUPR sections, freeze_frame_data is always written, as
     * an empty array when there are no freeze frames.
     */
    public final void fillFreezeFrames() {
        ArrayList<EP_FreezeBean> arEP_Freeze = DiagnoseProcessInfoUtil.getInstance().getArEP_Freeze();
        try {
            JSONArray freezeFrameArray = new JSONArray();
            if (arEP_Freeze != null && arEP_Freeze.size() > 0) {
                EP_DataStreamBean ds;
                int i, j;

                for (i = 0; i < arEP_Freeze.size(); i++) {
                    EP_FreezeBean ep_freezeBean = arEP_Freeze.get(i);
                    JSONObject freezeFrameObject = new JSONObject();
                    freezeFrameObject.put("sysID", ep_freezeBean.getSysID());//系统id
                    freezeFrameObject.put("title", ep_freezeBean.getTitle());//冻结帧标题
                    freezeFrameObject.put("context", ep_freezeBean.getContext());
                    freezeFrameObject.put("status", ep_freezeBean.getStatus());//冻结帧状态

                    // A frame with no data-stream entries still gets an empty arrFreeze array, so
                    // each frame object always has that key.
                    ArrayList<EP_DataStreamBean> arrFreeze = ep_freezeBean.getArrFreeze();
                    JSONArray freezeArray = new JSONArray();
                    if (arrFreeze != null && arrFreeze.size() > 0) {
                        for (j = 0; j < arrFreeze.size(); j++) {
                            ds = arrFreeze.get(j);
                            JSONObject freezeObject = new JSONObject();
                            freezeObject.put("title", ds.getDsName());
                            freezeObject.put("value", ds.getValue());
                            freezeObject.put("unit", ds.getDsUnit());
                            freezeArray.put(freezeObject);
                        }
                    }
                    freezeFrameObject.put("arrFreeze", freezeArray);
                    freezeFrameArray.put(freezeFrameObject);
                }
            }
            reportJson.put("freeze_frame_data", freezeFrameArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * readyStateInfo is written only for a non-empty readiness list, with the same four fields per
     * entry as the IUPR section.
     */
    public final void fillReadiness() {
        ArrayList<AbbreviationBean> readyData = DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData();
        if (readyData != null && readyData.size() > 0) {
            try {
                JSONArray readyStateArray = new JSONArray();
                for (AbbreviationBean ab : readyData) {
                    JSONObject readyObject = new JSONObject();
                    readyObject.put("abbreviation", ab.getAbbreviation());
                    readyObject.put("name", ab.getName());
                    readyObject.put("value", ab.getValue());
                    readyObject.put("status", ab.getStatus());
                    readyStateArray.put(readyObject);
                }
                reportJson.put("readyStateInfo", readyStateArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * iupr_data is omitted entirely when the IUPR list is null or empty.
     */
    public final void fillIupr() {
        ArrayList<AbbreviationBean> arEP_IUPR = DiagnoseProcessInfoUtil.getInstance().getArEP_IUPR();
        if (arEP_IUPR != null && arEP_IUPR.size() > 0) {
            try {
                JSONArray iuprArray = new JSONArray();
                for (AbbreviationBean ab : arEP_IUPR) {
                    JSONObject dataObject = new JSONObject();
                    dataObject.put("abbreviation", ab.getAbbreviation());
                    dataObject.put("name", ab.getName());
                    dataObject.put("value", ab.getValue());
                    dataObject.put("status", ab.getStatus());
                    iuprArray.put(dataObject);
                }
                reportJson.put("iupr_data", iuprArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The fill order only sets which keys exist; each writes its own key. The one exception is
     * fillVehicleInfo, which must use the current vin field.
     */
    public final void uploadReport() {
        fillVehicleInfo(vin);
        fillLocation();
        fillFaultCodes();
        fillReadiness();
        fillIupr();
        fillFreezeFrames();
        // Serialized once so the network upload and the offline cache get the same string.
        reportJsonString = reportJson.toString();
        Logger.info("report_dev", "upload json:" + reportJsonString);
        serialNumber = serialInfo.getSerialNo();
        // Online, the report goes through request 8980. Offline, it is handed to a fixed executor
        // to be written by ReportCacheWriter when getFreeSpace reports more than 3; otherwise it
        // is dropped and a no-space toast is shown.
        if (DeviceModelUtils.isNetworkConnected(context)) {
            request(8980, true);
        } else {
            if (FileUtils2.getFreeSpace() > 3) {
                ExecutorManager.getInstance().executeFixed(new ReportCacheWriter(reportJsonString, serialNumber));
            } else {
                ToastUtils.show(context, R.string.sd_no_storage_space);
            }
        }
        // Runs whether or not the upload or cache step happened. It passes the partner manager the
        // built JSON and whether the VIN is still empty.
        if (GDApplication.isMrAdaptation() && PartnerLoginManager.getInstance(context).isType3()) {
            PartnerLoginManager.getInstance(context).finishWithData(activity, TextUtils.isEmpty(vin), reportJson);
        }
    }

    @Override
    public void onFailure(int id, int retCode, Object msg) {
        // Any request failure only closes loading dialogs and does not cache the report.
        LoadingDialogUtil.dismissAll(context);
    }

    @Override
    public void onSuccess(int id, Object msg) {
    }

    /**
     * Inner class so it can read the outer serialNo and config, which ties each upload to the
     * outer uploader's current state.
     */
    public class ReportUploadTask extends BaseService {

        public String uploadUrl = "http://upload.station.example/Home/DorteMex/upload_data";

        // 测试服务器地址
        public String testUploadUrl = "http://test.station.example/Home/DorteMex/upload_data";

        public ReportUploadTask(Context context) {
            super(context);
            // The configured value under "MStationUploadData" replaces the field's default, with
            // the same address as fallback.
            uploadUrl = DiagnoseReportUploader.this.getConfig("MStationUploadData", "http://upload.station.example/Home/DorteMex/upload_data");
        }

        /**
         * Posts the report as form fields. content holds the URL-encoded JSON, so {"a":1} is sent
         * as %7B%22a%22%3A1%7D.
         */
        public boolean upload(String reportJsonString, String serialNumber) {
            try {
                Logger.info("report_dev", "X431_HTT_UPLOAD_REPORT_DATA url:" + uploadUrl);
                RequestParams requestParams = new RequestParams();
                requestParams.addParam("serial_number", serialNumber);
                requestParams.addParam("content", URLEncoder.encode(reportJsonString, "utf-8"));
                Logger.info("report_dev", "--->开始上传:" + reportJsonString);
                Object retObj = handler.post(uploadUrl,
                        requestParams);
                Logger.debug("report_dev", "--->上传返回json:" + retObj);
                // A null response returns early, which keeps the cached file named by serialNo so
                // it can be sent again later.
                if (retObj == null) {
                    return false;
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (RequestException e2) {
                e2.printStackTrace();
                return false;
            }
            // Deletes the cached report only when this upload came from startUpload with a cache
            // file name; fresh reports leave serialNo empty and skip this.
            if (!TextUtils.isEmpty(DiagnoseReportUploader.this.serialNo)) {
                FileUtils2.deleteFile(DiagnoseReportUploader.this.serialNo);
            }
            return false;
        }

    }

}
