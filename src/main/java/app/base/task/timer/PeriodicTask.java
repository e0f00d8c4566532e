package app.base.task.timer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs a task every period seconds on its own thread between start and stop (heartbeats, screen
 * refresh ticks). start while running restarts the count; stop while stopped does nothing.
 */
public class PeriodicTask {
    private final long periodSeconds;
    private final Runnable task;
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> future;

    public PeriodicTask(int periodSeconds, Runnable task) {
        this.periodSeconds = Math.max(1, periodSeconds);
        this.task = task;
    }

    public synchronized void start() {
        stop();
        executor = Executors.newSingleThreadScheduledExecutor();
        future = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    // A failing run must not end the schedule.
                    e.printStackTrace();
                }
            }
        }, periodSeconds, periodSeconds, TimeUnit.SECONDS);
    }

    public synchronized void stop() {
        if (future != null) {
            future.cancel(false);
            future = null;
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

}
