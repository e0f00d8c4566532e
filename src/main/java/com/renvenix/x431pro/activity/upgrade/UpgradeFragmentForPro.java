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
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import com.renvenix.x431pro.widget.PagerSlidingTabStripMatco;
import core.base.framework.network.http.RequestException;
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
import core.base.pro.widget.dialog.ConfirmDialog;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.SpinnerPopup;
import app.ui.dialog2.SpinnerPopup2;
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

@SuppressLint("NewApi")
public class UpgradeFragmentForPro extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Static, so one value is shared by every instance of this fragment, not kept per screen.
     */
    public static boolean needRefresh;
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
    public PagerSlidingTabStripMatco tabStripMatco;
    public boolean isPageChanged;
    public ArrayList<View> pageViews;
    public TitledPagerAdapter pagerAdapter;
    public boolean hasDivisionSoft;
    public String serialNo;
    public UpgradeDialog upgradeDialog;
    public String cachedSerialNo;
    public String selectedPackageId;
    public String currentSerialNo;
    public String productType;
    public String softTypeCode;
    public TextView serialNoText;
    public String subTypeCode;
    public TextView versionText;
    public String deviceModel;
    public TextView bottomTipText;
    public int softType;
    public ScheduledThreadPoolExecutor scheduledExecutor;
    public Map<String, SmartSelectionItem> smartSelectionMap;
    public SpinnerPopup spinnerPopup;
    public List<PadSoftItem> allZenlaNo;
    public SpinnerPopup2 secondSpinnerPopup;
    public List<PadSoftItem> downloadableZenlaNo;
    public Disposable disposable;
    public List<PadSoftItem> diagZenlaNo;
    public List<PadSoftItem> toolZenlaNo;
    public boolean isTabInitialized;
    public List<PadSoftItem> immoZenlaNo;
    public List<PadSoftItem> languageZenlaNo;
    public String brandName;
    public List<PadSoftItem> obdZenlaNo;
    public RelativeLayout softDetailLayout;
    public List<PadSoftItem> expiredZenlaNo;
    public UpgradeApiService upgradeApi;
    public List<PadSoftItem> checkedZenlaNo;
    public UpgradeListAdapter allSoftAdapter;
    public List<PadSoftItem> baseZenlaNo;
    public UpgradeListAdapter downloadableAdapter;
    public List<PadSoftItem> publicZenlaNo;
    public UpgradeListAdapter diagSoftAdapter;
    public List<PadSoftItem> otherZenlaNo;
    public UpgradeListAdapter toolSoftAdapter;
    public List<PadSoftItem> searchZenlaNo;
    public UpgradeListAdapter immoSoftAdapter;
    public List<PadSoftItem> divisionZenlaNo;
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
    public int checkedCount;
    public List<SerialRecord> serialRecords;
    public LinearLayout bottomLayout;
    public UpgradeListAdapter divisionSoftAdapter;
    public AreaConstants areaConstants;
    public ExpandableListView divisionListView;
    public boolean isLoaded;
    public SerialNumberDao serialNumberDao;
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
    public boolean isRefreshing = false;
    public int retryCount = 0;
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
    public boolean isChinaRegion = false;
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
            UpgradeFragmentForPro.setDivisionSoftId(UpgradeFragmentForPro.this, softPackageId);
            UpgradeFragmentForPro.setDivisionView(UpgradeFragmentForPro.this, v);
            UpgradeFragmentForPro.setDivisionPosition(UpgradeFragmentForPro.this, position);
            // The refresh dialog is shown before the request starts so the user sees progress from
            // the tap onward.
            LoadingDialog3.show(UpgradeFragmentForPro.getRefreshDialogContext(UpgradeFragmentForPro.this),
                    UpgradeFragmentForPro.getRefreshTextContext(UpgradeFragmentForPro.this)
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
                ((TextView) UpgradeFragmentForPro.getDetailNameParent(UpgradeFragmentForPro.this)
                        .findViewById(com.renvenix.x431.diag.R.id.name)).setText(soft.getSoftName());
                ((TextView) UpgradeFragmentForPro.getDetailVersionParent(UpgradeFragmentForPro.this)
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
                                        UpgradeFragmentForPro.setDisposable(UpgradeFragmentForPro.this, d);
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
                                        UpgradeFragmentForPro.setDisposable(UpgradeFragmentForPro.this, d);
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
                                        UpgradeFragmentForPro.setDisposable(UpgradeFragmentForPro.this, d);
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
}
