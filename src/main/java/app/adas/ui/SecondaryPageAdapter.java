package app.adas.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.adas.model.AdasDataModel;

import java.util.ArrayList;
import java.util.List;

/** The ADAS guide page's grid: one cell per guide item, showing the item's text. */
public class SecondaryPageAdapter extends BaseAdapter {
    private final Context context;
    private final List<AdasDataModel> items;

    public SecondaryPageAdapter(Context context, List<AdasDataModel> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<AdasDataModel>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AdasDataModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(getItem(position).getShowText());
        return view;
    }
}
