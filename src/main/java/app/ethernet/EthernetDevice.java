/*
 * Holds a TCP connection to a VCI whose address comes from configuration, and exposes it through
 * CommandSender so that callers can read the connection state, the pending command and the output
 * stream. connect2 stops any earlier I/O task and marks the state as connecting. It then makes up
 * to two connect attempts, each with a 5000 ms timeout and each on a fresh socket. On success it
 * starts a SocketStreamTask thread over that socket's streams. The state ends at 3 after a success
 * and at 1 after a failure. closeDevice stops the task, closes the socket and resets the state to
 * 0; several interface setters ignore their arguments and some getters return constants.
 */
package app.ethernet;

import android.content.Context;

import app.physics.matcher.CommandSender;
import app.ethernet.util.DebugLog;
import app.ethernet.util.DeviceUtils2;
import app.ethernet.core.util.NetworkCheck;
import app.ethernet.util.socket.SocketStreamTask;
import app.net.wifi.concurrency.MultiStaWifiManager;
import app.util5.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class EthernetDevice implements CommandSender {
    public static String TAG = "";

    /**
     * Replaced by newSocket on every connect attempt; getOutputStream and closeDevice always act
     * on whichever socket is current.
     */
    public Socket socket = null;
    public String command;
    /**
     * Only stored by setCommand_wait and returned by getCommand_wait; nothing else in this class
     * reads it.
     */
    public boolean commandWait;

    // 0 none, 1 connect failed, 2 connecting, 3 connected
    public int state;

    public String serialNo;
    public Context context;
    public SocketStreamTask ioTask;

    /**
     * Performs no network activity; the state starts at 0 and no I/O task exists until connect2
     * succeeds.
     */
    public EthernetDevice(Context context, String serialNo) {
        this.socket = new Socket();
        try {
            socket.setTcpNoDelay(true);
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        this.serialNo = serialNo;
        this.commandWait = false;
        this.context = context;
        this.ioTask = null;
        this.state = 0;
    }

    /**
     * Blocks the calling thread for up to two 5000 ms timeouts. vciAddress runs outside the try,
     * so a non-numeric port makes its NumberFormatException leave this method with the state still
     * at 2.
     */
    public void connect2() {
        if (this.ioTask != null) {
            this.ioTask.stop();
            this.ioTask = null;
        }
        // Set before the blocking connect, so getState reports connecting while the attempts run.
        setState(2);

        boolean isSuccess = false;
        InetSocketAddress remoteAddr = vciAddress(context);

        // one retry after a failed connect; each try takes a new socket, as a socket once closed
        // (by closeDevice or by its own failed connect) cannot connect again
        try {
            // A missing address jumps to the retry, where connect with a null address throws
            // again, so the state ends at 1.
            if (remoteAddr == null) {
                throw new IOException("no VCI address set (vciAddress)");
            }
            newSocket().connect(remoteAddr, 5000);
            isSuccess = true;
        } catch (Exception ex) {
            DebugLog.error(TAG, "unable to connect() exception : " + ex.getMessage());
            try {
                newSocket().connect(remoteAddr, 5000);
                isSuccess = true;
            } catch (Exception e) {
                DebugLog.error(TAG, "try connect error unable to connect() exception : " + ex.getMessage());
            }
        }


        if (isSuccess) {
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
                this.ioTask = new SocketStreamTask(this, tmpIn, tmpOut);
            } catch (IOException ex) {
                DebugLog.error(TAG, "ethernet Socket sockets not created" + ex.getMessage());
            }
            new Thread(this.ioTask).start();
            // Set only after the I/O thread has started, so state 3 implies a running reader and
            // writer.
            setState(3);
        } else {
            setState(1);
        }
    }

    /** A new socket in the socket field, bound to the network where Ethernet is up. */
    private Socket newSocket() {
        // Assigned to the field, not just returned, so that connect2 reads the streams of the
        // socket that actually connected.
        socket = new Socket();
        try {
            socket.setTcpNoDelay(true);
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        // Binding happens only when Ethernet is enabled and NetworkCheck reports availability;
        // otherwise the socket uses the default route.
        if (DeviceUtils2.isEthernetEnabled(context) &&
                NetworkCheck.isAvailable()) {
            // Applied to the still-unconnected socket, before connect is called on it.
            MultiStaWifiManager.getInstance(context).bindSocket(socket);
        }
        return socket;
    }

    /**
     * The VCI's address on the network link: the "vciAddress" setting (the settings, then the
     * assets' config.properties), "host" or "host:port" with port 22400 when none is given; null
     * while it is not set.
     */
    public static InetSocketAddress vciAddress(Context context) {
        String address = NetworkUtils.getConfig(context, "vciAddress", "").trim();
        if (address.isEmpty()) {
            return null;
        }
        int colon = address.lastIndexOf(':');
        if (colon > 0) {
            return new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
        }
        return new InetSocketAddress(address, 22400);
    }

    public final void setState(int i) {
        this.state = i;
    }

    @Override
    public void closeDevice() {
        if (this.ioTask != null) {
            this.ioTask.stop();
            this.ioTask = null;
        }

        try {
            // A socket that never connected is not closed here; the state is reset to 0 in every
            // case.
            if (socket != null && socket.isConnected()) {
                socket.close();
            }
        } catch (IOException ex) {
            DebugLog.error(TAG, " close() of Socket connect ");
        }
        setState(0);
    }

    @Override
    public String getCommand() {
        return this.command;
    }

    @Override
    public boolean getCommand_wait() {
        return this.commandWait;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public String getDeviceName() {
        return this.serialNo;
    }

    /**
     * The three getters return fixed values: no truck reset, no remote-client diagnose mode, and
     * support for one request with many answers.
     */
    @Override
    public boolean isTruckReset() {
        return false;
    }

    @Override
    public boolean getIsRemoteClientDiagnoseMode() {
        return false;
    }

    @Override
    public boolean getIsSupportOneRequestMoreAnswerDiagnoseMode() {
        return true;
    }

    /**
     * This and the other empty overrides below, apart from setCommand with one argument, discard
     * their arguments.
     */
    @Override
    public void setIsTruckReset(boolean isTruckReset) {

    }

    @Override
    public OutputStream getOutputStream() {
        // Returns null when the stream cannot be obtained, for example before connect2 has
        // connected or after closeDevice has closed the socket.
        try {
            return this.socket.getOutputStream();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public String getSerialNo() {
        return this.serialNo;
    }

    @Override
    public int getState() {
        return this.state;
    }

    @Override
    public void physicalCloseDevice() {
        // No separate physical close exists; this does the same work as closeDevice.
        closeDevice();
    }

    @Override
    public void setCommand(String command) {
        this.command = command;
    }

    @Override
    public void setCommand(String command, boolean supportManyInputRequest) {

    }

    @Override
    public void setCommandStatus(boolean status) {

    }

    @Override
    public void setCommand_wait(boolean commandWait) {
        this.commandWait = commandWait;
    }

    @Override
    public void setIsFix(boolean isFix) {

    }

    @Override
    public void setIsSupportOneRequestMoreAnswerDiagnoseMode(boolean isSupport) {

    }

}
