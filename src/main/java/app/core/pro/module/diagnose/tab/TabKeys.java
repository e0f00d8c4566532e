package app.core.pro.module.diagnose.tab;

import java.util.Set;

/** The keys of the icon fragment's pages (1 VIN, 2 cars, 4 ..., 18 OBD check, 19 OBFCM, ...). */
public final class TabKeys {
    private TabKeys() {
    }

    /** True when the set of requested pages holds the key; a missing set holds none. */
    public static boolean contains(Set<Integer> tabKeys, int key) {
        return tabKeys != null && tabKeys.contains(Integer.valueOf(key));
    }
}
