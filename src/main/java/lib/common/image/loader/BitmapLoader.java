package lib.common.image.loader;

import android.graphics.Bitmap;

import app.report.bitmap.BitmapUtils;

/** Decodes a picture file scaled down to about the size it is shown at. */
public class BitmapLoader {

    public static Bitmap decode(String path, int maxWidth, int maxHeight) {
        return BitmapUtils.decodeSampledBitmap(path, maxWidth, maxHeight);
    }
}
