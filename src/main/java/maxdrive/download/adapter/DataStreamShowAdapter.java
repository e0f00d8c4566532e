/*
 * Shows data stream values in rows that switch between a single layout and a multi layout. It
 * tracks which rows the user has picked, up to four at once. Picks are kept by position in
 * selectedStates, separate from the items, and are read back through getSelectedPositions or
 * countChecked. Only rows with a non-empty converted unit can be picked; other rows hide their
 * arrows and checkbox. setMultiMode switches which layout every row shows and refreshes the list.
 */
package maxdrive.download.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.maxflight.model.DsBean;

import app.util3.ToastUtils;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DataStreamShowAdapter extends RecyclerView.Adapter<DataStreamShowAdapter.DataStreamShowHolder> {
    public Context context;
    public List<DsBean> items;
    /**
     * Reused result list; getSelectedPositions clears and refills it on each call.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<>();

    /**
     * One flag per position; the constructor sizes it to the item count, with every flag false.
     */
    public List<Boolean> selectedStates = new ArrayList<>();
    public boolean multiMode = false;

    public DataStreamShowAdapter(Context context, final List<DsBean> items) {
        this.context = context;
        this.items = items;
        if (items != null) {
            resetStates(items.size());
        }
    }

    /**
     * Rebuilds the flags as size falses and drops every earlier pick; for size 3 the list becomes
     * false, false, false.
     */
    public final void resetStates(int size) {
        selectedStates.clear();
        for (int i = 0; i < size; i++) {
            selectedStates.add(false);
        }
    }

    /**
     * Collects the positions whose flag is true, in ascending order; for example, flags false,
     * true, true give 1 and 2.
     */
    public ArrayList<Integer> getSelectedPositions() {
        selectedPositions.clear();
        for (int i = 0; i < selectedStates.size(); i++) {
            if (isItemChecked(i)) {
                selectedPositions.add(i);
            }
        }
        return selectedPositions;
    }

    @Override
    public void onBindViewHolder(DataStreamShowAdapter.DataStreamShowHolder holder, final int position) {
        holder.nameText.setText(items.get(position).getName());
        //单选模式
        holder.valueText.setText(items.get(position).getConverValue());
        //多选模式
        holder.multiValueText.setText(items.get(position).getConverValue());
        holder.unitText.setText(items.get(position).getConverUnit());
        holder.multiUnitText.setText(items.get(position).getConverUnit());
        // The checkbox background and checked state are set on every bind, because holders are
        // reused across positions.
        holder.checkBox.setBackgroundDrawable(AppUtils.getCheckBoxBackground(context));
        holder.checkBox.setChecked(isItemChecked(position));
        //显示状态
        holder.getSingleLayout().setVisibility(multiMode ? View.GONE : View.VISIBLE);
        holder.getMultiLayout().setVisibility(multiMode ? View.VISIBLE : View.GONE);

        // An empty unit hides and disables the checkbox, and the click handler below ignores such
        // rows as well.
        if (TextUtils.isEmpty(items.get(position).getConverUnit())) {
            holder.arrowIcon.setVisibility(View.INVISIBLE);
            holder.multiArrowIcon.setVisibility(View.INVISIBLE);
            holder.checkBox.setEnabled(false);
            holder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.multiArrowIcon.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setEnabled(true);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(items.get(position).getConverUnit())) {
                    // Pads the flag list with false, so the position can be set even when the
                    // items outgrew the list size given to the constructor.
                    while (selectedStates.size() <= position) {
                        selectedStates.add(false);
                    }
                    // A picked row is unpicked with no limit. An unpicked row is picked only while
                    // fewer than four rows are picked; for example, with four picked, tapping a
                    // fifth shows the over-limit toast and changes nothing.
                    if (isChecked(position)) {
                        selectedStates.set(position, false);
                    } else {
                        if (countChecked() >= 4) {
                            if (countChecked() >= 4) {
                                ToastUtils.show(context, R.string.graph_over_limit);
                            }
                        } else {
                            selectedStates.set(position, true);
                        }
                    }
                    // Refreshes all rows so every checkbox matches its flag.
                    DataStreamShowAdapter.this.notifyDataSetChanged();
                }

            }
        });


    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;

        notifyDataSetChanged();
    }

    public int countChecked() {
        int count = 0;
        for (int i = 0; i < selectedStates.size(); i++) {
            if (isItemChecked(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Replaces the items but keeps selectedStates as is, so picks stay tied to positions rather
     * than to the items at those positions.
     */
    public void setItems(List<DsBean> items) {
        this.items = items;
        notifyDataSetChanged();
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
    public DataStreamShowAdapter.DataStreamShowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_stream_show_item, parent, false);
        return new DataStreamShowHolder(view);
    }

    /**
     * Reads the flag directly, so the position must lie inside the flag list.
     */
    public final boolean isChecked(int position) {
        if (selectedStates.get(position)) {
            return true;
        }
        return false;
    }

    /**
     * 列表为空或位置越界时返回 false
     */
    public final boolean isItemChecked(int position) {
        // Binding and counting use this lookup, so a position beyond the flag list reads as
        // unpicked.
        if (selectedStates != null && selectedStates.size() > 0) {
            try {
                return selectedStates.get(position);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Holds the views of both layouts; binding fills both and only toggles which one is visible.
     */
    public static class DataStreamShowHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView nameText;
        public View rootView;

        //单选模式
        public TextView valueText;
        public TextView unitText;
        public RelativeLayout singleLayout;
        public ImageView arrowIcon;

        //多选模式
        public TextView multiValueText;
        public TextView multiUnitText;
        public RelativeLayout multiLayout;
        public ImageView multiArrowIcon;

        public DataStreamShowHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            checkBox = (CheckBox) itemView.findViewById(R.id.cbox_item);
            nameText = (TextView) itemView.findViewById(R.id.name);

            singleLayout = (RelativeLayout) itemView.findViewById(R.id.view_items);
            multiLayout = (RelativeLayout) itemView.findViewById(R.id.view_items_multi);

            valueText = (TextView) itemView.findViewById(R.id.tv_select_value);
            unitText = (TextView) itemView.findViewById(R.id.tv_select_unit);
            arrowIcon = (ImageView) itemView.findViewById(R.id.img_select_showdata);

            multiValueText = (TextView) itemView.findViewById(R.id.tv_select_value_multi);
            multiUnitText = (TextView) itemView.findViewById(R.id.tv_select_unit_multi);
            multiArrowIcon = (ImageView) itemView.findViewById(R.id.img_select_showdata_multi);
        }

        public RelativeLayout getSingleLayout() {
            return singleLayout;
        }

        public RelativeLayout getMultiLayout() {
            return multiLayout;
        }
    }
}
