/*
 * Feeds a list of country phone codes to a spinner. The closed spinner and its dropdown rows use
 * different layouts, and both go through getItemView. getItemView inflates or reuses a row and
 * shows either the Chinese name or the default name, chosen by AppUtils.isChinese(). getCodeAt
 * gives the numeric code at a position so a caller can read the selection.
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
import app.data.model.CountryPhoneCode;

import java.util.List;

/**
 * 国家列表弹出列表
 */
public class CountryCodeAdapter extends BaseAdapter {
	public List<CountryPhoneCode> countries;
	public Context context;

	public CountryCodeAdapter(Context context, List<CountryPhoneCode> countries) {
		this.countries = countries;
		this.context = context;
	}

	public int getCodeAt(int position) {
		// Returns 0 only when the list is null; a position outside a non-null list still throws.
		return countries == null ? 0 : countries.get(position).getCode();
	}

	@Override
	public int getCount() {
		return countries == null ? 0 : countries.size();
	}

	@Override
	public Object getItem(int position) {
		return countries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(R.layout.item_spinner_country_phone_code, position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getItemView(R.layout.item_spinner_dropdown_country_phone_code, position, convertView, parent);
	}

	/**
	 * Both layouts must contain R.id.textview1, because the holder caches only that one TextView
	 * for reuse.
	 */
	public View getItemView(int resourceId, int position, View convertView, ViewGroup parent){
		CountryViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false gives the row layout params from the
			// spinner without adding it to the spinner.
			convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
			holder = new CountryViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.textview1);
			convertView.setTag(holder);
		} else {
			holder = (CountryViewHolder) convertView.getTag();
		}
		CountryPhoneCode country = countries.get(position);
		// The language is checked on every bind, so a language change shows up as rows are
		// redrawn.
		boolean languageiszh = AppUtils.isChinese();
		holder.nameView.setText(languageiszh ? country.getZh_name() : country.getName());
		return convertView;
	}

	public class CountryViewHolder {
		public TextView nameView;
	}
}
