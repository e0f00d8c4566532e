package app.base.event.bus;

public class CallbackResult<T> {
}
