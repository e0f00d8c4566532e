package app.util4;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.renvenix.x431pro.activity.GDApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.report.bitmap.BitmapUtils;

/** Pictures of received chat files: decoded at a limited size, thumbnails, and saved as JPEG. */
public class ImageFileWriter {

    /** The picture at path, decoded no larger than about maxSize on each side; null if unreadable. */
    public static Bitmap decodeBitmap(String path, int maxSize) {
        return BitmapUtils.decodeSampledBitmap(path, maxSize, maxSize);
    }

    /** A new size x size thumbnail of the middle of the bitmap. */
    public static Bitmap createThumbnail(Bitmap bitmap, int size) {
        return ThumbnailUtils.extractThumbnail(bitmap, size, size);
    }

    /** A frame of the video with the drawable (a play mark) drawn in its middle. */
    public static Bitmap createVideoThumbnail(String videoPath, int drawableRes) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame == null) {
            return null;
        }
        Bitmap thumbnail = frame.copy(Bitmap.Config.ARGB_8888, true);
        frame.recycle();
        Bitmap mark = BitmapFactory.decodeResource(GDApplication.getAppContext().getResources(), drawableRes);
        if (mark != null) {
            new Canvas(thumbnail).drawBitmap(mark, (thumbnail.getWidth() - mark.getWidth()) / 2f,
                    (thumbnail.getHeight() - mark.getHeight()) / 2f, null);
            mark.recycle();
        }
        return thumbnail;
    }

    /** Writes the bitmap to file as JPEG. */
    public static void save(Bitmap bitmap, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
