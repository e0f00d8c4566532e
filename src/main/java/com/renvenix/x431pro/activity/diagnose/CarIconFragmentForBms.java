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

import app.util4.Logger;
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
import app.util5.NetworkUtils;
import app.brandlist.AreaConstants;
import app.car.CarModel;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.dialog2.IconViewState;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.QrCodePayDialog;
import java.util.HashMap;
import app.diag.model2.DiagCarPriceModel;
import java.util.List;
import java.util.Map;
import android.widget.Toast;
import app.core.util.PreferenceStore;
import app.zenlano.CarIconListManager;
import app.host.CallbackRegistry;
import app.diag.remote.WebRemoteManager;
import app.history.ui.HistoryDateFragment;
import app.history.ui.VehicleHistoryFragment;
import app.userinfo.ApiCallback;
import android.content.BroadcastReceiver;
import app.util5.AppUtils;
import java.util.ArrayList;
import android.graphics.Typeface;
import e.h.x.diag.SimpleTextWatcher;
import app.home.HomePresenter;
import app.zenlano.BasePagerAdapter;
import app.base.pro.ui.diagnose.adapter.CarListLoader;
import app.base.pro.ui.diagnose.adapter.FragmentAdapter;
import app.ui.dialog2.LoadingDialog2;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.Set;
import com.renvenix.x431pro.activity.MainActivity;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.can.host.CarCategory;
import app.can.loader.SoftLoader;
import app.can.panel.CarPanel;
import app.diag.dms.model.DmsConfig;
import app.diag.dms.model.UpdateUtils;
import app.util5.ThirdPartyDataUtil;
import app.util5.StdConfigUtil;
import app.util5.manager.CarIconManager;
import app.ui.dialog2.DialogHelper;
import app.zenlano.GridItemListener;
import app.zenlano.ZenlaNoAdapter;
import app.diagnose.data.VehicleBrandCodes;
import app.util.FileUtils2;
import app.can.host.EcuListCallback;
import app.car.model.VinInputHelper;
import app.diag.readiness.SoftPackagePurchaser;
import app.diag.readiness.SoftwarePurchaseHelper;
import app.mycar.action.MyCarAction;
import app.ui.dialog2.PromptDialog;
import android.content.res.Configuration;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;
import com.renvenix.x431pro.activity.vin.InputVinFragment;
import app.util5.StringUtils2;
import app.home.panel.widget.DiagPanelHelper;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Build;
import android.view.LayoutInflater;
import com.renvenix.x431pro.activity.scanner.CaptureActivity;
import location.AccountManager;
import app.common.location.LocationOptions;
import app.core.location.model.LocationInfo;
import app.util4.LocationSettings;
import app.common.pro.ui.presenter.car.CarPresenter;
import app.download.DownloadManager2;
import app.config.DiagnoseConfig;
import app.util2.CommonUtils;
import app.util4.StringUtil2;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.renvenix.x431pro.activity.mine.MyOrderFragment;
import com.renvenix.x431pro.activity.mine.PayTypeFragment;
import app.util5.StringUtils;
import app.core.common.storage.PreferencesManager;
import app.core.common.util.locale.LocaleHelper;
import app.core.pro.data.DiagnoseData;
import app.core.pro.feature.extra.model.ExtraModel;
import app.core.pro.module.diagnose.QuickPanel;
import app.core.pro.module.diagnose.adapter.BaseCarIconAdapter;
import app.core.pro.module.diagnose.adapter.CarIconGridAdapter;
import app.core.pro.module.diagnose.adapter.CarIconRecyclerAdapter;
import app.core.pro.module.diagnose.callback.CarIconAdapterContract;
import app.core.pro.module.diagnose.special.ObdCheckHelper;
import app.core.pro.module.diagnose.special.ObfcmDiagnoseHelper;
import app.core.pro.module.diagnose.special.SpecialTabHelper;
import app.core.pro.module.diagnose.tab.TabController;
import app.core.pro.module.diagnose.tab.TabKeys;
import app.ui.tabs.TabPagerAdapter;
import app.core.pro.module.favorite.FavoritePanel;
import app.core.pro.module.favorite.ThrottleFavoritePanel;
import app.core.pro.module.panel.view.PanelManager;
import app.core.pro.module.prompt.PromptBuilder;
import app.core.common.view.window.WindowHelper;
import ext.diag.app.widget.dialog.ConfirmDialog;
import app.core.pro.ui.dialog.SerialNoSelectDialog;
import app.core.pro.ui.dialog.TipsDialog;
import app.core.pro.util.CarIconSorter;
import app.util.DeviceUtils;
import app.common.base.util.StringChecker;
import app.core.pro.util.VinScanSupport;
import app.core.pro.util.device.FeatureManager;
import app.core.pro.util.media.MediaHelper;
import app.core.pro.util.model.CarIcon;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Parcelable;
import android.widget.AbsListView;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.activity.scanner.JPCertificateDataShowActivity;
import com.huawei.hms.ml.scan.HmsScan;
import app.remote.AppConfig;
import app.config.PermissionChecker;
import app.car.db.CarInfoDatabase;
import app.diag.readiness.SoftPayManager;
import app.garmetra.scan.VehicleCertData;
import app.carprice.CarPriceManager;
import share.callback.DeviceStateListener;
import app.util5.CarInfo;
import app.util5.PathUtils;
import app.util5.ShopInfoConfig;
import app.db.session.DatabaseManager;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.InputDialog3;
import app.ui.dialog2.TipDialog;
import app.report.socket.AppSession;
import android.app.FragmentTransaction;
import android.view.KeyEvent;
import sdk.core.app.feature.auth.AuthorizationManager;
import sdk.core.app.module.carlist.support.CarSelectTask;
import sdk.core.app.ui.dialog.CarListDialog;
import app.util5.ConfigReader;
import sdk.core.app.util.diagnose.DiagnoseProcessManager;
import sdk.core.app.util.thread.ThreadPool;
import java.util.Locale;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import app.lib.pro.ui.page.base.PageController;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.widget.ImageView;
import app.diagnose.data.PinCheckView;
import app.util4.Singleton;
import android.content.res.Resources;
import android.view.ViewGroup;
import com.renvenix.x431pro.activity.ReportsActivityForRed;
import com.renvenix.x431pro.widget.ConfigChangeLayout;
import app.lib.pro.feature.remote.data.RemoteDataHolder;
import app.report.bitmap.BitmapUtils;
import app.util5.CarIconItem;
import app.event.DownloadEvent;
import app.util4.DensityUtil;
import android.view.MotionEvent;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.golo.function.GoloFunctionActivity;
import com.renvenix.x431pro.activity.history.HistoricalRecordsFragment;
import shared.base.app.config.SoftIdFilter;
import shared.base.app.module.panel.controller.PanelController;
import app.speech2.SpeechCommandParser;
import diag.report.adapter2.CarIconAdapter;
import app.pro.activity.diagnose.adapter.CarIconGroupAdapter;
import app.zenlano.IconTitleResolver;
import app.pro.activity.diagnose.zenlano.SoftPageCallback;
import app.base.diag.module.DiagnoseHelper;
import app.speech2.SpeechSynthesizeManager;
import app.speech.result.SpeechResult;
import app.upgrade.model.SoftDetailInfo;
import app.user.model.UserInfo;
import app.pro.feature.vds.CheryVdsListener;
import app.pro.feature.vds.CheryVdsManager;
import app.pro.feature.vds.VdsLogger;
import app.util5.FeatureCheckUtils;
import java.util.HashSet;

/**
 * Car-selection screen for the battery (BMS) flow. It keeps the category buttons, the per-area
 * grids and pages, and the dialogs, and it takes key, activity-result and event callbacks from its
 * host.
 */
/**
 * Fragment showing the BMS diagnostic software icons. Its actionReceiver rebuilds or reloads the
 * lists when the software set, the login or the serial number changes.
 */
/**
 * Grid screen for vehicle soft icons. Its click listener routes a tap through remote, network,
 * commonly-used, selection and VDS checks before opening a soft, and a long press leads to
 * deleting the soft.
 */
/**
 * DESC：选择车型
 */
/**
 * Fragment that builds the tabbed car-icon pages of the diagnose screen, and receives icon, window
 * and result callbacks.
 */
/**
 * Car icon screen for the BMS flow. It handles grid selection, package ordering, payment, version
 * selection, and scan results coming back from other activities.
 */
/**
 * Fragment for the BMS car icon list. It registers itself with the host activity when that
 * activity is a CallbackRegistry, and with the DownloadEvent singleton for a fixed set of event
 * codes.
 */
/**
 * Car icon screen: sets up tabbed brand grids and keeps the remote-selection, guard-theft, search
 * and multi-window state that the lifecycle methods below tear down again.
 */
/**
 * 汽车品牌列表界面
 */
public class CarIconFragmentForBms extends BaseFragment implements KeyHandler, ActivityResultHandler, EventListener {
    public Map<String, CarModel> itemMap = new HashMap<String, CarModel>();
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
    public GridView areaGridThirteenth;
    public RelativeLayout middleLayout;
    public LoadingDialog3 progressDialog;
    public LoadingDialog3 stringLoadingDialog;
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

	/** Viewpager for all car functions */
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
    public StatusReceiver bmsReceiver;
    public View areaPageTenth;
    // 搜索框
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
                if (GDApplication.isThrottle() && CarIconFragmentForBms.this.tabStrip != null) {
                    CarIconFragmentForBms.this.tabStrip.setVisibility(View.GONE);
                }
            }else if(result == 1){
                // This uses the same guard as the hide branch, so a tab bar hidden by result 0 is
                // only shown again under the same conditions.
                if (GDApplication.isThrottle() && CarIconFragmentForBms.this.tabStrip != null) {
                    CarIconFragmentForBms.this.tabStrip.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Handles the four category buttons and the three scan entry points. An id not listed in the
     * switch is ignored.
     */
    public View.OnClickListener clickListener = carPresenter = new CarPresenter() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_diagnose_car_all://全部
                    // Clear the previous selection before activating this button, so only one
                    // category button is ever activated after a click.
                    CarIconFragmentForBms.this.resetCategoryButtons();
                    CarIconFragmentForBms.this.leftButton.setActivated(true);
                    // "All" uses queryAllCars. The other categories use queryCarsByArea with their
                    // own area constant. The last argument is true when the region is not
                    // domestic.
                    List<CarModel> carModels = CarIconFragmentForBms.this.carListManager.queryAllCars(AreaConstants.ALL, AreaConstants.SEARCH_TYPE, CarIconFragmentForBms.this.searchText, !AppUtils.isDomesticRegion(getActivity()));
                    // If the search box is missing or empty, filter with the global
                    // GDApplication.carSearchText. Otherwise the typed text wins. Every category
                    // branch repeats this choice.
                    if(CarIconFragmentForBms.this.searchEditText == null || TextUtils.isEmpty(CarIconFragmentForBms.this.searchEditText.getText().toString())){
                        CarIconFragmentForBms.this.carListAdapter.filter(carModels, GDApplication.carSearchText);
                    }else{
                        CarIconFragmentForBms.this.carListAdapter.filter(carModels, CarIconFragmentForBms.this.searchEditText.getText().toString());
                    }
                    break;
                case R.id.btn_diagnose_car_mechanics://维修
                    CarIconFragmentForBms.this.resetCategoryButtons();
                    CarIconFragmentForBms.this.btnSlotB.setActivated(true);
                    // This reuses the carModels variable declared in the "All" case. Switch cases
                    // share one scope.
                    carModels = CarIconFragmentForBms.this.carListManager.queryCarsByArea(AreaConstants.MECHANICS, AreaConstants.SEARCH_TYPE, CarIconFragmentForBms.this.searchText, !AppUtils.isDomesticRegion(getActivity()));
                    if(CarIconFragmentForBms.this.searchEditText == null || TextUtils.isEmpty(CarIconFragmentForBms.this.searchEditText.getText().toString())){
                        CarIconFragmentForBms.this.carListAdapter.filter(carModels, GDApplication.carSearchText);
                    }else{
                        CarIconFragmentForBms.this.carListAdapter.filter(carModels, CarIconFragmentForBms.this.searchEditText.getText().toString());
                    }

                    break;
                case R.id.btn_diagnose_car_passengercar://乘用车
                    CarIconFragmentForBms.this.resetCategoryButtons();
                    CarIconFragmentForBms.this.btnSlotA.setActivated(true);
                    carModels = CarIconFragmentForBms.this.carListManager.queryCarsByArea(AreaConstants.PASSENGER_CAR, AreaConstants.SEARCH_TYPE, CarIconFragmentForBms.this.searchText, !AppUtils.isDomesticRegion(getActivity()));
                    if(CarIconFragmentForBms.this.searchEditText == null || TextUtils.isEmpty(CarIconFragmentForBms.this.searchEditText.getText().toString())){
                        CarIconFragmentForBms.this.carListAdapter.filter(carModels, GDApplication.carSearchText);
                    }else{
                        CarIconFragmentForBms.this.carListAdapter.filter(carModels, CarIconFragmentForBms.this.searchEditText.getText().toString());
                    }
                    break;
                case R.id.btn_diagnose_car_truck://卡车
                    CarIconFragmentForBms.this.resetCategoryButtons();
                    CarIconFragmentForBms.this.rightButton.setActivated(true);
                    carModels = CarIconFragmentForBms.this.carListManager.queryCarsByArea(AreaConstants.TRUCK, AreaConstants.SEARCH_TYPE, CarIconFragmentForBms.this.searchText, !AppUtils.isDomesticRegion(getActivity()));
                    if(CarIconFragmentForBms.this.searchEditText == null || TextUtils.isEmpty(CarIconFragmentForBms.this.searchEditText.getText().toString())){
                        CarIconFragmentForBms.this.carListAdapter.filter(carModels, GDApplication.carSearchText);
                    }else{
                        CarIconFragmentForBms.this.carListAdapter.filter(carModels, CarIconFragmentForBms.this.searchEditText.getText().toString());
                    }
                    break;
                case R.id.img_vinscan_obd:
                    // Without a network the VIN scan click is dropped with no message.
                    if (NetworkUtils.isNetworkUnavailable()) {
                        return;
                    }
                    // A click while the car icon view is busy is ignored, which stops a second
                    // scan from starting on top of one already running.
                    if (AppUtils.isBusy(CarIconFragmentForBms.this.mContext)) {
                        return;
                    }
                    // The scan only proceeds when location is enabled and permission check 0
                    // passes. If either fails, the click falls through to break and nothing
                    // happens.
                    if (AppUtils.isLocationEnabled(getActivity()) && AppUtils.checkPermission(getActivity(), 0)) {
                        // If the VIN scanner is not installed, ask DiagnoseFlow first and continue
                        // from its callback. Otherwise continue straight away.
                        if (!AppUtils.isVinScanInstalled(CarIconFragmentForBms.this.mContext)) {
                            DiagnoseFlow.getInstance().requestStatus(CarIconFragmentForBms.this.mContext, new MessageCallback() {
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

	public MenuGridAdapter menuGridAdapter;

	public MenuGridAdapter secondMenuGridAdapter;

	public WebRemoteManager webRemoteManager;

	public MyViewPager carViewPager;

	public MyViewPager heavyDutyViewPager;

	public String carName;

	public int selectedPosition;

	public String currentSerialNo;

	public boolean initialized;

	public StatusReceiver statusReceiver;

	public IconButton iconButton;

	public ExitDialog carCallback = null;

    /**
     * Starts at -1 rather than 0, so it matches no adapter position, which are never negative,
     * until a selection is stored.
     */
    public int selectedIndex = -1;

    /**
     * Starts as an empty string rather than null, so string calls on it need no null check before
     * the first search.
     */
    public String searchText = "";
	
	public boolean tabSwitched = false;

	public boolean isPaused = false;

	public boolean isLoaded = false;

	public CallbackRegistry activityCallback = null;

	public boolean flagUnit = false;

    /**
     * Null until tabs have been built; the tab 4 refresh checks it before use.
     */
    public SparseArray<View> tabViews = null;

	public SparseArray<View> heavyDutyPageViews = null;
	
	public GridView secondGridView;

	public AdapterView<?> currentAdapterView;

	public ViewPager.OnPageChangeListener carPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int index) {
			
			// Position 0 with key 0 is handled on its own. The return also skips the bottom bar
			// and bottom menu updates below.
			if (index == 0 && tabViews.keyAt(0) == 0) {
				handleFirstPage(CarIconFragmentForBms.this);
				return;
			}
			
			// Page position is mapped to a tab key through keyAt, which follows ascending key
			// order. Pager pages must be laid out in that same order.
			if (isSoftwareSelected(CarIconFragmentForBms.this) || CarIconFragmentForBms.this.itemMap != null) {
				// Focus is dropped before the page changes so the search box does not keep the
				// keyboard open on the new page.
				if (null != CarIconFragmentForBms.this.searchEditText) {
					CarIconFragmentForBms.this.searchEditText.clearFocus();
					CarIconFragmentForBms.this.searchEditText.setFocusable(false);
				}
				
				// Key 4 reuses the cached item list when possible. Otherwise, or while the page is
				// locked, the page is loaded again.
				if (!isPageLocked(CarIconFragmentForBms.this)
						&& tabViews.keyAt(index) == 4
						&& CarIconFragmentForBms.this.itemMap != null
						&& CarIconFragmentForBms.this.keyFourAdapter != null) {
					if(null != CarIconFragmentForBms.this.searchEditText &&
						!TextUtils.isEmpty(CarIconFragmentForBms.this.searchEditText.getText().toString())){
						CarIconFragmentForBms.this.searchText = "";
						CarIconFragmentForBms.this.keyFourAdapter.filter(
								CarIconFragmentForBms.this.getCarIconData().get(4), 
								CarIconFragmentForBms.this.searchEditText.getText().toString());
					}else{
						CarIconFragmentForBms.this.keyFourAdapter.setData(
								CarIconFragmentForBms.this.getCarIconData().get(4), GDApplication.fontTypeface);
					}
					setSearchActive(CarIconFragmentForBms.this, true);
				} else {
					loadPage(CarIconFragmentForBms.this, index, false);
				}
				// History pages are deactivated on every switch, and key 21 reactivates them
				// below.
				if (shouldRefreshHistory(CarIconFragmentForBms.this)) {
					if (GDApplication.isGdapp() || AppUtils.useVehicleHistory()) {
						VehicleHistoryFragment.obtain(CarIconFragmentForBms.this.mContext).setActive(false);
					} else {
						HistoryDateFragment.getInstance(CarIconFragmentForBms.this.mContext).setActive(false);
					}
				}
            	
		        // The search box is hidden on the listed keys, and on key 13 only when the
		        // settings say so.
		        if(AppUtils.isSearchEnabled(CarIconFragmentForBms.this.mContext) && null != CarIconFragmentForBms.this.searchEditText){
		        	if (tabViews.keyAt(index) == 1 || tabViews.keyAt(index) == 21 
		        			|| tabViews.keyAt(index) == 38 || tabViews.keyAt(index) == 18
		        			|| tabViews.keyAt(index) == 30 || tabViews.keyAt(index) == 19
		        			|| tabViews.keyAt(index) == 31 
		        			|| (tabViews.keyAt(index) == 13 && AppUtils.isSearchHiddenForTab(CarIconFragmentForBms.this.mContext))) {
		        		CarIconFragmentForBms.this.searchEditText.setVisibility(View.GONE);
		        	} else {
		        		CarIconFragmentForBms.this.searchEditText.setVisibility(View.VISIBLE);
		        	}
		        }
		        
				// The shared "serialNo" key always holds the serial of the area chosen last. Key
				// 14 writes the heavy-duty serial and sets the heavy-duty flag.
				if (tabViews.keyAt(index) == 14) {
					CarIconFragmentForBms.this.heavydutySerialNo = PreferenceStore.getInstance(getActivity())
									.getString("heavydutySerialNo", "");
					// 标识上一次选择的是重工程
					PreferenceStore.getInstance(
									CarIconFragmentForBms.this.mContext)
							.putBoolean("is_select_heavyduty_area",
									true);
					// 保持上次使用的串号
					PreferenceStore.getInstance(getActivity())
							.putString("serialNo",CarIconFragmentForBms.this.heavydutySerialNo);
					if (null != CarIconFragmentForBms.this.searchEditText) {
						CarIconFragmentForBms.this.searchEditText.clearFocus();
					}
				} else if (tabViews.keyAt(index) == 1
						|| tabViews.keyAt(index) == 4
						|| tabViews.keyAt(index) == 2
						|| tabViews.keyAt(index) == 21
						|| tabViews.keyAt(index) == 18
						|| tabViews.keyAt(index) == 30
						|| tabViews.keyAt(index) == 19
						|| tabViews.keyAt(index) == 31) {
					// Among the listed keys, only key 2 on heavy-duty or Gdapp editions switches
					// back to the car serial. The others leave the serial as it was.
					if (tabViews.keyAt(index) == 2 && (GDApplication.isHeavyDutyEdition() || GDApplication.isGdapp())) {
						CarIconFragmentForBms.this.carSerialNo = PreferenceStore.getInstance(getActivity())
										.getString(
												"carSerialNo",
												"");
						PreferenceStore.getInstance(CarIconFragmentForBms.this.mContext)
								.putBoolean("is_select_heavyduty_area",
										false);
						PreferenceStore.getInstance(getActivity())
								.putString("serialNo",CarIconFragmentForBms.this.carSerialNo);
					}
				} else {
					// Any unlisted key restores the car serial and clears the heavy-duty flag.
					CarIconFragmentForBms.this.carSerialNo = PreferenceStore.getInstance(getActivity())
									.getString(
											"carSerialNo", "");
					PreferenceStore.getInstance(
									CarIconFragmentForBms.this.mContext)
							.putBoolean("is_select_heavyduty_area",
									false);
					PreferenceStore.getInstance(getActivity())
							.putString("serialNo",CarIconFragmentForBms.this.carSerialNo);
				}

				if (tabViews.keyAt(index) == 21) {
					if (GDApplication.isGdapp() || AppUtils.useVehicleHistory()) {
						VehicleHistoryFragment.obtain(CarIconFragmentForBms.this.mContext).setActive(true);
						VehicleHistoryFragment.obtain(CarIconFragmentForBms.this.mContext).initialize();
					} else {
						HistoryDateFragment.getInstance(CarIconFragmentForBms.this.mContext).setActive(true);
						HistoryDateFragment.getInstance(CarIconFragmentForBms.this.mContext).initialize();
						HistoryDateFragment.getInstance(CarIconFragmentForBms.this.mContext).delayedReload();
					}
				}

				CarIconListManager.getInstance(getActivity()).setMode(
						tabViews.keyAt(index), getDisplayMode(CarIconFragmentForBms.this));
				if (tabViews.keyAt(index) == 38) {
					if(!NetworkUtils.isNetworkAvailable(CarIconFragmentForBms.this.mContext))
					{
						handleNetworkDeny(CarIconFragmentForBms.this, new ApiCallback(CarIconFragmentForBms.this.mContext).execute());
					}
					else
					{
						if(NetworkUtils.isServerReachable(CarIconFragmentForBms.this.mContext)){
							// A repeat within 3000 ms returns from the whole handler. This also
							// skips the tab refresh and the bottom bar and menu updates below.
							if (isRapidClick(3000L)) {
								return;
							}
							retryLoad(CarIconFragmentForBms.this);
						}else{
							String pdtCategory = PreferenceStore.getInstance(CarIconFragmentForBms.this.mContext).get("pdt_category"+getPdtCategorySuffix(CarIconFragmentForBms.this));
							// Categories "1" and "2" keep the error layout hidden, but the network
							// toast is still shown.
							if("1".equals(pdtCategory) || "2".equals(pdtCategory)){
								if (null != getNetworkErrorLayout(CarIconFragmentForBms.this)) {
									getNetworkErrorLayout(CarIconFragmentForBms.this).setVisibility(View.GONE);
								}
							} else {
								if (null != getNetworkErrorLayout(CarIconFragmentForBms.this)) {
									getNetworkErrorLayout(CarIconFragmentForBms.this).setVisibility(View.VISIBLE);
								}
							}
							Toast.makeText(CarIconFragmentForBms.this.mContext
									, com.renvenix.x431.diag.R.string.common_network_error
									, Toast.LENGTH_SHORT).show();
						}
					}
				}
				
				// An area tab (5 America, 6 Europe, 7 Asia, 8 China) prompts for its unbought package only when no update or cache load is pending.
				if(GDApplication.isTabRefreshEnabled() &&!isUpdatePending(CarIconFragmentForBms.this) && !isLoadingFromCache(CarIconFragmentForBms.this)){
					if(null != CarIconFragmentForBms.this.packagePurchaser){
						if(!isHeavyDutyInit(CarIconFragmentForBms.this)){
							if(tabViews.keyAt(index)==6){
								CarIconFragmentForBms.this.packagePurchaser.promptAreaThree();
							}else if(tabViews.keyAt(index)==5){
								CarIconFragmentForBms.this.packagePurchaser.promptAreaTwo();
							}else if(tabViews.keyAt(index)==7){
								CarIconFragmentForBms.this.packagePurchaser.promptAreaOne();
							}else if(tabViews.keyAt(index)==8){
								CarIconFragmentForBms.this.packagePurchaser.promptAreaZero();
							}
						}else{
							// While the heavy-duty init flag is set, the first selection only
							// clears it and prompts nothing. Later selections prompt.
							CarIconFragmentForBms.this.heavydutyMode = false;
						}
					}
				}
			}
			// The bottom bar is shown only on key 18.
			if(GDApplication.isBottomBarEnabled() && null != getBottomBar(CarIconFragmentForBms.this)) {
				if(tabViews.keyAt(index) == 18) {
					getBottomBar(CarIconFragmentForBms.this).setVisibility(View.VISIBLE);
				} else {
					getBottomBar(CarIconFragmentForBms.this).setVisibility(View.GONE);
				}
			}
			
			// The bottom menu is shown only on key 4, and only when canShowBottomMenu allows it.
			if(!isBottomMenuHidden(CarIconFragmentForBms.this)){
				if (canShowBottomMenu(CarIconFragmentForBms.this)&&tabViews.keyAt(index) == 4) {
					setBottomMenuVisibility(true);
				} else {
					setBottomMenuVisibility(false);
				}
			} else {
				hideBottomMenuDefault(CarIconFragmentForBms.this);
			}
		}
	};
	
	public long lastClickTime = 0L;
	
	public ViewPager.OnPageChangeListener heavyDutyPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) 
		{
			// 关闭重工程的键盘
			if(null != CarIconFragmentForBms.this.searchEditText) {
				CarIconFragmentForBms.this.searchEditText.clearFocus();
				CarIconFragmentForBms.this.searchEditText.setFocusable(false);
			}
			
			CarIconListManager.getInstance(getActivity()).setMode(heavyDutyPageViews.keyAt(arg0), 2);
			Logger.log("tracer", new Object[]{"heavydutyViewPagerListener.onPageSelected enter.position=" + arg0});
			// Filtering only runs while the search box holds text. An empty box leaves the list
			// untouched.
			if(null == CarIconFragmentForBms.this.searchEditText 
					|| TextUtils.isEmpty(CarIconFragmentForBms.this.searchEditText.getText().toString())) {
				return;
			}
			if(null == tabViews || tabViews.size() == 0) {
				return;
			}
			
			int index;
			// The heavy-duty page offset depends on the first tab key. If it is not 1, heavy-duty
			// pages start after the last car tab, so 10 tabs give base 9.
			if(tabViews.keyAt(0) != 1) {
				index = tabViews.size() - 1;
			} else {
				// Simplifies to indexOfKey(14) - 1. For example, with 10 tabs and key 14 at
				// position 6, this gives 10 - 2 - (10 - 7) = 5. If key 14 is absent, indexOfKey is
				// negative, so the index falls below zero.
				index = tabViews.size() - 2 - (tabViews.size() - (tabViews.indexOfKey(14) + 1));
			}
			// Pager position arg0 is added to the base, so heavy-duty page 2 with base 5 filters
			// at index 7.
			index = index + arg0;
			// Filter failures are only logged so a bad index cannot break page switching.
			try {
				filterAtIndex(CarIconFragmentForBms.this, index);
			} catch (Exception e) {
				Logger.logException("tracer", e);
			}

		}

		@Override
		public void onPageScrolled(int postion, float arg1, int arg2)
		{
		
		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}
	};

    public Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the box when the timer fires, so every edit made during the one-second wait is
            // folded into this single search.
            filterCars(searchEditText.getText().toString(), true);
            // Cleared only after the search has run, which lets the next edit schedule a fresh
            // one; while it is true, further edits post nothing.
            searchScheduled = false;
        }
    };

	public boolean flagK = false;

	public boolean flagM = false;

	public boolean flagN = false;

	/** The serial number of the selected car software. **/
	public String carSerialNo;

	public View contentView2;
	
	/**
	 * Dispatches on the action string. The branches are exclusive, and any other action is only
	 * logged.
	 */
	public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.log("xyz", new Object[]{"action=" + action});
			if (action.equals("softs_updated")) {
				String oldCarSerialNo = PreferenceStore.getInstance(
						CarIconFragmentForBms.this.mContext).getString("carSerialNo");
				String oldHeavySerialNo = PreferenceStore.getInstance(
						CarIconFragmentForBms.this.mContext).getString("heavydutySerialNo");
				// Because && binds tighter than ||, this reads as four alternatives. Either serial
				// became non-empty where the stored one was empty, or either serial differs from
				// its stored value. Any one of them causes a refresh.
				if (!TextUtils.isEmpty(CarIconFragmentForBms.this.carSerialNo) && TextUtils.isEmpty(oldCarSerialNo)
						|| !oldCarSerialNo.equals(CarIconFragmentForBms.this.carSerialNo)
						|| !TextUtils.isEmpty(CarIconFragmentForBms.this.heavydutySerialNo)
						&& TextUtils.isEmpty(oldHeavySerialNo)
						|| !oldHeavySerialNo.equals(CarIconFragmentForBms.this.heavydutySerialNo)) {
					// 我的诊断软件已经更改,(小车或重卡)一个或同时被删除或增加了.都要更新ui.
					CarIconFragmentForBms.resetSerialState(CarIconFragmentForBms.this);
					// The stored serials are copied in after the reset. A later broadcast with no
					// further change then compares equal and does not refresh again.
					CarIconFragmentForBms.updateCarSerialNo(CarIconFragmentForBms.this, oldCarSerialNo);
					CarIconFragmentForBms.updateHeavySerialNo(CarIconFragmentForBms.this, oldHeavySerialNo);
					// Split mode reloads only the car software list, while other modes run the
					// full software update.
					if (AppUtils.isSplitMode(getActivity())) {
						CarIconListManager.getInstance(getActivity()).refreshCarSoft();
					} else {
						CarIconListManager.getInstance(getActivity()).updateSoft();
					}
					// The flag is cleared once the reload has been requested, so no second refresh
					// is triggered from it.
					PreferenceStore.getInstance(CarIconFragmentForBms.this.mContext).putBoolean(
							"need_refresh", false);
				}
			} else if (action.equals("login")) {
				// A login closes any pending message dialog. Dropping the reference also means the
				// LoginActivityKeyBack branch has nothing left to reshow.
				if (CarIconFragmentForBms.this.messageDialog != null
						&& CarIconFragmentForBms.this.messageDialog.isShowing()) {
					CarIconFragmentForBms.this.messageDialog.cancel();
					CarIconFragmentForBms.this.messageDialog.dismiss();
					CarIconFragmentForBms.this.messageDialog = (MessageDialog) null;
				}
				// The list is reloaded only for a valid vehicle serial while the fragment is
				// visible.
				if (AppUtils.isValidSerialNo(
						CarIconFragmentForBms.getVehicleId(CarIconFragmentForBms.this),
						CarIconFragmentForBms.this.mContext)
						&& isVisible()) {
					if (NetworkUtils.isNetworkAvailable(CarIconFragmentForBms.this.mContext)) {
						CarIconFragmentForBms.this.refreshCarList();
					} else {
						// Offline, the tip is hidden only when the category stored under
						// "pdt_category" plus the vehicle id is "1" or "2". Any other value,
						// including a missing one, shows it.
						String str = PreferenceStore
								.getInstance(CarIconFragmentForBms.this.mContext)
								.getString("pdt_category"
										+ CarIconFragmentForBms.getVehicleId(CarIconFragmentForBms.this));
						if (!"1".equals(str) && !"2".equals(str)) {
							if (CarIconFragmentForBms.getTipLayout(CarIconFragmentForBms.this) != null) {
								CarIconFragmentForBms.getTipLayout(CarIconFragmentForBms.this).setVisibility(View.VISIBLE);
							}
						} else {
							if (CarIconFragmentForBms.getTipLayout(CarIconFragmentForBms.this) != null) {
								CarIconFragmentForBms.getTipLayout(CarIconFragmentForBms.this).setVisibility(View.GONE);
							}
						}

					}
				}
				
			}else if(action.equals("LoginActivityKeyBack")){
				// Returning from login reshows a dialog kept from before, but only if one exists
				// and is hidden.
				if (CarIconFragmentForBms.this.messageDialog != null
						&& !CarIconFragmentForBms.this.messageDialog.isShowing()) {
					CarIconFragmentForBms.this.messageDialog.show();
				}
			}else if (action.equals("login_change_serialno")){
				// A serial change is ignored while the car view is absent or the panel is not on
				// screen.
				if(CarIconFragmentForBms.getCarView(CarIconFragmentForBms.this)==null
						|| !CarIconFragmentForBms.getPanelView(CarIconFragmentForBms.this).isShown())
					return ;
				
				// Every list is emptied before the new lists are requested, so no icons from the
				// previous serial stay visible. Each adapter is null-checked because it may not
				// have been created yet.
				CarIconFragmentForBms.resetLists(CarIconFragmentForBms.this);
				// Dismissing first makes an already open loading dialog reopen instead of being
				// shown twice.
				CarIconFragmentForBms.this.stringLoadingDialog.dismiss();
				CarIconFragmentForBms.this.stringLoadingDialog.show();
				if(CarIconFragmentForBms.this.keyFourAdapter!=null){
					CarIconFragmentForBms.this.keyFourAdapter.setData(new ArrayList<>());
					CarIconFragmentForBms.this.keyFourAdapter.notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.this.cachedIconGroups!=null){
					// Only the cached group under key 4 is emptied. The other groups are left as
					// they are.
					CarIconFragmentForBms.this.cachedIconGroups.put(4, new ArrayList<>());
				}
				if(CarIconFragmentForBms.this.keyTwentyTwoAdapter!=null){
					CarIconFragmentForBms.this.keyTwentyTwoAdapter.setData(new ArrayList<>());
					CarIconFragmentForBms.this.keyTwentyTwoAdapter.notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.this.keyFourteenAdapter!=null){
					CarIconFragmentForBms.this.keyFourteenAdapter.setData(new ArrayList<>());
					CarIconFragmentForBms.this.keyFourteenAdapter.notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.this.keyFiveAdapter!=null){
					CarIconFragmentForBms.this.keyFiveAdapter.setData(new ArrayList<>());
					CarIconFragmentForBms.this.keyFiveAdapter.notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.this.carAdapter!=null){
					CarIconFragmentForBms.this.carAdapter.setData(new ArrayList<>());
					CarIconFragmentForBms.this.carAdapter.notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.this.keyEightAdapter!=null){
					CarIconFragmentForBms.this.keyEightAdapter.setData(new ArrayList<>());
					CarIconFragmentForBms.this.keyEightAdapter.notifyDataSetChanged();
				}
				
				if(CarIconFragmentForBms.this.carSeriesPanel!=null){
					CarIconFragmentForBms.this.carSeriesPanel.setData(new ArrayList<>());
					CarIconFragmentForBms.this.carSeriesPanel.notifyDataSetChanged();
				}
				
				if(CarIconFragmentForBms.this.keyTwentyAdapter!=null){
					CarIconFragmentForBms.this.keyTwentyAdapter.setData(new ArrayList<>());
					CarIconFragmentForBms.this.keyTwentyAdapter.notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.this.carListAdapter!=null){
					CarIconFragmentForBms.this.carListAdapter.setData(new ArrayList<>());
					CarIconFragmentForBms.this.carListAdapter.notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.this.carOptionPanel!=null){
					CarIconFragmentForBms.this.carOptionPanel.setData(new ArrayList<>());
					CarIconFragmentForBms.this.carOptionPanel.notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.this.carModelPanel!=null){
					CarIconFragmentForBms.this.carModelPanel.setData(new ArrayList<>());
					CarIconFragmentForBms.this.carModelPanel.notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.this.carYearPanel!=null){
					CarIconFragmentForBms.this.carYearPanel.setData(new ArrayList<>());
					CarIconFragmentForBms.this.carYearPanel.notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.this.carEnginePanel!=null){
					CarIconFragmentForBms.this.carEnginePanel.setData(new ArrayList<>());
					CarIconFragmentForBms.this.carEnginePanel.notifyDataSetChanged();
				}
				if(CarIconFragmentForBms.this.fourthAdapter!=null){
					CarIconFragmentForBms.this.fourthAdapter.setData(new ArrayList<>());
					CarIconFragmentForBms.this.fourthAdapter.notifyDataSetChanged();
				}
				// The list requested depends on split mode and, within it, on the heavy-duty mode.
				if (AppUtils.isSplitMode(getActivity()))
				{
					if (CarIconFragmentForBms.this.heavydutyMode)
					{
						CarIconListManager.getInstance(getActivity()).requestBmsLists();
					}else
					{
						CarIconListManager.getInstance(getActivity()).requestHeavyLists();
					}
				}else
				{
					CarIconListManager.getInstance(getActivity()).requestEnergyLists();
				}
			}
			else if(action.equals("softs_added")){
				// In split mode, diagnosis starts once either the car or the heavy list has
				// loaded. Otherwise the heavy-duty state is shown.
				if (AppUtils.isSplitMode(getActivity()))
				{
					if (CarIconFragmentForBms.isCarLoaded(CarIconFragmentForBms.this)
							|| CarIconFragmentForBms.isHeavyLoaded(CarIconFragmentForBms.this))
					{
						CarIconFragmentForBms.this.startDiagnose();
					}else
					{
						CarIconFragmentForBms.this.showHeavyDutyState();
					}
				}else
				{
					CarIconListManager.getInstance(getActivity()).requestEnergyLists();
				}
			}
			
		}
	};

    public boolean isFirstEnter;

    public boolean isEditing = false;

    public boolean isRefreshing = false;

    public boolean isSearchShown = false;

    public boolean hasResumed;

    public SimpleTextWatcher searchTextWatcher;

    public FragmentAdapter fragmentAdapter;

    public View bottomMenuView;

    public MenuGridAdapter carDiagnoseManager;

	/**
	 * This cache is shared by every instance. getCarIconData() rebuilds it only when it is null or
	 * empty.
	 */
	public static SparseArray<List<CarModel>> cachedIconGroups;

    public HomePresenter dataHolder;

    public SoftPackageConfig areaHolder;

    public ClearEditText edVehicleSearch;

    public GridView extraGrid;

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
                        GDApplication.fontTypeface = Typeface.createFromAsset(CarIconFragmentForBms.this.mContext.getAssets(), "fonts/SOURCEHANSERIFSC-HEAVY.OTF");
                    }
                    // The emitted value is ignored; it only signals that font loading has
                    // finished.
                    emitter.onNext("");
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                // Views are updated here, which Android allows only on the main thread, hence
                // AndroidSchedulers.mainThread() above.
                @Override
                public void onNext(String s) {
                    // Dialogs are dismissed and the loaded flag is set before the isAdded check,
                    // so this happens even when the fragment is detached.
                    LoadingDialog2.dismissAll(CarIconFragmentForBms.this.mContext);
                    setLoaded(CarIconFragmentForBms.this, true);
                    if (!isAdded())
                        return;

                    // A null result only dismisses the progress dialog; the existing tabs and
                    // cache stay as they were.
                    if (lists == null) {
                        CarIconFragmentForBms.this.progressDialog.dismiss();
                        return;
                    }

                    // cachedIconGroups is static, so this clear empties the cached groups for
                    // every instance of this fragment, not only this one.
                    cachedIconGroups.clear();
                    CarIconFragmentForBms.this.getCarIconData();
                    // In commonly-used or BMS mode, a group 4 that starts with the
                    // "Commonly_used_add" entry loses its first two entries. The size of at least
                    // 2 keeps both remove(0) calls in range. Only the first entry's id is checked;
                    // the second removed entry is whatever sits at index 1.
                    if (isCommonlyUsedMode(CarIconFragmentForBms.this) || isBmsMode(CarIconFragmentForBms.this)) {
                        //常用车型
                        if (CarIconFragmentForBms.this.getCarIconData() != null
                                && CarIconFragmentForBms.this.getCarIconData().get(4) != null
                                && ((List) CarIconFragmentForBms.this.getCarIconData().get(4)).size() >= 2
                                && ((CarModel) ((List) CarIconFragmentForBms.this.getCarIconData().get(4)).get(0)).getSoftPackageId().equals("Commonly_used_add")) {
                            ((List) CarIconFragmentForBms.this.getCarIconData().get(4)).remove(0);
                            ((List) CarIconFragmentForBms.this.getCarIconData().get(4)).remove(0);
                        }
                    }

                    CarIconFragmentForBms.this.refreshCarList();
                    CarIconFragmentForBms.this.setLoading(false);
                    Set set = getSelectedIndexSet(CarIconFragmentForBms.this);
                    // Cleared before the copy below, so keys from an earlier load cannot survive.
                    // This same SparseArray instance is handed to the new pager adapter.
                    tabViews.clear();

                    // When the package-area build has zero purchases in all four areas, every
                    // model in group 4 is reset to area type 0 and saved through updateArea, and
                    // the group is then replaced by a new empty list so no tab shows it.
                    if (GDApplication.isPackageAreaVersion() && CarIconFragmentForBms.this.getCarIconData().get(4) != null
                            && ((List) CarIconFragmentForBms.this.getCarIconData().get(4)).size() > 0
                            && CarIconFragmentForBms.this.packagePurchaser != null
                            && CarIconFragmentForBms.this.packagePurchaser.getAreaThreeBuyed() == 0
                            && CarIconFragmentForBms.this.packagePurchaser.getAreaTwoBuyed() == 0
                            && CarIconFragmentForBms.this.packagePurchaser.getAreaOneBuyed() == 0
                            && CarIconFragmentForBms.this.packagePurchaser.getAreaZeroBuyed() == 0) {
                        List<CarModel> carModels = CarIconFragmentForBms.this.getCarIconData().get(4);
                        for (int i = 0; i < carModels.size(); i++) {
                            carModels.get(i).setAreaType(0);
                            CarIconFragmentForBms.this.carListManager.updateArea(carModels.get(i), carModels.get(i).getAreaKey(), false);
                        }
                        CarIconFragmentForBms.this.getCarIconData().put(4, new ArrayList<>());
                    }
                    SparseArray newTabViews;
                    // With no search text, tabs are built with the first flag true. With search
                    // text, they are built with it false and the tab found by findTabIndex is
                    // selected.
                    if (TextUtils.isEmpty(CarIconFragmentForBms.this.searchEditText.getText().toString())) {
                        newTabViews = createTabViews(set, (SparseArray) CarIconFragmentForBms.this.getCarIconData(), true, false);
                    } else {
                        if (AppUtils.isHideRightMenu(CarIconFragmentForBms.this.mContext) || GDApplication.isLiteTitleMode()
                                || GDApplication.isCompactMode()) {
                            resetRightTitleMenuVisible(false);
                        }
                        newTabViews = createTabViews(set, (SparseArray) CarIconFragmentForBms.this.getCarIconData(), false, false);
                        int index = CarIconFragmentForBms.this.findTabIndex(newTabViews);
                        setSelectedTab(CarIconFragmentForBms.this, index, false);
                    }

                    for (int i = 0; i < newTabViews.size(); i++) {
                        ((SparseArray) tabViews).put(newTabViews.keyAt(i), newTabViews.valueAt(i));
                    }

                    if (isNormalMode(CarIconFragmentForBms.this) || isHeavyDutyTab(CarIconFragmentForBms.this)
                            || isCommonlyUsedMode(CarIconFragmentForBms.this) || isBmsMode(CarIconFragmentForBms.this)) {

                        if (isHeavyDutyTab(CarIconFragmentForBms.this)) {
                            CarIconFragmentForBms.this.tabStrip.setTabPaddingLeftRight(50);
                            CarIconFragmentForBms.this.tabStrip.setShouldExpand(false);
                            refreshTabLayout(CarIconFragmentForBms.this);
                        }
                        setTabsVisible(CarIconFragmentForBms.this, false);
                        // Read before the adapter is replaced and restored after, so a reload
                        // keeps the user on the same page.
                        int currentPosition = CarIconFragmentForBms.this.viewPager.getCurrentItem();
                        CarIconFragmentForBms.this.pagerAdapter = new BasePagerAdapter(tabViews, getActivity());
                        CarIconFragmentForBms.this.viewPager.setAdapter(CarIconFragmentForBms.this.pagerAdapter);
                        CarIconFragmentForBms.this.tabStrip.setViewPager(CarIconFragmentForBms.this.viewPager);
                        CarIconFragmentForBms.this.tabStrip.setOnPageChangeListener(CarIconFragmentForBms.this.pageChangeListener);
                        CarIconFragmentForBms.this.viewPager.setCurrentItem(currentPosition);

                        if (GDApplication.isSameWidthTab()) {
                            CarIconFragmentForBms.this.tabStrip.setSameWidth(true);
                        }
                    }

                    // The progress dialog is dismissed only in these cases; otherwise it stays
                    // showing after the reload.
                    if (((CarIconFragmentForBms.this.carListAdapter != null && CarIconFragmentForBms.this.carListAdapter.getSelectedMenu() != null)
                            || !TextUtils.isEmpty(CarIconFragmentForBms.this.searchEditText.getText().toString())
                            || ((AppUtils.isSelectCarEnabled(CarIconFragmentForBms.this.mContext)
                            && CarIconFragmentForBms.this.dataHolder != null
                            && CarIconFragmentForBms.this.dataHolder.getCarInfo() != null)))
                            || isHeavyDutyTab(CarIconFragmentForBms.this) || isEnergyMode(CarIconFragmentForBms.this)) {
                        CarIconFragmentForBms.this.progressDialog.dismiss();
                    }
                    if (GDApplication.isPackageAreaVersion() && !isPackageAreaMode(CarIconFragmentForBms.this)
                            && !isOpenStoreMode(CarIconFragmentForBms.this)) { //打开分区
                        if (CarIconFragmentForBms.this.getArguments() != null) {
                            if (CarIconFragmentForBms.this.getArguments().getString("package_area_id") != null) {
                                setPackageAreaPending(CarIconFragmentForBms.this, true);
                                String location = CarIconFragmentForBms.this.getArguments().getString("package_area_id");
                                // Area ids map to fixed pager positions 2 to 5. An id that matches
                                // none leaves the current page unchanged.
                                if (location.equals(AreaConstants.FIRST_AREA_ID)) {
                                    CarIconFragmentForBms.this.viewPager.setCurrentItem(2);
                                } else if (location.equals(AreaConstants.SECOND_AREA_ID)) {
                                    CarIconFragmentForBms.this.viewPager.setCurrentItem(3);
                                } else if (location.equals(AreaConstants.THIRD_AREA_ID)) {
                                    CarIconFragmentForBms.this.viewPager.setCurrentItem(4);
                                } else if (location.equals(AreaConstants.FOURTH_AREA_ID)) {
                                    CarIconFragmentForBms.this.viewPager.setCurrentItem(5);
                                }
                                // The argument is removed once used, so a later reload does not
                                // jump to the area again.
                                CarIconFragmentForBms.this.getArguments().remove("package_area_id");
                            }
                        }
                    } else {    // 打开专区
                        // parseBoolean gives false for null and for anything other than "true" in
                        // any case, so an unset flag skips this branch.
                        if (Boolean.parseBoolean(GDApplication.openStoreFlag)) {
                            if (CarIconFragmentForBms.this.getArguments() != null) {
                                if (CarIconFragmentForBms.this.getArguments().getString("open_store") != null) {
                                    // The store tab is taken to be the last page, at count - 1.
                                    // The argument is then removed so the jump happens only once.
                                    CarIconFragmentForBms.this.viewPager.setCurrentItem(CarIconFragmentForBms.this.viewPager.getAdapter().getCount() - 1);
                                    CarIconFragmentForBms.this.getArguments().remove("open_store");
                                }
                            }
                        }
                    }

                    CarIconFragmentForBms.this.pagerAdapter.notifyDataSetChanged();
                    // The loading dialog that the cases above keep open closes at the latest here.
                    CarIconFragmentForBms.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CarIconFragmentForBms.this.progressDialog.dismiss();
                        }
                    }, 5000);
                    // Puts the cursor at the end of the restored search text.
                    if (!TextUtils.isEmpty(CarIconFragmentForBms.this.searchEditText.getText().toString())) {
                        CarIconFragmentForBms.this.searchEditText.setSelection(CarIconFragmentForBms.this.searchEditText.getText().toString().length());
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

    public CarPanel firstPanel;

    public CarPanel secondPanel;

    public CarPanel thirdPanel;

    public SparseArray<CarCategory> carCategories;

    public SoftLoader softLoader;

    public GridView firstGrid;

    public GridView secondGrid;

    public GridView thirdGrid;

    public GridView fourthGrid;

    public GridView fifthGrid;

    public GridView sixthGrid;

    public GridView seventhGrid;

    public GridView eighthGrid;

    public GridView ninthGrid;

    public WebRemoteManager remoteManager;

    public GridView tenthGrid;

    public GridView eleventhGrid;

    public GridView twelfthGrid;

    public GridView thirteenthGrid;

    public GridView fourteenthGrid;

    public GridView fifteenthGrid;

    public GridView sixteenthGrid;

    public View firstTabView;

    public View secondTabView;

    public View thirdTabView;

    public View fourthTabView;

    public View fifthTabView;

    public View sixthTabView;

    public View seventhTabView;

    public View eighthTabView;

    public View ninthTabView;

    public ZenlaNoAdapter zenlaNoAdapter;

    public View tenthTabView;

    public View eleventhTabView;

    public View twelfthTabView;

    public CarIconManager carIconManager;

    public View thirteenthTabView;

    public View fourteenthTabView;

    public View fifteenthTabView;

    public View sixteenthTabView;

    public View seventeenthTabView;

    public View eighteenthTabView;

    public View nineteenthTabView;

    public CarPanel fourthPanel;

    public CarPanel fifthPanel;

    public IconButton leftButton;

    public CarPanel sixthPanel;

    public CarPanel seventhPanel;

    public int menuIndex; // 菜单索引

    public boolean isConnected = false;

    public boolean hasPendingTask = false;

    /**
     * The shared listener for every grid. State it changes is kept on the fragment, so all tabs
     * share one selection and one current position.
     */
    public GridItemListener itemClickListener = new GridItemListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // A running remote session blocks every tap before any fragment state is touched.
            if (MainActivity.isRemoteActive()) {
                // 当前是远程诊断
                ToastUtils.show(CarIconFragmentForBms.this.getActivity(), R.string.remotediag_wait_for_other);
                return;
            }
            // This check runs before the adapter view and position are recorded, so a tap blocked
            // for lack of network leaves the previous selection untouched.
            if (AppUtils.needsNetwork(CarIconFragmentForBms.this.mContext)
                    && !NetworkUtils.isNetworkAvailable(CarIconFragmentForBms.this.mContext)) {
                ToastUtils.showShortText(CarIconFragmentForBms.this.mContext,
                        R.string.common_network_unavailable);
                return;
            }

            // Recorded before any branch can return, so selection-mode taps and tab-4 entries also
            // update the current view and position.
            CarIconFragmentForBms.this.clickedAdapterView = parent;
            CarIconFragmentForBms.this.clickedPosition = position;

            CarModel info = (CarModel) parent.getItemAtPosition(position);

            // Tab 4 is the commonly used list with its add and remove entries
            if (tabViews.keyAt(CarIconFragmentForBms.this.viewPager.getCurrentItem()) == 4) {
                if ("Commonly_used_add".equals(info.getCode())) {
                    // In edit mode the add entry is inert, so a selection in progress cannot be
                    // left for the picker screen.
                    if (CarIconFragmentForBms.this.isEditing) {
                        return;
                    }
                    Intent intent = new Intent(CarIconFragmentForBms.this.getActivity(), CommonlyUsedSelectActivity.class);
                    intent.putExtra("CommonlyUsed", "CommonlyUsed");
                    if (CarIconFragmentForBms.this.isGuardTheft) {
                        intent.putExtra("guard_theft", "guard_theft");
                    }
                    CarIconFragmentForBms.this.getActivity().startActivity(intent);
                    // Marks the picker as opened only after startActivity has been called.
                    CarIconFragmentForBms.setCommonlyUsedOpened(CarIconFragmentForBms.this, true);
                    return;
                } else if ("Commonly_used_remove".equals(info.getCode())) {
                    if (CarIconFragmentForBms.this.isEditing) {
                        return;
                    }
                    // Entering remove mode turns on the adapter's select mode and shows the bottom
                    // menu. Flag 0x2 starts disabled and is enabled again below once the selected
                    // map holds at least one entry.
                    CarIconFragmentForBms.this.isEditing = true;
                    CarIconFragmentForBms.this.keyFourAdapter.setSelectMode(true);
                    setBottomMenuVisibility(true);
                    resetBottomRightEnable(0x2, false);
                    return;
                }
            }
            // In select-car mode, or in edit mode on tab 4, a tap toggles selection and never
            // opens the soft.
            if (CarIconFragmentForBms.this.fromCommonlyUsed
                    || (CarIconFragmentForBms.this.isEditing
                    && tabViews.keyAt(CarIconFragmentForBms.this.viewPager.getCurrentItem()) == 4)) {
                // DEMO and ECUAID cannot be picked in edit mode. getCode() must be non-null here.
                if (CarIconFragmentForBms.this.isEditing
                        && ("DEMO".equals(info.getCode().toUpperCase()) || "ECUAID".equalsIgnoreCase(info.getCode()))) {
                    return;
                }
                // The list for the current tab id. Its first element carries the all-selected flag that
                // mirrors whether anything is selected, so the list must not be empty.
                List<CarModel> itemList = CarIconFragmentForBms.this.getCarIconData()
                        .get(tabViews.keyAt(CarIconFragmentForBms.this.viewPager.getCurrentItem()));
                // The selected map is keyed by code. Two items with the same code share one entry,
                // so deselecting either removes it for both.
                if (info.isChecked()) {
                    info.setChecked(false);
                    CarIconFragmentForBms.this.itemMap.remove(info.getCode());
                    // Only when the last entry goes does the bottom button go back to "select",
                    // get unchecked and have 0x2 disabled.
                    if (CarIconFragmentForBms.this.itemMap.size() == 0) {
                        itemList.get(0).setAllSelected(false);
                        resetBottomRightViewText(0, R.string.common_select);
                        setBottomRightCheck(0, false);
                        resetBottomRightEnable(0x2, false);
                    }
                } else {
                    CarIconFragmentForBms.this.itemMap.put(info.getCode(), info);
                    info.setChecked(true);
                    // Always true right after put. It keeps the button text, check state and 0x2
                    // in step with the map.
                    if (CarIconFragmentForBms.this.itemMap.size() > 0) {
                        itemList.get(0).setAllSelected(true);
                        resetBottomRightViewText(0, R.string.common_unselect);
                        setBottomRightCheck(0, true);
                        resetBottomRightEnable(0x2, true);
                    }
                }
                // Refresh whichever adapter is showing the selection: the commonly-used one in
                // edit mode, the soft list otherwise.
                if (CarIconFragmentForBms.this.isEditing) {
                    CarIconFragmentForBms.this.keyFourAdapter.notifyDataSetChanged();
                } else {
                    CarIconFragmentForBms.this.notifyCurrentAdapter();
                }
                return;
            }

            // Usage is recorded for every opened soft except in heavy-duty or restricted mode.
            if (!CarIconFragmentForBms.this.heavydutyMode
                    && !CarIconFragmentForBms.isRestrictedMode(CarIconFragmentForBms.this)) {
                CarIconFragmentForBms.this.carIconManager.markUsed(info, info.getSerialNo(), true);
            }

            // The item's category decides which stored serial becomes the active "serialNo" and
            // sets the heavy-duty flag to match. A missing stored serial becomes "". getCategory()
            // must be non-null.
            if (info.getCategory().equalsIgnoreCase(CarIconManager.HEAVY_DUTY_AREA)) {
                CarIconFragmentForBms.this.heavydutySerialNo = PreferenceStore.getInstance(CarIconFragmentForBms.this.getActivity()).getString("heavydutySerialNo", "");
                PreferenceStore.getInstance(CarIconFragmentForBms.this.mContext)
                        .putBoolean("is_select_heavyduty_area", true);
                PreferenceStore.getInstance(CarIconFragmentForBms.this.getActivity()).putString("serialNo",
                        CarIconFragmentForBms.this.heavydutySerialNo);

            } else {
                CarIconFragmentForBms.this.carSerialNo = PreferenceStore.getInstance(CarIconFragmentForBms.this.getActivity()).getString("carSerialNo", "");
                PreferenceStore.getInstance(CarIconFragmentForBms.this.mContext)
                        .putBoolean("is_select_heavyduty_area", false);
                PreferenceStore.getInstance(CarIconFragmentForBms.this.getActivity()).putString("serialNo",
                        CarIconFragmentForBms.this.carSerialNo);
            }

            // Third-party data is cleared before the soft is opened, so none carries over from an
            // earlier session.
            if (AppUtils.needsThirdPartyReset(CarIconFragmentForBms.this.mContext)) {
                ThirdPartyDataUtil.setThirdPartyData("");
            }

            /**
             * chery VDS special system check
             */
            if (UpdateUtils.isSpecialVehicle(CarIconFragmentForBms.this.mContext)
                    && UpdateUtils.updateBrandFlags(CarIconFragmentForBms.this.mContext, info.getCode())) {
                String message = "";
                // Authentication needs both a login and a network. With no network the network
                // message wins, even if the user is also logged out.
                if (!PermissionChecker.isLoggedIn(CarIconFragmentForBms.this.mContext)
                        || !NetworkUtils.isNetworkAvailable(CarIconFragmentForBms.this.mContext)) {
                    if (!NetworkUtils.isNetworkAvailable(CarIconFragmentForBms.this.mContext)) {
                        message = CarIconFragmentForBms.this.getString(R.string.chery_vds_authenticate_net_error);
                    } else
                        message = CarIconFragmentForBms.this.getString(R.string.chery_vds_authenticate_not_login_error);

                    // The failed result is stored before the error dialog is shown, so nothing
                    // reads a stale success.
                    PreferenceStore.getInstance(CarIconFragmentForBms.this.mContext)
                            .putBoolean("CHERY_AUTHENTICATE_RESULT", false);
                    CarIconFragmentForBms.getVdsAuthHelper(CarIconFragmentForBms.this).showError(
                            CarIconFragmentForBms.this.mContext,
                            CarIconFragmentForBms.this.getString(R.string.common_title_tips), message);
                    return;
                }

                String serviceStationCode = PreferenceStore.getInstance(CarIconFragmentForBms.this.mContext)
                        .getString("ERP_SERVICE_STATION_CODE_LOGIN");
                // With no ERP station code the result is stored as false. An online, logged-in
                // session still opens the soft. A pending, offline or trial login only gets the
                // tip.
                if (TextUtils.isEmpty(serviceStationCode)) {
                    PreferenceStore.getInstance(CarIconFragmentForBms.this.mContext)
                            .putBoolean("CHERY_AUTHENTICATE_RESULT", false);
                    //判断登陆状态
                    if (!AppUtils.isLoginPending(CarIconFragmentForBms.this.mContext)
                            && !AppUtils.isOfflineMode() && !AppUtils.isTrialMode()) {//在线登录需要访问erp认证
                        CarIconFragmentForBms.openCarItem(CarIconFragmentForBms.this, parent, position, info);
                    } else {
                        //未输入erp,弹框提示
                        message = CarIconFragmentForBms.this.getString(R.string.chery_vds_authenticate_not_input_erp);
                        CarIconFragmentForBms.getVdsAuthHelper(CarIconFragmentForBms.this).showTip(
                                CarIconFragmentForBms.this.mContext,
                                CarIconFragmentForBms.this.getString(R.string.common_title_tips), message);
                    }

                } else {
                    // The DMS environment is set up for this brand before registering with the
                    // stored serial and ERP code. This branch shows the loading dialog and does
                    // not call openCarItem.
                    DmsConfig.configureDmsEnvironment(info.getCode(), CarIconFragmentForBms.this.mContext);
                    CarIconFragmentForBms.getVdsAuthHelper(CarIconFragmentForBms.this).register(
                            PreferenceStore.getInstance(CarIconFragmentForBms.this.mContext).getString("serialNo"),
                            PreferenceStore.getInstance(CarIconFragmentForBms.this.mContext).getString("ERP_SERVICE_STATION_CODE_LOGIN"));
                    LoadingDialog2.showResId(CarIconFragmentForBms.this.mContext, R.string.chery_vds_registerting);
                }
            } else {
                CarIconFragmentForBms.openCarItem(CarIconFragmentForBms.this, parent, position, info);
            }

        }

        // Long press leads to deleting a soft. It returns true on every path, so the press is
        // consumed and no normal click follows it.
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            final CarModel temContxt = (CarModel) parent.getItemAtPosition(position);
            // Deleting is not offered while selecting cars or editing the commonly-used tab.
            if (CarIconFragmentForBms.this.fromCommonlyUsed
                    || (CarIconFragmentForBms.this.isEditing
                    && tabViews.keyAt(CarIconFragmentForBms.this.viewPager.getCurrentItem()) == 4)) {
                return true;
            }
            // The add and remove entries of tab 4 are not softs and cannot be deleted.
            if ("Commonly_used_add".equals(temContxt.getCode())
                    || "Commonly_used_remove".equals(temContxt.getCode())) {
                return true;
            }

            if (AppUtils.needsNetwork(CarIconFragmentForBms.this.mContext)) {
                return true;
            }
            final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.caricon);

            // Delete dialogs are shown only while tab 29 is absent from tabViews.
            View secondaryCarView = CarIconFragmentForBms.this.tabViews.get(29, null);
            if (secondaryCarView == null) {
                // A child of a merged soft cannot be deleted on its own. The user only gets a tip
                // naming its parent.
                boolean isChild = AppUtils.isChildSoft(temContxt.getCode(), temContxt.getGroup());

                if (isChild) {
                    String mergedKey = AppUtils.buildMergedKey(temContxt.getSerialNo(), temContxt.getGroup(), temContxt.getCategory());
                    CarModel parentItem = CarIconFragmentForBms.this.carIconManager
                            .findItem(temContxt.getSerialNo(), mergedKey);
                    Logger.log("carIcon", new Object[]{"parentCarIcon=" + parentItem});
                    if (parentItem != null) {
                        String name;
                        // Chinese uses the localized name from the context. Every other language
                        // uses the English name.
                        if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                            name = parentItem.getName(CarIconFragmentForBms.this.mContext);
                        } else {
                            name = parentItem.getNameEn();
                        }
                        // The new-energy suffix is added when the key is in evBrandCodes, or when
                        // it starts with "EV_" and the name lacks the suffix. The same rule is
                        // repeated below for child, parent and single-soft names.
                        if (VehicleBrandCodes.evBrandCodes.get(mergedKey) != null || (mergedKey.startsWith("EV_")
                                && !name.contains(CarIconFragmentForBms.this.mContext
                                .getString(R.string.diagnose_new_energy_text)))) {
                            name = name + CarIconFragmentForBms.this.mContext
                                    .getString(R.string.diagnose_new_energy_text);
                        }
                        String message = String.format(CarIconFragmentForBms.this.getString(R.string.delete_merge_child_tip), name);

                        MessageDialog messageDialog = new MessageDialog(CarIconFragmentForBms.this.mContext);
                        if (GDApplication.isAdas1()) {
                            messageDialog.setDisplayMode(0);
                        }
                        messageDialog.showMessage(CarIconFragmentForBms.this.mContext.getResources()
                                .getString(R.string.dialog_title_default), message);
                    }
                } else {
                    // A parent with merged children is deleted together with them. A null or empty
                    // list falls to the single-soft dialog.
                    final List<String> children = AppUtils.getMergeChildIds(temContxt.getGroup(), temContxt.getCode());
                    if (children != null && !children.isEmpty()) {
                        StringBuffer strContent = new StringBuffer();
                        for (int i = 0; i < children.size(); i++) {
                            CarModel childItem = CarIconFragmentForBms.this.carIconManager
                                    .findItem(temContxt.getSerialNo(), children.get(i));
                            if (childItem != null) {
                                String childName;
                                if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                                    childName = childItem.getName(CarIconFragmentForBms.this.mContext);
                                } else {
                                    childName = childItem.getNameEn();
                                }
                                if (VehicleBrandCodes.evBrandCodes.get(children.get(i)) != null || (children.get(i).startsWith("EV_")
                                        && !childName.contains(CarIconFragmentForBms.this.mContext
                                        .getString(R.string.diagnose_new_energy_text)))) {
                                    childName = childName + CarIconFragmentForBms.this.mContext
                                            .getString(R.string.diagnose_new_energy_text);
                                }
                                // Children whose item cannot be found are skipped. Names are
                                // joined with "、" and the last one ends with "。", e.g. children A,
                                // B, C give "A、B、C。".
                                strContent.append(childName).append((i == children.size() - 1) ? "。" : "、");
                            }
                        }
                        String tem = "";
                        if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                            tem = temContxt.getName(CarIconFragmentForBms.this.mContext);
                        } else {
                            tem = temContxt.getNameEn();
                        }
                        if (VehicleBrandCodes.evBrandCodes.get(temContxt.getCode()) != null || (temContxt.getCode().startsWith("EV_")
                                && !tem.contains(CarIconFragmentForBms.this.mContext
                                .getString(R.string.diagnose_new_energy_text)))) {
                            tem = tem + CarIconFragmentForBms.this.mContext
                                    .getString(R.string.diagnose_new_energy_text);
                        }
                        // tip1 is followed by the child list, and tip2 adds a second sentence that
                        // uses the parent name twice.
                        String tip1 = String.format(CarIconFragmentForBms.this.getString(R.string.delete_merge_parent_tip1), tem) + strContent.toString();
                        String tip2 = tip1 + String.format(CarIconFragmentForBms.this.getString(R.string.delete_merge_parent_tip2), tem, tem);
                        DialogHelper deleteDialog = new DialogHelper() {

                            @Override
                            public void onConfirm() {
                                LoadingDialog2.showSecondary(CarIconFragmentForBms.this.mContext,
                                        CarIconFragmentForBms.this.getResources().getString(R.string.delete_now));
                                // File and entry removal runs on the io scheduler. The list
                                // refresh comes back on the main thread.
                                Observable.create(new ObservableOnSubscribe<String>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                                        // Remove the merged child softs first, then the parent itself
                                        for (String k : children) {
                                            CarIconFragmentForBms.this.carIconManager
                                                    .removeItem(temContxt.getSerialNo(), k);
                                        }
                                        // The group's files are cleared after the children's
                                        // entries are removed and before the parent's entry.
                                        FileUtils2.clearFiles(temContxt.getGroup());
                                        CarIconFragmentForBms.this.carIconManager
                                                .removeItem(temContxt.getSerialNo(), temContxt.getCode());
                                        // A single onNext with no onComplete; all follow-up work
                                        // lives in onNext. If removal throws, onError runs and no
                                        // refresh happens.
                                        e.onNext("");
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(String s) {
                                        // Online, the list is refetched, filtered in heavy-duty or
                                        // restricted mode. Offline, only the energy lists are
                                        // requested again.
                                        CarIconFragmentForBms.setDeleted(CarIconFragmentForBms.this, true);
                                        if (AppUtils.isNetworkConnected((Context) CarIconFragmentForBms.this.getActivity())) {
                                            if (!CarIconFragmentForBms.this.heavydutyMode
                                                    && !CarIconFragmentForBms.isRestrictedMode(CarIconFragmentForBms.this)) {
                                                CarIconFragmentForBms.this.showHeavyDutyState();
                                            } else {
                                                CarIconFragmentForBms.this.startDiagnose();
                                            }
                                        } else {
                                            CarIconListManager.getInstance(CarIconFragmentForBms.this.getActivity()).requestEnergyLists();
                                        }
                                        // The brand search box loses focus so the refreshed list
                                        // is not hidden behind it.
                                        if (CarIconFragmentForBms.this.searchEditText != null) {
                                            CarIconFragmentForBms.this.searchEditText.clearFocus();
                                            CarIconFragmentForBms.this.searchEditText.setFocusable(false);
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

                            @Override
                            public void onCancel() {

                            }
                        };
                        // The dialog is tied to the pressed icon's layout. Display mode 0 is used
                        // only on ADAS builds with LEARN_DIAG enabled, while the child tip above
                        // switches on isAdas1 alone.
                        deleteDialog.showCarDialog(CarIconFragmentForBms.this.mContext, layout,
                                CarIconFragmentForBms.this.mContext.getResources()
                                        .getString(R.string.dialog_title_default), tip2, true);
                        if (GDApplication.isAdas1() && StdConfigUtil.readStdConfig(CarIconFragmentForBms.this.mContext, "LEARN_DIAG")) {
                            deleteDialog.setDisplayMode(0);
                        }
                    } else {
                        // A soft with no merged children: only its own group files and entry are
                        // removed.
                        String comtemt = "";
                        if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
                            comtemt = temContxt.getName(CarIconFragmentForBms.this.mContext);
                        } else {
                            comtemt = temContxt.getNameEn();
                        }
                        if (VehicleBrandCodes.evBrandCodes.get(temContxt.getCode()) != null || (temContxt.getCode().startsWith("EV_")
                                && !comtemt.contains(CarIconFragmentForBms.this.mContext
                                .getString(R.string.diagnose_new_energy_text)))) {
                            comtemt = comtemt + CarIconFragmentForBms.this.mContext
                                    .getString(R.string.diagnose_new_energy_text);
                        }
                        final String message = String.format(CarIconFragmentForBms.this.getString(R.string.dialog_content_delthissoftfile), comtemt);

                        DialogHelper deleteDialog = new DialogHelper() {

                            @Override
                            public void onConfirm() {
                                LoadingDialog2.showSecondary(CarIconFragmentForBms.this.mContext,
                                        CarIconFragmentForBms.this.getResources().getString(R.string.delete_now));
                                Observable.create(new ObservableOnSubscribe<String>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                                        FileUtils2.clearFiles(temContxt.getGroup());
                                        CarIconFragmentForBms.this.carIconManager
                                                .removeItem(temContxt.getSerialNo(), temContxt.getCode());
                                        e.onNext("");
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(String s) {

                                        CarIconFragmentForBms.setDeleted(CarIconFragmentForBms.this, true);
                                        if (AppUtils.isNetworkConnected((Context) CarIconFragmentForBms.this.getActivity())) {
                                            if (!CarIconFragmentForBms.this.heavydutyMode
                                                    && !CarIconFragmentForBms.isRestrictedMode(CarIconFragmentForBms.this))
                                                CarIconFragmentForBms.this.showHeavyDutyState();
                                            else {
                                                CarIconFragmentForBms.this.startDiagnose();
                                            }
                                        } else {
                                            CarIconListManager.getInstance(CarIconFragmentForBms.this.getActivity()).requestEnergyLists();
                                        }
                                        if (CarIconFragmentForBms.this.searchEditText != null) {
                                            CarIconFragmentForBms.this.searchEditText.clearFocus();
                                            CarIconFragmentForBms.this.searchEditText.setFocusable(false);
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

                            @Override
                            public void onCancel() {
                            }
                        };
                        deleteDialog.showCarDialog(CarIconFragmentForBms.this.mContext, layout,
                                CarIconFragmentForBms.this.mContext.getResources()
                                        .getString(R.string.dialog_title_default), message, true);
                        if (GDApplication.isAdas1() && StdConfigUtil.readStdConfig(CarIconFragmentForBms.this.mContext, "LEARN_DIAG")) {
                            deleteDialog.setDisplayMode(0);
                        }
                    }

                }

            }
            // Reached from every non-early branch, including when tab 29 exists or no parent item
            // is found, so the press is always consumed.
            return true;
        }

    };

    /**
     * Fields without an initializer start as null, false or 0 until the fragment assigns them, so
     * reading them before that yields those defaults.
     */
    public IconButton btnSlotA;

    public MenuGridAdapter firstMenuAdapter;

    public IconButton btnSlotB;

    public MenuGridAdapter secondMenuAdapter;

    public MenuGridAdapter thirdMenuAdapter;

    public MenuGridAdapter fourthMenuAdapter;

    public MenuGridAdapter fifthMenuAdapter;

    public MenuGridAdapter sixthMenuAdapter;

    public MenuGridAdapter seventhMenuAdapter;

    /**
     * Keyed by int, so a callback stored under an existing key replaces the earlier one.
     */
    public SparseArray<EcuListCallback> ecuListCallbacks;

    public MenuGridAdapter eighthMenuAdapter;

    public MenuGridAdapter ninthMenuAdapter;

    public SoftwarePurchaseHelper purchaseHelper;

    public MenuGridAdapter tenthMenuAdapter;

    public MenuGridAdapter eleventhMenuAdapter;

    public GridView firstGridView;

    public MenuGridAdapter twelfthMenuAdapter;

    public GridView thirdGridView;

    public MenuGridAdapter thirteenthMenuAdapter;

    public GridView fourthGridView;

    public GridView fifthGridView;

    public MenuGridAdapter fourteenthMenuAdapter;

    public GridView sixthGridView;

    public GridView seventhGridView;

    public MenuGridAdapter fifteenthMenuAdapter;

    public GridView eighthGridView;

    public GridView ninthGridView;

    public MenuGridAdapter sixteenthMenuAdapter;

    public GridView tenthGridView;

    public GridView eleventhGridView;

    public MenuGridAdapter seventeenthMenuAdapter;

    public View firstView;

    public GridView twelfthGridView;

    public MenuGridAdapter eighteenthMenuAdapter;

    public View secondView;

    public GridView thirteenthGridView;

    public MenuGridAdapter nineteenthMenuAdapter;

    public View thirdView;

    public GridView fourteenthGridView;

    public MenuGridAdapter twentiethMenuAdapter;

    public View fourthView;

    public GridView fifteenthGridView;

    public View fifthView;

    public GridView sixteenthGridView;

    public CarIconAdapter2 secondCarIconAdapter;

    public MyCarAction diagnoseRepository;

    public GridView seventeenthGridView;

    public RelativeLayout firstRelativeLayout;

    public GridView eighteenthGridView;

    public RelativeLayout secondRelativeLayout;

    public GridView nineteenthGridView;

    public RelativeLayout thirdRelativeLayout;

    public boolean firstFlag;

    public GridView twentiethGridView;

    public RelativeLayout fourthRelativeLayout;

    public boolean secondFlag;

    public GridView twentyFirstGridView;

    public LinearLayout firstLinearLayout;

    public GridView twentySecondGridView;

    public LinearLayout secondLinearLayout;

    public SoftPackagePurchaser packagePurchaser;

    public GridView twentyThirdGridView;

    public LinearLayout thirdLinearLayout;

    public GridView twentyFourthGridView;

    public TextView firstTextView;

    public LinearLayout fourthLinearLayout;

    public View sixthView;

    public TextView secondTextView;

    public boolean thirdFlag;

    public View seventhView;

    public TextView thirdTextView;

    public HomePresenter homePresenter;

    public View eighthView;

    public List<CarModel> bmsCarList;

    public View ninthView;

    public View tenthView;

    public View eleventhView;

    public String currentSoftName;

    public View twelfthView;

    public String lastSoftKey;

    public boolean fourthFlag;

    public View thirteenthView;

    public boolean fifthFlag;

    public VinInputHelper vinInputHelper;

    public BasePagerAdapter pagerAdapter;

    public boolean sixthFlag;

    public AreaConstants areaConstants;

    public RelativeLayout fifthRelativeLayout;

    public MessageDialog activeDialog;

    public boolean seventhFlag;

    public boolean eighthFlag;

    public MenuGridAdapter twentyFirstMenuAdapter;

    public PromptDialog promptDialog;

    /**
     * Starts false, so no filter run is owed when the fragment is created; searchRunnable sets it
     * back to false after each run.
     */
    public boolean searchPending = false;

    public boolean ninthFlag = false;

    public boolean tenthFlag = false;

    public boolean eleventhFlag = false;

    public boolean twelfthFlag = false;

    public boolean thirteenthFlag = false;

    public boolean fourteenthFlag = false;

	/**
	 * Set from the "type" argument in playback mode; stays 0 otherwise.
	 */
	public int currentIndex = 0;

    public boolean fifteenthFlag = false;

    public boolean sixteenthFlag = false;

    public MenuGridAdapter fifthListAdapter;

    public MenuGridAdapter sixthListAdapter;

    public MenuGridAdapter firstGridAdapter;

    public MenuGridAdapter seventhListAdapter;

    public MenuGridAdapter secondGridAdapter;

    public MenuGridAdapter thirdGridAdapter;

    public MenuGridAdapter fourthGridAdapter;

    public MenuGridAdapter fifthGridAdapter;

    public MenuGridAdapter eighthListAdapter;

    public View topView;

    public View bottomView;

    public CarIconAdapter2 bmsDataHolder;

    public DiagPanelHelper panelHelper;

    public String heavydutySerialNo;

    public boolean connectFlag = false;

    public View eighthPanel;

    public View ninthPanel;

    public View tenthPanel;

    public View eleventhPanel;

    public View twelfthPanel;

    public RelativeLayout connectRoot;

    public View thirteenthPanel;

    public boolean primaryOption;

    public MenuGridAdapter firstListAdapter;

    public boolean secondaryOption;

    public MenuGridAdapter secondListAdapter;

    public MenuGridAdapter thirdListAdapter;

    public IconButton rightButton;

    public MenuGridAdapter fourthListAdapter;

    public boolean pageInitialized = false;

    public boolean addStatusMode = false;

    public boolean refreshPending = false;

    public boolean remoteDiagMode = false;

    public boolean zenlaNoLoaded = false;

    public boolean updateChecked = false;

    public boolean tabsReady = false;

    public boolean touchLocked = false;

    public PagerSlidingTabStrip tabStrip = null;

    public boolean searchScheduled = false;

    /**
     * 创建退出App 对话框
     */
    public final void createExitDialog() {
        // Only builds the dialog; confirming it finishes the host activity.
        carCallback = new ExitDialog(mContext) {
            @Override
            public void onConfirm() {
                getActivity().finish();
            }
        };
    }

    /**
     * 初始化更新数据相关参数
     */
    public final void initUpdateRequestParameter() {
        Logger.log("dev", "initRequestUpdateDataParameter enter.");
        // 首次使用的时间
        PreferenceStore.getInstance(mContext).put("outlineFirstUsageTime", System.currentTimeMillis());
        // 重新请求更新数据
        PreferenceStore.getInstance(mContext).put("isRequestUpdateDataOK", false);
        // Zeroing the update times and the pending counts makes the stored state look as if no
        // update data has been fetched yet.
        PreferenceStore.getInstance(mContext).put("update_time", 0L);
        PreferenceStore.getInstance(mContext).put("remind_update_time", 0L);
        PreferenceStore.getInstance(mContext).put("unupdateSoftwareNum", 0);
        PreferenceStore.getInstance(mContext).put("unupdateSoftwareNumForHeavyduty", 0);
        // 发送未升级软件数变更的广播
        Intent intent = new Intent("unupgradeSoftNumChanged");
        // Sent only after the counts are zeroed, so receivers that read the stored values see 0.
        mContext.sendBroadcast(intent);
    }

    /**
     * 刷新UI布局
     */
    public final void refreshView() {
        loadCarData();
        if (addStatusMode == false && remoteDiagMode == false) {
            if (isPaused == false) {
                // 清空缓存
                if (StringUtils2.isEmpty(PreferenceStore.getInstance(mContext).getString("serialNo"))) {
                    // With no stored serial number, the icon cache shared through MainActivity is
                    // emptied before the pages are rebuilt.
                    SparseArray<List<CarModel>> carIconCache = MainActivity.carIconCache;
                    if (carIconCache != null) {
                        carIconCache.clear();
                    }
                }
                tabViews = createTabViews(getIndexArray(), (SparseArray) getCarIconData(), true, false);
                // Reapplies a non-empty search to the freshly built pages before they reach the
                // adapter, so a rebuild keeps the current filter.
                if(!TextUtils.isEmpty(searchEditText.getText().toString())){
                    searchInCategory(viewPager.getCurrentItem(), false);
                }
                pagerAdapter = new BasePagerAdapter(tabViews, getActivity());
                viewPager.setAdapter(pagerAdapter);
            }
        }
        Configuration confi = getResources().getConfiguration();
        if (confi.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            tabStrip.setTabPaddingLeftRight(12);
            if (GDApplication.isThrottle()) {
                tabStrip.setTabPaddingTop(10); //设置上内边距
                tabStrip.setTextSize(getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14));
            } else if (AppUtils.useCompactTabs(mContext)) {
                tabStrip.setTabPaddingTop(5);
                tabStrip.setTextSize(16);
            } else {
                tabStrip.setTextSize(NetworkUtils.getDimension(mContext, R.dimen.pager_sliding_tab_textsize_port));
            }
            if (AppUtils.isClassicTheme(mContext)) {
                emptyTextView.setTextSize(22);
            }
        } else if (confi.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            // Only a throttle device showing exactly six tabs gets the narrow padding of 5. Every
            // other landscape case gets 25.
            if (GDApplication.isThrottle() && tabStrip.getChildCount() == 6) {
                tabStrip.setTabPaddingLeftRight(5);
            } else {
                tabStrip.setTabPaddingLeftRight(25);
            }
            if (GDApplication.isThrottle()) {
                tabStrip.setTabPaddingTop(10);
                tabStrip.setTextSize(getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14));
            } else if (!GDApplication.isPadxPro()) {
                tabStrip.setTextSize(NetworkUtils.getDimension(mContext, R.dimen.pager_sliding_tab_textsize_land));
            }
            if (AppUtils.isClassicTheme(mContext)) {
                emptyTextView.setTextSize(26);
            }
        }
        // This must stay the same guard as the one that builds pagerAdapter above. Otherwise
        // notifyDataSetChanged runs on a null adapter or on one from an earlier refresh.
        if (!addStatusMode && !remoteDiagMode && !isPaused) {
            tabStrip.setViewPager(viewPager);
            pagerAdapter.notifyDataSetChanged();
        }
        if (AppUtils.isClassicTheme(mContext)) {
            tabStrip.setIndicatorColorResource(R.color.classic_blue);
            tabStrip.setIndicatorHeight(8);
        }

        tabStrip.setOnPageChangeListener(carPageChangeListener);
        setLetfMenuVisibility(View.VISIBLE);
        // Stays 0 on throttle devices, so no title text is chosen for them.
        int titleResId = 0;
        if (!GDApplication.isThrottle()) {
            if (isPaused || remoteDiagMode) {
                titleResId = R.string.please_select_remotediag_soft;
            } else {
                if (getArguments() != null && getArguments().getString("TRADITION_DIAG") != null) { // 传统诊断
                    if (addStatusMode) {
                        titleResId = R.string.add_status;
                    } else if (AppUtils.showDiagnosticTitle(mContext)) {
                        titleResId = R.string.home_item_name_diagnostic;
                    } else {
                        titleResId = com.zenmeno.core.R.string.personal_infomation_local_diagnose;
                    }
                } else if (getArguments() != null && getArguments().getString("learn") != null) { // 学习功能
                    titleResId = R.string.real_vehicle_simulation_diagnosis_learning;
                } else if (getArguments() != null && getArguments().getString("playback") != null) { // 再现学习
                    titleResId = R.string.diagnostic_operation_playback_learning;
                    // For playback, pages 0 and 3 get their own titles. Every other page keeps the
                    // playback learning title.
                    if (currentIndex == 0) {
                        titleResId = R.string.stduy_diag_emulate_tip;
                    } else if (currentIndex == 3) {
                        titleResId = R.string.diagnostic_operation_dowith_learning;
                    }
                } else if (getArguments() != null && getArguments().getString("guard_theft") != null) { // 防盗匹配
                    Logger.log("dev", "CarIconFragmentForBms here.");
                    titleResId = R.string.guard_theft;
                } else {
                    titleResId = R.string.batteryTest;
                }
            }
        }
        // 刷新Title
        resetTitleLeftMenu(titleResId);
        initSearchListeners();
    }

    /** The search box's listeners, set when the box is made and again when the page is laid out anew. */
    public final void initSearchListeners() {
        // 搜索框文本变更事件
        if (searchEditText != null) {
            searchEditText.removeTextChangedListener(searchTextWatcher);
            searchTextWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // 延迟1秒搜索，避免输入时频繁查询
                    if (searchScheduled == false) {
                        // Set before posting so at most one delayed search is pending at a time.
                        // Typing "a", "b" and "c" within one second gives a single search for
                        // "abc".
                        searchScheduled = true;
                        handler.postDelayed(searchRunnable, 1000);
                    }
                }
            };
            searchEditText.addTextChangedListener(searchTextWatcher);
            // 搜索框焦点变更事件
            searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // 失去焦点时隐藏软键盘
                    if (!hasFocus) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            });

            // 搜索框点击事件
            searchEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSearchKeyboard();
                }
            });
        }
    }

    /**
     * 300毫秒之内重复点击视为点击过快
     *
     * @return {@code true} true 点击过快
     * {@code false} false 点击不过快
     */
    public synchronized boolean checkRapidClick() {
        long clickTime = System.currentTimeMillis();
        // The difference must be positive, so a second click in the same millisecond, or a clock
        // that went backwards, is not treated as rapid. Only accepted clicks move lastClickTime.
        // With a click accepted at 1000 ms, one at 1200 is rejected and one at 1350 is accepted,
        // since 350 is measured from 1000, not from 1200.
        if ((clickTime - lastClickTime) > 0 && (clickTime - lastClickTime) < 300) {
            return true;
        } else {
            lastClickTime = clickTime;
        }
        return false;
    }

    public final void enterVinInput() {
        // Leaves silently when VIN input is turned off. Otherwise both the input check and the
        // access check must pass before the screen changes.
        if (AppUtils.isVinInputDisabled(mContext)) {
            return;
        }
        if (AppUtils.canInputVin(getActivity()) && AppUtils.checkAccess(getActivity(), 0)) {
            // The VIN screen is recorded as the current fragment before the swap takes place.
            DiagnoseFlow.getInstance().setCurrentFragmentName(InputVinFragment.class.getName());
            deleteAndAddFragment(InputVinFragment.class.getName(), null, true);
        }
    }

    /**
     * 重新点击当前激活的按钮以刷新车型列表
     */
    public final void refreshCarList() {
        Logger.log("dev", "refreshCarList enter.");
        // The category buttons belong to the page of tab 24; without that page there is none.
        if (leftButton == null) {
            return;
        }
        // Each activated button is clicked again to reload its list. If several are activated, all
        // of them fire, in this order.
        if (leftButton.isActivated()) {
            leftButton.callOnClick();
        }
        if (rightButton.isActivated()) {
            rightButton.callOnClick();
        }
        if (btnSlotA.isActivated()) {
            btnSlotA.callOnClick();
        }
        if (btnSlotB.isActivated()) {
            btnSlotB.callOnClick();
        }
    }

    public View tab26View, emptyView, rootView;

    public MenuGridAdapter carAdapter, fourthAdapter, keyEightAdapter, keyFourAdapter, carOptionPanel;

    public MenuGridAdapter keyTwentyAdapter;

    public MenuGridAdapter carListAdapter, carModelPanel, carEnginePanel, carYearPanel, carSeriesPanel;

    public MenuGridAdapter keyFourteenAdapter;

    /**
     * Keyed by tab key. createTabViews rebuilds it on each call, so it holds only the pages that
     * call registered.
     */
    public SparseArray<CarIconAdapterContract> categoryAdapters;

    public GridView brandGrid, modelGrid, engineGrid;

    public CarPresenter carPresenter;

    public DiagnoseConfig diagnoseConfig;

    public boolean switchedFlag = false;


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
                currentModels = keyFourAdapter.getData();
                break;

            case 5:
                currentModels = keyFiveAdapter.getData();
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
                currentModels = keyTwentyTwoAdapter.getData();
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
                    CarIconFragmentForBms.this.secondViewPager.setCurrentItem(1);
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
                keyFourAdapter.notifyDataSetChanged();
                break;

            case 5:
                keyFiveAdapter.notifyDataSetChanged();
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
                keyTwentyTwoAdapter.notifyDataSetChanged();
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
        searchType = CarIconListManager.getInstance(getActivity()).getMode(searchType);

        if (views == null) {
            // With no views passed in, a temporary tab set is built with both refresh flags false.
            views = createTabViews(getIndexArray(), (SparseArray) CarIconListManager.getInstance(getActivity()).getIconDataLists(!AppUtils.isCompactMode(getActivity())), false, false);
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
        if (CarIconListManager.containsIndex(indexArray, 24)) {

            if (carListAdapter == null) {
                bottomMenuView = inflater.inflate(com.renvenix.x431.diag.R.layout.item_diagnose_car_viewpage, null);
                brandGrid = (GridView) bottomMenuView
                        .findViewById(com.renvenix.x431.diag.R.id.gridview);
                carListAdapter = new MenuGridAdapter(mContext, this,
                        AppUtils.isMatco(mContext) ? com.renvenix.x431.diag.R.layout.diagnose_caricon_item_matco
                                : com.renvenix.x431.diag.R.layout.diagnose_caricon_item_glide);

                brandGrid.setAdapter(carListAdapter);
                brandGrid.setOnItemClickListener(itemClickListener);
                brandGrid.setOnItemLongClickListener(itemClickListener);
                leftButton = (IconButton) bottomMenuView.findViewById(com.renvenix.x431.diag.R.id.btn_diagnose_car_all);
                leftButton.setOnClickListener(clickListener);

                rightButton = (IconButton) bottomMenuView
                        .findViewById(com.renvenix.x431.diag.R.id.btn_diagnose_car_truck);
                rightButton.setOnClickListener(clickListener);
                btnSlotA = (IconButton) bottomMenuView
                        .findViewById(com.renvenix.x431.diag.R.id.btn_diagnose_car_passengercar);
                btnSlotA.setOnClickListener(clickListener);
                btnSlotB = (IconButton) bottomMenuView
                        .findViewById(com.renvenix.x431.diag.R.id.btn_diagnose_car_mechanics);
                btnSlotB.setOnClickListener(clickListener);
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
            refreshCarList();
            // categoryAdapters only gains or overwrites entries here. Keys missing from a later
            // indexArray stay in it.
            categoryAdapters.put(24, carListAdapter);
        }

        if (CarIconListManager.containsIndex(indexArray, 25)) {

            if (carModelPanel == null) {
                contentView = inflater.inflate(com.renvenix.x431.diag.R.layout.item_grid_diagnose_viewpage, null);
                modelGrid = (GridView) contentView.findViewById(com.renvenix.x431.diag.R.id.gridview);
                carModelPanel = new MenuGridAdapter(mContext, this,
                        AppUtils.isMatco(mContext) ? com.renvenix.x431.diag.R.layout.diagnose_caricon_item_matco
                                : com.renvenix.x431.diag.R.layout.diagnose_caricon_item_glide);

                modelGrid.setAdapter(carModelPanel);
                modelGrid.setOnItemClickListener(itemClickListener);
                modelGrid.setOnItemLongClickListener(itemClickListener);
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

        if (CarIconListManager.containsIndex(indexArray, 26)) {

            if (carYearPanel == null) {
                tab26View = inflater.inflate(com.renvenix.x431.diag.R.layout.item_grid_diagnose_viewpage, null);
                firstGrid = (GridView) tab26View.findViewById(com.renvenix.x431.diag.R.id.gridview);
                carYearPanel = new MenuGridAdapter(mContext, this,
                        AppUtils.isMatco(mContext) ? com.renvenix.x431.diag.R.layout.diagnose_caricon_item_matco
                                : com.renvenix.x431.diag.R.layout.diagnose_caricon_item_glide);
                firstGrid.setAdapter(carYearPanel);
                firstGrid.setOnItemClickListener(itemClickListener);
                firstGrid.setOnItemLongClickListener(itemClickListener);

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

        if (CarIconListManager.containsIndex(indexArray, 27)) {
            if (carEnginePanel == null) {
                emptyView = inflater.inflate(com.renvenix.x431.diag.R.layout.item_grid_diagnose_viewpage, null);
                engineGrid = (GridView) emptyView.findViewById(com.renvenix.x431.diag.R.id.gridview);
                carEnginePanel = new MenuGridAdapter(mContext, this,
                        AppUtils.isMatco(mContext) ? com.renvenix.x431.diag.R.layout.diagnose_caricon_item_matco
                                : com.renvenix.x431.diag.R.layout.diagnose_caricon_item_glide);

                engineGrid.setAdapter(carEnginePanel);
                engineGrid.setOnItemClickListener(itemClickListener);
                engineGrid.setOnItemLongClickListener(itemClickListener);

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

        if (CarIconListManager.containsIndex(indexArray, 28)) {
            if (fourthAdapter == null) {
                rootView = inflater.inflate(com.renvenix.x431.diag.R.layout.item_grid_diagnose_viewpage, null);
                fourthGrid = (GridView) rootView.findViewById(com.renvenix.x431.diag.R.id.gridview);
                fourthAdapter = new MenuGridAdapter(mContext, this,
                        AppUtils.isMatco(mContext) ? com.renvenix.x431.diag.R.layout.diagnose_caricon_item_matco
                                : com.renvenix.x431.diag.R.layout.diagnose_caricon_item_glide);
                fourthGrid.setAdapter(fourthAdapter);
                fourthGrid.setOnItemClickListener(itemClickListener);
                fourthGrid.setOnItemLongClickListener(itemClickListener);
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

    public IconButton thirdMenuButton;

    public CarIconGridAdapter tab5Adapter;

    public IconButton fourthMenuButton;

    public CarIconGridAdapter tab20Adapter;

    public CarIconGridAdapter extraAdapter1;

    public CarIconGridAdapter tab6Adapter;

    public CarIconGridAdapter extraAdapter2;

    public CarIconGridAdapter tab7Adapter;

    public CarIconGridAdapter extraAdapter3;

    public CarIconGridAdapter tab8Adapter;

    public CarIconGridAdapter extraAdapter4;

    public ObfcmDiagnoseHelper obfcmHelper;

    public CarIconGridAdapter tab13Adapter;

    public CarIconGridAdapter extraAdapter5;

    public GridView tab2Grid;

    public CarIconGridAdapter tab22Adapter;

    public GridView tab4Grid;

    public CarIconGridAdapter tab23Adapter;

    public GridView extraGrid1;

    public GridView tab29Grid;

    public CarIconGridAdapter tab18Adapter;

    public GridView extraGrid2;

    public GridView tab14Grid;

    public CarIconGridAdapter tab19Adapter;

    public GridView extraGrid3;

    public GridView tab5Grid;

    public CarIconGridAdapter tab17Adapter;

    public GridView extraGrid4;

    public GridView tab20Grid;

    public CarIconGridAdapter tab12Adapter;

    public View extraView1;

    public GridView tab6Grid;

    public CarIconGridAdapter tab33Adapter;

    public View extraView2;

    public GridView tab7Grid;

    public CarIconGridAdapter tab34Adapter;

    public View extraView3;

    public GridView tab8Grid;

    public CarIconGridAdapter tab35Adapter;

    public View extraView4;

    public GridView tab13Grid;

    public CarIconRecyclerAdapter tab2RecyclerAdapter;

    public View extraView5;

    public GridView tab22Grid;

    public CarIconRecyclerAdapter tab14RecyclerAdapter;

    public PanelManager panelManager;

    public GridView tab23Grid;

    public RelativeLayout renewalPurchaseLayout;

    public GridView tab18Grid;

    public RelativeLayout vinScanObdLayout;

    public TipsDialog tipsDialog;

    public GridView tab19Grid;

    public RelativeLayout vinScanInputLayout;

    public boolean pendingRefresh;

    public GridView tab17Grid;

    public RelativeLayout qrScanLayout;

    public boolean pendingReload;

    public GridView tab12Grid;

    public LinearLayout parkingBrakeLayout;

    public GridView tab33Grid;

    public LinearLayout serviceResetLayout;

    public SpecialTabHelper specialTabHelper;

    public GridView tab34Grid;

    public LinearLayout batteryCodingLayout;

    public ExtraModel extraModel;

    public GridView tab35Grid;

    public TextView batteryCodingText;

    public View tab2View;

    public TextView serviceResetText;

    public boolean firstLoad;

    public View tab4View;

    public TextView parkingBrakeText;

    public MyViewPager heavydutyViewPager;

    public View vinScanView;

    public String diagnosePath;

    public AdapterView<?> lastAdapterView;

    public View tab21View;

    public View topContainer;

    public View tab29View;

    public View tab14View;

    public String selectedName;

    public boolean customizedLayout;

    public View tab5View;

    public boolean refreshOnResume;

    public View tab20View;

    public View tab6View;

    public TabController tabController;

    public View tab7View;

    public View tab8View;

    public View tab13View;

    public MediaHelper mediaHelper;

    public View tab22View;

    public View tab23View;

    public View tab38View;

    public BasePagerAdapter heavydutyPagerAdapter;

    public View tab18View;

    public View tab19View;

    public View tab30View;

    public View tab17View;

    public View tab12View;

    public View tab33View;

    public View tab34View;

    public ConfirmDialog confirmDialog;

    public View tab35View;

    public CarIconGridAdapter tab2Adapter;

    public boolean heavydutyTabsEnabled;

    public CarIconGridAdapter tab4Adapter;

    public IconButton firstMenuButton;

    public CarIconGridAdapter tab29Adapter;

    public IconButton secondMenuButton;

    public CarIconGridAdapter tab14Adapter;

    public DiagnoseData diagnoseData = null;

    public boolean firstShow = false;

    public boolean simplifiedMode = false;

    public boolean tabsInitialized = false;

    public boolean isExternalMode = false;

    public boolean isEmbeddedMode = false;

    public boolean dataLoaded = false;

    public boolean heavydutyMode = false;

    public WindowHelper windowHelper = null;

    public boolean favoriteTabShown = false;

    public int currentTab = 0;

    public boolean vinTabHidden = false;

    public boolean needReload = false;

    // Builds one page view per requested tab key and registers the adapter of each page.
    public SparseArray<View> createTabViews(Set<Integer> tabKeys, SparseArray<List<CarIcon>> iconData, boolean refreshData, boolean recreate) {
        // refreshData governs only grid pages. Recycler pages, tab 29 and the red tab 13 always
        // load their lists. recreate is consulted only by the tab 2 and tab 14 recyclers.
        int columnCount;
        // Default column count: 5 on non-wide, non-card devices running in Chinese or a Chinese or
        // domestic edition, otherwise 6. Portrait replaces this from a dimension resource, and
        // landscape recomputes it unless the throttle edition is in use.
        if (!DeviceUtils.isWideModel(mContext) && !DeviceUtils.isCardStyle(mContext)
                && (LocaleHelper.getDefaultLanguage().equalsIgnoreCase("zh") || DeviceUtils.isChineseEdition(mContext) || GDApplication.isDomesticEdition())) {
            columnCount = 5;
        } else {
            columnCount = 6;
        }
        // Configuration.ORIENTATION_PORTRAIT is 1 and ORIENTATION_LANDSCAPE is 2. Any other value
        // keeps the default columns and uses 6 spans.
        int orientation = getResources().getConfiguration().orientation;
        int spanCount;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // getDimension returns a float and the cast truncates it, so only the whole part of
            // the resource value is used.
            columnCount = (int) mContext.getResources().getDimension(R.dimen.caricon_count);
            String country = LocaleHelper.getCountry(mContext).toLowerCase();
            // Traditional Chinese locales get fewer, wider columns: 4, or 3 with large font.
            if (LocaleHelper.getLanguage(mContext).equals("zh") && (country.equals("hk") || country.equals("tw"))) {
                if (GDApplication.isLargeFont()) {
                    columnCount = 3;
                } else {
                    columnCount = 4;
                }
            }
            // Compact and small-screen models force 3 columns, overriding the locale choice above.
            if (DeviceUtils.isCompactPortrait(mContext) || GDApplication.isCompactModel() || GDApplication.isLargeIconModel() || GDApplication.isSmallScreenModel()) {
                columnCount = 3;
            }
            // The throttle edition derives spans from the stored icon size minus 2. With the
            // default of 6 that is 4, the same as the other editions.
            if (GDApplication.isThrottleEdition()) {
                spanCount = PreferencesManager.getInstance(mContext).getInt("matco_icon_size", 6) - 2;
            } else {
                spanCount = 4;
            }
            // isInMultiWindowMode exists only from API 24. Multi-window applies when the parent
            // activity reports it, or when the fragment is hosted outside CarIconActivity and
            // MainActivity.inMultiWindow is set. A 100 percent window needs no change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (getActivity().getParent() != null
                    && getActivity().getParent().isInMultiWindowMode()
                    || !(getActivity() instanceof CarIconActivity) && MainActivity.inMultiWindow) && getWindowPercent() != 100) {
                // Portrait, outside the throttle edition: a half window gives 3 spans and one
                // column fewer, so 4 becomes 3. A third gives 2 spans and two columns fewer, so 4
                // becomes 2. Two thirds drops one span and, in heavy-duty mode, fixes 4 columns.
                if (getWindowPercent() == 50) {
                    if (GDApplication.isThrottleEdition()) {
                        spanCount = PreferencesManager.getInstance(mContext).getInt("matco_icon_size", 6) - 1;
                    } else {
                        spanCount = 3;
                    }
                    columnCount--;
                } else if (getWindowPercent() == 67) {
                    spanCount--;
                    if (heavydutyMode) {
                        columnCount = 4;
                    }
                } else if (getWindowPercent() == 33) {
                    if (GDApplication.isThrottleEdition()) {
                        spanCount = PreferencesManager.getInstance(mContext).getInt("matco_icon_size", 6) - 2;
                    } else {
                        spanCount = 2;
                    }
                    columnCount -= 2;
                }
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The throttle edition takes spans straight from the stored icon size (default 6) and
            // keeps the default column count from the top.
            if (GDApplication.isThrottleEdition()) {
                spanCount = PreferencesManager.getInstance(mContext).getInt("matco_icon_size", 6);
            } else {
                // Landscape uses 6 columns when neither the customized layout nor a large-icon
                // model is in use and the device is red edition, wide, card style, or runs neither
                // Chinese nor a Chinese or domestic edition. In every other case it uses 5.
                if (!customizedLayout && !GDApplication.isLargeIconModel() && (DeviceUtils.isRedEdition(mContext) || DeviceUtils.isWideModel(mContext) || DeviceUtils.isCardStyle(mContext)
                        || !LocaleHelper.getDefaultLanguage().equalsIgnoreCase("zh") && !DeviceUtils.isChineseEdition(mContext) && !GDApplication.isDomesticEdition())) {
                    columnCount = 6;
                } else {
                    columnCount = 5;
                }
                spanCount = 6;
            }
        } else {
            spanCount = 6;
        }
        // This applies to landscape split screen only, since portrait was adjusted above. Starting
        // from 6 spans and 6 columns: 50 percent gives 3 spans and 4 columns (3 in heavy-duty), 67
        // gives 5 and 5 (4 in heavy-duty), and 33 gives 3 and 3 (2 in heavy-duty).
        if (DeviceUtils.isSplitScreenDevice(mContext) && orientation != Configuration.ORIENTATION_PORTRAIT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (getActivity().getParent() != null
                && getActivity().getParent().isInMultiWindowMode()
                || !(getActivity() instanceof CarIconActivity) && MainActivity.inMultiWindow) && getWindowPercent() != 100) {
            if (getWindowPercent() == 50) {
                spanCount -= 3;
                columnCount -= 2;
                if (heavydutyMode) {
                    columnCount = 3;
                }
            } else if (getWindowPercent() == 67) {
                spanCount--;
                columnCount--;
                if (heavydutyMode) {
                    columnCount = 4;
                }
            } else if (getWindowPercent() == 33) {
                spanCount -= 3;
                columnCount -= 3;
                if (heavydutyMode) {
                    columnCount = 2;
                }
            }
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // SparseArray keeps its keys in ascending order, so page order follows the tab keys, not
        // the order of the put calls below. A second put under the same key replaces the first
        // view.
        SparseArray<View> dataTabViews = new SparseArray<>();
        // The previous registry is emptied, not just dropped, so any code still holding the old
        // SparseArray sees it empty. Every page below registers into the fresh array, and pages
        // whose key isn't requested are absent from it.
        SparseArray<CarIconAdapterContract> oldAdapters = categoryAdapters;
        if (oldAdapters != null) {
            oldAdapters.clear();
        }
        SparseArray<List<CarIcon>> iconLists;
        // A null iconData becomes an empty array, so every get() below returns null instead of
        // dereferencing null.
        if (iconData == null) {
            iconLists = new SparseArray<>();
        } else {
            iconLists = iconData;
        }
        categoryAdapters = new SparseArray<>();
        View vinTabView;
        int vinTabKey;
        // The VIN page is key 1. It is left out in external and embedded mode and when the VIN
        // feature is restricted.
        if (TabKeys.contains(tabKeys, 1) && !isExternalMode && !isEmbeddedMode && !FeatureManager.getInstance().isRestricted(FeatureManager.FEATURE_VIN)) {
            // Without VIN scan support on a non-pad layout, an empty View still fills key 1, so
            // that key keeps a page.
            if (!VinScanSupport.isAvailable() && !GDApplication.isPadLayout()) {
                vinScanView = new View(getActivity());
            } else {
                vinScanView = inflater.inflate(GDApplication.isPadLayout() ? R.layout.vinscan_viewpage_padx23
                        : R.layout.vinscan_viewpage, null);
                vinScanObdLayout = (RelativeLayout) vinScanView.findViewById(R.id.img_vinscan_obd);
                vinScanInputLayout = (RelativeLayout) vinScanView.findViewById(R.id.img_vinscan_input);
                qrScanLayout = (RelativeLayout) vinScanView.findViewById(R.id.scan_qrcodes);
                // This replays the current window size as both old and new value, so the newly
                // inflated page takes the multi-window layout.
                if (isMultiWindow) {
                    int percent = this.windowPercent;
                    onMultiWindowChange(percent, percent);
                }
                vinScanObdLayout.setOnClickListener(carPresenter);
                vinScanInputLayout.setOnClickListener(carPresenter);
                // Both checks may set selectedIndex. When both hold, the camera-scan value 1 wins
                // over 2 because it runs later. Either check makes the QR entry visible and
                // clickable.
                if (DeviceUtils.isQrScanEnabled(mContext)) {
                    selectedIndex = 2;
                    qrScanLayout.setVisibility(View.VISIBLE);
                    qrScanLayout.setOnClickListener(carPresenter);
                }
                if (DeviceUtils.isScanDevice(mContext) && DeviceUtils.hasCameraScan(mContext)) {
                    selectedIndex = 1;
                    qrScanLayout.setVisibility(View.VISIBLE);
                    qrScanLayout.setOnClickListener(carPresenter);
                }
                if (GDApplication.isZeroBackground()) {
                    vinScanObdLayout.setBackgroundResource(DeviceUtils.resolveAttrResource(mContext, R.attr.throttle_caricon_bg_new_zero));
                    vinScanInputLayout.setBackgroundResource(DeviceUtils.resolveAttrResource(mContext, R.attr.throttle_caricon_bg_new_zero));
                }
                if (DeviceUtils.isCardStyle(mContext)) {
                    if (!DeviceUtils.isWideLayout(getActivity()) && !GDApplication.isZeroBackground()) {
                        vinScanView.setBackground(getResources()
                                .getDrawable(R.drawable.home_page_main_bg_land));
                    } else {
                        vinScanView.setBackground(getResources()
                                .getDrawable(DeviceUtils.resolveAttrResource(mContext, R.attr.backgroud)));
                    }
                    // -2 is WRAP_CONTENT. Rule 13 is CENTER_IN_PARENT and rule 12 is
                    // ALIGN_PARENT_BOTTOM, so each label sits centred at the bottom of its entry.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    vinScanView.findViewById(R.id.tv_camera_scan).setLayoutParams(params);
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params1.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    vinScanView.findViewById(R.id.tv_enter_vin).setLayoutParams(params1);
                }
                // This runs after the card-style block, so on a simple edition its background wins
                // when both apply.
                if (DeviceUtils.isSimpleEdition(mContext)) {
                    vinScanView.setBackgroundResource(DeviceUtils.resolveAttrBackground(mContext, R.attr.mainLogosBackground));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    vinScanView.findViewById(R.id.tv_camera_scan).setLayoutParams(params);
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params1.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    vinScanView.findViewById(R.id.tv_enter_vin).setLayoutParams(params1);
                }
                if (DeviceUtils.isQrScanEnabled(mContext)) {
                    // Spread the visible scan entries evenly along the screen.
                    LinearLayout parent = (LinearLayout) vinScanInputLayout.getParent();
                    // Only visible children count, and hidden entries get neither size nor margin.
                    int childCount = parent.getChildCount();
                    int visibleCount = 0;
                    for (int index = 0; index < childCount; index++) {
                        if (parent.getChildAt(index).getVisibility() == View.VISIBLE) {
                            visibleCount++;
                        }
                    }
                    float margin;
                    float itemWidth;
                    float itemHeight;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        int screenWidth = CommonUtils.getScreenWidth(mContext);
                        margin = CommonUtils.dpToPx(50.0F, mContext);
                        // Width is (screen - (n + 1) margins) / n, with one margin before each
                        // entry and one after the last. Example: 1920 px wide, 50 dp = 100 px at
                        // density 2, and 3 entries give (1920 - 400) / 3 = 506.67 wide and 150 *
                        // 506.67 / 180 = 422.2 high. The casts below make that 506 x 422, a
                        // 180:150 shape.
                        itemWidth = (screenWidth - (visibleCount + 1) * margin) / visibleCount;
                        itemHeight = 150.0F * itemWidth / 180.0F;
                    } else {
                        // Portrait stacks the entries down the screen, so the same formula runs on
                        // the height and the margins go on top and bottom.
                        int screenHeight = CommonUtils.getScreenHeight(mContext);
                        margin = CommonUtils.dpToPx(50.0F, mContext);
                        itemWidth = (screenHeight - (visibleCount + 1) * margin) / visibleCount;
                        itemHeight = 150.0F * itemWidth / 180.0F;
                    }
                    for (int index = 0; index < childCount; index++) {
                        if (parent.getChildAt(index).getVisibility() == View.VISIBLE) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) parent.getChildAt(index)
                                    .getLayoutParams();
                            layoutParams.width = (int) itemWidth;
                            layoutParams.height = (int) itemHeight;
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                // Each visible entry gets a leading margin. The trailing margin
                                // goes only on the child at the last index.
                                int marginPx = layoutParams.leftMargin = (int) margin;
                                if (index == childCount - 1) {
                                    layoutParams.rightMargin = marginPx;
                                }
                            } else {
                                int marginPx = layoutParams.topMargin = (int) margin;
                                if (index == childCount - 1) {
                                    layoutParams.bottomMargin = marginPx;
                                }
                            }
                            parent.getChildAt(index).setLayoutParams(layoutParams);
                        }
                    }
                }
            }
            vinTabView = vinScanView;
            vinTabKey = 1;
            dataTabViews.put(vinTabKey, vinTabView);
        } else if (!TabKeys.contains(tabKeys, 1) && DeviceUtils.isQrScanEnabled(mContext) && !vinTabHidden && !simplifiedMode) {
            vinTabView = new View(getActivity());
            vinScanView = vinTabView;
            vinTabKey = 0;
            dataTabViews.put(vinTabKey, vinTabView);
        }
        // Key 18 holds a single fixed OBD-check entry and is skipped in heavy-duty mode. Its
        // one-item list is rebuilt and set on every call, while the grid and adapter are made
        // once.
        if (TabKeys.contains(tabKeys, 18) && !heavydutyMode) {
            // A new helper is created on every call, but only the first build hands one to the
            // click listener. Instances made on later calls are not passed to the grid.
            ObdCheckHelper obdCheckHelper = new ObdCheckHelper(mContext, diagnosePath, this);
            if (tab18Adapter == null) {
                tab18Grid = (GridView) (tab18View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                        null)).findViewById(R.id.gridview);
                tab18Adapter = new CarIconGridAdapter(mContext, this,
                        customizedLayout ? R.layout.diagnose_caricon_item_customized
                        : DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                        : R.layout.diagnose_caricon_item_glide);
                tab18Grid.setAdapter(tab18Adapter);
                tab18Grid.setOnItemClickListener(new ObdCheckClickListener(this, obdCheckHelper));
            }
            tab18Grid.setNumColumns(columnCount);
            tab18Adapter.setColumns(columnCount, null, new Object[0]);
            List<CarIcon> list = new ArrayList<>();
            CarIcon obdCheckIcon = new CarIcon();
            obdCheckIcon.setSoftPackageId(ObdCheckHelper.OBD_CHECK);
            obdCheckIcon.setName(mContext.getString(R.string.obd_check));
            obdCheckIcon.setTitle(mContext.getString(R.string.obd_check));
            obdCheckIcon.setLabel(mContext.getString(R.string.obd_check));
            obdCheckIcon.setDisplayName(mContext.getString(R.string.obd_check));
            obdCheckIcon.setSupported(Boolean.valueOf(true));
            list.add(obdCheckIcon);
            tab18Adapter.setData(list, GDApplication.fontTypeface);
            dataTabViews.put(18, tab18View);
        }
        if (TabKeys.contains(tabKeys, 19) && !heavydutyMode) {
            // A new helper replaces the field on every call, but the listeners below are attached
            // only once. They reach the helper through the field, so they always use the newest
            // one.
            obfcmHelper = new ObfcmDiagnoseHelper(mContext, diagnosePath, this);
            if (tab19Adapter == null) {
                // This list exists only while the adapter is first built, and both listeners
                // capture it. Later calls keep the first list even if the enable flags have
                // changed. With neither flag set, the page is empty.
                List<CarIcon> obfcmItems = new ArrayList<>();
                if (GDApplication.isAustriaObdEnabled()) {
                    CarIcon icon = new CarIcon();
                    icon.setSoftPackageId(ObfcmDiagnoseHelper.AUSTRIA_OBD);
                    icon.setName(mContext.getString(R.string.austria_obd));
                    icon.setTitle(mContext.getString(R.string.austria_obd));
                    icon.setLabel(mContext.getString(R.string.austria_obd));
                    icon.setDisplayName(mContext.getString(R.string.austria_obd));
                    icon.setSupported(Boolean.valueOf(true));
                    obfcmItems.add(icon);
                }
                if (GDApplication.isObfcmEnabled()) {
                    CarIcon icon = new CarIcon();
                    icon.setSoftPackageId(ObfcmDiagnoseHelper.EU_OBFCM);
                    icon.setName(mContext.getString(R.string.str_obfcm_diagnostic));
                    icon.setTitle(mContext.getString(R.string.str_obfcm_diagnostic));
                    icon.setLabel(mContext.getString(R.string.str_obfcm_diagnostic));
                    icon.setDisplayName(mContext.getString(R.string.str_obfcm_diagnostic));
                    icon.setSupported(Boolean.valueOf(true));
                    obfcmItems.add(icon);
                }
                tab19Grid = (GridView) (tab19View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                        null)).findViewById(R.id.gridview);
                tab19Adapter = new CarIconGridAdapter(mContext, this,
                        customizedLayout ? R.layout.diagnose_caricon_item_customized
                        : DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                        : R.layout.diagnose_caricon_item_glide);
                BaseCarIconAdapter.OnItemActionListener actionListener = new BaseCarIconAdapter.OnItemActionListener() {
                    @Override
                    public void onItemAction(int position) {
                        String carSerialNo = PreferencesManager.getInstance(mContext).getString("carSerialNo");
                        String heavySerialNo = PreferencesManager.getInstance(mContext).getString("heavydutySerialNo");
                        // position indexes obfcmItems, the list captured when the adapter was
                        // first built, in the same order given to setData. The Austria entry, when
                        // enabled, comes first.
                        String packageId = obfcmItems.get(position).getSoftPackageId();
                        // The user is asked to choose only when both the car and heavy-duty
                        // serials are stored and differ. One empty serial, or two equal ones,
                        // falls through to the stored "serialNo". Unlike the item click, this path
                        // has no separate case for both serials being empty.
                        if (!StringChecker.isEmpty(carSerialNo) && !StringChecker.isEmpty(heavySerialNo) && !carSerialNo.equals(heavySerialNo)) {
                            new SerialNoSelectDialog(mContext, carSerialNo, heavySerialNo, true) {
                                @Override
                                public void onSerialNoSelected(String serialNo) {
                                    // && binds before ||, so a serial starting with 98524 or 98454
                                    // is always rejected, while the 98649 prefix only exempts a
                                    // serial from the isUnsupportedSerial check. A serial flagged
                                    // by isUnsupportedSerial that starts with 98649 is accepted
                                    // here.
                                    if (DeviceUtils.isUnsupportedSerial(serialNo, dialogContext) && !serialNo.startsWith("98649") || serialNo.startsWith("98524")
                                            || serialNo.startsWith("98454")) {
                                        int messageId;
                                        if (ObfcmDiagnoseHelper.AUSTRIA_OBD.equalsIgnoreCase(packageId)) {
                                            messageId = R.string.not_support_not_hd3;
                                        } else {
                                            messageId = R.string.not_support_obfcm;
                                        }
                                        Toast.makeText(dialogContext, messageId, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    PreferencesManager.getInstance(CarIconFragmentForBms.this.getActivity()).putString("serialNo", serialNo);
                                    CarIconFragmentForBms.this.serialNo = serialNo;
                                    // obfcmHelper is read through the field at click time, so the
                                    // helper from the latest rebuild receives the chosen serial.
                                    CarIconFragmentForBms.this.obfcmHelper.setSerialNo(serialNo);
                                    // The refresh flag is written before the description activity
                                    // starts. Add mode uses its own key,
                                    // "refresh_diagnostics_add".
                                    PreferencesManager.getInstance(dialogContext)
                                            .putBoolean(CarIconFragmentForBms.isAddMode(CarIconFragmentForBms.this)
                                            ? "refresh_diagnostics_add" : "refresh_diagnostics", true);
                                    Intent intent;
                                    if (ObfcmDiagnoseHelper.AUSTRIA_OBD.equalsIgnoreCase(packageId)) {
                                        intent = new Intent(dialogContext, AustriaEobdSoftwareDescriptionActivity.class);
                                    } else {
                                        intent = new Intent(dialogContext, EuObfcmSoftwareDescriptionActivity.class);
                                    }
                                    dialogContext.startActivity(intent);
                                }
                            }.show(true);
                        } else {
                            // Only the 98524 and 98454 prefixes are refused on this path.
                            // isUnsupportedSerial is consulted only for a serial chosen in the
                            // dialog.
                            if (CarIconFragmentForBms.this.serialNo.startsWith("98524")
                                    || CarIconFragmentForBms.this.serialNo.startsWith("98454")) {
                                int messageId;
                                if (ObfcmDiagnoseHelper.AUSTRIA_OBD.equalsIgnoreCase(packageId)) {
                                    messageId = R.string.not_support_not_hd3;
                                } else {
                                    messageId = R.string.not_support_obfcm;
                                }
                                Toast.makeText(mContext, messageId, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            CarIconFragmentForBms fragment = CarIconFragmentForBms.this;
                            CarIconFragmentForBms.setSerialNo(fragment, PreferencesManager.getInstance(mContext).getString("serialNo"));
                            PreferencesManager.getInstance(mContext)
                                    .putBoolean(CarIconFragmentForBms.isAddMode(CarIconFragmentForBms.this) ? "refresh_diagnostics_add"
                                    : "refresh_diagnostics", true);
                            Intent intent;
                            if (ObfcmDiagnoseHelper.AUSTRIA_OBD.equalsIgnoreCase(packageId)) {
                                intent = new Intent(mContext, AustriaEobdSoftwareDescriptionActivity.class);
                            } else {
                                intent = new Intent(mContext, EuObfcmSoftwareDescriptionActivity.class);
                            }
                            mContext.startActivity(intent);
                        }
                    }
                };
                tab19Adapter.setOnItemActionListener(actionListener);
                tab19Grid.setAdapter(tab19Adapter);
                tab19Grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                        String carSerialNo = PreferencesManager.getInstance(mContext).getString("carSerialNo");
                        String heavySerialNo = PreferencesManager.getInstance(mContext).getString("heavydutySerialNo");
                        String packageId = obfcmItems.get(position).getSoftPackageId();
                        // With neither serial stored there is no connector to use, so a broadcast
                        // is sent and nothing is launched.
                        if (StringChecker.isEmpty(carSerialNo) && StringChecker.isEmpty(heavySerialNo)) {
                            Intent intent = new Intent("broadcast_no_connector");
                            mContext.sendBroadcast(intent);
                        } else if (!StringChecker.isEmpty(carSerialNo) && !StringChecker.isEmpty(heavySerialNo) && !carSerialNo.equals(heavySerialNo)) {
                            new SerialNoSelectDialog(mContext, carSerialNo, heavySerialNo, true) {
                                @Override
                                public void onSerialNoSelected(String serialNo) {
                                    // Same rejection rule as the item action dialog: 98524 and
                                    // 98454 always fail, and 98649 only bypasses
                                    // isUnsupportedSerial. The two copies must stay in step, or
                                    // the action and the click will accept different serials.
                                    if (DeviceUtils.isUnsupportedSerial(serialNo, dialogContext) && !serialNo.startsWith("98649") || serialNo.startsWith("98524")
                                            || serialNo.startsWith("98454")) {
                                        int messageId;
                                        if (ObfcmDiagnoseHelper.AUSTRIA_OBD.equalsIgnoreCase(packageId)) {
                                            messageId = R.string.not_support_not_hd3;
                                        } else {
                                            messageId = R.string.not_support_obfcm;
                                        }
                                        Toast.makeText(dialogContext, messageId, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    PreferencesManager.getInstance(CarIconFragmentForBms.this.getActivity()).putString("serialNo", serialNo);
                                    CarIconFragmentForBms.this.serialNo = serialNo;
                                    CarIconFragmentForBms.this.obfcmHelper.setSerialNo(serialNo);
                                    // The serial chosen in the dialog goes to the helper together
                                    // with the package id of the tapped entry. The stored
                                    // "serialNo" and the fragment's serial are updated first.
                                    CarIconFragmentForBms.this.obfcmHelper.startDiagnose(serialNo, packageId);
                                }
                            }.show(true);
                        } else {
                            if (CarIconFragmentForBms.this.serialNo.startsWith("98524")
                                    || CarIconFragmentForBms.this.serialNo.startsWith("98454")) {
                                int messageId;
                                if (ObfcmDiagnoseHelper.AUSTRIA_OBD.equalsIgnoreCase(packageId)) {
                                    messageId = R.string.not_support_not_hd3;
                                } else {
                                    messageId = R.string.not_support_obfcm;
                                }
                                Toast.makeText(mContext, messageId, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            CarIconFragmentForBms fragment = CarIconFragmentForBms.this;
                            // On this path diagnosis starts with the stored "serialNo" preference,
                            // not with carSerialNo.
                            CarIconFragmentForBms.setSerialNo(fragment, PreferencesManager.getInstance(mContext).getString("serialNo"));
                            CarIconFragmentForBms current = CarIconFragmentForBms.this;
                            current.obfcmHelper.startDiagnose(CarIconFragmentForBms.getSerialNo(current), packageId);
                        }
                    }
                });
                // Columns and data for this page are set only on the first build. The other grids
                // update their columns on every call.
                tab19Grid.setNumColumns(columnCount);
                tab19Adapter.setColumns(columnCount, null, new Object[0]);
                tab19Adapter.setData(obfcmItems, GDApplication.fontTypeface);
            }
            dataTabViews.put(19, tab19View);
        }
        if (TabKeys.contains(tabKeys, 30) && !isExternalMode && !isEmbeddedMode) {
            if (tab30View == null) {
                // QuickPanel is a shared instance. Window state is set before attach, and its view
                // is taken once and reused on later calls.
                QuickPanel.getInstance().setMultiWindow(isMultiWindow, this.windowPercent);
                QuickPanel.getInstance().attach(getActivity());
                tab30View = QuickPanel.getInstance().getView();
                if (isMultiWindow) {
                    int percent = this.windowPercent;
                    onMultiWindowChange(percent, percent);
                }
            }
            dataTabViews.put(30, tab30View);
        }
        if (TabKeys.contains(tabKeys, 21) && !isExternalMode && !isEmbeddedMode) {
            // This is set in both branches, even when the view already exists.
            favoriteTabShown = true;
            if (!GDApplication.isThrottleEdition() && !DeviceUtils.isThrottleDevice()) {
                if (tab21View == null) {
                    // Callback and attach happen only when the view is first taken. Later calls
                    // reuse the view as is.
                    FavoritePanel.getInstance(mContext).setCallback(this);
                    FavoritePanel.getInstance(mContext).attach(getActivity());
                    tab21View = FavoritePanel.getInstance(mContext).getView();
                    FavoritePanel.getInstance(mContext).refresh();
                }
            } else {
                // The throttle panel gets its callback, attach and listener on every call, but
                // refresh only on the first. Edit mode is switched off whenever the tab is built.
                ThrottleFavoritePanel.getInstance(mContext).setCallback(this);
                ThrottleFavoritePanel.getInstance(mContext).attach(getActivity());
                ThrottleFavoritePanel.getInstance(mContext).setListener(itemClickListener);
                if (tab21View == null) {
                    tab21View = ThrottleFavoritePanel.getInstance(mContext).getView();
                    ThrottleFavoritePanel.getInstance(mContext).refresh();
                }
                ThrottleFavoritePanel.current().setEditMode(false);
            }
            dataTabViews.put(21, tab21View);
        }
        // This must run before any category page is built. Each recycler page below reads the
        // search box to choose between filter and setData, so a restored query takes effect in
        // this same build. Text already in the box is never overwritten.
        String savedSearch = PreferencesManager.getInstance(mContext).getString(getSearchKey());
        if (!StringUtils.isEmpty(savedSearch) && TextUtils.isEmpty(searchEditText.getText().toString())) {
            searchEditText.setText(savedSearch);
        }
        if (TabKeys.contains(tabKeys, 2)) {
            // Card style uses a recycler page that is kept across calls and rebuilt only when
            // recreate is true. Other layouts, and external or embedded mode, use the grid.
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                if (tab2RecyclerAdapter == null || recreate) {
                    RecyclerView recyclerView = (RecyclerView) (tab2View = inflater.inflate(R.layout.car_icon_grid_page,
                            null)).findViewById(R.id.rcv_car_page);
                    VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                    recyclerView.setLayoutManager(manager);
                    com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(spanCount);
                    layoutHelper.setAutoExpand(false);
                    layoutHelper.setVGap(10);
                    layoutHelper.setHGap(10);
                    // getSpanSize() returns 2 for position 0 on non-wide layouts and 1 for every other
                    // position.
                    layoutHelper.setSpanSizeLookup(new com.alibaba.android.vlayout.layout.GridLayoutHelper.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (position == 0) {
                                if (DeviceUtils.isWideLayout(mContext)) {
                                    return 1;
                                }
                                return 2;
                            }
                            return 1;
                        }
                    });
                    // There is one more item than there are icons: 12 icons give 13. With no list
                    // the count is 1.
                    int itemCount = iconLists.get(2) == null ? 1 : iconLists.get(2).size() + 1;
                    (tab2RecyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount)).setPreviewItems(iconLists.get(2));
                    if (DeviceUtils.isWideLayout(mContext)) {
                        tab2RecyclerAdapter.setWideMode(true);
                    }
                    tab2RecyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                        @Override
                        public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                            return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                        }

                        @Override
                        public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                            CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                        }
                    });
                    com.alibaba.android.vlayout.DelegateAdapter delegateAdapter = new com.alibaba.android.vlayout.DelegateAdapter(manager, true);
                    delegateAdapter.addAdapter(tab2RecyclerAdapter);
                    recyclerView.setAdapter(delegateAdapter);
                }
                dataTabViews.put(2, tab2View);
                // Span count and data are applied on every call, even when the recycler is reused.
                tab2RecyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                // With text in the search box the page is filtered instead of filled, and
                // searchText is cleared.
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    tab2RecyclerAdapter.filter(iconLists.get(2), searchEditText.getText().toString());
                } else {
                    tab2RecyclerAdapter.setData(iconLists.get(2), GDApplication.fontTypeface);
                }
                categoryAdapters.put(2, tab2RecyclerAdapter);
            } else {
                // The grid and its adapter are created once. Columns follow every call; data
                // changes only when refreshData is true.
                if (tab2Adapter == null) {
                    tab2Grid = (GridView) (tab2View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    // Only this grid and the key 18 and 19 grids honour customizedLayout for their
                    // item layout.
                    tab2Adapter = new CarIconGridAdapter(mContext, this,
                            customizedLayout ? R.layout.diagnose_caricon_item_customized
                            : DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab2Grid.setAdapter(tab2Adapter);
                    tab2Grid.setOnItemClickListener(this.itemClickListener);
                    tab2Grid.setOnItemLongClickListener(this.itemClickListener);
                    initGridView(tab2Grid);
                }
                tab2Grid.setNumColumns(columnCount);
                tab2Adapter.setColumns(columnCount, null, new Object[0]);
                if (refreshData) {
                    BaseCarIconAdapter adapter;
                    List<CarIcon> list;
                    // The sorter's result isn't assigned, so the adapter receives the same list
                    // object that was passed to the sorter.
                    if (DeviceUtils.isSortEnabled(mContext)) {
                        adapter = tab2Adapter;
                        list = iconLists.get(2);
                        CarIconSorter.sort(list, mContext);
                    } else {
                        adapter = tab2Adapter;
                        list = iconLists.get(2);
                    }
                    adapter.setData(list, GDApplication.fontTypeface);
                }
                categoryAdapters.put(2, tab2Adapter);
                dataTabViews.put(2, tab2View);
            }
        }
        if (TabKeys.contains(tabKeys, 4)) {
            // Tab 4 switches to a recycler on wide layouts, not on card style. The recycler and
            // its adapter are new on every call, so recreate has no effect here.
            if (DeviceUtils.isWideLayout(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(4, tab4View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab4View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(spanCount);
                layoutHelper.setAutoExpand(false);
                layoutHelper.setVGap(10);
                layoutHelper.setHGap(10);
                layoutHelper.setSpanSizeLookup(new com.alibaba.android.vlayout.layout.GridLayoutHelper.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(4) == null ? 1 : iconLists.get(4).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                recyclerAdapter.setPreviewItems(iconLists.get(4));
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                com.alibaba.android.vlayout.DelegateAdapter delegateAdapter = new com.alibaba.android.vlayout.DelegateAdapter(manager, true);
                delegateAdapter.addAdapter(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(4), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(4), GDApplication.fontTypeface);
                }
                categoryAdapters.put(4, recyclerAdapter);
            } else {
                if (tab4Adapter == null) {
                    tab4Grid = (GridView) (tab4View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab4Adapter = new CarIconGridAdapter(mContext, this,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab4Grid.setAdapter(tab4Adapter);
                    tab4Grid.setOnItemClickListener(this.itemClickListener);
                    tab4Grid.setOnItemLongClickListener(this.itemClickListener);
                    initGridView(tab4Grid);
                }
                tab4Grid.setNumColumns(columnCount);
                tab4Adapter.setColumns(columnCount, null, new Object[0]);
                if (refreshData) {
                    SparseArray<View> currentTabViews = tabViews;
                    // Grid data for tab 4 is loaded only when the pager's current page is tab 4.
                    // keyAt turns the pager index into a tab key, which matches because tabViews
                    // is a SparseArray sorted by key. Otherwise the adapter keeps the data it
                    // already had.
                    if (currentTabViews != null && currentTabViews.keyAt(this.viewPager.getCurrentItem()) == 4) {
                        tab4Adapter.setData(iconLists.get(4), GDApplication.fontTypeface);
                    }
                }
                categoryAdapters.put(4, tab4Adapter);
                dataTabViews.put(4, tab4View);
            }
        }
        // Tab 29 is rebuilt on every call and always gets its list through setItems, whatever
        // refreshData says. It gets neither setColumns nor initGridView.
        if (TabKeys.contains(tabKeys, 29)) {
            dataTabViews.put(29,
                    tab29View = inflater.inflate(R.layout.item_grid_diagnose_viewpage, null));
            (tab29Grid = (GridView) tab29View.findViewById(R.id.gridview)).setNumColumns(columnCount);
            tab29Adapter = new CarIconGridAdapter(mContext, this,
                    DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                    : R.layout.diagnose_caricon_item_glide);
            tab29Grid.setAdapter(tab29Adapter);
            tab29Grid.setOnItemClickListener(this.itemClickListener);
            tab29Grid.setOnItemLongClickListener(this.itemClickListener);
            tab29Adapter.setItems(iconLists.get(29));
            categoryAdapters.put(29, tab29Adapter);
        }
        if (TabKeys.contains(tabKeys, 14)) {
            // Key 14 has three layouts: a card-style recycler, the nested heavy-duty pager, or a
            // plain grid.
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                int itemCount = iconLists.get(14) == null ? 1 : iconLists.get(14).size() + 1;
                // itemCount is taken before any throttle placeholder list is stored further down.
                if (tab14RecyclerAdapter == null || recreate) {
                    RecyclerView recyclerView = (RecyclerView) (tab14View = inflater.inflate(R.layout.car_icon_grid_page,
                            null)).findViewById(R.id.rcv_car_page);
                    VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                    recyclerView.setLayoutManager(manager);
                    com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(spanCount);
                    layoutHelper.setAutoExpand(false);
                    layoutHelper.setVGap(10);
                    layoutHelper.setHGap(10);
                    // For this page getSpanSize() returns 2 for position 0 on every layout, and no wide mode
                    // is set.
                    layoutHelper.setSpanSizeLookup(new com.alibaba.android.vlayout.layout.GridLayoutHelper.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (position == 0) {
                                return 2;
                            }
                            return 1;
                        }
                    });
                    (tab14RecyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount)).setPreviewItems(iconLists.get(14));
                    tab14RecyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                        @Override
                        public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                            return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                        }

                        @Override
                        public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                            // This is the only page that passes the extra argument 40 to
                            // onCarIconClick.
                            CarIconFragmentForBms.this.onCarIconClick(adapter, view, position, 40);
                        }
                    });
                    com.alibaba.android.vlayout.DelegateAdapter delegateAdapter = new com.alibaba.android.vlayout.DelegateAdapter(manager, true);
                    delegateAdapter.addAdapter(tab14RecyclerAdapter);
                    recyclerView.setAdapter(delegateAdapter);
                }
                dataTabViews.put(14, tab14View);
                tab14RecyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    tab14RecyclerAdapter.filter(iconLists.get(14), searchEditText.getText().toString());
                } else {
                    // With a missing or empty list, the throttle edition fills the page from the
                    // throttle_hd_list string array, with empty package ids and placeholder mode
                    // on. The list is stored back into iconLists, which is the caller's iconData
                    // whenever one was passed.
                    if (GDApplication.isThrottleEdition() && (iconLists == null || iconLists.get(14) == null
                            || iconLists != null && iconLists.get(14) != null && iconLists.get(14).size() == 0)) {
                        // Without data, the throttle edition shows its fixed heavy-duty list.
                        String[] names = getResources()
                                .getStringArray(R.array.throttle_hd_list);
                        List<CarIcon> list = new ArrayList<>();
                        for (int index = 0; index < names.length; index++) {
                            CarIcon icon = new CarIcon();
                            icon.setSoftPackageId("");
                            icon.setName(names[index]);
                            icon.setDisplayName(names[index]);
                            icon.setSupported(Boolean.valueOf(true));
                            list.add(icon);
                        }
                        tab14RecyclerAdapter.setPlaceholderMode(true);
                        iconLists.put(14, list);
                    } else {
                        tab14RecyclerAdapter.setPlaceholderMode(false);
                    }
                    tab14RecyclerAdapter.setData(iconLists.get(14), GDApplication.fontTypeface);
                }
                categoryAdapters.put(14, tab14RecyclerAdapter);
            } else if (heavydutyTabsEnabled && !DeviceUtils.isBlank(heavydutySerialNo) && !simplifiedMode) {
                (heavydutyTabStrip = (HeavydutyPagerSlidingTabStrip) (tab14View = inflater.inflate(R.layout.heavyduty_diag_caricon_fragment,
                        null)).findViewById(R.id.heavyduty_tabs_caricon))
                        .setIndicatorColorResource(R.color.red);
                // The nested pager is rebuilt on every call from the same tab keys and column
                // count. In this mode no adapter is registered for key 14.
                heavydutyTabStrip.setUnderlineHeight(2);
                heavydutyTabStrip.setIndicatorHeight(3);
                heavydutyTabStrip.setIsdividerPaddingShow(false);
                heavydutyTabStrip.setTextSize(20);
                heavydutyViewPager = (MyViewPager) tab14View.findViewById(R.id.heavyduty_viewPager);
                heavyDutyPageViews = createTabViews(tabKeys, getHeavydutyIconData(), columnCount, refreshData);
                heavydutyPagerAdapter = new BasePagerAdapter(heavyDutyPageViews, getActivity());
                heavydutyViewPager.setAdapter(heavydutyPagerAdapter);
                heavydutyTabStrip.setViewPager(heavydutyViewPager);
                heavydutyTabStrip.setOnPageChangeListener(heavyDutyPageChangeListener);
                // Pager and strip are both moved to getHeavydutyPageIndex(), so the highlighted
                // tab matches the page shown.
                heavydutyViewPager.setCurrentItem(getCurrentHeavyDutyPosition());
                heavydutyTabStrip.selectTab(getCurrentHeavyDutyPosition());
                heavydutyPagerAdapter.notifyDataSetChanged();
                dataTabViews.put(14, tab14View);
            } else {
                // Plain grid for key 14: it is created once, gets columns on every call, and gets
                // data only when refreshData is true.
                if (tab14Adapter == null) {
                    tab14Grid = (GridView) (tab14View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab14Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab14Grid.setAdapter(tab14Adapter);
                    tab14Grid.setOnItemClickListener(this.itemClickListener);
                    tab14Grid.setOnItemLongClickListener(this.itemClickListener);
                    initGridView(tab14Grid);
                }
                tab14Adapter.setColumns(columnCount, null, new Object[0]);
                tab14Grid.setNumColumns(columnCount);
                dataTabViews.put(14, tab14View);
                if (refreshData) {
                    tab14Adapter.setData(iconLists.get(14), GDApplication.fontTypeface);
                }
                categoryAdapters.put(14, tab14Adapter);
            }
        }
        // Like the other card-style pages except tabs 2 and 14, this recycler and its adapter are
        // new on every call, so recreate has no effect.
        if (TabKeys.contains(tabKeys, 17)) {
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(17, tab17View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab17View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(spanCount);
                layoutHelper.setAutoExpand(false);
                layoutHelper.setVGap(10);
                layoutHelper.setHGap(10);
                layoutHelper.setSpanSizeLookup(new com.alibaba.android.vlayout.layout.GridLayoutHelper.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(17) == null ? 1 : iconLists.get(17).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(17));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                com.alibaba.android.vlayout.DelegateAdapter delegateAdapter = new com.alibaba.android.vlayout.DelegateAdapter(manager, true);
                delegateAdapter.addAdapter(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(17), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(17), GDApplication.fontTypeface);
                }
                categoryAdapters.put(17, recyclerAdapter);
            } else {
                // Grid for key 17: it is created once, gets columns on every call, and gets data
                // only when refreshData is true.
                if (tab17Adapter == null) {
                    tab17Grid = (GridView) (tab17View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab17Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab17Grid.setAdapter(tab17Adapter);
                    tab17Grid.setOnItemClickListener(this.itemClickListener);
                    tab17Grid.setOnItemLongClickListener(this.itemClickListener);
                    initGridView(tab17Grid);
                }
                tab17Adapter.setColumns(columnCount, null, new Object[0]);
                tab17Grid.setNumColumns(columnCount);
                dataTabViews.put(17, tab17View);
                if (refreshData) {
                    tab17Adapter.setData(iconLists.get(17), GDApplication.fontTypeface);
                }
                categoryAdapters.put(17, tab17Adapter);
            }
        }
        // The card-style recycler for key 20 is rebuilt on every call. Without card style, or in
        // external or embedded mode, the grid below is used.
        if (TabKeys.contains(tabKeys, 20)) {
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(20, tab20View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab20View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(spanCount);
                layoutHelper.setAutoExpand(false);
                layoutHelper.setVGap(10);
                layoutHelper.setHGap(10);
                layoutHelper.setSpanSizeLookup(new com.alibaba.android.vlayout.layout.GridLayoutHelper.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(20) == null ? 1 : iconLists.get(20).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(20));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                com.alibaba.android.vlayout.DelegateAdapter delegateAdapter = new com.alibaba.android.vlayout.DelegateAdapter(manager, true);
                delegateAdapter.addAdapter(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(20), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(20), GDApplication.fontTypeface);
                }
                categoryAdapters.put(20, recyclerAdapter);
            } else {
                if (tab20Adapter == null) {
                    tab20Grid = (GridView) (tab20View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab20Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab20Grid.setAdapter(tab20Adapter);
                    tab20Grid.setOnItemClickListener(this.itemClickListener);
                    tab20Grid.setOnItemLongClickListener(this.itemClickListener);
                    initGridView(tab20Grid);
                }
                tab20Adapter.setColumns(columnCount, null, new Object[0]);
                tab20Grid.setNumColumns(columnCount);
                dataTabViews.put(20, tab20View);
                if (refreshData) {
                    tab20Adapter.setData(iconLists.get(20), GDApplication.fontTypeface);
                }
                categoryAdapters.put(20, tab20Adapter);
            }
        }
        // The card-style recycler for key 5 is rebuilt on every call; the grid path is reused
        // across calls.
        if (TabKeys.contains(tabKeys, 5)) {
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(5, tab5View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab5View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(spanCount);
                layoutHelper.setAutoExpand(false);
                layoutHelper.setVGap(10);
                layoutHelper.setHGap(10);
                layoutHelper.setSpanSizeLookup(new com.alibaba.android.vlayout.layout.GridLayoutHelper.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(5) == null ? 1 : iconLists.get(5).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(5));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                com.alibaba.android.vlayout.DelegateAdapter delegateAdapter = new com.alibaba.android.vlayout.DelegateAdapter(manager, true);
                delegateAdapter.addAdapter(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(5), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(5), GDApplication.fontTypeface);
                }
                categoryAdapters.put(5, recyclerAdapter);
            } else {
                if (tab5Adapter == null) {
                    tab5Grid = (GridView) (tab5View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab5Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab5Grid.setAdapter(tab5Adapter);
                    tab5Grid.setOnItemClickListener(this.itemClickListener);
                    tab5Grid.setOnItemLongClickListener(this.itemClickListener);
                    initGridView(tab5Grid);
                }
                tab5Adapter.setColumns(columnCount, null, new Object[0]);
                tab5Grid.setNumColumns(columnCount);
                dataTabViews.put(5, tab5View);
                if (refreshData) {
                    tab5Adapter.setData(iconLists.get(5), GDApplication.fontTypeface);
                }
                categoryAdapters.put(5, tab5Adapter);
            }
        }
        // The card-style recycler for key 6 is rebuilt on every call; the grid path is reused
        // across calls.
        if (TabKeys.contains(tabKeys, 6)) {
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(6, tab6View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab6View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(spanCount);
                layoutHelper.setAutoExpand(false);
                layoutHelper.setVGap(10);
                layoutHelper.setHGap(10);
                layoutHelper.setSpanSizeLookup(new com.alibaba.android.vlayout.layout.GridLayoutHelper.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(6) == null ? 1 : iconLists.get(6).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(6));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                com.alibaba.android.vlayout.DelegateAdapter delegateAdapter = new com.alibaba.android.vlayout.DelegateAdapter(manager, true);
                delegateAdapter.addAdapter(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(6), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(6), GDApplication.fontTypeface);
                }
                categoryAdapters.put(6, recyclerAdapter);
            } else {
                if (tab6Adapter == null) {
                    tab6Grid = (GridView) (tab6View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab6Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab6Grid.setAdapter(tab6Adapter);
                    tab6Grid.setOnItemClickListener(this.itemClickListener);
                    tab6Grid.setOnItemLongClickListener(this.itemClickListener);
                    initGridView(tab6Grid);
                }
                tab6Adapter.setColumns(columnCount, null, new Object[0]);
                tab6Grid.setNumColumns(columnCount);
                dataTabViews.put(6, tab6View);
                if (refreshData) {
                    tab6Adapter.setData(iconLists.get(6), GDApplication.fontTypeface);
                }
                categoryAdapters.put(6, tab6Adapter);
            }
        }
        // The card-style recycler for key 7 is rebuilt on every call; the grid path is reused
        // across calls.
        if (TabKeys.contains(tabKeys, 7)) {
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(7, tab7View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab7View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(spanCount);
                layoutHelper.setAutoExpand(false);
                layoutHelper.setVGap(10);
                layoutHelper.setHGap(10);
                layoutHelper.setSpanSizeLookup(new com.alibaba.android.vlayout.layout.GridLayoutHelper.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(7) == null ? 1 : iconLists.get(7).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(7));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                com.alibaba.android.vlayout.DelegateAdapter delegateAdapter = new com.alibaba.android.vlayout.DelegateAdapter(manager, true);
                delegateAdapter.addAdapter(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(7), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(7), GDApplication.fontTypeface);
                }
                categoryAdapters.put(7, recyclerAdapter);
            } else {
                if (tab7Adapter == null) {
                    tab7Grid = (GridView) (tab7View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab7Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab7Grid.setAdapter(tab7Adapter);
                    tab7Grid.setOnItemClickListener(this.itemClickListener);
                    tab7Grid.setOnItemLongClickListener(this.itemClickListener);
                    initGridView(tab7Grid);
                }
                tab7Adapter.setColumns(columnCount, null, new Object[0]);
                tab7Grid.setNumColumns(columnCount);
                dataTabViews.put(7, tab7View);
                if (refreshData) {
                    tab7Adapter.setData(iconLists.get(7), GDApplication.fontTypeface);
                }
                categoryAdapters.put(7, tab7Adapter);
            }
        }
        // The card-style recycler for key 8 is rebuilt on every call; the grid path is reused
        // across calls.
        if (TabKeys.contains(tabKeys, 8)) {
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(8, tab8View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab8View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(spanCount);
                layoutHelper.setAutoExpand(false);
                layoutHelper.setVGap(10);
                layoutHelper.setHGap(10);
                layoutHelper.setSpanSizeLookup(new com.alibaba.android.vlayout.layout.GridLayoutHelper.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(8) == null ? 1 : iconLists.get(8).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(8));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                com.alibaba.android.vlayout.DelegateAdapter delegateAdapter = new com.alibaba.android.vlayout.DelegateAdapter(manager, true);
                delegateAdapter.addAdapter(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(8), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(8), GDApplication.fontTypeface);
                }
                categoryAdapters.put(8, recyclerAdapter);
            } else {
                if (tab8Adapter == null) {
                    tab8Grid = (GridView) (tab8View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab8Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab8Grid.setAdapter(tab8Adapter);
                    tab8Grid.setOnItemClickListener(this.itemClickListener);
                    tab8Grid.setOnItemLongClickListener(this.itemClickListener);
                    initGridView(tab8Grid);
                }
                tab8Adapter.setColumns(columnCount, null, new Object[0]);
                tab8Grid.setNumColumns(columnCount);
                dataTabViews.put(8, tab8View);
                if (refreshData) {
                    tab8Adapter.setData(iconLists.get(8), GDApplication.fontTypeface);
                }
                categoryAdapters.put(8, tab8Adapter);
            }
        }
        // Like tab 4, key 22 chooses its recycler on wide layouts, not on card style, and builds
        // it anew on every call.
        if (TabKeys.contains(tabKeys, 22)) {
            if (DeviceUtils.isWideLayout(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(22, tab22View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab22View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(spanCount);
                layoutHelper.setAutoExpand(false);
                layoutHelper.setVGap(10);
                layoutHelper.setHGap(10);
                layoutHelper.setSpanSizeLookup(new com.alibaba.android.vlayout.layout.GridLayoutHelper.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(22) == null ? 1 : iconLists.get(22).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(22));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                com.alibaba.android.vlayout.DelegateAdapter delegateAdapter = new com.alibaba.android.vlayout.DelegateAdapter(manager, true);
                delegateAdapter.addAdapter(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(22), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(22), GDApplication.fontTypeface);
                }
                categoryAdapters.put(22, recyclerAdapter);
            } else {
                if (tab22Adapter == null) {
                    tab22Grid = (GridView) (tab22View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab22Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab22Grid.setAdapter(tab22Adapter);
                    tab22Grid.setOnItemClickListener(this.itemClickListener);
                    tab22Grid.setOnItemLongClickListener(this.itemClickListener);
                    initGridView(tab22Grid);
                }
                tab22Adapter.setColumns(columnCount, null, new Object[0]);
                tab22Grid.setNumColumns(columnCount);
                dataTabViews.put(22, tab22View);
                if (refreshData) {
                    tab22Adapter.setData(iconLists.get(22), GDApplication.fontTypeface);
                }
                categoryAdapters.put(22, tab22Adapter);
            }
        }
        // Key 23 always uses the grid, whatever the layout or mode.
        if (TabKeys.contains(tabKeys, 23)) {
            if (tab23Adapter == null) {
                tab23Grid = (GridView) (tab23View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                        null)).findViewById(R.id.gridview);
                tab23Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                        DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                        : R.layout.diagnose_caricon_item_glide);
                tab23Grid.setAdapter(tab23Adapter);
                tab23Grid.setOnItemClickListener(this.itemClickListener);
                tab23Grid.setOnItemLongClickListener(this.itemClickListener);
                initGridView(tab23Grid);
            }
            tab23Adapter.setColumns(columnCount, null, new Object[0]);
            tab23Grid.setNumColumns(columnCount);
            dataTabViews.put(23, tab23View);
            if (refreshData) {
                tab23Adapter.setData(iconLists.get(23), GDApplication.fontTypeface);
            }
            categoryAdapters.put(23, tab23Adapter);
        }
        // Key 13 is not looked up in tabKeys. It depends on hasExtraTab and is left out in
        // simplified mode.
        if (DeviceUtils.hasExtraTab(mContext) && !simplifiedMode) {
            // The page appears on builds that are neither heavy-duty nor special edition, and on
            // heavy-duty or special-edition builds only in heavy-duty mode.
            if (!GDApplication.isHeavyduty() && !DeviceUtils.isSpecialEdition(mContext) || GDApplication.isHeavyduty() && heavydutyMode || DeviceUtils.isSpecialEdition(mContext) && heavydutyMode) {
                if (tab13Adapter == null) {
                    tab13Grid = (GridView) (tab13View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    (tab13Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide)).setHeavyduty(heavydutyMode);
                }
                dataTabViews.put(13, tab13View);
                // Adapter, listeners and columns are set again on every call, unlike the other
                // grids, which set them only once.
                tab13Grid.setAdapter(tab13Adapter);
                tab13Grid.setOnItemClickListener(this.itemClickListener);
                tab13Grid.setOnItemLongClickListener(this.itemClickListener);
                tab13Grid.setNumColumns(columnCount);
                initGridView(tab13Grid);
                tab13Adapter.setColumns(columnCount, null, new Object[0]);
                if (refreshData) {
                    List<CarIcon> list = iconLists.get(13);
                    // Only the first entry whose package id equals MULODO, ignoring case, is
                    // dropped. It is removed from the list held in iconLists itself. The break
                    // also stops the loop before it would skip the element that moves into the
                    // freed slot.
                    if (GDApplication.hidesMulodo() && list != null) {
                        for (int index = 0; index < list.size(); index++) {
                            if ("MULODO".equalsIgnoreCase(list.get(index).getSoftPackageId())) {
                                list.remove(index);
                                break;
                            }
                        }
                    }
                    tab13Adapter.setData(list, GDApplication.fontTypeface);
                }
                categoryAdapters.put(13, tab13Adapter);
            }
            // Red edition replaces the key 13 page and adapter built above with a fresh red layout
            // on every call, even when the condition above didn't hold.
            if (DeviceUtils.isRedEdition(mContext)) {
                dataTabViews.put(13, tab13View = inflater.inflate(R.layout.red_diagnose_fragment, null));
                parkingBrakeLayout = (LinearLayout) tab13View.findViewById(R.id.layout_parking_brake);
                serviceResetLayout = (LinearLayout) tab13View.findViewById(R.id.layout_service_reset);
                batteryCodingLayout = (LinearLayout) tab13View.findViewById(R.id.layout_battery_coding);
                batteryCodingText = (TextView) tab13View.findViewById(R.id.tv_battery_coding);
                serviceResetText = (TextView) tab13View.findViewById(R.id.tv_service_reset);
                parkingBrakeText = (TextView) tab13View.findViewById(R.id.tv_parking_brake);
                topContainer = tab13View.findViewById(R.id.top_container);
                (tab13Grid = (GridView) tab13View.findViewById(R.id.gridview_red)).setNumColumns(columnCount);
                (tab13Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode, R.layout.diagnose_caricon_item_glide))
                        .setRedStyle(true, "1");
                tab13Grid.setAdapter(tab13Adapter);
                tab13Grid.setOnItemClickListener(this.itemClickListener);
                tab13Grid.setOnItemLongClickListener(this.itemClickListener);
                initGridView(tab13Grid);
                tab13Adapter.setColumns(columnCount, null, new Object[0]);
                // The red page loads its list on every call, whatever refreshData says.
                bindRedDiagnoseItems(iconLists.get(13));
                categoryAdapters.put(13, tab13Adapter);
            }
        }
        // Key 38 is skipped in heavy-duty mode. Its view is inflated once, but its listeners are
        // set again on every call.
        if (TabKeys.contains(tabKeys, 38) && !heavydutyMode) {
            if (tab38View == null) {
                tab38View = inflater.inflate(GDApplication.isThrottleEdition()
                        ? R.layout.caricon_renewal_layout_throttle
                        : R.layout.caricon_renewal_layout, null);
            }
            if (DeviceUtils.isSplitScreenDevice(mContext)) {
                RelativeLayout divide1 = (RelativeLayout) tab38View.findViewById(R.id.divide1);
                RelativeLayout divide2 = (RelativeLayout) tab38View.findViewById(R.id.divide2);
                RelativeLayout divide3 = (RelativeLayout) tab38View.findViewById(R.id.divide3);
                int percent = getWindowPercent();
                // In split screen, 33 or 50 percent hides all three dividers, 67 shows the first
                // two, and 100 shows all three. Other values leave them as they were.
                if (percent != 33 && percent != 50) {
                    if (percent == 67) {
                        divide1.setVisibility(View.VISIBLE);
                        divide2.setVisibility(View.VISIBLE);
                        divide3.setVisibility(View.GONE);
                    } else if (percent == 100) {
                        divide1.setVisibility(View.VISIBLE);
                        divide2.setVisibility(View.VISIBLE);
                        divide3.setVisibility(View.VISIBLE);
                    }
                } else {
                    divide1.setVisibility(View.GONE);
                    divide2.setVisibility(View.GONE);
                    divide3.setVisibility(View.GONE);
                }
            }
            dataTabViews.put(38, tab38View);
            (renewalPurchaseLayout = (RelativeLayout) tab38View.findViewById(R.id.heavy_card_package_purchase_renewal))
                    .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Purchase passes the heavy-duty serial and the "isPadvHeavy" marker. It needs
                    // no login or network check, unlike the two entries below.
                    Bundle bundle = new Bundle();
                    bundle.putString("serialNo", CarIconFragmentForBms.this.heavydutySerialNo);
                    bundle.putString("isPadvHeavy", "isPadvHeavy");
                    bundle.putString("title",
                            CarIconFragmentForBms.this.getString(R.string.store));
                    CarIconFragmentForBms.this.addFragment(PayTypeFragment.class.getName(), bundle);
                    CarIconFragmentForBms.this.setTopMiddleMenuVisibility(false);
                }
            });
            // Child 0 must be a TextView, or the cast throws ClassCastException.
            if (GDApplication.fontTypeface != null) {
                ((TextView) renewalPurchaseLayout.getChildAt(0)).setTypeface(GDApplication.fontTypeface);
            }
            RelativeLayout renewalFeeLayout = (RelativeLayout) tab38View.findViewById(R.id.configuration_renewal_fee);
            // The fee entry is hidden in the simple edition, but its listener is still set.
            if (DeviceUtils.isSimpleEdition(mContext)) {
                renewalFeeLayout.setVisibility(8);
            }
            renewalFeeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login is checked first, then network. The store opens with the regular
                    // serial, not the heavy-duty one.
                    if (!CommonUtils.isLoggedIn(mContext)) {
                        CarIconFragmentForBms.showPrompt(CarIconFragmentForBms.this,
                                new PromptBuilder(mContext).build());
                    } else if (CommonUtils.isNetworkAvailable(mContext)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("serialNo", CarIconFragmentForBms.this.serialNo);
                        bundle.putString("title",
                                CarIconFragmentForBms.this.getString(R.string.store));
                        CarIconFragmentForBms.this.addFragment(PayTypeFragment.class.getName(), bundle);
                        CarIconFragmentForBms.this.setTopMiddleMenuVisibility(false);
                    } else {
                        Toast.makeText(mContext,
                                R.string.common_network_error, 0).show();
                    }
                }
            });
            if (GDApplication.fontTypeface != null) {
                ((TextView) renewalFeeLayout.getChildAt(0)).setTypeface(GDApplication.fontTypeface);
            }
            RelativeLayout myOrderLayout = (RelativeLayout) tab38View.findViewById(R.id.my_order);
            myOrderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isLoggedIn(mContext)) {
                        CarIconFragmentForBms.showPrompt(CarIconFragmentForBms.this,
                                new PromptBuilder(mContext).build());
                    } else if (CommonUtils.isNetworkAvailable(mContext)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("serialNo", CarIconFragmentForBms.this.serialNo);
                        bundle.putBoolean("showTitle", true);
                        // My orders replaces the current fragment instead of adding one over it.
                        CarIconFragmentForBms.this.replaceFragment(MyOrderFragment.class.getName(), bundle, 1);
                        CarIconFragmentForBms.this.setTopMiddleMenuVisibility(false);
                    } else {
                        Toast.makeText(mContext,
                                R.string.common_network_error, 0).show();
                    }
                }
            });
            if (GDApplication.fontTypeface != null) {
                ((TextView) myOrderLayout.getChildAt(0)).setTypeface(GDApplication.fontTypeface);
            }
        }
        if (TabKeys.contains(tabKeys, 12)) {
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(12, tab12View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab12View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(spanCount);
                layoutHelper.setAutoExpand(false);
                layoutHelper.setVGap(10);
                layoutHelper.setHGap(10);
                layoutHelper.setSpanSizeLookup(new com.alibaba.android.vlayout.layout.GridLayoutHelper.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(12) == null ? 1 : iconLists.get(12).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(12));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                com.alibaba.android.vlayout.DelegateAdapter delegateAdapter = new com.alibaba.android.vlayout.DelegateAdapter(manager, true);
                delegateAdapter.addAdapter(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(12), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(12), GDApplication.fontTypeface);
                }
                categoryAdapters.put(12, recyclerAdapter);
            } else {
                if (tab12Adapter == null) {
                    tab12Grid = (GridView) (tab12View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab12Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab12Grid.setAdapter(tab12Adapter);
                    tab12Grid.setOnItemClickListener(this.itemClickListener);
                    tab12Grid.setOnItemLongClickListener(this.itemClickListener);
                    initGridView(tab12Grid);
                }
                tab12Adapter.setColumns(columnCount, null, new Object[0]);
                tab12Grid.setNumColumns(columnCount);
                dataTabViews.put(12, tab12View);
                if (refreshData) {
                    tab12Adapter.setData(iconLists.get(12), GDApplication.fontTypeface);
                }
                categoryAdapters.put(12, tab12Adapter);
            }
        }
        if (TabKeys.contains(tabKeys, 33)) {
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(33, tab33View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab33View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(spanCount);
                layoutHelper.setAutoExpand(false);
                layoutHelper.setVGap(10);
                layoutHelper.setHGap(10);
                layoutHelper.setSpanSizeLookup(new com.alibaba.android.vlayout.layout.GridLayoutHelper.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(33) == null ? 1 : iconLists.get(33).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(33));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                com.alibaba.android.vlayout.DelegateAdapter delegateAdapter = new com.alibaba.android.vlayout.DelegateAdapter(manager, true);
                delegateAdapter.addAdapter(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(33), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(33), GDApplication.fontTypeface);
                }
                categoryAdapters.put(33, recyclerAdapter);
            } else {
                if (tab33Adapter == null) {
                    tab33Grid = (GridView) (tab33View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab33Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab33Grid.setAdapter(tab33Adapter);
                    tab33Grid.setOnItemClickListener(this.itemClickListener);
                    tab33Grid.setOnItemLongClickListener(this.itemClickListener);
                    initGridView(tab33Grid);
                }
                tab33Adapter.setColumns(columnCount, null, new Object[0]);
                tab33Grid.setNumColumns(columnCount);
                dataTabViews.put(33, tab33View);
                if (refreshData) {
                    tab33Adapter.setData(iconLists.get(33), GDApplication.fontTypeface);
                }
                categoryAdapters.put(33, tab33Adapter);
            }
        }
        if (TabKeys.contains(tabKeys, 34)) {
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(34, tab34View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab34View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(spanCount);
                layoutHelper.setAutoExpand(false);
                layoutHelper.setVGap(10);
                layoutHelper.setHGap(10);
                layoutHelper.setSpanSizeLookup(new com.alibaba.android.vlayout.layout.GridLayoutHelper.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(34) == null ? 1 : iconLists.get(34).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(34));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                com.alibaba.android.vlayout.DelegateAdapter delegateAdapter = new com.alibaba.android.vlayout.DelegateAdapter(manager, true);
                delegateAdapter.addAdapter(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(34), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(34), GDApplication.fontTypeface);
                }
                categoryAdapters.put(34, recyclerAdapter);
            } else {
                if (tab34Adapter == null) {
                    tab34Grid = (GridView) (tab34View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab34Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab34Grid.setAdapter(tab34Adapter);
                    tab34Grid.setOnItemClickListener(this.itemClickListener);
                    tab34Grid.setOnItemLongClickListener(this.itemClickListener);
                    initGridView(tab34Grid);
                }
                tab34Adapter.setColumns(columnCount, null, new Object[0]);
                tab34Grid.setNumColumns(columnCount);
                dataTabViews.put(34, tab34View);
                if (refreshData) {
                    tab34Adapter.setData(iconLists.get(34), GDApplication.fontTypeface);
                }
                categoryAdapters.put(34, tab34Adapter);
            }
        }
        if (TabKeys.contains(tabKeys, 35)) {
            if (DeviceUtils.isCardStyle(mContext) && !isExternalMode && !isEmbeddedMode) {
                dataTabViews.put(35, tab35View = inflater.inflate(R.layout.car_icon_grid_page, null));
                RecyclerView recyclerView = (RecyclerView) tab35View.findViewById(R.id.rcv_car_page);
                VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
                recyclerView.setLayoutManager(manager);
                com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(spanCount);
                layoutHelper.setAutoExpand(false);
                layoutHelper.setVGap(10);
                layoutHelper.setHGap(10);
                layoutHelper.setSpanSizeLookup(new com.alibaba.android.vlayout.layout.GridLayoutHelper.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            if (DeviceUtils.isWideLayout(mContext)) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
                int itemCount = iconLists.get(35) == null ? 1 : iconLists.get(35).size() + 1;
                CarIconRecyclerAdapter recyclerAdapter = new CarIconRecyclerAdapter(mContext, layoutHelper, itemCount);
                if (DeviceUtils.isWideLayout(mContext)) {
                    recyclerAdapter.setWideMode(true);
                }
                recyclerAdapter.setPreviewItems(iconLists.get(35));
                recyclerAdapter.setOnCarIconClickListener(new CarIconRecyclerAdapter.OnCarIconClickListener() {
                    @Override
                    public boolean onItemLongClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        return CarIconFragmentForBms.this.onCarIconLongClick(adapter, view, position);
                    }

                    @Override
                    public void onItemClick(CarIconRecyclerAdapter adapter, View view, int position) {
                        CarIconFragmentForBms.this.onCarIconClick(adapter, view, position);
                    }
                });
                com.alibaba.android.vlayout.DelegateAdapter delegateAdapter = new com.alibaba.android.vlayout.DelegateAdapter(manager, true);
                delegateAdapter.addAdapter(recyclerAdapter);
                recyclerView.setAdapter(delegateAdapter);
                recyclerAdapter.setSpanCount(spanCount);
                EditText searchInput = searchEditText;
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchText = "";
                    recyclerAdapter.filter(iconLists.get(35), searchEditText.getText().toString());
                } else {
                    recyclerAdapter.setData(iconLists.get(35), GDApplication.fontTypeface);
                }
                categoryAdapters.put(35, recyclerAdapter);
            } else {
                if (tab35Adapter == null) {
                    tab35Grid = (GridView) (tab35View = inflater.inflate(R.layout.item_grid_diagnose_viewpage,
                            null)).findViewById(R.id.gridview);
                    tab35Adapter = new CarIconGridAdapter(mContext, this, simplifiedMode,
                            DeviceUtils.isCustomIconStyle(mContext) ? R.layout.diagnose_caricon_item_matco
                            : R.layout.diagnose_caricon_item_glide);
                    tab35Grid.setAdapter(tab35Adapter);
                    tab35Grid.setOnItemClickListener(this.itemClickListener);
                    tab35Grid.setOnItemLongClickListener(this.itemClickListener);
                    initGridView(tab35Grid);
                }
                tab35Adapter.setColumns(columnCount, null, new Object[0]);
                tab35Grid.setNumColumns(columnCount);
                dataTabViews.put(35, tab35View);
                if (refreshData) {
                    tab35Adapter.setData(iconLists.get(35), GDApplication.fontTypeface);
                }
                categoryAdapters.put(35, tab35Adapter);
            }
        }
        return dataTabViews;
    }

    public boolean isReplayMode;

    public ErpRegisterTask registerTask;

    public TextView resetBrakeText;

    public boolean needRefresh = false;

    public boolean isFirstShow = false;

    public boolean isRemoteSelect = false;

    public QrCodePayDialog payDialog;// 车型付费

    public View contentView3;

    public boolean isGuardTheft = false;

    public boolean hasPendingSelect = false;

    /**
     * Handles three request codes: 16 for the Japanese certificate scan, 17 for a multi-code scan,
     * and 18 for a single VIN scan. Codes 17 and 18 do nothing unless the result is RESULT_OK.
     */
    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 16:// 日本车型扫描回调
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    ArrayList<String> arrayList = bundle.getStringArrayList("strRet");
                    Logger.debug("anqi", "二维码扫描结果是：\n" + arrayList);
                    VehicleCertData vehicleCertData = new VehicleCertData();
                    // If the scanned lines cannot fill the certificate data, no detail screen is
                    // opened.
                    boolean flag = vehicleCertData.fillData(arrayList);
                    Logger.debug("anqi", "客户完整信息为：" + vehicleCertData.toString(mContext));
                    if (!flag) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), JPCertificateDataShowActivity.class);
                    Bundle b2 = new Bundle();
                    b2.putSerializable("data", vehicleCertData);
                    intent.putExtras(b2);
                    getActivity().startActivity(intent);// 跳转到日本解析数据详情界面
                }
                break;
            case 17:
                // 多二维码扫描返回的回调
                if (resultCode == Activity.RESULT_OK) {
                    Parcelable[] obj = data.getParcelableArrayExtra("scanResult");
                    Logger.debug("chenyi", "obj.length:" + obj.length);
                    if (obj != null && obj.length > 0) {
                        // 多二维码扫描，只有一个
                        if (obj.length == 1) {
                            String vin = ((HmsScan) obj[0]).getOriginalValue().trim();
                            Logger.debug("chenyi", "vin:" + vin);
                            if (obj[0] != null && !TextUtils.isEmpty(vin)) {
                                if (!TextUtils.isEmpty(vin)) {
                                    if (CarInfoDatabase.isValidVin(vin)) {
                                        // The dialog shows the recognized VIN for editing. The
                                        // confirmed value, which may differ from the scan, becomes
                                        // the global VIN before the check starts.
                                        InputDialog3 inputDialog = new InputDialog3(mContext, mContext.getString(R.string.title_recognize_vin), vin, R.layout.layout_dialog_inputvin) {
                                            @Override
                                            public void onCancelInput(String value) {
                                            }

                                            @Override
                                            public void onConfirmInput(String value) {
                                                DiagnoseConstants.VIN_CODE = value;
                                                if (vinInputHelper == null) {
                                                    // The helper is created on first use and reused
                                                    // after that.
                                                    vinInputHelper = new VinInputHelper();
                                                }
                                                vinInputHelper.startVinCheck(CarIconFragmentForBms.this.getActivity(), DiagnoseConstants.VIN_CODE, false);
                                            }
                                        };
                                        inputDialog.showWithOptions(false, true);
                                    } else {
                                        ToastUtils.showMessage(getActivity(), getString(R.string.vin_wrong_result) + "\n" + vin);
                                    }
                                    return;
                                }
                                ToastUtils.showMessage(getActivity(), "扫描结果是空，无数据！");
                            }
                        } else {
                            // 多二维码扫描
                            Logger.debug("chenyi", "多二维码");
                        }
                    }

                }
                break;
            case 18:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle result = data.getExtras();
                    // Earlier diagnosis info is cleared on any OK result, even when the extras are
                    // missing. The VIN is then saved to the "vin_list" history before it is
                    // checked.
                    DiagnoseFlow.getInstance().clearDiagInfo();

                    if (result != null) {
                        String VinCodeContent = result.getString("result");
                        DiagnoseConstants.VIN_CODE = VinCodeContent;
                        AppUtils.saveHistory(mContext, VinCodeContent, "vin_list");
                        if (vinInputHelper == null) {
                            vinInputHelper = new VinInputHelper();
                        }
                        vinInputHelper.startVinCheck(getActivity(), DiagnoseConstants.VIN_CODE, false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The bundle is stored and listeners are notified before the activity finishes.
     */
    public final void saveAndFinish(Bundle bundle) {
        AppConfig.getInstance().putBundle(bundle);
        AppConfig.getInstance().notifyChanged();
        getActivity().finish();
    }

    /**
     * Walks the adapter list from the end, so a removal never shifts an index that has not been
     * visited yet. The scan stops at the first entry whose package id equals firstModel's and
     * removes it. Entries found later in the list that match softPackageList are removed along the
     * way.
     */
    public final void removeMatchingItems(CarModel firstModel, List<String> softPackageList) {
        if (keyFourAdapter.getList() == null) {
            return;
        }
        for (int i = keyFourAdapter.getList().size() - 1; i >= 0; i--) {
            CarModel model = (CarModel) keyFourAdapter.getList().get(i);
            if (firstModel.getSoftPackageId().equals(model.getSoftPackageId())) {
                keyFourAdapter.getList().remove(i);
                return;
            }
            if (softPackageList != null) {
                for (String id : softPackageList) {
                    if (id.equals(model.getSoftPackageId())) {
                        keyFourAdapter.getList().remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Inserts a package into the shared static list for one tab; the list is changed in place, so
     * every screen reading MainActivity.carSoftLists sees the result. DEMO always goes to index 2,
     * so that list must already hold at least two entries. ECUAID goes right after DEMO when DEMO
     * sits at index 2, and otherwise takes index 2 itself. Any other package is appended.
     * Examples: [A,B,DEMO,C] plus ECUAID gives [A,B,DEMO,ECUAID,C]; [A,B,C] plus ECUAID gives
     * [A,B,ECUAID,C]; [A,B] plus ECUAID gives [A,B,ECUAID].
     */
    public final void addSoftwareToList(int index, CarModel softPackageModel, List<String> softPackageList) {
        SparseArray<List<CarModel>> softLists = MainActivity.carSoftLists;
        if (softLists == null || softLists.get(index) == null) {
            return;
        }
        // DEMO 插到第 3 位，ECUAID 排在 DEMO 之后
        if (!"DEMO".equalsIgnoreCase(softPackageModel.getSoftPackageId())) {
            // With two entries or fewer there is no index 2 to compare against, so ECUAID is
            // simply appended.
            if (!"ECUAID".equalsIgnoreCase(softPackageModel.getSoftPackageId())
                    || MainActivity.carSoftLists.get(index).size() <= 2) {
                MainActivity.carSoftLists.get(index).add(softPackageModel);
                return;
            }
            if ("DEMO".equalsIgnoreCase(MainActivity.carSoftLists.get(index).get(2).getSoftPackageId())) {
                // When the size is exactly 3, appending puts ECUAID at index 3, the same place
                // add(3) would.
                if (MainActivity.carSoftLists.get(index).size() > 3) {
                    MainActivity.carSoftLists.get(index).add(3, softPackageModel);
                } else {
                    MainActivity.carSoftLists.get(index).add(softPackageModel);
                }
                return;
            }
        }
        MainActivity.carSoftLists.get(index).add(2, softPackageModel);
    }

    public void onCarIconClick(final RecyclerView.Adapter<?> carAdapter, View view, final int cardPosition) {
        onCarIconClick(carAdapter, view, cardPosition, 0);
    }

    /** The icon at a list index (the first cell taken off) of either icon adapter: the grid pages' or the recycler pages'. */
    public static Object itemAt(Object adapter, int index) {
        return adapter instanceof CarIconRecyclerAdapter ? ((CarIconRecyclerAdapter) adapter).getItem(index + 1) : ((CarIconAdapter2) adapter).getItemAt(index);
    }

    /**
     * Card 0 is the smart search tile, so data cards are shifted by one: cardPosition 3 reads
     * adapter item 2.
     */
    public void onCarIconClick(final RecyclerView.Adapter<?> carAdapter, View view, final int cardPosition, final int dataType) {
        int index = cardPosition - 1;
        if (cardPosition == 0) {//智能搜索
            String carAndHeavydutySerialNo = PreferenceStore.getInstance(mContext).getString("carAndHeavydutySerialNo");
            String carSerial = PreferenceStore.getInstance(mContext).getString("carSerialNo");
            String heavydutySerial = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
            // The "serialNo" preference gets the serial for the current tab: tab 0 uses the car
            // serial, any other tab the heavy-duty serial. Either falls back to the combined
            // serial when it is empty. This is written before the disabled check below, so it is
            // stored even when smart search does not start.
            if (findTabIndex() == 0) {//乘用车
                PreferenceStore.getInstance(mContext).putString("serialNo", !TextUtils.isEmpty(carSerial) ? carSerial : carAndHeavydutySerialNo);
            } else {//重卡车
                PreferenceStore.getInstance(mContext).putString("serialNo", !TextUtils.isEmpty(heavydutySerial) ? heavydutySerial : carAndHeavydutySerialNo);
            }

            if (AppUtils.isSmartSearchDisabled(mContext)) {
                return;
            }
            if (!AppUtils.isDeviceReady(mContext)) {
                // When the device is not ready, a status request is made first. Smart search
                // starts from its callback whatever value comes back.
                DiagnoseFlow.getInstance().requestStatus(mContext, new MessageCallback() {
                    @Override
                    public void onValue(String result) {
                        startAiDiagnose(dataType);
                    }
                });
            } else {
                startAiDiagnose(dataType);
            }
        } else {
            // 恒速提示
            if (GDApplication.isThrottle()) {
                CarModel softPackageModel = (CarModel) itemAt(carAdapter, index);
                int msgRes = R.string.throttle_heavy_tips;
                // While throttled, a package with an empty id never opens. It shows a tip dialog,
                // or nothing at all when no car serial is known.
                if ("".equals(softPackageModel.getSoftPackageId())) {
                    if (StringUtils2.isEmpty(carSerialNo)) {
                        return;
                    }
                    if ("X431_PADVII_Throttle3_APP".equals(PreferenceStore.getInstance(mContext).getString("apk_soft_name"))) {
                        BaseDialog baseDialog1 = new MessageDialog(getActivity(), R.string.common_title_tips, R.string.throttle_heavy_tips3, true, true);
                        baseDialog1.showButton1(R.string.btn_confirm, true, null);
                        baseDialog1.showButton2(getString(R.string.store), true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The store button jumps to the last tab page.
                                viewPager.setCurrentItem(tabViews.size() - 1);
                            }
                        });
                        baseDialog1.show();
                    } else {
                        if (!StringUtils2.isEmpty(heavydutySerialNo)) {
                            msgRes = R.string.throttle_heavy_tips2;
                        }
                        showThrottleTipsDialog(msgRes);
                    }
                    return;
                }
            }
            // Selection is refused while a remote diagnosis is waiting for the other side.
            if (MainActivity.isRemoteDiagWaiting()) {
                ToastUtils.showToast(getActivity(), R.string.remotediag_wait_for_other);
                return;
            }
            CarModel softPackageModel = (CarModel) itemAt(carAdapter, index);
            carListManager.selectSoftPackage(softPackageModel, softPackageModel.getSerialNo(), true);

            // After selection, "serialNo" and the heavy-duty flag follow the chosen package's
            // area. The matching serial field is reloaded from preferences first, with an empty
            // default.
            if (softPackageModel.getAreaId().equalsIgnoreCase(AreaConstants.HEAVY_DUTY_AREA)) {
                heavydutySerialNo = PreferenceStore.getInstance(getActivity()).getString("heavydutySerialNo", "");
                PreferenceStore.getInstance(mContext).putBoolean("is_select_heavyduty_area", true);
                PreferenceStore.getInstance(getActivity()).putString("serialNo", heavydutySerialNo);

            } else {
                carSerialNo = PreferenceStore.getInstance(getActivity()).getString("carSerialNo", "");
                PreferenceStore.getInstance(mContext).putBoolean("is_select_heavyduty_area", false);
                PreferenceStore.getInstance(getActivity()).putString("serialNo", carSerialNo);
            }
            onCarItemClick(carAdapter, index);
        }
    }

    /**
     * Only downloaded packages open; anything else shows the download tip. Paid packages go
     * through the pay dialog only when paused or in remote selection. AUTOSEARCH, DEMO, EOBD and
     * EOBD2 skip it. Otherwise a paused screen hands the bundle back and finishes, remote
     * selection finishes the version choice, and a normal screen starts diagnosis.
     */
    public void openSoftware(final CarModel softPackageModel) {
        if (softPackageModel.isDownloaded()) {
            final String versionList = softPackageModel.getVersionList();
            final String carName = softPackageModel.getCarName();
            // The Chinese name is used only for the two CHANGCHENG packages, and only when the app
            // language is Chinese. Every other package uses the localized name.
            String carName2 = AppUtils.isChineseLanguage(mContext)
                    && ("CHANGCHENGZY".equals(softPackageModel.getSoftPackageId()) || "CHANGCHENGNRJZY".equals(softPackageModel.getSoftPackageId()))
                    ? softPackageModel.getCarNameZh() : softPackageModel.getLocalCarName(mContext);
            final String softPackageId = softPackageModel.getSoftPackageId();
            final Bundle b = new Bundle();
            b.putString("versionlist", versionList);
            b.putString("carname", carName);
            b.putString("carname_zh", carName2);
            b.putString("softpackageid", softPackageId);
            b.putString("serialNum", softPackageModel.getSerialNo());
            b.putString("areaId", softPackageModel.getAreaId());
            // This sets a global input type as well as the bundle value, so later diagnosis reads
            // "4" even from DiagnoseConstants.
            if ("EOBDEVI".equalsIgnoreCase(softPackageId) && GDApplication.isAustriaEobdEnabled()) {
                DiagnoseConstants.DIAG_INPUT_TYPE = "4";
                b.putString("model", "4");
            }

            if (AppUtils.isPointPayEnabled(mContext) && !"AUTOSEARCH".equalsIgnoreCase(softPackageId) && !"DEMO".equalsIgnoreCase(softPackageId)
                    && !"EOBD".equalsIgnoreCase(softPackageId) && !"EOBD2".equalsIgnoreCase(softPackageId)
                    && (isPaused || isRemoteSelect)) {
                payDialog = new QrCodePayDialog(mContext);
                payDialog.setResultListener(new DeviceStateListener() {
                    @Override
                    public void onResult(int state, String version) {
                        // Only state 0 continues. Any other state leaves the selection unopened.
                        if (state == 0) {
                            if (CarIconFragmentForBms.isDirectOpen(CarIconFragmentForBms.this)) {
                                openFragment(b);
                            } else {
                                finishSelectVersion(softPackageModel, b);
                            }
                        }
                    }
                });
                String serialNum = softPackageModel.getSerialNo();
                payDialog.showPayDialog(true, CarPriceManager.getInstance().findPrice(serialNum, softPackageId), softPackageModel.getSerialNo(), softPackageId);
                ShopInfoConfig.getInstance().setProperty("chain_serial_no", serialNum);
                CarPriceManager.getInstance().setEngineId(softPackageId);
                // The current time, formatted to the second, is stored as the system id for this
                // purchase.
                CarPriceManager.getInstance().setSystemId(AppUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            } else if (isPaused) {
                saveAndFinish(b);
            } else if (isRemoteSelect) {
                finishSelectVersion(softPackageModel, b);
            } else {
                if (getActivity() instanceof CarIconActivity) {
                    if ("HD_DFLZSYOLZY".equalsIgnoreCase(softPackageId)) {//直接进诊断界面
                        AppUtils.startActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("write_vin", b));
                    } else {
                        DiagnoseFlow.getInstance().setSelectVersionArgs(b);
                        // The learning-diagnosis flow needs permission check 4. It returns early,
                        // so neither the generic launch nor the menu and search reset below run
                        // twice.
                        if (DiagnoseFlow.getInstance().isCurrentPackage("LEARN_DIAG")) {// 学习诊断流程的车系
                            if (!PermissionChecker.checkPermission(mContext, 4)) {
                                return;
                            }
                            // The tip is shown until the user ticks "not show again". Checkbox 1
                            // stores the inverse of its state, so ticking it sets the flag to
                            // false.
                            if (PreferenceStore.getInstance(getActivity()).getBoolean("is_show_tip_study_diag", true)) {
                                BaseDialog baseDialog = new TipDialog(getActivity(), R.string.common_title_tips, R.string.stduy_diag_tip, false, false, R.string.not_show_again) {
                                    @Override
                                    public void onCheckChanged(int which, boolean isChecked) {
                                        if (which == 1) {
                                            PreferenceStore.getInstance(CarIconFragmentForBms.this.getActivity()).putBoolean("is_show_tip_study_diag", !isChecked);
                                        }
                                    }
                                };
                                baseDialog.setTitleBarStyle(0);
                                baseDialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setLetfMenuVisibility(View.VISIBLE);
                                        searchEditText.setVisibility(View.GONE);
                                        AppUtils.startActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version", b));
                                    }
                                });
                                baseDialog.show();
                            } else {
                                setLetfMenuVisibility(View.VISIBLE);
                                searchEditText.setVisibility(View.GONE);
                                AppUtils.startActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version", b));
                            }
                            return;
                        } else if (isGuardTheft) {// 防盗专用
                            DiagnoseFlow.getInstance().setTechAdvice("GUARD_THEFT");
                        } else {
                            // 其他车系的选车
                            DiagnoseFlow.getInstance().setTechAdvice(DiagnoseFlow.CAR_ICON_BMS_CLASS);
                        }
                        AppUtils.startActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version", b));
                    }
                } else {
                    // Outside CarIconActivity, version selection replaces the container fragment
                    // instead of starting an activity. Allowing state loss keeps the commit from
                    // failing after the host has saved its state.
                    Fragment fragment = new SelectSoftVersionFragment();
                    fragment.setArguments(b);
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null) {
                        fragmentManager.beginTransaction().replace(R.id.layout_fragment_contanier, fragment).commitAllowingStateLoss();
                    }
                }
                setLetfMenuVisibility(View.VISIBLE);
                searchEditText.setVisibility(View.GONE);
            }
        } else {
            AppUtils.showDownloadTip(getActivity(), softPackageModel.getCarName());
        }
    }

    /**
     * When connectFlag is set, the bundle goes back to the caller as the activity result and
     * nothing else runs.
     */
    public final void finishSelectVersion(CarModel softPackageModel, Bundle b) {
        if (connectFlag) {
            Logger.debug("haizhi", "---选择车型后返回----");
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtras(b));
            getActivity().finish();
            return;
        }
        // Car info is looked up under the car serial first. Heavy-duty packages fall back to the
        // heavy-duty serial. The library path is changed only when a record is found.
        CarInfo carInfo = AreaConstants.getInstance(mContext).queryCarInfo(carSerialNo, softPackageModel.getSoftPackageId());

        if (carInfo == null && softPackageModel.getAreaId().equalsIgnoreCase(AreaConstants.HEAVY_DUTY_AREA)) {
            carInfo = AreaConstants.getInstance(mContext).queryCarInfo(heavydutySerialNo, softPackageModel.getSoftPackageId());
        }
        if (carInfo != null) {
            AppSession.libPath = PathUtils.toLibPath(carInfo.getLib_path());
        }
        WebRemoteManager.getInstance().setRemoteData(b);
        // The activity stays open only when AppConfig.keepActivity is set.
        if (!AppConfig.keepActivity) {
            getActivity().finish();
        }
    }

    /**
     * In replay mode, a bundle with the serial, package, language and current tab index is built
     * instead of a normal selection. Confirming the tip hands it back through saveAndFinish. With
     * the tip turned off, openFragment is used.
     */
    public final void onSoftwareClick(AdapterView<?> parent, int position, CarModel softPackageModel) {
        if (isReplayMode) {
            final Bundle b = new Bundle();
            b.putString("serialNum", softPackageModel.getSerialNo());
            b.putString("softPackageId", softPackageModel.getSoftPackageId());
            b.putString("software_language", softPackageModel.getSoftLanguage());
            b.putInt("dataType", currentIndex);
            if (PreferenceStore.getInstance(getActivity()).getBoolean("is_show_tip_study_diag_replay", true)) {
                BaseDialog baseDialog = new TipDialog(getActivity(), R.string.common_title_tips, R.string.stduy_diag_replay_tip, false, false, R.string.not_show_again) {
                    @Override
                    public void onCheckChanged(int which, boolean isChecked) {
                        if (which == 1) {
                            PreferenceStore.getInstance(CarIconFragmentForBms.this.getActivity()).putBoolean("is_show_tip_study_diag_replay", !isChecked);
                        }
                    }
                };
                baseDialog.setTitleBarStyle(0);
                baseDialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveAndFinish(b);
                    }
                });
                baseDialog.show();
            } else {
                openFragment(b);
            }
        } else {
            onCarSelected(parent, position);
        }
    }

    /**
     * The locally stored EOBD package is used when it is already downloaded. Otherwise a network
     * connection and permission check 1 are required before any download or state query. Under
     * custom EOBD pay nothing happens unless the device is ready.
     */
    public final void downloadSoftware(SoftPayManager softPayManager, final String serialNum) {
        CarModel softPackage = DatabaseManager.getInstance(mContext).getDaoSession().getCarModelDao().findSoftPackage(serialNum, SoftPayManager.eobdSoftId, null);
        if (softPackage == null || !softPackage.isDownloaded()) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                Toast.makeText(mContext, R.string.abnormal_neterror, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!PermissionChecker.checkPermission(mContext, 1)) {
                return;
            }
            if (GDApplication.isCustomEobdPay()) {
                if (AppUtils.isDeviceReady(getActivity())) {
                    softPackage = AreaConstants.getInstance(mContext).getSoftPackage(SoftPayManager.eobdSoftId);
                    if (softPackage.isDownloaded()) {
                        Logger.debug("haizhi", " IsDownload");
                        startSoftPackage(softPackage);
                    } else {
                        softPayManager.downloadSoft(serialNum);
                        Logger.error("haizhi", "not IsDownload");
                    }
                }
            } else {
                softPayManager.loadSoftState(serialNum, SoftPayManager.eobdSoftId);
            }
        } else {
            startSoftPackage(softPackage);
        }
    }

    /**
     * Image loading is turned on at setup, turned off while a finger drags the grid, and turned
     * back on when scrolling stops. A fling changes nothing, so loading stays off from the drag
     * until the grid is idle.
     */
    public final void setupScrollPause(final GridView gridView) {
        MenuGridAdapter adapter = (MenuGridAdapter) gridView.getAdapter();
        adapter.setImageLoadEnabled(true);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    ((MenuGridAdapter) gridView.getAdapter()).setImageLoadEnabled(true);
                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    ((MenuGridAdapter) gridView.getAdapter()).setImageLoadEnabled(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

	public MenuGridAdapter bmsCarAdapter;

	public boolean fromShortcut;

	public boolean fromLink;

	public LinearLayout brakeResetLayout;

	public LinearLayout oilResetLayout;

	public LinearLayout bmsResetLayout;

	public TextView bmsResetText;

	public TextView oilResetText;

	public View bmsListContainer;

	public String softName;

	public boolean emptyListShown;

	public boolean refreshRequested;

	public View dividerContainer;

	public CarListDialog carListDialog;

	public boolean heavyDutyEnabled;

	public boolean bottomCheckEnabled = false;

	public boolean bottomCheckPending = false;

	public boolean useListAdapter = false;

    /**
     * The item lookup depends on the same style and pause flags that pick the adapter. The cast
     * must match the listener type those flags imply.
     */
    public final void handleItemClick(Object listener, int position) {
        CarModel car = (CarModel) (AppUtils.isNewHomeStyle(mContext)
                && !isPaused
                && !useListAdapter
                ? itemAt(listener, position)
                : ((AdapterView<?>) listener).getItemAtPosition(position));
        // A restricted car opens only for the "demo" and "eobd2" packages, which go to version
        // selection. Any other restricted car only shows a toast.
        if (car.isRestricted()) {
            if (car.getSoftPackageId().equalsIgnoreCase("demo") || car.getSoftPackageId().equalsIgnoreCase("eobd2")) {
                // The fragment manager is null once the fragment is detached. In that case the
                // click is dropped.
                if (getFragmentManager() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("versionlist", car.getVersionList());
                bundle.putString("carname", car.getCarName());
                bundle.putString("carname_zh", car.getCarNameZh(mContext));
                bundle.putString("softpackageid", car.getSoftPackageId());
                bundle.putString("areaId", car.getAreaId());
                Fragment f = new SelectSoftVersionFragment();
                f.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                fragmentTransaction.replace(R.id.layout_fragment_contanier, f).commit();
                setLetfMenuVisibility(View.VISIBLE);
                searchEditText.setVisibility(View.GONE);
            } else {
                ToastUtils.show(getActivity(), getResources().getString(R.string.factory_restrict));
            }
        } else {
            AppUtils.openCar(getActivity(), car.getCarName());
        }
    }

	@Override
	public void onEvent(Object sender, int eventType, Object... extra) {
		// Event 146 marks a refresh. With a ready account, a shortcut or link launch goes straight
		// to diagnosis, while a normal launch shows the heavy-duty state. Without a ready account,
		// the energy lists are requested instead. The other cases download or open payment for a
		// soft type and do nothing while purchaseHelper is null.
		switch (eventType) {
			case 146:
				refreshRequested = true;
				if (AppUtils.isAccountReady(getActivity())) {
					if((!fromShortcut && !fromLink)) {
						showHeavyDutyState();
					} else {
						startDiagnose();
					}
				}else{
                    CarIconListManager.getInstance(getActivity()).requestEnergyLists();
				}
				break;
            case 629142:
				if(purchaseHelper != null){
					purchaseHelper.downloadSoft(carSerialNo, SoftwarePurchaseHelper.SOFT_TYPE_OBFCM);
				}
				break;
           case 629143:
			   if(purchaseHelper != null){
				   purchaseHelper.openPayPage(carSerialNo, SoftwarePurchaseHelper.SOFT_TYPE_OBFCM);
			   }
			   break;
			case 10066323:
				if(purchaseHelper!=null){
					purchaseHelper.downloadSoft(carSerialNo, SoftwarePurchaseHelper.SOFT_TYPE_EOBD_EVI);
				}
				break;
			case 10066324:
				if(purchaseHelper!=null){
					purchaseHelper.openPayPage(carSerialNo, SoftwarePurchaseHelper.SOFT_TYPE_EOBD_EVI);
				}
				break;
			default:
				break;
		}
	}

	public final void filterCurrentAreaCars(String key, boolean requestData) {
		// Runs unless key is non-empty and equals the current searchText. Repeating the same
		// keyword does nothing, but an empty key always reloads every category.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(searchText) || !key.equals(searchText)) {
			searchText = key;
			Logger.log("carlist", "filterCurrentAreaCars enter.searchKey=" + key);
			// Without loaded data there is nothing to filter, so the search box is emptied
			// instead.
			if (getCarIconData() == null) {
				searchEditText.setText("");
			} else {
				if (categoryAdapters == null) {
					return;
				}
				if (TextUtils.isEmpty(key)) {
					for (int i = 0; i < categoryAdapters.size(); i++) {
						int category = categoryAdapters.keyAt(i);
						categoryAdapters.valueAt(i).onListLoadedWithMessage(getCarIconData().get(category), key);
						// Category 24 needs its tab refreshed in addition to its list.
						if (category == 24) {
							refreshCarList();
						}
					}
					if (bottomCheckPending || bottomCheckEnabled) {
						// The right bottom button is enabled only when the current tab's
						// unfiltered list has items. The update is posted to the UI thread.
						final List<CarModel> currentList = getCarIconData().get(tabViews.keyAt(findTabIndex()));
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (currentList != null && currentList.size() > 0) {
									CarIconFragmentForBms.this.resetBottomRightEnable(0, true);
								} else {
									CarIconFragmentForBms.this.resetBottomRightEnable(0, false);
								}
							}
						});
					}
				} else {
					searchInCategory(viewPager.getCurrentItem(), requestData);
				}
			}
		}
	}

	public final void resetTabLayout(boolean rebuildPager, boolean reloadTabs){
		LinearLayout tabsContainer = tabStrip.getTabsContainer();
		int orientation = getResources().getConfiguration().orientation;
		// 1 and 2 are Android's portrait and landscape orientation values. Any other value skips
		// all styling.
		if(orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (AppUtils.isNewHomeStyle(mContext)) {
				if(GDApplication.isTabletLayout()) {
					viewPager.setBackground(getResources().getDrawable(AppUtils.getAttrResourceId(mContext, R.attr.backgroud)));
					tabStrip.setTextSize(getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14));
				}else if(AppUtils.usesThemeBackground(getActivity()) || GDApplication.isWhiteTheme()) {
					viewPager.setBackground(getResources().getDrawable(AppUtils.getAttrResourceId(mContext, R.attr.backgroud)));
					tabStrip.setTextSize(22);
				}else {
					viewPager.setBackground(getResources().getDrawable(R.drawable.home_page_main_bg_port));
					tabStrip.setTextSize(ConfigReader.getDimensionValue(mContext, R.dimen.pager_sliding_tab_textsize_port));
				}
			}
			tabStrip.setTabPaddingLeftRight(12);
			for (int i = 0; i < tabsContainer.getChildCount(); i++) {
				View tabView = tabsContainer.getChildAt(i);
				TextView textView = (TextView) tabView.findViewById(R.id.tab_textview);
				if(GDApplication.isTabletLayout()) {
					textView.setTextSize(getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14));
					textView.setPadding(12, 10, 12, 10);
					tabStrip.setSameWidth(true);
				}else {
					textView.setTextSize(ConfigReader.getDimensionValue(mContext, R.dimen.pager_sliding_tab_textsize_port));
					textView.setPadding(12, 5, 12, 5);
				}
			}
			if (AppUtils.needsTextResize(mContext)) {
				emptyTextView.setTextSize(22);
				if (null != dividerContainer) {
					((RelativeLayout) dividerContainer.findViewById(R.id.divide2)).setVisibility(View.GONE);
					((RelativeLayout) dividerContainer.findViewById(R.id.divide3)).setVisibility(View.GONE);
				}
			}
		}else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			if(AppUtils.isNewHomeStyle(mContext)) {
				if(GDApplication.isTabletLayout()) {
					viewPager.setBackground(getResources().getDrawable(AppUtils.getAttrResourceId(mContext, R.attr.backgroud)));
					tabStrip.setTextSize(getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14));
				}else if(AppUtils.usesThemeBackground(getActivity())) {
					viewPager.setBackground(getResources().getDrawable(AppUtils.getAttrResourceId(mContext, R.attr.backgroud)));
					tabStrip.setTextSize(26);
				}else if(GDApplication.isWhiteTheme()){
					viewPager.setBackgroundColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
					tabStrip.setTextSize(26);
				}else {
					viewPager.setBackground(getResources().getDrawable(R.drawable.home_page_main_bg_land));
					tabStrip.setTextSize(ConfigReader.getDimensionValue(mContext, R.dimen.pager_sliding_tab_textsize_land));
				}
			}
			// Narrower padding is used only for a tablet layout with exactly 6 children.
			tabStrip.setTabPaddingLeftRight((GDApplication.isTabletLayout()&&tabStrip.getChildCount()==6)? 5:25);
			for (int i = 0; i < tabsContainer.getChildCount(); i++) {
				View tabView = tabsContainer.getChildAt(i);
				TextView textView = (TextView) tabView.findViewById(R.id.tab_textview);
				if(GDApplication.isTabletLayout()) {
					textView.setTextSize(getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14));
					// In split-window tablet mode, the tab width passed to addTextTabs depends on
					// both the window share and the tab count.
					switch (windowPercent) {
					case 100:
						textView.setPadding(25, 10, 25, 10);
						tabStrip.setSameWidth(true);
						break;
					case 67:
						if(tabStrip.getTabsContainer().getChildCount()==6){
							tabStrip.addTextTabs(205);
						}else {
							textView.setPadding(25, 10, 25, 10);
							tabStrip.setSameWidth(true);
						}
						break;
					case 50:
						if(tabStrip.getTabsContainer().getChildCount()==5){
							tabStrip.addTextTabs(185);
						}else if(tabStrip.getTabsContainer().getChildCount()==6){
							tabStrip.addTextTabs(155);
						}else {
							textView.setPadding(25, 10, 25, 10);
							tabStrip.setSameWidth(true);
						}
						break;
						case 33:
							if(tabStrip.getTabsContainer().getChildCount()==5){
								tabStrip.addTextTabs(125);
							}else if(tabStrip.getTabsContainer().getChildCount()==6){
								tabStrip.addTextTabs(105);
							}else {
								tabStrip.addTextTabs(159);
							}
							break;
					default:
						break;
					}
				}else if(!GDApplication.isCustomTabStyle()){
				textView.setTextSize(ConfigReader.getDimensionValue(mContext, R.dimen.pager_sliding_tab_textsize_land));
				textView.setPadding(25, 5, 25, 5);
				}
			}
			if (AppUtils.needsTextResize(mContext)) {
				emptyTextView.setTextSize(26);
				if (null != dividerContainer) {
					((RelativeLayout) dividerContainer.findViewById(R.id.divide2)).setVisibility(View.VISIBLE);
					((RelativeLayout) dividerContainer.findViewById(R.id.divide3)).setVisibility(View.VISIBLE);
				}
			}
		}
		if (rebuildPager) {
			Set<Integer> indexSet = getIndexArray();
			SparseArray<View> oldTabViews = tabViews;
			// The pager is rebuilt only if tab views already exist. On the first call, nothing is
			// built here.
			if (oldTabViews != null) {
				oldTabViews.clear();
				tabViews = null;
				boolean tabIconMode = AppUtils.isTabIconMode(mContext);
				tabViews = createTabViews(indexSet, (SparseArray) getCarIconData(), tabIconMode, reloadTabs);
				pagerAdapter = new BasePagerAdapter(tabViews, getActivity());
				viewPager.setAdapter(pagerAdapter);
				// The strip is bound to the pager only in full-window mode.
				if (getWindowPercent() == 100) {
					tabStrip.setViewPager(viewPager);
				}
				tabStrip.setOnPageChangeListener(carPageChangeListener);
				viewPager.setCurrentItem(findTabIndex());
				pagerAdapter.notifyDataSetChanged();
			}
		}
	}

    /**
     * Returns true when this call comes less than timeInterval ms after the last accepted click.
     * Only accepted calls move lastClickTime, so a burst is measured from its first click. With
     * timeInterval 500: clicks at 1000, 1300 and 1600 give false, true, false, since 1600 - 1000 =
     * 600. A zero or negative gap, from the same millisecond or a clock set back, counts as
     * accepted.
     */
    public synchronized boolean isRapidClick(long timeInterval) {
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - lastClickTime;
        if (intervalTime > 0 && intervalTime < timeInterval) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

	@Override
	public boolean onKeyEvent(KeyEvent event) {
		// Returning false leaves every key event unconsumed.
		return false;
	}

	/**
	 * Walks the cached list backwards so that removing item i does not shift entries that are
	 * still unvisited. Entries whose package id is in list are removed as they are met. The scan
	 * stops at the first, highest-index, entry with the car's own package id, so lower entries are
	 * not checked against list.
	 */
	public final void removeFromCache(int tab, CarModel car, List<String> list){
		if (MainActivity.cachedCarLists != null && MainActivity.cachedCarLists.get(tab) != null){
			for (int i = MainActivity.cachedCarLists.get(tab).size()-1; i >= 0; i--) {
				if (car.getSoftPackageId().equals(MainActivity.cachedCarLists.get(tab).get(i).getSoftPackageId())){
					MainActivity.cachedCarLists.get(tab).remove(i);
					break;
				}else if(list != null && list.size() > 0){
					boolean flag = false;
					for (String item : list) {
						if (item.equals(MainActivity.cachedCarLists.get(tab).get(i).getSoftPackageId())) {
							flag = true;
							break;
						}
					}
					if (flag) {
						MainActivity.cachedCarLists.get(tab).remove(i);
					}
				}
			}
        }
    }

	public final void searchInCategory(final int index, final boolean requestData) {
        if (searchEditText == null) {
            return;
        }
        if (getCarIconData() == null) {
            return;
        }
        // Tabs with these keys are not searchable, so neither keyword filtering nor reloading
        // happens for them.
        if( tabViews.keyAt(index) == 21
                || tabViews.keyAt(index) == 1
                || tabViews.keyAt(index) == 38
                || tabViews.keyAt(index) == 18
                || tabViews.keyAt(index) == 30
                || tabViews.keyAt(index) == 19){
            return;
        }
        // The adapter index is one behind the tab index unless the first tab is keyed 0 or 1
        int tempIndex = index - 1;
        if (tabViews.keyAt(0) != 1 && tabViews.keyAt(0) != 0) {
            tempIndex = index;
        }

        // A negative index happens only when tab 0 is keyed 0 or 1 and index is 0. That tab has no
        // adapter of its own.
        if (tempIndex < 0) {
            return;
        }

        // 关键字搜索
        if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
            if (null != secondViewPager && heavyDutyEnabled && tabViews.keyAt(index) == 14 && !AppUtils.isBlank(heavydutySerialNo)) {
                int h = 0;
                if (tabViews.keyAt(0) != 1) {
                    h = tabViews.size() - 1;
                } else {
                    // This reduces to indexOfKey(14) - 1. For example, 6 tabs with key 14 at index
                    // 3 give 6 - 2 - (6 - 4) = 2. The second pager's current page is then added as
                    // an offset.
                    h = tabViews.size() - 2 - (tabViews.size() - (tabViews.indexOfKey(14) + 1));
                }
                int tempRealIndex = h + secondViewPager.getCurrentItem();
                filterCarList(tempRealIndex);
            } else {
                categoryAdapters.get(tabViews.keyAt(index)).onListLoadedWithMessage(getCarIconData().get(tabViews.keyAt(index)),
                        searchEditText.getText().toString());
            }
        } else { // 普通列表
            // With an empty keyword, the full list is pushed back only when the caller asks for
            // data. Otherwise the adapter keeps what it shows.
            if (requestData) {
                categoryAdapters.valueAt(tempIndex).onListLoaded(getCarIconData().get(categoryAdapters.keyAt(tempIndex)));
            }
        }
    }

    public final void openFragment(Bundle bundle){
        String fragmentName = DiagVideoSelectFragment.class.getName();
        // Index 0 opens the emulation list and index 3 the special learning list. Any other index
        // opens the video list.
        if (0 == currentIndex) {
            fragmentName = DiagtEmulateSelectFragment.class.getName();
        } else if (3 == currentIndex) {
            fragmentName = LearnSpecialListSelectFragment.class.getName();
        }
		replaceFragment(fragmentName, bundle);
    }

	/**
	 * When authorization is required, an error or a refusal leaves the car unselected with no
	 * feedback.
	 */
	public final void checkAuthorizationAndSelect(final CarModel car) {
		if (GDApplication.requiresAuthorization()) {
			AuthorizationManager.getInstance(mContext).checkAuthorization(new AuthorizationManager.AuthorizationCallback() {
				@Override
				public void onError(int code, String message) {
				}

				@Override
				public void onResult(boolean granted) {
					if (granted) {
						CarIconFragmentForBms.this.onCarSelected(car);
					}
				}
			});
		} else {
			onCarSelected(car);
		}
	}

	/**
	 * Every click resets the input type. Outside factory mode, the restriction check in
	 * handleItemClick is skipped.
	 */
	public final void onCarItemClick(Object listener, int position) {
		if (getActivity() instanceof DiagnoseActivity
				&& !DiagnoseProcessManager.getInstance().isInState(DiagnoseProcessManager.STATE_READY)) {
			DiagnoseProcessManager.getInstance().setState(DiagnoseProcessManager.STATE_CAR_SELECT);
			DiagnoseProcessManager.getInstance().refresh();
		}
		DiagnoseConstants.DIAG_INPUT_TYPE = "0";
		// For the CN locale, when not started from a shortcut or link, the selection is also
		// handed to CarSelectTask on the thread pool. A null item is skipped.
		if (LocaleUtils.getCountry().equalsIgnoreCase("CN") && !fromShortcut && !fromLink) {
			CarModel car = (CarModel) (AppUtils.isNewHomeStyle(mContext) && !isPaused && !useListAdapter
					? itemAt(listener, position)
					: ((AdapterView<?>) listener).getItemAtPosition(position));
			if (car != null) {
				ThreadPool.getInstance().execute(new CarSelectTask(getActivity().getApplicationContext(), car));
			}
		}
		// A trial ends 28 days after it started
		if (!PreferenceStore.getInstance(mContext).getBoolean("tryFlag", false)
				|| AppConfig.factoryMode
				|| PreferenceStore.getInstance(mContext).getLong("tryFlagStartTime", 0L) == 0L
				|| PreferenceStore.getInstance(mContext).getLong("tryFlagStartTime", 0L) + 2419200000L >= System.currentTimeMillis()) {
			// The click goes ahead with no trial, in factory mode, with an unset start time, or
			// inside the trial window. An expired trial makes the click do nothing.
			DiagnoseConstants.DIAGNOSE_CURRENT_PATH = "";
			if (AppConfig.factoryMode) {
				handleItemClick(listener, position);
			} else {
				// This lookup also checks that listener is no AdapterView before
				// casting.
				onCarSelected((CarModel) (AppUtils.isNewHomeStyle(mContext) && !isPaused && !useListAdapter
						&& !(listener instanceof AdapterView)
						? itemAt(listener, position)
						: ((AdapterView<?>) listener).getItemAtPosition(position)));
			}
		}
	}

	/**
	 * An empty or null list only hides the container. bmsCarList and the adapter keep their
	 * previous contents.
	 */
	public final void updateBmsList(List<CarModel> carList){
		if(carList == null || carList.size() == 0){
			bmsListContainer.setVisibility(View.GONE);
			return;
		}
		bmsListContainer.setVisibility(View.VISIBLE);
		String strName = "";
		if(bmsCarList == null){
			bmsCarList = new ArrayList<CarModel>();
		}else {
			bmsCarList.clear();
		}
		// The three reset packages get their own layouts instead of grid cells. Those layouts are
		// only ever made visible here, never hidden again.
		for (CarModel carInfo : carList){
			strName = carInfo.getSoftPackageId();
			if(strName.equalsIgnoreCase("RESETBRAKE")){
				brakeResetLayout.setVisibility(View.VISIBLE);
				resetBrakeText.setText(carInfo.getCarName().toUpperCase(Locale.getDefault()));
			}else if(strName.equalsIgnoreCase("RESETOIL")){
				oilResetLayout.setVisibility(View.VISIBLE);
				// The oil reset label is fixed and does not use the car name.
				oilResetText.setText("SERVICE RESET");
			}else if(strName.equalsIgnoreCase("RESETBMS")){
				bmsResetLayout.setVisibility(View.VISIBLE);
				bmsResetText.setText(carInfo.getCarName().toUpperCase(Locale.getDefault()));
			}else {
				bmsCarList.add(carInfo);
			}
		}
		bmsCarAdapter.setItems(bmsCarList, GDApplication.fontTypeface);
	}

    public IconButton btnSlotC;

    public IconButton btnSlotD;

    public PageController pageController;

    public String label;

    public View rootView3;

    public boolean isCarSearchActive = false;

    public boolean isGlobalSearch = false;

    public boolean isHeavyDutySearchActive = false;

    public boolean isRemoteDiag = false;

    public boolean isWebRemoteDiag = false;

    /**
     * Always returns true, so the caller treats the press as handled even when no dialog appears.
     * Adapter items sit one slot behind the view position: view position 3 reads adapter item 2,
     * and view position 0 has no item.
     */
    public boolean onCarIconLongClick(RecyclerView.Adapter<?> adapter, View view, final int mPosition) {
        if (AppUtils.isDeleteDisabled(mContext)) {
            return true;
        }
        int position = mPosition - 1;
        // Returns before getItem, so the index -1 never reaches the adapter.
        if (mPosition == 0) {
            return true;
        }
        final CarModel car = (CarModel) itemAt(adapter, position);
        String buyId = car.getSoftPackageId();
        final View confirmView = this.tabViews.get(29, null);
        // Nothing is shown or deleted when a view is stored under key 29 or the package id is
        // empty. A null package id does not match here and goes on to the delete dialogs.
        if (confirmView != null || "".equals(buyId)) {
        } else {
            // A merged child cannot be deleted on its own. The user only gets a message naming its
            // parent, with no delete action.
            boolean isMergedChild = AppUtils.isMergedChild(car.getSoftPackageId(), car.getZipPath());
            if (isMergedChild) {
                String parentId = AppUtils.getMergeParentId(car.getSerialNo(), car.getZipPath(), car.getAreaId());
                CarModel parentCar = carListManager.querySoftware(car.getSerialNo(), parentId);
                String parentName = parentCar == null ? parentId : LocaleUtils.getLanguage().equalsIgnoreCase("zh") ? parentCar.getChineseName(mContext) : parentCar.getCarName();
                String messageContent = String.format(getString(R.string.delete_merge_child_tip), parentName);
                new MessageDialog(mContext).showMessage(mContext.getResources().getString(R.string.dialog_title_default) , messageContent);
            } else {
                // A null or empty child list means this is a plain package and goes to the
                // single-delete branch below.
                final List<String> relationshipArray = AppUtils.getMergeChildIds(car.getZipPath(), car.getSoftPackageId());
                if (relationshipArray != null && !relationshipArray.isEmpty()) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < relationshipArray.size(); i++) {
                        CarModel relatedCar = carListManager.querySoftware(car.getSerialNo(),
                                relationshipArray.get(i));
                        // Ids with no matching software record are left out of the listed names.
                        // They are still deleted when the user confirms.
                        if (relatedCar != null) {
                            String name = LocaleUtils.getLanguage().equalsIgnoreCase("zh") ? relatedCar.getChineseName(mContext) : relatedCar.getCarName();
                            // The new-energy suffix is added for ids in newEnergyCodes, or for
                            // "EV_" ids whose name lacks it, so EV names already carrying the
                            // suffix are not doubled.
                            if (VehicleBrandCodes.evBrandCodes.get(relationshipArray.get(i)) != null || (relationshipArray.get(i).startsWith("EV_") && !name.contains(mContext.getString(R.string.diagnose_new_energy_text)))) {
                                name = name + mContext.getString(R.string.diagnose_new_energy_text);
                            }
                            // Names are joined with an ideographic comma, and the last one ends
                            // with an ideographic full stop.
                            sb.append(name).append(i == relationshipArray.size() - 1 ? "\u3002" : "\u3001");
                        }
                    }
                    String parentName = LocaleUtils.getLanguage().equalsIgnoreCase("zh") ? car.getChineseName(this.mContext) : car.getCarName();
                    String messageContent = String.format(getString(R.string.delete_merge_parent_tip1), parentName);
                    messageContent += sb.toString();
                    // The second tip string takes the parent name twice.
                    String messageContent2 = String.format(getString(R.string.delete_merge_parent_tip2), parentName, parentName);
                    messageContent += messageContent2;

                    final DialogHelper removeMergeParentDialog = new DialogHelper() {
                        @Override
                        public void onConfirm() {
                            // 确认删除合并父车型
                            CarIconFragmentForBms.this.isRefreshing = true;
                            // Every child record goes first, then the shared zip, then the parent
                            // record itself.
                            for (String carId : relationshipArray) {
                                CarIconFragmentForBms.this.carListManager.deleteSoftware(car.getSerialNo(), carId);
                            }
                            // 删除整个zip包和父车型数据库相关状态
                            FileUtils2.deleteZip(car.getZipPath());
                            CarIconFragmentForBms.this.carListManager.deleteSoftware(car.getSerialNo(), car.getSoftPackageId());
                            if (AppUtils.isLoggedIn(getActivity())) {
                                // Pending software or tabs resume diagnosis, otherwise the list is
                                // refreshed. Logged-out users get a full reload instead.
                                if (!hasPendingSoftware(CarIconFragmentForBms.this) && !hasPendingTabs(CarIconFragmentForBms.this))
                                    CarIconFragmentForBms.this.showHeavyDutyState();
                                else
                                    CarIconFragmentForBms.this.startDiagnose();
                            } else {
                                CarIconListManager.getInstance(getActivity()).changeSerial();
                            }
                        }

                        @Override
                        public void onCancel() {
                            // 取消删除
                        }
                    };
                    removeMergeParentDialog.showBasicTextDialog(mContext,
                            mContext.getResources().getString(R.string.dialog_title_default),
                            messageContent, true);
                    // Applied after showDialog, so it changes the button mode of the dialog
                    // already on screen.
                    if (GDApplication.isLearnEdition() && DiagnoseFlow.getInstance().isFeatureEnabled("LEARN_DIAG")) {
                        removeMergeParentDialog.setButtonMode(0);
                    }

                } else {
                    String name = LocaleUtils.getLanguage().equalsIgnoreCase("zh") ? car.getChineseName(this.mContext) : car.getCarName();
                    String messageContent = String.format(getString(R.string.dialog_content_delthissoftfile), name);

                    final DialogHelper removeDialog =
                            new DialogHelper() {
                                @Override
                                public void onConfirm() {
                                    // 确认删除普通车型
                                    CarIconFragmentForBms.this.isRefreshing = true;
                                    FileUtils2.deleteZip(car.getZipPath());
                                    CarIconFragmentForBms.this.carListManager.deleteSoftware(
                                            car.getSerialNo(), car.getSoftPackageId());
                                    if (AppUtils.isLoggedIn(getActivity())){
                                        if (hasPendingSoftware(CarIconFragmentForBms.this) || hasPendingTabs(CarIconFragmentForBms.this))
                                            CarIconFragmentForBms.this.startDiagnose(); // 继续未完成诊断
                                        else
                                            CarIconFragmentForBms.this.showHeavyDutyState(); // 刷新页面
                                    }else {
                                        CarIconListManager.getInstance(getActivity()).changeSerial();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    // 取消删除
                                }
                            };

                    removeDialog.showBasicTextDialog(
                            this.mContext,
                            this.mContext.getResources().getString(
                                    R.string.dialog_title_default),
                            messageContent, true);
                    if (GDApplication.isLearnEdition() && DiagnoseFlow.getInstance().isFeatureEnabled("LEARN_DIAG")) {
                        removeDialog.setButtonMode(0);
                    }
                }
            }
        }
        return true;
    }

    /** Prices of the car packages, as CarPriceManager last sent them. */
    public Map<String, DiagCarPriceModel> carPriceMap = new HashMap<String, DiagCarPriceModel>();

    public void setCarPriceMap(Map<String, DiagCarPriceModel> priceMap) {
        if (priceMap != null) {
            carPriceMap = priceMap;
            notifyCurrentAdapter();
        }
    }

    /** While set, onResume does not reload the car list (a purchase is still loading). */
    public void setLoading(boolean loading) {
        isReloading = loading;
    }

    public void refresh() {
        refreshCarList();
    }

    public void openCarModel(CarModel car) {
        launchCarInfo(car);
    }

    /**
     * 启动车辆信息页面
     * @param car 车辆模型
     */
    public final void launchCarInfo(CarModel car) {
        Bundle bundle = new Bundle();
        bundle.putString("versionlist", car.getVersionList());
        bundle.putString("carname", car.getCarName());
        bundle.putString("carname_zh", car.getChineseName(mContext));
        bundle.putString("softpackageid", car.getSoftPackageId());
        bundle.putString("serialNum", car.getSerialNo());
        bundle.putString("areaId", car.getAreaId());
        
        if (isRemoteDiag) {
            AppConfig.getInstance().putExtras(bundle);
            AppConfig.getInstance().start();
            } else if (isWebRemoteDiag) {
            CarInfo info = AreaConstants.getInstance(mContext).queryCarInfo(carSerialNo, car.getSoftPackageId());
            // The heavy-duty serial number is tried only when the lookup by carSerialNo fails and
            // the car belongs to the heavy-duty area.
            if (info == null && car.getAreaId().equalsIgnoreCase(AreaConstants.AREA_HEAVY_DUTY)) {
                info = AreaConstants.getInstance(mContext).queryCarInfo(heavydutySerialNo, car.getSoftPackageId());
            }
                if (info != null) {
                    // The library path is set only when some CarInfo was found; otherwise it keeps
                    // its earlier value.
                    AppSession.libPath = PathUtils.resolveLibPath(info.getLib_path());
                }
            WebRemoteManager.getInstance().launch(bundle);
            } else {
            return;
        }
        getActivity().finish();

    }


    @Override
    public void onExit() {

    }

    @Override
    public long getRequestId() {
        return 0;
    }



    /**
     * Walks backwards so a removal never shifts an index still to be visited. With five items,
     * removing index 3 moves index 4 down to 3, which was already checked. Only the list under key
     * 2 is touched, and only items whose hide flag is 1 are removed.
     */
    public final void removeHiddenItems() {
        if (getCarIconData() != null && getCarIconData().get(2) != null) {
            for (int i = getCarIconData().get(2).size() - 1; i >= 0; --i) {
                if (getCarIconData().get(2).get(i).getHideFlag() == 1) {
                    getCarIconData().get(2).remove(i);
                }
            }
        }
    }

    // 开启跟踪调试
    public final void startAiDiagnose(int position) {
        // The permission check runs only when requiresCheck asks for it. A refused check stops the
        // launch.
        if (NetworkUtils.requiresCheck(this.mContext)) {
            if (!PermissionChecker.check(this.mContext, 1)) {
                return;
            }
        }
        // Both the diagnose gate and the connection check must pass before the activity starts.
        // The position travels in the extras under the AI_DIAG_FROM_CARICON tag.
        if (AppUtils.canStartDiagnose(getActivity())) {
            if (AppUtils.checkConnection(getActivity(), 0)) {
                AppUtils.launchActivity(getActivity(), DiagnoseActivity.class, DiagnoseFlow.getInstance().createExtras("AI_DIAG_FROM_CARICON",
                        position));
            }
        }
    }

    /**
     * The learn edition takes precedence over the global-search flag.
     */
    public void showHeavyDutyState() {
        if (GDApplication.isLearnEdition()) {
            CarIconListManager.getInstance(getActivity()).requestEnergyLists();
        } else {
            if (isGlobalSearch) {
                CarIconListManager.getInstance(getActivity()).requestSimpleLists();
            } else {
                CarIconListManager.getInstance(getActivity()).requestHeavyLists();
            }
        }
    }

    public final void filterCarList(int pageType) {

        // Only the first page filters the car list. Every other page filters the adapter stored
        // under its tab key.
        if (getCurrentHeavyDutyPosition() == 0) { // 如果是车系页面
            List<CarModel> cars;

            // The first activated slot button, in the order A, B, C, D, chooses the list. With
            // none activated nothing is filtered. The query runs before the search-box check, so
            // an empty box still costs one query.
            if (btnSlotA.isActivated()) {
                cars = carListManager.querySlotList(
                        AreaConstants.TYPE_SLOT_A,
                        AreaConstants.AREA_HEAVY_DUTY,
                        heavydutySerialNo,
                        !AppUtils.isLoggedIn(getActivity()));
                if (searchEditText == null || TextUtils.isEmpty(searchEditText.getText().toString()))
                    return;
            } else if (btnSlotB.isActivated()) {
                cars = carListManager.querySlotList(
                        AreaConstants.TYPE_SLOT_B,
                        AreaConstants.AREA_HEAVY_DUTY,
                        heavydutySerialNo,
                        !AppUtils.isLoggedIn(getActivity()));
                if (searchEditText == null || TextUtils.isEmpty(searchEditText.getText().toString()))
                    return;
            } else if (btnSlotC.isActivated()) {
                cars = carListManager.querySlotList(
                        AreaConstants.TYPE_SLOT_C,
                        AreaConstants.AREA_HEAVY_DUTY,
                        heavydutySerialNo,
                        !AppUtils.isLoggedIn(getActivity()));
                if (searchEditText == null || TextUtils.isEmpty(searchEditText.getText().toString()))
                    return;
            } else if (btnSlotD.isActivated()) {
                cars = carListManager.querySlotList(
                        AreaConstants.TYPE_SLOT_D,
                        AreaConstants.AREA_HEAVY_DUTY,
                        heavydutySerialNo,
                        !AppUtils.isLoggedIn(getActivity()));
                if (searchEditText == null || TextUtils.isEmpty(searchEditText.getText().toString()))
                    return;
            } else {
                return;
            }

            carListAdapter.filter(cars, searchEditText.getText().toString());
        } else { // 其他页面都是EcuListFragment，包括系统自检
            // Here searchEditText is used without the null check done on the first page.
            categoryAdapters.get(heavyDutyPageViews.keyAt(getCurrentHeavyDutyPosition())).filter(getCarIconData().get(heavyDutyPageViews.keyAt(getCurrentHeavyDutyPosition())), searchEditText.getText().toString());
        }
    }

    public final int getCurrentHeavyDutyPosition() {
        int currentTabIndex = CarIconListManager.getInstance(getActivity()).getMode(2);
        // indexOfKey gives a negative value when the current tab has no page, and a null page map
        // counts as position 0.
        int position = heavyDutyPageViews != null ? heavyDutyPageViews.indexOfKey(currentTabIndex) : 0;
        Logger.debug("trace", new Object[]{"getCurrentHeavydutyPosition.position=" + position});
        return position;
    }

    /**
     * Links are added only for throttle_heavy_tips. Both link texts must occur in the localized
     * message, because indexOf returns -1 otherwise and setSpan rejects a negative start.
     */
    public final void showThrottleTipsDialog(int contentResId) {
        BaseDialog dialog = new MessageDialog(getActivity(), R.string.common_title_tips, contentResId, true, true);
        String message = getString(contentResId);
        SpannableStringBuilder sb = new SpannableStringBuilder(message);
        if (contentResId == R.string.throttle_heavy_tips) {
            int distributorStart = message.indexOf(getString(R.string.throttle_heavy_tips_distributors));
            int productInfoStart = message.indexOf(getString(R.string.throttle_heavy_tips_product_info));
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Uri uri = Uri.parse("http://vendor.example/distributors/");
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setColor(AppUtils.getThemeColor(CarIconFragmentForBms.this.mContext, R.attr.matco_text_color));
                    textPaint.setUnderlineText(true);
                }
            }, distributorStart, distributorStart + getString(R.string.throttle_heavy_tips_distributors).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Uri uri = Uri.parse("https://www.vendor.example/product-page/x-431-hd-iii-add-on-module");
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setColor(AppUtils.getThemeColor(CarIconFragmentForBms.this.mContext, R.attr.matco_text_color));
                    textPaint.setUnderlineText(true);
                }
            }, productInfoStart, productInfoStart + getString(R.string.throttle_heavy_tips_product_info).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        dialog.getMessageView().setText(sb);
        // Without LinkMovementMethod the ClickableSpans draw but never receive clicks.
        dialog.getMessageView().setMovementMethod(LinkMovementMethod.getInstance());
        dialog.setTextMode(2);
        dialog.setPositiveButton(R.string.btn_confirm, true, null);
        dialog.show();
    }

    /**
     * tabViews is built on first use and reused after that.
     */
    public final int findTabIndex() {
        int softType = CarIconListManager.getInstance(getActivity()).getMode(getSearchType());
        if (this.tabViews == null) {
            this.tabViews = createTabViews(getIndexArray(), (SparseArray) CarIconListManager.getInstance(getActivity()).getIconDataLists(!AppUtils.isLoggedIn(getActivity())), false, false);
        }

        int index = this.tabViews.indexOfKey(softType);
        // A tab type with no view falls back to key 2, and then to index 0.
        if (index < 0) {
            index = this.tabViews.indexOfKey(2);
        }
        if (index < 0) index = 0;

        // The heavy-duty edition always uses key 14 and ignores the search type. The result can be
        // negative when key 14 is absent.
        if (GDApplication.isHeavyDutyEdition()) {
            index = this.tabViews.indexOfKey(14);
        }
        return index;
    }

    public IconButton middleIconButton;

    public IconButton rightIconButton;

    public MenuGridAdapter adapter;

    public MenuGridAdapter adapterSecond;

    public MenuGridAdapter adapterThird;

    public GridView gridView;

    public GridView gridViewTwo;

    public View tailView;

    public boolean isUpgradeMode;

    public boolean isSwitchMode;

    public LinearLayout noDiagPowerLayout;

    public SoftPackagePurchaser diagSessionManager;

    public boolean showCloudList;

    public MyViewPager viewPagerTwo;

    public boolean isRemoteSwitch;

    public ClearEditText edittext;

    public boolean showHeavydutyClassification;

    public IconButton leftIconButton;

    public String searchStr = "";

    public boolean isMultiSelect = false;

    public boolean isRestored = false;

    public boolean hasGuardTheft = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Message 1 lays the page out again once the window size has settled
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    refreshView();
                    if (edittext != null && !TextUtils.isEmpty(edittext.getText().toString())) {
                        filterCars(edittext.getText().toString(), false);
                    }
                    resetTabLayout(true, true);
                    if (edittext != null) {
                        edittext.clearFocus();
                    }
                }

            }
        };
        //Watch the Activity
        Bundle bundle = getBundle();
        try {
            // If the activity is not a CallbackRegistry the cast throws, the exception is logged,
            // and activityCallback stays null.
            activityCallback = (CallbackRegistry) getActivity();
            if (activityCallback != null) activityCallback.register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both dialogs must exist before diagSessionManager, which receives progressDialog.
        progressDialog = new LoadingDialog3(getActivity(), false, getResources().getString(R.string.caricon_loading), isUpgradeMode || isSwitchMode);
        stringLoadingDialog = new LoadingDialog3(getActivity(), false, getResources().getString(R.string.string_loading), isUpgradeMode || isSwitchMode);
        // diagSessionManager is created only in this case and otherwise stays null.
        if (GDApplication.isAdas1() && !isUpgradeMode && !isSwitchMode && !isLoaded) {
            diagSessionManager = packagePurchaser = new SoftPackagePurchaser(getActivity(), this, this.progressDialog);
            if (null != bundle && null != bundle.getString("package_area_id")) {
                diagSessionManager.setPackageType(bundle.getString("package_area_id"));
            }
        }
        Singleton.getInstance(DownloadEvent.class).register(this, new int[]{146, 629142, 629143, 10066323, 10066324});
        if (!isRemoteDiag) {
            addRightTopButtonHome();
        }
        // The bottom menu is built with no items and hidden. Multi-select shows it with button 2
        // disabled.
        initBottomView(new String[]{}, R.string.common_select, R.string.common_cancel, R.string.button_ok);
        setBottomMenuVisibility(false);
        if (isMultiSelect) {
            setBottomMenuVisibility(true);
            resetBottomRightEnable(2, false);

        }
        // On first run the system language is stored without calling onLanguageChanged. After that
        // it fires once per change, because the new language is stored right after.
        String currentLanguage = PreferenceStore.getInstance(mContext).getString("currentLanguage");
        String systemLanguage = AppUtils.getLanguage(mContext);
        if (!TextUtils.isEmpty(currentLanguage)) {
            if (!currentLanguage.equals(systemLanguage)) {
                onLanguageChanged();
                PreferenceStore.getInstance(mContext).putString("currentLanguage", systemLanguage);
            }
        } else {
            PreferenceStore.getInstance(mContext).putString("currentLanguage", systemLanguage);
        }
        // carCallback starts null, so initCarCallback must run before prepare and show.
        if (AppUtils.isObdBindEnabled(mContext) && !AppUtils.isObdBound(mContext) && !GDApplication.isThrottle() && !GDApplication.isDealerTool()) {
            createExitDialog();
            carCallback.prepare();
            carCallback.show();
        }
        serialNo = PreferenceStore.getInstance(mContext).getString("serialNo");
        carSerialNo = PreferenceStore.getInstance(mContext).getString("carSerialNo");
        heavydutySerialNo = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
        Logger.log("dbg", "carSerialNo=" + carSerialNo + ",heavydutySerialNo=" + heavydutySerialNo + ",currentSerial=" + serialNo);
        carListManager = AreaConstants.getInstance(mContext);
        carIconManager = new CarIconManager(mContext);
        // The price manager fills carPriceMap for the all-areas page; onDestroy clears it.
        if (AppUtils.needsCarPrice(mContext) && this instanceof CarIconFragmentForAll) {
            CarPriceManager.getInstance().init(getActivity());
            CarPriceManager.getInstance().setAllFragment((CarIconFragmentForAll) this);
            CarPriceManager.getInstance().loadPrices(serialNo);
        }
        showHeavydutyClassification = PreferenceStore.getInstance(mContext).getBoolean("is_show_heavyduty_classification", false);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        connectRoot = (RelativeLayout) inflater.inflate(R.layout.search_view, null);
        // edittext (also read as searchEditText) is assigned only here. When search is hidden it stays null, which is why later
        // uses check it.
        if (!AppUtils.isSearchHidden(mContext) && !GDApplication.isHttM() && !GDApplication.isHttPartner()) {
            searchEditText = edittext = (ClearEditText) connectRoot.findViewById(R.id.edit_search);
            searchStr = PreferenceStore.getInstance(mContext).getString(getSearchKey());
            edittext.setHint(R.string.please_input_key_main);
            connectRoot.findViewById(R.id.edit_search_btn).setVisibility(View.GONE);

            Drawable drawable = mContext.getResources().getDrawable(R.drawable.diagnose_search);
            if (AppUtils.isArtiMini(mContext) || AppUtils.isArtiMiniLite(mContext)) {
                drawable = mContext.getResources().getDrawable(R.drawable.diagnose_search_artimini);
                edittext.setBackground(mContext.getResources().getDrawable(R.drawable.bottom_button_pressed_bg_artimini));
            }
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            edittext.setCompoundDrawables(drawable, null, null, null);
            // A null stored value leaves the field empty.
            if (null != searchStr) {
                edittext.setText(searchStr);
            }
            edittext.setOnClearLister(new ClearEditText.OnClearListener() {

                @Override
                public void onClear() {
                    // Both the field and the stored value are cleared, so the next restore also
                    // starts blank.
                    searchStr = "";
                    PreferenceStore.getInstance(mContext).putString(getSearchKey(), "");
                    edittext.clearFocus();
                    edittext.setFocusable(false);
                }
            });
            initSearchListeners();
        }
        if (GDApplication.isPadxPro()) {
            setBGNoTransparent(false);
            edittext.setTextSize(NetworkUtils.getTextSize(getActivity(), R.dimen.common_text_size));
            edittext.setBackgroundResource(R.drawable.padx_upgrade_search_bg);
            ((ImageView) connectRoot.findViewById(R.id.search_image)).setBackgroundResource(R.drawable.padx_upgrade_car_search);
            tabStrip.setTextSize(NetworkUtils.getTextSize(getActivity(), R.dimen.common_text_size));
        }
        // Failures in initData are logged and swallowed so the receiver and guard-theft setup
        // below still run.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (GDApplication.isThrottle()) {
            setTopRightMenuVisibility(false);
        }

        receiver = new StatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // A new receiver is registered on mContext every time this method runs.
        mContext.registerReceiver(receiver, filter);

        if (UpdateUtils.needsReset(mContext)) {
            initUpdateRequestParameter();
        }

        // Only the presence of "guard_theft" switches the global AreaConstants.guardTheft mode.
        // MainActivity.selectedMenu is cleared only when that mode actually flips, so a selection
        // made in the other mode is not reused.
        if (bundle != null && null != bundle.getString("guard_theft")) {
            Logger.log("dbg", "isContainGuard=" + bundle.containsKey("guard_theft"));
            hasGuardTheft = true;
            if (!AreaConstants.guardTheft) MainActivity.selectedMenu = null;
            AreaConstants.guardTheft = true;
        } else if (!isRestored && !isPaused) {
            hasGuardTheft = false;
            if (AreaConstants.guardTheft) MainActivity.selectedMenu = null;
            AreaConstants.guardTheft = false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isVisible()) {
            // && binds tighter than ||, so the delayed path needs API 24 or later and split layout
            // enabled, plus either a parent in multi-window mode or MainActivity.isSplitMode
            // outside CarIconActivity. isInMultiWindowMode exists only from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (getActivity().getParent() != null && getActivity().getParent().isInMultiWindowMode() || !(getActivity() instanceof CarIconActivity) && MainActivity.isSplitMode) && AppUtils.isSplitLayoutEnabled(mContext)) {
                // While a refresh is running no message is posted. Otherwise the layout is redone
                // after 500 ms through message 1 instead of immediately.
                if (!isRefreshing())
                    handler.sendEmptyMessageDelayed(1, 500L);

            } else {
                refreshView();
                // Orientation is forwarded only when flagUnit is set, outside throttle builds and
                // when orientation is not fixed.
                if (flagUnit && !GDApplication.isThrottle() && !AppUtils.isFixedOrientation()) {
                    HistoryDateFragment.getInstance(mContext).handleOrientationChange(newConfig);
                }
                if (!isMultiWindow) {
                    PinCheckView.getInstance().onConfigurationChanged(newConfig);
                }
                // After the immediate refresh, the current search text is applied again and the
                // tabs are reset, the same steps as message 1.
                if (edittext != null && !TextUtils.isEmpty(edittext.getText().toString())) {
                    filterCars(edittext.getText().toString(), false);
                }
                resetTabLayout(true, true);
                if (edittext != null) {
                    edittext.clearFocus();
                }
            }
        }
    }

	public CarIconAdapter firstTabAdapter;

	public CarIconAdapter secondTabAdapter;

	public CarIconAdapter thirdTabAdapter;

	public CarIconAdapter fourthTabAdapter;

	public CarIconAdapter fifthTabAdapter;

	public CarIconAdapter sixthTabAdapter;

	public GridView firstTabGrid;

	public CarIconAdapter seventhTabAdapter;

	public GridView secondTabGrid;

	public GridView thirdTabGrid;

	public CarIconAdapter eighthTabAdapter;

	public View firstPageView;

	public CarIconAdapter ninthTabAdapter;

	public View secondPageView;

	public GridView fourthTabGrid;

	public View thirdPageView;

	public GridView fifthTabGrid;

	public WebRemoteManager clientRemote;

	public RelativeLayout optionLayout;

	public boolean isLearnMode;

	public boolean isPlaybackMode;

	public SoftPackagePurchaser sessionManager;

	public MyCarAction action;

	public MyViewPager mViewPager;

	public View fourthPageView;

	public View fifthPageView;

	public String deviceName;

	public boolean overseasTitleMode;

	public boolean isTabInitialized;

	public MessageDialog activationDialog;

	public StatusReceiver mReceiver;

	public ClearEditText editSearch;

	public TextView reportsTv;

	public View mMultiWindowPanel;

	public RelativeLayout rootLayout;

	public SimpleTextWatcher editSearchWatcher;

	public MessageDialog carTipDialog;

	public boolean isSearchMode;

	public IconButton rightImageButton;

	public IconButton backImageButton;

	public IconViewState mySystemDialog;

	public String lastSearchStr = "";

	public boolean fromCommonlyUsed = false;

	public boolean hasSelection = false;

	public boolean isRemoteSelectVehicles = false;

	public boolean isWebRemoteSelectVehicles = false;

	public boolean isRemoteSelectModel = false;

	public Map<String, CarIconItem> iconItemMap = new HashMap<>();

	public boolean pendingSoftSelection = false;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// && binds tighter than ||. With no stored serial number only the overseas-build check
		// counts. Otherwise the mode is on for an overseas build that is not the special platform,
		// or for the special platform when the serial does not start with "98519".
		overseasTitleMode = PreferenceStore.getStore(mContext).getString("serialNo") == null
				? AppUtils.isOverseasBuild(mContext)
				: AppUtils.isOverseasBuild(mContext) && !AppUtils.isSpecialPlatform(mContext) || AppUtils.isSpecialPlatform(mContext) && !PreferenceStore.getStore(mContext).getString("serialNo").startsWith("98519");
		// Only the presence of "CommonlyUsed" matters; any value, even empty, sets the flag.
		if (bundle != null && bundle.getString("CommonlyUsed") != null) {
			fromCommonlyUsed = isCommonlyMode = isMultiSelect = true;
		}

		// 判断是否是远程选车
		if (getArguments() != null
				&& (!StringUtils2.isEmpty(getArguments().getString("isRemoteSelectVehicles")))) {
			isRemoteSelectVehicles = true;
		}

		if (getArguments() != null) {
			// "learn" and "playback" are only checked for null, unlike the remote flags, which
			// need a non-empty value. If both are present, both modes turn on and action is
			// created twice. Bundle.getInt gives 0 when "type" is absent.
			if (getArguments().getString("learn") != null) {
				isLearnMode = true;
				action = new MyCarAction(getActivity());
			}

			if (getArguments().getString("playback") != null) {
				isPlaybackMode = true;
				currentIndex = getArguments().getInt("type");
				action = new MyCarAction(getActivity());
			}
		}

		// The flag is a string; parseBoolean is true only for "true" in any case, and false for
		// null.
		if (Boolean.parseBoolean(GDApplication.showBuyRenewal)) {
			action = new MyCarAction(getActivity());
		}

		// 增加web远程选择车型开关
		if (getArguments() != null
				&& (!StringUtils2.isEmpty(getArguments().getString("isWebRemoteSelectVehicles")))) {
			isWebRemoteSelectVehicles = true;
			// When remote is disabled, clientRemote stays null even though
			// isWebRemoteSelectVehicles is true, so later users must check it.
			if(AppConfig.remoteEnabled){
				clientRemote = WebRemoteManager.getOrCreate(getActivity());
				clientRemote.attachActivity(getActivity());
			}

			// 判断是否为常规远程标记
			if(getArguments() != null
					   && (!StringUtils2.isEmpty(getArguments().getString("isNormalSelectVehicles")))){
				connectFlag = true;
			}
		}

		// The holder is cleared only on a change of mode (entering from inactive or leaving from
		// active), so reopening in the same mode keeps it. guardTheftActive is static and shared.
		if (getArguments() != null && (!StringUtils2.isEmpty(getArguments().getString("guard_theft")))) {
			Logger.log("diag", new Object[]{"web enter immo."});
			isGuardTheft = true;
			if(!AreaConstants.guardTheftActive){
				MainActivity.guardTheftHolder = null;
			}
			AreaConstants.guardTheftActive = true;
		} else {
			isGuardTheft = false;
			if (AreaConstants.guardTheftActive) {
				MainActivity.guardTheftHolder = null;
			}
			AreaConstants.guardTheftActive = false;
		}

		isRemoteSelectModel = isRemoteSelectVehicles || isWebRemoteSelectVehicles;
		// Stored so other screens can read the mode; onDestroy writes false again.
		PreferenceStore.getStore(mContext).putBoolean("isRemoteSelectModel", isRemoteSelectModel);
		// The tip dialog is built at most once per instance.
		if (isRemoteSelectModel && carTipDialog == null) {
			carTipDialog = new MessageDialog(getActivity());
			if(pendingSoftSelection){
				pendingSoftSelection = false;
			}
			carTipDialog.showTitleAndMessage(connectFlag ? com.renvenix.x431.diag.R.string.common_title_tips :
					com.zenmeno.core.R.string.dialog_remotediag_handler_title, connectFlag ? com.renvenix.x431.diag.R.string.select_car_brand : com.renvenix.x431.diag.R.string.please_select_remotediag_soft);
		}
		View view = inflater.inflate(GDApplication.isPadxPro() ? com.renvenix.x431.diag.R.layout.diag_caricon_fragment_padx : com.renvenix.x431.diag.R.layout.diag_caricon_fragment, container, false);
		if (GDApplication.isShowMstation()) {
			this.softInfoLayout = (LinearLayout) view.findViewById(com.renvenix.x431.diag.R.id.soft_info_mstation);
			softInfoLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is set before the description activity starts.
					CarIconFragmentForBms.setMStationFlag(CarIconFragmentForBms.this, true);
					Intent intent = new Intent(getActivity(),
							MStationSoftwareDescriptionActivity.class);
					getActivity().startActivity(intent);
				}
			});
		}
		viewPager = mViewPager = (MyViewPager) view.findViewById(com.renvenix.x431.diag.R.id.viewPager);
		noDiagPowerLayout = (LinearLayout) view.findViewById(com.renvenix.x431.diag.R.id.layout_no_diag_power);
		bottomLayout = (RelativeLayout) view.findViewById(com.renvenix.x431.diag.R.id.bottom_layout);

		if(GDApplication.isThrottle()) {
			// Outside remote selection the tab strip moves into the title bar and the in-page tab
			// area is hidden; remote selection keeps the in-page strip.
			if(!isRemoteSelectModel) {
				// 标题栏中显示车型标签
			    View tabsLayout = view.findViewById(com.renvenix.x431.diag.R.id.tabs_caricon_area);
				tabsLayout.setVisibility(View.GONE);
				LinearLayout titlebar = (LinearLayout) inflater.inflate(com.renvenix.x431.diag.R.layout.diag_car_icon_title_tab, null);
				resetTitleMiddleMenu(titlebar);
                tabStrip = titlebar.findViewById(com.renvenix.x431.diag.R.id.tabs_caricon_title);
			} else {
                tabStrip = view.findViewById(com.renvenix.x431.diag.R.id.tabs_caricon);
			}
            tabStrip.setCarIconTitleTheme(true);
            tabStrip.setTextSize(getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14));
            tabStrip.setShouldExpand(false);
		} else {
			tabStrip = (PagerSlidingTabStrip) view.findViewById(com.renvenix.x431.diag.R.id.tabs_caricon);
            RelativeLayout topLayout = (RelativeLayout) view.findViewById(com.renvenix.x431.diag.R.id.tabs_caricon_area);
            if (AppUtils.isTabletDevice(getActivity())) {
                topLayout.setBackgroundResource(com.renvenix.x431.diag.R.color.gray_backgroud);
            } else if (GDApplication.isHdPro()) {
                // HdPro hides the tab area and also turns off swiping between pages.
                topLayout.setVisibility(View.GONE);
                mViewPager.setScrollable(false);
            } else {
                int resId = com.renvenix.x431.diag.R.color.car_icon_top_layout_bg;
                if (GDApplication.isPadx()) {
                    resId = com.renvenix.x431.diag.R.drawable.tab_title_background;
                }
                // PadxPro keeps the background from its own layout.
                if (!GDApplication.isPadxPro()) {
                    topLayout.setBackgroundResource(resId);
                }
                tabStrip.setBackgroundResource(0);
            }
			TextView tabMiddleTitleTv = (TextView) view.findViewById(com.renvenix.x431.diag.R.id.tabs_title);
			// Order matters: later matches overwrite the title text set by earlier ones, so
			// FlavorC wins over all the others.
			if( AppUtils.isHantengBuild(mContext) )
				tabMiddleTitleTv.setText(com.renvenix.x431.diag.R.string.diagnose_hanteng_title);
			if (GDApplication.isZna() || AppUtils.isFlavorG(mContext) || AppUtils.isFlavorM(mContext) || AppUtils.isFlavorH(mContext) || AppUtils.isFlavorF(mContext) || AppUtils.isFlavorL(mContext) || GDApplication.isPros2Chinahitech()) {
				tabMiddleTitleTv.setText(com.calleza.cybersdk.R.string.app_name);
			}
			if (AppUtils.isCheryHolding(mContext)) {
				Resources res = getActivity().getResources();
				tabMiddleTitleTv.setText(res.getString(com.renvenix.x431.diag.R.string.diag_caricon_tabs_title_cheryholding));
			}
			if (AppUtils.isBmsBuild(mContext) || AppUtils.isHantengBuild(mContext) || overseasTitleMode || GDApplication.isPros2Chinahitech()) {
				tabStrip.setVisibility(View.GONE);
				tabMiddleTitleTv.setVisibility(View.VISIBLE);
			} else {
				tabStrip.setVisibility(View.VISIBLE);
				tabMiddleTitleTv.setVisibility(View.GONE);
			}
			// FlavorD shows the tab strip even when the middle title is also visible.
			if (AppUtils.isFlavorD(mContext)) {
				tabStrip.setVisibility(View.VISIBLE);
			}
			if (AppUtils.isFlavorC(mContext)) {
				tabMiddleTitleTv.setText(com.renvenix.x431.diag.R.string.diag_caricon_tabs_title);
			}
			if (AppUtils.isFlavorTwo(mContext)) {
				editSearch = (ClearEditText) view.findViewById(com.renvenix.x431.diag.R.id.edit_search_cars);
				editSearch.setVisibility(View.VISIBLE);
				reportsTv = (TextView) view.findViewById(com.renvenix.x431.diag.R.id.reports);
				// 远程选车时不显示报告入口
				if (!isRemoteSelectVehicles && !isWebRemoteSelectVehicles) {
					reportsTv.setVisibility(View.VISIBLE);
				} else {
					reportsTv.setVisibility(View.GONE);
				}
				reportsTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AppUtils.startActivity(getActivity(), ReportsActivityForRed.class, null);
					}
				});
				// lastSearchStr becomes null when nothing was saved.
				String savedSearch = PreferenceStore.getStore(mContext).getString(getSearchKey());
				lastSearchStr = savedSearch;
				if (savedSearch != null) {
					editSearch.setText(savedSearch);
				}
				editSearch.setOnClearLister(new ClearEditText.OnClearListener() {

					@Override
					public void onClear() {
						// Clearing resets both the live filter and the stored text, so the old
						// search does not come back on reopen.
						CarIconFragmentForBms.this.searchText = "";
						PreferenceStore.getStore(CarIconFragmentForBms.this.mContext)
								.putString(CarIconFragmentForBms.this.getSearchKey(), "");
					}
				});
			}
			// For a build that is both FlavorTwo and Htt, this search box replaces the one above,
			// and only its listener is kept in editSearch.
			if (GDApplication.isHttEdition() || GDApplication.isHttLiteEdition()) {
				editSearch = (ClearEditText) view.findViewById(com.renvenix.x431.diag.R.id.edit_search_cars_htt);
				editSearch.setVisibility(View.VISIBLE);
				String savedSearch = PreferenceStore.getStore(mContext).getString(getSearchKey());
				lastSearchStr = savedSearch;
				if (savedSearch != null) {
					editSearch.setText(savedSearch);
				}
				editSearch.setOnClearLister(new ClearEditText.OnClearListener() {

					@Override
					public void onClear() {
						CarIconFragmentForBms.this.searchText = "";
						PreferenceStore.getStore(CarIconFragmentForBms.this.mContext)
								.putString(CarIconFragmentForBms.this.getSearchKey(), "");
					}
				});
			}
		}

		tabStrip.setIsdividerPaddingShow(false);

        if (AppUtils.isFlavorTwo(mContext)) {
            // Only FlavorTwo shows an indicator; a height of 0 hides it.
            tabStrip.setIndicatorHeight(8);
            tabStrip.setIndicatorColorResource(com.renvenix.x431.diag.R.color.classic_blue);
        } else {
            tabStrip.setIndicatorHeight(0);
        }

        setupPageListener();
        checkGpsEnabled();
        // The listener is attached only when the activity is hosted inside MainActivity as its
        // parent.
        if ((getActivity() != null) && (getActivity().getParent() != null) && (getActivity().getParent() instanceof MainActivity)){
            ((MainActivity)getActivity().getParent()).setConfigChangeListener(new ConfigChangeLayout.OnConfigChangeListener() {
                @Override
                public void onConfigChanged(Configuration newConfig) {
                    if (isVisible())
                        return;
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && (getActivity().getParent() != null) &&
                            (getActivity().getParent().isInMultiWindowMode()) && (AppUtils.isMultiWindowSupported(CarIconFragmentForBms.this.mContext))) {
                        if (isFragmentActive()){
                            return;
                        }
                        // 多窗口模式下延迟刷新
                        CarIconFragmentForBms.this.handler.sendEmptyMessageDelayed(1, 500L);
                    } else {
                        CarIconFragmentForBms.this.refreshView();
                        if ((CarIconFragmentForBms.isHistoryMode(CarIconFragmentForBms.this)) && (!GDApplication.isThrottle()) && (!AppUtils.isPhoneLayout()))
                            HistoryDateFragment.getInstance(CarIconFragmentForBms.this.mContext).handleOrientationChange(newConfig);
                        PinCheckView.getInstance().onConfigurationChanged(newConfig);
                        // 搜索框有内容时按新布局重新过滤
                        if((CarIconFragmentForBms.this.searchEditText != null) && (!TextUtils.isEmpty(CarIconFragmentForBms.this.searchEditText.getText().toString()))) {
                            CarIconFragmentForBms bms = CarIconFragmentForBms.this;
                            CarIconFragmentForBms.filterCars(bms, bms.searchEditText.getText().toString(), false);
                        }
                        CarIconFragmentForBms.this.resetTabLayout(true, true);
                        if(CarIconFragmentForBms.this.searchEditText != null) {
                            CarIconFragmentForBms.this.searchEditText.clearFocus();
                        }
                    }
                }
            });
        }

		return view;
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        Singleton.getInstance(DownloadEvent.class).unregister(this);
        if (GDApplication.isThrottle()) {
            setTopMiddleMenuVisibility(false);
        }
        // unregisterReceiver throws when the receiver was never registered, so the failure is
        // caught and the remaining cleanup still runs.
        try {
            mContext.unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activationDialog != null) {
            activationDialog = null;
        }
        // This must choose the same history view as onPause: VehicleHistoryFragment for throttle
        // or phone layout, HistoryDateFragment otherwise.
        if (flagUnit) {
            if (GDApplication.isThrottle() || AppUtils.isPhoneLayout()){
            	 VehicleHistoryFragment.obtain(mContext).unregisterContext();
            } else {
                HistoryDateFragment.getInstance(mContext).unregisterContext();
            }
        }
        if (AppUtils.needsCarPrice(mContext)) {
            CarPriceManager.getInstance().setAllFragment((CarIconFragmentForAll) null);
        }
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            // Nulled so a second pass does not unregister it again.
            mReceiver = null;
        }
        if (GDApplication.isAdas1()) {
            // The home-key receiver is released only for Adas1 outside learn and playback modes.
            if (!isLearnMode && !isPlaybackMode) {
                if (sessionManager != null) {
                    sessionManager.unregisterHomeKeyReceiver();
                }
            }
        }
		if (GDApplication.isGuardTheftProject()) {
			AreaConstants.guardTheftActive = false;
		}
		if (cachedIconGroups != null) {
			cachedIconGroups.clear();
		}
		PreferenceStore.getStore(mContext).putBoolean("isRemoteSelectModel", false);
    }

	@Override
	public void onDestroyView() {
		Logger.log("diag", new Object[]{"onDestroyView enter."});
		super.onDestroyView();
        // Saved before the watcher and focus listener are removed and the box is hidden.
        saveSearchText();
		setLetfMenuVisibility(View.VISIBLE);
		if(editSearch != null){
			editSearch.setVisibility(View.GONE);
			if(editSearchWatcher!= null){
				// Removing the watcher keeps later text changes on the shared view from reaching
				// this fragment.
				editSearch.removeTextChangedListener(editSearchWatcher);
				editSearchWatcher = null;
			}
			editSearch.setOnFocusChangeListener(null);
		}
		progressDialog.dismiss();
		if (activityCallback != null) {
			// Detach so activity results no longer reach this fragment.
			activityCallback.setResultHandler(null);
		}
		if (GDApplication.isGuardTheftProject()) {
			AreaConstants.guardTheftActive = false;
		}
		if (cachedIconGroups != null) {
			cachedIconGroups.clear();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is handled on ACTION_DOWN only. The search is cleared before the remote check, so
		// it is cleared even when back is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			if (activationDialog != null) {
				activationDialog = null;
			}

			if (editSearch != null && !TextUtils.isEmpty(editSearch.getText().toString())) {
				editSearch.setText("");
			}

			// During remote diagnosis back only broadcasts a stop request and returns true,
			// skipping super. The action string must match the receiver's filter exactly.
			if(MainActivity.isRemoteDiagnosing()){
				Intent intent = new Intent();
				intent.setAction("StopRemotoDiagnose");
				mContext.sendBroadcast(intent);
				return true;
			}
			// Remote selection ends the session and then still falls through to super.
			if(isRemoteSelectVehicles){
                AppConfig.getRemoteSession().exit();
			}
			if(isWebRemoteSelectVehicles){
				RemoteDataHolder.getInstance().setRemoteData((Bundle) null);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
    public void onMultiWindowChange(int widthRatio, int captionHeight) {
        if(!AppUtils.isMultiWindowSupported(mContext)) {
            return;
        }
        if (mMultiWindowPanel != null) {
            // A width ratio below 100 means the window is split.
            PinCheckView.getInstance().updateMode(widthRatio < 100, widthRatio);
        }
        if ((contentLayout != null) && (connectRoot != null) && optionLayout != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Known ratios map to fixed dp sizes, e.g. 50 gives 220 x 170 dp. Any other value
            // keeps MATCH_PARENT by WRAP_CONTENT.
            switch (widthRatio) {
                case 33: {
                    params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(180.0F), DensityUtil.dpToPx(160.0F));
                    break;
                }
                case 50: {
                    params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(220.0F), DensityUtil.dpToPx(170.0F));
                    break;
                }
                case 67: {
                    params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(320.0F), DensityUtil.dpToPx(200.0F));
                    break;
                }
                case 100: {
                    params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(380.0F), DensityUtil.dpToPx(230.0F));
                    break;
                }
            }
			// Margins are raw pixels, not dp. All three layouts get this same params object and so
			// the same size.
			params.setMargins(20, 20, 20, 20);
            contentLayout.setLayoutParams(params);
            connectRoot.setLayoutParams(params);
			optionLayout.setLayoutParams(params);
        }
	}

	@Override
	public void onPause() {
		super.onPause();
		if (sessionManager != null) {
			// The session is suspended before the search is saved and the screenshot taken.
			sessionManager.suspend();
		}
        saveSearchText();
        BitmapUtils.saveActivityScreenshot(getActivity(), "CarIconFragmentForBms");
		if (flagUnit) {
			if (GDApplication.isThrottle() || AppUtils.isPhoneLayout()) {
				VehicleHistoryFragment.obtain(mContext).pauseHistory();
			} else {
				HistoryDateFragment.getInstance(mContext).pauseHistory();
			}
		}

        if (editSearch != null) {
        	editSearch.clearFocus();
        	// Once made unfocusable, the box must be made focusable again before it can take
        	// input.
        	editSearch.setFocusable(false);
        }
        // The system dialog is dismissed on pause only for PadvEn.
        if(GDApplication.isPadvEn() && (mySystemDialog != null)&&(mySystemDialog.isShowing())){
        		mySystemDialog.dismiss();
        }

	}

	public MenuGridAdapter keyFiveAdapter;

	public MenuGridAdapter keySixAdapter;

	public MenuGridAdapter keySevenAdapter;

	public MenuGridAdapter carOptionAdapter;

	public MenuGridAdapter keyTwentyTwoAdapter;

	public MenuGridAdapter keyTwentyThreeAdapter;

	public PanelController panelController;

	public boolean isSimulationMode;

	public boolean skipReload;

	public View headerView;

	public boolean searchDisabled;

	public View footerView;

	public boolean pagerReady;

	public boolean resumedWithoutReload;

	public boolean isCommonlyMode = false;

	public boolean isEditMode = false;

	public boolean isReloading = false;

	@Override
	public void onResume() {
		super.onResume();
		CarIconListManager.getInstance(getActivity()).setCallback(dataLoadListener);
		// When skipReload is set, the next resume only redraws the adapter and clears the flag, so
		// the resume after that reloads.
		if(!skipReload){
			initCarData();
			if(dataHolder == null && getActivity() instanceof BaseActivity)
				dataHolder = new HomePresenter((BaseActivity)getActivity());
			if(dataHolder != null)
				dataHolder.isLicenseExpired();
			resumedWithoutReload = false;

			// The remote package fetch is used only on Adas1, outside simulation and playback,
			// with a session manager present, the network online and Wi-Fi connected.
			if(!GDApplication.isAdas1() || isSimulationMode || isPlaybackMode || diagSessionManager ==null || !NetworkUtils.isNetworkOnline(mContext) || !NetworkUtils.isWifiConnected(mContext) ){
				if(isPlaybackMode){
					// In playback mode, tab index 1 connects the car service; any other index
					// connects by soft index.
					if(currentIndex ==1){
						connectCarService();
					}else{
						connectSoftByIndex();
					}
				}else if(isSimulationMode){
					connectSimulation();
				}else{
					// "need_refresh" defaults to true, so the first resume refreshes the soft
					// list. Clearing the flag afterwards stops later resumes from repeating it
					// until it is set again.
					if(PreferenceStore.getInstance(mContext).getBoolean("need_refresh",true)&&!GDApplication.isAdas1()){
						// Dismissing before showing leaves a single visible dialog whether or not
						// one was already open.
						progressDialog.dismiss();
						progressDialog.show();
						if(AppUtils.isConnected(getActivity()))
						{
							CarIconListManager.getInstance(mContext).refreshCarSoft();
						}
						else
						{
							CarIconListManager.getInstance(mContext).updateSoft();
						}
						PreferenceStore.getInstance(mContext).putBoolean("need_refresh", false);
					}else{
						// Show the loading dialog while paused or reloading, or while the icon
						// data or the first list is missing or empty.
						if( isPaused||isReloading||getCarIconData() == null||(firstListAdapter != null&&(firstListAdapter.getItems()==null||(firstListAdapter.getItems()!=null&&firstListAdapter.getItems().size()==0)))){
							progressDialog.dismiss();
							progressDialog.show();
						}else{
							if(AppUtils.isZenlaNoEnabled(mContext)&&bmsDataHolder!=null){
								if(bmsDataHolder.getItems() == null ||(bmsDataHolder.getItems() != null && bmsDataHolder.getItems().size()==0)){
									progressDialog.dismiss();
									progressDialog.show();
								}
							}
						}
						// A connected device updates the heavy-duty state; without a connection,
						// the energy lists are requested instead.
						if(AppUtils.isConnected(getActivity())){
							if(!isSimulationMode && !isPlaybackMode)
								showHeavyDutyState();
						else
						{
							startDiagnose();
						}
						}else{
							CarIconListManager.getInstance(getActivity()).requestEnergyLists();
						}
					}
				}
			}else{
				diagSessionManager.resume();
				progressDialog.dismiss();
				progressDialog.show();
				diagSessionManager.fetchSoftPackages();
			}
		}else{
			if(keyFourAdapter != null){
				keyFourAdapter.notifyDataSetChanged();
			}
			resumedWithoutReload = true;
			skipReload = false;
		}
		if(AppUtils.isSpeechEnabled(mContext)){
			SpeechCommandParser.getInstance().onFragmentChanged(this, this);
		}
		// On leaving the unit flow, detach the VIN and history fragments. Which history resources
		// are released follows the same throttle and tablet test used in rightBottomClickEvent.
		if (flagUnit&&!isReloading && !isPaused) {
			DiagnoseFlow.getInstance().detachFragment(getActivity(),
					InputVinFragment.class.getName());
			DiagnoseFlow.getInstance().detachFragment(getActivity(),
					HistoricalRecordsFragment.class.getName());
			if (!GDApplication.isThrottle()&&!AppUtils.isTabletMode()) {
				HistoryDateFragment.getInstance(mContext).releaseResources();
			}else{
				VehicleHistoryFragment.obtain(mContext).releaseResources();
			}
		}
		if(!isReloading && !isPaused){
			DiagnoseFlow.getInstance().setCurrentFragmentName(DiagnoseFlow.CAR_ICON_BMS_CLASS);
		}
		setAllBoolean(false, false);
		if (viewPager != null) {
			// pagerReady is set only outside simulation and playback.
			if (!isSimulationMode&&!isPlaybackMode)
				pagerReady = true;
			if(GDApplication.isAdas1()&& !isSimulationMode&&!isPlaybackMode){
				// Package area ids map to pages 2 to 5; an unknown id leaves the page unchanged.
				if(bundle != null&&bundle.getString("package_area_id")!= null){
					String areaId= bundle.getString("package_area_id");
					if(areaId.equals(AreaConstants.PAGE_TWO_AREA)){
						viewPager.setCurrentItem(2);
					}else if (areaId.equals(AreaConstants.PAGE_THREE_AREA)){
						viewPager.setCurrentItem(3);
					}else if (areaId.equals(AreaConstants.PAGE_FOUR_AREA)){
						viewPager.setCurrentItem(4);
					}else if (areaId.equals(AreaConstants.PAGE_FIVE_AREA)){
						viewPager.setCurrentItem(5);
					}
				}else{
					viewPager.setCurrentItem(getCurrentTabIndex());
				}
			}else{
				// showBuyRenewal is a string parsed as a boolean. An "open_store" extra opens the
				// last page.
				if(Boolean.parseBoolean(GDApplication.showBuyRenewal)&& bundle!= null && bundle.getString("open_store")!= null)
					viewPager.setCurrentItem(viewPager.getAdapter().getCount()-1);
				else
					viewPager.setCurrentItem(getCurrentTabIndex());
			}

		}

		// This requires the host activity to be a GoloFunctionActivity; the cast throws otherwise.
		if (isLoaded&&!GDApplication.isOpenMotorLibrary()&&!AppUtils.isCompactLayout(mContext) && !GDApplication.isPartnerEdition()) {
			((GoloFunctionActivity)getActivity()).addTitleLeftView(connectRoot);
		}


		if(AppUtils.isSearchEnabled(mContext)){
			if (AppUtils.isCompactLayout(mContext)|| GDApplication.isOpenMotorLibrary() || GDApplication.isPartnerEdition()) {
				resetRightTitleMenuVisible(false);
			}else{
				resetTitleRightMenu(connectRoot);
			}
			if (searchEditText != null)
				searchEditText.setVisibility(View.VISIBLE);
			if (searchEditText != null&&tabViews!=null&&tabViews.size()>0) {
				// keyAt turns the current tab position into its tab key. The search box is hidden
				// on tabs 1, 18, 19, 21, 30, 31 and 38. Before the list has loaded there is no tab.
				if (tabViews.keyAt(getCurrentTabIndex()) == 1
						||tabViews.keyAt(getCurrentTabIndex()) == 21
						||tabViews.keyAt(getCurrentTabIndex()) == 38
						||tabViews.keyAt(getCurrentTabIndex()) == 18
						||tabViews.keyAt(getCurrentTabIndex()) == 30
						||tabViews.keyAt(getCurrentTabIndex()) == 19
						||tabViews.keyAt(getCurrentTabIndex()) == 31
						) {
					searchEditText.setVisibility(View.GONE);
				}
			}
		}

		// 不允许查询
		if (searchDisabled||GDApplication.isCarrierEdition()) {
			if (searchEditText != null) {
				searchEditText.setVisibility(View.GONE);
			}
		}

		String newCarSerialNo = PreferenceStore.getInstance(mContext).getString("carSerialNo");
		String newHeavyDutySerialNo = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
		// Refresh when a cached serial has been cleared in preferences or differs from the stored
		// one. For example, a cached "A" and a stored "B" triggers refreshSerialState(), which
		// runs before the cached fields are updated.
		if ((!TextUtils.isEmpty(carSerialNo) && TextUtils.isEmpty(newCarSerialNo)) || !newCarSerialNo.equals(carSerialNo)
				|| (!TextUtils.isEmpty(heavydutySerialNo) && TextUtils.isEmpty(newHeavyDutySerialNo)) || !newHeavyDutySerialNo.equals(heavydutySerialNo)) {
			refreshSerialState();
			carSerialNo = newCarSerialNo;
			heavydutySerialNo = newHeavyDutySerialNo;
		}
		// serialNo is re-read on every resume, but getCarIconData() uses it only when the cache is
		// rebuilt.
		serialNo = PreferenceStore.getInstance(mContext).getString("serialNo");
		if (AppUtils.isWideScreen(mContext)&&
				!AppUtils.isPortraitOnly(mContext)
				&&!GDApplication.isThrottle() && !GDApplication.isDealerEdition() && carCallback != null) {
			carCallback.show();
		}
		// Reapplies the multi-window layout, passing the same percent as both arguments.
		onMultiWindowChange(this.windowPercent, this.windowPercent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveSearchText();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Returning true consumes every touch on the root view, so taps do not pass through to any
		// view lying beneath this fragment.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				Logger.log("dev", new Object[]{"ontouch enter."});
				return true;
			}
		});
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * The mode precedence is simulation, then playback, then commonly. Keep it the same as in
	 * getSearchType().
	 */
	public final String getSearchKey(){
		if (isSimulationMode) {
			return "search_key_simulation";
		}else if(isPlaybackMode){
			return "search_key_playback";
		}else if(isCommonlyMode){
			return "search_key_commonly";
		}else{
			return "search_key";
		}

	}

	/**
	 * Codes 1, 3, 4 and 0 follow the same precedence as getSearchKey().
	 */
	public final int getSearchType(){
		if (isSimulationMode) {
			return 1;
		}else if(isPlaybackMode){
			return 3;
		}else if(isCommonlyMode){
			return 4;
		}else{
			return 0;
		}

	}

	/**
	 * Builds the cache lazily. Groups 33, 34 and 35 are all derived from the list stored under key
	 * 2, and the list is loaded in offline mode when no device is connected.
	 */
	public final SparseArray<List<CarModel>> getCarIconData() {
		if(cachedIconGroups == null || cachedIconGroups.size() == 0){
			cachedIconGroups = new SparseArray<List<CarModel>>();
			Logger.log("dev", new Object[]{"CarIconFragmentForBms getData enter."});
			List<CarModel> carList = carListManager.loadCarList(AreaConstants.CAR_LIST_AREA, serialNo, !AppUtils.isConnected(mContext), new Object[0]);
			cachedIconGroups.put(2, carList);
			cachedIconGroups.put(33, carListManager.buildGroup(AreaConstants.GROUP_AREA_33, carList));
			cachedIconGroups.put(34, carListManager.buildGroup(AreaConstants.GROUP_AREA_34, carList));
			cachedIconGroups.put(35, carListManager.buildGroup(AreaConstants.GROUP_AREA_35, carList));
		}
		return cachedIconGroups;
	}

	@Override
	public void rightBottomClickEvent(int index, View view) {
		super.rightBottomClickEvent(index, view);
		// While in the unit flow, bottom clicks are also forwarded to the history fragment picked
		// by the throttle and tablet test.
		if (flagUnit) {
			(!GDApplication.isThrottle() && !AppUtils.isTabletMode()
					? HistoryDateFragment.getInstance(mContext)
					: VehicleHistoryFragment.obtain(mContext)).dispatchBottomMenu(index, view);
		}
		// In commonly or edit mode, bottom index 0 toggles select-all, 1 leaves select mode or
		// closes, and 2 applies the change to the selected entries.
		if (isCommonlyMode || isEditing) {
			if (index != 0) {
				if (index != 1) {
					// Apply the change to every selected item
					if (index == 2) {
						progressDialog.setMessage(getResources().getString(R.string.custom_diaglog_message));
						progressDialog.show();
						if (isEditing) {
							Observable.create(new ObservableOnSubscribe<String>() {
								@Override
								public void subscribe(ObservableEmitter<String> emitter) {
									for (String key : CarIconFragmentForBms.this.itemMap
											.keySet()) {
										CarModel item = CarIconFragmentForBms.this.itemMap
												.get(key);
										if (item.isChecked()) {
											item.setCommonlyUsed(false);
											item.setChecked(false);
											// DEMO and EOBD2 are matched case-insensitively and
											// updated by id with type 2 instead of by model.
											// getSoftPackageId() must not be null here.
											if (!"DEMO".equals(item.getSoftPackageId().toUpperCase())
													&& !"EOBD2".equals(item.getSoftPackageId().toUpperCase())) {
												CarIconFragmentForBms.this.carListManager.updateSoft(item);
											} else {
												CarIconFragmentForBms.this.carListManager
														.updateSoftById(item.getSoftPackageId(), 2, false);
											}
										}
										// The flag reset and the removal from group 4 run for
										// every entry in itemMap, checked or not.
										CarIconFragmentForBms.this.carListManager
												.updateSoftFlag(item, item.getSoftName(), Integer.valueOf(0));
										CarIconFragmentForBms.removeFromGroup(CarIconFragmentForBms.this, 4, item, null);
										// Search results are pruned only while the search box
										// holds text.
										if (!TextUtils.isEmpty(CarIconFragmentForBms.this.searchEditText
												.getText().toString())) {
											CarIconFragmentForBms.removeFromSearchResult(CarIconFragmentForBms.this, item, (List) null);
										}
									}
									// Only one value is emitted; the UI reset in onNext runs on
									// the main thread after all updates on the io thread.
									emitter.onNext("");
								}
							}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
								@Override
								public void onNext(String value) {
									CarIconFragmentForBms.this.itemMap.clear();
									CarIconFragmentForBms.this.keyFourAdapter.notifyDataSetChanged();
									CarIconFragmentForBms.this.progressDialog.dismiss();
									CarIconFragmentForBms.this.resetBottomRightEnable(2, false);
									CarIconFragmentForBms.this.keyFourAdapter.setSelectMode(false);
									CarIconFragmentForBms.this.isEditing = false;
									CarIconFragmentForBms.this.setBottomMenuVisibility(false);
								}

								@Override
								public void onComplete() {
								}

								@Override
								public void onError(Throwable e) {
									e.printStackTrace();
								}

								@Override
								public void onSubscribe(Disposable d) {
								}
							});
						} else {
							// Commonly mode adds the checked entries to group 4 on a background
							// thread, then closes the activity.
							new Thread(new Runnable() {
								@Override
								public void run() {
									for (String key : CarIconFragmentForBms.this.itemMap
											.keySet()) {
										CarModel item = CarIconFragmentForBms.this.itemMap
												.get(key);
										if (item.isChecked()) {
											item.setCommonlyUsed(true);
											item.setChecked(false);
											if (!"DEMO".equals(item.getSoftPackageId().toUpperCase())
													&& !"EOBD2".equals(item.getSoftPackageId().toUpperCase())) {
												CarIconFragmentForBms.this.carListManager.updateSoft(item);
											} else {
												CarIconFragmentForBms.this.carListManager
														.updateSoftById(item.getSoftPackageId(), 2, true);
											}
											CarIconFragmentForBms.this.carListManager
													.updateSoftFlag(item, item.getSoftName(), Integer.valueOf(1));
											CarIconFragmentForBms.addToGroup(CarIconFragmentForBms.this, 4, item, null);
										}
									}
									CarIconFragmentForBms.this.itemMap.clear();
									CarIconFragmentForBms.this.getActivity().finish();
								}
							}).start();
						}
					}
				} else if (isEditing) {
					// Leave select mode and clear all checks on the current tab
					itemMap.clear();
					List<CarModel> list = getCarIconData().get(tabViews.keyAt(getCurrentTabIndex()));
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setChecked(false);
					}
					keyFourAdapter.setSelectMode(false);
					isEditing = false;
					setBottomMenuVisibility(false);
					resetBottomRightViewText(0, getString(R.string.common_select));
					setBottomRightCheck(0, false);
				} else {
					itemMap.clear();
					getActivity().finish();
				}
			} else {
				// Toggle select all / unselect all on the current tab
				List<CarModel> list = getCarIconData().get(tabViews.keyAt(getCurrentTabIndex()));
				// firstList is always the cached group for the current tab, and its first entry
				// carries the all-selected flag. In commonly mode, list may instead be the
				// adapter's items for tab keys 4 to 23; any other key keeps the cached group.
				List<CarModel> firstList = getCarIconData().get(tabViews.keyAt(getCurrentTabIndex()));
				if (isCommonlyMode) {
					int key = tabViews.keyAt(getCurrentTabIndex());
					switch (key) {
						case 4:
							list = tab4Adapter.getItems();
							break;
						case 5:
							list = tab5Adapter.getItems();
							break;
						case 6:
							list = tab6Adapter.getItems();
							break;
						case 7:
							list = tab7Adapter.getItems();
							break;
						case 8:
							list = tab8Adapter.getItems();
							break;
						case 14:
							list = tab14Adapter.getItems();
							break;
						case 20:
							list = tab20Adapter.getItems();
							break;
						case 22:
							list = tab22Adapter.getItems();
							break;
						case 23:
							list = tab23Adapter.getItems();
							break;
						default:
							break;
					}
				} else {
					list = keyFourAdapter.getItems();
				}
				String bottomRightViewText = getBottomRightViewText(0);
				boolean selectAll;
				// The label decides the direction: while it reads "unselect", everything counts as
				// selected, so this press clears the checks and restores the "select" label.
				if (getString(R.string.common_unselect).equals(bottomRightViewText)) {
					resetBottomRightViewText(0, getString(R.string.common_select));
					setBottomRightCheck(0, false);
					if (firstList.size() > 0) {
						firstList.get(0).setAllSelected(false);
					}
					selectAll = false;
				} else {
					resetBottomRightViewText(0, getString(R.string.common_unselect));
					setBottomRightCheck(0, true);
					if (firstList.size() > 0) {
						firstList.get(0).setAllSelected(true);
					}
					selectAll = true;
				}
				for (CarModel item : list) {
					// In edit mode, entries matching SoftIdFilter are never checked or unchecked
					// by select-all.
					if (isEditing && SoftIdFilter.matches(item.getSoftPackageId())) {
						continue;
					}
					boolean checked = item.isChecked();
					if (selectAll) {
						if (!checked) {
							item.setChecked(true);
							// itemMap is keyed by soft package id, so two entries with the same id
							// share one slot.
							itemMap.put(item.getSoftPackageId(), item);
						}
						continue;
					}
					if (checked) {
						itemMap.remove(item.getSoftPackageId());
						item.setChecked(false);
					}
				}
				// The apply button (index 2) is enabled only while at least one entry is selected.
				if (itemMap.size() == 0) {
					resetBottomRightEnable(2, false);
				} else {
					resetBottomRightEnable(2, true);
				}
				refreshSelectionView();
			}
		}
	}

	@Override
	public void rightTitleClickEventPlus(String text, View view) {
		super.rightTitleClickEventPlus(text, view);
	}

	/**
	 * Fetches the supported soft ids and loads the lists filtered by them in simulation mode.
	 */
	public final void connectSimulation(){
		progressDialog.dismiss();
		progressDialog.show();
		diagnoseRepository.getSupportedSoftIds()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<SoftPackageConfig>() {
					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(SoftPackageConfig config) {
						CarIconFragmentForBms.this.progressDialog.dismiss();
						// Clears any LoadingDialog2 overlays attached to the content layout.
						LoadingDialog2.dismissAll(CarIconFragmentForBms.this.mContext);
						if (config != null) {
							areaHolder = config;
							// The config is marked as simulated before it is passed to
							// loadFilteredLists.
							areaHolder.setSimulate(true);
							CarIconListManager.getInstance(getActivity()).loadFilteredLists(
									CarIconFragmentForBms.this.serialNo,
									CarIconFragmentForBms.this.dataLoadListener, areaHolder);
						}else{
							Toast.makeText(getActivity(), R.string.connect_service_failed, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(Throwable e) {

						if(getActivity()!=null){
							// The lists still load on error, using the areaHolder from an earlier
							// success, or null if there was none.
							CarIconListManager.getInstance(getActivity()).loadFilteredLists(
									CarIconFragmentForBms.this.serialNo,
									CarIconFragmentForBms.this.dataLoadListener, areaHolder);
							Toast.makeText(getActivity(), R.string.connect_service_failed, Toast.LENGTH_SHORT).show();
							CarIconFragmentForBms.this.progressDialog.dismiss();
						}
					}

					@Override
					public void onComplete() {
					}
				});
	}

    public CarIconAdapter ninthListAdapter;

    public CarIconAdapter tenthListAdapter;

    public CarIconAdapter eleventhListAdapter;

    public CarIconAdapter twelfthListAdapter;

    public CarIconGroupAdapter firstGroupAdapter;

    public CarIconGroupAdapter secondGroupAdapter;

    public DiagnoseHelper diagnoseHelper;

    public LoadingDialog3 categoryDialog;

    public boolean isCarServiceMode;

    public LinearLayout middleContainer;

    public LinearLayout bottomContainer;

    public TextView subtitleText;

    public TextView tipsText;

    public MyViewPager titlePager;

    public CheryVdsManager vdsManager;

    public String currentSoftId;

    public View dividerView;

    public boolean hasLoaded;

    public SoftPageCallback softPageCallback;

    public AreaConstants areaConfig;

    public TextView emptyText;

    public View extraView;

    public SoftPackageConfig softConfig;

    public MessageDialog softDialog;

    public boolean heavyDutyMode = false;

    public boolean isStopped = false;

    public boolean isResumed = false;

    public boolean isRegistered = false;

    public CallbackRegistry callbackRegistry = null;

    public boolean isConnecting = false;

    public Map<String, CarModel> carModelMap = new HashMap<>();

    public boolean softDialogCancelled = false;

    @Override
    public SpeechResult speechGotoTraditionDiagnose(final String text) {
        SpeechResult result = new SpeechResult();
        // Result codes are 1 while a diagnosis is running, 0 after launching a match and 2 when
        // nothing matches.
        if (com.renvenix.x431pro.activity.MainActivity.isDiagnosing()) {
            SpeechSynthesizeManager.getInstance().speakResource(com.renvenix.x431.diag.R.string.exit_current_diagnose_frist);
            result.setResult(1);
            return result;
        }
        MenuGridAdapter listAdapter = firstListAdapter;
        if (listAdapter != null && listAdapter.getItems() != null) {
            for (int i = 0; i < firstListAdapter.getItems().size(); i++) {
                CarModel carModel = (CarModel) firstListAdapter.getItems().get(i);
                if (carModel != null && carModel.isSelectable()) {
                    // The display name must match exactly, while the spell matches ignoring case.
                    // Only selectable models are tried and the first match wins.
                    if (carModel.getDisplayName(mContext).equals(text) || carModel.getSpell().equalsIgnoreCase(text)) {
                        // A heavy-duty match stores the heavy-duty serial as "serialNo" and sets
                        // the area flag. Any other area stores the car serial and clears the flag.
                        if(carModel.getAreaType().equalsIgnoreCase(AreaConstants.HEAVY_DUTY_AREA)){
                            heavydutySerialNo = PreferenceStore.getInstance(getActivity()).getString("heavydutySerialNo", "");
                            PreferenceStore.getInstance(mContext).putBoolean("is_select_heavyduty_area", true);
                            PreferenceStore.getInstance(getActivity()).putString("serialNo", heavydutySerialNo);
                        }else {
                            carSerialNo = PreferenceStore.getInstance(getActivity()).getString("carSerialNo", "");
                            PreferenceStore.getInstance(mContext).putBoolean("is_select_heavyduty_area", false);
                            PreferenceStore.getInstance(getActivity()).putString("serialNo", carSerialNo);
                        }
                        // Inside CarIconActivity the package is launched directly by id. Elsewhere
                        // the car info flow is used.
                        if (getActivity() instanceof CarIconActivity) {
                            AppUtils.launchSoftware(getActivity(), carModel.getPackageId());
                        } else {
                            launchCarInfo(carModel);
                        }
                        result.setResult(0);
                        return result;
                    }
                }
            }
        }
        // text is passed for both format arguments of the message.
        result.setContent(getString(com.renvenix.x431.diag.R.string.speech_not_find_diag_soft, text, text));
        result.setResult(2);
        return result;
    }

    @Override
    public void speechPrintInfo() {
        super.speechPrintInfo();
    }

    public final void connectCarService() {
        // The same dialog instance is reused by every request, so it is dismissed and shown again
        // rather than created anew.
        progressDialog.dismiss();
        progressDialog.show();
        diagnoseRepository.getReplaySoftIds().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SoftPackageConfig>() {
            @Override
            public void onNext(SoftPackageConfig entity) {
                LoadingDialog2.dismissAll(CarIconFragmentForBms.this.mContext);
                if (entity != null) {
                    softConfig = entity;
                    // A config from the server is always marked non-simulated before the list load
                    // receives it.
                    softConfig.setSimulate(false);
                    CarIconListManager.getInstance(getActivity()).loadFilteredLists(
                            CarIconFragmentForBms.this.carSerialNo,
                            CarIconFragmentForBms.this.dataLoadListener, softConfig);
                } else {
                    Toast.makeText(getActivity(), com.renvenix.x431.diag.R.string.connect_service_failed, Toast.LENGTH_SHORT).show();
                }
                // The progress dialog closes after both a null and a non-null result. onComplete
                // does nothing, so closing relies on onNext or onError.
                CarIconFragmentForBms.this.progressDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // When the fragment is detached there is no toast and the progress dialog is not
                // dismissed here.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), com.renvenix.x431.diag.R.string.connect_service_failed, Toast.LENGTH_SHORT).show();
                    CarIconFragmentForBms.this.progressDialog.dismiss();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    public final void connectSoftByIndex() {
        progressDialog.dismiss();
        progressDialog.show();
        // currentIndex picks which brand list is fetched. The handling then matches
        // connectCarService.
        diagnoseRepository.getBrandList(currentIndex).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SoftPackageConfig>() {
            @Override
            public void onNext(SoftPackageConfig entity) {
                LoadingDialog2.dismissAll(CarIconFragmentForBms.this.mContext);
                if (entity != null) {
                    softConfig = entity;
                    softConfig.setSimulate(false);
                    CarIconListManager.getInstance(getActivity()).loadFilteredLists(
                            CarIconFragmentForBms.this.carSerialNo,
                            CarIconFragmentForBms.this.dataLoadListener, softConfig);
                } else {
                    Toast.makeText(getActivity(), com.renvenix.x431.diag.R.string.connect_service_failed, Toast.LENGTH_SHORT).show();
                }
                CarIconFragmentForBms.this.progressDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), com.renvenix.x431.diag.R.string.connect_service_failed, Toast.LENGTH_SHORT).show();
                    CarIconFragmentForBms.this.progressDialog.dismiss();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    public final Set<Integer> getIndexArray() {
        Logger.log("dvx", new StringBuilder().append("getIndexArray.isGuardTheft=").append(isGuardTheft).toString());
        // This empty set is always replaced by the result of one of the two lookups below.
        Set<Integer> hset = new HashSet<>();
        // In guard-theft mode the simulation and car-service flags are ignored and only heavy-duty
        // picks the set (4, else 0). Otherwise simulation or car-service selects 1 ahead of
        // heavy-duty. For example, simulation with heavy-duty on yields getBmsIndexSet(1), not 4.
        hset = isGuardTheft ? CarIconListManager.getInstance(getActivity()).getBaseIndexSet(heavyDutyMode ? 4 : 0)
                : CarIconListManager.getInstance(getActivity()).getBmsIndexSet(((isSimulationMode || isCarServiceMode) ? 1 : heavyDutyMode ? 4 : 0));
        return hset;
    }

    public void startDiagnose() {

        // A remote config is fetched only in car-service or simulation mode, only while none is
        // cached and only when the network is up. In every other case, including offline
        // simulation, the local lists load with softConfig as it stands, which may still be null.
        if ((isCarServiceMode || isSimulationMode) && softConfig == null && NetworkUtils.isNetworkAvailable(mContext)) {
            // Car-service is tested first, so when both mode flags are set, connectSimulation is
            // never reached.
            if (isCarServiceMode) {
                connectCarService();
            } else if (isSimulationMode) {
                connectSimulation();
            }

        } else {
            CarIconListManager.getInstance(getActivity()).loadFilteredLists(carSerialNo, dataLoadListener, softConfig);
        }
    }

    /**
     * 车辆类别
     */
    public final void checkVehicleCategory(){
        // With no serial no request is made and the category dialog is not shown.
        if (StringUtils2.isEmpty(carSerialNo))
            return;
        categoryDialog.show();
        UserInfo userInfo = PreferenceStore.getInstance(mContext).getObject(UserInfo.class);
        // With no stored UserInfo no request is sent.
        if (userInfo == null) {
            LoadingDialog2.dismissAll(mContext);
            return;
        }
        diagnoseRepository.getSoftConfig(carSerialNo, userInfo.getUser_id()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<SoftDetailInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SoftDetailInfo softDetailInfo) {
                        CarIconFragmentForBms.this.categoryDialog.dismiss();
                        // Only code 0 changes the layout. Category 1 or 2 hides it and any other
                        // category shows it. A non-zero code or a null result leaves it as it is,
                        // and so does a missing layout.
                        if (softDetailInfo!=null&&softDetailInfo.getCode()==0){
                            if(softDetailInfo.getPdt_category()==1||softDetailInfo.getPdt_category()==2) {
                                if(CarIconFragmentForBms.getCategoryLayout(CarIconFragmentForBms.this)==null) return;
                                CarIconFragmentForBms.getCategoryLayout(CarIconFragmentForBms.this).setVisibility(View.GONE);
                            }else {
                                if(CarIconFragmentForBms.getCategoryLayout(CarIconFragmentForBms.this)==null) return;
                                CarIconFragmentForBms.getCategoryLayout(CarIconFragmentForBms.this).setVisibility(View.VISIBLE);
                            }
                        }else if(softDetailInfo != null){
                            softDetailInfo.getMessage();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError checks for a null dialog before dismissing it, while onNext
                        // dismisses it without a check.
                        if(CarIconFragmentForBms.this.categoryDialog!=null) {
                            CarIconFragmentForBms.this.categoryDialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 设置pager 的滑动侦听
     */
    public final void setupPageListener() {

        // Pad builds, and devices that report a camera, never get the page listener.
        if (GDApplication.isPadVersion())
            return;
        if (!FeatureCheckUtils.hasCamera()) {
            // The listener is built once and reused. Removing it before adding keeps exactly one
            // registration when this method runs more than once.
            if (pageChangeListener == null) {
                pageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }
                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                    @Override
                    public void onPageSelected(int arg0) {
                        String strTips = getString(IconTitleResolver.getTitleResId(1));
                        // When the selected page's title matches title resource 1, the pager moves
                        // on to arg0 + 1. That page therefore never stays selected.
                        if (CarIconFragmentForBms.this.pagerAdapter.getPageTitle(arg0).equals(strTips)) {
                            CarIconFragmentForBms.onDiyPageSelected(CarIconFragmentForBms.this);
                            CarIconFragmentForBms.getCurrentPager(CarIconFragmentForBms.this).setCurrentItem(arg0 + 1);
                        }
                    }
                };
            }
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    public final void initVdsManager() {
        (vdsManager = new CheryVdsManager(mContext)).setListener(new CheryVdsListener() {
            @Override
            public void onAuthenticateSkipped() {
                // A skipped authentication goes straight to the stored click, using the adapter
                // view and position saved when the item was tapped.
                CarIconFragmentForBms bms = CarIconFragmentForBms.this;
                CarIconFragmentForBms.performCarItemClick(bms, bms.clickedAdapterView,
                        CarIconFragmentForBms.this.clickedPosition,
                        (CarModel) CarIconFragmentForBms.this.clickedAdapterView
                        .getItemAtPosition(CarIconFragmentForBms.this.clickedPosition));
            }

            @Override
            public void onStateChanged(boolean state) {}

            @Override
            public void onAuthenticate(boolean isSuccess, int code, String msg) {
                VdsLogger.getInstance(CarIconFragmentForBms.this.mContext)
                        .writeLog("KTP_", "onAuthenticate..isSuccess=" + isSuccess + "---Code=" + code + "---msg=" + msg, true);
                LoadingDialog2.dismissAll(CarIconFragmentForBms.this.mContext);
                Context context;
                int messageId;
                // The outcome picks the toast. Code 8 or 9 returns with no toast and no item
                // click. Code 6 shows the fail message, and any other failure shows the
                // server-error message. After the toast the stored click is replayed whether or
                // not authentication succeeded.
                if (isSuccess) {
                    context = CarIconFragmentForBms.this.mContext;
                    messageId = com.renvenix.x431.diag.R.string.chery_vds_authenticate_success;
                } else if (code != 6) {
                    if (code == 8 || code == 9) {
                        return;
                    }
                    context = CarIconFragmentForBms.this.mContext;
                    messageId = com.renvenix.x431.diag.R.string.chery_vds_authenticate_server_error;
                } else {
                    context = CarIconFragmentForBms.this.mContext;
                    messageId = com.renvenix.x431.diag.R.string.chery_vds_authenticate_fail;
                }
                ToastUtils.showToast(context, messageId);
                CarIconFragmentForBms bms = CarIconFragmentForBms.this;
                CarIconFragmentForBms.performCarItemClick(bms, bms.clickedAdapterView,
                        CarIconFragmentForBms.this.clickedPosition,
                        (CarModel) CarIconFragmentForBms.this.clickedAdapterView
                        .getItemAtPosition(CarIconFragmentForBms.this.clickedPosition));
            }

            @Override
            public void onRegistered(boolean isSuccess, int code, String msg) {
                VdsLogger.getInstance(CarIconFragmentForBms.this.mContext)
                        .writeLog("KTP_", "onRegistered..isSuccess=" + isSuccess + "---Code=" + code + "---msg=" + msg, true);
                LoadingDialog2.dismissAll(CarIconFragmentForBms.this.mContext);
                // On success authentication starts here and no click is replayed in this branch.
                // The click replay happens only in onAuthenticate.
                if (isSuccess) {
                    LoadingDialog2.showResId(CarIconFragmentForBms.this.mContext,
                            com.renvenix.x431.diag.R.string.chery_vds_authenticating);
                    // prepareAuthenticate receives the stored serial and the clicked view before
                    // authenticate is called. Both calls use the same manager instance.
                    CarIconFragmentForBms.this.vdsManager
                            .prepareAuthenticate(PreferenceStore.getInstance(getActivity()).getString("carSerialNo", ""),
                            CarIconFragmentForBms.this.clickedAdapterView);
                    CarIconFragmentForBms.this.vdsManager
                            .authenticate(CarIconFragmentForBms.this.mContext,
                            PreferenceStore.getInstance(CarIconFragmentForBms.this.mContext).getString("login_username"),
                            CarIconFragmentForBms.this.vdsManager.getDeviceId(), true);
                    ToastUtils.showTip(CarIconFragmentForBms.this.mContext,
                            com.renvenix.x431.diag.R.string.register_ok);
                } else {
                    Context context;
                    // Code 3 follows the same path as a successful registration but shows a
                    // different tip and replays no click. Code 2 retries authenticate with false
                    // as the last argument. All other codes show a toast and then replay the
                    // click.
                    if (code != 2) {
                        if (code == 3) {
                            ToastUtils.showTip(CarIconFragmentForBms.this.mContext,
                                    com.renvenix.x431.diag.R.string.chery_vds_pad_exits);
                            LoadingDialog2.showResId(CarIconFragmentForBms.this.mContext,
                                    com.renvenix.x431.diag.R.string.chery_vds_authenticating);
                            CarIconFragmentForBms.this.vdsManager
                                    .prepareAuthenticate(PreferenceStore.getInstance(getActivity()).getString("carSerialNo", ""),
                                    CarIconFragmentForBms.this.clickedAdapterView);
                            CarIconFragmentForBms.this.vdsManager
                                    .authenticate(CarIconFragmentForBms.this.mContext,
                                    PreferenceStore.getInstance(CarIconFragmentForBms.this.mContext).getString("login_username"),
                                    CarIconFragmentForBms.this.vdsManager.getDeviceId(), true);
                            return;
                        }
                        if (code != 6) {
                            ToastUtils.showToast(CarIconFragmentForBms.this.mContext,
                                    com.renvenix.x431.diag.R.string.chery_vds_authenticate_server_error);
                        } else {
                            context = CarIconFragmentForBms.this.mContext;
                            ToastUtils.showTip(context, com.renvenix.x431.diag.R.string.chery_vds_register_fail);
                        }
                    } else {
                        CarIconFragmentForBms.this.vdsManager
                                .authenticate(CarIconFragmentForBms.this.mContext,
                                PreferenceStore.getInstance(CarIconFragmentForBms.this.mContext).getString("login_username"),
                                CarIconFragmentForBms.this.vdsManager.getDeviceId(), false);
                        // In ERP mode this returns after the dialog, so neither the fail tip nor
                        // the click replay runs.
                        if (AppUtils.isErpMode(CarIconFragmentForBms.this.mContext)) {
                            CarIconFragmentForBms.this.vdsManager
                                    .showTipsDialog(CarIconFragmentForBms.this.mContext,
                                    getString(com.renvenix.x431.diag.R.string.common_title_tips),
                                    getString(com.renvenix.x431.diag.R.string.erp_register_error_tips));
                            return;
                        }
                        context = CarIconFragmentForBms.this.mContext;
                        ToastUtils.showTip(context, com.renvenix.x431.diag.R.string.chery_vds_register_fail);
                    }
                    // Every failure path that reaches here still opens the item the user clicked.
                    // Only the code 3 and ERP branches skip this.
                    CarIconFragmentForBms bms = CarIconFragmentForBms.this;
                    CarIconFragmentForBms.performCarItemClick(bms, bms.clickedAdapterView,
                            CarIconFragmentForBms.this.clickedPosition,
                            (CarModel) CarIconFragmentForBms.this.clickedAdapterView
                            .getItemAtPosition(CarIconFragmentForBms.this.clickedPosition));
                }
            }
        });
    }

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and acts only on the "recentapps" and "homekey"
     * reasons. Any other action or reason, and a missing reason, is ignored.
     */
    /** The page the pager shows; before the pager has pages, the page chosen for the mode. */
    public final int getCurrentTabIndex() {
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
            return viewPager.getCurrentItem();
        }
        return findTabIndex();
    }

    /** Grids whose adapter loads images pause the loading while they are flung. */
    public final void initGridView(GridView gridView) {
        if (gridView.getAdapter() instanceof MenuGridAdapter) {
            setupScrollPause(gridView);
        }
    }

    /** A tap on a software item, stored or direct, opens it the way onSoftwareClick does. */
    public static void performCarItemClick(CarIconFragmentForBms fragment, AdapterView<?> parent, int position, CarModel model) {
        fragment.onSoftwareClick(parent, position, model);
    }

    public static void openCarItem(CarIconFragmentForBms fragment, AdapterView<?> parent, int position, CarModel model) {
        fragment.onSoftwareClick(parent, position, model);
    }

    /** Filters the current page's adapter by the search text; saveText keeps the text for the next build. */
    public final void filterCars(String text, boolean saveText) {
        if (tabViews == null || categoryAdapters == null || tabViews.size() == 0) {
            return;
        }
        int key = tabViews.keyAt(getCurrentTabIndex());
        CarIconAdapterContract adapter = categoryAdapters.get(key);
        if (adapter != null) {
            adapter.filter(getCarIconData().get(key), text);
        }
        if (saveText) {
            saveSearchText();
        }
    }

    public static void filterCars(CarIconFragmentForBms fragment, String text, boolean saveText) {
        fragment.filterCars(text, saveText);
    }

    /** Keeps the prompt in baseDialog and shows it. */
    public static void showPrompt(CarIconFragmentForBms fragment, MessageDialog dialog) {
        fragment.baseDialog = dialog;
        dialog.show();
    }

    /** Set once the package area from the arguments has been opened, so a reload does not jump there again. */
    public boolean packageAreaPending;

    /** Set when the home key closed the system dialogs. */
    public boolean homeKeyPressed;

    /** Set when the M-station description was opened from the info strip. */
    public boolean mStationFlag;

    /** Registers the action receiver (onDestroy unregisters it) and starts with no pages. */
    public final void initData() {
        if (tabViews == null) {
            tabViews = new SparseArray<View>();
        }
        registerUpdateReceiver();
    }

    /** Builds the icon groups when the cache is empty. */
    public final void initCarData() {
        getCarIconData();
    }

    /** Drops the cached icon groups so the next read rebuilds them. */
    public final void loadCarData() {
        cachedIconGroups = null;
        getCarIconData();
    }

    /** The serial numbers changed: the icon groups of the old ones no longer hold. */
    public final void refreshSerialState() {
        cachedIconGroups = null;
        isLoaded = false;
    }

    /** A new language: the cached groups carry names in the old one. */
    public final void onLanguageChanged() {
        cachedIconGroups = null;
    }

    public final boolean isRefreshing() {
        return isRefreshing;
    }

    public final boolean isFragmentActive() {
        return isRefreshing();
    }

    public final void refreshSelectionView() {
        notifyCurrentAdapter();
    }

    public final void setAllBoolean(boolean clickItem, boolean fromScan) {
        isClickItem = clickItem;
        isFromScan = fromScan;
    }

    /** The red page's icons. */
    public final void bindRedDiagnoseItems(List<CarIcon> list) {
        tab13Adapter.setData(list, GDApplication.fontTypeface);
    }

    /** The heavy-duty pages read the same groups, keyed by tab. */
    public final SparseArray<List<CarModel>> getHeavydutyIconData() {
        return getCarIconData();
    }

    public final void onCarSelected(CarModel car) {
        if (car != null) {
            openSoftware(car);
        }
    }

    public final void onCarSelected(AdapterView<?> parent, int position) {
        onCarSelected((CarModel) parent.getItemAtPosition(position));
    }

    public final void startSoftPackage(CarModel car) {
        onCarSelected(car);
    }

    /** Page 18's single OBD-check icon opens like any other soft. */
    public static class ObdCheckClickListener implements AdapterView.OnItemClickListener {
        public final CarIconFragmentForBms fragment;
        public final ObdCheckHelper helper;

        public ObdCheckClickListener(CarIconFragmentForBms fragment, ObdCheckHelper helper) {
            this.fragment = fragment;
            this.helper = helper;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CarModel car = (CarModel) parent.getItemAtPosition(position);
            if (car != null && ObdCheckHelper.OBD_CHECK.equals(car.getSoftPackageId())) {
                fragment.onCarSelected(car);
            }
        }
    }

    public static View getNetworkErrorLayout(CarIconFragmentForBms f) {
        return f.noDiagPowerLayout;
    }

    public static View getTipLayout(CarIconFragmentForBms f) {
        return f.noDiagPowerLayout;
    }

    public static View getCategoryLayout(CarIconFragmentForBms f) {
        return f.noDiagPowerLayout;
    }

    public static View getBottomBar(CarIconFragmentForBms f) {
        return f.bottomLayout;
    }

    public static View getCarView(CarIconFragmentForBms f) {
        return f.getView();
    }

    public static View getPanelView(CarIconFragmentForBms f) {
        return f.viewPager;
    }

    public static MyViewPager getCurrentPager(CarIconFragmentForBms f) {
        return f.viewPager;
    }

    public static boolean isCommonlyUsedMode(CarIconFragmentForBms f) {
        return f.isCommonlyMode;
    }

    public static boolean isBmsMode(CarIconFragmentForBms f) {
        return AppUtils.isBmsBuild(f.mContext);
    }

    /** Neither simulation, playback nor commonly-used. */
    public static boolean isNormalMode(CarIconFragmentForBms f) {
        return f.getSearchType() == 0;
    }

    public static boolean isHeavyDutyTab(CarIconFragmentForBms f) {
        return f.showHeavydutyClassification;
    }

    public static boolean isEnergyMode(CarIconFragmentForBms f) {
        return f.getActivity() instanceof NewEnergyActivity;
    }

    public static boolean isPackageAreaMode(CarIconFragmentForBms f) {
        return f.packageAreaPending;
    }

    public static void setPackageAreaPending(CarIconFragmentForBms f, boolean pending) {
        f.packageAreaPending = pending;
    }

    public static boolean isOpenStoreMode(CarIconFragmentForBms f) {
        return f.getArguments() != null && f.getArguments().getString("open_store") != null;
    }

    public static boolean isRestrictedMode(CarIconFragmentForBms f) {
        return f.isGuardTheft;
    }

    public static boolean isAddMode(CarIconFragmentForBms f) {
        return f.fromCommonlyUsed;
    }

    public static boolean isDirectOpen(CarIconFragmentForBms f) {
        return !f.isRemoteSelect;
    }

    public static boolean isManaging(CarIconFragmentForBms f) {
        return f.isEditing;
    }

    public static boolean isHistoryMode(CarIconFragmentForBms f) {
        return f.flagUnit;
    }

    public static boolean isInDiagnose(CarIconFragmentForBms f) {
        return MainActivity.isDiagnosing();
    }

    public static boolean isSoftwareSelected(CarIconFragmentForBms f) {
        return f.hasSelection;
    }

    public static boolean isPageLocked(CarIconFragmentForBms f) {
        return f.isReloading;
    }

    public static boolean isUpdatePending(CarIconFragmentForBms f) {
        return f.pendingRefresh;
    }

    public static boolean isLoadingFromCache(CarIconFragmentForBms f) {
        return f.pendingReload;
    }

    public static boolean isHeavyDutyInit(CarIconFragmentForBms f) {
        return f.heavydutyMode;
    }

    public static boolean isBottomMenuHidden(CarIconFragmentForBms f) {
        return f.noDiagnoseBottomMenu;
    }

    public static boolean canShowBottomMenu(CarIconFragmentForBms f) {
        return f.isEditing;
    }

    public static void hideBottomMenuDefault(CarIconFragmentForBms f) {
        f.setBottomMenuVisibility(false);
    }

    public static boolean shouldRefreshHistory(CarIconFragmentForBms f) {
        return f.favoriteTabShown;
    }

    public static boolean hasPendingSoftware(CarIconFragmentForBms f) {
        return f.hasPendingSoftSelection;
    }

    public static boolean hasPendingTabs(CarIconFragmentForBms f) {
        return f.hasPendingSelect;
    }

    /** The groups 2 (cars) and 14 (heavy duty) hold icons. */
    public static boolean isCarLoaded(CarIconFragmentForBms f) {
        return cachedIconGroups != null && cachedIconGroups.get(2) != null && !cachedIconGroups.get(2).isEmpty();
    }

    public static boolean isHeavyLoaded(CarIconFragmentForBms f) {
        return cachedIconGroups != null && cachedIconGroups.get(14) != null && !cachedIconGroups.get(14).isEmpty();
    }

    public static void setLoaded(CarIconFragmentForBms f, boolean loaded) {
        f.isLoaded = loaded;
    }

    public static void setSelectedTab(CarIconFragmentForBms f, int index, boolean smoothScroll) {
        f.viewPager.setCurrentItem(index, smoothScroll);
    }

    public static void setTabsVisible(CarIconFragmentForBms f, boolean visible) {
        f.isSetTab = visible;
    }

    public static void refreshTabLayout(CarIconFragmentForBms f) {
        f.tabStrip.notifyDataSetChanged();
    }

    public static void setCommonlyUsedOpened(CarIconFragmentForBms f, boolean opened) {
        f.refreshOnResume = opened;
    }

    public static void setDeleted(CarIconFragmentForBms f, boolean deleted) {
        f.needRefresh = deleted;
    }

    public static void setSearchActive(CarIconFragmentForBms f, boolean active) {
        f.isCarSearchActive = active;
    }

    public static void setHomeKeyPressed(CarIconFragmentForBms f, boolean pressed) {
        f.homeKeyPressed = pressed;
    }

    public static void setMStationFlag(CarIconFragmentForBms f, boolean flag) {
        f.mStationFlag = flag;
    }

    public static void setSerialNo(CarIconFragmentForBms f, String serialNo) {
        f.serialNo = serialNo;
    }

    public static String getSerialNo(CarIconFragmentForBms f) {
        return f.serialNo;
    }

    public static void updateCarSerialNo(CarIconFragmentForBms f, String serialNo) {
        f.carSerialNo = serialNo;
    }

    public static void updateHeavySerialNo(CarIconFragmentForBms f, String serialNo) {
        f.heavydutySerialNo = serialNo;
    }

    public static void resetSerialState(CarIconFragmentForBms f) {
        f.refreshSerialState();
    }

    /** The vehicle serial that the product category is stored under. */
    public static String getVehicleId(CarIconFragmentForBms f) {
        return f.carSerialNo;
    }

    public static String getPdtCategorySuffix(CarIconFragmentForBms f) {
        return getVehicleId(f);
    }

    public static Set getSelectedIndexSet(CarIconFragmentForBms f) {
        return f.getIndexArray();
    }

    public static int getDisplayMode(CarIconFragmentForBms f) {
        return f.getSearchType();
    }

    /** Mode 2, the certificate scan, is for Japanese cars; elsewhere the multi-code scan. */
    public static int getScanMode(CarIconFragmentForBms f) {
        return "JP".equalsIgnoreCase(LocaleUtils.getCountry()) ? 2 : 1;
    }

    public static void onVinScanReady(CarIconFragmentForBms f) {
        f.checkVinScanApk();
    }

    public static void openVinInput(CarIconFragmentForBms f) {
        f.enterVinInput();
    }

    public static void openAlternateScan(CarIconFragmentForBms f) {
        f.showCarTypeDialog();
    }

    /** Page 0 is the car-type choice. */
    public static void handleFirstPage(CarIconFragmentForBms f) {
        f.showCarTypeDialog();
    }

    /** The VIN page is skipped on devices without a camera; VIN input opens instead. */
    public static void onDiyPageSelected(CarIconFragmentForBms f) {
        f.enterVinInput();
    }

    public static void loadPage(CarIconFragmentForBms f, int index, boolean requestData) {
        f.searchInCategory(index, requestData);
    }

    public static void filterAtIndex(CarIconFragmentForBms f, int index) {
        f.filterCarList(index);
    }

    /**
     * No network on the online tab: the network error layout and toast show, as when the server
     * cannot be reached; loggingIn tells whether the stored login is being tried again, and while
     * it is, onResume does not reload the car list.
     */
    public static void handleNetworkDeny(CarIconFragmentForBms f, boolean loggingIn) {
        f.setLoading(loggingIn);
        if (null != getNetworkErrorLayout(f)) {
            getNetworkErrorLayout(f).setVisibility(View.VISIBLE);
        }
        Toast.makeText(f.mContext, com.renvenix.x431.diag.R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
    }

    /** The server answers again: the product category decides the layout. */
    public static void retryLoad(CarIconFragmentForBms f) {
        f.checkVehicleCategory();
    }

    /** Empties every page's list. */
    public static void resetLists(CarIconFragmentForBms f) {
        if (f.categoryAdapters != null) {
            for (int i = 0; i < f.categoryAdapters.size(); i++) {
                f.categoryAdapters.valueAt(i).onListLoaded(new ArrayList<CarModel>());
            }
        }
    }

    public static void addToGroup(CarIconFragmentForBms f, int tab, CarModel car, List<String> list) {
        f.addSoftwareToList(tab, car, list);
    }

    public static void removeFromGroup(CarIconFragmentForBms f, int tab, CarModel car, List<String> list) {
        f.removeFromCache(tab, car, list);
    }

    public static void removeFromSearchResult(CarIconFragmentForBms f, CarModel car, List<String> list) {
        f.removeMatchingItems(car, list);
    }

    /** The VDS manager, made on first use. */
    public static CheryVdsManager getVdsAuthHelper(CarIconFragmentForBms f) {
        if (f.vdsManager == null) {
            f.initVdsManager();
        }
        return f.vdsManager;
    }

    public class StatusReceiver extends BroadcastReceiver {
        public StatusReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            String reason;
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("recentapps")) {//最近使用应用
                        // The soft dialog is cancelled only when not managing and while it is
                        // showing. The reference is then cleared and the cancelled flag set, so
                        // later code knows it was closed this way.
                        if (!CarIconFragmentForBms.isManaging(CarIconFragmentForBms.this)
                                && CarIconFragmentForBms.this.softDialog != null
                                && CarIconFragmentForBms.this.softDialog.isShowing()) {
                            CarIconFragmentForBms.this.softDialog.cancel();
                            CarIconFragmentForBms.this.softDialog = null;
                            CarIconFragmentForBms.this.softDialogCancelled = true;
                        }
                    } else if (reason.equals("homekey")) {
                        // The home-key flag is set before any check, so it is recorded whether or
                        // not a diagnosis is running.
                        CarIconFragmentForBms.setHomeKeyPressed(CarIconFragmentForBms.this, true);
                        // During a diagnosis with a launcher required, the device is disconnected
                        // if connected, remote data is cleared if remote, and a
                        // GoloFunctionActivity host is finished. With no launcher required nothing
                        // else happens.
                        if (CarIconFragmentForBms.isInDiagnose(CarIconFragmentForBms.this)) {
                            if (GDApplication.isLauncherRequired()) {
                                if (CarIconFragmentForBms.this.isConnected) {
                                    AppConfig.getInstance().disconnect();
                                }
                                if (CarIconFragmentForBms.this.isRemoteDiag) {
                                    WebRemoteManager.getInstance().setRemoteData((Bundle) null);
                                }
                                if (getActivity() instanceof GoloFunctionActivity) {
                                    getActivity().finish();
                                    // The transition is set right after finish so it applies to
                                    // this exit.
                                    getActivity().overridePendingTransition(com.renvenix.x431.diag.R.anim.activity_left_to_right_in,
                                            com.renvenix.x431.diag.R.anim.activity_left_to_right_out);
                                }
                            }
                        } else {
                            // Outside a diagnosis the only effect is closing the progress dialog,
                            // and only when a launcher is required.
                            if (GDApplication.isLauncherRequired()) {
                                CarIconFragmentForBms.this.progressDialog.dismiss();
                            }
                        }
                    }
                }
            }
        }
    }

}
