package app.base.event.bus;

public interface ResultCallback {
    void onResult(CallbackResult<?> result);
}
