/*
 * Loads the web page whose address is passed under "urlkey" in the bundle or the arguments, and
 * exposes this fragment to the page's JavaScript as "Android". When the page calls paySuccess, a
 * "paySuccess" event is posted and the hosting activity closes.
 */
package com.renvenix.x431pro.activity.shareMaintenance.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebFragment;

import app.util3.ToastUtils;
import app.base.event.bus.CallbackResult;
import app.common.messaging.event.EventManager;
import app.util5.NetworkUtils;

public class PaypalWebFragment extends BaseWebFragment {
	public String url;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Bundle bundle = getBundle();
		if (bundle == null) {
			bundle = getArguments();
		}
		// The url is read before the super call, so it is already set if the base setup goes on to
		// load content. A missing bundle and arguments would throw here.
		url = bundle.getString("urlkey");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void loadContent(WebView webView) {
			if (!NetworkUtils.isNetworkAvailable(mContext)) {
				// Offline, the page is not loaded; the progress handler gets message 1 and a toast
				// is shown.
				progressHandler.obtainMessage(1).sendToTarget();
				ToastUtils.show(mContext, R.string.common_network_unavailable);
				return;
			}
		webView.addJavascriptInterface(this, "Android");
		webView.loadUrl(url);
	}

	//暴露网页给app的回调接口
	@SuppressLint("JavascriptInterface")
	@JavascriptInterface
	public void paySuccess() {
		// The event name "paySuccess" and the value 800 are what listeners on EventManager
		// receive; the activity is finished right after posting.
		CallbackResult<Void> callbackResult = new CallbackResult<>("paySuccess", 800);
		EventManager.getInstance().post(callbackResult);
		getActivity().finish();
	}
}
