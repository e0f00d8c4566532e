/*
 * Hosts a three-page pager for the diagnostic log vehicle list, the one-key feedback history and
 * the offline feedback manager, with one text tab for each page. initViews looks up the pager and
 * tabs first, and initFragments then builds the pages and attaches the adapter. Tab clicks and
 * page selection both go through highlightTab, so the active tab always matches the page shown.
 * Page index 0, 1 and 2 must match tab order feedback, history, offline.
 */
package com.renvenix.x431pro.activity.data.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.setting.DiagnosticLogVehicleListFragment;
import com.renvenix.x431pro.activity.setting.FeedbackOfflineManagerFragment;
import com.renvenix.x431pro.activity.setting.OneKeyFeedbackHistoryFragment;
import com.renvenix.x431pro.widget.MyViewPager;

import app.home.item.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 诊断日志管理
 */
public class FeedBackFragmentManage extends BaseFragment implements View.OnClickListener {
    public View rootView;
    public MyViewPager viewPager;
    public TextView feedbackTab;
    public TextView historyTab;
    public TextView offlineTab;
    /**
     * The order in which pages are added here fixes their indices, and onClick and highlightTab
     * assume feedback is 0, history is 1 and offline is 2.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    public TabPagerAdapter pagerAdapter;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_feedback_manager, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first because initFragments sets the adapter and page listener on the
        // viewPager that initViews looks up.
        initViews();
        initFragments();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void initFragments() {
        Fragment feedbackFragment = Fragment.instantiate(mContext, DiagnosticLogVehicleListFragment.class.getName());
        Fragment historyFragment = Fragment.instantiate(mContext, OneKeyFeedbackHistoryFragment.class.getName());
        Fragment offlineFragment = Fragment.instantiate(mContext, FeedbackOfflineManagerFragment.class.getName());
        fragments.add(feedbackFragment);
        fragments.add(historyFragment);
        fragments.add(offlineFragment);
        // The child fragment manager is used so the three pages are owned by this fragment rather
        // than by the activity.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Fires for page changes made by setCurrentItem in onClick as well as any other
                // change, so the tab highlight follows the page.
                highlightTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public final void initViews() {
        viewPager = (MyViewPager) rootView.findViewById(R.id.myviewpager);
        viewPager.setScrollable(false);
        // With three pages, a limit of 2 on each side keeps all pages created whichever one is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        feedbackTab = (TextView) rootView.findViewById(R.id.tv_feedback);
        historyTab = (TextView) rootView.findViewById(R.id.tv_feedback_history);
        offlineTab = (TextView) rootView.findViewById(R.id.tv_offline_mamager);
        feedbackTab.setOnClickListener(this);
        historyTab.setOnClickListener(this);
        offlineTab.setOnClickListener(this);
        // The pager starts on page 0, so the feedback tab starts active to match it.
        feedbackTab.setActivated(true);

    }

    @Override
    public void onClick(View v) {
        int index = 0;
        switch (v.getId()) {
            case R.id.tv_feedback:
                index = 0;
                break;
            case R.id.tv_feedback_history:
                index = 1;
                break;
            case R.id.tv_offline_mamager:
                index = 2;
                break;
            // Clicks from any other view return here, leaving both the tab and the page unchanged.
            default:
                return;
        }
        // highlightTab clears and sets the same tab each time, so calling it again from
        // onPageSelected does no harm.
        highlightTab(index);
        viewPager.setCurrentItem(index);

    }

    public final void highlightTab(int position) {
        // All tabs are cleared first so that only one is active for positions 0 to 2; any other
        // position leaves none active.
        feedbackTab.setActivated(false);
        historyTab.setActivated(false);
        offlineTab.setActivated(false);
        switch (position) {
            case 0:
                feedbackTab.setActivated(true);
                break;
            case 1:
                historyTab.setActivated(true);
                break;
            case 2:
                offlineTab.setActivated(true);
                break;
            default:
                break;
        }


    }
}
