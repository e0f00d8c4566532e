package core.lib.physics.callback;

/** Listens to a study (learning) diagnosis connection; DeviceManager drops it with null. */
public interface ConnectCallback {
}
