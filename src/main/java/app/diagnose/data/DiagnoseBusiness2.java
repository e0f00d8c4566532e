/*
 * Links the activity that hosts a diagnosis session to the bound diagnosis service. It binds the
 * service and wraps outgoing byte payloads into typed Messages sent through the activity. It turns
 * each kind of incoming data bean into a fragment, a dialog, a listener call, a request code for
 * activity.handleRequest, or a reply frame. Most handlers open a screen for the first packet and
 * pass later packets to the listener field, reply with a type "82" payload (often empty), or wait
 * for a login dialog callback before replying. Shared state lives in fields such as the static
 * appInfo, providerType, pendingAction and pendingUrl, which join the 109 and 110 flows.
 * bindDiagnoseService or setLibPathAndLanguage must run before any traffic, and release undoes the
 * bindings, closes dialogs and resets global constants.
 */
package app.diagnose.data;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.renvenix.diagnosemodule.BasicFCADataBean;
import com.renvenix.diagnosemodule.DiagnoseUIDataBusiness;
import com.renvenix.diagnosemodule.bean.BasicAITHDIMData;
import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicDeviceBindBean;
import com.renvenix.diagnosemodule.bean.BasicDialogScanBarcodeBean;
import com.renvenix.diagnosemodule.bean.BasicECUFlashShowBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicGetFTSysCfg;
import com.renvenix.diagnosemodule.bean.BasicHTMLDialogBean;
import com.renvenix.diagnosemodule.bean.BasicJLDatastreamBean;
import com.renvenix.diagnosemodule.bean.BasicJsonDataBean;
import com.renvenix.diagnosemodule.bean.BasicListFrmData;
import com.renvenix.diagnosemodule.bean.BasicMultFileDownLoadBean;
import com.renvenix.diagnosemodule.bean.BasicOEMRequestData;
import com.renvenix.diagnosemodule.bean.BasicOemReqSWBean;
import com.renvenix.diagnosemodule.bean.BasicOnlineArithBean;
import com.renvenix.diagnosemodule.bean.BasicOnlineCodeLib;
import com.renvenix.diagnosemodule.bean.BasicQueryArgToWebSiteBean;
import com.renvenix.diagnosemodule.bean.BasicQueryWebSiteBean;
import com.renvenix.diagnosemodule.bean.BasicReadVehInfoBean;
import com.renvenix.diagnosemodule.bean.BasicSaveAndQueryWithConditionBean;
import com.renvenix.diagnosemodule.bean.BasicSelectMenuBean;
import com.renvenix.diagnosemodule.bean.BasicSelectPINBean;
import com.renvenix.diagnosemodule.bean.BasicSoftIDBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.BatData.BatDataBaseInfo;
import com.renvenix.diagnosemodule.bean.BatData.BatDataDsBaseData;
import com.renvenix.diagnosemodule.bean.BatData.BatDataValueData;
import com.renvenix.diagnosemodule.bean.BatData.BatDataValueInfo;
import com.renvenix.diagnosemodule.bean.BatData.BatPackageInfo;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_CommonData;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_DiagnoseResult;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FuncMultiProgressUtil;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBasicBean;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagConditionData;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagProcessData;
import com.renvenix.diagnosemodule.bean.SDefDSData.BasicDefDataStreamBean;
import com.renvenix.diagnosemodule.bean.SDefDSData.BasicDefDataStreamInfoBean;
import com.renvenix.diagnosemodule.bean.SDefDSData.BasicDefDataStreamValueBean;
import com.renvenix.diagnosemodule.bean.SDefDSData.BasicSelectDSWithClsBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.SysListTopViewUtils;
import com.renvenix.diagnosemodule.bean.appDisp.AppDisplayData;
import com.renvenix.diagnosemodule.listener.OnDiagnoseDataListener;
import com.renvenix.diagnosemodule.service.DiagnoseService;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.diagnosemodule.utils.MeasureConversionBean;
import com.renvenix.diagnosemodule.wiget.DiagnoseAlertDialog;
import com.renvenix.diagnosemodule.wiget.LoadDialog;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.ReportShowActivity;
import com.renvenix.x431pro.activity.diagnose.AustraDeatilFragment;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.EnvironmentalProtectionDataFragment;
import com.renvenix.x431pro.activity.diagnose.IMReadinessFragment;
import com.renvenix.x431pro.activity.diagnose.OBFCMDataFragment;
import com.renvenix.x431pro.activity.diagnose.ecu_refresh.SkyEcuRefreshFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.ADASCalibrationFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AdasChooseModelFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AdasChooseModelOnlineFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.BackDiagnoseODOFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.BatDataStreamListFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.BatteryPackCheck2Fragment;
import com.renvenix.x431pro.activity.diagnose.fragment.BatteryPackCheckFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.CountdownStreamFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DataSaveAndSearchFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamSelectWithClsFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DemoVehiclesInfoFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DiagnosePDFViewFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.EmissionReportFragmentForAdili;
import com.renvenix.x431pro.activity.diagnose.fragment.MulODOFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.ShowHtmlDataFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.SpeciaListFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.SpecificTestPinSelectFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.SystemStatusCodeFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.VehiclesDataStreamFragment;
import com.renvenix.x431pro.activity.diagnose.view.OBDPinSelectScanFragment;
import com.renvenix.x431pro.activity.healthDiagnose.fragment.HealthConditionsFragment;
import com.google.gson.Gson;

import app.base.pro.config.ConfigHelper;
import app.config.DeviceModelUtils;
import app.config.DiagnoseConfig;
import app.config.MatcoHelper;
import app.config.PermissionChecker;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.core.util.AppConstants;
import app.core.util.PreferenceStore;
import app.data.DiagHistoryManager;
import app.diag.dto.AdasFileDataResponse;
import app.car.model.DiagSystemItem;
import app.condition.db.DiagReportHandler;
import app.diag.dms.model.CheryReportHelper;
import app.diag.dms.model.CheryVdsService;
import app.diag.dms.model.DiagLogManager;
import app.diag.dms.model.DmsConfig;
import app.diag.dms.model.UpdateUtils;
import app.fca.autoauth.FcaLogic;
import app.diag.model2.DiagCarPriceModel;
import sky.offline.model.CarInfoResponse;
import app.diag.stats.DiagStatsManager;
import app.tpms.TpmsDiagnoseManager;
import app.tpms.TpmsHelper;
import app.norledor.autodiag.NorleDorAutoDiagUtils;
import app.norledor.autodiag.MogoLoginManager;
import app.diag.model.AdasResult;
import app.diag.model.CarSoftInfo;
import app.diag.model.DiagnoseMenu;
import app.diag.model.EmissionCheckInfo;
import app.diag.model.EmissionLampStatus;
import app.diag.model.EmissionReport;
import app.diag.model.ReportData2;
import app.can.host.DataStreamCallback;
import app.diagnose.data.callback.DiagnoseTitleCallback;
import app.diagnose.data.chery.DalveRixDialog;
import app.dalverix.report.EcuUpgradeDialog;
import app.diagnose.drawer.ProgressDialogManager;
import app.device.model.OBFCMBean;
import app.diagnose.data.provider.ProviderWebDialog;
import app.diagnose.data.provider.ProviderWebHelper;
import app.diagnose.data.record.DataStreamRecorder;
import lib.core.pro.ui.chain.ChainManager;
import app.diag.remote.EcuFlashFileRequest;
import app.report.pdf.ReportUtils;
import app.speech.SpeechManager;
import app.ethernet.util.DebugLog;
import app.remote.RemoteCommandHub;
import app.service.binder.ServiceBinder;
import app.report.socket.AppSession;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.ButtonListDialog;
import app.ui.dialog2.ListDialogView;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.QrCodePayDialog;
import app.ui.dialog2.MissingSoftDialog;
import app.ui.dialog2.VinInputDialog2;
import app.ui.floating.FloatButtonManager;
import app.ui.floating.FloatButtonView;
import app.util5.AdasManager;
import app.util5.AppUtils;
import app.util5.DiagStatistic;
import app.util5.DialogHelper;
import app.util5.DtcDataStore;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.ShopInfoConfig;
import app.util5.StringUtils2;
import app.adas.upgrade.AdasProductBean;
import app.util5.adas.DiagNetManager;
import app.brandlist.AreaConstants;
import e.h.x.h.diagnose.BundleFactory;
import e.h.x.h.diagnose.DensoHealthManager;
import e.h.x.h.diagnose.DiagnoseFlow;
import e.h.x.h.diagnose.EpDataParser;
import e.h.x.h.diagnose.ResultCallback;
import e.h.x.h.diagnose.TranslateTask;
import app.util.FileUtils2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the report-format listener so the dialog from showReportFormatDialog can call back
 * into onSelectReportFormatBack with the chosen format.
 */
public class DiagnoseBusiness2 implements ReportDialogManager.OnReportFormatListener {
    /**
     * Static, so it is shared by every instance and outlives this object. getAppInfo creates it
     * lazily, setAppInfo ignores null, and resetAppInfo clears it so the next getAppInfo rebuilds
     * it with only the app version filled in.
     */
    public static CarSoftInfo appInfo;
    /**
     * Set to true when showSystemStatus first opens the system status fragment; nothing in this
     * class sets it back to false.
     */
    public static boolean faultCodeShown;
    public static boolean fastDiagMode;
    /**
     * Lamp status parsed from an EP sub-kind 5 packet. Later emission report (sub-kind 3) and
     * system info (sub-kind 2) screens attach it, so it appears there only if a sub-kind 5 packet
     * came first.
     */
    public EmissionLampStatus lampStatus;
    public JSONObject extraJson;
    public EcuFlashFileRequest reportCallback;
    public DialogHelper dialogHelper;
    public DiagnoseAlertDialog.Builder alertBuilder;
    public FcaLogic fcaHelper;
    public DiagnoseTitleCallback dataStreamListener;
    /**
     * Last dialog opened by the EP handlers. dismissDialogs closes it, and handleDialogInput can
     * press its buttons by title when it is a ButtonListDialog.
     */
    public BaseDialog epDialog;
    public ListDialogView progressDialog;
    /**
     * Missing-software dialog built by dealSoftIdList. Each new list dismisses the previous dialog
     * before replacing it, and dismissSessionDialog clears the field in remote sessions only.
     */
    public MissingSoftDialog sessionDialog;
    public QrCodePayDialog payDialog;
    /**
     * Created on the first device bind packet and kept, so later stop and release packets reach
     * the same task.
     */
    public DeviceBindTask deviceBindHelper;
    public TranslateTask translateTask;
    /**
     * Attached to the report data when onSelectReportFormatBack builds the PDF.
     */
    public AdasResult adasResult;
    public ReportDialogManager reportDialog;
    /**
     * Created by the first data type 1 request for provider type 2 in dealAdas109. Later 109 data
     * and result packets and 110 packets for that provider use the same object.
     */
    public DalveRixDialog dalveRixDialog;
    /**
     * Holds the JSON result of the upload-and-flash configuration step (109, data type 3).
     * dealAdas110 then passes it to the upgrade dialog as the selected ECU and clears it.
     */
    public String pendingUrl;
    /**
     * Created lazily by dealAdas110. dealAdas109 also refreshes it and hands it flash results
     * while it is showing.
     */
    public EcuUpgradeDialog upgradeDialog;
    public int providerType;  // 1-sky 2-chery
    public ProviderWebDialog providerDialog;
    /**
     * Replaced on every provider type 3 request of data type 1; later data type 2 and 3 packets
     * for that provider go to the latest helper.
     */
    public ProviderWebHelper providerHelper;
    /**
     * Set by the floating button's click listener and cleared by the next hot_button_keep request.
     */
    public boolean hotButtonClicked;
    public List<DiagSystemItem> selectedSoftIds;
    public int softIdCount;
    /**
     * Messenger to the bound diagnosis service. It is set in onServiceConnected and stays null
     * until then.
     */
    public Messenger serviceMessenger = null;
    /**
     * Created by bindDiagnoseService. release passes it to unbindService.
     */
    public ServiceConnection serviceConnection = null;
    /**
     * Built anew on every service connection. getUiDataBusiness returns null before the first
     * connection.
     */
    public DiagnoseUIDataBusiness uiDataBusiness = null;
    /**
     * Callback of the data screen currently shown. Many handlers open a fragment when this is null
     * and otherwise pass packets straight to it. clearListener resets it.
     */
    public DataStreamCallback listener = null;
    public DataStreamCallback fallbackListener = null;
    /**
     * When set, its dialogs are closed before a data stream selection or HTML screen opens, before
     * some flash data is handled, and in dismissDialogs.
     */
    public ProgressDialogManager dataStreamDialog = null;
    public String pendingAction = "";//app本地解析 然后跟 110 和 109 结合起来的过渡数据的变量

    /**
     * Passed to the UI data business on every connection. It lets service-driven alert dialogs
     * register with speech control, set the launcher's dialog-showing flag while visible, and
     * translate their text.
     */
    public DiagnoseAlertDialog.DiagnoseAlertDialogCallback alertCallback
            = new DiagnoseAlertDialog.DiagnoseAlertDialogCallback() {
        @Override
        public void dealWithDialogDismiss(Object obj) {
            // Speech observers are added on show and removed on dismiss, so each dialog is
            // registered only while it is visible.
            if (AppUtils.isSpeechEnabled(context)) {
                SpeechManager.getInstance().removeObserver(obj);
            }
            // Clears the launcher's dialog-showing flag, matching the true that
            // dealWithDialogShowing sets for the same kinds of build.
            if (GDApplication.isLauncherRequired() || AppUtils.isCarLauncher(context) || AppUtils.isNorviNo(context)) {
                AppUtils.setDialogShowing(context, false);
            }
        }

        @Override
        public void dealWithDialogShowing(Object obj) {
            if (AppUtils.isSpeechEnabled(context)) {
                SpeechManager.getInstance().addObserver(obj);
            }
            if (GDApplication.isLauncherRequired() || AppUtils.isCarLauncher(context) || AppUtils.isNorviNo(context)) {
                AppUtils.setDialogShowing(context, true);
            }
        }

        @Override
        public void dealWithTranslate(final DiagnoseAlertDialog.Builder alert, final List<String> vectors) {
            // A single TranslateTask is created on first use and reused for every alert.
            if (translateTask == null) {
                translateTask = new TranslateTask(context);
            }

            // Translated strings are applied to the dialog as onResult delivers them; resertText
            // is called once the task completes.
            translateTask.translate(vectors, new ResultCallback() {
                @Override
                public void onComplete() {
                    alert.resertText();
                }

                @Override
                public void onResult(Map<String, String> vectors) {
                    alert.setTranslateText(vectors);
                }
            });
        }

        @Override
        public void showDiagMessage(String messageID) {
            activity.showDiagMessage(messageID);
        }

        /**
         * 弹窗是否显示翻译按钮
         */
        @Override
        public boolean showTranslateBtn() {
            String diagnoseLan = LocaleUtils.getLanguage();
            // The button is offered only when getDiagnoseStatue is above 1, the
            // is_provides_translation preference is on, and the current language passes each of
            // the comparisons that follow.
            return getAppInfo().getDiagnoseStatue() > 1
                    && PreferenceStore.getInstance(context).getBoolean("is_provides_translation", false)
                    && !diagnoseLan.equalsIgnoreCase("")
                    && !diagnoseLan.equalsIgnoreCase("")
                    && !diagnoseLan.equalsIgnoreCase("")
                    && !diagnoseLan.equalsIgnoreCase("")
                    && !diagnoseLan.equalsIgnoreCase("");
        }
    };
    /**
     * Receives the data parsed by the UI data business, which onServiceConnected wires to it.
     * showOfflineFaultCodes and dealNewDataStream also call it directly.
     */
    public OnDiagnoseDataListener diagnoseDataListener = new DiagnoseMenuListener(this);
    /**
     * Every outgoing Message in this class goes through this activity's sendMessage.
     * attachActivity may replace it.
     */
    public DiagnoseActivity activity;
    /**
     * Set to the same object as activity at construction. attachActivity replaces activity but
     * leaves this field pointing at the first activity.
     */
    public Context context;
    /**
     * Binds the separate base service in setLibPathAndLanguage, and only when it is not bound yet.
     * release unbinds it first.
     */
    public ServiceBinder serviceBinder;

    /**
     * Sets two globals that the diagnose module reads: the second input-dialog UI switch, and the
     * device district from preferences, which falls back to "0" when none is stored.
     */
    public DiagnoseBusiness2(DiagnoseActivity activity) {
        this.activity = activity;
        this.context = activity;
        serviceBinder = new ServiceBinder(activity);
        DiagnoseConstants.isDiagInputDiaglog2UI = true;
        DiagnoseConstants.CurrentDEVICE_DISTRICT = PreferenceStore.getInstance(context).getString(
                "current_device_district", "0");
    }

    // 按序号对随机数做移位混淆
    public static int scramble(int value, int shift) {
        // Shifts value left by 16 - shift, ORs that with value shifted right by shift, then XORs
        // the result with shift. For value 0x1234 and shift 4: 0x1234000 | 0x123 = 0x1234123, and
        // XOR 4 gives 0x1234127.
        return (value << (16 - shift) | value >> shift) ^ shift;
    }

    public static byte highByte(int value, int shift) {
        // Takes bits 8 to 15 of scramble. For value 0x1234 and shift 4 that is (0x1234127 >> 8) &
        // 0xff = 0x41.
        return (byte) (scramble(value, shift) >> 8 & 0xff);
    }

    public static byte lowByte(int value, int shift) {
        // Takes the low 8 bits of scramble, 0x27 for value 0x1234 and shift 4. The command
        // builders below emit highByte then lowByte for each shift they use.
        return (byte) (scramble(value, shift) & 0xff);
    }

    /******************诊断服务 loginfo **************************/
    public final void sendLoginInfo() {
        // Frame layout: byte 0 is 0, bytes 1 and 2 hold 5 plus the user id length plus the token
        // length, and byte 3 is 1. Next come a two-byte user id length, the user id bytes, a
        // two-byte token length and the token bytes. With a 2-char user id and a 10-char token the
        // array has 20 bytes, and bytes 1 and 2 are 0 and 17.
        String userId = PreferenceStore.getInstance(context).getString("user_id");
        String token = PreferenceStore.getInstance(context).getString("token");
        int tokenLen = token.length();
        int uidLen = userId.length();
        byte[] centent = new byte[8 + uidLen + tokenLen];
        centent[0] = 0;
        centent[1] = (byte) (((5 + uidLen + tokenLen) / 255) & 255);
        centent[2] = (byte) ((5 + uidLen + tokenLen) & 255);

        centent[3] = (byte) 0x01;
        centent[4] = (byte) ((uidLen / 255) & 255);
        centent[5] = (byte) (uidLen & 255);
        System.arraycopy(userId.getBytes(), 0, centent, 6, uidLen);
        centent[6 + uidLen] = (byte) ((tokenLen / 255) & 255);
        centent[7 + uidLen] = (byte) (tokenLen & 255);
        System.arraycopy(token.getBytes(), 0, centent, 8 + uidLen, tokenLen);
        // Sent as type "82" through sendBytes, which wraps every payload as event 24 addressed
        // back to the activity's client messenger.
        sendBytes("82", centent);
    }

    /*****************绑定诊断服务****************/
    public void bindDiagnoseService(int locType) {
        // The connection is stored before binding so release can unbind it later. Its locType
        // decides what onServiceConnected does once the service is up.
        serviceConnection = createServiceConnection(locType);
        DiagnoseConfig.init(context);
        // The binding is made on the application context, which is also where release unbinds it.
        // When bindService returns false, the only way out offered is the dialog button that exits
        // diagnosis.
        if (!activity.getApplicationContext().bindService(new Intent(activity, DiagnoseService.class), serviceConnection, Context.BIND_AUTO_CREATE)) {
            new MessageDialog(context) {
                @Override
                public void handleButton1Click(View v, int id) {
                    activity.exitDiagnose();
                    dismiss();
                }
            }.showMessageCancelable(activity.getResources().getString(R.string.dialog_title_default), activity.getResources().getString(R.string.start_diag_service_fail_process_tips),
                    false);
        } else {
            // Only locType 0 starts a statistics session and records history. No history record is
            // made when the forward target is a remote, report list, VIN input, history or ADAS
            // screen, or when the package is AUTOSEARCH or DEMO.
            activity.onBindStarted();
            if (locType == 0) {
                String forwardClassName = DiagnoseFlow.getInstance().getTechAdvice();
                // The statistics session takes the package id, language, input type and serial as
                // they stand at bind time.
                DiagStatistic.getInstance().startSession(getAppInfo().getSoftPackageid(), DiagnoseConstants.DIAGNOSE_LANGUAGE,
                        DiagnoseConstants.DIAG_INPUT_TYPE, getAppInfo().getSerialNum());

                if (!StringUtils2.isEmpty(forwardClassName)
                        && !forwardClassName.equals("RemoteDiag") && !forwardClassName.equals("RemoteDiag")
                        && !forwardClassName.equals("REPORT_LIST_BY_VIN")
                        && !forwardClassName.equals(DiagnoseFlow.inputVinFragmentName)
                        && !forwardClassName.equals(DiagnoseFlow.HISTORICAL_RECORDS_CLASS)
                        && !forwardClassName.equals("ADAS_DIAG") && !DiagnoseBusiness2.this.getAppInfo().getSoftPackageid().equalsIgnoreCase("AUTOSEARCH")
                        && !DiagnoseBusiness2.this.getAppInfo().getSoftPackageid().equalsIgnoreCase("DEMO")
                        && !DiagnoseBusiness2.this.getAppInfo().getSoftPackageid().equalsIgnoreCase("")) {
                    // The special area records through recordForArea. The online car icon entry
                    // records with a last argument of 3, and every other entry with 0.
                    if (AreaConstants.SPECIAL_AREA.equals(DiagnoseBusiness2.this.getAppInfo().getAreaID())) {
                        DiagHistoryManager.getInstance().recordForArea(DiagnoseBusiness2.this.getAppInfo().getSerialNum(), DiagnoseBusiness2.this.getAppInfo().getSoftPackageid(), 0);
                    }
                    else if (forwardClassName.equals(DiagnoseFlow.CAR_ICON_ONLINE_CLASS)) {
                        DiagHistoryManager.getInstance().
                                record(DiagnoseBusiness2.this.getAppInfo().getSerialNum(), DiagnoseBusiness2.this.getAppInfo().getSoftPackageid(), 3);
                    } else {
                        DiagHistoryManager.getInstance().
                                record(DiagnoseBusiness2.this.getAppInfo().getSerialNum(), DiagnoseBusiness2.this.getAppInfo().getSoftPackageid(), 0);
                    }
                }
            }
        }
    }

    public final void sendStatusFrame(int sendType, String content) {
        // When content is given, its first byte (two hex chars) is rewritten as that byte minus 48
        // plus 1, and its second byte is dropped. For "320A0102": 0x32 is 50, 50 - 48 + 1 = 3, so
        // content becomes "03" + "0102" = "030102".
        if (content != null) {
            String LenData = content.substring(0, 2);
            // substring(4) skips the first two bytes of hex; only the first of them gets a
            // replacement.
            String byteContent = content.substring(4, content.length());
            byte[] b = ByteHexHelper.hexStringToBytes(LenData);
            int result = ByteHexHelper.byteToInt(b[0]);
            int length = result - 48 + 1;
            String strResult = "0" + length;
            content = strResult + byteContent;
        }
        String hexContent = content;
        byte[] bytesContent = ByteHexHelper.hexStringToBytes(hexContent);
        int contentLength = bytesContent.length;
        // Frame layout: two bytes of sendType, then two bytes of content length, then the content,
        // all big-endian, sent as type "93". For sendType 0 and content "030102" the frame is 00
        // 00 00 03 03 01 02.
        byte[] centent = new byte[4 + contentLength];
        centent[0] = (byte) ((sendType >> 8) & 255);
        centent[1] = (byte) (sendType & 255);
        centent[2] = (byte) ((contentLength >> 8) & 255);
        centent[3] = (byte) (contentLength & 255);
        System.arraycopy(bytesContent, 0, centent, 4, contentLength);
        sendBytes("93", centent);
    }

    public void setActivityFlag(int key, boolean value) {
        this.activity.setFlag(key, value);
    }

    /**
     * With a null type only the bare event goes out, replying to the given messenger. Otherwise
     * type, cmd and page travel in the data Bundle, also replying to the given messenger.
     */
    public void sendPagedMessage(String type, String cmd, int page, int event, Messenger messenger) {
        if (type == null) {
            Message msg = Message.obtain(null, event);
            msg.replyTo = messenger;
            this.activity.sendMessage(msg);
        } else {
            Message msg = Message.obtain(null, event);
            msg.replyTo = messenger;

            Bundle b = new Bundle();
            b.putString("type", type);
            b.putString("cmd", cmd);
            b.putInt("page", page);
            msg.setData(b);
            this.activity.sendMessage(msg);
        }
    }

    /**
     * The messenger argument is used only when both type and cmd are null. With any data, the
     * reply target is always the activity's client messenger.
     */
    public void sendTypedMessage(String type, String cmd, int event, Messenger messenger) {
        if (type == null && cmd == null) {
            Message msg = Message.obtain(null, event);
            msg.replyTo = messenger;
            this.activity.sendMessage(msg);
        } else {
            Message msg = Message.obtain(null, event);
            msg.replyTo = this.activity.getClientMessenger();

            Bundle b = new Bundle();
            b.putString("type", type);
            b.putString("cmd", cmd);
            msg.setData(b);
            this.activity.sendMessage(msg);
        }
    }

    /**
     * Same rule as sendTypedMessage, except that cmd is a string list in the Bundle. The messenger
     * argument counts only when both type and args are null.
     */
    public void sendListMessage(String type, ArrayList<String> args, int event, Messenger messenger) {
        if (type == null && args == null) {
            Message msg = Message.obtain(null, event);
            msg.replyTo = messenger;
            this.activity.sendMessage(msg);
        } else {
            Message msg = Message.obtain(null, event);
            msg.replyTo = this.activity.getClientMessenger();

            Bundle b = new Bundle();
            b.putString("type", type);
            b.putStringArrayList("cmd", args);
            msg.setData(b);
            this.activity.sendMessage(msg);
        }
    }

    /**
     * Every byte payload goes out as event 24, with the type string and bytes in the Bundle under
     * "type" and "cmd". As in sendTypedMessage, the messenger argument is used only when both are
     * null.
     */
    public void sendBytesTo(String type, byte[] bytes, Messenger messenger) {
        if (type == null && bytes == null) {
            Message msg = Message.obtain(null, 24);
            msg.replyTo = messenger;
            this.activity.sendMessage(msg);
        } else {
            Message msg = Message.obtain(null, 24);
            msg.replyTo = this.activity.getClientMessenger();
            Bundle b = new Bundle();
            b.putString("type", type);
            b.putByteArray("cmd", bytes);
            msg.setData(b);
            this.activity.sendMessage(msg);
        }
    }

    /**
     * Any exception from addFragment is printed and swallowed, so the calling handler carries on
     * without the screen.
     */
    public void showFragment(Fragment fragment, String str, boolean flag) {
        try {
            this.activity.addFragment(fragment, str, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the scan fragment is already active, the new pin data goes to a singleton fragment
     * instead of opening a second screen. The SelectPIN feature picks PinSelectFragment or
     * ExPinSelectFragment for that update. When the feature is off, the bundle for a new scan
     * screen gets one extra boolean.
     */
    public final void showPinSelect(BasicSelectPINBean pinInfo) {
        Bundle bundle;
        if (AppUtils.isFeatureEnabled(context, "SelectPIN")) {
            if (OBDPinSelectScanFragment.active) {
                PinSelectFragment.getInstance().setPinBean(pinInfo);
                return;
            }
            bundle = new Bundle();
            bundle.putSerializable("diagnose_data", pinInfo);
        } else {
            if (OBDPinSelectScanFragment.active) {
                ExPinSelectFragment.getInstance().setPinBean(pinInfo);
                return;
            }
            bundle = new Bundle();
            bundle.putSerializable("diagnose_data", pinInfo);
            bundle.putBoolean("", true);
        }
        activity.showFragmentByName(OBDPinSelectScanFragment.class.getName(), bundle, false);
    }

    /**
     * Opens the battery pack screen only when no battery callback is registered with
     * FuncMultiProgressUtil; otherwise the data updates the existing screen.
     */
    public final void showBatteryCheck(FunctionBasicBean bean) {
        if (FuncMultiProgressUtil.getInstance().getiFuncBatteryCallBack() == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("diagnose_data", bean);
            activity.showFragmentByName(BatteryPackCheck2Fragment.class.getName(), bundle, false);
        } else {
            // 电池检测界面已打开，直接更新数据
            FuncMultiProgressUtil.getInstance().updateDiagnoseData(bean);
        }
    }

    /**
     * Switches to newActivity only when the current activity is finishing, and updates the
     * DiagnoseFlow and auto-diag singletons at the same time. context keeps pointing at the first
     * activity.
     */
    public void attachActivity(DiagnoseActivity newActivity) {
        if (activity.isFinishing()) {
            DiagnoseFlow.getInstance().setActivity(newActivity);
            NorleDorAutoDiagUtils.getInstance(newActivity).setContext(newActivity);
            activity = newActivity;
        }
    }

    public void setDataStreamListener(DiagnoseTitleCallback dataStreamListener) {
        this.dataStreamListener = dataStreamListener;
    }

    public void setListener(DataStreamCallback listener) {
        this.listener = listener;
    }

    public void setFallbackListener(DataStreamCallback fallbackListener) {
        this.fallbackListener = fallbackListener;
    }

    /**
     * A null argument is ignored, so this method cannot clear the static value; resetAppInfo does
     * that.
     */
    public void setAppInfo(CarSoftInfo appInfo) {
        if (appInfo != null) {
            DiagnoseBusiness2.appInfo = appInfo;
        }
    }

    /**
     * Never returns null. The first call after a reset builds a CarSoftInfo whose app version is
     * the package versionName, with a V added in front when it starts with neither v nor V:
     * "2.1.0" becomes "V2.1.0" and "v3.0" stays as it is. A NameNotFoundException leaves the
     * version unset.
     */
    public CarSoftInfo getAppInfo() {
        if (appInfo == null) {
            appInfo = new CarSoftInfo();
            try {
                PackageInfo pkinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                StringBuffer stringBuffer = new StringBuffer(pkinfo.versionName);
                char firstChar = stringBuffer.charAt(0);
                switch (firstChar) {
                    case 'v':
                    case 'V':
                        break;
                    default:
                        stringBuffer.insert(0, 'V');
                        break;
                }
                appInfo.setAppVersion(stringBuffer.toString());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appInfo;
    }

    // sending command string to diagnose service
    public final void sendStringCommand(String hexDiagnoseFolderPath) {
        // Remote sessions (status 1) send nothing. Body layout: byte 0 is 0, bytes 1 and 2 give
        // the length of everything after them, then two bytes of encoded length, the encoded path,
        // two bytes of strLen and the raw path. A 10-char path that encodes to 16 bytes gives a
        // 34-byte body whose bytes 1 and 2 are 0 and 31.
        if (getAppInfo().getDiagnoseStatue() == 1) {
            return;
        }
        byte[] source;
        // KITKAT and newer encode with encodePath, older releases with encodePathLegacy; the rest
        // of the frame is built the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            source = FileUtils2.encodePath(hexDiagnoseFolderPath);
        } else {
            source = FileUtils2.encodePathLegacy(hexDiagnoseFolderPath);
        }
        int bodyLen = source.length;
        int strLen = hexDiagnoseFolderPath.length() + 1;
        byte[] body = new byte[3 + bodyLen + 2 + 2 + strLen];
        body[0] = 0;
        body[1] = (byte) ((strLen + bodyLen + 2 + 2 >> 8) & 255);
        body[2] = (byte) ((strLen + bodyLen + 2 + 2) & 255);
        body[3] = (byte) ((bodyLen >> 8) & 255);
        body[4] = (byte) (bodyLen & 255);
        System.arraycopy(source, 0, body, 5, bodyLen);
        body[5 + bodyLen] = (byte) ((strLen >> 8) & 255);
        body[6 + bodyLen] = (byte) (strLen & 255);
        // Copies strLen - 1 bytes, so the final byte counted in strLen keeps the zero it got when
        // the array was created and acts as a terminator.
        System.arraycopy(hexDiagnoseFolderPath.getBytes(), 0, body, 7 + bodyLen, strLen - 1);
        sendBytes("82", body);
    }

    /****************设置诊断服务lib(service bound)*******************/
    public void setLibPathAndLanguage(String diagnoseLib, String diagnoseLanguage) {
        // Stores the lib path and language in globals that onServiceConnected reads later, then
        // binds the diagnosis service. A status of 0 binds with locType 1, any other status with
        // locType 0.
        DiagnoseConstants.DIAGNOSE_LIB_PATH = diagnoseLib;
        DiagnoseConstants.DIAGNOSE_LANGUAGE = diagnoseLanguage;
        // The base service is bound only when it is not bound yet, so calling this method again
        // does not bind it twice.
        if (serviceBinder != null && !serviceBinder.isBound()) {
            serviceBinder.bind("com.renvenix.Service.DIAGBASESERVICE", "com.renvenix.DiagBaseService", "com.renvenix.DiagBaseService.DiagBaseService");
        }
        bindDiagnoseService(getAppInfo().getDiagnoseStatue() == 0 ? 1 : 0);
    }

    public void startDiagnose(String path, String jsonPathName, int event) {
        // Sends path and jsonPathName as type and cmd with the given event, replying to the
        // activity's client messenger.
        sendTypedMessage(path, jsonPathName, event, activity.getClientMessenger());
    }

    /*****************服务绑定监听****************/
    public final ServiceConnection createServiceConnection(final int locType) {
        // A blocking wait dialog is shown unless the flow is in quick, silent or benchmark mode.
        // Both connection callbacks dismiss it.
        if (!DiagnoseFlow.getInstance().isQuickMode() && !DiagnoseFlow.getInstance().isSilentMode() && !DiagnoseFlow.getInstance().isBenchmarkMode()) {
            LoadingDialog2.show(context, context.getString(R.string.please_wait), true);
        }
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LoadingDialog2.dismiss(context);
                serviceMessenger = new Messenger(service);
                //向诊断服务发送初始化消息
                Message clientMsg = Message.obtain(null, 0);
                clientMsg.replyTo = activity.getClientMessenger();
                activity.sendMessage(clientMsg);
                // A fresh DiagnoseUIDataBusiness is built on each connection and wired to
                // diagnoseDataListener and alertCallback. Data the service sends through it
                // therefore reaches this object's listener and alert handling.
                uiDataBusiness = new DiagnoseUIDataBusiness(activity, serviceMessenger);
                uiDataBusiness.setCallbackListener(diagnoseDataListener);
                uiDataBusiness.setDiagnoseAlertDialogCallback(alertCallback);
                // The project flags are copied into the UI data business on every connection, so
                // they follow the current build settings.
                uiDataBusiness.setNorleDorProject(GDApplication.isNorleDorProject());
                uiDataBusiness.setUseCallBackWhenExitDiagFromDialogCallBack(GDApplication.isMogoProject() && MogoLoginManager.getInstance(context).useCallbackOnExit());
                getAppInfo().setBinding(true);
                MainActivity.setServiceBound(true);
                //向诊断服务发送注册消息
                RemoteCommandHub.getInstance().bind(activity, serviceMessenger, activity.getClientMessenger());
                // locType 0 starts a local session from the lib path and language that
                // setLibPathAndLanguage stored. Any other value builds event 8 for a remote or web
                // session.
                if (locType == 0) {
                    activity.startDiagnose(DiagnoseConstants.DIAGNOSE_LIB_PATH,
                            DiagnoseConstants.DIAGNOSE_LANGUAGE);
                } else {
                    try {
                        DiagnoseMenu info = activity.getRemoteServiceInfo();
                        Message msg = Message
                                .obtain(null, 8);
                        int diagnoseStatue = getAppInfo().getDiagnoseStatue();
                        String token = PreferenceStore.getInstance(context).getString("token");
                        Bundle b = new Bundle();
                        // locType 2 sets the UI data business to version 3 and starts the web
                        // session. Any other value sends the server IP, port and user info from
                        // the remote service info.
                        switch (locType) {
                            case 2:
                                getUiDataBusiness().setCurrentVer(3);
                                b.putBoolean("isWebTech", true);
                                AppSession.getInstance().start();
                                activity.startWebTech();
                                break;
                            default:
                                b.putString(
                                        "",
                                        info.getService_ip());
                                b.putInt("port",
                                        info.getService_port());
                                b.putString(
                                        "info",
                                        info.getUserInfo(diagnoseStatue, getAppInfo().getAppVersion(), AppConstants.CLIENT_TYPE, token));
                                break;
                        }
                        // identify carries the diagnose status. When the remote service info is
                        // null, nothing is sent and the callback returns early, either at this
                        // check or through the NullPointerException handler, so the payment and
                        // statistics steps below are skipped.
                        b.putInt("identify", diagnoseStatue);
                        msg.setData(b);
                        if (info == null) {
                            return;
                        }
                        activity.sendMessage(msg);
                    } catch (NullPointerException e) {
                        Log.e("Nerio", "Error(RemoteDiag):NullPoiterException in Launching!");
                        return;
                    }
                }
                String softPackageID = getAppInfo().getSoftPackageid();
                // Pay-per-use devices show a payment QR dialog for real vehicle packages only, not
                // for AUTOSEARCH, DEMO or either demo mode. They also record the serial, package
                // id and start time in ShopInfoConfig and ChainManager.
                if (AppUtils.isPayPerUse(context) && !"AUTOSEARCH".equalsIgnoreCase(softPackageID) && !"DEMO".equalsIgnoreCase(softPackageID)
                        && !"".equalsIgnoreCase(softPackageID) && !"".equalsIgnoreCase(softPackageID) && !MainActivity.isDemoMode() && !MainActivity.isDemoPreview()) {
                    payDialog = new QrCodePayDialog(context);
                    String serialNo = getAppInfo().getSerialNum();
                    DiagCarPriceModel diagCarPrice = ChainManager.getInstance().getChainInfo(serialNo, softPackageID);
                    payDialog.showPayDialog(true, diagCarPrice, serialNo, softPackageID);
                    ShopInfoConfig.getInstance().setProperty("chain_serial_no", serialNo);
                    ChainManager.getInstance().setPackageId(softPackageID);
                    ChainManager.getInstance().setStartTime(AppUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                }
                String serialNo = getAppInfo().getSerialNum();
                DiagStatsManager.getInstance(context).startDiagnosis(serialNo, softPackageID);
                // The heavy-duty and EU measurement flags are static globals recomputed on every
                // connection from the current serial and package.
                SysListTopViewUtils.isHeavyDuty = AppUtils.isHeavyDuty(serialNo, softPackageID);

                MeasureConversionBean.isEUProject = AppUtils.isEuArea(context) || GDApplication.isEuProject() || AppUtils.isEuVariant(context);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A lost service is reported by broadcasting the diagnose error action with
                // errFromDiagnoseService set to "1"; this class takes no other action.
                LoadingDialog2.dismiss(context);
                if (activity != null) {
                    Intent intent = new Intent("com.renvenix.diagnose.err");
                    intent.putExtra("errFromDiagnoseService", "1");
                    activity.sendBroadcast(intent);
                }
            }
        };
    }

    /**
     * 处理EP消息数据
     */
    public final void dealEpData(String time, ArrayList<BasicBean> data) {
        // The type of the first bean picks the path, and for "15" and "255" that bean is cast to
        // the EP result or common data class. Each branch that returns early has already shown its
        // own screen or replied. Every other case falls through to the generic EP data screen at
        // the end.
        if (data != null && data.size() > 0) {
            String type = data.get(0).getType();
            if (type.equals("15")) {
                // In that project build, an expired flow ends the login session and exits instead
                // of showing the result.
                if (GDApplication.isMogoProject() && DiagnoseFlow.getInstance().isExpiredOn()) {
                    MogoLoginManager.getInstance(context).setFinished(true);
                    MogoLoginManager.getInstance(context).exit(activity, true, null);
                    return;
                }
                // In specific test mode the result only tells the listener to show an empty list
                // for type "15".
                if (AppUtils.isSpecificTestSupported(context) && PreferenceStore.getInstance(context).getBoolean("IS_SPECIFIC_TEST", false)) {
                    if (listener != null) {
                        listener.showBeanList(type, (ArrayList) null);
                    }
                    return;
                }
                final EP_DiagnoseResult diagnoseResult = (EP_DiagnoseResult) data.get(0);
                // Result "0" shows a non-cancelable failure dialog whose confirm button broadcasts
                // the diagnose exit action. Result "1" with scan results enabled shows
                // ScanResultTask. Both are kept in epDialog so dismissDialogs can close them.
                if (diagnoseResult.getResult().equals("0")) {
                    MessageDialog dialog = new MessageDialog(context);
                    dialog.setCancelable(false);
                    dialog.setMessage(R.string.ep_ecu_fail_note);
                    dialog.setPositiveButton(R.string.common_confirm, true,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent("com.renvenix.diagnose.exit");
                                    context.sendBroadcast(intent);
                                }
                            });
                    dialog.show();
                    epDialog = dialog;
                    return;
                }
                if (diagnoseResult.getResult().equals("1") && AppUtils.isEpScanResultEnabled(context)) {
                    BaseDialog scanResultTask = new ScanResultTask(this, context);
                    scanResultTask.show();
                    epDialog = scanResultTask;
                    return;
                }
            } else if (type.equals("255") && data != null && !data.isEmpty() && data.get(0) != null) {
                EP_CommonData commonData = (EP_CommonData) data.get(0);
                Logger.debug("", "EP_CommonData=" + commonData);
                if (commonData != null) {
                    byte[] bytes = ByteHexHelper.hexStringToBytes(commonData.getHexData());
                    // The first byte of the decoded hex selects the sub-kind: 5 is lamp status, 3
                    // an emission report, 2 system info, 6 JSON vehicle data, and 4 pin selection,
                    // which is used only in specific test mode.
                    if (EpDataParser.readByte(bytes, 0) == 5) {
                        // Sub-kind 5 only stores the lamp status and acknowledges with an empty
                        // "82" payload. It must therefore arrive before a 3 or 2 packet for the
                        // lamp status to appear on those screens.
                        lampStatus = EpDataParser.parseStatus(commonData);
                        Logger.debug("", "lampStatus=" + lampStatus);
                        sendBytes("82", new byte[]{});
                        return;
                    }
                    if (EpDataParser.readByte(bytes, 0) == 3) {
                        // Closes any wait dialog, then opens the emission report with the lamp
                        // status attached when one was stored.
                        LoadingDialog2.dismiss(context);
                        EmissionCheckInfo reportInfo = EpDataParser.parseEmissionReport(commonData);
                        Logger.debug("", "reportInfo=" + reportInfo);
                        Bundle b = new Bundle();
                        b.putSerializable("reportInfo", reportInfo);
                        if (lampStatus != null) {
                            b.putSerializable("lampStatus", lampStatus);
                        }
                        activity.showFragmentByName(EmissionReportFragmentForAdili.class.getName(), b, true);
                        return;
                    }
                    if (EpDataParser.readByte(bytes, 0) == 2) {
                        EmissionReport info = EpDataParser.parseSystemInfo(commonData);
                        Logger.debug("", "info=" + info);
                        Bundle b = new Bundle();
                        b.putSerializable("diagnoseInfo", info);
                        if (lampStatus != null) {
                            b.putSerializable("lampStatus", lampStatus);
                        }
                        if (listener == null) {
                            activity.showFragmentByName(AustraDeatilFragment.class.getName(), b, false);
                        } else {
                            listener.showEmissionReport(info);
                        }
                        return;
                    }
                    if (EpDataParser.readByte(bytes, 0) == 6) {
                        // 车辆数据
                        String jsonString = EpDataParser.readString(bytes, 1, bytes.length - 1);
                        if (!TextUtils.isEmpty(jsonString)
                                && jsonString.contains("")) {
                            OBFCMBean obBean = new Gson().fromJson(jsonString, OBFCMBean.class);
                            Logger.debug("", "" + obBean);
                            Bundle b = new Bundle();
                            b.putSerializable("obfcmBean", obBean);
                            if (listener != null) {
                                Logger.debug("", "");
                                listener.showObfcm(obBean);
                            } else {
                                Logger.debug("", "obfcmBean show fragment");
                                activity.showFragmentByName(OBFCMDataFragment.class.getName(), b, false);
                            }
                        } else {
                            if (listener != null) {
                                listener.showStringPair("2", jsonString);
                            }

                            sendBytes("82", new byte[]{});
                        }
                        return;
                    }
                    if (EpDataParser.readByte(bytes, 0) == 4 && AppUtils.isSpecificTestSupported(context)
                            && PreferenceStore.getInstance(context).getBoolean("IS_SPECIFIC_TEST", false)) {
                        Bundle b = new Bundle();
                        b.putSerializable("pinData", commonData);
                        activity.showFragmentByName(SpecificTestPinSelectFragment.class.getName(), b, false);
                        return;
                    }
                }
            }
            // The first generic EP packet sets the EP datastream flag and opens the fragment;
            // later packets go to its listener. If the listener is null while the flag is set, the
            // fragment opens again.
            if (listener != null && getAppInfo().isEPDatastream()) {
                listener.showBeanListWithTitle(time, data);
            } else {
                getAppInfo().setEPDatastream(true);
                activity.showFragmentByName(EnvironmentalProtectionDataFragment.class.getName(), null, false);
            }
        }
    }

    public final void showDemoVehicles() {
        // Demo data is loaded in demo mode during a local session, or in demo preview in any
        // session. The demo vehicle screen opens in every case.
        if ((MainActivity.isDemoMode() || MainActivity.isDemoPreview()) && (getAppInfo().getDiagnoseStatue() == 0 || MainActivity.isDemoPreview())) {
            DiagnoseFlow.getInstance().loadDemoData();
        }
        activity.showFragmentByName(DemoVehiclesInfoFragment.class.getName(), null, false);
    }

    public final void showVehicleInfo(BasicReadVehInfoBean readVehInfo) {
        // Opens the odometer screen for the current mode unless it is already active; in that case
        // the new data goes to the DiagnoseFlow odometer callback. An expired flow uses
        // BackDiagnoseODOFragment with diagnose_mode 60, any other flow uses MulODOFragment.
        if (DiagnoseFlow.getInstance().isExpiredOn()) {
            if (!BackDiagnoseODOFragment.sActive) {
                Bundle bundle = new Bundle();
                bundle.putInt("diagnose_mode", 60);
                bundle.putSerializable("diagnose_data", readVehInfo);
                bundle.putBoolean("", true);
                activity.showFragmentByName(BackDiagnoseODOFragment.class.getName(), bundle, false);
                return;
            }
        } else {
            if (!MulODOFragment.isShowing) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("diagnose_data", readVehInfo);
                activity.showFragmentByName(MulODOFragment.class.getName(), bundle, false);
                return;
            }
        }
        DiagnoseFlow.getInstance().getOdometerCallback().update(readVehInfo);
    }

    public void showDataStreamSelect(String UItype, ArrayList<BasicSelectDSWithClsBean> dataStreamSelectWithClsList, boolean showClose) {
        // Closes any data stream dialogs before adding the selection fragment. showClose is passed
        // on as CheckAll.
        if (dataStreamDialog != null) {
            dataStreamDialog.dismissDialogs();
        }
        Fragment fragment = new DataStreamSelectWithClsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DataStreamSelect", dataStreamSelectWithClsList);
        bundle.putBoolean("CheckAll", showClose);
        bundle.putString("dataType", UItype);
        fragment.setArguments(bundle);
        showFragment(fragment, null, false);
    }

    /**
     * Every reply this class sends through here goes to the service with the activity's client
     * messenger as its reply target.
     */
    public void sendBytes(String type, byte[] bytes) {
        this.sendBytesTo(type, bytes, activity.getClientMessenger());
    }

    /** Feedback as text with its event code, as the diagnose activity sends it. */
    public void sendFeedback(String type, String text, int event) {
        activity.sendFeedback(type, text, event);
    }

    /**
     * Only the first bean is used. It replaces the system status list with a one-element list and,
     * unless isNew is 255, is also added as a new system. The empty "82" reply follows both
     * updates.
     */
    public final void dealSystemStatusItem(String time, String dispatchDataType, ArrayList<BasicBean> listData) {
        BasicSystemStatusBean systemIteamsData = (BasicSystemStatusBean) listData.get(0);
        DiagnoseFlow.getInstance().setSystemStatus(new ArrayList<>(java.util.Collections.singletonList(systemIteamsData)));
        if (systemIteamsData.getIsNew() != 255) {
            DiagnoseFlow.getInstance().addNewSystem(systemIteamsData);
        }
        sendBytes("82", new byte[]{});
    }

    public final void dealGetFtSysCfg(ArrayList<BasicBean> listData) {
        // Remote sessions return without a reply. The first matching rule picks the command: TPMS
        // with mode 128, car cloud, new compress models, heavy product, 20-byte devices, benchmark
        // mode, expired flow, and finally buildReadCommandAlt. The order matters because a device
        // can match several rules.
        if (getAppInfo().getDiagnoseStatue() == 1) {
            return;
        }
        BasicGetFTSysCfg ftSysCfg = (BasicGetFTSysCfg) listData.get(0);
        int mode = ftSysCfg.getMode();
        int compressionValue = ftSysCfg.getRomNum();
        Logger.info("orin", "---deal28TypeLogicFunction--- mode:" + mode + " rodom:" + compressionValue);
        // With mode 128 and TPMS support this path answers before any other rule. The vex-diag
        // switch sends an empty payload; otherwise the TPMS command is built from the rom number
        // and the TPMS region.
        if ((TpmsHelper.hasBindingDevice() || TpmsDiagnoseManager.isSyteVexDiagEnabled()) && mode == 128) {
            if (TpmsDiagnoseManager.isSyteVexDiagEnabled()) {
                sendBytes("82", new byte[]{});
            } else {
                sendBytes("82", ConfigHelper.buildTpmsCommand(compressionValue, TpmsHelper.getRegion()));
            }
            return;
        }
        //车云诊断压缩模式
        if (NetworkUtils.isCarCloud()) {
            // Second-generation vehicles use buildReadCommandAlt. Under the new compress models in
            // the next branch, that method returns an empty array, so such vehicles get an empty
            // payload there.
            if (activity.isSecondGenVehicle()) {
                sendBytes("82", buildReadCommandAlt(compressionValue));
            } else {
                sendBytes("82", buildReadCommand16(compressionValue));
            }
            return;
        }

        if (GDApplication.isNewCompressModel() || GDApplication.isNewCompressModelPlus()) {
            if (activity.isSecondGenVehicle()) {
                sendBytes("82", buildReadCommandAlt(compressionValue));
            } else {
                sendBytes("82", buildReadCommand30(compressionValue));
            }
            return;
        }
        if (GDApplication.isHeavyProduct() && !GDApplication.isHeavyLite()) {
            sendBytes("82", buildReadCommand18(compressionValue));
            return;
        }
        if (AppUtils.isCompress20Device(context)) {
            sendBytes("82", buildReadCommand20(compressionValue));
            return;
        }
        if (DiagnoseFlow.getInstance().isBenchmarkMode()) {
            Logger.info("orin", "");
            sendBytes("82", buildReadCommand12(compressionValue));
            return;
        }
        if (DiagnoseFlow.getInstance().isExpiredOn()) {
            sendBytes("82", buildCommandBytes(compressionValue, MogoLoginManager.getInstance(context).getZipMode()));
            return;
        }
        Logger.error("orin", "");
        sendBytes("82", buildReadCommandAlt(compressionValue));
    }

    /**
     * Builds the path by plain concatenation of the PDF directory and fileName, then opens the PDF
     * viewer fragment.
     */
    public final void showPdf(ArrayList<BasicBean> listData, String fileName) {
        Fragment fragment = new DiagnosePDFViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pdf_path", PathUtils.getPdfDir() + fileName);
        fragment.setArguments(bundle);
        showFragment(fragment, null, false);
    }

    /**
     * Each builder starts with 0, 0 and a length byte that counts the bytes after it, followed by
     * blocks of a two-byte count and that many highByte/lowByte pairs. zipMode 0 yields the same
     * 19 bytes as buildReadCommand16. Any other zipMode gives a one-pair block for shift 5 and
     * then a six-pair block for shifts 1 to 6: 2 + 2 + 2 + 12 = 18.
     */
    public final byte[] buildCommandBytes(int romNum, int zipMode) {
        Logger.info("orin", "" + zipMode);
        if (zipMode == 0) {
            return new byte[]{0, 0, 16, -1, -1, 0, 6, highByte(romNum, 1), lowByte(romNum, 1), highByte(romNum, 2), lowByte(romNum, 2),
                    highByte(romNum, 3), lowByte(romNum, 3), highByte(romNum, 4), lowByte(romNum, 4), highByte(romNum, 5), lowByte(romNum, 5),
                    highByte(romNum, 6), lowByte(romNum, 6)};
        }
        return new byte[]{0, 0, 18, 0, 1, highByte(romNum, 5), lowByte(romNum, 5), 0, 6, highByte(romNum, 1), lowByte(romNum, 1),
                highByte(romNum, 2), lowByte(romNum, 2), highByte(romNum, 3), lowByte(romNum, 3), highByte(romNum, 4), lowByte(romNum, 4),
                highByte(romNum, 5), lowByte(romNum, 5), highByte(romNum, 6), lowByte(romNum, 6)};
    }

    /**
     * Two 0xFF bytes, count 6, then pairs for shifts 1 to 6: 2 + 2 + 12 = 16 bytes after the
     * header.
     */
    public final byte[] buildReadCommand16(int romNum) {
        return new byte[]{0, 0, 16, -1, -1, 0, 6, highByte(romNum, 1), lowByte(romNum, 1), highByte(romNum, 2), lowByte(romNum, 2),
                highByte(romNum, 3), lowByte(romNum, 3), highByte(romNum, 4), lowByte(romNum, 4), highByte(romNum, 5), lowByte(romNum, 5),
                highByte(romNum, 6), lowByte(romNum, 6)};
    }

    /**
     * Two 0xFF bytes, count 7, then pairs for shifts 1 to 6 and 8: 2 + 2 + 14 = 18 bytes after the
     * header.
     */
    public final byte[] buildReadCommand18(int romNum) {
        return new byte[]{0, 0, 18, -1, -1, 0, 7, highByte(romNum, 1), lowByte(romNum, 1), highByte(romNum, 2), lowByte(romNum, 2),
                highByte(romNum, 3), lowByte(romNum, 3), highByte(romNum, 4), lowByte(romNum, 4), highByte(romNum, 5), lowByte(romNum, 5),
                highByte(romNum, 6), lowByte(romNum, 6), highByte(romNum, 8), lowByte(romNum, 8)};
    }

    /**
     * Two 0xFF bytes, count 8, then pairs for shifts 1 to 8: 2 + 2 + 16 = 20 bytes after the
     * header.
     */
    public final byte[] buildReadCommand20(int romNum) {
        return new byte[]{0, 0, 20, -1, -1, 0, 8, highByte(romNum, 1), lowByte(romNum, 1), highByte(romNum, 2), lowByte(romNum, 2),
                highByte(romNum, 3), lowByte(romNum, 3), highByte(romNum, 4), lowByte(romNum, 4), highByte(romNum, 5), lowByte(romNum, 5),
                highByte(romNum, 6), lowByte(romNum, 6), highByte(romNum, 7), lowByte(romNum, 7), highByte(romNum, 8), lowByte(romNum, 8)};
    }

    /**
     * Two 0xFF bytes, count 4, then pairs for shifts 1, 2, 3 and 7: 2 + 2 + 8 = 12 bytes after the
     * header.
     */
    public final byte[] buildReadCommand12(int romNum) {
        return new byte[]{0, 0, 12, -1, -1, 0, 4, highByte(romNum, 1), lowByte(romNum, 1), highByte(romNum, 2), lowByte(romNum, 2),
                highByte(romNum, 3), lowByte(romNum, 3), highByte(romNum, 7), lowByte(romNum, 7)};
    }

    /**
     * No 0xFF prefix. A block of count 7 with shifts 1, 2, 3, 4, 5, 8 and 11 is followed by a
     * block of count 6 with shifts 1 to 6: 2 + 14 + 2 + 12 = 30 bytes.
     */
    public byte[] buildReadCommand30(int romNum) {
        return new byte[]{0, 0, 30, 0, 7, highByte(romNum, 1), lowByte(romNum, 1), highByte(romNum, 2), lowByte(romNum, 2),
                highByte(romNum, 3), lowByte(romNum, 3), highByte(romNum, 4), lowByte(romNum, 4), highByte(romNum, 5), lowByte(romNum, 5),
                highByte(romNum, 8), lowByte(romNum, 8), highByte(romNum, 11), lowByte(romNum, 11), 0, 6, highByte(romNum, 1),
                lowByte(romNum, 1), highByte(romNum, 2), lowByte(romNum, 2), highByte(romNum, 3), lowByte(romNum, 3), highByte(romNum, 4),
                lowByte(romNum, 4), highByte(romNum, 5), lowByte(romNum, 5), highByte(romNum, 6), lowByte(romNum, 6)};
    }

    /**
     * Returns the same bytes as buildReadCommand20 unless a new compress model is active, in which
     * case it returns an empty array.
     */
    public final byte[] buildReadCommandAlt(int romNum) {
        if (!GDApplication.isNewCompressModel() && !GDApplication.isNewCompressModelPlus()) {
            return new byte[]{0, 0, 20, -1, -1, 0, 8, highByte(romNum, 1), lowByte(romNum, 1), highByte(romNum, 2), lowByte(romNum, 2),
                    highByte(romNum, 3), lowByte(romNum, 3), highByte(romNum, 4), lowByte(romNum, 4), highByte(romNum, 5), lowByte(romNum, 5),
                    highByte(romNum, 6), lowByte(romNum, 6), highByte(romNum, 7), lowByte(romNum, 7), highByte(romNum, 8), lowByte(romNum, 8)};
        }
        return new byte[]{};
    }

    public Messenger getServiceMessenger() {
        return serviceMessenger;
    }

    /**
     * 处理SPECIAL_LIST数据
     */
    public final void dealSpecialList(String time, ArrayList<BasicBean> listData) {
        // A null or empty list is ignored with no reply. Without a listener the list screen opens
        // by class name with the bundle; otherwise the listener shows the data in place.
        if (listData != null && listData.size() > 0) {
            BasicListFrmData data = (BasicListFrmData) listData.get(0);
            Fragment fragment = new SpeciaListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            fragment.setArguments(bundle);
            if (listener == null) {
                activity.showFragmentByName(SpeciaListFragment.class.getName(), bundle, false);
            } else {
                listener.showListFrmData(data);
            }
        }
    }

    /**
     * 处理HTML数据
     */
    public final void dealHtmlDialog(String time, String htmlType, ArrayList<BasicBean> listData) {
        // Uses only the first bean. Closes any data stream dialogs before opening the HTML screen,
        // passing htmlType on as dataType.
        BasicHTMLDialogBean data = (BasicHTMLDialogBean) listData.get(0);
        if (dataStreamDialog != null) {
            dataStreamDialog.dismissDialogs();
        }
        Fragment fragment = new ShowHtmlDataFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putString("dataType", htmlType);
        fragment.setArguments(bundle);
        showFragment(fragment, null, false);
    }

    /**
     * Closes every dialog this class holds plus the two global loading dialogs. The fields are not
     * cleared, so a later call dismisses the same objects again. A VinInputDialog2 held in
     * epDialog is closed with dismissDirectly instead of dismiss.
     */
    public void dismissDialogs() {
        if (epDialog != null) {
            if (epDialog instanceof VinInputDialog2) {
                ((VinInputDialog2) epDialog).dismissDirectly();
            } else {
                epDialog.dismiss();
            }
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (sessionDialog != null) {
            sessionDialog.dismiss();
        }
        if (dataStreamDialog != null) {
            dataStreamDialog.dismissDialogs();
        }
        if (alertBuilder != null) {
            alertBuilder.hide();
        }
        LoadingDialog2.dismiss(context);
        LoadDialog.dismiss(context);
    }

    /**
     * Order of steps: unbind the base service, unbind and stop the diagnosis service, upload
     * statistics, queue temporary DTC uploads, then clear shared state and dialogs. Each unbind is
     * wrapped in its own try, so a failure there does not stop the rest.
     */
    public void release() {
        if (serviceBinder != null) {
            if (serviceBinder.isBound()) {
                try {
                    serviceBinder.unbind();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (DebugLog.enabled) {
            DebugLog.debug("DiagnoseDataBusinessUtil", "getDiagnoseRunningInfo().isBinding() not check");
        }
        // unbindService throws IllegalArgumentException for a connection that is not bound, for
        // example when release runs twice. In that case the binding flag reset and stopService are
        // skipped too.
        try {
            activity.getApplicationContext().unbindService(serviceConnection);
            getAppInfo().setBinding(false);
            activity.getApplicationContext().stopService(new Intent(activity, DiagnoseService.class));
        } catch (Exception e) {
        }
        DiagStatistic.upload(DiagStatistic.getInstance().getCurrent());

        // With cloud enabled and a language set, temporary DTC records matching the current DTC
        // data stream keys are handed to the activity with request code 600036. Any failure is
        // ignored.
        if (DeviceModelUtils.isCloudEnabled(context)
                && !TextUtils.isEmpty(DiagnoseConstants.DIAGNOSE_LANGUAGE)) {
            try {
                Bundle b = new Bundle();
                b.putSerializable("uploadFiles",
                        DtcDataStore
                                .queryTempRecords(SysListTopViewUtils.getInstance().getSoftID_DTC_DS(),
                                        DiagnoseInfo.getInstance().getSystemUID(),
                                        DiagnoseInfo.getInstance().getSysNameId(),
                                        SysListTopViewUtils.getInstance().getStrAddInfo_DTC_DS(),
                                        SysListTopViewUtils.getInstance()
                                                .isbGetDTC_DS_With_Langue() ? "1" : "",
                                        SysListTopViewUtils.getInstance().getDtcForDataStream().getTitle()));
                b.putInt("RequestCode", 600036);
                activity.handleRequest(b);
            } catch (Exception e) {

            }
        }

        // The global constants are reset only after the upload check above has read
        // DIAGNOSE_LANGUAGE. Resetting them earlier would skip that upload.
        DiagnoseInfo.getInstance().clear();
        dismissDialogs();
        DiagnoseConstants.ResetAllDiagnoseConstantsData();
        if (fcaHelper != null) {
            fcaHelper.release();
            fcaHelper = null;
        }
        selectedSoftIds = null;
        //特征检测开关清空
        activity.setSpecificTestMode(false);

        reportCallback = null;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Reuses one ReportDialogManager created with this object as listener and type 7. The user's
     * choice comes back through onSelectReportFormatBack.
     */
    public void showReportFormatDialog() {
        if (reportDialog == null) {
            reportDialog = new ReportDialogManager(activity, this, 7);
        }
        reportDialog.setReportFormat(-1, true);
        reportDialog.showDialog(0, new String[0]);
    }

    public void resetAppInfo() {
        appInfo = null;
    }

    /**
     * A barcode bean opens the ADAS model chooser, except in no-login mode, where an empty reply
     * is sent. A JSON bean is parsed for ref_softid, cur_softid, ftype, disp and an optional
     * undisplay array. A JSONException keeps the fields read before it and the defaults for the
     * rest, and the list request still goes out.
     */
    public final void dealchoose3(ArrayList<BasicBean> listData) {
        if (listData != null && !listData.isEmpty()) {
            if (listData.get(0) instanceof BasicDialogScanBarcodeBean) {
                if (AppUtils.isNoLoginMode(context)) {
                    sendBytes("82", new byte[]{});
                } else {
                    Fragment fragment = new AdasChooseModelFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listData", listData);
                    fragment.setArguments(bundle);
                    showFragment(fragment, null, false);
                }
            } else if (listData.get(0) instanceof BasicJsonDataBean) {
                String jsonData = ((BasicJsonDataBean) listData.get(0)).getStrJson();
                List<String> refs = new ArrayList<>();
                int disp = 0;
                String ref = "";
                int fid = 0;
                String curr_sid = "";
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonData);

                    ref = jsonObject1.getString("ref_softid");
                    curr_sid = jsonObject1.getString("cur_softid");
                    fid = jsonObject1.getInt("ftype");
                    disp = jsonObject1.getInt("disp");
                    // optJSONArray returns null for a value that is not an array, so such a value
                    // adds no ids.
                    if (jsonObject1.has("undisplay")) {
                        JSONArray undisJson = jsonObject1.optJSONArray("undisplay");
                        if (undisJson != null) {
                            for (int j = 0; j < undisJson.length(); j++) {
                                refs.add(undisJson.getString(j));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The undisplay ids are set on DiagNetManager before any of the list requests
                // below is made.
                DiagNetManager.getInstance().setUndisplay(refs);

                final DiagNetManager.iAdasDisplayListCallBack adasDisplayListCallBack = new DiagNetManager.iAdasDisplayListCallBack() {

                    @Override
                    public void displayList(ArrayList<AdasProductBean> appDisplayDataList) {
                        Fragment fragment = new AdasChooseModelOnlineFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("listData", appDisplayDataList);
                        fragment.setArguments(bundle);
                        showFragment(fragment, null, false);
                    }

                };

                // Without cloud, the local list is requested. With cloud, a valid login requests
                // the online list; otherwise a login dialog requests the online list on success
                // and the guest list on cancel. All routes share the callback that opens
                // AdasChooseModelOnlineFragment.
                if (!DeviceModelUtils.isCloudEnabled(context)) {
                    DiagNetManager.getInstance().requestAdasList(getAppInfo().getSerialNum(), ref, disp, fid, DiagNetManager.LOCAL_VERSION, "", adasDisplayListCallBack);
                    return;
                }
                if (PreferenceStore.getInstance(context).getString("login_state").equalsIgnoreCase("1") && (PermissionChecker.isLoginValid(context) ||
                        !AppUtils.isNoLoginMode(context))) {
                    DiagNetManager.getInstance().requestAdasListOnline(context, getAppInfo().getSerialNum(), curr_sid, ref, disp, fid, adasDisplayListCallBack);
                } else {
                    // Copied into final locals because the anonymous callback can only capture
                    // variables that are not reassigned.
                    final String finalRef = ref;
                    final int finalDisp = disp;
                    final int finalFid = fid;
                    final String finalSid = curr_sid;
                    activity.showLoginDialog(context, new DiagnoseActivity.DiagnoseCallback() {

                        @Override
                        public void onSuccess(Object carInfo) {
                            DiagNetManager.getInstance().requestAdasListOnline(context, getAppInfo().getSerialNum(), finalSid, finalRef, finalDisp, finalFid, adasDisplayListCallBack);
                        }

                        @Override
                        public void onCancel(Object carInfo) {
                            DiagNetManager.getInstance().requestAdasList(getAppInfo().getSerialNum(), finalRef, finalDisp, finalFid, DiagNetManager.GUEST_VERSION, "", adasDisplayListCallBack);
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs only for provider type 2, on a plain background thread. Any exception from the update
     * check is dropped.
     */
    public void startCheryUpdateCheck() {
        if (providerType == 2) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        UpdateUtils.checkUpdate(context);
                    } catch (Exception e) {
                    }
                }
            }.start();
        }
    }

    /**
     * The current record is cleared first, so a lookup that finds nothing leaves no record set.
     * When records match, the first becomes current and only its data stream list is sent.
     */
    public final void sendDtcDataStreamParams() {
        // 清除当前缓存的记录
        DtcDataStore.getInstance().setCurrentRecord((DtcDataStore.DtcRecord) null);
        // The lookup keys come from the DTC data stream settings in SysListTopViewUtils and from
        // the current system in DiagnoseInfo. release reuses the same keys for its upload.
        String softId = SysListTopViewUtils.getInstance().getSoftID_DTC_DS();
        boolean bgetDTC_DS_With_Langue = SysListTopViewUtils.getInstance()
                .isbGetDTC_DS_With_Langue();
        String bWithLanguage = "";
        if (bgetDTC_DS_With_Langue) {
            bWithLanguage = "1";
        }
        DtcDataStore.getInstance();
        Vector<DtcDataStore.DtcRecord> dtcDSParamList = DtcDataStore.qureyRecords(softId,
                DiagnoseInfo.getInstance().getSystemUID(),
                DiagnoseInfo.getInstance().getSysNameId(),
                SysListTopViewUtils.getInstance().getStrAddInfo_DTC_DS(),
                bWithLanguage,
                SysListTopViewUtils.getInstance().getDtcForDataStream()
                        .getTitle());
        //request code 600035
        if (dtcDSParamList.size() == 0) {
            // With no matching local record, a device that is online and logged in asks the server
            // with request code 600035. Any other device replies empty.
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (PreferenceStore.getInstance(context).getString("login_state")
                        .equals("1")) {//请求Server
                    Bundle b = new Bundle();
                    b.putSerializable("softid", softId);
                    b.putInt("RequestCode", 600035);
                    activity.handleRequest(b);
                } else {
                    sendBytes("82", new byte[]{});
                }
            } else {
                sendBytes("82", new byte[]{});
            }
        } else {//本地读取
            ArrayList<BasicDataStreamBean> bBeanList = dtcDSParamList.get(0).getArrDS();
            DtcDataStore.getInstance().setCurrentRecord(dtcDSParamList.get(0));
            byte[] back;
            int dataLen = 0;
            int itemSize = 0;
            // Without language mode each item is a 4-byte id, so 3 items give dataLen 1 + 12 = 13.
            // With language mode each item is title, NUL, unit, NUL: title "RPM" and unit "rpm"
            // give 8 bytes, plus 1 for the count makes 9. The frame is 3 header bytes plus
            // dataLen.
            if (!bgetDTC_DS_With_Langue) {
                itemSize = 4;
                dataLen = 1 + bBeanList.size() * itemSize;
            } else {
                for (int i = 0; i < bBeanList.size(); i++) {
                    dataLen += bBeanList.get(i).getTitle().length() + 1
                            + bBeanList.get(i).getSrcUnit().length() + 1;
                }
                dataLen += 1; // 把数据流个数加上
            }
            back = new byte[3 + dataLen];
            back[0] = 0;
            back[1] = (byte) ((dataLen >> 8) & 0xff);
            back[2] = (byte) (dataLen & 0xff);
            // The item count fits in one byte, so the list must hold at most 255 items.
            back[3] = (byte) bBeanList.size();
            int len = 4;
            for (BasicDataStreamBean tmpBean : bBeanList) {
                if (!bgetDTC_DS_With_Langue) {
                    String id = tmpBean.getId();
                    // A missing id is sent as four zero bytes. Every id must decode to at least 4
                    // bytes, or the copy throws.
                    if (id == null || "".equals(id)) {
                        id = "00000000";
                    }
                    byte[] idBack = ByteHexHelper.hexStringToBytes(id);
                    System.arraycopy(idBack, 0, back, len, itemSize);
                    len += itemSize;
                } else {
                    // Lengths come from char counts, and the NUL after each string is written
                    // explicitly at the next position.
                    System.arraycopy(tmpBean.getTitle().getBytes(), 0, back, len,
                            tmpBean.getTitle().length());
                    len += tmpBean.getTitle().length();
                    back[len] = 0;
                    len += 1;
                    System.arraycopy(tmpBean.getSrcUnit().getBytes(), 0, back, len,
                            tmpBean.getSrcUnit().length());
                    len += tmpBean.getSrcUnit().length();
                    back[len] = 0;
                    len += 1;
                }
            }
            sendBytes("82", back);
        }
    }

    public OnDiagnoseDataListener getDiagnoseDataListener() {
        return diagnoseDataListener;
    }

    /**
     * Lib paths containing VEHICLES/HEAVYDUTY set ADAS type 1, others 0, before the file path is
     * built, because the path depends on that type. A file that exists, with cached ADAS data not
     * marked as instalments, is sent at once; otherwise the data is reloaded.
     */
    public final void checkDiagnoseFile() {
        String serialNum = getAppInfo().getSerialNum();
        AdasManager.setAdasType(!TextUtils.isEmpty(DiagnoseConstants.DIAGNOSE_LIB_PATH)
                && DiagnoseConstants.DIAGNOSE_LIB_PATH.contains("VEHICLES/HEAVYDUTY") ? 1 : 0);
        final String fileName = PathUtils.getAdasFilePath(context, serialNum, AdasManager.getAdasType());
        AdasFileDataResponse response = AdasManager.getAdasData();
        if (PathUtils.fileExists(fileName) && response != null && response.getData() != null
                && response.getIsinstalments() != 1) {
            sendStringCommand(fileName);
            return;
        }
        // 本地文件不可用，需要重新下载
        if (PermissionChecker.isLoggedIn(context)) {
            loadFcaState(fileName);
        } else {
            // Without a login a toast appears. Remote sessions then reply empty at once; local
            // sessions show a login dialog whose success reloads the data and whose cancel replies
            // empty.
            ToastUtils.show(context, R.string.login_tip);
            if (getAppInfo().getDiagnoseStatue() != 1) {
                activity.showLoginDialog(context, new DiagnoseActivity.DiagnoseCallback() {
                    @Override
                    public void onSuccess(Object carInfo) {
                        loadFcaState(fileName);
                    }

                    @Override
                    public void onCancel(Object carInfo) {
                        sendBytes("82", new byte[]{});
                    }
                });
            } else {
                sendBytes("82", new byte[]{});
            }
        }
    }

    /**
     * Remote sessions use the remote serial and show no loading dialog, and a failed request then
     * sends nothing. Local failures close the dialog and reply empty. On success the path goes
     * through sendStringCommand, which itself sends nothing in a remote session.
     */
    public final void loadFcaState(final String diagnoseFolderPath) {
        AdasManager mdiagAdasManager = new AdasManager(context);
        mdiagAdasManager.setListener(new AdasManager.AdasCallback() {
            @Override
            public void onSuccess(int adasStatus) {
                LoadingDialog2.dismiss(context);
                sendStringCommand(diagnoseFolderPath);
            }

            @Override
            public void onFailure(int requestCode, int errorCode) {
                if (getAppInfo().getDiagnoseStatue() != 1) {
                    LoadingDialog2.dismiss(context);
                    sendBytes("82", new byte[]{});
                }
            }
        });
        String vin;
        if (getAppInfo().getDiagnoseStatue() == 1) {
            vin = AppUtils.getRemoteSerialNo(context);
        } else {
            LoadingDialog2.showDefault(context);
            vin = getAppInfo().getSerialNum();
        }
        mdiagAdasManager.requestAdasData(vin,
                AdasManager
                        .getAdasType());
    }

    /**
     * Counts as logged in when login_state is "1" and either the login is valid or the device is
     * not in no-login mode. Every path ends in sendLoginInfo or an empty "82" reply, the dialog
     * path only once the user acts.
     */
    public final void requestLogin() {
        if (PreferenceStore.getInstance(context).getString("login_state").equalsIgnoreCase("1")
                && (PermissionChecker.isLoginValid(context) || !AppUtils.isNoLoginMode(context))) {
            sendLoginInfo();
        } else {
            if (AppUtils.isNoLoginMode(context)) {
                ToastUtils.show(context, R.string.login_tip);
                sendBytes("82", new byte[]{});
                return;
            }
            activity.showLoginDialog(context, new DiagnoseActivity.DiagnoseCallback() {

                @Override
                public void onSuccess(Object carInfo) {
                    sendLoginInfo();
                }

                @Override
                public void onCancel(Object carInfo) {
                    sendBytes("82", new byte[]{});
                }
            });
        }
    }

    /**
     * Every bean is cast to process data, so a mixed list throws ClassCastException. The first
     * packet, while the countdown flag is unset, opens CountdownStreamFragment and sets the flag;
     * later packets go to the listener.
     */
    public final void dealCountdownData(String time, String dataType, ArrayList<BasicBean> listData) {
        ArrayList<BasicHealthDiagProcessData> processList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            processList.add((BasicHealthDiagProcessData) listData.get(i));
        }
        if (listener != null && getAppInfo().isCountDownDiagnose()) {
            listener.showHealthProcesses(dataType, processList);
        } else {
            getAppInfo().setCountdownDiagnose(true);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ProcessData", processList);
            bundle.putString("DataType", dataType);
            activity.showFragmentByName(CountdownStreamFragment.class.getName(), bundle, false);
        }
    }

    /**
     * dataType joins type and hasContinue, so "26" with "1" becomes "261". The login check is
     * skipped when the online_dtc_no_login preference is on. A login is needed when login_state is
     * not "1", or when the login is invalid in no-login mode. In no-login mode that case replies
     * empty without asking.
     */
    public void dealOnlineFaultCode(String time, String type, final ArrayList<BasicSystemStatusBean> statusList, final String hasContinue) {
        final String dataType = type + hasContinue;
        String loginState = PreferenceStore.getInstance(context).getString("login_state", "0");
        if (!PreferenceStore.getInstance(context).getBoolean("online_dtc_no_login", false)
                && (!loginState.equalsIgnoreCase("1") || !PermissionChecker.isLoginValid(context) && AppUtils.isNoLoginMode(context))) {
            if (AppUtils.isNoLoginMode(context)) {
                sendBytes("82", new byte[]{});
                return;
            }
            activity.showLoginDialog(context, new DiagnoseActivity.DiagnoseCallback() {
                @Override
                public void onSuccess(Object carInfo) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("RequestCode", 600015);
                    bundle.putSerializable("data", statusList);
                    bundle.putString("data_type", dataType);
                    activity.handleRequest(bundle);
                }

                @Override
                public void onCancel(Object carInfo) {
                    // On cancel, a type starting with "26" can still reply empty. Otherwise the
                    // online codes are filled with offline text and shown.
                    boolean hasLib = PathUtils.libContains(DiagnoseConstants.DIAGNOSE_LIB_PATH, "");
                    if (dataType.startsWith("26") && hasLib) {
                        sendBytes("82", new byte[]{});
                    } else {
                        appendOfflineFaultCodes(dataType, statusList, hasContinue);
                    }
                }
            });
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("RequestCode", 600015);
            bundle.putSerializable("data", statusList);
            bundle.putString("data_type", dataType);
            activity.handleRequest(bundle);
        }
    }

    /**
     * Each code id needs at least 8 chars: "0A1B2C3D" becomes "0A,1B,2C,3D" plus the name looked
     * up from "2C" and "3D". The whole list is then shown with time "3000" and type "26", whatever
     * dataType was passed in.
     */
    public final void appendOfflineFaultCodes(String dataType, ArrayList<BasicSystemStatusBean> statusList, String hasContinue) {
        for (int i = 0; i < statusList.size(); i++) {
            if (statusList.get(i).isFaultCodeOnline()) {
                ArrayList<BasicFaultCodeBean> systemFaultCodeBean = statusList.get(i).getSystemFaultCodeBean();
                // Beans are appended to each online system's own fault code list, after any codes
                // it already holds.
                int size = statusList.get(i).getOnlineFaultCodeList().size();
                for (int k = 0; k < size; k++) {
                    String codeID = statusList.get(i).getOnlineFaultCodeList().get(k).getCodeID();
                    String codeText = codeID.substring(0, 2) + "," + codeID.substring(2, 4) + "," + codeID.substring(4, 6)
                            + "," + codeID.substring(6, 8);
                    String title = codeText + AppUtils.getFaultCodeName(codeID.substring(4, 6), codeID.substring(6, 8));
                    BasicFaultCodeBean bean = new BasicFaultCodeBean();
                    bean.setId(codeID);
                    bean.setTitle(title);
                    bean.setContext("CONSULT HANDBOOK");
                    systemFaultCodeBean.add(bean);
                }
            }
        }
        showSystemStatus("3000", "26", statusList, hasContinue);
    }

    /**
     * The helper is created once and kept until release. Remote sessions hand over to
     * onRemoteDiagnose. Otherwise funType 1 logs in, from the cache when the preference allows,
     * and types 2 to 10 each map to one helper call. Missing strings are passed as empty, present
     * ones trimmed. Other funType values do nothing.
     */
    public final void dealFcaData(String time, String dataType, ArrayList<BasicBean> listData) {
        boolean useCache;
        try {
            // A failing preference read falls back to a fresh login instead of the cached one.
            useCache = PreferenceStore.getInstance(context).getBoolean("", false);
        } catch (Exception e) {
            e.printStackTrace();
            useCache = false;
        }
        if (fcaHelper == null) {
            fcaHelper = new FcaLogic(activity);
            fcaHelper.attach(activity);
        }
        if (listData != null && listData.size() > 0) {
            BasicFCADataBean bean = (BasicFCADataBean) listData.get(0);
            fcaHelper.log("------FCA START---------\u5b50\u6a21\u5f0f:" + bean.getFunType() + "----");
            if (isRemoteDiagnose()) {
                fcaHelper.onRemoteDiagnose();
                return;
            }
            if (1 == bean.getFunType()) {
                if (useCache) {
                    fcaHelper.loginWithCache();
                } else {
                    fcaHelper.login();
                }
            } else {
                int funType = bean.getFunType();
                String empty = "";
                if (2 == funType) {
                    fcaHelper.requestPolicy(TextUtils.isEmpty(bean.getVin()) ? "" : bean.getVin().trim(),
                            TextUtils.isEmpty(bean.getPolicyType()) ? "" : bean.getPolicyType().trim(),
                            TextUtils.isEmpty(bean.getHexUUID()) ? "" : bean.getHexUUID().trim(),
                            !TextUtils.isEmpty(bean.getSgwSn()) ? bean.getSgwSn().trim() : empty);
                } else if (3 == bean.getFunType()) {
                    fcaHelper.uploadCertificate(!TextUtils.isEmpty(bean.getHexCertificate()) ? bean.getHexCertificate().trim() : empty);
                } else if (4 == bean.getFunType()) {
                    fcaHelper.requestVinCheck(!TextUtils.isEmpty(bean.getVin()) ? bean.getVin().trim() : empty);
                } else if (5 == bean.getFunType()) {
                    fcaHelper.sendCommandData(bean.getArrCmdData());
                } else if (6 == bean.getFunType()) {
                    fcaHelper.verifyCertificate(!TextUtils.isEmpty(bean.getHexCertificate()) ? bean.getHexCertificate().trim() : empty);
                } else if (7 == bean.getFunType()) {
                    fcaHelper.installCertificate(!TextUtils.isEmpty(bean.getHexCertificate()) ? bean.getHexCertificate().trim() : empty);
                } else if (8 == bean.getFunType()) {
                    fcaHelper.handleTokenRequest(bean);
                } else if (9 == bean.getFunType()) {
                    fcaHelper.handleUnlockRequest(bean);
                } else if (10 == bean.getFunType()) {
                    fcaHelper.handleChallengeRequest(bean);
                }
            }
        }
    }

    /**
     * Does nothing while FAULTCODE_REFRESH is false, which onSelectReportFormatBack sets. The
     * first packet opens SystemStatusCodeFragment and sets the fault code flag; later packets go
     * to the listener, with hasContinue "1" meaning true. HasContinue goes into the bundle only
     * for type "26".
     */
    public void showSystemStatus(String time, String dataType, ArrayList<BasicSystemStatusBean> statusList, String hasContinue) {
        if (DiagnoseConstants.FAULTCODE_REFRESH) {
            if (listener != null && getAppInfo().isFaultCode()) {
                listener.showSystemStatuses(statusList, hasContinue.equals("1"));
            } else {
                getAppInfo().setFaultCode(true);
                Fragment fragment = new SystemStatusCodeFragment();
                Bundle bundle = BundleFactory.systemStatusBundle(time, dataType, statusList);
                if (dataType.equals("26")) {
                    bundle.putString("HasContinue", hasContinue);
                }
                fragment.setArguments(bundle);
                showFragment(fragment, null, false);
                faultCodeShown = true;
            }
        }
    }

    /**
     * Data type 1 sets providerType and prepares the step the url names. Data type 2 carries data
     * and type 3 a result, and both are read through pendingAction and the flash mode set earlier.
     * For provider 2 they use dalveRixDialog, which only an earlier type 1 request with provider 2
     * creates.
     */
    public final void dealAdas109(final ArrayList<BasicBean> listData) {
        DiagLogManager.getInstance(context).writeLog("", "dealAdas109Type..", false);
        // Only a BasicOemReqSWBean first element is handled, and nothing is replied otherwise.
        // Remote sessions show a waiting tip and stop here.
        if (listData != null && listData.size() > 0 && listData.get(0) != null && listData.get(0) instanceof BasicOemReqSWBean) {
            if (getAppInfo().getDiagnoseStatue() == 1) {
                activity.showRemoteTip("100", "90", activity.getString(R.string.common_title_tips),
                        activity.getString(R.string.onlineprograming_remote_waiting), 12);
                return;
            }
            final BasicOemReqSWBean reqBean = (BasicOemReqSWBean) listData.get(0);
            DiagLogManager.getInstance(context)
                    .writeLog("",
                            "dealAdas109Type..ServiceProviderType=" + reqBean.getServiceProviderType() + "----..getDataType="
                                    + reqBean.getDataType() + "----..getJsonData=" + reqBean.getJsonData() + "----..url=" + reqBean.getUrl(), false);
            int dataType = reqBean.getDataType();
            String emptyTime = "";
            // Used as the time part of the offline report file name when no test time is known.
            if (dataType == 1) {
                int serviceProviderType = reqBean.getServiceProviderType();
                providerType = serviceProviderType;
                if (serviceProviderType == 2) {
                    if (dalveRixDialog == null) {
                        dalveRixDialog = new DalveRixDialog(context);
                        dalveRixDialog.attach(activity);
                    }
                    // authResult is 0 when the stored certificate or authentication result (chosen
                    // by certificate mode) is true and no demo mode is active; otherwise it is 2.
                    // It is returned as a one-byte payload after the 0, 0, 1 header.
                    byte authResult = (byte) ((UpdateUtils.isCertificateMode(context)
                            ? PreferenceStore.getInstance(context).getBoolean("CHERY_REQUEST_CERTIFICATE_RESULT", false) && !MainActivity.isDemoMode()
                            && !MainActivity.isDemoPreview()
                            : PreferenceStore.getInstance(context).getBoolean("CHERY_AUTHENTICATE_RESULT", false) && !MainActivity.isDemoMode()
                            && !MainActivity.isDemoPreview()) ? 0 : 2);
                    // Known urls either set the flash mode and reply with authResult, or record
                    // pendingAction and reply empty. The certificate urls pass the text after the
                    // last underscore to the dialog, so OBD_CERTIFICATE_VCC_ABC sends ABC. The two
                    // upload-config urls become pendingAction, with pendingUrl cleared.
                    if ("CHERY_PIN".equals(reqBean.getUrl())) {
                        sendBytes("82", new byte[]{0, 0, 1, authResult});
                        dalveRixDialog.setFlashMode("CHERY_PIN");
                    } else if ("CHERY_FLASH_OFFLINE".equals(reqBean.getUrl())) {
                        dalveRixDialog.setFlashMode("CHERY_FLASH_OFFLINE");
                        dalveRixDialog.prepareOffline();
                        sendBytes("82", new byte[]{0, 0, 1, authResult});
                    } else if ("FLASH_OLD_VERSION".equals(reqBean.getUrl())) {
                        dalveRixDialog.setFlashMode("FLASH_OLD_VERSION");
                        sendBytes("82", new byte[]{0, 0, 1, authResult});
                    } else if ("CHERY_VEHICLE_INFO".equals(reqBean.getUrl())) {
                        pendingAction = "CHERY_VEHICLE_INFO";
                        sendBytes("82", new byte[]{});
                    } else if ("UPDATE_CONTROLLER_INFO".equals(reqBean.getUrl())) {
                        pendingAction = "UPDATE_CONTROLLER_INFO";
                        sendBytes("82", new byte[]{});
                    } else if (!"UPLOAD_SOFT_CONFIG".equals(reqBean.getUrl())
                            && !"UPLOAD_SOFT_CONFIG_AND_FLASH".equals(reqBean.getUrl())) {
                        if (!TextUtils.isEmpty(reqBean.getUrl()) && reqBean.getUrl().startsWith("")) {
                            DmsConfig.tmpServerUrl = reqBean.getUrl().replace("", "");
                            sendBytes("82", new byte[]{});
                        } else if (!TextUtils.isEmpty(reqBean.getUrl()) && reqBean.getUrl().startsWith("OBD_CERTIFICATE_VCC_")) {
                            dalveRixDialog.requestVccCertificate(reqBean.getUrl().substring(reqBean.getUrl().lastIndexOf("_") + 1));
                        } else if (!TextUtils.isEmpty(reqBean.getUrl()) && reqBean.getUrl().startsWith("OBD_CERTIFICATE_BDM_")) {
                            dalveRixDialog.requestBdmCertificate(reqBean.getUrl().substring(reqBean.getUrl().lastIndexOf("_") + 1));
                        } else if (!TextUtils.isEmpty(reqBean.getUrl()) && reqBean.getUrl().startsWith("OBD_CERTIFICATE_SIGNATURE_")) {
                            pendingAction = "OBD_CERTIFICATE_SIGNATURE_";
                            dalveRixDialog.requestSignature(reqBean.getUrl().substring(reqBean.getUrl().lastIndexOf("_") + 1));
                        } else {
                            // Any other url starts a normal flash at step 0 and replies with
                            // authResult.
                            dalveRixDialog.setStep(0);
                            sendBytes("82", new byte[]{0, 0, 1, authResult});
                            dalveRixDialog.setFlashMode("CHERY_FLASH");
                        }
                    } else {
                        pendingAction = reqBean.getUrl();
                        pendingUrl = "";
                        sendBytes("82", new byte[]{});
                    }
                } else if (serviceProviderType == 3) {
                    // Provider 3 builds a new ProviderWebHelper for the url. Later data and result
                    // packets for that provider go to it.
                    providerHelper = new ProviderWebHelper(context, reqBean.getUrl(), 27, activity, true);
                }
            } else if (reqBean.getDataType() == 2) {
                int currentType = providerType;
                // pendingAction is checked first, then the flash mode, then the dialog step. The
                // vehicle info, controller info and signature actions are cleared once used; the
                // upload-config actions stay set until their type 3 result.
                if (currentType == 2) {
                    if ("CHERY_VEHICLE_INFO".equals(pendingAction)) {
                        pendingAction = "";
                        CheryReportHelper.saveVehicleInfo(context, reqBean.getJsonData());
                        sendBytes("82", new byte[]{});
                        return;
                    }
                    if ("UPDATE_CONTROLLER_INFO".equals(pendingAction)) {
                        pendingAction = "";
                        // The controller info upload runs on a background thread, and the service
                        // gets its empty reply without waiting for it.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                new CheryVdsService(context).uploadControllerInfo(reqBean.getJsonData());
                            }
                        }.start();
                        sendBytes("82", new byte[]{});
                        return;
                    }
                    // Data for an upload-config action fills the CONFIGURE_INFO step of the
                    // configuration report and keeps pendingAction for the type 3 result that
                    // follows.
                    if ("UPLOAD_SOFT_CONFIG".equals(pendingAction) || "UPLOAD_SOFT_CONFIG_AND_FLASH".equals(pendingAction)) {
                        CheryReportHelper.configReport.getDalveRixProcessBean("CONFIGURE_INFO")
                                .setProcessTitle(context.getResources()
                                        .getString(R.string.chery_report_process_configure_upgrade_info));
                        CheryReportHelper.configReport.getDalveRixProcessBean("CONFIGURE_INFO").setNotNeedShowResponseBody(true);
                        CheryReportHelper.configReport.getDalveRixProcessBean("CONFIGURE_INFO").setOntherInfo(UpdateUtils.parseConfigInfo(reqBean.getJsonData()));
                        sendBytes("82", new byte[]{});
                        return;
                    }
                    if ("OBD_CERTIFICATE_SIGNATURE_".equals(pendingAction)) {
                        pendingAction = "";
                        dalveRixDialog.onSignatureResult(reqBean.getJsonData());
                        return;
                    }
                    // Without a pending action the flash mode decides. PIN results go to the
                    // dialog. Offline mode records the VIN, fills the ECU and file steps of the
                    // flash report and replies empty. Old-version mode passes the data to the
                    // dialog.
                    if (dalveRixDialog.getFlashMode().equals("CHERY_PIN")) {
                        dalveRixDialog.onPinResult(reqBean.getJsonData());
                    } else if ("CHERY_FLASH_OFFLINE".equals(dalveRixDialog.getFlashMode())) {
                        String vin = UpdateUtils.getValue(reqBean.getJsonData(), "");
                        CheryReportHelper.flashReport.setReportVin(vin);
                        CheryReportHelper.flashReport.getDalveRixProcessBean("OFFLINE_ECU_INFO")
                                .setProcessTitle(context.getResources()
                                        .getString(R.string.chery_report_offline_process_ecu_info));
                        CheryReportHelper.flashReport.getDalveRixProcessBean("OFFLINE_ECU_INFO").setOntherInfo(UpdateUtils.parseEcuInfo(reqBean.getJsonData()));
                        CheryReportHelper.flashReport.getDalveRixProcessBean("OFFLINE_FILE_INFO")
                                .setProcessTitle(context.getResources()
                                        .getString(R.string.chery_report_offline_process_file_info));
                        CheryReportHelper.flashReport.getDalveRixProcessBean("OFFLINE_FILE_INFO").setOntherInfo(UpdateUtils.parseFileInfo(reqBean.getJsonData()));
                        sendBytes("82", new byte[]{});
                    } else if ("FLASH_OLD_VERSION".equals(dalveRixDialog.getFlashMode())) {
                        dalveRixDialog.onOldVersionResult(reqBean.getJsonData());
                    } else if (dalveRixDialog.getStep() == 0) {
                        // At step 0 a non-empty value from the JSON is stored and starts the flash
                        // request, while an empty value gets an empty reply. The upgrade dialog
                        // refreshes in both cases when it exists.
                        String value = UpdateUtils.getValue(reqBean.getJsonData(), "");
                        if (!TextUtils.isEmpty(value)) {
                            PreferenceStore.getInstance(context).putString("", value);
                            dalveRixDialog.requestFlash(value);
                        } else {
                            sendBytes("82", new byte[]{});
                        }
                        if (upgradeDialog != null) {
                            upgradeDialog.refresh();
                        }
                    } else if (dalveRixDialog.getStep() == 101 || dalveRixDialog.getStep() == 100) {
                        if (dataStreamDialog != null) {
                            dataStreamDialog.dismissDialogs();
                        }
                        dalveRixDialog.onFlashData(reqBean.getJsonData());
                    }
                } else if (currentType == 3) {
                    providerHelper.onRequestData(reqBean.getJsonData());
                }
            } else if (reqBean.getDataType() == 3) {
                int currentType = providerType;
                if (currentType == 2) {
                    // An upload-config result fills the UPLOAD_CONFIGURE_RESULT step. The plain
                    // variant is broadcast for saving; the flash variant keeps the JSON in
                    // pendingUrl for the ECU list that dealAdas110 handles next.
                    if ("UPLOAD_SOFT_CONFIG".equals(pendingAction) || "UPLOAD_SOFT_CONFIG_AND_FLASH".equals(pendingAction)) {
                        CheryReportHelper.configReport.getDalveRixProcessBean("UPLOAD_CONFIGURE_RESULT")
                                .setProcessTitle(context.getResources()
                                        .getString(R.string.chery_report_process_configure_upgrade_result));
                        CheryReportHelper.configReport.getDalveRixProcessBean("UPLOAD_CONFIGURE_RESULT").setNotNeedShowResponseBody(true);
                        CheryReportHelper.configReport.getDalveRixProcessBean("UPLOAD_CONFIGURE_RESULT").setOntherInfo(reqBean.getJsonData());
                        if ("UPLOAD_SOFT_CONFIG".equals(pendingAction)) {
                            Intent intent = new Intent();
                            intent.setAction("save_chery_configure_report");
                            intent.putExtra("chery_upload_results", reqBean.getJsonData());
                            activity.sendBroadcast(intent);
                        } else {
                            pendingUrl = reqBean.getJsonData();
                        }
                        pendingAction = "";
                        sendBytes("82", new byte[]{});
                        return;
                    }
                    // Results that arrive in PIN mode are ignored and get no reply.
                    if (!dalveRixDialog.getFlashMode().equals("CHERY_PIN")) {
                        if ("CHERY_FLASH_OFFLINE".equals(dalveRixDialog.getFlashMode())) {
                            // Offline mode takes the update time from the UpdateTime field, fills
                            // the result step, sets the report file path, number, vehicle type and
                            // result, and then creates the report.
                            String testTime = UpdateUtils.getField(reqBean.getJsonData(), "UpdateTime");
                            CheryReportHelper.flashReport.setReportTestTime(testTime);
                            CheryReportHelper.flashReport.getDalveRixProcessBean("OFFLINE_RESULT_INFO")
                                    .setProcessTitle(context.getResources()
                                            .getString(R.string.chery_report_process_offline_upgrade_result));
                            CheryReportHelper.flashReport.getDalveRixProcessBean("OFFLINE_RESULT_INFO").setOntherInfo(reqBean.getJsonData());
                            String carSeries;
                            // Missing car info leaves the series empty, both in the file name and
                            // in the vehicle type.
                            if (DiagnoseFlow.getInstance().getCarInfo() == null) {
                                carSeries = "";
                            } else {
                                carSeries = DiagnoseFlow.getInstance().getCarInfo().getCar_series();
                            }
                            // The test time loses its dashes, colons and spaces before it goes
                            // into the name <report dir>/<flash
                            // label>_<vin>_<series>_<serial>_<time>.pdf.
                            String timeText = !TextUtils.isEmpty(CheryReportHelper.flashReport.getReportTestTime())
                                    ? CheryReportHelper.flashReport.getReportTestTime().replace("-", "").replace(":", "").replace(" ", "")
                                    .replace("", "") : emptyTime;
                            String filePath = PathUtils.getReportDir() + "/" + context.getResources().getString(R.string.chery_flash_report_flash)
                                    + "_" + CheryReportHelper.flashReport.getReportVin() + "_" + carSeries + "_"
                                    + CheryReportHelper.flashReport.getReportDeviceSerialNo() + "_" + timeText + ".pdf";
                            CheryReportHelper.flashReport.setReportFilePath(filePath);
                            CheryReportHelper.flashReport.setReportNumber(context.getResources().getString(R.string.chery_flash_report_flash) + "_"
                                    + CheryReportHelper.flashReport.getReportVin() + "_" + CheryReportHelper.flashReport.getReportTestTime());
                            CheryReportHelper.flashReport.setReportVehicleType(carSeries);
                            CheryReportHelper.flashReport.setUpgradeReuslt(reqBean.getJsonData());
                            dalveRixDialog.createOfflineReport();
                        } else {
                            String jsonData = reqBean.getJsonData();
                            // Online flash results go to the upgrade dialog only while it is
                            // showing; otherwise the service gets an empty reply.
                            Dialog dialog = upgradeDialog;
                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    upgradeDialog.onUpgradeFinished(jsonData);
                                } else {
                                    sendBytes("82", new byte[]{});
                                }
                            } else {
                                sendBytes("82", new byte[]{});
                            }
                        }
                    }
                } else if (currentType == 3) {
                    providerHelper.onResultData(reqBean.getJsonData());
                }
            }
            // Provider type 1 hands every 109 packet, whatever its data type, to dealSkyLogic
            // after the steps above.
            if (providerType == 1) {
                Log.i("", "109");
                dealSkyLogic(listData);
            }
        }
    }

    /**
     * Acts only in remote sessions, and drops the reference after closing, so a second call does
     * nothing.
     */
    public final void dismissSessionDialog() {
        if (getAppInfo().getDiagnoseStatue() == 1) {
            BaseDialog dialog = sessionDialog;
            if (dialog != null) {
                dialog.dismiss();
                sessionDialog = null;
            }
        }
    }

    /**
     * Type "90" carries process data and "91" condition data. Both open HealthConditionsFragment
     * for the first packet and use the listener while the health flag stays set. "92" clears the
     * flag and goes back, "98" resets the manager, and any other type is ignored without a reply.
     */
    public final void dealHealthDiagnose(String time, String dataType, ArrayList<BasicBean> listData) {
        ArrayList dataList;
        Bundle bundle;
        String key;
        if (dataType.equals("90")) {
            dataList = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                dataList.add((BasicHealthDiagProcessData) listData.get(i));
            }
            if (listener != null && getAppInfo().isHealthDiagnose()) {
                listener.showHealthProcesses(dataType, dataList);
                return;
            }
            getAppInfo().setHealthDiagnose(true);
            bundle = new Bundle();
            key = "ProcessData";
        } else if (dataType.equals("91")) {
            dataList = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                dataList.add((BasicHealthDiagConditionData) listData.get(i));
            }
            if (listener != null && getAppInfo().isHealthDiagnose()) {
                listener.showHealthConditions(dataType, dataList);
                return;
            }
            bundle = new Bundle();
            getAppInfo().setHealthDiagnose(true);
            key = "ConditionData";
        } else {
            if (dataType.equals("92")) {
                getAppInfo().setHealthDiagnose(false);
                DensoHealthManager.getInstance(context).back();
                return;
            }
            if (dataType.equals("98")) {
                DensoHealthManager.getInstance(context).reset();
            }
            return;
        }
        bundle.putSerializable(key, dataList);
        bundle.putString("DataType", dataType);
        activity.showFragmentByName(HealthConditionsFragment.class.getName(), bundle, false);
    }

    /**
     * Only types "81" and "86" build offline beans; "83" closes the online query view, and any
     * other type does nothing. The beans go to the waiting multi-progress online query, or else
     * the system scan, or else diagnoseDataListener.
     */
    public final void showOfflineFaultCodes(String dataType, ArrayList<BasicOnlineCodeLib> codeList) {
        if (!dataType.equals("81") && !dataType.equals("86")) {
            if (dataType.equals("83")) {
                activity.dismissOnlineQuery((Object) null);
            }
        } else {
            ArrayList<BasicFaultCodeBean> faultCodes = new ArrayList<>();
            int size = codeList.size();
            for (int i = 0; i < size; i++) {
                // Uses the same 8-char split and name lookup as appendOfflineFaultCodes; a shorter
                // id throws.
                String codeID = codeList.get(i).getCodeID();
                String codeText = codeID.substring(0, 2) + "," + codeID.substring(2, 4) + "," + codeID.substring(4, 6) + ","
                        + codeID.substring(6, 8);
                String title = codeText + AppUtils.getFaultCodeName(codeID.substring(4, 6), codeID.substring(6, 8));
                BasicFaultCodeBean bean = new BasicFaultCodeBean();
                bean.setId(codeID);
                bean.setTitle(title);
                bean.setContext("CONSULT HANDBOOK");
                faultCodes.add(bean);
            }
            if (FuncMultiProgressUtil.getInstance().isOnLineDTCQuery()) {
                FuncMultiProgressUtil.getInstance().setDTCsAfterQueryOnline(faultCodes);
            } else if (SysListTopViewUtils.getInstance().isOnLineDTCInSystemScanning()) {
                SysListTopViewUtils.getInstance().setDTCsAfterQueryOnline(faultCodes);
            } else {
                diagnoseDataListener.onDiagnoseFaultCodeDataCallback(dataType, faultCodes, null);
            }
        }
    }

    /**
     * Provider 2 first closes its dialog and resets the step; provider 1 passes the list to
     * dealSkyEcuList. A list without an ECU flash bean then gets an empty reply. Data type 1 for
     * provider 2 fills and shows the upgrade dialog; data type 2 updates the progress of the ECU
     * given by getFlashSN.
     */
    public final void dealAdas110(ArrayList<BasicBean> listData) {
        DiagLogManager.getInstance(context).writeLog("", "dealAdas110Type..", false);
        int currentType = providerType;
        if (currentType == 2) {
            dalveRixDialog.dismiss();
            LoadingDialog2.dismiss(context);
            dalveRixDialog.setStep(0);
        } else if (currentType == 1) {
            Log.i("", "110");
            dealSkyEcuList(listData);
        }
        if (listData != null && listData.size() > 0 && listData.get(0) != null && listData.get(0) instanceof BasicECUFlashShowBean) {
            BasicECUFlashShowBean bean = (BasicECUFlashShowBean) listData.get(0);
            ArrayList<BasicECUFlashShowBean.ECUFlashInfo> arrEcuInfo = bean.getArrEcuInfo();
            DiagLogManager.getInstance(context).writeLog("", "dealAdas110Type.." + bean.getDataType(), false);
            if (bean.getDataType() == 1) {
                if (providerType == 2) {
                    // The upgrade dialog is created once and reused. Old-version mode shows
                    // history tasks; every other mode passes pendingUrl as the selected ECU and
                    // then clears it.
                    if (upgradeDialog == null) {
                        upgradeDialog = new EcuUpgradeDialog(context, activity);
                    }
                    if (arrEcuInfo != null && arrEcuInfo.size() > 0) {
                        if ("FLASH_OLD_VERSION".equals(dalveRixDialog.getFlashMode())) {
                            upgradeDialog.updateHistoryTasks(dalveRixDialog.getOldVersionInfo(), dalveRixDialog.getFlashInfo(), arrEcuInfo);
                        } else {
                            upgradeDialog.setSelectedEcu(pendingUrl);
                            pendingUrl = "";
                            upgradeDialog.updateTasks(dalveRixDialog.getFlashInfo(), arrEcuInfo);
                        }
                        upgradeDialog.registerResultReceiver();
                        if (!upgradeDialog.isShowing()) {
                            upgradeDialog.show();
                        }
                    } else {
                        // An empty ECU list closes the dialog and replies empty instead of showing
                        // it.
                        upgradeDialog.dismiss();
                        sendBytes("82", new byte[]{});
                    }
                }
            } else if (bean.getDataType() == 2 && providerType == 2) {
                // Relies on the upgradeDialog that an earlier data type 1 packet created.
                upgradeDialog.setFlashProgress(bean.getFlashSN(), bean.getProcessValue());
            }
        } else {
            sendBytes("82", new byte[]{});
        }
    }

    /**
     * Returns false unless epDialog is a ButtonListDialog that is showing. In that case it returns
     * the result of clicking the button whose title matches input.
     */
    public boolean handleDialogInput(String input) {
        Dialog dialog = epDialog;
        if (dialog != null && dialog instanceof ButtonListDialog && dialog.isShowing()) {
            return ((ButtonListDialog) epDialog).clickByTitle(input);
        }
        return false;
    }

    /**
     * Base info of type 32 only replies empty. Type 16 stores the info, opens the list screen and,
     * in local sessions, requests the first page. Value info updates the stored streams, replies
     * with the refresh payload in local sessions, and feeds the listener when one is set.
     */
    public final void dealBatteryData(String time, String dataType, ArrayList<BasicBean> listData) {
        if (listData != null && listData.size() > 0) {
            if (listData.get(0) instanceof BatDataBaseInfo) {
                if (((BatDataBaseInfo) listData.get(0)).getDataType() == 32) {
                    sendBytes("82", new byte[]{});
                    return;
                }
                if (((BatDataBaseInfo) listData.get(0)).getDataType() == 16) {
                    DiagnoseProcessInfoUtil.getInstance().setDefBatDataStreamInfoBean((BatDataBaseInfo) listData.get(0));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Data", (BatDataBaseInfo) listData.get(0));
                    activity.showFragmentByName(BatDataStreamListFragment.class.getName(), bundle, false);
                    if (!isRemoteDiagnose()) {
                        int rows = DiagnoseConfig.getDataStreamRows();
                        // The page size is the configured row count, plus 2 when that count is 8
                        // or 12, so 8 rows ask for 10 items and 10 rows stay at 10.
                        int count = rows == 8 || rows == 12 ? rows + 2 : rows;
                        activity.sendDiagnoseBytes("82", DiagnoseProcessInfoUtil.getInstance().getReturnForBatDSAllInfor(0, count));
                    }
                }
            } else if (listData.get(0) instanceof BatPackageInfo) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("checkData", (BatPackageInfo) listData.get(0));
                activity.showFragmentByName(BatteryPackCheckFragment.class.getName(), bundle, false);
            } else if (listData.get(0) instanceof BatDataValueInfo) {
                ArrayList<BatDataValueData> arrValue = ((BatDataValueInfo) listData.get(0)).getArrValue();
                ArrayList<BatDataDsBaseData> batDataList = DiagnoseProcessInfoUtil.getInstance()
                        .setValueInfoForBatDataStream(arrValue);
                if (!isRemoteDiagnose()) {
                    byte[] refBatDsRet = DiagnoseProcessInfoUtil.getInstance().getRefBatDsRet();
                    activity.sendDiagnoseBytes("82", refBatDsRet);
                }
                if (listener != null) {
                    listener.showBatData(batDataList);
                }
            }
        }
    }

    /**
     * Opens ADAS calibration only when p_idorder has exactly two entries equal to the two expected
     * values. Other display data gets an empty reply, while a null, empty or non-display list gets
     * none.
     */
    public final void dealAppDisplayData(ArrayList<BasicBean> listData) {
        if (listData != null && !listData.isEmpty() && listData.get(0) instanceof AppDisplayData) {
            AppDisplayData data = (AppDisplayData) listData.get(0);
            if (data.getP_idorder() != null && data.getP_idorder().size() == 2
                    && "".equals(data.getP_idorder().get(0)) && "".equals(data.getP_idorder().get(1))) {
                Fragment fragment = new ADASCalibrationFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("appDisplayData", data);
                fragment.setArguments(bundle);
                showFragment(fragment, null, false);
            } else {
                sendBytes("82", new byte[]{});
            }
        }
    }

    /**
     * For type "96" each soft id ends with a 2-char version suffix that is split off, so
     * "ENGINE01" gives id "ENGINE" and suffix "01". Empty ids are skipped for that type, and the
     * suffix kept is the last one seen. Null beans are skipped for every type.
     */
    public final void dealSoftIdList(String time, final String dataType, final ArrayList<BasicBean> listData) {
        final List<String> softIds = new ArrayList<>();
        String suffix = "";
        for (int i = 0; i < listData.size(); i++) {
            BasicSoftIDBean bean = (BasicSoftIDBean) listData.get(i);
            if (bean != null) {
                boolean isVersionList = dataType.equals("96");
                String softID = bean.getSoftID();
                if (isVersionList) {
                    if (TextUtils.isEmpty(softID)) {
                        continue;
                    }
                    suffix = softID.substring(softID.length() - 2);
                    softID = softID.substring(0, softID.length() - 2);
                }
                softIds.add(softID);
            }
        }
        // In no-login mode, a missing login triggers a login check whose success shows the dialog
        // and whose cancel replies empty. Every route that shows a dialog dismisses the previous
        // one first.
        if (AppUtils.isNoLoginMode(context)) {
            if (!PermissionChecker.isLoggedIn(context)) {
                final String finalSuffix = suffix;
                MatcoHelper.checkLoginAndCallback(context, new DiagnoseActivity.DiagnoseCallback() {
                    @Override
                    public void onSuccess(Object carInfo) {
                        if (sessionDialog != null) {
                            sessionDialog.dismiss();
                        }
                        sessionDialog = new MissingSoftDialog(context, getAppInfo().getSerialNum(), getAppInfo().getSoftPackageid(), softIds);
                        if (dataType.equals("96")) {
                            sessionDialog.setVersionSuffix(finalSuffix);
                        }
                        sessionDialog.show();
                    }

                    @Override
                    public void onCancel(Object carInfo) {
                        sendBytes("82", new byte[]{});
                    }
                });
                return;
            }
            if (sessionDialog != null) {
                sessionDialog.dismiss();
            }
            sessionDialog = new MissingSoftDialog(context, getAppInfo().getSerialNum(), getAppInfo().getSoftPackageid(), softIds);
            if (dataType.equals("96")) {
                sessionDialog.setVersionSuffix(suffix);
            }
        } else {
            if (!PreferenceStore.getInstance(context).getString("login_state").equalsIgnoreCase("1")
                    || !PermissionChecker.isLoginValid(context) && AppUtils.isNoLoginMode(context)) {
                activity.showLoginDialog(context, new DiagnoseActivity.DiagnoseCallback() {
                    @Override
                    public void onSuccess(Object carInfo) {
                        // The success callback rebuilds the id list and suffix from listData the
                        // same way as above.
                        List<String> ids = new ArrayList<>();
                        String versionSuffix = "";
                        for (int i = 0; i < listData.size(); i++) {
                            BasicSoftIDBean bean = (BasicSoftIDBean) listData.get(i);
                            if (bean != null) {
                                boolean isVersionList = dataType.equals("96");
                                String softID = bean.getSoftID();
                                if (isVersionList) {
                                    if (TextUtils.isEmpty(softID)) {
                                        continue;
                                    }
                                    versionSuffix = softID.substring(softID.length() - 2);
                                    softID = softID.substring(0, softID.length() - 2);
                                }
                                ids.add(softID);
                            }
                        }
                        if (sessionDialog != null) {
                            sessionDialog.dismiss();
                        }
                        sessionDialog = new MissingSoftDialog(context, getAppInfo().getSerialNum(), getAppInfo().getSoftPackageid(), ids);
                        if (dataType.equals("96")) {
                            sessionDialog.setVersionSuffix(versionSuffix);
                        }
                        sessionDialog.show();
                    }

                    @Override
                    public void onCancel(Object carInfo) {
                        sendBytes("82", new byte[]{});
                    }
                });
                return;
            }
            if (sessionDialog != null) {
                sessionDialog.dismiss();
            }
            sessionDialog = new MissingSoftDialog(context, getAppInfo().getSerialNum(), getAppInfo().getSoftPackageid(), softIds);
            if (dataType.equals("96")) {
                sessionDialog.setVersionSuffix(suffix);
            }
        }
        // Reached only by the two routes without a callback, and both have set sessionDialog by
        // this point.
        sessionDialog.show();
    }

    /**
     * Each entry is cast to BasicOEMRequestData, so a wrong type throws before the request is
     * made. The original listData, not the cast copy, goes out with request code 600029.
     */
    public final void dealDfpvSecretKey(ArrayList<BasicBean> listData) {
        Log.i("mira", "dealDFPVGetSecretKeyLogic listdata\uff1a" + listData.toString());
        ArrayList requestList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            requestList.add((BasicOEMRequestData) listData.get(i));
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RequestCode", 600029);
        bundle.putSerializable("SecretKeyData", listData);
        activity.handleRequest(bundle);
    }

    /**
     * Logged-in devices, by the same rule as requestLogin, send the first bean's title as db_key
     * and its value as the download path with request code 60004, and set activity flag 60004.
     * Others log in first or, in no-login mode, reply empty.
     */
    public final void dealQueryWebSite(String time, final String dataType, final ArrayList<BasicBean> listData) {
        if (PreferenceStore.getInstance(context).getString("login_state").equalsIgnoreCase("1")
                && (PermissionChecker.isLoginValid(context) || !AppUtils.isNoLoginMode(context))) {
            BasicQueryWebSiteBean bean = (BasicQueryWebSiteBean) listData.get(0);
            Bundle bundle = new Bundle();
            bundle.putInt("RequestCode", 60004);
            bundle.putString("db_key", bean.getTitle());
            bundle.putString("data_type", dataType);
            bundle.putString("filePathBWM_FP_download", bean.getValue());
            activity.handleRequest(bundle);
            enableActivityFlag(60004);
        } else {
            if (AppUtils.isNoLoginMode(context)) {
                ToastUtils.show(context, R.string.login_tip);
                sendBytes("82", new byte[]{});
                return;
            }
            activity.showLoginDialog(context, new DiagnoseActivity.DiagnoseCallback() {
                @Override
                public void onSuccess(Object carInfo) {
                    BasicQueryWebSiteBean bean = (BasicQueryWebSiteBean) listData.get(0);
                    Bundle bundle = new Bundle();
                    bundle.putInt("RequestCode", 60004);
                    bundle.putString("data_type", dataType);
                    bundle.putString("db_key", bean.getTitle());
                    bundle.putString("filePathBWM_FP_download", bean.getValue());
                    activity.handleRequest(bundle);
                    enableActivityFlag(60004);
                }

                @Override
                public void onCancel(Object carInfo) {
                    sendBytes("82", new byte[]{});
                }
            });
        }
    }

    /**
     * The first bean's class picks the handling, and the rest of the list is cast to the same
     * class. Info beans store the stream definitions, report their count and, in local sessions,
     * request the first page by the same row rule as battery data. Value beans update the stored
     * streams and report them.
     */
    public final void dealNewDataStream(ArrayList<BasicBean> listData) {
        if (listData != null && listData.size() > 0) {
            if (listData.get(0) instanceof BasicSelectDSWithClsBean) {
                ArrayList<BasicSelectDSWithClsBean> selectList = new ArrayList<>();
                for (int i = 0; i < listData.size(); i++) {
                    selectList.add((BasicSelectDSWithClsBean) listData.get(i));
                }
                showDataStreamSelect(DiagnoseConstants.UI_TYPE_DATA_STREAM_SELECT_NEW_WITH_CLS, selectList, false);
            } else if (listData.get(0) instanceof BasicSelectMenuBean) {
                ArrayList<BasicSelectMenuBean> menuList = new ArrayList<>();
                for (int i = 0; i < listData.size(); i++) {
                    menuList.add((BasicSelectMenuBean) listData.get(i));
                }
                diagnoseDataListener.onDiagnoseDatastreamSelectMenuDataCallback(DiagnoseConstants.UI_TYPE_DATA_STREAM_SELECT_NEW, menuList,
                        false);
            } else if (listData.get(0) instanceof BasicDefDataStreamInfoBean) {
                ArrayList streamList = new ArrayList<>();
                DiagnoseProcessInfoUtil.getInstance().setDefDataStreamInfoBean((BasicDefDataStreamInfoBean) listData.get(0));
                ArrayList<BasicDefDataStreamBean> arrDs = ((BasicDefDataStreamInfoBean) listData.get(0)).getArrDs();
                for (int i = 0; i < arrDs.size(); i++) {
                    streamList.add(arrDs.get(i).toDataStreamBean());
                }
                int size = streamList.size();
                // The stream count is stored on appInfo and also passed to the callback as text.
                getAppInfo().setDataStreamCount(size);
                diagnoseDataListener.onDiagnoseDatastreamCallback(DiagnoseConstants.UI_TYPE_DATA_STREAM_ALL_INFO_NEW, streamList, "", "0",
                        "" + size);
                if (!isRemoteDiagnose()) {
                    int rows = DiagnoseConfig.getDataStreamRows();
                    int count = rows == 8 || rows == 12 ? rows + 2 : rows;
                    activity.sendDiagnoseBytes("82", DiagnoseProcessInfoUtil.getInstance().getReturnForDSAllInfor(0, count));
                }
            } else if (listData.get(0) instanceof BasicDefDataStreamValueBean) {
                ArrayList<BasicDefDataStreamValueBean> valueList = new ArrayList<>();
                for (int i = 0; i < listData.size(); i++) {
                    valueList.add((BasicDefDataStreamValueBean) listData.get(i));
                }
                ArrayList<BasicDataStreamBean> streamList = DiagnoseProcessInfoUtil.getInstance()
                        .setValueInfoForNewDataStream(valueList);
                if (!isRemoteDiagnose()) {
                    // The refresh payload carries the appInfo record flag and the recorder state;
                    // a null recorder counts as not recording.
                    byte[] refDsRet = DiagnoseProcessInfoUtil.getInstance()
                            .getRefDsRet(getAppInfo().isDatastreamRecord(),
                                    DataStreamRecorder.getInstance() != null ? DataStreamRecorder.getInstance().isRecording() : false);
                    activity.sendDiagnoseBytes("82", refDsRet);
                }
                diagnoseDataListener.onDiagnoseDatastreamCallback(DiagnoseConstants.UI_TYPE_DATA_STREAM_ALL_INFO_NEW, streamList, "", "", "");
            }
        }
    }

    /**
     * Forwards with request code 60005, and sets activity flag 60005, only when the bean has
     * exactly two query entries; otherwise replies empty.
     */
    public final void dealQueryArgToWebSite(String time, String dataType, ArrayList<BasicBean> listData) {
        BasicQueryArgToWebSiteBean bean = (BasicQueryArgToWebSiteBean) listData.get(0);
        if (bean != null && bean.getQueryWebSiteBean().size() == 2) {
            Bundle bundle = new Bundle();
            bundle.putInt("RequestCode", 60005);
            bundle.putSerializable("queryArgToWebSiteBean", bean);
            bundle.putString("data_type", dataType);
            activity.handleRequest(bundle);
            enableActivityFlag(60005);
        } else {
            sendBytes("82", new byte[]{});
        }
    }

    /**
     * hot_button_true shows the floating button, or refreshes it when already shown;
     * hot_button_false hides it; hot_button_keep consumes a pending click. All three reply empty,
     * and any other url gets no reply.
     */
    public final void dealHotButton(ArrayList<BasicBean> listData) {
        String url = ((BasicOEMRequestData) listData.get(0)).getUrl();
        if ("hot_button_true".equals(url)) {
            if (!FloatButtonManager.getInstance(context).isShowing()) {
                FloatButtonManager.getInstance(context).show(700, 0, 48, 48);
                FloatButtonManager.getInstance(context).setOnFloatClickListener(new FloatButtonView.OnFloatClickListener() {
                    @Override
                    public void onClick() {
                        hotButtonClicked = true;
                    }
                });
            } else {
                FloatButtonManager.getInstance(context).refresh();
            }
            sendBytes("82", new byte[]{});
        } else if ("hot_button_false".equals(url)) {
            FloatButtonManager.getInstance(context).hide();
            sendBytes("82", new byte[]{});
        } else if ("hot_button_keep".equals(url)) {
            // Both branches send the same empty reply; a pending click is only logged and cleared.
            if (hotButtonClicked) {
                Log.d("orinwen", "isHotButtonClick");
                sendBytes("82", new byte[]{});
                hotButtonClicked = false;
            } else {
                sendBytes("82", new byte[]{});
            }
        }
    }

    /**
     * Drops the reference after closing, so a second call does nothing.
     */
    public void dismissPayDialog() {
        Dialog dialog = payDialog;
        if (dialog != null) {
            dialog.dismiss();
            payDialog = null;
        }
    }

    /**
     * The list must not be empty. Data type 1 opens the ECU refresh screen with the cached car
     * info JSON and the local ECU list, or replies empty when no car info is cached. Other types
     * are shown through listener, which must be set.
     */
    public final void dealSkyEcuList(ArrayList<BasicBean> listData) {
        Log.i("", "dealSKYECUListData listdata size\uff1a" + listData.size());
        ArrayList<BasicECUFlashShowBean> ecuList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            ecuList.add((BasicECUFlashShowBean) listData.get(i));
        }
        if (ecuList.get(0) != null && ecuList.get(0).getDataType() == 1) {
            Log.e("", "");
            String carInfoJson = PreferenceStore.getInstance(context).getString("skyCarInfoResponse");
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(carInfoJson)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("", gson.fromJson(carInfoJson, CarInfoResponse.class));
                bundle.putSerializable("local_data", ecuList.get(0).getArrEcuInfo());
                Fragment fragment = new SkyEcuRefreshFragment();
                fragment.setArguments(bundle);
                activity.addFragment(fragment, null, true);
            } else {
                sendBytes("82", new byte[]{});
            }
        } else {
            Log.e("", "");
            listener.showEcuFlash(ecuList);
        }
    }

    public void enableActivityFlag(int key) {
        setActivityFlag(key, true);
    }

    /**
     * Resets the title through dataStreamListener when set, then shows the readiness data in a new
     * fragment or through the listener.
     */
    public final void dealImReadiness(String time, String dataType, ArrayList<BasicBean> listData) {
        DiagnoseTitleCallback titleCallback = dataStreamListener;
        if (titleCallback != null) {
            titleCallback.updateTitle("", "", "", true);
        }
        ArrayList<BasicAITHDIMData> inputList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            inputList.add((BasicAITHDIMData) listData.get(i));
        }
        if (listener == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("InputData", inputList);
            bundle.putString("DataType", dataType);
            activity.showFragmentByName(IMReadinessFragment.class.getName(), bundle, false);
        } else {
            listener.showAitHdimData(dataType, inputList);
        }
    }

    /**
     * Data type 1 checks the stored token. A token refreshed less than an hour ago replies empty;
     * a missing token asks for login and replies empty whatever the outcome; an older token
     * requests a refresh with code 600031. Data type 2 picks 600030, 600033 or 600034 from the
     * url, and type 3 uses 600032.
     */
    public final void dealSkyLogic(ArrayList<BasicBean> listData) {
        Log.i("", "dealDFPVGetSecretKeyLogic listdata\uff1a" + listData.toString());
        ArrayList requestList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            requestList.add((BasicOemReqSWBean) listData.get(i));
        }
        if (requestList.get(0) != null && ((BasicOemReqSWBean) requestList.get(0)).getDataType() == 1) {
            Log.e("", "dealSKYLogic  \u767b\u5f55");
            String skyToken = PreferenceStore.getInstance(context).getString("SKY_TOKEN", "");
            String refreshTime = PreferenceStore.getInstance(context).getString("", "");
            int hours = AppUtils.hoursBetween(AppUtils.parseTime(refreshTime), System.currentTimeMillis());
            Log.i("", "dealSKYLoginLogic  SKY_TOKEN:" + !TextUtils.isEmpty(skyToken));
            Log.i("", "refresh_time:" + refreshTime + "  hours:" + hours);
            // hours is measured from the stored refresh time to now.
            if (!StringUtils2.isEmpty(skyToken) && hours < 1) {
                sendBytes("82", new byte[]{});
            } else if (StringUtils2.isEmpty(skyToken)) {
                activity.showLoginDialog(context, new DiagnoseActivity.DiagnoseCallback() {
                    @Override
                    public void onSuccess(Object carInfo) {
                        sendBytes("82", new byte[]{});
                    }

                    @Override
                    public void onCancel(Object carInfo) {
                        sendBytes("82", new byte[]{});
                    }
                });
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("RequestCode", 600031);
                activity.handleRequest(bundle);
            }
        } else if (requestList.get(0) != null && ((BasicOemReqSWBean) requestList.get(0)).getDataType() == 2) {
            Bundle bundle = new Bundle();
            int requestCode;
            if (((BasicOemReqSWBean) requestList.get(0)).getUrl().contains("vehicle/findOne")) {
                Log.e("", "");
                requestCode = 600030;
            } else if (((BasicOemReqSWBean) requestList.get(0)).getUrl().contains("offlineKeyServiceInsert")) {
                Log.e("", "");
                String jsonData = ((BasicOemReqSWBean) requestList.get(0)).getJsonData();
                // This route clears a stored value, refills it from the JSON when the JSON parses,
                // and resets a stored counter to 0 before the request.
                PreferenceStore.getInstance(context).putString("", "");
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        JSONObject object = new JSONObject(jsonData);
                        PreferenceStore.getInstance(context).putString("", object.getString(""));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                PreferenceStore.getInstance(context).putInt("", 0);
                requestCode = 600033;
            } else {
                String jsonData = ((BasicOemReqSWBean) requestList.get(0)).getJsonData();
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        JSONObject object = new JSONObject(jsonData);
                        PreferenceStore.getInstance(context).putString("", object.getString(""));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                requestCode = 600034;
            }
            bundle.putInt("RequestCode", requestCode);
            bundle.putSerializable("", listData);
            activity.handleRequest(bundle);
        } else if (requestList.get(0) != null && ((BasicOemReqSWBean) requestList.get(0)).getDataType() == 3) {
            Log.e("", "dealSKYLogic  \u83b7\u53d6\u4e0a\u4f20\u62a5\u544a\u9700\u8981\u7684\u4fe1\u606f");
            Bundle bundle = new Bundle();
            bundle.putInt("RequestCode", 600032);
            bundle.putSerializable("ReportData", listData);
            activity.handleRequest(bundle);
        }
    }

    public DiagnoseUIDataBusiness getUiDataBusiness() {
        return uiDataBusiness;
    }

    /**
     * The login is skipped when the lib path contains CalcLine and online_dtc_no_login is on, when
     * login_state is not "0", or when the login is valid. Otherwise no-login mode replies empty,
     * and other devices show a login dialog whose success sends request 600016 with the bean.
     */
    public final void dealOnlineArith(String time, String dataType, ArrayList<BasicBean> listData) {
        final BasicOnlineArithBean arithBean = (BasicOnlineArithBean) listData.get(0);
        String loginState = PreferenceStore.getInstance(context).getString("login_state", "0");
        if (!(PathUtils.libContains(DiagnoseConstants.DIAGNOSE_LIB_PATH, "CalcLine")
                && PreferenceStore.getInstance(context).getBoolean("online_dtc_no_login", false))
                && "0".equals(loginState) && !PermissionChecker.isLoginValid(context)) {
            if (AppUtils.isNoLoginMode(context)) {
                ToastUtils.show(context, R.string.login_tip);
                sendBytes("82", new byte[]{});
                return;
            }
            activity.showLoginDialog(context, new DiagnoseActivity.DiagnoseCallback() {
                @Override
                public void onSuccess(Object carInfo) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("RequestCode", 600016);
                    bundle.putSerializable("data", arithBean);
                    activity.handleRequest(bundle);
                }

                @Override
                public void onCancel(Object carInfo) {
                    sendBytes("82", new byte[]{});
                }
            });
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("RequestCode", 600016);
            bundle.putSerializable("data", arithBean);
            activity.handleRequest(bundle);
        }
    }

    /**
     * Beans flagged to show UI open the save and search screen; all others go straight to
     * DiagReportHandler with no screen.
     */
    public final void dealSaveAndQuery(ArrayList<BasicBean> listData) {
        BasicSaveAndQueryWithConditionBean bean = (BasicSaveAndQueryWithConditionBean) listData.get(0);
        Logger.info("orin",
                "**\u6570\u636e\u5b58\u50a8\u4e0e\u67e5\u8be2**\uff1a\u662f\u5426\u663e\u793a\u754c\u9762: "
                        + bean.isbShowUI() + "" + bean.getSubType() + ""
                        + bean.getFunctionType() + "" + bean.getDataType() + " softID:"
                        + bean.getSoftID() + "" + bean.getTitle() + " dataInfo: " + bean.getDataInfo()
                        + "" + bean.getHelp());
        if (bean.isbShowUI()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ConditionData", bean);
            activity.showFragmentByName(DataSaveAndSearchFragment.class.getName(), bundle, false);
        } else {
            new DiagReportHandler(context, activity).handleRequest(bean);
        }
    }

    /**
     * The no-login preference bypasses the login only for types "86" and "83". When a login is
     * needed and missing, type "86" with the lib can reply empty and clear the multi-progress
     * online query flag. Other types fall back to offline code text through showOfflineFaultCodes.
     */
    public final void dealOnlineCodeLib(String time, final String dataType, ArrayList<BasicBean> listData) {
        final ArrayList codeList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            codeList.add((BasicOnlineCodeLib) listData.get(i));
        }
        String loginState = PreferenceStore.getInstance(context).getString("login_state");
        if (!(PreferenceStore.getInstance(context).getBoolean("online_dtc_no_login", false) && (dataType.equals("86") || dataType.equals("83")))
                && (!loginState.equalsIgnoreCase("1") || !PermissionChecker.isLoginValid(context) && AppUtils.isNoLoginMode(context))) {
            if (AppUtils.isNoLoginMode(context)) {
                boolean hasLib = PathUtils.libContains(DiagnoseConstants.DIAGNOSE_LIB_PATH, "");
                if (dataType.equals("86") && hasLib) {
                    sendBytes("82", new byte[]{});
                    FuncMultiProgressUtil.getInstance().setOnLineDTCQuery(false);
                } else {
                    ToastUtils.show(context, R.string.login_tip);
                    showOfflineFaultCodes(dataType, codeList);
                }
                return;
            }
            activity.showLoginDialog(context, new DiagnoseActivity.DiagnoseCallback() {
                @Override
                public void onSuccess(Object carInfo) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("RequestCode", 600015);
                    bundle.putSerializable("data", codeList);
                    bundle.putString("data_type", dataType);
                    activity.handleRequest(bundle);
                }

                @Override
                public void onCancel(Object carInfo) {
                    boolean hasLib = PathUtils.libContains(DiagnoseConstants.DIAGNOSE_LIB_PATH, "");
                    if (dataType.equals("86") && hasLib) {
                        sendBytes("82", new byte[]{});
                        FuncMultiProgressUtil.getInstance().setOnLineDTCQuery(false);
                    } else {
                        showOfflineFaultCodes(dataType, codeList);
                    }
                }
            });
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("RequestCode", 600015);
            bundle.putSerializable("data", codeList);
            bundle.putString("data_type", dataType);
            activity.handleRequest(bundle);
        }
    }

    /**
     * Uses the same login rule as requestLogin; the first bean goes out with request code 600037,
     * directly or after a successful login.
     */
    public final void dealMultiFileDownload(final ArrayList<BasicBean> listData) {
        if (PreferenceStore.getInstance(context).getString("login_state").equalsIgnoreCase("1")
                && (PermissionChecker.isLoginValid(context) || !AppUtils.isNoLoginMode(context))) {
            BasicMultFileDownLoadBean bean = (BasicMultFileDownLoadBean) listData.get(0);
            Bundle bundle = new Bundle();
            bundle.putInt("RequestCode", 600037);
            bundle.putSerializable("data", bean);
            activity.handleRequest(bundle);
        } else {
            if (AppUtils.isNoLoginMode(context)) {
                ToastUtils.show(context, R.string.login_tip);
                sendBytes("82", new byte[]{});
                return;
            }
            activity.showLoginDialog(context, new DiagnoseActivity.DiagnoseCallback() {
                @Override
                public void onSuccess(Object carInfo) {
                    BasicMultFileDownLoadBean bean = (BasicMultFileDownLoadBean) listData.get(0);
                    Bundle bundle = new Bundle();
                    bundle.putInt("RequestCode", 600037);
                    bundle.putSerializable("data", bean);
                    activity.handleRequest(bundle);
                }

                @Override
                public void onCancel(Object carInfo) {
                    sendBytes("82", new byte[]{});
                }
            });
        }
    }

    /**
     * If any system has online fault codes, the whole list goes through the online lookup;
     * otherwise it is shown directly.
     */
    public final void dealSystemStatus(String time, String dataType, ArrayList<BasicBean> listData) {
        ArrayList<BasicSystemStatusBean> statusList = new ArrayList<>();
        boolean hasOnlineCode = false;
        for (int i = 0; i < listData.size(); i++) {
            BasicSystemStatusBean bean = (BasicSystemStatusBean) listData.get(i);
            statusList.add(bean);
            if (bean.isFaultCodeOnline()) {
                hasOnlineCode = true;
            }
        }
        String hasContinue;
        // For type "26", a time starting with "3000" carries a continue flag after those four
        // chars: "30001" becomes time "3000" and hasContinue "1". All other packets use "0".
        if (time.startsWith("3000") && dataType.equals("26")) {
            hasContinue = time.substring(4);
            time = "3000";
        } else {
            hasContinue = "0";
        }
        if (hasOnlineCode) {
            dealOnlineFaultCode(time, dataType, statusList, hasContinue);
        } else {
            showSystemStatus(time, dataType, statusList, hasContinue);
        }
    }

    /**
     * randomIndex 0 starts binding and turns each result into a status frame; a license result's
     * code is parsed as an int, so a non-numeric code throws NumberFormatException. 1 stops
     * binding, 3 releases it after replying, and 1 to 3 all reply with status 0 and no content.
     * Other values do nothing.
     */
    public final void dealDeviceBind(ArrayList<BasicBean> listData) {
        BasicDeviceBindBean bean = (BasicDeviceBindBean) listData.get(0);
        int randomIndex = bean.getRandomIndex();
        if (deviceBindHelper == null) {
            deviceBindHelper = new DeviceBindTask(context);
        }
        if (randomIndex == 0) {
            deviceBindHelper.bind(new DeviceBindTask.BindCallback() {
                @Override
                public void onResultCode(int code) {
                    sendStatusFrame(code, null);
                }

                @Override
                public void onLicenseResult(String code, String content) {
                    sendStatusFrame(Integer.valueOf(code).intValue(), content);
                }
            }, bean);
        } else if (randomIndex == 1) {
            deviceBindHelper.stop();
            sendStatusFrame(0, null);
        } else if (randomIndex == 2) {
            sendStatusFrame(0, null);
        } else if (randomIndex == 3) {
            sendStatusFrame(0, null);
            deviceBindHelper.release();
        }
    }

    /**
     * Every bean is cast to BasicJLDatastreamBean. The beans are shown in
     * VehiclesDataStreamFragment when no listener is set, and through the listener otherwise.
     */
    public final void dealJlDataStream(String time, String dataType, ArrayList<BasicBean> listData) {
        ArrayList<BasicJLDatastreamBean> inputList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            inputList.add((BasicJLDatastreamBean) listData.get(i));
        }
        if (listener == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("InputData", inputList);
            bundle.putString("DataType", dataType);
            activity.showFragmentByName(VehiclesDataStreamFragment.class.getName(), bundle, false);
        } else {
            listener.showJlDataStreams(dataType, inputList);
        }
    }

    /**
     * Status 1 marks a remote session throughout this class.
     */
    public final boolean isRemoteDiagnose() {
        return getAppInfo() != null && getAppInfo().getDiagnoseStatue() == 1;
    }

    /**
     * code is only logged; the reply is always an empty "10520" payload.
     */
    public final void sendEmptyReply(int code) {
        DebugLog.info("orin", "" + code);
        sendBytes("10520", new byte[]{});
    }

    /**
     * Clears FAULTCODE_REFRESH, which stops further fault code screens, then builds type 7 report
     * data with the ADAS result and generates the PDF. A result opens the report and sends an
     * empty "66" payload; a failure only shows a toast and sends no reply.
     */
    @Override
    public void onSelectReportFormatBack() {
        DiagnoseConstants.FAULTCODE_REFRESH = false;
        ReportData2 reportData = ReportUtils.createReportInfo(context, null, null, 7, null, reportDialog);
        reportData.setAdasResultInfo(adasResult);
        // PDF generation runs on the io scheduler, and the results are observed on the Android
        // main thread so the report screen and toast can be shown.
        ReportUtils.generatePdf(context, reportData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        ReportShowActivity.startNewReport(context);
                        sendBytes("66", new byte[]{});
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.show(context, R.string.diagnose_report_create_pdf_file_err);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }
}
