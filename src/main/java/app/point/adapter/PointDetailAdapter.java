/*
 * Lists point history entries with a reusable holder kept as the view tag. Each row shows the
 * creation time as a date, the rule that earned the points, and the value with a plus sign.
 */
package app.point.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util5.AppUtils;
import app.util4.Logger;
import app.data.model.PointDetail;

import java.util.Date;
import java.util.List;

public class PointDetailAdapter extends BaseAdapter {

	public Context context;
	public List<PointDetail> details;

	public PointDetailAdapter(Context context, List<PointDetail> details) {
		super();
		this.context = context;
		this.details = details;
	}

	@Override
	public int getCount() {
		return details == null ? 0 : details.size();
	}

	@Override
	public Object getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PointDetailViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_point_detail, null);
			holder = new PointDetailViewHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.desView = (TextView) convertView.findViewById(R.id.tv_des);
			holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
			convertView.setTag(holder);
		} else {
			holder = (PointDetailViewHolder) convertView.getTag();
		}
		PointDetail detail = details.get(position);
		// create_time is parsed as seconds and multiplied by 1000 to get milliseconds. For
		// example, "1500000000" becomes 1500000000000 ms before being formatted as yyyy-MM-dd
		// HH:mm:ss. A null or non-numeric value makes parseLong throw, and nothing here catches
		// it.
		holder.timeView.setText(AppUtils.formatTime(Long.parseLong(detail.getCreate_time())*1000L,"yyyy-MM-dd HH:mm:ss"));
		// Logs the raw stored value next to the current time in milliseconds, under the "msp" tag.
		Logger.debug("msp","createTime: "+detail.getCreate_time() + "  " + new Date().getTime());
		holder.desView.setText(detail.getRule());
		// A value of 5 shows as "+5".
		holder.valueView.setText("+"+detail.getValue());

		return convertView;
	}
	
	
	public class PointDetailViewHolder {
		public TextView timeView;
		public TextView desView;
		public TextView valueView;
	}
}
