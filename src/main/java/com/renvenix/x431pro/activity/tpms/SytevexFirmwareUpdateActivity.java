/*
 * Runs a firmware upgrade of a Bluetooth device. On creation it reads version and path extras,
 * registers a connection receiver and fills the views, then drops any connection and opens
 * BluetoothSytevexActivity with firmware-fix sub-mode set to 1. A connect-success broadcast with
 * isFix while that sub-mode is still 1 starts the download through a VersionQueryListener. That
 * listener reports numeric codes, which progressListener forwards to the handler for progress,
 * success or failure UI. Background threads share the downloading and pendingReconnect flags with
 * the handler to animate waiting dots and blink a mask view.
 */
package com.renvenix.x431pro.activity.tpms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.ethernet.DeviceManager;
import app.ethernet.SettingsManager;
import app.physics.callback.LogCallback;
import app.base.physics.download.VersionQueryListener;
import app.physics.matcher.CommandSender;
import app.ethernet.util.DebugLog;
import app.ethernet.util.DeviceUtils2;
import app.home.ThemedActivity;
import app.tpms.TpmsDiagnoseManager;
import app.util5.PathUtils;

import java.math.BigDecimal;

/**
 * <p>Description: 蓝牙手枪固件升级功能.<br/>
 */
public class SytevexFirmwareUpdateActivity extends ThemedActivity implements View.OnClickListener {
	/**下载算法类**/
    public VersionQueryListener downloader = null;
    /**进度条*/
	public ProgressBar progressBar;
	/**升级界面文本控件*/
	public TextView versionView, hitView, ratioView, statusView, maskView;
	/**
	 * Starts disabled with a cancel label and becomes confirm once a result arrives; any click
	 * closes the page.
	 */
	public Button updateButton;
	/** 当前的页面context*/
	public Context context;
	/**
	 * firmwareVersion is saved under serialNo on success; devVersion becomes "NULL" in initViews
	 * when empty.
	 */
	public String firmwareVersion = "", devVersion = "";
	/**进度*/
	public float progress;
	/**是否正在下载固件*/
	public boolean downloading = false;
	/**是否跟新成功*/
	public boolean updateSuccess = false;
	/**文件路径*/
	public String firmwarePath;
    /**
     * Dot-animation state, written by the animation thread and read by the handler; it is not
     * reset between downloads.
     */
    public int dotCount = 0;
    public String dots = ".";
    /**
     * Set by onPause; while true, the polling thread posts message 20, and the handler clears it
     * after three blinks.
     */
    public boolean pendingReconnect = false;
    public int blinkCount = 0;
    /**当前蓝牙手枪序列号*/
	public String serialNo;

	/**
	 * Forwards every code, including 8, to the handler as its what value, so views change only
	 * inside the handler.
	 */
	public LogCallback progressListener = new LogCallback() {
		@Override
		public void onLog(String inf) {}

		@Override
		public void onLogValues(int what, long pos, long max) {
			// Code 8 turns pos/max into a whole percent rounded half up, e.g. 512 of 2048 gives
			// 25.0 and 1 of 3 gives 33. max must be non-zero, since a zero max gives NaN or
			// Infinity, which BigDecimal rejects.
			if (what == 8) {
				BigDecimal bigDecimal = new BigDecimal(pos / (float) max * 100);
				progress = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
			}
			handler.sendEmptyMessage(what);
		}

		@Override
		public void onLogText(int what, String inf) {}
	};

	/**
	 * Uses the looper of the thread that builds the activity. Codes 7, 15, 16, 1, 4 and 6 keep the
	 * page open with a confirm button, 11 to 14 toast and close it, and -99 depends on
	 * downloading.
	 */
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		    switch (msg.what) {
		    case 4096: //等待提示的点动画
		        statusView.setText(dots + getString(R.string.downloadbin_exit_hit) + dots);
		        break;
		    case 20:
		        // The mask starts GONE, so three 300 ms ticks show it, hide it and show it again.
		        // The third tick then forces it GONE and clears pendingReconnect, which ends the
		        // polling loop.
		        if (pendingReconnect) {
		            if (maskView.getVisibility() == View.VISIBLE) {
		                maskView.setVisibility(View.GONE);
		            } else {
		                maskView.setVisibility(View.VISIBLE);
		            }
		            blinkCount++;
		            if (blinkCount == 3) {
		                maskView.setVisibility(View.GONE);
		                pendingReconnect = false;
		                blinkCount = 0;
		            }
		        }
		        break;
			// Success: records the new version for this serial number and clears downloading,
			// which also stops the dot thread.
			case 7:
				hitView.setText(R.string.downloadbin_upgrade_success_hit);
				versionView.setVisibility(View.GONE);
				updateButton.setText(com.renvenix.location.R.string.confirm);
				updateButton.setEnabled(true);
				updateSuccess = true;
				downloading = false;
				statusView.setVisibility(View.GONE);
				SettingsManager.getInstance(PathUtils.getAppContext()).saveFirmwareVersion(serialNo,firmwareVersion);
				resetConnection();
				break;
			// This case and the next two show their own message, leave the page open with a
			// confirm button, and stop the downloader if one exists.
			case 16:
				//升级文件不匹配
				hitView.setText(R.string.downloadbin_file_not_support_truck_with_usb_mode_message);
				downloading = false;
				updateSuccess = false;
				updateButton.setText(com.renvenix.location.R.string.confirm);
				updateButton.setEnabled(true);
				statusView.setVisibility(View.GONE);
				if (downloader != null) {
					downloader.stop();
				}
				resetConnection();
				break;
			case 15:
				// 下载的固件文件不存在
				hitView.setText(R.string.mine_file_not_exist);
				downloading = false;
				updateSuccess = false;
				updateButton.setText(com.renvenix.location.R.string.confirm);
				updateButton.setEnabled(true);
				statusView.setVisibility(View.GONE);
				if (downloader != null) {
					downloader.stop();
				}
				resetConnection();
				break;
			case 1: // 升级失败
			case 4:
			case 6:
				hitView.setText(R.string.download_upgrade_fail);
				downloading = false;
				updateSuccess = false;
				updateButton.setText(com.renvenix.location.R.string.confirm);
				updateButton.setEnabled(true);
				statusView.setVisibility(View.GONE);
				if (downloader != null) {
					downloader.stop();
				}
				resetConnection();
				break;
			case 8: //更新进度条
				ratioView.setText(progress + "%");
				progressBar.setProgress((int) progress);
				break;
			// Cases 11 to 14 toast, drop the connection and close the page at once.
			case 11: // 复位DPU失败
				ToastUtils.showMessage(context, R.string.download_upgrade_reset_dpu_fail);
				downloading = false;
				statusView.setVisibility(View.GONE);
				resetConnection();
				finishActivity();
				break;
			case 12: //发送升级命令失败
				ToastUtils.show(context, R.string.download_upgrade_send_update_fail);
				downloading = false;
				statusView.setVisibility(View.GONE);
				resetConnection();
				finishActivity();
				break;
			case 13: // 设置波特率失败
				ToastUtils.show(context, R.string.download_upgrade_set_baudrate_fail);
				downloading = false;
				statusView.setVisibility(View.GONE);
				resetConnection();
				finishActivity();
				break;
			case 14: // 设置升级地址和大小错误
				ToastUtils.show(context, R.string.download_upgrade_set_address_and_size_fail);
				downloading = false;
				statusView.setVisibility(View.GONE);
				resetConnection();
				finishActivity();
				break;
			// During a download this stops the downloader and closes the page from a separate
			// thread after a 1000 ms sleep, so the toast stays up meanwhile. Otherwise it is
			// handled like a reset failure and closes immediately.
			case -99:
				if (downloading) {
					downloading = false;
					ToastUtils.show(context, R.string.download_upgrade_fail, 17);
					if (downloader != null) {
						downloader.stop();
					}
					resetConnection();
					// 延时后关闭页面
					new Thread() {
						@Override
						public void run() {
							try {
								Thread.sleep(1000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							finishActivity();
						}
					}.start();
				} else {
					ToastUtils.showMessage(context, R.string.download_upgrade_reset_dpu_fail);
					downloading = false;
					statusView.setVisibility(View.GONE);
					resetConnection();
					finishActivity();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// context is set first because registerReceiver and initViews both use it. initViews ends
		// in connectSytevex, so connecting begins during creation.
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.downloadbin_main);
		firmwareVersion = getIntent().getStringExtra("DownloadBin_Ver");
		devVersion = getIntent().getStringExtra("DownloadBin_Dev_Ver");
		firmwarePath = getIntent().getStringExtra("DownloadBin_Path");
		registerReceiver();
		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Any pause, including the one caused by opening BluetoothSytevexActivity, marks a blink
		// as pending for the next resume.
		pendingReconnect = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume with the flag set starts a new polling thread with a fresh blink count.
		blinkCount = 0;
		if (pendingReconnect) {
		    startPolling();
		}
	}
	
	/**
	 * Posts message 20 every 300 ms until the handler clears pendingReconnect, which takes about
	 * 900 ms.
	 */
	public final void startPolling() {
		new Thread() {
		    public void run() {
		        while (pendingReconnect) {
		            try {
		                Thread.sleep(300);
		            } catch (InterruptedException e) {
		                e.printStackTrace();
		            }
		            handler.sendEmptyMessage(20);
		        }
		    }
		}.start();
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	
	/**
	 * Description: 初始化界面控件并显示版本信息
	 */
	public final void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.update_downlaod_bin_progress);
		versionView = (TextView) findViewById(R.id.tv_download_bin_ver);
		hitView = (TextView) findViewById(R.id.tv_download_bin_hit);
		ratioView = (TextView) findViewById(R.id.tv_downlaod_bin_ratio);
		statusView = (TextView) findViewById(R.id.tv_downloadbin_update_status);
		maskView = (TextView) findViewById(R.id.tv_download_bin_black);
		maskView.setVisibility(View.GONE);
		updateButton = (Button) findViewById(R.id.btn_update);
		updateButton.setOnClickListener(this);
		updateButton.setText(R.string.common_cancel);
		updateButton.setEnabled(false);
		// The serial number keys the saved firmware version and selects the big-package mode in
		// startDownload.
		serialNo = PreferenceStore.getInstance(context).getString("SyteVexSerialNo");
		final String upgradeLabel = context.getString(R.string.downloadbin_upgrade_label);
		final String reupgradeLabel = context.getString(R.string.downloadbin_reupgrade_label);
		String labelString = "";
		// With no device version, the label is formatted with "NULL" and only the text after that
		// placeholder is kept. For example, a formatted "A2.0BNULLC" becomes "C".
		if (TextUtils.isEmpty(devVersion)) {
			devVersion = "NULL";
			labelString = String.format(upgradeLabel, firmwareVersion, devVersion);
			labelString = labelString.substring(labelString.indexOf(devVersion) + devVersion.length());
		} else {
			labelString = String.format(upgradeLabel, firmwareVersion, devVersion);
		}
		// The re-upgrade label is shown once, because the flag is cleared right after it is read.
		boolean isUpgradeNotComplete = PreferenceStore.getInstance(context).getBoolean("is_upgrade_not_complete", false);
		if (isUpgradeNotComplete) {
			versionView.setText(reupgradeLabel);
			PreferenceStore.getInstance(context).putBoolean("is_upgrade_not_complete", false);
		} else {
			versionView.setText(labelString);
		}
		connectSytevex();
	}

	/**
	 * Description: 注册广播,接收设备连接状态的广播
	 */
	public final void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("DPUDeviceConnectSuccess");//连接成功
		intentFilter.addAction("DPUDeviceConnectFail");//连接失败
		intentFilter.addAction("CancelSytevexBuletooth");//取消连接
		// On API 33 and later the receiver is registered as not exported, so broadcasts from other
		// apps do not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, intentFilter);
		}
	}
	
	//广播接收器
	public final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean isFix = false;
			String action = intent.getAction();
			if (action.equals("DPUDeviceConnectSuccess")) { 
				//DPU板连接成功
				if (DebugLog.isDebug) {
					DebugLog.log("DownloadBinActivity", "isUpdateSuccess=" + updateSuccess + " IS_DOWNLOAD_BIN_FIX=" + intent.getBooleanExtra("isFix", false) + " FirmwareFixSubMode =" + DeviceManager.getInstance().getFirmwareFixSubMode());
				}
				isFix = intent.getBooleanExtra("isFix", false);
				//固件修复模式下重新连接设备成功,开始下载固件
				if (isFix && DeviceManager.getInstance().getFirmwareFixSubMode() == 1) {
					DiagnoseConstants.driviceConnStatus = true;
					DeviceManager.getInstance().setFirmwareFixSubMode(0);
					CommandSender commandSender = TpmsDiagnoseManager.getInstance(SytevexFirmwareUpdateActivity.this.context).getGunManager();
					if (commandSender != null) {
						commandSender.setIsFix(false);
					}
					startDownload();
				}
			} else if (action.equals("DPUDeviceConnectFail")) {
				//DPU板连接失败
				isFix = intent.getBooleanExtra("isFix", false);
				//固件修复模式下重新连接设备失败,发送消息退出
				if (isFix && DeviceManager.getInstance().getFirmwareFixSubMode() == 1) {
					ToastUtils.show(SytevexFirmwareUpdateActivity.this.context, intent.getStringExtra("message"));
					DeviceManager.getInstance().setFirmwareFixSubMode(0);
					DeviceManager.getInstance().disconnect();
					TpmsDiagnoseManager.getInstance(SytevexFirmwareUpdateActivity.this.context).closeGunDevice();
					DiagnoseConstants.driviceConnStatus = false;
					handler.sendEmptyMessage(6);
				}
			} else if (action.equals("CancelSytevexBuletooth")) {
				// Posts code 6 and then finishes the page.
				handler.sendEmptyMessage(6);
				finish();
			}
		}
	};

	public final void finishActivity() {
		finish();
	}

	/*
	 * 连接蓝牙手枪
	 */
	public final void connectSytevex() {
		// While a diagnosis runs, nothing is connected; the button is enabled so the user can
		// leave.
		if (MainActivity.isDiagnosing()) {
			ToastUtils.show(context, R.string.terminate_diag, 17);
			updateButton.setEnabled(true);
			return;
		}
		// Drops the current connection and sets sub-mode 1 before launching, so the receiver can
		// tell this fix-mode reconnect from other connections.
		DeviceManager.getInstance().disconnect();
		TpmsDiagnoseManager.getInstance(context).closeGunDevice();
		DiagnoseConstants.driviceConnStatus = false;
		DeviceManager.getInstance().setFirmwareFixSubMode(1);
		Intent intent = new Intent();
		intent.putExtra("isFix", true);
		intent.putExtra("isSytevexConnect", true);
		intent.setClass(context, BluetoothSytevexActivity.class);
		context.startActivity(intent);
	}

	public final void startDownload() {
		// The flag is set before the CommandSender check, so a second call is a no-op even if the
		// first one fails.
		if (!downloading) {
			downloading = true;
			final CommandSender commandSender = TpmsDiagnoseManager.getInstance(context).getGunManager();
			if (commandSender != null) {
				downloader = new VersionQueryListener(progressListener, commandSender);
				// Keeps the directory part of the path, e.g. "/sdcard/fw/X.bin" gives
				// "/sdcard/fw", and passes the fixed name "/DOWNLOAD.bin". The path must be
				// non-null and contain '/', or this line throws.
				String filePath = firmwarePath.substring(0, firmwarePath.lastIndexOf("/"));
				boolean isBigPackage = DeviceUtils2.isBigPackage(context, serialNo);
				downloader.start(filePath, "/DOWNLOAD.bin", isBigPackage);
				updateButton.setText(R.string.cancel);
				statusView.setVisibility(View.VISIBLE);
				startDotAnimation();
			} else {
				// Without a CommandSender, code 6 shows the failure UI and clears downloading.
				handler.sendEmptyMessage(6);
			}
		}
	}

	/**
	 * Appends one dot every 300 ms while downloading. The first cycle peaks at 12 dots and later
	 * cycles at 11, because the reset tick leaves dotCount at 1.
	 */
	public final void startDotAnimation() {
		new Thread() {
			public void run() {
			    while (downloading) {
			        try {
			            Thread.sleep(300);
			        } catch (InterruptedException e) {
			            e.printStackTrace();
			        }
    			    if (dotCount > 10) {
    			    	dotCount = 0;
    			    dots = ".";
    			    } else {
    			    	dots += ".";
    			}
    			    dotCount++;
    			    handler.sendEmptyMessage(4096);
			    }
			}
		}.start();
	}

	/**
	 * Description: 断开设备连接并复位连接状态
	 */
	public void resetConnection() {
		// Runs on every terminal code and marks the device as disconnected before closing the gun
		// device.
		DiagnoseConstants.driviceConnStatus = false;
		DeviceManager.getInstance().reset();
		DeviceManager.getInstance().disconnect();
		TpmsDiagnoseManager.getInstance(context).closeGunDevice();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btn_update) {
			// During a download this stops the downloader first; every click then closes the page.
			if (downloading) {
				downloading = false;
				downloader.stop();
			} else if (updateSuccess) {
			}
			finishActivity();
		}
	}

	@Override
	public void onDestroy() {
		// The receiver is removed before super.onDestroy.
		unregisterReceiver();
		super.onDestroy();
	}

	public final void unregisterReceiver() {
		if (DebugLog.isDebug) {
			DebugLog.log("DownloadBinActivity", "unregisterBoardcastReciver() =" + receiver.toString());
		}
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so the
		// exception is caught and only printed.
		try {
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Description: 响应按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and only shows the exit hint, so the page can be left only through the
		// button or a handler code.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ToastUtils.show(context, R.string.downloadbin_exit_hit, 17);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
