package app.http;

/**
 * How a form body is encoded, by its MIME type.
 */
public enum HttpFormEnctype {
    APPLICATION("application/x-www-form-urlencoded"),
    BINARY("application/octet-stream"),
    MULTIPART("multipart/form-data");

    private final String mime;

    HttpFormEnctype(String mime) {
        this.mime = mime;
    }

    public String getMime() {
        return mime;
    }
}
