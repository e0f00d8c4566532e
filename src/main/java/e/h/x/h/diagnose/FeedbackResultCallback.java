/*
 * Handles the result of the diagnosis record upload that follows the vehicle info upload. A
 * failure reports false. On success it copies snapshot values and parameter JSON from the bundle
 * into the manager, where sendFeedbackBytes later reads them. It then picks the next step by
 * whether a ResultCallback was supplied. A "result" of "OR" marks the vehicle as not supported and
 * shows that dialog.
 */
package e.h.x.h.diagnose;

import android.os.Bundle;

import com.renvenix.x431.diag.R;

import app.util4.Logger;
import app.util3.ToastUtils;
import app.datastream.gauge.SensorSnapshot;
import app.net.DataCallback;
import app.car.model.DiagnoseUploadData;
import app.ui.dialog2.LoadingDialog2;

public class FeedbackResultCallback implements DataCallback {
    public final ReportUploadCallback reportUploadCallback;

    public FeedbackResultCallback(ReportUploadCallback callback) {
        this.reportUploadCallback = callback;
    }

    @Override
    public void onCode(int code) {
        // Dismisses the loading dialog left open by ReportUploadCallback, then reports failure
        // when a callback exists; without one nothing else happens.
        LoadingDialog2.dismiss(DensoHealthManager.appContext);
        ToastUtils.show(DensoHealthManager.appContext, DensoHealthManager.appContext.getString(R.string.health_report_has_uploaded_failed));
        if (reportUploadCallback.resultCallback != null) {
            reportUploadCallback.resultCallback.onResult(false);
        }
    }

    @Override
    public void onBundle(Bundle bundle) {
        LoadingDialog2.dismiss(DensoHealthManager.appContext);
        handleBundle(bundle);
    }

    private void handleBundle(Bundle bundle) {
        boolean isSuccess = true;
        DensoHealthManager healthManager = reportUploadCallback.healthManager;

        if (bundle != null) {
            // The snapshot's values may be null; sendFeedbackBytes later turns empty throttle
            // values into "0".
            if (bundle.containsKey("denso_feedback")) {
                SensorSnapshot snapshot = (SensorSnapshot) bundle.getSerializable("denso_feedback");
                healthManager.absThrottleMin = snapshot.getAccfull_abs_throttle_min();
                healthManager.throttleMin = snapshot.getAccfull_throttle_min();
                healthManager.accelerator2Min = snapshot.getAccfull_accelerator2_min();
                healthManager.acceleratorMin = snapshot.getAccfull_accelerator_min();
                healthManager.battChargeAver = snapshot.getBattcharge_aver();
                healthManager.idlingThwbMin = snapshot.getIdling_thwb1_min();
                healthManager.generTorqAver = snapshot.getGener_torq_aver();
                healthManager.fuelInjectionRich = snapshot.getFuel_injection_rich();
                healthManager.fuelInjectionLean = snapshot.getFuel_injection_lean();
            }

            // Only "OR", in any case, marks failure; a missing key or a null bundle counts as
            // success.
            if (bundle.containsKey("result")) {
                String result = bundle.getString("result");
                isSuccess = !"OR".equalsIgnoreCase(result);
            }

            // Kept on the manager for sendFeedbackBytes; a missing key leaves the previous value
            // in place.
            if (bundle.containsKey("JsonParamsData")) {
                healthManager.jsonParamsData = bundle.getString("JsonParamsData");
                Logger.info("healthlog", "收到JsonParamsData:" + healthManager.jsonParamsData);
            }
        }

        // A supplied callback gets true, or false through ErrorCallback once the not-supported
        // dialog's yes button is pressed.
        if (reportUploadCallback.resultCallback != null) {
            if (isSuccess) {
                reportUploadCallback.resultCallback.onResult(true);
            } else {
                healthManager.showNotSupported(new ErrorCallback(this));
            }
        } else {
            if (isSuccess) {
                // Without a callback, usage "7" runs a login whose success
                // ApplicableVehicleCallback turns into the web diagnosis. Other usages open it now
                // with the session usage and the "health_data" record, which is null when the
                // bundle is null.
                if ("7".equals(reportUploadCallback.usage)) {
                    Logger.info("healthlog", "DENSO_APPLICABLE_VEHICLE 可测车型登陆");
                    healthManager.checkNetworkAndLogin(
                            "7",
                            new ApplicableVehicleCallback());
                } else {
                    DiagnoseUploadData uploadData = bundle != null
                            ? (DiagnoseUploadData) bundle.getSerializable("health_data") : null;
                    healthManager.openDensoWebDiag(healthManager.mHealthUsage, "", uploadData, false);
                }
            } else {
                // Not supported and no callback: the dialog is shown, and its button does nothing
                // further.
                healthManager.showNotSupported(null);
            }
        }
    }
}
