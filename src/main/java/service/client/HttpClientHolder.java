package service.client;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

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
			
			((DefaultHttpClient) client).setParams(null);
		}
		
		return client;
	}
	
	
	
	public static void resetClient() {
		client = null;
	}

}
