package app.http;

public class HttpRequest {
}
