package core.lib.physics.wifi;

/** A device link that reports whether the device takes its network address by DHCP. */
public interface NetworkConfigState {
    boolean isDhcpEnabled();
}
