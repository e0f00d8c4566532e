package com.zenmeno.adlibrary.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Ad images in memory, keyed by the MD5 of their address; an eighth of the heap at most. */
public class BitmapCacheUtils {
    private static BitmapCacheUtils instance;
    private final LruCache<String, Bitmap> cache;

    private BitmapCacheUtils() {
        int max = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(max) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized BitmapCacheUtils getInstance() {
        if (instance == null) {
            instance = new BitmapCacheUtils();
        }
        return instance;
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }
}
