package app.report.socket;

import android.os.Handler;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.callback.DataCallback;
import app.net.codec.CodecFactory;
import app.net.codec.MessageDispatcher;
import app.remote.diag.WebRemoteManager;
import app.report.socket.request.RemoteRequest;
import app.util4.Logger;

/**
 * The web remote diagnose session: one socket to the remote host named by a RemoteRequest.
 * Before pairing, what the host sends is JSON text handed to MessageDispatcher; once the
 * technician is paired (completePairing) the bytes go to the data listener (the USB bridge).
 * Connection events go to WebRemoteManager's handler: 25090 connected, 28931 failed, 12293 lost.
 * libPath is the folder of the vehicle library the next diagnosis loads.
 */
public class AppSession {
    public static final String TAG = "AppSession";
    public static String libPath = "";

    private static AppSession instance;

    public RemoteRequest request;
    public DataCallback dataListener;
    public boolean paired = false;
    public boolean running = false;
    private NioSocketConnector connector;
    private IoSession session;

    public static AppSession getInstance() {
        if (instance == null) {
            synchronized (AppSession.class) {
                if (instance == null) {
                    instance = new AppSession();
                }
            }
        }
        return instance;
    }

    public void setRequest(RemoteRequest request) {
        this.request = request;
    }

    public void setDataListener(DataCallback dataListener) {
        this.dataListener = dataListener;
    }

    public void completePairing() {
        paired = true;
    }

    /** Marks the session wanted and connects with the request set last, if any. */
    public void start() {
        running = true;
        if (request != null && !isConnected()) {
            connect();
        }
    }

    /** Ends the session: the connection is closed and the request forgotten. */
    public void stop() {
        running = false;
        close();
        request = null;
    }

    public boolean isConnected() {
        return session != null && session.isConnected();
    }

    public void connect() {
        final RemoteRequest req = request;
        if (req == null) {
            return;
        }
        running = true;
        new Thread() {
            @Override
            public void run() {
                closeConnection();
                NioSocketConnector c = new NioSocketConnector();
                c.setConnectTimeoutMillis(15000);
                c.getFilterChain().addLast("codec", new ProtocolCodecFilter(new CodecFactory()));
                c.setHandler(new SessionHandler());
                connector = c;
                try {
                    ConnectFuture future = c.connect(new InetSocketAddress(req.ip, req.port));
                    future.awaitUninterruptibly();
                    session = future.getSession();
                    sendMessage(loginJson(req).toString());
                    notifyState(25090);
                } catch (Exception e) {
                    Logger.error(TAG, "connect " + req.ip + ":" + req.port + " failed: " + e);
                    c.dispose();
                    connector = null;
                    notifyState(28931);
                }
            }
        }.start();
    }

    private JSONObject loginJson(RemoteRequest req) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("serialNo", req.serialNo);
        json.put("auth", req.auth);
        if (req.deviceId != null) {
            json.put("user_id", req.deviceId);
            json.put("user_name", req.userName);
            json.put("mobile", req.userMobile);
        }
        return json;
    }

    /** Closes the socket; the request stays for a later connect. */
    public synchronized void closeConnection() {
        paired = false;
        IoSession s = session;
        session = null;
        if (s != null) {
            s.closeNow();
        }
        if (connector != null) {
            connector.dispose();
            connector = null;
        }
    }

    public void close() {
        closeConnection();
    }

    public void sendMessage(String message) {
        if (message != null) {
            sendData(message.getBytes(StandardCharsets.UTF_8));
        }
    }

    public void send(String message) {
        sendMessage(message);
    }

    public void sendData(byte[] data) {
        IoSession s = session;
        if (s == null || !s.isConnected() || data == null) {
            Logger.debug(TAG, "not connected, data dropped");
            return;
        }
        s.write(data);
    }

    private void notifyState(int what) {
        Handler handler = WebRemoteManager.getInstance().getHandler();
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    private class SessionHandler extends IoHandlerAdapter {
        @Override
        public void messageReceived(IoSession s, Object message) {
            byte[] data = (byte[]) message;
            if (paired && dataListener != null) {
                dataListener.onData(data);
                return;
            }
            try {
                MessageDispatcher.getInstance().postEvent(new JSONObject(new String(data, StandardCharsets.UTF_8)));
            } catch (JSONException e) {
                Logger.error(TAG, "not a message: " + e.getMessage());
            }
        }

        @Override
        public void sessionClosed(IoSession s) {
            if (s == session) {
                session = null;
                paired = false;
                if (running) {
                    notifyState(12293);
                }
            }
        }
    }
}
