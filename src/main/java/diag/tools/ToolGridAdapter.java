/*
 * Feeds a grid of tool entries, each drawn as an icon and a title taken from resource ids on a
 * ToolItem. getView inflates a cell once, keeps its two views in a ViewHolder tag for reuse, and
 * rebinds both on every call. setItems swaps the backing list, and getCount treats a null list as
 * empty.
 */
package diag.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.base.pro.feature.toolitem.bean.ToolItem;

import java.util.ArrayList;
import java.util.List;

public class ToolGridAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    public List<ToolItem> items;
    public ViewHolder holder;

    public ToolGridAdapter(Context context, ArrayList<ToolItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the grid to
     * redraw.
     */
    public void setItems(List<ToolItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero cells, so the grid never asks getItem or getView for a
        // position.
        if (items != null) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.tools_gridview_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The icon is applied as the view's background rather than its image, and both fields are
        // set on every bind so recycled cells show the right tool.
        holder.iconView.setBackgroundResource(items.get(position).getImageResid());
        holder.titleView.setText(items.get(position).getTitleResid());
        return convertView;
    }

    public class ViewHolder {
        public ImageView iconView;
        public TextView titleView;
    }
}
