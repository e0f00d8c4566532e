/*
 * Callback for EventBus events, receiving the source, the event id and the posted arguments.
 */
package app.util4;

public interface EventListener {
	public void onEvent(Object source, int event, Object... args);
}
