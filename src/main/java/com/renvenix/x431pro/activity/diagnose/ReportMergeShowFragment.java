/*
 * Builds a comparison report from two earlier diagnostic reports given in the activity intent,
 * shows it, and lets the user save it as a PDF, upload, print, share or show it as a QR code.
 * onActivityCreated calls loadMergeReports when the Flag argument is ReportMerge and then
 * initViews, which reads the reportInfo and merged fault list that step built. Saving goes
 * checkStorageAndSave, saveReport, savePdfReport, which passes reportInfo to ReportIntentService;
 * actionResultReceiver reacts to the result broadcast by enabling print and share. Printing runs
 * as request 20013 through doInBackground and onSuccess or onFailure, and every path shares
 * pdfFilePath, remoteReportUrl and reportInfo.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.renvenix.x431pro.widget.NoScrollerListView;
import com.google.gson.Gson;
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
import chat.send.SendMessageTask;
import app.config.AppConstants;
import app.core.pro.config.LoginChecker;
import app.net.DataCallback;
import app.diag.model.DiagnoseMenu;
import app.diag.model.ReportData;
import app.diag.model.ReportData2;
import app.diag.model.SelectMenu;
import app.diag.model.SelectMenu.MenuNode;
import app.share2.ShareReportAction;
import app.user.model.ShopInfo;
import app.garmetra.scan.VehicleCertData;
import diag.report.adapter2.SystemCodeAdapter;
import diag.report.adapter2.SystemStatusAdapter2;
import diag.report.adapter2.SystemStatusAdapter3;
import diag.report.adapter2.SystemStatusCodeAdapter;
import app.can.host.DiagnoseController;
import app.can.host.StringCallback;
import app.can.host.TextCallback;
import app.share.QrCodeDialogHelper;
import app.ui.menu.FactoryInfoPresenter;
import app.diagnose.report.RemoteReportUploader;
import app.util5.AppUtils;
import app.util5.HomePageSettings;
import app.util5.HtmlTextHelper;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.PrintUtil;
import app.util5.StringUtils2;
import app.util5.WatermarkHelper;
import app.common.config.DateFormats;
import app.common.config.DateUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import e.h.x.h.diagnose.ReportHistoryUtils;
import app.core.pro.utils.file.FileUtils;
import app.report.print.MenuTitleResolver;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.PrintFailureDialog;

import chat.type.MessageEnums;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.model.ChatMessage;
import message.model.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportMergeShowFragment extends BaseDiagnoseFragment implements StringCallback {
    /**
     * PDF subject of reports that are reprinted with right-to-left text
     */
    public static String arabicSubject = "Arabic";
    /**
     * Created in onActivityCreated; savePdfReport reads the factory info from it, so saving before
     * the activity is created would find it null.
     */
    public FactoryInfoPresenter reportMetaHelper;
    /**
     * Starts as null and is copied into reportInfo as is in savePdfReport.
     */
    public ArrayList<BasicFaultCodeBean> faultCodeBeanList = null;
    public ArrayList<BasicSystemStatusBean> systemStatusList = null;
    /**
     * The two reports read from the intent extra in loadMergeReports, kept in the order the intent
     * gave them.
     */
    public List<ReportData2> reportList;
    /**
     * Parsed menu of the earlier of the two reports; the merge in loadMergeReports takes its
     * abnormal and normal systems from here.
     */
    public SelectMenu mergedSourceA;
    /**
     * Parsed menu of the newer report; its abnormal children are the ones removed when their label
     * already appears in the earlier report.
     */
    public SelectMenu mergedSourceB;
    /**
     * Independent Gson parse of the same JSON as mergedSourceA, so child removals made during the
     * merge cannot reach it; it is read to flag problems present in the earlier report and is
     * passed to the fault list adapter.
     */
    public SelectMenu diffSourceA;
    /**
     * Independent parse of the newer report's JSON, kept whole for the "present in newer report"
     * flag and the fault list adapter.
     */
    public SelectMenu diffSourceB;
    /**
     * Merged systems: abnormal systems from both reports after deduplication, followed by
     * normal-only systems; initViews later sorts it and drops entries with a blank code before
     * showing it.
     */
    public List<MenuNode> mergedFaultItems = new ArrayList<>();
    /**
     * Normal systems from both reports keyed by code, minus any code that already appears among
     * the merged abnormal systems.
     */
    public List<MenuNode> supplementaryItems = new ArrayList<>();
    /**
     * Stays null unless assigned elsewhere; in the US layout its size becomes the fault count, and
     * null or empty shows "(0)".
     */
    public ArrayList<BasicSystemStatusBean> systemStatusListErr = null;
    /**
     * When non-empty it drives the normal list and its tip in initViews; null or empty hides both.
     */
    public ArrayList<BasicSystemStatusBean> systemStatusListNormal = null;
    public ImageView logoImage;
    public ImageView reportTypeImage;
    public ImageView reportLine2LeftImage;
    public ImageView reportLine2RightImage;

    public LinearLayout reportTitleLayout;
    public LinearLayout subtitleLayout;
    public LinearLayout contentLayout;
    public LinearLayout area1Layout;
    public LinearLayout area2Layout;
    public LinearLayout area3Layout;
    public LinearLayout sealLayout;
    public LinearLayout reportLine1Layout;
    public LinearLayout reportLine3Layout;
    public LinearLayout reportLine4Layout;

    public LinearLayout diagnoseResultLayout;
    public LinearLayout notesLayout;
    public LinearLayout symptomsLayout;
    public LinearLayout symptomsItemContainer;
    public LinearLayout reportTitleWrapLayout;

    public TextView testTimeView;
    public TextView engineSizeView;
    public TextView systemNumbersView;
    public LayoutInflater layoutInflater;
    /**
     * Id returned when the report is stored in history after a successful save; -1 means not
     * stored, and resetRemoteState puts it back to -1.
     */
    public long remoteReportId;
    /**
     * Built once in initViews from the report directory, the consolidation name, the VIN and a
     * timestamp; whether this file exists is how saving, printing and config changes decide the
     * report was already saved.
     */
    public String pdfFilePath = "";
    /**
     * Empty until the upload callback delivers a URL; it feeds the QR button and the share screen,
     * and is cleared on each new upload and on back.
     */
    public String remoteReportUrl = "";
    /**
     * Set to 11 by loadMergeReports; initViews treats 3 as the readiness report, which hides the
     * contents table and shows the readiness rows.
     */
    public int reportType = 0;
    /**
     * Set only when the hosting activity is a DiagnoseActivity; when null, initViews turns off
     * home and the Home and Exit buttons.
     */
    public DiagnoseController callback = null;
    /**
     * Set when onName reports a successful send; the back key then leaves without the confirm
     * dialog.
     */
    public boolean reportUploaded = false;
    public TextView carNumberView;
    public TextView carBrandView;
    public TextView carTypeView;
    public TextView carYearView;
    public TextView carVinView;
    public TextView odoView;
    public TextView reportTitleView;
    public TextView reportTitleTableTypeView;
    public TextView inspectionResultView;
    public TextView normalCodeTipView;
    public ReportData2 reportInfo;
    public PreferenceStore preferences;
    public View carInfoView;
    public NoScrollerListView contentsTableListView;
    public SystemStatusAdapter3 contentsTableAdapter;
    public NoScrollerListView errorListView;
    public SystemCodeAdapter faultItemsAdapter;
    public NoScrollerListView normalListView;
    public SystemStatusAdapter2 normalItemsAdapter;
    public TextView jpCertificateView;
    public ScrollView reportScrollView;
    public TextView protocolValueView;
    public TextView voltageValueView;
    public TextView milValueView;
    public TextView normalCodeNumView;
    public TextView faultErrCodeNumView;
    public TextView imDtcValueView;
    public LinearLayout imVoltageItemLayout;
    public LinearLayout imMilItemLayout;
    public LinearLayout imTitleLayout;
    public LinearLayout imResultTitleLayout;
    public LinearLayout imListTitleLayout;
    public LinearLayout listErrLayout;
    public LinearLayout listNormalLayout;
    public ImageView reportTitleImage;
    public LinearLayout usReportTitleLayout;

    /**
     * Handles the result broadcast registered in registerResultReceiver; save_result defaults to
     * false, so a broadcast without that extra counts as a failed save.
     */
    public final BroadcastReceiver actionResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent msgIntent) {
            // A null intent is ignored so the dismiss and button changes below never run for it.
            if (msgIntent == null) {
                return;
            }
            // The action is compared ignoring case; any other action leaves the loading dialog and
            // buttons untouched.
            if (msgIntent.getAction().equalsIgnoreCase("com.renvenix.report.action_result")) {
                LoadingDialog2.dismissAll(mContext);
                boolean isSuccess = msgIntent.getBooleanExtra("save_result", false);
                Logger.debug("jdoe", "Report 返回结果 " + isSuccess);
                // Save (index 2) was disabled by saveReport while the PDF was being written, so it
                // is turned back on whatever the outcome.
                resetBottomRightEnable(2, true);
                // On success print and share are enabled and the report is written to history;
                // share (index 1) stays off after a failure.
                if (isSuccess) {
                    enablePrintButtonIfReady();
                    resetBottomRightEnable(1, true);
                    ToastUtils.show(mContext, R.string.diagnose_report_saved_success);
                    // The history id replaces the report's id only when it is not -1, so a failed
                    // history write leaves reportInfo's id as built.
                    remoteReportId = ReportHistoryUtils.saveReport(mContext, reportInfo);
                    if (remoteReportId != -1L) {
                        reportInfo.setId(remoteReportId);
                    }

                    Logger.info("msp", remoteReportId + "   CreateREport->reportInfo:" + reportInfo.toString());

                    // Lets speechShareReport act; before a successful save voice share returns
                    // false.
                    shareEnabled = true;
                } else {
                    resetBottomRightEnable(1, false);
                    ToastUtils.show(mContext, R.string.diagnose_report_create_pdf_file_err);
                }
            }
        }
    };
    /**
     * Every message, including the what = 0 messages sent after printing ends, reaches only the
     * default branch and then the base handler.
     */
    public Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // CHECKSTYLE:OFF
                default:
                    break;
                // CHECKSTYLE:ON
            }
            super.handleMessage(msg);
        }
    };

    public boolean shareEnabled = false;

    /**
     * The base class runs first, then the same free-space check that the voice command uses.
     */
    @Override
    public void onSaveReport() {
        super.onSaveReport();
        checkStorageAndSave();
    }

    /**
     * Fills the report screen from reportInfo and the merged lists, picks the layout variant for
     * the product type and report style, sets up the bottom buttons and fixes the PDF path;
     * reportInfo must already be built by loadMergeReports, since it is read without a null check.
     */
    public final void initViews() {

        // With no controller the home function stays off until onDestroyView turns it back on.
        if (callback == null) {
            HomePageSettings.setHomeEnabled(mContext, false);
            resetRightEnable(HOME_BUTTON, false);
            resetRightEnable(EXIT_BUTTON, false);
        }

        logoImage = mContentView.findViewById(R.id.iv_x431_logo);
        // The logo shows only for product types 0 and 2; every other type hides it.
        if (AppUtils.getProductType(mContext) == 0 || AppUtils.getProductType(mContext) == 2) {
            logoImage.setVisibility(View.VISIBLE);
        } else {
            logoImage.setVisibility(View.GONE);
        }
        // Most views are looked up through the activity, while the vehicle fields come from
        // carInfoView, which is inflated detached and added to area2Layout further down.
        reportTypeImage = getActivity().findViewById(R.id.image_report_type);
        reportTitleLayout = getActivity().findViewById(R.id.ll_report_title);
        area1Layout = (LinearLayout) getActivity().findViewById(R.id.layout_area1);
        area2Layout = (LinearLayout) getActivity().findViewById(R.id.layout_area2);
        area3Layout = (LinearLayout) getActivity().findViewById(R.id.layout_area3);
        reportLine1Layout = getActivity().findViewById(R.id.ll_report_line1);
        reportLine2LeftImage = getActivity().findViewById(R.id.iv_report_line2_left);
        reportLine2RightImage = getActivity().findViewById(R.id.iv_report_line2_right);
        reportLine3Layout = getActivity().findViewById(R.id.ll_report_line3);
        inspectionResultView = getActivity().findViewById(R.id.report_inspection_result);

        diagnoseResultLayout = getActivity().findViewById(R.id.ll_diagnose_result);
        reportScrollView = getActivity().findViewById(R.id.sv_report);

        reportLine4Layout = getActivity().findViewById(R.id.ll_report_line4);
        notesLayout = getActivity().findViewById(R.id.ll_report_notes);
        symptomsLayout = getActivity().findViewById(R.id.ll_report_symptoms);
        symptomsItemContainer = getActivity().findViewById(R.id.ll_symptoms_item_container);
        reportTitleWrapLayout = getActivity().findViewById(R.id.ll_report_title_wrap);

        // Both aid variants use their own car-info layout; the same check later swaps the logo and
        // report type images.
        if (AppUtils.isAidVersion(mContext) || AppUtils.isAidProviderVersion(mContext)) {
            carInfoView = layoutInflater.inflate(R.layout.view_car_info_aid_reportmerge, null);
        } else {
            carInfoView = layoutInflater.inflate(R.layout.view_car_info_reportmerge, null);
        }

        carNumberView = carInfoView.findViewById(R.id.tv_report_carnumber);
        carBrandView = carInfoView.findViewById(R.id.tv_report_carbrand);
        carYearView = carInfoView.findViewById(R.id.tv_report_caryear);
        carTypeView = carInfoView.findViewById(R.id.tv_report_cartype);
        carVinView = carInfoView.findViewById(R.id.tv_report_carvin);
        odoView = carInfoView.findViewById(R.id.tv_report_odo);
        engineSizeView = carInfoView.findViewById(R.id.tv_report_engine_size);
        sealLayout = (LinearLayout) carInfoView.findViewById(R.id.ll_carinfo_report_seal);
        subtitleLayout = (LinearLayout) getActivity().findViewById(R.id.report_subtitle);
        contentLayout = (LinearLayout) getActivity().findViewById(R.id.linear_content);
        reportTitleView = (TextView) getActivity().findViewById(R.id.tv_report_title);
        reportTitleTableTypeView = (TextView) getActivity().findViewById(R.id.tv_report_title_table_type);
        if (AppUtils.isAidVersion(mContext) || AppUtils.isAidProviderVersion(mContext)) {
            logoImage.setImageResource(R.drawable.report_aid);
            logoImage.setPadding(55, 0, 0, 0);
            reportTypeImage.setImageResource(R.drawable.report_aid_provider);
        }
        //文字处理
        reportTitleView.setText(mContext.getString(R.string.car_maintenance_comparison_report));
        // buildReportInfo set the title to the comparison report string, so both title views show
        // that same text.
        reportTitleTableTypeView.setText(reportInfo.getTitle());
        // The seal block is hidden for product types 1, 2, 4, 5 and 9.
        if (AppUtils.getProductType(mContext) == 2 || AppUtils.getProductType(mContext) == 1 || AppUtils.getProductType(mContext) == 4 || AppUtils.getProductType(mContext) == 5 || AppUtils.getProductType(mContext) == 9) {
            sealLayout.setVisibility(View.GONE);
        }
        area2Layout.addView(carInfoView);
        // For types 1, 3, 4, 5, 9 or the white-background setting the subtitle goes and the
        // content turns plain white.
        if (AppUtils.getProductType(mContext) == 1 || AppUtils.getProductType(mContext) == 4 || AppUtils.getProductType(mContext) == 5 || AppUtils.getProductType(mContext) == 9
                || AppUtils.getProductType(mContext) == 3 || GDApplication.isWhiteReportBackground()) {
            subtitleLayout.setVisibility(View.GONE);
            contentLayout.setBackgroundColor(0xFFFFFFFF);
        }
        if (AppUtils.isRedLogoReport(mContext)) {
            ((ImageView) getActivity().findViewById(R.id.red_report_logo)).setVisibility(View.VISIBLE);
            if (AppUtils.isNewLogoReport(mContext)) {
                ((ImageView) getActivity().findViewById(R.id.red_report_logo)).setImageResource(R.drawable.audatexnew_report_logo);
            }
        }
        // Notes style hides the title chrome and the result section and shows notes, symptoms and
        // the wrapped title instead.
        if (AppUtils.isNotesReportStyle(mContext)) {
            reportTitleLayout.setVisibility(View.GONE);
            reportLine1Layout.setVisibility(View.GONE);
            reportLine3Layout.setVisibility(View.GONE);
            subtitleLayout.setVisibility(View.GONE);
            contentLayout.setBackgroundColor(0xFFFFFFFF);

            inspectionResultView.setVisibility(View.GONE);
            diagnoseResultLayout.setVisibility(View.GONE);

            notesLayout.setVisibility(View.VISIBLE);
            symptomsLayout.setVisibility(View.VISIBLE);
            reportTitleWrapLayout.setVisibility(View.VISIBLE);

            reportLine2LeftImage.setVisibility(View.GONE);
            reportLine2RightImage.setVisibility(View.GONE);

            engineSizeView = carInfoView.findViewById(R.id.tv_report_engine_size);
            // testTimeView and systemNumbersView are only looked up in notes style, so outside it
            // they stay null and must not be used.
            testTimeView = carInfoView.findViewById(R.id.tv_report_test_time);
            systemNumbersView = carInfoView.findViewById(R.id.tv_report_system_numbers);

            reportScrollView.setBackgroundColor(0xFFFFFFFF);

            // With a status list the system-count view keeps its visibility; without one it is
            // hidden.
            if (systemStatusList != null) {
                for (BasicSystemStatusBean mBasicSystemStatusBean : systemStatusList) {
                    int size = mBasicSystemStatusBean.getSystemFaultCodeBean().size();
                }
            } else {
                systemNumbersView.setVisibility(View.GONE);

            }

            HtmlTextHelper.setLabelValue(engineSizeView,
                    this.getString(R.string.report_engine_size),
                    reportInfo.getStrEngineSize(), true);
            HtmlTextHelper.setLabelValue(testTimeView,
                    this.getString(R.string.report_diagnose_time),
                    reportInfo.getStrReportTime(), false);
        }
        reportLine1Layout.setVisibility(View.GONE);
        // Japanese builds show certificate text read from the file named by the saved plate
        // preference, and only when that text is non-empty.
        if (AppUtils.isJapanVersion(mContext)) {
            jpCertificateView = carInfoView.findViewById(R.id.tv_report_jpcertificate);
            String licensePlateNumber_JPnew = PreferenceStore.getInstance(getActivity()).getString("licensePlateNumberDiagnew");
            if (jpCertificateView != null && !TextUtils.isEmpty(licensePlateNumber_JPnew)) {
                VehicleCertData mVehicleCertData = new VehicleCertData();
                mVehicleCertData.fillDataFromFile(licensePlateNumber_JPnew);
                String str = mVehicleCertData.toStringWithoutlicensePlate(mContext);
                if (!TextUtils.isEmpty(str)) {
                    jpCertificateView.setVisibility(View.VISIBLE);
                    jpCertificateView.setText(Html.fromHtml(str));
                }
            }
        }

        HtmlTextHelper.setLabelValue(carNumberView,
                this.getString(R.string.diagnose_report_plate_number),
                reportInfo.getDiagnoseReportPlatenumber(), true);

        // In make-model-year order each view holds its own field and the engine size row is
        // hidden; the flag argument highlights a value when its type getter returns 1.
        if (AppUtils.isMakeModelYearOrder(mContext)) {
            if (AppUtils.isNotesReportStyle(mContext)) {
                HtmlTextHelper.setCarInfoText(carBrandView, reportInfo, AppUtils.isHideCarBrand(mContext));
            } else {
                HtmlTextHelper.setLabelValueHighlight(carBrandView,
                        this.getString(R.string.Historical_records_make_txt),
                        reportInfo.getStrcarType(), false, reportInfo.getMakeType() == 1);
            }

            HtmlTextHelper.setLabelValueHighlight(carTypeView,
                    this.getString(R.string.Historical_records_model_txt),
                    reportInfo.getStrCarMode(), true, reportInfo.getModelType() == 1);
            HtmlTextHelper.setLabelValueHighlight(carYearView,
                    this.getString(R.string.Historical_records_year_txt),
                    reportInfo.getStrCarYear(), true, reportInfo.getYearType() == 1);

            HtmlTextHelper.setLabelValue(carVinView,
                    this.getString(R.string.Historical_records_vin_txt),
                    reportInfo.getStrCarVin(), true);

            engineSizeView.setVisibility(View.GONE);

        } else {
            // In the other order the views are reused: carBrandView shows the year, carTypeView
            // the make and carYearView the model, giving year, make, model on screen.
            if (AppUtils.isNotesReportStyle(mContext)) {
                HtmlTextHelper.setCarInfoText(carBrandView, reportInfo, AppUtils.isHideCarBrand(mContext));
            } else {
                HtmlTextHelper.setLabelValueHighlight(carBrandView,
                        this.getString(R.string.Historical_records_year_txt),
                        reportInfo.getStrCarYear(), true, reportInfo.getYearType() == 1);
            }
            HtmlTextHelper.setLabelValueHighlight(carTypeView,
                    this.getString(R.string.Historical_records_make_txt),
                    reportInfo.getStrcarType(), false, reportInfo.getMakeType() == 1);
            HtmlTextHelper.setLabelValueHighlight(carYearView,
                    this.getString(R.string.Historical_records_model_txt),
                    reportInfo.getStrCarMode(), true, reportInfo.getModelType() == 1);

            HtmlTextHelper.setLabelValue(carVinView,
                    this.getString(R.string.Historical_records_vin_txt),
                    reportInfo.getStrCarVin(), true);

            HtmlTextHelper.setLabelValue(engineSizeView,
                    this.getString(R.string.report_engine_size),
                    reportInfo.getStrEngineSize(), true);
            // In this order the views hidden are the ones holding year and model, leaving the make
            // in carTypeView.
            if (AppUtils.isHideCarBrand(mContext)) {
                carBrandView.setVisibility(View.GONE);
                carYearView.setVisibility(View.GONE);
            }
        }
        HtmlTextHelper.setLabelValueHighlight(odoView,
                this.getString(R.string.Historical_records_mileage_txt),
                reportInfo.getStrODO(), true, reportInfo.getMileageType() == 1);
        normalCodeTipView = getActivity().findViewById(R.id.tv_normal_code_tip);

        errorListView = getActivity().findViewById(R.id.listview_error);
        normalListView = getActivity().findViewById(R.id.listview_normal);
        contentsTableListView = getActivity().findViewById(R.id.lv_contents_table_area);
        // The contents table needs a status list, the contents-table or notes setting, and a
        // report type other than 3; after loadMergeReports the type is 11, so the list and the
        // setting decide.
        if (systemStatusList != null && (AppUtils.isShowContentsTable(mContext) || AppUtils.isNotesReportStyle(mContext)) && reportType != 3) {
            area3Layout.setVisibility(View.VISIBLE);
            if (!AppUtils.isNotesReportStyle(mContext)) {
                reportLine4Layout.setVisibility(View.VISIBLE);
            }

            contentsTableAdapter = new SystemStatusAdapter3(getActivity(), systemStatusList);
            contentsTableListView.setAdapter(contentsTableAdapter);
        }

        // Sorting uses MenuNode's own ordering, then entries with a blank code are removed,
        // stepping back one index after each removal; for codes "", "", "A1" both blanks go and
        // only "A1" stays. The merged JSON was already built in loadMergeReports, so it keeps the
        // unsorted order and the blank entries.
        if (mergedFaultItems != null && !mergedFaultItems.isEmpty()) {
            Collections.sort(mergedFaultItems);
            for (int i = 0; i < mergedFaultItems.size(); i++) {
                if (mergedFaultItems.get(i).getCode().trim().equals("")) {
                    mergedFaultItems.remove(i);
                    i--;
                }
            }
            // The adapter gets both whole report menus so it can mark each problem against the
            // earlier and newer report; with no merged items the fault list is hidden.
            faultItemsAdapter = new SystemCodeAdapter(getActivity(), mergedFaultItems, 1,diffSourceA,diffSourceB);
            errorListView.setAdapter(faultItemsAdapter);
        } else {
            errorListView.setVisibility(View.GONE);
        }

        // The normal list and its tip show or hide together.
        if (systemStatusListNormal != null && !systemStatusListNormal.isEmpty()) {
            normalListView.setVisibility(View.VISIBLE);
            normalCodeTipView.setVisibility(View.VISIBLE);
            normalItemsAdapter = new SystemStatusAdapter2(getActivity(), systemStatusListNormal, 2);
            normalListView.setAdapter(normalItemsAdapter);
        } else {
            normalListView.setVisibility(View.GONE);
            normalCodeTipView.setVisibility(View.GONE);

        }

        // The new US layout has its own title and count rows; fragment_report_show_new is the
        // layout that holds these ids.
        if (GDApplication.isNewUsReport()) {
            sealLayout.setVisibility(View.GONE);
            imResultTitleLayout = (LinearLayout) getActivity().findViewById(R.id.ll_im_result_title);
            imMilItemLayout = (LinearLayout) getActivity().findViewById(R.id.ll_im_mil_item);
            imVoltageItemLayout = (LinearLayout) getActivity().findViewById(R.id.ll_im_voltage_item);
            imTitleLayout = (LinearLayout) getActivity().findViewById(R.id.ll_im_title);
            listErrLayout = (LinearLayout) getActivity().findViewById(R.id.ll_list_err);
            listNormalLayout = (LinearLayout) getActivity().findViewById(R.id.ll_list_normal);

            imListTitleLayout = (LinearLayout) getActivity().findViewById(R.id.ll_im_list_title);
            faultErrCodeNumView = (TextView) getActivity().findViewById(R.id.tv_fault_err_code_num);
            normalCodeNumView = (TextView) getActivity().findViewById(R.id.tv_normal_code_num);
            imDtcValueView = getActivity().findViewById(R.id.tv_im_dtc_value);
            milValueView = getActivity().findViewById(R.id.tv_mil_value);
            voltageValueView = getActivity().findViewById(R.id.tv_voltage_value);
            protocolValueView = getActivity().findViewById(R.id.tv_protocol_value);
            reportTitleImage = getActivity().findViewById(R.id.iv_report_title);
            usReportTitleLayout = getActivity().findViewById(R.id.ll_us_report_title);
            if (GDApplication.isThrottle()) {
                reportTitleView.setVisibility(View.GONE);
                usReportTitleLayout.setVisibility(View.VISIBLE);
            }
            // Counts are shown in brackets, so three normal systems give "(3)" and a null or empty
            // list gives "(0)".
            if (systemStatusListNormal != null && !systemStatusListNormal.isEmpty()) {
                normalCodeNumView.setText("(" + systemStatusListNormal.size() + ")");
            } else {
                normalCodeNumView.setText("(" + 0 + ")");
            }
            if (systemStatusListErr != null && !systemStatusListErr.isEmpty()) {
                faultErrCodeNumView.setText("(" + systemStatusListErr.size() + ")");
            } else {
                faultErrCodeNumView.setText("(" + 0 + ")");
            }

            logoImage.setVisibility(View.GONE);
            normalCodeTipView.setVisibility(View.GONE);

            // For the readiness report the error and normal lists are replaced by readiness rows.
            if (reportType == 3) {
                if (GDApplication.isNewUsReport()) {
                    reportTitleImage.setBackground(mContext.getResources().getDrawable(R.drawable.im_readiness_report));
                }

                imTitleLayout.setVisibility(View.VISIBLE);
                listErrLayout.setVisibility(View.GONE);
                listNormalLayout.setVisibility(View.GONE);

                imListTitleLayout.setVisibility(View.VISIBLE);
                imResultTitleLayout.setVisibility(View.VISIBLE);
                // Each system whose name equals one of the localized readiness titles writes its
                // type into the matching value view; the MIL and voltage rows become visible only
                // when their title is found.
                if (systemStatusList.size() != 0 && systemStatusList != null) {
                    for (int j = 0; j < systemStatusList.size(); j++) {
                        if (systemStatusList.get(j).getSystemName().equals(getString(R.string.im_rediness_Title_1))) {
                            imDtcValueView.setText(systemStatusList.get(j).getSystemType());
                        } else if (systemStatusList.get(j).getSystemName().equals(getString(R.string.im_rediness_Title_2))) {
                            imMilItemLayout.setVisibility(View.VISIBLE);
                            milValueView.setText(systemStatusList.get(j).getSystemType());
                        } else if (systemStatusList.get(j).getSystemName().equals(getString(R.string.im_rediness_Title_18))) {
                            imVoltageItemLayout.setVisibility(View.VISIBLE);
                            voltageValueView.setText(systemStatusList.get(j).getSystemType());
                        } else if (systemStatusList.get(j).getSystemName().equals(getString(R.string.im_rediness_Title_19))) {
                            protocolValueView.setText(systemStatusList.get(j).getSystemType());
                        }
                    }
                }
            }
        }
        // Bottom buttons are indexed in this order: 0 delete, 1 share, 2 save, 3 QR code, matching
        // the cases in rightBottomClickEvent.
        initBottomView(new String[]{}, R.string.btn_del, R.string.btn_share, R.string.print_save_txt, R.string.report_qr_code_share);
        if (GDApplication.isEmailShareVersion()) {
            resetBottomRightViewTextByStrId(getString(R.string.btn_share),
                    getString(R.string.button_share_by_email));
        }

        // Start state: print off, delete hidden, share and QR off, save on; share comes on after a
        // successful save and QR after an upload returns a URL.
        resetRightEnable(PRINT_BUTTON, false);
        resetBottomRightVisibility(0, false);
        resetBottomRightEnable(1, false);
        resetBottomRightEnable(3, false);
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormats.PATTERN_FILE_NAME);
        // The path takes the form report dir, consolidation name, "_", VIN, "_", timestamp,
        // ".pdf", so each run of initViews names a new file.
        String date = sdf.format(new Date(Long.parseLong(String.valueOf(System.currentTimeMillis()))));
        pdfFilePath = PathUtils.getReportDir() + "/" + this.getResources().getString(R.string.report_consolidation) + "_" + reportInfo.getStrCarVin() + "_" + date + ".pdf";
        applyBackground();

        // The title menu is swapped only when the connector supports TPMS and the current package
        // is SYTEVEX_DIAG.
        if (GDApplication.isConnectorTpmsSupported()) {
            if (DiagnoseFlow.getInstance().isCurrentPackage("SYTEVEX_DIAG")) {
                resetTitleRightMenu(R.drawable.select_right_top_btn_home, R.drawable.select_right_top_btn_exit_diag);
            }
        }
    }


    /**
     * Reads the report list from the intent, orders the two reports by time, builds reportInfo
     * from the newer one and merges both fault sets into mergedFaultItems and a JSON string on
     * reportInfo. Any list size other than two leaves reportInfo null and the merged lists empty.
     */
    @SuppressWarnings("unchecked")
    public final void loadMergeReports() {
        reportType = 11;
        List<ReportData2> report = (List<ReportData2>) getActivity().getIntent().getSerializableExtra("reportList");
        reportList = report;

        // The merge only runs for exactly two reports.
        if (report.size() == 2) {
            long reportTimeA = DateUtils.toMillis(report.get(0).getStrTime());
            long reportTimeB = DateUtils.toMillis(report.get(1).getStrTime());
            ReportData2 leftReport;
            // On equal times report 1 counts as the earlier one. Example: report 0 at 10:00 and
            // report 1 at 09:00 give A = report 1, B = report 0 and leftReport = report 0, the
            // newer report.
            if (reportTimeA >= reportTimeB) {

                mergedSourceA = new Gson().fromJson(report.get(1).getDataStrJson(), SelectMenu.class);
                mergedSourceB = new Gson().fromJson(report.get(0).getDataStrJson(), SelectMenu.class);
                diffSourceA = new Gson().fromJson(report.get(1).getDataStrJson(), SelectMenu.class);
                diffSourceB = new Gson().fromJson(report.get(0).getDataStrJson(), SelectMenu.class);

                leftReport = report.get(0);

            } else {
                mergedSourceA = new Gson().fromJson(report.get(0).getDataStrJson(), SelectMenu.class);
                mergedSourceB = new Gson().fromJson(report.get(1).getDataStrJson(), SelectMenu.class);

                diffSourceA = new Gson().fromJson(report.get(0).getDataStrJson(), SelectMenu.class);
                diffSourceB = new Gson().fromJson(report.get(1).getDataStrJson(), SelectMenu.class);


                leftReport = report.get(1);
            }

            // reportInfo is built before the null check below, so initViews still has it when a
            // menu fails to parse.
            reportInfo = buildReportInfo(leftReport);

            // Gson gives null for null or empty JSON text; then the merge stops, mergedFaultItems
            // stays empty and initViews hides the fault list.
            if (mergedSourceA == null || mergedSourceB == null) {
                return;
            }

            // Each source is split into abnormal and normal systems by the adapter's filter; the
            // two modes select which.
            List<MenuNode> duplicateErrorListA = SystemStatusCodeAdapter.filterMenuItems(mergedSourceA.getItems(), SystemStatusCodeAdapter.MODE_ABNORMAL);
            List<MenuNode> duplicateErrorListB = SystemStatusCodeAdapter.filterMenuItems(mergedSourceB.getItems(), SystemStatusCodeAdapter.MODE_ABNORMAL);
            List<MenuNode> duplicateNormalListA = SystemStatusCodeAdapter.filterMenuItems(mergedSourceA.getItems(), SystemStatusCodeAdapter.MODE_NORMAL);
            List<MenuNode> duplicateNormalListB = SystemStatusCodeAdapter.filterMenuItems(mergedSourceB.getItems(), SystemStatusCodeAdapter.MODE_NORMAL);


            //匹配重复项，并删除重复部分
            for (int i = 0; i < duplicateErrorListA.size(); i++) {
                // For every pair of systems with the same name, children of the newer system whose
                // label also appears in the earlier one are removed. Example: earlier Engine
                // [P0101, P0300], newer Engine [P0300, P0420] leaves the newer Engine as [P0420].
                for (int j = 0; j < duplicateErrorListB.size(); j++) {
                    if (duplicateErrorListA.get(i).getName().equals(duplicateErrorListB.get(j).getName())) {//名称一样
                        for (int k = 0; k < duplicateErrorListA.get(i).getChildren().size(); k++) {
                            for (int l = 0; l < duplicateErrorListB.get(j).getChildren().size(); l++) {
                                if (duplicateErrorListA.get(i).getChildren().get(k).getLabel().equals(duplicateErrorListB.get(j).getChildren().get(l).getLabel())) {
                                    //删除相同项
                                    duplicateErrorListB.get(j).getChildren().remove(l);
                                }
                            }
                        }
                    }
                }
            }

            //将重复项剩下的异常项添加到合并的异常数组
            duplicateErrorListA.addAll(duplicateErrorListB);

            // After the newer systems are appended, any system with no children left is dropped,
            // stepping back one index per removal; in the example above both Engine entries
            // remain, one with [P0101, P0300] and one with [P0420].
            for (int i = 0; i < duplicateErrorListA.size(); i++) {
                if (duplicateErrorListA.get(i).getChildren().size() == 0) {
                    duplicateErrorListA.remove(i);
                    i--;
                }
            }
            mergedFaultItems.addAll(duplicateErrorListA);

            // Keyed by system code, so a code present in both reports keeps one entry and the
            // newer report's name, since its puts come second.
            Map<String, String> designated = new HashMap<>();//正常的
            //将A/B的正常项添加到集合
            for (int i = 0; i < duplicateNormalListA.size(); i++) {
                designated.put(duplicateNormalListA.get(i).getCode(), duplicateNormalListA.get(i).getName());
            }
            for (int i = 0; i < duplicateNormalListB.size(); i++) {
                designated.put(duplicateNormalListB.get(i).getCode(), duplicateNormalListB.get(i).getName());
            }
            // HashMap iteration order is unspecified, so supplementary items arrive in no fixed
            // order until initViews sorts the merged list; each gets no children and an empty
            // alias.
            for (String code : designated.keySet()) {
                String name = designated.get(code);
                MenuNode node = new MenuNode();
                node.setChildren(new ArrayList<MenuNode.MenuOption>());
                node.setCode(code);
                node.setName(name);
                node.setAlias("");
                supplementaryItems.add(node);

            }
            //删除重复的异常
            for (int i = 0; i < mergedFaultItems.size(); i++) {
                // A normal system is dropped from the supplement when any merged abnormal system
                // has the same code, so a system abnormal in either report is not also listed as
                // normal.
                for (int j = 0; j < supplementaryItems.size(); j++) {
                    //删除补充数组的异常项
                    if (mergedFaultItems.get(i).getCode().equals(supplementaryItems.get(j).getCode())) {//如果编号相同
                        supplementaryItems.remove(j);
                    }
                }
            }
            mergedFaultItems.addAll(supplementaryItems);


            // Converts the merged list into ReportData for the JSON: name, code and alias as
            // remark per system, and per child its value as name and its label as detail.
            List<ReportData> reportData = new ArrayList<>();
            for (int i = 0; i < mergedFaultItems.size(); i++) {
                ReportData ls = new ReportData();
                ls.setName(mergedFaultItems.get(i).getName());
                ls.setCode(mergedFaultItems.get(i).getCode());
                ls.setRemark(mergedFaultItems.get(i).getAlias());

                List<ReportData.ReportItem> items = new ArrayList<>();
                for (int k = 0; k < mergedFaultItems.get(i).getChildren().size(); k++) {
                    ReportData.ReportItem itemsChild = new ReportData.ReportItem();
                    itemsChild.setName(mergedFaultItems.get(i).getChildren().get(k).getValue());
                    itemsChild.setDetail(mergedFaultItems.get(i).getChildren().get(k).getLabel());
                    // Both flags start at 0 and become 1 when the label occurs in any system of
                    // the earlier (code) or newer (index) report. Example: P0420 only in the newer
                    // report gives code 0, index 1; P0300 in both gives 1 and 1.
                    itemsChild.setCode(0);
                    itemsChild.setIndex(0);
                    //查找较早报告中是否有相同的问题
                    for (int l = 0; l < diffSourceA.getItems().size(); l++) {
                        for (int m = 0; m < diffSourceA.getItems().get(l).getChildren().size(); m++) {
                            if (mergedFaultItems.get(i).getChildren().get(k).getLabel().equals(diffSourceA.getItems().get(l).getChildren().get(m).getLabel())) {
                                itemsChild.setCode(1);
                            }
                        }
                    }
                    //查找较新报告中是否有相同的问题
                    for (int l = 0; l < diffSourceB.getItems().size(); l++) {
                        for (int m = 0; m < diffSourceB.getItems().get(l).getChildren().size(); m++) {
                            if (mergedFaultItems.get(i).getChildren().get(k).getLabel().equals(diffSourceB.getItems().get(l).getChildren().get(m).getLabel())) {
                                itemsChild.setIndex(1);
                            }
                        }
                    }

                    items.add(itemsChild);
                }
                ls.setItems(items);

                reportData.add(ls);
            }
            // The JSON rides on reportInfo, which savePdfReport sends to the report service;
            // supplementary systems carry an empty item list.
            String str = new Gson().toJson(reportData);
            reportInfo.setStrMergedJson(str);
            Logger.debug("jdoe", "json数据：" + str);
            Logger.debug("jdoe", "2 " + this.mergedFaultItems.size());
        }
    }

    /**
     * Listens for the save result on mContext; onDestroyView removes it again.
     */
    public final void registerResultReceiver() {
        final IntentFilter resultIntentFilter = new IntentFilter();
        resultIntentFilter.addAction("com.renvenix.report.action_result");
        mContext.registerReceiver(actionResultReceiver, resultIntentFilter);
    }

    /**
     * 重新创建PDF时
     * 需要将远程报告路径和ID重置
     */
    public final void resetRemoteState() {
        remoteReportUrl = "";
        remoteReportId = -1L;
        preferences.putString("remote_report_url", "");
    }

    /**
     * Saves only when FileUtils.getFreeSpace reports more than 50 in that method's unit; otherwise
     * save is re-enabled and a low-storage toast is shown.
     */
    public final void checkStorageAndSave() {
        final long diskFreeSpace = FileUtils.getFreeSpace();
        if (diskFreeSpace > 50) {
            saveReport(pdfFilePath);
        } else {
            resetBottomRightEnable(2, true);
            ToastUtils.show(mContext, R.string.txt_less_storage_space);
        }
    }

    /**
     * The watermark replaces the white or default background set earlier in initViews.
     */
    public final void applyBackground() {
        if (WatermarkHelper.isWatermarkEnabled()) {
            contentLayout.setBackground(WatermarkHelper.createWatermarkDrawable(mContext));
        }

    }

    /**
     * 上传报告
     */
    public final void uploadReportRemote() {
        resetRemoteState();
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.show(mContext, R.string.report_show_upload_fail_network_err);
        } else {
            RemoteReportUploader reportUploader = new RemoteReportUploader(getActivity());
            reportUploader.upload(reportInfo);
            reportUploader.setCallback(new TextCallback() {
                @Override
                public void onMessage(String fileUrl) {
                    Log.d("jdoe", "上传报告 服务器地址URL： " + fileUrl);
                    // The URL is stored even when blank, but only a non-blank one enables QR
                    // (index 3) and is written into reportInfo.
                    remoteReportUrl = fileUrl;
                    if (remoteReportUrl.trim().equals("") == false) {
                        resetBottomRightEnable(3, true);
                        reportInfo.setStrRemoteReportURL(remoteReportUrl);
                    }
                }
            });
        }

    }

    /*
     * 填充接口需要的数据到ReportData2
     */
    public ReportData2 buildReportInfo(ReportData2 leftReport){
        ReportData2 reportData = new ReportData2();
        reportData.setType(11);
        reportData.setRepairType(11);
        reportData.setStrTester(leftReport.getStrTester());
        reportData.setStrCustomer(leftReport.getStrCustomer());
        reportData.setTitle(mContext.getString(R.string.car_maintenance_comparison_report));
        ShopInfo shopInfo = AppUtils.getShopInfo();

        reportData.setReportLogoPath(shopInfo.getShopPhoto());
        reportData.setStrShopName(shopInfo.getCompany_fullname());

        StringBuilder address = new StringBuilder();
        // Region format joins province, city, district and street with no separators; the other
        // format joins address lines, city and province with spaces, skipping empty parts, e.g.
        // "12 Main St", "Springfield", "IL" gives "12 Main St Springfield IL".
        boolean useRegionAddress = (AppUtils.isChineseAddressFormat()) && !AppUtils.isOverseasVersion(mContext) && !GDApplication.isForeignAddressVersion() && !AppUtils.isNotesReportStyle(mContext);
        if (useRegionAddress) {
            address.append(shopInfo.getProvince());
            address.append(shopInfo.getCity());
            address.append(shopInfo.getDistrict());
            address.append(shopInfo.getCompany_address());
        } else {
            if (!TextUtils.isEmpty(shopInfo.getAddressline1())) {
                address.append(shopInfo.getAddressline1());
                address.append(" ");
            }
            if (!TextUtils.isEmpty(shopInfo.getAddressline2())) {
                address.append(shopInfo.getAddressline2());
                address.append(" ");
            }
            if (!TextUtils.isEmpty(shopInfo.getCity())) {
                address.append(shopInfo.getCity());
                address.append(" ");
            }
            if (!TextUtils.isEmpty(shopInfo.getAddressProvince())) {
                address.append(shopInfo.getAddressProvince());
            }
        }
        // The province stored matches the format used for the address.
        reportData.setStrProvince(useRegionAddress ? shopInfo.getProvince() : shopInfo.getAddressProvince());
        reportData.setStrAddr(address.toString());
        reportData.setStrZipCode(shopInfo.getZip_code());
        reportData.setStrEmail(shopInfo.getEmail());
        reportData.setStrFax(shopInfo.getFax());
        reportData.setStrPhone(shopInfo.getTelephone());
        reportData.setStrAddressLine1(shopInfo.getAddressline1());
        reportData.setStrAddressLine2(shopInfo.getAddressline2());
        reportData.setStrCity(shopInfo.getCity());

        String time = DateUtils.formatNow(DateFormats.PATTERN_TIME);
        reportData.setStrTime(time);
        String strReportTime = DateUtils.reformat(DateUtils.formatNow(DateFormats.PATTERN_TIME),
                DateFormats.PATTERN_REPORT_TIME);
        reportData.setStrReportTime(strReportTime);
        reportData.setStrSerialNo(leftReport.getStrSerialNo());
        // The local value starts empty, so the plate falls back to DiagnoseConstants.LICENSEPLATE.
        String licensePlate = "";
        if (StringUtils2.isEmpty(licensePlate)) {
            licensePlate = DiagnoseConstants.LICENSEPLATE;
        }
        reportData.setDiagnoseReportPlatenumber(licensePlate);
        reportData.setStrCarVin(leftReport.getStrCarVin());
        reportData.setStrODO(leftReport.getStrODO());
        // Likewise the make falls back to the current DiagnoseInfo make, not the stored report's.
        String make = "";
        if (StringUtils2.isEmpty(make)) {
            make = DiagnoseInfo.getInstance().getMake();
        }
        reportData.setStrcarType(make);
        reportData.setStrCarMode(leftReport.getStrCarMode());
        reportData.setStrCarYear(leftReport.getStrCarYear());
        String strEngineSize = DiagnoseFlow.getInstance().getEngineDescription();
        reportData.setStrEngineSize(strEngineSize);
        reportData.setMakeType(DiagnoseInfo.getInstance().getMakeType());
        reportData.setModelType(DiagnoseInfo.getInstance().getModelType());
        reportData.setYearType(DiagnoseInfo.getInstance().getYearType());
        reportData.setMileageType(DiagnoseInfo.getInstance().getMileageType());

        return reportData;
    }

    /**
     * Called with the remote report URL; it does nothing once the fragment is detached. An empty
     * URL in remote-upload mode is reported as a failed send and nothing else changes.
     */
    @Override
    public void onName(final String fileUrl) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        final Context context = mContext;
        LoadingDialog2.dismissAll(context);
        if (TextUtils.isEmpty(fileUrl) && AppUtils.isRemoteReportUpload(context)) {
            ToastUtils.show(context, R.string.report_send_report_fail, Gravity.CENTER);
            return;
        }

        // Marks the report as sent, so the back key no longer asks for confirmation, and clears
        // the diagnose session info.
        reportUploaded = true;
        DiagnoseFlow.getInstance().clearDiagInfo();
        ToastUtils.show(context, R.string.report_send_report_success, Gravity.CENTER);
        // Sends the URL and title in a chat message to the other user of the diagnose menu; a
        // NullPointerException along that chain is caught and logged, and the page still goes
        // back.
        try {
            DiagnoseMenu menu = getFragmentCallback().getDiagnoseMenu();
            String toUid = menu.getOtherUseID();
            String toName = menu.getOtherUseName();
            ChatRoom chatRoom = new ChatRoom(toUid, toName, MessageEnums.ChatType.single);
            ChatMessage chatMsg = chatRoom.createMessage(1);
            chatMsg.setText(getString(R.string.report_tip));
            JSONObject json = new JSONObject();
            json.put("url", fileUrl);
            json.put("title_name", getString(R.string.fragment_title_reprot_remote));
            chatMsg.setExtra(json);
            new SendMessageTask().send(chatMsg);
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e("XEE", "RemoteReport SendMessage is NullPointerException!");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getFragmentCallback().goBack(1);

    }

    @Override
    public Object doInBackground(int requestId) throws RequestException {
        if (requestId != 20013) {
            return super.doInBackground(requestId);
        }

        int result = 0;
        PdfReader reader;
        String tempFilePath = "";
        String subject = "";
        // Reads the PDF's Subject metadata; if the file cannot be read the subject stays empty and
        // the normal print path is taken.
        try {
            reader = new PdfReader(pdfFilePath);

            HashMap info = reader.getInfo();
            if (info.containsKey("Subject")) {
                subject = (String) info.get("Subject");
            }
            reader.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // An Arabic report is printed from a rebuilt copy: "name.pdf" becomes "nametmp.pdf",
        // holding the PDF's extracted text.
        if (subject.equalsIgnoreCase(arabicSubject)) {
            tempFilePath = pdfFilePath.replace(".pdf", "tmp.pdf");
            String reportText = MenuTitleResolver.readPdfText(mContext, pdfFilePath);
            // A4 page with 50-point margins on every side.
            Document document = new Document(new Rectangle(PageSize.A4), 50f, 50f, 50f, 50f);
            BaseFont baseFont_cn = null;
            // The resource string is used only as the font's name; the font bytes are read from
            // the raw resource stream and embedded with Identity-H encoding.
            String fontdir = mContext.getResources().getString(R.raw.cour);
            try (InputStream fontStream = mContext.getResources().openRawResource(R.raw.cour)) {
                baseFont_cn = BaseFont.createFont(fontdir, BaseFont.IDENTITY_H, false, false,
                        StreamUtil.inputStreamToArray(fontStream), null);
            } catch (DocumentException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Font fontcn = new Font(baseFont_cn, 10f, Font.NORMAL);
            fontcn.setColor(BaseColor.BLACK);
            try {
                PdfWriter.getInstance(document, new FileOutputStream(tempFilePath));
                document.open();
                // A single full-width cell with right-to-left run direction holds all the text, so
                // it is laid out right to left.
                PdfPTable table = new PdfPTable(1);
                table.setWidthPercentage(100);
                //报告内容
                Paragraph paragraph = new Paragraph(reportText, fontcn);
                PdfPCell cel = new PdfPCell(paragraph);
                cel.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                table.addCell(cel);
                document.add(table);
            } catch (DocumentException e) {
                System.err.println(e.getMessage());
            } catch (IOException e) {
                System.err.println(e.getMessage());
            }
            // Closing the document finishes writing the temporary file, and the short sleep comes
            // before it is handed to the printer.
            document.close();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (PrintUtil.isSystemPrintEnabled(mContext)) {
                PrintUtil.printPdf(mContext, tempFilePath);
            } else {
                result = MenuTitleResolver.printFile(mContext, tempFilePath);
            }
        } else {
            if (PrintUtil.isSystemPrintEnabled(mContext)) {
                PrintUtil.printPdf(mContext, pdfFilePath);
            } else {
                result = MenuTitleResolver.printFile(mContext, pdfFilePath);
            }
        }
        // The temporary copy is deleted after printing; on the non-Arabic path the path passed is
        // empty.
        FileUtils.deleteFile(tempFilePath);
        return result;
    }

    /**
     * Fills reportInfo with the status lists, fresh save times and the current diagnose path,
     * copies customer name, service fee, car remark and factory info into DiagnoseFlow, then
     * starts the report service to write the merged PDF.
     */
    public void savePdfReport(String fileName) {
        reportInfo.setPdfFileName(fileName);
        reportInfo.setFaultCodeBeanList(faultCodeBeanList);
        reportInfo.setSystemStateBeanList(systemStatusList);
        reportInfo.setSystemStatusListErr(systemStatusListErr);
        reportInfo.setSystemStatusListNormal(systemStatusListNormal);
        reportInfo.setPdfFileName(fileName);
        reportInfo.setType(11);
        reportInfo.setTitle(mContext.getString(R.string.car_maintenance_comparison_report));
        // The times set here replace the ones set in buildReportInfo, so the saved report carries
        // the moment of saving.
        reportInfo.setStrTime(DateUtils.formatNow(DateFormats.PATTERN_TIME));

        reportInfo.setStrReportTime(DateUtils.reformat(DateUtils.formatNow(DateFormats.PATTERN_TIME), DateFormats.PATTERN_REPORT_TIME));
        reportInfo.setSystemStateBeanList(systemStatusList);
        reportInfo.setStrPath(DiagnoseConstants.DIAGNOSE_CURRENT_PATH);
        DiagnoseFlow.getInstance().clearReportExtras();
        DiagnoseFlow.getInstance().setCustomerName(preferences.getString("report_customer_name"));
        DiagnoseFlow.getInstance().setServiceFee(preferences.getString("report_diag_service_fee"));
        DiagnoseFlow.getInstance().setFactoryInfo(reportMetaHelper.getFactoryInfo());
        DiagnoseFlow.getInstance().setRepairType(reportInfo.getStrRepairType());
        DiagnoseFlow.getInstance().setCarRemark(preferences.getString("car_remark"));

        //检查网络是否可用，并上传报告的ＰＤＦ到服务器中
        if (AppUtils.isRemoteReportUpload(mContext) || GDApplication.isThrottle()) {
            uploadReportRemote();
        }

        if (reportInfo != null) {
            // The service gets the whole reportInfo, including the merged JSON, and the
            // "merge_pdf" type; the result comes back through actionResultReceiver.
            Intent print = new Intent(getActivity(), ReportIntentService.class);
            print.setAction("com.renvenix.report.action_save");
            print.putExtra("fault_code_report_content", reportInfo);
            print.putExtra("reprot_type", "merge_pdf");
            getActivity().startService(print);
        }
    }

    /**
     * Starts an upload when online and no remote URL is held. An existing file counts as already
     * saved: print and share are enabled without rewriting it or storing it in history again.
     */
    public final void saveReport(String fileName) {
        File file = new File(fileName);
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            if (remoteReportUrl.equals("")) {
                uploadReportRemote();
            }
        }

        /**
         * PDF文件已经存在
         */
        if (file.exists()) {
            enablePrintButtonIfReady();
            ToastUtils.show(mContext, R.string.diagnose_report_saved_success);
            resetBottomRightEnable(1, true);
            return;
        }
        // Save stays disabled and a loading dialog shows until the result broadcast arrives.
        resetBottomRightEnable(2, false);
        LoadingDialog2.showWithCancelable(mContext, getString(R.string.save_pdf_report), true);
        savePdfReport(fileName);
    }

    /**
     * Print stays off while the current package is the auto-code or RemoteDiag one.
     */
    public final void enablePrintButtonIfReady() {
        if (!DiagnoseFlow.getInstance().isCurrentPackage(DiagnoseFlow.autoCodeFragmentName) && !DiagnoseFlow.getInstance().isCurrentPackage("RemoteDiag")) {
            resetRightEnable(PRINT_BUTTON, true);
        }
    }

    /**
     * Needs a non-empty name; the email-share build uploads the file with the device serial
     * number, other builds open ShareActivity with pdfFilePath and the remote URL.
     */
    public void shareReport(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            ToastUtils.show(mContext, R.string.toast_need_one_report);
            return;
        }
        if (GDApplication.isEmailShareVersion()) {
            String tbox = AppUtils.getSerialNumber(mContext);
            LoadingDialog2.showSilently(mContext);
            ShareReportAction shareReportAction = new ShareReportAction(mContext);
            shareReportAction.uploadToMatco(tbox, fileName, new DataCallback() {
                @Override
                public void onCode(int statusCode) {
                    // Upload callbacks are ignored once the fragment is detached, so the toast and
                    // dismiss never touch a dead context.
                    if (!isAdded()) {
                        return;
                    }
                    LoadingDialog2.dismissAll(mContext);
                    ToastUtils.show(mContext, R.string.tbox_upload_fail);
                }

                @Override
                public void onBundle(Bundle bundle) {
                    if (!isAdded()) {
                        return;
                    }
                    LoadingDialog2.dismissAll(mContext);
                    ToastUtils.show(mContext, R.string.tbox_upload_success);
                }
            });
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("FilePath", pdfFilePath);
            bundle.putString("remoteReportURL", remoteReportUrl);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), ShareActivity.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Order matters here: loadMergeReports must run before initViews, which reads reportInfo and
     * the merged list, and the receiver is registered last.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preferences = PreferenceStore.getInstance(mContext);

        reportMetaHelper = new FactoryInfoPresenter(mContext);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String flag = bundle.getString("Flag");
            if (flag != null) {
                if (flag.equalsIgnoreCase("ReportMerge")) {
                    loadMergeReports();
                }
            }
        }

        initViews();

        // In a partial window the view is scaled half a second later, once laid out.
        if (getWindowPercent() < 100) {
            mContentView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The window percent is read again at run time and scaled by 1.2, e.g. 80
                    // gives 0.96; exactly 100 keeps full size.
                    float percent = getWindowPercent() != 100 ? getWindowPercent() * 1.2f / 100f : 1.0f;
                    AppUtils.scaleView(mContentView, percent);
                }
            }, 500);
        }

        if (shouldHideBottomMenu()) {
            setBottomMenuVisibility(false);
        }

        registerResultReceiver();
    }

    /**
     * The inflater is needed by initViews for the car-info block; only a DiagnoseActivity becomes
     * the controller, and a failed cast is rethrown with a readable message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        layoutInflater = LayoutInflater.from(getActivity());
        if (activity instanceof DiagnoseActivity) {
            try {
                callback = (DiagnoseController) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement FragmentCallback.OnMenuOnClickListener");
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        view.getId();
    }

    /**
     * Print availability is restored after a configuration change when the PDF already exists.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (new File(pdfFilePath).exists()) {
            enablePrintButtonIfReady();
        }
    }

    /**
     * The new US report uses fragment_report_show_new, which carries the US-only ids that
     * initViews looks up.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutResId;

        if (GDApplication.isNewUsReport()) {
            layoutResId = R.layout.fragment_report_show_new;
        } else {
            layoutResId = R.layout.fragment_mergereportshow;
        }
        return inflater.inflate(layoutResId, container, false);
    }

    @Override
    public void onDestroyView() {
        // Turns home back on after initViews may have disabled it, and sets both refresh flags.
        HomePageSettings.setHomeEnabled(mContext, true);
        DiagnoseConstants.FAULTCODE_REFRESH = true;
        DiagnoseConstants.SPECIAFUNCTIONCODE_REFRESH = true;
        // Unregistering errors, such as a receiver never registered, are caught and ignored so the
        // view can still be torn down.
        try {
            getActivity().unregisterReceiver(actionResultReceiver);
        } catch (Exception e) {
            e.toString();
        }
        super.onDestroyView();
        // Detaches this fragment from the controller's callbacks once its view is gone.
        if (callback != null) {
            callback.setStringCallback((StringCallback) null);
            callback.setTextCallback((TextCallback) null);
        }
    }

    @Override
    public void onFailure(int requestId, int statusCode, Object obj) {
        // For the print request the loading dialog is dismissed and a print error toast is shown;
        // other ids go to the base class.
        if (requestId != 20013) {
            super.onFailure(requestId, statusCode, obj);
        } else {
            messageHandler.obtainMessage(0).sendToTarget();
            LoadingDialog2.dismissAll(mContext);
            ToastUtils.show(getActivity(), R.string.print_error_fail);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the remote state first; after a successful send it leaves at once, otherwise
        // a dialog asks before leaving, and the back press is consumed either way. Other keys
        // return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            resetRemoteState();
            if (reportUploaded) {
                getFragmentCallback().goBack(1);
            } else {
                new DialogHelper() {
                    @Override
                    public void onConfirm() {
                        try {
                            getFragmentCallback().goBack(1);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            return;
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                }.showSimpleDialog(getActivity(), com.zenmeno.core.R.string.dialog_remotediag_handler_title, R.string.report_exit_without_upload, false);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onMultiWindowChange(int percent, int windowMode) {
        super.onMultiWindowChange(percent, windowMode);
        // Same scale rule as at startup: 60 gives 0.72 and 100 gives 1.0.
        float realPercent = percent != 100 ? percent * 1.2f / 100f : 1.0f;
        AppUtils.scaleView(mContentView, realPercent);
    }

    @Override
    public void onPrintClick() {
        // Printing needs the saved PDF; the request runs doInBackground off the main thread.
        if (pdfFilePath == null || !new File(pdfFilePath).exists()) {
            ToastUtils.show(mContext, R.string.report_file_unexists);
            return;
        }
        LoadingDialog2.showResId(mContext, R.string.printing_progress);
        request(20013, false);
    }

    @Override
    public void onSuccess(int requestId, Object obj) {
        // Results arriving after detach are dropped.
        if (!isAdded())
            return;
        if (requestId != 20013) {
            super.onSuccess(requestId, obj);
        } else {
            messageHandler.obtainMessage(0).sendToTarget();
            LoadingDialog2.dismissAll(mContext);
            // The thermal printer result is only shown when the system print service is not used,
            // since that path returns 0.
            if (!PrintUtil.isSystemPrintEnabled(mContext)) {
                ThermalPrinter.showPrintResult(getActivity(), (Integer) obj);
            }

            // A result of 4095 leads to the printer setting dialog when that preference is on,
            // otherwise to a connect-printer message.
            if (((Integer) obj) == 4095) {
                if (PreferenceStore.getInstance(mContext).getBoolean(AppConstants.SHOW_PRINTER_SETTING, false)) {
                    PrintFailureDialog printFailureDialog = new PrintFailureDialog(mContext);
                    printFailureDialog.show();
                } else {
                    ToastUtils.showMessage(mContext, com.zenmeno.core.R.string.print_connect_printer);
                }
            }
        }
    }

    @Override
    public String getTitleText() {
        return "";
    }

    /**
     * Voice save skips the base onSaveReport and goes straight to the storage check.
     */
    @Override
    public void speechSaveReport() {
        checkStorageAndSave();
    }

    /**
     * Voice share only works after a successful save, and then follows the same path as the share
     * button.
     */
    @Override
    public boolean speechShareReport() {
        if (shareEnabled) {
            rightBottomClickEvent(1, null);
            return true;
        }
        return false;
    }

    @Override
    public void rightBottomClickEvent(int which, View mView) {
        super.rightBottomClickEvent(which, mView);
        switch (which) {
            // Delete asks first, then removes the PDF, pops this fragment and broadcasts
            // "clos_report_show".
            case 0:
                new DialogHelper() {
                    @Override
                    public void onConfirm() {
                        FileUtils.deleteFile(pdfFilePath);
                        getFragmentManager().popBackStack();
                        Intent intent = new Intent("clos_report_show");
                        getActivity().sendBroadcast(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                }.showSimpleDialog(getActivity(), R.string.dialog_title_default, R.string.mine_dialog_content_delreport, true);
                break;

            case 2:
                /**
                 * 保存报告
                 */
                onSaveReport();

                break;

            case 1:
                // The email-share build needs a network and a logged-in user before sharing; other
                // builds share directly.
                if (GDApplication.isEmailShareVersion()) {
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        ToastUtils.showMessage(getActivity(), R.string.network);
                        return;
                    }
                    if (!LoginChecker.checkLogin(mContext)) {
                        return;
                    }
                }
                shareReport(pdfFilePath);
                break;

            case 3:
                // The QR code is shown only when an upload has delivered a URL.
                if (!StringUtils2.isEmpty(remoteReportUrl)) {
                    QrCodeDialogHelper.getInstance().showQrCode(remoteReportUrl, getActivity());
                }
                break;

            default:
                break;
        }
    }

}
