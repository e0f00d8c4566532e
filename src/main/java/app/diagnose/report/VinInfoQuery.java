/*
 * Resolves a VIN to vehicle details such as package id, models, year and engine data through a
 * network service. It falls back to the local VIN cache when there is no network or permission,
 * when retries run out, or after a 15-second timeout. startVinQuery resets the member fields and
 * the shared DiagnoseConstants records, then starts request 100. handleAutoCodeResult fills the
 * fields from a server result or from cached JSON. startQueryFlow may fetch a plate first; then
 * cacheVinInfo saves the record and buildResultBundle delivers it. notifyCallback clears the
 * listener, so the caller hears only the first outcome. startModelQuery separately uploads a
 * vehicle the user picked, as request 101.
 */
package app.diagnose.report;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.module.cloud.model.AutoCodeBean;

import app.logging.FileLogger;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util2.CommonUtils;
import app.util4.Logger;
import app.util3.locale.LocaleUtils;
import app.core.util.PreferenceStore;
import app.core.util.json.JsonParser;
import app.download.exception.RequestException;
import app.net.RequestBase;
import app.net.DataCallback;
import app.cloud.service.VehicleQueryService;
import app.suite.pro.module.storage.cache.VinInfoCache;
import app.car.db.CarInfoDatabase;
import app.config.PermissionChecker;
import app.car.CarModel;
import app.car.model.AutoCodeResult;
import app.car.model.AutoCodeResponse;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import app.brandlist.AreaConstants;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.util.ArrayList;

/**
 * 根据 VIN 查询车型信息，查询失败或超时时从缓存获取
 */
public class VinInfoQuery extends RequestBase {

	private String vin;

	/**
	 * Decremented by every reportError call. Starting from 2, the first failure schedules a retry
	 * and the second reaches 0 and falls back to the cache.
	 */
	private int retryCount = 2;

	/**
	 * Set only by the timeout handler. Once it is true, reportError neither retries nor reads the
	 * cache a second time.
	 */
	private boolean stopped = false;

	/**
	 * 车系软件包ID
	 */
	private String packageId = "";

	private String carBrand = ""; //品牌	 
	private String diagCarModel = "";


	private VehicleQueryService autoCodeQuery;
	private String marketCarModel = "";
	private String autoCode;
	private String year = "";// 车款
	private String displacement = "";// 排量
	private String gearBox = "";// 变速箱
	private String carVender = "";// 汽车生产厂商

	private String plate = "";

	private String engine = "";
	private String serialNo = "";

	private String cylinders = "";

	private String camshaft = "";
	private String jsonData = "";
	/**
	 * When true, cacheVinInfo writes only to CarInfoDatabase and skips VinInfoCache.
	 */
	boolean isVinMapLaunch = false;

	/**
	 * 查询类型
	 */
	private int queryMode = 0;
	/**
	 * Server candidates. More than one entry makes cacheVinInfo keep jsonData in the database
	 * record and makes buildResultBundle pass the list to the caller.
	 */
	private ArrayList<AutoCodeBean> autoCodeList = new ArrayList<AutoCodeBean>();

	private boolean isOverseasMode = false;

	/**
	 * auto code is encoded or not
	 */
	boolean useEncodedAutoCode;

	public VinInfoQuery(Context context) {
		super(context);
		// startVinQuery later overwrites this with its isaddAutoCode argument.
		useEncodedAutoCode = AppUtils.isAutoCodeEncoded(context);

		if (AppUtils.isOverseasMode(context)) {
			isOverseasMode = true;
		}
	}

	/**
	 * Example: with retryCount 2 and no timeout, the first failure drops it to 1 and posts request
	 * 100 again after 2 s. The second failure drops it to 0, cancels the timeout and reads the
	 * cache.
	 */
	@Override
	public void reportError(int serverDataCode, String msg) {
		retryCount--;
		if (0 == retryCount || stopped) {
			if (!stopped) {
				timeoutHandler.removeMessages(8448);
				queryVinCache();
			}
		} else {
			Logger.info("XEE", "查询市场车型失败，重试中...");
			// The no-argument Handler binds to the calling thread's Looper, so this must run on a
			// thread that has one.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// 重试
					request(100, true);
				}
			}, 2 * 1000);
		}
	}

	// 查询类型为 1 时
	private boolean isSingleQueryMode() {
		return 1 == queryMode;
	}

	/**
	 * A null bundle is reported as onCode(1). Nulling the listener afterwards makes every later
	 * call a no-op.
	 */
	private void notifyCallback(Bundle bundle) {
		if (errorListener != null) {
			if (bundle != null) {
				errorListener.onBundle(bundle);
			} else {
				errorListener.onCode(1);
			}
			errorListener = null; // 保证只通知一次
		}
	}

	/**
	 * Shared by the server path and the cache path, which parses stored JSON into the same result
	 * type. On success it cancels the timeout and copies each field, turning null or empty into an
	 * empty string.
	 */
	private void handleAutoCodeResult(AutoCodeResult r) {
		if (isSuccessCode(r.getCode())) {
			timeoutHandler.removeMessages(8448);
			// 诊断车型
			diagCarModel = CommonUtils.isNullOrEmpty(r.getDiagCarModel()) ? ""
					: r.getDiagCarModel();
			// 车款
			year = CommonUtils.isNullOrEmpty(r.getYear()) ? "" : r.getYear();
			// 排量
			displacement = CommonUtils.isNullOrEmpty(r.getDisplacement()) ? ""
					: r.getDisplacement();
			// 变速箱
			gearBox = CommonUtils.isNullOrEmpty(r.getGearBox()) ? "" : r
					.getGearBox();
			// 市场车型
			marketCarModel = CommonUtils.isNullOrEmpty(r.getCarModel()) ? ""
					: r.getCarModel();
			// 厂商
			carVender = CommonUtils.isNullOrEmpty(r.getCarVender()) ? "" : r
					.getCarVender();
			// 品牌
			carBrand = CommonUtils.isNullOrEmpty(r.getCarBrand()) ? "" : r
					.getCarBrand();

			engine = CommonUtils.isNullOrEmpty(r.getEngine()) ? "" : r
					.getEngine();

			cylinders = CommonUtils.isNullOrEmpty(r.getCylinders()) ? "" : r.getCylinders();

			camshaft = CommonUtils.isNullOrEmpty(r.getCamshaft()) ? "" : r.getCamshaft();


			// 安装包Id
			packageId = CommonUtils.isNullOrEmpty(r.getAutoCode()) ? "" : r
					.getAutoCode();

			autoCodeList = (ArrayList<AutoCodeBean>) r.getModelInfos();
			// 判断返回消息是否为 VIN 映射标识
			isVinMapLaunch = !CommonUtils.isNullOrEmpty(r.getMessage())
					&& ("vin_map_launch".equalsIgnoreCase(r.getMessage())
					|| "vin_map_launch_car".equalsIgnoreCase(r.getMessage())) ? true
					: false;

			jsonData = r.getJsonData();

			// The shared records are written before the overseas blanking and the encoding below,
			// so they keep the server's year and market model even when the members are cleared.
			DiagnoseConstants.RECORD_MODEL = diagCarModel;
			DiagnoseConstants.RECORD_YEAR = year;
			DiagnoseConstants.RECORD_DISPLACEMENT = displacement;
			DiagnoseConstants.RECORD_TRANS = gearBox;
			DiagnoseConstants.MARKET_CAR_MODEL = marketCarModel;

			// Encode packageId when auto codes are encoded
			if (! CommonUtils.isNullOrEmpty(packageId) && useEncodedAutoCode) {
				packageId = CommonUtils.encodeAutoCode(packageId);
			}

			if (isOverseasMode) {
				// 清空年款、品牌和市场车型
				year = "";
				carBrand = "";
				marketCarModel = "";
			}

			// The brand is looked up from the package id only when the brand is empty, the id
			// holds no comma, and queryMode is not 1. An id like "A,B" skips the lookup.
			if (CommonUtils.isNullOrEmpty(carBrand) && !packageId.contains(",")
					&& !isSingleQueryMode()) {
				String currentSerialNo = PreferenceStore.getInstance(context)
						.getString("serialNo");
				//品牌为空时按软件包ID查找品牌
				CarModel carModel = AreaConstants
						.getInstance(context).findCarModel(packageId,
								currentSerialNo);
				// The Chinese name is used when the locale language is zh and that name is
				// non-empty; otherwise the default name is used.
				carBrand = LocaleUtils
						.getLanguage().equalsIgnoreCase("zh") && !CommonUtils.isNullOrEmpty(carModel.getChineseName(context)) ? carModel.getChineseName(context) : carModel.getName();
			}

			// With no package id, what is known is saved and the caller gets onCode(1). Otherwise
			// the plate and result flow continues.
			if (CommonUtils.isNullOrEmpty(packageId)) {
				// 未识别到车辆
				cacheVinInfo();
				notifyCallback(null);
			} else {
				// 识别到车辆，继续查询
				startQueryFlow();
			}

			// Matched against the raw server auto code, not the encoded packageId. The extra query
			// has no listener, so its only effect is on RECORD_AutoEntranceID.
			if ("BENZ".equalsIgnoreCase(r.getAutoCode())
					|| "MERCEDES".equalsIgnoreCase(r.getAutoCode())) {
				BenzAutoCodeQuery autoQuery = new BenzAutoCodeQuery(context);
				autoQuery.startBenzQuery(vin, autoCode, null, r.getAutoCode());
			}
		} else {
			reportError(r.getCode(), r.getError());
		}
	}

	/**
	 * 开始按 VIN 查询车型信息
	 *
	 * @param vin
	 * @param autoCode
	 * @param plate
	 * @param requestType 查询类型
	 * @param isaddAutoCode
	 * @param l
	 */
	public void startVinQuery(final String vin, final String autoCode,
							  final String plate, final int requestType,
							  final boolean isaddAutoCode, DataCallback l) {

		// This argument overrides the flag computed in the constructor.
		this.useEncodedAutoCode = isaddAutoCode;
		// Save args to members
		this.vin = vin;
		this.autoCode = autoCode;
		// 车牌
		this.plate = plate;
		// 回调
		this.errorListener = l;
		this.queryMode = requestType;

		serialNo = PreferenceStore.getInstance(context).getString(
				"serialNo");

		// The reset matters because queryVinCache only fills empty fields. Values left from a
		// previous VIN on this instance would block cached data and leak into the result.
		stopped = false;
		packageId = carBrand = diagCarModel = marketCarModel = year = displacement = "";
		gearBox = carVender = engine = cylinders = camshaft = jsonData = "";
		isVinMapLaunch = false;
		autoCodeList = new ArrayList<AutoCodeBean>();
		// Clear global diagnose model info
		DiagnoseConstants.RECORD_MODEL = "";
		DiagnoseConstants.RECORD_YEAR = "";
		DiagnoseConstants.RECORD_DISPLACEMENT = "";
		DiagnoseConstants.RECORD_TRANS = "";
		DiagnoseConstants.MARKET_CAR_MODEL = "";

		// clear auto entrance id
		DiagnoseConstants.RECORD_AutoEntranceID = "";

		if (AppUtils.isDebugLogEnabled(context)) {
			FileLogger.logToFile("VINQ", "getAutoCodeByVin VIN: " + vin);
		}
		// Offline or without permission, the cache is read at once and no timeout is armed.
		if (NetworkUtils.isNetworkAvailable(context)
				&& PermissionChecker.isAllowed(context)) {
			// Armed before the request. It is cancelled by a successful result or by reportError's
			// final failure.
			startTimeout();
			request(100, true);
		} else {
			queryVinCache();
		}
	}

	/**
	 * Stores the chosen model, year and maker, then uploads them as request 101. It has no
	 * callback, does nothing offline, and onSuccess ignores request 101.
	 */
	public void startModelQuery(final String vin, String carModel, String year_,
								String vender) {
		// Save args to members
		this.vin = vin;
		this.marketCarModel = carModel;
		this.year = year_;
		this.carVender = vender;
		if (NetworkUtils
				.isNetworkAvailable(context)
				&& PermissionChecker
				.isAllowed(context)) {
			// 通知车型
			request(101, true);
		}
	}

	/**
	 * Built in a field initializer, so it binds to the Looper of the thread that constructs this
	 * object. A server response arriving after the timeout still reaches onSuccess; stopped only
	 * stops reportError from retrying or reading the cache again.
	 */
	private Handler timeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 8448: {
					Logger.info("XEE", "力羊查询超时,从缓存获取");
					stopped = true;
					queryVinCache();
				}
				break;
			}
		}
	};

	public void startTimeout() {
		Message msg = new Message();
		msg.what = 8448;
		timeoutHandler.sendMessageDelayed(msg, 15 * 1000);
	}

	/**
	 * Request 101 only uploads and returns null. Any other code also returns null.
	 */
	@Override
	public Object doInBackground(int what) throws RequestException {
		switch (what) {
			case 100:
				if (autoCodeQuery == null) {
					autoCodeQuery = new VehicleQueryService(
							context);
				}
				return autoCodeQuery.getAutoCodeByVin(vin, autoCode, serialNo,
						isSingleQueryMode());
			case 101:
				if (autoCodeQuery == null) {
					autoCodeQuery = new VehicleQueryService(
							context);
				}
				autoCodeQuery.uploadUserSelectVehicleInfo(this.vin,
						marketCarModel, year, carVender);
				break;
		}

		return null;
	}

	@Override
	public void onSuccess(int what, Object data) {
		if (100 == what) {
			if (data == null) {
				reportError(408, null);
			} else {
				AutoCodeResult r = (AutoCodeResult) data;
				handleAutoCodeResult(r);
			}
		}
	}

	@Override
	public void onFailure(int what, int serverCode, Object data) {
		if (100 == what) {
			reportError(serverCode, null);
		}
	}

	/**
	 * Cached remark JSON is tried first, handled as a full server result, and the method returns.
	 * If parsing fails, it falls through to merging single cached fields into only those members
	 * that are still empty. The flow goes on only when the cache supplies a package id and none is
	 * set yet. A missing record saves what is known, such as the VIN and plate, before reporting
	 * onCode(1).
	 */
	private void queryVinCache() {
		if (AppUtils.isDebugLogEnabled(context)) {
			FileLogger.logToFile("VINQ", "getVINInfoFromVINDAO VIN: " + vin);
		}
		VehicleInfo vinInfo = VinInfoCache
				.getInstance(context).findByVin(
						vin, true, isSingleQueryMode());

		if (vinInfo != null) {
			if (!CommonUtils.isNullOrEmpty(vinInfo.getRemark_json())
					&& vinInfo.getRemark_json().endsWith("}")) {
				try {
					Logger.info("XEE", "从缓存获取:"
							+ vinInfo.getRemark_json());
					AutoCodeResponse response = JsonParser.getInstance().fromJson(
							vinInfo.getRemark_json(), AutoCodeResponse.class);
					handleAutoCodeResult(response.getCtAutoCodeResult());
					return;
				} catch (RequestException e) {
					e.printStackTrace();
				}
			}
			if (!CommonUtils.isNullOrEmpty(vinInfo.getModel())
					&& CommonUtils.isNullOrEmpty(marketCarModel)) {
				marketCarModel = vinInfo.getModel();
			}
			if (!CommonUtils.isNullOrEmpty(vinInfo.getDiagnose_model())
					&& CommonUtils.isNullOrEmpty(diagCarModel)) {
				diagCarModel = vinInfo.getDiagnose_model();
			}
			if (!CommonUtils.isNullOrEmpty(vinInfo.getYear())
					&& CommonUtils.isNullOrEmpty(year)) {
				year = vinInfo.getYear();
			}
			if (!CommonUtils.isNullOrEmpty(vinInfo.getVender())
					&& CommonUtils.isNullOrEmpty(carVender)) {
				carVender = vinInfo.getVender();
			}
			if (!CommonUtils.isNullOrEmpty(vinInfo.getDisplacement())
					&& CommonUtils.isNullOrEmpty(displacement)) {
				displacement = vinInfo.getDisplacement();
			}
			if (!CommonUtils.isNullOrEmpty(vinInfo.getTrans())
					&& CommonUtils.isNullOrEmpty(gearBox)) {
				gearBox = vinInfo.getTrans();
			}
			if (!CommonUtils.isNullOrEmpty(vinInfo.getCar_brand())
					&& CommonUtils.isNullOrEmpty(carBrand)) {
				carBrand = vinInfo.getCar_brand();
			}
			if (!CommonUtils.isNullOrEmpty(vinInfo.getEngine())
					&& CommonUtils.isNullOrEmpty(engine)) {
				engine = vinInfo.getEngine();
			}
			if (!CommonUtils.isNullOrEmpty(vinInfo.getCylinders())
					&& CommonUtils.isNullOrEmpty(cylinders)) {
				cylinders = vinInfo.getCylinders();
			}
			if (!CommonUtils.isNullOrEmpty(vinInfo.getCamshaft())
					&& CommonUtils.isNullOrEmpty(camshaft)) {
				camshaft = vinInfo.getCamshaft();
			}
			if (!CommonUtils.isNullOrEmpty(vinInfo.getPlate())
					&& CommonUtils.isNullOrEmpty(plate)) {
				plate = vinInfo.getPlate();
			}
			if (!CommonUtils.isNullOrEmpty(vinInfo.getPackage_id())
					&& CommonUtils.isNullOrEmpty(packageId)) {
				// Cached ids are stored unencoded here, so they get the same encoding step as
				// server ids.
				packageId = vinInfo.getPackage_id();

				// auto add EV_ prefix if current selected device is encoded during VIN search.
				if (! CommonUtils.isNullOrEmpty(packageId) && useEncodedAutoCode) {
					packageId = CommonUtils.encodeAutoCode(packageId);
				}

				startQueryFlow();
				return;
			}
		} else {
			cacheVinInfo();
		}
		notifyCallback(null);
	}


	/**
	 * 缓存完整的车辆信息
	 */
	private void cacheVinInfo() {

		// One object is written twice. The database copy gets jsonData only when there is more
		// than one candidate; the VIN-cache copy always gets it, unless the result was a VIN map.
		VehicleInfo vinInfo = new VehicleInfo();
		vinInfo.setVin(vin);
		vinInfo.setPlate(plate);
		vinInfo.setPackage_id(packageId);
		vinInfo.setModel(marketCarModel);
		vinInfo.setDiagnose_model(diagCarModel);
		vinInfo.setYear(year);
		vinInfo.setVender(carVender);
		vinInfo.setDisplacement(displacement);
		vinInfo.setTrans(gearBox);
		vinInfo.setCar_brand(carBrand);
		vinInfo.setEngine(engine);
		vinInfo.setCylinders(cylinders);
		vinInfo.setCamshaft(camshaft);
		vinInfo.setDataCollection(isSingleQueryMode());

		if (autoCodeList != null && autoCodeList.size() > 1) {
			vinInfo.setRemark_json(jsonData);
		}
		CarInfoDatabase.getInstance(context).save(vinInfo);
		// 非 VIN 映射结果时同时写入 VIN 缓存
		if (!isVinMapLaunch) {
			vinInfo.setRemark_json(jsonData);
			VinInfoCache
					.getInstance(context).save(vinInfo);
		}
	}

	/**
	 * In encoded mode the EV_ prefix is stripped before the special-function check. A special code
	 * ends the query with onCode(1) and no bundle.
	 */
	private void buildResultBundle() {
		if (useEncodedAutoCode) {
			if (CommonUtils.isSpecialFunctionCode(packageId.replace("EV_", ""))) {
				// 专用功能码
				notifyCallback(null);
				return;
			}
		} else {
			if (CommonUtils.isSpecialFunctionCode(packageId)) {
				// 专用功能码
				notifyCallback(null);
				return;
			}
		}

		// 解析软件包ID
		packageId = DiagnoseFlow.getInstance().resolveSoftwarePackage(context, packageId);

		Bundle args = new Bundle();
		args.putString("autoCode", packageId);
		args.putString("market_car_model", marketCarModel);
		args.putString("year", year);
		args.putString("displacement", displacement);
		args.putString("gearBox", gearBox);
		args.putString("carVender", carVender);
		args.putString("carBrand", carBrand);
		args.putString("diag_car_model", diagCarModel);
		args.putString("plate", plate);
		args.putString("vin", vin);
		args.putString("engine", engine);
		args.putString("cylinders", cylinders);
		args.putString("camshaft", camshaft);

		if (autoCodeList != null && autoCodeList.size() > 0) {
			if (useEncodedAutoCode) {
				// encode each auto code in the list
				for (AutoCodeBean autoCodeBean : autoCodeList) {
					autoCodeBean.setAutoCode(CommonUtils.encodeAutoCode(autoCodeBean.getAutoCode()));
				}
			}

			//开启车牌自动识别且已有车牌，或列表大于1时，传递该list
			if ((PreferenceStore.getInstance(context).getBoolean(
					"is_enable_license_plate_auto_detect", false) && !CommonUtils
					.isNullOrEmpty(DiagnoseConstants.LICENSEPLATE)) || autoCodeList.size() > 1) {
				args.putParcelableArrayList("vehicles_list", autoCodeList);
			}
		} else {
			// Build autoCodeList by using the previous autoCode, param,marketCarModel, etc.
			//开启车牌自动识别且list为空时，构建list
			if (autoCodeList == null &&
					PreferenceStore.getInstance(context).getBoolean("is_enable_license_plate_auto_detect", false) && !CommonUtils.isNullOrEmpty(
					DiagnoseConstants.LICENSEPLATE)) {
				autoCodeList = new ArrayList<>();
				AutoCodeBean autoCodeBean = new AutoCodeBean();
				autoCodeBean.setAutoCode(packageId);
				autoCodeBean.setCarModel(marketCarModel);
				autoCodeBean.setYear(year);
				autoCodeBean.setDisplacement(displacement);
				autoCodeBean.setGearBox(gearBox);
				autoCodeBean.setCarVender(carVender);
				autoCodeBean.setDiagCarModel(diagCarModel);
				autoCodeBean.setCarBrand(carBrand);

				autoCodeBean.setEngine(engine);
				autoCodeBean.setCylinders(cylinders);
				autoCodeBean.setCamshaft(camshaft);
				autoCodeList.add(autoCodeBean);

				args.putParcelableArrayList("vehicles_list", autoCodeList);
			}

		}


		notifyCallback(args);
	}

	/**
	 * Logs the resolved details, then always ends with cacheVinInfo followed by buildResultBundle,
	 * either at once when a plate is known or from the PlateQuery callback.
	 */
	private void startQueryFlow() {
		Logger.debug("XEE", "力洋查询成功:VIN:" + vin
				+ " packageID:" + packageId + " 品牌:" + carBrand + " 市场车型:"
				+ marketCarModel + " 诊断车型:" + diagCarModel + "  年款:" + year + " 车牌:"
				+ plate + " 厂商:" + carVender + "  DISPLACEMENT" + displacement
				+ "  gearBox:" + gearBox + " engine:" + engine + " cylinders:"
				+ cylinders + " camshaft:" + camshaft);

		// 车牌查询
		if (CommonUtils.isNullOrEmpty(plate)) {
			PlateQuery plateQuery = new PlateQuery(context);
			DataCallback l = new DataCallback() {
				@Override
				public void onCode(int code) {
					Logger.debug("XEE", "不查询车牌或查询车牌失败");
					cacheVinInfo();
					buildResultBundle();
				}

				@Override
				public void onBundle(Bundle bundle) {
					// The plate comes straight from the bundle and may be null if the bundle lacks
					// that key.
					plate = bundle.getString("plate");
					cacheVinInfo();
					buildResultBundle();
				}
			};
			plateQuery.query(vin, l);
		} else {
			//已有车牌
			cacheVinInfo();
			buildResultBundle();
		}
	}
}
