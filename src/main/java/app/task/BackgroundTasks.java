package app.task;

import app.util4.TaskExecutor;

/** The background queue of a screen or client, by name: one TaskExecutor per tag. */
public class BackgroundTasks {

    public static TaskExecutor getInstance(String tag) {
        return TaskExecutor.getInstance(tag);
    }

    public static TaskExecutor getExecutor(String tag) {
        return TaskExecutor.getInstance(tag);
    }

    public static TaskExecutor getQueue(String tag) {
        return TaskExecutor.getInstance(tag);
    }
}
