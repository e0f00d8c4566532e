package com.renvenix.x431pro.activity.diagnose;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.mine.MyOrderFragment;
import com.renvenix.x431pro.activity.mine.PayTypeFragment;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.HeavydutyPagerSlidingTabStrip;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import com.renvenix.x431pro.widget.button.IconButton;

import app.core.base.util.ResultListener;
import app.util5.StringUtils;
import app.core.common.storage.PreferencesManager;
import app.core.common.util.locale.LocaleHelper;
import app.core.pro.data.DiagnoseData;
import app.core.pro.feature.extra.model.ExtraModel;
import app.core.pro.module.diagnose.QuickPanel;
import app.core.pro.module.diagnose.adapter.BaseCarIconAdapter;
import app.core.pro.module.diagnose.adapter.CarIconGridAdapter;
import app.core.pro.module.diagnose.adapter.CarIconRecyclerAdapter;
import app.core.pro.module.diagnose.callback.CarIconAdapterContract;
import app.core.pro.module.diagnose.callback.CarIconCallback;
import app.core.pro.module.diagnose.special.ObdCheckHelper;
import app.core.pro.module.diagnose.special.ObfcmDiagnoseHelper;
import app.core.pro.module.diagnose.special.SpecialTabHelper;
import app.core.pro.module.diagnose.tab.TabController;
import app.core.pro.module.diagnose.tab.TabKeys;
import app.core.pro.module.diagnose.tab.TabPagerAdapter;
import app.core.pro.module.favorite.FavoritePanel;
import app.core.pro.module.favorite.ThrottleFavoritePanel;
import app.core.pro.module.panel.view.PanelManager;
import app.core.pro.module.prompt.PromptBuilder;
import app.core.pro.module.window.support.WindowCallback;
import app.core.pro.module.window.support.WindowHelper;
import app.core.pro.ui.dialog.ConfirmDialog;
import app.core.pro.ui.dialog.SerialNoSelectDialog;
import app.core.pro.ui.dialog.TipsDialog;
import app.core.pro.util.CarIconSorter;
import app.core.pro.util.CommonUtils;
import app.core.pro.util.DeviceUtils;
import app.core.pro.util.StringChecker;
import app.core.pro.util.VinScanSupport;
import app.core.pro.util.device.FeatureManager;
import app.core.pro.util.media.MediaHelper;
import app.core.pro.util.model.CarIcon;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Fragment that builds the tabbed car-icon pages of the diagnose screen, and receives icon, window
 * and result callbacks.
 */
public class CarIconFragmentForBms extends BaseFragment implements CarIconCallback, WindowCallback, ResultListener {
    public IconButton thirdMenuButton;
    public CarIconGridAdapter tab5Adapter;
    public IconButton fourthMenuButton;
    public CarIconGridAdapter tab20Adapter;
    public CarIconGridAdapter extraAdapter1;
    public CarIconGridAdapter tab6Adapter;
    public CarIconGridAdapter extraAdapter2;
    public CarIconGridAdapter tab7Adapter;
    public CarIconGridAdapter extraAdapter3;
    /**
     * Keyed by tab key. createTabViews rebuilds it on each call, so it holds only the pages that
     * call registered.
     */
    public SparseArray<CarIconAdapterContract> categoryAdapters;
    public CarIconGridAdapter tab8Adapter;
    public CarIconGridAdapter extraAdapter4;
    public ObfcmDiagnoseHelper obfcmHelper;
    public CarIconGridAdapter tab13Adapter;
    public CarIconGridAdapter extraAdapter5;
    public GridView tab2Grid;
    public CarIconGridAdapter tab22Adapter;
    public GridView tab4Grid;
    public CarIconGridAdapter tab23Adapter;
    public GridView extraGrid1;
    public GridView tab29Grid;
    public CarIconGridAdapter tab18Adapter;
    public GridView extraGrid2;
    public GridView tab14Grid;
    public CarIconGridAdapter tab19Adapter;
    public GridView extraGrid3;
    public GridView tab5Grid;
    public CarIconGridAdapter tab17Adapter;
    public GridView extraGrid4;
    public GridView tab20Grid;
    public CarIconGridAdapter tab12Adapter;
    public View extraView1;
    public GridView tab6Grid;
    public CarIconGridAdapter tab33Adapter;
    public View extraView2;
    public GridView tab7Grid;
    public CarIconGridAdapter tab34Adapter;
    public View extraView3;
    public GridView tab8Grid;
    public CarIconGridAdapter tab35Adapter;
    public View extraView4;
    public GridView tab13Grid;
    public CarIconRecyclerAdapter tab2RecyclerAdapter;
    public View extraView5;
    public GridView tab22Grid;
    public CarIconRecyclerAdapter tab14RecyclerAdapter;
    public PanelManager panelManager;
    public GridView tab23Grid;
    public RelativeLayout renewalPurchaseLayout;
    public GridView tab18Grid;
    public RelativeLayout vinScanObdLayout;
    public TipsDialog tipsDialog;
    public GridView tab19Grid;
    public RelativeLayout vinScanInputLayout;
    public boolean pendingRefresh;
    public GridView tab17Grid;
    public RelativeLayout qrScanLayout;
    public boolean pendingReload;
    public GridView tab12Grid;
    public LinearLayout parkingBrakeLayout;
    public GridView tab33Grid;
    public LinearLayout serviceResetLayout;
    public SpecialTabHelper specialTabHelper;
    public GridView tab34Grid;
    public LinearLayout batteryCodingLayout;
    public ExtraModel extraModel;
    public GridView tab35Grid;
    public TextView batteryCodingText;
    public LinearLayout contentLayout;
    public View tab2View;
    public TextView serviceResetText;
    public MyViewPager viewPager;
    public boolean firstLoad;
    public View tab4View;
    public TextView parkingBrakeText;
    public MyViewPager heavydutyViewPager;
    public View vinScanView;
    public String diagnosePath;
    public AdapterView<?> lastAdapterView;
    public View tab21View;
    public View topContainer;
    public View tab29View;
    public String heavydutySerialNo;
    public Handler uiHandler;
    public View tab14View;
    public String selectedName;
    public boolean customizedLayout;
    public View tab5View;
    public boolean refreshOnResume;
    public View tab20View;
    public View tab6View;
    public TabController tabController;
    public View tab7View;
    public View tab8View;
    public ClearEditText searchEditText;
    public View tab13View;
    public MediaHelper mediaHelper;
    public View tab22View;
    public View tab23View;
    public View tab38View;
    public TabPagerAdapter heavydutyPagerAdapter;
    public View tab18View;
    public View tab19View;
    public View tab30View;
    public View tab17View;
    public View tab12View;
    public RelativeLayout topLayout;
    public View tab33View;
    public View tab34View;
    public ConfirmDialog confirmDialog;
    public View tab35View;
    public CarIconGridAdapter tab2Adapter;
    public boolean heavydutyTabsEnabled;
    public CarIconGridAdapter tab4Adapter;
    public IconButton firstMenuButton;
    public CarIconGridAdapter tab29Adapter;
    public IconButton secondMenuButton;
    public CarIconGridAdapter tab14Adapter;
    public DiagnoseData diagnoseData = null;
    /**
     * Stays -1 until the VIN page sets it to 1 or 2.
     */
    public int selectedIndex = -1;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    public Handler handler = new Handler();
    /**
     * Cleared whenever a recycler page applies the search box filter.
     */
    public String searchText = "";
    public boolean firstShow = false;
    public boolean simplifiedMode = false;
    public boolean tabsInitialized = false;
    public boolean isExternalMode = false;
    public boolean isEmbeddedMode = false;
    public boolean dataLoaded = false;
    public boolean heavydutyMode = false;
    public WindowHelper windowHelper = null;
    public boolean favoriteTabShown = false;
    public int currentTab = 0;
    public boolean vinTabHidden = false;
    public PagerSlidingTabStrip tabStrip = null;
    /**
     * Null until tabs have been built; the tab 4 refresh checks it before use.
     */
    public SparseArray<View> tabViews = null;
    public SparseArray<View> heavyDutyPageViews = null;
    public HeavydutyPagerSlidingTabStrip heavydutyTabStrip = null;
    public boolean needReload = false;

    // Builds one page view per requested tab key and registers the adapter of each page.
    public SparseArray<View> createTabViews(Set<Integer> tabKeys, SparseArray<List<CarIcon>> iconData, boolean refreshData, boolean recreate) {
        // refreshData governs only grid pages. Recycler pages, tab 29 and the red tab 13 always
        // load their lists. recreate is consulted only by the tab 2 and tab 14 recyclers.
        int columnCount;
        // Default column count: 5 on non-wide, non-card devices running in Chinese or a Chinese or
        // domestic edition, otherwise 6. Portrait replaces this from a dimension resource, and
        // landscape recomputes it unless the throttle edition is in use.
        if (!DeviceUtils.isWideModel(mContext) && !DeviceUtils.isCardStyle(mContext)
                && (LocaleHelper.getDefaultLanguage().equalsIgnoreCase("zh") || DeviceUtils.isChineseEdition(mContext) || GDApplication.isDomesticEdition())) {
            columnCount = 5;
        } else {
            columnCount = 6;
        }
        // Configuration.ORIENTATION_PORTRAIT is 1 and ORIENTATION_LANDSCAPE is 2. Any other value
        // keeps the default columns and uses 6 spans.
        int orientation = getResources().getConfiguration().orientation;
        int spanCount;
        if (orientation == 1) {
            // getDimension returns a float and the cast truncates it, so only the whole part of
            // the resource value is used.
            columnCount = (int) mContext.getResources().getDimension(R.dimen.caricon_count);
            String country = LocaleHelper.getCountry(mContext).toLowerCase();
            // Traditional Chinese locales get fewer, wider columns: 4, or 3 with large font.
            if (LocaleHelper.getLanguage(mContext).equals("zh") && (country.equals("hk") || country.equals("tw"))) {
                if (GDApplication.isLargeFont()) {
                    columnCount = 3;
                } else {
                    columnCount = 4;
                }
            }
            // Compact and small-screen models force 3 columns, overriding the locale choice above.
            if (DeviceUtils.isCompactPortrait(mContext) || GDApplication.isCompactModel() || GDApplication.isLargeIconModel() || GDApplication.isSmallScreenModel()) {
                columnCount = 3;
            }
            // The throttle edition derives spans from the stored icon size minus 2. With the
            // default of 6 that is 4, the same as the other editions.
            if (GDApplication.isThrottleEdition()) {
                spanCount = PreferencesManager.getInstance(mContext).getInt("matco_icon_size", 6) - 2;
            } else {
                spanCount = 4;
            }
            // isInMultiWindowMode exists only from API 24. Multi-window applies when the parent
            // activity reports it, or when the fragment is hosted outside CarIconActivity and
            // MainActivity.inMultiWindow is set. A 100 percent window needs no change.
            if (Build.VERSION.SDK_INT >= 24 && (getActivity().getParent() != null
                    && getActivity().getParent().isInMultiWindowMode()
                    || !(getActivity() instanceof CarIconActivity) && MainActivity.inMultiWindow) && getWindowPercent() != 100) {
                // Portrait, outside the throttle edition: a half window gives 3 spans and one
                // column fewer, so 4 becomes 3. A third gives 2 spans and two columns fewer, so 4
                // becomes 2. Two thirds drops one span and, in heavy-duty mode, fixes 4 columns.
                if (getWindowPercent() == 50) {
                    if (GDApplication.isThrottleEdition()) {
                        spanCount = PreferencesManager.getInstance(mContext).getInt("matco_icon_size", 6) - 1;
                    } else {
                        spanCount = 3;
                    }
                    columnCount--;
                } else if (getWindowPercent() == 67) {
                    spanCount--;
                    if (heavydutyMode) {
                        columnCount = 4;
                    }
                } else if (getWindowPercent() == 33) {
                    if (GDApplication.isThrottleEdition()) {
                        spanCount = PreferencesManager.getInstance(mContext).getInt("matco_icon_size", 6) - 2;
                    } else {
                        spanCount = 2;
                    }
                    columnCount -= 2;
                }
            }
        } else if (orientation == 2) {
            // The throttle edition takes spans straight from the stored icon size (default 6) and
            // keeps the default column count from the top.
            if (GDApplication.isThrottleEdition()) {
                spanCount = PreferencesManager.getInstance(mContext).getInt("matco_icon_size", 6);
            } else {
                // Landscape uses 6 columns when neither the customized layout nor a large-icon
                // model is in use and the device is red edition, wide, card style, or runs neither
                // Chinese nor a Chinese or domestic edition. In every other case it uses 5.
                if (!customizedLayout && !GDApplication.isLargeIconModel() && (DeviceUtils.isRedEdition(mContext) || DeviceUtils.isWideModel(mContext) || DeviceUtils.isCardStyle(mContext)
                        || !LocaleHelper.getDefaultLanguage().equalsIgnoreCase("zh") && !DeviceUtils.isChineseEdition(mContext) && !GDApplication.isDomesticEdition())) {
                    columnCount = 6;
                } else {
                    columnCount = 5;
                }
                spanCount = 6;
            }
        } else {
            spanCount = 6;
        }
        // This applies to landscape split screen only, since portrait was adjusted above. Starting
        // from 6 spans and 6 columns: 50 percent gives 3 spans and 4 columns (3 in heavy-duty), 67
        // gives 5 and 5 (4 in heavy-duty), and 33 gives 3 and 3 (2 in heavy-duty).
        if (DeviceUtils.isSplitScreenDevice(mContext) && orientation != 1 && Build.VERSION.SDK_INT >= 24 && (getActivity().getParent() != null
                && getActivity().getParent().isInMultiWindowMode()
                || !(getActivity() instanceof CarIconActivity) && MainActivity.inMultiWindow) && getWindowPercent() != 100) {
            if (getWindowPercent() == 50) {
                spanCount -= 3;
                columnCount -= 2;
                if (heavydutyMode) {
                    columnCount = 3;
                }
            } else if (getWindowPercent() == 67) {
                spanCount--;
                columnCount--;
                if (heavydutyMode) {
                    columnCount = 4;
                }
            } else if (getWindowPercent() == 33) {
                spanCount -= 3;
                columnCount -= 3;
                if (heavydutyMode) {
                    columnCount = 2;
                }
            }
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // SparseArray keeps its keys in ascending order, so page order follows the tab keys, not
        // the order of the put calls below. A second put under the same key replaces the first
        // view.
        SparseArray<View> dataTabViews = new SparseArray<>();
        // The previous registry is emptied, not just dropped, so any code still holding the old
        // SparseArray sees it empty. Every page below registers into the fresh array, and pages
        // whose key isn't requested are absent from it.
        SparseArray<CarIconAdapterContract> oldAdapters = categoryAdapters;
        if (oldAdapters != null) {
            oldAdapters.clear();
        }
        SparseArray<List<CarIcon>> iconLists;
        // A null iconData becomes an empty array, so every get() below returns null instead of
        // dereferencing null.
        if (iconData == null) {
            iconLists = new SparseArray<>();
        } else {
            iconLists = iconData;
        }
        categoryAdapters = new SparseArray<>();
        View vinTabView;
        int vinTabKey;
        // The VIN page is key 1. It is left out in external and embedded mode and when the VIN
        // feature is restricted.
        if (TabKeys.contains(tabKeys, 1) && !isExternalMode && !isEmbeddedMode && !FeatureManager.getInstance().isRestricted(FeatureManager.FEATURE_VIN)) {
            // Without VIN scan support on a non-pad layout, an empty View still fills key 1, so
            // that key keeps a page.
            if (!VinScanSupport.isAvailable() && !GDApplication.isPadLayout()) {
                vinScanView = new View(getActivity());
            } else {
                vinScanView = inflater.inflate(GDApplication.isPadLayout() ? R.layout.vinscan_viewpage_padx23
                        : R.layout.vinscan_viewpage, null);
                vinScanObdLayout = (RelativeLayout) vinScanView.findViewById(R.id.img_vinscan_obd);
                vinScanInputLayout = (RelativeLayout) vinScanView.findViewById(R.id.img_vinscan_input);
                qrScanLayout = (RelativeLayout) vinScanView.findViewById(R.id.scan_qrcodes);
                // This replays the current window size as both old and new value, so the newly
                // inflated page takes the multi-window layout.
                if (isMultiWindow) {
                    int percent = this.windowPercent;
                    onMultiWindowChange(percent, percent);
                }
                vinScanObdLayout.setOnClickListener(carPresenter);
                vinScanInputLayout.setOnClickListener(carPresenter);
                // Both checks may set selectedIndex. When both hold, the camera-scan value 1 wins
                // over 2 because it runs later. Either check makes the QR entry visible and
                // clickable.
                if (DeviceUtils.isQrScanEnabled(mContext)) {
                    selectedIndex = 2;
                    qrScanLayout.setVisibility(0);
                    qrScanLayout.setOnClickListener(carPresenter);
                }
                if (DeviceUtils.isScanDevice(mContext) && DeviceUtils.hasCameraScan(mContext)) {
                    selectedIndex = 1;
                    qrScanLayout.setVisibility(0);
                    qrScanLayout.setOnClickListener(carPresenter);
                }
                if (GDApplication.isZeroBackground()) {
                    vinScanObdLayout.setBackgroundResource(DeviceUtils.resolveAttrResource(mContext, R.attr.throttle_caricon_bg_new_zero));
                    vinScanInputLayout.setBackgroundResource(DeviceUtils.resolveAttrResource(mContext, R.attr.throttle_caricon_bg_new_zero));
                }
                if (DeviceUtils.isCardStyle(mContext)) {
                    if (!DeviceUtils.isWideLayout(getActivity()) && !GDApplication.isZeroBackground()) {
                        vinScanView.setBackground(getResources()
                                .getDrawable(R.drawable.home_page_main_bg_land));
                    } else {
                        vinScanView.setBackground(getResources()
                                .getDrawable(DeviceUtils.resolveAttrResource(mContext, R.attr.backgroud)));
                    }
                    // -2 is WRAP_CONTENT. Rule 13 is CENTER_IN_PARENT and rule 12 is
                    // ALIGN_PARENT_BOTTOM, so each label sits centred at the bottom of its entry.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                    params.addRule(13);
                    params.addRule(12);
                    vinScanView.findViewById(R.id.tv_camera_scan).setLayoutParams(params);
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-2, -2);
                    params1.addRule(13);
                    params1.addRule(12);
                    vinScanView.findViewById(R.id.tv_enter_vin).setLayoutParams(params1);
                }
                // This runs after the card-style block, so on a simple edition its background wins
                // when both apply.
                if (DeviceUtils.isSimpleEdition(mContext)) {
                    vinScanView.setBackgroundResource(DeviceUtils.resolveAttrBackground(mContext, R.attr.mainLogosBackground));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                    params.addRule(13);
                    params.addRule(12);
                    vinScanView.findViewById(R.id.tv_camera_scan).setLayoutParams(params);
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-2, -2);
                    params1.addRule(13);
                    params1.addRule(12);
                    vinScanView.findViewById(R.id.tv_enter_vin).setLayoutParams(params1);
                }
                if (DeviceUtils.isQrScanEnabled(mContext)) {
                    // Spread the visible scan entries evenly along the screen.
                    LinearLayout parent = (LinearLayout) vinScanInputLayout.getParent();
                    // Only visible children count, and hidden entries get neither size nor margin.
                    int childCount = parent.getChildCount();
                    int visibleCount = 0;
                    for (int index = 0; index < childCount; index++) {
                        if (parent.getChildAt(index).getVisibility() == 0) {
                            visibleCount++;
                        }
                    }
                    float margin;
                    float itemWidth;
                    float itemHeight;
                    if (orientation == 2) {
                        int screenWidth = CommonUtils.getScreenWidth(mContext);
                        margin = CommonUtils.dpToPx(50.0F, mContext);
                        // Width is (screen - (n + 1) margins) / n, with one margin before each
                        // entry and one after the last. Example: 1920 px wide, 50 dp = 100 px at
                        // density 2, and 3 entries give (1920 - 400) / 3 = 506.67 wide and 150 *
                        // 506.67 / 180 = 422.2 high. The casts below make that 506 x 422, a
                        // 180:150 shape.
                        itemWidth = (screenWidth - (visibleCount + 1) * margin) / visibleCount;
                        itemHeight = 150.0F * itemWidth / 180.0F;
                    } else {
                        // Portrait stacks the entries down the screen, so the same formula runs on
                        // the height and the margins go on top and bottom.
                        int screenHeight = CommonUtils.getScreenHeight(mContext);
                        margin = CommonUtils.dpToPx(50.0F, mContext);
                        itemWidth = (screenHeight - (visibleCount + 1) * margin) / visibleCount;
                        itemHeight = 150.0F * itemWidth / 180.0F;
                    }
                    for (int index = 0; index < childCount; index++) {
                        if (parent.getChildAt(index).getVisibility() == 0) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) parent.getChildAt(index)
                                    .getLayoutParams();
                            layoutParams.width = (int) itemWidth;
                            layoutParams.height = (int) itemHeight;
                            if (orientation == 2) {
                                // Each visible entry gets a leading margin. The trailing margin
                                // goes only on the child at the last index.
                                int marginPx = layoutParams.leftMargin = (int) margin;
                                if (index == childCount - 1) {
                                    layoutParams.rightMargin = marginPx;
                                }
                            } else {
                                int marginPx = layoutParams.topMargin = (int) margin;
                                if (index == childCount - 1) {
                                    layoutParams.bottomMargin = marginPx;
                                }
                            }
                            parent.getChildAt(index).setLayoutParams(layoutParams);
                        }
                    }
                }
            }
            vinTabView = vinScanView;
            vinTabKey = 1;
            dataTabViews.put(vinTabKey, vinTabView);
        } else if (!TabKeys.contains(tabKeys, 1) && DeviceUtils.isQrScanEnabled(mContext) && !vinTabHidden && !simplifiedMode) {
            vinTabView = new View(getActivity());
            vinScanView = vinTabView;
            vinTabKey = 0;
            dataTabViews.put(vinTabKey, vinTabView);
        }
        // Key 18 holds a single fixed OBD-check entry and is skipped in heavy-duty mode. Its
        // one-item list is rebuilt and set on every call, while the grid and adapter are made
        // once.
        if (TabKeys.contains(tabKeys, 18) && !heavydutyMode) {
            // A new helper is created on every call, but only the first build hands one to the
            // click listener. Instances made on later calls are not passed to the grid.
            ObdCheckHelper obdCheckHelper = new ObdCheckHelper(mContext, diagnosePath, this);
            if (tab18Adapter == null) {
                tab18Grid = (GridView) (tab18View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                        null)).findViewById(R.id.gridview);
                tab18Adapter = new CarIconGridAdapter(mContext, this,
                        customizedLayout ? R.layout.diagnose_caricon_item_customized
                        : DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                        : R.layout.diagnose_caricon_item_glide);
                tab18Grid.setAdapter(tab18Adapter);
                tab18Grid.setOnItemClickListener(new ObdCheckClickListener(this, obdCheckHelper));
            }
            tab18Grid.setNumColumns(columnCount);
            tab18Adapter.setColumns(columnCount, null, new Object[0]);
            List<CarIcon> list = new ArrayList<>();
            CarIcon obdCheckIcon = new CarIcon();
            obdCheckIcon.setSoftPackageId(ObdCheckHelper.OBD_CHECK);
            obdCheckIcon.setName(mContext.getString(R.string.obd_check));
            obdCheckIcon.setTitle(mContext.getString(R.string.obd_check));
            obdCheckIcon.setLabel(mContext.getString(R.string.obd_check));
            obdCheckIcon.setDisplayName(mContext.getString(R.string.obd_check));
            obdCheckIcon.setSupported(Boolean.valueOf(true));
            list.add(obdCheckIcon);
            tab18Adapter.setData(list, GDApplication.appTypeface);
            dataTabViews.put(18, tab18View);
        }
        if (TabKeys.contains(tabKeys, 19) && !heavydutyMode) {
            // A new helper replaces the field on every call, but the listeners below are attached
            // only once. They reach the helper through the field, so they always use the newest
            // one.
            obfcmHelper = new ObfcmDiagnoseHelper(mContext, diagnosePath, this);
            if (tab19Adapter == null) {
                // This list exists only while the adapter is first built, and both listeners
                // capture it. Later calls keep the first list even if the enable flags have
                // changed. With neither flag set, the page is empty.
                List<CarIcon> obfcmItems = new ArrayList<>();
                if (GDApplication.isAustriaObdEnabled()) {
                    CarIcon icon = new CarIcon();
                    icon.setSoftPackageId(ObfcmDiagnoseHelper.AUSTRIA_OBD);
                    icon.setName(mContext.getString(R.string.austria_obd));
                    icon.setTitle(mContext.getString(R.string.austria_obd));
                    icon.setLabel(mContext.getString(R.string.austria_obd));
                    icon.setDisplayName(mContext.getString(R.string.austria_obd));
                    icon.setSupported(Boolean.valueOf(true));
                    obfcmItems.add(icon);
                }
                if (GDApplication.isObfcmEnabled()) {
                    CarIcon icon = new CarIcon();
                    icon.setSoftPackageId(ObfcmDiagnoseHelper.EU_OBFCM);
                    icon.setName(mContext.getString(R.string.str_obfcm_diagnostic));
                    icon.setTitle(mContext.getString(R.string.str_obfcm_diagnostic));
                    icon.setLabel(mContext.getString(R.string.str_obfcm_diagnostic));
                    icon.setDisplayName(mContext.getString(R.string.str_obfcm_diagnostic));
                    icon.setSupported(Boolean.valueOf(true));
                    obfcmItems.add(icon);
                }
                tab19Grid = (GridView) (tab19View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                        null)).findViewById(R.id.gridview);
                tab19Adapter = new CarIconGridAdapter(mContext, this,
                        customizedLayout ? R.layout.diagnose_caricon_item_customized
                        : DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                        : R.layout.diagnose_caricon_item_glide);
                BaseCarIconAdapter.OnItemActionListener actionListener = new BaseCarIconAdapter.OnItemActionListener() {
                    @Override
                    public void onItemAction(int position) {
                        String carSerialNo = PreferencesManager.getInstance(mContext).getString("carSerialNo");
                        String heavySerialNo = PreferencesManager.getInstance(mContext).getString("heavydutySerialNo");
                        // position indexes obfcmItems, the list captured when the adapter was
                        // first built, in the same order given to setData. The Austria entry, when
                        // enabled, comes first.
                        String packageId = obfcmItems.get(position).getSoftPackageId();
                        // The user is asked to choose only when both the car and heavy-duty
                        // serials are stored and differ. One empty serial, or two equal ones,
                        // falls through to the stored "serialNo". Unlike the item click, this path
                        // has no separate case for both serials being empty.
                        if (!StringChecker.isEmpty(carSerialNo) && !StringChecker.isEmpty(heavySerialNo) && !carSerialNo.equals(heavySerialNo)) {
                            new SerialNoSelectDialog(mContext, carSerialNo, heavySerialNo, true) {
                                @Override
                                public void onSerialNoSelected(String serialNo) {
                                    // && binds before ||, so a serial starting with 98524 or 98454
                                    // is always rejected, while the 98649 prefix only exempts a
                                    // serial from the isUnsupportedSerial check. A serial flagged
                                    // by isUnsupportedSerial that starts with 98649 is accepted
                                    // here.
                                    if (DeviceUtils.isUnsupportedSerial(serialNo, dialogContext) && !serialNo.startsWith("98649") || serialNo.startsWith("98524")
                                            || serialNo.startsWith("98454")) {
                                        int messageId;
                                        if (ObfcmDiagnoseHelper.AUSTRIA_OBD.equalsIgnoreCase(packageId)) {
                                            messageId = R.string.not_support_not_hd3;
                                        } else {
                                            messageId = R.string.not_support_obfcm;
                                        }
                                        Toast.makeText(dialogContext, messageId, 0).show();
                                        return;
                                    }
                                    PreferencesManager.getInstance(CarIconFragmentForBms.this.getActivity()).putString("serialNo", serialNo);
                                    CarIconFragmentForBms.setSerialNo(CarIconFragmentForBms.this, serialNo);
                                    // obfcmHelper is read through the field at click time, so the
                                    // helper from the latest rebuild receives the chosen serial.
                                    CarIconFragmentForBms.this.obfcmHelper.setSerialNo(serialNo);
                                    // The refresh flag is written before the description activity
                                    // starts. Add mode uses its own key,
                                    // "refresh_diagnostics_add".
                                    PreferencesManager.getInstance(dialogContext)
                                            .putBoolean(CarIconFragmentForBms.isAddMode(CarIconFragmentForBms.this)
                                            ? "refresh_diagnostics_add" : "refresh_diagnostics", true);
                                    Intent intent;
                                    if (ObfcmDiagnoseHelper.AUSTRIA_OBD.equalsIgnoreCase(packageId)) {
                                        intent = new Intent(dialogContext, AustriaEobdSoftwareDescriptionActivity.class);
                                    } else {
                                        intent = new Intent(dialogContext, EuObfcmSoftwareDescriptionActivity.class);
                                    }
                                    dialogContext.startActivity(intent);
                                }
                            }.show(true);
                        } else {
                            // Only the 98524 and 98454 prefixes are refused on this path.
                            // isUnsupportedSerial is consulted only for a serial chosen in the
                            // dialog.
                            if (CarIconFragmentForBms.getSerialNo(CarIconFragmentForBms.this).startsWith("98524")
                                    || CarIconFragmentForBms.getSerialNo(CarIconFragmentForBms.this).startsWith("98454")) {
                                int messageId;
                                if (ObfcmDiagnoseHelper.AUSTRIA_OBD.equalsIgnoreCase(packageId)) {
                                    messageId = R.string.not_support_not_hd3;
                                } else {
                                    messageId = R.string.not_support_obfcm;
                                }
                                Toast.makeText(mContext, messageId, 0).show();
                                return;
                            }
                            CarIconFragmentForBms fragment = CarIconFragmentForBms.this;
                            CarIconFragmentForBms.setSerialNo(fragment, PreferencesManager.getInstance(mContext).getString("serialNo"));
                            PreferencesManager.getInstance(mContext)
                                    .putBoolean(CarIconFragmentForBms.isAddMode(CarIconFragmentForBms.this) ? "refresh_diagnostics_add"
                                    : "refresh_diagnostics", true);
                            Intent intent;
                            if (ObfcmDiagnoseHelper.AUSTRIA_OBD.equalsIgnoreCase(packageId)) {
                                intent = new Intent(mContext, AustriaEobdSoftwareDescriptionActivity.class);
                            } else {
                                intent = new Intent(mContext, EuObfcmSoftwareDescriptionActivity.class);
                            }
                            mContext.startActivity(intent);
                        }
                    }
                };
                tab19Adapter.setOnItemActionListener(actionListener);
                tab19Grid.setAdapter(tab19Adapter);
                tab19Grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                        String carSerialNo = PreferencesManager.getInstance(mContext).getString("carSerialNo");
                        String heavySerialNo = PreferencesManager.getInstance(mContext).getString("heavydutySerialNo");
                        String packageId = obfcmItems.get(position).getSoftPackageId();
                        // With neither serial stored there is no connector to use, so a broadcast
                        // is sent and nothing is launched.
                        if (StringChecker.isEmpty(carSerialNo) && StringChecker.isEmpty(heavySerialNo)) {
                            Intent intent = new Intent("broadcast_no_connector");
                            mContext.sendBroadcast(intent);
                        } else if (!StringChecker.isEmpty(carSerialNo) && !StringChecker.isEmpty(heavySerialNo) && !carSerialNo.equals(heavySerialNo)) {
                            new SerialNoSelectDialog(mContext, carSerialNo, heavySerialNo, true) {
                                @Override
                                public void onSerialNoSelected(String serialNo) {
                                    // Same rejection rule as the item action dialog: 98524 and
                                    // 98454 always fail, and 98649 only bypasses
                                    // isUnsupportedSerial. The two copies must stay in step, or
                                    // the action and the click will accept different serials.
                                    if (DeviceUtils.isUnsupportedSerial(serialNo, dialogContext) && !serialNo.startsWith("98649") || serialNo.startsWith("98524")
                                            || serialNo.startsWith("98454")) {
                                        int messageId;
                                        if (ObfcmDiagnoseHelper.AUSTRIA_OBD.equalsIgnoreCase(packageId)) {
                                            messageId = R.string.not_support_not_hd3;
                                        } else {
                                            messageId = R.string.not_support_obfcm;
                                        }
                                        Toast.makeText(dialogContext, messageId, 0).show();
                                        return;
                                    }
                                    PreferencesManager.getInstance(CarIconFragmentForBms.this.getActivity()).putString("serialNo", serialNo);
                                    CarIconFragmentForBms.setSerialNo(CarIconFragmentForBms.this, serialNo);
                                    CarIconFragmentForBms.this.obfcmHelper.setSerialNo(serialNo);
                                    // The serial chosen in the dialog goes to the helper together
                                    // with the package id of the tapped entry. The stored
                                    // "serialNo" and the fragment's serial are updated first.
                                    CarIconFragmentForBms.this.obfcmHelper.startDiagnose(serialNo, packageId);
                                }
                            }.show(true);
                        } else {
                            if (CarIconFragmentForBms.getSerialNo(CarIconFragmentForBms.this).startsWith("98524")
                                    || CarIconFragmentForBms.getSerialNo(CarIconFragmentForBms.this).startsWith("98454")) {
                                int messageId;
                                if (ObfcmDiagnoseHelper.AUSTRIA_OBD.equalsIgnoreCase(packageId)) {
                                    messageId = R.string.not_support_not_hd3;
                                } else {
                                    messageId = R.string.not_support_obfcm;
                                }
                                Toast.makeText(mContext, messageId, 0).show();
                                return;
                            }
                            CarIconFragmentForBms fragment = CarIconFragmentForBms.this;
                            // On this path diagnosis starts with the stored "serialNo" preference,
                            // not with carSerialNo.
                            CarIconFragmentForBms.setSerialNo(fragment, PreferencesManager.getInstance(mContext).getString("serialNo"));
                            CarIconFragmentForBms current = CarIconFragmentForBms.this;
                            current.obfcmHelper.startDiagnose(CarIconFragmentForBms.getSerialNo(current), packageId);
                        }
                    }
                });
                // Columns and data for this page are set only on the first build. The other grids
                // update their columns on every call.
                tab19Grid.setNumColumns(columnCount);
                tab19Adapter.setColumns(columnCount, null, new Object[0]);
                tab19Adapter.setData(obfcmItems, GDApplication.appTypeface);
            }
            dataTabViews.put(19, tab19View);
        }
        if (TabKeys.contains(tabKeys, 30) && !isExternalMode && !isEmbeddedMode) {
            if (tab30View == null) {
                // QuickPanel is a shared instance. Window state is set before attach, and its view
                // is taken once and reused on later calls.
                QuickPanel.getInstance().setMultiWindow(isMultiWindow, this.windowPercent);
                QuickPanel.getInstance().attach(getActivity());
                tab30View = QuickPanel.getInstance().getView();
                if (isMultiWindow) {
                    int percent = this.windowPercent;
                    onMultiWindowChange(percent, percent);
                }
            }
            dataTabViews.put(30, tab30View);
        }
        if (TabKeys.contains(tabKeys, 21) && !isExternalMode && !isEmbeddedMode) {
            // This is set in both branches, even when the view already exists.
            favoriteTabShown = true;
            if (!GDApplication.isThrottleEdition() && !DeviceUtils.isThrottleDevice()) {
                if (tab21View == null) {
                    // Callback and attach happen only when the view is first taken. Later calls
                    // reuse the view as is.
                    FavoritePanel.getInstance(mContext).setCallback(this);
                    FavoritePanel.getInstance(mContext).attach(getActivity());
                    tab21View = FavoritePanel.getInstance(mContext).getView();
                    FavoritePanel.getInstance(mContext).refresh();
                }
            } else {
                // The throttle panel gets its callback, attach and listener on every call, but
                // refresh only on the first. Edit mode is switched off whenever the tab is built.
                ThrottleFavoritePanel.getInstance(mContext).setCallback(this);
                ThrottleFavoritePanel.getInstance(mContext).attach(getActivity());
                ThrottleFavoritePanel.getInstance(mContext).setListener(favoriteListener);
                if (tab21View == null) {
                    tab21View = ThrottleFavoritePanel.getInstance(mContext).getView();
                    ThrottleFavoritePanel.getInstance(mContext).refresh();
                }
                ThrottleFavoritePanel.current().setEditMode(false);
            }
            dataTabViews.put(21, tab21View);
        }
        // This must run before any category page is built. Each recycler page below reads the
        // search box to choose between filter and setData, so a restored query takes effect in
        // this same build. Text already in the box is never overwritten.
        String savedSearch = PreferencesManager.getInstance(mContext).getString(getSearchKey());
        if (!StringUtils.isEmpty(savedSearch) && TextUtils.isEmpty(searchEditText.getText().toString())) {
            searchEditText.setText(savedSearch);
        }
        if (TabKeys.contains(tabKeys, 2)) {
            // Card style uses a recycler page that is kept across calls and rebuilt only when
            // recreate is true. Other layouts, and external or embedded mode, use the grid.
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                if (tab2RecyclerAdapter == null || recreate) {
                    RecyclerView recyclerView = (RecyclerView) (tab2View = inflater.inflate(R.layout.car_icon_grid_page,
                            null)).findViewById(R.id.rcv_car_page);
                    VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                    recyclerView.setLayoutManager(manager);
                    e.c.a.a.m.e_2 layoutHelper = new e.c.a.a.m.e_2(spanCount);
                    layoutHelper.a(false);
                    layoutHelper.g(10);
                    layoutHelper.i(10);
                    // b() returns 2 for position 0 on non-wide layouts and 1 for every other
                    // position.
                    layoutHelper.a(new e.c.a.a.m.e_2.b_2() {
                        @Override
                        public int b(int position) {
                            if (position == 0) {
                                if (DeviceUtils.isWideLayout(mContext)) {
                                    return 1;
                                }
                                return 2;
                            }
                            return 1;
                        }
                    });
                    // There is one more item than there are icons: 12 icons give 13. With no list
                    // the count is 1.
                    int itemCount = iconLists.get(2) == null ? 1 : iconLists.get(2).size() + 1;
                    (tab2RecyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount)).setPreviewItems(iconLists.get(2));
                    if (DeviceUtils.isWideLayout(mContext)) {
                        tab2RecyclerAdapter.setWideMode(true);
                    }
                    tab2RecyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                        @Override
                        public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                            return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                        }

                        @Override
                        public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                            CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                        }
                    });
                    e.c.a.a.a_2 delegateAdapter = new e.c.a.a.a_2(manager, true);
                    delegateAdapter.a(tab2RecyclerAdapter);
                    recyclerView.setAdapter(delegateAdapter);
                }
                dataTabViews.put(2, tab2View);
                // Span count and data are applied on every call, even when the recycler is reused.
                tab2RecyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                // With text in the search box the page is filtered instead of filled, and
                // searchText is cleared.
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    tab2RecyclerAdapter.filter(iconLists.get(2), searchEditText.getText().toString());
                } else {
                    tab2RecyclerAdapter.setData(iconLists.get(2), GDApplication.appTypeface);
                }
                categoryAdapters.put(2, tab2RecyclerAdapter);
            } else {
                // The grid and its adapter are created once. Columns follow every call; data
                // changes only when refreshData is true.
                if (tab2Adapter == null) {
                    tab2Grid = (GridView) (tab2View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    // Only this grid and the key 18 and 19 grids honour customizedLayout for their
                    // item layout.
                    tab2Adapter = new CarIconGridAdapter(mContext, this,
                            customizedLayout ? R.layout.diagnose_caricon_item_customized
                            : DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab2Grid.setAdapter(tab2Adapter);
                    tab2Grid.setOnItemClickListener(this.gridItemListener);
                    tab2Grid.setOnItemLongClickListener(this.gridItemListener);
                    initGridView(tab2Grid);
                }
                tab2Grid.setNumColumns(columnCount);
                tab2Adapter.setColumns(columnCount, null, new Object[0]);
                if (refreshData) {
                    BaseCarIconAdapter adapter;
                    List<CarIcon> list;
                    // The sorter's result isn't assigned, so the adapter receives the same list
                    // object that was passed to the sorter.
                    if (DeviceUtils.isSortEnabled(mContext)) {
                        adapter = tab2Adapter;
                        list = iconLists.get(2);
                        CarIconSorter.sort(list, mContext);
                    } else {
                        adapter = tab2Adapter;
                        list = iconLists.get(2);
                    }
                    adapter.setData(list, GDApplication.appTypeface);
                }
                categoryAdapters.put(2, tab2Adapter);
                dataTabViews.put(2, tab2View);
            }
        }
        if (TabKeys.contains(tabKeys, 4)) {
            // Tab 4 switches to a recycler on wide layouts, not on card style. The recycler and
            // its adapter are new on every call, so recreate has no effect here.
            if (DeviceUtils.isWideLayout(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(4, tab4View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab4View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                e.c.a.a.m.e_2 layoutHelper = new e.c.a.a.m.e_2(spanCount);
                layoutHelper.a(false);
                layoutHelper.g(10);
                layoutHelper.i(10);
                layoutHelper.a(new e.c.a.a.m.e_2.b_2() {
                    @Override
                    public int b(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(4) == null ? 1 : iconLists.get(4).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                recyclerAdapter.setPreviewItems(iconLists.get(4));
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                e.c.a.a.a_2 delegateAdapter = new e.c.a.a.a_2(manager, true);
                delegateAdapter.a(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(4), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(4), GDApplication.appTypeface);
                }
                categoryAdapters.put(4, recyclerAdapter);
            } else {
                if (tab4Adapter == null) {
                    tab4Grid = (GridView) (tab4View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab4Adapter = new CarIconGridAdapter(mContext, this,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab4Grid.setAdapter(tab4Adapter);
                    tab4Grid.setOnItemClickListener(this.gridItemListener);
                    tab4Grid.setOnItemLongClickListener(this.gridItemListener);
                    initGridView(tab4Grid);
                }
                tab4Grid.setNumColumns(columnCount);
                tab4Adapter.setColumns(columnCount, null, new Object[0]);
                if (refreshData) {
                    SparseArray<View> currentTabViews = tabViews;
                    // Grid data for tab 4 is loaded only when the pager's current page is tab 4.
                    // keyAt turns the pager index into a tab key, which matches because tabViews
                    // is a SparseArray sorted by key. Otherwise the adapter keeps the data it
                    // already had.
                    if (currentTabViews != null && currentTabViews.keyAt(this.viewPager.getCurrentItem()) == 4) {
                        tab4Adapter.setData(iconLists.get(4), GDApplication.appTypeface);
                    }
                }
                categoryAdapters.put(4, tab4Adapter);
                dataTabViews.put(4, tab4View);
            }
        }
        // Tab 29 is rebuilt on every call and always gets its list through setItems, whatever
        // refreshData says. It gets neither setColumns nor initGridView.
        if (TabKeys.contains(tabKeys, 29)) {
            dataTabViews.put(29,
                    tab29View = inflater.inflate(R.layout.item_grid_diagnose_viewpage, null));
            (tab29Grid = (GridView) tab29View.findViewById(R.id.gridview)).setNumColumns(columnCount);
            tab29Adapter = new CarIconGridAdapter(mContext, this,
                    DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                    : R.layout.diagnose_caricon_item_glide);
            tab29Grid.setAdapter(tab29Adapter);
            tab29Grid.setOnItemClickListener(this.gridItemListener);
            tab29Grid.setOnItemLongClickListener(this.gridItemListener);
            tab29Adapter.setItems(iconLists.get(29));
            categoryAdapters.put(29, tab29Adapter);
        }
        if (TabKeys.contains(tabKeys, 14)) {
            // Key 14 has three layouts: a card-style recycler, the nested heavy-duty pager, or a
            // plain grid.
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                int itemCount = iconLists.get(14) == null ? 1 : iconLists.get(14).size() + 1;
                // itemCount is taken before any throttle placeholder list is stored further down.
                if (tab14RecyclerAdapter == null || recreate) {
                    RecyclerView recyclerView = (RecyclerView) (tab14View = inflater.inflate(R.layout.car_icon_grid_page,
                            null)).findViewById(R.id.rcv_car_page);
                    VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                    recyclerView.setLayoutManager(manager);
                    e.c.a.a.m.e_2 layoutHelper = new e.c.a.a.m.e_2(spanCount);
                    layoutHelper.a(false);
                    layoutHelper.g(10);
                    layoutHelper.i(10);
                    // For this page b() returns 2 for position 0 on every layout, and no wide mode
                    // is set.
                    layoutHelper.a(new e.c.a.a.m.e_2.b_2() {
                        @Override
                        public int b(int position) {
                            if (position == 0) {
                                return 2;
                            }
                            return 1;
                        }
                    });
                    (tab14RecyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount)).setPreviewItems(iconLists.get(14));
                    tab14RecyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                        @Override
                        public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                            return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                        }

                        @Override
                        public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                            // This is the only page that passes the extra argument 40 to
                            // onCarIconClick.
                            CarIconFragmentForBms.this.onCarIconClick(adapter, view, position, 40);
                        }
                    });
                    e.c.a.a.a_2 delegateAdapter = new e.c.a.a.a_2(manager, true);
                    delegateAdapter.a(tab14RecyclerAdapter);
                    recyclerView.setAdapter(delegateAdapter);
                }
                dataTabViews.put(14, tab14View);
                tab14RecyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    tab14RecyclerAdapter.filter(iconLists.get(14), searchEditText.getText().toString());
                } else {
                    // With a missing or empty list, the throttle edition fills the page from the
                    // throttle_hd_list string array, with empty package ids and placeholder mode
                    // on. The list is stored back into iconLists, which is the caller's iconData
                    // whenever one was passed.
                    if (GDApplication.isThrottleEdition() && (iconLists == null || iconLists.get(14) == null
                            || iconLists != null && iconLists.get(14) != null && iconLists.get(14).size() == 0)) {
                        // Without data, the throttle edition shows its fixed heavy-duty list.
                        String[] names = getResources()
                                .getStringArray(R.array.throttle_hd_list);
                        List<CarIcon> list = new ArrayList<>();
                        for (int index = 0; index < names.length; index++) {
                            CarIcon icon = new CarIcon();
                            icon.setSoftPackageId("");
                            icon.setName(names[index]);
                            icon.setDisplayName(names[index]);
                            icon.setSupported(Boolean.valueOf(true));
                            list.add(icon);
                        }
                        tab14RecyclerAdapter.setPlaceholderMode(true);
                        iconLists.put(14, list);
                    } else {
                        tab14RecyclerAdapter.setPlaceholderMode(false);
                    }
                    tab14RecyclerAdapter.setData(iconLists.get(14), GDApplication.appTypeface);
                }
                categoryAdapters.put(14, tab14RecyclerAdapter);
            } else if (heavydutyTabsEnabled && !DeviceUtils.isBlank(heavydutySerialNo) && !simplifiedMode) {
                (heavydutyTabStrip = (HeavydutyPagerSlidingTabStrip) (tab14View = inflater.inflate(R.layout.heavyduty_diag_caricon_fragment,
                        null)).findViewById(R.id.heavyduty_tabs_caricon))
                        .setIndicatorColorResource(R.color.red);
                // The nested pager is rebuilt on every call from the same tab keys and column
                // count. In this mode no adapter is registered for key 14.
                heavydutyTabStrip.setUnderlineHeight(2);
                heavydutyTabStrip.setIndicatorHeight(3);
                heavydutyTabStrip.setIsdividerPaddingShow(false);
                heavydutyTabStrip.setTextSize(20);
                heavydutyViewPager = (MyViewPager) tab14View.findViewById(R.id.heavyduty_viewPager);
                heavyDutyPageViews = createHeavydutyTabViews(tabKeys, getHeavydutyIconData(), columnCount, refreshData);
                heavydutyPagerAdapter = new TabPagerAdapter(heavyDutyPageViews, getActivity());
                heavydutyViewPager.setAdapter(heavydutyPagerAdapter);
                heavydutyTabStrip.setViewPager(heavydutyViewPager);
                heavydutyTabStrip.setOnPageChangeListener(heavyDutyPageChangeListener);
                // Pager and strip are both moved to getHeavydutyPageIndex(), so the highlighted
                // tab matches the page shown.
                heavydutyViewPager.setCurrentItem(getHeavydutyPageIndex());
                heavydutyTabStrip.setSelectedTab(getHeavydutyPageIndex());
                heavydutyPagerAdapter.notifyDataSetChanged();
                dataTabViews.put(14, tab14View);
            } else {
                // Plain grid for key 14: it is created once, gets columns on every call, and gets
                // data only when refreshData is true.
                if (tab14Adapter == null) {
                    tab14Grid = (GridView) (tab14View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab14Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab14Grid.setAdapter(tab14Adapter);
                    tab14Grid.setOnItemClickListener(this.gridItemListener);
                    tab14Grid.setOnItemLongClickListener(this.gridItemListener);
                    initGridView(tab14Grid);
                }
                tab14Adapter.setColumns(columnCount, null, new Object[0]);
                tab14Grid.setNumColumns(columnCount);
                dataTabViews.put(14, tab14View);
                if (refreshData) {
                    tab14Adapter.setData(iconLists.get(14), GDApplication.appTypeface);
                }
                categoryAdapters.put(14, tab14Adapter);
            }
        }
        // Like the other card-style pages except tabs 2 and 14, this recycler and its adapter are
        // new on every call, so recreate has no effect.
        if (TabKeys.contains(tabKeys, 17)) {
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(17, tab17View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab17View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                e.c.a.a.m.e_2 layoutHelper = new e.c.a.a.m.e_2(spanCount);
                layoutHelper.a(false);
                layoutHelper.g(10);
                layoutHelper.i(10);
                layoutHelper.a(new e.c.a.a.m.e_2.b_2() {
                    @Override
                    public int b(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(17) == null ? 1 : iconLists.get(17).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(17));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                e.c.a.a.a_2 delegateAdapter = new e.c.a.a.a_2(manager, true);
                delegateAdapter.a(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(17), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(17), GDApplication.appTypeface);
                }
                categoryAdapters.put(17, recyclerAdapter);
            } else {
                // Grid for key 17: it is created once, gets columns on every call, and gets data
                // only when refreshData is true.
                if (tab17Adapter == null) {
                    tab17Grid = (GridView) (tab17View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab17Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab17Grid.setAdapter(tab17Adapter);
                    tab17Grid.setOnItemClickListener(this.gridItemListener);
                    tab17Grid.setOnItemLongClickListener(this.gridItemListener);
                    initGridView(tab17Grid);
                }
                tab17Adapter.setColumns(columnCount, null, new Object[0]);
                tab17Grid.setNumColumns(columnCount);
                dataTabViews.put(17, tab17View);
                if (refreshData) {
                    tab17Adapter.setData(iconLists.get(17), GDApplication.appTypeface);
                }
                categoryAdapters.put(17, tab17Adapter);
            }
        }
        // The card-style recycler for key 20 is rebuilt on every call. Without card style, or in
        // external or embedded mode, the grid below is used.
        if (TabKeys.contains(tabKeys, 20)) {
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(20, tab20View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab20View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                e.c.a.a.m.e_2 layoutHelper = new e.c.a.a.m.e_2(spanCount);
                layoutHelper.a(false);
                layoutHelper.g(10);
                layoutHelper.i(10);
                layoutHelper.a(new e.c.a.a.m.e_2.b_2() {
                    @Override
                    public int b(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(20) == null ? 1 : iconLists.get(20).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(20));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                e.c.a.a.a_2 delegateAdapter = new e.c.a.a.a_2(manager, true);
                delegateAdapter.a(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(20), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(20), GDApplication.appTypeface);
                }
                categoryAdapters.put(20, recyclerAdapter);
            } else {
                if (tab20Adapter == null) {
                    tab20Grid = (GridView) (tab20View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab20Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab20Grid.setAdapter(tab20Adapter);
                    tab20Grid.setOnItemClickListener(this.gridItemListener);
                    tab20Grid.setOnItemLongClickListener(this.gridItemListener);
                    initGridView(tab20Grid);
                }
                tab20Adapter.setColumns(columnCount, null, new Object[0]);
                tab20Grid.setNumColumns(columnCount);
                dataTabViews.put(20, tab20View);
                if (refreshData) {
                    tab20Adapter.setData(iconLists.get(20), GDApplication.appTypeface);
                }
                categoryAdapters.put(20, tab20Adapter);
            }
        }
        // The card-style recycler for key 5 is rebuilt on every call; the grid path is reused
        // across calls.
        if (TabKeys.contains(tabKeys, 5)) {
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(5, tab5View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab5View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                e.c.a.a.m.e_2 layoutHelper = new e.c.a.a.m.e_2(spanCount);
                layoutHelper.a(false);
                layoutHelper.g(10);
                layoutHelper.i(10);
                layoutHelper.a(new e.c.a.a.m.e_2.b_2() {
                    @Override
                    public int b(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(5) == null ? 1 : iconLists.get(5).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(5));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                e.c.a.a.a_2 delegateAdapter = new e.c.a.a.a_2(manager, true);
                delegateAdapter.a(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(5), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(5), GDApplication.appTypeface);
                }
                categoryAdapters.put(5, recyclerAdapter);
            } else {
                if (tab5Adapter == null) {
                    tab5Grid = (GridView) (tab5View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab5Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab5Grid.setAdapter(tab5Adapter);
                    tab5Grid.setOnItemClickListener(this.gridItemListener);
                    tab5Grid.setOnItemLongClickListener(this.gridItemListener);
                    initGridView(tab5Grid);
                }
                tab5Adapter.setColumns(columnCount, null, new Object[0]);
                tab5Grid.setNumColumns(columnCount);
                dataTabViews.put(5, tab5View);
                if (refreshData) {
                    tab5Adapter.setData(iconLists.get(5), GDApplication.appTypeface);
                }
                categoryAdapters.put(5, tab5Adapter);
            }
        }
        // The card-style recycler for key 6 is rebuilt on every call; the grid path is reused
        // across calls.
        if (TabKeys.contains(tabKeys, 6)) {
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(6, tab6View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab6View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                e.c.a.a.m.e_2 layoutHelper = new e.c.a.a.m.e_2(spanCount);
                layoutHelper.a(false);
                layoutHelper.g(10);
                layoutHelper.i(10);
                layoutHelper.a(new e.c.a.a.m.e_2.b_2() {
                    @Override
                    public int b(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(6) == null ? 1 : iconLists.get(6).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(6));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                e.c.a.a.a_2 delegateAdapter = new e.c.a.a.a_2(manager, true);
                delegateAdapter.a(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(6), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(6), GDApplication.appTypeface);
                }
                categoryAdapters.put(6, recyclerAdapter);
            } else {
                if (tab6Adapter == null) {
                    tab6Grid = (GridView) (tab6View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab6Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab6Grid.setAdapter(tab6Adapter);
                    tab6Grid.setOnItemClickListener(this.gridItemListener);
                    tab6Grid.setOnItemLongClickListener(this.gridItemListener);
                    initGridView(tab6Grid);
                }
                tab6Adapter.setColumns(columnCount, null, new Object[0]);
                tab6Grid.setNumColumns(columnCount);
                dataTabViews.put(6, tab6View);
                if (refreshData) {
                    tab6Adapter.setData(iconLists.get(6), GDApplication.appTypeface);
                }
                categoryAdapters.put(6, tab6Adapter);
            }
        }
        // The card-style recycler for key 7 is rebuilt on every call; the grid path is reused
        // across calls.
        if (TabKeys.contains(tabKeys, 7)) {
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(7, tab7View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab7View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                e.c.a.a.m.e_2 layoutHelper = new e.c.a.a.m.e_2(spanCount);
                layoutHelper.a(false);
                layoutHelper.g(10);
                layoutHelper.i(10);
                layoutHelper.a(new e.c.a.a.m.e_2.b_2() {
                    @Override
                    public int b(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(7) == null ? 1 : iconLists.get(7).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(7));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                e.c.a.a.a_2 delegateAdapter = new e.c.a.a.a_2(manager, true);
                delegateAdapter.a(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(7), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(7), GDApplication.appTypeface);
                }
                categoryAdapters.put(7, recyclerAdapter);
            } else {
                if (tab7Adapter == null) {
                    tab7Grid = (GridView) (tab7View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab7Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab7Grid.setAdapter(tab7Adapter);
                    tab7Grid.setOnItemClickListener(this.gridItemListener);
                    tab7Grid.setOnItemLongClickListener(this.gridItemListener);
                    initGridView(tab7Grid);
                }
                tab7Adapter.setColumns(columnCount, null, new Object[0]);
                tab7Grid.setNumColumns(columnCount);
                dataTabViews.put(7, tab7View);
                if (refreshData) {
                    tab7Adapter.setData(iconLists.get(7), GDApplication.appTypeface);
                }
                categoryAdapters.put(7, tab7Adapter);
            }
        }
        // The card-style recycler for key 8 is rebuilt on every call; the grid path is reused
        // across calls.
        if (TabKeys.contains(tabKeys, 8)) {
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(8, tab8View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab8View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                e.c.a.a.m.e_2 layoutHelper = new e.c.a.a.m.e_2(spanCount);
                layoutHelper.a(false);
                layoutHelper.g(10);
                layoutHelper.i(10);
                layoutHelper.a(new e.c.a.a.m.e_2.b_2() {
                    @Override
                    public int b(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(8) == null ? 1 : iconLists.get(8).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(8));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                e.c.a.a.a_2 delegateAdapter = new e.c.a.a.a_2(manager, true);
                delegateAdapter.a(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(8), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(8), GDApplication.appTypeface);
                }
                categoryAdapters.put(8, recyclerAdapter);
            } else {
                if (tab8Adapter == null) {
                    tab8Grid = (GridView) (tab8View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab8Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab8Grid.setAdapter(tab8Adapter);
                    tab8Grid.setOnItemClickListener(this.gridItemListener);
                    tab8Grid.setOnItemLongClickListener(this.gridItemListener);
                    initGridView(tab8Grid);
                }
                tab8Adapter.setColumns(columnCount, null, new Object[0]);
                tab8Grid.setNumColumns(columnCount);
                dataTabViews.put(8, tab8View);
                if (refreshData) {
                    tab8Adapter.setData(iconLists.get(8), GDApplication.appTypeface);
                }
                categoryAdapters.put(8, tab8Adapter);
            }
        }
        // Like tab 4, key 22 chooses its recycler on wide layouts, not on card style, and builds
        // it anew on every call.
        if (TabKeys.contains(tabKeys, 22)) {
            if (DeviceUtils.isWideLayout(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(22, tab22View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab22View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                e.c.a.a.m.e_2 layoutHelper = new e.c.a.a.m.e_2(spanCount);
                layoutHelper.a(false);
                layoutHelper.g(10);
                layoutHelper.i(10);
                layoutHelper.a(new e.c.a.a.m.e_2.b_2() {
                    @Override
                    public int b(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(22) == null ? 1 : iconLists.get(22).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(22));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                e.c.a.a.a_2 delegateAdapter = new e.c.a.a.a_2(manager, true);
                delegateAdapter.a(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(22), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(22), GDApplication.appTypeface);
                }
                categoryAdapters.put(22, recyclerAdapter);
            } else {
                if (tab22Adapter == null) {
                    tab22Grid = (GridView) (tab22View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab22Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab22Grid.setAdapter(tab22Adapter);
                    tab22Grid.setOnItemClickListener(this.gridItemListener);
                    tab22Grid.setOnItemLongClickListener(this.gridItemListener);
                    initGridView(tab22Grid);
                }
                tab22Adapter.setColumns(columnCount, null, new Object[0]);
                tab22Grid.setNumColumns(columnCount);
                dataTabViews.put(22, tab22View);
                if (refreshData) {
                    tab22Adapter.setData(iconLists.get(22), GDApplication.appTypeface);
                }
                categoryAdapters.put(22, tab22Adapter);
            }
        }
        // Key 23 always uses the grid, whatever the layout or mode.
        if (TabKeys.contains(tabKeys, 23)) {
            if (tab23Adapter == null) {
                tab23Grid = (GridView) (tab23View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                        null)).findViewById(R.id.gridview);
                tab23Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                        DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                        : R.layout.diagnose_caricon_item_glide);
                tab23Grid.setAdapter(tab23Adapter);
                tab23Grid.setOnItemClickListener(this.gridItemListener);
                tab23Grid.setOnItemLongClickListener(this.gridItemListener);
                initGridView(tab23Grid);
            }
            tab23Adapter.setColumns(columnCount, null, new Object[0]);
            tab23Grid.setNumColumns(columnCount);
            dataTabViews.put(23, tab23View);
            if (refreshData) {
                tab23Adapter.setData(iconLists.get(23), GDApplication.appTypeface);
            }
            categoryAdapters.put(23, tab23Adapter);
        }
        // Key 13 is not looked up in tabKeys. It depends on hasExtraTab and is left out in
        // simplified mode.
        if (DeviceUtils.hasExtraTab(mContext) && !simplifiedMode) {
            // The page appears on builds that are neither heavy-duty nor special edition, and on
            // heavy-duty or special-edition builds only in heavy-duty mode.
            if (!GDApplication.isHeavyduty() && !DeviceUtils.isSpecialEdition(mContext) || GDApplication.isHeavyduty() && heavydutyMode || DeviceUtils.isSpecialEdition(mContext) && heavydutyMode) {
                if (tab13Adapter == null) {
                    tab13Grid = (GridView) (tab13View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    (tab13Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide)).setHeavyduty(heavydutyMode);
                }
                dataTabViews.put(13, tab13View);
                // Adapter, listeners and columns are set again on every call, unlike the other
                // grids, which set them only once.
                tab13Grid.setAdapter(tab13Adapter);
                tab13Grid.setOnItemClickListener(this.gridItemListener);
                tab13Grid.setOnItemLongClickListener(this.gridItemListener);
                tab13Grid.setNumColumns(columnCount);
                initGridView(tab13Grid);
                tab13Adapter.setColumns(columnCount, null, new Object[0]);
                if (refreshData) {
                    List<CarIcon> list = iconLists.get(13);
                    // Only the first entry whose package id equals MULODO, ignoring case, is
                    // dropped. It is removed from the list held in iconLists itself. The break
                    // also stops the loop before it would skip the element that moves into the
                    // freed slot.
                    if (GDApplication.hidesMulodo() && list != null) {
                        for (int index = 0; index < list.size(); index++) {
                            if ("MULODO".equalsIgnoreCase(list.get(index).getSoftPackageId())) {
                                list.remove(index);
                                break;
                            }
                        }
                    }
                    tab13Adapter.setData(list, GDApplication.appTypeface);
                }
                categoryAdapters.put(13, tab13Adapter);
            }
            // Red edition replaces the key 13 page and adapter built above with a fresh red layout
            // on every call, even when the condition above didn't hold.
            if (DeviceUtils.isRedEdition(mContext)) {
                dataTabViews.put(13, tab13View = inflater.inflate(R.layout.red_diagnose_fragment, null));
                parkingBrakeLayout = (LinearLayout) tab13View.findViewById(R.id.layout_parking_brake);
                serviceResetLayout = (LinearLayout) tab13View.findViewById(R.id.layout_service_reset);
                batteryCodingLayout = (LinearLayout) tab13View.findViewById(R.id.layout_battery_coding);
                batteryCodingText = (TextView) tab13View.findViewById(R.id.tv_battery_coding);
                serviceResetText = (TextView) tab13View.findViewById(R.id.tv_service_reset);
                parkingBrakeText = (TextView) tab13View.findViewById(R.id.tv_parking_brake);
                topContainer = tab13View.findViewById(R.id.top_container);
                (tab13Grid = (GridView) tab13View.findViewById(R.id.gridview_red)).setNumColumns(columnCount);
                (tab13Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode, R.layout.diagnose_caricon_item_glide))
                        .setRedStyle(true, "1");
                tab13Grid.setAdapter(tab13Adapter);
                tab13Grid.setOnItemClickListener(this.gridItemListener);
                tab13Grid.setOnItemLongClickListener(this.gridItemListener);
                initGridView(tab13Grid);
                tab13Adapter.setColumns(columnCount, null, new Object[0]);
                // The red page loads its list on every call, whatever refreshData says.
                bindRedDiagnoseItems(iconLists.get(13));
                categoryAdapters.put(13, tab13Adapter);
            }
        }
        // Key 38 is skipped in heavy-duty mode. Its view is inflated once, but its listeners are
        // set again on every call.
        if (TabKeys.contains(tabKeys, 38) && !heavydutyMode) {
            if (tab38View == null) {
                tab38View = inflater.inflate(GDApplication.isThrottleEdition()
                        ? R.layout.caricon_renewal_layout_throttle
                        : R.layout.caricon_renewal_layout, null);
            }
            if (DeviceUtils.isSplitScreenDevice(mContext)) {
                RelativeLayout divide1 = (RelativeLayout) tab38View.findViewById(R.id.divide1);
                RelativeLayout divide2 = (RelativeLayout) tab38View.findViewById(R.id.divide2);
                RelativeLayout divide3 = (RelativeLayout) tab38View.findViewById(R.id.divide3);
                int percent = getWindowPercent();
                // In split screen, 33 or 50 percent hides all three dividers, 67 shows the first
                // two, and 100 shows all three. Other values leave them as they were.
                if (percent != 33 && percent != 50) {
                    if (percent == 67) {
                        divide1.setVisibility(0);
                        divide2.setVisibility(0);
                        divide3.setVisibility(8);
                    } else if (percent == 100) {
                        divide1.setVisibility(0);
                        divide2.setVisibility(0);
                        divide3.setVisibility(0);
                    }
                } else {
                    divide1.setVisibility(8);
                    divide2.setVisibility(8);
                    divide3.setVisibility(8);
                }
            }
            dataTabViews.put(38, tab38View);
            (renewalPurchaseLayout = (RelativeLayout) tab38View.findViewById(R.id.heavy_card_package_purchase_renewal))
                    .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Purchase passes the heavy-duty serial and the "isPadvHeavy" marker. It needs
                    // no login or network check, unlike the two entries below.
                    Bundle bundle = new Bundle();
                    bundle.putString("serialNo", CarIconFragmentForBms.getHeavySerialNo(CarIconFragmentForBms.this));
                    bundle.putString("isPadvHeavy", "isPadvHeavy");
                    bundle.putString("title",
                            CarIconFragmentForBms.this.getString(R.string.store));
                    CarIconFragmentForBms.this.addFragment(PayTypeFragment.class.getName(), bundle);
                    CarIconFragmentForBms.this.setTopMiddleMenuVisibility(false);
                }
            });
            // Child 0 must be a TextView, or the cast throws ClassCastException.
            if (GDApplication.appTypeface != null) {
                ((TextView) renewalPurchaseLayout.getChildAt(0)).setTypeface(GDApplication.appTypeface);
            }
            RelativeLayout renewalFeeLayout = (RelativeLayout) tab38View.findViewById(R.id.configuration_renewal_fee);
            // The fee entry is hidden in the simple edition, but its listener is still set.
            if (DeviceUtils.isSimpleEdition(mContext)) {
                renewalFeeLayout.setVisibility(8);
            }
            renewalFeeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login is checked first, then network. The store opens with the regular
                    // serial, not the heavy-duty one.
                    if (!CommonUtils.isLoggedIn(mContext)) {
                        CarIconFragmentForBms.showPrompt(CarIconFragmentForBms.this,
                                new PromptBuilder(mContext).build());
                    } else if (CommonUtils.isNetworkAvailable(mContext)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("serialNo", CarIconFragmentForBms.getSerialNo(CarIconFragmentForBms.this));
                        bundle.putString("title",
                                CarIconFragmentForBms.this.getString(R.string.store));
                        CarIconFragmentForBms.this.addFragment(PayTypeFragment.class.getName(), bundle);
                        CarIconFragmentForBms.this.setTopMiddleMenuVisibility(false);
                    } else {
                        Toast.makeText(mContext,
                                R.string.common_network_error, 0).show();
                    }
                }
            });
            if (GDApplication.appTypeface != null) {
                ((TextView) renewalFeeLayout.getChildAt(0)).setTypeface(GDApplication.appTypeface);
            }
            RelativeLayout myOrderLayout = (RelativeLayout) tab38View.findViewById(R.id.my_order);
            myOrderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isLoggedIn(mContext)) {
                        CarIconFragmentForBms.showPrompt(CarIconFragmentForBms.this,
                                new PromptBuilder(mContext).build());
                    } else if (CommonUtils.isNetworkAvailable(mContext)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("serialNo", CarIconFragmentForBms.getSerialNo(CarIconFragmentForBms.this));
                        bundle.putBoolean("showTitle", true);
                        // My orders replaces the current fragment instead of adding one over it.
                        CarIconFragmentForBms.this.replaceFragment(MyOrderFragment.class.getName(), bundle, 1);
                        CarIconFragmentForBms.this.setTopMiddleMenuVisibility(false);
                    } else {
                        Toast.makeText(mContext,
                                R.string.common_network_error, 0).show();
                    }
                }
            });
            if (GDApplication.appTypeface != null) {
                ((TextView) myOrderLayout.getChildAt(0)).setTypeface(GDApplication.appTypeface);
            }
        }
        if (TabKeys.contains(tabKeys, 12)) {
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(12, tab12View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab12View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                e.c.a.a.m.e_2 layoutHelper = new e.c.a.a.m.e_2(spanCount);
                layoutHelper.a(false);
                layoutHelper.g(10);
                layoutHelper.i(10);
                layoutHelper.a(new e.c.a.a.m.e_2.b_2() {
                    @Override
                    public int b(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(12) == null ? 1 : iconLists.get(12).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(12));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                e.c.a.a.a_2 delegateAdapter = new e.c.a.a.a_2(manager, true);
                delegateAdapter.a(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(12), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(12), GDApplication.appTypeface);
                }
                categoryAdapters.put(12, recyclerAdapter);
            } else {
                if (tab12Adapter == null) {
                    tab12Grid = (GridView) (tab12View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab12Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab12Grid.setAdapter(tab12Adapter);
                    tab12Grid.setOnItemClickListener(this.gridItemListener);
                    tab12Grid.setOnItemLongClickListener(this.gridItemListener);
                    initGridView(tab12Grid);
                }
                tab12Adapter.setColumns(columnCount, null, new Object[0]);
                tab12Grid.setNumColumns(columnCount);
                dataTabViews.put(12, tab12View);
                if (refreshData) {
                    tab12Adapter.setData(iconLists.get(12), GDApplication.appTypeface);
                }
                categoryAdapters.put(12, tab12Adapter);
            }
        }
        if (TabKeys.contains(tabKeys, 33)) {
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(33, tab33View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab33View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                e.c.a.a.m.e_2 layoutHelper = new e.c.a.a.m.e_2(spanCount);
                layoutHelper.a(false);
                layoutHelper.g(10);
                layoutHelper.i(10);
                layoutHelper.a(new e.c.a.a.m.e_2.b_2() {
                    @Override
                    public int b(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(33) == null ? 1 : iconLists.get(33).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(33));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                e.c.a.a.a_2 delegateAdapter = new e.c.a.a.a_2(manager, true);
                delegateAdapter.a(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(33), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(33), GDApplication.appTypeface);
                }
                categoryAdapters.put(33, recyclerAdapter);
            } else {
                if (tab33Adapter == null) {
                    tab33Grid = (GridView) (tab33View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab33Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab33Grid.setAdapter(tab33Adapter);
                    tab33Grid.setOnItemClickListener(this.gridItemListener);
                    tab33Grid.setOnItemLongClickListener(this.gridItemListener);
                    initGridView(tab33Grid);
                }
                tab33Adapter.setColumns(columnCount, null, new Object[0]);
                tab33Grid.setNumColumns(columnCount);
                dataTabViews.put(33, tab33View);
                if (refreshData) {
                    tab33Adapter.setData(iconLists.get(33), GDApplication.appTypeface);
                }
                categoryAdapters.put(33, tab33Adapter);
            }
        }
        if (TabKeys.contains(tabKeys, 34)) {
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(34, tab34View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab34View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                e.c.a.a.m.e_2 layoutHelper = new e.c.a.a.m.e_2(spanCount);
                layoutHelper.a(false);
                layoutHelper.g(10);
                layoutHelper.i(10);
                layoutHelper.a(new e.c.a.a.m.e_2.b_2() {
                    @Override
                    public int b(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(34) == null ? 1 : iconLists.get(34).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(34));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                e.c.a.a.a_2 delegateAdapter = new e.c.a.a.a_2(manager, true);
                delegateAdapter.a(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(34), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(34), GDApplication.appTypeface);
                }
                categoryAdapters.put(34, recyclerAdapter);
            } else {
                if (tab34Adapter == null) {
                    tab34Grid = (GridView) (tab34View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab34Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab34Grid.setAdapter(tab34Adapter);
                    tab34Grid.setOnItemClickListener(this.gridItemListener);
                    tab34Grid.setOnItemLongClickListener(this.gridItemListener);
                    initGridView(tab34Grid);
                }
                tab34Adapter.setColumns(columnCount, null, new Object[0]);
                tab34Grid.setNumColumns(columnCount);
                dataTabViews.put(34, tab34View);
                if (refreshData) {
                    tab34Adapter.setData(iconLists.get(34), GDApplication.appTypeface);
                }
                categoryAdapters.put(34, tab34Adapter);
            }
        }
        if (TabKeys.contains(tabKeys, 35)) {
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(35, tab35View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab35View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                e.c.a.a.m.e_2 layoutHelper = new e.c.a.a.m.e_2(spanCount);
                layoutHelper.a(false);
                layoutHelper.g(10);
                layoutHelper.i(10);
                layoutHelper.a(new e.c.a.a.m.e_2.b_2() {
                    @Override
                    public int b(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(35) == null ? 1 : iconLists.get(35).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(35));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                e.c.a.a.a_2 delegateAdapter = new e.c.a.a.a_2(manager, true);
                delegateAdapter.a(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(35), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(35), GDApplication.appTypeface);
                }
                categoryAdapters.put(35, recyclerAdapter);
            } else {
                if (tab35Adapter == null) {
                    tab35Grid = (GridView) (tab35View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab35Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab35Grid.setAdapter(tab35Adapter);
                    tab35Grid.setOnItemClickListener(this.gridItemListener);
                    tab35Grid.setOnItemLongClickListener(this.gridItemListener);
                    initGridView(tab35Grid);
                }
                tab35Adapter.setColumns(columnCount, null, new Object[0]);
                tab35Grid.setNumColumns(columnCount);
                dataTabViews.put(35, tab35View);
                if (refreshData) {
                    tab35Adapter.setData(iconLists.get(35), GDApplication.appTypeface);
                }
                categoryAdapters.put(35, tab35Adapter);
            }
        }
        return dataTabViews;
    }
}
