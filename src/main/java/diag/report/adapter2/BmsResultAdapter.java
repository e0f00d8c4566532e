/*
 * Lists battery check results in a RecyclerView. Row 0 is a title whose text depends on isBmsMode,
 * row 1 is a fixed column-heading layout, and each row from 2 on shows one FunctionBatteryInfoBean
 * from batteryList. getItemViewType maps positions to these three types, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills the title and result rows while leaving
 * row 1 as inflated.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBatteryInfoBean;
import com.renvenix.x431.diag.R;

import java.util.List;

public class BmsResultAdapter extends ReportBaseAdapter {

    public boolean isBmsMode;
    public Context context;
    public LayoutInflater inflater;
    public List<FunctionBatteryInfoBean> batteryList;

    public BmsResultAdapter(Context context, List<FunctionBatteryInfoBean> resultList, boolean isBms) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        batteryList = resultList;
        isBmsMode = isBms;
    }

    @Override
    public int getItemCount() {
        int size = batteryList == null ? 0 : batteryList.size();
        // The title and heading rows are always counted, so a null or empty list still gives 2
        // rows, and three results give 5.
        return size + 2;
    }

    @Override
    public long getItemId(int position) {
        // Each item's id is simply its adapter position.
        return position;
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 0:
                TitleHolder holder1 = (TitleHolder) holder;
                // BMS mode shows the voltage title; otherwise the temperature title string is
                // used.
                holder1.titleView.setText(isBmsMode ? R.string.bms_report_voltage_title : R.string.tpms_temperature);
                break;
            case 1:
                // The column-heading row holds only the text of its inflated layout, so nothing is
                // bound here.
                break;
            case 2:
                ResultItemHolder holder2 = (ResultItemHolder) holder;
                // Results start at position 2, so position 2 reads index 0 and position 3 reads
                // index 1.
                FunctionBatteryInfoBean data = batteryList.get(position - 2);
                holder2.nameView.setText(data.getName());
                holder2.valueView.setText(data.getValue());
                holder2.unitView.setText(data.getUnit());
                // A rang_sta equal to 1 turns name, value and unit red; any other value keeps them
                // black.
                int color = data.getRang_sta() == 1 ? context.getResources().getColor(R.color.red_500) : context.getResources().getColor(com.calleza.cybersdk.R.color.black);
                holder2.nameView.setTextColor(color);
                holder2.valueView.setTextColor(color);
                holder2.unitView.setTextColor(color);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View titleView = inflater.inflate(R.layout.bms_report_check_result_title, parent, false);
                return new TitleHolder(titleView);
            case 1:
                View itemView = inflater.inflate(R.layout.bms_report_check_result_listtitle, parent, false);
                return new ResultItemHolder(itemView);
            case 2:
                View nodeView = inflater.inflate(R.layout.item_report_bms_result, parent, false);
                return new ResultItemHolder(nodeView);
            default:
                break;
        }
        return null;
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(androidx.work.R.id.title);
        }
    }

    public class ResultItemHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView nameView;
        public TextView valueView;
        public TextView unitView;
        public View lineView;

        /**
         * Used for both the heading and the result layouts; findViewById returns null for any id
         * the inflated layout lacks, so only the fields present in that layout get views.
         */
        public ResultItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_data_name);
            valueView = itemView.findViewById(R.id.item_data_value);
            unitView = itemView.findViewById(R.id.item_data_unit);
            lineView = itemView.findViewById(R.id.line_dash);
            titleView = itemView.findViewById(androidx.work.R.id.title);
        }
    }
}
