/*
 * Shows a battery-module check report as one scrolling list. onAttach reads the report JSON file
 * named in the arguments, copies its header fields, title entries, record arrays and min/max array
 * into fields, and asks ReportUtils for the matching ReportData2. onCreateFragmentView then stacks
 * sub-adapters into a vlayout DelegateAdapter: report title, institution section, a title grid and
 * the max-difference block. loadRecords parses and sorts the record arrays on a background thread
 * and, back on the handler thread, appends tables for voltage, voltage errors, temperature and
 * temperature errors, each only when its list is non-empty. The inner adapters read the fragment's
 * fields directly, so onAttach has to fill them before the view is built; onDestroy deletes the
 * report JSON file, and uploadReportForUrl uploads reportJson once and then reuses the returned
 * path.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.panelview.ImaginaryLine;

import app.util2.ProgressListener;
import app.util4.Logger;
import app.report.bean.ParamStatistics;
import app.diag.model.ReportData2;
import app.util5.ReportInfoBuilder;
import app.util5.HtmlTextHelper;
import app.util.FileUtils2;
import app.report.pdf.ReportUtils;
import app.share.QrCodeDialogHelper;
import app.norledor.autodiag.BatteryReport;
import diag.report.adapter2.ReportInfoAdapter;
import diag.report.adapter2.ReportTitleAdapter2;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields are public and shared with the inner adapter classes, which read them at construction
 * and bind time instead of receiving copies.
 */
public class BatteryReportShowFragment extends BaseReportShowFragment {
    public RecyclerView recyclerView;
    public DelegateAdapter delegateAdapter;
    public JSONObject reportJson; // 检测报告文件数据
    /**
     * Built in onAttach from the activity and recordStartTime; it is shown by ReportInfoAdapter
     * and also written into reportJson under "factory", so an upload carries it.
     */
    public JSONObject factoryInfo;
    /**
     * Set in onAttach when protocol_type is 0, which is also the value optInt gives when the key
     * is missing; every table then hides its group-number column.
     */
    public boolean isProtocolTypeZero = false;
    /**
     * Created without a Looper argument, so it posts to the thread that constructed the fragment;
     * loadRecords uses it to run its callback on that thread after the background parsing.
     */
    public Handler mainHandler = new Handler();
    public String carBrand; // 车辆品牌
    public String maxDiffRecordTime;//最大差位置record_time
    public String standardMax; // 参考上限
    public String standardMin; // 参考下限
    public String voltageUnit; // 电压单位
    /**
     * The four lists start empty and are replaced, not appended to, by loadRecords; the table
     * adapters index into them directly, so they must not change after the adapters are added.
     */
    public ArrayList<ParamStatistics> voltageItems = new ArrayList<>();
    public ArrayList<ParamStatistics> temperatureItems = new ArrayList<>();
    public ArrayList<ParamStatistics> voltageErrItems = new ArrayList<>();
    public ArrayList<ParamStatistics> temperatureErrItems = new ArrayList<>();
    public String temperatureUnit; // 温度单位
    public String recordTime; // 记录日期
    /**
     * Overwritten in onAttach with the "record_start_time" bundle value; Bundle.getLong gives 0
     * when that key is absent, so this default only survives until attach.
     */
    public long recordStartTime = System.currentTimeMillis(); // 记录开始时间
    public int protocolType = 0; // 协议类型
    public String voltageUnitTitleTip;//标题电压单位
    public String temperatureUnitTitleTip;//标题温度单位
    public String filePath; // 文件的路径
    /**
     * Empty until the first successful upload; uploadReportForUrl then stores the returned path
     * here and shows a QR code for it on later calls instead of uploading again.
     */
    public String jsonFilePath; // 上传文件的路径
    /**
     * Each entry is an object with "name", "value" and "unit" strings; the node grid shows one
     * cell per entry, and it is reset to an empty array when parsing fails.
     */
    public JSONArray titleArray;
    /**
     * Example: standar_min "3.0", standar_max "4.2" and voltage_unit "V" give " 3.0 - 4.2V"; it
     * stays empty when standar_max is empty, and then the voltage table adds no range note.
     */
    public String standardRangeText; // 标准区域文本
    public boolean isProtocolTypeTwo = false; //是否为2代协议，为2代时显示最大温差
    /**
     * 加载电池模块数据
     */
    public final void loadRecords(final ProgressListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each list is replaced by the parse of its raw array taken from the file in
                // onAttach.
                voltageItems = BatteryReport.parseRecordList(voltageArray);
                temperatureItems = BatteryReport.parseRecordList(temperatureArray);
                voltageErrItems = BatteryReport.parseRecordList(voltageErrArray);
                temperatureErrItems = BatteryReport.parseRecordList(temperatureErrArray);

                // Voltage rows are ordered by total spacing, largest first: for 0.3 against 0.1
                // the first test fails and the second returns -1, so 0.3 comes first; equal values
                // return 0 and keep their order, since Collections.sort is stable.
                Collections.sort(voltageItems, new Comparator<ParamStatistics>() {
                    @Override
                    public int compare(ParamStatistics lhs, ParamStatistics rhs) {
                        if (lhs.getTotal_spacing_f() < rhs.getTotal_spacing_f()) {
                            return 1;
                        } else if (lhs.getTotal_spacing_f() > rhs.getTotal_spacing_f()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                // Temperature rows are ordered by average, largest first, in the same way; the two
                // error lists are not sorted and keep the order the parser produced.
                Collections.sort(temperatureItems, new Comparator<ParamStatistics>() {
                    @Override
                    public int compare(ParamStatistics lhs, ParamStatistics rhs) {
                        if (lhs.getAverageFloat() < rhs.getAverageFloat()) {
                            return 1;
                        } else if (lhs.getAverageFloat() > rhs.getAverageFloat()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                // The event code -1 and null result carry no meaning for the only caller, which
                // ignores both and checks the list sizes.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(-1, null);
                    }
                });

            }
        }).start();
    }

    /**
     * A flat list of name/value/unit objects: the max-difference block reads entries 0 to 4 for
     * its first row and 5 to 9 for a second row, shown whenever the length is not exactly 5.
     */
    public JSONArray voltTempMaxMinArray;


    /**
     * Raw arrays from the report file; optJSONArray leaves a field null when its key is missing
     * from the JSON.
     */
    public JSONArray voltageArray;
    public JSONArray temperatureArray;
    public JSONArray voltageErrArray;
    public JSONArray temperatureErrArray;

    @Override
    public void uploadReportForUrl() {

        // A path that is already cached means the report was uploaded before, so only the QR
        // dialog is shown.
        if (!TextUtils.isEmpty(jsonFilePath)) {
            QrCodeDialogHelper.getInstance().showQrCode(jsonFilePath, getActivity());
        }else{
            // Only event 0 is acted on here: its result is taken as the uploaded path, cached and
            // passed to onRemoteReportUploaded; other events leave jsonFilePath empty so the next
            // call tries again.
            BatteryReport.uploadReport(mContext, reportJson, new ProgressListener() {
                @Override
                public void onEvent(int event, Object result) {
                    if (event == 0) {
                        jsonFilePath = (String) result;
                        onRemoteReportUploaded(jsonFilePath);
                    }
                }
            });
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // When the fragment has no arguments, the bundle is taken from getBundle() instead; both
        // are expected to carry "filePath" and "record_start_time".
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = getBundle();
        }
        filePath = bundle.getString("filePath");
        recordStartTime =  bundle.getLong("record_start_time");
        // Built before the file is read, so the institution section has data even when the report
        // file is missing.
        factoryInfo = ReportInfoBuilder.buildReportInfo(activity, recordStartTime);
        if (new File(filePath).exists()) {
            String json = FileUtils2.readFile(filePath);
            try {
                reportJson = new JSONObject(json);
                // The factory info is put into the parsed report so that the JSON sent by
                // uploadReportForUrl contains it.
                reportJson.put("factory", factoryInfo);
                carBrand = reportJson.optString("car_brand");
                maxDiffRecordTime = reportJson.optString("max_diff_record_time");
                // Key names must match the file exactly, including the spelling "standar_max" and
                // "standar_min"; optString gives an empty string when a key is absent.
                standardMax = reportJson.optString("standar_max");
                standardMin = reportJson.optString("standar_min");
                voltageUnit = reportJson.optString("voltage_unit");
                temperatureUnit = reportJson.optString("temperature_unit");
                recordTime = reportJson.optString("record_time");
                // The two title tips come from resources, not from the file, and label the voltage
                // and temperature table headers.
                voltageUnitTitleTip = activity.getString(R.string.voltage_unit_title_tip);
                temperatureUnitTitleTip = activity.getString(R.string.temperature_unit_title_tip);
                // optInt gives 0 when protocol_type is missing, so such files are shown as
                // protocol 0, without the group column.
                protocolType = reportJson.optInt("protocol_type");
                isProtocolTypeZero = protocolType == 0;
                isProtocolTypeTwo = protocolType == 2;

                // getJSONArray throws when "title" is missing. Control then jumps to the catch, which
                // leaves the title and max/min arrays empty and the others and standardRangeText unset.
                titleArray = reportJson.getJSONArray("title");
                voltageArray = reportJson.optJSONArray("voltage");
                temperatureArray = reportJson.optJSONArray("temperature");
                voltTempMaxMinArray = reportJson.optJSONArray("volt_temp_max_min_info");
                // Keeps the array non-null so DiffSummaryAdapter can call length() on it even when
                // the file has no min/max info.
                if (voltTempMaxMinArray == null) {
                    voltTempMaxMinArray = new JSONArray();
                }
                voltageErrArray = reportJson.optJSONArray("voltage_err");
                temperatureErrArray = reportJson.optJSONArray("temperature_err");

                // The range text is only built when the upper limit is present; the lower limit
                // and unit are joined in as they are, even when empty.
                standardRangeText = !TextUtils.isEmpty(standardMax)? " " +standardMin + " - " + standardMax + voltageUnit: "";
            }
             catch (JSONException e) {
                e.printStackTrace();
                titleArray = new JSONArray();
                voltTempMaxMinArray = new JSONArray();
            }
        }else{
            // With no file, the JSON fields stay unset and the fragment still goes on to load the
            // report data.
            Logger.debug("zorvan", "文件不存在");
        }
        // Loads the ReportData2 record for this report; onNext stores it in the base-class field
        // and points it at this JSON file, so the stored report refers to the JSON rather than
        // only the PDF.
        ReportUtils.loadReport(mContext).subscribe(new Observer<ReportData2>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ReportData2 report) {
                BatteryReportShowFragment.this.report = report;
                // The PDF file name from the loaded report becomes reportFilePath for the base
                // class.
                reportFilePath = BatteryReportShowFragment.this.report.getPdfFileName();
                Logger.debug("zorvan", "RepairType:" + BatteryReportShowFragment.this.report.getStrRepairType());
                Logger.debug("zorvan", "pdf_filePath:" + reportFilePath);
                // 保存报告本地存储路径为报告JSON的完整路径
                Logger.debug("zorvan", "json_filePath:" + filePath);
                // The full JSON path is saved on the report so the battery data can be found again
                // from the report record.
                BatteryReportShowFragment.this.report.setBatteryReportJSONFilePathName(filePath);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are printed and then rethrown wrapped in a RuntimeException.
                e.printStackTrace();
                throw new RuntimeException(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.bms_check_result_report_title);
        // The layout is inflated without a parent, so it gets no layout params from the container.
        mContentView = inflater.inflate(R.layout.fragment_reportshow, null);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_report);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Allows up to 20 recycled holders of view type 0 before extra ones are dropped.
        viewPool.setMaxRecycledViews(0, 20);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // With false, DelegateAdapter gives each sub-adapter its own view-type numbers, which
        // matters because several sub-adapters here use the same types 0, 1 and 2 for different
        // holders.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);

        // 设置标题
        delegateAdapter.addAdapter(new ReportTitleAdapter2(mContext, R.string.bms_battery_report_title));
        // 检测机构
        delegateAdapter.addAdapter(new SectionTitleAdapter(mContext, R.string.report_test_institutions));
        // 检测机构信息
        delegateAdapter.addAdapter(new ReportInfoAdapter(mContext,factoryInfo));
        // 车辆检测结果
        delegateAdapter.addAdapter(new SectionTitleAdapter(mContext, R.string.report_test_result));
        // 车辆检测信息
        delegateAdapter.addAdapter(new NodeTypeAdapter(mContext, new NodeTextProvider() {
            // One grid cell per title entry; titleArray is at least an empty array after a parse
            // failure.
            @Override
            public int getCount() {
                return titleArray.length();
            }

            @Override
            public void bindNodeText(TextView textView, int position) {
                // Each cell gets the entry's name with a colon as label and value plus unit as
                // value, e.g. name "Voltage", value "12.6", unit "V" give "Voltage:" and "12.6V";
                // a bad entry only prints its stack trace and leaves the cell as it was.
                try {
                    JSONObject jsonObject = titleArray.getJSONObject(position);
                    HtmlTextHelper.setLabelValue(textView, jsonObject.optString("name")+":", jsonObject.optString("value")+jsonObject.optString("unit"), false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        // 最大差
        delegateAdapter.addAdapter(new DiffSummaryAdapter());


        // The four data sections are appended in the callback, after the fixed sections, in the
        // order voltage table, voltage error summary, temperature table, temperature error
        // summary; a section with an empty list is left out completely.
        loadRecords(new ProgressListener() {
            @Override
            public void onEvent(int event, Object result) {
                //模块信息
                if (voltageItems.size() > 0) {
                    delegateAdapter.addAdapter(new RecordTableAdapter(mContext, true));
                }
                //电压值相关
                if (voltageErrItems.size() > 0) {
                    delegateAdapter.addAdapter(new ValueSummaryAdapter(mContext, true));
                }
                //模块信息
                if (temperatureItems.size() > 0) {
                    delegateAdapter.addAdapter(new RecordTableAdapter(mContext, false));
                }
                //温度值相关
                if (temperatureErrItems.size() > 0) {
                    delegateAdapter.addAdapter(new ValueSummaryAdapter( mContext, false));
                }
            }
        });
        // The view is returned before loadRecords finishes, so the data tables appear a moment
        // after the fixed sections.
        return mContentView;
    }

    @Override
    public void onDestroy() {
        // The report JSON file is removed when the fragment is destroyed, so it cannot be reopened
        // from filePath afterwards.
        super.onDestroy();
        // 删除报告JSON文件
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Shows one fixed section heading: a grey 80-pixel row with a dashed line above a bold,
     * centred green title, all built in code rather than inflated.
     */
    public class SectionTitleAdapter extends DelegateAdapter.Adapter {
        public Context context;
        public int titleRes;

        public SectionTitleAdapter(Context context, int titleRes) {
            this.context = context;
            this.titleRes = titleRes;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            // The 10-pixel bottom padding separates the heading from the section below it.
            MarginLayoutHelper layoutHelper = new LinearLayoutHelper();
            layoutHelper.setPaddingBottom(10);
            return layoutHelper;
        }

        @Override
        public int getItemCount() {
            // Always exactly one row, the heading itself.
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 设置标题
            LinearLayout layout = new LinearLayout(context);
            // Left and right margins both come from battery_report_width_offset, so the heading
            // lines up with the other report blocks.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80);
            layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.battery_report_width_offset), 0, (int) context.getResources().getDimension(R.dimen.battery_report_width_offset), 0);
            layout.setLayoutParams(layoutParams);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.parseColor("#ebebeb"));

            // 设置线条
            View line = new ImaginaryLine(context);
            // A 2-pixel full-width line drawn by ImaginaryLine sits at the top of the heading
            // block.
            LinearLayout.LayoutParams lineLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
            line.setLayoutParams(lineLayoutParam);
            layout.addView(line);

            // 设置title
            TextView title = new TextView(context);
            title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            title.setTextColor(context.getResources().getColor(R.color.color_green_1bab30));
            title.setGravity(Gravity.CENTER);
            // The text size is read as pixels from the sp_20 dimension, so the size unit is set to
            // COMPLEX_UNIT_PX to avoid scaling it a second time.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_20));
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); // 设置字体为粗体
            title.setText(titleRes);
            layout.addView(title);


            // The holder holds no view references because the title is fixed when the view is
            // created.
            return new SectionHolder(layout);
        }

        /**
         * Nothing to bind: titleRes was set in onCreateViewHolder and never changes.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        public class SectionHolder extends RecyclerView.ViewHolder {

            public SectionHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Supplies the grid's size and fills each cell's TextView, so NodeTypeAdapter does not need to
     * know where the text comes from.
     */
    public interface NodeTextProvider {
        int getCount();

        void bindNodeText(TextView textView, int position);
    }

    /**
     * Shows the provider's entries as a two-column grid of item_report_type_node_base cells.
     */
    public class NodeTypeAdapter extends DelegateAdapter.Adapter {

        public Context context;
        public NodeTextProvider textProvider;

        public NodeTypeAdapter(Context context, NodeTextProvider textProvider) {
            this.context = context;
            this.textProvider = textProvider;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            // Two columns with equal 50/50 weights, and the same dp_100 gap vertically and
            // horizontally between cells.
            GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
            layoutHelper.setWeights(new float[]{50.f, 50.f});
            layoutHelper.setPaddingBottom(GDApplication.getAppContext().getResources().getDimensionPixelOffset(R.dimen.item_text_padding));
            int gap = context.getResources().getDimensionPixelOffset(R.dimen.dp_100);
            layoutHelper.setVGap(gap);
            layoutHelper.setHGap(gap);
            return layoutHelper;
        }

        @Override
        public int getItemCount() {
            // The cell count is read from the provider on each call, so it follows the current
            // length of titleArray.
            return textProvider.getCount();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NodeHolder(LayoutInflater.from(context).inflate(R.layout.item_report_type_node_base, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NodeHolder nodeHolder = (NodeHolder) holder;
            // Binding is handed to the provider with the cell's tv_node TextView and its position.
            textProvider.bindNodeText(nodeHolder.nodeText, position);
        }

        public class NodeHolder extends RecyclerView.ViewHolder {

            public TextView nodeText;

            public NodeHolder(View itemView) {
                super(itemView);
                nodeText = (TextView) itemView.findViewById(R.id.tv_node);
            }
        }
    }

    /**
     * Shows the maximum-difference block: a header row with a collapse arrow, then one or two rows
     * of five name/value/unit cells taken from voltTempMaxMinArray.
     */
    public class DiffSummaryAdapter extends DelegateAdapter.Adapter {
        public boolean isExpanded = true;
        public int rowCount = 1;

        public DiffSummaryAdapter() {
            // Reads voltTempMaxMinArray once, at construction: a length of 5 gives one data row,
            // any other length gives two, e.g. 10 entries give a second row from entries 5 to 9,
            // and 0 entries also give two rows.
            if (voltTempMaxMinArray.length() != 5) {
                rowCount++;
            }
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            MarginLayoutHelper layoutHelper = new LinearLayoutHelper();
            layoutHelper.setPaddingBottom(GDApplication.getAppContext().getResources().getDimensionPixelOffset(R.dimen.item_text_padding));
            return layoutHelper;
        }

        @Override
        public int getItemCount() {
            // The header row comes first, so 5 entries give 2 items and 10 entries give 3.
            return rowCount + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header; every later position is a data row.
            return position == 0 ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                case 0:
                    DiffModuleHolder diffModuleHolder = (DiffModuleHolder) holder;
                    // Protocol 2 titles the block as maximum temperature difference; every other
                    // protocol as maximum voltage difference.
                    diffModuleHolder.moduleName.setText(isProtocolTypeTwo ? mContext.getString(R.string.max_temperature_diff) : mContext.getString(R.string.max_voltage_diff));
                    break;
                case 1:
                    DiffRowHolder diffRowHolder = (DiffRowHolder) holder;
                    // Collapsing hides the content, notice and tip of every data row; the header
                    // row stays visible so it can be expanded again.
                    diffRowHolder.contentView.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
                    diffRowHolder.noticeView.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
                    diffRowHolder.tipView.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
                    if (isExpanded) {
                        // When expanded, the tip and notice are only shown on the first data row
                        // (position 1), so they appear once for the block.
                        diffRowHolder.tipView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                        diffRowHolder.noticeView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                    }
                    // Only protocol 2 sets the notice text and uses the temperature tip; other
                    // protocols change just the tip, using the voltage wording, and keep the
                    // notice text from the layout.
                    if(isProtocolTypeTwo){
                        diffRowHolder.noticeView.setText(mContext.getString(R.string.max_temperature_diff_notice));
                        diffRowHolder.tipView.setText(mContext.getString(R.string.battery_record_time_temp_tip, maxDiffRecordTime));
                    }else{
                        diffRowHolder.tipView.setText(mContext.getString(R.string.battery_record_time_tip, maxDiffRecordTime));
                    }
                    // Position 1 reads entries 0 to 4 and position 2 reads entries 5 to 9.
                    int value = position == 1 ? 0 : 5;
                    try {

                        // Each cell shows the name, a line break, then value and unit, e.g. "Max
                        // diff", "0.12" and "V" give "Max diff" over "0.12V".
                        diffRowHolder.totalDiffView.setText(voltTempMaxMinArray.getJSONObject(0 + value).optString("name") + "\n"
                                + voltTempMaxMinArray.getJSONObject(0 + value).optString("value")
                                + voltTempMaxMinArray.getJSONObject(0 + value).optString("unit"));
                        diffRowHolder.maxVolView.setText(voltTempMaxMinArray.getJSONObject(1 + value).optString("name") + "\n"
                                + voltTempMaxMinArray.getJSONObject(1 + value).optString("value")
                                + voltTempMaxMinArray.getJSONObject(1 + value).optString("unit"));
                        diffRowHolder.maxVoltageIndexView.setText(voltTempMaxMinArray.getJSONObject(2 + value).optString("name") + "\n"
                                + voltTempMaxMinArray.getJSONObject(2 + value).optString("value")
                                + voltTempMaxMinArray.getJSONObject(2 + value).optString("unit"));

                        diffRowHolder.miniVolView.setText(voltTempMaxMinArray.getJSONObject(3 + value).optString("name") + "\n"
                                + voltTempMaxMinArray.getJSONObject(3 + value).optString("value")
                                + voltTempMaxMinArray.getJSONObject(3 + value).optString("unit"));
                        diffRowHolder.minimusVoltageIndexView.setText(voltTempMaxMinArray.getJSONObject(4 + value).optString("name") + "\n"
                                + voltTempMaxMinArray.getJSONObject(4 + value).optString("value")
                                + voltTempMaxMinArray.getJSONObject(4 + value).optString("unit"));
                    } catch (JSONException e) {
                        // A missing entry, such as when the array is shorter than the row needs,
                        // ends the filling at that cell; cells after it keep their previous text.
                        e.printStackTrace();
                    }

                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    return new DiffModuleHolder(LayoutInflater.from(mContext).inflate(R.layout.battery_module_list_item, parent, false));
                case 1:
                    return new DiffRowHolder(LayoutInflater.from(mContext).inflate(R.layout.battery_diff_info, parent, false));
                default:
                    break;
            }
            // Only types 0 and 1 come from getItemViewType, so the null return is not reached
            // through this adapter's own types.
            return null;
        }

        /**
         * 最大差模块标题
         */
        public class DiffModuleHolder extends RecyclerView.ViewHolder {

            public TextView moduleName;

            public ImageView arrowView;

            public DiffModuleHolder(View itemView) {
                super(itemView);
                moduleName = (TextView) itemView.findViewById(R.id.tv_module_name);
                arrowView = (ImageView) itemView.findViewById(R.id.image_arrow);
                arrowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is shared by all rows of this adapter; notifyDataSetChanged
                        // rebinds every row so the visibility set in onBindViewHolder follows it,
                        // and the arrow points down while expanded.
                        isExpanded = !isExpanded;
                        arrowView.setImageResource(isExpanded ? R.drawable.arrow_down : R.drawable.arrow_up);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * Holds the five value cells of one data row plus its content, notice and tip views looked
         * up from battery_diff_info.
         */
        public class DiffRowHolder extends RecyclerView.ViewHolder {

            public TextView noticeView;
            public TextView totalDiffView;
            public TextView maxVolView;
            public TextView maxVoltageIndexView;
            public View contentView;
            public TextView minimusVoltageIndexView;
            public TextView miniVolView;
            public TextView tipView;

            public DiffRowHolder(View itemView) {
                super(itemView);
                contentView = itemView.findViewById(R.id.view_content);
                noticeView = (TextView) itemView.findViewById(R.id.view_notice);
                totalDiffView = (TextView) itemView.findViewById(R.id.tv_total_diff);
                maxVolView = (TextView) itemView.findViewById(R.id.tv_max_vol);
                maxVoltageIndexView = (TextView) itemView.findViewById(R.id.tv_maximus_voltage_index);
                miniVolView = (TextView) itemView.findViewById(R.id.tv_mini_vol);
                minimusVoltageIndexView = (TextView) itemView.findViewById(R.id.tv_minimus_voltage_index);
                tipView = (TextView) itemView.findViewById(R.id.tv_tip);
            }
        }
    }
    /**
     * Shows one record table, voltage or temperature according to isVoltage: a module header with
     * a collapse arrow, a column-header row, then one row per sorted record.
     */
    public class RecordTableAdapter extends DelegateAdapter.Adapter {

        public final Context context;
        public final LayoutInflater inflater;
        public boolean isVoltage;
        public String averageText;
        public String maxText;
        public String minText;
        public String diffText;
        public String diffValueText;
        public String typeName;
        public boolean isExpanded = true;

        public RecordTableAdapter(Context context, boolean isVoltage) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.isVoltage = isVoltage;
            // Units are appended as "/unit", e.g. a voltage unit "V" turns the max-voltage label
            // into its text followed by "/V"; an empty unit leaves just "/".
            String voltageUnitStr = "/" + voltageUnit;
            String temperatureUnitStr = "/" + temperatureUnit;
            maxText = isVoltage ? context.getString(R.string.max_vol) + voltageUnitStr : context.getString(R.string.maximus_temperature) + temperatureUnitStr;
            minText = isVoltage ? context.getString(R.string.mini_vol) + voltageUnitStr : context.getString(R.string.minimum_temperature) + temperatureUnitStr;
            diffText = isVoltage ? context.getString(R.string.vol_diff) + voltageUnitStr : context.getString(R.string.temperature_diff) + temperatureUnitStr;
            averageText = isVoltage ? context.getString(R.string.average_voltage) + voltageUnitStr : context.getString(R.string.average_temperature) + temperatureUnitStr;
            typeName = context.getString(isVoltage ? R.string.voltage_name : R.string.temperature_name);
            diffValueText = context.getString(R.string.diff_value) + (isVoltage ? voltageUnitStr : temperatureUnitStr);
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            MarginLayoutHelper layoutHelper = new LinearLayoutHelper();
            layoutHelper.setPaddingBottom(GDApplication.getAppContext().getResources().getDimensionPixelOffset(R.dimen.item_text_padding));
            return layoutHelper;
        }

        @Override
        public int getItemCount() {
            // Header, column header and one row per item: 3 voltage items give 5 positions, with
            // rows at positions 2 to 4 holding items 0 to 2; an empty list gives the module header
            // only.
            return isVoltage ? (voltageItems.size() == 0 ? 1 : voltageItems.size() + 2) : (temperatureItems.size() == 0 ? 1 : temperatureItems.size() + 2);
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the module header, position 1 the column header and every later
            // position a data row.
            return position == 0 ? 0 : (position == 1) ? 1 : 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    // Types 1 and 2 inflate the same battery_info_item layout; the column-header
                    // row and data rows differ only in how they are bound.
                    return new ModuleHeaderHolder(LayoutInflater.from(context).inflate(R.layout.battery_module_list_item, parent, false));
                case 1:
                    return new RecordRowHolder(LayoutInflater.from(context).inflate(R.layout.battery_info_item, parent, false));
                case 2:
                    return new RecordRowHolder(inflater.inflate(R.layout.battery_info_item, parent, false));
                default:
                    return null;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                case 0: // 模块标题
                    ModuleHeaderHolder headerHolder = (ModuleHeaderHolder) holder;
                    // The module header text is one of the two title tips read from resources in
                    // onAttach.
                    headerHolder.moduleName.setText(isVoltage ? voltageUnitTitleTip : temperatureUnitTitleTip);
                    break;
                case 1: // 表头
                    RecordRowHolder headerRowHolder = (RecordRowHolder) holder;
                    // While collapsed, the column header's title and notice are hidden; data rows
                    // hide their titles too, so only the module header remains visible.
                    headerRowHolder.titleView.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
                    headerRowHolder.noticeTip.setText(isVoltage ? R.string.voltage_value_tip : R.string.temperature_value_tip);
                    headerRowHolder.noticeView.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
                    headerRowHolder.name.setText(typeName);
                    headerRowHolder.max.setText(maxText);
                    headerRowHolder.min.setText(minText);
                    headerRowHolder.diff.setText(diffText);
                    headerRowHolder.average.setText(averageText);
                    headerRowHolder.diffValue.setText(diffValueText);
                    // The diff-value column, holding total spacing, is only shown for voltage
                    // tables.
                    headerRowHolder.diffValue.setVisibility(isVoltage ? View.VISIBLE : View.GONE);
                    //1.0协议是没有组号的
                    headerRowHolder.groupNumber.setVisibility(isProtocolTypeZero ? View.GONE : View.VISIBLE);
                    // For voltage tables with a known range, a bold explanation and the range are
                    // appended in brackets after the notice tip set just above.
                    if (!TextUtils.isEmpty(standardRangeText) && isVoltage) {
                        headerRowHolder.noticeTip.append(HtmlTextHelper.buildBoldText("(" + context.getString(R.string.battery_explanation_3), standardRangeText + ")"));
                    }
                    break;
                case 2: // 数据行
                    RecordRowHolder rowHolder = (RecordRowHolder) holder;
                    rowHolder.titleView.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
                    // Data rows never show the notice, which belongs to the column-header row
                    // only.
                    rowHolder.noticeView.setVisibility(View.GONE);
                    rowHolder.groupNumber.setVisibility(isProtocolTypeZero ? View.GONE : View.VISIBLE);
                    rowHolder.diffValue.setVisibility(isVoltage ? View.VISIBLE : View.GONE);

                    // Data rows start at position 2, so the item index is position minus 2.
                    ParamStatistics item = isVoltage ? voltageItems.get(position - 2) : temperatureItems.get(position - 2);
                    // A record flagged as holding the highest value gets its max cell in red, one
                    // flagged as holding the lowest gets its min cell in blue; the rest are black.
                    boolean max = item.isMaxValueInRecords();
                    boolean min = item.isMinValueInRecords();
                    int maxColor = max ? context.getResources().getColor(R.color.red_700) : context.getResources().getColor(com.calleza.cybersdk.R.color.black);
                    int minColor = min ? context.getResources().getColor(R.color.blue_708dd8) : context.getResources().getColor(com.calleza.cybersdk.R.color.black);
                    rowHolder.groupNumber.setText(item.getGroup_index());
                    rowHolder.name.setText(item.getName());
                    rowHolder.max.setText(item.getMax_value());
                    rowHolder.min.setText(item.getMin_value());
                    rowHolder.average.setText(item.getAverage());
                    rowHolder.diff.setText(item.getSpacing());
                    rowHolder.diffValue.setText(item.getTotal_spacing());
                    // The record count is joined with an empty string so setText receives a
                    // string.
                    rowHolder.recordTime.setText(item.getRecord_times() + "");
                    rowHolder.min.setTextColor(minColor);
                    rowHolder.max.setTextColor(maxColor);
                    break;
                default:
                    break;
            }
        }

        /**
         * 模块表头
         */
        public class ModuleHeaderHolder extends RecyclerView.ViewHolder {
            public TextView moduleName;
            public ImageView arrowView;

            public ModuleHeaderHolder(View view) {
                super(view);
                moduleName = (TextView) view.findViewById(R.id.tv_module_name);
                arrowView = (ImageView) view.findViewById(R.id.image_arrow);
                arrowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips this table's own collapse flag and rebinds all its rows, so the
                        // voltage and temperature tables collapse independently.
                        isExpanded = !isExpanded;
                        arrowView.setImageResource(isExpanded ? R.drawable.arrow_down : R.drawable.arrow_up);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * 模块表格内容
         */
        public class RecordRowHolder extends RecyclerView.ViewHolder {

            public TextView max;
            public TextView min;
            public TextView diff;
            public TextView name;
            public TextView average;
            public TextView withinRange;
            public LinearLayout titleView;
            public TextView diffValue;
            public TextView recordTime;
            public LinearLayout noticeView;
            public TextView noticeTip;
            public TextView explanation1;
            public TextView explanation2;
            public TextView explanation3;
            public TextView groupNumber;


            /**
             * Looks up every column and notice view in battery_info_item; the same holder serves
             * both the column-header row and data rows.
             */
            public RecordRowHolder(View view) {
                super(view);
                noticeTip = (TextView) view.findViewById(R.id.tv_notice_tip);
                explanation1 = (TextView) view.findViewById(R.id.tv_explanation_1);
                explanation2 = (TextView) view.findViewById(R.id.tv_explanation_2);
                explanation3 = (TextView) view.findViewById(R.id.tv_explanation_3);
                groupNumber = (TextView) view.findViewById(R.id.tv_group_number);
                name = (TextView) view.findViewById(R.id.tv_name);
                min = (TextView) view.findViewById(R.id.tv_min);
                max = (TextView) view.findViewById(R.id.tv_max);
                diff = (TextView) view.findViewById(R.id.tv_diff);
                average = (TextView) view.findViewById(R.id.tv_average);
                withinRange = (TextView) view.findViewById(R.id.tv_within_the_range);
                diffValue = (TextView) view.findViewById(R.id.tv_diff_value);
                titleView = (LinearLayout) view.findViewById(R.id.view_title);
                recordTime = (TextView) view.findViewById(R.id.tv_record_time);
                noticeView = (LinearLayout) view.findViewById(R.id.view_notice);

            }
        }
    }

    /**
     * Lists records from one error array, voltage or temperature: a header row, then one row per
     * record showing only name, max, min and, for protocols other than 0, group number.
     */
    public class ValueSummaryAdapter extends DelegateAdapter.Adapter {
        public final Context context;
        public String maxText;
        public String minText;
        public String typeName;
        public boolean isVoltage;


        public ValueSummaryAdapter(Context context, boolean isVoltage) {
            this.context = context;
            this.isVoltage = isVoltage;
            // Labels use the same "/unit" suffix as RecordTableAdapter, so matching columns read
            // the same in both tables.
            String voltageUnitStr = "/" + voltageUnit;
            String temperatureUnitStr = "/" + temperatureUnit;
            maxText = isVoltage ? context.getString(R.string.max_vol) + voltageUnitStr : context.getString(R.string.maximus_temperature) + temperatureUnitStr;
            minText = isVoltage ? context.getString(R.string.mini_vol) + voltageUnitStr : context.getString(R.string.minimum_temperature) + temperatureUnitStr;
            typeName = context.getString(isVoltage ? R.string.voltage_name : R.string.temperature_name);
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            MarginLayoutHelper layoutHelper = new LinearLayoutHelper();
            layoutHelper.setPaddingBottom(GDApplication.getAppContext().getResources().getDimensionPixelOffset(R.dimen.item_text_padding));
            return layoutHelper;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }


        @Override
        public int getItemCount() {
            // One header row plus one row per error record, e.g. 2 records give 3 positions; an
            // empty list gives only the header.
            return isVoltage ? (voltageErrItems.size() == 0 ? 1 : voltageErrItems.size() + 1) : (temperatureErrItems.size() == 0 ? 1 : temperatureErrItems.size() + 1);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                // Both types inflate battery_info_item with the same holder; the type only chooses
                // how the row is bound.
                case 1:
                    return new ValueSummaryHolder(LayoutInflater.from(context).inflate(R.layout.battery_info_item, parent, false));
                default:
                    break;
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case 0: //表头
                    ValueSummaryHolder valueSummaryHolder = (ValueSummaryHolder) holder;
                    // The header hides the diff, average, range, record-count and diff-value
                    // columns, keeping only name, max and min plus the group column.
                    valueSummaryHolder.diff.setVisibility(View.GONE);
                    valueSummaryHolder.average.setVisibility(View.GONE);
                    valueSummaryHolder.withinRange.setVisibility(View.GONE);
                    valueSummaryHolder.recordTime.setVisibility(View.GONE);
                    valueSummaryHolder.diffValue.setVisibility(View.GONE);
                    valueSummaryHolder.groupNumber.setVisibility(isProtocolTypeZero ? View.GONE : View.VISIBLE);

                    // The header keeps its notice and sets one of the two not-configured tips,
                    // voltage or temperature by isVoltage.
                    valueSummaryHolder.noticeTip.setText(isVoltage ? R.string.battery_volotalge_not_configured_tip : R.string.battery_temperature_not_configured_tip);
                    valueSummaryHolder.name.setText(typeName);
                    valueSummaryHolder.max.setText(maxText);
                    valueSummaryHolder.min.setText(minText);
                    break;
                case 1:
                    ValueSummaryHolder summaryRowHolder = (ValueSummaryHolder) holder;
                    // 隐藏提示
                    summaryRowHolder.noticeView.setVisibility(View.GONE);
                    summaryRowHolder.diff.setVisibility(View.GONE);
                    summaryRowHolder.average.setVisibility(View.GONE);
                    summaryRowHolder.withinRange.setVisibility(View.GONE);
                    summaryRowHolder.recordTime.setVisibility(View.GONE);
                    summaryRowHolder.diffValue.setVisibility(View.GONE);
                    //1.0协议是没有组号的
                    summaryRowHolder.groupNumber.setVisibility(isProtocolTypeZero ? View.GONE : View.VISIBLE);
                    // Data rows start at position 1, so the item index is position minus 1; the
                    // error lists are shown in parse order since loadRecords does not sort them.
                    ParamStatistics item = isVoltage ? voltageErrItems.get(position - 1) : temperatureErrItems.get(position - 1);
                    summaryRowHolder.name.setText(item.getName());
                    summaryRowHolder.max.setText(item.getMax_value());
                    summaryRowHolder.min.setText(item.getMin_value());
                    summaryRowHolder.groupNumber.setText(item.getGroup_index());
                    break;
                default:
                    break;
            }
        }

        /**
         * 模块表格内容
         */
        public class ValueSummaryHolder extends RecyclerView.ViewHolder {
            public TextView max;
            public TextView min;
            public TextView diff;
            public TextView name;
            public TextView average;
            public TextView withinRange;
            public LinearLayout titleView;
            public TextView diffValue;
            public TextView recordTime;
            public LinearLayout noticeView;
            public TextView noticeTip;
            public TextView explanation1;
            public TextView explanation2;
            public TextView explanation3;
            public TextView groupNumber;


            /**
             * Looks up the same view ids as RecordRowHolder in battery_info_item, so both adapters
             * can share that layout.
             */
            public ValueSummaryHolder(View view) {
                super(view);
                noticeTip = (TextView) view.findViewById(R.id.tv_notice_tip);
                explanation1 = (TextView) view.findViewById(R.id.tv_explanation_1);
                explanation2 = (TextView) view.findViewById(R.id.tv_explanation_2);
                explanation3 = (TextView) view.findViewById(R.id.tv_explanation_3);
                groupNumber = (TextView) view.findViewById(R.id.tv_group_number);
                name = (TextView) view.findViewById(R.id.tv_name);
                min = (TextView) view.findViewById(R.id.tv_min);
                max = (TextView) view.findViewById(R.id.tv_max);
                diff = (TextView) view.findViewById(R.id.tv_diff);
                average = (TextView) view.findViewById(R.id.tv_average);
                withinRange = (TextView) view.findViewById(R.id.tv_within_the_range);
                diffValue = (TextView) view.findViewById(R.id.tv_diff_value);
                titleView = (LinearLayout) view.findViewById(R.id.view_title);
                recordTime = (TextView) view.findViewById(R.id.tv_record_time);
                noticeView = (LinearLayout) view.findViewById(R.id.view_notice);

            }
        }


    }

}
