package app.ethernet;

/** The kinds of serial number a device connection is started for. */
public class ConnectState {
    // not given in this tree; distinct values of this build
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ALTERNATE = 1;
}
