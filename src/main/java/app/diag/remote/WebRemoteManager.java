/*
 * Singleton that drives the app side of a web remote-diagnosis session: it builds the remote and
 * mobile page URLs, opens the remote, technician and report screens, and starts a session. A start
 * call sets the request flags. connectToServer then either fetches the transit-server address
 * under a 15-second timeout or, when the stored host values are all present, goes straight to
 * RemoteDiagManager.selectWebRemoteSoft or a SuccessCallback. RemoteDiagManager reports back
 * through remoteEventListener, which loads car data, shows the waiting dialog and sends notices to
 * the technician or help target. Dialogs go to the currently shown activity when there is one.
 */
package app.diag.remote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.im.NewIMActivity;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.activity.WebRemote.WebRemoteActivity;
import com.renvenix.x431pro.activity.WebRemote.fragment.WebRemoteMobleFragment;
import com.renvenix.x431pro.activity.WebRemote.fragment.WebRemoteTechFragment;
import com.renvenix.x431pro.activity.data.CommonModelActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.mine.WebRemoteDiagReportFragment;

import app.brandlist.AreaConstants;
import app.car.CarModel;
import app.config.PermissionChecker;
import app.util4.ActivityStack;
import app.core.util.PreferenceStore;
import app.core.util.ServiceActions;
import app.net.DataCallback;
import app.net.RequestBase;
import app.remote.AppConfig;
import app.remote.ResultEntry;
import app.remote.diag.RemoteConnectTask;
import app.remote.diag.RemoteDiagManager;
import app.report.socket.AppSession;
import app.callback.IntCallback;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.RemoteTipPopup;
import app.util2.CommonUtils;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.util5.AppUtils;
import app.util5.CarInfo;
import app.util5.NetworkUtils;
import app.util5.PathUtil;
import e.h.x.h.diagnose.DiagnoseFlow;

public class WebRemoteManager extends RequestBase {

	/**
	 * Set only by getOrCreate; getInstance returns null until then.
	 */
	public static WebRemoteManager instance = null;
	public Activity activity;
	public String serialNum;
	public String carName = "";
	public int mode;
	/**
	 * Shared between the 15-second timer and the address-fetch callbacks: whichever runs first
	 * sets it, and the other then does nothing.
	 */
	public boolean timedOut = false;
	
	public ResultEntry remoteRequest;
	public String remoteId;
	/**
	 * When true, a finished connectToServer hands over to RemoteDiagManager.selectWebRemoteSoft;
	 * when false it calls successCallback.
	 */
	public boolean useServer = true;
	public SuccessCallback successCallback;
	public Activity reportActivity;

	/**
	 * isTechRequest is checked before isHelpRequest wherever notices are sent, so a tech request
	 * wins if both are set; while it is true, remoteRequest must be non-null.
	 */
	public boolean isTechRequest = false;
	public boolean isHelpRequest = false;

    public String remoteUrl;

    public MessageDialog dialog;

	public RemoteTipPopup floatingWindow;
    public Context dialogContext;
	public RemoteWaitingDialog waitingDialog;

	/**
	 * Transit-server values loaded from PreferenceStore; if any is empty, connectToServer fetches
	 * them before going on.
	 */
	public String remoteHostIp;
	public String remoteHostPort;
	public String remoteHostKey;

	public IntCallback remoteEventListener = new IntCallback() {
		@Override
		public void onInt(int param) {
			switch (param) {
				case 4113:
					// Repeat events within 1500 ms are dropped.
					if (CommonUtils.isRapidRepeat(1500L, 16770)) return;
					Bundle data = RemoteDiagManager.getInstance().getRemoteData();
					if (data != null) {
						// The network check only runs while activity is set.
						if (activity != null && !NetworkUtils.isNetworkAvailable(context)) {
							ToastUtils.show(context, R.string.common_network_unavailable);
							return;
						}
						serialNum = data.getString("serialNum");
						String[] result = AreaConstants.getInstance(context).getMaxVersionAndLanguage(serialNum,
								data.getString("softpackageid"));
						// carName is the localized name plus result[0] from
						// getMaxVersionAndLanguage; for carname "X" and result[0] "V1.00" it
						// becomes "X V1.00".
						if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
							carName = data.getString("carname_zh") + " " + result[0];
						} else {
							carName = data.getString("carname") + " " + result[0];
						}

						RemoteDiagManager.getInstance().setPendingRequest(true);
						RemoteDiagManager.getInstance().reconnectRemote();
						// waitingDialog must already exist here; it is created by attachActivity
						// or startRemoteWithCallback.
						waitingDialog.showRemoteInfo(carName, serialNum, remoteUrl);

                        // Tech requests notify the requesting technician by remoteRequest.id, help
                        // requests notify remoteId, and a plain session sends nothing.
                        if (isTechRequest) {
                            AppConfig.getInstance().sendRemoteNotice(remoteRequest.id,
                                    R.string.web_remote_accept_message, serialNum, carName);
                        } else if (isHelpRequest) {
                            AppConfig.getInstance().sendRemoteNotice(remoteId,
                                    R.string.web_remote_request_help, serialNum, carName);
                        }
					} else {
                        // With no remote data, a tech request resets AppConfig; other modes do
                        // nothing.
                        if (isTechRequest) {
                            AppConfig.getInstance().reset();
                        }
                    }
					break;
				case 4114:
					// Event 4114 tears down the session UI: the waiting dialog, the attached
					// report activity and any open NewIMActivity.
					if (waitingDialog != null) {
						waitingDialog.dismiss();
					}
					finishReportActivity();
					ActivityStack.getInstance().finishActivities(NewIMActivity.class);
					break;
			}
		}
	};

	public static WebRemoteManager getInstance() {
		return instance;
	}

	public static WebRemoteManager getOrCreate(Activity activity) {
        // The first activity passed wins; later calls return the same instance and ignore their
        // argument.
        if (instance == null) {

			instance = new WebRemoteManager(activity);
		}

        return instance;
    }

	public WebRemoteManager(Activity activity) {
		super(activity);
		this.activity = activity;

        // remoteUrl is computed once here, so a changed URL setting applies only to a new
        // instance.
        this.remoteUrl = buildRemoteUrl(activity);

		this.remoteHostIp = PreferenceStore.getInstance(context).getString("remote_host_ip");
		this.remoteHostPort = PreferenceStore.getInstance(context).getString("remote_host_port");
		this.remoteHostKey = PreferenceStore.getInstance(context).getString("remote_host_key", "");
        // Registers remoteEventListener so RemoteDiagManager events reach this instance.
        RemoteDiagManager.getInstance().setCallback(remoteEventListener);
	}
    public void registerListener() {
        RemoteDiagManager.getInstance().setCallback(remoteEventListener);
    }
	/**
	 * 根据版本获取远程诊断地址
	 * @param context
	 * @return
	 */
	public static String buildRemoteUrl(Context context) {
        String urlKey;
        String defaultUrl;
		// Picks the settings key and fallback address: one key for the isMatco branch, and the
		// getWebRemoteUrl key for the other two, with the default chosen by AppUtils.e0;
		// NetworkUtils.getConfigUrl resolves the final URL from these.
		if (GDApplication.isMatco()) {
            urlKey = ServiceActions.getMatcoWebRemoteUrl;
            defaultUrl = "https://remotediag.vendor.example/en/?seriesId=&isMatco=1";
		} else if (AppUtils.e0(context)) {
            urlKey = ServiceActions.getWebRemoteUrl;
            defaultUrl = "http://remote.vendor.example";
		} else {
            urlKey = ServiceActions.getWebRemoteUrl;
            defaultUrl = "http://remotediag.vendor.example";
        }
        return NetworkUtils.getConfigUrl(context, urlKey, defaultUrl);
	}

	/**
	 * 提供给远程Fragment使用的手机端的WebUrl
	 * @param context
	 * @return
	 */
	public String buildMobileUrl(Context context) {
		String url = NetworkUtils.getConfigUrl(context, "remote_mobile_url", "https://link.vendor.example/mobile/v2/#/index?");
		// Every parameter is appended with "&", including the first, after a base ending in "?";
		// with user_id "7", serialNo "S1", token "t" and theme 0 the tail is
		// "&cc=7&is_app=1&serial_number=S1&token=t&theme=0".
		url = url + "&cc=" + PreferenceStore.getInstance(context).getString("user_id", "");
		url = url + "&is_app=1";
		url = url + "&serial_number=" + PreferenceStore.getInstance(context).getString("serialNo", "");
		url = url + "&token=" + PreferenceStore.getInstance(context).getString("token", "");
		url = url + "&theme=" + PreferenceStore.getInstance(context).getInt("web_theme_color", 0);
		return url;
	}

	/**
	 * 隐藏悬浮窗
	 */
	public void hideFloatingWindow() {
		if (floatingWindow != null) {
			floatingWindow.dismissTip();
		}
	}

	/**
	 * 打开远程页面
	 */
	public void openRemoteActivity(Activity mActivity) {
		// When MainActivity.L() is true, the diagnose screen opens instead of the remote page.
		if (MainActivity.L()) {
			AppUtils.launchActivity(mActivity, DiagnoseActivity.class);
			return;
		}
		// Nothing opens unless PermissionChecker.check with 1 passes.
		if (PermissionChecker.check((Context) mActivity, 1) == false) {
			return;
		}
		String url = buildMobileUrl(mActivity);
		Bundle args = new Bundle();
		args.putString("fragmentName", WebRemoteMobleFragment.class.getName());
		args.putString("bundle_key_url", url);
		args.putBoolean("is_web_mobile", true);
		args.putString("title",
				mActivity.getString(R.string.tab_menu_remote));
		// From these two screens the page opens in a new MineModelActivity; from any other screen
		// mActivity must be a BaseActivity, since it is cast to one and its a method starts
		// CommonModelActivity.
		if (mActivity instanceof DiagnoseActivity || mActivity instanceof WebRemoteActivity) {
			Intent intent = new Intent(mActivity, MineModelActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtras(args);
			mActivity.startActivity(intent);
		} else {
			args.putString("show_home_btn", "");
			args.putBoolean("start_activity", true);
			Intent intent = new Intent();
			intent.putExtras(args);
			BaseActivity baseActivity = (BaseActivity) mActivity;
			baseActivity.a(CommonModelActivity.class, intent);
		}
	}

	/**
	 * 显示远程悬浮窗
	 * @param context
	 */
	public void showFloatingWindow(Context context, View anchor) {
		if (MainActivity.L()) {
			return;
		}
		if (MainActivity.J()) {
			return;
		}
		if (anchor == null) {
			return;
		}
		// The popup is made once with the first context given and reused afterwards, even for
		// later contexts.
		if (floatingWindow == null) {
            floatingWindow = new RemoteTipPopup(context);
		}
		floatingWindow.showTip(anchor);
	}

    public void dismissDialog() {
        try {
            // dialog is cleared only when it was showing; a hidden dialog stays referenced.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * 启动远程功能
	 * @param request
	 */
	public void startRemoteSession(ResultEntry request) {
		// Treats the request as a technician request with no help ID.
		startRemoteSessionDefault(true, false, request, "");
	}


	/**
	 * 显示接受技师远程的对话框
	 */
	public void showRemoteRequestDialog(final ResultEntry entry, int mode) {
		if (entry == null) {
			return;
		}
        // Falls back to context the first time; the dialog itself is built on getDialogContext().
        if (dialogContext == null) {
            dialogContext = context;
        }
		try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
			String message = entry.message.getText();
			if (!TextUtils.isEmpty(entry.vehicle_brand)) {
				// For example, message "Help" with brand "B" shows "Help (B)".
				message = message + " (" + entry.vehicle_brand + ")";
			}
			dialog = new MessageDialog(getDialogContext(),
					context.getString(R.string.remote_dialog_title),
					message, false);
			dialog.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Confirming opens the technician page for the requester's serial number.
					openTechRemote(entry.serialNum);
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 不使用服务端界面启动远程，获取地址成功后回调
	 * @param callback
	 */
	public void startRemoteWithCallback(SuccessCallback callback) {
		this.successCallback = callback;
		// Clearing both request flags and useServer makes connectToServer end in
		// successCallback.onSuccess() rather than selectWebRemoteSoft.
		isTechRequest = false;
		useServer = false;
		isHelpRequest = false;
		reportActivity = null;
		dialogContext = context;
		waitingDialog = new RemoteWaitingDialog(activity,
				activity.getString(R.string.tab_menu_remote)) {
			@Override
			public void onWaitingTimeout() {
				sendExitWaitingMessage();
			}
		};
		connectToServer(false);
	}

	/**
	 * 显示接受远程按钮的对话框
     *
	 * @param message
	 */
	public void showMessageDialog(String message, final int from) {
		try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
			dialog = new MessageDialog(getDialogContext());
			// Only when from is 0 and the waiting dialog is showing does this pause its countdown
			// and clear its refuse-message flag.
			if (from == 0 && waitingDialog != null && waitingDialog.isShowing()) {
				waitingDialog.setRefuseMessageFlag(false);
				waitingDialog.pauseCountdown();
			}
			dialog.showTextButton(context.getString(R.string.remote_dialog_title), message, context.getString(R.string.btn_confirm));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示接受远程按钮的对话框
	 *
	 * @param message
	 */
	public void showConfirmDialog(String message, final DataCallback callback) {
		try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
			// Any attached report activity is finished before asking.
			getInstance().finishReportActivity();
			dialog = new MessageDialog(getDialogContext(), message, false, false);
			dialog.showButton1(R.string.yes, true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Yes reports through onBundle(null), No through onCode(1).
					callback.onBundle(null);
				}
			});
			dialog.showButton2(R.string.no, true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onCode(1);
				}
			});
			dialog.show();
            // Code 5 tags this dialog so isDialogOfType(5) can tell it is showing.
            dialog.setCode(5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开网页报告页面
	 * @param url
	 */
	public void openCommonReport(String url) {
		openReportPage(url, MineModelActivity.class);
	}

	/**
	 * 打开网页详情对应的通用界面
	 * @param url
	 * @param activityClass
	 */
	public void openReportPage(String url, Class<?> activityClass) {
		Bundle args = new Bundle();
		args.putString("fragmentName", WebRemoteDiagReportFragment.class.getName());
		args.putString("title",
				context.getString(R.string.diagcard_pub_add_report));
		args.putString("common_url", url);
		args.putBoolean("showShare", false);

		// The intent is built from context but started through activity, with NEW_TASK and
		// SINGLE_TOP.
		Intent intent = new Intent(context, activityClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtras(args);
		activity.startActivity(intent);
	}

	
	public void sendExitMessage() {
		// Sends the exit notice to the same target chosen in remoteEventListener; a plain session
		// sends none.
		if (isTechRequest) {
			AppConfig.getInstance().sendRemoteNotice(remoteRequest.id, R.string.web_remote_exit_message, serialNum);
		} else if (isHelpRequest) {
			AppConfig.getInstance().sendRemoteNotice(remoteId, R.string.web_remote_exit_message, serialNum);
		}
	}

	/**
	 * 发送退出排队
	 */
	public final void sendExitWaitingMessage() {
		if (isTechRequest) {
			AppConfig.getInstance().sendRemoteNotice(remoteRequest.id, R.string.web_remote_exit_waiting_message, serialNum);
		} else if (isHelpRequest) {
			AppConfig.getInstance().sendRemoteNotice(remoteId, R.string.web_remote_exit_waiting_message, serialNum);
		}
	}
	/**
	 * 启动远程功能
	 * @param isTechRequest 是否技师求助触发的远程
	 * @param isHelpRequest 是否正在处于求助中
	 * @param request 如果是技师远程，存放技师的远程请求信息
	 * @param helpId 如果正在处于求助中，存放用来求助的ID
	 * @param useServer 是否使用复合逻辑的界面
	 */
	public void startRemoteSessionWith(boolean isTechRequest, boolean isHelpRequest, ResultEntry request, String helpId, boolean useServer) {
		// The field is always set true here, so once connected this path ends in
		// selectWebRemoteSoft; the parameter only decides the value passed to it.
		this.useServer = true;
		successCallback = null;
		this.isTechRequest = isTechRequest;
		this.isHelpRequest = isHelpRequest;
		this.remoteId = helpId;
		this.remoteRequest = request;

		// request.cmd must be non-null whenever request is; "web_tech_control_hw" forces true for
		// the parameter passed on.
		if (request != null && request.cmd.equalsIgnoreCase("web_tech_control_hw")) {
			//技师控制请求始终使用复合逻辑的界面
			useServer = true;
		}
		connectToServer(useServer);
	}

	/**
	 * 通用的启动远程接口
	 * @param isTechRequest 是否响应技师发起的远程
	 * @param isRequestHelp 是否请求帮助，发起远程
	 * @param request 如果是响应技师的远程，该参数携带技师的远程请求信息
	 * @param helpId 如果是请求帮助的远程，该参数携带求助的ID
	 */
	public void startRemoteSessionDefault(boolean isTechRequest, boolean isRequestHelp, ResultEntry request, String helpId) {
		startRemoteSessionWith(isTechRequest, isRequestHelp, request, helpId, false);
	}

	public final void connectToServer(final boolean useServer) {
		// A busy diagnosis shows the exit notice and stops here.
		if (checkDiagBusy()) return;

		//判断配置是否获取中转服务器的地址
		if (TextUtils.isEmpty(remoteHostIp) || TextUtils.isEmpty(remoteHostPort) || TextUtils.isEmpty(remoteHostKey)) {
			LoadingDialog2.showWithCancelable(context,
					context.getString(R.string.get_service_address_info), true);
			// Arms the 15-second timer before the fetch; the first of timer or callback to run
			// sets timedOut, and the other returns.
			startTimeout();
			RemoteConnectTask task = new RemoteConnectTask(context);
			String deviceId = PreferenceStore.getInstance(context).getString("serialNo");
			task.connect(deviceId, new DataCallback() {
				@Override
				public void onCode(int result) {
					if (timedOut) {
						return;
					}
					timedOut = true;
					// Cancels the pending timer; the failure toast is shown here instead.
					timeoutHandler.removeMessages(8448);
					showServiceAddressFailed();
				}

				@Override
				public void onBundle(Bundle data) {
					if (timedOut) {
						return;
					}
					timedOut = true;
					timeoutHandler.removeMessages(8448);
					LoadingDialog2.dismissAll(context);
					// Reads the field, not the parameter, to choose between selectWebRemoteSoft
					// and successCallback, as the direct path below does.
					if (WebRemoteManager.this.useServer) {
						RemoteDiagManager.getInstance().selectWebRemoteSoft(useServer);
					} else {
						if (successCallback != null) {
							successCallback.onSuccess();
						}
					}
					// Host values are re-read so the next call can skip the fetch when they are
					// now stored.
					remoteHostIp = PreferenceStore.getInstance(context).getString("remote_host_ip");
					remoteHostPort = PreferenceStore.getInstance(context).getString("remote_host_port");
					remoteHostKey = PreferenceStore.getInstance(context).getString("remote_host_key", "");
				}
			});
			return;
		}

		LoadingDialog2.dismissAll(context);

		if (this.useServer) {
			boolean timeout = useServer;
			RemoteDiagManager.getInstance().selectWebRemoteSoft(timeout);
		} else {
			if (successCallback != null) {
				successCallback.onSuccess();
			}
		}
	}

	/**
	 * 供外部接口使用
	 * 以求助方式启动远程服务
	 */
	public void requestRemote(String helpId, boolean useServer) {
		// Help mode: no technician request, and helpId is kept for notices.
		startRemoteSessionWith(false, true, null, helpId, useServer);
	}

	/**
	 * 启动远程功能，不关联技师请求或求助
	 */
	public void startPlainRemoteSession() {
		startRemoteSessionDefault(false, false, null, "");
	}

	public void startTimeout() {
		// Reset so the callbacks from the new fetch are not ignored because of an earlier run.
		timedOut = false;
		Message message = new Message();
		message.what = 8448;
		timeoutHandler.sendMessageDelayed(message, 15000);
	}

	/**
	 * 远程回调
	 * @param car 车型信息
	 * @param data 远程的一些信息
	 * @param sessionId 用于查找车型软件的序列号
	 */
	public void onSessionReady(CarModel car, Bundle data, String sessionId) {
		// car must be non-null; when no CarInfo matches sessionId and the package,
		// AppSession.libPath keeps its old value, but data is still stored.
		CarInfo info = AreaConstants.getInstance(context).getCarInfo(sessionId, car.getSoftPackageId());
		if (info != null) {
			AppSession.libPath = PathUtil.resolvePath(info.getLib_path());
		}
        RemoteDiagManager.getInstance().setRemoteData(data);
	}

	/**
	 * 设置远程模式
	 * 供外部接口使用
	 * @param mode
	 */
	public void setMode (int mode) {
		this.mode = mode;
	}

	/**
	 * 获取远程模式
	 * 供外部接口使用
	 * @return
	 */
	public int getMode(){
		return mode;
	}

    /**
	 * 打开技师远程页面
     *
	 * @param serialNum 对方序列号
     */
	public void openTechRemote(final String serialNum) {
		// Returns without opening anything if diagnosis is busy.
		if (checkDiagBusy()) return;

		ActivityStack.getInstance().finishActivities(NewIMActivity.class);

		Bundle args = new Bundle();
		args.putString("fragmentName", WebRemoteTechFragment.class
				.getName());
		args.putString("web_remote_urlkey", remoteUrl);
		// seriesId carries the other side's serial number; openTechRemoteDefault passes an empty
		// one.
		args.putString("seriesId", serialNum);
		Intent intent = new Intent(context, MineModelActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtras(args);
		activity.startActivity(intent);
	}


    public void openTechRemoteDefault() {
		openTechRemote("");
    }


	/**
	 * 获取中转服务器地址失败的提示
	 */
	public final void showServiceAddressFailed() {
		// Does nothing without an activity.
		if (activity == null) return;
		LoadingDialog2.dismissAll(context);
		ToastUtils.show(context, R.string.get_transit_service_address_failed);
	}

	public String getCarName(){
		return carName;
	}

	public void attachActivity(Activity activity) {
		this.reportActivity = activity;
		// A MineModelActivity still held as dialogContext is closed, and the new activity becomes
		// both the dialog context and the host of a fresh waiting dialog.
		if (dialogContext != null && dialogContext instanceof MineModelActivity) {
			((MineModelActivity) dialogContext).finish();
		}
		this.dialogContext = activity;
		this.waitingDialog = new RemoteWaitingDialog(activity,
				activity.getString(R.string.tab_menu_remote)) {
			@Override
			public void onWaitingTimeout() {
				sendExitWaitingMessage();
			}
		};
	}
	public void finishReportActivity() {
		// Nulling reportActivity makes repeat calls no-ops.
		if (reportActivity != null) {
			ActivityStack.getInstance().remove(reportActivity);
			reportActivity.finish();
			reportActivity = null;
		}
	}

	public void setDialogContext(Context dialogContext) {
		this.dialogContext = dialogContext;
	}

	/**
	 * 优先使用当前显示的Activity弹出对话框
	 */
	public final Context getDialogContext() {
		// Prefers the activity RemoteDiagManager reports as current, falling back to context.
		Activity current = RemoteDiagManager.getCurrentActivity();
		if (current != null) {
			return current;
		}
		return context;
	}

	public boolean isRemoteShowing() {
		// True while the waiting dialog shows or whenever MainActivity.L() is true.
		return (waitingDialog != null && waitingDialog.isShowing()) || MainActivity.L();
	}

	public boolean isDialogOfType(int code) {
		return dialog != null && dialog.isShowing() && dialog.getCode() == code;
	}
	
	/**
	 * Created with no looper argument, so it uses the looper of the thread that constructs the
	 * manager.
	 */
	public Handler timeoutHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 8448:
				// Timer expiry marks timedOut so a late fetch result is ignored, then shows the
				// failure toast.
				timedOut = true;
				showServiceAddressFailed();
				break;

			default:
				break;
			}
		}
	};

	public final boolean checkDiagBusy(){
		// Busy when MainActivity.F() is true or the auto-diagnose screen is showing; confirming
		// the notice opens DiagnoseActivity, and true tells the caller to stop.
		if (MainActivity.F()
                || DiagnoseFlow.getInstance().isAutoDiagnoseScreen()) {
			final MessageDialog messageDialog = new MessageDialog(getDialogContext(),
					R.string.dialog_title_default,
					R.string.exit_diag_notice_before_remote_diag, true);
			messageDialog.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					messageDialog.dismiss();
					AppUtils.launchActivity(activity, DiagnoseActivity.class);
				}
			});
			if (GDApplication.useAltDialogTitle()) {
				messageDialog.setTitleBarStyle(1);
			}
			messageDialog.show();
			return true;
		}
		return false;
	}

	public static WebRemoteManager getInstance(Activity activity) {
		return getOrCreate(activity);
	}

	public void attach(Activity activity) {
		attachActivity(activity);
	}

	public void setSuccessCallback(SuccessCallback callback) {
		// Starts the callback flow and its connection, not only storing the callback.
		startRemoteWithCallback(callback);
	}

	/** Request for help: the plain remote session, as the help button starts it. */
	public void startRemoteDefault() {
		startPlainRemoteSession();
	}

	public void requestRemoteAssistance() {
		startRemoteDefault();
	}

	/** Helping another user opens the technician remote page. */
	public void assistOthersRemotely() {
		openTechRemoteDefault();
	}

	/** Remote data goes to the session-side manager, which raises 4113 to remoteEventListener. */
	public void setRemoteData(Bundle data) {
		// Goes to app.remote.diag.WebRemoteManager, a different class with the same simple name.
		app.remote.diag.WebRemoteManager.getInstance().setRemoteData(data);
	}

	public void launch(Bundle data) {
		setRemoteData(data);
	}

	public boolean isPendingRequest() {
		return app.remote.diag.WebRemoteManager.getInstance().isPendingRequest();
	}

	public void notifyRemoteExit() {
		app.remote.diag.WebRemoteManager.getInstance().notifyRemoteExit();
	}

	/** Re-attaches remoteEventListener before a remote page is chosen. */
	public void refresh() {
		registerListener();
	}

	/** The mode set by the remote pages: 1 online service, 2 remote assist, else web remote. */
	public int getRemoteType() {
		return getMode();
	}

	/**
	 * Called by connectToServer when useServer is false, after the host values are available.
	 */
	public interface SuccessCallback {
		public void onSuccess();
	}
	
}
