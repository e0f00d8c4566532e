/*
 * Shows a fixed two-row list. Position 0 is a title row with a fixed string; position 1 is a node
 * row with a bold remark label followed by the remark from the ReportData2 given at construction.
 * getItemViewType maps position 0 to type 0 and every other position to type 1, and
 * onCreateViewHolder inflates the layout for each type.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.diag.model.ReportData2;
import app.util5.HtmlTextHelper;

public class ReportTypeAdapter extends ReportBaseAdapter {

    public Context context;
    public ReportData2 reportSource;

    public ReportTypeAdapter(final Context context, final ReportData2 value) {
        this.context = context;
        this.reportSource = value;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType produces only 0 and 1, so the null return is reached only for other view
        // types.
        switch (viewType) {
            case 0:
                return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report_type_title_normal, parent, false));
            case 1:
                return new NodeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report_type_node_base, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The superclass bind runs first; the null check comes after it, so a null holder then
        // skips only this class's binding.
        super.onBindViewHolder(holder, position);
        if (holder == null) {
            return;
        }
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).titleText.setText(R.string.diagloghistory_inputContent);
        } else if (holder instanceof NodeViewHolder) {
            NodeViewHolder node = (NodeViewHolder) holder;
            // getItemCount is fixed at 2, so position 1 is the only node row and the only case
            // filled.
            switch (position) {
                case 1:
                    HtmlTextHelper.setBoldLabelWithValue(node.nodeText, context.getString(R.string.diagloghistorydetail_remark), reportSource.getStrRemark());
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count does not depend on reportSource, so both rows show even when the remark is
        // empty.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return 0;
            default:
                return 1;
        }
    }

    public class TitleViewHolder extends BaseViewHolder2 {
        public TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }

    public class NodeViewHolder extends BaseViewHolder2 {
        public TextView nodeText;

        public NodeViewHolder(View itemView) {
            super(itemView);
            nodeText = itemView.findViewById(R.id.tv_node);
        }
    }
}
