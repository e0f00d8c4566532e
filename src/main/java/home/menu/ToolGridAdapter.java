/*
 * Shows the home-menu tool entries from ModelRegistry.loadModels in a header grid, with selected
 * entries sorted ahead of unselected ones. getItemState reports 1 or 0 by selection, so each group
 * forms one contiguous run, and getHeaderView labels each run as added or not added. In edit mode,
 * toggleItem flips an entry. setModels then folds the selected flags into a mask, saves it,
 * broadcasts user_custom_update, re-sorts the list and refreshes the grid.
 */
package home.menu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.widget.grid.header.GridHeaderAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 工具菜单网格列表适配类
 */
public class ToolGridAdapter extends BaseAdapter implements GridHeaderAdapter {

    /**
     * 是否可编辑
     */
    public boolean editMode = false;
    /**
     * 工具列表
     */
    public List<HomeItem> item;
    /**
     * Layout Inflater
     */
    public LayoutInflater inflater;
    /**
     * Set after bindData in the constructor; setModels needs it for saving and broadcasting.
     */
    public Context context;


    public ToolGridAdapter(Context context) {
        //读取已安装工具列表信息
        item = ModelRegistry.loadModels(context);
        // Collections.sort is stable, so within each group the ascending key order from
        // filterModels is kept.
        if (item != null) {
            //设置item排列顺序
            Collections.sort(item, new ItemComparator());
        }
        // bindData creates the inflater that getView and getHeaderView rely on.
        bindData(context, item);
        this.context = context;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public long getItemState(int position) {
        return getItem(position).selected ? 1 : 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder headerHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_header, parent, false);
            headerHolder = new HeaderHolder();
            headerHolder.title = (TextView) convertView.findViewById(R.id.tv_head_title);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder) convertView.getTag();
        }

        HomeItem menu = getItem(position);
        // The header text depends only on the selection state of the item at this position.
        if (menu.selected) {
            headerHolder.title.setText(R.string.add_readly);
        } else {
            headerHolder.title.setText(R.string.with_out_add);
        }

        return convertView;
    }

    /**
     * HeaderView布局
     */
    public class HeaderHolder {
        public TextView title;
    }

    @Override
    public int getCount() {
        return item.size();
    }

    @Override
    public HomeItem getItem(int position) {
        return item == null ? null : item.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        ItemHolder itemHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_head_content, parent, false);
            itemHolder = new ItemHolder();
            itemHolder.title = (TextView) convertView.findViewById(R.id.tv_content_title);
            itemHolder.editImage = (ImageView) convertView.findViewById(R.id.img_edit);
            itemHolder.contentImage = (ImageView) convertView.findViewById(R.id.img_content);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }

        HomeItem menu = getItem(position);
        // INVISIBLE rather than GONE keeps the badge's space, so cells keep the same layout when
        // edit mode changes.
        itemHolder.editImage.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        // Selected entries show the delete badge and the others show the add badge, matching what
        // toggleItem would do to them.
        itemHolder.editImage.setImageResource(menu.selected ? R.drawable.icon_edit_del : R.drawable.icon_edit_add);
        itemHolder.contentImage.setImageResource(menu.iconRes);
        itemHolder.title.setText(menu.textRes);


        return convertView;
    }

    /**
     * item布局
     */
    public class ItemHolder {

        public ImageView contentImage;
        public ImageView editImage;
        public TextView title;
    }

    public final void bindData(Context context, List<HomeItem> items) {
        // Replaces the list reference without notifying; callers must call notifyDataSetChanged
        // themselves.
        this.item = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 保存工具列表信息，通知数据更新
     */
    public final void setModels() {

        int saveModels = 0;
        for (HomeItem model : item) {
            if (model.selected) {
                // Example: selected entries with flags 4 and 16 give 20. A multi-bit flag such as
                // 6 sets bits 2 and 4, so on the next load keys 2 and 4 also pass hasFlag against
                // the saved mask.
                saveModels |= model.flag;
            }
        }

        // ORing getAllFlags() keeps its bits set in every saved mask, whatever was deselected.
        saveModels = saveModels | ModelRegistry.getAllFlags();

        ModelRegistry.saveInstalledModels(context, saveModels);
        // The broadcast goes out after the save, so receivers that reload read the new mask.
        context.sendBroadcast(new Intent("user_custom_update"));
        // Re-sorting moves the toggled entry into its new group before the grid refreshes.
        if (item != null) {
            //设置item排列顺序
            Collections.sort(item, new ItemComparator());
        }

        notifyDataSetChanged();
    }

    public class ItemComparator implements Comparator<HomeItem> {

        @Override
        public int compare(HomeItem item1, HomeItem item2) {
            // Selected items sort first; items with equal selected state compare as equal.
            return item1.selected == item2.selected ? 0 : (item1.selected ? -1 : 1);
        }

    }

    /**
     * 设置是否处于编辑模式，并刷新列表
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * 增加或删减工具菜单列表
     *
     * @param position
     */
    public void toggleItem(int position) {
        if (!editMode) {
            // Taps outside edit mode change nothing.
            return;
        }
        // Flips the shared HomeItem and saves at once, so each toggle writes a new mask and sends
        // a broadcast.
        item.get(position).setSelected(!item.get(position).selected);
        setModels();
    }
}
