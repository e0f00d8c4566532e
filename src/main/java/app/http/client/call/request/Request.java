package app.http.client.call.request;

public class Request {
    public enum Method {
        GET
    }
}
