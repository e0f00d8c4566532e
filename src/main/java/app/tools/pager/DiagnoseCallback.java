package app.tools.pager;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

/** The pager over the home screen's cached views, as the diagnose home pages set it. */
public class DiagnoseCallback extends DiagPagerAdapter {

    public DiagnoseCallback(SparseArray<View> views, Activity activity) {
        super(views, activity);
    }
}
