/*
 * Turns an HttpResponse2, or a Throwable, into one JSON string with a return code and message,
 * plus data or detail. toJson treats only status 200 as success and picks the JSON shape from the
 * declared return type: a file path, a bare OK, base64-URL text from a byte array or stream, a
 * passed-through base64 string, or the raw value itself. Any other status either passes a
 * JSON-looking body through or maps the status to a ReturnCode. exceptionToJson maps exception
 * classes to ReturnCodes, and both methods fall back to an INTERNAL_SERVER_ERROR JSON when
 * conversion itself fails.
 */
package app.net.returncode;

import app.http.HttpResponse2;
import app.common.http.HttpReturnType;
import log.Log2;
import log.LogFactory;
import app.util.JsonEscape;
import app.util.StreamUtils;
import app.util.StringUtils;
import app.util.ThrowableUtils;

import java.io.File;
import java.io.InputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.MissingFormatArgumentException;

public class ResponseConverter {
    public static Log2 LOG = LogFactory.getLog(ResponseConverter.class);

    public static String toJson(HttpResponse2 httpResponse) {

        String aiJson = "";
        // A null response cannot be inspected, so it becomes an INTERNAL_SERVER_ERROR JSON whose
        // detail says so.
        if (httpResponse == null) {
            aiJson = ReturnCode.INTERNAL_SERVER_ERROR.toJsonStr("httpResponse=null");
            return aiJson;
        }
        int httpStatusCode = httpResponse.getHttpCode();
        String httpReturnType = (httpResponse == null ? HttpReturnType.TEXT.getHttpReturnType() : httpResponse.getReturnType());
        // Only exactly 200 counts as success: a 204, for example, goes to the error branch below.
        if (httpStatusCode == 200) {
            try {
                // Both the FILE type and a File value are required. A FILE type with a non-File
                // value drops through to the later checks and ends in the final String cast, and a
                // ClassCastException there is caught below.
                if ((HttpReturnType.FILE.getHttpReturnType()).equalsIgnoreCase(httpReturnType) && (httpResponse.getReturnValue() instanceof File)) {
                    File returnFile = (File) httpResponse.getReturnValue();
                    String returnFilePath = returnFile.getAbsolutePath();
                    // Only a regular file yields success; a directory or a missing path gives
                    // INTERNAL_SERVER_ERROR.
                    if (returnFile.isFile()) {
                        StringBuilder sb = new StringBuilder(100 + 200);
                        sb.append("{");

                        sb.append("\"code\":\"");
                        sb.append(ReturnCode.OK.getReturnCodeStr());
                        sb.append("\",");

                        sb.append("\"message\":\"");
                        sb.append(JsonEscape.escape(ReturnCode.OK.getReasonPhrase()));
                        sb.append("\",");

                        sb.append("\"returnType\":\"");
                        sb.append(HttpReturnType.FILE.getHttpReturnType());
                        sb.append("\",");

                        // data carries the absolute path, not the file contents, and it is escaped
                        // because paths may hold backslashes or quotes.
                        sb.append("\"data\":\"");
                        sb.append(JsonEscape.escape(returnFilePath));
                        sb.append("\"");

                        sb.append("}");
                        aiJson = sb.toString();
                        // An empty file still returns the OK JSON; it is only logged as a warning.
                        if (returnFile.length() <= 0) {
                            if (LOG.isWarnEnabled()) LOG.warn("aiConvert: returnFile.length() <= 0 returnFilePath=" + returnFilePath);
                        }
                    } else {
                        aiJson = ReturnCode.INTERNAL_SERVER_ERROR.toJsonStr("aiConvert: can not write to returnFilePath");
                    }
                } else if ((HttpReturnType.VOID.getHttpReturnType()).equalsIgnoreCase(httpReturnType)) {
                    // VOID produces an OK JSON with no data field.
                    aiJson = ReturnCode.OK.toJsonStr();
                } else if ((HttpReturnType.BYTE_ARR.getHttpReturnType()).equalsIgnoreCase(httpReturnType)) {
                    StringBuilder sb = new StringBuilder(8192);
                    sb.append("{");

                    sb.append("\"code\":\"");
                    sb.append(ReturnCode.OK.getReturnCodeStr());
                    sb.append("\",");

                    sb.append("\"message\":\"");
                    sb.append(JsonEscape.escape(ReturnCode.OK.getReasonPhrase()));
                    sb.append("\",");

                    sb.append("\"returnType\":\"");
                    // Raw bytes are reported as BASE64_URL because they are encoded with the "URL"
                    // mode just below.
                    sb.append(HttpReturnType.BASE64_URL.getHttpReturnType());
                    sb.append("\",");

                    sb.append("\"data\":\"");
                    String base64 = app.util.Base64Helper.encodeWithMode((byte[]) httpResponse.getReturnValue(), "URL");
                    sb.append(base64);
                    sb.append("\"");

                    sb.append("}");
                    aiJson = sb.toString();
                } else if ((HttpReturnType.INPUT_STREAM.getHttpReturnType()).equalsIgnoreCase(httpReturnType)) {
                    InputStream is = (InputStream) httpResponse.getReturnValue();
                    // The whole stream is read into memory. byteCount is -1 when readBytes gives
                    // null and 0 for an empty stream.
                    byte[] bytes = StreamUtils.readBytes(is);
                    int byteCount = (bytes == null ? -1 : bytes.length);
                    String base64 = "";
                    // A null or empty stream leaves data as "" instead of calling the encoder.
                    if (byteCount >= 1) {
                        base64 = app.util.Base64Helper.encodeWithMode(bytes, "URL");
                    }

                    StringBuilder sb = new StringBuilder(8192);
                    sb.append("{");

                    sb.append("\"code\":\"");
                    sb.append(ReturnCode.OK.getReturnCodeStr());
                    sb.append("\",");

                    sb.append("\"message\":\"");
                    sb.append(JsonEscape.escape(ReturnCode.OK.getReasonPhrase()));
                    sb.append("\",");

                    sb.append("\"returnType\":\"");
                    sb.append(HttpReturnType.BASE64_URL.getHttpReturnType());
                    sb.append("\",");

                    sb.append("\"data\":\"");
                    sb.append(base64);
                    sb.append("\"");

                    sb.append("}");
                    aiJson = sb.toString();
                } else if ((HttpReturnType.BASE64_MIME.getHttpReturnType()).equalsIgnoreCase(httpReturnType) || (HttpReturnType.BASE64_MIME.getHttpReturnType()).equalsIgnoreCase(httpReturnType) || (HttpReturnType.BASE64_URL.getHttpReturnType()).equalsIgnoreCase(httpReturnType)) {
                    StringBuilder sb = new StringBuilder(8192);
                    sb.append("{");

                    sb.append("\"code\":\"");
                    sb.append(ReturnCode.OK.getReturnCodeStr());
                    sb.append("\",");

                    sb.append("\"message\":\"");
                    sb.append(JsonEscape.escape(ReturnCode.OK.getReasonPhrase()));
                    sb.append("\",");

                    sb.append("\"returnType\":\"");
                    sb.append(httpReturnType);
                    sb.append("\",");

                    sb.append("\"data\":\"");
                    // URL-safe base64 uses only letters, digits, '-', '_' and '=', so it is
                    // appended unescaped. MIME base64 can contain line breaks, so it goes through
                    // JsonEscape.
                    sb.append(HttpReturnType.BASE64_URL.getHttpReturnType().equalsIgnoreCase(httpReturnType) ? (String) httpResponse.getReturnValue() : JsonEscape.escape((String) httpResponse.getReturnValue()));
                    sb.append("\"");

                    sb.append("}");
                    aiJson = sb.toString();
                } else {
                    // Any other type, TEXT for example, is returned as the raw value string
                    // without wrapping.
                    aiJson = (String) httpResponse.getReturnValue();
                }
            } catch (Exception e) {
                // Any failure in the success branch, such as a bad cast or a stream read error, is
                // reported with the full stack text as detail.
                LOG.error("aiConvert: exception", e);
                aiJson = ReturnCode.INTERNAL_SERVER_ERROR.toJsonStr("aiConvert: exception: " + ThrowableUtils.toFullString(e));
            }
        } else { //服务端返回错误状态码时,扩展处理
            // The trimmed copy is used only for the JSON check; the untrimmed original is what is
            // returned.
            String responseReturnValueStr = StringUtils.trim((String) httpResponse.getReturnValue());
            LOG.error("aiConvert: exception：httpStatus=" + httpStatusCode + " responseReturnValue=" + httpResponse.getReturnValue());

            // Only the first and last characters are checked: a body like "{...}" is taken as the
            // service's own error JSON and passed through.
            if (responseReturnValueStr.startsWith("{") && responseReturnValueStr.endsWith("}")) { //返回的是Json 数据
                aiJson = (String) httpResponse.getReturnValue();
            } else {
                // The status is offset before lookup, so 404 is looked up as 1000404. A status
                // with no matching code becomes UNKNOWN_ERROR.
                ReturnCode returnCode = ReturnCode.toHttpReturnCodeEnum(httpStatusCode + 1000000);
                if (returnCode == null) returnCode = ReturnCode.UNKNOWN_ERROR;
                aiJson = returnCode.toJsonStr("httpStatus=" + httpStatusCode + " responseReturnValue=" + httpResponse.getReturnValue());
            }
        }
        return aiJson;
    }

    /**
     * 使用给定的java异常对象获取http请求的结果码
     *
     * @param throwable 一般java异常或自定义异常
     * @return http请求的结果码
     */
    public static String exceptionToJson(Throwable throwable) {
        // Matching uses instanceof in order, so the first class the throwable matches decides the
        // code.
        try {
            if (throwable == null) {
                return ReturnCode.INTERNAL_SERVER_ERROR.toJsonStr("throwable=null");
            }
            // The short form of the exception becomes the detail text of every mapped result.
            String exceptionStr = ThrowableUtils.toShortString(throwable);
            if (throwable instanceof IllegalArgumentException) {
                return ReturnCode.PARAMETER_ERROR.toJsonStr(exceptionStr);
            } else if (throwable instanceof MissingFormatArgumentException) {
                return ReturnCode.PARAMETER_FORMAT_ERROR.toJsonStr(exceptionStr);
            } else if (throwable instanceof BindException) {
                return ReturnCode.INTERNAL_SERVER_ERROR.toJsonStr(exceptionStr);
            } else if (throwable instanceof ConnectException) {
                return ReturnCode.NETWORK_ERROR.toJsonStr(exceptionStr);
            } else if (throwable instanceof HttpRetryException) {
                return ReturnCode.NETWORK_ERROR.toJsonStr(exceptionStr);
            } else if (throwable instanceof MalformedURLException) {
                return ReturnCode.URL_FORMAT_ERROR.toJsonStr(exceptionStr);
            } else if (throwable instanceof NoRouteToHostException) {
                return ReturnCode.URL_HOST_NAME_ERROR.toJsonStr(exceptionStr);
            } else if (throwable instanceof PortUnreachableException) {
                return ReturnCode.URL_PORT_ERROR.toJsonStr(exceptionStr);
            } else if (throwable instanceof ProtocolException) {
                return ReturnCode.URL_PROTOCOL_ERROR.toJsonStr(exceptionStr);
            } else if (throwable instanceof SocketException) {
                return ReturnCode.NETWORK_ERROR.toJsonStr(exceptionStr);
            } else if (throwable instanceof SocketTimeoutException) {
                return ReturnCode.NETWORK_TIMEOUT_ERROR.toJsonStr(exceptionStr);
            } else if (throwable instanceof UnknownHostException) {
                return ReturnCode.URL_HOST_NAME_ERROR.toJsonStr(exceptionStr);
            } else if (throwable instanceof UnknownServiceException) {
                return ReturnCode.URL_HOST_NAME_ERROR.toJsonStr(exceptionStr);
            } else if (throwable instanceof URISyntaxException) {
                return ReturnCode.URL_CONTAINS_ILLEGAL_CHARACTERS_ERROR.toJsonStr(exceptionStr);
            } else {
                // Unlisted throwables, including other runtime exceptions, map to
                // INTERNAL_SERVER_ERROR.
                return ReturnCode.INTERNAL_SERVER_ERROR.toJsonStr(exceptionStr);
            }
        } catch (Throwable t) {
            // This fallback builds the JSON by hand from constants and avoids toShortString and
            // toJsonStr, which the try block used. The result is
            // {"code":…,"message":…,"detail":"aiConvert Throwable"}.
            LOG.error("aiConvert", t);
            StringBuilder sb = new StringBuilder(100);
            sb.append("{");
            sb.append("\"");
            sb.append("code");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(ReturnCode.INTERNAL_SERVER_ERROR.getReturnCodeStr());
            sb.append("\"");
            sb.append(",");
            sb.append("\"");
            sb.append("message");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(ReturnCode.INTERNAL_SERVER_ERROR.getReasonPhrase());
            sb.append("\"");
            sb.append(",");
            sb.append("\"");
            sb.append("detail");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append("aiConvert Throwable");
            sb.append("\"");
            sb.append("}");
            return sb.toString();
        }
    }
}
