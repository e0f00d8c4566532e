/*
 * Shows a symptom comparison between two repair records as a RecyclerView table. Row 0 is a header
 * naming the compared and base records, and each later row shows one CompareItemBean with its
 * compare and base values. compareData is taken from ReportData2 in the constructor and read by
 * both holder types. getItemCount returns 0 when compareData has no items, which hides the header
 * as well.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.device.model.CompareBlock;
import app.device.model.CompareItemBean;
import app.diag.model.ReportData2;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

public class SymptomCompareAdapter extends ReportBaseAdapter {

    public Context context;
    /**
     * Read in the constructor; the header uses its compare and base indexes, and the rows use its
     * items.
     */
    public CompareBlock compareData;

    public SymptomCompareAdapter(Context context, ReportData2 reportData2) {
        this.context = context;
        compareData = reportData2.getSymptomCompareData();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // No items means no rows at all, not even the header.
        if (compareData == null || compareData.getItems() == null || compareData.getItems().isEmpty()) {
            return 0;
        }
        // One header row plus one row per item, so four items give five rows.
        return compareData.getItems().size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder == null) return;
        // Only item rows are bound here; the header fills itself in its constructor, so the holder
        // type, not the position, decides what is done.
        if (holder instanceof CompareNodeHolder) {
            CompareNodeHolder holder2 = (CompareNodeHolder) holder;
            // Items start at position 1, so position 1 reads index 0.
            CompareItemBean item = compareData.getItems().get(position - 1);
            holder2.bind(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View titleView = LayoutInflater.from(context).inflate(R.layout.item_report_symptom_compare_title, parent, false);
                return new CompareTitleHolder(titleView);
            case 1:
                View nodeView = LayoutInflater.from(context).inflate(R.layout.item_report_symptom_compare_node, parent, false);
                return new CompareNodeHolder(nodeView);
            default:
                break;
        }
        return null;
    }

    public class CompareTitleHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView compareTitleView;
        public TextView baseTitleView;

        public CompareTitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            compareTitleView = itemView.findViewById(R.id.tv_compare_title);
            baseTitleView = itemView.findViewById(R.id.tv_base_title);
            // The new US report style gives the title a gray rounded background.
            if (GDApplication.isNewUsReport()) {
                titleView.setBackgroundResource(R.drawable.report_round_bg_gray);
            }
            titleView.setText(R.string.report_symptoms_title);
            // The column headings are the repair type strings for compareData's compare and base
            // indexes, set once when the holder is created.
            compareTitleView.setText(ReportData2.getRepairTypeString(context, compareData.getCompareIndex()));
            baseTitleView.setText(ReportData2.getRepairTypeString(context, compareData.getBaseIndex()));
        }
    }

    public class CompareNodeHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView compareValueView;
        public TextView baseValueView;

        public CompareNodeHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            compareValueView = itemView.findViewById(R.id.tv_compare_value);
            baseValueView = itemView.findViewById(R.id.tv_base_value);
        }

        public void bind(CompareItemBean item) {
            nameView.setText(item.getTitle());
            compareValueView.setText(item.getCompareValue());
            baseValueView.setText(item.getBaseValue());
        }
    }
}
