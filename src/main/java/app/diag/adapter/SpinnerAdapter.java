/*
 * Backs a Spinner with a list of NamedItem, showing each item's name both in the closed view and
 * in the drop-down rows. Each kind of row is inflated from its own layout and reused when the
 * Spinner passes back a convertView.
 */
package app.diag.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.data.model2.NamedItem;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {
    public List<NamedItem> items;

    public SpinnerAdapter(List<NamedItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives an empty spinner.
        return items == null ? 0 : items.size();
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
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The drop-down row is inflated against the parent without being attached, and its
            // text view is then found by id.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_spinner_dropdown_text_with_diviler,
                parent, false);
        }
        TextView text = convertView.findViewById(R.id.textview1);
        text.setText(items.get(position).getName());
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spinner_text,
                    parent, false);
        }
        // The closed-view layout's root is cast directly, so it must be a TextView.
        TextView text = (TextView) convertView;
        text.setText(items.get(position).getName());
        return convertView;
    }
}
