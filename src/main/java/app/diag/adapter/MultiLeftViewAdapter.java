/*
 * RecyclerView adapter for a menu of MultiItemViewBean rows, each with an icon, a title, an
 * optional subtitle and an optional switch. Selection uses the inherited selectedPosition, which
 * is compared with each item's own item id rather than its list position. onSelected stores the
 * value and redraws every row. Row taps and switch toggles pass the bean to the listeners held by
 * SelectableRecyclerAdapter, when those are set. The row layout comes from the caller, with a
 * default used when the given id is not positive.
 */
package app.diag.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util5.AppUtils;

import ui.item.MultiItemViewBean;

import java.util.List;

public class MultiLeftViewAdapter extends SelectableRecyclerAdapter {

    public Context context;
    public List<MultiItemViewBean> items;
    public int layoutResId;

    public MultiLeftViewAdapter(Context context, List<MultiItemViewBean> items, int layoutResId) {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
    }

    @Override
    public void onSelected(int position) {
        // Stores the value and redraws the whole list, so the old and new highlighted rows both
        // rebind.
        setSelectedPosition(position);
        notifyDataSetChanged();
    }

    @Override
    public void setItems(List<MultiItemViewBean> items) {
        // Replaces the list reference and redraws all rows.
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        MultiLeftViewHolder viewHolder = (MultiLeftViewHolder) holder;
        MultiItemViewBean item = items.get(position);
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        // Hidden items are set to GONE and also shrunk to 0×0 so they take no space. Visible items
        // get MATCH_PARENT (-1) width and WRAP_CONTENT (-2) height. Both branches set the params
        // because holders are reused across items.
        if (item.getVisibility()==View.VISIBLE){
            viewHolder.itemView.setVisibility(View.VISIBLE);
            layoutParams.width = -1;
            layoutParams.height = -2;
        }else {
            viewHolder.itemView.setVisibility(View.GONE);
            layoutParams.width = 0;
            layoutParams.height = 0;
        }
        // The stored selection is compared with the item's id, not with position, so a row is
        // highlighted when its id equals that value, wherever it sits in the list.
        viewHolder.itemView.setActivated(getSelectedPosition() == item.getItemId());
        // A direct drawable id takes priority; otherwise a theme attribute value is resolved to a
        // drawable through AppUtils.
        if (item.getDrawableResId() > 0) {
            MultiLeftViewHolder.getIconView(viewHolder).setImageResource(item.getDrawableResId());
        } else if (item.getDrawableAttrValue() > 0) {
            MultiLeftViewHolder.getIconView(viewHolder).setImageResource(AppUtils.resolveAttrResId(context, item.getDrawableAttrValue()));
        }
        MultiLeftViewHolder.getTitleView(viewHolder).setText(item.getTitle());
        // The subtitle view is shown only when the text is non-empty.
        if (TextUtils.isEmpty(item.getSubTitle())) {
            MultiLeftViewHolder.getSubTitleView(viewHolder).setVisibility(View.GONE);
        } else {
            MultiLeftViewHolder.getSubTitleView(viewHolder).setVisibility(View.VISIBLE);
            MultiLeftViewHolder.getSubTitleView(viewHolder).setText(item.getSubTitle());
        }
        // Switch status: 0 hides the switch, 1 shows it checked, and any other value shows it
        // unchecked.
        if (item.getSwitchStatus() == 0) {
            MultiLeftViewHolder.getSwitchView(viewHolder).setVisibility(View.GONE);
        } else {
            MultiLeftViewHolder.getSwitchView(viewHolder).setVisibility(View.VISIBLE);
            // The listener is cleared before setting the checked state, so the previous row's
            // listener does not fire when the view is recycled.
            MultiLeftViewHolder.getSwitchView(viewHolder).setOnCheckedChangeListener(null);
            if (item.getSwitchStatus() == 1) {
                MultiLeftViewHolder.getSwitchView(viewHolder).setChecked(true);
            } else {
                MultiLeftViewHolder.getSwitchView(viewHolder).setChecked(false);
            }
            // The listener is attached only after the checked state is set, so only user toggles
            // reach the check listener.
            MultiLeftViewHolder.getSwitchView(viewHolder).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(getCheckListener()!=null){
                        getCheckListener().onItemChecked(item,isChecked);
                    }
                }
            });
        }

        // Passes the bean, not the position, to the select listener. The tap alone does not change
        // selectedPosition; that happens only through onSelected.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemSelected(item);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A non-positive layout id falls back to the default row layout, and the fallback is
        // stored so later holders use it too.
        if (layoutResId <= 0) {
            layoutResId = R.layout.item_muti_left_view;
        }
        // Inflating against parent without attaching gives the row layout params, which
        // onBindViewHolder then reads and changes.
        return new MultiLeftViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }



    /**
     * Holds the row's views, looked up once when the holder is created; the static getters below
     * return them.
     */
    public static class MultiLeftViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subTitleView;
        public ImageView iconView;
        public Switch switchView;

        public MultiLeftViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subTitleView = (TextView) itemView.findViewById(R.id.tv_sub_title);
            iconView = (ImageView) itemView.findViewById(R.id.iv_pic);
            switchView = (Switch) itemView.findViewById(R.id.btn_switch);
        }

        public static ImageView getIconView(MultiLeftViewHolder holder) {
            return holder.iconView;
        }

        public static TextView getTitleView(MultiLeftViewHolder holder) {
            return holder.titleView;
        }

        public static TextView getSubTitleView(MultiLeftViewHolder holder) {
            return holder.subTitleView;
        }
        public static Switch getSwitchView(MultiLeftViewHolder holder) {
            return holder.switchView;
        }

    }
}
