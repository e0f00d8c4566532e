package com.renvenix.x431pro.activity.diagnose;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.vin.InputVinFragment;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import com.renvenix.x431pro.widget.button.IconButton;

import app.core.util.PreferenceStore;
import app.util3.Logger;
import app.util4.EventListener;
import diag.report.adapter2.CarIconAdapter2;
import diag.report.adapter2.MenuGridAdapter;
import app.can.host.KeyHandler;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.config.ExitDialog;
import app.net.SoftPackageConfig;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.brandlist.AreaConstants;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import app.util5.AppUtils;
import app.car.CarModel;
import app.diag.remote.WebRemoteManager;
import app.home.HomePresenter;
import app.home.panel.widget.DiagPanelHelper;
import app.zenlano.BasePagerAdapter;
import app.zenlano.CarPageAdapter;
import e.h.x.diag.SimpleTextWatcher;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.MessageDialog;
import java.util.List;

public class CarIconFragmentForBms extends BaseFragment implements KeyHandler, ActivityResultHandler, EventListener {
    public static SparseArray<List<CarModel>> cachedIconGroups;
    public IconButton btnSlotA;
    public MenuGridAdapter fifthListAdapter;
    public IconButton btnSlotB;
    public MenuGridAdapter sixthListAdapter;
    public MenuGridAdapter firstGridAdapter;
    public MenuGridAdapter seventhListAdapter;
    public MenuGridAdapter secondGridAdapter;
    public MenuGridAdapter thirdGridAdapter;
    public MenuGridAdapter fourthGridAdapter;
    public MenuGridAdapter fifthGridAdapter;
    public GridView firstGrid;
    public MenuGridAdapter eighthListAdapter;
    public GridView secondGrid;
    public GridView thirdGrid;
    public GridView fourthGrid;
    public GridView fifthGrid;
    public View topView;
    public View bottomView;
    public CarIconAdapter2 bmsDataHolder;
    public DiagPanelHelper panelHelper;
    public LoadingDialog3 loadingDialog;
    public GridView sixthGrid;
    public MyViewPager viewPager;
    public boolean isLoaded;
    public MyViewPager secondViewPager;
    public String serialNo;
    public String heavydutySerialNo;
    public boolean connectFlag;
    public MessageDialog activeDialog;
    public View firstPanel;
    public View secondPanel;
    public WebRemoteManager webRemoteManager;
    public BasePagerAdapter pagerAdapter;
    public View thirdPanel;
    public StatusReceiver receiver;
    public View fourthPanel;
    public ClearEditText searchEditText;
    public View fifthPanel;
    public AreaConstants carListManager;
    public TextView emptyTextView;
    public View sixthPanel;
    public View seventhPanel;
    public View eighthPanel;
    public CarPageAdapter fragmentAdapter;
    public View ninthPanel;
    public View tenthPanel;
    public View eleventhPanel;
    public SoftPackageConfig areaHolder;
    public View twelfthPanel;
    public RelativeLayout connectRoot;
    public HomePresenter dataHolder;
    public SimpleTextWatcher dataManager;
    public MessageDialog messageDialog;
    public View thirteenthPanel;
    public boolean primaryOption;
    public MenuGridAdapter firstListAdapter;
    public boolean secondaryOption;
    public MenuGridAdapter secondListAdapter;
    public IconButton leftButton;
    public MenuGridAdapter thirdListAdapter;
    public IconButton rightButton;
    public MenuGridAdapter fourthListAdapter;
    public ExitDialog carCallback = null;
    public int selectedIndex = -1;
    public Handler handler = new Handler();
    public String searchText = "";
    public boolean pageInitialized = false;
    public boolean addStatusMode = false;
    public boolean refreshPending = false;
    public boolean isPaused = false;
    public boolean remotePrivoVia = false;
    public boolean zenlaNoLoaded = false;
    public boolean updateChecked = false;
    public CallbackRegistry activityCallback = null;
    public boolean tabsReady = false;
    public int currentIndex = 0;
    public boolean touchLocked = false;
    public PagerSlidingTabStrip tabStrip = null;
    public SparseArray<View> tabViews = null;
    public long lastClickTime = 0L;
    public Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the box when the timer fires, so every edit made during the one-second wait is
            // folded into this single search.
            searchCars(searchEditText.getText().toString(), true);
            // Cleared only after the search has run, which lets the next edit schedule a fresh
            // one; while it is true, further edits post nothing.
            searchScheduled = false;
        }
    };
    public boolean searchScheduled = false;

    /**
     * 创建退出App 对话框
     */
    public final void createExitDialog() {
        // Only builds the dialog; confirming it finishes the host activity.
        carCallback = new ExitDialog(mContext) {
            @Override
            public void onConfirm() {
                getActivity().finish();
            }
        };
    }

    /**
     * 初始化更新数据相关参数
     */
    public final void initUpdateRequestParameter() {
        Logger.log("dev", "initRequestUpdateDataParameter enter.");
        // 首次使用的时间
        PreferenceStore.getInstance(mContext).put("outlineFirstUsageTime", System.currentTimeMillis());
        // 重新请求更新数据
        PreferenceStore.getInstance(mContext).put("isRequestUpdateDataOK", false);
        // Zeroing the update times and the pending counts makes the stored state look as if no
        // update data has been fetched yet.
        PreferenceStore.getInstance(mContext).put("update_time", 0L);
        PreferenceStore.getInstance(mContext).put("remind_update_time", 0L);
        PreferenceStore.getInstance(mContext).put("unupdateSoftwareNum", 0);
        PreferenceStore.getInstance(mContext).put("unupdateSoftwareNumForHeavyduty", 0);
        // 发送未升级软件数变更的广播
        Intent intent = new Intent("unupgradeSoftNumChanged");
        // Sent only after the counts are zeroed, so receivers that read the stored values see 0.
        mContext.sendBroadcast(intent);
    }

    /**
     * 刷新UI布局
     */
    public final void refreshView() {
        loadCarData();
        if (addStatusMode == false && remotePrivoVia == false) {
            if (isPaused == false) {
                // 清空缓存
                if (StringUtils2.isEmpty(PreferenceStore.getInstance(mContext).getString("serialNo"))) {
                    // With no stored serial number, the icon cache shared through MainActivity is
                    // emptied before the pages are rebuilt.
                    SparseArray<List<CarModel>> carIconCache = MainActivity.carIconCache;
                    if (carIconCache != null) {
                        carIconCache.clear();
                    }
                }
                tabViews = createPageViews(getPageKeys(), getCarGroups(), true, false);
                // Reapplies a non-empty search to the freshly built pages before they reach the
                // adapter, so a rebuild keeps the current filter.
                if(!TextUtils.isEmpty(searchEditText.getText().toString())){
                    searchInPage(getCurrentPageIndex(), false);
                }
                pagerAdapter = new BasePagerAdapter(tabViews, getActivity());
                viewPager.setAdapter(pagerAdapter);
            }
        }
        Configuration confi = getResources().getConfiguration();
        if (confi.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            tabStrip.setTabPaddingLeftRight(12);
            if (GDApplication.isThrottle()) {
                tabStrip.setTabPaddingTop(10); //设置上内边距
                tabStrip.setTextSize(getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14));
            } else if (AppUtils.useCompactTabs(mContext)) {
                tabStrip.setTabPaddingTop(5);
                tabStrip.setTextSize(16);
            } else {
                tabStrip.setTextSize(NetworkUtils.getDimension(mContext, R.dimen.pager_sliding_tab_textsize_port));
            }
            if (AppUtils.isClassicTheme(mContext)) {
                emptyTextView.setTextSize(22);
            }
        } else if (confi.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            // Only a throttle device showing exactly six tabs gets the narrow padding of 5. Every
            // other landscape case gets 25.
            if (GDApplication.isThrottle() && tabStrip.getChildCount() == 6) {
                tabStrip.setTabPaddingLeftRight(5);
            } else {
                tabStrip.setTabPaddingLeftRight(25);
            }
            if (GDApplication.isThrottle()) {
                tabStrip.setTabPaddingTop(10);
                tabStrip.setTextSize(getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14));
            } else if (!GDApplication.isPadxPro()) {
                tabStrip.setTextSize(NetworkUtils.getDimension(mContext, R.dimen.pager_sliding_tab_textsize_land));
            }
            if (AppUtils.isClassicTheme(mContext)) {
                emptyTextView.setTextSize(26);
            }
        }
        // This must stay the same guard as the one that builds pagerAdapter above. Otherwise
        // notifyDataSetChanged runs on a null adapter or on one from an earlier refresh.
        if (!addStatusMode && !remotePrivoVia && !isPaused) {
            tabStrip.setViewPager(viewPager);
            pagerAdapter.notifyDataSetChanged();
        }
        if (AppUtils.isClassicTheme(mContext)) {
            tabStrip.setIndicatorColorResource(R.color.classic_blue);
            tabStrip.setIndicatorHeight(8);
        }

        tabStrip.setOnPageChangeListener(carPageChangeListener);
        setLetfMenuVisibility(View.VISIBLE);
        // Stays 0 on throttle devices, so no title text is chosen for them.
        int titleResId = 0;
        if (!GDApplication.isThrottle()) {
            if (isPaused || remotePrivoVia) {
                titleResId = R.string.please_select_remotediag_soft;
            } else {
                if (getArguments() != null && getArguments().getString("TRADITION_DIAG") != null) { // 传统诊断
                    if (addStatusMode) {
                        titleResId = R.string.add_status;
                    } else if (AppUtils.showDiagnosticTitle(mContext)) {
                        titleResId = R.string.home_item_name_diagnostic;
                    } else {
                        titleResId = com.zenmeno.core.R.string.personal_infomation_local_diagnose;
                    }
                } else if (getArguments() != null && getArguments().getString("learn") != null) { // 学习功能
                    titleResId = R.string.real_vehicle_simulation_diagnosis_learning;
                } else if (getArguments() != null && getArguments().getString("playback") != null) { // 再现学习
                    titleResId = R.string.diagnostic_operation_playback_learning;
                    // For playback, pages 0 and 3 get their own titles. Every other page keeps the
                    // playback learning title.
                    if (currentIndex == 0) {
                        titleResId = R.string.stduy_diag_emulate_tip;
                    } else if (currentIndex == 3) {
                        titleResId = R.string.diagnostic_operation_dowith_learning;
                    }
                } else if (getArguments() != null && getArguments().getString("guard_theft") != null) { // 防盗匹配
                    Logger.log("dev", "CarIconFragmentForBms here.");
                    titleResId = R.string.guard_theft;
                } else {
                    titleResId = R.string.batteryTest;
                }
            }
        }
        // 刷新Title
        resetTitleLeftMenu(titleResId);
        // 搜索框文本变更事件
        if (searchEditText != null) {
            dataManager = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // 延迟1秒搜索，避免输入时频繁查询
                    if (searchScheduled == false) {
                        // Set before posting so at most one delayed search is pending at a time.
                        // Typing "a", "b" and "c" within one second gives a single search for
                        // "abc".
                        searchScheduled = true;
                        handler.postDelayed(searchRunnable, 1000);
                    }
                }
            };
            searchEditText.addTextChangedListener(dataManager);
            // 搜索框焦点变更事件
            searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // 失去焦点时隐藏软键盘
                    if (!hasFocus) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            });

            // 搜索框点击事件
            searchEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSearchKeyboard();
                }
            });
        }
    }

    /**
     * 300毫秒之内重复点击视为点击过快
     *
     * @return {@code true} true 点击过快
     * {@code false} false 点击不过快
     */
    public synchronized boolean checkRapidClick() {
        long clickTime = System.currentTimeMillis();
        // The difference must be positive, so a second click in the same millisecond, or a clock
        // that went backwards, is not treated as rapid. Only accepted clicks move lastClickTime.
        // With a click accepted at 1000 ms, one at 1200 is rejected and one at 1350 is accepted,
        // since 350 is measured from 1000, not from 1200.
        if ((clickTime - lastClickTime) > 0 && (clickTime - lastClickTime) < 300) {
            return true;
        } else {
            lastClickTime = clickTime;
        }
        return false;
    }

    public final void enterVinInput() {
        // Leaves silently when VIN input is turned off. Otherwise both the input check and the
        // access check must pass before the screen changes.
        if (AppUtils.isVinInputDisabled(mContext)) {
            return;
        }
        if (AppUtils.canInputVin(getActivity()) && AppUtils.checkAccess(getActivity(), 0)) {
            // The VIN screen is recorded as the current fragment before the swap takes place.
            DiagnoseFlow.getInstance().setCurrentFragmentName(InputVinFragment.class.getName());
            deleteAndAddFragment(InputVinFragment.class.getName(), null, true);
        }
    }

    /**
     * 重新点击当前激活的按钮以刷新车型列表
     */
    public final void refreshCarList() {
        Logger.log("dev", "refreshCarList enter.");
        // Each activated button is clicked again to reload its list. If several are activated, all
        // of them fire, in this order.
        if (leftButton.isActivated()) {
            leftButton.callOnClick();
        }
        if (rightButton.isActivated()) {
            rightButton.callOnClick();
        }
        if (btnSlotA.isActivated()) {
            btnSlotA.callOnClick();
        }
        if (btnSlotB.isActivated()) {
            btnSlotB.callOnClick();
        }
    }
}
