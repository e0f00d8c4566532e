package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The user attributes a row each, "name: value"; a row with an empty value is a bold heading. */
public class UserAttributesAdapter extends BaseAdapter {

    private final Context context;
    private final List<Pair<String, String>> attributes;

    public UserAttributesAdapter(Context context, List<Pair<String, String>> attributes) {
        this.context = context;
        this.attributes = attributes;
    }

    @Override
    public int getCount() {
        return attributes != null ? attributes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return attributes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = ViewUtils.dpToPx(12);
        row.setPadding(padding, padding, padding, padding);
        Pair<String, String> attribute = attributes.get(position);
        boolean heading = attribute.second == null || attribute.second.isEmpty();
        row.setTypeface(null, heading ? Typeface.BOLD : Typeface.NORMAL);
        row.setText(heading ? attribute.first : attribute.first + ": " + attribute.second);
        return row;
    }
}
