/*
 * Shows a comparison of two sets of system status entries in an expandable list. onActivityCreated
 * reads the chosen and current lists from the fragment bundle and filters each one with
 * filterSystemsByStatus for status 1. initCompareViews then merges them with
 * AppUtils.mergeSystemStatuses into one adapter and expands every group. Back pops the back stack
 * through this fragment's own entry, and onDestroy clears the isAdd flag on each current entry.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import diag.report.adapter2.SystemStatusExpandableAdapter;
import diag.report.adapter2.SystemStatusCodeAdapter;
import app.util5.AppUtils;

import java.util.ArrayList;

public class SystemStatusCodeCompareFragment extends BaseDiagnoseFragment {
	public ExpandableListView listView;

	public TextView preLabel;

	public TextView postLabel;

	public TextView titleLabel;

	public ArrayList<BasicSystemStatusBean> mergedStatuses;

	public ArrayList<BasicSystemStatusBean> chosenStatuses;

	public ArrayList<BasicSystemStatusBean> systemStatuses;

	public SystemStatusExpandableAdapter compareAdapter;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
									 Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_systemstatuscode_compare, container, false);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both lists start empty so that a bundle missing either key still gives
		// mergeSystemStatuses a list to work with.
		chosenStatuses = new ArrayList<BasicSystemStatusBean>();
		systemStatuses = new ArrayList<BasicSystemStatusBean>();
		Bundle bundle = getBundle();
		if (bundle.containsKey("ChosenSystemStatus")) {
			chosenStatuses = (ArrayList<BasicSystemStatusBean>) bundle
					.getSerializable("ChosenSystemStatus");
			// If the key is present with a null value, chosenStatuses stays null and filtering is
			// skipped.
			if (chosenStatuses != null) {
				chosenStatuses = SystemStatusCodeAdapter.filterSystemsByStatus(chosenStatuses, 1);
			}

		}
		if (bundle.containsKey("SystemStatus")) {
			systemStatuses = (ArrayList<BasicSystemStatusBean>) bundle.getSerializable("SystemStatus");
			systemStatuses = SystemStatusCodeAdapter.filterSystemsByStatus(systemStatuses, 1);
		}
		initCompareViews();
	}

	public final void initCompareViews() {
		setTitle(R.string.btn_compares_results);
		// Views are looked up through the activity, so the inflated layout must already be
		// attached, which holds by onActivityCreated.
		preLabel = (TextView) getActivity().findViewById(R.id.tv_sys_code_pre);
		postLabel = (TextView) getActivity().findViewById(R.id.tv_sys_code_post);
		titleLabel = (TextView) getActivity().findViewById(R.id.tv_sys_code_title);
		if (GDApplication.isUsaProject()) {
			preLabel.setText(R.string.history);
			postLabel.setText(R.string.current);
		} else {
			preLabel.setText(R.string.pre);
			postLabel.setText(R.string.post);
		}

		if (GDApplication.isShadeTheme()) {
			int textColor = AppUtils.getAttrColor(mContext, R.attr.matco_theme_shade_font_color);
			preLabel.setTextColor(textColor);
			postLabel.setTextColor(textColor);
			titleLabel.setTextColor(textColor);
		}
		resetRightEnable(PRINT_BUTTON, false);
		resetRightEnable(HOME_BUTTON, false);
		resetRightEnable(EXIT_BUTTON, false);
		listView = (ExpandableListView) getActivity().findViewById(R.id.lv_sys_code_list);
		// Compact layouts hide the column header and use tighter list padding.
		if (AppUtils.isCompactLayout()) {
			listView.setPadding(30, 30, 20, 0);
			getActivity().findViewById(R.id.ll_sys_code_compare_head).setVisibility(View.GONE);
		}
		mergedStatuses = AppUtils.mergeSystemStatuses(chosenStatuses, systemStatuses);
		compareAdapter = new SystemStatusExpandableAdapter(mContext, mergedStatuses);

		listView.setAdapter(compareAdapter);
		// One group per merged entry; expanding each one shows all results without a tap.
		for (int i = 0; i < mergedStatuses.size(); i++) {
			listView.expandGroup(i);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// listView is assigned in onActivityCreated, which runs before onResume.
		listView.requestFocus();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// POP_BACK_STACK_INCLUSIVE also removes the entry named after this class, which
			// returns to the page before it; returning true consumes the key.
			getFragmentManager().popBackStackImmediate(SystemStatusCodeCompareFragment.class.getName(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the systemStatuses entries are reset; the chosenStatuses entries keep their isAdd
		// value.
		for (int i = 0; i < systemStatuses.size(); i++) {
			systemStatuses.get(i).setIsAdd(false);
		}
	}

	@Override
	public String getTitleText() {
		return getString(R.string.btn_compares_results);
	}
}
