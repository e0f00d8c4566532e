/*
 * Shows the steps explaining how points are earned. Each row has an optional title, an optional
 * description and an image from a drawable resource. An empty text field hides its view instead of
 * leaving blank space. Rows are recycled through a holder kept as the view tag.
 */
package app.point.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util5.StringUtils2;
import app.data.model.PointInstructions;

import java.util.List;

/**
 * 如何获取积分说明 Adapter
 */
public class PointInstructionAdapter extends BaseAdapter {

	public Context context;
	public List<PointInstructions> instructions;

	public PointInstructionAdapter(Context context, List<PointInstructions> details) {
		super();
		this.context = context;
		this.instructions = details;
	}

	@Override
	public int getCount() {
		return instructions == null ? 0 : instructions.size();
	}

	@Override
	public Object getItem(int position) {
		return instructions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PointInstructionViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_point_instructions, null);
			holder = new PointInstructionViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_point_title);
			holder.desView = (TextView) convertView.findViewById(R.id.tv_point_des);
			holder.photoView = (ImageView) convertView.findViewById(R.id.photo_view);
			convertView.setTag(holder);
		} else {
			holder = (PointInstructionViewHolder) convertView.getTag();
		}
		PointInstructions item = instructions.get(position);
		// Visibility is set in both branches because rows are recycled. A view hidden for one item
		// must be made visible again when it is reused for an item that has a title.
		if(!StringUtils2.isEmpty(item.getTitle())){
			holder.titleView.setText(item.getTitle());
			holder.titleView.setVisibility(View.VISIBLE);
		}
		else{
			holder.titleView.setVisibility(View.GONE);
		}
		// The description follows the same rule, so a reused row never keeps the previous item's
		// text or hidden state.
		if(!StringUtils2.isEmpty(item.getDes())){
			holder.desView.setText(item.getDes());
			holder.desView.setVisibility(View.VISIBLE);
		}
		else{
			holder.desView.setVisibility(View.GONE);
		}

		// Setting the image on every bind replaces the picture left over from the recycled row.
		holder.photoView.setImageResource(item.getDrawableId());
		return convertView;
	}

	public class PointInstructionViewHolder {
		public TextView titleView;
		public TextView desView;
		public ImageView photoView;
	}
}
