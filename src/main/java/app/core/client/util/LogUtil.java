package app.core.client.util;

public class LogUtil {
}
