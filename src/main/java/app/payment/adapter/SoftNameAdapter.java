/*
 * Shows one softitem row per SoftInfo, holding its name. The version view is hidden on every bind,
 * even though its text is set to "V" plus the version. Rows are reused through SoftViewHolder in
 * the view tag.
 */
package app.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import payment.dto.SoftInfo;

import java.util.List;

public class SoftNameAdapter extends BaseAdapter {

	public List<SoftInfo> softs = null;
	public Context context;

	public SoftNameAdapter(Context context, List<SoftInfo> softs) {
		this.context = context;
		this.softs = softs;
	}

	/**
	 * Replaces the list by reference and redraws.
	 */
	public void setSofts(List<SoftInfo> softs) {
		this.softs = softs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (softs != null) {
			return softs.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (softs != null) {
			return softs.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		// There is no null check here. A list view only asks for positions below getCount, which
		// is 0 when softs is null.
		final SoftInfo soft = softs.get(position);
		SoftViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new SoftViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.softitem, null);
			viewHolder.softNameView = (TextView)convertView.findViewById(R.id.tv_softname);
			viewHolder.versionView = (TextView)convertView.findViewById(R.id.tv_softversion);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SoftViewHolder) convertView.getTag();
		}
		viewHolder.softNameView.setText(soft.getSoftname());
		// The version is hidden on every bind, yet its text is still kept current.
		viewHolder.versionView.setVisibility(View.GONE);
		viewHolder.versionView.setText("V" + soft.getVersion());
		return convertView;
	}
	
	public final static class SoftViewHolder {
		public TextView softNameView;
		public TextView versionView;
	}
}
