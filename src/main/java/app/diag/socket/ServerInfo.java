/*
 * Describes one relay server: an address, a port and an optional type and name, filled by
 * ScanSocketClient from a type 3 status message, plus public fields for a shown name and measured
 * delays.
 */
package app.diag.socket;

public class ServerInfo {

    private String ip;
    private int port;
    private int serviceType;
    private String serviceName;

    /** Shown name, last and average round trip in ms of a relay server in the server list. */
    public String name;
    public long delay;
    public long averageDelay;

    public void setPort(int port) {
        this.port = port;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    @Override
    public String toString() {
        // Reports the four private fields but not the public name and delay values.
        return "SocketSeverInfo{" +
                "ip='" + ip + '\'' +
                ", port=" + port +
                ", serviceType=" + serviceType +
                ", serviceName='" + serviceName + '\'' +
                '}';
    }
}
