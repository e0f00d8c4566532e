package app.core.pro.module.diagnose.adapter;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.car.CarModel;

/**
 * The icons of a grid page: each cell is the page's item layout with the icon's name in it. In the
 * simplified mode only the name shows; the red style marks the icons of the given area red.
 */
public class CarIconGridAdapter extends BaseCarIconAdapter {
    private final Fragment host;
    private final boolean simplifiedMode;
    private final int itemLayout;
    private int columns = 1;
    private boolean heavyduty;
    private boolean redStyle;
    private String redAreaId;

    public CarIconGridAdapter(Context context, Fragment host, int itemLayout) {
        this(context, host, false, itemLayout);
    }

    public CarIconGridAdapter(Context context, Fragment host, boolean simplifiedMode, int itemLayout) {
        super(context);
        this.host = host;
        this.simplifiedMode = simplifiedMode;
        this.itemLayout = itemLayout;
    }

    /** The grid's column count; the cells are sized to it when the grid is laid out. */
    public void setColumns(int columns, ViewGroup parent, Object... args) {
        this.columns = Math.max(1, columns);
        notifyDataSetChanged();
    }

    public CarIconGridAdapter setHeavyduty(boolean heavyduty) {
        this.heavyduty = heavyduty;
        notifyDataSetChanged();
        return this;
    }

    public CarIconGridAdapter setRedStyle(boolean redStyle, String areaId) {
        this.redStyle = redStyle;
        this.redAreaId = areaId;
        notifyDataSetChanged();
        return this;
    }

    public boolean isHeavyduty() {
        return heavyduty;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView nameView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
            nameView = new TextView(context);
            nameView.setGravity(Gravity.CENTER);
            nameView.setMinLines(simplifiedMode ? 1 : 2);
            ((ViewGroup) convertView).addView(nameView);
            convertView.setTag(nameView);
        } else {
            nameView = (TextView) convertView.getTag();
        }
        CarModel model = items.get(position);
        nameView.setText(nameOf(model));
        if (typeface != null) {
            nameView.setTypeface(typeface);
        }
        if (redStyle && redAreaId != null && redAreaId.equals(model.getAreaId())) {
            nameView.setTextColor(Color.RED);
        } else {
            nameView.setTextColor(Color.BLACK);
        }
        if (parent != null && parent.getWidth() > 0) {
            convertView.setMinimumHeight(parent.getWidth() / columns);
        }
        if (onItemActionListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemActionListener.onItemAction(position);
                }
            });
        }
        return convertView;
    }
}
