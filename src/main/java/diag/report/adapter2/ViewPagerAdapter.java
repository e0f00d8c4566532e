/*
 * Serves a fixed list of ready-made views as ViewPager pages, one page per list entry.
 * instantiateItem attaches the view for a position to the pager and returns that view itself as
 * the page key. This is why isViewFromObject can compare by identity and why destroyItem can
 * remove the key as a view.
 */
package diag.report.adapter2;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import app.util4.Logger;

public class ViewPagerAdapter extends PagerAdapter
{
  public static final String TAG = "l2";
  public ArrayList<View> views;

  public ViewPagerAdapter(ArrayList<View> paramArrayList)
  {
    this.views = paramArrayList;
  }

  public void destroyItem(View paramView, int paramInt, Object paramObject)
  {
    ((ViewPager)paramView).removeView((View)paramObject);
  }

  public void finishUpdate(View paramView)
  {
  }

  public int getCount()
  {
    // A null list counts as no pages.
    if (this.views != null)
      return this.views.size();
    return 0;
  }

  public int getItemPosition(Object paramObject)
  {
    return super.getItemPosition(paramObject);
  }

  public CharSequence getPageTitle(int paramInt)
  {
    // The title is just the position as text; for example, page 2 gives "2".
    return "" + paramInt;
  }

  public Object instantiateItem(View paramView, int paramInt)
  {
    Logger.log(TAG, new Object[] { "instantiateItem enter." });
    // Reuses the one stored view for this position rather than creating a new one. The code below
    // detaches it from any previous parent before the pager adds it at child index 0.
    View localView = this.views.get(paramInt);
    ViewGroup localViewGroup = (ViewGroup)localView.getParent();
    Logger.log(TAG, new Object[] { "viewGroup=" + localViewGroup + ",arg1=" + paramInt + ",childView=" + localView });
    // a page view may still be attached to its old parent
    if (localViewGroup != null)
      localViewGroup.removeView(localView);
    ((ViewPager)paramView).addView(this.views.get(paramInt), 0);
    return this.views.get(paramInt);
  }

  public boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }

  public void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader)
  {
  }

  public Parcelable saveState()
  {
    return null;
  }

  public void startUpdate(View paramView)
  {
  }
}
