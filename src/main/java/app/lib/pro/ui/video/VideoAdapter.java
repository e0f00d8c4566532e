package app.lib.pro.ui.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The training videos of the grid: one cell per video, with its title.
 */
public class VideoAdapter extends BaseAdapter {
    private final Context context;
    private List<VideoItem> items = new ArrayList<>();

    public VideoAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<VideoItem> items) {
        this.items = items == null ? new ArrayList<VideoItem>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public VideoItem getItem(int position) {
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
        view.setText(getItem(position).getTitle());
        return view;
    }
}
