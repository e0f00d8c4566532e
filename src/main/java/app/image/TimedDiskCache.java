package app.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Disk cache of the image loader in the app's cache folder: a file older than maxAgeMillis is
 * loaded again, and beyond maxFileCount files the oldest ones are deleted.
 */
public class TimedDiskCache extends LimitedAgeDiskCache {

    private final int maxFileCount;

    public TimedDiskCache(Context context, int maxFileCount, long maxAgeMillis) {
        // The underlying cache counts the age in seconds.
        super(StorageUtils.getCacheDirectory(context), Math.max(1, maxAgeMillis / 1000));
        this.maxFileCount = maxFileCount;
    }

    @Override
    public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        boolean saved = super.save(imageUri, imageStream, listener);
        trim();
        return saved;
    }

    @Override
    public boolean save(String imageUri, Bitmap bitmap) throws IOException {
        boolean saved = super.save(imageUri, bitmap);
        trim();
        return saved;
    }

    private void trim() {
        File[] files = getDirectory().listFiles();
        if (files == null || files.length <= maxFileCount) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.compare(f1.lastModified(), f2.lastModified());
            }
        });
        for (int i = 0; i < files.length - maxFileCount; i++) {
            files[i].delete();
        }
    }
}
