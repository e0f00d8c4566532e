package app.http;

import lib.base.http.HttpResponse;

/** The answer of an HTTP request (lib.base.http.HttpResponse) under the name its readers use. */
public class HttpResponse2 extends HttpResponse {

    public HttpResponse2(int statusCode, String returnType) {
        super(statusCode, returnType);
    }
}
