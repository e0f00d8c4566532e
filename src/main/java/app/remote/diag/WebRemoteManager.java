/*
 * Runs a remote diagnosis session from one shared instance. init stores the host Activity as
 * context and resets the stored remote host key, ip and port. The nested RemoteHandler turns
 * numeric message codes into dialogs, callback codes, broadcasts and AppSession connects. Each
 * connect first builds a RemoteRequest from stored preferences, hands it to AppSession through
 * setRequest and then calls connect. The shared flags remoteConnected, remoteActive and
 * pendingRequest, together with remoteData, choose which branch a message takes and what the
 * broadcast carries. Results reach the owner through IntCallback codes 4113, 4114 and 4115 and
 * through DiagnoseController.setState(4).
 */
package app.remote.diag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.golo.function.GoloFunctionActivity;

import app.callback.IntCallback;
import app.can.host.DiagnoseController;
import app.util4.ActivityStack;
import app.core.util.PreferenceStore;
import app.net.codec.ProgressController;
import app.report.remote.RemoteReportHelper;
import app.report.socket.AppSession;
import app.report.socket.request.RemoteRequest;
import app.ui.dialog2.IconSelectDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.user.model.UserInfo;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import chat.type.MessageEnums;
import chat.send.SendMessageTask;

import message.model.ChatMessage;
import message.model.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class WebRemoteManager {
    /**
     * Chooses between the paired path and the broadcast path for codes 25090 and 12299. This class
     * only reads it, so it stays false unless set from outside.
     */
    public boolean remoteConnected = false;
    /**
     * Extra name put on the soft-selection intent, with value true, only when selectWebRemoteSoft
     * is called with technical set.
     */
    public static String TECHNICAL_EXTRA_KEY = "isHW_IM_Technical";
    public Context context;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * first calls getInstance, and every message runs there.
     */
    public RemoteHandler handler = new RemoteHandler();
    /**
     * Bundle of the chosen remote soft. sendDiagBroadcast reads softpackageid and serialNum from
     * it, and selectWebRemoteSoft and cancelSelect reset it to null.
     */
    public Bundle remoteData = null;
    public static WebRemoteManager instance;

    /**
     * Gets setState(4) when a running remote diagnosis is ended by codes 12304, 12298 or 12293.
     */
    public DiagnoseController statusListener = null;
    /**
     * 是否有挂起的请求
     */
    public boolean pendingRequest = false;
    /**
     * 是否正在远程诊断
     */
    public boolean remoteActive = false;
    /**
     * Gets 4113 after a soft choice or a cancel, 4114 when a remote command arrives unpaired, and
     * 4115 on exit or service error. While it is null these codes are dropped.
     */
    public IntCallback callback = null;
    /**
     * Written by startRemote and reused by resumeSession, so calling resumeSession before any
     * startRemote passes the initial value.
     */
    public String serialNo = "";

    /**
     * Posts code 12 instead of dismissing directly, so the dialog is closed on the handler's
     * thread whatever thread calls this.
     */
    public void dismissDialog(){
        RemoteHandler handler = getHandler();
        handler.obtainMessage(12).sendToTarget();
    }

    @SuppressLint("HandlerLeak")
    public class RemoteHandler extends Handler {
        /**
         * 对话框实例
         */
        public MessageDialog dialog = null;

        @Override
        public void handleMessage(Message msg) {
            // Unknown codes go to the base Handler. Codes 12296 and 28930 are consumed with no
            // action.
            switch (msg.what) {
                case 13: // 等待连接对话框
                    // The earlier dialog is closed and dropped first, so the field only ever
                    // refers to the newest dialog.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    dialog = new MessageDialog(context, R.string.remote_dialog_title, R.string.web_remote_waiting_notice, false);
                    dialog.showButton1(R.string.btn_exit, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                callback.onInt(4115);
                            }
                        }
                    });
                    // Its listener is empty, so this button leaves the session waiting and never
                    // calls the callback.
                    dialog.showButton2(R.string.btn_wait_argin, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    dialog.show();
                    break;
                case 14: // 上报远程诊断报告
                    // msg.obj must be the report url String posted by reportRemote. Any other type
                    // throws ClassCastException here, before the try block in showReportDialog.
                    showReportDialog((String) msg.obj);
                    break;
                case 25090: // 远程服务器连接成功
                    Logger.info("XEE", "技师配对成功");
                    //显示连接成功对话框
                    if (remoteConnected) {
                        showConnectedDialog("远程连接成功");
                        AppSession.getInstance().completePairing();
                    } else {
                        sendDiagBroadcast();
                    }
                    break;
                case 12299: // 收到远程命令
                    Logger.info("zhangsan", "开始远程");
                    // When paired, the USB device is opened. When unpaired, the callback gets 4114
                    // and MainActivity is flagged as remotely launched before the broadcast goes
                    // out.
                    if (remoteConnected) {
                        UsbDeviceManager.getInstance().open();
                    } else {
                        if (callback != null) {
                            callback.onInt(4114);
                        }
                        MainActivity.setRemoteLaunch(true);
                        showStatusDialog(R.string.receive_web_remote_cmd);
                        sendDiagBroadcast();
                    }
                    break;
                case 12304:
                case 12298:
                    // Both codes branch on whether MainActivity reports a remote diagnosis
                    // running. Without one, the callback gets 4115 and the service error text is
                    // shown. With one, the technician-finished text is shown and the listener
                    // moves to state 4.
                    if (!MainActivity.isRemoteDiagnosing()) {
                        notifyRemoteExit();
                        showStatusDialog(R.string.web_service_error);
                    } else {
                        showStatusDialog(R.string.web_remote_finished_by_tech);
                        if (statusListener != null) {
                            statusListener.setState(4);
                        }
                    }
                    break;


                case 12293:
                    // Same split as 12304/12298, but during a diagnosis loading dialogs are
                    // cleared first and the failure text is shown.
                    if (!MainActivity.isRemoteDiagnosing()) {
                        notifyRemoteExit();
                        showStatusDialog(R.string.web_service_error);
                    } else {
                        LoadingDialogUtil.dismissAll(context);
                        showStatusDialog(R.string.web_remote_failed);
                        if (statusListener != null) {
                            statusListener.setState(4);
                        }
                    }

                    break;
                case 28936: // 发出远程连接请求
                    showStatusDialog(R.string.receive_web_remote_cmd);
                    ProgressController.prepare();
                    // remote_host_port must hold a decimal integer string, because Integer.valueOf
                    // parses it below and throws NumberFormatException otherwise; for example
                    // "9000" becomes 9000.
                    String ip = PreferenceStore.getInstance(context).getString("remote_host_ip");
                    String port = PreferenceStore.getInstance(context).getString("remote_host_port");
                    // This local shadows the field and reads the stored serialNo preference, not
                    // the serial kept by startRemote.
                    String serialNo = PreferenceStore.getInstance(context).getString("serialNo");
                    String auth = PreferenceStore.getInstance(context).getStringOrDefault("remote_host_key", "");
                    // The request is set before connect, the same order that reconnectRemote and
                    // startRemote use.
                    AppSession.getInstance().setRequest(new RemoteRequest(ip, Integer.valueOf(port), serialNo, auth));
                    AppSession.getInstance().connect();
                    break;
                case 12307: // 网络不可用
                    // The loading dialog shown on network loss stays up until 12306 clears it
                    // through dismissAll.
                    LoadingDialogUtil.showLoading(context, context.getString(R.string.web_remote_network_error_tip), false);
                    break;
                case 12306: // 网络恢复可用
                    ToastUtils.show(context, R.string.web_remote_network_reconnected_tip);
                    LoadingDialogUtil.dismissAll(context);
                    break;
                case 25089:
                    DiagnoseFlow.getInstance().flushPendingData();
                    break;
                case 12:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    break;
                case 12295:
                case 12297:
                case 28931:
                    // These three failure codes share one dialog text.
                    showStatusDialog(R.string.remote_diag_fail);
                    break;
                case 12296:
                case 28930:
                    // 这些消息不做处理
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

        /**
         * 显示诊断状态对话框
         */
        public final void showStatusDialog(int messageId) {
            // Every show method follows the same steps: clear loading dialogs and the current
            // dialog, then build a new one on the foreground Activity, falling back to the stored
            // context. An exception is printed and swallowed, which can leave dialog null.
            try {
                // 消除所有对话框
                LoadingDialogUtil.dismissAll(context);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                dialog = new MessageDialog(getDisplayContext());
                dialog.showTitleMessage(R.string.remote_dialog_title, messageId, R.string.btn_confirm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 显示远程诊断信息提示对话框
         */
        public final void showConnectedDialog(String message) {
            // Same steps as showStatusDialog, but it takes literal text instead of a resource id.
            // Code 25090 passes a fixed string.
            try {
                // 消除所有对话框
                LoadingDialogUtil.dismissAll(context);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                dialog = new MessageDialog(getDisplayContext());
                dialog.showTextButton(context.getString(R.string.remote_dialog_title), message, context.getString(R.string.btn_confirm));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 显示远程诊断报告上报对话框
         */
        public final void showReportDialog(final String url) {
            try {
                // 消除所有对话框
                LoadingDialogUtil.dismissAll(context);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                dialog = new MessageDialog(getDisplayContext(), R.string.web_receive_remote_report);
                dialog.setButtonStyle(2);
                // No and Yes are built with false and true flags, and both listeners dismiss on
                // their own. Yes first opens the captured url through RemoteReportHelper.
                dialog.showButton2(R.string.no, false, new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.showButton1(R.string.yes, true, new View.OnClickListener() {
                    public void onClick(View v) {
                        RemoteReportHelper.getInstance().openReport(url); // 显示诊断报告
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 发送诊断广播
         */
        public final void sendDiagBroadcast() {
            // The extras bundle can be empty, so receivers of web_remote_diag must cope with
            // package_id and remote_sn being absent.
            Intent broadcastIntent = new Intent("web_remote_diag");
            Bundle bundle = new Bundle();
            // Package ID and serial number are added only while remote is not active, and they
            // come from getRemoteData(), which selectWebRemoteSoft sets to null, so they are left
            // out while no bundle is set.
            Bundle data = getRemoteData();
            if (!remoteActive && data != null) {
                bundle.putString("package_id", data.getString("softpackageid"));
                bundle.putString("remote_sn", data.getString("serialNum"));
            }
            broadcastIntent.putExtras(bundle);
            context.sendBroadcast(broadcastIntent);
        }
    }

    public static WebRemoteManager getInstance() {
        // The second null check inside the class lock keeps concurrent first calls from building
        // two instances. context starts null, so init must run before any message that shows a
        // dialog.
        if (instance == null) {
            synchronized (WebRemoteManager.class) {
                if (instance == null) instance = new WebRemoteManager();
            }
        }
        return instance;
    }

    /**
     * getMainActivity later casts the stored context to MainActivity, so the Activity given here
     * should be one. The three host preferences are reset here, so they must be stored again
     * before any connect parses them.
     */
    public void init(Activity MainActivity) {
        context = MainActivity;
        PreferenceStore.getInstance(MainActivity).putString("remote_host_key", "");
        PreferenceStore.getInstance(MainActivity).putString("remote_host_ip", "");
        PreferenceStore.getInstance(MainActivity).putString("remote_host_port", "");
        UsbDeviceManager.getInstance().init(MainActivity);
        RemoteReportHelper.init(MainActivity);
    }

    /**
     * 获取处理器对象
     */
    public RemoteHandler getHandler() {
        return handler;
    }

    /**
     * 设置远程诊断数据包
     */
    public void setRemoteData(Bundle bundle) {
        // Stores the bundle and reports 4113 at once. setSoftBundle and notifySelected split these
        // two steps so they can happen at different times.
        this.remoteData = bundle;
        if (callback != null) {
            callback.onInt(4113);
        }
    }

    /** Keeps the soft chosen in a remote car list; notifySelected then reports it. */
    public void setSoftBundle(Bundle bundle) {
        this.remoteData = bundle;
    }

    /** Tells the callback (4113) that the remote soft choice has been made. */
    public void notifySelected() {
        if (callback != null) {
            callback.onInt(4113);
        }
    }

    /** The remote car list was left without a choice. */
    public void cancelSelect() {
        // Passing null still fires 4113 through setRemoteData, so the callback gets the same code
        // as for a real choice and must check getRemoteData for null.
        setRemoteData(null);
    }

    /**
     * 获取远程诊断数据包
     */
    public Bundle getRemoteData() {
        return remoteData;
    }

    /**
     * 设置退出远程诊断回调接口
     *
     * @param callback 接口
     */
    public void setCallback(IntCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置诊断过程状态监听类
     *
     * @param statusListener 诊断过程状态监听类
     */
    public void setStatusListener(DiagnoseController statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * 上报远程数据
     *
     * @param recipientid 接收用户ID
     * @param senderid    发送用户ID
     * @param url         数据地址
     */
    public void reportRemote(String recipientid, String senderid, String url) {
        try {
            // Builds a single-chat message holding the report text and a JSON extra with url and
            // title_name, sends it, then posts code 14 to show the report dialog. A
            // NullPointerException or JSONException stops the remaining steps and is only printed.
            ChatMessage chatmessage = new ChatRoom(recipientid, senderid, MessageEnums.ChatType.single).createMessage(1);
            chatmessage.setContent(context.getString(R.string.report_tip));
            JSONObject jsobj = new JSONObject();
            jsobj.put("url", url);
            jsobj.put("title_name", context.getString(R.string.fragment_title_reprot_remote));
            chatmessage.setExtra(jsobj);
            new SendMessageTask().send(chatmessage);
            handler.obtainMessage(14, url).sendToTarget();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 打开互联网诊断软件选择对话框
     */
    public void selectRemoteSoft() {
        // Same as selectWebRemoteSoft without the technical extra.
        selectWebRemoteSoft(false);
    }

    /**
     * 打开互联网诊断软件选择对话框
     */
    public void selectWebRemoteSoft(final boolean technical) {
        // Cleared before the picker opens, so getRemoteData returns null until a later selection
        // stores a bundle.
        remoteData = null;
        final Intent intent;
        // Custom-home builds target the launcher home activity by component, while others open
        // GoloFunctionActivity. Only the action set afterwards differs between the two picker
        // choices.
        if (AppUtils.isCustomHome(context)) {
            final ComponentName java = new ComponentName(AppUtils.getPackageName(context),
                    GDApplication.getHomeActivityName());
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(java);
        } else {
            intent = new Intent(context, GoloFunctionActivity.class);
        }
        if (GDApplication.isImmoSupported()) {
            // With immo support an icon picker appears first: position 2 picks the immo action and
            // any other position picks the standard one. The activity is started from the
            // foreground Activity at click time.
            new IconSelectDialog(getDisplayContext()) {
                @Override
                public void onIconSelected(int position) {
                    if (position == 2) {
                        intent.setAction("ACTION_SELECT_WEB_REMOTE_IMMO_SOFT");
                    } else {
                        intent.setAction("ACTION_SELECT_WEB_REMOTE_SOFT");
                    }
                    if (technical) {
                        intent.putExtra(TECHNICAL_EXTRA_KEY, technical);
                    }
                    dismiss();
                    getDisplayContext().startActivity(intent);
                }

            }.show();
        } else {
            intent.setAction("ACTION_SELECT_WEB_REMOTE_SOFT");
            if (technical) {
                intent.putExtra(TECHNICAL_EXTRA_KEY, technical);
            }
            context.startActivity(intent);
        }
    }

    public static Activity getForegroundActivity() {
        // Returns null when the top Activity is missing or finishing, so callers fall back to the
        // stored context.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return null;
    }

    public final Context getDisplayContext() {
        Activity activity = getForegroundActivity();
        if (activity != null) return activity;
        return context;
    }

    /**
     * 通知回调退出远程
     */
    public void notifyRemoteExit() {
        if (callback != null) {
            callback.onInt(4115);
        }
    }

    /**
     * 有挂起的请求时，用设备序列号重新向远程服务器发起连接
     */
    public void reconnectRemote() {
        // When no request is pending, only prepare runs. Otherwise the calling thread blocks for
        // 500 ms, and the request uses the stored serialNo preference in the short RemoteRequest
        // form.
        ProgressController.prepare();
        if (pendingRequest) {
            try {
                Thread.sleep(500);
                String ip = PreferenceStore.getInstance(context).getString("remote_host_ip");
                String port = PreferenceStore.getInstance(context).getString("remote_host_port");
                String serialNo = PreferenceStore.getInstance(context).getString("serialNo");
                String auth = PreferenceStore.getInstance(context).getStringOrDefault("remote_host_key", "");
                AppSession.getInstance().setRequest(new RemoteRequest(ip, Integer.valueOf(port), serialNo, auth));
                AppSession.getInstance().connect();
                // Leaving remoteActive false makes sendDiagBroadcast include the package id and
                // serial again.
                remoteActive = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 设置是否有挂起的远程诊断请求
     *
     * @param pending 是否有挂起的远程诊断请求
     */
    public void setPendingRequest(boolean pending) {
        this.pendingRequest = pending;
    }

    /**
     * 返回连接的设备序列号
     */
    public String getSerialNo() {
        return serialNo;
    }

    public boolean isActive() {
        return remoteActive;
    }

    public boolean isPendingRequest() {
        return pendingRequest;
    }

    /**
     * 获取宿主Activity
     */
    public Activity getMainActivity() {
        // Throws ClassCastException if init was given an Activity that is not a MainActivity.
        return (MainActivity) context;
    }

    /**
     * 设置远程连接激活
     */
    public void setRemoteActive(boolean active) {
        this.remoteActive = active;
    }

    /** The remote session has been stopped: none is active and no request waits any more. */
    public void reset() {
        // Only the two flags are cleared; remoteData, serialNo and callback keep their values.
        pendingRequest = false;
        remoteActive = false;
    }

    /**
     * 用已保存的序列号重新开始远程
     */
    public void resumeSession() {
        // Passes true as the resume flag, together with the serial kept from the last startRemote.
        startRemote(serialNo, true);
    }

    /**
     * 开始远程
     *
     * @param bol 恢复会话
     */
    public final void startRemote(String serial, boolean bol) {
        ProgressController.prepare();
        try {
            // The serial is stored before the sleep, so resumeSession can reuse it even if an
            // interrupt skips the connect. An interrupt also leaves remoteActive unchanged.
            serialNo = serial;
            Thread.sleep(500);
            UserInfo userInfo = PreferenceStore.getInstance(context).getObject(UserInfo.class);
            String userName = userInfo.getUser_name();
            String userMobile = userInfo.getMobile();
            String ip = PreferenceStore.getInstance(context).getString("remote_host_ip");
            String port = PreferenceStore.getInstance(context).getString("remote_host_port");
            String auth = PreferenceStore.getInstance(context).getStringOrDefault("remote_host_key", "");
            // The user_id preference is sent as the device id, together with the stored user's
            // name and mobile.
            String deviceId = PreferenceStore.getInstance(context).getString("user_id");
            AppSession.getInstance().setRequest(new RemoteRequest(ip, Integer.valueOf(port), serial, auth, deviceId, userName, userMobile, bol));
            AppSession.getInstance().connect();
            // Set only after connect returns. Marking the session active makes sendDiagBroadcast
            // leave out the package id and serial.
            remoteActive = true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
