/*
 * Forwards JSON events to an Android Handler as Messages, choosing the message code and payload
 * form from the event's remote_data_type field. A lazily created shared instance holds the
 * handler; until setHandler runs, postEvent drops every event.
 */
package app.net.codec;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDispatcher {

    public static MessageDispatcher instance;
    public Handler handler;

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            synchronized (MessageDispatcher.class) {
                if (instance == null) {
                    instance = new MessageDispatcher();
                }
            }
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void postEvent(JSONObject event) {
        Message msg = Message.obtain();
        Object data;
        try {
            // A dynamic_event is posted as the JSONObject itself under code 12310; any other event
            // goes out as its JSON string under code 12309.
            if (event.has("remote_data_type") && "dynamic_event".equals(event.getString("remote_data_type"))) {
                msg.what = 12310;
                data = event;
            } else {
                msg.what = 12309;
                data = event.toString();
            }
            msg.obj = data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != handler) {
            handler.sendMessage(msg);
        }
    }
}
