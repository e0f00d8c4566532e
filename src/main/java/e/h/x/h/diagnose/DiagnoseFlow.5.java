package e.h.x.h.diagnose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import app.util2.CommonUtils;
import app.ecu.model.SoftInfo;
import app.ecu.model.VehicleSoftInfo;
import app.car.model.VehicleInfo2;
import app.remote.diag.WebRemoteManager;
import app.net.DataCallback;
import app.upgrade.model.DownloadSoftDto;
import app.kit.main.data.vinstore.db.CarInfoDatabase;
import app.kit.main.helper.AppUtils;
import app.kit.main.helper.DebugLogger;
import app.util5.PathUtils;
import app.diagnose.support.ini.FileUtils2;
import app.diagnose.support.ini.IniConfig;
import app.can.host.MessageCallback;
import app.can.host.ResultCallback;
import app.upgrade.listener.AbstractUpgradeCallback;
import app.upgrade.listener.UpgradeCallback;
import upgrade.zenlano.DownloadManager2;
import app.diagnose.report.VinInfoQuery;
import app.ui.dialog2.DownloadProgressDialog;
import app.ui.dialog2.LoadingDialog;
import app.ui.dialog2.SerialSelectDialog;
import app.report.socket.AppSession;
import app.kit.session.report.CarInfo;
import app.core.util.PreferenceStore;
import app.util3.Logger;
import app.util3.ToastUtils;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForBms;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForHDJson;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForMsVIN;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForOnline;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForReset;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForResetForHD;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.IMReadinessDetailFragment;
import com.renvenix.x431pro.activity.diagnose.IMReadinessFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoIMDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoWriteVinDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.RepariRecordFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.VehiclesInfoFragment;
import com.renvenix.x431pro.activity.history.HistoryFragment;
import com.renvenix.x431pro.module.cloud.model.CloudData;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DiagnoseFlow {
	public static final String APP_DIAG_FLAG = GDApplication
			.getDiagClassName();

	
	public static final String autoDiagnoseFragmentName = AutoDiagnoseFragment.class.getName();

	public static final String carIconResetFragmentName = CarIconFragmentForReset.class.getName();
	
	public static final String carIconMsVinFragmentName = CarIconFragmentForMsVIN.class.getName();
	
	public static final String carIconBmsFragmentName = CarIconFragmentForBms.class.getName();
	public static final String carIconResetHdFragmentName = CarIconFragmentForResetForHD.class.getName();
	
	public static final String CAR_ICON_ONLINE_CLASS = CarIconFragmentForOnline.class
			.getName();
	public static final String HISTORY_CLASS = HistoryFragment.class.getName();
	
	public static final String AUTO_IM_DIAGNOSE_CLASS = AutoIMDiagnoseFragment.class
			.getName();

	public String logTag = "XEE";
	
	public static final String CAR_ICON_HD_JSON_CLASS = CarIconFragmentForHDJson.class.getName();

	public FlowController controller;

	public int currentMode = -1;

	public DiagnoseActivity activity = null;
	public String currentFragment = "";
	public PreferenceStore prefs;
	public CarInfo diagReport;
	public Context context;

	public boolean autoDiagnose = false;

	public ArrayList<CloudData> cloudDataList = new ArrayList<CloudData>(); // 云诊断信息列表.

	public boolean hasPendingTask = false;

	public boolean isLoading = false;

	public LoadingDialog syncHelper; // 网络同步请求的Dialog

	public ArrayList<String> attachedFragmentTags = new ArrayList<String>();

	public long startTime = 0l;

	public DownloadProgressDialog progressDialog;
	public List<DownloadSoftDto> cloudItems;
	public String serialCode;
	public String packageId;

	public boolean flag;

	public int defaultMode = 2;

	public boolean isModelFromService = false;

	public boolean isModelLoaded = false;
	public boolean finished = false;

	public boolean interrupted;

	public boolean directEnter;
	public ArrayList<BasicSystemStatusBean> systemStatusList;

	public int diagStepIndex;

	public boolean callbackPending;

	public boolean diagCleared;

	public String currentKey;
	
	public void startSoftDownload(Context context, String cloudId,
			final String currentKey2, final AbstractUpgradeCallback callback,
			boolean checkHistorySoftwares) {

		// 检查剩余存储空间
		long freeSpace = FileUtils2.getFreeSpace();
		// Below this free-space figure the download never starts and no dialog is shown. The
		// callback alone hears of it, through onDownloadFinished with status -200, so callers must
		// treat -200 as "not enough space" and not as a download failure.
		if (freeSpace < 200) {
			if (callback != null) {
				callback.onDownloadFinished(currentKey2, -200);
			}
			return;
		}

		// Both flags are reset on every new download, so state left by an earlier attempt does not
		// carry over.
		callbackPending = false;
		diagCleared = false;
		progressDialog = new DownloadProgressDialog(context) {
			@Override
			public void onSkipResult(boolean isSkip) {
				// A skip goes straight to callback.onUpgradeSelected() with no null check, so
				// callers that allow skipping must pass a callback.
				if (isSkip) {
					callback.onUpgradeSelected();
				} else {
					// Declining the skip brings the dialog back unless the plate is already
					// showing.
					if (!isPlateVisibleOn()) {
						show();
					}
				}
			}
		};
		// The dialog can be dismissed with Back only when history software is being checked.
		// Outside taps never dismiss it.
		if (!checkHistorySoftwares) {
			progressDialog.setCancelable(false);
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		currentKey = currentKey2;
		DownloadManager2 manager = DownloadManager2.getInstance(context);
		manager.startDownload(cloudId, currentKey, new UpgradeCallback() {
			@Override
			public void onInstallStart(String cloudId) {
				// Each event is acted on only when its id matches currentKey. Once a finish
				// handler sets the key to "", late events from the same or an earlier download are
				// ignored.
				if (cloudId.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_7);
					getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.installing);  
					if(!GDApplication.isBrandEdition()){
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable2(R.drawable.progressbar_mini_installing);
					}
				}
			}

			@Override
			public void onDownloadProgress(String cloudId, int progress) {
				if (cloudId.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_1);	
					if(!GDApplication.isBrandEdition()){
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable2(R.drawable.progressbar_mini_downloading);
					}
					getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.downloading);
					getStatusPanel(DiagnoseFlow.this).setProgressBar3(progress);
					if (callback != null)
						callback.onDownloadProgress(cloudId, progress);
				}
			}

			@Override
			public void onDownloadStart(String cloudId) {
				if (cloudId.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_1);
					if(!GDApplication.isBrandEdition()){
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable2(R.drawable.progressbar_mini_downloading);
					}
					getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.downloading);
				}
			}

			@Override
			public void onInstallProgress(String cloudId, int progress) {
				if (cloudId.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_7);	
					getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.installing);
					if(!GDApplication.isBrandEdition()){
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable2(R.drawable.progressbar_mini_installing);
					}
					
					getStatusPanel(DiagnoseFlow.this).setProgressBar3(progress);
					if (callback != null)
						callback.onInstallProgress(cloudId, progress);
				}
			}

			@Override
			public void onInstallFinished(String id, int status) {
				if (id.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					// The panel is shown again and the key cleared before the status branch.
					// Whatever the outcome, this download stops owning the panel.
					setPlateVisible(DiagnoseFlow.this, true);
					setCurrentKey(DiagnoseFlow.this, "");
					getStatusPanel(DiagnoseFlow.this).dismissConfirm();
					if (status == 0) {
						//广播更新UI
						if (getContext(DiagnoseFlow.this) != null) {
							// This broadcast is sent only when the install succeeds, and only
							// while a context is attached.
							Intent intent = new Intent("softs_added");
							getContext(DiagnoseFlow.this).sendBroadcast(intent);
						}
						getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_4);//安装成功
						getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.install_success);
						if(GDApplication.isBrandEdition()){
							getStatusPanel(DiagnoseFlow.this).setProgressDrawable2(R.drawable.progressbar_mini_matco);
						}else{
							getStatusPanel(DiagnoseFlow.this).setProgressDrawable2(R.drawable.progressbar_mini);
						}
						
					} else {
						//安装失败
						getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_5);
						getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.download_fail);
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable2(R.drawable.progressbar_mini_fail);
					}
					getStatusPanel(DiagnoseFlow.this).dismissDialog();
					// On first run the result goes only to the cloud client and the caller's
					// callback is skipped. Otherwise it goes only to the callback, so exactly one
					// of them is told.
					if(isFirstRun(DiagnoseFlow.this))
					{
						// 设置首次启动软件下载安装的回调
						if (getCloudClient(DiagnoseFlow.this) != null)
							getCloudClient(DiagnoseFlow.this).onInstallFinished(id,status);
					} else if(callback != null){
						callback.onInstallFinished(id,status);
					}
				}
			}

			@Override
			public void onDownloadFinished(String id, int status) {
				if (id.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					// A successful download leaves currentKey and the panel as they are, so the
					// install events that follow still match the key and drive the same panel.
					// Only a failure ends the cycle here.
					if (status == 0) {
						//下载完成
						getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_2);
						if (callback != null)
						    callback.onDownloadFinished(id, status);
					} else {
						//下载失败
						getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_3);
						getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.download_fail);
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable2(R.drawable.progressbar_mini_fail);
						getStatusPanel(DiagnoseFlow.this).dismissConfirm();
						getStatusPanel(DiagnoseFlow.this).dismissDialog();
						setPlateVisible(DiagnoseFlow.this, true);
						setCurrentKey(DiagnoseFlow.this, "");
						if(isFirstRun(DiagnoseFlow.this))
						{
							// 设置首次启动软件下载安装的回调
							if (getCloudClient(DiagnoseFlow.this) != null)
								getCloudClient(DiagnoseFlow.this).onDownloadFinished(id,status);
						} else if(callback != null){
							callback.onDownloadFinished(id,status);
						}
					}
				}
			}
		});
	}
	

	public void startSoftDownloadWithInfo(Context context, String packageId,
			final String currentKey3, String model, String year,
			final AbstractUpgradeCallback callback) {

		// This entry has no free-space check, and its dialog can always be dismissed with Back.
		// Apart from that, the callbacks behave like startSoftDownload.
		callbackPending = false;
		diagCleared = false;
		progressDialog = new DownloadProgressDialog(context) {
			@Override
			public void onSkipResult(boolean isSkip) {
				if (isSkip) {
					callback.onUpgradeSelected();
				} else {
					if (!isPlateVisibleOn()) {
						show();
					}
				}
			}
		};
		// The text is built from whichever parts are present. Model "A4" with year "2015" gives
		// "A4 V2015 ", year alone gives "V2015 ", and neither gives an empty string.
		String msg = "";
		if (!TextUtils.isEmpty(model)) {
			msg = msg + model;
			msg = msg + " ";
		}
		if (!TextUtils.isEmpty(year)) {
			msg = msg + "V";
			msg = msg + year;
			msg = msg + " ";
		}
		progressDialog.setMessageText(msg);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		currentKey = currentKey3;
		DownloadManager2 manager = DownloadManager2.getInstance(context);
		manager.startDownload(packageId, currentKey, new UpgradeCallback() {
			@Override
			public void onInstallStart(String id) {
				if (id.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_7);
					getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.installing);
					if(!GDApplication.isBrandEdition()){
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable2(R.drawable.progressbar_mini_installing);
					}
				}
			}

			@Override
			public void onDownloadProgress(String id, int progress) {
				if (id.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_1);
					if(!GDApplication.isBrandEdition()){
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable2(R.drawable.progressbar_mini_downloading);
					}
					getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.downloading);
					getStatusPanel(DiagnoseFlow.this).setProgressBar3(progress);
					if (callback != null)
						callback.onDownloadProgress(id, progress);
				}
			}

			@Override
			public void onDownloadStart(String id) {
				if (id.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_1);
					if(!GDApplication.isBrandEdition()){
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable2(R.drawable.progressbar_mini_downloading);
					}
					getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.downloading);
				}
			}

			@Override
			public void onInstallProgress(String id, int progress) {
				if (id.equals(getCurrentKeyOf(DiagnoseFlow.this))){
					getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_7);
					getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.installing);
					if(!GDApplication.isBrandEdition()){
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable2(R.drawable.progressbar_mini_installing);
					}
					getStatusPanel(DiagnoseFlow.this).setProgressBar3(progress);
					if (callback != null)
						callback.onInstallProgress(id, progress);
				}
			}

			@Override
			public void onInstallFinished(String id, int status) {
				if (id.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					setPlateVisible(DiagnoseFlow.this, true);
					setCurrentKey(DiagnoseFlow.this, "");
					getStatusPanel(DiagnoseFlow.this).dismissConfirm();
					if (status == 0) {
						//广播更新UI
						if (getContext(DiagnoseFlow.this) != null) {
							Intent intent = new Intent("softs_added");
							getContext(DiagnoseFlow.this).sendBroadcast(intent);
						}
						getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_4);//安装成功
						getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.install_success);
						if(GDApplication.isBrandEdition()){
							getStatusPanel(DiagnoseFlow.this).setProgressDrawable2(R.drawable.progressbar_mini_matco);
						}else{
							getStatusPanel(DiagnoseFlow.this).setProgressDrawable2(R.drawable.progressbar_mini);
						}
						
					} else {
						getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_5);
						getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.download_fail);
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable2(R.drawable.progressbar_mini_fail);
					}
					getStatusPanel(DiagnoseFlow.this).dismissDialog();
					if(isFirstRun(DiagnoseFlow.this))
					{
						// 设置首次启动软件下载安装的回调
						if (getCloudClient(DiagnoseFlow.this) != null)
							getCloudClient(DiagnoseFlow.this).onInstallFinished(id, status);
					} else if(callback != null){
						callback.onInstallFinished(id, status);
					}
				}
			}

			@Override
			public void onDownloadFinished(String id, int status) {
				// As in startSoftDownload, success keeps the key so the install phase that follows
				// is still tracked.
				if (id.equals(getCurrentKeyOf(DiagnoseFlow.this))) {
					if (status == 0) {
						getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_2);
						if (callback != null)
							callback.onDownloadFinished(id, status);
					} else {
						getStatusPanel(DiagnoseFlow.this).setStateText(R.string.down_state_3);
						getStatusPanel(DiagnoseFlow.this).setStateTextColor(R.color.download_fail);
						getStatusPanel(DiagnoseFlow.this).setProgressDrawable2(R.drawable.progressbar_mini_fail);
						getStatusPanel(DiagnoseFlow.this).dismissConfirm();
						getStatusPanel(DiagnoseFlow.this).dismissDialog();
						setPlateVisible(DiagnoseFlow.this, true);
						setCurrentKey(DiagnoseFlow.this, "");
						if(isFirstRun(DiagnoseFlow.this)) {
							// 设置首次启动软件下载安装的回调
							if (getCloudClient(DiagnoseFlow.this) != null)
								getCloudClient(DiagnoseFlow.this).onDownloadFinished(id, status);
						} else if(callback != null){
							callback.onDownloadFinished(id, status);
						}
					}
				}
			}
		});
	}
	/**
	 * 通过VIN码获取下位机信息.
	 * 
	 * @param context
	 *            上下文
	 * @param vin
	 *            VIN码
	 * @param showLoading
	 *            是否显示loading界面
	 */
	public void searchAutoCode(Context context, String vin,
			String category, boolean showLoading,int mode, final ResultCallback callback) {
		searchAutoCodeWithFlag(context, vin, category, showLoading,mode,false, callback);
	}

	/**
	 * 通过VIN码获取下位机信息.
	 * 
	 * @param context
	 *            上下文
	 * @param vin
	 *            VIN码
	 * @param showLoading
	 *            是否显示loading界面
	 */
	public void searchAutoCodeWithFlag(final Context context, String vin,
			String category, boolean showLoading, int mode,boolean syncCloudLanguage,
			final ResultCallback callback) {
		// 显示loading Dialog
		if (syncHelper != null)
			syncHelper.dismiss();
		// Any loading dialog still open is dismissed first, so only one is ever alive. The new
		// dialog cannot be cancelled by the user and closes only when the query reports back.
		syncHelper = new LoadingDialog(context, false,
				context.getResources().getString(R.string.common_title_tips),
				context.getString(R.string.identify_now), false);
		syncHelper.setCanceledOnTouchOutside(false);
		syncHelper.setCancelable(false);
		if (showLoading) syncHelper.show();
		// Both service flags are cleared before each query, so they describe only the latest VIN
		// lookup.
		isModelFromService = false;
		isModelLoaded = false;
		// The debug check uses the attached context, not the context passed in.
		if(AppUtils.isDebugMode(this.context)){
			DebugLogger.logToFile("HZS", "startAutoCodeSearch VIN: " + vin );
		}
		// 获取诊断软件版本信息
		VinInfoQuery query = new VinInfoQuery(context);
		query.startVinQuery(vin,"",category,mode,syncCloudLanguage, new DataCallback() {
			@Override
			public void onCode(int code) {
				// In code-reading mode the loading dialog is left open on both failure and
				// success.
				if (!isCodeReadingMode())
					getSyncHelper(DiagnoseFlow.this).dismiss();
				callback.onFailed();
			}

			@Override
			public void onBundle(Bundle bundle2) {
				if (!isCodeReadingMode())
					getSyncHelper(DiagnoseFlow.this).dismiss();
				// The model and year flags are set only when the service returned a non-empty
				// value. Otherwise they stay false from the reset above.
				if (!CommonUtils.isNullOrEmpty(bundle2.getString("market_car_model"))) {
					setModelFromService(DiagnoseFlow.this, true);
					Logger.logInfo("hhz", "力洋已经返回车型:" + bundle2.getString("market_car_model"));
				}
				if (!CommonUtils.isNullOrEmpty(bundle2.getString("year"))) {
					setYearFromService(DiagnoseFlow.this, true);
					Logger.logInfo("hhz", "力洋已经返回年款:" + bundle2.getString("year"));
				}
				// The bundle is passed on whether or not model or year came back, so the callback
				// must cope with either being missing.
				callback.onResult(bundle2);
			}
		});
	}
	


	/**
	 * 在StdCfg.ini文件中添加和删除配置项.
	 * 
	 * @param context
	 *            上下文
	 * @param keyList
	 *            配置项名称列表
	 * @param isAdd
	 *            是添加还是删除
	 */
	public void updateStdCfg(Context context, List<String> keyList,
			boolean isAdd) {
		// Any error while reading or saving the ini file is only printed. The caller is not told,
		// and the file may be left unchanged.
		try {
			String path = PathUtils.getPath(context, "StdCfg.ini");
			IniConfig iniConfig = new IniConfig(new File(path));
			if (isAdd) {
				for (String key : keyList) {
					// Each key is removed before it is written, so an added key ends up with the
					// single value "1;" even if it was there before.
					iniConfig.removeValue("STD_CFG", key);
					iniConfig.putValue("STD_CFG", key, (Object) "1;");
				}
			} else {
				for (String key : keyList) {
					iniConfig.removeValue("STD_CFG", key);
				}
			}
			iniConfig.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止远程会话.
	 * 
	 * @param activity
	 *            当前的Activity
	 * @param autoChange
	 *            选择提示文本
	 */
	public void handleRemoteStop(final Context activity, boolean autoChange) {
		// The remote session is stopped only while a remote request is pending and the main screen
		// is not running. Otherwise nothing happens and no toast is shown.
		if (WebRemoteManager.getInstance().isPendingRequest() && !MainActivity.isRunning()) {
			AppSession.getInstance().stop();
			WebRemoteManager.getInstance().notifyRemoteExit();
			// autoChange only chooses which of the two toast texts is shown.
			ToastUtils.showToast(activity, autoChange ? R.string.web_remote_waiting_stop : R.string.web_remote_waiting_stop2);
		}
	}

	/**
	 * 选择序列号
	 * 
	 * @param context
	 * @param isConfirm
	 * @param callback
	 */
	public void selectSerialNumber(final Context context, boolean isConfirm, MessageCallback callback) {
		final String oldSerialNo = PreferenceStore.getInstance(context)
				.getString("serialNo");
		String serialNo = PreferenceStore.getInstance(context).getString("carSerialNo");
		String heavyDutySerialNo = PreferenceStore.getInstance(context).getString("heavydutySerialNo");
		final MessageCallback c = callback;
		SerialSelectDialog dialog = new SerialSelectDialog(context,serialNo, heavyDutySerialNo, isConfirm){

			@Override
			public void onRegionSelected(String code) {
				// The chosen code is stored only when it differs from the saved serial number. The
				// callback is told in either case.
				if (!code.equals(oldSerialNo)) {
					PreferenceStore.getInstance(mContext)
							.putString("serialNo", code);
				}
				if (c != null)
					c.onValue(code);
			}};
			dialog.showWithConfirm(true);
	}

	/**
	 * 检查是否需要通过网络地址进入软件.
	 * 
	 * @param data
	 *            包含网络地址信息的Intent
	 */
	public void handleRemoteIntent(Intent data) {
		WebRemoteManager.getInstance().dismissDialog();
		String packageId = data.getStringExtra("package_id");
		// The diagnose identity is reset to 0 for every remote intent, even one without a package
		// id.
		DiagnoseConstants.setDiagIdentity(0);
		// The remote serial number is stored only together with a package id. An intent without
		// one changes neither.
		if (!TextUtils.isEmpty(packageId))
		{
			PreferenceStore.getInstance(context).putString("serialNo",data.getStringExtra("remote_sn"));
			AppUtils.applyPackageId(activity, packageId);
		}
	}
	/**
	 * 打开写入VIN界面
	 * 
	 * @param bundle
	 */
	public void openWriteVinFragment(Bundle bundle) {
		// The fragments are reset and the diagnose info cleared before the write-VIN screen is
		// recorded and shown, so no earlier state reaches the new screen.
		resetFragments();
		clearDiagInfo();
		currentFragment = AutoWriteVinDiagnoseFragment.class.getName();
		showFragment(AutoWriteVinDiagnoseFragment.class.getName(), bundle,
				false);

	}

	/**
	 * systemStatusList is never created in this class and must be assigned before statuses are
	 * added.
	 */
	public void addSystemStatus(BasicSystemStatusBean status) {
		systemStatusList.add(status);
	}

	public void attachActivity(DiagnoseActivity activity2) {
		activity = activity2;
		// The activity also serves as the context for later database, preference and broadcast
		// calls.
		context = activity2;
		prefs = PreferenceStore.getInstance(activity2);

		// The tag list is cleared first, so attaching again does not duplicate entries.
		attachedFragmentTags.clear();
		attachedFragmentTags.add(autoDiagnoseFragmentName);
		attachedFragmentTags.add(VehiclesInfoFragment.class.getName());
		attachedFragmentTags.add(RepariRecordFragment.class.getName());
		attachedFragmentTags.add(CAR_ICON_ONLINE_CLASS);
		attachedFragmentTags.add(carIconResetFragmentName);
		attachedFragmentTags.add(APP_DIAG_FLAG);
		attachedFragmentTags.add(HISTORY_CLASS);
		attachedFragmentTags.add(AUTO_IM_DIAGNOSE_CLASS);
		attachedFragmentTags.add(IMReadinessFragment.class.getName());
		attachedFragmentTags.add(IMReadinessDetailFragment.class.getName());
		attachedFragmentTags.add(carIconBmsFragmentName);
		attachedFragmentTags.add(carIconResetHdFragmentName);
		attachedFragmentTags.add(CAR_ICON_HD_JSON_CLASS);
		attachedFragmentTags.add(carIconMsVinFragmentName);
	}
	/**
	 * 更新车辆识别记录
	 * 
	 */
	public void updateVinRecord(VehicleSoftInfo vehicleSoftInfo,
			String currentSoftID) {
		// Nothing is recorded without software info, at least one searched soft entry, and a
		// non-empty VIN.
		if (vehicleSoftInfo == null)
			return;
		if (vehicleSoftInfo.getAutoSearchSoftInfoArrayList().size() <= 0)
			return;
		if (CommonUtils.isNullOrEmpty(vehicleSoftInfo.getVin()))
			return;
		// The global VIN is set even when no entry matches currentSoftID.
		DiagnoseConstants.VIN_CODE = vehicleSoftInfo.getVin();
		 for(SoftInfo softInfo : vehicleSoftInfo.getAutoSearchSoftInfoArrayList()){
			 // Only the first entry whose id matches is written to the VIN store, and the loop
			 // stops there.
			 if (softInfo.getSoftID().equals(currentSoftID)){
				 VehicleInfo2 vehicleInfo = new VehicleInfo2();
				 vehicleInfo.setVin(vehicleSoftInfo.getVin());
				 vehicleInfo.setPackage_id(currentSoftID);
				 vehicleInfo.setModel(softInfo.getModel());
				 vehicleInfo.setYear(softInfo.getYear());
					Logger.logInfo("XEE", "车辆信息界面更新VIN库："+DiagnoseConstants.VIN_CODE+" packageid:"+currentSoftID+
							"  model"+softInfo.getModel()+
							"  year"+softInfo.getYear());
				 CarInfoDatabase.getInstance(context).insert(vehicleInfo);
				 break;
			 }
		 }
	}

	public void setDiagReport(CarInfo diagReport) {
		// Only the first report given is kept. Later calls are ignored until diagReport is set to
		// null.
		if (this.diagReport == null) {
			this.diagReport = diagReport;
		}
	}

}
