package app.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import app.http.core.HttpResponse2;
import app.http.core.callback.HttpCallback;
import app.http.core.method.HttpMethods;
import app.http.error.HttpError;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends form requests in the background (OkHttp) and answers on the main thread: onSuccess with
 * the body of a 2xx answer, onFailure with the status or the cause otherwise; requestSync answers
 * on the calling thread.
 */
public class HttpClient2 {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void request(Context context, HttpMethods.HttpMethod method, String url, Map<String, String> params,
                        HttpCallback<String> callback) {
        request(method, url, params, callback);
    }

    public void request(HttpMethods.HttpMethod method, String url, Map<String, String> params,
                        final HttpCallback<String> callback) {
        client.newCall(buildRequest(method, url, params)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, new HttpError(0, String.valueOf(e.getMessage())), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body() == null ? null : response.body().string();
                response.close();
                if (!response.isSuccessful()) {
                    fail(callback, new HttpError(code, response.message()), body);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(new HttpResponse2<String>(code, body));
                    }
                });
            }
        });
    }

    /**
     * Sends the request on the calling thread: the answer of a 2xx status, HttpError for another
     * status, IOException when no answer came.
     */
    public HttpResponse2<String> requestSync(HttpMethods.HttpMethod method, String url, Map<String, String> params)
            throws IOException, HttpError {
        Response response = client.newCall(buildRequest(method, url, params)).execute();
        try {
            if (!response.isSuccessful()) {
                throw new HttpError(response.code(), response.message());
            }
            return new HttpResponse2<String>(response.code(), response.body() == null ? null : response.body().string());
        } finally {
            response.close();
        }
    }

    private Request buildRequest(HttpMethods.HttpMethod method, String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
        }
        return new Request.Builder().url(url).method(method.name(), form.build()).build();
    }

    private void fail(final HttpCallback<String> callback, final HttpError error, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, message);
            }
        });
    }
}
