/*
 * Wraps one process-wide thread pool. execute submits a Runnable and keeps a weak reference to its
 * Future in a list for the current tag. The tag is whatever the latest getInstance call passed, so
 * each getInstance call retags later submissions.
 */
package app.util4;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskExecutor {
	private ThreadPoolExecutor executor;
	/**
	 * Keyed weakly by tag string, and each Future is held through a WeakReference, so this
	 * tracking keeps neither the map entries nor the futures alive.
	 */
	private Map<String, List<WeakReference<Future<?>>>> futures;
	private String tag;
	private static TaskExecutor instance;

	private TaskExecutor(String tag) {
		this.tag = tag;
		executor = (ThreadPoolExecutor) ThreadPools.newCachedThreadPool();
		futures = new WeakHashMap<String, List<WeakReference<Future<?>>>>();
	}

	private TaskExecutor(String tag, int poolSize, long timeOutSeconds) {
		this.tag = tag;
		executor = (ThreadPoolExecutor) ThreadPools.newBoundedCachedThreadPool(
				poolSize, timeOutSeconds);
		futures = new WeakHashMap<String, List<WeakReference<Future<?>>>>();
	}

	public static TaskExecutor getInstance(String tag) {
		if (instance == null) {
			synchronized (TaskExecutor.class) {
				if (instance == null) {
					instance = new TaskExecutor(tag);
				}
			}
		}
		// The pool settings are fixed by whichever getInstance overload runs first; later calls
		// only change the tag.
		instance.tag = tag;

		return instance;
	}

	public static TaskExecutor getInstance(String tag, int poolSize,
			long timeOutSeconds) {
		if (instance == null) {
			synchronized (TaskExecutor.class) {
				if (instance == null) {
					instance = new TaskExecutor(tag, poolSize, timeOutSeconds);
				}
			}
		}
		instance.tag = tag;

		return instance;
	}

	public void execute(Runnable r) {
		Future<?> task = executor.submit(r);
		track(task);
	}

	private void track(Future<?> future) {
		// Locks the class object, the same lock used for creation, because WeakHashMap and
		// LinkedList are not thread-safe.
		synchronized (TaskExecutor.class) {
			// With a null tag the future is not tracked at all.
			if (tag != null) {
				List<WeakReference<Future<?>>> list = futures.get(tag);
				if (list == null) {
					list = new LinkedList<WeakReference<Future<?>>>();
					futures.put(tag, list);
				}

				list.add(new WeakReference<Future<?>>(future));
			}
		}
	}

}
