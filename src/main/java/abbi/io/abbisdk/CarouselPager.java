/*
 * Shows a slide's child pages in a ViewPager, counts how often each page is shown, and reports
 * page changes to the slide and to a CTA listener. A page changes either by a swipe, caught in
 * onPageScrolled once the scroll settles, or by a "walkme.sdk.NAVIGATE_BUTTON_PRESSED" broadcast
 * from the event bus, which steps one page back or forward on the main thread. Both paths share
 * currentPosition, lastPosition and viewCounts and follow one order: report the page being left,
 * move the positions, count the new page, then report it. On attach the pager jumps to the start
 * page, mirrors itself for "rtl" and can add a row of dot tabs.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CarouselPager extends ViewPager implements EventBus.BroadcastObserver, CtaElement, ViewPager.OnPageChangeListener {
    public String direction;
    public Boolean interactive;
    public WeakReference<SlideContent> dataRef;
    /**
     * Index of the page now shown. It starts at 0 and is updated before each change is reported.
     */
    public Integer currentPosition;
    /**
     * The page shown before the last change, or -1 until the first change.
     */
    public Integer lastPosition = -1;
    /**
     * How many times each page has been shown, with one entry per child of the slide. The first
     * page starts at 1 because the constructor counts it.
     */
    public ArrayList<Integer> viewCounts;

    public CtaElement.CtaListener ctaListener;
    public Boolean showTabs;
    public Integer indicatorColor;
    public int startPosition;

    public TabLayout tabLayout;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        try {
            // Acts only when a scroll has settled exactly on a page (offset 0) that differs from
            // the recorded one, so partial drags and repeated settle callbacks for the same page
            // are ignored.
            if (position != currentPosition && positionOffset == 0) {
                refreshIndicators(position);

                // This runs before the positions move, so the listener gets the page being left.
                // Example, moving from page 0 to page 1 right after creation: onItemUpdated(0, -1,
                // 1), then onItemChanged(1, 0, 1).
                notifyCtaNavigated();
                lastPosition = currentPosition;
                currentPosition = position;

                viewCounts.set(currentPosition, viewCounts.get(currentPosition)+1);
                notifyPositionChanged();
            }
        }
        catch (Exception ex) {
            // Any exception here is logged instead of propagating out of the scroll callback.
            Logger.log(ex);
        }
    }

    public CarouselPager(Context context, String direction, SlideContent item, CtaElement.CtaListener listener) {
        super(context);

        dataRef = new WeakReference<>(item);
        this.direction = direction;
        this.interactive = item.isInteractive();

        int childCount = 0;

        List<ContentElement> children = item.getChildren();
        if (children != null) {
            childCount = item.getChildren().size();
        }

        this.viewCounts = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            this.viewCounts.add(i,0);
        }

        this.currentPosition = 0;


        // Registers for navigate-button broadcasts, which arrive in onBroadcast.
        EventBus.getInstance().register(this, "walkme.sdk.NAVIGATE_BUTTON_PRESSED");
        // With no children viewCounts is empty, so there is no first page to count.
        if (currentPosition < viewCounts.size()) {
            viewCounts.set(currentPosition, viewCounts.get(currentPosition)+1);
        }

        this.showTabs = item.getShowTabs();
        this.indicatorColor = item.getIndicatorColor();
        this.startPosition = item.getStartPosition();

        // The listener is stored before notifyPositionChanged runs, so it receives the first
        // report, onItemChanged(0, -1, 1), when the slide has children.
        if (listener != null) {
            setCtaListener(listener);
        }

        notifyPositionChanged();
    }

    /**
     * Reports the current page to the slide if it has not been collected. It also reports to the
     * CTA listener with the previous page and the current page's view count, using 0 when the
     * position has no count entry.
     */
    private void notifyPositionChanged() {
        if (dataRef.get() != null) {
            dataRef.get().notifyPosition(currentPosition);
        }

        if (ctaListener != null) {
            ctaListener.onItemChanged(currentPosition, lastPosition, currentPosition < viewCounts.size() ? viewCounts.get(currentPosition) : 0);
        }
    }

    /**
     * Makes the tab at position fully opaque and sets every other tab to 0.4 alpha. The first
     * child of the TabLayout holds one view per tab. Nothing happens until setTabLayout has stored
     * a TabLayout.
     */
    private void refreshIndicators(int position) {

        try {
            if (showTabs && this.tabLayout != null) {

                ViewGroup table = (ViewGroup) this.tabLayout.getChildAt(0);
                for (int i = 0; i < table.getChildCount(); i++) {
                    View image = table.getChildAt(i);
                    if (position == i) {
                        image.setAlpha(1.0f);
                    }
                    else {
                        image.setAlpha(0.4f);
                    }
                }
            }
        }
        catch (Exception ex) {
            Logger.log("Cant update tab layout indicators");
        }
    }

    private void notifyCtaNavigated() {
        if (ctaListener != null) {
            // Passes currentPosition before it changes, so callers must call this before they move
            // the positions.
            ctaListener.onItemUpdated(currentPosition, lastPosition, viewCounts.get(currentPosition));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    /**
     * Allow to disable touch actions on the pager
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // When interactive is false, both interception and touch handling return false. Swipes
        // then never move the pager, and only navigate broadcasts change the page.
        if (interactive) {
            return super.onInterceptTouchEvent(arg0);
        }
        else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (interactive) {
            return super.onTouchEvent(arg0);
        }
        else {
            return false;
        }
    }

    /**
     * Flip for right-to-left direction and add the tab indicators
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // This runs on every attach, so reattaching jumps back to startPosition.
        setCurrentItem(this.startPosition);
        if (this.direction != null && this.direction.equals("rtl")) {
            // Rotating the pager 180 degrees around its vertical axis reverses its visual order
            // for right-to-left layouts. The dot tabs get the same rotation so their order
            // matches.
            setRotationY(180);
        }

        try {
            if (showTabs) {
                // The pager must sit inside a RelativeLayout. Any other parent throws here, the
                // Throwable is logged and no tabs are added.
                RelativeLayout parent = (RelativeLayout)this.getParent();
                TabLayout tabLayout = new TabLayout(getContext());
                tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                tabLayout.setSelectedTabIndicatorHeight(0);
                // The tab row is 18dp tall and pinned to the bottom center of the parent.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,ViewUtils.dpToPx(18));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                parent.addView(tabLayout, params);
                // Passing true makes the tabs rebuild when the pager's adapter changes.
                tabLayout.setupWithViewPager(this,true);

                if (this.direction != null && this.direction.equals("rtl")) {
                    tabLayout.setRotationY(180);
                }

                // Stores the tabs and draws them with tab 0 as the selected dot.
                setTabLayout(tabLayout);
            }
        }
        catch (Throwable ex) {
            Logger.log(ex.getMessage());
        }
    }

    @Override
    public void onBroadcast(String event, final Bundle bundle) {

        try {
            if (event.equals("walkme.sdk.NAVIGATE_BUTTON_PRESSED")) {
                // Reports the page being left before the posted runnable moves the pager, the same
                // order onPageScrolled uses.
                notifyCtaNavigated();
                lastPosition = currentPosition;

                // The page change is posted to the main looper, where view changes must run.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String point = bundle.getString("Slide");

                            // A "Slide" value of "Previous" steps back one page, and any other
                            // value steps forward. ViewPager clamps the index, so "Next" on the
                            // last page keeps that page and still adds one to its count.
                            if (point.equals("Previous")) {
                                setCurrentItem(getCurrentItem() - 1);
                            } else {
                                setCurrentItem(getCurrentItem() + 1);
                            }

                            // currentPosition is updated here so that when the scroll settles,
                            // onPageScrolled sees no change and does not count the page a second
                            // time.
                            currentPosition = getCurrentItem();

                            refreshIndicators(currentPosition);

                            viewCounts.set(currentPosition, viewCounts.get(currentPosition)+1);
                            notifyPositionChanged();
                        } catch (Exception ex) {
                            Logger.log(ex.getMessage());
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    @Override
    public String getCta() {
        // The pager carries no CTA of its own, so these methods return fixed values.
        return "";
    }

    @Override
    public long getCtaId() {
        return 0;
    }

    public long getPromotionId() {
        return 0;
    }

    public void setCtaListener(CtaListener listener) {
        this.ctaListener = listener;
    }

    public void setTabLayout(TabLayout tabLayoutInstance) {
        this.tabLayout = tabLayoutInstance;

        setTabLayoutIndicator(0);
    }

    /**
     * Resizes each tab to an 8dp oval with 4dp margins. The selected tab is opaque and the rest
     * are at 0.4 alpha. The selected tab gets one drawable, and all unselected tabs share the
     * other.
     */
    private void setTabLayoutIndicator(int position) {

        try {
            if (showTabs && this.tabLayout != null) {
                ShapeDrawable oval1 = new ShapeDrawable(new OvalShape());
                ShapeDrawable oval2 = new ShapeDrawable(new OvalShape());

                if (this.indicatorColor != null) {
                    // SRC_ATOP tints the oval's filled area with indicatorColor. Without a color,
                    // the ovals keep ShapeDrawable's default paint.
                    oval1.setColorFilter(this.indicatorColor, PorterDuff.Mode.SRC_ATOP);
                    oval2.setColorFilter(this.indicatorColor, PorterDuff.Mode.SRC_ATOP);
                }

                ViewGroup table = (ViewGroup) this.tabLayout.getChildAt(0);
                for (int i = 0; i < table.getChildCount(); i++) {
                    View tab = table.getChildAt(i);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewUtils.dpToPx(8), ViewUtils.dpToPx(8));
                    lp.setMargins(ViewUtils.dpToPx(4), ViewUtils.dpToPx(4), ViewUtils.dpToPx(4), ViewUtils.dpToPx(4));
                    tab.setLayoutParams(lp);

                    if (position == i) {
                        tab.setAlpha(1.0f);
                        tab.setBackground(oval1);
                    } else {
                        tab.setAlpha(0.4f);
                        tab.setBackground(oval2);
                    }
                }
            }
        }
        catch (Exception ex) {
            Logger.log("Cant draw tab layout indicators");
        }
    }
}
