package core.lib.physics.status;

/** A device link that reports whether the device's own WiFi is switched on. */
public interface ExtendedStatus {
    boolean isWifiEnabled();
}
