package app.repair.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lib.pro.module.repair.RepairItem;

import java.util.List;

/** The repair information entries' grid: each entry's icon and title. */
public class RepairInfoAdapter extends BaseAdapter {

    private final Context context;
    private final List<RepairItem> items;

    public RepairInfoAdapter(Context context, List<RepairItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.addView(new ImageView(context));
            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            cell.addView(title);
        }
        RepairItem item = items.get(position);
        ((ImageView) cell.getChildAt(0)).setImageResource(item.getIconResId());
        ((TextView) cell.getChildAt(1)).setText(item.getTitleResId());
        return cell;
    }
}
