package com.renvenix.translate;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One translation over HttpURLConnection: asks the translate service for the text of the entity
 * in its target language, hands the result to the callback and keeps it in the cache (when there
 * is one) as the JSON TranslateRunnable reads back.
 */
public class HttpURLConnectionRequest {
    public static final String TRANSLATE_URL = "https://translate.googleapis.com/translate_a/single?client=gtx&sl=auto&dt=t";

    public TranslateEntity entity;
    public TranslateCallBack callBack;
    public TranslateCache translateCache;

    public HttpURLConnectionRequest(TranslateEntity entity, TranslateCallBack callBack, TranslateCache translateCache) {
        this.entity = entity;
        this.callBack = callBack;
        this.translateCache = translateCache;
    }

    public String buildUrl() throws Exception {
        return TRANSLATE_URL + "&tl=" + URLEncoder.encode(entity.target, "UTF-8")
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
            String body = fetch(buildUrl());
            if (body == null) {
                return;
            }
            // The reply is an array whose first element lists the translated segments.
            StringBuilder text = new StringBuilder();
            JsonArray segments = new JsonParser().parse(body).getAsJsonArray().get(0).getAsJsonArray();
            for (JsonElement segment : segments) {
                JsonElement part = segment.getAsJsonArray().get(0);
                if (!part.isJsonNull()) {
                    text.append(part.getAsString());
                }
            }
            TranslateResult result = TranslateResult.init(entity, text.toString());
            if (translateCache != null) {
                translateCache.saveTranslateToCache(entity.q, entity.target, new Gson().toJson(result));
            }
            callBack.success(result);
        } catch (Exception e) {
            callBack.fail(-1, e.toString());
        }
    }
}
