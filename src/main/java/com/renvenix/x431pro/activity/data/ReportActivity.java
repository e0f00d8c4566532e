/*
 * Hosts a tabbed report screen made of a row of title-bar TextViews and a ViewPager of fragments.
 * The two are kept in step by matching each tab's tag, which is a fragment class name, against the
 * class name of each page. onCreate builds the title bar first so tabViews exists, then the
 * fragment list, adapter and tab styles, and finally highlights the local report tab. A tab click
 * restyles the tabs and moves the pager; a swipe reports a page index, which is mapped back to a
 * class name to restyle the tabs. Device and feature checks decide which tabs and pages exist, and
 * parallel branches build both lists in the same order.
 */
package com.renvenix.x431pro.activity.data;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.data.fragment.AdasReportFragment;
import com.renvenix.x431pro.activity.data.fragment.HealthReportFragment;
import com.renvenix.x431pro.activity.data.fragment.PlayBackFragment;
import com.renvenix.x431pro.activity.data.fragment.RemoteReportFragment;
import com.renvenix.x431pro.activity.data.fragment.RoxieReportFragment;
import com.renvenix.x431pro.activity.mine.ShareSampleDSFragment;
import com.renvenix.x431pro.activity.mine.ShowSampleDSFragment;
import com.renvenix.x431pro.widget.MyViewPager;

import app.event.DownloadEvent;
import app.host.CallbackRegistry;
import app.host.ActivityResultHandler;
import app.util5.ReportConfig;
import app.util5.AppUtils;
import app.report.bitmap.BitmapUtils;
import app.home.item.TabPagerAdapter;
import app.util4.Singleton;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity implements View.OnClickListener, CallbackRegistry,
        ViewPager.OnPageChangeListener {

    /**
     * Set through setResultHandler; when non-null it receives every activity result except request
     * 10001, in place of the base class handling.
     */
    public ActivityResultHandler resultListener = null;
    /**
     * Pager pages in display order; an index here is the ViewPager position, which both
     * onPageSelected and selectFragment rely on.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * local report
     */
    public TextView localReportView;
    /**
     * ADAS report
     */
    public TextView adasReportView;
    /**
     * remote report
     */
    public TextView remoteReportView;
    /**
     * playback
     */
    public TextView playbackView;

    /**
     * roxie report
     */
    public TextView roxieReportView;

    /**
     * sample data stream
     */
    public TextView simpleDataView;
    /**
     * Like simpleDataView, this is looked up only on Mm3 devices and stays null otherwise.
     */
    public TextView shareSimpleDataView;

    /**
     * Visible tabs in left-to-right order, with hidden tabs left out; the first and last entries
     * get end-cap backgrounds, and the order must match fragments.
     */
    public List<TextView> tabViews = new ArrayList<TextView>();
    public MyViewPager viewPager;
    public TabPagerAdapter pagerAdapter;

    /**
     * These six background ids and the two colours below are resolved once in onCreate and read on
     * every restyle in updateTabSelection.
     */
    public int firstTabNormalBg;
    public int firstTabSelectedBg;
    public int midTabNormalBg;
    public int midTabSelectedBg;
    public int lastTabNormalBg;
    public int lastTabSelectedBg;
    public int selectedTextColor;
    public int normalTextColor;

    /**
     * Read in onCreate before initTitleBar and initFragments, because both branch on it when
     * building the roxie tab and page.
     */
    public boolean hasRoxieReport = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);
        hasRoxieReport = AppUtils.isRoxieReportEnabled(context);
        viewPager = (MyViewPager) findViewById(R.id.pager);
        // initTitleBar fills tabViews and sets the tags that the call at the end of onCreate
        // needs; initFragments must fill the list before the adapter is built on it.
        initTitleBar();
        initFragments();
        pagerAdapter = new TabPagerAdapter(getFragmentManager(), fragments);
        bindViewPager();
        // In the Throttle branch the normal state uses the pressed attributes and the selected
        // state uses the plain ones, with white text for unselected tabs; the other two branches
        // use plain for normal and pressed for selected, and differ only in the selected text
        // colour attribute.
        if (GDApplication.isThrottle()) {
            firstTabNormalBg = AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left_pressed);
            firstTabSelectedBg = AppUtils.getAttrResId(context,
                    R.attr.diag_module_top_button_left);
            midTabNormalBg = AppUtils.getAttrResId(context, R.attr.diag_module_top_button_mid_pressed);
            midTabSelectedBg = AppUtils.getAttrResId(context, R.attr.diag_module_top_button_mid);
            lastTabNormalBg = AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right_pressed);
            lastTabSelectedBg = AppUtils.getAttrResId(context,
                    R.attr.diag_module_top_button_right);
            selectedTextColor = AppUtils.getAttrColor(context, R.attr.setting_normal_text_color);
            normalTextColor = getResources().getColor(com.calleza.cybersdk.R.color.white);
        } else if (GDApplication.isShowReportInHomePage()) {
            firstTabNormalBg = AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left);
            firstTabSelectedBg = AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left_pressed);
            midTabNormalBg = AppUtils.getAttrResId(context, R.attr.diag_module_top_button_mid);
            midTabSelectedBg = AppUtils.getAttrResId(context, R.attr.diag_module_top_button_mid_pressed);
            lastTabNormalBg = AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right);
            lastTabSelectedBg = AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right_pressed);
            selectedTextColor = AppUtils.getAttrColor(context, R.attr.mainTitleBackgroud);
            normalTextColor = getResources().getColor(com.calleza.cybersdk.R.color.black);
        } else {
            firstTabNormalBg = AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left);
            firstTabSelectedBg = AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left_pressed);
            midTabNormalBg = AppUtils.getAttrResId(context, R.attr.diag_module_top_button_mid);
            midTabSelectedBg = AppUtils.getAttrResId(context, R.attr.diag_module_top_button_mid_pressed);
            lastTabNormalBg = AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right);
            lastTabSelectedBg = AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right_pressed);
            selectedTextColor = AppUtils.getAttrColor(context, R.attr.matco_theme_shade_font_color);
            normalTextColor = getResources().getColor(com.calleza.cybersdk.R.color.black);
        }
        // Highlights the first tab without moving the pager; the pager starts at position 0, and
        // that position holds HealthReportFragment in both list orders.
        updateTabSelection((String) localReportView.getTag());
    }

    /**
     * Inflates one of three title layouts by device type and installs it as the middle title menu.
     * It then looks up each tab, tags it with its page's class name, hides tabs whose feature is
     * off, and builds tabViews.
     */
    @SuppressWarnings("deprecation")
    public final void initTitleBar() {
        View view = null;
        if (GDApplication.isMaxlite()) {
            view = inflater.inflate(R.layout.layout_report_title_maxlite, null);
        } else if (AppUtils.isMm3Device(context)) {
            view = inflater.inflate(R.layout.layout_report_title_for_mm3, null);
        } else {
            view = inflater.inflate(R.layout.layout_report_title, null);
        }
        resetTitleMiddleMenu(view);
        int[] menuIds = new int[]{0};
        setTitleRightMenus(menuIds);
        localReportView = (TextView) view.findViewById(R.id.tv_local_report);
        localReportView.setOnClickListener(this);
        // selectFragment compares this tag with fragment.getClass().getName(), so each tag must be
        // exactly the class of the matching page instance.
        localReportView.setTag(HealthReportFragment.class.getName());
        adasReportView = (TextView) view.findViewById(R.id.tv_adas_report);
        adasReportView.setOnClickListener(this);
        adasReportView.setTag(AdasReportFragment.class.getName());
        if (ReportConfig.isAdasEnabled()) {
            adasReportView.setVisibility(View.VISIBLE);
        } else {
            adasReportView.setVisibility(View.GONE);
        }
        remoteReportView = (TextView) view.findViewById(R.id.tv_remote_report);
        remoteReportView.setOnClickListener(this);
        remoteReportView.setTag(RemoteReportFragment.class.getName());
        if (!AppUtils.isRemoteReportEnabled(context)) {
            remoteReportView.setVisibility(View.GONE);
        }
        playbackView = (TextView) view.findViewById(R.id.tv_playback);
        playbackView.setOnClickListener(this);
        playbackView.setTag(PlayBackFragment.class.getName());
        // roxieReportView is looked up only here, so it stays null when the roxie report is off;
        // the focus block below checks for that.
        if (hasRoxieReport) {
            roxieReportView = (TextView) view.findViewById(R.id.tvRoxieReport);
            roxieReportView.setOnClickListener(this);
            roxieReportView.setVisibility(View.VISIBLE);
            roxieReportView.setTag(RoxieReportFragment.class.getName());
        }
        if (AppUtils.isAudatexEnabled(context)) { // keep the title left of the audatex button
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.addRule(RelativeLayout.LEFT_OF, R.id.audatexnew_img);
            // -1 is RelativeLayout.TRUE, so the view stays aligned to the parent's left edge while
            // its right edge is bounded by the audatex button.
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            view.setPadding(view.getPaddingLeft(), 0, 0, 0);
            view.setLayoutParams(lp);
        }
        if (AppUtils.isMm3Device(context)) { // add sample data stream tabs
            simpleDataView = (TextView) view.findViewById(R.id.tv_simple_date);
            simpleDataView.setOnClickListener(this);
            simpleDataView.setVisibility(View.VISIBLE);
            simpleDataView.setTag(ShowSampleDSFragment.class.getName());
            shareSimpleDataView = (TextView) view.findViewById(R.id.tv_share_simple_data);
            shareSimpleDataView.setOnClickListener(this);
            shareSimpleDataView.setVisibility(View.VISIBLE);
            shareSimpleDataView.setTag(ShareSampleDSFragment.class.getName());
        }

        // On Mm3 devices the roxie tab comes after the sample tabs; otherwise it comes before
        // playback. initFragments adds pages in the same two orders.
        if (AppUtils.isMm3Device(context)) {
            tabViews.add(localReportView);
            if (ReportConfig.isAdasEnabled()) {
                tabViews.add(adasReportView);
            }
            if (AppUtils.isRemoteReportEnabled(context)) {
                tabViews.add(remoteReportView);
            }
            tabViews.add(playbackView);
            tabViews.add(simpleDataView);
            tabViews.add(shareSimpleDataView);
            if (hasRoxieReport) {
                tabViews.add(roxieReportView);
            }
        } else {
            tabViews.add(localReportView);
            if (ReportConfig.isAdasEnabled()) {
                tabViews.add(adasReportView);
            }
            if (AppUtils.isRemoteReportEnabled(context)) {
                tabViews.add(remoteReportView);
            }
            if (hasRoxieReport) {
                tabViews.add(roxieReportView);
            }
            tabViews.add(playbackView);
        }

        // Marks every report tab selected and points the left button's right-focus target at the
        // local report tab; the two sample data tabs are not included.
        if (GDApplication.isFocusAdapt()) {
            localReportView.setSelected(true);
            adasReportView.setSelected(true);
            playbackView.setSelected(true);
            remoteReportView.setSelected(true);
            if (null != roxieReportView) {
                roxieReportView.setSelected(true);
            }
            if (null != leftSideButton) {
                leftSideButton.setNextFocusRightId(R.id.tv_local_report);
            }
        }
    }

    /**
     * Registering the activity as page listener is what lets a swipe reach onPageSelected and
     * restyle the tabs.
     */
    public final void bindViewPager() {
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void setDelay(long time) {

    }

    /**
     * Only one handler is held, so a later call replaces the earlier one, and null sends results
     * back to base handling.
     */
    @Override
    public void setResultHandler(ActivityResultHandler listener) {
        this.resultListener = listener;
    }

    /**
     * Restyles every tab, choosing the first, middle or last background set by position and the
     * selected or normal set by tag match. For example, with tabs [local, remote, playback] and
     * the remote class name, index 0 gets firstTabNormalBg, index 1 gets midTabSelectedBg and is
     * activated, and index 2 gets lastTabNormalBg. With a single tab, last is 0 and the first-tab
     * branch wins. A tag that matches nothing leaves all tabs normal. The tag must not be null.
     */
    public final void updateTabSelection(String tag) {
        int last = tabViews.size() - 1;
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tabView = tabViews.get(i);
            String tabTag = (String) tabView.getTag();
            if (i == 0) {
                if (tag.equals(tabTag)) {
                    tabView.setBackgroundResource(firstTabSelectedBg);
                    tabView.setTextColor(selectedTextColor);
                    tabView.setActivated(true);
                } else {
                    tabView.setBackgroundResource(firstTabNormalBg);
                    tabView.setTextColor(normalTextColor);
                    tabView.setActivated(false);
                }
            } else if (i == last) {
                if (tag.equals(tabTag)) {
                    tabView.setBackgroundResource(lastTabSelectedBg);
                    tabView.setTextColor(selectedTextColor);
                    tabView.setActivated(true);
                } else {
                    tabView.setBackgroundResource(lastTabNormalBg);
                    tabView.setTextColor(normalTextColor);
                    tabView.setActivated(false);
                }
            } else {
                if (tag.equals(tabTag)) {
                    tabView.setBackgroundResource(midTabSelectedBg);
                    tabView.setTextColor(selectedTextColor);
                    tabView.setActivated(true);
                } else {
                    tabView.setBackgroundResource(midTabNormalBg);
                    tabView.setTextColor(normalTextColor);
                    tabView.setActivated(false);
                }
            }
        }
    }

    /**
     * Moves the pager to the first page whose class name equals the tag, and leaves it unchanged
     * when nothing matches. When the position changes, the pager calls onPageSelected, which
     * restyles the tabs again with the same name.
     */
    public final void selectFragment(String tabTag) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            String className = fragment.getClass().getName();
            if (className.equals(tabTag)) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 10001 is handled here whatever the resultCode is, as long as the result carries
        // a data URI; the URI is sent as the only argument of event 2452.
        if (requestCode == 10001) {
            // the picked URI is forwarded as an event
            if (data != null && data.getData() != null) {
                Singleton.getInstance(DownloadEvent.class).sendEvent(
                        2452,
                        new Object[]{data.getData()});
            }

        } else {
            // The registered handler and the base class are alternatives: a result never reaches
            // both.
            if (resultListener != null) {
                resultListener.onActivityResult2(requestCode, resultCode, data);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class still sees every click first; ids not listed below do nothing more here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_local_report:
                updateTabSelection((String) localReportView.getTag());
                selectFragment((String) localReportView.getTag());
                break;
            case R.id.tv_adas_report:
                updateTabSelection((String) adasReportView.getTag());
                selectFragment((String) adasReportView.getTag());
                break;
            case R.id.tv_remote_report:
                updateTabSelection((String) remoteReportView.getTag());
                selectFragment((String) remoteReportView.getTag());
                break;
            case R.id.tv_playback:
                updateTabSelection((String) playbackView.getTag());
                selectFragment((String) playbackView.getTag());
                break;
            case R.id.tvRoxieReport:
                updateTabSelection((String) roxieReportView.getTag());
                selectFragment((String) roxieReportView.getTag());
                break;
            case R.id.tv_simple_date:
                updateTabSelection((String) simpleDataView.getTag());
                selectFragment((String) simpleDataView.getTag());
                break;
            case R.id.tv_share_simple_data:
                updateTabSelection((String) shareSimpleDataView.getTag());
                selectFragment((String) shareSimpleDataView.getTag());
                break;
        }
    }

    @Override
    public boolean isBackToMain() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screenshot is taken under the name "ReportActivity" before the running flag is
        // cleared; onResume sets the flag again.
        BitmapUtils.saveActivityScreenshot(this, "ReportActivity");
        setRunning(false);
    }

    /**
     * Builds the pages in the same order initTitleBar uses for tabViews. For example, on a non-Mm3
     * device with ADAS off, remote on and no roxie, the pages are [Health, Remote, PlayBack] and
     * the tabs are [local, remote, playback], so position 1 highlights the remote tab.
     */
    public final void initFragments() {
        Fragment healthFragment = Fragment.instantiate(context, HealthReportFragment.class.getName());
        // Created on every device, but added to the list only when ADAS is enabled.
        Fragment adasFragment = Fragment.instantiate(context, AdasReportFragment.class.getName());
        Fragment remoteFragment = null;
        if (AppUtils.isRemoteReportEnabled(context)) {
            remoteFragment = Fragment.instantiate(context, RemoteReportFragment.class.getName());
        }
        Fragment roxieFragment = null;
        if (hasRoxieReport) {
            roxieFragment = Fragment.instantiate(context, RoxieReportFragment.class.getName());
        }
        Fragment playbackFragment = Fragment.instantiate(context, PlayBackFragment.class.getName());

        Fragment simpleDataFragment = null;
        Fragment shareSimpleDataFragment = null;
        if (AppUtils.isMm3Device(context)) { // add sample data stream pages
            Bundle bundle = new Bundle();
            // The sample view page gets this "activityName" argument, while the share page below
            // is created directly with no arguments.
            bundle.putString("activityName", "ReportActivity");
            simpleDataFragment = Fragment
                    .instantiate(context, ShowSampleDSFragment.class.getName(), bundle);
            shareSimpleDataFragment = new ShareSampleDSFragment();
        }
        if (AppUtils.isMm3Device(context)) {
            fragments.add(healthFragment);
            if (ReportConfig.isAdasEnabled()) {
                fragments.add(adasFragment);
            }
            if (remoteFragment != null) {
                fragments.add(remoteFragment);
            }
            fragments.add(playbackFragment);
            fragments.add(simpleDataFragment);
            fragments.add(shareSimpleDataFragment);
            if (roxieFragment != null) {
                fragments.add(roxieFragment);
            }
        } else {
            fragments.add(healthFragment);
            if (ReportConfig.isAdasEnabled()) {
                fragments.add(adasFragment);
            }
            if (remoteFragment != null) {
                fragments.add(remoteFragment);
            }
            if (roxieFragment != null) {
                fragments.add(roxieFragment);
            }
            fragments.add(playbackFragment);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the pager position to its page's class name, which equals the tag of that page's
        // tab.
        Fragment fragment = fragments.get(position);
        String className = fragment.getClass().getName();
        updateTabSelection(className);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with setRunning(false) in onPause.
        setRunning(true);
    }
}
