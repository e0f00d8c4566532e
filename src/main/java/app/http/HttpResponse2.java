package app.http;

public class HttpResponse2 {
}
