/*
 * Shows a list of strings in a grid, passes the tapped one to the subclass's onItemSelected, and
 * then closes. showItems hands the list to the adapter and shows the dialog in one step. The grid
 * view and adapter are built once in the constructor and reused across calls.
 */
package app.ui.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;

public abstract class GridSelectDialog extends BaseDialog {

    public View rootView = null;
    public LayoutInflater inflater;

    public GridView gridView;
    public GridAdapter adapter;

    public GridSelectDialog(Context context, String title) {
        super(context);
        setTitleText(title);
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.layout_select_list_item, null);
        gridView = rootView.findViewById(R.id.gridview);
        adapter=new GridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the grid, so it is within the adapter's items and
                // getItem returns the string there.
                onItemSelected((String) adapter.getItem(position));
                dismiss();
            }
        });

    }

    public void showItems(ArrayList<String> items) {
        // The adapter keeps the caller's list itself, not a copy. If the list changes later, the
        // grid refreshes only when notifyDataSetChanged runs, for example through another setItems
        // call.
        adapter.setItems(items);
        super.show();
    }

    public abstract void onItemSelected(String value);

    @Override
    public View createCustomView() {
        return rootView;
    }

    public class GridAdapter extends BaseAdapter {
        public ArrayList<String> items;
        public ViewHolder holder;

        public void setItems(ArrayList<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }



        @Override
        public int getCount() {
            // A null list counts as empty, so getView is never asked for a row before showItems
            // runs.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            // A null list or an out-of-range position gives null.
            return items != null && items.size() > i ? items.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled: a new row is inflated only when no old one is offered. Its holder
            // travels in the view tag, so the label lookup runs once per row. The holder field
            // just points at the holder of the row being bound.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.select_grid_list_item, null);
                holder.label = (TextView) convertView.findViewById(R.id.tv_info);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setText(items.get(position));
            return convertView;
        }

        public class ViewHolder {
            public TextView label;
        }
    }
}
