/*
 * Displays a vehicle diagnostic report built from a JSON string, and lets the user save it as a
 * PDF and then print that PDF. onActivityCreated runs initReportInfo, bindViews, the bottom menu
 * setup and registerResultReceiver in that order, because bindViews reads reportInfo. The save
 * button runs saveReport, checkStorageAndSave, saveReportPdf and startSaveService;
 * ReportIntentService later broadcasts the outcome, and resultReceiver uses it to close the
 * progress dialog and set the button states. The print button starts request 20013, whose work
 * runs in doInBackground and whose outcome arrives in onSuccess or onFailure. Saving and printing
 * both use reportFilePath.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;
import com.google.android.flexbox.FlexboxLayout;

import app.download.exception.RequestException;
import lib.core.common.prefs.PreferencesUtil;
import lib.core.common.util.PrintResultUtil;
import app.core.framework.utils.ToastUtil;
import lib.core.diag.activity.report.callback.CloudReportListener;
import lib.core.diag.activity.report.callback.ReportSaveListener;
import lib.core.diag.config.PrefKeys;
import report.model.FaultCode;
import app.report.bean.ReportInfo;
import lib.core.diag.model.report.ReportSystem;
import lib.core.diag.model.report.ReportTestItem;
import lib.core.diag.utils.AndroidPrintUtils;
import app.util5.PathUtils;
import app.util5.VersionUtils;
import lib.core.diag.utils.print.PrintHelper;
import lib.core.app.utils.storage.StorageUtils;
import com.renvenix.diagnosemodule.wiget.LoadDialog;
import lib.core.diag.widget.dialog.PrintDialog;
import lib.core.diag.widget.view.ReportSystemView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaoMoReportShowFragment extends BaseDiagnoseFragment implements ReportSaveListener, CloudReportListener {

    // 标题
    public TextView reportTitleView;

    // 报告编号
    public TextView reportNumberView;

    // 测试时间
    public TextView testTimeView;

    // 检测设备序列号
    public TextView deviceSerialView;

    // 车辆型号
    public TextView vehicleTypeView;

    // 车辆里程
    public TextView mileageView;

    // 测试项目
    public TextView testProjectView;

    // 检测设备版本号
    public TextView deviceVersionView;

    // 车辆软件版本
    public TextView vehicleSoftVersionView;

    // 车辆VIN码
    public TextView vinView;

    // 检测结果容器View
    public LinearLayout testResultContainerView;

    // 报告信息
    public ReportInfo reportInfo;

    // 保存路径
    public String reportFilePath;

    public View rootContainer;

    /**
     * The report body behind the header fields; bindViews gives it the green background.
     */
    public LinearLayout testResultContainer;

    /**
     * Holds the bottom buttons. resultReceiver and the save code find a button here by its label
     * text to enable or disable it.
     */
    public FlexboxLayout bottomLayout;

    /**
     * Runs the base save step first and then the storage check, which may start PDF generation;
     * reached from bottom button position 0.
     */
    @Override
    public void saveReport() {
        super.saveReport();
        checkStorageAndSave();
    }

    // 初始化报告数据
    public final void initReportInfo() {
        // The host bundle takes priority over the fragment arguments; with neither, reportInfo is
        // left empty and reportFilePath stays null, so save and print are refused.
        Bundle bundle = getBundle();
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle == null) {
            reportInfo = new ReportInfo();
            return;
        }
        // parseReportInfo never returns null, so reportInfo is usable even for malformed JSON;
        // fields not reached before a parse error stay unset.
        reportInfo = parseReportInfo(bundle.getString("reportInfo"));
        // For a report number "R001" the path becomes the report directory from PathUtils followed
        // by "/R001.pdf". It is stored on reportInfo too, which is how the save service learns the
        // target file.
        reportFilePath = PathUtils.getReportPath() + "/" + reportInfo.getReportNumber() + ".pdf";
        reportInfo.setReportFilePath(reportFilePath);
    }

    public final void bindViews() {
        // mContentView must already be inflated and reportInfo already set, which
        // onActivityCreated ensures by calling initReportInfo first.
        testResultContainerView = (LinearLayout) mContentView.findViewById(R.id.ll_test_result_container);
        bottomLayout = (FlexboxLayout) mContentView.findViewById(R.id.bottom_layout);
        testResultContainer = (LinearLayout) mContentView.findViewById(R.id.layout_report);
        rootContainer = mContentView.findViewById(R.id.fl_root_container);
        reportTitleView = (TextView) mContentView.findViewById(R.id.tv_report_title);
        reportNumberView = (TextView) mContentView.findViewById(R.id.tv_report_number);
        testTimeView = (TextView) mContentView.findViewById(R.id.tv_test_time);
        deviceSerialView = (TextView) mContentView.findViewById(R.id.tv_device_serial);
        vehicleTypeView = (TextView) mContentView.findViewById(R.id.tv_vehicle_type);
        mileageView = (TextView) mContentView.findViewById(R.id.tv_mileage_value);
        testProjectView = (TextView) mContentView.findViewById(R.id.tv_test_project);
        deviceVersionView = (TextView) mContentView.findViewById(R.id.tv_device_version);
        vehicleSoftVersionView = (TextView) mContentView.findViewById(R.id.tv_vehicle_soft_version);
        vinView = (TextView) mContentView.findViewById(R.id.tv_car_vin);
        testResultContainer.setBackgroundColor(mContext.getResources().getColor(R.color.backage_green));
        rootContainer.setBackgroundResource(R.drawable.report_layout_background);
        reportTitleView.setText(reportInfo.getReportTitle());
        // Each header label is a resource format string with one argument, filled from the
        // matching reportInfo getter.
        reportNumberView.setText(mContext.getResources().getString(R.string.haomo_report_number, reportInfo.getReportNumber()));
        testTimeView.setText(mContext.getResources().getString(R.string.haomo_report_test_time, reportInfo.getReportTestTime()));
        deviceSerialView.setText(mContext.getResources().getString(R.string.haomo_report_device_serial_no, reportInfo.getReportDeviceSerialNo()));
        vehicleTypeView.setText(mContext.getResources().getString(R.string.haomo_report_vehicle_type, reportInfo.getReportVehicleType()));
        mileageView.setText(mContext.getResources().getString(R.string.haomo_report_mileage_value, reportInfo.getReportMeliageValue()));
        testProjectView.setText(mContext.getResources().getString(R.string.haomo_report_test_item, reportInfo.getReportTestItem()));
        deviceVersionView.setText(mContext.getResources().getString(R.string.haomo_report_test_device_version, reportInfo.getReportDeviceVersion()));
        vehicleSoftVersionView.setText(mContext.getResources().getString(R.string.haomo_report_vehicle_soft_version, reportInfo.getReportVehicleSoftVersion()));
        vinView.setText(mContext.getResources().getString(R.string.haomo_report_vin_number, reportInfo.getReportVin()));
        List<ReportSystem> reportSystems = reportInfo.getReportSystems();
        // Adds one full-width, wrap-height ReportSystemView per system, in list order; a null or
        // empty list leaves the results area empty.
        if (reportSystems != null && reportSystems.size() > 0) {
            for (int i = 0; i < reportSystems.size(); i++) {
                ReportSystemView iv = new ReportSystemView(mContext);
                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                iv.setSystemName(reportSystems.get(i).getSystemName());
                iv.setTestItems(reportSystems.get(i).getTestItems());
                testResultContainerView.addView(iv, para);
            }
        }
    }

    /**
     * Both the local PDF result action and the cloud report action are registered, but
     * resultReceiver acts only on the first. This registration is undone in onDestroyView.
     */
    public final void registerResultReceiver() {
        IntentFilter intf = new IntentFilter();
        intf.addAction("com.renvenix.report.action_result");
        intf.addAction("com.renvenix.cloudreport.action.result");
        mContext.registerReceiver(resultReceiver, intf);
    }

    /**
     * Left empty: on this screen the outcome of saving arrives through resultReceiver rather than
     * through these callbacks.
     */
    @Override
    public void onReportUri(String uri) {
    }

    @Override
    public void onCloudReportUrl(String cloudUrl) {
    }

    /**
     * 接收保存pdf结果
     */
    public final BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with no action is ignored.
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            // Broadcasts of this action whose reprot_type extra is not haomo_pdf (the value
            // startSaveService sends) return early and leave the dialog and buttons untouched.
            if (intent.getAction().equalsIgnoreCase("com.renvenix.report.action_result")) {
                String reportType = intent.getStringExtra("reprot_type");
                String reportPdf = "haomo_pdf";
                if (!reportPdf.equals(reportType)) {
                    return;
                }
                LoadDialog.dismiss(mContext);
                // A missing save_result extra counts as failure. The save button is re-enabled
                // either way, while share is enabled only on success and disabled on failure.
                boolean result = intent.getBooleanExtra("save_result", false);
                resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.print_save_txt), true);
                if (result) {
                    resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.btn_share), true);
                    ToastUtil.showShort(mContext, R.string.diagnose_report_saved_success);
                } else {
                    resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.btn_share), false);
                    ToastUtil.showShort(mContext, R.string.diagnose_report_create_pdf_file_err);
                }
            }
        }
    };

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_haomo_reportshow, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initReportInfo();
        bindViews();
        // Disables the top print and exit buttons; printing on this screen goes through the bottom
        // menu instead.
        resetRightEnable(PRINT_BUTTON, false);
        resetRightEnable(EXIT_BUTTON, false);
        // The order of the label array sets the ids rightBottomClickEvent receives: 0 for save, 1
        // for print.
        resetBottomRightMenuByFragment(bottomLayout, (position, view) -> rightBottomClickEvent(position, view), new int[]{R.string.print_save_txt, com.artifex.mupdflib.R.string.print});
        registerResultReceiver();
    }

    /**
     * 检查存储空间并且保存数据
     */
    public final void checkStorageAndSave() {
        // Saving proceeds only when StorageUtils reports more than 50 free. Otherwise the save
        // button is re-enabled and a low-storage toast is shown, and no progress dialog is opened.
        if (StorageUtils.getFreeSpace() > 50) {
            saveReportPdf(reportFilePath);
        } else {
            resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.print_save_txt), true);
            ToastUtil.showShort(mContext, R.string.txt_less_storage_space);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            // Runs off the UI thread for the print request. When the system print path is enabled,
            // ret stays 0. Only PrintHelper.printPdf can return another code, such as the 0x0FFF
            // that onSuccess checks.
            case 20013:
                int ret = 0;
                if (AndroidPrintUtils.isEnabled(mContext)) {
                    AndroidPrintUtils.print(mContext, reportFilePath);
                } else {
                    ret = PrintHelper.printPdf(mContext, reportFilePath);
                }
                // Print content is cleared after either print path.
                StorageUtils.setPrintContent("");
                return Integer.valueOf(ret);
            default:
                return super.doInBackground(id);
        }
    }

    @Override
    public void onSuccess(int id, Object result) {
        // Results can arrive after the fragment has been detached; returning early avoids using a
        // missing activity.
        if (!isAdded())
            return;
        switch (id) {
            case 20013:
                LoadDialog.dismiss(mContext);
                // The result dialog is shown only for the PrintHelper path, since the system print
                // path always yields 0.
                if (!AndroidPrintUtils.isEnabled(mContext)) {
                    PrintResultUtil.showPrintResult(getActivity(), (Integer) result);
                }
                int flag = ((Integer) result).intValue();
                // For 0x0FFF, a stored printer-connected flag opens PrintDialog; without it, a
                // long toast asks the user to connect a printer.
                if (flag == 0x0FFF) {
                    if (PreferencesUtil.getInstance(mContext).getBoolean(PrefKeys.PRINTER_CONNECTED, false)) {
                        new PrintDialog(mContext).show();
                    } else {
                        ToastUtil.showLong(mContext, com.zenmeno.core.R.string.print_connect_printer);
                    }
                }
                break;
            default:
                super.onSuccess(id, result);
                break;
        }
    }

    @Override
    public void onFailure(int id, int error, Object result) {
        switch (id) {
            case 20013:
                // Dismisses the progress dialog opened by the print click and reports the failure.
                LoadDialog.dismiss(mContext);
                ToastUtil.showShort(getActivity(), R.string.print_error_fail);
                break;
            default:
                super.onFailure(id, error, result);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the shared refresh flag for any key and returns false, so the key is not marked as
        // handled here.
        DiagnoseConstants.SPECIAFUNCTIONCODE_REFRESH = true;
        return false;
    }

    /**
     * 启动报告保存服务
     *
     * @param uri 报告的存储路径
     */
    public void startSaveService(String uri) {
        // The service receives the whole reportInfo, whose reportFilePath was set in
        // initReportInfo; the uri argument itself is not put in the intent. The haomo_pdf type is
        // what resultReceiver matches in the reply.
        if (reportInfo != null) {
            Intent service = new Intent(getActivity(), ReportIntentService.class);
            service.setAction("com.renvenix.report.action_save");
            service.putExtra("reprot_type", "haomo_pdf");
            service.putExtra("reportInfo", reportInfo);
            getActivity().startService(service);
        }
    }

    /**
     * 解析报告信息
     *
     * @param reportInfo 报告的JSON字符串
     * @return 报告信息
     */
    public final ReportInfo parseReportInfo(String reportInfo) {
        Log.d("ReportDebug","getReportInfo=reportInfo="+reportInfo);
        ReportInfo report = new ReportInfo();
        try {
            // getString, getJSONObject and getJSONArray throw JSONException when a key is missing.
            // The catch then returns the report filled up to that point, so one missing field
            // drops every field after it.
            JSONObject object = new JSONObject(reportInfo);
            JSONObject jsonObject = object.getJSONObject("vehicleInfo");
            // The title, test item, serial number and both versions come from resources,
            // preferences and VersionUtils, not from the JSON.
            report.setReportTitle(getResources().getString(R.string.haomo_report_title));
            report.setReportNumber(jsonObject.getString("reportNumber"));
            report.setReportTestTime(jsonObject.getString("testTime"));
            report.setReportVehicleType(jsonObject.getString("vehicleType"));
            report.setReportMeliageValue(jsonObject.getString("meliageValue"));
            report.setReportVin(jsonObject.getString("vin"));
            report.setReportTestItem(getResources().getString(R.string.haomo_report_test_function));
            report.setReportDeviceSerialNo(PreferencesUtil.getInstance(mContext).getString("serialNo"));
            report.setReportDeviceVersion(VersionUtils.getDeviceVersion(mContext));
            report.setReportVehicleSoftVersion(VersionUtils.getSoftVersion(mContext, "HAOMOZY"));
            // For example, systems
            // [{"sys_name":"ABS","Result":[{"item_name":"Pump","state":"OK"}]}] yields one
            // ReportSystem named ABS with one test item and no fault codes.
            JSONArray systems = object.getJSONArray("systems");
            List<ReportSystem> reportSystems = new ArrayList<ReportSystem>();
            for (int i = 0; i < systems.length(); i++) {
                JSONObject system = systems.getJSONObject(i);
                ReportSystem reportSystem = new ReportSystem();
                reportSystem.setSystemName(system.getString("sys_name"));
                List<ReportTestItem> testItems = new ArrayList<ReportTestItem>();
                JSONArray testItemArray = system.getJSONArray("Result");
                for (int k = 0; k < testItemArray.length(); k++) {
                    ReportTestItem reportTestItem = new ReportTestItem();
                    reportTestItem.setItemName(testItemArray.getJSONObject(k).getString("item_name"));
                    reportTestItem.setTestState(testItemArray.getJSONObject(k).getString("state"));
                    // Fault codes are read only when both is_fault_code and fault_codes are
                    // present. An empty fault_codes array still sets the fault flag but leaves the
                    // fault code list unset.
                    if (testItemArray.getJSONObject(k).has("is_fault_code") && testItemArray.getJSONObject(k).has("fault_codes")) {
                        reportTestItem.setFaultCode(testItemArray.getJSONObject(k).getBoolean("is_fault_code"));
                        JSONArray faultCodeJsonArray = testItemArray.getJSONObject(k).getJSONArray("fault_codes");
                        if (faultCodeJsonArray != null && faultCodeJsonArray.length() > 0) {
                            List<FaultCode> faultCodeList = new ArrayList<FaultCode>();
                            for (int j = 0; j < faultCodeJsonArray.length(); j++) {
                                FaultCode faultCode = new FaultCode();
                                faultCode.setCode(faultCodeJsonArray.getJSONObject(j).getString("code"));
                                faultCode.setDescription(faultCodeJsonArray.getJSONObject(j).getString("description"));
                                faultCodeList.add(faultCode);
                            }
                            reportTestItem.setFaultCodeList(faultCodeList);
                        }
                    }
                    testItems.add(reportTestItem);
                }
                reportSystem.setTestItems(testItems);
                reportSystems.add(reportSystem);
            }
            report.setReportSystems(reportSystems);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return report;
    }


    public final void saveReportPdf(String reportPdfPath) {
        // An empty path, as when initReportInfo found no bundle, re-enables save and shows the PDF
        // error toast.
        if (TextUtils.isEmpty(reportPdfPath)) {
            resetBottomRightEnableByText(mContext, bottomLayout, getString(R.string.print_save_txt), true);
            ToastUtil.showShort(mContext, R.string.diagnose_report_create_pdf_file_err);
            return;
        }
        final File f = new File(reportPdfPath);
        // An existing file counts as already saved: only a success toast is shown, with no service
        // call and no broadcast.
        if (!f.exists()) {
            // The dialog stays open until resultReceiver receives the matching haomo_pdf
            // broadcast.
            LoadDialog.show(mContext, getString(R.string.save_pdf_report), true);
            startSaveService(reportPdfPath);
        } else {
            ToastUtil.showShort(mContext, R.string.diagnose_report_saved_success);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerResultReceiver, which onActivityCreated calls.
        mContext.unregisterReceiver(resultReceiver);
    }

    @Override
    public void rightBottomClickEvent(int id, View view) {
        super.rightBottomClickEvent(id, view);
        // Position 0 is save and position 1 is print, matching the label order set in
        // onActivityCreated.
        if (id == 0) {
            saveReport();
        } else if (id == 1) {
            // Printing needs the PDF already on disk, so the user must save first; otherwise only
            // a tip is shown.
            if (TextUtils.isEmpty(reportFilePath) || !new File(reportFilePath).exists()) {
                ToastUtil.showShort(mContext, R.string.haomo_report_no_save_tips);
            } else {
                // onSuccess or onFailure for request 20013 dismisses this dialog.
                LoadDialog.show(mContext, R.string.printing_progress);
                request(20013, false);
            }
        }
    }
}
