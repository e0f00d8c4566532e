/*
 * Pages a fixed list of ready-made views, each titled by the string at the same index in titles,
 * so titles must be at least as long as views. A view is attached when its page is instantiated
 * and removed when the page is destroyed. The view itself serves as the page key.
 */
package app.diag.adapter2;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

/**
 * 工单信息适配器<br/>
 * 标题标签
 */
public class PageViewAdapter extends PagerAdapter {

    public List<View> views;

    public List<String> titles;

    public PageViewAdapter(List<View> views, List<String> titles, Context context) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 先从旧的父容器移除，再加入当前容器
        ViewParent vp = views.get(position).getParent();
        // A View can have only one parent, so it is detached from any earlier container before
        // being added; adding it while it is still attached would throw.
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(views.get(position));
        }
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState reads nothing back.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

}
