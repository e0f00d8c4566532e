/*
 * Report dialog base that may send a message to its owning diagnose screen when it is dismissed.
 * onStart sets needSendAdas to true every time the dialog shows. Subclasses clear the flag before
 * dismissing when no message should go out. dismiss sends only while the flag is still true and
 * the report type is 7.
 */
package app.ui.dialog2;

import android.content.Context;
import android.content.res.Configuration;

import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.diagnose.data.ReportDialogManager;
import app.util4.Logger;
import app.util5.ReportConfig;

public abstract class AdasReportDialog extends BaseDialog {
    public boolean needSendAdas = true;
    public ReportDialogManager.OnReportFormatListener listener;
    public ReportDialogManager reportManager;
    public int reportType;

    public AdasReportDialog(Context context, ReportDialogManager.OnReportFormatListener listener, ReportDialogManager manager, int type) {
        super(context);
        this.listener = listener;
        this.reportManager = manager;
        reportType = type;
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
        applyOwnerSize();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Both conditions must hold. A subclass that clears the flag suppresses only this one
        // dismissal, because the next onStart sets the flag again.
        if (needSendAdas && reportType == 7) {
            Logger.log("msp", "isNeedSendADASMessage:" + needSendAdas + "  reportType" + reportType);
            // Only a DiagnoseActivity owner receives the one-byte message "66"; with any other
            // owner nothing is sent.
            if (getOwnerActivity() instanceof DiagnoseActivity) {
                ((DiagnoseActivity) getOwnerActivity()).sendMessage("66", new byte[]{0});
            }
        }

    }

    public boolean isAdasAllowed() {
        // All four checks must pass, including that this dialog's report type appears in the
        // configured list of report types.
        return ReportConfig.shouldUseMergerReport() &&
                ReportConfig.isAdasSupported(context) &&
                ReportConfig.getReportTypes().contains(reportType) && !MainActivity.isAdasDisabled();
    }

    @Override
    public void onStart() {
        super.onStart();
        needSendAdas = true;
    }
}
