package app.zenlano;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import lib.core.pro.ui.diagnose.pager.CarTabTitles;

/** Pages held in a SparseArray, shown in key order and titled by their keys (CarTabTitles). */
public class BasePagerAdapter extends PagerAdapter {

    protected final SparseArray<View> views;
    protected final Context context;

    public BasePagerAdapter(SparseArray<View> views, Context context) {
        this.views = views != null ? views : new SparseArray<View>();
        this.context = context;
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
        return context.getString(CarTabTitles.getTitleRes(views.keyAt(position)));
    }
}
