package app.tools.pager;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import lib.core.pro.ui.diagnose.pager.CarPagerAdapter;

/** The home screen's icon pages, one page a cached view, in key order. */
public class DiagPagerAdapter extends CarPagerAdapter {

    public DiagPagerAdapter(SparseArray<View> views, Activity activity) {
        super(views, activity);
    }
}
