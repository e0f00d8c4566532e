package app.ethernet.util;

public class DeviceUtils2 {
}
