package app.lib.pro.adapter.datastream;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431pro.maxflight.model.DsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The data stream items of the black box record that is played: one row per item with a check
 * box (the items to show in a chart), its name, value and unit. Compact mode (a third of the
 * screen) uses smaller rows.
 */
public class DatastreamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<DsBean> items;
    private boolean compactMode;

    public DatastreamAdapter(Context context, List<DsBean> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<DsBean>() : items;
    }

    public void setCompactMode(boolean compactMode) {
        if (this.compactMode != compactMode) {
            this.compactMode = compactMode;
            notifyDataSetChanged();
        }
    }

    /**
     * Shows the next record of the same items: the values change, the checks stay with the
     * positions.
     */
    public void updateData(List<DsBean> data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size() && i < items.size(); i++) {
            data.get(i).check = items.get(i).check;
        }
        items = data;
        notifyDataSetChanged();
    }

    /** The positions of the checked items, in order. */
    public ArrayList<Integer> getSelectedIndexes() {
        ArrayList<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).check) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(new CheckBox(context));
        for (int i = 0; i < 3; i++) {
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, i == 0 ? 2f : 1f));
        }
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DsBean bean = items.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        float textSize = compactMode ? 12 : 16;
        int pad = (int) ((compactMode ? 2 : 8) * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        CheckBox check = (CheckBox) row.getChildAt(0);
        check.setOnCheckedChangeListener(null);
        check.setChecked(bean.check);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.check = isChecked;
            }
        });
        String[] texts = {bean.name, bean.value, bean.unit};
        for (int i = 0; i < texts.length; i++) {
            TextView view = (TextView) row.getChildAt(i + 1);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            view.setText(texts[i]);
        }
    }
}
