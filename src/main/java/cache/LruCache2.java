package cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache holding at most maxSize units (sizeOf each entry, 1 unless a subclass says otherwise);
 * the least recently used entries are dropped first.
 */
public abstract class LruCache2<T, U> {

    public final LinkedHashMap<T, U> map = new LinkedHashMap<T, U>(0, 0.75f, true);
    public final int maxSize;
    public int size;

    public LruCache2(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
    }

    public int sizeOf(T key, U value) {
        return 1;
    }

    public final synchronized U get(T key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        return map.get(key);
    }

    public final synchronized U put(T key, U value) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }
        size += sizeOf(key, value);
        U previous = map.put(key, value);
        if (previous != null) {
            size -= sizeOf(key, previous);
        }
        trimToSize(maxSize);
        return previous;
    }

    public final synchronized U remove(T key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        U previous = map.remove(key);
        if (previous != null) {
            size -= sizeOf(key, previous);
        }
        return previous;
    }

    public final synchronized void clear() {
        map.clear();
        size = 0;
    }

    public final synchronized int size() {
        return size;
    }

    public void trimToSize(int max) {
        while (size > max && !map.isEmpty()) {
            Map.Entry<T, U> eldest = map.entrySet().iterator().next();
            map.remove(eldest.getKey());
            size -= sizeOf(eldest.getKey(), eldest.getValue());
        }
    }
}
