package app.http.error;

/** Why an HttpClient2 request failed: its HTTP status code (0 when no answer came) and the cause. */
public class HttpError extends Exception {
    public final int code;
    public final String message;

    public HttpError(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
