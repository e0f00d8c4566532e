package com.renvenix.x431pro.activity.diagnose;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.scanner.CustomScanCodeActivity;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.HeavydutyPagerSlidingTabStrip;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import com.renvenix.x431pro.widget.button.IconButton;

import app.util3.Logger;
import app.util4.EventListener;
import app.config.ExitDialog;
import app.diag.dms.model.ErpRegisterTask;
import app.core.diag.net.model.bean.BmsInfo;
import app.core.diag.net.remote.api.RemoteApi;
import app.net.SoftPackageConfig;
import app.core.diag.ui.DiagLauncher;
import diag.report.adapter2.CarIconAdapter2;
import diag.report.adapter2.MenuGridAdapter;
import app.core.diag.ui.car.listener.CarItemListener;
import app.can.host.KeyHandler;
import app.can.host.MessageCallback;
import app.core.diag.ui.car.model.SoftDetail;
import app.core.diag.ui.car.model.SoftInfo;
import app.core.diag.ui.car.view.CarIconHelper;
import app.core.diag.ui.car.view.CarIconLoader;
import app.core.diag.ui.host.control.ResultController;
import app.host.ActivityResultHandler;
import app.core.diag.ui.host.result.ResultCallback;
import app.core.diag.ui.page.callback.PageLoader;
import diag.callback.ProgressListener;
import app.core.diag.util.AppUtils;
import app.util5.NetworkUtils;
import app.brandlist.AreaConstants;
import app.car.CarModel;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.dialog2.IconViewState;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.QrCodePayDialog;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Car-selection screen for the battery (BMS) flow. It keeps the category buttons, the per-area
 * grids and pages, and the dialogs, and it takes key, activity-result and event callbacks from its
 * host.
 */
public class CarIconFragmentForBms extends BaseFragment implements KeyHandler, ActivityResultHandler, EventListener {

    public Map<String, CarModel> itemMap = new HashMap<>();
    public boolean crossDirectionFlag = false;
    /**
     * This is static, so every instance of this fragment shares the same lists. Whatever one
     * instance writes stays until something overwrites it.
     */
    public static SparseArray<List<CarModel>> carModelLists;
    public IconButton passengerCarButton;
    public MenuGridAdapter areaAdapterFifth;
    public IconButton truckButton;
    public MenuGridAdapter areaAdapterSixth;
    public MenuGridAdapter typeAdapterFirst;
    public MenuGridAdapter areaAdapterSeventh;
    public MenuGridAdapter typeAdapterSecond;
    public MenuGridAdapter areaAdapterEighth;
    public MenuGridAdapter typeAdapterThird;
    public SparseArray<CarItemListener> carItemListeners;
    public MenuGridAdapter areaAdapterNinth;
    public MenuGridAdapter typeAdapterFourth;
    public CarIconHelper carIconHelper;
    public MenuGridAdapter areaAdapterTenth;
    public MenuGridAdapter typeAdapterFifth;
    public GridView areaGridFirst;
    public MenuGridAdapter areaAdapterEleventh;
    public GridView typeGridFirst;
    public GridView areaGridSecond;
    public MenuGridAdapter areaAdapterTwelfth;
    public GridView typeGridSecond;
    public GridView areaGridThird;
    public MenuGridAdapter areaAdapterThirteenth;
    public GridView typeGridThird;
    public GridView areaGridFourth;
    public MenuGridAdapter areaAdapterFourteenth;
    public GridView typeGridFourth;
    public GridView areaGridFifth;
    public MenuGridAdapter areaAdapterFifteenth;
    public GridView typeGridFifth;
    public GridView areaGridSixth;
    public MenuGridAdapter areaAdapterSixteenth;
    public View typePageFirst;
    public GridView areaGridSeventh;
    public MenuGridAdapter areaAdapterSeventeenth;
    public View typePageSecond;
    public GridView areaGridEighth;
    public MenuGridAdapter areaAdapterEighteenth;
    public View typePageThird;
    public GridView areaGridNinth;
    public MenuGridAdapter areaAdapterNineteenth;
    public View typePageFourth;
    public GridView areaGridTenth;
    public CarIconAdapter2 carIconAdapter;
    public View typePageFifth;
    public GridView areaGridEleventh;
    public CarIconAdapter2 softIconAdapter;
    public PageLoader pageLoader;
    public GridView areaGridTwelfth;
    public RelativeLayout topLayout;
    public LoadingDialog3 loadingDialog;
    public GridView areaGridThirteenth;
    public RelativeLayout middleLayout;
    public LoadingDialog3 progressDialog;
    public GridView areaGridFourteenth;
    public RelativeLayout bottomLayout;
    public boolean isDiag;
    public GridView areaGridFifteenth;
    public RelativeLayout emptyLayout;
    public boolean isNeedResetState;
    public GridView areaGridSixteenth;
    public LinearLayout buttonLayout;
    public GridView areaGridSeventeenth;
    public LinearLayout diagnoseLayout;
    public CarIconLoader carIconLoader;
    public GridView areaGridEighteenth;
    public LinearLayout searchLayout;
    public RemoteApi remoteApi;
    public GridView areaGridNineteenth;
    public TextView titleText;
    public LinearLayout softInfoLayout;
    public View areaPageFirst;
    public TextView messageText;
    public MyViewPager viewPager;
    public boolean invalidFlag;
    public View areaPageSecond;
    public TextView promptText;
    public MyViewPager secondViewPager;
    public ErpRegisterTask erpRegisterTask;
    public View areaPageThird;
    public List<CarModel> carModelList;
    public String serialNo;
    public AdapterView<?> clickedAdapterView;
    public View areaPageFourth;
    public View contentView;
    public int clickedPosition;
    public View areaPageFifth;
    public String softPackageId;
    public Handler uiHandler;
    public String carOrSerialCode;
    public boolean isResume;
    public View areaPageSixth;
    public boolean width2Flag;
    public MessageDialog messageDialog;
    public View areaPageSeventh;
    public View areaPageEighth;
    public BmsInfo bmsInfo;
    public SoftInfo softInfo;
    public View areaPageNinth;
    public BmsReceiver bmsReceiver;
    public View areaPageTenth;
    public ClearEditText searchEditText;
    public View areaPageEleventh;
    public AreaConstants carListManager;
    public TextView emptyTextView;
    public View areaPageTwelfth;
    public View areaPageThirteenth;
    public View areaPageFourteenth;
    public View areaPageFifteenth;
    public SoftDetail softDetail;
    public View areaPageSixteenth;
    public View areaPageSeventeenth;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public View areaPageEighteenth;
    public boolean isDemoIntoFlag;
    public View areaPageNineteenth;
    public SoftPackageConfig softPackageConfig;
    public View areaPageTwentieth;
    public RelativeLayout contentLayout;
    public DiagLauncher diagLauncher;
    public View areaPageTwentyFirst;
    public ResultController resultController;
    public View areaPageTwentySecond;
    public MessageDialog baseDialog;
    public View areaPageTwentyThird;
    public QrCodePayDialog qrCodePayDialog;
    public boolean noDiagnoseBottomMenu;
    public MenuGridAdapter areaAdapterFirst;
    public boolean vinScanMode;
    public boolean hasDiagnostic;
    public MenuGridAdapter areaAdapterSecond;
    public IconButton allButton;
    public IconViewState iconViewState;
    public MenuGridAdapter areaAdapterThird;
    public IconButton mechanicsButton;
    public MenuGridAdapter areaAdapterFourth;
    public ExitDialog exitDialog = null;
    public int selectId = -1;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment. That
     * thread must have a Looper.
     */
    public Handler handler = new Handler();
    /**
     * This starts as an empty string, not null, so string calls on it work before any VIN is set.
     */
    public String vinStringCode = "";
    public boolean enterSoftCarListFlag = false;
    public boolean isSeriesFlag = false;
    public boolean scanCodeFinish = false;
    public boolean manualInput = false;
    public boolean isClickItem = false;
    public boolean isFromHttp = false;
    public boolean isShowMultiWindowsFlag = false;
    public ResultCallback resultCallback = null;
    public boolean isFromScan = false;
    public int adapterIndex = 0;
    public boolean isSetTab = false;
    public PagerSlidingTabStrip pagerSlidingTabStrip = null;
    public SparseArray<View> tempDescMap = null;
    public SparseArray<View> pageViews = null;
    public HeavydutyPagerSlidingTabStrip heavydutyTabStrip = null;

    // State 0 hides the tab strip, state 1 shows it again
    public ProgressListener viewPagerProgressListener = new ProgressListener() {
        @Override
        public void onProgress(int result) {
            if(result == 0){
                // The tab bar is only hidden when isThrottle() holds and the tab bar exists.
                // Otherwise the callback changes nothing.
                if (GDApplication.isThrottle() && CarIconFragmentForBms.getTabBar(CarIconFragmentForBms.this) != null) {
                    CarIconFragmentForBms.getTabBar(CarIconFragmentForBms.this).setVisibility(View.GONE);
                }
            }else if(result == 1){
                // This uses the same guard as the hide branch, so a tab bar hidden by result 0 is
                // only shown again under the same conditions.
                if (GDApplication.isThrottle() && CarIconFragmentForBms.getTabBar(CarIconFragmentForBms.this) != null) {
                    CarIconFragmentForBms.getTabBar(CarIconFragmentForBms.this).setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Handles the four category buttons and the three scan entry points. An id not listed in the
     * switch is ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_diagnose_car_all://全部
                    // Clear the previous selection before activating this button, so only one
                    // category button is ever activated after a click.
                    CarIconFragmentForBms.clearSelection(CarIconFragmentForBms.this);
                    CarIconFragmentForBms.getAllButton(CarIconFragmentForBms.this).setActivated(true);
                    // "All" uses queryAllCars. The other categories use queryCarsByArea with their
                    // own area constant. The last argument is true when the region is not
                    // domestic.
                    List<CarModel> carModels = CarIconFragmentForBms.getCarListManager(CarIconFragmentForBms.this).queryAllCars(AreaConstants.ALL, AreaConstants.SEARCH_TYPE, CarIconFragmentForBms.getSearchKeyword(CarIconFragmentForBms.this), !AppUtils.isDomesticRegion((Context) getActivity()));
                    // If the search box is missing or empty, filter with the global
                    // GDApplication.carSearchText. Otherwise the typed text wins. Every category
                    // branch repeats this choice.
                    if(CarIconFragmentForBms.getSearchEditText(CarIconFragmentForBms.this) == null || TextUtils.isEmpty(CarIconFragmentForBms.getSearchEditText(CarIconFragmentForBms.this).getText().toString())){
                        CarIconFragmentForBms.getMenuAdapter(CarIconFragmentForBms.this).setFilteredItems(carModels, GDApplication.carSearchText);
                    }else{
                        CarIconFragmentForBms.getMenuAdapter(CarIconFragmentForBms.this).setFilteredItems(carModels, CarIconFragmentForBms.getSearchEditText(CarIconFragmentForBms.this).getText().toString());
                    }
                    break;
                case R.id.btn_diagnose_car_mechanics://维修
                    CarIconFragmentForBms.clearSelection(CarIconFragmentForBms.this);
                    CarIconFragmentForBms.getMechanicsButton(CarIconFragmentForBms.this).setActivated(true);
                    // This reuses the carModels variable declared in the "All" case. Switch cases
                    // share one scope.
                    carModels = CarIconFragmentForBms.getCarListManager(CarIconFragmentForBms.this).queryCarsByArea(AreaConstants.MECHANICS, AreaConstants.SEARCH_TYPE, CarIconFragmentForBms.getSearchKeyword(CarIconFragmentForBms.this), !AppUtils.isDomesticRegion((Context) getActivity()));
                    if(CarIconFragmentForBms.getSearchEditText(CarIconFragmentForBms.this) == null || TextUtils.isEmpty(CarIconFragmentForBms.getSearchEditText(CarIconFragmentForBms.this).getText().toString())){
                        CarIconFragmentForBms.getMenuAdapter(CarIconFragmentForBms.this).setFilteredItems(carModels, GDApplication.carSearchText);
                    }else{
                        CarIconFragmentForBms.getMenuAdapter(CarIconFragmentForBms.this).setFilteredItems(carModels, CarIconFragmentForBms.getSearchEditText(CarIconFragmentForBms.this).getText().toString());
                    }

                    break;
                case R.id.btn_diagnose_car_passengercar://乘用车
                    CarIconFragmentForBms.clearSelection(CarIconFragmentForBms.this);
                    CarIconFragmentForBms.getPassengerCarButton(CarIconFragmentForBms.this).setActivated(true);
                    carModels = CarIconFragmentForBms.getCarListManager(CarIconFragmentForBms.this).queryCarsByArea(AreaConstants.PASSENGER_CAR, AreaConstants.SEARCH_TYPE, CarIconFragmentForBms.getSearchKeyword(CarIconFragmentForBms.this), !AppUtils.isDomesticRegion((Context) getActivity()));
                    if(CarIconFragmentForBms.getSearchEditText(CarIconFragmentForBms.this) == null || TextUtils.isEmpty(CarIconFragmentForBms.getSearchEditText(CarIconFragmentForBms.this).getText().toString())){
                        CarIconFragmentForBms.getMenuAdapter(CarIconFragmentForBms.this).setFilteredItems(carModels, GDApplication.carSearchText);
                    }else{
                        CarIconFragmentForBms.getMenuAdapter(CarIconFragmentForBms.this).setFilteredItems(carModels, CarIconFragmentForBms.getSearchEditText(CarIconFragmentForBms.this).getText().toString());
                    }
                    break;
                case R.id.btn_diagnose_car_truck://卡车
                    CarIconFragmentForBms.clearSelection(CarIconFragmentForBms.this);
                    CarIconFragmentForBms.getTruckButton(CarIconFragmentForBms.this).setActivated(true);
                    carModels = CarIconFragmentForBms.getCarListManager(CarIconFragmentForBms.this).queryCarsByArea(AreaConstants.TRUCK, AreaConstants.SEARCH_TYPE, CarIconFragmentForBms.getSearchKeyword(CarIconFragmentForBms.this), !AppUtils.isDomesticRegion((Context) getActivity()));
                    if(CarIconFragmentForBms.getSearchEditText(CarIconFragmentForBms.this) == null || TextUtils.isEmpty(CarIconFragmentForBms.getSearchEditText(CarIconFragmentForBms.this).getText().toString())){
                        CarIconFragmentForBms.getMenuAdapter(CarIconFragmentForBms.this).setFilteredItems(carModels, GDApplication.carSearchText);
                    }else{
                        CarIconFragmentForBms.getMenuAdapter(CarIconFragmentForBms.this).setFilteredItems(carModels, CarIconFragmentForBms.getSearchEditText(CarIconFragmentForBms.this).getText().toString());
                    }
                    break;
                case R.id.img_vinscan_obd:
                    // Without a network the VIN scan click is dropped with no message.
                    if (NetworkUtils.isNetworkUnavailable()) {
                        return;
                    }
                    // A click while the car icon view is busy is ignored, which stops a second
                    // scan from starting on top of one already running.
                    if (AppUtils.isCarIconBusy(CarIconFragmentForBms.getHostContext(CarIconFragmentForBms.this))) {
                        return;
                    }
                    // The scan only proceeds when location is enabled and permission check 0
                    // passes. If either fails, the click falls through to break and nothing
                    // happens.
                    if (AppUtils.isLocationEnabled(getActivity()) && AppUtils.checkPermission(getActivity(), 0)) {
                        // If the VIN scanner is not installed, ask DiagnoseFlow first and continue
                        // from its callback. Otherwise continue straight away.
                        if (!AppUtils.isVinScanInstalled(CarIconFragmentForBms.getScanContext(CarIconFragmentForBms.this))) {
                            DiagnoseFlow.getInstance().requestStatus(CarIconFragmentForBms.getRequestContext(CarIconFragmentForBms.this), new MessageCallback() {
                                @Override
                                public void onValue(String result) {
                                    // onVinScanReady runs whatever string the callback gets. The
                                    // result is not inspected here.
                                    CarIconFragmentForBms.onVinScanReady(CarIconFragmentForBms.this);
                                }
                            });
                        } else {
                            CarIconFragmentForBms.onVinScanReady(CarIconFragmentForBms.this);
                        }
                    }
                    break;
                case R.id.img_vinscan_input:
                    CarIconFragmentForBms.openVinInput(CarIconFragmentForBms.this);
                    break;
                case R.id.scan_qrcodes:
                    // Mode 1 starts the in-app scanner, and mode 2 hands off to the alternate
                    // scanner. Any other mode only writes a log line, and no scan starts.
                    int scanMode = CarIconFragmentForBms.getScanMode(CarIconFragmentForBms.this);
                    if (scanMode == 1) {
                        Intent intent = new Intent(getActivity(), CustomScanCodeActivity.class);
                        intent.putExtra("decode_mode", 333);
                        // The scan is started from the activity, not the fragment, so the result
                        // goes to the activity's onActivityResult. Request code 17 must match what
                        // that handler checks for.
                        getActivity().startActivityForResult(intent, 17);
                    } else if (scanMode == 2) {
                        CarIconFragmentForBms.openAlternateScan(CarIconFragmentForBms.this);
                    } else {
                        Logger.logMessage("cy", new Object[]{"二维码，系统参数异常"});
                    }
                    break;
            }
        }
    };

}
