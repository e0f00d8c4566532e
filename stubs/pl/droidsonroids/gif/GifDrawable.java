// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose decoder is native code: the
// GIF resource is decoded by android.graphics and shown as its first frame.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap b = BitmapFactory.decodeResource(res, id);
        if (b == null) {
            throw new IOException("cannot decode GIF resource " + id);
        }
        return b;
    }
}
