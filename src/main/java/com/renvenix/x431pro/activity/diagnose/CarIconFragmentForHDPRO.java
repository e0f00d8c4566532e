/*
 * Shows the heavy-duty soft-selection page, where a user picks a diagnostic soft from a tabbed
 * menu. The page reads the traditional-diagnosis menu JSON from preferences, or from an asset demo
 * JSON when one is present, and builds one page per top-level menu. Each page has a second-level
 * menu list and a grid of softs that the search box filters. onActivityCreated fires request
 * 50006, and onSuccess caches the returned menu JSON in preferences under ConfigKeys.HDPRO_MENU
 * plus the response's serial, where getTabViews reads it on a later build. Lifecycle callbacks,
 * configuration and multi-window changes, and the broadcast receivers rebuild the views through
 * refreshView and updateLayout, sharing the serial numbers held in preferences, the static icon
 * arrays and the mode flags set in onCreateFragmentView. A tapped soft goes through onSoftClick to
 * local diagnosis, remote selection, web remote selection or a chain check first.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.ReportsActivityForRed;
import com.renvenix.x431pro.activity.diagnose.adapter.TraditionalDiagnosisHDPROAdapter;
import com.renvenix.x431pro.activity.golo.function.GoloFunctionActivity;
import com.renvenix.x431pro.activity.history.HistoricalRecordsFragment;
import com.renvenix.x431pro.activity.scanner.CaptureActivity;
import com.renvenix.x431pro.activity.scanner.CustomScanCodeActivity;
import com.renvenix.x431pro.activity.vin.InputVinFragment;
import com.renvenix.x431pro.adapter.CarHDPRO2Adapter;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.ConfigChangeLayout;
import com.renvenix.x431pro.widget.HeavydutyPagerSlidingTabStrip;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import com.renvenix.x431pro.widget.button.IconButton;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.core.common.storage.PreferencesManager;
import common.core.framework.network.http.HttpException;
import app.download.exception.RequestException;
import app.log.LogUtils;
import app.util3.ToastUtils;
import lib.core.base.utils.lang.LanguageConstants;
import app.core.common.util.lang.LanguageUtils;
import lib.core.diag.DiagLib;
import lib.core.kit.event.DiagEvent;
import app.util4.DensityUtil;
import lib.core.kit.util.EventHub;
import app.util4.EventListener;
import lib.core.kit.util.TextChecker;
import lib.core.location.GpsLocator;
import lib.core.location.GpsRequestOptions;
import app.core.location.model.LocationInfo;
import com.renvenix.location.util.GpsUtils;
import app.remote.AppConfig;
import lib.core.pro.config.ConfigKeys;
import lib.core.pro.config.PermissionConfig;
import lib.core.pro.config.UpgradeChecker;
import lib.core.pro.model.learn.LearnData;
import app.diag.dto.CarSecondMenu;
import lib.core.app.module.json.bean.CommerCarMenu;
import app.diag.dto.MenuVirtualDiagSoft;
import app.diag.dto.QueryCarMenuResult;
import lib.core.pro.model.simulate.action.SimulateDataAction;
import lib.core.pro.model.simulate.response.ProductInfoResponse;
import lib.core.pro.model.traditional.action.TraditionalMenuAction;
import app.user.model.UserInfo;
import lib.core.pro.model.webremote.manager.WebRemoteDiagManager;
import app.home.HomePresenter;
import lib.core.pro.ui.chain.ChainManager;
import lib.core.pro.ui.chain.callback.ChainCallback;
import lib.core.pro.ui.diagnose.CarIconLayoutHelper;
import lib.core.pro.ui.diagnose.adapter.BaseCarAdapter;
import diag.report.adapter2.CarIconAdapter;
import lib.core.pro.ui.diagnose.adapter.CarSoftAdapter;
import lib.core.pro.ui.diagnose.area.AreaSoftHandler;
import lib.core.pro.ui.diagnose.area.SoftAreaLoader;
import app.can.host.KeyHandler;
import app.can.host.MessageCallback;
import lib.core.pro.ui.diagnose.listener.SearchableList;
import lib.core.pro.ui.diagnose.pager.CarAreaManager;
import lib.core.pro.ui.diagnose.pager.CarPagerAdapter;
import lib.core.pro.ui.diagnose.pager.CarTabTitles;
import lib.core.pro.ui.diagnose.pager.HeavydutyPagerAdapter;
import lib.core.pro.ui.gps.upload.LocationUploader;
import e.h.x.diag.SimpleTextWatcher;
import app.speech.SpeechManager;
import lib.core.pro.ui.speech.manager.SpeechPlayer;
import app.speech.result.SpeechResult;
import lib.core.pro.ui.tab.widget.callback.TabStateCallback;
import lib.core.pro.ui.vin.FloatVinButton;
import lib.core.pro.ui.vin.FloatVinButtonCompact;
import app.diag.remote.WebRemoteManager;
import lib.common.framework.data.DataCache;
import app.util.DeviceUtils;
import lib.core.pro.utils.DiagUtils;
import lib.core.pro.utils.DownloadSoftInfo;
import app.core.diag.base.function.config.FunctionConfig;
import lib.core.pro.utils.LibPathUtils;
import app.util5.PinyinUtils;
import app.util5.ResetNameResolver;
import lib.core.pro.utils.SettingsReader;
import app.util.StringUtils;
import lib.core.pro.utils.VinPageConfig;
import app.core.pro.util.model.CarIcon;
import lib.core.pro.utils.db.session.DbSessionManager;
import lib.core.pro.utils.flow.DiagnoseFlowManager;
import lib.core.pro.utils.soft.SoftManager;
import lib.core.pro.utils.stats.PageStats;
import app.ui.dialog2.BaseDialog;
import lib.core.pro.widget.dialog.ChainCheckDialog;
import lib.core.pro.widget.dialog.CheckTipDialog;
import app.core.pro.ui.dialog.CommonDialog;
import com.renvenix.diagnosemodule.wiget.LoadDialog;
import app.ui.dialog2.LoadingDialog;
import app.ui.dialog2.TipDialog;
import app.remote.diag.RemoteDiagManager;
import lib.core.scan.launch.ScanLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Car software selection page for HDPRO devices.
 */
public class CarIconFragmentForHDPRO extends BaseFragment implements KeyHandler, EventListener {
    /**
     * Icon lists by area key that getCarIcons returns while isCommonlyUsed is set; the field is
     * static, so every instance of this fragment shares it.
     */
    public static SparseArray<List<CarIcon>> commonlyUsedCars;
    /**
     * Icon lists by area key that getCarIcons returns in remote or web remote selection; static
     * and shared like commonlyUsedCars.
     */
    public static SparseArray<List<CarIcon>> remoteCars;
    public IconButton truckButton;
    /**
     * Each CarSoftAdapter field is created in onActivityCreated and emptied when the receiver gets
     * login_change_serialno. Of these, only heavydutyAdapter is registered in searchableLists,
     * under key 14.
     */
    public CarSoftAdapter resetAdapter;
    public IconButton passengerCarButton;
    public CarSoftAdapter specialAdapter;
    public IconButton mechanicsButton;
    public CarSoftAdapter immoAdapter;
    public CarSoftAdapter filterAdapter;
    public CarSoftAdapter newEnergyAdapter;
    public CarSoftAdapter truckAdapter;
    public CarIconAdapter carIconAdapter;
    public CarSoftAdapter mechanicsAdapter;
    /**
     * Hint row that queryProductCategory and the login broadcast show for any product category
     * other than 1 or 2 and hide for those two; every use checks it for null first.
     */
    public RelativeLayout hintLayout;
    public CarSoftAdapter passengerAdapter;
    /**
     * The three tablet layouts are resized together by onMultiWindowChange, and only when all
     * three are non-null.
     */
    public RelativeLayout tabletLayoutA;
    public CarSoftAdapter motoAdapter;
    public RelativeLayout tabletLayoutB;
    /**
     * Overwritten for each menu page in getHeavydutyTabLists, so after a build it refers to the
     * last page's second-menu list.
     */
    public RecyclerView secondMenuList;
    public RelativeLayout tabletLayoutC;
    /**
     * Like secondMenuList, holds the soft grid of the last page built.
     */
    public RecyclerView singleItemList;
    /**
     * Registered in onActivityCreated for CLOSE_SYSTEM_DIALOGS; onDestroy unregisters it and sets
     * it to null.
     */
    public SystemDialogReceiver systemDialogReceiver;
    /**
     * The page view most recently inflated by getHeavydutyTabLists.
     */
    public View itemView;
    /**
     * Set and attached in onCreateFragmentView only when web remote selection starts while a
     * remote diagnosis is running.
     */
    public WebRemoteManager webSession;
    /**
     * Loading dialog handed to SoftAreaLoader; both dialogs are built in onActivityCreated with
     * the learn-mode flag.
     */
    public LoadingDialog carLoadingDialog;
    /**
     * Shown by queryProductCategory for the length of the query; callers check isShowing first so
     * a second query does not start while one is open.
     */
    public LoadingDialog loadingDialog;
    /**
     * Set when the arguments carry "learn"; selects diag type 1, the simulation search key and the
     * index set used for learning.
     */
    public boolean isSimulation;
    /**
     * Set when the arguments carry "playback"; selects diag type 3 and, with playbackType, which
     * playback loader onResume runs.
     */
    public boolean isPlayback;
    public SoftAreaLoader areaLoader;
    public SimulateDataAction simulateAction;
    public LinearLayout softInfoLayout;
    /**
     * When true, the next onResume skips the rebuild and data reload, only notifies
     * commonlyUsedAdapter, and sets it back to false. It is set before starting DiagnoseActivity,
     * the MStation description page, or on the home key.
     */
    public boolean returningFromDiagnose;
    /**
     * Created in onActivityCreated; message 1 triggers the delayed rebuild that the multi-window
     * configuration paths post.
     */
    public Handler uiHandler;
    /**
     * Computed in onCreateFragmentView; when true the home button is not added and onResume hides
     * the search box.
     */
    public boolean isSimpleMode;
    /**
     * Replaced by a new adapter on every rebuild in refreshView and updateLayout.
     */
    public CarPagerAdapter carPagerAdapter;
    /**
     * Language code set by initLanguage for the display language.
     */
    public String languageCode;
    /**
     * Language code set by initLanguage and sent with the menu request in doInBackground.
     */
    public String requestLanguageCode;
    /**
     * Comes from the search_view layout inflated in onActivityCreated, or, for the red and htt
     * variants, from the fragment's own layout in onCreateFragmentView. Several methods
     * dereference it without a null check.
     */
    public ClearEditText searchEditText;
    /**
     * Pager holding the carViews pages; its current item decides which serial resetSerialNo
     * stores.
     */
    public MyViewPager mainPager;
    public TextView reportsButton;
    /**
     * Pager inside heavydutyView whose pages come from getHeavydutyTabLists.
     */
    public MyViewPager heavydutyPager;
    public MyViewPager bmsPager;
    /**
     * The stored "serialNo" preference; refreshed in onActivityCreated, resetSerialNo and
     * onResume, and used for area events and the chain manager.
     */
    public String currentSerialNo;
    /**
     * Tab strip for heavy-duty menu titles, styled in getTabViews and bound to heavydutyPager.
     */
    public HeavydutyPagerSlidingTabStrip heavydutyTabs;
    public HeavydutyPagerAdapter heavydutyPagerAdapter;
    /**
     * Stored "heavydutySerialNo" preference; getTabViews uses it to build the cached menu key.
     */
    public String heavydutySerialNo;
    /**
     * Created once in initVinPageListener and removed before every add, so the pager holds at most
     * one copy.
     */
    public ViewPager.OnPageChangeListener vinPageListener;
    /**
     * Stored "carSerialNo" preference; queryProductCategory does nothing while it is empty.
     */
    public String carSerialNo;
    /**
     * Result of the simulation or playback loaders, marked simulated or not by the loader that set
     * it.
     */
    public LearnData learnData;
    /**
     * Cancelled and dropped on a "login" broadcast and shown again on "LoginActivityKeyBack" when
     * it still exists.
     */
    public CommonDialog loginTipDialog;
    /**
     * Created lazily in onResume when the host is a BaseActivity, then refreshed on every resume
     * that does not follow a diagnosis.
     */
    public HomePresenter homePresenter;
    /**
     * Created in refreshView to debounce searches through searchRunnable; onDestroyView removes it
     * from the search box and sets it to null.
     */
    public SimpleTextWatcher searchWatcher;
    /**
     * The per-page text watchers added to the search box by the latest getHeavydutyTabLists call;
     * they are removed and cleared at the start of the next call so watchers do not pile up across
     * rebuilds.
     */
    private final List<SimpleTextWatcher> softSearchWatchers = new ArrayList<>();
    /**
     * Dismissed in onPause when tip dialogs are configured to auto-dismiss.
     */
    public TipDialog tipDialog;
    public SoftManager softManager;
    /**
     * Filterable lists keyed by area; filterPage looks up by area key, and on reset by position
     * through valueAt.
     */
    public SparseArray<SearchableList> searchableLists;
    /**
     * Receives area events 629142 and 629143 from onEvent for the current serial.
     */
    public AreaSoftHandler areaSoftHandler;
    /**
     * The single page that getTabViews returns, stored under key 14.
     */
    public View heavydutyView;
    public View tabletView;
    /**
     * Search bar layout inflated in onActivityCreated and placed into the title bar by onResume.
     */
    public RelativeLayout searchLayout;
    public View multiWindowView;
    /**
     * The adapter that speechGotoTraditionDiagnose searches for a soft by name.
     */
    public CarSoftAdapter softAdapter;
    /**
     * Tip dialog created once in remote mode; SystemDialogReceiver cancels it and sets it to null
     * on the recent-apps key.
     */
    public CommonDialog remoteSelectDialog;
    public CarSoftAdapter commonlyUsedAdapter;
    public ChainCheckDialog chainCheckDialog;
    public CarSoftAdapter recentAdapter;
    /**
     * Stored "is_show_heavyduty_classification" preference; filterPage only routes the key-14 page
     * to filterHeavydutyPage while it is set.
     */
    public boolean isHeavydutyClassified;
    public CarSoftAdapter obdAdapter;
    public IconButton allCarButton;
    public CarSoftAdapter heavydutyAdapter;
    /**
     * Created only by initUpgradeChecker in onActivityCreated; onResume calls check() under the
     * same four conditions that guard its creation.
     */
    public UpgradeChecker upgradeChecker = null;
    public int scanMode = -1;
    /**
     * Handler on the creating thread used to post the debounced searchRunnable.
     */
    public Handler handler = new Handler();
    /**
     * Keyword persisted under getSearchKey by saveSearchKeyword and cleared by the search box's
     * clear listener.
     */
    public String searchKeyword = "";
    /**
     * Debounce flag: true from the first edit until searchRunnable runs, so edits in between post
     * nothing more.
     */
    public boolean searchPending = false;
    /**
     * Set when the base bundle carries "CommonlyUsed"; switches icons, title, search key and diag
     * type to the commonly used set.
     */
    public boolean isCommonlyUsed = false;
    /**
     * Set when the arguments carry a non-empty "isRemoteSelectVehicles"; a chosen soft is then
     * handed to RemoteDiagManager.
     */
    public boolean isRemoteSelect = false;
    /**
     * Set when the arguments carry a non-empty "isWebRemoteSelectVehicles"; a chosen soft is then
     * handed to WebRemoteDiagManager.
     */
    public boolean isWebRemoteSelect = false;
    /**
     * Only set inside web remote selection; startWebRemote then returns the bundle as the activity
     * result instead of starting.
     */
    public boolean isNormalSelect = false;
    /**
     * True in either remote selection mode; stored as "isRemoteSelectModel" and reset to false in
     * onDestroy.
     */
    public boolean isRemoteMode = false;
    /**
     * Controls whether onResume, onPause and onDestroy show, hide and release the floating VIN
     * button.
     */
    public boolean isVinButtonShown = false;
    /**
     * The "type" argument in playback mode; 1 picks loadPlaybackData, any other value
     * loadPlaybackDataByType, and 0 and 3 pick their own title.
     */
    public int playbackType = 0;
    /**
     * Set from the "guard_theft" argument; selects the guard-theft index set and diag type.
     */
    public boolean isGuardTheft = false;
    /**
     * Taken from the title bar layout in the new UI outside remote mode, otherwise from the
     * fragment layout.
     */
    public PagerSlidingTabStrip tabStrip = null;
    /**
     * Pages of mainPager keyed by area; in this fragment getTabViews returns one entry, key 14.
     */
    public SparseArray<View> carViews = null;
    /**
     * The per-menu pages built by getHeavydutyTabLists, keyed by menu index from 0.
     */
    public SparseArray<View> heavydutyMenuViews = null;
    public SparseArray<View> bmsViews = null;
    /**
     * Time of the last call that isFastDoubleClick accepted.
     */
    public long lastClickTime;
    /**
     * Listener attached to heavydutyTabs in getTabViews.
     */
    public ViewPager.OnPageChangeListener heavydutyPageListener;
    /**
     * Debounced search body posted by searchWatcher.
     */
    public Runnable searchRunnable;
    /**
     * Handles the broadcasts registered in registerReceivers.
     */
    public final BroadcastReceiver updateReceiver;
    /**
     * Set when the recent-apps key cancelled remoteSelectDialog, so later presses do nothing until
     * a new dialog is created.
     */
    public boolean dialogCanceledByRecents;

    /**
     * Builds the listener objects kept in fields: the heavy-duty page listener, the debounced
     * search runnable and the broadcast receiver; it also zeroes lastClickTime and clears
     * dialogCanceledByRecents.
     */
    public CarIconFragmentForHDPRO() {
        new TabStateCallback() {
            @Override
            public void onStateChanged(int state) {
                HorizontalScrollView view;
                int visibility;
                if (state != 0) {
                    if (state != 1 || !GDApplication.isNewUi() || tabStrip == null) {
                        return;
                    }
                    view = tabStrip;
                    visibility = View.VISIBLE;
                } else {
                    if (!GDApplication.isNewUi() || tabStrip == null) {
                        return;
                    }
                    view = tabStrip;
                    visibility = View.GONE;
                }
                view.setVisibility(visibility);
            }
        };
        new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id != com.renvenix.x431.diag.R.id.scan_qrcodes) {
                    List<CarIcon> list;
                    switch (id) {
                        case com.renvenix.x431.diag.R.id.btn_diagnose_car_all:
                            clearCategoryButtons();
                            allCarButton.setActivated(true);
                            list = softManager.getAllCars(SoftManager.CATEGORY_ALL, SoftManager.AREA_HEAVYDUTY,
                                    heavydutySerialNo, !DeviceUtils.isHeavydutyDevice(getActivity()));
                            if (searchEditText != null && !TextUtils.isEmpty(searchEditText.getText().toString())) {
                                filterAdapter.filter(list, searchEditText.getText().toString());
                                return;
                            }
                            break;
                        case com.renvenix.x431.diag.R.id.btn_diagnose_car_mechanics:
                            clearCategoryButtons();
                            mechanicsButton.setActivated(true);
                            list = softManager.getCarsByCategory(SoftManager.CATEGORY_MECHANICS, SoftManager.AREA_HEAVYDUTY,
                                    heavydutySerialNo, !DeviceUtils.isHeavydutyDevice(getActivity()));
                            if (searchEditText != null && !TextUtils.isEmpty(searchEditText.getText().toString())) {
                                filterAdapter.filter(list, searchEditText.getText().toString());
                                return;
                            }
                            break;
                        case com.renvenix.x431.diag.R.id.btn_diagnose_car_passengercar:
                            clearCategoryButtons();
                            passengerCarButton.setActivated(true);
                            list = softManager.getCarsByCategory(SoftManager.CATEGORY_PASSENGER, SoftManager.AREA_HEAVYDUTY,
                                    heavydutySerialNo, !DeviceUtils.isHeavydutyDevice(getActivity()));
                            if (searchEditText != null && !TextUtils.isEmpty(searchEditText.getText().toString())) {
                                filterAdapter.filter(list, searchEditText.getText().toString());
                                return;
                            }
                            break;
                        case com.renvenix.x431.diag.R.id.btn_diagnose_car_truck:
                            clearCategoryButtons();
                            truckButton.setActivated(true);
                            list = softManager.getCarsByCategory(SoftManager.CATEGORY_TRUCK, SoftManager.AREA_HEAVYDUTY,
                                    heavydutySerialNo, !DeviceUtils.isHeavydutyDevice(getActivity()));
                            if (searchEditText != null && !TextUtils.isEmpty(searchEditText.getText().toString())) {
                                filterAdapter.filter(list, searchEditText.getText().toString());
                                return;
                            }
                            break;
                        default:
                            switch (id) {
                                case com.renvenix.x431.diag.R.id.img_vinscan_input:
                                    openInputVin();
                                    return;
                                case com.renvenix.x431.diag.R.id.img_vinscan_obd:
                                    if (DiagUtils.isFastClick()) {
                                        return;
                                    }
                                    if (DeviceUtils.isVinBlocked(mContext)) {
                                        return;
                                    }
                                    if (DeviceUtils.isLogined(getActivity())
                                            && DeviceUtils.checkDevice(getActivity(), 0)) {
                                        if (!DeviceUtils.hasScanPermission(mContext)) {
                                            DiagnoseFlowManager.getInstance().prepareScan(mContext, new MessageCallback() {
                                                @Override
                                                public void onValue(String result) {
                                                    startVinScan();
                                                }
                                            });
                                            return;
                                        }
                                        startVinScan();
                                        return;
                                    }
                                    return;
                                default:
                                    return;
                            }
                    }
                    filterAdapter.filter(list, GDApplication.searchFilter);
                } else if (scanMode == 1) {
                    Intent intent = new Intent(getActivity(), CustomScanCodeActivity.class);
                    intent.putExtra("decode_mode", 333);
                    getActivity().startActivityForResult(intent, 17);
                } else if (scanMode == 2) {
                    showCarTypeDialog();
                } else {
                    LogUtils.d("mrt", new Object[]{"\u4e8c\u7ef4\u7801\uff0c\u7cfb\u7edf\u53c2\u6570\u5f02\u5e38"});
                }
            }
        };
        lastClickTime = 0L;
        new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                if (searchEditText != null) {
                    searchEditText.clearFocus();
                    searchEditText.setFocusable(false);
                }
                CarAreaManager.getInstance(getActivity()).setBmsArea(bmsViews.keyAt(position));
                LogUtils.d("kfl", new Object[]{"bmsViewPagerListener.onPageSelected enter.position=" + position});
                if (searchEditText != null && !TextUtils.isEmpty(searchEditText.getText().toString())) {
                    SparseArray<View> views = bmsViews;
                    if (views != null && views.size() != 0) {
                        SearchableList searchable = searchableLists.get(bmsViews.keyAt(getCurrentBmsPosition()));
                        searchable.filter((List) getCarIcons().get(bmsViews.keyAt(getCurrentBmsPosition())),
                                searchEditText.getText().toString());
                    }
                }
            }
        };
        // Leaving a heavy-duty page clears and disables search focus, so the keyboard goes away;
        // showSoftInput makes the box focusable again. With a keyword present the newly selected
        // page is filtered.
        heavydutyPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                if (searchEditText != null) {
                    searchEditText.clearFocus();
                    searchEditText.setFocusable(false);
                }
                LogUtils.d("kfl", new Object[]{"heavydutyViewPagerListener.onPageSelected enter.position=" + position});
                if (searchEditText != null && !TextUtils.isEmpty(searchEditText.getText().toString())) {
                    SparseArray<View> views = carViews;
                    if (views != null && views.size() != 0) {
                        // Maps the heavy-duty page position to a filter index. When the first key
                        // is not 1 the base is size - 1, else size - 2 - (size - (indexOfKey(14) +
                        // 1)). With carViews holding only key 14, size is 1, the base is 0, so
                        // page 3 gives index 3.
                        int index = (carViews.keyAt(0) != 1
                                ? carViews.size() - 1
                                : carViews.size() - 2 - (carViews.size() - (carViews.indexOfKey(14) + 1))) + position;
                        // A filtering failure is logged so the page change itself still completes.
                        try {
                            filterHeavydutyPage(index);
                        } catch (Exception e) {
                            LogUtils.e("kfl", e);
                        }
                    }
                }
            }
        };
        // Runs one search with the box text about a second after the first edit, then clears
        // searchPending so the next edit can schedule another run.
        searchRunnable = new Runnable() {
            @Override
            public void run() {
                search(searchEditText.getText().toString(), true);
                searchPending = false;
            }
        };
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                LogUtils.d("kfl", new Object[]{"action=" + action});
                // Compares the stored serials with the ones this fragment last adopted to decide
                // whether a reload is needed.
                if (action.equals("softs_updated")) {
                    String newCarSerialNo = PreferencesManager.getInstance(mContext).get("carSerialNo");
                    String newHeavydutySerialNo = PreferencesManager.getInstance(mContext).get("heavydutySerialNo");
                    // A refresh happens when either stored serial changed, including going from
                    // set to empty. A serial that is not stored reads as null and is compared
                    // without throwing.
                    if (!TextUtils.isEmpty(carSerialNo) && TextUtils.isEmpty(newCarSerialNo)
                            || !TextUtils.equals(newCarSerialNo, carSerialNo)
                            || !TextUtils.isEmpty(heavydutySerialNo) && TextUtils.isEmpty(newHeavydutySerialNo)
                            || !TextUtils.equals(newHeavydutySerialNo, heavydutySerialNo)) {
                        // Update bookkeeping is reset before adopting the new serials, then icons
                        // reload for the device type.
                        initRequestUpdateDataParameter();
                        carSerialNo = newCarSerialNo;
                        heavydutySerialNo = newHeavydutySerialNo;
                        if (DeviceUtils.isHeavydutyDevice(getActivity())) {
                            CarAreaManager.getInstance(getActivity()).reloadHeavydutyIcons();
                        } else {
                            CarAreaManager.getInstance(getActivity()).reloadCarIcons();
                        }
                        // Writing false here keeps onResume's need_refresh branch from reloading
                        // the icons a second time.
                        PreferencesManager.getInstance(mContext).put("need_refresh", false);
                    }
                } else if (action.equals("login")) {
                    if (loginTipDialog != null && loginTipDialog.isShowing()) {
                        loginTipDialog.cancel();
                        loginTipDialog.dismiss();
                        loginTipDialog = null;
                    }
                    if (DeviceUtils.isDeviceActivated(currentSerialNo, mContext)
                            && CarIconFragmentForHDPRO.this.isVisible()) {
                        if (DiagUtils.isUserLoggedIn(mContext)) {
                            // queryProductCategory shows loadingDialog, so a showing dialog means
                            // a query is already running.
                            if (!loadingDialog.isShowing()) {
                                queryProductCategory();
                            }
                        } else {
                            String category = PreferencesManager.getInstance(mContext)
                                    .get("pdt_category" + currentSerialNo);
                            // The cached value is read from "pdt_category" plus the current
                            // serial; "1" or "2" hides the hint, any other value, including none,
                            // shows it.
                            if (!"1".equals(category) && !"2".equals(category)) {
                                if (hintLayout != null) {
                                    hintLayout.setVisibility(View.VISIBLE);
                                }
                            } else if (hintLayout != null) {
                                hintLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (action.equals("LoginActivityKeyBack")) {
                    // Re-shows the dialog kept in the field if it is still present and hidden.
                    if (loginTipDialog != null && !loginTipDialog.isShowing()) {
                        loginTipDialog.show();
                    }
                } else if (action.equals("login_change_serialno")) {
                    // Only while the page is shown: reloads the serials and empties every soft
                    // adapter and the key-4 icon list, so softs of the previous serial are not
                    // left on screen.
                    if (mContentView != null && mContentView.isShown()) {
                        resetSerialNo();
                        if (softAdapter != null) {
                            softAdapter.setData(new ArrayList());
                            softAdapter.notifyDataSetChanged();
                        }
                        if (getCarIcons() != null) {
                            // The list at key 4 is replaced with an empty list rather than
                            // removed, so later lookups of that key get an empty list.
                            getCarIcons().put(4, new ArrayList<>());
                        }
                        if (commonlyUsedAdapter != null) {
                            commonlyUsedAdapter.setData(new ArrayList());
                            commonlyUsedAdapter.notifyDataSetChanged();
                        }
                        if (recentAdapter != null) {
                            recentAdapter.setData(new ArrayList());
                            recentAdapter.notifyDataSetChanged();
                        }
                        if (obdAdapter != null) {
                            obdAdapter.setData(new ArrayList());
                            obdAdapter.notifyDataSetChanged();
                        }
                        if (newEnergyAdapter != null) {
                            newEnergyAdapter.setData(new ArrayList());
                            newEnergyAdapter.notifyDataSetChanged();
                        }
                        if (heavydutyAdapter != null) {
                            heavydutyAdapter.setData(new ArrayList());
                            heavydutyAdapter.notifyDataSetChanged();
                        }
                        if (resetAdapter != null) {
                            resetAdapter.setData(new ArrayList());
                            resetAdapter.notifyDataSetChanged();
                        }
                        if (specialAdapter != null) {
                            specialAdapter.setData(new ArrayList());
                            specialAdapter.notifyDataSetChanged();
                        }
                        if (immoAdapter != null) {
                            immoAdapter.setData(new ArrayList());
                            immoAdapter.notifyDataSetChanged();
                        }
                        if (filterAdapter != null) {
                            filterAdapter.setData(new ArrayList());
                            filterAdapter.notifyDataSetChanged();
                        }
                        if (passengerAdapter != null) {
                            passengerAdapter.setData(new ArrayList());
                            passengerAdapter.notifyDataSetChanged();
                        }
                        if (truckAdapter != null) {
                            truckAdapter.setData(new ArrayList());
                            truckAdapter.notifyDataSetChanged();
                        }
                        if (motoAdapter != null) {
                            motoAdapter.setData(new ArrayList());
                            motoAdapter.notifyDataSetChanged();
                        }
                        if (mechanicsAdapter != null) {
                            mechanicsAdapter.setData(new ArrayList());
                            mechanicsAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    action.equals("softs_added");
                }
            }
        };
        new HashMap<>();
        dialogCanceledByRecents = false;
    }

    /**
     * Rebuilds the pages unless the page is in commonly used or a remote mode, then sizes the tab
     * strip for the orientation, sets the title and installs the search box listeners. onResume
     * and the configuration-change paths call it.
     */
    public final void refreshView() {
        // Hidden softs are dropped from the key-2 list before the pages are built from it.
        removeHiddenSofts();
        if (!isCommonlyUsed && !isWebRemoteSelect && !isRemoteSelect) {
            // With no "serialNo" stored, the shared MainActivity.carIcons is cleared so softs of
            // an earlier serial are not shown.
            if (StringUtils.isEmpty(PreferencesManager.getInstance(mContext).get("serialNo"))) {
                SparseArray<List<CarIcon>> array = MainActivity.carIcons;
                if (array != null) {
                    array.clear();
                }
            }
            carViews = getTabViews(getIndexArray(), getCarIcons(), true, false);
            // A non-empty keyword is applied to the current page right after the rebuild; reset is
            // false, so an empty box changes nothing.
            if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                filterPage(getCurrentPosition(), false);
            }
            // A new adapter is created for each rebuild and set on mainPager.
            CarPagerAdapter adapter = carPagerAdapter = new CarPagerAdapter(carViews, getActivity());
            mainPager.setAdapter(adapter);
        }
        int orientation = getResources().getConfiguration().orientation;
        int compactPadding = 5;
        TextView textView;
        float textSize;
        // Portrait: tab padding 12, text size from the sp_14 dimension in the new UI, 16 on small
        // screens with top padding 5, otherwise the portrait dimension.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            tabStrip.setTabPaddingLeftRight(12);
            PagerSlidingTabStrip strip;
            int dimensionPixelSize;
            if (GDApplication.isNewUi()) {
                tabStrip.setTabPaddingTop(10);
                strip = tabStrip;
                dimensionPixelSize = getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14);
            } else if (DeviceUtils.isSmallScreen(mContext)) {
                tabStrip.setTabPaddingTop(5);
                strip = tabStrip;
                dimensionPixelSize = 16;
            } else {
                strip = tabStrip;
                dimensionPixelSize = DiagUtils.getDimenSize(mContext,
                        com.renvenix.x431.diag.R.dimen.pager_sliding_tab_textsize_port);
            }
            strip.setTextSize(dimensionPixelSize);
            if (DeviceUtils.isRedVersion(mContext)) {
                textView = reportsButton;
                textSize = 22.0F;
                textView.setTextSize(textSize);
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape padding is 5 only in the new UI when the strip has exactly six children,
            // otherwise 25; for example a classic-UI strip with six children gets 25.
            tabStrip.setTabPaddingLeftRight(!GDApplication.isNewUi() || tabStrip.getChildCount() != 6 ? 25 : compactPadding);
            PagerSlidingTabStrip strip;
            int dimensionPixelSize;
            if (GDApplication.isNewUi()) {
                tabStrip.setTabPaddingTop(10);
                strip = tabStrip;
                dimensionPixelSize = getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14);
                strip.setTextSize(dimensionPixelSize);
            } else if (!GDApplication.isPadX()) {
                strip = tabStrip;
                dimensionPixelSize = DiagUtils.getDimenSize(mContext,
                        com.renvenix.x431.diag.R.dimen.pager_sliding_tab_textsize_land);
                strip.setTextSize(dimensionPixelSize);
            }
            if (DeviceUtils.isRedVersion(mContext)) {
                textView = reportsButton;
                textSize = 26.0F;
                textView.setTextSize(textSize);
            }
        }
        // Uses the same condition as the rebuild above, so carPagerAdapter has been set when it is
        // notified.
        if (!isCommonlyUsed && !isWebRemoteSelect && !isRemoteSelect) {
            tabStrip.setViewPager(mainPager);
            carPagerAdapter.notifyDataSetChanged();
        }
        if (DeviceUtils.isRedVersion(mContext)) {
            tabStrip.setIndicatorColorResource(com.renvenix.x431.diag.R.color.classic_blue);
            tabStrip.setIndicatorHeight(8);
        }
        setLetfMenuVisibility(0);
        // The title is 0 in the new UI and the remote prompt in remote modes; otherwise it follows
        // the arguments: TRADITION_DIAG, learn, playback, guard_theft, or the local diagnose
        // title.
        Integer titleRes;
        if (!GDApplication.isNewUi()) {
            int stringRes;
            if (!isRemoteSelect && !isWebRemoteSelect) {
                Bundle arguments = getArguments();
                int localDiagnoseRes = com.zenmeno.core.R.string.personal_infomation_local_diagnose;
                // With TRADITION_DIAG, commonly used pages get add_status; other pages get the
                // local diagnose title, or the diagnostic title where DeviceUtils says so.
                if (arguments != null && getArguments().getString("TRADITION_DIAG") != null) {
                    if (isCommonlyUsed) {
                        stringRes = com.renvenix.x431.diag.R.string.add_status;
                        titleRes = stringRes;
                    } else {
                        if (DeviceUtils.isDiagnosticTitle(mContext)) {
                            localDiagnoseRes = com.renvenix.x431.diag.R.string.home_item_name_diagnostic;
                        }
                        titleRes = localDiagnoseRes;
                    }
                } else if (getArguments() != null && getArguments().getString("learn") != null) {
                    stringRes = com.renvenix.x431.diag.R.string.real_vehicle_simulation_diagnosis_learning;
                    titleRes = stringRes;
                } else if (getArguments() != null && getArguments().getString("playback") != null) {
                    stringRes = com.renvenix.x431.diag.R.string.diagnostic_operation_playback_learning;
                    // Playback title: type 0 gives the emulate tip, 3 the operation learning
                    // title, any other type keeps the playback learning title.
                    int type = playbackType;
                    if (type == 0) {
                        stringRes = com.renvenix.x431.diag.R.string.stduy_diag_emulate_tip;
                    } else if (type == 3) {
                        stringRes = com.renvenix.x431.diag.R.string.diagnostic_operation_dowith_learning;
                    }
                    titleRes = stringRes;
                } else if (getArguments() != null && getArguments().getString("guard_theft") != null) {
                    LogUtils.d("kfl", new Object[]{"CarIconFragmentForAll here."});
                    stringRes = com.renvenix.x431.diag.R.string.guard_theft;
                    titleRes = stringRes;
                } else {
                    titleRes = localDiagnoseRes;
                }
            } else {
                stringRes = com.renvenix.x431.diag.R.string.please_select_remotediag_soft;
                titleRes = stringRes;
            }
        } else {
            titleRes = 0;
        }
        resetTitleLeftMenu(titleRes);
        if (searchEditText != null) {
            // Debounces the search: the first edit after idle posts searchRunnable with a 1000 ms
            // delay and sets searchPending; further edits within that second post nothing. Typing
            // "a" then "b" 200 ms later gives one search for "ab".
            searchWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (!CarIconFragmentForHDPRO.this.searchPending) {
                        CarIconFragmentForHDPRO.this.searchPending = true;
                        CarIconFragmentForHDPRO.this.handler
                                .postDelayed(CarIconFragmentForHDPRO.this.searchRunnable, 1000L);
                    }
                }
            };
            // Losing focus hides the soft keyboard for the box's window.
            searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        ((InputMethodManager) CarIconFragmentForHDPRO.this.getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            });
            // A tap restores focusability, which page changes and onPause turn off, and opens the
            // keyboard.
            searchEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CarIconFragmentForHDPRO.this.showSoftInput();
                }
            });
        }
    }

    /** Returns true when called again within 300 ms of the last recorded call. */
    public synchronized boolean isFastDoubleClick() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isFast;
        // lastClickTime only moves on an accepted call, so a burst is timed from its first call.
        // Accepted at 1000, a call at 1200 is fast, one at 1350 is 350 ms later and accepted; a
        // difference of 0 or less also counts as not fast.
        if (currentTimeMillis - lastClickTime > 0L && currentTimeMillis - lastClickTime < 300L) {
            isFast = true;
        } else {
            lastClickTime = currentTimeMillis;
            isFast = false;
        }
        return isFast;
    }

    /**
     * Does nothing when VIN is blocked or the login and device checks fail; otherwise records
     * InputVinFragment as the flow entry and swaps it in.
     */
    public final void openInputVin() {
        if (DeviceUtils.isVinBlocked(mContext)) {
            return;
        }
        if (DeviceUtils.isLogined(getActivity()) && DeviceUtils.checkDevice(getActivity(), 0)) {
            DiagnoseFlowManager.getInstance().setEntry(InputVinFragment.class.getName());
            deleteAndAddFragment(InputVinFragment.class.getName(), null, true);
        }
    }

    /**
     * Registers updateReceiver for five actions; onActivityCreated catches any exception this
     * throws, and onDestroy unregisters inside a try.
     */
    public final void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("softs_updated");
        filter.addAction("login");
        filter.addAction("LoginActivityKeyBack");
        filter.addAction("login_change_serialno");
        filter.addAction("softs_added");
        mContext.registerReceiver(updateReceiver, filter);
    }

    /**
     * Reloads the three serials, then stores as "serialNo" the heavy-duty serial when the current
     * page is key 14 and the car serial otherwise, along with is_select_heavyduty_area.
     */
    public final void resetSerialNo() {
        currentSerialNo = PreferencesManager.getInstance(mContext).get("serialNo");
        carSerialNo = PreferencesManager.getInstance(mContext).get("carSerialNo");
        heavydutySerialNo = PreferencesManager.getInstance(mContext).get("heavydutySerialNo");
        ViewPager pager = mainPager;
        if (pager != null) {
            int currentItem = pager.getCurrentItem();
            SparseArray<View> views = carViews;
            PreferencesManager preferences;
            String serialNo;
            // With carViews holding only key 14 and the pager at item 0, the heavy-duty serial is
            // the one stored.
            if (views != null && views.keyAt(currentItem) == 14) {
                PreferencesManager.getInstance(mContext).put("is_select_heavyduty_area", true);
                preferences = PreferencesManager.getInstance(mContext);
                serialNo = heavydutySerialNo;
            } else {
                PreferencesManager.getInstance(mContext).put("is_select_heavyduty_area", false);
                preferences = PreferencesManager.getInstance(mContext);
                serialNo = carSerialNo;
            }
            preferences.put("serialNo", serialNo);
        }
    }

    /**
     * Copies the box text into searchKeyword and stores it under the mode's key from getSearchKey,
     * or an empty string when TextChecker reports it empty. Called from onPause, onDestroyView and
     * onSaveInstanceState.
     */
    public final void saveSearchKeyword() {
        EditText editText = this.searchEditText;
        // Without a search box the previously held keyword is stored again.
        if (editText != null) {
            searchKeyword = editText.getText().toString();
        }
        PreferencesManager preferences;
        String key;
        String value;
        if (!TextChecker.isEmpty(searchKeyword)) {
            preferences = PreferencesManager.getInstance(mContext);
            key = getSearchKey();
            value = searchKeyword;
        } else {
            preferences = PreferencesManager.getInstance(mContext);
            key = getSearchKey();
            value = "";
        }
        preferences.put(key, value);
    }

    public final void startVinScan() {
        // Launches the scanner with request code 18; when the launch fails the user sees the
        // vin_scanapk message.
        if (!ScanLauncher.launch(getActivity(), 18, 0)) {
            DeviceUtils.showMessage(getActivity(), getActivity().getString(com.renvenix.x431.diag.R.string.vin_scanapk));
        }
    }

    public final void clearCategoryButtons() {
        allCarButton.setActivated(false);
        truckButton.setActivated(false);
        passengerCarButton.setActivated(false);
        mechanicsButton.setActivated(false);
    }

    /**
     * Re-enables focus, which page changes and onPause turn off, before asking the input method to
     * show the keyboard.
     */
    public void showSoftInput() {
        if (!searchEditText.hasFocus()) {
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.requestFocus();
        }
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchEditText, 0);
    }

    /**
     * Offers two car types; each starts CaptureActivity for result 16 with target_code_num 5 or 3
     * and then dismisses the dialog, which can also be dismissed by touching outside.
     */
    public final void showCarTypeDialog() {
        CommonDialog dialog = new CommonDialog(mContext);
        dialog.setTitle(com.renvenix.x431.diag.R.string.car_type);
        dialog.setContentView(com.renvenix.x431.diag.R.layout.select_car_type);
        dialog.setCanceledOnTouchOutside(true);
        ((TextView) dialog.findViewById(com.renvenix.x431.diag.R.id.normal_car))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CarIconFragmentForHDPRO.this.getActivity(), CaptureActivity.class);
                intent.putExtra("target_code_num", 5);
                CarIconFragmentForHDPRO.this.getActivity().startActivityForResult(intent, 16);
                dialog.dismiss();
            }
        });
        ((TextView) dialog.findViewById(com.renvenix.x431.diag.R.id.lite_car))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CarIconFragmentForHDPRO.this.getActivity(), CaptureActivity.class);
                intent.putExtra("target_code_num", 3);
                CarIconFragmentForHDPRO.this.getActivity().startActivityForResult(intent, 16);
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs on every dismissal, including after a choice; when the first page key is 0
                // the pager moves to item 1.
                if (CarIconFragmentForHDPRO.this.carViews.keyAt(0) == 0) {
                    mainPager.setCurrentItem(1);
                }
            }
        });
    }

    /**
     * Asks for one location fix and uploads it through LocationUploader if the activity is still
     * attached; failures are ignored.
     */
    public final void requestLocation() {
        GpsLocator locator = GpsLocator.getInstance();
        Activity activity = getActivity();
        GpsRequestOptions options = new GpsRequestOptions();
        // The settings tip is requested only on Android P or later while GPS is off; the request
        // dialog cannot be cancelled.
        options.setShowSettingTip(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !GpsUtils.isGpsEnabled(getActivity()));
        options.setTitle(getString(com.renvenix.location.R.string.gps_title));
        options.setMessage(getString(com.renvenix.x431.diag.R.string.turn_on_gps));
        options.setCancelable(false);
        locator.locate(activity, options, new GpsLocator.Callback() {
            @Override
            public void onFailed() {}

            @Override
            public void onLocated(LocationInfo location) {
                if (location != null && CarIconFragmentForHDPRO.this.getActivity() != null) {
                    LocationUploader.getInstance(CarIconFragmentForHDPRO.this.getActivity()).upload(location);
                }
            }
        });
    }

    /**
     * Builds one page per top-level menu of menuResult, keyed 0 to n-1: a vertical second-menu
     * list with dividers on one side and a soft grid with spanCount columns. Each page gets its
     * own text watcher so typing re-filters it, and tapping a soft opens it or offers an update.
     */
    public SparseArray<View> getHeavydutyTabLists(Set<Integer> indexes, SparseArray<List<CarIcon>> cars, int spanCount,
            boolean isRefreshData, QueryCarMenuResult menuResult) {
        LogUtils.d("kfl", new Object[]{"getHeavydutyTabLists enter.isRefreshData=" + isRefreshData});
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        SparseArray<View> views = new SparseArray<>();
        if (searchableLists == null) {
            searchableLists = new SparseArray<>();
        }
        if (cars == null) {
            new SparseArray<>();
        }
        // Watchers from the previous build are removed first, so only the pages built now react to
        // typing.
        if (searchEditText != null) {
            for (SimpleTextWatcher oldWatcher : softSearchWatchers) {
                searchEditText.removeTextChangedListener(oldWatcher);
            }
        }
        softSearchWatchers.clear();
        for (int i = 0; i < menuResult.getCommerCarMenus().size(); i++) {
            // Each iteration inflates a fresh page and rebinds the two list fields to its views.
            secondMenuList = (RecyclerView) (itemView = layoutInflater.inflate(com.renvenix.x431.diag.R.layout.item_diagnose_car_viewpage_hdpro,
                    null)).findViewById(com.renvenix.x431.diag.R.id.rv_car_second_menus);
            singleItemList = (RecyclerView) itemView.findViewById(com.renvenix.x431.diag.R.id.rv_car_single);
            TraditionalDiagnosisHDPROAdapter menuAdapter = new TraditionalDiagnosisHDPROAdapter(com.renvenix.x431.diag.R.layout.item_traditional_diagnosis,
                    ((CommerCarMenu) menuResult.getCommerCarMenus().get(i)).getCarSecondMenus(), getActivity());
            secondMenuList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            secondMenuList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
            secondMenuList.setAdapter(menuAdapter);
            // allSofts holds the unfiltered softs of the selected second menu; shownSofts is the
            // list the grid adapter shows, refilled from filter results.
            List allSofts = new ArrayList<>();
            List shownSofts = new ArrayList<>();
            CarHDPRO2Adapter singleAdapter = new CarHDPRO2Adapter(com.renvenix.x431.diag.R.layout.item_txt, shownSofts, mContext);
            singleItemList.setLayoutManager(new GridLayoutManager(mContext, spanCount));
            singleItemList.setAdapter(singleAdapter);
            // With second menus the first is checked and its softs are shown; otherwise the menu's
            // own softs are used and the second-menu list is hidden.
            if (((CommerCarMenu) menuResult.getCommerCarMenus().get(i)).getCarSecondMenus() != null
                    && ((CommerCarMenu) menuResult.getCommerCarMenus().get(i)).getCarSecondMenus().size() != 0) {
                allSofts.addAll(((CommerCarMenu) menuResult.getCommerCarMenus().get(i)).getCarSecondMenus()
                        .get(0).getVirtualDiagSofts());
                ((CommerCarMenu) menuResult.getCommerCarMenus().get(i)).getCarSecondMenus().get(0)
                        .setChecked(true);
                // The current keyword is applied at build time, so a restored search is already in
                // effect on the new page.
                filterSofts(((CommerCarMenu) menuResult.getCommerCarMenus().get(i)).getCarSecondMenus().get(0)
                        .getVirtualDiagSofts(), searchEditText.getText().toString(), new OnFilterResult() {
                    @Override
                    public void onResult(List<MenuVirtualDiagSoft> result) {
                        shownSofts.addAll(result);
                        singleAdapter.setNewData(shownSofts);
                    }
                });
                secondMenuList.setVisibility(View.VISIBLE);
            } else {
                if (((CommerCarMenu) menuResult.getCommerCarMenus().get(i)).getVirtualDiagSofts() != null
                        && ((CommerCarMenu) menuResult.getCommerCarMenus().get(i)).getVirtualDiagSofts().size() != 0) {
                    allSofts.addAll(((CommerCarMenu) menuResult.getCommerCarMenus().get(i)).getVirtualDiagSofts());
                    filterSofts(((CommerCarMenu) menuResult.getCommerCarMenus().get(i)).getVirtualDiagSofts(),
                            searchEditText.getText().toString(), new OnFilterResult() {
                        @Override
                        public void onResult(List<MenuVirtualDiagSoft> result) {
                            shownSofts.addAll(result);
                            singleAdapter.setNewData(shownSofts);
                        }
                    });
                } else {
                    // With neither second menus nor softs the adapter receives the menu's own list
                    // as it is, empty or null.
                    singleAdapter.setNewData(((CommerCarMenu) menuResult.getCommerCarMenus().get(i)).getVirtualDiagSofts());
                }
                secondMenuList.setVisibility(View.GONE);
            }
            // Captured for the click listener, which needs this page's menu after the loop has
            // moved on.
            final int menuIndex = i;
            // Selecting a second-level menu shows its softs, filtered by the current keyword
            menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                    // Exactly one second menu ends up checked; picking position 2 of four leaves
                    // only entry 2 checked.
                    List secondMenus = ((CommerCarMenu) menuResult.getCommerCarMenus().get(menuIndex)).getCarSecondMenus();
                    for (int k = 0; k < secondMenus.size(); k++) {
                        ((CarSecondMenu) secondMenus.get(k)).setChecked(k == position);
                    }
                    menuAdapter.notifyDataSetChanged();
                    // allSofts is refilled in place, so the page's text watcher filters the newly
                    // selected menu's softs from then on.
                    allSofts.clear();
                    allSofts.addAll(((CarSecondMenu) secondMenus.get(position)).getVirtualDiagSofts());
                    shownSofts.clear();
                    filterSofts(allSofts, searchEditText.getText().toString(), new OnFilterResult() {
                        @Override
                        public void onResult(List<MenuVirtualDiagSoft> result) {
                            // Clearing again inside the callback keeps only the latest result when
                            // two background filters finish close together.
                            shownSofts.clear();
                            shownSofts.addAll(result);
                            singleAdapter.setNewData(shownSofts);
                        }
                    });
                }
            });
            // On a tap the search box loses focus; a downloaded package starts the soft, a missing
            // one opens the update dialog.
            BaseQuickAdapter.OnItemClickListener softClickListener = new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                    if (searchEditText != null) {
                        searchEditText.clearFocus();
                    }
                    if (SoftManager.getInstance(mContext)
                            .isDownloaded(DeviceUtils.getSerialNo(CarIconFragmentForHDPRO.this.getActivity()),
                            ((MenuVirtualDiagSoft) shownSofts.get(position)).getVirSoftPackageId())) {
                        // The soft id is packed from the virtual id with its first two characters
                        // removed.
                        DiagnoseConstants.vir_HD_SoftID = ByteHexHelper.intPackLength(((MenuVirtualDiagSoft) shownSofts.get(position)).getVirtualId()
                                .substring(2));
                        // The stored CarIcon is looked up by the device serial and package id;
                        // when none is found the tap is only logged.
                        CarIcon carIcon = DbSessionManager.getInstance(mContext).getSession().getCarIconDao()
                                .find(DeviceUtils.getSerialNo(CarIconFragmentForHDPRO.this.getActivity()),
                                ((MenuVirtualDiagSoft) shownSofts.get(position)).getVirSoftPackageId(), null);
                        if (carIcon == null) {
                            LogUtils.e("mrtcode",
                                    "carIcon == null ,\u5e8f\u5217\u53f7\uff1a"
                                    + DeviceUtils.getSerialNo(CarIconFragmentForHDPRO.this.getActivity()) + "\uff0cpackid:"
                                    + ((MenuVirtualDiagSoft) shownSofts.get(position)).getVirSoftPackageId());
                        } else {
                            CarIconFragmentForHDPRO.this.onSoftClick(carIcon,
                                    ((MenuVirtualDiagSoft) shownSofts.get(position)).getVirtualId(),
                                    ((MenuVirtualDiagSoft) shownSofts.get(position)).getVirSoftName());
                        }
                    } else {
                        showUpdateDialog(CarIconFragmentForHDPRO.this.getActivity(),
                                com.renvenix.x431.diag.R.string.vinscan_download_tip,
                                ((MenuVirtualDiagSoft) shownSofts.get(position)).getVirSoftName());
                    }
                }
            };
            singleAdapter.setOnItemClickListener(softClickListener);
            // Re-filters this page's softs whenever the search text changes
            SimpleTextWatcher softSearchWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // The shown list is cleared at once but refilled only when the filter callback
                    // fires, which for a non-empty keyword happens later on the main thread.
                    shownSofts.clear();
                    // Filters from allSofts, which the second-menu click replaces in place, so
                    // typing always filters the currently selected menu.
                    filterSofts(allSofts, editable.toString(), new OnFilterResult() {
                        @Override
                        public void onResult(List<MenuVirtualDiagSoft> result) {
                            shownSofts.clear();
                            shownSofts.addAll(result);
                            singleAdapter.setNewData(shownSofts);
                        }
                    });
                }
            };
            // One watcher is added per menu page on every rebuild; the previous rebuild's
            // watchers are removed at the start of this method.
            searchEditText.addTextChangedListener(softSearchWatcher);
            softSearchWatchers.add(softSearchWatcher);
            // The page is stored under its menu index, which is also the position of its tab
            // title.
            views.put(i, itemView);
        }
        return views;
    }

    /**
     * Builds the page stored under key 14 from the menu JSON, adds its tab strip and pager, and
     * returns it as the only entry.
     */
    public SparseArray<View> getTabViews(Set<Integer> indexes, SparseArray<List<CarIcon>> cars, boolean isRefreshData,
            boolean isRefreshLayout) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        SparseArray<View> views = new SparseArray<>();
        String serialNo = PreferencesManager.getInstance(mContext).get("heavydutySerialNo");
        // The cache is read from ConfigKeys.HDPRO_MENU plus the heavy-duty serial, falling back to
        // the "HDPRO_TraditionalDiagnosis" preference.
        String menuJson = PreferencesManager.getInstance(mContext)
                .get(ConfigKeys.HDPRO_MENU + serialNo, PreferencesManager.getInstance(mContext).get("HDPRO_TraditionalDiagnosis"));
        String demoJson = DiagUtils.readAssetProperty(mContext, "json.properties", "Demo_Json_traditional_diagnosis");
        // A non-empty demo JSON from the json.properties asset takes the place of the cached menu.
        if (!StringUtils.isEmpty(demoJson)) {
            menuJson = demoJson;
        }
        heavydutyView = layoutInflater.inflate(com.renvenix.x431.diag.R.layout.heavyduty_diag_caricon_fragment, null);
        // An empty menu shows the no-network toast, and the key-14 page is returned without tabs
        // or pager set up.
        if (menuJson.equals("")) {
            ToastUtils.show(getActivity(), getString(com.renvenix.x431.diag.R.string.hdpro_menu_nonet));
        } else {
            QueryCarMenuResult menuResult = new Gson().fromJson(menuJson, QueryCarMenuResult.class);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < menuResult.getCommerCarMenus().size(); i++) {
                titles.add(((CommerCarMenu) menuResult.getCommerCarMenus().get(i)).getCarMenuName());
                // Only the first top-level menu is reordered or pruned.
                if (i == 0) {
                    if (((CommerCarMenu) menuResult.getCommerCarMenus().get(i)).getCarSecondMenus() != null
                            && ((CommerCarMenu) menuResult.getCommerCarMenus().get(i)).getCarSecondMenus().size() != 0) {
                        // Each HD_DEMO soft is swapped into slot 0 of the first second menu: [A,
                        // HD_DEMO, B] becomes [HD_DEMO, A, B].
                        for (int j = 0; j < ((CommerCarMenu) menuResult.getCommerCarMenus().get(i))
                                .getCarSecondMenus().get(0).getVirtualDiagSofts().size(); j++) {
                            if (((CommerCarMenu) menuResult.getCommerCarMenus().get(i))
                                    .getCarSecondMenus().get(0).getVirtualDiagSofts().get(j).getVirSoftPackageId()
                                    .equals("HD_DEMO")) {
                                LogUtils.d("mrtcode", new Object[]{"\u627e\u5230HD_DEMO " + j});
                                Collections.swap(((CommerCarMenu) menuResult.getCommerCarMenus().get(i))
                                        .getCarSecondMenus().get(0).getVirtualDiagSofts(), 0, j);
                            }
                        }
                    } else if ((((CommerCarMenu) menuResult.getCommerCarMenus().get(i)).getVirtualDiagSofts() != null
                            && ((CommerCarMenu) menuResult.getCommerCarMenus().get(i)).getVirtualDiagSofts().size() != 0)
                            && !AppConfig.getPdtType().equals("1002")) {
                        for (int j = 0; j
                                < ((CommerCarMenu) menuResult.getCommerCarMenus().get(i)).getVirtualDiagSofts().size(); j++) {
                            if (((CommerCarMenu) menuResult.getCommerCarMenus().get(i)).getVirtualDiagSofts().get(j)
                                    .getVirSoftPackageId().equals("HD_ECU")) {
                                LogUtils.d("mrtcode", new Object[]{"\u627e\u5230HD_ECU " + j});
                                LogUtils.d("mrtcode",
                                        new Object[]{"\u7f16\u7a0b\u72b6\u60011 " + FunctionConfig.isEnabled(mContext, "OnlineFlash")});
                                LogUtils.d("mrtcode",
                                        new Object[]{"\u7f16\u7a0b\u72b6\u60012 " + FunctionConfig.isEnabled(mContext, "Flash")});
                                if (!FunctionConfig.isEnabled(mContext, "OnlineFlash") || !FunctionConfig.isEnabled(mContext, "Flash")) {
                                    ((CommerCarMenu) menuResult.getCommerCarMenus().get(i)).getVirtualDiagSofts().remove(j);
                                }
                            }
                        }
                    }
                }
            }
            (heavydutyTabs = (HeavydutyPagerSlidingTabStrip) heavydutyView.findViewById(com.renvenix.x431.diag.R.id.heavyduty_tabs_caricon))
                    .setLayoutParams(new RelativeLayout.LayoutParams(-1, 80));
            heavydutyTabs.setBackgroundColor(ContextCompat.getColor(mContext, com.calleza.cybersdk.R.color.white));
            heavydutyTabs.setIndicatorColorResource(com.renvenix.x431.diag.R.color.backage_hdpro_select);
            heavydutyTabs.setUnderlineHeight(2);
            heavydutyTabs.setIndicatorHeight(3);
            heavydutyTabs.setIsdividerPaddingShow(false);
            heavydutyTabs.setTextSize(20);
            heavydutyPager = (MyViewPager) heavydutyView.findViewById(com.renvenix.x431.diag.R.id.heavyduty_viewPager);
            // Menu pages are built with five grid columns.
            SparseArray menuViews = heavydutyMenuViews = getHeavydutyTabLists(indexes, getCarIcons(), 5, isRefreshData, menuResult);
            HeavydutyPagerAdapter adapter = heavydutyPagerAdapter = new HeavydutyPagerAdapter(menuViews, getActivity(), titles);
            heavydutyPager.setAdapter(adapter);
            heavydutyTabs.setViewPager(heavydutyPager);
            // heavydutyPageListener is attached through the tab strip, so tab switches reach it.
            heavydutyTabs.setOnPageChangeListener(heavydutyPageListener);
            // The first tab is selected on every build.
            heavydutyPager.setCurrentItem(0);
            heavydutyTabs.selectTab(0);
            heavydutyPagerAdapter.notifyDataSetChanged();
        }
        views.put(14, heavydutyView);
        return views;
    }

    /**
     * Shows a two-button dialog with the soft name formatted into the message; confirming
     * broadcasts "show_update", cancelling only closes it.
     */
    public final void showUpdateDialog(Activity activity, int messageRes, String softName) {
        BaseDialog dialog = new CommonDialog(activity) {
            @Override
            public void onConfirmClick(View view, int which) {
                super.onConfirmClick(view, which);
                Intent intent = new Intent("show_update");
                CarIconFragmentForHDPRO.this.getActivity().sendBroadcast(intent);
            }

            @Override
            public void onCancelClick(View view, int which) {
                super.onCancelClick(view, which);
            }
        };
        dialog.setTitle(com.renvenix.x431.diag.R.string.remind_update_title);
        dialog.setMessage(activity.getString(messageRes, softName));
        dialog.setCancelButton(com.renvenix.x431.diag.R.string.btn_canlce, true, null);
        dialog.setConfirmButton(com.renvenix.x431.diag.R.string.go_upgradeCenter, true, null);
        dialog.setStyle(2);
        dialog.show();
    }

    /**
     * Hands the soft bundle to RemoteDiagManager, notifies the selection and closes the host
     * activity.
     */
    public final void finishRemoteSelect(Bundle bundle) {
        RemoteDiagManager.getInstance().setSoftBundle(bundle);
        RemoteDiagManager.getInstance().notifySelected();
        getActivity().finish();
    }

    /**
     * Builds the soft bundle without virtual fields; remote selection notifies RemoteDiagManager,
     * web remote selection sets the library path and notifies WebRemoteDiagManager, and both
     * finish the activity. With neither mode it returns without doing anything.
     */
    public final void selectSoft(CarIcon carIcon) {
        Bundle bundle = new Bundle();
        bundle.putString("versionlist", carIcon.getVersionList());
        bundle.putString("carname", carIcon.getCarName());
        bundle.putString("carname_zh", carIcon.getLocalName(mContext));
        bundle.putString("softpackageid", carIcon.getSoftPackageId());
        bundle.putString("serialNum", carIcon.getSerialNo());
        bundle.putString("areaId", carIcon.getAreaId());
        if (isRemoteSelect) {
            RemoteDiagManager.getInstance().setSoftBundle(bundle);
            RemoteDiagManager.getInstance().notifySelected();
        } else {
            if (!isWebRemoteSelect) {
                return;
            }
            // The download record is looked up under the car serial first and, for a heavy-duty
            // soft, under the heavy-duty serial next.
            DownloadSoftInfo softInfo = SoftManager.getInstance(mContext).getDownloadInfo(carSerialNo, carIcon.getSoftPackageId());
            if (softInfo == null && carIcon.getAreaId().equalsIgnoreCase(SoftManager.AREA_HEAVYDUTY)) {
                softInfo = SoftManager.getInstance(mContext).getDownloadInfo(heavydutySerialNo, carIcon.getSoftPackageId());
            }
            // Without a download record DiagLib.libPath keeps its previous value.
            if (softInfo != null) {
                DiagLib.libPath = LibPathUtils.resolve(softInfo.getLib_path());
            }
            WebRemoteDiagManager.getInstance().onSoftSelected(bundle);
        }
        getActivity().finish();
    }

    /**
     * In normal select mode the bundle goes back as the activity result; otherwise the library
     * path is resolved as in selectSoft and WebRemoteDiagManager is told.
     */
    public final void startWebRemote(CarIcon carIcon, Bundle bundle) {
        if (isNormalSelect) {
            LogUtils.i("wenbo", "---\u9009\u62e9\u8f66\u578b\u540e\u8fd4\u56de----");
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
            getActivity().finish();
            return;
        }
        DownloadSoftInfo softInfo = SoftManager.getInstance(mContext).getDownloadInfo(carSerialNo, carIcon.getSoftPackageId());
        if (softInfo == null && carIcon.getAreaId().equalsIgnoreCase(SoftManager.AREA_HEAVYDUTY)) {
            softInfo = SoftManager.getInstance(mContext).getDownloadInfo(heavydutySerialNo, carIcon.getSoftPackageId());
        }
        if (softInfo != null) {
            DiagLib.libPath = LibPathUtils.resolve(softInfo.getLib_path());
        }
        WebRemoteDiagManager.getInstance().onSoftSelected(bundle);
        // The activity stays open while a remote diagnosis is running.
        if (!MainActivity.isRemoteDiagnosing()) {
            getActivity().finish();
        }
    }

    /**
     * Starts or hands over the chosen soft; a soft that is not available only shows its car name.
     */
    public void onSoftClick(CarIcon carIcon, String virtualId, String virSoftName) {
        if (carIcon.isAvailable()) {
            Bundle bundle = new Bundle();
            bundle.putString("versionlist", carIcon.getVersionList());
            bundle.putString("carname", carIcon.getCarName());
            // For the two CHANGCHENG package ids the display name is used when Chinese car names
            // are configured; all others use the localized name.
            bundle.putString("carname_zh",
                    DeviceUtils.useChineseCarName(mContext) && ("CHANGCHENGZY".equals(carIcon.getSoftPackageId())
                    || "CHANGCHENGNRJZY".equals(carIcon.getSoftPackageId())) ? carIcon.getDisplayName()
                    : carIcon.getLocalName(mContext));
            bundle.putString("softpackageid", carIcon.getSoftPackageId());
            bundle.putString("serialNum", carIcon.getSerialNo());
            bundle.putString("areaId", carIcon.getAreaId());
            bundle.putString("virtualId", virtualId);
            bundle.putString("virSoftName", virSoftName);
            String packageId = carIcon.getSoftPackageId();
            // EOBDEVI on the EVI build also sets the input type and the bundle model to "4".
            if ("EOBDEVI".equalsIgnoreCase(packageId) && GDApplication.isEviVersion()) {
                DiagnoseConstants.DIAG_INPUT_TYPE = "4";
                bundle.putString("model", "4");
            }
            // In chain mode a remote or web remote selection, for any package except AUTOSEARCH,
            // DEMO, EOBD and EOBD2, first passes the chain check dialog.
            if (DeviceUtils.isChainMode(mContext) && !"AUTOSEARCH".equalsIgnoreCase(packageId) && !"DEMO".equalsIgnoreCase(packageId)
                    && !"EOBD".equalsIgnoreCase(packageId) && !"EOBD2".equalsIgnoreCase(packageId)
                    && (isRemoteSelect || isWebRemoteSelect)) {
                (chainCheckDialog = new ChainCheckDialog(mContext)).setCallback(new ChainCallback() {
                    @Override
                    public void onResult(int code, String message) {
                        // Only result code 0 continues the selection; any other code leaves the
                        // page as it is.
                        if (code == 0) {
                            if (isRemoteSelect) {
                                finishRemoteSelect(bundle);
                            } else {
                                startWebRemote(carIcon, bundle);
                            }
                        }
                    }
                });
                // The serial is stored in DataCache, and ChainManager records the package and a
                // start time formatted as yyyy-MM-dd HH:mm:ss.
                String serialNo = carIcon.getSerialNo();
                chainCheckDialog.check(true, ChainManager.getInstance().getChainInfo(serialNo, packageId),
                        carIcon.getSerialNo(), packageId);
                DataCache.getInstance().put("chain_serial_no", serialNo);
                ChainManager.getInstance().setPackageId(packageId);
                ChainManager.getInstance().setStartTime(DeviceUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            } else if (isRemoteSelect) {
                finishRemoteSelect(bundle);
            } else if (isWebRemoteSelect) {
                startWebRemote(carIcon, bundle);
            } else {
                if (getActivity() instanceof CarIconActivity) {
                    // HD_DFLZSYOLZY starts DiagnoseActivity with the bundle under write_vin
                    // instead of select_version.
                    if ("HD_DFLZSYOLZY".equalsIgnoreCase(packageId)) {
                        DeviceUtils.startActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("write_vin", bundle));
                    } else {
                        DiagnoseFlowManager.getInstance().setSoftBundle(bundle);
                        if (DiagnoseFlowManager.getInstance().isDiagType("LEARN_DIAG")) {
                            // Without permission 4 the method returns before anything starts or
                            // the page changes.
                            if (!PermissionConfig.check(mContext, 4)) {
                                return;
                            }
                            // The tip is shown until the user ticks not-show-again; without it,
                            // diagnosis starts directly.
                            if (PreferencesManager.getInstance(getActivity()).get("is_show_tip_study_diag", true)) {
                                BaseDialog dialog = new CheckTipDialog(getActivity(), com.renvenix.x431.diag.R.string.common_title_tips,
                                        com.renvenix.x431.diag.R.string.stduy_diag_tip, false, false,
                                        com.renvenix.x431.diag.R.string.not_show_again) {
                                    @Override
                                    public void onResult(int which, boolean checked) {
                                        // On which == 1 the preference stores the negated tick, so
                                        // a ticked box turns the tip off for later taps.
                                        if (which == 1) {
                                            PreferencesManager.getInstance(CarIconFragmentForHDPRO.this.getActivity())
                                                    .put("is_show_tip_study_diag", !checked);
                                        }
                                    }
                                };
                                dialog.setMessageGravity(0);
                                dialog.setConfirmButton(com.renvenix.x431.diag.R.string.btn_confirm, true, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        CarIconFragmentForHDPRO.this.setLetfMenuVisibility(0);
                                        searchEditText.setVisibility(View.GONE);
                                        returningFromDiagnose = true;
                                        DeviceUtils.startActivity(CarIconFragmentForHDPRO.this.getActivity(), DiagnoseActivity.class,
                                                new Intent().putExtra("select_version", bundle));
                                    }
                                });
                                dialog.show();
                            } else {
                                setLetfMenuVisibility(0);
                                searchEditText.setVisibility(View.GONE);
                                returningFromDiagnose = true;
                                DeviceUtils.startActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version", bundle));
                            }
                            return;
                        }
                        DiagnoseFlowManager flowManager;
                        String diagType;
                        if (isGuardTheft) {
                            flowManager = DiagnoseFlowManager.getInstance();
                            diagType = "GUARD_THEFT";
                        } else {
                            flowManager = DiagnoseFlowManager.getInstance();
                            diagType = DiagnoseFlowManager.DEFAULT_ENTRY;
                        }
                        flowManager.setDiagType(diagType);
                        // Only outside guard-theft mode does the return from diagnosis skip the
                        // rebuild in onResume.
                        if (!isGuardTheft) {
                            returningFromDiagnose = true;
                        }
                        DeviceUtils.startActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version", bundle));
                    }
                } else {
                    Fragment fragment = new SelectSoftVersionFragment();
                    fragment.setArguments(bundle);
                    // commitAllowingStateLoss lets the replacement go through even after the state
                    // has been saved.
                    if (getFragmentManager() != null) {
                        getFragmentManager().beginTransaction()
                                .replace(com.renvenix.x431.diag.R.id.layout_fragment_contanier, fragment)
                                .commitAllowingStateLoss();
                    }
                }
                // Runs after both the activity and the fragment branches, but not after the
                // LEARN_DIAG branch, which returns earlier.
                setLetfMenuVisibility(0);
                searchEditText.setVisibility(View.GONE);
            }
        } else {
            DeviceUtils.showMessage(getActivity(), carIcon.getCarName());
        }
    }

    @Override
    public void onEvent(Object source, int eventId, Object... args) {
        // 629142 adds and 629143 removes AREA_ALL for the current serial; event 146, also
        // registered, falls to the default case.
        switch (eventId) {
            case 629142:
                {
                    AreaSoftHandler softHandler = this.areaSoftHandler;
                    if (softHandler != null) {
                        softHandler.addArea(currentSerialNo, AreaSoftHandler.AREA_ALL);
                    }
                    break;
                }
            case 629143:
                {
                    AreaSoftHandler softHandler = this.areaSoftHandler;
                    if (softHandler != null) {
                        softHandler.removeArea(currentSerialNo, AreaSoftHandler.AREA_ALL);
                    }
                    break;
                }
            default:
                break;
        }
    }

    public final void search(String keyword, boolean isDelayed) {}

    /**
     * Keeps the softs whose name matches the keyword and passes them to the callback.
     */
    public void filterSofts(List<MenuVirtualDiagSoft> softs, String keyword, OnFilterResult callback) {
        if (TextUtils.isEmpty(keyword)) {
            callback.onResult(softs);
        } else {
            // Filled only on the worker thread and handed to the main thread through a single post
            // once the loop ends.
            List matched = new ArrayList<>();
            // Filtering with a keyword runs on a new background thread and the callback is posted
            // to the main thread; with an empty keyword the callback runs at once on the caller's
            // thread and gets the input list itself, not a copy.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (MenuVirtualDiagSoft soft : softs) {
                        // For Chinese, punctuation and spaces are stripped and the name is matched
                        // by toneless pinyin, by pinyin initials, by plain substring, or by full
                        // lowercased name when AppConfig enables that.
                        if (LanguageUtils.getLanguage().equalsIgnoreCase("zh")) {
                            String virSoftName = soft.getVirSoftName();
                            if (TextUtils.isEmpty(virSoftName)) {
                                continue;
                            }
                            String plainName = Pattern.compile("[\n`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c \u3001\uff1f]")
                                    .matcher(virSoftName).replaceAll("").trim();
                            String fullPinyin = PinyinUtils.toPinyinNoTone(plainName);
                            String initials = PinyinUtils.getPinyinInitials(plainName);
                            // When both pinyin strings are empty the soft is skipped even if its
                            // name contains the keyword.
                            if (TextUtils.isEmpty(fullPinyin) && TextUtils.isEmpty(initials) || !fullPinyin.toLowerCase()
                                    .contains(keyword.toLowerCase()) && !initials.toLowerCase().contains(keyword.toLowerCase())
                                    && !plainName.contains(keyword) && (!AppConfig.isMatchFullName()
                                    || !soft.getVirSoftName().toLowerCase().contains(keyword.toLowerCase()))) {
                                continue;
                            }
                        } else if (soft.getVirSoftPackageId().contains("RESET") && !TextUtils.isEmpty(soft.getVirSoftName())) {
                            if (!ResetNameResolver.resolve(mContext,
                                    soft.getVirSoftPackageId(), soft.getVirSoftName()).toLowerCase()
                                    .contains(keyword.toLowerCase())) {
                                continue;
                            }
                        } else {
                            if (StringUtils.isEmpty(soft.getVirSoftName())) {
                                // An empty name is skipped: the toast is shown on the main thread
                                // and the filter goes on with the remaining softs.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(mContext, com.renvenix.x431.diag.R.string.load_data_failed);
                                    }
                                });
                                continue;
                            }
                            // Other names match case-insensitively: keyword "pro" keeps "Truck
                            // Pro".
                            if (!soft.getVirSoftName().toLowerCase().contains(keyword.toLowerCase())) {
                                continue;
                            }
                        }
                        matched.add(soft);
                    }
                    // The whole result is delivered in one main-thread post after the loop.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(matched);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Sizes the tabs and background for the orientation and window percentage, and with
     * isRefreshData rebuilds carViews and the pager.
     */
    public final void updateLayout(boolean isRefreshData, boolean isRefreshLayout) {
        LinearLayout tabsContainer = tabStrip.getTabsContainer();
        int orientation = getResources().getConfiguration().orientation;
        RelativeLayout divider;
        RelativeLayout divider1;
        int visibility;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Background and strip text size are only set while the home background is enabled.
            if (DeviceUtils.isHomeBackgroundEnabled(mContext)) {
                PagerSlidingTabStrip strip;
                int dimensionPixelSize;
                if (GDApplication.isNewUi()) {
                    mainPager.setBackground(getResources().getDrawable(DeviceUtils.getAttrResId(mContext, com.renvenix.x431.diag.R.attr.backgroud)));
                    strip = tabStrip;
                    dimensionPixelSize = getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14);
                } else if (!DeviceUtils.isDarkTheme(getActivity()) && !GDApplication.isTabBackground()) {
                    mainPager.setBackground(getResources().getDrawable(com.renvenix.x431.diag.R.drawable.home_page_main_bg_port));
                    strip = tabStrip;
                    dimensionPixelSize = DiagUtils.getDimenSize(mContext, com.renvenix.x431.diag.R.dimen.pager_sliding_tab_textsize_port);
                } else {
                    mainPager.setBackground(getResources().getDrawable(DeviceUtils.getAttrResId(mContext, com.renvenix.x431.diag.R.attr.backgroud)));
                    strip = tabStrip;
                    dimensionPixelSize = 22;
                }
                strip.setTextSize(dimensionPixelSize);
            }
            tabStrip.setTabPaddingLeftRight(12);
            // Every tab text view is restyled; in the new UI all tabs get the same width.
            for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                TextView view = (TextView) tabsContainer.getChildAt(i)
                        .findViewById(com.renvenix.x431.diag.R.id.tab_textview);
                if (GDApplication.isNewUi()) {
                    view.setTextSize(getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14));
                    view.setPadding(12, 10, 12, 10);
                    tabStrip.setSameWidth(true);
                } else {
                    view.setTextSize(DiagUtils.getDimenSize(mContext, com.renvenix.x431.diag.R.dimen.pager_sliding_tab_textsize_port));
                    view.setPadding(12, 5, 12, 5);
                }
            }
            TextView reports = reportsButton;
            if (reports != null) {
                reports.setTextSize(22.0F);
            }
            View tablet = tabletView;
            if (tablet != null) {
                divider = (RelativeLayout) tablet.findViewById(com.renvenix.x431.diag.R.id.divide2);
                divider1 = (RelativeLayout) tabletView.findViewById(com.renvenix.x431.diag.R.id.divide3);
                visibility = View.GONE;
                divider.setVisibility(visibility);
                divider1.setVisibility(visibility);
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (DeviceUtils.isHomeBackgroundEnabled(mContext)) {
                PagerSlidingTabStrip strip;
                int textSize;
                if (!GDApplication.isNewUi()) {
                    if (DeviceUtils.isDarkTheme(getActivity())) {
                        mainPager.setBackground(getResources()
                                .getDrawable(DeviceUtils.getAttrResId(mContext, com.renvenix.x431.diag.R.attr.backgroud)));
                        tabStrip.setTextSize(26);
                    } else if (!GDApplication.isTabBackground()) {
                        mainPager.setBackground(getResources()
                                .getDrawable(com.renvenix.x431.diag.R.drawable.home_page_main_bg_land));
                        strip = tabStrip;
                        textSize = DiagUtils.getDimenSize(mContext, com.renvenix.x431.diag.R.dimen.pager_sliding_tab_textsize_land);
                        strip.setTextSize(textSize);
                    } else {
                        mainPager.setBackgroundColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
                        tabStrip.setTextSize(26);
                    }
                } else {
                    mainPager.setBackground(getResources().getDrawable(DeviceUtils.getAttrResId(mContext, com.renvenix.x431.diag.R.attr.backgroud)));
                    strip = tabStrip;
                    textSize = getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14);
                    strip.setTextSize(textSize);
                }
            }
            // Landscape padding is 5 only in the new UI with six children, otherwise 25.
            tabStrip.setTabPaddingLeftRight(GDApplication.isNewUi() && tabStrip.getChildCount() == 6 ? 5 : 25);
            for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                TextView view = (TextView) tabsContainer.getChildAt(i)
                        .findViewById(com.renvenix.x431.diag.R.id.tab_textview);
                // New-UI tab widths by window percent and tab count: 33% gives 125 for five, 105
                // for six, else 159; 50% gives 185 for five, 155 for six; 67% gives 205 for six.
                // The remaining cases at 50, 67 and 100% get padding and equal widths; other
                // percents are left untouched.
                if (GDApplication.isNewUi()) {
                    view.setTextSize(getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14));
                    int windowPercent = this.windowPercent;
                    PagerSlidingTabStrip strip;
                    int tabWidth;
                    if (windowPercent != 33) {
                        if (windowPercent != 50) {
                            if (windowPercent != 67) {
                                if (windowPercent != 100) {
                                    continue;
                                }
                                view.setPadding(25, 10, 25, 10);
                                tabStrip.setSameWidth(true);
                                continue;
                            }
                            if (tabStrip.getTabsContainer().getChildCount() != 6) {
                                view.setPadding(25, 10, 25, 10);
                                tabStrip.setSameWidth(true);
                                continue;
                            }
                            strip = tabStrip;
                            tabWidth = 205;
                        } else if (tabStrip.getTabsContainer().getChildCount() == 5) {
                            strip = tabStrip;
                            tabWidth = 185;
                        } else {
                            if (tabStrip.getTabsContainer().getChildCount() != 6) {
                                view.setPadding(25, 10, 25, 10);
                                tabStrip.setSameWidth(true);
                                continue;
                            }
                            strip = tabStrip;
                            tabWidth = 155;
                        }
                    } else if (tabStrip.getTabsContainer().getChildCount() == 5) {
                        strip = tabStrip;
                        tabWidth = 125;
                    } else if (tabStrip.getTabsContainer().getChildCount() == 6) {
                        strip = tabStrip;
                        tabWidth = 105;
                    } else {
                        strip = tabStrip;
                        tabWidth = 159;
                    }
                    strip.setTabWidth(tabWidth);
                } else if (!GDApplication.isPadX()) {
                    view.setTextSize(DiagUtils.getDimenSize(mContext, com.renvenix.x431.diag.R.dimen.pager_sliding_tab_textsize_land));
                    view.setPadding(25, 5, 25, 5);
                }
            }
            TextView reports = reportsButton;
            if (reports != null) {
                reports.setTextSize(26.0F);
            }
            View tablet = tabletView;
            if (tablet != null) {
                divider = (RelativeLayout) tablet.findViewById(com.renvenix.x431.diag.R.id.divide2);
                divider1 = (RelativeLayout) tabletView.findViewById(com.renvenix.x431.diag.R.id.divide3);
                visibility = View.VISIBLE;
                divider.setVisibility(visibility);
                divider1.setVisibility(visibility);
            }
        }
        // The pages are only rebuilt when carViews already exists; the first build is made by
        // refreshView or getCurrentPosition.
        if (isRefreshData) {
            Set<Integer> indexes = getIndexArray();
            SparseArray<View> views = carViews;
            if (views != null) {
                views.clear();
                carViews = null;
                boolean isLargeIcon = DeviceUtils.isLargeIcon(mContext);
                SparseArray array = carViews = getTabViews(indexes, getCarIcons(), isLargeIcon, isRefreshLayout);
                CarPagerAdapter adapter = carPagerAdapter = new CarPagerAdapter(array, getActivity());
                mainPager.setAdapter(adapter);
                // The strip is rebound only at full window; in split windows it keeps its earlier
                // binding.
                if (getWindowPercent() == 100) {
                    tabStrip.setViewPager(mainPager);
                }
                // The pager returns to the selected area's page after the adapter swap.
                int position = getCurrentPosition();
                mainPager.setCurrentItem(position);
                carPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Applies the search box to one page; pages keyed 21, 1, 38, 18, 30, 19 and 31, where onResume
     * hides the box, are skipped.
     */
    public final void filterPage(int position, boolean isReset) {
        if (searchEditText != null && getCarIcons() != null && carViews.keyAt(position) != 21 && carViews.keyAt(position) != 1
                && carViews.keyAt(position) != 38 && carViews.keyAt(position) != 18 && carViews.keyAt(position) != 30
                && carViews.keyAt(position) != 19 && carViews.keyAt(position) != 31) {
            // The index is shifted down by one when the first page key is 1 or 0; with carViews
            // holding only key 14, position 0 gives index 0.
            int index = position - 1;
            if (carViews.keyAt(0) != 1 && carViews.keyAt(0) != 0) {
                index = position;
            }
            if (index >= 0) {
                if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                    // The key-14 page is routed to filterHeavydutyPage only with classification on
                    // and a non-empty heavy-duty serial, using the same index formula as
                    // heavydutyPageListener.
                    if (heavydutyPager != null && isHeavydutyClassified && carViews.keyAt(position) == 14
                            && !DeviceUtils.isEmptySerial(heavydutySerialNo)) {
                        filterHeavydutyPage((carViews.keyAt(0) != 1 ? carViews.size() - 1
                                : carViews.size() - 2 - (carViews.size() - (carViews.indexOfKey(14) + 1)))
                                + heavydutyPager.getCurrentItem());
                    } else if (bmsPager != null && carViews.keyAt(position) == 32) {
                        SparseArray<View> views = bmsViews;
                        if (views != null && views.size() != 0) {
                            searchableLists.get(bmsViews.keyAt(getCurrentBmsPosition()))
                                    .filter((List) getCarIcons().get(bmsViews.keyAt(getCurrentBmsPosition())),
                                    searchEditText.getText().toString());
                        }
                    } else {
                        searchableLists.get(carViews.keyAt(position))
                                .filter((List) getCarIcons().get(carViews.keyAt(position)), searchEditText.getText().toString());
                    }
                } else if (isReset) {
                    // With an empty box and isReset, the list at that index gets its full icon
                    // list back.
                    searchableLists.valueAt(index).setData((List) getCarIcons().get(searchableLists.keyAt(index)));
                }
            }
        }
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        // Only request 50006 is handled here; it queries the car menu with the heavy-duty serial,
        // product type, 1, user id and request language.
        if (requestCode != 50006) {
            return super.doInBackground(requestCode);
        }
        try {
        return new TraditionalMenuAction(getActivity())
                .queryCarMenu(PreferencesManager.getInstance(getActivity()).get("heavydutySerialNo"), AppConfig.getPdtType(),
                Integer.valueOf(1), PreferencesManager.getInstance(mContext).get("user_id"), requestLanguageCode);
        } catch (HttpException e) {
            // HttpException is wrapped so the request framework receives a RequestException.
            throw new RequestException(e);
        }
    }

    public void onHandle() {}

    /**
     * Removes softs flagged hidden, flag 1, from the key-2 list.
     */
    public final void removeHiddenSofts() {
        if (getCarIcons() != null && getCarIcons().get(2) != null) {
            // Walking backwards keeps removals from shifting unvisited items: forward over
            // [hidden, hidden], removing index 0 moves the second to 0 and the loop misses it.
            for (int i = ((List) getCarIcons().get(2)).size() - 1; i >= 0; i--) {
                if (((CarIcon) ((List) getCarIcons().get(2)).get(i)).getHiddenFlag().intValue() == 1) {
                    ((List) getCarIcons().get(2)).remove(i);
                }
            }
        }
    }

    public final void filterHeavydutyPage(int position) {}

    /**
     * Returns the index of the stored BMS area within bmsViews, negative when that key is absent,
     * or 0 when bmsViews is null.
     */
    public final int getCurrentBmsPosition() {
        int bmsArea = CarAreaManager.getInstance(getActivity()).getBmsArea();
        SparseArray<View> views = bmsViews;
        int indexOfKey;
        if (views != null) {
            indexOfKey = views.indexOfKey(bmsArea);
        } else {
            indexOfKey = 0;
        }
        LogUtils.d("kfl", new Object[]{"getCurrentBmsPostion.position=" + indexOfKey});
        return indexOfKey;
    }

    /**
     * Finds the page of the area selected for the current diag type, building carViews first if
     * needed.
     */
    public final int getCurrentPosition() {
        int selectedArea = CarAreaManager.getInstance(getActivity()).getSelectedArea(getDiagType());
        if (carViews == null) {
            carViews = getTabViews(getIndexArray(),
                    CarAreaManager.getInstance(getActivity()).loadCarIcons(!DeviceUtils.isHeavydutyDevice(getActivity())),
                    false, false);
        }
        int indexOfKey = carViews.indexOfKey(selectedArea);
        int key = 2;
        // Falls back to the key-2 page, then to 0: with carViews holding only key 14 and area 2
        // selected, both lookups give -1 and the result is 0.
        if (indexOfKey < 0) {
            indexOfKey = carViews.indexOfKey(2);
        }
        if (indexOfKey < 0) {
            indexOfKey = 0;
        }
        // On heavy-duty-only builds the key is 14 when setting "1" is "1" and 2 otherwise, and the
        // raw lookup is returned, negative when the key is missing.
        if (GDApplication.isHeavydutyOnly()) {
            SparseArray<View> views;
            if (SettingsReader.get(getActivity(), "1", false).equals("1")) {
                views = carViews;
                key = 14;
            } else {
                views = carViews;
            }
            indexOfKey = views.indexOfKey(key);
        }
        return indexOfKey;
    }

    /**
     * The keyword is stored per mode; simulation wins over playback, which wins over commonly
     * used.
     */
    public final String getSearchKey() {
        if (isSimulation) {
            return "search_key_simulation";
        }
        if (isPlayback) {
            return "search_key_playback";
        }
        if (isCommonlyUsed) {
            return "search_key_commonly";
        }
        return "search_key";
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Message 1 repeats the direct configuration refresh without the VIN button and layout
        // helper steps.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 1) {
                    refreshView();
                    if (searchEditText != null && !TextUtils.isEmpty(searchEditText.getText().toString())) {
                        search(searchEditText.getText().toString(), false);
                    }
                    updateLayout(true, true);
                    if (searchEditText != null) {
                        searchEditText.clearFocus();
                    }
                }
            }
        };
        // The menu request goes out first; its result only updates the cached JSON that
        // getTabViews reads on later builds.
        request(50006);
        Bundle arguments = getBundle();
        boolean isLearnMode;
        // Both loading dialogs are built in learn mode during simulation or playback.
        if (!isSimulation && !isPlayback) {
            isLearnMode = false;
        } else {
            isLearnMode = true;
        }
        carLoadingDialog = new LoadingDialog(getActivity(), false, "",
                getResources().getString(com.renvenix.x431.diag.R.string.caricon_loading), isLearnMode);
        loadingDialog = new LoadingDialog(getActivity(), false, "",
                getResources().getString(com.renvenix.x431.diag.R.string.string_loading), isLearnMode);
        // The page's soft lists and area bookkeeping; the heavy-duty page (key 14) is the one
        // that the tab views always hold.
        areaSoftHandler = new AreaSoftHandler(mContext);
        softAdapter = new CarSoftAdapter(mContext);
        commonlyUsedAdapter = new CarSoftAdapter(mContext);
        recentAdapter = new CarSoftAdapter(mContext);
        obdAdapter = new CarSoftAdapter(mContext);
        newEnergyAdapter = new CarSoftAdapter(mContext);
        heavydutyAdapter = new CarSoftAdapter(mContext);
        resetAdapter = new CarSoftAdapter(mContext);
        specialAdapter = new CarSoftAdapter(mContext);
        immoAdapter = new CarSoftAdapter(mContext);
        filterAdapter = new CarSoftAdapter(mContext);
        passengerAdapter = new CarSoftAdapter(mContext);
        truckAdapter = new CarSoftAdapter(mContext);
        motoAdapter = new CarSoftAdapter(mContext);
        mechanicsAdapter = new CarSoftAdapter(mContext);
        if (searchableLists == null) {
            searchableLists = new SparseArray<>();
        }
        searchableLists.put(14, heavydutyAdapter);
        // The area loader exists only in area mode outside simulation, playback and remote modes,
        // optionally starting at package_area_id.
        if (GDApplication.isAreaMode() && !isSimulation && !isPlayback && !isRemoteMode) {
            areaLoader = new SoftAreaLoader(getActivity(), this, carLoadingDialog);
            if (arguments != null && arguments.getString("package_area_id") != null) {
                areaLoader.setAreaId(arguments.getString("package_area_id"));
            }
        }
        // These three events reach onEvent until onDestroy unregisters.
        EventHub.of(DiagEvent.class).register(this, new int[]{146, 629142, 629143});
        if (!isSimpleMode) {
            addRightTopButtonHome();
        }
        initBottomView(new String[0], com.renvenix.x431.diag.R.string.common_select,
                com.renvenix.x431.diag.R.string.common_cancel, com.renvenix.x431.diag.R.string.button_ok);
        initLanguage();
        setBottomMenuVisibility(false);
        // Commonly used mode shows the bottom menu with its right button 2 disabled.
        if (isCommonlyUsed) {
            setBottomMenuVisibility(true);
            resetBottomRightEnable(2, false);
        }
        // A language change since the last run resets the update bookkeeping; the first run only
        // stores the language.
        String savedLanguage = PreferencesManager.getInstance(mContext).get("currentLanguage");
        String language = DeviceUtils.getLanguage(mContext);
        if (!TextUtils.isEmpty(savedLanguage)) {
            if (!savedLanguage.equals(language)) {
                initRequestUpdateDataParameter();
                PreferencesManager.getInstance(mContext).put("currentLanguage", language);
            }
        } else {
            PreferencesManager.getInstance(mContext).put("currentLanguage", language);
        }
        if (DeviceUtils.needUpgradeCheck(mContext) && !DeviceUtils.isGrayStyle(mContext) && !GDApplication.isNewUi()
                && !GDApplication.isUpgradeCheckDisabled()) {
            initUpgradeChecker();
            upgradeChecker.check();
            upgradeChecker.start();
        }
        currentSerialNo = PreferencesManager.getInstance(mContext).get("serialNo");
        carSerialNo = PreferencesManager.getInstance(mContext).get("carSerialNo");
        heavydutySerialNo = PreferencesManager.getInstance(mContext).get("heavydutySerialNo");
        LogUtils.d("kfl", new Object[]{"carSerialNo=" + carSerialNo + ",heavydutySerialNo=" + heavydutySerialNo
                + ",currentSerial=" + currentSerialNo});
        softManager = SoftManager.getInstance(mContext);
        isHeavydutyClassified = PreferencesManager.getInstance(mContext).get("is_show_heavyduty_classification", false);
        searchLayout = (RelativeLayout) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(com.renvenix.x431.diag.R.layout.search_view, null);
        // Outside the red and htt variants the search box comes from search_view, restored from
        // the mode's saved keyword.
        if (!DeviceUtils.isRedVersion(mContext) && !GDApplication.isHttVersion() && !GDApplication.isHttProVersion()) {
            searchEditText = (ClearEditText) searchLayout.findViewById(com.renvenix.x431.diag.R.id.edit_search);
            searchKeyword = PreferencesManager.getInstance(mContext).get(getSearchKey());
            searchEditText.setHint(com.renvenix.x431.diag.R.string.please_input_key_main);
            searchLayout.findViewById(com.renvenix.x431.diag.R.id.edit_search_btn).setVisibility(View.GONE);
            Drawable drawable = mContext.getResources().getDrawable(com.renvenix.x431.diag.R.drawable.diagnose_search);
            if (DeviceUtils.isMiniVersion(mContext) || DeviceUtils.isMiniPlusVersion(mContext)) {
                drawable = mContext.getResources()
                        .getDrawable(com.renvenix.x431.diag.R.drawable.diagnose_search_artimini);
                searchEditText.setBackground(mContext.getResources()
                        .getDrawable(com.renvenix.x431.diag.R.drawable.bottom_button_pressed_bg_artimini));
            }
            // setCompoundDrawables draws nothing unless the drawable's bounds are set first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            searchEditText.setCompoundDrawables(drawable, null, null, null);
            String keyword = searchKeyword;
            if (keyword != null) {
                searchEditText.setText(keyword);
            }
            // Clearing the box also clears the saved keyword for the mode.
            searchEditText.setOnClearLister(new ClearEditText.OnClearListener() {
                @Override
                public void onClear() {
                    searchKeyword = "";
                    PreferencesManager.getInstance(mContext).put(getSearchKey(), "");
                }
            });
        }
        if (GDApplication.isPadX()) {
            setBGNoTransparent(false);
            searchEditText.setTextSize(DiagUtils.getDimenSize(getActivity(), com.renvenix.x431.diag.R.dimen.common_text_size));
            searchEditText.setBackgroundResource(com.renvenix.x431.diag.R.drawable.padx_upgrade_search_bg);
            ((ImageView) searchLayout.findViewById(com.renvenix.x431.diag.R.id.search_image))
                    .setBackgroundResource(com.renvenix.x431.diag.R.drawable.padx_upgrade_car_search);
            tabStrip.setTextSize(DiagUtils.getDimenSize(getActivity(), com.renvenix.x431.diag.R.dimen.common_text_size));
        }
        // A failed registration is only printed, so the page still opens.
        try {
            registerReceivers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (GDApplication.isNewUi()) {
            setTopRightMenuVisibility(false);
        }
        systemDialogReceiver = new SystemDialogReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        mContext.registerReceiver(systemDialogReceiver, filter);
        // Switching between guard-theft and normal mode drops the shared MainActivity.carIcons so
        // icons reload; SoftManager.isGuardTheft records the last mode. Remote modes leave it
        // untouched here.
        if (arguments != null && arguments.getString("guard_theft") != null) {
            LogUtils.d("kfl", new Object[]{"isContainGuard=" + arguments.containsKey("guard_theft")});
            isGuardTheft = true;
            if (!SoftManager.isGuardTheft) {
                MainActivity.carIcons = null;
            }
            SoftManager.isGuardTheft = true;
        } else if (!isWebRemoteSelect && !isRemoteSelect) {
            isGuardTheft = false;
            if (SoftManager.isGuardTheft) {
                MainActivity.carIcons = null;
            }
            SoftManager.isGuardTheft = false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Runs only while visible; the MainActivity listener covers the added-but-hidden case.
        if (isVisible()) {
            // In supported multi-window mode the rebuild is posted 500 ms later, and calls within
            // 300 ms of the last accepted one post nothing, so a burst gives one rebuild.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (getActivity().getParent() != null
                    && getActivity().getParent().isInMultiWindowMode()
                    || !(getActivity() instanceof CarIconActivity) && MainActivity.isInMultiWindow)
                    && DeviceUtils.isMultiWindowSupported(mContext)) {
                if (!isFastDoubleClick()) {
                    uiHandler.sendEmptyMessageDelayed(1, 500L);
                }
            } else {
                refreshView();
                if (isVinButtonShown && !GDApplication.isNewUi() && !DeviceUtils.isVinNewStyle()) {
                    FloatVinButton.getInstance(mContext).onConfigurationChanged(configuration);
                }
                // The layout helper is only updated outside multi-window.
                if (!isMultiWindow) {
                    CarIconLayoutHelper.getInstance().onConfigurationChanged(configuration);
                }
                EditText editText = this.searchEditText;
                if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                    search(this.searchEditText.getText().toString(), false);
                }
                updateLayout(true, true);
                EditText editText1 = this.searchEditText;
                if (editText1 != null) {
                    editText1.clearFocus();
                }
            }
        }
    }

    /**
     * Sets the mode flags from the arguments, creates the remote-mode dialog, then inflates and
     * styles the view.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Without a serial the flag follows the simple-version check; with one it is simple and
        // not serial-check, or serial-check with a serial not starting "98519". A serial-check
        // build with a "98519" serial that is not simple gets false.
        isSimpleMode = PreferencesManager.getInstance(mContext).get("serialNo") == null ? DeviceUtils.isSimpleVersion(mContext)
                : DeviceUtils.isSimpleVersion(mContext) && !DeviceUtils.isSerialCheckVersion(mContext)
                || DeviceUtils.isSerialCheckVersion(mContext)
                && !PreferencesManager.getInstance(mContext).get("serialNo").startsWith("98519");
        // CommonlyUsed is read from the base bundle field, the other flags from getArguments.
        Bundle arguments = this.bundle;
        if (arguments != null && arguments.getString("CommonlyUsed") != null) {
            isCommonlyUsed = true;
        }
        if (getArguments() != null && !StringUtils.isEmpty(getArguments().getString("isRemoteSelectVehicles"))) {
            isRemoteSelect = true;
        }
        if (getArguments() != null && getArguments().getString("learn") != null) {
            isSimulation = true;
            simulateAction = new SimulateDataAction(getActivity());
        }
        if (getArguments() != null && getArguments().getString("playback") != null) {
            isPlayback = true;
            playbackType = getArguments().getInt("type");
            simulateAction = new SimulateDataAction(getActivity());
        }
        // With the store enabled the simulate action is also created, which queryProductCategory
        // calls.
        if (Boolean.parseBoolean(GDApplication.storeEnabled)) {
            simulateAction = new SimulateDataAction(getActivity());
        }
        if (getArguments() != null && !StringUtils.isEmpty(getArguments().getString("isWebRemoteSelectVehicles"))) {
            isWebRemoteSelect = true;
            if (MainActivity.isRemoteDiagnosing()) {
                (webSession = WebRemoteManager.getInstance(getActivity())).attach(getActivity());
            }
            // Normal select is only honoured inside web remote selection.
            if (getArguments() != null && !StringUtils.isEmpty(getArguments().getString("isNormalSelectVehicles"))) {
                isNormalSelect = true;
            }
        }
        // Same mode switch as in onActivityCreated, except that an empty guard_theft value counts
        // as absent here.
        if (getArguments() != null && !StringUtils.isEmpty(getArguments().getString("guard_theft"))) {
            LogUtils.d("kfl", new Object[]{"web enter immo."});
            isGuardTheft = true;
            if (!SoftManager.isGuardTheft) {
                MainActivity.carIcons = null;
            }
            SoftManager.isGuardTheft = true;
        } else {
            isGuardTheft = false;
            if (SoftManager.isGuardTheft) {
                MainActivity.carIcons = null;
            }
            SoftManager.isGuardTheft = false;
        }
        isRemoteMode = isRemoteSelect || isWebRemoteSelect;
        PreferencesManager.getInstance(mContext).put("isRemoteSelectModel", isRemoteMode);
        // The tip dialog is created once per fragment while the field is null; a new dialog clears
        // the recents flag.
        if (isRemoteMode && remoteSelectDialog == null) {
            remoteSelectDialog = new CommonDialog(getActivity());
            if (dialogCanceledByRecents) {
                dialogCanceledByRecents = false;
            }
            remoteSelectDialog.showTips(isNormalSelect ? com.renvenix.x431.diag.R.string.common_title_tips
                    : com.zenmeno.core.R.string.dialog_remotediag_handler_title,
                    isNormalSelect ? com.renvenix.x431.diag.R.string.select_car_brand
                    : com.renvenix.x431.diag.R.string.please_select_remotediag_soft);
        }
        View view = inflater.inflate(GDApplication.isPadX() ? com.renvenix.x431.diag.R.layout.diag_caricon_fragment_padx
                : com.renvenix.x431.diag.R.layout.diag_caricon_fragment, group, false);
        if (GDApplication.isMStation()) {
            (softInfoLayout = (LinearLayout) view.findViewById(com.renvenix.x431.diag.R.id.soft_info_mstation))
                    .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    returningFromDiagnose = true;
                    CarIconFragmentForHDPRO.this.getActivity()
                            .startActivity(new Intent(CarIconFragmentForHDPRO.this.getActivity(),
                            MStationSoftwareDescriptionActivity.class));
                }
            });
        }
        mainPager = (MyViewPager) view.findViewById(com.renvenix.x431.diag.R.id.viewPager);
        // In the new UI the tab strip moves into the title bar outside remote mode and the in-page
        // tab area is hidden; remote mode keeps the in-page strip.
        if (GDApplication.isNewUi()) {
            View tabView;
            if (!isRemoteMode) {
                ((RelativeLayout) view.findViewById(com.renvenix.x431.diag.R.id.tabs_caricon_area)).setVisibility(View.GONE);
                LinearLayout layout = (LinearLayout) inflater.inflate(com.renvenix.x431.diag.R.layout.diag_car_icon_title_tab,
                        null);
                resetTitleMiddleMenu(layout);
                tabView = layout.findViewById(com.renvenix.x431.diag.R.id.tabs_caricon_title);
            } else {
                tabView = view.findViewById(com.renvenix.x431.diag.R.id.tabs_caricon);
            }
            tabStrip = (PagerSlidingTabStrip) tabView;
            tabStrip.setCarIconTitleTheme(true);
            tabStrip.setTextSize(getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14));
            tabStrip.setShouldExpand(false);
        } else {
            tabStrip = (PagerSlidingTabStrip) view.findViewById(com.renvenix.x431.diag.R.id.tabs_caricon);
            RelativeLayout layout = (RelativeLayout) view.findViewById(com.renvenix.x431.diag.R.id.tabs_caricon_area);
            if (DeviceUtils.isGrayStyle(getActivity())) {
                layout.setBackgroundResource(com.renvenix.x431.diag.R.color.gray_backgroud);
            } else if (GDApplication.isHeavydutyOnly()) {
                if (SettingsReader.get(getActivity(), "1", false).equals("1")) {
                    layout.setVisibility(View.GONE);
                    mainPager.setScrollable(false);
                }
            } else {
                int backgroundRes = com.renvenix.x431.diag.R.color.car_icon_top_layout_bg;
                if (GDApplication.isTabBackground()) {
                    backgroundRes = com.renvenix.x431.diag.R.drawable.tab_title_background;
                }
                if (!GDApplication.isPadX()) {
                    layout.setBackgroundResource(backgroundRes);
                }
                tabStrip.setBackgroundResource(0);
            }
            TextView titleView = (TextView) view.findViewById(com.renvenix.x431.diag.R.id.tabs_title);
            if (DeviceUtils.useCustomTitle(mContext)) {
                titleView.setText(com.renvenix.x431.diag.R.string.diagnose_hanteng_title);
            }
            if (GDApplication.isAppNameTitle() || DeviceUtils.isBrandedVersion(mContext) || DeviceUtils.isBrandedMiniVersion(mContext)
                    || DeviceUtils.isBrandedProVersion(mContext) || DeviceUtils.isBrandedLiteVersion(mContext)
                    || DeviceUtils.isBrandedMaxVersion(mContext) || GDApplication.isSimpleTitle()) {
                titleView.setText(com.calleza.cybersdk.R.string.app_name);
            }
            if (DeviceUtils.useHoldingTitle(mContext)) {
                titleView.setText(getActivity().getResources()
                        .getString(com.renvenix.x431.diag.R.string.diag_caricon_tabs_title_cheryholding));
            }
            // Tabs are shown and the title hidden unless tabs are hidden, a custom or simple title
            // is used, or simple mode is on; forceShowTabs overrides.
            if (!DeviceUtils.hideTabs(mContext) && !DeviceUtils.useCustomTitle(mContext) && !isSimpleMode
                    && !GDApplication.isSimpleTitle()) {
                tabStrip.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
            } else {
                tabStrip.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
            }
            if (DeviceUtils.forceShowTabs(mContext)) {
                tabStrip.setVisibility(View.VISIBLE);
            }
            if (DeviceUtils.useDefaultTabTitle(mContext)) {
                titleView.setText(com.renvenix.x431.diag.R.string.diag_caricon_tabs_title);
            }
            // Red builds take the search box from this layout and show the reports button except
            // in remote modes.
            if (DeviceUtils.isRedVersion(mContext)) {
                (searchEditText = (ClearEditText) view.findViewById(com.renvenix.x431.diag.R.id.edit_search_cars))
                        .setVisibility(View.VISIBLE);
                TextView reports = reportsButton = (TextView) view.findViewById(com.renvenix.x431.diag.R.id.reports);
                if (!isRemoteSelect && !isWebRemoteSelect) {
                    reports.setVisibility(View.VISIBLE);
                } else {
                    reportsButton.setVisibility(View.GONE);
                }
                reportsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DeviceUtils.startActivity(CarIconFragmentForHDPRO.this.getActivity(), ReportsActivityForRed.class, null);
                    }
                });
                String keyword = PreferencesManager.getInstance(mContext).get(getSearchKey());
                searchKeyword = keyword;
                if (keyword != null) {
                    searchEditText.setText(keyword);
                }
                searchEditText.setOnClearLister(new ClearEditText.OnClearListener() {
                    @Override
                    public void onClear() {
                        searchKeyword = "";
                        PreferencesManager.getInstance(mContext).put(getSearchKey(), "");
                    }
                });
            }
            if (GDApplication.isHttVersion() || GDApplication.isHttProVersion()) {
                (searchEditText = (ClearEditText) view.findViewById(com.renvenix.x431.diag.R.id.edit_search_cars_htt))
                        .setVisibility(View.VISIBLE);
                String keyword = PreferencesManager.getInstance(mContext).get(getSearchKey());
                searchKeyword = keyword;
                if (keyword != null) {
                    searchEditText.setText(keyword);
                }
                searchEditText.setOnClearLister(new ClearEditText.OnClearListener() {
                    @Override
                    public void onClear() {
                        searchKeyword = "";
                        PreferencesManager.getInstance(mContext).put(getSearchKey(), "");
                    }
                });
            }
        }
        // Only the red build draws an indicator, 8 high in classic blue; others get height 0.
        tabStrip.setIsdividerPaddingShow(false);
        if (DeviceUtils.isRedVersion(mContext)) {
            tabStrip.setIndicatorHeight(8);
            tabStrip.setIndicatorColorResource(com.renvenix.x431.diag.R.color.classic_blue);
        } else {
            tabStrip.setIndicatorHeight(0);
        }
        initVinPageListener();
        requestLocation();
        if (getActivity() != null && getActivity().getParent() != null
                && getActivity().getParent() instanceof MainActivity) {
            ((MainActivity) getActivity().getParent()).setOnConfigChangeListener(new ConfigChangeLayout.OnConfigChangeListener() {
                @Override
                public void onConfigChanged(Configuration configuration) {
                    // This listener only acts while the fragment is added but not visible, the
                    // opposite of onConfigurationChanged, so the two paths do not both run.
                    if (CarIconFragmentForHDPRO.this.isAdded() && !CarIconFragmentForHDPRO.this.isVisible()) {
                        // Unlike onConfigurationChanged, only the parent's multi-window state
                        // counts here and the layout helper is always updated.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                && CarIconFragmentForHDPRO.this.getActivity().getParent() != null
                                && CarIconFragmentForHDPRO.this.getActivity().getParent().isInMultiWindowMode()
                                && DeviceUtils.isMultiWindowSupported(mContext)) {
                            if (!CarIconFragmentForHDPRO.this.isFastDoubleClick()) {
                                uiHandler.sendEmptyMessageDelayed(1, 500L);
                            }
                        } else {
                            refreshView();
                            if (isVinButtonShown && !GDApplication.isNewUi()
                                    && !DeviceUtils.isVinNewStyle()) {
                                FloatVinButton.getInstance(mContext).onConfigurationChanged(configuration);
                            }
                            CarIconLayoutHelper.getInstance().onConfigurationChanged(configuration);
                            if (searchEditText != null && !TextUtils.isEmpty(searchEditText.getText().toString())) {
                                search(searchEditText.getText().toString(), false);
                            }
                            updateLayout(true, true);
                            if (searchEditText != null) {
                                searchEditText.clearFocus();
                            }
                        }
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Releases what onActivityCreated set up: events, receivers, VIN button, chain fragment,
        // area loader and the remote-mode preference.
        super.onDestroy();
        EventHub.of(DiagEvent.class).unregister(this);
        if (GDApplication.isNewUi()) {
            setTopMiddleMenuVisibility(false);
        }
        try {
            // Unregistering is wrapped because registration may have failed, and unregistering an
            // unknown receiver throws.
            mContext.unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loginTipDialog != null) {
            loginTipDialog = null;
        }
        // Releases the same VIN button variant that onResume shows.
        if (isVinButtonShown) {
            (!GDApplication.isNewUi() && !DeviceUtils.isVinNewStyle() ? FloatVinButton.getInstance(mContext)
                    : FloatVinButtonCompact.getInstance(mContext)).release();
        }
        if (DeviceUtils.isChainMode(mContext)) {
            ChainManager.getInstance().setFragment((CarIconFragmentForAll) null);
        }
        SystemDialogReceiver receiver = systemDialogReceiver;
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            systemDialogReceiver = null;
        }
        if (GDApplication.isAreaMode() && !isSimulation && !isPlayback) {
            SoftAreaLoader loader = areaLoader;
            if (loader != null) {
                loader.destroy();
            }
        }
        // Guard-theft mode is reset here and in onDestroyView when the build is configured to
        // reset it.
        if (GDApplication.isGuardTheftReset()) {
            SoftManager.isGuardTheft = false;
        }
        PreferencesManager.getInstance(mContext).put("isRemoteSelectModel", false);
    }

    @Override
    public void onDestroyView() {
        LogUtils.d("kfl", new Object[]{"onDestroyView enter."});
        super.onDestroyView();
        // The keyword is saved before the box is hidden and its listeners detached.
        saveSearchKeyword();
        setLetfMenuVisibility(0);
        EditText editText = this.searchEditText;
        if (editText != null) {
            editText.setVisibility(View.GONE);
            SimpleTextWatcher watcher = searchWatcher;
            if (watcher != null) {
                this.searchEditText.removeTextChangedListener(watcher);
                searchWatcher = null;
            }
            this.searchEditText.setOnFocusChangeListener(null);
        }
        if (GDApplication.isGuardTheftReset()) {
            SoftManager.isGuardTheft = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the keyword; during a remote diagnosis it broadcasts StopRemotoDiagnose and
        // consumes the key, otherwise it ends any pending remote selection first.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (loginTipDialog != null) {
                loginTipDialog = null;
            }
            if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                searchEditText.setText("");
            }
            if (MainActivity.isRemoteDiagnosing()) {
                Intent intent = new Intent();
                intent.setAction("StopRemotoDiagnose");
                mContext.sendBroadcast(intent);
                return true;
            }
            if (isRemoteSelect) {
                RemoteDiagManager.getInstance().cancelSelect();
            }
            if (isWebRemoteSelect) {
                // A null bundle is reported to the web remote manager before the back key goes to
                // the base class.
                WebRemoteDiagManager.getInstance().onSoftSelected((Bundle) null);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMultiWindowChange(int percent, int previousPercent) {
        // Sizes the tablet layouts by window percent: 33% gives 180x160 dp, 50% 220x170, 67%
        // 320x200, 100% 380x230, any other value match-parent by wrap-content, each with 20-pixel
        // margins.
        if (!DeviceUtils.isMultiWindowSupported(mContext)) {
            return;
        }
        if (multiWindowView != null) {
            CarIconLayoutHelper.getInstance().onWindowPercentChanged(percent < 100, percent);
        }
        if (tabletLayoutA != null && tabletLayoutC != null && tabletLayoutB != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (percent != 33) {
                if (percent != 50) {
                    if (percent != 67) {
                        if (percent == 100) {
                            params = new LinearLayout.LayoutParams(DensityUtil.dp2px(380.0F), DensityUtil.dp2px(230.0F));
                        }
                    } else {
                        params = new LinearLayout.LayoutParams(DensityUtil.dp2px(320.0F), DensityUtil.dp2px(200.0F));
                    }
                } else {
                    params = new LinearLayout.LayoutParams(DensityUtil.dp2px(220.0F), DensityUtil.dp2px(170.0F));
                }
            } else {
                params = new LinearLayout.LayoutParams(DensityUtil.dp2px(180.0F), DensityUtil.dp2px(160.0F));
            }
            params.setMargins(20, 20, 20, 20);
            tabletLayoutA.setLayoutParams(params);
            tabletLayoutC.setLayoutParams(params);
            tabletLayoutB.setLayoutParams(params);
        }
    }

    @Override
    public void onPause() {
        // Pauses the area loader, saves the keyword, ends page stats, hides the VIN button, drops
        // search focus, and dismisses the tip dialog when configured.
        super.onPause();
        SoftAreaLoader loader = areaLoader;
        if (loader != null) {
            loader.pause();
        }
        saveSearchKeyword();
        PageStats.onPageEnd(getActivity(), "CarIconFragmentForAll");
        if (isVinButtonShown) {
            (!GDApplication.isNewUi() && !DeviceUtils.isVinNewStyle() ? FloatVinButton.getInstance(mContext)
                    : FloatVinButtonCompact.getInstance(mContext)).hide();
        }
        EditText editText = this.searchEditText;
        if (editText != null) {
            editText.clearFocus();
            this.searchEditText.setFocusable(false);
        }
        if (GDApplication.isTipDialogAutoDismiss()) {
            Dialog dialog = tipDialog;
            if (dialog != null && dialog.isShowing()) {
                tipDialog.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Except when coming back from diagnosis, the pages are rebuilt and data reloaded by mode:
        // area loader online and logged in, playback, simulation, or a need_refresh reload, which
        // defaults to true.
        if (!returningFromDiagnose) {
            refreshView();
            if (homePresenter == null && getActivity() instanceof BaseActivity) {
                homePresenter = new HomePresenter((BaseActivity) getActivity());
            }
            HomePresenter presenter = homePresenter;
            if (presenter != null) {
                presenter.refresh();
            }
            if (GDApplication.isAreaMode() && !isSimulation && !isPlayback && areaLoader != null
                    && DiagUtils.isNetworkConnected(mContext) && DiagUtils.isUserLoggedIn(mContext)) {
                areaLoader.reset();
                areaLoader.load();
            } else if (isPlayback) {
                if (playbackType == 1) {
                    loadPlaybackData();
                } else {
                    loadPlaybackDataByType();
                }
            } else if (isSimulation) {
                loadSimulationData();
            } else if (PreferencesManager.getInstance(mContext).get("need_refresh", true) && !GDApplication.isAreaMode()) {
                if (DeviceUtils.isHeavydutyDevice(getActivity())) {
                    CarAreaManager.getInstance(mContext).reloadHeavydutyIcons();
                } else {
                    CarAreaManager.getInstance(mContext).reloadCarIcons();
                }
                PreferencesManager.getInstance(mContext).put("need_refresh", false);
            } else if (!isRemoteSelect && !isWebRemoteSelect && getCarIcons() != null) {
                BaseCarAdapter adapter = softAdapter;
                if ((adapter == null || adapter.getList() != null && (softAdapter.getList() == null
                        || softAdapter.getList().size() != 0)) && DeviceUtils.isHomeBackgroundEnabled(mContext)) {
                    CarIconAdapter iconAdapter = carIconAdapter;
                    if (iconAdapter != null && iconAdapter.getData() != null && carIconAdapter.getData() != null) {
                        carIconAdapter.getData().size();
                    }
                }
            }
        } else {
            BaseAdapter adapter = this.commonlyUsedAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            returningFromDiagnose = false;
        }
        if (DeviceUtils.isSpeechEnabled(mContext)) {
            SpeechManager.getInstance().addListener(this);
        }
        // Any open VIN input or history fragment is closed before the floating VIN button is shown
        // again.
        if (isVinButtonShown && !isWebRemoteSelect && !isRemoteSelect) {
            DiagnoseFlowManager.getInstance().closeFragment(getActivity(), InputVinFragment.class.getName());
            DiagnoseFlowManager.getInstance().closeFragment(getActivity(), HistoricalRecordsFragment.class.getName());
            if (!GDApplication.isNewUi() && !DeviceUtils.isVinNewStyle()) {
                FloatVinButton.getInstance(mContext).show();
            } else {
                FloatVinButtonCompact.getInstance(mContext).show();
            }
        }
        if (!isWebRemoteSelect && !isRemoteSelect) {
            DiagnoseFlowManager.getInstance().setEntry(DiagnoseFlowManager.DEFAULT_ENTRY);
        }
        // Styling only here; the pages are not rebuilt.
        updateLayout(false, false);
        if (mainPager != null) {
            if (!isSimulation) {
                boolean playback = isPlayback;
            }
            ViewPager pager;
            int item;
            // In area mode package_area_id picks items 2 to 5 for the second to fifth areas; other
            // ids leave the item, and no id uses getCurrentPosition.
            if (GDApplication.isAreaMode() && !isSimulation && !isPlayback) {
                Bundle arguments = this.bundle;
                if (arguments != null && arguments.getString("package_area_id") != null) {
                    String areaId = this.bundle.getString("package_area_id");
                    if (areaId.equals(SoftManager.AREA_SECOND)) {
                        pager = mainPager;
                        item = 2;
                        pager.setCurrentItem(item);
                    } else if (areaId.equals(SoftManager.AREA_THIRD)) {
                        pager = mainPager;
                        item = 3;
                        pager.setCurrentItem(item);
                    } else if (areaId.equals(SoftManager.AREA_FOURTH)) {
                        pager = mainPager;
                        item = 4;
                        pager.setCurrentItem(item);
                    } else if (areaId.equals(SoftManager.AREA_FIFTH)) {
                        pager = mainPager;
                        item = 5;
                        pager.setCurrentItem(item);
                    }
                } else {
                    pager = mainPager;
                    item = getCurrentPosition();
                    pager.setCurrentItem(item);
                }
            } else {
                Bundle arguments;
                // Opening the store jumps to the last page and queries the product category unless
                // a query is running.
                if (Boolean.parseBoolean(GDApplication.storeEnabled) && (arguments = this.bundle) != null
                        && arguments.getString("open_store") != null) {
                    ViewPager storePager = mainPager;
                    storePager.setCurrentItem(storePager.getAdapter().getCount() - 1);
                    if (!loadingDialog.isShowing()) {
                        queryProductCategory();
                    }
                } else {
                    pager = mainPager;
                    item = getCurrentPosition();
                    pager.setCurrentItem(item);
                }
            }
        }
        // Remote mode outside the red and htt builds places the search bar in the host's title
        // left; the host is cast to GoloFunctionActivity.
        if (isRemoteMode && !GDApplication.isHttVersion() && !DeviceUtils.isRedVersion(mContext) && !GDApplication.isHttProVersion()) {
            ((GoloFunctionActivity) getActivity()).addTitleLeftView(searchLayout);
        }
        // Logged in, the search bar goes to the title right and is shown except on pages keyed 1,
        // 21, 38, 18, 30, 19 or 31.
        if (DeviceUtils.isLogined(mContext)) {
            if (!DeviceUtils.isRedVersion(mContext) && !GDApplication.isHttVersion() && !GDApplication.isHttProVersion()) {
                resetTitleRightMenu(searchLayout);
            } else {
                resetRightTitleMenuVisible(false);
            }
            EditText editText = this.searchEditText;
            if (editText != null) {
                editText.setVisibility(View.VISIBLE);
            }
            if (this.searchEditText != null) {
                SparseArray<View> views = carViews;
                if (views != null && (views.keyAt(getCurrentPosition()) == 1 || carViews.keyAt(getCurrentPosition()) == 21
                        || carViews.keyAt(getCurrentPosition()) == 38 || carViews.keyAt(getCurrentPosition()) == 18
                        || carViews.keyAt(getCurrentPosition()) == 30 || carViews.keyAt(getCurrentPosition()) == 19
                        || carViews.keyAt(getCurrentPosition()) == 31)) {
                    this.searchEditText.setVisibility(View.GONE);
                }
            }
        }
        if (isSimpleMode || GDApplication.isSimpleTitle()) {
            EditText editText = this.searchEditText;
            if (editText != null) {
                editText.setVisibility(View.GONE);
            }
        }
        // Same serial-change test as the softs_updated broadcast, but without reloading icons.
        String newCarSerialNo = PreferencesManager.getInstance(mContext).get("carSerialNo");
        String newHeavydutySerialNo = PreferencesManager.getInstance(mContext).get("heavydutySerialNo");
        if (!TextUtils.isEmpty(carSerialNo) && TextUtils.isEmpty(newCarSerialNo) || !TextUtils.equals(newCarSerialNo, carSerialNo)
                || !TextUtils.isEmpty(heavydutySerialNo) && TextUtils.isEmpty(newHeavydutySerialNo)
                || !TextUtils.equals(newHeavydutySerialNo, heavydutySerialNo)) {
            initRequestUpdateDataParameter();
            carSerialNo = newCarSerialNo;
            heavydutySerialNo = newHeavydutySerialNo;
        }
        currentSerialNo = PreferencesManager.getInstance(mContext).get("serialNo");
        // check() runs under the same conditions that created upgradeChecker in onActivityCreated.
        if (DeviceUtils.needUpgradeCheck(mContext) && !DeviceUtils.isGrayStyle(mContext) && !GDApplication.isNewUi()
                && !GDApplication.isUpgradeCheckDisabled()) {
            upgradeChecker.check();
        }
        if (DeviceUtils.isChainMode(mContext)) {
            ChainManager.getInstance().setSerialNo(currentSerialNo);
        }
        // Reapplies the tablet sizes for the current window percent.
        int windowPercent = this.windowPercent;
        onMultiWindowChange(windowPercent, windowPercent);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        saveSearchKeyword();
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result is ignored; for request 50006 with code 0 the menu is stored as JSON under
        // HDPRO_MENU plus the response's serial, and any other code is only logged.
        QueryCarMenuResult menuResult = (QueryCarMenuResult) result;
        if (menuResult == null) {
            return;
        }
        if (requestCode != 50006) {
            super.onSuccess(requestCode, result);
        } else if (menuResult.getCode() == 0) {
            LogUtils.d("mrtcode",
                    new Object[]{"\u83b7\u53d6\u670d\u52a1\u5668\u3010\u4f20\u7edf\u8bca\u65ad\u3011 \u6210\u529f \u975e\u7a7a\n"
                    + result});
            String json = new Gson().toJson(result);
            PreferencesManager.getInstance(mContext).put(ConfigKeys.HDPRO_MENU + menuResult.getSerialNo(), json);
        } else {
            LogUtils.d("mrtcode",
                    new Object[]{"\u83b7\u53d6\u670d\u52a1\u5668\u3010\u4f20\u7edf\u8bca\u65ad\u3011 null"});
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // The root view consumes every touch so touches do not reach views beneath it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                LogUtils.d("kfl", new Object[]{"ontouch enter."});
                return true;
            }
        });
        super.onViewCreated(view, bundle);
    }

    /**
     * Diag type passed to CarAreaManager: 1 simulation, 3 playback, 4 commonly used, 0 otherwise.
     */
    public final int getDiagType() {
        if (isSimulation) {
            return 1;
        }
        if (isPlayback) {
            return 3;
        }
        if (isCommonlyUsed) {
            return 4;
        }
        return 0;
    }

    /**
     * Picks the shared icon lists for the mode; MainActivity.carIcons can be null after a
     * guard-theft mode switch, which callers check.
     */
    public final SparseArray<List<CarIcon>> getCarIcons() {
        if (isCommonlyUsed) {
            return commonlyUsedCars;
        }
        if (!isRemoteSelect && !isWebRemoteSelect) {
            return MainActivity.carIcons;
        }
        return remoteCars;
    }

    /**
     * Loads simulation data on an IO thread and handles it on the main thread: the data is kept
     * and marked simulated, while a null result or an error shows a toast.
     */
    public final void loadSimulationData() {
        simulateAction.getSimulationData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LearnData>() {
            @Override
            public void onNext(LearnData data) {
                LoadDialog.dismiss(mContext);
                if (data != null) {
                    CarIconFragmentForHDPRO.this.learnData = data;
                    data.setSimulate(true);
                } else {
                    Toast.makeText(CarIconFragmentForHDPRO.this.getActivity(),
                            com.renvenix.x431.diag.R.string.connect_service_failed, 0).show();
                }
            }

            @Override
            public void onComplete() {}

            @Override
            public void onError(Throwable e) {
                if (CarIconFragmentForHDPRO.this.getActivity() != null) {
                    Toast.makeText(CarIconFragmentForHDPRO.this.getActivity(),
                            com.renvenix.x431.diag.R.string.connect_service_failed, 0).show();
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {}
        });
    }

    @Override
    public void rightBottomClickEvent(int index, View view) {
        super.rightBottomClickEvent(index, view);
    }

    /**
     * Like loadSimulationData but fetches playback data and marks it not simulated.
     */
    public final void loadPlaybackData() {
        simulateAction.getPlaybackData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LearnData>() {
            @Override
            public void onNext(LearnData data) {
                LoadDialog.dismiss(mContext);
                if (data != null) {
                    CarIconFragmentForHDPRO.this.learnData = data;
                    data.setSimulate(false);
                } else {
                    Toast.makeText(CarIconFragmentForHDPRO.this.getActivity(),
                            com.renvenix.x431.diag.R.string.connect_service_failed, 0).show();
                }
            }

            @Override
            public void onComplete() {}

            @Override
            public void onError(Throwable e) {
                if (CarIconFragmentForHDPRO.this.getActivity() != null) {
                    Toast.makeText(CarIconFragmentForHDPRO.this.getActivity(),
                            com.renvenix.x431.diag.R.string.connect_service_failed, 0).show();
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {}
        });
    }

    /**
     * Starts the soft named by speech: result 1 while diagnosing, 0 when found, 2 with a message
     * when not found.
     */
    @Override
    public SpeechResult speechGotoTraditionDiagnose(String softName) {
        SpeechResult result = new SpeechResult();
        if (MainActivity.isDiagnosing()) {
            SpeechPlayer.getInstance().speak(com.renvenix.x431.diag.R.string.exit_current_diagnose_frist);
            result.setResult(1);
            return result;
        }
        BaseCarAdapter adapter = softAdapter;
        if (adapter != null && adapter.getList() != null) {
            for (int i = 0; i < softAdapter.getList().size(); i++) {
                CarIcon carIcon = softAdapter.getList().get(i);
                // A match needs an available soft whose localized name equals the phrase exactly
                // or whose car name equals it ignoring case.
                if (carIcon != null && carIcon.isAvailable()
                        && (carIcon.getLocalName(mContext).equals(softName) || carIcon.getCarName().equalsIgnoreCase(softName))) {
                    PreferencesManager preferences;
                    String serialNo;
                    // The matching area's serial is stored as "serialNo" before starting, so
                    // diagnosis runs under the right serial.
                    if (carIcon.getAreaId().equalsIgnoreCase(SoftManager.AREA_HEAVYDUTY)) {
                        heavydutySerialNo = PreferencesManager.getInstance(getActivity()).get("heavydutySerialNo", "");
                        PreferencesManager.getInstance(mContext).put("is_select_heavyduty_area", true);
                        preferences = PreferencesManager.getInstance(getActivity());
                        serialNo = heavydutySerialNo;
                    } else {
                        carSerialNo = PreferencesManager.getInstance(getActivity()).get("carSerialNo", "");
                        PreferencesManager.getInstance(mContext).put("is_select_heavyduty_area", false);
                        preferences = PreferencesManager.getInstance(getActivity());
                        serialNo = carSerialNo;
                    }
                    preferences.put("serialNo", serialNo);
                    if (getActivity() instanceof CarIconActivity) {
                        DeviceUtils.startDiagnose(getActivity(), carIcon.getSoftPackageId());
                    } else {
                        selectSoft(carIcon);
                    }
                    result.setResult(0);
                    return result;
                }
            }
        }
        result.setContent(getString(com.renvenix.x431.diag.R.string.speech_not_find_diag_soft, softName, softName));
        result.setResult(2);
        return result;
    }

    @Override
    public void speechPrintInfo() {
        super.speechPrintInfo();
    }

    public final void loadPlaybackDataByType() {
        simulateAction.getPlaybackDataByType(playbackType).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LearnData>() {
            @Override
            public void onNext(LearnData data) {
                LoadDialog.dismiss(mContext);
                if (data != null) {
                    CarIconFragmentForHDPRO.this.learnData = data;
                    data.setSimulate(false);
                } else {
                    Toast.makeText(CarIconFragmentForHDPRO.this.getActivity(),
                            com.renvenix.x431.diag.R.string.connect_service_failed, 0).show();
                }
            }

            @Override
            public void onComplete() {}

            @Override
            public void onError(Throwable e) {
                if (CarIconFragmentForHDPRO.this.getActivity() != null) {
                    Toast.makeText(CarIconFragmentForHDPRO.this.getActivity(),
                            com.renvenix.x431.diag.R.string.connect_service_failed, 0).show();
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {}
        });
    }

    /**
     * Guard-theft mode asks for guard-theft indexes (4 commonly used, else 0); otherwise
     * simulation or playback gives 1, commonly used 4, else 0.
     */
    public final Set<Integer> getIndexArray() {
        LogUtils.d("kfl", new Object[]{"getIndexArray.isGuardTheft=" + isGuardTheft});
        new HashSet<>();
        return isGuardTheft ? CarAreaManager.getInstance(getActivity()).getGuardTheftIndexes(isCommonlyUsed ? 4 : 0)
                : CarAreaManager.getInstance(getActivity()).getIndexes(!isSimulation && !isPlayback ? isCommonlyUsed ? 4 : 0 : 1);
    }

    public final void queryProductCategory() {
        // Nothing is queried without a car serial. A missing user closes the loading dialog and
        // stops.
        if (StringUtils.isEmpty(carSerialNo)) {
            return;
        }
        loadingDialog.show();
        UserInfo userInfo = PreferencesManager.getInstance(mContext).getObject(UserInfo.class);
        if (userInfo == null) {
            loadingDialog.dismiss();
            return;
        }
        simulateAction.queryProductInfo(carSerialNo, userInfo.getUser_id()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ProductInfoResponse>() {
            @Override
            public void onNext(ProductInfoResponse response) {
                // The dialog closes before the response is checked; category 1 or 2 hides the
                // hint, any other category shows it, and a non-zero code changes nothing.
                loadingDialog.dismiss();
                if (response != null && response.getCode() == 0) {
                    RelativeLayout layout;
                    int visibility;
                    if (response.getPdt_category() != 1 && response.getPdt_category() != 2) {
                        if (hintLayout == null) {
                            return;
                        }
                        layout = hintLayout;
                        visibility = View.VISIBLE;
                    } else {
                        if (hintLayout == null) {
                            return;
                        }
                        layout = hintLayout;
                        visibility = View.GONE;
                    }
                    layout.setVisibility(visibility);
                } else if (response != null) {
                    response.getMessage();
                }
            }

            @Override
            public void onComplete() {}

            @Override
            public void onError(Throwable e) {
                // The dialog is only dismissed while the context is still set.
                if (mContext != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {}
        });
    }

    /**
     * Makes the tab titled by CarTabTitles.getTitleRes(1) act as a button: selecting it opens VIN
     * input and moves the pager one page on. PadX builds and a disabled VIN page get no listener.
     */
    public final void initVinPageListener() {
        if (GDApplication.isPadX()) {
            return;
        }
        if (!VinPageConfig.isDisabled()) {
            if (vinPageListener == null) {
                vinPageListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {}

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                    @Override
                    public void onPageSelected(int position) {
                        String title = CarIconFragmentForHDPRO.this.getString(CarTabTitles.getTitleRes(1));
                        if (carPagerAdapter.getPageTitle(position).equals(title)) {
                            openInputVin();
                            mainPager.setCurrentItem(position + 1);
                        }
                    }
                };
            }
            mainPager.removeOnPageChangeListener(vinPageListener);
            mainPager.addOnPageChangeListener(vinPageListener);
        }
    }

    /**
     * zh-TW and zh-HK display their own codes but request with the fallback, other Chinese uses
     * mainland for both, and other languages display their own code and request with the fallback.
     * For zh-CN both codes are mainland.
     */
    public final void initLanguage() {
        String language;
        String requestLanguage;
        if (LanguageUtils.getLanguage().equalsIgnoreCase("zh")) {
            if (LanguageUtils.getCountry().equalsIgnoreCase("TW")) {
                language = LanguageConstants.TAIWAN;
                languageCode = LanguageUtils.toLanguageCode(language);
                requestLanguage = LanguageUtils.toLanguageCode(LanguageConstants.FALLBACK);
            } else if (!LanguageUtils.getCountry().equalsIgnoreCase("HK")) {
                requestLanguage = LanguageUtils.toLanguageCode(LanguageConstants.MAINLAND);
                languageCode = requestLanguage;
            } else {
                language = LanguageConstants.HONG_KONG;
                languageCode = LanguageUtils.toLanguageCode(language);
                requestLanguage = LanguageUtils.toLanguageCode(LanguageConstants.FALLBACK);
            }
        } else {
            language = LanguageUtils.getLanguage();
            languageCode = LanguageUtils.toLanguageCode(language);
            requestLanguage = LanguageUtils.toLanguageCode(LanguageConstants.FALLBACK);
        }
        requestLanguageCode = requestLanguage;
    }

    public final void initUpgradeChecker() {
        // When the checker reports expiry the host activity is closed.
        upgradeChecker = new UpgradeChecker(mContext) {
            @Override
            public void onExpired() {
                CarIconFragmentForHDPRO.this.getActivity().finish();
            }
        };
    }

    /**
     * Resets update bookkeeping: first-usage time becomes now, the OK flag false, times and counts
     * zero; then broadcasts unupgradeSoftNumChanged.
     */
    public final void initRequestUpdateDataParameter() {
        LogUtils.d("kfl", new Object[]{"initRequestUpdateDataParameter enter."});
        PreferencesManager.getInstance(mContext).put("outlineFirstUsageTime", System.currentTimeMillis());
        PreferencesManager.getInstance(mContext).put("isRequestUpdateDataOK", false);
        PreferencesManager.getInstance(mContext).put("update_time", 0L);
        PreferencesManager.getInstance(mContext).put("remind_update_time", 0L);
        PreferencesManager.getInstance(mContext).put("unupdateSoftwareNum", 0);
        PreferencesManager.getInstance(mContext).put("unupdateSoftwareNumForHeavyduty", 0);
        Intent intent = new Intent("unupgradeSoftNumChanged");
        mContext.sendBroadcast(intent);
    }

    /** Handles the recent-apps and home keys while selecting a soft. */
    public class SystemDialogReceiver extends BroadcastReceiver {
        public SystemDialogReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                // The recent-apps key cancels the remote-select dialog once and clears the field;
                // onCreateFragmentView creates a new one, clearing the flag.
                if ("recentapps".equals(reason)) {
                    if (!dialogCanceledByRecents
                            && remoteSelectDialog != null
                            && remoteSelectDialog.isShowing()) {
                        remoteSelectDialog.cancel();
                        remoteSelectDialog = null;
                        dialogCanceledByRecents = true;
                    }
                } else if ("homekey".equals(reason)) {
                    if (CarIconFragmentForHDPRO.this.isAdded()) {
                        returningFromDiagnose = true;
                    }
                    if (isRemoteMode) {
                        if (GDApplication.isHomeKeyExit()) {
                            if (isRemoteSelect) {
                                RemoteDiagManager.getInstance().cancelSelect();
                            }
                            if (isWebRemoteSelect) {
                                WebRemoteDiagManager.getInstance().onSoftSelected((Bundle) null);
                            }
                            if (CarIconFragmentForHDPRO.this.getActivity() instanceof GoloFunctionActivity) {
                                CarIconFragmentForHDPRO.this.getActivity().finish();
                                CarIconFragmentForHDPRO.this.getActivity()
                                        .overridePendingTransition(com.renvenix.x431.diag.R.anim.activity_left_to_right_in,
                                        com.renvenix.x431.diag.R.anim.activity_left_to_right_out);
                            }
                        }
                    } else {
                        GDApplication.isHomeKeyExit();
                    }
                }
            }
        }
    }

    @Override
    public void onExit() {
    }

    /**
     * Implemented by each menu page's callbacks, which copy the result into the grid's shown list.
     */
    public interface OnFilterResult {
        void onResult(List<MenuVirtualDiagSoft> result);
    }
}
