package app.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.core.http.RequestParams;
import app.download.exception.RequestException;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's own HTTP client: form and query requests over OkHttp, answers parsed from JSON with
 * Gson, and web-service (SOAP) calls over ksoap2 whose answers are mapped onto the result beans by
 * field name. Calls are synchronous; callers run them off the main thread.
 */
public class BaseHttpClient {

    /** Connect and read timeout of every request, in seconds. */
    public static final int TIMEOUT = 30;

    private static OkHttpClient sharedClient;

    public Context context;

    public OkHttpClient httpClient;

    private final Gson gson = new Gson();

    public BaseHttpClient(Context context) {
        this.context = context;
        this.httpClient = getSharedClient();
    }

    public static synchronized OkHttpClient getSharedClient() {
        if (sharedClient == null) {
            sharedClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .build();
        }
        return sharedClient;
    }

    // ---- REST ----

    /** url with the parameters appended as a query string. */
    public String buildUrl(String url, RequestParams params) {
        if (params == null || params.getParams() == null || params.getParams().isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf('?') < 0 ? '?' : '&');
        boolean first = true;
        for (Map.Entry<String, String> e : params.getParams().entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    /** GET of url with the parameters in its query; the answer body, or null if it failed. */
    public String get(String url, RequestParams params) throws RequestException {
        Request request = new Request.Builder().url(buildUrl(url, params)).get().build();
        return execute(request);
    }

    /** POST of the parameters as a form; the answer body. */
    public String post(String url, RequestParams params) throws RequestException {
        RequestBody body = buildFormBody(params == null ? null : params.getParams());
        Request request = new Request.Builder().url(url).post(body).build();
        return execute(request);
    }

    public String postRequest(String url, RequestParams params) throws RequestException {
        return post(url, params);
    }

    public String request(String url, RequestParams params) throws RequestException {
        return post(url, params);
    }

    public RequestBody buildFormBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    builder.add(e.getKey(), e.getValue());
                }
            }
        }
        return builder.build();
    }

    public RequestBody buildRequestBody(Map<String, String> params) {
        return buildFormBody(params);
    }

    /**
     * Runs the request; an answer other than 2xx gives null, a failed connection a
     * RequestException.
     */
    public String execute(Request request) throws RequestException {
        if (TextUtils.isEmpty(request.url().toString())) {
            return null;
        }
        Response response = null;
        try {
            response = httpClient.newCall(request).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        } catch (IOException e) {
            throw new RequestException(e);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    // ---- JSON ----

    public <T> T fromJson(String json, Class<T> cls) throws RequestException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            throw new RequestException(e);
        }
    }

    public <T> T parseJson(String json, Class<T> cls) throws RequestException {
        return fromJson(json, cls);
    }

    public <T> T parseResult(String json, Class<T> cls) throws RequestException {
        return fromJson(json, cls);
    }

    public <T> T parseResponse(String json, Class<T> cls) throws RequestException {
        return fromJson(json, cls);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    // ---- web services (SOAP) ----

    public HttpTransportSE createTransport(String url) {
        return new HttpTransportSE(url, TIMEOUT * 1000);
    }

    /** A SOAP 1.1 envelope with the given header elements and body. */
    public SoapSerializationEnvelope createEnvelope(Element[] headers, SoapObject body) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.headerOut = headers;
        envelope.bodyOut = body;
        envelope.setOutputSoapObject(body);
        return envelope;
    }

    /** Sends the envelope to url and returns it with its answer. */
    public SoapSerializationEnvelope call(String url, SoapSerializationEnvelope envelope) throws RequestException {
        try {
            createTransport(url).call("", envelope);
            return envelope;
        } catch (Exception e) {
            throw new RequestException(e);
        }
    }

    /** The answer object of an envelope that was sent: the first part of the response body. */
    public static Object getAnswer(SoapSerializationEnvelope envelope) {
        if (envelope == null || !(envelope.bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject body = (SoapObject) envelope.bodyIn;
        return body.getPropertyCount() > 0 ? body.getProperty(0) : null;
    }

    /** The answer mapped onto cls by field name. */
    public <T> T parseResponse(Class<T> cls, SoapSerializationEnvelope envelope) {
        return parseEnvelopeWithLists(cls, envelope, new String[0]);
    }

    public <T> T parseEnvelope(Class<T> cls, SoapSerializationEnvelope envelope) {
        return parseEnvelopeWithLists(cls, envelope, new String[0]);
    }

    /**
     * The answer mapped onto cls; the parts named in listNames repeat and are gathered into the
     * list field of that name.
     */
    public <T> T parseEnvelopeWithLists(Class<T> cls, SoapSerializationEnvelope envelope, String[] listNames) {
        Object answer = getAnswer(envelope);
        if (answer instanceof SoapObject) {
            return mapSoapObject(cls, (SoapObject) answer, Arrays.asList(listNames));
        }
        return null;
    }

    /** The answer text (a JSON string for the services that answer in JSON). */
    public String getResponseJson(Class<?> cls, SoapSerializationEnvelope envelope, String[] property) {
        Object answer = getAnswer(envelope);
        if (answer instanceof SoapObject && property != null) {
            SoapObject so = (SoapObject) answer;
            for (String name : property) {
                if (so.hasProperty(name)) {
                    return String.valueOf(so.getProperty(name));
                }
            }
        }
        return answer == null ? null : answer.toString();
    }

    private <T> T mapSoapObject(Class<T> cls, SoapObject so, List<String> listNames) {
        T result;
        try {
            result = cls.newInstance();
        } catch (Exception e) {
            return null;
        }
        for (int i = 0; i < so.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            so.getPropertyInfo(i, info);
            Field field = findField(cls, info.getName());
            if (field == null) {
                continue;
            }
            field.setAccessible(true);
            Object value = info.getValue();
            try {
                if (List.class.isAssignableFrom(field.getType())) {
                    @SuppressWarnings("unchecked")
                    List<Object> list = (List<Object>) field.get(result);
                    if (list == null) {
                        list = new ArrayList<Object>();
                        field.set(result, list);
                    }
                    Class<?> element = listElementType(field);
                    list.add(value instanceof SoapObject
                            ? mapSoapObject(element, (SoapObject) value, listNames)
                            : convert(value, element));
                } else if (value instanceof SoapObject) {
                    Object nested = mapSoapObject(field.getType(), (SoapObject) value, listNames);
                    if (nested != null || !field.getType().isPrimitive()) {
                        field.set(result, nested);
                    }
                } else {
                    Object converted = convert(value, field.getType());
                    if (converted != null || !field.getType().isPrimitive()) {
                        field.set(result, converted);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static Class<?> listElementType(Field field) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        return String.class;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        String s = value instanceof SoapPrimitive ? value.toString() : String.valueOf(value);
        if (type == String.class || type == Object.class) {
            return s;
        }
        if (s.length() == 0 || "anyType{}".equals(s)) {
            return null;
        }
        try {
            if (type == int.class || type == Integer.class) {
                return Integer.valueOf(s);
            }
            if (type == long.class || type == Long.class) {
                return Long.valueOf(s);
            }
            if (type == double.class || type == Double.class) {
                return Double.valueOf(s);
            }
            if (type == float.class || type == Float.class) {
                return Float.valueOf(s);
            }
            if (type == boolean.class || type == Boolean.class) {
                return Boolean.valueOf(s) || "1".equals(s);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }
}
