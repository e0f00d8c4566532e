/*
 * Base for requests run through DownloadManager2. request checks connectivity, lazily fetches the
 * manager with getInstance and passes itself in as the DownloadListener2, whose three methods here
 * are no-op defaults. getConfig looks up configured URLs, and reportError forwards error codes to
 * errorListener.
 */
package app.net;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.config.ConfigStore;
import app.download.DownloadListener2;
import app.download.DownloadManager2;
import app.download.exception.RequestException;
import app.util4.Logger;
import app.util5.NetworkUtils;

public class RequestBase implements DownloadListener2 {
	
	public Context context;

	public DownloadManager2 requestManager;

	public Handler handler;

	public DataCallback errorListener;

	public RequestBase(Context context) {
		super();
		this.context = context;
	}
	
	public String getConfig(String key, String defaultValue) {
		String url = null;
		try {
			url = ConfigStore.getInstance(context).getValue(key);
			// Falls back to defaultValue when the key is missing or empty or the lookup throws
			// RequestException, so the result is non-null whenever defaultValue is.
			if (TextUtils.isEmpty(url)) {
				url = defaultValue;
				Logger.warn("lumin", key + "没有配置下发 " + "采用默认值:" + defaultValue);
			}
		} catch (RequestException e) {
			url = defaultValue;
			e.printStackTrace();
		}
		return url;
	}

	public boolean isSuccessCode(int code) {
		return code == 0;
	}
	
	public void reportError(int code, String message) {
		if (errorListener != null) {
			// 网络类错误统一回调为 1
			if (code == -999 
					|| code == -400 
					|| code == -200) {
				errorListener.onCode(1);
			} else {
				// Any other code passes through unchanged; with no errorListener set, the code is
				// dropped.
				errorListener.onCode(code);
			}
		}
	}

	public void request(int whichRequest, boolean showDialog) {
		// Connectivity is checked only when showDialog is true. With no network, code 1 goes to
		// errorListener, or to onFailure if none is set, and the request is skipped.
		if (showDialog && !NetworkUtils.isNetworkAvailable(context)) {
			if (errorListener != null) {
				errorListener.onCode(1);
			} else {
				onFailure(whichRequest, 1, null);
			}
			return;
		}
		if (requestManager == null) {
			requestManager = DownloadManager2.getInstance(context);
		}
		requestManager.execute(whichRequest, showDialog, this);
	}

	@Override
	public void onSuccess(int whichRequest, Object object) {

	}	

	@Override
	public void onFailure(int whichRequest, int errorCode, Object object) {

	}

	@Override
	public Object doInBackground(int whichRequest) throws RequestException {
		return null;
	}
}
