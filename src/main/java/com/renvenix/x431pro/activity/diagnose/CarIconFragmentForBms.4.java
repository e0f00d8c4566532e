package com.renvenix.x431pro.activity.diagnose;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.MyViewPager;

import app.util4.EventListener;
import app.config.ExitDialog;
import e.h.x.diag.SimpleTextWatcher;
import app.home.HomePresenter;
import app.zenlano.BasePagerAdapter;
import app.base.pro.ui.diagnose.adapter.CarListLoader;
import app.base.pro.ui.diagnose.adapter.FragmentAdapter;
import app.can.host.KeyHandler;
import diag.report.adapter2.MenuGridAdapter;
import app.net.SoftPackageConfig;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.base.pro.util.AppUtils;
import app.util5.NetworkUtils;
import app.brandlist.AreaConstants;
import app.car.CarModel;
import app.ui.dialog2.LoadingDialog2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CarIconFragmentForBms extends BaseFragment implements KeyHandler, ActivityResultHandler, EventListener {
    public ExitDialog carCallback = null;
    public int selectedIndex = -1;
    public String searchText = "";
    public boolean isFirstEnter;
    public boolean isEditing = false;
    public boolean isRefreshing = false;
    public boolean isSearchShown = false;
    public boolean hasResumed;

    public boolean isPaused = false;
    public boolean isLoaded = false;
    public CallbackRegistry activityCallback = null;
    public SimpleTextWatcher dataManager;
    public FragmentAdapter fragmentAdapter;
    public View bottomMenuView;
    public View contentView;
    public AreaConstants carListManager;
    public MenuGridAdapter carDiagnoseManager;
    public MenuGridAdapter loadingDialog;
    public static SparseArray<List<CarModel>> cachedIconGroups;
    public String carSerialNo;
    public HomePresenter dataHolder;
    public SparseArray<View> tabViews = null;
    public SoftPackageConfig areaHolder;
    public long lastClickTime = 0;
    public MyViewPager viewPager;
    public MyViewPager secondViewPager;
    public TextView emptyTextView;
    public ClearEditText edVehicleSearch;
    public GridView secondGridView;
    public GridView extraGrid;

    public Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // Filters with the text in the search box at run time, then clears the pending flag so
            // another search can be posted.
            CarIconFragmentForBms bms = CarIconFragmentForBms.this;
            filterCars(bms, getSearchEdit(bms).getText().toString(), true);
            setSearchPending(CarIconFragmentForBms.this, false);
        }
    };
    public StatusReceiver receiver;
    public boolean hasPendingSoftSelection = false;
    public CarListLoader.DataCallback dataLoadListener = new CarListLoader.DataCallback() {
        @Override
        public void onResultCode(int code) {

        }

        @Override
        public synchronized void onResultLists(final SparseArray<List<CarModel>> lists) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) {
                    if (NetworkUtils.isUseSerifFont()) {
                        GDApplication.fontTypeface = Typeface.createFromAsset(getAssetsContext(CarIconFragmentForBms.this).getAssets(), "fonts/SOURCEHANSERIFSC-HEAVY.OTF");
                    }
                    // The emitted value is ignored; it only signals that font loading has
                    // finished.
                    emitter.onNext("");
                }
            }).b(Schedulers.b()).a(AndroidSchedulers.mainThread()).a(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                // Views are updated here, which Android allows only on the main thread, hence
                // AndroidSchedulers.mainThread() above.
                @Override
                public void onNext(String s) {
                    // Dialogs are dismissed and the loaded flag is set before the isAdded check,
                    // so this happens even when the fragment is detached.
                    LoadingDialog2.dismissAll(getLoadingContext(CarIconFragmentForBms.this));
                    setLoaded(CarIconFragmentForBms.this, true);
                    if (!isAdded())
                        return;

                    // A null result only dismisses the progress dialog; the existing tabs and
                    // cache stay as they were.
                    if (lists == null) {
                        getProgressDialog(CarIconFragmentForBms.this).dismiss();
                        return;
                    }

                    // cachedIconGroups is static, so this clear empties the cached groups for
                    // every instance of this fragment, not only this one.
                    cachedIconGroups.clear();
                    getIconGroups(CarIconFragmentForBms.this);
                    // In commonly-used or BMS mode, a group 4 that starts with the
                    // "Commonly_used_add" entry loses its first two entries. The size of at least
                    // 2 keeps both remove(0) calls in range. Only the first entry's id is checked;
                    // the second removed entry is whatever sits at index 1.
                    if (isCommonlyUsedMode(CarIconFragmentForBms.this) || isBmsMode(CarIconFragmentForBms.this)) {
                        //常用车型
                        if (getIconGroups(CarIconFragmentForBms.this) != null
                                && getIconGroups(CarIconFragmentForBms.this).get(4) != null
                                && ((List) getIconGroups(CarIconFragmentForBms.this).get(4)).size() >= 2
                                && ((CarModel) ((List) getIconGroups(CarIconFragmentForBms.this).get(4)).get(0)).getSoftPackageId().equals("Commonly_used_add")) {
                            ((List) getIconGroups(CarIconFragmentForBms.this).get(4)).remove(0);
                            ((List) getIconGroups(CarIconFragmentForBms.this).get(4)).remove(0);
                        }
                    }

                    refreshCarList(CarIconFragmentForBms.this);
                    setLoading(CarIconFragmentForBms.this, false);
                    Set set = getSelectedIndexSet(CarIconFragmentForBms.this);
                    // Cleared before the copy below, so keys from an earlier load cannot survive.
                    // This same SparseArray instance is handed to the new pager adapter.
                    tabViews.clear();

                    // When the package-area build has zero purchases in all four areas, every
                    // model in group 4 is reset to area type 0 and saved through updateArea, and
                    // the group is then replaced by a new empty list so no tab shows it.
                    if (GDApplication.isPackageAreaVersion() && getIconGroups(CarIconFragmentForBms.this).get(4) != null
                            && ((List) getIconGroups(CarIconFragmentForBms.this).get(4)).size() > 0
                            && getPurchaser(CarIconFragmentForBms.this) != null
                            && getPurchaser(CarIconFragmentForBms.this).getAreaThreeBuyed() == 0
                            && getPurchaser(CarIconFragmentForBms.this).getAreaTwoBuyed() == 0
                            && getPurchaser(CarIconFragmentForBms.this).getAreaOneBuyed() == 0
                            && getPurchaser(CarIconFragmentForBms.this).getAreaZeroBuyed() == 0) {
                        List<CarModel> carModels = (List<CarModel>) getIconGroups(CarIconFragmentForBms.this).get(4);
                        for (int i = 0; i < carModels.size(); i++) {
                            carModels.get(i).setAreaType(0);
                            getCarListManager(CarIconFragmentForBms.this).updateArea(carModels.get(i), carModels.get(i).getAreaKey(), false);
                        }
                        getIconGroups(CarIconFragmentForBms.this).put(4, new ArrayList<>());
                    }
                    SparseArray newTabViews;
                    // With no search text, tabs are built with the first flag true. With search
                    // text, they are built with it false and the tab found by findTabIndex is
                    // selected.
                    if (TextUtils.isEmpty(getSearchEdit(CarIconFragmentForBms.this).getText().toString())) {
                        newTabViews = createTabViews(set, getIconGroups(CarIconFragmentForBms.this), true, false);
                    } else {
                        if (AppUtils.isHideRightMenu(getTitleMenuContext(CarIconFragmentForBms.this)) || GDApplication.isLiteTitleMode()
                                || GDApplication.isCompactMode()) {
                            resetRightTitleMenuVisible(false);
                        }
                        newTabViews = createTabViews(set, getIconGroups(CarIconFragmentForBms.this), false, false);
                        int index = findTabIndex(CarIconFragmentForBms.this, newTabViews);
                        setSelectedTab(CarIconFragmentForBms.this, index, false);
                    }

                    for (int i = 0; i < newTabViews.size(); i++) {
                        ((SparseArray) tabViews).put(newTabViews.keyAt(i), newTabViews.valueAt(i));
                    }

                    if (isNormalMode(CarIconFragmentForBms.this) || isHeavyDutyTab(CarIconFragmentForBms.this)
                            || isCommonlyUsedMode(CarIconFragmentForBms.this) || isBmsMode(CarIconFragmentForBms.this)) {

                        if (isHeavyDutyTab(CarIconFragmentForBms.this)) {
                            getTabStrip(CarIconFragmentForBms.this).setTabPaddingLeftRight(50);
                            getTabStrip(CarIconFragmentForBms.this).setShouldExpand(false);
                            refreshTabLayout(CarIconFragmentForBms.this);
                        }
                        setTabsVisible(CarIconFragmentForBms.this, false);
                        // Read before the adapter is replaced and restored after, so a reload
                        // keeps the user on the same page.
                        int currentPosition = getCurrentPage(CarIconFragmentForBms.this);
                        setPagerAdapter(CarIconFragmentForBms.this, new BasePagerAdapter(tabViews, getActivity()));
                        getViewPager(CarIconFragmentForBms.this).setAdapter(getPagerAdapter(CarIconFragmentForBms.this));
                        getTabStrip(CarIconFragmentForBms.this).setViewPager(getViewPager(CarIconFragmentForBms.this));
                        getTabStrip(CarIconFragmentForBms.this).setOnPageChangeListener(getPageChangeListener(CarIconFragmentForBms.this));
                        getViewPager(CarIconFragmentForBms.this).setCurrentItem(currentPosition);

                        if (GDApplication.isSameWidthTab()) {
                            getTabStrip(CarIconFragmentForBms.this).setSameWidth(true);
                        }
                    }

                    // The progress dialog is dismissed only in these cases; otherwise it stays
                    // showing after the reload.
                    if (((getMenuAdapter(CarIconFragmentForBms.this) != null && getMenuAdapter(CarIconFragmentForBms.this).getSelectedMenu() != null)
                            || !TextUtils.isEmpty(getSearchEdit(CarIconFragmentForBms.this).getText().toString())
                            || ((AppUtils.isSelectCarEnabled(getSelectModeContext(CarIconFragmentForBms.this))
                            && getDataHolder(CarIconFragmentForBms.this) != null
                            && getDataHolder(CarIconFragmentForBms.this).getCarInfo() != null)))
                            || isHeavyDutyTab(CarIconFragmentForBms.this) || isEnergyMode(CarIconFragmentForBms.this)) {
                        getProgressDialog(CarIconFragmentForBms.this).dismiss();
                    }
                    if (GDApplication.isPackageAreaVersion() && !isPackageAreaMode(CarIconFragmentForBms.this)
                            && !isOpenStoreMode(CarIconFragmentForBms.this)) { //打开分区
                        if (getPendingArgs(CarIconFragmentForBms.this) != null) {
                            if (getAreaArgs(CarIconFragmentForBms.this).getString("package_area_id") != null) {
                                setPackageAreaPending(CarIconFragmentForBms.this, true);
                                String location = getAreaIdArgs(CarIconFragmentForBms.this).getString("package_area_id");
                                // Area ids map to fixed pager positions 2 to 5. An id that matches
                                // none leaves the current page unchanged.
                                if (location.equals(AreaConstants.FIRST_AREA_ID)) {
                                    getViewPager(CarIconFragmentForBms.this).setCurrentItem(2);
                                } else if (location.equals(AreaConstants.SECOND_AREA_ID)) {
                                    getViewPager(CarIconFragmentForBms.this).setCurrentItem(3);
                                } else if (location.equals(AreaConstants.THIRD_AREA_ID)) {
                                    getViewPager(CarIconFragmentForBms.this).setCurrentItem(4);
                                } else if (location.equals(AreaConstants.FOURTH_AREA_ID)) {
                                    getViewPager(CarIconFragmentForBms.this).setCurrentItem(5);
                                }
                                // The argument is removed once used, so a later reload does not
                                // jump to the area again.
                                getAreaRemoveArgs(CarIconFragmentForBms.this).remove("package_area_id");
                            }
                        }
                    } else {    // 打开专区
                        // parseBoolean gives false for null and for anything other than "true" in
                        // any case, so an unset flag skips this branch.
                        if (Boolean.parseBoolean(GDApplication.openStoreFlag)) {
                            if (getStoreArgs(CarIconFragmentForBms.this) != null) {
                                if (getStoreCheckArgs(CarIconFragmentForBms.this).getString("open_store") != null) {
                                    // The store tab is taken to be the last page, at count - 1.
                                    // The argument is then removed so the jump happens only once.
                                    getViewPager(CarIconFragmentForBms.this).setCurrentItem(getViewPager(CarIconFragmentForBms.this).getAdapter().getCount() - 1);
                                    getStoreRemoveArgs(CarIconFragmentForBms.this).remove("open_store");
                                }
                            }
                        }
                    }

                    getPagerAdapter(CarIconFragmentForBms.this).notifyDataSetChanged();
                    getHandler(CarIconFragmentForBms.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 5000);
                    // Puts the cursor at the end of the restored search text.
                    if (!TextUtils.isEmpty(getSearchEdit(CarIconFragmentForBms.this).getText().toString())) {
                        getSearchEdit(CarIconFragmentForBms.this).setSelection(getSearchEdit(CarIconFragmentForBms.this).getText().toString().length());
                    }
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

    public Map<String, CarModel> itemMap = new HashMap<>();

}
