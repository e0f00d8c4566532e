package chat.base;

import chat.type.MessageEnums;

/**
 * The chat kinds under the name the diagnosis flow uses; they are MessageEnums.ChatType.
 */
public class ChatConstants {
    public static class ChatType {
        public static final MessageEnums.ChatType single = MessageEnums.ChatType.single;
        public static final MessageEnums.ChatType group = MessageEnums.ChatType.group;
    }
}
