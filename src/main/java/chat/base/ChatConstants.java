package chat.base;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ChatConstants {
    public static class ChatType {
    }
}
