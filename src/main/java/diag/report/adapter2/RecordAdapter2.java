/*
 * Shows a list of OBFCMUnitBean records in a ListView as name and value rows. setRecords swaps in
 * the list and calls notifyDataSetChanged. getView inflates the row layout once for each recycled
 * view and caches its two TextViews in a RecordHolder stored as the view's tag.
 */
package diag.report.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.device.model.OBFCMUnitBean;

import java.util.List;

public class RecordAdapter2 extends BaseAdapter {
	
	/**
	 * This field is overwritten on every getView call, so it only points at the current row during
	 * that call.
	 */
	public RecordHolder holder = null;
	public LayoutInflater inflater;
	public List<OBFCMUnitBean> records;

	public class RecordHolder {
		public TextView nameView;
		public TextView valueView;
	}

	public RecordAdapter2(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setRecords(List<OBFCMUnitBean> records) {
		this.records = records;
		notifyDataSetChanged();
	}

	@Override public int getCount() {
		// A null list counts as zero rows, so getView is not asked for any row until setRecords
		// supplies data.
		return null==records?0:records.size();
	}

	@Override public Object getItem(int position) {
		return null==records?null:records.get(position);
	}

	@Override public long getItemId(int position) {
		return position;
	}
	
	@Override public boolean isEnabled(int position) {
		// Rows are shown but cannot be clicked or selected.
		return false;
	}
	
	@Override public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView =
					inflater.inflate(R.layout.item_austra_deatil_records, null);
			holder = new RecordHolder();
			holder.nameView = convertView.findViewById(R.id.name);
			holder.valueView = convertView.findViewById(R.id.value);

			convertView.setTag(holder);
		} else {
			holder = (RecordHolder) convertView.getTag();
		}
		
		OBFCMUnitBean unitBean = records.get(position); 
		holder.nameView.setText(unitBean.getDsname());
		holder.valueView.setText(unitBean.getValue());
		return convertView;
	}
}
