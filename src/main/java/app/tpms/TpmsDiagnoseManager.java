/*
 * Runs the diagnosis session with a Bluetooth tire-pressure gun through one shared instance that
 * holds the current CommandSender, the command reader thread and the reconnect dialog. Each send
 * builds a packet and writes it on a computation thread through sendCommandWithWait, which polls
 * the sender's wait flag for up to 5 s, with two attempts per send. Accepted replies go to the
 * main-thread handler, whose message codes pass data to DiagnoseActivity, start or feed the reader
 * thread, show toasts or enter diagnosis. initTpms starts a chain that checks the software is
 * ready, applies the 15-day and one-day check throttles, may query and download an update, and
 * then sends message 13 to enter diagnosis. Reconnection runs either in ReconnectThread or in
 * reconnectGun; both rebuild a BluetoothSocketConnection from the saved serial, name and address
 * preferences.
 */
package app.tpms;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.tpms.BluetoothSytevexActivity;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.ethernet.DeviceManager;
import app.bluetooth.proxy.BluetoothSocketConnection;
import app.ethernet.packet.PacketBuilder;
import app.base.ethernet.packet.session.PacketSession;
import app.ethernet.model.BluetoothResponse;
import app.ethernet.util.ByteUtil;
import app.physics.matcher.ByteMatcher;
import app.physics.matcher.CommandSender;
import app.tpms.download.CommandReaderThread;
import app.tpms.download.TpmsSoftDownloader;
import sytevex.callback.ResultListener;
import sytevex.dialog.ReconnectDialog;
import app.config.DeviceModelUtils;
import app.config.PermissionChecker;
import app.upgrade.listener.AbstractUpgradeCallback;
import app.upgrade.model.LatestDiagSoftsResponse;
import app.upgrade.model.PadSoftItem;
import app.car.CarModel;
import app.brandlist.AreaConstants;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.StringUtils2;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Its fields are shared by the handler, the Rx worker callbacks and ReconnectThread, which reaches
 * them directly through its manager reference.
 */
public class TpmsDiagnoseManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static TpmsDiagnoseManager instance;
    /**
     * Set to the application context in the constructor and used for preferences, toasts and
     * string lookups.
     */
    private Context context;
    /**
     * CarModel looked up for "TPMS" in initTpms; message 13 returns without entering diagnosis
     * while it is null.
     */
    private CarModel softInfo;
    /**
     * Set to false in the constructor and changed only through setReady.
     */
    private boolean ready;
    /**
     * Last Activity passed to initTpms; handler cases 11, 12 and 13 do nothing while it is null.
     */
    Activity activity;
    /**
     * Replaced on every sendBellowsCommand call; message 0 sends decoded replies here and
     * checkResponseStatus shows or hides its loading dialog.
     */
    private DiagnoseActivity diagnoseActivity;

    /**
     * Only stored and returned here; resetSyteVex sets it back to false.
     */
    private boolean commandStatus;
    /**
     * Created lazily by message 1 and dropped by stopCommandThread, so a new one is created on the
     * next message 1.
     */
    private CommandReaderThread commandThread;

    /**
     * Current gun connection; reconnect paths replace it, and closeGunDevice and resetSyteVex set
     * it to null.
     */
    private CommandSender gunManager;
    /**
     * Set by reconnectGun while its progress dialog is shown; onConnectResult dismisses that
     * dialog while it is true, and ReconnectThread and resetSyteVex clear it.
     */
    private boolean reconnectFlag;
    /**
     * Static switch read by ReconnectThread: when true it skips the Bluetooth lookup and opens the
     * connect activity directly.
     */
    public static boolean directConnect = false;

    /**
     * Reconnect progress dialog; showProgressDialog replaces it, and dismissDialog and
     * resetSyteVex close it.
     */
    private ReconnectDialog dialog;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the singleton. Codes:
     * 0 reply data for diagnosis, 1 start or feed the reader, 2 connection replaced, 10 toast, 11
     * download installed, 12 update available, 13 enter diagnosis.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    byte[] result = (byte[]) msg.obj;
                    if (diagnoseActivity != null) {
                        // A reply carrying one of the in-progress statuses f1 to f6 only shows the
                        // loading dialog and is not forwarded.
                        boolean status = checkResponseStatus(result);
                        if (status) {
                            return;
                        }
                        Logger.info("sytevex", "发送给诊断软件的数据：" + ByteUtil.bytesToHex(result));
                        // The payload goes to the activity first, and then a command with id "93"
                        // and a fixed seven-byte argument, sent after every forwarded payload.
                        diagnoseActivity.onSyteVexData(result);
                        diagnoseActivity.onSyteVexCommand("93", new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                                (byte) 0xFF, (byte) 0xFE});
                    }
                    break;
                case 1:
                    // 接收胎压枪指令数据线程
                    byte[] datas = (byte[]) msg.obj;
                    // The first packet creates and starts the reader; later packets only swap its
                    // request bytes, so at most one reader is referenced at a time.
                    if (commandThread == null) {
                        commandThread = new CommandReaderThread(handler, gunManager, datas);
                        commandThread.start();
                    } else {
                        commandThread.setRequestBytes(datas);
                    }
                    break;
                case 2:
                    // 更新接收线程使用的连接
                    if (commandThread != null) {
                        commandThread.setCommandSender(gunManager);
                    }

                    if (diagnoseActivity != null) {
                        LoadingDialog2.dismissAll(diagnoseActivity);
                    }
                    break;
                case 10:
                    // Toast text arrives as the message object from the download callbacks.
                    String alertMsg = (String) msg.obj;
                    ToastUtils.show(context, alertMsg);
                    break;
                case 11:
                    // Sent after a successful install: initialisation runs again, and today's date
                    // is stored as the last check, which restarts the 15-day wait in
                    // checkTpmsUpdateTime.
                    if (activity != null) {
                        initTpms(activity);
                    }
                    // The yyyy-MM-dd pattern keeps only the day, matching the format that
                    // checkTpmsUpdateTime parses.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date curDate = new Date(System.currentTimeMillis());
//获取当前时间
                    String str = simpleDateFormat.format(curDate);
                    //记录检测胎压软件升级时间
                    PreferenceStore.getInstance(context).putString("tpms_check_time", str);
                    break;
                case 12:
                    // isToDiag is true here, so choosing "later" in the dialog still continues
                    // into diagnosis through message 13.
                    if (activity != null) {
                        showUpdateDialog(activity, R.string.tpms_update_tips, true);
                    }
                    break;
                case 13:
                    // On Bluetooth-based products with the adapter switched off, this only starts
                    // enabling Bluetooth and returns without entering diagnosis.
                    if (AppUtils.needsBluetoothOn(context) || AppUtils.needsBluetoothOnForTpms(context)
                            || AppUtils.isBluetoothDevice(context) || DeviceModelUtils.isBluetoothModel()
                            || GDApplication.isBluetoothProduct()) {
                        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
                        if (bt != null && !bt.isEnabled()) {
                            bt.enable();
                            return;
                        }
                    }

                    // Both values come from initTpms; without them the diagnosis bundle can't be
                    // built.
                    if (activity == null || softInfo == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("versionlist", softInfo.getVersionList());
                    bundle.putString("carname", softInfo.getCarName());
                    bundle.putString("carname_zh", softInfo
                            .getCarNameZh(context));
                    bundle.putString("softpackageid", softInfo.getSoftPackageId());
                    bundle.putString("areaId", softInfo.getAreaId());
                    // "SYTEVEX_DIAG" is the package id that isSyteVexDiagEnabled checks for.
                    DiagnoseFlow.getInstance().enterDiagnoseWithBundle(activity,
                            "SYTEVEX_DIAG", bundle);

                    break;
                default:
                    break;
            }
        }
    };
    public CommandSender getGunManager() {
        return gunManager;
    }

    /**
     * Private, so instances come only from getInstance; no connection exists until one is set or
     * reconnected.
     */
    private TpmsDiagnoseManager(Context context) {
        ready = false;
        this.context = context.getApplicationContext();
        gunManager = null;
        reconnectFlag = false;
    }

    /**
     * Double-checked creation under the class lock; later calls ignore their context argument and
     * return the existing instance.
     */
    public static TpmsDiagnoseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TpmsDiagnoseManager.class) {
                if (instance == null) {
                    instance = new TpmsDiagnoseManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Replacing the sender does not close the previous one; callers use closeGunDevice or
     * resetSyteVex for that.
     */
    public void setGunManager(CommandSender gunManager) {
        this.gunManager = gunManager;
    }

    /**
     * Builds a data packet and makes up to two 5-second send attempts; an attempt succeeds when
     * the first reply data byte is "00". On success the request packet goes to message 1 and the
     * sender buffer is cleared; an empty packet or two failed attempts end silently. The emitter
     * never emits, so the subscription only runs the work on a computation thread.
     */
    public void sendDataAsync(final CommandSender m_CommandSender, final String data) {
        if (m_CommandSender == null) {
            return;
        }

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                byte[] bs = PacketBuilder.getInstance()
                        .buildDataPacket(data);

                if (bs.length <= 0) {
                    return;
                }
                boolean flag = false;
                // An empty reply string means the wait timed out or failed, so the next attempt is
                // made; after two, flag stays false.
                for (int i = 0; i < 2; i++) {
                    //发送数据 --------
                    sendCommandWithWait(bs, m_CommandSender, 5 * 1000);
                    String result = m_CommandSender.getCommand();
                    if (TextUtils.isEmpty(result)) {
                        continue;
                    }
                    byte[] bts = ByteUtil.hexToBytes(result);
                    BluetoothResponse bluetoothResponse = PacketSession.getInstance().parseResponse(bs, bts);
                    String status = parseResult(bluetoothResponse);
                    // parseResult returns "" for an unsuccessful response, so only a successful
                    // reply whose first byte is 00 passes.
                    if (status.equalsIgnoreCase("00")) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    return;
                }

                Message msg = handler.obtainMessage(1, bs);
                msg.sendToTarget();
                // Clearing the buffer keeps this reply from being read again by the next wait on
                // the same sender.
                m_CommandSender.setCommand("", true);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe();
    }

    /**
     * Same flow as sendDataAsync, except the packet is built from a command id plus data through
     * buildCommandPacket.
     */
    public void sendCommandAsync(final CommandSender m_CommandSender, final String commandId, final String data) {
        if (m_CommandSender == null) {
            return;
        }

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                byte[] bs = PacketBuilder.getInstance().buildCommandPacket(commandId, data);
                if (bs.length <= 0) {
                    return;
                }
                boolean flag = false;
                for (int i = 0; i < 2; i++) {
                    //发送数据 --------
                    sendCommandWithWait(bs, m_CommandSender, 5 * 1000);
                    String result = m_CommandSender.getCommand();
                    if (TextUtils.isEmpty(result)) {
                        continue;
                    }
                    byte[] bts = ByteUtil.hexToBytes(result);
                    BluetoothResponse bluetoothResponse = PacketSession.getInstance().parseResponse(bs, bts);
                    String status = parseResult(bluetoothResponse);
                    if (status.equalsIgnoreCase("00")) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    return;
                }

                Message msg = handler.obtainMessage(1, bs);
                msg.sendToTarget();
                m_CommandSender.setCommand("", true);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Sends hex data from the diagnosis screen to the gun and returns any reply to that screen.
     * bytes[1] is logged as the current screen id; for 0 or 4 the reader thread is stopped first
     * and the reply is not forwarded. The hex string must decode to at least two bytes because
     * bytes[1] is read.
     */
    public void sendBellowsCommand(final CommandSender sender, final String data, DiagnoseActivity diagnoseActivity) {
        this.diagnoseActivity = diagnoseActivity;
        if (sender == null || data == null) {
            return;
        }
        final byte[] bytes = ByteUtil.hexToBytes(data);
        Logger.info("sytevex", "当前界面ID：" + bytes[1]);
        if (bytes[1] == (byte) 0 || bytes[1] == (byte) 4) {
            stopCommandThread();//结束数据接收线程
        }
        // buildHeader output is prepended to the hex string, and the result is wrapped again by
        // buildDiagPacket.
        String data1 = ByteUtil.buildHeader(data) + data;
        Logger.info("sytevex", "发送给胎压枪完整数据：" + data1);
        Observable.create(new ObservableOnSubscribe<String>() {

            public void subscribe(ObservableEmitter<String> emitter) {
                byte[] bs = PacketBuilder.getInstance().buildDiagPacket(data1);

                if (bs.length <= 0) {
                    return;
                }

                Logger.info("sytevex", "诊断里面发送胎压枪指令，设置状态为false");
                // The sender's status stays false during the exchange and is set back to true when
                // no matching reply arrives or the screen id is 0 or 4.
                sender.setCommandStatus(false);
                boolean flag = false;
                for (int i = 0; i < 2; i++) {
                    //发送数据 --------
                    sendCommandWithWait(bs, sender, 5 * 1000);

                    String result = sender.getCommand();
                    if (TextUtils.isEmpty(result)) {
                        continue;
                    }
                    byte[] bts = ByteUtil.hexToBytes(result);
                    BluetoothResponse bluetoothResponse = PacketSession.getInstance().parseResponse(bs, bts);
                    String status = parseResult(bluetoothResponse);
                    // Only an explicit ff status retries here; an unsuccessful response (""
                    // status) still reaches the data check below.
                    if (status.equalsIgnoreCase("ff")) {
                        continue;
                    }
                    byte[] data = bluetoothResponse.getData();
                    Logger.info("sytevex", "2701612c接收数据：" + ByteUtil.bytesToHex(data));
                    // A reply counts only if it has more than two bytes and starts with 0x61 0x2c;
                    // anything else leads to the next attempt.
                    if (data != null && data.length > 2 && data[0] == (byte) 0x61 && data[1] == (byte) 0x2c) {
                        flag = true;
                        // The two leading bytes are dropped: a 6-byte reply gives a 4-byte results
                        // array holding data[2] to data[5], since the loop bound data.length + 2 -
                        // 2 equals data.length.
                        byte[] results = new byte[data.length - 2/*2位数据头索引去除*/];
                        int tmp = 0;
                        //剔除字节数据中前两位无用数据
                        for (int i2 = 2; i2 < (data.length + 2 - 2); i2++) {
                            results[tmp] = data[i2];
                            tmp++;
                        }
                        // Screens 0 and 4 drop the result and only reset the status, so the reader
                        // that was stopped above is not restarted.
                        if (bytes[1] == (byte) 0 || bytes[1] == (byte) 4) {
                            Logger.info("sytevex", "非胎压界面重置指令发送状态，不发送");
                            sender.setCommandStatus(true);
                        } else {
                            // Otherwise the payload goes to message 0 for the activity, the buffer
                            // is cleared, and the request packet goes to message 1 to restart or
                            // feed the reader.
                            Message msg = handler.obtainMessage(0, results);
                            msg.sendToTarget();
                            sender.setCommand("", true);
                            Message msg1 = handler.obtainMessage(1, bs);
                            msg1.sendToTarget();
                        }
                        break;
                    }
                }
                if (!flag) {
                    Logger.info("sytevex", "设置指令发送重置状态");
                    sender.setCommandStatus(true);
                }
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe();

    }

    /**
     * 同步发送数据并等待响应
     *
     * @param commandSender 通过蓝牙响应的类
     * @param data          要发送的数据
     */
    public static void sendCommandWithWait(byte[] data, final CommandSender commandSender, int timeout) {
        try {
            // The wait flag is set and the buffer cleared before writing, so the loop below reads
            // only a reply that arrives after this write.
            commandSender.setCommand_wait(true);
            commandSender.setCommand("", true);
            OutputStream outputStream = commandSender.getOutputStream();
            outputStream.write(data);
            long beginTime = new Date().getTime();
            // waitForResponse returns true on timeout, which ends the loop with an empty buffer,
            // and false once the flag is cleared. A reply whose byte 6 differs from the request's
            // byte 6, or an empty one, re-arms the wait with the same beginTime, so the total wait
            // stays within timeout.
            while (!waitForResponse(commandSender, beginTime, timeout)) {
                String resp = commandSender.getCommand();
                if (!TextUtils.isEmpty(resp)) {
                    byte[] bts = ByteUtil.hexToBytes(resp);
                    // Both arrays must hold at least seven bytes; a shorter one throws and is
                    // handled by the catch below.
                    if (data[6] == bts[6]) {
                        return;
                    }
                }
                commandSender.setCommand_wait(true);
                commandSender.setCommand("", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            commandSender.setCommand_wait(false);
            commandSender.setCommand("", true);
        }
    }

    /**
     * Polls every 10 ms while the flag is set. It returns true only on timeout, after clearing the
     * flag and buffer, and false as soon as the flag is cleared. With timeout 5000 and no reply,
     * the check at about 5010 ms after beginTime returns true.
     */
    private static boolean waitForResponse(final CommandSender commandSender, final long beginTime, final int timeout) {
        while (commandSender.getCommand_wait()) {
            if (new Date().getTime() - beginTime > timeout) {
                commandSender.setCommand_wait(false);
                commandSender.setCommand("", true);
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isSyteVexDiagEnabled() {
        return DiagnoseFlow.getInstance().isCurrentPackage("SYTEVEX_DIAG");
    }

    /**
     * Returns the first data byte as two hex digits for a successful response, otherwise "", which
     * matches neither "00" nor "ff".
     */
    private String parseResult(BluetoothResponse response) {
        boolean isSuccessful = response.isSuccess();
        byte[] result = response.getData();
        String resultValue = "";
        if (isSuccessful) {
            resultValue = ByteUtil.byteToHex(result[0]);
        }
        return resultValue;
    }

    public String getDownloadBinPath(final String serialNo) {
        // The download subpath is appended directly to the joined directory string.
        String datastreamBaseDir = PathUtils.joinPath(new String[]{PathUtils.getRootPath(), serialNo, "DOWNLOADTPMSGUN"});
        String filePath = datastreamBaseDir + "Diagnostic/Configure/Download/" + "DOWNLOAD.ini";
        Logger.debug("sytevex", "getDownloadBinPath  currentSerialNo =" + serialNo + " DownloadBinPath= " + filePath);
        return filePath;
    }

    /**
     * The installed version is looked up with the language code first and then with the fallback
     * code. "V00.00" in any letter case is returned as "", which the update check treats as not
     * installed.
     */
    private String getDiagSoftVersion(String softPackageId, String language) {
        Logger.debug("sytevex", "getDiagSoftVersion enter,softId=" + softPackageId + ",lanId=" + language);
        String snno = PreferenceStore.getInstance(this.context).getString("serialNo");
        String lang = LocaleUtils.toLanguageCode(language);
        AreaConstants manager = AreaConstants.getInstance(this.context);
        String diagSoftVer = manager.getSoftVersion(snno, softPackageId, lang);
        if (TextUtils.isEmpty(diagSoftVer)) {
            lang = LocaleUtils.toFallbackLanguageCode(language);
            diagSoftVer = manager.getSoftVersion(snno, softPackageId, lang);
        }
        if (!TextUtils.isEmpty(diagSoftVer) && diagSoftVer.compareToIgnoreCase("V00.00") == 0) {
            diagSoftVer = "";
        }
        return diagSoftVer;
    }

    /**
     * 关闭重连对话框
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * With no network, no permission or a blank serial it goes straight to diagnosis with message
     * 13. Otherwise it queries the latest software; a newer "TPMS" entry sends message 12, while a
     * failed query or no newer entry sends message 13.
     */
    private void checkTpmsUpdate(Activity activity) {
        String serialNo = PreferenceStore.getInstance(context).getString("serialNo");
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            handler.sendEmptyMessage(13);
            return;
        }
        if (PermissionChecker.checkPermissions(activity) && !StringUtils2.isBlank(
                serialNo)) {
            TpmsSoftDownloader downloader = new TpmsSoftDownloader(activity, new ResultListener() {
                @Override
                public void onFailure(int statusCode, String msg) {
                    handler.sendEmptyMessage(13);
                }

                @Override
                public void onSuccess(Object o) {
                    if (o != null && o instanceof LatestDiagSoftsResponse) {
                        List<PadSoftItem> list = ((LatestDiagSoftsResponse) o).getX431PadZenlaNo();
                        if (null != list && list.size() > 0) {
                            for (PadSoftItem item : list) {
                                if (item.getSoftPackageID().equals("TPMS")) {
                                    item.setType(3);
                                    String curversion = getDiagSoftVersion(item.getSoftPackageID(),
                                            item.getLanId());
                                    item.setMaxOldVersion(curversion);
                                    if (StringUtils2.isNewerVersion(item.getVersionNo(), curversion)) {
                                        handler.sendEmptyMessage(12);
                                        // The return stops the loop here, so the message 13 at the
                                        // end is not also sent.
                                        return;//有就更新
                                    }

                                }
                            }
                        }
                    }
                    handler.sendEmptyMessage(13);
                }

                @Override
                public void onComplete() {

                }
            });
            downloader.queryLatestSoft();//查询是否可以更新
        } else {
            handler.sendEmptyMessage(13);
        }
    }

    /**
     * "Now" starts downloadSoftPackage. "Later" sends message 13 only when isToDiag is true, so
     * from initTpms's not-ready path it simply closes.
     */
    private void showUpdateDialog(final Activity activity, int message, final boolean isToDiag) {
        BaseDialog dialog = new MessageDialog(activity) {
            @Override
            public void handleButton1Click(View v, int index) {
                super.handleButton1Click(v, index);
                downloadSoftPackage(activity);
            }

            @Override
            public void handleButton2Click(View v, int index) {
                super.handleButton2Click(v, index);
                if (isToDiag) {
                    handler.sendEmptyMessage(13);
                }
            }
        };

        dialog.setTitle(R.string.remind_update_title);
        // The message resource is formatted with the software name looked up for "TPMS".
        dialog.setMessage(activity.getString(message, AreaConstants.getInstance(activity).getSoftName(activity, "TPMS")));
        dialog.showButton2(R.string.remind_update_button_later, true, null);
        dialog.showButton1(R.string.remind_update_button_now, true, null);
        dialog.setButtonStyle(2);
        dialog.show();
    }

    /**
     * Needs network, permission 1 and a saved serial; only a missing network gives feedback here.
     * The install callback sends message 11 on result 0 and a failure toast otherwise. The
     * download callback shows the storage string for -200, nothing for 0 (the install callback
     * follows), and the failure toast for anything else.
     */
    private void downloadSoftPackage(final Activity activity) {
        String serialNo = PreferenceStore.getInstance(context).getString("serialNo");
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            Toast.makeText(this.context, R.string.abnormal_neterror, Toast.LENGTH_SHORT).show();
            return;
        }
        if (PermissionChecker.checkPermission(activity, 1) && !StringUtils2.isBlank(
                serialNo)) {
            TpmsSoftDownloader downloader = new TpmsSoftDownloader(activity, new ResultListener() {
                @Override
                public void onFailure(int statusCode, String msg) {

                }

                @Override
                public void onSuccess(Object o) {
                }

                @Override
                public void onComplete() {

                }
            });
            downloader.checkTpmsSupport(new AbstractUpgradeCallback() {
                @Override
                public void onUpgradeSelected() {

                }

                @Override
                public void onInstallFinished(String apkPath, int result) {
                    if (result == 0) {
                        handler.sendEmptyMessage(11);
                    } else {
                        handler.obtainMessage(10, context.getString(R.string.soft_download_tip
                                , "TPMS")).sendToTarget();
                    }
                }

                @Override
                public void onDownloadFinished(String percent, int result) {
                    super.onDownloadFinished(percent, result);
                    Logger.warn("sytevex", "onDownloadResult" + result);
                    if (result == -200) {
                        handler.obtainMessage(10, context.getString(R.string.txt_less_storage_space)).sendToTarget();
                    } else if (result == 0) {

                    } else {
                        handler.obtainMessage(10, context.getString(R.string.soft_download_tip
                                , "TPMS")).sendToTarget();
                    }
                }
            });
        }
    }

    public boolean getCommandStatus() {
        return commandStatus;
    }

    /**
     * 启动一个线程来重连
     */
    public void startReconnectThread(Context context1) {
        // Each call starts a separate ReconnectThread that runs off the caller's thread.
        new ReconnectThread(this, context1).start();
    }

    public boolean isReconnecting() {
        return reconnectFlag;
    }

    public void setCommandStatus(boolean commandStatus) {
        this.commandStatus = commandStatus;
    }

    public void closeGunDevice() {
        if (gunManager != null) {
            // Uses physicalCloseDevice, while resetSyteVex and the reconnect paths call
            // closeDevice.
            gunManager.physicalCloseDevice();
            gunManager = null;
        }
    }

    public void stopCommandThread() {
        Logger.info("sytevex", "关闭接收胎压枪指令数据线程");
        if (commandThread != null) {
            // Dropping the reference lets the next message 1 create a fresh reader thread.
            commandThread.requestStop();
            commandThread = null;
        }
    }

    /**
     * Full teardown: the reader is stopped, both flags are cleared, the dialog is dismissed and
     * dropped, and the connection is closed and released.
     */
    public void resetSyteVex() {
        Logger.info("sytevex", "结束胎压枪功能，清空缓存");
        stopCommandThread();//结束数据接收线程
        reconnectFlag = false;
        commandStatus = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (gunManager != null) {
            gunManager.closeDevice();
            gunManager = null;
        }
    }

    /**
     * Closes the current connection, then either opens the connect activity directly or connects
     * again to the saved address. The saved address is used only when the saved serial equals the
     * saved Bluetooth name. Otherwise Bluetooth is enabled and the connect activity opens after
     * 1.5 s.
     */
    private static class ReconnectThread extends Thread {
        /**
         * Service UUID passed to every BluetoothSocketConnection built here and in reconnectGun.
         */
        private static final String SocketUUID = "49535343-FE7D-4AE5-8FA9-9FAFD205E455";

        private ReconnectThread(TpmsDiagnoseManager manager1, Context context1) {
            this.manager = manager1;
            this.context = context1;
        }

        private final TpmsDiagnoseManager manager;
        private final Context context;

        @Override
        public void run() {
            if (manager.gunManager != null) {
                manager.gunManager.closeDevice();//断开蓝牙连接
                manager.gunManager = null;
            }
            manager.reconnectFlag = false;
            if (directConnect) {
                manager.startSyteVexActivity(context);
                return;
            }
            String serialno = PreferenceStore.getInstance(context).getString("SyteVexSerialNo");
            String name = PreferenceStore.getInstance(context).getString("bluetooth_name_sytevex");
            String mac_address = "";
            // When the saved serial and name differ, mac_address stays blank and the
            // enable-and-open branch runs.
            if (serialno.equals(name)) {
                mac_address = PreferenceStore.getInstance(context).getString("bluetooth_address_sytevex");
            }

            final BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
            // A missing adapter counts as usable here; the connection is created only when an
            // address is known.
            if (!StringUtils2.isBlank(mac_address) && (bt == null || bt.isEnabled())) {
                final BluetoothSocketConnection syteVexManager = new BluetoothSocketConnection(context, false, serialno, SocketUUID);
                Logger.info("sytevex", "------serialNo:" + serialno + ",name:" + name + ",address:" + mac_address + ",syteVexManager:" + syteVexManager);
                // Incoming data is framed by ReconnectFrameFilter, the same test reconnectGun
                // uses.
                syteVexManager.setMatcher(new ReconnectFrameFilter(this));//在这里我们就可以指定返回的数据格式了
                manager.gunManager = syteVexManager;
                final String finalMac_address = mac_address;

                // connect is called on this background thread, unlike reconnectGun, which calls it
                // from a handler post.
                syteVexManager.connect(serialno, finalMac_address);
            } else {
                bt.enable();
                // The activity is started through the manager's handler 1.5 s after enabling
                // Bluetooth, not from this thread.
                manager.handler.postDelayed(new ReconnectRunnable(this), 1500);
            }
        }
    }

    /**
     * Matches when the range from start to end holds at least 12 bytes and offsets 7 to 11 hold
     * five fixed values. For example, start 0 and end 12 pass the length test because 11 < 12.
     */
    private static final class ReconnectFrameFilter implements ByteMatcher {
        private final ReconnectThread thread;

        private ReconnectFrameFilter(ReconnectThread thread) {
            this.thread = thread;
        }

        @Override
        public boolean match(byte[] bytes, int start, int end) {
            return start + 11 < end && bytes[start + 7] == (byte) 0x27 && bytes[start + 8] == (byte) 0x01 && bytes[start + 9] == (byte) 0x61 && bytes[start + 10] == (byte) 0x2a && bytes[start + 11] == (byte) 0x03;
        }
    }

    /**
     * Delayed task from ReconnectThread that opens the connect activity with that thread's
     * context.
     */
    private static final class ReconnectRunnable implements Runnable {
        private final ReconnectThread thread;

        private ReconnectRunnable(ReconnectThread thread) {
            this.thread = thread;
        }

        @Override
        public void run() {
            thread.manager.startSyteVexActivity(thread.context);
        }
    }

    /**
     * Strips dots and every "V", then compares the results as integers. "V01.25" against "V01.20"
     * compares 125 with 120 and gives true, and equal versions give false. A blank new version
     * gives false and an empty old one gives true; leftover non-digits throw
     * NumberFormatException.
     */
    public boolean isVersionNewer(String newVersion, String oldVersion) {
        if (StringUtils2.isBlank(newVersion)) {
            return false;
        }
        if (TextUtils.isEmpty(oldVersion)) {
            return true;
        }
        String tmpnewversion = newVersion.replace(".", "");
        String tmpoldversion = oldVersion.replace(".", "");
        tmpnewversion = tmpnewversion.replace("V", "");
        tmpoldversion = tmpoldversion.replace("V", "");
        if (Integer.parseInt(tmpnewversion) > Integer.parseInt(tmpoldversion)) {
            return true;
        }
        return false;
    }

    /**
     * @param response 需要校验结果的数据
     * @return 状态为 f1~f6 时返回 true
     */
    private boolean checkResponseStatus(byte[] response) {
        // The loading dialog is hidden for every reply first and shown again only for an f1 to f6
        // status, so any other reply leaves it closed.
        LoadingDialog2.dismissAll(diagnoseActivity);
        boolean flag = false;
        // Only four-byte replies with 0x01 or 0x03 at index 2 are checked; any other shape goes to
        // the activity as data.
        if (response == null || response.length != 4) {
            return false;
        }
        byte code = response[2];
        if (!(code == (byte) 0x01 || code == (byte) 0x03)) {
            return false;
        }
        byte statusCode = response[3];
        String status = ByteUtil.byteToHex(statusCode);
        Logger.info("sytevex", "status：" + status);
        if (status.equalsIgnoreCase("f1") || status.equalsIgnoreCase("f2") || status.equalsIgnoreCase("f3")
                || status.equalsIgnoreCase("f4") || status.equalsIgnoreCase("f5") || status.equalsIgnoreCase("f6")) {
            flag = true;
            LoadingDialog2.showLoading(diagnoseActivity, true);
        }
        return flag;
    }

    /**
     * 每15天读取检测一次
     *
     * @param activity1
     */
    private void checkTpmsUpdateTime(Activity activity1) {
        // Two throttles apply. Within 15 days of tpms_check_time, or within one day of
        // tpms_check_one_day, it goes straight to diagnosis with message 13. tpms_check_time
        // changes only on the first run and after an install (message 11), so once 15 days have
        // passed the online query runs at most once a day until an install.
        try {
            String last_check_time = PreferenceStore.getInstance(context).getString("tpms_check_time", "");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String curTime = simpleDateFormat.format(curDate);
            Date curCheckDate = simpleDateFormat.parse(curTime);
            if (TextUtils.isEmpty(last_check_time)) {
                // The first run stores today, so the first online query cannot happen until 15
                // days later.
                PreferenceStore.getInstance(context).putString("tpms_check_time", curTime);
                last_check_time = curTime;
            }
            Date lastCheckDate = simpleDateFormat.parse(last_check_time);
            long checkDeltaTime = curCheckDate.getTime() - lastCheckDate.getTime();
            // 24L makes this long arithmetic: 15 days is 1,296,000,000 ms. Math.abs below also
            // treats a stored date in the future as recent.
            long oneDayTime = 24L * 60 * 60 * 1000 * 15;
            if (Math.abs(checkDeltaTime) < oneDayTime) {
                handler.sendEmptyMessage(13);
                return;
            }
            String one_day_last_check_time = PreferenceStore.getInstance(context).getString("tpms_check_one_day", "");
            if (!TextUtils.isEmpty(one_day_last_check_time)) {
                Date lastOneDayCheckDate = simpleDateFormat.parse(one_day_last_check_time);
                long oneDayDeltaTime = curCheckDate.getTime() - lastOneDayCheckDate.getTime();
                // One day is 86,400,000 ms, which fits in an int before widening.
                oneDayTime = 24 * 60 * 60 * 1000;
                if (Math.abs(oneDayDeltaTime) < oneDayTime) {
                    handler.sendEmptyMessage(13);
                    return;
                }
            }
            checkTpmsUpdate(activity1);
            // The one-day date is stored right after the query starts, whatever its result.
            PreferenceStore.getInstance(context).putString("tpms_check_one_day", curTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies carSerialNo into the "serialNo" preference, which the update check and version lookup
     * read, and clears the heavy-duty area flag. Ready software gets its TPMS info and runs the
     * throttled update check; otherwise the download dialog opens with isToDiag false.
     */
    public void initTpms(Activity activity1) {
        activity = activity1;
        String serialNo = PreferenceStore.getInstance(context).getString("carSerialNo", "");
        PreferenceStore.getInstance(context).putBoolean("is_select_heavyduty_area", false);
        PreferenceStore.getInstance(context).putString("serialNo", serialNo);
        if (AppUtils.isSoftwareReady(activity1)) {
            softInfo = AreaConstants.getInstance(context).getSoftInfo("TPMS", AppUtils.getCurrentAreaId(context));
            checkTpmsUpdateTime(activity1);
        } else {
            showUpdateDialog(activity1, R.string.vinscan_download_tip, false);
        }
    }

    private void startSyteVexActivity(Context context) {
        // Opens the connect activity in diagnosis mode (isDiagModel true); used after Bluetooth is
        // enabled or with directConnect.
        Intent intentTest = new Intent();
        intentTest.putExtra("isDiagModel", true);
        intentTest.putExtra("Lib_path", DiagnoseConstants.DIAGNOSE_LIB_PATH);
        intentTest.putExtra("Lib_language", DiagnoseConstants.DIAGNOSE_LANGUAGE);
        intentTest.putExtra("isSytevexConnect", true);
        intentTest.setClass(context, BluetoothSytevexActivity.class);
        context.startActivity(intentTest);
    }

    public void startSyteVexConnect(Context context) {
        // Same activity with isDiagModel false and the extra flag that asks for the serial from
        // the tool box.
        Intent intentTest = new Intent();
        intentTest.putExtra("isDiagModel", false);
        intentTest.putExtra("Lib_path", DiagnoseConstants.DIAGNOSE_LIB_PATH);
        intentTest.putExtra("Lib_language", DiagnoseConstants.DIAGNOSE_LANGUAGE);
        intentTest.putExtra("isSytevexConnect", true);
        intentTest.putExtra("isGetSytevexSerialFromToolBox", true);
        intentTest.setClass(context, BluetoothSytevexActivity.class);
        context.startActivity(intentTest);
    }

    /**
     * Any dialog still showing is dismissed before the new one replaces it; the new one cannot be
     * cancelled by the user.
     */
    public void showProgressDialog(Context context, String msg) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        this.dialog = new ReconnectDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * When a reconnect is in progress its dialog is dismissed; reconnectFlag itself is left set.
     * The connect activity opens only for a connected BluetoothSocketConnection and forwards
     * is_connect_fail, which defaults to true when the intent lacks it.
     */
    public void onConnectResult(Intent intent, Context context1) {
        BluetoothSocketConnection syteVexManager = null;
        if (gunManager instanceof BluetoothSocketConnection) {
            syteVexManager = (BluetoothSocketConnection) gunManager;
        }
        if (reconnectFlag) {
            dismissDialog();
        }
        if (syteVexManager != null && syteVexManager.isConnected()) {
            Intent intentTest = new Intent();
            intentTest.putExtra("isDiagModel", true);
            intentTest.putExtra("Lib_path", DiagnoseConstants.DIAGNOSE_LIB_PATH);
            intentTest.putExtra("Lib_language", DiagnoseConstants.DIAGNOSE_LANGUAGE);
            intentTest.putExtra("isSytevexConnect", true);
            intentTest.putExtra("is_connect_fail", intent.getBooleanExtra("is_connect_fail", true));
            intentTest.setClass(context1, BluetoothSytevexActivity.class);
            context1.startActivity(intentTest);
        }
    }

    public void setReconnectFlag(boolean reconnectFlag) {
        this.reconnectFlag = reconnectFlag;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Message 2 points the reader thread at the current gunManager and hides the diagnosis loading
     * dialog.
     */
    public void sendConnectedMessage() {
        handler.sendEmptyMessage(2);
    }

    /**
     * Does nothing and returns false when no connection exists. Otherwise it closes the
     * connection, resets DeviceManager, sets reconnectFlag and shows the progress dialog, then
     * connects again to the saved address or enables Bluetooth. It returns false on this path and
     * true only when an exception was caught.
     */
    public boolean reconnectGun(final Context context) {
        try {
            if (gunManager != null) {
                gunManager.closeDevice();
                gunManager = null;
                String bluetooth_serial_no = PreferenceStore.getInstance(this.context).getString("SyteVexSerialNo");
                String bluetooth_name = PreferenceStore.getInstance(this.context).getString("bluetooth_name_sytevex");
                String mac_address = "";
                // As in ReconnectThread, the saved address is used only when the saved serial
                // equals the saved name.
                if (bluetooth_serial_no.equals(bluetooth_name)) {
                    mac_address = PreferenceStore.getInstance(this.context).getString("bluetooth_address_sytevex");
                }
                DeviceManager.getInstance().reset();
                reconnectFlag = true;
                showProgressDialog(context, context.getString(com.renvenix.bluetooth.R.string.bluetooth_reconnect));

                final BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
                if (!StringUtils2.isBlank(mac_address) && (bt == null || bt.isEnabled())) {
                    if (!StringUtils2.isBlank(mac_address)) {
                        final String SocketUUID = "49535343-FE7D-4AE5-8FA9-9FAFD205E455";
                        final String serialNo = bluetooth_serial_no;
                        final String finalMac_address = mac_address;
                        final BluetoothSocketConnection syteVexManager = new BluetoothSocketConnection(context, false, serialNo, SocketUUID);
                        Logger.info("sytevex", "蓝牙回连操作------serialNo:" + serialNo + ",name:" + bluetooth_name + ",address:" + mac_address + ",syteVexManager:" + syteVexManager);
                        syteVexManager.setMatcher(new ByteMatcher() {

                            @Override
                            public boolean match(byte[] bytes, int start, int end) {
                                return start + 11 < end && bytes[start + 7] == (byte) 0x27 && bytes[start + 8] == (byte) 0x01 && bytes[start + 9] == (byte) 0x61 && bytes[start + 10] == (byte) 0x2a && bytes[start + 11] == (byte) 0x03;
                            }
                        });//在这里我们就可以指定返回的数据格式了
                        // gunManager is replaced before connecting, so callers during the 3 s
                        // delay see a sender that is not yet connected.
                        gunManager = syteVexManager;

                        // connect runs on the handler's thread after 3 s; message 2 then moves the
                        // reader to the new sender and hides the loading dialog.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                syteVexManager.connect(serialNo, finalMac_address);
                                handler.sendEmptyMessage(2);
                            }
                        }, 3000);
                    }
                } else {
                    bt.enable();
                    // Without an address or with Bluetooth off, the adapter is enabled and after
                    // 1.5 s the dialog closes and the connect activity opens.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            startSyteVexActivity(context);
                        }
                    }, 1500);
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
