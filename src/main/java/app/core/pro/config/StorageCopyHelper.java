package app.core.pro.config;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.support.v4.provider.DocumentFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.config.TaskCallback;

/**
 * Copies a backup folder from a removable volume (reached through the storage access framework)
 * back to local storage. The copied byte count and the cancel flag are shared, so the screen can
 * reset them before a run and cancel it from the progress dialog.
 */
public class StorageCopyHelper {
    public static volatile long copiedBytes = 0L;
    public static volatile boolean cancelled = false;

    public static void setCopiedBytes(long bytes) {
        copiedBytes = bytes;
    }

    public static void setCancelled(boolean value) {
        cancelled = value;
    }

    /** Bytes of all files under the folder; -1 when the walk was cancelled or there is no folder. */
    public static long getTotalSize(DocumentFile dir) {
        if (dir == null || cancelled) {
            return -1;
        }
        if (!dir.isDirectory()) {
            return dir.length();
        }
        long total = 0;
        for (DocumentFile child : dir.listFiles()) {
            long size = getTotalSize(child);
            if (size == -1) {
                return -1;
            }
            total += size;
        }
        return total;
    }

    /**
     * Copies the tree into targetPath, reporting the percent of total through the callback.
     * Returns true when the copy was cancelled part-way, false when the walk ended (completed, or
     * stopped by an error, which leaves the percent under 100).
     */
    public static boolean copyTreeToLocal(Activity activity, DocumentFile dir, String targetPath, long total, TaskCallback callback) {
        try {
            copyTree(activity, dir, new File(targetPath), total, callback);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return cancelled;
    }

    public static void copyTree(Activity activity, DocumentFile source, File target, long total, TaskCallback callback) throws IOException {
        if (cancelled) {
            return;
        }
        if (source.isDirectory()) {
            if (!target.exists() && !target.mkdirs()) {
                throw new IOException("cannot make " + target);
            }
            for (DocumentFile child : source.listFiles()) {
                copyTree(activity, child, new File(target, child.getName()), total, callback);
                if (cancelled) {
                    return;
                }
            }
            return;
        }
        InputStream in = activity.getContentResolver().openInputStream(source.getUri());
        if (in == null) {
            throw new IOException("cannot read " + source.getUri());
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[64 * 1024];
            int read;
            int lastPercent = -1;
            while (!cancelled && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                copiedBytes += read;
                int percent = total > 0 ? (int) Math.min(100, copiedBytes * 100 / total) : 100;
                if (percent != lastPercent && callback != null) {
                    lastPercent = percent;
                    callback.onProgress(percent);
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /** The first mounted removable volume (a USB stick or SD card), or null. */
    @TargetApi(24)
    public static StorageVolume findRemovableVolume(Context context) {
        StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (manager == null) {
            return null;
        }
        for (StorageVolume volume : manager.getStorageVolumes()) {
            if (volume.isRemovable() && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                return volume;
            }
        }
        return null;
    }

    /**
     * Root path of a mounted storage: a removable one when removable is set, else the primary.
     * Empty when there is none.
     */
    public static String findExternalStoragePath(Context context, boolean removable) {
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 0; i < dirs.length; i++) {
            File dir = dirs[i];
            if (dir == null || (i > 0) != removable) {
                continue;
            }
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int cut = path.indexOf("/Android/");
            return cut > 0 ? path.substring(0, cut) : path;
        }
        return "";
    }
}
