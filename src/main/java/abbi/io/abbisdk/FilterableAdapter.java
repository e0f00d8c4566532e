package abbi.io.abbisdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rows of a power-mode list: the items whose name holds the filter text (any case), each a
 * line of text, or a check box where the list selects.
 */
public abstract class FilterableAdapter extends BaseAdapter {

    protected final Context context;
    protected final List<?> items;
    protected final List<Object> shown = new ArrayList<>();
    private String filter = "";

    protected FilterableAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<>();
        refresh();
    }

    /** The name a row shows and the filter looks in. */
    protected abstract String nameOf(Object item);

    public void setFilter(String text) {
        filter = text != null ? text.toLowerCase(Locale.ROOT) : "";
        refresh();
    }

    protected boolean accepts(Object item) {
        String name = nameOf(item);
        return filter.isEmpty() || (name != null && name.toLowerCase(Locale.ROOT).contains(filter));
    }

    protected void refresh() {
        shown.clear();
        for (Object item : items) {
            if (item != null && accepts(item)) {
                shown.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView && !(convertView instanceof CheckBox) ? (TextView) convertView : new TextView(context);
        int padding = ViewUtils.dpToPx(12);
        row.setPadding(padding, padding, padding, padding);
        row.setText(nameOf(getItem(position)));
        return row;
    }

    /** A row with a check box that shows whether the id is selected. */
    protected View checkRow(View convertView, String name, boolean checked) {
        CheckBox row = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        row.setId(R.id.abbi_walk_power_mode_check_box_view);
        // The list takes the tap and toggles the box itself.
        row.setFocusable(false);
        row.setClickable(false);
        row.setText(name);
        row.setChecked(checked);
        return row;
    }
}
