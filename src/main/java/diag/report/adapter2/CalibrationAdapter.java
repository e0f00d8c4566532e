/*
 * Renders a list of CalibrationItem entries as single-text rows for a list widget, one item name
 * per row. The row layout is chosen once at construction from AppUtils.useListLayout(), so rows
 * inflated later follow that captured choice unless the field is reassigned. setItems replaces the
 * backing list and redraws, and inflated rows are reused through a holder kept in each view's tag.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.device.model.CalibrationItem;
import app.util5.AppUtils;

import java.util.List;

public class CalibrationAdapter extends BaseAdapter {
    /**
     * True selects the adas_cali_sub_list_item layout, false the adas_cali_sub_item layout.
     */
    public boolean compact = false;
    public Context context;
    public List<CalibrationItem> items;
    public LayoutInflater inflater;
    public CalibrationHolder holder;

    public CalibrationAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.compact = AppUtils.useListLayout();
    }
    public void setItems(List<CalibrationItem> items) {
        // The list is kept by reference; a null list is allowed and counts as empty.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the widget draws nothing instead of failing.
        if (items != null){
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            holder = new CalibrationHolder();
            // Inflates against the parent with attachToRoot false, so the parent's layout params
            // apply while the widget attaches the row itself.
            convertView = inflater.inflate(compact?R.layout.adas_cali_sub_list_item:R.layout.adas_cali_sub_item, parent,false);
            holder.value = convertView.findViewById(R.id.tv_system_value);
            convertView.setTag(holder);
        } else {
            holder = (CalibrationHolder) convertView.getTag();
        }
        CalibrationItem data = items.get(position);
        holder.value.setText(data.getName());

        // Only the white colour is set, and only when dark theme is on.
        if (GDApplication.isDarkTheme()){
            holder.value.setTextColor(ContextCompat.getColor(context,com.calleza.cybersdk.R.color.white));
        }
        return convertView;
    }

    public class CalibrationHolder{
        public TextView value;
    }

}
