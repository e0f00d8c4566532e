/*
 * Backs a RecyclerView of tester names stored through FactoryInfoPresenter, with a delete action
 * on each row. onCreateViewHolder inflates a TesterHolder; onBindViewHolder sets the name and a
 * click listener that removes the entry and writes the remaining names back. setItems swaps in a
 * new list and redraws every row.
 */
package app.adas.shell.ui;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.ui.menu.FactoryInfoPresenter;

import java.util.List;

// Lists the saved testers; each row can be deleted
public class ThrottleTesterAdapter extends RecyclerView.Adapter {
    public List<String> items;
    public FactoryInfoPresenter store;

    public ThrottleTesterAdapter(List<String> items) {
        this.items = items;
        store = new FactoryInfoPresenter(GDApplication.getAppContext());
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        TesterHolder holder = (TesterHolder) viewHolder;
        String text = items.get(position);
        holder.testerText.setText(text);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before removal so the stored last tester is reset to an empty string
                // only when the deleted name was that tester.
                if (items.get(position).equals(store.getLastTester())) {
                    store.saveLastTester("");
                }
                // Removes from the same list the caller supplied, then saveTesters persists it; if
                // saving throws, the error is printed and the on-screen removal stays.
                items.remove(position);
                notifyDataSetChanged();
                try {
                    store.saveTesters(items);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tester_for_throttle_newui, parent, false);
        return new TesterHolder(itemView);
    }

    public class TesterHolder extends RecyclerView.ViewHolder {
        public TextView testerText;
        public TextView deleteButton;

        public TesterHolder(View itemView) {
            super(itemView);
            testerText = itemView.findViewById(R.id.tv_tester_normal);
            deleteButton = itemView.findViewById(R.id.tv_delete);
        }
    }
}
