/*
 * Shows one list row per BasicMenuBean, each row a single text view holding the menu title in
 * upper case. setMenus swaps the backing list without notifying observers, so callers must call
 * notifyDataSetChanged themselves. getView reuses recycled rows through a holder kept in the view
 * tag.
 */
package diag.report.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicMenuBean;
import com.renvenix.x431.diag.R;

import java.util.List;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class CarIconAdapter3 extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	/**
	 * Null until setMenus is called; getCount then reports 0, so no rows are requested.
	 */
	public List<BasicMenuBean> menus;
	public static final String TAG = CarIconAdapter3.class.getSimpleName();
	/**
	 * Overwritten on every getView call, so it always refers to the row bound most recently.
	 */
	public CarIconHolder holder;

	public CarIconAdapter3(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setMenus(List<BasicMenuBean> menus) {
		this.menus = menus;
	}

	@Override
	public int getCount() {
		return menus != null ? menus.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new CarIconHolder();
			// Passing the parent with attachToRoot false lets the parent's layout params apply
			// while leaving attachment to the list.
			convertView = inflater.inflate(R.layout.diagnose_reset_caricon_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.car_name);
			convertView.setTag(holder);
		} else {
			holder = (CarIconHolder) convertView.getTag();
		}
		BasicMenuBean obj = null;
		// A failed lookup is caught and logged, leaving obj null, so the row keeps whatever text
		// its recycled view already showed.
		try {
			obj = menus.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (obj != null) {
			holder.nameView.setText(obj.getTitle().toUpperCase(Locale.getDefault()));
		}
		return convertView;
	}

	public class CarIconHolder {
		public TextView nameView;
	}
}
