/*
 * Result callback that ends on both paths by showing a new data-stream selection fragment, built
 * from the held streams and the multi-select flag. Each path first dismisses the secondary loading
 * dialog. The success path also copies the previously chosen items out of the returned menu result
 * into the fragment's arguments under "SelectList". The error path shows the fragment with nothing
 * preselected.
 */
package app.diagnose.data;

import android.app.Fragment;
import android.os.Bundle;

import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamSelectFragment;

import app.diag.model.MenuResult;
import app.ui.dialog2.LoadingDialogUtil;
import app.util5.StudyDiagTask;
import e.h.x.h.diagnose.BundleFactory;

import java.util.ArrayList;

public class DataStreamSelectCallback implements StudyDiagTask.ResultCallback {

    public final DiagnoseMenuListener menuListener;

    public final ArrayList dataStreams;
    public final boolean multiSelect;

    public DataStreamSelectCallback(DiagnoseMenuListener menuListener, ArrayList dataStreams, boolean multiSelect) {
        this.menuListener = menuListener;
        this.dataStreams = dataStreams;
        this.multiSelect = multiSelect;
    }

    @Override
    public void onError(int requestCode, int errorCode) {
        LoadingDialogUtil.dismissSecondary(menuListener.business.context);
        Fragment fragment2 = new DataStreamSelectFragment();
        fragment2.setArguments(BundleFactory.dataStreamSelectBundle(dataStreams, multiSelect));
        menuListener.business.showFragment(fragment2, null, false);
    }

    @Override
    public void onResult(int requestCode, Object data) {
        LoadingDialogUtil.dismissSecondary(menuListener.business.context);
        // The cast expects the task to deliver a MenuResult. Any other type throws
        // ClassCastException before the fragment is shown, after the loading dialog has already
        // been dismissed.
        MenuResult dataStreamSelected = ((MenuResult) data);
        final ArrayList<String> selectList = dataStreamSelected.getData().getSelectList();
        Fragment fragment = new DataStreamSelectFragment();
        // The base arguments come from the same factory call as the error path, so the two
        // fragments differ only by the added selection list.
        Bundle bundle = BundleFactory.dataStreamSelectBundle(dataStreams, multiSelect);
        bundle.putStringArrayList("SelectList", selectList);
        fragment.setArguments(bundle);
        menuListener.business.showFragment(fragment, null, false);
    }
}
