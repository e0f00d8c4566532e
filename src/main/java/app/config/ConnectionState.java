package app.config;

import com.renvenix.x431pro.maxflight.model.DsBean;

import java.util.List;

/**
 * State shared between the screens of one connection: whether the VCI or recorder box is
 * connected and which one, the vehicle it read, and the recorded data stream groups that one
 * screen loads and the next shows. currentState 0 means idle.
 */
public class ConnectionState {

    public static volatile boolean connected;
    public static volatile boolean isConnected;
    public static String connectedSerial;
    public static String serialNo;
    public static int connectMode;
    public static volatile int currentState;
    public static boolean historyMode;

    public static String vin;

    /** Refresh period of the live data stream, in milliseconds. */
    public static int refreshPeriod = 1000;

    /** The groups of the record file that was opened. */
    public static List<List<DsBean>> dsBeanGroups;
    public static List<List<DsBean>> dsBeanGroupLists;
    /** The data items the user picked to show. */
    public static List<DsBean> selectedDsBeans;
    /** The recorded segments synchronized from the box, each a list of groups. */
    public static List<List<List<DsBean>>> segmentedRecords;

    public static void setState(int state) {
        currentState = state;
    }
}
