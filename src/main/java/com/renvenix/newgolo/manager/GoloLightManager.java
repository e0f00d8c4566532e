// The golo light client: it asks the chat server (FriendModel's friend.list and message.list
// addresses) for the signed-in user's friends and the messages kept for them, and stores them as
// the IM screens read them. There is no push connection to refresh or close.
package com.renvenix.newgolo.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import app.chat.MessageStore;
import app.core.pro.data.friend.service.FriendModel;
import app.core.util.PreferenceStore;
import app.database.AppDatabase;
import app.dtc.model.Friend;
import app.dtc.model.VerificationMessage;
import app.init.MessageManager;
import app.util4.Singleton;
import e.h.x.diag.ContactUtils;
import message.model.ChatMessage;
import support.event.MessageSender;

public class GoloLightManager {

    /** Asks the chat server for fresh state, off the calling thread. */
    public static void refresh() {
        final Context context = GDApplication.getAppContext();
        if (context != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    receive(context);
                }
            }, "GoloLight-refresh").start();
        }
    }

    /**
     * Stores the messages kept for the signed-in user since the last one received: a friend request
     * or the answer to one (type 9) as a verification, which the IM screen is told of ("friend_verication"),
     * any other chat message in its room (the sender's id); then the friend list replaces the
     * stored contacts. Without an address or an answer the stored state stays.
     */
    public static synchronized void receive(Context context) {
        String userId = PreferenceStore.getInstance(context).getString("user_id");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        FriendModel server = new FriendModel(context);
        String lastKey = "golo_last_message_" + userId;
        boolean requests = false;
        try {
            JSONArray list = server.getMessages(PreferenceStore.getInstance(context).getLong(lastKey, 0));
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                JSONObject json = item.getJSONObject("msg");
                ChatMessage msg = new ChatMessage();
                msg.setMsgId(json.optString("msg_id"));
                msg.setRoomId(item.optString("from"));
                msg.setChatType(json.optString("chat_type", "single"));
                msg.setFrom(item.optString("from"));
                msg.setSenderName(json.optString("sender_name", json.optString("nick_name", json.optString("peer_nick_name", null))));
                msg.setTime(json.optLong("time"));
                msg.setType(json.optInt("type"));
                msg.setText(json.optString("text", ""));
                msg.setReplyType(json.optInt("reply_type"));
                msg.setFlag(json.optInt("flag"));
                msg.setDirection(1);
                msg.setSendState(ChatMessage.SendState.success.name());
                if (msg.getType() == 9) {
                    VerificationMessage request = new VerificationMessage();
                    request.put(msg);
                    // 0 a request; an answer to the user's own: 1 accepted, 2 refused (its reply type, or the remarks page's flag).
                    request.setType(msg.getReplyType() != 0 ? msg.getReplyType() : msg.getFlag());
                    request.setBind_id(userId);
                    AppDatabase.getInstance(context).saveVerification(request);
                    requests = true;
                } else {
                    MessageStore.getInstance(context).insert(msg);
                    Singleton.getInstance(MessageSender.class).post(MessageSender.EVENT_MESSAGE_STORED,
                            msg.getRoomId(), msg.getMsgId(), msg.getSendState());
                }
                PreferenceStore.getInstance(context).putLong(lastKey, item.getLong("seq"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            List<Friend> friends = server.getFriends();
            ContactUtils.assignSortKeys(friends);
            AppDatabase.getInstance(context).friendDao().deleteAll();
            AppDatabase.getInstance(context).friendDao().insertInTx(friends);
            MessageManager.getInstance(context).setContacts(AppDatabase.getInstance(context).getAllFriends());
            MessageManager.getInstance(context).notifyListeners(MessageManager.EVENT_CONTACTS, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (requests) {
            context.sendBroadcast(new Intent("friend_verication"));
        }
    }

    /** Closes the golo connection before the app exits; none is open in this build. */
    public static void release() {
    }

    /** As release, on the seller-logout exit. */
    public static void shutdown() {
        release();
    }
}
