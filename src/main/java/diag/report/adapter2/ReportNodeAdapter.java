/*
 * Shows a fixed six-row report section about the emission warning lamp: a title row followed by
 * five node rows. Rows 1 and 3 are fixed instruction strings. Rows 2, 4 and 5 pair a bold label
 * with a lamp-on or lamp-off value taken from the EmissionLampStatus passed in. View type 0, the
 * title, is used only for position 0 and type 1 for all other rows; onCreateViewHolder inflates
 * the layout that matches each type.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.diag.model.EmissionLampStatus;
import app.util5.HtmlTextHelper;
import com.renvenix.x431.diag.R;

public class ReportNodeAdapter extends ReportBaseAdapter {
    /**
     * May be null. The rows that carry a value then show the label with an empty value.
     */
    public EmissionLampStatus milStatus;
    public Context context;

    public ReportNodeAdapter(Context context, EmissionLampStatus emissionLampStatus) {
        this.context = context;
        this.milStatus = emissionLampStatus;
    }

    @Override
    public int getItemCount() {
        // The row count is fixed and does not depend on milStatus. It must stay in step with the
        // cases in onBindViewHolder.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder == null)
            return;

        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).titleText.setText(R.string.lamp_engine_test);
        }

        if (holder instanceof NodeViewHolder) {
            NodeViewHolder viewHolder = (NodeViewHolder) holder;

            // Position 0 is the title row and is handled above; each remaining position picks its
            // own text.
            switch (position) {
                case 1:
                    viewHolder.nodeText.setText(R.string.show_lamp_close);
                    break;
                case 2:
                    // Any nonzero status reads as lamp on and zero reads as lamp off. Row 2 uses
                    // the still actual status, row 4 the ignition read status and row 5 the
                    // ignition actual status.
                    HtmlTextHelper.setBoldLabelWithValue(viewHolder.nodeText, context.getString(R.string.actual_mil),
                            milStatus == null ? "" : (milStatus.getStillActualStatus() != 0 ? context.getString(R.string.lamp_on) :
                                    context.getString(R.string.lamp_off)));
                    break;
                case 3:
                    viewHolder.nodeText.setText(R.string.show_lamp_open);
                    break;
                case 4:
                    HtmlTextHelper.setBoldLabelWithValue(viewHolder.nodeText, context.getString(R.string.read_mil_status),
                            milStatus == null ? "" : (milStatus.getIgnitionReadStatus() != 0 ? context.getString(R.string.lamp_on) :
                                    context.getString(R.string.lamp_off)));
                    break;
                case 5:
                    HtmlTextHelper.setBoldLabelWithValue(viewHolder.nodeText, context.getString(R.string.actual_mil),
                            milStatus == null ? "" : (milStatus.getIgnitionActualStatus() != 0 ? context.getString(R.string.lamp_on) :
                                    context.getString(R.string.lamp_off)));
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only types 0 and 1, so these two cases cover every row.
        switch (viewType) {
            case 0:
                return new TitleViewHolder(LayoutInflater.from(context).inflate(
                        R.layout.item_report_type_title_normal, parent, false));
            case 1:
                return new NodeViewHolder(LayoutInflater.from(context).inflate(
                        R.layout.item_report_type_node_base, parent, false));
        }
        return null;
    }

    public class TitleViewHolder extends BaseViewHolder2 {
        public TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public class NodeViewHolder extends BaseViewHolder2 {
        public TextView nodeText;

        public NodeViewHolder(View itemView) {
            super(itemView);

            nodeText = (TextView) itemView.findViewById(R.id.tv_node);
        }
    }
}
