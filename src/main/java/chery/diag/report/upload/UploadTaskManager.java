/*
 * Keeps one DownloadTask per DownloadPacket in a map and starts them as AsyncTasks on the shared
 * thread pool. A single instance is created lazily with double-checked locking and keeps the
 * Context from the first getInstance call. Tasks run only after startPending is called. cancelAll
 * asks each task to stop but leaves it in the map, while clearTasks removes entries without
 * cancelling them.
 */
package chery.diag.report.upload;

import android.content.Context;
import android.os.AsyncTask;

import app.diag.dms.model.DownloadPacket;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载任务管理器。获取单例实例 {@link UploadTaskManager#getInstance(Context)} 后，
 * 请首先通过调用 {@link UploadTaskManager#addTask(DownloadPacket, TaskListener)}
 * 为其添加下载任务，然后调用 {@link UploadTaskManager#startPending()} 以开始执行任务。
 */
public class UploadTaskManager {
    public static final String tag = "HZS_" + UploadTaskManager.class.getSimpleName();
    public Context context;
    public Map<DownloadPacket, DownloadTask> tasks;
    public static UploadTaskManager instance;

    public UploadTaskManager(Context context) {
        tasks = new HashMap<>();
        this.context = context;
    }

    /**
     * Once the instance exists, later calls ignore their context argument.
     */
    public static UploadTaskManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadTaskManager.class) {
                if (instance == null) {
                    instance = new UploadTaskManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * 取消所有下载任务。
     */
    public void cancelAll() {
        for (DownloadPacket key : tasks.keySet()) {
            tasks.get(key).requestCancel();
        }
    }

    /**
     * 向下载任务管理器添加一个下载任务。
     *
     * @param downloadPacket 下载包对象
     * @param taskListener   下载任务的监听器，请查看 {@link TaskListener} 以获取更多信息。
     */
    public void addTask(DownloadPacket downloadPacket, TaskListener taskListener) {
        // Tasks are keyed by packet, so adding an equal packet replaces its earlier task. Because
        // HashMap order is unspecified, tasks do not start in insertion order.
        tasks.put(downloadPacket, new DownloadTask(taskListener, downloadPacket, context));
    }

    /**
     * 移除全部任务。
     */
    public void clearTasks() {
        tasks.clear();
    }

    /**
     * 查询当前下载管理器是否空闲。
     *
     * @return 如果当前下载管理器空闲没有下载任务，则返回 true.
     */
    public boolean isIdle() {
        // Reports only whether the map is empty, not whether any task is still running.
        return tasks.isEmpty();
    }

    /**
     * 开始执行所有未在运行的下载任务。
     */
    public void startPending() {
        for (DownloadPacket key : tasks.keySet()) {
            // Each task receives its own packet as the execute argument. An AsyncTask can be
            // executed only once, so a task that has already run must be replaced through addTask
            // before it can start again.
            if (!tasks.get(key).isRunning())
                tasks.get(key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, key);
        }
    }
}
