/*
 * Loads a cached image from app-private storage on a background thread and hands it to whichever
 * weakly held target the constructor received. A one-element parameter array decodes the whole
 * file, while a three-element array (name, width, height) decodes a downsampled copy after a
 * memory check. On the main thread a non-null bitmap goes to the first live target, checked in the
 * order ImageView, CheckableTextView, BitmapHolder. A null result instead starts an
 * ImageDownloadTask with the stored url, the file name and the url from PromotionApi's config.
 * Weak references let targets be collected while the task runs.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.lang.ref.WeakReference;

/**
 * An AsyncTask subclass that loads a cached image from disk and initiates an
 * ImageDownloadTask if no cached image is found on disk already
 */
public class DiskImageLoadTask extends AsyncTask {
    /**
     * Only one of the three target references is set, by the matching constructor; the others stay
     * null, which is why applyBitmap null-checks each before use.
     */
    public WeakReference<CheckableTextView> iconCallbackRef;
    public WeakReference<BitmapHolder> bitmapCallbackRef;
    public WeakReference<ImageView> imageViewRef;
    public WeakReference<Context> contextRef;

    /**
     * url is what gets downloaded when the disk lookup fails, and fileName is the private file the
     * downloader saves into, so the next disk load finds it.
     */
    public String url;
    public String fileName;

    public DiskImageLoadTask(ImageView imageViewCallback, Context c, String url, String fileName) {
        contextRef = new WeakReference<>(c);
        imageViewRef = new WeakReference<>(imageViewCallback);
        this.url = url;
        this.fileName = fileName;
    }

    public DiskImageLoadTask(CheckableTextView checkableTextViewCallback, Context c, String url, String fileName) {
        contextRef = new WeakReference<>(c);
        iconCallbackRef = new WeakReference<>(checkableTextViewCallback);
        this.url = url;
        this.fileName = fileName;
    }

    public DiskImageLoadTask(BitmapHolder bitmapHolderCallback, Context c, String url, String fileName) {
        contextRef = new WeakReference<>(c);
        bitmapCallbackRef = new WeakReference<>(bitmapHolderCallback);
        this.url = url;
        this.fileName = fileName;
    }

    /**
     * get the largest inSampleSize value that is a power of 2 and keeps both
     * height and width larger than the requested height and width.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // A sample size of 1 means a full-size decode, and it is kept whenever the image fits
        // within the request in both dimensions.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            int halfHeight, halfWidth;

            // Doubling continues while both halved dimensions, divided by the current size, still
            // meet the request. Example: 4000x3000 with 500x500 requested has halves 2000x1500;
            // size 1 gives 2000,1500, so it becomes 2; size 2 gives 1000,750, so it becomes 4;
            // size 4 gives 375 for the height, below 500, so 4 is returned and the decode is
            // 1000x750.
            while ((halfHeight = (height / 2)) / inSampleSize >= reqHeight
                    && (halfWidth = (width / 2)) / inSampleSize >= reqWidth) {

                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * get Stored bitmap from disk
     *
     * @param fname - image file name
     * @return Bitmap image
     */
    private Bitmap loadBitmapFromDisk(String fname) {
        try {
            // A collected context gives null, the same result as a missing file, and either way
            // applyBitmap then starts a download.
            if (contextRef.get() != null) {
                FileInputStream fis = contextRef.get().openFileInput(fname);
                Bitmap bmp = BitmapFactory.decodeStream(fis);
                fis.close();
                return bmp;
            }
        } catch (Exception e) {
            Logger.e("===ERR getImageBitmapFromDisk " + fname + " , err " + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * get Stored bitmap from disk
     *
     * @param fname           - image file name
     * @param requiredWidth
     * @param requiredHeight
     * @return Bitmap image
     */
    private Bitmap loadScaledBitmapFromDisk(String fname, int requiredWidth, int requiredHeight) {
        try {
            if (contextRef.get() == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            FileInputStream fileInputStream = contextRef.get().openFileInput(fname);

            // This first pass only fills outWidth and outHeight and allocates no pixels, so the
            // sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fileInputStream, null, options);
            // Calculate inSampleSize
            BitmapFactory.Options optionsOut = new BitmapFactory.Options();
            optionsOut.inSampleSize = calculateInSampleSize(options, requiredWidth, requiredHeight);
            int w = options.outWidth;
            int h = options.outHeight;

            // The estimate assumes 4 bytes per pixel and divides once by the sample size, e.g.
            // 1000x800 with sample 2 gives 3,200,000 / 2 = 1,600,000 bytes.
            double memoryRequired = (double) (w * h * 4) / optionsOut.inSampleSize;

            // A failed memory check returns null, which applyBitmap treats like a cache miss and
            // answers with a download.
            if (!ViewUtils.hasEnoughMemory(memoryRequired)) {
                return null;
            }

            fileInputStream.close();
            optionsOut.inJustDecodeBounds = false;

            // The bounds pass consumed the stream, so the file is opened again for the pixel
            // decode.
            fileInputStream = contextRef.get().openFileInput(fname);
            Bitmap bmp = BitmapFactory.decodeStream(fileInputStream, null, optionsOut);
            fileInputStream.close();
            return bmp;
        } catch (Exception e) {
            Logger.e("===ERR getImageBitmapFromDiskWithReqSize " + fname + " , err " + e.getLocalizedMessage());
        }
        return null;
    }

    @Override
    public Object doInBackground(Object... objParam) {
        // Callers pass a String[] to execute, so the varargs array can be cast back to String[]
        // here.
        return decodeBitmap((String[]) objParam);
    }

    public Bitmap decodeBitmap(String... param) {
        Bitmap bitmap;
        try {
            // Length 1 selects the full decode, and any other length needs numeric width and
            // height at indexes 1 and 2. A bad number throws, is logged and gives null, which also
            // leads to a download.
            if (contextRef != null && contextRef.get() != null) {
                String fname = param[0];
                if (param.length == 1)
                    bitmap = loadBitmapFromDisk(fname);
                else
                    bitmap = loadScaledBitmapFromDisk(fname, Integer.parseInt(param[1]), Integer.parseInt(param[2]));
            } else {
                return null;
            }
        } catch (Exception e) {
            Logger.e("failed to get ImageBitmap " + e.getMessage());
            return null;
        }

        return bitmap;

    }

    @Override
    public void onPostExecute(Object param) {
        super.onPostExecute(param);
        // onPostExecute runs on the main thread, so targets that are views can be updated safely
        // from here.
        applyBitmap((Bitmap) param);
    }
    public void applyBitmap(Bitmap param) {
        try {
            // A bitmap is delivered to the first live target only; if every target has been
            // collected, the decoded bitmap is dropped.
            if (param != null) {
                if (imageViewRef != null && imageViewRef.get() != null) {
                    imageViewRef.get().setImageBitmap(param);
                } else if (iconCallbackRef != null && iconCallbackRef.get() != null) {
                    iconCallbackRef.get().setIcon(param);
                } else if (bitmapCallbackRef != null && bitmapCallbackRef.get() != null) {
                    bitmapCallbackRef.get().setBitmap(param);
                }
            } else {
                // The download is given the same target it would have delivered to. If every
                // target is gone, a target-less download still runs, which saves the file for
                // later loads but delivers nothing.
                if (imageViewRef != null && imageViewRef.get() != null) {
                    (new ImageDownloadTask(imageViewRef.get())).execute(this.url, this.fileName, PromotionApi.getInstance().getConfig().getUrl());
                } else if (iconCallbackRef != null && iconCallbackRef.get() != null) {
                    (new ImageDownloadTask(iconCallbackRef.get())).execute(this.url, this.fileName, PromotionApi.getInstance().getConfig().getUrl());
                } else if (bitmapCallbackRef != null && bitmapCallbackRef.get() != null) {
                    (new ImageDownloadTask(bitmapCallbackRef.get())).execute(this.url, this.fileName, PromotionApi.getInstance().getConfig().getUrl());
                } else {
                    (new ImageDownloadTask()).execute(this.url, this.fileName, PromotionApi.getInstance().getConfig().getUrl());
                }
            }
        } catch (Exception e) {
            Logger.e("failed to set bitmap " + e.getMessage());
        }
    }
}
