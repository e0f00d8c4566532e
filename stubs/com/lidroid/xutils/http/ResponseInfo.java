// Stand-in for xUtils 2 HttpUtils (com.lidroid.xutils), which Maven Central does not serve:
// requests and downloads hand on to OkHttp 3; callbacks run on the main thread.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
