/*
 * Shows the internet setup title and the internet access question with one configured button that
 * reports code 3 to the host activity; the second and third buttons are left as the layout and
 * base class set them.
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
public class InternetTypeSelectFragment extends BaseSelectFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setTitle(R.string.internet_setup);
		setMessage(R.string.internet_access_ask);
		showFirstButton(R.string.internet_setup, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectionListener.onSelection(3);
			}
		});
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
