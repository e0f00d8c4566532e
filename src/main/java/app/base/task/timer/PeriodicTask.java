package app.base.task.timer;

public class PeriodicTask {
}
