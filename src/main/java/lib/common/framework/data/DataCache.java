package lib.common.framework.data;

import java.util.HashMap;
import java.util.Map;

import app.core.util.MemoryCache;
import app.util5.ShopInfoConfig;

/**
 * Values handed from one screen to the next. The default cache is the app's in-memory cache
 * (MemoryCache), where the next screen looks for them; the shared cache also writes text values to
 * the shop info file, where later screens such as the chain login read them.
 */
public class DataCache {

    private static final DataCache defaultInstance = new DataCache(false);
    private static final DataCache sharedInstance = new DataCache(true);

    private final Map<String, Object> values = new HashMap<String, Object>();
    private final boolean persistent;

    private DataCache(boolean persistent) {
        this.persistent = persistent;
    }

    public static DataCache getDefaultInstance() {
        return defaultInstance;
    }

    public static DataCache getInstance() {
        return sharedInstance;
    }

    public synchronized void put(String key, Object value) {
        if (!persistent) {
            MemoryCache.getDefaultInstance().put(key, value);
            return;
        }
        values.put(key, value);
        if (value instanceof String) {
            ShopInfoConfig.getInstance().setProperty(key, (String) value);
        }
    }

    public synchronized Object get(String key) {
        if (!persistent) {
            return MemoryCache.getDefaultInstance().get(key);
        }
        Object value = values.get(key);
        if (value == null) {
            String stored = ShopInfoConfig.getInstance().getProperty(key);
            return stored.length() > 0 ? stored : null;
        }
        return value;
    }
}
