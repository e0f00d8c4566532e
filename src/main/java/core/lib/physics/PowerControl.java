package core.lib.physics;

/**
 * The power switch of the tablet's built-in diagnose module (1 on, 0 off). The module's power line
 * is hardware this app cannot reach here, so the switch keeps the state it was last set to, which
 * the connect path reads back.
 */
public class PowerControl {

    private static volatile boolean powerOn = false;

    public static void enable(int state) {
        powerOn = state == 1;
    }

    public static boolean isPowerOn() {
        return powerOn;
    }
}
