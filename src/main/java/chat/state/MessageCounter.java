package chat.state;

/**
 * Number of incoming messages stored since the app started.
 */
public class MessageCounter {
    public static int count = 0;
}
