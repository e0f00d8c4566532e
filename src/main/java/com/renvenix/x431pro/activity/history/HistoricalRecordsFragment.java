/*
 * Shows one saved diagnostic record as a report page: a vehicle header, the stored fault-code
 * (DTC) list, and a bottom menu to print, share or quick-enter diagnosis. setBundle reads the
 * VehicleInfo parcel and builds engineInfo and licenseNumber. onActivityCreated calls
 * setupReportViews, which fills the header from those fields, and 200 ms later posts request
 * 10010, which loads the DTCs into dtcList for onSuccess to hand to the adapter. Print and share
 * go through generateReport, which writes a PDF and stores its path in reportFilePath; printing
 * then runs request 20013, which builds plain text back from the header TextViews. The integer
 * request codes tie doInBackground, onSuccess and onFailure together.
 */
package com.renvenix.x431pro.activity.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import com.renvenix.x431pro.widget.NoScrollerListView;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util3.ThermalPrinter;
import app.util3.ToastUtils;
import app.util2.CommonUtils;
import diag.report.adapter2.ViewPagerAdapter;
import app.can.host.DiagnoseController;
import app.can.host.KeyHandler;
import app.diagnose.drawer.DrawerManager;
import app.common.pro.activity.history.adapter.ActuationAdapter;
import app.diag.index.DtcListAdapter;
import app.diag.report.ReportGenerator;
import app.config.AppConstants;
import app.diagnose.ItemClickListener;
import app.codeassist.directhit.CodeAssistController;
import app.car.db.CarInfoDatabase;
import app.common.pro.module.history.db.DataStoreManager;
import app.common.pro.module.history.model.ActuationItem;
import app.diag.model.DtcItem;
import app.motor.activation.MotorActivation;
import app.car.model.VehicleInfo2;
import app.util5.AppUtils;
import app.util5.HtmlTextHelper;
import app.util5.PrintUtil;
import app.util5.StringUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.report.print.MenuTitleResolver;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.PrintFailureDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：诊断历史记录Fragment
 */
public class HistoricalRecordsFragment extends BaseFragment implements KeyHandler
{
    /**
     * The only page in the ViewPager. It is inflated again on every setupReportViews call, so each
     * header and list view below belongs to the latest inflation.
     */
    private View reportView;
    private ViewPagerAdapter pagerAdapter;
    private LinearLayout bottomLayout;
    private LinearLayout carInfoLayout;
    private LinearLayout contentLayout;
    private NoScrollerListView dtcListView;
    private NoScrollerListView actuationListView;
    /**
     * Replaced in doInBackground by the list that DataStoreManager returns. onSuccess,
     * buildReportText, buildReportJson and setupReportViews read it afterwards.
     */
    private List<DtcItem> dtcList = new ArrayList<>();
    private List<ActuationItem> actuationList = new ArrayList<>();
    private VehicleInfo vehicleInfo;
    /**
     * True only when every loaded DTC has a non-zero isShowSystem flag. It also stays true for an
     * empty list. It decides whether the adapter, the text report and the PDF JSON include a
     * system-name column.
     */
    private boolean showSystemName = false;
    private DtcListAdapter dtcAdapter;
    private ActuationAdapter actuationAdapter;
    private DiagnoseController activityCallback = null;
    /**
     * Engine description shown in the header and passed to the PDF generator and the assist
     * helpers. setBundle fills it either from the parcel or from the VIN database entry.
     */
    private String engineInfo = "";
    /**
     * Only set by setBundle when the parcel has no VIN. Otherwise it stays "" and the plate field
     * shows empty.
     */
    private String licenseNumber = "";
    private ImageView x431Logo;
    private ViewPager viewPager = null;
    private LinearLayout newReportTitle;
    private TextView reportTitle;
    private ImageView landCarPhoto;
    private ImageView portCarPhoto;
    private LinearLayout landCarIcon;
    private LinearLayout portCarIcon;
    private LinearLayout reportSubtitle;
    private View carInfoView;
    private TextView make;
    private TextView carModel;
    private TextView year;
    private TextView vin;
    private TextView mileage;
    private TextView color;
    private TextView engine;
    private TextView makeTitle;
    private TextView modelTitle;
    private TextView yearTitle;
    private TextView vinTitle;
    private TextView colorTitle;
    //车牌号
    private TextView plateNumber;
    //测试日期
    private TextView testTime;
    //维修类型
    private TextView repairType;
    //系统数量
    private TextView systemNumbers;
    //电瓶电压
    private TextView voltage;
    //修理人
    private TextView repairMan;
    private TextView vehicleSoftVersion;
    private TextView testPath; //路径
    private TextView apkVersion;
    private LinearLayout carPhotoLayout;
    private LinearLayout colorTitleLayout;
    private CodeAssistController codeAssistTask;
    private MotorActivation extraAssistTask;

    private ImageView titleLogo;

    /**
     * Replaced on each generateReport call. getProgressHelper returns it so the callbacks can
     * unregister its receiver.
     */
    private ReportGenerator reportGenerator;
    /**
     * Path of the last generated PDF, or "" after a generation error. System printing in
     * doInBackground reads it, and so does the share intent.
     */
    private String reportFilePath;
    /**
     * Plain-text form of the report, rebuilt by buildReportText before each print request.
     */
    private String reportText;
    /**
     * 底部菜单的监听
     */
    private ItemClickListener bottomMenuListener = new ItemClickListener()
    {
        // Cases 0, 1 and 2 follow the print, share and quick-entry labels that setupReportViews
        // passes to resetBottomRightMenuByFragment.
        @Override
        public void onItemClick(int viewId, View v)
        {
            switch (viewId)
            {
                case 0: //打印
                    // System printing needs a PDF file, so that path generates one first. The text
                    // path shows a progress dialog and prints right away without a PDF.
                    boolean supportSystemPrint = PrintUtil.isSystemPrint(mContext);
                    if (supportSystemPrint)
                    {
                        runReportAction(0);
                    }
                    else
                    {
                        LoadingDialogUtil.showResId(mContext, R.string.printing_progress);
                        request(20013, false);
                    }

                    break;
                case 1: //分享
                    runReportAction(1);
                    break;
                case 2: //快速入口
                    // Quick entry has nothing to open without a vehicle, so the tap is ignored.
                    if (vehicleInfo == null)
                    {
                        return;
                    }
                    // 如果没有购买此车型软件，提示不能诊断
                    int vn = AppUtils.quickEnter(getActivity(), vehicleInfo, false);
                    if (vn == 2)
                    {
                        ToastUtils.show(getDialogContext(), R.string.did_not_purchase_this_car_software);
                    }
                    break;
            }
        }
    };
    /**
     * TextView添加小标题
     */
    public void setLabeledText(TextView tv, String title, String content)
    {
        // Produces "<b>title</b>content" and renders it through Html.fromHtml. For example, title
        // "VIN:" and content "X1" give a bold "VIN:" followed by X1. An empty title or empty
        // content part is left out, and a null view is ignored.
        StringBuilder resultBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(title))
        {
            resultBuilder.append("<b>").append(title).append("</b>");
        }
        if (!TextUtils.isEmpty(content))
        {
            resultBuilder.append(content);
        }
        if (tv != null)
        {
            tv.setText(Html.fromHtml(resultBuilder.toString()));
        }
    }

    /**
     * 异步获取DTC列表
     */
    @Override
    public Object doInBackground(int arg0) throws RequestException
    {
        // Each code handled here has a matching case in onSuccess and onFailure. 20013 prints,
        // 10010 loads DTCs, 10011 resets the actuation list, and any other code goes to the base
        // class.
        switch (arg0)
        {
            case 20013:
                // The text is built even on the system-print path. It reads the header TextViews,
                // so setupReportViews must have run.
                buildReportText();
                if (PrintUtil.isSystemPrint(mContext))
                {
                    // Prints the PDF saved by generateReport and returns null. onSuccess returns
                    // early for 20013 in system-print mode, so this null is never cast.
                    PrintUtil.printFile(mContext, reportFilePath);
                    return null;
                }
                // The returned print status is cast to an integer in onSuccess.
                return MenuTitleResolver.printText(mContext, reportText);
            case 10010:
                try
                {
                    // Cleared first so that a missing vehicle leaves an empty list rather than a
                    // previous record's codes.
                    dtcList.clear();
                    if (vehicleInfo != null)
                    {
                        // The query is keyed by the record's vehicle id and character set, and its
                        // result replaces the list object.
                        dtcList = DataStoreManager
                                .getInstance(mContext)
                                .queryDtcList(vehicleInfo.getVehicleId(), vehicleInfo.getCharSet());
                    }

                    // Starts true and drops to false on the first DTC whose flag is 0. Flags 1,1,0
                    // give false, and an empty list keeps true.
                    showSystemName = true;
                    for (int i = 0; i < dtcList.size(); i++)
                    {
                        if (dtcList.get(i).getIsShowSystem() == 0)
                        {
                            showSystemName = false;
                        }
                    }
                    return true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Any exception while querying is logged and reported as false instead of
                    // being thrown.
                    return false;
                }
            case 10011:
                try
                {
                    // Only empties the list; onSuccess 10011 then passes the empty list to the
                    // actuation adapter.
                    actuationList.clear();
                    return true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return false;
                }
        }

        return super.doInBackground(arg0);
    }

    private String emptyIfBlank(String s)
    {
        // Turns null or empty into "" and returns any other value unchanged, with no trimming.
        return CommonUtils.isNullOrEmpty(s) ? "" : s;
    }

    /**
     * When the US date format is active, turns "Y-M-D T" into "M/D/Y T" by splitting on the space
     * and then on the dashes. A null stamp or one without a space and two dashes throws inside the
     * try, and the input is returned as given.
     */
    private String formatTimeStamp(String timestamp)
    {
        try
        {
            if (AppUtils.isUsDateFormat(mContext))
            {
                String[] split = timestamp.split(" ");
                String[] split2 = split[0].split("-");
                timestamp = split2[1] + "/" + split2[2] + "/" + split2[0] + " " + split[1];
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Builds the report from the text the header views currently show, so its branch must match
     * the layout chosen in setupReportViews. Both branches test isCompactReportStyle. The compact
     * layout never assigns make, year, color or the title views, so only the other branch may read
     * them.
     */
    private void buildReportText()
    {
        StringBuilder builder = new StringBuilder();
        AppUtils.getProductType(mContext);
        if (AppUtils.isCompactReportStyle(mContext))
        {
            // Compact values already carry bold labels from setLabeledText, so each is written one
            // per line without a resource label.
            builder.append(carModel.getText()).append("\n");
            builder.append(vin.getText()).append("\n");
            builder.append(engine.getText()).append("\n");
            builder.append(mileage.getText()).append("\n");
            builder.append(plateNumber.getText()).append("\n");
            builder.append(testTime.getText()).append("\n");
            builder.append(vehicleSoftVersion.getText()).append("\n");
            builder.append(apkVersion.getText()).append("\n");
            builder.append(testPath.getText()).append("\n");
        }
        else
        {
            // Labels come from string resources and the title views. Plate, make, model and year
            // share one tab-separated line, and each later field gets its own line.
            builder.append(getString(R.string.Historical_records_title_txt) + '\n');

            builder.append(getString(R.string.diagnose_report_plate_number) + plateNumber.getText() + "\t");
            // The simplified form writes only the model row. In that mode the model row holds the
            // brand, because setupReportViews swaps the rows.
            if (AppUtils.isSimplifiedCarInfo(mContext))
            {
                builder.append(modelTitle.getText().toString() + carModel.getText() + "\t");
            }
            else
            {
                builder.append(makeTitle.getText().toString() + make.getText() + "\t");
                builder.append(modelTitle.getText().toString() + carModel.getText() + "\t");
                builder.append(yearTitle.getText().toString() + year.getText() + "\t");
            }
            builder.append(getString(R.string.Historical_records_vin_txt) + vin.getText() + '\n');
            builder.append(getString(R.string.Historical_records_mileage_txt) + mileage.getText() + '\n');
            // The color view stays empty when the record has no color, so the color line is
            // skipped.
            if (!TextUtils.isEmpty(color.getText()))
            {
                builder.append(getString(R.string.Historical_records_color_txt) + color.getText() + '\n');//Color
            }
            builder.append(getString(R.string.Historical_records_engine_txt) + engine.getText() + '\n');
            builder.append(getString(R.string.report_diagnose_time) + testTime.getText() + '\n');
            builder.append(getString(R.string.Historical_records_car_model_software_version_txt) + vehicleSoftVersion.getText() + '\n');
            builder.append(getString(R.string.Historical_records_diagnostic_software_version_txt) + apkVersion.getText() + '\n');
            builder.append(getString(R.string.diagloghistorydetail_userOperatePath) + testPath.getText() + '\n');
        }
        String systemNameHead = "";
        if (showSystemName)
        {
            systemNameHead = "\t" + getString(R.string.report_null_diangnose_name);
        }
        // Header row of the DTC table, with a trailing system-name column only when showSystemName
        // is set.
        builder.append(getString(R.string.tv_fault_title) + "\t" + getString(R.string.tv_fault_value) + "\t" + getString(R.string.tv_fault_statue) + systemNameHead + "\n");
        if (dtcList.isEmpty())
        {
            // Without codes, a no-information line and a blank line stand in for the table.
            builder.append(getString(R.string.tip_null_info) + "\n\n");
        }
        else
        {
            for (int i = 0; i < dtcList.size(); i++)
            {
                String systemNameItem = "";
                if (showSystemName)
                {
                    systemNameItem = "\t" + dtcList.get(i).getSystemName();
                }
                // One tab-separated row per code, in list order: code, description, status, and
                // optionally the system name.
                builder.append(dtcList.get(i).getDTC() + "\t" + dtcList.get(i).getDescription() + "\t" +
                        dtcList.get(i).getStatus()
                        + systemNameItem + "\n");
            }
        }
        reportText = builder.toString();
    }

    /**
     * Mode 0 prints and mode 1 shares. Neither acts until the generator calls back. A new
     * generator is created on each call, so getProgressHelper inside the callbacks refers to this
     * one unless another generation starts first.
     */
    private void generateReport(final int mode)
    {
        reportGenerator = new ReportGenerator();
        reportGenerator.generatePdf(getActivity(), getCarModelName(), vehicleInfo, buildReportJson(), engineInfo,
                new ReportGenerator.ReportCallback()
                {
                    @Override
                    public void onSuccess(String path)
                    {
                        // Runs on both success and error, so the generator's receiver is released
                        // either way.
                        getProgressHelper().unregisterReceiver();
                        saveReportPath(path);
                        //分享或打印
                        if (mode == 0)
                        {
                            // Print after the PDF exists. In system-print mode doInBackground
                            // 20013 prints the file whose path was just saved.
                            request(20013, false);
                        }
                        else if (mode == 1)
                        {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // ShareActivity gets the saved PDF path under the "FilePath" key.
                            bundle.putString("FilePath", getReportPath());
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(), ShareActivity.class);
                            getActivity().startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(int errorCode)
                    {
                        getProgressHelper().unregisterReceiver();
                        // Clears the path so a later print or share does not pick up an older
                        // file. No message is shown.
                        saveReportPath("");
                    }
                });
    }

    private String buildReportJson()
    {
        // TAB_1 to TAB_4 give the column headings. Each DTC object reuses the same keys for code,
        // description, status and system name. TAB_4 is "" for every row when system names are
        // off.
        JSONObject json = new JSONObject();
        try
        {
            json.put("isShowSYS", showSystemName);
            json.put("TAB_1", getString(R.string.tv_fault_title));
            json.put("TAB_2", getString(R.string.tv_fault_value));
            json.put("TAB_3", getString(R.string.tv_fault_statue));
            json.put("TAB_4", getString(R.string.tv_fault_system));

            JSONArray array = new JSONArray();
            if (dtcList.isEmpty())
            {
                // With no codes the JSON carries no_dtc_data = true and has no "data" array.
                json.put("no_dtc_data", true);
            }
            else
            {
                for (int i = 0; i < dtcList.size(); i++)
                {
                    JSONObject object = new JSONObject();
                    object.put("TAB_1", dtcList.get(i).getDTC());
                    object.put("TAB_2", dtcList.get(i).getDescription());
                    object.put("TAB_3", dtcList.get(i).getStatus());
                    String systemName = "";
                    if (showSystemName)
                    {
                        systemName = dtcList.get(i).getSystemName();
                    }
                    object.put("TAB_4", systemName);
                    array.put(object);
                }
                json.put("data", array);
            }
        }
        catch (JSONException e)
        {
            // A JSON error is only logged, and whatever was put so far is returned.
            e.printStackTrace();
        }
        return json.toString();
    }

    private String getCarModelName()
    {
        // Dereferences vehicleInfo without a check, so it may only be called with a record loaded.
        // Trace: car_name empty and mark " BENZ " give "BENZ", which becomes "MERCEDES". With
        // year-first ordering, any other name is replaced by the trimmed mark, including a
        // UID-based or car_name value.
        String carName;
        // for these vehicle types the car name is taken from the vehicle UID
        if (AppUtils.useUidCarName(mContext) && ("CHANGCHENGZY".equalsIgnoreCase(vehicleInfo.getVehicleUID()) || "CHANGCHENGNRJZY".equalsIgnoreCase(vehicleInfo.getVehicleUID())))
        {
            carName = StringUtils.getCarNameByUid(vehicleInfo.getVehicleUID(), vehicleInfo.getMark(), mContext);
        }
        else
        {
            carName = TextUtils.isEmpty(vehicleInfo.getCar_name()) ? vehicleInfo.getMark().trim() : vehicleInfo.getCar_name();
        }

        // This check comes before the ordering override, so "BENZ" stays "MERCEDES" even when the
        // mark would otherwise replace it.
        if ("BENZ".equalsIgnoreCase(carName))
        {
            carName = "MERCEDES";
        }
        else if (!AppUtils.isMakeFirstOrder(mContext))
        {
            carName = vehicleInfo.getMark().trim();
        }
        // these names are shown as a blank space
        if ("ECUAID".equals(carName) || "电控助手".equals(carName))
        {
            carName = " ";
        }
        return carName;
    }

    /**
     * Called from onActivityCreated and from onMultiWindowChange. Each call inflates a new page,
     * installs a new one-page adapter, and rebinds every view field. It reads vehicleInfo,
     * engineInfo, licenseNumber, dtcList and showSystemName as they stand.
     */
    private void setupReportViews()
    {
        reportView = getActivity().getLayoutInflater().inflate(GDApplication.isNewUsReport() ? R.layout.fragment_history_show_all_new : R.layout.fragment_history_show_all, null);
        ArrayList<View> viewList = new ArrayList<>();
        viewList.add(reportView);
        pagerAdapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        setTitle(com.zenmeno.core.R.string.diagnostic_history);
        bottomLayout = (LinearLayout) reportView.findViewById(R.id.bottom_layout);
        resetTitleRightMenu(R.drawable.select_right_top_btn_home);
        resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener,
                R.string.btn_print, R.string.btn_share, R.string.quick_enter);

        // Without the full menu, share-only setups hide print. All other setups hide print and
        // share, which leaves only quick entry.
        if (!AppUtils.isReportMenuFull(mContext))
        {
            if (AppUtils.isShareOnlyMenu(mContext))
            {
                resetBottomRightVisibilityByText(bottomLayout, mContext.getString(R.string.btn_print), false);
            }
            else
            {
                resetBottomRightVisibilityByText(bottomLayout, mContext.getString(R.string.btn_print), false);
                resetBottomRightVisibilityByText(bottomLayout, mContext.getString(R.string.btn_share), false);
            }
        }

        contentLayout = (LinearLayout) reportView.findViewById(R.id.ll_content);

        x431Logo = (ImageView) reportView.findViewById(R.id.img_x431);
        reportSubtitle = (LinearLayout) reportView.findViewById(R.id.report_subtitle);
        titleLogo = (ImageView) reportView.findViewById(R.id.iv_title_logo);
        newReportTitle = (LinearLayout) reportView.findViewById(R.id.ll_new_report_title);
        reportTitle = (TextView) reportView.findViewById(R.id.tv_report_title);
        // The new title replaces both the top middle menu and the old title text. Both title views
        // are null-checked because findViewById returns null when the inflated layout lacks the
        // id.
        if (GDApplication.isNewReportTitle())
        {
            setTopMiddleMenuVisibility(false);
            if (newReportTitle != null)
            {
                newReportTitle.setVisibility(View.VISIBLE);
            }
            if (reportTitle != null)
            {
                reportTitle.setVisibility(View.GONE);
            }
        }
        // Title logo priority: the aid edition first, then the alternate logo, then the
        // non-Chinese English logo. Otherwise the layout's own logo stays.
        if (AppUtils.isEcuAidEdition(mContext))
        {
            titleLogo.setImageResource(R.drawable.report_aid_provider);
            contentLayout.setBackgroundResource(R.drawable.report_background_repeat_aid);
            x431Logo.setPadding(55, 0, 0, 0);
            x431Logo.setImageResource(R.drawable.report_aid);
            x431Logo.setVisibility(View.VISIBLE);
        }
        else if (GDApplication.isAltReportLogo())
        {
            titleLogo.setImageResource(R.drawable.asnew_report_logo);
        }
        else if (!AppUtils.isChineseEdition())
        {
            titleLogo.setImageResource(R.drawable.report_launch_x431_en);
        }

        int type = AppUtils.getProductType(mContext);
        // Plain style, the listed product types, or the plain-background flag all hide the
        // subtitle band and paint the content white.
        if (AppUtils.isPlainReportStyle(mContext) || type == 1 || type == 3
                || type == 4 || type == 5 || type == 9 || GDApplication.isPlainReportBackground())
        {
            //隐藏子标题和子标题的背景
            reportSubtitle.setVisibility(View.GONE);
            contentLayout.setBackgroundColor(Color.WHITE);
        }
        // Runs after the aid-edition branch, so any of these conditions hides the bottom logo even
        // where that branch just made it visible.
        if (AppUtils.isPlainReportStyle(mContext) || AppUtils.isShareOnlyMenu(mContext) || AppUtils.isNeutralEdition(mContext) ||
                AppUtils.isOemEdition(mContext) || AppUtils.isHiddenLogoEdition(mContext) || AppUtils.isCompactReportStyle(mContext)
                || GDApplication.isReportLogoHidden() || GDApplication.isAltReportLogo())
        {
            //隐藏底部的logo
            x431Logo.setVisibility(View.GONE);
        }

        carInfoLayout = (LinearLayout) reportView.findViewById(R.id.layout_car_info);
        // Compact layout: transparent scroll background, no divider lines, and a separate car-info
        // layout with a multi-window variant. Plate, time and both versions use labelled text
        // here.
        if (AppUtils.isCompactReportStyle(mContext))
        {
            View scrollView = reportView.findViewById(R.id.sv_history_show_all);
            scrollView.setBackgroundResource(R.color.transparent);

            reportView.findViewById(R.id.iv_history_line1_left).setVisibility(View.GONE);
            reportView.findViewById(R.id.iv_history_line1_right).setVisibility(View.GONE);
            reportView.findViewById(R.id.iv_history_line2_left).setVisibility(View.GONE);
            reportView.findViewById(R.id.iv_history_line2_right).setVisibility(View.GONE);
            reportView.findViewById(R.id.iv_history_line3_left).setVisibility(View.GONE);
            reportView.findViewById(R.id.iv_history_line3_right).setVisibility(View.GONE);

            if (isMultiWindow)
            {
                carInfoView = LayoutInflater.from(mContext).inflate(R.layout.view_car_info_matco_multi, null);
            }
            else
            {
                carInfoView = LayoutInflater.from(mContext).inflate(R.layout.view_car_info_matco, null);
            }
            carModel = (TextView) carInfoView.findViewById(R.id.tv_report_carbrand);
            engine = (TextView) carInfoView.findViewById(R.id.tv_report_engine_size);
            vin = (TextView) carInfoView.findViewById(R.id.tv_report_carvin);
            mileage = (TextView) carInfoView.findViewById(R.id.tv_report_odo);
            plateNumber = (TextView) carInfoView.findViewById(R.id.tv_report_carnumber);
            testTime = (TextView) carInfoView.findViewById(R.id.tv_report_test_time);
            // These four fields exist in the compact layout but have no source in a history
            // record, so they are hidden.
            repairType = (TextView) carInfoView.findViewById(R.id.tv_report_repair_type);
            repairType.setVisibility(View.GONE);
            systemNumbers = (TextView) carInfoView.findViewById(R.id.tv_report_system_numbers);
            systemNumbers.setVisibility(View.GONE);
            voltage = (TextView) carInfoView.findViewById(R.id.tv_report_voltage);
            voltage.setVisibility(View.GONE);
            repairMan = (TextView) carInfoView.findViewById(R.id.tv_report_repair_man);
            repairMan.setVisibility(View.GONE);
            //车型软件版本
            vehicleSoftVersion = (TextView) carInfoView.findViewById(R.id.tv_report_vehicle_ver);
            //诊断软件版本
            apkVersion = (TextView) carInfoView.findViewById(R.id.tv_report_apk_ver);
            testPath = (TextView) carInfoView.findViewById(R.id.tv_report_testpath);
            carPhotoLayout = (LinearLayout) carInfoView.findViewById(R.id.ll_car_photo);
            if (AppUtils.isEmbeddedMode(mContext))
            {
                carPhotoLayout.setVisibility(View.GONE);
            }

            if (vehicleInfo != null)
            {
                // Joins the non-empty parts as year, car name and model, each followed by a space
                // except the model. A record with year A, a mark and model C shows "A <name> C".
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(vehicleInfo.getYear()))
                {
                    builder.append(vehicleInfo.getYear()).append(" ");
                }
                if (!TextUtils.isEmpty(vehicleInfo.getMark()))
                {
                    builder.append(getCarModelName()).append(" ");
                }
                if (!TextUtils.isEmpty(vehicleInfo.getModel()))
                {
                    builder.append(vehicleInfo.getModel());
                }
                carModel.setText(builder.toString());
                setLabeledText(vin, getString(R.string.Historical_records_vin_txt), vehicleInfo.getVIN());
                setLabeledText(engine, getString(R.string.Historical_records_engine_txt), engineInfo);
                setLabeledText(mileage, getString(R.string.Historical_records_mileage_txt), AppUtils.formatMileage(mContext, vehicleInfo.getMileage() + "", Boolean.valueOf(true)));
                setLabeledText(plateNumber, getString(R.string.diagnose_report_plate_number), licenseNumber);
                // Only the compact header reformats the stamp for the US date style. The other
                // layout shows it raw.
                testTime.setText(formatTimeStamp(vehicleInfo.getTimeStamp()));
                setLabeledText(vehicleSoftVersion, getString(R.string.Historical_records_car_model_software_version_txt)
                        , vehicleInfo.getVehicleSoftVersion());
                vehicleSoftVersion.setVisibility(View.VISIBLE);
                setLabeledText(apkVersion, getString(R.string.Historical_records_diagnostic_software_version_txt)
                        , vehicleInfo.getDiagSoftVersion());
                apkVersion.setVisibility(View.VISIBLE);
                testPath.setVisibility(View.VISIBLE);
                testPath.setText(vehicleInfo.getMenuPath());
            }
        }
        else
        {
            if (GDApplication.isNewUsReport())
            {
                // The new US layout holds a landscape and a portrait car icon block. Only the one
                // for the current orientation is visible, and onConfigurationChanged toggles the
                // same pair later.
                carInfoView = LayoutInflater.from(mContext).inflate(R.layout.layout_car_info_history_new, null);
                landCarIcon = (LinearLayout) carInfoView.findViewById(R.id.view_car_icon_land);
                portCarIcon = (LinearLayout) carInfoView.findViewById(R.id.view_car_icon_port);
                if (CommonUtils.isLandscape(mContext))
                {
                    landCarIcon.setVisibility(View.VISIBLE);
                    portCarIcon.setVisibility(View.GONE);
                }
                else
                {
                    landCarIcon.setVisibility(View.GONE);
                    portCarIcon.setVisibility(View.VISIBLE);
                }
                landCarPhoto = (ImageView) carInfoView.findViewById(R.id.iv_car_photo_land);
                portCarPhoto = (ImageView) carInfoView.findViewById(R.id.iv_car_photo_port);
                // A vehicle UID starting with "MT_" selects the motorcycle picture for both
                // orientations.
                if (vehicleInfo.getVehicleUID() != null && vehicleInfo.getVehicleUID().startsWith("MT_"))
                {
                    portCarPhoto.setImageResource(R.drawable.report_motorcycle_info_picture);
                    landCarPhoto.setImageResource(R.drawable.report_motorcycle_info_picture);
                }
                else
                {
                    portCarPhoto.setImageResource(R.drawable.report_car_info_picture);
                    landCarPhoto.setImageResource(R.drawable.report_car_info_picture);
                }
            }
            else
            {
                carInfoView = LayoutInflater.from(mContext).inflate(R.layout.layout_car_info_history, null);
            }
            make = (TextView) carInfoView.findViewById(R.id.tv_make_value);
            plateNumber = (TextView) carInfoView.findViewById(R.id.tv_plate_value);
            carModel = (TextView) carInfoView.findViewById(R.id.tv_model_value);
            year = (TextView) carInfoView.findViewById(R.id.tv_year_value);
            color = (TextView) carInfoView.findViewById(R.id.tv_color_value);
            mileage = (TextView) carInfoView.findViewById(R.id.tv_mileage_value);
            engine = (TextView) carInfoView.findViewById(R.id.tv_engine_value);
            testTime = (TextView) carInfoView.findViewById(R.id.tv_testtime_value);
            vin = (TextView) carInfoView.findViewById(R.id.tv_vin_value);
            vehicleSoftVersion = (TextView) carInfoView.findViewById(R.id.tv_car_model_software_version_value);
            apkVersion = (TextView) carInfoView.findViewById(R.id.tv_diagnostic_software_version_value);
            testPath = (TextView) carInfoView.findViewById(R.id.tv_diagnostic_path_value);
            makeTitle = (TextView) carInfoView.findViewById(R.id.tv_make_title);
            colorTitleLayout = (LinearLayout) carInfoView.findViewById(R.id.view_color_title);
            colorTitle = (TextView) carInfoView.findViewById(R.id.tv_color_title);
            modelTitle = (TextView) carInfoView.findViewById(R.id.tv_model_title);
            yearTitle = (TextView) carInfoView.findViewById(R.id.tv_year_title);
            vinTitle = (TextView) carInfoView.findViewById(R.id.tv_vin_title);
            // With year-first ordering, the three title rows read year, brand and model instead of
            // make, model and year. The value assignments further down follow the same swap.
            if(!AppUtils.isMakeFirstOrder(mContext)){
                makeTitle.setText(R.string.Historical_records_year_txt);
                modelTitle.setText(R.string.my_customer_car_brand);
                yearTitle.setText(R.string.Historical_records_model_txt);
            }


            if (vehicleInfo != null)
            {
                plateNumber.setText(emptyIfBlank(licenseNumber));
                String brand = getCarModelName();
                if (AppUtils.isMakeFirstOrder(mContext))
                {
                    make.setText(brand);
                    carModel.setText(emptyIfBlank(vehicleInfo.getModel().trim()));
                    year.setText(emptyIfBlank(vehicleInfo.getYear().trim()));
                }
                else
                {
                    make.setText(emptyIfBlank(vehicleInfo.getYear().trim()));
                    carModel.setText(brand);
                    year.setText(emptyIfBlank(vehicleInfo.getModel().trim()));

                    // In this order the make view holds the year and the year view holds the
                    // model. Hiding their parent rows and the engine row therefore leaves only the
                    // brand in the model row.
                    if (AppUtils.isSimplifiedCarInfo(mContext))
                    {
                        ((View) year.getParent()).setVisibility(View.GONE);//year
                        ((View) make.getParent()).setVisibility(View.GONE);//make
                        ((View) engine.getParent()).setVisibility(View.GONE);//engine
                    }
                }

                // A null, empty or blank color hides the whole color row and leaves the color view
                // empty.
                if (CommonUtils.isNullOrEmpty(vehicleInfo.getColor()) || TextUtils.isEmpty(vehicleInfo.getColor().trim()))
                {
                    colorTitleLayout.setVisibility(View.GONE);
                }
                else
                {
                    color.setText(emptyIfBlank(vehicleInfo.getColor()));
                }
                mileage.setText(AppUtils.formatMileage(mContext, vehicleInfo.getMileage() + "", Boolean.valueOf(true)));
                engine.setText(emptyIfBlank(engineInfo));
                testTime.setText(vehicleInfo.getTimeStamp());
                vin.setText(emptyIfBlank(vehicleInfo.getVIN()));
                vehicleSoftVersion.setText(vehicleInfo.getVehicleSoftVersion());
                // This field alone gets a bold label with its value. The other values in this
                // layout sit next to the layout's own title views.
                HtmlTextHelper.setBoldLabelWithValue(apkVersion, getString(R.string.Historical_records_diagnostic_software_version_txt),
                        vehicleInfo.getDiagSoftVersion());
                testPath.setText(vehicleInfo.getMenuPath());
            }
        }
        // carInfoView is new on each call and is added to the freshly inflated page, so headers do
        // not pile up after a rebuild.
        carInfoLayout.addView(carInfoView);

        dtcListView = (NoScrollerListView) reportView.findViewById(R.id.listview_history_dtc);
        // The adapter gets the record's serial, VIN and UID, or "" for each when no vehicle is
        // loaded.
        dtcAdapter = new DtcListAdapter(mContext,
                vehicleInfo == null ? "" : vehicleInfo.getSN(),
                vehicleInfo == null ? "" : vehicleInfo.getVIN(),
                vehicleInfo == null ? "" : vehicleInfo.getVehicleUID());

        // attach code assist to the DTC list when it is enabled
        if (PreferenceStore.getInstance(mContext).getBoolean("is_open_code_assist", false) && GDApplication.needsSpecialUi())
        {
            // Code assist needs a VIN, so records without one get no DTC filter.
            if (vehicleInfo != null && !TextUtils.isEmpty(vehicleInfo.getVIN()))
            {
                codeAssistTask = new CodeAssistController(mContext, vehicleInfo.getVehicleUID(),
                        vehicleInfo.getVIN(), vehicleInfo.getYear(), vehicleInfo.getModel(),
                        getCarModelName(), engineInfo);
                dtcAdapter.setDtcFilter(codeAssistTask);
            }
        }
        if (GDApplication.isOpenMotorLibrary())
        {
            if (vehicleInfo != null)
            {
                extraAssistTask = new MotorActivation(mContext,
                        vehicleInfo.getSN(),
                        vehicleInfo.getVehicleUID(),
                        vehicleInfo.getVIN(),
                        vehicleInfo.getYear(),
                        vehicleInfo.getModel(),
                        getCarModelName(), engineInfo);
                dtcAdapter.setAssistChecker(extraAssistTask);
            }
        }
        dtcListView.setAdapter(dtcAdapter);
        dtcListView.setDivider(null);
        dtcAdapter.setMulti(isMultiWindow);
        // On the first build the list is still empty and this is skipped, so onSuccess 10010 fills
        // it. On a multi-window rebuild the already loaded codes are reattached here.
        if (dtcList != null && dtcList.size() > 0)
        {
            dtcAdapter.setDtcList(dtcList);
            dtcAdapter.setShowSystemName(showSystemName);
            dtcAdapter.notifyDataSetChanged();
        }
        // The actuation-test section is hidden, but its list still gets an adapter, so onSuccess
        // 10011 has one to update.
        reportView.findViewById(R.id.layout_history_actuation_test).setVisibility(View.GONE);
        actuationListView = (NoScrollerListView) reportView.findViewById(R.id.listview_history_actuation_test);
        actuationAdapter = new ActuationAdapter(mContext);
        actuationListView.setAdapter(actuationAdapter);
        actuationListView.setDivider(null);

        reportView.findViewById(R.id.tv_vehicle_title).setFocusable(true);
        reportView.findViewById(R.id.tv_vehicle_title).setFocusableInTouchMode(true);
        reportView.findViewById(R.id.tv_vehicle_title).requestFocus();
    }

    /**
     * Without a VIN, the plate and engine come straight from the parcel. The engine is taken only
     * in the Chinese edition or when engineInfo is still empty. With a VIN, the plate stays "" and
     * the engine is assembled from the car database entry. setupReportViews reads these fields, so
     * they must be set before onActivityCreated.
     */
    @Override
    public void setBundle(Bundle bundle)
    {
        super.setBundle(bundle);
        if (bundle != null)
        {
            vehicleInfo = bundle.getParcelable("VehicleInfo");
            if (vehicleInfo == null || CommonUtils.isNullOrEmpty(vehicleInfo.getVIN()))
            {
                if (vehicleInfo == null)
                {
                    return;
                }
                licenseNumber = vehicleInfo.getLicenseNumber();
                if (AppUtils.isChineseEdition() || CommonUtils.isNullOrEmpty(engineInfo))
                {
                    engineInfo = vehicleInfo.getEngine();
                }
            }
            else
            {
                // Looks the vehicle up by VIN. Without a match, engineInfo keeps whatever it
                // already held.
                CarInfoDatabase vehicleDataBaseOpenHelper = CarInfoDatabase.getInstance(GDApplication.getAppContext());
                VehicleInfo2 entity = vehicleDataBaseOpenHelper.queryByVin(vehicleInfo.getVIN());
                if (entity == null)
                {
                    return;
                }

                // Non-empty parts are appended with a trailing space, except the camshaft. Engine
                // "E", displacement "2.0L", cylinders "4" and camshaft "DOHC" give "E 2.0L 4
                // DOHC".
                if (!CommonUtils.isNullOrEmpty(entity.getEngine()))
                {
                    engineInfo += entity.getEngine() + " ";
                }

                if (!CommonUtils.isNullOrEmpty(entity.getDisplacement()))
                {
                    engineInfo += entity.getDisplacement() + " ";
                }

                if (!CommonUtils.isNullOrEmpty(entity.getCylinders()))
                {
                    engineInfo += entity.getCylinders() + " ";
                }
                if (!CommonUtils.isNullOrEmpty(entity.getCamshaft()))
                {
                    engineInfo += entity.getCamshaft();
                }
            }
        }
    }

    /**
     * Registers for key events, builds the views so dtcAdapter exists, then posts the DTC load 200
     * ms later on a Handler for the current thread.
     */
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (activityCallback != null)
        {
            activityCallback.setKeyHandler(this);
        }
        setupReportViews();
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                request(10010, false);
            }
        }, 200);
    }

    @Override
    public void onDestroyView()
    {
        // Unregisters the key handler set in onActivityCreated and clears the title set in
        // setupReportViews.
        super.onDestroyView();
        if (activityCallback != null)
        {
            activityCallback.clearKeyHandler();
        }
        setTitle("");
    }

    @Override
    public void onExit()
    {

    }

    /**
     * Only a DiagnoseController host is kept. Any other host leaves activityCallback null, so no
     * key handler is registered or cleared.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if ((activity instanceof DiagnoseController))
        {
            try
            {
                activityCallback = (DiagnoseController) activity;
            }
            catch (ClassCastException e)
            {
                e.printStackTrace();
                throw new ClassCastException(
                        activity.toString() + " must implement FragmentCallback.OnMenuOnClickListener");
            }
        }
    }

    @Override
    public void onResume()
    {
        // Reformats the mileage each time the fragment resumes. The compact layout keeps its bold
        // label and the other layout shows only the value, matching setupReportViews.
        super.onResume();
        DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
        if (mileage != null)
        {
            // refresh the mileage text
            if (vehicleInfo != null)
            {
                if (AppUtils.isCompactReportStyle(mContext))
                {
                    setLabeledText(mileage, getString(R.string.Historical_records_mileage_txt),
                            AppUtils.formatMileage(mContext, vehicleInfo.getMileage() + "", Boolean.valueOf(true)));
                }
                else
                {
                    mileage.setText(AppUtils.formatMileage(mContext, vehicleInfo.getMileage() + "", Boolean.valueOf(true)));
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // screen_switch holds the last orientation seen, so the icons change only on a real
        // orientation change. Both icon fields are null unless the new US layout was inflated.
        if (this.screen_switch != newConfig.orientation)
        {
            this.screen_switch = newConfig.orientation;
            if (this.screen_switch == Configuration.ORIENTATION_LANDSCAPE)
            {
                if (landCarIcon != null && portCarIcon != null)
                {
                    landCarIcon.setVisibility(View.VISIBLE);
                    portCarIcon.setVisibility(View.GONE);
                }
            }
            else
            {
                if (landCarIcon != null && portCarIcon != null)
                {
                    landCarIcon.setVisibility(View.GONE);
                    portCarIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState)
    {
        DataStoreManager.getInstance(mContext);
        // Only the pager container is created here. Its single page is added later by
        // setupReportViews.
        View view = inflater.inflate(R.layout.layout_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        return view;
    }

    @Override
    public void onFailure(int code, int id, Object msg)
    {
        super.onFailure(code, id, msg);
        switch (code)
        {
            // A failed print closes the progress dialog and shows an error toast. A failed DTC
            // load only closes the dialog.
            case 20013:
                LoadingDialogUtil.dismissAll(mContext);
                ToastUtils.showError(getActivity(), R.string.print_error_fail);
                break;
            case 10010:
                LoadingDialogUtil.dismissAll(mContext);
                break;
        }


    }

    @Override
    public void onSuccess(int code, Object result)
    {
        // Ignores results that arrive after the fragment has left its activity.
        if (getActivity() == null) return;
        switch (code)
        {
            case 20013:
                // In system-print mode the file has already gone to the system print service and
                // the result is null, so there is nothing to show.
                if (PrintUtil.isSystemPrint(mContext))
                {
                    return;
                }
                LoadingDialogUtil.dismissAll(mContext);
                ThermalPrinter.showPrintStatus(getActivity(), (Integer) result);
                int status = (int) result;
                // A status of 0x0fff shows the printer-failure dialog when the printer-setting
                // preference is on, and a connect-printer toast otherwise.
                if(status == 0x0fff){
                    if (PreferenceStore.getInstance(mContext).getBoolean(AppConstants.showPrinterSetting, false)) {
                        PrintFailureDialog printFailureDialog = new PrintFailureDialog(mContext);
                        printFailureDialog.show();
                    } else {
                        ToastUtils.show(mContext, com.zenmeno.core.R.string.print_connect_printer);
                    }
                }
                break;
            case 10010:
                // The list loaded in doInBackground is handed to the adapter together with the
                // system-name flag computed from it.
                dtcAdapter.setDtcList(dtcList);
                dtcAdapter.setShowSystemName(showSystemName);
                dtcAdapter.notifyDataSetChanged();
                LoadingDialogUtil.dismissAll(mContext);
                break;
            case 10011:
                actuationAdapter.setActuationList(actuationList);
                actuationAdapter.notifyDataSetChanged();
                LoadingDialogUtil.dismissAll(mContext);
                break;
        }
    }

    @Override
    public void onMultiWindowChange(int first, int id)
    {
        // Rebuilds the whole page so the compact multi-window layout and the adapter's multi flag
        // match the new window state. The loaded dtcList is reattached during setup.
        super.onMultiWindowChange(first, id);
        setupReportViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // In embedded mode, when the flow still holds this fragment, the flow steps back
                // and the key still reaches the base class. Otherwise the flow returns to the
                // history list, that fragment is swapped in, and the key is consumed.
                if (AppUtils.isEmbeddedMode(mContext) && DiagnoseFlow.getInstance().hasFragment(DiagnoseFlow.HISTORICAL_RECORDS_CLASS))
                {
                    DiagnoseFlow.getInstance().goBack();
                }
                else
                {
                    DiagnoseFlow.getInstance().backToFragment(HistoryFragment.class.getName());
                    deleteAndAddFragment(HistoryFragment.class.getName(), null);
                    return true;
                }
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void runReportAction(final int mode)
    {
        generateReport(mode);
    }

    /**
     * Returns the generator from the latest generateReport call, or null before the first one.
     */
    private ReportGenerator getProgressHelper()
    {
        return reportGenerator;
    }

    /**
     * Stores the PDF path that system printing and sharing read later, and returns the same path.
     */
    private String saveReportPath(String path)
    {
        reportFilePath = path;
        return path;
    }

    private String getReportPath()
    {
        return reportFilePath;
    }

    private Context getDialogContext()
    {
        return mContext;
    }
}
