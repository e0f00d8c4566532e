package app.core.device.bluetooth.helper;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/** Calls on a paired device that BluetoothDevice keeps hidden. */
public class PatternUtil {

    /** Unpairs the device through its hidden removeBond(); true when the system took it. */
    public static boolean removeBond(Class<?> btClass, BluetoothDevice device) throws Exception {
        Method removeBond = btClass.getMethod("removeBond");
        return (Boolean) removeBond.invoke(device);
    }
}
