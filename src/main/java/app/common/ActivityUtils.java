package app.common;

public class ActivityUtils {
}
