/*
 * Holds one shared HttpClient in a static field. getClient creates a default client lazily. init
 * creates one with 30-second connect and read timeouts, but only if none exists yet. resetClient
 * clears the field.
 */
package service.client;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * httpclient持有器
 * HttpClientHolder
 */
public class HttpClientHolder {
	
	public static HttpClient client;
	
	public static HttpClient getClient() {
		if (client == null) {
		
			client = new DefaultHttpClient();
		}else{
			
		}
		
		return client;
	}
	
	
	
	/**
	 * 准备httpclient: makes the client with 30 s connect and read timeouts when there is none.
	 */
	public static synchronized void init() {
		if (client == null) {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			client = new DefaultHttpClient(params);
		}
	}

	/**
	 * After a reset, getClient builds a client without init's timeouts unless init runs first.
	 */
	public static void resetClient() {
		client = null;
	}

}
