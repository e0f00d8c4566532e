package app.net.wifi.concurrency;

/**
 * One Wi-Fi network of the scan list: its name, signal level, whether it is secured and whether
 * this device is connected to it. rssi is Integer.MAX_VALUE when no level is known.
 */
public class WifiAccessPoint {

    public String ssid;
    public String bssid;
    /** The line shown under the name; the list fills in a default when it is blank. */
    public String description;
    public String displayName;
    public int rssi = Integer.MAX_VALUE;
    /** 0 open; any other value a secured network. */
    public int security;
    public boolean connected;

    public WifiAccessPoint() {
    }

    public WifiAccessPoint(String ssid, String bssid, int rssi, int security) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.rssi = rssi;
        this.security = security;
    }
}
