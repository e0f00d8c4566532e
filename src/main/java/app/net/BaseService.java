package app.net;

import android.content.Context;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

import app.config.ConfigStore;
import app.core.http.RequestParams;
import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import okhttp3.OkHttpClient;

/**
 * Base of the app's server clients. A service's address is looked up by its key in the address
 * list that the server hands out (ConfigStore); the subclasses fill params and send them with
 * handler (this client), or build a web-service call with createPropertyBuilder and
 * createEnvelope. The logged-in user's id and token ride along in the web-service header.
 */
public class BaseService extends BaseHttpClient {

    /** Namespace of the web-service calls. */
    public static final String NAMESPACE = "http://services.webservice.api/";

    public Context mContext;

    public RequestParams params;
    public RequestParams requestParams;
    public RequestParams postParams;

    /** The client that sends the requests: this service itself. */
    public BaseHttpClient handler;
    public BaseHttpClient httpManager;

    public OkHttpClient client;

    public BaseService(Context context) {
        super(context);
        this.mContext = context;
        this.handler = this;
        this.httpManager = this;
        this.client = httpClient;
    }

    // ---- addresses ----

    /** The address the server lists under key; null when it lists none. */
    public String getServiceUrl(String key) throws RequestException {
        return ConfigStore.getInstance(context).getValue(key);
    }

    public String getUrl(String key) throws RequestException {
        return getServiceUrl(key);
    }

    public String getConfig(String key) throws RequestException {
        return getServiceUrl(key);
    }

    public String getUrlConfig(String key) throws RequestException {
        return getServiceUrl(key);
    }

    public String getActionUrl(String key) throws RequestException {
        return getServiceUrl(key);
    }

    public String getConfigValue(String key) throws RequestException {
        return getServiceUrl(key);
    }

    public String getConfigUrl(String key) throws RequestException {
        return getServiceUrl(key);
    }

    public String getUrlByKey(String key) throws RequestException {
        return getServiceUrl(key);
    }

    public String getServerUrl(String key) throws RequestException {
        return getServiceUrl(key);
    }

    // ---- parameters ----

    /** New parameters holding the logged-in user's id ("cc") when there is one. */
    public RequestParams createParams() {
        RequestParams p = new RequestParams();
        String userId = PreferenceStore.getInstance(context).getString("user_id");
        if (userId != null && userId.length() > 0) {
            p.put("cc", userId);
        }
        return p;
    }

    public RequestParams newParams() {
        return createParams();
    }

    public RequestParams createBaseParams() {
        return createParams();
    }

    // ---- web services ----

    public NonEmptyPropertyBuilder createPropertyBuilder(String methodName) {
        return new NonEmptyPropertyBuilder(NAMESPACE, methodName);
    }

    public NonEmptyPropertyBuilder createRequest(String methodName) {
        return createPropertyBuilder(methodName);
    }

    public NonEmptyPropertyBuilder createBuilder(String methodName) {
        return createPropertyBuilder(methodName);
    }

    /** The header of a call: the logged-in user's id and token. */
    public Element[] buildSoapObject(NonEmptyPropertyBuilder builder) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        Element auth = new Element().createElement(NAMESPACE, "authenticate");
        addChild(auth, "userId", store.getString("user_id"));
        addChild(auth, "token", store.getString("token"));
        return new Element[]{auth};
    }

    public Element[] wrapRequest(NonEmptyPropertyBuilder builder) {
        return buildSoapObject(builder);
    }

    public Element[] createSoapRequest(NonEmptyPropertyBuilder builder) {
        return buildSoapObject(builder);
    }

    public Element[] buildEnvelope(NonEmptyPropertyBuilder builder) {
        return buildSoapObject(builder);
    }

    public SoapSerializationEnvelope createRequestEnvelope(Element[] headers, NonEmptyPropertyBuilder body) {
        return createEnvelope(headers, body);
    }

    /** Sends the call to url and parses the answer; null when nothing came back. */
    public JsonResponse callService(String url, NonEmptyPropertyBuilder builder, Element[] headers)
            throws RequestException {
        SoapSerializationEnvelope envelope = call(url, createEnvelope(headers, builder));
        return parseResponse(JsonResponse.class, envelope);
    }

    private static void addChild(Element parent, String name, String value) {
        Element child = new Element().createElement(NAMESPACE, name);
        child.addChild(Node.TEXT, value == null ? "" : value);
        parent.addChild(Node.ELEMENT, child);
    }
}
