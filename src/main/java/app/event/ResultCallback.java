package app.event;

import app.base.event.bus.CallbackResult;

public interface ResultCallback {
    void onCallback(CallbackResult<?> result);
}
