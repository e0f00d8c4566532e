package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.TextView;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.scanner.CaptureActivity;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.button.IconButton;
import app.util3.Logger;
import app.core.util.PreferenceStore;
import location.AccountManager;
import app.common.location.LocationOptions;
import app.common.location.info.LocationInfo;
import app.common.location.util.LocationSettings;
import app.diag.remote.WebRemoteManager;
import diag.report.adapter2.MenuGridAdapter;
import app.host.ActivityResultHandler;
import app.can.host.EcuListCallback;
import app.zenlano.ZenlaNoManager;
import app.can.host.KeyHandler;
import app.common.pro.ui.presenter.car.CarPresenter;
import upgrade.zenlano.DownloadManager2;
import app.common.pro.util.AppUtils;
import app.common.pro.util.config.DiagnoseConfig;
import app.car.CarModel;
import app.ui.dialog2.MessageDialog;
import app.util2.CommonUtils;
import app.util4.EventListener;
import app.util4.StringUtil2;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DESC：选择车型
 */
public class CarIconFragmentForBms extends BaseFragment implements ActivityResultHandler, KeyHandler, EventListener {

    public IconButton btnSlotA, btnSlotB;
    public IconButton leftButton, rightButton;

    public ClearEditText searchEditText;

    public View bottomMenuView, contentView, tab26View, emptyView, rootView;

    public MenuGridAdapter carAdapter, fourthAdapter, keyEightAdapter, carAdapter2, carOptionPanel;
    public MenuGridAdapter keyTwentyAdapter;
    public MenuGridAdapter loadingDialog;

    public MenuGridAdapter carListAdapter, carModelPanel, carEnginePanel, carYearPanel, carSeriesPanel;
    public MenuGridAdapter bmsDialog, keyFourteenAdapter;

    /**
     * Filled by createTabViews, keyed by tab key.
     */
    public SparseArray<EcuListCallback> categoryAdapters;

    public GridView brandGrid, extraGrid, firstGrid, modelGrid, engineGrid, fourthGrid;

    public CarPresenter carPresenter;
    public DiagnoseConfig diagnoseConfig;
    public MessageDialog messageDialog;

    public String serialNo, carSerialNo, heavydutySerialNo;

    public int selectedIndex = -1;
    public String searchText = "";
    public boolean switchedFlag = false;
    public boolean connectFlag = false;
    public boolean isPaused = false;
    public boolean isLoaded = false;
    public SparseArray<View> tabViews = null;
    public MyViewPager viewPager, secondViewPager;
    public Map<String, CarModel> itemMap = new HashMap<>();
    public WebRemoteManager webRemoteManager;


    public final void registerUpdateReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("softs_updated");
        localIntentFilter.addAction("login");
        localIntentFilter.addAction("LoginActivityKeyBack");
        localIntentFilter.addAction("login_change_serialno");
        localIntentFilter.addAction("softs_added");
        // Registered on mContext for these five actions. The registration lasts as long as that
        // context until it is unregistered.
        mContext.registerReceiver(actionReceiver, localIntentFilter);
    }


    /**
     * Reads all three serial numbers first, so the serialNo field keeps the stored value from
     * before it is overwritten below. The stored "serialNo" is then replaced by the heavy-duty
     * serial when the current tab has key 14, and by the car serial otherwise. Nothing is
     * rewritten while viewPager is still null.
     */
    public final void saveSerialNumbers() {
        serialNo = PreferenceStore.getInstance(mContext).getString("serialNo");
        carSerialNo = PreferenceStore.getInstance(mContext).getString("carSerialNo");
        heavydutySerialNo = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");

        if (viewPager != null) {
            int index = viewPager.getCurrentItem();
            // The pager position is used directly as an index into tabViews, so the pager pages
            // must be in the same order as the tabViews keys.
            if (tabViews != null && tabViews.keyAt(index) == 14) {//重汽
                PreferenceStore.getInstance(mContext).putBoolean("is_select_heavyduty_area", true);
                PreferenceStore.getInstance(mContext).putString("serialNo", heavydutySerialNo);
            } else {
                PreferenceStore.getInstance(mContext).putBoolean("is_select_heavyduty_area", false);
                PreferenceStore.getInstance(mContext).putString("serialNo", carSerialNo);
            }
        }
    }



    public final void updateBottomRightButtons() {
        // Starts from getCarIconData for the current tab key. Keys listed in the switch replace
        // this with their adapter's live data, and any other key keeps the getCarIconData list.
        List<CarModel> currentModels = getCarIconData().get(tabViews.keyAt(getCurrentTabIndex()));
        switch (tabViews.keyAt(getCurrentTabIndex())) {
            case 4:
                currentModels = carAdapter2.getData();
                break;

            case 5:
                currentModels = loadingDialog.getData();
                break;
            case 6:
                currentModels = carSeriesPanel.getData();
                break;
            case 7:
                currentModels = carAdapter.getData();
                break;
            case 8:
                currentModels = keyEightAdapter.getData();
                break;
            case 14:
                currentModels = keyFourteenAdapter.getData();
                break;
            case 20:
                currentModels = keyTwentyAdapter.getData();
                break;
            case 22:
                currentModels = bmsDialog.getData();
                break;

            case 23:
                currentModels = carOptionPanel.getData();
                break;
        }
        // Button slot 2 is enabled only while itemMap holds at least one entry.
        if (itemMap.size() == 0) {
            resetBottomRightEnable(2, false);
        } else {
            resetBottomRightEnable(2, true);
        }

        // With a null or empty list, slot 0 shows "select" and is disabled, so there is nothing to
        // toggle.
        if (currentModels == null || currentModels.size() == 0) {
            resetBottomRightViewText(0, getString(com.renvenix.x431.diag.R.string.common_select));
            resetBottomRightEnable(0, false);
            setBottomRightCheck(0, false);
        } else {
            // Only the first item's checked state decides between "select" and "unselect". The
            // code assumes the whole list is checked or unchecked together.
            if (currentModels.get(0).isChecked()) {
                resetBottomRightViewText(0, getString(com.renvenix.x431.diag.R.string.common_unselect));
                resetBottomRightEnable(0, true);
                setBottomRightCheck(0, true);
            } else {
                resetBottomRightViewText(0, getString(com.renvenix.x431.diag.R.string.common_select));
                resetBottomRightEnable(0, true);
                setBottomRightCheck(0, false);
            }
        }
    }



    public final void saveSearchText() {
        // If there is no edit text, the last cached searchText is saved instead.
        if (searchEditText != null) {
            searchText = searchEditText.getText().toString();
        }
        // Blank or whitespace-only text is stored as an empty string.
        if (!StringUtil2.isBlank(searchText)) {
            PreferenceStore.getInstance(mContext).putString(getSearchKey(), searchText);
        } else {
            PreferenceStore.getInstance(mContext).putString(getSearchKey(), "");
        }
    }




    /**
     * 检查是否有vin扫描程序
     */
    public final void checkVinScanApk() {
        // Request code 18. A toast is shown when the scanner activity cannot be started.
        if (!CommonUtils.startScannerActivity(getActivity(), 18, 0)) {
            AppUtils.showToast(getActivity(), getActivity().getString(com.renvenix.x431.diag.R.string.vin_scanapk));
        }
    }


    /**
     * Clears every category button so the caller can then activate just one.
     */
    public final void resetCategoryButtons() {
        leftButton.setActivated(false);
        rightButton.setActivated(false);
        btnSlotA.setActivated(false);
        btnSlotB.setActivated(false);
    }


    public void showSearchKeyboard() {
        // requestFocus has no effect on a view that is not focusable, so focusability is switched
        // on first.
        if (!searchEditText.hasFocus()) {
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.requestFocus();
        }
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is requested even when the field already had focus.
        imm.showSoftInput(searchEditText, 0);
    }

    public final void showCarTypeDialog() {
        final MessageDialog dialog = new MessageDialog(mContext);
        dialog.setTitle(com.renvenix.x431.diag.R.string.car_type);
        dialog.setContentView(com.renvenix.x431.diag.R.layout.select_car_type);
        dialog.setCanceledOnTouchOutside(true);

        TextView normalCarTextView = (TextView) dialog.findViewById(com.renvenix.x431.diag.R.id.normal_car);
        TextView liteCarTextView = (TextView) dialog.findViewById(com.renvenix.x431.diag.R.id.lite_car);
        normalCarTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("target_code_num", 5);
                // The scan is started through the activity with request code 16, so the result
                // arrives at the activity's onActivityResult. The two options differ only in
                // target_code_num, which is 5 here and 3 below.
                getActivity().startActivityForResult(intent, 16);
                dialog.dismiss();
            }
        });
        liteCarTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("target_code_num", 3);
                getActivity().startActivityForResult(intent, 16);
                dialog.dismiss();
            }
        });
        dialog.show();
        // The listener is attached after show(), but it still runs on every dismissal. That
        // includes a touch outside the dialog and the dismiss() after choosing a car type.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // When the first tab has key 0, the second pager is moved to page 1 after the
                // dialog closes.
                if (tabViews.keyAt(0) == 0) {
                    getSecondViewPager(CarIconFragmentForBms.this).setCurrentItem(1);
                }
            }
        });

    }

    public final void checkGpsEnabled() {
        AccountManager accountManager = AccountManager.getInstance();
        Activity activity = getActivity();
        LocationOptions options = new LocationOptions();
        // The location-settings prompt is shown only on API 28 and above, and only when location
        // is off.
        options.setShowSettings(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !LocationSettings.isEnabled(getActivity()));
        options.setTitle(getString(com.renvenix.location.R.string.gps_title));
        options.setMessage(getString(com.renvenix.x431.diag.R.string.turn_on_gps));
        options.setCancelable(false);
        accountManager.requestLocation(activity, options,
                new AccountManager.AccountCallback() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess(LocationInfo locationInfo) {
                        // The callback can arrive after the fragment is detached. In that case
                        // getActivity() is null and the location is dropped.
                        if (locationInfo != null && getActivity() != null) {
                            DownloadManager2.getInstance(getActivity()).setLocation(locationInfo);
                        }
                    }
                });
    }

    public final void notifyCurrentAdapter() {
        // This key-to-adapter mapping must match the switch in updateBottomRightButtons. Tabs with
        // other keys are not refreshed here.
        switch (tabViews.keyAt(getCurrentTabIndex())) {
            case 4:
                carAdapter2.notifyDataSetChanged();
                break;

            case 5:
                loadingDialog.notifyDataSetChanged();
                break;
            case 6:
                carSeriesPanel.notifyDataSetChanged();
                break;
            case 7:
                carAdapter.notifyDataSetChanged();
                break;
            case 8:
                keyEightAdapter.notifyDataSetChanged();
                break;
            case 14:
                keyFourteenAdapter.notifyDataSetChanged();
                break;
            case 20:
                keyTwentyAdapter.notifyDataSetChanged();
                break;
            case 22:
                bmsDialog.notifyDataSetChanged();
                break;

            case 23:
                carOptionPanel.notifyDataSetChanged();
                break;
        }
    }

    public final int findTabIndex(SparseArray<View> views) {
        // The search type is mapped to a mode first, and that mode is the key looked up among the
        // tabs.
        int searchType = getSearchType();
        searchType = ZenlaNoManager.getInstance(getActivity()).getMode(searchType);

        if (views == null) {
            // With no views passed in, a temporary tab set is built with both refresh flags false.
            views = getTabViews(getIndexArray(), ZenlaNoManager.getInstance(getActivity()).getIconDataLists(!AppUtils.isCompactMode((Context) getActivity())), false, false);
        }
        int index = views.indexOfKey(searchType);
        // falls back to the tab with key 2 when the mode has no tab of its own
        if (index < 0) {
            index = views.indexOfKey(2);
        }
        // If neither the mode's key nor key 2 exists, the first tab is used.
        return index >= 0 ? index : 0;
    }

    /**
     * Each view and adapter is built only on the first call for its key and reused on later calls.
     * The column count and the returned map are redone on every call. Only keys found in
     * indexArray are included. SparseArray keeps them in ascending key order, which sets the tab
     * order.
     */
    public SparseArray<View> createTabViews(Set<Integer> indexArray, SparseArray<List<CarModel>> totalIconDataList, int columnsPortrait, boolean isRefreshData) {
        Logger.log("dbg", new Object[]{"getHeavydutyTabLists enter.isRefreshData=" + isRefreshData});
        LayoutInflater inflater = getActivity().getLayoutInflater();
        SparseArray<View> tabViews = new SparseArray<>();

        if (categoryAdapters == null) {
            categoryAdapters = new SparseArray<>();
        }
        // A null data list becomes empty, so a missing key's get returns null and that null is
        // handed to setData.
        if (totalIconDataList == null) {
            totalIconDataList = new SparseArray<List<CarModel>>();
        }
        List<CarModel> originModels;
        if (ZenlaNoManager.containsIndex(indexArray, 24)) {

            if (carListAdapter == null) {
                bottomMenuView = inflater.inflate(com.renvenix.x431.diag.R.layout.item_diagnose_car_viewpage, null);
                brandGrid = (GridView) bottomMenuView
                        .findViewById(com.renvenix.x431.diag.R.id.gridview);
                carListAdapter = new MenuGridAdapter(mContext, this,
                        AppUtils.isMatco(mContext) ? com.renvenix.x431.diag.R.layout.diagnose_caricon_item_matco
                                : com.renvenix.x431.diag.R.layout.diagnose_caricon_item_glide);

                brandGrid.setAdapter(carListAdapter);
                brandGrid.setOnItemClickListener(itemListener);
                brandGrid.setOnItemLongClickListener(itemListener);
                leftButton = (IconButton) bottomMenuView.findViewById(com.renvenix.x431.diag.R.id.btn_diagnose_car_all);
                leftButton.setOnClickListener(tabClickListener);

                rightButton = (IconButton) bottomMenuView
                        .findViewById(com.renvenix.x431.diag.R.id.btn_diagnose_car_truck);
                rightButton.setOnClickListener(tabClickListener);
                btnSlotA = (IconButton) bottomMenuView
                        .findViewById(com.renvenix.x431.diag.R.id.btn_diagnose_car_passengercar);
                btnSlotA.setOnClickListener(tabClickListener);
                btnSlotB = (IconButton) bottomMenuView
                        .findViewById(com.renvenix.x431.diag.R.id.btn_diagnose_car_mechanics);
                btnSlotB.setOnClickListener(tabClickListener);
                // Clearing all four buttons before activating leftButton leaves exactly one
                // category button active.
                resetCategoryButtons();
                leftButton.setActivated(true);
            }

            carListAdapter.attachGrid(columnsPortrait, brandGrid);

            brandGrid.setNumColumns(columnsPortrait);
            tabViews.put(24, bottomMenuView);

            // Without isRefreshData the adapter keeps whatever data it had from the previous call.
            if (isRefreshData) {

                carListAdapter.setData(originModels = totalIconDataList.get(24), GDApplication.fontTypeface);

            }
            // Called on every pass for key 24, before its adapter is registered in
            // categoryAdapters.
            refreshTabs();
            // categoryAdapters only gains or overwrites entries here. Keys missing from a later
            // indexArray stay in it.
            categoryAdapters.put(24, carListAdapter);
        }

        if (ZenlaNoManager.containsIndex(indexArray, 25)) {

            if (carModelPanel == null) {
                contentView = inflater.inflate(com.renvenix.x431.diag.R.layout.item_grid_diagnose_viewpage, null);
                modelGrid = (GridView) contentView.findViewById(com.renvenix.x431.diag.R.id.gridview);
                carModelPanel = new MenuGridAdapter(mContext, this,
                        AppUtils.isMatco(mContext) ? com.renvenix.x431.diag.R.layout.diagnose_caricon_item_matco
                                : com.renvenix.x431.diag.R.layout.diagnose_caricon_item_glide);

                modelGrid.setAdapter(carModelPanel);
                modelGrid.setOnItemClickListener(itemListener);
                modelGrid.setOnItemLongClickListener(itemListener);
            }
            modelGrid.setNumColumns(columnsPortrait);
            carModelPanel.setNumColumns(columnsPortrait, null, new Object[0]);
            tabViews.put(25, contentView);

            if (isRefreshData) {
                originModels = totalIconDataList.get(25);
                carModelPanel.setData(originModels, GDApplication.fontTypeface);
            }

            categoryAdapters.put(25, carModelPanel);
        }

        if (ZenlaNoManager.containsIndex(indexArray, 26)) {

            if (carYearPanel == null) {
                tab26View = inflater.inflate(com.renvenix.x431.diag.R.layout.item_grid_diagnose_viewpage, null);
                firstGrid = (GridView) tab26View.findViewById(com.renvenix.x431.diag.R.id.gridview);
                carYearPanel = new MenuGridAdapter(mContext, this,
                        AppUtils.isMatco(mContext) ? com.renvenix.x431.diag.R.layout.diagnose_caricon_item_matco
                                : com.renvenix.x431.diag.R.layout.diagnose_caricon_item_glide);
                firstGrid.setAdapter(carYearPanel);
                firstGrid.setOnItemClickListener(itemListener);
                firstGrid.setOnItemLongClickListener(itemListener);

            }
            firstGrid.setNumColumns(columnsPortrait);
            carYearPanel.setNumColumns(columnsPortrait, null, new Object[0]);
            tabViews.put(26, tab26View);

            if (isRefreshData) {

                originModels = totalIconDataList.get(26);
                carYearPanel.setData(originModels, GDApplication.fontTypeface);
            }

            categoryAdapters.put(26, carYearPanel);
        }

        if (ZenlaNoManager.containsIndex(indexArray, 27)) {
            if (carEnginePanel == null) {
                emptyView = inflater.inflate(com.renvenix.x431.diag.R.layout.item_grid_diagnose_viewpage, null);
                engineGrid = (GridView) emptyView.findViewById(com.renvenix.x431.diag.R.id.gridview);
                carEnginePanel = new MenuGridAdapter(mContext, this,
                        AppUtils.isMatco(mContext) ? com.renvenix.x431.diag.R.layout.diagnose_caricon_item_matco
                                : com.renvenix.x431.diag.R.layout.diagnose_caricon_item_glide);

                engineGrid.setAdapter(carEnginePanel);
                engineGrid.setOnItemClickListener(itemListener);
                engineGrid.setOnItemLongClickListener(itemListener);

            }
            carEnginePanel.setNumColumns(columnsPortrait, null, new Object[0]);
            engineGrid.setNumColumns(columnsPortrait);
            tabViews.put(27, emptyView);

            if (isRefreshData) {

                originModels = totalIconDataList.get(27);
                carEnginePanel.setData(originModels, GDApplication.fontTypeface);
            }

            categoryAdapters.put(27, carEnginePanel);
        }

        if (ZenlaNoManager.containsIndex(indexArray, 28)) {
            if (fourthAdapter == null) {
                rootView = inflater.inflate(com.renvenix.x431.diag.R.layout.item_grid_diagnose_viewpage, null);
                fourthGrid = (GridView) rootView.findViewById(com.renvenix.x431.diag.R.id.gridview);
                fourthAdapter = new MenuGridAdapter(mContext, this,
                        AppUtils.isMatco(mContext) ? com.renvenix.x431.diag.R.layout.diagnose_caricon_item_matco
                                : com.renvenix.x431.diag.R.layout.diagnose_caricon_item_glide);
                fourthGrid.setAdapter(fourthAdapter);
                fourthGrid.setOnItemClickListener(itemListener);
                fourthGrid.setOnItemLongClickListener(itemListener);
            }

            fourthAdapter.setNumColumns(columnsPortrait, null, new Object[0]);
            fourthGrid.setNumColumns(columnsPortrait);
            tabViews.put(28, rootView);
            if (isRefreshData) {
                originModels = totalIconDataList.get(28);
                fourthAdapter.setData(originModels, GDApplication.fontTypeface);
            }
            categoryAdapters.put(28, fourthAdapter);

        }
        return tabViews;
    }


}
