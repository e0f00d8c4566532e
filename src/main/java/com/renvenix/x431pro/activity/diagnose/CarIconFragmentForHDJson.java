/*
 * Shows a one-page grid of virtual diagnostic software icons for one menu of the heavy-duty
 * software list, and starts the matching diagnosis when an icon is tapped. loadVirtualSofts reads
 * a JSON list cached in preferences, keeps the menu whose code equals the hdjson argument, and
 * turns each of its entries into a CarIcon in itemList. It then posts message 1001, which hands
 * itemList to the grid adapter on the handler's thread. initViews must run before loadVirtualSofts
 * or updateColumnCount, because it creates the grid and both adapters they use. updateColumnCount
 * picks a column count from orientation, device type and edition, and in multi-window mode it
 * defers the change through message 1.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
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

import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.MyViewPager;
import com.google.gson.Gson;

import diag.report.adapter2.MenuGridAdapter;
import diag.report.adapter2.ViewPagerAdapter;
import app.diagnose.drawer.DrawerManager;
import app.diag.readiness.SoftPackagePurchaser;
import app.carprice.CarPriceManager;
import app.config.AppConstants;
import app.config.DeviceModelUtils;
import lib.core.app.common.MenuObject;
import app.diag.model.FunctionItem;
import lib.core.app.module.json.bean.CommerCarJson;
import lib.core.app.module.json.bean.CommerCarMenu;
import app.diag.dto.MenuVirtualDiagSoft;
import app.remote.diag.WebRemoteManager;
import lib.core.app.utils.CommonTools;
import app.util5.NetworkUtils;
import app.util5.PathUtil;
import lib.core.app.utils.SoftVersionInfo;
import app.brandlist.AreaConstants;
import app.core.pro.util.model.CarIcon;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.report.bitmap.BitmapUtils;
import app.ui.dialog2.BaseDialog;
import com.renvenix.diagnosemodule.wiget.LoadDialog;
import app.core.pro.ui.dialog.TipsDialog;
import app.remote.AppConfig;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleConstants;
import app.util3.locale.LocaleUtils;
import app.report.socket.AppSession;
import lib.core.ui.utils.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description 顶层选车界面
 */
public class CarIconFragmentForHDJson extends BaseFragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    public ViewPager viewPager;
    public ArrayList<View> pageViews;
    /**
     * Rebuilt by loadVirtualSofts only when the matching menu has entries, and read by the 1001
     * handler, so a failed lookup leaves the previous list in place.
     */
    public List<CarIcon> itemList;
    public MenuGridAdapter gridAdapter;
    public ViewPagerAdapter pagerAdapter;
    /**
     * Static, so one debounce window is shared by every instance of this fragment.
     */
    public static long lastClickTime;
    public String serialNumber;
    /**
     * Set from the SELECT_MODEL argument, and at most one of the two is true. With both false, a
     * tap starts DiagnoseActivity, and only that mode marks the car icon page in DiagnoseFlow on
     * resume.
     */
    public boolean isModelOne = false;
    public boolean isModelTwo = false;
    public GridView gridView;
    public int selectModel = 0;
    /**
     * Checked by openItem, which passes its picture title to the diagnose constants as a function
     * id when it is set. Both destroy callbacks clear it.
     */
    public FunctionItem selectedFunction = null;
    public SoftPackagePurchaser lifecycleHelper;
    /**
     * Empty until initViews reads the hdjson argument. loadVirtualSofts compares it with each
     * menu's code, so with no argument it only matches a menu whose code is also empty.
     */
    public String hdJsonId = "";
    /**
     * A Handler built without a Looper runs its messages on the looper of the thread that creates
     * the fragment, which lets loadVirtualSofts post its result instead of touching the adapter
     * directly.
     */
    public Handler messageHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by loadVirtualSofts itself, so handling it re-reads the cached list from
                // preferences.
                case 1000:
                    loadVirtualSofts();
                    break;
                case 1:
                    // arg1 carries the column count chosen by updateColumnCount, and the window
                    // share trims it. For example, a phone with 6 columns in a 50% window gets 4,
                    // while a pad gets a fixed 2, 3 or 4 that depends on the share and on the
                    // compact layout.
                    int arg1 = msg.arg1;
                    int windowPercent = getWindowPercent();
                    switch (windowPercent) {
                        case 33:
                            if (!DeviceModelUtils.isPadDevice()) {
                                arg1 -= 3;
                            } else {
                                arg1 = 2;
                            }
                            break;
                        case 50:
                            if (!DeviceModelUtils.isPadDevice()) {
                                arg1 -= 2;
                            } else if(GDApplication.isCompactLayout()) {
                                arg1 = 2;
                            }else  {
                                arg1 = 3;
                            }
                            break;
                        case 67:
                            if (!DeviceModelUtils.isPadDevice()) {
                                arg1 -= 1;
                            } else if(!GDApplication.isCompactLayout()) {
                                arg1 = 4;
                            }else  {
                                arg1 = 3;
                            }
                            break;
                        default:
                            break;

                    }

                    // The adapter is set on the pager again after the column change so that the
                    // single grid page is laid out anew.
                    gridView.setNumColumns(arg1);
                    if (GDApplication.isWideScreen()) {
                    }
                    gridAdapter.notifyDataSetChanged();
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setAdapter(pagerAdapter);
                    break;
                case 1001:
                    // Uses itemList as it was last built. If loadVirtualSofts found no matching menu,
                    // this is the earlier list, or null on the first load.
                    gridAdapter.setData(itemList, GDApplication.iconShowType);
                    viewPager.setAdapter(pagerAdapter);
                    // Closes the loading dialog once the list has been handed to the grid.
                    LoadDialog.dismiss(mContext);
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // SELECT_MODEL 1 and 2 choose the two hand-off modes, and any other value keeps the normal
        // mode.
        if (null != bundle && bundle.containsKey("SELECT_MODEL")) {
            selectModel = bundle.getInt("SELECT_MODEL");
            switch (selectModel) {
                case 1:
                    isModelOne = true;
                    break;
                case 2:
                    isModelTwo = true;
                    break;
                default:
                    break;
            }
        }
        // The purchase helper exists only when purchasing is enabled, and every later use checks
        // it for null.
        if (GDApplication.isPurchaseEnabled()) {
            lifecycleHelper = new SoftPackagePurchaser(getActivity(), this, null);
        }
        // The custom edition has its own layout, but both layouts must contain the viewPager id
        // that is cast to MyViewPager here.
        View localView = inflater.inflate(GDApplication.isCustomEdition() ? R.layout.diagnose_fragment_matco : R.layout.diagnose_fragment, container, false);
        viewPager = (MyViewPager) localView.findViewById(R.id.viewPager);
        // With a bottom bar, the container keeps a 70dp bottom margin so the grid is not drawn
        // under it.
        if (GDApplication.hasBottomBar()) {
            LinearLayout ll_container = localView.findViewById(abbi.io.abbisdk.R.id.container);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 0, DensityUtils.dp2px( 70));
            ll_container.setLayoutParams(lp);
            ll_container.setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(5), DensityUtils.dp2px(10), DensityUtils.dp2px(5));
        }
        return localView;
    }

   @Override
   public void onResume() {
		super.onResume();
if (!isModelTwo && !isModelOne) {
DiagnoseFlow.getInstance().setCurrentPage(DiagnoseFlow.PAGE_CAR_ICON);
}
if (GDApplication.isPurchaseEnabled()) {
if (null != lifecycleHelper) {
lifecycleHelper.resume();
lifecycleHelper.fetchSoftPackages();
}
}
setEnableMultitasking(true);
resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});

// Reloads the list on every resume, so downloads made elsewhere show up with their new state, and
// then sizes the columns for the current configuration.
loadVirtualSofts();
updateColumnCount();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        selectedFunction = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the loading dialog here as well, because message 1001 may still be pending
        // when the view goes away. It also clears the reset fragment held by CarPriceManager.
        LoadDialog.dismiss(mContext);
        CarPriceManager.getInstance().setResetFragment((CarIconFragmentForReset) null);
        if (GDApplication.isPurchaseEnabled()) {
            if (null != lifecycleHelper) {
                lifecycleHelper.unregisterHomeKeyReceiver();
            }
        }
      selectedFunction = null;
    }

    /**
     * Returns true when called less than 500 ms after the last recorded time, and records the time
     * only when it returns false. For example, with a last time of 1000 a call at 1300 returns
     * true and keeps 1000, and a call at 1600 returns false and stores 1600. A clock that moves
     * backwards never counts as fast.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime > 0 && time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Returning true consumes the long press, so it does nothing and no item click follows it.
        return true;
    }

    public final void openItem(AdapterView<?> arg0, int arg) {
        // The adapter items are CarIcon objects built by loadVirtualSofts.
        CarIcon item = (CarIcon)arg0.getItemAtPosition(arg);
        if (item.isDownloaded()) {
            String virtualId = item.getVirtualId();
            // Drops the first two characters of the virtual id before packing it, so a virtual id
            // shorter than two characters throws StringIndexOutOfBoundsException.
            String vir_HD_SoftID = virtualId.substring(2);
            DiagnoseConstants.vir_HD_SoftID = ByteHexHelper.intPackLength(vir_HD_SoftID);
            Bundle localBundle = new Bundle();
            localBundle.putString("versionlist", item.getVersionList());
            localBundle.putString("carname", item.getCarName());
            localBundle.putString("carname_zh", item.getCarNameZh(mContext));
            localBundle.putString("softpackageid", item.getSoftPackageId());
            localBundle.putString("serialNum", item.getSerialNo());
            localBundle.putString("areaId", item.getAreaId());
            localBundle.putString("virtualId", item.getVirtualId());
            localBundle.putString("virSoftName", item.getVirSoftName());
            if(null != selectedFunction) {
                // Integer.valueOf throws NumberFormatException when the picture title is not a
                // decimal integer.
                DiagnoseConstants.DATA_TYPE_HD_FUNID = Integer.valueOf(selectedFunction.getPicTitle());
            }
            // Mode one hands the bundle to AppConfig and marks it ready, and mode two hands it to
            // WebRemoteManager after setting the library path when a version record is found. Both
            // modes then finish the host activity.
            if (isModelOne) {
                AppConfig.getInstance().setVersionBundle(localBundle);
                AppConfig.getInstance().start();
                AppConfig.getInstance().setReady(true);
            } else if (isModelTwo) {
                SoftVersionInfo carInfo = AreaConstants.getInstance(mContext).querySoftVersion(serialNumber, item.getSoftPackageId());
                if (carInfo != null) {
                    AppSession.libPath = PathUtil.getLibFolder(carInfo.getLib_path());
                }
                WebRemoteManager.getInstance().setRemoteData(localBundle);
            } else {
                // The normal mode starts a diagnosis with the bundle under select_version and
                // returns, so the host activity stays open.
                CommonTools.startDiagnose(getActivity(), DiagnoseActivity.class,
                        new Intent().putExtra("select_version", localBundle));
                return;
            }
            getActivity().finish();
        } else {
            CommonTools.showNotDownloaded(getActivity(), item.getCarName());
        }
    }

    public final void handleRestrictedItem(AdapterView<?> arg0, int arg) {
        CarIcon item = (CarIcon)arg0.getItemAtPosition(arg);
        if (item.isDownloaded()) {
            // In restricted mode only the demo and eobd2 packages may run, and they run through
            // the demo diagnosis path with a smaller bundle.
            if (item.getSoftPackageId().equalsIgnoreCase("demo")
                    || item.getSoftPackageId().equalsIgnoreCase("eobd2")) {
                Bundle localBundle = new Bundle();
                localBundle.putString("versionlist", item.getVersionList());
                localBundle.putString("carname", item.getCarName());
                localBundle.putString("carname_zh", item.getCarNameZh(mContext));
                localBundle.putString("softpackageid", item.getSoftPackageId());
                localBundle.putString("areaId", item.getAreaId());
                CommonTools.startDemoDiagnose(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version", localBundle));
            } else {
                ToastUtils.showWarning(getActivity(), getResources().getString(R.string.factory_restrict));
            }
        } else {
            ToastUtils.showMessage(getActivity(), item.getCarName() + mContext.getString(R.string.software_not_download));
        }
    }
    public final void initViews(){

        // The hdjson argument selects the menu code that loadVirtualSofts matches against. Codes 4 and
        // 6 also change the left title, and any other code keeps the default title.
        if (getBundle() != null && getBundle().getString("hdjson") != null) {
         Logger.d("diag", "CarIconFragmentForHDJson here.");
            String id = getBundle().getString("hdjson");
            Logger.d("diag", "CarIconFragmentForHDJson here.id=" + id);
            hdJsonId = id;
            if (id.equals("4")) {
                resetTitleLeftMenu(R.string.title_online_flash);
            } else if (hdJsonId.equals("6")) {
                resetTitleLeftMenu(R.string.tilte_calibration_func);
            }
        } else {
            // Without an hdjson argument, the title is either the service reset title or the
            // default reset title, and hdJsonId stays empty.
            this.setTitle((CommonTools.useServiceResetTitle(mContext))?R.string.home_item_name_servicereset:
                    com.zenmeno.core.R.string.diagnose_reset_title);
        }

        LayoutInflater mLi = getActivity().getLayoutInflater();
        pageViews = new ArrayList<>();
        // The pager holds a single grid page, so all icons share one scrollable GridView and there
        // is no paging.
        GridView page1 = (GridView) mLi.inflate(R.layout.item_grid_diagnose_viewpage, null);
        if (GDApplication.isCompactLayout()) {
            int padding = DensityUtils.dp2px( 10);

            int horizontalSpacing = DensityUtils.dp2px( 5);

            int verticalSpacing = DensityUtils.dp2px( 4);
            page1.setPadding(padding, padding, padding, padding);
            page1.setVerticalSpacing(verticalSpacing);
            page1.setHorizontalSpacing(horizontalSpacing);
        }
        pageViews.add(page1);
        // Fills the fields that updateColumnCount and the handler use. Calling either of them
        // before this point would dereference nulls.
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        gridAdapter = new MenuGridAdapter(mContext);
        gridView = (GridView) pageViews.get(0);
        gridView.setAdapter(gridAdapter);

		/*设置响应事件*/
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);

        AreaConstants.getInstance(mContext);
    }

    public final void updateColumnCount() {
		/*根据屏幕方向，显示列数 */
        int orientation = getResources().getConfiguration().orientation;
        // On a portrait phone, the column count comes from the caricon_count dimension truncated
        // to an int. A small screen forces 3, and the three-column settings override either value.
        if (orientation == Configuration.ORIENTATION_PORTRAIT && !DeviceModelUtils.isPadDevice()) {
            float count = mContext.getResources().getDimension(R.dimen.caricon_count);

            int columns = (int) count;
            if (DeviceModelUtils.isSmallScreen()) {
                columns = 3;
            }
            gridView.setNumColumns(columns);
            if (CommonTools.useThreeColumns(mContext) || GDApplication.isThreeColumnEdition()) {
                gridView.setNumColumns(3);
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE || DeviceModelUtils.isPadDevice()) {
            // Custom edition: a compact layout uses 3 columns, and any other layout uses the
            // stored icon size, which defaults to 6.
            if (GDApplication.isCustomEdition()) {
                int defaultSize = 3;
                int viewSize = PreferenceStore.getInstance(mContext).getInt("matco_icon_size", 6);
                if (!GDApplication.isCompactLayout()) {
                    defaultSize = viewSize;
                }
                // Sets the columns at once unless the activity is nested in a parent and in
                // multi-window mode. In that case the change goes through message 1 so the window
                // share can be applied.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || getActivity().getParent() == null
                        || !CommonTools.isMultiWindowMode(mContext)) {
                    gridView.setNumColumns(defaultSize);
                } else {
                    // Debounces bursts of configuration changes, so only the first within 500 ms
                    // posts a resize. The ones that follow are dropped, not queued.
                    if (isFastClick()) {
                        return;
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = defaultSize;
                    messageHandler.sendMessageDelayed(msg 	,500);
                }
                // Returns before the adapter refresh below. The direct path relies on
                // setNumColumns alone, and the delayed path is refreshed by the handler.
                return;
            } else {
                // Other editions: 6 columns by default. If icon size is configurable the stored
                // size is used. Otherwise 5 columns apply with the five-column setting, or on
                // devices that are not large pads, tablets or scan pads when Chinese is in use in
                // language, market or edition.
                int defaultSize = 6;
                if (GDApplication.isIconSizeConfigurable()) {
                    defaultSize = PreferenceStore.getInstance(mContext).getInt("matco_icon_size", defaultSize);
                } else if (CommonTools.useFiveColumns(mContext) || (!CommonTools.isLargePadModel(mContext)  && !CommonTools.isTabletModel(mContext) &&
                        !CommonTools.isScanPadModel(mContext) && (LocaleUtils.getLanguage().equalsIgnoreCase(
                        "zh") || CommonTools.isChinaMarket(mContext) || GDApplication.isDomesticEdition()))) {
                    defaultSize = 5;
                }
                // Unlike the custom branch, this one also requires a pad device before it defers.
                // A phone in multi-window mode therefore gets its columns set directly, with no
                // window-share adjustment.
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.N || getActivity().getParent() == null
                        || !getActivity().getParent().isInMultiWindowMode() || !DeviceModelUtils.isPadDevice())) {
                    gridView.setNumColumns(defaultSize);
                    GDApplication.isWideScreen();
                } else {
                    if (isFastClick()) {
                        return;
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = defaultSize;
                    messageHandler.sendMessageDelayed(msg 	,500);
                    return;
                }
            }
        } else {
            // An undefined orientation on a non-pad device changes nothing.
            return;
        }

        // Reached only from the portrait branch and the direct landscape or pad branch of the
        // non-custom editions.
        gridAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An exception in initViews is only printed, which leaves the grid fields null for the
        // lifecycle calls that follow.
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The custom edition does not set up the drawer.
        if (!GDApplication.isCustomEdition()) {
            DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
        }

    }

    public final void loadVirtualSofts() {
        // The cache key joins the cache prefix with the heavy-duty serial number. If no entry
        // exists, the HDPRO_TraditionalDiagnosis preference is parsed in its place.
        String serialNO = PreferenceStore.getInstance(mContext)
                .getValue("heavydutySerialNo");
        String key = AppConstants.VIRTUAL_INFO_CACHE + serialNO;
        String values = PreferenceStore.getInstance(mContext).getString(key, PreferenceStore.getInstance(mContext).getValue("HDPRO_TraditionalDiagnosis"));
        Gson gson = new Gson();
        CommerCarJson jsonBean = gson.fromJson(values, CommerCarJson.class);
        Logger.d("diag", "CarIconFragmentForJson.jsonBean=" + jsonBean);

        List<MenuVirtualDiagSoft> dataList = null;
        // When there is nothing to parse or no menu, the method returns without posting 1001, so
        // the grid keeps its old data and the loading dialog is not dismissed here.
        if (null == jsonBean) {
            return;
        }
        List<CommerCarMenu> odxcarMenus = jsonBean.getCommerCarMenus();
        if (null == odxcarMenus || odxcarMenus.isEmpty()) {
            return;
        }
        // Takes the first non-null menu whose code equals hdJsonId, and ignores later menus that
        // carry the same code.
        for (CommerCarMenu menu : odxcarMenus) {
            if (null != menu && hdJsonId.equals(menu.getCarMenuCode())) {
                dataList = menu.getVirtualDiagSofts();
                break;
            }
        }
        if (null != dataList && !dataList.isEmpty()) {
            CarIcon bean = null;
            itemList = new ArrayList<>();
            for (MenuVirtualDiagSoft dto : dataList) {
                bean = new CarIcon();
                bean.setCarName(dto.getVirSoftName());
                bean.setCarNameZh(dto.getVirSoftName());
                bean.setCarNameEn(dto.getVirSoftName());
                bean.setSoftPackageId(dto.getVirSoftPackageId());
                // Download state is checked against the package folder under the serial's software
                // root and the soft directory, named by the package id.
                String softPackagePath = PathUtil.getSoftRootPath(mContext, serialNO) + File.separator + AreaConstants.SOFT_DIR +
                        File.separator + dto.getVirSoftPackageId();
                // All three name fields get the virtual software name, so the displayed name is
                // the same in every language.
                boolean isDown = CommonTools.isSoftDownloaded(mainActivity, serialNO, dto.getVirSoftPackageId(),
                        softPackagePath, false);
                bean.setDownloaded(Boolean.valueOf(isDown));
                bean.setCarType(dto.getCarType());
                bean.setVirtualId(dto.getVirtualId());
                //虚拟软件版本号 设置为软件名称
                bean.setVersionNo(dto.getVirSoftName());
                itemList.add(bean);
            }
        }
        Logger.d("diag", "CarIconFragmentForHDJson.resetList=" + itemList);
        // Posts even when no menu matched or the matching menu was empty, so the handler then
        // shows whatever itemList already held.
        messageHandler.sendEmptyMessage(1001);
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg, long arg2) {
        // For German with OE service support, the DIGITALER_SERVICE item opens a registration web
        // page instead of a diagnosis.
        if (CommonTools.supportsOeService(mContext) && LocaleUtils.getLanguage().equalsIgnoreCase(LocaleConstants.LANGUAGE_DE)) {
            CarIcon item = (CarIcon) arg0.getItemAtPosition(arg);
            String id = item.getSoftPackageId();
            if ("DIGITALER_SERVICE".equals(id)) {
                DeviceModelUtils.openUrl((Activity) mContext, Uri.parse("https://www.oeservice.eu/register/?client=Launch"));
                return;
            }
        }

        // Banner mode routes every tap through the restricted handler. Otherwise a tap is blocked
        // when a network is required but missing, or when the activity's menu object has expired.
        if (AppConstants.showBanner) {
            handleRestrictedItem(arg0, arg);
        } else {
			/* 判断网络连接异常时，提示用互联网*/
            if (CommonTools.needsNetwork(mContext) && !NetworkUtils.isConnected(mContext)) {
                ToastUtils.showMessageRes(mContext, R.string.network_connection_not_established);
                return;
            }

			/* 判断授权是否过期，如果过期，弹出提示*/

            if (getActivity() != null && (getActivity() instanceof BaseActivity)
                    && ((BaseActivity) getActivity()).getMenuObject() != null
                    && ((MenuObject) ((BaseActivity) getActivity()).getMenuObject()).isExpired()) {
                // The expiry tips dialog has a single confirm button with no listener, and the tap
                // does nothing more.
                String content = mContext.getString(R.string.expired_tips);
                String title = mContext.getString(R.string.common_title_tips);
                BaseDialog progressDialog = new TipsDialog(
                        mContext, title, content, false);
                progressDialog.setStyle(2);
                progressDialog.setPositiveButton(com.renvenix.location.R.string.confirm, true, null);
                progressDialog.show();
                return;
            }
            // Reached only after the network and expiry checks have passed.
            openItem(arg0, arg);
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes the list each time the fragment becomes visible, for example when it is shown
        // inside a pager.
        if (isVisibleToUser) {
            loadVirtualSofts();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
        // Rotation or a window resize recomputes the columns through the same path as onResume.
        updateColumnCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (GDApplication.isPurchaseEnabled()) {
            if (null != lifecycleHelper) {
                lifecycleHelper.suspend();
            }
        }
        // A floating window without a parent activity skips the screenshot and keeps multitasking
        // enabled.
        if (CommonTools.isFloatingWindow(getActivity()) && getActivity().getParent() == null) {
            return;
        }
        BitmapUtils.saveActivityScreenshot(getActivity(), "CarIconFragmentForReset");
        setEnableMultitasking(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Root touches that no child handles are consumed, so they do not reach views that lie
        // beneath this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }
}
