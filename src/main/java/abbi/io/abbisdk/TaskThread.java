package abbi.io.abbisdk;

import android.os.Handler;
import android.os.HandlerThread;

/** A named looper thread that runs posted tasks in order. */
public class TaskThread {

    private final HandlerThread thread;
    private final Handler handler;

    public TaskThread(String name) {
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, int delayMs) {
        handler.postDelayed(task, delayMs);
    }

    /** Drops the tasks not yet run; the thread stays for later posts. */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    public void stop() {
        cancel();
        thread.quitSafely();
    }
}
