package lib.base.http;

import java.util.List;
import java.util.Map;

/**
 * The answer of an HTTP request as HttpSender reads it: status code, response headers, content
 * encoding and length, and the body in the form the request asked for (its return type: text,
 * base64, bytes, a file or the open input stream).
 */
public class HttpResponse {

    private final int statusCode;
    private String returnType;
    private Object returnValue;
    private Map<String, List<String>> responseHeaders;
    private String contentEncoding;
    private long contentLength = -1;

    public HttpResponse(int statusCode, String returnType) {
        this.statusCode = statusCode;
        this.returnType = returnType;
    }

    public int getHttpCode() {
        return statusCode;
    }

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public Object getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(Object returnValue) {
        this.returnValue = returnValue;
    }

    public void setResponseHeaders(Map<String, List<String>> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public void setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public void setContentLengthLong(long contentLength) {
        this.contentLength = contentLength;
    }

    /** The Content-Type header (names compared without case), or null when the answer has none. */
    public String getContentType() {
        if (responseHeaders == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
            if (header.getKey() != null && header.getKey().equalsIgnoreCase("Content-Type")
                    && header.getValue() != null && !header.getValue().isEmpty()) {
                return header.getValue().get(0);
            }
        }
        return null;
    }
}
