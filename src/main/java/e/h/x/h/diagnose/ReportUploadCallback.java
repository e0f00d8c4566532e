/*
 * First step of the chain started by setBoolCallbackAndShow, run after the vehicle info upload. A
 * failure shows a toast and gives false to the optional callback. Success starts the diagnosis
 * record upload with FeedbackResultCallback, which reads this object's fields for the next step.
 */
package e.h.x.h.diagnose;

import android.os.Bundle;

import com.renvenix.x431.diag.R;

import app.util3.ToastUtils;
import app.net.DataCallback;
import app.ui.dialog2.LoadingDialog2;

public class ReportUploadCallback implements DataCallback {
    public final DensoHealthManager healthManager;
    public final DensoHealthManager.ResultCallback resultCallback;
    public final String usage;

    public ReportUploadCallback(DensoHealthManager manager, DensoHealthManager.ResultCallback callback, String usage) {
        this.healthManager = manager;
        this.resultCallback = callback;
        this.usage = usage;
    }

    @Override
    public void onCode(int code) {
        LoadingDialog2.dismiss(DensoHealthManager.appContext);
        ToastUtils.show(DensoHealthManager.appContext, DensoHealthManager.appContext.getString(R.string.health_report_has_uploaded_failed));
        if (resultCallback != null) {
            resultCallback.onResult(false);
        }
    }

    @Override
    public void onBundle(Bundle bundle) {
        // The bundle is ignored and the loading dialog stays up; FeedbackResultCallback dismisses
        // it when the second upload ends.
        healthManager.uploadDiagRecord(new FeedbackResultCallback(this));
    }
}
