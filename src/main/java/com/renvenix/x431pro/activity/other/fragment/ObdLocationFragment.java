/*
 * Shows one of two containers from its layout depending on orientation: onActivityCreated looks
 * both up and sets the title, and onResume and onConfigurationChanged call
 * updateContainerVisibility to show the landscape or portrait one.
 */
package com.renvenix.x431pro.activity.other.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util2.CommonUtils;

public class ObdLocationFragment extends BaseFragment {
	
	public LinearLayout landContainer;
	public LinearLayout portContainer;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_fragment_obd_location, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		landContainer = (LinearLayout)mContentView.findViewById(R.id.ll_container_land);
		portContainer = (LinearLayout)mContentView.findViewById(R.id.ll_container_port);
		setTitle(R.string.obd_socket_location);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateContainerVisibility();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		updateContainerVisibility();
	}
	
	/**
	 * Exactly one container is visible at a time, and GONE keeps the hidden one from taking space.
	 * Both views must already have been found in onActivityCreated.
	 */
	public final void updateContainerVisibility() {
		if (CommonUtils.isLandscape(mContext)) {
            landContainer.setVisibility(View.VISIBLE);
            portContainer.setVisibility(View.GONE);
        } else {
            landContainer.setVisibility(View.GONE);
            portContainer.setVisibility(View.VISIBLE);
        }
	}
	
}
