/*
 * Turns home-screen input into navigation: grid taps, voice commands, broadcasts and event codes
 * each pass a chain of guards (license age, discontinued device, stored serial numbers, login,
 * trial quota, configuration choice) and then switch a tab, enter a diagnose module through
 * DiagnoseFlow or open a web page. Almost every action also records its use through
 * ObservableDataHelper. The constructor ties messageHandler to the shared MessageDispatcher and
 * creates viewCache. refreshHomePage and setupHomePage then fill viewCache with grid pages that a
 * ViewPager and tab strip display. The host calls onCreateLogic to register systemReceiver,
 * onResumeLogic on every resume and onDestroyLogic to unregister it. HomeGridAdapter draws
 * OtherItem lists for every grid page.
 */
package app.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.onlineservice.OnlineServiceActivity;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStripOther;

import app.config.PermissionChecker;
import app.diag.readiness.SoftPackagePurchaser;
import app.download.DownloadListener2;
import app.net.OtherItem;
import app.speech.SpeechDataListener;
import app.speech.command.CommandProvider;
import app.speech.result.SpeechResult;
import app.speech2.FragmentClassNames;
import app.speech2.SpeechCommandParser;
import app.speech2.SpeechSynthesizeManager;
import app.tools.pager.DiagPagerAdapter;
import app.tools.pager.DiagnoseCallback;
import app.tools.pager.TabAdapter;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LatestMessageDialog;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.MessageDialog;
import app.util4.Logger;
import app.util5.AppUtils;
import app.util5.MessageDispatcher;
import e.h.x.h.diagnose.DiagnoseFlow;
import java.util.List;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.LinearLayout;
import com.renvenix.newgolo.manager.GoloLightManager;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.ReportsActivityForRed;
import com.renvenix.x431pro.activity.data.ReportActivity;
import com.renvenix.x431pro.activity.diagnose.NewEnergyActivity;
import com.renvenix.x431pro.activity.other.OtherActivity;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;
import app.util4.ActivityStore;
import app.util4.DensityUtil;
import app.config.AppConstants;
import app.config.DeviceModelUtils;
import app.core.util.PreferenceStore;
import app.util3.MessageHelper;
import app.util3.ToastUtils;
import app.diagnose.FuncStatusManager;
import app.diagnose.ObservableDataHelper;
import app.ethernet.DeviceManager;
import app.ethernet.util.DeviceUtils2;
import app.smartlink.SmartLinkLogic;
import app.userinfo.account.AccountManager;
import app.mycar.action.MyCarAction;
import app.util5.AppNameUtil;
import app.util5.NetworkUtils;
import app.util5.PathUtil;
import app.common.config.DateUtils;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import android.widget.Toast;
import app.brandlist.AreaConstants;
import app.diag.remote.WebRemoteManager;
import app.net.RegionFilter;
import app.pdf.view.PdfManuals;
import app.tools.consultation.ConsultationPage;
import app.tools.launcher.ToolRegistry;
import app.tpms.TpmsDiagnoseManager;
import app.util5.UrlHelper;
import com.renvenix.im.IMActivity;
import com.renvenix.x431pro.activity.WebRemote.WebRemoteActivity;
import com.renvenix.x431pro.activity.login.ChooseSysConfigSoftActivity;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.mine.ProfileActivityForThrottle;
import com.renvenix.x431pro.activity.onlineSupport.OnlineSupportActivity;
import com.renvenix.x431pro.activity.other.OtherActivityForPhoenixPro;
import com.renvenix.x431pro.activity.other.OtherActivityForRed;
import com.renvenix.x431pro.activity.setting.SettingActivity;
import com.renvenix.x431pro.activity.setting.SettingActivityForMacto;
import com.renvenix.x431pro.activity.tools.ToolsActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.activity.MessageDetailActivity;
import com.renvenix.x431pro.activity.eed.EedCommonWebActivity;
import com.renvenix.x431pro.activity.help.HelpActivity;
import com.renvenix.x431pro.activity.help.HelpActivityNew;
import com.renvenix.x431pro.activity.info.InfoActivity;
import app.config.ConfigFileHelper;
import app.diagnose.report.PlateImageUploader;
import diag.report.adapter2.DiagnosticWidgetAdapter;
import app.net.HomeItem;
import app.speech.SpeechManager;
import app.home.item.HomeItemView;
import app.util2.CommonUtils;
import app.util5.StringUtils2;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.adapter.MoreAdapter;
import app.data.login.ExternalLoginManager;
import app.wallet.WalletActivity;
import app.link.HomeItemLauncher;
import app.service.ServiceUtils;
import app.util3.common.LogBuffer;
import app.util4.Singleton;
import app.util5.PathUtils;
import app.report.bitmap.BitmapUtils;
import java.util.ArrayList;
import com.renvenix.x431pro.activity.info.ContactUsActivity;
import com.renvenix.x431pro.activity.info.InfoHaynesActivity;
import com.renvenix.x431pro.activity.onlineshop.OnlineShopActivity;
import com.renvenix.x431pro.activity.setting.CloudReportPrintActivity;
import com.renvenix.x431pro.activity.socialMedia.SocialMediaActivity;
import com.renvenix.x431pro.activity.tools.ToolsSecondActivity;
import app.config.ServiceAccessChecker;
import app.techdata.TechDataUtils;
import app.diag.readiness.SoftPayManager;
import app.cy.order.presenter.CyFlowHelper;
import java.util.Map;
import android.content.DialogInterface;
import com.renvenix.x431pro.activity.diagnose.ADASActivity;
import com.renvenix.x431pro.activity.WebRemote.RemoteSmartLinkActivity;
import com.renvenix.x431pro.activity.WebRemote.RemoteSmartLinkActivity2;
import com.renvenix.x431pro.activity.fittingsearch.FittingSearchActivity;
import com.renvenix.x431pro.activity.login.RegistActivity;
import com.renvenix.x431pro.activity.mine.VehicleVoltageActivity;
import com.renvenix.x431pro.activity.upgrade.DownloadFragment;
import com.renvenix.x431pro.activity.wallet.WalletRecommendActivity;
import app.remote.AppConfig;
import app.config.FunctionUsageRecorder;
import app.diag.service.ContentLoader;
import app.download.exception.RequestException;
import app.user.model.UserInfo;
import app.util3.locale.LocaleConstants;
import app.util3.locale.LocaleUtils;
import app.util5.UsageMapStore;
import e.h.x.h.diagnose.DensoHealthManager;
import java.io.File;
import java.util.HashMap;
import android.content.res.Configuration;
import app.can.host.MessageCallback;
import app.download.DownloadManager2;
import app.haynes.HaynesService;
import com.renvenix.x431pro.activity.diagnose.CircuitActivity;
import com.renvenix.x431pro.activity.diagnose.CircuitDiagramFragment;
import com.renvenix.x431pro.activity.diagnose.view.OBDPinCheckActivity;
import com.renvenix.x431pro.activity.home.DeviceSoftActivity;
import com.renvenix.x431pro.activity.setting.FeedbackActivity;
import com.renvenix.x431pro.activity.shopping.ShoppingActivity;
import android.content.IntentFilter;
import com.renvenix.x431pro.activity.data.CommonModelActivity;
import com.renvenix.x431pro.activity.data.fragment.ECUFlashDataFragment;
import com.renvenix.x431pro.activity.diagnose.FirmwareFixActivity;
import app.event.DownloadEvent;
import app.main.diag.config.BlacklistManager;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForAll;
import com.renvenix.x431pro.activity.diagnose.NewEnergyCheckFragment;
import app.util5.SysConfigManager;
import app.upgrade.dialog.UpgradeManager;
import app.main.diag.home.upgrade.softlist.SoftListHelper;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.TipDialog;
import app.mycar.action.HotPictureApi;
import app.feature.parts.PartsCenterHelper;
import app.base.pro.feature.toolitem.bean.ToolItem;
import home.menu.FuncPicture;
import home.menu.HotPictureList;
import app.home.menu.MenuAdapter;
import app.state.StateModel;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.renvenix.x431pro.activity.info.RepairInfoActivity;
import app.core.location.model.LocationInfo;
import app.core.main.home.diagnose.serial.ISerialCallable;
import app.core.main.home.pager.adapter.CategoryAdapter;
import app.core.main.home.pager.adapter.ItemAdapter;
import app.core.main.home.pager.adapter.TabPagerAdapter;
import app.core.main.stats.StatisticsManager;
import app.util.StringUtils;
import app.ui.dialog2.LoadingDialog;
import app.ui.dialog2.PromptDialog;

/**
 * 首页各功能入口的处理逻辑。
 */
/**
 * Home page presenter: handles clicks on the home menu items.
 */
// Home screen actions that start diagnosis, shopping, help and support pages,
// and the lists of menu items they use.
public class HomePresenter implements SpeechDataListener, DownloadListener2 {
    /**
     * Set only by the first presenter built, because the constructor assigns it only while it is
     * null. Later presenters, such as the one onSuccess creates, leave it pointing at the first.
     * Both getInstance and getCurrentInstance return this value.
     */
    public static HomePresenter instance;
    /**
     * While it is non-null, taps in addToolGrid rewrite the saved home card list instead of
     * running the tapped item. The value must parse as a decimal int resource id. refreshHomePage
     * sets it back to null, which ends edit mode.
     */
    public String lastTag;
    public String logTag = "xiaoyun";
    public List<OtherItem> items;
    /**
     * Set true in onCreateLogic when no latest message is stored. shouldShowRenewalRemind only
     * writes it to the log.
     */
    public static boolean adLoaded;
    /**
     * Rebuilt by onResumeLogic whenever the home grids are refreshed. It replaces the ViewPager's
     * adapter but keeps the page that was showing.
     */
    public DiagnoseCallback homePageAdapter;
    public LocationInfo imageLoader;
    public TabAdapter tabAdapter;
    public final BaseActivity activity;
    public Context context;
    public LatestMessageDialog latestMessageDialog;
    /**
     * Read once from the enable_Toolbox preference in the constructor. Voice command 1027 (and
     * 1026 through fall-through) checks it before opening the toolbox, so a later change to the
     * preference needs a new presenter.
     */
    public boolean toolboxEnabled;

    /**
     * Pages keyed by slot number. The pager adapters read their pages from here, so every page
     * builder must put its page in before an adapter is made. Slots 0–3 are used by the regular
     * pages; the pad-app tool pages use slots 0–5.
     */
    public SparseArray<View> viewCache;
    /**
     * Grid views kept so that setGridColumns and onResumeLogic can reach them later. Those methods
     * skip any grid that is still null, so a page that was never built costs nothing.
     */
    public GridView gridFourth, gridH, gridN, gridO, carGrid, diagGrid, fifthGrid, gridView,
            dataGrid;
    /**
     * Adapter of gridView from initOtherPage. It holds otherItems itself, so when initOtherPage
     * clears and refills that list, a reused adapter only needs notifyDataSetChanged.
     */
    public HomeGridAdapter gridAdapter;
    public HomeGridAdapter homeGridAdapter;
    public RecyclerView recyclerView;
    public RelativeLayout rootLayout;
    public MessageDialog carModel;
    public MessageDialog deviceInfo;
    /**
     * Loading dialog shown while queryPurchaseRecord waits for the server. The result callback
     * dismisses it before doing anything else.
     */
    public LoadingDialog3 alertDialogHost;
    /**
     * Static, so it is shared by every presenter. While it is true, shouldShowRenewalRemind
     * returns false and no shop reminder appears in onResumeLogic.
     */
    public static boolean apkInfoMissing;
    public DiagPagerAdapter cardAdapter;
    /**
     * Created on the first purchase query and reused for later ones.
     */
    public SoftPackagePurchaser connector;
    public DialogHelper exitDialog;
    /**
     * The pager and tab strip found in the host layout. refreshHomePage looks them up only when
     * tabStrip is still null; setupHomePage looks up viewPager again every time.
     */
    public MyViewPager viewPager;
    public PagerSlidingTabStripOther tabStrip;

    /**
     * 语音命令处理
     */
    public CommandProvider speechCallback = new CommandProvider() {

        // Maps a voice command id to an action and returns a SpeechResult. status starts as
        // STAUTS_IS_DIAGFLAG, so any command refused because a test is in progress falls through
        // to the prompt switch below. That prompt announces the running diagnosis and brings
        // DiagnoseActivity back to the front.
        @Override
        public SpeechResult getCommand(int commandId) {
            SpeechResult result = new SpeechResult();
            Logger.logDebug(getLogTag(HomePresenter.this), "Homepage onSpeechDataSuccess:" + commandId);
            result.setResult(SpeechResult.DEAL_SUCCESS);
            // A running scan or the auto-diagnose screen counts as a test in progress. The guarded
            // commands (1–5 and 1017–1020) then leave status untouched instead of starting
            // anything new.
            boolean isSyncTesting = MainActivity.isScanning() || DiagnoseFlow.getInstance().isAutoDiagnoseScreen();
            // 160 表示已处理, 161~165 需要语音提示
            int status = SpeechResult.STAUTS_IS_DIAGFLAG;
            // Page commands from 1001 upward open a named fragment in the host and report success.
            // Only the login-sensitive ones (1007, 1008, 1015, 1016) and the diagnose starters can
            // produce any other result.
            switch (commandId) {
                case 1:
                case 2:
                    if (!isSyncTesting) {
                        // checkAndOpenDiagnosis returns -1 whenever a guard stops it; otherwise it
                        // returns startDiagnose's value. Any value other than STAUTS_SUCCESS is
                        // handled by the prompt switch after this one.
                        status = checkAndOpenDiagnosis(false);
                    }
                    break;
                case 3:
                    if (!isSyncTesting) {
                        // The read-DTC and clear-DTC match flags are cleared first, so a diagnosis
                        // opened by this command does not carry a previous request to read or
                        // clear codes.
                        SpeechCommandParser.getInstance().setReadDtcMatched(false);
                        SpeechCommandParser.getInstance().setClearDtcMatched(false);
                        status = checkAndOpenDiagnosis(false);
                    }
                    break;
                case 4:
                    if (!isSyncTesting) {
                        startUpgradeActivity();
                        status = SpeechResult.STAUTS_SUCCESS;
                    }
                    break;
                case 5:
                    if (!isSyncTesting) {
                        openDiagnoseOrConfigSoft();
                        status = SpeechResult.STAUTS_SUCCESS;
                    }
                    break;
                case 7:
                    openDiagRecord();
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 8:
                    openFittingSearch();
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 9:
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 1001:
                    getActivity(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.MY_REPORT, com.renvenix.x431.diag.R.string.mine_myreport_title);
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 1002:
                    getActivity(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.SAMPLE_DATASTREAM, com.renvenix.x431.diag.R.string.sample_datastream);
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 1003:
                    getActivity(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.ACTIVATION, com.renvenix.x431.diag.R.string.mine_activation_title);
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 1004:
                    getActivity(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.FIRMWARE_FIX, com.renvenix.x431.diag.R.string.mine_firmware_fix);
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 1005:
                    getActivity(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.CARD_STATUS, com.renvenix.x431.diag.R.string.mine_card_status);
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 1006:
                    getActivity(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.MINE_INFO, com.renvenix.x431.diag.R.string.mine_info_title);
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 1007:
                    // The page opens only after a successful login check, but the status is
                    // success in both cases. 1008 differs: there a failed check is reported as
                    // STAUTS_NEED_LOGIN.
                    if (PermissionChecker.checkLogin(getActivity(HomePresenter.this), 1)) {
                        getActivity(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                                FragmentClassNames.SMALLECO_STORE_SETTING,
                                com.renvenix.x431.diag.R.string.mine_smalleco_store_setting);
                    }
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 1008:
                    // When the login check fails, the break inside the if is skipped. status then
                    // becomes STAUTS_NEED_LOGIN, and the not-logged-in prompt is spoken below.
                    if (PermissionChecker.checkLogin(getActivity(HomePresenter.this), 1)) {
                        getActivity(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                                FragmentClassNames.SMALLECO_STATISTICS,
                                com.renvenix.x431.diag.R.string.mine_smalleco_statistics);
                        status = SpeechResult.STAUTS_SUCCESS;
                        break;
                    }
                    status = SpeechResult.STAUTS_NEED_LOGIN;
                    break;
                case 1009:
                    getActivity(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.MODIFY_PASSWORD, com.renvenix.x431.diag.R.string.mine_modify_password_title);
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 1010:
                    getActivity(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.PRINT_INFO, com.renvenix.x431.diag.R.string.setting_printinfo_txt);
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 1011:
                    getActivity(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.PRINT_SET, com.renvenix.x431.diag.R.string.print_launch_set);
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 1012:
                    getActivity(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.ABOUT, com.renvenix.x431.diag.R.string.setting_about_txt);
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 1013:
                    getActivity(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.CONNECTOR, com.renvenix.x431.diag.R.string.mine_connector_title);
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 1014:
                    getActivity(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.DPU_LINK_MANAGER, com.renvenix.x431.diag.R.string.text_dpu_link_manager);
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 1015:
                    // A passing login check speaks its own confirmation and marks the result
                    // DEAL_SUCCESS_FIX. A failing check leaves the result as DEAL_SUCCESS. The
                    // status is success either way.
                    if (PermissionChecker.checkLogin(getActivity(HomePresenter.this), 1)) {
                        SpeechSynthesizeManager.getInstance().speakResource(com.renvenix.x431.diag.R.string.speech_login_in);
                        result.setResult(SpeechResult.DEAL_SUCCESS_FIX);
                    }
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 1016:
                    // Only a failed logout is spoken. The fixed-result mark tells the caller that
                    // the answer has already been given.
                    if (!PermissionChecker.logout(getActivity(HomePresenter.this))) {
                        SpeechSynthesizeManager.getInstance().speakResource(com.renvenix.x431.diag.R.string.speech_login_out_err);
                        result.setResult(SpeechResult.DEAL_SUCCESS_FIX);
                    }
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 1017:
                    if (!isSyncTesting) {
                        // 1017 and 1018 differ only in the first argument ("1" or "0"). The host
                        // activity's startDiagnose supplies the status, so its failure codes reach
                        // the prompt switch.
                        status = getActivity(HomePresenter.this).startDiagnose("1", 40961);
                    }
                    break;
                case 1018:
                    if (!isSyncTesting) {
                        status = getActivity(HomePresenter.this).startDiagnose("0", 40961);
                    }
                    break;
                case 1019:
                    if (!isSyncTesting) {
                        status = openRemoteDiagnose();
                    }
                    break;
                case 1020:
                    if (!isSyncTesting) {
                        openFeatureWithConfigCheck();
                        status = SpeechResult.STAUTS_SUCCESS;
                    }
                    break;
                case 1021:
                    // Unlike the other page commands, this one is not blocked during a scan, and
                    // its status comes from openFeedback, so it may produce a prompt.
                    status = openFeedback();
                    break;
                case 1022:
                    openRepairInfo();
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 1023:
                    TestableModelsActivity.startChecked(getActivity(HomePresenter.this));
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 1024:
                    OnlineServiceActivity.startOnlineService(getActivity(HomePresenter.this));
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 1025:
                    openPersonalCenter();
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                case 1026:
                    openOther();
                    // 不 break, 继续执行下一项
                case 1027:
                    // Reached by 1027 and, through the fall-through, by 1026 after openOther. With
                    // the toolbox disabled the result is DEAL_ERROR but the status stays success,
                    // so nothing is spoken.
                    if (isToolboxEnabled(HomePresenter.this)) {
                        openToolbox();
                    } else {
                        result.setResult(SpeechResult.DEAL_ERROR);
                    }
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
                default:
                    // An unknown id puts a two-line hint into the result, built from two string
                    // resources and marked DEAL_ERROR. The status is still success, so the prompt
                    // switch does not run.
                    result.setContent(getContext(HomePresenter.this)
                            .getString(com.renvenix.x431.diag.R.string.speech_full_vehicle_inspection)
                            + ",\n" + getActivity(HomePresenter.this)
                            .getString(com.zenmeno.core.R.string.home_softupdate_text));
                    result.setResult(SpeechResult.DEAL_ERROR);
                    status = SpeechResult.STAUTS_SUCCESS;
                    break;
            }
            // Every non-success status is marked DEAL_SUCCESS_FIX. Only the five codes listed also
            // speak a prompt; a code outside them, such as -1, is fixed silently.
            if (status != SpeechResult.STAUTS_SUCCESS) {
                switch (status) {
                    case SpeechResult.STAUTS_AI_NEED_SELECT_SN:
                        SpeechSynthesizeManager.getInstance().speakResource(com.renvenix.x431.diag.R.string.speech_select_sn);
                        break;
                    // The default starting status lands here. Besides the spoken notice, the
                    // running DiagnoseActivity is brought back.
                    case SpeechResult.STAUTS_IS_DIAGFLAG:
                        SpeechSynthesizeManager.getInstance().speakResource(com.renvenix.x431.diag.R.string.speech_current_is_diag_flag);
                        AppUtils.startActivity(getActivity(HomePresenter.this), DiagnoseActivity.class, null);
                        break;
                    case SpeechResult.STAUTS_NEED_LOGIN:
                        SpeechSynthesizeManager.getInstance().speakResource(com.renvenix.x431.diag.R.string.speech_not_login);
                        break;
                    case SpeechResult.STAUTS_AI_DOWNLOAD_AUTOSEARCH:
                        SpeechSynthesizeManager.getInstance().speakResource(com.renvenix.x431.diag.R.string.speech_not_download_autosearch_diag_soft);
                        break;
                    case SpeechResult.STAUTS_AI_NOT_SUPPORT_SN:
                        SpeechSynthesizeManager.getInstance().speakResource(com.renvenix.x431.diag.R.string.sn_not_support_autosearch);
                        break;
                }
                result.setResult(SpeechResult.DEAL_SUCCESS_FIX);
            }
            return result;
        }

    };
    /**
     * Installed as the dispatcher's handler in the constructor. Each message's what code goes back
     * to MessageDispatcher.dispatch together with this presenter's context.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MessageDispatcher.dispatch(getContext(HomePresenter.this), msg.what);
        }
    };
    /**
     * Slot keys in viewCache. Slot 0 holds initOtherPage's first page, or addGridPage's page when
     * key is false. pageIndexDouble (2) holds addGridPage's page when key is true, or
     * initOtherPage's page when isFirstPage is false.
     */
    public int pageIndexSingle = 0;
    public int firstGridId = 1;
    /**
     * Slot 2. For example, setupHomePage puts the help page here because it calls initOtherPage
     * with isFirstPage false.
     */
    public int pageIndexDouble = 2;
    public int columnCount = 3;//默认为3
    public int currentPage = 0;

    public int extraSection = 1;//第2个
    public int mallSection = 2; //第3个
    public int dataSection = 3;
    public int moduleTypeG = 4;
    public int personalSection = 5;

    /**
     * Backing list of gridView's adapter. initOtherPage clears and refills this same list object
     * rather than replacing it, so the adapter that already holds it sees the new items.
     * computeItemCount counts it.
     */
    public List<OtherItem> otherItems;

    public MessageDialog messageDialog;

    /**
     * Written by the location callback in loadAccount, and only when a non-null location arrives,
     * so a failed lookup keeps the previous value.
     */
    public LocationInfo locationInfo;

    /**
     * Dismissed by systemReceiver when system dialogs close in restricted mode.
     */
    public MessageDialog dialog;

    /**
     * Closed by onPauseLogic when the page leaves the front.
     */
    public LoadingDialog3 loadingDialog;

    public SoftPackagePurchaser softPackagePurchaser;

    /**
     * Pager adapter that refreshHomePage builds over viewCache for the regular home pages.
     */
    public DiagnoseCallback diagnoseCallback;

    /**
     * Handles every action that onCreateLogic registers. It runs with the presenter's context and
     * reaches fields and private methods through the static accessors.
     */
    private class BroadcastReceiverImpl extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored. Every other branch compares the action ignoring case,
            // except home_click, which uses exact equals.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Outside restricted mode, closing the system dialogs changes nothing here. In
            // restricted mode it dismisses the presenter's dialog and hides the other panel.
            if (action.equalsIgnoreCase(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                if (!GDApplication.isRestrictedMode()) {
                    return;
                }
                if (GDApplication.isRestrictedMode() && getDialog(HomePresenter.this) != null) {
                    getDialog(HomePresenter.this).dismiss();

                }
                // The other panel exists only in the home activity layout, so it is looked up only
                // when the context is that activity.
                if (getContext(HomePresenter.this) instanceof HomePageActivityNew) {
                    LinearLayout other = (LinearLayout) ((HomePageActivityNew) getContext(HomePresenter.this)).findViewById(R.id.other);
                    if (other != null)
                        other.setVisibility(View.GONE);
                }
            } else if (action.equalsIgnoreCase("AD_INTERNAL_FUNCTION")) {
                // The cmd extra names the module to open. The fixed names are tried in order with
                // case-insensitive equality, and any cmd containing MALL_TYPE goes to
                // startSerialCheck as the mall target.
                String cmd = intent.getStringExtra("cmd");

                if ("start_denso_ai_diag".equalsIgnoreCase(cmd)) {
                    // Goes through the boolean startDiagnosis, which starts diagnose type 30 after
                    // the license check.
                    startDiagnosis(true);
                } else if ("MODULE_AI_DIAG".equalsIgnoreCase(cmd)) {//Ai诊断模块接收到信息，立即处理
                    // Opens AI diagnosis directly, without the purchase-record query that
                    // queryPurchaseRecord performs first.
                    checkAndOpenDiagnosis(true);
                } else if ("MODULE_LOCAL_DIAG".equalsIgnoreCase(cmd)) {//本地诊断模块接收到信息，立即处理
                    openDiagnoseOrConfigSoft();
                } else if ("MODULE_RESET".equalsIgnoreCase(cmd)) {//复位模块接收到信息，立即处理
                    openFeatureWithConfigCheck();
                } else if ("MODULE_UPGRADE".equalsIgnoreCase(cmd)) {//软件升级模块接收到信息，立即处理
                    startUpgradeActivity();
                } else if ("MODULE_MAINTENANCE".equalsIgnoreCase(cmd)) {//维修资料模块接收到信息，立即处理
                    openRepairInfo();
                } else if ("MODULE_REMOTE_DIAG".equalsIgnoreCase(cmd)) {//远程诊断模块接收到信息，立即处理
                    openRemoteDiagnose();
                } else if ("MODULE_SUPER_REMOTE".equalsIgnoreCase(cmd)) {//超级远程模块接收到信息，立即处理
                    // Starts the smart-link remote session straight away, unlike the menu path,
                    // which may open remote diagnosis instead when a customized home lacks the
                    // remote card.
                    SmartLinkLogic smartLinkLogic = new SmartLinkLogic(getActivity(HomePresenter.this));
                    smartLinkLogic.startSmartLink();
                } else if ("MODULE_HISTORY".equalsIgnoreCase(cmd)) {//历史记录模块接收到信息，立即处理
                    openDiagRecord();
                } else if ("MODULE_FEEDBACK".equalsIgnoreCase(cmd)) {//反馈模块接收到信息，立即处理
                    openFeedback();
                } else if ("MODULE_FITTING_SEARCH".equalsIgnoreCase(cmd)) {//适配查询模块接收到信息，立即处理
                    openFittingSearch();
                } else if ("MODULE_VEHICLE_COVERAGE".equalsIgnoreCase(cmd)) {//可测车型模块接收到信息，立即处理
                    TestableModelsActivity.startChecked(getActivity(HomePresenter.this));
                    // Only this branch records its own use; the others rely on the recording done
                    // by the method they call.
                    ObservableDataHelper.getInstance().logEvent(AppUtils.getSerialNo(getActivity(HomePresenter.this)), "可测车型");
                } else if ("MODULE_MALL".equalsIgnoreCase(cmd)) {//前往商城模块接收到信息，立即处理
                    openMall();
                } else if (cmd.contains("MALL_TYPE")) {
                    // Example: cmd "MALL_TYPE_RENEW" reaches openMall(serial, cmd), which strips
                    // the prefix, lowercases the rest and opens the mall with redirect=renew.
                    startSerialCheck(cmd);
                }
            } else if (action.equalsIgnoreCase("in_or_out_window")) {//切换窗口模式监听广播
                // Only leaving window mode acts here: the extra is false or missing, and the grids
                // go back to five columns. Entering window mode is left to updateWindowLayout.
                boolean isWin = intent.getBooleanExtra("isWindow", false);
                if (!isWin) {
                    callSetGridColumns(HomePresenter.this, 5);
                }
            } else if (action.equalsIgnoreCase("oto_out")) {
                // Writes the buffered log to a file and sends the logout broadcast. Releasing the
                // device and ending the process happen after the try block, so they still run if
                // the log step throws.
                try {
                    ActivityStore.getInstance().addActivity(getContext(HomePresenter.this), "");
                    GoloLightManager.shutdown();
                    LogBuffer.getInstance().append("-------Exit App-------");

                    String logContent = "" + LogBuffer.getInstance().getContent();
                    // The file goes into the log directory, named from the current time formatted
                    // with DateUtils, and writeFile is given the text accumulated in LogBuffer.
                    DeviceModelUtils.writeFile(PathUtil.getLogDir() + "Golo_" + DateUtils.formatNow("YYYYMMDD_hh") + ".txt", logContent);
                    Intent intent2 = new Intent("com.renvenix.golo.action.seller.pro.logout");
                    getActivity(HomePresenter.this).sendBroadcast(intent2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The device is released before System.exit, because nothing after exit runs.
                DeviceManager.getInstance().release(getContext(HomePresenter.this));
                System.exit(0);
            } else if (action.equals("home_click")) {
                if (getContext(HomePresenter.this) instanceof HomePageActivityNew) {
                    HomePageActivityNew homePageActivityNew = (HomePageActivityNew) getContext(HomePresenter.this);
                    LinearLayout other = (LinearLayout) homePageActivityNew.findViewById(R.id.other);
                    if (other != null) {
                        // The versioned title is set only when the edition shows a title at all.
                        // The other panel is hidden either way.
                        if (!AppUtils.isRedEdition(getContext(HomePresenter.this)) && !DeviceModelUtils.isTitleHidden(getContext(HomePresenter.this))) {
                            String title = AppNameUtil.getAppName(getContext(HomePresenter.this));
                            String versionName = "";
                            try {
                                // If the package lookup fails, versionName stays "" and the title
                                // ends in " V".
                                versionName = getContext(HomePresenter.this).getPackageManager().getPackageInfo(getContext(HomePresenter.this).getPackageName(), 0).versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (GDApplication.isFaultDiagEdition()) {
                                title = "故障诊断";
                            } else {
                                // A custom title is read from the app_home_title string, resolved
                                // by name in the running package, so each build can supply its
                                // own.
                                if (AppUtils.hasCustomHomeTitle(getContext(HomePresenter.this))) {
                                    title = getContext(HomePresenter.this).getResources().getString(getContext(HomePresenter.this).getResources().getIdentifier("app_home_title", "string", getContext(HomePresenter.this).getPackageName()));
                                }
                            }

                            homePageActivityNew.setHomeTitle(title + " V" + versionName);
                        }
                        other.setVisibility(View.GONE);
                        // The login entry is shown first. The login-required check below hides it
                        // again when a login_state of "1" is stored.
                        if (!GDApplication.isFaultDiagEdition()) {
                            homePageActivityNew.setLoginEntryVisible(true);
                        }

                        // login_state defaults to "0". Only the exact value "1" counts as logged
                        // in.
                        if (GDApplication.isLoginCheckEnabled() || AppUtils.isLoginRequired(getContext(HomePresenter.this))) {
                            String login_state = PreferenceStore.getInstance(getContext(HomePresenter.this)).getString("login_state", "0");
                            if (login_state != null && login_state.equals("1")) {
                                homePageActivityNew.setLoginEntryVisible(false);
                            }
                        }
                    }
                }
            } else if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION) || action.equalsIgnoreCase("login_and_change_serialno")) {
                // A connectivity change passes only when there is an available, connected active
                // network. A login or serial change always goes on to refresh the serial state.
                if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {//监听网络变化广播
                    ConnectivityManager manager = (ConnectivityManager) getContext(HomePresenter.this).getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    if (info == null || !info.isAvailable() || info == null || !info.isConnected()) {
                        return;
                    }
                }
                // Asks for the serial number state again through the blacklist manager, if that
                // check is enabled.
                callRefreshSerialState(HomePresenter.this);
            }
        }
    }

    /**
     * Registered in onCreateLogic and unregistered in unregisterReceivers; the same receiver
     * object is used for both.
     */
    public BroadcastReceiver systemReceiver = new BroadcastReceiverImpl();

    public MessageDispatcher messageDispatcher;


    /**
     * The same activity is stored in both pairs, activity/context and mActivity/mContext, because
     * different methods read different pairs. initialize runs last and creates the viewCache that
     * the page builders need.
     */
    public HomePresenter(BaseActivity act) {
        activity = act;
        context = act;
        mActivity = act;
        mContext = act;
        // Read only here, so later preference changes need a new presenter.
        toolboxEnabled = PreferenceStore.getInstance(act).getBoolean("enable_Toolbox", false);
        messageDispatcher = MessageDispatcher.getInstance(context);
        // Each new presenter replaces the dispatcher's handler, so dispatcher messages go to the
        // presenter built most recently.
        messageDispatcher.setHandler(messageHandler);
        // Only the first presenter claims the static slot. It is never cleared here, even after
        // onDestroyLogic.
        if (null == instance) {
            instance = this;
        }
        initialize(activity);
    }


    /**
     * Returns the first presenter ever built, not necessarily the one for the current activity.
     */
    public static HomePresenter getInstance() {
        return instance;
    }

    /**
     * Same value as getInstance.
     */
    public static HomePresenter getCurrentInstance() {
        return instance;
    }

    /** The car of the diagnose session, as the diagnose flow holds it; null before one is known. */
    public app.util5.CarInfo getCarInfo() {
        return DiagnoseFlow.getInstance().getCarInfo();
    }

    /**
     * The static helpers from here on let the anonymous listeners and the receiver reach fields
     * and private methods. Each simply reads a field or forwards the call.
     */
    public static int callComputeItemCount(HomePresenter presenter, boolean flag, int value) {
        return presenter.computeItemCount(flag, value);
    }

    /**
     * Returns square layout params whose side is (available width − 2 × side padding − margin ×
     * (columns − 1)) / columns. Example: a 1280-pixel screen in wide layout with 5 columns gives
     * 1280 − 60 − 30 × 4 = 1100, so each item is 220 × 220.
     */
    public static RelativeLayout.LayoutParams buildItemParams(Context ctx, int colCount, boolean full) {
        // The margin comes from a dimension resource converted from dp to pixels.
        int margin = DensityUtil.dp2px(NetworkUtils.getDimension(ctx, R.dimen.home_page_item_margin));
        // The wide layout replaces the margin and the side padding with fixed pixel values (30),
        // not dp values.
        margin = GDApplication.isWideLayout() ? 30 : margin;
        int sidePadding = GDApplication.isWideLayout() ? 30 : 10;
        // Pad models on large screens use 40 pixels of side padding, overriding the two values
        // above.
        sidePadding = DeviceModelUtils.isPadModel() && GDApplication.isLargeScreen() ? 40 : sidePadding;
        int tabletMaxWidth;
        // From API 24, a BaseActivity shown at less than 100 percent (split window) uses its own
        // window width. At 100 percent, on older versions, or with another context type,
        // tabletMaxWidth stays 0 and the full screen width is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ctx instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) ctx;
            int windowPercent = activity.getWindowPercent();
            tabletMaxWidth = windowPercent == 100 ? 0 : activity.getWindowWidth();
        } else {
            tabletMaxWidth = 0;
        }
        // The cast to Activity needs an Activity context whenever the screen width is used.
        int availableWidth = tabletMaxWidth == 0 ? DensityUtil.getScreenSize((Activity) ctx)[0] : tabletMaxWidth;
        int leftRightMargin = sidePadding * 2;
        int mainContentWidth = availableWidth - leftRightMargin;
        int padding = colCount - 1;
        // Only the gaps between columns are subtracted, one fewer than the column count. The outer
        // edges are covered by the side padding.
        mainContentWidth = mainContentWidth - margin * padding;

        // Integer division drops the remainder. Example: 1104 / 5 gives 220, and the 4 spare
        // pixels are not used.
        int itemSize = mainContentWidth / colCount;
        return new RelativeLayout.LayoutParams(itemSize, itemSize);
    }

    /**
     * Returns its argument, so the location callback can store the value and use it in one
     * expression.
     */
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

    /**
     * Used by the receiver to reset the grids to five columns when window mode ends.
     */
    public static void callSetGridColumns(HomePresenter presenter, int columns) {
        presenter.setGridColumns(columns);
    }

    public static BaseActivity getActivity(HomePresenter presenter) {
        return presenter.activity;
    }

    /**
     * Outside the US market the news page always opens in the in-app web view. Inside it, an
     * external-browser flag opens the same page in the system browser, and an
     * external-product-page flag opens a fixed products page in the browser instead.
     */
    public static void openProductNews(Context context) {
        String productNewsUrl = "https://www.facebook.com/samplehome/";
        // The US market also uses a different news address from the default one.
        if (AppUtils.isUsMarket(context)) {
            productNewsUrl = "https://www.facebook.com/sampleco";
            if (GDApplication.useExternalBrowser()) {
                DeviceModelUtils.openInBrowser((Activity) context, Uri.parse(productNewsUrl));
            } else if (GDApplication.useExternalProductPage()) {
                // This branch opens the products page, not the news page chosen above.
                DeviceModelUtils.openInBrowser((Activity) context, Uri.parse("https://www.sampleco.example/products"));
            } else {
                NormalWebActivity.startWithHome((Activity) context, productNewsUrl, context.getString(R.string.product_news), false);
            }
        } else {
            NormalWebActivity.startWithHome((Activity) context, productNewsUrl, context.getString(R.string.product_news), false);
        }
        ObservableDataHelper.getInstance().logEvent(AppUtils.getSerialNo(context), "ProductNews");
    }

    /**
     * Same layout as openProductNews, without the products-page branch. The use is recorded in
     * every branch.
     */
    public static void openTrainingVideos(Context context) {
        String trainingVideosUrl = "https://www.youtube.com/channel/samplechannel";
        // In the US market the channel address changes, and the system browser is used when the
        // external-browser flag is set.
        if (AppUtils.isUsMarket(context)) {
            trainingVideosUrl = "https://www.youtube.com/user/sampleco";
            if (GDApplication.useExternalBrowser()) {
                DeviceModelUtils.openInBrowser((Activity) context, Uri.parse(trainingVideosUrl));
            } else {
                NormalWebActivity.startWithHome((Activity) context, trainingVideosUrl, context.getString(R.string.trainingvideos), false);
            }
        } else {
            NormalWebActivity.startWithHome((Activity) context, trainingVideosUrl, context.getString(R.string.trainingvideos), false);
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

    /** The key of the card being replaced while the home page is edited; null otherwise. */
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
        return presenter.toolboxEnabled;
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

    /**
     * Switches to the other-page tab, which holds the manuals, and records the use.
     */
    public void openManual() {
        this.activity.switchToTab(OtherActivity.class, null);
        ObservableDataHelper.getInstance().logEvent(AppUtils.getSerialNo(context), "手册");
    }

    /**
     * A stored serial number that is reported as bound starts a location lookup through
     * loadAccount. Otherwise the logged-in flag is cleared and the remote-diagnose entry runs.
     */
    public final void bindSerialNo() {
        String serialNo = PreferenceStore.getInstance(context).getString("serialNo");
        // Both a non-empty serialNo and the bound check are needed. An empty serial goes straight
        // to the else branch.
        if (!TextUtils.isEmpty(serialNo) && DeviceUtils2.isSerialNoBound(context, serialNo)) {
            loadAccount(activity);
        } else {
            // Clearing the flag first means the remote-diagnose guards run as for a logged-out
            // user.
            AppConstants.loggedIn = false;
            openRemoteDiagnose();
        }
    }

    /**
     * Any one of the four red checks picks the red report screen. All other editions get the
     * standard report activity.
     */
    public void openReports() {
        if (AppUtils.isRedModel(context) || AppUtils.isRedEdition(context) || AccountManager.getInstance().isRedAccount(context) || AppUtils.isRedVariant(context)) {
            this.activity.switchToTab(ReportsActivityForRed.class, null);
        } else {

            this.activity.switchToTab(ReportActivity.class, null);
        }
        ObservableDataHelper.getInstance().logEvent(AppUtils.getSerialNo(context), "我的报告");
    }

    /**
     * The guards run in order: service restriction, login permission, award authority, then the
     * URL lookup. The use is recorded only when the page actually opens.
     */
    public void openAwardUpload() {
        if (shouldBlockAction(context))
            return;
        if (!PermissionChecker.check(context, 1))
            return;
        // A logged-in account without award authority gets a toast and nothing opens.
        if (!AccountManager.getInstance().hasAwardAuthority(context)) {
            ToastUtils.show(context, R.string.unsuppport_authority);
            return;
        }
        // A null address is only logged; the user sees nothing.
        String awardUploadUrl = AppUtils.getAwardUploadUrl(context);
        if (awardUploadUrl != null) {
            NormalWebActivity.start(activity, awardUploadUrl, context.getResources().getString(R.string.award_upload));
            ObservableDataHelper.getInstance().logEvent(AppUtils.getSerialNo(context), context.getResources().getString(R.string.award_upload));

        } else {
            Logger.error(logTag, "getShoppingUrlByKey is null");
        }
    }

    /**
     * Decides whether the default car model may use new-energy diagnosis before the tab opens. The
     * status is cached per model under pdt_all_func_status followed by the model id.
     */
    public void openNewEnergy() {
        String defaultCarModelId = AppUtils.getDefaultCarModelId(context);
        // With no valid default model id there is nothing to check, and the tab opens directly
        // (last else).
        if (NetworkUtils.isValid(defaultCarModelId)) {
            String funcStatus = PreferenceStore.getInstance(context).getString("pdt_all_func_status" + defaultCarModelId, "0");
            //未检测到用户的车型支持信息，先去获取
            if ("0".equals(funcStatus) || "-1".equals(funcStatus) || FuncStatusManager.isFunctionLocked(funcStatus)) {
                // A cached status of "0" or "-1", or one that FuncStatusManager reports as locked,
                // triggers a fresh query. The query runs on the computation scheduler and its
                // answer is delivered on the main thread, where the dialog and tab switch must
                // happen.
                new MyCarAction(GDApplication.getAppContext()).queryFuncStatus(defaultCarModelId, false)
                        .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(String s) {
                                Logger.debug("devtrace", "onNext.s=" + s);
                                // The fresh status is cached under the model's key before it is
                                // acted on, so the next call can skip the query if the status is
                                // unlocked.
                                PreferenceStore.getInstance(GDApplication.getAppContext()).putString("pdt_all_func_status" + defaultCarModelId, s);
                                // A locked status offers the mall through a dialog. Any other
                                // status opens the new-energy tab and records the use.
                                if (FuncStatusManager.isFunctionLocked(s)) {
                                    final MessageDialog v1 = new MessageDialog(context, context.getString(R.string.dialog_title_default), context.getString(R.string.fun_bug_message), true);
                                    v1.setPositiveButton(R.string.yes, false, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            v1.dismiss();

                                            // Opens the mall with the usual serial and login
                                            // checks.
                                            openMall();
                                        }
                                    });
                                    v1.show();

                                } else {
                                    activity.switchToTab(NewEnergyActivity.class, null);
                                    ObservableDataHelper.getInstance().logEvent(AppUtils.getSerialNo(context), "新能源诊断");

                                }
                            }

                            // Errors are ignored, so a failed query leaves the user on the home
                            // page with no message.
                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            } else {
                // A cached, unlocked status opens the tab without a network call.
                activity.switchToTab(NewEnergyActivity.class, null);
                ObservableDataHelper.getInstance().logEvent(AppUtils.getSerialNo(context), "新能源诊断");
            }
        } else {
            activity.switchToTab(NewEnergyActivity.class, null);
            ObservableDataHelper.getInstance().logEvent(AppUtils.getSerialNo(context), "新能源诊断");
        }
    }

    /**
     * Clears refresh_upgrade and passes an empty softPackageId extra before opening the upgrade
     * tab. The host's parent is cast to MainActivity, so the host must be embedded in one.
     */
    public final void startUpgradeActivity() {
        // Written before the upgrade activity is created, so it is already false when that screen
        // reads it.
        PreferenceStore.getInstance(context).putBoolean("refresh_upgrade", false);
        Intent i = new Intent(context, UpgradeActivity.class);
        i.putExtra("softPackageId", "");
        ((MainActivity) activity.getParent()).startTabActivity(UpgradeActivity.class, SwipeBackActivity.putLastActivityExtra(activity, i));
        ObservableDataHelper.getInstance().logEvent(AppUtils.getSerialNo(context), "软件升级");
    }

    /**
     * Adds dataType=12 to the repair-data page address and opens it in the in-app web view.
     */
    public final void openNewsletter() {
        String url = "http://repairdata.sampleco.example/newmain/select?carSeriesId=895&source=app&custom=handle";
        // addParam appends the pair to the query string that the address already has.
        String noticeUrl = NetworkUtils.UrlBuilder.addParam(url, "dataType", "12");
        NormalWebActivity.startWithHome((Activity) context, noticeUrl, context.getString(R.string.home_newsletter), false);
        ObservableDataHelper.getInstance().logEvent(AppUtils.getSerialNo(context), "Newsletter");
    }

    /**
     * Starts the learn-diagnose flow directly, without the license or discontinued guards.
     */
    public void openLearnDiag() {
        DiagnoseFlow.getInstance().start(activity, "LEARN_DIAG", 0);
    }

    public static boolean collectInfo;

    public static boolean requestManager;

    public int largeColumnCount = 5;

    public GridView firstGrid;

    public GridView secondGrid;

    public GridView thirdGrid;

    public GridView fourthGrid;

    public GridView sixthGrid;

    public GridView seventhGrid;

    public GridView eighthGrid;

    public GridView ninthGrid;

    public GridView tenthGrid;


    /**
     * 打开防盗编程；编程软件不存在时给出提示
     */
    public void resetProgram() {
        // The license-age check comes first. It may show a no-network reminder dialog, and it
        // blocks only after 30 days offline.
        if (isLicenseExpired()) {
            return;
        }
        if (checkDiagnoseBlocked()) {
            return;
        }
        // The RESETPROG software is looked up against the stored car serial number. When
        // available, that serial becomes the active serialNo before the module opens.
        if (AreaConstants.getInstance(context).findSoftware("RESETPROG", PreferenceStore.getInstance(context).getString("carSerialNo")).isAvailable()) {
            // Overwriting serialNo means later actions also use the car serial, not the heavy-duty
            // or combined one.
            PreferenceStore.getInstance(context).putString("serialNo", PreferenceStore.getInstance(context).getString("carSerialNo"));
            // The disclaimer is shown until it has been accepted once. openAntiTheft reads and
            // writes the same show_desclaimer key, so accepting it in either place skips it in
            // both.
            if (!PreferenceStore.getInstance(context).getBoolean("show_desclaimer", false)) {
                DialogHelper showDialog = new DialogHelper() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        // The acceptance is stored before the module is entered, so a failure to
                        // enter still counts as accepted.
                        PreferenceStore.getInstance(context).putBoolean("show_desclaimer", true);
                        DiagnoseFlow.getInstance().enterDiagnoseModule(activity, "IMMO_PROG", 0);
                    }
                };
                showDialog.showConfirmDialog(context, R.string.statement_title_txt, R.string.text_desclaimer, R.string.text_agree, R.string.forbidden, true);
            } else {
                DiagnoseFlow.getInstance().enterDiagnoseModule(activity, "IMMO_PROG", 0);
            }
        } else {
            // When the software is missing, AppUtils shows its not-found message with the software
            // code.
            AppUtils.showSoftNotFound(activity, "RESETPROG");
        }

        // Recorded on every path that passed the two guards, even when the software is missing or
        // the disclaimer is declined.
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "PROG");
    }


    /**
     * 打开官方网站
     */
    public final void openOfficialWebsite() {
        // The web address depends on whether this is the Australian build.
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
        // Three guards run in order: license age, discontinued device and a disabled
        // online-programming flag. The last returns without any message.
        if (HomePresenter.this.isLicenseExpired()) {
            return;
        }
        if (HomePresenter.this.checkDiagnoseBlocked()) {
            return;
        }
        // This check has no toast or dialog of its own, so the tap simply does nothing.
        if (AppUtils.isOnlineProgrammingDisabled(context)) {
            return;
        }
        // Enters the online programming fragment through the diagnose flow, with module argument
        // 0.
        DiagnoseFlow.getInstance().enterDiagnoseModule(activity, DiagnoseFlow.onlineProgrammingFragmentName, 0);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "在线编程");
    }

    /**
     * Guards in order: service availability, network, at least one stored serial and login. Only
     * then does resolveSerialNo choose the serial and open the shop.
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
        // checkSerialEmpty shows its own toast when all four serial numbers are empty.
        if (checkSerialEmpty(context)) {
            return;
        }
        // Login is checked last, so a user without a serial number gets the serial toast instead
        // of a login prompt.
        if (PermissionChecker.check(context, 1)) {
            resolveSerialNo();
        }
    }

    /**
     * If the trial tip appears, its start-trial button (option 4) continues with
     * startHeavyTruckFlash, not with openOnlineProgramming.
     */
    public void openOnlineProgramGuarded() {
        // showTrialTip returns true only when its dialog is showing; this method then stops, and
        // the dialog's buttons decide what happens next.
        if (showTrialTip(4)) {
            return;
        }
        this.openOnlineProgramming();
    }

    /**
     * Guards: at least one serial, then login. A null shop URL is only logged.
     */
    public void openMall() {
        if (checkSerialEmpty(context)) {
            return;
        }
        if (PermissionChecker.check(context, 1)) {
            // This single-argument overload uses the default shop URL. The two-argument overload
            // looks the URL up by serial.
            String url = AppUtils.getShoppingUrl(context);
            if (url != null) {
                NormalWebActivity.start(activity, url,
                        context.getResources().getString(R.string.mall));
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), context.getResources().getString(R.string.mall));
            } else {
                Logger.error(logTag, "getShoppingUrlByKey is null");
            }
        }
    }

    /**
     * Offline only toasts. With web remote enabled, the IM service screen needs a login; otherwise
     * the standalone online service starts with no login check.
     */
    public void openOnlineService() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.common_network_unavailable);
            return;
        }
        // The use is recorded after this branch even when the login check stops the screen from
        // opening.
        if (AppUtils.isWebRemoteEnabled(activity)) {
            if (PermissionChecker.check(context, 1)) {
                activity.switchToTab(com.renvenix.im.OnlineServiceActivity.class, SwipeBackActivity.buildLastActivityIntent(activity));
            }
        } else {
            OnlineServiceActivity.startOnlineService(activity);
        }
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "在线客服");
    }

    /**
     * Runs license age, discontinued and serial guards before anything else.
     */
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
        // While a configuration soft is still to be chosen, the chooser opens instead of the
        // tire-pressure tool. The key is suffixed per configuration.
        if (PreferenceStore.getInstance(context).getBoolean("is_need_choose_config_soft" + AppUtils.getConfigSoftKeySuffix(context), false)) {
            if (PermissionChecker.check(context, 1)) {
                Intent intent = new Intent(context, ChooseSysConfigSoftActivity.class);
                context.startActivity(intent);
            }
        } else {
            // The TPMS manager starts the tool on this activity. The use is recorded only on this
            // path.
            TpmsDiagnoseManager.getInstance(context).initTpms(activity);
            ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "胎压枪");
        }

    }

    /**
     * 打开在线支持；未开启时进入工具箱
     */
    public void openOnlineSupport() {
        // When online support is disabled, it falls back to the toolbox opened with type "2".
        // Either way the use is recorded.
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
            // The type extra picks the toolbox section; openExtensionModules uses "1".
            Intent intent = new Intent();
            intent.putExtra("type", "2");
            activity.openInTab(ToolsActivity.class, intent);
        }
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "在线支持");
    }

    /**
     * The trial tip uses option 1. Its start-trial button runs continueUpgradeAfterTrial, which
     * repeats the configuration check below and then calls startDiagnosis.
     */
    public void openDiagnoseOrConfigSoft() {
        // When the tip is showing, the click ends here and the dialog's buttons take over.
        if (showTrialTip(1)) {
            return;
        }
        // Same per-configuration chooser flag as openTirePressureTool. Login is required before
        // the chooser opens.
        if (PreferenceStore.getInstance(context).getBoolean("is_need_choose_config_soft" + AppUtils.getConfigSoftKeySuffix(context), false)) {
            if (PermissionChecker.check(context, 1)) {
                Intent intent = new Intent(context, ChooseSysConfigSoftActivity.class);
                context.startActivity(intent);
            }
        } else {
            this.startDiagnosis();
        }
    }

    /**
     * Adds dataType=11 to the repair-data page address.
     */
    public final void openOperationGuide() {
        //获取url
        String baseUrl = "http://repairdata.vendor.example/newmain/select?carSeriesId=895&source=app&custom=handle";
        // appendParams adds name/value pairs in order, so the arguments must come in pairs.
        String url = NetworkUtils.UrlBuilder.appendParams(baseUrl, "dataType", "11");
        NormalWebActivity.startWithHome(
                (Activity) context,
                url,
                context.getString(R.string.home_operation_guide),
                false);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "Operation_guide");
    }

    /**
     * Opens a detail page of the repair-data site with the app's style code and theme 1 added.
     */
    public final void openOperationTips() {
        String baseUrl = "http://repairdata.vendor.example/newmain/detail?dataType=3&source=app";
        // The style value is turned into a string by concatenation with "".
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

    /**
     * The order of checks matters: the red edition wins over Phoenix Pro, which wins over the
     * general other-page flags. With none of them set, the other page is built inside the home
     * activity by refreshHomePage.
     */
    public void openOther() {
        // Each branch ends in the same recording after the if chain.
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
            // Rebuilds the other panel pages in the home activity instead of switching tabs.
            refreshHomePage();
        }
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "其他");
    }

    /**
     * One edition opens its own profile screen through the parent MainActivity, after a login
     * check. All others switch to the mine tab.
     */
    public void openPersonalCenter() {
        // Only this branch checks login; the mine tab opens without a check.
        if (GDApplication.isMacto()) {
            if (PermissionChecker.check((Context) activity, 1)) {
                MainActivity parentActivity = (MainActivity) activity.getParent();
                parentActivity.openChildActivity(ProfileActivityForThrottle.class, null);
            }
        } else {
            activity.switchToTab(MineActivity.class, SwipeBackActivity.buildLastActivityIntent(activity));

        }
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "个人中心");
    }

    /**
     * With web news enabled, the page needs a network connection and opens in the in-app web view.
     * Otherwise the consultation page opens natively.
     */
    public void openDiagnoseNews() {
        // Offline, the toast uses the network string and nothing opens.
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

    /**
     * Chooses a quick-start document by device family. Any exception is printed, and the use is
     * recorded afterwards in all cases.
     */
    public void openQuickStart() {
        try {
            // One edition opens a hosted PDF in the system browser through a document viewer.
            if (GDApplication.isEurodiag()) {
                DeviceModelUtils.openInBrowser(context, Uri.parse("http://docs.google.com/gview?embedded=true&url=https://www.distributor.example/wp-content/uploads/2019/07/manual-usuario-eurodiag.pdf"));
            } else {
                if (GDApplication.is3sSeries()) {
                    // PdfManuals receives a name prefix. On the 3s series a version part is
                    // appended; for example a V2 device asks for "quickstart_3s_2.0_". A 3s device
                    // of neither version keeps "quickstart_".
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
        // Recorded even when opening the document threw.
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "快速开始");
    }


    /**
     * The return value doubles as a speech status: -1 when the device is discontinued, 161 when
     * remote diagnosis is unsupported, 163 when the login check fails and 160 otherwise.
     */
    public int openRemoteDiagnose() {
        // -1 matches none of the prompt cases in the speech callback, so nothing extra is spoken
        // for it.
        if (checkDiagnoseBlocked()) {
            return -1;
        }
        // Unsupported only counts when web news is disabled. In that case the user sees a toast
        // and the method returns without recording.
        if (!AppUtils.isWebNewsEnabled(context) && AppUtils.isRemoteDiagnoseUnsupported(context)) {
            ToastUtils.show(context, R.string.feature_nonsupport);
            return 161;
        }
        // With no diagnosis running and no connector linked, a logged-in user goes to a remote
        // screen. Otherwise the running DiagnoseActivity is brought back.
        if (!MainActivity.isDiagnoseRunning() && !MainActivity.isDiagnoseConnected()) {
            if (!PermissionChecker.check((Context) activity, 1)) {
                return 163;
            }
            if (!MainActivity.isDiagnoseConnected()) {
                // With the remote switch enabled or forced, the remote screen opens directly only
                // when one of the two remote screens is already current. Otherwise the user must
                // first agree to the tech-to-tech warning.
                if (AppUtils.isRemoteSwitchEnabled(activity) || AppUtils.isRemoteSwitchForced(activity)) {
                    // 当前页已是远程诊断页时直接切换，否则先弹出提示
                    if (activity.getParent() != null && activity.getParent() instanceof MainActivity) {
                        // Reads the tab host's current child, which needs the parent to be a
                        // MainActivity. The check above confirms that.
                        Activity currentActivity = ((MainActivity) activity.getParent()).getLocalActivityManager().getCurrentActivity();
                        if (currentActivity != null && (currentActivity instanceof IMActivity
                                || currentActivity instanceof WebRemoteActivity)) {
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
            // Brings back the diagnose screen that is already running.
            AppUtils.openActivity(activity, DiagnoseActivity.class, null);
        }
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "远程诊断");
        // The use is recorded after every path that passed the guards, including the
        // warning-dialog path that has not opened anything yet.
        return 160;
    }

    /**
     * Only the discontinued guard applies. WebRemoteManager chooses which remote activity opens.
     */
    public int openRemoteDiagnoseWeb() {
        if (checkDiagnoseBlocked()) return -1;
        WebRemoteManager.getInstance().openRemoteActivity(activity);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "远程诊断W");
        return 160;
    }

    /**
     * Adds dataType=2 with style and theme to the repair-data detail page.
     */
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

    /**
     * Type "3" is the used-car page. openFittingSearch adds location and phone for it.
     */
    public void openUsedCar() {
        this.openFittingSearch("3");
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "二手车");
    }

    /**
     * One edition has its own settings activity.
     */
    public void openAppSettings() {
        if (GDApplication.isMacto()) {
            activity.switchToTab(SettingActivityForMacto.class, null);

        } else {
            activity.switchToTab(SettingActivity.class, null);
        }
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "应用设置");
    }

    /**
     * The trial tip uses option 3. Its start-trial button runs continueToolAfterTrial, which
     * repeats the configuration check and then calls openSpecialFeatures.
     */
    public void openFeatureWithConfigCheck() {
        // A showing tip ends the click here.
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

    /**
     * License age and discontinued guards, then the reset fragment. HD editions in home mode "1"
     * use their own HD fragment.
     */
    public final void openSpecialFeatures() {
        if (isLicenseExpired()) {
            return;
        }
        if (checkDiagnoseBlocked()) {
            return;
        }
        // getHomeMode receives "1" as its second argument, and the result is compared with "1".
        if ((GDApplication.isHdEdition() || GDApplication.isHdTablet()) && UrlHelper.getHomeMode(context, "1").equals("1")) {
            DiagnoseFlow.getInstance().enterDiagnoseModule(activity, DiagnoseFlow.carIconResetHdFragmentName, 0);
        } else {
            DiagnoseFlow.getInstance().enterDiagnoseModule(activity, DiagnoseFlow.carIconResetFragmentName, 0);
        }
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "特殊功能");
    }

    /**
     * With smart diagnosis enabled and no local purchase record, it asks the server first and
     * opens AI diagnosis only if the right is granted. In every other case AI diagnosis opens
     * directly.
     */
    public void queryPurchaseRecord() {
        // When smart diagnosis is off, the purchase record is never consulted.
        if (GDApplication.isSmartDiagnoseEnabled()) {
            RegionFilter regionFilter = NetworkUtils.getPurchaseRecord(context, AppUtils.getSerialNo(context));
            Logger.info("home_log", "智能诊断开启 本地是否有购买记录:" + regionFilter.isRecord());
            // Offline, the user only sees a toast. The return below stops the direct open in both
            // the online and offline cases.
            if (!regionFilter.isRecord()) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    alertDialogHost = new LoadingDialog3(context, false, context.getResources().getString(R.string.caricon_loading), false);
                    alertDialogHost.show();
                    // One purchaser is created and reused for later queries.
                    if (connector == null) {
                        connector = new SoftPackagePurchaser(context, null, null);
                    }
                    connector.queryPurchaseRecord(new SoftPackagePurchaser.ResultCallback() {
                        @Override
                        public void onResult(boolean hasRight) {
                            // The loading dialog closes before the result is read, whatever the
                            // answer is.
                            alertDialogHost.dismiss();
                            RegionFilter regionFilter = NetworkUtils.getPurchaseRecord(context, AppUtils.getSerialNo(context));
                            Logger.info("home_log", "查询结束，本地是否有购买记录:" + regionFilter.isRecord());
                            // A refused right closes the dialog and does nothing more.
                            if (hasRight) {
                                checkAndOpenDiagnosis(true);
                            }
                        }
                    });

                } else {
                    ToastUtils.show(context, R.string.common_network_unavailable);
                }
                // Keeps the method from also opening diagnosis before the asynchronous answer
                // arrives.
                return;
            }
        }
        // Reached with smart diagnosis off or a local purchase record present.
        checkAndOpenDiagnosis(true);
    }

    /**
     * Launches a registry tool by its fixed id and records the use.
     */
    public void openPadSettings() {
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

    /**
     * Same toolbox screen as openToolbox, opened with type "1" to choose its section.
     */
    public void openExtensionModules() {
        Intent intent = new Intent();
        intent.putExtra("type", "1");
        activity.openInTab(ToolsActivity.class, intent);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "扩展模块");
    }

    /**
     * Request codes for the capture screens. onActivityResult maps AUTO to diagnose type 20,
     * CHARGE to 30, HARMONY to 41, and CAMERA and BARCODE to 0.
     */
    private static final int REQUEST_CODE_CAMERA = 4872;

    /**
     * Public because the diagnose flow receives it as the default capture request code in
     * startDiagnose.
     */
    public static final int REQUEST_CODE_BARCODE = 4873;

    private static final int REQUEST_CODE_AUTO = 4880;

    private static final int REQUEST_CODE_CHARGE = 4881;

    private static final int REQUEST_HARMONY_CODE = 4882;

    /**
     * The speech screen's request code. Its result only resumes speech recognition.
     */
    private static final int REQUEST_CODE_SPEECH = 0xA001;

    public GridView mainGrid;

    public GridView otherGrid;

    public DialogHelper exitCallback;

    /**
     * Starts a diagnosis of diagType, either directly or through the plate/VIN capture screen. It
     * returns 160 after starting and -1 when any guard stops it.
     */
    public final int startDiagnose(boolean supportVin, int diagType) {
        // A second call within 800 ms, keyed by 2321, returns -1 without doing anything.
        if (CommonUtils.isRapidRepeat(800L, 2321)) return -1;
        // checkDiagnoseBlocked runs first. checkSerialEmpty is skipped when the device is blocked,
        // so only one message appears.
        if (!checkDiagnoseBlocked() && !checkSerialEmpty(context)) {
            // Network is needed only when AppUtils says this build requires it.
            if (AppUtils.needsNetwork(context) && !NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.showResource(context, R.string.common_network_unavailable);
                return -1;
            }
            DiagnoseFlow.getInstance();
            // The start is direct unless diagType is 30, or plate auto-detect is enabled,
            // supported and supportVin is true. It is also direct whenever the auto-diagnose
            // package is current. Example: type 20 with auto-detect on and supportVin true takes
            // the capture path; with supportVin false it starts directly.
            if (30 != diagType
                    && (!PreferenceStore.getInstance(context).getBoolean("is_enable_license_plate_auto_detect", false)
                            || !AppUtils.isPlateDetectSupported()
                            || !supportVin)
                    || DiagnoseFlow.getInstance().isCurrentPackage(DiagnoseFlow.autoDiagnoseFragmentName)) {
                DiagnoseFlow.getInstance().checkAndStart(activity, 0, 0, diagType);
            } else {
                // Types other than 20 and 30 use the barcode code. Type 30 always takes the
                // capture path, so it always uses CHARGE.
                int requestCode = REQUEST_CODE_BARCODE;
                switch (diagType) {
                    case 20:
                        requestCode = REQUEST_CODE_AUTO;
                        break;
                    case 30:
                        requestCode = REQUEST_CODE_CHARGE;
                        break;
                    default:
                        break;
                }
                // The capture screen's result comes back through onActivityResult with this
                // request code.
                DiagnoseFlow.getInstance().checkAndStart(activity, 1, requestCode, diagType);
            }
            ObservableDataHelper helper = ObservableDataHelper.getInstance();
            String serialNo = AppUtils.getSerialNo(context);
            DiagnoseFlow.getInstance();
            // Type 30 is recorded under a separate label from the other types.
            helper.saveRecord(serialNo, diagType == 30 ? "云诊车" : "智能诊断");
            // The same 160 that openRemoteDiagnose returns on success.
            return 160;
        }
        return -1;
    }

    /**
     * Maps the stored web_theme_color level to the theme name sent by openFittingSearch. Level 0,
     * and any level above 4, gives "red".
     */
    public final String colorForLevel(int lv) {
        switch (lv) {
            case 1:
                return "green";
            case 2:
                return "orange";
            case 3:
                return "darkred";
            case 4:
                return "blue";
            default:
                return "red";
        }
    }

    /**
     * Handles the capture screens started by startDiagnose and the camera capture for the battery
     * test. Other request codes are ignored, except the speech code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: REQUEST_CODE_CHARGE gives type 30, which is passed to the diagnose flow below.
        // The camera and barcode codes keep 0.
        int type = 0;
        switch (requestCode) {
            case REQUEST_CODE_AUTO:
                type = 20;
                break;
            case REQUEST_CODE_CHARGE:
                type = 30;
                break;
            case REQUEST_HARMONY_CODE:
                type = 41;
                break;
            default:
                break;
        }
        // Only the five capture codes get plate handling.
        if (requestCode == REQUEST_CODE_CAMERA || requestCode == REQUEST_CODE_BARCODE || requestCode == REQUEST_CODE_AUTO
                || requestCode == REQUEST_CODE_CHARGE || requestCode == REQUEST_HARMONY_CODE ) {
            // A result code other than OK or CANCELED does nothing.
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (null == bundle) {
                    return;
                }
                // The plate is kept in the static DiagnoseConstants.LICENSEPLATE that the diagnose
                // flow reads. The reject, camera and cancel paths reset it to "", while the normal
                // path leaves it set for the flow.
                DiagnoseConstants.LICENSEPLATE = bundle.getString("result");
                // A blank capture still continues: auto diagnosis starts with no plate, and a
                // camera capture opens the battery pack test with none.
                if (CommonUtils.isBlank(DiagnoseConstants.LICENSEPLATE)) {
                    // The mapped type is still passed, so a blank charge capture enters auto
                    // diagnosis as type 30.
                    if (requestCode != REQUEST_CODE_CAMERA) {
                        DiagnoseFlow.getInstance().enterDiagnoseModule(
                                activity,
                                DiagnoseFlow.autoDiagnoseFragmentName,
                                type);
                        return;
                    }
                    // Clears the plate and opens the battery pack test.
                    showBatteryPackTest("");
                    return;
                }
                String plate = DiagnoseConstants.LICENSEPLATE;
                // A plate that fails the format check only toasts; no diagnosis starts.
                if (!CommonUtils.isPlateNumber(plate)) { // 添加扫码号需要进行格式校验
                    ToastUtils.showText(context, context.getString(R.string.input_plate_number_tip));
                    DiagnoseConstants.LICENSEPLATE = "";
                    return;
                }
                // The picture path comes from the same result bundle. An empty path skips the
                // upload.
                DiagnoseConstants.LICENSEPLATE_PIC_PATH = bundle.getString("resultPath");
                Logger.print("XEE", "拍车牌:" + DiagnoseConstants.LICENSEPLATE + " 车牌路径:" + DiagnoseConstants.LICENSEPLATE_PIC_PATH);
                // The upload takes the picture and the plate text together.
                if(!TextUtils.isEmpty(DiagnoseConstants.LICENSEPLATE_PIC_PATH)){
                    PlateImageUploader uploader = new PlateImageUploader(activity);
                    uploader.uploadPlateImage(DiagnoseConstants.LICENSEPLATE_PIC_PATH, plate);
                }
                // Every accepted plate joins the plate_list history, whichever screen captured it.
                AppUtils.addToHistory(context, plate, "plate_list");
                // Camera captures go to the battery pack test with the plate, and the shared plate
                // is cleared afterwards.
                if (requestCode == REQUEST_CODE_CAMERA) {
                    showBatteryPackTest(plate);
                    DiagnoseConstants.LICENSEPLATE = "";
                    return;
                }
                // Passes the accepted plate and the mapped type to the diagnose flow.
                DiagnoseFlow.getInstance().updateLicensePlate(activity, DiagnoseConstants.LICENSEPLATE, type, null);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                DiagnoseConstants.LICENSEPLATE = "";
                DiagnoseFlow.getInstance().setRemoteVersion("");
                // On battery test devices a cancelled camera capture still opens the battery pack
                // test without a plate.
                if (AppUtils.isBatteryTestDevice(activity)) {
                    if (requestCode == REQUEST_CODE_CAMERA) {
                        showBatteryPackTest("");
                        return;
                    }
                }
                return;
            }
        } else if (requestCode == REQUEST_CODE_SPEECH) {
            // Speech resumes only when speech is enabled for this context.
            if (AppUtils.isSpeechEnabled(context)) {
                SpeechManager.getInstance().resume();
            }
        }
    }

    /**
     * Asks GpsLocator for a location. A failure does nothing.
     */
    public final void loadAccount(Activity activity) {
        lib.core.location.GpsLocator.getInstance().locate(activity, null, new lib.core.location.GpsLocator.Callback() {
            @Override
            public void onFailed() {

            }

            @Override
            public void onLocated(LocationInfo locationinfo) {
                // A null result keeps the earlier value.
                if (locationinfo != null) {
                    HomePresenter.setLocationInfo(HomePresenter.this, locationinfo);
                }
            }
        });
    }

    /**
     * Event-bus entry. 2456 carries a page name, 39318 refreshes the entry while home is in front,
     * 39319 shows the latest stored message, and 10066322 refreshes the home page.
     */
    public void onEvent(Object data, int eventType, Object... objects) {
        switch (eventType) {
            // The other panel is hidden first, so every page change below starts from the plain
            // home view.
            case 2456:
                // Only the home activity has the other panel.
                if((context instanceof HomePageActivityNew)) {
                    LinearLayout otherLayout = (LinearLayout) ((HomePageActivityNew) context).findViewById(R.id.other);
                    if (otherLayout != null) {
                        otherLayout.setVisibility(View.GONE);
                    }
                }
                // objects[0] must be a non-null String. A switch on a null String throws
                // NullPointerException.
                switch ((String) objects[0]) {
                    // Shows the home activity in the parent first, then rebuilds the other pages
                    // inside it.
                    case "OtherFragmentInHome":
                        ((MainActivity) (this.activity.getParent()))
                                .showActivity(HomePageActivityNew.class, null);
                        refreshHomePage();
                        break;
                    // Only brings the home activity back; no pages are rebuilt.
                    case "HomePage":
                        ((MainActivity) (this.activity.getParent()))
                                .showActivity(HomePageActivityNew.class, null);
                        break;
                    case "OtherFragment":
                        openOther();
                        break;
                    case "MineFragment":
                        // Opens the personal center first. On throttle builds the throttle profile
                        // page is also opened, which takes over the tab.
                        openPersonalCenter();
                        if (GDApplication.isThrottle()) {
                            showThrottlePage();
                        }
                        break;
                    case "HistoryFragment":
                        // Throttle builds open their own history fragment.
                        if (GDApplication.isThrottle()) {
                            openThrottleHistory();
                        } else {
                            openDiagRecord();
                        }
                        break;
                    case "ToolsFragmentNew":
                        openToolbox();
                        break;
                    case "RepairInfoFragment":
                        openRepairInfo();
                        break;
                    case "FriendListFragment":
                        openFriendList();
                        break;
                    case "DiagnosticLogVehicleListFragment":
                    // Both names open the feedback screen through openFeedback, including its
                    // network and login handling.
                    case "FeedbackActivity":
                        openDiagnosticLog();
                        break;
                    case "CarIconFragmentForOnline":
                        openOnlineProgramming();
                        break;
                    case "UpgradeFragment":
                    case "UpgradeFragmentForPro":
                        openUpgrade();
                        break;
                    case "CarIconFragmentForAll":
                        openAllCarIcons();
                        break;
                    case "CarIconFragmentForReset":
                        openResetPage();
                        break;
                    case "InfoActivity":
                        InfoActivity.start((Activity) this.activity, true);
                        break;
                    case "AutoDiagnoseFragment":
                        checkAndOpenDiagnosis(true);
                        break;
                    case "ProfileFragmentForThrottle":
                        openPersonalCenter();
                        break;
                    case "HelpActivity":
                        ((MainActivity) (this.activity.getParent()))
                          .showActivity(HelpActivityNew.class, null);
                        break;
                    case "ReportActivity":
                        ((MainActivity) (this.activity.getParent()))
                          .showActivity(ReportActivity.class, null);
                        break;
                    case "TestableModelsActivity":
                        TestableModelsActivity.startChecked((Activity) this.activity);
                        break;
                    case "VehicleVoltageActivity":
                        openVehicleVoltage();
                        break;
                    default:
                        break;
                }
                break;
            // Acts only when the home activity is the parent's current child.
            case 39318:
                if (activity != null && activity.getParent() != null) {
                    Activity mCurrentActivity = ((MainActivity) (this.activity.getParent())).getLocalActivityManager().getCurrentActivity();
                    // The current child is read from the tab host's local activity manager.
                    if (mCurrentActivity instanceof HomePageActivityNew) {
                        onHomeShown();
                    }
                }
                break;
            // Shows the latest stored message, but only while home is current and the dispatcher
            // is not busy.
            case 39319:
                if (activity != null && activity.getParent() != null) {
                    Activity mCurrentActivity = ((MainActivity) (this.activity.getParent())).getLocalActivityManager().getCurrentActivity();
                    // Requires the parent to be a MainActivity, because of the cast above.
                    if (mCurrentActivity instanceof HomePageActivityNew && !messageDispatcher.isBusy()) {
                        // A visible exit dialog skips the message, so the two never overlap.
                        if (exitCallback != null && exitCallback.isShowing()) {
                            break;
                        }

                        final String title = PreferenceStore.getInstance(context).getString("latest_message_title");
                        final String detailId = PreferenceStore.getInstance(context).getString("latest_message_detail_id");

                        Logger.log("wren", "messageTitle=" + title + ",messageDetail=" + detailId);

                        // Both the title and the detail id must be non-empty. The detail button
                        // opens the message screen and then dismisses the dialog through the
                        // latestMessageDialog field that this assignment sets.
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(detailId)) {
                            latestMessageDialog = new LatestMessageDialog(context) {
                                @Override
                                public void onDetailClick() {
                                    Intent intent = new Intent(HomePresenter.getContext(HomePresenter.this), MessageDetailActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("detailId", detailId);
                                    HomePresenter.getContext(HomePresenter.this).startActivity(intent);
                                    // Dismisses the dialog through the static accessor because
                                    // this code runs inside the anonymous subclass.
                                    HomePresenter.getLatestMessageDialog(HomePresenter.this).dismiss();
                                }
                            };

                            latestMessageDialog.showWithTitle(title);
                        }
                    }
                }
                break;

            // On the repair-info or info-center page only the other grid is redrawn. Any other
            // home title resumes the whole activity.
            case 10066322:
                if ((context instanceof HomePageActivityNew)) {
                    HomePageActivityNew activityNew = (((HomePageActivityNew) this.context));
                    // getTitleResId tells which page the other panel is showing.
                    if (activityNew.getTitleResId() != R.string.home_item_name_repairinfo && activityNew.getTitleResId() != R.string.home_info_center_text) {
                        activityNew.onResume();
                    } else {
                        // otherGrid refers to the last page built by addGridPage, so only that
                        // grid is redrawn.
                        if (otherGrid != null) {
                            ((HomeGridAdapter) otherGrid.getAdapter()).notifyDataSetChanged();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The argument is used as the page title. The address is the repair-data detail page with
     * dataType=1.
     */
    public void openRepairManual(String carLogoNew) {
        String url = "http://repairdata.example/newmain/detail?dataType=1&source=app";

        // Appends the style code and theme 1 as query parameters.
        url = NetworkUtils.UrlBuilder.appendParams(url, "style", ("" + NetworkUtils.UrlBuilder.getStyle(context)),
                "theme", "1");

        final String urlFinal = url;
        NormalWebActivity.startWithHome((Activity) context, urlFinal, carLogoNew, false);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "汽车技术手册");
    }

    /**
     * Hands the order type and code to the host activity. "0" is recorded under one label,
     * anything else under another.
     */
    public void setOrderType(String orderType, int code) {
        activity.onOrderTypeSelected(orderType, code);
        // orderType must be non-null because equals is called on it.
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), orderType.equals("0") ? "工单" : "接车");
    }

    /**
     * web is a format string whose first %s receives the stored server_ip. Example: "%s/report"
     * with server_ip "srv" becomes "srv/report".
     */
    public void openEedWeb(String web, String title) {
        Intent intent = new Intent();
        Bundle localBundle = new Bundle();
        // A web string without %s passes through String.format unchanged.
        web = String.format(web, PreferenceStore.getInstance(context).getString("server_ip"));
        Logger.log(logTag, new Object[]{"enterEedCommonWebActivity url:", web});
        localBundle.putString("bundle_key_url", web);
        localBundle.putString("title", title);
        intent.putExtras(localBundle);
        AppUtils.startActivity(activity, EedCommonWebActivity.class, intent);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), title);
    }

    /**
     * Inflates a page with a six-column grid of the items and stores it in viewCache under key.
     * Taps run the item's action, or in edit mode replace a saved card.
     */
    public final void addToolGrid(List<OtherItem> carName, int key, GridView value) {
        RelativeLayout localRelativeLayout = (RelativeLayout) LayoutInflater.from(this.context)
                .inflate(R.layout.other_activity_for_padiii_plus, null);
        GridView gridView = (GridView) localRelativeLayout
                .findViewById(R.id.gridView);
        final DiagnosticWidgetAdapter adapter = new DiagnosticWidgetAdapter(this.context);
        adapter.setItems(carName);
        gridView
                .setBackgroundColor(this.context.getResources().getColor(
                        R.color.all_bg));
        gridView.setAdapter(adapter);
        // Fixed at six columns; setGridColumns does not reach these grids because they are kept
        // only in viewCache.
        gridView.setNumColumns(6);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt,
                                    long paramLong) {
                    List<HomeItem> itemList;
                    // Edit mode: the tapped item replaces the card whose id is held in lastTag, in
                    // the saved semicolon list.
                    if (HomePresenter.getLastTag(HomePresenter.this) != null) {
                        Context ctx = HomePresenter.getContext(HomePresenter.this);
                        String file_path = NetworkUtils.getHomeConfigPath(ctx);
                        String fileName;
                        String strResult = "";
                        // The saved home list is the content of the "home" file. When the file is
                        // empty, the current cards are turned into that format first.
                        fileName = ConfigFileHelper.readFile(file_path, "home");
                        // The host must be the home activity; refreshItems returns the cards
                        // currently shown.
                        itemList = ((HomePageActivityNew) HomePresenter.getActivity(HomePresenter.this)).refreshItems();

                        // Cards are compared by resource entry name. Tapping an item that is
                        // already on the home page only toasts.
                        if (itemList != null && itemList.size() > 0) {//判断界面是否有添加相同项
                            for (int i = 0; i < itemList.size(); i++) {
                                if (ctx.getResources().getResourceEntryName(itemList.get(i).getResId()).
                                        equals(ctx.getResources().getResourceEntryName(adapter.getItems().get(paramInt).getResId()))) {
                                    Toast.makeText(ctx, R.string.edit_home_repeat, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        // Example: three cards with entry names a, b and c give "a;b;c".
                        if (StringUtils2.isEmpty(fileName)) {
                            StringBuffer stringBuffer = new StringBuffer();
                            if (itemList != null && itemList.size() > 0) {
                                for (int i = 0; i < itemList.size(); i++) {
                                    stringBuffer.append(ctx.getResources().getResourceEntryName(itemList.get(i).getResId()));
                                    if (i != itemList.size() - 1) {
                                        stringBuffer.append(";");
                                    }
                                }
                            }
                            strResult = stringBuffer.toString();
                        } else {
                            strResult = fileName;
                        }

                        // Swaps the resource entry name of the item being replaced (the value read
                        // through getLastTag, parsed as a resource id) for the entry name of
                        // the tapped item. Only the first match's text is changed by replace, but
                        // every occurrence is replaced, so duplicates in the saved list would all
                        // be swapped. A non-numeric value makes parseInt throw here.
                        strResult = strResult.replace(ctx.getResources().
                                        getResourceEntryName(Integer.parseInt(HomePresenter.getLastTag(HomePresenter.this))),
                                ctx.getResources().
                                        getResourceEntryName(adapter.getItems().get(paramInt).getResId()));
                        // The edited list is written back in full, overwriting the previous file.
                        ConfigFileHelper.writeBytesToFile(strResult.getBytes(),
                                file_path, "home");
                        HomePageActivityNew homepageNewActivity = (HomePageActivityNew) ctx;
                        // Edit mode ends, the panel hides, and is_need_refresh_home tells the next
                        // resume to rebuild the grids.
                        homepageNewActivity.setEditMode(false);
                        ((LinearLayout) homepageNewActivity.findViewById(R.id.other)).setVisibility(View.GONE);
                        PreferenceStore preferences = PreferenceStore.getInstance(ctx);
                        // onResumeLogic reads this flag to decide whether to rebuild the grids.
                        preferences.putBoolean("is_need_refresh_home",true);
                        // Hides each card's edit control. The software-update card gets its title
                        // from AppUtils, so a changed label is shown again.
                        for (int i = 0; i < itemList.size(); i++) {//隐藏卡片的编辑框
                            ((HomeItemView) itemList.get(i)).getEditChange().setVisibility(View.GONE);
                            if (((HomeItemView) itemList.get(i)).getTextView().getText().toString().equals(ctx.getString(com.zenmeno.core.R.string.home_softupdate_text)))
                                ((HomeItemView) itemList.get(i)).setTitle(AppUtils.getSoftUpdateTitle(ctx));
                        }
                        // Calls the activity's onResume directly to reload the cards.
                        homepageNewActivity.onResume();
                    } else {
                        // Outside edit mode the tap runs the item's action by its resource id.
                        HomePresenter.this.handleMenuItemClick(adapter.getItems().get(paramInt).getResId());
                    }
                }
        });
        // key is the slot the pager adapter will show this page in.
        this.viewCache.put(key, localRelativeLayout);
    }

    /**
     * Builds one grid page from the items. key picks slot 2 (true) or slot 0 (false) and also
     * turns click counting on.
     */
    public final void addGridPage(final List<OtherItem> homePageItems,
                             final boolean key
    ) {
        RelativeLayout localRelativeLayout = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.other_activity_for_padiii_plus, null);
        // otherGrid is overwritten on each call, so it refers to the last page built. Event
        // 10066322 redraws only that grid.
        this.otherGrid = (GridView) localRelativeLayout
                .findViewById(R.id.gridView);
        final HomeGridAdapter adapter = new HomeGridAdapter(this.context);
        adapter.setItems(homePageItems);
        otherGrid.setAdapter(adapter);

        otherGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> paramAdapterView,
                                    View paramView, int paramInt, long paramLong) {
                // The action runs before counting, so the item is counted even when the action
                // stops at a guard.
                HomePresenter.this.handleMenuItemClick(adapter.getItems().get(paramInt).getResId());
                // Only counting pages bump the smart counter. A resource id of 0 uses the item's
                // fallback id instead.
                if (key) {
                    DeviceModelUtils.incrementSmartCounter(HomePresenter.getContext(HomePresenter.this),
                            adapter.getItems().get(paramInt).getResId() == 0 ? adapter.getItems().get(paramInt).getFallbackId() : adapter.getItems().get(paramInt).getResId());
                }
            }
        });
        // Example: refreshHomePage passes true and the page goes to slot 2; setupHomePage passes
        // false and it goes to slot 0.
        this.viewCache.put(key ? pageIndexDouble : pageIndexSingle, localRelativeLayout);
    }

  /**
   * 构建"其他"页面：HD Pro 主页模式下使用 RecyclerView，否则使用 GridView
   */
  public final void initOtherPage(List<OtherItem> items, boolean isFirstPage, boolean skipMorePage,
          boolean reuseViews) {
    // HD Pro in home mode "1", unless skipMorePage is set, gets a five-column RecyclerView. Its
    // taps go to HomeItemLauncher with the item's type and link, and the page always lands in slot
    // 0.
    if (GDApplication.isHdPro() && UrlHelper.toggleHomeMode(context, "1", false).equals("1") && !skipMorePage) {
      RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
              .inflate(R.layout.other_activity_for_hdpro, null);
      recyclerView = (RecyclerView) layout.findViewById(R.id.rv_more);
      BaseQuickAdapter<OtherItem, BaseViewHolder> adapter = new MoreAdapter(R.layout.item_home_more, items, context);
      // The grid layout manager fixes five columns; setGridColumns does not affect it.
      recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
      recyclerView.setAdapter(adapter);
      adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
          // Reads from the items argument captured by the listener, not from otherItems.
          OtherItem item = items.get(position);
          HomeItemLauncher.launch(getActivity(HomePresenter.this), item.getType(), item.getLink(), item.getName(),
                  HomePresenter.getInstance());
        }
      });
      // Slot 0 whatever isFirstPage is.
      viewCache.put(pageIndexSingle, layout);
    } else {
      // The list object is reused rather than replaced, so an adapter that already holds it keeps
      // working.
      List<OtherItem> currentItems = otherItems;
      if (currentItems == null) {
        otherItems = new ArrayList<>();
      } else {
        currentItems.clear();
      }
      otherItems.addAll(items);
      // A new grid and layout are inflated on the first call or when reuseViews is false. Reuse
      // keeps the existing grid.
      if (gridView == null || !reuseViews) {
        rootLayout = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.other_activity_for_padiii_plus, null);
        gridView = (GridView) rootLayout.findViewById(R.id.gridView);
      }
      // Padding for reuse, in pixels. On compact grids the setting below overrides it because it
      // runs later.
      if (reuseViews) {
        gridView.setPadding(30, 10, 30, 0);
      }
      // Compact grids get larger padding and 30-pixel row spacing.
      if (GDApplication.isCompactGrid()) {
        gridView.setPadding(20, 30, 20, 30);
        gridView.setVerticalSpacing(30);
      }
      // A new adapter is made only when the grid is rebuilt or none exists yet. A reused adapter
      // already holds otherItems.
      if (gridAdapter == null || !reuseViews) {
        gridAdapter = new HomeGridAdapter(context);
        gridView.setAdapter(gridAdapter);
        gridAdapter.setItems(otherItems);
      }
      // The listener is set again on every call, so it always sees the current isFirstPage value.
      gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          HomePresenter presenter = HomePresenter.this;
          presenter.handleMenuItemClick(getGridAdapter(presenter).getItems().get(position).getNameResId());
          OtherItem item = getGridAdapter(HomePresenter.this).getItems().get(position);
          // Only the first page counts the click, and never for the personal-center or "other"
          // entries. A name id of 0 falls back to the default id.
          if (item.getNameResId() != com.zenmeno.core.R.string.personal_center
                  && item.getNameResId() != com.zenmeno.core.R.string.other && isFirstPage) {
            DeviceModelUtils.incrementSmartCounter(getContext(HomePresenter.this),
                    item.getNameResId() == 0 ? item.getDefaultResId() : item.getNameResId());
          }
        }
      });
      // Example: refreshHomePage passes isFirstPage true and the page goes to slot 0;
      // setupHomePage passes false and it goes to slot 2.
      viewCache.put(isFirstPage ? pageIndexSingle : pageIndexDouble, rootLayout);
      // Needed for the reuse path, where setItems did not run and therefore did not notify.
      gridAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Starts diagnose type 20, using the argument as the supportVin flag that decides whether plate
   * capture is offered.
   */
  public void loadPage(boolean isFirstPage) {
    DiagnoseFlow.getInstance();
    startDiagnose(isFirstPage, 20);
  }

  /**
   * Applies only when a license is required. Online, it clears the reminder keys and stamps both
   * time files with now, then returns false. Offline, it measures the time since offline_time, or
   * since online_time when that is blank, and returns checkExpiry's answer.
   */
  public boolean isLicenseExpired() {
    if (NetworkUtils.isLicenseRequired(context)) {
      String serailNo = PreferenceStore.getInstance(context).getString("serialNo");
      String sn_path = PathUtils.getSerialPath(context, serailNo);
      String OnLineTimeStr = ConfigFileHelper.readTextFile(sn_path, "online_time");
      String offLineTimeStr = ConfigFileHelper.readTextFile(sn_path, "offline_time");
      // Being online resets all three reminder states, so every offline stretch starts with fresh
      // notices.
      if (NetworkUtils.isOnline(context)) {
        PreferenceStore.getInstance(context).putString("close_dialog_time_15day", "");
        PreferenceStore.getInstance(context).putString("day5_notice", "0");
        PreferenceStore.getInstance(context).putString("day10_notice", "0");
        Long onLineTime = System.currentTimeMillis();
        // Both files get the same timestamp, so a later offline check measures from this moment.
        ConfigFileHelper.saveBytesAsync(String.valueOf(onLineTime).getBytes(), PathUtils.getSerialPath(context, serailNo),
                "online_time");
        ConfigFileHelper.saveBytesAsync(String.valueOf(onLineTime).getBytes(), PathUtils.getSerialPath(context, serailNo),
                "offline_time");
      } else {
        // offline_time takes priority. An unparseable value returns false without saving a new
        // stamp.
        if (!StringUtils2.isBlank(offLineTimeStr)) {
          try {
            // Example: offline_time 10 days ago gives 864,000,000 ms, which falls in the 7–14 day
            // band. The 7-day notice shows once and the method returns false.
            return checkExpiry(Long.valueOf(System.currentTimeMillis()), Long.valueOf(Long.parseLong(offLineTimeStr)));
          } catch (Exception e1) {
            e1.printStackTrace();
            return false;
          }
        } else {
          // Used only when offline_time is blank. If parsing fails, the code falls through to
          // stamp offline_time with now.
          if (!StringUtils2.isBlank(OnLineTimeStr)) {
            try {
              return checkExpiry(Long.valueOf(System.currentTimeMillis()), Long.valueOf(Long.parseLong(OnLineTimeStr)));
            } catch (Exception e1) {
              e1.printStackTrace();
            }
          }
        }
        // Reached with no usable times stored. It starts the offline clock now and returns false.
        ConfigFileHelper.saveBytesAsync(String.valueOf(System.currentTimeMillis()).getBytes(),
                PathUtils.getSerialPath(context, serailNo), "offline_time");
      }
    }
    return false;
  }

  /**
   * Every path returns true, so the back key is always consumed. With the other panel open it
   * closes the panel, or returns to the info icons; otherwise it goes to the home activity and
   * then pops a fragment, exits through the partner path or offers an exit.
   */
  public boolean handleBackKey(int keyCode, KeyEvent event) {
    HomePageActivityNew homePageActivityNew = null;
    LinearLayout other = null;
    if (context instanceof HomePageActivityNew) {
      homePageActivityNew = (HomePageActivityNew) context;
      other = (LinearLayout) homePageActivityNew.findViewById(R.id.other);
    }
    // The panel counts as open unless it is GONE.
    if (other != null && other.getVisibility() != View.GONE) {
      if (homePageActivityNew != null) {
        if (activity != null) {
          String path = NetworkUtils.getConfigPath(activity);
          String otherStr = ConfigFileHelper.readTextFile(path, "other");
          // Back stays within the info pages when home_other is 2, the saved other list names the
          // info center or repair info, and the current title is one of them. Then the icon page
          // is rebuilt instead of closing.
          if (PreferenceStore.getInstance(context).getInt("home_other", 1) == 2 && !StringUtils2.isBlank(otherStr)
                  && (otherStr.contains(context.getResources().getResourceEntryName(R.string.home_info_center_text))
                          || otherStr.contains(
                                  context.getResources().getResourceEntryName(R.string.home_item_name_repairinfo)))
                  && homePageActivityNew.getTitleResId() != 0
                  && (homePageActivityNew.getTitleResId() == R.string.home_item_name_repairinfo
                          || homePageActivityNew.getTitleResId() == R.string.home_info_center_text)) {
            // Rebuilds the help, support and tools pages.
            showNewSessionIcons();
          } else {
            // A screenshot is taken before the panel closes.
            BitmapUtils.saveActivityScreenshot(homePageActivityNew, "OtherFragmentInHome");
            // Only secondary apps get their title reset here.
            if (!AppUtils.isPrimaryApp(context) && !DeviceModelUtils.isX431PadIxApp(context)) {
              String appName = AppNameUtil.getAppName(context);
              String version = "";
              try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
              } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
              }
              if (GDApplication.isMrAdaptation()) {
                appName = "\u6545\u969c\u8bca\u65ad";
              } else if (AppUtils.isCustomTitleApp(context)) {
                appName = context.getResources().getString(context.getResources().getIdentifier("app_home_title", "string", context.getPackageName()));
              }
              homePageActivityNew.setHomeTitle(appName + " V" + version);// 改标题
            }
            // Customized other pages resume the activity so that the cards reload.
            if (GDApplication.isHomeOtherCustomize()) {
              if (context instanceof HomePageActivityNew) {
                ((HomePageActivityNew) context).onResume();
              }
            }
            // The panel is hidden after the title is set.
            other.setVisibility(View.GONE);
            if (!GDApplication.isMrAdaptation()) {
              homePageActivityNew.refreshTitleMenus();
            }
            // A stored login_state of "1" refreshes the login part of the title bar.
            if (GDApplication.isLoginSyncCustomized() || AppUtils.isLoginStateOn(context)) {
              String loginState = PreferenceStore.getInstance(context).getString("login_state", "0");
              if (loginState != null && loginState.equals("1")) {
                homePageActivityNew.refreshLoginState(false, new int[0]);
              }
            }
          }
        }
      }
      // Back is consumed without leaving home.
      return true;
    }
    ((MainActivity) activity.getParent()).switchActivity(HomePageActivityNew.class, null);
    // The home activity is switched to first, so a fragment pop or the exit dialog happens over
    // home.
    if (activity.getFragmentManager().getBackStackEntryCount() > 0) {
      activity.getFragmentManager().popBackStack();
      return true;
    } else if (GDApplication.isMrAdaptation()) {
      if (MainActivity.isDiagnoseBusy()) {
        DiagnoseFlow.getInstance().showExitDialog(activity);
      } else {
        ExternalLoginManager.getInstance(context).launchMogo(3);
      }
      return true;
    } else if (!GDApplication.isLauncherRequired() || GDApplication.isDebug()) {
      // Custom-title apps ignore back on home.
      if (AppUtils.isCustomTitleApp(context)) {
        return true;
      }
      // The dialog is stored so that other code can check whether it is showing.
      exitDialog = new DialogHelper() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onConfirm() {
          // If the video chat service is running, exit is passed on as event 4105 instead of
          // ending the process.
          if (ServiceUtils
                  .isServiceRunning(GDApplication.getAppContext(), "com.renvenix.im.service.VideoChatService")) {
            Singleton.getInstance(WalletActivity.class).sendEvent(4105, new Object[0]);
          } else {
            try {
              ActivityStore.getInstance().removeActivity((Activity) HomePresenter.getContext(HomePresenter.this), "");
              GoloLightManager.release();
              LogBuffer.getInstance().log("-------Exit App-------");
              String content = "" + LogBuffer.getInstance().getLog();
              String path = PathUtils.getLogPath() + "Golo_" + DateUtils.formatNow("YYYYMMDD_hh") + ".txt";
              DeviceModelUtils.writeFile(path, content);
              Intent intent = new Intent("com.renvenix.golo.action.seller.pro.logout");
              getActivity(HomePresenter.this).sendBroadcast(intent);
            } catch (Exception e) {
              e.printStackTrace();
            }
            // Disconnects the device, then ends the process. Both run even if the log step threw.
            DeviceManager.getInstance().disconnect(HomePresenter.getContext(HomePresenter.this));
            System.exit(0);
          }
        }
      };
      // Confirming runs onConfirm; cancelling does nothing.
      exitDialog.showBasicDialog(context, R.string.common_exit_dialog_title, R.string.common_exit_dialog_content,
              true);
    }
    // Launcher-required release builds consume back at home without offering an exit.
    return true;
  }

  /**
   * sos等功能sn序列号判空
   */
  public boolean checkSerialEmpty(Context context) {
    // Returns true and toasts only when all four stored serial numbers are empty. Any one of them
    // lets the caller continue.
    String currentSerialNo = PreferenceStore.getInstance(context).getString("serialNo");
    String carAndHeavydutySerialNo = PreferenceStore.getInstance(context).getString("carAndHeavydutySerialNo");
    String carSerialNo = PreferenceStore.getInstance(context).getString("carSerialNo");
    String heavydutySerialNo = PreferenceStore.getInstance(context).getString("heavydutySerialNo");
    // TextUtils.isEmpty treats null and "" the same, so missing keys count as empty.
    if (TextUtils.isEmpty(currentSerialNo) && TextUtils.isEmpty(carSerialNo) && TextUtils.isEmpty(carAndHeavydutySerialNo)
            && TextUtils.isEmpty(heavydutySerialNo)) {
      ToastUtils.showToast(context, R.string.sos_serial_empty);
      return true;
    }
    return false;
  }

  /**
   * 检查距离上次记录的时间有多久，动态显示授权过期的弹窗
   *
   * @param currentTime
   * @param activeTime
   * @return 超过30天时返回true，否则返回false
   */
  public final boolean checkExpiry(Long currentTime, Long activeTime) {
    // The difference in milliseconds. The two- and three-week bounds (1,209,600,000 and
    // 1,814,400,000) still fit in int; the 30-day bounds use long literals because 2,592,000,000
    // would not.
    Long deltaTime = currentTime - activeTime;// 差距多少毫秒
    // The bands are: 7 days or less returns false with no dialog; (7, 14] days shows a notice
    // once; (14, 21] days shows a notice once; (21, 30] days shows one at most daily; over 30 days
    // shows one every call and returns true. The once-only keys are reset by isLicenseExpired
    // whenever the device is online.
    if (deltaTime <= 2 * 7 * 24 * 3600 * 1000 && deltaTime > 7 * 24 * 3600 * 1000) {
      // 2周以内，7天以外
      if ("0".equals(PreferenceStore.getInstance(context).getString("day5_notice", "0"))) {
        // Only one reminder is on screen at a time, because the previous dialog is closed first.
        if (carModel != null && carModel.isShowing()) {
          carModel.dismiss();
        }
        carModel = new MessageDialog(context, R.string.no_network_7_day);
        carModel.showButton2(R.string.common_cancel, true, null);
        // Confirming opens the pad settings tool on launcher builds, and the system Wi-Fi settings
        // everywhere else.
        carModel.showButton1(R.string.common_confirm, true, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Launcher builds use their own settings tool instead of the system Wi-Fi screen.
            if (GDApplication.isLauncherRequired()) {
              openPadSettings();
            } else {
              Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
              getContext(HomePresenter.this).startActivity(intent);
            }
          }
        });
        // The dialog can be closed only through its buttons.
        carModel.setCancelable(false);
        if (!carModel.isShowing()) {
          carModel.show();
        }
        // Marks the 7-day notice as shown until the next time the device is online.
        PreferenceStore.getInstance(context).putString("day5_notice", "1");
      }
      return false;
    } else if (deltaTime <= 3 * 7 * 24 * 3600 * 1000 && deltaTime > 2 * 7 * 24 * 3600 * 1000) {
      // 3周以内，2周以外
      if ("0".equals(PreferenceStore.getInstance(context).getString("day10_notice", "0"))) {
        if (carModel != null && carModel.isShowing()) {
          carModel.dismiss();
        }
        carModel = new MessageDialog(context, R.string.no_network_14_day);
        carModel.showButton2(R.string.common_cancel, true, null);
        carModel.showButton1(R.string.common_confirm, true, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (GDApplication.isLauncherRequired()) {
              openPadSettings();
            } else {
              Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
              getContext(HomePresenter.this).startActivity(intent);
            }
          }
        });
        carModel.setCancelable(false);
        if (!carModel.isShowing()) {
          carModel.show();
        }
        // Marks the 14-day notice as shown until the next time the device is online.
        PreferenceStore.getInstance(context).putString("day10_notice", "1");
      }
      return false;
    } else if (deltaTime <= 1000L * 3600 * 24 * 30 && deltaTime > 1000L * 3600 * 24 * 3 * 7) {
      // 1月以内、3周以外：每天提示用户尽快连接网络
      String isFirstNotice = PreferenceStore.getInstance(context).getString("close_dialog_time_15day", "");
      // The daily notice repeats only when close_dialog_time_15day is blank or more than 24 hours
      // old.
      if (StringUtils2.isBlank(isFirstNotice)
              || System.currentTimeMillis() - Long.parseLong(isFirstNotice) > 1000L * 3600 * 24) {
        // The day count shown is the whole number of days offline. Example: 22.5 days gives 22. An
        // exact whole-day value such as 22 days matches no band because the comparisons are
        // strict, so the starting 21 stays.
        int remainTime = 21;
        // The first band covers just over 21 days up to 22 days.
        if (deltaTime > 1000L * 3600 * 24 * 3 * 7 && deltaTime < 1000L * 3600 * 24 * 22) {
          remainTime = 21;
        } else if (deltaTime <= 1000L * 3600 * 24 * 30 && deltaTime > 1000L * 3600 * 24 * 22
                && deltaTime < 1000L * 3600 * 24 * 23) {
          remainTime = 22;
        } else if (deltaTime <= 1000L * 3600 * 24 * 30 && deltaTime > 1000L * 3600 * 24 * 23
                && deltaTime < 1000L * 3600 * 24 * 24) {
          remainTime = 23;
        } else if (deltaTime <= 1000L * 3600 * 24 * 30 && deltaTime > 1000L * 3600 * 24 * 24
                && deltaTime < 1000L * 3600 * 24 * 25) {
          remainTime = 24;
        } else if (deltaTime <= 1000L * 3600 * 24 * 30 && deltaTime > 1000L * 3600 * 24 * 25
                && deltaTime < 1000L * 3600 * 24 * 26) {
          remainTime = 25;
        } else if (deltaTime <= 1000L * 3600 * 24 * 30 && deltaTime > 1000L * 3600 * 24 * 26
                && deltaTime < 1000L * 3600 * 24 * 27) {
          remainTime = 26;
        } else if (deltaTime <= 1000L * 3600 * 24 * 30 && deltaTime > 1000L * 3600 * 24 * 27
                && deltaTime < 1000L * 3600 * 24 * 28) {
          remainTime = 27;
        } else if (deltaTime <= 1000L * 3600 * 24 * 30 && deltaTime > 1000L * 3600 * 24 * 28
                && deltaTime < 1000L * 3600 * 24 * 29) {
          remainTime = 28;
        } else if (deltaTime <= 1000L * 3600 * 24 * 30 && deltaTime > 1000L * 3600 * 24 * 29
                && deltaTime < 1000L * 3600 * 24 * 30) {
          remainTime = 29;
        }
        // Any earlier reminder is dismissed before the new one is built.
        if (carModel != null && carModel.isShowing()) {
          carModel.dismiss();
        }
        // The string's format placeholder receives the day count.
        carModel = new MessageDialog(context,
                String.format(context.getString(R.string.no_network_21_everyday), String.valueOf(remainTime)));
        carModel.showButton2(R.string.common_cancel, true, null);
        carModel.showButton1(R.string.common_confirm, true, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (GDApplication.isLauncherRequired()) {
              openPadSettings();
            } else {
              Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
              getContext(HomePresenter.this).startActivity(intent);
            }
          }
        });
        carModel.setCancelable(false);
        if (!carModel.isShowing()) {
          carModel.show();
        }
        // Stamps the time shown, which starts the 24-hour wait before the next daily notice.
        PreferenceStore.getInstance(context).putString("close_dialog_time_15day", String.valueOf(System.currentTimeMillis()));
      }
      // Below 30 days the caller is never blocked.
      return false;
    } else if (deltaTime > 1000L * 3600 * 24 * 30) {
      // 大于1月
      ConfigFileHelper.saveBytesAsync("true".getBytes(), PathUtils.getDataPath(context), "close_dialog_time_30day");
      if (carModel != null && carModel.isShowing()) {
        carModel.dismiss();
      }
      carModel = new MessageDialog(context, R.string.no_network_30_day);
      // Cancel is not a plain close: in the car icon screen it closes that screen and goes back
      // home.
      carModel.showButton2(R.string.common_cancel, true, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (getContext(HomePresenter.this) instanceof CarIconActivity) {
            ((MainActivity) ((CarIconActivity) getContext(HomePresenter.this)).getParent())
                    .closeActivity(CarIconActivity.class);
            ((MainActivity) ((CarIconActivity) getContext(HomePresenter.this)).getParent()).showHomePage();
          }
        }
      });
      carModel.showButton1(R.string.common_confirm, true, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (GDApplication.isLauncherRequired()) {
            openPadSettings();
          } else {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            getContext(HomePresenter.this).startActivity(intent);
          }
        }
      });
      carModel.setCancelable(false);
      if (!carModel.isShowing()) {
        carModel.show();
      }
      // Over 30 days offline the caller stops.
      return true;
    }
    // Reached when the difference is 7 days or less, negative, or exactly on a band edge such as
    // 21 days.
    return false;
  }

  /**
   * 开始应用中的诊断流程
   */
  public final void startDiagnosis() {
    // 判断授权有效时间
    if (isLicenseExpired()) {
      return;
    }
    if (checkDiagnoseBlocked()) {
      return;
    }
    // HD Pro in home mode "1" enters its own car-icon fragment; everything else enters the app
    // diagnose module.
    if (GDApplication.isHdPro() && UrlHelper.toggleHomeMode(context, "1", false).equals("1")) {
      DiagnoseFlow.getInstance().enterDiagnoseModule(activity,
              DiagnoseFlow.carIconHdProFragmentName, 0);
    } else {
      DiagnoseFlow.getInstance().enterDiagnoseModule(activity, DiagnoseFlow.APP_DIAG_FLAG, 0);
    }
    // Recorded under the device serial from getDeviceSn, not getSerialNo.
    ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSn(context), "\u4f20\u7edf\u8bca\u65ad");
  }

  /**
   * Flushes the messages queued in the dispatcher.
   */
  public void clearMessages() {
    messageDispatcher.flush();
  }

    /**
     * Slot key for the pad tool pages, matching fifthGridId.
     */
    public int toolSection = 4;

    /**
     * Grid whose item 0 is operation tips and item 2 the handbook. handleMenuItemClick clears
     * their red dots by those positions.
     */
    public GridView tipsGrid;

    public GridView extraGrid;




    /**
     * Runs the action bound to a clicked home menu item.
     */
    public void handleMenuItemClick(final int titleResId) {
        // The context must be the home activity, because it is cast for the screenshot before
        // anything else.
        BitmapUtils.saveActivityScreenshot((HomePageActivityNew) context, "OtherFragmentInHome");

        // 判断是否处于 1 秒内的连续点击
        if (AppUtils.isFastClick(1000L, titleResId)) {
            return;
        }
        // Cases that end in break fill these three values for the single record at the end. Cases
        // that return record in their own method or not at all.
        ObservableDataHelper instance;
        String statisticsKey;
        String itemName;
        switch (titleResId) {
            // An item with no title resource (id 0) starts diagnosis as well.
            case 0:
            case com.renvenix.x431.diag.R.string.health_btn_diagnose:
            case com.renvenix.x431.diag.R.string.health_btn_diagnose_sub_title:
                // The boolean startDiagnosis starts diagnose type 30.
                startDiagnosis(true);
                return;
            case com.renvenix.x431.diag.R.string.adas:
            case com.renvenix.x431.diag.R.string.adas_diag:
                openAdasCalibration();
                return;
            case com.zenmeno.core.R.string.ai_diag:
                checkAndOpenDiagnosis(true);
                return;
            case com.renvenix.x431.diag.R.string.applications_Immobilizer:
                // The no-argument anti-theft flow shows the disclaimer, which is separate from the
                // one-argument web page.
                openAntiTheft();
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "防盗编程器";
                break;
            case com.renvenix.x431.diag.R.string.diag_record: // 诊断历史
            case com.zenmeno.core.R.string.diagnostic_history:
                // Both history labels open the diagnose record.
                openDiagRecord();
                return;
            case com.renvenix.x431.diag.R.string.operation_tips:
                //判断是否显示红点
                PreferenceStore.getInstance(context).putBoolean("operation_tips", false);
                // The red dot is cleared in the preference and on the grid item, and
                // is_need_refresh_home makes the next resume rebuild the grids.
                if (tipsGrid != null && tipsGrid.getAdapter().getCount() > 0) {
                    ((OtherItem) tipsGrid.getAdapter().getItem(0)).setShowRedDot(false);
                    ((HomeGridAdapter) tipsGrid.getAdapter()).notifyDataSetChanged();
                    PreferenceStore.getInstance(context).putBoolean("is_need_refresh_home", true);
                }
                openOperationTips();
                return;
            case com.renvenix.x431.diag.R.string.automovite_technology_handbook:
                //判断是否显示红点
                PreferenceStore.getInstance(context).putBoolean("handbook_tips", false);
                // Item 2 must exist before its dot is cleared; the count check guards that.
                if (tipsGrid != null && tipsGrid.getAdapter().getCount() > 2) {
                    ((OtherItem) tipsGrid.getAdapter().getItem(2)).setShowRedDot(false);
                    ((HomeGridAdapter) tipsGrid.getAdapter()).notifyDataSetChanged();
                    PreferenceStore.getInstance(context).putBoolean("is_need_refresh_home", true);
                }
                openHandbook(context.getString(com.renvenix.x431.diag.R.string.automovite_technology_handbook));
                return;
            case com.renvenix.x431.diag.R.string.batteryTest:
                openBatteryTest();
                return;
            case com.renvenix.x431.diag.R.string.battery_name3: // 电瓶夹
                // ToolRegistry ids are passed as they are; the registry decides what each id
                // launches.
                ToolRegistry.getInstance().launchTool(context, 50331648);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "电瓶夹";
                break;
            case com.renvenix.x431.diag.R.string.can_analyzer:
                gotoCanAnalyzer();
                return;
            case com.renvenix.x431.diag.R.string.data_manager:
                openDataManager();
                return;
            case com.zenmeno.core.R.string.dialog_remotediag_handler_title:
                openRemoteDiagnose();
                return;
            case com.renvenix.x431.diag.R.string.energy_check:
                openEnergyCheck();
                return;
            case com.renvenix.x431.diag.R.string.extension_module:
                openExtensionModules();
                return;
            case com.renvenix.x431.diag.R.string.operating_skills:
                InfoActivity.start((Activity) activity, true);
                return;
            case com.renvenix.x431.diag.R.string.immo_skill:
                openAntiTheft(context.getString(com.renvenix.x431.diag.R.string.immo_skill));
                return;
            case com.renvenix.x431.diag.R.string.dtc_help:
                openFaultCodeHelp(context.getString(com.renvenix.x431.diag.R.string.dtc_help));
                return;
            case com.renvenix.x431.diag.R.string.new_energy_diagnose:
                openNewEnergy();
                return;
            case com.renvenix.x431.diag.R.string.new_energy_station:
                openNewEnergyStation(context.getString(com.renvenix.x431.diag.R.string.new_energy_station));
                return;
            case com.renvenix.x431.diag.R.string.x431_fix:
                Bundle bundle = new Bundle();
                String sn = AppUtils.getSerialNo(context);
                bundle.putString("sn", sn);
                InfoHaynesActivity.startHaynes(activity, bundle);
                return;
            case com.renvenix.x431.diag.R.string.launch_repair_infomation:
                // Both database cases go through the same license check, with different second
                // arguments (1 and 2).
                CyFlowHelper.getInstance((HomePageActivityNew) context).checkLicense(true, 1, 1);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "示例资料库";
                break;
            case com.renvenix.x431.diag.R.string.m_station:
                // Starts the payment manager with the stored serial and records nothing.
                new SoftPayManager(context, PreferenceStore.getInstance(context).getString("serialNo"), null).start();
                return;
            case com.renvenix.x431.diag.R.string.homepage_fittings:
            case com.renvenix.x431.diag.R.string.homepage_smalleco_fittings_search:
                openFittingSearch();
                return;


            case com.renvenix.x431.diag.R.string.homepage_smalleco_car:
                // The car page and the order page differ only in the type, "1" or "0".
                openSmallEco("1", 40961);
                return;
            case com.renvenix.x431.diag.R.string.homepage_smalleco_order:
                openSmallEco("0", 40961);
                return;
            case com.renvenix.x431.diag.R.string.eurodiagv3_manuals:
                openManual();
                return;
            case com.renvenix.x431.diag.R.string.remote_dialog_title:
                openRemoteDiagnoseWeb();
                return;
            case com.renvenix.x431.diag.R.string.tire_pressure_diag:
                openTirePressureTool();
                return;
            case com.renvenix.x431.diag.R.string.mine_customer_service_title: // 在线客服
                // Offline, only a toast. The IM service screen requires a login; the standalone
                // one does not.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showShortText(context, com.renvenix.x431.diag.R.string.common_network_unavailable);
                    return;
                } else if (AppUtils.useImService(activity)) {
                    if (PermissionChecker.check(context, 1)) {
                        // The use is recorded after this branch even when the login check fails.
                        activity.switchToTab(com.renvenix.im.OnlineServiceActivity.class, (Intent) null);
                    }
                } else {
                    OnlineServiceActivity.startOnlineService(activity);
                }
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "在线客服";
                break;
            case com.renvenix.x431.diag.R.string.launch_cloud_print:
                // Cloud print opens with a plain intent on the host activity.
                Intent intent = new Intent(context, CloudReportPrintActivity.class);
                activity.startActivity(intent);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "SampleCo Cloud Print";
                break;
            case com.renvenix.x431.diag.R.string.tech_data:
                // The tech-data key comes from AppUtils for this context.
                TechDataUtils.openTechData(activity, AppUtils.getTechDataKey(context));
                return;
            case com.renvenix.x431.diag.R.string.obd_pin_check:
                openObdPinCheck();
                return;
            case com.renvenix.x431.diag.R.string.data_collection:
                openDataCollect();
                return;
            case com.renvenix.x431.diag.R.string.home_name_anydesk:
                openRemoteAnydesk();
                return;
            case com.renvenix.x431.diag.R.string.home_facebook:
                launchFacebook("http://www.facebook.com/sampleco");
                return;
            case com.renvenix.x431.diag.R.string.home_launch_facebook:
                launchFacebook("https://www.facebook.com/SampleCoMain/");
                return;
            case com.renvenix.x431.diag.R.string.home_newsletter:
                openNewsletter();
                return;
            case com.renvenix.x431.diag.R.string.home_second_hand_car:
                openMelbeRia();
                return;
            case com.zenmeno.core.R.string.home_tool_text:
                // 首次进入工具箱时先弹出提示
                if (AppUtils.canShowToolboxTip(context) && DeviceModelUtils.isToolboxTipModel()
                        && PreferenceStore.getInstance(context).getBoolean("is_show_enter_toolbox_diaglog_tip", true)) {
                    // The tip appears once. Clearing the preference means the next tap opens the
                    // toolbox.
                    showEnterToolboxTip();
                    PreferenceStore.getInstance(context).putBoolean("is_show_enter_toolbox_diaglog_tip", false);
                    return;
                }
                openToolbox();
                return;
            case com.renvenix.x431.diag.R.string.social_media:
                activity.switchToTab(SocialMediaActivity.class, SwipeBackActivity.buildLastActivityIntent(activity));
                return;
            case com.renvenix.x431.diag.R.string.test_car_model:
            case com.zenmeno.core.R.string.text_measurabecar:
                // The context must be the home activity because of the cast.
                TestableModelsActivity.startChecked((HomePageActivityNew) context);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "可测车型";
                break;
            case com.renvenix.x431.diag.R.string.btn_report:
                openReports();
                return;
            case com.zenmeno.core.R.string.home_softupdate_text:
                // 软件更新
                startUpgradeActivity();
                return;
            case com.renvenix.x431.diag.R.string.home_operation_guide:
                openOperationGuide();
                return;
            case com.renvenix.x431.diag.R.string.home_official_website:
                // 官方网站
                openOfficialWebsite();
                return;
            case com.renvenix.x431.diag.R.string.home_contact_us:
                // 联系我们
                Intent intent1 = new Intent(context, ContactUsActivity.class);
                context.startActivity(intent1);
                return;
            case com.renvenix.x431.diag.R.string.setting_onekey_clear_txt:
                // 一键清除
                NetworkUtils.oneKeyClear(activity, false);
                return;
            case com.zenmeno.core.R.string.setting_onekey_feedback_txt:
                openFeedback();
                return;
            case com.renvenix.x431.diag.R.string.smartlink:
                SmartLinkLogic smartLinkLogic;
                // A customized home without the remote card opens remote diagnosis instead of
                // smart link.
                if (GDApplication.isHomeOtherCustomize() && activity != null && (activity instanceof HomePageActivityNew)) {
                    Map<String, HomeItem> menuItemMap = activity.getMenuItemMap();
                    if (menuItemMap != null && menuItemMap.get(activity.getResources()
                            .getResourceEntryName(com.renvenix.x431.diag.R.string.remote_dialog_title)) == null) {
                        openRemoteDiagnosis(activity);
                        return;
                    } else {
                        smartLinkLogic = new SmartLinkLogic(activity);
                    }
                } else {
                    smartLinkLogic = new SmartLinkLogic(activity);
                }
                smartLinkLogic.startSmartLink();
                return;
            case com.renvenix.x431.diag.R.string.home_info_center_text:
                // Builds the info-center pages in place of the home grids.
                setupHomePage();
                return;
            case com.renvenix.x431.diag.R.string.train_video_product_introduction:
                // Opens the training video list from PdfManuals.
                PdfManuals.openTrainVideo(activity);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "产品介绍";
                break;
            case com.renvenix.x431.diag.R.string.train_video:
                openTrainingVideo();
                return;
            case com.renvenix.x431.diag.R.string.trainingvideos:
                openTrainingVideos(context);
                return;
            case com.renvenix.x431.diag.R.string.help_quick_start:
                openQuickStart();
                return;
            case com.renvenix.x431.diag.R.string.product_manual:
                PdfManuals.openProductManual(activity);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "产品说明书";
                break;
            case com.renvenix.x431.diag.R.string.help_common_question_answer:
                PdfManuals.openCommonQuestions(activity);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "常见问题解答";
                break;
            case com.renvenix.x431.diag.R.string.dtc_guide:
                // 故障码说明/清码步骤
                openGuidePage(AppConstants.DTC_GUIDE, context.getResources().getString(com.renvenix.x431.diag.R.string.dtc_guide));
                return;
            case com.renvenix.x431.diag.R.string.eurodiag_techsupport: // 技术支持
            case com.renvenix.x431.diag.R.string.home_maintance_text:
                // 车辆维护保养
                openRepairInfo();
                return;
            case com.renvenix.x431.diag.R.string.wallet_recommend:
                openRecommendWallet();
                return;
            case com.renvenix.x431.diag.R.string.repair_repair_case:
                openRepairCase();
                return;
            case com.renvenix.x431.diag.R.string.product_consultation:
                openDiagnoseNews();
                return;
            case com.renvenix.x431.diag.R.string.product_news:
                openProductNews(context);
                return;
            case com.renvenix.x431.diag.R.string.find_data:
                openDataQuery();
                return;
            case com.renvenix.x431.diag.R.string.online_shop:
                ((MainActivity) ((Activity) context).getParent()).showActivity(OnlineShopActivity.class, null);
                return;
            case com.renvenix.x431.diag.R.string.mall: // 商城
                openMall();
                return;
            case com.renvenix.x431.diag.R.string.online_support:
                openOnlineSupport();
                return;
            case com.renvenix.x431.diag.R.string.customer_management:
                openCustomerManagement(context.getString(com.renvenix.x431.diag.R.string.customer_management));
                return;
            case com.renvenix.x431.diag.R.string.flash_data_management:
                openFlashData();
                return;
            case com.renvenix.x431.diag.R.string.mine_firmware_fix:
                openFirmwareFix();
                return;
            case com.renvenix.x431.diag.R.string.find_business:
                openFindBusiness();
                return;
            case com.renvenix.x431.diag.R.string.flow_information:
                openFlowInfo();
                return;
            case com.zenmeno.core.R.string.diagnose_reset_title: // 诊断卡片重置
                openFeatureWithConfigCheck();
                return;
            case com.zenmeno.core.R.string.home_online_programming_text:
                // 在线编程
                openOnlineProgramGuarded();
                return;
            case com.renvenix.x431.diag.R.string.database_query_and_renewal:
                CyFlowHelper.getInstance((HomePageActivityNew) context).checkLicense(true, 2, 1);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "资料库查询与续费";
                break;
            case com.zenmeno.core.R.string.personal_center:
                openPersonalCenter();
                return;
            case com.zenmeno.core.R.string.personal_infomation_local_diagnose:
                openLocalDiagnose();
                return;


            case com.renvenix.x431.diag.R.string.mine_vehicle_voltage: // 车辆电压
                openVehicleVoltage();
                return;
            case com.renvenix.x431.diag.R.string.tool_item_name_oscillograph: // 示波器
                // ToolsSecondActivity picks its tool from the packageName extra.
                Intent intent4 = new Intent(context, ToolsSecondActivity.class);
                String testPackageName1 = "com.renvenix.oscilloscope";
                intent4.putExtra("packageName", testPackageName1);
                context.startActivity(intent4);
                return;
            case com.renvenix.x431.diag.R.string.tool_item_name_multimeter_newenery: // 新能源万用表
                // New-energy tools launch by registry id rather than through ToolsSecondActivity.
                ToolRegistry.getInstance().launchTool(context, 1610612736);
                return;
            case com.renvenix.x431.diag.R.string.oscilloscope_newenery: // 新能源示波器
                ToolRegistry.getInstance().launchTool(context, -1073741824);
                return;
            case com.renvenix.x431.diag.R.string.tool_item_name_sensor: // 传感器
                Intent intent5 = new Intent(context, ToolsSecondActivity.class);
                String testPackageName5 = "com.renvenix.sensor";
                intent5.putExtra("packageName", testPackageName5);
                context.startActivity(intent5);
                return;
            case com.renvenix.x431.diag.R.string.tool_item_name_multimeter: // 万用表
                Intent intent2 = new Intent(context, ToolsSecondActivity.class);
                String testPackageName2 = "com.renvenix.multimeter.MultimeterActivity";
                intent2.putExtra("packageName", testPackageName2);
                context.startActivity(intent2);
                return;
            case com.renvenix.x431.diag.R.string.tool_item_name_battery_detection: // 蓄电池检测仪
                Intent intent3 = new Intent(context, ToolsSecondActivity.class);
                String testPackageName3 = "com.renvenix.batterytest";
                intent3.putExtra("packageName", testPackageName3);
                context.startActivity(intent3);
                return;

            case com.renvenix.x431.diag.R.string.current_clamp_name: // 电流钳
                ToolRegistry.getInstance().launchTool(context, 805306368);
                return;
            case com.renvenix.x431.diag.R.string.tool_item_name_google_keyboard: // Google 键盘
                ToolRegistry.getInstance().launchTool(context, 768);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "Gboard";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_google_translate: // Google 翻译
                ToolRegistry.getInstance().launchTool(context, 1536);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "Translate";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_browser: // 浏览器
                ToolRegistry.getInstance().launchTool(context, 8192);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "浏览器";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_calculator: // 计算器
                ToolRegistry.getInstance().launchTool(context, 1024);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "计算器";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_google_team_viewer_control: // TeamViewer Control
                ToolRegistry.getInstance().launchTool(context, 786432);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "TeamViewer Control";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_google_gdrive: // 云端硬盘
                ToolRegistry.getInstance().launchTool(context, 12288);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "云端硬盘";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_photograph: // 拍照
                ToolRegistry.getInstance().launchTool(context, 1048576);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "拍照";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_adobe_acrobat: // Adobe Acrobat
                ToolRegistry.getInstance().launchTool(context, 6144);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "Adobe Acrobat";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_email: // Email
                ToolRegistry.getInstance().launchTool(context, 128);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "E-mail";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_gmail: // GMail
                ToolRegistry.getInstance().launchTool(context, 48);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "Gmail";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_endoscope: // 内窥镜
                ToolRegistry.getInstance().launchTool(context, 524288);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "内窥镜";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_du_recorder: // 屏幕录制
                ToolRegistry.getInstance().launchScreenRecorder(context);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "屏幕录制";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_files: // 文件管理
                ToolRegistry.getInstance().launchFileManager(context);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "文件管理";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_video_player: // 播放器
                ToolRegistry.getInstance().launchVideoPlayer(context);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "播放器";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_mxplayer: // MX Player
                ToolRegistry.getInstance().launchVideoPlayer(context);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "MX Player";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_album: // 相册
                ToolRegistry.getInstance().launchTool(context, 16);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "相册";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_ota_upgrade: // 系统 OTA 升级
                ToolRegistry.getInstance().launchTool(context, 32);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "系统OTA升级";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_ota_wireless_upgrade: // 无线升级
                ToolRegistry.getInstance().launchTool(context, 384);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "无线升级";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_battery_monitor: // 电池监测
                ToolRegistry.getInstance().launchTool(context, 96);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "电池监测";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_facebook: // FaceBook
                ToolRegistry.getInstance().launchTool(context, 256);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "FaceBook";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_maxhub: // MAX_HUB
                ToolRegistry.getInstance().launchTool(context, 100663296);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "MAX_HUB";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_team_viewer: // TeamViewer
                ToolRegistry.getInstance().launchTool(context, 4);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "TeamViewer";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_team_viewer_qucicksupport: // 远程控制 快速支持
                // Same registry id as the TeamViewer case; only the recorded label differs.
                ToolRegistry.getInstance().launchTool((HomePageActivityNew) context, 4);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "远程控制 快速支持";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_gms_application: // GMS 应用包
                ToolRegistry.getInstance().launchTool(context, 512);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "GMS 应用包";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_wallet: // 钱包
                ToolRegistry.getInstance().launchTool(context, 536870912);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "钱包";
                break;
            case com.renvenix.x431.diag.R.string.tool_ietm: // IETM
                ToolRegistry.getInstance().launchTool(context, 10);
                return;
            case com.renvenix.x431.diag.R.string.tab_menu_setting:
                openAppSettings();
                return;
            case com.renvenix.x431.diag.R.string.home_tablet_setting: // 平板设置
                openPadSettings();
                return;
            // Unknown ids do nothing and record nothing. Every break above ends in one saveRecord
            // with the values its case set.
            default:
                return;
        }
        // 记录菜单点击统计
        instance.saveRecord(statisticsKey, itemName);
    }

    public GridView toolsGrid;

    public GridView serviceGrid;

    public GridView appsGrid;

    public GridView secondPageGrid;

    public GridView moreGrid;

    public GridView fourthPageGrid;

    public List<OtherItem> pendingItems;

    public MessageDialog tipDialog;

    public LocationInfo location;

    public DiagPagerAdapter pagerAdapter;

    /**
     * Slot of the page built by initSecondPage.
     */
    public int secondPageKey = 1;

    /**
     * Slot of the page built by initFourthPage.
     */
    public int fourthPageKey = 3;

    /**
     * Newer remote support, or either of two editions, opens the second smart-link screen.
     * Otherwise the logged-in flag is set and the first screen opens.
     */
    public void openRemoteDiagnosis(Activity activity) {
        MainActivity parent;
        Class activite;
        // The argument's parent must be a MainActivity in both branches.
        if (AppUtils.isNewRemoteSupported(activity) || GDApplication.isEuropro5() || GDApplication.isGuardTheftProject()) {
            parent = (MainActivity) activity.getParent();
            activite = RemoteSmartLinkActivity2.class;
        } else {
            // Set before the screen opens, so the first smart-link screen starts logged in.
            AppConfig.loggedIn = true;
            parent = (MainActivity) activity.getParent();
            activite = RemoteSmartLinkActivity.class;
        }
        // The class is chosen above; no extras are passed.
        parent.startTabActivity(activite, null);

        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context),
            "\u8d85\u7ea7\u8fdc\u7a0b\u8bca\u65ad");
    }

    /**
     * Builds the fitting-search web address for type "1" (find business), "2" (find data) or "3"
     * (used car) and opens it. It needs login permission and stored user info.
     */
    public final void openFittingSearch(String type) {
        if (PermissionChecker.checkPermission(context, 1)) {
            UserInfo info = PreferenceStore.getInstance(context)
                .getObject(UserInfo.class);
            // Without stored user info the method returns silently, even after a successful
            // permission check.
            if (info == null) {
                return;
            }
            // Chinese is split by country into Taiwan, Hong Kong or mainland codes before
            // toServerLanguage maps it. Other languages pass straight to that mapping.
            String language = LocaleUtils.getLanguage();
            if (language.equalsIgnoreCase("zh")) {
                language = LocaleUtils.getCountry().equalsIgnoreCase("TW") ? LocaleConstants.LANGUAGE_TW : LocaleUtils.getCountry()
                    .equalsIgnoreCase("HK") ? LocaleConstants.LANGUAGE_HK : LocaleConstants.LANGUAGE_CN;
            }
            language = LocaleUtils.toServerLanguage(language);
            String url = "https://cicpus.maker.example/#/appMenu?type=" + type;
            // One build setting switches to the other host; the hash path and type stay the same.
            if (AppUtils.useCicpHost()) {
                url = "https://cicp.maker.example/#/appMenu?type=" + type;
            }
            String sn = AppUtils.getSerialNo(context);

            // Example: a stored level of 2 gives theme "orange"; no stored value gives level 0 and
            // theme "red".
            String color = colorForLevel(PreferenceStore.getInstance(
                context).getInt("web_theme_color", 0));
            String token = PreferenceStore.getInstance(context).getString("token");
            // Parameters are given as name/value pairs and added in that order.
            String localUrl = NetworkUtils.UrlBuilder.buildUrl(url, "token", token, "sn", sn,
                "lan", language, "unionid", info.getUser_id(), "theme", color);
            String title = activity.getString(R.string.find_business);
            // Any type other than "2" or "3" keeps the find-business title.
            if ("2".equals(type)) {
                title = activity.getString(R.string.find_data);
            }
            if ("3".equals(type)) {
                title = activity.getString(R.string.home_second_hand_car);
                String lat = "";
                String lon = "";
                // lat and lon stay "" while no location is held.
                if (location != null) {
                    lat = String.valueOf(location.getLat());
                    lon = String.valueOf(location.getLon());
                }
                // Only type 3 falls back to a serial of twelve zeros when none is stored.
                if (StringUtils2.isEmpty(sn)) {
                    sn = "000000000000";
                }
                // The used-car address is rebuilt with location and phone added to the common
                // parameters.
                localUrl = NetworkUtils.UrlBuilder.buildUrl(url, "token", token, "sn", sn,
                    "lan", language, "unionid", info.getUser_id(),
                    "theme", color, "lat", lat, "lon", lon, "phone", info.getMobile());
            }
            Intent it = new Intent(activity, FittingSearchActivity.class);
            Bundle bd = new Bundle();
            bd.putString("url", localUrl);
            bd.putString("title", title);
            it.putExtras(bd);
            // The address and title travel in a bundle under "url" and "title".
            FittingSearchActivity.startWithIntent(activity, it);
        }
    }

    /**
     * 商城
     */
    public void openMall(String key, String type) {
        // Opens the mall page chosen by type for serial key. Example: type "MALL_TYPE_SOFT" opens
        // the shop URL with &redirect=soft.
        String name;
        if (checkDiagnoseBlocked()) {
            return;
        }
        // Only the main account may open the mall; other accounts get a toast.
        if (!AccountManager.getInstance().isMainLogin(context)) {
            ToastUtils.show(context, R.string.unsuppport_authority);
            return;
        }
        String shopping = AppUtils.getShoppingUrlByKey(context, key);
        name = context.getResources().getString(R.string.mall);
        // Some builds show the brand-shop name as the title.
        if (AppUtils.useLaunchShopName(context)) {
            name = context.getResources().getString(
                R.string.launch_shop);
        }
        if (shopping != null) {
            // The type is stripped of its prefix, lowercased and URI-encoded, then appended with
            // "&", so it assumes the shop URL already has a query string.
            String url = shopping + "&redirect=" + Uri.encode(type.replace("MALL_TYPE_", "").toLowerCase());
            NormalWebActivity.start(activity, url, name);
            // Recorded under key, the serial actually used, not the active one.
            ObservableDataHelper.getInstance().saveRecord(key,
                context.getResources().getString(R.string.mall));
        } else {
            Logger.error(logTag, "getShoppingUrlByKey is null");
        }
    }

    /**
     * Builds a grid page in slot 3. With recordClick set, taps also bump the counter, using the
     * item's code when its id is 0.
     */
    public final void initFourthPage(List<OtherItem> list, final boolean recordClick) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
            .inflate(R.layout.other_activity_for_padiii_plus, null);
        fourthPageGrid = (GridView) layout.findViewById(R.id.gridView);
        final HomeGridAdapter adapter = new HomeGridAdapter(context);
        adapter.setItems(list);
        fourthPageGrid.setAdapter(adapter);
        fourthPageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
                // Runs the action by the item's id.
                handleMenuItemClick(adapter.getItems().get(position).getId());
                // Counting happens after the action, whatever the action did.
                if (recordClick) {
                    DeviceModelUtils.incrementSmartCounter(context,
                        adapter.getItems().get(position).getId() == 0 ? adapter.getItems().get(position).getCode()
                        : adapter.getItems().get(position).getId());
                }
            }
        });
        // Overwrites any page already in slot 3.
        viewCache.put(fourthPageKey, layout);
    }

    /**
     * Checks the license age, marks the health manager's data as ready, then starts diagnose type
     * 30 with exitFlag as the supportVin flag.
     */
    public void startDiagnosis(boolean exitFlag) {

        if (isLicenseExpired()) {
            return;
        }

        if (CommonUtils.isSystemVersionAtLeast(6)) {
            CommonUtils.isSystemVersionAtLeast(9);
        }
        // Set before the start, so the diagnosis sees its data as ready.
        DensoHealthManager.dataReady = true;
        DiagnoseFlow.getInstance();
        // Type 30 always takes the capture path with REQUEST_CODE_CHARGE, unless the auto-diagnose
        // package is current.
        startDiagnose(exitFlag, 30);
    }

    /**
     * 培训视频 跳转至培训视频
     */
    public void openTrainingVideo() {
        // The video page needs a login. The use is recorded even when the login check stops it.
        if (PermissionChecker.checkPermission(context, 1)) {
            String uid = PreferenceStore.getInstance(context).getString("user_id");
            String token = PreferenceStore.getInstance(context).getString("token");
            // Passes the user id and token, with app=all.
            String videoUrl = NetworkUtils.UrlBuilder.buildUrl("http://v.vendor.example/",
                "uid", uid, "token", token, "app", "all");
            NormalWebActivity.start(((Activity) context), videoUrl,
                context.getString(R.string.train_video));
        }
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context),
            "\u57f9\u8bad\u89c6\u9891");
    }

    /**
     * AI diagnosis entry. It returns -1 at the first guard that stops it, or startDiagnose's
     * value.
     */
    public int checkAndOpenDiagnosis(boolean exitFlag) {
        // This key is suffixed with getConfigSuffix, while openConfigSoftChooser uses
        // getConfigSoftKeySuffix.
        String isChooseConfig = "is_need_choose_config_soft" + AppUtils.getConfigSuffix(context);
        boolean isNeedChooseConfig = PreferenceStore.getInstance(context).getBoolean(isChooseConfig, false);
        if (isNeedChooseConfig) {
            if (PermissionChecker.checkPermission(context, 1)) {
                Intent intent = new Intent(context, ChooseSysConfigSoftActivity.class);
                context.startActivity(intent);
            }
            return -1;
        }
        // Checked after the configuration check, so choosing a configuration is not delayed by the
        // license reminder.
        if (isLicenseExpired()) {
            return -1;
        }
        // Unsupported products stop silently.
        if (AppUtils.isUnsupportedProduct(context)) {
            return -1;
        }
        // Option 0: the trial button calls startDiagnose(true, 0) directly.
        if (showTrialTip(0)) {
            return -1;
        }
        // exitFlag becomes supportVin and decides whether plate capture is offered.
        return startDiagnose(exitFlag, 0);
    }

    /**
     * 打开ADAS校准
     */
    public void openAdasCalibration() {
        // License age first, then the configuration chooser, then the ADAS screen.
        if (isLicenseExpired()) {
            return;
        }
        // Same suffix rule as checkAndOpenDiagnosis. The chooser opens only after login, but the
        // method returns either way.
        String isChooseConfig = "is_need_choose_config_soft" + AppUtils.getConfigSuffix(context);
        boolean isNeedChooseConfig = PreferenceStore.getInstance(context).getBoolean(isChooseConfig, false);
        if (isNeedChooseConfig) {
            if (PermissionChecker.checkPermission(context, 1)) {
                Intent intent = new Intent(context, ChooseSysConfigSoftActivity.class);
                context.startActivity(intent);
            }
            return;
        }
        // Opens the ADAS screen directly; the discontinued guard is not used here.
        ADASActivity.start((Activity) activity);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context),
            "ADAS\u6821\u51c6");
    }

    /**
     * Sets the column count on both the adapter and the grid. The adapter passes it to
     * buildItemParams, so item size follows the columns. Grids still null are skipped.
     */
    public final void setGridColumns(int columns) {
        // Each listed grid's adapter must be a HomeGridAdapter, because of the cast.
        if (diagGrid != null) {
            ((HomeGridAdapter) diagGrid.getAdapter()).setColumnCount(columns);
            diagGrid.setNumColumns(columns);
        }
        if (secondPageGrid != null) {
            ((HomeGridAdapter) secondPageGrid.getAdapter()).setColumnCount(columns);
            secondPageGrid.setNumColumns(columns);
        }
        if (moreGrid != null) {
            ((HomeGridAdapter) moreGrid.getAdapter()).setColumnCount(columns);
            moreGrid.setNumColumns(columns);
        }
        if (fourthPageGrid != null) {
            ((HomeGridAdapter) fourthPageGrid.getAdapter()).setColumnCount(columns);
            fourthPageGrid.setNumColumns(columns);
        }
        if (dataGrid != null) {
            ((HomeGridAdapter) dataGrid.getAdapter()).setColumnCount(columns);
            dataGrid.setNumColumns(columns);
        }
        if (eighthGrid != null) {
            ((HomeGridAdapter) eighthGrid.getAdapter()).setColumnCount(columns);
            eighthGrid.setNumColumns(columns);
        }
        if (carGrid != null) {
            ((HomeGridAdapter) carGrid.getAdapter()).setColumnCount(columns);
            carGrid.setNumColumns(columns);
        }
        if (toolsGrid != null) {
            ((HomeGridAdapter) toolsGrid.getAdapter()).setColumnCount(columns);
            toolsGrid.setNumColumns(columns);
        }
        if (serviceGrid != null) {
            ((HomeGridAdapter) serviceGrid.getAdapter()).setColumnCount(columns);
            serviceGrid.setNumColumns(columns);
        }
        if (appsGrid != null) {
            ((HomeGridAdapter) appsGrid.getAdapter()).setColumnCount(columns);
            appsGrid.setNumColumns(columns);
        }
    }

    /**
     * 打开客户管理
     */
    public void openCustomerManagement(String title) {
        // Offline returns silently. Then login, then the CRM page with user id, app id, token and
        // app version.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if (!PermissionChecker.checkPermission(context, 1)) {
            return;
        }
        String url = null;
        try {

            // The version comes from the package manager; a missing package leaves url null.
            url = NetworkUtils.UrlBuilder.buildUrl(
                "http://customer.vendor.example/crm_h5", "user_id",
                PreferenceStore.getInstance(context).getObject(UserInfo.class)
                    .getUser_id(),
                "app_id", AppConstants.APP_ID, "token",
                PreferenceStore.getInstance(context).getString("token"),
                "ver",
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Opens whatever address was built, with the title passed in.
        NormalWebActivity.startWithHome(((Activity) context), url, title, false);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context),
            "\u5ba2\u6237\u7ba1\u7406");
    }

    /**
     * Builds a grid page in slot 1, the same way as initFourthPage.
     */
    public final void initSecondPage(List<OtherItem> list, final boolean recordClick) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
            .inflate(R.layout.other_activity_for_padiii_plus, null);
        secondPageGrid = (GridView) layout.findViewById(R.id.gridView);
        final HomeGridAdapter adapter = new HomeGridAdapter(context);
        adapter.setItems(list);
        secondPageGrid.setAdapter(adapter);
        secondPageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
                handleMenuItemClick(adapter.getItems().get(position).getId());
                if (recordClick) {
                    DeviceModelUtils.incrementSmartCounter(context,
                        adapter.getItems().get(position).getId() == 0 ? adapter.getItems().get(position).getCode()
                        : adapter.getItems().get(position).getId());
                }
            }
        });
        // setupHomePage and refreshHomePage both use this for their middle page.
        viewCache.put(secondPageKey, layout);
    }

    /**
     * Switches to the upgrade tab unless it already exists with a DownloadFragment attached, in
     * which case the current screen stays. The use is recorded either way.
     */
    public void openUpgrade() {
        Activity upgradeActivity = ((MainActivity) activity.getParent()).getLocalActivityManager()
            .getActivity(UpgradeActivity.class.getSimpleName());
        // The lookup uses the activity's simple class name as the local manager id.
        if (upgradeActivity == null || (DownloadFragment) upgradeActivity.getFragmentManager()
            .findFragmentByTag(DownloadFragment.class.getName()) == null) {
            ((MainActivity) activity.getParent()).switchToTab(UpgradeActivity.class);
        }
        // Records the upgrade use.
        onUpgradeOpened();
    }

    /**
     * Opens the remote desktop app by package name, or its download page when it is missing.
     */
    public void openRemoteAnydesk() {
        AppUtils.openOrDownloadApp(context, "com.anydesk.anydeskandroid",
            "https://anydesk.com/en/downloads/android");
    }

    /**
     * Adds dataType=6 with style and theme to the repair-data detail page.
     */
    public void openFaultCodeHelp(String title) {
        String homePage = "http://repairdata.vendor.example/newmain/detail?dataType=6&source=app";
        String enpoint = "" + NetworkUtils.UrlBuilder.getStyle(context);
        // The style code is turned into a string before buildUrl.
        String url = NetworkUtils.UrlBuilder.buildUrl(homePage, "style", enpoint, "theme", "1");
        NormalWebActivity.startWithHome(((Activity) context), url, title, false);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context),
            "\u6545\u969c\u7801\u5e2e\u52a9");
    }

    /**
     * Shows the register reminder with the remaining trial count on devices without login info.
     *
     * @return true if the reminder dialog was shown
     */
    public final boolean showTrialTip(final int option) {
        // Applies only when usage limits are not skipped, the country is CN and no loginInfo.dat
        // exists under the root path. Returns true exactly when the dialog is shown, so the caller
        // must stop and let the buttons continue.
        boolean unlimited = GDApplication.skipUsageLimit();
        boolean shown = false;
        if (unlimited) {
            return false;
        }
        Logger.debugArgs("usage", new Object[]{"showAppUsageNumTip enter."});
        // Other countries never see the tip.
        if (LocaleUtils.getCountry().equalsIgnoreCase("CN")) {
            String loginInfoPath = PathUtils.getRootPath() + "loginInfo.dat";
            File loginInfoFile = new File(loginInfoPath);
            Logger.debugArgs("usage", new Object[]{"loginInfoFile.exists=" + loginInfoFile.exists()});
            // A login info file means the device is registered, and the tip is skipped.
            if (!loginInfoFile.exists()) {
                String usagePath = PathUtils.getRootPath() + "appRestUsageNum.dat";
                File usageFile = new File(usagePath);
                // The remaining count starts at 10.
                int restCount = 10;
                // On first use the usage map is created with 10 uses left.
                if (!usageFile.exists()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("\u672a\u6ce8\u518c\u767b\u5f55\u5269\u4f59\u4f7f\u7528\u6b21\u6570", String.valueOf(10));
                    UsageMapStore.writeUsageMap(map);
                } else {
                    HashMap<String, String> map = UsageMapStore.readUsageMap();
                    try {
                        // A missing or non-numeric stored count throws NumberFormatException,
                        // which is logged while the count stays 10.
                        restCount = Integer.valueOf(map.get("\u672a\u6ce8\u518c\u767b\u5f55\u5269\u4f59\u4f7f\u7528\u6b21\u6570"));
                    } catch (NumberFormatException e) {
                        Logger.logException(e);
                    }
                }
                MessageDialog dialog = new MessageDialog(context);
                tipDialog = dialog;
                // At zero or below the dialog cannot be cancelled and has no trial button, so
                // registering or logging in are the only ways on.
                if (restCount <= 0) {
                    dialog.setCancelable(false);
                } else {
                    dialog.setCancelable(true);
                }
                tipDialog.setTitleIcon(R.drawable.warning);
                // The message shows the remaining count.
                String message = context.getString(R.string.remind_register_warn_message,
                    Integer.valueOf(restCount));
                tipDialog.setMessage(message);
                tipDialog.setPositiveButton(R.string.remind_register_button_now, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, RegistActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing registration screen to the
                        // top rather than stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                });
                tipDialog.setNegativeButton(R.string.common_login, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts the login flow.
                        PermissionChecker.startLogin(context);
                    }
                });
                // The trial button appears only while uses remain.
                if (restCount > 0) {
                    tipDialog.setNeutralButton(R.string.start_trial, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each option continues the flow that showed the tip: 0 AI diagnosis,
                            // 1 local diagnosis, 3 special functions, 4 heavy-truck flash, 5
                            // training video, 6 battery pack test. Option 2 or an unknown value
                            // does nothing.
                            switch (option) {
                                case 0:
                                    startDiagnose(true, 0);
                                    break;
                                case 1:
                                    // Option 1 repeats the configuration check, then starts local
                                    // diagnosis.
                                    HomePresenter.continueUpgradeAfterTrial(HomePresenter.this);
                                    break;
                                case 3:
                                    HomePresenter.continueToolAfterTrial(HomePresenter.this);
                                    break;
                                case 4:
                                    HomePresenter.continueHeavyTruckAfterTrial(HomePresenter.this);
                                    break;
                                case 5:
                                    HomePresenter.continueVideoAfterTrial(HomePresenter.this);
                                    break;
                                case 6:
                                    openBatteryPackTest();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
                // Cancelling dismisses the dialog and clears tipDialog, so onPauseLogic does not
                // touch a closed dialog.
                tipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (tipDialog != null) {
                            tipDialog.dismiss();
                        }
                        tipDialog = null;
                    }
                });
                tipDialog.show();
                // Reached only after show(), so the return value always matches the dialog being
                // on screen.
                shown = true;
            }
        }
        // False whenever any of the three conditions ruled out the tip.
        return shown;
    }

    /**
     * 打开车辆电压检测
     */
    public void openVehicleVoltage() {
        // Opens the voltage screen with no guards and no recording.
        Intent intent = new Intent(context, VehicleVoltageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Object doInBackground(int code) throws RequestException {
        // Background work for download requests. Only code 0x1313 loads content for the stored
        // serial; other codes return null.
        switch (code) {
            case 0x1313: {
                String serialNo = PreferenceStore.getInstance(context).getString("serialNo");
                ContentLoader diagContentLoader = new ContentLoader(context);
                // Uses the stored serialNo even if it is empty.
                return diagContentLoader.loadBySerialNo(serialNo);
            }
        }
        return null;
    }

    /**
     * 蓄電池管理系統 跳转到蓄电池管理系统
     */
    public void openBatteryPackTest() {
        // License age and discontinued checks, then the battery pack fragment.
        if (isLicenseExpired()) {
            return;
        }
        if (checkDiagnoseBlocked()) {
            return;
        }
        // The flow reads the plate from DiagnoseConstants.LICENSEPLATE, which showBatteryPackTest
        // sets before calling this.
        DiagnoseFlow.getInstance().enterDiagnoseModule(this.activity, DiagnoseFlow.carIconBmsFragmentName, 0);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context),
            "\u7535\u6c60\u5305\u68c0\u6d4b");
    }

    /**
     * Passes the function name straight to the diagnose flow.
     */
    public final void enterDiagnoseFunction(String name) {
        DiagnoseFlow.getInstance().enterFunction(activity, name);
    }

    /**
     * 車主有獎 recommend awards 跳转推荐奖励
     */
    public void openRecommendWallet() {
        // Only logged-in users open the referral wallet, and only then is the use recorded.
        if (PermissionChecker.checkPermission(context, 1)) {
            activity.openActivity(WalletRecommendActivity.class, (Intent) null);
            ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context),
                "\u63a8\u8350\u8f66\u4e3b\u6709\u5956");
        }
    }

    public void checkTrialAndStart() {
        // Option 4: the trial button continues with startHeavyTruckFlash, the same method this
        // calls.
        if (showTrialTip(4)) {
            return;
        }
        startHeavyTruckFlash();
    }

    public void openAntiTheft(String title) {
        // Opens the anti-theft technique page with the title passed in.
        String url = "http://repairdata.maker.example/newmain/detail?dataType=14&source=app";
        NormalWebActivity.startWithHome(((Activity) context), url, title, false);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context),
            "\u9632\u76d7\u6280\u672f");
    }

    public RelativeLayout activity_main_layout;

    public GridView gvother;

    public List<OtherItem> cList;

    public DiagPagerAdapter mAdapter;

    public LocationInfo mImageLoader;

    public DialogHelper mExitActivityCallback;

    public boolean isDirty1;

    public int gridColumns3 = 3;

    /**
     * Same forwarding as messageHandler. The dispatcher is given messageHandler in the
     * constructor.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MessageDispatcher.dispatch(getContext(HomePresenter.this), msg.what);
        }
    };

    // 计算每列应该显示的数量
    public void updateWindowLayout() {
        // Landscape: a 100 percent window gets 6 columns on two device models and 5 elsewhere; 67
        // gets 4, 50 gets 3, 33 gets 2. Any other percent leaves the columns as they are. Portrait
        // always gets 3.
        switch (context.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                int windowPercent = ((BaseActivity) context).getWindowPercent();
                // The context must be a BaseActivity for the window percent.
                switch (windowPercent) {
                    case 100:
                        // Two device models fit six columns in a full window.
                        if(DeviceModelUtils.isMaximusOrPad7()){
                            setGridColumns(6);
                        }else {
                            setGridColumns(5);
                        }
                        break;
                    case 67:
                        setGridColumns(4);
                        break;
                    case 50:
                        setGridColumns(3);
                        break;
                    case 33:
                        setGridColumns(2);
                        break;
                }
                break;
            // Portrait is fixed at three columns whatever the window percent.
            case Configuration.ORIENTATION_PORTRAIT:
                setGridColumns(3);
                break;
        }
    }

    // 构造工具界面的item列表数据
    public List<OtherItem> buildToolsItems(){
        // Item order matters: operation tips at index 0 and the handbook at index 2 are the
        // positions handleMenuItemClick uses to clear their red dots.
        List cList = new ArrayList<>();

        HomeItem tIcon0 = new OtherItem(R.string.operation_tips, R.drawable.new_ui_operation_tips);
        HomeItem tIcon1 = new OtherItem(R.string.automovite_technology_handbook, com.zenmeno.core.R.drawable.newui_automovite_technology_handbook);
        // A stored true flag marks the item, which HomeGridAdapter draws in its flagged layout.
        if (PreferenceStore.getInstance(context).getBoolean("operation_tips", false)) {
            tIcon0.setFlagged(true);
        }
        if (PreferenceStore.getInstance(context).getBoolean("handbook_tips", false)) {
            tIcon1.setFlagged(true);
        }

        // DTC help at index 1 sits between the two flagged items.
        cList.add(tIcon0);
        cList.add(new OtherItem(R.string.dtc_help, com.zenmeno.core.R.drawable.newui_dtc_help));

        cList.add(tIcon1);

        // Only one project adds the immobilizer skills item.
        if(GDApplication.isGuardTheftProject()) {
            cList.add(new OtherItem(R.string.immo_skill, R.drawable.immo_skills));
        }

        // The workshop item is added when the mall service supports it.
        if (HaynesService.isMallSupported()) {
            cList.add(new OtherItem(R.string.x431_fix, com.zenmeno.core.R.drawable.newui_euro_workshop, true));
        }
        // 维保手册
        if (TechDataUtils.canOpenTechData(context) && !HaynesService.isHaynesEnabled(context)) {
            cList.add(new OtherItem(R.string.tech_data, com.zenmeno.core.R.drawable.icon_tech_data_normal));
        }

        // Never null; the list holds at least three items.
        return cList;
    }

    // 构造 【支持】界面的item列表数据
    public List<OtherItem> buildSupportItems(){
        //针对特殊机型进行处理
        if (GDApplication.isEliteImmo() || GDApplication.isCrp919bt() || GDApplication.isProElite() || GDApplication.isProsV() || GDApplication.isPro3sVplus())
            return null;

        // Returning null for the five models above leaves the support page out of setupHomePage.
        List<OtherItem> cList = new ArrayList<OtherItem>();
        // Non-Chinese languages, except one model, add five web items.
        if(!LocaleUtils.getLanguage().equalsIgnoreCase("zh") && !DeviceModelUtils.is8505FModel()) {
            cList.add(new OtherItem(R.string.trainingvideos, com.zenmeno.core.R.drawable.newui_training_videos));
            cList.add(new OtherItem(R.string.product_consultation, com.zenmeno.core.R.drawable.newui_product_consultation));
            // Overseas users get one social page and everyone else another; each has its own menu
            // case.
            if (AppUtils.isOverseasUser(context)) {
                cList.add(new OtherItem(R.string.home_facebook, com.zenmeno.core.R.drawable.newui_facebook));
            } else {
                cList.add(new OtherItem(R.string.home_launch_facebook, com.zenmeno.core.R.drawable.newui_facebook));
            }
            cList.add(new OtherItem(R.string.home_official_website, com.zenmeno.core.R.drawable.newui_official_website));
            cList.add(new OtherItem(R.string.home_contact_us, com.zenmeno.core.R.drawable.newui_contact_us));
        }

        // The newsletter and operation guide are added in every case.
        cList.add(new OtherItem(R.string.home_newsletter, com.zenmeno.core.R.drawable.newui_newsletter));

        //操作指南
        cList.add(new OtherItem(R.string.home_operation_guide, com.zenmeno.core.R.drawable.newui_operation_guide));

        // For example, a Chinese-language device gets a list of two items.
        return cList;
    }

    // 构造帮助列表数据
    public List<OtherItem> buildHelpItems(){
        // The quick-start item appears only on one model and always comes first.
        List<OtherItem> cList = new ArrayList<OtherItem>();
        // Product manual and FAQ follow in every case.
        if(GDApplication.isPro3sj()) {
            cList.add(new OtherItem(R.string.help_quick_start, R.drawable.product_quick_start));
        }
        cList.add(new OtherItem(R.string.product_manual, R.drawable.home_page_product_manual));
        cList.add(new OtherItem(R.string.help_common_question_answer, R.drawable.home_page_frequently_asked_questions));
        return cList;
    }

    //打开电路图
    public void openCircuitDiagram(){
        // Offline or not logged in returns silently.
        if (!NetworkUtils.isConnected(context)) {
            return;
        }
        if (!PermissionChecker.checkPermission(context, 1)) {
            return;
        }
        Bundle bundle = new Bundle();
        // The circuit activity picks its fragment from the fragmentName extra.
        bundle.putString("fragmentName", CircuitDiagramFragment.class.getName());
        bundle.putString("title", context.getString(R.string.repair_circuit_diagram));
        ((MainActivity) (activity.getParent())).openInTab(CircuitActivity.class, SwipeBackActivity.buildLastActivityIntent(activity).putExtras(bundle));
        // Recorded under the page title.
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), context.getString(R.string.repair_circuit_diagram));
    }

    /** Opens a guide page under the title given; the one key used (AppConstants.DTC_GUIDE) is the fault-code guide search screen. */
    public void openGuidePage(String key, String title) {
        // Opens the same circuit fragment as openCircuitDiagram, with the given title.
        if (!NetworkUtils.isConnected(context) || !PermissionChecker.checkPermission(context, 1)) {
            return;
        }
        Bundle bundle = new Bundle();
        // The key argument is not put into the bundle; only the title distinguishes the page.
        bundle.putString("fragmentName", CircuitDiagramFragment.class.getName());
        bundle.putString("title", title);
        ((MainActivity) (activity.getParent())).openInTab(CircuitActivity.class, SwipeBackActivity.buildLastActivityIntent(activity).putExtras(bundle));
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), title);
    }

    //打开自助数据采集管理模块
    public void openDataCollect(){
        // The extra switches the feedback screen to its data-collection manager.
        Intent intent = new Intent();
        intent.putExtra("isDataCollectManager", true);
        activity.switchToTab(FeedbackActivity.class, intent);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "数据采集管理模块");
    }

    // 点击进入商城
    public void gotoShopping(final String serialNo) {
        // Discontinued and main-login checks come first.
        if(checkDiagnoseBlocked()) return;
        // Only the main account may shop.
        if(!AccountManager.getInstance().isMainLogin(context)) {
            ToastUtils.showToast(context, R.string.unsuppport_authority);
            return;
        }
        // Chinese builds without a hidden mall, outside the pad region, open the native shopping
        // screen with the serial. Everyone else gets the web mall.
        if (AppUtils.isChinaVersion() && !AppUtils.isMallHidden(context) && !AppUtils.isPadRegion(context)) {//中文环境
            Intent intent = new Intent(context, ShoppingActivity.class);
            intent.putExtra("sn", serialNo);
            context.startActivity(intent);
        } else {//英文环境
            // The URL is looked up per serial; a null result is only logged.
            final String url= AppUtils.getShoppingUrl(context,serialNo);
            String title=context.getResources().getString(R.string.mall);
            // A brand shop uses a different title.
            if(AppUtils.isBrandShop(context)){
                title=context.getResources().getString(R.string.launch_shop);
            }
            if(url!=null){
                NormalWebActivity.start(activity, url, title);
                ObservableDataHelper.getInstance().saveRecord(serialNo, context.getResources().getString(R.string.mall));
            }else{
                Logger.e(logTag, "getShoppingUrlByKey is null");
            }
        }
    }

    // 进入商城商品页
    public void gotoProductPage(final String serialNo) {
        // Network, login and main account are checked in that order.
        if (!DeviceModelUtils.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!PermissionChecker.checkPermission(context, 1)) {
            return;
        }
        if(!AccountManager.getInstance().isMainLogin(context)) {
            ToastUtils.showToast(context, R.string.unsuppport_authority);
            return;
        }
        // Opens the product page by adding &redirect=product to the serial's shop URL.
        final String url= AppUtils.getShoppingUrl(context,serialNo);
        String title=context.getResources().getString(R.string.mall);
        if(AppUtils.isBrandShop(context)){
            title=context.getResources().getString(R.string.launch_shop);
        }
        if(url!=null){
            // Opened with startWithHome, which takes a fourth flag, here false.
            NormalWebActivity.startWithHome(activity, url+"&redirect=product", title, false);
            ObservableDataHelper.getInstance().saveRecord(serialNo, context.getResources().getString(R.string.mall));
        }else{
            Logger.e(logTag, "getShoppingUrlByKey is null");
        }
    }

    public void gotoShoppingRenewal(final String sn) {
        // A blank serial returns silently, even before the network check.
        if (StringUtils2.isBlank(sn)) return;

        Logger.i("xyz", new Object[]{"startGotoShoppingCenterRenewal.sn=" + sn + "mContext=" + context});

        if (!DeviceModelUtils.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!PermissionChecker.checkPermission(context, 1)) {
            return;
        }
        if(!AccountManager.getInstance().isMainLogin(context)) {
            ToastUtils.showToast(context, R.string.unsuppport_authority);
            return;
        }

        final String url= AppUtils.getShoppingUrl(context,sn);
        String title=context.getResources().getString(R.string.mall);
        if(AppUtils.isBrandShop(context)){
            title=context.getResources().getString(R.string.launch_shop);
        }
        if(url!=null){
            // Appends &customer=only_card to the shop URL.
            NormalWebActivity.startWithHome(activity, url+"&customer=only_card", title, false);
            // Recorded under the store string rather than the mall string.
            ObservableDataHelper.getInstance().saveRecord(sn, context.getResources().getString(R.string.store));
        }else{
            Logger.e(logTag, "getShoppingUrlByKey is null");
        }
    }

    public void gotoCanAnalyzer() {
        // The CAN analyzer needs a stored serial that passes the validity check; otherwise the
        // user gets a toast.
        String serialNo = PreferenceStore.getInstance(context).getString("serialNo");
        // An empty serial short-circuits before the validity call.
        if(TextUtils.isEmpty(serialNo) || !DeviceUtils2.isSerialValid(context, serialNo)){
            ToastUtils.showToast(context, R.string.sn_not_support_autosearch);
            return;
        }
        // During a diagnosis the user is told to exit it first, and confirming returns to the
        // diagnose screen.
        if (MainActivity.isInDiagnose() || DiagnoseFlow.getInstance().isAutoDiagnoseScreen()) {// 若正在诊断中,
            Logger.d("XEE", "正在诊断中...");
            // The dialog is built on the activity, not the context.
            final MessageDialog dialog = new MessageDialog(activity, R.string.dialog_title_default, R.string.exit_current_diagnose_frist, true);
            dialog.showButton1(R.string.btn_confirm,false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    AppUtils.openActivity(getActivity(HomePresenter.this), DiagnoseActivity.class, null);
                }
            });
            dialog.show();
            return;
        }
        // DiagnoseActivity recognises the analyzer from the can_analyzer extra, which holds an
        // empty bundle.
        AppUtils.startPage(activity, DiagnoseActivity.class, new Intent().putExtra("can_analyzer", new Bundle()));
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(activity), "CAN分析仪");
    }

    // 打开新能源工位
    public void openNewEnergyStation(String title){
        // Offline returns silently; there is no login check.
        if (!NetworkUtils.isConnected(context)) {
            return;
        }

        String url = "https://station.example/v1/#/station/shop-list";
        NormalWebActivity.startWithHome((Activity) context, url, title, false);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "新能源工位");
    }

    //打开OBD引脚对比检测
    public void openObdPinCheck(){
        // Opens the pin check screen with no guards.
        Intent intent = new Intent(activity, OBDPinCheckActivity.class);
        activity.startActivity(intent);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "引脚检测");
    }

    // 条件满足时直接打开，否则先下载
    public void startDiagnose() {
        // Not installed means download task 4883 runs, and onSuccess handles it. Installed means
        // the battery pack test opens.
        boolean isBuilt = AppUtils.isInstalled(context);
        if (!isBuilt) {
            // This presenter is the listener, so onSuccess and onFailure receive the result.
            DownloadManager2.getInstance(context).execute(4883, this);
        } else {
            // Goes through the license and discontinued guards.
            openBatteryPackTest();
        }
    }

    public void openDeviceSoft() {
        // Switches to the device soft tab with no extras.
        activity.switchToTab(DeviceSoftActivity.class, (Intent) null);
    }

    public void startEvReset(final String functionKey) {
        // License age and discontinued guards first.
        if(isLicenseExpired()) return;
        //判诊断权限
        if(checkDiagnoseBlocked()) return;

        // With area authorization, each of six function keys enters its check module. An
        // authorized key outside the six enters nothing but is still recorded.
        if(AreaConstants.getInstance(context).checkAreaAuth(functionKey, PreferenceStore.getInstance(context).getString("serialNo")).isAllowed()) {
            if ("EV_RESET_COMPA".equals(functionKey)) {
                DiagnoseFlow.getInstance().enterDiagnoseModule(activity, "COMPA_CHECK", 0);
            } else if ("EV_RESET_DCDC".equals(functionKey)) {
                DiagnoseFlow.getInstance().enterDiagnoseModule(activity, "DCDC_CHECK", 0);
            } else if ("EV_RESET_OBC".equals(functionKey)) {
                DiagnoseFlow.getInstance().enterDiagnoseModule(activity, "OBC_CHECK", 0);
            } else if ("EV_RESET_MHEV".equals(functionKey)) {
                DiagnoseFlow.getInstance().enterDiagnoseModule(activity, "TEST48V_CHECK", 0);
            } else if ("EV_RESET_BCR".equals(functionKey)) {
                DiagnoseFlow.getInstance().enterDiagnoseModule(activity, "BCR_CHECK", 0);
            } else if ("EV_RESET_HVPO".equals(functionKey)) {
                DiagnoseFlow.getInstance().enterDiagnoseModule(activity, "HVPO_CHECK", 0);
            }
        }else{
            // Without authorization, AppUtils launches the software for the key.
            AppUtils.launchSoftware(activity, functionKey);
        }
        // Recorded under the function key in every case that passed the guards.
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), functionKey);
    }

    //  重卡方案 电子标定
    public void startCalibrate() {
        // Option 4: the trial button continues with startHeavyTruckFlash, not with calibration.
        if (!showTrialTip(4)) {
            startHeavyTruckCalibration();
        }
    }

    // 重卡方案重卡刷写
    public final void startHeavyTruckFlash() {
        // License age, discontinued and busy checks, then the heavy-duty online program module.
        if(isLicenseExpired()) return;
        //判诊断权限
        if(checkDiagnoseBlocked()) return;
        // A busy device returns silently.
        if (AppUtils.isBusy(context))
            return;
        DiagnoseFlow.getInstance().enterDiagnoseModule(activity, "HD_ONLINE_PROGRAM", 0);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "重卡刷写");
    }

    // 没有其他弹窗显示时才提示续费
    public final boolean shouldShowRenewalRemind() {
        // Both static flags are logged.
        Logger.i("xyz", new Object[]{"isShowRemindShopRenewal isGetApkVersion=" + apkInfoMissing + ",isGetAd=" + adLoaded});
        // True only in non-partner builds with no pending dispatcher message, no visible exit
        // dialog or latest-message dialog, and apkInfoMissing false.
        if (!GDApplication.isPartnerBuild() && !messageDispatcher.hasPendingMessage() &&
                (mExitActivityCallback == null || !mExitActivityCallback.isShowing()) &&
                (latestMessageDialog == null || !latestMessageDialog.isShowing()) &&
                !apkInfoMissing) {
            return true;
        }
        return false;
    }

    public final void startSerialCheck(final String target) {
        // Same serial choice as resolveSerialNo, ending in openMall instead of the shop.
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        String carsn = preferenceStore.getString("carSerialNo");
        String hesn = preferenceStore.getString("heavydutySerialNo");
        String carAndHesn = preferenceStore.getString("carAndHeavydutySerialNo");
        // 乘用车与重卡序列号都存在且不能合用时，先取得要使用的序列号
        if(!StringUtils2.isBlank(hesn) && !StringUtils2.isBlank(carsn) && (StringUtils2.isBlank(carAndHesn) || !carsn.equals(hesn))) {
            // The flow asks the user which serial to use, and the mall opens later in the
            // callback.
            DiagnoseFlow.getInstance().requestStatusWithFlag(context, true, new MessageCallback() {
                @Override
                public void onValue(String sn) {
                    HomePresenter.this.openMall(sn, target);
                }
            });
        } else {
            // Uses the current serial from AppUtils.
            openMall(AppUtils.getSerialNo(context), target);
        }
    }

    public boolean checkDiagnoseBlocked() {
        // A discontinued device shows a dialog and returns true. Every diagnose-type entry checks
        // this.
        if(AppUtils.isDiscontinued(context)){
            new MessageDialog(context){
                @Override
                public void dismiss() {
                    super.dismiss();
                }
            }.showTitleAndMessage(R.string.dialog_title_default, R.string.discontinue_use_diagnose);
            return true;
        }
        return false;
    }

    /**
     * Same guard chain as startHeavyTruckFlash, entering the heavy-duty calibration module.
     */
    public final void startHeavyTruckCalibration() {
        if(isLicenseExpired()) return;
        if(checkDiagnoseBlocked()) return;
        if (AppUtils.isBusy(context)) return;
        DiagnoseFlow.getInstance().enterDiagnoseModule(activity, "HD_CALIBRATION", 0);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "重卡标定");
    }

    public final void launchFacebook(String url) {
        // The title follows the overseas check; the address comes from the caller.
        NormalWebActivity.startWithHome((Activity) context, url, AppUtils.isOverseasUser(context) ? context.getString(R.string.home_facebook) : context.getString(R.string.home_launch_facebook), false);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "Launch_facebook");
    }

	public int openFeedback() {
		// Online requires a login (163 if it fails) and may show a first-time tip. Offline opens
		// feedback directly.
		if (DeviceModelUtils.isNetworkAvailable(activity)) {
			// 163 is reported to the speech callback, which speaks the not-logged-in prompt.
			if (!PermissionChecker.check(activity, 1)) {
				return 163;
			}
			// The tip shows while is_show_diaglog_tip is true. Its checkbox with id 1 writes its
			// checked state straight into that key.
			if (PreferenceStore.getInstance(activity).getBoolean(
					"is_show_diaglog_tip", true)) {
				BaseDialog tipDialog = new TipDialog(activity,
						R.string.feedback_information_prompt,
						R.string.feedback_information_content) {

					@Override
					public void onCheckChanged(int id,
											   boolean isChecked) {
						// Only the checkbox with id 1 is stored.
						if (id == 1) {
							PreferenceStore.getInstance(activity).putBoolean(
									"is_show_diaglog_tip", isChecked);
						}
					}
				};

				tipDialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Feedback opens only through the confirm button; closing the tip opens
						// nothing.
						activity.switchToTab(FeedbackActivity.class,
								SwipeBackActivity
										.buildLastActivityIntent(activity));
					}
				});
				// One build uses an alternative title bar style.
				if (GDApplication.useAltDialogTitle()) {
					tipDialog.setTitleBarStyle(1);
				}
				tipDialog.show();
			} else {
				activity.switchToTab(FeedbackActivity.class,
						SwipeBackActivity.buildLastActivityIntent(activity));
			}
		} else {
			// Offline, feedback opens without the login check.
			activity.switchToTab(FeedbackActivity.class,
					SwipeBackActivity.buildLastActivityIntent(activity));
		}
		// Recorded on every path except the failed login.
		ObservableDataHelper.getInstance().saveRecord(
				AppUtils.getSerialNumber(context),
				"\u8bca\u65ad\u53cd\u9988");
		// Returned even when the tip is waiting for confirmation.
		return 160;
	}

	/**
	 * 打开商城续费页面
	 *
	 * @param sn
	 */
	public void gotoShoppingRenewal2(String sn) {
		// Opens the renewal page with &redirect=renew added to the serial's shop URL.
		Logger.debugArgs("dbg", new Object[]{"startGotoShoppingCenterRenewal.sn=" + sn+"mContext="+context});
		if (!DeviceModelUtils.isNetworkAvailable(context)) {
			Toast.makeText(
					context,
					R.string.common_network_unavailable,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!PermissionChecker.check(context, 1)) {
			return;
		}
		// Authority, rather than the main account, is what this method checks.
		if (!AccountManager.getInstance().hasAuthority(context)) {
			ToastUtils.showTip(context, R.string.unsuppport_authority);
			return;
		}
		// The lookup is by serial; a null result is only logged.
		String urlKey = AppUtils.getShoppingUrlByKey(context, sn);
		String title = context.getResources().getString(R.string.mall);
		if(AppUtils.useShopTitle(context)){
			title = context.getResources().getString(R.string.launch_shop);
		}
		if (urlKey != null) {
			// Prefers the activity. The context is used only when activity is null and the context
			// is an activity.
			if (activity != null) {
				NormalWebActivity.startWithHome(activity, urlKey + "&redirect=renew",
						title, false);
			} else if (context instanceof Activity) {
				// Same renew redirect through the context.
				NormalWebActivity.startWithHome((Activity) context,
						urlKey + "&redirect=renew",
						title, false);
			}
			ObservableDataHelper.getInstance().saveRecord(sn,
					context.getResources().getString(R.string.mall));
		} else {
			Logger.error(logTag, "getShoppingUrlByKey is null");
		}

	}

	public void onCreateLogic() {
		// The parent must be a MainActivity. The cached upgrade activity is destroyed first, so
		// the next upgrade visit starts fresh.
		MainActivity mainActivity = (MainActivity)activity.getParent();
		// The second argument tells the local manager to finish the activity as well as remove it.
		mainActivity.getLocalActivityManager().destroyActivity(UpgradeActivity.class.getSimpleName(),true);
		String apkInfo = PreferenceStore.getInstance(context).getString(
				"apk_soft_info");
		Logger.debugArgs("dbg", new Object[]{"HomePagePresenter onCreateLogic enter.apkVersion="+apkInfo});
		// Missing package info registers for events 39318 and 10066322, which onEvent handles, and
		// sets apkInfoMissing.
		if(TextUtils.isEmpty(apkInfo)){
			Singleton.getInstance(DownloadEvent.class).register(activity, new int[] { 39318, 10066322 });
			apkInfoMissing = true;
		}
		// The message dialog is considered only while the dispatcher has not handled its messages.
		if (!messageDispatcher.isHandled()) {
			// Skipped while the exit dialog is showing.
			if(exitCallback == null||!exitCallback.isShowing()){
				final String messageTitle = PreferenceStore.getInstance(context).getString("latest_message_title");
				final String messageDetail = PreferenceStore.getInstance(context).getString("latest_message_detail_id");
				Logger.debugArgs("dbg", new Object[]{"messageTitle="+messageTitle+",messageDetail="+messageDetail});
				// The same non-empty rule as event 39319. Without a message, the presenter
				// registers for 39319 and sets adLoaded instead.
				if(!TextUtils.isEmpty(messageTitle)&&!TextUtils.isEmpty(messageDetail)){
					latestMessageDialog = new LatestMessageDialog(context) {
						@Override
						public void onDetailClick() {
							Intent intent = new Intent(HomePresenter.this.context, MessageDetailActivity.class);
							intent.putExtra("title", messageTitle);
							intent.putExtra("detailId", messageDetail);
							HomePresenter.this.context.startActivity(intent);
							HomePresenter.this.latestMessageDialog.dismiss();
						}
					};
					latestMessageDialog.showWithTitle(messageTitle);
				} else {
					// Event 39319 later shows the message if one arrives.
					Singleton.getInstance(DownloadEvent.class).register(activity, new int[] { 39319, 10066322 });
					adLoaded = true;
				}
			}
		}

		// One receiver covers system dialog closing, connectivity changes and the app's own
		// broadcasts; unregisterReceivers must be called once for each onCreateLogic call. It is
		// not exported: before API 33 the app's own signature permission keeps other apps out.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		intentFilter.addAction("AD_INTERNAL_FUNCTION");
		intentFilter.addAction("in_or_out_window");
		intentFilter.addAction("oto_out");
		intentFilter.addAction("home_click");
		intentFilter.addAction("login_and_change_serialno");
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(systemReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(systemReceiver, intentFilter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}

	@Override
	public void onFailure(int reqCode, int errCode, Object msg) {

	}

	@Override
	public boolean onSpeechDataSuccess(int reqCode, Object msg) {
		// Four request codes map to actions and return true. Any other code returns false.
		if (reqCode == 10001) {
			this.checkAndOpenDiagnosis(true);
			return true;
		}
		if (reqCode == 10002) {
			this.openDiagRecord();
			return true;
		}
		if (reqCode == 10004) {
			this.openDiagnoseOrConfigSoft();
			return true;
		}
		if (reqCode == 10005) {
			this.startUpgradeActivity();
			return true;
		}
		// Code 10003 is not handled here.
		return false;
	}

	public void refreshHomeEntry() {
		// Takes a home screenshot only while the other panel is hidden.
		if (context instanceof HomePageActivityNew) {
			HomePageActivityNew homePage = (HomePageActivityNew) context;
			LinearLayout otherLayout = (LinearLayout) ((HomePageActivityNew) context)
					.findViewById(R.id.other);
			// The panel must exist and be GONE.
			if (otherLayout != null && otherLayout.getVisibility() == View.GONE) {
				BitmapUtils.saveActivityScreenshot(homePage, "HomePage");
			}
		}
	}

	public void gotoSoftwarePackage(String sn) {
		// Same guards as gotoShoppingRenewal2.
		if (!DeviceModelUtils.isNetworkAvailable(context)) {
			Toast.makeText(
					context,
					R.string.common_network_unavailable,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!PermissionChecker.check(context, 1)) {
			return;
		}
		if (!AccountManager.getInstance().hasAuthority(context)) {
			ToastUtils.showTip(context, R.string.unsuppport_authority);
			return;
		}
        String urlKey = AppUtils.getShoppingUrlByKey(context, sn);
        String title = context.getResources().getString(R.string.mall);
		if(AppUtils.useShopTitle(context)){
			title = context.getResources().getString(R.string.launch_shop);
		}
		if (urlKey != null) {
			// Appends &redirect=software_package to the shop URL.
			NormalWebActivity.startWithHome(activity, urlKey + "&redirect=software_package", title, false);
			ObservableDataHelper.getInstance().saveRecord(sn,
                    context.getResources().getString(R.string.mall));
		} else {
			Logger.error(logTag, "getShoppingUrlByKey is null");
		}
    }

	/**
	 * 打开商城续费点卡页面
	 *
	 * @param sn
	 */
	public void gotoShoppingRenewalPincard(String sn) {
		// Opens the point-card renewal page.
		Logger.debugArgs("dbg", new Object[]{"startGotoShoppingCenterRenewal.sn=" + sn+"mContext="+context});
		if (!DeviceModelUtils.isNetworkAvailable(context)) {
			Toast.makeText(
					context,
					R.string.common_network_unavailable,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!PermissionChecker.check(context, 1)) {
			return;
		}
		if (!AccountManager.getInstance().hasAuthority(context)) {
			ToastUtils.showTip(context, R.string.unsuppport_authority);
			return;
		}
		String urlKey = AppUtils.getShoppingUrlByKey(context, sn);
		String title = context.getResources().getString(R.string.mall);
		if(AppUtils.useShopTitle(context)){
			title = context.getResources().getString(R.string.launch_shop);
		}
		if (urlKey != null) {
			// The activity path uses redirect=renew_pincard.
			if (activity != null) {
				NormalWebActivity.startWithHome(activity, urlKey + "&redirect=renew_pincard",
						title, false);
			} else if (context instanceof Activity) {
				// The context-only path uses redirect=renewOnline.
				NormalWebActivity.startWithHome((Activity) context,
						urlKey + "&redirect=renewOnline",
						title, false);
			}
			ObservableDataHelper.getInstance().saveRecord(sn,
					context.getResources().getString(R.string.mall));
		} else {
			Logger.error(logTag, "getShoppingUrlByKey is null");
		}

	}

	public void startEnergyDiag() {
		// License age and discontinued guards, then the energy diagnose flow.
		if(isLicenseExpired()){
			return;
		}
				if(checkDiagnoseBlocked()){
					return;
				}
		// start is given the name and 0.
		DiagnoseFlow.getInstance().start(activity,
				"ENERGY_DIAG", 0);
		ObservableDataHelper.getInstance().saveRecord(
				AppUtils.getSerialNumber(context),
				"\u65b0\u80fd\u6e90\u68c0\u6d4b");
	}

	public void openFlashData() {
		// Offline or not logged in returns silently.
		if(!NetworkUtils.isConnected(context)){
			return;
		}
		if (!PermissionChecker.check(context, 1)) {
			return;
		}

		Bundle bundle = new Bundle();
		// CommonModelActivity picks its fragment from the fragmentName extra.
		bundle.putString("fragmentName", ECUFlashDataFragment.class.getName());
		bundle.putString("title", context.getString(R.string.flash_data_management));
		((MainActivity) activity.getParent()).showActivity(CommonModelActivity.class, SwipeBackActivity.buildLastActivityIntent(activity)
				.putExtras(bundle));
		ObservableDataHelper.getInstance().saveRecord(
				AppUtils.getSerialNumber(context),
				context.getString(R.string.flash_data_management));
	}

	public void openDataQuery() {
		// Type "2" is find data.
		this.openFittingSearch("2");
		ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNumber(context), "查资料");
	}

	public void openFirmwareFix() {
		// Opens the firmware fix screen with no guards.
		Intent intent = new Intent(context, FirmwareFixActivity.class);
		context.startActivity(intent);
		ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNumber(activity), "\u56fa\u4ef6\u4fee\u590d");
	}

	public void openFindBusiness() {
		// Type "1" is find business.
		this.openFittingSearch("1");
		ObservableDataHelper.getInstance().saveRecord(
				AppUtils.getSerialNumber(context),
				"\u627e\u751f\u610f");
	}

	public void diagnoseWithSerial(String sno) {
		// Limited or demo editions get a toast first. Then network, serial and login are checked.
		if (AppUtils.isLimitedEdition() || AppUtils.isDemoEdition()) {
			ToastUtils.show(context, R.string.service_not_available);
			return;
		}
		if (!DeviceModelUtils.isNetworkAvailable(context)) {
			Toast.makeText(
					context,
					R.string.common_network_unavailable,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (checkSerialEmpty(context)) {
			return;
		}
		if (!PermissionChecker.check(context, 1)) {
			return;
		}
		// sno is passed on as startSerialCheck's target, which openMall turns into the redirect.
		startSerialCheck(sno);
	}

	public void checkAuthority() {
		// Runs the login check and discards its result.
		PermissionChecker.check(context, 1);
	}

	public void onResumeLogic() {
		Logger.debugArgs("dbg", new Object[]{"HomePagePresenter.onResumeLogic enter."});

		// Dispatcher messages are flushed only when neither the latest-message dialog nor the exit
		// dialog is visible.
		if (latestMessageDialog == null||!latestMessageDialog.isShowing()) {
			if(exitCallback == null||!exitCallback.isShowing()){
				Logger.debugArgs("dbg", new Object[]{"onResumeLogic.isProgressDialogShowing="+SoftListHelper.getInstance(context).isProgressDialogShowing()+"isInstall="+SoftListHelper.getInstance(context).isInstalling()});
				// They are also kept while the software list shows progress or installs, or while
				// a diagnosis runs.
				if(!SoftListHelper.getInstance(context).isProgressDialogShowing()&&!MainActivity.isDiagnosing()&&!SoftListHelper.getInstance(context).isInstalling()){
					clearMessages();
				}
			}
		}

		// The shop reminder needs is_shop_remind and shouldShowRenewalRemind to agree.
		if (PreferenceStore.getInstance(context).getBoolean("is_shop_remind",false)&&shouldShowRenewalRemind()) {
			UpgradeManager.getInstance(context).showShopRemindDialog();
        }
		// The system configuration reloads only on Wi-Fi.
		if(NetworkUtils.isWifiConnected(context)){
			SysConfigManager.getInstance(context).reload();
		}

		// 0 means the serial state was never queried.
		long lastQueryTime = PreferenceStore.getInstance(context).getLong("last_query_serialstate_time", 0l);

        // The check is skipped when never queried, when not yet due, or when the blacklist check
        // is disabled.
        if (lastQueryTime != 0 && AppUtils.isQueryDue(lastQueryTime) && PreferenceStore.getInstance(context).getBoolean("enable_blacklist", true)) {

            BlacklistManager blackListManager = BlacklistManager.getInstance(context);
            blackListManager.checkSerialState();
        }


		if (context instanceof HomePageActivityNew) {
			HomePageActivityNew homePage = (HomePageActivityNew) context;
			LinearLayout otherLayout = (LinearLayout) ((HomePageActivityNew) context)
					.findViewById(R.id.other);

			// The grids are rebuilt when a refresh is pending or home_other is 0, the panel is
			// visible, refresh is enabled, and the panel is not showing repair info or the info
			// center.
			if ((PreferenceStore.getInstance(context).getBoolean("is_need_refresh_home", false) || PreferenceStore.getInstance(context).getInt("home_other", 1) == 0)
					&& otherLayout != null
					&& otherLayout.getVisibility() == View.VISIBLE
					&& GDApplication.isHomeRefreshEnabled()
					&& (homePage.getTitleResId() != R.string.home_item_name_repairinfo)
					&& (homePage.getTitleResId() != R.string.home_info_center_text)) {

				// Remembers the current page so it survives the adapter swap.
				int current = viewPager.getCurrentItem();

				// Each grid gets the host's current list for its section.
				if (carGrid != null && carGrid.getAdapter() != null) {
					((HomeGridAdapter) carGrid.getAdapter())
							.setItems(((HomePageActivityNew) context).getToolEntries());
				}
				if (eighthGrid != null && eighthGrid.getAdapter() != null) {
					((HomeGridAdapter) eighthGrid.getAdapter())
							.setItems(((HomePageActivityNew) context).getOptionalEntries());
				}
				if (gridN != null && gridN.getAdapter() != null) {
					((HomeGridAdapter) gridN.getAdapter())
							.setItems(((HomePageActivityNew) context).getDefaultEntries());
				}
				// A new adapter over the same viewCache makes the pager reload the pages.
				homePageAdapter = new DiagnoseCallback(viewCache, homePage);
				viewPager.setAdapter(homePageAdapter);
				tabStrip.setViewPager(viewPager);
				// Restores the remembered page.
				viewPager.setCurrentItem(current);
			}
			// Title handling runs with the panel hidden, or on simple and compact homes.
			if ((otherLayout != null && otherLayout.getVisibility() == View.GONE)||AppUtils.isSimpleHome(context)||AppUtils.isCompactHome(context)) {
				String state_login = PreferenceStore.getInstance(context).getString(
						"login_state", "0");
					// A logged-out user gets the title bar with its login entry, except on the
					// fault-diagnosis edition.
					if ((state_login == null || (state_login != null && !state_login.equals("1")))&&!GDApplication.isFaultDiagnosisEdition()) {
					homePage.refreshTitleBar(true, new int[0]);
				}
				// The versioned title is skipped when the title is hidden or locked.
				if(!AppUtils.hideHomeTitle(context)&&!DeviceModelUtils.isTitleLocked(context)) {
					String appName = AppNameUtil.getAppName(context);
					String versionName = "";
					try {
						versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					// Order of precedence: the fault-diagnosis edition name, then a custom title,
					// then a suffix for one stored soft name.
					if (GDApplication.isFaultDiagnosisEdition()) {
						appName = "故障诊断";
					} else
					if (AppUtils.useAppHomeTitle(context) ||AppUtils.useBrandTitle(context)) {
						appName = context.getResources().getString(context.getResources().getIdentifier("app_home_title", "string", context.getPackageName()));
					} else if ("X431HDIII_DFAC_APP".equals(PreferenceStore.getInstance(context).getString(
							"apk_soft_name", ""))) {
						// Only the exact stored soft name adds " Pro5".
						appName += " Pro5";
					}
				String name = appName+" V"+versionName;
					// One edition shows its own home title instead of the versioned name.
					homePage.setHomeTitle(AppUtils.isEedEdition(context) ? context.getResources().getString(R.string.eed_home_title) :name);
				}
			} else {
				// With the panel open, only the grids are redrawn, and the title bar is refreshed
				// unless the build keeps it.
				if (eighthGrid != null) {
					if (!GDApplication.keepsHomeTitle()
							&&!GDApplication.keepsTitleBadge()) {
						homePage.refreshTitleBar(false, new int[0]);
					}
					((HomeGridAdapter) eighthGrid.getAdapter()).notifyDataSetChanged();
				}
				if (carGrid != null) {
					((HomeGridAdapter) carGrid.getAdapter()).notifyDataSetChanged();
				}
				if (gridN != null) {
					((HomeGridAdapter) gridN.getAdapter()).notifyDataSetChanged();
				}
			}
			// Recomputes the columns on every resume.
			updateWindowLayout();
		}

	}


	@Override
	public void onSuccess(int reqCode, final Object msg) {
		// Only download task 4883 is handled.
		if(reqCode == 4883){
			// msg must be a Boolean; the cast fails on anything else.
			boolean isActive = (Boolean)msg;
			if(!isActive){
				String serialNo = PreferenceStore.getInstance(context).getString(
						"serialNo");
				// Building a second presenter also replaces the dispatcher's handler with that new
				// presenter's handler.
				HomePresenter presenter = new HomePresenter(activity);
				presenter.gotoSoftwarePackage(serialNo);
			}else{
				Logger.debugArgs("dbg", new Object[]{"mContext="+context});
				Context context = this.context;
				// The host is either the MainActivity itself or one of its children.
				MainActivity activity = (MainActivity) (context instanceof MainActivity ? context : ((Activity)context).getParent());
				activity.showActivity(UpgradeActivity.class, null);
			}
		}
	}

	/**
	 * Unregistering is done in onDestroyLogic.
	 */
	public void onDestroy() {
	}

	public void unregisterReceivers() {

		// Must follow onCreateLogic. Unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		context.unregisterReceiver(systemReceiver);

	}

    public GridView mallGrid;

    public List<OtherItem> homeItems;

    public StateModel stateModel;

    public MenuAdapter menuAdapter;

    public String channelTag = "haizhi";

    // Forwards every message to the dispatcher together with the home context.
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            MessageDispatcher.dispatch(HomePresenter.getContext(HomePresenter.this), message.what);
        }
    };

    public int initialPage = 1;

    public int gridColumns = 3;

    /**
     * Slot keys for the six pad-app tool pages built by refreshHomePage, numbered 0 to 5.
     */
    public int toolGridId = 0;

    public int diagGridId = 1;

    public int mallGridId = 2;

    public int dataGridId = 3;

    public int fifthGridId = 4;

    public int gridFourthId = 5;

    public boolean splitUpdate;

    /**
     * 配件搜索跳转界面
     */
    public void openFittingSearch() {
        // Restricted or limited service gets a toast.
        boolean isFitting = AppUtils.isServiceRestricted() || AppUtils.isServiceLimited();
        if (!isFitting) {
            // The parts center replaces fitting search when it is enabled; each is recorded under
            // its own label.
            if (PartsCenterHelper.isEnabled()) {
                PartsCenterHelper.start(activity);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(context),
                        "\u6c7d\u914d\u4e2d\u5fc3");
            } else {
                FittingSearchActivity.startDefault(activity);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(context),
                        "\u914d\u4ef6\u641c\u7d22");
            }
        } else {
            ToastUtils.show(context, R.string.service_not_available);
        }
    }

    public void openFlowInfo() {
        // Opens the data-flow page with a fixed channel and the device's card number.
        StringBuilder builder = new StringBuilder();
        builder.append("http://dmp.adbc9.com/dmp-clwk-h5-web").append("?channel=")
                .append("x431_mr").append("&cardno=").append(AppUtils.getCardNo(context));
        NormalWebActivity.startWithHome(((HomePageActivityNew) context), builder.toString(),
                context.getString(R.string.flow_information), false);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(context),
                "\u6d41\u91cf\u4fe1\u606f");
    }

    public final void refreshHomePage() {
        // Clearing lastTag ends any card edit before the pages are rebuilt.
        lastTag = null;
        BitmapUtils.saveActivityScreenshot(((HomePageActivityNew) context), "HomePage");
        // Cleared in place, so views, which refers to the same array, stays in step.
        if (viewCache == null) {
            viewCache = new SparseArray<>();
        } else {
            viewCache.clear();
        }

        HomePageActivityNew activity = ((HomePageActivityNew) context);
        // The pad app shows an edit title on the right; other builds hide the right titles.
        if (DeviceModelUtils.isX431PadIxApp(context)) {
            activity.setTitleMiddleVisible(false);
            activity.setRightTitles(new int[]{R.string.edit_home});
        } else {
            activity.setRightTitleVisible(false, new int[0]);

        }
        // The title is chosen in order: more-style or HD Pro, then operate builds, then the pad
        // app, otherwise "other".
        activity.setTitle((AppUtils.isHomeMoreStyle(context) ||
                GDApplication.isHdPro()) ? R.string.home_name_more :
                GDApplication.isOperate() ? com.artifex.mupdflib.R.string.more :
                        DeviceModelUtils.isX431PadIxApp(context) ? R.string.all_str :
                                com.zenmeno.core.R.string.other);

        LinearLayout tab_bar = (LinearLayout) activity.findViewById(R.id.other);
        // Shows the other panel if it was hidden.
        if (tab_bar != null && tab_bar.getVisibility() == View.GONE) {
            tab_bar.setVisibility(View.VISIBLE);
        }
        // Looked up only once and reused afterwards.
        if (tabStrip == null) {
            tabStrip = (PagerSlidingTabStripOther) activity.findViewById(R.id.tabs_caricon);
            tabStrip.setIsdividerPaddingShow(false);
            viewPager = (MyViewPager) activity.findViewById(R.id.viewPager);
        }
        if (!DeviceModelUtils.isX431PadIxApp(context)) {
            // Regular builds: the tool list goes to slot 0, the optional list to slot 1, the
            // default list to slot 2.
            List<OtherItem> toolEntries = activity.getToolEntries();
            if (toolEntries != null && toolEntries.size() > 0) {
                // The first entry's flag decides whether the grid is reused.
                initOtherPage(toolEntries, true, false, toolEntries.get(0).isFlagged());
            }
            List<OtherItem> optionalEntries = activity.getOptionalEntries();
            List<OtherItem> defaultEntries = activity.getDefaultEntries();
            // Tabs hide and paging stops only when both later lists are null.
            if (optionalEntries == null && defaultEntries == null) {
                tabStrip.setVisibility(View.GONE);
                viewPager.setScrollable(false);
            } else {
                tabStrip.setVisibility(View.VISIBLE);
                // Each non-null list builds its own page.
                if (optionalEntries != null)
                    initSecondPage(optionalEntries, true);
                if (defaultEntries != null)
                    addGridPage(defaultEntries, true);
            }
            // The adapter is built after the pages, because it reads viewCache.
            diagnoseCallback = new DiagnoseCallback(viewCache, activity);
            viewPager.setAdapter(diagnoseCallback);
            tabStrip.setViewPager(viewPager);
            activity.setTouchEnabled(true);
            updateWindowLayout();
        } else {
            // The pad app reads package names from ToolRegistry by fixed keys. Each key must be
            // present, or get returns null.
            SparseArray<ToolItem> stringSparseArray = ToolRegistry.getInstance().getToolItems(context);
            String pkg1 = stringSparseArray.get(262144).getPkgeName();
            String pkg2 = stringSparseArray.get(25165824).getPkgeName();
            String pkg3 = stringSparseArray.get(2097152).getPkgeName();
            String pkg4 = stringSparseArray.get(6291456).getPkgeName();
            String pkg5 = stringSparseArray.get(4194304).getPkgeName();
            String pkg6 = stringSparseArray.get(12582912).getPkgeName();
            String pkg7 = stringSparseArray.get(8388608).getPkgeName();
            String pkg8 = stringSparseArray.get(3145728).getPkgeName();
            String pkg9 = stringSparseArray.get(524288).getPkgeName();
            // Asks which packages are installed.
            Map<String, Boolean> installedNewengery = AppUtils.getInstalledStates(context,
                    "com.renvenix.xxoscilloscope",
                    "com.renvenix.multimeter",
                    "com.renvenix.currentclamp",
                    "com.renvenix.bst360");
            Map<String, Boolean> installedMap = AppUtils.getInstalledStates(context,
                    pkg1,
                    pkg2,
                    "com.renvenix.scope",
                    pkg3,
                    pkg5,
                    pkg7,
                    pkg8,
                    "com.renvenix.bst360",
                    pkg9,
                    pkg4,
                    pkg6,
                    "",
                    "com.xhorse.assembly");

            // Diagnose tools page, slot 0.
            List<OtherItem> otherItems = new ArrayList<>();
            otherItems.add(new OtherItem(com.zenmeno.core.R.string.ai_diag, com.renvenix.x431.diag.R.drawable.ai_diag));
            otherItems.add(new OtherItem(com.zenmeno.core.R.string.personal_infomation_local_diagnose
                    , com.renvenix.x431.diag.R.drawable.home_page_diag));
            otherItems.add(new OtherItem(com.renvenix.x431.diag.R.string.new_energy_diagnose
                    , com.zenmeno.core.R.drawable.new_energy_check));
            otherItems.add(new OtherItem(com.zenmeno.core.R.string.diagnose_reset_title
                    , com.renvenix.x431.diag.R.drawable.home_page_special_function));
            otherItems.add(new OtherItem(com.zenmeno.core.R.string.home_online_programming_text
                    , com.renvenix.x431.diag.R.drawable.home_page_online_programming));
            // The remote icon depends on TPMS support and smart-link support.
            if (GDApplication.isConnectorTpmsSupported() && !SmartLinkLogic.isSupportSmartLink(context)) {
                otherItems.add(new OtherItem(com.zenmeno.core.R.string.dialog_remotediag_handler_title
                        , com.renvenix.x431.diag.R.drawable.home_page_remote_diag));
            } else {
                otherItems.add(new OtherItem(com.zenmeno.core.R.string.dialog_remotediag_handler_title
                        , com.zenmeno.core.R.drawable.newui_smartlink_remote));
            }
            // The third argument is given the grid field.
            addToolGrid(otherItems, toolGridId, gridView);

            // Extension tools page, slot 1.
            List<OtherItem> otherItems1 = new ArrayList<>();
            if (GDApplication.isConnectorTpmsSupported())
                otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.tire_pressure_diag
                        , com.renvenix.x431.diag.R.drawable.extension_tpms_img));
            otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.adas
                    , com.renvenix.x431.diag.R.drawable.extension_adas_diag));

            // Map values are Boolean; a package that is missing or null counts as not installed.
            boolean installedL6 = installedMap.get(pkg1) != null && installedMap.get(pkg1);
            boolean installedVAG = installedMap.get(pkg2) != null && installedMap.get(pkg2);
            boolean installedOral = installedMap.get("com.renvenix.scope")
                    != null && installedMap.get("com.renvenix.scope");
            // Any one of the three packages shows the oscilloscope item.
            if (installedL6 || installedVAG || installedOral) {
                otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.tool_item_name_oscillograph
                        , com.renvenix.x431.diag.R.drawable.extension_oscilloscope));
            }
            boolean installedRS2999 = installedMap.get(pkg5) != null && installedMap.get(pkg5);
            boolean installedTao = installedMap.get(pkg6) != null && installedMap.get(pkg6);
            if (installedRS2999 || installedTao) {
                otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.tool_item_name_multimeter
                        , com.renvenix.x431.diag.R.drawable.extension_multimeter));

            }
            boolean installedL7 = installedMap.get(pkg3) != null && installedMap.get(pkg3);
            boolean installedL9 = installedMap.get(pkg4) != null && installedMap.get(pkg4);
            if (installedL7 || installedL9) {
                otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.tool_item_name_sensor
                        , com.renvenix.x431.diag.R.drawable.extension_sensor));
            }
            boolean installedB89 = installedMap.get(pkg7) != null && installedMap.get(pkg7);
            boolean installedB90 = installedMap.get(pkg8) != null && installedMap.get(pkg8);
            boolean installedBst360 = installedMap.get("com.renvenix.bst360") != null &&
                    installedMap.get("com.renvenix.bst360");
            // Any one of the three packages shows the battery detection item.
            if ((installedB89) || (installedB90 || installedBst360)) {
                otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.tool_item_name_battery_detection
                        , com.renvenix.x431.diag.R.drawable.extension_batterycheck));
            }
            otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.applications_Immobilizer
                    , com.renvenix.x431.diag.R.drawable.extension_prog3));
            boolean installedELD3 = installedMap.get(pkg9) != null && installedMap.get(pkg9);
            if (installedELD3) {
                otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.tool_item_name_endoscope
                        , com.renvenix.x431.diag.R.drawable.extension_endoscopy));
            }

            // Each new-energy tool appears only when its package is installed.
            boolean installClampL6 =
                    installedNewengery.get("com.renvenix.currentclamp") != null &&
                            installedNewengery.get("com.renvenix.currentclamp");
            boolean installedOscilloscopeNewength =
                    installedNewengery.get("com.renvenix.xxoscilloscope") != null &&
                    installedNewengery.get("com.renvenix.xxoscilloscope");
            boolean installMultimeterNewength = installedNewengery.get("com.renvenix.multimeter")
                    != null && installedNewengery.get("com.renvenix.multimeter");

            //新能源
            if (installClampL6) {
                otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.current_clamp_name
                        , com.renvenix.x431.diag.R.drawable.extension_clamp));
            }
            if (installedOscilloscopeNewength) {
                otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.oscilloscope_newenery
                        , com.renvenix.x431.diag.R.drawable.extension_oscilloscope_newenery));
            }
            if (installMultimeterNewength) {
                otherItems1.add(new OtherItem(com.renvenix.x431.diag.R.string.tool_item_name_multimeter_newenery
                        , com.renvenix.x431.diag.R.drawable.extension_multimeter_newenery));
            }
            // Slot 1.
            addToolGrid(otherItems1, diagGridId, diagGrid);


            List<OtherItem> otherItems2 = new ArrayList<>();
            otherItems2.add(new OtherItem(com.renvenix.x431.diag.R.string.mall
                    , com.zenmeno.core.R.drawable.newui_mall));
            otherItems2.add(new OtherItem(com.zenmeno.core.R.string.home_softupdate_text
                    , com.renvenix.x431.diag.R.drawable.home_page_upgrade_center));
            addToolGrid(otherItems2, mallGridId, mallGrid);

            List<OtherItem> otherItems3 = new ArrayList<>();
            otherItems3.add(new OtherItem(com.renvenix.x431.diag.R.string.find_data
                    , com.zenmeno.core.R.drawable.newui_find_data));
            otherItems3.add(new OtherItem(com.renvenix.x431.diag.R.string.find_business
                    , com.zenmeno.core.R.drawable.newui_find_business));
            otherItems3.add(new OtherItem(com.renvenix.x431.diag.R.string.online_support
                    , com.zenmeno.core.R.drawable.online_support_module));
            addToolGrid(otherItems3, dataGridId, dataGrid);

            List<OtherItem> otherItems4 = new ArrayList<>();
            // The M station item appears only when it is enabled.
            if (GDApplication.isShowMStation()) {
                otherItems4.add(new OtherItem(com.renvenix.x431.diag.R.string.m_station
                        , com.zenmeno.core.R.drawable.m_stastion));
            }
            otherItems4.add(new OtherItem(com.renvenix.x431.diag.R.string.mine_vehicle_voltage
                    , com.zenmeno.core.R.drawable.vehicle_voltage));
            otherItems4.add(new OtherItem(com.renvenix.x431.diag.R.string.obd_pin_check
                    , com.zenmeno.core.R.drawable.pin_detection));
            otherItems4.add(new OtherItem(com.renvenix.x431.diag.R.string.setting_onekey_clear_txt
                    , com.zenmeno.core.R.drawable.software_clear));
            otherItems4.add(new OtherItem(com.renvenix.x431.diag.R.string.mine_firmware_fix
                    , com.zenmeno.core.R.drawable.firmware_recovery));
            // The CAN analyzer item appears only when it is supported.
            if (AppUtils.isCanAnalyzerSupported(context)) {
                otherItems4.add(new OtherItem(com.renvenix.x431.diag.R.string.can_analyzer
                        , com.renvenix.x431.diag.R.drawable.can_analyzer));
            }
            addToolGrid(otherItems4, fifthGridId, fifthGrid);

            List<OtherItem> otherItems5 = new ArrayList<>();
            otherItems5.add(new OtherItem(com.zenmeno.core.R.string.personal_center
                    , com.renvenix.x431.diag.R.drawable.home_page_personal));
            otherItems5.add(new OtherItem(com.renvenix.x431.diag.R.string.customer_management
                    , com.zenmeno.core.R.drawable.customer_management));
            otherItems5.add(new OtherItem(com.renvenix.x431.diag.R.string.new_energy_station
                    , com.zenmeno.core.R.drawable.new_energy_station));
            otherItems5.add(new OtherItem(com.renvenix.x431.diag.R.string.flash_data_management
                    , com.zenmeno.core.R.drawable.ai_quick_diag_icon));
            addToolGrid(otherItems5, gridFourthId, gridFourth);

            // A pager adapter over the six slots.
            cardAdapter = new DiagPagerAdapter(viewCache, activity);
            viewPager.setAdapter(cardAdapter);
            tabStrip.setViewPager(viewPager);
        }
    }

    public final void openAntiTheft() {
        // License age and discontinued checks come first.
        if (isLicenseExpired())
            return;
        if (checkDiagnoseBlocked()) return;
        // Shared with resetProgram, so accepting either disclaimer skips both.
        boolean showDesclaimer = PreferenceStore.getInstance(context).getBoolean("show_desclaimer", false);

        // The disclaimer shows until it is accepted once.
        if (!showDesclaimer) {
            DialogHelper mDialog = new DialogHelper() {
                @Override
                public void onConfirm() {
                    PreferenceStore.getInstance(HomePresenter.getContext(HomePresenter.this))
                            .putBoolean("show_desclaimer", true);
                    DiagnoseFlow.getInstance().launch(
                            HomePresenter.getActivity(HomePresenter.this),
                            "GUARD_THEFT", 0);
                }

                @Override
                public void onCancel() {
                }
            };
            mDialog.showConfirmDialog(context, R.string.statement_title_txt,
                    R.string.text_desclaimer, R.string.text_agree, R.string.forbidden, true);

        } else {
            // Launches the anti-theft module directly.
            DiagnoseFlow.getInstance().launch(
                    activity,
                    "GUARD_THEFT", 0);
        }
        // Recorded even when the disclaimer is declined.
        ObservableDataHelper.getInstance().saveRecord(
                AppUtils.getRecordKey(context), "\u9632\u76d7");
    }

    public final void loadHotPictures() {
        // Runs only online, with hot pictures enabled and the host's menu map present.
        if (NetworkUtils.isNetworkConnected(context) && AppUtils.isHotPictureEnabled(context)
                && activity != null && (activity == null || activity.getMenuMap() != null)) {
            HotPictureApi api = new HotPictureApi(context);
            // Fetched on the io scheduler and delivered on the main thread.
            api.getHotPictures().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HotPictureList>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(HotPictureList response) {
                            // An empty or missing list changes nothing.
                            if (response.getSysHotPictureDtoList() != null && response.getSysHotPictureDtoList().size() > 0) {
                                List<FuncPicture> sysHotPictureDtoList = response.getSysHotPictureDtoList();
                                Map<String, HomeItemView> map = HomePresenter.getActivity(HomePresenter.this).getMenuMap();
                                // No cards means nothing to update.
                                if (map == null || map.size() <= 0) {
                                    return;
                                }
                                // Each hot picture is matched against every card, in list order.
                                for (int i = 0; i < sysHotPictureDtoList.size(); i++) {
                                    for (Map.Entry<String, HomeItemView> entry : map.entrySet()) {
                                        FuncPicture funcPicture = sysHotPictureDtoList.get(i);
                                        // A card matches when its key equals the picture title and
                                        // the picture has a URL.
                                        if (entry.getKey().equals(funcPicture.getPicTitle()) && !StringUtils2.isEmpty(funcPicture.getPicUrl())) {
                                            // Any pending load is cancelled before the new image
                                            // loads.
                                            NetworkUtils.cancelImage(entry.getValue().getImageView());
                                            NetworkUtils.loadImage(funcPicture.getPicTitle(), funcPicture.getPicUrl(), entry.getValue().getImageView());
                                            entry.getValue().getTitleView().setText(funcPicture.getFuncName());
                                            entry.getValue().setPicUrl(funcPicture.getPicUrl());
                                            entry.getValue().setFuncName(funcPicture.getFuncName());
                                            entry.getValue().setLinkUrl(funcPicture.getLinkUrl());
                                            entry.getValue().setPicTitle(funcPicture.getPicTitle());
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }

    /**
     * see {@link DiagnoseFlow#HISTORY_CLASS} start cls 诊断记录
     */
    public void openDiagRecord() {
        // License age, restricted record and discontinued checks, then the history module.
        if (isLicenseExpired())
            return;
        // A restricted history returns silently.
        if (AppUtils.isDiagRecordRestricted(context)) {
            return;
        }
        if (checkDiagnoseBlocked()) {
            return;
        }
        DiagnoseFlow.getInstance().launch(activity, DiagnoseFlow.HISTORY_CLASS, 0);
        ObservableDataHelper.getInstance().saveRecord(
                AppUtils.getRecordKey(context), "\u8bca\u65ad\u8bb0\u5f55");
    }


    public void onBackground() {

    }

    public PromptDialog mPromptDialog;

    public List<OtherItem> mItems;

    /**
     * Same activity as context, set in the constructor; the later methods read this pair.
     */
    public Context mContext;

    public LoadingDialog mLoadingDialog;

    public MessageDialog mMessageDialog;

    public PagerSlidingTabStripOther tabStripOther;

    public TabPagerAdapter tabPagerAdapter;

    public CategoryAdapter categoryAdapter;

    public ItemAdapter itemAdapter;

    /**
     * Made the same array as viewCache by initialize and setupHomePage.
     */
    public SparseArray<View> views;

    public boolean isUpdate;

    /**
     * Same activity as activity.
     */
    public final BaseActivity mActivity;

    public LocationInfo mILocationInfo;

    public String channel = "haizhi";

    public final void resolveSerialNo() {
        // Same serial choice as startSerialCheck, but it goes to the shop instead of the mall.
        PreferenceStore preferenceStore = PreferenceStore.getInstance(mContext);
        String serialNo = preferenceStore.getString("carSerialNo");
        String heavySerialNo = preferenceStore.getString("heavydutySerialNo");
        String combinedSerialNo = preferenceStore.getString("carAndHeavydutySerialNo");
        // With both serials present and either no combined serial or the two differing, the user
        // picks one.
        if (!StringUtils.isEmpty(heavySerialNo) && !StringUtils.isEmpty(serialNo)
                && (StringUtils.isEmpty(combinedSerialNo) || !serialNo.equals(heavySerialNo))) {
            // both car and heavy-duty serial numbers are present: let the user pick one
            DiagnoseFlow.getInstance().requestSerial(mContext, true, new ISerialCallable() {
                @Override
                public void onValue(String selectedSerialNo) {
                    gotoShopping(selectedSerialNo);
                }
            });
            return;
        }
        // Otherwise the shop opens with the current serial.
        gotoShopping(AppUtils.getSerialNo(mContext));
    }

    public void setupHomePage() {
        // The context must be the home activity.
        BitmapUtils.saveActivityScreenshot((HomePageActivityNew) mContext, "HomePage");
        // A new array replaces both fields, so pages from refreshHomePage are dropped.
        views = viewCache = new SparseArray<>();
        HomePageActivityNew activity = (HomePageActivityNew) mContext;
        activity.setMenuVisibility(false);
        // The title depends on whether repair info is visible.
        activity.setTitle(AppUtils.isRepairInfoVisible(mContext) ? R.string.home_item_name_repairinfo : R.string.home_info_center_text);
        LinearLayout mHomeLayout = (LinearLayout) activity.findViewById(R.id.other);
        if (mHomeLayout != null) {
            if (mHomeLayout.getVisibility() == View.GONE) {
                mHomeLayout.setVisibility(View.VISIBLE);
            }
        }
        tabStripOther = (PagerSlidingTabStripOther) activity.findViewById(R.id.tabs_caricon);
        tabStripOther.setIsdividerPaddingShow(false);
        tabStripOther.setVisibility(View.VISIBLE);
        viewPager = (MyViewPager) activity.findViewById(R.id.viewPager);
        // The help page goes to slot 2, because isFirstPage is false.
        List<OtherItem> helpItems = buildHelpItems();
        if (null != helpItems) {
            if (GDApplication.isHdPro()) {
                // skipMorePage is true, so the HD Pro RecyclerView branch of initOtherPage is not
                // taken.
                initOtherPage(helpItems, false, true, false);
            } else {
                initOtherPage(helpItems, false, true, false);
            }
        }
        // The support page goes to slot 1. Null on five models.
        final List<OtherItem> features = buildSupportItems();
        List<OtherItem> tools = buildToolsItems();
        // The tools page goes to slot 0.
        if (features != null || tools != null) {
            if (features != null) {

                initSecondPage(features, false);
            }
            if (tools != null) {

                addGridPage(tools, false);
            }
        } else {
            tabStripOther.setVisibility(View.GONE);
            viewPager.setScrollable(false);
        }

        // The adapter is built over views after the pages exist.
        tabPagerAdapter = new TabPagerAdapter(views, activity);
        viewPager.setAdapter(tabPagerAdapter);
        tabStripOther.setViewPager(viewPager);
        activity.setBottomBarVisible(true);
        updateWindowLayout();
    }

    public void registerCallback() {
        // Registers the voice command callback for this activity.
        SpeechCommandParser.getInstance().onActivityResumed(speechCallback, mActivity);
    }

    public void openKeyProgrammer() {
        // Opens the key programmer app through an explicit component, or prompts to install it.
        boolean installed = AppUtils.isPackageInstalled(mContext,
                "com.xhorse.assembly");
        if (installed) {
            Intent intent = new Intent();
            // An explicit component with ACTION_MAIN.
            ComponentName cn = new ComponentName("com.xhorse.assembly",
                    "com.xhorse.assembly.home.HomeActivity");
            intent.setComponent(cn);

            // The stored theme level travels as an int extra.
            int theme = PreferenceStore.getInstance(mContext).getInt("web_theme_color", 0);
            intent.putExtra("theme", theme);

            // The action is set after the component.
            intent.setAction(Intent.ACTION_MAIN);
            mContext.startActivity(intent);
        } else {
            // The context must be a BaseActivity for the install prompt.
            AppUtils.promptInstall((BaseActivity) mContext,
                    mContext.getString(R.string.key_program_app), null);
        }
        // Recorded in both cases.
        StatisticsManager.getInstance().saveData(AppUtils.getSerialNo(mContext), "KeyProgrammerDiag");
    }

    public final void showWorkTipDialog() {
        // Confirming opens the toolbox.
        MessageDialog workTooltipDialog = new MessageDialog(mContext,
                R.string.dialog_title_default, R.string.work_with_tool_tip);
        workTooltipDialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openToolbox();
            }
        });
        workTooltipDialog.show();
    }

    public void openRepairInfo() {
        // An unavailable service gets a toast.
        if (AppUtils.isServiceUnavailable()) {
            ToastUtils.showToast(mContext, R.string.service_not_available);
            return;
        }
        // The info center wins over an external site, which wins over native repair info.
        if (AppUtils.isInfoCenterEnabled(mContext) || AppUtils.isExpressRegion(mContext)
                || GDApplication.isInfoCenterEdition() || GDApplication.isInfoCenterLiteEdition()) {
            InfoActivity.start(mActivity, true);
        } else if (AppUtils.usesExternalRepairSite(mContext)) {
            DeviceModelUtils.openInBrowser(mActivity, Uri.parse("http://www.service-portal.example/"));
        } else {
            RepairInfoActivity.startRepairInfo((Activity) mActivity);
        }
        // Recorded in every case that passed the service check.
        StatisticsManager.getInstance().saveData(AppUtils.getSerialNo(mContext), "\u7ef4\u4fee\u8d44\u6599");
    }

    public final void showTechWarningDialog() {
        // Agreeing opens the web remote screen or the IM screen.
        String title = mContext.getString(R.string.warning);
        String message = mContext.getString(R.string.techtotech_warning);
        // Unbranded editions remove a brand string from the message, in both letter cases.
        if (GDApplication.isUnbrandedEdition()) {
            message = message.replace("X-431", "").replace("x-431", "");
        }
        MessageDialog messageDialog = new MessageDialog(mActivity, title, message, false);
        // Agreeing opens a remote screen without extras.
        messageDialog.showButton1(R.string.agree, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isWebRemoteEnabled(getActivity(HomePresenter.this))) {
                    getActivity(HomePresenter.this).switchToTab(WebRemoteActivity.class, null);
                } else {
                    getActivity(HomePresenter.this).switchToTab(IMActivity.class, null);
                }

            }
        });
        messageDialog.showButton2(R.string.decline, true, null);
        messageDialog.show();
    }

    /**
     * Draws OtherItem lists in the home grids. Flagged items show sName and a picture; plain items
     * show an id-based title, an icon, a tip and an optional background.
     */
    public static class HomeGridAdapter extends BaseAdapter {
        public Context mContext;
        public List<OtherItem> items;
        /**
         * Defaults to 5 until setGridColumns sets it.
         */
        public int columnCount = 5;
        public RelativeLayout.LayoutParams layoutParams;

        public HomeGridAdapter(Context context) {
            mContext = context;
            // One instance is shared and reused for every non-flagged background.
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
        }

        public List<OtherItem> getItems() {
            return items;
        }

        public void setColumnCount(int columnCount) {
            this.columnCount = columnCount;
        }

        /**
         * Notifies at once. setItemsQuietly leaves notifying to the caller.
         */
        public void setItems(List<OtherItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * The grid is not redrawn until notifyDataSetChanged is called.
         */
        public void setItemsQuietly(List<OtherItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // Null items count as zero rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public OtherItem getItem(int position) {

            // Throws for positions outside the list.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the position.
            return position;
        }

        @Override
        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup parent) {
            // Flagged GIF items are inflated fresh.
            final OtherItem item = getItem(position);
            RelativeLayout converView = null;
            // flagged GIF items always get a freshly inflated view
            boolean hasBgImg = !StringUtils.isEmpty(item.getPicUrl()) && item.isFlagged() && item.getPicUrl().toLowerCase().endsWith(".gif");
            // Other items reuse convertView.
            if (convertView == null || hasBgImg) {
                convertView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.home_page_item_other, null);
            }
            converView = (RelativeLayout) convertView;

            //背景
            RelativeLayout mRLContainer = (RelativeLayout) converView.findViewById(R.id.container);
            //只有图标
            RelativeLayout mRLOnlyIconArea = (RelativeLayout) converView.findViewById(R.id.only_icon_area);
            //图标和标题
            RelativeLayout mRLIconArea = (RelativeLayout) converView.findViewById(R.id.icon_area);
            //主标题
            TextView mTvText = (TextView) converView.findViewById(R.id.text);
            //提示标记
            TextView mTvTipNum = (TextView) converView.findViewById(R.id.tip_num);
            // 图片
            ImageView mIconImageView = (ImageView) converView.findViewById(R.id.icon);
            ImageView new_icon = (ImageView) converView.findViewById(R.id.new_icon);
            ImageView mIvOnlyIcon = (ImageView) converView.findViewById(R.id.only_icon);
            TextView mTvTipBg = (TextView) converView.findViewById(R.id.tip_num);
            ImageView mIvbg = (ImageView) converView.findViewById(R.id.other_bg);

            // Lines are spaced at 0.8.
            mTvText.setLineSpacing(mTvText.getLineSpacingExtra(), 0.8F);
            mTvText.setGravity(Gravity.CENTER);
            // Compact and tablet screens get vertical text padding.
            if (AppUtils.isCompactScreen() || AppUtils.isTabletScreen()) {
                mTvText.setPadding(0, 10, 0, 10);
            } else {
                mTvText.setPadding(0, 0, 0, 0);
            }

            if (AppUtils.isDarkTheme(mContext)) {//暗黑模式
                mTvText.setTextColor(Color.WHITE);
            }
            // The new marker shows only for new items.
            new_icon.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
            // Square size for the current column count.
            mRLContainer.setLayoutParams(buildItemParams(mContext, columnCount, item.isFlagged()));
            // Flagged items use the picture layout.
            if (item.isFlagged()) {

                int padding = DensityUtil.dpToPx(10.0F);
                mTvText.setPadding(0, padding, 0, 0);
                // An empty sName falls back to the id as a string resource.
                if (StringUtils.isEmpty(item.getSName())) {
                    mTvText.setText(item.getId());
                } else {
                    mTvText.setText(item.getSName());
                }
                // Icon preference: sortOrder, then the picture URL, then code.
                if (item.getSortOrder() != 0) {
                    mIconImageView.setImageResource(item.getSortOrder());
                } else if (!StringUtils.isEmpty(item.getPicUrl())) {
                    // The view is reset before the new load.
                    NetworkUtils.resetImageView(mIconImageView);
                    if (item.getPicUrl().toLowerCase().endsWith(".gif")) {
                        // GIFs cache the source file.
                        com.bumptech.glide.GifRequestBuilder<String> gifRequestBuilder = com.bumptech.glide.Glide.with(mContext)
                                .load(item.getPicUrl()).asGif();
                        gifRequestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
                        gifRequestBuilder.into(mIconImageView);
                    } else {
                        // Static images cache the result and cross-fade.
                        com.bumptech.glide.DrawableRequestBuilder requestBuilder = com.bumptech.glide.Glide.with(mContext)
                                .load(item.getPicUrl());
                        requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT);
                        requestBuilder.crossFade();
                        requestBuilder.into(mIconImageView);
                    }
                } else if (item.getCode() != 0) {
                    mIconImageView.setImageResource(item.getCode());
                }
                // The themed item background.
                mIvbg.setBackgroundResource(AppUtils.getThemeResource(mContext, R.attr.backgroud_homepage_item));

            } else {
                // Plain items use the shared params.
                mIvbg.setBackgroundResource(AppUtils.getThemeResource(mContext, R.attr.backgroud_homepage_item));
                mIvbg.setLayoutParams(layoutParams);
                // 提示标记
                if (mTvTipNum != null) {
                    // A tip shows a 20-pixel marker at the top right.
                    if (item.hasTip()) {
                        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(20, 20);
                        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        layoutParam.setMargins(0, 10, 10, 0);
                        mTvTipNum.setBackgroundResource(R.drawable.rec);
                        mTvTipNum.setLayoutParams(layoutParam);
                        mTvTipNum.setVisibility(View.VISIBLE);
                    } else {
                        mTvTipNum.setVisibility(View.GONE);
                    }
                }
                //背景
                if (item.getIndex() != 0) {
                    mTvTipBg.setVisibility(View.VISIBLE);
                    mTvTipBg.setBackgroundResource(item.getIndex());
                } else {
                    mTvTipBg.setVisibility(View.GONE);
                }
                //只有图标
                if (item.getId() == 0) {
                    mIvOnlyIcon.setImageResource(item.getCode());
                    mRLOnlyIconArea.setVisibility(View.VISIBLE);
                    mRLIconArea.setVisibility(View.GONE);
                } else {
                    mRLOnlyIconArea.setVisibility(View.GONE);
                    mRLIconArea.setVisibility(View.VISIBLE);
                }

                //图标颜色设置
                if (item.getCode() == R.drawable.home_page_personal_euro
                        || item.getCode() == R.drawable.tools_file_manager_euro) {
                    // Two icons keep their colours.
                    mIconImageView.clearColorFilter();
                } else if (GDApplication.isEuropadvProject() || GDApplication.isEuropro5() || AppUtils.isLightTheme(mContext) || AppUtils.isNightMode(mContext)) {
                    if (item.getCode() == R.drawable.home_page_report_euro) {
                        mIconImageView.clearColorFilter();
                    } else {
                        // Light themes tint icons dark grey.
                        mIconImageView.setColorFilter(Color.parseColor("#3a3b3d"));
                    }
                } else if (AppUtils.isDarkTheme(mContext)) {
                    mIconImageView.setColorFilter(Color.parseColor("#FFFFFF"));
                }

                // Large text editions use 18sp.
                if (GDApplication.isLargeTextEdition()) {
                    mTvText.setTextSize(18.0F);
                }
                //设置图标
                if (GDApplication.isHdPro() && item.getType() == 1) {
                    // HD Pro type-1 items load their picture from its URL.
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getPicUrl(), mIconImageView);
                    if (item.getId() == 0) {
                        return converView;
                    }
                    mTvText.setText(item.getSName());
                } else {
                    // Other items use the code drawable.
                    mIconImageView.setImageResource(item.getCode());
                    if (item.getId() == 0) {
                        return converView;
                    }
                    // One edition upper-cases the text.
                    if (GDApplication.isEurodiagV3()) {
                        mTvText.setText(mContext.getString(item.getId()).toUpperCase());
                        mTvText.setTypeface(Typeface.DEFAULT);
                    } else {
                        mTvText.setText(mContext.getString(item.getId()));
                    }
                }
            }
            return converView;
        }


    }


    // ---- set-up and refresh

    /** The page cache the grid builders fill, made before any page is built. */
    private void initialize(BaseActivity activity) {
        // Creates the page cache before any page is built.
        viewCache = new SparseArray<>();
        views = viewCache;
    }

    /** The number of grid items shown: all of them when full, else at most limit. */
    private int computeItemCount(boolean full, int limit) {
        // Example: 7 items with a limit of 4 give 4; full gives 7; null gives 0.
        int count = otherItems == null ? 0 : otherItems.size();
        // full ignores the limit.
        return full ? count : Math.min(count, limit);
    }

    private void updateHomeModules() {
        // Refreshes the home entry.
        refreshHomeEntry();
    }

    private void refreshHomeItems() {
        // Rebuilds the other pages.
        refreshHomePage();
    }

    /** Shows the latest message, as the message event does. */
    private void refreshMessages() {
        // Shows the latest message as event 39319 does.
        onEvent(null, 39319);
    }

    /** After a network or serial number change: the serial number state is asked again. */
    private void refreshSerialState() {
        // Skipped when the blacklist check is disabled.
        if (PreferenceStore.getInstance(context).getBoolean("enable_blacklist", true)) {
            BlacklistManager.getInstance(context).checkSerialState();
        }
    }

    private void refreshLayout() {
        // Recomputes the columns.
        updateWindowLayout();
    }

    /** The package info came in while the home page is in front. */
    private void onHomeShown() {
        // Refreshes the entry.
        refreshHomeEntry();
    }

    public void refresh() {
        // Refreshes the entry.
        refreshHomeEntry();
    }

    public void onStartLogic() {
        // Registers voice commands only when speech is enabled.
        if (AppUtils.isSpeechEnabled(context)) {
            registerCallback();
        }
    }

    /** The page leaves the front: its tip and loading dialogs close. */
    public void onPauseLogic() {
        // Closes the trial tip.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void onDestroyLogic() {
        // Unregisters the receiver.
        unregisterReceivers();
    }

    // ---- guards and trial continuations

    /** Restricted or limited service: a toast, and the action does not run. */
    private boolean shouldBlockAction(Context context) {
        // Both flags block the action.
        if (AppUtils.isServiceRestricted() || AppUtils.isServiceLimited()) {
            ToastUtils.show(context, R.string.service_not_available);
            return true;
        }
        return false;
    }

    /** The trial was started from openDiagnoseOrConfigSoft: its steps after the tip. */
    public static void continueUpgradeAfterTrial(HomePresenter presenter) {
        // A chooser that opens stops here.
        if (presenter.openConfigSoftChooser()) {
            return;
        }
        presenter.startDiagnosis();
    }

    /** The trial was started from openFeatureWithConfigCheck: its steps after the tip. */
    public static void continueToolAfterTrial(HomePresenter presenter) {
        // A chooser that opens stops here.
        if (presenter.openConfigSoftChooser()) {
            return;
        }
        presenter.openSpecialFeatures();
    }

    public static void continueHeavyTruckAfterTrial(HomePresenter presenter) {
        // Continues with heavy-truck flash.
        presenter.startHeavyTruckFlash();
    }

    public static void continueVideoAfterTrial(HomePresenter presenter) {
        // Continues with training video.
        presenter.openTrainingVideo();
    }

    /** With a configuration soft still to choose, its screen opens; true when it did. */
    private boolean openConfigSoftChooser() {
        // Returns true even when the login check fails and nothing opens.
        if (PreferenceStore.getInstance(context).getBoolean("is_need_choose_config_soft" + AppUtils.getConfigSoftKeySuffix(context), false)) {
            if (PermissionChecker.check(context, 1)) {
                context.startActivity(new Intent(context, ChooseSysConfigSoftActivity.class));
            }
            // True, so the caller stops.
            return true;
        }
        return false;
    }

    // ---- screens

    /** The battery pack test with the plate that was captured ("" for none). */
    private void showBatteryPackTest(String plate) {
        // The plate is set in the shared constant before the module opens.
        DiagnoseConstants.LICENSEPLATE = plate;
        openBatteryPackTest();
    }

    private void openBatteryTest() {
        // Same as openBatteryPackTest.
        openBatteryPackTest();
    }

    private void showThrottlePage() {
        // The throttle profile tab.
        activity.switchToTab(ProfileActivityForThrottle.class, SwipeBackActivity.buildLastActivityIntent(activity));
    }

    private void openThrottleHistory() {
        // Throttle history.
        DiagnoseFlow.getInstance().launch(activity, DiagnoseFlow.historicalRecordsFragmentName, 0);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(context), "\u8bca\u65ad\u8bb0\u5f55");
    }

    /** The friend list is the first page of the IM screen. */
    private void openFriendList() {
        // Opens the IM screen.
        activity.switchToTab(IMActivity.class, SwipeBackActivity.buildLastActivityIntent(activity));
    }

    private void openDiagnosticLog() {
        // Diagnostic logs open feedback.
        openFeedback();
    }

    private void openAllCarIcons() {
        // All car icons.
        DiagnoseFlow.getInstance().launch(activity, CarIconFragmentForAll.class.getName(), 0);
    }

    private void openResetPage() {
        // Reset car icons.
        DiagnoseFlow.getInstance().launch(activity, DiagnoseFlow.CAR_ICON_RESET_CLASS, 0);
    }

    private void openHandbook(String title) {
        // Handbook opens the repair manual.
        openRepairManual(title);
    }

    /** The data manager is the feedback screen in data collection mode. */
    private void openDataManager() {
        // Data manager opens data collection.
        openDataCollect();
    }

    private void openEnergyCheck() {
        // Energy check fragment.
        DiagnoseFlow.getInstance().launch(activity, NewEnergyCheckFragment.class.getName(), 0);
    }

    /** Small ecology: type "1" its car page, "0" its order page. */
    private void openSmallEco(String type, int code) {
        // Passes the type and code on.
        setOrderType(type, code);
    }

    private void openMelbeRia() {
        // Used car.
        openUsedCar();
    }

    private void openLocalDiagnose() {
        // Local diagnosis.
        openDiagnoseOrConfigSoft();
    }

    public void openPartsSearch() {
        // Parts search.
        openFittingSearch();
    }

    public void openProductConsultation() {
        // Diagnose news.
        openDiagnoseNews();
    }

    /** The data collection of the other page (true), or the other page itself. */
    public void showOther(boolean dataCollect) {
        // True opens data collection; false opens the other page.
        if (dataCollect) {
            openDataCollect();
        } else {
            openOther();
        }
    }

    /** Back from repair info or the info center: their icon page is shown again. */
    private void showNewSessionIcons() {
        // Rebuilds the info pages.
        setupHomePage();
    }

    private void onUpgradeOpened() {
        // Records the upgrade use.
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "\u8f6f\u4ef6\u5347\u7ea7");
    }

    /** Shown once, before the toolbox first opens. */
    private void showEnterToolboxTip() {
        // Confirm only; it does not open the toolbox.
        MessageDialog tip = new MessageDialog(context, R.string.dialog_title_default,
                com.zenmeno.core.R.string.home_tool_text, true);
        // The button has no listener.
        tip.showButton1(R.string.btn_confirm, true, null);
        tip.show();
    }
}
