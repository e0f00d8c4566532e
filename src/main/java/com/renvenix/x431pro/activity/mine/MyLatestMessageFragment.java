/*
 * Shows one pushed message in a web view. onAttach takes the id from the fragment's bundle, and
 * loadContent later formats that id into a page URL, which a config value may replace. The back
 * key steps back through the page history before the fragment lets it pass.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebFragment;

import app.can.host.KeyHandler;
import app.util4.Logger;
import app.download.exception.RequestException;
import app.config.ConfigStore;

public class MyLatestMessageFragment extends BaseWebFragment implements KeyHandler {
	public String pageUrl = "http://debug.messages.example/static/mess_push/mess.html?appMsgId=%s";
	public String messageId = "";

	@Override
	public void loadContent(WebView webView) {
		ConfigStore store;
		try
		{
			store= ConfigStore.getInstance(mContext);
			// The configured value replaces the default whole and must carry its own %s for the
			// message id; with none configured, the default above stays.
			String configured = store.getValue("mess_push");
			if (configured != null) {
				pageUrl = configured;
			}
		} catch (RequestException e)
		{
			e.printStackTrace();
		}
		// The format puts messageId in the first %s. If the bundle had no "detailId", messageId is
		// null and String.format writes "null".
		String loadUrl = String.format(pageUrl,messageId);
		Logger.debug("dev", "loadUrl="+loadUrl);
		webView.loadUrl(loadUrl);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.fittings_search);
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle bundle = getBundle();
		if (bundle != null) {
			this.messageId = bundle.getString("detailId");
		}
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back press only while the web view has history to go
			// back to. Returning false leaves the key to the host.
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return false;
	}

	@Override
	public void onExit() {

	}
}
