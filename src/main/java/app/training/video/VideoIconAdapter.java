/*
 * Feeds a list of VideoIcon items to an adapter view, one inflated row per item showing the item's
 * name. setItems replaces the backing list and does not notify the view itself.
 */
package app.training.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.List;

/**
 * 更多视频
 */
public class VideoIconAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<VideoIcon> items;
    public ViewHolder viewHolder;
    public VideoIcon item;

    public VideoIconAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<VideoIcon> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows.
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position past the end returns null instead of throwing.
        if (null != items && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new view gets a holder stored as its tag, and a reused view hands
        // that holder back, which saves the findViewById calls. viewHolder and item are fields
        // shared across calls and overwritten on each one.
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_training_video_more_item, parent, false);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_vedio);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_vedio_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        item = items.get(position);
        viewHolder.name.setText(item.getName());
        return convertView;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView name;
    }
}
