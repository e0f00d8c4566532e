package app.core.http;

public class RequestParams {
}
