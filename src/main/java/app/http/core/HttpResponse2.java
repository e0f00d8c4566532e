package app.http.core;

public class HttpResponse2<T> {
}
