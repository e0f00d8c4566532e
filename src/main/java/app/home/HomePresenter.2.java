package app.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.renvenix.newgolo.manager.GoloLightManager;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.ReportsActivityForRed;
import com.renvenix.x431pro.activity.data.ReportActivity;
import com.renvenix.x431pro.activity.diagnose.NewEnergyActivity;
import com.renvenix.x431pro.activity.other.OtherActivity;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;
import com.renvenix.x431pro.widget.MyViewPager;

import app.util4.ActivityStore;
import app.util4.DensityUtil;
import app.config.AppConstants;
import app.config.DeviceModelUtils;
import app.config.PermissionChecker;
import app.download.DownloadListener2;
import app.core.util.PreferenceStore;
import app.util3.Logger;
import app.util3.MessageHelper;
import app.util3.ToastUtils;
import app.diagnose.FuncStatusManager;
import app.diagnose.ObservableDataHelper;
import app.ethernet.DeviceManager;
import app.ethernet.util.DeviceUtils2;
import app.diag.readiness.SoftPackagePurchaser;
import app.smartlink.SmartLinkLogic;
import app.speech.SpeechDataListener;
import app.home.tools.card.DiagPagerAdapter;
import app.home.tools.card.DiagnoseCallback;
import app.userinfo.account.AccountManager;
import app.location.model.LocationInfo;
import app.net.OtherItem;
import app.mycar.action.MyCarAction;
import app.ui.dialog2.LatestMessageDialog;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.MessageDialog;
import app.util5.AppNameUtil;
import app.util5.AppUtils;
import app.util5.MessageDispatcher;
import app.util5.NetworkUtils;
import app.util5.PathUtil;
import app.common.config.DateUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.List;

/**
 * Home screen presenter: owns the home grid and card views, the dialogs it shows, and the receiver
 * that routes system and in-app broadcasts to home actions. The static helpers exist so the inner
 * receiver and other classes can reach its private state through one presenter reference.
 */
public class HomePresenter implements SpeechDataListener, DownloadListener2 {
    public static boolean adLoaded;
    public static boolean apkInfoMissing;
    /**
     * Set only by the first constructed presenter and never reassigned here, so later presenters
     * do not replace it and it keeps pointing at the first one even after that activity is gone.
     */
    public static HomePresenter instance;
    public GridView gridView;
    public GridView dataGrid;
    public HomeGridAdapter gridAdapter;
    public RelativeLayout rootLayout;
    public List<OtherItem> otherItems;
    public LatestMessageDialog latestMessageDialog;
    public MessageDialog messageDialog;
    public LocationInfo locationInfo;
    public MessageDialog dialog;
    public LoadingDialog3 loadingDialog;
    public SoftPackagePurchaser softPackagePurchaser;
    public SparseArray<View> viewCache;
    public MyViewPager viewPager;
    public DiagPagerAdapter cardAdapter;
    public DiagnoseCallback diagnoseCallback;
    public String lastTag;
    public String logTag = "devtag";

    /**
     * Every message is forwarded by its what code alone; arg fields and obj are ignored, so
     * senders must encode everything in what.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MessageDispatcher.dispatch(context, msg.what);
        }
    };
    public int firstGridId = 1;
    public int columnCount = 3;
    public int currentPage = 0;
    public int extraSection = 1;
    public int mallSection = 2;
    public int dataSection = 3;
    public int moduleTypeG = 4;

    /**
     * Routes by action string, mostly compared case-insensitively; "home_click" is the one action
     * matched case-sensitively. An intent with no action reaches the equalsIgnoreCase call on
     * null.
     */
    private class BroadcastReceiverImpl extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // The system-dialog close event only matters in restricted mode: it dismisses the
            // presenter's dialog and hides the "other" panel, and outside that mode it is ignored.
            if (action.equalsIgnoreCase(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                if (!GDApplication.isRestrictedMode()) {
                    return;
                }
                if (GDApplication.isRestrictedMode() && getDialog(HomePresenter.this) != null) {
                    getDialog(HomePresenter.this).dismiss();

                }
                if (getContext(HomePresenter.this) instanceof HomePageActivityNew) {
                    LinearLayout other = (LinearLayout) ((HomePageActivityNew) getContext(HomePresenter.this)).findViewById(R.id.other);
                    if (other != null)
                        other.setVisibility(View.GONE);
                }
            } else if (action.equalsIgnoreCase("AD_INTERNAL_FUNCTION")) {
                // A missing "cmd" extra passes every equalsIgnoreCase test and then reaches the
                // contains call on null. Exact module names are checked before the MALL_TYPE
                // substring, so "MODULE_MALL" opens the mall and never the typed variant.
                String cmd = intent.getStringExtra("cmd");

                if ("start_denso_ai_diag".equalsIgnoreCase(cmd)) {
                    startDiagnosis(true);
                } else if ("MODULE_AI_DIAG".equalsIgnoreCase(cmd)) {//Ai诊断模块接收到信息，立即处理
                    checkAndOpenDiagnosis(true);
                } else if ("MODULE_LOCAL_DIAG".equalsIgnoreCase(cmd)) {//本地诊断模块接收到信息，立即处理
                    openDiagnoseOrConfigSoft();
                } else if ("MODULE_RESET".equalsIgnoreCase(cmd)) {//复位模块接收到信息，立即处理
                    openFeatureWithConfigCheck();
                } else if ("MODULE_UPGRADE".equalsIgnoreCase(cmd)) {//软件升级模块接收到信息，立即处理
                    openUpgrade2();
                } else if ("MODULE_MAINTENANCE".equalsIgnoreCase(cmd)) {//维修资料模块接收到信息，立即处理
                    openRepairInfo();
                } else if ("MODULE_REMOTE_DIAG".equalsIgnoreCase(cmd)) {//远程诊断模块接收到信息，立即处理
                    openRemoteDiagnose();
                } else if ("MODULE_SUPER_REMOTE".equalsIgnoreCase(cmd)) {//超级远程模块接收到信息，立即处理
                    SmartLinkLogic smartLinkLogic = new SmartLinkLogic(getActivity2(HomePresenter.this));
                    smartLinkLogic.startSmartLink();
                } else if ("MODULE_HISTORY".equalsIgnoreCase(cmd)) {//历史记录模块接收到信息，立即处理
                    openDiagRecord();
                } else if ("MODULE_FEEDBACK".equalsIgnoreCase(cmd)) {//反馈模块接收到信息，立即处理
                    openFeedback();
                } else if ("MODULE_FITTING_SEARCH".equalsIgnoreCase(cmd)) {//适配查询模块接收到信息，立即处理
                    openFittingSearch();
                } else if ("MODULE_VEHICLE_COVERAGE".equalsIgnoreCase(cmd)) {//可测车型模块接收到信息，立即处理
                    TestableModelsActivity.start(getActivity2(HomePresenter.this));
                    ObservableDataHelper.getInstance().logEvent(AppUtils.getSerialNo(getActivity2(HomePresenter.this)), "可测车型");
                } else if ("MODULE_MALL".equalsIgnoreCase(cmd)) {//前往商城模块接收到信息，立即处理
                    openMall();
                } else if (cmd.contains("MALL_TYPE")) {
                    openMallByType(cmd);
                }
            } else if (action.equalsIgnoreCase("in_or_out_window")) {//切换窗口模式监听广播
                // Leaving window mode resets the grid to 5 columns; entering window mode changes
                // nothing here, since the width is recomputed elsewhere.
                boolean isWin = intent.getBooleanExtra("isWindow", false);
                if (!isWin) {
                    callSetGridColumns(HomePresenter.this, 5);
                }
            } else if (action.equalsIgnoreCase("oto_out")) {
                // Logging and the logout broadcast are best effort: any failure is printed and
                // swallowed so that releasing the device and exiting still run.
                try {
                    ActivityStore.getInstance().addActivity(getContext(HomePresenter.this), "");
                    GoloLightManager.shutdown();
                    MessageHelper.getInstance().append("-------Exit App-------");

                    String logContent = "" + MessageHelper.getInstance().getContent();
                    // The log file name is built from a formatted date stamp, so each exit writes
                    // to a file named by when it happened.
                    DeviceModelUtils.writeFile2(PathUtil.getLogDir() + "Golo_" + DateUtils.formatNow("YYYYMMDD_hh") + ".txt", logContent);
                    Intent intent2 = new Intent("com.renvenix.golo.action.seller.pro.logout");
                    getActivity2(HomePresenter.this).sendBroadcast(intent2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The device is released before System.exit(0), because the process ends right
                // there and nothing after it runs.
                DeviceManager.getInstance().release(getContext(HomePresenter.this));
                System.exit(0);
            } else if (action.equals("home_click")) {
                if (getContext(HomePresenter.this) instanceof HomePageActivityNew) {
                    HomePageActivityNew homePageActivityNew = (HomePageActivityNew) getContext(HomePresenter.this);
                    LinearLayout other = (LinearLayout) homePageActivityNew.findViewById(R.id.other);
                    if (other != null) {
                        // Red editions and models whose title is hidden keep their current title;
                        // otherwise the title is rebuilt as name plus " V" plus version.
                        if (!AppUtils.isRedEdition(getContext(HomePresenter.this)) && !DeviceModelUtils.isTitleHidden(getContext(HomePresenter.this))) {
                            String title = AppNameUtil.getAppName(getContext(HomePresenter.this));
                            // Stays empty if the package lookup fails, which gives a title ending
                            // in " V".
                            String versionName = "";
                            try {
                                versionName = getContext(HomePresenter.this).getPackageManager().getPackageInfo(getContext(HomePresenter.this).getPackageName(), 0).versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // Precedence: the fault-diagnosis edition title wins over a custom
                            // "app_home_title" resource, and the custom resource wins over the app
                            // name.
                            if (GDApplication.isFaultDiagEdition()) {
                                title = "故障诊断";
                            } else {
                                if (AppUtils.hasCustomHomeTitle(getContext(HomePresenter.this))) {
                                    title = getContext(HomePresenter.this).getResources().getString(getContext(HomePresenter.this).getResources().getIdentifier("app_home_title", "string", getContext(HomePresenter.this).getPackageName()));
                                }
                            }

                            homePageActivityNew.setHomeTitle(title + " V" + versionName);
                        }
                        other.setVisibility(View.GONE);
                        if (!GDApplication.isFaultDiagEdition()) {
                            homePageActivityNew.setLoginEntryVisible(true);
                        }

                        // The login entry was just shown, so it is hidden again only when a login
                        // check applies and the stored state is exactly "1"; a missing state
                        // defaults to "0".
                        if (GDApplication.isLoginCheckEnabled() || AppUtils.isLoginRequired(getContext(HomePresenter.this))) {
                            String login_state = PreferenceStore.getInstance(getContext(HomePresenter.this)).getString("login_state", "0");
                            if (login_state != null && login_state.equals("1")) {
                                homePageActivityNew.setLoginEntryVisible(false);
                            }
                        }
                    }
                }
            } else if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION) || action.equalsIgnoreCase("login_and_change_serialno")) {
                // A connectivity change refreshes the serial state only once a network is both
                // available and connected. "login_and_change_serialno" always refreshes.
                if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {//监听网络变化广播
                    ConnectivityManager manager = (ConnectivityManager) getContext(HomePresenter.this).getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    if (info == null || !info.isAvailable() || info == null || !info.isConnected()) {
                        return;
                    }
                }
                callRefreshSerialState(HomePresenter.this);
            }
        }
    }

    public BroadcastReceiver systemReceiver = new BroadcastReceiverImpl();
    public final BaseActivity activity;
    public Context context;
    public boolean dirty;
    public MessageDispatcher messageDispatcher;


    public HomePresenter(BaseActivity act) {
        activity = act;
        context = act;
        // The toolbox flag is read once at construction and exposed through isToolboxEnabled, so
        // later preference changes are not seen by this presenter.
        dirty = PreferenceStore.getInstance(act).getBoolean("enable_Toolbox", false);
        messageDispatcher = MessageDispatcher.getInstance(context);
        // The shared dispatcher gets this presenter's handler, replacing whatever handler was set
        // before.
        messageDispatcher.setHandler(messageHandler);
        if (null == instance) {
            instance = this;
        }
        // Runs last so that activity, context and the dispatcher are all set before initialization
        // uses them.
        initialize(activity);
    }


    public static HomePresenter getInstance() {
        return instance;
    }

    public static HomePresenter getCurrentInstance() {
        return instance;
    }

    public static int callComputeItemCount(HomePresenter presenter, boolean flag, int value) {
        return presenter.computeItemCount(flag, value);
    }

    /**
     * Returns square item params sized so colCount items and their gaps fill the available width.
     * Worked example: width 1080, side padding 10, margin 20, 3 columns gives (1080 - 20 - 40) / 3
     * = 340 px per side.
     */
    public static RelativeLayout.LayoutParams buildItemParams(Context ctx, int colCount, boolean full) {
        int margin = DensityUtil.dp2px(NetworkUtils.getDimension(ctx, R.dimen.home_page_item_margin));
        // Wide layouts use fixed raw pixel values (30 margin, 30 side padding) instead of the
        // dimension resource.
        margin = GDApplication.isWideLayout() ? 30 : margin;
        int sidePadding = GDApplication.isWideLayout() ? 30 : 10;
        sidePadding = DeviceModelUtils.isPadModel() && GDApplication.isLargeScreen() ? 40 : sidePadding;
        int tabletMaxWidth;
        // On API 24+ an activity that does not fill the whole window (percent other than 100)
        // sizes items from its own window width. In all other cases 0 means "use full screen
        // width".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ctx instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) ctx;
            int windowPercent = activity.getWindowPercent();
            tabletMaxWidth = windowPercent == 100 ? 0 : activity.getWindowWidth();
        } else {
            tabletMaxWidth = 0;
        }
        // The full-screen path casts ctx to Activity, so callers must pass an activity context.
        int availableWidth = tabletMaxWidth == 0 ? DensityUtil.getScreenSize((Activity) ctx)[0] : tabletMaxWidth;
        int leftRightMargin = sidePadding * 2;
        int mainContentWidth = availableWidth - leftRightMargin;
        int padding = colCount - 1;
        mainContentWidth = mainContentWidth - margin * padding;

        // Integer division drops the remainder, so up to colCount - 1 pixels stay unused. Very
        // narrow widths can give zero or negative sizes.
        int itemSize = mainContentWidth / colCount;
        return new RelativeLayout.LayoutParams(itemSize, itemSize);
    }

    public static LocationInfo setLocationInfo(HomePresenter presenter, LocationInfo info) {
        presenter.locationInfo = info;
        return info;
    }

    public static MessageDialog setMessageDialog(HomePresenter presenter, MessageDialog dialog) {
        presenter.messageDialog = dialog;
        return dialog;
    }

    public static String getLogTag(HomePresenter presenter) {
        return presenter.logTag;
    }

    public static void callSetGridColumns(HomePresenter presenter, int columns) {
        presenter.setGridColumns(columns);
    }

    public static BaseActivity getActivity2(HomePresenter presenter) {
        return presenter.activity;
    }

    public static void openProductNews(Context context) {
        String productNewsUrl = "https://www.facebook.com/samplehome/";
        // Only the US market chooses between an external browser, an external product page and the
        // in-app web view; other markets always use the in-app view with the default URL.
        if (AppUtils.isUsMarket(context)) {
            productNewsUrl = "https://www.facebook.com/sampleco";
            if (GDApplication.useExternalBrowser()) {
                DeviceModelUtils.openInBrowser((Activity) context, Uri.parse(productNewsUrl));
            } else if (GDApplication.useExternalProductPage()) {
                DeviceModelUtils.openInBrowser((Activity) context, Uri.parse("https://www.sampleco.example/products"));
            } else {
                NormalWebActivity.open((Activity) context, productNewsUrl, context.getString(R.string.product_news), false);
            }
        } else {
            NormalWebActivity.open((Activity) context, productNewsUrl, context.getString(R.string.product_news), false);
        }
        ObservableDataHelper.getInstance().logEvent(AppUtils.getSerialNo(context), "ProductNews");
    }

    public static void openTrainingVideos(Context context) {
        String trainingVideosUrl = "https://www.youtube.com/channel/samplechannel";
        // Same market split as product news, minus the external product page option.
        if (AppUtils.isUsMarket(context)) {
            trainingVideosUrl = "https://www.youtube.com/user/sampleco";
            if (GDApplication.useExternalBrowser()) {
                DeviceModelUtils.openInBrowser((Activity) context, Uri.parse(trainingVideosUrl));
            } else {
                NormalWebActivity.open((Activity) context, trainingVideosUrl, context.getString(R.string.trainingvideos), false);
            }
        } else {
            NormalWebActivity.open((Activity) context, trainingVideosUrl, context.getString(R.string.trainingvideos), false);
        }
        ObservableDataHelper.getInstance().logEvent(AppUtils.getSerialNo(context), "TrainingVideos");
    }

    public static void callUpdateHomeModules(HomePresenter presenter) {
        presenter.updateHomeModules();
    }

    public static void callRefreshHomeItems(HomePresenter presenter) {
        presenter.refreshHomeItems();
    }

    public static void callRefreshMessages(HomePresenter presenter) {
        presenter.refreshMessages();
    }

    public static MessageDialog getMessageDialog(HomePresenter presenter) {
        return presenter.messageDialog;
    }

    public static String getLastTag(HomePresenter presenter) {
        return presenter.lastTag;
    }

    public static HomeGridAdapter getGridAdapter(HomePresenter homeView) {
        return homeView.gridAdapter;
    }

    public static MessageDialog getDialog(HomePresenter presenter) {
        return presenter.dialog;
    }

    public static void callRefreshSerialState(HomePresenter presenter) {
        presenter.refreshSerialState();
    }

    public static Context getContext(HomePresenter presenter) {
        return presenter.context;
    }

    public static boolean isToolboxEnabled(HomePresenter presenter) {
        return presenter.dirty;
    }

    public static LoadingDialog3 getLoadingDialog(HomePresenter presenter) {
        return presenter.loadingDialog;
    }

    public static LatestMessageDialog getLatestMessageDialog(HomePresenter presenter) {
        return presenter.latestMessageDialog;
    }

    public static void callRefreshLayout(HomePresenter presenter) {
        presenter.refreshLayout();
    }

    public void openManual() {
        this.activity.switchToTab(OtherActivity.class, null);
        ObservableDataHelper.getInstance().logEvent(AppUtils.getSerialNo(context), "手册");
    }

    public final void bindSerialNo() {
        String serialNo = PreferenceStore.getInstance(context).getString("serialNo");
        // An account is loaded only for a stored, non-empty serial number that is bound; otherwise
        // the logged-in flag is cleared and the remote diagnosis entry opens.
        if (!TextUtils.isEmpty(serialNo) && DeviceUtils2.isSerialNoBound(context, serialNo)) {
            loadAccount(activity);
        } else {
            AppConstants.loggedIn = false;
            openRemoteDiagnose();
        }
    }

    public void openReports() {
        // Any one of the red model, edition, account or variant checks selects the red report
        // screen.
        if (AppUtils.isRedModel(context) || AppUtils.isRedEdition(context) || AccountManager.getInstance().isRedAccount(context) || AppUtils.isRedVariant(context)) {
            this.activity.switchToTab(ReportsActivityForRed.class, null);
        } else {

            this.activity.switchToTab(ReportActivity.class, null);
        }
        ObservableDataHelper.getInstance().logEvent(AppUtils.getSerialNo(context), "我的报告");
    }

    public void openAwardUpload() {
        // Guards run in order: block check, permission 1, then award authority. Each one returns
        // silently or with a toast before any URL is built.
        if (shouldBlockAction(context))
            return;
        if (!PermissionChecker.check(context, 1))
            return;
        if (!AccountManager.getInstance().hasAwardAuthority(context)) {
            ToastUtils.show(context, R.string.unsuppport_authority);
            return;
        }
        String awardUploadUrl = AppUtils.getAwardUploadUrl(context);
        if (awardUploadUrl != null) {
            NormalWebActivity.open(activity, awardUploadUrl, context.getResources().getString(R.string.award_upload));
            ObservableDataHelper.getInstance().logEvent(AppUtils.getSerialNo(context), context.getResources().getString(R.string.award_upload));

        } else {
            Logger.error(logTag, "getShoppingUrlByKey is null");
        }
    }

    public void openNewEnergy() {
        // Diagnosis opens directly when there is no valid default car model or when a cached
        // function status says it is unlocked. Otherwise the status is fetched first.
        String defaultCarModelId = AppUtils.getDefaultCarModelId(context);
        if (NetworkUtils.isValid(defaultCarModelId)) {
            String funcStatus = PreferenceStore.getInstance(context).getString("pdt_all_func_status" + defaultCarModelId, "0");
            //未检测到用户的车型支持信息，先去获取
            if ("0".equals(funcStatus) || "-1".equals(funcStatus) || FuncStatusManager.isFunctionLocked(funcStatus)) {
                new MyCarAction(GDApplication.getAppContext()).queryFuncStatus(defaultCarModelId, false)
                        .b(g.b.r.a_2.a()).a(AndroidSchedulers.mainThread())
                        .a(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(String s) {
                                Logger.debug("devtrace", "onNext.s=" + s);
                                // The fetched status is cached per car model id, so the next call
                                // can skip the query unless it is still "0", "-1" or locked.
                                PreferenceStore.getInstance(GDApplication.getAppContext()).putString("pdt_all_func_status" + defaultCarModelId, s);
                                if (FuncStatusManager.isFunctionLocked(s)) {
                                    // A locked function shows a prompt whose confirm button leads
                                    // to the mall instead of opening diagnosis.
                                    final MessageDialog v1 = new MessageDialog(context, context.getString(R.string.dialog_title_default), context.getString(R.string.fun_bug_message), true);
                                    v1.setPositiveButton(R.string.yes, false, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            v1.dismiss();

                                            openMall();
                                        }
                                    });
                                    v1.show();

                                } else {
                                    activity.switchToTab(NewEnergyActivity.class, null);
                                    ObservableDataHelper.getInstance().logEvent(AppUtils.getSerialNo(context), "新能源诊断");

                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            } else {
                activity.switchToTab(NewEnergyActivity.class, null);
                ObservableDataHelper.getInstance().logEvent(AppUtils.getSerialNo(context), "新能源诊断");
            }
        } else {
            activity.switchToTab(NewEnergyActivity.class, null);
            ObservableDataHelper.getInstance().logEvent(AppUtils.getSerialNo(context), "新能源诊断");
        }
    }

    public final void openUpgrade() {
        // The refresh flag is cleared before the upgrade screen starts. An empty softPackageId is
        // passed explicitly.
        PreferenceStore.getInstance(context).putBoolean("refresh_upgrade", false);
        Intent i = new Intent(context, UpgradeActivity.class);
        i.putExtra("softPackageId", "");
        ((MainActivity) activity.getParent()).startTabActivity(UpgradeActivity.class, SwipeBackActivity.putLastActivityExtra(activity, i));
        ObservableDataHelper.getInstance().logEvent(AppUtils.getSerialNo(context), "软件升级");
    }

    public final void openNewsletter() {
        String url = "http://repairdata.sampleco.example/newmain/select?carSeriesId=895&source=app&custom=handle";
        // The base URL is fixed; only the "dataType" parameter, set to "12", is added.
        String noticeUrl = NetworkUtils.UrlBuilder.addParam(url, "dataType", "12");
        NormalWebActivity.open((Activity) context, noticeUrl, context.getString(R.string.home_newsletter), false);
        ObservableDataHelper.getInstance().logEvent(AppUtils.getSerialNo(context), "Newsletter");
    }

    public void openLearnDiag() {
        DiagnoseFlow.getInstance().start(activity, "LEARN_DIAG", 0);
    }
}
