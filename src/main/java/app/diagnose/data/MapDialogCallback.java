/*
 * On success, builds a list dialog from the held option map and multi-select flag, stores it in
 * the business object's shared progressDialog field and shows it. On cancel, answers command "75"
 * with "ff" in mode 3.
 */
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
        // Storing the dialog in the shared field lets other business code reach the dialog now
        // showing.
        menuListener.business.progressDialog = new ListDialogView(menuListener.business.context,
                2, options, multiSelect,
                menuListener.business.activity);
        menuListener.business.progressDialog.show();
    }

    @Override
    public void onCancel(Object option) {
        menuListener.business.startDiagnose("75", "ff", 3);
    }
}
