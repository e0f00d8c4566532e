/*
 * Shows one ADAS result report as a RecyclerView section: a title row describing the whole report,
 * followed by one row per result item. setReportData flattens the report into a list of
 * DemDataNode entries, with a header node first and item nodes after it. getItemViewType picks the
 * row type from the position alone, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the title row from the report fields or an item row from that node's
 * result item.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import app.diag.model.AdasResult;
import app.diag.model.AdasResult.AdasResultItem;
import app.diag.model.DemDataNode;
import com.alibaba.android.vlayout.LayoutHelper;
import base.adapter.impl.DefaultAdapterHost;

import java.util.ArrayList;

public class AdasReportAdapter extends ReportBaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public AdasResult report;
    public ArrayList<DemDataNode> items;
    public int reportFlag;

    /**
     * The row list is built at construction time, so a report passed here is the only one the
     * adapter shows; a null report leaves items null and getItemCount returns 0.
     */
    public AdasReportAdapter(Context context, AdasResult report) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.report = report;

        setReportData(report);
    }

    public AdasReportAdapter(Context context, AdasResult report, int reportFlag) {
        this(context, report);
        this.reportFlag = reportFlag;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new DefaultAdapterHost();
    }

    /**
     * Index 0 is always a header node (type 1, no data), and the result items follow in report
     * order as type-0 nodes; for example, a report with 3 items gives 4 rows. A null or empty item
     * list still yields the header row alone.
     */
    private void setReportData(AdasResult report) {
        if (report != null) {
            items = new ArrayList<DemDataNode>();
            // 第一项为标题
            DemDataNode headerData = new DemDataNode(1, null);
            items.add(headerData);
            ArrayList<AdasResultItem> arrayList = report.getArrayList();
            if (arrayList != null && !arrayList.isEmpty()) {
                for (AdasResultItem adasItem : arrayList) {
                    DemDataNode item = new DemDataNode(0, adasItem);
                    items.add(item);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Relies on setReportData having put the header at index 0, so the type is taken from the
        // position instead of from the node.
        if (position == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        if (getItemViewType(position) == 1) {
            AdasTitleViewHolder adasTitleViewHolder = (AdasTitleViewHolder) viewHolder;
            adasTitleViewHolder.bindTitle();
        } else {
            // Position maps straight into items because the header node fills index 0, so position
            // 1 is the first result item.
            DemDataNode dataNode = items.get(position);
            AdasResultItem resultItem = dataNode.getDemData();
            AdasItemViewHolder adasItemViewHolder = (AdasItemViewHolder) viewHolder;
            adasItemViewHolder.bindItem(resultItem);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 1:
                return new AdasTitleViewHolder(
                        inflater.inflate(R.layout.item_report_adas_title, viewGroup, false));
            default:
                return new AdasItemViewHolder(
                        inflater.inflate(R.layout.item_report_adas, viewGroup, false));
        }
    }

    public class AdasTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView systemView;//系统
        public TextView resultView;//系统诊断结果
        public TextView typeView;//诊断动作类型
        public TextView titleView;

        public AdasTitleViewHolder(View itemView) {
            super(itemView);
            systemView = (TextView) itemView.findViewById(R.id.tv_system);
            resultView = (TextView) itemView.findViewById(R.id.tv_result);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            // Both title settings are applied once, when the holder is created, not on each bind.
            if (GDApplication.isNewUsReport()) {
                titleView.setBackgroundResource(R.drawable.report_round_bg_gray);
            }
            // showHeader comes from the base class; when it is false the title text view is
            // removed from the layout, while the system, result and type fields are still bound.
            if (showHeader) {
                titleView.setText(context.getString(R.string.adas_diag_result));
            } else {
                titleView.setVisibility(View.GONE);
            }
        }

        public void bindTitle() {
            // The system name and the function name are joined by a pair of em dashes with a space
            // on each side.
            systemView.setText(report.getSystemName() + " \u2014\u2014 " + report.getFunctionName());
            // Only a result code of 1 counts as success and shows in green; any other value is
            // shown as failed in red.
            if (report.getResult() == 1) {
                resultView.setText(R.string.success);
                resultView.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                resultView.setText(R.string.failed);
                resultView.setTextColor(context.getResources().getColor(R.color.red));
            }
            typeView.setText(report.getAdasTypeShow());
        }
    }

    public class AdasItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;// 名称
        public TextView valueView;// 值
        public TextView standardValueView;// 标准值

        public AdasItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            valueView = (TextView) itemView.findViewById(R.id.tv_value);
            standardValueView = (TextView) itemView.findViewById(R.id.tv_stand_value);
        }

        public void bindItem(AdasResultItem item) {
            nameView.setText(item.getTitle());
            valueView.setText(item.getValue());
            standardValueView.setText(item.getExpectedValue());
        }
    }
}
