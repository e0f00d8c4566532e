/*
 * Builds a battery management system check report from the lists collected in the
 * FuncMultiProgressUtil singleton, shows it as a stack of sub-adapters in a RecyclerView, and
 * drives saving, printing, sharing, QR display and cloud upload of that report. onAttach sets
 * diagnoseCallback and smallScreen first; onActivityCreated then fills bmsReport, registers
 * reportReceiver, builds the views, uploads a JSON copy on a worker thread or writes it to a text
 * file, and loads the ReportData2 record asynchronously. Saving runs saveIfSpaceAvailable, then
 * checkAndSaveReport, then savePdfReport, which starts ReportIntentService; its result comes back
 * as a broadcast to reportReceiver, which enables share and print and stores the record in
 * history. filePath, reportInfo, remoteReportUrl and reportId are shared across these callbacks,
 * and their values depend on which of the upload, the load and the save finishes first.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FuncMultiProgressUtil;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBatteryInfoBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBatterySpecialInfo;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionGroupBatterybean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionInfoDataBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.renvenix.x431pro.module.report.action.ReportAction;
import com.google.android.flexbox.FlexboxLayout;
import com.itextpdf.text.pdf.PdfReader;

import app.config.AppConstants;
import app.config.DeviceModelUtils;
import app.base.pro.config.LoginHelper;
import app.diagnose.ItemClickListener;
import app.diag.model.DiagnoseMenu;
import app.diag.model.ReportData2;
import app.net.DataCallback;
import app.share2.ShareReportAction;
import app.report.bean.BatteryCellInfo;
import app.report.bean.BatteryGroupInfo;
import app.report.bean.BatteryInfo;
import app.report.bean.CheckInfoItem;
import app.report.bean.CheckResultInfo;
import app.report.bean.ReportInfo;
import app.report.bean.UpLoadReportResponse;
import app.user.model.ShopInfo;
import app.can.host.DiagnoseController;
import app.can.host.StringCallback;
import app.can.host.TextCallback;
import diag.report.adapter2.BatteryReportAdapter;
import com.scantool.app.ui.diagnose.report.BatteryTitleAdapter;
import diag.report.adapter2.BmsResultAdapter;
import diag.report.adapter2.CheckResultAdapter;
import diag.report.adapter2.BmsFaultCodeAdapter;
import diag.report.adapter2.FunctionNodeAdapter;
import diag.report.adapter2.ReportBaseAdapter;
import com.scantool.app.ui.diagnose.report.ReportHeaderAdapter;
import diag.report.adapter2.ReportInfoAdapter;
import com.scantool.app.ui.diagnose.report.SpacerAdapter;
import app.ui.menu.FactoryInfoPresenter;
import app.share.QrCodeDialogHelper;
import app.report.pdf.ReportUtils;
import app.util5.AppUtils;
import app.util5.HomePageSettings;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.PrintUtil;
import app.util5.StringUtils2;
import app.util5.WatermarkHelper;
import app.common.config.DateFormats;
import app.common.config.DateUtils;
import com.scantool.app.utils.diagnose.DiagnoseFlowHolder;
import com.scantool.app.utils.diagnose.ReportHistoryUtilsHolder;
import com.scantool.app.utils.executor.ExecutorManagerHolder;
import app.util.FileUtils2;
import app.util3.ThermalPrinter;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.PrintFailureDialog;
import chat.send.SendMessageTask;
import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import com.scantool.common.util.PrintStatusHelper;
import app.util3.ToastUtils;

import chat.type.MessageEnums;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import message.model.ChatMessage;
import message.model.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Of the callback methods, onName and onMessage are marked as overrides here; reportReceiver calls
 * them with the URL from a cloud upload result broadcast.
 */
public class BmsCheckResultFragment extends BaseDiagnoseFragment implements StringCallback, TextCallback {

    public LinearLayout layoutReport;
    public RecyclerView recyclerReport;
    /**
     * Composite adapter that initViews fills in display order; onMultiWindowChange and the delayed
     * task in onActivityCreated walk its sub-adapters to rescale every ReportBaseAdapter.
     */
    public DelegateAdapter reportAdapter;
    public FlexboxLayout bottomLayout;
    public PreferenceStore sharedPrefs;
    /**
     * Record delivered by ReportUtils.loadReport and null until that Observer's onNext runs; the
     * upload task checks for null before using it, and the save receiver replaces it with whatever
     * ReportHistoryUtilsHolder.saveReport returns.
     */
    public ReportData2 reportInfo;
    /**
     * Battery report built once by buildReportInfo; initViews, the upload JSON and
     * reportInfo.setBatteryInfo all read this same object.
     */
    public ReportInfo bmsReport;
    /**
     * PDF path copied from reportInfo.getPdfFileName in onNext; it stays empty until then, and
     * print, share enabling and configuration changes all test it with File.exists first.
     */
    public String filePath = "";
    /**
     * -1 means no remote id; the save receiver copies any other value onto the saved reportInfo,
     * and resetRemoteState puts it back to -1.
     */
    public long reportId = -1;
    /**
     * Empty means no uploaded copy; the upload worker sets it, and the receiver, the share intent
     * and the QR code dialog read it.
     */
    public String remoteReportUrl = "";
    /**
     * Changes the title and makes the back key either leave directly or ask for confirmation.
     */
    public boolean remoteMode = false;
    /**
     * Set in onAttach only when the host is a DiagnoseActivity; while it stays null, initViews
     * disables home and the home and exit buttons.
     */
    public DiagnoseController diagnoseCallback = null;
    /**
     * Set by onName once the report link has been sent, so that a back press in remote mode leaves
     * without the confirmation dialog.
     */
    public boolean messageSent = false;
    /**
     * When true, canUploadReport returns false, which hides the QR button, and the title switches
     * to the remote title.
     */
    public boolean uploadOnly = false;
    /**
     * Set in onAttach from orientation 0 and passed to every getValue, getUnit and getValueAndUnit
     * call and to the JSON builder, so it must be known before buildReportInfo; onAttach runs
     * before onActivityCreated, which keeps that order.
     */
    public boolean smallScreen = false;
    /**
     * Becomes true only after a successful save broadcast; speechShareReport refuses to share
     * until then.
     */
    public boolean speechShareReady = false;


    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reportshow, container, false);
    }

    /**
     * Fills bmsReport from preferences, the shop profile and the report lists of
     * FuncMultiProgressUtil. Most sections are set only when their source list has entries, so
     * initViews later null-checks each getter to decide which sections appear. It reads
     * smallScreen, so it has to run after onAttach.
     */
    public final void buildReportInfo() {
        // Prefix for fallback group names; a group with grp_num 3 is named this prefix followed by
        // 3.
        String groupName = mContext.getResources().getString(R.string.battery_group_name);
        bmsReport = new ReportInfo();
        String customer = null;
        customer = PreferenceStore.getInstance(mContext).getString("report_customer_name");
        bmsReport.setStrCustomer(customer);
        FactoryInfoPresenter presenterobj = new FactoryInfoPresenter(mContext);
        bmsReport.setStrTester(presenterobj.getLastTester());
        ShopInfo shopInfo = AppUtils.getShopInfo();
        StringBuilder stringBuilder = new StringBuilder();
        if (AppUtils.isLocalAddressFormat() && !AppUtils.isOverseasVersion(mContext) && !GDApplication.isCustomBrandVersion() && !AppUtils.isLightStyle(mContext)) {
            stringBuilder.append(shopInfo.getProvince()).append(shopInfo.getCity()).append(shopInfo.getDistrict()).append(shopInfo.getCompany_address());
        } else {
            if (!TextUtils.isEmpty(shopInfo.getAddressline1())) {
                stringBuilder.append(shopInfo.getAddressline1()).append(" ");
            }
            if (!TextUtils.isEmpty(shopInfo.getAddressline2())) {
                stringBuilder.append(shopInfo.getAddressline2()).append(" ");
            }
            if (!TextUtils.isEmpty(shopInfo.getCity())) {
                stringBuilder.append(shopInfo.getCity()).append(" ");
            }
            if (!TextUtils.isEmpty(shopInfo.getAddressProvince())) {
                stringBuilder.append(shopInfo.getAddressProvince());
            }

        }

        bmsReport.setStrShopName(shopInfo.getCompany_fullname());
        bmsReport.setStrAddr(stringBuilder.toString());
        bmsReport.setStrPhone(shopInfo.getTelephone());
        bmsReport.setStrSerialNo(PreferenceStore.getInstance(mContext).getString("serialNo"));
        // The time stamp is taken when the report is built, not when it is later saved as a PDF.
        bmsReport.setStrTime(DateUtils.format(DateFormats.DATE_TIME));

        //BmsBatteryInfo
        BatteryInfo bmsBatteryInfo = new BatteryInfo();
        // Battery brand is the car name of the current diagnose car info, created on demand if
        // none exists.
        bmsBatteryInfo.setBatteryBrand(DiagnoseFlowHolder.getInstance().getOrCreateCarInfo().getCarName());
        bmsBatteryInfo.setSystemName(FuncMultiProgressUtil.getInstance().getBatterySystemName().getSystemName());

        List<FunctionInfoDataBean> mForReporMenuItemDataArrayList = FuncMultiProgressUtil.getInstance().getForReporMenuItemDataArrayList();
        if (mForReporMenuItemDataArrayList != null && !mForReporMenuItemDataArrayList.isEmpty()) {
            for (FunctionInfoDataBean functionInfoDataBean : mForReporMenuItemDataArrayList) {
                // Each item's function type picks one BatteryInfo slot: 17 setGroupNum, 2
                // setRatedVoltage, 5 setCurrentVoltage, 4 setRatedCapacity, 7 setCurrentCapacity,
                // 3 setSoc, 6 setSoh, 1 setCurrentTemp, 8 setCurrentCapacity_P. Other types fill
                // no slot, and items sharing a type reach the same setter in list order.
                switch (functionInfoDataBean.getFunType()) {
                    case 17:
                        bmsBatteryInfo.setGroupNum(functionInfoDataBean);
                        break;
                    case 2:
                        bmsBatteryInfo.setRatedVoltage(functionInfoDataBean);
                        break;
                    case 5:
                        bmsBatteryInfo.setCurrentVoltage(functionInfoDataBean);
                        break;
                    case 4:
                        bmsBatteryInfo.setRatedCapacity(functionInfoDataBean);
                        break;
                    case 7:
                        bmsBatteryInfo.setCurrentCapacity(functionInfoDataBean);
                        break;
                    case 3:
                        bmsBatteryInfo.setSoc(functionInfoDataBean);
                        break;
                    case 6:
                        bmsBatteryInfo.setSoh(functionInfoDataBean);
                        break;
                    case 1:
                        bmsBatteryInfo.setCurrentTemp(functionInfoDataBean);
                        break;
                    case 8:
                        bmsBatteryInfo.setCurrentCapacity_P(functionInfoDataBean);
                        break;

                }
            }
        }
        // The whole list, including unmatched types, is stored even when it is null or empty, and
        // the battery info is always set, so the summary section in initViews is always added.
        bmsBatteryInfo.setFunctionInfoList(mForReporMenuItemDataArrayList);
        bmsReport.setBmsBatteryInfo(bmsBatteryInfo);
        //BmsBatteryVolInfo
        List<FunctionGroupBatterybean> forReportGroupBatteryVoltageArrayList = FuncMultiProgressUtil.getInstance().getForReportGroupBatteryVoltageArrayList();
        // Shared extra info; when present with a voltage group name, it overrides the name and
        // standard limits of every voltage group.
        FunctionBatterySpecialInfo functionBatterySpecialInfo = FuncMultiProgressUtil.getInstance().getFunctionBatterySpecialInfo();
        if (forReportGroupBatteryVoltageArrayList != null && !forReportGroupBatteryVoltageArrayList.isEmpty()) {
            List<BatteryGroupInfo> bmsBatteryVolInfoList = new ArrayList<>();
            for (FunctionGroupBatterybean voltageGroupBatterybean : forReportGroupBatteryVoltageArrayList) {
                BatteryGroupInfo batteryGroupInfo = new BatteryGroupInfo();
                batteryGroupInfo.setGroupTitleInfo(voltageGroupBatterybean.getGroup_title_info());
                String max_voltage = null;
                String min_voltage = null;
                // Highest and lowest values are set only when their bean exists; otherwise that
                // group keeps no max or min value.
                if (voltageGroupBatterybean.getHighest_voltage_bean() != null) {
                    max_voltage = voltageGroupBatterybean.getHighest_voltage_bean().getValueAndUnit();
                    batteryGroupInfo.setMaxVoltage(max_voltage);
                }
                if (voltageGroupBatterybean.getLowest_voltage_bean() != null) {
                    min_voltage = voltageGroupBatterybean.getLowest_voltage_bean().getValueAndUnit();
                    batteryGroupInfo.setMinVoltage(min_voltage);
                }
                String stdMaxVal = null;
                String stdMinVal = null;
                // With a non-empty voltage group name in the special info, every group gets that
                // same name and the special standard limits. Otherwise each group gets the prefix
                // plus its grp_num and its own limits.
                if (functionBatterySpecialInfo != null && !TextUtils.isEmpty(functionBatterySpecialInfo.getVoltage_group_name())) {
                    batteryGroupInfo.setGroupName(functionBatterySpecialInfo.getVoltage_group_name());
                    stdMaxVal = functionBatterySpecialInfo.getStandarMaxValue();
                    stdMinVal = functionBatterySpecialInfo.getStandarMinValue();

                } else {
                    batteryGroupInfo.setGroupName(groupName + voltageGroupBatterybean.getGrp_num());
                    stdMaxVal = voltageGroupBatterybean.getStandarMaxValue();
                    stdMinVal = voltageGroupBatterybean.getStandarMinValue();
                }
                batteryGroupInfo.setStandarMaxMinValue(stdMaxVal, stdMinVal);
                // The voltage spacing goes in as returned, with no unit added, unlike the
                // temperature spacing below.
                batteryGroupInfo.setDiffPress(voltageGroupBatterybean.getVoltage_spacing());
                List<FunctionBatteryInfoBean> infoBeanArrayList = voltageGroupBatterybean.getFunctionBatteryInfoBeanArrayList();
                // Each cell keeps its own rang_sta so that the group adapter can mark cells out of
                // range.
                for (FunctionBatteryInfoBean infoBean : infoBeanArrayList) {
                    BatteryCellInfo batteryCellInfo = new BatteryCellInfo();
                    batteryCellInfo.setBatteryName(infoBean.getName());
                    batteryCellInfo.setValue(infoBean.getValue(smallScreen));
                    batteryCellInfo.setUnit(infoBean.getUnit(smallScreen));
                    batteryCellInfo.setRang_sta(infoBean.getRang_sta());
                    batteryGroupInfo.getBatteryInfoList().add(batteryCellInfo);
                }
                bmsBatteryVolInfoList.add(batteryGroupInfo);
            }
            bmsReport.setBmsBatteryVolInfoList(bmsBatteryVolInfoList);
        }

        //BmsBatteryTempInfo
        List<FunctionGroupBatterybean> forReportGroupBatteryTemperatureArrayList = FuncMultiProgressUtil.getInstance().getForReportGroupBatteryTemperatureArrayList();
        // Same shape as the voltage section, but values are read with the smallScreen variants.
        if (forReportGroupBatteryTemperatureArrayList != null && !forReportGroupBatteryTemperatureArrayList.isEmpty()) {
            List<BatteryGroupInfo> bmsBatteryTempInfoList = new ArrayList<>();
            for (FunctionGroupBatterybean temperatureGroupBatterybean : forReportGroupBatteryTemperatureArrayList) {
                BatteryGroupInfo batteryGroupTempInfo = new BatteryGroupInfo();
                batteryGroupTempInfo.setGroupTitleInfo(temperatureGroupBatterybean.getGroup_title_info());
                String max_temperature;
                String min_temperature;
                if (temperatureGroupBatterybean.getHighest_temperature_bean() != null) {
                    max_temperature = temperatureGroupBatterybean.getHighest_temperature_bean().getValueAndUnit(smallScreen);
                    batteryGroupTempInfo.setMaxTemp(max_temperature);
                }
                if (temperatureGroupBatterybean.getLowest_temperature_bean() != null) {
                    min_temperature = temperatureGroupBatterybean.getLowest_temperature_bean().getValueAndUnit(smallScreen);
                    batteryGroupTempInfo.setMinTemp(min_temperature);
                }
                // The mere presence of the special info decides here: its temperature group name
                // is used even if empty, which differs from the voltage branch that also requires
                // a non-empty name.
                if (functionBatterySpecialInfo != null) {
                    batteryGroupTempInfo.setGroupName(functionBatterySpecialInfo.getTemperature_group_name());
                } else {
                    batteryGroupTempInfo.setGroupName(groupName + temperatureGroupBatterybean.getGrp_num());
                }
                // Spacing and unit are concatenated, so a spacing "5" with unit "C" becomes "5C".
                batteryGroupTempInfo.setDiffTemp(temperatureGroupBatterybean.getTemperature_spacing(smallScreen) + temperatureGroupBatterybean.getUnit(smallScreen));
                List<FunctionBatteryInfoBean> infoBeanArrayList = temperatureGroupBatterybean.getFunctionBatteryInfoBeanArrayList();
                for (FunctionBatteryInfoBean temperatureInfoBean : infoBeanArrayList) {
                    BatteryCellInfo batteryCellInfo = new BatteryCellInfo();
                    batteryCellInfo.setBatteryName(temperatureInfoBean.getName());
                    batteryCellInfo.setValue(temperatureInfoBean.getValue(smallScreen));
                    batteryCellInfo.setUnit(temperatureInfoBean.getUnit(smallScreen));
                    batteryCellInfo.setRang_sta(temperatureInfoBean.getRang_sta());
                    batteryGroupTempInfo.getBatteryInfoList().add(batteryCellInfo);
                }
                bmsBatteryTempInfoList.add(batteryGroupTempInfo);
            }
            bmsReport.setBmsBatteryTempInfoList(bmsBatteryTempInfoList);
        }

        //BmsCheckResult
        List<FunctionBatteryInfoBean> list = FuncMultiProgressUtil.getInstance().getForReportBatteryPackDataInfoList();
        // Pack check items are split by rang_sta: 0 goes to the normal list and any other value,
        // such as 1 or -1, goes to the exception list. Both lists are always set, even if one
        // stays empty.
        if (list != null && !list.isEmpty()) {
            CheckResultInfo bmsCheckResultInfo = new CheckResultInfo();
            List<CheckInfoItem> normalCheckInfoList = new ArrayList<>();
            List<CheckInfoItem> exceptionCheckInfoList = new ArrayList<>();
            for (FunctionBatteryInfoBean batteryInfoBean : FuncMultiProgressUtil.getInstance().getForReportBatteryPackDataInfoList()) {
                CheckInfoItem checkInfoItem = new CheckInfoItem();
                checkInfoItem.setName(batteryInfoBean.getName());
                checkInfoItem.setValue(batteryInfoBean.getValue(smallScreen));
                checkInfoItem.setUnit(batteryInfoBean.getUnit(smallScreen));
                if (batteryInfoBean.getRang_sta() == 0) {
                    normalCheckInfoList.add(checkInfoItem);
                } else {
                    exceptionCheckInfoList.add(checkInfoItem);
                }
            }
            bmsCheckResultInfo.setNormalCheckInfoList(normalCheckInfoList);
            bmsCheckResultInfo.setExceptionCheckInfoList(exceptionCheckInfoList);
            bmsReport.setBmsCheckResultInfo(bmsCheckResultInfo);
        }

        //BmsBatteryVoltageInfoList
        if(FuncMultiProgressUtil.getInstance().getForReportBatteryVoltageDataInfoList().size()>0) {
            bmsReport.setBmsBatteryVoltageInfoList(FuncMultiProgressUtil.getInstance().getForReportBatteryVoltageDataInfoList());
        }

        //BmsTempertureInfoList
        if(FuncMultiProgressUtil.getInstance().getForReportBatteryTemperatureDataInfoList().size()>0) {
            bmsReport.setBmsBatteryTemperatureInfoList(FuncMultiProgressUtil.getInstance().getForReportBatteryTemperatureDataInfoList());
        }

        //BmsFaultcodeList
        bmsReport.setBmsFaultcodeList(FuncMultiProgressUtil.getInstance().getForReportBatteryFaultCodeArrayList());
    }

    /**
     * Finds the views and sets backgrounds, then adds sub-adapters in display order: header, shop
     * info, battery summary, voltage groups, temperature groups, voltage and temperature result
     * lists, fault codes, then the check result. Afterwards it builds the bottom menu so that
     * share, QR and print start disabled and delete is hidden until a save or upload succeeds. It
     * reads bmsReport, so buildReportInfo must run first.
     */
    public final void initViews() {
        // Without a DiagnoseActivity host, home is disabled globally until onDestroyView enables
        // it again.
        if (diagnoseCallback == null) {
            HomePageSettings.setHomeEnabled(mContext, false);
            resetRightEnable(HOME_BUTTON, false);
            resetRightEnable(EXIT_BUTTON, false);
        }

        bottomLayout = (FlexboxLayout) mContentView.findViewById(R.id.bottom_layout);
        layoutReport = (LinearLayout) mContentView.findViewById(R.id.layout_report);
        recyclerReport = (RecyclerView) mContentView.findViewById(R.id.recycler_report);

        // White background for isNewUsReport or light style; the other style uses a blue outer
        // layout with a drawable behind the list.
        if (GDApplication.isNewUsReport() || AppUtils.isLightStyle(mContext)) {
            recyclerReport.setBackgroundColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
        } else {
            layoutReport.setBackgroundColor(mContext.getResources().getColor(R.color.classic_blue));
            recyclerReport.setBackgroundResource(R.drawable.report_layout_background);
        }
        // A private pool keeps up to 20 recycled views of view type 0, and other types keep the
        // pool's default limit.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerReport.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 20);

        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerReport.setLayoutManager(layoutManager);
        // Consistent item types are turned off for the delegate adapter, and the order of
        // addAdapter calls below is the order shown on screen.
        reportAdapter = new DelegateAdapter(layoutManager, false);
        recyclerReport.setAdapter(reportAdapter);
        reportAdapter.addAdapter(new ReportHeaderAdapter(mContext));//header
        reportAdapter.addAdapter(new SpacerAdapter(mContext));
        reportAdapter.addAdapter(new ReportInfoAdapter(mContext, bmsReport));
        reportAdapter.addAdapter(new SpacerAdapter(mContext));
        if (bmsReport.getBmsBatteryInfo() != null) {
            reportAdapter.addAdapter(new FunctionNodeAdapter(mContext, bmsReport.getBmsBatteryInfo()));
        }

        List<BatteryGroupInfo> bmsBatteryVolInfoList = bmsReport.getBmsBatteryVolInfoList();
        if (bmsBatteryVolInfoList != null && !bmsBatteryVolInfoList.isEmpty()) {
            // One title, then one adapter per group; the third argument is true only for index 0,
            // and the last argument tells the adapter whether it shows voltage (true) or
            // temperature (false).
            reportAdapter.addAdapter(new BatteryTitleAdapter(mContext, true));
            for (int i = 0; i < bmsBatteryVolInfoList.size(); i++) {
                reportAdapter.addAdapter(new BatteryReportAdapter(mContext, bmsBatteryVolInfoList.get(i), i == 0, true));
            }
        }

        List<BatteryGroupInfo> bmsBatteryTempInfoList = bmsReport.getBmsBatteryTempInfoList();
        if (bmsBatteryTempInfoList != null && !bmsBatteryTempInfoList.isEmpty()) {
            reportAdapter.addAdapter(new BatteryTitleAdapter(mContext, false));
            for (int i = 0; i < bmsBatteryTempInfoList.size(); i++) {
                reportAdapter.addAdapter(new BatteryReportAdapter(mContext, bmsBatteryTempInfoList.get(i), i == 0, false));
            }
        }

        List bmsBatteryVoltageInfoList = bmsReport.getBmsBatteryVoltageInfoList();
        if(bmsBatteryVoltageInfoList!=null && !bmsBatteryVoltageInfoList.isEmpty()){
            reportAdapter.addAdapter(new BmsResultAdapter(mContext, bmsBatteryVoltageInfoList, true));
        }

        List bmsBatteryTemperatureInfoList = bmsReport.getBmsBatteryTemperatureInfoList();
        if(bmsBatteryTemperatureInfoList!=null &&  !bmsBatteryTemperatureInfoList.isEmpty()){
            reportAdapter.addAdapter(new BmsResultAdapter(mContext, bmsBatteryTemperatureInfoList, false));
        }
        if (bmsReport.getBmsFaultcodeList() != null && !bmsReport.getBmsFaultcodeList().isEmpty()) {
            reportAdapter.addAdapter(new BmsFaultCodeAdapter(mContext, bmsReport.getBmsFaultcodeList()));
        }
        // buildReportInfo sets both lists whenever it sets the check info, so this section appears
        // exactly when the pack list had entries, with a spacer placed before it.
        if (bmsReport.getBmsCheckResultInfo() != null && (bmsReport.getBmsCheckResultInfo().getNormalCheckInfoList() != null || bmsReport.getBmsCheckResultInfo().getExceptionCheckInfoList() != null)) {
            reportAdapter.addAdapter(new SpacerAdapter(mContext));
            reportAdapter.addAdapter(new CheckResultAdapter(mContext, bmsReport.getBmsCheckResultInfo()));
        }
        // The order of these ids fixes the positions used by rightBottomClickEvent: 0 delete, 1
        // share, 2 save, 3 QR code.
        resetBottomRightMenuByFragment(bottomLayout, menuClickListener, new int[]{R.string.btn_del, R.string.btn_share, R.string.print_save_txt, R.string.report_qr_code_share});
        // The QR button is hidden outright when uploadOnly is set or QR sharing is off; otherwise
        // it is only disabled until a URL arrives.
        if (!canUploadReport())
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.report_qr_code_share), false);
        // Email-share builds keep the same position 1 but relabel the button, and sharing then
        // uploads instead of opening ShareActivity.
        if (GDApplication.isEmailShareVersion()) {
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.btn_share), getString(R.string.button_share_by_email));
        }

        // Print, share and QR stay disabled until a save broadcast, an existing PDF or an upload
        // enables them, and delete is hidden for the whole life of this view.
        resetRightEnable(PRINT_BUTTON, false);
        resetBottomRightVisibilityByText(bottomLayout, getString(R.string.btn_del), false);
        resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.btn_share), false);
        resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.report_qr_code_share), false);

        if (shouldHideBottomMenu()) {
            bottomLayout.setVisibility(View.GONE);
        }
        // Runs after the backgrounds above are set, so a watermark, when enabled, replaces them.
        applyReportBackground();
        if (GDApplication.isConnectorTpmsSupported()) {
            // For this diagnose package, navigation is disabled, and the print and instant-message
            // buttons are hidden rather than just disabled.
            if (DiagnoseFlowHolder.getInstance().isCurrentPackage("SYTEVEX_DIAG")) {
                resetRightEnable(HOME_BUTTON, false);
                resetRightEnable(EXIT_BUTTON, false);
                resetRightVisible(PRINT_BUTTON, false);
                resetRightVisible(IMMEDIATE_IM, false);
            }
        }
    }

    /**
     * Menu clicks pass their position straight to rightBottomClickEvent, which uses the order set
     * in initViews.
     */
    public ItemClickListener menuClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            rightBottomClickEvent(position, view);
        }
    };

    /**
     * Listens for the local save result and the cloud upload result. On API 33 and above it
     * registers as not exported, so other apps cannot deliver these actions. onDestroyView
     * unregisters it.
     */
    public final void registerReportReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.renvenix.report.action_result");
        filter.addAction("com.renvenix.cloudreport.action.result");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(reportReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(reportReceiver, filter);
        }
    }

    /**
     * Handles both results on the main thread; the first branch reacts to savePdfReport through
     * ReportIntentService, the second to a cloud upload with a remote type.
     */
    public final BroadcastReceiver reportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent)
                return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (intent.getAction().equalsIgnoreCase("com.renvenix.report.action_result")) {
                // The extra key is spelled as savePdfReport writes it; results for types other
                // than txt or pdf are ignored and leave the loading dialog open.
                String reportType = intent.getStringExtra("reprot_type");
                if (!"txt".equals(reportType) && !"pdf".equals(reportType)) {
                    return;
                }

                // Closes the dialog shown by checkAndSaveReport and re-enables the save button it
                // disabled, whether or not the save worked.
                LoadingDialog2.dismissAll(mContext);
                final boolean saveResult = intent.getBooleanExtra("save_result", false);
                resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.print_save_txt), true);
                if (saveResult) {
                    enablePrintButton();
                    resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.btn_share), true);
                    ToastUtils.show(mContext, R.string.diagnose_report_saved_success);
                    Logger.print("yhx", "remoteReportURL=" + remoteReportUrl);
                    // The upload worker may finish before or after this save. If the URL is
                    // already there, it is attached here; if it arrives later, the worker attaches
                    // it to reportInfo itself.
                    if (!TextUtils.isEmpty(remoteReportUrl)) {
                        reportInfo.setStrRemoteReportURL(remoteReportUrl);
                        if (AppUtils.isQrShareEnabled(mContext)) {
                            resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.report_qr_code_share), true);
                        }
                    }
                    // The saved record replaces reportInfo, and only then is a known remote id
                    // applied to it.
                    reportInfo = ReportHistoryUtilsHolder.saveReport(mContext, reportInfo);
                    if (reportId != -1) {
                        reportInfo.setId(reportId);//设置RemoteReportID
                    }
                    Logger.log("msp", reportId + "   CreateREport->reportInfo:" + reportInfo.toString());
                    speechShareReady = true;
                } else {
                    // On failure, share stays disabled while save remains enabled, so the user can
                    // try again.
                    resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.btn_share), false);
                    ToastUtils.show(mContext, R.string.diagnose_report_create_pdf_file_err);
                }
            } else if (action.equalsIgnoreCase("com.renvenix.cloudreport.action.result")) {
                intent.getBooleanExtra("upload_result", false);
                String url = intent.getStringExtra("upload_result_url");
                // Remote types X2 and AD keep the URL in preferences and go to onMessage; every
                // other type, including a missing one, goes to onName, which sends the link as a
                // chat message.
                String remoteType = intent.getStringExtra("remote_type");
                if("X2".equalsIgnoreCase(remoteType) || "AD".equalsIgnoreCase(remoteType)){
                    sharedPrefs.putString("remote_report_url", url);
                    onMessage(url);
                }else{
                    onName(url);
                }
            }
        }
    };

    /**
     * Returns false when uploadOnly is set, otherwise whether QR sharing is enabled.
     */
    public final boolean canUploadReport() {
        if (uploadOnly) {
            return false;
        }
        return AppUtils.isQrShareEnabled(mContext);
    }

    public final void saveIfSpaceAvailable() {
        // Saves only when more than 50 units, as getAvailableSpace reports them, are free;
        // otherwise it keeps the save button enabled and shows a low-storage toast.
        if (FileUtils2.getAvailableSpace() > 50) {
            checkAndSaveReport(filePath);
        } else {
            resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.print_save_txt), true);
            ToastUtils.show(mContext, R.string.txt_less_storage_space);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resizes the window for the soft keyboard and turns on hardware acceleration for it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The receiver and resetRemoteState use this store for the remote report URL.
        sharedPrefs = PreferenceStore.getInstance(mContext);
        new FactoryInfoPresenter(mContext);
        // Build, register, then views: initViews needs bmsReport, and the receiver must exist
        // before any save can broadcast.
        buildReportInfo();
        registerReportReceiver();
        initViews();
        final ReportAction reportAction = new ReportAction(mContext);
        // The JSON is built once on the main thread and shared by the upload and by the text-file
        // fallback; the orientation flag uses the same test as smallScreen.
        final String json = reportAction.buildBatteryReportJson(bmsReport, DiagnoseFlowHolder.getInstance().getOrCreateCarInfo(), AppUtils.getScreenOrientation(mContext) == 0);
        // With upload enabled, the upload runs on the fixed executor; otherwise only the local
        // text copy is written.
        if(DeviceModelUtils.isUploadEnabled(mContext)){
            ExecutorManagerHolder.getInstance().executeFixed(new Runnable() {
                @Override
                public void run() {
                    try {
                        UpLoadReportResponse response = reportAction.uploadBmsReport(json, DiagnoseFlowHolder.getInstance().getOrCreateCarInfo());
                        // Keep a local text copy when the upload did not succeed
                        if(response==null || !response.isSuccess()){
                            saveTextReport(json);
                            return;
                        }
                        // A successful response with a URL stores it and posts message 0 so the
                        // main thread can enable the QR button. If the loaded record already
                        // exists, the URL is also saved into history from this worker thread.
                        if(response.isSuccess() && response.getData()!=null && !TextUtils.isEmpty(response.getData().getUrl())) {
                            remoteReportUrl = response.getData().getUrl();
                            Logger.print("yhx","remoteReportUrl="+remoteReportUrl);
                            uiHandler.sendEmptyMessage(0);
                            if(reportInfo!=null) {
                                reportInfo.setStrRemoteReportURL(remoteReportUrl);
                                ReportHistoryUtilsHolder.saveReport(mContext, reportInfo);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception during upload also falls back to the local text copy.
                        e.printStackTrace();
                        saveTextReport(json);
                    }
                }
            });
        }else{
            saveTextReport(json);
        }
        // Loads the record that holds the PDF file name; the fragment cannot print or share until
        // onNext sets filePath.
        ReportUtils.loadReport(mContext).subscribe(new Observer<ReportData2>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ReportData2 value) {
                reportInfo = value;
                filePath = reportInfo.getPdfFileName();
                Log.e("msp", "filePath:" + filePath);
                // Attaches this fragment's battery report so that the PDF later generated from
                // reportInfo contains it.
                reportInfo.setBatteryInfo(bmsReport);
                // In a reduced window, rescales the adapters after 500 ms. A window at 50 percent
                // gives 50 * 1.2 / 100 = 0.6, while exactly 100 maps to 1.0 instead of 1.2.
                if (getWindowPercent() < 100) {
                    mContentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != reportAdapter) {
                                for (int i = 0; i < reportAdapter.getAdaptersCount(); i++) {
                                    DelegateAdapter.Adapter adapter = reportAdapter.findAdapterByIndex(i);
                                    if (adapter instanceof ReportBaseAdapter) {
                                        ((ReportBaseAdapter) adapter).setScale(getWindowPercent() == 100 ? 1.0f : getWindowPercent() * 1.2f / 100);
                                    }
                                }
                            }
                        }
                    }, 500L);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A load error is logged and rethrown as a RuntimeException.
                throw new RuntimeException(e);
            }

            @Override
            public void onComplete() {
            }
        });

    }

    @Override
    public boolean speechShareReport() {
        if (speechShareReady) {
            rightBottomClickEvent(1, null);
            return true;
        }
        return false;
    }

    @Override
    public void speechSaveReport() {
        saveIfSpaceAvailable();
    }

    public void savePdfReport(String path) {
        // Writes the report on a computation thread and switches to the main thread for the
        // result. On emission it starts ReportIntentService with the save action and pdf type, and
        // the service's outcome comes back through reportReceiver.
        ReportUtils.saveReport(mContext, reportInfo).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                Intent intent = new Intent(getActivity(), ReportIntentService.class);
                intent.setAction("com.renvenix.report.action_save");
                intent.putExtra("reprot_type", "pdf");
                getActivity().startService(intent);
            }

            @Override
            public void onError(Throwable e) {
                // On error it shows the PDF creation error toast; the loading dialog opened by
                // checkAndSaveReport is closed only by reportReceiver.
                e.printStackTrace();
                ToastUtils.show(mContext, R.string.diagnose_report_create_pdf_file_err);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * An existing PDF is treated as already saved: print and share are enabled at once. Otherwise
     * the save button is disabled, a cancelable dialog is shown, and generation starts; the
     * receiver later re-enables the button.
     */
    public final void checkAndSaveReport(String filePath) {
        if (new File(filePath).exists()) {
            enablePrintButton();
            ToastUtils.show(mContext, R.string.diagnose_report_saved_success);
            resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.btn_share), true);
        } else {
            resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.print_save_txt), false);
            LoadingDialog2.showWithCancelable(mContext, getString(R.string.save_pdf_report), true);
            savePdfReport(filePath);

        }
    }

    /**
     * Writes the JSON to a text file under the report root in a BMS folder. The name comes from
     * the current time with dashes, colons and spaces removed, then passed through
     * DateUtils.format again. An existing file of that name is deleted first. It can be called
     * from the upload worker thread or from the main thread.
     */
    public final void saveTextReport(String json){
        String name = DateUtils.format(DateFormats.DATE_TIME);
        name = name.replace("-", "");
        name = name.replace(":", "");
        name = name.replace(" ", "");
        name = name.trim();
        name = DateUtils.format(name);
        String filePath = PathUtils.getReportRootPath() +"BMS"+File.separator+ name+".txt";
        File file = new File(filePath);
        if(file.exists()){
            file.delete();
        }
        FileUtils2.writeFile(json, filePath);
    }

    public final void enablePrintButton() {
        // Print is never enabled for the auto-code diagnose package or for RemoteDiag sessions.
        if (!DiagnoseFlowHolder.getInstance().isCurrentPackage(DiagnoseFlowHolder.autoCodeDiagnoseFragmentName) && !DiagnoseFlowHolder.getInstance().isCurrentPackage("RemoteDiag")) {
            resetRightEnable(PRINT_BUTTON, true);
        }
    }

    @Override
    public String getTitle() {
        // The normal title is shown only when neither remote mode nor uploadOnly is set; either
        // flag switches to the remote title.
        return getString(!remoteMode && !uploadOnly ? R.string.fragment_title_reprotshow : R.string.fragment_title_reprot_remote);
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public void onPrintClick() {

        // Prints only when the PDF exists. Command 20013 is handled by doInBackground, onSuccess
        // and onFailure below, and the progress dialog stays open until one of those closes it.
        if (filePath != null && new File(filePath).exists()) {
            LoadingDialog2.showResId(mContext, R.string.printing_progress);
            request(20013, false);
        } else {
            ToastUtils.show(mContext, R.string.report_file_unexists);
        }
    }

    /**
     * Only a DiagnoseActivity host is cast to DiagnoseController. smallScreen is computed here,
     * before onActivityCreated reads it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the host activity has implemented the callback interface
        // If not, it throws an exception
        if (activity instanceof DiagnoseActivity) {
            try {
                diagnoseCallback = (DiagnoseController) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement FragmentCallback.OnMenuOnClickListener");
            }
        }
        smallScreen = AppUtils.getScreenOrientation(activity) == 0;
    }

    @Override
    public void onClick(View v) {
        // Passes clicks to the base class; this fragment handles no view ids of its own here.
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    @Override
    public void onDestroyView() {
        // Re-enables home, which initViews may have disabled, before the view goes away.
        HomePageSettings.setHomeEnabled(mContext, true);
        // Unregistering a receiver that is not registered throws IllegalArgumentException, and any
        // such exception is ignored here.
        try {
            getActivity().unregisterReceiver(reportReceiver);
        } catch (Exception e) {
            e.toString();
        }
        super.onDestroyView();
    }

    /**
     * Forgets the remote URL and id in memory and in preferences, so a later report does not reuse
     * them.
     */
    public final void resetRemoteState() {
        remoteReportUrl = "";
        reportId = -1;
        sharedPrefs.putString("remote_report_url", "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press clears the remote state. In remote mode the key is consumed: after a
        // sent link it goes back one level at once, otherwise a dialog asks before leaving without
        // upload. Outside remote mode, false lets the host handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            resetRemoteState();
            if (remoteMode) {
                if (messageSent) {
                    getDiagnoseHost().goBack(1);
                } else {
                    new DialogHelper() {
                        @Override
                        public void onConfirm() {
                            try {
                                // Going back is guarded because the host may already be gone when
                                // the dialog is confirmed.
                                getDiagnoseHost().goBack(1);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    }.showSimpleDialog(getActivity(), com.zenmeno.core.R.string.dialog_remotediag_handler_title, R.string.report_exit_without_upload, false);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handler that runs on the looper of the thread that created the fragment; message 0, when QR
     * sharing is enabled, shows the upload-success toast and enables the QR button.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (AppUtils.isQrShareEnabled(mContext)) {
                        Logger.print("yhx", "show QR code.");
                        ToastUtils.show(mContext, R.string.report_show_upload_succeed);
                        resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.report_qr_code_share), true);
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    @Override
    public void onSuccess(int cmd, Object response) {
        // Ignores results that arrive after the fragment is detached, since the toasts and dialogs
        // need its context.
        if (!isAdded()) {
            return;
        }
        switch (cmd) {
            case 20013:
                // Both print outcomes also post message 0, so with QR sharing enabled the
                // upload-success toast and QR enabling follow every print attempt.
                uiHandler.obtainMessage(0).sendToTarget();
                LoadingDialog2.dismissAll(mContext);
                // response is the Integer status returned by doInBackground; the status popup is
                // shown only when the system printer is not used.
                if (!PrintUtil.isSystemPrinterEnabled(mContext)) {
                    PrintStatusHelper.showPrintStatus(getActivity(), ((Integer) response).intValue());
                }
                // A status of 4095 shows either the printer failure dialog or a connect-printer
                // toast, chosen by the printer-setting preference.
                if (((Integer) response).intValue() == 4095) {
                    if (PreferenceStore.getInstance(mContext).getBoolean(AppConstants.showPrinterSetting, false))
                        new PrintFailureDialog(mContext).show();
                    else
                        ToastUtils.showMessage(mContext, com.zenmeno.core.R.string.print_connect_printer);
                }
                break;
            default:
                super.onSuccess(cmd, response);
        }
    }

    @Override
    public void onFailure(int cmd, int response, Object errorMsg) {
        switch (cmd) {
            case 20013:
                // A failed print also closes the progress dialog and shows the print error toast.
                uiHandler.obtainMessage(0).sendToTarget();
                LoadingDialog2.dismissAll(mContext);
                ToastUtils.show(getActivity(), R.string.print_error_fail);
                break;
            default:
                super.onFailure(cmd, response, errorMsg);
        }
    }

    @Override
    public Object doInBackground(int cmd) throws RequestException {
        switch (cmd) {
            case 20013:
                // Stays 0 on the system printer path; otherwise it takes the status returned by
                // PrintHelper.printPdf, and onSuccess casts it back to Integer.
                int i = 0;
                try {
                    // Opens the PDF with PdfReader to read its info dictionary, then closes it; an
                    // IOException is only logged and printing still goes ahead.
                    PdfReader reader = new PdfReader(filePath);
                    HashMap<String, String> info = reader.getInfo();
                    if (info.containsKey("Subject")) {
                        String subject = info.get("Subject");
                    }
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (PrintUtil.isSystemPrinterEnabled(mContext)) {
                    PrintUtil.printDocument(mContext, filePath);
                } else {
                    i = lib.core.diag.utils.print.PrintHelper.printPdf(mContext, filePath);
                }
                FileUtils2.deleteFile("");
                return i;
            default:
                return super.doInBackground(cmd);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, print is enabled again if the PDF exists; an empty
        // filePath names no existing file, so nothing changes.
        if (new File(filePath).exists()) {
            enablePrintButton();
        }
    }

    public final void applyReportBackground() {
        // Applies only when watermarks are enabled, replacing whatever background initViews set.
        if (WatermarkHelper.isWatermarkEnabled()) {
            recyclerReport.setBackground(WatermarkHelper.createWatermarkDrawable(mContext));
        }
    }

    @Override
    public void onSaveReport() {
        // Calls the base handler first, then runs the same storage check and save used by the save
        // button.
        super.onSaveReport();
        saveIfSpaceAvailable();
    }

    public void shareReport(String filePath) {
        // An empty path means the report has not been loaded yet, so the user is told to pick a
        // report.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.show(mContext, R.string.toast_need_one_report);
            return;
        }

        // Email-share builds upload the file and report success or failure with a toast. The
        // callbacks check isAdded because they may arrive after the fragment is detached.
        if (GDApplication.isEmailShareVersion()) {
            String userId = AppUtils.getUserId(mContext);
            LoadingDialog2.showSilently(mContext);
            ShareReportAction shareReportAction = new ShareReportAction(mContext);
            shareReportAction.uploadFile(filePath, new DataCallback() {
                @Override
                public void onCode(int code) {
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
            // The bundle uses the filePath field, not the parameter; the two hold the same value
            // because the only caller passes the field.
            bundle.putString("FilePath", this.filePath);
            if (!StringUtils2.isEmpty(remoteReportUrl))
                bundle.putString("remoteReportURL", remoteReportUrl);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), ShareActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void rightBottomClickEvent(int position, View view) {
        super.rightBottomClickEvent(position, view);
        // Positions follow the id order given in initViews: 0 delete, 1 share, 2 save, 3 QR code.
        switch (position) {
            case 0:
                new DialogHelper() {
                    @Override
                    public void onConfirm() {
                        // After confirmation it deletes the PDF, leaves this screen, and
                        // broadcasts clos_report_show.
                        FileUtils2.deleteFile(filePath);
                        getFragmentManager().popBackStack();
                        Intent closIntent = new Intent("clos_report_show");
                        getActivity().sendBroadcast(closIntent);
                    }

                    @Override
                    public void onCancel() {
                    }
                }.showSimpleDialog(getActivity(), R.string.dialog_title_default, R.string.mine_dialog_content_delreport, true);
                break;
            case 1:
                // Email-share builds need a network connection and a logged-in user before
                // uploading; other builds open ShareActivity with no checks.
                if (GDApplication.isEmailShareVersion()) {
                    if (!NetworkUtils.isNetworkConnected(mContext)) {
                        ToastUtils.showMessage(getActivity(), R.string.network);
                        return;
                    }
                    if (!LoginHelper.checkLoginAndDownload(mContext)) {
                        return;
                    }
                }

                shareReport(filePath);
                break;
            case 2:
                onSaveReport();
                break;
            case 3:
                // Shows the QR code for remoteReportUrl; the button is enabled only after an
                // upload has set that URL.
                QrCodeDialogHelper.getInstance().showQrCode(remoteReportUrl, getActivity());
                break;
        }
    }

    /**
     * Rescales every ReportBaseAdapter to the new window size: 100 maps to 1.0, any other percent
     * p to p * 1.2 / 100, so 75 gives 0.9.
     */
    @Override
    public void onMultiWindowChange(int currPercent, int lastPercent) {
        super.onMultiWindowChange(currPercent, lastPercent);
        if (null != reportAdapter) {
            for (int i = 0; i < reportAdapter.getAdaptersCount(); i++) {
                DelegateAdapter.Adapter adapter = reportAdapter.findAdapterByIndex(i);
                if (adapter instanceof ReportBaseAdapter) {
                    ((ReportBaseAdapter) adapter).setScale(currPercent == 100 ? 1.0f : currPercent * 1.2f / 100);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Throttle builds hide the top-left menu every time the fragment resumes.
        if (GDApplication.isThrottle()) {
            setTopLeftMenuVisibility(false);
        }
    }

    /**
     * Sends the uploaded report link as a chat message to the other user of the current diagnose
     * menu, then goes back one level. An empty URL stops it only when QR sharing is enabled;
     * otherwise the message is sent with the empty URL.
     */
    @Override
    public void onName(String url) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        LoadingDialog2.dismissAll(mContext);
        if (TextUtils.isEmpty(url) && AppUtils.isQrShareEnabled(mContext)) {
            ToastUtils.show(mContext, R.string.report_send_report_fail, 17);
            return;
        }
        // messageSent is set and the diagnose info cleared before sending, so even a failed send
        // lets the back key leave without the dialog.
        messageSent = true;
        DiagnoseFlowHolder.getInstance().clearDiagInfo();
        try {
            DiagnoseMenu menu = getDiagnoseHost().getDiagnoseMenu();
            ChatRoom chatRoom = new ChatRoom(menu.getOtherUseID(), menu.getOtherUseName(), MessageEnums.ChatType.single);
            ChatMessage chatMessage = chatRoom.createMessage(1);
            chatMessage.setText(getString(R.string.report_tip));
            JSONObject json = new JSONObject();
            json.put("url", url);
            json.put("title_name", getString(R.string.fragment_title_reprot_remote));
            chatMessage.setJson(json);
            SendMessageTask mTask = new SendMessageTask();
            mTask.sendMessage(chatMessage);
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e("XEE", "RemoteReport SendMessage is NullPointerException!");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (getDiagnoseHost() != null) {
            getDiagnoseHost().goBack(1);
        }
    }

    @Override
    public void onMessage(String url) {
    }
}
