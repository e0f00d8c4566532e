/*
 * Loads, samples, scales, captures and encodes Android bitmaps through static helpers whose only
 * shared state is four gallery dimensions read once at class load. Path decoding goes either
 * straight through loadBitmap or through decodeSampledBitmap, which measures bounds first and asks
 * calculateInSampleSize for an integer divisor. Screenshot capture copies the window's decor view,
 * scales it to the gallery size for the current orientation and saves it under the path registered
 * for a tag.
 */
package app.report.bitmap;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util4.ActivityStore;
import app.util4.ImageFileWriter;
import app.util4.ScreenshotPaths;
import app.util4.StringUtil2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Read from dimension resources through the application context when the class loads,
     * converted to pixels and truncated to int; the portrait pair below replaces these when the
     * activity is in portrait.
     */
    public static int galleryItemWidth = (int) GDApplication.getAppContext()
            .getResources().getDimension(R.dimen.gallery_item_width);
    public static int galleryItemHeight = (int) GDApplication.getAppContext()
            .getResources().getDimension(R.dimen.gallery_item_height);

    public static int galleryItemWidthPortrait = (int) GDApplication.getAppContext()
            .getResources().getDimension(R.dimen.gallery_item_width_portrait);
    public static int galleryItemHeightPortrait = (int) GDApplication.getAppContext()
            .getResources().getDimension(R.dimen.gallery_item_height_portrait);


    /**
     * Divides only along the longer side: a 2000x1000 image with reqWidth 500 gives 2000/500 = 4.
     * Square images and images already within the request keep 1, and the last step keeps the
     * result at least 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (width > height && width > reqWidth) {
            inSampleSize = width / reqWidth;
        } else if (width < height && height > reqHeight) {
            inSampleSize = height / reqHeight;
        }
        inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        return inSampleSize;
    }

    /**
     * Keeps the aspect ratio with integer math, so a 400x300 origin with newWidth 200 gives
     * newHeight 150 and a scale of 0.5 on both axes; widths under 50 are raised to 50. The origin
     * is recycled, so callers must use only the returned bitmap.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth) {
        if (newWidth < 50) {
            newWidth = 50;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        int newHeight = (newWidth * height) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        origin.recycle();
        return newBM;
    }

    /**
     * Returns null for an empty path, a missing file, or data BitmapFactory cannot decode; the
     * stream is closed in finally either way.
     */
    public static Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)
        || !new File(url).exists()) {
            return null;
        }

        Bitmap b = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            b = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return b;

    }

    /**
     * The first pass with inJustDecodeBounds fills only outWidth and outHeight, which
     * calculateInSampleSize needs before the second pass decodes the reduced image.
     */
    public static Bitmap decodeSampledBitmap(String url, int reqWidth, int reqHeight){

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(url, options);
    }

    /**
     * Returns early when multitasking is off or for the home page tag. A blank tag still captures
     * the window but saves nothing and leaves the activity in the store; any exception is printed
     * and swallowed.
     */
    public static void saveActivityScreenshot(Activity activity, String tag) {
        if (!GDApplication.isEnableMultitasking()) {
            return;
        }
        if ("HomePageActivityNew".equals(tag)) {
            return;
        }

        try {

            int width = galleryItemWidth;
            int height = galleryItemHeight;
            // Orientations other than portrait and landscape keep the landscape gallery size set
            // above.
            int port = activity.getResources().getConfiguration().orientation;
            if (Configuration.ORIENTATION_PORTRAIT == port){
                width = galleryItemWidthPortrait;
                height = galleryItemHeightPortrait;

            }else if (Configuration.ORIENTATION_LANDSCAPE == port){
                width = galleryItemWidth;
                height = galleryItemHeight;

            }

            View v = activity.getWindow().getDecorView();
            v.buildDrawingCache();
            v.setDrawingCacheEnabled(true);
            // The cache is copied before destroyDrawingCache, so the saved image does not depend
            // on the cache released next.
            Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
            v.destroyDrawingCache();
            if (!StringUtil2.isBlank(tag)) {
                app.util.FileUtils2.saveBitmap(Bitmap.createScaledBitmap(b, width, height, true),
                        ScreenshotPaths.getInstance().getPathForTag(tag));
                // Removal from the store follows saveBitmap, so it happens only after the
                // screenshot path for this tag has been handled.
                ActivityStore.getInstance().removeActivity(activity, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static byte[] bitmapToPngBytes(final Bitmap b) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, os);
        return os.toByteArray();
    }


    public static Drawable toDrawable(final Bitmap b) {
        return new BitmapDrawable(b);
    }

    /**
     * Returns null if compression or encoding throws; Base64.DEFAULT breaks the output into lines.
     */
    public static String toBase64Png(Bitmap b) {
        String str = null;
        try {
            ByteArrayOutputStream boas = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.PNG, 100, boas);
            byte[] bytes = boas.toByteArray();
            str = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

}
