// Stand-in for xUtils 2 HttpUtils (com.lidroid.xutils), which Maven Central does not serve:
// requests and downloads hand on to OkHttp 3; callbacks run on the main thread.
package com.lidroid.xutils.http.client;

public final class HttpRequest {
    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }

    private HttpRequest() {
    }
}
