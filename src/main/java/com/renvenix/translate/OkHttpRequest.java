package com.renvenix.translate;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The same translation as HttpURLConnectionRequest, sent through the manager's OkHttp client. */
public class OkHttpRequest extends HttpURLConnectionRequest {
    public OkHttpClient okHttpClient;

    public OkHttpRequest(OkHttpClient okHttpClient, TranslateEntity entity, TranslateCallBack callBack, TranslateCache translateCache) {
        super(entity, callBack, translateCache);
        this.okHttpClient = okHttpClient;
    }

    @Override
    public String fetch(String url) throws Exception {
        Response response = okHttpClient.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                callBack.fail(response.code(), response.message());
                return null;
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
