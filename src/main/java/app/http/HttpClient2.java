package app.http;

public class HttpClient2 {
}
