/*
 * Shows the vehicle diagnostic software packages for one serial number as icons in a grid, which
 * is the only page of a ViewPager, and starts diagnosis or deletion from taps on those icons.
 * reloadCars either asks CarIconListManager to refresh the software list or reads the sorted car
 * list on a worker thread, then posts message 1001 so uiHandler can push carList into the adapter
 * on the main thread. adjustColumns works out the column count from orientation, screen class and
 * product edition. In split-screen it defers the work through uiHandler message 1, which trims the
 * count by window percentage. Arguments read in onCreateFragmentView set isSelectModelOne or
 * isSelectModelTwo, and these decide which launch path startDiagnose takes. Long clicks delete a
 * package, and any merge children it has, on an IO thread and then rebuild the list.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.app.Fragment;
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
import app.carprice.CarPriceManager;
import diag.report.adapter2.MenuGridAdapter;
import diag.report.adapter2.ViewPagerAdapter;
import app.diagnose.drawer.DrawerManager;
import app.diag.readiness.SoftPackagePurchaser;
import app.zenlano.CarIconListManager;
import e.h.x.diag.SelectedIdList;
import app.speech.result.SpeechResult;
import app.speech2.SpeechSynthesizeManager;
import app.config.AppConstants;
import app.config.DeviceModelUtils;
import app.config.ExpirableChecker;
import app.remote.diag.WebRemoteManager;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.util5.AppUtils;
import app.util5.CarInfo;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.ResetNameResolver;
import app.report.bitmap.BitmapUtils;
import app.brandlist.AreaConstants;
import app.car.CarModel;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.util.FileUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊断车标选择片段(多VIN)
 */
public class CarIconFragmentForMsVIN extends BaseFragment implements
        AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, EventListener {
    /**
     * Created in initViews and holds the CarModel list. The count passed to its setItemNumbers can
     * be one less than the grid's column count, depending on edition and region.
     */
    public MenuGridAdapter carIconAdapter;

    /**
     * Taken from the inflated layout in onCreateFragmentView. Calling setAdapter on it again after
     * a data change is how the grid page is rebuilt.
     */
    public ViewPager viewPager;
    /**
     * Holds exactly one GridView, added in initViews, so the pager has a single page.
     */
    public ArrayList<View> pageViews;
    public ViewPagerAdapter pagerAdapter;

    /**
     * Written on background threads (the reloadCars worker and the delete observers) and read on
     * the main thread when the adapter receives it.
     */
    public List<CarModel> carList;

    /**
     * Assigned in initViews from pageViews, not from the local variable of the same name declared
     * there.
     */
    public GridView gridView;
    /**
     * Only created when isAdas1 is true, so every use checks it for null first.
     */
    public SoftPackagePurchaser screenHelper;

    /**
     * car/motor info manager
     */
    public AreaConstants carInfoManager;

    /**
     * Set to true when the SELECT_MODEL argument is 1. startDiagnose then passes the launch
     * arguments to AppConfig instead of opening version selection.
     */
    public boolean isSelectModelOne = false;

    /**
     * Filled from the "carSerialNo" preference in reloadCars. Later list queries, including those
     * after a deletion, use it, so it stays null until that branch has run.
     */
    public String serialNo;

    /**
     * Set to true when SELECT_MODEL is 2. startDiagnose then routes the launch through
     * WebRemoteManager.
     */
    public boolean isSelectModelTwo = false;
    /**
     * Stays 0 when the argument is absent; any value other than 1 or 2 leaves both flags false.
     */
    public int selectModel = 0;


    /**
     * 上次调用时间,用于过滤500毫秒内的重复调用
     */
    public static long lastClickTime = 0;

    /**
     * Static and synchronized, so all instances share one throttle. The timestamp only moves on
     * accepted calls: calls at 0, 300 and 600 ms return false, true and false, because 600 is
     * measured from 0.
     */
    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // A zero or negative gap, such as after a clock change, counts as a new call rather than a
        // repeat.
        boolean isDoubleClick = timeD > 0 && timeD < 500;
        if (!isDoubleClick) {
            lastClickTime = currentTime;
        }
        return isDoubleClick;
    }

    /**
     * 主线程处理列数调整与车标数据刷新
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 carries the base column count in arg1 and is posted, delayed, by
            // adjustColumns in split-screen. Messages 1000 and 1001 refresh the data.
            switch (msg.what) {
                case 1:
                    int col = msg.arg1;
                    // Trims columns to the window share. For example, arg1 = 6 on a small screen
                    // at 50% gives 4 columns. Large screens use fixed counts instead, and
                    // percentages not listed leave col as it is.
                    switch (getWindowPercent()) {
                        case 100:
                            break;
                        case 67:
                            if (!DeviceModelUtils.isLargeScreenDevice()) {
                                col = col - 1;
                            } else {
                                if (GDApplication.isFlagshipTablet()) {
                                    col = 4;
                                } else {
                                    col = 3;
                                }
                            }
                            break;
                        case 50:
                            if (!DeviceModelUtils.isLargeScreenDevice()) {
                                col = col - 2;
                            } else {
                                if (GDApplication.isFlagshipTablet()) {
                                    col = 2;
                                } else {
                                    col = 3;
                                }
                            }
                            break;
                        case 33:
                            if (!DeviceModelUtils.isLargeScreenDevice()) {
                                col = col - 3;
                            } else {
                                col = 2;
                            }
                            break;
                    }
                    // The grid takes the column count before the compact-edition trim, so the
                    // adapter's count can end up one lower than the visible columns.
                    gridView.setNumColumns(col);

                    if (GDApplication.isCompactEdition()) {
                        if (col == 5) {
                            col = col - 1;
                        }
                    }

                    // At 100%, small screens give the adapter col - 1. At other shares, mainland
                    // or flagship devices keep col and all others get col - 1; for example, a 67%
                    // large non-flagship, non-mainland screen has 3 columns and an adapter count
                    // of 2.
                    switch (getWindowPercent()) {
                        case 100:
                            if (!DeviceModelUtils.isLargeScreenDevice()) {
                                carIconAdapter.setItemNumbers(col - 1, null, new Object[0]);
                            } else {
                                carIconAdapter.setItemNumbers(col, null, new Object[0]);
                            }
                            break;
                        case 67:
                            if(DeviceModelUtils.isChineseMainland() || GDApplication.isFlagshipTablet()){
                                carIconAdapter.setItemNumbers(col, null, new Object[0]);
                            }else {
                                carIconAdapter.setItemNumbers(col - 1, null, new Object[0]);
                            }
                            break;
                        case 50:
                            if(DeviceModelUtils.isChineseMainland() || GDApplication.isFlagshipTablet()){
                                carIconAdapter.setItemNumbers(col, null, new Object[0]);
                            }else {
                                carIconAdapter.setItemNumbers(col - 1, null, new Object[0]);
                            }
                            break;
                        case 33:
                            if(DeviceModelUtils.isChineseMainland() || GDApplication.isFlagshipTablet()){
                                carIconAdapter.setItemNumbers(col, null, new Object[0]);
                            }else {
                                carIconAdapter.setItemNumbers(col - 1, null, new Object[0]);
                            }
                            break;
                    }
                    carIconAdapter.notifyDataSetChanged();

                    // Setting the adapter again rebuilds the single grid page so the new column
                    // settings take effect.
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setAdapter(pagerAdapter);
                    break;
                case 1000: //刷新车系数据
                    // Runs the reload on the main thread, where reloadCars shows its loading
                    // dialog.
                    reloadCars();
                    break;
                // Posted by the reloadCars worker once carList is sorted. Doing setData here keeps
                // adapter changes on the main thread, and dismissAll closes the dialog that
                // reloadCars opened.
                case 1001://后台加载完成后刷新车标
                    carIconAdapter.setData(carList, GDApplication.fontTypeface);
                    viewPager.setAdapter(pagerAdapter);
                    LoadingDialog2.dismissAll(mContext);
                    break;

            }
        }
    };

    /**
     * Runs from onActivityCreated, after onCreateFragmentView has set viewPager. It builds the one
     * grid page, wires the click listeners and obtains carInfoManager.
     */
    public final void initViews() {
        setTitle(R.string.msvin_title);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        pageViews = new ArrayList<View>();

        // This local shadows the field; the field is assigned later from pageViews.get(0), which
        // holds this same view.
        GridView gridView = (GridView) inflater.inflate(R.layout.item_grid_diagnose_viewpage, null);
        if (GDApplication.isFlagshipTablet()) {
            gridView.setPadding(DensityUtil.dp2px(10.0F),
                    DensityUtil.dp2px(10.0F), DensityUtil.dp2px(10.0F),
                    DensityUtil.dp2px(10.0F));
            gridView.setVerticalSpacing(DensityUtil.dp2px(4.0F));
            gridView.setHorizontalSpacing(DensityUtil.dp2px(5.0F));
        }
        pageViews.add(gridView);
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        // Picks the icon layout by product. Reset or dealer-layout products use the matco item,
        // Euro reset products use their own item, and every other product keeps the glide item.
        int resId = R.layout.diagnose_caricon_item_glide;
        if (AppUtils.isResetProduct(getActivity()) || AppUtils.isDealerLayoutProduct(getActivity())) {
            resId = R.layout.diagnose_caricon_item_matco;
        } else if (AppUtils.isEuroResetProduct(mContext)) {
            resId = R.layout.diagnose_caricon_item_euro_reset;
        }
        carIconAdapter = new MenuGridAdapter(mContext, this, resId, 2);
        this.gridView = (GridView) pageViews.get(0);
        this.gridView.setAdapter(carIconAdapter);
        this.gridView.setOnItemClickListener(this);
        this.gridView.setOnItemLongClickListener(this);

        carInfoManager = AreaConstants.getInstance(mContext);
    }

    /**
     * 调整Gridview的横向列数
     */
    public final void adjustColumns() {
        // Called from onResume and onConfigurationChanged. The portrait small-screen branch and
        // the landscape-or-large branch set columns directly or defer them; any other case returns
        // without changing anything.
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT
                && !DeviceModelUtils.isLargeScreenDevice()) {
            // The base count is a dimension resource cast to int, which lets it vary by resource
            // qualifier. Taiwan/Hong Kong/Macau builds force it to 3.
            int col = (int) mContext.getResources().getDimension(R.dimen.caricon_count);

            if (DeviceModelUtils.isTaiwanHkMacau()){
                col = 3;
            }

            gridView.setNumColumns(col);

            boolean isSoftEnable = GDApplication.isSoftEnabled();
            // With soft mode enabled outside mainland China, a 4-column grid gets an adapter count
            // of 3. Three-column products and Promini then override both values to 3.
            if (isSoftEnable && col == 4 && !DeviceModelUtils.isChineseMainland()) {
                col = col - 1;
            }
            carIconAdapter.setItemNumbers(col, null, new Object[0]);

            if (AppUtils.isThreeColumnProduct(mContext) || GDApplication.isPromini()) {
                gridView.setNumColumns(3);
                carIconAdapter.setItemNumbers(3, null, new Object[0]);
            }
        } else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE || DeviceModelUtils.isLargeScreenDevice()) {
            if (GDApplication.isDealerEdition()) {
                // Dealer editions read the user's "matco_icon_size" preference, which defaults to
                // 6; flagship tablets override it to 3.
                final int colNum = PreferenceStore.getInstance(mContext).getInt("matco_icon_size", 6);
                int colCount = colNum;
                if (GDApplication.isFlagshipTablet()) {
                    colCount = 3;
                }
                // In split-screen, the layout is deferred 500 ms through uiHandler message 1, and
                // isDoubleClick drops repeats within that window, so a burst of configuration
                // changes posts one message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().getParent() != null && AppUtils.isSplitScreenMode(mContext)) {
                    if (!isDoubleClick()) {
                        Message m = new Message();
                        m.what = 1;
                        m.arg1 = colCount;
                        uiHandler.sendMessageDelayed(m, 500);
                    }
                } else {
                  // Only the direct, non-split path forces 5 columns for the dealer variant.
                  if (GDApplication.isDealerVariant()){
                      colCount = 5;
                  }
                    gridView.setNumColumns(colCount);
                    carIconAdapter.setItemNumbers(colCount, null, new Object[0]);
                }
                // Returns before the shared notify calls at the end of the method; the deferred
                // message does its own notify and adapter reset.
                return;
            } else {
                int col;
                // The checks run in order: Euro reset gives 5, then the icon-size preference
                // applies, then the six-column test, else 5. Because && binds tighter than ||, the
                // language clause is one alternative: for example, English, non-domestic,
                // non-scanner, and not a five-column product gives 6.
                if (AppUtils.isEuroResetProduct(mContext)) {
                    col = 5;
                } else if (GDApplication.usesIconSizeSetting()) {
                    col = PreferenceStore.getInstance(mContext).getInt("matco_icon_size", 6);
                } else if (!AppUtils.isFiveColumnProduct(mContext)
                        && (AppUtils.isSixColumnProduct(mContext)
                        || AppUtils.isWideProduct(mContext)
                        || AppUtils.isLargeProduct(mContext)
                        || !LocaleUtils.getLanguage().equalsIgnoreCase("zh")
                        && !AppUtils.isDomesticEdition(mContext)
                        && !GDApplication.isScannerApp())) {
                    col = 6;
                } else {
                    col = 5;
                }
                // Unlike the dealer branch, this one checks the parent's isInMultiWindowMode and
                // also requires a large screen before deferring.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().getParent() != null && getActivity().getParent().isInMultiWindowMode()
                        && DeviceModelUtils.isLargeScreenDevice()) {
                    if (!isDoubleClick()) {
                        Message m = new Message();
                        m.what = 1;
                        m.arg1 = col;
                        uiHandler.sendMessageDelayed(m, 500);
                    }
                    return;
                } else {
                    gridView.setNumColumns(col);

                    // Both trims change only the adapter's count, not the grid's columns: compact
                    // edition turns 5 into 4, and soft mode outside mainland China turns 6 into 5.
                    if (GDApplication.isCompactEdition()) {
                        if (col == 5) {
                            col = col - 1;
                        }
                    }

                    boolean isSoftEnable = GDApplication.isSoftEnabled();
                    if (isSoftEnable && col == 6 && !DeviceModelUtils.isChineseMainland()) {
                        col = col - 1;
                    }
                    carIconAdapter.setItemNumbers(col, null, new Object[0]);
                }
            }
        } else {
            return;
        }
        // Notifies both adapters and sets the pager adapter again so the new counts are drawn.
        carIconAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 重新加载车系数据
     */
    public final void reloadCars() {
        // Reached from setUserVisibleHint, onResume, message 1000 and event 146, any of which can
        // fire while the fragment is detached, hence the null guard.
        if (getActivity() == null || mContext==null) return;
        // Reset products reload only when the title equals the maintenance-reset string, or, when
        // the title is empty or null, when the category is 1. A null title fails the first test
        // and falls to the category check.
        if (AppUtils.isResetProduct(mContext)) {
            if (!"".equals(((BaseActivity) getActivity()).getTitleText())
                    && ((BaseActivity) getActivity()).getTitleText() != null) {
                if (!getString(R.string.maintenance_reset).equals(((BaseActivity) getActivity()).getTitleText())) {
                    return;
                }
            } else if (((BaseActivity) getActivity()).getCategory() != 1) {
                return;
            }
        }
        // The loading dialog is skipped only for reset products whose adapter already has data;
        // for example, a reset product already showing 12 cars reloads silently.
        if (!AppUtils.isResetProduct(mContext) || carIconAdapter == null || (carIconAdapter !=  null && (carIconAdapter.getData() == null || (carIconAdapter.getData() != null && carIconAdapter.getData().size() == 0)))) {
            LoadingDialog2.showResId(mContext, R.string.caricon_loading);
        }
        // When either id is selected inside DiagnoseActivity, the method stops here, without a
        // refresh or list load.
        if ((getActivity() instanceof DiagnoseActivity) && (SelectedIdList.containsId(10000) || SelectedIdList.containsId(600017))) {
            return;
        }
        // The "need_refresh" flag defaults to true. The first call only asks CarIconListManager
        // for a full refresh or an update and clears the flag; the list is loaded on later calls.
        if (PreferenceStore.getInstance(mContext).getBoolean("need_refresh", true)) {
            if (AppUtils.needsFullRefresh(getActivity())) {
                CarIconListManager.getInstance(mContext).refreshCarSoft();
            } else {
                CarIconListManager.getInstance(mContext).updateSoft();
            }

            PreferenceStore.getInstance(mContext).putBoolean("need_refresh", false);
        } else {
            // Copies the car serial number into the "serialNo" preference and clears the
            // heavy-duty area flag before querying.
            serialNo = PreferenceStore.getInstance(getActivity()).getString("carSerialNo");
            PreferenceStore.getInstance(mContext).putBoolean("is_select_heavyduty_area", false);

            Logger.info("XEE", "reset put(Constants.serialNo:" + serialNo);
            PreferenceStore.getInstance(getActivity()).putString("serialNo", serialNo);

            // The font file and the list query run off the main thread. The typeface is set before
            // the list, so the setData call for message 1001 sees the new font.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(NetworkUtils.useHeavyFont()){
                        GDApplication.fontTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SOURCEHANSERIFSC-HEAVY.OTF");
                    }
                    List<CarModel> models = carInfoManager.getCarList(serialNo, true, false,
                            false,false, false);
                    carList = carInfoManager.sortCars(models);
                    uiHandler.sendEmptyMessage(1001);
                }
            }).start();

        }
    }

    /**
     * Guard-theft projects switch off AreaConstants' static filter before initViews runs.
     * Exceptions from initViews are printed and swallowed, which leaves the view fields unset.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.debug("dev", new Object[]{"CarIconFragmentForMsVIN.onCreate enter."});
        super.onActivityCreated(savedInstanceState);
        if (GDApplication.isGuardTheftProject()) {
            AreaConstants.filterEnabled = false;
        }
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Dealer editions skip the drawer setup.
        if (!GDApplication.isDealerEdition()) {
            DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the column layout for the new orientation.
        adjustColumns();
    }


    /**
     * Reads SELECT_MODEL, registers for download event 146 only inside DiagnoseActivity, and
     * inflates the dealer or standard layout. The view pager must be a MyViewPager because of the
     * cast.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("SELECT_MODEL")) {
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
            Singleton.getInstance(DownloadEvent.class).addListener(this, new int[]{146});
        }
        if (GDApplication.isAdas1())
            screenHelper = new SoftPackagePurchaser(getActivity(), this, null);
        int layoutId = R.layout.diagnose_fragment;
        if (GDApplication.isDealerEdition()) {
            layoutId = R.layout.diagnose_fragment_matco;
        }
        View contentView = inflater.inflate(layoutId, container, false);
        viewPager = (MyViewPager) contentView.findViewById(R.id.viewPager);

        // PadxPro devices get a 70dp bottom margin and inner padding on the container; FrameLayout
        // params are used for it.
        if(GDApplication.isPadxPro()){
            LinearLayout container1 = (LinearLayout) contentView.findViewById(abbi.io.abbisdk.R.id.container);
                FrameLayout.LayoutParams  param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                param.setMargins(0,0,0,DensityUtil.dp2px(70.0F));
                container1.setLayoutParams(param);

                container1.setPadding(DensityUtil.dp2px(10.0F), DensityUtil.dp2px(5.0F), DensityUtil.dp2px(10.0F), DensityUtil.dp2px(5.0F));
        }


        return contentView;
    }

    /**
     * Removes the DownloadEvent listener under the same DiagnoseActivity check used when it was
     * added.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() instanceof DiagnoseActivity) {
            Singleton.getInstance(DownloadEvent.class).removeListener(this);
        }
    }

    /**
     * Closes any loading dialog, clears CarPriceManager's reset fragment, and releases the ADAS
     * home-key receiver when one exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoadingDialog2.dismissAll(mContext);
        CarPriceManager.getInstance().setResetFragment((CarIconFragmentForReset) null);
        if (GDApplication.isAdas1()
                && screenHelper != null) {
            screenHelper.unregisterHomeKeyReceiver();
        }
    }

    /**
     * Checks run in order. The German digital-service entry opens a browser, banner mode goes to
     * handleRestrictedItem, and otherwise the network requirement and menu expiry are checked
     * before startDiagnose.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (AppUtils.supportsDigitalService(mContext)
                && LocaleUtils.getLanguage().equalsIgnoreCase(
                LocaleConstants.GERMAN)
                && "DIGITALER_SERVICE"
                .equals(((CarModel) parent
                        .getItemAtPosition(position))
                        .getSoftPackageId())) {
            // Opens an external registration page when registration is needed; otherwise it opens
            // the login address built by UrlBuilder.
            if (AppUtils.needsServiceRegistration(mContext)) {
                DeviceModelUtils.openInBrowser((Activity) mContext,Uri.parse("https://www.service-portal.example/register/?client=Vendor"));
            } else {
                    DeviceModelUtils.openInBrowser((Activity) mContext,
                            Uri.parse(NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.oeServiceLogin)));
            }
        } else if (AppConstants.showBanner) {
            handleRestrictedItem(parent, position);
        } else {
            // Only products that need the network stop here, with a toast, when it is unavailable.
            if (AppUtils.requiresNetwork(mContext)) {
                boolean networkAvailable = NetworkUtils
                        .isNetworkAvailable(mContext);
                if (!networkAvailable) {
                    ToastUtils.showMessage(mContext, R.string.network_connection_not_established);
                    return;
                }
            }
            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                // The activity's menu object is cast to ExpirableChecker. An expired menu shows a
                // one-button tip dialog and the launch stops.
                if (((BaseActivity) getActivity()).getMenuObject() != null && ((ExpirableChecker) ((BaseActivity) getActivity()).getMenuObject()).isExpired()) {
                    BaseDialog baseDialog = new MessageDialog(mContext,
                            mContext.getString(R.string.common_title_tips), mContext.getString(R.string.expired_tips), false);
                    baseDialog.setButtonStyle(2);
                    baseDialog.showButton1(com.renvenix.location.R.string.confirm, true, null);
                    baseDialog.show();
                    return;
                }
            }
            startDiagnose(parent, position);
        }

    }

    /**
     * 进入诊断
     */
    public final void startDiagnose(AdapterView<?> parent, int position) {
        // A package that is not downloaded only shows a toast with its name prepended to the
        // not-downloaded message.
        CarModel car = (CarModel) parent.getItemAtPosition(position);
        if (car.isDownloaded()) {
            // These keys are shared by every launch path below; serialNum is included here but not
            // in handleRestrictedItem's bundle.
            Bundle args = new Bundle();
            args.putString("versionlist", car.getVersionList());
            args.putString("carname", car.getName());
            args.putString("carname_zh", car.getNameZh(mContext));
            args.putString("softpackageid", car.getSoftPackageId());
            args.putString("serialNum", car.getSerialNo());
            args.putString("areaId", car.getAreaId());
            // Mode one hands the arguments to AppConfig, prepares it and marks it ready. Mode two
            // sets AppSession.libPath from the stored CarInfo when found and passes the arguments
            // to WebRemoteManager. Both fall through to finish the activity.
            if (isSelectModelOne) {
                AppConfig.getInstance().setArgs(args);
                AppConfig.getInstance().prepare();
                AppConfig.getInstance().setReady(true);
            } else if (isSelectModelTwo) {
                CarInfo carInfo = AreaConstants.getInstance(mContext).getCarInfo(serialNo,car.getSoftPackageId());
                if (carInfo != null) {
                    AppSession.libPath = PathUtils.normalizePath(carInfo.getLib_path());
                }
                WebRemoteManager.getInstance().setRemoteData(args);
            } else {
                // Packages that support launching without a version are started by broadcasting
                // "startDiagnoseWithoutSelectVersion" with model "47" added.
                if (AppUtils.supportsDiagnoseWithoutVersion(mContext, car.getSoftPackageId())) {
                    Logger.debug("CarIconFragmentForMsVIN", new Object[]{"multiVin startDiagnoseWithoutSelectVersion"});

                    args.putString("model","47");
                    DiagnoseFlow.getInstance().setTechAdvice(DiagnoseFlow.CAR_ICON_MS_VIN_CLASS);
                    Intent intent = new Intent("startDiagnoseWithoutSelectVersion");
                    intent.putExtras(args);
                    mContext.sendBroadcast(intent);
                    return;
                }else {
                    // Dealer editions, except the dealer variant, open version selection in a new
                    // DiagnoseActivity instead of in this container.
                    if (GDApplication.isDealerEdition() && !GDApplication.isDealerVariant()) {
                        DiagnoseFlow.getInstance().setSelectVersionArgs(args);
                        AppUtils.startActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version", args));
                        return;
                    }
                }

                Fragment fragment = new SelectSoftVersionFragment();
                fragment.setArguments(args);
                // commitAllowingStateLoss avoids an exception when the click lands after the state
                // is saved, at the price of possibly losing the transaction.
                getFragmentManager().beginTransaction().replace(R.id.layout_fragment_contanier, fragment)
                        .commitAllowingStateLoss();
                return;
            }

            getActivity().finish();
        } else {
            ToastUtils.showMessage(getActivity(), car.getName() + mContext.getString(R.string.software_not_download));
        }
    }

    /**
     * Always returns true, which consumes the long press so the item click does not also fire.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {

        final CarModel model = (CarModel) parent.getItemAtPosition(position);

        String versionId = model.getSoftPackageId();

        // The German digital-service entry cannot be deleted, so its long press is ignored.
        if (AppUtils.supportsDigitalService(mContext) && LocaleUtils.getLanguage().equalsIgnoreCase(LocaleConstants.GERMAN)
                && "DIGITALER_SERVICE".equals(versionId)) {
            return true;
        }

        // A reverse-merge child is not deleted. The dialog names its parent instead, using the
        // Chinese or English name, or the raw parent id if the parent model is not found.
        if (AppUtils.isReverseMergeChild(versionId, model.getDirPath())) {//反向合并
            String parentId = AppUtils.getMergeParentId(model.getSerialNo(), model.getDirPath(), model.getAreaId());
            CarModel carModel = carInfoManager.getCarModel(model.getSerialNo(), parentId);
            String parentName = carModel == null ? parentId : LocaleUtils.getLanguage().equalsIgnoreCase("zh") ? carModel.getNameZh(mContext) : carModel.getName();
            String msg = String.format(getString(R.string.delete_merge_child_tip), parentName);
            new MessageDialog(mContext).showMessage(mContext.getResources().getString(R.string.dialog_title_default), msg);
        } else {
            // A parent with merge children lists their names in the warning, joined with "、" and
            // ending in "。". For example, children A and B give "A、B。".
            List<String> reverseMergeIds = AppUtils.getMergeChildIds(model.getDirPath(), model.getSoftPackageId());
            if (reverseMergeIds != null && !reverseMergeIds.isEmpty()) {
                StringBuffer reverseMergeChildSoftBuffer = new StringBuffer();
                for (int i = 0; i < reverseMergeIds.size(); i++) {
                    CarModel reverseMergeCarModel = carInfoManager.getCarModel(model.getSerialNo(), reverseMergeIds.get(i));
                    String reverseMergeChildSoftName = LocaleUtils.getLanguage().equalsIgnoreCase("zh") ? reverseMergeCarModel.getNameZh(mContext) : reverseMergeCarModel.getName();
                    reverseMergeChildSoftBuffer.append(reverseMergeChildSoftName).append(i == reverseMergeIds.size() - 1 ? "。" : "、");
                }

                String softName = LocaleUtils.getLanguage().equalsIgnoreCase("zh") ? model.getNameZh(mContext) : model.getName();
                String msg = String.format(getString(R.string.delete_merge_parent_tip1), softName);
                msg += reverseMergeChildSoftBuffer.toString();
                msg += String.format(getString(R.string.delete_merge_parent_tip2), softName, softName);

                final List<String> data = reverseMergeIds;
                DialogHelper dialogHelper = new DialogHelper() {
                    @Override
                    public void onConfirm() {
                        LoadingDialog2.showSecondary(mContext, CarIconFragmentForMsVIN.this.getResources().getString(R.string.delete_now));
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) {
                                // Deletes the child records first, then the parent's directory and
                                // record, and emits a single item to trigger the refresh.
                                for (String versionId : data) {
                                    carInfoManager.deleteSoft(model.getSerialNo(), versionId);
                                }

                                String dirPath = model.getDirPath();
                                FileUtils2.deleteDir(dirPath);
                                carInfoManager.deleteSoft(model.getSerialNo(), model.getSoftPackageId());

                                emitter.onNext("");
                            }
                        }).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String s) {
                                // With subscribeOn and no observeOn, this still runs on the IO
                                // thread, so the query happens here and only the adapter update is
                                // moved to the UI thread.
                                List<CarModel> dels = carInfoManager.getCarList(serialNo, true, false,
                                        false, false, false);
                                carList = carInfoManager.sortCars(dels);
                                CarIconFragmentForMsVIN.this.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingDialog2.dismissAll(mContext);
                                        carIconAdapter.setData(carList, GDApplication.fontTypeface);
                                        pagerAdapter.notifyDataSetChanged();
                                        viewPager.setAdapter(pagerAdapter);
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors are only printed.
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
                dialogHelper.showBasicTextDialog(mContext, mContext.getResources().getString(R.string.dialog_title_default), msg, true);
            } else {
                // A plain package uses its trimmed Chinese name or the name resolved by
                // ResetNameResolver, then follows the same delete-and-refresh flow with no child
                // records.
                String softName = LocaleUtils.getLanguage().equalsIgnoreCase("zh") ? model.getNameZh(mContext).trim()
                        : ResetNameResolver.resolve(mContext, model.getSoftPackageId(), model.getName());
                final String result = String.format(getString(R.string.dialog_content_delthissoftfile), softName);
                DialogHelper dialogHelper = new DialogHelper() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        LoadingDialog2.showSecondary(mContext, CarIconFragmentForMsVIN.this.getResources().getString(R.string.delete_now));
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) {
                                // The directory is removed before the record, the same order as
                                // the parent flow.
                                String dirPath = model.getDirPath();
                                FileUtils2.deleteDir(dirPath);

                                carInfoManager.deleteSoft(model.getSerialNo(), model.getSoftPackageId());

                                emitter.onNext("");
                            }
                        }).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String s) {
                                List<CarModel> dels = carInfoManager.getCarList(serialNo, true, false,
                                        false, false, false);
                                carList = carInfoManager.sortCars(dels);
                                CarIconFragmentForMsVIN.this.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingDialog2.dismissAll(mContext);
                                        carIconAdapter.setData(carList, GDApplication.fontTypeface);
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
                dialogHelper.showBasicTextDialog(mContext, mContext.getResources().getString(R.string.dialog_title_default), result, true);
            }
        }
        return true;
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads whenever the page becomes visible to the user.
        if (isVisibleToUser) {
            reloadCars();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Touches that no child handles stop at this root instead of falling through to whatever
        // lies beneath the fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the ADAS helper and fetches its software packages when it exists.
        if (GDApplication.isAdas1() && screenHelper != null) {
            screenHelper.resume();
            screenHelper.fetchSoftPackages();
        }
        setEnableMultitasking(true);
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});


        // Reloads before adjusting columns, so column changes apply to the refreshed adapter.
        reloadCars();
        adjustColumns();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (GDApplication.isAdas1()
                && screenHelper != null) {
            screenHelper.suspend();
        }

        // For reset products hosted without a parent activity nothing more happens; otherwise a
        // screenshot is saved under the given key and multitasking is turned off.
        if (AppUtils.isResetProduct(getActivity())
                && getActivity().getParent() == null) {

        } else {
            BitmapUtils.saveActivityScreenshot(getActivity(), "CarIconFragmentForReset");
            setEnableMultitasking(false);
        }


    }

    @Override
    public void onEvent(Object sender, int what, Object... args) {
        switch (what) {
            // Event 146 is the one registered in onCreateFragmentView. It closes the loading
            // dialog and loads the list again.
            case 146:
                LoadingDialog2.dismissAll(mContext);
                reloadCars();
                break;
        }
    }


    /**
     * Used in banner mode. Downloaded packages other than "demo" and "eobd2" (case-insensitive)
     * only show a factory-restriction notice, and those two open version selection in the
     * container or, on dealer editions, in DiagnoseActivity.
     */
    public final void handleRestrictedItem(AdapterView<?> parent, int position) {
        CarModel model = (CarModel) parent.getItemAtPosition(position);
        if (model.isDownloaded()) {

            if (!(model.getSoftPackageId()).equalsIgnoreCase("demo") && !(model.getSoftPackageId()).equalsIgnoreCase("eobd2")) {
                ToastUtils.showNotice(getActivity(), getResources().getString(R.string.factory_restrict));
            } else {
                Bundle args = new Bundle();
                args.putString("versionlist", model.getVersionList());
                args.putString("carname", model.getName());
                args.putString("carname_zh", model.getNameZh(mContext));
                args.putString("softpackageid", model.getSoftPackageId());
                args.putString("areaId", model.getAreaId());

                if (!GDApplication.isDealerEdition()) {
                    Fragment fragment = new SelectSoftVersionFragment();
                    fragment.setArguments(args);
                    getFragmentManager().beginTransaction().replace(R.id.layout_fragment_contanier, fragment)
                            .commitAllowingStateLoss();
                } else {
                    DiagnoseFlow.getInstance().setSelectVersionArgs(args);
                    AppUtils.startActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version", args));
                    return;
                }
            }
        } else {
            ToastUtils.showMessage(getActivity(), model.getName() + mContext.getString(R.string.software_not_download));
        }
    }

    @Override
    public SpeechResult speechGotoTraditionDiagnose(String textContent) {
        // The result codes are: 1 when a diagnosis is already running, 0 when started, -1 when a
        // package matches but the host is not DiagnoseActivity, and 2 when nothing matches.
        SpeechResult speechResult = new SpeechResult();
        if (MainActivity.isDiagnosing()) {
            SpeechSynthesizeManager.getInstance().speakResource(R.string.exit_current_diagnose_frist);
            speechResult.setResult(1);
            return speechResult;
        }

        if (carIconAdapter != null && carIconAdapter.getData() != null) {
            for (int i = 0; i < carIconAdapter.getData().size(); i++) {
                CarModel car = (CarModel) carIconAdapter.getData().get(i);
                if (car != null && car.isDownloaded()) {
                    // The first downloaded car whose Chinese name matches exactly, or whose
                    // English name matches ignoring case, wins.
                    if (car.getNameZh(mContext).equals(textContent) || car.getName().equalsIgnoreCase(textContent)) {
                        if (getActivity() instanceof DiagnoseActivity) {
                            AppUtils.startDiagnoseBySoftId(getActivity(), car.getSoftPackageId());
                            speechResult.setResult(0);
                        } else {
                            speechResult.setResult(-1);
                        }
                        return speechResult;
                    }
                }
            }
        }
        speechResult.setContent(getString(R.string.speech_not_find_diag_soft, textContent, textContent));
        speechResult.setResult(2);
        return speechResult;

    }

}
