package message.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

import chat.type.MessageEnums;
import config.AppConstants;

/**
 * A conversation: the peer's or the group's id, its shown name and whether it is a single or a
 * group chat. Screens hand it on under "ChatRoom"; createMessage starts a message in it.
 */
public class ChatRoom implements Parcelable {

    public String id;
    public String name;
    public MessageEnums.ChatType type;
    public String manage;

    public ChatRoom(String id, String name, MessageEnums.ChatType type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public ChatRoom(Parcel in) {
        id = in.readString();
        name = in.readString();
        String t = in.readString();
        type = t == null ? null : MessageEnums.ChatType.valueOf(t);
        manage = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getRoomId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public MessageEnums.ChatType getType() {
        return type;
    }

    public String getManage() {
        return manage;
    }

    public void setManage(String manage) {
        this.manage = manage;
    }

    /**
     * A new message of the given type from the current user into this room, stamped with the
     * server-corrected time, not yet sent and already read.
     */
    public ChatMessage createMessage(int messageType) {
        ChatMessage msg = new ChatMessage();
        msg.setMsgId(UUID.randomUUID().toString());
        msg.setRoomId(id);
        msg.setChatType(type == null ? MessageEnums.ChatType.single.name() : type.name());
        msg.setFrom(AppConstants.getCurrentUserId());
        msg.setSendState(ChatMessage.SendState.init.name());
        msg.setReadState(ChatMessage.ReadState.read.name());
        msg.setTime(System.currentTimeMillis() + MessageEnums.timeOffset);
        msg.setType(messageType);
        return msg;
    }

    public ChatMessage buildMessage(int messageType) {
        return createMessage(messageType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type == null ? null : type.name());
        dest.writeString(manage);
    }

    public static final Creator<ChatRoom> CREATOR = new Creator<ChatRoom>() {
        @Override
        public ChatRoom createFromParcel(Parcel source) {
            return new ChatRoom(source);
        }

        @Override
        public ChatRoom[] newArray(int size) {
            return new ChatRoom[size];
        }
    };
}
