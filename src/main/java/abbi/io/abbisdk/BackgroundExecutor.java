package abbi.io.abbisdk;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** One background thread pool for the SDK's work off the main thread. */
public class BackgroundExecutor {

    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(2);

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void submit(Runnable task) {
        EXECUTOR.submit(task);
    }

    public static void executeDelayed(Runnable task, int delayMs) {
        EXECUTOR.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }

    public static void runDelayed(Runnable task, int delayMs) {
        executeDelayed(task, delayMs);
    }
}
