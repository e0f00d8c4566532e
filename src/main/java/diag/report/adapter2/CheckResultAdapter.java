/*
 * Lays out a check-result list as a fixed header row, then a fixed column-title row, then one row
 * per check item. Abnormal items come first, shown in red, and normal items follow in green. Row
 * count and row kind both come from position alone: positions 0 and 1 are the fixed rows, and
 * every position from 2 on is an item. Only item rows get data bound in onBindViewHolder.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.report.bean.CheckInfoItem;
import app.report.bean.CheckResultInfo;

import com.renvenix.x431.diag.R;

import java.util.List;

public class CheckResultAdapter extends ReportBaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public CheckResultInfo checkInfo;

    public CheckResultAdapter(Context context, CheckResultInfo checkInfo) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.checkInfo = checkInfo;
    }

    @Override
    public int getItemCount() {
        // Starts at 2 for the fixed rows; a null info object or a null list adds nothing, so an
        // empty result still shows both. Example: 3 abnormal and 2 normal items give 7 rows.
        int count = 2;
        if (checkInfo != null) {
            if (checkInfo.getNormalCheckInfoList() != null) {
                count += checkInfo.getNormalCheckInfoList().size();
            }
            if (checkInfo.getExceptionCheckInfoList() != null) {
                count += checkInfo.getExceptionCheckInfoList().size();
            }
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // These numbers match onCreateViewHolder: 0 is the header, 1 the column titles, and 2 any
        // item row.
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        // Item position p maps to abnormal index p-2 while p is below 2 plus the abnormal count,
        // and to normal index p-2-count after that. With 3 abnormal items, position 4 shows
        // abnormal index 2 and position 5 shows normal index 0.
        if (getItemViewType(position) == 2) {
            CheckResultViewHolder checkResultViewHolder = (CheckResultViewHolder) viewHolder;

            List<CheckInfoItem> exceptionCheckInfoList = checkInfo.getExceptionCheckInfoList();
            // A null abnormal list counts as zero items, so every item row falls through to the
            // normal list.
            int errorSize = 0;
            if (exceptionCheckInfoList != null) {
                errorSize = exceptionCheckInfoList.size();
            }
            if (exceptionCheckInfoList != null && position < 2 + errorSize) {
                checkResultViewHolder.nameView.setText(exceptionCheckInfoList.get(position - 2).getName());
                checkResultViewHolder.valueView.setText(exceptionCheckInfoList.get(position - 2).getValue());
                checkResultViewHolder.unitView.setText(exceptionCheckInfoList.get(position - 2).getUnit());
                // 设置颜色
                checkResultViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.red));
                checkResultViewHolder.valueView.setTextColor(context.getResources().getColor(R.color.red));
                checkResultViewHolder.unitView.setTextColor(context.getResources().getColor(R.color.red));
                // Colors and the dashed divider are set on every bind, because a recycled item
                // holder may last have shown a row of the other kind.
                checkResultViewHolder.lineView.setBackground(context.getResources().getDrawable(R.drawable.line_dash_red));
            } else {
                List<CheckInfoItem> normalCheckInfoList = checkInfo.getNormalCheckInfoList();
                // Leaves the row unbound when there is no normal list to read from.
                if (normalCheckInfoList == null || position < 2 + errorSize) {
                    return;
                }

                checkResultViewHolder.nameView.setText(normalCheckInfoList.get(position - errorSize - 2).getName());
                checkResultViewHolder.valueView.setText(normalCheckInfoList.get(position - errorSize - 2).getValue());
                checkResultViewHolder.unitView.setText(normalCheckInfoList.get(position - errorSize - 2).getUnit());
                // 设置颜色
                checkResultViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_green_1bab30));
                checkResultViewHolder.valueView.setTextColor(context.getResources().getColor(R.color.color_green_1bab30));
                checkResultViewHolder.unitView.setTextColor(context.getResources().getColor(R.color.color_green_1bab30));
                // Green text and a green divider mark normal items, set here for the same
                // recycling reason as the red branch.
                checkResultViewHolder.lineView.setBackground(context.getResources().getDrawable(R.drawable.line_dash_green));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any type outside 0 to 2 returns null, but getItemViewType never produces one.
        switch (viewType) {
            case 0: {
                View headerView = inflater.inflate(R.layout.bms_report_check_result_title, viewGroup, false);
                return new CheckResultViewHolder(headerView);
            }
            case 1: {
                View titleView = inflater.inflate(R.layout.bms_report_check_result_listtitle, viewGroup, false);
                return new CheckResultViewHolder(titleView);
            }
            case 2: {
                View itemView = inflater.inflate(R.layout.item_report_bms_result, viewGroup, false);
                return new CheckResultViewHolder(itemView);
            }
        }

        return null;
    }

    /**
     * One holder class serves all three row kinds. Its four child views are only used for item
     * rows in onBindViewHolder.
     */
    public class CheckResultViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView valueView;
        public TextView unitView;
        public View lineView;

        public CheckResultViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.item_data_name);
            valueView = (TextView) view.findViewById(R.id.item_data_value);
            unitView = (TextView) view.findViewById(R.id.item_data_unit);
            lineView = view.findViewById(R.id.line_dash);
        }

    }
}
