package app.http.error;

public class HttpError {
}
