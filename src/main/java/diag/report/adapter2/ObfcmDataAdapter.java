/*
 * Lists OBFCM data-stream units in a RecyclerView beneath a single fixed title row. Position 0 is
 * the title (view type 0), and positions 1 to n map to units 0 to n-1 (view type 1), so the item
 * count is the unit count plus one. The unit list is read from the OBFCMBean once, in the
 * constructor.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.device.model.OBFCMBean;
import app.device.model.OBFCMUnitBean;

import java.util.List;

public class ObfcmDataAdapter extends ReportBaseAdapter{
    public Context context;
    public List<OBFCMUnitBean> items;
    public OBFCMBean dataSource;

    public ObfcmDataAdapter(Context context, OBFCMBean dataSource) {
        this.context = context;
        this.dataSource = dataSource;
        // With a null source, items stays null and getItemCount returns 0, so not even the title
        // row appears.
        if (dataSource != null) {
            this.items = dataSource.getData();
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the title, e.g. 3 units give 4 rows; an empty but non-null list still
        // yields 1 row, the title alone.
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the title; every other position is a data row.
        if (position == 0){
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 0:
                return new DataStreamTitleHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_report_obfcm_data_title,
                                parent, false));
            case 1:
                return new DataStreamHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_report_obfcm_data_node,
                                parent, false));
            default:
                break;
        }
        // Reached only for view types other than 0 and 1, which getItemViewType never produces.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int type = getItemViewType(position);
        switch (type){
            case 0:
                // The title's text is set once in its holder's constructor, so nothing is bound
                // here.
                break;
            case 1:
                // Shifts by one to skip the title: position 1 reads items[0], and position 4 reads
                // items[3].
                OBFCMUnitBean unit = items.get(position-1);
                DataStreamHolder nodeHolder = (DataStreamHolder) holder;
                nodeHolder.bind(unit);
                break;
            default:
                break;
        }
    }

    public class DataStreamHolder extends BaseViewHolder2{
        public TextView name;
        public TextView value;
        public DataStreamHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            value = itemView.findViewById(R.id.tv_value);
        }

        public void bind(OBFCMUnitBean unit){
            name.setText(unit.getDsname());
            value.setText(unit.getValue());
        }
    }

    /**
     * name and value are looked up but left as laid out; only the title text is set, through the
     * outer adapter's context.
     */
    public class DataStreamTitleHolder extends BaseViewHolder2{
        public TextView title;
        public TextView name;
        public TextView value;
        public DataStreamTitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            name = itemView.findViewById(R.id.tv_name);
            value = itemView.findViewById(R.id.tv_value);
            title.setText(context.getString(R.string.data_stream_diag_result));
        }
    }
}
