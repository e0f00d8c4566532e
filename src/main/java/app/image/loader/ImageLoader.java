package app.image.loader;

import android.content.Context;

import com.zenmeno.adlibrary.net.HttpUtils;

/** Loads an ad image: a request of the ad library's helper, whose listener gets the bitmap. */
public class ImageLoader extends HttpUtils {
    public ImageLoader(Context context) {
        super(context);
    }
}
