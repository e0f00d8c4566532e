/*
 * Asks whether the customer is new or existing and reports code 8 or 9. A third button reporting
 * 11 appears only when the stored isFirstRun flag is true and NoDeviceWithIsFirstRun is false.
 * Buttons are configured after super.onCreateView binds the views, and the base default title is
 * kept.
 */
package com.renvenix.x431pro.module.rtu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvenix.x431.diag.R;

import app.core.util.PreferenceStore;

/**
 * 选择客户类型
 */
public class CustomerSelectFragment extends BaseSelectFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setMessage(R.string.customer_exist_ask);
		// The base class already hides this frame because getExtraView is not overridden; hiding
		// it again leaves the message panel as the only content.
		FrameLayout contentLayout = this.contentLayout;
		if (null != contentLayout) {
			contentLayout.setVisibility(View.GONE);
		}
		showFirstButton(R.string.new_customer, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectionListener.onSelection(8);
			}
		});

		showSecondButton(R.string.existing_customer, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectionListener.onSelection(9);
			}
		});

		if (PreferenceStore.getInstance(context).getBoolean("isFirstRun", false)
				&& !PreferenceStore.getInstance(context).getBoolean("NoDeviceWithIsFirstRun", false)) {
			showThirdButton(R.string.start_trial, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectionListener.onSelection(11);
				}
			});
		}
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
