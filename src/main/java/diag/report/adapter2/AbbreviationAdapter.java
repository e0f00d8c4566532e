/*
 * Shows name/value pairs in a ListView, one row per bean, using the item_austra_deatil_records
 * layout. setItems swaps in a new list and asks the view to redraw. getView reuses row views
 * through a holder kept in each view's tag.
 */
package diag.report.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;
import com.renvenix.x431.diag.R;

import java.util.List;

public class AbbreviationAdapter extends BaseAdapter {
    public class AbbreviationViewHolder {
        public TextView nameText;
        public TextView valueText;
    }


    public LayoutInflater inflater;
    public List<AbbreviationBean> items;
    /**
     * Holds the holder of the row bound most recently. getView overwrites it on every call, so it
     * carries no state from one row to the next.
     */
    public AbbreviationViewHolder holder;

    public AbbreviationAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<AbbreviationBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks getView for a row while items
        // is null.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_austra_deatil_records, null);
            holder = new AbbreviationViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.valueText = (TextView) convertView.findViewById(R.id.value);
            convertView.setTag(holder);
        } else {
            holder = (AbbreviationViewHolder) convertView.getTag();
        }
        AbbreviationBean bean = items.get(position);
        holder.nameText.setText(bean.getName());
        holder.valueText.setText(bean.getValue());
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself disabled, so rows cannot be clicked or selected.
        return false;
    }

}
