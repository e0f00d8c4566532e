package support.event;

import app.util4.EventBus;

/**
 * Event bus of the chat messages: the message store and SendMessageTask post here (153 a room's
 * history deleted, 151 a message stored, 152 its send state changed) with the room id, message
 * id and state as arguments; chat screens register for the events they show.
 */
public class MessageSender extends EventBus {
    public static final int EVENT_MESSAGE_STORED = 151;
    public static final int EVENT_SEND_STATE = 152;
    public static final int EVENT_ROOM_DELETED = 153;
}
