package app.diagnose.data;

import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.ui.dialog2.ListDialogView;

import java.util.Map;

public class MapDialogCallback implements DiagnoseActivity.DiagnoseCallback {

    public final DiagnoseMenuListener menuListener;

    public final Map options;
    public final boolean multiSelect;

    public MapDialogCallback(DiagnoseMenuListener menuListener, Map options, boolean multiSelect) {
        this.menuListener = menuListener;
        this.options = options;
        this.multiSelect = multiSelect;
    }

    @Override
    public void onSuccess(Object option) {
        DiagnoseBusiness2.setListDialog(menuListener.business, new ListDialogView(DiagnoseBusiness2.getContext(menuListener.business),
                2, options, multiSelect,
                DiagnoseBusiness2.getDiagnoseHandler(menuListener.business)));
        DiagnoseBusiness2.getListDialog(menuListener.business).show();
    }

    @Override
    public void onCancel(Object option) {
        menuListener.business.startDiagnose("75", "ff", 3);
    }
}
