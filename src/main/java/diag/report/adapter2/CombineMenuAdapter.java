/*
 * Shows BasicCombineMenuBean entries as title/value row pairs in a list widget, reusing each
 * inflated row through a holder stored in the view's tag. The list given to the constructor is
 * kept by reference, and the context and flag arguments are not stored.
 */
package diag.report.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicCombineMenuBean;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;

public class CombineMenuAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public ArrayList<BasicCombineMenuBean> menus;
    /**
     * Reassigned on every getView call, so it only refers to the holder of the row bound most
     * recently.
     */
    public CombineMenuHolder holder = null;

    public CombineMenuAdapter(ArrayList<BasicCombineMenuBean> menuData,
                              Context context, int flag) {
        super();
        inflater = LayoutInflater.from(context);
        menus = menuData;
    }

    @Override
    public int getCount() {
        // menus must not be null; the constructor stores whatever list it receives.
        return menus.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the menu bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new CombineMenuHolder();
            // Inflated with no parent, so the root layout params from the XML are not applied.
            convertView = inflater.inflate(R.layout.item_list_combinemenu, null);
            holder.title = convertView.findViewById(androidx.work.R.id.title);
            holder.value = convertView.findViewById(R.id.value);
            convertView.setTag(holder);
        } else {
            holder = (CombineMenuHolder) convertView.getTag();
        }
        holder.title.setText(menus.get(position).getTitle());
        holder.value.setText(menus.get(position).getValue());
        // The row's id equals its index, e.g. the row at position 3 gets id 3.
        convertView.setId(position);
        return convertView;
    }

    public class CombineMenuHolder {
        public TextView title;
        public TextView value;

    }
}
