/*
 * Lists the request type codes that DosHttpRequest stores as plain strings.
 */
package app.diagnostic.request;

public enum RequestType {
    URL_WEB_VIEW("UrlWebView"),
    URL_ONLY("UrlOnly"),
    URL_JAVA("UrlJava"),
    FORM_POST("FormPost"),
    BODY_POST("BodyPost");

    public String requestType;

    RequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getRequestType() {
        return requestType;
    }

    /**
     * Matches a code ignoring case; unknown or null input returns null, which DosHttpRequest
     * replaces with UrlJava.
     */
    public static RequestType toDosHttpRequestTypeEnum(String requestType) {
        RequestType[] arrU = RequestType.values();
        for (RequestType p : arrU) {
            if (p.getRequestType().equalsIgnoreCase(requestType)) {
                return p;
            }
        }
        return null;
    }
}
