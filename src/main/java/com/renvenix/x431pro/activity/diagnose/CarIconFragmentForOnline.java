/*
 * Shows vehicle software entries as a grid on a single ViewPager page. A tap opens a downloaded
 * entry in SelectSoftVersionFragment, and a long press offers to delete it. refreshCarList drives
 * loading: the first call hands off to CarIconListManager, and later calls fill carItems on a
 * background thread and post message 1001, whose handler binds the items to the grid. Download
 * event 146 reloads the list. initView creates the grid, adapters and dataManager; it must run
 * before the handler, the item listeners or the background load use them. updateGridLayout runs on
 * resume and on configuration changes to rebuild the views and set the column count.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Typeface;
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

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.event.DownloadEvent;
import app.util4.EventListener;
import app.util4.Singleton;
import app.diagnose.drawer.DrawerManager;
import diag.report.adapter2.MenuGridAdapter;
import diag.report.adapter2.ViewPagerAdapter;
import app.zenlano.CarIconListManager;
import e.h.x.diag.SelectedIdList;
import app.config.DeviceModelUtils;
import app.config.AppConstants;
import app.car.CarModel;
import app.util.FileUtils2;
import app.brandlist.AreaConstants;
import app.report.bitmap.BitmapUtils;
import app.util5.NetworkUtils;
import app.util5.AppUtils;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class CarIconFragmentForOnline extends BaseFragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, EventListener {

    /**
     * Written by the background thread in refreshCarList and by the delete confirmations, and read
     * on the handler in message 1001 and in initView. Null until the first load, and initView
     * binds it only when it is non-null and non-empty.
     */
    private List<CarModel> carItems;
    private GridView carGrid;
    private MenuGridAdapter carAdapter;
    private ViewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    /**
     * Assigned in initView. The background load and the long-press paths dereference it, so they
     * depend on initView having run.
     */
    private AreaConstants dataManager;
    /**
     * Static, so the 500 ms window is shared by every instance of this fragment.
     */
    private static long lastClickTime = 0L;
    /**
     * Set only in the non-first branch of refreshCarList and reused by the delete confirmations,
     * so it stays null until such a refresh has run.
     */
    private String serialNo;

    /**
     * Returns true only when called less than 500 ms after the last accepted call, and only
     * accepted calls move the timestamp. For calls at 0, 100 and 600 ms: 0 is accepted, 100 is
     * rejected (100 < 500), and 600 is accepted (600 is not < 500). A difference of zero or less
     * counts as accepted.
     */
    public synchronized static boolean isRepeatedClick() {
        long nowTime = System.currentTimeMillis();
        long theTime = nowTime - lastClickTime;
        boolean invalid = (theTime > 0 && theTime < 500);
        if (!invalid) {
            lastClickTime = nowTime;
        }
        return invalid;
    }

    /**
     * For a downloaded entry, passes its version list, names, package id and area id to
     * SelectSoftVersionFragment, replacing the container. Otherwise shows the car name followed by
     * the not-downloaded text. commitAllowingStateLoss lets the replace go ahead even after the
     * activity state has been saved.
     */
    private void openCarItem(AdapterView<?> parent, int position) {

        // Set before the downloaded check, so a tap on a not-downloaded entry also changes this
        // global.
        DiagnoseConstants.DIAG_INPUT_TYPE = "4";
        CarModel carItem = (CarModel) parent.getItemAtPosition(position);

        if (carItem.isDownloaded()) {
            Bundle bundle = new Bundle();
            bundle.putString("versionlist", carItem.getVersionList());
            bundle.putString("carname", carItem.getCarName());
            bundle.putString("carname_zh", carItem.getCarNameZh(mContext));
            bundle.putString("softpackageid", carItem.getSoftPackageId());
            bundle.putString("areaId", carItem.getAreaId());
            Fragment fragment = new SelectSoftVersionFragment();
            fragment.setArguments(bundle);
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.layout_fragment_contanier, fragment)
                    .commitAllowingStateLoss();
            setLetfMenuVisibility(View.VISIBLE);
        } else {
            ToastUtils.showInfo(getActivity(), carItem.getCarName() + mContext.getString(R.string.software_not_download));
        }

    }

    /**
     * Registered for event 146 only in onActivityCreated. It closes any loading dialog and then
     * reloads the list.
     */
    @Override
    public void onEvent(Object sender, int action, Object... obj) {
        switch (action) {
            case 146:
                LoadingDialog2.dismissAll(mContext);
                refreshCarList();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a downloaded entry the same way as openCarItem, but only when its package id equals
     * "demo" or "eobd2", ignoring case. Other downloaded entries get the factory-restriction
     * warning. Unlike openCarItem, it uses commit() and leaves DIAG_INPUT_TYPE untouched.
     */
    private void openCarItemRestricted(AdapterView<?> parent, int position) {

        CarModel carItem = (CarModel) parent.getItemAtPosition(position);

        if (carItem.isDownloaded()) {
            if (carItem.getSoftPackageId().equalsIgnoreCase("demo") || carItem.getSoftPackageId().equalsIgnoreCase("eobd2")) {
                Bundle bundle = new Bundle();
                bundle.putString("versionlist", carItem.getVersionList());
                bundle.putString("carname", carItem.getCarName());
                bundle.putString("carname_zh", carItem.getCarNameZh(mContext));
                bundle.putString("softpackageid", carItem.getSoftPackageId());
                bundle.putString("areaId", carItem.getAreaId());
                Fragment fragment = new SelectSoftVersionFragment();
                fragment.setArguments(bundle);
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.layout_fragment_contanier, fragment)
                        .commit();
                setLetfMenuVisibility(View.VISIBLE);
            } else
                ToastUtils.showWarning(getActivity(), getResources().getString(R.string.factory_restrict));
        } else
            ToastUtils.showInfo(getActivity(), carItem.getCarName() + mContext.getString(R.string.software_not_download));
    }

    /**
     * Each call inflates a new page, adapter and grid and sets a new adapter on the pager.
     * Repeated calls from updateGridLayout therefore discard the previous grid, and items are
     * rebound only if carItems is already loaded. The ViewPager is looked up in the activity, not
     * in this fragment's view.
     */
    private void initView() {
        setLetfMenuVisibility(View.VISIBLE);
        resetTitleLeftMenu(GDApplication.isHdPro() ? R.string.home_brush_writing : R.string.diagnose_online_programming_title);
        viewPager = (ViewPager) getActivity().findViewById(R.id.viewPager);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        pageViews = new ArrayList<View>();
        pageViews.add(inflater.inflate(R.layout.item_grid_diagnose_viewpage, null));
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        carAdapter = new MenuGridAdapter(mContext, this, R.layout.diagnose_caricon_item_glide);
        // The inflated page root is cast directly, so the item_grid_diagnose_viewpage layout must
        // have a GridView as its root.
        carGrid = (GridView) pageViews.get(0);
        carGrid.setAdapter(carAdapter);
        carGrid.setOnItemClickListener(this);
        carGrid.setOnItemLongClickListener(this);
        if (carItems != null && !carItems.isEmpty())
            carAdapter.setItemsWithTypeface(carItems, GDApplication.fontTypeface);
        dataManager = AreaConstants.getInstance(mContext);
    }

    /**
     * Rebuilds the views, then sets the columns by orientation. Portrait uses the caricon_count
     * dimension truncated to int. Landscape uses 5, except in multi-window mode on the matched
     * device models, where a delayed message 1 carries 5 and the handler narrows it. It finishes
     * by reloading the list into the new grid.
     */
    private void updateGridLayout() {
        initView();

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            carGrid.setNumColumns((int) mContext.getResources().getDimension(R.dimen.caricon_count));

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // getParent() is null for an activity that is not embedded in another, so this branch
            // applies only to an embedded host activity in multi-window mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && getActivity().getParent() != null
                    && getActivity().getParent().isInMultiWindowMode()
                    && DeviceModelUtils.isMaximusOrPad7()) {
                // Only one message 1 is posted per 500 ms window. A throttled call leaves the
                // freshly inflated grid with its layout's default column count.
                if (!isRepeatedClick()) {
                    Message obtain = new Message();
                    obtain.what = 1;
                    obtain.arg1 = 5;
                    messageHandler.sendMessageDelayed(obtain, 500);
                }
            } else {
                // When isThrottle is true, the item layout is not resized, but the grid still gets
                // 5 columns.
                if (!GDApplication.isThrottle())
                    carAdapter.updateItemLayout(5, null);
                carGrid.setNumColumns(5);
            }
        }

        refreshCarList();
    }

    /**
     * Shows the loading dialog first. It is dismissed when message 1001 arrives or when event 146
     * is received. On the early return for the selected ids, it is dismissed in this method.
     */
    private void refreshCarList() {
        if (getActivity() == null || mContext == null)
            return;
        LoadingDialog2.showResId(mContext, R.string.caricon_loading);
        // When either id is selected, no list is loaded at all. The dialog just shown is closed at
        // once.
        if (SelectedIdList.containsId(10000) || SelectedIdList.containsId(600017)) {
            LoadingDialog2.dismissAll(mContext);
            return;
        }
        // need_refresh defaults to true, so the first call asks CarIconListManager to refresh from
        // the network, or from local data when offline. The flag is then cleared, and later calls
        // load the list from AreaConstants instead.
        if (PreferenceStore.getInstance(mContext).getBoolean("need_refresh", true)) {
            if (AppUtils.isNetworkAvailable(getActivity()))
                CarIconListManager.getInstance(mContext).refreshCarSoft();
            else
                CarIconListManager.getInstance(mContext).updateSoft();
            PreferenceStore.getInstance(mContext).putBoolean("need_refresh", false);
        } else {
            // Copies the carSerialNo preference into serialNo and clears is_select_heavyduty_area
            // on every non-first refresh.
            serialNo = PreferenceStore.getInstance(getActivity()).getString("carSerialNo");
            PreferenceStore.getInstance(mContext).putBoolean("is_select_heavyduty_area", false);
            PreferenceStore.getInstance(getActivity()).putString("serialNo", serialNo); //保存serialno
            // The font creation and loadCarItems run off the main thread. The result goes back
            // through message 1001 so the adapter is only touched on the handler's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (NetworkUtils.needsHeavyFont()) {
                        // Replaces the application-wide typeface before loading, so the 1001
                        // handler and the delete paths bind with the new font.
                        GDApplication.fontTypeface = Typeface.createFromAsset(mContext.getAssets(),"fonts/SOURCEHANSERIFSC-HEAVY.OTF");
                    }
                    carItems = dataManager.loadCarItems(serialNo, !AppUtils.isNetworkAvailable(mContext));
                    messageHandler.sendEmptyMessage(1001);
                }
            }).start();
        }

	}

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Message 1 applies a column count, 1000 reloads, and 1001 binds loaded items.
     */
    private Handler messageHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int col = msg.arg1;
                    int windowPercent = getWindowPercent();
                    // With arg1 = 5, a window share of 33 gives 3 columns and 50 gives 4. Any
                    // other value keeps 5.
                    if (windowPercent == 33) {
                        col = msg.arg1 - 2;
                    } else if (windowPercent == 50) {
                        col = msg.arg1 - 1;
                    }
                    carAdapter.updateItemLayout(col, null);
                    carAdapter.notifyDataSetChanged();
                    carGrid.setNumColumns(col);
                    pagerAdapter.notifyDataSetChanged();
                    // Setting the adapter again makes the pager rebuild its page with the
                    // re-laid-out grid.
                    viewPager.setAdapter(pagerAdapter);
                    break;
                case 1000:
                    refreshCarList();
                    break;
                case 1001:
                    carAdapter.setItemsWithTypeface(carItems, GDApplication.fontTypeface);
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setAdapter(pagerAdapter);
                    LoadingDialog2.dismissAll(mContext);
                    break;
                default:
                    break;

            }
        }
    };


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The registration lasts until onDestroy, not onDestroyView. refreshCarList's null checks
        // cover events that arrive while no activity is attached.
        Singleton.getInstance(DownloadEvent.class).registerEvent(this, new int[]{146});
        // An exception from initView is printed and swallowed, leaving any fields it had not yet
        // assigned null.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateGridLayout();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.diagnose_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Singleton.getInstance(DownloadEvent.class).unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the left menu and closes any loading dialog still open when the view goes away.
        setLetfMenuVisibility(View.VISIBLE);
        LoadingDialog2.dismissAll(mContext);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The global showBanner flag chooses the restricted path, which opens only the demo and
        // eobd2 packages.
        if (AppConstants.showBanner)
            openCarItemRestricted(parent, position);
        else
            openCarItem(parent, position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Handles three cases. A merged child entry gets an info dialog and nothing is deleted. A
        // parent with merged children gets a confirmation listing them. Any other entry gets a
        // plain delete confirmation. Returning true consumes the long press, so no item click
        // follows it.
        final CarModel carItem = (CarModel) parent.getItemAtPosition(position);

        String tip, filterKey, carName;
        //1、判断是否为子软件
        if (AppUtils.isSingleEntry(carItem.getSoftPackageId(), carItem.getDirName())) {
            // The merged key from serial, directory name and area id is used as the package id to
            // look up the entry named in the tip.
            filterKey = AppUtils.buildMergedKey(carItem.getSerial(), carItem.getDirName(), carItem.getAreaId());
            CarModel carSoft = dataManager.getCarSoft(carItem.getSerial(), filterKey);
            // The name language follows the current locale: "zh" uses the localized name, and any
            // other language uses the default name. The same choice repeats for every name below.
            if (LocaleUtils.getLanguage().equalsIgnoreCase("zh"))
                carName = carSoft.getCarNameZh(mContext);
            else
                carName = carSoft.getCarName();
            tip = String.format(getString(R.string.delete_merge_child_tip), carName);

            MessageDialog dialog = new MessageDialog(mContext);
            dialog.showMessage(mContext.getResources().getString(R.string.dialog_title_default), tip);
            return true;
        } else {
            //2、判断是否为主软件（父软件）
            List<String> softIds = AppUtils.getMergeChildIds(carItem.getDirName(), carItem.getSoftPackageId());
            if (softIds != null && !softIds.isEmpty()) {
                StringBuffer builder = new StringBuffer();
                int lastIndex;
                for (int x = 0; x < softIds.size(); x++) {
                    CarModel carSoft = dataManager.getCarSoft(carItem.getSerial(), softIds.get(x));
                    if (LocaleUtils.getLanguage().equalsIgnoreCase("zh"))
                        carName = carSoft.getCarNameZh(mContext);
                    else
                        carName = carSoft.getCarName();
                    lastIndex = softIds.size() - 1;
                    // For children A, B and C, the builder produces "A、B、C。": the last name ends
                    // with the full stop and the rest with the enumeration comma.
                    builder.append(carName).append(x == lastIndex ? "。" : "、");
                }
                if (LocaleUtils.getLanguage().equalsIgnoreCase("zh"))
                    carName = carItem.getCarNameZh(mContext);
                else
                    carName = carItem.getCarName();
                tip = String.format(getString(R.string.delete_merge_parent_tip1), carName) + builder.toString();
                // The second format string receives the parent's name twice.
                tip += String.format(getString(R.string.delete_merge_parent_tip2), carName, carName);

                DialogHelper dialog = new DialogHelper() {
                    @Override
                    public void onConfirm() {
                        // Children are removed only from the records, and files are deleted only
                        // from the long-pressed entry's directory. The parent's record goes after
                        // that, and then the list is reloaded.
                        for (String id : softIds)
                            dataManager.removeSoft(carItem.getSerial(), id);
                        //Delete files.
                        FileUtils2.deleteFiles(carItem.getDirName());
                        dataManager.removeSoft(carItem.getSerial(), carItem.getSoftPackageId());
                        // Reloads synchronously inside the dialog callback, unlike the threaded
                        // load in refreshCarList, and reuses the serialNo from the last non-first
                        // refresh.
                        carItems = dataManager.loadCarItems(serialNo, !AppUtils.isNetworkAvailable(mContext));
                        carAdapter.setItemsWithTypeface(carItems, GDApplication.fontTypeface);
                        pagerAdapter.notifyDataSetChanged();
                        viewPager.setAdapter(pagerAdapter);
                    }

                    @Override
                    public void onCancel() {}
                };
                dialog.showBasicTextDialog(mContext, mContext.getResources().getString(R.string.dialog_title_default), tip, true);

            } else {
                if (LocaleUtils.getLanguage().equalsIgnoreCase("zh"))
                    carName = carItem.getCarNameZh(mContext);
                else
                    carName = carItem.getCarName();
                tip = String.format(getString(R.string.dialog_content_delthissoftfile), carName);

                DialogHelper dialog = new DialogHelper() {
                    @Override
                    public void onConfirm() {
                        // The directory is deleted before the record is removed. The list is then
                        // reloaded and rebound, just as in the parent case.
                        FileUtils2.deleteFiles(carItem.getDirName());
                        dataManager.removeSoft(carItem.getSerial(), carItem.getSoftPackageId());
                        carItems = dataManager.loadCarItems(serialNo, !AppUtils.isNetworkAvailable(mContext));
                        carAdapter.setItemsWithTypeface(carItems, GDApplication.fontTypeface);
                        pagerAdapter.notifyDataSetChanged();
                        viewPager.setAdapter(pagerAdapter);
                    }

                    @Override
                    public void onCancel() {}
                };
                dialog.showBasicTextDialog(mContext, mContext.getResources().getString(R.string.dialog_title_default), tip, true);
            }
        }

        return true;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves a screenshot under this fragment's name and turns multitasking off; onResume turns
        // it back on.
        BitmapUtils.saveActivityScreenshot(getActivity(), "CarIconFragmentForOnline");
        setEnableMultitasking(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setEnableMultitasking(true);
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        // updateGridLayout calls refreshCarList again, so a resume refreshes twice. On the first
        // resume, the first call clears need_refresh, and the second therefore starts the
        // background load.
        refreshCarList();
        updateGridLayout();
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshCarList();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        /**
         * Make it not click through.
         */
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Children receive touches before the root's listener, so this consumes only
                // touches no child handled.
                return true;
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

}
