/*
 * Sets the registration title and offers three network choices, reporting code 3, 4 or 10 to the
 * host activity. The buttons are set up after super.onCreateView, which binds the views they use.
 */
package com.renvenix.x431pro.module.rtu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;

/**
 * 选择网络类型
 */
public class InternetAccessSelectFragment extends BaseSelectFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setTitle(R.string.user_guide_register);
		setMessage(R.string.internet_access_ask);
		showFirstButton(R.string.wifi, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// InternetTypeSelectFragment's single button sends the same code 3, so the host
				// cannot tell the two fragments apart by code alone.
				selectionListener.onSelection(3);
			}
		});

		showSecondButton(R.string.cable, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectionListener.onSelection(4);
			}
		});

		showThirdButton(R.string.skip, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectionListener.onSelection(10);
			}
		});

		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
