/*
 * Builds outgoing JSON requests and handles status events and incoming messages for a socket
 * connection through one TextCallback returned by getClientCallback. Its getText returns
 * buildMessage(type), its setValue forwards to dealStatusMessage and its onMessage forwards to
 * dealReceiveMessage. Received chunks are gathered in receiveBuffer until they parse as one JSON
 * object, and the object is then handled by its type. Settings read from PreferenceStore in the
 * constructor decide whether login requests carry plate data and whether SocketClient appends
 * CRLF. Results reach callers through a ScanCallback, a MessageListener, a broadcast, toasts or a
 * dialog.
 */
package app.diag.socket;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.physics.serialport.SerialPort;
import com.renvenix.x431.diag.R;
import com.google.gson.Gson;

import app.core.util.PreferenceStore;
import app.ethernet.util.DebugLog;
import app.net.callback.TextCallback;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.util4.Logger;
import app.util3.ToastUtils;
import socket.client.DiscoveryClient;
import socket.client.SocketClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanSocketClient {
    private final String logTag = "TRR";
    private Context context;
    /**
     * Both listeners are optional; when no status callback is set, connection failures are shown
     * in a dialog instead.
     */
    private ScanCallback statusCallback = null;
    private MessageListener messageListener = null;
    /**
     * Static, so every instance shares it; each constructor replaces it with a new empty list,
     * dropping servers collected before. Entries come from status type 3.
     */
    private static List<ServerInfo> serverList;
    /**
     * Set from preferences in loadConfig; when true, login requests carry the stored plate, and
     * SocketClient appends CRLF.
     */
    private boolean htt80Mode = false;
    /**
     * The same key is used to read the value from a successful login reply and to store it in
     * PreferenceStore.
     */
    private final String windowsVinKey = "windows_vin";

    public ScanSocketClient(Context context) {
        this.context = context;
        // loadConfig sets htt80Mode, which buildMessage reads later, so it has to run before any
        // message is built.
        loadConfig();
        serverList = new ArrayList<ServerInfo>();
    }

    /**
     * Fixed port text, sent in the server address request and returned on its own for type 33.
     */
    private String getPort() {
        return "8001";
    }

    /**
     * Maps a request type to its text: 1 asks for the server address, 2 logs in, 3 reports the OBD
     * state, 4 synchronises time and 12 closes the connection, each as a JSON object string. Type
     * 33 returns only the port, and any other type returns an empty object, "{}". If a put throws,
     * the error is logged and the partly filled object is still returned.
     */
    private String buildMessage(int type) {
        JSONObject object = new JSONObject();


        switch (type) {
            case 4:
                try {
                    object.put("type", 4);
                    object.put("message", "synchronizeTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    object.put("type", 2);
                    object.put("message", "login");
                    // Falls back to "--" when no user name is stored; the password field is always
                    // the string "0".
                    object.put("login_name", PreferenceStore.getInstance(context).get("login_username", "--"));
                    object.put("login_password", "0");
                    object.put("serial_num", PreferenceStore.getInstance(context).get("serialNo"));

                    // In htt80Mode the plate number and plate type from preferences go into a
                    // nested object, so the request takes the form
                    // {"type":2,...,"Vehicle":{"LicensePlateNumber":...,"LicensePlateType":...}}.
                    if (htt80Mode) {
                        JSONObject json = new JSONObject();
                        json.put("LicensePlateNumber", PreferenceStore.getInstance(context).get("license_plate_number"));
                        json.put("LicensePlateType", PreferenceStore.getInstance(context).get("license_plate_type"));
                        object.put("Vehicle", json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    object.put("type", 1);
                    object.put("message", "getServerAddress");
                    object.put("serial_num", PreferenceStore.getInstance(context).get("serialNo"));
                    object.put("port", getPort());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    object.put("type", 3);
                    object.put("message", "sendObdState");
                    // obd_status reduces the port check to two values: a result of 0 is sent as 0,
                    // and any other result, such as -1 or 5, is sent as 1.
                    int connResult = SerialPort.httDiagnoseSerialPortCheck();
                    object.put("obd_status", connResult == 0 ? connResult : 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 12:
                try {
                    object.put("type", 12);
                    object.put("message", "closeConnection");
                    object.put("serial_num", PreferenceStore.getInstance(context).get("serialNo"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Returns the bare port text instead of JSON, so the caller gets "8001" for this type.
            case 33:
                // Only the port is requested
                return getPort();
            default:
                break;
        }
        return object.toString();
    }

    /**
     * Handle message status
     */
    private void dealStatusMessage(int type, Object msgInfo) throws JSONException {
        DebugLog.print(logTag, "dealStatusMessage.type=" + type);
        switch (type) {
            case 0:
            case 4:
                LoadingDialogUtil.dismissAll(context);
                if (statusCallback != null) {
                    statusCallback.onSuccess();
                }
                break;
            case 1:
            case 2:
                LoadingDialogUtil.dismissAll(context);
                if (statusCallback != null) {
                    statusCallback.onFailure(-1);
                } else {
                    String errorInfo = context.getString(R.string.connect_socketserver_failed);
                    if (msgInfo != null) {
                        String errorReason = String.format(context.getString(R.string.connect_socketserver_failed4), msgInfo.toString());
                        errorInfo = errorReason;
                    }

                    BaseDialog dialog = new MessageDialog(context, context.getString(R.string.dialog_title_default), errorInfo, false);
                    dialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Confirming the failure dialog disconnects the discovery client.
                            DiscoveryClient.getInstance().disconnect();
                        }

                    });
                    dialog.show();
                }

                break;
            case 3:
                // msgInfo must be JSON with ip and port; if either is missing, JSONException
                // leaves this method, setValue logs it, and no server is added. server_type and
                // server_name are optional and stay 0 and null when absent.
                JSONObject obj = new JSONObject(msgInfo.toString());
                ServerInfo serverInfo = new ServerInfo();
                serverInfo.setIp(obj.getString("ip"));
                serverInfo.setPort(obj.getInt("port"));
                if (obj.has("server_type")) {
                    serverInfo.setServiceType(obj.getInt("server_type"));
                }
                if (obj.has("server_name")) {
                    serverInfo.setServiceName(obj.getString("server_name"));
                }
                // Entries are appended with no check for an existing server, so a server reported
                // twice appears twice.
                serverList.add(serverInfo);
                break;

            default:
                break;
        }
    }

    public void setStatusCallback(ScanCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    /**
     * One instance serves the whole connection; its three methods only forward, so every state
     * change happens in buildMessage, dealStatusMessage or dealReceiveMessage.
     */
    private TextCallback clientCallback = new TextCallback() {
        @Override
        public String getText(int type) {
            return buildMessage(type);
        }

        @Override
        public void setValue(int type, Object msgInfo) {
            // A JSONException from parsing a type 3 server entry stops here and is only logged.
            try {
                dealStatusMessage(type, msgInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMessage(String text) {
            dealReceiveMessage(text);
        }
    };

    /**
     * Listen for and process received messages
     *
     * @param receive_message Returned message
     */
    private void dealReceiveMessage(String receive_message) {
        // An incomplete chunk returns early. Once the buffer holds a full object, it is cleared
        // before parsing so the next chunk starts a new message.
        if (!appendReceiveData(receive_message)) {
            return;
        }
        String temp = receiveBuffer;
        receiveBuffer = "";
        Logger.d(logTag, ("dealReceiveMessage:" + temp));
        JSONObject obj;
        try {
            obj = new JSONObject(temp);
            // Messages with no type key, and types other than 10004, 10002 and 10012, are dropped
            // without notice.
            if (obj.has("type")) {
                int messageType = obj.getInt("type");
                switch (messageType) {
                    case 10004:
                        long serverTime = obj.getLong("server_time");
                        // Positive when the server clock is ahead: a server_time of 1000500
                        // against a local 1000000 ms stores 500.
                        long timeDif = serverTime - System.currentTimeMillis();
                        DebugLog.print(logTag, "服务器与设备的时间误差 timeDif=" + timeDif);
                        PreferenceStore.getInstance(context).put("sychronized_time_dif", timeDif);
                        if (messageListener != null) {
                            messageListener.onMessage(messageType, temp);
                        }
                        break;
                    case 10002:
                        int result = obj.getInt("login_result");
                        // A login_result of 0 means success; any other value shows login_message
                        // after the failure text in a toast. A success reply without windows_vin
                        // throws, which skips both storing the value and sending the broadcast.
                        if (result == 0) {
                            String windows_vin = obj.getString(windowsVinKey);
                            PreferenceStore.getInstance(context).put(windowsVinKey, windows_vin);
                            // The broadcast uses the action "loginsuccess" and carries no extras,
                            // so receivers learn only that the login succeeded.
                            Intent intent = new Intent("loginsuccess");
                            context.sendBroadcast(intent);

                            // Parse the vehicle list
                            if (obj.has("Vehicle")) {
                                // Gson maps each Vehicle element onto LoginVehicleInfo by key
                                // name. A JSONException here is logged and does not undo the
                                // stored windows_vin or the broadcast already sent.
                                try {
                                    JSONArray array = obj.getJSONArray("Vehicle");
                                    if (array != null && array.length() > 0) {
                                        List<LoginVehicleInfo> list = new ArrayList<LoginVehicleInfo>();
                                        Gson gson = new Gson();
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject jsonobj = (JSONObject) array.get(i);
                                            Logger.d(logTag, "jsonObject=" + jsonobj.toString());
                                            LoginVehicleInfo vehicleInfo = gson.fromJson(jsonobj.toString(), LoginVehicleInfo.class);
                                            list.add(vehicleInfo);
                                        }
                                    }
                                } catch (JSONException e) {
                                    Logger.e(logTag, "err:" + e.toString());
                                }
                            }
                        } else {
                            String message = obj.getString("login_message");
                            ToastUtils.show(context, context.getString(R.string.login_fail) + message);
                        }
                        break;
                    // Pass the received message to the upper layer
                    case 10012:
                        if (messageListener != null) {
                            messageListener.onMessage(messageType, temp);
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the same instance on every call.
     */
    public TextCallback getClientCallback() {
        return clientCallback;
    }

    /**
     * Text gathered so far for an unfinished message; an empty string means no message is in
     * progress.
     */
    private String receiveBuffer = "";

    /**
     * Appends a chunk to the buffer; returns true once the buffer holds a complete JSON object
     */
    private boolean appendReceiveData(String msg) {
        // Keeps collecting until the buffer parses as one JSON object. If the buffer never becomes
        // valid JSON, a later chunk that is a complete object on its own replaces it.
        if (TextUtils.isEmpty(receiveBuffer)) {
            receiveBuffer = msg;
        } else {
            // The chunks {"type": and 10012} join into {"type":10012}, which parses, so the second
            // call returns true.
            receiveBuffer += msg;
        }

        try {
            // The parsed object is discarded; this call only tests whether the text is complete,
            // and dealReceiveMessage parses the buffer again.
            new JSONObject(receiveBuffer);
            return true;
        } catch (JSONException exception) {
            Logger.e("acme", "开始拼接数据，收到的数据是:" + msg);
            try {
                new JSONObject(msg);
                receiveBuffer = msg;
                return true;
            } catch (JSONException e) {
                // When neither text parses, the combined text stays buffered for the next chunk,
                // and the caller sees false and does nothing.
                return false;
            }
        }
    }

    /**
     * Settings are read once per instance, so preference changes made later take effect only for a
     * new client. appendCrlf is static on SocketClient, so the value set here applies to every
     * SocketClient user, not just this instance.
     */
    private void loadConfig() {
        htt80Mode = PreferenceStore.getInstance(context).get("is_htt80_wanguo", false);
        boolean isVetEProject = PreferenceStore.getInstance(context).get("is_vetc_project", false);
        String productType = PreferenceStore.getInstance(context).get("productType");
        boolean isShowVinDataList = false;
        if ("GEAR".equalsIgnoreCase(productType)) {
            isShowVinDataList = true;
        }

        SocketClient.appendCrlf = htt80Mode;

    }
}
