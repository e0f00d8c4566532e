package com.renvenix.im.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvenix.newgolo.manager.GoloLightManager;
import com.renvenix.x431.diag.R;

import com.renvenix.x431pro.activity.BaseFragment;

import app.chat.MessageStore;
import app.core.util.PreferenceStore;
import app.user.model.UserInfo;
import app.util4.EventListener;
import app.util4.Singleton;
import chat.send.SendMessageTask;
import support.event.MessageSender;
import message.model.ChatMessage;
import message.model.ChatRoom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The chat page of one room, opened with the room under "ChatRoom" in its arguments. The static
 * flags are the page's state that the friend lists, the group settings and the chat activities
 * set before they open or leave it.
 */
public class ProMessageFragment extends BaseFragment {
    /** The page is shown (cleared when another page takes over the chat pane). */
    public static boolean isActive = false;
    /** A chat page was opened and not closed yet. */
    public static boolean isChatOpened = false;
    /** The room is the customer-service chat. */
    public static boolean isCustomerChat = false;
    /** The messages are to be read again when the page shows. */
    public static boolean needRefresh = false;
    /** The page is to be built again when it shows. */
    public static boolean needReload = false;
    /** The page was opened from an intent (a notification or another app) rather than a list. */
    public static boolean openedFromIntent = false;
    /** The user's detail page was opened from the chat. */
    public static boolean openedUserDetail = false;
    /** The page may restore the room it showed last. */
    public static boolean restoreState = true;

    /** How many of the newest messages the page shows. */
    public static final int PAGE_SIZE = 20;

    public ArrayAdapter<String> adapter;

    public EditText inputEdit;
    public Button sendButton;

    /** Reloads the list when a message of this room is stored or its send state changes. */
    public final EventListener roomListener = new EventListener() {
        @Override
        public void onEvent(Object source, int event, Object... args) {
            ChatRoom room = getChatRoom();
            if (room != null && args.length > 0 && room.getId() != null && room.getId().equals(args[0])) {
                loadMessages();
            }
        }
    };

    /** The room's newest chat messages, oldest first, as sender and text; below them the input and its Send button. */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        page.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputRow = new LinearLayout(getActivity());
        inputEdit = new EditText(getActivity());
        inputEdit.setHint(R.string.input_content);
        inputRow.addView(inputEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(getActivity());
        sendButton.setText(R.string.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(inputEdit.getText().toString());
            }
        });
        inputRow.addView(sendButton);
        page.addView(inputRow);
        Singleton.getInstance(MessageSender.class).register(roomListener,
                new int[]{MessageSender.EVENT_MESSAGE_STORED, MessageSender.EVENT_SEND_STATE});
        loadMessages();
        return page;
    }

    /** Sends the text (an empty one is not sent) as a text message of the signed-in user into the room. */
    public void sendText(String text) {
        ChatRoom room = getChatRoom();
        if (room == null || text.trim().isEmpty()) {
            return;
        }
        ChatMessage msg = room.createMessage(1);
        msg.setText(text);
        UserInfo user = PreferenceStore.getInstance(getActivity()).getObject(UserInfo.class);
        msg.setSenderName(user == null ? null : user.getNick_name());
        inputEdit.setText("");
        new SendMessageTask().send(msg);
        loadMessages();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Singleton.getInstance(MessageSender.class).unregister(roomListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        isChatOpened = true;
        if (needRefresh) {
            needRefresh = false;
            loadMessages();
        }
        GoloLightManager.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    public void loadMessages() {
        ChatRoom room = getChatRoom();
        if (adapter == null || room == null || getActivity() == null) {
            return;
        }
        List<ChatMessage> list = MessageStore.getInstance(getActivity()).loadMessages(room, PAGE_SIZE, 0L);
        Collections.reverse(list);
        // In the order sent (each message's send time in ms), not the order received: a message
        // delivered late stays above those sent after it; ties keep the stored order.
        list.sort(Comparator.comparingLong(ChatMessage::getTime));
        adapter.clear();
        for (ChatMessage msg : list) {
            if (msg.getType() == 9) {
                continue; // a friend request or its answer: the verification page shows those
            }
            String name = msg.getSenderName() != null ? msg.getSenderName() : msg.getFrom();
            adapter.add((name == null ? "" : name + ": ") + (msg.getText() == null ? "" : msg.getText()));
        }
        adapter.notifyDataSetChanged();
    }

    /** The room this page shows, as handed in its arguments; null when none was given. */
    public ChatRoom getChatRoom() {
        Bundle args = getArguments();
        return args == null ? null : (ChatRoom) args.getParcelable("ChatRoom");
    }

    /** Deletes the stored messages of this page's room. */
    public void clearChatHistory() {
        ChatRoom room = getChatRoom();
        if (room == null || getActivity() == null) {
            return;
        }
        MessageStore.getInstance(getActivity()).deleteRoomMessages(room.getId(),
                room.getType() == null ? null : room.getType().name());
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
