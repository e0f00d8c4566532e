/*
 * Listens for broadcast intents that report an Ethernet service's start and stop status, the cable
 * status and an IP-allocation result, all gated by a system boolean property read once in the
 * constructor. register and unregister attach and detach the one receiver field on the stored
 * context, and only when that flag is set. stop clears the DHCP flag through DeviceUtils2. When
 * the flag is set and no device matches the current serial number, stop also broadcasts a request
 * to stop the Ethernet service. The start, stop and cable statuses are only logged, while the
 * IP-allocation result is shown to the user as a toast.
 */
package app.ethernet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.renvenix.bluetooth.R;

import app.util3.SystemPropertiesInvoke;
import app.util3.ToastUtils;
import app.core.util.PreferenceStore;
import app.ethernet.util.DebugLog;
import app.ethernet.util.DeviceUtils2;

public class DhcpStatusReceiver {

    public static final String TAG = "";

    public Context context = null;

    /**
     * Read once at construction and false when the property is absent, so a later change of the
     * property has no effect on this instance; register, unregister and the broadcast in stop all
     * check it, but stop's DeviceUtils2 call does not.
     */
    public boolean enabled;

    /**
     * The context may be null: register, unregister and the toast each skip their work when it is.
     */
    public DhcpStatusReceiver(Context context) {
        this.context = context;
        this.enabled = SystemPropertiesInvoke.getSystemBooleanProperty("", false);
    }

    /**
     * A single instance held in a field, so unregister removes the very object that register
     * added; onReceive dispatches on the action string and ends early when the expected extra is
     * missing.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DebugLog.enabled) {
                DebugLog.debug(TAG, "mBroadcastReceiver action=" + action);
            }

            if (action.equals("com.bsk.broadcast.eth.start.service.status")) {
                String parameter = "startEthStatus";
                String value = intent.getStringExtra(parameter);
                if (DebugLog.enabled) {
                    DebugLog.debug(TAG, String.format(
                            "pad3DHCPBroadcastReceiver action=%s,parameter=%s ,vlaue=%s",
                            action, parameter, value));
                }
                // A missing extra returns here, so equalsIgnoreCase is never called on null.
                if (value == null)
                    return;
                // The match ignores case, so "SUCCESS" and "Fail" both match; any other value
                // falls through both branches without effect.
                if (value.equalsIgnoreCase("success")) {
                    // the status is only logged
                } else if (value.equalsIgnoreCase("fail")) {
                    // the status is only logged
                }
            } else if (action.equals("com.bsk.broadcast.eth.stop.service.status")) {
                String parameter = "stopEthStatus";
                String value = intent.getStringExtra(parameter);
                if (DebugLog.enabled) {
                    DebugLog.debug(TAG, String.format(
                            "pad3DHCPBroadcastReceiver action=%s,parameter=%s ,vlaue=%s",
                            action, parameter, value));
                }
                if (value == null)
                    return;
                if (value.equalsIgnoreCase("success")) {
                    // the status is only logged
                } else if (value.equalsIgnoreCase("fail")) {
                    // the status is only logged
                }
            } else if (action.equals("com.bsk.broadcast.eth.cable.status")) {
                String parameter = "cableStatus";
                String value = intent.getStringExtra(parameter);
                if (DebugLog.enabled) {
                    DebugLog.debug(TAG, String.format(
                            "pad3DHCPBroadcastReceiver action=%s,parameter=%s ,vlaue=%s",
                            action, "com.bsk.broadcast.eth.cable.status", value));
                }
                if (value == null)
                    return;
                if (value.equalsIgnoreCase("linkup")) {
                    // the status is only logged
                } else if (value.equalsIgnoreCase("down")) {
                    // the status is only logged
                }
            } else if (action.equals("")) {
                String value = intent.getStringExtra("");
                if (DebugLog.enabled) {
                    DebugLog.debug(TAG, String.format(
                            "pad3DHCPBroadcastReceiver action=%s,parameter=%s ,vlaue=%s",
                            action, "", value));
                }
                if (value == null)
                    return;
                // Uses the outer instance's context rather than the context passed to onReceive,
                // and shows nothing when that context is null.
                if (DhcpStatusReceiver.this.context != null) {
                    ToastUtils.show(
                            DhcpStatusReceiver.this.context,
                            TextUtils.isEmpty(value)?
                                    DhcpStatusReceiver.this.context.getString(R.string.msg_dhcp_service_ip_allocation_status_fail)
                            :
                                    String.format(
                                    DhcpStatusReceiver.this.context.getString(R.string.msg_dhcp_service_ip_allocation_status_success),value
                            ));
                }
            }
        }
    };

    public void register() {
        if (this.enabled) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.bsk.broadcast.eth.start.service.status");
            filter.addAction("com.bsk.broadcast.eth.stop.service.status");
            filter.addAction("com.bsk.broadcast.eth.cable.status");
            filter.addAction("");
            if (DebugLog.enabled) {
                DebugLog.debug(DhcpStatusReceiver.TAG, "");
                DebugLog.debug(DhcpStatusReceiver.TAG, "pad3DHCPBroadcastReceiver registerReceiver=." + receiver.toString());
            }
            // Any exception from registerReceiver is printed and swallowed, so a failed
            // registration leaves the receiver inactive without telling the caller.
            try {
                if (context != null)
                    context.registerReceiver(receiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        // Runs whether or not the flag is set, so the DHCP flag is cleared even when no broadcast
        // is sent.
        DeviceUtils2.setDhcpEnabled(false);
        if (this.enabled) {
            if (DebugLog.enabled) {
                DebugLog.debug(DhcpStatusReceiver.TAG, "");
                DebugLog.debug(DhcpStatusReceiver.TAG, "com.bsk.broadcast.stop.eth.service send");
            }
            // TextUtils.isEmpty treats null and "" alike, so either one falls back to the
            // "serialNo" preference, which itself defaults to "".
            String serialNo = DeviceManager.getInstance().getSerialNo();
            if (TextUtils.isEmpty(serialNo)) {
                serialNo = PreferenceStore.getInstance(context).getString("serialNo", "");
            }
            // The stop request is broadcast only when DeviceUtils2 reports no device for that
            // serial number.
            if (!DeviceUtils2.hasDevice(context,serialNo)) {
                Intent intent = new Intent("com.bsk.broadcast.stop.eth.service");
                if (context != null)
                    context.sendBroadcast(intent);
            }
        }
    }

    public void unregister() {
        if (this.enabled) {
            if (DebugLog.enabled) {
                DebugLog.debug(TAG, "");
                DebugLog.debug(TAG, "pad3DHCPBroadcastReceiver  unregisterBoardcasetReciver" + receiver.toString());
            }
            // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered, for example after a failed register or a second unregister; that
            // exception is caught and printed here.
            try {
                if (context != null)
                    context.unregisterReceiver(receiver);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
}
