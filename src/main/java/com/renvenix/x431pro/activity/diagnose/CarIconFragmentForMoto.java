/*
 * Shows the motorcycle car-icon grid used to start diagnosis. The car list is loaded off the main
 * thread into a one-page ViewPager holding a GridView, and the column count is set from
 * orientation, device and multi-window state. onCreateFragmentView reads the selection mode and
 * inflates the pager, onActivityCreated builds the grid through initViews, and onResume and
 * setUserVisibleHint call loadCarList, with updateColumnCount following in onResume. The handler
 * brings results back to the UI thread: message 1001 binds the loaded list, and delayed message 1
 * applies a column count in multi-window mode. A tap opens a downloaded car according to the mode,
 * and a long press asks before deleting the car, then reloads the list.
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
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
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
import app.config.AppConstants;
import app.config.DeviceModelUtils;
import app.config.ExpirableChecker;
import app.remote.diag.WebRemoteManager;
import app.diagnose.drawer.DrawerManager;
import diag.report.adapter2.MenuGridAdapter;
import diag.report.adapter2.ViewPagerAdapter;
import app.zenlano.CarIconListManager;
import e.h.x.diag.SelectedIdList;
import app.util5.AppUtils;
import app.util5.CarInfo;
import app.util5.PathUtils;
import app.util5.ResetNameResolver;
import app.util5.NetworkUtils;
import app.car.CarModel;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.util.FileUtils2;
import app.brandlist.AreaConstants;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.remote.AppConfig;
import app.report.socket.AppSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Function：摩托车车标fragment
 */

public class CarIconFragmentForMoto extends BaseFragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, EventListener {

    /**
     * Set when the arguments carry SELECT_MODEL 1. A tap then stores the car bundle in AppConfig
     * and finishes the activity instead of opening a version screen.
     */
    public boolean selectMode = false;
    /**
     * Set for SELECT_MODEL 2. A tap resolves the car's library path, passes the bundle to
     * WebRemoteManager, then finishes the activity.
     */
    public boolean selectVersionMode = false;
    /**
     * Raw SELECT_MODEL argument. It stays 0 when the key is absent, and then both modes above stay
     * off.
     */
    public int modelType = 0;
    /**
     * Bound in onCreateFragmentView. Every grid change re-sets its adapter so that the single page
     * is rebuilt with the new layout.
     */
    public ViewPager viewPager;
    public ViewPagerAdapter pagerAdapter;
    /**
     * Holds exactly one page, built in initViews. That page is either the GridView itself or a
     * layout that contains it.
     */
    public ArrayList<View> pageViews;
    // 单击事件 多窗口模式下 防止开启多个相同界面
    public static long lastClickTime;
    /**
     * updateItemLayout on this adapter takes a count that can differ from the grid's real column
     * count; the count it receives picks the item sizing.
     */
    public MenuGridAdapter gridAdapter;
    /**
     * Written on background threads (the loader thread and the delete observers) and handed to the
     * adapter only on the UI thread, through message 1001 or runOnUiThread.
     */
    public List<CarModel> carList;
    /**
     * Fetched at the end of initViews. loadCarList and the delete flow read it, so initViews must
     * have completed before either runs.
     */
    public AreaConstants carDataManager;
    /**
     * Re-read from the "carSerialNo" preference on each loadCarList call. It is the key for
     * listing, looking up and deleting cars.
     */
    public String serialNo;
    public GridView gridView;

    /**
     * Created on the thread that constructs the fragment. Message 1 applies arg1 as a column count
     * adjusted for the window share, 1000 reloads the list, and 1001 binds the freshly loaded
     * carList.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // arg1 is the full-window column count computed in updateColumnCount.
                    int numColumns = msg.arg1;
                    // Other devices lose one column per smaller window step, while isMaximusOrPad7
                    // devices use fixed counts, with one column fewer on a compact grid. Example:
                    // a base of 6 at 50 percent gives 4 on other devices, and 3 (or 2 compact) on
                    // isMaximusOrPad7 devices.
                    switch (getWindowPercent()) {
                        case 100:
                            break;
                        case 67:
                            if (!DeviceModelUtils.isMaximusOrPad7()) {
                                numColumns -= 1;
                            } else {
                                numColumns = GDApplication.isCompactGrid() ? 3 : 4;
                            }

                            break;
                        case 50:
                            if (!DeviceModelUtils.isMaximusOrPad7()) {
                                numColumns -= 2;
                            } else {
                                numColumns = GDApplication.isCompactGrid() ? 2 : 3;
                            }

                            break;
                        case 33:
                            if (!DeviceModelUtils.isMaximusOrPad7()) {
                                numColumns -= 3;
                            } else {
                                numColumns = 2;
                            }

                            break;
                    }
                    // The grid takes the count before the narrow-item change below, so a narrow
                    // layout can size items for 4 columns inside a 5-column grid.
                    gridView.setNumColumns(numColumns);
                    if (GDApplication.isNarrowItemLayout()) {
                        if (numColumns == 5) {
                            numColumns = 4;
                        }
                    }
                    // The item-layout count is chosen per window share. At 100 percent, only
                    // isMaximusOrPad7 keeps the count. At smaller shares, mainland or compact
                    // grids keep it and others use one less. Example: base 6 at 67 percent on
                    // another device gives a grid of 5, the narrow layout makes 4, and a
                    // non-mainland, non-compact device passes 3.
                    switch (getWindowPercent()) {
                        case 100:
                            gridAdapter.updateItemLayout(DeviceModelUtils.isMaximusOrPad7() ? numColumns : numColumns - 1, null, new Object[0]);
                            break;
                        case 67:
                            gridAdapter.updateItemLayout(DeviceModelUtils.isChineseMainland() || GDApplication.isCompactGrid() ? numColumns : numColumns - 1, null, new Object[0]);
                            break;
                        case 50:
                            gridAdapter.updateItemLayout(DeviceModelUtils.isChineseMainland() || GDApplication.isCompactGrid() ? numColumns : numColumns - 1, null, new Object[0]);
                            break;
                        case 33:
                            gridAdapter.updateItemLayout(DeviceModelUtils.isChineseMainland() || GDApplication.isCompactGrid() ? numColumns : numColumns - 1, null, new Object[0]);
                            break;
                    }

                    // Both adapters are notified and the pager adapter is set again, so the page
                    // redraws with the new column count.
                    gridAdapter.notifyDataSetChanged();

                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setAdapter(pagerAdapter);
                    break;
                case 1000:
                    loadCarList();
                    break;
                case 1001:
                    // Posted by the loader thread in loadCarList once carList is filled. The
                    // adapter is changed here, on the UI thread, before the loading dialog is
                    // closed.
                    gridAdapter.setItemsWithTypeface(carList, GDApplication.carIconTypeface);
                    viewPager.setAdapter(pagerAdapter);
                    LoadingDialogUtil.dismissAll(mContext);
                    break;
            }
        }
    };


    /**
     * Returns true when called less than 500 ms after the last accepted call, and only accepted
     * calls move lastClickTime. Example: calls at 0, 300 and 600 ms give false, true, false,
     * because 600 is measured from 0. A zero or negative gap counts as accepted. updateColumnCount
     * uses this to post at most one delayed column message per 500 ms window.
     */
    public static synchronized boolean isDoubleClick() {
        boolean doubleClick;
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (timeD > 0 && timeD < 500) {
            doubleClick = true;
        } else {
            lastClickTime = currentTime;
            doubleClick = false;
        }
        return doubleClick;
    }

    /**
     * Proceeds only for downloaded cars and packs version list, names, package id, serial and area
     * into a bundle. Both select modes fall through to finish the activity. The normal mode
     * returns right after opening the version screen, so the activity stays open.
     */
    public final void handleItemClick(AdapterView<?> parent, int position) {
        final CarModel model = (CarModel) parent.getItemAtPosition(position);
        if (model.isDownloaded()) {
            Bundle bundle = new Bundle();
            bundle.putString("versionlist", model.getVersionList());
            bundle.putString("carname", model.getCarName());
            bundle.putString("carname_zh", model.getCarNameZh(mContext));
            bundle.putString("softpackageid", model.getSoftPackageId());
            bundle.putString("serialNum", model.getSerialNo());
            bundle.putString("areaId", model.getAreaId());
            // Select mode hands the bundle to AppConfig, notifies its listeners, then marks a
            // selection as made.
            if (selectMode) {
                AppConfig.getInstance().setSelectBundle(bundle);
                AppConfig.getInstance().notifyChanged();
                AppConfig.getInstance().setSelected(true);
            } else if (selectVersionMode) {
                // The CarInfo is found by current serial and package id. When none is found,
                // AppSession.libPath keeps its previous value.
                CarInfo car = AreaConstants.getInstance(mContext).getCarInfo(serialNo, model.getSoftPackageId());
                if (car != null) {
                    AppSession.libPath = PathUtils.resolveLibPath(car.getLib_path());
                }
                WebRemoteManager.getInstance().setRemoteData(bundle);

            } else {
                // Without standalone diagnose, this fragment is replaced by
                // SelectSoftVersionFragment in the same container. Otherwise the bundle is stored
                // in DiagnoseFlow and passed to DiagnoseActivity under "select_version".
                if (!GDApplication.isStandaloneDiagnose()) {
                    // 文件下载完成后进入车型
                    SelectSoftVersionFragment fragment = new SelectSoftVersionFragment();
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.layout_fragment_contanier, fragment).commitAllowingStateLoss();
                    return;
                } else {
                    // 文件下载完成后进入车型
                    DiagnoseFlow.getInstance().setSelectVersionArgs(bundle);
                    Intent intent = new Intent().putExtra("select_version", bundle);
                    AppUtils.launchActivity(getActivity(), DiagnoseActivity.class, intent);
                    return;
                }
            }
            // Reached only in selectMode or selectVersionMode.
            getActivity().finish();
        } else {
            // The message is the car name followed directly by the not-downloaded string.
            ToastUtils.show(getActivity(), model.getCarName() + mContext.getString(R.string.software_not_download));
        }
    }

    @Override
    public void onEvent(Object sender, int what, Object... obj) {
        // Event 146 arrives through the DownloadEvent registration made in onCreateFragmentView,
        // which exists only under DiagnoseActivity. Handling it closes any loading dialog and
        // rebuilds the list.
        if (what == 146) {
            LoadingDialogUtil.dismissAll(mContext);
            loadCarList();
        }
    }

    /**
     * Used when AppConstants.showBanner is on. Only the "demo" and "eobd2" packages, compared
     * ignoring case, open a version screen, and the rest get a factory-restriction warning. Unlike
     * handleItemClick, this bundle has no serialNum and the activity is never finished.
     */
    public final void handleBannerItemClick(AdapterView<?> parent, int position) {
        final CarModel model = (CarModel) parent.getItemAtPosition(position);
        if (model.isDownloaded()) {
            if (model.getSoftPackageId().equalsIgnoreCase("demo") || model.getSoftPackageId().equalsIgnoreCase("eobd2")) {
                Bundle bundle = new Bundle();
                bundle.putString("versionlist", model.getVersionList());
                bundle.putString("carname", model.getCarName());
                bundle.putString("carname_zh", model.getCarNameZh(mContext));
                bundle.putString("softpackageid", model.getSoftPackageId());
                bundle.putString("areaId", model.getAreaId());
                if (!GDApplication.isStandaloneDiagnose()) {

                    // 文件下载完成后进入车型
                    SelectSoftVersionFragment fragment = new SelectSoftVersionFragment();
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.layout_fragment_contanier, fragment).commitAllowingStateLoss();
                } else {
                    // 文件下载完成后进入车型
                    DiagnoseFlow.getInstance().setSelectVersionArgs(bundle);
                    Intent intent = new Intent().putExtra("select_version", bundle);
                    AppUtils.launchActivity(getActivity(), DiagnoseActivity.class, intent);
                }
            } else {
                ToastUtils.showWarning(getActivity(), getResources().getString(R.string.factory_restrict));
            }
        } else {
            ToastUtils.show(getActivity(), model.getCarName() + mContext.getString(R.string.software_not_download));
        }
    }

    // 显示的列数
    public final void updateColumnCount(boolean isWithNewThread) {
        // Portrait on devices outside isMaximusOrPad7 uses the portrait branch. Landscape, or any
        // orientation on isMaximusOrPad7, uses the landscape branch. Any other orientation on
        // other devices returns without touching the adapters.
        int configuration = getResources().getConfiguration().orientation;
        if (configuration == Configuration.ORIENTATION_PORTRAIT && !DeviceModelUtils.isMaximusOrPad7()) {
            // 竖屏
            int numColumns = (int) mContext.getResources().getDimension(R.dimen.caricon_count);
            if (DeviceModelUtils.isTaiwanHkMacau()) {
                numColumns = 3;
            }
            gridView.setNumColumns(numColumns);
            int offset = 0;
            if (GDApplication.usesItemLayoutOffset()) {
                offset = 1;
            }
            // The offset only matters for a count of exactly 4 outside the mainland. For example,
            // 4 with the offset gives items sized for 3, while 5 stays 5.
            gridAdapter.updateItemLayout(DeviceModelUtils.isChineseMainland() || numColumns != 4 ? numColumns : numColumns - offset, null, new Object[0]);

            // This three-column rule overrides everything above it, setting both the grid and the
            // items to 3.
            if (AppUtils.isThreeColumnPortrait(mContext) || GDApplication.isThreeColumnDevice()) {
                gridView.setNumColumns(3);
                gridAdapter.updateItemLayout(3, null, new Object[0]);
            }
        } else {
            if (configuration != Configuration.ORIENTATION_LANDSCAPE && !DeviceModelUtils.isMaximusOrPad7()) {
                return;
            }
            // 横屏
            if (GDApplication.isStandaloneDiagnose()) {
                // Standalone diagnose reads the stored icon-size preference with a default of 6,
                // but a compact grid always uses 3.
                int defVal = 6;
                defVal = PreferenceStore.getInstance(mContext).getInt("matco_icon_size", defVal);
                int numColumncount = GDApplication.isCompactGrid() ? 3 : defVal;
                // On N or later, with a parent activity, a call from onConfigurationChanged
                // (isWithNewThread false) on a multi-window-capable device waits 500 ms and goes
                // through handler message 1, which adjusts for the window share. Repeats caught by
                // isDoubleClick post nothing. The call from onResume applies the count at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().getParent() != null) {
                    if (AppUtils.isMultiWindowSupported(mContext) && !isWithNewThread) {
                        if (!isDoubleClick()) {
                            android.os.Message msg = new android.os.Message();
                            msg.what = 1;
                            msg.arg1 = numColumncount;
                            handler.sendMessageDelayed(msg, 500);
                        }
                    } else {
                        gridView.setNumColumns(numColumncount);
                        gridAdapter.updateItemLayout(numColumncount, null, new Object[0]);
                    }
                } else {
                    gridView.setNumColumns(numColumncount);
                    gridAdapter.updateItemLayout(numColumncount, null, new Object[0]);
                }

                // Returns before the shared adapter refresh at the end of the method.
                return;
            }

            int columnCount;
            // A custom icon size reads the preference. Otherwise the && binds tighter than ||:
            // isFiveColumnGrid alone gives 5. Without it, 5 needs all three six-column checks to
            // fail and one of Chinese language, a five-column region or prefersFiveColumns to
            // hold. Every remaining case gets 6.
            if (GDApplication.usesCustomIconSize()) {
                columnCount = PreferenceStore.getInstance(mContext).getInt("matco_icon_size", 6);
            } else if (AppUtils.isFiveColumnGrid(mContext) || !AppUtils.isSixColumnModel(mContext) && !AppUtils.isSixColumnRegion(mContext) && !AppUtils.isSixColumnSeries(mContext)
                    && (LocaleUtils.getLanguage().equalsIgnoreCase("zh") || AppUtils.isFiveColumnRegion(mContext) || GDApplication.prefersFiveColumns())) {
                columnCount = 5;
            } else {
                columnCount = 6;
            }

            // In multi-window mode on N or later, only isMaximusOrPad7 devices defer through
            // message 1. Other devices fall through and apply the count at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().getParent() != null && getActivity().getParent().isInMultiWindowMode()) {
                if (DeviceModelUtils.isMaximusOrPad7()) {
                    if (!isDoubleClick()) {
                        android.os.Message msg = new android.os.Message();
                        msg.what = 1;
                        msg.arg1 = columnCount;
                        handler.sendMessageDelayed(msg, 500);
                    }
                    return;
                }
            }

            // The grid keeps 5 columns even when a narrow layout then sizes the items for 4.
            gridView.setNumColumns(columnCount);
            if (GDApplication.isNarrowItemLayout()) {
                if (columnCount == 5) {
                    columnCount = 4;
                }
            }
            int offset = 0;
            // The offset applies only to a count of 6. Outside the mainland, 6 becomes 5 for the
            // item layout, and a count already reduced to 4 is left alone.
            if (GDApplication.usesItemLayoutOffset() && columnCount == 6) {
                offset = 1;
            }
            gridAdapter.updateItemLayout(DeviceModelUtils.isChineseMainland() ? columnCount : columnCount - offset, null, new Object[0]);
        }

        // Shared refresh for the portrait and immediate landscape paths.
        gridAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
    }


    /**
     * Prepends a local downloaded entry when any of the three checks passes and the language is
     * German. It must run right after carList is replaced, as the loader thread and both delete
     * observers do, or the entry is missing or added twice.
     */
    public final void addDigitalerServiceItem() {
        if ((AppUtils.supportsDigitalerService(mContext) || AppUtils.hasDigitalerServiceEntry(mContext) || GDApplication.showsDigitalerService()) && LocaleUtils.getLanguage().equalsIgnoreCase(LocaleConstants.GERMAN)) {
            CarModel digitalerServiceModel = new CarModel();
            digitalerServiceModel.setSoftPackageId("DIGITALER_SERVICE");
            digitalerServiceModel.setCarName("Digitaler Service");
            digitalerServiceModel.setCarNameZh("Digitaler Service");
            digitalerServiceModel.setCarNameEn("Digitaler Service");
            digitalerServiceModel.setDownloaded(true);
            // Index 0 makes it the first tile. onItemClick and onItemLongClick recognise it by the
            // "DIGITALER_SERVICE" package id.
            carList.add(0, digitalerServiceModel);
        }
    }

    /**
     * Needs viewPager from onCreateFragmentView. It builds the single page, the pager and grid
     * adapters, and the grid listeners, and fetches carDataManager last.
     */
    public final void initViews() {
        setTitle(AppUtils.useServiceResetTitle(mContext) ? R.string.home_item_name_servicereset : com.zenmeno.core.R.string.diagnose_reset_title);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        pageViews = new ArrayList<View>();
        // The new home layout wraps a grid together with a title. The old layout's root view is
        // the GridView itself.
        View view = inflater.inflate(NetworkUtils.useNewHomeGrid() ? R.layout.item_grid_diagnose_home_viewpage_matco2023 : R.layout.item_grid_diagnose_viewpage, null);
        pageViews.add(view);

        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        int resource = R.layout.diagnose_caricon_item_glide;
        // Tabbed-menu and alternate-icon modes use a different item layout for each car tile.
        if (AppUtils.isTabbedMenuMode(getActivity()) || AppUtils.isAlternateIconLayout(getActivity())) {
            resource = R.layout.diagnose_caricon_item_matco;
        }


        gridAdapter = new MenuGridAdapter(mContext, this, resource, 2);
        if (NetworkUtils.useNewHomeGrid()) {
            gridView = (GridView) view.findViewById(R.id.gridview);
            TextView title = (TextView) view.findViewById(androidx.work.R.id.title);
            title.setText(R.string.motos);
        } else {
            // 页面本身即为GridView
            gridView = (GridView) pageViews.get(0);
        }

        // Extra spacing only for a compact grid on the old layout: 10 dp padding on every side, 5
        // dp between columns and 4 dp between rows.
        if (GDApplication.isCompactGrid() && !NetworkUtils.useNewHomeGrid()) {
            int padding = 10;
            int horizontalSpacing = 5;
            int verticalSpacing = 4;
            int width = DensityUtil.dp2px(padding);
            gridView.setPadding(width, width, width, width);
            gridView.setVerticalSpacing(DensityUtil.dp2px(verticalSpacing));
            gridView.setHorizontalSpacing(DensityUtil.dp2px(horizontalSpacing));
        }

        gridView.setAdapter(gridAdapter);
        // Taps and long presses go to onItemClick and onItemLongClick below.
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        carDataManager = AreaConstants.getInstance(mContext);
    }

    /*
     * 加载车型列表
     */
    public final void loadCarList() {
        // Skips the load when the fragment is detached.
        if (getActivity() == null || mContext == null) {
            return;
        }
        serialNo = PreferenceStore.getInstance(getActivity()).getString("carSerialNo");
        // In tabbed menu mode with a menu object, only the moto tab loads. With no title, the menu
        // position must be 2. With a title, it must equal the moto maintenance string.
        if (AppUtils.isTabbedMenuMode(mContext) && ((BaseActivity) getActivity()).getMenuObject() != null) {
            if (((BaseActivity) getActivity()).getTitleText() == null || "".equals(((BaseActivity) getActivity()).getTitleText())) {
                if (((BaseActivity) getActivity()).getMenuPosition() != 2) {
                    return;
                }
            } else if (!getString(R.string.maintenance_moto).equals(((BaseActivity) getActivity()).getTitleText())) {
                return;
            }
        }

        // The loading dialog is always shown outside tabbed mode. In tabbed mode it shows only
        // when the adapter is missing or has no items.
        if (!AppUtils.isTabbedMenuMode(mContext) || gridAdapter == null || (gridAdapter != null && gridAdapter.getItems() == null || (gridAdapter.getItems() != null && gridAdapter.getItems().size() == 0))) {
            LoadingDialogUtil.showResId(mContext, R.string.caricon_loading);
        }
        if (getActivity() instanceof DiagnoseActivity) {
            // Under DiagnoseActivity, loading stops when either of these ids is marked in
            // SelectedIdList.
            if (SelectedIdList.isSelected(10000) || SelectedIdList.isSelected(600017)) {
                return;
            }
        }
        // "need_refresh" defaults to true, so the first call asks CarIconListManager for a full or
        // partial refresh and clears the flag. That call builds no carList. A later loadCarList
        // call, through event 146, resume or visibility, takes the other branch.
        if (PreferenceStore.getInstance(mContext).getBoolean("need_refresh", true)) {
            // 刷新车型列表
            if (AppUtils.needsFullRefresh(getActivity())) {
                // 重刷
                CarIconListManager.getInstance(mContext).refreshCarSoft();
            } else {
                // 非重刷
                CarIconListManager.getInstance(mContext).updateSoft();
            }
            PreferenceStore.getInstance(mContext).putBoolean("need_refresh", false);
        } else {
            // Clears the heavy-duty area flag and copies the car serial into the "serialNo"
            // preference before loading.
            PreferenceStore.getInstance(mContext).putBoolean("is_select_heavyduty_area", false);
            Logger.log("XEE", "reset put(Constants.serialNo:" + serialNo);
            PreferenceStore.getInstance(getActivity()).putString("serialNo", serialNo);
            // Runs on a plain thread: optionally loads the shared icon typeface, fetches the list,
            // adds the German entry, then posts 1001 so the UI thread binds the list.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (NetworkUtils.useHeavyFont()) {
                        GDApplication.carIconTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SOURCEHANSERIFSC-HEAVY.OTF");
                    }
                    // The second argument is true exactly when a full refresh is not needed.
                    carList = carDataManager.getCarList(serialNo, !AppUtils.needsFullRefresh(mContext), new Object[0]);
                    addDigitalerServiceItem();
                    handler.sendEmptyMessage(1001);
                }
            }).start();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears AreaConstants.needReload before the views are built when carry-over reloads are
        // skipped.
        if (GDApplication.skipsCarReload()) {
            AreaConstants.needReload = false;
        }
        // Exceptions from initViews are printed and swallowed, so fields it had not yet set stay
        // null.
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The drawer is set up only outside standalone diagnose.
        if (!GDApplication.isStandaloneDiagnose()) {
            DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passing false lets multi-window devices defer the column change through message 1.
        updateColumnCount(false);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // SELECT_MODEL 1 turns on selectMode and 2 turns on selectVersionMode. Any other value
        // leaves both off.
        if (bundle != null && bundle.containsKey("SELECT_MODEL")) {
            modelType = bundle.getInt("SELECT_MODEL");
            switch (modelType) {
                case 1:
                    selectMode = true;
                    break;
                case 2:
                    selectVersionMode = true;
                    break;
            }
        }
        if (getActivity() instanceof DiagnoseActivity) {
            // Listens for event 146 only under DiagnoseActivity. onDestroy unregisters under the
            // same check.
            Singleton.getInstance(DownloadEvent.class).register(this,
                    new int[]{146});
        }
        // Standalone diagnose uses its own fragment layout, and both layouts must hold a
        // MyViewPager under R.id.viewPager.
        View mContentView = inflater.inflate(GDApplication.isStandaloneDiagnose() ? R.layout.diagnose_fragment_matco : R.layout.diagnose_fragment, container, false);
        viewPager = (MyViewPager) mContentView.findViewById(R.id.viewPager);
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() instanceof DiagnoseActivity) {
            Singleton.getInstance(DownloadEvent.class).unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any loading dialog still open when the view goes away.
        LoadingDialogUtil.dismissAll(mContext);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        final CarModel model = (CarModel) parent.getItemAtPosition(position);
        // When enabled and the language is German, the local entry opens an external page in the
        // browser. This check runs before any mode or network check.
        if (AppUtils.opensDigitalerServicePage(mContext) && LocaleUtils.getLanguage().equalsIgnoreCase(LocaleConstants.GERMAN) && "DIGITALER_SERVICE".equals(model.getSoftPackageId())) {
            DeviceModelUtils.openInBrowser((Activity) mContext, Uri.parse("https://www.oeservice.eu/register/?client=Launch"));
            return;
        }
        // Banner mode skips the network and expiry checks below.
        if (AppConstants.showBanner) {
            handleBannerItemClick(parent, position);
        } else {
            if (AppUtils.requiresNetworkForDiagnose(mContext)) {
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.show(mContext, R.string.network_connection_not_established);
                    return;
                }
            }
            // An expired menu object shows a tip dialog with a single confirm button, and the car
            // is not opened. The menu object is cast to ExpirableChecker.
            if (getActivity() != null && (getActivity() instanceof BaseActivity) && ((BaseActivity) getActivity()).getMenuObject() != null
                    && ((ExpirableChecker) ((BaseActivity) getActivity()).getMenuObject()).isExpired()) {
                // 使用已过期
                BaseDialog dialog = new MessageDialog(mContext,
                        mContext.getString(R.string.common_title_tips),
                        mContext.getString(R.string.expired_tips), false);
                dialog.setButtonStyle(2);
                dialog.showButton1(com.renvenix.location.R.string.confirm, true, null);
                dialog.show();

            } else {
                handleItemClick(parent, position);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position,
                                   long id) {
        // Every path returns true, which consumes the long press so no click follows.
        final CarModel car = (CarModel) parent.getItemAtPosition(position);
        if (AppUtils.opensDigitalerServicePage(mContext) && LocaleUtils.getLanguage().equalsIgnoreCase(LocaleConstants.GERMAN) && "DIGITALER_SERVICE".equals(car.getSoftPackageId())) {
            return true;
        }
        // A merged child car cannot be deleted on its own. The dialog names its parent, using the
        // Chinese or default name, or the parent id when the parent is not found.
        if (AppUtils.isMergedCar(car.getSoftPackageId(), car.getFilePath())) {// 车型合并
            String parentId = AppUtils.getMergeParentId(car.getSerialNo(), car.getFilePath(), car.getAreaId());
            CarModel model = carDataManager.getCar(car.getSerialNo(), parentId);
            String name = model == null ? parentId : LocaleUtils.getLanguage().equalsIgnoreCase("zh") ? model.getCarNameZh(mContext) : model.getCarName();
            String tips = String.format(getString(R.string.delete_merge_child_tip), name);
            new MessageDialog(mContext).showMessage(mContext.getResources().getString(R.string.dialog_title_default), tips);

        } else {// 未合并
            // A null or empty child list means a plain delete of this one car.
            final List<String> children = AppUtils.getMergeChildIds(car.getFilePath(), car.getSoftPackageId());
            if (children == null || children.isEmpty()) {// 删除一个车型 软件列表同步删除
                // The Chinese name is trimmed. Other languages resolve the name through
                // ResetNameResolver.
                String name = LocaleUtils.getLanguage().equalsIgnoreCase("zh") ? car.getCarNameZh(mContext).trim() : ResetNameResolver.resolve(mContext, car.getSoftPackageId(), car.getCarName());
                String tips = String.format(getString(R.string.dialog_content_delthissoftfile), name);
                DialogHelper helper = new DialogHelper() {

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // After confirmation, the files and then the record are deleted on an io
                        // thread. onNext runs on that same io thread, since there is no observeOn,
                        // and reloads the list before switching to the UI thread.
                        LoadingDialogUtil.showSecondary(mContext,
                                getResources().getString(R.string.delete_now));
                        Observable.create(new ObservableOnSubscribe<String>() {

                            @Override
                            public void subscribe(ObservableEmitter<String> e) {
                                FileUtils2.deleteFiles(car.getFilePath());
                                carDataManager.deleteCar(car.getSerialNo(), car.getSoftPackageId());
                                e.onNext("");

                            }
                        }).subscribeOn(Schedulers.io())
                                .subscribe(new Observer<String>() {


                                    @Override
                                    public void onSubscribe(Disposable disposable) {
                                    }

                                    @Override
                                    public void onNext(String value) {
                                        // The list is re-read on the io thread, and then the
                                        // German entry is prepended.
                                        carList = carDataManager.getCarList(serialNo, !AppUtils.needsFullRefresh(mContext), new Object[0]);
                                        addDigitalerServiceItem();
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                LoadingDialogUtil.dismissAll(mContext);
                                                gridAdapter.setItemsWithTypeface(carList, GDApplication.carIconTypeface);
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
                };
                helper.showBasicTextDialog(mContext,
                        mContext.getResources().getString(R.string.dialog_title_default), tips, true);
            } else {// 有子车型的父类车型，删除时一并删除子车型
                // Joins the child names with "、" and ends them with "。". For example, children a,
                // b and c give "A、B、C。".
                StringBuffer singleNames = new StringBuffer();
                String name;
                for (int index = 0; index < children.size(); index++) {
                    CarModel model = carDataManager.getCar(car.getSerialNo(), children.get(index));
                    name = LocaleUtils.getLanguage().equalsIgnoreCase("zh") ? model.getCarNameZh(mContext) : model.getCarName();
                    int indexEnd = children.size() - 1;
                    String endFlag = index != indexEnd ? "、" : "。";
                    singleNames.append(name).append(endFlag);
                }
                if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                    name = car.getCarNameZh(mContext);
                } else {
                    name = car.getCarName();
                }
                // The message is the first tip with the parent name, then the child list, then the
                // second tip with the parent name twice.
                String tips = String.format(getString(R.string.delete_merge_parent_tip1), name)
                        + singleNames.toString();
                tips = tips + String.format(getString(R.string.delete_merge_parent_tip2), name, name);
                DialogHelper helper = new DialogHelper() {

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        LoadingDialogUtil.showSecondary(mContext,
                                getResources().getString(R.string.delete_now));
                        Observable.create(new ObservableOnSubscribe<String>() {

                            @Override
                            public void subscribe(ObservableEmitter<String> e) {
                                // Child records are removed first, then the parent's files and
                                // record. No files are deleted through the child ids.
                                for (String id : children) {
                                    carDataManager.deleteCar(car.getSerialNo(), id);
                                }
                                FileUtils2.deleteFiles(car.getFilePath());
                                carDataManager.deleteCar(car.getSerialNo(), car.getSoftPackageId());
                                e.onNext("");
                            }
                        }).subscribeOn(Schedulers.io())
                                .subscribe(new Observer<String>() {


                                    @Override
                                    public void onSubscribe(Disposable disposable) {
                                    }

                                    @Override
                                    public void onNext(String value) {
                                        // Same reload path as the single delete, run on the io
                                        // thread before the UI update.
                                        carList = carDataManager.getCarList(serialNo, !AppUtils.needsFullRefresh(mContext), new Object[0]);
                                        addDigitalerServiceItem();

                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                LoadingDialogUtil.dismissAll(mContext);
                                                gridAdapter.setItemsWithTypeface(carList, GDApplication.carIconTypeface);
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
                };
                helper.showBasicTextDialog(mContext, mContext.getResources().getString(R.string.dialog_title_default), tips, true);
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // In tabbed menu mode with no parent activity, multitasking is left enabled.
        if (AppUtils.isTabbedMenuMode(getActivity()) && getActivity().getParent() == null) {
            return;
        }
        setEnableMultitasking(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming re-enables multitasking, shows the home button, reloads the list and applies
        // columns at once by passing true.
        setEnableMultitasking(true);
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        loadCarList();
        updateColumnCount(true);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The root view consumes every touch, so touches do not pass through to views underneath
        // this fragment.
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
        // Becoming visible in a pager triggers a reload, and loadCarList's tab checks decide
        // whether it proceeds.
        if (isVisibleToUser) {
            loadCarList();
        }
    }
}
