/*
 * Pages a set of prebuilt graph views in a ViewPager. Each position is looked up as a key in the
 * map, so keys must run from 0 to size minus one. The page's own view serves as the page object,
 * which isViewFromObject matches by identity.
 */
package diag.report.adapter2;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import diagnose.datastream.graph.GraphPageInfo;

import java.util.Map;

public class GraphPagerAdapter extends PagerAdapter {
    private ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private Map<Integer, ? extends GraphPageInfo> pages;

    public GraphPagerAdapter(Map<Integer, ? extends GraphPageInfo> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View rootLayout = pages.get(position).getPageView();
        container.addView(rootLayout, layoutParams);
        return rootLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Skips removal when the map has shrunk below the position or holds no page at that key.
        if (pages.size() > position) {
            if (pages.get(position) != null)
            container.removeView(pages.get(position).getPageView());
        }
    }
}
