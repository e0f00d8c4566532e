/*
 * Single shared hub that passes remote-control traffic between this device and its peer. bind
 * stores the UI controller and the outgoing and reply messengers. handleRemoteCommand parses
 * incoming JSON and routes ECU flash requests to FlashRequest, and every other command to the
 * registered RemoteCommandCallback. sendRemoteMessage wraps a command and its data in a JSON
 * envelope. In web remote mode it sends that envelope through AppSession; otherwise it sends it as
 * a Message through the bound messenger, so bind must run first or those sends are dropped.
 */
package app.remote;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Message;
import android.os.Messenger;

import com.renvenix.x431pro.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.can.host.DiagnoseController;
import app.ecu.flash.FlashRequest;
import app.condition.db.EcuDataService;
import app.report.socket.AppSession;
import app.util4.Logger;

public class RemoteCommandHub {
    /**
     * Created lazily by getInstance with no locking, so first use from two threads could build two
     * hubs.
     */
    public static RemoteCommandHub instance = null;

    public DiagnoseController uiCallback;
    public Messenger replyMessenger;
    public Messenger messenger;

    public RemoteCommandCallback commandCallback;
    
    public static RemoteCommandHub getInstance() {
        if(instance == null) {
            instance = new RemoteCommandHub();
        }
        return instance;
    }

    public interface RemoteCommandCallback {
        void onCommand(String cmd, Object params);
    }

    //返回链路版本
    public int getProtocolVersion() {
        // Plain substring test on Build.MODEL, so any model name containing either string gets 9
        // and every other device gets 12.
        if (Build.MODEL.contains("8505F") || Build.MODEL.contains("8504F")) {
            return 9;
        } else {
            return 12;
        }
    }

    /**
     * Synchronized on the hub so concurrent senders go through the messenger one at a time. It
     * silently does nothing until bind has set a messenger. DeadObjectException is logged and
     * other failures are printed, so callers never see a send error.
     */
    public final synchronized void sendMessage(Message msg) {
        if(messenger != null) {
            try {
                messenger.send(msg);
            } catch (DeadObjectException e) {
                Logger.error("Sanda", "android.os.DeadObjectException");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCommandCallback(RemoteCommandCallback callback) {
        commandCallback = callback;
    }

    /**
     * replyHandler becomes the replyTo of every Message built by sendRemoteMessage.
     */
    public void bind(DiagnoseController uiCallback, Messenger messenger, Messenger replyHandler) {
        this.uiCallback = uiCallback;
        this.replyMessenger = replyHandler;
        this.messenger = messenger;
    }

    public void handleRemoteCommand(String data) {
        try {
            // A malformed string or a missing "cmd" or "data" key throws JSONException, which is
            // caught below, so the message is dropped after a stack trace.
            JSONObject remotJsonObject = new JSONObject(data);
            String command = remotJsonObject.getString("cmd");
            // Checked before the callback null test, so flash requests work with no callback. The
            // whole raw JSON string is passed on, and uiCallback must be an Activity or the cast
            // throws ClassCastException, which is not caught here.
            if(command.equalsIgnoreCase("remote_ecu_flash_cmd")) {
                String versionInfo = EcuDataService.DATA_DIR;
                FlashRequest.getInstance((Activity) uiCallback).onMessage(data, versionInfo);
                return;
            }

            Logger.info("haizhi", "收到远程信息了:"+data);
            // Every remaining command needs a callback and is discarded without one.
            if(commandCallback == null) {
                Logger.info("haizhi", "iRemoteCMDCallback null");
                return;
            }
            if(command.equalsIgnoreCase("remote_94_stream_select")) {
                String resultIds = remotJsonObject.getString("data");
                // Data is a dash-separated list of positions, e.g. "2-5-7" becomes [2, 5, 7]. A
                // non-numeric piece throws NumberFormatException and the message is dropped
                // after a stack trace.
                final String idList[] = resultIds.split("-");
                List<Integer> posList = new ArrayList<>();
                for (String id : idList) {
                    posList.add(Integer.valueOf(id));
                }

                for (Integer pos : posList) {
                    Logger.info("haizhi", "position:" + pos);
                }

                commandCallback.onCommand("remote_94_stream_select", posList);
                return;
            }

            if(command.equalsIgnoreCase("remote_94_stream_show_back")) {
                // This command carries no payload, so params is null.
                commandCallback.onCommand("remote_94_stream_show_back", null);
                return;
            }

            if(command.equalsIgnoreCase("remote_fca_message")) {
                commandCallback.onCommand("remote_fca_message", remotJsonObject.getString("data"));
                return;
            }

            if(command.equalsIgnoreCase("remote_adas_choose_model")) {
                commandCallback.onCommand("remote_adas_choose_model", remotJsonObject.getString("data"));
                return;
            }

            // Any command not matched above is forwarded under its own name with its "data" string
            // as params.
            commandCallback.onCommand(command, remotJsonObject.getString("data"));
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送远程操作消息
     * @param command
     * @param data
     */
    public void sendRemoteMessage(String command, String data) {
        // replyTo lets the receiving side answer through the bound reply messenger.
        Message msg = Message.obtain(null, 37120);
        msg.replyTo = replyMessenger;
        JSONObject sendJsonObject = new JSONObject();
        try {
            // The envelope is {ver:3, type:"remote_message", cmd, data}; if a put fails the error
            // is only printed and the partly built object is still sent.
            sendJsonObject.put("ver", 3);
            sendJsonObject.put("type", "remote_message");
            sendJsonObject.put("cmd", command);
            sendJsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Web mode sends the JSON text directly, and the Message obtained above goes unused;
        // otherwise the text rides in a Bundle under "remote_message".
        if(MainActivity.isWebRemoteMode()) {
            Logger.info("haizhi", "send web message:" + sendJsonObject.toString());
            AppSession.getInstance().sendMessage(sendJsonObject.toString());
        } else {
            Bundle bundle = new Bundle();
            Logger.info("haizhi", "设备发送消息:"+ sendJsonObject.toString());
            bundle.putString("remote_message", sendJsonObject.toString());
            msg.setData(bundle);
            sendMessage(msg);
        }
    }


}
