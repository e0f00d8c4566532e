package app.diagnose.data.chery;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.core.util.PreferenceStore;
import app.dalverix.report.DalveRixReportPresenter;
import app.dalverix.report.DalveRixTask;
import app.diag.dms.model.CheryReportHelper;
import app.diag.dms.model.DiagLogManager;
import app.diag.dms.model.SoftVersionRecord;
import app.diag.dms.model.UpdateUtils;
import app.ui.dialog2.LoadingDialogUtil;

import java.util.List;
import java.util.Map;

/**
 * The Chery flash and certificate flow of a diagnosis (provider type 2 of the ADAS 109/110
 * data): the diagnosis hands it the device's requests and answers, it runs them through the
 * DalveRixTask against the VDS server and answers the device with "82" frames through the
 * DalveRixReportPresenter it extends. The flash mode is the request that opened the flow
 * ("CHERY_FLASH", "CHERY_PIN", "CHERY_FLASH_OFFLINE", "FLASH_OLD_VERSION"); the step is the
 * presenter's state: 0 until the VIN is known, 100 after the factory profile address, 101 after
 * the profile download.
 */
public class DalveRixDialog extends DalveRixReportPresenter {
    public String flashMode = "CHERY_FLASH";

    public DalveRixDialog(Context context) {
        super(context);
    }

    /** The diagnosis that the answers go back to; the flash reports start for its soft. */
    public void attach(DiagnoseActivity activity) {
        setListener(activity);
        if (CheryReportHelper.flashReport == null) {
            String model = activity.getCarInfo() == null ? "" : activity.getCarInfo().getSoftPackageid();
            CheryReportHelper.initFlashReports(hostContext, model);
        }
    }

    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
    }

    public String getFlashMode() {
        return flashMode;
    }

    public void setStep(int step) {
        setStateCode(step);
    }

    public int getStep() {
        return getState();
    }

    /** The offline flash writes into the offline report, which saveReport sends. */
    public void prepareOffline() {
        CheryReportHelper.flashReport = CheryReportHelper.offlineFlashReport;
    }

    /** Saves the offline report; its upload follows when the report service answers. */
    public void createOfflineReport() {
        registerResultReceiver();
        saveReport();
    }

    public void requestVccCertificate(String url) {
        LoadingDialogUtil.showResId(hostContext, com.renvenix.x431.diag.R.string.chery_vds_r156_request_certificate);
        ((DalveRixTask) downloadTask).startVccUpload(url);
    }

    public void requestBdmCertificate(String url) {
        LoadingDialogUtil.showResId(hostContext, com.renvenix.x431.diag.R.string.chery_vds_r156_request_certificate);
        ((DalveRixTask) downloadTask).startBdmUpload(url);
    }

    public void requestSignature(String url) {
        LoadingDialogUtil.showResId(hostContext, com.renvenix.x431.diag.R.string.chery_vds_r156_request_certificate);
        ((DalveRixTask) downloadTask).startSignatureUpload(url);
    }

    /** The device's data for the signature: the signed files come back through showTitle. */
    public void onSignatureResult(String json) {
        if (TextUtils.isEmpty(json)) {
            if (null != listener) {
                listener.sendResponse("82", new byte[]{});
            }
            return;
        }
        LoadingDialogUtil.showResId(hostContext, com.renvenix.x431.diag.R.string.waiting);
        ((DalveRixTask) downloadTask).startExtraUpload(json);
    }

    /** The vehicle's VIN for the PIN request: the PIN comes back through showUpdateInfo. */
    public void onPinResult(String json) {
        String vin = UpdateUtils.getValue(json, "Vin");
        if (TextUtils.isEmpty(vin)) {
            if (null != listener) {
                listener.sendResponse("82", new byte[]{});
            }
            return;
        }
        setVin(vin);
        queryFlashTask(vin);
    }

    /** The ECUs whose earlier versions are asked for: they come back through showMessage. */
    public void onOldVersionResult(String json) {
        queryHistoryVersions(json);
    }

    /** Starts the online flash for the VIN: the factory profile address comes first. */
    public void requestFlash(String vin) {
        setVin(vin);
        DiagLogManager.getInstance(hostContext).writeLog(TAG, "requestFlash..vin=" + vin, false);
        show();
        requestFactoryConfig(vin);
    }

    /** The device's controller information after the profile: it is uploaded to the server. */
    public void onFlashData(String json) {
        onEcuInfoResult(json);
    }

    public Map<String, List<SoftVersionRecord>> getOldVersionInfo() {
        return getEcuTaskMap();
    }

    public Map<String, Object> getFlashInfo() {
        return getTaskMap();
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        PreferenceStore.getInstance(hostContext).putBoolean("CHERY_REQUEST_CERTIFICATE_RESULT", enabled);
        super.setButtonEnabled(enabled);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        PreferenceStore.getInstance(hostContext).putBoolean("CHERY_REQUEST_CERTIFICATE_RESULT", visible);
        super.setProgressVisible(visible);
    }

    @Override
    public void setLoading(boolean loading) {
        PreferenceStore.getInstance(hostContext).putBoolean("CHERY_REQUEST_CERTIFICATE_RESULT", loading);
        super.setLoading(loading);
    }
}
