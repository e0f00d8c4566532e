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
        LoadingDialogUtil.dismissAll(DiagnoseBusiness2.getContext(menuListener.business));
        DiagnoseBusiness2.setSystemCount(menuListener.business, 0);
    }

    @Override
    public void onDataReceived(List<DiagSystemItem> data) {
        // The list is stored before the count so the two agree.
        DiagnoseBusiness2.setSystemList(menuListener.business, data);
        DiagnoseBusiness2.setSystemCount(menuListener.business, data.size());
        LoadingDialogUtil.dismissAll(DiagnoseBusiness2.getContext(menuListener.business));
    }
}
