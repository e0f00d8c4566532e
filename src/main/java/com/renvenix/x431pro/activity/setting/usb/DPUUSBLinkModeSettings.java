/*
 * Lets the user choose one of three USB work modes for the diagnostic device, and reads or writes
 * that mode over a device connection. A radio tick or the refresh button calls changeUsbMode,
 * which drops any current link, sets fix sub-mode 4 and, when getLinkMode returns 0, opens
 * BluetoothActivity with isFix set. The connect result comes back as a broadcast to
 * connectReceiver. It uses currentFunctionId to pick one of two jobs in a ConnectProgressDialog:
 * write mode 1, 2 or 3, or read the mode. The dialog reports to modeCallback, which saves the mode
 * per serial number in UsbModeStore and redraws the radios from it.
 */
package com.renvenix.x431pro.activity.setting.usb;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.bluetooth.BluetoothActivity;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.ethernet.ConnectState;
import app.ethernet.UsbModeStore;
import app.ethernet.DeviceManager;
import app.ethernet.util.DebugLog;
import app.ethernet.util.DeviceUtils2;
import ui.dialog.ConnectProgressDialog;

//DPU USB 连接模式设置页面
public class DPUUSBLinkModeSettings extends BaseFragment {
    /**
     * View id of the control that started the latest change, or -1 after the views are set up.
     * connectReceiver only acts when it matches one of the three radio ids or the refresh button
     * id.
     */
    public int currentFunctionId;
    /**
     * Set true on a matching connect success and false only in disconnectDevice and view setup.
     * While true, onResume does not reload the radios from the store.
     */
    public boolean isWaitingConnect;
    public RelativeLayout ethernetLayout;
    public RadioButton ethernetRadio;
    public RelativeLayout serialPortLayout;
    public RadioButton serialPortRadio;
    public RelativeLayout bulkLayout;
    public RadioButton bulkRadio;
    public Button refreshButton;
    public TextView usbSwitchText;

    /**
     * 选中不同 USB 模式
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Turns a user tick into a mode change and clears the other two radios, so only one stays
        // ticked.
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (DebugLog.enabled)
                DebugLog.log("DPUUSBLinkModeSettings", "buttonView = " + buttonView + " text = " + buttonView.toString() + " isPressed =" + buttonView.isPressed());
            // 只处理用户手动点击引起的变化
            if (!buttonView.isPressed()) {
                return;
            }

            // Every path that reaches changeUsbMode overwrites this value first; the others return
            // early.
            int oldFunctionId = R.id.chk_usb_with_serialport;

            if (buttonView.getId() == R.id.chk_usb_with_serialport) {
                // An uncheck returns without action. Only the newly ticked radio drives a change.
                if (isChecked) {
                    oldFunctionId = R.id.chk_usb_with_serialport;
                    ethernetRadio.setChecked(false);
                    bulkRadio.setChecked(false);
                } else {
                    return;
                }
            } else if (buttonView.getId() == R.id.chk_usb_with_ethernet) {
                if (isChecked) {
                    oldFunctionId = R.id.chk_usb_with_ethernet;
                    serialPortRadio.setChecked(false);
                    bulkRadio.setChecked(false);
                } else {
                    return;
                }
            } else if (buttonView.getId() == R.id.chk_usb_with_bulk) {
                if (isChecked) {
                    oldFunctionId = R.id.chk_usb_with_bulk;
                    serialPortRadio.setChecked(false);
                    ethernetRadio.setChecked(false);
                } else {
                    return;
                }
            } else {
                return;
            }

            // Passes the radio id, so connectReceiver later takes the write path with that mode.
            changeUsbMode(oldFunctionId);
        }
    };

    /**
     * Receives results from ConnectProgressDialog. Both set outcomes and a failed get close the
     * link. A successful get keeps it open and leaves isWaitingConnect true.
     */
    public UsbModeCallback modeCallback = new UsbModeCallback() {

        @Override
        public void onSetSucceeded(int mode) {
            ToastUtils.showWithGravity(mContext, R.string.msg_usb_mode_config_success, 17);
            // Save first, then load, so the radios show what the store now holds rather than what
            // was clicked.
            saveUsbMode(mode);
            loadUsbMode();
            disconnectDevice();
        }

        @Override
        public void onSetFailed(int mode) {
            ToastUtils.showWithGravity(mContext, R.string.msg_usb_mode_config_fail, 17);
            // Reloading from the store undoes the user's tick, because the device did not take the
            // new mode.
            loadUsbMode();
            disconnectDevice();
        }

        @Override
        public void onGetSucceeded(int mode) {
            ToastUtils.showWithGravity(mContext, R.string.msg_usb_mode_config_get_success, 17);
            saveUsbMode(mode);
            loadUsbMode();
        }

        @Override
        public void onGetFailed(int mode) {
            ToastUtils.showWithGravity(mContext, R.string.msg_usb_mode_config_get_fail, 17);
            // The radios are left as they are, because no mode was read.
            disconnectDevice();
        }
    };

    /**
     * Closes the connection, then releases the device. Clearing the flag lets the next onResume
     * redraw the radios from the store.
     */
    public final void disconnectDevice() {
        DeviceManager.getInstance().closeConnection();
        DeviceManager.getInstance().releaseDevice();
        isWaitingConnect = false;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局文件
        return inflater.inflate(R.layout.layout_usb_settings_main, container, false);
    }

    /**
     * Starts a connection whose result is handled in connectReceiver. The argument is a radio id
     * for a write or the refresh button id for a read.
     */
    public final void changeUsbMode(int currentFunctionID) {
        if (DebugLog.enabled)
            DebugLog.log("DPUUSBLinkModeSettings", "doChangeUSBModeConfig currentFunctionID =  " + currentFunctionID);

        // No change is made while a diagnosis runs. Reloading puts the radios back to the stored
        // mode.
        if (MainActivity.isDiagnosing()) {
            loadUsbMode();
            ToastUtils.showWithGravity(mContext, R.string.terminate_diag, 17);
            return;
        }

        // Stored before connecting, because connectReceiver reads it when the broadcast arrives.
        currentFunctionId = currentFunctionID;

        // Any existing link is dropped so the new connection starts fresh, and the shared
        // connected flag is cleared to match.
        DeviceManager.getInstance().closeConnection();
        DeviceManager.getInstance().releaseDevice();
        DiagnoseConstants.driviceConnStatus = false;

        String serialNo = PreferenceStore.getInstance(mContext).getString("serialNo");
        // connectReceiver only acts when the sub-mode is 4 and the broadcast carries isFix true.
        // This tags the coming connection as this page's.
        DeviceManager.getInstance().setFixSubMode(4);
        int type = DeviceManager.getInstance().getLinkMode(true, mContext, serialNo);
        // Only a link type of 0 opens the connect screen. Any other value just logs, and the
        // ticked radio stays until the radios are next reloaded.
        if (type == 0) {
            //打开连接界面，连接结果由 connectReceiver 处理
            Intent startIntent = new Intent();
            startIntent.putExtra("isFix", true);
            startIntent.setClass(mContext, BluetoothActivity.class);
            mContext.startActivity(startIntent);
        } else {
            //只支持蓝牙
            if (DebugLog.enabled)
                DebugLog.log("DPUUSBLinkModeSettings", "doChangeUSBModeConfig  only support bluetooth");
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a connect success the dialog exchange may still be running, so the radios are not
        // overwritten then.
        if (!isWaitingConnect) {
            loadUsbMode();
        }
    }

    /**
     * Binds the views and hooks the shared listener to all three radios. This must run before
     * loadUsbMode, which uses the radio fields.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        usbSwitchText = (TextView) view.findViewById(R.id.txt_link_mode_usb_switch);
        serialPortLayout = (RelativeLayout) view.findViewById(R.id.rl_usb_with_serialport);
        serialPortRadio = (RadioButton) view.findViewById(R.id.chk_usb_with_serialport);
        ethernetLayout = (RelativeLayout) view.findViewById(R.id.rl_usb_with_ethernet);
        ethernetRadio = (RadioButton) view.findViewById(R.id.chk_usb_with_ethernet);
        bulkLayout = (RelativeLayout) view.findViewById(R.id.rl_usb_with_bulk);
        bulkRadio = (RadioButton) view.findViewById(R.id.chk_usb_with_bulk);
        refreshButton = (Button) view.findViewById(R.id.btn_usb_mode_config_refresh);
        ethernetRadio.setOnCheckedChangeListener(onCheckedChangeListener);
        serialPortRadio.setOnCheckedChangeListener(onCheckedChangeListener);
        bulkRadio.setOnCheckedChangeListener(onCheckedChangeListener);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own id is passed, so connectReceiver takes the read path for it.
                changeUsbMode(v.getId());
            }
        });

        // Registered here and unregistered in onDestroy.
        registerConnectReceiver();

        currentFunctionId = -1;
        isWaitingConnect = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DebugLog.enabled)
            DebugLog.log("DPUUSBLinkModeSettings", "DPUUSBLinkModeSettings onDestroy  ");
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the error is caught and printed.
        try {
            mContext.unregisterReceiver(connectReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 连接监听接收器
     */
    public final BroadcastReceiver connectReceiver = new BroadcastReceiver() {

        // Handles the success and fail broadcasts from the connect screen. Only broadcasts with
        // isFix true and fix sub-mode 4 are acted on.
        @Override
        public void onReceive(Context context, Intent intent) {
            int serialType = ConnectState.TYPE_DEFAULT;
            String serialNo = PreferenceStore.getInstance(mContext).getString("serialNo");
            // The connection type passed to the dialog depends on the stored serial number.
            if (DeviceUtils2.isAlternateType(mContext, serialNo)) {
                serialType = ConnectState.TYPE_ALTERNATE;
            }
            if (intent.getAction().equals("DPUDeviceConnectSuccess")) {
                if (DebugLog.enabled)
                    DebugLog.log("DPUUSBLinkModeSettings", " IS_DOWNLOAD_BIN_FIX=" + intent.getBooleanExtra("isFix", false) + " FirmwareFixSubMode =" + DeviceManager.getInstance().getFixSubMode() + " currentFunctionID=" + currentFunctionId);
                // Both the isFix extra and sub-mode 4 are needed, so connections started elsewhere
                // are ignored.
                if (intent.getBooleanExtra("isFix", false)
                        && DeviceManager.getInstance().getFixSubMode() == 4) {
                    // Set before the dialog opens, so an onResume during the exchange cannot reset
                    // the radios.
                    isWaitingConnect = true;
                    if (currentFunctionId == R.id.chk_usb_with_serialport
                            || currentFunctionId == R.id.chk_usb_with_ethernet
                            || currentFunctionId == R.id.chk_usb_with_bulk
                            || currentFunctionId == R.id.btn_usb_mode_config_refresh) {
                        // The dialog cannot be dismissed by the user. It ends only through
                        // modeCallback.
                        final ConnectProgressDialog dlg = new ConnectProgressDialog(mContext, true, mContext.getString(R.string.common_title_tips), "", modeCallback);
                        dlg.setCanceledOnTouchOutside(false);
                        dlg.setCancelable(false);
                        if (currentFunctionId == R.id.chk_usb_with_serialport
                                || currentFunctionId == R.id.chk_usb_with_ethernet
                                || currentFunctionId == R.id.chk_usb_with_bulk) {

                            // Maps the radio to the numbers loadUsbMode uses. For example, the
                            // ethernet radio gives index 2, and a later load of 2 ticks
                            // ethernetRadio.
                            int index = 0;
                            dlg.setMessage2(mContext
                                    .getString(R.string.msg_wifi_mode_config_setting));
                            dlg.show();
                            switch (currentFunctionId) {
                                case R.id.chk_usb_with_serialport:
                                    index = 1;
                                    break;
                                case R.id.chk_usb_with_ethernet:
                                    index = 2;
                                    break;
                                case R.id.chk_usb_with_bulk:
                                    index = 3;
                                    break;
                            }
                            // Writes the chosen mode; the result arrives in onSetSucceeded or
                            // onSetFailed.
                            dlg.startConnectAt(DeviceManager.getInstance().getConnector(), index, serialType);
                        } else if (currentFunctionId == R.id.btn_usb_mode_config_refresh) {
                            dlg.setMessage2(mContext
                                    .getString(R.string.msg_usb_mode_config_get_setting));
                            dlg.show();
                            // Reads the mode from the device; the result arrives in onGetSucceeded
                            // or onGetFailed.
                            dlg.startConnect(DeviceManager.getInstance().getConnector(), serialType);
                        }

                    }
                }
            } else if (intent.getAction().equals("DPUDeviceConnectFail")) {
                // On a matching failure, the message from the broadcast is shown and the link is
                // closed. isWaitingConnect is not changed here.
                if (intent.getBooleanExtra("isFix", false)
                        && DeviceManager.getInstance().getFixSubMode() == 4) {
                    ToastUtils.show(mContext, intent.getStringExtra("message"));
                    DeviceManager.getInstance().closeConnection();
                    DeviceManager.getInstance().releaseDevice();
                }

            }
        }
    };

    /**
     * 注册连接接收器
     */
    public final void registerConnectReceiver() {
        if (DebugLog.enabled)
            DebugLog.log("DPUUSBLinkModeSettings", " registerBroadcastReceiver()");
        // These two action strings must match the actions the connect screen broadcasts, or this
        // receiver never fires.
        IntentFilter intent = new IntentFilter();
        intent.addAction("DPUDeviceConnectSuccess");
        intent.addAction("DPUDeviceConnectFail");
        mContext.registerReceiver(connectReceiver, intent);
    }

    /**
     * 保存模式
     */
    public final void saveUsbMode(final int mode) {

        // Skips saving once the fragment has no context, as can happen when a callback arrives
        // late.
        if (mContext != null) {
            String serial = PreferenceStore.getInstance(mContext).getString("serialNo");

            if (DebugLog.enabled)
                DebugLog.log("DPUUSBLinkModeSettings", String.format("save settings current serialNO=%1$S, usb_work_mode=%2$d", serial, mode));
            UsbModeStore.getInstance().saveMode(serial, mode);
        }
    }

    /**
     * Redraws the radios from the mode stored for the current serial number. A value other than 1,
     * 2 or 3 leaves all three radios unchanged.
     */
    public final void loadUsbMode() {
        String serial = PreferenceStore.getInstance(mContext).getString("serialNo");
        int ret = UsbModeStore.getInstance().getMode(serial);
        if (DebugLog.enabled)
            DebugLog.log("DPUUSBLinkModeSettings", String.format("get settings current serialNO=%1$S,usb_work_mode=%2$d", serial, ret));

        // These setChecked calls fire the shared listener, which ignores them because the radios
        // are not pressed.
        switch (ret) {
            case 1:
                serialPortRadio.setChecked(true);
                ethernetRadio.setChecked(false);
                bulkRadio.setChecked(false);
                break;
            case 2:
                serialPortRadio.setChecked(false);
                ethernetRadio.setChecked(true);
                bulkRadio.setChecked(false);
                break;
            case 3:
                serialPortRadio.setChecked(false);
                ethernetRadio.setChecked(false);
                bulkRadio.setChecked(true);
                break;
        }

    }

    /**
     * Implemented by modeCallback and passed to ConnectProgressDialog. The get methods report a
     * read, the set methods report a write, and each carries a mode number.
     */
    public interface UsbModeCallback {
        /**
         * 获取成功
         */
        public void onGetSucceeded(int mode);

        public void onGetFailed(int mode);

        public void onSetSucceeded(int mode);

        public void onSetFailed(int mode);
    }

}
