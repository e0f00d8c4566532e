/*
 * Shows ADAS calibration function beans as type/value pairs in a list widget. The row layout is
 * chosen once from AppUtils.useListLayout() at construction, rows are reused through a holder kept
 * in the view's tag, and in dark theme the value text is coloured white.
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

import app.device.model.AdasCaliFuncBean;
import app.util5.AppUtils;

import java.util.List;

public class SystemSelectAdapter extends BaseAdapter {

    public boolean compact = false;
    public Context context;
    public List<AdasCaliFuncBean> items;
    public LayoutInflater inflater;
    public SystemSelectHolder holder;

    /**
     * The list is held by reference; null is allowed and counts as empty.
     */
    public SystemSelectAdapter(Context context, List<AdasCaliFuncBean> items){
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.compact = AppUtils.useListLayout();
    }
    @Override
    public int getCount() {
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
            holder = new SystemSelectHolder();
            // compact selects adas_system_select_list_item, otherwise adas_system_select_item;
            // attachToRoot is false, so the widget attaches the row itself.
            convertView = inflater.inflate(compact?R.layout.adas_system_select_list_item:R.layout.adas_system_select_item, parent,false);
            holder.title = convertView.findViewById(R.id.tv_system_title);
            holder.value = convertView.findViewById(R.id.tv_system_value);
            convertView.setTag(holder);
        } else {
            holder = (SystemSelectHolder) convertView.getTag();
        }
        AdasCaliFuncBean data = items.get(position);
        holder.title.setText(data.getType());
        holder.value.setText(data.getValue());

        // Only the value text is recoloured, and only when dark theme is on; the title keeps its
        // layout colour.
        if (GDApplication.isDarkTheme()){
            holder.value.setTextColor(ContextCompat.getColor(context,com.calleza.cybersdk.R.color.white));
        }
        return convertView;
    }

    public class SystemSelectHolder{
        public TextView title;
        public TextView value;
    }

}
