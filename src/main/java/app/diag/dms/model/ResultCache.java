/*
 * Keeps one process-wide map from string keys to VehicleInfo2 results. getEntry returns null for a
 * missing key, and putEntry overwrites any earlier value under the same key.
 */
package app.diag.dms.model;

import java.util.HashMap;
import java.util.Map;

public class ResultCache {
    public static ResultCache instance;

    public Map<String, VehicleInfo2> entries = new HashMap<>();

    public static ResultCache getInstance() {
        // The null check is repeated inside the lock, so two threads that both saw null at first
        // still create only one instance.
        if (instance == null) {
            synchronized (ResultCache.class) {
                if (instance == null) {
                    instance = new ResultCache();
                }
            }
        }
        return instance;
    }

    public VehicleInfo2 getEntry(String key) {
        return entries.get(key);
    }

    public void putEntry(String key, VehicleInfo2 result) {
        entries.put(key, result);
    }
}
