/*
 * Loads an image from a file path in the background and either rescales it and rewrites it in
 * place, or turns a rescaled copy into base64 PNG text. start stores the path and callback, then
 * calls request with id 10316. doInBackground and onSuccess switch on the same ids, so the result
 * of one branch reaches the matching branch of the other. Id 10316 reports only success or failure
 * through errorListener, while id 10314 hands the string from encodeScaledImage to listener,
 * optionally wrapped in a JSON envelope. Both branches read imagePath, so it must be set before
 * the request runs.
 */
package app.diagnose.checkinput;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.FileUtils2;
import app.download.exception.RequestException;
import app.net.DataCallback;
import app.net.RequestBase;
import app.report.bitmap.BitmapUtils;

public class FileDownloader extends RequestBase {
    public final String sourceTag = "haizhi";
    public String imagePath = "";
    /**
     * Size passed to BitmapUtils.scaleBitmap by encodeScaledImage only; the 10316 branch passes
     * its own literal 720.
     */
    public int maxWidth = 720;
    /**
     * When true, onSuccess for 10314 embeds the base64 text in a JSON object instead of passing it
     * bare.
     */
    public boolean wrapInJson = false;

    public BitmapResultListener listener;

    public FileDownloader(Context context) {
        super(context);
    }

    public void start(String path,DataCallback callback) {
        this.errorListener = callback;
        imagePath = path;
        request(10316, false);
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case 10316: {
                // An empty or null path returns false, which onSuccess turns into onCode(-1).
                if (TextUtils.isEmpty(imagePath)) {
                    return false;
                } else {
                    Bitmap bitmap = BitmapUtils.loadBitmap(imagePath);
                    if (bitmap != null) {
                        // The file is overwritten in place with the scaled result. If scaling
                        // yields null the file is left as it was, yet the branch still returns
                        // true because loading succeeded.
                        Bitmap resizeBitmap = BitmapUtils.scaleBitmap(bitmap, 720);
                        if (resizeBitmap != null) {
                            FileUtils2.saveBitmap(resizeBitmap, imagePath);
                            resizeBitmap.recycle();
                        }
                        bitmap.recycle();
                        System.gc();
                        return true;
                    } else {
                        return false;
                    }
                }
            }

            case 10314: {
                return encodeScaledImage();
            }
        }
        return null;
    }

    @Override
    public void onSuccess(int id, Object dataObject) {
        switch (id) {
            case 10316: {
                // The 10316 branch of doInBackground returns only true or false, so this unboxing
                // does not see null.
                boolean flag = (boolean) dataObject;
                if (flag) {
                    errorListener.onBundle(null);
                } else {
                    errorListener.onCode(-1);
                }
            }
            break;

            case 10314: {
                // Nothing is delivered when the result or the listener is null.
                if (dataObject != null) {
                    if (listener != null) {
                        String base64 = (String) dataObject;
                        // If any put throws, the catch leaves base64 as the bare string, so the
                        // listener still receives the unwrapped data.
                        if (wrapInJson) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("ver", 3);
                                object.put("type", "bitmap");
                                object.put("cmd", "remote_bitmap_data");
                                object.put("data", base64);
                                base64 = object.toString();
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        listener.onSuccess(base64);
                    }
                }
            }
            break;
        }
    }

    /**
     * Returns null when the path is empty, the file cannot be loaded or scaling yields null;
     * otherwise it returns PNG base64 of the copy scaled with maxWidth. Both bitmaps are recycled
     * only after encoding, since a recycled bitmap can no longer be read.
     */
    public final String encodeScaledImage() {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }

        String ret = null;

        Bitmap bitmap = BitmapUtils.loadBitmap(imagePath);
        if (bitmap != null) {
            Bitmap resizeBitmap = BitmapUtils.scaleBitmap(bitmap, maxWidth);
            if (resizeBitmap != null) {
                ret = BitmapUtils.toBase64Png(resizeBitmap);
                resizeBitmap.recycle();
            }
            bitmap.recycle();
            System.gc();
        }

        return ret;
    }

    public interface BitmapResultListener {
        void onSuccess(String base64Data);
    }
}
