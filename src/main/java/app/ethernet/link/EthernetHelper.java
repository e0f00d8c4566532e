package app.ethernet.link;

import app.ethernet.DeviceManager;
import app.ethernet.EthernetDevice;
import app.physics.matcher.CommandSender;

/** The ethernet link to the diagnose device, as the device manager holds it. */
public class EthernetHelper {
    private static EthernetHelper instance;

    public static synchronized EthernetHelper getInstance() {
        if (instance == null) {
            instance = new EthernetHelper();
        }
        return instance;
    }

    /** The device manager's current link is the ethernet one and it is connected (state 3). */
    public boolean isConnected() {
        CommandSender device = DeviceManager.getInstance().getCurrentDevice();
        return device instanceof EthernetDevice && device.getState() == 3;
    }
}
