package app.common.http;

/**
 * What a request's response is handed back as; getHttpReturnType is the name that requests and
 * responses carry (compared ignoring case).
 */
public enum HttpReturnType {
    BASE64_BASIC("base64Basic"), BASE64_MIME("base64Mime"), BASE64_URL("base64Url"), BYTE_ARR("byteArr"),
    FILE("file"), INPUT_STREAM("inputStream"), TEXT("text"), VOID("void");

    private final String httpReturnType;

    HttpReturnType(String httpReturnType) {
        this.httpReturnType = httpReturnType;
    }

    public String getHttpReturnType() {
        return httpReturnType;
    }
}
