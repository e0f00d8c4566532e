package abbi.io.abbisdk;

public interface CloseHandler {
    void onClose();
}
