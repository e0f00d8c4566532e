/*
 * Fragment that shows a caller-filled list of ImageViews in a BaseViewPager, with a row of
 * indicator dots and optional timed auto-advance. setupPager needs the pager, the dot row and the
 * handler, and onCreateView creates all three. It then runs setupPager itself only when imageViews
 * is already filled. Auto-scroll runs as a loop: autoScrollTask sends a message to the handler,
 * and handleMessage either advances or waits, then posts the task again. Page changes come back
 * through onPageSelected and onPageScrollStateChanged, which update currentPosition, the lit dot
 * and the touch timestamp that gates the loop.
 */
package com.renvenix.x431pro.widget.cycleviewpager;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;

import app.diag.model.PictureInfo;
import app.ui.handler.ContextHandler;

import java.util.ArrayList;
import java.util.List;

public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {
    public List<ImageView> imageViews = new ArrayList<>();
    public LinearLayout indicatorLayout;
    public ImageView[] indicators;
    public int interval = 5000;
    public boolean isAutoScroll = false;
    public boolean isCycle = false;
    public boolean isUserScrolling = false;
    public long lastTouchTime = 0;
    public CyclePagerAdapter adapter;
    public FrameLayout contentLayout;
    public int currentPosition = 0;
    public ContextHandler handler;
    public ItemClickListener itemClickListener;
    public List<PictureInfo> items;
    public BaseViewPager viewPager;
    public int msgNext = 100;
    public int msgRestart = 101;
    
	public void setupPager(int position) {
		// In cycle mode the first and last entries of imageViews get no dot, so 5 views give 3
		// dots.
		indicators = new ImageView[imageViews.size()];
		if (isCycle) {
			indicators = new ImageView[imageViews.size() - 2];
		}
		// A row of one dot or none is hidden.
		if (indicators.length <= 1) {
			indicatorLayout.setVisibility(View.GONE);
		} else {
			indicatorLayout.setVisibility(View.VISIBLE);
		}
		// Old dots are removed first, so a repeated setupPager call rebuilds the row instead of
		// adding to it.
		indicatorLayout.removeAllViews();
		for (int i = 0; i < indicators.length; i++) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_indicator, null);
			indicators[i] = (ImageView) view.findViewById(R.id.image_indicator);
			indicatorLayout.addView(view);
		}
		adapter = new CyclePagerAdapter();
		setIndicatorSelected(0);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(adapter);
		// An out-of-range start falls back to page 0. In cycle mode the index then moves past the
		// leading end page, so 0 becomes pager item 1.
		if (position < 0 || position >= imageViews.size()) {
			position = 0;
		}
		if (isCycle) {
			position = position + 1;
		}
		viewPager.setCurrentItem(position);
		// Starts the first tick of the auto-scroll loop one interval from now.
		if (isAutoScroll)
			handler.postDelayed(autoScrollTask, interval);
	}

	public final void setIndicatorSelected(int position) {
		for (int i = 0; i < indicators.length; i++) {
			this.indicators[i].setActivated(false);
		}
		// The guard matters in cycle mode, where the pager index can reach the copy pages outside
		// the dots; then no dot is lit.
		if (position >= 0 && indicators.length > position)
			this.indicators[position].setActivated(true);
	}
	
	/**
	 * Only sends a message; the handler decides whether to advance and posts the task again. If
	 * the activity is gone or auto-scroll is off, nothing is sent, and the loop stops.
	 */
	public final Runnable autoScrollTask = new Runnable() {
		@Override
		public void run() {
			if (null != getActivity() && !getActivity().isFinishing()) {
				if (isAutoScroll) {
					long diff = System.currentTimeMillis() - lastTouchTime;
					int msgCmd = 0;
					// Recent swipes hold off the advance. With interval 5000 and a swipe that
					// settled 3000 ms ago, 3000 is not above 4500, so msgRestart waits a full new
					// interval.
					if (diff > (interval - 500))
						msgCmd = msgNext;
					else
						msgCmd = msgRestart;
					handler.sendEmptyMessage(msgCmd);
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_contet, null);
		viewPager = (BaseViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		contentLayout = (FrameLayout) view.findViewById(R.id.layout_viewager_content);
		// Both messages remove any pending task before posting a new one, so this path keeps at
		// most one tick queued.
		handler = new ContextHandler(getActivity()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == msgNext && imageViews.size() != 0) {
					if (!isUserScrolling) {
						// Wraps to the first page. With 4 views at position 3, page is (3+1)%4 =
						// 0. A tick during a drag skips the move but still re-arms the loop.
						int page = (currentPosition + 1) % imageViews.size();
						viewPager.setCurrentItem(page, true);
					}
					// Resetting the time keeps the next tick, one interval later, above the
					// interval minus 500 threshold, so it advances again.
					lastTouchTime = System.currentTimeMillis();
					handler.removeCallbacks(autoScrollTask);					
					handler.postDelayed(autoScrollTask, interval);
				} else if (msg.what == msgRestart && imageViews.size() != 0) {
					handler.removeCallbacks(autoScrollTask);					
					handler.postDelayed(autoScrollTask, interval);
				}
			}
		};
		// 设置ViewPager
		if (null != imageViews && imageViews.size() > 0) {
			setupPager(0);
		}
		
		return view;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 0 is idle, 1 dragging and 2 settling. Going idle records the time that autoScrollTask
		// compares against to delay the next advance after a swipe.
		switch (state) {
		case 0:
			isUserScrolling = false;
			lastTouchTime = System.currentTimeMillis();
			break;
		case 1:
		case 2:
			isUserScrolling = true;
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// In cycle mode pager item 1 maps to dot 0. The end pages map to -1 or to the dot count,
		// which light no dot.
		currentPosition = position;
		setIndicatorSelected(isCycle ? position - 1 : position);
	}
	
    public static abstract interface ItemClickListener
    {
      public abstract void onItemClick(PictureInfo info, int position, View view);
    }
	
    /**
     * Serves the same ImageView objects from imageViews, so the page count includes the cycle end
     * pages.
     */
    public class CyclePagerAdapter
      extends PagerAdapter
    {
      public CyclePagerAdapter() {}
      
      public void destroyItem(ViewGroup container, int position, Object object)
      {
        container.removeView((View)object);
      }
      
      public int getCount()
      {
        return imageViews.size();
      }
      
      public int getItemPosition(Object object)
      {
        // -2 is POSITION_NONE, so notifyDataSetChanged makes the pager rebuild every page.
        return -2;
      }
      
      public View instantiateItem(ViewGroup container, int position)
      {
        ImageView iv = imageViews.get(position);
        // The view may still be attached from an earlier call because the same objects are reused.
        // A view can have only one parent, so it is detached first.
        ViewGroup parent = (ViewGroup)iv.getParent();
        if (parent != null) {
          parent.removeView(iv);
        }
        if (itemClickListener != null) {
          iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              if (items != null) {
                // Reads the selected page index when the click happens rather than the position
                // this view was built for.
                itemClickListener.onItemClick(items.get(currentPosition), currentPosition, v);
              }
            }
          });
        }
        container.addView(iv);
        return iv;
      }
      
      public boolean isViewFromObject(View view, Object value)
      {
        return view == value;
      }
    }
}
