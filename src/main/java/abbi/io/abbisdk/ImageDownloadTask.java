/*
 * Downloads an image on a background thread, saves it as a PNG in app-private storage and delivers
 * it to the first live weak target. Parameters are image url, file name and a third url. When the
 * third url is non-null the request goes to it with the image url in a WM-Origin-Url header;
 * otherwise the request goes directly to the image url. The reported size picks a downsample
 * factor, and a memory check decides whether decoding happens. onPostExecute hands the result,
 * which may be null, to deliverBitmap.
 */
package abbi.io.abbisdk;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

/**
 * load bitmap from network and store it on disk
 */
public class ImageDownloadTask extends AsyncTask {
    /**
     * At most one target is set, by the matching constructor; with the no-argument constructor the
     * download is only saved to disk.
     */
    public WeakReference<ImageView> imageView;
    public WeakReference<CheckableTextView> iconCallback;
    public WeakReference<BitmapHolder> bitmapCallback;

    public ImageDownloadTask() {

    }
    public ImageDownloadTask(ImageView imageView) {
        this.imageView = new WeakReference<>(imageView);
    }

    public ImageDownloadTask(CheckableTextView checkableTextView) {
        this.iconCallback = new WeakReference<>(checkableTextView);
    }

    public ImageDownloadTask(BitmapHolder bitmapCallback) {
        this.bitmapCallback = new WeakReference<>(bitmapCallback);
    }

    /**
     * store BitmapImage
     *
     * @param bmp - BitmapImage to save localy
     * @param fname - file name
     */
    private void saveBitmap(Bitmap bmp, String fname) {
        try {
            FileOutputStream out;

            // Without an application the file is not written, but the bitmap is still returned and
            // delivered.
            Application c = ABBIManager.getApp();
            if(c != null) {
                out = c.openFileOutput(fname,Context.MODE_PRIVATE);
                // PNG is lossless, so the quality value of 90 is ignored by compress.
                bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
            }
        } catch (Exception e) {
            Logger.e("===ERR saveImage FAILED save image "+fname+" , err "+e.getLocalizedMessage());
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        return downloadBitmap(params);
    }

    public Bitmap downloadBitmap(Object[] params) {
            InputStream input = null;
            try {
                double reqWidth = 0;
                double bytesNeeded = 0;
                double availBytes = 0;
                URL url;
                URLConnection conn;
                // Index 2 is read on both branches, so callers must always pass at least three
                // elements.
                if(params[2] != null) {
                    url = new URL(params[2].toString());

                    conn = url.openConnection();
                    String imageUrl = params[0].toString();
                    if (!TextUtils.isEmpty(imageUrl))
                        conn.setRequestProperty("WM-Origin-Url", imageUrl);
                    conn.connect();
                    availBytes = conn.getContentLength();
                    input = conn.getInputStream();

                    // getContentLength is -1 when the size is unknown; available() then counts
                    // only the bytes readable without blocking, which can be fewer than the whole
                    // image.
                    if (availBytes == -1) availBytes = input.available();
                }else{
                    url = new URL(params[0].toString());
                    conn = url.openConnection();
                    conn.connect();
                    availBytes = conn.getContentLength();
                    input = conn.getInputStream();
                    if (availBytes == -1) availBytes = input.available();


                }

                BitmapFactory.Options opts = new BitmapFactory.Options();

                // The thresholds apply to the compressed size: up to 2 MiB decodes at full size,
                // above 2 MiB and below 8 MiB at half, and 8 MiB or more at a quarter. For
                // example, 3,000,000 bytes gives a sample size of 2.
                if (availBytes > 1024*1024*2) {
                    if(availBytes < 1024*1024*8)
                        opts.inSampleSize = 2;
                    else
                        opts.inSampleSize = 4;
                }


                // inSampleSize defaults to 0, which is treated as 1, so the divisor is never zero;
                // 3,000,000 bytes with a divisor of 2 gives 1,500,000 bytes needed.
                reqWidth = (opts.inSampleSize > 0)?opts.inSampleSize:1;

                bytesNeeded = availBytes/reqWidth;

            // When memory is short, null is returned and nothing is saved.
            if(ViewUtils.hasEnoughMemory(bytesNeeded)) {
                    // get Bitmap as a stream
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(input);
                    Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, opts);
                    bufferedInputStream.close();
                    input.close();

                    if(bitmap != null && params.length > 1 ) {
                        // The file is saved under the name at index 1, so a later
                        // DiskImageLoadTask with the same name finds it on disk instead of
                        // downloading again.
                        saveBitmap(bitmap, params[1].toString());
                    }

                    return bitmap;
                } else {
                    return null;
                }
            } catch (Exception e) {
                Logger.e("Failed to retrieve image from S3");
                return null;
            }
            finally {
                // The finally block closes the input on every path, including the memory-shortfall
                // return and any exception.
                try {
                    if (input != null) input.close();
                } catch (Exception ignored) {}
            }
    }

    @Override
    public void onPostExecute(Object param) {
        super.onPostExecute(param);

        Bitmap bitmap = (Bitmap) param;
        deliverBitmap(bitmap);
    }

    public void deliverBitmap(Bitmap bitmap) {
        // A failed download passes null to the target, which clears an ImageView's image.
        if (imageView != null && imageView.get() != null) {
            imageView.get().setImageBitmap(bitmap);
        } else if (iconCallback != null && iconCallback.get() != null) {
            iconCallback.get().setIcon(bitmap);
        } else if (bitmapCallback != null && bitmapCallback.get() != null) {
            bitmapCallback.get().setBitmap(bitmap);
        }
    }
}
