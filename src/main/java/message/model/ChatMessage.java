package message.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One chat message, as stored in the message table (MessageDao) and sent by SendMessageTask.
 * The room id and type say where it belongs; type is the kind (1 text, 2 voice, 3 picture,
 * 6 file, 7 video, 9 friend request, 13 not stored, 14/15 voice/video call); the json holds the
 * extras that travel with it.
 */
public class ChatMessage {
    public enum ChatType {
        single, group
    }

    public enum ReadState {
        read, unread
    }

    public enum SendState {
        init, sending, success, failed
    }

    public Long id;
    public String msgId;
    public String roomId;
    public String chatType;
    public String from;
    public String senderName;
    public String nickName;
    public String peerNickName;
    public long time;
    public long serverTime;
    public int type;
    public int contentType;
    public String text;
    public JSONObject json = new JSONObject();
    public String url;
    public String fileName;
    public String localPath;
    public String thumbnailPath;
    public String mimeType;
    public String voiceText;
    public boolean played;
    public int replyType;
    public int flag;
    public int direction;
    public int state;
    public String sendState = SendState.init.name();
    public String readState = ReadState.unread.name();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /** The sender's user id. */
    public String getUserId() {
        return from;
    }

    public String getSenderId() {
        return from;
    }

    public void setSenderId(String senderId) {
        this.from = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPeerNickName() {
        return peerNickName;
    }

    public void setPeerNickName(String peerNickName) {
        this.peerNickName = peerNickName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTimestamp() {
        return time;
    }

    public void setTimestamp(long timestamp) {
        this.time = timestamp;
    }

    /** Time the server gave the message; the local time while none came. */
    public long getServerTime() {
        return serverTime != 0 ? serverTime : time;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getMessageType() {
        return type;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContent() {
        return text;
    }

    public void setContent(String content) {
        this.text = content;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public void setExtra(JSONObject extra) {
        setJson(extra);
    }

    public void setData(JSONObject data) {
        setJson(data);
    }

    public void putExtra(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /** Where the media of the message lies on this device; null until it is downloaded. */
    public String getSavedPath() {
        return localPath;
    }

    public String getVoicePath() {
        return localPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getVoiceText() {
        return voiceText;
    }

    public void setVoiceText(String voiceText) {
        this.voiceText = voiceText;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSendState() {
        return sendState;
    }

    public void setSendState(String sendState) {
        this.sendState = sendState;
    }

    public String getReadState() {
        return readState;
    }

    public void setReadState(String readState) {
        this.readState = readState;
    }

    /** The message as the chat server takes it. */
    public JSONObject toJson() throws JSONException {
        JSONObject out = new JSONObject();
        out.put("msg_id", msgId);
        out.put("room_id", roomId);
        out.put("chat_type", chatType);
        out.put("from", from);
        out.put("sender_name", senderName);
        out.put("nick_name", nickName);
        out.put("peer_nick_name", peerNickName);
        out.put("time", time);
        out.put("type", type);
        out.put("content_type", contentType);
        out.put("text", text);
        out.put("url", url);
        out.put("file_name", fileName);
        out.put("reply_type", replyType);
        out.put("flag", flag);
        out.put("direction", direction);
        out.put("state", state);
        out.put("extra", json);
        return out;
    }
}
