package app.event.bus;

import app.core.event.bus.ImpressionStore;

/**
 * The result bus these callers name under this name: the same as ImpressionStore, which hands each
 * posted result to the callbacks TaskManager keeps for its tag and code.
 */
public class EventDispatcher extends ImpressionStore {
}
