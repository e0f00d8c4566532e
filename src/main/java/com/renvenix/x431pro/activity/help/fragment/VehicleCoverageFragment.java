/*
 * Shows the vehicle-coverage help page under selection item 57, using the static customUrl when it
 * is non-empty and otherwise the address from AppUtils.getVehicleCoverageUrl.
 */
package com.renvenix.x431pro.activity.help.fragment;

import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebFragment;

import app.util5.AppUtils;

/**
 * <p>
 * 在线帮助:车型覆盖
 */
public class VehicleCoverageFragment extends NormalWebFragment {

	public static String customUrl = "";

	@Override
	public String getFragmentTitle() {
		return getString(R.string.test_car_model);
	}

	@Override
	public int getSelectItem() {
		return 57;
	}

	@Override
	public String getCurrentUrl() {
		if(!TextUtils.isEmpty(customUrl)){
			return customUrl;
		}
		return AppUtils.getVehicleCoverageUrl(mContext);
	}
}
