/*
 * Shows recorded black-box data files as an expandable list of groups and entries, and runs a
 * Bluetooth connection to a device so new records can be synced. onCreate builds the bottom
 * buttons, registers bleReceiver and creates the loader. onResume reloads the list through
 * BlackBoxRecordLoader whenever needLoad is set, and refreshView pushes groups into the adapter
 * and sets button and panel visibility. Toolbar clicks select, delete or sync entries; a connect
 * broadcast reaches connectionListener, which fetches the online and device versions before
 * opening the sync screen. Shared state lives in ConnectionState, which releaseResources resets on
 * back-key exit or else at destroy.
 */
package com.renvenix.x431pro.maxflight;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.info.PdfSearchActivity;
import com.renvenix.x431pro.maxflight.model.DsBean;
import com.renvenix.x431pro.maxflight.syncdatastream.SegmentationsSyncActivity;

import app.util2.CommonUtils;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.ethernet.DeviceManager;
import app.config.ConnectionState;
import maxdrive.download.MaxdriveDownloader;
import app.history.model.FileGroup;
import app.history.model.FileEntry;
import app.blackbox.records.BluetoothDialogManager;
import app.blackbox.records.BlackBoxRecordLoader;
import app.util.FileUtils2;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.ui.dialog2.LoadingDialog2;
import app.core.diag.blackbox.adapter.HistoryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HistoryDataActivity extends BaseActivity {

    public ExpandableListView listView;
    public HistoryAdapter adapter;
    /**
     * Holds the list last delivered by loadData; the select and delete toolbar actions change its
     * entries in place, and refreshView hands it back to the adapter.
     */
    public List<FileGroup> groups = new ArrayList<>();
    /**
     * Starts true so the first onResume loads the list; paths that open another screen set it
     * again so the list reloads on return, and onResume clears it after loading.
     */
    public boolean needLoad = true;
    public BlackBoxRecordLoader dataLoader;

    public View helpButton;
    public View bluetoothCheckButton;
    public View selectButton;
    public View deleteButton;
    public View historyButton;
    /**
     * On Maximus5 these two panels are swapped against each other: the instruction panel is shown
     * first and the data panel on request.
     */
    public View instructionView;
    public View dataView;

    // 展开折叠父组的逻辑
    public ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        // Returning false leaves the list's own expand and collapse handling in place.
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            return false;
        }
    };

    // 子组点击事件，显示文件对应的数据
    public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // A click that CommonUtils.isRapidRepeat flags is dropped before any file read starts.
            if (CommonUtils.isRapidRepeat(500, 20481))
                return false;
            // Both positions index the adapter's current data, so the entry is the one drawn in
            // the clicked row.
            FileEntry fileEntry = adapter.getData().get(groupPosition).getItems().get(childPosition);
            dataLoader.requestRecordFile(fileEntry.getFile(), new BlackBoxRecordLoader.RecordFileCallback() {

                @Override
                public void onDataLoaded(List<List<DsBean>> dsBeans) {
                    // Only a non-empty result is shown; a null or empty one means the file gave no
                    // data, so the list is reloaded and a tip is shown instead.
                    if (dsBeans != null && dsBeans.size() > 0) {
                        needLoad = true;
                        // Any earlier result is cleared and replaced, so the select screen finds
                        // only this file's groups in ConnectionState.dsBeanGroups.
                        if (ConnectionState.dsBeanGroups != null) {
                            ConnectionState.dsBeanGroups.clear();
                            ConnectionState.dsBeanGroups = null;
                        }
                        ConnectionState.dsBeanGroups = dsBeans;
                        AppUtils.openActivity(HistoryDataActivity.this, BlackBoxDatastreamSelectActivity.class);
                    } else {
                        loadData();
                        ToastUtils.showTip(context, R.string.device_reading_tip3);
                    }
                }
            });

            // Returning false leaves the click unconsumed; the file read above runs through its
            // callback either way.
            return false;
        }
    };

    /**
     * Receives the outcome of a launch started by the Bluetooth toolbar button; bleReceiver calls
     * it through BluetoothDialogManager's current listener.
     */
    public BluetoothDialogManager.LaunchListener connectionListener = new BluetoothDialogManager.LaunchListener() {

        @Override
        public void onResume(Intent intent) {
            // Failure only logs here; bleReceiver has already cleared the connection flags before
            // calling this.
            Logger.e("devtag", "连接失败 HistoryDataActivity");
        }

        @Override
        public void onLaunch(Intent intent) {
            Logger.i("devtag", "连接成功 HistoryDataActivity");
            // The loading dialog stays up across two chained lookups, the server version first and
            // then the version the device reports, and is dismissed only when the device version
            // arrives.
            LoadingDialog2.showSilently(context);
            MaxdriveDownloader maxdriveDownloader = new MaxdriveDownloader(context);
            maxdriveDownloader.checkOnlineVersion(new MaxdriveDownloader.VersionCallback() {
                @Override
                public void onVersionResult(String version) {
                    onlineVersion = version;
                    BluetoothDialogManager.getInstance().queryDeviceVersion(ConnectionState.connectedSerial,
                            new BluetoothDialogManager.VersionCallback() {

                                @Override
                                public void onVersionReceived(String version) {
                                    LoadingDialog2.dismissAll(context);
                                    needLoad = true;
                                    currentVersion = version;
                                    Logger.i("devtag", "服务器最大版本是:" + onlineVersion + " 当前版本是:" + currentVersion);
                                    // Marking the connection here lets a later Bluetooth toolbar
                                    // tap skip the launch and open the sync screen directly.
                                    ConnectionState.connected = ConnectionState.isConnected = true;
                                    Intent it = new Intent(HistoryDataActivity.this,
                                            SegmentationsSyncActivity.class);
                                    // Both versions travel under the keys the sync screen reads;
                                    // the same keys are used in the toolbar's connected path.
                                    it.putExtra("firmvare_online_version", onlineVersion);
                                    it.putExtra("firmvare_current_version", currentVersion);
                                    it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    AppUtils.openActivityWithIntent(HistoryDataActivity.this, SegmentationsSyncActivity.class, it);
                                }
                            });
                }
            });
        }
    };

    /**
     * Set by refreshView from whether groups has any entries; on Maximus5 it decides which buttons
     * and panels are shown.
     */
    public boolean hasData = false;

    /**
     * Cached by onLaunch so a toolbar tap while already connected can pass them on without asking
     * again.
     */
    public String onlineVersion;
    public String currentVersion;

    public final BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.e("devtag", "--------广播-----------:" + action + " BLE?->: " + DeviceManager.getInstance().isBleMode());
            String deviceName;
            // The name comes from the Bluetooth device extra when present, else from a plain
            // "deviceName" string extra.
            BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (btDevice != null) {
                deviceName = btDevice.getName();
            } else {
                Logger.e("devtag", "btDevice ==null :");
                deviceName = intent.getStringExtra("deviceName");
            }
            Logger.e("devtag", "接头序号:" + deviceName);

            // Only names starting with the prefix 98943 are handled; a null name counts as not
            // matching, so broadcasts for any other device are logged and ignored.
            boolean isExists = deviceName != null && deviceName.startsWith("98943");
            if (isExists) {
                // On success the flags are set before the listener runs, then the name is kept as
                // the connected serial.
                if (action.equals("DPUDeviceConnectSuccess")) {
                    ConnectionState.connected = ConnectionState.isConnected = true;
                    if (BluetoothDialogManager.getInstance().getListener() != null) {
                        BluetoothDialogManager.getInstance().getListener().onLaunch(intent);
                    } else {
                        Logger.i("devtag", "--------广播-----------null:");
                    }
                    ConnectionState.connectedSerial = deviceName;
                    // The firmware download (MaxdriveDownloader) reads the box's serial as serialNo.
                    ConnectionState.serialNo = deviceName;
                } else {
                    // A connect failure and an ACL disconnect are handled alike: flags cleared and
                    // the listener's onResume called; any other action is ignored.
                    if (action.equals("DPUDeviceConnectFail")) {
                        ConnectionState.connected = ConnectionState.isConnected = false;
                        if (BluetoothDialogManager.getInstance().getListener() != null)
                            BluetoothDialogManager.getInstance().getListener().onResume(intent);
                    } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                        ConnectionState.connected = ConnectionState.isConnected = false;
                        if (BluetoothDialogManager.getInstance().getListener() != null)
                            BluetoothDialogManager.getInstance().getListener().onResume(intent);
                    }
                }
            } else {
                Logger.i("devtag", "该设备不符合接头序列号规则，不做处理");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_data_layout);
        // History mode is raised here and lowered only in releaseResources, which runs on back-key
        // exit or else at destroy.
        ConnectionState.historyMode = true; // 标记进入 HistoryMode
        BluetoothDialogManager.getInstance(); // Ensure instance exists
        hideSessionIcons();
        setTitleObject(Integer.valueOf(R.string.history_data_title));
        // The five labels fix the button order; onToolbarClick's cases 0 to 4 handle the same
        // labels in this order.
        setBottomButtonIds(new int[]{R.string.btn_help, R.string.btn_bluetooth_check,
                R.string.common_select, R.string.btn_delmode,
                R.string.Historical_records_txt});
        helpButton = findButtonByLabel(R.string.btn_help);
        bluetoothCheckButton = findButtonByLabel(R.string.btn_bluetooth_check);
        selectButton = findButtonByLabel(R.string.common_select);
        deleteButton = findButtonByLabel(R.string.btn_delmode);
        historyButton = findButtonByLabel(R.string.Historical_records_txt);

        registerBleReceiver();

        instructionView = findViewById(R.id.view_instruction);
        dataView = findViewById(R.id.view_data);
        // The history button starts hidden; on Maximus5 refreshView shows it once data exists
        // while the instruction panel is up.
        historyButton.setVisibility(View.GONE);
        if (GDApplication.isMaximus5()) {
            instructionView.setVisibility(View.VISIBLE);
            dataView.setVisibility(View.GONE);

            selectButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }

        listView = (ExpandableListView) findViewById(R.id.expandableListView);

        // The divider comes from a theme attribute so it follows the current theme, drawn one
        // pixel high.
        listView.setDivider(context.getResources().getDrawable(AppUtils.getThemeAttrResId(context, R.attr.setting_item_divider)));
        listView.setDividerHeight(1);

        // A null indicator removes the default expand arrow from group rows.
        listView.setGroupIndicator(null);
        listView.setOnChildClickListener(childClickListener);
        listView.setOnGroupClickListener(groupClickListener);

        // The adapter must exist before any loader callback reaches refreshView.
        setupAdapterAndListener();

        dataLoader = new BlackBoxRecordLoader(this);
        // The manual opens automatically only once: the preference defaults to true and is set
        // false after the first open.
        if (PreferenceStore.getInstance(context).getBoolean("show_maxdrive_manual", true)) {
            openManual();
            PreferenceStore.getInstance(context).putBoolean("show_maxdrive_manual", false);
        }

        setTitleRightVisible(false);
    }

    @Override
    public void onToolbarClick(int from, View v) {
        super.onToolbarClick(from, v);
        switch (from) {
            case 0:
                openManual();
                break;
            case 1:
                // A repeat that CommonUtils.isRapidRepeat flags ends the click with no action.
                if (CommonUtils.isRapidRepeat(1000, 9028))
                    return;

                // More than 100 stored entries blocks syncing and shows a tip instead.
                if (!hasTooManyItems()) {
                    DeviceManager.getInstance().setBleMode(true);
                    // When a device is already connected the sync screen opens at once with the
                    // cached versions; otherwise the launch below leads, through bleReceiver, to
                    // connectionListener.onLaunch.
                    if (ConnectionState.connected) {
                        needLoad = true;
                        Intent intent = new Intent(HistoryDataActivity.this, SegmentationsSyncActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("firmvare_online_version", onlineVersion);
                        intent.putExtra("firmvare_current_version", currentVersion);
                        AppUtils.openActivityWithIntent(HistoryDataActivity.this, SegmentationsSyncActivity.class, intent);
                    } else {
                        // The listener is set before launching so the broadcast that follows finds
                        // it.
                        BluetoothDialogManager.getInstance().setListener(connectionListener);
                        BluetoothDialogManager.getInstance().launchBluetooth(this);
                    }
                } else {
                    ToastUtils.showToast(this, R.string.device_reading_tip2);
                }

                break;
            case 2:
                String msg = getButtonText(2);
                boolean isCheck = true;
                // The current button text decides the direction: "unselect" showing means
                // everything is checked, so this clears all entries; any other text checks all.
                if (getString(R.string.common_unselect).equals(msg)) {
                    setButtonText(2, getString(R.string.common_select));
                    setButtonPressed(2, false);
                    isCheck = false;
                } else {
                    setButtonText(2, getString(R.string.common_unselect));
                    setButtonPressed(2, true);
                }
                // Every entry in every group gets the same state, then refreshView redraws the
                // list and resyncs the button.
                for (FileGroup fileGroup : groups) {
                    List<FileEntry> entrys = fileGroup.getItems();
                    for (FileEntry fileEntry : entrys) {
                        fileEntry.setCheck(isCheck);
                    }
                }
                refreshView();
                break;
            case 3:
                // Nothing is deleted unless at least one entry is checked; otherwise a tip is
                // shown.
                if (hasCheckedItems()) {
                    BluetoothDialogManager.getInstance().showConfirm(context, R.string.is_del_message, new BluetoothDialogManager.DialogCallback() {

                        @Override
                        public void onPositive() {

                        }

                        @Override
                        public void onNegative() {
                            // Removing entry k shifts the next one into k, so k-- makes the loop
                            // look at it again; for checked a and b and unchecked c, a goes at
                            // k=0, b moves to 0 and goes, c stays. Emptied groups are dropped the
                            // same way with --i.
                            if (groups != null) {
                                for (int i = 0; i < groups.size(); i++) {
                                    List<FileEntry> entrys = groups.get(i).getItems();
                                    for (int k = 0; k < entrys.size(); k++) {
                                        FileEntry fileEntry = entrys.get(k);
                                        if (fileEntry.isCheck()) {
                                            // The file is deleted from storage before its entry
                                            // leaves the list.
                                            FileUtils2.deleteFile(fileEntry.getFile().getAbsolutePath());
                                            entrys.remove(k);
                                            k--;
                                        }
                                    }
                                    if (entrys.size() == 0) {
                                        groups.remove(i);
                                        --i;
                                    }
                                }
                            }

                            // A fresh adapter is set, then refreshView fills it with what remains.
                            setupAdapterAndListener();
                            refreshView();
                        }
                    });
                } else {
                    ToastUtils.showToast(this, R.string.common_unselect_any);
                }
                break;
            case 4:
                // Switches to the data panel; select and delete appear only when there is data.
                instructionView.setVisibility(View.GONE);
                dataView.setVisibility(View.VISIBLE);

                selectButton.setVisibility(hasData ? View.VISIBLE : View.GONE);
                deleteButton.setVisibility(hasData ? View.VISIBLE : View.GONE);
                historyButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Stops at the first checked entry; null or empty groups give false.
     */
    public final boolean hasCheckedItems() {
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                List<FileEntry> entrys = groups.get(i).getItems();
                for (int k = 0; k < entrys.size(); k++) {
                    if (entrys.get(k).isCheck()) return true;
                }
            }
        }
        return false;
    }

    /**
     * Each call drops the old adapter and sets a new, empty one; data arrives later through
     * refreshView.
     */
    public final void setupAdapterAndListener() {
        if (adapter != null) {
            adapter = null;
        }
        adapter = new HistoryAdapter(this);
        listView.setAdapter(adapter);

        adapter.setOnGroupChangeListener(new HistoryAdapter.OnGroupChangeListener() {
            @Override
            public void onGroupChanged(int topGroup, int offset) {
                // Collapsing and re-expanding the reported group redraws its child rows, then the
                // select-all button is brought in line with the entries.
                listView.collapseGroup(topGroup);
                listView.expandGroup(topGroup);
                updateSelectAllButton();
            }
        });
    }

    /**
     * Counts entries across all groups, with a null item list counting as zero; three groups of 40
     * give 120, which is over 100, so the result is true.
     */
    public final boolean hasTooManyItems() {
        int count = 0;
        if (groups != null) {
            for (FileGroup group : groups) {
                count = count + (group.getItems() == null ? 0 : group.getItems().size());
            }
        }
        return count > 100;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exit other than the back key still releases what onCreate set up.
        if (ConnectionState.historyMode) {
            // Guarding on historyMode keeps releaseResources, which unregisters bleReceiver, from
            // running a second time after a back-key exit; Android throws IllegalArgumentException
            // when a receiver that is not registered is unregistered.
            releaseResources();
        }
    }

    public final void openManual() {
        File manual = new File(PathUtils.getStoragePath(this) + "maxdirve_en.pdf");
        // A missing manual only shows a tip; no viewer is opened.
        if (!manual.exists()) {
            ToastUtils.showTipText(this, "The description does not exist or has been deleted!");
            return;
        }
        // The manual opens in PdfSearchActivity as a local file, with an empty remote URL and its
        // buttons hidden.
        Intent intent = new Intent(context, PdfSearchActivity.class);
        intent.putExtra("file_path", manual.getAbsolutePath());
        intent.putExtra("docType", 1);
        intent.putExtra("remoteReportURL", "");
        intent.putExtra("isShowBtn", false);
        intent.putExtra("isUsePDFView", true);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // On Maximus5 with the data panel up, back returns to the instruction panel and
                // consumes the key, so the screen stays open.
                if (GDApplication.isMaximus5() && dataView.getVisibility() == View.VISIBLE) {
                    instructionView.setVisibility(View.VISIBLE);
                    historyButton.setVisibility(hasData ? View.VISIBLE : View.GONE);
                    dataView.setVisibility(View.GONE);

                    selectButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    return true;
                } else {
                    // Releasing first clears historyMode, so onDestroy skips a second release; the
                    // device is then disconnected and released before normal back handling.
                    releaseResources();

                    DeviceManager.getInstance().disconnect();
                    DeviceManager.getInstance().release();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus goes to the list each time the screen resumes.
        listView.requestFocus();
        if (needLoad) {
            loadData();
            needLoad = false;
        }
    }

    @Override
    public boolean isBackToMain() {
        return true;
    }

    public final void loadData() {
        dataLoader.requestRecordList(new BlackBoxRecordLoader.RecordListCallback() {
            @Override
            public void onGroupsLoaded(List<FileGroup> groupsData) {
                // The loaded list replaces groups outright, so checks made earlier are gone after
                // a reload.
                groups = groupsData;
                refreshView();
            }
        });
    }

    public final void refreshView() {
        adapter.setData(groups);
        // With data, buttons are enabled and every group is collapsed and re-expanded so all
        // groups show open; with none, the buttons are disabled and the list hidden.
        if (groups != null && groups.size() > 0) {
            hasData = true;
            // Only non-Maximus5 devices enable or disable buttons by label; Maximus5 shows or
            // hides them by visibility below.
            if (!GDApplication.isMaximus5()) {
                setButtonEnabled(getString(R.string.common_select), true);
                setButtonEnabled(getString(R.string.common_unselect), true);
                setButtonEnabled(getString(R.string.btn_delmode), true);
            }
            listView.setVisibility(View.VISIBLE);
            // 展开所有父组
            for (int i = 0; i < groups.size(); i++) {
                listView.collapseGroup(i);
                listView.expandGroup(i);
            }
            updateSelectAllButton();
        } else {
            hasData = false;
            if (!GDApplication.isMaximus5()) {
                setButtonEnabled(getString(R.string.common_select), false);
                setButtonEnabled(getString(R.string.common_unselect), false);
                setButtonEnabled(getString(R.string.btn_delmode), false);
            }
            listView.setVisibility(View.GONE);
        }
        // On Maximus5 an open data panel falls back to the instruction panel when data runs out;
        // while the instruction panel is up, the history button tracks whether data exists.
        if (GDApplication.isMaximus5()) {
            if (dataView.getVisibility() == View.VISIBLE) {
                dataView.setVisibility(hasData ? View.VISIBLE : View.GONE);
                instructionView.setVisibility(hasData ? View.GONE : View.VISIBLE);

                selectButton.setVisibility(hasData ? View.VISIBLE : View.GONE);
                deleteButton.setVisibility(hasData ? View.VISIBLE : View.GONE);
            } else {
                historyButton.setVisibility(hasData ? View.VISIBLE : View.GONE);
            }
        }
    }

    public final void releaseResources() {
        Logger.i("devtag", "----clear--------");
        // The listener is cleared first so broadcasts arriving during teardown reach no callback.
        BluetoothDialogManager.getInstance().setListener(null);
        BluetoothDialogManager.getInstance().release();

        unregisterReceiver(bleReceiver);

        // Connection flags and history mode are reset together, and BLE mode is turned off for
        // whatever runs next.
        ConnectionState.connected = ConnectionState.isConnected = false;
        ConnectionState.historyMode = false;

        DeviceManager.getInstance().setBleMode(false);

        // Both shared data-stream lists are cleared and nulled so a later session does not see
        // this one's data.
        if (ConnectionState.dsBeanGroups != null) {
            ConnectionState.dsBeanGroups.clear();
            ConnectionState.dsBeanGroups = null;
        }
        if (ConnectionState.dsBeanGroupLists != null) {
            ConnectionState.dsBeanGroupLists.clear();
            ConnectionState.dsBeanGroupLists = null;
        }
    }

    public final void updateSelectAllButton() {
        // The break leaves only the inner loop, yet allCheck stays false once any entry is
        // unchecked; with no entries at all it stays true, and the button then shows "unselect".
        boolean allCheck = true;
        for (FileGroup group : groups) {
            for (FileEntry entry : group.getItems()) {
                if (!entry.isCheck()) {
                    allCheck = false;
                    break;
                }
            }
        }
        if (allCheck) {
            setButtonText(2, getString(R.string.common_unselect));
            setButtonPressed(2, true);
        } else {
            setButtonText(2, getString(R.string.common_select));
            setButtonPressed(2, false);
        }
    }

    public final void registerBleReceiver() {
        // The filter covers the two device-connect actions and the system ACL-disconnect action
        // that bleReceiver handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("DPUDeviceConnectSuccess");
        filter.addAction("DPUDeviceConnectFail");
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // From TIRAMISU on, a runtime receiver is registered with an export flag;
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(bleReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(bleReceiver, filter);
        }
    }
}
