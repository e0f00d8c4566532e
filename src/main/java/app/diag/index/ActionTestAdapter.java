/*
 * Binds a list of DtcStatusItem entries to a ListView, showing each item's name and result in two
 * text views of one row layout. setItems only swaps the list reference and does not notify, so the
 * caller has to call notifyDataSetChanged afterwards for the list to redraw.
 */
package app.diag.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.car.status.DtcStatusItem;

import java.util.List;

public class ActionTestAdapter extends BaseAdapter {
	private List<DtcStatusItem> items;
	private LayoutInflater inflater;
	private ActionTestHolder holder;
	private Context context;

	public ActionTestAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
		
	public void setItems(List<DtcStatusItem> items){
		this.items = items;
	}
		
	@Override
		public int getCount() {
			// A null list reports zero rows, so the list view requests no positions before
			// setItems supplies data.
			if(items != null)		
				return items.size();
			return 0;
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
			// Rows are inflated once and their holder is kept in the view's tag. Recycled views
			// reuse the looked-up TextViews, so both texts are overwritten on every bind.
			if (convertView == null) {
				holder = new ActionTestHolder();
				convertView = inflater.inflate(R.layout.history_diag_show_action_test_listview_item, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_show_dtc_name);
				holder.resultView = (TextView) convertView.findViewById(R.id.tv_show_dtc_status);
				convertView.setTag(holder);
			} else {
				holder = (ActionTestHolder) convertView.getTag();
			}
			if(items != null){
				holder.nameView.setText(items.get(position).getName());
				holder.resultView.setText(items.get(position).getResult());
			}
			return convertView;
		}

	class ActionTestHolder{
		private TextView nameView, resultView;
	}


	
}
