/*
 * Checks whether a diagnostic software package is present and, if it is not, prompts for its
 * download and install, then reports the outcome in a dialog. setCallback and start both enter
 * checkAndDownload. The prompt dialog or the no-prompt path then calls unzipSoftware, whose
 * upgrade callbacks post result codes to messageHandler. The handler shows a failure or success
 * dialog, except that isAdas1 builds first fetch a license through downloadLicense. Only the
 * success dialog's confirm button invokes the ResultCallback, and every dialog method shares
 * messageDialog, dismissing the previous dialog before showing its own.
 */
package app.util5;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.brandlist.AreaConstants;
import app.can.host.ResultCallback;
import app.core.util.PreferenceStore;
import app.mycar.action.MyCarAction;
import app.result.ResultCallback2;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.MessageDialog;
import app.upgrade.listener.AbstractUpgradeCallback;
import app.util2.CommonUtils;
import app.util4.Logger;
import app.util3.ToastUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import e.h.x.h.executor.ExecutorManager;

public class SoftwareDownloader {
	private String softwareId;
	private Context context;
	private String softwareName;
	private MessageDialog messageDialog;
	private ResultCallback callback;
	private LoadingDialog3 loadingDialog;
	private String serialNo = "";
	private Activity activity;
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * this object; install and download results are posted here before any dialog is shown.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Failure code. Only onDownloadFinished sets obj, holding its result, and -200
			// switches to the low-storage text; onInstallFinished sends no obj and gets the
			// generic failure text.
			case 8449:
				String err = context.getString(R.string.soft_download_tip,
						softwareName);
				if (msg.obj != null
						&& -200 == ((Integer) msg.obj).intValue()) {
					err = context
							.getString(R.string.txt_less_storage_space);
				}
				showResultDialog(err, false);
				break;
			// Success code. For isAdas1 builds the result dialog is left to the callback in
			// downloadLicense.
			case 8450:
				if (GDApplication.isAdas1()){
					downloadLicense();
				}else{
					if ("ECUAID".equalsIgnoreCase(softwareId)){
						showResultDialog(context.getString(R.string.update_files_finished), true);
					}else{
						showResultDialog(context.getString(R.string.soft_download_ok_tip,
								softwareName), true);
					}

				}
				break;
			}
		}
	};

	public SoftwareDownloader(Activity activity, String softwareId) {
		this.context = activity;
		this.softwareId = softwareId;
		AreaConstants areaConstants = AreaConstants.getInstance(activity);
		softwareName = areaConstants.getSoftwareName(activity,softwareId);
		this.activity = activity;
		// The serial number is read once here and reused by downloadLicense.
		serialNo = PreferenceStore.getInstance(context).getString("serialNo");
	}

	/**
	 * 下载LISENCE
	 */
	private void downloadLicense() {
		AreaConstants areaConstants = AreaConstants.getInstance(context);
		 String[] ss = areaConstants.getLicenseParams(serialNo,softwareId);
		 // With no license parameters nothing is shown: no loading dialog, no result dialog, and
		 // the success callback is never reached.
		 if (ss == null)return;
		 Logger.info("devtag","开始下载LISENCE");
		 loadingDialog = new LoadingDialog3(context, false, context.getResources().getString(R.string.caricon_loading), false);
		 loadingDialog.show();
		 MyCarAction myCarAction = new MyCarAction(context);
		 myCarAction.downloadLicense(0, serialNo, softwareId, ss[0], null, ss[1],
				new ResultCallback2<String>() {
					@Override
					public void onResult(int action,int progress, int errorCode, String errorMsg,
							String resultClass) {
						loadingDialog.dismiss();
						// Only action 4 counts as success; any other value runs the executor
						// request with the serial number and shows the failure dialog.
						if (action == 4){
							Logger.info("devtag","下载LISENCE完成");
							if ("ECUAID".equalsIgnoreCase(softwareId)){
								showResultDialog(context.getString(R.string.update_files_finished), true);
							}else{
								showResultDialog(context.getString(R.string.soft_download_ok_tip,
										softwareName), true);
							}
						}else{
							ExecutorManager.getInstance().executeRequest(4,serialNo);
							Logger.info("devtag","下载LISENCE失败");
							showResultDialog(context.getString(R.string.soft_download_tip,
									softwareName), false);
						}
					}
				});
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
		// Registering the callback also starts the check, so calling start afterwards runs it a
		// second time.
		checkAndDownload(true);
	}

	public void showMessageDialog(String content) {
		if (messageDialog != null) {
			messageDialog.dismiss();
			messageDialog = null;
		}
		messageDialog = new MessageDialog(context, context.getString(R.string.dialog_title_default), content, true);
		messageDialog.showButton2(R.string.btn_canlce, false, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				messageDialog.dismiss();
			}
		});
		messageDialog.showButton1(R.string.soft_download, false, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// When the Wi-Fi-only download setting is on and the active network is not Wi-Fi,
				// a toast is shown and the dialog stays open.
				if(AppUtils.isWifiOnlyDownload(context) && NetworkUtils.getNetworkType(context) != android.net.ConnectivityManager.TYPE_WIFI)
				{
					ToastUtils.show(context, R.string.upgrade_software_need_wifi_tips);
					return;
				}

				unzipSoftware();
				messageDialog.dismiss();
			}
		});
		messageDialog.setButtonStyle(2);
		messageDialog.show();
	}

	public void showResultDialog(String content, final boolean success) {
		if (messageDialog != null) {
			messageDialog.dismiss();
			messageDialog = null;
		}
		messageDialog = new MessageDialog(context, context.getString(R.string.dialog_title_default), content, true);
		messageDialog.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The callback receives null and runs only for a success dialog; a failure dialog
				// just closes.
				if (success && callback != null) {
					callback.onResult(null);
				}
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}

	public void checkAndDownload(boolean needPrompt) {
		if (context == null || CommonUtils.isNullOrEmpty(softwareId)) {
			return;
		}
		// The installed check uses the normalized brand form of the id, while openSoftware and the
		// download use the raw id.
		String item = CommonUtils.normalizeBrand(softwareId);
		if (DiagnoseFlow.getInstance().hasSoftwareItem(item)) {
			AppUtils.openSoftware(activity,softwareId);
			return;
		}
		if (needPrompt) {
			// ECUAID skips the prompt unless the Wi-Fi-only setting is on; every other id is
			// prompted whenever needPrompt is true.
			if ("ECUAID".equalsIgnoreCase(softwareId)){
				if (AppUtils.isWifiOnlyDownload(context)){
					String message = context.getString(R.string.vinscan_download_tip, softwareName);
					showMessageDialog(message);

				}else{
					unzipSoftware();
				}
			}else{
				String message = context.getString(R.string.vinscan_download_tip,
						softwareName);
				showMessageDialog(message);
			}
		} else {
			// This path shows no prompt and does no Wi-Fi check.
			unzipSoftware();
		}
	}

	public void start() {
		checkAndDownload(true);
	}

	private void unzipSoftware() {
		DiagnoseFlow.getInstance().uploadReport(context, softwareId, new AbstractUpgradeCallback() {
			@Override
			public void onUpgradeSelected() {
			}

			@Override
			public void onDownloadStart(String savedIcon) {
				super.onDownloadStart(savedIcon);
			}

			@Override
			public void onDownloadProgress(String savedIcon, int progress) {
				super.onDownloadProgress(savedIcon, progress);
			}

			@Override
			public void onInstallStart(String savedIcon) {
				super.onInstallStart(savedIcon);
			}

			@Override
			public void onInstallProgress(String savedIcon, int progress) {
				super.onInstallProgress(savedIcon, progress);
			}

			@Override
			public void onInstallFinished(String savedIcon, int result) {
				Logger.debug("XEE", "onUnzipResult:" + result);
				// Result 0 maps to the success message and any other value to the generic failure.
				int what = result == 0 ? 8450 : 8449;
				messageHandler.sendEmptyMessage(what);
			}

			@Override
			public void onDownloadFinished(String savedIcon, int result) {
				super.onDownloadFinished(savedIcon, result);
				// A successful download posts nothing; the outcome then comes from
				// onInstallFinished.
				if (result != 0) {
					Message msg = new Message();
					msg.what = 8449;
					msg.obj = result;
					messageHandler.sendMessage(msg);
				}
			}
		});
	}

}
