/*
 * Discovers nearby Bluetooth devices, either by classic discovery driven by system broadcasts or
 * through a BleScanner, and keeps the ones whose name passes isAcceptedDevice in a list that is
 * pushed to a ScanCallback after each change. Both the broadcast receiver and the BLE callback
 * feed the same addOrUpdateDevice, so the two scan modes share one device list and one listener.
 * Classic results that fail the name filter are parked in a second list, so their RSSI can be
 * reused if a later name change makes them acceptable. Call startScan to register the receiver
 * once and begin scanning, and stopScan to unregister it, stop scanning and empty both lists. The
 * same receiver also turns connection broadcasts into status text on the listed devices.
 */
package app.bluetooth.proxy;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.renvenix.bluetooth.R;

import app.bluetooth.proxy.ble.BleScanner;
import app.ethernet.util.DebugLog;
import app.bluetooth.device.BluetoothDeviceInfo;
import app.physics.callback.ScanCallback;

import java.util.ArrayList;
import java.util.Set;

public class BluetoothScanManager {

    public final String TAG = "BluetoothScanManager";
    BluetoothAdapter adapter;
    /**
     * Static, so every instance shares it and each constructor overwrites it; getContext and
     * status strings use whichever context was set last.
     */
    private static Context appContext;
    /**
     * Accepted devices, one entry per address; this same list object is handed to the listener and
     * returned by getDevices, so later clears and updates show through it.
     */
    ArrayList<BluetoothDeviceInfo> devices;
    /**
     * Classic-scan devices rejected by the name filter, kept only as an RSSI source for
     * addOrUpdateDevice.
     */
    private ArrayList<BluetoothDeviceInfo> unmatchedDevices;

    /**
     * Passed as the type argument of onAdapterReady after every device-list change.
     */
    private  final int BLE_DEVICE = 100;
    private boolean useBle;

    private BleScanner bleScanner;
    private boolean includeBonded;
    private  boolean receiverRegistered;
    /**
     * The context the receiver was registered on, so stopScan unregisters from that one even if
     * appContext has since been replaced by another instance.
     */
    private Context receiverContext;
    /**
     * Set true in the constructor and never changed in this class, so the 12-digit name rule is
     * always applied.
     */
    private  boolean macNameFilter;
    ScanCallback listener;

    /**
     * Defaults to classic discovery with bonded devices included.
     */
    public BluetoothScanManager(Context activity) {
        this(activity,false);
    }
    public BluetoothScanManager(Context activity,boolean useBle) {
        this(activity,useBle,true);
    }
    /**
     * Turns the adapter on if it is off. bleScanner is only created in BLE mode and stays null
     * otherwise; every use of it is behind a useBle check.
     */
    public BluetoothScanManager(Context activity,boolean usBle,boolean includeBonded) {
        this.useBle = usBle;
        appContext = activity;
        adapter = adapter.getDefaultAdapter();
        if(!adapter.isEnabled()){
            adapter.enable();
        }
        devices = new ArrayList<BluetoothDeviceInfo>();
        unmatchedDevices =  new ArrayList<BluetoothDeviceInfo>();
        if(this.useBle){
            bleScanner = new BleScanner(adapter,bleCallback);
        }
        this.includeBonded = includeBonded;
        receiverRegistered = false;
        macNameFilter = true;
    }

    public ArrayList<BluetoothDeviceInfo> getDevices(){
        return devices;
    }


    /**
     * Finds an entry by linear search on the address. A match only refreshes the name and, when
     * useRssi is set, the RSSI; its paired flag is kept. A new entry without a usable RSSI borrows
     * one from unmatchedDevices: a device first seen with a null name at -60 lands there, and when
     * a name change later makes it acceptable, the new entry gets -60. The listener is notified on
     * every call, even when nothing changed.
     */
    private void addOrUpdateDevice(BluetoothDevice bluetoothDevice,int rssi, boolean isPaired,boolean useRssi){
        boolean isFound = false;
        for (int i = 0; i < this.devices.size(); i++) {
            BluetoothDeviceInfo deviceEntity = this.devices.get(i);
            if (bluetoothDevice.getAddress().equals(deviceEntity.getAddress())) {
                isFound = true;
                deviceEntity.setName(bluetoothDevice.getName());
                if (useRssi) {
                    deviceEntity.setRssi(rssi);
                }
                break;
            }
        }
        if (!isFound) {
            BluetoothDeviceInfo deviceEntity = new BluetoothDeviceInfo();
            deviceEntity.setName(bluetoothDevice.getName());
            deviceEntity.setAddress(bluetoothDevice.getAddress());
            deviceEntity.setPaired(isPaired);
            deviceEntity.setConnected(false);
            deviceEntity.setDevice(bluetoothDevice);
            if (!useRssi) {
                for (int i = 0; i < unmatchedDevices.size(); i++) {
                    if (bluetoothDevice.getAddress().equals(unmatchedDevices.get(i).getAddress())) {
                        deviceEntity.setRssi(unmatchedDevices.get(i).getRssi());
                        if (DebugLog.enabled) {
                            DebugLog.d(TAG, "find device from mNoMatchedDevicesArrayList name=" + bluetoothDevice.getName());
                        }
                        break;
                    }
                }
            } else {
                deviceEntity.setRssi(rssi);
            }
            // New entries always start as not connected; only the connection broadcasts change
            // this.
            deviceEntity.setStatus(appContext.getString(R.string.bluetooth_no_connected));
            devices.add(deviceEntity);
        }
        if (listener != null) {
            listener.onAdapterReady(adapter, BLE_DEVICE, devices, null);
        }
    }





    /**
     * Gives the matching entry the new status and paired flag and resets every other entry to not
     * connected, so only the most recently reported device shows a connection status. A null
     * device leaves the list unchanged.
     */
    private void updateDeviceStatus(BluetoothDevice bluetoothDevice, String status, boolean isConnected) {
        if (bluetoothDevice == null)
            return;
        for (int i = 0; i < devices.size(); i++) {
            BluetoothDevice bluetoothDeviceInList = devices.get(i).getDevice();
            if (bluetoothDeviceInList != null && bluetoothDeviceInList.getAddress().equals(bluetoothDevice.getAddress())) {
                devices.get(i).setPaired(isConnected);
                devices.get(i).setStatus(status);
            } else {
                devices.get(i).setStatus(appContext.getString(R.string.bluetooth_no_connected));
            }
        }
    }

    /**
     * Reports the current list at once with type 0, so a listener attached after scanning began
     * still sees the devices found so far.
     */
    public void setListener(ScanCallback listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onAdapterReady(this.adapter, 0, this.devices, null);
        }
    }

    /**
     * Matches by MAC address. Like updateDeviceStatus, it resets every other entry, but it always
     * marks the match as paired.
     */
    private void updateConnectionState(String mac, String strMsg) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getDevice().getAddress().equals(mac)) {
                devices.get(i).setPaired(true);
                devices.get(i).setStatus(strMsg);
            } else {
                devices.get(i).setStatus(appContext.getString(R.string.bluetooth_no_connected));
            }
        }
    }

    // With the filter on, only devices whose name is exactly 12 digits are accepted
    private boolean isAcceptedDevice(BluetoothDevice device){
        String name = device.getName();
        // matches() must cover the whole name, so "001122334455" passes while "00:11:22:33:44:55",
        // a 13-digit name or a null name fails.
        String pattern12 = "([0-9]{12})";
        if(macNameFilter && (null == name || !name.matches(pattern12))){
            return false;
        }
        return true;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DebugLog.enabled) {
                DebugLog.d(TAG, "action=" + action);
            }
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String BluetoothDeviceName = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
                // Falls back to Short.MIN_VALUE when the broadcast carries no RSSI, the same value
                // used elsewhere for "no reading".
                short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                if (bluetoothDevice == null) {
                    return;
                }
                boolean isPaired = bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED ? true : false;
                // 传统蓝牙处理流程参考此处
                if(isAcceptedDevice(bluetoothDevice) ){
                    addOrUpdateDevice(bluetoothDevice, rssi, isPaired, true);
                }else {
                    addUnmatchedDevice(bluetoothDevice,rssi,isPaired,true);
                }
                if (DebugLog.enabled) {
                    DebugLog.d(TAG, String.format(" Devices name=%s address=%s,deviceName=%s, rssi=%d,isPair=%b", bluetoothDevice.getName(), bluetoothDevice.getAddress(), BluetoothDeviceName, rssi, isPaired));
                }
            }else if(BluetoothDevice.ACTION_NAME_CHANGED.equals(action)){
                BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (bluetoothDevice == null) {
                    return;
                }
                boolean isPaired = false;
                // Only accepted devices are added; without an RSSI here, a device rejected earlier
                // under its old name picks up its parked RSSI.
                if (isAcceptedDevice(bluetoothDevice)) {
                    isPaired = bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED;
                    addOrUpdateDevice(bluetoothDevice, Short.MIN_VALUE, isPaired, false);
                }
                if (DebugLog.enabled) {
                    DebugLog.d(TAG, String.format(" ACTION_NAME_CHANGED Devices name=%s,address=%s,isPair=%b", bluetoothDevice.getName(), bluetoothDevice.getAddress(), isPaired));
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                if (DebugLog.enabled) {
                    DebugLog.d(TAG, "BluetoothAdapter ACTION_DISCOVERY_FINISHED");
                }
                // Discovery finishing is reported as onStart and discovery starting as onStop, the
                // same mapping the BLE callback uses.
                if (listener != null)
                    listener.onStart();
            }else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);

                // When the adapter comes on, classic discovery restarts, which also clears and
                // reseeds both lists.
                if (state == BluetoothAdapter.STATE_ON) {
                    if (DebugLog.enabled) {
                        DebugLog.d(TAG, "BluetoothAdapter ACTION_STATE_CHANGED STATE_ON and EXTRA_PREVIOUS_STATE=" + intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF));
                    }
                    startClassicScan();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                if (DebugLog.enabled) {
                    DebugLog.d(TAG, "BluetoothAdapter ACTION_DISCOVERY_STARTED");
                }

                if (listener != null)
                    listener.onStop();
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (DebugLog.enabled) {
                    DebugLog.d(TAG, "ACTION_BOND_STATE_CHANGED name=" + device.getName() + " address=" + device.getAddress());
                }
            }
            else if ("action.bt.device.con.coning".equals(action) || "action.bt.device.con.success".equals(action) || "action.bt.device.con.fail".equals(action) || "action.bt.device.con.lost".equals(action)) {
                Bundle bundle = intent.getBundleExtra("customBluetoothBroadcastIntentExtraBundle");
                if (bundle == null) {
                    return;
                }
                if (!"action.bt.device.con.fail".equals(action)) {
                    updateDeviceStatus(bundle.getParcelable("bluetoothDevice"), bundle.getString("status"), true);
                }

                if (listener != null) {
                    listener.onAdapterReady(adapter, bundle.getInt("type"), devices, null);
                }

                if ("action.bt.device.con.success".equals(action)) {
                    if (listener != null) {
                        listener.onMessage("");
                    }
                } else if (!"action.bt.device.con.fail".equals(action)) {
                    if (!"action.bt.device.con.lost".equals(action)) {
                    }
                }
            } else if ("DPUDeviceConnectFail".equals(action)) {
                // The deviceName extra is compared against MAC addresses; the listener gets type
                // 180 with a null list.
                updateConnectionState(intent.getStringExtra("deviceName"), getContext().getString(R.string.bluetooth_connect_fail));
                if (listener != null) {
                    listener.onAdapterReady(adapter, 180, null, null);
                }
            }

        }

    };

    /**
     * Deduplicates by address like addOrUpdateDevice but never notifies the listener, since these
     * devices are not shown.
     */
    private void addUnmatchedDevice(BluetoothDevice bluetoothDevice,int rssi, boolean isPaired,boolean useRssi){
        boolean isFound = false;
        for (int i = 0; i < this.unmatchedDevices.size(); i++) {
            BluetoothDeviceInfo deviceEntity = this.unmatchedDevices.get(i);
            if (bluetoothDevice.getAddress().equals(deviceEntity.getAddress())) {
                isFound = true;
                deviceEntity.setName(bluetoothDevice.getName());
                if (useRssi) {
                    deviceEntity.setRssi(rssi);
                }
                break;
            }
        }
        if (!isFound) {
            BluetoothDeviceInfo deviceEntity = new BluetoothDeviceInfo();
            deviceEntity.setName(bluetoothDevice.getName());
            deviceEntity.setAddress(bluetoothDevice.getAddress());
            deviceEntity.setPaired(isPaired);
            deviceEntity.setConnected(false);
            deviceEntity.setDevice(bluetoothDevice);
            if (useRssi) {
                deviceEntity.setRssi(rssi);
            }
            unmatchedDevices.add(deviceEntity);
        }
    }

    /**
     * Discovery and adapter actions are only needed in classic mode; the connection actions are
     * registered in both modes. From Android 13 the receiver is registered as not exported, so
     * other apps cannot deliver broadcasts to it.
     */
    private void registerReceiver() {
        DebugLog.w(TAG, "BluetoothScanManager register Receiver");
        IntentFilter filter = new IntentFilter();
        if(!useBle) {
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        }
        filter.addAction("action.bt.device.con.coning");
        filter.addAction("action.bt.device.con.success");
        filter.addAction("action.bt.device.con.fail");
        filter.addAction("action.bt.device.con.lost");
        filter.addAction("DPUDeviceConnectFail");
        receiverContext = appContext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }

    public void start(){
        startScan();
    }

    /**
     * The receiverRegistered flag makes repeated calls register only once. In classic mode the
     * adapter is enabled before discovery is started.
     */
    public void startScan(){
        if(!receiverRegistered){
            receiverRegistered = true;
            registerReceiver();
        }
        if(useBle){
            bleScanner.startScan();
        }else{
            if(!adapter.isEnabled()){
                adapter.enable();
            }
            startClassicScan();
        }
    }
    public static Context getContext(){
        return appContext;
    }
    /**
     * Synchronized because it runs both from startScan and from the receiver when the adapter
     * turns on. It empties both lists, seeds them with accepted bonded devices (paired, no RSSI),
     * then cancels any running discovery so a fresh one always starts.
     */
    private synchronized void startClassicScan() {
        devices.clear();
        unmatchedDevices.clear();
        if (includeBonded) {
            Set<BluetoothDevice> bluetoothDeviceSet = adapter.getBondedDevices();
            if (bluetoothDeviceSet != null) {
                for (BluetoothDevice bluetoothDevice : bluetoothDeviceSet) {
                    if (bluetoothDevice != null  && isAcceptedDevice(bluetoothDevice))  {
                        if (DebugLog.enabled) {
                            DebugLog.d(TAG, "Bonded Devices name=" + bluetoothDevice.getName());
                        }
                        addOrUpdateDevice(bluetoothDevice,Short.MIN_VALUE,true,false);
                    }
                }
            }
        }
        DebugLog.i(TAG, "开始扫描蓝牙设备列表...");
        if(adapter.isDiscovering()){
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
    }

    /**
     * Unregistering errors are caught and printed, so scanning is still stopped and the lists
     * still cleared. The listener is not told that the lists were emptied.
     */
    public void stopScan(){
        try {
            if(receiverRegistered) {
                receiverContext.unregisterReceiver(receiver);
                receiverRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(useBle){
            bleScanner.stopScan();
        }else{
            if(adapter.isDiscovering()){
                adapter.cancelDiscovery();
            }
        }
        devices.clear();
        unmatchedDevices.clear();
    }



    /**
     * BLE mode maps start to onStop, and both finish and error to onStart. Only accepted results
     * are stored, always as not paired, and rejected BLE devices are not parked for later.
     */
    private BleScanner.BleScanCallback bleCallback = new BleScanner.BleScanCallback() {
        @Override
        public void onScanStarted() {
            DebugLog.w(TAG, "BLE_SCAN_STARTED");
            if (listener != null) {
                listener.onStop();
            }
        }

        @Override
        public void onScanFinished() {
            if (DebugLog.enabled) {
                DebugLog.d(TAG, "BLE_SCAN_FINISHED");
            }
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onScanError(int error) {
            if (DebugLog.enabled) {
                DebugLog.d(TAG, "BLE_SCAN_FINISHED WITH ERROR=" + error);
            }
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onScanResult(BluetoothDevice bluetoothDevice, int rssi) {
            if (DebugLog.enabled) {
                DebugLog.d(TAG, "onScanResult =bluetoothDevice " + bluetoothDevice.getName());
            }

            if (bluetoothDevice != null && isAcceptedDevice(bluetoothDevice) ) {

                addOrUpdateDevice(bluetoothDevice, rssi, false, true);

                if (DebugLog.enabled) {
                    DebugLog.d(TAG, "no Bonded Devices name=" + bluetoothDevice.getName() + " address=" + bluetoothDevice.getAddress());
                }
            }
            }
        };
}
