package lib.core.pro.ui.diagnose.pager;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import java.util.List;

/** The pages of the heavy-duty traditional menu, titled with the menu names. */
public class HeavydutyPagerAdapter extends CarPagerAdapter {

    private final List<String> titles;

    public HeavydutyPagerAdapter(SparseArray<View> views, Activity activity, List<String> titles) {
        super(views, activity);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.size() ? titles.get(position) : "";
    }
}
