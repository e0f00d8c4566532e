/*
 * Shows a single-page pager with a scanning radar and a tip line while automatic diagnosis runs,
 * and picks where to go when diagnosis ends. onCreateFragmentView creates the pager, and
 * updateLayoutMode fills it, so the page can only be built after the view exists. showSearchResult
 * shows a not-supported dialog whose confirm button leads into proceedDiagnosis(false), which
 * first detaches the key and diagnose callbacks and then chooses an exit path by diagnoseMode.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.panelview.RadarView;

import app.car.model.VinInputHelper;
import e.h.x.h.diagnose.DiagnoseFlow;
import common.lib.pro.module.health.HealthDiagnoseManager;
import diag.report.adapter2.ViewPagerAdapter;
import app.can.host.DiagnoseCallback;
import app.can.host.KeyHandler;
import app.diagnose.drawer.DrawerManager;
import app.ui.dialog2.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class AutoHDDiagnoseFragment extends BaseAIDiagnoseFragment {
	public RadarView radarView;
	public ViewPagerAdapter pagerAdapter;
	public ViewPager viewPager = null;
	public TextView tipText;
	public View stepView;

	@Override
	public void inOrOutWindow(boolean isInWindow) {
		super.inOrOutWindow(isInWindow);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_viewpager, container, false);
		// viewPager stays null until this point, and updateLayoutMode sets its adapter, so it
		// depends on this having run first.
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void updateLayoutMode() {
		// Inflated without a parent because the root becomes the only page handed to the pager
		// adapter.
		stepView = getActivity().getLayoutInflater().inflate(R.layout.fragment_auto_hd_diagnose,null);
		tipText = (TextView) stepView.findViewById(R.id.tv_message_tip);
		radarView = (RadarView) stepView.findViewById(R.id.content);
		// Scanning starts as soon as the page is built, and nothing in this class stops it.
		radarView.startScan();

		ArrayList<View> viewsList = new ArrayList<>();
		viewsList.add(stepView);
		pagerAdapter = new ViewPagerAdapter(viewsList);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public void setVinDisplayed(boolean pending) {
		if (getActivity() == null || isAdded()) {
			return;
		}
	}

	@Override
	public void setBusy(boolean busy) {
		if (getActivity() == null || isAdded()) {
			return;
		}
	}

	@Override
	public void setSearchState(boolean connected) {

	}

	@Override
	public void showSearchResult() {
		MessageDialog dialog = new MessageDialog(getActivity(),
				R.string.dialog_title_default, R.string.not_support_auto_diagnose, false);
		dialog.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before proceedDiagnosis(false), so the exit runs at once with no
				// delay.
				dialog.dismiss();
				proceedDiagnosis(false);
			}
		});
		dialog.show();
	}

	@Override
	public void proceedDiagnosis(boolean finish) {
		// Callbacks and pending arguments are cleared before any exit path, so no further key or
		// diagnose events reach this fragment on its way out.
		fragmentCallback.setKeyHandler((KeyHandler) null);
		fragmentCallback.setDiagnoseCallback((DiagnoseCallback) null);
		DiagnoseFlow.getInstance().setPendingArguments(null);

		if (diagnoseMode == 30) {
			// Mode 30 returns through the health manager and skips exitDiagnose entirely.
			HealthDiagnoseManager.peekInstance().returnToHome(getActivity());
		} else {
			DiagnoseFlow.getInstance().exitDiagnose();
			// these modes hand the result back to the flow instead of returning to the main page
			if (diagnoseMode == 50
					|| diagnoseMode == 60
					|| diagnoseMode == 70) {
				DiagnoseFlow.getInstance().finishDiagnoseForResult(5, "");
			} else {
				if (finish) {
					// With finish set, the return to the main page waits 1000 ms; the activity is
					// read when the runnable is posted, not when it fires.
					final Activity activity = getActivity();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							VinInputHelper.returnToMainPage(activity, false);
						}
					}, 1000);
				} else {
					VinInputHelper.returnToMainPage(getActivity(), false);
				}
			}
		}
	}

	@Override
	public void onText(String tip) {
		// tipText is null until updateLayoutMode has run, and the text is only written while the
		// fragment is attached.
		if (getActivity() != null && isAdded()) {
			if (tipText != null) {
				tipText.setVisibility(View.VISIBLE);
				tipText.setText(tip);
			}
		}
	}
}
