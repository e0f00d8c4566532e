package app.http;

/**
 * The request methods the HTTP sender uses, by their wire names.
 */
public enum HttpMethod {
    GET, HEAD, POST;

    public String getName() {
        return name();
    }
}
