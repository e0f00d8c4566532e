package app.media.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import app.image.ImageLoaderConfig;
import cache.DisplayCallback;

/**
 * The app's image loader over Universal Image Loader. The application sets it up once
 * (getInstance().init(config)); screens either use the shared instance, make their own with
 * new ImageLoader2(context) (pause and close then touch only the views they loaded), or build a
 * request with with(context).load(url).
 */
public class ImageLoader2 {

    private static ImageLoader2 instance;

    private final Context context;
    private final ImageLoader loader = ImageLoader.getInstance();
    /** Views this loader displayed into, so that close can cancel their pending loads. */
    private final Set<ImageView> views = Collections.newSetFromMap(new WeakHashMap<ImageView, Boolean>());

    public ImageLoader2(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        ensureInited();
    }

    public static synchronized ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2(null);
        }
        return instance;
    }

    public static ImageLoader2 getInstance(Context context) {
        ImageLoader2 loader2 = getInstance();
        if (!loader2.loader.isInited() && context != null) {
            loader2.loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader2;
    }

    public static ImageRequest with(Context context) {
        return new ImageRequest(getInstance(context));
    }

    public void init(ImageLoaderConfig config) {
        loader.init(config.getConfiguration());
    }

    /** A loader made before the application's init gets the defaults. */
    private void ensureInited() {
        if (!loader.isInited() && context != null) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    /** A plain path is read as a local file. */
    static String toUri(String path) {
        if (path != null && path.startsWith("/")) {
            return "file://" + path;
        }
        return path;
    }

    public void displayImage(String uri, ImageView imageView) {
        loader.displayImage(uri, imageView);
    }

    void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        loader.displayImage(uri, imageView, options);
    }

    public void display(ImageView imageView, String path) {
        views.add(imageView);
        loader.displayImage(toUri(path), imageView, new DisplayImageOptions.Builder()
                .cacheInMemory(true).considerExifParams(true).build());
    }

    /** Shows the callback's placeholder while loading and its error drawable on failure. */
    public void display(ImageView imageView, String path, DisplayCallback callback) {
        views.add(imageView);
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true);
        if (callback != null) {
            options.showImageOnLoading(callback.getPlaceholder());
            options.showImageOnFail(callback.getErrorDrawable());
            options.showImageForEmptyUri(callback.getErrorDrawable());
        }
        loader.displayImage(toUri(path), imageView, options.build());
    }

    /** Loads into an ImageView, or into the background of any other view. */
    public void loadImage(final View view, String path) {
        if (view instanceof ImageView) {
            display((ImageView) view, path);
            return;
        }
        loader.loadImage(toUri(path), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
                if (bitmap != null) {
                    view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                view.setBackground(null);
            }
        });
    }

    public void pause() {
        loader.pause();
    }

    public void resume() {
        loader.resume();
    }

    public void clearCache() {
        loader.clearMemoryCache();
        loader.clearDiskCache();
    }

    /**
     * Ends this loader's use: loading resumes for the other screens, and with cancelPending the
     * loads still pending for this loader's views are cancelled.
     */
    public void close(boolean cancelPending) {
        if (cancelPending) {
            for (ImageView view : views.toArray(new ImageView[0])) {
                loader.cancelDisplayTask(view);
            }
        }
        views.clear();
        loader.resume();
    }
}
