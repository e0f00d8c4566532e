/*
 * Decides whether data goes to a remote callback registered under a class name or to the local
 * DeviceManager, based on one remote-mode flag, and answers whether a class may send or query. The
 * lazily created singleton holds that flag and the entries map; this class only reads the map.
 */
package app.ethernet;

import android.os.RemoteException;

import app.physics.remote.DeviceFactoryCallback;
import app.ethernet.util.DebugLog;
import app.ethernet.util.DeviceUtils2;

import java.util.HashMap;
import java.util.Map;

public class RemoteModeManager {

    public boolean remoteMode = false;
    public Map<String, RemoteEntry> entries = new HashMap<String, RemoteEntry>();

    public static RemoteModeManager instance = null;

    public static RemoteModeManager getInstance() {
        if (instance == null) {
            instance = new RemoteModeManager();
        }
        return instance;
    }

    public DeviceFactoryCallback getService(String className) {
        RemoteEntry entry = entries.get(className);
        if (null == entry) {
            return null;
        }
        return entry.getService();
    }

    /**
     * Data goes to the remote callback only when remote mode is on and the remote argument is
     * false; every other combination sends it locally. When no service is registered the data is
     * dropped without notice, and a RemoteException is only printed.
     */
    public void sendData(String className, String data, boolean remote) {
        if (this.isRemoteMode() && remote == false) {
            try {
                DeviceFactoryCallback service = getService(className);
                if (service != null) {
                    service.onMessage(data);
                }
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        } else {
            DeviceManager.getInstance().sendCommand(data);
        }
    }

    public void setRemoteMode(boolean remoteMode) {
        if (DebugLog.enabled) {
            DebugLog.debug("RomoteLocalSwitch", "current is remote mode " + remoteMode);
        }
        this.remoteMode = remoteMode;
    }

    public boolean isRemoteMode() {
        return remoteMode;
    }

    /**
     * In remote mode an unregistered class name gives false; in local mode the class name is
     * ignored and the answer comes from DeviceUtils2.
     */
    public boolean isSendable(String className) {
        if (isRemoteMode()) {
            RemoteEntry entry = entries.get(className);
            if (entry == null) {
                return false;
            } else {
                return entry.isSendable();
            }
        }
        return DeviceUtils2.isLocalSendable();
    }

    public boolean isQueryable(String className) {
        if (isRemoteMode()) {
            RemoteEntry entry = entries.get(className);
            if (entry == null) {
                return false;
            } else {
                return entry.isQueryable();
            }
        }
        return DeviceUtils2.isLocalQueryable();
    }

    /**
     * A new entry has no service and is neither sendable nor queryable until its public fields are
     * set.
     */
    public static class RemoteEntry {

        public DeviceFactoryCallback service = null;

        public boolean queryable = false;

        public boolean sendable = false;

        public DeviceFactoryCallback getService() {
            return service;
        }

        public boolean isSendable() {
            return sendable;
        }

        public boolean isQueryable() {
            return queryable;
        }

    }

}
