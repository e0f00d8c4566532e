package app.util4;

/** An event source: a subclass held as a singleton posts its events to the listeners registered with it. */
public class BaseEntity extends EventBus {
}
