/*
 * Shows a fault-code section as a RecyclerView list: a header row followed by one row per
 * fault-code bean. Position 0 always maps to view type 0 and the title layout, and every later
 * position maps to type 1 and reads the bean at position minus one. getItemCount, getItemViewType
 * and onBindViewHolder must therefore agree on that one-row offset. The list passed to the
 * constructor is stored by reference, so later changes to it show up here after the adapter is
 * notified.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.x431.diag.R;

import java.util.List;

public class BmsFaultCodeAdapter extends ReportBaseAdapter {

    private List<BasicFaultCodeBean> faultCodes;

    private Context context;
    private LayoutInflater inflater;

    public BmsFaultCodeAdapter(Context context, List<BasicFaultCodeBean> faultCodes) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // May be null; getItemCount then reports only the header row.
        this.faultCodes = faultCodes;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // 标题
            return 0;
        }
        else {
            // 故障码
            return 1;
        }
    }

    @Override
    public int getItemCount() {

        // The extra one is the header row, so three fault codes give four rows and a null list
        // gives the header alone.
        return (faultCodes != null) ? (1 + faultCodes.size()) : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0:
                return new FaultTitleHolder(inflater.inflate(R.layout.bms_report_check_result_title, parent, false));
            case 1:
                return new FaultItemHolder(inflater.inflate(R.layout.item_report_bms_faultcode, parent, false));
        }
        // getItemViewType only returns 0 or 1, so this line is reached only for some other view
        // type.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                ((FaultTitleHolder)holder).titleView.setText(R.string.fault_code);
                break;
            // The bean index is position minus one because row 0 is the header. The first text
            // joins the bean's title and content with a single space, and the second shows its
            // status.
            case 1:
                ((FaultItemHolder)holder).titleView
                        .setText(faultCodes.get(position - 1).getTitle()
                                + " " + faultCodes.get(position - 1).getContext());
                ((FaultItemHolder)holder).statusView.
                        setText(faultCodes.get(position - 1).getStatus());
                break;
        }
    }

    public class FaultItemHolder extends RecyclerView.ViewHolder {

        protected TextView titleView;

        protected TextView statusView;

        public FaultItemHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.item_fault_name);
            statusView = (TextView)itemView.findViewById(R.id.item_fault_status);
        }
    }

    public class FaultTitleHolder extends RecyclerView.ViewHolder {

        protected TextView titleView;

        public FaultTitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.title);
        }
    }
}
