package app.socket;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

import app.core.util.PreferenceStore;
import app.diag.account.ShareDeviceApi;
import app.diag.iot.LoginSendBean;
import app.diag.iot.PulseSendBean;
import app.diag.iot.RegistSendBean;
import app.net.DataCallback;
import app.util4.Logger;
import app.util5.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared device's link to the IoT platform (ShareService keeps it up): one TCP connection to
 * ShareConfig.serverHost, 7e-framed packets of app.diag.iot both ways, and ShareSocketListener
 * answering what the platform sends. Connects and writes run on one I/O thread, reads on their own.
 */
public class SocketManager {
    /** The platform's port is not given in this tree; 0 means not set, and no connection is made. */
    public static int serverPort = 0;
    /** Head of a received frame: the 7e mark and the 12 bytes of IotHead; the body follows. */
    public static final int FRAME_HEAD_LENGTH = 13;

    public static SocketManager instance;
    public Context context;
    public ShareSocketListener listener;
    public ConnectionInfo info;
    public Socket socket;
    public OutputStream output;
    public volatile boolean connected;
    public volatile boolean connecting;
    /** Pulses sent since the platform last answered one; past ShareConfig.maxRetryTimes the link counts as dead. */
    public int unansweredPulses;
    public final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();

    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
        listener = new ShareSocketListener(context, this, new ShareCallbackHandler(context));
    }

    /** The shared device's serial number, as ShareDeviceHelper stores it; empty when none is. */
    public String getDeviceId() {
        String serialNo = ShareDeviceHelper.getShareDeviceSerial(context != null ? context : GDApplication.getAppContext());
        return serialNo == null ? "" : serialNo;
    }

    /** Connects when this is a shared device and arms the alarm that keeps the link alive. */
    public void checkShareDevice() {
        if (!ShareDeviceHelper.isDeviceShared(context)) {
            Logger.log("share", "not a shared device");
            return;
        }
        connect();
        scheduleAlarm();
    }

    public boolean isConnected() {
        return connected;
    }

    /** Connects again when the link is down; on a live link it sends the heartbeat instead. */
    public void reconnect() {
        if (connected) {
            if (unansweredPulses > ShareConfig.maxRetryTimes) {
                Logger.log("share", "heartbeat not answered, closing the link");
                closeSocket(socket);
                return;
            }
            unansweredPulses++;
            send(PulseSendBean.getPuseBean(getDeviceId()));
            return;
        }
        connect();
    }

    public void connect() {
        if (listener == null || connecting || connected) {
            return;
        }
        connecting = true;
        ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                info = new ConnectionInfo(ShareConfig.serverHost, serverPort);
                try {
                    if (serverPort <= 0) {
                        throw new IOException("no platform port set");
                    }
                    Socket s = new Socket();
                    s.connect(new InetSocketAddress(info.getIp(), info.getPort()), ShareConfig.socketTimeout * 1000);
                    socket = s;
                    output = s.getOutputStream();
                    unansweredPulses = 0;
                    connected = true;
                    connecting = false;
                    startReading(s);
                    listener.onSocketConnectionSuccess(info, "action_connection_success");
                } catch (IOException e) {
                    connecting = false;
                    listener.onSocketConnectionFailed(info, "action_connection_failed", e);
                }
            }
        });
    }

    /** Cuts the byte stream into 7e...7e frames and hands each to the listener as head and body. */
    public void startReading(final Socket s) {
        new Thread("share-socket-read") {
            @Override
            public void run() {
                IOException error = null;
                try {
                    InputStream in = s.getInputStream();
                    ByteArrayOutputStream frame = new ByteArrayOutputStream();
                    int b;
                    while ((b = in.read()) != -1) {
                        if (b == 0x7e) {
                            // A 7e right after a start mark is the next frame's start, not an end.
                            if (frame.size() > 1) {
                                frame.write(b);
                                deliver(frame.toByteArray());
                                frame.reset();
                            } else if (frame.size() == 0) {
                                frame.write(b);
                            }
                        } else if (frame.size() > 0) {
                            frame.write(b);
                        }
                    }
                    error = new IOException("closed by the platform");
                } catch (IOException e) {
                    error = e;
                }
                // Only the current link reports; a socket closed for a new one stays quiet.
                if (closeSocket(s)) {
                    listener.onSocketDisconnection(info, "action_disconnection", error);
                }
            }
        }.start();
    }

    public void deliver(byte[] bytes) {
        if (bytes.length < FRAME_HEAD_LENGTH + 2) {
            return;
        }
        OriginalData data = new OriginalData();
        data.setHeadBytes(Arrays.copyOfRange(bytes, 0, FRAME_HEAD_LENGTH));
        data.setBodyBytes(Arrays.copyOfRange(bytes, FRAME_HEAD_LENGTH, bytes.length));
        listener.onSocketReadResponse(info, "action_read_response", data);
    }

    /** Closes s; true when it was the current link, which is then marked down. */
    public synchronized boolean closeSocket(Socket s) {
        if (s == null) {
            return false;
        }
        try {
            s.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (s != socket) {
            return false;
        }
        socket = null;
        output = null;
        connected = false;
        return true;
    }

    public void send(final ISendable data) {
        ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Socket s = socket;
                OutputStream out = output;
                if (!connected || out == null) {
                    return;
                }
                try {
                    out.write(data.parse());
                    out.flush();
                    if (data instanceof IPulseSendable) {
                        listener.onPulseSend(info, (IPulseSendable) data);
                    } else {
                        listener.onSocketWriteResponse(info, "action_write_complete", data);
                    }
                } catch (IOException e) {
                    // The lost link is reported here; the read thread then stays quiet.
                    if (closeSocket(s)) {
                        listener.onSocketDisconnection(info, "action_disconnection", e);
                    }
                }
            }
        });
    }

    public void onHeartbeatReceived() {
        unansweredPulses = 0;
    }

    /** Kept so a login after a restart can use the code the platform gave at registration. */
    public String getAuthenticationCode() {
        return PreferenceStore.getInstance(context).get("share_authentication_code", "");
    }

    public void setAuthenticationCode(String code) {
        PreferenceStore.getInstance(context).put("share_authentication_code", code == null ? "" : code);
    }

    /** Logs in with the authentication code; without one the terminal registers, and its answer logs in. */
    public void login() {
        String code = getAuthenticationCode();
        if (TextUtils.isEmpty(code)) {
            send(RegistSendBean.getRegistSendBean(context, getDeviceId()));
        } else {
            send(LoginSendBean.getLoginSendBean(getDeviceId(), code));
        }
    }

    /**
     * Asks the share platform for the device's state, read as QueryRemainingTimeFragment reads it:
     * 1 (in use) enables the device, 1003001 means it is no longer shared, any other state locks
     * it behind the pay screen (302).
     */
    public void sendStateQuery() {
        final String serialNo = getDeviceId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new ShareDeviceApi(context).queryDeviceStatus(serialNo, new DataCallback() {
                    @Override
                    public void onBundle(Bundle bundle) {
                        if (bundle == null || !bundle.containsKey("deviceStatus") || listener.callback == null) {
                            return;
                        }
                        int deviceStatus = bundle.getInt("deviceStatus", 0);
                        if (deviceStatus == 1) {
                            listener.callback.onEnableDevice();
                        } else if (deviceStatus == 1003001) {
                            ShareDeviceHelper.clearShareDeviceSerial(context);
                            NetworkUtils.resetNetworkState();
                        } else {
                            listener.callback.onDisableDevice(302);
                        }
                    }

                    @Override
                    public void onCode(int code) {
                        Logger.log("share", "device state query failed: " + code);
                    }
                });
            }
        });
    }

    /**
     * Arms the "action_reconnect_and_pulse" broadcast that ShareService answers with reconnect();
     * it fires once, and the service arms it again.
     */
    public void scheduleAlarm() {
        if (context == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("action_reconnect_and_pulse");
        intent.setPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, flags);
        long at = System.currentTimeMillis() + ShareConfig.heartbeatInterval * 1000L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, at, pi);
        }
    }
}
