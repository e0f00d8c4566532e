package lib.base.http;

public class HttpResponse {
}
