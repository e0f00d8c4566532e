package com.renvenix.translate;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renvenix.x431pro.activity.GDApplication;

import app.util5.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One translation over HttpURLConnection: asks the translate service set under the key
 * TRANSLATE_URL_KEY (a stored setting or config.properties; none by default) for the text of the
 * entity (q) in its target language (target), reads the reply as the JSON of a TranslateResult,
 * hands it to the callback and keeps it in the cache (when there is one).
 */
public class HttpURLConnectionRequest {
    public static final String TRANSLATE_URL_KEY = "translateUrl";

    public TranslateEntity entity;
    public TranslateCallBack callBack;
    public TranslateCache translateCache;

    public HttpURLConnectionRequest(TranslateEntity entity, TranslateCallBack callBack, TranslateCache translateCache) {
        this.entity = entity;
        this.callBack = callBack;
        this.translateCache = translateCache;
    }

    /** The request address, or null when no translate service is set. */
    public String buildUrl() throws Exception {
        String server = NetworkUtils.getConfigUrl(GDApplication.getAppContext(), TRANSLATE_URL_KEY, "");
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        return server + (server.indexOf('?') < 0 ? "?" : "&") + "target=" + URLEncoder.encode(entity.target, "UTF-8")
                + "&q=" + URLEncoder.encode(entity.q, "UTF-8");
    }

    /** The reply body, or null after the callback was told of a failed reply. */
    public String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TranslateManager.TIME_OUT);
        connection.setReadTimeout(TranslateManager.TIME_OUT);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callBack.fail(code, connection.getResponseMessage());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public void translate() {
        try {
            String url = buildUrl();
            if (url == null) {
                callBack.fail(-1, "No translate service set (" + TRANSLATE_URL_KEY + ")");
                return;
            }
            String body = fetch(url);
            if (body == null) {
                return;
            }
            TranslateResult result = new Gson().fromJson(body, TranslateResult.class);
            if (result == null || result.data == null || result.data.translations == null
                    || result.data.translations.isEmpty()) {
                callBack.fail(-1, "No translation in the reply");
                return;
            }
            if (translateCache != null) {
                translateCache.saveTranslateToCache(entity.q, entity.target, new Gson().toJson(result));
            }
            callBack.success(result);
        } catch (Exception e) {
            callBack.fail(-1, e.toString());
        }
    }
}
