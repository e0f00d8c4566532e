/*
 * Contract for putting an image onto a view, either as a bitmap with a DisplayCallback or as a
 * drawable.
 */
package display;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import cache.DisplayCallback;

public interface ImageDisplayer {
    void showBitmap(View imageView, Bitmap bitmap, DisplayCallback callback);
    void showDrawable(View imageView, Drawable drawable);
}
