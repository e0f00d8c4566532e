package app.core.main.home.pager.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import lib.core.pro.ui.diagnose.pager.CarPagerAdapter;

/**
 * The pages of the home page's info-center panel (HomePresenter.setupHomePage), titled by what
 * each holds under the key the presenter caches it at: 0 the tools, 1 the support entries, 2 the
 * help entries.
 */
public class TabPagerAdapter extends CarPagerAdapter {

    public TabPagerAdapter(SparseArray<View> views, Activity activity) {
        super(views, activity);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (views.keyAt(position)) {
            case 0:
                return activity.getString(com.zenmeno.core.R.string.home_tool_text);
            case 1:
                return activity.getString(com.renvenix.x431.diag.R.string.support);
            default:
                return activity.getString(com.renvenix.x431.diag.R.string.help);
        }
    }
}
