/*
 * Keeps bitmaps in memory under string keys, holding them only through soft references inside an
 * LruCache2 whose entries are sized in bytes by the overridden sizeOf. The garbage collector may
 * reclaim a bitmap while its key is still cached.
 */
package cache;

import android.graphics.Bitmap;

import util.BitmapUtils;

import java.lang.ref.SoftReference;

public class MemoryCache implements Cache {

    public final LruCache2<String, SoftReference<Bitmap>> cache;

    public MemoryCache(int cacheSize) {
        cache = new LruCache2<String, SoftReference<Bitmap>>(cacheSize) {
            // An entry costs its bitmap's byte count, or 1 once the bitmap has been collected
            @Override
            public int sizeOf(String key, SoftReference<Bitmap> value) {
                Bitmap bitmap = value == null ? null : value.get();
                return bitmap == null ? 1 : BitmapUtils.byteCount(bitmap);
            }
        };
    }

    @Override
    public void clear() {
        cache.clear();
    }

    @Override
    public void put(String key, android.graphics.Bitmap value) {
        this.cache.put(key, new SoftReference<Bitmap>(value));
    }

    @Override
    public android.graphics.Bitmap get(String key) {
        SoftReference<android.graphics.Bitmap> reference = cache.get(key);
        // A key that was never stored and a key whose bitmap was reclaimed both give null, so
        // callers cannot tell the two apart.
        return reference != null ? reference.get() : null;
    }

    @Override
    public void remove(String key) {
        this.cache.remove(key);
    }
}
