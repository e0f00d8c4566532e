package app.media.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * One image to load, made with ImageLoader2.with(context).load(url): the placeholder and error
 * images are set, the options applied, and into(view) starts the load.
 */
public class ImageRequest {

    private final ImageLoader2 loader;
    private String url;
    private int placeholderResId;
    private int errorResId;
    private DisplayImageOptions options;

    ImageRequest(ImageLoader2 loader) {
        this.loader = loader;
    }

    public ImageRequest load(String url) {
        this.url = ImageLoader2.toUri(url);
        return this;
    }

    public ImageRequest placeholder(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    /** Shown when the load fails or the URL is empty. */
    public ImageRequest error(int resId) {
        this.errorResId = resId;
        return this;
    }

    /** The placeholder and error images, cached in memory and on disk. */
    public ImageRequest applyDefaults() {
        options = builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        return this;
    }

    /** The placeholder and error images, cached in memory only. */
    public ImageRequest applyOptions() {
        options = builder().cacheInMemory(true).build();
        return this;
    }

    private DisplayImageOptions.Builder builder() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        if (placeholderResId != 0) {
            builder.showImageOnLoading(placeholderResId);
        }
        if (errorResId != 0) {
            builder.showImageOnFail(errorResId).showImageForEmptyUri(errorResId);
        }
        return builder;
    }

    public void into(ImageView imageView) {
        if (options == null) {
            applyDefaults();
        }
        loader.displayImage(url, imageView, options);
    }
}
