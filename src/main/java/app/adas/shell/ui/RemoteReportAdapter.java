/*
 * Binds a list of remote diagnosis records to rows that show a brand or package id, system and
 * fault-code counts, and a formatted date, with an optional single-choice checkbox. setItems
 * replaces the list and refreshes. getView inflates a row or reuses one, keeps its views in a
 * holder stored as the view tag, and fills it from the record at that position. The check flag
 * lives on each RepairRecord, so a selection outlives row recycling. The checkbox shows only when
 * sharing is enabled and multiSelect is off.
 */
package app.adas.shell.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.car.model.RepairRecord;
import app.util5.AppUtils;

import java.util.List;

/**
 * 远程报告列表的适配器
 * 
 */
public class RemoteReportAdapter extends BaseAdapter {
    /**
     * 关键性的数据域
     */
    public LayoutInflater inflater;
    public Context context;
    public List<RepairRecord> items;// 远程诊断报告数据
    /**
     * Holds 1 or 0, not an index. getView sets 1 when it binds a checked record, and the click
     * listener sets 1 or 0 as a record is checked or unchecked.
     */
    public int selectedPosition = 0;
    /**
     * Shared scratch reference. Each getView call overwrites it with the holder of the row being
     * bound, so it means something only during that call.
     */
    public RemoteReportHolder holder = null;
    /**
     * When true, getView hides the checkbox last, which overrides the sharing setting.
     */
    public boolean multiSelect;
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 为列表数据域赋值
     * 
     */
    public void setItems(List<RepairRecord> items) {
        // The list is kept by reference. A null list gives zero rows through getCount.
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * 构造函数，初始化，以及传入数据源
     * 
     * @param context
     */
    public RemoteReportAdapter(Context context,boolean multiSelect) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.multiSelect=multiSelect;
    }

    @Override
    public int getCount() {

        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            holder = new RemoteReportHolder();
            view = inflater.inflate(R.layout.mine_remote_report_list_item, null);
            holder.dateView = (TextView) view
                    .findViewById(R.id.tv_remote_diagnose_time);
            holder.systemInfoView = (TextView) view
                    .findViewById(R.id.tv_remote_history_sys_info);
            holder.brandView = (TextView) view
                    .findViewById(R.id.tv_remote_history_brand);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_list_select);
            // Style changes happen only when a row is inflated, so recycled rows keep the colours
            // set when they were first made.
            if (GDApplication.isPlainItemStyle()) {
                holder.areaLayout = (LinearLayout) view.findViewById(R.id.local_report_item_area);
                holder.areaLayout.setBackgroundResource(0);
                holder.brandView.setTextColor(AppUtils.getThemeColor(context, R.attr.setting_normal_text_color));
                holder.systemInfoView.setTextColor(AppUtils.getThemeColor(context, R.attr.setting_normal_text_color));
            }else if(GDApplication.isPadxPro()) {
                holder.areaLayout = (LinearLayout) view.findViewById(R.id.local_report_item_area);
                holder.areaLayout.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.diagnoseItemBackground));
                holder.brandView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
                holder.systemInfoView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
                holder.dateView.setTextColor(context.getResources().getColor(R.color.color_999999));
            }
            view.setTag(holder);
        } else {
            holder = (RemoteReportHolder) view.getTag();
        }
        RepairRecord record = (RepairRecord) getItem(position);
        if (record != null) {
        	// The vehicle series is shown when it has text. An empty or null series falls back to
        	// the soft package id.
        	holder.brandView.setText(TextUtils.isEmpty(items.get(position).getVehicle_series())? items.get(position).getSoftpackageid() : items
                            .get(position).getVehicle_series());
            // Example: with 3 systems and 5 codes, this reads the system label, " 3 ", then the
            // code label followed directly by 5, with no space.
            String sys = context.getResources().getString(R.string.diagnose_sys_numbers)
                    + " " + record.getSysnumber() + " "
                    + context.getResources().getString(R.string.code_number)
                    + record.getDtcnumber();
            holder.systemInfoView.setText(sys);
            try {
                // rec_date must be an integer string of epoch seconds or milliseconds as
                // formatTime expects. A parse failure is only logged, so a recycled row may
                // keep the previous row's date.
                holder.dateView.setText(AppUtils.formatTime(
                        Long.parseLong(record.getRec_date()),
                        "yyyy-MM-dd HH:mm:ss"));
            } catch (Exception e) {
                e.printStackTrace();
            } 
        }
        // getEnableShare returns a string, so only "true" in any letter case shows the checkbox.
        // Anything else, including null, hides it.
        if (Boolean.parseBoolean(GDApplication.getEnableShare())) {
            holder.checkBox.setVisibility(View.VISIBLE);
        }else{
            holder.checkBox.setVisibility(View.GONE);
        }
        // The checkbox is set from the record on every bind, because the view may be recycled from
        // another row.
        if (record != null && record.isCheck()) {
            holder.checkBox.setChecked(true);
            selectedPosition=1;
        } else {
            holder.checkBox.setChecked(false);
        }
        // A new listener is attached on every bind so that it captures this row's record and
        // position.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (record != null) {
                    // Unchecking clears only this record. Checking also clears every other record
                    // and refreshes, so clicks leave at most one record checked.
                    if (record.isCheck()) {
                        selectedPosition = 0;
                        record.setCheck(false);
                    } else {
                        selectedPosition = 1;
                        record.setCheck(true);
                        for (int i = 0; i < items.size(); i++) {
                            if (i != position) {
                                items.get(i).setCheck(false);
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        });
        if(multiSelect){
            holder.checkBox.setVisibility(View.GONE);
        }

        return view;
    }

    public class RemoteReportHolder{
        public TextView dateView;
        public TextView systemInfoView;
        public TextView brandView;
        public CheckBox checkBox;
        public LinearLayout areaLayout;
    }
}
