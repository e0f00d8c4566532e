/*
 * Describes one outgoing HTTP request (service codes, relative URL path, parameters, headers,
 * configs, an optional body or form items, the expected return type and connection settings) and
 * turns it into a JSON string with toJson. getMethod and resolveRequestType do more than read:
 * they derive the method and request type from the body and form items and store the result.
 * Calling either of them, or toJson, which calls both, can therefore change the object.
 * Collections are created once and owned by the instance, and the collection setters copy entries
 * into them and ignore null or empty input.
 */
package app.diagnostic.request;

import app.http.HttpFormItemType;
import app.http.HttpMethod;
import app.common.http.HttpReturnType;
import app.common.model.FormItem;
import app.common.model.KeyValuePair;
import app.util.Base64Helper;
import app.util.JsonEscape;

import java.io.File;
import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class DosHttpRequest {

    /**
     * Written first in the JSON; it has a getter but no setter, so it keeps this default unless
     * the public field is assigned directly.
     */
    public String diagnosticOnlineUrlFeature = "DiagnosticOnline";

    /**
     * Starts as GET; getMethod may rewrite it to POST and writes the result back here.
     */
    public String method = HttpMethod.GET.getName();

    public String serviceCode;

    public String bizCode;

    public String serviceVersion;

    /**
     * The field and the JSON key keep this spelling, while the accessors are named
     * setUrlRelativePath and getUrlRelativePath.
     */
    public String urlRelatviePath;

    public String diagnosticSoftCodes = "diagnosticSoftCodes";

    public String diagnosticSoftVersions = "V00.00";

    public String vin = "vin";

    /**
     * Captured once, at construction, as epoch milliseconds in decimal; toJson writes this stored
     * value and does not refresh it.
     */
    public String timestamp = String.valueOf(System.currentTimeMillis());

    /**
     * Serialized as a JSON object; toJson writes the keys without escaping, so they must already
     * be valid inside JSON quotes.
     */
    public Map<String, String> configs = new HashMap<>();

    /**
     * A list rather than a map, so order is kept and a key may repeat; each pair becomes a
     * key/value object in the JSON array.
     */
    public List<KeyValuePair<String, String>> urlParameters = new ArrayList<>();

    /**
     * Maps a header name to all of its values; the constructor seeds Accept-Encoding with gzip,
     * and addHeaders removes it.
     */
    public Map<String, List<String>> headers = new HashMap<>();

    /**
     * Holds one of the RequestType codes; resolveRequestType overwrites it based on the body and
     * form items.
     */
    public String requestType = RequestType.URL_JAVA.getRequestType();

    /**
     * The value must be a String, File, byte[] or Byte[], otherwise toJson throws; a body whose
     * value is null is written as JSON null.
     */
    public FormItem requestBody;

    /**
     * toJson writes File values as their absolute path and casts every other non-null value to
     * String, so values must be one of those two types.
     */
    public List<FormItem> formItems = new ArrayList<FormItem>();

    public String expectReturnType = HttpReturnType.TEXT.getHttpReturnType();

    /**
     * This and the following connection settings appear in toString but are not written by toJson.
     */
    public Proxy proxy;

    public PasswordAuthentication proxyPasswordAuthentication;

    public SSLSocketFactory sslSocketFactory;

    public HostnameVerifier hostnameVerifier;

    public InetAddress localAddress;

    public String returnFilePath;

    /**
     * Seeds the default gzip Accept-Encoding header; any later addHeaders call clears it along
     * with all other headers.
     */
    public DosHttpRequest() {
        List<String> acceptEncodingList = new ArrayList<String>();
        acceptEncodingList.add("gzip");
        this.headers.put("Accept-Encoding", acceptEncodingList);
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setRequestBody(FormItem requestBody) {
        this.requestBody = requestBody;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    /**
     * Appending any item makes resolveRequestType report FormPost unless a body with a value is
     * set, and makes getMethod return POST.
     */
    public void addFormItem(String type, String name, String value) {
        this.formItems.add(new FormItem(type, name, value));
    }

    /**
     * Copies into the existing list instead of replacing it; null or an empty list leaves the
     * current items untouched, so this cannot be used to clear them.
     */
    public void setFormItems(List<FormItem> formItems) {
        if (formItems != null && !formItems.isEmpty()) {
            this.formItems.clear();
            this.formItems.addAll(formItems);
        }
    }

    /**
     * Same copy rule as setFormItems: the entries are replaced only when the new map has at least
     * one.
     */
    public void setConfigs(Map<String, String> configs) {
        if (configs != null && !configs.isEmpty()) {
            this.configs.clear();
            this.configs.putAll(configs);
        }
    }

    public Map<String, String> getConfigs() {
        return configs;
    }

    public void setDiagnosticSoftCodes(String diagnosticSoftCodes) {
        this.diagnosticSoftCodes = diagnosticSoftCodes;
    }

    /**
     * Same copy rule: a null or empty list keeps the current parameters.
     */
    public void setUrlParameters(List<KeyValuePair<String, String>> urlParameters) {
        if (urlParameters != null && !urlParameters.isEmpty()) {
            this.urlParameters.clear();
            this.urlParameters.addAll(urlParameters);
        }
    }

    /**
     * Despite its name this replaces rather than adds: it clears every existing header, including
     * the constructor's gzip default, even when the input is null or empty. Names whose value list
     * is null or empty are dropped, and a value repeated within one list is kept once in
     * first-seen order, so A:[x,x,y] becomes A:[x,y].
     */
    public void addHeaders(Map<String, List<String>> headers) {
        this.headers.clear();
        if (headers == null || headers.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, List<String>>> it = headers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<String>> entry = it.next();
            String key = entry.getKey();
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                List<String> hereValueList = this.headers.get(key);
                if (hereValueList == null) {
                    hereValueList = new ArrayList<>();
                    this.headers.put(key, hereValueList);
                }
                for (String value : entry.getValue()) {
                    if (!hereValueList.contains(value)) {
                        hereValueList.add(value);
                    }
                }
            }
        }
    }

    public String getDiagnosticOnlineUrlFeature() {
        return diagnosticOnlineUrlFeature;
    }

    public void setDiagnosticSoftVersions(String diagnosticSoftVersions) {
        this.diagnosticSoftVersions = diagnosticSoftVersions;
    }

    public String getDiagnosticSoftCodes() {
        return diagnosticSoftCodes;
    }

    public void setExpectReturnType(String expectReturnType) {
        this.expectReturnType = expectReturnType;
    }

    public String getDiagnosticSoftVersions() {
        return diagnosticSoftVersions;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getExpectReturnType() {
        return expectReturnType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public List<FormItem> getFormItems() {
        return formItems;
    }

    public void setReturnFilePath(String returnFilePath) {
        this.returnFilePath = returnFilePath;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getMethod() {
        // A null list counts as -1, so it never passes the at-least-one test below.
        int formItemsSize = this.getFormItems() == null ? -1 : this.getFormItems().size();
        // a request body, form items or a post request type force the POST method
        if (!HttpMethod.POST.getName().equalsIgnoreCase(this.method)
                && (this.getRequestBody() != null || formItemsSize >= 1
                || "FormPost".equalsIgnoreCase(this.resolveRequestType())
                || "BodyPost".equalsIgnoreCase(this.resolveRequestType()))) {
            // Any other method, including PUT or null, is overwritten and stored; for example
            // method PUT with one form item returns POST. A body object counts here even when its
            // value is null, whereas resolveRequestType ignores such a body.
            this.method = "POST";
        }
        // Null only survives to here when nothing above forced POST, so a plain request falls back
        // to GET.
        if (this.method == null) {
            this.method = HttpMethod.GET.getName();
        }
        return method;
    }

    public void setServiceVersion(String serviceVersion) {
        this.serviceVersion = serviceVersion;
    }

    public FormItem getRequestBody() {
        return requestBody;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Checks in priority order: a body with a non-null value gives BodyPost; otherwise at least
     * one form item gives FormPost; otherwise the stored code is kept if it matches a RequestType
     * ignoring case, and is replaced by UrlJava if it does not or is null. For example "formpost"
     * with no body or items is kept exactly as typed, and getMethod still forces POST because its
     * comparison also ignores case.
     */
    public String resolveRequestType() {
        if (this.requestBody != null && requestBody.getValue() != null) {
            this.requestType = RequestType.BODY_POST.getRequestType();
        } else if (this.formItems != null && this.formItems.size() >= 1) {
            this.requestType = RequestType.FORM_POST.getRequestType();
        } else if (RequestType.toDosHttpRequestTypeEnum(this.requestType) == null) {
            this.requestType = RequestType.URL_JAVA.getRequestType();
        }
        return this.requestType;
    }

    public void setUrlRelativePath(String urlRelatviePath) {
        this.urlRelatviePath = urlRelatviePath;
    }

    public String getReturnFilePath() {
        return returnFilePath;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceVersion() {
        return serviceVersion;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public List<KeyValuePair<String, String>> getUrlParameters() {
        return urlParameters;
    }

    public String getUrlRelativePath() {
        return urlRelatviePath;
    }

    public String getVin() {
        return vin;
    }

    public String toJson() {
        // Builds the JSON by hand in a fixed key order; since it calls getMethod and
        // resolveRequestType, serializing also updates method and requestType.
        StringBuilder sb = new StringBuilder(200);
        sb.append("{");
        sb.append("\"diagnosticOnlineUrlFeature\":"); JsonEscape.appendQuoted(sb, this.getDiagnosticOnlineUrlFeature()); sb.append(",");
        sb.append("\"method\":"); JsonEscape.appendQuoted(sb, this.getMethod()); sb.append(",");

        sb.append("\"serviceCode\":"); JsonEscape.appendQuoted(sb, this.getServiceCode()); sb.append(",");
        sb.append("\"bizCode\":"); JsonEscape.appendQuoted(sb, this.getBizCode()); sb.append(",");
        sb.append("\"serviceVersion\":"); JsonEscape.appendQuoted(sb, this.getServiceVersion()); sb.append(",");
        sb.append("\"urlRelatviePath\":"); JsonEscape.appendQuoted(sb, this.getUrlRelativePath()); sb.append(",");
        sb.append("\"diagnosticSoftCodes\":"); JsonEscape.appendQuoted(sb, this.getDiagnosticSoftCodes()); sb.append(",");
        sb.append("\"diagnosticSoftVersions\":"); JsonEscape.appendQuoted(sb, this.getDiagnosticSoftVersions()); sb.append(",");
        sb.append("\"vin\":"); JsonEscape.appendQuoted(sb, this.getVin()); sb.append(",");
        sb.append("\"timestamp\":"); JsonEscape.appendQuoted(sb, this.getTimestamp()); sb.append(",");

        //=========configs json=========
        Map<String, String> m1 = this.getConfigs();
        // A null map counts as -1, so the loop is skipped and an empty configs object is written.
        int configsSize = m1 == null ? -1 : m1.size();
        sb.append("\"configs\":{");
        // Counts the entries written so far, so a comma goes before every entry except the first.
        int tempIndex = -1;
        if (configsSize >= 1) {
            for (Map.Entry<String, String> p : m1.entrySet()) {
                tempIndex++;
                if (tempIndex >= 1) {
                    sb.append(",");
                }
                sb.append("\"").append(p.getKey()).append("\":"); JsonEscape.appendQuoted(sb, p.getValue());
            }
        }
        sb.append("},");
        //=========configs json=========

        //=========urlParameters json=========
        List<KeyValuePair<String, String>> urlParameters = this.getUrlParameters();
        // A null list counts as -1 and yields an empty array.
        int urlParametersSize = urlParameters == null ? -1 : urlParameters.size();
        sb.append("\"urlParameters\":[");
        if (urlParametersSize >= 1) {
            for (int j = 0; j < urlParametersSize; j++) {
                KeyValuePair<String, String> p = urlParameters.get(j);
                if (j != 0) {
                    sb.append(",");
                }
                sb.append("{\"key\":");
                JsonEscape.appendQuoted(sb, p.getKey());
                sb.append(",\"value\":");
                JsonEscape.appendQuoted(sb, p.getValue());
                sb.append("}");
            }
        }
        sb.append("],");
        //=========urlParameters json =========


        //=========headers json =========
        Map<String, List<String>> headers = this.getHeaders();
        // A null map counts as -1 and yields an empty headers object.
        int headersSize = headers == null ? -1 : headers.size();
        sb.append("\"headers\":{");
        tempIndex = -1;
        if (headersSize >= 1) {
            for (Map.Entry<String, List<String>> p : headers.entrySet()) {
                List<String> values = p.getValue();
                int valuesSize = values == null ? -1 : values.size();
                // Headers with no values are skipped before tempIndex advances, so no stray comma
                // is left behind.
                if (valuesSize <= 0) {
                    continue;
                }
                tempIndex++;
                if (tempIndex != 0) {
                    sb.append(",");
                }
                // The header name is appended without escaping; only the values go through
                // JsonEscape.escape, with their quotes added here.
                sb.append("\"").append(p.getKey()).append("\":[");
                for (int i = 0; i < valuesSize; i++) {
                    String value = values.get(i);
                    if (i != 0) {
                        sb.append(",");
                    }
                    sb.append("\"").append((JsonEscape.escape(value))).append("\"");
                }
                sb.append("]");
            }
        }
        sb.append("},");
        //=========headers json =========

        sb.append("\"requestType\":"); JsonEscape.appendQuoted(sb, this.resolveRequestType()); sb.append(",");
        //=========requestBody json =========
        FormItem requestBody = this.getRequestBody();
        sb.append("\"requestBody\":");
        // Only a body with a non-null value is written as an object; otherwise the key gets JSON
        // null.
        if (requestBody != null && requestBody.getValue() != null) {
            String requestBodyType = requestBody.getType();
            String requestBodyName = requestBody.getName();
            Object requestBodyObj = requestBody.getValue();
            String requestBodyValue;
            // The type written comes from the value's runtime class and overrides whatever type
            // the FormItem stored.
            if (requestBodyObj instanceof String) {
                requestBodyType = HttpFormItemType.TEXT.getHttpFormItemType();
                requestBodyValue = (String) requestBodyObj;
            } else if (requestBodyObj instanceof File) {
                requestBodyType = HttpFormItemType.FILE.getHttpFormItemType();
                File file = (File) requestBodyObj;
                requestBodyValue = file.getAbsolutePath();
            } else if (requestBodyObj instanceof byte[]) {
                // Both byte-array forms become Base64 text in the JSON, labelled with the
                // byte-array return type code.
                requestBodyType = HttpReturnType.BYTE_ARR.getHttpReturnType();
                requestBodyValue = Base64Helper.encode((byte[]) requestBodyObj);
            } else if (requestBodyObj instanceof Byte[]) {
                requestBodyType = HttpReturnType.BYTE_ARR.getHttpReturnType();
                requestBodyValue = Base64Helper.encodeBoxed((Byte[]) requestBodyObj);
            } else {
                // Any other value type aborts the whole serialization with this exception.
                throw new IllegalArgumentException("requestBody Type Unsupported: " + requestBodyObj.getClass().getName() + ". The Supported List: [String,byte[],Byte[],File]");
            }
            sb.append("{\"type\":");
            JsonEscape.appendQuoted(sb, requestBodyType);
            sb.append(",\"name\":");
            JsonEscape.appendQuoted(sb, requestBodyName);
            sb.append(",\"value\":");
            JsonEscape.appendQuoted(sb, requestBodyValue);
            // Trailing comma because formItems always follows.
            sb.append("},");
        } else {
            sb.append("null,");
        }
        //=========requestBody json=========

        //=========formItems json =========
        List<FormItem> formItems = this.getFormItems();
        int formItemsSize = formItems == null ? -1 : formItems.size();
        sb.append("\"formItems\":[");
        if (formItemsSize >= 1) {
            tempIndex = -1;
            for (int i = 0; i < formItemsSize; i++) {
                FormItem p = formItems.get(i);
                String type = p.getType();
                String name = p.getName();
                Object value = p.getValue();
                // Items with a null value are skipped before tempIndex moves, so commas separate
                // only the items actually written.
                if (value == null) {
                    continue;
                }
                tempIndex++;
                if (tempIndex != 0) {
                    sb.append(",");
                }
                String valueStr = null;
                // A File forces the FILE type and is sent as its absolute path.
                if (value instanceof File) {
                    type = HttpFormItemType.FILE.getHttpFormItemType();
                    valueStr = ((File) p.getValue()).getAbsolutePath();
                } else {
                    valueStr = (String) value;
                }
                sb.append("{\"type\":");
                JsonEscape.appendQuoted(sb, type);
                sb.append(",\"name\":");
                JsonEscape.appendQuoted(sb, name);
                sb.append(",\"value\":");
                JsonEscape.appendQuoted(sb, valueStr);
                sb.append("}");
            }
        }
        sb.append("],");
        //=========formItems json =========

        sb.append("\"expectReturnType\":"); JsonEscape.appendQuoted(sb, this.getExpectReturnType()); sb.append(",");
        // The last key, so there is no trailing comma before the closing brace.
        sb.append("\"returnFilePath\":"); JsonEscape.appendQuoted(sb, this.getReturnFilePath());
        sb.append("}");
        return sb.toString();
    }


    @Override
    public String toString() {
        // Reads the fields directly rather than through getMethod or resolveRequestType. It
        // therefore shows the stored method and requestType without deriving them, plus the
        // connection settings that toJson leaves out.
        return "DosHttpRequest [diagnosticOnlineUrlFeature=" + diagnosticOnlineUrlFeature + ", method=" + method
                + ", serviceCode=" + serviceCode + ", bizCode=" + bizCode + ", serviceVersion=" + serviceVersion
                + ", urlRelatviePath=" + urlRelatviePath + ", diagnosticSoftCodes=" + diagnosticSoftCodes
                + ", diagnosticSoftVersions=" + diagnosticSoftVersions + ", vin=" + vin + ", timestamp=" + timestamp
                + ", configs=" + configs + ", urlParameters=" + urlParameters + ", headers=" + headers
                + ", requestType=" + requestType + ", requestBody=" + requestBody + ", formItems=" + formItems
                + ", expectReturnType=" + expectReturnType + ", returnFilePath=" + returnFilePath + ", proxy=" + proxy
                + ", proxyPasswordAuthentication=" + proxyPasswordAuthentication + ", sslSocketFactory="
                + sslSocketFactory + ", hostnameVerifier=" + hostnameVerifier + ", localAddress=" + localAddress
                + "]";
    }

}
