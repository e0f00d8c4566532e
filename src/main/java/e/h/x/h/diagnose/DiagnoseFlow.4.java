package e.h.x.h.diagnose;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForBms;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDPRO;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForMsVIN;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForReset;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForResetForHD;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoCodeDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoDiagnoseFragment;
import com.renvenix.x431pro.activity.ecology.pickup.PickUpActivity;
import com.renvenix.x431pro.activity.ecology.workOrder.WorkOrderActivity;
import app.diagnose.checkinput.MaintenanceQueryTask;
import app.diagnose.report.VinQuery;
import app.net.DataCallback;
import app.user.model.UserInfo;
import app.core.main.util.AppUtils;
import app.util5.FileDownloader;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.ThirdPartyDataUtil;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.can.host.MessageCallback;
import app.can.host.ProgressCallback;
import app.can.host.ResultCallback;
import app.can.host.VehicleInfoCallback;
import app.car.model.LocationProvider;
import app.car.model.VinInputHelper;
import app.core.util.PreferenceStore;
import app.inspection.WorkOrderManager;
import app.speech.SpeechManager;
import app.util2.CommonUtils;
import app.util3.Logger;
import app.util3.ToastUtils;
import app.core.main.module.external.AutoDiagBridge;
import app.core.main.module.external.AutoCodeLoginManager;
import app.diagnose.support.ini.IniConfig;
import app.upgrade.listener.AbstractUpgradeCallback;
import app.core.vehicle.model.CarInfo;

import java.io.File;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Controls entry into and exit from the diagnose screens and holds their shared state.
 */
public class DiagnoseFlow {
	/** Fragment name used by the auto diagnose screen. */
	public static final String AUTO_DIAGNOSE_CLASS = AutoDiagnoseFragment.class.getName();
	public static final String APP_DIAG_FLAG = GDApplication.getDiagClassName();
	/** Shared CarIconActivity reset fragment name. */
	public static final String carIconResetFragmentName = CarIconFragmentForReset.class.getName();
	/** Shared CarIconActivity BMS fragment name. */
	public static final String CAR_ICON_BMS_CLASS = CarIconFragmentForBms.class.getName();
	/** Shared CarIconActivity HD Pro fragment name. */
	public static final String carIconHdProFragmentName = CarIconFragmentForHDPRO.class.getName();
	/** Auto-code diagnose screen fragment name. */
	public static final String autoCodeFragmentName = AutoCodeDiagnoseFragment.class.getName();
	/** Shared CarIconActivity HD reset fragment name. */
	public static final String carIconResetHdFragmentName = CarIconFragmentForResetForHD.class.getName();
	/** Shared CarIconActivity Mercedes VIN fragment name. */
	public static final String carIconMsVinFragmentName = CarIconFragmentForMsVIN.class.getName();

	/** Current diagnose fragment name. */
	public String currentFragment = "";

	public String diagnoseTag;

	public boolean autoDiagnose = false;

	/** Current diagnose type. */
	public String diagnoseType = "";

	public CarInfo diagReport;

	public ArrayList<BasicSystemStatusBean> systemStatusList;

	public boolean isEnabled = true;

	public int diagStatus;

	public int diagType;

	/** Device serial passed to the insurance service. */
	public String deviceSerialNo;

	/** VCI serial passed to the insurance service. */
	public String paramNine;

	public String lastYear;

	public boolean flagA0;

	/** True when the diagnose report is to be forwarded to the insurance service app. */
	public boolean flagB0;

	/** Business type passed to the insurance service with the report. */
	public int businessType;

	public Context context;

	public VinInputHelper cloudUploader;

	public int currentMode = -1;

	public String logTag = "XEE";

	/** Active diagnose Activity. */
	public DiagnoseActivity activity = null;

	public boolean isLoading = false;

	public ArrayList<String> attachedFragmentTags = new ArrayList<String>();

	/** Diagnose type received from the calling application. */
	public String reportType;

	public StatusListener statusListener;

	public int defaultMode = 2;

	public String clearedField;

	public String clearedTag;

	public JSONObject jsonData;

	public VehicleInfoCallback activeSession;

	public boolean isAutoStarted;

	public boolean isAutoCodeMode;

	public boolean isDiagnoseModeA;

	public boolean enabled;

	public boolean finished = false;

	public boolean diagnoseFlag;

	public String currentSoftName;

	/**
	 * Ends the current diagnose and hands the report result to the caller that started it.
	 *
	 * @param result result code.
	 * @param reportURL URL or path of the generated diagnose report.
	 */
	public void finishDiagnoseForResult(int result, String reportURL) {
		Logger.info("flowlog", "finishAcitivityForResult code:" + result + " reportURL:" + reportURL + " diagTypeFromApk:" + reportType);
		
		getInstance().setPendingArguments(null);
		if (GDApplication.isLauncherOnly()) {
			AutoDiagBridge.getInstance(context).sendCommand(0, null);
		}

		if (null != activity) {
			exitDiagnose();
			flagA0 = false;
			activity.inDiagnose = false;
			if ("2".equals(reportType)) {
				reportType = "";
				Intent intent = buildReportIntent(result, reportURL);
				if (flagB0) {
					final Bundle bundle = new Bundle();
					bundle.putString("REPORT_TRANSFER", intent.getStringExtra("result"));
					bundle.putInt("BUSINESS_TYPE", businessType);
					bundle.putString("VCI_SERIAL_NO", paramNine);
					bundle.putString("DEVICE_SERIAL_NO", deviceSerialNo);
					intent.putExtras(bundle);
					if (!CommonUtils.startAppActivity(activity, "com.eucheng.service", "com.eucheng.service.ui.StartActivity", bundle)) {
						Logger.info("flowlog", "没有安装 com.eucheng.service");
						ToastUtils.showText(activity, "X431保险服务APK未安装");
					}

					LoadingDialog2.dismissAll(activity);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Logger.info("flowlog", "isX431Insurance 退出前台诊断");
							VinInputHelper.closeDiagnose(getActivity(DiagnoseFlow.this), false);
						}
					}, 1000);
					
					return;
				}
				
				if (isAutoCodeMode) {
					AutoCodeLoginManager.getInstance(context).finishDiagnose(activity, intent);
				} else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							getActivity(DiagnoseFlow.this).setResult(Activity.RESULT_OK, intent);
							getActivity(DiagnoseFlow.this).finish();
							Logger.info("flowlog", "退出前台诊断");
						}
					}, 1000);
				}
			} else {
				Logger.info("flowlog", "退出后台诊断");
				((MainActivity) activity.getParent()).getLocalActivityManager().destroyActivity(activity.getClass().getSimpleName(), true);
				sendReportToOther(result, reportURL);
				LoadingDialog2.dismissAll(context);
				clearDiagInfo();
			}
			
			flagB0 = false;
			jsonData = null;
			isAutoCodeMode = false;
			activeSession = null;
			isAutoStarted = false;
			AutoDiagBridge.getInstance(context).endWorkOrder();
		}
	}

	/**
	 * Asks the user to exit the current diagnose first; confirming returns to the diagnose screen.
	 *
	 * @param activity activity that shows the dialog.
	 */
	public void showExitDialog(final Activity activity) {
		final MessageDialog dialog = new MessageDialog(activity, R.string.dialog_title_default, R.string.exit_current_diagnose_frist, true);

		dialog.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				AppUtils.switchToActivity(activity, DiagnoseActivity.class, null);
			}
		});

		if(GDApplication.isAdas1()){
			dialog.setTitleBarStyle(1);
		}

		dialog.show();
	}

	/**
	 * Resets the login check and, once network and login succeed, continues with {@link #checkScanLicense}.
	 *
	 * @param activity calling activity.
	 * @param licenseMode mode passed on to {@link #checkScanLicense}.
	 */
	public final void connectThenDiagnose(final Activity activity, final int licenseMode) {
		LoginCheckManager.getInstance(activity).reset();
		LoginCheckManager.getInstance(activity).checkNetworkAndLogin("101", new LoginCheckManager.BoolCallback() {
			@Override
			public void onResult(boolean result) {
				if (result)
					checkScanLicense(activity, licenseMode);
			}
		});
	}

	/**
	 * Detaches the fragment with the given tag from the activity's fragment manager.
	 */
	public void detachFragment(Activity activity, String user) {
		if (null == activity)
			return;
		
		Fragment fragment = activity.getFragmentManager().findFragmentByTag(user);
		if (null != fragment) {
			activity.getFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
		}
	}

	/** Opens the diagnose screen for the requested diagnose type and business mode. */
	public void enterDiagnose(Activity activity, String diagClass, int bussinessType) {
		if ((AppUtils.needsThirdPartyReset(context) || AppUtils.usesThirdPartyData(context))) {
			ThirdPartyDataUtil.saveData("");
		}

		if (AppUtils.matchesAppType(activity, new String[]{"X431_TorqueLink_APP"}) && diagnoseType.equals(carIconResetHdFragmentName)
				&& diagClass.equals(GDApplication.getDiagClassName())) {
			diagClass = DiagnoseFlow.carIconResetHdFragmentName;
		}
		
		Logger.info("XEE", "进入诊断模块:" + diagClass + " 当前的诊断模块:" + diagnoseType + " currentFragment:"+currentFragment + " diagMode:"+bussinessType);

		if (!MainActivity.isDiagnoseRunning() && isAutoDiagnoseScreen() && diagClass.equals("RemoteDiag")) {
			AppUtils.startNewActivity(activity, DiagnoseActivity.class, buildDiagnoseIntent("RemoteDiag", bussinessType));
			return;
		}

		if (MainActivity.isDiagnoseRunning() && (MainActivity.shouldResumeDiagnose() || MainActivity.canReturnToDiagnose())) {
			AppUtils.switchToActivity(activity, DiagnoseActivity.class, null);
			return;
		}

		if (!MainActivity.isDiagnoseRunning() && !isAutoDiagnoseScreen()) {
			if (isCurrentPackage(diagClass)) {
				if (isAutoDiagnoseScreen() && currentFragment.equals(AUTO_DIAGNOSE_CLASS)) {
					currentFragment = "";
					diagReport = null;
					AppUtils.startNewActivity(activity, DiagnoseActivity.class, buildDiagnoseIntent(diagClass, bussinessType));
					return;
				}

				if (diagClass == APP_DIAG_FLAG) {
					if (!isTraditionalFragment()) {
						setTechAdvice(APP_DIAG_FLAG);
						AppUtils.startNewActivity(activity, CarIconActivity.class, null);
						return;
					}
					AppUtils.switchToActivity(activity, DiagnoseActivity.class, null);
					return;
				}

				if (diagClass == "LEARN_DIAG") {
					DiagnoseConstants.isStudyDiag = true;

					Class<?> cls = DiagnoseActivity.class;
					if (!MainActivity.isDiagnoseRunning() 
							&& !isTraditionalFragment()) {
						cls = CarIconActivity.class;
					}
					AppUtils.switchToActivity(activity, cls, null);
					return;
				}

				if (diagClass == "GUARD_THEFT") {
					if (!MainActivity.isDiagnoseRunning() 
							&& !isTraditionalFragment()) {
						setTechAdvice("GUARD_THEFT");
						Intent intent = new Intent();
						intent.putExtra("guard_theft", "guard_theft");
						AppUtils.startNewActivity(activity, CarIconActivity.class, intent);
						return;
					}
				} else if (diagClass == DiagnoseFlow.CAR_ICON_BMS_CLASS) {
					if (!MainActivity.isDiagnoseRunning() 
							&& !isTraditionalFragment()) {
						setTechAdvice(CAR_ICON_BMS_CLASS);
						Intent intent = new Intent();
						intent.putExtra("bms", "bms");
						AppUtils.startNewActivity(activity, CarIconActivity.class, intent);
						return;
					}
				} else if (diagClass == "ENERGY_DIAG") {
					if (!MainActivity.isDiagnoseRunning() 
							&& !isTraditionalFragment()) {
						setTechAdvice("ENERGY_DIAG");
						Intent intent = new Intent();
						intent.putExtra("newEnergy", "newEnergy");
						AppUtils.startNewActivity(activity, CarIconActivity.class, intent);
						return;
					}
				} else if (diagClass == DiagnoseFlow.carIconResetHdFragmentName) {
					if (!MainActivity.isDiagnoseRunning() 
							&& !isTraditionalFragment()) {
						setTechAdvice(carIconResetHdFragmentName);
						Intent intent = new Intent();
						intent.putExtra("hdreset", "hdreset");
						AppUtils.startNewActivity(activity, CarIconActivity.class, intent);
						return;
					}
				} else if (diagClass == DiagnoseFlow.carIconHdProFragmentName) {
					if (!MainActivity.isDiagnoseRunning() 
							&& !isTraditionalFragment()) {
						setTechAdvice(carIconHdProFragmentName);
						Intent intent = new Intent();
						intent.putExtra("hdpro", "hdpro");
						AppUtils.startNewActivity(activity, CarIconActivity.class, intent);
						return;
					}
				} else if (diagClass == "HD_ONLINE_PROGRAM") {
					if (!MainActivity.isDiagnoseRunning() 
							&& !isTraditionalFragment()) {
						setTechAdvice("HD_ONLINE_PROGRAM");
						Intent intent = new Intent();
						intent.putExtra("hdjson", "4");
						AppUtils.startNewActivity(activity, CarIconActivity.class, intent);
						return;
					}
				} else if (diagClass == "HD_CALIBRATION") {
					if (!MainActivity.isDiagnoseRunning() 
							&& !isTraditionalFragment()) {
						setTechAdvice("HD_CALIBRATION");
						Intent intent = new Intent();
						intent.putExtra("hdjson", "6");
						AppUtils.startNewActivity(activity, CarIconActivity.class, intent);
						return;
					}
				} else if (diagClass == carIconMsVinFragmentName) {
					if (!MainActivity.isDiagnoseRunning() 
							&& !isTraditionalFragment()) {
						setTechAdvice(carIconMsVinFragmentName);
						Intent intent = new Intent();
						intent.putExtra("msvin", "msvin");
						AppUtils.startNewActivity(activity, CarIconActivity.class, intent);
						return;
					}
				}
			} else {
				diagReport = null;
				DiagnoseConstants.isStudyDiag = false;
				Logger.debug("typelog", "type=" + diagClass + ",diagnoseType=" + diagnoseType);

				if (diagClass != APP_DIAG_FLAG) {
					Intent intent;
					Class<?> cls;

					if (diagClass == "LEARN_DIAG") {
						diagnoseType = "LEARN_DIAG";
						DiagnoseConstants.isStudyDiag = true;
						cls = CarIconActivity.class;
						intent = new Intent();
						intent.putExtra("learn", "learn");
					} else if (diagClass == "GUARD_THEFT") {
						diagnoseType = "GUARD_THEFT";
						cls = CarIconActivity.class;
						intent = new Intent();
						intent.putExtra("guard_theft", "guard_theft");
					} else if (diagClass == "ENERGY_DIAG") {
						diagnoseType = "ENERGY_DIAG";
						cls = CarIconActivity.class;
						intent = new Intent();
						intent.putExtra("newEnergy", "newEnergy");
					} else if (diagClass == CAR_ICON_BMS_CLASS) {
						diagnoseType = CAR_ICON_BMS_CLASS;
						cls = CarIconActivity.class;
						intent = new Intent();
						intent.putExtra("bms", "bms");
					} else if (diagClass == carIconHdProFragmentName) {
						diagnoseType = carIconHdProFragmentName;
						cls = CarIconActivity.class;
						intent = new Intent();
						intent.putExtra("hdpro", "hdpro");
					} else if (diagClass == carIconResetHdFragmentName) {
						diagnoseType = carIconResetHdFragmentName;
						cls = CarIconActivity.class;
						intent = new Intent();
						intent.putExtra("hdreset", "hdreset");
					} else if (diagClass == "HD_ONLINE_PROGRAM") {
						diagnoseType = "HD_ONLINE_PROGRAM";
						cls = CarIconActivity.class;
						intent = new Intent();
						intent.putExtra("hdjson", "4");
					} else if (diagClass == "HD_CALIBRATION") {
						diagnoseType = "HD_CALIBRATION";
						cls = CarIconActivity.class;
						intent = new Intent();
						intent.putExtra("hdjson", "6");
					} else if (diagClass == carIconMsVinFragmentName) {
						diagnoseType = carIconMsVinFragmentName;
						cls = CarIconActivity.class;
						intent = new Intent();
						intent.putExtra("msvin", "msvin");
					} else {
						currentFragment = null;
						cls = DiagnoseActivity.class;
						intent = buildDiagnoseIntent(diagClass, bussinessType);
					}

					AppUtils.startNewActivity(activity, cls, intent);
					return;
				}

				if (!isTraditionalFragment() || isCurrentPackage("LEARN_DIAG") || isCurrentPackage("GUARD_THEFT")) {
					setTechAdvice(APP_DIAG_FLAG);
					AppUtils.startNewActivity(activity, CarIconActivity.class, null);
					currentFragment = null;
					return;
				}
			}
		} else {
			Logger.info("XEE", "正在诊断中...");
			// switching between the Mercedes VIN screen and reset is allowed while diagnosing
			boolean msVinSwitch = carIconMsVinFragmentName.equals(diagnoseType) && carIconResetFragmentName.equals(diagClass)
					|| carIconMsVinFragmentName.equals(diagClass);
			if (!isCurrentPackage(diagClass) && !msVinSwitch
					|| (0 == bussinessType ? isDiagnoseModeA || enabled
							: 20 == bussinessType && !isDiagnoseModeA || 30 == bussinessType && !enabled)) {
				showExitDialog(activity);
				return;
			}
		}

		AppUtils.switchToActivity(activity, DiagnoseActivity.class, null);
	}

	/**
	 * Starts the insurance service app (business type 1), the local pickup/work order screens,
	 * or the external ecology app; while a diagnose is running it asks to exit it first.
	 *
	 * @param activity calling activity.
	 * @param fromCar "1" opens the pickup screen, otherwise the work order screen; also passed as "is_car".
	 * @param businessType 1 starts the insurance service app.
	 * @param x503 request code used when starting the external ecology app.
	 */
	public void launchEcologyOrInsure(final Activity activity, final String fromCar, int businessType, int x503) {
		if (MainActivity.isDiagnoseRunning() || isAutoDiagnoseScreen() || flagA0) {
			Logger.info("flowlog", "正在诊断中...");
			
			final MessageDialog dialog = new MessageDialog(activity, R.string.dialog_title_default, R.string.exit_current_diagnose_frist, true);

			dialog.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					AppUtils.switchToActivity(activity, DiagnoseActivity.class, null);
				}
			});

			dialog.show();
			return;
		}
		
		clearDiagInfo();
		clearedField = "";
		clearedTag = "";
		reportType = "";
		jsonData = null;
		systemStatusList.clear();
		if (businessType == 1) {
			final Bundle bundle = new Bundle();
			deviceSerialNo = NetworkUtils.getDeviceSerialNo(activity);
			paramNine = PreferenceStore.getInstance(activity).getString("serialNo");
			bundle.putString("VCI_SERIAL_NO", paramNine);
			bundle.putString("DEVICE_SERIAL_NO", deviceSerialNo);
			bundle.putInt("theme", PreferenceStore.getInstance(activity).getInt("web_theme_color", 0));
			Logger.info("flowlog", "DEVICE_SERIAL_NO:"+deviceSerialNo);
			if (!CommonUtils.startAppActivity(activity, "com.eucheng.service", "com.eucheng.service.ui.StartActivity", bundle)) {
				FileDownloader downloadTask = new FileDownloader();
				downloadTask.downloadFile(activity, NetworkUtils.getConfigValue(activity, "insure_service_apk_url", "http://api.insure-service.example/ccc/app/api/apk/x431"), "insure_service.apk", new FileDownloader.CompletionListener()
				{
					@Override
					public void onComplete(String path) {
						Logger.info("flowlog", "下载完成:"+path);
						if(!TextUtils.isEmpty(path)){
							NetworkUtils.installApk(activity, path, new Bundle());
						}  else {
							ToastUtils.showResource(activity, R.string.net_exception_tips);
						}
					}
					
				});
			}
			return;
		}
		if(!AppUtils.isLocalEcology(activity)){
			UserInfo reportInfo = (UserInfo) PreferenceStore.getInstance(activity).getObject(UserInfo.class);
			final Bundle bundle = new Bundle();
			bundle.putString("X431_PACKAGE", AppUtils.getAppPackageName(activity));
			bundle.putString("X431_ACTIVITY", "com.renvenix.x431pro.activity.diagnose.DiagnoseActivity");
			bundle.putString("user_id", PreferenceStore.getInstance(activity).getString("user_id"));
			bundle.putString("user_name", reportInfo.getUser_name());
			bundle.putString("user_phone", reportInfo.getMobile());
			bundle.putString("token", PreferenceStore.getInstance(activity).getString("token"));
			bundle.putString("is_car", fromCar);
			bundle.putString("version", AppUtils.getVersionName(activity));
			bundle.putInt("theme", PreferenceStore.getInstance(activity).getInt("web_theme_color", 0));
			if (!CommonUtils.startAppActivityWithCode(activity, "com.icarzoo", "com.icarzoo.pad.ui.MainActivity",
					bundle, x503)) {
				AppUtils.showTip(activity, activity.getString(R.string.small_ecology_app));
			} else {
				if(AppUtils.isSpeechEnabled(activity)){
					SpeechManager.getInstance().stopRecognition();
				}
			}
			return;
		}
		
		if (WorkOrderManager.getInstance().isCurrentUserCreator()) {
			Class<?> class1 = "1".equals(fromCar) ? PickUpActivity.class : WorkOrderActivity.class;
			AppUtils.switchToActivity(activity, class1, null);
			Logger.info("flowlog", "已有门店，本地已经查询过门店信息:");
		} else {
			LoadingDialog2.showMessage(activity, activity.getString(R.string.ecology_get_store_info_loading));
			new MaintenanceQueryTask(activity).queryStore(new StoreQueryCallback(this, activity, fromCar));
		}
	}

	/**
	 * Stores the license plate, queries it and then enters auto diagnose.
	 *
	 * @param activity calling activity.
	 * @param licensePlate license plate text.
	 * @param licenseMode mode passed to the plate query and to {@link #enterDiagnose}.
	 * @param progress optional callback notified once diagnose is entered.
	 */
	public void updateLicensePlate(final Activity activity, String licensePlate, final int licenseMode, final ProgressCallback progress) {
		DiagnoseConstants.LICENSEPLATE = licensePlate;
		setRemoteVersion(licensePlate);
		AppUtils.resetVinState(context);
		VinQuery vinQuery = new VinQuery(activity);
		vinQuery.queryPlate(DiagnoseConstants.LICENSEPLATE, licenseMode, new DataCallback() {
			@Override
			public void onCode(int code) {
				setPendingArguments(null);
				enterDiagnose(activity, AUTO_DIAGNOSE_CLASS, licenseMode);
				if (null != progress) {
					progress.onProgress(0);
				}
			}

			@Override
			public void onBundle(Bundle bundle) {
				setPendingArguments(bundle);
				enterDiagnose(activity, AUTO_DIAGNOSE_CLASS, licenseMode);

				if (null != progress) {
					progress.onProgress(0);
				}
			}
		});

	}

	/**
	 * Opens the diagnose Activity and passes the TPMS gun software info as an Intent extra.
	 *
	 * @param activity calling activity.
	 * @param packageName diagnose type to enter.
	 * @param tpmsSoftInfo TPMS gun software info.
	 */
	public void enterDiagnoseWithBundle(Activity activity, String packageName, Bundle tpmsSoftInfo) {
		Logger.info("tpmslog", "进入诊断模块:" + packageName + " 当前的诊断模块:" + this.diagnoseType + " currentFragment:" + this.currentFragment);
		if (MainActivity.isDiagnoseRunning() || isAutoDiagnoseScreen()) {
			Logger.info("tpmslog", "正在诊断中...");
			if (!isCurrentPackage(packageName)) {
				showExitDialog(activity);
				return;
			}
		}  else if(!isCurrentPackage(packageName)){
			diagReport = null;
			DiagnoseConstants.isStudyDiag = false;
			currentFragment = null ;
			this.diagnoseType = packageName ;
			AppUtils.startNewActivity(activity,DiagnoseActivity.class,new Intent().putExtra("sytevex_softinfo",tpmsSoftInfo));
			return;
		}
		AppUtils.switchToActivity(activity, DiagnoseActivity.class, null);
	}

	/**
	 * Broadcasts the current location as {@code X431_GPS_MESSAGE}.
	 *
	 * @param context context that sends the broadcast.
	 */
	public void sendGpsBroadcast(Context context) {
		String[] locationParts = LocationProvider.getInstance(this.context).getLocationInfo();
		Intent intent = new Intent();
		intent.putExtra("lat", locationParts[0]);
		intent.putExtra("lon", locationParts[1]);
		intent.putExtra("type", locationParts[2]);
		intent.putExtra("address", locationParts[3]);
		intent.putExtra("city", locationParts[4]);
		intent.setAction("X431_GPS_MESSAGE");
		context.sendBroadcast(intent);
	}

	/**
	 * Requests the status with the boolean option off.
	 */
	public void requestStatus(Context context, MessageCallback msgCallback) {
		requestStatusInternal(context, false, msgCallback);
	}

	/**
	 * Forwards to {@link #requestStudyStateInternal} with the current license plate; the flag is set
	 * only when no plate is needed, no diagnose runs and the auto-code screen is not current.
	 */
	public void requestStudyState(Context context, String type, ResultCallback resultCallback) {
		boolean autoCode = !isPlateNeeded() && !MainActivity.isDiagnoseRunning() && !isCurrentPackage(autoCodeFragmentName);
		requestStudyStateInternal(context, type, DiagnoseConstants.LICENSEPLATE, autoCode, 0, resultCallback);
	}

	/**
	 * Calls {@link #uploadReportWithSerial} with the stored serial number and the flag set.
	 */
	public void uploadReport(Context activity, String rid, AbstractUpgradeCallback progress) {
		uploadReportWithSerial(activity, PreferenceStore.getInstance(activity).getString("serialNo"), rid, progress, true);
	}

	/**
	 * Calls {@link #uploadReportWithSerial} with the stored serial number.
	 */
	public void uploadReportWithFlag(Context activity, String rid, AbstractUpgradeCallback progress, boolean saveFlag) {
		uploadReportWithSerial(activity, PreferenceStore.getInstance(activity).getString("serialNo"), rid, progress, saveFlag);
	}

	/**
	 * Writes {@code value + ";"} under {@code key} in the STD_CFG section of {@code StdCfg.ini}.
	 *
	 * @param context context used to locate the file.
	 * @param key configuration key.
	 * @param value configuration value.
	 */
	public void saveStdCfgValue(Context context, String key, String value) {
		try {
			String configName = PathUtils.getFilePath(context, "StdCfg.ini");
			IniConfig config = new IniConfig(new File(configName));
			config.putValue("STD_CFG", key, (Object) (value + ";"));
			config.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
