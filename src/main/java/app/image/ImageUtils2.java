package app.image;

import android.graphics.BitmapFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util4.ImageItem;

public class ImageUtils2 {

    /**
     * Reads an image file's bounds (without decoding its pixels), size and modification time.
     * A missing file gives an item with only its path set.
     */
    public static ImageItem createImageItem(String path) {
        ImageItem item = new ImageItem();
        item.setPhotoPath(path);
        if (path == null) {
            return item;
        }
        File file = new File(path);
        if (!file.exists()) {
            return item;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        item.setWidth(options.outWidth);
        item.setHeight(options.outHeight);
        item.setFileSize(file.length());
        item.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(file.lastModified())));
        return item;
    }
}
