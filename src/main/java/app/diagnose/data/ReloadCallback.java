/*
 * Alert callback whose confirm releases the running diagnosis, resets the activity's diagnose
 * views, and then finishes the diagnose flow with result 3 and an empty message. Cancel does
 * nothing.
 */
package app.diagnose.data;

import app.util5.DialogHelper;
import e.h.x.h.diagnose.DiagnoseFlow;

public class ReloadCallback implements DialogHelper.AlertCallback {

    public final DiagnoseMenuListener menuListener;

    public ReloadCallback(DiagnoseMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onConfirm() {
        menuListener.business.activity.releaseDiagnose();
        menuListener.business.activity.resetDiagnoseViews();
        DiagnoseFlow.getInstance().finishDiagnoseForResult(3, "");
    }

    @Override
    public void onCancel() {
        // do nothing
    }
}
