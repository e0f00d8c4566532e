/*
 * Pulls recorded data-stream packets from a connected device over Bluetooth, splits them into
 * segments wherever the timestamps go backwards, and hands the segments to a background saver
 * before opening the segmented-data screen. A tap on the upload button calls startUpload, which
 * switches the device mode on a TaskExecutor thread and then runs parseBlackboxData off the UI
 * thread. That worker reports back only by posting messages to handler, which moves the progress
 * bar, resets the view, shows retry prompts or, on finish, starts the save and navigation. The
 * syncing and loading flags are shared by the worker and UI code, and a 10-second timeout message
 * posted at the start is cancelled once the record header arrives or the view resets.
 */
package com.renvenix.x431pro.maxflight.syncdatastream;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.maxflight.BlackBoxFirmwareFixActivity;
import com.renvenix.x431pro.maxflight.HistoryDataActivity;
import com.renvenix.x431pro.maxflight.SegmentedDataActivity;
import com.renvenix.x431pro.maxflight.model.DsBean;

import app.util4.Logger;
import app.util3.ToastUtils;
import app.util4.TaskExecutor;
import app.blackbox.records.BluetoothDialogManager;
import app.blackbox.records.BlackBoxRecordSaver;
import app.blackbox.records.CommandHelper;
import app.blackbox.records.ProtocolCodec;
import app.util.FileUtils2;
import e.h.x.h.executor.ExecutorManager;
import app.util5.AppUtils;
import app.util4.StringUtil2;
import app.util2.CommonUtils;
import app.config.ConnectionState;
import app.physics.matcher.CommandSender;
import app.ethernet.model.BluetoothResponse;
import app.ethernet.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class SegmentationsSyncActivity extends BaseActivity {
    public LinearLayout selectLayout;
    public RelativeLayout syncLayout;
    public Button syncButton;
    public Button updateFirmwareButton;
    public Button uploadRetrieveButton;
    public ProgressBar progressBar;
    public TextView syncMessageTip;
    public TextView syncMessageNoteTip;
    /**
     * True while parseBlackboxData runs; onKeyDown swallows the back key and connectionListener
     * picks the notice dialog while it is set.
     */
    public boolean syncing = false;
    /**
     * Set once the packet loop starts; the failure paths post the timeout message only while it is
     * false, so a completed load does not also trigger the retry prompt.
     */
    public boolean loading = false;
    /**
     * Each element is one group of DsBean parsed from a packet, in the order received; cleared and
     * reused on every new sync.
     */
    public List<List<DsBean>> dsBeanGroups;
    public TextView versionInfoText;
    public View pointView;
    public String onlineVersion;
    public String currentVersion;

    /**
     * Returns true only when the VIN is non-empty, passes StringUtil2.isVinFormat and is exactly
     * 17 characters long.
     */
    public static boolean isValidVin(Context context, String sVin) {
        if (CommonUtils.isNullOrEmpty(sVin)) return false;
        if (!StringUtil2.isVinFormat(sVin)) {
            return false;
        }
        if (sVin.length() != 17) {
            return false;
        }
        return true;
    }


    /**
     * Expects onlineVersion and currentVersion to be read already, which onCreate does before
     * calling this.
     */
    public final void initViews() {
        setTitle(R.string.segmented_sync);
        hideSessionIcons();

        selectLayout = (LinearLayout) findViewById(R.id.view_select);
        versionInfoText = (TextView) findViewById(R.id.tv_version_info);
        pointView = findViewById(R.id.view_point);
        syncLayout = (RelativeLayout) findViewById(R.id.view_sync);
        syncButton = (Button) findViewById(R.id.btn_sync);
        updateFirmwareButton = (Button) findViewById(R.id.btn_update_firmware);
        uploadRetrieveButton = (Button) findViewById(R.id.btn_upload_retrieve);
        syncButton.setOnClickListener(this);
        updateFirmwareButton.setOnClickListener(this);
        uploadRetrieveButton.setOnClickListener(this);
        syncMessageTip = (TextView) findViewById(R.id.tv_sync_message_tip);
        syncMessageNoteTip = (TextView) findViewById(R.id.tv_sync_message_note_tip);
        progressBar = (ProgressBar) findViewById(R.id.system_Progressbar);
        Drawable drawable = context.getResources().getDrawable(R.drawable.progressbar_mini);
        progressBar.setProgressDrawable(drawable);
        // Three cases. With both versions known, the text and dot appear only when the online
        // version is higher. With only the current version, the text stays hidden and the dot
        // shows only when the fixed string "V11.96" is higher than it. With no current version,
        // both are hidden.
        if (!CommonUtils.isNullOrEmpty(onlineVersion) && !CommonUtils.isNullOrEmpty(currentVersion)) {
            if (StringUtil2.isVersionHigher(onlineVersion, currentVersion)) {
                String buffer = getString(R.string.cur_version_txt) +
                        ":" + currentVersion +
                        "      " +
                        getString(R.string.matco_upgrade_late_version) +
                        ":" + onlineVersion;
                versionInfoText.setText(buffer);
                pointView.setVisibility(View.VISIBLE);
            } else {
                versionInfoText.setVisibility(View.GONE);
                pointView.setVisibility(View.GONE);
            }
        } else if (!CommonUtils.isNullOrEmpty(currentVersion)) {
            if (StringUtil2.isVersionHigher("V11.96", currentVersion)) {
                versionInfoText.setVisibility(View.GONE);
                pointView.setVisibility(View.VISIBLE);
            } else {
                versionInfoText.setVisibility(View.GONE);
                pointView.setVisibility(View.GONE);
            }
        } else {
            versionInfoText.setVisibility(View.GONE);
            pointView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the screen to its idle upload state and drops any pending timeout so it cannot fire
     * after the reset.
     */
    public final void resetUploadView() {
        handler.removeMessages(RESPONSE_EMPTY_ERROR);
        uploadRetrieveButton.setEnabled(true);
        syncMessageTip.setVisibility(View.GONE);
        uploadRetrieveButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        syncMessageNoteTip.setVisibility(View.VISIBLE);
    }

    /**
     * When connected, the 10-second timeout is armed before any Bluetooth work so that a stalled
     * mode switch still ends in the retry prompt. When not connected, syncing is cleared and a
     * Bluetooth launch starts, and connectionListener receives its result.
     */
    public final void startUpload() {
        if (ConnectionState.isConnected) {
            scheduleTimeout();
            uploadRetrieveButton.setEnabled(false);
            syncMessageTip.setVisibility(View.VISIBLE);
            syncMessageNoteTip.setVisibility(View.GONE);
            TaskExecutor.getInstance(SegmentationsSyncActivity.class.getName()).execute(new Runnable() {
                @Override
                public void run() {
                    BluetoothDialogManager.getInstance().ensureMode(new BluetoothDialogManager.ModeCallback() {
                        @Override
                        public void onSuccess(CommandSender commandSender) {
                            Logger.debug("SyncTrace", "非OBD模式切换为OBD模式成功");
                            // Runs on whatever thread delivers the callback, not the UI thread, so
                            // parseBlackboxData must talk to views only through handler.
                            parseBlackboxData(commandSender);
                        }

                        @Override
                        public void onFailure(int param) {
                            if (!loading) {
                                syncing = false;
                                handler.sendEmptyMessage(LOADING_PROGRESS_TIMEOUT_STAUS);
                            }
                            Logger.log("SyncTrace", "非OBD模式切换为OBD模式异常");
                        }
                    });
                }
            });
        } else {
            syncing = false;
            Logger.debug("SyncTrace", "蓝牙未连接");
            BluetoothDialogManager.getInstance().launchBluetooth(this);
        }
    }

    /**
     * An optCallback of 0 builds the retry dialog, whose negative button restarts startUpload; any
     * other value gives a dialog whose buttons do nothing here. The positive button never has an
     * action.
     */
    public final void showPromptDialog(int confirmTip, int cancelTip, int contentId, int optCallback) {
        BluetoothDialogManager.getInstance().showConfirmDialog(
                context,
                confirmTip, cancelTip, contentId,
                optCallback == 0 ? true : false,
                new BluetoothDialogManager.DialogCallback() {
                    @Override
                    public void onPositive() {
                    }

                    @Override
                    public void onNegative() {
                        if (optCallback == 0) startUpload();
                    }
                }
        );
    }

    /**
     * Blocking protocol sequence run on a worker thread. It sends one "02" query whose second
     * field must be "00", reads a record header with an "03" query, and then repeats "03" queries
     * for the data packets. Every return path either posts a handler message or leaves the flags
     * cleared.
     */
    public final void parseBlackboxData(CommandSender commandSender) {
        syncing = true;
        String[] result = CommandHelper.queryAndAnalyze2901(commandSender, "02");
        // A null result or any status other than "00" falls through to the common timeout tail at
        // the end.
        if (result != null && result[1].equals("00")) {
            StringBuilder builder = new StringBuilder();
            BluetoothResponse response = CommandHelper.queryResponse2901(commandSender, "03");
            // The first "03" reply must be a record header; otherwise the method posts the
            // timeout, unless a load is already in progress, and stops.
            if (response == null || !ProtocolCodec.getInstance().isRecordHeader(response)) {
                Logger.log("SyncTrace", "APP读取MCU保存的DF的数据0x290103 失败");
                if (!loading) {
                    handler.sendEmptyMessage(LOADING_PROGRESS_TIMEOUT_STAUS);
                    syncing = false;
                }
                return;
            }
            String str = ByteUtil.toHexString(ProtocolCodec.getInstance().stripHeader(response.getData()));
            builder.append(str);

            // Header fields used are index 2 (data length), 4 (VIN), 6 (PID count) and 7 (flag
            // bytes), so more than 7 fields are required.
            String[] blackboxHead = ProtocolCodec.getInstance().analysisRecordHeader(response);
            Logger.debug("BoxTrace", "BlackboxHead.length:" + blackboxHead.length);
            if (blackboxHead.length > 7) {
                // The handler cancels the 10-second timeout and swaps the button for the progress
                // bar, so a slow packet loop cannot trigger the retry prompt.
                handler.sendEmptyMessage(LOADING_USER_REQUEST_STAUS);
                int dsSum = ByteUtil.parseHexInt(blackboxHead[6]);
                int dsLength = ByteUtil.parseHexInt(blackboxHead[2]);
                byte[] dsByte = ByteUtil.hexToBytes(blackboxHead[7]);
                String vinCode = blackboxHead[4];
                Logger.debug("BoxTrace", "记录头显示 数据包长度:" + dsLength + ",支持数据流pid个数:" + dsSum + ",has0x13:" + (((dsByte[2] & 0x20) >> 5) == 1) + ",has0x1d:" + (((dsByte[3] & 0x08) >> 3) == 1) + ",VIN:" + vinCode);

                // An invalid VIN does not stop the sync; it is stored as an empty string with each
                // segment.
                if (!isValidVin(context, vinCode)) {
                    Logger.debug("BoxTrace", "---VIN码不符合规范---" + ",做读取不到处理---");
                    vinCode = "";
                }

                // A zero length returns before the loop, so loading is still false, and only the
                // empty-data prompt is shown.
                if (dsLength == 0) {
                    handler.sendEmptyMessage(SEND_EMPTY_ERROR);
                    syncing = false;
                    Logger.debug("SyncTrace", "字节头数据长度为空:" + dsLength);
                    return;
                }



                // Number of "03" requests is integer dsLength/4096 plus 2. For example, 10000
                // gives 2+2 = 4 requests and 100 gives 0+2 = 2. An end marker can stop the loop
                // sooner.
                int xunqiuichangdu = (dsLength / 4096) + 2;
                Logger.debug("BoxTrace", "需要循环获取内容次数:" + xunqiuichangdu);

                if (dsBeanGroups == null) {
                    dsBeanGroups = new ArrayList<>();
                } else {
                    dsBeanGroups.clear();
                }
                loading = true;
                for (int i = 0; i < xunqiuichangdu; i++) {
                    // Percentage for request i. With 4 requests it goes 25, 50, 75, 100. It is
                    // posted before each request, so the bar reaches 100 as the last request goes
                    // out.
                    float value = (i + 1) * 100.0f / xunqiuichangdu;
                    // Connection loss is checked before and after the blocking request; the method
                    // then returns with both flags cleared and posts no message, so the view is
                    // left as it is.
                    if (!ConnectionState.isConnected) {
                        syncing = false;
                        loading = false;
                        return;
                    }
                    Logger.debug("BoxTrace", "progress:" + value);
                    Message msg = new Message();
                    msg.what = LOADING_PROGRESS_STAUS;
                    msg.obj = value;
                    handler.sendMessage(msg);
                    BluetoothResponse last = CommandHelper.queryResponse2901(commandSender, "03");
                    if (!ConnectionState.isConnected) {
                        syncing = false;
                        loading = false;
                        return;
                    }
                    // A null reply is skipped but still counts toward the request total.
                    if (null == last) continue;
                    str = ByteUtil.toHexString(ProtocolCodec.getInstance().stripHeader(last.getData()));
                    builder.append(str);

                    // The end packet stops the loop before parsing, so it adds no groups.
                    if (ProtocolCodec.getInstance().isRecordEnd(last)) {
                        Logger.debug("BoxTrace", "检测到结束符:" + i);
                        break;
                    }

                    // A packet that fails to parse is dropped, and the loop goes on with the next
                    // request.
                    try {
                        List<List<DsBean>> listDsBeans = ProtocolCodec.getInstance().parseDsPackets(last, context);
                        Logger.debug("BoxTrace", "每包数据包含" + listDsBeans.size() + "组数据");
                        dsBeanGroups.addAll(listDsBeans);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!ConnectionState.isConnected) {
                    syncing = false;
                    loading = false;
                    return;
                }
                Logger.debug("BoxTrace", "----------------->blackboxListDsBeans:" + dsBeanGroups.size());
                if (dsBeanGroups.size() > 0) {
                    try {
                        List<List<DsBean>> listItem = new ArrayList<>();
                        List<List<List<DsBean>>> listList = new ArrayList<>();
                        // The shared ConnectionState.segmentedRecords is reset here, so results
                        // from an earlier sync are discarded once grouping begins.
                        if (null == ConnectionState.segmentedRecords) ConnectionState.segmentedRecords = new ArrayList<>();
                        else ConnectionState.segmentedRecords.clear();
                        if (dsBeanGroups.size() == 1) {
                            Logger.debug("BoxTrace", "接头只保存有一帧数据的情况");
                            List<List<DsBean>> list = new ArrayList<>();
                            list.add(dsBeanGroups.get(0));
                            ConnectionState.segmentedRecords.add(list);
                            ConnectionState.vin = vinCode;
                        } else {
                            // A timestamp that goes backwards starts a new segment
                            for (int i = 0; i < dsBeanGroups.size(); i++) {
                                if (i > 0) {
                                    Boolean newRecord = false;
                                    List<DsBean> currDsBeans = dsBeanGroups.get(i);
                                    List<DsBean> befDsBeans = dsBeanGroups.get(i - 1);
                                    if (null == currDsBeans || null == befDsBeans) continue;
                                    if (currDsBeans.size() <= 0 || befDsBeans.size() <= 0)
                                        continue;
                                    long befTime = befDsBeans.get(0).getTime();
                                    long currTime = currDsBeans.get(0).getTime();
                                    // Each group is added to the open segment when it is the
                                    // previous group of the next iteration. Trace with first-bean
                                    // times 10, 20, 5, 8: at i=2, 5<20 flushes [g0,g1]; at i=3 the
                                    // last index adds g3 and flushes [g2,g3], giving two segments.
                                    listItem.add(befDsBeans);
                                    newRecord = currTime < befTime;
                                    if (newRecord)
                                        Logger.log("BoxTrace", "新纪录 时间戳currTime：" + currTime + " <" + befTime);
                                    // On the last index the last group is added to the open
                                    // segment (or to its own segment after a split) and the
                                    // segment is flushed. Groups skipped by the null or empty
                                    // checks are left out.
                                    if (newRecord || i == (dsBeanGroups.size() - 1)) {
                                        if (!newRecord) listItem.add(currDsBeans);
                                        List<List<DsBean>> newListItem = new ArrayList<>();
                                        newListItem.addAll(listItem);
                                        ConnectionState.segmentedRecords.add(newListItem);
                                        ConnectionState.vin = vinCode;
                                        listItem = new ArrayList<>();
                                        Logger.debug("BoxTrace", "分段黑匣子数据 contentList size:" + newListItem.size());
                                    }
                                    // If the split happens on the last index, the last group was
                                    // not added above, so it becomes a one-group segment. With
                                    // times 10, 20, 5 this gives [g0,g1] and [g2].
                                    if (newRecord && i == (dsBeanGroups.size() - 1)) {
                                        List<List<DsBean>> lastListItem = new ArrayList<>();
                                        lastListItem.add(currDsBeans);
                                        ConnectionState.segmentedRecords.add(lastListItem);
                                    }
                                }
                            }
                        }

                        // Posted with a short delay. loading stays true, so the tail below does
                        // not also post a timeout.
                        handler.sendEmptyMessageDelayed(LOADING_FINISH_STAUS, 30);
                        Logger.debug("SyncTrace", "数据保存到数据库" + ConnectionState.segmentedRecords.size());
                        syncing = false;
                    } catch (Exception e) {
                        // Clearing loading here lets the common tail post the timeout, so a
                        // grouping failure still ends in the retry prompt.
                        loading = false;
                        e.printStackTrace();
                        Logger.log("BoxTrace", "保存数据库失败:" + e.toString());
                    }
                } else {
                    loading = false;
                    syncing = false;
                    handler.sendEmptyMessage(SEND_EMPTY_ERROR);
                    Logger.debug("SyncTrace", "blackboxListDsBeans 为空");
                    return;
                }
            } else
                Logger.debug("SyncTrace", "数据头小于6");
        } else
            Logger.log("SyncTrace", "APP请求MCU进入DF读状态0x290102 失败 ");
        // Common tail for paths that fall through, such as a rejected "02" reply, a short header
        // or a grouping exception. It posts the timeout only when no load completed.
        if (!loading) {
            handler.sendEmptyMessage(LOADING_PROGRESS_TIMEOUT_STAUS);
            syncing = false;
        }
    }

    @Override
    public void onClick(View v) {
        // The sync button only swaps the selection layout for the sync layout; the upload itself
        // starts from the upload/retrieve button.
        int id = v.getId();
        if (id == R.id.btn_sync) {
            syncLayout.setVisibility(View.VISIBLE);
            selectLayout.setVisibility(View.GONE);
        } else if (id == R.id.btn_update_firmware) {
            BluetoothDialogManager.getInstance().showConfirm(context, R.string.maxdrive_firmware_update_tip, new BluetoothDialogManager.DialogCallback() {
                @Override
                public void onPositive() {
                }

                @Override
                public void onNegative() {
                    // The listener is cleared before leaving so Bluetooth callbacks no longer
                    // reach this finished activity.
                    BluetoothDialogManager.getInstance().setListener(null);
                    AppUtils.startActivity(SegmentationsSyncActivity.this, BlackBoxFirmwareFixActivity.class);
                    AppUtils.finishActivity(SegmentationsSyncActivity.this);
                }
            });
        } else if (id == R.id.btn_upload_retrieve) {
            startUpload();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_blackbox_upload);
        // The firmware versions come from intent extras and must be set before initViews reads
        // them.
        if (getIntent() != null) {
            onlineVersion = getIntent().getStringExtra("firmvare_online_version");
            currentVersion = getIntent().getStringExtra("firmvare_current_version");
            Logger.debug("SyncTrace", "服务器最大版本是:" + onlineVersion + " 当前版本是:" + currentVersion);
        }
        initViews();
        setLastActivityClass(HistoryDataActivity.class);
        hideSessionIcons();
        setMenuEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * While syncing, the back key is consumed. The toast is skipped when the key repeats within
     * 2000 ms, as judged by CommonUtils.isRapidRepeat. Otherwise the Bluetooth listener is cleared
     * before normal back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (syncing) {
                if (CommonUtils.isRapidRepeat(2000, 9241)) {
                    return true;
                }
                ToastUtils.show(context, R.string.connector_reset_processing_tips);
                return true;
            }
            BluetoothDialogManager.getInstance().setListener(null);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives results from the Bluetooth launch and resume events and is registered in onResume.
     * Its onResume either shows a reconnect notice during a sync, whose negative button calls
     * setActivityStack with an empty array, or resets the screen through the timeout message and
     * shows a long toast.
     */
    public BluetoothDialogManager.LaunchListener connectionListener = new BluetoothDialogManager.LaunchListener() {
        @Override
        public void onLaunch(Intent data) {
            Logger.log("SyncTrace", "连接成功 SegmentationsSyncActivity");
            ToastUtils.show(context, R.string.bluetooth_state_connect_success);
        }

        @Override
        public void onResume(Intent data) {
            if (syncing) {
                BluetoothDialogManager.getInstance().showNotice(context, R.string.device_reconnect_tip, new BluetoothDialogManager.DialogCallback() {
                    @Override
                    public void onPositive() {

                    }

                    @Override
                    public void onNegative() {
                        setActivityStack(new Class[0]);
                    }
                });
            } else {
                handler.sendEmptyMessage(LOADING_PROGRESS_TIMEOUT_STAUS);
                ToastUtils.showLong(context, R.string.device_reconnect_tip);
            }
            Logger.log("SyncTrace", "连接失败 SegmentationsSyncActivity");
        }
    };

    /**
     * The listener is registered again on every resume and cleared on each path that leaves the
     * screen (back, firmware update, finish).
     */
    @Override
    public void onResume() {
        super.onResume();
        BluetoothDialogManager.getInstance().setListener(connectionListener);
    }

    /**
     * Message codes for handler; each value is distinct so that removeMessages and the switch can
     * tell them apart.
     */
    private final int LOADING_PROGRESS_STAUS = 1;
    private final static int LOADING_USER_REQUEST_STAUS = 0;
    private final static int LOADING_FINISH_STAUS = 4900;
    private final int LOADING_PROGRESS_TIMEOUT_STAUS = 4901;
    private final int RESPONSE_EMPTY_ERROR = 4902;
    private final int SEND_EMPTY_ERROR = 4903;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing()) return;
            switch (msg.what) {
                case LOADING_USER_REQUEST_STAUS:
                    handler.removeMessages(RESPONSE_EMPTY_ERROR);
                    BluetoothDialogManager.getInstance().dismissDialog();
                    progressBar.setVisibility(View.VISIBLE);
                    uploadRetrieveButton.setVisibility(View.GONE);
                    syncMessageTip.setVisibility(View.GONE);
                    syncMessageNoteTip.setVisibility(View.GONE);
                    break;
                case LOADING_PROGRESS_STAUS:
                    // The object is the boxed Float from the packet loop; it is truncated, so
                    // 33.33 becomes 33.
                    float value = (float) msg.obj;
                    progressBar.setProgress((int) value);
                    break;
                // The 10-second timeout from scheduleTimeout is handled the same way as any other
                // timeout.
                case RESPONSE_EMPTY_ERROR:
                    handler.sendEmptyMessage(LOADING_PROGRESS_TIMEOUT_STAUS);
                    break;
                case LOADING_FINISH_STAUS:
                    // The save runs only when FileUtils2.getFreeSpace() returns more than 5, on
                    // ExecutorManager's fixed pool. The screen moves to SegmentedDataActivity and
                    // finishes either way.
                    if (FileUtils2.getFreeSpace() > 5l) {
                        Logger.debug("SyncTrace", "--开始数据保存到数据库---" + ConnectionState.segmentedRecords.size());
                        ExecutorManager.getInstance().executeFixed(new BlackBoxRecordSaver(ConnectionState.segmentedRecords));
                    } else {
                        ToastUtils.show(SegmentationsSyncActivity.this, R.string.sd_no_storage_space);
                    }
                    BluetoothDialogManager.getInstance().setListener(null);
                    AppUtils.startActivity(SegmentationsSyncActivity.this, SegmentedDataActivity.class);
                    AppUtils.finishActivity(SegmentationsSyncActivity.this);
                    break;
                // Resets the view, and if still connected offers a retry (option 0) whose negative
                // button calls startUpload again.
                case LOADING_PROGRESS_TIMEOUT_STAUS:
                    resetUploadView();
                    if (ConnectionState.isConnected) {
                        showPromptDialog(
                                R.string.down_retry_txt,
                                R.string.okay,
                                R.string.maxdrive_black_box_sync_tip1, 0);
                    }
                    break;
                // Empty data resets the view and shows a prompt (option 1) with no restart action.
                case SEND_EMPTY_ERROR:
                    resetUploadView();
                    if (ConnectionState.isConnected) {
                        showPromptDialog(
                                R.string.okay,
                                R.string.cancel,
                                R.string.device_reading_tip4,
                                1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean isBackToMain() {
        return true;
    }

    /**
     * Arms the timeout, 10 * 1000 = 10000 ms. It is cancelled by resetUploadView or by the
     * record-header message; otherwise it fires as RESPONSE_EMPTY_ERROR.
     */
    public void scheduleTimeout() {
        Message msg = new Message();
        msg.what = RESPONSE_EMPTY_ERROR;
        handler.sendMessageDelayed(msg, 10 * 1000);
    }
}
