package com.renvenix.x431pro.activity.upgrade;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.utils.db.SerialNumberDao;
import com.renvenix.x431pro.utils.db.CarVersionDao;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import com.renvenix.x431pro.widget.PagerSlidingTabStripMatco;
import app.brandlist.AreaConstants;
import app.car.SerialRecord;
import app.upgrade.model.PadSoftItem;
import app.upgrade.model.SmartSelectionItem;
import core.base.pro.data.upgrade.bean.SoftDetailResponse;
import core.base.pro.data.upgrade.bean.SoftGroup;
import core.base.pro.data.upgrade.remote.UpgradeApiService;
import core.base.pro.module.setting.control.SettingController;
import app.upgrade.dialog.UpgradeCallback;
import app.ui.upgrade.TitledPagerAdapter;
import app.ui.upgrade.UpgradeListAdapter;
import upgrade.zenlano.SoftUpgradeManager;
import ext.diag.app.widget.dialog.ConfirmDialog;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.SpinnerPopup;
import app.ui.dialog2.UpgradeSpinnerPopup;
import app.ui.dialog2.UpgradeDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import android.content.Context;
import com.renvenix.x431pro.activity.MainActivity;
import e.h.x.diag.SimpleTextWatcher;
import app.upgrade.model.DiagSoftSubPack;
import app.upgrade.model.PadSoftListResult;
import app.util5.StringUtils2;
import base.shared.app.widget.dialog.SoftDialog;
import com.renvenix.x431.diag.R;
import app.util4.Logger;
import app.util5.NetworkUtils;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.widget.Filterable;
import app.core.util.PreferenceStore;
import app.language.LanguageUtil;
import app.ui.dialog2.PromptDialog;
import app.ui.dialog2.SearchBox;
import app.ui.dialog2.TipDialog;
import app.upgrade.model.SoftItem;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import app.config.DeviceModelUtils;
import app.config.ThemeHelper;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import app.diagnose.ObservableDataHelper;
import app.userinfo.ApiCallback;
import app.mycar.action.HotPictureApi;
import app.ui.dialog2.LoadingDialog;
import app.db.session.DatabaseManager;
import lib.core.common.net.download.DownloadManager;
import app.util4.DensityUtil;
import android.app.Activity;
import android.os.Build;
import app.core.common.util.lang.LanguageUtils;
import app.diag.dms.model.UpdateUtils;
import app.core.main.feature.vendor.VendorEdition;
import app.util5.PathUtils;
import app.car.CarModel;
import app.car.CarVersion;
import app.util.FileUtils2;
import app.core.main.view.upgrade.list.SoftGroupAdapter;
import app.core.main.view.widget.menu.OptionMenu;
import java.util.HashMap;
import app.diag.readiness.SoftPayManager;
import app.upgrade.model.LatestDiagSoftsIncreResponse;
import app.upgrade.model.PadSoftDto;
import app.ui.dialog2.MessageDialog;
import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import android.os.Bundle;
import app.upgrade.model.PublicSoftLatestVersionResult;
import app.common.pro.widget.dialog.UpgradeTipDialog;
import app.core.util.MemoryCache;
import app.upgrade.model.PublicSoftLatestVersionDetail;
import java.text.Collator;
import java.util.Locale;
import com.renvenix.x431pro.utils.db.CarIconDao;
import app.download.exception.RequestException;
import app.core.common.util.region.RegionUtils;
import app.core.location.model.LocationInfo;
import app.core.pro.net.upgrade.api.SoftUpgradeApi;
import app.upgrade.model.IncrementSoftInfo;
import app.upgrade.model.LatestPublicSoftsResponse;
import app.upgrade.model.SysFuncSoftsResult;
import app.upgrade.model.SysFuncVersionDetail;
import app.update.model.PublicSoft;
import app.update.model.PublicSoftResponse;
import app.util.StringUtils;
import app.core.pro.util.model.CarIcon;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import app.core.util.ServerConfig;
import app.core.util.ServiceActions;
import app.util3.locale.LocaleConstants;
import app.util3.locale.LocaleUtils;
import app.ethernet.util.DeviceUtils2;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import app.valvavio.ValvaVioManager;
import android.view.KeyEvent;
import app.core.pro.ui.dialog.CommonDialog;
import app.report.bitmap.BitmapUtils;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.Toast;
import com.renvenix.x431pro.module.upgrade.model.RemindList;
import app.ui.zenlano.SoftRecordStore;
import app.upgrade.model.SmartSelectionResponse;
import app.upgrade.model.SoftUpdateInfo;
import app.upgrade.model.UpdateInfoResponse;
import app.upgrade.model.PadSoftListResponse;
import app.upgrade.model.LatestDivisionSoftsResponse;
import app.update.model.LicenseResponse;
import app.update.model.PadSoftStatusResponse;
import app.update.model.StatusResponse;
import app.update.model.SubscribeTokenResponse;
import app.net.BaseResponse;
import app.config.ConfigStore;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.mine.PayTypeFragment;
import com.renvenix.x431pro.activity.pay.renewals.OrderBaseActivity;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.dialog2.BaseDialog;
import app.home.HomePresenter;
import app.config.AppConstants;
import android.os.Parcelable;

/**
 * 升级界面
 */
/**
 * Lint check for APIs newer than the minimum SDK is suppressed for the whole class, so newer-API
 * calls added anywhere here get no build-time warning.
 */
/**
 * 软件升级界面
 */
/**
 * @Description: 升级
 */
/**
 * 软件升级界面<br>
 */
/**
 * Page indexes 1, 2 and 3 in downloadSelectedSoftware are ViewPager positions, so reordering the
 * pages changes which adapter each index reads.
 */
/**
 * Upgrade screen for the device's software packages. Tab content comes from several PadSoftItem
 * lists, each shown through its own UpgradeListAdapter, and the bottom-bar buttons act on the tab
 * now shown in viewPager.
 */
@SuppressLint("NewApi")
public class UpgradeFragmentForPro extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Static, so one value is shared by every instance of this fragment, not kept per screen.
     */
    public static boolean needRefresh;
    /** 升级版本 **/
    public TextView titleText;
    public RelativeLayout topLayout;
    public View currentItemView;
    public TextView tipText;
    public TextView emptyText;
    public boolean isDownloading;
    public ExpandableListView commonListView;
    public ExpandableListView diagListView;
    public List<SoftGroup> softGroupList;
    public ExpandableListView toolListView;
    public ExpandableListView immoListView;
    public SoftUpgradeManager upgradeManager;
    public ExpandableListView languageListView;
    public boolean isSearchMode;
    public ExpandableListView obdListView;
    public MyViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    // 列表选择卡
    public PagerSlidingTabStripMatco tabStripMatco;
    public boolean isPageChanged;
    /**
     * 页卡视图集合<br>
     */
    public ArrayList<View> pageViews;
    /**
     * ViewPager适配器<br>
     */
    public TitledPagerAdapter pagerAdapter;
    public boolean hasDivisionSoft;
    public String serialNo;
    public UpgradeDialog upgradeDialog;
    public String cachedSerialNo;
    public String selectedPackageId;
    public String currentSerialNo;
    public String productType;
    public String softTypeCode;
    /** 软件序列号 **/
    public TextView serialNoText;
    public String subTypeCode;
    public TextView versionText;
    public String deviceModel;
    public TextView bottomTipText;
    public int softType;
    public ScheduledThreadPoolExecutor scheduledExecutor;
    public Map<String, SmartSelectionItem> smartSelectionMap;
    public SpinnerPopup spinnerPopup;
    public List<PadSoftItem> allSoftList;
    public UpgradeSpinnerPopup secondSpinnerPopup;
    public List<PadSoftItem> downloadableSoftList;
    public Disposable disposable;
    public List<PadSoftItem> diagSoftList;
    public List<PadSoftItem> toolSoftList;
    public boolean isTabInitialized;
    public List<PadSoftItem> immoSoftList;
    public List<PadSoftItem> languageSoftList;
    public String brandName;
    public List<PadSoftItem> obdSoftList;
    public RelativeLayout softDetailLayout;
    public List<PadSoftItem> expiredZenlaNo;
    public UpgradeApiService upgradeApi;
    public List<PadSoftItem> checkedSoftList;
    public UpgradeListAdapter allSoftAdapter;
    public List<PadSoftItem> baseSoftList;
    public UpgradeListAdapter downloadableAdapter;
    public List<PadSoftItem> publicSoftList;
    public UpgradeListAdapter diagSoftAdapter;
    public List<PadSoftItem> otherSoftList;
    public UpgradeListAdapter toolSoftAdapter;
    public List<PadSoftItem> searchSoftList;
    public UpgradeListAdapter immoSoftAdapter;
    public List<PadSoftItem> divisionSoftList;
    public UpgradeListAdapter languageSoftAdapter;
    public String lastVersion;
    public UpgradeListAdapter obdSoftAdapter;
    public String releaseDate;
    public UpgradeListAdapter expiredSoftAdapter;
    public String price;
    public UpgradeListAdapter checkedSoftAdapter;
    public String currency;
    public UpgradeListAdapter baseSoftAdapter;
    public String expireDate;
    public UpgradeListAdapter publicSoftAdapter;
    public String downloadUrl;
    public UpgradeListAdapter otherSoftAdapter;
    public int divisionPosition;
    public UpgradeListAdapter searchSoftAdapter;
    public int checkedCount = 0;
    public List<SerialRecord> serialRecords;
    /** Matco 搜索栏布局 **/
    public RelativeLayout bottomLayout;
    public UpgradeListAdapter divisionSoftAdapter;
    public AreaConstants areaConstants;
    public ExpandableListView divisionListView;
    public boolean isLoaded;
    // 车系信息缓存数据库Dao
    public SerialNumberDao serialNumberDao;
    /** 搜索框 **/
    public ClearEditText searchEditText;
    public TextView nameText;
    public SettingController settingController;
    /**
     * Log tag taken from the class's simple name, so it stays correct if the class is renamed.
     */
    public final String tag = UpgradeFragmentForPro.class.getSimpleName();
    public Handler handler = null;
    public ConfirmDialog confirmDialog = null;
    public boolean isRequesting = false;
    public boolean isRefreshing;
    public int retryCount;
    public BroadcastReceiver receiver = null;
    public CountDownLatch latch = null;
    /**
     * Final so every synchronized block that uses it locks on the same monitor for the fragment's
     * lifetime.
     */
    public final Object lock = new Object();
    public boolean isFirstLoad = true;
    public boolean isLoading = false;
    public boolean hasExpiredSoft = false;
    public boolean hasExpiringSoft = false;
    public boolean isChangeVersion = false;
    public boolean isChinaRegion = false; //是否为国内地区
    public boolean isUpgradeChecked = false;

    // Reacts to selection changes and item actions in the upgrade lists.
    public UpgradeCallback listener = new UpgradeCallback() {
        @Override
        public void onUpgradeComplete() {
            // The checked count is refreshed first so that the all-checked test below reads the
            // current selection.
            UpgradeFragmentForPro.updateCheckedCount(UpgradeFragmentForPro.this);
            if (UpgradeFragmentForPro.isAllChecked(UpgradeFragmentForPro.this)) {
                // The select-all control sits at bottom index 0 on Maxlite builds and index 1
                // elsewhere. All three calls in each branch must use the same index or the enable
                // state, check mark and label drift apart.
                resetBottomRightEnable(GDApplication.isMaxlite() ? 0 : 1, true);
                setBottomRightCheck(GDApplication.isMaxlite() ? 0 : 1, true);
                resetBottomRightViewText(GDApplication.isMaxlite() ? 0 : 1, getString(com.renvenix.x431.diag.R.string.common_unselect));
                // Only on pager page 1 does the third bottom button (index 2) follow the
                // selection: it is enabled only when every item is checked and disabled otherwise.
                // On other pages it is left as it was.
                if (1 == UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).getCurrentItem()) {
                    resetBottomRightEnable(2, true);
                }
            } else {
                // The control stays enabled when not all items are checked, so the user can still
                // select all; only its check mark and label flip.
                resetBottomRightEnable(GDApplication.isMaxlite() ? 0 : 1, true);
                setBottomRightCheck(GDApplication.isMaxlite() ? 0 : 1, false);
                resetBottomRightViewText(GDApplication.isMaxlite() ? 0 : 1, getString(com.renvenix.x431.diag.R.string.common_select));
                if (1 == UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).getCurrentItem()) {
                    resetBottomRightEnable(2, false);
                }
            }
        }

        @Override
        public void onItemSelected(PadSoftItem item, View v) {
        }

        @Override
        public void onViewAction(View v, String softPackageId, int position) {
            // Package id, view and position are stored before the request is sent, so request code
            // 2201 works on the item that was just tapped.
            selectedPackageId = softPackageId;
            currentItemView = versionAnchorView = v;
            divisionPosition = position;
            // The refresh dialog is shown before the request starts so the user sees progress from
            // the tap onward.
            LoadingDialog3.show(mContext,
                    mContext
                            .getString(com.renvenix.x431.diag.R.string.refresh_txt));
            request(2201);
        }

        @Override
        public void onStatusChanged(int taskType, Object data, String flag) {
            // Only task type 0, which opens a software detail, is handled here; every other type
            // is ignored.
            if (taskType == 0) {
                PadSoftItem soft = (PadSoftItem) data;
                // Custom and Lite editions hand off to their own detail display and return early,
                // so the inline panel below is never filled or shown for them.
                if (GDApplication.isCustomEdition()) {
                    UpgradeFragmentForPro.showSoftDetail(UpgradeFragmentForPro.this, soft, flag);
                    return;
                }
                if (GDApplication.isLiteEdition()) {
                    UpgradeFragmentForPro.showSoftDetail(UpgradeFragmentForPro.this, soft, flag);
                    return;
                }
                ((TextView) softDetailLayout
                        .findViewById(com.renvenix.x431.diag.R.id.name)).setText(soft.getSoftName());
                ((TextView) softDetailLayout
                        .findViewById(com.renvenix.x431.diag.R.id.version))
                        .setText(String.format(getString(com.renvenix.x431.diag.R.string.current_version),
                                soft.getVersionNo()));
                // Runs after the name and version labels are set and before the panel becomes
                // visible, so the panel does not appear with the previous item's text.
                UpgradeFragmentForPro.prepareSoftDetail(UpgradeFragmentForPro.this);
                // The layout may be absent, so visibility is only changed when it exists. The
                // loading dialog and request below still go ahead.
                if (softDetailLayout != null) {
                    softDetailLayout.setVisibility(View.VISIBLE);
                }
                setBottomMenuVisibility(false);
                // Every path below that ends in onNext, onError or a RequestException dismisses
                // this dialog. onComplete does not dismiss it.
                LoadingDialog3.show(mContext, mContext.getString(com.renvenix.x431.diag.R.string.common_loading_tips));
                // The diagnostic test comes before the universal-tool test, so an item that
                // reports both kinds takes the diagnostic request.
                if (soft.isDiagSoft()) {
                    try {
                        // softTypeCode and subTypeCode must hold decimal integers. Otherwise
                        // Integer.parseInt throws NumberFormatException, which the
                        // RequestException catch below does not handle.
                        upgradeApi.getDiagSoftDetail(currentSerialNo, soft.getSoftPackageID(),
                                Integer.parseInt(softTypeCode), Integer.parseInt(subTypeCode), "android",
                                "v1", "newApk", "newApk", "32", "1".equals(flag))
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<SoftDetailResponse>() {
                                    @Override
                                    public void onNext(SoftDetailResponse response) {
                                        LoadingDialog3.dismiss(mContext);
                                        // A null response only closes the dialog; the detail view
                                        // keeps its current contents.
                                        if (response != null) {
                                            UpgradeFragmentForPro.showSoftDetailResponse(UpgradeFragmentForPro.this, response);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LoadingDialog3.dismiss(mContext);
                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // Each new subscription overwrites the stored disposable,
                                        // so only the most recent detail request can be reached
                                        // through it.
                                        disposable = d;
                                    }
                                });
                    } catch (RequestException e) {
                        // A RequestException thrown while building the request means no observer
                        // callback will run, so the dialog is dismissed here instead.
                        LoadingDialog3.dismiss(mContext);
                        e.printStackTrace();
                    }
                } else if (soft.isUniversalTool()) {
                    try {
                        // Tool details are requested without a subtype code, so only softTypeCode
                        // has to parse as an integer on this path.
                        upgradeApi.getToolSoftDetail(currentSerialNo, soft.getSoftPackageID(),
                                Integer.parseInt(softTypeCode))
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<SoftDetailResponse>() {
                                    @Override
                                    public void onNext(SoftDetailResponse response) {
                                        LoadingDialog3.dismiss(mContext);
                                        if (response != null) {
                                            UpgradeFragmentForPro.showSoftDetailResponse(UpgradeFragmentForPro.this, response);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LoadingDialog3.dismiss(mContext);
                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        disposable = d;
                                    }
                                });
                    } catch (RequestException e) {
                        LoadingDialog3.dismiss(mContext);
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // The fallback request covers items that are neither diagnostic nor
                        // universal tools. It still needs both type codes to parse as integers.
                        upgradeApi.getSoftDetail(currentSerialNo, soft.getSoftPackageID(),
                                Integer.parseInt(softTypeCode), Integer.parseInt(subTypeCode))
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<SoftDetailResponse>() {
                                    @Override
                                    public void onNext(SoftDetailResponse response) {
                                        LoadingDialog3.dismiss(mContext);
                                        if (response != null) {
                                            UpgradeFragmentForPro.showSoftDetailResponse(UpgradeFragmentForPro.this, response);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LoadingDialog3.dismiss(mContext);
                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        disposable = d;
                                    }
                                });
                    } catch (RequestException e) {
                        LoadingDialog3.dismiss(mContext);
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    public View contentView;

    public ExpandableListView downloadedList;

    public List<DiagSoftSubPack> diagSubPackList;

    public ExpandableListView immoList;

    public ExpandableListView firstListView;

    /**
     * 可扩展软件列表View
     */
    public ExpandableListView expandableList;

    public boolean isDataLoaded;

    public UpgradeDialog upgradeTask;

    public String downloadVersion;

    public String carModel;

    public int currentIndex;

    /**
     * 智能勾选的列表
     */
    public Map<String, SmartSelectionItem> smartSelections;

    public List<PadSoftItem> padDtoSoftList;

    public UpgradeSpinnerPopup spinnerPopup2;

    public List<PadSoftItem> allSoftItems;

    public Disposable subscription;

    public List<PadSoftItem> allSoftwareList;

    public boolean isPopupShowing;

    public List<PadSoftItem> baseList;

    public List<PadSoftItem> pendingList;

    public List<PadSoftItem> allItems;

    public List<PadSoftItem> checkedSoftwareList;

    public List<PadSoftItem> completedList;

    public UpgradeListAdapter diagSection;

    public List<PadSoftItem> failedList;

    public UpgradeListAdapter availableVersion;

    public List<PadSoftItem> immOlderList;

    // 已下载页面
    public UpgradeListAdapter diagSoftwareUpdater;

    public List<PadSoftItem> immUpgradeList;

    public UpgradeListAdapter buyAdapter;

    public List<PadSoftItem> diagnoseSoftwareList;

    // 升级页面
    public UpgradeListAdapter diagTabAdapter;

    // </editor-fold>

    public UpgradeListAdapter firstExpandHelper;

    public String backupUrl;

    // <editor-fold desc="Adapter">
    public UpgradeListAdapter carSoftAdapter;

    public String mirrorUrl;

    public UpgradeListAdapter obdUpdateAdapter;

    public String deviceSerialNo;

    public UpgradeListAdapter deleteAdapter;

    public UpgradeListAdapter immoAdapter;

    /** 当前页面索引 **/
    public int pageIndex;

    public List<SerialRecord> deviceList;

    public UpgradeListAdapter carSection;

    /** 展示 可升级数**/
    public TextView scalableSoftText;

    public SimpleTextWatcher searchTextWatcher;

    public CommonDialog currentSoft = null;

    public boolean allSelected = false;

    public boolean hasError = false;

    /** 广播接收器 **/
    public BroadcastReceiver connectReceiver = null;

    public boolean hasExtraTab = false;

    public static ExpandableListView getExpandableList(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.expandableList;
    }

    public static boolean isDataLoaded(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.isDataLoaded;
    }

    public static void triggerShowExpiredDialog(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.showExpiredDialog();
    }

    public static List getPendingList(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.pendingList;
    }

    public static int getCheckedCount(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.checkedCount;
    }

    public static int setCurrentIndex(UpgradeFragmentForPro fragmentForPro, int value) {
        return fragmentForPro.currentIndex = value;
    }

    public static View setContentView(UpgradeFragmentForPro fragmentForPro, View value) {
        return fragmentForPro.contentView = value;
    }

    public static MyViewPager getViewPager(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.viewPager;
    }

    public static UpgradeListAdapter setDiagSoftAdapter(UpgradeFragmentForPro fragmentForPro, UpgradeListAdapter value) {
        return fragmentForPro.diagSoftAdapter = value;
    }

    public static UpgradeDialog setUpgradeTask(UpgradeFragmentForPro fragmentForPro, UpgradeDialog value) {
        return fragmentForPro.upgradeTask = value;
    }

    public static CommonDialog setCurrentSoft(UpgradeFragmentForPro fragmentForPro, CommonDialog value) {
        return fragmentForPro.currentSoft = value;
    }

    public static Disposable setSubscription(UpgradeFragmentForPro fragmentForPro, Disposable value) {
        return fragmentForPro.subscription = value;
    }

    public static String setCarModel(UpgradeFragmentForPro fragmentForPro, String value) {
        return fragmentForPro.carModel = value;
    }

    public static List setAllSoftItems(UpgradeFragmentForPro fragmentForPro, List value) {
        return fragmentForPro.allSoftItems = value;
    }

    public static CountDownLatch setLatch(UpgradeFragmentForPro fragmentForPro, CountDownLatch value) {
        return fragmentForPro.latch = value;
    }

    public static void triggerSendHandlerMessage(UpgradeFragmentForPro fragmentForPro, int i, int i1) {
        fragmentForPro.sendHandlerMessage(i, i1);
    }

    public static void triggerUpdateItemInfo(UpgradeFragmentForPro fragmentForPro, UpgradeListAdapter upgradeListAdapter,
            PadSoftItem padSoftItem, int itemPosition) {
        fragmentForPro.updateItemInfo(upgradeListAdapter, padSoftItem, itemPosition);
    }

    public static void triggerOpenUpgradeInfo(UpgradeFragmentForPro fragmentForPro, PadSoftItem padSoftItem, String url) {
        fragmentForPro.openUpgradeInfo(padSoftItem, url);
    }

    public static void triggerShowVersionInfo(UpgradeFragmentForPro fragmentForPro, PadSoftListResult padSoftResult) {
        fragmentForPro.showVersionInfo(padSoftResult);
    }

    public static boolean setHasError(UpgradeFragmentForPro fragmentForPro, boolean value) {
        return fragmentForPro.hasError = value;
    }

    public static int getCurrentIndex(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.currentIndex;
    }

    public static int setRetryCount(UpgradeFragmentForPro fragmentForPro, int value) {
        return fragmentForPro.retryCount = value;
    }

    public static ExpandableListView getImmoList(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.immoList;
    }

    public static UpgradeListAdapter setAvailableVersion(UpgradeFragmentForPro fragmentForPro, UpgradeListAdapter value) {
        return fragmentForPro.availableVersion = value;
    }

    public static String setDownloadVersion(UpgradeFragmentForPro fragmentForPro, String value) {
        return fragmentForPro.downloadVersion = value;
    }

    public static List setPadDtoSoftList(UpgradeFragmentForPro fragmentForPro, List value) {
        return fragmentForPro.padDtoSoftList = value;
    }

    public static boolean setFirstLoad(UpgradeFragmentForPro fragmentForPro, boolean value) {
        return fragmentForPro.isFirstLoad = value;
    }

    public static View getContentView(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.contentView;
    }

    public static void triggerSaveUpgradeCount(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.saveUpgradeCount();
    }

    public static int setPageIndex(UpgradeFragmentForPro fragmentForPro, int value) {
        return fragmentForPro.pageIndex = value;
    }

    public static ClearEditText getSearchEditText(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.searchEditText;
    }

    public static UpgradeListAdapter setBuyAdapter(UpgradeFragmentForPro fragmentForPro, UpgradeListAdapter value) {
        return fragmentForPro.buyAdapter = value;
    }

    public static List setAllItems(UpgradeFragmentForPro fragmentForPro, List value) {
        return fragmentForPro.allItems = value;
    }

    public static void triggerUpdateLayoutForOrientation(UpgradeFragmentForPro fragmentForPro, boolean value) {
        fragmentForPro.updateLayoutForOrientation(value);
    }

    public static List getDiagnoseSoftwareList(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.diagnoseSoftwareList;
    }

    public static int setCheckedCount(UpgradeFragmentForPro fragmentForPro, int value) {
        return fragmentForPro.checkedCount = value;
    }

    public static UpgradeListAdapter setCarSoftAdapter(UpgradeFragmentForPro fragmentForPro, UpgradeListAdapter value) {
        return fragmentForPro.carSoftAdapter = value;
    }

    public static boolean setDataLoaded(UpgradeFragmentForPro fragmentForPro, boolean value) {
        return fragmentForPro.isDataLoaded = value;
    }

    public static UpgradeListAdapter setDownloadableAdapter(UpgradeFragmentForPro fragmentForPro, UpgradeListAdapter value) {
        return fragmentForPro.downloadableAdapter = value;
    }

    public static UpgradeListAdapter getDiagSoftAdapter(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.diagSoftAdapter;
    }

    public static Handler getHandler(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.handler;
    }

    public static UpgradeCallback getListener(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.listener;
    }

    public static ExpandableListView getDiagListView(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.diagListView;
    }

    public static boolean hasExtraTab(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.hasExtraTab;
    }

    public static CommonDialog getCurrentSoft(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.currentSoft;
    }

    public static List getAllSoftItems(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.allSoftItems;
    }

    public static UpgradeListAdapter getAvailableVersion(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.availableVersion;
    }

    public static UpgradeListAdapter getBuyAdapter(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.buyAdapter;
    }

    public static UpgradeListAdapter getCarSection(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.carSection;
    }

    public static UpgradeListAdapter getCarSoftAdapter(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.carSoftAdapter;
    }

    public static UpgradeDialog getUpgradeTask(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.upgradeTask;
    }

    public static UpgradeListAdapter getDownloadableAdapter(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.downloadableAdapter;
    }

    public static boolean hasErrorFlag(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.hasError;
    }

    public static boolean checkLoggedIn(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.isLoggedIn();
    }

    public static ExpandableListView getFirstListView(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.firstListView;
    }

    public static MainActivity getMainActivity(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mainActivity;
    }

    public static boolean isRefreshing(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.isRefreshing;
    }

    public static void triggerSendRefreshMessage(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.sendRefreshMessage();
    }

    public static List getPadDtoSoftList(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.padDtoSoftList;
    }

    public static TextView getSerialNoText(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.serialNoText;
    }

    public static TextView getScalableSoftText(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.scalableSoftText;
    }

    public static void triggerUpdateCheckedState(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.updateCheckedState();
    }

    public static List readAllSoftwareList(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.allSoftwareList;
    }

    public static boolean isAllSelected(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.allSelected;
    }

    public static void triggerUpdateUpgradeCountText(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.updateUpgradeCountText();
    }

    public static View getContentRoot(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContentView;
    }

    public static boolean isChinaRegion(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.isChinaRegion;
    }

    public static void triggerResetViews(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.resetViews();
    }

    public static CountDownLatch getLatch(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.latch;
    }

    public static boolean hasExpiredSoft(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.hasExpiredSoft;
    }

    public static PagerSlidingTabStrip getTabStrip(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.tabStrip;
    }

    public static List getDiagSubPackList(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.diagSubPackList;
    }

    public static void triggerClearVersionTexts(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.clearVersionTexts();
    }

    public static ExpandableListView getDownloadedList(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.downloadedList;
    }

    /**
     * Sets up the downloaded tab on page 1. diagSoftwareUpdater and diagSoftAdapter are assigned
     * the same adapter instance.
     */
    public final void initDownloadedList() {
        // 已下载
        diagSoftwareUpdater = diagSoftAdapter = new UpgradeListAdapter(mContext, selectionListener);
        downloadedList = (ExpandableListView) pageViews.get(1).findViewById(R.id.pull_refresh_downloaded_list_view);
        downloadedList.setGroupIndicator(null);
        if (GDApplication.isPadxPro()) {
            downloadedList.setDivider(null);
        }
        if (GDApplication.isFocusAdapt()) {
            downloadedList.setSelector(getResources().getDrawable(R.drawable.matco_bg_focus_transparent));
        }
        downloadedList.setAdapter(diagSoftAdapter);
        diagSoftwareUpdater.setListView(downloadedList);
        downloadedList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                Logger.debug("yhx", "onGroupClick enter,groupPosition=" + groupPosition);
                try {
                    PadSoftItem group = getDownloadedAdapter(
                            UpgradeFragmentForPro.this).getItems().get(groupPosition);
                    if (group != null) {
                        // Unlike the other two tabs, only isMust blocks a toggle here; the package
                        // lock is not consulted.
                        if (group.isMust()) {
                            return true;
                        }
                        group.setChecked(!group.isChecked());
                        if (group.getCarDivisionSoftDtoList() != null
                                && !group.getCarDivisionSoftDtoList().isEmpty()) {
                            for (DiagSoftSubPack subItem : group.getCarDivisionSoftDtoList()) {
                                if (!subItem.isMust()) {
                                    if(StringUtils2.isNewerVersion(subItem.getvNum(),subItem.getMaxOldVersion())){
                                        subItem.setChecked(group.isChecked());
                                    }
                                }
                            }
                        }
                        getDownloadedAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                        getListener(UpgradeFragmentForPro.this).onUpgradeComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // 展开列表的子项
        downloadedList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPos,
                                        int childPos, long id) {
                Logger.debug("yhx", "onChildClick enter,groupPosition=" + groupPos + ",childPos="
                        + childPos);
                try {
                    PadSoftItem carSection = getDownloadedAdapter(
                            UpgradeFragmentForPro.this).getItems().get(groupPos);
                    DiagSoftSubPack subItem = carSection.getCarDivisionSoftDtoList().get(
                            childPos);
                    subItem.setChecked(!subItem.isChecked());
                    getDownloadedAdapter(UpgradeFragmentForPro.this)
                            .notifyDataSetChanged();
                    getListener(UpgradeFragmentForPro.this).onUpgradeComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    public String reportUrl;

    public String defaultUrl;

    // <editor-fold desc="ExpandableListView">
    public ExpandableListView expandableListC;

    public ExpandableListView expandableListD;

    public RelativeLayout bottomLayout2;

    public TextView nameView;

    // </editor-fold>
    public View bottomDivider;

    /**
     * 初始化第二页的可展开软件列表
     */
    public final void setupFirstList()
    {
        carSoftAdapter = new UpgradeListAdapter(mContext, listener);
        // firstExpandHelper and carSoftAdapter are the same object, so setListView and
        // notifyDataSetChanged act on one adapter.
        firstExpandHelper = carSoftAdapter;
        // Page 1 of pageViews must already be inflated and hold this list id; an empty or short
        // pageViews throws here before any listener is set.
        expandableListD = (ExpandableListView) pageViews.get(1).findViewById(R.id.pull_refresh_downloaded_list_view);
        if (GDApplication.isPadxPro()) {
            expandableListD.setDivider(null);
        }
        if (GDApplication.isFocusAdapt()) {
            // Only builds that report focus adaptation get the transparent focus selector, so
            // keyboard or remote focus stays visible without painting over rows.
            expandableListD.setSelector(getResources().getDrawable(R.drawable.matco_bg_focus_transparent));
        }
        expandableListD.setGroupIndicator(null);
        expandableListD.setAdapter(carSoftAdapter);
        firstExpandHelper.setListView(expandableListD);

        // 点击软件的点击事件
        expandableListD.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                Logger.log("dev", "onGroupClick enter,groupPosition=" + groupPosition);
                try {
                    // The group position indexes straight into the adapter's soft list; a mismatch
                    // throws and the catch below swallows it, leaving the selection unchanged.
                    List<?> softItems = UpgradeFragmentForPro.getCarSoftAdapter(UpgradeFragmentForPro.this).getItems();
                    PadSoftItem item = (PadSoftItem) softItems.get(groupPosition);
                    if (item == null) {
                        return true;
                    }
                    // Mandatory packages cannot be toggled; returning true also stops the list
                    // from expanding or collapsing the group.
                    if (item.isMust()) {
                        return true;
                    }
                    if (!item.isMust()) {
                        // A locked package is also left as is; this check exists only on this
                        // page, the third page lets any non-mandatory package be toggled.
                        if (NetworkUtils.isLockedPackage(item.getSoftPackageID())) {
                            return true;
                        }
                    }
                    // The group is flipped first so that its new state drives the children below.
                    item.setChecked(!item.isChecked());// 更新选择状态
                    List<DiagSoftSubPack> children = item.getCarDivisionSoftDtoList();
                    if (children == null || children.isEmpty()) {
                        ;
                    } else {
                        // Only optional children whose new version is newer than the highest
                        // installed one follow the group; mandatory or up-to-date children keep
                        // their own checked state.
                        for (DiagSoftSubPack child : children) {
                            if (child.isMust()) {
                                continue;
                            }
                            // An equal or older vNum leaves needUpdate false, so unticking the
                            // group never clears a child that has nothing to update.
                            boolean needUpdate = StringUtils2.isNewerVersion(child.getvNum(), child.getMaxOldVersion());
                            if (needUpdate) {
                                child.setChecked(item.isChecked());
                            }
                        }
                    }
                    // 通知变化
                    UpgradeFragmentForPro.getCarSoftAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                    UpgradeFragmentForPro.getListener(UpgradeFragmentForPro.this).onUpgradeComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Always true, so the click is consumed and the default expand/collapse never
                // runs.
                return true;
            }
        });
        expandableListD.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPos, long id) {
                Logger.log("dev", "onChildClick enter,groupPosition=" + groupPosition + ",childPos=" + childPos);
                try {
                    List<?> softItems = UpgradeFragmentForPro.getCarSoftAdapter(UpgradeFragmentForPro.this).getItems();
                    PadSoftItem item = (PadSoftItem) softItems.get(groupPosition);
                    // Child clicks skip the mandatory and lock checks, so any child, even a
                    // mandatory one, can be toggled here.
                    DiagSoftSubPack subItem = item.getCarDivisionSoftDtoList().get(childPos);
                    // Only this child changes; the parent group's checked state is not recomputed.
                    subItem.setChecked(!subItem.isChecked());
                    UpgradeFragmentForPro.getCarSoftAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                    UpgradeFragmentForPro.getListener(UpgradeFragmentForPro.this).onUpgradeComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    /**
     * 初始化第三页的可展开软件列表
     */
    public final void setupSecondList()
    {
        buyAdapter = new UpgradeListAdapter(mContext, listener);
        // obdUpdateAdapter is an alias of buyAdapter; both name the adapter for page 2.
        obdUpdateAdapter = buyAdapter;
        // Needs at least three inflated pages; the same view id is looked up inside page 2.
        expandableListC = (ExpandableListView) pageViews.get(2).findViewById(R.id.pull_refresh_downloaded_list_view);
        expandableListC.setGroupIndicator(null);
        expandableListC.setAdapter(buyAdapter);
        obdUpdateAdapter.setListView(expandableListC);

        // 点击软件的点击事件
        expandableListC.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                try {
                    List<?> softItems = UpgradeFragmentForPro.getBuyAdapter(UpgradeFragmentForPro.this).getItems();
                    PadSoftItem item = (PadSoftItem) softItems.get(groupPosition);
                    if (item == null) {
                        return true;
                    }
                    // Mandatory packages stay as they are and the click is consumed, so the group
                    // does not expand.
                    if (item.isMust()) {
                        return true;
                    }
                    item.setChecked(!item.isChecked());// 更新选择状态
                    List<DiagSoftSubPack> children = item.getCarDivisionSoftDtoList();
                    if (children == null || children.isEmpty()) {
                        ;
                    } else {
                        for (DiagSoftSubPack child : children) {
                            if (child.isMust()) {
                                continue;
                            }
                            // Same rule as the first page: only optional children with a newer
                            // version follow the group's new state.
                            boolean needUpdate = StringUtils2.isNewerVersion(child.getvNum(), child.getMaxOldVersion());
                            if (needUpdate) {
                                child.setChecked(item.isChecked());
                            }
                        }
                    }
                    // 通知变化
                    UpgradeFragmentForPro.getBuyAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                    UpgradeFragmentForPro.getListener(UpgradeFragmentForPro.this).onUpgradeComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The group click is always consumed, even after an exception.
                return true;
            }
        });
        expandableListC.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPos, long id) {
                Logger.log("dev", "onChildClick enter,groupPosition=" + groupPosition + ",childPos=" + childPos);
                try {
                    List<?> softItems = UpgradeFragmentForPro.getBuyAdapter(UpgradeFragmentForPro.this).getItems();
                    PadSoftItem item = (PadSoftItem) softItems.get(groupPosition);
                    DiagSoftSubPack subItem = item.getCarDivisionSoftDtoList().get(childPos);
                    // A child toggle leaves the parent group's state untouched.
                    subItem.setChecked(!subItem.isChecked());// 更新选择状态
                    UpgradeFragmentForPro.getBuyAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                    UpgradeFragmentForPro.getListener(UpgradeFragmentForPro.this).onUpgradeComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    public TextView titleTextView;

    public ExpandableListView expandableListView;

    public String serialNumber;//序列号

    public String softVersion;

    public String softName;

    public int softCount;

    public List<SoftItem> downloadSoftList;

    public boolean loaded;

    public List<SoftItem> deleteSoftList;

    public UpgradeListAdapter diagAdapter;

    public UpgradeListAdapter carAdapter;

    public UpgradeListAdapter obdAdapter;

    public UpgradeListAdapter freeAdapter;

    public UpgradeListAdapter expiredAdapter;

    public UpgradeListAdapter specialAdapter;

    public UpgradeListAdapter searchAdapter;

    public UpgradeListAdapter renewAdapter;

    public UpgradeListAdapter historyAdapter;

    public ExpandableListView carSoftListView;

    public TextView tipTextView;

    public SearchBox searchBox = null;

    public boolean refreshing = false;

    public CountDownLatch countDownLatch = null;

    /**
     * The leak warning is suppressed because the Handler is an anonymous inner class. It keeps a
     * reference to this fragment until every queued message has been handled.
     */
    @SuppressLint("HandlerLeak")
    public final void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                String content = null;
                switch (msg.what) {
                    // Refreshes the title text. When more than one entry is in the list, the title
                    // also gets a drop-down arrow and becomes clickable, so the user can switch
                    // entries.
                    case 1:
                        // The title view can still be null if the message arrives before the views
                        // are bound, so stop here rather than dereference it.
                        if (titleText == null) {
                            return;
                        }
                        titleText.setText(UpgradeFragmentForPro.getTitleString(UpgradeFragmentForPro.this));
                        // With zero or one entry there is nothing to switch to. The else branch
                        // removes both the arrow and the click listener, so a stale arrow never
                        // remains.
                        if (UpgradeFragmentForPro.getDeviceList(UpgradeFragmentForPro.this).size() > 1) {
                            Drawable drawable = mContext.getResources().getDrawable(GDApplication.isBrandEdition() ? R.drawable.matco_arrow_down : R.drawable.up_orange_arrow);
                            // A Drawable passed to setCompoundDrawables draws nothing without
                            // bounds. Sizing it to its minimum width and height gives it its
                            // natural size.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            titleText.setCompoundDrawables(null, null, drawable, null);
                            titleText.setOnClickListener(UpgradeFragmentForPro.this);
                        } else {
                            titleText.setCompoundDrawables(null, null, null, null);
                            titleText.setOnClickListener(null);
                        }
                        break;
                    // Rebuilds the lists and the bottom bar after the software check finishes.
                    // arg1 == 1 means the adapters must be recreated and refilled. arg2 == 100
                    // suppresses rebuilding the bottom bar in the Chinese-language branch.
                    case 2:
                        // Three guards must pass before any view is touched: a manager exists, a
                        // checked list exists, and the fragment is attached. Without the isAdded
                        // check, getString and getActivity below would fail on a detached
                        // fragment.
                        if (upgradeManager == null) {
                            return;
                        }
                        if (checkedSoftwareList == null) {
                            return;
                        }
                        if (!isAdded()) {
                            return;
                        }
                        // Software state is reset before the bottom bar is rebuilt, so the mode
                        // checks that follow read fresh values.
                        UpgradeFragmentForPro.resetSoftwareState(UpgradeFragmentForPro.this);
                        // The bottom-bar button set depends on the mode. In this branch, a
                        // non-blank serial hides the pay and buy buttons, and a blank one adds
                        // them.
                        if (UpgradeFragmentForPro.isPaidMode(UpgradeFragmentForPro.this)
                                && (UpgradeFragmentForPro.isFreeMode(UpgradeFragmentForPro.this)
                                || UpgradeFragmentForPro.isRenewMode(UpgradeFragmentForPro.this))) {
                            if (AppUtils.isNotBlank(serialNo)) {
                                // The resource IDs are given in display order. The empty string
                                // array means the left text starts empty.
                                initBottomView(new String[]{}, R.string.btn_refresh, R.string.common_unselect, R.string.btn_delmode, R.string.upgrade_download_txt);
                            } else {
                                // Brand editions show "select all" where the others show
                                // "unselect". The same swap appears in every branch below.
                                initBottomView(new String[]{}, R.string.btn_refresh, GDApplication.isBrandEdition() ? R.string.select_all : R.string.common_unselect, R.string.btn_delmode, R.string.upgrade_download_txt, R.string.upgrade_pay_txt, R.string.cy_buy);
                            }
                        } else if (LanguageUtil.isChineseLanguage()
                                && !AppUtils.isEmpty(UpgradeFragmentForPro.getSerialA(UpgradeFragmentForPro.this))
                                && !AppUtils.isNotEmpty(UpgradeFragmentForPro.getSerialB(UpgradeFragmentForPro.this))) {
                            if (AppUtils.isValidSerialNo(UpgradeFragmentForPro.getSerialC(UpgradeFragmentForPro.this))) {
                                if (100 != msg.arg2) {
                                    initBottomView(new String[]{}, R.string.btn_refresh, GDApplication.isBrandEdition() ? R.string.select_all : R.string.common_unselect, R.string.btn_delmode, R.string.upgrade_download_txt, R.string.cy_buy);
                                }
                            } else {
                                if (100 != msg.arg2) {
                                    initBottomView(new String[]{}, R.string.btn_refresh, GDApplication.isBrandEdition() ? R.string.select_all : R.string.common_unselect, R.string.btn_delmode, R.string.upgrade_download_txt, R.string.cy_buy);
                                }
                            }
                        } else {
                            UpgradeFragmentForPro.isFreeMode(UpgradeFragmentForPro.this);
                            if (AppUtils.isValidSerialNo(UpgradeFragmentForPro.getSerialD(UpgradeFragmentForPro.this))) {
                                initBottomView(new String[]{}, R.string.btn_refresh, GDApplication.isBrandEdition() ? R.string.select_all : R.string.common_unselect, R.string.btn_delmode, R.string.upgrade_download_txt, R.string.mine_pay, R.string.cy_buy);
                            }
                        }
                        // Some editions hide the right-hand buttons whichever button set was just
                        // built, so this must run after initBottomView.
                        if (GDApplication.isBottomHiddenEdition()) {
                            resetBottomRightVisibility(View.INVISIBLE, false);
                        }
                        // Adapters are recreated only on a full reload. Otherwise the existing
                        // adapters keep their data and are only notified further down.
                        if (1 == msg.arg1) {
                            TextView contextView = (TextView) getActivity().findViewById(R.id.update_content);
                            // The update-content panel is shown only in landscape. In portrait it
                            // keeps whatever visibility it already had.
                            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                                if (null != contextView) {
                                    contextView.setVisibility(View.VISIBLE);
                                }
                            }
                            // Trial mode uses a different set of lists: free, buy and car. Other
                            // modes use diag, car and the optional OBD and downloadable lists.
                            // Each adapter must be attached to its list view before setData is
                            // called on it below.
                            if (UpgradeFragmentForPro.isPaidMode(UpgradeFragmentForPro.this) || !LanguageUtil.isChineseLanguage()) {
                                if (!UpgradeFragmentForPro.isTrialMode(UpgradeFragmentForPro.this)) {
                                    UpgradeFragmentForPro.setDiagSoftAdapter(UpgradeFragmentForPro.this, UpgradeFragmentForPro.createDiagSoftAdapter(UpgradeFragmentForPro.this));
                                    UpgradeFragmentForPro.getDiagListView(UpgradeFragmentForPro.this).setAdapter(UpgradeFragmentForPro.getDiagSoftAdapter(UpgradeFragmentForPro.this));
                                    UpgradeFragmentForPro.setCarSoftAdapter(UpgradeFragmentForPro.this, UpgradeFragmentForPro.createCarSoftAdapter(UpgradeFragmentForPro.this));
                                    carListView.setAdapter(UpgradeFragmentForPro.getCarSoftAdapter(UpgradeFragmentForPro.this));
                                    if (GDApplication.isObdEdition()) {
                                        UpgradeFragmentForPro.setObdAdapter(UpgradeFragmentForPro.this, UpgradeFragmentForPro.createObdUpdateAdapter(UpgradeFragmentForPro.this));
                                        obdListView.setAdapter(obdUpdateAdapter);
                                    }
                                    if (GDApplication.isGranularEdition()) {
                                        downloadableList.setAdapter(UpgradeFragmentForPro.getDownloadableAdapter(UpgradeFragmentForPro.this));
                                    }
                                } else {
                                    UpgradeFragmentForPro.setFreeAdapter(UpgradeFragmentForPro.this, UpgradeFragmentForPro.createFreeAdapter(UpgradeFragmentForPro.this));
                                    UpgradeFragmentForPro.getFreeListView(UpgradeFragmentForPro.this).setAdapter(freeAdapter);
                                    UpgradeFragmentForPro.setBuyAdapter(UpgradeFragmentForPro.this, UpgradeFragmentForPro.createBuyAdapter(UpgradeFragmentForPro.this));
                                    UpgradeFragmentForPro.getBuyListView(UpgradeFragmentForPro.this).setAdapter(UpgradeFragmentForPro.getBuyAdapter(UpgradeFragmentForPro.this));
                                    UpgradeFragmentForPro.setCarSoftAdapter(UpgradeFragmentForPro.this, UpgradeFragmentForPro.createCarSoftAdapter(UpgradeFragmentForPro.this));
                                    carListView.setAdapter(UpgradeFragmentForPro.getCarSoftAdapter(UpgradeFragmentForPro.this));
                                }
                            }
                            // Marking the lists as checked before filling them lets later code
                            // tell a finished check apart from an empty result.
                            UpgradeFragmentForPro.setSoftListsChecked(UpgradeFragmentForPro.this, true);
                            // Each branch fills exactly the adapters that its own mode created
                            // above. Page 0 always shows the expired diagnostic software.
                            if (UpgradeFragmentForPro.isTrialMode(UpgradeFragmentForPro.this)) {
                                diagnoseAdapter.setData(diagnoseSoftwareList);
                                UpgradeFragmentForPro.getBuyAdapter(UpgradeFragmentForPro.this).setData(expiredZenlaNo);
                                freeAdapter.setData(UpgradeFragmentForPro.getFreeList(UpgradeFragmentForPro.this));
                                UpgradeFragmentForPro.getCarSoftAdapter(UpgradeFragmentForPro.this).setData(UpgradeFragmentForPro.getUpgradableList(UpgradeFragmentForPro.this));
                            } else {
                                diagnoseAdapter.setData(diagnoseSoftwareList);
                                UpgradeFragmentForPro.getDiagSoftAdapter(UpgradeFragmentForPro.this).setData(checkedSoftwareList);

                                UpgradeFragmentForPro.getCarSoftAdapter(UpgradeFragmentForPro.this).setData(UpgradeFragmentForPro.getUpgradableList(UpgradeFragmentForPro.this));

                                if (GDApplication.isObdEdition()) {
                                    obdUpdateAdapter.setData(obdSoftList);
                                }

                                // The downloadable controller is updated with both the full list
                                // and the expired list before the adapter gets the full list, so
                                // the adapter's view reflects expiry.
                                if (GDApplication.isGranularEdition() && UpgradeFragmentForPro.getDownloadableAdapter(UpgradeFragmentForPro.this) != null) {
                                    UpgradeFragmentForPro.getDownloadableController(UpgradeFragmentForPro.this).update(UpgradeFragmentForPro.readAllSoftwareList(UpgradeFragmentForPro.this), expiredZenlaNo);
                                    UpgradeFragmentForPro.getDownloadableAdapter(UpgradeFragmentForPro.this).setData(UpgradeFragmentForPro.readAllSoftwareList(UpgradeFragmentForPro.this));
                                }
                            }

                            // Reapplies any text already in the search box to the freshly loaded
                            // data. Without this, a reload would show unfiltered lists while the
                            // box still holds a query. Only adapters that implement Filterable are
                            // filtered.
                            if (null != searchEditText) {
                                if (UpgradeFragmentForPro.isTrialMode(UpgradeFragmentForPro.this)) {
                                    if (UpgradeFragmentForPro.getDeleteListView(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                                        ((Filterable) UpgradeFragmentForPro.getDeleteListView(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(searchEditText.getText().toString());
                                    }

                                    if (UpgradeFragmentForPro.getFreeListView(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                                        ((Filterable) UpgradeFragmentForPro.getFreeListView(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(searchEditText.getText().toString());
                                    }

                                    if (UpgradeFragmentForPro.getBuyListView(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                                        ((Filterable) UpgradeFragmentForPro.getBuyListView(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(searchEditText.getText().toString());
                                    }

                                    if (carListView.getAdapter() instanceof Filterable) {
                                        ((Filterable) carListView.getAdapter()).getFilter().filter(searchEditText.getText().toString());
                                    }
                                } else {
                                    if (UpgradeFragmentForPro.getDeleteListView(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                                        ((Filterable) UpgradeFragmentForPro.getDeleteListView(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(searchEditText.getText().toString());
                                    }

                                    if (UpgradeFragmentForPro.getDiagListView(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                                        ((Filterable) UpgradeFragmentForPro.getDiagListView(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(searchEditText.getText().toString());
                                    }

                                    if (carListView.getAdapter() instanceof Filterable) {
                                        ((Filterable) carListView.getAdapter()).getFilter().filter(searchEditText.getText().toString());
                                    }

                                    if (GDApplication.isObdEdition()) {
                                        if (obdListView.getAdapter() instanceof Filterable) {
                                            ((Filterable) obdListView.getAdapter()).getFilter().filter(searchEditText.getText().toString());
                                        }
                                    }
                                }
                            }
                        }
                        // Every adapter for the current mode is notified, including on reloads
                        // where arg1 != 1. This is what refreshes lists whose data changed in
                        // place.
                        if (!UpgradeFragmentForPro.isTrialMode(UpgradeFragmentForPro.this)) {
                            diagnoseAdapter.notifyDataSetChanged();
                            UpgradeFragmentForPro.getDiagSoftAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                            UpgradeFragmentForPro.getCarSoftAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                            if (GDApplication.isObdEdition()) {
                                obdUpdateAdapter.notifyDataSetChanged();
                            }
                            if (GDApplication.isGranularEdition() && UpgradeFragmentForPro.getDownloadableAdapter(UpgradeFragmentForPro.this) != null) {
                                UpgradeFragmentForPro.getDownloadableAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                            }
                        } else {
                            diagnoseAdapter.notifyDataSetChanged();
                            freeAdapter.notifyDataSetChanged();
                            UpgradeFragmentForPro.getBuyAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                            UpgradeFragmentForPro.getCarSoftAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                        }
                        // Delete and buy buttons start hidden after each reload. Page selection or
                        // later actions can show them again.
                        resetBottomRightVisibilityByText(getString(R.string.btn_delmode), false);
                        resetBottomRightVisibilityByText(getString(R.string.cy_buy), false);
                        UpgradeFragmentForPro.updateSelectState(UpgradeFragmentForPro.this);

                        // Page index 2 is the page that shows the expiry tip. On any other page
                        // the left text is cleared.
                        if (GDApplication.isGranularEdition()) {
                            if (2 == UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).getCurrentItem()) {
                                updataBottomLeftText(new String[]{getString(R.string.granular_expire_tips)});
                            } else {
                                updataBottomLeftText(new String[]{""});
                            }
                        }

                        // On the first page with at least one expired software, only renewal is
                        // allowed. Selection and download buttons are hidden, the left text
                        // explains this, and the size view is removed.
                        if (null != diagnoseSoftwareList
                                && diagnoseSoftwareList.size() > 0
                                && UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).getCurrentItem() == 0) {
                            resetBottomRightVisibilityByText(getString(R.string.common_unselect), false);
                            resetBottomRightVisibilityByText(getString(R.string.select_all), false);
                            resetBottomRightVisibilityByText(getString(R.string.upgrade_download_txt), false);
                            updataBottomLeftText(new String[]{"*" + getString(R.string.renewal_can_download)});
                            getActivity().findViewById(R.id.size).setVisibility(View.GONE);
                        } else {
                            resetBottomRightVisibilityByText(getString(R.string.common_unselect), true);
                            resetBottomRightVisibilityByText(getString(R.string.select_all), true);
                            resetBottomRightVisibilityByText(getString(R.string.upgrade_download_txt), true);
                            updataBottomLeftText(new String[]{""});
                            if (!AppUtils.isNullOrEmpty(UpgradeFragmentForPro.getSerialE(UpgradeFragmentForPro.this))) {
                                getActivity().findViewById(R.id.size).setVisibility(View.VISIBLE);
                            }
                        }
                        // In free mode, select all software by default
                        if (AppUtils.isSerialFilled(UpgradeFragmentForPro.getSerialF(UpgradeFragmentForPro.this))
                                && !UpgradeFragmentForPro.isSerialMissing(UpgradeFragmentForPro.this)
                                && UpgradeFragmentForPro.isFreeMode(UpgradeFragmentForPro.this)) {
                            // The selection flag is set first and then synced, so the select-all
                            // button label matches the new selection.
                            UpgradeFragmentForPro.setAllSelected(UpgradeFragmentForPro.this, true);
                            UpgradeFragmentForPro.syncSelectAll(UpgradeFragmentForPro.this);
                        }
                        break;
                    // Warns that the subscription expires soon. The message text depends on the
                    // edition and on the account values.
                    case 3:
                        // A day count of 0 is raised to 1, so the prompt never says "0 days".
                        // Example: an expiry due today shows 1 day.
                        if (UpgradeFragmentForPro.getExpiredDay(UpgradeFragmentForPro.this) == 0) {
                            UpgradeFragmentForPro.setExpiredDay(UpgradeFragmentForPro.this, 1);
                        }
                        if (GDApplication.isBrandEdition() || GDApplication.isDayCountEdition()) {
                            content = getString(R.string.will_expired_prompt, UpgradeFragmentForPro.getExpiredDay(UpgradeFragmentForPro.this));
                            // Turns the plural into the singular when exactly one day remains.
                            // This only works when the formatted text contains the literal "days",
                            // so translated strings keep their plural form.
                            if (1 == UpgradeFragmentForPro.getExpiredDay(UpgradeFragmentForPro.this) && content.contains("days")) {
                                content = content.replace("days", "day");
                            }
                        } else if (AppUtils.isEmptyA(UpgradeFragmentForPro.getSerialG(UpgradeFragmentForPro.this))
                                || AppUtils.isNotEmpty(UpgradeFragmentForPro.getSerialH(UpgradeFragmentForPro.this))
                                || AppUtils.isEmpty(UpgradeFragmentForPro.getSerialI(UpgradeFragmentForPro.this))) {
                            android.content.res.Resources resources = mContext.getResources();
                            String pkgName = mContext.getPackageName();
                            // The resource is looked up by name at runtime, so it must exist in
                            // the host package. getIdentifier returns 0 when the name is not
                            // found, and getString then throws.
                            int resId = mContext.getResources().getIdentifier("will_expired_prompt_topdon", "string", pkgName);
                            content = resources.getString(resId);
                        } else {
                            content = getString(com.zenmeno.core.R.string.will_expired_prompt_new);
                        }

                        // Ticking the dialog's checkbox (which == 1) stores whether to keep
                        // reminding. Other checkbox indexes are ignored.
                        TipDialog expiredTipDialog2 = new TipDialog(mContext, getString(R.string.expired_prompt_title), content) {

                            @Override
                            public void onCheckChanged(int which, boolean ischeck) {
                                if (which == 1) {
                                    PreferenceStore.getStore(context).put("expired_remind", ischeck);
                                }
                            }
                        };

                        expiredTipDialog2.setPositiveButton(R.string.btn_confirm, true, null);

                        // In pin-card editions the message is replaced by a spannable copy, with
                        // the target phrase bold, colored and not underlined. indexOf returns -1
                        // when the phrase is missing, and setSpan then gets a negative start.
                        if (GDApplication.isPinCardEdition()) {
                            String alterContent = getString(R.string.will_expired_prompt, UpgradeFragmentForPro.getExpiredDay(UpgradeFragmentForPro.this));
                            SpannableStringBuilder alterContentSpannable = new SpannableStringBuilder(alterContent);
                            int alterTarget = alterContent.indexOf(getString(R.string.mine_pin_card_tip_ourauto_target));
                            alterContentSpannable.setSpan(new ClickableSpan() {

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);

                                    ds.setColor(getResources().getColor(R.color.ourauto_call));
                                    ds.setUnderlineText(false);
                                    ds.setFakeBoldText(true);
                                }

                                @Override
                                public void onClick(View widget) {

                                }


                            }, alterTarget, alterTarget + getString(R.string.mine_pin_card_tip_ourauto_target).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            expiredTipDialog2.setMessage(alterContentSpannable);
                        }
                        // The dialog is built in every case but shown only while the fragment is
                        // visible, so no dialog attaches to a hidden screen.
                        if (UpgradeFragmentForPro.this.isVisible()) {
                            expiredTipDialog2.show();
                        }
                        break;
                    // Shows the expired prompt. The message resource is chosen from the account
                    // values, and the reminder flag is saved to true in every case.
                    case 4:
                        if (UpgradeFragmentForPro.this.isVisible()) {
                            int contentResId = com.zenmeno.core.R.string.expired_prompt;
                            if (AppUtils.isNotBlank(UpgradeFragmentForPro.getPaypalSerial(UpgradeFragmentForPro.this))
                                    && !AppUtils.isNullOrBlank(UpgradeFragmentForPro.getPaypalSerialB(UpgradeFragmentForPro.this))) {
                                contentResId = R.string.expired_prompt_for_zuanyong;
                            } else if (AppUtils.isValidSerialNo(UpgradeFragmentForPro.getPaypalSerialC(UpgradeFragmentForPro.this))) {
                                contentResId = com.zenmeno.core.R.string.expired_prompt_for_enable_paypal_pincard;
                            }
                            // The dialog is created once and then reused. Its message comes from
                            // the contentResId chosen on first creation, except that the pin-card
                            // branch below replaces the message each time.
                            if (upgradeDialog == null) {
                                upgradeDialog = new UpgradeDialog(mContext, R.string.expired_prompt_title, contentResId);
                            }
                            if (GDApplication.isPinCardEdition() && com.zenmeno.core.R.string.expired_prompt_for_enable_paypal_pincard == contentResId) {
                                String alterContent = getString(contentResId);
                                SpannableStringBuilder alterContentSpannable = new SpannableStringBuilder(alterContent);
                                int alterTarget = alterContent.indexOf(getString(R.string.mine_pin_card_tip_ourauto_target));
                                alterContentSpannable.setSpan(new ClickableSpan() {

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);

                                        ds.setColor(getResources().getColor(R.color.ourauto_call));
                                        ds.setUnderlineText(false);
                                        ds.setFakeBoldText(true);
                                    }

                                    @Override
                                    public void onClick(View widget) {

                                    }
                                }, alterTarget, alterTarget + getString(R.string.mine_pin_card_tip_ourauto_target).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                upgradeDialog.setMessage(alterContentSpannable);
                            }

                            // The isShowing check stops a repeated message from stacking a second
                            // show on a dialog that is already open.
                            if (upgradeDialog != null
                                    && !upgradeDialog.isShowing()) {
                                upgradeDialog.show();
                            }
                        }
                        // This runs even when the fragment is hidden and no dialog appeared.
                        PreferenceStore.getStore(mContext).put("expired_remind", true);
                        break;
                    // Handles a login conflict: local login state is cleared, the page resets to
                    // index 0, and the user is asked to log in again.
                    case 5:
                        UpgradeFragmentForPro.clearLoginState(UpgradeFragmentForPro.this);
                        titleText.setText(UpgradeFragmentForPro.getTitleString(UpgradeFragmentForPro.this));
                        UpgradeFragmentForPro.setPageIndex(UpgradeFragmentForPro.this, 0);
                        UpgradeFragmentForPro.setCurrentIndex(UpgradeFragmentForPro.this, 0);
                        UpgradeFragmentForPro.resetSoftwareState(UpgradeFragmentForPro.this);
                        // The logout broadcast and the stored token and login flags are cleared
                        // only when a manager exists. Without one, only the in-memory state above
                        // is reset.
                        if (upgradeManager != null) {
                            mContext.sendBroadcast(new Intent("logout"));
                            PreferenceStore.getStore(mContext).put("token", "");
                            PreferenceStore.getStore(mContext).put("isconflict", true);
                            PreferenceStore.getStore(mContext).put("login_state", "0");
                            PreferenceStore.getStore(mContext).put("if_auto_login", "0");
                        }
                        PromptDialog promptDialog1 = new PromptDialog(mContext, R.string.login_conflict_dialog_title,
                            R.string.login_conflict_dialog_content);
                        promptDialog1.setStyle(2);
                        promptDialog1.setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Confirming posts message 6 to the login handler. For that
                                // handler, 6 means "show the login dialog".
                                Message logoutMsg = handler.obtainMessage(6, 0, 0);
                                handler.sendMessage(logoutMsg);
                            }
                        });
                        promptDialog1.setNegativeButton(R.string.btn_canlce, true, null);
                        if (UpgradeFragmentForPro.this.isVisible()) {
                            promptDialog1.show();
                        }
                        break;
                    // Resets the same state as case 5, then opens the login dialog unless one is
                    // already showing, so repeated messages do not open several.
                    case 6:
                        UpgradeFragmentForPro.clearLoginState(UpgradeFragmentForPro.this);
                        titleText.setText(UpgradeFragmentForPro.getTitleString(UpgradeFragmentForPro.this));
                        UpgradeFragmentForPro.setPageIndex(UpgradeFragmentForPro.this, 0);
                        UpgradeFragmentForPro.setCurrentIndex(UpgradeFragmentForPro.this, 0);
                        UpgradeFragmentForPro.resetSoftwareState(UpgradeFragmentForPro.this);
                        if (UpgradeFragmentForPro.this.isVisible()
                                && (null == UpgradeFragmentForPro.getLoadingDialog(UpgradeFragmentForPro.this)
                                || !UpgradeFragmentForPro.getLoadingDialog(UpgradeFragmentForPro.this).isShowing())) {
                            UpgradeFragmentForPro.setLoadingDialog(UpgradeFragmentForPro.this, new ApiCallback(mContext).show());
                        }
                        break;
                    // Same reset as cases 5 and 6, with no dialog.
                    case 7:
                        UpgradeFragmentForPro.clearLoginState(UpgradeFragmentForPro.this);
                        titleText.setText(UpgradeFragmentForPro.getTitleString(UpgradeFragmentForPro.this));
                        UpgradeFragmentForPro.setPageIndex(UpgradeFragmentForPro.this, 0);
                        UpgradeFragmentForPro.setCurrentIndex(UpgradeFragmentForPro.this, 0);
                        UpgradeFragmentForPro.resetSoftwareState(UpgradeFragmentForPro.this);
                        break;
                    // Result of a delete: msg.obj must be a Boolean, otherwise the cast throws. On
                    // true, the search box is cleared and the lists reload behind a loading
                    // dialog. On false, the dialog is dismissed and a toast explains that nothing
                    // could be deleted.
                    case 8:
                        if ((Boolean) msg.obj) {
                            if (searchEditText != null) {
                                searchEditText.setText("");
                            }
                            LoadingDialog3.showDialog(mContext, mContext.getResources().getString(R.string.refresh_txt));
                            UpgradeFragmentForPro.handleDeleteSuccess(UpgradeFragmentForPro.this);
                            ToastUtils.showToast(mContext, R.string.delete_sucess);
                            break;
                        } else {
                            LoadingDialog3.dismissDialog(mContext);
                            ToastUtils.showToast(mContext, R.string.toast_no_soft_version_can_be_delete);
                        }
                        break;
                    case 9:
                        ToastUtils.showToast(mContext, R.string.common_network_error);
                        break;
                    // When the fragment is hidden, a toast replaces the suspend dialog, so the
                    // notice still reaches the user.
                    case 11:
                        if (!UpgradeFragmentForPro.this.isVisible()) {
                            ToastUtils.showToast(mContext, R.string.connector_suspend_tip);
                            return;
                        }
                        PromptDialog dialog = new PromptDialog(mContext) {
                            @Override
                            public void dismiss() {
                                super.dismiss();
                            }
                        };
                        dialog.showMessage(com.zenmeno.core.R.string.home_softupdate_text, R.string.connector_suspend_tip);
                        break;
                    case 12:
                        UpgradeFragmentForPro.updateSelectState(UpgradeFragmentForPro.this);
                        break;
                    // Shown when the device is outside the dealer area. Closing the dialog
                    // destroys the upgrade activity and returns home, but only when a tab host
                    // exists.
                    case 13:
                        new PromptDialog(mContext) {
                            @Override
                            public void dismiss() {
                                super.dismiss();
                                if (UpgradeFragmentForPro.getTabHost(UpgradeFragmentForPro.this) != null) {
                                    UpgradeFragmentForPro.getTabActivityHost(UpgradeFragmentForPro.this).getLocalActivityManager().destroyActivity(UpgradeActivity.class.getSimpleName(), true);
                                    UpgradeFragmentForPro.getTabHostOwner(UpgradeFragmentForPro.this).goHome();
                                }
                            }
                        }.showMessage(R.string.tab_menu_upgrade, R.string.out_dealer_area);

                        break;
                    case 14:
                        // A non-cancelable confirmation. Only the confirm button proceeds, and
                        // only while the fragment is still visible.
                        PromptDialog dialog2 = new PromptDialog(mContext,
                                mContext.getResources().getString(R.string.common_title_tips),
                                mContext.getResources().getString(R.string.delete_soft_tips), false);
                        dialog2.setStyle(2);
                        dialog2.setCancelable(false);

                        dialog2.setPositiveButton(com.renvenix.location.R.string.confirm, true,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (UpgradeFragmentForPro.this.isVisible()) {
                                            LoadingDialog3.showDialog(mContext, mContext.getResources().getString(R.string.refresh_txt));
                                            UpgradeFragmentForPro.handleDeleteSuccess(UpgradeFragmentForPro.this);
                                        }
                                    }
                                });

                        dialog2.show();
                        break;
                    case 15:
                        // Switches the pager to the page at index 1.
                        UpgradeFragmentForPro.getPageController(UpgradeFragmentForPro.this).selectPage(1);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /** 备注文本 **/
    public TextView noUpdateText;

	public ExpandableListView availableList;

	public String softId;

	/**
	 * 可升级 tab选项
	 */
	public TextView availableTab;

	/**
	 * 已下载 tab选项
	 */
	public TextView downloadedTab;

	public TextView bottomRightText;

	public String versionNo;

	public String lanName;

	public LinearLayout tabContainer;

	public boolean hasExpiringSoft2 = false;

	/**
	 * Matco and classic style keep their own layout, so the tab tip and scalable-text placement
	 * here apply only to the other styles.
	 */
	public final void setupTabStripLayout() {
		if (!GDApplication.isMatco() && !AppUtils.isClassicStyle(mContext)) {
			int orientation = mContext.getResources().getConfiguration().orientation;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 0, 0, 0);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			// In portrait the text sits to the left of the serial number title so the two do not
			// overlap. In landscape only vertical centring applies.
			if (orientation == Configuration.ORIENTATION_PORTRAIT)
				params.addRule(RelativeLayout.LEFT_OF,R.id.serial_number_title);
			tabStrip.setSameWidth(true);
			// Tab 2 shows a tip dot only while hasExpiringSoft2 is set. Passing false explicitly
			// clears a tip left over from an earlier call.
			if(hasExpiringSoft2) {
				tabStrip.showTabTip(2,true);
			}else {
				tabStrip.showTabTip(2, false);
			}
			scalableSoftText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			scalableSoftText.setLayoutParams(params);
		}
	}

	/**
	 * @function:初始化主viewpager
	 */
	public final void initViewPager() {
		LayoutInflater inflater = getActivity().getLayoutInflater();

		pageViews = new ArrayList<View>();

		// Page order sets which list each tab shows. The adapter matches titles to pageViews by
		// index, so adding, removing or reordering a page here must be mirrored in the
		// TitledPagerAdapter titles below.
		if (GDApplication.isThrottle()) {
			pageViews.add(inflater.inflate(R.layout.t_upgrade_downloaded_list_view, null));
			pageViews.add(inflater.inflate(R.layout.t_upgrade_downloaded_list_view, null));
			pageViews.add(inflater.inflate(R.layout.t_upgrade_downloadable_list_view, null));

		} else {
			pageViews.add(inflater.inflate(R.layout.upgrade_downloaded_list_view, null));
			pageViews.add(inflater.inflate(R.layout.upgrade_downloaded_list_view, null));
			pageViews.add(inflater.inflate(R.layout.upgrade_downloadable_list_view, null));
			// Each optional page is appended after the three base pages. When only isAdas1 holds
			// there are 4 pages, and the 4-title adapter below matches them.
			if( GDApplication.isAdas1())pageViews.add(inflater.inflate( R.layout.upgrade_downloaded_list_view, null));
			if( GDApplication.isGranularDiagnosis())pageViews.add(inflater.inflate( R.layout.upgrade_downloaded_list_view, null));

			// The extra page always comes last. The hasExtraTab adapter gives it the fourth title,
			// so pages and titles stay aligned only when neither isAdas1 nor isGranularDiagnosis
			// adds a page too.
			if (hasExtraTab) {
				pageViews.add(inflater.inflate( R.layout.upgrade_downloadable_list_view, null));
			}
		}
		// isAdas1 is tested before isGranularDiagnosis, so if both hold, the ADAS titles are used.
		if( GDApplication.isAdas1()) {
			pagerAdapter = new TitledPagerAdapter( pageViews,
					getString( R.string.to_upgrade),
					getString( R.string.matco_upgrade_available),
					GDApplication.isEsProject() ?getString( R.string.update_main_soft): getString( R.string.downloaded),
					getString( R.string.carproblem_mine));
		}else if( GDApplication.isGranularDiagnosis()) {
			pagerAdapter = new TitledPagerAdapter( pageViews,
					getString( R.string.to_upgrade),
					getString( R.string.matco_upgrade_available),
					GDApplication.isEsProject() ?getString( R.string.update_main_soft): getString( R.string.downloaded),
					getString( R.string.particle_soft));
		}else {
			// Without the extra tab only three titles are passed, matching the three base pages.
			// The third title changes to the main-software label on ES projects.
			pagerAdapter = hasExtraTab ? new TitledPagerAdapter(pageViews,
					getString(R.string.to_upgrade),
					getString(R.string.upgrade_tab_immo_downloadable), // 防盗锁软件
					getString(R.string.upgrade_tab_common_downloadable),
					getString(R.string.downloaded))// 已下载
					: new TitledPagerAdapter(
					pageViews,
					getString(R.string.to_upgrade),
					getString(R.string.matco_upgrade_available),
					GDApplication.isEsProject() ?getString( R.string.update_main_soft):getString(R.string.downloaded)// 已下载
			);
		}

		viewPager = (MyViewPager) getActivity().findViewById(R.id.pager);
		// The adapter must be set before any tab strip is bound with setViewPager, since binding
		// reads the pager's adapter.
		viewPager.setAdapter(pagerAdapter);

		// On Matco, tabContainer holds the tabs and drives the pager directly. The sliding strip
		// below is still bound but hidden.
		if (GDApplication.isMatco()) {
			tabContainer = (LinearLayout) inflater.inflate(GDApplication.isMaxlite()?R.layout.diag_module_title_swtich_maxlite:R.layout.diag_module_title_swtich_upgrade, null);
			resetTitleMiddleMenu(tabContainer);
			availableTab = (TextView) tabContainer.findViewById(R.id.new_session);
			// The count starts at zero until a page update fills in the real number.
			availableTab.setText(getString(R.string.matco_upgrade_available)
					+"(0)");
			availableTab.setTextColor(getResources().getColor( AppUtils.getAttrResId(mContext, R.attr.matco_theme_shade_font_color)));
			downloadedTab = (TextView) tabContainer.findViewById(R.id.pervious_sessions);
			GDApplication.isThrottle();
			downloadedTab.setText(getString(R.string.downloaded));
			downloadedTab.setTextColor(this.getResources().getColor(com.calleza.cybersdk.R.color.black));

			availableTab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The focus and page switch are wrapped in try, so the refresh and updatePage
					// calls below still run when the pager has no child at that index yet.
					try {
						// Child index 1 goes with the "available" page: bottomRightText selects 0,
						// availableTab 1, downloadedTab 2.
						viewPager.getChildAt(1).requestFocus();
						viewPager.setCurrentItem(1);
						NetworkUtils.hideInputMethod(getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}
					UpgradeFragmentForPro.refreshCurrentPage(UpgradeFragmentForPro.this);
					UpgradeFragmentForPro.updatePage(UpgradeFragmentForPro.this, 0, 0);
				}
			});

			downloadedTab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						viewPager.setCurrentItem(2);
						viewPager.getChildAt(2).requestFocus();
						NetworkUtils.hideInputMethod(getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}
					UpgradeFragmentForPro.refreshCurrentPage(UpgradeFragmentForPro.this);
					UpgradeFragmentForPro.updatePage(UpgradeFragmentForPro.this, 0, 0);
				}
			});

			bottomRightText = (TextView) tabContainer.findViewById(R.id.expired);
			bottomRightText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						viewPager.getChildAt(0).requestFocus();
						viewPager.setCurrentItem(0);
						NetworkUtils.hideInputMethod(getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}
					UpgradeFragmentForPro.refreshCurrentPage(UpgradeFragmentForPro.this);
					UpgradeFragmentForPro.updatePage(UpgradeFragmentForPro.this, 0, 0);
				}
			});

			tabStripMatco = (PagerSlidingTabStripMatco) getActivity().findViewById(
					R.id.table);
			tabStripMatco.setShouldExpand(false);
			tabStripMatco.setViewPager(viewPager);
			tabStripMatco.setOnPageChangeListener(this);
			// The strip starts on page 0 and forwards page changes to this fragment through
			// onPageSelected and the other listener callbacks.
			tabStripMatco.setSelectedTab(0);
			tabStripMatco.setIsdividerPaddingShow(false);
			// The strip is hidden, so users switch pages only through the three text tabs in
			// tabContainer.
			tabStripMatco.setVisibility(View.GONE);
			if (GDApplication.isThrottle()) {
				availableTab.setBackgroundResource(AppUtils.getAttrResId(mContext, R.attr.diag_module_top_button_left));
				availableTab.setTextColor(AppUtils.getAttrColor(mContext, R.attr.setting_normal_text_color));
				downloadedTab.setBackgroundResource(AppUtils.getAttrResId(mContext,
						R.attr.diag_module_top_button_right_pressed));
				downloadedTab.setTextColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
			}
			// All three tabs are marked selected in focus-adapt mode, so each one can show its
			// selected or focused state.
			if (GDApplication.isFocusAdapt()) {
				bottomRightText.setSelected(true);
				availableTab.setSelected(true);
				downloadedTab.setSelected(true);
			}
		} else {
			// The compact, classic and default styles all bind the same strip. They differ only in
			// padding, indicator and colour settings, and classic uses a fixed blue indicator.
			if( AppUtils.isCompactStyle(mContext)){
				tabStrip = (PagerSlidingTabStrip) getActivity().findViewById(R.id.table);

				tabStrip.setTabPaddingTop(7);
				tabStrip.setTabPaddingLeftRight(5);
				tabStrip.setShouldExpand(false);
				tabStrip.setViewPager(viewPager);
				tabStrip.setIsdividerPaddingShow(false);
				tabStrip.setOnPageChangeListener(this);
				tabStrip.setTextColorResource(ThemeHelper.getThemeColorRes(getActivity()));
				tabStrip.setIndicatorColorResource(ThemeHelper.getThemeColorRes(getActivity()));
				tabStrip.setSameWidth(true);
			}else if( AppUtils.isClassicStyle(mContext)){
				tabStrip = (PagerSlidingTabStrip) getActivity().findViewById(R.id.table);

				tabStrip.setTabPaddingTop(15);
				tabStrip.setTabPaddingLeftRight(20);
				tabStrip.setShouldExpand(false);
				tabStrip.setViewPager(viewPager);
				tabStrip.setIsdividerPaddingShow(false);
				tabStrip.setOnPageChangeListener(this);
				tabStrip.setTextColorResource(ThemeHelper.getThemeColorRes(getActivity()));
				tabStrip.setIndicatorHeight(8);
				tabStrip.setIndicatorColorResource(R.color.classic_blue);
				tabStrip.setSameWidth(true);
			}else {
				tabStrip = (PagerSlidingTabStrip) getActivity().findViewById(R.id.table);
				// The white normal tab background applies only on devices that are neither PADX
				// nor X431 PAD IX.
				if (!GDApplication.isPadx() && !DeviceModelUtils.isX431PadIxApp(mContext)) {
					tabStrip.setTabBackgroundNormal(R.drawable.tab_selected_bg_white);
				}
				tabStrip.setTabPaddingTop(7);
				tabStrip.setShouldExpand(false);
				tabStrip.setViewPager(viewPager);
				tabStrip.setIsdividerPaddingShow(false);
				tabStrip.setOnPageChangeListener(this);
				tabStrip.setTextColorResource(ThemeHelper.getThemeColorRes(getActivity()));
				tabStrip.setIndicatorColorResource(ThemeHelper.getThemeColorRes(getActivity()));
				tabStrip.setSameWidth(true);
				tabStrip.setTabMarginRight((int) GDApplication.getAppContext().getResources().
						getDimension(com.chad.library.R.dimen.dp_10));
				if(GDApplication.isPadxPro()){
					tabStrip.setTextSize(NetworkUtils.getDimenTextSize(getActivity(), R.dimen.common_text_size));
				}
			}
		}
		// the flag is read before the lists are prepared
		boolean extraTab = hasExtraTab;
		prepareLists();
		if (extraTab) {
			setupFirstList();
			initDownloadableList();
			initUpgradableList();
		} else {
			initDownloadedList();
			initUpgradableList();
			if( GDApplication.isAdas1())setupSecondList();
			if( GDApplication.isGranularDiagnosis())initExpiredList();
			else bindStandardLists();
		}
	}

	/**
	 * The lists of the three standard pages that the list modes above leave unset: page 0 shows
	 * the software to upgrade (carSoftAdapter, filled after each query), the diagnose list is the
	 * page-1 list (diagSoftAdapter) and the expired list the page-2 one.
	 */
	public final void bindStandardLists() {
		carListView = firstListView = downloadableList = (ExpandableListView) pageViews.get(0).findViewById(R.id.pull_refresh_downloaded_list_view);
		carListView.setGroupIndicator(null);
		diagListView = downloadedList;
		expandableList = availableList;
		diagnoseAdapter = new UpgradeListAdapter(mContext, selectionListener);
	}

    public ExpandableListView carListView;

    public ExpandableListView carExpandableList;

    public ExpandableListView secondExpandableList;

    /** 保存选中的序列号 **/
    public String selectedSerialNo;

    public String tokenSerialNo;

    public String license;

    public SoftUpgradeApi softService;

    public UpgradeListAdapter updateSection;

    public UpgradeListAdapter hadSection;

    public final void initUpgradeView() {
    	bottomLayout2 = (RelativeLayout)mContentView.findViewById(R.id.more_area);
    	hasExtraTab = GDApplication.isGuardTheftProject();
    	// 保存所有项目
    	allItems = new ArrayList<PadSoftItem>();
    	// allSoftItems is created only when the report flag is set; otherwise it stays null.
    	if (GDApplication.isReportFlag()){
    		DownloadManager.getInstance().setSerialNo(GDApplication.isTokenLogin());
    		DownloadManager.getInstance().setAutoSearch(true);
    		allSoftItems = new ArrayList<PadSoftItem>();
    	}
    	DownloadManager.getInstance().setDownloadEnabled(true);
        if (GDApplication.isHttM()){
            getActivity().findViewById(R.id.size).setVisibility(View.GONE);
        }
        if (AppUtils.isInstalled(mContext)) {
			setTitle("");
		} else {
			// When an install is pending the title is left empty; otherwise update mode picks
			// between the two title strings.
			setTitle(AppUtils.isUpdateMode(mContext) ? R.string.home_item_name_uptate : com.zenmeno.core.R.string.home_softupdate_text);
		}
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});

		// Maxlite swaps the first two bottom buttons, putting select/unselect before refresh. Code
		// that reads the buttons by position has to follow this order.
		if (GDApplication.isMaxlite()) {
			initBottomView(new String[]{},
					!GDApplication.isMatco() ? R.string.common_unselect : R.string.select_all,
					R.string.btn_refresh,
					R.string.btn_delmode,
					AppUtils.isInstalled(getActivity()) ? R.string.install : R.string.upgrade_download_txt,
					R.string.cy_buy);
		} else {
			initBottomView(new String[]{},
					R.string.btn_refresh,
					!GDApplication.isMatco() ? R.string.common_unselect : R.string.select_all,
					R.string.btn_delmode,
					AppUtils.isInstalled(getActivity()) ? R.string.install : R.string.upgrade_download_txt,
					R.string.cy_buy);
		}
		// The bottom right area and the delete-mode button start hidden until there is data to act
		// on.
		resetBottomRightVisibility(View.INVISIBLE, false);
        resetBottomRightVisibilityByText(getString(R.string.btn_delmode), false);
        scalableSoftText = (TextView) mContentView.findViewById(R.id.tv_upgrade_num);
        // The upgrade count text and its parent are set to wrap content so the label is not
        // clipped when it grows.
        ViewGroup.LayoutParams lp = scalableSoftText.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        scalableSoftText.setLayoutParams(lp);

        ViewGroup vg = (ViewGroup) scalableSoftText.getParent();
        lp = vg.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        vg.setLayoutParams(lp);

        // The count starts at "(0)" until a query result arrives.
        scalableSoftText.setText(getString(R.string.scalable_software) + "(0)");
        serialNoText = (TextView) mContentView.findViewById(R.id.tv_spinner_serialNo);
        if (GDApplication.isThrottle()) {
            scalableSoftText.setTextColor(mContext.getResources().getColor(R.color.successful_installation));
        }
        noUpdateText = (TextView) mContentView.findViewById(R.id.tv_remarks);

        titleText = (TextView) mContentView.findViewById(R.id.upgrade_version);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(60.0F), DensityUtil.dp2px(60.0F));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // HTT builds hide the regular search box and use their own; Matco builds inflate a
        // separate search bar into bottomLayout, and its box becomes searchEditText.
        if(GDApplication.isHttM()) {
        	 mContentView.findViewById(R.id.edit_search_cars).setVisibility(View.GONE);
        	 searchEditText = (ClearEditText) mContentView.findViewById(R.id.edit_search_cars_htt);
        	 searchEditText.setVisibility(View.VISIBLE);
        } else if (GDApplication.isMatco()) {
			LinearLayout title = (LinearLayout) mContentView.findViewById(androidx.work.R.id.title);
            if (!GDApplication.isThrottle()) {
                scalableSoftText.setVisibility(View.GONE);
				TextView version = (TextView) mContentView.findViewById(R.id.textView3);
				version.setText(R.string.matco_upgrade_app);
                // The Matco header relabels its title columns by child position, so index 2 and 3
                // must match the order in the layout.
                TextView downloaded = (TextView) title.getChildAt(2);
                downloaded.setText(R.string.matco_upgrade_downloaded_version);
                TextView updated = (TextView) title.getChildAt(3);
                updated.setText(R.string.matco_upgrade_late_version);
            } else {
                title.getChildAt(1).setVisibility(View.GONE);
            }

            RelativeLayout relativeLayout = (RelativeLayout) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_view_matco, null);
            bottomLayout = relativeLayout;
            searchEditText = (ClearEditText) relativeLayout.findViewById(R.id.edit_search_cars);

            // fontScale is matched as its float text, so only exactly 1.15 and 1.3 shrink the
            // search text; any other scale, including 1.0, keeps the layout size.
            switch (getResources().getConfiguration().fontScale + "") {
                case "1.0":
                    break;
                case "1.15":
                    searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    break;
                case "1.3":
                    searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    break;
            }

            if (!GDApplication.isThrottle()){
                ((TextView)mContentView.findViewById(R.id.size)).setVisibility(View.GONE);
            } else {
                searchEditText.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
            }
            if (GDApplication.isMaxlite()){
                searchEditText.setMaxWidth(DensityUtil.dp2px(130.0F));
            }

        } else {
            searchEditText = (ClearEditText) mContentView.findViewById(R.id.edit_search_cars);
            if (GDApplication.isSmallScreenModel()){
                searchEditText.setMaxWidth(300);
                searchEditText.setEllipsize(TextUtils.TruncateAt.END);
            } else if (GDApplication.isPromini()){
                searchEditText.setMaxWidth(250);
                searchEditText.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

        if (searchEditText != null){
            // Search input is capped at 20 characters.
            searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            searchTextWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // 根据当前页面决定搜索框过滤的列表
                    if (GDApplication.isAdas1() && 3 == UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).getCurrentItem()){
                        if (UpgradeFragmentForPro.getExpandableList(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                            ((Filterable) UpgradeFragmentForPro.getExpandableList(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(s.toString());
                        }
                    }else if (GDApplication.isGranularDiagnosis() && 3 == UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).getCurrentItem()){
                        if (secondExpandableList.getAdapter() instanceof Filterable) {
                            ((Filterable) secondExpandableList.getAdapter()).getFilter().filter(s.toString());
                        }
                    }else if (UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).getCurrentItem() == 0){
                        if (downloadableList.getAdapter() instanceof Filterable) {
                            ((Filterable) downloadableList.getAdapter()).getFilter().filter(s.toString());
                        }
                    }else if (1 == UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).getCurrentItem()) {
                        // Pages 1 and 2 each hold two lists, and the diag selection flag decides
                        // which one is filtered.
                        if (UpgradeFragmentForPro.isDiagSelected(UpgradeFragmentForPro.this)) {
                            if (UpgradeFragmentForPro.getDiagListView(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                                ((Filterable) UpgradeFragmentForPro.getDiagListView(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(s.toString());
                            }
                        } else {
                            if (carListView.getAdapter() instanceof Filterable) {
                                ((Filterable) carListView.getAdapter()).getFilter().filter(s.toString());
                            }
                        }
                    }else if (2 == UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).getCurrentItem()){
                        if (UpgradeFragmentForPro.isDiagSelected(UpgradeFragmentForPro.this)) {
                            if (immoListView.getAdapter() instanceof Filterable) {
                                ((Filterable) immoListView.getAdapter()).getFilter().filter(s.toString());
                            }
                        } else {
                            if (carExpandableList.getAdapter() instanceof Filterable) {
                                ((Filterable) carExpandableList.getAdapter()).getFilter().filter(s.toString());
                            }
                        }
                    }else if (3 == UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).getCurrentItem() && UpgradeFragmentForPro.isDiagSelected(UpgradeFragmentForPro.this)){
                        if (carExpandableList.getAdapter() instanceof Filterable) {
                            ((Filterable) carExpandableList.getAdapter()).getFilter().filter(s.toString());
                        }
                    }
                    // After every edit, message 12 is posted 300 ms later, giving the asynchronous
                    // filter time to publish before the handler acts.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(12);
                        }
                    }, 300L);
                }
            };
            searchEditText.addTextChangedListener(searchTextWatcher);
            searchEditText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Focus is taken only when the box lacks it, so a tap on an unfocused box
                    // still opens the soft keyboard.
                    if (!UpgradeFragmentForPro.getSearchEditText(UpgradeFragmentForPro.this).hasFocus()) {
                        UpgradeFragmentForPro.getSearchEditText(UpgradeFragmentForPro.this).setFocusable(true);
                        UpgradeFragmentForPro.getSearchEditText(UpgradeFragmentForPro.this).setFocusableInTouchMode(true);
                        UpgradeFragmentForPro.getSearchEditText(UpgradeFragmentForPro.this).requestFocus();
                    }
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(UpgradeFragmentForPro.getSearchEditText(UpgradeFragmentForPro.this), 0);
                }
            });
        }
        // 初始化serialNumberDao
        serialNumberDao = DatabaseManager.getInstance(mContext).getDaoSession().getSerialNumberDao();
        carVersionDao = DatabaseManager.getInstance(mContext).getDaoSession().getCarVersionDao();
        // 初始化softService
        softService = new HotPictureApi(mContext);
        upgradeApi = new UpgradeApiService(mContext);
        // The pager and handler must exist before the config and serial state load, and before the
        // receiver can fire and reach getUiHandler.
        initViewPager();
        initHandler();

        initUpgradeConfig(true);
        reloadSerialData();
        IntentFilter filter = new IntentFilter();
		filter.addAction("login_and_change_serialno");
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction("logout");
		filter.addAction("login");
		filter.addAction("need_refresh_upgradefragment");

		connectReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// A refresh request marks the fragment for reload and resets its data; when a
				// software list already exists it only shows the loading dialog and clears the
				// search, then returns without falling through to the list reset below.
				if (action.equalsIgnoreCase("need_refresh_upgradefragment")) {
					UpgradeFragmentForPro.setRefreshFlag(UpgradeFragmentForPro.this, true);
					UpgradeFragmentForPro.resetData(UpgradeFragmentForPro.this);

					// A non-empty software list means the page has been loaded before, so the
					// refresh is driven from the existing state instead of clearing the lists
					// here.
					if (UpgradeFragmentForPro.getDeviceList(UpgradeFragmentForPro.this).size() != 0) {
						if (isVisible() && UpgradeFragmentForPro.isActiveTab(UpgradeFragmentForPro.this)) {
							LoadingDialog.showDialog(mContext,
									mContext.getString(R.string.refresh_txt));
						}
						if (UpgradeFragmentForPro.hasSerialSet(UpgradeFragmentForPro.this)
								&& UpgradeFragmentForPro.isActiveTab(UpgradeFragmentForPro.this)) {
							if (UpgradeFragmentForPro.getSearchEditText(UpgradeFragmentForPro.this) != null) {
								UpgradeFragmentForPro.getSearchEditText(UpgradeFragmentForPro.this).setText("");
							}
							UpgradeFragmentForPro.clearSearchState(UpgradeFragmentForPro.this);
							Logger.log(tag,
									new Object[]{"BroadcastReceiver: REQ_QUERYLATESTPUBLICSOFTS_CODE"});
						}
						// Returning here skips the shared reset at the end of onReceive, so the
						// already loaded lists survive a refresh request.
						return;
					}

					// 获取序列号失败时，通知handler处理
					if (isVisible() && !ApiCallback.isRequesting()
							&& PreferenceStore.getInstance(mContext)
							.getBoolean("iSGetSerialNumberFailed", false)) {
						Message message = handler.obtainMessage(7, 0, 0);
						handler.sendMessage(message);
					}
					// An inactive tab stops here; only the active tab reaches the list reset and
					// reload below.
					if (!UpgradeFragmentForPro.isActiveTab(UpgradeFragmentForPro.this)) {
						return;
					}
				} else if (action.equalsIgnoreCase("logout")) {
					// 退出登录时，需要清空相关数据，且全部重新加载
					UpgradeFragmentForPro.clearLoginState(UpgradeFragmentForPro.this);
				} else {
					// Any action handled in this branch returns at its end and never reaches the
					// shared reset below.
					if (action.equalsIgnoreCase("login_and_change_serialno")) {
						// An empty selected serial number means none was chosen yet, so the next
						// load is marked as a refresh.
						if ("".equals(selectedSerialNo)) {
							UpgradeFragmentForPro.setRefreshFlag(UpgradeFragmentForPro.this, true);
						}
						// 更换序列号时，需要清空相关数据，且重新加载
						if (isVisible() && UpgradeFragmentForPro.isActiveTab(UpgradeFragmentForPro.this)) {
							// Dropping the saved serial number makes the next load pick the serial
							// afresh instead of reusing the one stored before the change.
							PreferenceStore.getInstance(mContext).remove("savedUpgradeSerialNo");
							if (UpgradeFragmentForPro.getSearchEditText(UpgradeFragmentForPro.this) != null){
								UpgradeFragmentForPro.getSearchEditText(UpgradeFragmentForPro.this).setText("");
							}
							UpgradeFragmentForPro.resetData(UpgradeFragmentForPro.this);
							LoadingDialog.showDialog(mContext,
									mContext.getString(R.string.refresh_txt));
							UpgradeFragmentForPro.clearSearchState(UpgradeFragmentForPro.this);
						}
					} else if (action.equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
						// 息屏时，标记需要刷新升级列表
						PreferenceStore.getInstance(mContext).putBoolean("refresh_upgrade", true);
					} else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {  //按下Home键
						// Home-key presses arrive as ACTION_CLOSE_SYSTEM_DIALOGS with reason
						// "homekey"; other close reasons, or a missing reason, are ignored.
						String reason = intent.getStringExtra("reason");
						if (reason != null && reason.equals("homekey")) {
							// On builds that need the launcher, pressing Home only hides the
							// loading dialog and does not flag the list for refresh.
							if (GDApplication.isLauncherRequired()) {
								LoadingDialog.dismissDialog(mContext);
								return;
							}
							// 按下Home键时，标记需要刷新升级列表
							PreferenceStore.getInstance(mContext).putBoolean("refresh_upgrade", true);
						}
					}
					return;
				}
				// The shared reset is reached only after logout or a refresh with no loaded list
				// on the active tab; it nulls the lists, returns page and tab to 0 and reloads.
				UpgradeFragmentForPro.setDeviceList(UpgradeFragmentForPro.this, null);
				UpgradeFragmentForPro.setDownloadList(UpgradeFragmentForPro.this, null);
				expiredZenlaNo = null;
				UpgradeFragmentForPro.setPageIndex(UpgradeFragmentForPro.this, 0);
				UpgradeFragmentForPro.setTabIndex(UpgradeFragmentForPro.this, 0);
				UpgradeFragmentForPro.reloadPage(UpgradeFragmentForPro.this, 1, 0);
			}
		};
		// The receiver is registered on mContext with no unregister step shown, so it stays live
		// as long as that registration does.
		mContext.registerReceiver(connectReceiver, filter);
		// A token login with the report flag set queries software at once with the stored token
		// serial, without checking the device list.
		if (GDApplication.isReportFlag() && GDApplication.isTokenLogin()){
			tokenSerialNo = PreferenceStore.getInstance(mContext).getString("tokenseriralno");
			LoadingDialog.showDialog(mContext, mContext.getString(R.string.refresh_txt));
			queryLatestSofts();
		}else if (isLoggedIn()) {
            // With no devices known yet, user info is requested first; the software query is
            // skipped here.
            if (deviceList.size() == 0) {
                new ApiCallback(mContext).execute();
            } else {
                // 清空搜索框
                if (searchEditText != null) {
                    searchEditText.setText("");
                }
                LoadingDialog.showDialog(mContext, mContext.getString(R.string.refresh_txt));
                queryLatestSofts();
            }
		}
    }

    public final void updateRenewalHint()
    {
        // The record text is chosen by page: page 0 is recorded as expired renewal and any other
        // page as upgradable renewal, both under tokenSerialNo.
        if (viewPager.getCurrentItem() == 0) {
            ObservableDataHelper.getInstance().saveRecord(tokenSerialNo,"升级中心已过期续费");
        }else {
            ObservableDataHelper.getInstance().saveRecord(tokenSerialNo,"升级中心可升级续费");
        }
    }

    public TextView titleView;

    public RelativeLayout bottomContainer;

    public ExpandableListView downloadableList;

    public boolean hasPendingUpdate;

    public SoftGroupAdapter groupAdapter;

    public boolean isSearching;

    public String areaName;

    public String languageCode;

    public String carModelName;

    public TextView renewTitleTxt;

    public TextView renewCodeTxt;

    public int selectedPosition;

    public ScheduledThreadPoolExecutor executor;

    public List<PadSoftItem> coSoftItems;

    public UpgradeListAdapter zenlaNo1;

    public UpgradeListAdapter zenlaNo2;

    public UpgradeListAdapter zenlaNo3;

    public List<PadSoftItem> padSoftItemList;

    public List<PadSoftItem> renewZenlaNo;

    public UpgradeListAdapter zenlaNo7;

    public String earliestExpireDate;

    public String downloadUrl2;

    public UpgradeListAdapter zenlaNo9;

    public String currentSoftName;

    public UpgradeListAdapter zenlaNo14;

    public UpgradeListAdapter zenlaNo11;

    public UpgradeListAdapter zenlaNo12;

    public boolean isEditing;

    public OptionMenu optionMenu;

    public BroadcastReceiver upgradeReceiver = null;

    public boolean divisionUpgradeShown = false;

    /**
     *	查询最新版本列表
     */
    public final synchronized void queryLatestSofts() {
        // The lists are cleared before the serial check, so an empty serial leaves them empty.
        clearSoftwareLists();

        // With no serial, nothing is queried. The loading dialog is closed here because the query
        // thread would otherwise be the one to close it.
        if (StringUtils2.isEmpty(serialNo)) {
            LoadingDialog3.dismissDialog(mContext);
            return;
        }
        Runnable queryThread = new Runnable() {
            @Override
            public void run() {
                // The runnable runs on the executor thread, so the method's own synchronized
                // modifier does not cover it. Holding lock means only one query pass builds the
                // lists at a time. When isDataLoaded is false, the pass only shows the bottom bar.
                synchronized (lock) {
                    if (isDataLoaded) {
                        // counts the requests sent; each one counts the latch down when it finishes
                        int latchCount = 0;
                        // Their answers (requestLatch) and failures (latch) are handled on the main
                        // thread, maybe before the last request is sent, so the latch is made first,
                        // with room for every request below (at most 51); what is not sent is given
                        // back once all are sent.
                        final int room = 64;
                        downloadLatch = requestLatch = latch = new CountDownLatch(room);
                        // The upper bound depends on the edition: 2106 when VendorEdition is
                        // enabled, otherwise 2108. Every id that passes the filters below is
                        // requested once and counted once.
                        for (int i = 2100; i <= (VendorEdition.isEnabled() ? 2106 : 2108); i++) {
                            if (i == 2113 || i == 2112 || i == 2111) {
                                if (!DeviceModelUtils.isMainModel() && UpdateUtils.isRestricted(mContext)
                                        && !(AppUtils.isLightListEnabled() && AppUtils.supportsLightSoft(mContext))) {
                                    continue;
                                }
                            }
                            if (i == 2115 && DeviceModelUtils.isMainModel() && AppUtils.isBasicEdition(mContext)) {
                                continue;
                            }
                            // This id is requested only for the China region.
                            if (i == 2102 && !isChinaRegion) {
                                continue;
                            }
                            if (AppUtils.needsVehicleData(mContext) && i == 2206) {
                                continue;
                            }
                            if (DeviceModelUtils.isReducedModel() && i == 2108) {
                                continue;
                            }
                            latchCount++;
                            request(i);
                        }
                        if (AppUtils.needsQuickSoft(mContext)) {
                            latchCount++;
                            request(2219);
                        }
                        if (AppUtils.isVciProduct(mContext) || AppUtils.isVciKitProduct(mContext)
                                || AppUtils.isVciBoxProduct(mContext)) {
                            latchCount++;
                            request(2212);
                        }
                        if (AppUtils.isGlobalProduct(mContext) || AppUtils.isGlobalPlusProduct(mContext)
                                || AppUtils.isGlobalMaxProduct(mContext) || AppUtils.isGlobalLiteProduct(mContext)
                                || AppUtils.isGlobalMiniProduct(mContext) || AppUtils.isGlobalOnlyProduct(mContext)) {
                            latchCount++;
                            request(2108);
                        }

                        if (!AppUtils.isNoPushProduct(mContext) && !AppUtils.isBasicEdition(mContext)
                                && DeviceModelUtils.isStandardModel()
                                && !GDApplication.isRestrictedBuild() && !DeviceModelUtils.isLiteModel()
                                && !AppUtils.isNoHintProduct(mContext)
                                && !GDApplication.isNoPushBuild() && !GDApplication.isPartnerBuild()
                                && !AppUtils.isPartnerProduct(mContext)
                                && !AppUtils.isGlobalOnlyProduct(mContext) && !AppUtils.needsServiceSoft(mContext)
                                && !GDApplication.isOemBuild()) {
                            // The same ids can be requested again by later blocks when several
                            // conditions hold at once. Each call is counted separately, so the
                            // count still matches the number of requests sent.
                            latchCount += 3;
                            request(2109);
                            request(2110);
                            request(2216);
                        }

                        // This block is independent of the one above. On a push build that also
                        // meets the earlier conditions, these three ids are requested twice and
                        // counted twice.
                        if (GDApplication.isPushBuild()) {
                            latchCount += 3;
                            request(2109);
                            request(2110);
                            request(2216);
                        }
                        if (GDApplication.isPartnerBuild() || AppUtils.isPartnerProduct(mContext)) {
                            if (DeviceModelUtils.isStandardModel()) {
                                latchCount += 2;
                                request(2109);
                                request(2216);
                            }
                        }
                        if (DeviceModelUtils.hasSoftBundle(mContext)) {
                            latchCount += 2;
                            request(2215);
                            request(2214);
                        }
                        if (GDApplication.isChassisBuild() && !GDApplication.isNoChassisBuild()
                                && !AppUtils.needsQuickSoft(mContext)) {
                            latchCount += 3;
                            request(2216);
                            request(2215);
                            request(2214);
                        }
                        if (AppUtils.needsSmartSoft(mContext)) {
                            latchCount += 1;
                            request(2216);
                        }
                        if (AppUtils.needsSmartLightSoft(mContext) && DeviceModelUtils.isMainModel()) {
                            latchCount += 3;
                            request(2216);
                            request(2109);
                            request(2111);
                        }
                        if (AppUtils.needsServiceBoxSoft(mContext)) {
                            latchCount += 2;
                            request(2216);
                            request(2218);
                        }

                        if (DeviceModelUtils.hasExtraSoftBundle(mContext)) {
                            latchCount += 2;
                            request(2215);
                            request(2214);
                        }
                        if (DeviceModelUtils.isStandardModel() && !GDApplication.isRestrictedBuild()
                                && !AppUtils.isGlobalOnlyProduct(mContext)) {
                            latchCount += 3;
                            request(2215);
                            request(2214);
                            request(2213);
                        }
                        if (!AppUtils.isBasicEdition(mContext) && DeviceModelUtils.isLiteModel()) {
                            latchCount += 2;
                            request(2110);
                            request(2106);
                        }

                        if (GDApplication.isLightBuild() && !DeviceModelUtils.isLiteModel()) {
                            latchCount += 1;
                            request(2111);
                        }
                        if (AppUtils.needsVehicleData(mContext)) {
                            latchCount += 2;
                            request(3005);
                        }
                        // These two requests use the two-argument form with false. They are still
                        // counted, like every other request.
                        if (DeviceUtils2.isSupported(mContext, selectedSerialNo)) {
                            if (DeviceUtils2.hasLocalData(mContext) || DeviceUtils2.hasRemoteData(mContext)) {
                                latchCount += 2;
                                request(3001, false);
                                request(3002, false);
                            }
                        }
                        if (GDApplication.isPackageBuild()) {
                            latchCount += 1;
                            request(3003);
                        }

                        if (!AppUtils.isPadProduct(mContext)) {
                            latchCount += 1;
                            request(3004);
                        }

                        if (!GDApplication.isNoPaidDataBuild() && !AppUtils.isNoPaidModelProduct(mContext)
                                && !AppUtils.isNoPaidDataProduct(mContext)
                                && !AppUtils.isBasicEdition(mContext)) {
                            latchCount += 1;
                            request(3006);
                        }

                        if (isChinaRegion || GDApplication.isPaidDataBuild()
                                || (DeviceModelUtils.isMainModel() || AppUtils.isGlobalProduct(mContext)
                                || AppUtils.isPartnerProduct(mContext) || DeviceModelUtils.isExtendedModel()
                                || DeviceModelUtils.isLiteModel() || DeviceModelUtils.isRegionalModel()
                                || DeviceModelUtils.isTabletModel())
                                && !AppUtils.isNoPaidRecordProduct(mContext) && !GDApplication.isRestrictedBuild()
                                && !GDApplication.isSimpleBuild() && !AppUtils.isRemoteProduct(mContext)) {
                            latchCount += 1;
                            request(3007);
                        }
                        // This request is sent only on API 21 (Lollipop) and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            latchCount += 1;
                            request(2119);
                        }
                        // This request is sent unconditionally, so the latch count is always at
                        // least one.
                        latchCount += 1;
                        request(2118);
                        if (AppUtils.isPadProduct(mContext)) {
                            latchCount += 1;
                            request(2205);
                        }
                        if (AppUtils.needsServiceSoft(mContext)) {
                            latchCount += 1;
                            request(2218);
                        }
                        // wait until every request above has finished
                        for (int unsent = latchCount; unsent < room; unsent++) {
                            downloadLatch.countDown();
                        }
                        try {
                            downloadLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        Logger.log(tag, new Object[]{"queryLatestSofts: sortUpgradeList"});

                        // The sort key is stored through setIsBuy. Checked items get 1000 + i,
                        // unchecked must-have items get 9000 + i, and other unchecked items get
                        // 8500 + i. For example, a checked item at index 3 gets "1003" and an
                        // unchecked must-have item at index 3 gets "9003". The original order is
                        // kept within each group.
                        if (GDApplication.usesIndexSort()) {
                            for (int i = 0; i < allSoftItems.size(); i++) {
                                PadSoftItem padSoftItem = allSoftItems.get(i);
                                String padsofitemStr = !padSoftItem.isChecked() ?
                                        padSoftItem.isMust() ? String.valueOf(i + 9000) : String.valueOf(i + 8500) :
                                        String.valueOf(i + 1000);
                                padSoftItem.setIsBuy(padsofitemStr);
                            }
                        }
                        // Smart selection is applied before the merge so that the merged list
                        // carries the selected state.
                        downloadListBuilder.sortSoftList(allSoftItems, smartSelections);

                        Logger.log(tag, new Object[]{"queryLatestSofts: sortUpgradeList: end"});

                        // The merge runs only after every request has counted down, so
                        // allSoftItems holds every response; the page lists are split from it
                        // first, so that the merge has the list to keep.
                        refreshSoftLists();
                        downloadListBuilder.mergeSoftList(allSoftItems, allSoftwareList);

                        updateRenewalHint();

                        // The cleanup of stale local vehicle software runs only when auto update
                        // is enabled and currentSerialNo is empty. sb collects the names of
                        // removed software, and it decides below whether message 14 is sent.
                        if (AppUtils.isAutoUpdateEnabled(mContext) && StringUtils2.isEmpty(currentSerialNo)) {
                            StringBuffer sb = new StringBuffer();
                            // type 3 and type 6 items, keyed by soft package id
                            Map<String, PadSoftItem> softItemMap = new HashMap<>();
                            Map<String, CarModel> serverCarModelHashMap =
                                    AreaConstants.getInstance(mContext).getCarModels(selectedSerialNo);
                            List<PadSoftItem> serverSoftItems = allSoftItems;
                            if (serverSoftItems != null) {
                                for (int i = 0; i < serverSoftItems.size(); i++) {
                                    if (serverSoftItems.get(i).getType() == 3
                                            || serverSoftItems.get(i).getType() == 6) {
                                        softItemMap.put(serverSoftItems.get(i).getSoftPackageID(), serverSoftItems.get(i));
                                    }
                                }
                            }
                            // With no type 3 or 6 items from the server, no local files are
                            // touched.
                            if (softItemMap.size() != 0) {
                                String oldFilePath;
                                PathUtils pathUtils = new PathUtils(mContext);
                                List<CarVersion> latestVersions;
                                for (Map.Entry<String, CarModel> entry : serverCarModelHashMap.entrySet()) {
                                    List<CarVersion> localCarVersionList = carVersionDao.queryVersions(selectedSerialNo,
                                            entry.getValue().getSoftPackageId());
                                    // If the local package has no server entry of type 3 or 6,
                                    // every local version is deleted from disk and a fresh
                                    // download is requested. Its name is added to sb.
                                    if (softItemMap.get(entry.getValue().getSoftPackageId()) == null) {
                                        if (localCarVersionList != null) {
                                            sb.append(LanguageUtils.getLanguage().equalsIgnoreCase("zh")
                                                    ? entry.getValue().getName(mContext) + ","
                                                    : entry.getValue().getDisplayName() + ",");
                                            for (int i = 0; i < localCarVersionList.size(); i++) {
                                                oldFilePath = pathUtils.getSoftPath(mContext, selectedSerialNo,
                                                        entry.getValue().getSoftPackageId(),
                                                        localCarVersionList.get(i).getVersionNo());
                                                FileUtils2.deleteFile(oldFilePath);
                                            }
                                            NetworkUtils.requestDownload(entry.getValue(),
                                                    mContext, false);
                                        }

                                    } else if (localCarVersionList != null) {
                                        // number of local versions removed as expired and outdated
                                        int number = 0;
                                        for (int i = 0; i < localCarVersionList.size(); i++) {
                                            oldFilePath = pathUtils.getSoftPath(mContext, selectedSerialNo,
                                                    entry.getValue().getSoftPackageId(),
                                                    localCarVersionList.get(i).getVersionNo());
                                            if (softItemMap.get(entry.getValue().getSoftPackageId()).getExpired()
                                                    && !StringUtils2.isVersionUpToDate(
                                                    localCarVersionList.get(i).getVersionNo(),
                                                    softItemMap.get(entry.getValue().getSoftPackageId()).getVersionNo())) {
                                                // The file is deleted and the record is removed from
                                                // carVersionDao, so the local record list stays in
                                                // step with the disk.
                                                FileUtils2.deleteFile(oldFilePath);
                                                carVersionDao.delete(localCarVersionList.get(i));
                                                number++;

                                                sb.append(LanguageUtils.getLanguage().equalsIgnoreCase("zh")
                                                        ? entry.getValue().getName(mContext)
                                                        + localCarVersionList.get(i).getVersionNo() + ","
                                                        : entry.getValue().getDisplayName()
                                                        + localCarVersionList.get(i).getVersionNo() + ",");

                                                // For related ids, only database records behind the
                                                // server version are removed. Their files are left
                                                // in place.
                                                List<String> ecuFileNames = AppUtils.getMergeChildIds(
                                                        entry.getValue().getCategory(),
                                                        entry.getValue().getSoftPackageId());
                                                if (ecuFileNames != null && !ecuFileNames.isEmpty()) {
                                                    for (String str : ecuFileNames) {
                                                        latestVersions = carVersionDao.queryVersions(selectedSerialNo, str);
                                                        for (int j = 0; j < latestVersions.size(); j++) {
                                                            if (!StringUtils2.isVersionUpToDate(latestVersions.get(j).getVersionNo(),
                                                                    softItemMap.get(entry.getValue().getSoftPackageId())
                                                                            .getVersionNo())) {
                                                                carVersionDao.delete(latestVersions.get(j));
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                        // A new download is requested only when every local
                                        // version was removed. An empty local list also gives 0 ==
                                        // 0, so it triggers a download as well.
                                        if (number == localCarVersionList.size()) {
                                            NetworkUtils.requestDownload(entry.getValue(),
                                                    mContext, false);
                                        }
                                    }

                                }
                            }
                            // Message 14 is sent only if at least one package or version was
                            // removed.
                            if (!StringUtils2.isEmpty(sb.toString())) {
                                handler.sendEmptyMessage(14);
                            }
                        }

                        // The count text is refreshed after the merge, so it reflects the final
                        // list.
                        updateUpgradeCountText();
                        // Message 1 is skipped while an upgrade is running.
                        if (!isUpgradeRunning) {
                            sendHandlerMessage(1, 0);
                        }
                        // The first load does not save the count, unless the product requires it
                        // to be saved.
                        if (!isFirstLoad || AppUtils.shouldSaveUpgradeCount(mContext)) {
                            saveUpgradeCount();
                        }
                        setShowBottomBar(true);
                        // A null activity means the fragment is no longer attached. In that case
                        // all UI updates and the finish broadcast are skipped.
                        final Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // When there are upgradable items, page 0 is shown. Otherwise
                                    // page 1 is shown, and the first tab or bottom bar is hidden.
                                    if (GDApplication.isProLayout()) {
                                        if (allSoftItems != null && allSoftItems.size() > 0) {
                                            bottomLayout.setVisibility(View.VISIBLE);
                                            viewPager.setCurrentItem(0);
                                        } else {
                                            bottomLayout.setVisibility(View.GONE);
                                            viewPager.setCurrentItem(1);
                                        }
                                    } else {
                                        if (allSoftItems != null && allSoftItems.size() > 0) {
                                            tabStrip.setTabVisibility(0, View.VISIBLE);
                                            viewPager.setCurrentItem(0);
                                        } else {
                                            tabStrip.setTabVisibility(0, View.GONE);
                                            viewPager.setCurrentItem(1);
                                        }
                                    }
                                    // Focus is removed from the search field after every load.
                                    if (searchEditText != null) {
                                        searchEditText.clearFocus();
                                        searchEditText.setFocusable(false);
                                    }
                                    // reset the search filter on the visible lists
                                    if (isChinaRegion) {
                                        ((Filterable) firstListView.getAdapter()).getFilter().filter("");
                                        ((Filterable) immoList.getAdapter()).getFilter().filter("");
                                    } else {
                                        ((Filterable) firstListView.getAdapter()).getFilter().filter("");
                                        ((Filterable) availableList.getAdapter()).getFilter().filter("");
                                    }
                                    // The loading dialog closes only after the lists and pages are
                                    // set, so the user never sees half-built lists.
                                    LoadingDialog3.dismissDialog(mContext);

                                    // This evaluates as (no expired and no expiring software) or
                                    // (expiredZenlaNo is null). In either case the red dot is
                                    // hidden.
                                    if (!hasExpiredSoft && !hasExpiringSoft || expiredZenlaNo == null) {
                                        if (GDApplication.isProLayout()) {
                                            contentView.findViewById(com.renvenix.x431.diag.R.id.red_textview)
                                                    .setVisibility(View.GONE);
                                        } else {
                                            tabStrip.setTabRedPoint(2, false);
                                        }
                                    } else {
                                        if (GDApplication.isProLayout()) {
                                            // With no upgradable items, the page depends on
                                            // expiredZenlaNo. If that list is empty, page 2 is
                                            // shown; otherwise page 1. The bottom bar is updated
                                            // to match the page being shown.
                                            if (allSoftItems.size() == 0) {
                                                if (expiredZenlaNo.size() == 0) {
                                                    downloadListBuilder.updateTabStyle(2, contentView);
                                                    viewPager.setCurrentItem(2);
                                                } else {
                                                    downloadListBuilder.updateTabStyle(1, contentView);
                                                    viewPager.setCurrentItem(1);
                                                }
                                            } else {
                                                downloadListBuilder.updateTabStyle(0, contentView);
                                                viewPager.setCurrentItem(0);
                                            }
                                            if (hasExpiringSoft2) {
                                                contentView.findViewById(com.renvenix.x431.diag.R.id.red_textview)
                                                        .setVisibility(View.VISIBLE);
                                            } else {
                                                contentView.findViewById(com.renvenix.x431.diag.R.id.red_textview)
                                                        .setVisibility(View.GONE);
                                            }
                                        } else {
                                            // China region decides by pendingList, other regions
                                            // by expiredZenlaNo. Page 1 is forced only when that
                                            // list and allSoftItems are both empty.
                                            if (isChinaRegion) {
                                                if (pendingList.size() == 0 && allSoftItems.size() == 0) {
                                                    viewPager.setCurrentItem(1);
                                                }
                                            } else {
                                                if (expiredZenlaNo.size() == 0 && allSoftItems.size() == 0) {
                                                    viewPager.setCurrentItem(1);
                                                }
                                            }
                                            if (hasExpiringSoft2) {
                                                tabStrip.setTabRedPoint(2, true);
                                            } else {
                                                tabStrip.setTabRedPoint(2, false);
                                            }
                                        }
                                    }
                                    // When index 0 has the extra tab, every item is deselected.
                                    // Otherwise the bottom bar is refreshed for the current page,
                                    // on the pro layout with no expired or expiring software.
                                    if (currentIndex == 0 && hasExtraTab) {
                                        toggleSelectAll(false);
                                    } else if (GDApplication.isProLayout() && !hasExpiredSoft && !hasExpiringSoft) {
                                        downloadListBuilder.updateTabStyle(viewPager.getCurrentItem(), contentView);
                                    }
                                    // This broadcast is the signal to listeners that the query and
                                    // UI update have finished.
                                    activity.sendBroadcast(new Intent("queryLatestSoftsOver"));
                                }
                            });
                        }
                        Logger.log(tag, new Object[]{"queryLatestSofts: end"});
                        return;
                    }
                    setShowBottomBar(true);
                }
            }
        };

        // The executor is created lazily with a single thread, so repeated calls queue up and run
        // one after another.
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1);
        }
        executor.execute(queryThread);
    }

    public String currentUserId;

    public String filterSoftPackageId;

    public List<PadSoftItem> olderVersionList;

    public int upgradeableCount;

    public int currentPage;

    public AreaConstants licenseService;

    public CountDownLatch requestLatch = null;

    /**
     * 发送刷新消息<br>
     */
    public final void sendRefreshMessage() {
        // Message 1 is the refresh request handled by the handler; it must not be null here.
        Message msg = handler.obtainMessage(1, 0, 0);
        handler.sendMessage(msg);
    }

    public final void updateUpgradeCountText() {
        TextView view;
        String string;
        // On Matco the count appears on the available tab unless throttled, in which case it moves
        // to the scalable text. Elsewhere the free-use date is added only when that feature is on
        // and a date exists.
        if (GDApplication.isMatco()) {
            if (!GDApplication.isThrottle()) {
                availableTab.setText(getString(com.renvenix.x431.diag.R.string.matco_upgrade_available) + "("
                        + String.valueOf(upgradeableCount) + ")");
                view = downloadedTab;
                string = getString(com.renvenix.x431.diag.R.string.downloaded);
            } else {
                availableTab.setText(getString(com.renvenix.x431.diag.R.string.matco_upgrade_available));
                downloadedTab.setText(getString(com.renvenix.x431.diag.R.string.downloaded));
                view = scalableSoftText;
                string = getString(com.renvenix.x431.diag.R.string.scalable_software) + "("
                        + String.valueOf(upgradeableCount) + ")";
            }
        } else if (AppUtils.isShowFreeUseTime(mContext) && !TextUtils.isEmpty(earliestExpireDate)) {
            view = scalableSoftText;
            string = getString(com.renvenix.x431.diag.R.string.scalable_software) + "(" + String.valueOf(upgradeableCount) + ")  "
                    + getString(com.renvenix.x431.diag.R.string.soft_free_use_time) + earliestExpireDate;
        } else {
            view = scalableSoftText;
            string = getString(com.renvenix.x431.diag.R.string.scalable_software) + "("
                    + String.valueOf(upgradeableCount) + ")";
        }
        view.setText(string);
    }

    public final void clearVersionTexts() {
        TextView versionText1 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.version1);//版本号1
        TextView contentText1 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.content1);//详细介绍1
        TextView versionText2 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.version2);
        TextView contentText2 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.content2);
        TextView versionText3 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.version3);
        TextView contentText3 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.content3);
        TextView versionText4 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.version4);
        TextView contentText4 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.content4);

        versionText1.setText("");
        contentText1.setText("");

        versionText2.setText("");
        contentText2.setText("");

        versionText3.setText("");
        contentText3.setText("");

        versionText4.setText("");
        contentText4.setText("");
    }

    public void checkUpgradableSoft() {
        if (allSoftwareList != null) {
            // With smart selections present, only items both upgradeable and listed there are
            // checked; otherwise every upgradeable item is. Items are only ever checked here,
            // never unchecked.
            if (smartSelections != null && smartSelections.size() > 0) {
                for (PadSoftItem padSoftItem : allSoftwareList) {
                    SmartSelectionItem smartSelectionItem = smartSelections.get(padSoftItem.getSoftPackageID());
                    if (smartSelectionItem != null && StringUtils2.isUpgradeable(padSoftItem.getVersionNo(), padSoftItem.getMaxOldVersion())) {
                        padSoftItem.setChecked(true);
                    }
                }
            } else {
                for (PadSoftItem padSoftItem : allSoftwareList) {
                    if (StringUtils2.isUpgradeable(padSoftItem.getVersionNo(), padSoftItem.getMaxOldVersion())) {
                        padSoftItem.setChecked(true);
                    }
                }
            }

        }
    }

    public final void showExpiredDialog() {
        final MessageDialog dialog = new MessageDialog(mContext);

        dialog.showWithListener(
                mContext.getString(com.renvenix.x431.diag.R.string.expired_prompt_title), // 标题
                mContext.getString(com.zenmeno.core.R.string.expired_prompt), // 内容
                mContext.getString(com.renvenix.location.R.string.confirm),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 软件列表按照versionNo降序排列<br>
     */
    public final void sortByVersion() {
        // A null list is left as is; a null version number on any item would throw during the
        // sort.
        if (pendingList == null) {
            return;
        }

        Comparator comparator = new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                PadSoftItem left = (PadSoftItem) lhs;
                // The right side is compared to the left to sort in descending order. The
                // comparison is by text, ignoring case, so "V10.00" sorts below "V9.00".
                return ((PadSoftItem) rhs).getVersionNo().compareToIgnoreCase(left.getVersionNo());
            }
        };

        Collections.sort(pendingList, comparator);
    }

    public void refreshData() {
        downloadSelectedSoftware(false, true);
    }

    /**
     * 保存全部升级个数<br>
     */
    public final void saveUpgradeCount() {
        // Null lists are replaced with empty ones so later code can iterate them without null
        // checks.
        if (null == allSoftwareList) {
            allSoftwareList = new ArrayList<>();
        }
        if (null == olderVersionList) {
            olderVersionList = new ArrayList<>();
        }
        if (null == checkedSoftwareList) {
            checkedSoftwareList = new ArrayList<>();
        }
        if (null == diagnoseSoftwareList) {
            diagnoseSoftwareList = new ArrayList<>();
        }

        int all = 0;

        for (PadSoftItem info : allSoftwareList) {
            if (StringUtils2.isUpgradeable(info.getVersionNo(), info.getMaxOldVersion())) {
                all++;
            }
        }

        // The count goes to the key of the serial's type and the other key is set to zero; a
        // combined serial stores it as a car count. An empty or unknown serial writes neither key.
        if (!TextUtils.isEmpty(serialNo) && AppUtils.isCarSerialNo(serialNo, mContext)) {
            PreferenceStore.getInstance(mContext).putInt(AppUtils.getCarUpgradeCountKey(), all);
            PreferenceStore.getInstance(mContext).putInt(AppUtils.getHeavydutyUpgradeCountKey(), 0);
        } else if (!TextUtils.isEmpty(serialNo) && AppUtils.isHeavydutySerialNo(serialNo, mContext)) {
            PreferenceStore.getInstance(mContext).putInt(AppUtils.getHeavydutyUpgradeCountKey(), all);
            PreferenceStore.getInstance(mContext).putInt(AppUtils.getCarUpgradeCountKey(), 0);
        } else if (!TextUtils.isEmpty(serialNo) && AppUtils.isCarAndHeavydutySerialNo(serialNo, mContext)) {
            PreferenceStore.getInstance(mContext).putInt(AppUtils.getCarUpgradeCountKey(), all);
            PreferenceStore.getInstance(mContext).putInt(AppUtils.getHeavydutyUpgradeCountKey(), 0);
        }

        // Stored before the broadcast, so a receiver that reads the count sees the new value.
        upgradeableCount = all;
        Intent intent = new Intent("unupgradeSoftNumChanged");
        mContext.sendBroadcast(intent);
        PreferenceStore.getInstance(mContext).putBoolean("isRequestUpdateDataOK", true);
    }

    public final void reloadSerialData() {
        loadSerialNo();
        sendRefreshMessage();
    }

    public final void loadSerialNo() {
        if (serialNumberDao == null) {
            serialNumberDao = DatabaseManager.getInstance(mContext)
                    .getDaoSession().getSerialNumberDao();
        }

        String ret = PreferenceStore.getInstance(mContext).getString("savedUpgradeSerialNo");
        if (StringUtils2.isEmpty(ret) && !StringUtils2.isEmpty(PreferenceStore.getInstance(mContext).getString("token"))) {
            String carSerialno = PreferenceStore.getInstance(mContext).getString("carSerialNo");
            String heavydutySerialno = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
            PreferenceStore.getInstance(mContext).getString("carAndHeavydutySerialNo");
            // When nothing was saved yet and a token exists, the car serial number is preferred
            // and the heavy-duty one is used only if it is empty; the choice is saved for later
            // loads.
            ret = TextUtils.isEmpty(carSerialno) ? heavydutySerialno : carSerialno;
            PreferenceStore.getInstance(mContext).putString("savedUpgradeSerialNo", ret);
        }
        String userId = PreferenceStore.getInstance(mContext).getString("user_id");
        // The serial number or user has changed since the last load, so the list must be fetched
        // again; report mode never sets the flag.
        if (!ret.equals(serialNo) || !userId.equals(currentUserId)) {
            if (!GDApplication.isReportFlag()) {
                needRefresh = true;
            }
        }
        serialNo = ret;
        currentUserId = userId;

        List<SerialRecord> list = serialNumberDao.queryAll();
        deviceList = new ArrayList<>();
        if (list != null) {
            for (SerialRecord record : list) {
                // Only records whose serial number is car, heavy-duty or combined are kept, and
                // only if they are valid.
                if ((!AppUtils.isCarSerialNo(record.getSerialNo(), mContext)) &&
                        (!AppUtils.isHeavydutySerialNo(record.getSerialNo(), mContext)) &&
                        (!AppUtils.isCarAndHeavydutySerialNo(record.getSerialNo(), mContext))) {
                    continue;
                }
                if (!record.isValid()) {
                    continue;
                }
                deviceList.add(record);
            }
        }
        // With no valid car or heavy-duty device on record, the serial number is blanked even if
        // one was saved in preferences.
        if (deviceList.size() == 0) {
            serialNo = "";
        }
    }

    public final void updateSerialView() {
        loadSerialNo();
        serialNoText.setText(serialNo);//设置序列号
        // The arrow and click handler are added only when there is more than one device to choose
        // from.
        if (deviceList.size() > 1) {//如果序列号大于1，显示箭头
            Drawable drawable = mContext.getResources().getDrawable(GDApplication.isMatco()
                    ? com.renvenix.x431.diag.R.drawable.matco_arrow_down
                    : com.renvenix.x431.diag.R.drawable.up_orange_arrow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            serialNoText.setCompoundDrawables(null, null, drawable, null);
            serialNoText.setOnClickListener(this);
        } else {//不显示箭头
            serialNoText.setCompoundDrawables(null, null, null, null);
            serialNoText.setOnClickListener(null);
        }
    }

    /**
     * 获取软件版本号
     *
     * @param versionID    诊断车型类型
     * @param softPackId   软件包id
     * @param nConstantInt 为"2"时到本地文件读取版本
     * @param lanId        本地版本文件所在的子目录
     * @param serialNo     序列号
     * @return 版本号
     */
    public final String getSoftVersion(String versionID, String softPackId, String nConstantInt, String lanId, String serialNo) {
        String version;
        String id = LocaleUtils.toLanguageCode(softPackId);
        // EOBD软件不在数据库中时，从本地文件补录
        if (SoftPayManager.eobdSoftId.equals(versionID)
                && DatabaseManager.getInstance(mContext).getDaoSession().getSoftwareDao().query(serialNo, SoftPayManager.eobdSoftId, null) == null) {
            String path = PathUtils.getVehiclePath(mContext, serialNo);
            String eobdPath = PathUtils.join(new String[]{path, SoftPayManager.eobdSoftId});
            AreaConstants.getInstance(mContext);
            if (!TextUtils.isEmpty(AreaConstants.readSerialNo(eobdPath, SoftPayManager.eobdSoftId)) && new File(eobdPath).exists()) {
                String ini = AreaConstants.getInstance(mContext).getIniFileName(eobdPath, SoftPayManager.eobdSoftId);
                if (!TextUtils.isEmpty(ini)) {
                    AreaConstants.getInstance(mContext).saveSoftInfo(serialNo,
                            SoftPayManager.eobdSoftId,
                            PathUtils.join(new String[]{eobdPath, ini}), null);
                }
            }
        }
        // "LUDC" is looked up by type alone; any other type also uses the soft ID derived from the
        // package ID.
        if ("LUDC".equals(versionID)) {
            version = licenseService.getVersionByType(serialNo, versionID);
        } else {
            version = licenseService.getVersion(serialNo, versionID, id);
        }

        // If the primary ID gives no version, the alternate ID from the same package ID is tried
        // once.
        if (TextUtils.isEmpty(version)) {
            id = LocaleUtils.toFallbackLanguageCode(softPackId);
            version = licenseService.getVersion(serialNo, versionID, id);
        }
        // "V00.00" (any case) counts as not installed and becomes an empty string.
        if (!TextUtils.isEmpty(version) && version.compareToIgnoreCase("V00.00") == 0) {//如果版本号为V00.00那么版本号设置为空
            version = "";
        }

        // Mode "2" replaces the database version with the one in the local file; when that is
        // empty, the folder with "HEAVYDUTY" appended is read instead, and its result is returned
        // even if empty.
        if ("2".equals(nConstantInt)) {
            // 到本地获取版本信息
            String carVerPath = PathUtils.getVehiclePath(mContext, serialNo);

            if (!StringUtils2.isEmpty(carVerPath)) {
                String softpackageidFile = PathUtils.join(new String[]{carVerPath, lanId});
                if (!StringUtils2.isEmpty(softpackageidFile)) {
                    version = AreaConstants.readVersion(softpackageidFile);
                    if (!StringUtils2.isEmpty(version)) {
                        return version;
                    }
                    String heavydutyPath = carVerPath + "HEAVYDUTY";
                    if (!StringUtils2.isEmpty(heavydutyPath)) {
                        version = AreaConstants.readVersion(PathUtils.join(new String[]{heavydutyPath, lanId}));
                    }
                }
            }
        }
        return version;
    }

    /**
     * 处理增量软件列表的请求结果<br>
     */
    public final synchronized void onUpdateResponse(int what, Object result) {
        if (result != null) {
            LatestDiagSoftsIncreResponse response = (LatestDiagSoftsIncreResponse) result;
            if (isSuccess(response.getCode())) {
                List<PadSoftItem> x431PadSoftIncrList = response.getX431PadSoftIncrList();
                if (x431PadSoftIncrList != null && allSoftItems != null) {
                    // The shared list is locked while merging, so a reader holding the same lock
                    // sees either the old or the merged list.
                    synchronized (allSoftItems) {
                        for (PadSoftItem item : x431PadSoftIncrList) {
                            // Items already present are skipped, and when a package filter is set,
                            // only the item with that package ID (ignoring case) is added.
                            if (allSoftItems.contains(item) || (!StringUtils2.isEmpty(filterSoftPackageId)
                                    && !filterSoftPackageId.equalsIgnoreCase(item.getSoftPackageID()))) {
                                continue;
                            }
                            allSoftItems.add(item);
                        }
                    }
                }
            } else {
                // Code -1 posts message 5; it is not exclusive with the branch below, so -1 also
                // shows the server message as a toast.
                if (-1 == response.getCode()) {
                    Message msg = handler.obtainMessage(5, 0, 0);
                    handler.sendMessage(msg);
                }
                // Code 667 posts message 11 instead of a toast.
                if (667 == response.getCode()) {
                    Message msg = handler.obtainMessage(11, 0, 0);
                    handler.sendMessage(msg);
                } else {
                    ToastUtils.show(mContext, response.getMessage());
                }
            }
        }
        // Counted down on every call, including a null result or an error code, so a thread
        // waiting on the latch is never left blocked by a failed request.
        if (requestLatch != null) {
            requestLatch.countDown();
        }
    }

    /**
     * 用新的软件信息更新列表中当前位置的软件<br>
     */
    public final void applySoftInfo(UpgradeListAdapter adapter, PadSoftItem source, int mode) {
        // The item at currentIndex in the adapter is overwritten in place, so currentIndex must
        // point at the row being updated.
        PadSoftItem target = adapter.getData().get(currentIndex);
        // Mode 0 restores the full CDN URL from the temporary copy; any other mode clears it.
        // Nothing changes when no temporary copy exists.
        if (!StringUtils2.isEmpty(target.getCdnAllURLTMP())) {
            target.setCdnAllURL(mode == 0 ? target.getCdnAllURLTMP() : null);
        }
        target.setVersionNo(source.getVersionNo());
        target.setVersionDetailId(source.getVersionDetailId());
        target.setSoftName(source.getSoftName());
        target.setSoftId(source.getSoftId());
        target.setSoftUpdateTime(source.getSoftUpdateTime());
        target.setSoftPackageID(source.getSoftPackageID());
        target.setDiagVehicleType(source.getDiagVehicleType());
        target.setSoftApplicableArea(source.getSoftApplicableArea());
        target.setFileSize(source.getFileSize());
        target.setServerCurrentTime(source.getServerCurrentTime());
        target.setFreeUseEndTime(source.getFreeUseEndTime());
        target.setLanId(source.getLanId());
        adapter.notifyDataSetChanged();
    }

    public final void selectItem(PadSoftItem card) {
        // Maxlite uses bottom button 0 and other models use button 1; both calls must pick the
        // same index.
        resetBottomRightViewText(GDApplication.isMaxlite() ? 0 : 1, getString(com.renvenix.x431.diag.R.string.common_unselect));
        setBottomRightCheck(GDApplication.isMaxlite() ? 0 : 1, true);
        toggleSelectAll(true);
        card.setChecked(true);
    }

    /**
     * 打开软件信息<br>
     */
    public final void openUpgradeInfo(PadSoftItem padSoftItem, String softType) {
        // 1 is diagnostic software, 2 is a universal tool, and 3 is any other kind.
        int softModel = 3;
        if (padSoftItem.isDiagSoft()) {
            //诊断软件
            softModel = 1;
        } else if (padSoftItem.isUniversalTool()) {
            //通用工具
            softModel = 2;
        }
        // Set before the info screen starts so the list reloads when the user comes back.
        PreferenceStore.getInstance(mContext).putBoolean("refresh_upgrade", true);
        Intent intent = new Intent(getActivity(), UpgradeInfoActivity.class);
        intent.putExtra("softName", padSoftItem.getSoftName());
        intent.putExtra("setSoftPackageID", padSoftItem.getSoftPackageID());
        intent.putExtra("serialNo", serialNo);
        intent.putExtra("versionNo", padSoftItem.getVersionNo());
        intent.putExtra("diag_type", softModel);
        intent.putExtra("mode", softType);
        getActivity().startActivity(intent);
    }

    /**
     * 显示前4个软件版本的信息<br>
     */
    public final void showVersionInfo(PadSoftListResult padSoftResult) {
        TextView versionText1 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.version1);
        TextView contentText1 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.content1);
        TextView versionText2 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.version2);
        TextView contentText2 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.content2);
        TextView versionText3 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.version3);
        TextView contentText3 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.content3);
        TextView versionText4 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.version4);
        TextView contentText4 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.content4);

        // Each of the four rows is shown only when the list has an entry at that index with a
        // version number. A missing explanation falls back to a default string, and otherwise the
        // row is hidden.
        if ((padSoftResult.getX431PadZenlaNo().size() > 0) && (!StringUtils2.isEmpty(padSoftResult.getX431PadZenlaNo().get(0).getVersionNo()))) {
            versionText1.setVisibility(View.VISIBLE);
            versionText1.setText(padSoftResult.getX431PadZenlaNo().get(0).getVersionNo());
            contentText1.setVisibility(View.VISIBLE);
            contentText1.setText((padSoftResult.getX431PadZenlaNo().size() > 0) && (!StringUtils2.isEmpty(padSoftResult.getX431PadZenlaNo().get(0).getSoftExplain())) ? padSoftResult.getX431PadZenlaNo().get(0).getSoftExplain()
                    : getString(com.renvenix.x431.diag.R.string.cloud_no_plate_number_tip));
        } else {
            versionText1.setVisibility(View.GONE);
            contentText1.setVisibility(View.GONE);
        }

        if ((padSoftResult.getX431PadZenlaNo().size() > 1) && (!StringUtils2.isEmpty(padSoftResult.getX431PadZenlaNo().get(1).getVersionNo()))) {
            versionText2.setVisibility(View.VISIBLE);
            versionText2.setText(padSoftResult.getX431PadZenlaNo().get(1).getVersionNo());
            contentText2.setVisibility(View.VISIBLE);
            contentText2.setText((padSoftResult.getX431PadZenlaNo().size() > 1) && (!StringUtils2.isEmpty(padSoftResult.getX431PadZenlaNo().get(1).getSoftExplain())) ? padSoftResult.getX431PadZenlaNo().get(1).getSoftExplain()
                    : getString(com.renvenix.x431.diag.R.string.cloud_no_plate_number_tip));
        } else {
            versionText2.setVisibility(View.GONE);
            contentText2.setVisibility(View.GONE);
        }

        if ((padSoftResult.getX431PadZenlaNo().size() > 2) && (!StringUtils2.isEmpty(padSoftResult.getX431PadZenlaNo().get(2).getVersionNo()))) {
            versionText3.setVisibility(View.VISIBLE);
            versionText3.setText(padSoftResult.getX431PadZenlaNo().get(2).getVersionNo());
            contentText3.setVisibility(View.VISIBLE);
            contentText3.setText((padSoftResult.getX431PadZenlaNo().size() > 2) && (!StringUtils2.isEmpty(padSoftResult.getX431PadZenlaNo().get(2).getSoftExplain())) ? padSoftResult.getX431PadZenlaNo().get(2).getSoftExplain()
                    : getString(com.renvenix.x431.diag.R.string.cloud_no_plate_number_tip));
        } else {
            versionText3.setVisibility(View.GONE);
            contentText3.setVisibility(View.GONE);
        }

        if ((padSoftResult.getX431PadZenlaNo().size() > 3) && (!StringUtils2.isEmpty(padSoftResult.getX431PadZenlaNo().get(3).getVersionNo()))) {
            versionText4.setVisibility(View.VISIBLE);
            versionText4.setText(padSoftResult.getX431PadZenlaNo().get(3).getVersionNo());
            contentText4.setVisibility(View.VISIBLE);
            contentText4.setText((padSoftResult.getX431PadZenlaNo().size() > 3) && (!StringUtils2.isEmpty(padSoftResult.getX431PadZenlaNo().get(3).getSoftExplain())) ? padSoftResult.getX431PadZenlaNo().get(3).getSoftExplain()
                    : getString(com.renvenix.x431.diag.R.string.cloud_no_plate_number_tip));
        } else {
            versionText4.setVisibility(View.GONE);
            contentText4.setVisibility(View.GONE);
        }
    }

    /**
     * 软件名中按"/"分隔的某一项与给定名称相同时，对该软件执行对应操作<br>
     */
    public final boolean handleSoftNameMatch(String softName, PadSoftItem padSoftItem, int selectIndex) {
        // Only names that contain "/" are checked. Index 1 selects and downloads, index 2 only
        // selects, and any match returns true even when the index is neither.
        if (padSoftItem.getSoftName().contains("/")) {
            String[] softNameArray = padSoftItem.getSoftName().split("/");
            for (String name : softNameArray) {
                if (name.equalsIgnoreCase(softName)) {
                    if (1 == selectIndex) {
                        selectSoftwareAndDownload(padSoftItem);
                    } else if (2 == selectIndex) {
                        selectItem(padSoftItem);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public String localVersion;

    public UpgradeSpinnerPopup autoDownloadCallback;

    public SpinnerPopup downloadCallback;

    public SoftUpgradeManager downloadListBuilder;

    /**
     * Collects the checked items from the adapters of the current page, or from every page when
     * isDownloadAll is set, and opens DownloadFragment with them. Returns false, without opening
     * anything, only when nothing was collected and isDownloadAll is false; a toast is shown then
     * unless isAutoDownload is set.
     */
    public final boolean downloadSelectedSoftware(boolean isDownloadAll, boolean isAutoDownload) {
        // Stays true while nothing has been collected, and every add sets it to false. When the
        // main adapter is empty it is set back to true, but an earlier page with isDownloadAll can
        // already have added items.
        boolean all = true;
        List<PadSoftItem> list = new ArrayList<PadSoftItem>();
        // With the extra tab, pages 1, 2 and 3 read carSoftAdapter, downloadableAdapter and
        // availableVersion. Without it they read diagSoftAdapter, diagSoftAdapter with
        // availableVersion, and carSection or buyAdapter.
        if (hasExtraTab) {
            if (1 == viewPager.getCurrentItem() || isDownloadAll || isAutoDownload) {
                if (carSoftAdapter.getList() != null && carSoftAdapter.getList().size() > 0) {
                    // While a search filter is active the adapter shows only the matches. Checked
                    // items from the full allSoftItems list are taken here so that a checked
                    // special, AutoSearch, ECU-aid, type 2, or mandatory type 1 or 5 package still
                    // downloads when the filter hides it.
                    if (searchEditText != null && !StringUtils2.isEmpty(searchEditText.getText().toString()) && allSoftItems != null) {
                        for (PadSoftItem padSoftItem : allSoftItems) {
                            if (padSoftItem.isChecked()) {
                                // The same filter is used in every first pass. Mandatory type 5
                                // and type 1 items come from onLatestVersionResult, so they pass
                                // even though they are not in the car lists.
                                if (NetworkUtils.isSpecialSoftPackage(padSoftItem.getSoftPackageID()) || padSoftItem.getSoftPackageID().equalsIgnoreCase("AutoSearch") || isEcuAidSoft(padSoftItem.getSoftPackageID()) || padSoftItem.getType() == 2
                                        || (padSoftItem.isMust() && padSoftItem.getType() == 1) || (padSoftItem.isMust() && padSoftItem.getType() == 5)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                        }
                    }

                    // This second pass uses contains, so an item already taken by the first pass
                    // is not added again. Only this pass picks up ordinary checked car software.
                    for (PadSoftItem padSoftItem : carSoftAdapter.getList()) {
                        if (padSoftItem.isChecked()) {
                            if (!list.contains(padSoftItem)) {
                                list.add(padSoftItem);
                                all = false;
                            }
                        }
                        // an item also counts as selected when any of its divisions is checked
                        if (padSoftItem.isHaveDivisions() && padSoftItem.getCarDivisionSoftDtoList() != null) {
                            for (DiagSoftSubPack divisionSoft : padSoftItem.getCarDivisionSoftDtoList()) {
                                if (divisionSoft.isChecked() && !list.contains(padSoftItem)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                        }
                    }
                } else {
                    all = true;
                }
            }

            // Page 2 is also read for isDownloadAll, so one call can gather from pages 1, 2 and 3
            // into the same list.
            if (2 == viewPager.getCurrentItem() || isDownloadAll) {
                if (downloadableAdapter.getList() != null && downloadableAdapter.getList().size() > 0) {
                    for (PadSoftItem padSoftItem : downloadableAdapter.getList()) {
                        if (padSoftItem.isChecked()) {
                            if (NetworkUtils.isSpecialSoftPackage(padSoftItem.getSoftPackageID()) || padSoftItem.getSoftPackageID().equalsIgnoreCase("AutoSearch") || isEcuAidSoft(padSoftItem.getSoftPackageID()) || padSoftItem.getType() == 2
                                    || (padSoftItem.isMust() && padSoftItem.getType() == 1) || (padSoftItem.isMust() && padSoftItem.getType() == 5)) {
                                list.add(padSoftItem);
                                all = false;
                            }
                        }
                    }
                }
                if (downloadableAdapter.getList() != null && downloadableAdapter.getList().size() > 0) {
                    for (PadSoftItem padSoftItem : downloadableAdapter.getList()) {
                        if (padSoftItem.isChecked()) {
                            if (!list.contains(padSoftItem)) {
                                list.add(padSoftItem);
                                all = false;
                            }
                        }
                        if (padSoftItem.isHaveDivisions() && padSoftItem.getCarDivisionSoftDtoList() != null) {
                            for (DiagSoftSubPack divisionSoft : padSoftItem.getCarDivisionSoftDtoList()) {
                                if (divisionSoft.isChecked() && !list.contains(padSoftItem)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                        }
                    }
                }
            }

            if (3 == viewPager.getCurrentItem() || isDownloadAll) {
                if (availableVersion.getList() != null && availableVersion.getList().size() > 0) {
                    for (PadSoftItem padSoftItem : availableVersion.getList()) {
                        if (padSoftItem.isChecked()) {
                            if (NetworkUtils.isSpecialSoftPackage(padSoftItem.getSoftPackageID()) || padSoftItem.getSoftPackageID().equalsIgnoreCase("AutoSearch") || isEcuAidSoft(padSoftItem.getSoftPackageID()) || padSoftItem.getType() == 2
                                    || (padSoftItem.isMust() && padSoftItem.getType() == 1) || (padSoftItem.isMust() && padSoftItem.getType() == 5)) {
                                list.add(padSoftItem);
                                all = false;
                            }
                        }
                    }
                }
                if (availableVersion.getList() != null && availableVersion.getList().size() > 0) {
                    for (PadSoftItem padSoftItem : availableVersion.getList()) {
                        if (padSoftItem.isChecked()) {
                            if (!list.contains(padSoftItem)) {
                                list.add(padSoftItem);
                                all = false;
                            }
                        }
                        if (padSoftItem.isHaveDivisions() && padSoftItem.getCarDivisionSoftDtoList() != null) {
                            for (DiagSoftSubPack divisionSoft : padSoftItem.getCarDivisionSoftDtoList()) {
                                if (divisionSoft.isChecked() && !list.contains(padSoftItem)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Page 0 of the standard pages lists the software to upgrade (carSoftAdapter).
            if ((0 == viewPager.getCurrentItem() || isDownloadAll) && carSoftAdapter != null && carSoftAdapter.getList() != null) {
                for (PadSoftItem padSoftItem : carSoftAdapter.getList()) {
                    if (padSoftItem.isChecked() && !list.contains(padSoftItem)) {
                        list.add(padSoftItem);
                        all = false;
                    }
                }
            }
            if (1 == viewPager.getCurrentItem() || isDownloadAll || isAutoDownload) {
                if (diagSoftAdapter.getList() != null && diagSoftAdapter.getList().size() > 0) {
                    if (searchEditText != null && !StringUtils2.isEmpty(searchEditText.getText().toString()) && allSoftItems != null) {
                        for (PadSoftItem padSoftItem : allSoftItems) {
                            if (padSoftItem.isChecked()) {
                                if (NetworkUtils.isSpecialSoftPackage(padSoftItem.getSoftPackageID()) || padSoftItem.getSoftPackageID().equalsIgnoreCase("AutoSearch") || isEcuAidSoft(padSoftItem.getSoftPackageID()) || padSoftItem.getType() == 2
                                        || (padSoftItem.isMust() && padSoftItem.getType() == 1) || (padSoftItem.isMust() && padSoftItem.getType() == 5)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                        }
                    }

                    for (PadSoftItem padSoftItem : diagSoftAdapter.getList()) {
                        if (padSoftItem.isChecked()) {
                            if (!list.contains(padSoftItem)) {
                                list.add(padSoftItem);
                                all = false;
                            }
                        }
                        if (padSoftItem.isHaveDivisions() && padSoftItem.getCarDivisionSoftDtoList() != null) {
                            for (DiagSoftSubPack divisionSoft : padSoftItem.getCarDivisionSoftDtoList()) {
                                if (divisionSoft.isChecked() && !list.contains(padSoftItem)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                        }
                    }
                } else {
                    all = true;
                }
            }

            if (2 == viewPager.getCurrentItem() || isDownloadAll) {
                if (diagSoftAdapter.getList() != null && diagSoftAdapter.getList().size() > 0) {
                    for (PadSoftItem padSoftItem : diagSoftAdapter.getList()) {
                        if (padSoftItem.isChecked()) {
                            if (NetworkUtils.isSpecialSoftPackage(padSoftItem.getSoftPackageID()) || padSoftItem.getSoftPackageID().equalsIgnoreCase("AutoSearch") || isEcuAidSoft(padSoftItem.getSoftPackageID()) || padSoftItem.getType() == 2
                                    || (padSoftItem.isMust() && padSoftItem.getType() == 1) || (padSoftItem.isMust() && padSoftItem.getType() == 5)) {
                                list.add(padSoftItem);
                                all = false;
                            }
                        }
                    }
                }
                if (availableVersion.getList() != null && availableVersion.getList().size() > 0) {
                    for (PadSoftItem padSoftItem : availableVersion.getList()) {
                        if (padSoftItem.isChecked()) {
                            if (!list.contains(padSoftItem)) {
                                list.add(padSoftItem);
                                all = false;
                            }
                        }
                        if (padSoftItem.isHaveDivisions() && padSoftItem.getCarDivisionSoftDtoList() != null) {
                            for (DiagSoftSubPack divisionSoft : padSoftItem.getCarDivisionSoftDtoList()) {
                                if (divisionSoft.isChecked() && !list.contains(padSoftItem)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                        }
                    }
                }
            }

            if (3 == viewPager.getCurrentItem() || isDownloadAll) {
                // In granular diagnosis, page 3 lists carSection, and its items are added without
                // looking at divisions. Otherwise buyAdapter is used, including its division
                // checks.
                if (GDApplication.isGranularDiagnosis()) {
                    if (diagSoftAdapter.getList() != null && diagSoftAdapter.getList().size() > 0 && allSoftItems != null) {
                        for (PadSoftItem padSoftItem : allSoftItems) {
                            if (padSoftItem.isChecked()) {
                                if (NetworkUtils.isSpecialSoftPackage(padSoftItem.getSoftPackageID()) || padSoftItem.getSoftPackageID().equalsIgnoreCase("AutoSearch") || isEcuAidSoft(padSoftItem.getSoftPackageID()) || padSoftItem.getType() == 2
                                        || (padSoftItem.isMust() && padSoftItem.getType() == 1) || (padSoftItem.isMust() && padSoftItem.getType() == 5)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                        }
                    }

                    if (carSection.getList() != null && carSection.getList().size() > 0) {
                        for (PadSoftItem padSoftItem : carSection.getList()) {
                            if (padSoftItem.isChecked()) {
                                if (!list.contains(padSoftItem)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                        }
                    }

                } else {
                    if (buyAdapter.getList() != null && buyAdapter.getList().size() > 0) {
                        for (PadSoftItem padSoftItem : buyAdapter.getList()) {
                            if (padSoftItem.isChecked()) {
                                if (NetworkUtils.isSpecialSoftPackage(padSoftItem.getSoftPackageID()) || padSoftItem.getSoftPackageID().equalsIgnoreCase("AutoSearch") || isEcuAidSoft(padSoftItem.getSoftPackageID()) || padSoftItem.getType() == 2
                                        || (padSoftItem.isMust() && padSoftItem.getType() == 1) || (padSoftItem.isMust() && padSoftItem.getType() == 5)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                        }
                    }
                    if (buyAdapter.getList() != null && buyAdapter.getList().size() > 0) {
                        for (PadSoftItem padSoftItem : buyAdapter.getList()) {
                            if (padSoftItem.isChecked()) {
                                if (!list.contains(padSoftItem)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                            if (padSoftItem.isHaveDivisions() && padSoftItem.getCarDivisionSoftDtoList() != null) {
                                for (DiagSoftSubPack divisionSoft : padSoftItem.getCarDivisionSoftDtoList()) {
                                    if (divisionSoft.isChecked() && !list.contains(padSoftItem)) {
                                        list.add(padSoftItem);
                                        all = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // With isDownloadAll set, the method always goes on to DownloadFragment, even when the
        // list is empty.
        if (all && !isDownloadAll) {
            if (!isAutoDownload) {
                ToastUtils.show(mContext, com.renvenix.x431.diag.R.string.common_unselect_any);
            }
            return false;
        }

        Bundle bundle = new Bundle();

        // Auto download closes both spinner popups before the fragment changes. The AUTO_DOWNLOAD
        // extra tells DownloadFragment how it was started.
        if (isAutoDownload) {
            bundle.putString("AUTO_DOWNLOAD", "AUTO_DOWNLOAD");
            if (autoDownloadCallback != null) {
                autoDownloadCallback.dismiss();
            }
            if (downloadCallback != null) {
                downloadCallback.dismiss();
            }
        }

        // The list goes through MemoryCache under the key "downloadList" and not through the
        // bundle. It must be stored before addFragment so that DownloadFragment finds it.
        MemoryCache.getDefaultInstance().put("downloadList", downloadListBuilder.buildDownloadList(list, isAutoDownload));
        addFragment(DownloadFragment.class.getName(), bundle);
        return true;
    }

    /**
     * Handles one latest-version reply for a universal tool. It is synchronized because several
     * replies can arrive, and each call counts down the latch once.
     */
    public final synchronized void onLatestVersionResult(int what, Object message) {
        // A null reply, a failed code or a missing detail adds no item, but the latch below is
        // still counted down so that the waiting thread is not left blocked.
        if (message != null) {
            PublicSoftLatestVersionResult latestVersionResult = (PublicSoftLatestVersionResult) message;
            if (isSuccess(latestVersionResult.getCode())) {
                PublicSoftLatestVersionDetail versionDetail = latestVersionResult.getPublicSoftLatestVersionDetail();
                if (versionDetail != null) {
                    PadSoftItem padSoftItem = new PadSoftItem();
                    // Appending "" turns the detail id into a String, whatever its numeric type.
                    padSoftItem.setVersionDetailId(versionDetail.getPubVersionDetailId() + "");
                    padSoftItem.setSoftName(versionDetail.getSoftName());
                    padSoftItem.setSoftPackageID(versionDetail.getSoftPackageID());
                    // The "V" prefix puts the server version into the same form as the local
                    // version for the comparison below. For example, 1.02 becomes "V1.02".
                    padSoftItem.setVersionNo("V" + versionDetail.getVersionNo());
                    padSoftItem.setLanId(versionDetail.getLanId());
                    padSoftItem.setUniversalTool(true);
                    padSoftItem.setSoftExplain(versionDetail.getRemark());

                    // These package IDs become mandatory type 5 items. Together with type 1 items
                    // marked as must, they are what the first passes in downloadSelectedSoftware
                    // accept.
                    if (padSoftItem.getSoftPackageID().equalsIgnoreCase("Norvino3_System_Update_File") || padSoftItem.getSoftPackageID().equalsIgnoreCase("Norvino3_System_Update_File_Station")
                            || padSoftItem.getSoftPackageID().equalsIgnoreCase("Norvino3_Software_Update_File") || padSoftItem.getSoftPackageID().equalsIgnoreCase("Norvino3_Software_Update_File_Station")
                            || padSoftItem.getSoftPackageID().equalsIgnoreCase("SmartLink_C_System_APP") || padSoftItem.getSoftPackageID().equalsIgnoreCase("SmartLink_C_APP")) {
                        padSoftItem.setType(5);
                        padSoftItem.setMust(true);
                    } else {
                        padSoftItem.setType(1);
                    }

                    String currentVersion = downloadListBuilder.getSoftVersion(padSoftItem.getSoftPackageID(), localVersion);
                    padSoftItem.setMaxOldVersion(currentVersion);
                    padSoftItem.setFileSize(versionDetail.getFileSize());
                    // If the server version is not newer than the installed one, the item stays
                    // unchecked and is marked must. If it is newer, it is checked for download and
                    // flagged as the latest version.
                    if (!StringUtils2.isNewerVersion(padSoftItem.getVersionNo(), currentVersion)) {
                        padSoftItem.setMust(true);
                    } else {
                        padSoftItem.setChecked(true);
                        padSoftItem.setLatestVersion(true);
                    }

                    padSoftItem.setUrl(downloadUrl);
                    // Appends are made while holding the lock on allSoftItems, since concurrent
                    // replies add to the same list. allItems is filled only in the Adas1 build and
                    // shares this lock.
                    if (allSoftItems != null) {
                        synchronized (allSoftItems) {
                            allSoftItems.add(padSoftItem);
                            if (GDApplication.isAdas1()) {
                                allItems.add(padSoftItem);
                            }
                        }
                    }
                }
            }
        }

        // The latch lets a caller wait until every expected reply has been handled. A null latch
        // means nobody is waiting.
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * Selects everything, also checks the given item, and downloads. Because isDownloadAll is
     * true, the empty-selection check never stops the download.
     */
    public final void selectSoftwareAndDownload(PadSoftItem padSoftItem) {
        // The right-hand bottom button is at index 1 normally and at index 0 with the compact
        // bottom bar. Its text becomes "unselect", which matches the select-all state.
        resetBottomRightViewText(!GDApplication.isCompactBottomBar() ? 1 : 0, getString(com.renvenix.x431.diag.R.string.common_unselect));
        setBottomRightCheck(!GDApplication.isCompactBottomBar() ? 1 : 0, true);
        toggleSelectAll(true);
        padSoftItem.setChecked(true);
        downloadSelectedSoftware(true, false);
    }

    // Reorders the list in place so that it follows the collated order of the soft names
    public final void sortSoftwareByName(List<PadSoftItem> softItemList) {
        // Chinese names are collated with the Chinese locale, and every other language uses
        // English collation.
        Collator collator = Collator.getInstance(LocaleUtils.getLanguage().equalsIgnoreCase("zh") ? Locale.CHINESE : Locale.ENGLISH);
        List<String> nameList = new ArrayList<String>();
        for (PadSoftItem padSoftItem : softItemList) {
            nameList.add(padSoftItem.getSoftName());
        }
        Collections.sort(nameList, collator);
        // Sorts the names, then moves each item into place by swapping. Position i is filled with
        // the first item found whose name equals nameList[i]. Example: [B, A, C] sorts to [A, B,
        // C]; for i = 0, A is found at j = 1 and swapped, giving [A, B, C], and the later
        // positions already match.
        for (int i = 0; i < nameList.size(); i++) {
            for (int j = 0; j < softItemList.size(); j++) {
                if (nameList.get(i).equals(softItemList.get(j).getSoftName())) {
                    if (i != j) {
                        Collections.swap(softItemList, i, j);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sends message 2 with arg1 = current and arg2 = total, for example 3 of 10 packages. The
     * handler must be set before this is called.
     */
    public final void sendHandlerMessage(final int current, int total) {
        Message msg = handler.obtainMessage(2, current, total);
        handler.sendMessage(msg);
    }

    public String defaultLanId, lanId;

    public String ludcUrl;

    public boolean useIncrementUrl;

    public String incrementUrl;

    @SuppressLint("SimpleDateFormat")
    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case 2099:
                return downloadListBuilder.getUpgradeClient().queryUserInfo(serialNumber);

            case 2100: {
                initUpgradeConfig(true);
                PublicSoftResponse model;
                LatestPublicSoftsResponse model2;
                if (GDApplication.isPublicSoftMode()) {
                    // In token mode, the serial number stored under "tokenseriralno" replaces the
                    // current one for this query and for every later use of serialNumber.
                    if (GDApplication.usesTokenSerialNo()) {
                        serialNumber = PreferenceStore.getInstance(mContext).getString("tokenseriralno");
                    }
                    model = downloadListBuilder.getUpgradeClient().queryRecord(serialNumber, lanId, defaultLanId, "android", PreferenceStore.getInstance(getActivity()).getString("pdtTypeId" + serialNumber));
                    model2 = null;
                } else {
                    MainActivity parent = (MainActivity) getActivity().getParent();
                    LocationInfo info = MainActivity.getLastLocation();
                    String latitude = null;
                    String longitude = null;
                    if (info != null) {
                        longitude = String.valueOf(info.getLon());
                        latitude = String.valueOf(info.getLat());
                    }
                    model2 = softService.queryLatestPublicSofts(serialNumber, lanId, defaultLanId, longitude, latitude);
                    model = null;
                }
                // Success is judged on the response that matches the current mode: status for the
                // public-soft model, code for the other. On failure the unprocessed response is
                // still returned.
                if ((!GDApplication.isPublicSoftMode() && model2 != null && isSuccess(model2.getCode())) || (GDApplication.isPublicSoftMode() && model != null && isSuccess(model.getStatus()))) {
                    List<PadSoftItem> softItems;
                    if (GDApplication.isPublicSoftMode()) {
                        softItems = new ArrayList<>();
                        List<PublicSoft> publicSofts = model.getPublicZenlaNo();
                        // Public-soft entries are converted into PadSoftItem so both modes hand
                        // the same item type to applyDownloadUrls. Here the version gets a "V"
                        // prefix, and the file size must be a numeric string or parseLong throws.
                        for (int i = 0; i < publicSofts.size(); i++) {
                            PublicSoft publicSoft = publicSofts.get(i);
                            PadSoftItem padSoftItem = new PadSoftItem();
                            padSoftItem.setSoftId(publicSoft.getSoftId());
                            padSoftItem.setSoftPackageID(publicSoft.getSoftName());
                            // The description is used as the display name when present; otherwise
                            // the raw soft name is shown.
                            padSoftItem.setSoftName(StringUtils.isEmpty(publicSoft.getSoftNameDesc()) ? publicSoft.getSoftName() : publicSoft.getSoftNameDesc());
                            padSoftItem.setVersionNo("V" + publicSoft.getVersionNo());
                            padSoftItem.setVersionDetailId(publicSoft.getVersionDetailId());
                            padSoftItem.setSoftUpdateTime(publicSoft.getSoftUpdateTime());
                            padSoftItem.setServerCurrentTime(publicSoft.getServerCurrentTime());
                            padSoftItem.setLanId(publicSoft.getLanId());
                            padSoftItem.setFileSize(Long.parseLong(publicSoft.getFileSize()));
                            padSoftItem.setSoftExplain(publicSoft.getSoftExplain());
                            softItems.add(padSoftItem);
                        }
                        model.setX431PadZenlaNo(softItems);
                    } else {
                        softItems = model2.getX431PadZenlaNo();
                    }

                    downloadListBuilder.applyDownloadUrls(downloadUrl, softItems, serialNumber);
                }

                if (GDApplication.isPublicSoftMode()) {
                    return model;
                }
                return model2;
            }

            case 2101: {
                initUpgradeConfig(true);
                if (GDApplication.isPublicSoftMode()) {
                    if (GDApplication.usesTokenSerialNo()) {
                        serialNumber = PreferenceStore.getInstance(mContext).getString("tokenseriralno");
                    }
                    // Public-soft mode uses the list builder with downloadUrl2 and backupUrl; the
                    // location-based increment query below is not used in this mode.
                    return downloadListBuilder.queryUpgradeSoftList(lanId, serialNumber, "android", PreferenceStore.getInstance(getActivity()).getString("pdtTypeId" + serialNumber), downloadUrl2, backupUrl, false, this);
                }
                MainActivity parent2 = (MainActivity) getActivity().getParent();
                LocationInfo info2 = MainActivity.getLastLocation();
                String latitude = null;
                String longitude = null;
                if (info2 != null) {
                    longitude = String.valueOf(info2.getLon());
                    latitude = String.valueOf(info2.getLat());
                }
                LatestDiagSoftsIncreResponse result2 = softService.queryLatestDiagSoftsIncre(currentSerialNo, serialNumber, lanId, defaultLanId, longitude, latitude);
                if (isSuccess(result2.getCode())) {
                    // An isCDNWork of "3" aborts the list: the loading dialog is closed, message
                    // 13 goes to the handler, and null is returned instead of the response.
                    if (!StringUtils.isEmpty(result2.getIsCDNWork()) && "3".equals(result2.getIsCDNWork())) {
                        LoadingDialog3.dismissDialog(mContext);
                        handler.sendEmptyMessage(13);
                        return null;
                    }
                    List<PadSoftItem> list = result2.getX431PadSoftIncrList();
                    if (GDApplication.isSoftSortEnabled()) {
                        sortSoftwareByName(list);
                    }

                    if (list != null && list.size() > 0) {

                        // Both flags are reset only when the list is non-empty, so an empty or
                        // null list leaves the values from the previous run in place.
                        hasExpiredSoft = false;
                        hasExpiringSoft = false;

                        //放在这里过滤自动识别出的一些需要特别处理的车系或软件
                        downloadListBuilder.applyAutoSearchFilter(list);
                        boolean hasECUAIDSoft = false;
                        long earliestExpireTimeStamp = 0;

                        // 遍历筛选出来的软件版本
                        for (int i = 0; i < list.size(); i++) {
                            PadSoftItem bean = list.get(i);

                            //判断是不是cnt软件.车系软件
                            if ("2".equals(bean.getRefType())) {
                                CarIconDao carIconDao = DatabaseManager.getInstance(mContext).getDaoSession().getCarIconDao();
                                CarIcon carIcon = carIconDao.queryCarIcon(serialNumber, bean.getSoftPackageID(), null);
                                if (carIcon != null) {
                                    //删除该车系各版本的 license 文件
                                    List<CarVersion> versionList = licenseService.getCarVersions(serialNumber, bean.getSoftPackageID());
                                    PathUtils pathUtils = new PathUtils(mContext);
                                    for (int j = 0; j < versionList.size(); j++) {
                                        String classPath = pathUtils.getVehicleSoftPath(mContext, serialNumber, bean.getSoftPackageID(), versionList.get(j).getVersionNo()) + File.separator;
                                        File classDir = new File(classPath + "LICENSE.DAT");
                                        if (classDir.isFile() && classDir.exists() && classDir.length() != 0) {
                                            classDir.delete();
                                        }
                                    }
                                    carIconDao.delete(carIcon);
                                }
                            }
                            if (AppUtils.isSoftNameMappingEnabled(mContext)) {
                                bean.setSoftName(AppUtils.mapSoftName(mContext, bean.getSoftName()));
                            }

                            //获取该车系下最高旧版本
                            String currentMaxOldVersion = getSoftVersion(bean.getSoftPackageID(), bean.getLanId(), bean.getRefType(), bean.getSoftPackageID(), serialNumber);
                            bean.setMaxOldVersion(currentMaxOldVersion);
                            bean.setType(3);
                            // The increment URL is the default when useIncrementUrl is set; a
                            // matching increment below can still override this URL.
                            bean.setUrl(useIncrementUrl ? incrementUrl : downloadUrl2);
                            // The full CDN URL is kept only when isCDNWork is exactly "1"; an
                            // empty value or any other value clears it. The TMP copy is taken
                            // after this step, so it reflects the cleared state.
                            if ((!StringUtils.isEmpty(result2.getIsCDNWork()) && !"1".equals(result2.getIsCDNWork())) || StringUtils.isEmpty(result2.getIsCDNWork())) {
                                bean.setCdnAllURL(null);
                            }
                            bean.setCdnAllURLTMP(bean.getCdnAllURL());

                            List<IncrementSoftInfo> incrementSoftInfoList = bean.getIncrementList();
                            if (incrementSoftInfoList != null && !incrementSoftInfoList.isEmpty()) {
                                for (IncrementSoftInfo info : incrementSoftInfoList) {
                                    if (info != null && !TextUtils.isEmpty(currentMaxOldVersion)) {
                                        // Versions are compared without the "V" and in upper case,
                                        // so "v1.20" matches a versionFrom of "1.20".
                                        String oldVersion = currentMaxOldVersion.toUpperCase().replace("V", "");
                                        Logger.d("UpgradeLog", new Object[]{"currentMaxOldVersion=" + currentMaxOldVersion + ",versionFrom=" + info.getVersionFrom()});
                                        if (oldVersion.equals(info.getVersionFrom())) {
                                            bean.setHasCorrectIncreSoft(true);
                                            bean.setIncreSoftFileSize(info.getFileSize());
                                            bean.setType(6);
                                            bean.setMd5(info.getMd5());
                                            bean.setIncreVerisonDetailId(info.getId());
                                            if (!StringUtils.isEmpty(result2.getIsCDNWork()) && "1".equals(result2.getIsCDNWork())) {
                                                bean.setCdnAllURL(info.getIncrementPath());
                                                bean.setCdnAllURLTMP(info.getIncrementPath());
                                            } else {
                                                bean.setUrl(incrementUrl);
                                            }
                                            // A matching increment was found, so the item switches
                                            // to type 6 and the next increment entry is tried. The
                                            // same item can be overwritten again if a later entry
                                            // has the same versionFrom.
                                            continue;
                                        }
                                    }
                                }
                            }

                            if (StringUtils.isLatestVersion(list.get(i).getVersionNo(), currentMaxOldVersion)) {
                                list.get(i).setChecked(true);
                                list.get(i).setLatestVersion(true);
                            }

                            // The region is worked out again for every item, inside the loop. A
                            // China edition always forces it to true afterwards, overriding the
                            // country-code result.
                            if (AppUtils.isRegionCheckEnabled(mContext)) {
                                if (RegionUtils.getCountryCode().equalsIgnoreCase("CN")) {
                                    isChinaRegion = true;
                                } else {
                                    isChinaRegion = false;
                                }
                            }
                            if (AppUtils.isChinaEdition(mContext)) {
                                isChinaRegion = true;
                            }
                            // DEMO、EOBD2 与 AUTOSEARCH 软件不需要判断是否过期
                            if (!(bean.getSoftPackageID().equalsIgnoreCase("DEMO") || bean.getSoftPackageID().equalsIgnoreCase("HD_DEMO") || bean.getSoftPackageID().equalsIgnoreCase("EOBD2") || bean.getSoftPackageID().equalsIgnoreCase("AUTOSEARCH"))) {
                                boolean noExpire = false;
                                if (AppUtils.isCowinEdition(mContext)) {
                                    if (bean.getSoftPackageID().equalsIgnoreCase("COWINZY")) {
                                        noExpire = true;
                                    }
                                } else if (AppUtils.isCheryEdition(mContext)) {
                                    if (bean.getSoftPackageID().equalsIgnoreCase("JETOUR") || bean.getSoftPackageID().equalsIgnoreCase("KARRY") || bean.getSoftPackageID().equalsIgnoreCase("QIRUI")
                                            || bean.getSoftPackageID().equalsIgnoreCase("QIRUIXNYZY") || bean.getSoftPackageID().equalsIgnoreCase("QRWHZY") || bean.getSoftPackageID().equalsIgnoreCase("RELY")
                                            || bean.getSoftPackageID().equalsIgnoreCase("RIICH")) {
                                        noExpire = true;
                                    }
                                }

                                if (!noExpire) {
                                    SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");
                                    try {
                                        // Both dates are needed to judge expiry; an item missing
                                        // either one is neither expired nor expiring and does not
                                        // count toward earliestExpireDate.
                                        if (!StringUtils.isEmpty(bean.getFreeUseEndTime()) && !StringUtils.isEmpty(bean.getServerCurrentTime())) {
                                            Date freeUseEndDate = myFmt2.parse(bean.getFreeUseEndTime());
                                            Date serverDate = myFmt2.parse(bean.getServerCurrentTime());
                                            // Both dates are parsed at day precision, so an end
                                            // date equal to the server date is still treated as
                                            // valid on that day.
                                            if (freeUseEndDate.before(serverDate)) {
                                                hasExpiredSoft = true;
                                                bean.setExpired(true);
                                                bean.setRemarks(getString(com.renvenix.x431.diag.R.string.txt_expired));
                                            } else if (isChinaRegion && (freeUseEndDate.getTime() - serverDate.getTime() < 1296000000L)) {
                                                // 15 天内到期
                                                hasExpiringSoft = true;
                                                bean.setIsExpiring(true);
                                            }
                                            // Zero means "not set yet", so the first dated item
                                            // seeds the minimum. An end date exactly at the epoch
                                            // would look unset and be replaced by the next one.
                                            if (earliestExpireTimeStamp == 0) {
                                                earliestExpireTimeStamp = freeUseEndDate.getTime();
                                            }
                                            if (freeUseEndDate.getTime() < earliestExpireTimeStamp) {
                                                earliestExpireTimeStamp = freeUseEndDate.getTime();
                                            }
                                            // Rewritten after every dated item, so it ends as the
                                            // earliest end date seen across the list. It keeps its
                                            // old value from an earlier call when no item in this
                                            // run has both dates.
                                            earliestExpireDate = myFmt2.format(new Date(earliestExpireTimeStamp));
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // AutoSearch is always marked as mandatory. ECU AID packages are also
                            // mandatory, and the presence of one is saved to preferences after the
                            // loop.
                            if (bean.getSoftPackageID().equalsIgnoreCase("AutoSearch")) {
                                bean.setMust(true);
                            }
                            // 检查是否有ECU AID软件的配置
                            if (isEcuAidSoft(bean.getSoftPackageID())) {
                                bean.setMust(true);
                                hasECUAIDSoft = true;
                            }

                            if (GDApplication.isSoftSortEnabled()) {
                                if (bean.getOrderSn() != null) {
                                    // When sorting is enabled, isBuy holds a numeric sort key
                                    // built from a band plus the list position. Items with an
                                    // order number get 2000+i when checked, 4000+i when mandatory
                                    // and 3000+i otherwise. Items without one get 5000+i, 7000+i
                                    // or 600+i. For example, the unchecked, non-mandatory item at
                                    // i=5 with no order number gets "605", which sorts ahead of
                                    // every banded key.
                                    bean.setIsBuy(String.valueOf(bean.isChecked() ? 2000 + i : (bean.isMust() ? 4000 + i : 3000 + i)));
                                } else {
                                    bean.setIsBuy(String.valueOf(bean.isChecked() ? 5000 + i : (bean.isMust() ? 7000 + i : 600 + i)));
                                }
                            }
                        }

                        // Only written when the list was non-empty, so an empty result leaves the
                        // previous stored value unchanged.
                        PreferenceStore.getInstance(mContext).putBoolean("is_has_ECUAID_config", hasECUAIDSoft);
                    }
                }
                return result2;
            }

            case 2102: {
                initUpgradeConfig(false);
                MainActivity parent = (MainActivity) getActivity().getParent();
                LocationInfo info = MainActivity.getLastLocation();
                String latitude = null;
                String longitude = null;
                if (info != null) {
                    longitude = String.valueOf(info.getLon());
                    latitude = String.valueOf(info.getLat());
                }
                return softService.queryLatestDivisionSofts(serialNumber, lanId, defaultLanId, longitude, latitude);
            }

            case 2103:
                initUpgradeConfig(false);
                try {
                    // defaultLanId must be an integer string. A parse failure or any request error
                    // is printed and turns into a null result, the same as "no tool".
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "DiagBaseService_App", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2104:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "LICENSEPLATE_RECOGNITION_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2105:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "VIN_RECOGNITION_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2106:
                initUpgradeConfig(false);
                // Skipped, returning null, when the endoscope is hidden for this device.
                if (!AppUtils.isEndoscopeHidden(mContext)) {
                    try {
                        return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "ENDOSCOPE_APP", serialNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            case 2107:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "DPULinkManagerServices", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2108:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "BST_360_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2109:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "S2_1_Sensorbox_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2110:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "O2_1_PRO_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2111:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "Oscilloscope_X431PADII_PUBLIC", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2112:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "SensorApp_X431PADII_PUBLIC", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2113:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "BatteryTest_X431PADII_PUBLIC", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2114:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "APP_ETHERNETSERVICE_PADIII", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2115:
                initUpgradeConfig(false);
                // The OTA tool is only queried on pad product types. A PadV that is not a
                // sub-model uses its own package name.
                if (!DeviceModelUtils.isPadProductType()) {
                    return null;
                }
                try {
                    return softService.queryToolSoft(Integer.parseInt(defaultLanId), "Universal Tool", (GDApplication.isPadV() && !GDApplication.isPadVSubModel()) ? "PADV_SystemOTAApp" : "SystemOTAApp", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2116:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "Icarzoo_App", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2117:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "RENVENIX_SCANNER_TOOLS_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2118:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "Filemanager_Application", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2119:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "Screencast_Application", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2120:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "BATTERY_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;

            case 2201: {
                initUpgradeConfig(false);
                String softLanId = lanId;
                List<PadSoftItem> softItems = allSoftItems;
                // 在软件列表中找到该软件时使用其语言ID
                if (softItems != null) {
                    for (PadSoftItem item : softItems) {
                        if (item == null) {
                            continue;
                        }
                        String softId = item.getSoftId();
                        if (!TextUtils.isEmpty(softId) && softId.equals(carModel) && !StringUtils.isEmpty(item.getLanId())) {
                            softLanId = item.getLanId();
                            break;
                        }
                    }
                }
                return softService.queryPublicSoftBySoftId(serialNumber, carModel, softLanId, defaultLanId);
            }

            case 2205:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "Red_Tools", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2206:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "O2_1_Oscilloscope_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2207:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "Maxbattery_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2208:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "O2_1_Oscilloscope_Padvii_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;

            case 2212:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "BTMobilePros_TOPDON", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2213:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "CURRENTCLAMP_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2214:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", GDApplication.isMatco() ? "MATCO_MULTIMETER_2CHANNEL_APP" : "MULTIMETER_NEWENERGY_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2215:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", GDApplication.isMatco() ? "MATCO_MAX2CSCOPE_APP" : "OSCILLOSCOPE_NEWENERGY_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2216:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "O2_2_Oscilloscope_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2217:
                initUpgradeConfig(false);
                // MaxLite devices whose model name lacks "MAXLITEA" get no result for this tool.
                if (GDApplication.isMaxLite() && !Build.MODEL.contains("MAXLITEA")) {
                    return null;
                }
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "Maxlite_MAXBATTERY_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2218:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "EURO_CAT601S_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2219:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", (GDApplication.isNorleDor() || AppUtils.isNorleDorDevice(mContext)) ? "NorleDor_Connect_app" : "Support_Repairify_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;

            case 3001:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", GDApplication.isNorvinoStation() ? "Norvino3_System_Update_File_Station" : (DeviceUtils2.isSmartLinkC(mContext, serialNumber) ? "SmartLink_C_System_APP" : "Norvino3_System_Update_File"), serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 3002:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", GDApplication.isNorvinoStation() ? "Norvino3_Software_Update_File_Station" : (DeviceUtils2.isSmartLinkC(mContext, serialNumber) ? "SmartLink_C_APP" : "Norvino3_Software_Update_File"), serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;

            case 3003: {
                initUpgradeConfig(false);
                SysFuncSoftsResult sysFuncResponse = softService.querySysFuncSofts(serialNumber, null, null, null, lanId);
                // The detail list is assumed to be non-null whenever the code reports success.
                if (isSuccess(sysFuncResponse.getCode())) {
                    List<SysFuncVersionDetail> details = sysFuncResponse.getDsSysFuncVnDetails();
                    List<PadSoftItem> softItems = new ArrayList<>();
                    // 按软件包合并系统功能明细，功能ID以逗号拼接
                    Map<String, PadSoftItem> softMap = new HashMap<>();
                    // Details that share a package ID are merged into one item, with their
                    // function IDs joined by commas; for example, IDs 12 then 34 give "12,34".
                    // Scalar fields come from the last detail seen for that package.
                    for (int i = 0; i < details.size(); i++) {
                        SysFuncVersionDetail detail = details.get(i);
                        PadSoftItem bean = softMap.get(detail.getSoftPackageId());
                        if (bean == null) {
                            bean = new PadSoftItem();
                            bean.setDsSysFuncVnDetailDTOS(new ArrayList<>());
                        }
                        String sysFuncId = String.valueOf(detail.getSysFuncId());
                        if (!StringUtils.isEmpty(sysFuncId) && softMap.get(detail.getSoftPackageId()) != null) {
                            sysFuncId = softMap.get(detail.getSoftPackageId()).getSysFuncId() + "," + sysFuncId;
                        }
                        bean.setSysFuncId(sysFuncId);
                        bean.getDsSysFuncVnDetailDTOS().add(detail);
                        bean.setSoftName(detail.getSoftName());
                        bean.setSoftPackageID(detail.getSoftPackageId());
                        bean.setVersionNo(detail.getVersionNo());
                        bean.setFreeUseEndTime(detail.getFreeEndTime());
                        String currentMaxOldVersion = getSoftVersion(detail.getSoftPackageId(), lanId, "", "", serialNumber);
                        bean.setMaxOldVersion(currentMaxOldVersion);
                        bean.setLanId(String.valueOf(detail.getLanId()));
                        bean.setVersionDetailId(String.valueOf(detail.getVersionDetailId()));
                        bean.setType(3);
                        // LUDC downloads from ludcUrl and everything else from defaultUrl. LUDC is
                        // made mandatory only when a newer version is available.
                        bean.setUrl("LUDC".equals(bean.getSoftPackageID()) ? ludcUrl : defaultUrl);
                        if (StringUtils.isLatestVersion(bean.getVersionNo(), currentMaxOldVersion)) {
                            bean.setChecked(true);
                            if ("LUDC".equals(bean.getSoftPackageID())) {
                                bean.setMust(true);
                            }
                        }
                        softMap.put(detail.getSoftPackageId(), bean);
                    }
                    // A HashMap is used, so the order of the output list does not follow the
                    // server order.
                    for (Map.Entry<String, PadSoftItem> entry : softMap.entrySet()) {
                        softItems.add(entry.getValue());
                    }
                    sysFuncResponse.setX431PadDtoZenlaNo(softItems);
                }
                return sysFuncResponse;
            }

            case 3004:
                initUpgradeConfig(false);
                return softService.querySoftRights(serialNumber, "0");

            case 3005:
                initUpgradeConfig(false);
                return downloadListBuilder.getUpgradeClient().queryUserInfo(serialNumber);

            case 3006:
                initUpgradeConfig(false);
                try {
                    return softService.queryActiveFile(serialNumber, lanId, defaultLanId, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;

            case 3007:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "Key_Programmer_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;

            default:
                return super.doInBackground(id);
        }
    }

    // 到期诊断版本
    public UpgradeListAdapter diagnoseAdapter;

    public String pointDownSysUrl;

    /**
     * Synchronized so two calls cannot interleave and leave the URL fields half from one pass and
     * half from another. Each config lookup has its own try block. A failed lookup only leaves its
     * own field at the value from the previous call, or null on the first call, and the rest still
     * resolve.
     */
    public final synchronized void initUpgradeConfig(final boolean isReport) {
        String language = LocaleUtils.getLanguage();
        String sysLang;
        // Chinese locales are split by country. TW and HK/MO get their own id in lanId, and
        // defaultLanId falls back to the langCn id. Any other zh country stores the langZh id in
        // both fields.
        if (language.equalsIgnoreCase("zh")) {
            if (LocaleUtils.getCountry().equalsIgnoreCase("TW")) {
                lanId = LocaleUtils.getLocaleString(LocaleConstants.langTw);
                sysLang = LocaleUtils.getLocaleString(LocaleConstants.langCn);
            } else if (LocaleUtils.getCountry().equalsIgnoreCase("HK") ||
                    LocaleUtils.getCountry().equalsIgnoreCase("MO")) {
                lanId = LocaleUtils.getLocaleString(LocaleConstants.langHk);
                sysLang = LocaleUtils.getLocaleString(LocaleConstants.langCn);
            } else {
                sysLang = lanId = LocaleUtils.getLocaleString(LocaleConstants.langZh);
            }
        } else {
            // Non-Chinese locales store their own language id in lanId and keep the langCn id in
            // defaultLanId as the default.
            lanId = LocaleUtils.getLocaleString(LocaleUtils.getLanguage());
            sysLang = LocaleUtils.getLocaleString(LocaleConstants.langCn);//缓存默认语言
        }
        defaultLanId = sysLang;


        // 取序列号
        String serialNo = PreferenceStore.getInstance(mContext).getString("savedUpgradeSerialNo");
        Logger.log(tag, "serialNo=" + serialNo);

        // The serial number is resolved in this order: the saved upgrade serial, then the car
        // serial, then the heavy-duty serial. The result is written back, so later calls read it
        // straight from savedUpgradeSerialNo. If all three are empty, the empty value is stored
        // and the lookup runs again next time.
        if (TextUtils.isEmpty(serialNo)) {
            String carSerialNo = PreferenceStore.getInstance(mContext).getString("carSerialNo");
            String heavydutySerialNo = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
            PreferenceStore.getInstance(mContext).getString("carAndHeavydutySerialNo");

            if (!TextUtils.isEmpty(carSerialNo)) {
                serialNo = carSerialNo;
            } else {
                serialNo = heavydutySerialNo;
            }
            PreferenceStore.getInstance(mContext).putString("savedUpgradeSerialNo", serialNo);
        }

        serialNumber = selectedSerialNo = serialNo;
        currentSerialNo = PreferenceStore.getInstance(mContext).getString("user_id");

        sendRefreshMessage();
        // 当前序列号与连接的设备是否一致
        boolean isMatch;

        // isMatch only matters on the breakpoint-resume path, where it picks the public-soft URL
        // when the report override is not active.
        isMatch = DeviceUtils2.isSerialMatched(mContext, serialNumber);

        ConfigStore config = ConfigStore.getInstance(mContext);
        // The "enable_breakpointresume" preference, false when absent, chooses between the
        // breakpoint-resume and plain download endpoints for both downloadUrl and downloadUrl2.
        if (PreferenceStore.getInstance(mContext).getBoolean("enable_breakpointresume", false)) {
            try {
                // The fixed ServerConfig URLs win only when the application report flag and the
                // isReport argument are both true. isTestServer then picks the test or production
                // constant.
                if (GDApplication.isReportFlag() && isReport) {
                    downloadUrl = GDApplication.isTestServer() ? ServerConfig.testPublicSoftDownloadUrl : ServerConfig.publicSoftDownloadUrl;
                } else {
                    if (isMatch) {
                        downloadUrl = config.getValue(ServiceActions.publicSoftDownload);
                    } else {
                        // A serial that does not match the connected device and starts with
                        // "96064" uses the downloadPublicSoftWsNew config entry. The literal URL
                        // below is used only when that entry is empty. The null check protects
                        // startsWith when no serial could be resolved.
                        if (serialNumber != null && serialNumber.startsWith("96064")) {
                            downloadUrl = config.getValue("downloadPublicSoftWsNew");
                            if (TextUtils.isEmpty(downloadUrl)) {
                                downloadUrl = "http://dlcenter.example/public/downloadPublicSoftWsNew.action";
                            }
                        } else {
                            downloadUrl = config.getValue(ServiceActions.publicSoftBreakpointAction);
                        }
                    }
                }
            } catch (RequestException e1) {
                e1.printStackTrace();
            }

            try {
                if (GDApplication.isReportFlag() && isReport) {
                    // On this path backupUrl is set only by the report override. Otherwise it
                    // keeps whatever value it already had.
                    downloadUrl2 = GDApplication.isTestServer() ? ServerConfig.testDiagSoftDownloadUrl : ServerConfig.diagSoftDownloadUrl;
                    backupUrl = GDApplication.isTestServer() ? ServerConfig.testFreeSoftDownloadUrl : ServerConfig.freeSoftDownloadUrl;
                } else {
                    downloadUrl2 = config.getValue(ServiceActions.diagSoftBreakpointAction);
                }
            } catch (RequestException e1) {
                e1.printStackTrace();
            }
        } else {
            // 非断点下载接口
            try {
                if (GDApplication.isReportFlag() && isReport) {
                    downloadUrl = GDApplication.isTestServer() ? ServerConfig.testPublicSoftDownloadUrl : ServerConfig.publicSoftDownloadUrl;
                    backupUrl = GDApplication.isTestServer() ? ServerConfig.testFreeSoftDownloadUrl : ServerConfig.freeSoftDownloadUrl;
                } else {
                    downloadUrl = config.getValue(ServiceActions.publicSoftDownload);
                }
            } catch (RequestException e1) {
                e1.printStackTrace();
            }

            try {
                if (GDApplication.isReportFlag() && isReport) {
                    downloadUrl2 = GDApplication.isTestServer() ? ServerConfig.testDiagSoftDownloadUrl : ServerConfig.diagSoftDownloadUrl;
                    backupUrl = GDApplication.isTestServer() ? ServerConfig.testFreeSoftDownloadUrl : ServerConfig.freeSoftDownloadUrl;
                } else {
                    downloadUrl2 = config.getValue(ServiceActions.downloadDiagSoftWs);
                }
            } catch (RequestException e) {
                e.printStackTrace();
            }
        }

        // defaultUrl always comes from the breakpoint action, whatever the breakpoint-resume
        // setting is.
        try {
            defaultUrl = config.getValue(ServiceActions.diagSoftBreakpointAction);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        try {
            pointDownSysUrl = config.getValue(ServiceActions.pointDownSys);
            // Both lookups share one try block. If pointDownSys throws, ludcUrl is not refreshed
            // either.
            ludcUrl = config.getValue(ServiceActions.downDsFrag);
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips every selectable item between checked and unchecked, based on the current bottom-right
     * label. It does nothing when hasSelectableSoftware() returns 0. When selectMust is true,
     * every page is processed, not just the visible one.
     */
    public final void toggleSelectAll(boolean selectMust) {
        if (hasSelectableSoftware() == 0) {
            return;
        }

        String selectTv;
        // The select toggle is bottom-right view 1 normally and view 0 on Maxlite. The read and
        // both writes below must use the same index.
        if (!GDApplication.isMaxlite()) {
            selectTv = getBottomRightViewText(1);
        } else {
            selectTv = getBottomRightViewText(0);
        }


        boolean isSelect;
        // If the label currently reads "unselect", this call clears the selection and resets the
        // label to "select". Any other text is treated as "select", so the call checks items and
        // switches the label to "unselect".
        if (getString(R.string.common_unselect).equals(selectTv)) {
            isSelect = false;

            if (!GDApplication.isMaxlite()) {
                resetBottomRightViewText(1, getString(R.string.common_select));
                setBottomRightCheck(1, false);
            } else {
                resetBottomRightViewText(0, getString(R.string.common_select));
                setBottomRightCheck(0, false);
            }

        } else {
            isSelect = true;
            if (!GDApplication.isMaxlite()) {
                resetBottomRightViewText(1, getString(R.string.common_unselect));
                setBottomRightCheck(1, true);
            } else {
                resetBottomRightViewText(0, getString(R.string.common_unselect));
                setBottomRightCheck(0, true);
            }
        }

        // Page mapping with the extra tab: 1 is carSoftAdapter, 2 is downloadableAdapter, 3 is
        // availableVersion. Without it: 1 is diagSoftAdapter, 2 is availableVersion, 3 is
        // buyAdapter and carSection.
        if (hasExtraTab) {
            if ((1 == viewPager.getCurrentItem() || selectMust) && carSoftAdapter.getItems() != null && carSoftAdapter.getItems().size() > 0) {
                for (PadSoftItem item : carSoftAdapter.getItems()) {
                    // Items marked must are never touched, and neither are packages that
                    // NetworkUtils reports as protected. Their checked state stays as it was.
                    if (!item.isMust() && !NetworkUtils.isPackageProtected(item.getSoftPackageID())) {
                        item.setChecked(isSelect);
                    }

                    // A sub-pack changes only when it is not must and its vNum is in range of its
                    // max old version. This holds even when its parent item was skipped.
                    if (item.getCarDivisionSoftDtoList() != null && !item.getCarDivisionSoftDtoList().isEmpty()) {
                        for (DiagSoftSubPack diagSoftSubPack : item.getCarDivisionSoftDtoList()) {
                            if (!diagSoftSubPack.isMust() && StringUtils2.isVersionInRange(
                                    diagSoftSubPack.getvNum(), diagSoftSubPack.getMaxOldVersion())) {
                                diagSoftSubPack.setChecked(isSelect);
                            }
                        }
                    }
                }
                carSoftAdapter.notifyDataSetChanged();
            }

            if ((2 == viewPager.getCurrentItem() || selectMust) && downloadableAdapter.getItems() != null && downloadableAdapter.getItems().size() > 0) {
                for (PadSoftItem item : downloadableAdapter.getItems()) {
                    if (!item.isMust() && !NetworkUtils.isPackageProtected(item.getSoftPackageID())) {
                        item.setChecked(isSelect);
                    }

                    if (item.getCarDivisionSoftDtoList() != null && !item.getCarDivisionSoftDtoList().isEmpty()) {
                        for (DiagSoftSubPack diagSoftSubPack : item.getCarDivisionSoftDtoList()) {
                            if (!diagSoftSubPack.isMust() && StringUtils2.isVersionInRange(
                                    diagSoftSubPack.getvNum(), diagSoftSubPack.getMaxOldVersion())) {
                                diagSoftSubPack.setChecked(isSelect);
                            }
                        }
                    }
                }
                downloadableAdapter.notifyDataSetChanged();
            }

            if ((3 == viewPager.getCurrentItem() || selectMust) && availableVersion.getItems() != null && availableVersion.getItems().size() > 0) {
                for (PadSoftItem item : availableVersion.getItems()) {
                    if (!item.isMust() && !NetworkUtils.isPackageProtected(item.getSoftPackageID())) {
                        item.setChecked(isSelect);
                    }

                    if (item.getCarDivisionSoftDtoList() != null && !item.getCarDivisionSoftDtoList().isEmpty()) {
                        for (DiagSoftSubPack diagSoftSubPack : item.getCarDivisionSoftDtoList()) {
                            if (!diagSoftSubPack.isMust() && StringUtils2.isVersionInRange(
                                    diagSoftSubPack.getvNum(), diagSoftSubPack.getMaxOldVersion())) {
                                diagSoftSubPack.setChecked(isSelect);
                            }
                        }
                    }
                }
                availableVersion.notifyDataSetChanged();
            }

        } else {
            if ((0 == viewPager.getCurrentItem() || selectMust) && carSoftAdapter != null && carSoftAdapter.getItems() != null) {
                for (PadSoftItem item : carSoftAdapter.getItems()) {
                    if (!item.isMust()) {
                        item.setChecked(isSelect);
                    }
                }
                carSoftAdapter.notifyDataSetChanged();
            }
            if ((1 == viewPager.getCurrentItem() || selectMust) && diagSoftAdapter.getItems() != null && diagSoftAdapter.getItems().size() > 0) {
                for (PadSoftItem item : diagSoftAdapter.getItems()) {
                    // On the diag-soft page the parent item is filtered by the version range
                    // instead of by package protection.
                    if (!item.isMust() && StringUtils2.isVersionInRange(
                            item.getVersionNo(), item.getMaxOldVersion())) {
                        item.setChecked(isSelect);
                    }

                    if (item.getCarDivisionSoftDtoList() != null && !item.getCarDivisionSoftDtoList().isEmpty()) {
                        for (DiagSoftSubPack diagSoftSubPack : item.getCarDivisionSoftDtoList()) {
                            if (!diagSoftSubPack.isMust() && StringUtils2.isVersionInRange(
                                    diagSoftSubPack.getvNum(), diagSoftSubPack.getMaxOldVersion())) {
                                diagSoftSubPack.setChecked(isSelect);
                            }
                        }
                    }
                }
                diagSoftAdapter.notifyDataSetChanged();
            }

            if ((2 == viewPager.getCurrentItem() || selectMust) && availableVersion.getItems() != null && availableVersion.getItems().size() > 0) {
                for (PadSoftItem item : availableVersion.getItems()) {
                    if (!item.isMust() && !NetworkUtils.isPackageProtected(item.getSoftPackageID())) {
                        item.setChecked(isSelect);
                    }

                    if (item.getCarDivisionSoftDtoList() != null && !item.getCarDivisionSoftDtoList().isEmpty()) {
                        for (DiagSoftSubPack diagSoftSubPack : item.getCarDivisionSoftDtoList()) {
                            if (!diagSoftSubPack.isMust() && StringUtils2.isVersionInRange(
                                    diagSoftSubPack.getvNum(), diagSoftSubPack.getMaxOldVersion())) {
                                diagSoftSubPack.setChecked(isSelect);
                            }
                        }
                    }
                }
                availableVersion.notifyDataSetChanged();

                // selectTv still holds the label from before the toggle. "unselect" here means the
                // items were just cleared, so bottom-right view 2 is disabled. After a select-all
                // it is enabled.
                if (getString(R.string.common_unselect).equals(selectTv)) {

                    resetBottomRightEnable(2, false);

                } else {
                    resetBottomRightEnable(2, true);
                }

            }

            // The early return stops the page-3 work only. Pages 1 and 2 have already been handled
            // above.
            if (3 != viewPager.getCurrentItem() && !selectMust) {
                return;
            }
            // Page 3 content depends on the build. The buy list is touched only on Adas1, and the
            // car section only with granular diagnosis. The car section has no sub-packs to walk.
            if (GDApplication.isAdas1() && buyAdapter.getItems() != null && buyAdapter.getItems().size() > 0) {
                for (PadSoftItem item : buyAdapter.getItems()) {
                    if (!item.isMust() && (StringUtils2.isVersionInRange(
                            item.getVersionNo(), item.getMaxOldVersion()))) {
                        item.setChecked(isSelect);
                    }

                    if (item.getCarDivisionSoftDtoList() != null && !item.getCarDivisionSoftDtoList().isEmpty()) {
                        for (DiagSoftSubPack diagSoftSubPack : item.getCarDivisionSoftDtoList()) {
                            if (!diagSoftSubPack.isMust() && StringUtils2.isVersionInRange(
                                    diagSoftSubPack.getvNum(), diagSoftSubPack.getMaxOldVersion())) {
                                diagSoftSubPack.setChecked(isSelect);
                            }
                        }
                    }
                }

                buyAdapter.notifyDataSetChanged();
            }
            if (GDApplication.isGranularDiagnosis() && carSection.getItems() != null && carSection.getItems().size() > 0) {
                for (PadSoftItem item : carSection.getItems()) {
                    if (!item.isMust() && StringUtils2.isVersionInRange(
                            item.getVersionNo(), item.getMaxOldVersion())) {
                        item.setChecked(isSelect);
                    }
                }
                carSection.notifyDataSetChanged();
            }
        }

    }

    //根据横竖屏显示或隐藏部分view
    public final void updateLayoutForOrientation(boolean notify) {
        TextView contentTitle = (TextView) getActivity().findViewById(R.id.update_content);
        // A null here means the upgrade layout is not in the activity, so nothing is changed.
        if (contentTitle == null) {
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            contentTitle.setVisibility(View.GONE);

            if (diagnoseAdapter != null) {
                diagnoseAdapter.setShowDetail(false);
            }
            if (availableVersion != null) {
                availableVersion.setShowDetail(false);
            }
            if (diagSoftAdapter != null) {
                diagSoftAdapter.setShowDetail(false);
            }
            if (carSection != null) {
                carSection.setShowDetail(false);
            }
            if (buyAdapter != null) {
                buyAdapter.setShowDetail(false);
            }
            if (deleteAdapter != null) {
                deleteAdapter.setShowDetail(false);
            }
            if (diagSection != null) {
                diagSection.setShowDetail(false);
            }
            if (downloadableAdapter != null) {
                downloadableAdapter.setShowDetail(false);
            }
            if (carSoftAdapter != null) {
                carSoftAdapter.setShowDetail(false);
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentTitle.setVisibility(View.VISIBLE);

            if (diagnoseAdapter != null) {
                diagnoseAdapter.setShowDetail(true);
            }
            if (availableVersion != null) {
                availableVersion.setShowDetail(true);
            }
            if (diagSoftAdapter != null) {
                diagSoftAdapter.setShowDetail(true);
            }
            if (carSection != null) {
                carSection.setShowDetail(true);
            }
            if (buyAdapter != null) {
                buyAdapter.setShowDetail(true);
            }
            if (deleteAdapter != null) {
                deleteAdapter.setShowDetail(true);
            }
            if (diagSection != null) {
                diagSection.setShowDetail(true);
            }
            if (downloadableAdapter != null) {
                downloadableAdapter.setShowDetail(true);
            }
            if (carSoftAdapter != null) {
                carSoftAdapter.setShowDetail(true);
            }
        }

        if (getActivity().getParent() != null && (DeviceModelUtils.isMaximusOrPad7() || GDApplication.isMaximus4())) {
            // 处理分屏的情况
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().getParent().isInMultiWindowMode()) {
                TextView serialNumberTitle = (TextView) getActivity().findViewById(R.id.serial_number_title);
                int contentSize = NetworkUtils.getDimensionPx(mContext, R.dimen.upgrade_center_title_textsize);
                // The cases are the window share in percent. Smaller windows get a narrower search
                // field, in pixels, and smaller text, in sp. At 50 and below, detail and the
                // content title are hidden. At 67 they keep whatever the orientation block set.
                // Any other value changes nothing.
                switch (getWindowPercent()) {
                    case 67:
                        searchEditText.setWidth(270);
                        serialNumberTitle.setTextSize(contentSize);
                        serialNoText.setTextSize(contentSize);
                        scalableSoftText.setTextSize(contentSize);
                        break;
                    case 50:
                        searchEditText.setWidth(200);

                        contentTitle.setVisibility(View.GONE);

                        if (diagnoseAdapter != null) {
                            diagnoseAdapter.setShowDetail(false);
                        }
                        if (availableVersion != null) {
                            availableVersion.setShowDetail(false);
                        }
                        if (diagSoftAdapter != null) {
                            diagSoftAdapter.setShowDetail(false);
                        }
                        if (carSection != null) {
                            carSection.setShowDetail(false);
                        }
                        if (buyAdapter != null) {
                            buyAdapter.setShowDetail(false);
                        }
                        if (deleteAdapter != null) {
                            deleteAdapter.setShowDetail(false);
                        }
                        if (diagSection != null) {
                            diagSection.setShowDetail(false);
                        }
                        if (downloadableAdapter != null) {
                            downloadableAdapter.setShowDetail(false);
                        }
                        if (carSoftAdapter != null) {
                            carSoftAdapter.setShowDetail(false);
                        }

                        serialNumberTitle.setTextSize(16);
                        serialNoText.setTextSize(16);
                        scalableSoftText.setTextSize(16);
                        break;
                    case 33:
                        searchEditText.setWidth(130);
                        contentTitle.setVisibility(View.GONE);

                        if (diagnoseAdapter != null) {
                            diagnoseAdapter.setShowDetail(false);
                        }
                        if (availableVersion != null) {
                            availableVersion.setShowDetail(false);
                        }
                        if (diagSoftAdapter != null) {
                            diagSoftAdapter.setShowDetail(false);
                        }
                        if (carSection != null) {
                            carSection.setShowDetail(false);
                        }
                        if (buyAdapter != null) {
                            buyAdapter.setShowDetail(false);
                        }
                        if (deleteAdapter != null) {
                            deleteAdapter.setShowDetail(false);
                        }
                        if (diagSection != null) {
                            diagSection.setShowDetail(false);
                        }
                        if (downloadableAdapter != null) {
                            downloadableAdapter.setShowDetail(false);
                        }
                        if (carSoftAdapter != null) {
                            carSoftAdapter.setShowDetail(false);
                        }
                        serialNumberTitle.setTextSize(14);
                        serialNoText.setTextSize(14);
                        scalableSoftText.setTextSize(14);
                        break;

                    default:
                        break;
                }
            } else {
                // Outside split screen these devices always show detail and the title. This also
                // overrides the portrait settings made above.
                contentTitle.setVisibility(View.VISIBLE);

                if (diagnoseAdapter != null) {
                    diagnoseAdapter.setShowDetail(true);
                }
                if (availableVersion != null) {
                    availableVersion.setShowDetail(true);
                }
                if (diagSoftAdapter != null) {
                    diagSoftAdapter.setShowDetail(true);
                }
                if (carSection != null) {
                    carSection.setShowDetail(true);
                }
                if (buyAdapter != null) {
                    buyAdapter.setShowDetail(true);
                }
                if (deleteAdapter != null) {
                    deleteAdapter.setShowDetail(true);
                }
                if (diagSection != null) {
                    diagSection.setShowDetail(true);
                }
                if (downloadableAdapter != null) {
                    downloadableAdapter.setShowDetail(true);
                }
                if (carSoftAdapter != null) {
                    carSoftAdapter.setShowDetail(true);
                }
            }
        }
        if (!notify) {
            return;
        }
        if (diagnoseAdapter != null) {
            diagnoseAdapter.notifyDataSetChanged();
        }
        if (availableVersion != null) {
            availableVersion.notifyDataSetChanged();
        }
        if (diagSoftAdapter != null) {
            diagSoftAdapter.notifyDataSetChanged();
        }
        if (carSection != null) {
            carSection.notifyDataSetChanged();
        }
        if (buyAdapter != null) {
            buyAdapter.notifyDataSetChanged();
        }
        if (deleteAdapter != null) {
            deleteAdapter.notifyDataSetChanged();
        }

        if (diagSection != null) {
            diagSection.notifyDataSetChanged();
        }
        if (downloadableAdapter != null) {
            downloadableAdapter.notifyDataSetChanged();
        }
        if (carSoftAdapter != null) {
            carSoftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断是否为ECUAID软件
     */
    public final boolean isEcuAidSoft(String centerMenuName) {
        //校验软件名
        boolean isEcuAidSoft = false;
        if ("ECUAID".equalsIgnoreCase(centerMenuName)) {
            isEcuAidSoft = true;
        }
        return isEcuAidSoft;
    }

    /**
     * Stores the flag in hasExpiredSoft.
     */
    public void setShowBottomBar(boolean has) {
        hasExpiredSoft = has;
    }

    /**
     * Stores the flag in hasExpiringSoft.
     */
    public void setHideDivider(boolean has) {
        hasExpiringSoft = has;
    }

    public String packageId;

    public boolean isUpgradeRunning;

    /**
     * Sorts every entry of allSoftItems into the tab lists. Returns without touching anything when
     * allSoftItems is null. All target lists are created lazily here, and none of them is cleared,
     * so calling it again on the same data appends duplicates to every list except
     * allSoftwareList.
     */
    public final void splitSoftLists() {
        if (allSoftItems == null) {
            return;
        }
        if (diagnoseSoftwareList == null) {
            diagnoseSoftwareList = new ArrayList<>();
        }
        if (allSoftwareList == null) {
            allSoftwareList = new ArrayList<>();
        }
        if (olderVersionList == null) {
            olderVersionList = new ArrayList<>();
        }
        if (checkedSoftwareList == null) {
            checkedSoftwareList = new ArrayList<>();
        }
        if (completedList == null) {
            completedList = new ArrayList<>();
        }
        if (expiredZenlaNo == null) {
            expiredZenlaNo = new ArrayList<>();
        }
        if (failedList == null) {
            failedList = new ArrayList<>();
        }
        if (immUpgradeList == null) {
            immUpgradeList = new ArrayList<>();
        }
        if (baseList == null) {
            baseList = new ArrayList<>();
        }
        if (immOlderList == null) {
            immOlderList = new ArrayList<>();
        }
        // Index of package IDs already in allSoftwareList when the pass starts. It is built once,
        // so two entries in allSoftItems with the same ID, both missing from the index, are both
        // added to allSoftwareList or olderVersionList.
        Map<String, PadSoftItem> tempMap = new HashMap<>();
        for (int i = 0; i < allSoftwareList.size(); i++) {
            PadSoftItem item = allSoftwareList.get(i);
            tempMap.put(item.getSoftPackageID(), item);
        }
        // Reset before the pass, so the flag only reflects entries added to olderVersionList
        // during this call.
        hasExpiringSoft2 = false;
        // Locks on the list object itself, so any other code that changes allSoftItems must
        // synchronize on the same instance for this iteration to be safe.
        synchronized (allSoftItems) {
            for (PadSoftItem padDto : allSoftItems) {
                // Type 1 entries with one of these package IDs are forced to required.
                // updateCheckedState ignores required items when deciding whether a selection
                // exists on tabs 2 and 3.
                if (padDto.getType() == 1) {
                    if (NetworkUtils.isSpecialPackage(padDto.getSoftPackageID()) || "LICENSEPLATE_RECOGNITION_APP".equals(padDto.getSoftPackageID())) {
                        padDto.setMust(true);
                    }
                }
                // With the extra tab, every entry lands in exactly one of two groups. IDs starting
                // with "IMM_", or equal to "RESETPROG" ignoring case, go to expiredZenlaNo. All
                // others go to completedList. Each group is then split by the version check.
                if (hasExtraTab) {
                    List<PadSoftItem> versionListType;
                    if (padDto.getSoftPackageID().startsWith("IMM_") || padDto.getSoftPackageID().equalsIgnoreCase("RESETPROG")) {
                        expiredZenlaNo.add(padDto);
                        // checkVersion(versionNo, maxOldVersion) chooses the upgrade list when
                        // true and the older list when false. The same test is repeated below to
                        // decide between allSoftwareList and olderVersionList.
                        if (StringUtils2.checkVersion(padDto.getVersionNo(), padDto.getMaxOldVersion())) {
                            versionListType = immUpgradeList;
                        } else {
                            versionListType = immOlderList;
                        }
                    } else {
                        completedList.add(padDto);
                        if (StringUtils2.checkVersion(padDto.getVersionNo(), padDto.getMaxOldVersion())) {
                            versionListType = failedList;
                        } else {
                            versionListType = baseList;
                        }
                    }
                    versionListType.add(padDto);
                    // Only IDs that were absent from allSoftwareList at the start are added to the
                    // general lists, whatever their group.
                    if (tempMap.get(padDto.getSoftPackageID()) == null) {
                        if (StringUtils2.checkVersion(padDto.getVersionNo(), padDto.getMaxOldVersion())) {
                            allSoftwareList.add(padDto);
                        } else {
                            olderVersionList.add(padDto);
                            // Only entries placed in olderVersionList can raise the flag. Expired
                            // or expiring entries that pass the version check leave it unchanged.
                            if (padDto.getExpired() || padDto.isExpiring()) {
                                hasExpiringSoft2 = true;
                            }
                        }
                    }
                } else {
                    if (tempMap.get(padDto.getSoftPackageID()) == null) {
                        if (StringUtils2.checkVersion(padDto.getVersionNo(), padDto.getMaxOldVersion())) {
                            allSoftwareList.add(padDto);
                        } else {
                            olderVersionList.add(padDto);
                            if (padDto.getExpired() || padDto.isExpiring()) {
                                hasExpiringSoft2 = true;
                            }
                        }
                    }
                    // Without the extra tab, ADAS builds also collect diagnostic entries that have
                    // an order number. Each is cloned, so changing the checked state in
                    // checkedSoftwareList does not change the entry in allSoftItems.
                    if (GDApplication.isAdas1() && padDto.isDiagSoft() && !StringUtils2.isEmpty(padDto.getOrderSn())) {
                        PadSoftItem item = padDto.clone();
                        checkedSoftwareList.add(item);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hasPendingUpdate = false;
        // The page is up: the query passes may load the lists (onPause clears it, onResume sets it).
        isDataLoaded = true;
        if (getBundle() != null && getBundle().containsKey("softPackageId")) {
            brandName = getBundle().getString("softPackageId");
        }
        licenseService = AreaConstants.getInstance(mContext);
        downloadListBuilder = upgradeManager = softUpgradeManager = new SoftUpgradeManager(mContext, licenseService);
        divisionUpgradeShown = PreferenceStore.getInstance(mContext).getBoolean("is_division_upgrade_show", false);
        // The division-upgrade view is turned off for this app name on the special model, whatever
        // the stored preference says.
        boolean isPro3V5 = "X431_PRO3_V5_APP".equals(PreferenceStore.getInstance(mContext).getString("apk_soft_name")) && DeviceModelUtils.isSpecialModel();
        divisionUpgradeShown = divisionUpgradeShown && !isPro3V5;
        isUpgradeRunning = PreferenceStore.getInstance(mContext).getBoolean("is_certificate_separation", false);
        // The return value is not used. This line only reads the preference.
        PreferenceStore.getInstance(mContext).getBoolean("enable_breakpointresume", false);
        setBGNoTransparent(false);
        Logger.d("devtrace", "onActivityCreated，isDivisionUpgradeShow=" + divisionUpgradeShown);
        initUpgradeView();
        setupTabStripLayout();
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps, so the serial popup is not built twice.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.tv_spinner_serialNo) {
            updateSerialView();
            // The popup is only shown when at least one device record exists. deviceList must not
            // be null here.
            if (deviceList.size() >= 1) {
                Drawable spErt = mContext.getResources().getDrawable(GDApplication.isMatco() ? R.drawable.matco_arrow_up
                        : R.drawable.down_orange_arrow);
                spErt.setBounds(0, 0, spErt.getMinimumWidth(), spErt.getMinimumHeight());
                serialNoText.setCompoundDrawables(null, null, spErt, null);
                serialNoText.setOnClickListener(this);
                final List<String> serialNumbers = new ArrayList<>();
                for (SerialRecord record : deviceList) {
                    serialNumbers.add(record.getSerialNo());
                }
                autoDownloadCallback = new UpgradeSpinnerPopup(mContext);
                autoDownloadCallback.setMode(serialNoText.getWidth());
                autoDownloadCallback.setVerticalOffset(serialNoText.getHeight());
                autoDownloadCallback.setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        try {
                            // A logged-out user gets the refresh dialog and a toast, and the
                            // selection is dropped.
                            if (!UpgradeFragmentForPro.checkLoggedIn(UpgradeFragmentForPro.this)) {
                                LoadingDialog3.showDialog(mContext,
                                        mContext.getString(R.string.refresh_txt));
                                ToastUtils.show(mContext,
                                        UpgradeFragmentForPro.this.getString(R.string.refresh_txt));
                                return;
                            }
                            // Only a position that differs from the serial shown now triggers a
                            // switch. Picking the current serial again does nothing.
                            if (arg2 >= 0) {
                                String selectedSerialNo = serialNumbers.get(arg2);
                                if (!selectedSerialNo.equals(UpgradeFragmentForPro.getSerialNoText(UpgradeFragmentForPro.this).getText().toString())) {
                                    UpgradeFragmentForPro.this.selectedSerialNo = selectedSerialNo;
                                    AppUtils.changeSerialNo(selectedSerialNo, mContext,
                                            handler, 1, true);

                                    if (AppUtils.isValvaVioDevice(mContext)) {
                                        ValvaVioManager.checkAndSetCode(0);
                                        ValvaVioManager.refresh();
                                    }
                                    if (UpgradeFragmentForPro.getSerialEditText(UpgradeFragmentForPro.this) != null) {
                                        UpgradeFragmentForPro.getSerialEditText(UpgradeFragmentForPro.this).setText("");
                                    }
                                    // In report mode, a cached license stored under
                                    // "MATCO_LICENSE" plus the serial lets the list reload at
                                    // once. Without it, request 2099 is issued instead.
                                    if (GDApplication.isReportFlag()) {
                                        String matcoLic = PreferenceStore.getInstance(mContext)
                                                .getString("MATCO_LICENSE"
                                                + UpgradeFragmentForPro.getLicenseSerialNo(UpgradeFragmentForPro.this));
                                        LoadingDialog3.showDialog(mContext,
                                                mContext.getString(R.string.refresh_txt));
                                        if (!StringUtils2.isEmpty(matcoLic)) {
                                            UpgradeFragmentForPro.reloadSoftLists(UpgradeFragmentForPro.this);
                                        } else {
                                            UpgradeFragmentForPro.this.request(2099);
                                        }
                                    } else {
                                        // When the division view is shown and devices exist, the
                                        // list is reloaded and user info is not fetched. User info
                                        // is only loaded when the device list is empty.
                                        UpgradeFragmentForPro.resetSerialState(UpgradeFragmentForPro.this);
                                        if (divisionUpgradeShown) {
                                            if (deviceList.size() != 0) {
                                                if (UpgradeFragmentForPro.getSerialEditText(UpgradeFragmentForPro.this) != null) {
                                                    UpgradeFragmentForPro.getSerialEditText(UpgradeFragmentForPro.this).setText("");
                                                }
                                                LoadingDialog3.showDialog(mContext,
                                                        mContext.getString(R.string.refresh_txt));
                                                UpgradeFragmentForPro.reloadSoftLists(UpgradeFragmentForPro.this);
                                                return;
                                            }
                                            new ApiCallback(mContext).execute();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                autoDownloadCallback.setDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        UpgradeFragmentForPro.onSerialPopupDismissed(UpgradeFragmentForPro.this);
                    }
                });
                // Opens the list with item 0 selected, anchored below the serial text. Its width
                // and offset come from the text view's size.
                autoDownloadCallback.showSpinnerDefault(serialNoText, serialNumbers, 0, true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the layout for the new orientation. An open upgrade dialog is closed rather
        // than kept across the change.
        updateLayoutForOrientation(true);
        if (currentSoft != null) {
            currentSoft.dismiss();
        }
        setupTabStripLayout();
        // The first tab is hidden when there is no diagnostic software, including before any list
        // has been loaded.
        if (diagnoseSoftwareList == null || (diagnoseSoftwareList != null && diagnoseSoftwareList.size() == 0)) {
            if (tabStrip != null) {
                tabStrip.setTabVisibility(0, View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(tag, "onCreate");

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        // Layout choice order: OurAuto first, then Audatex, then Matco (throttle or standard), and
        // finally the default pro layout.
        if (GDApplication.isOurAuto()) {
            return inflater.inflate(R.layout.upgrade_fragment_for_ourauto, container, false);
        } else if (AppUtils.isAudatex(mContext)) {
            return inflater.inflate(R.layout.upgrade_fragment_for_audatexnew, container, false);
        }
        int layout = R.layout.upgrade_fragment_for_pro;
        if (GDApplication.isMatco()) {
            if (GDApplication.isThrottle()) {
                layout = R.layout.upgrade_fragment_for_throttle;
            } else {
                layout = R.layout.upgrade_fragment_for_matco;
            }
        }
        return inflater.inflate(layout, container, false);

    }

    @Override
    public void onDestroy() {
        // The receiver may already have been unregistered in onDestroyView. Clearing the field
        // here keeps it from being unregistered twice.
        if (connectReceiver != null && mContext != null) {
            mContext.unregisterReceiver(connectReceiver);
            connectReceiver = null;
            Logger.d(tag, "onDestroy: unregisterReceiver:mBroadcast");
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Both flags are set once the view is gone, which marks the fragment as finished for
        // whatever checks them.
        hasPendingUpdate = true;
        hasError = true;
        Logger.d(tag, "onDestroyView");
        if (connectReceiver != null && mContext != null) {
            mContext.unregisterReceiver(connectReceiver);
            connectReceiver = null;
            Logger.d(tag, "onDestroyView: unregisterReceiver:mBroadcast");
        }
        super.onDestroyView();
    }

    public void logPosition(int position) {
        Logger.d(tag, "position: " + position);

    }

    /**
     * Sets allSelected if any item on the current page is checked. Page 1 uses the diagnostic
     * adapter, page 2 the available adapter, and page 3 combines several adapters. The extra tab
     * swaps which adapters are read. On pages 2 and 3, a checked required item does not count, but
     * a checked division sub-pack always does.
     */
    public final void updateCheckedState() {
        allSelected = false;
        if (0 == viewPager.getCurrentItem() && !hasExtraTab && carSoftAdapter != null && carSoftAdapter.getItems() != null) {
            for (PadSoftItem dto : carSoftAdapter.getItems()) {
                allSelected |= dto.isChecked();
            }
        } else if (1 == viewPager.getCurrentItem()) {
            UpgradeListAdapter adapter = diagSoftAdapter;
            if (hasExtraTab) {
                adapter = carSoftAdapter;
            }
            List<PadSoftItem> itemsList = adapter.getItems();
            if (itemsList != null && itemsList.size() > 0) {
                for (PadSoftItem dto : itemsList) {
                    if (dto.isChecked()) {
                        allSelected = true;
                        return;
                    } else {
                        if (dto.isHaveDivisions() && dto.getCarDivisionSoftDtoList() != null) {
                            for (DiagSoftSubPack subPack : dto.getCarDivisionSoftDtoList()) {
                                if (subPack.isChecked()) {
                                    allSelected = true;
                                    // This break only leaves the sub-pack loop. The outer loop
                                    // keeps going, even though allSelected is already true.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else if (2 == viewPager.getCurrentItem()) {
            UpgradeListAdapter adapter = availableVersion;
            if (hasExtraTab) {
                adapter = downloadableAdapter;
            }
            List<PadSoftItem> itemsList = adapter.getItems();
            if (itemsList != null && itemsList.size() > 0) {
                for (PadSoftItem dto : itemsList) {
                    if (dto.isChecked() && !dto.isMust()) {
                        allSelected = true;
                        return;
                    } else {
                        if (dto.isHaveDivisions() && dto.getCarDivisionSoftDtoList() != null) {
                            for (DiagSoftSubPack subPack : dto.getCarDivisionSoftDtoList()) {
                                if (subPack.isChecked()) {
                                    allSelected = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else if (3 == viewPager.getCurrentItem()) {
            if (hasExtraTab) {
                if (availableVersion.getItems() != null && availableVersion.getItems().size() > 0) {
                    for (PadSoftItem dto : availableVersion.getItems()) {
                        if (dto.isChecked() && !dto.isMust()) {
                            allSelected = true;
                            break;
                        } else {
                            if (dto.isHaveDivisions() && dto.getCarDivisionSoftDtoList() != null) {
                                for (DiagSoftSubPack subPack : dto.getCarDivisionSoftDtoList()) {
                                    if (subPack.isChecked()) {
                                        allSelected = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // On ADAS builds, page 3 also checks the purchase list. The adapter must be set
            // whenever isAdas1 is true.
            if (GDApplication.isAdas1() && buyAdapter.getItems() != null && buyAdapter.getItems().size() > 0) {
                for (PadSoftItem dto : buyAdapter.getItems()) {
                    if (dto.isChecked() && !dto.isMust()) {
                        allSelected = true;
                        break;
                    } else {
                        if (dto.isHaveDivisions() && dto.getCarDivisionSoftDtoList() != null) {
                            for (DiagSoftSubPack subPack : dto.getCarDivisionSoftDtoList()) {
                                if (subPack.isChecked()) {
                                    allSelected = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (GDApplication.isGranularDiagnosis()) {
                if (carSection.getItems() != null && carSection.getItems().size() > 0) {
                    for (PadSoftItem dto : carSection.getItems()) {
                        if (dto.isChecked() && !dto.isMust()) {
                            allSelected = true;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates the enabled state, check state and text of the bottom buttons for the current page.
     * It does nothing once the fragment is detached. The select button's index is 1, or 0 on
     * Maxlite builds, and the first call below uses the opposite index.
     */
    public final void updateBottomBar() {
        if (!isAdded()) {
            return;
        }
        updateCheckedState();
        resetBottomRightEnable(GDApplication.isMaxlite() ? 1 : 0, true);
        int hasSelect = hasSelectableSoftware();
        if (allSelected) {
            resetBottomRightEnable(!GDApplication.isMaxlite() ? 1 : 0, true);
            resetBottomRightEnable(3, true);
            resetBottomRightEnable(2, true);

            setBottomRightCheck(!GDApplication.isMaxlite() ? 1 : 0, true);
            resetBottomRightViewText(!GDApplication.isMaxlite() ? 1 : 0, getString(R.string.common_unselect));
        } else {
            // With nothing selectable, button 3 stays usable only while there is older-version
            // software.
            if (hasSelect == 0) {
                resetBottomRightEnable(!GDApplication.isMaxlite() ? 1 : 0, false);
                if (olderVersionList != null && olderVersionList.size() > 0) {
                    resetBottomRightEnable(3, true);
                } else {
                    resetBottomRightEnable(3, false);
                }
                resetBottomRightEnable(2, false);
            } else {
                resetBottomRightEnable(!GDApplication.isMaxlite() ? 1 : 0, true);
                resetBottomRightEnable(3, true);
                resetBottomRightEnable(2, true);
                setBottomRightCheck(!GDApplication.isMaxlite() ? 1 : 0, false);
            }
            resetBottomRightViewText(!GDApplication.isMaxlite() ? 1 : 0, getString(R.string.common_select));
        }
        // Page-specific overrides apply only without the extra tab. An empty list on the current
        // page forces the select button to unchecked and disabled.
        if (!hasExtraTab) {
            if (2 == viewPager.getCurrentItem()) {
                // A null olderVersionList skips both branches, which leaves the general state set
                // above.
                if (olderVersionList != null && olderVersionList.size() == 0) {
                    setBottomRightCheck(!GDApplication.isMaxlite() ? 1 : 0, false);
                    getBottomRightView(!GDApplication.isMaxlite() ? 1 : 0).setBackgroundDrawable(AppUtils.getUncheckedDrawable(mContext));
                    resetBottomRightEnable(!GDApplication.isMaxlite() ? 1 : 0, false);
                    resetBottomRightEnable(3, false);
                    resetBottomRightViewText(!GDApplication.isMaxlite() ? 1 : 0, getString(R.string.common_select));
                } else {
                    if (olderVersionList != null && olderVersionList.size() > 0) {
                        if (allSelected) {
                            resetBottomRightEnable(2, true);
                        } else {
                            resetBottomRightEnable(2, false);
                        }
                    }
                }
            } else if (3 == viewPager.getCurrentItem()) {
                if (GDApplication.isAdas1()) {
                    if (checkedSoftwareList != null && checkedSoftwareList.size() == 0) {
                        setBottomRightCheck(!GDApplication.isMaxlite() ? 1 : 0, false);
                        getBottomRightView(!GDApplication.isMaxlite() ? 1 : 0).setBackgroundDrawable(AppUtils.getUncheckedDrawable(mContext));
                        resetBottomRightEnable(!GDApplication.isMaxlite() ? 1 : 0, false);
                        resetBottomRightViewText(!GDApplication.isMaxlite() ? 1 : 0, getString(R.string.common_select));
                    }
                }
                if (GDApplication.isGranularDiagnosis()) {
                    if (padDtoSoftList != null && padDtoSoftList.size() == 0) {
                        setBottomRightCheck(!GDApplication.isMaxlite() ? 1 : 0, false);
                        getBottomRightView(!GDApplication.isMaxlite() ? 1 : 0).setBackgroundDrawable(AppUtils.getUncheckedDrawable(mContext));
                        resetBottomRightEnable(!GDApplication.isMaxlite() ? 1 : 0, false);

                        resetBottomRightViewText(!GDApplication.isMaxlite() ? 1 : 0, getString(R.string.common_select));
                    }
                }
            }
        }
    }

    /**
     * Treats the user as logged in only if both user_id and token are non-empty and not the text
     * "null", and login_state is not "0". A missing login_state defaults to "0", which counts as
     * logged out.
     */
    public final boolean isLoggedIn() {
        String userId = PreferenceStore.getInstance(mContext).getString("user_id");
        String token = PreferenceStore.getInstance(mContext).getString("token");
        String loginState = PreferenceStore.getInstance(mContext).getString("login_state", "0");

        boolean isLoggedIn = userId != null &&
                token != null &&
                !token.isEmpty() &&
                !token.equals("null") &&
                !userId.isEmpty() &&
                !userId.equals("null");

        if (loginState != null && loginState.equals("0")) {
            isLoggedIn = false;
        }

        // Report mode returns without sending a relogin message.
        if (isLoggedIn || GDApplication.isReportFlag()) {
            return isLoggedIn;
        }

        // When the stored conflict flag is set, handler message 5 is sent, guarded against double
        // clicks. Otherwise message 6 is sent. Either way the handler must not be null at this
        // point.
        if (PreferenceStore.getInstance(mContext).getBoolean("isconflict", false)) {
            if (!AppUtils.isFastDoubleClick()) {
                handler.sendMessage(handler.obtainMessage(5, 0, 0));
            }
        } else {
            Logger.d(tag, "checkUserAndToken:MSG_RELOGINEX");
            handler.sendMessage(handler.obtainMessage(6, 0, 0));
        }

        return isLoggedIn;
    }

    public static boolean DEBUG;

    public RelativeLayout bottomRightLayout;

    public Disposable actionMode;

    public String pendingSerialNo;

    @Override
    public void onFailure(int requestCode, int errorCode, Object obj) {
        super.onFailure(requestCode, errorCode, obj);
        switch (requestCode) {
            case 2100: case 2101: case 2102: case 2103: case 2104: case 2105: case 2106:
            case 2107: case 2108: case 2109: case 2110: case 2111: case 2112: case 2113:
            case 2114: case 2115: case 2116: case 2117: case 2118: case 2119: case 2120:
                break;
            case 2205: case 2206: case 2207: case 2208:
                break;
            case 2212: case 2213: case 2214: case 2215: case 2216: case 2217: case 2218: case 2219:
                break;
            case 3001: case 3002: case 3003: case 3004: case 3005: case 3006: case 3007:
                break;
            default:
                hasError = true;
                LoadingDialog3.dismissDialog(mContext);
                return;
        }
        // The latch may be null when no batch of requests is being awaited. When it is set, each
        // request that fails inside a listed range releases one count, just as a completed request
        // would.
        if (latch != null) {
            latch.countDown();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the bottom edit bar is showing, and never on the OEM
        // edition. The pending action is disposed, the bar is hidden and the normal bottom menu is
        // restored. Returning false lets the host handle back.
        if (keyCode == KeyEvent.KEYCODE_BACK && bottomLayout2 != null && bottomLayout2.getVisibility() != View.GONE && !GDApplication.isOemEdition()) {
            if (actionMode != null && !actionMode.isDisposed()) {
                actionMode.dispose();
            }
            bottomLayout2.setVisibility(View.GONE);
            setBottomMenuVisibility(true);
            return true;
        }
        return false;
    }

    @Override
    public void onMultiWindowChange(int windowPercent, int width) {
        super.onMultiWindowChange(windowPercent, width);
        int textSize = 0;
        TextView contentTV = (TextView) getActivity().findViewById(R.id.update_content);
        TextView numTV = (TextView) getActivity().findViewById(R.id.serial_number_title);
        int size = NetworkUtils.getDimenPixels(mContext, R.dimen.upgrade_center_title_textsize);
        switch (windowPercent) {
            case 33:
                // contentTV doubles as the guard for the adapters' content column.
                // diagnoseAdapter, availableVersion and diagSoftAdapter are assumed non-null,
                // while carSection and buyAdapter may be absent.
                if (contentTV != null) {
                    contentTV.setVisibility(View.GONE);
                    diagnoseAdapter.setContentVisible(false);
                    availableVersion.setContentVisible(false);
                    diagSoftAdapter.setContentVisible(false);
                    if (carSection != null)
                        carSection.setContentVisible(false);
                    if (buyAdapter != null)
                        buyAdapter.setContentVisible(false);
                }
                // The search box widens with the window share: 130, 200, 270 and 350 for 33, 50,
                // 67 and 100 percent.
                searchEditText.setWidth(130);
                // Narrow windows, 33 and 50 percent, use a fixed text size of 16. Wider ones, 67
                // and 100 percent, use the dimension resource read into size.
                textSize = 16;
                numTV.setTextSize(textSize);
                serialNoText.setTextSize(textSize);
                scalableSoftText.setTextSize(textSize);
                break;
            case 50:
                if (contentTV != null) {
                    contentTV.setVisibility(View.GONE);
                    diagnoseAdapter.setContentVisible(false);
                    availableVersion.setContentVisible(false);
                    diagSoftAdapter.setContentVisible(false);
                    if (carSection != null)
                        carSection.setContentVisible(false);
                    if (buyAdapter != null)
                        buyAdapter.setContentVisible(false);
                }
                searchEditText.setWidth(200);
                textSize = 16;
                numTV.setTextSize(textSize);
                serialNoText.setTextSize(textSize);
                scalableSoftText.setTextSize(textSize);
                break;
            case 67:
                if (contentTV != null) {
                    contentTV.setVisibility(View.VISIBLE);
                    diagnoseAdapter.setContentVisible(true);
                    availableVersion.setContentVisible(true);
                    diagSoftAdapter.setContentVisible(true);
                    if (carSection != null)
                        carSection.setContentVisible(true);
                    if (buyAdapter != null)
                        buyAdapter.setContentVisible(true);
                }
                searchEditText.setWidth(270);
                numTV.setTextSize(size);
                serialNoText.setTextSize(size);
                scalableSoftText.setTextSize(size);
                break;
            case 100:
                if (contentTV != null) {
                    contentTV.setVisibility(View.VISIBLE);
                    diagnoseAdapter.setContentVisible(true);
                    availableVersion.setContentVisible(true);
                    diagSoftAdapter.setContentVisible(true);
                    if (carSection != null)
                        carSection.setContentVisible(true);
                    if (buyAdapter != null)
                        buyAdapter.setContentVisible(true);
                }
                searchEditText.setWidth(350);
                numTV.setTextSize(size);
                serialNoText.setTextSize(size);
                scalableSoftText.setTextSize(size);
                break;
            default:
                break;
        }
        // Adapters must be notified after setContentVisible so the lists redraw with the new
        // column visibility.
        diagnoseAdapter.notifyDataSetChanged();
        availableVersion.notifyDataSetChanged();
        diagSoftAdapter.notifyDataSetChanged();
        if (carSection != null)
            carSection.notifyDataSetChanged();
        if (buyAdapter != null)
            buyAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        try {
            pageViews.get(position).requestFocus();
            // On the OEM edition, page 0 cannot be shown while the title is hidden, so the pager
            // jumps to page 1. The tab style is then updated for the position that was actually
            // requested.
            if (GDApplication.isOemEdition()) {
                if (titleTextView.getVisibility() == View.GONE) {
                    if (position == 0) {
                        viewPager.setCurrentItem(1);
                    }
                }

                downloadListBuilder.updateTabStyle(position,tabContainer);
            } else {
                // With an empty diagnose-software list, page 0 is skipped. Returning here avoids
                // the rest of the work, because setCurrentItem(1) selects page 1 again and that
                // call does it.
                if (diagnoseSoftwareList != null && diagnoseSoftwareList.size() == 0 && position == 0) {
                    viewPager.setCurrentItem(1);
                    return;
                }
                if (diagnoseSoftwareList != null && diagnoseSoftwareList.size() == 0 && position == 1) {
                    // The short delay lets the page switch settle before message 15 is posted.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            UpgradeFragmentForPro.getHandler(UpgradeFragmentForPro.this).sendEmptyMessage(15);
                        }
                    }, 50);
                }
            }
            if (searchEditText != null) {
                searchEditText.clearFocus();
                searchEditText.setFocusable(false);
                // The search text is cleared before the ADAS filter below reads it, so the filter
                // always runs with an empty string and resets the list to unfiltered.
                searchEditText.setText("");
            }
            if (GDApplication.isAdas1()) {
                String filterString = searchEditText.getText().toString();
                // Page 2 filters the immo list and page 0 filters the downloaded list. Other pages
                // are left as they are.
                if (2 == viewPager.getCurrentItem()) {
                    if (immoList.getAdapter() instanceof Filterable) {
                        ((Filterable) immoList.getAdapter()).getFilter().filter(filterString);
                    }
                } else if (viewPager.getCurrentItem() == 0) {
                    if (downloadedList.getAdapter() instanceof Filterable) {
                        ((Filterable) downloadedList.getAdapter()).getFilter().filter(filterString);
                    }
                }
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        UpgradeFragmentForPro.postHandlerMessage(UpgradeFragmentForPro.this, 0, 100);
                    }
                }, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } // catch
        saveUpgradeCount();
        sendHandlerMessage(0, 0);
    }// onPageSelected

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (GDApplication.isPadiii2018()) {
            if (currentSoft != null && currentSoft.isShowing()) {
                currentSoft.dismiss();
            }
        }
        if (null != searchEditText) {
            searchEditText.clearFocus();
            searchEditText.setFocusable(false);
        }
        // These flags are reset so that the next onResume behaves like a first load.
        isRefreshing = false;
        isFirstLoad = true;
        isDataLoaded = false;
        BitmapUtils.saveActivityScreenshot(getActivity(), "UpgradeFragmentForPro");
        setEnableMultitasking(false);

        if (downloadCallback != null) {
            downloadCallback.dismiss();
            downloadCallback = null;
        }
        // This runs last, after the popup is dismissed and the screenshot is taken, because both
        // of those use the activity.
        NetworkUtils.releaseActivity(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        isDataLoaded = true;
        updateLayoutForOrientation(true);
        isLoading = PreferenceStore.getInstance(this.mContext).getBoolean("refresh_upgrade", false);
        if (GDApplication.isOemEdition()) {
            setTitle("");
        }
        if (isPopupShowing && searchEditText != null) {
            searchEditText.setText("");
        }
        if (GDApplication.isOemEdition()) {
            setTopRightMenuVisibility(true);
            setTopMiddleMenuVisibility(true);
            resetTitleRightMenu(bottomRightLayout);
        }
        // Read the refresh flag before it is reset to true on the next step. A visit that starts
        // with the flag false therefore skips reloading once, and every later resume reloads
        // unless something clears the flag again.
        boolean refreshStatus = UpgradeFragment.upgradeStatus.isRefreshNeeded();
        isPopupShowing = false;
        UpgradeFragment.upgradeStatus.setRefreshNeeded(true);
        setEnableMultitasking(true);
        if (!refreshStatus) {
            return;
        }
        // When DEBUG is set, this resume does not refresh and DEBUG is cleared, so only one resume
        // is skipped.
        if (!DEBUG) {
            // The "refresh_upgrade" preference, read into isLoading above, suppresses this
            // refresh. It is cleared in the else branch, so the next resume refreshes normally.
            if (!isLoading) {
                // An open bottom edit bar means a selection is in progress; refreshing now would
                // rebuild the lists under it.
                if (bottomLayout2 != null && bottomLayout2.getVisibility() != View.GONE) {
                    return;
                }
                isRefreshing = true;
                sendHandlerMessage(1, 0);
                Logger.log(tag, "onResume");
                PreferenceStore.getInstance(this.mContext).putLong("remind_update_time", System.currentTimeMillis());
                Logger.log("CarIconFragmentForAll", "Upgrade remind update time.");
                refreshUpgradeData();
                // hasError is only set by onFailure for request codes outside the listed ranges
                // and is never cleared here, so a single such failure keeps this branch taking the
                // re-query path on later resumes.
                if (isLoggedIn() && hasError) {
                    // The latest-software query runs only when deviceList is non-empty. deviceList
                    // must be non-null here, because size() is called without a check.
                    if (deviceList.size() != 0) {
                        if (searchEditText != null)
                            searchEditText.setText("");
                        LoadingDialog3.showDialog(mContext, mContext.getString(R.string.refresh_txt));
                        queryLatestSofts();
                        Logger.log(tag, "onResume: " + "REQ_QUERYLATESTPUBLICSOFTS_CODE");
                    }
                } else if (!hasError) {
                    if (tabStrip != null) {
                        tabStrip.setTabVisibility(0, View.GONE);
                        viewPager.setCurrentItem(1);
                    }
                    LoadingDialog3.showDialog(mContext, mContext.getString(R.string.refresh_txt));
                }
            } else {
                PreferenceStore.getInstance(this.mContext).putBoolean("refresh_upgrade", false);
            }
        } else {
            DEBUG = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(tag, "onStart");
    }

    public static boolean upgradeChecked;

    public View versionAnchorView;

    public boolean pageRefreshed;

    public List<DiagSoftSubPack> diagSoftSubPackList;

    public SoftUpgradeManager softUpgradeManager;

    public ExpandableListView upgradeListView;

    public TextView countTextView;

    public SpinnerPopup versionPopup;

    public List<PadSoftItem> sysFuncSoftList;

    public UpgradeSpinnerPopup secondaryPopup;

    public boolean hasLoadedOnce;

    public List<PadSoftItem> historyVersionList;

    public List<PadSoftItem> extraSoftList;

    public List<PadSoftItem> updatableSoftList;

    public List<PadSoftItem> remindSoftList;

    public UpgradeListAdapter sysFuncAdapter;

    public UpgradeListAdapter remindAdapter;

    public String currentVersion;

    public UpgradeListAdapter downloadedAdapter;

    public String currentPackageId;

    public UpgradeListAdapter monitorAdapter;

    public int currentTab;

    public ExpandableListView remindListView;

    public final String TAG = UpgradeFragmentForPro.class
            .getSimpleName();

    public UpgradeTipDialog tipDialog = null;

    public boolean pendingRefresh = false;

    @Override
    public void onSuccess(int actionCode, Object data) {
        switch (actionCode) {
            case 2099:
                LicenseResponse licenseResponse = (LicenseResponse) data;
                // The license is assigned and tested in one step. A non-null license is stored
                // under a key that includes the serial number, so each device keeps its own entry.
                if ((license = licenseResponse.getLicense()) != null) {
                    PreferenceStore.getInstance(mContext).putString("MATCO_LICENSE" + serialNumber, license);
                    if (GDApplication.isLicenseMode()) {
                        // License mode continues with request 2100. Otherwise the latest versions
                        // are queried directly.
                        request(2100);
                    } else {
                        queryLatestSofts();
                    }
                } else {
                    // This fallback text is chosen when licenseResponse is null. Setting hasError
                    // lets later steps close the loading dialog.
                    Toast.makeText(mContext, licenseResponse == null ? "sign error,perhaps subscribeToken is Expired." : licenseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    hasError = true;
                    LoadingDialog3.dismissDialog(mContext);
                }
                break;
            case 2100:
                // The success check reads getStatus() or getCode() depending on which API mode is
                // active. The response is cast to a different type in each mode.
                if (data != null && isSuccess(GDApplication.isStatusApi() ? ((StatusResponse) data).getStatus()
                        : ((BaseResponse) data).getCode())) {
                    List<PadSoftItem> padSoftItems;
                    if (GDApplication.isStatusApi()) {
                        padSoftItems = ((PadSoftStatusResponse) data).getX431PadZenlaNo();
                    } else {
                        padSoftItems = ((LatestPublicSoftsResponse) data).getX431PadZenlaNo();
                    }
                    // The list is created lazily so the merge below and the 3003 merge share one
                    // instance. They synchronize on that same instance.
                    if (allSoftItems == null) {
                        allSoftItems = new ArrayList<>();
                    }
                    if (padSoftItems != null) {
                        List<PadSoftItem> softItems = allSoftItems;
                        if (softItems == null) {
                            return;
                        }
                        synchronized (softItems) {
                            for (int i = 0; i < padSoftItems.size(); i++) {
                                PadSoftItem item = padSoftItems.get(i);
                                // An item is added only if it is not already present, is not a
                                // type 1 item whose detail id is already recorded, and its version
                                // number is not already recorded. Repeated responses therefore add
                                // no duplicates.
                                if (!allSoftItems.contains(item) && (item.getType() != 1
                                        || !SoftRecordStore.getInstance(mContext).containsDetailId(item.getVersionDetailId()))
                                        && !SoftRecordStore.getInstance(mContext).containsVersion(item.getVersionNo())) {
                                    if (GDApplication.isExtraSoftTracking()) {
                                        // When extra-soft tracking is on, extraSoftList must
                                        // already exist. Nothing in this method creates it.
                                        extraSoftList.add(item);
                                    }
                                    allSoftItems.add(item);
                                }
                            }
                        }
                    }
                }
                // The latch is counted down even when the response is null or unsuccessful, so
                // waiting threads are not blocked forever.
                if (requestLatch != null) {
                    requestLatch.countDown();
                }
                // Request 2101 follows only when license mode and status-API mode are both on.
                // This chains 2099, then 2100, then 2101.
                if (GDApplication.isLicenseMode() && GDApplication.isStatusApi()) {
                    request(2101);
                }
                break;
            case 2101:
                if (GDApplication.isStatusApi()) {
                    // mergeSoftResult gets the latch and the handler, so in status-API mode it may
                    // be what releases waiting threads for this response.
                    softUpgradeManager.mergeSoftResult(data, allSoftItems, requestLatch, handler, 5);
                    if (GDApplication.isLicenseMode()) {
                        refreshSoftLists();
                        updateUpgradeCountText();
                        if (!pageRefreshed) {
                            sendHandlerMessage(1, 0);
                        }
                        // hasError is set here on a normal finish too. Later, the 2201 branch
                        // dismisses the loading dialog only when this flag is true.
                        hasError = true;
                        Activity activity = getActivity();
                        if (activity != null) {
                            // Dismissing the dialog and switching pages touch views, so this work
                            // is posted to the UI thread. If the fragment is already detached,
                            // getActivity() is null and the UI update is skipped.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialog3.dismissDialog(mContext);
                                    // On the first load from tab 0, the pager jumps to page 1 when
                                    // there are updatable items, and the first-load flag is
                                    // cleared. On any later call only the count for the current
                                    // page is refreshed.
                                    if (UpgradeFragmentForPro.getStartTab(UpgradeFragmentForPro.this) == 0
                                            && isFirstLoad) {
                                        if (UpgradeFragmentForPro.getUpdatableSofts(UpgradeFragmentForPro.this) != null
                                                && UpgradeFragmentForPro.getUpdatableSofts(UpgradeFragmentForPro.this).size() > 0) {
                                            UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).setCurrentItem(1);
                                            if (GDApplication.isCountShown()) {
                                                UpgradeFragmentForPro.getUpgradeManager(UpgradeFragmentForPro.this)
                                                        .updateCount(1, UpgradeFragmentForPro.getCountView(UpgradeFragmentForPro.this));
                                            }
                                        }
                                        UpgradeFragmentForPro.setFirstLoad(UpgradeFragmentForPro.this, false);
                                    } else if (GDApplication.isCountShown()) {
                                        UpgradeFragmentForPro.getUpgradeManager(UpgradeFragmentForPro.this)
                                                .updateCount(UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this)
                                                        .getCurrentItem(),
                                                        UpgradeFragmentForPro.getCountView(UpgradeFragmentForPro.this));
                                    }
                                }
                            });
                        }
                    }
                    // In status-API mode this early return skips handlePublicSoftResult below, so
                    // only the non-status path falls through to it.
                    return;
                }
                handlePublicSoftResult(actionCode, data);
                break;
            case 2102:
                if (data != null) {
                    LatestDivisionSoftsResponse diagEntity = (LatestDivisionSoftsResponse) data;
                    if (isSuccess(diagEntity.getCode())) {
                        diagSoftSubPackList = diagEntity.getDiagSoftSubPackList();
                        if (diagSoftSubPackList != null && diagSoftSubPackList.size() > 0) {
                            // An empty configured value, or a RequestException while reading the
                            // config, falls back to the built-in download address.
                            String diagUrl = "";
                            try {
                                diagUrl = ConfigStore.getInstance(mContext).getValue(ServiceActions.dlDiagSoftPack);
                            } catch (RequestException e) {
                                e.printStackTrace();
                            }
                            if (TextUtils.isEmpty(diagUrl)) {
                                diagUrl = "https://downloads.example/diag/dlDiagSoftPack.action";
                            }
                            // Every sub-pack is marked as type 4 and given the same download URL,
                            // so the list can treat the packs uniformly.
                            for (DiagSoftSubPack pack : diagSoftSubPackList) {
                                pack.setType(4);
                                pack.setUrl(diagUrl);
                            }
                        }
                    }
                }
                if (requestLatch != null) {
                    requestLatch.countDown();
                }
                break;
            case 2103:
            case 2104:
            case 2105:
            case 2106:
            case 2107:
            case 2108:
            case 2109:
            case 2110:
            case 2111:
            case 2112:
            case 2113:
            case 2114:
            case 2115:
            case 2116:
            case 2117:
            case 2118:
            case 2119:
            case 2120:
            case 2205:
            case 2206:
            case 2207:
            case 2208:
            case 2212:
            case 2213:
            case 2214:
            case 2215:
            case 2216:
            case 2217:
            case 2218:
            case 2219:
            case 3001:
            case 3002:
            case 3007:
                onLatestVersionResult(actionCode, data);
                break;
            case 3003:
                if (data != null) {
                    SysFuncSoftsResult sysFuncResponse = (SysFuncSoftsResult) data;
                    // sysFuncSoftList is assigned inside the condition. It keeps the server list
                    // even when allSoftItems is null and nothing is merged.
                    if (isSuccess(sysFuncResponse.getCode())
                            && (sysFuncSoftList = sysFuncResponse.getX431PadDtoZenlaNo()) != null) {
                        if (allSoftItems != null) {
                            synchronized (allSoftItems) {
                                for (PadSoftItem item : sysFuncSoftList) {
                                    // contains() relies on PadSoftItem equality, which is how
                                    // repeated entries are skipped.
                                    if (allSoftItems.contains(item)) {
                                        continue;
                                    }
                                    allSoftItems.add(item);
                                }
                            }
                        }
                    }
                }
                if (requestLatch != null) {
                    requestLatch.countDown();
                }
                break;
            case 3004:
                if (data != null) {
                    SmartSelectionResponse smartRsp = (SmartSelectionResponse) data;
                    if (smartRsp != null && isSuccess(smartRsp.getCode())) {
                        smartSelections = smartRsp.getSmartSelections();
                    }
                }
                if (requestLatch != null) {
                    requestLatch.countDown();
                }
                break;
            case 3005:
                if (data != null) {
                    SubscribeTokenResponse sts = (SubscribeTokenResponse) data;
                    // The status is compared as a string, so an integer 1 and a string "1" both
                    // count as subscribed.
                    if (!"1".equals(String.valueOf(sts.getStatus()))) {
                        request(2206);
                        request(2109);
                        return;
                    }
                }
                if (requestLatch == null) {
                    return;
                }
                // The latch is counted down twice for this response
                requestLatch.countDown();
                requestLatch.countDown();
                break;
            case 3006:
                if (data != null) {
                    UpdateInfoResponse infoRsp = (UpdateInfoResponse) data;
                    if (isSuccess(infoRsp.getCode())) {
                        List updateInfos = infoRsp.getUpdateInfos();
                        if (updateInfos != null) {
                            for (int i = 0; i < updateInfos.size(); i++) {
                                PadSoftItem item = new PadSoftItem();
                                item.setVersionDetailId(((SoftUpdateInfo) updateInfos.get(i)).getCurrentVersionDetialId());
                                item.setSoftName(((SoftUpdateInfo) updateInfos.get(i)).getSoftName());
                                item.setSoftPackageID(((SoftUpdateInfo) updateInfos.get(i)).getSoftPackageId());
                                // The server version gets a "V" prefix, so "3.12" becomes "V3.12".
                                // This matches the form used when comparing against the local
                                // version below.
                                item.setVersionNo("V" + ((SoftUpdateInfo) updateInfos.get(i)).getCurrentVersionNo());
                                item.setSoftId(((SoftUpdateInfo) updateInfos.get(i)).getSoftId());
                                if (((SoftUpdateInfo) updateInfos.get(i)).getRemindList() != null
                                        && ((SoftUpdateInfo) updateInfos.get(i)).getRemindList().size() > 0) {
                                    // The outline of the first remind entry becomes the
                                    // explanation. An empty or null remind list leaves the
                                    // explanation unset.
                                    item.setSoftExplain(((RemindList) ((SoftUpdateInfo) updateInfos.get(i))
                                            .getRemindList().get(0)).getOutline());
                                }
                                item.setExpiredSoftDtoList(((SoftUpdateInfo) updateInfos.get(i)).getRemindList());
                                if (this.remindSoftList == null) {
                                    this.remindSoftList = new ArrayList<>();
                                }
                                List<PadSoftItem> remindList = this.remindSoftList;
                                if (remindList != null) {
                                    synchronized (remindList) {
                                        // The local version is looked up by package id and serial
                                        // numbers. A blank result, or a server version that is not
                                        // newer, leaves the item out of the remind list.
                                        String localVersion = getSoftVersion(item.getSoftPackageID(), lanId, "", item.getSoftPackageID(), serialNumber);
                                        if (!StringUtils2.isBlank(localVersion)
                                                && StringUtils2.isNewerVersion(item.getVersionNo(), localVersion)) {
                                            // Keep only the remind entries newer than the local version
                                            List expiredSoftDtoList = new ArrayList<>();
                                            for (int j = 0; j < item.getExpiredSoftDtoList().size(); j++) {
                                                if (StringUtils2.isNewerVersion(((RemindList) item.getExpiredSoftDtoList()
                                                        .get(j)).getVersionNo(), localVersion)) {
                                                    expiredSoftDtoList.add(item.getExpiredSoftDtoList().get(j));
                                                }
                                            }
                                            // Both branches store the local version and the
                                            // filtered list. Only the expansion flag differs: it
                                            // is true only when at least one newer remind entry
                                            // remains.
                                            if (expiredSoftDtoList.size() > 0) {
                                                item.setMaxOldVersion(localVersion);
                                                item.setExpiredSoftDtoList(expiredSoftDtoList);
                                                item.setExpansion(true);
                                            } else {
                                                item.setMaxOldVersion(localVersion);
                                                item.setExpiredSoftDtoList(expiredSoftDtoList);
                                                item.setExpansion(false);
                                            }
                                            // Type 3 marks the item as a remind entry.
                                            item.setType(3);
                                            this.remindSoftList.add(item);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (requestLatch != null) {
                    requestLatch.countDown();
                }
                break;
            case 2201:
                if (data != null) {
                    PadSoftListResponse response = (PadSoftListResponse) data;
                    if (isSuccess(response.getCode())) {
                        List<String> lists = new ArrayList<>();
                        // historyVersionList is replaced and sorted before its version numbers are
                        // copied, so the popup rows and list indices stay in the same order. The
                        // item listener relies on that when it uses position.
                        if ((historyVersionList = response.getX431PadZenlaNo()) != null) {
                            sortByVersion();
                            for (PadSoftItem item : historyVersionList) {
                                lists.add(item.getVersionNo());
                            }
                        }
                        // Without an anchor view the popup cannot be sized or placed. This return
                        // also skips the dialog dismissal at the end of the branch.
                        if (versionAnchorView == null) {
                            return;
                        }
                        versionPopup = new SpinnerPopup(mContext);
                        versionPopup.setPopupWidth(versionAnchorView.getWidth());
                        versionPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    // The clicked row's position indexes the sorted history list.
                                    // Any exception, such as an out-of-range group position, is
                                    // caught and only printed.
                                    PadSoftItem item = UpgradeFragmentForPro.getVersionItems(UpgradeFragmentForPro.this).get(position);
                                    UpgradeFragmentForPro pro;
                                    UpgradeListAdapter adapter;
                                    int selectedTab = UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).getCurrentItem();
                                    // In monitor mode, pages 1 and 2 use the monitor adapters and
                                    // page 3 uses the third-page adapter. In normal mode, pages 1
                                    // to 3 use the second, third and fourth adapters. Any other
                                    // page index does nothing.
                                    if (UpgradeFragmentForPro.isMonitorMode(UpgradeFragmentForPro.this)) {
                                        if (selectedTab == 0) {
                                            // Choosing the version that is already shown for the
                                            // selected group is ignored, so no switch happens. The
                                            // comparison ignores case.
                                            if (UpgradeFragmentForPro.getFirstPageAdapter(UpgradeFragmentForPro.this).getItems()
                                                    .get(UpgradeFragmentForPro.getSelectedGroupPosition(UpgradeFragmentForPro.this)).getVersionNo()
                                                    .compareToIgnoreCase(item.getVersionNo()) == 0) {
                                                return;
                                            }
                                            pro = UpgradeFragmentForPro.this;
                                            adapter = UpgradeFragmentForPro.getFirstPageAdapter(UpgradeFragmentForPro.this);
                                        } else if (1 == selectedTab) {
                                            if (UpgradeFragmentForPro.getMonitorSecondPageAdapter(UpgradeFragmentForPro.this).getItems()
                                                    .get(UpgradeFragmentForPro.getSelectedGroupPosition(UpgradeFragmentForPro.this)).getVersionNo()
                                                    .compareToIgnoreCase(item.getVersionNo()) == 0) {
                                                return;
                                            }
                                            pro = UpgradeFragmentForPro.this;
                                            adapter = UpgradeFragmentForPro.getMonitorSecondPageAdapter(UpgradeFragmentForPro.this);
                                        } else if (2 == selectedTab) {
                                            if (UpgradeFragmentForPro.getMonitorThirdPageAdapter(UpgradeFragmentForPro.this).getItems()
                                                    .get(UpgradeFragmentForPro.getSelectedGroupPosition(UpgradeFragmentForPro.this)).getVersionNo()
                                                    .compareToIgnoreCase(item.getVersionNo()) == 0) {
                                                return;
                                            }
                                            pro = UpgradeFragmentForPro.this;
                                            adapter = UpgradeFragmentForPro.getMonitorThirdPageAdapter(UpgradeFragmentForPro.this);
                                        } else {
                                            if (3 != selectedTab) {
                                                return;
                                            }
                                            if (UpgradeFragmentForPro.getThirdPageAdapter(UpgradeFragmentForPro.this).getItems()
                                                    .get(UpgradeFragmentForPro.getSelectedGroupPosition(UpgradeFragmentForPro.this)).getVersionNo()
                                                    .compareToIgnoreCase(item.getVersionNo()) == 0) {
                                                return;
                                            }
                                            pro = UpgradeFragmentForPro.this;
                                            adapter = UpgradeFragmentForPro.getThirdPageAdapter(UpgradeFragmentForPro.this);
                                        }
                                    } else if (selectedTab == 0) {
                                        if (UpgradeFragmentForPro.getFirstPageAdapter(UpgradeFragmentForPro.this).getItems()
                                                .get(UpgradeFragmentForPro.getSelectedGroupPosition(UpgradeFragmentForPro.this)).getVersionNo()
                                                .compareToIgnoreCase(item.getVersionNo()) == 0) {
                                            return;
                                        }
                                        pro = UpgradeFragmentForPro.this;
                                        adapter = UpgradeFragmentForPro.getFirstPageAdapter(UpgradeFragmentForPro.this);
                                    } else if (1 == selectedTab) {
                                        if (UpgradeFragmentForPro.getSecondPageAdapter(UpgradeFragmentForPro.this).getItems()
                                                .get(UpgradeFragmentForPro.getSelectedGroupPosition(UpgradeFragmentForPro.this)).getVersionNo()
                                                .compareToIgnoreCase(item.getVersionNo()) == 0) {
                                            return;
                                        }
                                        pro = UpgradeFragmentForPro.this;
                                        adapter = UpgradeFragmentForPro.getSecondPageAdapter(UpgradeFragmentForPro.this);
                                    } else if (2 == selectedTab) {
                                        if (UpgradeFragmentForPro.getThirdPageAdapter(UpgradeFragmentForPro.this).getItems()
                                                .get(UpgradeFragmentForPro.getSelectedGroupPosition(UpgradeFragmentForPro.this)).getVersionNo()
                                                .compareToIgnoreCase(item.getVersionNo()) == 0) {
                                            return;
                                        }
                                        pro = UpgradeFragmentForPro.this;
                                        adapter = UpgradeFragmentForPro.getThirdPageAdapter(UpgradeFragmentForPro.this);
                                    } else {
                                        if (3 != selectedTab) {
                                            return;
                                        }
                                        if (UpgradeFragmentForPro.getFourthPageAdapter(UpgradeFragmentForPro.this).getItems()
                                                .get(UpgradeFragmentForPro.getSelectedGroupPosition(UpgradeFragmentForPro.this)).getVersionNo()
                                                .compareToIgnoreCase(item.getVersionNo()) == 0) {
                                            return;
                                        }
                                        pro = UpgradeFragmentForPro.this;
                                        adapter = UpgradeFragmentForPro.getFourthPageAdapter(UpgradeFragmentForPro.this);
                                    }
                                    // Only one version switch happens per click. It runs with the
                                    // adapter of the page that is showing.
                                    UpgradeFragmentForPro.switchSoftVersion(pro, adapter, item, position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        versionPopup.setDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // When the popup closes, the toggle's arrow drawable is reset.
                                // Which drawable is used depends on the custom theme and the PadX
                                // style.
                                if (UpgradeFragmentForPro.getVersionToggle(UpgradeFragmentForPro.this) != null
                                        && UpgradeFragmentForPro.getVersionToggle(UpgradeFragmentForPro.this) instanceof CheckBox) {
                                    Drawable dw = mContext.getResources()
                                            .getDrawable(AppUtils.isCustomTheme()
                                                    ? (GDApplication.isPadXStyle()
                                                    ? com.renvenix.x431.diag.R.drawable.padx_upgrade_down
                                                    : com.renvenix.x431.diag.R.drawable.matco_arrow_down)
                                                    : com.renvenix.x431.diag.R.drawable.upgrade_vesion_down_selector);
                                    // setCompoundDrawables uses the drawable's bounds, so they
                                    // must be set first or the arrow would not show.
                                    dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                                    ((CheckBox) UpgradeFragmentForPro.getVersionToggle(UpgradeFragmentForPro.this))
                                            .setCompoundDrawables(null, null, dw, null);
                                }
                            }
                        });
                        // The dropdown is shown only when the fragment manager's back stack is
                        // empty, so it does not open while another fragment is stacked on top.
                        if (getFragmentManager().getBackStackEntryCount() == 0) {
                            versionPopup.showDropDownWithOffset(versionAnchorView, lists, 0, new boolean[0]);
                        }
                    } else {
                        // A code of -1 is passed to the handler as message 5. Any other failure
                        // code shows the server's message as a toast.
                        if (-1 == response.getCode()) {
                            Message msg = handler.obtainMessage(5,
                                    0, 0);
                            handler.sendMessage(msg);
                        } else {
                            ToastUtils.showMessage(mContext, response.getMessage());
                        }
                    }
                }
                // The loading dialog is dismissed here only when hasError was set earlier.
                if (!this.hasError) {
                    return;
                }
                LoadingDialog3.dismissDialog(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Returning true consumes every touch on the root view, so touches do not reach views
        // behind this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    public ExpandableListView extraListView;

    public ExpandableListView zenlaNoView;

    public UpgradeListAdapter watchAdapter;

    public List<PadSoftItem> carSoftList;

    public UpgradeListAdapter extraTabAdapter;

    public UpgradeListAdapter auxSoftAdapter;

    public UpgradeListAdapter spareSoftAdapter;

    public String selectedSoftwareIds;

    public boolean pendingFlag;

    public boolean firstEnter = true;

    public boolean pausedFlag = false;

    public boolean reloadFlag = false;

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    public List<PadSoftItem> getAllSoftwareList() {
        return allSoftwareList;
    }

    // Drops every cached software list and empties each adapter that exists, so a refresh never
    // shows rows from the last query. padDtoSoftList gets a new empty list instead of null, so
    // code that reads it can still iterate.
    public final void clearSoftwareLists() {
        allSoftItems = null;
        padDtoSoftList = new ArrayList<>();
        allSoftwareList = null;
        // An adapter can still be null if its tab was never built, so every adapter is checked
        // before it is cleared.
        if (diagSoftAdapter != null) {
            diagSoftAdapter.setData(null);
            diagSoftAdapter.notifyDataSetChanged();
        }
        olderVersionList = null;
        if (availableVersion != null) {
            availableVersion.setData(null);
            availableVersion.notifyDataSetChanged();
        }
        checkedSoftwareList = null;
        if (buyAdapter != null) {
            buyAdapter.setData(null);
            buyAdapter.notifyDataSetChanged();
        }
        carSoftList = null;
        if (carSection != null) {
            carSection.setData(null);
            carSection.notifyDataSetChanged();
        }
        expiredZenlaNo = null;
        if (deleteAdapter != null) {
            deleteAdapter.setData(null);
            deleteAdapter.notifyDataSetChanged();
        }
        diagnoseSoftwareList = null;
        if (diagnoseAdapter != null) {
            diagnoseAdapter.setData(null);
            diagnoseAdapter.notifyDataSetChanged();
        }
        failedList = null;
        if (downloadableAdapter != null) {
            downloadableAdapter.setData(null);
            downloadableAdapter.notifyDataSetChanged();
        }
        immUpgradeList = null;
        if (diagSection != null) {
            diagSection.setData(null);
            diagSection.notifyDataSetChanged();
        }
        completedList = null;
        if (extraTabAdapter != null) {
            extraTabAdapter.setData(null);
            extraTabAdapter.notifyDataSetChanged();
        }
    }

    public void markRefreshed() {
        isPopupShowing = true;
    }

    // Runs only on tab 2. Walking backwards lets remove(i) drop checked items without skipping the
    // next one. Each unchecked item's package id is added to a comma-separated string, which is
    // saved per serialNo as the unselected set. Example: unchecked ids A and B, seen in reverse
    // order, give ",B,A,".
    public final void removeUncheckedSoftware() {
        if (viewPager.getCurrentItem() == 2) {
            StringBuffer builder = new StringBuffer();
            for (int i = olderVersionList.size() - 1; i >= 0; i--) {
                if (!olderVersionList.get(i).isChecked()) {
                    // The first id gets a leading comma, so every id in the saved string sits
                    // between commas.
                    if (StringUtils2.isEmpty(builder.toString())) {
                        builder.append(",");
                    }
                    builder.append(olderVersionList.get(i).getSoftPackageID());
                    builder.append(",");
                } else {
                    olderVersionList.remove(i);
                }
            }
            availableVersion.notifyDataSetChanged();
            // Once every item has been removed there is nothing left to select. The select button
            // is reset to its unchecked "select" text, and buttons 2 and 3 are disabled.
            if (olderVersionList.size()==0) {
                // The select button is index 1 in the normal bottom layout and index 0 in the alt
                // layout. Each bottom-bar call here picks its index by that rule.
                setBottomRightCheck(!GDApplication.isAltBottomLayout() ? 1 : 0, false);
                getBottomRightView(!GDApplication.isAltBottomLayout() ? 1 : 0).setBackgroundDrawable(AppUtils.createBackgroundDrawable(mContext, new Object[0]));
                resetBottomRightEnable(!GDApplication.isAltBottomLayout() ? 1 : 0, false);
                resetBottomRightEnable(3, false);
                resetBottomRightViewText(!GDApplication.isAltBottomLayout() ? 1 : 0, getString(R.string.common_select));
                resetBottomRightEnable(2, false);
            } else {
                // Some items are still listed, so the select-all label and check follow
                // allSelected as recomputed from the remaining items.
                updateCheckedState();
                if (allSelected) {
                    resetBottomRightEnable(2, true);
                    resetBottomRightViewText(!GDApplication.isAltBottomLayout() ? 1 : 0, getString(R.string.common_unselect));
                    setBottomRightCheck(!GDApplication.isAltBottomLayout() ? 1 : 0, true);
                } else {
                    resetBottomRightEnable(2, false);
                    resetBottomRightViewText(!GDApplication.isAltBottomLayout() ? 1 : 0, getString(R.string.common_select));
                    setBottomRightCheck(!GDApplication.isAltBottomLayout() ? 1 : 0, false);
                }
            }
            selectedSoftwareIds = builder.toString();
            downloadListBuilder.saveUnselected(builder.toString(), serialNo);
        }
    }

    @Override
    public void rightBottomClickEvent(int btnIndex, View rightBottomView) {
        super.rightBottomClickEvent(btnIndex, rightBottomView);
        if (btnIndex != 0) {
            if (btnIndex == 1) {
                if (GDApplication.isAltBottomLayout()) {
                    clearSoftwareLists();
                    if (isLoggedIn()) {
                        refreshData();
                        // With no known device records, the device list is fetched through
                        // ApiCallback. Otherwise the search box is cleared and the latest software
                        // is queried behind a loading dialog.
                        if (deviceList.size() == 0) {
                            new ApiCallback(mContext).execute();
                        } else {
                            if (searchEditText != null) {
                                searchEditText.setText("");
                            }
                            LoadingDialog3.showDialog(mContext, mContext.getString(R.string.refresh_txt));
                            queryLatestSofts();
                        }
                    }
                } else {
                    toggleSelectAll(false);
                }
            } else if (btnIndex != 2) {
                if (btnIndex != 3) {
                    if (btnIndex == 4) {
                        // Button 4 shares one slot for two actions. Its current label decides
                        // between buying the EOBD software and renewing.
                        String renews = getBottomRightViewText(4);
                        if (getString(R.string.cy_buy).equals(renews)) {
                            new SoftPayManager(getActivity(), serialNo, null)
                                    .loadSoftState(serialNo, SoftPayManager.eobdSoftId);
                        } else {
                            if (GDApplication.isDirectPayMode()
                                    && !Boolean.parseBoolean(GDApplication.showBuyRenewal)) {
                                // The "refresh_upgrade" flag is set before the app goes to a
                                // payment screen, so the upgrade list can be reloaded on return.
                                // The branches below set it the same way.
                                PreferenceStore.getInstance(mContext).putBoolean("refresh_upgrade", true);

                                if (!GDApplication.isRenewalMode2()) {
                                    Intent it = new Intent(mContext, PayTypeActivity.class);
                                    Bundle bds = new Bundle();
                                    bds.putString("serialNo", serialNo);
                                    it.putExtras(bds);
                                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(it);
                                } else {
                                    HomePresenter.getCurrentInstance()
                                            .gotoShoppingRenewal2(serialNo);
                                }
                            } else {
                                // Renewal routes are tried in order and the first one that matches
                                // returns: dealer web shop, French web payment, order-based
                                // renewal, and then the buy-renewal flow.
                                if (GDApplication.isDealerWebRenewal()) {
                                    NormalWebActivity.start(getActivity(),
                                            "https://www.dealer-shop.example/updates/",
                                            getString(R.string.producto_oficial));
                                    return;
                                }

                                if ("FR".equalsIgnoreCase(LocaleUtils.getCountry()) && (AppUtils.isFrWebPayDevice(mContext)
                                        || AppUtils.isFrWebPayModel(mContext)
                                        || GDApplication.isFrMarketVersion()
                                        || AppUtils.isFrWebPaySerial(mContext)
                                        || AppUtils.isFrWebPayProduct(mContext))) {
                                    String url = NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.frRenewPay);
                                    NormalWebActivity.start(getActivity(), url, getString(R.string.mine_pay));
                                    return;
                                }

                                if (AppUtils.isOrderRenewalSupported(mContext) && AppUtils.isOrderRenewalEnabled()) {
                                    Intent intent = new Intent(mContext, OrderBaseActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(intent);
                                    return;
                                }
                                // While a diagnosis is running, the shopping renewal is not
                                // opened. A dialog asks instead, and confirming goes to
                                // DiagnoseActivity.
                                if (Boolean.parseBoolean(GDApplication.showBuyRenewal)) {
                                    if (!MainActivity.isDiagnosing() && !DiagnoseFlow.getInstance().isAutoDiagnoseScreen()) {
                                        PreferenceStore.getInstance(mContext).putBoolean("refresh_upgrade", true);
                                        if (GDApplication.isRenewalMode2()) {
                                            HomePresenter.getCurrentInstance()
                                                    .gotoShoppingRenewal2(serialNo);
                                        } else {
                                            HomePresenter.getCurrentInstance()
                                                    .gotoShoppingRenewal(serialNo);
                                        }
                                    } else {
                                        BaseDialog baseDialog = new MessageDialog(mContext,
                                                mContext.getString(R.string.common_title_tips),
                                                mContext.getString(R.string.is_quit_diag), false);
                                        baseDialog.setStyle(2);
                                        baseDialog.setButton(R.string.yes, true, new View.OnClickListener() {
                                            @Override public void onClick(View arg0) {
                                                AppUtils.launchActivity(UpgradeFragmentForPro.this.mContext,
                                                        DiagnoseActivity.class, null);
                                            }
                                        });

                                        baseDialog.show();
                                    }
                                    return;
                                } else {
                                    PreferenceStore.getInstance(mContext).putBoolean("refresh_upgrade", true);

                                    if ((GDApplication.isRenewalMode2()
                                            && !AppUtils.isPayTypeFragmentForced()
                                            && !AppUtils.isPayTypeFragmentPreferred())
                                            || AppUtils.isShoppingRenewalForced(mContext)) {
                                        HomePresenter.getCurrentInstance()
                                                .gotoShoppingRenewal2(serialNo);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("serialNo", serialNo);
                                        bundle.putBoolean("isShowExpirationBtn", true);

                                        this.addFragment(PayTypeFragment.class.getName(),
                                                bundle);
                                    }
                                }
                            }
                            // Reached only from the direct-pay branch and the final fallback
                            // branch. The earlier routes return before this point.
                            updateRenewalHint();
                        }
                    }
                } else if (AppUtils.isWifiOnlyUpgrade(mContext) && NetworkUtils.getNetworkType(mContext) != 1) {
                    ToastUtils.show(mContext, R.string.upgrade_software_need_wifi_tips);
                } else {
                    downloadSelectedSoftware(false, false);
                }
            } else {
                removeUncheckedSoftware();
            }
        } else if (GDApplication.isAltBottomLayout()) {
            toggleSelectAll(false);
        } else {
            clearSoftwareLists();
            if (isLoggedIn()) {
                refreshData();
                if (deviceList.size() == 0) {
                    new ApiCallback(mContext).execute();
                } else {
                    if (searchEditText != null) {
                        searchEditText.setText("");
                    }
                    LoadingDialog3.showDialog(mContext, mContext.getString(R.string.refresh_txt));
                    queryLatestSofts();
                }
            }
        }
    }

    @Override
    public void rightTitleClickEvent(int btnIndex, View btnView) {
        super.rightTitleClickEvent(btnIndex, btnView);
        if (btnIndex == 0) {
            // Closes the secondary bottom layout when it is visible, unless the app says to keep
            // it. A pending actionMode subscription is disposed first, so it cannot update the
            // hidden layout.
            if (bottomLayout2 != null && bottomLayout2.getVisibility() != View.GONE
                    && !GDApplication.keepBottomLayout()) {
                if (actionMode != null && !actionMode.isDisposed()) {
                    actionMode.dispose();
                }
                bottomLayout2.setVisibility(View.GONE);
                setBottomMenuVisibility(true);
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    public final synchronized void checkFreeTimeReminder() {
        if(!LanguageUtil.isDomesticVersion() || AppUtils.isFreeTrialDevice(mContext)){
            boolean expiredRemind = PreferenceStore.getInstance(mContext).getBoolean("expired_remind", true);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            long freeTime = PreferenceStore.getInstance(mContext).getLong("free_time", 0L);
            long freeNew = 0;
            // 0: nothing due, 1: expiring soon, 2: expiring within 7 days, 3: expired
            int state = 0;
            // Returns quietly before anything is stored while the software list has not been
            // loaded yet.
            if (allSoftItems == null) {
                return;
            } else {
                for (PadSoftItem item : allSoftItems) {
                    if (3 != item.getType())
                        continue;
                    if (GDApplication.isExpireCheckEnabled() && item.getExpired()) {
                        state = 3;
                        break;
                    }
                    try {
                        if (StringUtils2.isEmpty(item.getFreeUseEndTime()) || StringUtils2
                                .isEmpty(item.getServerCurrentTime()))
                            continue;
                        else {
                            // Dates are parsed as yyyy-MM-dd, so only whole days count. An end of
                            // 2024-05-10 against a server date of 2024-05-01 gives 9 days, which
                            // is state 1.
                            Date expiredDate = dateFormat.parse(item.getFreeUseEndTime());
                            Date todayDate  = dateFormat.parse(item.getServerCurrentTime());
                            freeNew = expiredDate.getTime() - todayDate.getTime();

                            if (freeNew <= (30L * 24 * 60 * 60 * 1000) && freeNew > (7L * 24
                                    * 60 * 60
                                    * 1000)) {
                                state = 1;
                                break;
                            } else if (freeNew <= (7L * 24 * 60 * 60 * 1000) && freeNew >= 0) {
                                // Expiry within 7 days (freeNew from 0 to 7 days) only becomes
                                // state 2 when expiry checks are on. Otherwise it is treated as
                                // "soon".
                                if (GDApplication.isExpireCheckEnabled()) {
                                    state = 2;
                                    break;
                                } else {
                                    state = 1;
                                    break;
                                }
                            } else if (freeNew < 0 && GDApplication.isExpireCheckEnabled()) {
                                state = 3;
                                break;
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            final long DAY30 = 30L * 24 * 60 * 60 * 1000;
            final long DAY7 = 7L * 24 * 60 * 60 * 1000;
            final long DAY1 = 24L * 60 * 60 * 1000;
            // checkedCount is reused to hold the whole days left, rounded toward zero. The same
            // value comes out negative once the date has passed.
            checkedCount = (int) (freeNew / (24L * 60 * 60 * 1000));
            Logger.debug(tag, "freeTime: " + freeTime + ", freeNew: " + freeNew + ", state: " + state);
            Logger.debug(tag, "DAY30: " + DAY30 + ", DAY7: " + DAY7 + ", DAY1: " + DAY1);
            Logger.debug(tag, "freeDay: " + checkedCount + ", freeTime - freeNew: " +
                    (freeTime - freeNew));
            // "free_time" keeps freeNew from the last reminder. A reminder is due again when the
            // remaining time has dropped by at least one day since then, or has grown, for example
            // after a renewal.
            boolean overOneDay = (freeTime - freeNew) >= DAY1 || (freeTime - freeNew) < 0;
            Logger.debug(tag, "overOneDay: " + overOneDay + ", remind: " + expiredRemind);
            switch (state) {
                case 0:
                    // With nothing due, the stored value is still updated to the current
                    // remainder, so the one-day throttle starts from now.
                    PreferenceStore.getInstance(mContext).putLong("free_time", freeNew);
                    break;
                case 1:
                    if (overOneDay && expiredRemind && !AppUtils.isFreeTrialDevice(mContext)) {
                        Message flagMsg = handler.obtainMessage(3, 0, 0);
                        handler.sendMessage(flagMsg);
                        PreferenceStore.getInstance(mContext).putLong("free_time", freeNew);
                    }
                    break;
                case 2:
                    if (!AppUtils.isFreeTrialDevice(mContext)) {
                        if (overOneDay && expiredRemind) {
                            Message flagMsg = handler.obtainMessage(3, 0, 0);
                            handler.sendMessage(flagMsg);
                            PreferenceStore.getInstance(mContext).putLong("free_time", freeNew);
                        } else if (freeNew <= DAY7 && freeTime > DAY7) {
                            Message flagMsg = handler.obtainMessage(3, 0, 0);
                            handler.sendMessage(flagMsg);
                            PreferenceStore.getInstance(mContext).putLong("free_time", freeNew);
                        }
                    }
                    break;
                case 3:
                    if (GDApplication.isExpireCheckEnabled()) {
                        // An expired state sends message 4 every time, with no throttle, and
                        // leaves "free_time" unchanged.
                        Message flagMsg = handler.obtainMessage(4, 0, 0);
                        handler.sendMessage(flagMsg);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override public boolean speechComfirm() {
        return downloadSelectedSoftware(false, false);
    }

    @Override public int speechDelete() {
        // Returns -3 on tab 1 and 0 on every other tab.
        int tabIndex = viewPager.getCurrentItem();
        if (1 == tabIndex) {
            return -3;
        }
        return 0;
    }

    /**
     * 删除语音命令
     *
     * @return 是否找到该语言的对应软件
     */
    @Override public boolean speechDeleteSth(String softName) {
        // A spoken delete always searches the diagnostic list, so the pager is moved off tab 1
        // first.
        if (1 == viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(0);
        }
        if (diagSoftAdapter.getData() != null && diagSoftAdapter.getData().size() > 0) {
            for (PadSoftItem softItem : diagSoftAdapter.getData()) {
                Logger.info("voice_debug", "delete" + softName + " list:" + softItem.getSoftName());
                // Mandatory items are never offered for spoken deletion.
                if (softItem.isMust()) {
                    continue;
                } else {
                    Logger.warn("voice_debug", "delete" + softName + " list:" + softItem.getSoftName());
                    // handleSoftNameMatch gets the first chance to match; an exact name match,
                    // ignoring case, is the fallback. The first hit selects that item and stops
                    // the search.
                    if (handleSoftNameMatch(softName, softItem, 2)) {
                        return true;
                    } else {
                        if (softItem.getSoftName().equalsIgnoreCase(softName)) {
                            selectItem(softItem);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 下载语音命令
     *
     * @return 是否找到该语言的对应软件
     */
    @Override public boolean speechDownLoadSoft(String softName) {
        // The diagnostic list is searched first and then the older-version list. The first name
        // match starts a download, so later matches are ignored.
        if (diagSoftAdapter.getData() != null && diagSoftAdapter.getData().size() > 0) {
            for (PadSoftItem softItem : diagSoftAdapter.getData()) {
                if (handleSoftNameMatch(softName, softItem, 1)) {
                    return true;
                } else {
                    if (softItem.getSoftName().equalsIgnoreCase(softName)) {
                        selectSoftwareAndDownload(softItem);
                        return true;
                    }
                }
            }
        }
        if (olderVersionList != null && olderVersionList.size() > 0) {
            for (PadSoftItem softItem : this.olderVersionList) {
                if (handleSoftNameMatch(softName, softItem, 1)) {
                    return true;
                } else {
                    if (softItem.getSoftName().equalsIgnoreCase(softName)) {
                        selectSoftwareAndDownload(softItem);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override public void speechRefresh() {
        // Refresh is index 1 in the alt layout and index 0 in the normal one.
        rightBottomClickEvent(GDApplication.isAltBottomLayout() ? 1 : 0, null);
    }

    @Override public void speechSelectAll() {
        // Select-all and unselect both call the same toggle. The button label is checked first, so
        // a spoken command cannot flip the selection the wrong way.
        String bottomRightViewText = getBottomRightViewText(GDApplication.isAltBottomLayout() ? 0 : 1);
        if (getString(R.string.common_select).equals(bottomRightViewText)) {
            toggleSelectAll(false);
        }
    }

    @Override public void speechUnSelect() {
        String bottomRightViewText = getBottomRightViewText(GDApplication.isAltBottomLayout() ? 0 : 1);
        if (getString(R.string.common_unselect).equals(bottomRightViewText)) {
            toggleSelectAll(false);
        }
    }

    /**
     * 判断是否有可勾选的软件
     */
    public final int hasSelectableSoftware() {
        int tab = viewPager.getCurrentItem();
        boolean checked = false;
        List<PadSoftItem> list = null;

        if (0 == tab && !hasExtraTab) {
            // Page 0 of the standard pages lists the software to upgrade (carSoftAdapter, made on the first answer).
            list = carSoftAdapter == null ? null : carSoftAdapter.getData();
            for (PadSoftItem item : list == null ? new ArrayList<PadSoftItem>() : list) {
                checked |= !item.isMust();
            }
        } else if (1 == tab) {
            UpgradeListAdapter listAdapter = hasExtraTab ? extraTabAdapter : diagSoftAdapter;

            list = listAdapter.getData();
            if (list != null && list.size() > 0) {
                for (PadSoftItem item : list) {
                    if (!item.isMust()) {
                        checked = true;
                        break;
                    }
                }
            }
        } else if (2 == viewPager.getCurrentItem()) {
            UpgradeListAdapter listAdapter = hasExtraTab ? diagSection : availableVersion;

            list = listAdapter.getData();
            if (list != null && list.size() > 0) {
                for (PadSoftItem item : list) {
                    if (!item.isMust()) {
                        checked = true;
                        break;
                    }
                }
            }
        } else if (3 == viewPager.getCurrentItem()) {
            UpgradeListAdapter listAdapter = null;

            if (hasExtraTab) {
                listAdapter = availableVersion;
            } else if (GDApplication.isBuyTabEnabled()) {
                listAdapter = buyAdapter;
            } else if (GDApplication.isCarSectionEnabled()) {
                listAdapter = carSection;
            }
            if (listAdapter != null) {
                list = listAdapter.getData();
            }
            if (list != null && list.size() > 0) {
                for (PadSoftItem item : list) {
                    if (!item.isMust()) {
                        checked = true;
                        break;
                    }
                }
            }
        }
        return checked ? 1 : 0;
    }

    // Resets error and retry state and applies a pending license refresh. It then empties the
    // shared lists in place, so holders of those references see them cleared. The return value
    // reports whether a user is logged in.
    public final boolean resetAndReload() {
        hasError = false;
        retryCount = 0;
        if (PreferenceStore.getInstance(mContext).getBoolean("need_refresh", false)) {
            String carSerialNo = PreferenceStore.getInstance(mContext).getString("carSerialNo");
            String heavySerialNo = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
            licenseService.refresh(carSerialNo, heavySerialNo, false);
            PreferenceStore.getInstance(mContext).putBoolean("need_refresh", false);
        }
        if (allSoftItems != null) {
            // Clearing is done inside a lock on the list itself. An unmodifiable list throws here,
            // and it is logged and left as it is.
            synchronized (allSoftItems) {
                try {
                    allSoftItems.clear();
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            }
        } else {
            allSoftItems = new ArrayList<PadSoftItem>();
        }

        if (GDApplication.isCarSectionEnabled()) {
            if (carSoftList != null) {
                synchronized (carSoftList) {
                    try {
                        carSoftList.clear();
                    } catch (UnsupportedOperationException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                carSoftList = new ArrayList<>();
            }
        }
        return isLoggedIn();
    }

    // 下载页面
    public UpgradeListAdapter downloadableController;

    public String title;

    /**
     * Sets up the download tab on page 2. downloadableController and downloadableAdapter are
     * assigned the same adapter instance, so either name reaches the same items and list view.
     */
    public final void initDownloadableList() {
        // 下载
        downloadableController = downloadableAdapter = new UpgradeListAdapter(mContext, selectionListener);
        downloadableList = (ExpandableListView) pageViews.get(2).findViewById(R.id.pull_refresh_downloadable_list_view);
        // PadxPro layouts draw no divider between groups.
        if (GDApplication.isPadxPro()) {
            downloadableList.setDivider(null);
        }
        // Focus-adapted builds use a transparent focus selector so focused rows keep their
        // background.
        if (GDApplication.isFocusAdapt()) {
            downloadableList.setSelector(getResources().getDrawable(R.drawable.matco_bg_focus_transparent));
        }
        // The default arrow is hidden; the adapter's own rows show the group state.
        downloadableList.setGroupIndicator(null);
        downloadableList.setAdapter(downloadableAdapter);
        downloadableController.setListView(downloadableList);
        downloadableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                Logger.debug("yhx", "onGroupClick enter,groupPosition=" + groupPosition);
                try {
                    PadSoftItem group = getDownloadableAdapter(
                            UpgradeFragmentForPro.this).getItems().get(groupPosition);
                    if (group != null) {
                        // Mandatory groups can never be toggled, and locked packages are also
                        // refused here. The click is still consumed, so the group neither changes
                        // its check state nor expands.
                        if (group.isMust()) {
                            return true;
                        } else if(!group.isMust() && NetworkUtils.isLockedPackage(group.getSoftPackageID())) {
                            return true;
                        }
                        // The group flips first; the loop below then copies the group's new state
                        // onto its children.
                        group.setChecked(!group.isChecked());
                        if (group.getCarDivisionSoftDtoList() != null
                                && !group.getCarDivisionSoftDtoList().isEmpty()) {
                            for (DiagSoftSubPack subItem : group.getCarDivisionSoftDtoList()) {
                                // Mandatory children keep their own state. Only a child whose vNum
                                // is newer than its maxOldVersion follows the group. Any other
                                // child keeps its previous check state even when the group flips.
                                if (!subItem.isMust()) {
                                    if(StringUtils2.isNewerVersion(subItem.getvNum(),subItem.getMaxOldVersion())){
                                        subItem.setChecked(group.isChecked());
                                    }
                                }
                            }
                        }
                        getDownloadableAdapter(UpgradeFragmentForPro.this)
                                .notifyDataSetChanged();
                        // The view is refreshed before the listener is told, so the list already
                        // shows the new checks when the selection is recounted.
                        getListener(UpgradeFragmentForPro.this).onUpgradeComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes every group click, including failed ones. This stops the
                // list's built-in expand and collapse from running on a tap.
                return true;
            }
        });
        // 展开列表的子项
        downloadableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPos, int childPos, long id) {
                Logger.debug("yhx", "onChildClick enter,groupPosition=" + groupPos + ",childPos="
                        + childPos);
                try {
                    PadSoftItem carSection = getDownloadableAdapter(UpgradeFragmentForPro.this)
                            .getItems().get(groupPos);
                    // Assumes the group has a non-null sub-pack list. A null list or bad index
                    // throws and is caught below.
                    DiagSoftSubPack subItem = carSection.getCarDivisionSoftDtoList().get(childPos);
                    // Child clicks toggle even mandatory or locked children. Only group clicks
                    // check isMust and the lock state.
                    subItem.setChecked(!subItem.isChecked());
                    getDownloadableAdapter(UpgradeFragmentForPro.this)
                            .notifyDataSetChanged();
                    getListener(UpgradeFragmentForPro.this).onUpgradeComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    public final void initUpgradableList() {
        // 升级
        availableVersion = diagTabAdapter = new UpgradeListAdapter(mContext, selectionListener);
        // The upgrade list sits on page 3 when hasExtraTab is set, otherwise on page 2. Page 2 is
        // the same page the downloadable list uses, so both lists look up the same view id there.
        // Keep this index in step with how pageViews is built.
        availableList = (ExpandableListView) pageViews.get(hasExtraTab ? 3 : 2)
                .findViewById(R.id.pull_refresh_downloadable_list_view);
        if (GDApplication.isPadxPro()) {
            availableList.setDivider(null);
        }
        if (GDApplication.isFocusAdapt()) {
            availableList.setSelector(getResources().getDrawable(R.drawable.matco_bg_focus_transparent));
        }
        availableList.setGroupIndicator(null);
        availableList.setAdapter(availableVersion);
        diagTabAdapter.setListView(availableList);
        availableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                Logger.debug("yhx", "onGroupClick enter,groupPosition=" + groupPosition);
                try {
                    // Same toggle rules as the download tab, but against the upgrade adapter's
                    // items.
                    PadSoftItem group = getUpgradableAdapter(
                            UpgradeFragmentForPro.this).getItems().get(groupPosition);
                    if (group != null) {
                        if (group.isMust()) {
                            return true;
                        } else if(!group.isMust() && NetworkUtils.isLockedPackage(group.getSoftPackageID())) {
                            return true;
                        }
                        group.setChecked(!group.isChecked());
                        if (group.getCarDivisionSoftDtoList() != null
                                && !group.getCarDivisionSoftDtoList().isEmpty()) {
                            for (DiagSoftSubPack subItem : group.getCarDivisionSoftDtoList()) {
                                if (!subItem.isMust()) {
                                    if(StringUtils2.isNewerVersion(subItem.getvNum(),subItem.getMaxOldVersion())){
                                        subItem.setChecked(group.isChecked());
                                    }
                                }
                            }
                        }
                        getUpgradableAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                        getListener(UpgradeFragmentForPro.this).onUpgradeComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });
        availableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPos, int childPos, long id) {
                Logger.debug("yhx", "onChildClick enter,groupPosition=" + groupPos + ",childPos=" + childPos);
                try {
                    PadSoftItem carSection = getUpgradableAdapter(UpgradeFragmentForPro.this)
                            .getItems().get(groupPos);
                    DiagSoftSubPack subItem = carSection.getCarDivisionSoftDtoList().get(childPos);
                    subItem.setChecked(!subItem.isChecked());
                    getUpgradableAdapter(UpgradeFragmentForPro.this)
                            .notifyDataSetChanged();
                    getListener(UpgradeFragmentForPro.this).onUpgradeComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    /**
     * Sets up the expired-software tab on page 0. Its adapter runs in expired mode, and rows open
     * a detail screen instead of toggling a selection.
     */
    public final void initExpiredList() {
        // 到期诊断软件
        diagnoseAdapter = new UpgradeListAdapter(mContext, selectionListener);
        diagnoseAdapter.setExpiredMode(true);// 设置到期诊断软件模式
        expandableList = (ExpandableListView) pageViews.get(0).findViewById(R.id.pull_refresh_downloaded_list_view);
        expandableList.setGroupIndicator(null);
        // The child divider is set before the PadxPro check. On that device only the group divider
        // is cleared, and the child divider stays.
        expandableList.setChildDivider(getActivity().getResources().getDrawable(R.drawable.list_divider_bg));
        if (GDApplication.isPadxPro()) {
            expandableList.setDivider(null);
        }
        if (GDApplication.isFocusAdapt()) {
            expandableList.setSelector(getResources().getDrawable(R.drawable.matco_bg_focus_transparent));
        }
        expandableList.setAdapter(diagnoseAdapter);
        diagnoseAdapter.setListView(expandableList);
        // 展开列表
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                // Expansion is driven by hand, and the item's expansion flag is written each time.
                // The adapter can then read the open or closed state from the data rather than
                // only from the view.
                if (getExpiredListView(UpgradeFragmentForPro.this).isGroupExpanded(groupPosition)) {
                    getExpiredListView(UpgradeFragmentForPro.this).collapseGroup(groupPosition);
                    ((PadSoftItem) getExpiredZenlaNo(UpgradeFragmentForPro.this).get(groupPosition))
                            .setExpansion(false);
                } else {
                    // The second argument animates the expand.
                    getExpiredListView(UpgradeFragmentForPro.this).expandGroup(groupPosition, true);
                    ((PadSoftItem) getExpiredZenlaNo(UpgradeFragmentForPro.this).get(groupPosition))
                            .setExpansion(true);
                }
                // Returning true keeps the list from also toggling the group itself, which would
                // undo the manual expand or collapse.
                return true;
            }
        });
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() { // 展开列表的子项

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // The refresh_upgrade flag is set before the detail screen starts. It stays in the
                // preference store after the fragment leaves the screen.
                PreferenceStore.getInstance(mContext).putBoolean("refresh_upgrade", true);
                Intent i = new Intent(getLaunchContext(UpgradeFragmentForPro.this),
                        UpgradeExpiredVersionDetailActivity.class);
                Bundle b = new Bundle();
                // The group position indexes the expired soft list directly. That list must stay
                // in the same order as the adapter's groups, or the wrong item is opened.
                b.putString("softName", ((PadSoftItem) getExpiredZenlaNo(UpgradeFragmentForPro.this)
                        .get(groupPosition)).getSoftName());
                b.putString("serialNo", serialNo);
                // The child entry is cast to Parcelable so it can travel in the Bundle. A child of
                // another type throws ClassCastException, and nothing in this handler catches it.
                b.putParcelable("remindList", (Parcelable) ((PadSoftItem) getExpiredZenlaNo(UpgradeFragmentForPro.this)
                        .get(groupPosition)).getExpiredSoftDtoList().get(childPosition));
                i.putExtras(b);
                startActivity(i);
                return true;
            }
        });
    }

    // <editor-fold desc="Accessors used by the handler, the receiver and the list callbacks">
    /** Same callback as {@link #listener}: the lists built in init*List report through it. */
    public UpgradeCallback selectionListener = listener;
    /** Counts the query requests of queryLatestSofts down. */
    public CountDownLatch downloadLatch;
    public CarVersionDao carVersionDao;
    /** The login dialog opened by handler message 6; a second one is not opened while it shows. */
    public android.app.Dialog loginDialog;

    /** A serial number of the given kind that the login stored ("carSerialNo", ...). */
    public final String storedSerial(String key) {
        return PreferenceStore.getInstance(mContext).getString(key);
    }

    /** The adapter whose list the pager shows now; null when that page has no list. */
    public final UpgradeListAdapter currentPageAdapter() {
        int page = viewPager == null ? 0 : viewPager.getCurrentItem();
        if (hasExtraTab) {
            return page == 0 ? diagnoseAdapter : page == 1 ? carSoftAdapter : page == 2 ? downloadableAdapter : availableVersion;
        }
        return page == 0 ? carSoftAdapter : page == 1 ? diagSoftAdapter : page == 2 ? availableVersion : buyAdapter;
    }

    /** Ensures the lists that the pages and the title read exist before the pages are built. */
    public final void prepareLists() {
        if (allItems == null) {
            allItems = new ArrayList<PadSoftItem>();
        }
        if (deviceList == null) {
            deviceList = new ArrayList<SerialRecord>();
        }
        if (serialRecords == null) {
            serialRecords = new ArrayList<SerialRecord>();
        }
        if (padDtoSoftList == null) {
            padDtoSoftList = new ArrayList<PadSoftItem>();
        }
    }

    /** Splits the merged result into its lists and counts the upgradable packages. */
    public final void refreshSoftLists() {
        splitSoftLists();
        upgradeableCount = allSoftwareList == null ? 0 : allSoftwareList.size();
    }

    /** Reloads the serial numbers and, when logged in with a device, queries the packages again. */
    public final void refreshUpgradeData() {
        reloadSerialData();
        if (isLoggedIn() && deviceList != null && deviceList.size() > 0) {
            queryLatestSofts();
        }
    }

    /** Closes the soft detail panel and brings back the bottom menu. */
    public final void resetViews() {
        if (softDetailLayout != null) {
            softDetailLayout.setVisibility(View.GONE);
        }
        setBottomMenuVisibility(true);
    }

    /** Puts the version picked from the history list into the row that opened the popup. */
    public final void updateItemInfo(UpgradeListAdapter adapter, PadSoftItem item, int itemPosition) {
        currentIndex = divisionPosition;
        // position 0 of the sorted history is the latest version, whose full CDN URL stays valid
        applySoftInfo(adapter, item, itemPosition);
    }

    /** Merges a public soft query result into allSoftItems; code -1 posts message 5. */
    public final void handlePublicSoftResult(int actionCode, Object data) {
        // After a clear the list is null until an answer creates it (as 2100's does); this one may come first.
        if (allSoftItems == null) {
            allSoftItems = new ArrayList<>();
        }
        softUpgradeManager.mergeSoftResult(data, allSoftItems, requestLatch, handler, 5);
    }

    public static UpgradeListAdapter createDiagSoftAdapter(UpgradeFragmentForPro fragmentForPro) {
        return new UpgradeListAdapter(fragmentForPro.mContext, fragmentForPro.selectionListener);
    }

    public static UpgradeListAdapter createCarSoftAdapter(UpgradeFragmentForPro fragmentForPro) {
        return new UpgradeListAdapter(fragmentForPro.mContext, fragmentForPro.listener);
    }

    public static UpgradeListAdapter createObdUpdateAdapter(UpgradeFragmentForPro fragmentForPro) {
        return new UpgradeListAdapter(fragmentForPro.mContext, fragmentForPro.listener);
    }

    public static UpgradeListAdapter createFreeAdapter(UpgradeFragmentForPro fragmentForPro) {
        return new UpgradeListAdapter(fragmentForPro.mContext, fragmentForPro.listener);
    }

    public static UpgradeListAdapter createBuyAdapter(UpgradeFragmentForPro fragmentForPro) {
        return new UpgradeListAdapter(fragmentForPro.mContext, fragmentForPro.listener);
    }

    public static UpgradeListAdapter setObdAdapter(UpgradeFragmentForPro fragmentForPro, UpgradeListAdapter value) {
        return fragmentForPro.obdUpdateAdapter = value;
    }

    public static UpgradeListAdapter setFreeAdapter(UpgradeFragmentForPro fragmentForPro, UpgradeListAdapter value) {
        return fragmentForPro.freeAdapter = value;
    }

    /** Page 0: the expired diagnostic software list. */
    public static UpgradeListAdapter getFirstPageAdapter(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.diagnoseAdapter;
    }

    /** Page 1 without the extra tab: the downloaded list. */
    public static UpgradeListAdapter getSecondPageAdapter(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.diagSoftAdapter;
    }

    /** The upgradable list: page 2, or page 3 with the extra tab. */
    public static UpgradeListAdapter getThirdPageAdapter(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.availableVersion;
    }

    /** Page 3 without the extra tab (ADAS builds). */
    public static UpgradeListAdapter getFourthPageAdapter(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.buyAdapter;
    }

    /** Page 1 with the extra tab. */
    public static UpgradeListAdapter getMonitorSecondPageAdapter(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.carSoftAdapter;
    }

    /** Page 2 with the extra tab. */
    public static UpgradeListAdapter getMonitorThirdPageAdapter(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.downloadableAdapter;
    }

    public static boolean isMonitorMode(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.hasExtraTab;
    }

    public static UpgradeListAdapter getDownloadableController(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.downloadableController;
    }

    public static ExpandableListView getDeleteListView(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.expandableList;
    }

    public static ExpandableListView getFreeListView(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.downloadedList;
    }

    public static ExpandableListView getBuyListView(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.expandableListC;
    }

    public static List<PadSoftItem> getFreeList(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.olderVersionList;
    }

    public static List<PadSoftItem> getUpgradableList(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.allSoftwareList;
    }

    public static List<PadSoftItem> getUpdatableSofts(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.allSoftwareList;
    }

    public static List<PadSoftItem> getVersionItems(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.historyVersionList;
    }

    public static View getVersionToggle(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.versionAnchorView;
    }

    /** The row that opened the version popup (stored by onViewAction). */
    public static int getSelectedGroupPosition(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.divisionPosition;
    }

    public static void switchSoftVersion(UpgradeFragmentForPro fragmentForPro, UpgradeListAdapter adapter,
            PadSoftItem item, int position) {
        fragmentForPro.updateItemInfo(adapter, item, position);
    }

    public static SoftUpgradeManager getUpgradeManager(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.upgradeManager;
    }

    public static TextView getCountView(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.countTextView;
    }

    public static int getStartTab(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.currentTab;
    }

    public static int setTabIndex(UpgradeFragmentForPro fragmentForPro, int value) {
        return fragmentForPro.currentTab = value;
    }

    public static MyViewPager getPageController(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.viewPager;
    }

    public static MainActivity getTabHost(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mainActivity;
    }

    public static MainActivity getTabActivityHost(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mainActivity;
    }

    public static MainActivity getTabHostOwner(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mainActivity;
    }

    /** The serial numbers to switch between; more than one adds the drop-down to the title. */
    public static List<SerialRecord> getDeviceList(UpgradeFragmentForPro fragmentForPro) {
        if (fragmentForPro.deviceList == null) {
            fragmentForPro.loadSerialNo();
        }
        return fragmentForPro.deviceList;
    }

    public static List<SerialRecord> setDeviceList(UpgradeFragmentForPro fragmentForPro, List<SerialRecord> value) {
        return fragmentForPro.deviceList = value;
    }

    public static List<PadSoftItem> setDownloadList(UpgradeFragmentForPro fragmentForPro, List<PadSoftItem> value) {
        return fragmentForPro.downloadableSoftList = value;
    }

    /** The title shows the serial number in use, or the page name when there is none. */
    public static String getTitleString(UpgradeFragmentForPro fragmentForPro) {
        return TextUtils.isEmpty(fragmentForPro.serialNo)
                ? fragmentForPro.getString(R.string.tab_menu_upgrade) : fragmentForPro.serialNo;
    }

    /** Days left of the free use, as checkFreeTimeReminder worked them out. */
    public static int getExpiredDay(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.checkedCount;
    }

    public static int setExpiredDay(UpgradeFragmentForPro fragmentForPro, int value) {
        return fragmentForPro.checkedCount = value;
    }

    public static android.app.Dialog getLoadingDialog(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.loginDialog;
    }

    public static android.app.Dialog setLoadingDialog(UpgradeFragmentForPro fragmentForPro, android.app.Dialog value) {
        return fragmentForPro.loginDialog = value;
    }

    public static ClearEditText getSerialEditText(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.searchEditText;
    }

    /** The serial number the Matco licence is stored under. */
    public static String getLicenseSerialNo(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.serialNumber;
    }

    public static boolean hasSerialSet(UpgradeFragmentForPro fragmentForPro) {
        return !TextUtils.isEmpty(fragmentForPro.serialNo);
    }

    public static boolean isSerialMissing(UpgradeFragmentForPro fragmentForPro) {
        return TextUtils.isEmpty(fragmentForPro.serialNo);
    }

    public static String getSerialA(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.storedSerial("carSerialNo");
    }

    public static String getSerialB(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.storedSerial("heavydutySerialNo");
    }

    public static String getSerialC(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.serialNo;
    }

    public static String getSerialD(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.serialNo;
    }

    public static String getSerialE(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.serialNo;
    }

    public static String getSerialF(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.serialNo;
    }

    public static String getSerialG(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.storedSerial("carSerialNo");
    }

    public static String getSerialH(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.storedSerial("heavydutySerialNo");
    }

    public static String getSerialI(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.storedSerial("carAndHeavydutySerialNo");
    }

    public static String getPaypalSerial(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.storedSerial("carSerialNo");
    }

    public static String getPaypalSerialB(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.storedSerial("carAndHeavydutySerialNo");
    }

    public static String getPaypalSerialC(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.serialNo;
    }

    /** Paid mode: the build sells software directly, so pay and buy can be offered. */
    public static boolean isPaidMode(UpgradeFragmentForPro fragmentForPro) {
        return GDApplication.isDirectPayMode();
    }

    public static boolean isTrialMode(UpgradeFragmentForPro fragmentForPro) {
        return AppUtils.isTrialMode();
    }

    /** A free-trial device (the same test checkFreeTimeReminder makes). */
    public static boolean isFreeMode(UpgradeFragmentForPro fragmentForPro) {
        return AppUtils.isFreeTrialDevice(fragmentForPro.mContext);
    }

    public static boolean isRenewMode(UpgradeFragmentForPro fragmentForPro) {
        return AppUtils.isOrderRenewalSupported(fragmentForPro.mContext);
    }

    /** The diagnostic lists, rather than the car lists, are the ones the search filters. */
    public static boolean isDiagSelected(UpgradeFragmentForPro fragmentForPro) {
        return !fragmentForPro.hasExtraTab;
    }

    /** The upgrade screen is the one in front. */
    public static boolean isActiveTab(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.isResumed() && !fragmentForPro.isHidden();
    }

    public static boolean setRefreshFlag(UpgradeFragmentForPro fragmentForPro, boolean value) {
        return needRefresh = value;
    }

    public static boolean setSoftListsChecked(UpgradeFragmentForPro fragmentForPro, boolean value) {
        return fragmentForPro.isUpgradeChecked = value;
    }

    public static boolean setAllSelected(UpgradeFragmentForPro fragmentForPro, boolean value) {
        return fragmentForPro.allSelected = value;
    }

    /** Applies allSelected to the items of the page shown and to the select button. */
    public static void syncSelectAll(UpgradeFragmentForPro fragmentForPro) {
        UpgradeListAdapter adapter = fragmentForPro.currentPageAdapter();
        if (adapter != null && adapter.getItems() != null) {
            for (PadSoftItem item : adapter.getItems()) {
                item.setChecked(fragmentForPro.allSelected || item.isMust());
            }
            adapter.notifyDataSetChanged();
        }
        int index = GDApplication.isMaxlite() ? 0 : 1;
        fragmentForPro.setBottomRightCheck(index, fragmentForPro.allSelected);
        fragmentForPro.resetBottomRightViewText(index, fragmentForPro.getString(fragmentForPro.allSelected
                ? R.string.common_unselect : R.string.common_select));
        updateCheckedCount(fragmentForPro);
    }

    /** Counts the checked items of the page shown. */
    public static void updateCheckedCount(UpgradeFragmentForPro fragmentForPro) {
        int count = 0;
        UpgradeListAdapter adapter = fragmentForPro.currentPageAdapter();
        if (adapter != null && adapter.getItems() != null) {
            for (PadSoftItem item : adapter.getItems()) {
                if (item.isChecked()) {
                    count++;
                }
            }
        }
        fragmentForPro.checkedCount = count;
    }

    /** True when the page shown has items and every one of them is checked. */
    public static boolean isAllChecked(UpgradeFragmentForPro fragmentForPro) {
        UpgradeListAdapter adapter = fragmentForPro.currentPageAdapter();
        return adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0
                && fragmentForPro.checkedCount == adapter.getItems().size();
    }

    public static void updateSelectState(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.updateBottomBar();
    }

    public static void refreshCurrentPage(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.updateBottomBar();
    }

    public static void updatePage(UpgradeFragmentForPro fragmentForPro, int arg1, int arg2) {
        fragmentForPro.sendHandlerMessage(arg1, arg2);
    }

    public static void postHandlerMessage(UpgradeFragmentForPro fragmentForPro, int arg1, int arg2) {
        fragmentForPro.sendHandlerMessage(arg1, arg2);
    }

    /** Reads the serial numbers again and reloads the packages, or rebuilds the lists offline. */
    public static void reloadPage(UpgradeFragmentForPro fragmentForPro, int arg1, int arg2) {
        fragmentForPro.reloadSerialData();
        if (fragmentForPro.isLoggedIn() && fragmentForPro.deviceList.size() > 0) {
            fragmentForPro.queryLatestSofts();
        } else {
            fragmentForPro.sendHandlerMessage(arg1, arg2);
        }
    }

    /** Forgets the logged-in user's serial numbers; the title falls back to the page name. */
    public static void clearLoginState(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.serialNo = "";
        fragmentForPro.currentUserId = "";
        fragmentForPro.deviceList = new ArrayList<SerialRecord>();
        if (fragmentForPro.serialRecords != null) {
            fragmentForPro.serialRecords.clear();
        }
    }

    /** Drops the selection and the expiry flags that the bottom bar is built from. */
    public static void resetSoftwareState(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.allSelected = false;
        fragmentForPro.hasExpiredSoft = false;
        fragmentForPro.hasExpiringSoft = false;
    }

    public static void resetData(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.clearSoftwareLists();
        fragmentForPro.allSelected = false;
    }

    /** Leaves search mode and queries the packages for the serial number now in use. */
    public static void clearSearchState(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.isSearchMode = false;
        fragmentForPro.isSearching = false;
        fragmentForPro.queryLatestSofts();
    }

    public static void handleDeleteSuccess(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.clearSoftwareLists();
        fragmentForPro.queryLatestSofts();
    }

    public static void reloadSoftLists(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.clearSoftwareLists();
        fragmentForPro.reloadSerialData();
        fragmentForPro.queryLatestSofts();
    }

    public static void resetSerialState(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.clearSoftwareLists();
        fragmentForPro.loadSerialNo();
    }

    public static void onSerialPopupDismissed(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.updateSerialView();
    }

    /** Custom and Lite editions show the detail on the upgrade info screen. */
    public static void showSoftDetail(UpgradeFragmentForPro fragmentForPro, PadSoftItem soft, String flag) {
        fragmentForPro.openUpgradeInfo(soft, flag);
    }

    public static void prepareSoftDetail(UpgradeFragmentForPro fragmentForPro) {
        fragmentForPro.clearVersionTexts();
    }

    public static void showSoftDetailResponse(UpgradeFragmentForPro fragmentForPro, SoftDetailResponse response) {
        fragmentForPro.showVersionInfo(response);
    }
    public static UpgradeListAdapter getDownloadedAdapter(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.diagSoftAdapter;
    }

    public static UpgradeListAdapter getUpgradableAdapter(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.availableVersion;
    }

    public static List<PadSoftItem> getExpiredZenlaNo(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.expiredZenlaNo;
    }

    public static ExpandableListView getExpiredListView(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.expandableList;
    }

    public static Context getLaunchContext(UpgradeFragmentForPro fragmentForPro) {
        return fragmentForPro.mContext;
    }
    // </editor-fold>
}
