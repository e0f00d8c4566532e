/*
 * Lists freeze-frame records in a ListView-style widget, each row showing a record's title,
 * context, status and system ID in four text views. Records arrive through setRecords, which
 * replaces the list and asks the widget to redraw, and isEnabled returning false makes every row
 * unselectable.
 */
package diag.report.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;
import com.renvenix.x431.diag.R;

import java.util.List;

public class FreezeRecordAdapter extends BaseAdapter{
	
	private LayoutInflater inflate;
	private List<EP_FreezeBean> beans;
	/**
	 * Holds the row most recently built or recycled; getView overwrites it on every call, so it
	 * only carries state within one call.
	 */
	private FreezeRecordHolder holder;
	
	public FreezeRecordAdapter(Context context) {
		inflate = LayoutInflater.from(context);
	}
	
	public void setRecords(List<EP_FreezeBean> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}
	
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
	@Override
	public int getCount() {
		return beans == null ? 0:beans.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns null while no list has been set; otherwise the bean at that position.
		return beans == null ? null : beans.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated once and its four text views are cached in a holder stored as the
        // view's tag, so a recycled row skips the lookups and only has its texts replaced below.
        if (convertView == null) {
        	convertView =inflate.inflate(R.layout.item_austra_freeze_records, null);
        	//创建holder用来赋值
        	holder = new FreezeRecordHolder();
        	holder.titleView = (TextView) convertView.findViewById(androidx.work.R.id.title);
        	holder.contextView = (TextView) convertView.findViewById(R.id.context);
        	holder.statusView = (TextView) convertView.findViewById(R.id.status);
        	holder.sysIdView = (TextView) convertView.findViewById(R.id.sysID);
        	//绑定holder数据
        	convertView.setTag(holder);
		}else {
			holder = (FreezeRecordHolder) convertView.getTag();
		}
		EP_FreezeBean bean = beans.get(position);

		holder.titleView.setText(bean.getTitle());
		holder.contextView.setText(bean.getContext());
		holder.statusView.setText(bean.getStatus());
		holder.sysIdView.setText(bean.getSysID());
		return convertView;
	}
	
	class FreezeRecordHolder{
		protected TextView titleView;
		protected TextView contextView;
	    protected TextView statusView;
		protected TextView sysIdView;
	}
}
