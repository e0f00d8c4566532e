/*
 * Lets the user choose a country and a vehicle power type for an OBFCM report. Both spinners open
 * on the values last saved in PreferenceStore under "country_save" and "vehicle_power_type",
 * falling back to the first entry. Tapping the save button stores both choices, asks the
 * OBFCMDataFragment to create its report and closes the dialog.
 */
package app.ui.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.OBFCMDataFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CountrySelectDialog extends BaseDialog {
	private View rootView;
	private Spinner countrySpinner;
	private List<String> countries;
	private ArrayAdapter countryAdapter;
	private Spinner powerTypeSpinner;
	private List<String> powerTypes;
	private String savedCountry;
	private PreferenceStore prefs;
	private Context context;
	private final Button saveButton;
	private OBFCMDataFragment vehicleFragment;

	public CountrySelectDialog(Context context_, OBFCMDataFragment vehicleFragment_) {
		super(context_);
		this.context = context_;
		this.vehicleFragment = vehicleFragment_;
		this.setTitle(R.string.recognize_country);
		setCancelable(true);
		prefs = PreferenceStore.getInstance(context);
		rootView = LayoutInflater.from(context_).inflate(R.layout.layout_input_country, null);
		saveButton = (Button) rootView.findViewById(R.id.btn_info_save);
		saveButton.setOnClickListener(this);
		savedCountry = PreferenceStore.getInstance(context).getString("country_save");
		countrySpinner = (Spinner) rootView.findViewById(R.id.sp_country);
		countries = new ArrayList<String>();
		String strs[] = context.getResources().getStringArray(R.array.obfcm_countrys);
		countries.addAll(Arrays.asList(strs));
		// Sorting uses String's natural order, so spinner positions follow the sorted list rather
		// than the resource array.
		Collections.sort(countries);
		countryAdapter = new ArrayAdapter(context, R.layout.layout_report_spinner_checked_view, countries);
		countryAdapter.setDropDownViewResource(R.layout.item_repair_type);
		countrySpinner.setAdapter(countryAdapter);
		int position = 0;
		// An empty saved country keeps position 0; a saved name missing from the list makes
		// indexOf return -1, which the next line also turns into 0.
		if (!TextUtils.isEmpty(savedCountry)) {
			position = countries.indexOf(savedCountry);
		}
		position = (position == -1 ? 0 : position);
		countrySpinner.setSelection(position);

		powerTypeSpinner = (Spinner) rootView.findViewById(R.id.sp_vehicle_powwer_type);
		powerTypes = new ArrayList<String>();
		powerTypes.add(context.getResources().getString(R.string.fuel_car));
		powerTypes.add(context.getResources().getString(R.string.plug_in_hybrids));
		ArrayAdapter powerTypeAdapter = new ArrayAdapter(context, R.layout.layout_report_spinner_checked_view, powerTypes);
		powerTypeSpinner.setAdapter(powerTypeAdapter);
		// The power type is stored as its displayed label, so it is looked up by text; a label not
		// in the list, such as one saved under another language, selects the fuel entry at index
		// 0.
		String obfcmPowerType = prefs.getStringWithDefault("vehicle_power_type", "");
		int powerPosition = 0;
		powerPosition = powerTypes.indexOf(obfcmPowerType);
		powerPosition = (powerPosition == -1 ? 0 : powerPosition);
		powerTypeSpinner.setSelection(powerPosition);
	}

	@Override
	public View createCustomView() {
		return rootView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_info_save) {
			saveSelection();
		}
		// super.onClick runs for every click, after saving when the save button was hit.
		super.onClick(v);
	}

	private void saveSelection() {
		savedCountry = (String) countrySpinner.getSelectedItem();
		// With no country selected, a toast is shown and the dialog stays open with nothing saved.
		if (TextUtils.isEmpty(savedCountry)) {
			ToastUtils.show(context, R.string.register_select_contury);
			return;
		}
		prefs.putString("country_save", savedCountry);
		prefs.putString("vehicle_power_type",
				powerTypes.get(powerTypeSpinner.getSelectedItemPosition()));
		vehicleFragment.createReport();
		dismiss();
	}
}
