/*
 * Holds a single, lazily created table of named boolean flags that any code in the process can set
 * and read.
 */
package app.bluetooth.proxy;

import java.util.HashMap;
import java.util.Map;

public class ScanFlags {
    private static ScanFlags instance;
    Map<String, Boolean> flags = new HashMap();

    public static ScanFlags getInstance() {
        if (instance == null) {
            instance = new ScanFlags();
        }
        return instance;
    }

    public void setFlag(String key, boolean value) {
        this.flags.put(key, value);
    }

    /**
     * A key that was never set reads as false.
     */
    public boolean getFlag(String key) {
        Boolean value = this.flags.get(key);
        if (value != null) {
            return value.booleanValue();
        }
        return false;
    }
}
