package app.http.core.method;

public class HttpMethods {
    public enum HttpMethod {
        POST
    }
}
