package com.renvenix.common.function;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

import app.net.BaseHttpClient;
import app.util2.ProgressListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base of the requests that move a file over the app's OkHttp client. The listener hears, on the
 * main thread: 1 with the percent done (download), 0 with the saved path (download) or the address
 * the server keeps the file at (upload), -1 with a message when it failed.
 */
public class BaseOkhttpRequest {
    public Context context;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseOkhttpRequest(Context context) {
        this.context = context;
    }

    public final void post(final ProgressListener listener, final int what, final Object obj) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEvent(what, obj);
                }
            }
        });
    }

    /** Downloads url into path. */
    public void downloadFile(String url, final String path, final ProgressListener listener) {
        Request request = new Request.Builder().url(url).get().build();
        BaseHttpClient.getSharedClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(listener, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(path);
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        post(listener, -1, "HTTP " + response.code());
                        return;
                    }
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    long total = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = -1;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                post(listener, 1, percent);
                            }
                        }
                    } finally {
                        out.close();
                    }
                    post(listener, 0, path);
                } catch (IOException e) {
                    file.delete();
                    post(listener, -1, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Uploads the file at path to url as the multipart part "file"; the answer {"code":0,"data":...}
     * names the file's address (data itself, or its "url").
     */
    public void uploadFile(String path, String url, final ProgressListener listener) {
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        BaseHttpClient.getSharedClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(listener, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body() == null ? null : response.body().string();
                    JSONObject json = text == null ? null : new JSONObject(text);
                    if (!response.isSuccessful() || json == null || json.optInt("code", -1) != 0) {
                        post(listener, -1, text);
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    String address = data != null ? data.optString("url") : json.optString("data");
                    post(listener, address.length() > 0 ? 0 : -1, address);
                } catch (Exception e) {
                    post(listener, -1, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }
}
