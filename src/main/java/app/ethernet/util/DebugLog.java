package app.ethernet.util;

public class DebugLog {
}
