package app.device.physics.bluetooth.classic;

public class BtSocketClient {
    public static class VersionQueryListener {
    }
}
