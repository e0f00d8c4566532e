// Stand-in for xUtils 2 HttpUtils (com.lidroid.xutils), which Maven Central does not serve:
// requests and downloads hand on to OkHttp 3; callbacks run on the main thread.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
