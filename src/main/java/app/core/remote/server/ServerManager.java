package app.core.remote.server;

import java.util.ArrayList;

import app.diag.socket.ServerInfo;

/**
 * The relay servers of a remote session and the state of the link to the chosen one: the list
 * offered, the choice, connection state (1 connected), when it connected, the last round trip in
 * ms and the bytes sent and received. The connection code records into it; the server dialogs
 * read it.
 */
public class ServerManager {
    private static ServerManager instance;

    private ArrayList<ServerInfo> serverList;
    private int selectedIndex = -1;
    private int connectionState;
    private boolean reconnectRequired;
    private long connectTime;
    private long speed;
    private long sendBytes;
    private long receiveBytes;

    public static synchronized ServerManager getInstance() {
        if (instance == null) {
            instance = new ServerManager();
        }
        return instance;
    }

    /** Whether the server list has come in, so that one can be chosen. */
    public synchronized boolean isReady() {
        return serverList != null && !serverList.isEmpty();
    }

    public synchronized ArrayList<ServerInfo> getServerList() {
        return serverList;
    }

    public synchronized void setServerList(ArrayList<ServerInfo> serverList) {
        this.serverList = serverList;
    }

    public synchronized int getSelectedIndex() {
        return selectedIndex;
    }

    public synchronized void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public synchronized int getConnectionState() {
        return connectionState;
    }

    public synchronized void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public synchronized boolean isReconnectRequired() {
        return reconnectRequired;
    }

    /** Asks the link to connect again, to the server chosen next. */
    public synchronized void setReconnectRequired(boolean reconnectRequired) {
        this.reconnectRequired = reconnectRequired;
    }

    public synchronized long getConnectTime() {
        return connectTime;
    }

    public synchronized void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public synchronized long getSpeed() {
        return speed;
    }

    public synchronized void setSpeed(long speed) {
        this.speed = speed;
    }

    public synchronized long getSendBytes() {
        return sendBytes;
    }

    public synchronized void setSendBytes(long sendBytes) {
        this.sendBytes = sendBytes;
    }

    public synchronized long getReceiveBytes() {
        return receiveBytes;
    }

    public synchronized void setReceiveBytes(long receiveBytes) {
        this.receiveBytes = receiveBytes;
    }
}
