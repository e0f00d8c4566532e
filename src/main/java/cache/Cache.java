package cache;

import android.graphics.Bitmap;

/**
 * A store of decoded images by key (path or url).
 */
public interface Cache {
    void clear();

    void put(String key, Bitmap value);

    Bitmap get(String key);

    void remove(String key);
}
