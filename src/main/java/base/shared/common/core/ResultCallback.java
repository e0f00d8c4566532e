package base.shared.common.core;

public interface ResultCallback {
    void onEvent(int code, Object result);
}
