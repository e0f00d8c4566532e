/*
 * Upload callback that stores the received system items and their count in the business object's
 * shared fields, then closes all loading dialogs. On error it only resets the count to 0 and
 * closes the dialogs.
 */
package app.diagnose.data;

import app.car.model.DiagSystemItem;
import app.car.model.StationUploadTask;
import app.ui.dialog2.LoadingDialogUtil;

import java.util.List;

public class SearchResultListener implements StationUploadTask.UploadCallback {

    public final DiagnoseMenuListener menuListener;

    public SearchResultListener(DiagnoseMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onError(int errorCode) {
        LoadingDialogUtil.dismissAll(menuListener.business.context);
        // selectedSoftIds is left as it was, so after an error only softIdCount shows the failure.
        menuListener.business.softIdCount = 0;
    }

    @Override
    public void onDataReceived(List<DiagSystemItem> data) {
        menuListener.business.selectedSoftIds = data;
        menuListener.business.softIdCount = data.size();
        LoadingDialogUtil.dismissAll(menuListener.business.context);
    }
}
