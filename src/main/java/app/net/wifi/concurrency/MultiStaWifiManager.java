/*
 * Requests a Wi-Fi network by SSID and password and tracks its state, taking one of two paths
 * fixed at construction by whether the app's target SDK is at least S. Below S it registers
 * through the RemoteDeviceFactoryManager taken from the DeviceManager, and a WifiNetworkCallback
 * records the Network and capabilities it is given; from S on, a NetworkStub connects and supplies
 * connection info. After a successful request a WifiInfoMonitor thread feeds WifiInfo into a
 * WifiStatsMonitor every three seconds until stopped, then sends a local finished broadcast. On
 * the pre-S path, destroy expects requestNetwork to have set the session first.
 */
package app.net.wifi.concurrency;

import android.content.Context;
import android.content.Intent;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import app.ethernet.DeviceManager;
import app.net.stub.NetworkStub;
import app.physics.remote.NetworkCallback;
import app.physics.remote.RemoteDeviceFactoryManager;
import app.ethernet.util.DebugLog;
import app.ethernet.core.util.NetworkCheck;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;

public class MultiStaWifiManager {
    public final static String LOG_TAG = MultiStaWifiManager.class.getSimpleName();

    /**
     * Created on the first getInstance call; later calls return the same object and ignore their
     * context argument.
     */
    public static MultiStaWifiManager sInstance = null;
    public Context context;
    public DeviceManager session;
    public NetworkStub wifiNetwork;
    public WifiNetworkCallback callback; // wifi callback
    public WifiStatsMonitor wifiState;
    public MultiStaWifiManager.WifiInfoMonitor monitor;
    /**
     * Fixed once in the constructor; every public method and the monitor thread branch on it to
     * choose the remote-factory path or the NetworkStub path.
     */
    public boolean targetSdkAtLeastS;

    public static MultiStaWifiManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MultiStaWifiManager(context);
        }
        return sInstance;
    }

    public MultiStaWifiManager(Context context) {
        this.context = context;
        callback = null;
        monitor = null;
        session = null;
        wifiState = null;
        targetSdkAtLeastS = NetworkCheck.isTargetSdkVersionAtLeastS(this.context);
        if (DebugLog.enabled) {
            DebugLog.log(LOG_TAG, "MultiStaConcurrencyWifiManager create isTargetSdkVersionAtLeastS=" + targetSdkAtLeastS);
        }
    }

    /**
     * Returns 0 on success, -1 when registration or connection is refused, -3 when no factory
     * exists or a remote call fails, and -4 when the factory count is below 4. It replaces the
     * stored context and session, and starts the monitor only when the result is 0.
     */
    public int requestNetwork(String ssid, String password, Context context, DeviceManager session) {
        if (DebugLog.enabled) {
            DebugLog.log(LOG_TAG, "requestNetwork ");
        }

        this.context = context;
        this.session = session;
        int result = 0;
        if (!targetSdkAtLeastS) {
            RemoteDeviceFactoryManager remoteDeviceFactoryManager = session.getRemoteDeviceFactoryManager();
            if (null == remoteDeviceFactoryManager) {
                return -3;
            }
            try {
                if (DebugLog.enabled) {
                    DebugLog.log(LOG_TAG, "remoteDeviceFactoryManager getDPULMSInternalReleaseVersionCode=" + remoteDeviceFactoryManager.getCount());
                }
                // The registering path needs a count of at least 4; a count of 3, for example,
                // gives -4 with nothing registered and no monitor started.
                if (remoteDeviceFactoryManager.getCount() >= 4) {
                    callback = new WifiNetworkCallback(this.context);

                    if (!remoteDeviceFactoryManager.register(ssid, password, callback)) {
                        result = -1;
                    }
                } else {
                    result = -4;
                }
            } catch (RemoteException re) {
                re.printStackTrace();
                result = -3;
            }
        } else {
            // An existing stub is released and reused rather than replaced, so the S path keeps a
            // single NetworkStub across requests.
            if (null != wifiNetwork) {
                wifiNetwork.release();
            } else {
                wifiNetwork = new NetworkStub();
            }
            if (!wifiNetwork.tryConnect(ssid, password, this.context)) {
                result = -1;
            }
        }

        if (0 == result) {
            startMonitor();
        }
        return result;
    }

    public void destroy() {
        if (DebugLog.enabled) {
            DebugLog.log(LOG_TAG, "destroy ");
        }

        // Undoes whichever path requestNetwork took; the factory reset uses the same count
        // threshold of 4 as registration, and the monitor is stopped last on both paths.
        if (targetSdkAtLeastS) {
            if (null != wifiNetwork) {
                wifiNetwork.release();
            }
        } else {
            RemoteDeviceFactoryManager remoteDeviceFactoryManager = session.getRemoteDeviceFactoryManager();
            if (null != remoteDeviceFactoryManager) {
                try {
                    if (remoteDeviceFactoryManager.getCount() >= 4) {
                        remoteDeviceFactoryManager.reset();
                    }
                } catch (RemoteException re) {
                    re.printStackTrace();
                }
            }
        }

        stopMonitor();
    }

    /**
     * On the pre-S path, true needs a callback that has seen onAvailable and API level 21 or
     * higher; an IOException from binding turns the result back to false.
     */
    public boolean bindSocket(Socket socket) {
        if (DebugLog.enabled) {
            DebugLog.log(LOG_TAG, "bindSocket ");
        }
        boolean result = false;
        if (targetSdkAtLeastS) {
            if (null != wifiNetwork) {
                result = wifiNetwork.isSocketAllowed(socket);
            }
        } else {
            result = null != callback && callback.available && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            if (result) {
                try {
                    // Bind socket to specific Network
                    callback.network.bindSocket(socket);
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * 发送链接结束的广播
     */
    public final void sendFinishedBroadcast() {
        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // get it, unlike the global broadcast sent from onLost.
        Intent intent = new Intent("com.renvenix.second.wifi.FINISHED");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 启动wifi状态监听线程
     */
    public final void startMonitor() {
        // The old thread only sees its flag after its current sleep, so it may run up to three
        // seconds longer and still send its finished broadcast after the new one starts.
        if (null != monitor) {
            monitor.setStopRequested(true);
            monitor = null;
        }
        monitor = new MultiStaWifiManager.WifiInfoMonitor();
        monitor.start();
    }

    /**
     * 停止wifi状态监听线程
     */
    public final synchronized void stopMonitor() {
        // The thread is not joined; it leaves its loop at its next check and then sends the
        // finished broadcast.
        if (null != monitor) {
            monitor.setStopRequested(true);
            monitor = null;
        }
    }

    /**
     * Receives network events for the pre-S path: onAvailable stores the Network that bindSocket
     * binds to, and onCapabilitiesChanged stores the capabilities that the monitor thread reads
     * WifiInfo from. Other events are only logged, apart from onLost.
     */
    public static class WifiNetworkCallback extends NetworkCallback.NetworkCallbackStub {
        public Context context;
        public Network network;
        public NetworkCapabilities capabilities;
        public boolean available;

        public WifiNetworkCallback(Context context) {
            this.context = context;
            available = false;
        }

        @Override
        public void onLost(Network network) throws RemoteException {
            if (DebugLog.enabled) {
                DebugLog.log(LOG_TAG, "onLost " + network);
            }
            if(context != null){
                // Sent with Context.sendBroadcast, so it goes to any matching receiver, not just
                // local ones.
                Intent intent = new Intent("CUSTOMWiFiConnectDisconnected");
                context.sendBroadcast(intent);
            }
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) throws RemoteException {
            if (DebugLog.enabled) {
                DebugLog.log(LOG_TAG, "onLosing " + network);
            }
        }

        @Override
        public void onAvailable(Network network) throws RemoteException {
            if (DebugLog.enabled) {
                DebugLog.log(LOG_TAG, "onAvailable " + network);
            }
            available = true;
            this.network = network;
        }

        @Override
        public void onUnavailable() throws RemoteException {
            if (DebugLog.enabled) {
                DebugLog.log(LOG_TAG, "onUnavailable ");
            }
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) throws RemoteException {
            if (DebugLog.enabled) {
                DebugLog.log(LOG_TAG, "onCapabilitiesChanged network=" + network + " networkCapabilities=" + networkCapabilities);
            }
            // Written on the callback's thread and read by the monitor thread on its next
            // three-second poll.
            capabilities = networkCapabilities;
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) throws RemoteException {
            if (DebugLog.enabled) {
                DebugLog.log(LOG_TAG, "onLinkPropertiesChanged network=" + network + " linkProperties=" + linkProperties);
            }
        }

        @Override
        public void onBlockedStatusChanged(Network network, boolean blocked) throws RemoteException {
            if (DebugLog.enabled) {
                DebugLog.log(LOG_TAG, "onBlockedStatusChanged " + network + " blocked=" + blocked);
            }
        }
    };

    /**
     * WIFI状态监听线程
     */
    public class WifiInfoMonitor extends Thread {
        /**
         * Read and written only through the synchronized accessors below, so a flag set by
         * startMonitor or stopMonitor is seen by the polling loop.
         */
        public boolean stopRequested;

        public WifiInfoMonitor() {
            stopRequested = false;
            // The interface name passed to WifiStatsMonitor is wlan1 when NetworkCheck.useWlan1
            // says so, otherwise wlan0. Building the monitor replaces the outer wifiState, so each
            // new thread starts with fresh stats.
            String wlan = "wlan0";
            if (NetworkCheck.useWlan1()) {
                wlan = "wlan1";
            }
            wifiState = new WifiStatsMonitor(context, true, wlan, session);
        }

        public synchronized void setStopRequested(boolean stopRequested) {
            this.stopRequested = stopRequested;
        }

        public synchronized boolean isStopRequested() {
            return this.stopRequested;
        }

        public void run() {
            Method getTransportInfoMethod = null;
            // The getTransportInfo lookup is done once by reflection and only on the pre-S path;
            // if the method is missing it stays null and every poll passes null to update.
            if (!targetSdkAtLeastS) {
                try {
                    getTransportInfoMethod = NetworkCapabilities.class.getMethod("getTransportInfo");
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }

            while (!isStopRequested()) {
                if (targetSdkAtLeastS) {
                    if (null != wifiNetwork) {
                        wifiState.update(wifiNetwork.getConnectionInfo());
                    }
                } else {
                    WifiInfo wifiInfo = null;
                    // The callback exists here because the monitor starts only after a successful
                    // pre-S request, which creates it; capabilities stay null until
                    // onCapabilitiesChanged fires, and then update receives null.
                    if (null != getTransportInfoMethod && null != callback.capabilities) {
                        try {
                            wifiInfo = (WifiInfo) getTransportInfoMethod.invoke(callback.capabilities);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                            wifiInfo = null;
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                            wifiInfo = null;
                        }

                    }
                    wifiState.update(wifiInfo);
                }

                try {
                    // Sets the three-second poll interval; an interrupt is only logged, so only
                    // the stop flag ends the loop.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Runs once per thread after the loop ends, whether it stopped via stopMonitor or was
            // replaced by startMonitor.
            sendFinishedBroadcast();
        }
    }
}
