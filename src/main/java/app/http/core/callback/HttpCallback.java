package app.http.core.callback;

import app.http.core.HttpResponse2;
import app.http.error.HttpError;

public abstract class HttpCallback<T> {
    public void onFailure(HttpError httpError, T s) {
    }

    public void onSuccess(HttpResponse2<T> stringHttpResponse2) {
    }
}
