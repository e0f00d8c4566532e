package app.http.core;

/** The answer of an HttpClient2 request: its HTTP status code and body. */
public class HttpResponse2<T> {
    public final int code;
    public final T body;

    public HttpResponse2(int code, T body) {
        this.code = code;
        this.body = body;
    }
}
