/*
 * Shows the installed vehicle software packages for a reset screen as a one-page grid of icons,
 * and lets the user open a package for diagnosis or delete it with a long press. When the
 * arguments carry a "resetVehicle" JSON item, the list, the title and a global function id come
 * from that item; otherwise the general reset list for the current area is shown.
 * onCreateFragmentView reads the select mode and inflates the layout, initView builds the grid
 * page, and onResume loads the list and sets the column count. The list is queried off the main
 * thread into carList, and the handler binds it to the adapter when message 1001 arrives.
 * Deletions also requery carList and rebind it from a background thread.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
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

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.widget.MyViewPager;
import com.google.gson.Gson;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.util4.Logger;
import app.util3.locale.LocaleConstants;
import app.util3.locale.LocaleUtils;
import app.event.DownloadEvent;
import app.util4.DensityUtil;
import app.util4.EventListener;
import app.util4.Singleton;
import diag.report.adapter2.MenuGridAdapter;
import diag.report.adapter2.ViewPagerAdapter;
import app.diag.readiness.SoftPackagePurchaser;
import app.config.DeviceModelUtils;
import app.config.AppConstants;
import app.config.ExpirableChecker;
import app.net.OtherItem;
import app.util5.ResetNameResolver;
import app.car.CarModel;
import app.brandlist.AreaConstants;
import app.util5.NetworkUtils;
import app.util5.AppUtils;
import app.util5.CarInfo;
import app.util5.PathUtils;
import app.util.FileUtils2;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.speech.result.SpeechResult;
import app.speech2.SpeechSynthesizeManager;
import app.carprice.CarPriceManager;
import app.diagnose.drawer.DrawerManager;
import app.zenlano.CarIconListManager;
import lib.core.pro.utils.stats.PageStats;
import app.remote.AppConfig;
import app.report.socket.AppSession;
import app.remote.diag.WebRemoteManager;
import e.h.x.diag.SelectedIdList;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型图标界面
 *
 */
public class CarIconFragmentForHDReset extends BaseFragment implements AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener, EventListener {
    /**
     * The only grid page, taken from pageViews in initView; it stays null until initView has run,
     * and updateColumnCount and the handler both need it.
     */
    public GridView gridView;
    public MenuGridAdapter gridAdapter;
    public ViewPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public ArrayList<View> pageViews;
    /**
     * Written by the loader thread in loadCarList and by the delete observers on an io thread, and
     * read on the main thread when the handler gets 1001 or the delete refresh runs.
     */
    public List<CarModel> carList;
    /**
     * Filled from the "heavydutySerialNo" preference in loadCarList; select mode two in
     * openCarVersion uses it to look up the package's library path.
     */
    public String serialNo;
    public AreaConstants dataManager;
    public SoftPackagePurchaser voiceHelper;
    /**
     * Set from the SELECT_MODEL argument, value 1 for this flag and 2 for the next; at most one of
     * the two is true, and together they decide where openCarVersion sends the version bundle.
     */
    public boolean isSelectModelOne = false;
    public boolean isSelectModelTwo = false;
    /**
     * Parsed from the "resetVehicle" JSON argument. When it is non-null, the list is queried with
     * its picture title and that title becomes the global heavy-duty function id. Both destroy
     * callbacks set it back to null.
     */
    public OtherItem hdResetItem = null;
    //Diagnose平台是否选择型号
    public int selectModel = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        // Runs before initView, so the heavy-duty edition always clears the shared showAllArea
        // flag before this screen sets anything up.
        if (GDApplication.isHeavyDutyEdition())
            AreaConstants.showAllArea = false;
        // A failure in view setup is only printed, so the fragment stays attached and later
        // callbacks still run.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The drawer is set up for every edition except the branded one.
        if (!GDApplication.isBrandedEdition()) {
            DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
        }
    }

    public final void initView() {
        Bundle intent = getBundle();
        // With no bundle, or a bundle without "resetVehicle", the title is the service-reset or
        // diagnose-reset string. Otherwise the JSON sets hdResetItem and its short name becomes
        // the left title.
        if (intent == null || getBundle().getString("resetVehicle") == null) {
            setTitle(AppUtils.isServiceResetTitle(mContext) ? R.string.home_item_name_servicereset
                    : com.zenmeno.core.R.string.diagnose_reset_title);
        } else {
            Logger.debug("dbg", "CarIconFragmentForReset here.");
            String resetVehicle = getBundle().getString("resetVehicle");
            Gson gson = new Gson();
            hdResetItem = gson.fromJson(resetVehicle, OtherItem.class);
            Logger.debug("dbg", "CarIconFragmentForReset here.hdResetItem=" + hdResetItem);
            // If the JSON parses to null, the reset title resource id is passed in its place,
            // boxed as an Integer.
            resetTitleLeftMenu(hdResetItem != null ? hdResetItem
                    .getSName()
                    : Integer.valueOf(com.zenmeno.core.R.string.diagnose_reset_title));
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        pageViews = new ArrayList<View>();
        GridView grid = (GridView) inflater
                .inflate(R.layout.item_grid_diagnose_viewpage, null);
        // 紧凑布局间距
        if (GDApplication.isCompactLayout()) {
            int dp10 = DensityUtil.dp2px(10.0F);
            int spacingX = DensityUtil.dp2px(5.0F);
            int spacingY = DensityUtil.dp2px(4.0F);
            grid.setPadding(dp10, dp10, dp10, dp10);
            grid.setVerticalSpacing(spacingY);
            grid.setHorizontalSpacing(spacingX);
        }
        // Exactly one page is added, which is why gridView can later be taken from index 0.
        pageViews.add(grid);
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        // Branded packages and variants use one item layout and all others use a second one; the
        // adapter keeps this fragment as its owner.
        gridAdapter = new MenuGridAdapter(mContext, this,
                (AppUtils.isBrandedPackage(getActivity())
                || AppUtils.isBrandedVariant(getActivity())) ?
                R.layout.diagnose_caricon_item_matco
                : R.layout.diagnose_caricon_item_glide, 2
        );
        gridView = (GridView) pageViews.get(0);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        // Must be set before loadCarList starts its thread, because that thread queries through
        // dataManager.
        dataManager = AreaConstants.getInstance(mContext);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes the column rules, so the count is recomputed from the new orientation.
        updateColumnCount();
    }

    /**
     * Sets two numbers: the grid's visible column count, and the count handed to the adapter,
     * which can be one lower. For example, in portrait with a dimension of 4 and software merge
     * on, the grid shows 4 columns and the adapter is told 3. In multi-window mode the work is
     * handed to the handler instead.
     */
    public final void updateColumnCount() {
        /* Singlechip screen is special adaption */
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT && !DeviceModelUtils.isSpecialScreen()) {
            // The column count is stored as a dimension resource, and its float value is cut to an
            // int.
            int cNum = (int) mContext.getResources().getDimension(R.dimen.caricon_count);
            // 屏幕太大，适配为3列
            if (DeviceModelUtils.isLargeScreen()) {
                cNum = 3;
            }
            gridView.setNumColumns(cNum);

            /* 单软件合并功能 */
            if (GDApplication.isSoftwareMergeEnabled() && (cNum == 4) && !DeviceModelUtils.isMergeDisabled()) {
                cNum -= 1;
            }
            gridAdapter.setColumnCount(cNum, null, new Object[0]);

            // 固定3列
            if (AppUtils.isThreeColumnDevice(mContext) || GDApplication.isThreeColumnEdition()) {
                cNum = 3;
                gridView.setNumColumns(cNum);
                gridAdapter.setColumnCount(cNum, null, new Object[0]);
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE || DeviceModelUtils
                .isSpecialScreen()) {

            if (GDApplication.isBrandedEdition()) {
                // Branded landscape reads the user's icon-size preference, which defaults to 6
                // columns; compact layout forces 3.
                int cNum = PreferenceStore.getInstance(mContext).getInt("matco_icon_size", 6);
                // 紧凑布局固定3列
                if (GDApplication.isCompactLayout()) {
                    cNum = 3;
                }
                // 适配Android7.0以上系统分屏模式
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        && getActivity().getParent() != null) {
                    if (AppUtils.isMultiWindowMode(mContext)) {
                        if (!isRapidClick()) {
                            // 切换分屏模式先以竖屏模式加载，人为设置一个短暂延时后再加载正确的图标列数
                            Message message = new Message();
                            message.what = 1;
                            message.arg1 = cNum;
                            handler.sendMessageDelayed(message, 500);
                        }
                        return;
                    }
                }
                gridView.setNumColumns(cNum);
                gridAdapter.setColumnCount(cNum, null, new Object[0]);
                // This branch returns before the notify calls at the end of the method; it applies
                // the count with setNumColumns and setColumnCount alone.
                return;
            } else {
                // Starts at 6. Because && binds tighter than ||, the count becomes 5 either on a
                // five-column device, or when the device is not wide, not a large pad and not
                // six-column and the language is zh, the market is Chinese or the edition is
                // five-column.
                int cNum = 6;
                if (GDApplication.isThrottle()) {
                    cNum = PreferenceStore.getInstance(mContext).getInt("matco_icon_size", 6);
                } else if (AppUtils.isFiveColumnDevice(mContext) || !AppUtils.isWideScreenDevice(mContext)
                        && !AppUtils.isLargePadDevice(mContext) && !AppUtils.isSixColumnDevice(mContext)
                        && (LocaleUtils.getLanguage().equalsIgnoreCase("zh") || AppUtils
                        .isChineseMarket(mContext) || GDApplication
                        .isFiveColumnEdition())) {
                    cNum = 5;
                }
                // 适配Android7.0以上系统分屏模式
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        && getActivity().getParent() != null) {
                    boolean multiWindowMode = getActivity().getParent().isInMultiWindowMode();
                    // Unlike the branded branch, the delay here also requires a special screen;
                    // without one, multi-window uses the count computed above.
                    if (multiWindowMode && DeviceModelUtils.isSpecialScreen()) {
                        if (!isRapidClick()) {
                            // 切换分屏模式先以竖屏模式加载，人为设置一个短暂延时后再加载正确的图标列数
                            Message message = new Message();
                            message.what = 1;
                            message.arg1 = cNum;
                            handler.sendMessageDelayed(message, 500);
                        }
                        return;
                    }
                }
                gridView.setNumColumns(cNum);
                // A four-column pad keeps 5 visible columns in the grid but gives the adapter 4.
                if (GDApplication.isFourColumnPad() && cNum == 5) { // PAD 4列
                    cNum -= 1;
                }

                /* 单软件合并功能 */
                if (GDApplication.isSoftwareMergeEnabled() && (cNum == 6) && !DeviceModelUtils.isMergeDisabled()) {
                    cNum -= 1;
                }
                gridAdapter.setColumnCount(cNum, null, new Object[0]);
            }
        } else {
            // Any other orientation value leaves the grid as it is.
            return;
        }
        // Resetting the pager's adapter makes the pager rebuild its page, so the new count takes
        // effect.
        gridAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateFragmentView, which runs under the same
        // DiagnoseActivity check.
        if (getActivity() instanceof DiagnoseActivity) {
            Singleton.getInstance(DownloadEvent.class).unregister(this);
        }
        this.hdResetItem = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any loading dialog so none stays open after the view is gone.
        LoadingDialog2.dismissAll(mContext);
        // Passes null as the reset fragment held by CarPriceManager.
        CarPriceManager.getInstance().setResetFragment((CarIconFragmentForReset) null);
        if (GDApplication.isAdas1()) {
            // voiceHelper is created only for the Adas1 edition, so it is still null in every
            // other edition.
            if (voiceHelper != null) {
                voiceHelper.unregisterHomeKeyReceiver();
            }
        }
        this.hdResetItem = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
        // In the German market with German as the language, the German service tile opens its
        // registration page in a browser instead of starting diagnosis.
        if (AppUtils.isGermanMarket(mContext) && LocaleUtils.getLanguage().equalsIgnoreCase(LocaleConstants.German) && "DIGITALER_SERVICE".equals(
                ((CarModel) parent.getItemAtPosition(position)).getSoftPackageId())) {
            Uri uri = Uri.parse("https://www.oeservice.eu/register/?client=Launch");
            DeviceModelUtils.openUrl((Activity) mContext, uri);
            return;
        }

        // Banner mode sends every click through the restricted path, with no network or expiry
        // check first.
        if (AppConstants.showBanner) {
            onItemClickRestricted(parent, position);
        } else {
            if (AppUtils.requiresNetwork(mContext) && !NetworkUtils.isConnected(mContext)) {
                ToastUtils.showLongRes(mContext,
                        R.string.network_connection_not_established);
                return;
            }
            // 软件已过期提示
            if (getActivity() != null && (getActivity() instanceof BaseActivity)
                    && ((BaseActivity) getActivity()).getMenuObject() != null
                    && ((ExpirableChecker) ((BaseActivity) getActivity()).getMenuObject())
                    .isExpired()) {
                BaseDialog dialog = new MessageDialog(mContext,
                        mContext.getString(R.string.common_title_tips),
                        mContext.getString(R.string.expired_tips), false);
                dialog.setButtonMode(2);
                dialog.setConfirmButton(com.renvenix.location.R.string.confirm, true, null);
                dialog.show();
                return;
            }
           openCarVersion(parent, position);
        }
    }

    public final void onItemClickRestricted(AdapterView<?> parent, int position) {
        // The restricted path builds a bundle without the serial number and the "model" key that
        // openCarVersion adds.
        final CarModel carModel = (CarModel) parent.getItemAtPosition(position);
        if (carModel.isDownloaded()) {
            //只有demo和eobd2软件包可以进入车系版本界面
            if (carModel.getSoftPackageId().equalsIgnoreCase("demo")
                    || carModel.getSoftPackageId().equalsIgnoreCase("eobd2")) {
                Bundle cbundle = new Bundle();
                cbundle.putString("versionlist", carModel.getVersionList());
                cbundle.putString("carname", carModel.getCarName());
                cbundle.putString("carname_zh", carModel.getCarNameZh(mContext));
                cbundle.putString("softpackageid", carModel.getSoftPackageId());
                cbundle.putString("areaId", carModel.getAreaId());
                AppUtils.launchActivity(getActivity(), DiagnoseActivity.class,
                        new Intent().putExtra("select_version", cbundle));
            } else {
                ToastUtils.showShort(getActivity(), getResources().getString(R.string.factory_restrict));
            }
        } else {
            //提示车系没有下载，先去下载软件
            ToastUtils.showLong(getActivity(),
                    carModel.getCarName() + mContext.getString(R.string.software_not_download));
        }
    }

    /**
     * Only downloaded packages open. The bundle carries the version list, names, package id,
     * serial number and area, and "14" goes into both the global input type and the "model" key.
     */
    public final void openCarVersion(AdapterView<?> parent, int position) {
        CarModel carModel = (CarModel) parent.getItemAtPosition(position);
        if (carModel.isDownloaded()) {
            Bundle bundle = new Bundle();
            bundle.putString("versionlist", carModel.getVersionList());
            bundle.putString("carname", carModel.getCarName());
            bundle.putString("carname_zh", carModel.getCarNameZh(mContext));
            bundle.putString("softpackageid", carModel.getSoftPackageId());
            bundle.putString("serialNum", carModel.getSerialNo());// 通讯端号
            bundle.putString("areaId", carModel.getAreaId());
            DiagnoseConstants.DIAG_INPUT_TYPE = "14";
            if (hdResetItem != null) {
                // The picture title must be a decimal integer string, or Integer.valueOf throws
                // NumberFormatException.
                DiagnoseConstants.DATA_TYPE_HD_FUNID = Integer.valueOf(hdResetItem
                        .getPicTitle());
            }
            bundle.putString("model", "14");
            // Mode one hands the bundle to AppConfig and launches through it. Mode two sets the
            // library path and passes the bundle to the web remote manager. Both then finish the
            // host activity.
            if (isSelectModelOne) {
                AppConfig.getInstance().setVersionBundle(bundle);
                AppConfig.getInstance().launch();
                AppConfig.getInstance().setSelectModel(true);
            } else if (isSelectModelTwo) {
                // The lookup uses the serialNo field, so it depends on loadCarList having read
                // that value first.
                CarInfo carInfo = AreaConstants.getInstance(mContext).getCarInfo(
                        serialNo, carModel.getSoftPackageId());
                if (carInfo != null) {
                    // 当前对话框库路径
                    String libPath = carInfo.getLib_path();
                    // If no car info is found, AppSession.libPath keeps its earlier value.
                    AppSession.libPath = PathUtils.convertPath(libPath);
                }
                WebRemoteManager.getInstance().setRemoteData(bundle);
            } else {
                // The default path starts DiagnoseActivity and returns, so the current activity is
                // not finished.
                AppUtils.launchActivity(getActivity(), DiagnoseActivity.class,
                        new Intent().putExtra("select_version", bundle));
                return;
            }
            getActivity().finish();
        } else {
            //提示车系没有下载，先去下载软件
            ToastUtils.showLong(getActivity(), carModel.getCarName() + mContext
                    .getString(R.string.software_not_download));
        }
    }

    /**
     * 隐藏部分软件包
     *
     * @param carList
     */
    public final void filterHiddenCars(List<CarModel> carList) {
        if (GDApplication.isTpmsEdition() || AppUtils.isBrandedPackage(mContext) || GDApplication
                .isImmoEdition() || GDApplication.isHeavyDutyEdition()) {
            // The TPMS, branded, immobiliser and heavy-duty editions drop the TPMS relearn and
            // reset-programming packages. Other editions drop only the MULODO package, and only
            // when hidesMulodo is set.
            for (int i = carList.size() - 1; i >= 0; i--) {
                if ("TPMSRELEARN".equals(carList.get(i).getSoftPackageId()) || "RESETPROG".equals(
                        carList.get(i).getSoftPackageId())) {
                    carList.remove(i);
                }
            }
        } else {
            if (GDApplication.hidesMulodo()) {
                for (int i = carList.size() - 1; i >= 0; i--) {
                    if ("MULODO".equals(carList.get(i).getSoftPackageId())) {
                        carList.remove(i);
                    }
                }
            }
        }

        // 隐藏掉TPMS功能
        for (int i = carList.size() - 1; i >= 0; i--) {
            if ("TPMS".equals(carList.get(i).getSoftPackageId())) {
                carList.remove(i);
            }
        }
    }

    /**
     * 添加德国Digitaler Service入口，位于carList列表第一个
     */
    public final void addDigitalerEntry() {
        //德语版本并且德语环境增加德国Digitaler Service入口
        if ((AppUtils.isGermanPackage(mContext) || AppUtils.isGermanRegionPackage(mContext) || GDApplication
                .isGermanEdition()) && LocaleUtils.getLanguage()
                .equalsIgnoreCase(LocaleConstants.German)) {
            CarModel model = new CarModel();
            model.setSoftPackageId("DIGITALER_SERVICE");
            model.setCarName("Digitaler Service");
            model.setCarNameZh("Digitaler Service");
            model.setCarNameEn("Digitaler Service");
            // Marked as downloaded so that the tile passes the download checks in the click and
            // speech handlers.
            model.setDownloaded(true);
            carList.add(0, model);
        }
    }

    /**
     * Kicks off a list load. The loading dialog it shows is closed by handler message 1001, by
     * event 146 or in onDestroyView.
     */
    public final void loadCarList() {
        if (getActivity() == null || mContext == null) {
            return;
        }
        if (GDApplication.isBrandedEdition()) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            // In the branded edition, the list loads only while the host activity's menu type is
            // 1; the cast assumes that the activity is a BaseActivity.
            if (baseActivity.getMenuType() != 1) {
                return;
            }
        }
        LoadingDialog2.showResId(mContext, R.string.caricon_loading);
        // The load goes ahead outside DiagnoseActivity, or inside it when neither id 10000 nor id
        // 600017 is in SelectedIdList.
        if (!(getActivity() instanceof DiagnoseActivity) || (!SelectedIdList
                .containsId(10000) && !SelectedIdList
                .containsId(600017))) {
            // 需要刷新时重新加载软件列表
            if (PreferenceStore.getInstance(mContext).getBoolean("need_refresh", true)) { //强制刷新,非常慢
                if (AppUtils.isCarMode(getActivity())) {
                    CarIconListManager.getInstance(mContext).refreshCarSoft();
                } else {
                    CarIconListManager.getInstance(mContext).updateSoft();
                }
                PreferenceStore.getInstance(mContext).putBoolean("need_refresh", false);
            } else {
                // Copies the heavy-duty serial number into the field and into the "serialNo"
                // preference, and clears the heavy-duty area selection flag.
                serialNo = PreferenceStore.getInstance(getActivity()).getString("heavydutySerialNo");
                PreferenceStore.getInstance(mContext).putBoolean("is_select_heavyduty_area", false);

                Logger.info("XEE", "reset put(Constants.serialNo:" + serialNo);

                PreferenceStore.getInstance(getActivity()).putString("serialNo", serialNo);
                // The query runs on a plain thread, and the result reaches the UI through message
                // 1001 on the handler.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The font is loaded here because the handler hands
                        // GDApplication.fontTypeface to the adapter along with the list.
                        if (NetworkUtils.isExternalNetwork()) {//发现外网时
                            GDApplication.fontTypeface = Typeface.createFromAsset(
                                    mContext.getAssets(), "fonts/SOURCEHANSERIFSC-HEAVY.OTF");
                        }
                        // Without a reset item, the area list for the car serial number is
                        // filtered and can get the German tile. With a reset item, the heavy-duty
                        // list is queried by its picture title and is not filtered.
                        if (hdResetItem == null) {
                            String carSerialNo = PreferenceStore.getInstance(mContext).getString("carSerialNo");
                            carList = dataManager.queryCarList(AreaConstants.currentArea, carSerialNo,
                                    !AppUtils.isCarMode(mContext));
                            filterHiddenCars(carList);
                            // 添加德国Digitaler Service入口
                            addDigitalerEntry();
                        } else {
                            String heavyDutySerialNo = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
                            carList = dataManager.queryResetCarList(heavyDutySerialNo, hdResetItem.getPicTitle(), !AppUtils.isCarMode(mContext));
                        }
                        handler.sendEmptyMessage(1001);
                    }
                }).start();
            }
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 通过平台检测程序选择的诊断型号
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("SELECT_MODEL")) {
            // Values other than 1 and 2 are stored in selectModel but leave both mode flags false,
            // so clicks take the default launch path.
            selectModel = bundle.getInt("SELECT_MODEL");
            switch (selectModel) {
                case 1:
                    isSelectModelOne = true;
                    break;
                case 2:
                    isSelectModelTwo = true;
                    break;
            }
        }
        if (getActivity() instanceof DiagnoseActivity) {
            // Only inside DiagnoseActivity does the fragment listen for event 146, which onEvent
            // answers by reloading the list.
            Singleton.getInstance(DownloadEvent.class).register(this, new int[] { 146 });
        }
        if (GDApplication.isAdas1()) {
            // 车型语音提示添加代码
            voiceHelper = new SoftPackagePurchaser(getActivity(), this, null);
        }
        // The branded edition uses its own fragment layout; the pager found in either layout is
        // cast to MyViewPager.
        View v = inflater.inflate(GDApplication.isBrandedEdition() ? R.layout.diagnose_fragment_matco
                : R.layout.diagnose_fragment, container, false);
        viewPager = (MyViewPager) v.findViewById(R.id.viewPager);
        // On PadxPro, the container leaves 70 dp clear at the bottom and gets 10 dp side and 5 dp
        // top and bottom padding.
        if (GDApplication.isPadxPro()) {
            LinearLayout llContainer = (LinearLayout) v.findViewById(abbi.io.abbisdk.R.id.container);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, DensityUtil.dp2px(70.0F));
            llContainer.setLayoutParams(params);
            llContainer.setPadding(DensityUtil.dp2px(10.0F), DensityUtil.dp2px(5.0F), DensityUtil.dp2px(10.0F), DensityUtil.dp2px(5.0F));
        }
        return v;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View arg1, int position,
            long arg3) {
        // Every path returns true, so the long press is consumed and no click follows it. The
        // German service tile offers no delete.
        final CarModel cm = (CarModel) parent.getItemAtPosition(position);
        if (AppUtils.isGermanMarket(mContext) && LocaleUtils.getLanguage().equalsIgnoreCase(LocaleConstants.German) && "DIGITALER_SERVICE"
                .equals(cm.getSoftPackageId())) {
            return true;
        }

        // 合并项目
        if (AppUtils.isMergedChild(cm.getSoftPackageId(), cm.getSoftPath())) {
            String parentSoftId = AppUtils.getMergeParentId(cm.getSerialNo(), cm.getSoftPath(), cm.getAreaId());
            CarModel parentModel = dataManager.findCarModel(cm.getSerialNo(), parentSoftId);
            String parentName = parentModel == null ? parentSoftId : LocaleUtils.getLanguage().equalsIgnoreCase("zh")
                    ? parentModel.getCarNameZh(mContext) : parentModel.getCarName();
            String content = String.format(getString(R.string.delete_merge_child_tip), parentName);
            new MessageDialog(mContext)
                    .showMessage(mContext.getResources().getString(R.string.dialog_title_default), content);
            return true;
        }
        // A parent with merged children lists them with Chinese separators, for example children X
        // and Y give "X、Y。", between the two tip strings of the dialog.
        final List<String> childNames = AppUtils.getMergeChildIds(cm.getSoftPath(), cm.getSoftPackageId());
        if (childNames != null && !childNames.isEmpty()) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < childNames.size(); i++) {
                CarModel childModel = dataManager.findCarModel(cm.getSerialNo(), childNames.get(i));
                String childName = LocaleUtils.getLanguage().equalsIgnoreCase("zh")
                        ? childModel.getCarNameZh(mContext) : childModel.getCarName();
                if (i == childNames.size() - 1) {
                    buffer.append(childName + "。");
                } else {
                    buffer.append(childName + "、");
                }
            }

            String itemName = LocaleUtils.getLanguage().equalsIgnoreCase("zh")
                    ? cm.getCarNameZh(mContext) : cm.getCarName();
            String content = String.format(getString(R.string.delete_merge_parent_tip1), itemName)
                    + buffer.toString();
            content += String.format(getString(R.string.delete_merge_parent_tip2), itemName, itemName);
            DialogHelper helper = new DialogHelper() {
                @Override
                public void onConfirm() {
                    LoadingDialog2.showSecondary(mContext,
                            CarIconFragmentForHDReset.this.getResources().getString(R.string.delete_now));
                    // On confirm, the child records are deleted first, then the parent's files and
                    // then its record, all on an io thread. There is no observeOn, so onNext also
                    // runs on that io thread. The requery happens there, and only the UI update is
                    // posted to the main thread.
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            for (String childName : childNames) {// 先删除本包被合并的其他软件包
                                dataManager.deleteSoft(cm.getSerialNo(), childName);
                            }
                            // 删除本身
                            FileUtils2.deletePath(cm.getSoftPath());
                            dataManager.deleteSoft(cm.getSerialNo(), cm.getSoftPackageId());
                            emitter.onNext("");
                        }
                    }).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed delete is only printed. The loading dialog stays open until
                            // something else dismisses it.
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(String value) {
                            // 刷新列表
                            if (hdResetItem == null) {
                                String carSerialNo = PreferenceStore.getInstance(mContext).getString("carSerialNo");
                                carList = dataManager.queryCarList(AreaConstants.currentArea, carSerialNo,
                                        !AppUtils.isCarMode(mContext));

                                filterHiddenCars(carList);
                                // 添加德国Digitaler Service入口
                                addDigitalerEntry();
                            } else {
                                String heavyDutySerialNo = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
                                carList = dataManager.queryResetCarList(heavyDutySerialNo, hdResetItem.getPicTitle(),
                                        !AppUtils.isCarMode(mContext));
                            }
                            // If the fragment has been detached by the time the delete finishes,
                            // the refreshed list is kept but not shown.
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 软件包删除完成，取消进度框
                                    LoadingDialog2.dismissAll(mContext);

                                    // setData gets the new list, and resetting the pager's adapter
                                    // redraws the single grid page.
                                    gridAdapter.setData(carList, GDApplication.fontTypeface);
                                    pagerAdapter.notifyDataSetChanged();
                                    viewPager.setAdapter(pagerAdapter);
                                }
                            });
                        }
                    });
                }

                @Override
                public void onCancel() {
                }
            };
            helper.showBasicTextDialog(mContext, mContext.getResources().getString(R.string.dialog_title_default), content, true);
        } else {
            // A package without children is named by its trimmed Chinese name under zh, or
            // otherwise by ResetNameResolver from its package id and car name.
            String itemName = LocaleUtils.getLanguage().equalsIgnoreCase("zh")
                    ? cm.getCarNameZh(mContext).trim() :
                    ResetNameResolver.resolve(mContext, cm.getSoftPackageId(), cm.getCarName());
            String message = String.format(getString(R.string.dialog_content_delthissoftfile), itemName);

            DialogHelper helper = new DialogHelper() {
                @Override
                public void onConfirm() {
                    LoadingDialog2.showSecondary(mContext, getResources().getString(R.string.delete_now));
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            // Only this package's files and record go; no merged children are
                            // involved in this branch.
                            FileUtils2.deletePath(cm.getSoftPath());//删除下载的SOFT包文件
                            dataManager.deleteSoft(cm.getSerialNo(), cm.getSoftPackageId());
                            emitter.onNext("");
                        }
                    }).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(String value) {
                            // 刷新列表
                            if (hdResetItem == null) {
                                String carSerialNo = PreferenceStore.getInstance(mContext).getString("carSerialNo");
                                carList = dataManager.queryCarList(AreaConstants.currentArea, carSerialNo,
                                        !AppUtils.isCarMode(mContext));

                                filterHiddenCars(carList);
                                // 添加德国Digitaler Service入口
                                addDigitalerEntry();
                            } else {
                                String heavyDutySerialNo = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
                                carList = dataManager.queryResetCarList(heavyDutySerialNo, hdResetItem.getPicTitle(),
                                        !AppUtils.isCarMode(mContext));
                            }
                            // Unlike the merge branch, this refresh calls getActivity() without
                            // first checking it for null.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 软件包删除完成，取消进度框
                                    LoadingDialog2.dismissAll(mContext);

                                    gridAdapter.setData(carList, GDApplication.fontTypeface);
                                    pagerAdapter.notifyDataSetChanged();
                                    viewPager.setAdapter(pagerAdapter);
                                }
                            });
                        }
                    });
                }

                @Override
                public void onCancel() {
                }
            };
            helper.showBasicTextDialog(mContext, mContext.getResources().getString(R.string.dialog_title_default), message, true);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the voice helper that onResume resumes; only Adas1 creates it.
        if (GDApplication.isAdas1()) {
            if (voiceHelper != null) {
                voiceHelper.suspend();
            }
        }
        // A branded package whose activity has no parent skips the page-end stats and leaves
        // multitasking enabled.
        if (AppUtils.isBrandedPackage(getActivity()) && getActivity().getParent() == null) {
            return;
        }
        PageStats.onPageEnd(getActivity(), "CarIconFragmentForReset");
        setEnableMultitasking(false);
    }

    /**
     * Static, so the 500 ms window is shared by every instance of this fragment.
     */
    public static long lastClickTime;

    /**
     * Returns true when the last recorded time is less than 500 ms ago. The time is recorded only
     * when the result is false, so calls at 1000, 1300 and 1600 ms return false, true and false.
     */
    public static synchronized boolean isRapidClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 切换分屏模式时延时加载正确的列数
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int cNum = msg.arg1;
                    // Window shares of 67, 50 and 33 percent take 1, 2 or 3 columns off the count
                    // on normal screens; special screens get fixed counts instead. For example, a
                    // count of 6 at 50 percent gives a 4-column grid, and the adapter gets 3
                    // unless merge is disabled or the layout is compact.
                    int windowPercent = getWindowPercent();
                    if (windowPercent == 67) {
                        if (!DeviceModelUtils.isSpecialScreen()) {
                            cNum -= 1;
                        } else {
                            cNum = GDApplication.isCompactLayout() ? 3 : 4;
                        }
                    } else if (windowPercent == 50) {
                        if (!DeviceModelUtils.isSpecialScreen()) {
                            cNum -= 2;
                        } else {
                            cNum = GDApplication.isCompactLayout() ? 2 : 3;
                        }
                    } else if (windowPercent == 33) {
                        if (!DeviceModelUtils.isSpecialScreen()) {
                            cNum -= 3;
                        } else {
                            cNum = 2;
                        }
                    }
                    // The grid count is set before the pad and window-share changes that affect
                    // only the adapter.
                    gridView.setNumColumns(cNum);
                    if (GDApplication.isFourColumnPad() && cNum == 5) { // PAD 4列
                        cNum -= 1;
                    }
                    // 分屏模式处理车系列数
                    int currentPercent = getWindowPercent();
                    if (currentPercent == 100) {
                        if (!DeviceModelUtils.isSpecialScreen()) {
                            cNum -= 1;
                        }
                        gridAdapter.setColumnCount(cNum, null, new Object[0]);
                    } else if (currentPercent == 67) {
                        gridAdapter.setColumnCount(DeviceModelUtils.isMergeDisabled() || GDApplication.isCompactLayout()
                                ? cNum : cNum - 1, null, new Object[0]);
                    } else if (currentPercent == 50) {
                        gridAdapter.setColumnCount(DeviceModelUtils.isMergeDisabled() || GDApplication.isCompactLayout()
                                ? cNum : cNum - 1, null, new Object[0]);
                    } else if (currentPercent == 33) {
                        gridAdapter.setColumnCount(DeviceModelUtils.isMergeDisabled() || GDApplication.isCompactLayout()
                                ? cNum : cNum - 1, null, new Object[0]);
                    }

                    gridAdapter.notifyDataSetChanged();
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setAdapter(pagerAdapter);
                    break;
                case 1000: //刷新页面
                    loadCarList();
                    break;
                case 1001://刷新页面
                    // Binds whatever carList holds, along with the font, then closes the dialog
                    // that loadCarList opened.
                    gridAdapter.setData(carList, GDApplication.fontTypeface);
                    viewPager.setAdapter(pagerAdapter);
                    LoadingDialog2.dismissAll(mContext);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (GDApplication.isAdas1()) {
            if (voiceHelper != null) {
                voiceHelper.resume();
                // Resumes the voice helper and has it fetch software packages again each time the
                // fragment returns.
                voiceHelper.fetchSoftPackages();
            }
        }
        setEnableMultitasking(true);

        // The right title button is reset to the home icon on every resume.
        resetTitleRightMenu(new int[] { R.drawable.select_right_top_btn_home });
        // The load is asynchronous, so the column count is applied before the new list arrives.
        loadCarList();
        updateColumnCount();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Touches that no child handles stop at this root view instead of passing to whatever lies
        // beneath the fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible reloads the list, so a visible fragment that also resumes loads it
        // twice.
        if (isVisibleToUser) {
            loadCarList();
        }
    }

    /**
     * 车型语音服务回调接口
     *
     * @param content 语音传过来的搜索关键字
     */
    @Override
    public SpeechResult speechGotoTraditionDiagnose(String content) {
        // Result codes: 1 while a diagnosis is running, 2 when no package matches, 0 when
        // diagnosis starts, and -1 when a match is found outside DiagnoseActivity.
        SpeechResult speechResult = new SpeechResult();
        if (MainActivity.isDiagnosing()) {
            SpeechSynthesizeManager.getInstance().speakResource(R.string.exit_current_diagnose_frist);
            speechResult.setResult(1);
            return speechResult;
        }
        if (gridAdapter == null || gridAdapter.getData() == null) {
            speechResult.setContent(getString(R.string.speech_not_find_diag_soft, content, content));
            speechResult.setResult(2);
            return speechResult;
        }
        for (int i = 0; i < gridAdapter.getData().size(); i++) {
            CarModel cm = (CarModel) gridAdapter.getData().get(i);
            // Only downloaded packages match: the Chinese name must match exactly and the car name
            // ignores case. The first match in adapter order wins.
            if (cm != null && cm.isDownloaded()
                    && (cm.getCarNameZh(mContext).equals(content) || cm.getCarName()
                    .equalsIgnoreCase(content))) {
                if (getActivity() instanceof DiagnoseActivity) {
                    AppUtils.startDiagnose(getActivity(), cm.getSoftPackageId());
                    speechResult.setResult(0);
                } else {
                    speechResult.setResult(-1);
                }
                return speechResult;
            }
        }
        speechResult.setContent(getString(R.string.speech_not_find_diag_soft, content, content));
        speechResult.setResult(2);
        return speechResult;
    }

    @Override
    public void onEvent(Object o, int eventType, Object... args) {
        // Event 146 closes the loading dialog and reloads the list, which is the only event this
        // fragment registers for.
        if (eventType == 146) {
            LoadingDialog2.dismissAll(mContext);
            loadCarList();
        }
    }


}
