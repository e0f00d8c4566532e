package app.event.bus;

public class EventDispatcher {
}
