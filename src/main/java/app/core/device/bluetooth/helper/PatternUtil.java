package app.core.device.bluetooth.helper;

public class PatternUtil {
}
