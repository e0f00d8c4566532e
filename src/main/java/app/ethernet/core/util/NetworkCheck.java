package app.ethernet.core.util;

public class NetworkCheck {
}
