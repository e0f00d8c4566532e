/*
 * Checkbox dialog that uploads third-party data when an option is confirmed and third-party upload
 * is enabled. The data is built from the value 15 and the confirmed order plus one, and the upload
 * result is ignored.
 */
package app.diagnose.data;

import android.content.Context;

import app.ui.dialog2.CheckboxSelectDialog;
import app.util5.AppUtils;
import app.util5.ThirdPartyDataUtil;
import diag.upload.DiagnoseUploadTask;

/**
 * 选项确认后上报第三方数据
 */
public class ScanResultTask extends CheckboxSelectDialog {

    public ScanResultTask(DiagnoseBusiness2 business, Context context) {
        super(context);
    }

    @Override
    public void onOptionConfirmed(int confirmOrder) {
        if (AppUtils.isThirdPartyUploadEnabled(context)) {
            DiagnoseUploadTask task = new DiagnoseUploadTask(context);
            // The order is shifted by one, so an order of 0 is sent as 1.
            task.startUpload(ThirdPartyDataUtil.updateThirdPartyData(context, 15, confirmOrder + 1), new NoOpCallback(this));
        }
    }
}
