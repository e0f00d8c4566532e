package message.model;

public class ChatMessage {
    public enum ChatType {
        single
    }

    public enum ReadState {
        read
    }

    public enum SendState {
        init
    }
}
