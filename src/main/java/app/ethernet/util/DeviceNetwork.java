package app.ethernet.util;

/** The network address of the connector on a network link. */
public class DeviceNetwork {

    private final String ipAddress;

    public DeviceNetwork(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
