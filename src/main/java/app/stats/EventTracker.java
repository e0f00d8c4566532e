package app.stats;

public class EventTracker {
}
