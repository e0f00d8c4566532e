package e.h.x.h.diagnose;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import app.util2.CommonUtils;
import app.report.socket.AppSession;
import app.lib.remote.model.CarInfo;
import app.util3.Logger;
import app.core.util.PreferenceStore;
import app.main.common.AppUtils;
import app.norledor.autodiag.NorleDorAutoDiagUtils;
import app.main.feature.autodiag.MrDiagUtils;
import app.diag.model.DataStreamInfo;
import app.diag.model.SystemFaultInfo;
import app.diag.model.SystemStateInfo;
import app.car.model.LocationProvider;
import app.car.model.VehicleInfo2;
import app.can.host.VehicleInfoCallback;
import app.upgrade.model.DownloadSoftDto;
import app.main.feature.vehicle.db.CarInfoDatabase;
import app.main.module.remote.RemoteDiagHandler;
import app.ui.dialog2.DownloadProgressDialog;
import app.main.view.widget.common.KeyHandler;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.diagnosemodule.utils.JsonUtils;
import com.renvenix.x431pro.activity.ADAS.ADASActivity;
import com.renvenix.x431pro.activity.ADAS.AdasActivityNew;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.NewEnergyActivity;
import com.renvenix.x431pro.activity.diagnose.SelectSoftVersionFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AIDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoBackgroundDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoCodeDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.RepariRecordFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.VehiclesInfoCheckFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.VehiclesInfoFragment;
import com.renvenix.x431pro.activity.ecology.workOrder.WorkOrderActivity;
import com.renvenix.x431pro.activity.mine.WebRemoteDiagReportFragment;
import com.renvenix.x431pro.activity.tpms.fragment.TpmsSoftinfoFragment;
import com.renvenix.x431pro.module.cloud.model.CloudData;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.List;

// Drives the diagnose screens: intent handling, fragment switching and diagnose state resets.
public class DiagnoseFlow {

	public PreferenceStore prefs;
	public static final String autoDiagnoseFragmentName = AutoDiagnoseFragment.class.getName();
	public static final String autoCodeFragmentName = AutoCodeDiagnoseFragment.class.getName();
	public String clearedField;
	public String clearedTag;
	public List<DataStreamInfo> dataStreamRecords;
	public String reportType;
	public static final String AUTO_BACKGROUND_DIAGNOSE_CLASS;
	public boolean autoDiagnose = false;
	public String diagnoseType = "";
	public ArrayList<CloudData> cloudDataList = new ArrayList<CloudData>();
	public boolean hasPendingTask = false;
	public boolean carInfoLoaded = false;
	public CarInfo diagReport;
	public Context context;
	public boolean isModelLoaded = false;
	public boolean isModelFromService = false;
	public String lastYear;
	public String lastModel;
	public DiagnoseActivity activity = null;
	public VehicleInfoCallback vehicleInfoCallback;
	public long diagStartTime = 0L;
	public boolean isDiagnoseModeA;
	public int defaultMode = 2;
	public boolean diagCleared;
	public boolean diagnoseActive;
	public boolean x431Insurance;
	public ArrayList<BasicSystemStatusBean> systemStatusList;
	public int businessType;
	public boolean isAutoStarted;
	public boolean isAutoCodeMode;
	public int diagStatus;
	public boolean isEnabled = true;
	public Bundle pendingArgs;
	public boolean configChanged;
	public StatusListener statusListener;
	public String diagnoseResult;
	public final String defaultPath;
	public boolean finished = false;
	public final String appKey;
	public String diagnoseMode;
	public String diagnoseTag;
	public String logTag = "XEE";
	public String currentFragment = "";
	public List<SystemFaultInfo> diagItemList;
	public List<SystemStateInfo> menuItemsB;
	public int currentMode = -1;
	public ArrayList<String> attachedFragments = new ArrayList<>();
	public boolean interrupted;
	public JSONObject jsonData;
	public RemoteDiagHandler remoteDiagHandler;
	public int diagType;
	public String diagCode;
	public String diagSubCode;
	public List<DownloadSoftDto> cloudItems;
	public int diagStepIndex;
	public DownloadProgressDialog progressDialog;

	static {
		AUTO_BACKGROUND_DIAGNOSE_CLASS = AutoBackgroundDiagnoseFragment.class.getName();
	}

	public void openWorkOrder(Activity activity, String license) {
		clearDiagInfo();

		clearedField = "";
		clearedTag = "";
		reportType = "";
		jsonData = null;
		// systemStatusList has no null check, so it must be set before this method is called.
		systemStatusList.clear();

		Bundle bundle = new Bundle();
		bundle.putString("plate", license);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		AppUtils.startActivity(activity, WorkOrderActivity.class, intent);
	}

	public void startFromIntent(Intent intent) {
		activity.externalDiagnose = true;
		// licensePlate carries the package_id extra, or an empty string when that extra is absent.
		String licensePlate = intent.hasExtra("package_id") ? intent.getStringExtra("package_id") : "";
		// A work order VIN takes precedence; otherwise the icarzoo VIN is used, and the plate key
		// follows the same choice.
		String vin = intent.hasExtra("vin_from_work_order") ? intent.getStringExtra("vin_from_work_order") : intent.getStringExtra("vin_from_icarzoo");
		String licenseNumber = intent.getStringExtra(intent.hasExtra("vin_from_work_order") ? "plate_from_work_order" : "plate_from_icarzoo");
		// For norleDor launches the work order parser supplies VIN and plate and overrides the
		// values read above, and DiagnosticType is forced to "2".
		if (intent.hasExtra("norleDor")) {
			NorleDorAutoDiagUtils.getInstance(activity).setContext(activity);
			NorleDorAutoDiagUtils.getInstance(context).parseWorkOrder(intent);

			vin = NorleDorAutoDiagUtils.getInstance(context).getVin();
			licenseNumber = NorleDorAutoDiagUtils.getInstance(context).getLicense();
			intent.putExtra("DiagnosticType", "2");
		}

		x431Insurance = intent.hasExtra("isX431Insurance") ? intent.getBooleanExtra("isX431Insurance", false) : false;
		if (x431Insurance) {
			businessType = intent.getIntExtra("BUSINESS_TYPE", 0);
			isAutoStarted = intent.getBooleanExtra("isManual", false);
			Logger.debug("diagtrace", "***isX431Insurance***:" + x431Insurance + " BUSINESS_TYPE:" + businessType + " isManualDiag_x431Insurance:" + isAutoStarted);
		}

		if (intent.hasExtra("MRDiagType")) {
			isAutoCodeMode = true;
			diagStatus = intent.getIntExtra("MRDiagType", 0);
			Logger.debug("diagtrace", "***isMRDiagType***MRDiagType:" + diagStatus);
			// The stored serial number is blanked for MR launches.
			PreferenceStore.getInstance(context).put("serialNo", "");
		}

		// Nothing is dispatched unless the VIN and plate check passes.
		boolean intentValid = checkVinAndPlate(vin, licenseNumber, intent.getStringExtra("DiagnosticType"), licensePlate);
		if (intentValid) {
			boolean normalBackground = intent.hasExtra("is_normal_background_diagnose") && intent.getBooleanExtra("is_normal_background_diagnose", false);
			configChanged = intent.hasExtra("isNeedStream") && intent.getBooleanExtra("isNeedStream", false);
			int resultCode = 0;
			// Insurance launches always use result code 50 and skip the MR and norleDor branches; MR
			// launches use 60 and norleDor launches that are ready to return use 70, and both return
			// before the background handling below.
			if (!x431Insurance) {
				String targetClass;
				if (isAutoCodeMode) {
					MrDiagUtils.getInstance(context).parseIntent(intent);
					targetClass = autoCodeFragmentName;
					resultCode = 60;
					dispatchDiagnoseIntent(buildDiagnoseIntent(targetClass, resultCode));
					return;
				} else if (NorleDorAutoDiagUtils.getInstance(context).isReadyToReturn()) {
					resultCode = 70;
					targetClass = autoCodeFragmentName;
					dispatchDiagnoseIntent(buildDiagnoseIntent(targetClass, resultCode));
					return;
				}
			} else {
				resultCode = 50;
			}

			// The background fragment is chosen only for a normal background diagnose; otherwise
			// the auto code fragment is used.
			String targetClass = normalBackground ? AUTO_BACKGROUND_DIAGNOSE_CLASS : autoCodeFragmentName;
			Intent executeIntent = buildDiagnoseIntent(targetClass, resultCode);
			dispatchDiagnoseIntent(executeIntent);
			// For DiagnosticType "1" the activity goes to the background unless the app runs
			// standalone or embedded or the diagnose is a normal background one.
			if ("1".equals(intent.getStringExtra("DiagnosticType")) && !AppUtils.isStandaloneMode(context) && !AppUtils.isEmbeddedMode(context) && !normalBackground) {
				activity.moveTaskToBack(true);
			}

		}

	}

	public void openWebRemoteReport(Bundle uri) {
		resetFragments();
		clearDiagInfo();
		currentFragment = WebRemoteDiagReportFragment.class.getName();
		showFragment(WebRemoteDiagReportFragment.class.getName(), uri, false);
	}

	public void updateCarInfoFromJson(String src) {
		// The start time is captured once per diagnose in whole seconds; clearDiagInfo resets it
		// to 0 so the next session records a fresh start.
		if (diagStartTime == 0L) {
			diagStartTime = System.currentTimeMillis() / 1000L;
		}

		// lastModel and lastYear are reset only when a new report is created, so repeated updates
		// within one session compare against the previous update.
		if (diagReport == null) {
			diagReport = new CarInfo();
			lastModel = "";
			lastYear = "";
		}

		// These flags are set before parsing so that observers see a loaded state; they are
		// recomputed further down after comparison with the last model and year.
		isModelFromService = true;
		isModelLoaded = true;
		diagReport = diagReport.getDiagCarInfoFromJSon(src);
		if (activity != null && activity.getDiagnoseService() != null) {
			activity.getDiagnoseService().setSerialNum(diagReport.getSerialNo());
			activity.getDiagnoseService().setSoftPackageid(diagReport.getPackageId());
		}

		diagReport.setReport_type("R");
		diagReport.setDiag_start_time(diagStartTime);
		carInfoLoaded = true;
		// The language is taken from the report only when none has been set, so an earlier
		// language choice is kept.
		if (TextUtils.isEmpty(DiagnoseConstants.DIAGNOSE_LANGUAGE)) {
			DiagnoseConstants.DIAGNOSE_LANGUAGE = diagReport.getLanguage();
		}

		// A model or year counts as repeated only when it is non-empty and equals the value from
		// the previous call; both flags are recomputed here, so the true values set above only
		// last until this point.
		isModelFromService = !CommonUtils.isEmpty(diagReport.getModel()) && lastModel.equals(diagReport.getModel());
		isModelLoaded = !CommonUtils.isEmpty(diagReport.getYear()) && lastYear.equals(diagReport.getYear());
		// Prefixing with "" turns a null model or year into the string "null", so lastModel and
		// lastYear are never null and the equals calls above cannot throw.
		lastModel = "" + diagReport.getModel();
		lastYear = "" + diagReport.getYear();
		if (statusListener != null) {
			statusListener.onResult(0);
		}

	}

	public void uploadFaultCodes(ArrayList<BasicSystemStatusBean> systemStatus) {
		// Uploads happen only during remote diagnosing, with a report present and a package id
		// other than AUTOSEARCH.
		if (diagReport != null && !"AUTOSEARCH".equalsIgnoreCase(diagReport.getPackageId()) && MainActivity.isRemoteDiagnosing()) {
			org.json.JSONObject json = new org.json.JSONObject();

			try {
				// With a null argument the fault codes come from the process-wide system data
				// instead of the caller's list.
				json.put("diagnose_data", systemStatus == null ? LocationProvider.getInstance(activity).toFaultCodeJson(DiagnoseProcessInfoUtil.getInstance().getArSysData()) : LocationProvider.getInstance(activity).toFaultCodeJson(systemStatus));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String faultJson = JsonUtils.specialWebRemoteSyestemFaultCodeJsonUser(json);
			// Identical fault code payloads are not resent; diagSubCode holds the last payload
			// sent and is cleared by clearDiagInfo so the first upload after a reset always goes
			// out.
			if (faultJson.equals(diagSubCode)) {
				return;
			}

			diagSubCode = faultJson;
			AppSession.getInstance().send(faultJson);
		}

	}

	public void onRecordStateChanged(boolean state) {
	}

	public boolean isSuspended() {
		return finished;
	}

	/**
	 * This resets the shared DiagnoseConstants vehicle fields and all per-session state;
	 * defaultMode returns to 2 and diagCleared is set to true.
	 */
	public void clearDiagInfo() {
		Logger.debug("XEE", "清空诊断信息 clearDiagInfo");
		DiagnoseConstants.RECORD_MODEL = "";
		DiagnoseConstants.RECORD_YEAR = "";
		DiagnoseConstants.MARKET_CAR_MODEL = "";
		DiagnoseConstants.LICENSEPLATE_PIC_PATH = "";
		DiagnoseConstants.LICENSEPLATE = "";
		DiagnoseConstants.RECORD_DISPLACEMENT = "";
		DiagnoseConstants.RECORD_TRANS = "";
		DiagnoseConstants.VIN_CODE = "";
		DiagnoseConstants.CAR_VENDER = "";
		carInfoLoaded = false;
		isModelFromService = false;
		isModelLoaded = false;
		if (diagReport != null) {
			diagReport.clean();
			diagReport = null;
		}

		defaultMode = 2;
		diagStartTime = 0L;
		diagCleared = true;
		diagSubCode = "";
		diagCode = "";
		lastModel = "";
		lastYear = "";
		interrupted = false;
		vehicleInfoCallback = null;
		if (diagItemList != null) {
			diagItemList.clear();
		}

		if (menuItemsB != null) {
			menuItemsB.clear();
		}

		if (dataStreamRecords != null) {
			dataStreamRecords.clear();
		}

		diagnoseTag = "";
		diagnoseMode = "";
		diagnoseResult = "";
	}

	public void openSelectSoftVersion(Bundle type) {
		// joinType defaults to -1 when the bundle is null or lacks the key.
		currentMode = type != null && type.containsKey("joinType") ? type.getInt("joinType") : -1;
		resetFragments();
		clearDiagInfo();
		currentFragment = SelectSoftVersionFragment.class.getName();
		showFragment(SelectSoftVersionFragment.class.getName(), type, false);
	}

	public final void applyVehicleInfo(String db) {
		// diagReport is written without a null check, so callers must create the report before
		// calling this.
		VehicleInfo2 vehicleInfo = CarInfoDatabase.getInstance(context).queryVehicle(db, true, isDiagnoseModeA);
		if (vehicleInfo != null) {
			if (!CommonUtils.isEmpty(vehicleInfo.getModel())) {
				diagReport.setModel(vehicleInfo.getModel());
				isModelFromService = true;
				DiagnoseConstants.MARKET_CAR_MODEL = vehicleInfo.getModel();
			}

			if (!CommonUtils.isEmpty(vehicleInfo.getDiagnose_model())) {
				diagReport.setDiag_car_mode(vehicleInfo.getDiagnose_model());
				DiagnoseConstants.RECORD_MODEL = vehicleInfo.getDiagnose_model();
			}

			if (!CommonUtils.isEmpty(vehicleInfo.getYear())) {
				diagReport.setYear(vehicleInfo.getYear());
				isModelLoaded = true;
				DiagnoseConstants.RECORD_YEAR = vehicleInfo.getYear();
			}

			if (!CommonUtils.isEmpty(vehicleInfo.getVender())) {
				diagReport.setCarVender(vehicleInfo.getVender());
				DiagnoseConstants.CAR_VENDER = vehicleInfo.getVender();
			}

			if (!CommonUtils.isEmpty(vehicleInfo.getDisplacement())) {
				diagReport.setDisplacement(vehicleInfo.getDisplacement());
				DiagnoseConstants.RECORD_DISPLACEMENT = vehicleInfo.getDisplacement();
			}

			if (!CommonUtils.isEmpty(vehicleInfo.getTrans())) {
				diagReport.setTransmission(vehicleInfo.getTrans());
				DiagnoseConstants.RECORD_TRANS = vehicleInfo.getTrans();
			}

			if (!CommonUtils.isEmpty(vehicleInfo.getCar_brand())) {
				diagReport.setCar_series(vehicleInfo.getCar_brand());
				// The car soft name is pushed to the service only for the ECUAID package when the
				// auto diagnose package is current or the input type is "1".
				if (activity != null && activity.getDiagnoseService() != null && "ECUAID".equalsIgnoreCase(diagReport.getPackageId()) && (isCurrentPackage(autoDiagnoseFragmentName) || "1".equalsIgnoreCase(DiagnoseConstants.DIAG_INPUT_TYPE))) {
					activity.getDiagnoseService().setCarSoftName(vehicleInfo.getCar_brand());
				}
			}

			if (!CommonUtils.isEmpty(vehicleInfo.getEngine())) {
				diagReport.setEngine(vehicleInfo.getEngine());
			}

			if (!CommonUtils.isEmpty(vehicleInfo.getCylinders())) {
				diagReport.setCylinders(vehicleInfo.getCylinders());
			}

			if (!CommonUtils.isEmpty(vehicleInfo.getCamshaft())) {
				diagReport.setCamshaft(vehicleInfo.getCamshaft());
			}

			// The plate from the database is used only when no plate is set yet; for DEMO packages
			// it is blanked unless hidden mode is on. That branch returns early, so the line below
			// only runs when a plate already exists or no vehicle was found.
			if (CommonUtils.isEmpty(DiagnoseConstants.LICENSEPLATE)) {
				if (isDemoPackage(diagReport.getPackageId()) && !isHiddenModeOn()) {
					vehicleInfo.setPlate("");
				}

				String lic = DiagnoseConstants.LICENSEPLATE = vehicleInfo.getPlate();
				diagReport.setPlate(lic);
				return;
			}
		}

		// When the query finds nothing, diagReport must already be non-null here or this call
		// throws.
		diagReport.setPlate(DiagnoseConstants.LICENSEPLATE);
	}

	public void setInterrupted(boolean interrupted) {
		this.interrupted = interrupted;
	}

	/**
	 * A remote diagnose is always reported as idle; otherwise idle means the monitor exists and
	 * reports status 0.
	 */
	public boolean isDiagnoseIdle() {
		if (MainActivity.isRemoteDiagnosing()) {
			return true;
		} else {
			return getStatusMonitor() != null && getStatusMonitor().getDiagnoseStatue() == 0;
		}
	}

	public void finishDiagnose() {
		activity.externalDiagnose = false;
		diagnoseActive = false;
		exitDiagnose();
		clearDiagInfo();
		isAutoCodeMode = false;
	}

	public void openTpmsSoftInfo(Bundle uri) {
		resetFragments();
		clearDiagInfo();
		currentFragment = TpmsSoftinfoFragment.class.getName();
		showFragment(TpmsSoftinfoFragment.class.getName(), uri, false);
	}

	public void setManualMode(boolean enabled) {
		hasPendingTask = enabled;
	}

	public boolean isDemoPackage(String demoLinkType) {
		return "DEMO".equalsIgnoreCase(demoLinkType) || "MT_DEMO".equalsIgnoreCase(demoLinkType);
	}

	public boolean isDiagStatusOne() {
		return defaultMode == 1;
	}

	public void clearReportPrefs() {
		prefs.put("car_owner_name", "");
		prefs.put("car_tester", "");
		prefs.put("car_remark", "");
		prefs.put("remote_report_url", "");
		prefs.put("licensePlateNumberDiagnew", "");
		prefs.put("car_vin", "");
		DiagnoseConstants.FAULTCODE_REFRESH = true;
		DiagnoseConstants.SPECIAFUNCTIONCODE_REFRESH = true;
		DiagnoseConstants.RECORD_DISPLACEMENT = "";
		prefs.put("report_select_image_path", "");
		prefs.put("report_sensing_normal", "");
		prefs.put("repair_type", 0);
		if (AppUtils.isSpecialEdition(context)) {
			prefs.put("report_comment", "");
			prefs.put("report_vehicle_info", "");
			prefs.put("save_as", "");
		}

	}

	public void applyVinFromBundle(Bundle uri) {
		clearDiagInfo();
		resetFragments();
		String vin = DiagnoseConstants.VIN_CODE = uri.getString("VIN_CODE");
		AppUtils.openVinDiagnose(activity, vin);
	}

	public void setAutoDiagnose(boolean autoDiagnose) {
		DiagnoseConstants.isAutoDiagnose = autoDiagnose;
		this.autoDiagnose = autoDiagnose;
		applyAutoDiagnose(autoDiagnose, false);
	}

	public boolean isCurrentPackage(String packageName) {
		return diagnoseType.equals(packageName);
	}

	public final boolean isTraditionalFragment() {
		Logger.debug("XEE", "isTradiTionFlag currentFragmentName:" + currentFragment);
		return SelectSoftVersionFragment.class.getName().equalsIgnoreCase(currentFragment) || VehiclesInfoFragment.class.getName().equals(currentFragment) || RepariRecordFragment.class.getName().equals(currentFragment) || VehiclesInfoCheckFragment.class.getName().equals(currentFragment) || AIDiagnoseFragment.class.getName().equals(currentFragment);
	}

	public final void detachFragments() {
		for (String tag : attachedFragments) {
			Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
			if (fragment != null) {
				activity.getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
			}
		}

	}

	public void setPendingArguments(Bundle args) {
		pendingArgs = args;
	}

	public void setVisible(boolean visible) {
		isEnabled = visible;
	}

	public boolean hasSoftwareItem(String softwareId) {
		if (cloudItems != null) {
			for (DownloadSoftDto soft : cloudItems) {
				// Software ids are matched case-insensitively; a null id in the list would throw
				// here.
				if (soft.getSoftId().equalsIgnoreCase(softwareId)) {
					return true;
				}
			}
		}

		return false;
	}

	public boolean isRemoteMode() {
		return isDiagnoseModeA && diagType == 1;
	}

	public void resetDiagnose() {
		if (activity != null) {
			exitDiagnose();
			setPendingArguments((Bundle) null);
			activity.setDiagnoseMenuVisible(false);
		}

	}

	public void setSelectVersionArgs(Bundle mode) {
		if (activity != null) {
			activity.getIntent().putExtra("select_version", mode);
		}

	}

	/**
	 * An existing fragment with the same tag is reused, and a new one is created only when none is
	 * found; the tag equals the class name.
	 */
	public final void switchFragment(String fragName) {
		Fragment fragment = activity.getFragmentManager().findFragmentByTag(fragName);
		if (fragment == null) {
			fragment = Fragment.instantiate(activity, fragName);
		}

		FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
		// State loss is allowed on commit so a switch made after onSaveInstanceState does not
		// throw.
		transaction.replace(com.renvenix.x431.diag.R.id.layout_fragment_contanier, fragment, fragName);
		transaction.commitAllowingStateLoss();
	}

	public void setSuspended(boolean suspended) {
		finished = suspended;
	}

	public boolean isX431Insurance() {
		return x431Insurance;
	}

	public void openAdas() {
		if (!AppUtils.isSpecialEdition(context) && !GDApplication.isLiteVersion()) {
			restartDiagnose(AppUtils.useNewAdas(context) ? AdasActivityNew.class : ADASActivity.class, null);
		} else {
			openOnlineService();
		}

	}

	public void applyVehicleBundle(Bundle result) {
		if (diagReport != null && !"AUTOSEARCH".equalsIgnoreCase(diagReport.getPackageId())) {
			// A VIN lookup that returns more than one candidate vehicle is ignored outside auto
			// search and clears both model flags.
			if (result.containsKey("vehicles_list") && result.getParcelableArrayList("vehicles_list").size() > 1) {
				isModelLoaded = false;
				isModelFromService = false;
				Logger.warn("diagtrace", "--非智能诊断下，VIN查询获取到多车型选择信息，不采用");
				return;
			}

			// Model, diagnose model and year fall back to the DiagnoseInfo values when the bundle
			// holds an empty string for them.
			diagReport.setModel(TextUtils.isEmpty(result.getString("market_car_model")) ? DiagnoseInfo.getInstance().getModel() : result.getString("market_car_model"));
			diagReport.setDiag_car_mode(TextUtils.isEmpty(result.getString("diag_car_model")) ? DiagnoseInfo.getInstance().getModel() : result.getString("diag_car_model"));
			diagReport.setYear(TextUtils.isEmpty(result.getString("year")) ? DiagnoseInfo.getInstance().getYear() : result.getString("year"));
			diagReport.setDisplacement(result.getString("displacement"));
			diagReport.setTransmission(result.getString("gearBox"));
			diagReport.setEngine(result.getString("engine"));
			diagReport.setCylinders(result.getString("cylinders"));
			diagReport.setCamshaft(result.getString("camshaft"));
			// The series is overwritten only when it is empty or the package is a special one.
			if (TextUtils.isEmpty(diagReport.getCar_series()) || CommonUtils.isSpecialPackage(diagReport.getPackageId())) {
				diagReport.setCar_series(result.getString("carBrand"));
			}

			if (CommonUtils.isEmpty(DiagnoseConstants.LICENSEPLATE) && !isDemoPackage(diagReport.getPackageId()) && !DiagnoseConstants.isStudyDiag) {
				DiagnoseConstants.LICENSEPLATE = result.getString("plate");
			}

			diagReport.setPlate(DiagnoseConstants.LICENSEPLATE);
			diagReport.setCarVender(result.getString("carVender"));
			// The location array is read by index 0 to 3 as latitude, longitude, GPS type and
			// address, so it must have at least four entries.
			String[] location = LocationProvider.getInstance(context).getLocation();
			diagReport.setLat(location[0]);
			diagReport.setLon(location[1]);
			diagReport.setGpsType(location[2]);
			diagReport.setAddress(location[3]);
			refreshVehicleSummary();
			// Vehicle info is sent to the remote side when diagnose status is 0 or a remote
			// diagnose is running.
			if (activity.getDiagnoseService().getDiagnoseStatue() == 0 || MainActivity.isRemoteDiagnosing()) {
				sendVehicleInfoToRemote();
			}

		}
	}

	public void sendRemoteMessage(String msg) {
		Bundle bundle = new Bundle();
		bundle.putString("remote_message", msg);
		// Message code 37120 is replied to on the activity's messenger.
		Message message = Message.obtain(null, 37120);
		message.replyTo = activity.getMessenger();
		message.setData(bundle);
		activity.sendMessageToService(message);
	}

	public void setReportState(boolean enabled) {
		if (vehicleInfoCallback != null) {
			vehicleInfoCallback.onReportStateChanged(enabled);
		}

	}

	/**
	 * Fragments are detached first, then the key handler is dropped, then the whole back stack is
	 * popped; flag 1 is POP_BACK_STACK_INCLUSIVE, so with a null name every entry is removed.
	 */
	public final void resetFragments() {
		detachFragments();
		activity.setKeyHandler((KeyHandler) null);
		if (activity.getFragmentManager().getBackStackEntryCount() > 0) {
			activity.getFragmentManager().popBackStackImmediate((String) null, 1);
		}

	}

	public void openCarIcon() {
		restartDiagnose(CarIconActivity.class, null);
	}

	public void showMessage(String msg) {
		activity.showMessage(msg, -1);
	}

	public void flushPendingData() {
		// Empty codes are skipped so only pending payloads are resent before the activity is
		// notified.
		if (!CommonUtils.isEmpty(diagCode)) {
			AppSession.getInstance().send(diagCode);
		}

		if (!CommonUtils.isEmpty(diagSubCode)) {
			AppSession.getInstance().send(diagSubCode);
		}

		if (activity != null) {
			activity.onRemoteDataSent();
		}

	}

	public void openNewEnergy() {
		Logger.verbose("evtrace", new Object[]{"exitEVResetCars enter."});
		restartDiagnose(NewEnergyActivity.class, null);
	}

	public void setCurrentFragmentName(String name) {
		currentFragment = name;
	}

	public interface StatusListener {
		void onResult(int code);
	}
}
