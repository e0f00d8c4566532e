/*
 * Drives a firmware update of a connected diagnostic device. It finds a system or application
 * package in local storage, uploads it over SCP, sends the upgrade command, then shows a simulated
 * progress bar while it polls the device, until a version query succeeds or the timeout runs out.
 * Control starts in startUpdate and goes through uploadFile. Upload and command results come back
 * as handler messages, which start a background monitor loop; that loop calls checkUpdateState
 * once progress crosses a threshold. Stage and connect state are shared between that worker thread
 * and the handler's thread, so they go through synchronized accessors.
 */
package app.norvino.update;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.mine.FirmwareFixFragment;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;

import app.util.FileUtils2;
import app.ethernet.DeviceLink;
import app.ethernet.DeviceManager;
import app.ethernet.util.DebugLog;
import app.ethernet.util.DeviceNetwork;
import app.ethernet.util.DeviceUtils2;
import app.net.wifi.WifiConnector;
import app.physics.matcher.CommandSender;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.MessageDialog;
import app.upload.ScpUploadTask;
import app.util4.Logger;
import app.util4.StringUtil2;
import app.util4.TaskExecutor;
import app.util5.NetworkUtils;
import app.util5.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Properties;

/**
 * 系统软件升级
 */
public class SystemUpdater {
		
	public static final String TAG = "c";
	
	/**
	 * Values of mode. setMode, startUpdate and readVersionFile branch on them; any other value
	 * makes startUpdate return false and readVersionFile return null.
	 */
	private static final int SYSTEM_UPDATA = 0;
	private static final int APPLICATION_UPDATA = 1;
	public int mode;
	public String serialNo;
	public CommandSender deviceVersion;
	/**
	 * Seconds the monitor may run before it reports a timeout. Stays 300 until setMode picks a
	 * value for the mode and device type.
	 */
	public int timeoutSeconds = 300;

	public enum ConnectState { INIT, RECONNECT, SUCCESS, FAIL}

	/**
	 * Set to SUCCESS or FAIL through setConnectState by callers outside this class while
	 * checkUpdateState waits. INIT means no reconnect is in progress.
	 */
	public ConnectState connectState;
	
	public Context context;

	public StatusListener listener;

	public UpdateStage stage;

	public Activity activity;

	public boolean showDialog;

	public DeviceLink.QueryResult queryResult;

	/**
	 * The Activity also serves as the Context. Dialogs start enabled, and the mode starts as
	 * system update with the 300-second timeout.
	 */
	public SystemUpdater(Activity ctx, StatusListener listener) {
		this.activity=ctx;
		this.context = ctx;
		this.listener=listener;
		showDialog=true;
		mode=SYSTEM_UPDATA;
		queryResult = null;
		connectState=ConnectState.INIT;

	}
	
	/**
	 * Synchronized because the monitor thread polls this value while other threads set it.
	 */
	public synchronized ConnectState getConnectState() {
		return connectState;
	}

	/**
	 * System mode gets 900 s on SmartLinkC devices, otherwise 300 s; application mode gets 90 s or
	 * 60 s. Any other mode leaves the timeout unchanged. serialNo is used here only for the device
	 * check and is not stored.
	 */
	public void setMode(int mode, String serialNo) {
		this.mode = mode;
		if(mode == SYSTEM_UPDATA) {
			if(DeviceUtils2.isSmartLinkC(context, serialNo)) {
				timeoutSeconds = 900;
			} else {
				timeoutSeconds = 300;
			}
		} else if(mode == APPLICATION_UPDATA) {
			if(DeviceUtils2.isSmartLinkC(context, serialNo)) {
				timeoutSeconds = 90;
			} else {
				timeoutSeconds = 60;
			}
		}
	}
	
	public synchronized void setConnectState(ConnectState connectState) {
		this.connectState = connectState;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	/**
	 * The monitor thread polls stage while the handler thread sets it, hence the synchronized
	 * accessors.
	 */
	public final synchronized UpdateStage getStage() {
		return stage;
	}

	public final synchronized void setStage(UpdateStage stage) {
		this.stage = stage;
	}

	public boolean getShowDialog() {
		return showDialog;
	}

	/**
	 * Resets stage and progress, and stores the serial number and command sender that path lookup
	 * and checkLinkState use later. Returns false for an unknown mode or a missing package;
	 * returns true once an upload has started or been scheduled.
	 */
	public boolean startUpdate(String tempSN, CommandSender deviceVersion) {
		resetState();
		this.serialNo = tempSN;
		this.deviceVersion = deviceVersion;
		if (getMode() == SYSTEM_UPDATA) {
			return startSystemUpdate();
		} else if (getMode() == APPLICATION_UPDATA) {
			return startAppUpdate();
		}
		return false;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * listener is called without a null check, so it must be non-null before startUpdate runs.
	 */
	public final void resetState() {
		setStage(UpdateStage.INIT);
		listener.onProgress(0);
	}

	/**
	 * Returns false before any stage change when the application package path is blank or the file
	 * is missing, showing the no-software dialog only if dialogs are enabled.
	 */
	public final boolean startAppUpdate() {
		final String path = getApplicationZipPath(context, serialNo);
		if (StringUtil2.isBlank(path)) {
			// 无固件升级包
			if(showDialog) {
				showNoSoftwareDialog();
			}
			return false;
		}
		if (!StringUtil2.isBlank(path)){
			if(!new File(path).exists()) {
				if (showDialog) {
					showNoSoftwareDialog();
				}
				return false;
			}
		}
		// Stage must already be FILE_TRANSFER during the upload so that notifySendResult reports
		// the file-wait message.
		setStage(UpdateStage.FILE_TRANSFER);
		if (getShowDialog()) {
			// With dialogs enabled, the upload starts 8,000 ms later on the handler's thread, but
			// the method returns true at once.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					uploadFile(path);
				}
			}, 8000);
		} else {
			uploadFile(path);
		}
		return true;
	}

	/**
	 * Makes the same checks as startAppUpdate against the system package, then uploads with no
	 * delay.
	 */
	public final boolean startSystemUpdate() {
		final String path = getSystemZipPath(context, serialNo);
		if (StringUtil2.isBlank(path)) {
			// 无固件升级包
			if(getShowDialog()) {
				showNoSoftwareDialog();
			}
			return false;
		}
		if (!StringUtil2.isBlank(path)){
			if(!new File(path).exists()) {
				if(getShowDialog()) {
					showNoSoftwareDialog();
				}
				return false;
			}
		}
		setStage(UpdateStage.FILE_TRANSFER);
		uploadFile(path);
		return true;
	}

	/**
	 * Targets the device's network address when a network link exists, otherwise a fixed default
	 * address. The handler passed to the task receives the upload outcome as messages.
	 */
	public final void uploadFile(String path) {
		DeviceManager deviceManager = DeviceManager.getInstance();
		DeviceNetwork network = deviceManager.getDeviceNetwork();
		String ip = "192.168.100.1";
		if (deviceManager.isNetworkLink() && network != null) {
			ip = network.getIpAddress();
		}

		String cmd = "/app/update";
		ScpUploadTask scpUploadTask = new ScpUploadTask(activity, ip, "root",
				"<scp-password>", path, cmd, handler);
		// Runs on the shared thread pool, so it does not queue behind other AsyncTasks on the
		// serial executor.
		scpUploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	/**
	 * Built with the no-argument Handler constructor during field initialization, so it binds to
	 * the Looper of the thread that creates this object. Every listener callback below runs on
	 * that thread.
	 */
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// upgrade order sent, start monitoring
				case 35:
					// Stage must be UPDATE before the monitor starts, because the monitor loop
					// runs only while the stage is UPDATE.
					setStage(UpdateStage.UPDATE);
					startUpdateMonitor();
					break;
				// upgrade order could not be sent
				case 36:
					if (listener != null) {
						listener.onMessage(
								activity.getString(R.string.system_upgrade_send_order_failed));
						listener.onFailed();
					}
					break;
				// file uploaded, send the upgrade order
				case 37:
					// Sending the command does device I/O, so checkLinkState runs it on a worker
					// thread and replies with 35 or 36.
					checkLinkState();
					break;
				// file upload failed
				case 38:
					if (listener != null) {
						listener.onMessage(
								activity.getString(R.string.system_upgrade_send_file_failed));
						listener.onFailed();
					}
					break;
				// device answered after upgrade
				case 39:
					// Leaving UPDATE ends the monitor loop at its next stage check.
					setStage(UpdateStage.INIT);
					if (listener != null) {
						listener.onProgress(100);
						listener.onMessage(
								activity.getString(R.string.system_file_fix_succ));
						listener.onSuccess();
					}
					break;
				// upgrade timed out
				case 40:
					// Leaving UPDATE here also ends the monitor loop.
					setStage(UpdateStage.INIT);
					if (listener != null) {
						listener.onProgress(100);
						listener.onMessage(
								activity.getString(R.string.system_upgrade_fail));
						listener.onFailed();
					}
					break;
				// progress updates
				case 41:
					if (listener != null) {
						// obj must be an Integer, or this cast throws.
						listener.onProgress((Integer) msg.obj);

					}
					break;
				case 42:
					if (listener != null) {
						listener.onProgress((Integer) msg.obj);

					}
					break;

			}
		}
	};
	
	/**
	 * Blocks the monitor thread. If no reconnect is in progress, it starts one, then keeps ticking
	 * progress until another caller sets SUCCESS or FAIL. FAIL returns at once. SUCCESS, or a
	 * state already past INIT, falls through to a version query. A reply with a version sends 39;
	 * otherwise 34 is sent.
	 */
	public final void checkUpdateState(final UpdateMonitor updateMonitor) {

		if(getMode()==APPLICATION_UPDATA||getMode()==SYSTEM_UPDATA) {
			if (DebugLog.isDebug)
				DebugLog.log(TAG, "checkUpdateState getDeviceConnectStateAfterNorvino30Updated()=" + getConnectState());

			if (getConnectState() == ConnectState.INIT) {
				// Only link mode 1 without dual Wi-Fi support or enablement joins the device's
				// Wi-Fi network by serial number first.
				int mode = DeviceManager.getInstance().getLinkMode(true, context, null);
				// 1: Wi-Fi link mode
				if(mode == 1 && !DeviceUtils2.isSupportDualWiFi(context)
						&& !DeviceUtils2.isDualWiFiEnabled(context)) {
					if (DebugLog.isDebug)
						DebugLog.log(TAG, "checkUpdateState DeviceFactoryManager.LINK_MODE_WIFI isSupportDualWiFi false connectWPA2Network CurrentSerialNo=" + serialNo);
					WifiConnector.getInstance(context).connect(serialNo, "<wifi-password>");
					// RECONNECT and onStart run on the handler's thread 3,000 ms after the Wi-Fi
					// connect call. On other links they are posted with no delay.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							setConnectState(ConnectState.RECONNECT);
							listener.onStart();
						}
					}, 3000);
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							setConnectState(ConnectState.RECONNECT);
							listener.onStart();
						}
					});
				}


				// This loop has no time limit. It runs until connectState becomes SUCCESS or FAIL,
				// adds one step per tick and reports at most 98. The state goes back to INIT on
				// exit, so the next call starts a new reconnect.
				while (true) {
					try {
						Thread.sleep(updateMonitor.timeDiffMillis);
						updateMonitor.progress += updateMonitor.processDiff;
						if (handler != null) {
							handler.sendMessage(handler.obtainMessage(42,
									updateMonitor.progress >= 98 ? 98 : updateMonitor.progress));
						}
						updateMonitor.elapsed += updateMonitor.timeDiff;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (getConnectState() == ConnectState.SUCCESS) {
						setConnectState(ConnectState.INIT);
						break;
					} else if (getConnectState() == ConnectState.FAIL) {
						setConnectState(ConnectState.INIT);
						return;
					}
				}
			}
		}



		long startTime = new Date().getTime();
		// A reply with a non-empty version counts as the device being back. It is kept for
		// getQueryResult.
		DeviceLink.QueryResult result = DeviceLink.queryVersion(5, 5000);
		if (result == null || TextUtils.isEmpty(result.getVersion())) {
			handler.sendEmptyMessage(34);
		} else {
			queryResult = result;
			setStage(UpdateStage.INIT);
			handler.sendEmptyMessage(39);
		}
		
		long endTime = new Date().getTime();
		// The remainder in milliseconds is multiplied by the per-tick steps. Example: a 7,500 ms
		// query with 6,000 ms ticks gives offset 1,500. With processDiff 2 and timeDiff 6, that
		// adds 3,000 to progress and 9,000 to elapsed.
		int offset = (int) ((endTime - startTime) % updateMonitor.timeDiffMillis);
		updateMonitor.progress += offset * updateMonitor.processDiff;
		updateMonitor.elapsed += offset * updateMonitor.timeDiff;
		
	}
	
	//显示软件固件更新包为空
	public final void showNoSoftwareDialog() {
		// Confirm switches to UpgradeActivity through the parent MainActivity, and only when this
		// activity has a parent. Cancel has no listener.
		BaseDialog dialog = new MessageDialog(context, R.string.text_attentions, R.string.scp_upgrade_no_software);
		dialog.setButtonStyle(2);
		dialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(activity.getParent() != null){
					((MainActivity) activity.getParent()).switchToActivity(UpgradeActivity.class, null);
				}
			}
		});
		dialog.showButton2(R.string.btn_canlce, true,null);
		dialog.show();
	}

	/**
	 * Uses the executor named after FirmwareFixFragment, the same queue the update monitor uses.
	 * The outcome reaches the handler as 35 or 36.
	 */
	public final void checkLinkState() {
		TaskExecutor.getInstance(FirmwareFixFragment.class.getSimpleName())
				.execute(new Runnable() {
					@Override
					public void run() {
						if (DeviceLink.sendCommand(deviceVersion)) {
							handler.sendEmptyMessage(35);
						} else {
							handler.sendEmptyMessage(36);
						}
					}
				});
	}

	/**
	 * Each tick posts the current progress, sleeps timeDiffMillis, then adds processDiff to
	 * progress and timeDiff seconds to elapsed. The loop exits only when the stage leaves UPDATE,
	 * which happens when the handler processes 39 or 40.
	 */
	public final void startUpdateMonitor() {
		TaskExecutor.getInstance(FirmwareFixFragment.class.getSimpleName()).execute(
				new Runnable() {
					@Override
					public void run() {
						try {
							UpdateMonitor updateMonitor =
									new UpdateMonitor(timeoutSeconds);
							// Sets the step in percent per tick; setPercent derives the tick
							// length from it. Example: a non-SmartLinkC system update with 300 s
							// and 2 % gives 6 s ticks, and 50 ticks reach the timeout. SmartLinkC
							// uses 900 s and 1 %, giving 9 s ticks. Application updates use 10 %,
							// giving 6 s ticks for 60 s.
							if (getMode() == APPLICATION_UPDATA) {
								updateMonitor.setPercent(10);
							} else {
								if (DeviceUtils2.isSmartLinkC(context, serialNo)) {
									updateMonitor.setPercent(1);
								} else {
									updateMonitor.setPercent(2);
								}
							}
							if (DebugLog.isDebug) {
								DebugLog.log(TAG, String
												.format("UpdateMonitor  timeDiffMillis =%d,timeDiff=%d,processDiff=%d",
														updateMonitor.timeDiffMillis,
														updateMonitor.timeDiff,
														updateMonitor.processDiff));
							}
							while (getStage() == UpdateStage.UPDATE) {
								if (handler != null) {
									handler.sendMessage(handler.obtainMessage(
											42,
											updateMonitor.progress));
								}
								Thread.sleep(updateMonitor.timeDiffMillis);
								updateMonitor.progress += updateMonitor.processDiff;
								updateMonitor.elapsed += updateMonitor.timeDiff;
								if (DebugLog.isDebug) {
									DebugLog.log(TAG, "UpdateMonitor  timeOut =" +
											updateMonitor.elapsed +
											" TIMEOUT= " +
											updateMonitor.getMaxProgress());
								}
								// elapsed is in seconds, and maxProgress holds the timeout in
								// seconds, not a progress value.
								if (updateMonitor.elapsed >= updateMonitor.getMaxProgress()) {
									if (getStage() == UpdateStage.UPDATE) {
										handler.sendEmptyMessage(40);
									}
								} else {
									// Polling starts at progress 30 for application updates, on
									// the third 10 % tick, or at 76 for system updates. At 2 %
									// steps, 76 is the 38th tick, 228 s into a 300 s timeout.
									if (getMode() == APPLICATION_UPDATA) {
										if (updateMonitor.progress >= 30 && getStage() == UpdateStage.UPDATE) {
											checkUpdateState(updateMonitor);
										}
									} else {
										if (updateMonitor.progress >= 76 && getStage() == UpdateStage.UPDATE) {
											checkUpdateState(updateMonitor);
										}
									}
								}
								// Caps progress at 90 for application and 98 for system updates,
								// so the bar reaches 100 only through message 39 or 40. Both
								// device types share the system cap.
								if (getMode() == APPLICATION_UPDATA) {
									if (updateMonitor.progress >= 90) {
										updateMonitor.progress = 90;
									}
								} else {
									if (DeviceUtils2
											.isSmartLinkC(context, serialNo)) {
										if (updateMonitor.progress >= 98) {
											updateMonitor.progress = 98;
										}
									} else {
										if (updateMonitor.progress >= 98) {
											updateMonitor.progress = 98;
										}
									}
								}
							}
							if (DebugLog.isDebug) {
								DebugLog
										.log(TAG, "start Update Monitor Finished");
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Holds per-run counters for one monitor pass; in the shown code only the monitor thread
	 * touches them.
	 */
	public class UpdateMonitor {
		public int progress = 0;
		public int elapsed = 0;
		public int processDiff = 1;
		public int timeDiff = 6;
		/**
		 * Stays 0 until setPercent runs, so setPercent must be called before the loop sleeps on
		 * it.
		 */
		public int timeDiffMillis = 0;
		public int maxProgress;

		public int getMaxProgress() {
			return maxProgress;
		}

		public UpdateMonitor(int timeoutSeconds) {
			this.maxProgress = timeoutSeconds;
		}

		/**
		 * Uses integer arithmetic: 2 % of 300 gives timeDiff 6 and 6,000 ms. A product under 100,
		 * such as 1 % of 60, rounds down to 0.
		 */
		public void setPercent(int percent) {
			processDiff = percent;
			timeDiff = (processDiff * maxProgress / 100);
			timeDiffMillis = timeDiff * 1000;
		}
	}

	public void onStop() {

	}

	public enum UpdateStage {
		INIT, FILE_TRANSFER, UPDATE
	}

	public DeviceLink.QueryResult getQueryResult() {
		return queryResult;
	}

	/**
	 * Sends the file-wait message during FILE_TRANSFER and the order-sent message during UPDATE;
	 * sends nothing in INIT.
	 */
	public void notifySendResult(){
		if(listener!=null){
			if(getStage()== UpdateStage.FILE_TRANSFER){
				listener.onResult(activity.getString(R.string.scp_send_file_wait_message));
			}else if(getStage()== UpdateStage.UPDATE){
				listener.onResult(activity.getString(R.string.send_upgrade_order_succ));
			}
		}
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Calls the callback on the new plain thread, not the UI thread, passing the result as
	 * returned, which may be null.
	 */
	public static void queryVersion(final VersionQueryCallback callback) {
		new Thread() {
			@Override
			public void run() {
				DeviceLink.QueryResult result = DeviceLink.queryVersion(5, 5000);
				if (callback != null) {
					callback.queryVersionFinished(result);
				}
			}
		}.start();
	}

	public static String readSystemVersion(Context context, String sn) {
		return readVersionFile(context, sn, SYSTEM_UPDATA);
	}

	public static String readApplicationVersion(Context context, String sn) {
		return readVersionFile(context, sn, APPLICATION_UPDATA);
	}

	//version: system.ini file version
	//mode: 0=system, 1=application
	public static String readVersionFile(Context context, String sn, int mode)
	{
		// Any other mode leaves the path empty. An empty path is not a file, so the method returns
		// null.
		String versionPath = "";
		if(mode == SYSTEM_UPDATA) {
			versionPath = getSystemVersionPath(context, sn);
		} else if(mode == APPLICATION_UPDATA) {
			versionPath =  getApplicationVersionPath(context, sn);
		}
		File versionFile = new File(versionPath);
		if (!versionFile.isFile()) {
			return null;
		} else {
			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(versionFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			}
			Properties properties = new Properties();
			try {
				// Parses the file as Java properties, one key=value per line.
				properties.load(fileInputStream);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			// Prefers Version and falls back to Smartlinkc_Version. Returns null when neither key
			// exists; otherwise passes the value through normalizeVersion.
			String versionKey = "Version";
			if(properties.get(versionKey) == null) {
				versionKey = "Smartlinkc_Version";
				if(properties.get(versionKey) == null) {
					return null;
				}
			}
			return normalizeVersion(properties.get(versionKey).toString());
		}
	}

	public static boolean isSystemUpdateNeeded(String systemUpdateVersion, String systemVersion) {
		boolean isNeed = isNewerVersion(systemUpdateVersion, systemVersion);
		if (DebugLog.isDebug) {
			DebugLog.log(TAG, "downloadSystemVersion=" +
					systemUpdateVersion + " deviceSystemVersion=" + systemVersion + " isNeed=" + isNeed);
		}
		return isNeed;
	}

	public static boolean isAppUpdateNeeded(String appUpdateVersion, String appVersion) {
		boolean isNeed = isNewerVersion(appUpdateVersion, appVersion);
		if (DebugLog.isDebug) {
			DebugLog.log(TAG, "downloadApplicationVersion=" +
					appUpdateVersion + " deviceApplicationVersion=" + appVersion + " isNeed=" + isNeed);
		}
		return isNeed;
	}

	/**
	 * True only when both are non-empty and updateVersion sorts after appVersion ignoring case.
	 * The comparison is by character, not by number: V2.0 against V1.9 is true, but V1.10 against
	 * V1.9 is false because '1' sorts before '9'.
	 */
	public static boolean isNewerVersion(String updateVersion, String appVersion) {
		if (!TextUtils.isEmpty(updateVersion) && !TextUtils.isEmpty(appVersion)) {
			if ((updateVersion.compareToIgnoreCase(appVersion)) > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a V prefix when it is missing, then upper-cases: 1.02 and v1.02 both become V1.02. Null
	 * and the empty string come back unchanged.
	 */
	public static String normalizeVersion(String version) {
		if(version != null &&
				version.length() > 0 && version.charAt(0) != 'V' && version.charAt(0) != 'v' ) {
			return ("V" + version).toUpperCase();
		}
		return version != null ? version.toUpperCase() : version;
	}

	/**
	 * The version file sits in the same directory as the package; the two paths differ only in the
	 * name, system.ini versus system.zip.
	 */
	public static String getApplicationVersionPath(Context context, String currentSerialNo) {
		String norvino30SystemVersionPath = buildAppUpdatePath(context,
				currentSerialNo, "system.ini");
		if(DebugLog.isDebug) {
			DebugLog.log(TAG, "getNorvino30ApplicationVersionPath " +
					" currentSerialNo =" + currentSerialNo
					+ " Norvino30SystemVersionPath= " +norvino30SystemVersionPath);
		}
		return norvino30SystemVersionPath;
	}

	public static String getSystemVersionPath(Context context, String currentSerialNo) {
		String norvino30SystemVersionPath = buildSystemUpdatePath(context,
				currentSerialNo, "system.ini");
		if(DebugLog.isDebug) {
			DebugLog.log(TAG, "getNorvino30SystemVersionPath " +
					" currentSerialNo =" + currentSerialNo
					+ " Norvino30SystemVersionPath= " +norvino30SystemVersionPath);
		}
		return norvino30SystemVersionPath;
	}

	public static String getSystemZipPath(Context context, String currentSerialNo) {
		String norvino30SystemZipFilePath = buildSystemUpdatePath(context,
				currentSerialNo, "system.zip");
		if(DebugLog.isDebug) {
			DebugLog.log(TAG, "getNorvino30SystemVersionPath " +
					" currentSerialNo =" + currentSerialNo
					+ " norvino30SystemZipFilePath= " +norvino30SystemZipFilePath);
		}
		return norvino30SystemZipFilePath;
	}

	public static String getApplicationZipPath(Context context, String currentSerialNo) {
		String norvino30SystemZipFilePath = buildAppUpdatePath(context,
				currentSerialNo, "system.zip");
		if(DebugLog.isDebug) {
			DebugLog.log(TAG, "getNorvino30ApplicationVersionPath " +
					" currentSerialNo =" + currentSerialNo
					+ " norvino30SystemZipFilePath= " +norvino30SystemZipFilePath);
		}
		return norvino30SystemZipFilePath;
	}

	/**
	 * Builds root, then system/<folder>/update/<name>, with the folder chosen by device type. A
	 * root ending in // loses one slash first. replaceAll then turns each pair of slashes into one
	 * in a single pass, so a root /a/b/ yields /a/b/system/....
	 */
	public static String buildSystemUpdatePath(Context context, String serialNo,String fullName) {
		String rootPath = PathUtils.getDeviceRootPath(context,serialNo);
		if (!StringUtil2.isBlank(rootPath) && rootPath.endsWith("//")) {
			rootPath = rootPath.substring(0, rootPath.length() - 1);
		}
		if (DeviceUtils2.isSmartLinkC(context, serialNo)) {
			rootPath = rootPath + "system/SmartLinkC_System_Update_File/update/" + fullName;
		} else {
			rootPath = rootPath + "system/Norvino3_System_Update_File/update/" + fullName;
		}
		rootPath = rootPath.replaceAll("//", "/");
		if (DebugLog.isDebug) {
			DebugLog.log(TAG, "filepath=" + rootPath);
		}
		return rootPath;
	}

	/**
	 * Builds the path the same way as buildSystemUpdatePath, using the application folders.
	 */
	public static String buildAppUpdatePath(Context context, String serialNo, String fullName) {
		String rootPath = PathUtils.getDeviceRootPath(context,serialNo);
		if (!StringUtil2.isBlank(rootPath) && rootPath.endsWith("//")) {
			rootPath = rootPath.substring(0, rootPath.length() - 1);
		}
		if (DeviceUtils2.isSmartLinkC(context, serialNo)) {
			rootPath = rootPath + "system/SmartLinkC_App_Update_File/update/" + fullName;
		} else {
			rootPath = rootPath + "system/Norvino3_Software_Update_File/update/" + fullName;
		}
		rootPath = rootPath.replaceAll("//", "/");
		if (DebugLog.isDebug) {
			DebugLog.log(TAG, "filepath=" + rootPath);
		}
		return rootPath;
	}

	/**
	 * The package ID picks the app or system directory and the code file's name; any other ID
	 * returns false. The first 32 characters of the code file are the expected MD5 hex, compared
	 * ignoring case with the MD5 of system.zip. A short code file or any exception during hashing
	 * also yields false.
	 */
	public static boolean verifyPackageMd5(Context context, String currentSerialNo, String softPackageID) {
		String appcodePath = "";
		String zipFilePath = "";
		String appcodeStr = "";
		boolean isFine = false;
		Logger.log("md5check", "md5CheckResult enter,currentSerialNo=" + currentSerialNo + ",softPackageID=" + softPackageID);
		if ("SmartLink_C_APP".equalsIgnoreCase(softPackageID)) {
			appcodePath = SystemUpdater.buildAppUpdatePath(context, currentSerialNo, "appcode");
			zipFilePath = SystemUpdater.buildAppUpdatePath(context, currentSerialNo, "system.zip");
		} else if ("SmartLink_C_System_APP".equalsIgnoreCase(softPackageID)) {
			appcodePath = SystemUpdater.buildSystemUpdatePath(context, currentSerialNo, "systemcode");
			zipFilePath = SystemUpdater.buildSystemUpdatePath(context, currentSerialNo, "system.zip");
		}
		if (TextUtils.isEmpty(appcodePath) || TextUtils.isEmpty(zipFilePath)){
			return isFine;
		}
		appcodeStr = FileUtils2.readFileContent(appcodePath);
		Logger.log("md5check", "appcodePath=" + appcodePath + ",appcodeStr=" + appcodeStr);
		if (!TextUtils.isEmpty(appcodeStr) && appcodeStr.length() >= 32) {
			String strMd5 = appcodeStr.substring(0, 32);
			if (!TextUtils.isEmpty(strMd5)){
				Logger.log("md5check", "systemZipPath=" + zipFilePath + ",strMd5=" + strMd5);
				try {
					String computeMd5 = NetworkUtils.getFileMd5(zipFilePath);
					Logger.log("md5check", "computeMd5=" + computeMd5 + ",strMd5=" + strMd5);
					if (!TextUtils.isEmpty(computeMd5) && strMd5.equalsIgnoreCase(computeMd5)) {
						isFine = true;
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return isFine;
	}

	/**
	 * Static accessors. getStageOf goes through the synchronized getter; the others read the
	 * fields directly.
	 */
	public static String getSerialNoOf(SystemUpdater systemUpdater) {
		return systemUpdater.serialNo;
	}

	public static int getTimeoutOf(SystemUpdater systemUpdater) {
		return systemUpdater.timeoutSeconds;
	}

	public static StatusListener getListenerOf(SystemUpdater systemUpdater) {
		return systemUpdater.listener;
	}

	public static Context getContextOf(SystemUpdater systemUpdater) {
		return systemUpdater.context;
	}

	public static CommandSender getDeviceVersionOf(SystemUpdater systemUpdater) {
		return systemUpdater.deviceVersion;
	}

	public static Activity getActivityOf(SystemUpdater systemUpdater) {
		return systemUpdater.activity;
	}

	public static Handler getHandlerOf(SystemUpdater systemUpdater) {
		return systemUpdater.handler;
	}

	public static UpdateStage getStageOf(SystemUpdater systemUpdater) {
		return systemUpdater.getStage();
	}

	public static String getTag() {
		return TAG;
	}

	/**
	 * Reads the serial number from DeviceLink, not the serialNo stored by startUpdate.
	 */
	public static String getCurrentSerialNo() {
		return DeviceLink.getCurrentSerialNo();
	}

}
