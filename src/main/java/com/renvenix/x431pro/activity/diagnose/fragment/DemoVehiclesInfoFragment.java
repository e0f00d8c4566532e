/*
 * Shows a vehicle's identification data (VIN, series, model, year, engine details), taken from the
 * diagnose flow's shared car info, as the single page of a ViewPager. loadVehicleInfo picks one of
 * several layouts from history mode and device flags, binds the text views, then calls updateViews
 * to fill them. In recognition mode, when neither online nor wifi mode is active, updateViews also
 * loads package text into the info view through a callback. loadVehicleInfo runs on every resume
 * and configuration change, and again when a status listener registered in onActivityCreated sees
 * the status turn 0. The back key and the diagnose button send command "82" through the diagnose
 * controller, and buildRecordText reads the shown texts back into a plain-text record.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import app.util2.CommonUtils;
import app.util5.CarInfo;
import app.diagnose.report.IniTextLoadTask;
import app.diagnose.drawer.DrawerManager;
import diag.report.adapter2.ViewPagerAdapter;
import app.can.host.DiagnoseController;
import app.can.host.KeyHandler;
import app.net.DataCallback;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.util5.AppUtils;

import java.util.ArrayList;

public class DemoVehiclesInfoFragment extends BaseDiagnoseFragment implements
		KeyHandler, View.OnClickListener {
	/**
	 * The single page handed to the pager; loadVehicleInfo inflates a new one on each call.
	 */
	public View rootView;
	public String vin = "";
	public String plate = "";
	public String series = "";
	public String model = "";
	public String year = "";
	public String vehicleInfo = "";
	public ViewPagerAdapter pagerAdapter;
	public ViewPager viewPager = null;
	/**
	 * 布局控件
	 */
	public TextView vinText, brandText, modelText, yearText, diagInfoText,engineInfoText,engineSizeText;

	/**
	 * Picks the history layout or one of the recognition layouts, and also decides whether package
	 * info is loaded and the field order in buildRecordText; loadVehicleInfo recomputes it on
	 * every call.
	 */
	public boolean isHistory = true;// 历史记录版
	public DiagnoseController diagnoseManager = null;
	public String packageId, engine, displacement, cylinders, camshaft;
	public RelativeLayout diagnoseButton;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Only the pager container is inflated here; the page content is built later in
		// loadVehicleInfo, which needs viewPager to be set first.
		View view = inflater.inflate(R.layout.layout_viewpager, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		if (GDApplication.isPadxPro()) {
			view.findViewById(R.id.view_bottom_margin).setVisibility(View.VISIBLE);
		}
		return view;
	}


	public final void loadVehicleInfo() {
		// When this is null, the fields keep their previous values: empty strings for vin, plate,
		// model, series and year, and null for the engine fields and packageId on first use.
		CarInfo carinfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
		if (carinfo != null) {
			vin = carinfo.getVin();
			plate = carinfo.getPlate();
			model = carinfo.getModel();
			series = carinfo.getCar_series();
			year = carinfo.getYear();
			engine=carinfo.getEngine();
			displacement=carinfo.getDisplacement();
			cylinders=carinfo.getCylinders();
			camshaft=carinfo.getCamshaft();
			packageId=carinfo.getPackageId();
		}
		isHistory = AppUtils.isHistoryVersion();
		// Forced recognition always wins over the history setting.
		if(GDApplication.isForcedRecognition()){
			isHistory =false;
		}
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		if(isHistory){
			setTitle(R.string.Historical_records_title_txt);
			if(!GDApplication.isPadxPro()) {
				// The history layouts hide the repair-record and quick-diagnose buttons; the pad
				// layout hides their parent containers instead of the buttons.
				rootView = layoutInflater.inflate(R.layout.fragment_vehicles_info, null);
				rootView.findViewById(R.id.btn_repair_record).setVisibility(View.GONE);
				rootView.findViewById(R.id.btn_quick_diagnose).setVisibility(View.GONE);
			}else {
				rootView = layoutInflater.inflate(R.layout.fragment_vehicles_info_pax23, null);
				((View)rootView.findViewById(R.id.btn_repair_record).getParent()).setVisibility(View.GONE);
				((View)rootView.findViewById(R.id.btn_quick_diagnose).getParent()).setVisibility(View.GONE);
			}
		}else if(!GDApplication.needsSpecialUi()) {
			setTitle(R.string.intelligent_recognition_result);
			if(GDApplication.isThrottle()) {
				// A narrow multi-window share uses the compact layout: at 50% the multi layout is
				// chosen, at 70% the full one.
				if(isMultiWindow && windowPercent < 60) {
					rootView = layoutInflater.inflate(R.layout.fragment_vehicles_info_throttle_multi, null);
				}else {
					rootView = layoutInflater.inflate(R.layout.fragment_vehicles_info_throttle, null);
				}
			}else {
				if(isMultiWindow && windowPercent < 60) {
					rootView = layoutInflater.inflate(R.layout.fragment_vehicles_info_us_multiwindow, null);
				}else {
					rootView = layoutInflater.inflate(R.layout.fragment_vehicles_info_us, null);
				}
			}
			rootView.findViewById(R.id.btn_repair_record).setVisibility(View.GONE);
			rootView.findViewById(R.id.btn_quick_diagnose).setVisibility(View.GONE);
			// diagInfoText, engineInfoText and engineSizeText are bound only in the two
			// non-history branches, so updateViews and buildRecordText check them for null.
			diagInfoText = (TextView) rootView.findViewById(R.id.tv_diag_info);
			diagInfoText.setMovementMethod(new ScrollingMovementMethod());
			engineInfoText=(TextView) rootView.findViewById(R.id.tv_engine_info);
			engineSizeText=(TextView) rootView.findViewById(R.id.tv_engine_size_info);
		}else {
			setTitle(GDApplication.isHdEdition() ? R.string.max_vin_hd_result : R.string.max_vin_result);
			rootView = layoutInflater.inflate(R.layout.fragment_vehicles_info_matco, null);
			engineInfoText=(TextView) rootView.findViewById(R.id.tv_engine_info);
			engineSizeText=(TextView) rootView.findViewById(R.id.tv_engine_size_info);
			diagInfoText = (TextView) rootView.findViewById(R.id.tv_diag_info);
			diagInfoText.setMovementMethod(new ScrollingMovementMethod());
			diagnoseButton = (RelativeLayout) rootView.findViewById(R.id.btn_diagnose);
			((LinearLayout)diagnoseButton.getParent()).setGravity(Gravity.CENTER);
			// Lite edition hides the buttons' parents; other editions hide one level higher, the
			// grandparent containers.
			if(GDApplication.isLiteEdition()){
				((View)rootView.findViewById(R.id.btn_repair_record).getParent()).setVisibility(View.GONE);
				((View)rootView.findViewById(R.id.btn_quick_diagnose).getParent()).setVisibility(View.GONE);
			}else {
				((View)rootView.findViewById(R.id.btn_repair_record).getParent().getParent()).setVisibility(View.GONE);
				((View)rootView.findViewById(R.id.btn_quick_diagnose).getParent().getParent()).setVisibility(View.GONE);
			}
		}
		vinText = (TextView) rootView.findViewById(R.id.tv_vin_info);
		brandText = (TextView) rootView.findViewById(R.id.tv_brand_info);
		modelText = (TextView) rootView.findViewById(R.id.tv_mode_info);
		yearText = (TextView) rootView.findViewById(R.id.tv_year_info);
		// Bound again for every branch so the click listener and background are set whichever
		// layout was inflated.
		diagnoseButton = (RelativeLayout) rootView.findViewById(R.id.btn_diagnose);
		diagnoseButton.setOnClickListener(this);
		if (GDApplication.isPadx()) {
			diagnoseButton.setBackgroundResource(AppUtils
					.getAttrResId(mContext, R.attr.home_page_item_bg));
		} else if (GDApplication.isHomeItemStyle()) {
			diagnoseButton.setBackgroundResource(AppUtils
					.getAttrResId(mContext, R.attr.backgroud_homepage_item));
		}
		// A fresh single-page adapter replaces the previous one, so each reload swaps the whole
		// page.
		ArrayList<View> views = new ArrayList<View>();
		views.add(rootView);
		pagerAdapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		updateViews();
	}

	/**
	 * 更新显示控件
	 */
	public final void updateViews() {
		// Runs first, but its text arrives later through the callback, after the fields below are
		// filled.
		downloadDiagnoseInfo();
		vinText.setText(vin);
		brandText.setText(series);
		if (!isHistory) {
			vinText.setText(vin);
		}
		modelText.setText(model);
		yearText.setText(year);
		if(engineInfoText!=null){
			// A value CommonUtils.isEmpty reports as empty is shown as an empty string.
			engine=CommonUtils.isEmpty(engine)?"":engine;
			engineInfoText.setText(engine);
		}
		if(engineSizeText!=null){
			// Joins displacement, cylinders and camshaft with spaces, skipping parts
			// CommonUtils.isEmpty reports as empty: "2.0L", empty, "DOHC" gives "2.0L DOHC", while
			// "2.0L", "4", empty gives "2.0L 4 " with a trailing space.
			vehicleInfo=CommonUtils.isEmpty(displacement)?"":displacement+" ";
			vehicleInfo=CommonUtils.isEmpty(cylinders)?vehicleInfo:vehicleInfo+cylinders+" ";
			vehicleInfo=CommonUtils.isEmpty(camshaft)?vehicleInfo:vehicleInfo+camshaft;
			engineSizeText.setText(vehicleInfo);
		}

	}
	
	public final void downloadDiagnoseInfo() {
		// Loads package text only in recognition mode and only when neither online nor wifi mode
		// is active.
		if(!isHistory && !MainActivity.isOnlineMode() && !MainActivity.isWifiMode()){
			new IniTextLoadTask(mContext).loadIniText(packageId, new DataCallback() {
				@Override
				public void onCode(int code) {
					// The view may already be nulled by onDestroyView when the callback arrives,
					// hence the check.
					if (diagInfoText != null) {
						diagInfoText.setText(getString(R.string.vinscan_download_tip, packageId));
					}
				}
				@Override
				public void onBundle(Bundle bundle) {
					if (diagInfoText != null) {
						// Title and text are joined with no separator.
						diagInfoText.setText(bundle.getString("ini_title") + bundle.getString("ini_text"));
					}
				}
			});
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
		} catch (ClassCastException e) {
			// Any ClassCastException from drawer setup is rethrown with the activity named in the
			// message.
			throw new ClassCastException(activity.toString()
					+ " must implement FragmentCallback.OnMenuOnClickListener");
		}
	}

	/**
	 * 重新加载
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the page on every resume so it shows the current car info.
		loadVehicleInfo();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilding lets the layout choice follow the new configuration, such as a changed
		// multi-window share.
		loadVehicleInfo();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (MainActivity.isOnlineMode() || MainActivity.isWifiMode()) {
			// Status 1 registers a listener that removes itself and reloads once the status
			// reaches 0.
			int status = DiagnoseFlow.getInstance().getStatusMonitor().getDiagnoseStatue();
			if (status == 1) {
				DiagnoseFlow.getInstance().setStatusListener(new DiagnoseFlow.StatusListener() {
					@Override
					public void onResult(int state) {
						// 状态为0时加载车辆信息
						if (state == 0) {
							DiagnoseFlow.getInstance().setStatusListener(null);
							loadVehicleInfo();
						}
					}
				});
			}
		}
		if (getDiagnoseController() != null) {
			getDiagnoseController().setKeyHandler(this);
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so late download callbacks skip the destroyed view.
		diagInfoText = null;
		if (diagnoseManager != null) {
			diagnoseManager.setKeyHandler(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the ACTION_DOWN back event is handled and consumed; this payload differs from the
		// diagnose button's only in its last byte.
		if (keyCode == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// 返回
			getDiagnoseController().sendCommand("82", new byte[]{(byte) 0x00, (byte) 0x00,
					(byte) 0x01, (byte) 0x01});
			return true;
		}
		return false;
	}

	@Override
	public void onExit() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_diagnose:
				getDiagnoseController().sendCommand("82", new byte[]{(byte) 0x00, (byte) 0x00,
						(byte) 0x01, (byte) 0x02});
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the status listener so it cannot trigger a reload after the fragment is gone.
		DiagnoseFlow.getInstance().setStatusListener(null);
	}

	@Override
	public String buildRecordText() {
		StringBuffer sb = new StringBuffer();
		// 标题
		sb.append(mContext.getString(R.string.Historical_records_title_txt) + "\n");
		// History and special-UI modes list make, model, year; the default recognition layout
		// lists year, make, model.
		if (isHistory) {
			sb.append(getResources().getString(R.string.Historical_records_make_txt) + brandText.getText().toString() + "\n");
			sb.append(getResources().getString(R.string.Historical_records_model_txt) + modelText.getText().toString() + "\n");
			sb.append(getResources().getString(R.string.Historical_records_year_txt) + yearText.getText().toString() + "\n");
		}else if(!GDApplication.needsSpecialUi()) {
			sb.append(getResources().getString(R.string.Historical_records_year_txt) + yearText.getText().toString() + "\n");
			sb.append(getResources().getString(R.string.Historical_records_make_txt) + brandText.getText().toString() + "\n");
			sb.append(getResources().getString(R.string.Historical_records_model_txt) + modelText.getText().toString() + "\n");
		}else {
			sb.append(getResources().getString(R.string.Historical_records_make_txt) + brandText.getText().toString() + "\n");
			sb.append(getResources().getString(R.string.Historical_records_model_txt) + modelText.getText().toString() + "\n");
			sb.append(getResources().getString(R.string.Historical_records_year_txt) + yearText.getText().toString() + "\n");
		}
		// Engine lines are added only when both engine views were bound, which happens only in
		// recognition layouts.
		if(engineInfoText!=null && engineSizeText!=null) {
			sb.append(getResources().getString(R.string.engine_model) + engineInfoText.getText().toString() + "\n");
			sb.append(getResources().getString(R.string.engine_size) + engineSizeText.getText().toString() + "\n");
		}
		sb.append(getResources().getString(R.string.Historical_records_vin_txt) + vinText.getText().toString() + "\n\n\n");
		// Software information is appended only in recognition mode and only while its view is
		// still bound.
		if (!isHistory) {
			if (diagInfoText != null) {
				sb.append(getResources().getString(R.string.software_information) + "\n");
				sb.append(diagInfoText.getText().toString() + "\n");
			}
		}
		return sb.toString();
	}
}
