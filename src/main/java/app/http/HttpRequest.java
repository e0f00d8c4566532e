package app.http;

import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.common.model.FormItem;

/**
 * One request for the HTTP sender (HttpSender): URL, method, headers, body or form items, the
 * connection settings and how the response is expected back (HttpReturnType, or a file path).
 */
public class HttpRequest {

    private final String requestId = UUID.randomUUID().toString();
    private String url;
    private String method = HttpMethod.GET.getName();
    private Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();
    private String headerNameType = HttpHeaderNameType.ORIGINAL.getHeaderNameType();
    private List<FormItem> formItems;
    private FormItem requestBody;
    private String expectReturnType;
    private String returnFilePath;
    private Proxy proxy;
    private PasswordAuthentication proxyPasswordAuthentication;
    private InetAddress localAddress;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;
    private int connectTimeout;
    private int readTimeout;
    private int chunkedStreamingMode;
    private int fixedLengthStreamingMode;
    private boolean doInput = true;
    private boolean doOutput;
    private boolean useCaches;
    private boolean allowUserInteraction;
    private boolean redirectsEnabled = true;

    /** Identifies this request in the logs. */
    public String getRequestId() {
        return requestId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers == null ? new LinkedHashMap<String, List<String>>() : headers;
    }

    public void addHeader(String name, String value) {
        List<String> values = headers.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            headers.put(name, values);
        }
        values.add(value);
    }

    public void addHeaders(Map<String, String> newHeaders) {
        if (newHeaders != null) {
            for (Map.Entry<String, String> entry : newHeaders.entrySet()) {
                addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Adds the header unless one of that name (any case) is set already. */
    public void addHeaderIfAbsent(String name, String value) {
        if (HttpHeaders.getValueIgnoreCase(headers, name) == null) {
            addHeader(name, value);
        }
    }

    private String lastHeader(String name) {
        return HttpHeaders.getNormalizedLastValue(HttpHeaders.getValueIgnoreCase(headers, name));
    }

    public String getContentType() {
        return lastHeader("Content-Type");
    }

    public String getContentEncoding() {
        return lastHeader("Content-Encoding");
    }

    public String getUserAgent() {
        return lastHeader("User-Agent");
    }

    /** How the header names are sent (HttpHeaderNameType's wire form). */
    public String getHeaderNameType2() {
        return headerNameType;
    }

    public void setHeaderNameType(String headerNameType) {
        this.headerNameType = headerNameType;
    }

    public List<FormItem> getFormItems() {
        return formItems;
    }

    public void setFormItems(List<FormItem> formItems) {
        this.formItems = formItems;
    }

    public FormItem getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(FormItem requestBody) {
        this.requestBody = requestBody;
    }

    public String getExpectReturnType() {
        return expectReturnType;
    }

    public void setExpectReturnType(String expectReturnType) {
        this.expectReturnType = expectReturnType;
    }

    public String getReturnFilePath() {
        return returnFilePath;
    }

    public void setReturnFilePath(String returnFilePath) {
        this.returnFilePath = returnFilePath;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public PasswordAuthentication getProxyPasswordAuthentication() {
        return proxyPasswordAuthentication;
    }

    public void setProxyPasswordAuthentication(PasswordAuthentication proxyPasswordAuthentication) {
        this.proxyPasswordAuthentication = proxyPasswordAuthentication;
    }

    public InetAddress getLocalAddress() {
        return localAddress;
    }

    public void setLocalAddress(InetAddress localAddress) {
        this.localAddress = localAddress;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getChunkedStreamingMode() {
        return chunkedStreamingMode;
    }

    public void setChunkedStreamingMode(int chunkedStreamingMode) {
        this.chunkedStreamingMode = chunkedStreamingMode;
    }

    public int getFixedLengthStreamingMode() {
        return fixedLengthStreamingMode;
    }

    public void setFixedLengthStreamingMode(int fixedLengthStreamingMode) {
        this.fixedLengthStreamingMode = fixedLengthStreamingMode;
    }

    public boolean isDoInput() {
        return doInput;
    }

    public void setDoInput(boolean doInput) {
        this.doInput = doInput;
    }

    public boolean isDoOutput() {
        return doOutput;
    }

    public void setDoOutput(boolean doOutput) {
        this.doOutput = doOutput;
    }

    public boolean isUseCaches() {
        return useCaches;
    }

    public void setUseCaches(boolean useCaches) {
        this.useCaches = useCaches;
    }

    public boolean isAllowUserInteraction() {
        return allowUserInteraction;
    }

    public void setAllowUserInteraction(boolean allowUserInteraction) {
        this.allowUserInteraction = allowUserInteraction;
    }

    public boolean isRedirectsEnabled() {
        return redirectsEnabled;
    }

    public void setRedirectsEnabled(boolean redirectsEnabled) {
        this.redirectsEnabled = redirectsEnabled;
    }
}
