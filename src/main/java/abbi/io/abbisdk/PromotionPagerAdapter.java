/*
 * ViewPager adapter that builds one page per ContentElement through CtaViewFactory, passing along
 * the promotion, layout params and CTA listener. Pages are created when the pager asks for them
 * and removed when it discards them, and each page view doubles as its own key object. For
 * direction 'rtl' every page is mirrored with a 180 degree Y rotation.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * UI Pager Adapter for ViewPager
 */

public class PromotionPagerAdapter extends PagerAdapter {
    public Context context;
    public List<ContentElement> items;
    public WMPromotionObject promotion;
    public CtaElement.CtaListener listener;
    public RelativeLayout.LayoutParams layoutParams;
    public String direction;

    public PromotionPagerAdapter(Context context,
                          List<ContentElement> list,
                          WMPromotionObject promotion,
                          RelativeLayout.LayoutParams layoutParams,
                          CtaElement.CtaListener listener,
                          String direction) {
        this.context = context;
        items = list;
        this.promotion = promotion;
        this.layoutParams = layoutParams;
        this.listener = listener;
        this.direction = direction;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // This identity check works because instantiateItem returns the page view itself as the
        // key.
        return v == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View result = CtaViewFactory.createView(context, promotion, items.get(position), layoutParams, listener);
        if (result != null) {
            if(direction != null && direction.equals("rtl")) {
                result.setRotationY(180);
            }
            container.addView(result);
        }
       // When the factory returns null, a blank view that is never added to the container is
       // returned, so the pager still gets a key and that page shows empty.
       return result == null? new View(context) : result;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so items must be non-null.
        return items.size();
    }
}
