/*
 * Runs caller jobs on a shared pool of ten threads, and one soft-package download at a time. For a
 * job, execute wraps the listener in a DownloadRecord, starts a DownloadTask and stores only a
 * weak reference to it, keyed by request code, so cancelTask, discardTask and getTaskStatus can
 * reach it while it is still reachable. For a package, startDownload looks up the version on a
 * pool thread, fetchSoft downloads the zip from the main thread, installSoft unzips on the pool,
 * and finishSoftDownload frees the slot and reports the last step. The running-package fields are
 * claimed inside the synchronized startDownload and cleared under the same lock.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.config.ConfigStore;
import app.core.location.model.LocationInfo;
import app.core.util.ServiceActions;
import app.mycar.action.HotPictureApi;
import app.upgrade.listener.UpgradeCallback;
import app.upgrade.model.PadSoftItem;
import app.upgrade.model.SoftMaxVersionResponse;
import app.util.FileUtils2;
import app.util3.locale.LocaleConstants;
import app.util3.locale.LocaleUtils;
import app.util4.Logger;
import app.util5.FileDownloader;
import app.util5.PathUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager2 {

	public final String tag = DownloadManager2.class.getSimpleName();
	/**
	 * Volatile so the unlocked first check in getInstance sees a fully built manager.
	 */
	public static volatile DownloadManager2 instance;
	public Context context;
	/**
	 * Static and created in the constructor; both caller jobs and the package lookup and unzip
	 * steps run on it.
	 */
	public static ExecutorService executor;

    /**
     * Weak values let a task be collected, after which lookups find no task. Keys are request
     * codes, so a second execute with the same code replaces the entry and the earlier task can no
     * longer be reached through the manager.
     */
    public static Map<Integer, WeakReference<DownloadTask>> tasks;

	/** The tablet's last known location, which the screens hand in for the server requests. */
	public LocationInfo location;

	public DownloadManager2(Context context) {
		this.context = context;
		executor = Executors.newFixedThreadPool(10);
		tasks = new HashMap<Integer, WeakReference<DownloadTask>>();
	}

	/**
	 * Only the context passed on the very first call is kept; contexts passed later are ignored.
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
	 * cancel(true) may interrupt a running job, and a cancelled AsyncTask skips onPostExecute, so
	 * the listener then hears neither success nor failure. The entry is removed even when the task
	 * was already collected.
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

	/**
	 * Only positive codes start a task; zero or below is just logged, and the listener is never
	 * called.
	 */
	public void execute(int requestCode, boolean needNetwork, DownloadListener2 listener) {
		DownloadRecord record = new DownloadRecord(requestCode, needNetwork, listener);
		if (requestCode > 0) {
			DownloadTask task = new DownloadTask(record, context);
			// On Honeycomb and later, executeOnExecutor runs the task on the ten-thread pool, so
			// up to ten jobs run at once; earlier versions use the platform's own execute.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(executor);
			} else {
				task.execute();
			}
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
		// markCancelled comes before cancel(true), so if the listener's work has already returned,
		// doInBackground records -400 rather than 200. onStateChanged is empty in DownloadTask
		// itself.
		WeakReference<DownloadTask> weakReference = tasks.get(requestCode);
		if (null != weakReference) {
			DownloadTask task = weakReference.get();
			if (null != task) {
				task.markCancelled();
				task.onStateChanged(0);
				task.cancel(true);
			}
		}
		tasks.remove(requestCode);
	}

	/**
	 * Returns null both when no entry exists and when the task has been collected.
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

	// ---- the soft-package download: one package at a time, fetched and then installed ----

	/** Serial number and package id of the package being downloaded or installed; "" while none. */
	public String downloadSerialNo = "";
	public String downloadPackageId = "";
	/** Hears of the running package's download and install (ids are the package id). */
	public UpgradeCallback upgradeListener;

	public String getSerialNo() {
		return downloadSerialNo;
	}

	public boolean isDownloading(String softPackageId) {
		// Case-insensitive. An empty or null id never matches, so while no package runs (id "")
		// this is false for any id.
		return !TextUtils.isEmpty(softPackageId) && softPackageId.equalsIgnoreCase(downloadPackageId);
	}

	/** Hands the running package's further events to another listener (a screen opened again). */
	public void setListener(UpgradeCallback listener) {
		this.upgradeListener = listener;
	}

	public void download(String serialNo, String softPackageId, UpgradeCallback callback) {
		startDownload(serialNo, softPackageId, callback);
	}

	/**
	 * Asks the server for the package's newest version for the serial (getSoftMaxVersion), fetches
	 * it from the diagnose-soft download address with FileDownloader and unpacks it into the
	 * package's version folder. Status 0 is success. While another package runs, the new one is
	 * refused at once (onDownloadFinished with -1); the same package only gets the new listener.
	 */
	public synchronized void startDownload(final String serialNo, final String softPackageId, UpgradeCallback callback) {
		// A non-empty id means a package is running. Because this check and the field setting
		// below happen in one synchronized method, two callers cannot both claim the slot.
		if (!TextUtils.isEmpty(downloadPackageId)) {
			if (isDownloading(softPackageId)) {
				// For the same package, the new listener takes over the later events;
				// onDownloadStart is not sent again.
				upgradeListener = callback;
			} else if (callback != null) {
				callback.onDownloadFinished(softPackageId, -1);
			}
			return;
		}
		upgradeListener = callback;
		downloadSerialNo = serialNo == null ? "" : serialNo;
		downloadPackageId = softPackageId == null ? "" : softPackageId;
		// Both the failure report and fetchSoft are posted to the main looper, since fetchSoft
		// must start on the main thread.
		final Handler main = new Handler(Looper.getMainLooper());
		if (upgradeListener != null) {
			upgradeListener.onDownloadStart(softPackageId);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final PadSoftItem item;
				final String url;
				try {
					// Both the device language and the default language are sent with the version
					// request.
					String lanId = LocaleUtils.toLanguageParam(LocaleUtils.getLanguage(context));
					SoftMaxVersionResponse response = new HotPictureApi(context).getSoftMaxVersion(serialNo,
							softPackageId, lanId, LocaleUtils.toLanguageParam(LocaleConstants.DEFAULT_LANGUAGE));
					// item stays null unless a response arrived with code 0.
					item = response == null || response.getCode() != 0 ? null : response.getSoftMaxVersionByName();
					String address = ConfigStore.getInstance(context).getUrl(ServiceActions.downloadDiagSoftWs);
					// A missing item, version detail id or address is thrown here, caught below,
					// and reported as download -1 through finishSoftDownload, which also frees the
					// slot.
					if (item == null || TextUtils.isEmpty(item.getVersionDetailId()) || TextUtils.isEmpty(address)) {
						throw new app.download.exception.RequestException("no version or address for " + softPackageId);
					}
					// Joins the query onto the address. An address without '?' gets "?"; one
					// ending in '?' gets nothing; one with '?' elsewhere gets "&".
					url = address + (address.indexOf('?') < 0 ? "?" : (address.endsWith("?") ? "" : "&"))
							+ "serialNo=" + serialNo + "&versionDetailId=" + item.getVersionDetailId();
				} catch (Exception e) {
					Logger.logError(e);
					main.post(new Runnable() {
						@Override
						public void run() {
							finishSoftDownload(softPackageId, -1, false);
						}
					});
					return;
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						fetchSoft(serialNo, softPackageId, item.getVersionNo(), url);
					}
				});
			}
		});
	}

	/** Runs on the main thread: FileDownloader reports on the thread that starts it. */
	private void fetchSoft(final String serialNo, final String softPackageId, final String version, String url) {
		new File(PathUtils.getDownloadPath(context)).mkdirs();
		// For package "X1" and version "2.0", the file is "X1_2.0.zip" in the download folder.
		final String zipPath = PathUtils.getDownloadPath(context) + File.separator + softPackageId + "_" + version + ".zip";
		new FileDownloader().downloadAndSave(url, zipPath, new FileDownloader.TransferListener() {
			@Override
			public void onSuccess(String url, String saveFile) {
				// The download counts as finished (0) and the install starts, but the slot stays
				// taken until installSoft ends.
				if (upgradeListener != null) {
					upgradeListener.onDownloadFinished(softPackageId, 0);
					upgradeListener.onInstallStart(softPackageId);
				}
				installSoft(serialNo, softPackageId, version, saveFile);
			}

			@Override
			public void onError(String url) {
				// A failed transfer frees the slot and reports download -1; no install event is
				// sent.
				finishSoftDownload(softPackageId, -1, false);
			}

			@Override
			public void onProgress(String url, int progress) {
				if (upgradeListener != null) {
					upgradeListener.onDownloadProgress(softPackageId, progress);
				}
			}
		});
	}

	private void installSoft(final String serialNo, final String softPackageId, final String version, final String zipPath) {
		final Handler main = new Handler(Looper.getMainLooper());
		// Unzipping runs on the pool, off the main thread; the result is posted back to the main
		// looper.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String result = FileUtils2.unzipFile(zipPath,
						PathUtils.getSoftPath(context, serialNo, softPackageId, version), false);
				// The zip is deleted whether or not the unzip succeeded.
				new File(zipPath).delete();
				// Only the exact result "success" counts as 0; any other string gives -1.
				final int status = "success".equals(result) ? 0 : -1;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (upgradeListener != null) {
							// Progress 100 is sent even when the unzip failed, just before
							// onInstallFinished carries the real status.
							upgradeListener.onInstallProgress(softPackageId, 100);
						}
						finishSoftDownload(softPackageId, status, true);
					}
				});
			}
		});
	}

	/** Ends the running package: the listener hears the outcome of the step that ended it. */
	private void finishSoftDownload(String softPackageId, int status, boolean installed) {
		// The listener is read before the slot is freed. Even if another startDownload claims the
		// slot and replaces upgradeListener before the callback runs, this outcome still goes to
		// the listener that was active.
		UpgradeCallback listener = upgradeListener;
		synchronized (this) {
			downloadSerialNo = "";
			downloadPackageId = "";
		}
		if (listener != null) {
			if (installed) {
				listener.onInstallFinished(softPackageId, status);
			} else {
				listener.onDownloadFinished(softPackageId, status);
			}
		}
	}
}
