/*
 * Feeds a list view with date strings, one row per date, showing the date with dashes turned into
 * slashes, an optional bracketed count looked up by that date, and a highlight on the row whose
 * index matches the selected position. Callers replace the list, the count map and the selected
 * index through setters. None of the setters refreshes the list, so new values appear only after
 * the caller notifies the adapter or the list rebinds.
 */
package app.diag.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util5.AppUtils;

import java.util.HashMap;
import java.util.List;

/**
 *
 * @ClassName: HistoryDateAdapter
 * @Description: 日期adapter
 */
public class HistoryDateAdapter extends BaseAdapter {
	public Context context;

	/**
	 * -1 matches no row index, so no row is highlighted until a position is set.
	 */
	public int selectedPosition = -1;
	public DateViewHolder holder;
	public List<String> dates;
	public HashMap<String, Integer> counts;
	public LayoutInflater inflater;

	public HistoryDateAdapter(Context context, List<String> dates) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.dates = dates;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void setCounts(HashMap<String, Integer> counts) {
		this.counts = counts;
	}
	
	public void setDates(List<String> dates) {
		this.dates = dates;
	}

	@Override
	public int getCount() {
		if (dates == null || dates.size() <= 0) {
			return 0;
		} else {
			return dates.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// A position past the end, or a null list, gives an empty string instead of throwing, so
		// the String cast and replace call in getView still work.
		if (dates == null || dates.size() <= position) {
			return "";
		} else {
			return dates.get(position);
		}

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new DateViewHolder();
			if (AppUtils.isAlternateStyle(context)) {
				convertView = inflater.inflate(
						R.layout.history_first_menu_list_item_foraudatexnew,
						null);
			} else {
				convertView = inflater.inflate(R.layout.history_first_menu_list_item,
						null);
			}
			holder.tipView = convertView.findViewById(R.id.tip);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_show_date);
			holder.numberText = (TextView) convertView.findViewById(R.id.tv_show_number);
			convertView.setTag(holder);
		} else {
			// A recycled row carries the holder stored as its tag when it was first inflated,
			// which saves repeating the view lookups.
			holder = (DateViewHolder) convertView.getTag();
		}
		if (counts != null && counts.size() > 0) {
			// The map is keyed by the raw dash-separated date, so the lookup uses getItem and not
			// the slash form shown below.
			String number = "  (" + String.valueOf(counts.get(getItem(position))) + ")";
			holder.numberText.setText(number);
		}
		String showDate = ((String) getItem(position)).replace("-", "/");
		holder.dateText.setText(showDate);
		// 如果是选中状态，使用选中样式
		if (AppUtils.isAlternateStyle(context)) {
			// The alternate style leaves the selected look to the layout's activated state.
			if (selectedPosition == position) {
				convertView.setActivated(true);
			} else {
				convertView.setActivated(false);
			}
		} else {
			// Both branches set the background, both text colours and the tip bar, so a recycled
			// row that was highlighted loses the highlight when rebound to an unselected position.
			if (selectedPosition == position) {
				convertView.setBackgroundResource(R.drawable.bg_item_shadow_bottom_right_white);
				holder.dateText.setTextColor(context.getResources().getColor(R.color.yellow_orange));
				holder.numberText.setTextColor(context.getResources().getColor(R.color.yellow_orange));
				holder.tipView.setBackgroundColor(context.getResources().getColor(R.color.yellow_orange));
			} else {
				convertView.setBackgroundResource(R.drawable.bg_item_shadow_bottom_right);
				holder.dateText.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
				holder.numberText.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
				holder.tipView.setBackgroundColor(Color.TRANSPARENT);
			}
		}

		return convertView;
	}

	public class DateViewHolder {
		public TextView dateText;
		public TextView numberText;
		public View tipView;
	}
}
