/*
 * Shows MultiVinItem rows in a RecyclerView. Each row gets the system name, the VIN and a
 * consistent or inconsistent label, and the label and VIN turn red when the item's flag is not 1.
 * A flag set at construction, true by default, decides whether row dividers are shown.
 */
package app.vin.detect.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.vin.detect.model.MultiVinItem;

import java.util.List;

/**
 * VIN List Adapter
 */
public class VinListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<MultiVinItem> items;
    public Context context;
    /**
     * Read on every bind, so a change affects only rows bound afterwards.
     */
    public boolean showDividers;

    public VinListAdapter(List<MultiVinItem> items, Context context) {
        this(items, context, true);
    }

    public VinListAdapter(List<MultiVinItem> items, Context context, boolean showDividers) {
        setItems(items);
        this.context = context;
        this.showDividers = showDividers;
    }

    /**
     * Only swaps the reference and notifies no observer, so the RecyclerView redraws only when
     * told separately; null is allowed and counts as zero rows.
     */
    public void setItems(List<MultiVinItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MultiVinItem item = items.get(position);
        // The cast holds because onCreateViewHolder only ever creates VinViewHolder.
        VinViewHolder vh = (VinViewHolder) holder;
        vh.sysNameView.setText(item.getSysName());
        vh.vinView.setText(item.getVin());

        // getDetectResult must not be null, since equals is called on it; any value other than 1
        // is treated as inconsistent.
        if (item.getDetectResult().equals("1")) {

            vh.detectResultView.setText(context.getResources().getString(R.string.multi_vin_consistent));
            vh.detectResultView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
            vh.vinView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
        } else {
            vh.detectResultView.setText(context.getResources().getString(R.string.multi_vin_inconsistent));
            vh.detectResultView.setTextColor(context.getResources().getColor(R.color.red));
            vh.vinView.setTextColor(context.getResources().getColor(R.color.red));
        }
        // The system name is set to black on every bind, whatever the result.
        vh.sysNameView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
        if (showDividers) {
            vh.dividerLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } else {
            // Hiding dividers also takes the separate divider view out of the layout with GONE.
            vh.dividerLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
            vh.dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new VinViewHolder(layoutInflater.inflate(R.layout.activity_multi_sys_vin_detec_result_list_item, parent, false));
    }

    public class VinViewHolder extends RecyclerView.ViewHolder {
        public TextView detectResultView;
        public TextView vinView;
        public TextView sysNameView;
        public View dividerView;
        public LinearLayout dividerLayout;

        /**
         * Looks each child up once per holder so that binds reuse the references; the ids must
         * exist in the inflated item layout, or the fields stay null.
         */
        public VinViewHolder(View itemView) {
            super(itemView);
            sysNameView = (TextView) itemView.findViewById(R.id.tv_sys_name);
            vinView = (TextView) itemView.findViewById(R.id.tv_current_vin);
            detectResultView = (TextView) itemView.findViewById(R.id.tv_detec_result);
            dividerLayout = (LinearLayout) itemView.findViewById(R.id.ly_vin_item);
            dividerView = itemView.findViewById(R.id.vin_item_divider);
        }
    }
}
