/*
 * Lists data stream items as rows, each with a name and a checkbox, and lets the user toggle an
 * item's check flag by tapping its row. The check state lives on the items themselves. As a
 * result, selectAll, clearSelection and tap toggles all change the caller's list, and
 * getCheckedNames reads that list back as the names of checked items in list order.
 */
package maxdrive.download.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.maxflight.model.DsBean;

import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DataStreamSelectAdapter extends RecyclerView.Adapter<DataStreamSelectAdapter.DataStreamSelectHolder> {

    public Context context;
    public List<DsBean> items;

    public DataStreamSelectAdapter(Context context, List<DsBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Reused result list: each getCheckedNames call clears and refills it, so a reference returned
     * earlier changes too.
     */
    public List<String> selectedNames = new ArrayList<>();

    public List<String> getCheckedNames() {
        selectedNames.clear();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isCheck()) {
                selectedNames.add(items.get(i).getName());
            }
        }
        return selectedNames;
    }

    @Override
    public void onBindViewHolder(DataStreamSelectAdapter.DataStreamSelectHolder holder, int position) {
        holder.nameText.setText(items.get(position).getName());
        holder.checkBox.setChecked(items.get(position).isCheck());
        // The listener is set again on each bind, replacing the one from the row's previous item,
        // and it toggles the item at the position given at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean check = !items.get(position).isCheck();
                items.get(position).setCheck(check);
                // Refreshes every row after a toggle, so the checkbox shown matches the item's
                // flag.
                DataStreamSelectAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public void selectAll() {
        // A null or empty list is skipped and no refresh is sent.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setCheck(true);
            }
            notifyDataSetChanged();
        }
    }

    public void clearSelection() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setCheck(false);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public DataStreamSelectAdapter.DataStreamSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_stream_select_item, parent, false);
        return new DataStreamSelectHolder(view);
    }

    public class DataStreamSelectHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView nameText;
        public View rootView;

        public DataStreamSelectHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            checkBox = (CheckBox) itemView.findViewById(R.id.cbox_item);
            nameText = (TextView) itemView.findViewById(R.id.name);
            // The checkbox background is built from the adapter's context, which is why the holder
            // is an inner class.
            checkBox.setBackgroundDrawable(AppUtils.getCheckBoxBackground(context));
        }

    }
}
