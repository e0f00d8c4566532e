/*
 * Base list adapter that holds a list of items and leaves row creation and filling to subclasses.
 * getView calls createViewHolder only when no recycled row is given and tags the new row with its
 * holder. On later calls it reads the holder back from the tag, and bindViewHolder then fills the
 * row on every call.
 */
package app.diag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class GenericListAdapter<VH extends GenericListAdapter.BaseViewHolder2, T>
        extends BaseAdapter {

    public List<T> items;
    public LayoutInflater inflater;
    public Context context;

    public GenericListAdapter(Context mContext,

                              List<T> items) {
        this.context = mContext;
        this.items = items;
        inflater = LayoutInflater.from(mContext);
    }

    public Context getContext() {
        return context;
    }

    /**
     * attachToRoot is false, so the parent's layout params apply but the list adds the row itself.
     */
    public View inflateItem(int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }

    /**
     * Replaces the list reference and notifies observers, so the list view rebuilds its rows from
     * the new data.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        if (items == null) return 0;
        else return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are just positions, so an item's id changes when items before it are added or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            holder = createViewHolder(parent, position);
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            // The tag holds the holder stored when this row was first created.
            holder = (VH) convertView.getTag();
        }
        bindViewHolder(holder, position);
        return convertView;
    }

    /**
     * Item视图绑定创建视图容器
     *
     * @param parent
     * @param position
     * @return
     */
    public abstract VH createViewHolder(ViewGroup parent, int position);

    /**
     * Item数据填充
     *
     * @param holder
     * @param position
     */
    public abstract void bindViewHolder(VH holder, int position);


    /**
     * Holds a row's root view. getView returns itemView as the row and tags it, so subclasses must
     * pass the inflated root.
     */
    public static class BaseViewHolder2 {
        public View itemView;

        public BaseViewHolder2(View root) {
            itemView = root;
        }
    }


}
