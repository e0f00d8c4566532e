/*
 * Routes integer events to registered listeners and always delivers them on AppConstants.handler,
 * not on the posting thread. Registration and the listener lookup are synchronized on the bus.
 * Delivery runs outside the lock on a snapshot, so listeners may register or unregister while
 * handling an event.
 */
package app.util4;

import java.util.ArrayList;

import config.AppConstants;

public class EventBus {
	public MultiValueMap<Integer, EventListener> listeners = new MultiValueMap<Integer, EventListener>();

	public void post(int event, Object... args) {
		// Null or empty arguments become an empty array, so listeners never receive null args from
		// post.
		if (args != null && args.length > 0) {
			dispatch(this, event, args);
		} else {
			dispatch(this, event, new Object[0]);
		}
	}

	public synchronized void unregister(EventListener listener) {
		if (listener == null)
			return;
		listeners.removeValue(listener);
	}

	public synchronized void register(EventListener listener, int event) {
		if (listener == null)
			return;
		// A listener registered twice for the same event is kept once, because the map skips
		// duplicates.
		listeners.put(event, listener);

	}



	public synchronized void register(EventListener listener, int[] events) {
		if (listener == null)
			return;
		if (events == null)
			return;
		for (int event : events) {
			listeners.put(event, listener);
		}
	}

	public void dispatch(final Object source, final int event,
                         final Object... args) {
		final EventListener[] _listeners;
		synchronized (this) {
			ArrayList<EventListener> list = listeners.get(event);
			if (list == null)
				return;// no listeners
			// The copy is taken under the lock, so listeners added after this point miss the
			// current event.
			_listeners = new EventListener[list.size()];
			list.toArray(_listeners);
		}

		for (final EventListener listener : _listeners) {
			try {
				if (listener == null)
					continue;
                    AppConstants.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onEvent(source, event, args);
                        }
                    });
			} catch (Exception e) {
			}
		}
	}
}
