package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import app.brandlist.AreaConstants;
import app.config.DeviceModelUtils;
import app.config.PermissionChecker;
import app.core.util.PreferenceStore;
import app.diag.readiness.SoftPackagePurchaser;
import app.diag.remote.WebRemoteManager;
import app.diagnose.ObservableDataHelper;
import app.download.DownloadListener2;
import app.net.OtherItem;
import app.net.RegionFilter;
import app.pdf.view.PdfManuals;
import app.speech.SpeechDataListener;
import app.tools.adapter.DiagPagerAdapter;
import app.tools.consultation.ConsultationPage;
import app.tools.launcher.ToolRegistry;
import app.tpms.TpmsDiagnoseManager;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LatestMessageDialog;
import app.ui.dialog2.LoadingDialog3;
import app.util3.Logger;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.MessageDispatcher;
import app.util5.NetworkUtils;
import app.util5.UrlHelper;
import e.h.x.h.diagnose.DiagnoseFlow;
import com.renvenix.im.IMActivity;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.WebRemote.WebRemoteActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.login.ChooseSysConfigSoftActivity;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.mine.ProfileActivityForThrottle;
import com.renvenix.x431pro.activity.onlineSupport.OnlineSupportActivity;
import com.renvenix.x431pro.activity.onlineservice.OnlineServiceActivity;
import com.renvenix.x431pro.activity.other.OtherActivity;
import com.renvenix.x431pro.activity.other.OtherActivityForPhoenixPro;
import com.renvenix.x431pro.activity.other.OtherActivityForRed;
import com.renvenix.x431pro.activity.setting.SettingActivity;
import com.renvenix.x431pro.activity.setting.SettingActivityForMacto;
import com.renvenix.x431pro.activity.tools.ToolsActivity;
import java.util.List;

/**
 * 首页各功能入口的处理逻辑。
 */
public class HomePresenter implements SpeechDataListener, DownloadListener2 {

    public static boolean collectInfo;
    public static boolean requestManager;
    public static HomePresenter instance;
    public final BaseActivity activity;
    public int largeColumnCount = 5;
    public List<OtherItem> otherItems;
    public String logTag = "home_log";
    public LoadingDialog3 alertDialogHost;
    public SoftPackagePurchaser connector;
    public GridView firstGrid;
    public GridView secondGrid;
    public GridView thirdGrid;
    public GridView fourthGrid;
    public GridView fifthGrid;
    public GridView sixthGrid;
    public GridView seventhGrid;
    public GridView eighthGrid;
    public GridView ninthGrid;
    public GridView tenthGrid;
    public boolean dirty;
    public LatestMessageDialog carInfoManager;
    public HomeGridAdapter gridAdapter;
    public Context context;
    /**
     * The no-argument Handler binds to the looper of the thread that creates this presenter. Each
     * message code is forwarded to the dispatcher with the current context.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MessageDispatcher.dispatch(context, msg.what);
        }
    };
    public RecyclerView recyclerView;
    public RelativeLayout rootLayout;
    public DiagPagerAdapter cardAdapter;
    public int columnCount = 3;

    /**
     * 打开防盗编程；编程软件不存在时给出提示
     */
    public void resetProgram() {
        // The license and diagnose-block checks run first, so neither the software lookup nor the
        // disclaimer happens while they fail.
        if (isLicenseExpired()) {
            return;
        }
        if (checkDiagnoseBlocked()) {
            return;
        }
        // The software is looked up under the car serial number. When it is found, that number is
        // copied into "serialNo" before the module opens.
        if (AreaConstants.getInstance(context).findSoftware("RESETPROG", PreferenceStore.getInstance(context).getString("carSerialNo")).isAvailable()) {
            PreferenceStore.getInstance(context).putString("serialNo", PreferenceStore.getInstance(context).getString("carSerialNo"));
            // The disclaimer is shown until the user agrees once. Only onConfirm stores the flag,
            // so cancelling shows it again next time.
            if (!PreferenceStore.getInstance(context).getBoolean("show_desclaimer", false)) {
                DialogHelper showDialog = new DialogHelper() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        PreferenceStore.getInstance(context).putBoolean("show_desclaimer", true);
                        DiagnoseFlow.getInstance().enterDiagnoseModule(activity, "IMMO_PROG", 0);
                    }
                };
                showDialog.showConfirmDialog(context, R.string.statement_title_txt, R.string.text_desclaimer, R.string.text_agree, R.string.forbidden, true);
            } else {
                DiagnoseFlow.getInstance().enterDiagnoseModule(activity, "IMMO_PROG", 0);
            }
        } else {
            AppUtils.showSoftNotFound(activity, "RESETPROG");
        }

        // The usage record is saved on every call that passes the first two checks, even when the
        // software is missing or the dialog is cancelled.
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "PROG");
    }


    /**
     * 打开官方网站
     */
    public final void openOfficialWebsite() {
        String url = AppUtils.isAustraliaVersion(context) ?
                "http://www.vendor-au.example" : "https://en.vendor.example/";
        NormalWebActivity.startWithHome(
                (Activity) context,
                url,
                context.getString(R.string.home_official_website),
                false);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "Official_website");
    }

    /**
     * 开始在线编程
     */
    public final void openOnlineProgramming() {
        if (HomePresenter.this.isLicenseExpired()) {
            return;
        }
        if (HomePresenter.this.checkDiagnoseBlocked()) {
            return;
        }
        if (AppUtils.isOnlineProgrammingDisabled(context)) {
            return;
        }
        DiagnoseFlow.getInstance().enterDiagnoseModule(activity, DiagnoseFlow.onlineProgrammingFragmentName, 0);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "在线编程");
    }

    /**
     * The checks run in a fixed order: service state, then connectivity, then an empty serial
     * number, then permission. The first one that fails stops the task.
     */
    public void startNetworkTask() {
        if (AppUtils.isServiceUnavailable() || AppUtils.isServiceRestricted()) {
            ToastUtils.showLong(context, R.string.service_not_available);
            return;
        }
        if (!DeviceModelUtils.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        if (checkSerialEmpty(context)) {
            return;
        }
        if (PermissionChecker.check(context, 1)) {
            resolveSerialNo();
        }
    }

    /**
     * Trial tip code 4 belongs to online programming. Other entries pass 1 for diagnosis and 3 for
     * special features.
     */
    public void openOnlineProgramGuarded() {
        if (showTrialTip(4)) {
            return;
        }
        this.openOnlineProgramming();
    }

    public void openMall() {
        if (checkSerialEmpty(context)) {
            return;
        }
        if (PermissionChecker.check(context, 1)) {
            String url = AppUtils.getShoppingUrl(context);
            if (url != null) {
                NormalWebActivity.start2(activity, url,
                        context.getResources().getString(R.string.mall));
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), context.getResources().getString(R.string.mall));
            } else {
                Logger.error(logTag, "getShoppingUrlByKey is null");
            }
        }
    }

    public void openOnlineService() {
        // Going offline returns before the record is saved. A failed permission check in the web
        // remote branch still saves it.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.common_network_unavailable);
            return;
        }
        if (AppUtils.isWebRemoteEnabled(activity)) {
            if (PermissionChecker.check(context, 1)) {
                activity.switchToTab(com.renvenix.im.OnlineServiceActivity.class, SwipeBackActivity.buildLastActivityIntent(activity));
            }
        } else {
            OnlineServiceActivity.startOnlineService(activity);
        }
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "在线客服");
    }

    public void openTirePressureTool() {
        if (isLicenseExpired()) {
            return;
        }
        if (checkDiagnoseBlocked()) {
            return;
        }
        if (checkSerialEmpty(context)) {
            return;
        }
        // When this per-configuration flag is set, the user must pick configuration software
        // first, and no tire pressure record is saved. The same key, with the same suffix, is
        // checked by the other config-gated entries.
        if (PreferenceStore.getInstance(context).getBoolean("is_need_choose_config_soft" + AppUtils.getConfigSoftKeySuffix(context), false)) {
            if (PermissionChecker.check(context, 1)) {
                Intent intent = new Intent(context, ChooseSysConfigSoftActivity.class);
                context.startActivity(intent);
            }
        } else {
            TpmsDiagnoseManager.getInstance(context).initTpms(activity);
            ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "胎压枪");
        }

    }

    /**
     * 打开在线支持；未开启时进入工具箱
     */
    public void openOnlineSupport() {
        if (DeviceModelUtils.isOnlineSupportEnabled(context)) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.show(context, R.string.common_network_unavailable);
                return;
            }
            if (!PermissionChecker.check(context, 1)) {
                return;
            }
            activity.openInTab(OnlineSupportActivity.class, null);
        } else {
            // The toolbox is opened with type "2" as a fallback when online support is off. The
            // extension modules entry passes "1" instead.
            Intent intent = new Intent();
            intent.putExtra("type", "2");
            activity.openInTab(ToolsActivity.class, intent);
        }
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "在线支持");
    }

    /**
     * A true result from showTrialTip means the tip was handled and nothing else opens.
     */
    public void openDiagnoseOrConfigSoft() {
        if (showTrialTip(1)) {
            return;
        }
        if (PreferenceStore.getInstance(context).getBoolean("is_need_choose_config_soft" + AppUtils.getConfigSoftKeySuffix(context), false)) {
            if (PermissionChecker.check(context, 1)) {
                Intent intent = new Intent(context, ChooseSysConfigSoftActivity.class);
                context.startActivity(intent);
            }
        } else {
            this.startDiagnosis();
        }
    }

    public final void openOperationGuide() {
        //获取url
        String baseUrl = "http://repairdata.vendor.example/newmain/select?carSeriesId=895&source=app&custom=handle";
        String url = NetworkUtils.UrlBuilder.appendParams(baseUrl, "dataType", "11");
        NormalWebActivity.startWithHome(
                (Activity) context,
                url,
                context.getString(R.string.home_operation_guide),
                false);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "Operation_guide");
    }

    public final void openOperationTips() {
        String baseUrl = "http://repairdata.vendor.example/newmain/detail?dataType=3&source=app";
        // The style value is turned into a string so it can be appended as a query parameter next
        // to theme=1.
        String url = NetworkUtils.UrlBuilder.appendParams(
                baseUrl,
                "style", NetworkUtils.UrlBuilder.getStyle(context) + "",
                "theme", "1");
        NormalWebActivity.startWithHome(
                (Activity) context,
                url,
                context.getString(R.string.operation_tips),
                false);

        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "操作技巧");
    }

    public void openOther() {
        // The order matters because the checks can overlap. The Red and PhoenixPro editions get
        // their own pages before the generic condition is tried, and when nothing matches the home
        // page is refreshed instead.
        if (AppUtils.isRedEdition(context)) {
            activity.switchToTab(OtherActivityForRed.class, null);

        } else if (AppUtils.isPhoenixProEdition(context)) {
            activity.switchToTab(OtherActivityForPhoenixPro.class, null);
        } else if (AppUtils.isOtherPageEnabled(context) ||
                AppUtils.isOtherPageRegion(context) ||
                GDApplication.isOtherPageEdition() ||
                GDApplication.isOtherPageVariant() ||
                (GDApplication.isEurodiag() && !GDApplication.isEurodiagHomeMode())) {
            activity.switchToTab(OtherActivity.class, null);
        } else {
            refreshHomePage();
        }
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "其他");
    }

    public void openPersonalCenter() {
        if (GDApplication.isMacto()) {
            // On Macto builds the profile page opens as a child of the MainActivity parent. This
            // needs the cast of getParent() to succeed.
            if (PermissionChecker.check((Context) activity, 1)) {
                MainActivity parentActivity = (MainActivity) activity.getParent();
                parentActivity.openChildActivity(ProfileActivityForThrottle.class, null);
            }
        } else {
            activity.switchToTab(MineActivity.class, SwipeBackActivity.buildLastActivityIntent(activity));

        }
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "个人中心");
    }

    public void openDiagnoseNews() {
        // The web news path needs a network connection. The native consultation page opens without
        // one.
        if (AppUtils.isWebNewsEnabled(context)) {
            if (!DeviceModelUtils.isNetworkConnected(context)) {
                ToastUtils.show(context, R.string.network);
                return;
            }
            NormalWebActivity.startWithHome(
                    (Activity) context,
                    "http://v.vendor.example/diag_news/",
                    context.getString(R.string.product_consultation),
                    false);
        } else {
            ConsultationPage.open(activity);
        }
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "诊断资讯");
    }

    public void openQuickStart() {
        try {
            if (GDApplication.isEurodiag()) {
                DeviceModelUtils.openInBrowser(context, Uri.parse("http://docs.google.com/gview?embedded=true&url=https://www.distributor.example/wp-content/uploads/2019/07/manual-usuario-eurodiag.pdf"));
            } else {
                if (GDApplication.is3sSeries()) {
                    // The prefix is built up per model. For example, a 3s V2 device gets
                    // "quickstart_3s_2.0_". A 3s device that is neither V1 nor V2 keeps plain
                    // "quickstart_".
                    String pdfType = "quickstart_";
                    if (DeviceModelUtils.is3sV2()) {
                        pdfType += "3s_2.0_";
                    } else if (DeviceModelUtils.is3sV1()) {
                        pdfType += "3s_1.0_";
                    }
                    PdfManuals.openPdf(activity, pdfType, activity.getString(R.string.help_quick_start));
                } else {
                    PdfManuals.openPdf(activity, "quickstart_", activity.getString(R.string.help_quick_start));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "快速开始");
    }


    /**
     * Returns a status code to the caller. -1 means diagnosis is blocked and 161 means the feature
     * is unsupported, both with nothing opened. 163 means the permission check failed. 160 means a
     * page was opened or the tech warning was shown. Only the 160 path saves the usage record.
     */
    public int openRemoteDiagnose() {
        if (checkDiagnoseBlocked()) {
            return -1;
        }
        if (!AppUtils.isWebNewsEnabled(context) && AppUtils.isRemoteDiagnoseUnsupported(context)) {
            ToastUtils.show(context, R.string.feature_nonsupport);
            return 161;
        }
        // Remote diagnosis is set up only when no diagnose session is running or connected.
        // Otherwise the existing DiagnoseActivity is brought forward, so a live session is not
        // replaced.
        if (!MainActivity.isDiagnoseRunning() && !MainActivity.isDiagnoseConnected()) {
            if (!PermissionChecker.check((Context) activity, 1)) {
                return 163;
            }
            if (!MainActivity.isDiagnoseConnected()) {
                // When either remote switch flag is set, going straight to the remote page is
                // allowed only if the current tab already hosts IMActivity or WebRemoteActivity.
                // Any other state, including a parent that is not MainActivity, shows the tech
                // warning dialog first.
                if (AppUtils.isRemoteSwitchEnabled(activity) || AppUtils.isRemoteSwitchForced(activity)) {
                    // 当前页已是远程诊断页时直接切换，否则先弹出提示
                    if (activity.getParent() != null && activity.getParent() instanceof MainActivity) {
                        // The local activity manager of the MainActivity parent reports which tab
                        // activity is in front. A null result takes the warning path.
                        Activity currentActivity = ((MainActivity) activity.getParent()).getLocalActivityManager().getCurrentActivity();
                        if (currentActivity != null && (currentActivity instanceof IMActivity
                                || currentActivity instanceof WebRemoteActivity)) {
                            // The web remote flag picks between the two remote pages in the same
                            // way as in the branch without the switch flags.
                            if (AppUtils.isWebRemoteEnabled(activity)) {
                                activity.switchToTab(WebRemoteActivity.class, SwipeBackActivity.buildLastActivityIntent(activity));

                            } else {
                                activity.switchToTab(IMActivity.class, SwipeBackActivity.buildLastActivityIntent(activity));
                            }
                        } else {
                            showTechWarningDialog();
                        }
                    } else {
                        showTechWarningDialog();
                    }
                } else {
                    if (AppUtils.isWebRemoteEnabled(activity)) {
                        activity.switchToTab(WebRemoteActivity.class, SwipeBackActivity.buildLastActivityIntent(activity));

                    } else {
                        activity.switchToTab(IMActivity.class, SwipeBackActivity.buildLastActivityIntent(activity));
                    }
                }
            } else {
                ((MainActivity) activity.getParent()).selectTab(R.id.btn_diagnose);
            }
        } else {
            AppUtils.openActivity(activity, DiagnoseActivity.class, null);
        }
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "远程诊断");
        return 160;
    }

    public int openRemoteDiagnoseWeb() {
        if (checkDiagnoseBlocked()) return -1;
        WebRemoteManager.getInstance().openRemoteActivity(activity);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "远程诊断W");
        return 160;
    }

    public final void openRepairCase() {
        String baseUrl = "http://repairdata.vendor.example/newmain/detail?dataType=2&source=app";
        String url = NetworkUtils.UrlBuilder.appendParams(
                baseUrl,
                "style", NetworkUtils.UrlBuilder.getStyle(context) + "",
                "theme", "1");
        NormalWebActivity.startWithHome(
                (Activity) context,
                url,
                context.getString(R.string.repair_repair_case),
                false);

        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "维修案例");
    }

    public void openUsedCar() {
        // Fitting search with "3" selects the used-car category.
        this.openFittingSearch("3");
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "二手车");
    }

    public void openAppSettings() {
        if (GDApplication.isMacto()) {
            activity.switchToTab(SettingActivityForMacto.class, null);

        } else {
            activity.switchToTab(SettingActivity.class, null);
        }
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "应用设置");
    }

    public void openFeatureWithConfigCheck() {
        if (showTrialTip(3)) {
            return;
        }
        if (PreferenceStore.getInstance(context).getBoolean("is_need_choose_config_soft" + AppUtils.getConfigSoftKeySuffix(context), false)) {
            if (PermissionChecker.check(context, 1)) {
                Intent intent = new Intent(context, ChooseSysConfigSoftActivity.class);
                context.startActivity(intent);
            }
        } else {
            this.openSpecialFeatures();
        }
    }

    public final void openSpecialFeatures() {
        if (isLicenseExpired()) {
            return;
        }
        if (checkDiagnoseBlocked()) {
            return;
        }
        // The HD reset page is used only on HD builds whose home mode is "1". The second argument,
        // "1", is passed as the default mode.
        if ((GDApplication.isHdEdition() || GDApplication.isHdTablet()) && UrlHelper.getHomeMode(context, "1").equals("1")) {
            DiagnoseFlow.getInstance().enterDiagnoseModule(activity, DiagnoseFlow.carIconResetHdFragmentName, 0);
        } else {
            DiagnoseFlow.getInstance().enterDiagnoseModule(activity, DiagnoseFlow.carIconResetFragmentName, 0);
        }
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "特殊功能");
    }

    /**
     * When smart diagnosis is on and no purchase record is stored locally, the method returns
     * without opening anything. The entry is opened later from the async callback, and only if the
     * query reports a right. Without the network it shows a toast and stops.
     */
    public void queryPurchaseRecord() {
        if (GDApplication.isSmartDiagnoseEnabled()) {
            RegionFilter regionFilter = NetworkUtils.getPurchaseRecord(context, AppUtils.getSerialNo(context));
            Logger.info("home_log", "智能诊断开启 本地是否有购买记录:" + regionFilter.isRecord());
            if (!regionFilter.isRecord()) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // A new loading dialog replaces the field on every query. The callback
                    // dismisses whatever dialog the field holds when the result arrives.
                    alertDialogHost = new LoadingDialog3(context, false, context.getResources().getString(R.string.caricon_loading), false);
                    alertDialogHost.show();
                    // The purchaser is created once and reused by later queries.
                    if (connector == null) {
                        connector = new SoftPackagePurchaser(context, null, null);
                    }
                    connector.queryRecord(new SoftPackagePurchaser.ResultCallback() {
                        @Override
                        public void onResult(boolean hasRight) {
                            alertDialogHost.dismiss();
                            // The record is read again after the query only to log its new state.
                            // The decision uses hasRight, not this value.
                            RegionFilter regionFilter = NetworkUtils.getPurchaseRecord(context, AppUtils.getSerialNo(context));
                            Logger.info("home_log", "查询结束，本地是否有购买记录:" + regionFilter.isRecord());
                            if (hasRight) {
                                checkAndOpenDiagnosis(true);
                            }
                        }
                    });

                } else {
                    ToastUtils.show(context, R.string.common_network_unavailable);
                }
                return;
            }
        }
        // This point is reached when smart diagnosis is off or a local purchase record already
        // exists.
        checkAndOpenDiagnosis(true);
    }

    public void openPadSettings() {
        // Tool id 24 is the pad settings entry in the tool registry.
        ToolRegistry.getInstance().launchTool(context, 24);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "平板设置");
    }

    /**
     * 打开工具箱
     */
    public void openToolbox() {
        activity.openInTab(ToolsActivity.class, null);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "工具箱");
    }

    public void openExtensionModules() {
        Intent intent = new Intent();
        intent.putExtra("type", "1");
        activity.openInTab(ToolsActivity.class, intent);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "扩展模块");
    }
}
