package chat.type;

/**
 * Chat kinds and the chat module's shared settings.
 */
public class MessageEnums {
    public enum ChatType {
        group, single
    }

    /** Sender id of the server's own (system) messages. */
    public static final String SYSTEM_ID = "system";

    /** Prefix of the chat module's broadcast actions. */
    public static final String ACTION_PREFIX = "com.renvenix.golomessagemodule";

    /** When set, incoming messages do not move the saved server time. */
    public static boolean enabled = false;

    /** Server time less local time, in ms; added to the local clock when stamping messages. */
    public static long timeOffset = 0;
}
