/*
 * Shows one battery group as a collapsible RecyclerView list. Row 0 is a header with the group
 * title and an arrow, row 1 is a column-title row, and each later row shows one BatteryCellInfo
 * from reportData. The expanded flag is the state everything shares: getItemCount uses it to
 * choose between the header alone and the full list, and the bind methods use it to show or hide
 * the title and table layouts. The header arrow flips it and calls notifyDataSetChanged so the
 * count and visibilities are worked out again. showSplitValues decides whether the voltage or the
 * temperature column is visible, in both the title row and the cell rows.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.report.bean.BatteryCellInfo;
import app.report.bean.BatteryGroupInfo;

import com.renvenix.x431.diag.R;

public class BatteryReportAdapter extends ReportBaseAdapter {

    public BatteryGroupInfo reportData;
    public Context context;
    /**
     * Starts from the showDeviceImage constructor argument; after that only the header arrow
     * changes it.
     */
    public boolean expanded = false;
    /**
     * Set from isNewUsReport; true shows the voltage column and hides the temperature column, and
     * false does the reverse.
     */
    public boolean showSplitValues = false;

    public BatteryReportAdapter(Context context, BatteryGroupInfo data, boolean showDeviceImage, boolean isNewUsReport) {
        this.context = context;
        reportData = data;
        expanded = showDeviceImage;
        showSplitValues = isNewUsReport;
    }

    /**
     * Empty or null text clears the view and hides it with GONE; otherwise the text and color are
     * applied and visibility is left as it is.
     */
    public final void bindText(TextView tv, String text, int color) {
        if (TextUtils.isEmpty(text)) {
            tv.setText("");
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(text);
            tv.setTextColor(color);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 0: {
                ModuleHeaderHolder headerHolder = (ModuleHeaderHolder) holder;
                headerHolder.titleView.setText(reportData.getGroupTitleInfo());
            }
            break;
            case 1: {
                TitleHolder holder2 = (TitleHolder) holder;
                updateTitleVisibility(holder2);
                holder2.voltageView.setVisibility(showSplitValues ? View.VISIBLE : View.GONE);
                holder2.tempView.setVisibility(showSplitValues ? View.GONE : View.VISIBLE);
            }
            break;
            case 2: {
                ModuleNodeHolder nodeholder = (ModuleNodeHolder) holder;
                // Cell rows start at position 2, after the header and title rows, so position 2
                // reads list index 0 and position 4 reads index 2.
                BatteryCellInfo data = reportData.getBatteryInfoList().get(position - 2);
                // A rang_sta of 1 turns the whole row red; any other value uses black.
                int color = data.getRang_sta() == 1 ? context.getResources().getColor(R.color.red_500) : context.getResources().getColor(com.calleza.cybersdk.R.color.black);
                bindText(nodeholder.nameView, data.getBatteryName(), color);
                bindText(nodeholder.voltageView, data.getValueAndUnit(), color);
                // Both value views get the same value-and-unit string; the two lines below decide
                // which one is actually visible.
                bindText(nodeholder.tempView, data.getValueAndUnit(), color);
                nodeholder.voltageView.setVisibility(showSplitValues ? View.VISIBLE : View.GONE);
                nodeholder.tempView.setVisibility(showSplitValues ? View.GONE : View.VISIBLE);
                // Run last so the table layout matches the current expanded state, even when the
                // holder is being reused for another row.
                updateModuleVisibility(nodeholder);
            }
            break;
            default:
                break;
        }
    }

    public final void updateModuleVisibility(ModuleNodeHolder holder2) {
        holder2.tableLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    public final void updateTitleVisibility(TitleHolder holder) {
        holder.titleLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        if (position == 1) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemCount() {
        // collapsed (or without data) only the header row is shown
        if (expanded) {
            if (reportData != null) {
                // Header plus title row plus one row per cell, so three cells give five rows.
                return reportData.getBatteryInfoList().size() + 2;
            }
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View headerView = LayoutInflater.from(context).inflate(R.layout.battery_module_list_item, parent, false);
                return new ModuleHeaderHolder(headerView);

            case 1:
                View titleView = LayoutInflater.from(context).inflate(R.layout.battery_node_title, parent, false);
                return new TitleHolder(titleView);

            case 2:
                View nodeView = LayoutInflater.from(context).inflate(R.layout.battery_module_node_item, parent, false);
                return new ModuleNodeHolder(nodeView);

            default:
                break;

        }
        // getItemViewType yields only 0, 1 or 2, so this is reached only for an unknown view type.
        return null;
    }

    public class ModuleHeaderHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView arrowView;

        public ModuleHeaderHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_module_name);
            arrowView = itemView.findViewById(R.id.image_arrow);
            // The arrow image is picked when the holder is created, so it matches expanded at that
            // moment; after that only the click handler changes it.
            arrowView.setImageResource(expanded?R.drawable.arrow_down:R.drawable.arrow_up);
            arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping expanded and then calling notifyDataSetChanged makes getItemCount
                    // switch between 1 and the full count, so the cell rows appear or disappear.
                    expanded = !expanded;
                    arrowView.setImageResource(expanded?R.drawable.arrow_down:R.drawable.arrow_up);
                    notifyDataSetChanged();
                }
            });
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        public TextView voltageView;
        public TextView tempView;
        public LinearLayout titleLayout;

        public TitleHolder(View itemView) {
            super(itemView);
            voltageView = itemView.findViewById(R.id.node_voltage);
            tempView = itemView.findViewById(R.id.node_temp);
            titleLayout = itemView.findViewById(R.id.lin_title);
        }
    }

    public class ModuleNodeHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView voltageView;
        public TextView tempView;
        public LinearLayout tableLayout;

        public ModuleNodeHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_module_name);
            voltageView = itemView.findViewById(R.id.item_vol_value);
            tempView = itemView.findViewById(R.id.item_temp_value);
            tableLayout = itemView.findViewById(R.id.ll_table_list);
        }
    }
}
