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
import app.location.LocationInfo;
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
import app.util3.Logger;
import app.util5.AppUtils;
import app.util5.MessageDispatcher;
import e.h.x.h.diagnose.DiagnoseFlow;
import java.util.List;

public class HomePresenter implements SpeechDataListener, DownloadListener2 {

    public static HomePresenter instance;
    public String lastTag;
    public String logTag = "xiaoyun";
    public List<OtherItem> items;
    public static boolean adLoaded;
    public DiagnoseCallback adapterHolder;
    public LocationInfo imageLoader;
    public TabAdapter tabAdapter;
    public final BaseActivity activity;
    public Context context;
    public LatestMessageDialog latestMessageDialog;
    public boolean dirty;

    public SparseArray<View> viewCache;
    public GridView gridFourth, gridH, gridAdapter, gridN, gridO, carGrid, diagGrid, fifthGrid, gridView,
            dataGrid;
    public HomeGridAdapter homeGridAdapter;
    public RecyclerView recyclerView;
    public RelativeLayout rootLayout;
    public MessageDialog carModel;
    public MessageDialog deviceInfo;
    public LoadingDialog3 alertDialogHost;
    public static boolean apkInfoMissing;
    public DiagPagerAdapter cardAdapter;
    public SoftPackagePurchaser connector;
    public DialogHelper upgradeManager;
    public MyViewPager viewPager;
    public PagerSlidingTabStripOther tabStrip;

    /**
     * 语音命令处理
     */
    public CommandProvider speechCallback = new CommandProvider() {

        // Maps a recognised voice command id to a screen or action and returns the outcome. The
        // local status code 160 means handled, and 161 to 165 each select a spoken explanation.
        @Override
        public SpeechResult getCommand(int commandId) {
            SpeechResult result = new SpeechResult();
            Logger.logDebug(getSerialNoField(HomePresenter.this), "Homepage onSpeechDataSuccess:" + commandId);
            // The default result is 0. Branches change it to 1 when a prompt or message is spoken
            // and to -1 when the command cannot be served.
            result.setResult(0);
            // Commands guarded by this flag are ignored while a scan is running or the
            // auto-diagnose screen is shown. Commands 7 to 9, the 1001 to 1016 pages and 1021 to
            // 1027 run regardless.
            boolean isSyncTesting = MainActivity.isScanning() || DiagnoseFlow.getInstance().isAutoDiagnoseScreen();
            // 160 表示已处理, 161~165 需要语音提示
            int status = 165;
            switch (commandId) {
                case 1:
                case 2:
                    if (!isSyncTesting) {
                        status = checkAndOpenDiagnosis(false);
                    }
                    break;
                case 3:
                    if (!isSyncTesting) {
                        // Both match flags are cleared before the diagnosis check, so command 3
                        // starts from an unmatched state, unlike commands 1 and 2, which share the
                        // same call.
                        SpeechCommandParser.getInstance().setCategoryMatched(false);
                        SpeechCommandParser.getInstance().setAlternateMatched(false);
                        status = checkAndOpenDiagnosis(false);
                    }
                    break;
                case 4:
                    if (!isSyncTesting) {
                        openUpgrade2();
                        status = 160;
                    }
                    break;
                case 5:
                    if (!isSyncTesting) {
                        openDiagnoseOrConfigSoft();
                        status = 160;
                    }
                    break;
                case 7:
                    openDiagRecord();
                    status = 160;
                    break;
                case 8:
                    openFittingSearch();
                    status = 160;
                    break;
                case 9:
                    // Command 9 is accepted as handled without doing anything.
                    status = 160;
                    break;
                case 1001:
                    getActivity2(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.MY_REPORT, com.renvenix.x431.diag.R.string.mine_myreport_title);
                    status = 160;
                    break;
                case 1002:
                    getActivity2(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.SAMPLE_DATASTREAM, com.renvenix.x431.diag.R.string.sample_datastream);
                    status = 160;
                    break;
                case 1003:
                    getActivity2(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.ACTIVATION, com.renvenix.x431.diag.R.string.mine_activation_title);
                    status = 160;
                    break;
                case 1004:
                    getActivity2(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.FIRMWARE_FIX, com.renvenix.x431.diag.R.string.mine_firmware_fix);
                    status = 160;
                    break;
                case 1005:
                    getActivity2(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.CARD_STATUS, com.renvenix.x431.diag.R.string.mine_card_status);
                    status = 160;
                    break;
                case 1006:
                    getActivity2(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.MINE_INFO, com.renvenix.x431.diag.R.string.mine_info_title);
                    status = 160;
                    break;
                case 1007:
                    if (PermissionChecker.checkLogin(getActivity2(HomePresenter.this), 1)) {
                        getActivity2(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                                FragmentClassNames.SMALLECO_STORE_SETTING,
                                com.renvenix.x431.diag.R.string.mine_smalleco_store_setting);
                    }
                    status = 160;
                    break;
                case 1008:
                    if (PermissionChecker.checkLogin(getActivity2(HomePresenter.this), 1)) {
                        getActivity2(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                                FragmentClassNames.SMALLECO_STATISTICS,
                                com.renvenix.x431.diag.R.string.mine_smalleco_statistics);
                        status = 160;
                        break;
                    }
                    status = 163;
                    break;
                case 1009:
                    getActivity2(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.MODIFY_PASSWORD, com.renvenix.x431.diag.R.string.mine_modify_password_title);
                    status = 160;
                    break;
                case 1010:
                    getActivity2(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.PRINT_INFO, com.renvenix.x431.diag.R.string.setting_printinfo_txt);
                    status = 160;
                    break;
                case 1011:
                    getActivity2(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.PRINT_SET, com.renvenix.x431.diag.R.string.print_launch_set);
                    status = 160;
                    break;
                case 1012:
                    getActivity2(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.ABOUT, com.renvenix.x431.diag.R.string.setting_about_txt);
                    status = 160;
                    break;
                case 1013:
                    getActivity2(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.CONNECTOR, com.renvenix.x431.diag.R.string.mine_connector_title);
                    status = 160;
                    break;
                case 1014:
                    getActivity2(HomePresenter.this).openFragment(getContext(HomePresenter.this),
                            FragmentClassNames.DPU_LINK_MANAGER, com.renvenix.x431.diag.R.string.text_dpu_link_manager);
                    status = 160;
                    break;
                case 1015:
                    if (PermissionChecker.checkLogin(getActivity2(HomePresenter.this), 1)) {
                        SpeechSynthesizeManager.getInstance().speakResource(com.renvenix.x431.diag.R.string.speech_login_in);
                        // Result 1 is set here only when the login check passes, after the "logged
                        // in" message is spoken. A failed check leaves the result at 0.
                        result.setResult(1);
                    }
                    status = 160;
                    break;
                case 1016:
                    // Only a failed logout speaks an error and sets the result to 1. A successful
                    // logout keeps the default result of 0.
                    if (!PermissionChecker.logout(getActivity2(HomePresenter.this))) {
                        SpeechSynthesizeManager.getInstance().speakResource(com.renvenix.x431.diag.R.string.speech_login_out_err);
                        result.setResult(1);
                    }
                    status = 160;
                    break;
                case 1017:
                    if (!isSyncTesting) {
                        // 1017 and 1018 differ only in the first argument, "1" versus "0".
                        // Whatever status startDiagnose returns decides which prompt, if any, is
                        // spoken below.
                        status = getActivity2(HomePresenter.this).startDiagnose("1", 40961);
                    }
                    break;
                case 1018:
                    if (!isSyncTesting) {
                        status = getActivity2(HomePresenter.this).startDiagnose("0", 40961);
                    }
                    break;
                case 1019:
                    if (!isSyncTesting) {
                        status = openDiagnoseFlow();
                    }
                    break;
                case 1020:
                    if (!isSyncTesting) {
                        openFeatureWithConfigCheck();
                        status = 160;
                    }
                    break;
                case 1021:
                    // Unlike the other page commands, this one is not blocked during a scan, and
                    // its status comes from openDataStreamPage, so it may produce a prompt.
                    status = openDataStreamPage();
                    break;
                case 1022:
                    openRepairInfo();
                    status = 160;
                    break;
                case 1023:
                    TestableModelsActivity.startChecked(getActivity2(HomePresenter.this));
                    status = 160;
                    break;
                case 1024:
                    OnlineServiceActivity.startOnlineService(getActivity2(HomePresenter.this));
                    status = 160;
                    break;
                case 1025:
                    openPersonalCenter();
                    status = 160;
                    break;
                case 1026:
                    // After opening "other", control falls into the 1027 branch. If the toolbox is
                    // disabled, the result becomes -1 even though openOther already ran, and the
                    // status still ends up 160.
                    openOther();
                    // 不 break, 继续执行下一项
                case 1027:
                    if (isToolboxEnabled(HomePresenter.this)) {
                        openToolbox();
                    } else {
                        // A result of -1 reports the command as unavailable. Status is still 160,
                        // so no voice prompt follows.
                        result.setResult(-1);
                    }
                    status = 160;
                    break;
                default:
                    // For an unknown command id, no prompt is spoken. The content is set to two
                    // joined strings separated by ",\n", and the result is -1.
                    result.setContent(getContext(HomePresenter.this)
                            .getString(com.renvenix.x431.diag.R.string.speech_full_vehicle_inspection)
                            + ",\n" + getActivity2(HomePresenter.this)
                            .getString(com.zenmeno.core.R.string.home_softupdate_text));
                    result.setResult(-1);
                    status = 160;
                    break;
            }
            // Any status other than 160 means the command was not fully handled here, so a voice
            // prompt is spoken and the result is set to 1. Codes the inner switch does not list
            // still get result 1, just with no prompt.
            if (status != 160) {
                switch (status) {
                    case 162:
                        SpeechSynthesizeManager.getInstance().speakResource(com.renvenix.x431.diag.R.string.speech_select_sn);
                        break;
                    case 165:
                        SpeechSynthesizeManager.getInstance().speakResource(com.renvenix.x431.diag.R.string.speech_current_is_diag_flag);
                        AppUtils.startActivity(getActivity2(HomePresenter.this), DiagnoseActivity.class, null);
                        break;
                    case 163:
                        SpeechSynthesizeManager.getInstance().speakResource(com.renvenix.x431.diag.R.string.speech_not_login);
                        break;
                    case 164:
                        SpeechSynthesizeManager.getInstance().speakResource(com.renvenix.x431.diag.R.string.speech_not_download_autosearch_diag_soft);
                        break;
                    case 161:
                        SpeechSynthesizeManager.getInstance().speakResource(com.renvenix.x431.diag.R.string.sn_not_support_autosearch);
                        break;
                }
                result.setResult(1);
            }
            return result;
        }

    };
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message is routed only by its what code. Any arguments or object carried by the
            // message are not used.
            MessageDispatcher.dispatch(getContext(HomePresenter.this), msg.what);
        }
    };
    public int pageIndexSingle = 0;
    public int firstGridId = 1;
    public int pageIndexDouble = 2;
    public int columnCount = 3;
    public int currentPage = 0;
    public int extraSection = 1;
    public int mallSection = 2;
    public int dataSection = 3;
    public int moduleTypeG = 4;
    public int personalSection = 5;

}
