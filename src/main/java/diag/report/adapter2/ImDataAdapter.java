/*
 * ListView adapter for Im readiness rows, each showing a title plus a value icon and value text,
 * both supplied by ImReadinessUtils. The variant string decides the row layout at inflation. "134"
 * uses a layout that adds a driving-cycle icon and text, and any other value uses the basic
 * layout. Rows are recycled through a view holder stored in each view's tag.
 */
package diag.report.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicAITHDIMData;
import com.renvenix.x431.diag.R;
import app.diag.readiness.ImReadinessUtils;

import java.util.ArrayList;

/**
 * Im 系统数据列表 Adapter
 */
public class ImDataAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<BasicAITHDIMData> items;

    public ImDataViewHolder holder = null;
    /**
     * Only the value "134" is tested anywhere below; any other string, including the default
     * "133", gets the basic layout and no driving-cycle views.
     */
    public String variant = "133"; // 133 0x85 or 134 0x86

    public ImDataAdapter(ArrayList<BasicAITHDIMData> items, Context context, String variant) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.variant = variant;
    }

    public void setItems(ArrayList<BasicAITHDIMData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ImDataViewHolder();
            // The layout is chosen only when a view is first inflated. Recycled views keep the
            // layout they were created with.
            if (variant.equals("134")) {
                convertView = inflater.inflate(
                        R.layout.item_list_im_data_matco, null);
            } else {
                convertView = inflater.inflate(
                        R.layout.item_list_im_data, null);
            }
            // These three views are found in both layouts and are set on every bind.
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_im_title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_im_value);
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_im_value);
            // The driving-cycle views are looked up only for "134". In the basic layout they stay
            // null, and only the matching "134" block below reads them.
            if (variant.equals("134")) {
                holder.drivingCycleIcon = (ImageView) convertView.findViewById(R.id.iv_im_driving_cycle_value);
                holder.drivingCycleValue = (TextView) convertView.findViewById(R.id.tv_im_driving_cycle_value);
            }
            convertView.setTag(holder);
        } else {
            holder = (ImDataViewHolder) convertView.getTag();
        }
        String enStr = items.get(position).getTitle();
        holder.titleView.setText(enStr);
        // The value icon is applied as the view's background resource, not as its image.
        holder.iconView.setBackgroundResource(ImReadinessUtils.getValueIcon(context, items.get(position)));
        holder.valueView.setText(ImReadinessUtils.getValueText(context, items.get(position)));

        if (variant.equals("134")) {
            // A positive result is used as a drawable resource id. Zero or below clears the
            // background, so a recycled row does not keep the previous row's status icon.
            if(ImReadinessUtils.getStatusIcon(context, items.get(position)) > 0){
                holder.drivingCycleIcon.setBackgroundResource(ImReadinessUtils.getStatusIcon(context, items.get(position)));
            }else{
                holder.drivingCycleIcon.setBackground(null);
            }
            holder.drivingCycleValue.setText(ImReadinessUtils.getStatusText(context, items.get(position)));
        }


        return convertView;
    }


    public class ImDataViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public TextView valueView;
        public ImageView drivingCycleIcon;
        public TextView drivingCycleValue;
    }
}
