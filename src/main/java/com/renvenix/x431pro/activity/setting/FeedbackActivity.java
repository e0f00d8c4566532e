/*
 * Hosts the feedback screens: a pager of fragments with tab controls, plus a selector for the
 * device serial number whose feedback data is shown. onCreate reads the stored serial, builds the
 * views, tab colours and title-bar tabs, and then the fragment pages, in that order, because
 * updateTabs needs the title-bar tabs to exist. loadSerialNos then filters the database serials,
 * picks a selection and calls loadFeedbackData, which may start a software refresh and show a
 * loading dialog. Download events, a serial-change broadcast and picking a serial from the popup
 * all end in resumeCurrentFragment. Tab highlighting is kept in step from both directions, through
 * onClick on the tabs and onPageSelected from the pager.
 */
package com.renvenix.x431pro.activity.setting;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.ReportsActivityForRed;
import com.renvenix.x431pro.activity.data.ReportActivity;
import com.renvenix.x431pro.activity.data.ReportSigleActivity;
import com.renvenix.x431pro.activity.data.fragment.HealthReportFragment;
import com.renvenix.x431pro.activity.diagnose.onlineprogramming_qr.CheryUploadLogFragment;
import com.renvenix.x431pro.activity.info.RepairInfoActivity;
import com.renvenix.x431pro.activity.mine.ReportPagersFragment;
import com.renvenix.x431pro.activity.other.OtherActivityForRed;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.event.DownloadEvent;
import app.util4.DensityUtil;
import app.util4.Singleton;
import app.download.DownloadManager2;
import app.zenlano.CarIconListManager;
import app.core.diag.base.function.config.FunctionConfig;
import app.home.SwipeBackActivity;
import app.config.ThemeHelper;
import app.config.PermissionChecker;
import app.config.MatcoHelper;
import app.config.DeviceModelUtils;
import app.diag.dms.model.UpdateUtils;
import app.util5.AppUtils;
import app.car.SerialRecord;
import app.db.session.DatabaseManager;
import app.core.diag.util.cache.FeedbackDataCache;
import app.report.bitmap.BitmapUtils;
import app.home.item.TabPagerAdapter;
import app.ui.dialog2.SpinnerPopup;
import app.ui.dialog2.SimpleLoadingDialog;
import app.util2.CommonUtils;
import location.AccountManager;
import app.core.location.model.LocationInfo;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public LinearLayout feedbackTabsLayout;
    public LinearLayout progressLayout;
    public TabPagerAdapter pagerAdapter;
    public MyViewPager viewPager;
    /**
     * Pages in pager order, given as-is to the adapter. onClick, updateTabs and
     * resumeCurrentFragment index into it by page position, so position 0/1/2 must match the
     * feedback/history/offline tabs.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Serials kept by loadSerialNos, in database order; a popup row position is used directly as
     * an index into this list.
     */
    public List<String> serialNos = new ArrayList();
    public PagerSlidingTabStrip tabStrip;
    public TextView feedbackTab, offlineTab, historyTab;
    public TextView serialNoText, feedbackTipText;
    /**
     * Last position reported by onPageSelected; resumeCurrentFragment and onConfigurationChanged
     * rely on it.
     */
    public int currentPage;
    /**
     * Current selection, first read from PreferenceStore; stays null when nothing is stored and no
     * serial passes the filter in loadSerialNos.
     */
    public String serialNo;
    /**
     * updateTabs gives the selected tab the plain *Bg resource and every other tab the *PressedBg
     * one; initColors fills both sets from theme attributes.
     */
    public int topLeftBg, topMidBg, topRightBg;
    public int topLeftPressedBg, topMidPressedBg, topRightPressedBg;
    public int titleTextColor, selectedTextColor;
    /**
     * Null until registerSerialReceiver runs and null again after onDestroy unregisters it, which
     * keeps it from being unregistered twice.
     */
    public BroadcastReceiver serialReceiver = null;
    /**
     * Set from the "isDataCollectManager" intent extra; switches to the two-page data collection
     * layout and to updateTabsSimple.
     */
    public boolean isDataCollectMode = false;

    public boolean useCustomTitle() {
        return true;
    }

    /**
     * initViews must run before initColors, which hides or shows tabStrip. initColors creates the
     * title-bar tabs that updateTabs(0) inside initFragments uses. loadSerialNos comes last
     * because it may trigger a refresh whose completion is handled in onEvent.
     */
    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_viewpagers);
        if (getIntent() != null) {
            // A missing extra defaults to false, so the normal feedback layout is used.
            isDataCollectMode = getIntent().getBooleanExtra("isDataCollectManager", false);
        }
        serialNo = PreferenceStore.getInstance(context).getString("serialNo");
        initViews();
        initColors();
        initFragments();
        loadSerialNos();
        registerSerialReceiver();
        registerLoginListener();

        // This mode has only two pages, so the middle history tab is hidden and the first tab is
        // relabelled; the offline tab stands for page 1 through updateTabsSimple.
        if (isDataCollectMode) {
            setTitle(R.string.data_manager);
            historyTab.setVisibility(View.GONE);
            feedbackTab.setText(R.string.data_collection_history);
            feedbackTipText.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
        }
        // 注册事件回调
        Singleton.getInstance(DownloadEvent.class).addListener(
                this, new int[]{629141, 146});
    }

    /**
     * The titles list is built in step with fragments, so title i labels page i. In data
     * collection mode there are two pages. Otherwise there are three: the vehicle list, the
     * one-key history and the offline manager. A fourth upload-log page is added for special
     * vehicles.
     */
    public final void initFragments() {
        List<String> titles = new ArrayList<String>();
        if(isDataCollectMode) {
            fragments.add(Fragment.instantiate(context, DataCollectHistoryFragment.class.getName()));
            fragments.add(Fragment.instantiate(context, LocalDataCollectFileFragment.class.getName()));

            titles.add(getString(R.string.data_collection_history));
            titles.add(getString(R.string.offline_feedback_manager));
        } else {
            fragments.add(Fragment.instantiate(context, DiagnosticLogVehicleListFragment.class.getName()));
            fragments.add(Fragment.instantiate(context, OneKeyFeedbackHistoryFragment.class.getName()));
            fragments.add(Fragment.instantiate(context, FeedbackOfflineManagerFragment.class.getName()));
            titles.add(getString(com.zenmeno.core.R.string.setting_onekey_feedback_txt));
            titles.add(getString(R.string.diagloghistory_btn));
            titles.add(getString(R.string.offline_feedback_manager));
            // The fourth page can only be reached from the tab strip or by swiping; the title-bar
            // tabs address positions 0 to 2 only.
            if (UpdateUtils.isSpecialVehicle(context)) {
                fragments.add(Fragment.instantiate(context, CheryUploadLogFragment.class.getName()));
                titles.add(getString(R.string.chery_vds_upload_log));
            }
        }

        pagerAdapter = new TabPagerAdapter(getFragmentManager(), fragments);
        // 添加tab标题内容
        pagerAdapter.setTitles(titles);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Styles the title-bar tabs for page 0 before the pager has reported any selection.
        updateTabs(0);
        // The red theme customises the strip with padding, indicator height and colour, equal tab
        // widths, and no divider padding. Other themes only set the text size.
        if (AppUtils.isRedTheme(context)) {
            tabStrip.setTabPaddingTop(15);
            tabStrip.setTabPaddingLeftRight(5);
            tabStrip.setShouldExpand(false);
            tabStrip.setViewPager(viewPager);
            tabStrip.setIsdividerPaddingShow(false);
            tabStrip.setOnPageChangeListener(this);
            tabStrip.setTextColorResource(ThemeHelper.getTabTextColor(context));
            tabStrip.setIndicatorHeight(8);
            tabStrip.setIndicatorColorResource(R.color.classic_blue);
            tabStrip.setSameWidth(true);
        } else {
            float textSize = getResources().getDimension(
                    R.dimen.textsize_large_M);
            // The dimension resource comes back in pixels and is converted to sp for the strip's
            // text size.
            int size = DensityUtil.pxToSp(FeedbackActivity.this, textSize);
            tabStrip.setTextSize(size);
        }
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    // 获取序列号目录
    public final void loadSerialNos() {
        // Cleared first, so a repeat call from the broadcast receiver does not duplicate entries.
        serialNos.clear();
        List<SerialRecord> records = DatabaseManager.getInstance(context)
                .getDaoSession().getSerialRecordDao().loadAll();
        for (SerialRecord sr : records) {
            // A record is skipped only when it fails all three checks; passing any one of local,
            // bound or valid keeps it in play.
            if (!AppUtils.isLocalSerialNo(sr.getSerialNo(), context)
                    && !AppUtils.isBoundSerialNo(sr.getSerialNo(), context)
                    && !AppUtils.isValidSerialNo(sr.getSerialNo(), context)) {
                continue;
            }
            if(!MatcoHelper.pathPrefix.equals(sr.getSerialNo())){
                // When no permission check is needed, or the device is offline, every remaining
                // record is listed. Inactive records are dropped only when a check is needed and
                // the network is up.
                if(!PermissionChecker.needCheck(context) || !DeviceModelUtils.isNetworkConnected(context) || sr.isActive()){
                    serialNos.add(sr.getSerialNo());
                }
            }
        }
        // A stored serial is kept even if it is absent from the list; the first listed serial is
        // used only when nothing was stored.
        if(serialNo == null){
            if(!serialNos.isEmpty()){
                serialNo = serialNos.get(0);
            }
        }
        Logger.debug("msp", "size: " + serialNos.size() + "  " + serialNo);
        updateSerialText();
        // serialNo may still be null here when the list is empty.
        loadFeedbackData(serialNo);
    }

    /**
     * In the throttle build, the "pressed" fields get the pressed attributes. Otherwise each pair
     * is swapped, so the unselected look and the selected look trade places. The title bar is then
     * built, and the code chooses between the title-bar tabs and the tab strip.
     */
    public final void initColors() {
        if (GDApplication.isThrottle()) {
            topLeftPressedBg = AppUtils.getAttrResId(context,
                    R.attr.diag_module_top_button_left_pressed);
            topLeftBg = AppUtils.getAttrResId(context,
                    R.attr.diag_module_top_button_left);
            topMidPressedBg = AppUtils.getAttrResId(context,
                    R.attr.diag_module_top_button_mid_pressed);
            topMidBg = AppUtils.getAttrResId(context,
                    R.attr.diag_module_top_button_mid);
            topRightPressedBg = AppUtils.getAttrResId(context,
                    R.attr.diag_module_top_button_right_pressed);
            topRightBg = AppUtils.getAttrResId(context,
                    R.attr.diag_module_top_button_right);
            selectedTextColor = AppUtils
                    .getAttrColor(context, R.attr.setting_normal_text_color);
            titleTextColor = getResources().getColor(com.calleza.cybersdk.R.color.white);
        } else {
            topLeftPressedBg = AppUtils.getAttrResId(context,
                    R.attr.diag_module_top_button_left);
            topLeftBg = AppUtils.getAttrResId(context,
                    R.attr.diag_module_top_button_left_pressed);
            topMidPressedBg = AppUtils.getAttrResId(context,
                    R.attr.diag_module_top_button_mid);
            topMidBg = AppUtils.getAttrResId(context,
                    R.attr.diag_module_top_button_mid_pressed);
            topRightPressedBg = AppUtils.getAttrResId(context,
                    R.attr.diag_module_top_button_right);
            topRightBg = AppUtils.getAttrResId(context,
                    R.attr.diag_module_top_button_right_pressed);
            selectedTextColor = getResources().getColor(
                    AppUtils.getAttrResId(context,
                            R.attr.matco_theme_shade_font_color));
            titleTextColor = getResources().getColor(com.calleza.cybersdk.R.color.black);
        }

        initTitleBar();

        // Throttle and Matco builds show the three title-bar tabs instead of the strip and blank
        // the title text. The tab views are created either way, so updateTabs can always style
        // them.
        if (GDApplication.isThrottle() || GDApplication.isMatco()) {
            setTitleText("");
            feedbackTabsLayout.setVisibility(View.VISIBLE);
            tabStrip.setVisibility(View.GONE);
        } else {
            feedbackTabsLayout.setVisibility(View.GONE);
            tabStrip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the tab layout (a separate layout for Maxlite), passes it to resetTitleMiddleMenu,
     * and routes all three tab clicks to onClick.
     */
    public final void initTitleBar() {
        if(GDApplication.isMaxlite()) {
            feedbackTabsLayout = (LinearLayout) inflater.inflate(R.layout.layout_feedback_title_maxlite,
                    null);
        }else {
            feedbackTabsLayout = (LinearLayout) inflater.inflate(R.layout.layout_feedback_title, null);
        }
        resetTitleMiddleMenu(feedbackTabsLayout);
        feedbackTab = (TextView) feedbackTabsLayout
                .findViewById(R.id.tv_top_feedback);
        feedbackTab.setOnClickListener(this);
        historyTab = (TextView) feedbackTabsLayout
                .findViewById(R.id.tv_top_history);
        historyTab.setOnClickListener(this);
        offlineTab = (TextView) feedbackTabsLayout
                .findViewById(R.id.tv_top_offline);
        offlineTab.setOnClickListener(this);
        // The focus-adapt build marks every tab as selected at once; updateTabs then varies them
        // only through background, colour and the activated state.
        if (GDApplication.isFocusAdapt()) {
            feedbackTab.setSelected(true);
            historyTab.setSelected(true);
            offlineTab.setSelected(true);
        }
    }

    /**
     * An offscreen limit of 2 keeps every page of the three-page layout attached while any one is
     * shown.
     */
    public final void initViews() {
        setTitle(com.zenmeno.core.R.string.setting_onekey_feedback_txt);
        viewPager = (MyViewPager) findViewById(R.id.myviewpager);
        viewPager.setOffscreenPageLimit(2);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_feedback);
        serialNoText = (TextView) findViewById(R.id.tv_serialNo);
        feedbackTipText = (TextView) findViewById(R.id.tv_feedback_tip);
        progressLayout = (LinearLayout) findViewById(R.id.ll_feedback_progress);
    }

    /**
     * Each title menu view carries its resource id as an Integer tag, and that id picks the
     * action. Repeat taps on the same id within 1500 ms are ignored. Any exception is printed and
     * swallowed, so a failed navigation leaves the screen as it is.
     */
    @Override
    public void onTitleMenuClick(int menu_id, View retView) {
        super.onTitleMenuClick(menu_id, retView);
        try {
            if (retView != null) {
                Object tag = retView.getTag(R.id.view_tag_menu);
                if (tag instanceof Integer) {
                    int id = ((Integer) tag).intValue();
                    if (AppUtils.isFastClick(1500L, id))
                        return;

                    // Home goes through the parent MainActivity when this activity is embedded in
                    // one; otherwise openMainActivityHome is used.
                    if (id == R.drawable.select_right_top_btn_home) {
                        if (getParent() != null
                                && getParent() instanceof MainActivity) {
                            ((MainActivity) getParent()).backToHome();
                        } else {
                            openMainActivityHome();
                        }
                    } else if (id == R.drawable.select_right_top_btn_report) {
                        Intent intent2;
                        // The health report takes priority over every other report target and
                        // returns at once.
                        if(AppUtils.isHealthReportEnabled(context)){
                            Intent fintent = new Intent(context,
                                    ReportSigleActivity.class);
                            fintent.putExtra("fragment_name",
                                    HealthReportFragment.class.getName());
                            fintent.putExtra("title",
                                    context.getString(R.string.health_report));
                            context.startActivity(fintent);
                            return;
                        }else {
                            // The report target depends on the build: a report-pagers fragment for
                            // HttM, a separate activity for red builds, or a broadcast when
                            // reports are neither standalone nor shown on the home page. Every
                            // other case opens ReportActivity.
                            if (GDApplication.isHttM()) {
                                intent2 = new Intent(context,
                                        ReportSigleActivity.class);
                                intent2.putExtra("fragment_name",
                                        ReportPagersFragment.class.getName());
                                intent2.putExtra("title", getString(R.string.mine_myreport_title));
                            } else if (AppUtils.isRedVersion(context) || AppUtils.isRedTheme(context)) {
                                intent2 = new Intent(context,
                                        ReportsActivityForRed.class);
                            } else if(!AppUtils.isStandaloneReport() && !GDApplication.isShowReportInHomePage()){
                                Intent broadcast = new Intent("action_show_report");
                                SwipeBackActivity.putLastActivityExtra(this,broadcast);
                                sendBroadcast(broadcast);
                                // The broadcast path starts no activity, so it returns before
                                // startActivity.
                                return;
                            } else {
                                intent2 = new Intent(context,
                                        ReportActivity.class);
                            }
                        }
                        startActivity(intent2);
                    } else if (id == R.string.bind_reward_mine_reward) {
                        Intent intentBindReward = new Intent(this, BindRewardInfoActivity.class);
                        startActivity(intentBindReward);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTitleClick(View view) {
        super.onTitleClick(view);
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Records the page for later resumes, then restyles the tabs to match the swipe.
     */
    @Override
    public void onPageSelected(int arg0) {
        currentPage = arg0;
        updateTabs(arg0);
    }

    /**
     * Both the title-bar ids and the alternate ids map to the same three page positions. Pages 0
     * and 2 also have onResume called directly so they reload when re-tapped; page 1 does not.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_feedback:
            case R.id.tv_top_feedback:
                updateTabs(0);
                viewPager.setCurrentItem(0);
                if (fragments.get(viewPager.getCurrentItem()) != null) {
                    fragments.get(viewPager.getCurrentItem()).onResume();
                }
                break;
            case R.id.tv_top_history:
            case R.id.tv_feedback_history:
                updateTabs(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_top_offline:
            case R.id.tv_offline_mamager:
                // In data collection mode there are only two pages: ViewPager clamps position 2 to
                // the last page, 1, and updateTabsSimple folds flag 2 into 1 to match.
                updateTabs(2);
                viewPager.setCurrentItem(2);
                if (fragments.get(viewPager.getCurrentItem()) != null) {
                    fragments.get(viewPager.getCurrentItem()).onResume();
                }
                break;
            // This click listener is only attached when more than one serial exists (see
            // updateSerialText); the size check guards an empty list anyway.
            case R.id.tv_serialNo:
                if(serialNos.size() < 1){
                    return;
                }
                SpinnerPopup popup = new SpinnerPopup(context);
                popup.setPopupWidth(serialNoText.getWidth());
                popup.setItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        try {
                            // Choosing the serial that is already selected does nothing. A
                            // different choice updates the label and reloads data, which may start
                            // a refresh.
                            if (arg2 >= 0) {
                                String serial = serialNos.get(arg2);
                                if (!serial.equals(serialNo)) {
                                    serialNo = serial;
                                    updateSerialText();
                                    loadFeedbackData(serialNo);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                popup.showDropDownWithOffset(serialNoText, serialNos, 0);
                break;
        }
    }

    /**
     * Reapplies the backgrounds and colours for the current page after a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration arg0) {
        super.onConfigurationChanged(arg0);
        updateTabs(currentPage);
    }

    /**
     * Resets all three title-bar tabs to the unselected look, then highlights the tab for flag;
     * flag 3, the upload-log page, highlights none. fragments.get(flag) needs flag below the page
     * count, which holds because flags are page positions or 0 to 2 with at least three pages. For
     * example, flag 1 highlights the history tab, shows the progress area if
     * CommonUtils.isEnabled, and clears the tip.
     */
    public final void updateTabs(int flag) {
        if (isDataCollectMode) {
            updateTabsSimple(flag);
            return;
        }
        feedbackTab.setBackgroundResource(topLeftPressedBg);
        feedbackTab.setTextColor(titleTextColor);
        feedbackTab.setActivated(false);
        historyTab.setBackgroundResource(topMidPressedBg);
        historyTab.setTextColor(titleTextColor);
        historyTab.setActivated(false);
        offlineTab.setBackgroundResource(topRightPressedBg);
        offlineTab.setTextColor(titleTextColor);
        offlineTab.setActivated(false);

        switch (flag) {
            case 0:
                feedbackTab.setBackgroundResource(topLeftBg);
                feedbackTab.setTextColor(selectedTextColor);
                feedbackTab.setActivated(true);
                break;
            case 1:
                historyTab.setBackgroundResource(topMidBg);
                historyTab.setTextColor(selectedTextColor);
                historyTab.setActivated(true);
                break;
            case 2:
                offlineTab.setBackgroundResource(topRightBg);
                offlineTab.setTextColor(selectedTextColor);
                offlineTab.setActivated(true);
                break;
        }
        // The progress area shows only on the one-key history page, and only when
        // CommonUtils.isEnabled is true. Throttle and Matco builds also toggle its parent
        // container.
        if (!(fragments.get(flag) instanceof  OneKeyFeedbackHistoryFragment)
                || !CommonUtils.isEnabled(context)) {
            progressLayout.setVisibility(View.GONE);
            if (GDApplication.isThrottle() || GDApplication.isMatco()) {
                ((View) progressLayout.getParent()).setVisibility(View.GONE);
            }
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            if (GDApplication.isThrottle() || GDApplication.isMatco()) {
                ((View) progressLayout.getParent()).setVisibility(View.VISIBLE);
            }
        }
        if (!(fragments.get(flag) instanceof  DiagnosticLogVehicleListFragment)) {
            feedbackTipText.setText("");
        } else {
            // The vehicle-selection tip appears only on the vehicle list page, and never in HttM
            // builds.
            if (!GDApplication.isHttM()) {// httm不提示选择车型
                feedbackTipText.setText(R.string.feedback_tip);
            } else {
                feedbackTipText.setText("");
            }
        }
    }

    /**
     * Two-tab version for data collection mode. Flag 2 is folded into 1 so the offline title-bar
     * tab maps to the second page. historyTab is left untouched because it is hidden in this mode.
     */
    public final void updateTabsSimple(int flag) {
        if (flag == 2) {
            flag = 1;
        }
        feedbackTab.setBackgroundResource(topLeftPressedBg);
        feedbackTab.setTextColor(titleTextColor);
        feedbackTab.setActivated(false);
        offlineTab.setBackgroundResource(topRightPressedBg);
        offlineTab.setTextColor(titleTextColor);
        offlineTab.setActivated(false);

        switch (flag) {
            case 0:
                feedbackTab.setBackgroundResource(topLeftBg);
                feedbackTab.setTextColor(selectedTextColor);
                feedbackTab.setActivated(true);
                break;
            case 1:
                offlineTab.setBackgroundResource(topRightBg);
                offlineTab.setTextColor(selectedTextColor);
                offlineTab.setActivated(true);
                break;
        }
    }

    /**
     * Calls onResume directly as a reload hook, but only on a fragment that is attached, so a page
     * not yet added is left alone.
     */
    public final void resumeCurrentFragment() {
        Fragment fragment = fragments.get(currentPage);
        if (fragment.isAdded()) {
            fragment.onResume();
        }
    }

    /**
     * With more than one serial, the label gets the spinner style and a drop-down arrow and opens
     * the popup on click. With one serial or none, the arrow and click listener are removed, so
     * the label is display-only.
     */
    public final void updateSerialText() {
        serialNoText.setText(serialNo);
        if (serialNos.size() > 1) {
            serialNoText.setTextAppearance(this,
                    AppUtils.getAttrResId(this, R.attr.feedback_spinner));
            Drawable dropDownDrawable = getResources().getDrawable(
                    AppUtils.getAttrResId(this,
                            R.attr.feedback_spinner_drop_down_arrow));

            // 设置Drawable的大小和位置
            dropDownDrawable.setBounds(0, 0,
                    dropDownDrawable.getMinimumWidth(),
                    dropDownDrawable.getMinimumHeight());
            // 设置Drawable，dropDownDrawable是要设置的图片
            serialNoText.setCompoundDrawables(null, null, dropDownDrawable,
                    null);
            serialNoText.setOnClickListener(FeedbackActivity.this);
        } else {
            serialNoText.setCompoundDrawables(null, null, null, null);
            serialNoText.setOnClickListener(null);
        }
    }

    /**
     * Registers for two actions, but the handler only acts on "login_change_serialno"; it re-reads
     * the stored serial, rebuilds the list and reloads the current page. Broadcasts that arrive
     * while the activity is finishing are ignored.
     */
    public final void registerSerialReceiver() {
        IntentFilter filter2 = new IntentFilter("login_change_serialno");
        filter2.addAction("changeSerialnum");
        serialReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (isFinishing()) {
                    return;
                }
                if (intent.getAction().equalsIgnoreCase("login_change_serialno")) {
                    String s = PreferenceStore.getInstance(FeedbackActivity.this.context).getString(
                            "serialNo");
                    // After this step serialNo always equals the stored value, including null, so
                    // loadSerialNos falls back to the first listed serial when nothing is stored.
                    if (serialNo == null || !serialNo.equals(s)) {
                        serialNo = s;
                    }
                    loadSerialNos();
                    resumeCurrentFragment();
                }
            }
        };

        // Registered on the context field; onDestroy unregisters it from that same context.
        context.registerReceiver(serialReceiver, filter2);
    }

    /**
     * Requests the user location and passes it to DownloadManager2. A failure, a null location or
     * a missing context leaves the download manager's location unchanged.
     */
    public final void registerLoginListener() {
        AccountManager.getInstance().requestLocation(context,
                new AccountManager.AccountCallback() {
                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void onLocated(LocationInfo userLocation) {
                        if (userLocation == null) {
                            return;
                        }
                        if (context == null) {
                            return;
                        }

                        DownloadManager2.getInstance(context)
                                .setLocation(userLocation);
                    }
                });
    }

    // 刷新当前序列号的反馈数据
    public final void loadFeedbackData(String serial) {
        if (!FunctionConfig.isSupported(10000) && !FunctionConfig.isSupported(600012)) {
            if (!PreferenceStore.getInstance(context).getBoolean("need_refresh", true)
                    && FeedbackDataCache.getInstance(context).contains(serial)) {
                resumeCurrentFragment();
                return;
            }
            if (AppUtils.isOnline(this)) {
                CarIconListManager.getInstance(context).refreshCarSoft();
            } else {
                CarIconListManager.getInstance(context).updateSoft();
            }
            PreferenceStore.getInstance(context).putBoolean("need_refresh", false);
            SimpleLoadingDialog.showSilently(context);
        }
    }

    /**
     * Both registered download events mean a refresh finished: the current page reloads and the
     * dialog shown by loadFeedbackData closes.
     */
    @Override
    public void onEvent(Object target, int action, Object... data) {
        switch (action) {
            case 146:
            case 629141:
                resumeCurrentFragment();
                SimpleLoadingDialog.dismissCurrent(context);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the current selection, which can be null when no serial is stored or listed.
     */
    public String getSelectedSerialNo() {
        return serialNo;
    }

    /**
     * Back on a red home build opens OtherActivityForRed and consumes the key. Otherwise, with an
     * empty fragment back stack and a parent activity, the parent (cast to MainActivity) is
     * switched to a page chosen by the product flags. Any other case falls through to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (AppUtils.isRedHome(context)) {
                AppUtils.openActivity(FeedbackActivity.this,
                        OtherActivityForRed.class);
                return true;
            }
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                if (GDApplication.isAdas1() && getParent() != null) {
                    ((MainActivity) getParent()).switchToActivity(PreferenceStore.getInstance(this).getString("secondary_homepage", ""));
                    return true;
                } else if ((GDApplication.isHttM()||GDApplication.isHttLianchi()) && getParent() != null) {
                    ((MainActivity) getParent()).switchToActivity(GDApplication.getHttmPersonalClassName());
                    return true;
                } else if (GDApplication.isEsProject() && getParent() != null) {
                    ((MainActivity) getParent()).switchToActivity(RepairInfoActivity.class.getName());
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the soft keyboard only if a view has focus, saves a screenshot of this activity, and
     * marks it not running; onResume sets it back to running.
     */
    @Override
    public void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        BitmapUtils.saveActivityScreenshot(this, "FeedbackActivity");
        setRunning(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serialReceiver != null && context != null) {
            context.unregisterReceiver(serialReceiver);
            serialReceiver = null;
        }
    }

    /**
     * The right-hand menus added here use the resource ids that onTitleMenuClick dispatches on.
     * Data collection mode gets only the reward entry; Throttle and Matco builds add none. Other
     * builds get home alone when reports are hidden or MrAdaptation is set, and report plus home
     * otherwise.
     */
    @Override
    public void onResume() {
        super.onResume();
        setRunning(true);
        if (isDataCollectMode) {
            setTitleRightMenus(R.string.bind_reward_mine_reward);
        }
        // 设置按钮
        if (GDApplication.isThrottle()
                || GDApplication.isMatco()) {
        } else if (!isDataCollectMode) {
            if (GDApplication.isMrAdaptation() || AppUtils.isHideReport(context)) {
                setTitleRightMenus(R.drawable.select_right_top_btn_home);
            } else {
                setTitleRightMenus(R.drawable.select_right_top_btn_report,
                        R.drawable.select_right_top_btn_home);
            }
        }
    }
}
