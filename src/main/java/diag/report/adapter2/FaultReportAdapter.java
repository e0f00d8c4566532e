/*
 * A RecyclerView adapter for the fault-code section of an emission report. Row 0 is a title, row 1
 * the fault count, row 2 a column header and each later row one fault code. getItemViewType maps a
 * position to a row kind. onCreateViewHolder uses a title holder only for kind 0 and a single-text
 * node holder for the others, and onBindViewHolder fills the text by kind.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;
import com.renvenix.x431.diag.R;

import app.diag.model.EmissionCheckInfo;

import java.util.List;

public class FaultReportAdapter extends ReportBaseAdapter {

    public Context context;
    public EmissionCheckInfo report;
    public List<EP_FreezeBean> faultCodes;

    public FaultReportAdapter(Context context, EmissionCheckInfo report) {
        this.context = context;
        this.report = report;
        // The list reference is read once here, so report must not be null when the adapter is
        // built.
        this.faultCodes = report.getFaultCodeInfoList();
    }

    @Override
    public int getItemCount() {
        // With no codes only the title and count rows exist and the column header is left out. For
        // example, 4 codes give 3 + 4 = 7 rows.
        return (faultCodes == null || faultCodes.isEmpty()) ? 2 : 3 + faultCodes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Kinds: 0 is the title, 4 the count, 5 the column header and 1 a fault row. Position
        // alone decides the kind, so rows 0 to 2 always keep these meanings.
        switch (position) {
            case 0:
                return 0;
            case 1:
                return 4;
            case 2:
                return 5;
            default:
                return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A null holder is skipped after the base class has had its turn.
        if (holder == null) {
            return;
        }
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).titleView.setText(R.string.fault_code);
        } else if (holder instanceof NodeViewHolder) {
            NodeViewHolder nodeViewHolder = (NodeViewHolder) holder;
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 4: {
                    // The count comes from report.getFaultCount(), not from the list size, so the
                    // two can differ.
                    nodeViewHolder.nodeView.setText(context.getString(R.string.obd_fault_code_count) + report.getFaultCount());
                    break;
                }
                case 5: {
                    // The numbering string is filled with "x" here, so the header shows the same
                    // column order as the fault rows.
                    nodeViewHolder.nodeView.setText(new StringBuilder().append(context.getString(R.string.fault_code_numbering, "x"))
                            .append(" / ")
                            .append(context.getString(R.string.module))
                            .append(" / ")
                            .append(context.getString(R.string.obd_fault_code2))
                            .append(" / ")
                            .append(context.getString(R.string.obd_fault_content))
                            .append(" / ")
                            .append(context.getString(R.string.obd_fault_status))
                            .toString());
                    break;
                }
                case 1: {
                    // Position 3 maps to index 0. Its label is position - 2, so numbering starts
                    // at 1. Position 5, for example, shows faultCodes[2] labelled "3".
                    EP_FreezeBean b = faultCodes.get(position - 3);
                    nodeViewHolder.nodeView.setText(new StringBuilder().append(context.getString(R.string.fault_code_numbering, String.valueOf(position - 2)))
                            .append(" / ")
                            .append(b.getSysID())
                            .append(" / ")
                            .append(b.getTitle())
                            .append(" / ")
                            .append(TextUtils.isEmpty(b.getContext()) ? context.getString(R.string.unknown) : b.getContext())
                            .append(" / ")
                            .append(TextUtils.isEmpty(b.getStatus()) ? context.getString(R.string.unknown) : b.getStatus())
                            .toString());
                    break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only kind 0 gets the title layout. Count, header and fault rows share the node layout.
        if (viewType == 0) {
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report_type_title_normal, parent, false));
        }
        return new NodeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report_type_node_base, parent, false));
    }

    public class TitleViewHolder extends BaseViewHolder2 {
        public TextView titleView;


        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }

    }

    public class NodeViewHolder extends BaseViewHolder2 {
        public TextView nodeView;

        public NodeViewHolder(View itemView) {
            super(itemView);
            nodeView = itemView.findViewById(R.id.tv_node);
        }
    }

}
