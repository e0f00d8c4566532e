package app.init;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callback.BundleCallback;
import app.callback.IntArrayCallback;
import app.callback.ResultCallback;
import app.database.AppDatabase;
import com.renvenix.newgolo.manager.GoloLightManager;
import app.dtc.model.Friend;

/**
 * The message centre of the IM screens: it keeps the contact list of the signed-in user and the
 * unread count of each conversation, tells the registered screens when they change (event ids
 * as the screens know them: 40021 contacts reloaded, 40028 unread count changed), and switches
 * the panes of the IM activity: the chat listener shows the left (list) pane, the group listener
 * the right (content) pane.
 */
public class MessageManager {

    /** Contacts were loaded again. */
    public static final int EVENT_CONTACTS = 40021;
    /** An unread count changed. */
    public static final int EVENT_UNREAD = 40028;

    private static MessageManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IntArrayCallback> listeners = new CopyOnWriteArrayList<IntArrayCallback>();
    /** Unread messages per conversation (room id, which is the user id for a single chat). */
    private final Map<String, Integer> unreadCounts = new HashMap<String, Integer>();
    private final Set<String> hiddenConversations = new HashSet<String>();
    private final Map<String, String> conversationNames = new HashMap<String, String>();
    private List<Friend> contacts;
    private String currentRoom;
    private BundleCallback chatListener;
    private ResultCallback groupListener;

    private MessageManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new MessageManager(context);
        }
        return instance;
    }

    public void setChatListener(BundleCallback listener) {
        this.chatListener = listener;
    }

    public void setGroupListener(ResultCallback listener) {
        this.groupListener = listener;
    }

    public void addListener(IntArrayCallback listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IntArrayCallback listener) {
        listeners.remove(listener);
    }

    /** Tells every registered screen of the event, on the main thread. */
    public void notifyListeners(final int event, final int... values) {
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                for (IntArrayCallback listener : listeners) {
                    listener.onValues(event, values);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            handler.post(notify);
        }
    }

    // ---- panes of the IM activity

    /** Shows the named fragment in the list pane. */
    public void dispatchChatMessage(String fragmentName, Bundle bundle) {
        if (chatListener != null) {
            chatListener.onBundle(fragmentName, bundle);
        }
    }

    /** Shows the named fragment in the content pane. */
    public void dispatchGroupMessage(String fragmentName, Bundle bundle) {
        if (groupListener != null) {
            groupListener.onResult(fragmentName, bundle);
        }
    }

    public void replaceLeftFragment(String fragmentName, Bundle bundle) {
        dispatchChatMessage(fragmentName, bundle);
    }

    public void replaceRightFragment(String fragmentName, Bundle bundle) {
        dispatchGroupMessage(fragmentName, bundle);
    }

    public void startFragment(String fragmentName, Bundle bundle) {
        dispatchGroupMessage(fragmentName, bundle);
    }

    /** Brings the list pane back (in portrait only one pane shows). */
    public void showMenu() {
        if (chatListener != null) {
            chatListener.onDone();
        }
    }

    public void refreshChat() {
        showMenu();
    }

    // ---- conversations

    public synchronized void setCurrentRoom(String roomId) {
        this.currentRoom = roomId;
        if (roomId != null) {
            hiddenConversations.remove(roomId);
        }
    }

    public synchronized String getCurrentRoom() {
        return currentRoom;
    }

    public void resetUnread(String roomId) {
        synchronized (this) {
            unreadCounts.put(roomId, 0);
        }
        notifyListeners(EVENT_UNREAD, 0);
    }

    /** Unread messages of every conversation still shown. */
    public synchronized int getUnreadCount() {
        if (contacts == null) {
            loadContacts(false, null);
        }
        int count = 0;
        for (Map.Entry<String, Integer> entry : unreadCounts.entrySet()) {
            if (!hiddenConversations.contains(entry.getKey())) {
                count += entry.getValue();
            }
        }
        return count;
    }

    public int getMessageCount() {
        return getUnreadCount();
    }

    public void removeConversation(String roomId) {
        synchronized (this) {
            unreadCounts.remove(roomId);
            conversationNames.remove(roomId);
            if (contacts != null) {
                for (int i = contacts.size() - 1; i >= 0; i--) {
                    if (roomId != null && roomId.equals(contacts.get(i).getUser_id())) {
                        contacts.remove(i);
                    }
                }
            }
        }
        notifyListeners(EVENT_UNREAD, 0);
    }

    public void hideConversation(String roomId) {
        synchronized (this) {
            hiddenConversations.add(roomId);
        }
        notifyListeners(EVENT_UNREAD, 0);
    }

    /** The name the user gave the contact, shown for the conversation. */
    public synchronized void renameConversation(String roomId, String name) {
        conversationNames.put(roomId, name);
    }

    public synchronized String getConversationName(String roomId) {
        return conversationNames.get(roomId);
    }

    // ---- contacts

    public synchronized List<Friend> getContacts() {
        return contacts;
    }

    public synchronized void setContacts(List<Friend> friends) {
        contacts = friends == null ? null : new ArrayList<Friend>(friends);
        if (contacts != null) {
            for (Friend friend : contacts) {
                if (friend.getUser_id() != null && !unreadCounts.containsKey(friend.getUser_id())) {
                    unreadCounts.put(friend.getUser_id(), friend.getNoRead());
                }
            }
        }
    }

    /**
     * Reads the contacts from the app's database; the progress view shows while it reads. A first
     * load (with progress) also asks the chat server for fresh state, which comes as EVENT_CONTACTS.
     */
    public List<Friend> loadContacts(boolean showProgress, View progressView) {
        if (showProgress) {
            GoloLightManager.refresh();
        }
        if (showProgress && progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        try {
            setContacts(AppDatabase.getInstance(context).getAllFriends());
        } finally {
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
        }
        return sortContacts();
    }

    /** The contacts ordered by their index letter, then by name. */
    public synchronized List<Friend> sortContacts() {
        if (contacts == null) {
            setContacts(AppDatabase.getInstance(context).getAllFriends());
        }
        List<Friend> sorted = new ArrayList<Friend>(contacts == null ? Collections.<Friend>emptyList() : contacts);
        Collections.sort(sorted, new Comparator<Friend>() {
            @Override
            public int compare(Friend f1, Friend f2) {
                int result = key(f1.getSortKey()).compareTo(key(f2.getSortKey()));
                return result != 0 ? result : key(f1.getNick_name()).compareTo(key(f2.getNick_name()));
            }
        });
        return sorted;
    }

    private static String key(String s) {
        return s == null ? "" : s.toUpperCase();
    }

    /** Fetches fresh state from the chat server and reloads the contacts in the background, then tells the screens of the event. */
    public void fetchByType(final int event) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GoloLightManager.receive(context);
                setContacts(AppDatabase.getInstance(context).getAllFriends());
                notifyListeners(event, 0);
            }
        }, "MessageManager-fetch").start();
    }

    /** The customer-service accounts among the contacts, by user id. */
    public synchronized HashMap<String, Friend> getCustomerServices() {
        HashMap<String, Friend> map = new HashMap<String, Friend>();
        if (contacts != null) {
            for (Friend friend : contacts) {
                if ("1".equals(friend.getIs_customer_service()) && !TextUtils.isEmpty(friend.getUser_id())) {
                    map.put(friend.getUser_id(), friend);
                }
            }
        }
        return map;
    }

    public HashMap<String, Friend> getCustomerMap() {
        return getCustomerServices();
    }
}
