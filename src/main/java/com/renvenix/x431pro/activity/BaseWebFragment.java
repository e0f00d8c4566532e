/*
 * Configures a WebView found in the host activity's layout, shows a progress bar while pages load,
 * and passes page events to hooks that subclasses may override. setupWebView, run from
 * onActivityCreated, installs PageWebViewClient and a WebChromeClient and applies zoom, viewport,
 * JavaScript and DOM storage settings. It then calls onWebViewInit before loadContent, so
 * subclasses can adjust the view before the first load. Both clients post messages to
 * progressHandler, which is the only code that touches the progress bar. PDF links open
 * P_DFScanActivity instead of loading in the WebView.
 */
package com.renvenix.x431pro.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.info.P_DFScanActivity;

import app.util4.Logger;
import app.util2.CommonUtils;

@SuppressLint("HandlerLeak")
public abstract class BaseWebFragment extends BaseFragment {
	public LinearLayout bottomLayout;

	public WebView webView;
	public WebSettings webSettings;
	public PageWebViewClient webClient;
	public ProgressBar progressBar = null;


    // 为true时忽略SSL证书错误继续加载
    public boolean ignoreSslErrors = false;
	public class PageWebViewClient extends WebViewClient {
		public String[] imageExtensions = { ".jpg", ".jpeg", ".png", ".svg", ".gif", ".bmp", ".ico" };

		/**
		 * The URL is lowercased before matching, so "A.PNG" counts as an image, but a URL with a
		 * query string after the extension does not.
		 */
		public final boolean isImageUrl(String url) {
			for (String extension : imageExtensions) {
				if (url.toLowerCase().endsWith(extension))
					return true;
			}
			return false;
		}

		public void onHttpError(int errorCode, String url) {
			// Only host-lookup and timeout failures on non-image URLs count as a failed load; a
			// missing icon or any other error code never reaches onLoadFailed.
			if ((errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_TIMEOUT)
					&& !isImageUrl(url)) {
				onLoadFailed();
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			onResourceLoaded(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressHandler.obtainMessage(0x1).sendToTarget();
			onPageLoaded(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressHandler.obtainMessage(0x0).sendToTarget();
			onPageLoadStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Both the older and the request-based error callbacks lead into onHttpError, so
			// subclasses see a single path whichever one the platform calls.
			onHttpError(errorCode, failingUrl);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			onHttpError(error.getErrorCode(), request.getUrl().toString());
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			Logger.log("webdebug", "web:onReceivedSslError:");
			// With ignoreSslErrors set, the load continues past the certificate error; otherwise
			// the default WebViewClient handling applies.
			if (ignoreSslErrors) {
				handler.proceed();
                return;
            }
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean defaultBehavior = super.shouldOverrideUrlLoading(view, url);
			// The superclass result is computed first and is returned unchanged for any URL that
			// is not a PDF.
			return handlePdfUrl(view, url, defaultBehavior);
		}
	}

	public void onResourceLoaded(WebView view, String url) {
	}

	public void onLoadFailed() {
	}

	public void onPageLoaded(WebView view, String url) {
	};

	public void onPageLoadStarted(WebView view, String url, Bitmap icon) {
	}

	public abstract void loadContent(WebView wrapView);

	/**
	 * Message 0 shows the bar, 1 hides it, and 2 sets the progress from a boxed Integer in obj (0
	 * to 100, matching setMax). Built without a Looper argument, the handler binds to the thread
	 * that constructs the fragment.
	 */
	public final Handler progressHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x0:
				progressBar.setVisibility(View.VISIBLE);
				break;
			case 0x1:
				progressBar.setVisibility(View.GONE);
				break;
			case 0x2:
				progressBar.setProgress((Integer) msg.obj);
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}

	};

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_websearch, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		setupWebView();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	public final void setupWebView() {
		bottomLayout = (LinearLayout) mContentView.findViewById(R.id.bottom_layout);

		webClient = new PageWebViewClient();
		// The WebView and progress bar are looked up in the activity's whole view hierarchy, not
		// in mContentView, so the views holding them must already be attached when this runs.
		webView = (WebView) getActivity().findViewById(R.id.webview);
		progressBar = (ProgressBar) getActivity().findViewById(R.id.webview_progressbar);
		progressBar.setMax(100);
		webView.setWebViewClient(webClient);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView web, int progress) {
				super.onProgressChanged(web, progress);
				progressHandler.obtainMessage(0x2, progress).sendToTarget();
			}

		});
		webSettings = webView.getSettings();

		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		onWebViewInit(webView);
		loadContent(webView);
        if (CommonUtils.isSystemVersionAtLeast(9)){
            //通知webview运行在非硬件加速条件下
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

	}

	public void onWebViewInit(WebView wrapView) {
	}
	
	/**
	 * 处理PDF链接，打开PDF查看页面
	 * 
	 * @param view
	 * @param url
	 * @param defaultBehavior
	 * @return
	 */
	public boolean handlePdfUrl(WebView view, String url, boolean defaultBehavior) {
		// The check is case-sensitive. Returning true stops the WebView from loading the PDF
		// itself.
		if (url.endsWith(".pdf")) {
			Intent intent = new Intent(mContext, P_DFScanActivity.class);
			intent.putExtra("url", url);
			mContext.startActivity(intent);
			return true;
		}
		return defaultBehavior;
	}

}
