/*
 * Binds a list of ShareIconItem entries to rows of the item_share layout, each row showing a name
 * and an icon resource. Row views are reused through a holder stored as each view's tag.
 */
package app.share.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.report.bean.ShareIconItem;

import java.util.ArrayList;

public class IconItemAdapter extends BaseAdapter {
	/**
	 * May be null, in which case getCount reports 0.
	 */
	public ArrayList<ShareIconItem> items = null;
	public LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so it refers only to the holder of the row bound last.
	 */
	public ViewHolder holder = null;

	public IconItemAdapter(ArrayList<ShareIconItem> items, Context context) {
		this.items = items;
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
		// A new row inflates the layout and stores its holder as the view tag. A reused row takes
		// the holder from that tag, so findViewById runs only once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_share, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_share);
			holder.icon = (ImageView) convertView.findViewById(R.id.im_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShareIconItem item = (ShareIconItem) getItem(position);

		holder.title.setText(item.getName());
		// getIcon must return a drawable resource id, because the value is passed to
		// setImageResource.
		holder.icon.setImageResource(item.getIcon());

		return convertView;
	}

	public class ViewHolder {
		public TextView title;
		public ImageView icon;
	}
}
