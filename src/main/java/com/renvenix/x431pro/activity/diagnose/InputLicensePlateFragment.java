/*
 * Collects a vehicle plate number and an examination kind before an inspection flow starts.
 * onCreateFragmentView builds the view, binds a KeyboardView to the plate field, requests focus
 * and fetches the input method manager. onActivityCreated then wires the listeners and checks the
 * default radio option. The next button stores the plate in preferences and replaces this fragment
 * with one of two inspection fragments, chosen by a stored switch.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LcEditText;
import android.widget.RadioGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.keyboard.KeyboardBinder;

public class InputLicensePlateFragment extends BaseFragment {

	public RadioGroup plateTypeGroup;
	public LcEditText plateInput;
	public Button nextButton;
	public InputMethodManager inputMethodManager;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.input_plate);
		// The listener is registered before the default check, so checking pre_examination also
		// runs it and stores examination 0 even if the user never touches the group.
		plateTypeGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		plateTypeGroup.check(R.id.pre_examination);
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String strPlateNo = plateInput.getText().toString();
				// Empty input shows a hint and stays on this screen. The text is not trimmed, so
				// whitespace-only input counts as a plate.
				if (TextUtils.isEmpty(strPlateNo)) {
					ToastUtils.showToast(mContext, R.string.tip_input_plateno);
				} else {
					PreferenceStore.getInstance(mContext).putString("vehicle_license_plate", strPlateNo);
					// appearance_switch defaults to 1 when unset, so ManualInspectionFragment is
					// chosen unless the stored value is exactly 0.
					Class<?> switchClass = PreferenceStore.getInstance(mContext)
							.getInt("appearance_switch", 1) == 0 ? AppearanceCheckFragment.class : ManualInspectionFragment.class;
					replaceFragment(switchClass.getName());
				}
			}
		});
		plateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (hasFocus) {
					// toggleSoftInput reverses the soft keyboard's current state rather than
					// always showing it, each time the field gains focus.
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.input_license_plate, null);
		plateTypeGroup = (RadioGroup)view.findViewById(R.id.radiogroup_check);
		plateInput = (LcEditText)view.findViewById(R.id.input_plate);
		nextButton  = (Button)view.findViewById(R.id.btn_next);
		new KeyboardBinder(plateInput, (KeyboardView) view.findViewById(R.id.keyboard_view), false);
		plateInput.setFocusable(true);
		plateInput.setFocusableInTouchMode(true);
		plateInput.requestFocus();
		// This is set here, before onActivityCreated, because the focus listener registered there
		// reads this field.
		inputMethodManager = (InputMethodManager)plateInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return view;
	}
	
	
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
			// Only the two known radio ids write a value (0 or 1). Any other id leaves the stored
			// examination value unchanged.
			switch (checkedId) {
			case R.id.pre_examination:
				PreferenceStore.getInstance(mContext).putInt("examination", 0);
				break;
			case R.id.re_examination:
				PreferenceStore.getInstance(mContext).putInt("examination", 1);
				break;
			default:
				break;
			}
		}
	};
	
}
