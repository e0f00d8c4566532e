/*
 * Lists the reset software packages for the current serial number as an icon grid on the single
 * page of a ViewPager, and turns a tap, long press or spoken name into an action. refreshCars
 * reads the list on a worker thread, filterCarList and addSpecialItems edit it in place, and
 * uiHandler message 1001 hands it to carIconAdapter on the handler's thread. adjustColumns picks
 * the grid column count from orientation, device flags and, in multi-window mode, a delayed
 * uiHandler message 1. Taps go through onItemClick to startDiagnose or handleRestrictedItem, and
 * long presses delete installed packages through carInfoManager on an RxJava io thread. initViews
 * needs viewPager from onCreateFragmentView, and refreshCars and the long-press delete need
 * carInfoManager from initViews.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.widget.MyViewPager;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleConstants;
import app.util3.locale.LocaleUtils;
import app.event.DownloadEvent;
import app.util4.DensityUtil;
import app.util4.EventListener;
import app.util4.Singleton;
import app.remote.AppConfig;
import app.report.socket.AppSession;
import app.config.AppConstants;
import app.config.DeviceModelUtils;
import app.config.ExpirableChecker;
import app.diag.model2.DiagCarPriceModel;
import app.remote.diag.WebRemoteManager;
import app.carprice.CarPriceManager;
import diag.report.adapter2.MenuGridAdapter;
import diag.report.adapter2.ViewPagerAdapter;
import app.diagnose.drawer.DrawerManager;
import app.diag.readiness.SoftPackagePurchaser;
import app.zenlano.CarIconListManager;
import e.h.x.diag.SelectedIdList;
import app.speech.result.SpeechResult;
import app.speech2.SpeechSynthesizeManager;
import app.util5.AppUtils;
import app.util5.CarInfo;
import app.lib.pro.util.CarToWDSTransfor;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.brandlist.AreaConstants;
import app.car.CarModel;
import app.util.FileUtils2;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.report.bitmap.BitmapUtils;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选车系
 */
public class CarIconFragmentForReset extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, EventListener {
    /**
     * 记录上次点击的时间
     */
    public static long lastClickTime;
    /**
     * Grid adapter built in initViews with a device-specific item layout; adjustColumns and
     * uiHandler resize its items, and updatePriceMap feeds it prices.
     */
    public MenuGridAdapter carIconAdapter;
    /**
     * 车系
     */
    public List<CarModel> carList;
    /**
     * The one grid shown on the pager page: either the inflated page itself or its child with id
     * gridview, depending on the layout.
     */
    public GridView gridView;
    /**
     * Read from the "carSerialNo" preference only in the else branch of refreshCars, and null
     * before that. It keys the list query, the car-info lookup in startDiagnose, the price load
     * and the multi-VIN preference key.
     */
    public String serialNo;
    /**
     * 选车管理
     */
    public AreaConstants carInfoManager;
    /**
     * Holds exactly one page. After data changes the adapter is set again so the page is laid out
     * afresh.
     */
    public ViewPager viewPager;
    public ArrayList<View> pageViews;
    public ViewPagerAdapter pagerAdapter;
    /**
     * Set from SELECT_MODEL value 1. startDiagnose then stores the chosen package in AppConfig and
     * finishes the activity instead of opening version selection.
     */
    public boolean isSelectModelOne = false;
    /**
     * Set from SELECT_MODEL value 2. startDiagnose then hands the chosen package to
     * WebRemoteManager and finishes the activity.
     */
    public boolean isSelectModelTwo = false;
    /**
     * Created only when isAdas1 is set. onPause, onResume and onDestroyView null-check it before
     * use.
     */
    public SoftPackagePurchaser softPackagePurchaser;
    /**
     * Raw SELECT_MODEL argument. 0 or any value other than 1 and 2 leaves both select flags false.
     */
    public int selectModel = 0;

    /**
     * 判断是否重复点击 true不可连续点击;false可连续点击
     */
    public static synchronized boolean isDoubleClick() {
        // Static and synchronized, so every instance shares one last-accepted time.
        long currentTime = System.currentTimeMillis();
        boolean isClick;
        // Example: lastClickTime 1000, call at 1300 gives a difference of 300, so it returns true
        // and keeps 1000. A call at 1600 gives 600, returns false and stores 1600. Only accepted
        // calls move the mark, and a zero or negative difference also counts as accepted.
        if (currentTime - lastClickTime > 0 && (currentTime - lastClickTime) < 500) {
            isClick = true;
        } else {
            isClick = false;
            lastClickTime = currentTime;
        }

        return isClick;
    }

    /**
     * 初始化界面
     */
    public final void initViews() {
        // The title follows useServiceResetTitle: the service-reset title when true, the generic
        // reset title otherwise.
        setTitle(AppUtils.useServiceResetTitle(mContext) ? R.string.home_item_name_servicereset
                : com.zenmeno.core.R.string.diagnose_reset_title);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        pageViews = new ArrayList<View>();
        // The matco2023 page has a grid and a title inside it. The other page layout is itself the
        // GridView, which is why the cast on the else branch works.
        View page = inflater.inflate(
                NetworkUtils.isMatco2023Ui() ? R.layout.item_grid_diagnose_home_viewpage_matco2023
                        : R.layout.item_grid_diagnose_viewpage, null);
        pageViews.add(page);
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        // Precedence: the Matco layouts win over the Euro layout, and every other device keeps the
        // glide layout.
        int layoutid = R.layout.diagnose_caricon_item_glide;
        if ((AppUtils.isMatcoDevice(getActivity()) || AppUtils.isMatcoStyleDevice(getActivity()))) {
            layoutid = R.layout.diagnose_caricon_item_matco;
        } else if (AppUtils.isEuroDevice(mContext)) {
            layoutid = R.layout.diagnose_caricon_item_euro_reset;
        }
        carIconAdapter = new MenuGridAdapter(mContext, this, layoutid, 2);

        // The title view is found through a resource id from another library's R class, so this
        // only works if the matco2023 layout uses that same id.
        if (NetworkUtils.isMatco2023Ui()) {
            View topBar = page.findViewById(R.id.gridview);
            gridView = (GridView) topBar;
            topBar = page.findViewById(androidx.work.R.id.title);
            TextView textView = (TextView) topBar;
            textView.setText(R.string.resets);
        } else {
            gridView = (GridView) pageViews.get(0);
        }

        // Maximus4 without the matco2023 UI gets extra padding and spacing, given in dp and
        // converted to pixels.
        if (GDApplication.isMaximus4() && !NetworkUtils.isMatco2023Ui()) {
            int hPadding = DensityUtil.dp2px(10f);
            int verticalSpacing = DensityUtil.dp2px(4f);
            int horizontalSpacing = DensityUtil.dp2px(5f);

            gridView.setPadding(hPadding, hPadding, hPadding, hPadding);
            gridView.setVerticalSpacing(verticalSpacing);
            gridView.setHorizontalSpacing(horizontalSpacing);
        }

        gridView.setAdapter(carIconAdapter);
        gridView.setOnItemClickListener(CarIconFragmentForReset.this);
        gridView.setOnItemLongClickListener(CarIconFragmentForReset.this);
        // refreshCars' worker thread and the long-press delete use this manager, so initViews must
        // have run before either.
        carInfoManager = AreaConstants.getInstance(mContext);
    }

    /**
     * 设置列表列数
     */
    public final void adjustColumns() {
        // isMaximusOrPad7 devices always take the landscape branch, whatever their orientation.
        int ori = getResources().getConfiguration().orientation; // 获取屏幕方向
        int iconCount = 4;
        if (ori == Configuration.ORIENTATION_PORTRAIT && !DeviceModelUtils.isMaximusOrPad7()) { // 竖屏
            // Example: the caricon_count dimension is 4, the device is not Taiwan/HK/Macau, soft
            // mode is on and it is not mainland. The grid gets 4 columns but items are sized for
            // 3, because setNumColumns runs before the decrement.
            iconCount = (int) mContext.getResources().getDimension(R.dimen.caricon_count);

            if (DeviceModelUtils.isTaiwanHkMacau()) {
                iconCount = 3;
            }

            gridView.setNumColumns(iconCount);
            iconCount = (GDApplication.isSoftEnabled() && iconCount == 4 && !DeviceModelUtils.isChineseMainland()) ? iconCount - 1 : iconCount;
            carIconAdapter.updateItemLayout(iconCount, null);

            // Small-screen and Promini devices then override both the grid and the item size to 3.
            if (AppUtils.isSmallScreenDevice(mContext) || GDApplication.isPromini()) {
                gridView.setNumColumns(3);
                carIconAdapter.updateItemLayout(3, null);
            }

        } else if (ori == Configuration.ORIENTATION_LANDSCAPE || DeviceModelUtils.isMaximusOrPad7()) {
            // Matco reads the stored "matco_icon_size" (default 6). Maximus4 forces 3 before any
            // multi-window handling.
            int isize = 5;
            if (GDApplication.isMatco()) {
                isize = PreferenceStore.getInstance(mContext).getInt("matco_icon_size", 6);
                isize = GDApplication.isMaximus4() ? 3 : isize;

                // In multi-window mode the column count is handed to uiHandler message 1 after 500
                // ms with the base size in arg1, so getWindowPercent can shrink it. isDoubleClick
                // collapses repeated postings within 500 ms of an accepted one. The return skips
                // the notify calls at the end, which the handler does itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (getActivity()).getParent() != null && AppUtils.isInMultiWindow(mContext)) {
                    if (!isDoubleClick()) {
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = isize;
                        uiHandler.sendMessageDelayed(message, 500);
                    }

                    return;
                }

                // The legacy Matco UI always uses 5 columns. This return also skips the shared
                // notify and setAdapter calls at the end of the method.
                isize = GDApplication.isMatcoLegacyUi() ? 5 : isize;
                gridView.setNumColumns(isize);
                carIconAdapter.updateItemLayout(isize, null);
                return;
            } else {
                int defaultSize = 5;
                if (AppUtils.isEuroDevice(mContext)) {
                    defaultSize = 5;
                } else {
                    if (GDApplication.isThrottle()) {
                        defaultSize = PreferenceStore.getInstance(mContext).getInt("matco_icon_size", 6);
                    } else if (!AppUtils.isCompactModel(mContext)
                            && (AppUtils.isTabletModel(mContext) || AppUtils.isLargeScreenModel(mContext) || AppUtils.isWideScreenModel(mContext)
                            || (!LocaleUtils.getLanguage().equalsIgnoreCase("zh") && !AppUtils.isAsiaEdition(mContext) && !GDApplication.isScanPlusXApp()))) {
                        defaultSize = 6;
                    } else {
                        defaultSize = 5;
                    }
                }

                // Only isMaximusOrPad7 devices defer in multi-window here, and this check asks the
                // parent activity directly instead of AppUtils.isInMultiWindow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (getActivity()).getParent() != null && (getActivity()).getParent().isInMultiWindowMode()
                        && DeviceModelUtils.isMaximusOrPad7()) {
                    if (!isDoubleClick()) {
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = defaultSize;
                        uiHandler.sendMessageDelayed(message, 500);
                    }

                    return;
                }

                // Grid columns and item size can differ. Example: 6 columns with soft mode on
                // outside mainland gives items sized for 5, and OurAuto with 5 columns gives items
                // sized for 4. Only one of the two decrements can apply.
                gridView.setNumColumns(defaultSize);
                defaultSize = GDApplication.isOurAuto() && defaultSize == 5 ? defaultSize - 1 : defaultSize;
                defaultSize = (GDApplication.isSoftEnabled() && defaultSize == 6 && !DeviceModelUtils.isChineseMainland()) ? defaultSize - 1 : defaultSize;
                carIconAdapter.updateItemLayout(defaultSize, null);
            }
        } else {
            // Reached only for an orientation that is neither portrait nor landscape on a device
            // that is not Maximus/Pad7, and nothing is changed.
            return;
        }

        // Re-setting the pager adapter rebuilds the single page so the new column count takes
        // effect.
        carIconAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Uses the no-argument Handler, so it runs on the looper of the thread that builds the
     * fragment. The worker in refreshCars posts 1001 here so that adapter updates leave the worker
     * thread.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    refreshCars();
                    break;

                // Sent after the worker has filled carList. Applies the list with the current
                // typeface, rebuilds the page and closes the loading dialog.
                case 1001:
                    carIconAdapter.setItemsWithTypeface(carList, GDApplication.fontTypeface);
                    viewPager.setAdapter(pagerAdapter);
                    LoadingDialog2.dismissAll(mContext);
                    break;

                // Multi-window resize from adjustColumns. Example: a non-Maximus device with base
                // 6 gets 5 columns at 67%, 4 at 50% and 3 at 33%. Outside mainland, items are then
                // sized one smaller. A percent not listed keeps arg1.
                case 1:
                    int isize = msg.arg1;
                    switch (getWindowPercent()) {
                        case 67:
                            if (DeviceModelUtils.isMaximusOrPad7()) {
                                isize = GDApplication.isMaximus4() ? 3 : 4;
                            } else {
                                isize = (isize - 1);
                            }

                            break;

                        case 50:
                            if (DeviceModelUtils.isMaximusOrPad7()) {
                                isize = GDApplication.isMaximus4() ? 2 : 3;
                            } else {
                                isize = (isize - 2);
                            }
                            break;

                        case 33:
                            // At 33%, Maximus/Pad7 always gets 2 columns, while other devices lose
                            // 3 from the base.
                            isize = DeviceModelUtils.isMaximusOrPad7() ? 2 : (isize - 3);
                            break;
                    }

                    gridView.setNumColumns(isize);
                    // Like the landscape path, OurAuto sizes items for 4 when the grid has 5
                    // columns.
                    isize = GDApplication.isOurAuto() && isize == 5 ? isize - 1 : isize;

                    switch (getWindowPercent()) {
                        // At 100% only non-Maximus/Pad7 devices shrink the item size. A percent
                        // outside these four cases leaves the item layout unchanged.
                        case 100:
                            isize = !DeviceModelUtils.isMaximusOrPad7() ? (isize - 1) : isize;
                            carIconAdapter.updateItemLayout(isize, null);
                            break;

                        case 67:
                            isize = (!DeviceModelUtils.isChineseMainland() && !GDApplication.isMaximus4()) ? (isize - 1) : isize;
                            carIconAdapter.updateItemLayout(isize, null);
                            break;

                        case 50:
                            isize = (!DeviceModelUtils.isChineseMainland() && !GDApplication.isMaximus4()) ? (isize - 1) : isize;
                            carIconAdapter.updateItemLayout(isize, null);
                            break;

                        case 33:
                            isize = (!DeviceModelUtils.isChineseMainland() && !GDApplication.isMaximus4()) ? (isize - 1) : isize;
                            carIconAdapter.updateItemLayout(isize, null);
                            break;
                    }

                    carIconAdapter.notifyDataSetChanged();
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setAdapter(pagerAdapter);
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // GuardTheft builds clear the static ad flag on AreaConstants before the views are built.
        if (GDApplication.isGuardTheftProject()) {
            AreaConstants.isShowAdInFragment = false;
        }

        // Exceptions from initViews are only printed, so creation carries on even if some fields
        // stay null.
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // getActivity is already set after super.onAttach. Matco builds skip drawer setup.
        if (!GDApplication.isMatco()) {
            DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation or a window resize recomputes the column count on the existing grid.
        adjustColumns();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing bundle or key leaves selectModel at 0, which gives the normal flow in
        // startDiagnose.
        Bundle args = getArguments();
        if (args != null && args.containsKey("SELECT_MODEL")) {
            selectModel = args.getInt("SELECT_MODEL");
            switch (selectModel) {
                case 1:
                    isSelectModelOne = true;
                    break;

                case 2:
                    isSelectModelTwo = true;
                    break;
            }
        }

        // 注册事件监听
        if (getActivity() instanceof DiagnoseActivity) {
            // Listens only for event 146, and only inside DiagnoseActivity. onDestroy removes the
            // listener under the same condition, so the two calls pair up.
            Singleton.getInstance(DownloadEvent.class).addListener(CarIconFragmentForReset.this, new int[]{146});
        }

        if (GDApplication.isAdas1()) {
            softPackagePurchaser = new SoftPackagePurchaser(getActivity(), this, null);
        }

        View v = inflater.inflate(GDApplication.isMatco() ? R.layout.diagnose_fragment_matco : R.layout.diagnose_fragment, container, false);
        // The layout's pager is a MyViewPager, which is stored in the plain ViewPager field.
        viewPager = (MyViewPager) v.findViewById(R.id.viewPager);

        // PadxPro leaves a 70 dp bottom margin and adds 10 dp horizontal and 5 dp vertical padding
        // around the content container.
        if (GDApplication.isPadxPro()) {
            LinearLayout container1 = (LinearLayout) v.findViewById(abbi.io.abbisdk.R.id.container);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, DensityUtil.dp2px(70));
            container1.setLayoutParams(params);

            container1.setPadding(DensityUtil.dp2px(10), DensityUtil.dp2px(5), DensityUtil.dp2px(10), DensityUtil.dp2px(5));
        }

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() instanceof DiagnoseActivity) {
            Singleton.getInstance(DownloadEvent.class).removeListener(CarIconFragmentForReset.this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any loading dialog this fragment opened, then detaches from CarPriceManager,
        // which onResume registered.
        LoadingDialog2.dismissAll(mContext);
        CarPriceManager.getInstance().setResetFragment(null);
        // Releases the home-key receiver held by the purchaser created in onCreateFragmentView.
        if (GDApplication.isAdas1()) {
            if (softPackagePurchaser != null) {
                softPackagePurchaser.unregisterHomeKeyReceiver();
            }
        }
    }

    @Override
    public void onEvent(Object sender, int id, Object... param) {
        switch (id) {
            // Event 146 closes the loading dialog and reloads the list through refreshCars.
            case 146:
                LoadingDialog2.dismissAll(mContext);
                refreshCars();
                break;
        }
    }

    /**
     * 车系
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        CarModel carSerial = (CarModel) adapterView.getItemAtPosition(i);

        // The injected DIGITALER_SERVICE item opens a web page and nothing else. OE-service
        // devices get a fixed registration address, and the others get a login URL built from an
        // endpoint constant.
        if ("DIGITALER_SERVICE".equals(carSerial.getSoftPackageId())) {
            String url = "";
            if (AppUtils.isOeServiceDevice(mContext)) {
                url = "https://www.oeservice.eu/register/?client=Northwind";
                DeviceModelUtils.openInBrowser((Activity) mContext, Uri.parse(url));
            } else {
                url = NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.oeServiceLogin);
                DeviceModelUtils.openInBrowser((Activity) mContext, Uri.parse(url));
            }

            return;
        }

        // The injected RESETMSVIN item swaps in the multi-VIN fragment and records that fragment
        // name in DiagnoseFlow.
        if ("RESETMSVIN".equals(carSerial.getSoftPackageId())) {
            replaceFragment(CarIconFragmentForMsVIN.class.getName());
            DiagnoseFlow.getInstance().setCurrentFragmentName(DiagnoseFlow.carIconMsVinFragmentName);
            return;
        }

        // With showBanner set, every tap goes through handleRestrictedItem, which skips the
        // network and expiry checks below.
        if (AppConstants.showBanner) {
            handleRestrictedItem(adapterView, i);
        } else {
            // Online devices need a live connection before any package can open.
            if (AppUtils.isOnlineDevice(mContext) && !NetworkUtils.isNetworkConnected(mContext)) {
                ToastUtils.showShortRes(mContext, R.string.network_connection_not_established);
                return;
            }

            // The host activity's menu object is cast to ExpirableChecker. When it reports
            // expired, a one-button tip dialog is shown instead of opening the package.
            if (getActivity() != null
                    && getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).getMenuObject() != null
                    && ((ExpirableChecker) ((BaseActivity) getActivity()).getMenuObject()).isExpired()) {
                BaseDialog dialog = new MessageDialog(mContext, mContext.getString(R.string.common_title_tips),
                        mContext.getString(R.string.expired_tips), false);
                dialog.setButtonStyle(2);
                dialog.showButton1(com.renvenix.location.R.string.confirm, true, null);
                dialog.show();
                return;
            }

            startDiagnose(adapterView, i);
        }
    }

    /**
     * 跳转到下一个界面
     */
    public final void startDiagnose(AdapterView<?> adapterView, int i) {
        CarModel carSerial;
        carSerial = (CarModel) adapterView.getItemAtPosition(i);
        // A package that is not downloaded only produces a toast. Downloaded packages get a bundle
        // of version list, names, package id, serial and area.
        if (carSerial.isDownloaded()) {
            Bundle argument = new Bundle();
            argument.putString("versionlist", carSerial.getVersionList());
            argument.putString("carname", carSerial.getName());
            argument.putString("carname_zh", carSerial.getNameZh(mContext));
            argument.putString("softpackageid", carSerial.getSoftPackageId());
            argument.putString("serialNum", carSerial.getSerialNo());
            argument.putString("areaId", carSerial.getAreaId());

            // Both select modes fall through to finish the activity. The normal mode returns
            // early, so the activity stays open.
            if (isSelectModelOne) {
                AppConfig.getInstance().setSelectArgs(argument);
                AppConfig.getInstance().notifySelected();
                AppConfig.getInstance().setSelected(true);
            } else if (isSelectModelTwo) {
                // A null car info leaves AppSession.libPath unchanged.
                CarInfo carInfo = AreaConstants.getInstance(mContext).getCarInfo(serialNo, carSerial.getSoftPackageId());
                if (carInfo != null)
                    AppSession.libPath = PathUtils.resolve(carInfo.getLib_path());
                WebRemoteManager.getInstance().setRemoteData(argument);
            } else {
                // New-UI Matco passes the bundle through DiagnoseFlow and an intent extra to
                // DiagnoseActivity. Every other case replaces the fragment container with
                // SelectSoftVersionFragment.
                if (GDApplication.isMatco() && !GDApplication.isMatcoLegacyUi()) {
                    DiagnoseFlow.getInstance().setSelectVersionArgs(argument);
                    AppUtils.launchActivity(getActivity(), DiagnoseActivity.class,
                            new Intent().putExtra("select_version", argument));
                    return;
                } else {
                    Fragment versionFragment = new SelectSoftVersionFragment();
                    versionFragment.setArguments(argument);
                    FragmentManager fm = getFragmentManager();
                    // commitAllowingStateLoss lets the swap go ahead even after the state is
                    // saved, at the risk of losing it on restore.
                    fm.beginTransaction().replace(R.id.layout_fragment_contanier, versionFragment).commitAllowingStateLoss();
                    return;
                }
            }
            getActivity().finish();

        } else {
            ToastUtils.showShortText(getActivity(), carSerial.getName() + mContext.getString(R.string.software_not_download));
        }
    }

    public void setCarPriceMap(Map<String, DiagCarPriceModel> priceMap) {
        updatePriceMap(priceMap);
    }

    /**
     * Ignores a null map, and also a map that arrives before initViews has created the adapter.
     */
    public void updatePriceMap(Map<String, DiagCarPriceModel> priceMap) {
        if (priceMap != null && carIconAdapter != null) {
            carIconAdapter.setPriceMap(priceMap);
        }
    }

    /**
     * 受限项目
     *
     * @param adapterView 列表
     * @param position    项目索引
     */
    public final void handleRestrictedItem(AdapterView<?> adapterView, int position) {
        // Unlike startDiagnose, this bundle carries no serialNum.
        CarModel carSerial = (CarModel) adapterView.getItemAtPosition(position);
        if (carSerial.isDownloaded()) {
            // Only the demo and eobd2 packages, in any letter case, may open here. Every other
            // downloaded package shows the factory-restriction toast.
            if (carSerial.getSoftPackageId().equalsIgnoreCase("demo")
                    || carSerial.getSoftPackageId().equalsIgnoreCase("eobd2")) {
                Bundle argument = new Bundle();
                argument.putString("versionlist", carSerial.getVersionList());
                argument.putString("carname", carSerial.getName());
                argument.putString("carname_zh", carSerial.getNameZh(mContext));
                argument.putString("softpackageid", carSerial.getSoftPackageId());
                argument.putString("areaId", carSerial.getAreaId());

                // Here any Matco build launches DiagnoseActivity, including the legacy UI, unlike
                // the check in startDiagnose.
                if (!GDApplication.isMatco()) {
                    Fragment versionFragment = new SelectSoftVersionFragment();
                    versionFragment.setArguments(argument);
                    FragmentManager fm = getFragmentManager();
                    fm.beginTransaction().replace(R.id.layout_fragment_contanier, versionFragment).commitAllowingStateLoss();
                } else {
                    DiagnoseFlow.getInstance().setSelectVersionArgs(argument);
                    AppUtils.launchActivity(getActivity(), DiagnoseActivity.class,
                            new Intent().putExtra("select_version", argument));
                }
            } else {
                ToastUtils.showLongText(getActivity(), getResources().getString(R.string.factory_restrict));
            }
        } else {
            ToastUtils.showShortText(getActivity(), carSerial.getName() + mContext.getString(R.string.software_not_download));
        }
    }

    /**
     * 长按事件
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {
        CarModel carSerial = (CarModel) parent.getItemAtPosition(pos);
        // The injected items are consumed without a dialog, so long-pressing them deletes nothing.
        if ("DIGITALER_SERVICE".equals(carSerial.getSoftPackageId()) || "RESETMSVIN".equals(carSerial.getSoftPackageId())) {
            return true;
        }

        // A merged child is never deleted on its own. The dialog only names its parent, using the
        // parent id when no parent model is found.
        if (AppUtils.isMergedChild(carSerial.getSoftPackageId(), carSerial.getFilePath())) {
            String parentId = AppUtils.getMergeParentId(carSerial.getSerialNo(), carSerial.getFilePath(), carSerial.getAreaId());
            CarModel parentCar = carInfoManager.getCarModel(carSerial.getSerialNo(), parentId);
            String parentName = "";
            if (parentCar == null) {
                parentName = parentId;
            } else if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                parentName = parentCar.getNameZh(mContext);
            } else {
                parentName = parentCar.getName();
            }

            String tips = String.format(getString(R.string.delete_merge_child_tip), parentName);
            MessageDialog messageDialog = new MessageDialog(mContext);
            messageDialog.showMessage(mContext.getResources().getString(R.string.dialog_title_default), tips);
        } else {
            // A package with merged children deletes the children too, after confirmation.
            final List<String> childIds = AppUtils.getMergeChildIds(carSerial.getFilePath(), carSerial.getSoftPackageId());
            if (childIds != null && !childIds.isEmpty()) {
                String childName = "";
                StringBuffer buffer = new StringBuffer();
                // Names are joined with a Chinese enumeration comma and end with a Chinese full
                // stop. Example: children A, B, C give "A、B、C。".
                for (int i = 0; i < childIds.size(); i++) {
                    CarModel info1 = carInfoManager.getCarModel(carSerial.getSerialNo(), childIds.get(i));
                    if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                        childName = info1.getNameZh(mContext);
                    } else {
                        childName = info1.getName();
                    }

                    int len = childIds.size() - 1;
                    if (i != len) {
                        buffer.append(childName).append("、");
                    } else {
                        buffer.append(childName).append("。");
                    }
                }

                String parentName = "";
                if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                    parentName = carSerial.getNameZh(mContext);
                } else {
                    parentName = carSerial.getName();
                }
                String tips = String.format(getString(R.string.delete_merge_parent_tip1), parentName);
                tips += buffer.toString();
                tips += String.format(getString(R.string.delete_merge_parent_tip2), parentName, parentName);
                // Confirm shows a loading dialog and deletes on an io thread. With no observeOn,
                // onNext also runs there, which is why the adapter update is posted with
                // runOnUiThread.
                DialogHelper dialogHelper = new DialogHelper() {
                    @Override
                    public void onConfirm() {
                        LoadingDialog2.showSecondary(mContext, getResources().getString(R.string.delete_now));
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> e) throws Exception {
                                // Order: child records first, then the parent's files, then the
                                // parent record.
                                for (String id : childIds) {
                                    carInfoManager.deleteSoft(carSerial.getSerialNo(), id);
                                }

                                FileUtils2.deleteSoftFiles(carSerial.getFilePath());
                                carInfoManager.deleteSoft(carSerial.getSerialNo(), carSerial.getSoftPackageId());

                                // A single onNext with no onComplete. Its only job is to start the
                                // list reload.
                                e.onNext("");
                            }
                        }).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String t) {
                                // Rebuilds carList exactly as refreshCars does, so the filtering
                                // and the special items match the normal load.
                                carList = carInfoManager.getCarList(AreaConstants.RESET_AREA, serialNo, !AppUtils.isCarSoftMode(mContext));

                                filterCarList(carList);
                                addSpecialItems();
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingDialog2.dismissAll(mContext);
                                        carIconAdapter.setItemsWithTypeface(carList, GDApplication.fontTypeface);
                                        pagerAdapter.notifyDataSetChanged();
                                        viewPager.setAdapter(pagerAdapter);
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                };

                dialogHelper.showBasicTextDialog(mContext, mContext.getResources()
                        .getString(R.string.dialog_title_default), tips, true);
            } else {
                // A single package without children: the zh name is trimmed, and other languages
                // use CarToWDSTransfor's display name.
                String parentName = "";
                if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                    parentName = carSerial.getNameZh(mContext).trim();
                } else {
                    parentName = CarToWDSTransfor.getDisplayName(mContext, carSerial.getSoftPackageId(), carSerial.getName());
                }

                String tips = String.format(getString(R.string.dialog_content_delthissoftfile), parentName);

                DialogHelper dialogHelper = new DialogHelper() {

                    @Override
                    public void onConfirm() {
                        LoadingDialog2.showSecondary(mContext, getResources().getString(R.string.delete_now));
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> e) throws Exception {
                                // Files are removed before the database record, the same order as
                                // the parent case.
                                FileUtils2.deleteSoftFiles(carSerial.getFilePath());
                                carInfoManager.deleteSoft(carSerial.getSerialNo(), carSerial.getSoftPackageId());
                                e.onNext("");
                            }
                        }).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String t) {
                                carList = carInfoManager.getCarList(AreaConstants.RESET_AREA, serialNo, !AppUtils.isCarSoftMode(mContext));
                                filterCarList(carList);
                                addSpecialItems();
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingDialog2.dismissAll(mContext);
                                        carIconAdapter.setItemsWithTypeface(carList, GDApplication.fontTypeface);
                                        pagerAdapter.notifyDataSetChanged();
                                        viewPager.setAdapter(pagerAdapter);
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                };
                dialogHelper.showBasicTextDialog(mContext, mContext.getResources()
                        .getString(R.string.dialog_title_default), tips, true);
            }
        }

        // Returning true marks the long press as handled, so no click follows it.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (GDApplication.isAdas1()) {
            if (softPackagePurchaser != null) {
                // Suspends the purchaser while paused. onResume resumes it and fetches packages
                // again.
                softPackagePurchaser.suspend();
            }
        }

        // A Matco device whose activity has no parent skips the screenshot and leaves multitasking
        // as it is.
        if ((AppUtils.isMatcoDevice(getActivity()) && getActivity().getParent() == null)) {
            return;
        }

        // Saves a screenshot under this fragment's class name, then disables multitasking, which
        // onResume turns back on.
        BitmapUtils.saveActivityScreenshot(getActivity(), "CarIconFragmentForReset");
        setEnableMultitasking(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (GDApplication.isAdas1()) {
            if (softPackagePurchaser != null) {
                softPackagePurchaser.resume();
                softPackagePurchaser.fetchSoftPackages();
            }
        }

        // Marks this reset screen as the current package and the current fragment in DiagnoseFlow,
        // but only when it is not already marked.
        if (!DiagnoseFlow.getInstance().isCurrentPackage(DiagnoseFlow.carIconResetFragmentName)) {
            DiagnoseFlow.getInstance().setTechAdvice(DiagnoseFlow.carIconResetFragmentName);
        }

        if (!DiagnoseFlow.getInstance().getCurrentFragment().equals(DiagnoseFlow.carIconResetFragmentName)) {
            DiagnoseFlow.getInstance().setCurrentFragmentName(DiagnoseFlow.carIconResetFragmentName);
        }

        setEnableMultitasking(true);
        resetTitleRightMenu(R.drawable.select_right_top_btn_home);
        // refreshCars runs before adjustColumns. In its else branch it updates serialNo
        // synchronously, before its worker starts, so the price load below uses the fresh value.
        refreshCars();
        adjustColumns();

        // Only online devices load prices. Registering this fragment lets CarPriceManager reach it
        // until onDestroyView clears it.
        if (AppUtils.isOnlineDevice(mContext)) {
            CarPriceManager.getInstance().init(getActivity());
            CarPriceManager.getInstance().setResetFragment(this);
            CarPriceManager.getInstance().loadPrices(serialNo);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Touches that reach the root view without a child handling them are consumed here.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 设置是否对用户可见
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads whenever the page becomes visible. refreshCars returns at once if no activity or
        // context is attached yet.
        if (isVisibleToUser) {
            refreshCars();
        }
    }

    /**
     * 过滤车系列表
     */
    public final void filterCarList(List<CarModel> cars) {
        // Edits the list in place, walking from the end so that a removal does not shift an
        // unvisited index. Matches are exact and case-sensitive.
        if (GDApplication.isLiteResetEdition() || AppUtils.isMatcoDevice(mContext) || GDApplication.isBasicResetEdition() || GDApplication.isGuardTheftProject()
                || AppUtils.isResetProgLimited(mContext)) {
            for (int i = cars.size() - 1; i >= 0; i--) {
                if ("TPMSRELEARN".equals(cars.get(i).getSoftPackageId())
                        || "RESETPROG".equals(cars.get(i).getSoftPackageId())) {
                    cars.remove(i);
                }
            }
        } else {
            // Outside the restricted editions, MULODO is removed only when hidesMileageReset is
            // true.
            if (GDApplication.hidesMileageReset()) {
                for (int i = cars.size() - 1; i >= 0; i--) {
                    if ("MULODO".equals(cars.get(i).getSoftPackageId())) {
                        cars.remove(i);
                    }
                }
            }
        }

        // TPMS is removed in every configuration.
        for (int i = cars.size() - 1; i >= 0; i--) {
            if ("TPMS".equals(cars.get(i).getSoftPackageId())) {
                cars.remove(i);
            }
        }
    }

    public final void refreshCars() {
        if (getActivity() == null || mContext == null) {
            return;
        }

        // On Matco devices the list loads only on the reset screen. With an empty or null title
        // that means entry type 1, and otherwise the title must equal the maintenance_reset
        // string.
        if ((AppUtils.isMatcoDevice(mContext)
                && (("".equals(((BaseActivity) getActivity()).getTitleText()) || ((BaseActivity) getActivity()).getTitleText() == null)
                ? ((BaseActivity) getActivity()).getEntryType() != 1
                : !getString(R.string.maintenance_reset).equals(((BaseActivity) getActivity()).getTitleText())))) {
            return;
        }

        // The loading dialog is skipped only on Matco devices whose adapter already holds items.
        if (!AppUtils.isMatcoDevice(mContext) || carIconAdapter == null || (carIconAdapter != null && (carIconAdapter.getItems() == null || (carIconAdapter.getItems() != null && carIconAdapter.getItems().size() == 0)))) {
            LoadingDialog2.showResId(mContext, R.string.caricon_loading);
        }

        // Inside DiagnoseActivity, with selected id 10000 or 600017 present, no list is loaded,
        // and the dialog above has already been shown.
        if ((getActivity() instanceof DiagnoseActivity) && (SelectedIdList.containsId(10000)
                || SelectedIdList.containsId(600017))) {
            return;
        }

        // "need_refresh" defaults to true. While it is set, this call only triggers
        // CarIconListManager's refresh or update and clears the flag, and loads no list. A later
        // call with the flag false does the load.
        if (PreferenceStore.getInstance(mContext).getBoolean("need_refresh", true)) {
            if (AppUtils.isCarSoftMode(getActivity())) {
                CarIconListManager.getInstance(mContext).refreshCarSoft();
            } else {
                CarIconListManager.getInstance(mContext).updateSoft();
            }

            PreferenceStore.getInstance(mContext).putBoolean("need_refresh", false);
        } else {
            // The serial number is copied into the "serialNo" key, and the heavy-duty area flag is
            // cleared before loading.
            serialNo = PreferenceStore.getInstance(getActivity()).getString("carSerialNo");
            PreferenceStore.getInstance(mContext).putBoolean("is_select_heavyduty_area", false);
            Logger.debug("XEE", "reset put(Constants.serialNo:" + serialNo);
            PreferenceStore.getInstance(getActivity()).putString("serialNo", serialNo);

            // 在后台线程加载车系列表
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (NetworkUtils.useHeavySerifFont()) {
                        GDApplication.fontTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SOURCEHANSERIFSC-HEAVY.OTF");
                    }
                    carList = carInfoManager.getCarList(AreaConstants.RESET_AREA, serialNo, !AppUtils.isCarSoftMode(mContext));

                    filterCarList(carList);
                    addSpecialItems();
                    uiHandler.sendEmptyMessage(1001);
                }
            }).start();
        }
    }

    public final void addSpecialItems() {
        // 添加数字服务
        boolean isADSUSupportDigitalerService = (AppUtils.isOeServiceDevice(mContext) || AppUtils.isDigitalerServiceDevice(mContext) || GDApplication.supportsDigitalerService());
        // The Digitaler Service entry appears only for supporting devices running in German.
        if (isADSUSupportDigitalerService && LocaleConstants.LANGUAGE_DE.equalsIgnoreCase(LocaleUtils.getLanguage())) {
            CarModel digitSrv;
            digitSrv = new CarModel();
            digitSrv.setSoftPackageId("DIGITALER_SERVICE");
            digitSrv.setName("Digitaler Service");
            digitSrv.setVersionNo("Digitaler Service");
            digitSrv.setMaxVersionNo("Digitaler Service");
            digitSrv.setDownloaded(true);

            carList.add(0, digitSrv);
        }

        // Added after the Digitaler entry and also at index 0, so it ends up first. Example: [A,
        // B] with both items becomes [RESETMSVIN, DIGITALER_SERVICE, A, B].
        if ("1".equals(PreferenceStore.getInstance(mContext).getString("mulitVinType" + serialNo))) {
            CarModel resetMsVIN;
            resetMsVIN = new CarModel();
            resetMsVIN.setSerialNo(serialNo);
            resetMsVIN.setSoftPackageId("RESETMSVIN");
            resetMsVIN.setName("RESETMSVIN");
            resetMsVIN.setNameZh("多系统VIN检测");
            resetMsVIN.setVersionNo("A10");
            resetMsVIN.setMaxVersionNo("A10");
            resetMsVIN.setAreaId("RESET");
            resetMsVIN.setIconName("resetmsvin");
            resetMsVIN.setDownloaded(true);

            carList.add(0, resetMsVIN);
        }
    }

    @Override
    public SpeechResult speechGotoTraditionDiagnose(String speech) {
        SpeechResult speechResult = new SpeechResult();

        // Result codes: 1 while a diagnosis runs, 0 when a match is launched, -1 when a match
        // exists outside DiagnoseActivity, and 2 when nothing matches.
        if (MainActivity.isDiagnosing()) {
            SpeechSynthesizeManager.getInstance().speakResource(R.string.exit_current_diagnose_frist);
            speechResult.setResult(1);
            return speechResult;
        }

        if (carIconAdapter != null && carIconAdapter.getItems() != null) {
            for (int i = 0; i < carIconAdapter.getItems().size(); i++) {
                CarModel model = (CarModel) carIconAdapter.getItems().get(i);
                // The first downloaded item whose Chinese name equals the speech exactly, or whose
                // name matches ignoring case, is used.
                if (model != null && model.isDownloaded() && (model.getNameZh(mContext).equals(speech)
                        || model.getName().equalsIgnoreCase(speech))) {
                    if (getActivity() instanceof DiagnoseActivity) {
                        AppUtils.startDiagnoseBySoftId(getActivity(), model.getSoftPackageId());
                        speechResult.setResult(0);
                    } else {
                        speechResult.setResult(-1);
                    }

                    return speechResult;
                }
            }
        }

        speechResult.setContent(getString(R.string.speech_not_find_diag_soft, speech, speech));
        speechResult.setResult(2);
        return speechResult;
    }
}
