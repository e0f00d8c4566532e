package lib.common.media.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

import app.core.pro.util.UriUtils;
import app.util.FileUtils2;

/** Picture files: the path behind a picked Uri, and saving a bitmap over a file. */
public class ImageFileUtils {

    public static String getRealPathFromUri(Activity activity, Uri uri) {
        return UriUtils.getPathFromUri(activity, uri);
    }

    public static void saveBitmap(File file, Bitmap bitmap) throws IOException {
        if (!FileUtils2.saveBitmap(bitmap, file.getAbsolutePath())) {
            throw new IOException("cannot write " + file);
        }
    }
}
