/*
 * Binds a list of ShareItem entries to rows of the item_share layout, reusing row views through a
 * holder stored as each view's tag. A selected item shows its own label and uses its order value
 * as the icon resource id. Any other item loads its label and icon from its ResolveInfo through
 * the package manager.
 */
package app.share.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.share.ShareItem;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;

public class ShareItemAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports 0.
     */
    public ArrayList<ShareItem> items = null;
    public LayoutInflater inflater;
    /**
     * Kept for its package manager, which loads the labels and icons of unselected items.
     */
    public Context context;
    /**
     * Reassigned on every getView call, so it refers only to the holder of the row bound last.
     */
    public ViewHolder holder = null;

    public ShareItemAdapter(ArrayList<ShareItem> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (items == null)
            return 0;
        return items.size();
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
            convertView = inflater.inflate(R.layout.item_share, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_share);
            holder.iconView = (ImageView) convertView.findViewById(R.id.im_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 使用自带的名称和图标资源，否则从ResolveInfo加载
        if (items.get(position).isSelected()) {
            holder.title.setText(items.get(position).getLabel());
            // order is passed as a drawable resource id, so a selected item needs a valid id set
            // through setOrder.
            holder.iconView.setImageResource(items.get(position).getOrder());
        } else {
            // An unselected item must have a ResolveInfo, and its label and icon are loaded again
            // on every bind.
            holder.title.setText(items.get(position).getResolveInfo().loadLabel(context.getPackageManager()));
            // The loaded drawable is stored on the holder before it is displayed.
            holder.icon = items.get(position).getResolveInfo().loadIcon(context.getPackageManager());
            holder.iconView.setImageDrawable(holder.icon);
        }

        return convertView;
    }

    public class ViewHolder {
        /**
         * Holds the last drawable this row loaded from a ResolveInfo. Binding a selected item
         * leaves it unchanged.
         */
        public Drawable icon;
        public TextView title;
        public ImageView iconView;
    }
}
