/*
 * Static helpers for HTTP exchanges and XML payloads. httpSend sends a GET or POST with optional
 * headers, body and TLS socket factory, then returns the status code and the body bytes it reads
 * through readStream. parseXml walks an XML string with a pull parser and keeps a stack of open
 * tags, so it can build a slash path for each text node and keep the values whose path matches a
 * map supplied by the caller. The other methods turn dates into text or XML calendars, wrap
 * Android Base64, load UTF-8 properties files and test or normalize strings; isBlank and
 * trimNullToEmpty are the shared argument checks.
 */
package com.renvenix.x431pro.module.FCAModel.wrapper;

import android.util.Base64;

import fca.cybersec.auth.AppLog;
import fca.cybersec.auth.HttpResponse2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Stack;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class JavaHkUtil {
    /**
     * Log tag that the class passes as the first argument to AppLog calls.
     */
    public static String TAG = "com.renvenix.x431pro.module.FCAModel.wrapper.JavaHkUtil";
    /**
     * Shared UTC zone constant that callers can pass to formatDate or toXMLGregorianCalendar2.
     */
    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * Returns a response only for HTTP 200; every other status throws IOException. Blank url or
     * method, or a method other than GET or POST, throws IllegalArgumentException before any
     * connection is opened.
     */
    public static HttpResponse2 httpSend(String urlString, String requestMethod, int connectTimeout, int readTimeout, byte[] postBody, Map<String, String> headers, SSLSocketFactory sslSocketFactory) throws Exception {
        long beginTime = System.currentTimeMillis();
        HttpResponse2 response2 = new HttpResponse2();
        if (isBlank(urlString)) {
            AppLog.info("url == null");
            throw new IllegalArgumentException("url=" + urlString);
        } else if (isBlank(requestMethod)) {
            AppLog.info("requestMethod == null");
            throw new IllegalArgumentException("requestMethod=" + requestMethod);
        } else {
            // The method is normalized first, so " post " passes the check below and is sent as
            // "POST".
            requestMethod = requestMethod.trim().toUpperCase();
            if ("POST".equals(requestMethod) || "GET".equals(requestMethod)) {
                URL url = new URL(urlString);
                HttpURLConnection httpUrlConnection = null;
                try {
                    httpUrlConnection = (HttpURLConnection) url.openConnection();
                    // A timeout below 1, for example 0, leaves the connection's default timeout in
                    // place instead of setting it.
                    if (connectTimeout >= 1) {
                        httpUrlConnection.setConnectTimeout(connectTimeout);
                    }
                    if (readTimeout >= 1) {
                        httpUrlConnection.setReadTimeout(readTimeout);
                    }
                    httpUrlConnection.setDefaultUseCaches(false);
                    httpUrlConnection.setDoOutput(true);
                    httpUrlConnection.setRequestMethod(requestMethod);
                    int headersSize = headers != null ? headers.size() : 0;
                    if (headersSize > 0) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            httpUrlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    // The socket factory is applied only to https URLs; for plain http it is
                    // ignored. The cast is valid because an https URL opens an HttpsURLConnection.
                    if (sslSocketFactory != null && "https".equalsIgnoreCase(url.getProtocol())) {
                        HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) httpUrlConnection;
                        httpsUrlConnection.setSSLSocketFactory(sslSocketFactory);
                    }
                    // The body is written only when it has at least one byte, so a GET with a null
                    // or empty body sends no payload.
                    if (!(postBody == null || postBody.length < 1)) {
                        OutputStream os = httpUrlConnection.getOutputStream();
                        os.write(postBody);
                        os.close();
                    }
                    int httpCode = httpUrlConnection.getResponseCode();
                    AppLog.warn("httpSend: http return code: " + httpCode);
                    // A non-200 status, including other 2xx codes such as 204, is turned into an
                    // IOException whose message is the UTF-8 error body. A null error stream or an
                    // empty body makes readStream or the String constructor fail; that failure is
                    // swallowed and the message stays empty.
                    if (httpCode != 200) {
                        String errorMessage = "";
                        try {
                            errorMessage = new String(readStream(httpUrlConnection.getErrorStream()), "utf-8");
                        } catch (Exception ignored) {
                        }
                        throw new IOException(errorMessage);
                    }
                    // readStream returns null for an empty body, so callers can receive a 200
                    // response whose content is null.
                    byte[] responseContent = readStream(httpUrlConnection.getInputStream());
                    response2.setHttpCode(httpCode);
                    response2.setResponseContent(responseContent);
                } finally {
                    // Disconnect runs on both success and failure. Its own failure is only logged,
                    // so it cannot hide the original exception.
                    if (httpUrlConnection != null) {
                        try {
                            httpUrlConnection.disconnect();
                        } catch (Exception e) {
                            AppLog.info(TAG, "httpSend httpUrlConnection.disconnect()", e);
                        }
                    }
                }
                // Logs the elapsed milliseconds from method entry. This runs only on the success
                // path.
                AppLog.warn("httpSend: 请求耗费时间:" + (System.currentTimeMillis() - beginTime));
                return response2;
            } else {
                AppLog.info("Must In [POST, GET]");
                throw new IllegalArgumentException("requestMethod=" + requestMethod + " . Must In [POST, GET]");
            }
        }
    }

    /**
     * A blank pattern throws NullPointerException. Any formatting failure, such as an invalid
     * pattern or a null date, is logged and gives "" instead. A null zone keeps the formatter's
     * default zone.
     */
    public static String formatDate(Date objDate, String strFormat, TimeZone timeZone) {
        String ret = "";
        if (isBlank(strFormat)) {
            throw new NullPointerException("StringUtil.isBlank(pattern) pattern=" + strFormat);
        }
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(strFormat);
            if (timeZone != null) {
                formatter.setTimeZone(timeZone);
            }
            ret = formatter.format(objDate);
        } catch (Exception e) {
            AppLog.warn(TAG, "formatDate", e);
        }
        return ret;
    }

    /**
     * Returns null for null input, "" for an empty array, and null when the encoding name is
     * unknown.
     */
    public static String bytesToString(byte[] bytes, String enc) {
        if (bytes == null) {
            return null;
        }
        if (bytes.length <= 0) {
            return "";
        }
        try {
            return new String(bytes, enc);
        } catch (Exception e) {
            AppLog.warn(TAG, "byteArrToStr", e);
            return null;
        }
    }

    /**
     * The input must be non-blank and start with "<"; a leading BOM or whitespace is rejected. The
     * map must be non-empty. Keys are tag names and values are the absolute paths where those tags
     * are accepted.
     */
    public static Map<String, Object> parseXml(String xmlStrOriginal, String charsetName, Map<String, String> tagNameAndXpathMap) throws Exception {
        if (isBlank(xmlStrOriginal) || !xmlStrOriginal.startsWith("<")) {
            AppLog.info("xml format error.");
            throw new IllegalArgumentException("xml format error.");
        } else if (tagNameAndXpathMap == null || tagNameAndXpathMap.isEmpty()) {
            AppLog.info("tagNameAndXpathMap is empty.");
            throw new IllegalArgumentException("tagNameAndXpathMap is empty.");
        } else {
            Map<String, Object> retUnknownKeyValuePairs = new HashMap();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getName returns the local name without a prefix, so map keys and
            // paths use unprefixed names.
            factory.setNamespaceAware(true);
            XmlPullParser xmlPullPar = factory.newPullParser();
            xmlPullPar.setInput(new StringReader(xmlStrOriginal));
            int eventType = xmlPullPar.getEventType();
            Stack<String> tagStack = new Stack();
            String tagName = "";
            // Event codes follow the XmlPullParser constants: 0 START_DOCUMENT, 1 END_DOCUMENT, 2
            // START_TAG, 3 END_TAG, 4 TEXT.
            while (eventType != 1) {
                if (eventType != 0) {
                    if (eventType == 2) {
                        tagName = xmlPullPar.getName();
                        tagStack.push(tagName);
                    } else if (eventType == 3) {
                        tagName = xmlPullPar.getName();
                        // The pop keeps the stack depth in step with the document; the comparison
                        // result is not used.
                        tagStack.pop().equals(tagName);
                    } else if (eventType == 4) {
                        // tagName holds the last start or end tag seen. Text after a closing tag
                        // is therefore checked under the closed tag's name, but the path check
                        // below rejects it. For "<a><b>x</b>y</a>", "y" is seen as b while the
                        // stack path is only "/a".
                        String text = trimNullToEmpty(xmlPullPar.getText());
                        String xpath = tagNameAndXpathMap.get(tagName);
                        if (!isBlank(xpath)) {
                            // Turn the tag stack "[a, b, c]" into the path "/a/b/c"
                            String currentXpath = tagStack.toString();
                            // Trace for stack [a, b, c]: toString gives "[a, b, c]", removing
                            // spaces gives "[a,b,c]", commas become "/" to give "[a/b/c]",
                            // substring(1) gives "a/b/c]", and the prefix makes "/a/b/c]". The
                            // next line drops the trailing "]".
                            currentXpath = "/" + currentXpath.replaceAll(" ", "").replaceAll(",", "/").substring(1);
                            currentXpath = currentXpath.substring(0, currentXpath.length() - 1);
                            if (xpath.equals(currentXpath)) {
                                // Repeated matches under the same tag are grouped. The first value
                                // is stored as a String, a second one turns the entry into a List
                                // such as ["x", "y"], and later values are appended to that List.
                                if (retUnknownKeyValuePairs.containsKey(tagName)) {
                                    Object preVal = retUnknownKeyValuePairs.get(tagName);
                                    if (preVal == null || (preVal instanceof String)) {
                                        List<String> valList = new ArrayList();
                                        valList.add((String) preVal);
                                        valList.add(text);
                                        retUnknownKeyValuePairs.put(tagName, valList);
                                    } else {
                                        ((List) preVal).add(text);
                                    }
                                } else {
                                    retUnknownKeyValuePairs.put(tagName, text);
                                }
                            }
                        }
                    }
                }
                eventType = xmlPullPar.next();
            }
            return retUnknownKeyValuePairs;
        }
    }

    /**
     * Never throws. On failure it returns null, and a null or invalid dateStr falls back to
     * dateDefault.
     */
    public static XMLGregorianCalendar toXMLGregorianCalendar2(String dateStr, TimeZone timeZone, Date dateDefault) {
        XMLGregorianCalendar xmlGregorianCalendar = null;
        try {
            // dateStr must be in XML Schema lexical form, for example "2020-01-02T03:04:05+08:00".
            // A string with no zone has an undefined zone field, which never equals a minute
            // offset, so a given zone is always applied to it.
            xmlGregorianCalendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(dateStr);
            AppLog.info(TAG, "toXMLGregorianCalendar(String dateStr, TimeZone timeZone, Date dateDefault): 1 dateStr=" + dateStr + " timeZone=" + timeZone + " dateDefault=" + dateDefault + " xmlGregorianCalendar.toXMLFormat()=" + xmlGregorianCalendar.toXMLFormat());
            // The zone offset is replaced only when a zone is given and its raw offset differs.
            // Raw offset is in milliseconds and ignores daylight saving; it is converted to the
            // minutes the calendar uses before comparing and setting.
            if (!(timeZone == null || timeZone.getRawOffset() / 60000 == xmlGregorianCalendar.getTimezone())) {
                xmlGregorianCalendar.setTimezone(timeZone.getRawOffset() / 60000);
            }
        } catch (Exception ex1) {
            AppLog.info(TAG, "toXMLGregorianCalendar e ", ex1);
            // Fallback used when dateStr cannot be parsed. It takes dateDefault, or the current
            // time when that is null, in the given zone or the default zone. Null is returned only
            // if this also fails.
            try {
                GregorianCalendar gregorianCalendar2;
                if (timeZone == null) {
                    gregorianCalendar2 = new GregorianCalendar();
                } else {
                    gregorianCalendar2 = new GregorianCalendar(timeZone);
                }
                if (dateDefault != null) {
                    gregorianCalendar2.setTime(dateDefault);
                }
                xmlGregorianCalendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(gregorianCalendar2);
                AppLog.info(TAG, "toXMLGregorianCalendar(String dateStr, TimeZone timeZone, Date dateDefault): 2 dateStr=" + dateStr + " timeZone=" + timeZone + " dateDefault=" + dateDefault + " xmlGregorianCalendar.toXMLFormat()=" + xmlGregorianCalendar.toXMLFormat());
            } catch (Exception ex2) {
                AppLog.info(TAG, "toXMLGregorianCalendar e2", ex2);
            }
        }
        return xmlGregorianCalendar;
    }

    /**
     * Converts a calendar to its XML form. Any failure, including a null argument, is logged and
     * gives null.
     */
    public static XMLGregorianCalendar newXMLGregorianCalendar2(GregorianCalendar gregorianCalendar) {
        XMLGregorianCalendar xmlGregorianCalendar = null;
        try {
            xmlGregorianCalendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(gregorianCalendar);
            AppLog.info(TAG, "newXMLGregorianCalendar(GregorianCalendar gregorianCalendar): gregorianCalendar=" + gregorianCalendar + " xmlGregorianCalendar.toXMLFormat()=" + xmlGregorianCalendar.toXMLFormat());
        } catch (Exception e) {
            AppLog.info(TAG, "newXMLGregorianCalendar GregorianCalendar", e);
        }
        return xmlGregorianCalendar;
    }

    public static byte[] readStream(InputStream in) throws Exception {
        // A limit of -1 means no limit, because readStreamLimit applies a limit only when it is
        // positive.
        return readStreamLimit(in, -1);
    }

    /**
     * Reads the stream to its end but keeps at most lengthLimit bytes when the limit is positive.
     * For a limit of 5 and 4096 bytes available, 5 are kept and the rest are read and discarded.
     * The stream is not closed here.
     */
    public static byte[] readStreamLimit(InputStream in, int lengthLimit) throws Exception {
        List<Byte> bList = new ArrayList();
        byte[] tempBuf = new byte[4096];
        int cacheLen = 0;
        while (true) {
            int len = in.read(tempBuf);
            if (len == -1) {
                break;
            }
            for (int i = 0; i < len; i++) {
                if (lengthLimit > 0) {
                    if (cacheLen >= lengthLimit) {
                        break;
                    }
                    cacheLen++;
                }
                bList.add(Byte.valueOf(tempBuf[i]));
            }
        }
        // Returns null, not an empty array, when nothing was kept, so callers must handle null.
        if (bList.isEmpty()) {
            return null;
        }
        byte[] data = new byte[bList.size()];
        int size = bList.size();
        for (int i2 = 0; i2 < size; i2++) {
            data[i2] = bList.get(i2);
        }
        return data;
    }

    /**
     * Blank input gives null. Flag 2 is Base64.NO_WRAP. Malformed input makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static byte[] base64Decode(String data) {
        if (isBlank(data)) {
            return null;
        }
        return Base64.decode(trimNullToEmpty(data), 2);
    }

    /**
     * A null or empty array gives null. Output uses NO_WRAP (flag 2), so it contains no line
     * breaks.
     */
    public static byte[] base64Encode(byte[] data) {
        if (isEmpty(data)) {
            return null;
        }
        return Base64.encode(data, 2);
    }

    /**
     * Same rules as base64Encode, but returns the encoded text as a String.
     */
    public static String base64EncodeToString(byte[] data) {
        if (isEmpty(data)) {
            return null;
        }
        return Base64.encodeToString(data, 2);
    }

    /**
     * Always returns a Properties object. If the file is missing or unreadable, the failure is
     * logged and the result is empty or only partly loaded.
     */
    public static Properties loadProperties(String filePath) {
        Properties props = new Properties();
        InputStreamReader in = null;
        try {
            in = new InputStreamReader(new FileInputStream(filePath), "UTF-8");
            props.load(in);
        } catch (Exception e) {
            AppLog.warn(TAG, "getProperties", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    AppLog.info(TAG, "getProperties", e);
                }
            }
        }
        return props;
    }

    /**
     * Whitespace-only strings such as "  " count as blank, in the same way as null and "".
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static boolean isEmpty(byte[] value) {
        return value == null || value.length == 0;
    }

    /**
     * Accepts "true", "yes", "y" or "1" in any case after trimming. Every other value, including
     * null and "TRUE1", gives false.
     */
    public static boolean toBoolean(String value) {
        boolean retVal = false;
        if (!isBlank(value)) {
            value = value.trim();
            if ("true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value) || "y".equalsIgnoreCase(value) || "1".equalsIgnoreCase(value)) {
                retVal = true;
            }
        }
        return retVal;
    }

    /**
     * Turns null into "" and otherwise trims the value, so text and Base64 input can be used
     * without null checks.
     */
    public static String trimNullToEmpty(String value) {
        if (value == null) {
            return "";
        }
        return value.trim();
    }
}
