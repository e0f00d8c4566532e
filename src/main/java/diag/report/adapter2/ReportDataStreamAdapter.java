/*
 * Feeds a RecyclerView with the data stream section of a report: a title row at position 0, then
 * one row per stream item from the model's list with sub-items. The title holder sets its caption
 * and header columns once when built. Node holders are rebound per item and restore or recolour
 * their text. Both holder types decide on the standard value column from the model's
 * have-stand-value flag, so header and rows agree.
 */
package diag.report.adapter2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamWithSubItemBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import app.diag.model.DataStreamModel;
import app.diag.model.ReportData2;

import java.util.List;

public class ReportDataStreamAdapter extends ReportBaseAdapter {
    private Context context;
    private List<BasicDataStreamBean> streamList;
    private DataStreamModel source;

    public ReportDataStreamAdapter(Context context, DataStreamModel source) {
        this.context = context;
        this.source = source;
        this.streamList = source.getListWithSub();
    }

    public ReportDataStreamAdapter(Context context, DataStreamModel source, int repairType) {
        this(context, source);
        // repairType is a field inherited from ReportBaseAdapter; the title holder reads it when
        // building its caption.
        this.repairType = repairType;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, including no title row.
        return streamList == null ? 0 : streamList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == 1) {
            // Position minus one skips the title row; for example, position 1 binds the first
            // stream item.
            BasicDataStreamBean basicDataStreamBean = streamList.get(position - 1);
            ((DataStreamNodeHolder)holder).bind(basicDataStreamBean);
        }
}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new DataStreamTitleHolder(LayoutInflater.from(context).inflate(R.layout.item_report_data_stream_title, parent, false));
            case 1:
                return new DataStreamNodeHolder(LayoutInflater.from(context).inflate(R.layout.item_report_data_stream_node, parent, false));
        }
        return null;
    }

    private class DataStreamTitleHolder extends BaseViewHolder2 {
        /**
         * Keeps references to the header column views but only changes the standard column's
         * visibility.
         */
        TextView nameView, valueView, standardView, unitView;
        TextView titleView;

        public DataStreamTitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            if (GDApplication.isNewUsReport())
                titleView.setBackgroundResource(R.drawable.report_round_bg_gray);
            nameView = itemView.findViewById(R.id.tv_name);
            valueView = itemView.findViewById(R.id.tv_value);
            standardView = itemView.findViewById(R.id.tv_stand_value);
            unitView = itemView.findViewById(R.id.tv_unit);
            //判断是否有标准值
            if ("1".equals(source.getHaveStandValue())) {
                standardView.setVisibility(View.VISIBLE);
            } else {
                standardView.setVisibility(View.GONE);
            }
            // The caption joins the data stream result label with the repair-type string.
            titleView.setText(context.getString(R.string.data_stream_diag_result) + ReportData2.getRepairTypeString(context, repairType));
        }
    }

    private class DataStreamNodeHolder extends BaseViewHolder2 {
        TextView nameView, valueView, standardView, unitView;
        ColorStateList nameColors, valueColors, standardColors, unitColors;

        public DataStreamNodeHolder(View itemView) {
            super(itemView);
            nameView    = itemView.findViewById(R.id.tv_name);
            valueView   = itemView.findViewById(R.id.tv_value);
            standardView= itemView.findViewById(R.id.tv_stand_value);
            unitView    = itemView.findViewById(R.id.tv_unit);
            // Saved before bind changes any colour, so bind can restore them after a recycled row
            // was coloured for an earlier item.
            nameColors = nameView.getTextColors();
            valueColors = valueView.getTextColors();
            standardColors = standardView.getTextColors();
            unitColors = unitView.getTextColors();
        }

        public void bind(BasicDataStreamBean bean) {
            // The translated title is used unless it is empty or null.
            nameView.setText(TextUtils.isEmpty(bean.getTranslation_title()) ? bean.getTitle() : bean.getTranslation_title());
            // Without a status the layout's colours are restored. "0" gives black and any other
            // value gives red.
            if (!TextUtils.isEmpty(bean.getValuestatus())) {
                int color;
                if ("0".equalsIgnoreCase(bean.getValuestatus())) {
                    color = context.getResources().getColor(com.calleza.cybersdk.R.color.black);
                } else {
                    color = context.getResources().getColor(R.color.red);
                }

                nameView.setTextColor(color);
                valueView.setTextColor(color);
                standardView.setTextColor(color);
                unitView.setTextColor(color);
            } else {
                nameView.setTextColor(nameColors);
                valueView.setTextColor(valueColors);
                standardView.setTextColor(standardColors);
                unitView.setTextColor(unitColors);
            }
            // Sub-item beans act as headings: the name is forced to black, overriding any status
            // colour set above, and the value, standard and unit cells are blanked.
            if (bean instanceof BasicDataStreamWithSubItemBean) {
                nameView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
                valueView.setText("");
                standardView.setText("");
                unitView.setText("");
            } else {
                valueView.setText(bean.getValue());
                // Visibility is set again on each bind, because a recycled row may come from any
                // earlier item.
                if ("1".equals(source.getHaveStandValue())) {
                    standardView.setVisibility(View.VISIBLE);
                    standardView.setText(bean.getStandardvalue());
                } else {
                    standardView.setVisibility(View.GONE);
                }

                unitView.setText(bean.getUnit());
            }
        }
    }
}
