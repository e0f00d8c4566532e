package com.renvenix.x431pro.activity.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;

import app.bluetooth.device.BluetoothDeviceInfo;
import app.bluetooth.proxy.BluetoothManagerProxy;
import app.bluetooth.proxy.BluetoothScanManager;
import app.core.util.PreferenceStore;
import app.ethernet.DeviceManager;
import app.home.ThemedActivity;
import app.physics.callback.ScanCallback;
import app.physics.matcher.CommandSender;
import diag.bluetooth.BluetoothListAdapter;

import java.util.ArrayList;

/**
 * The connector's Bluetooth connect screen: lists the connector (the device named as the serial
 * number set; every device found in the firmware fix, isFix) from the bonded and scanned devices,
 * and connects the one picked over the Bluetooth link the device manager keeps. The link's
 * DPUDeviceConnectSuccess ends the screen (the diagnosis, isDiagModel, goes on from the broadcast);
 * DPUDeviceConnectFail shows the error panel. Leaving a diagnosis' connect unconnected sends
 * CancelConnectBuletooth.
 * 蓝牙连接界面。
 */
public class BluetoothActivity extends ThemedActivity implements View.OnClickListener {
    public boolean isDiagModel;
    public boolean fixMode;
    public boolean connected;
    public String serialNo;
    public final ArrayList<BluetoothDeviceInfo> deviceList = new ArrayList<BluetoothDeviceInfo>();
    public BluetoothScanManager scanner;
    public BluetoothListAdapter deviceAdapter;
    public ListView deviceListView;
    public Button scanButton;
    public View errorTipsFrame;

    private final BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("isFix", false) != fixMode) {
                return;
            }
            if ("DPUDeviceConnectSuccess".equals(intent.getAction())) {
                connected = true;
                BluetoothActivity.this.setResult(RESULT_OK);
                finish();
            } else {
                errorTipsFrame.setVisibility(View.VISIBLE);
                deviceListView.setEnabled(true);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_list);
        Intent intent = getIntent();
        isDiagModel = intent.getBooleanExtra("isDiagModel", false);
        fixMode = intent.getBooleanExtra("isFix", false);
        if (intent.hasExtra("Lib_path")) {
            DiagnoseConstants.DIAGNOSE_LIB_PATH = intent.getStringExtra("Lib_path");
            DiagnoseConstants.DIAGNOSE_LANGUAGE = intent.getStringExtra("Lib_language");
        }
        serialNo = PreferenceStore.getInstance(this).getString("serialNo", "");

        ((TextView) findViewById(R.id.tv_bluetooth_list_title)).setText(R.string.bluetooth_click_connect);
        ((TextView) findViewById(R.id.textview_discovery_empty)).setText(R.string.bluetooth_no_search_device);
        scanButton = (Button) findViewById(R.id.btn_scan);
        scanButton.setText(R.string.bluetooth_scan_start);
        scanButton.setOnClickListener(this);
        Button exitButton = (Button) findViewById(R.id.btn_exit);
        exitButton.setText(R.string.btn_exit);
        exitButton.setOnClickListener(this);
        Button confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setText(R.string.btn_confirm);
        confirmButton.setOnClickListener(this);
        errorTipsFrame = findViewById(R.id.frame_bluetooth_error_tips);
        errorTipsFrame.setVisibility(intent.getBooleanExtra("is_connect_fail", false) ? View.VISIBLE : View.GONE);

        deviceListView = (ListView) findViewById(R.id.listview_show);
        deviceListView.setEmptyView(findViewById(R.id.textview_discovery_empty));
        deviceAdapter = new BluetoothListAdapter(deviceList, this);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                connect((BluetoothDeviceInfo) deviceAdapter.getItem(position));
            }
        });

        scanner = new BluetoothScanManager(this);
        scanner.setListener(new ScanCallback() {
            @Override
            public void onStart() {
                scanButton.setEnabled(false);
                scanButton.setText(R.string.bluetooth_scaning);
            }

            @Override
            public void onStop() {
                scanButton.setEnabled(true);
                scanButton.setText(R.string.bluetooth_scan_start);
            }

            @Override
            public void onAdapterReady(BluetoothAdapter adapter, int vciDriveMode, ArrayList<BluetoothDeviceInfo> devices, Object extra) {
                showDevices(devices);
            }

            @Override
            public void onMessage(String message) {
            }
        });
        showDevices(scanner.getDevices());

        IntentFilter filter = new IntentFilter("DPUDeviceConnectSuccess");
        filter.addAction("DPUDeviceConnectFail");
        registerReceiver(connectReceiver, filter);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled() && errorTipsFrame.getVisibility() != View.VISIBLE) {
            scanner.startScan();
        }
    }

    /** The devices found; outside the firmware fix only the connector of the serial number set. */
    public void showDevices(ArrayList<BluetoothDeviceInfo> devices) {
        deviceList.clear();
        if (devices != null) {
            for (BluetoothDeviceInfo device : devices) {
                if (fixMode || serialNo.equalsIgnoreCase(device.getName())) {
                    deviceList.add(device);
                }
            }
        }
        deviceAdapter.notifyDataSetChanged();
    }

    /** Connects the device picked over the device manager's Bluetooth link; the result comes by broadcast. */
    public void connect(BluetoothDeviceInfo device) {
        scanner.stopScan();
        errorTipsFrame.setVisibility(View.GONE);
        CommandSender link = DeviceManager.getInstance().openDevice(this, fixMode);
        if (link instanceof BluetoothManagerProxy) {
            deviceListView.setEnabled(false);
            ((BluetoothManagerProxy) link).connectDevice(device.getDevice());
        } else {
            errorTipsFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_scan) {
            scanner.startScan();
        } else if (v.getId() == R.id.btn_exit) {
            finish();
        } else if (v.getId() == R.id.btn_confirm) {
            errorTipsFrame.setVisibility(View.GONE);
            deviceListView.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(connectReceiver);
        scanner.stopScan();
        if (isDiagModel && !connected) {
            sendBroadcast(new Intent("CancelConnectBuletooth"));
        }
        super.onDestroy();
    }
}
