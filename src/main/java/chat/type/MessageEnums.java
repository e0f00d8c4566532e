package chat.type;

public class MessageEnums {
    public enum ChatType {
        group, single
    }
}
