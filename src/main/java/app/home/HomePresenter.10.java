package app.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.fittingsearch.FittingSearchActivity;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStripOther;

import app.config.DeviceModelUtils;
import app.diagnose.ObservableDataHelper;
import app.download.DownloadListener2;
import app.net.OtherItem;
import app.mycar.action.HotPictureApi;
import app.feature.parts.PartsCenterHelper;
import app.feature.tool.ToolItem;
import home.menu.FuncPicture;
import home.menu.HotPictureList;
import app.home.menu.MenuAdapter;
import app.home.pager.DiagPagerAdapter;
import app.home.pager.DiagnoseCallback;
import app.smartlink.SmartLinkLogic;
import app.tools.launcher.ToolRegistry;
import app.core.util.PreferenceStore;
import app.speech.SpeechDataListener;
import app.state.StateModel;
import app.home.item.HomeItemView;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.MessageDispatcher;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.report.bitmap.BitmapUtils;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LatestMessageDialog;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.TipDialog;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomePresenter implements SpeechDataListener, DownloadListener2 {
    public GridView gridView;
    public GridView diagGrid;
    public GridView mallGrid;
    public GridView dataGrid;
    public GridView fifthGrid;
    public GridView gridFourth;
    public GridView extraGrid;
    public List<OtherItem> homeItems;
    public LatestMessageDialog latestMessageDialog;
    public StateModel stateModel;
    public TipDialog tipDialog;
    public LoadingDialog3 loadingDialog;
    public MenuAdapter menuAdapter;
    public SparseArray<View> viewCache;
    public PagerSlidingTabStripOther tabStrip;
    public MyViewPager viewPager;
    public DiagnoseCallback diagnoseCallback;
    public DiagPagerAdapter cardAdapter;
    public String lastTag;
    public String channelTag = "haizhi";
    // Forwards every message to the dispatcher together with the home context.
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // message.what is passed on by itself; the message's other fields are ignored.
            MessageDispatcher.dispatch(HomePresenter.getContext(HomePresenter.this), message.what);
        }
    };
    /**
     * Index of the page that is meant to be shown first.
     */
    public int initialPage = 1;
    /**
     * Column count used for the tool grids.
     */
    public int gridColumns = 3;
    /**
     * The grid id fields below are distinct keys into viewCache, numbered 0 to 5.
     */
    public int toolGridId = 0;
    public int diagGridId = 1;
    public int mallGridId = 2;
    public int dataGridId = 3;
    public int fifthGridId = 4;
    public int gridFourthId = 5;
    public final BaseActivity activity;
    public Context context;
    public boolean splitUpdate;

    /**
     * 配件搜索跳转界面
     */
    public void openFittingSearch() {
        // Restricted or limited service blocks both search targets and shows a toast instead.
        boolean isFitting = AppUtils.isServiceRestricted() || AppUtils.isServiceLimited();
        if (!isFitting) {
            // The parts centre takes precedence over the default fitting search whenever it is
            // enabled; each path saves its own record label.
            if (PartsCenterHelper.isEnabled()) {
                PartsCenterHelper.start(activity);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(context),
                        "\u6c7d\u914d\u4e2d\u5fc3");
            } else {
                FittingSearchActivity.startDefault(activity);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(context),
                        "\u914d\u4ef6\u641c\u7d22");
            }
        } else {
            ToastUtils.show(context, R.string.service_not_available);
        }
    }

    public void openFlowInfo() {
        StringBuilder builder = new StringBuilder();
        // The card number is appended as returned, with no URL encoding.
        builder.append("http://dmp.adbc9.com/dmp-clwk-h5-web").append("?channel=")
                .append("x431_mr").append("&cardno=").append(AppUtils.getCardNo(context));
        // context must be a HomePageActivityNew, or the cast throws ClassCastException.
        NormalWebActivity.startWithHome(((HomePageActivityNew) context), builder.toString(),
                context.getString(R.string.flow_information), false);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(context),
                "\u6d41\u91cf\u4fe1\u606f");
    }

    public final void refreshHomePage() {
        // lastTag is reset so state from the previous page is not carried into this rebuild.
        lastTag = null;
        BitmapUtils.saveActivityScreenshot(((HomePageActivityNew) context), "HomePage");
        // viewCache is emptied before any grid is rebuilt, so pages from an earlier refresh never
        // stay beside the new ones.
        if (viewCache == null) {
            viewCache = new SparseArray<>();
        } else {
            viewCache.clear();
        }

        HomePageActivityNew activity = ((HomePageActivityNew) context);
        if (DeviceModelUtils.isX431PadIxApp(context)) {
            activity.setTitleMiddleVisible(false);
            activity.setRightTitles(new int[]{R.string.edit_home});
        } else {
            activity.setRightTitleVisible(false, new int[0]);

        }
        // The title picks the first match in this order: more-style or HD Pro, then operate mode,
        // then the Pad IX app, else the default label.
        activity.setTitle((AppUtils.isHomeMoreStyle(context) ||
                GDApplication.isHdPro()) ? R.string.home_name_more :
                GDApplication.isOperate() ? com.artifex.mupdflib.R.string.more :
                        DeviceModelUtils.isX431PadIxApp(context) ? R.string.all_str :
                                com.zenmeno.core.R.string.other);

        LinearLayout tab_bar = (LinearLayout) activity.findViewById(R.id.other);
        // The tab bar is shown again only if it was GONE; an INVISIBLE bar stays as it is.
        if (tab_bar != null && tab_bar.getVisibility() == View.GONE) {
            tab_bar.setVisibility(View.VISIBLE);
        }
        // The tab strip and pager are looked up only on the first refresh and reused afterwards.
        // Both views must exist in the activity layout, because tabStrip is used at once with no
        // null check.
        if (tabStrip == null) {
            tabStrip = (PagerSlidingTabStripOther) activity.findViewById(R.id.tabs_caricon);
            tabStrip.setIsdividerPaddingShow(false);
            viewPager = (MyViewPager) activity.findViewById(R.id.viewPager);
        }
        if (!DeviceModelUtils.isX431PadIxApp(context)) {
            List<OtherItem> toolEntries = activity.getToolEntries();
            if (toolEntries != null && toolEntries.size() > 0) {
                showItems(toolEntries, true, false, toolEntries.get(0).isFlagged());
            }
            List<OtherItem> optionalEntries = activity.getOptionalEntries();
            List<OtherItem> defaultEntries = activity.getDefaultEntries();
            // With no optional and no default entries there is nothing to page between, so the
            // tabs are hidden and swiping is turned off.
            if (optionalEntries == null && defaultEntries == null) {
                tabStrip.setVisibility(View.GONE);
                viewPager.setScrollable(false);
            } else {
                tabStrip.setVisibility(View.VISIBLE);
                if (optionalEntries != null)
                    showSecondGrid(optionalEntries, true);
                if (defaultEntries != null)
                    addGridPage(defaultEntries, true);
            }
            // A new adapter is built on every refresh, and the tab strip is rebound after
            // setAdapter so it reads the current page set.
            diagnoseCallback = new DiagnoseCallback(viewCache, activity);
            viewPager.setAdapter(diagnoseCallback);
            tabStrip.setViewPager(viewPager);
            activity.setTouchEnabled(true);
            updateWindowLayout();
        } else {
            // Each get() below is dereferenced with no null check, so every one of these keys must
            // be present in the registry or this branch throws NullPointerException.
            SparseArray<ToolItem> stringSparseArray = ToolRegistry.getInstance().getToolItems(context);
            String pkg1 = stringSparseArray.get(262144).getPkgeName();
            String pkg2 = stringSparseArray.get(25165824).getPkgeName();
            String pkg3 = stringSparseArray.get(2097152).getPkgeName();
            String pkg4 = stringSparseArray.get(6291456).getPkgeName();
            String pkg5 = stringSparseArray.get(4194304).getPkgeName();
            String pkg6 = stringSparseArray.get(12582912).getPkgeName();
            String pkg7 = stringSparseArray.get(8388608).getPkgeName();
            String pkg8 = stringSparseArray.get(3145728).getPkgeName();
            String pkg9 = stringSparseArray.get(524288).getPkgeName();
            // This separate map covers the new-energy tools. The bst360 package is also queried in
            // installedMap, and only that map's answer decides the battery entry.
            Map<String, Boolean> installedNewengery = AppUtils.getInstalledStates(context,
                    "com.renvenix.xxoscilloscope",
                    "com.renvenix.multimeter",
                    "com.renvenix.currentclamp",
                    "com.renvenix.bst360");
            Map<String, Boolean> installedMap = AppUtils.getInstalledStates(context,
                    pkg1,
                    pkg2,
                    "com.renvenix.scope",
                    pkg3,
                    pkg5,
                    pkg7,
                    pkg8,
                    "com.renvenix.bst360",
                    pkg9,
                    pkg4,
                    pkg6,
                    "",
                    "com.xhorse.assembly");

            List<OtherItem> otherItems = new ArrayList<>();
            otherItems.add(new OtherItem(com.zenmeno.core.R.string.ai_diag, com.renvenix.x431.diag.R.drawable.ai_diag));
            otherItems.add(new OtherItem(com.zenmeno.core.R.string.personal_infomation_local_diagnose
                    , com.renvenix.x431.diag.R.drawable.home_page_diag));
            otherItems.add(new OtherItem(com.renvenix.x431.diag.R.string.new_energy_diagnose
                    , com.zenmeno.core.R.drawable.new_energy_check));
            otherItems.add(new OtherItem(com.zenmeno.core.R.string.diagnose_reset_title
                    , com.renvenix.x431.diag.R.drawable.home_page_special_function));
            otherItems.add(new OtherItem(com.zenmeno.core.R.string.home_online_programming_text
                    , com.renvenix.x431.diag.R.drawable.home_page_online_programming));
            // Both branches add the remote-diagnosis item; only the icon depends on TPMS support
            // and smart-link support.
            if (GDApplication.isConnectorTpmsSupported() && !SmartLinkLogic.isSupportSmartLink(context)) {
                otherItems.add(new OtherItem(com.zenmeno.core.R.string.dialog_remotediag_handler_title
                        , com.renvenix.x431.diag.R.drawable.home_page_remote_diag));
            } else {
                otherItems.add(new OtherItem(com.zenmeno.core.R.string.dialog_remotediag_handler_title
                        , com.zenmeno.core.R.drawable.newui_smartlink_remote));
            }
            // Each grid is registered under its own id field; reusing an id would put two grids in
            // the same viewCache slot.
            addToolGrid(otherItems, toolGridId, gridView);

            List<OtherItem> otherItems1 = new ArrayList<>();
            if (GDApplication.isConnectorTpmsSupported())
                otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.tire_pressure_diag
                        , com.renvenix.x431.diag.R.drawable.extension_tpms_img));
            otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.adas
                    , com.renvenix.x431.diag.R.drawable.extension_adas_diag));

            // The lookup can return null when a package is missing from the map, so the null check
            // comes first; unboxing a null Boolean directly would throw NullPointerException.
            boolean installedL6 = installedMap.get(pkg1) != null && installedMap.get(pkg1);
            boolean installedVAG = installedMap.get(pkg2) != null && installedMap.get(pkg2);
            boolean installedOral = installedMap.get("com.renvenix.scope")
                    != null && installedMap.get("com.renvenix.scope");
            // The oscilloscope entry is shown once if any of the three packages is installed,
            // never once per package.
            if (installedL6 || installedVAG || installedOral) {
                otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.tool_item_name_oscillograph
                        , com.renvenix.x431.diag.R.drawable.extension_oscilloscope));
            }
            boolean installedRS2999 = installedMap.get(pkg5) != null && installedMap.get(pkg5);
            boolean installedTao = installedMap.get(pkg6) != null && installedMap.get(pkg6);
            if (installedRS2999 || installedTao) {
                otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.tool_item_name_multimeter
                        , com.renvenix.x431.diag.R.drawable.extension_multimeter));

            }
            boolean installedL7 = installedMap.get(pkg3) != null && installedMap.get(pkg3);
            boolean installedL9 = installedMap.get(pkg4) != null && installedMap.get(pkg4);
            if (installedL7 || installedL9) {
                otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.tool_item_name_sensor
                        , com.renvenix.x431.diag.R.drawable.extension_sensor));
            }
            boolean installedB89 = installedMap.get(pkg7) != null && installedMap.get(pkg7);
            boolean installedB90 = installedMap.get(pkg8) != null && installedMap.get(pkg8);
            boolean installedBst360 = installedMap.get("com.renvenix.bst360") != null &&
                    installedMap.get("com.renvenix.bst360");
            // The battery entry appears once when any of its three packages is installed.
            if ((installedB89) || (installedB90 || installedBst360)) {
                otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.tool_item_name_battery_detection
                        , com.renvenix.x431.diag.R.drawable.extension_batterycheck));
            }
            otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.applications_Immobilizer
                    , com.renvenix.x431.diag.R.drawable.extension_prog3));
            boolean installedELD3 = installedMap.get(pkg9) != null && installedMap.get(pkg9);
            if (installedELD3) {
                otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.tool_item_name_endoscope
                        , com.renvenix.x431.diag.R.drawable.extension_endoscopy));
            }

            boolean installClampL6 =
                    installedNewengery.get("com.renvenix.currentclamp") != null &&
                            installedNewengery.get("com.renvenix.currentclamp");
            boolean installedOscilloscopeNewength =
                    installedNewengery.get("com.renvenix.xxoscilloscope") != null &&
                    installedNewengery.get("com.renvenix.xxoscilloscope");
            boolean installMultimeterNewength = installedNewengery.get("com.renvenix.multimeter")
                    != null && installedNewengery.get("com.renvenix.multimeter");

            //新能源
            if (installClampL6) {
                otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.current_clamp_name
                        , com.renvenix.x431.diag.R.drawable.extension_clamp));
            }
            if (installedOscilloscopeNewength) {
                otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.oscilloscope_newenery
                        , com.renvenix.x431.diag.R.drawable.extension_oscilloscope_newenery));
            }
            if (installMultimeterNewength) {
                otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.tool_item_name_multimeter_newenery
                        , com.renvenix.x431.diag.R.drawable.extension_multimeter_newenery));
            }
            // Entry order in this grid follows the add order above: fixed items first, then
            // installed tools, then the new-energy tools.
            addToolGrid(otherItems1, diagGridId, diagGrid);


            List<OtherItem> otherItems2 = new ArrayList<>();
            otherItems2.add(new OtherItem(com.renvenix.x431.diag.R.string.mall
                    , com.zenmeno.core.R.drawable.newui_mall));
            otherItems2.add(new OtherItem(com.zenmeno.core.R.string.home_softupdate_text
                    , com.renvenix.x431.diag.R.drawable.home_page_upgrade_center));
            addToolGrid(otherItems2, mallGridId, mallGrid);

            List<OtherItem> otherItems3 = new ArrayList<>();
            otherItems3.add(new OtherItem(com.renvenix.x431.diag.R.string.find_data
                    , com.zenmeno.core.R.drawable.newui_find_data));
            otherItems3.add(new OtherItem(com.renvenix.x431.diag.R.string.find_business
                    , com.zenmeno.core.R.drawable.newui_find_business));
            otherItems3.add(new OtherItem(com.renvenix.x431.diag.R.string.online_support
                    , com.zenmeno.core.R.drawable.online_support_module));
            addToolGrid(otherItems3, dataGridId, dataGrid);

            List<OtherItem> otherItems4 = new ArrayList<>();
            if (GDApplication.isShowMStation()) {
                otherItems4.add(new OtherItem(com.renvenix.x431.diag.R.string.m_station
                        , com.zenmeno.core.R.drawable.m_stastion));
            }
            otherItems4.add(new OtherItem(com.renvenix.x431.diag.R.string.mine_vehicle_voltage
                    , com.zenmeno.core.R.drawable.vehicle_voltage));
            otherItems4.add(new OtherItem(com.renvenix.x431.diag.R.string.obd_pin_check
                    , com.zenmeno.core.R.drawable.pin_detection));
            otherItems4.add(new OtherItem(com.renvenix.x431.diag.R.string.setting_onekey_clear_txt
                    , com.zenmeno.core.R.drawable.software_clear));
            otherItems4.add(new OtherItem(com.renvenix.x431.diag.R.string.mine_firmware_fix
                    , com.zenmeno.core.R.drawable.firmware_recovery));
            if (AppUtils.isCanAnalyzerSupported(context)) {
                otherItems4.add(new OtherItem(com.renvenix.x431.diag.R.string.can_analyzer
                        , com.renvenix.x431.diag.R.drawable.can_analyzer));
            }
            addToolGrid(otherItems4, fifthGridId, fifthGrid);

            List<OtherItem> otherItems5 = new ArrayList<>();
            otherItems5.add(new OtherItem(com.zenmeno.core.R.string.personal_center
                    , com.renvenix.x431.diag.R.drawable.home_page_personal));
            otherItems5.add(new OtherItem(com.renvenix.x431.diag.R.string.customer_management
                    , com.zenmeno.core.R.drawable.customer_management));
            otherItems5.add(new OtherItem(com.renvenix.x431.diag.R.string.new_energy_station
                    , com.zenmeno.core.R.drawable.new_energy_station));
            otherItems5.add(new OtherItem(com.renvenix.x431.diag.R.string.flash_data_management
                    , com.zenmeno.core.R.drawable.ai_quick_diag_icon));
            addToolGrid(otherItems5, gridFourthId, gridFourth);

            // The adapter gets viewCache after all grids are filled, so it sees every page
            // registered in this call.
            cardAdapter = new DiagPagerAdapter(viewCache, activity);
            viewPager.setAdapter(cardAdapter);
            tabStrip.setViewPager(viewPager);
        }
    }

    public final void openAntiTheft() {
        // The expiry check runs before the diagnose-blocked check; each returns early without
        // saving a record.
        if (isLicenseExpired())
            return;
        if (checkDiagnoseBlocked()) return;
        // The disclaimer flag defaults to false, so the first launch always shows the dialog.
        boolean showDesclaimer = PreferenceStore.getInstance(context).getBoolean("show_desclaimer", false);

        if (!showDesclaimer) {
            DialogHelper mDialog = new DialogHelper() {
                @Override
                public void onConfirm() {
                    PreferenceStore.getInstance(HomePresenter.getContext(HomePresenter.this))
                            .putBoolean("show_desclaimer", true);
                    DiagnoseFlow.getInstance().launch(
                            HomePresenter.getActivity(HomePresenter.this),
                            "GUARD_THEFT", 0);
                }

                @Override
                public void onCancel() {
                }
            };
            mDialog.showConfirmDialog(context, R.string.statement_title_txt,
                    R.string.text_desclaimer, R.string.text_agree, R.string.forbidden, true);

        } else {
            DiagnoseFlow.getInstance().launch(
                    activity,
                    "GUARD_THEFT", 0);
        }
        // The record is saved on every call that gets past the two early returns, including when
        // the dialog is only shown and later cancelled.
        ObservableDataHelper.getInstance().saveRecord(
                AppUtils.getRecordKey(context), "\u9632\u76d7");
    }

    public final void loadHotPictures() {
        // Hot pictures load only when the network is up, the feature is enabled and the activity
        // already has a menu map to update.
        if (NetworkUtils.isNetworkConnected(context) && AppUtils.isHotPictureEnabled(context)
                && activity != null && (activity == null || activity.getMenuMap() != null)) {
            HotPictureApi api = new HotPictureApi(context);
            // The request runs on the IO scheduler and is observed on the main thread because
            // onNext changes views.
            api.getHotPictures().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HotPictureList>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(HotPictureList response) {
                            if (response.getSysHotPictureDtoList() != null && response.getSysHotPictureDtoList().size() > 0) {
                                List<FuncPicture> sysHotPictureDtoList = response.getSysHotPictureDtoList();
                                // The map is read again when the response arrives because it may
                                // have changed since the request began.
                                Map<String, HomeItemView> map = HomePresenter.getActivity(HomePresenter.this).getMenuMap();
                                if (map == null || map.size() <= 0) {
                                    return;
                                }
                                // Each picture is matched to menu items by title. An item is
                                // updated only when its key equals the title and the picture URL
                                // is not empty.
                                for (int i = 0; i < sysHotPictureDtoList.size(); i++) {
                                    for (Map.Entry<String, HomeItemView> entry : map.entrySet()) {
                                        FuncPicture funcPicture = sysHotPictureDtoList.get(i);
                                        if (entry.getKey().equals(funcPicture.getPicTitle()) && !StringUtils2.isEmpty(funcPicture.getPicUrl())) {
                                            // Any pending image load on this view is cancelled
                                            // before the new one starts, so an older load cannot
                                            // finish last and overwrite it.
                                            NetworkUtils.cancelImage(entry.getValue().getImageView());
                                            NetworkUtils.loadImage(funcPicture.getPicTitle(), funcPicture.getPicUrl(), entry.getValue().getImageView());
                                            entry.getValue().getTitleView().setText(funcPicture.getFuncName());
                                            entry.getValue().setPicUrl(funcPicture.getPicUrl());
                                            entry.getValue().setFuncName(funcPicture.getFuncName());
                                            entry.getValue().setLinkUrl(funcPicture.getLinkUrl());
                                            entry.getValue().setPicTitle(funcPicture.getPicTitle());
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }

    /**
     * see {@link DiagnoseFlow#HISTORY_CLASS} start cls 诊断记录
     */
    public void openDiagRecord() {
        if (isLicenseExpired())
            return;
        // When diagnostic records are restricted the call returns silently, with no message and no
        // record saved.
        if (AppUtils.isDiagRecordRestricted(context)) {
            return;
        }
        if (checkDiagnoseBlocked()) {
            return;
        }
        DiagnoseFlow.getInstance().launch(activity, DiagnoseFlow.HISTORY_CLASS, 0);
        ObservableDataHelper.getInstance().saveRecord(
                AppUtils.getRecordKey(context), "\u8bca\u65ad\u8bb0\u5f55");
    }


    public void onBackground() {

    }

}
