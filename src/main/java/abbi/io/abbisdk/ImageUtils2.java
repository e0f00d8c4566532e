package abbi.io.abbisdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/** Screen images for captures and the icons of the SDK's own screens. */
public class ImageUtils2 {

    public static byte[] toByteArray(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The part of the current screen inside bounds, as PNG bytes; null when nothing is on screen. */
    public static byte[] encodeToBytes(RectF bounds) {
        Bitmap screen = ViewUtils.getSnapshot(ViewUtils.getCurrentRootView());
        if (screen == null || bounds == null) {
            return null;
        }
        Rect rect = new Rect();
        bounds.round(rect);
        if (!rect.intersect(0, 0, screen.getWidth(), screen.getHeight())) {
            return null;
        }
        return toByteArray(Bitmap.createBitmap(screen, rect.left, rect.top, rect.width(), rect.height()));
    }

    public static boolean hasStatusBar(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    public static boolean hasNavigationBar(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static ImageView createImageView(int padding, int icon, ViewGroup.LayoutParams params, Context context) {
        ImageView image = new ImageView(context);
        image.setImageResource(icon);
        image.setPadding(padding, padding, padding, padding);
        if (params != null) {
            image.setLayoutParams(params);
        }
        return image;
    }
}
