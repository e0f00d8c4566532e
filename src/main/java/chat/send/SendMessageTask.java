package chat.send;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import java.io.IOException;

import app.chat.MessageStore;
import app.config.ConfigStore;
import app.util4.Singleton;
import config.AppConstants;
import message.model.ChatMessage;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import support.event.MessageSender;

/**
 * Sends one chat message: it is stored in the local history as "sending", posted to the chat
 * server's message action, and then marked "success" or "failed"; each step is told on the
 * MessageSender bus.
 */
public class SendMessageTask {

    public static final String ACTION_MESSAGE_SEND = "message.send";

    public static OkHttpClient client = new OkHttpClient();

    public Context context = GDApplication.getAppContext();

    public void sendMessage(ChatMessage message) {
        send(message);
    }

    public void send(final ChatMessage message) {
        message.setSendState(ChatMessage.SendState.sending.name());
        if (TextUtils.isEmpty(message.getFrom())) {
            message.setFrom(AppConstants.getCurrentUserId());
        }
        final MessageStore store = context == null ? null : MessageStore.getInstance(context);
        if (store != null && message.getType() != 13) {
            long id = store.insert(message);
            if (id != -1) {
                message.setId(id);
            }
        }
        notify(MessageSender.EVENT_MESSAGE_STORED, message);

        Request request;
        try {
            FormBody body = new FormBody.Builder()
                    .add("user_id", String.valueOf(message.getFrom()))
                    .add("room_id", String.valueOf(message.getRoomId()))
                    .add("chat_type", String.valueOf(message.getChatType()))
                    .add("msg", message.toJson().toString())
                    .build();
            request = new Request.Builder().url(actionUrl()).post(body).build();
        } catch (Exception e) {
            e.printStackTrace();
            finish(store, message, false);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(store, message, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean ok = response.isSuccessful();
                response.close();
                finish(store, message, ok);
            }
        });
    }

    /** The server's address of the message action, from the stored config, else the chat server. */
    public String actionUrl() {
        String url = null;
        try {
            url = context == null ? null : ConfigStore.getInstance(context).getValue(ACTION_MESSAGE_SEND);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            url = AppConstants.baseUrl + "/?action=" + ACTION_MESSAGE_SEND;
        }
        return url;
    }

    public void finish(MessageStore store, ChatMessage message, boolean sent) {
        message.setSendState(sent ? ChatMessage.SendState.success.name() : ChatMessage.SendState.failed.name());
        if (store != null && message.getId() != null) {
            try {
                store.update(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        notify(MessageSender.EVENT_SEND_STATE, message);
    }

    public void notify(int event, ChatMessage message) {
        Singleton.getInstance(MessageSender.class).post(event,
                message.getRoomId(), message.getMsgId(), message.getSendState());
    }
}
