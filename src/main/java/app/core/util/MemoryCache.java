package app.core.util;

import java.util.concurrent.ConcurrentHashMap;

/** Values handed from one screen to the next within the process, by key. */
public class MemoryCache {
    private static final MemoryCache DEFAULT = new MemoryCache();
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public static MemoryCache getDefaultInstance() {
        return DEFAULT;
    }

    /** A null value removes the key. */
    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public Object get(String key) {
        return values.get(key);
    }

    public Object remove(String key) {
        return values.remove(key);
    }
}
