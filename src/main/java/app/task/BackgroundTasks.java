package app.task;

public class BackgroundTasks {
}
