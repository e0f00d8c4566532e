package app.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import app.core.location.model.LocationInfo;
import app.util4.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps running DownloadTasks keyed by request code; the map holds only weak references, so a task
 * that nothing else holds may vanish from lookups and then cannot be cancelled or queried.
 */
public class DownloadManager2 {

	public final String tag = DownloadManager2.class.getSimpleName();
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
	 * to other threads.
	 */
	public static volatile DownloadManager2 instance;
	public Context context;
	public static ExecutorService executor;

    public static Map<Integer, WeakReference<DownloadTask>> tasks;

	/** The tablet's last known location, which the screens hand in for the server requests. */
	public LocationInfo location;

	public DownloadManager2(Context context) {
		this.context = context;
		// Static fields are reassigned here, so any second construction replaces the pool and
		// drops every tracked task.
		executor = Executors.newFixedThreadPool(10);
		tasks = new WeakHashMap<Integer, WeakReference<DownloadTask>>();
	}

	/**
	 * The context passed on the first call is kept for the life of the singleton; later callers'
	 * contexts are ignored.
	 */
	public static DownloadManager2 getInstance(Context context) {
		if (instance == null) {
			synchronized (DownloadManager2.class) {
				if (instance == null) {
					instance = new DownloadManager2(context);
				}
			}
		}
		return instance;
	}

	public void setLocation(LocationInfo location) {
		this.location = location;
	}

	/**
	 * Cancels every tracked task still reachable, then empties the map.
	 */
	public void cancelAll() {
		if(null != tasks) {
			// cancelTask removes entries, so iterate over a copy of the keys
			for(Integer requestCode : new ArrayList<Integer>(tasks.keySet())) {
				cancelTask(requestCode);
			}
			tasks.clear();
		}
	}

	/**
	 * Interrupts the task if it is still reachable; the entry is removed even when the reference
	 * was already cleared.
	 */
	public void cancelTask(int requestCode) {
		WeakReference<DownloadTask> weakReference = tasks.get(requestCode);
		if (null != weakReference) {
			DownloadTask task = weakReference.get();
			if (null != task) {
				task.cancel(true);
			}
		}
		tasks.remove(requestCode);
	}

	public void execute(int requestCode, DownloadListener2 listener) {
		execute(requestCode, true, listener);
	}

	public void execute(int requestCode, boolean needNetwork, DownloadListener2 listener) {
		DownloadRecord record = new DownloadRecord(requestCode, needNetwork, listener);
		// Only positive codes are accepted; zero is rejected too, despite the log text.
		if (requestCode > 0) {
			DownloadTask task = new DownloadTask(record, context);
			// Runs on the shared ten-thread pool so up to ten downloads proceed in parallel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(executor);
			} else {
				task.execute();
			}
			// A second call with the same code overwrites the entry, so the earlier task can no
			// longer be cancelled through the manager.
			tasks.put(requestCode, new WeakReference<DownloadTask>(task));
		} else {
			Logger.error(tag, "the error is requestCode < 0");
		}
	}

	public void request(int requestCode, boolean needNetwork, DownloadListener2 listener) {
		execute(requestCode, needNetwork, listener);
	}

	/**
	 *  根据request_code 释放某一线程
	 */
	public void discardTask(int requestCode) {
		WeakReference<DownloadTask> weakReference = tasks.get(requestCode);
		if (null != weakReference) {
			DownloadTask task = weakReference.get();
			if (null != task) {
				// The flag is set before cancelling so a doInBackground that is already finishing
				// records state -400 instead of 200.
				task.markCancelled();
				task.onStateChanged(0);
				task.cancel(true);
			}
		}
		tasks.remove(requestCode);
	}

	/**
	 * Returns null when the code is unknown or the task has been collected.
	 */
	public AsyncTask.Status getTaskStatus(int requestCode) {
		WeakReference<DownloadTask> weakReference = tasks.get(requestCode);
		AsyncTask.Status status = null;
		if (null != weakReference) {
			DownloadTask task = weakReference.get();
			if (null != task)
				status = task.getStatus();
		}
		return status;
	}

}
