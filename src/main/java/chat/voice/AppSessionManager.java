package chat.voice;

import android.content.Context;

import app.init.MessageManager;

/**
 * The chat session of this device: which room is open on screen, unread counts cleared, and
 * whether a remote-diagnosis session holds the chat.
 */
public class AppSessionManager {

    public static AppSessionManager instance;

    public Context context;
    public boolean remoteMode;

    public AppSessionManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AppSessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppSessionManager(context);
        }
        return instance;
    }

    /** True when the given room is the chat open on screen. */
    public boolean isActive(String roomId) {
        return roomId != null && roomId.equals(MessageManager.getInstance(context).getCurrentRoom());
    }

    public boolean isChatting(String roomId) {
        return isActive(roomId);
    }

    /** Clears the unread count of a room (or of a session key such as "-999"). */
    public void markRead(String roomId) {
        MessageManager.getInstance(context).resetUnread(roomId);
    }

    public synchronized void setRemoteMode(boolean remoteMode) {
        this.remoteMode = remoteMode;
    }

    public synchronized boolean isRemoteMode() {
        return remoteMode;
    }
}
