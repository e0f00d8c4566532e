/*
 * Lets the user identify a vehicle by scanning a VIN, licence plate, driving licence or QR code,
 * then opens the web pick-up page for it. Each scan button starts a scanner for a result, and the
 * host activity forwards that result to onActivityResult2 because initViews registers this
 * fragment as its result handler. A VIN or plate result clears earlier data and runs queryVehicle.
 * The query result passes through handleAutoCode, which may ask the user to pick one model, and
 * then openPickUpWeb merges it into the fields and starts PickUpWebActivity. A failed query still
 * opens the page with only the scanned values.
 */
package com.renvenix.x431pro.activity.ecology.pickup.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.ecology.pickup.PickUpWebActivity;
import com.renvenix.x431pro.activity.scanner.CaptureActivity;

import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.inspection.WorkOrderManager;
import app.diagnose.checkinput.StoreInfo;
import app.diagnose.report.VinQuery;
import diag.report.adapter2.ViewPagerAdapter;
import app.can.host.ResultCallback;
import app.net.DataCallback;
import app.ui.dialog2.VinSelectDialog;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.brandlist.AreaConstants;
import app.car.CarModel;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.util.FileUtils2;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.core.util.PreferenceStore;
import app.util2.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描VIN、车牌、二维码页面
 */
public class ScanVinPlateFragment extends BaseFragment implements View.OnClickListener, ActivityResultHandler {

	/**
	 * Scanned values. clearRecords does not reset the driving-licence fields, but the
	 * driving-licence scan overwrites all of them.
	 */
	public String vin = "";
	public String plateNo = "";
	public String engineNo = "";
	public String registDate = "";
	public String checkValidTime = "";
	public String drivingLicensePath = "";
	/**
	 * 商品VIN码、车辆信息
	 **/
	public String packageId = "";
	public String carBrand = "";
	public String carModel = "";
	public String carYear = "";
	public String displacement = "";
	public String gearBox = "";
	public String carVender = "";

	public ViewPagerAdapter pagerAdapter;
	public StoreInfo storeInfo;
	public CallbackRegistry resultRegistrar = null;

	public View rootView;
	public ViewPager viewPager = null;

	/**
	 * 扫描vin
	 */
	public RelativeLayout btnScanVin;
	/**
	 * 扫描车牌
	 */
	public RelativeLayout btnScanPlate;
	/**
	 * 扫描二维码
	 */
	public RelativeLayout btnScanQrCode;

	/**
	 * 扫描行驶证
	 */
	public RelativeLayout btnScanDrivingPlate;

	/**
	 * The query result's auto code; a comma means more than one candidate model.
	 */
	public String autoCode = "";
	/**
	 * Only one model-choice dialog is kept at a time, because showChoiceDialog dismisses the
	 * previous one before replacing it.
	 */
	public VinSelectDialog choiceDialog = null;

	@Override
	public boolean onKeyEvent(KeyEvent event) {
		// Returns false, so key events are never consumed here.
		return false;
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		// Request codes match the ones passed when each scanner was started, and any other code is
		// ignored.
		switch (requestCode) {
			case 12305: //识别VIN码
				if (resultCode != Activity.RESULT_OK) return;
				Bundle bundle = data.getExtras();
				if (null == bundle) return;
				String vinValue = bundle.getString("result");


				// An empty VIN result is dropped without clearing the previous vehicle.
				if (!CommonUtils.isNullOrEmpty(vinValue)) {
					clearRecords();
					vin = bundle.getString("result");
					queryVehicle(1);
					AppUtils.saveHistory(mContext, vin, "vin_list");
				}
				break;
			case 12321: //车牌号码
				if (resultCode != Activity.RESULT_OK) return;
				Bundle bund = data.getExtras();
				if (null == bund) return;

				// The plate image is deleted before the plate is checked, so it is removed even
				// when the plate is rejected.
				deleteTempFile(bund.getString("resultPath"));

				String lpStr = bund.getString("result");
				// An invalid plate shows a tip and keeps the previous vehicle data, since
				// clearRecords has not run yet.
				if (!CommonUtils.isValidLicensePlate(lpStr)) {
					ToastUtils.show(mContext,
							mContext.getString(R.string.input_plate_number_tip));
					return;
				}
				if (!CommonUtils.isNullOrEmpty(lpStr)) {
					clearRecords();
					plateNo = bund.getString("result");
					queryVehicle(0);
					AppUtils.saveHistory(mContext, plateNo, "plate_list");
				}
				break;
			case 12337: //识别行驶证
				if (resultCode != Activity.RESULT_OK) return;
				Bundle _bundle = data.getExtras();
				if (null == _bundle) return;
				// Unlike the other cases, records are cleared before the result is checked, so a
				// licence scan with neither VIN nor plate leaves the fields empty.
				clearRecords();
				plateNo = _bundle.getString("plateNo");
				vin = _bundle.getString("vin");
				engineNo = _bundle.getString("engineNo");
				registDate = _bundle.getString("registDate");
				checkValidTime = _bundle.getString("checkValidTime");
				drivingLicensePath = _bundle.getString("drivingLicensePath");

				Logger.info("PickUpScan", "m_Plate:" + plateNo + " m_VIN:" + vin + " m_EngineNo:" + engineNo + " m_RegistDate:" + registDate + " m_CheckValidTime:" + checkValidTime + " m_DrivingLicensePath:" + drivingLicensePath);
				if (!CommonUtils.isNullOrEmpty(drivingLicensePath)) {
					deleteTempFile(drivingLicensePath);
				}

				// The VIN is preferred: the plate is queried only when the licence gave no VIN,
				// and with neither value nothing is queried.
				if (CommonUtils.isNullOrEmpty(vin)) {
					if (CommonUtils.isNullOrEmpty(plateNo)) return;
					//根据车牌查询车型
					queryVehicle(0);
					AppUtils.saveHistory(mContext, plateNo, "plate_list");
				} else { //根据车架号查询车型
					queryVehicle(1);
					AppUtils.saveHistory(mContext, vin, "vin_list");
				}
				break;
			case 12353:
				// The QR result is only logged; it neither starts a query nor opens the page.
				if (resultCode == Activity.RESULT_OK) {
					Log.d("QrScanResult", "Result:" + data.getStringExtra("strRet"));
				}
				break;
		}
	}

	/***
	 * deleteTempFile:删除临时文件 .
	 *
	 * @param path
	 */
	public final void deleteTempFile(String path) {
		if (!TextUtils.isEmpty(path)) {
			FileUtils2.delete(path);
			Logger.info("PickUpScan", "删除文件:" + path);
		}
	}

	/**
	 * 处理查询结果
	 */
	public final void handleAutoCode(final Bundle bundle) {
		if (bundle != null) {
			autoCode = bundle.getString("autoCode");
		}
		// Example: an empty auto code, or "A", opens the page at once. "A,B" shows a dialog
		// listing models A and B, and the picked model's code then replaces autoCode in the
		// bundle.
		if (CommonUtils.isNullOrEmpty(autoCode) || !autoCode.contains(",")) {
			openPickUpWeb(bundle);
		} else {
			showChoiceDialog(autoCode.split(","), new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (choiceDialog != null) {
						choiceDialog.dismiss();
					}
					// The dialog's items are CarModel objects, so the picked model supplies its
					// own auto code.
					CarModel mCarModelInfo = (CarModel) parent.getItemAtPosition(position);
					autoCode = mCarModelInfo.getAutoCode();
					bundle.putString("autoCode", autoCode);
					openPickUpWeb(bundle);
				}
			});
		}
	}

	/**
	 * @param items               车型列表
	 * @param onItemClickListener
	 */
	public void showChoiceDialog(String[] items, AdapterView.OnItemClickListener onItemClickListener) {
		if (items == null) {
			return;
		}
		List<CarModel> carModelList = new ArrayList<>();
		// Empty entries are skipped and each code is upper-cased before lookup, so "a,,b" yields
		// two models.
		for (String model : items) {
			if (!CommonUtils.isNullOrEmpty(model)) {
				String autocode = model.toUpperCase();
				carModelList.add(AreaConstants.getInstance(mContext).findByAutoCode(autocode));
			}
		}
		if (choiceDialog != null) choiceDialog.dismiss();
		choiceDialog = new VinSelectDialog(mContext, carModelList, onItemClickListener);
		// The dialog cannot be cancelled, so the page opens only after the user picks a model.
		choiceDialog.setCancelable(false);
		choiceDialog.show();
	}

	/**
	 * 清空数据
	 */
	public final void clearRecords() {
		Logger.debug("PickUpScan", "清空上一次的记录");
		// packageId is reset so that openPickUpWeb takes it from the next query's autoCode;
		// engineNo and the other licence fields are left as they are.
		packageId = "";
		carBrand = "";
		carModel = "";
		carYear = "";
		plateNo = "";
		displacement = "";
		gearBox = "";
		carVender = "";
		vin = "";
		autoCode = "";
	}

	/**
	 * 根据Vin、车牌查询车型
	 *
	 * @param type
	 */
	public final void queryVehicle(int type) {
		// Type 0 queries by plate and type 1 by VIN; any other value does nothing. Both failure
		// callbacks open the page with a null bundle, so it still shows the scanned values.
		if (type == 0) { //根据车牌查询车型
			new VinQuery(mContext).queryPlateDirect(plateNo, false, new DataCallback() {
				@Override
				public void onBundle(Bundle bundle) {
					handleAutoCode(bundle);
				}

				@Override
				public void onCode(int code) {
					openPickUpWeb(null);
				}
			});
		} else if (1 == type) { //根据车架号查询车型
			DiagnoseFlow.getInstance().requestStudyState(getActivity(), vin, new ResultCallback() {
				@Override
				public void onFailed() {
					openPickUpWeb(null);
				}

				@Override
				public void onResult(Bundle result) {
					handleAutoCode(result);
				}
			});
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setTitle(R.string.ecology_pick_up_order);
		resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});

		setBottomMenuVisibility(false);

		initViews();
		// storeInfo is only read and logged here; the store id sent to the page comes from
		// WorkOrderManager in openPickUpWeb.
		if (getBundle() != null) {
			storeInfo = (StoreInfo) getBundle().getSerializable("store_info");
			Logger.info("PickUpScan", "scan fragment 门店信息:" + storeInfo.toString());
		}

	}

	public final void initViews() {

		LayoutInflater mInflater = getActivity().getLayoutInflater();
		rootView = mInflater.inflate(R.layout.fragment_scan_vin_plate, null);

		// getIdentifier returns 0 when the drawable is absent, so the padv layout is used only on
		// padv devices that ship scan_vin_padv.
		int id_scan_bg_padv = getActivity().getResources().getIdentifier("scan_vin_padv", "drawable", getActivity().getPackageName());

		if (!GDApplication.isPadv() || 0 == id_scan_bg_padv) {
			rootView = mInflater.inflate(R.layout.fragment_scan_vin_plate, null);
		} else {
			rootView = mInflater.inflate(R.layout.fragment_work_oder_scan_vin_plate_padv, null);
			ImageView ivScan = (ImageView) rootView.findViewById(R.id.image_scan_vin);
			ivScan.setImageResource(id_scan_bg_padv);

			ImageView ivScanPlate = (ImageView) rootView.findViewById(R.id.image_plate);
			int id_padv_scan_plate_bg = getActivity().getResources().getIdentifier("scan_plate_padv", "drawable", getActivity().getPackageName());
			ivScanPlate.setImageResource(id_padv_scan_plate_bg);
		}

		btnScanPlate = (RelativeLayout) rootView.findViewById(R.id.btn_scan_plate);
		btnScanPlate.setOnClickListener(this);
		btnScanQrCode = (RelativeLayout) rootView.findViewById(R.id.btn_scan_qr_code);
		btnScanQrCode.setOnClickListener(this);
		btnScanVin = (RelativeLayout) rootView.findViewById(R.id.btn_scan_vin);
		btnScanVin.setOnClickListener(this);
		btnScanDrivingPlate = (RelativeLayout) rootView.findViewById(R.id.btn_scan_driving_plate);
		btnScanDrivingPlate.setOnClickListener(this);

		ArrayList<View> viewList = new ArrayList<View>();
		viewList.add(rootView);
		pagerAdapter = new ViewPagerAdapter(viewList);
		// viewPager was set in onCreateFragmentView, which runs before onActivityCreated calls
		// this method.
		viewPager.setAdapter(pagerAdapter);
		try {
			// A host that does not implement CallbackRegistry throws here. The error is logged,
			// and scan results are then not delivered to this fragment.
			resultRegistrar = (CallbackRegistry) getActivity();
			if (resultRegistrar != null) {
				resultRegistrar.setResultHandler(this);
			}
		} catch (Exception e) {
			Logger.debug("XEE", "infaceFragmentParent Error:" + e.toString());
		}
		if (GDApplication.isPadx()) {
			btnScanPlate.setBackgroundResource(AppUtils.getAttrResId(mContext, R.attr.home_page_item_bg));
			btnScanVin.setBackgroundResource(AppUtils.getAttrResId(mContext, R.attr.home_page_item_bg));
			btnScanDrivingPlate.setBackgroundResource(AppUtils.getAttrResId(mContext, R.attr.home_page_item_bg));
			int paddingSm = (int) (mContext.getResources().getDimension(R.dimen.dp_15));
			int padingLg = (int) (mContext.getResources().getDimension(R.dimen.dp_20));
			rootView.findViewById(R.id.tv_scan_plate).setPadding(paddingSm, 0, paddingSm, padingLg);
			rootView.findViewById(R.id.tv_scan_vin).setPadding(paddingSm, 0, paddingSm, padingLg);
			rootView.findViewById(R.id.tv_scan_driving_plate).setPadding(paddingSm, 0, paddingSm, padingLg);
		}

		// On a device where both isPadx and isPadxPro hold, these backgrounds replace the ones set
		// above.
		if (GDApplication.isPadxPro()) {
			int paddingLg = (int) (mContext.getResources().getDimension(R.dimen.dp_120));
			rootView.findViewById(R.id.view_buttons_line).setPadding(paddingLg, 0, paddingLg, 0);
			int bgId = AppUtils.getAttrResId(mContext, R.attr.icon_btn_background);
			btnScanPlate.setBackgroundResource(bgId);
			btnScanQrCode.setBackgroundResource(bgId);
			btnScanVin.setBackgroundResource(bgId);
			btnScanDrivingPlate.setBackgroundResource(bgId);
			((TextView) rootView.findViewById(R.id.tv_scan_plate)).setTextColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
			((TextView) rootView.findViewById(R.id.tv_scan_vin)).setTextColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
			((TextView) rootView.findViewById(R.id.tv_scan_driving_plate)).setTextColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
		}
	}

	@Override
	public long getRequestId() {
		return 0;
	}

	/**
	 * 扫描采集vin码
	 */
	public final void startVinScan() {
		// When the scanner cannot be started, a tip is shown instead.
		if (!CommonUtils.startScannerActivity(getActivity(), 12305, 0))
			AppUtils.showTip(getActivity(),
					getActivity().getString(R.string.vin_scanapk));
	}

	/**
	 * 扫描采集车牌
	 */
	public final void startPlateScan() {
		if (!CommonUtils.startScannerActivity(getActivity(), 12321, 1))
			AppUtils.showTip(getActivity(), getActivity().getString(R.string.license_plate_scanapk));
	}

	/**
	 * 扫描采集二维码
	 */
	public final void startQrScan() {
		Intent i = new Intent(getActivity(), CaptureActivity.class);
		// Started from the activity, so the result arrives in the activity's onActivityResult and
		// reaches onActivityResult2 through the registered handler.
		getActivity().startActivityForResult(i, 12353);

	}


	/**
	 * 扫描取车
	 */
	public final void openPickUpWeb(Bundle resultBundle) {
		// Each field is filled from the bundle only while it is still empty, so scanned values
		// win: a scanned plate is kept even if the query returns another one. packageId takes the
		// bundle's autoCode.
		if (null != resultBundle) {
			if (CommonUtils.isNullOrEmpty(vin)) {
				vin = resultBundle.getString("vin");
			}

			if (CommonUtils.isNullOrEmpty(packageId)) {
				packageId = resultBundle.getString("autoCode");
			}

			if (CommonUtils.isNullOrEmpty(carBrand)) {
				carBrand = resultBundle.getString("carBrand");

			}
			if (CommonUtils.isNullOrEmpty(carModel)) {
				carModel = resultBundle.getString("market_car_model");
			}
			if (CommonUtils.isNullOrEmpty(carYear)) {
				carYear = resultBundle.getString("year");
			}
			if (CommonUtils.isNullOrEmpty(plateNo)) {
				plateNo = resultBundle.getString("plate");
			}

			if (CommonUtils.isNullOrEmpty(displacement)) {
				displacement = resultBundle.getString("displacement");
			}

			if (CommonUtils.isNullOrEmpty(gearBox)) {
				gearBox = resultBundle.getString("gearBox");
			}

			if (CommonUtils.isNullOrEmpty(carVender)) {
				carVender = resultBundle.getString("carVender");
			}

			Logger.info("PickUpScan", "查询成功 vin:" + vin + " m_PackageID" + packageId + " m_Brand:" + carBrand
					+ " m_Model:" + carModel + " m_Year:" + carYear + " m_Plate:" + plateNo + " m_Displacement:" +
					displacement + " m_GearBox:" + gearBox + " m_CarVender:" + carVender);
		} else {
			Logger.debug("PickUpScan", "查询失败 vin:" + vin + " m_PackageID" + packageId + " m_Brand:" + carBrand + " m_Model:" + carModel
					+ " m_Year:" + carYear + " m_Plate:" + plateNo + " m_Displacement:" + displacement + " m_GearBox:" + gearBox + " m_CarVender:" + carVender);

		}
		// The user id comes from preferences and the store id from the current work order;
		// displacement, gearBox, carVender and the licence fields are not passed.
		PickUpWebActivity.startPickUp(getActivity(),
				PreferenceStore.getInstance(getActivity()).getString("user_id"), WorkOrderManager.getInstance().getWorkOrder().getStore_id(),
				packageId, carBrand, carModel, carYear, plateNo, vin);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (resultRegistrar != null) {
			resultRegistrar.setResultHandler(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Every scan needs the network. The offline toast is skipped when
		// CommonUtils.isRapidRepeat(2000, ...) reports a repeat, so fast taps do not stack toasts.
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			if (!CommonUtils.isRapidRepeat(2000, 0x2121)) {
				ToastUtils.show(mContext, mContext.getString(R.string.network));
			}
			return;
		}
		switch (v.getId()) {
			case R.id.btn_scan_vin: //识别Vin
				startVinScan();
				break;
			case R.id.btn_scan_plate: //识别车牌
				startPlateScan();
				break;
			case R.id.btn_scan_qr_code: //扫描二维码
				startQrScan();
				break;
			case R.id.btn_scan_driving_plate: //识别行驶证
				// The driving-licence scanner is started inline with request code 12337, which
				// onActivityResult2 handles.
				if (!CommonUtils.startScannerActivity(getActivity(), 12337, 2))
					AppUtils.showTip(getActivity(), getActivity().getString(R.string.ecology_scan_driving_plate_apk));
				break;
		}
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.layout_viewpager, container, false);
		// viewPager must be set here, because initViews uses it later.
		viewPager = (ViewPager) mainView.findViewById(R.id.pager);
		if (GDApplication.isPadx()) {
			setBackGround(R.attr.some_page_of_background_theme);
		}
		return mainView;
	}

}
