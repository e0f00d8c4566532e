package lib.core.pro.ui.diagnose.pager;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/** The icon pages of the car icon screen, in key order, titled by their keys. */
public class CarPagerAdapter extends PagerAdapter {

    protected final SparseArray<View> views;
    protected final Activity activity;

    public CarPagerAdapter(SparseArray<View> views, Activity activity) {
        this.views = views != null ? views : new SparseArray<View>();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.valueAt(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(CarTabTitles.getTitleRes(views.keyAt(position)));
    }
}
