/*
 * Hosts a tabbed pager of support pages: a web page, a chat page and a feedback page whose
 * fragment can be swapped, plus an optional fourth page. onCreate shows a loading dialog and
 * starts request 40017, which fetches customer details; onSuccess builds chatBundle from a usable
 * reply, and both onSuccess and onFailure then build the pager and load serial numbers. serialNo
 * and serialNoList are shared by the login receiver, the serial drop-down and refreshForSerial,
 * which reloads data for the chosen serial. Clicking a feedback sub-tab rebuilds the pages with a
 * different fragment in slot 2, and onPageSelected shows the sub-tab bar only on that slot.
 */
package com.renvenix.x431pro.activity.onlineSupport;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.im.fragment.ProMessageFragment;
import com.renvenix.im.fragment.WebViewFragment;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.NormalWebFragment;
import com.renvenix.x431pro.activity.ReportsActivityForRed;
import com.renvenix.x431pro.activity.data.ReportActivity;
import com.renvenix.x431pro.activity.data.ReportSigleActivity;
import com.renvenix.x431pro.activity.data.fragment.HealthReportFragment;
import com.renvenix.x431pro.activity.diagnose.onlineprogramming_qr.CheryUploadLogFragment;
import com.renvenix.x431pro.activity.mine.ReportPagersFragment;
import com.renvenix.x431pro.activity.setting.BindRewardInfoActivity;
import com.renvenix.x431pro.activity.setting.DiagnosticLogVehicleListFragment;
import com.renvenix.x431pro.activity.setting.FeedbackOfflineManagerFragment;
import com.renvenix.x431pro.activity.setting.OneKeyFeedbackHistoryFragment;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;

import location.AccountManager;
import app.core.location.model.LocationInfo;
import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.event.DownloadEvent;
import app.util4.DensityUtil;
import app.util4.Singleton;
import app.user.profile.CustomerDetail;
import app.core.pro.activity.ActivityHelper;
import e.h.x.diag.SelectedIdList;
import app.download.DownloadManager2;
import app.zenlano.CarIconListManager;
import app.ui.tabs.TabPagerAdapter;
import app.config.DeviceModelUtils;
import app.config.AppConstants.Endpoints;
import app.config.MatcoHelper;
import app.config.PermissionChecker;
import app.config.ThemeHelper;
import app.core.pro.module.chat.server.ChatRoomServer;
import app.diag.dms.model.UpdateUtils;
import app.util5.AppUtils;
import app.core.util.ServerConfig;
import app.brandlist.AreaConstants;
import app.car.SerialRecord;
import app.db.session.DatabaseManager;
import app.report.bitmap.BitmapUtils;
import app.ui.dialog2.SimpleLoadingDialog;
import app.ui.dialog2.SpinnerPopup;
import message.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import message.model.ChatRoom;

/**
 * Online support activity which hosts the robot, customer consult and feedback pages.
 *
 */
public class OnlineSupportActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * View pager.
     */
    public MyViewPager viewPager;

    /**
     * Tab strip for the pager fragments.
     */
    public PagerSlidingTabStrip tabStrip;

    /**
     * Pager tab adapter used to set fragment contents.
     */
    public TabPagerAdapter pagerAdapter;

    /**
     * Pager fragments list.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Each fragment title in PagerSlidingTabStrip.
     */
    public List<String> fragmentTitles = new ArrayList<String>();

    /**
     * Serial numbers from the local database that pass the filters in loadSerialNumbers. The list
     * is rebuilt on each call, and the drop-down indexes it by popup position.
     */
    public List<String> serialNoList = new ArrayList<String>();

    /**
     * Current selected fragment's index.
     */
    public int currentPageIndex;

    /**
     * Row holding the three feedback sub-tabs. setTabsVisible shows or hides it together with
     * serialLayout and feedbackTopLayout.
     */
    public LinearLayout feedbackSwitchLayout;

    /**
     * Visible only while the history sub-tab is selected, as set by setHistoryTabSelected.
     */
    public LinearLayout historyProcessLayout;

    /**
     * Each of the three sub-tab views triggers reloadFragments when clicked. Its matching
     * set...TabSelected method restyles its background, icon and text.
     */
    public RelativeLayout feedbackTab;

    public RelativeLayout historyTab;

    public RelativeLayout offlineListTab;

    public ImageView feedbackIcon;

    public ImageView historyIcon;

    public ImageView offlineListIcon;

    public TextView feedbackText;

    public TextView historyText;

    public TextView offlineListText;

    /**
     * 内容外侧的布局
     */
    public LinearLayout feedbackTopLayout;

    /**
     * Row around serialNoText. It is hidden along with the sub-tab bar.
     */
    public LinearLayout serialLayout;
    public TextView serialNoText;
    /**
     * The selected serial. initViews seeds it from the "serialNo" preference, so it can be null
     * until loadSerialNumbers picks the first list entry.
     */
    public String serialNo;
    /**
     * Arguments for the chat page. It stays null when request 40017 fails or its reply is
     * unusable; onPageSelected then shows a toast for that page.
     */
    public Bundle chatBundle = null;

    //专业客服信息
    public CustomerDetail supportInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views. The pager is not built here; it
        // waits for request 40017's callback, and onFailure or addPagerFragments dismisses the
        // loading dialog shown below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_support);
        SimpleLoadingDialog.showSilently(context);
        startBlockingRequest(40017);
        initViews();
        registerLoginReceiver();
        registerStateListener();
        // Subscribes to events 629141 and 146, which onEvent handles.
        Singleton.getInstance(DownloadEvent.class).registerListener(this, new int[]{629141, 146});
    }


    /**
     * Kept so onDestroy can unregister it. onDestroy then nulls it, so a later call skips the
     * unregister.
     */
    public BroadcastReceiver loginReceiver = null;


    /**
     * register LoginReceiver that change serialNO after login
     */
    public final void registerLoginReceiver() {
        // Two actions are registered, but onReceive acts only on "login_change_serialno";
        // broadcasts with "changeSerialnum" arrive and are ignored.
        IntentFilter filter = new IntentFilter("login_change_serialno");
        filter.addAction("changeSerialnum");
        loginReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // No work once the activity is finishing, because reloading touches the database
                // and views.
                if (isFinishing()) {
                    return;
                }
                if (intent.getAction().equalsIgnoreCase("login_change_serialno")) {
                    // Adopts the stored serial when none is set or it differs. For example,
                    // current "A" and stored "B" gives serialNo "B". If the stored value is null,
                    // equals fails and serialNo becomes null, so loadSerialNumbers then picks the
                    // first listed serial.
                    String tempserialNo = PreferenceStore.getInstance(getActivityContext(OnlineSupportActivity.this)).getString("serialNo");
                    if (getSerialNoOf(OnlineSupportActivity.this) == null || !getSerialNoOf(OnlineSupportActivity.this).equals(tempserialNo)) {
                        setSerialNoOf(OnlineSupportActivity.this, tempserialNo);
                    }
                    // Rebuilds the serial list and refreshes data for the serial, then resumes the
                    // visible page so it reads the new state.
                    loadSerialNumbersOf(OnlineSupportActivity.this);
                    resumeCurrentFragmentOf(OnlineSupportActivity.this);
                }
            }
        };
        context.registerReceiver(loginReceiver, filter);
    }

    public final void registerStateListener() {
        // Requests location info once. A result is handed to the download manager; a failure is
        // ignored.
        AccountManager.getInstance().requestInfo(context, new AccountManager.AccountCallback() {

            @Override
            public void onResult(LocationInfo info) {
                // A result is forwarded only when it is non-null and the activity still holds a
                // context.
                if (info != null && getReceiverContext(OnlineSupportActivity.this) != null) {
                    DownloadManager2.getInstance(getDialogContext(OnlineSupportActivity.this)).setLocation(info);
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    @Override
    public void onEvent(Object sender, int what, Object... arg) {
        // Both subscribed ids refresh the visible page and close the loading dialog opened by
        // onCreate or refreshForSerial.
        switch (what) {
            case 146:
            case 629141:
                resumeCurrentFragment();
                SimpleLoadingDialog.dismissCurrent(context);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTitleMenuClick(int titleId, View v) {
        // Menu ids here are drawable or string resource ids stored in each menu view's tag.
        super.onTitleMenuClick(titleId, v);
        if (v == null) {
            return;
        }
        try {
            Object tag = v.getTag(R.id.view_tag_menu);
            if (tag instanceof Integer) {
                int id = (Integer) tag;
                // A repeat click on the same menu id within 1500 ms is ignored.
                if (AppUtils.isFastDoubleClick(1500L, id)) {
                    return;
                }
                switch (id) {
                    case R.drawable.select_right_top_btn_home:
                        // Inside the main activity, this switches that activity to its home tab
                        // instead of opening a new screen.
                        if (getParent() != null && getParent() instanceof MainActivity) {
                            ((MainActivity) getParent()).switchToHome();
                        } else {
                            openMainActivityHome();
                        }
                        break;
                    // The report button picks a destination in order. First comes the health
                    // report screen when enabled, which returns early. Then comes the report pager
                    // when isHttM is true. Non-red, non-classic builds get ReportActivity or a
                    // broadcast, and everything else gets ReportsActivityForRed.
                    case R.drawable.select_right_top_btn_report:
                        Intent toreportActivityIntent;
                        if (AppUtils.isHealthReportEnabled(context)) {
                            toreportActivityIntent = new Intent(context, ReportSigleActivity.class);
                            toreportActivityIntent.putExtra("fragment_name", HealthReportFragment.class.getName());
                            toreportActivityIntent.putExtra("title", context.getString(R.string.health_report));
                            context.startActivity(toreportActivityIntent);
                            return;
                        }
                        if (GDApplication.isHttM()) {
                            toreportActivityIntent = new Intent(context, ReportSigleActivity.class);
                            toreportActivityIntent.putExtra("fragment_name", ReportPagersFragment.class.getName());
                            toreportActivityIntent.putExtra("title", getString(R.string.mine_myreport_title));
                        } else if (!AppUtils.isRedVersion(context) && !AppUtils.isClassicTheme(context)) {
                            // Without local report support and without the report on the home
                            // page, no activity starts here. A broadcast carrying the
                            // last-activity extra is sent instead.
                            if (!AppUtils.isSupportLocalReport() && !GDApplication.isShowReportInHomePage()) {
                                Intent intent = new Intent("action_show_report");
                                ActivityHelper.putLastActivityExtra(this, intent);
                                sendBroadcast(intent);
                                return;
                            }
                            toreportActivityIntent = new Intent(context, ReportActivity.class);
                        } else {
                            toreportActivityIntent = new Intent(context, ReportsActivityForRed.class);
                        }
                        startActivity(toreportActivityIntent);

                        break;
                    // This menu entry is tagged with a string resource id, not a drawable.
                    case R.string.bind_reward_mine_reward:
                        Intent mineRewardIntent = new Intent(this, BindRewardInfoActivity.class);
                        startActivity(mineRewardIntent);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTitleClick(View v) {
        // Only delegates to the base class.
        super.onTitleClick(v);
    }


    @Override
    public Object doInBackground(int arg0) throws RequestException {
        // For request 40017 this returns the customer detail fetched by ChatRoomServer. Other ids
        // fall through to the base class.
        if (40017 == arg0) {
            ChatRoomServer chatRoomServer = new ChatRoomServer(context);
            return chatRoomServer.getCustomerInfo();
        }
        return super.doInBackground(arg0);
    }

    @Override
    public void onSuccess(int arg0, Object arg1) {
        // The pager is built whatever the reply holds; only chatBundle depends on the reply being
        // usable.
        if (40017 == arg0) {
            if (arg1 != null) {
                supportInfo = (CustomerDetail) arg1;
                if (supportInfo != null) {
                    // A reply is usable only with code 0, non-null data and a non-null customer
                    // id. Otherwise chatBundle stays null.
                    if (supportInfo.getCode() == 0 && supportInfo.getData() != null && supportInfo.getData().getCustomerId() != null) {
                        StringBuffer buf = new StringBuffer();
                        // The title is the technical-support string, with a fixed suffix when
                        // online is not 1. Online 1 gives the plain title; online 0 gives the
                        // title plus the suffix.
                        buf.append(getString(R.string.technical_support)).append(supportInfo.getData().getOnline() == 1 ? "" : "(离线)");
                        String clientName = buf.toString();
                        ChatRoom group = new ChatRoom(supportInfo.getData().getCustomerId(), clientName, chat.type.MessageEnums.ChatType.single);
                        chatBundle = new Bundle();
                        chatBundle.putParcelable("ChatRoom", group);
                        chatBundle.putInt("roles", 0);
                        chatBundle.putInt("launch_model", 0);
                        chatBundle.putBoolean("isCust", true);
                        chatBundle.putBoolean("close", false);
                        // The same online flag decides both the title suffix and "isonline".
                        chatBundle.putBoolean("isonline", supportInfo.getData().getOnline() == 1);
                        // Clears ProMessageFragment's static reload flag before the chat page is
                        // created from this bundle.
                        ProMessageFragment.needReload = false;
                    }
                }
            }
            // Fragments are added first because loadSerialNumbers can end in
            // resumeCurrentFragment, which does nothing while the list is empty.
            addPagerFragments();
            loadSerialNumbers();
        }
        super.onSuccess(arg0, arg1);
    }

    @Override
    public void onFailure(int requestId, int errorCode, Object msg) {
        if (requestId == 40017) // 获取在线客服信息失败
        {
            // The failure path mirrors success without a chat bundle, so the pager still appears
            // and serials still load.
            SimpleLoadingDialog.dismissCurrent(context);
            addPagerFragments();
            loadSerialNumbers();
        }
        super.onFailure(requestId, errorCode, msg);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * When page selected, set selected page as current page and update tab
     * strips by notifyDataSetChanged().
     */
    @Override
    public void onPageSelected(int position) {
        // The stored index is read by resumeCurrentFragment, by the sub-tab click checks and by
        // reloadFragments.
        currentPageIndex = position;

        Fragment currentFragemnt = fragments.get(position);
        // Only slot 2 ever holds one of the three feedback fragments, so the sub-tab bar shows
        // only there, with the matching sub-tab highlighted.
        if ((currentFragemnt instanceof DiagnosticLogVehicleListFragment)) {
            setTabsVisible(true);
            setFeedbackTabSelected(true);
        } else if ((currentFragemnt instanceof OneKeyFeedbackHistoryFragment)) {
            setTabsVisible(true);
            setHistoryTabSelected(true);
        } else if ((currentFragemnt instanceof FeedbackOfflineManagerFragment)) {
            setTabsVisible(true);
            setOfflineListTabSelected(true);
        } else if (currentFragemnt instanceof ProMessageFragment && chatBundle == null) {
            ToastUtils.show(GDApplication.getAppContext(), R.string.new_im_share_fail);
            setTabsVisible(false);
        } else {
            setTabsVisible(false);
        }

        // The adapter is notified on every selection, so the tab strip redraws its titles.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Load all serial numbers downloaded and registered in database.
     */
    public final void loadSerialNumbers() {
        // Cleared first so repeated calls from the receiver do not duplicate entries.
        serialNoList.clear();
        List<SerialRecord> list = DatabaseManager.getInstance(context).getDaoSession().getSerialRecordDao().loadAll();
        for (SerialRecord record : list) {
            // A serial is kept if it is a car, heavy-duty or dongle serial and is not
            // MatcoHelper.pathPrefix. Activation is required only when the check is enabled and
            // the network is up; otherwise inactive records are kept too.
            if ((AppUtils.isCarDiagSerial(record.getSerialNo(), context) || AppUtils.isHeavyDutySerial(record.getSerialNo(), context) || AppUtils.isDongleSerial(record.getSerialNo(), context))
                    && !MatcoHelper.pathPrefix.equals(record.getSerialNo())
                    && (!PermissionChecker.isCheckEnabled(context) || !DeviceModelUtils.isNetworkConnected(context) || record.isActivated())) {
                serialNoList.add(record.getSerialNo());
            }
        }
        // Only an empty selection is filled. A stored serial missing from the list stays selected.
        if (serialNo == null && !serialNoList.isEmpty()) {
            serialNo = serialNoList.get(0);
        }
        Logger.debug("msp", "size: " + serialNoList.size() + "  " + serialNo);
        // With an empty list and a null serial, the text is null, no drop-down is offered and
        // refreshForSerial gets null.
        updateSerialNoView();
        refreshForSerial(serialNo);
    }

    /**
     * Refresh UI elements as serial number changed.
     *
     * @param serialNo A new serial number.
     */
    public final void refreshForSerial(String serialNo) {
        // When SelectedIdList holds 10000 or 600012, no data is refreshed and only the loading
        // dialog is shown.
        if (!SelectedIdList.containsId(10000) && !SelectedIdList.containsId(600012)) {
            // Fast path: when "need_refresh" is false (it defaults to true) and this serial's data
            // is already loaded, the page is resumed and the method returns without showing the
            // dialog.
            if (!PreferenceStore.getInstance(context).getBoolean("need_refresh", true)
                    && AreaConstants.getInstance(context).isSerialLoaded(serialNo)) {
                resumeCurrentFragment();
                return;
            } else if (AppUtils.isHeavyDutyMode(OnlineSupportActivity.this)) {
                CarIconListManager.getInstance(context).requestHeavyLists();
            } else {
                CarIconListManager.getInstance(context).refreshCarSoft();
            }
            PreferenceStore.getInstance(context).putBoolean("need_refresh", false);
        }
        // The dialog stays up until onEvent dismisses it.
        SimpleLoadingDialog.showSilently(context);
    }

    /**
     * Resume the current fragment if it is added.
     */
    public final void resumeCurrentFragment() {
        // Guards calls that arrive before the pager is built, such as the login receiver or
        // download events during request 40017.
        if (fragments.isEmpty()) {
            return;
        }
        Fragment currentFragemnt = fragments.get(currentPageIndex);
        // onResume is called directly, and only on a fragment already attached to the activity.
        if (currentFragemnt.isAdded()) {
            currentFragemnt.onResume();
        }
    }

    /**
     * Initialize UI widgets.
     */
    public final void initViews() {
        // Only looks up views and wires clicks; the pager is filled later by addPagerFragments.
        setTitleText(getResources().getString(R.string.online_support));
        viewPager = (MyViewPager) findViewById(R.id.vp_online_support);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_online_support);
        feedbackSwitchLayout = (LinearLayout) findViewById(R.id.ly_feedback_switch);
        historyProcessLayout = (LinearLayout) findViewById(R.id.ly_feedback_histroy_process);
        serialNoText = (TextView) findViewById(R.id.tv_serialNo);
        // updateSerialNoView later keeps or removes this listener depending on the list size.
        serialNoText.setOnClickListener(this);
        serialLayout = (LinearLayout) findViewById(R.id.ly_serial);
        feedbackTopLayout = (LinearLayout) findViewById(R.id.ly_feedback_top);
        feedbackTab = (RelativeLayout) findViewById(R.id.ry_feedback);
        historyTab = (RelativeLayout) findViewById(R.id.ry_feedback_history);
        offlineListTab = (RelativeLayout) findViewById(R.id.ry_feedback_offline_list);
        feedbackIcon = (ImageView) findViewById(R.id.iv_feedback);
        historyIcon = (ImageView) findViewById(R.id.iv_history);
        offlineListIcon = (ImageView) findViewById(R.id.iv_offline_list);
        feedbackText = (TextView) findViewById(R.id.tv_feedback);
        historyText = (TextView) findViewById(R.id.tv_history);
        offlineListText = (TextView) findViewById(R.id.tv_offline_list);
        feedbackTab.setOnClickListener(this);
        historyTab.setOnClickListener(this);
        offlineListTab.setOnClickListener(this);
        // The initial serial comes from preferences and may be null.
        serialNo = PreferenceStore.getInstance(context).getString("serialNo");
    }

    /**
     * Add fragments to pager.
     */
    public final void addPagerFragments() {
        // 获取远程在线接口
        fragments.add(Fragment.instantiate(context, WebViewFragment.class.getName(), NormalWebFragment.createUrlArguments(ServerConfig.UrlBuilder.getUrl(Endpoints.onlineService))));
        // Titles stay parallel to fragments: title i belongs to fragment i.
        fragmentTitles.add(getResources().getString(R.string.robot));

        // im 专业客服
        fragments.add(Fragment.instantiate(context, ProMessageFragment.class.getName(), chatBundle));
        fragmentTitles.add(getResources().getString(R.string.custom_consult));

        // 一键反馈
        fragments.add(Fragment.instantiate(context, DiagnosticLogVehicleListFragment.class.getName()));
        // This is slot 2, the page that reloadFragments replaces.
        fragmentTitles.add(getResources().getString(com.zenmeno.core.R.string.setting_onekey_feedback_txt));

        // 特殊车型定制的上传日志界面
        if (UpdateUtils.isSpecialVehicle(context)) {
            // The fourth page exists only when isSpecialVehicle is true, so the page count is
            // three or four.
            fragments.add(Fragment.instantiate(context, CheryUploadLogFragment.class.getName()));
            fragmentTitles.add(getString(R.string.chery_vds_upload_log));
        }
        pagerAdapter = new TabPagerAdapter(getFragmentManager(), fragments);
        pagerAdapter.setTitles(fragmentTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // The classic theme sets its own padding, indicator and colours; other themes change only
        // the text size.
        if (AppUtils.isClassicTheme(context)) {
            tabStrip.setTabPaddingTop(15);
            tabStrip.setTabPaddingLeftRight(5);
            tabStrip.setShouldExpand(false);
            tabStrip.setViewPager(viewPager);
            tabStrip.setIsdividerPaddingShow(false);
            tabStrip.setOnPageChangeListener(this);
            tabStrip.setTextColorResource(ThemeHelper.getTabTextColorRes(context));
            tabStrip.setIndicatorHeight(8);
            tabStrip.setIndicatorColorResource(R.color.classic_blue);
            tabStrip.setSameWidth(true);
        } else {
            tabStrip.setTextSize(DensityUtil.px2sp(this, getResources().getDimension(R.dimen.textsize_large_M)));
        }
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);
        SimpleLoadingDialog.dismissCurrent(context);
        // Opens on slot 2, the feedback page, and shows the sub-tab bar for it.
        viewPager.setCurrentItem(2);
        setTabsVisible(true);
    }

    /**
     * Show the current serial number and enable the drop-down when there is
     * more than one serial number.
     */
    public final void updateSerialNoView() {
        // The serial is always shown. An arrow and click handling are added only for more than one
        // serial: two serials get the arrow, one gets none and its click listener is removed.
        serialNoText.setText(serialNo);
        if (serialNoList.size() > 1) {
            serialNoText.setTextAppearance(OnlineSupportActivity.this,
                    AppUtils.getAttrResId(OnlineSupportActivity.this, R.attr.feedback_spinner));

            Drawable right = getResources().getDrawable(
                    AppUtils.getAttrResId(OnlineSupportActivity.this, R.attr.feedback_spinner_drop_down_arrow));
            // Bounds are set because setCompoundDrawables draws with the drawable's own bounds.
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            serialNoText.setCompoundDrawables(null, null, right, null);
            serialNoText.setOnClickListener(this);
        } else {
            serialNoText.setCompoundDrawables(null, null, null, null);
            serialNoText.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_serialNo:
                // Reached only when updateSerialNoView left the listener on, that is with more
                // than one serial, or right after initViews.
                if (serialNoList.size() >= 1) {
                    SpinnerPopup sp = new SpinnerPopup(context);
                    sp.setPopupWidth(serialNoText.getWidth());
                    // Picking a different entry updates the text and refreshes data for it.
                    // Re-picking the current serial does nothing, and list access errors are
                    // printed and ignored.
                    sp.setItemClickListener((parent, view1, position, id) -> {
                        if (position >= 0) {
                            try {
                                String text = serialNoList.get(position);
                                if (!text.equals(serialNo)) {
                                    serialNo = text;
                                    updateSerialNoView();
                                    refreshForSerial(serialNo);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    sp.showDropDownWithOffset(serialNoText, serialNoList, 0);
                }
                break;
            case R.id.ry_feedback:
                // Each sub-tab rebuilds the pages only when the current page is not already that
                // fragment type. The bar is visible only on slot 2, so currentPageIndex is 2 here.
                if (!(fragments.get(currentPageIndex) instanceof DiagnosticLogVehicleListFragment)) {
                    reloadFragments(DiagnosticLogVehicleListFragment.class.getName());
                    setFeedbackTabSelected(true);
                }
                break;
            case R.id.ry_feedback_history:
                if (!(fragments.get(currentPageIndex) instanceof OneKeyFeedbackHistoryFragment)) {
                    reloadFragments(OneKeyFeedbackHistoryFragment.class.getName());
                    setHistoryTabSelected(true);
                }
                break;
            case R.id.ry_feedback_offline_list:
                if (!(fragments.get(currentPageIndex) instanceof FeedbackOfflineManagerFragment)) {
                    reloadFragments(FeedbackOfflineManagerFragment.class.getName());
                    setOfflineListTabSelected(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重新加载标签页
     *
     * @param fragmentClassName 标签页Class类名
     */
    public final void reloadFragments(String fragmentClassName) {
        // Old fragments are removed from the adapter and every page is recreated with new
        // instances. fragmentTitles is untouched, so slot 2 keeps its original title whichever
        // fragment it holds.
        pagerAdapter.removeFragments();
        pagerAdapter.clearFragments();
        fragments.clear();
        // 获取远程在线接口
        fragments.add(Fragment.instantiate(context, WebViewFragment.class.getName(), NormalWebFragment.createUrlArguments(ServerConfig.UrlBuilder.getUrl(Endpoints.onlineService))));

        // im 专业客服
        fragments.add(Fragment.instantiate(context, ProMessageFragment.class.getName(), chatBundle));

        // 一键反馈
        fragments.add(Fragment.instantiate(context, fragmentClassName));

        // 特殊车型定制的上传日志界面
        if (UpdateUtils.isSpecialVehicle(context)) {
            fragments.add(Fragment.instantiate(context, CheryUploadLogFragment.class.getName()));
        }
        pagerAdapter.notifyDataSetChanged();
        tabStrip.notifyDataSetChanged();
        // Returns to the page that was current before the rebuild.
        viewPager.setCurrentItem(currentPageIndex);
        setTabsVisible(true);
    }

    /**
     * 设置标签页是否可见
     *
     * @param isVisible true-可见
     */
    public final void setTabsVisible(boolean isVisible) {
        // The three layouts are always toggled together. GONE also frees their space for the
        // pager.
        feedbackSwitchLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        serialLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        feedbackTopLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }


    /**
     * 设置历史记录标签页是否被选中
     *
     * @param isVisible 是否可见
     */
    public final void setHistoryTabSelected(boolean isVisible) {
        // Selecting one sub-tab deselects the other two. The deselect branch calls nothing else,
        // so the mutual calls cannot loop. Only the history tab also toggles historyProcessLayout.
        if (isVisible) {
            historyTab.setBackgroundResource(R.drawable.feedback_round_rect_bk);
            historyIcon.setImageResource(R.drawable.feedback_history_white);
            historyText.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
            setOfflineListTabSelected(false);
            setFeedbackTabSelected(false);
            historyProcessLayout.setVisibility(View.VISIBLE);
        } else {
            historyTab.setBackgroundResource(0);
            historyIcon.setImageResource(R.drawable.feedback_history_gray);
            historyText.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
            historyProcessLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置离线列表标签页是否被选中
     *
     * @param isVisible 是否可见
     */
    public final void setOfflineListTabSelected(boolean isVisible) {
        // Same selection rule as the history tab: selecting this clears history and feedback.
        if (isVisible) {
            offlineListTab.setBackgroundResource(R.drawable.feedback_round_rect_bk);
            offlineListIcon.setImageResource(R.drawable.feedback_offline_list_white);
            offlineListText.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
            setHistoryTabSelected(false);
            setFeedbackTabSelected(false);
        } else {
            offlineListTab.setBackgroundResource(0);
            offlineListIcon.setImageResource(R.drawable.feedback_offline_list_gray);
            offlineListText.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
        }
    }

    /**
     * 设置一键反馈标签页是否被选中
     *
     * @param isVisible 是否可见
     */
    public final void setFeedbackTabSelected(boolean isVisible) {
        // Same selection rule: selecting feedback clears the other two sub-tabs.
        if (isVisible) {
            feedbackTab.setBackgroundResource(R.drawable.feedback_round_rect_bk);
            feedbackIcon.setImageResource(R.drawable.feedback_icon_white);
            feedbackText.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
            setOfflineListTabSelected(false);
            setHistoryTabSelected(false);
        } else {
            feedbackTab.setBackgroundResource(0);
            feedbackIcon.setImageResource(R.drawable.feedback_icon_gray);
            feedbackText.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
        }
    }

    /**
     * Returns the serial currently chosen in the drop-down or set by the login receiver.
     */
    public String getSerialNo() {
        return this.serialNo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered once, then cleared.
        if (loginReceiver != null && context != null) {
            context.unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when a view has focus, then saves a screenshot under the name
        // "FeedbackActivity" and marks the activity as not running.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        BitmapUtils.saveActivityScreenshot(OnlineSupportActivity.this, "FeedbackActivity");
        setRunning(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unless either of the two build checks holds, one variant shows only the home menu and
        // the others show report and home; onTitleMenuClick handles both ids.
        setRunning(true);
        if (!(GDApplication.isThrottle() || GDApplication.isMatco())) {
            if (GDApplication.isMrAdaptation()) {
                setTitleRightMenus(new int[]{R.drawable.select_right_top_btn_home});
            } else {
                setTitleRightMenus(new int[]{R.drawable.select_right_top_btn_report, R.drawable.select_right_top_btn_home});
            }
        }
    }

    /**
     * Static accessors let the anonymous receiver and callback reach this activity's context,
     * serial and methods.
     */
    public static Context getActivityContext(OnlineSupportActivity oof) {
        return oof.context;
    }

    /**
     * Stores the serial on the given activity and returns the same value.
     */
    public static String setSerialNoOf(OnlineSupportActivity oof, String serialNo) {
        oof.serialNo = serialNo;
        return serialNo;
    }

    public static String getSerialNoOf(OnlineSupportActivity oof) {
        return oof.serialNo;
    }

    public static void loadSerialNumbersOf(OnlineSupportActivity oof) {
        oof.loadSerialNumbers();
    }

    public static void resumeCurrentFragmentOf(OnlineSupportActivity oof) {
        oof.resumeCurrentFragment();
    }

    public static Context getReceiverContext(OnlineSupportActivity oof) {
        return oof.context;
    }

    public static Context getDialogContext(OnlineSupportActivity oof) {
        return oof.context;
    }

}
