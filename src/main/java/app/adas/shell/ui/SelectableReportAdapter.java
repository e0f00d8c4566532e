/*
 * Uses the same report row layout with bulk selection added: clearChecks, checkAll and checkFirst
 * set flags across items, while getCheckedCount and getCheckedMask read them back. Each tap on a
 * row's check box toggles that item and sends the supplied Handler a message with what 0. Its arg1
 * is 1 when every report is now checked and 0 otherwise, so the host can keep a select-all control
 * in step. When hideCheckBox is set, the boxes are hidden on every bind.
 */
package app.adas.shell.ui;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.diag.dto.DataStreamItem;
import app.util5.AppUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 选择报告的适配器，支持单选多选及全选
 *
 */
public class SelectableReportAdapter extends BaseAdapter {
    public List<DataStreamItem> reports;
    public LayoutInflater inflater;
    public Context context;
    public String reportName;
    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound.
     */
    public ReportViewHolder holder;
    public Handler handler;
    public boolean hideCheckBox;

    public SelectableReportAdapter(Context context, List<DataStreamItem> dataStreamItems, Handler handler, boolean hideCheckBox) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.reports = dataStreamItems;
        this.handler = handler;
        this.hideCheckBox = hideCheckBox;
    }

    /**
     * A null or empty list is left alone, with no redraw.
     */
    public void clearChecks() {//清空
        if (reports != null && reports.size() > 0) {
            for (int i = 0; i < reports.size(); i++) {
                reports.get(i).setCheck(false);
            }
            notifyDataSetChanged();
        }
    }

    public void setReports(List<DataStreamItem> reports) {
        this.reports = reports;
        notifyDataSetChanged();
    }

    /**
     * Returns false for a null or empty list; any other index must be within range.
     */
    public final boolean isChecked(int item) {
        boolean ret = false;
        if (reports != null && reports.size() > 0) {
            ret = reports.get(item).isCheck();
        }
        return ret;
    }

    /**
     * Builds one character per report in list order, 1 for checked and 0 otherwise, so three
     * reports with the first and last checked give 101. An empty list gives an empty string; the
     * list must not be null.
     */
    public String getCheckedMask() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < reports.size(); i++) {
            sb.append(isChecked(i) ? "1" : "0");
        }

        return sb.toString();
    }

    /**
     * Checks the first count items without unchecking the rest; count must not exceed the list
     * size. A count of 0 still redraws a non-empty list.
     */
    public void checkFirst(int count) {
        if (reports != null && reports.size() > 0) {
            for (int i = 0; i < count; i++) {
                reports.get(i).setCheck(true);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Counts by a full scan of the flags; the list must not be null.
     */
    public int getCheckedCount() {
        int ret = 0;
        for (int i = 0; i < reports.size(); i++) {
            if (reports.get(i).isCheck()) {
                ret++;
            }
        }
        return ret;
    }

    public boolean toggle(int item) {
        boolean check = !reports.get(item).isCheck();
        reports.get(item).setCheck(check);
        notifyDataSetChanged();
        return check;
    }

    /**
     * Sets every flag; a null or empty list is left alone with no redraw.
     */
    public void checkAll() {
        if (reports != null && reports.size() > 0) {
            for (int i = 0; i < reports.size(); i++) {
                reports.get(i).setCheck(true);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return reports != null ? reports.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return reports.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new ReportViewHolder();
            view = inflater.inflate(R.layout.mine_report_list_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.tv_report_name);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_list_select);
            holder.timeView = (TextView) view.findViewById(R.id.tv_report_time);
            holder.tipView = (TextView) view.findViewById(R.id.tv_tips);

            view.setTag(holder);
            // As with the other report list, theming runs only for newly inflated rows.
            if (GDApplication.isOemEdition()) {
                holder.tipView.setBackgroundResource(0);
                holder.tipView.setTextColor(AppUtils.getAttrColor(context, R.attr.setting_normal_text_color));
                holder.itemArea = (LinearLayout) view.findViewById(R.id.local_report_item_area);
                holder.itemArea.setBackgroundResource(0);
                holder.nameView.setTextColor(AppUtils.getAttrColor(context, R.attr.setting_normal_text_color));
                holder.timeView.setTextColor(AppUtils.getAttrColor(context, R.attr.setting_normal_text_color));
            } else if (GDApplication.isPadxPro()) {
                holder.itemArea = (LinearLayout) view.findViewById(R.id.local_report_item_area);
                holder.itemArea.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diagnoseItemBackground));
                holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
                holder.timeView.setTextColor(context.getResources().getColor(R.color.color_999999));
                holder.tipView.setBackgroundResource(0);
                holder.tipView.setTextColor(context.getResources().getColor(R.color.white));
            } else if (AppUtils.isSelectorTheme(context)) {
                holder.itemArea = (LinearLayout) view.findViewById(R.id.local_report_item_area);
                holder.itemArea.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diagnoseItemBackground));
                int SelectRes = AppUtils.getAttrResId(context, R.attr.setting_normal_item_background);
                StateListDrawable selectDrawable = (StateListDrawable) context.getResources().getDrawable(SelectRes);
                // The third state of the item background selector becomes a fixed tip background.
                selectDrawable.selectDrawable(2);
                holder.tipView.setBackground(selectDrawable.getCurrent());
            }

        } else {
            holder = (ReportViewHolder) view.getTag();
        }

        if (reports != null) {
            reportName = reports.get(position).getReportName();
            // Only .x431 and .pdf endings are stripped, from the last dot: a.b.pdf becomes a.b,
            // while a.txt is shown unchanged.
            if (reportName.endsWith(".x431") || reportName.endsWith(".pdf")) {
                reportName = reportName.substring(0, reports.get(position).getReportName().lastIndexOf("."));
            }
            holder.nameView.setText(reportName);
            Locale l = AppUtils.isEnglishLanguage(context) ? Locale.ENGLISH : Locale.getDefault();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", l);

            holder.timeView.setText(sdf.format(reports.get(position).getReportTime()));
        }
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setChecked(isChecked(position));
        holder.checkBox.setEnabled(false);
        holder.checkBox.setEnabled(true);
        // Set again on each bind so the captured position matches the current row.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(position);
                Message msg = new Message();
                msg.what = 0;
                // All-checked is evaluated after the toggle: 3 reports going from 2 to 3 checked
                // give arg1 1. handler must not be null.
                msg.arg1 = (reports.size() == getCheckedCount()) ? 1 : 0;
                handler.sendMessage(msg);
            }
        });

        if (isChecked(position)) {
            view.setActivated(true);
        } else {
            view.setActivated(false);
        }
        view.setId(position);

        // Only row 0 shows the tip, carrying the total report count.
        if (position == 0) {
            holder.tipView.setVisibility(View.VISIBLE);
            holder.tipView.setText(context.getString(R.string.report_tip_title, reports.size()));
        } else {
            holder.tipView.setVisibility(View.GONE);
        }
        // Runs after the box was made visible above, so this setting takes effect on every bind,
        // recycled rows included.
        if(hideCheckBox){
            holder.checkBox.setVisibility(View.GONE);
        }
        return view;
    }

    public class ReportViewHolder {
        public TextView nameView;
        public CheckBox checkBox;
        public TextView timeView;
        public TextView tipView;
        public LinearLayout itemArea;

    }
}
