/*
 * Delivers ad images to a listener through a three-level lookup: a memory cache keyed by the MD5
 * of the URL, then a file under the ad storage root, then a network download. request tries each
 * level in turn and calls loadImage only when both caches miss. A successful download is handed to
 * the listener, put in the memory cache and written to the same file that request checks. All
 * results go through the one shared loaderListener, so setImageLoaderListener must come before
 * request.
 */
package com.zenmeno.adlibrary.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.zenmeno.adlibrary.cache.BitmapCacheUtils;
import app.image.loader.ImageLoader;
import com.zenmeno.adlibrary.port.IHttpFinishedListener;
import com.zenmeno.adlibrary.port.ImageLoaderListener;
import app.core.pro.utils.file.FileUtils;
import com.zenmeno.adlibrary.utils.GDTLogger;
import com.zenmeno.adlibrary.utils.ImageUtils;
import com.zenmeno.adlibrary.utils.UrlUtils;
import com.zenmeno.adlibrary.utils.Utils;

import java.io.File;

public class ImageManager
{
    public ImageLoaderListener loaderListener = null;

    public static ImageManager instance;
    public Context context = null;

    public ImageManager(Context context)
    {
        this.context = context;
    }

    /**
     * Lazy singleton: the first caller's context is kept, and contexts passed later are ignored.
     */
    public static ImageManager getInstence(Context context)
    {
        if (instance == null)
            instance = new ImageManager(context);
        return instance;
    }

    public final void loadImage(final String url, final ImageView imageView, final File file)
    {
        ImageLoader loader = new ImageLoader(context);
        GDTLogger.e("============" + url);
        loader.setUrl(url);
        loader.setListener(new IHttpFinishedListener()
        {
            @Override
            public void onError(String errorMsg, int errorCode)
            {
                // The listener field is read when the callback fires, so a listener set after the
                // request still receives this result.
                if (loaderListener != null)
                    loaderListener.onError(imageView, url, errorMsg);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object response)
            {
                Bitmap bm = (Bitmap) response;
                if (loaderListener != null)
                    loaderListener.onSuccess(imageView, bm, url);
                BitmapCacheUtils.getInstance().put(UrlUtils.encryptMD5ToString(url), bm);
                // Any old file for this URL is removed before the fresh bitmap is written.
                if (file.exists())
                    file.delete();
                //保存本地
                ImageUtils.saveSD(file, bm);
            }
        });
        loader.start();
    }

    public void request(String url, ImageView imageview)
    {
        Bitmap bm = BitmapCacheUtils.getInstance().get(UrlUtils.encryptMD5ToString(url));
        // A memory hit with no listener set does nothing.
        if (bm != null)
        {
            if (loaderListener != null)
            {
                Log.i("InterstitialAD","mRealAdInfos request onSuccess=" + bm);
                loaderListener.onSuccess(imageview, bm, url);
            }
        } else
        {
            File imgFile = new File(FileUtils.getSDADSRoot() + "/" + Utils.getImgFileName(url));
            if (imgFile.exists())
            {
                bm = ImageUtils.getBitmapToSD(imgFile);
                Log.i("InterstitialAD","mRealAdInfos request else onSuccess=" + bm);
                // A file that exists but does not decode falls through to a fresh download, which
                // replaces the file.
                if (bm != null)
                {
                    if (loaderListener != null)
                        loaderListener.onSuccess(imageview, bm, url);
                    BitmapCacheUtils.getInstance().put(UrlUtils.encryptMD5ToString(url), bm);
                    return;
                }
            }
            loadImage(url, imageview, imgFile);
        }
    }

    public void setImageLoaderListener(ImageLoaderListener listener)
    {
        this.loaderListener = listener;
    }

}
