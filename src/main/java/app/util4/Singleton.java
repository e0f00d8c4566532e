/*
 * Caches one object per class key in a shared ConcurrentHashMap. The object is created on first
 * request, by the given Creator or else by clazz2's no-argument constructor. Later calls with the
 * same key return the cached object, whatever creator or subclass they pass.
 */
package app.util4;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 单例模式
 */
public class Singleton {

    private static Map<Object, Object> instances = new ConcurrentHashMap<Object, Object>(32);

    public static <T> T getInstance(Class<T> clazz) {
        return getInstance(clazz, clazz, null);
    }

    public static <T> T getInstance(Class<T> clazz, Class<? extends T> clazz2,
                                    Creator<T> creator) {
        Object o = instances.get(clazz);
        if (o == null) {
            // Checks the map again under a lock on the class object, so two threads never both
            // create an instance for the same key.
            synchronized (clazz) {
                o = instances.get(clazz);
                if (o == null) {
                    try {
                        o = creator != null ? creator.create() : clazz2 //
                                .newInstance();
                        instances.put(clazz, o);
                    } catch (Exception e) {
                        // If creation fails, the error is logged, nothing is cached and null is
                        // returned, so the next call tries again.
                        e.printStackTrace();
                        Log.e("Singlton", e.toString());
                    }
                }
            }
        }
        return (T) o;
    }

    public static abstract interface Creator<T> {
        public abstract T create();
    }
}
