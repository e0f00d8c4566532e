/*
 * Lets the user pick between two serials, then records the choice in preferences, the fragment and
 * SoftPayManager, and starts the download with it.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.Context;
import android.widget.Toast;

import com.renvenix.x431.diag.R;

import app.core.util.PreferenceStore;
import app.util5.AppUtils;
import app.core.pro.widget.dialog.SerialPickerDialog;

public class SerialSelectDialog extends SerialPickerDialog {
	public final ConnectorItemClickListener listener;

	public SerialSelectDialog(ConnectorItemClickListener listener, Context context, String vehicleSerial,
							  String dutySerial, boolean cancelable) {
		super(context, vehicleSerial, dutySerial, cancelable);
		this.listener = listener;
	}

	@Override
	public void onRegionSelected(String serialNo) {
		// The 98649 exemption applies only to the special-code test; prefixes 98524 and 98454 are
		// always rejected with a toast and nothing is stored.
		if ((AppUtils.isSpecialCode(serialNo, this.context)
				&& !serialNo.startsWith("98649")) || serialNo.startsWith("98524")
				|| serialNo.startsWith("98454")) {
			Toast.makeText(this.context, R.string.not_support_not_hd3,
					Toast.LENGTH_SHORT).show();
			return;
		}
		PreferenceStore.getInstance(listener.bmsFragment.getActivity())
				.putString("serialNo", serialNo);
		listener.bmsFragment.serialNo = serialNo;
		listener.softPayManager.setSn(serialNo);

		listener.bmsFragment.downloadSoftware(listener.softPayManager, serialNo);
	}
}
