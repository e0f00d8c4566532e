/*
 * Shows a stored diagnostic report as a vertical stack of section adapters and handles saving,
 * printing, sharing and cloud upload of it. In onActivityCreated the report is loaded
 * asynchronously, and onNext copies its type, PDF path and remote flags into fields before
 * initReportViews builds the adapter chain and the bottom button bar. Saving hands the work to
 * ReportIntentService, whose result returns as a broadcast to reportReceiver; that re-enables
 * buttons and records the report in history. Cloud uploads run through uploadReport or
 * uploadSystemStatusReport and end in onReportUploaded, which stores the returned URL. Printing
 * runs as background request REQUEST_PRINT, and in remote sessions onName sends the report link as
 * a chat message.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.renvenix.x431pro.module.cloud.model.CloudData;
import com.renvenix.x431pro.module.report.action.ReportAction;
import com.google.android.flexbox.FlexboxLayout;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.io.StreamUtil;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ThermalPrinter;
import app.util3.ToastUtils;
import app.util4.StringUtil2;
import app.util2.CommonUtils;
import app.util2.ProgressListener;
import chat.send.SendMessageTask;
import app.diagnose.report.ImageBatchUploader;
import app.diagnose.report.ReportUploader;
import app.core.pro.ui.cloud.CloudReportUploader;
import app.ui.menu.FactoryInfoPresenter;
import diag.report.adapter2.AdasReportAdapter;
import diag.report.adapter2.ReportDataStreamAdapter;
import diag.report.adapter2.ObfcmDataAdapter;
import app.suite.pro.ui.diagnose.report.DividerAdapter;
import diag.report.adapter2.FactoryInfoAdapter;
import diag.report.adapter2.FaultCodeAdapter;
import diag.report.adapter2.FaultCodeListAdapter;
import diag.report.adapter2.FaultReportAdapter;
import diag.report.adapter2.ImReportAdapter;
import diag.report.adapter2.ImageFlexAdapter;
import app.suite.pro.ui.diagnose.report.InsuranceAdapter;
import app.suite.pro.ui.diagnose.report.MultiOdoAdapter;
import app.suite.pro.ui.diagnose.report.MultiVinAdapter;
import diag.report.adapter2.ObdInfoAdapter;
import diag.report.adapter2.ReadinessAdapter;
import diag.report.adapter2.ReportBaseAdapter;
import diag.report.adapter2.ReportCarInfoAdapter;
import diag.report.adapter2.ReportNodeAdapter;
import diag.report.adapter2.ReportNodeAdapter2;
import diag.report.adapter2.ReportResultAdapter;
import diag.report.adapter2.ReportTitleAdapter;
import diag.report.adapter2.ReportTypeAdapter;
import diag.report.adapter2.SymptomAdapter;
import diag.report.adapter2.SymptomCompareAdapter;
import diag.report.adapter2.SystemCompareAdapter;
import diag.report.adapter2.SystemStatusAdapter;
import diag.report.adapter2.SystemStatusAdapter5;
import diag.report.adapter2.SystemStatusCodeAdapter;
import diag.report.adapter2.WheelAlignmentAdapter;
import app.can.host.DiagnoseController;
import app.can.host.StringCallback;
import app.report.pdf.ReportUtils;
import app.eltabex.helper.ObfcmReportHelper;
import app.suite.pro.ui.reportview.export.ReportFileHelper;
import app.share.TipDialogHelper;
import app.common.pro.check.AccountHelper;
import app.config.AppConstants;
import app.config.DeviceModelUtils;
import app.config.PermissionChecker;
import app.diagnose.ItemClickListener;
import app.diag.model.AdasResult;
import app.diag.model.DiagnoseMenu;
import app.diag.model.ReportData2;
import app.car.model.LocationProvider;
import app.net.DataCallback;
import app.suite.pro.module.share.ShareManager;
import app.share2.ShareReportAction;
import app.util5.AppUtils;
import app.util5.HomePageSettings;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.PrintUtil;
import app.util5.ReportConfig;
import app.util5.StringUtils2;
import app.util5.WatermarkHelper;
import e.h.x.h.diagnose.DiagnoseFlow;
import e.h.x.h.diagnose.ReportHistoryUtils;
import app.report.print.MenuTitleResolver;
import app.util.FileUtils2;
import app.common.config.DateFormats;
import app.common.config.DateUtils;
import e.h.x.h.executor.ExecutorManager;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.PrintFailureDialog;
import chat.type.MessageEnums;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import message.model.ChatMessage;
import message.model.ChatRoom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements StringCallback so the host diagnose activity can hand the uploaded remote report URL
 * to onName; the fragment registers itself for this in onNext, and only when remoteMode is set and
 * diagnoseCallback exists.
 */
public class ReportShowFragment extends BaseDiagnoseFragment implements StringCallback {
    /**
     * Chains one sub-adapter per report section, in the order they are added in initReportViews;
     * it stays null until the report loads, which is why both scaling loops check it for null
     * first.
     */
    private DelegateAdapter reportAdapter;
    private RelativeLayout reportResultView;
    private EditText techAdviseEdit;
    private Button sendButton;
    /**
     * Copied from the loaded report and passed on to the fault code and system status adapters.
     */
    private boolean showTranslationText;
    private ReportData2 reportInfo;
    private RecyclerView reportRecyclerView;
    /**
     * Reassigned for each sub-report inside the initReportViews loop, so afterwards it holds the
     * photo list of the last entry, which may be null; the upload methods send whatever list it
     * holds then.
     */
    private ArrayList<String> photoPaths;
    /**
     * Set from the loaded report in onNext; saving, printing, sharing, deleting and the
     * configuration-change check all work on this one path.
     */
    private String pdfFilePath = "";
    /**
     * URL returned by a cloud upload; it is mirrored into the "remote_report_url" preference,
     * cleared by resetReportState and passed to both the save service and the share screen.
     */
    private String remoteReportUrl = "";
    private PreferenceStore prefs;
    private FactoryInfoPresenter cloudHelper;
    /**
     * Read from AppConstants.REPROT_TXT_PATH in initReportViews; it is handed to the QR share tip
     * dialog, and in region "1002" a blank value disables that button.
     */
    private String savedReportPath;
    /**
     * History id returned by ReportHistoryUtils.saveReport; -1 marks a failed save or a reset, and
     * is never copied into reportInfo.
     */
    private long reportId;
    /**
     * Set true before a system status upload starts and back to false on failure, so saveAndUpload
     * skips a second upload only after an attempt that has not failed.
     */
    private boolean systemStatusSaved = false;
    /**
     * Same rule as systemStatusSaved, applied to the data stream upload (type 2).
     */
    private boolean dataStreamSaved = false;
    /**
     * Set when an ADAS upload begins and cleared only on failure, so after a success every later
     * uploadReport call returns at once.
     */
    private boolean adasUploading = false;
    /**
     * Copied from the report type in onNext; saveAndUpload uses it to choose the upload path and
     * the export kind.
     */
    private int reportType = 0;
    /**
     * True for remote reports; it enables the technician advice send view, the back-key confirm
     * dialog and remote cleanup in onDestroyView.
     */
    private boolean remoteMode = false;
    private LinearLayout reportLayout;
    private FlexboxLayout bottomLayout;
    /**
     * Request code passed to request() in onPrintClick and matched in doInBackground, onSuccess
     * and onFailure to pick out the print job.
     */
    private final static int REQUEST_PRINT = 20013;
    /**
     * Host activity, assigned in onAttach only when it is a DiagnoseActivity; while it is null,
     * initReportViews disables the home and exit buttons.
     */
    private DiagnoseController diagnoseCallback = null;
    /**
     * Set by onName once the remote report link has been sent, so the back key can leave without
     * asking.
     */
    private boolean remoteReportSent = false;
    /**
     * Compared case-insensitively with the PDF Subject metadata in doInBackground to decide
     * whether to re-render right-to-left before printing.
     */
    public static String arabicSubject = "Arabic";
    /**
     * Forwards bottom bar clicks to rightBottomClickEvent; positions follow the string id array
     * given in initReportViews, so 0 is delete, 1 share, 2 save, 3 QR share and 4 upload.
     */
    private ItemClickListener rightBottomListener = new ItemClickListener() {
        @Override
        public void onItemClick(int position, View v) {
            rightBottomClickEvent(position, v);
        }
    };
    /**
     * Copied from the report in onNext; web remote reports skip all cloud uploads and local
     * exports in saveAndUpload, and reset the ODO constant on destroy.
     */
    private boolean webRemote = false;
    /**
     * Cleared in onAttach when the "report_image_upload" preference is non-empty; while false,
     * uploads send no photo URLs.
     */
    private boolean imageUploadEnabled = true;

    @Override
    public void onSaveRequested() {
        super.onSaveRequested();
        checkStorageAndSave(true);
    }

    /**
     * Registered in onActivityCreated and unregistered in onDestroyView; it receives both the PDF
     * save result from ReportIntentService and the cloud upload result.
     */
    private final BroadcastReceiver reportReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null)
                return;

            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Only "txt" and "pdf" results are handled; any other mode returns before the loading
            // dialog is dismissed.
            if (intent.getAction().equalsIgnoreCase("com.renvenix.report.action_result")) {
                String reportMode = intent.getStringExtra("reprot_type");
                if (!"txt".equals(reportMode)
                        && !"pdf".equals(reportMode)) {
                    return;
                }

                // The dialog is dismissed and save re-enabled on both outcomes, so a failed save
                // can be retried at once.
                LoadingDialog2.dismissAll(mContext);
                boolean isSysOk = intent.getBooleanExtra("save_result", false);
                resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.print_save_txt), true);
                if (isSysOk) {
                    refreshPrintButton();
                    resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.btn_share), true);
                    ToastUtils.showToast(mContext,
                            R.string.diagnose_report_saved_success);
                    // A type 7 report that is not merged, while merged reports are configured on,
                    // gets an extra tip after the success toast.
                    if (reportType == 7 && !reportInfo.isMergerReport()
                            && ReportConfig.shouldUseMergerReport()) {
                        ToastUtils.showToast(mContext, R.string.run_post_tip);
                    }

                    // The save to history runs only after the PDF succeeded; a -1 result leaves
                    // reportInfo's id unchanged.
                    reportId = ReportHistoryUtils.saveReport(mContext, reportInfo);
                    if(reportId != -1){
                        reportInfo.setId(reportId);
                    }
                    Logger.info("msp", reportId + "   CreateREport->reportInfo:" + reportInfo.toString());
                    // Marks the report as saved so speechShareReport may go on to share it.
                    reportSaved = true;
                } else {
                    // A failed PDF keeps sharing disabled, since the share action sends the PDF
                    // path.
                    resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.btn_share), false);
                    ToastUtils.showToast(mContext,
                            R.string.diagnose_report_create_pdf_file_err);
                }
            } else if (action.equalsIgnoreCase("com.renvenix.cloudreport.action.result")) {
                // Upload types "X2" and "AD" match the report types set by uploadReportWithPhotos
                // and uploadAdasReport; they store the URL locally, while any other type,
                // including none, goes to onName and is sent as a chat message.
                intent.getBooleanExtra("upload_result", false);
                String uploadUrl = intent.getStringExtra("upload_result_url");
                String remoteType = intent.getStringExtra("remote_type");
                if ("X2".equalsIgnoreCase(remoteType)
                        || "AD".equalsIgnoreCase(remoteType)) {
                    prefs.putString("remote_report_url", uploadUrl);
                    onReportUploaded(uploadUrl);
                } else {
                    onName(uploadUrl);
                }
            }
        }
    };

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            super.handleMessage(msg);
        }
    };

    /**
     * Becomes true only in reportReceiver after a successful PDF save.
     */
    private boolean reportSaved = false;

    /**
     * Enables print unless the current package is the auto code one or "RemoteDiag"; it never
     * disables it, since initReportViews starts with print disabled.
     */
    private void refreshPrintButton() {
        if (!DiagnoseFlow.getInstance().isCurrentPackage(DiagnoseFlow.autoCodeFragmentName) && !DiagnoseFlow.getInstance().isCurrentPackage("RemoteDiag")) {
            resetRightEnable(PRINT_BUTTON, true);
        }
    }

    /**
     * Must run after reportInfo is set and mContentView is inflated, since it reads both; onNext
     * calls it once. It adds header, factory info, car info and insurance sections, then one
     * section group per sub-report, then the remote send view and the bottom bar.
     */
    private void initReportViews() {
        savedReportPath = PreferenceStore.getInstance(mContext).getString(
                AppConstants.REPROT_TXT_PATH, "");
        // Without a DiagnoseActivity host the home and exit actions are blocked; onDestroyView
        // turns the home setting back on.
        if (diagnoseCallback == null) {
            HomePageSettings.setHomeEnabled(mContext, false);
            resetRightEnable(HOME_BUTTON, false);
            resetRightEnable(EXIT_BUTTON, false);
        }
        bottomLayout = (FlexboxLayout) mContentView.findViewById(R.id.bottom_layout);
        reportLayout = (LinearLayout) mContentView.findViewById(R.id.layout_report);
        reportRecyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_report);
        int reportTypeId  = reportInfo.getType();
        // New US reports, tablet layouts and type 14 get plain white backgrounds; all others get a
        // green outer layout with a drawable behind the list. applyBackground may later replace
        // the list background.
        if (GDApplication.isNewUsReport() || AppUtils.isTabletLayout(mContext) || reportTypeId == 14) {
            reportRecyclerView.setBackgroundColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
            reportLayout.setBackgroundColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
        } else {
            reportLayout.setBackgroundColor(mContext.getResources().getColor(R.color.backage_green));
            reportRecyclerView.setBackgroundResource(R.drawable.report_layout_background);
        }
        // A dedicated pool keeps up to 20 recycled views of view type 0 for this list.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        reportRecyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 20);

        VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
        reportRecyclerView.setLayoutManager(manager);
        // The second argument tells DelegateAdapter the sub-adapters do not share one consistent
        // item type space.
        reportAdapter = new DelegateAdapter(manager, false);
        reportRecyclerView.setAdapter(reportAdapter);
        // On phones the title, or the OBFCM header for type 14, comes first; on tablets the title
        // is added after the factory info block instead.
        if (!AppUtils.isTabletLayout(mContext)) {
            reportAdapter.addAdapter(reportInfo.getType() == 14 ? ObfcmReportHelper.createObfcmReport(mContext) : new ReportTitleAdapter(mContext, reportInfo));
        }
        // Types 9 and 14 leave out the divider and factory info block.
        if (reportInfo.getType() != 9 && reportInfo.getType() != 14) {
            reportAdapter.addAdapter(new DividerAdapter(mContext, reportTypeId));
            reportAdapter.addAdapter(new FactoryInfoAdapter(mContext, reportInfo));
        }
        if (AppUtils.isTabletLayout(mContext)) {
            reportAdapter.addAdapter(new ReportTitleAdapter(mContext, reportInfo));
            reportAdapter.addAdapter(new DividerAdapter(mContext, true));
        } else {
            reportAdapter.addAdapter(new DividerAdapter(mContext, reportTypeId));
        }
        reportAdapter.addAdapter(reportInfo.getType() == 14 ? ObfcmReportHelper.createVinReport(mContext, reportInfo) : new ReportCarInfoAdapter(mContext, reportInfo));
        reportAdapter.addAdapter(new DividerAdapter(mContext, reportTypeId));
        // The insurance section appears only for merged reports that carry an insurance bean while
        // insurance is neither disabled nor hidden.
        if (reportInfo.isMergerReport() && reportInfo.getInsuranceBean() != null && !AppUtils.isInsuranceDisabled() && !AppUtils.isHideInsurance(mContext)) {
            reportAdapter.addAdapter(new InsuranceAdapter(mContext, reportInfo));
            reportAdapter.addAdapter(new DividerAdapter(mContext, reportTypeId));
        }
        List<ReportData2> reportList = reportInfo.getAllReportList();
        int lastType = -1;
        int currentType = -1;
        boolean addViewCompareReport = false;
        for (int i = 0; i < reportList.size(); i++) {
            ReportData2 rData = reportList.get(i);
            // With one sub-report currentType stays -1, so section adapters get -1; with several,
            // each gets its own repair type, for example two entries with repair types 0 and 1
            // pass 0 and 1.
            if (reportList.size() != 1)
                currentType = rData.getRepairType();
            switch (rData.getType()) {
                case 0: {
                    reportAdapter.addAdapter(new FaultCodeAdapter(mContext, rData.getFaultCodeBeanList(), currentType, showTranslationText));
                    break;
                }
                case 1: {
                    // On tablets with compare data, the first type 1 entry adds the compare and
                    // symptom compare adapters once; later type 1 entries add nothing, and
                    // per-entry symptom sections stop from then on.
                    if (AppUtils.isTabletLayout(mContext)) {
                        if (reportInfo.getSystemStatusCompareData() != null) {
                            if (!addViewCompareReport) {
                                addViewCompareReport = true;
                                reportAdapter.addAdapter(new SystemCompareAdapter(mContext, reportInfo, showTranslationText));
                                reportAdapter.addAdapter(new SymptomCompareAdapter(mContext, reportInfo));
                            }
                        } else {
                            reportAdapter.addAdapter(new SystemStatusAdapter(mContext, rData.getSystemStateBeanList(), currentType, showTranslationText));
                        }
                    } else {
                        reportAdapter.addAdapter(new SystemStatusAdapter5(mContext, rData.getSystemStateBeanList(), currentType, showTranslationText));
                    }
                    break;
                }
                // Types 2 and 10 both render through the data stream adapter.
                case 2:
                    reportAdapter.addAdapter(new ReportDataStreamAdapter(mContext, rData.getDataStreamModel(), currentType));
                    break;
                case 3:
                    reportAdapter.addAdapter(new ImReportAdapter(mContext, rData.getImDataModel(), currentType));
                    break;
                case 10:
                    reportAdapter.addAdapter(new ReportDataStreamAdapter(mContext, rData.getDataStreamModel(), currentType));
                    break;
                case 13: {
                    reportAdapter.addAdapter(new WheelAlignmentAdapter(mContext, rData, currentType));
                    break;
                }
                case 15:
                    reportAdapter.addAdapter(new MultiVinAdapter(mContext, reportInfo.getMultiSysVinInfo()));
                    break;
                case 16:
                    reportAdapter.addAdapter(new MultiOdoAdapter(mContext, reportInfo.getMulODOInfoArrayList()));
                    break;
                // Type 9 builds the whole emission block from the top-level reportInfo rather than
                // from the entry, with a divider after each section.
                case 9: {
                    reportAdapter.addAdapter(new ReadinessAdapter(mContext, reportInfo.getAdiliEmissionReportInfo()));
                    reportAdapter.addAdapter(new DividerAdapter(mContext, reportTypeId));
                    reportAdapter.addAdapter(new ReportNodeAdapter(mContext, reportInfo.getLampStatus()));
                    reportAdapter.addAdapter(new DividerAdapter(mContext, reportTypeId));
                    reportAdapter.addAdapter(new FaultReportAdapter(mContext, reportInfo.getAdiliEmissionReportInfo()));
                    reportAdapter.addAdapter(new DividerAdapter(mContext, reportTypeId));
                    reportAdapter.addAdapter(new ObdInfoAdapter(mContext, reportInfo));
                    reportAdapter.addAdapter(new DividerAdapter(mContext, reportTypeId));
                    reportAdapter.addAdapter(new ReportTypeAdapter(mContext, reportInfo));
                    reportAdapter.addAdapter(new DividerAdapter(mContext, reportTypeId));
                    reportAdapter.addAdapter(new ReportResultAdapter(mContext, reportInfo));
                    reportAdapter.addAdapter(new DividerAdapter(mContext, reportTypeId));
                    reportAdapter.addAdapter(new ReportNodeAdapter2(mContext, reportInfo));
                    reportAdapter.addAdapter(new DividerAdapter(mContext, reportTypeId));
                    break;
                }
                // This type is rendered the same way as type 0.
                case 4386: {
                    reportAdapter.addAdapter(new FaultCodeAdapter(mContext, rData.getFaultCodeBeanList(), currentType, showTranslationText));
                    break;
                }
                case 7: {
                    ReportBaseAdapter adapter1 = new AdasReportAdapter(mContext, rData.getAdasResultInfo(), currentType);
                    // The ADAS header shows only when the previous entry had a different type; for
                    // types [7, 7, 1, 7] headers appear at entries 0 and 3, since lastType starts
                    // at -1.
                    adapter1.setShowHeader(rData.getType() != lastType);
                    reportAdapter.addAdapter(adapter1);
                    break;
                }
                // Type 14 sections read OBFCM data from reportInfo, not from the entry.
                case 14:
                    reportAdapter.addAdapter(new ObfcmDataAdapter(mContext, reportInfo.getObfcmBean()));
                    reportAdapter.addAdapter(new DividerAdapter(mContext, reportTypeId));
                    reportAdapter.addAdapter(ObfcmReportHelper.createEquipmentReport(mContext, reportInfo));
                    reportAdapter.addAdapter(new DividerAdapter(mContext, reportTypeId));
                    reportAdapter.addAdapter(ObfcmReportHelper.createCountryTimeReport(mContext, reportInfo));
                    break;
                default:
                    break;
            }
            // On tablets each entry gets a symptom section until a compare view has been added.
            if (AppUtils.isTabletLayout(mContext)) {
                if (!addViewCompareReport) {
                    reportAdapter.addAdapter(new SymptomAdapter(mContext, rData.getStrSensing()));
                }
            }
            photoPaths = rData.getPhotosList();
            // A photo grid is added only for entries with at least one photo.
            if (photoPaths != null && photoPaths.size() > 0) {
                ReportBaseAdapter imageAdapter = new ImageFlexAdapter(mContext, photoPaths);
                reportAdapter.addAdapter(imageAdapter);
            }
            lastType = rData.getType();
        }

        // Remote sessions hide the top right menu and wire the activity's advice box and send
        // button.
        if (remoteMode) {
            resetRightTitleMenuVisible(false);
            reportResultView = (RelativeLayout) getActivity().findViewById(
                    R.id.view_report_result);
            reportResultView.setVisibility(View.VISIBLE);
            techAdviseEdit = (EditText) getActivity().findViewById(R.id.edit_tech_advise);
            sendButton = (Button) getActivity().findViewById(com.renvenix.bluetooth.R.id.btn_send);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The send handler stops when permission check 1 or the network check fails;
                    // keyboard hiding errors are only logged. It records the advice and end time,
                    // then uploads; if uploadDiagnoseData returns false the user is told and the
                    // screen goes back one step.
                    if (!PermissionChecker.checkPermission(mContext, 1)) {
                        return;
                    }
                    if (!DeviceModelUtils.isNetworkConnected(mContext)) {
                        ToastUtils.showToast(mContext,
                                R.string.common_network_unavailable);
                        return;
                    }

                    try {
                        NetworkUtils.hideKeyboard(getActivity());
                    } catch (Exception e) {
                        Log.i("XEE", "hidekeyboard error:" + e.toString());
                        e.printStackTrace();
                    }

                    // This wait dialog is closed by LoadingDialog2.dismissAll, which onName and
                    // reportReceiver both call.
                    LoadingDialog2.showSecondary(mContext, mContext.getString(R.string.please_wait));

                    DiagnoseFlow.getInstance().setRemoteAdvice(
                            techAdviseEdit.getText().toString());
                    DiagnoseFlow.getInstance().markDiagEndTime();
                    if (!DiagnoseFlow.getInstance().uploadDiagnoseData()) {
                        ToastUtils.showToastWithGravity(mContext, R.string.report_send_report_fail, Gravity.CENTER);
                        getController().goBack(1);
                    }
                }
            });
        }
        // The order of this id array fixes the position numbers handled in rightBottomClickEvent.
        resetBottomRightMenuByFragment(bottomLayout, rightBottomListener,
                new int[]{R.string.btn_del, R.string.btn_share, R.string.print_save_txt, R.string.public_qr_code_share,
                R.string.upload_report});
        // In region "1002" QR share stays visible but is disabled without a saved text path; in
        // every other region it is hidden.
        if (DeviceModelUtils.getRegionCode().equals("1002")) {
            if (StringUtil2.isBlank(savedReportPath)) {
                resetBottomRightEnableByText(mContext, bottomLayout, mContext.getResources().getString(R.string.public_qr_code_share), false);
            }
        } else {
            resetBottomRightVisibilityByText(bottomLayout, mContext.getResources().getString(R.string.public_qr_code_share), false);
        }
        if (GDApplication.isEmailShareVersion()) {
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.btn_share), getString(R.string.button_share_by_email));
        }
        // Starting state: print disabled, delete hidden and share disabled until a save succeeds;
        // upload is shown only for type 14 reports.
        resetRightEnable(PRINT_BUTTON, false);
        resetBottomRightVisibilityByText(bottomLayout, getString(R.string.btn_del), false);
        resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.btn_share), false);
        if(reportTypeId == 14) {
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.upload_report), true);
        }else {
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.upload_report), false);
        }
        if (shouldHideBottomMenu())
            bottomLayout.setVisibility(View.GONE);
        applyBackground();
        // With TPMS connector support and the "SYTEVEX_DIAG" package current, home and exit are
        // disabled and print and immediate IM are hidden.
        if(GDApplication.isConnectorTpmsSupported()) {
            if(DiagnoseFlow.getInstance().isCurrentPackage("SYTEVEX_DIAG")) {
                resetRightEnable(HOME_BUTTON, false);
                resetRightEnable(EXIT_BUTTON, false);
                resetRightVisible(PRINT_BUTTON, false);
                resetRightVisible(IMMEDIATE_IM, false);
            }
        }
    }

    /**
     * From API 33 (TIRAMISU) on, the receiver is registered with RECEIVER_NOT_EXPORTED so only
     * broadcasts from this app reach it; older versions use the two-argument form.
     */
    private void registerReportReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.renvenix.report.action_result");
        filter.addAction("com.renvenix.cloudreport.action.result");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(reportReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(reportReceiver, filter);
        }
    }

    /**
     * Runs after the list background is set in initReportViews, so when the watermark is on it
     * replaces that background.
     */
    private void applyBackground() {
        if (WatermarkHelper.isWatermarkEnabled()) {
            Drawable drawable = WatermarkHelper.createWatermarkDrawable(mContext);
            reportRecyclerView.setBackground(drawable);
        }
    }

    /**
     * Uploads the ADAS result, first uploading photos when there are some. The listener gets -1
     * with no car info, no network or no ADAS result, and is not called at all while an ADAS
     * upload is already marked in progress.
     */
    private void uploadReport(final ProgressListener listener) {
        if(adasUploading)
            return;
        // Clears the previous URL and id before uploading, so a failed upload leaves no stale link
        // behind.
        resetReportState();
        if (DiagnoseFlow.getInstance().getOrCreateCarInfo() == null) {
            if (listener != null) {
                listener.onEvent(-1, "");
            }
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext,
                    R.string.report_show_upload_fail_network_err);
            if (listener != null) {
                listener.onEvent(-1, "");
            }
        } else {
            // Only ADAS results are uploaded here; when there are none the listener gets a
            // failure event.
            if (reportInfo.getAdasResultInfo() != null) {
                // Photos go first and their returned URLs go into the report; with no photos, or
                // image upload disabled, null is passed instead.
                if (photoPaths != null && photoPaths.size() > 0 && imageUploadEnabled) {
                    ImageBatchUploader batchUploader = new ImageBatchUploader(mContext);
                    batchUploader.uploadAll(photoPaths, new ProgressListener() {
                        @Override
                        public void onEvent(int i, Object arg1) {
                            Logger.debug("ReportTrace", "---所有图片上传完成-");
                            // The batch uploader's event code is ignored and its data is cast to
                            // the list of uploaded URLs.
                            ArrayList<String> urlList = (ArrayList<String>) arg1;
                            uploadAdasReport(urlList, listener);
                        }
                    });
                } else {
                    uploadAdasReport(null, listener);
                }
            } else if (listener != null) {
                listener.onEvent(-1, "");
            }
        }
    }

    /**
     * Receives the remote report URL from the host activity. It does nothing once detached; in
     * remote upload mode an empty URL shows a failure and keeps the screen. Otherwise it clears
     * diagnosis info, sends the URL to the other user as a single-chat message with JSON fields
     * url and title_name, and goes back one step.
     */
    @Override
    public void onName(final String url) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        LoadingDialog2.dismissAll(mContext);
        if (TextUtils.isEmpty(url) && AppUtils.isRemoteUploadMode(mContext)) {
            ToastUtils.showToastWithGravity(mContext, R.string.report_send_report_fail, Gravity.CENTER);
            return;
        }
        remoteReportSent = true;
        DiagnoseFlow.getInstance().clearDiagInfo();
        try {
            DiagnoseMenu diagnoseMenu = getController().getDiagnoseMenu();
            ChatRoom chatRoom = new ChatRoom(diagnoseMenu.getOtherUseID(), diagnoseMenu.getOtherUseName(), MessageEnums.ChatType.single);
            ChatMessage chatMessage = chatRoom.createMessage(1);
            chatMessage.setText(getString(R.string.report_tip));
            JSONObject json = new JSONObject();
            json.put("url", url);
            json.put("title_name", getString(R.string.fragment_title_reprot_remote));
            chatMessage.setData(json);
            SendMessageTask task = new SendMessageTask();
            task.send(chatMessage);
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e("XEE", "RemoteReport SendMessage is NullPointerException!");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (getController() != null) {
            getController().goBack(1);
        }
    }

    /**
     * An existing PDF counts as already saved, so only buttons and the toast update. Otherwise
     * save is disabled and the service started, and its broadcast result re-enables controls; with
     * upload true, saveAndUpload runs at the same time without waiting.
     */
    private void saveReportFile(String path, boolean upload) {
        if (new File(path).exists()) {
            refreshPrintButton();
            ToastUtils.showToast(mContext, R.string.diagnose_report_saved_success);
            resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.btn_share), true);
        }else {
            resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.print_save_txt), false);
            LoadingDialog2.showWithCancelable(mContext, getString(R.string.save_pdf_report), true);
            startSaveReportService(path);
            if (upload) {
                saveAndUpload(null);
            }
        }
    }


    /**
     * Uploads system status (type 1) or data stream (type 2) lists. When the network check fails
     * but some Wi-Fi, mobile or Ethernet link is reported, nothing happens and the listener is not
     * called; the upload also goes ahead only when reportInfo holds a system state list, for both
     * types.
     */
    private void uploadSystemStatusReport(final ArrayList<BasicSystemStatusBean> list, final int type, final ProgressListener listener) {
        resetReportState();
        if (DiagnoseFlow.getInstance().getOrCreateCarInfo() == null) {
            if (listener != null) {
                listener.onEvent(-1, "");
            }
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            if(!AppUtils.isWifiConnected(mContext) &&
                    !AppUtils.isMobileConnected(mContext) &&
                    !AppUtils.isEthernetConnected(mContext)) {
                ToastUtils.showToast(mContext, R.string.report_show_upload_fail_network_err);
                if (listener != null) {
                    listener.onEvent(-1, "");
                }
            }
        } else {
            if (reportInfo.getSystemStateBeanList() != null) {
                // Same photo-first order as uploadReport: uploaded photo URLs are attached,
                // otherwise null.
                if (photoPaths != null && photoPaths.size() > 0 && imageUploadEnabled) {
                    ImageBatchUploader batchUploader = new ImageBatchUploader(mContext);
                    batchUploader.uploadAll(photoPaths, new ProgressListener() {
                        @Override
                        public void onEvent(int flag, Object arg1) {
                            Logger.debug("ReportTrace", "---所有图片上传完成-");
                            ArrayList<String> urlList = (ArrayList<String>) arg1;
                            uploadReportWithPhotos(list, type, urlList, listener);
                        }
                    });
                } else {
                    uploadReportWithPhotos(list, type, null, listener);
                }
            }
        }
    }


    /**
     * The saved flag is set before the request so repeated saves skip a second upload; the failure
     * branch clears it again.
     */
    private void uploadReportWithPhotos(ArrayList<BasicSystemStatusBean> list, final int type, ArrayList<String> photoList, final ProgressListener listener) {
        if(type == 1){
            systemStatusSaved = true;
        }else if(type == 2){
            dataStreamSaved = true;
        }
        DiagnoseFlow.getInstance().markDiagEndTime();
        // The car info report type is switched to "X2", and condition type 1 set under throttle,
        // only while the cloud data is built; the original type and condition 0 are restored right
        // after, so the build must stay between these steps.
        String reportType = DiagnoseFlow.getInstance().getOrCreateCarInfo().getReport_type();
        DiagnoseFlow.getInstance().getOrCreateCarInfo().setReport_type("X2");
        if (GDApplication.isThrottle()) {
            DiagnoseFlow.getInstance().getOrCreateCarInfo().setCondition_type(1);
        }
        // Copy system IDs from the live diagnosis data onto matching systems by name
        ArrayList<BasicSystemStatusBean> systemLists = DiagnoseProcessInfoUtil.getInstance().getArSysData();
        if (systemLists != null && systemLists.size() > 0) {
            if (list != null && list.size() > 0) {
                for (BasicSystemStatusBean statusBean : list) {
                    for (BasicSystemStatusBean systemStatusBean : systemLists) {
                        // The first live system with the same name supplies the ID and UUID;
                        // systems with no match keep their own values.
                        if (statusBean.getSystemName().equals(systemStatusBean.getSystemName())) {
                            statusBean.setSystemID(systemStatusBean.getSystemID());
                            statusBean.setSystemUUID(systemStatusBean.getSystemUUID());
                            break;
                        }
                    }
                }
            }
        }
        ArrayList<CloudData> cloudDatas = LocationProvider.getInstance(getActivity()).buildCloudDataList(DiagnoseFlow.getInstance().getOrCreateCarInfo(), list, photoList);
        DiagnoseFlow.getInstance().getOrCreateCarInfo().setReport_type(reportType);
        DiagnoseFlow.getInstance().getOrCreateCarInfo().setCondition_type(0);
        ReportUploader reportUploader = new ReportUploader(GDApplication.getAppContext());
        reportUploader.startUploadReport(cloudDatas, new ProgressListener() {
            @Override
            public void onEvent(int status, Object data) {
                Bundle bundle;
                // Status 0 carries a Bundle with "report_url", which is stored and forwarded; any
                // other status reports -1 and makes the upload retryable.
                if (status == 0) {
                    bundle = (Bundle) data;
                    String reportUrl = bundle.getString("report_url");
                    onReportUploaded(reportUrl);
                    if (listener != null) {
                        listener.onEvent(0, reportUrl);
                    }
                } else {
                    if (listener != null) {
                        listener.onEvent(-1, "");
                    }
                    if(type == 1){
                        systemStatusSaved = false;
                    }else if(type == 2){
                        dataStreamSaved = false;
                    }
                }
            }
        });
    }

    /**
     * Same pattern as uploadReportWithPhotos with report type "AD"; adas_local is set to 1 and not
     * restored. Success does not clear adasUploading, so this runs at most once per successful
     * upload.
     */
    private void uploadAdasReport(ArrayList<String> urlList, final ProgressListener listener) {
        adasUploading = true;
        DiagnoseFlow.getInstance().markDiagEndTime();
        String reportType = DiagnoseFlow.getInstance().getOrCreateCarInfo().getReport_type();
        DiagnoseFlow.getInstance().getOrCreateCarInfo().setReport_type("AD");
        if (GDApplication.isThrottle()) {
            DiagnoseFlow.getInstance().getOrCreateCarInfo().setCondition_type(1);
        }
        DiagnoseFlow.getInstance().getOrCreateCarInfo().setAdas_local(1);
        AdasResult adasResultInfo = reportInfo.getAdasResultInfo();
        ArrayList<CloudData> cloudDatas = LocationProvider.getInstance(getActivity()).buildCloudDataList(DiagnoseFlow.getInstance().getOrCreateCarInfo(), adasResultInfo, urlList);
        DiagnoseFlow.getInstance().getOrCreateCarInfo().setReport_type(reportType);
        DiagnoseFlow.getInstance().getOrCreateCarInfo().setCondition_type(0);
        CloudReportUploader uploader = new CloudReportUploader(GDApplication.getAppContext());
        uploader.uploadToCloud(cloudDatas, new DataCallback() {
            @Override
            public void onFailure(int code) {
                adasUploading = false;
                if (listener != null) {
                    listener.onEvent(-1, "");
                }
            }

            @Override
            public void onSuccess(Bundle bundle) {
                if (!isAdded())
                    return;
                // A success without "report_url" is treated as failure and lets the upload be
                // retried.
                if (bundle != null && bundle.containsKey("report_url")) {
                    String reportUrl = bundle.getString("report_url");
                    onReportUploaded(reportUrl);
                    if (listener != null) {
                        listener.onEvent(0, reportUrl);
                    }
                } else {
                    adasUploading = false;
                    if (listener != null) {
                        listener.onEvent(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Copies customer, fee, tester, repair type and remark into DiagnoseFlow, then starts at most
     * one upload chosen by reportType: 7 for ADAS unless the project is local-only, 1 for system
     * status, 2 for data streams when enabled. Merged and web remote reports upload nothing.
     */
    private void saveAndUpload(ProgressListener listener) {
        DiagnoseFlow.getInstance().setDiagnosisPath();
        DiagnoseFlow.getInstance().setCustomer(
                prefs.getString("report_customer_name"));
        DiagnoseFlow.getInstance().setServiceFee(
                prefs.getString("report_diag_service_fee"));

        DiagnoseFlow.getInstance().setTester(
                cloudHelper.getLastTester());
        DiagnoseFlow.getInstance().setRepairType(reportInfo.getStrRepairType());
        DiagnoseFlow.getInstance().setRemark(
                prefs.getString("car_remark"));

        boolean remoteProcessed = false;
        if (!webRemote && !reportInfo.isMergerReport()) {
            if (reportType == 7) {
                if (!GDApplication.isLocalOnlyProject()) {
                    uploadReport(listener);
                    remoteProcessed = true;
                }
            } else if (reportType == 1) {
                if (!systemStatusSaved) {
                    uploadSystemStatusReport(reportInfo.getSystemStateBeanList(), 1, listener);
                    remoteProcessed = true;
                }
            }
        }
        if (AppUtils.isDataStreamReportEnabled() && !webRemote && !reportInfo.isMergerReport()) {
            if (reportType == 2) {
                if (reportInfo.getDataStreamModel() != null) {
                    if (!dataStreamSaved) {
                        uploadDataStreams(reportInfo.getDataStreamModel().getDataStreamList(), listener);
                        remoteProcessed = true;
                    }
                }
            }
        }
        // When no upload was started the listener gets success at once; for example a type 0
        // report, or type 7 in a local-only project, reports (0, "").
        if (!remoteProcessed && listener != null) {
            listener.onEvent(0, "");
        }

        // Local exports run right away, not after the upload ends: a summary for types 0, 1 and 2
        // and a detail export for type 13.
        if (!webRemote && !remoteMode) {
            if (reportType == 0
                    || reportType == 1
                    || reportType == 2) {
                ReportFileHelper.exportSummary(mContext, reportInfo);
            }
            if (reportType == 13) {
                ReportFileHelper.exportDetail(mContext, reportInfo);
            }
        }

    }

    /**
     * Wraps the whole list into one synthetic status bean and uploads it as type 2; a null or
     * empty list uploads nothing and never calls the listener.
     */
    private void uploadDataStreams(ArrayList<BasicDataStreamBean> dataStreamList, ProgressListener listener) {
        ArrayList<BasicSystemStatusBean> systemStatusList = new ArrayList<BasicSystemStatusBean>();
        if (dataStreamList != null && dataStreamList.size() > 0) {
            BasicSystemStatusBean statusBean = new BasicSystemStatusBean();
            statusBean.setDataStreamInfoList(dataStreamList);
            systemStatusList.add(statusBean);
            uploadSystemStatusReport(systemStatusList, 2, listener);
        }
    }

    /**
     * Called before every upload and on back; clears the URL in both the field and the preference
     * and sets the id to -1.
     */
    private void resetReportState() {
        remoteReportUrl = "";
        reportId = -1;
        prefs.putString("remote_report_url", remoteReportUrl);
    }

    /**
     * Stores the uploaded URL in the field, the preference and the report, then saves the report
     * to history again so the entry carries the link; a -1 id is kept in the field but not copied
     * to the report.
     */
    public void onReportUploaded(String url) {
        if (!isAdded())
            return;
        remoteReportUrl = url;
        prefs.putString("remote_report_url", remoteReportUrl);
        if (reportInfo != null) {
            reportInfo.setStrRemoteReportURL(remoteReportUrl);
        }
        long id = ReportHistoryUtils.saveReport(mContext, reportInfo);
        reportId = id;
        if(id != -1){
            reportInfo.setId(reportId);
        }
        Logger.debug("msp", reportId + "    getUploadReportUrl->reportInfo:" + reportInfo.toString());
    }

    /**
     * Runs off the main thread for REQUEST_PRINT. A PDF that can't be read leaves the subject
     * empty, so it prints as usual. It returns the printer result, which stays 0 on the system
     * printer path; other request codes go to the base class.
     */
    @Override
    public Object doInBackground(int what) throws RequestException {
        if (what == REQUEST_PRINT) {
            String tempFilePath = "";
            String subject = "";
            try {
                PdfReader reader = new PdfReader(pdfFilePath);
                HashMap<String, String> map = reader.getInfo();
                if(map.containsKey("Subject")) {
                    subject = map.get("Subject");
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Arabic reports are re-rendered right-to-left into a temporary PDF before printing
            if(subject.equalsIgnoreCase(arabicSubject)) {
                // Replaces each ".pdf" in the path, so "/r/a.pdf" becomes "/r/atmp.pdf".
                tempFilePath = pdfFilePath.replace(".pdf","tmp.pdf");
                String content = MenuTitleResolver.getPdfText(mContext, pdfFilePath);
                BaseFont bfHelvetica = null;
                // The font bytes come from raw resource cour and are loaded with Identity-H
                // encoding, not embedded or cached; if loading fails the font stays null and the
                // Font below is built from null.
                String fontPath = mContext.getResources().getString(R.raw.cour);
                try (InputStream fontStream = mContext.getResources().openRawResource(R.raw.cour)) {
                    bfHelvetica = BaseFont.createFont(fontPath, "Identity-H", false, false,
                            StreamUtil.inputStreamToArray(fontStream), null);
                } catch (DocumentException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Font font = new Font(bfHelvetica, 10, Font.NORMAL);
                font.setColor(BaseColor.BLACK);

                Rectangle pageSize = new Rectangle(PageSize.A4);

                // A4 with 50-point margins; the text goes into one full-width table cell because
                // iText applies run direction to table cells, so the RTL setting takes effect
                // there.
                Document document = new Document(pageSize, 50, 50, 50, 50);
                try {
                    PdfWriter.getInstance(document, new FileOutputStream(tempFilePath));
                    document.open();
                    PdfPTable table = new PdfPTable(1);
                    table.setWidthPercentage(100f);
                    Paragraph p = new Paragraph(content,font);
                    PdfPCell cell = new PdfPCell(p);

                    cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    table.addCell(cell);
                    document.add(table);
                } catch (DocumentException de) {
                    System.err.println(de.getMessage());
                } catch (IOException ioe) {
                    System.err.println(ioe.getMessage());
                }

                // Closing the document finishes the temporary file; then 200 ms pass before it is
                // printed.
                document.close();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            int printResult = 0;
            // The system printer path ignores the result; the other path returns a code that
            // onSuccess shows through ThermalPrinter.
            if (PrintUtil.isSystemPrinterEnabled(mContext)) {
                if(subject.equalsIgnoreCase(arabicSubject)) {
                    PrintUtil.printDocument(mContext, tempFilePath);
                }else {
                    PrintUtil.printDocument(mContext, pdfFilePath);
                }
            } else {
                if(subject.equalsIgnoreCase(arabicSubject)) {
                    printResult = MenuTitleResolver.printFile(mContext, tempFilePath);
                }else {
                    printResult = MenuTitleResolver.printFile(mContext, pdfFilePath);
                }
            }

            // The temporary RTL copy is removed once printing has been handed off.
            FileUtils2.deleteFile(tempFilePath);
            return Integer.valueOf(printResult);
        }
        return super.doInBackground(what);
    }

    /**
     * Saving needs more than 50 MB free; with 40 MB the save button is re-enabled and a low
     * storage toast shown instead.
     */
    private void checkStorageAndSave(boolean upload) {
        if (FileUtils2.getAvailableMb() > 50) {
            saveReportFile(pdfFilePath, upload);
        } else {
            resetBottomRightEnableByText(mContext, this.bottomLayout, getString(R.string.print_save_txt), true);
            ToastUtils.showToast(mContext, R.string.txt_less_storage_space);
        }
    }

    /**
     * Starts the PDF save in ReportIntentService with the current remote URL; the outcome comes
     * back to reportReceiver. Nothing is started when reportInfo is null.
     */
    public void startSaveReportService(String path) {
        if (reportInfo != null) {
            Intent startIntent = new Intent(getActivity(), ReportIntentService.class);
            startIntent.setAction("com.renvenix.report.action_save");
            startIntent.putExtra("reprot_type",
                    "pdf");
            startIntent.putExtra("reportUrl", remoteReportUrl);
            getActivity().startService(startIntent);
        }

    }

    /**
     * Writes the scan JSON to a .txt file in the work directory's TEMP folder, named from
     * DateUtils.formatNow output with "-", ":" and spaces removed; an existing file of that name
     * is deleted first.
     */
    private void saveTempTxt(String reportData) {
        String dateString = DateUtils.formatNow(DateUtils.formatNow(
                DateFormats.dateTimePattern).replace("-", "").replace(":",
                "").replace(" ", "").trim());
        String path = PathUtils.getWorkDirPath() + "TEMP" + File.separator
                + dateString + ".txt";

        File f = new File(path);
        if (f.exists())
            f.delete();
        FileUtils2.copyFile(reportData, path);
    }

    /**
     * An empty path is refused with a toast. Email share versions upload the file for the
     * logged-in account and toast the outcome while still attached; all others open ShareActivity
     * with the PDF path and any remote URL.
     */
    public void shareReport(String filePath) {
        if(TextUtils.isEmpty(filePath)) {
            ToastUtils.showToast(mContext, R.string.toast_need_one_report);
            return;
        }
        if (GDApplication.isEmailShareVersion()) {
            String userName = AppUtils.getUserAccount(mContext);
            LoadingDialog2.showSilently(mContext);
            ShareReportAction shareReportAction = new ShareReportAction(mContext);
            shareReportAction.uploadToMatco(userName, filePath, new DataCallback() {
                @Override
                public void onFailure(int code) {
                    if (!isAdded())
                        return;
                    LoadingDialog2.dismissAll(mContext);
                    ToastUtils.showToast(mContext, R.string.tbox_upload_fail);
                }

                @Override
                public void onSuccess(Bundle bundle) {
                    if (!isAdded())
                        return;
                    LoadingDialog2.dismissAll(mContext);
                    ToastUtils.showToast(mContext, R.string.tbox_upload_success);
                }
            });
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The bundle carries the pdfFilePath field rather than the filePath argument.
            bundle.putString("FilePath", pdfFilePath);
            if (!StringUtils2.isEmpty(remoteReportUrl)) {
                bundle.putString("remoteReportURL",
                        remoteReportUrl);
            }
            intent.putExtras(bundle);
            intent.setClass(getActivity(), ShareActivity.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Builds the scan report JSON: repair type 0 maps to pre-repair, 1 to post-repair and any
     * other value to diagnostic, then shop, vehicle and diagnosis fields. inspection_results
     * splits systems into faulty_system with their faults and healthy_system with names only.
     */
    private String buildReportJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("repair_type", reportInfo.getRepairType() == 0 ?
                    mContext.getResources().getString(R.string.pre_repair) : reportInfo.getRepairType() == 1 ?
                            mContext.getResources().getString(R.string.post_repair) : mContext.getResources().getString(R.string.diagnostic));
            object.put("repair_shop_name", reportInfo.getStrShopName());
            object.put("repair_shop_address", reportInfo.getStrAddr());
            object.put("repair_shop_phone_number", reportInfo.getStrPhone());
            object.put("repair_shop_email", reportInfo.getStrEmail());
            object.put("postcode", reportInfo.getStrZipCode());
            object.put("technician_name", reportInfo.getStrTester());
            object.put("job_nb", reportInfo.getStrCustomer());
            object.put("vehicle_registration", reportInfo.getDiagnoseReportPlatenumber());
            object.put("vehicle_manufactured_year", reportInfo.getStrCarYear());
            object.put("vehicle_make", reportInfo.getStrcarType());
            object.put("vehicle_model", reportInfo.getStrCarMode());
            object.put("vehicle_vin", reportInfo.getStrCarVin());
            object.put("vehicle_odometer", reportInfo.getStrODO());
            object.put("vehicle_engine_size", reportInfo.getStrEngineSize());
            object.put("vehicle_software_version", reportInfo.getStrSoftVer());
            object.put("diagnostic_time", reportInfo.getStrTime());
            object.put("diagnostic_application_version", reportInfo.getStrApkVer());
            object.put("diagnostic_path", reportInfo.getStrPath());
            object.put("SN", reportInfo.getStrSerialNo());
            object.put("comment", reportInfo.getStrComment());
            object.put("vehicle_info", reportInfo.getStrVehicleInfo());
            object.put("notes", reportInfo.getStrRemark());

            JSONObject jsonObject = new JSONObject();
            ArrayList<BasicSystemStatusBean> basicSystemStatusBeanArrayList = reportInfo.getSystemStateBeanList();

            ArrayList<BasicSystemStatusBean> systemStatusBeanAbnormalList = SystemStatusCodeAdapter.filterSystemsByStatus(basicSystemStatusBeanArrayList, SystemStatusCodeAdapter.MODE_ABNORMAL);
            ArrayList<BasicSystemStatusBean> systemStatusBeanNormalList = SystemStatusCodeAdapter.filterSystemsByStatus(basicSystemStatusBeanArrayList, SystemStatusCodeAdapter.MODE_NORMAL);
            if (systemStatusBeanAbnormalList != null) {
                JSONArray array = new JSONArray();
                for (BasicSystemStatusBean systemStatusBean : systemStatusBeanAbnormalList) {
                    ArrayList<BasicFaultCodeBean> basicFaultCodeBeanArrayList = systemStatusBean.getSystemFaultCodeBean();
                    JSONObject obj = new JSONObject();
                    // An abnormal system with a null fault list becomes an empty object in the
                    // array, without a name.
                    if (basicFaultCodeBeanArrayList != null) {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < basicFaultCodeBeanArrayList.size(); i++) {
                            BasicFaultCodeBean codeBean = basicFaultCodeBeanArrayList.get(i);
                            JSONObject faultObject = new JSONObject();
                            faultObject.put("fault_code", codeBean.getTitle());
                            faultObject.put("fault_description", codeBean.getContext());
                            faultObject.put("fault_status", codeBean.getStatus());
                            jsonArray.put(faultObject);
                        }
                        obj.put("faults", jsonArray);
                        obj.put("system_description", systemStatusBean.getSystemName());
                    }
                    array.put(obj);
                }
                jsonObject.put("faulty_system", array);
            }
            if (systemStatusBeanNormalList != null) {
                JSONArray array = new JSONArray();
                for (BasicSystemStatusBean systemStatusBean : systemStatusBeanNormalList) {
                    JSONObject obj = new JSONObject();
                    obj.put("system_description", systemStatusBean.getSystemName());
                    array.put(obj);
                }
                jsonObject.put("healthy_system", array);
            }
            object.put("inspection_results", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resize mode keeps the advice box above the keyboard; the window is also made hardware
        // accelerated.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // prefs and cloudHelper are created before the receiver is registered and the report
        // loaded, because the callbacks of both use them.
        prefs = PreferenceStore.getInstance(mContext);
        cloudHelper = new FactoryInfoPresenter(mContext);
        registerReportReceiver();
        // All screen setup waits for the loaded report in onNext; a load error is rethrown as a
        // RuntimeException.
        ReportUtils.loadReport(mContext).subscribe(new Observer<ReportData2>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ReportData2 reportData2) {
                Log.e("msp", "report" + reportData2.toString());
                reportInfo = reportData2;
                reportType = reportData2.getType();
                pdfFilePath = reportData2.getPdfFileName();
                remoteMode = reportData2.isRemoteReport();
                if (diagnoseCallback != null && remoteMode) {
                    diagnoseCallback.setStringCallback(ReportShowFragment.this);
                }
                webRemote = reportData2.isWebRemote();
                showTranslationText = reportData2.isShowTranslationText();
                Logger.debug("ReportTrace", "ReportShowFragment isShowTranslationText:" + showTranslationText);
                initReportViews();
                // When the window is under full size, adapter scale is set after 500 ms as percent
                // × 1.2 / 100; for example 50% gives 0.6.
                if (getWindowPercent() < 100) {
                    mContentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (reportAdapter != null) {
                                for (int i = 0; i < reportAdapter.getAdaptersCount(); i++) {
                                    DelegateAdapter.Adapter item = reportAdapter.findAdapterByIndex(i);
                                    if (item instanceof ReportBaseAdapter) {
                                        float scale = 1.0f;
                                        if (getWindowPercent() != 100) {
                                            scale = getWindowPercent() * 1.2f / 100;
                                        }
                                        ((ReportBaseAdapter) item).setScale(scale);
                                    }
                                }
                            }
                        }
                    }, 500);
                }
                // Auto-upload builds upload first and save afterwards without a second upload; the
                // save runs whatever status the listener reports.
                if (GDApplication.isAutoUploadVersion() || AppUtils.isAutoUploadReport(mContext)) {
                    LoadingDialog2.showLoading(mContext, false);
                    uploadReport(new ProgressListener() {
                        @Override
                        public void onEvent(int status, Object data) {
                            Logger.debug("ReportTrace", "report url:" + data);
                            if (!isAdded())
                                return;
                            LoadingDialog2.dismissAll(mContext);
                            checkStorageAndSave(false);
                        }
                    });
                } else if (AppUtils.isRemoteSupported(mContext)
                        || AppUtils.isAdasAvailable(mContext)) {
                    resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.print_save_txt), false);
                    checkStorageAndSave(true);
                    if (AppUtils.isAdasAvailable(mContext)) {
                        // ADAS capable builds also share a JSON summary of type 1 reports that
                        // have a system list, on a fixed executor when a network is up; with no
                        // network, or on any send error, it is kept in a temp file.
                        if (reportInfo.getType() == 1) {
                            if (reportInfo.getSystemStateBeanList() == null)
                                return;
                            final String reportValue = buildReportJson();
                            Log.i("ReportScan", "red reoprt=" + reportValue);

                            if (DeviceModelUtils.isNetworkConnected(mContext)) {
                                ExecutorManager.getInstance().executeFixed(new Runnable() {

                                    @Override
                                    public void run() {
                                        ReportAction shareReportAction = new ReportAction(
                                                mContext);
                                        try {
                                            // Keep a local copy unless the server accepted the report
                                            if (!shareReportAction.shareScanJson(reportValue).equalsIgnoreCase("201")) {
                                                saveTempTxt(reportValue);
                                            }
                                        } catch (RequestException | IOException e) {
                                            e.printStackTrace();
                                            saveTempTxt(reportValue);
                                        }
                                    }
                                });

                            } else {
                                saveTempTxt(reportValue);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        // The host is kept as diagnoseCallback only when it is a DiagnoseActivity; any other host
        // leaves the field null.
        super.onAttach(activity);
        if (activity instanceof DiagnoseActivity) {
            try {
                diagnoseCallback = (DiagnoseController) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement FragmentCallback.OnMenuOnClickListener");
            }
        }
        // A non-empty "report_image_upload" preference turns off photo uploads for this fragment.
        String str = NetworkUtils.getStringPref(activity, "report_image_upload","");
        if (!TextUtils.isEmpty(str)) {
            imageUploadEnabled = false;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After rotation and similar changes, print is enabled again when the PDF already exists.
        if (new File(pdfFilePath).exists()) {
            refreshPrintButton();
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reportshow, container, false);
    }

    @Override
    public void onDestroyView() {
        // Restores home, asks the fault code and special function screens to refresh, and
        // unregisters the receiver, ignoring any error that raises.
        HomePageSettings.setHomeEnabled(mContext, true);
        DiagnoseConstants.FAULTCODE_REFRESH = true;
        DiagnoseConstants.SPECIAFUNCTIONCODE_REFRESH = true;
        try {
            getActivity().unregisterReceiver(reportReceiver);
        } catch (Exception e) {
            e.toString();
        }
        super.onDestroyView();
        // The host's callbacks are cleared so it no longer calls into this destroyed view.
        if (diagnoseCallback != null) {
            diagnoseCallback.setStringCallback(null);
            diagnoseCallback.setTextCallback(null);
        }
        if (remoteMode) {
            MainActivity.setFlag(false);
            ShareManager.getInstance().release();
        }
        if (webRemote) {
            // Web remote sessions reset the shared ODO value to "0" on leaving.
            DiagnoseConstants.DIAG_ODO_DATA = "0";
        }
    }

    @Override
    public void onFailure(int what, int errorCode, Object message) {
        // A failed print only closes the progress dialog and shows an error toast.
        if (what == REQUEST_PRINT) {
            messageHandler.obtainMessage(0).sendToTarget();
            LoadingDialog2.dismissAll(mContext);
            ToastUtils.showToast(getActivity(), R.string.print_error_fail);
        } else {
            super.onFailure(what, errorCode, message);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each back press clears the stored URL and id. In remote mode it leaves at once if the
        // link was sent, otherwise asks first, returning true either way; other modes return false
        // so the base class handles back.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            resetReportState();
            if (remoteMode) {
                if (remoteReportSent) {
                    getController().goBack(1);
                    return true;
                }

                new DialogHelper() {
                    @Override
                    public void onConfirm() {
                        try {
                            getController().goBack(1);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                }.showSimpleDialog(getActivity(),
                        com.zenmeno.core.R.string.dialog_remotediag_handler_title,
                        R.string.report_exit_without_upload, false);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMultiWindowChange(int percent, int type) {
        super.onMultiWindowChange(percent, type);
        if (reportAdapter != null) {
            for (int i = 0; i < reportAdapter.getAdaptersCount(); i++) {
                DelegateAdapter.Adapter item = reportAdapter.findAdapterByIndex(i);
                if (item instanceof ReportBaseAdapter) {
                    float scale = 1.0f;
                    if (percent != 100) {
                        scale = percent * 1.2f / 100;
                    }
                    ((ReportBaseAdapter) item).setScale(scale);
                }
            }
        }

    }

    @Override
    public void onPrintClick() {
        // Printing needs the PDF on disk; the work runs in doInBackground while the progress
        // dialog is shown.
        if(pdfFilePath != null && new File(pdfFilePath).exists()) {
            LoadingDialog2.showResId(mContext, R.string.printing_progress);
            request(REQUEST_PRINT, false);
        } else {
            ToastUtils.showToast(mContext, R.string.report_file_unexists);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (GDApplication.isThrottle()) {
            setTopLeftMenuVisibility(false);
        }
    }

    @Override
    public void onSuccess(int what, Object result) {
        if (!isAdded()) {
            return;
        }

        if (what == REQUEST_PRINT) {
            messageHandler.obtainMessage(0).sendToTarget();
            LoadingDialog2.dismissAll(mContext);
            // The printer status popup appears only for the non-system printer, whose code
            // doInBackground returned.
            if(!PrintUtil.isSystemPrinterEnabled(mContext)) {
                ThermalPrinter.showPrintStatus(getActivity(), (Integer) result);
            }
            // A result of 0x0fff opens the printer failure dialog when the printer setting option
            // is on, otherwise a long toast.
            if ((Integer) result == 0x0fff) {
                if(PreferenceStore.getInstance(mContext).getBoolean(AppConstants.showPrinterSetting,false)){
                    new PrintFailureDialog(mContext).show();
                }else{
                    ToastUtils.showLongToast(mContext, com.zenmeno.core.R.string.print_connect_printer);
                }
            }
        } else {
            super.onSuccess(what, result);
        }
    }

    @Override
    public String getTitleText() {
        // Remote and web remote sessions use the remote report title.
        return getString(remoteMode || webRemote ? R.string.fragment_title_reprot_remote : R.string.fragment_title_reprotshow);
    }


    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public void rightBottomClickEvent(int position, View view) {
        super.rightBottomClickEvent(position, view);
        // Clicks that isRapidRepeat flags for key 13331 within 1000 are dropped before any action
        // runs.
        if (CommonUtils.isRapidRepeat(1000, 13331)) {
            return;
        }
        switch (position) {
            case 0: {
                new DialogHelper() {
                    @Override
                    public void onConfirm() {
                        // After confirmation the PDF is deleted, the fragment popped and a
                        // "clos_report_show" broadcast sent.
                        FileUtils2.deleteFile(pdfFilePath);
                        getFragmentManager().popBackStack();
                        Intent intent = new Intent("clos_report_show");
                        getActivity().sendBroadcast(intent);
                    }

                    @Override
                    public void onCancel() {
                    }
                }.showSimpleDialog(getActivity(), R.string.dialog_title_default,
                        R.string.mine_dialog_content_delreport, true);
                break;
            }
            case 1: {
                // Email share versions need a network and a passed login check before sharing.
                if (GDApplication.isEmailShareVersion()) {
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        ToastUtils.showLongToast(getActivity(), R.string.network);
                        return;
                    } else {
                        if (!AccountHelper.checkLoginAndDownload(mContext)) {
                            return;
                        }
                    }
                }
                shareReport(pdfFilePath);
                break;
            }
            case 2: {
                onSaveRequested();
                break;
            }
            case 3: {
                TipDialogHelper.getInstance().showTip(savedReportPath, getActivity());
                break;
            }
            case 4: {
                ObfcmReportHelper obfcmReportHelper = new ObfcmReportHelper();
                // Uploads the OBFCM report; success disables the upload button so it can't be sent
                // twice, and failure changes nothing.
                obfcmReportHelper.uploadObfcmReport(reportInfo, mContext, this, new DataCallback() {
                    @Override
                    public void onFailure(int code) {

                    }

                    @Override
                    public void onSuccess(Bundle bundle) {
                        resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.upload_report), false);
                    }
                });
            }
        }

    }

    @Override
    public void speechSaveReport() {
        checkStorageAndSave(true);
    }

    @Override
    public boolean speechShareReport() {
        // Sharing by voice works only after a successful PDF save; it simulates a click on
        // position 1 with no view and returns false otherwise.
        if (reportSaved) {
            rightBottomClickEvent(1, null);
            return true;
        }
        return false;
    }
}
