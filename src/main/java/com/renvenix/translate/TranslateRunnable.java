/*
 * Performs one translation, checking an optional cache first. On a non-empty cache hit it parses
 * the stored JSON into a TranslateResult and reports success without any network call. Otherwise
 * it passes the entity, callback and cache to an OkHttp-based request on SDK levels above 20, or
 * to an HttpURLConnection-based request on older levels. The cache is created by reflection in the
 * constructor.
 */
package com.renvenix.translate;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

public class TranslateRunnable implements Runnable {

    public OkHttpClient okHttpClient;
    public TranslateEntity entity;
    public TranslateCallBack callBack;
    public TranslateCache translateCache;

    public TranslateRunnable(OkHttpClient okHttpClient, TranslateEntity entity, TranslateCallBack callBack) {
        this.okHttpClient = okHttpClient;
        this.entity = entity;
        this.callBack = callBack;
        try {
            // If loading or instantiating this class fails, translateCache stays null and
            // translate() skips the cache lookup.
            translateCache = (TranslateCache) Class.forName("com.renvenix.x431pro.utils.diagnose.TranslateCacheDB").newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        this.translate();
    }

    public void translate() {
        if (translateCache != null) {
            try {
                String json = translateCache.getTranslateFromCache(entity.q, entity.target);
                if (!TextUtils.isEmpty(json)) {
                    TranslateResult result = new Gson().fromJson(json, TranslateResult.class);
                    callBack.success(result);
                    return;
                }
            } catch (Exception e) {
                // A cache read or JSON parse error falls through to the network request.
                e.printStackTrace();
            }
        }
        if (android.os.Build.VERSION.SDK_INT > 20) {
            OkHttpRequest okHttpRequest = new OkHttpRequest(okHttpClient, entity, callBack, translateCache);
            okHttpRequest.translate();
        } else {
            new HttpURLConnectionRequest(entity, callBack, translateCache).translate();
        }
    }

}
