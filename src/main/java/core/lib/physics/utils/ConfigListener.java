package core.lib.physics.utils;

/** Listens to a pending network configuration of the device; DeviceManager drops it with null. */
public interface ConfigListener {
}
