/*
 * Backs an A-Z index list for diagnosis history. It holds a list of item strings, shows each one
 * in a single TextView row and highlights one selected position. New item lists arrive through
 * setItems, which routes them through a Handler so that the swap and the refresh happen on the
 * thread that built the adapter. When the locale language is Chinese, each item is treated as a
 * vehicle UID and shown as the matching car name from setVehicles. Device flags read once in the
 * constructor fix the row layout and the text colors for selected and unselected rows.
 */
package app.diag.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.history.model.VehicleInfo;

import app.util3.locale.LocaleUtils;
import app.util5.AppUtils;

import java.util.ArrayList;

/**
 * 诊断历史A-Z索引列表的adapter
 */
public class AlphaIndexAdapter extends BaseAdapter {
	public Context context;
	public int selectedPosition = -1;
	public String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	public ArrayList<String> items;
	public LayoutInflater inflater;


	public ViewHolder holder;
	public Handler handler;
	public boolean compactMode = false;
	public boolean chinese = false;// 是否为中文环境
	public boolean padLayout;
	public boolean useMatcoTheme;
	public int matcoTextColor;


	public ArrayList<VehicleInfo> vehicles;

	public AlphaIndexAdapter(Context context) {
		this.context = context;
		// The comparison ignores case, so both "zh" and "ZH" switch getView to car-name display.
		// It is read only once, so a later locale change does not affect an existing adapter.
		chinese = LocaleUtils.getLanguage().equalsIgnoreCase("zh");
		this.inflater = LayoutInflater.from(this.context);
		items = new ArrayList<String>();
		// Handler bound to the constructing thread, so setItems may be called from any thread and
		// the new items are swapped in and announced together where the adapter was built.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				items = (ArrayList<String>) msg.obj;
				notifyDataSetChanged();
				super.handleMessage(msg);
			}
		};
		// These flags are fixed at construction. When getView picks the row layout, padLayout
		// takes precedence over compactMode.
		compactMode = GDApplication.isThrottle() || GDApplication.isPadx();
		padLayout = GDApplication.isPadxPro();
		useMatcoTheme = GDApplication.isMaximus4();
		if (useMatcoTheme){
			// The themed color is read only when the flag is set. Otherwise the color field stays
			// 0, and getView reads it only under the same flag.
			matcoTextColor = AppUtils.getAttrColor(context, R.attr.matco_text_color);
		}


	}

	public void setVehicles(ArrayList<VehicleInfo> vehicles) {
		this.vehicles = vehicles;
	}

	/**
	 * Returns the car name of the first vehicle whose UID equals the given string. The input comes
	 * back unchanged when vehicles is null, when nothing matches, or when the match has an empty
	 * car name. Example: with a vehicle of UID "U1" named "N", "U1" gives "N" and "U2" gives "U2".
	 */
	public final String resolveCarName(String carName2) {
		if (this.vehicles == null) {
			return carName2;
		}
		String carName = carName2;
		for (VehicleInfo vi : this.vehicles) {
			if (vi.getVehicleUID().equals(carName2)) {
				carName = !TextUtils.isEmpty(vi.getCar_name())?vi.getCar_name():carName2;
				break;
			}
		}
		return carName;
	}

	/**
	 * Unlike setSelectedPosition, this does not call notifyDataSetChanged, so visible rows keep
	 * their highlight until the list next redraws.
	 */
	public void clearSelection() {
		this.selectedPosition = -1;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public void setItems(ArrayList<String> items) {
		Message msg = this.handler.obtainMessage(0, items);
		// On the handler's own looper the message is handled at once, so items is replaced before
		// setItems returns. From any other thread the swap happens later, when the message is
		// delivered.
		if (Looper.myLooper() == this.handler.getLooper()) {
			this.handler.handleMessage(msg);
		} else {
			this.handler.sendMessage(msg);
		}
	}

	/**
	 * 获取选中的项，选中位置无效时清除选中状态
	 */
	public String getSelectedItem() {
		// An out-of-range selection, for example position 5 with three items, is reset to -1
		// through setSelectedPosition, which also refreshes the list, and the caller gets an empty
		// string.
		if(this.items!=null&&this.selectedPosition>=0&&this.selectedPosition<this.items.size()){
			return this.items.get(this.selectedPosition);
		}
		this.setSelectedPosition(-1);
		return "";
	}

	@Override
	public int getCount() {
		if(this.items!=null){
			return this.items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// There is no bounds check here, so position must be below getCount() or the list throws.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then reused through the ViewHolder stored as the view tag.
		// The holder field is overwritten on every call, so it only refers to the last bound row.
		if (convertView == null) {
			holder = new ViewHolder();
			if(padLayout){
				convertView = inflater.inflate(R.layout.history_diag_a_z_index_item_padx23, null);
			} else {
				convertView = inflater.inflate(compactMode ? R.layout.history_diag_a_z_index_item_throttle : R.layout.history_diag_a_z_index_item, null);

			}
			holder.label = (TextView) convertView.findViewById(R.id.tv_show_index);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (this.chinese) {
			holder.label.setText(this.resolveCarName(this.items
					.get(position)));
		} else {
			holder.label.setText(this.items.get(position));
		}
		// Selected rows use classic_blue in the pad layout, otherwise the themed color when the
		// theme flag is set, otherwise yellow_orange in non-compact mode; compact rows without the
		// theme keep the color they already had. Unselected rows get white in the pad layout and
		// black in non-compact mode, and compact rows keep their color.
		if (selectedPosition == position) {
			convertView.setActivated(true);
			if (padLayout){
				holder.label.setTextColor(context.getResources().getColor(R.color.classic_blue));
			} else if (useMatcoTheme){
				holder.label.setTextColor(matcoTextColor);
			} else if (!compactMode){
				holder.label.setTextColor(context.getResources().getColor(R.color.yellow_orange));
			}

		} else {
			convertView.setActivated(false);
			if (padLayout){
				holder.label.setTextColor(context.getResources().getColor(R.color.white));
			} else if (!compactMode){
				holder.label.setTextColor(context.getResources().getColor(R.color.black));
			}

		}
		return convertView;
	}

	/**
	 * 优化少调用findViewById()的方法
	 * */
	public class ViewHolder {
		public TextView label;
	}

}
