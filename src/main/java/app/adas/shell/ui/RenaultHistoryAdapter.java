/*
 * Lists card usage records in one of two layouts chosen at construction. With showPoints set, each
 * row shows a record id, total connections and a date; otherwise it shows a VIN and a usage date.
 * setItems replaces the backing list. appendItems adds a further page, keeping only records older
 * than the last one held, and compares bind time or creation time depending on the mode. An empty
 * or null list still gives one blank row.
 */
package app.adas.shell.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import card.CardRecord;
import app.util3.ToastUtils;

import java.util.ArrayList;

public class RenaultHistoryAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Context context;
    public ArrayList<CardRecord> items;
    /**
     * Built once from a string resource with a leading space, so row text reads as the count
     * followed by the word.
     */
    public String connectionsSuffix;

    public RenaultHistoryHolder holder;
    public boolean showPoints;

    public RenaultHistoryAdapter(Context context, ArrayList<CardRecord> items,
                                 boolean showPoints) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.showPoints = showPoints;
        this.connectionsSuffix = " " + context.getString(R.string.connections);
    }

    public ArrayList<CardRecord> getItems() {
        return items;
    }

    public void setItems(ArrayList<CardRecord> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Assumes both lists run newest first. Each incoming record is kept only if its time is
     * strictly below that of the current last item, and the last item moves as records are added.
     * Example: with 100 held last and incoming times 120, 90, 95, 80, the method adds 90 and then
     * 80, and drops 120 and 95. Times go through Long.parseLong, so a non-numeric time throws
     * NumberFormatException.
     */
    public void appendItems(ArrayList<CardRecord> items, boolean toast) {
        boolean hasNewlyAddedItems = false;
        if (this.items.size() == 0) {
            this.items.addAll(items);
        } else {
            if (showPoints) {
                for (int i = 0; i < items.size(); i++) {
                    if (Long.parseLong(items.get(i).getBindTime()) < Long.parseLong(this.items.get(this.items.size() - 1).getBindTime())) {
                        this.items.add(items.get(i));
                        hasNewlyAddedItems = true;
                    }
                }
            } else {
                for (int i = 0; i < items.size(); i++) {
                    if (Long.parseLong(items.get(i).getCreateTime()) < Long.parseLong(this.items.get(this.items.size() - 1).getCreateTime())) {
                        this.items.add(items.get(i));
                        hasNewlyAddedItems = true;
                    }
                }
            }
            // When nothing new was added and toast is set, the no-more-data message is shown and
            // no refresh is sent. Without toast, the list refreshes anyway.
            if (!hasNewlyAddedItems && toast) {
                ToastUtils.show(context, R.string.no_more_data);
                return;
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports one row for an empty or null list, so a single placeholder row is shown. getView
        // handles both cases by leaving that row unfilled.
        if (items == null || items.size() == 0) {
            return 1;
        }
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // A null list gives null for the placeholder row.
        if (items == null) {
            return null;
        }
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Only a new row picks its layout, and recycled rows keep the layout they were
            // inflated with. showPoints is assigned only in the constructor here.
            view = showPoints ? inflater.inflate(R.layout.layout_renault_point_card_item, null) : inflater.inflate(R.layout.layout_renault_history_item, null);
            holder = new RenaultHistoryHolder();
            holder.line1View = view.findViewById(R.id.tv_item_1);
            holder.line2View = view.findViewById(R.id.tv_item_2);
            holder.line3View = view.findViewById(R.id.tv_item_3);
            view.setTag(holder);
        } else {
            holder = (RenaultHistoryHolder) view.getTag();
        }
        // For the placeholder row, the views are left as inflated.
        if (items != null && items.size() != 0) {
            CardRecord record = items.get(i);
            if (showPoints) {
                holder.line1View.setText(record.getRecordId());
                holder.line2View.setText(record.getCardTotalTimes() + connectionsSuffix);
                // Concatenating with "" turns the value getDate returns into text for setText.
                holder.line3View.setText("" + record.getDate());
            } else {
                // History rows fill only the first two lines.
                holder.line1View.setText(record.getVin());
                holder.line2View.setText(record.getUsageDate());
            }
        }
        return view;
    }

    public class RenaultHistoryHolder {
        public TextView line1View;
        public TextView line2View;
        public TextView line3View;
    }
}
