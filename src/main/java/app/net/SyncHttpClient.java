/*
 * Makes blocking HTTP and SOAP calls and parses replies into JsonResponse, using the httpClient,
 * transport, envelope and JSON helpers of BaseHttpClient. Each request method returns null instead
 * of throwing when the call fails, the status is not 2xx or the body is empty, so callers must
 * check for null. Because execute() blocks, these methods must run off the main thread.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.util4.Logger;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import java.util.Iterator;
import java.util.Map;

public class SyncHttpClient extends BaseHttpClient {
    
    public SyncHttpClient( Context context) {
        super(context);
    }

	public JsonResponse requestWithParams(String uri, org.ksoap2.serialization.SoapObject soapObject,
			org.kxml2.kdom.Element[] contract) throws RequestException {
		JsonResponse response = null;
		try {
			org.ksoap2.transport.HttpTransportSE httpTransport = createTransport(uri);
			org.ksoap2.serialization.SoapSerializationEnvelope soapEnvelope = createEnvelope(contract, soapObject);
			// Sends the envelope with an empty SOAP action; any exception, including a parse
			// error, is printed and the method returns null.
			httpTransport.call("", soapEnvelope);
			if (soapEnvelope != null) {
				response = parseResponse(JsonResponse.class, soapEnvelope);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
     * 构造缓存用的key
     * @param url 请求的url
     * @param params 请求的参数
     * @return 缓存用的key
     */
    public String buildCacheKey(String url, RequestParams params) {
        StringBuilder cacheKey = new StringBuilder(url);
        if (params != null) {
            cacheKey.append(params.toString());
        }
        // The key is the decimal hashCode of url followed by params.toString(): url "a" with null
        // params gives "97".
        return String.valueOf(cacheKey.toString().hashCode());
    }

    public JsonResponse get( String uri)
            throws RequestException {
        return getWithParams(uri, null);
    }

    /**
     * 用get请求uri，params不参与请求
     */
    public JsonResponse getWithParams( String uri, RequestParams params) throws RequestException {
        JsonResponse response = null;
		try {
			Request request = new Request.Builder().url(uri).build();
		
		Response responses = httpClient.newCall(request).execute();
		if (responses.isSuccessful()) {
			String string = responses.body().string(); 
			if (!TextUtils.isEmpty(string)) {
				response = fromJson(string, JsonResponse.class);
			}
		}
		responses.close();
        } catch (Exception e) {
            Logger.logError(e);
        }
        return response;
    }

    /**
     * post形式的请求，参数用表单传递
     */
    public JsonResponse postForm( String uri, RequestParams params)
            throws RequestException {
    	// params must be non-null; this line runs outside the try, so a NullPointerException here
    	// reaches the caller.
    	Iterator<Map.Entry<String, String>> iterator = params.getParams().entrySet().iterator();
    	FormBody.Builder builder = new FormBody.Builder();
    	while (iterator.hasNext()) {
    		Map.Entry<String, String> entry = iterator.next();
    		Object key = entry.getKey();
    		Object value = entry.getValue();
    		// String.valueOf turns a null value into the text "null", which is then sent as the
    		// field value.
    		builder.add(String.valueOf(key), String.valueOf(value));
    	}
        JsonResponse response = null;
		try {
			FormBody build = builder.build();
			
			Request request = new Request.Builder().url(uri).post(build).build();
			// Response handling matches getWithParams: the body is read and parsed only on a 2xx
			// status.
			Response responses = httpClient.newCall(request).execute();
			if (responses.isSuccessful()) {
				String string = responses.body().string(); 
				if (!TextUtils.isEmpty(string)) {
					response = fromJson(string, JsonResponse.class);
				}
			}
			responses.close();
		} catch (Exception e) {
			Logger.logError(e);
		}
        return response;
    }
    

}
