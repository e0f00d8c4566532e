/*
 * Serves a fixed list of prebuilt page views to a ViewPager, using each view itself as the page
 * key.
 */
package app.face;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 表情适配器
 */
public class FacePagerAdapter extends PagerAdapter{

	public ArrayList<View> views;
	
	
	public ArrayList<View> getViews() {
		return views;
	}


	public FacePagerAdapter(ArrayList<View> views){
		this.views = views;
	}
	
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view instance is re-added each time, so destroyItem must have removed it first;
		// a view that still has a parent cannot be added again.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

}
