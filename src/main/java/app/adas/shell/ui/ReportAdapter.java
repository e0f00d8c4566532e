/*
 * Lists DataStreamItem reports with a name, a timestamp and a check box; each item's check flag
 * lives on the item itself and is flipped through toggle. A row is inflated once and its
 * ReportViewHolder stored in the tag, and OEM, PadxPro or selector-theme styling is applied only
 * then. Every bind then sets the name without its extension, the formatted time, the check state
 * and the matching activated state. The first row also shows a tip carrying the total report
 * count.
 */
package app.adas.shell.ui;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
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

public class ReportAdapter extends BaseAdapter {
    public List<DataStreamItem> reports;
    public LayoutInflater inflater;
    public Context context;
    public String reportName;
    /**
     * Shared by all rows: getView reassigns it on every call, so it only refers to the row
     * currently being bound.
     */
    public ReportViewHolder holder;

    public ReportAdapter(Context context, List<DataStreamItem> dataStreamItems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.reports = dataStreamItems;
    }

    public void setReports(List<DataStreamItem> reports) {
        this.reports = reports;
        notifyDataSetChanged();
    }

    /**
     * Returns false for a null or empty list or an index past the end instead of throwing;
     * negative indices are not guarded.
     */
    public final boolean isChecked(int item) {
        boolean ret = false;
        if (reports != null && reports.size() > 0 && item < reports.size()) {
            ret = reports.get(item).isCheck();
        }
        return ret;
    }

    /**
     * Flips the flag on the item itself, redraws and returns the new state; item must be a valid
     * index.
     */
    public boolean toggle(int item) {
        boolean check = !reports.get(item).isCheck();
        reports.get(item).setCheck(check);
        notifyDataSetChanged();
        return check;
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
            // Styling runs only when a row is inflated; recycled rows keep whatever was applied
            // here.
            if (GDApplication.isOemEdition()) {
                holder.tipView.setBackgroundResource(0);
                holder.tipView.setTextColor(AppUtils.getAttrColor(context, R.attr.setting_normal_text_color));
                holder.itemArea = (LinearLayout) view.findViewById(R.id.local_report_item_area);
                holder.itemArea.setBackgroundResource(0);
                holder.nameView.setTextColor(AppUtils.getAttrColor(context, R.attr.setting_normal_text_color));
                holder.timeView.setTextColor(AppUtils.getAttrColor(context, R.attr.setting_normal_text_color));
            } else if (GDApplication.isPadxPro()) {
                holder.itemArea = (LinearLayout) view.findViewById(R.id.local_report_item_area);
                holder.itemArea.setBackgroundResource(AppUtils.getAttrResId(context,R.attr.diagnoseItemBackground));
                holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
                holder.timeView.setTextColor(context.getResources().getColor(R.color.color_999999));
                holder.tipView.setBackgroundResource(0);
                holder.tipView.setTextColor(context.getResources().getColor(R.color.white));
            } else if (AppUtils.isSelectorTheme(context)) {
                holder.itemArea = (LinearLayout) view.findViewById(R.id.local_report_item_area);
                holder.itemArea.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diagnoseItemBackground));
                // The third state of the item background selector becomes a fixed background for
                // the tip.
                int SelectRes = AppUtils.getAttrResId(context, R.attr.setting_normal_item_background);
                StateListDrawable selectDrawable =(StateListDrawable)context.getResources().getDrawable(SelectRes);
                selectDrawable.selectDrawable(2);
                holder.tipView.setBackground(selectDrawable.getCurrent());
            }
        } else {
            holder = (ReportViewHolder) view.getTag();
        }

        if (reports != null) {
            reportName = reports.get(position).getReportName();
            // Cuts from the last dot, so engine.scan.x431 becomes engine.scan; names without a dot
            // are shown unchanged.
            if (reportName.contains(".")) {
                reportName = reportName.substring(0, reports.get(position).getReportName().lastIndexOf("."));
            }

            holder.nameView.setText(reportName);
            // When the app language is English the timestamp uses the English locale; otherwise it
            // uses the device default.
            Locale l = AppUtils.isEnglishLanguage(context) ? Locale.ENGLISH : Locale.getDefault();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", l);

            holder.timeView.setText(sdf.format(reports.get(position).getReportTime()));
        }
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setChecked(isChecked(position));
        holder.checkBox.setEnabled(false);
        holder.checkBox.setEnabled(true);
        // A fresh listener is set on each bind so the captured position matches the row now shown.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(position);
            }
        });

        // The activated state mirrors the check flag so the row background can reflect selection.
        if (isChecked(position)) {
            view.setActivated(true);
        } else {
            view.setActivated(false);
        }
        view.setId(position);

        // Only row 0 shows the tip, which formats the total number of reports into
        // report_tip_title.
        if (position == 0) {
            holder.tipView.setVisibility(View.VISIBLE);
            holder.tipView.setText(context.getString(R.string.report_tip_title, reports.size()));
        } else {
            holder.tipView.setVisibility(View.GONE);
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
