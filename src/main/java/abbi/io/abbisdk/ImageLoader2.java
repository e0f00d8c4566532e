/*
 * Singleton entry point for image loading. Each loadImage overload takes the last url segment as
 * the file name and starts a DiskImageLoadTask for its target, and that task falls back to a
 * download when the file is missing. The overload with width and height passes them as strings so
 * the disk task decodes a downsampled copy. init deletes images whose timestamp in a stored assets
 * map is older than two weeks. Nothing is loaded when ABBI.getApp() returns null.
 */
package abbi.io.abbisdk;

import android.app.Application;
import android.widget.ImageView;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

public class ImageLoader2 {

    public static volatile ImageLoader2 instance = null;
    public final static Object lock = new Object();

    public static ImageLoader2 getInstance() {
        ImageLoader2 localInstance = instance;
        if (localInstance == null) {
            synchronized (lock) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new ImageLoader2();
                }
            }
        }
        return localInstance;
    }

    /**
     * The store entry under this path holds a JSON object mapping image urls to stored times in
     * milliseconds.
     */
    public String cachePath = ImpressionStore.TAG + ".assets.cache";

    public void init() {
        initAssetsCache();
    }

    /**
     * get image name to store/retrieve locally from url
     *
     * @param url - url of the image
     * @return image name which is similar to the url resource segment
     */
    private String getFileName(String url) {
        try {
            String[] segments = url.split("/");
            return segments[segments.length - 1];
        } catch (Exception ignored) {
        }
        return url;
    }

    /**
     *  delete Image from local store
     *
     * @param fname - image name to delete
     */
    private void deleteImage(String fname) {
        try {
            File f = new File(fname);
            f.delete();
        }catch (Exception e) {
            Logger.e("===ERR deleteImage FAILED "+fname+" , err "+e.getLocalizedMessage());
        }
    }

    /**
     * Iterate through the stored assets map to remove old images
     * 1209600000 : 2 weeks in milli : images stored longer than this are deleted
     */
    private void initAssetsCache() {
        try {

            Object json = ImpressionStore.getInstance().get(cachePath, "assets.key");
            // With no stored map there is nothing to prune.
            if (json == null) return;

            JSONObject assetMap = new JSONObject(json.toString());
            Logger.i("initAssetsCache - assets found " + assetMap.toString());

            for (Iterator<String> it = assetMap.keys(); it.hasNext(); ) {
                String key = it.next();
                try {
                    String name = getFileName(key);
                    // A missing or non-numeric time reads as 0, which is always older than two
                    // weeks, so that image is deleted.
                    long ttl = assetMap.optLong(key, 0);

                    if(ttl + 1209600000 < System.currentTimeMillis()) {
                        deleteImage(name);
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            Logger.e("===== ERR initAssetsCache  , err " + e.getLocalizedMessage());
        }
    }

    public void loadImage(String url, BitmapHolder callback){
        String fname = getFileName(url);
        Application context = ABBI.getApp();
        if(context != null) {
            DiskImageLoadTask task = new DiskImageLoadTask (callback, context, url, fname);
            // A one-element array selects the full-size decode in DiskImageLoadTask.
            task.execute(new String[]{fname});
        }
    }

    public void loadImage(String url, CheckableTextView checkableTextView){
        String fname = getFileName(url);
        Application context = ABBI.getApp();
        if(context != null) {
            DiskImageLoadTask executor = new DiskImageLoadTask(checkableTextView, context, url, fname);
            executor.execute(new String[]{fname});
        }
    }

    public void loadImage(String url, ImageView callback){
        String fname = getFileName(url);
        Application context = ABBI.getApp();
        if(context != null) {
            DiskImageLoadTask executor = new DiskImageLoadTask(callback, context, url, fname);
            executor.execute(new String[]{fname});
        }
    }

    public void loadImage(String url, ImageView callback,int reqWidth, int reqHeight){
        String fname = getFileName(url);
        Application context = ABBI.getApp();
        if(context != null) {
            DiskImageLoadTask executor = new DiskImageLoadTask(callback, context, url, fname);
            // Width and height are passed as decimal strings at indexes 1 and 2, the layout
            // decodeBitmap parses back with Integer.parseInt.
            executor.execute(new String[]{fname, Integer.toString(reqWidth), Integer.toString(reqHeight)});
        }
    }
}
