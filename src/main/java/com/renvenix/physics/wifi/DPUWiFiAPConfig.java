package com.renvenix.physics.wifi;

/**
 * Hotspot settings of the connector's Wi-Fi access point: whether its SSID is broadcast and the
 * channel it uses.
 */
public class DPUWiFiAPConfig {
    public boolean ssidDisplay = true;
    public int channel;

    public boolean isSSIDDisplay() {
        return ssidDisplay;
    }

    public void setSSIDDisplay(boolean ssidDisplay) {
        this.ssidDisplay = ssidDisplay;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
