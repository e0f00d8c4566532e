package camera.stream;

import android.util.Log;

import app.wheel.alignment.protocol.AlignmentData;
import app.wheel.alignment.protocol.CommandFrame;
import app.wheel.alignment.protocol.ImageDataFrame;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ADAS camera client. It listens on three UDP sockets: alignment data, and the left and right
 * camera images, whose packets FrameReassembler puts back together. Commands go back to the
 * address the alignment data came from, with the device's own frame markers. The camera's
 * announce port is given nowhere in the code, so nothing is broadcast: with no device sending,
 * the client stays not connected.
 */
public class CameraClient {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    public interface FrameListener {
        void onStateChanged(int state);

        /** A whole right camera image. */
        void onDataReceived(byte[] data);

        /** A whole left camera image. */
        void onPacketReceived(byte[] data);

        void onAlignmentData(AlignmentData data);
    }

    private static final String TAG = "CameraClient";
    private static CameraClient instance;

    private final List<FrameListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int state = STATE_DISCONNECTED;
    private volatile long lastReceiveTime;
    private volatile AlignmentData alignmentData;
    private volatile SocketAddress deviceAddress;
    private int deviceId;
    private int workMode;
    private int dialogId;
    private boolean dialogChanged;
    private boolean run;
    private boolean active;
    private DatagramSocket dataSocket;
    private DatagramSocket imageLSocket;
    private DatagramSocket imageRSocket;

    public static synchronized CameraClient getInstance() {
        if (instance == null) {
            instance = new CameraClient();
        }
        return instance;
    }

    public void addListener(FrameListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(FrameListener listener) {
        listeners.remove(listener);
    }

    public int getState() {
        return state;
    }

    public boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    public long getLastReceiveTime() {
        return lastReceiveTime;
    }

    public AlignmentData getAlignmentData() {
        return alignmentData;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public synchronized void setDialogId(int dialogId) {
        this.dialogId = dialogId;
        this.dialogChanged = true;
        sendCommand();
    }

    public synchronized void enableRun() {
        this.run = true;
        sendCommand();
    }

    public synchronized void setActive(boolean active) {
        this.active = active;
        sendCommand();
    }

    public synchronized void start(int workMode) {
        this.workMode = workMode;
        if (dataSocket != null) {
            return;
        }
        try {
            dataSocket = new DatagramSocket();
            imageLSocket = new DatagramSocket();
            imageRSocket = new DatagramSocket();
        } catch (IOException e) {
            Log.e(TAG, "cannot open the camera sockets", e);
            closeSockets();
            return;
        }
        setState(STATE_CONNECTING);
        startReceiver(dataSocket, null, 0);
        startReceiver(imageLSocket, new FrameReassembler("L"), 1);
        startReceiver(imageRSocket, new FrameReassembler("R"), 2);
    }

    public synchronized void stop() {
        closeSockets();
        deviceAddress = null;
        setState(STATE_DISCONNECTED);
    }

    public synchronized void release() {
        stop();
        alignmentData = null;
        run = false;
        active = false;
        dialogId = 0;
        dialogChanged = false;
    }

    private void closeSockets() {
        for (DatagramSocket socket : new DatagramSocket[]{dataSocket, imageLSocket, imageRSocket}) {
            if (socket != null) {
                socket.close();
            }
        }
        dataSocket = imageLSocket = imageRSocket = null;
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            for (FrameListener listener : listeners) {
                listener.onStateChanged(newState);
            }
        }
    }

    /** kind 0 is alignment data, 1 the left image, 2 the right image. */
    private void startReceiver(final DatagramSocket socket, final FrameReassembler reassembler, final int kind) {
        new Thread("CameraClient-" + kind) {
            @Override
            public void run() {
                byte[] buf = new byte[8192];
                while (!socket.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    try {
                        socket.receive(packet);
                        onPacket(packet, reassembler, kind);
                    } catch (IOException e) {
                        break;
                    } catch (RuntimeException e) {
                        Log.w(TAG, "bad camera packet", e);
                    }
                }
            }
        }.start();
    }

    private void onPacket(DatagramPacket packet, FrameReassembler reassembler, int kind) {
        lastReceiveTime = System.currentTimeMillis();
        if (kind == 0) {
            AlignmentData data = new AlignmentData(packet.getData(), packet.getOffset(), packet.getLength());
            alignmentData = data;
            deviceAddress = packet.getSocketAddress();
            setState(STATE_CONNECTED);
            for (FrameListener listener : listeners) {
                listener.onAlignmentData(data);
            }
            sendCommand();
            return;
        }
        byte[] frame = reassembler.addPacket(new ImageDataFrame(packet.getData(), packet.getOffset(), packet.getLength()));
        if (frame == null) {
            return;
        }
        for (FrameListener listener : listeners) {
            if (kind == 1) {
                listener.onPacketReceived(frame);
            } else {
                listener.onDataReceived(frame);
            }
        }
    }

    /** Sends the current settings to the device, once it is known; the heartbeat goes with each. */
    private synchronized void sendCommand() {
        AlignmentData data = alignmentData;
        SocketAddress address = deviceAddress;
        DatagramSocket socket = dataSocket;
        if (data == null || address == null || socket == null) {
            return;
        }
        CommandFrame command = new CommandFrame(data.Data_Start, dialogId, dialogChanged, run, true,
                active, active, active, data.Data_End);
        byte[] bytes = command.getBytes();
        try {
            socket.send(new DatagramPacket(bytes, bytes.length, address));
            dialogChanged = false;
        } catch (IOException e) {
            Log.w(TAG, "cannot send the camera command", e);
        }
    }
}
