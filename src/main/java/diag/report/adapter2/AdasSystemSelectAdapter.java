/*
 * Adapts a list of system beans for a ListView. Each row shows a system type label and the
 * system's name. Each row view is inflated once; its text views are kept in a SystemItemHolder
 * stored as the view's tag, so recycled rows skip the findViewById lookups.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util5.AppUtils;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import java.util.ArrayList;

public class AdasSystemSelectAdapter extends BaseAdapter {
	public LayoutInflater inflater;

	/**
	 * Reassigned on every getView call, so it only ever points at the holder of the row most
	 * recently bound.
	 */
	public SystemItemHolder holder;
	public ArrayList<BasicSysListTopSystemInfoBean> systemList;
	public Context context;

	public AdasSystemSelectAdapter(Context context, ArrayList<BasicSysListTopSystemInfoBean> systemList) {
		this.context = context;
		this.systemList = systemList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows no rows instead of failing.
		return systemList != null ? systemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Indexes straight into the list, so position must be below getCount().
		return systemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list contents change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new SystemItemHolder();
			convertView = inflater.inflate(R.layout.adas_system_select_item, parent, false);
			holder.systemTypeView = (TextView) convertView.findViewById(R.id.tv_system_title);
			holder.systemNameView = (TextView) convertView.findViewById(R.id.tv_system_value);
			convertView.setTag(holder);
		} else
			holder = (SystemItemHolder) convertView.getTag();

		// The element is assigned to a BasicSystemStatusBean variable, so every list entry must be
		// of that type.
		BasicSystemStatusBean system = systemList.get(position);
		// The system type is stored as a string and parsed to an int before lookup; a non-numeric
		// type throws NumberFormatException.
		holder.systemTypeView.setText(AppUtils.getSystemTypeName(Integer.parseInt(system.getSystemType())));
		holder.systemNameView.setText(system.getSystemName());
		if (GDApplication.isOurAuto()) {
			holder.systemNameView.setTextColor(ContextCompat.getColor(context, com.calleza.cybersdk.R.color.white));
		}
		return convertView;
	}

	public class SystemItemHolder {
		public TextView systemTypeView;
		public TextView systemNameView;
	}
}
