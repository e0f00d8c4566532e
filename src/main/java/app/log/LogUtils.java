package app.log;

public class LogUtils {
}
