package base.platform.app.activity.diagnose.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.PagerAdapter;

import java.util.List;

/** Pages over a fixed list of views, one page a view. */
public class ViewListPagerAdapter extends PagerAdapter {
    public Context context;
    public List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        this(null, views);
    }

    public ViewListPagerAdapter(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
