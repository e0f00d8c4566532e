/*
 * Mutable holder for a bitmap that starts as a blank 100x100 ARGB_8888 bitmap until a loader
 * replaces it through setBitmap.
 */
package abbi.io.abbisdk;

import android.graphics.Bitmap;

/**
 * Holds a bitmap loaded from network
 */
public class BitmapHolder {
    public Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

    public BitmapHolder() {
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
