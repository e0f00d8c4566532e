package app.repair.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.car.CarMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The repair websites' grid: each site's icon and name, then one more cell that adds a website
 * (RepairInfoFragment treats the position after the last site as that cell).
 */
public class RepairGridAdapter extends BaseAdapter {

    private final Context context;
    private List<CarMenuItem> items = new ArrayList<CarMenuItem>();

    public RepairGridAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<CarMenuItem> items) {
        this.items = items != null ? items : new ArrayList<CarMenuItem>();
    }

    @Override
    public int getCount() {
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < items.size() ? items.get(position) : null;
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
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            cell.addView(name);
        }
        ImageView icon = (ImageView) cell.getChildAt(0);
        TextView name = (TextView) cell.getChildAt(1);
        if (position < items.size()) {
            CarMenuItem site = items.get(position);
            icon.setImageDrawable(site.getIcon());
            name.setText(site.getSummary());
        } else {
            icon.setImageResource(R.drawable.icon_edit_add);
            name.setText(R.string.setting_add_website);
        }
        return cell;
    }
}
