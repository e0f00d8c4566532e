package cache;

import android.graphics.drawable.Drawable;

/**
 * What an image view shows while its image loads (placeholder) and when it cannot be loaded.
 */
public class DisplayCallback {
    public Drawable placeholder;
    public Drawable errorDrawable;

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public void setErrorDrawable(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
    }
}
