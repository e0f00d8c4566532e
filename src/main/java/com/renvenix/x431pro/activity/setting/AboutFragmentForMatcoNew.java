/*
 * Hosts the Matco "About" screen, with two tabs (version info and disclaimer) backed by a paged
 * view and a third "update" tab that checks for a newer app package instead of showing a page. The
 * child fragments are created in onAttach. The adapter, pager and update listener are wired in
 * onActivityCreated, after the layout exists. Tab clicks and page changes both go through
 * selectTab, so the highlighted tab follows the visible page. The update click combines network
 * state, the download state of the upgrade screen and stored version info to decide whether to
 * offer the update, show a message, or do nothing.
 */
package com.renvenix.x431pro.activity.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.upgrade.DownloadFragment;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;
import com.renvenix.x431pro.widget.MyViewPager;
import com.google.gson.Gson;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.suite.pro.module.upgrade.zenlano.SoftDownloadStore;
import app.upgrade.model.AppSoftMaxVersion;
import app.util5.MessageDispatcher;
import app.util5.NetworkUtils;
import app.home.item.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AboutFragmentForMatcoNew extends BaseFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    public LinearLayout versionInfoTab;
    public LinearLayout disclaimerTab;
    public LinearLayout updateTab;

    public MyViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    /**
     * Page list for the adapter, in fixed order: index 0 is version info and index 1 is the
     * disclaimer, matching the indices used by onClick and selectTab.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    public View rootView;
    /**
     * Read once from preferences in onActivityCreated, so a flag changed while the screen is open
     * is not seen until the view is recreated.
     */
    public boolean hasNewApkVersion;
    public MessageDispatcher updateManager;

    /**
     * Receives messages from the dispatcher this fragment registers with and hands each message
     * code back to the dispatcher's static dispatch with the current context.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MessageDispatcher.dispatch(mContext, msg.what);
        }
    };

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The pages are built here, before onActivityCreated, because the adapter created there
        // needs a filled list.
        createFragments(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept so initViews can look up the tab views and the pager.
        return rootView = inflater.inflate(R.layout.setting_about_matco_new, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        updateManager = MessageDispatcher.getInstance(mContext);
        // Registered here and unregistered in onDestroyView, so the handler only gets dispatcher
        // messages while the view exists.
        updateManager.register(handler);
        hasNewApkVersion = PreferenceStore.getInstance(mContext).getBoolean("has_new_apk_version", false);

        // Needs createFragments to have run already; with an empty list the pager would show no
        // pages.
        pagerAdapter = new TabPagerAdapter(getFragmentManager(), fragments);
        initViewPager();
        // Highlights the first tab to match the pager's initial page 0.
        selectTab(0);
    }

    @Override
    public void onDestroyView() {
        if (updateManager != null) {
            updateManager.unregister(handler);
        }
        // Drops any queued messages so none run against a destroyed view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * The parameter shadows the inherited context field and is used only to instantiate the two
     * child fragments.
     */
    public final void createFragments(Context mContext) {
        Fragment versionInfoFragment = Fragment.instantiate(mContext, VersionInfoFragmentForMacto.class.getName());
        Fragment disCla = Fragment.instantiate(mContext, DisclaimerFragmentForMacto.class.getName());
        // Clearing first means a repeated attach replaces the pages instead of appending
        // duplicates.
        fragments.clear();
        fragments.add(versionInfoFragment);
        fragments.add(disCla);
    }

    public final void initViews() {
        versionInfoTab = (LinearLayout) rootView.findViewById(R.id.ll_version_info);
        versionInfoTab.setOnClickListener(this);
        disclaimerTab = (LinearLayout) rootView.findViewById(R.id.ll_disclaimer);
        disclaimerTab.setOnClickListener(this);
        updateTab = (LinearLayout) rootView.findViewById(R.id.ll_updated);
        updateTab.setOnClickListener(this);
        viewPager = (MyViewPager) rootView.findViewById(R.id.about_fragment_body);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_version_info:
                selectTab(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_disclaimer:
                selectTab(1);
                viewPager.setCurrentItem(1);
                break;
            // The update tab has no page, so it neither changes the pager nor the tab highlight.
            case R.id.ll_updated:
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.showToast(mContext, R.string.common_network_unavailable);
                    return;
                }

                // Looks up the embedded upgrade activity by its class's simple name; it is null
                // when the upgrade screen has never been opened.
                Activity activity = mainActivity.getLocalActivityManager().getActivity(UpgradeActivity.class
                        .getSimpleName());
                // 当前正在下载的软件信息
                boolean isCurrentSoftDownloading = false;
                if (null != activity) {
                    DownloadFragment downloadFragment = (DownloadFragment) activity.getFragmentManager()
                            .findFragmentByTag(DownloadFragment.class.getName());
                    // Only blocks when that screen's download fragment is active and is
                    // downloading the package whose name is stored under "apk_soft_name", which is
                    // this app's own package.
                    if (null != downloadFragment && downloadFragment.isDownloading()) {
                        String soft_no = PreferenceStore.getInstance(mContext).getString("apk_soft_name");
                        if (downloadFragment.isSoftDownloading(soft_no)) {
                            isCurrentSoftDownloading = true;
                        }
                    }
                    // While the app package is downloading, a message is shown and no update
                    // dialog is offered.
                    if (isCurrentSoftDownloading) {
                        Toast.makeText(getActivity(), R.string.main_apk_downloading, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if (hasNewApkVersion) {
                    boolean isApkDownloaded = false;
                    // The newest-version info is stored as JSON; if it is empty, fails to parse to
                    // an object, or lacks a version number, isApkDownloaded stays false and the
                    // update dialog is shown.
                    String productSoftInfo = PreferenceStore.getInstance(mContext).getString("apk_soft_info");
                    if (!TextUtils.isEmpty(productSoftInfo)) {
                        AppSoftMaxVersion apkSoftInfo = new Gson().fromJson(productSoftInfo, AppSoftMaxVersion.class);
                        if (null != apkSoftInfo && !TextUtils.isEmpty(apkSoftInfo.getVersionNo())) {
                            SoftDownloadStore mStore = SoftDownloadStore.getInstance(mContext);
                            // The download store is keyed by the version detail id, not by the
                            // version number.
                            isApkDownloaded = mStore.isDownloaded(apkSoftInfo.getVersionDetailId());
                        }
                    }

                    // Not yet downloaded: the dispatcher shows its update prompt. Downloaded: only
                    // a message is shown.
                    if (!isApkDownloaded) {
                        updateManager.showUpdate(true);
                        return;
                    } else {
                        ToastUtils.showToast(mContext, R.string.downloading_the_apk);
                    }
                } else {
                    // No newer version was flagged in preferences, so the user is told they have
                    // the latest package.
                    ToastUtils.showToast(mContext, R.string.is_the_latest_apk);
                }
                break;
        }
    }

    /**
     * Clears both highlights first so exactly one tab ends up active; an index other than 0 or 1
     * leaves none active.
     */
    public final void selectTab(int index) {
        versionInfoTab.setActivated(false);
        disclaimerTab.setActivated(false);

        switch (index) {
            case 0:
                versionInfoTab.setActivated(true);
                break;
            case 1:
                disclaimerTab.setActivated(true);
                break;
        }
    }

    public final void initViewPager() {
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Swiping is turned off, so pages change only through tab clicks.
        viewPager.setScrollable(false);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Keeps the tab highlight in step when the page changes via setCurrentItem.
     */
    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

}
