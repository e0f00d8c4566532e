/*
 * Shows a grid with one tile per vehicle that has diagnostic log files for the device serial
 * number chosen in the host activity, and opens that vehicle's log detail on tap or long press.
 * setupGridView sets the column count and padding from orientation, product edition and the
 * multi-window share held in windowPercent. refreshVehicleList reads the serial number, runs
 * loadVehicles on an IO thread and hands the resulting list to the adapter on the main thread.
 * onResume, configuration changes and multi-window changes each rebuild the grid before
 * refreshing, so a fresh adapter exists before data arrives.
 */
package com.renvenix.x431pro.activity.setting;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.onlineSupport.OnlineSupportActivity;

import app.core.util.PreferenceStore;
import app.diag.readiness.SoftPayManager;
import diag.report.adapter2.MenuGridAdapter;
import app.car.CarModel;
import e.h.x.h.diagnose.CollectUtils;
import app.brandlist.AreaConstants;
import app.util5.NetworkUtils;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.ui.dialog2.LoadingDialog2;
import app.util2.CommonUtils;
import app.util3.locale.LocaleUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DiagnosticLogVehicleListFragment extends BaseFragment{
    private MenuGridAdapter             adapter;
    private GridView                    gridView;
    private AreaConstants               dataManager;
    private String                      deviceSn;
    /**
     * vehicles holds every log file returned by the collector, and selectedVehicles only those
     * whose device serial matches deviceSn.
     */
    private Vector<CollectUtils.LogFile>    vehicles, selectedVehicles;
    /**
     * Share of the screen the window occupies. The values 100, 67, 50 and 33 pick specific
     * layouts. It is set in onResume and onMultiWindowChange and is zero before either runs.
     */
    private int windowPercent;

    /**
     * Tiles shown in the grid. Each loadVehicles call rebuilds the list, and onNext passes it to
     * the adapter.
     */
    private List<CarModel> vehicleItems;
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_diagnostic_log_vehicle_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dataManager = AreaConstants.getInstance(mContext);
        setupGridView();
    }

    /**
     * Creates a new, empty adapter on every call, so refreshVehicleList has to follow to fill it
     * again. The column count starts at 6.
     */
    private void setupGridView(){
        adapter = new MenuGridAdapter(mContext);
        if (!AppUtils.isCompactMode(mContext))
            adapter.setCompact(true);
        gridView = (GridView) mContentView.findViewById(R.id.gridview_vehicle_log);
        int size = 6;
        if(CommonUtils.isLandscape(mContext)){
            // In landscape, smaller windows get fewer columns.
            if(AppUtils.isOemMode(mContext)){
                size = PreferenceStore.getInstance(mContext).getInt("matco_icon_size", 6);
                if(AppUtils.isTabletLayout(mContext)){
                    // On OEM tablets a 67% window gives 5 columns, 50% gives 4 and 33% gives 3.
                    // Any other share keeps the stored preference.
                    if(windowPercent == 67){
                        size = 5;
                    }else if(windowPercent == 50){
                        size = 4;
                    }else if(windowPercent == 33){
                        size = 3;
                    }
                }
            }
            else if(!AppUtils.isPhoneLayout(mContext)){
                if(AppUtils.isSpecialDevice()){
                    size = 5;
                }else if(GDApplication.isThrottle()){
                    size = PreferenceStore.getInstance(mContext).getInt("matco_icon_size", 6);
                }
                else if(GDApplication.isProsV()){
                    size = 5;
                }
                else if(!AppUtils.isFoldable(mContext) && !AppUtils.isCompactScreen(mContext)){
                    // A Chinese locale on a single-display tablet that is neither foldable nor
                    // compact also locks rotation before using 5 columns.
                    if(LocaleUtils.getLanguage().equalsIgnoreCase("zh")||AppUtils.isChineseLocale(mContext)){
                        if(!AppUtils.isMultiDisplay(mContext)){
                            AppUtils.applyRotationLock(mContext);
                            size = 5;
                        }
                    }
                }
            }
            else{
                // a full-width window keeps the default column count
                if(windowPercent == 67){
                    size = 4;
                }else if(windowPercent == 50){
                    size = 3;
                }else if(windowPercent == 33){
                    size = 2;
                }else if(windowPercent != 100){
                    size = 5;
                }
            }
            adapter.updateLayout(size, null);
        }  else{
            // In portrait the count comes from the caricon_count dimension truncated to an int,
            // then each product branch may override it.
            size = (int)mContext.getResources().getDimension(R.dimen.caricon_count);
            if (AppUtils.isOemMode(mContext)) {
                // OEM mode sets the icon size from the preference but keeps the dimension-based
                // column count.
                adapter.setIconSize(PreferenceStore.getInstance(mContext).getInt("matco_icon_size", 6));
            } else if(GDApplication.isPadx()){
                adapter.updateLayout(size, null);
            }
            else if(GDApplication.isThrottle()) {
                size = PreferenceStore.getInstance(mContext).getInt("matco_icon_size", 6);
            } else if (AppUtils.isLargeScreen(mContext) || GDApplication.isProsV()||GDApplication.isPromini()) {
                size = 3;
            }
            adapter.updateLayout(size, null);
        }

        // For a full OEM window, side padding shrinks as columns grow: 3 gives 75 px, 4 gives 50,
        // 5 gives 30 and any other count gives 50. Top and bottom padding use the dp_10 dimension.
        if(GDApplication.isOemEdition()&&!GDApplication.isThrottle()&&windowPercent==100){
            int gridPadding=50;
            int parentPadding=(int)getResources().getDimension(com.chad.library.R.dimen.dp_10);
            switch(size) {
                case 3:
                    gridPadding=75;
                    break;
                case 4:
                    gridPadding=50;
                    break;
                case 5:
                    gridPadding=30;
                    break;
            }
            // These two editions use the dp_10 value in pixels on all four sides.
            if (GDApplication.isMaxlite()||GDApplication.isMaxflex()) {
                parentPadding= NetworkUtils.dimenToPx(mContext, com.chad.library.R.dimen.dp_10);
                gridPadding=parentPadding;
            }
            gridView.setPadding(gridPadding,parentPadding,gridPadding,parentPadding);
        }

        // Compact mode removes spacing and padding and uses the themed logo background.
        if (AppUtils.isCompactMode(mContext)) {
            gridView.setHorizontalSpacing(0);
            gridView.setVerticalSpacing(0);
            gridView.setPadding(0, 0, 0, 0);
            gridView.setBackgroundResource(AppUtils.getThemeDrawableRes(mContext, R.attr.mainLogosBackground));
        }
        gridView.setNumColumns(size);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A second click on this grid within 2000 ms is dropped, so the detail screen
                // opens only once.
                if(AppUtils.isRapidClick(2000L, gridView.getId()))
                    return;
                CarModel info = (CarModel) parent.getItemAtPosition(position);
                String carId = info.getCarId();
                String carName = info.getCarName();
                // carId is the log file's vehicle soft name, or "BMW" for the extra tile that
                // loadVehicles adds.
                CollectUtils.openLogDetail(mContext, null, false, deviceSn, carId, carName);
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                CarModel info =  (CarModel)parent.getItemAtPosition(position);
                String carId = info.getCarId();
                String carName = info.getCarName();
                CollectUtils.openLogDetail(mContext, null, false, deviceSn, carId, carName);

                // Returning false tells the grid the long press was not handled.
                return false;
            }
        });

        // This call replaces any padding set earlier in this method: 8 px in a split window, or
        // the gridview_padding dimension at full width.
        int padding = 8;
        if(windowPercent == 100)
            padding = getResources().getDimensionPixelOffset(R.dimen.gridview_padding);
        gridView.setPadding(padding, padding, padding, padding);
    }


    /**
     * Runs on an IO thread from refreshVehicleList. When deviceSn is empty, vehicleItems stays an
     * empty list.
     */
    private void loadVehicles(){
        vehicles = CollectUtils.getLogFiles(0);
        selectedVehicles = new Vector<CollectUtils.LogFile>();
        vehicleItems = new ArrayList<>();
        if(!TextUtils.isEmpty(deviceSn)){
            for(int i = 0; i< vehicles.size(); i++){
                // Only log files from the chosen device are kept. Each one is unchecked and
                // recorded in selectedVehicles.
                if(deviceSn.equals(vehicles.get(i).getDeviceSN())){
                    vehicles.get(i).setChecked(false);
                    selectedVehicles.add(vehicles.get(i));
                    String carId, carName;
                    carId = vehicles.get(i).getVehicleSoftname();
                    carName = carId;
                    // A known model is reused with its icon loaded. JAC group ids get a fixed
                    // icon, and the parent soft package id is copied from the log file.
                    CarModel info = dataManager.getCarModel(deviceSn, carId);
                    if(info != null){
                        info.loadIcon(mContext);
                        if(AppUtils.isJacGroupCar(mContext, info.getCarId()))
                            info.setIconName("icon_jacgroup");
                        info.setParentSoftPackageId(vehicles.get(i).getParentSoftPackageId());
                    }else{
                        // An unknown soft name gets a placeholder model with every text field set
                        // to that name, marked as not downloaded.
                        info = new CarModel();
                        info.setCarId(carId);
                        info.setSerialNo(deviceSn);
                        info.setCarName(carName);
                        info.setDisplayName(carName);
                        info.setVersionName(carName);
                        info.setDescription(carName);
                        info.carSoftName = carName;
                        info.setDownloaded(false);
                        info.setParentSoftPackageId(vehicles.get(i).getParentSoftPackageId());
                        // an EOBD entry counts as downloaded when its soft files are present
                        if(SoftPayManager.eobdSoftId.equalsIgnoreCase(carId)){
                            // The directory is the serial-number path joined with the EOBD soft
                            // id. The tile counts as downloaded only if findSoftFile returns a
                            // name, the directory exists and checkSoftFile returns non-empty.
                            String softDir = PathUtils.joinPath(new String[]{PathUtils.getSerialNoPath(mContext, deviceSn), SoftPayManager.eobdSoftId});
                            AreaConstants.getInstance(mContext);
                            if(!TextUtils.isEmpty(AreaConstants.findSoftFile(softDir, SoftPayManager.eobdSoftId))) {
                                File file = new File(softDir);
                                if(file.exists()) {
                                    if(!TextUtils.isEmpty(AreaConstants.getInstance(mContext).checkSoftFile(softDir, SoftPayManager.eobdSoftId))) {
                                        info.setDownloaded(true);
                                    }
                                }
                            }
                        }
                    }
                    // Several log files for one vehicle produce a single tile when their models
                    // compare equal.
                    if(!vehicleItems.contains(info)){
                        vehicleItems.add(info);
                    }

                }

            }
            // Adds a fixed "BMW" tile when supported, even with no matching log file, as long as
            // deviceSn is non-empty.
            if (GDApplication.isBmwLogSupported()) {
                CarModel  info = new CarModel();
                String carId = "BMW";
                info.setCarId(carId);
                info.setSerialNo(deviceSn);
                info.setCarName(carId);
                info.setDisplayName(carId);
                info.setVersionName(carId);
                info.setDescription(carId);
                info.carSoftName = carId;
                info.setDownloaded(false);
                info.setParentSoftPackageId(carId);
                if (!vehicleItems.contains(info)) {
                    vehicleItems.add(info);
                }
            }
        }
    }

    /**
     * Takes the serial number from whichever of the two host activities is attached; any other
     * host keeps the previous deviceSn.
     */
    private void refreshVehicleList(){
        Activity activity = getActivity();
        if(activity instanceof FeedbackActivity){
            deviceSn = ((FeedbackActivity)activity).getSelectedSerialNo();
        }else if (activity instanceof OnlineSupportActivity){
            deviceSn = ((OnlineSupportActivity)activity).getSerialNo();
        }
        // The dialog is shown before the background work starts and is dismissed only in onNext.
        LoadingDialog2.showSilently(mContext);
        Observable.create(new ObservableOnSubscribe<List<CarModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CarModel>> emitter) throws Exception {
                loadVehicles();
                // The font is loaded from assets only when the network is available. Otherwise the
                // adapter gets whatever fontTypeface already holds.
                if (NetworkUtils.isNetworkAvailable()) {
                    GDApplication.fontTypeface = Typeface.createFromAsset (mContext.getAssets(), "fonts/SOURCEHANSERIFSC-HEAVY.OTF");
                }
                emitter.onNext(vehicleItems);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CarModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<CarModel> carModelList) {
                        // Runs on the main thread, so the adapter is updated on the UI thread.
                        adapter.setItemsWithTypeface(carModelList, GDApplication.fontTypeface);
                        LoadingDialog2.dismissAll(mContext);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onMultiWindowChange(int windowPercent, int windowMode) {
        // The share is stored first so that setupGridView picks the column count for the new
        // window.
        this.windowPercent = windowPercent;
        setupGridView();
        refreshVehicleList();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On tablets, onMultiWindowChange rebuilds the layout in this case instead.
        if(AppUtils.isTabletLayout(mContext) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            if(getActivity().isInMultiWindowMode() || getActivity()!=null && getActivity().getParent()!=null && getActivity().getParent().isInMultiWindowMode()) {
                return;//平行窗口模式时忽略横竖屏切换
            }
        }
        setupGridView();
        refreshVehicleList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // windowPercent is read again before the grid is rebuilt, because the window may have
        // changed while paused.
        windowPercent = getWindowPercent();
        setupGridView();
        refreshVehicleList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists, so a refresh runs only when the view is
        // visible and already created. The grid is not rebuilt here.
        if(isVisibleToUser && mContentView != null){
            refreshVehicleList();
        }
    }
}
