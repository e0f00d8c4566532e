package sdk.core.app.util.thread;

import java.util.concurrent.ExecutorService;

import app.util4.ThreadPools;

/** The app's shared pool for short background jobs. */
public class ThreadPool {
    public static volatile ThreadPool instance;
    public final ExecutorService executor = ThreadPools.newCachedThreadPool();

    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
