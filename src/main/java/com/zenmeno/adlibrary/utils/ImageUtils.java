package com.zenmeno.adlibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Ad images on the storage card. */
public class ImageUtils {

    /** The decoded image, or null when the file can't be read. */
    public static Bitmap getBitmapToSD(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** Writes the image as PNG; false when it could not be written. */
    public static boolean saveSD(File file, Bitmap bitmap) {
        if (file == null || bitmap == null) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
