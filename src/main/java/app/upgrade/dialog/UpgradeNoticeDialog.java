/*
 * Displays a remote page in a WebView inside a dialog, with a cancel button and a renewal button
 * tied to the serial number parsed from the page URL. Page load events from the WebView clients
 * are posted to a Handler. On a finished load it hides the spinner and stores the time of that
 * load for each serial number. While the dialog is alive, a broadcast receiver registered in
 * onCreate either asks the page script to remove an upgraded item or closes the dialog after
 * payment. It is removed on dismiss. Window sizing depends on the device model and orientation.
 */
package app.upgrade.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import app.core.util.PreferenceStore;
import app.diagnose.ObservableDataHelper;
import app.ui.dialog2.BaseDialog;
import app.util4.Logger;
import app.util5.AppUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.progress.ProgressBarCircularIndeterminate;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class UpgradeNoticeDialog extends BaseDialog {
	private WebView webView = null;
	private String url = null;
	private Context context = null;
	private String serialNo = null;
	private View contentView = null;

	private Button renewalButton;
	private Button cancelButton;
	UpgradeWebViewClient webViewClient;
	private ProgressBarCircularIndeterminate progressBar = null;
	private BroadcastReceiver receiver;

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the dialog. The WebView callbacks reach the views through it.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// 0: page started, 1: page finished, 2: progress update
			switch (message.what) {
				case 0:
					break;
				// The time is stored under a key suffixed with serialNo, so each serial number
				// keeps its own timestamp.
				case 1:
					progressBar.setVisibility(View.GONE);
					PreferenceStore.getInstance(context).putLong(
							"upgrade_remind_time" + serialNo,
							System.currentTimeMillis());
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Setup, including the first page load, happens here rather than in onCreate, so loading
	 * starts as soon as the dialog is constructed.
	 */
	public UpgradeNoticeDialog(Context context, String url) {
		super(context);
		this.setCanceledOnTouchOutside(false);
		this.context = context;
		this.url = url;
		// Must run before initNoticeViews, whose renewal button reads serialNo.
		serialNo = getSerialNo(url);
		initNoticeViews();
		Logger.log("devtrace", "UpgradeNoticeDialog,serialNo=" + serialNo);
	}

	private void registerReceiver() {
		// The null check stops repeated onCreate calls from registering twice. Unregistering
		// clears the field, so a later onCreate can register again.
		if (receiver == null) {
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					UpgradeApi.log("UpgradeNoticeDialog---onReceive---" + intent.getAction());
					switch (intent.getAction()) {
						case "BROADCAST_ACTION_UPGRADE_SUCCESSFULLY":
							removeItem(intent.getStringExtra("BROADCAST_KEY_ID"),
									intent.getStringExtra("BROADCAST_KEY_NAME"));
							break;
						// Closing the dialog here also unregisters this receiver, through the
						// dismiss listener set in onCreate.
						case "BROADCAST_ACTION_PIN_CARD_PAY_SUCCESSFULLY":
							dismiss();
							break;
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction("BROADCAST_ACTION_UPGRADE_SUCCESSFULLY");
            filter.addAction("BROADCAST_ACTION_PIN_CARD_PAY_SUCCESSFULLY");
			// Uses the constructor's context, which unregisterReceiver also uses, so both calls
			// act on the same registration.
			context.registerReceiver(receiver, filter);
		}
	}

    private void unregisterReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
	}
	@Override
	public void onConfigChanged(Configuration newConfig) {
		// On the other models, a rotation recomputes the size through applyDefaultSize for the new
		// orientation.
		if (!GDApplication.isHttM() && !GDApplication.isProsV()) {
			boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
			applyDefaultSize(isLandscape);
		}
	}
	/**
	 * Calls the page's removeItemForAndroid with a JSON object. For example, id "12" and name "A"
	 * give javascript:removeItemForAndroid({"id":"12","name":"A"}). It does nothing while the
	 * dialog is hidden, and any exception is only printed.
	 */
	private void removeItem(String str,String soft){
		try {
			if (!isShowing()) {
				return;
			}
			JSONObject object=new JSONObject();
			object.put("id", str);
			object.put("name", soft);
			final String fun="javascript:"+"removeItemForAndroid"+"("+object.toString()+")";
			UpgradeApi.log(fun);
            // Posting queues the script load on the WebView's own message queue.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(fun);
                }
            });

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// Extracts the digits of the "sn=" parameter from the url
	private String getSerialNo(String url2) {
		String serialNo = "";
		Pattern pattern = Pattern.compile("sn=\\d+");
		Matcher matcher = pattern.matcher(url2);
		// For a URL containing "?sn=98765&lang=en", the first pattern finds "sn=98765" and the
		// second keeps "98765". Only the first match counts. Without an "sn=" followed by digits,
		// group() throws IllegalStateException and the result is an empty string.
		matcher.find();
		try {
			serialNo = matcher.group();
			matcher = Pattern.compile("\\d+").matcher(serialNo);
			matcher.find();
			serialNo = matcher.group();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			serialNo = "";
		}
		return serialNo;
	}
	/**
	 * Does nothing while no WebView exists.
	 */
	public void loadUrl(String url) {
		if (this.webView == null)
			return;
		else
			this.webView.loadUrl(url);
	}

	@Override
	public View createCustomView() {
		// The layout is inflated in the constructor, so it already exists when BaseDialog asks for
		// it.
		return contentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver();
		// Setting this listener replaces any dismiss listener set before onCreate.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				unregisterReceiver();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history. Only when there is no earlier page does
		// it fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (GDApplication.isHttM() || GDApplication.isProsV4() || GDApplication.isProsV() || GDApplication.isPromini()) {
			applyOwnerSize();
		}
	}

	private void initNoticeViews() {

		this.getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
		contentView = LayoutInflater.from(context).inflate(R.layout.show_shop_remind_view, null);
		setTitleBarVisible(false);
		// Makes the window's own background transparent, so only the inflated layout shows.
		getWindow().getDecorView().getBackground().setAlpha(0);

		// On the other models the size is set here. Portrait uses applyOwnerSize. Landscape takes
		// 55% of the display width, so a 1920-pixel display gives 1056, and 80% of the current
		// height.
		if (!GDApplication.isHttM() && !GDApplication.isProsV4() && !GDApplication.isProsV()) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			Configuration mConfiguration = this.context.getResources().getConfiguration();
			int ori = mConfiguration.orientation;
			if (ori == Configuration.ORIENTATION_PORTRAIT) {
				applyOwnerSize();
			} else {
				lp.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.55);
				lp.height = (int) (lp.height * 0.8);
				this.getWindow().setAttributes(lp);
			}
		}

		webView = contentView.findViewById(R.id.WebViewUpgradeNotice);
		webView.setBackgroundColor(0);
		progressBar = contentView.findViewById(com.chad.library.R.id.loading_progress);
		webViewClient = new UpgradeWebViewClient();
		// JavaScript must stay enabled for the javascript: calls in removeItem to run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().supportMultipleWindows();
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress goes to the handler as message 2 with the percentage as obj, and the
				// handler ignores it.
				handler.obtainMessage(2, newProgress).sendToTarget();
			}
		});
		if (url != null)
			loadUrl(url);
		cancelButton = contentView.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		renewalButton = contentView.findViewById(R.id.btn_renewal);
		renewalButton.setOnClickListener(new View.OnClickListener() {
			// serialNo is empty here when the URL had no sn parameter.
			@Override
			public void onClick(View v) {
				ObservableDataHelper.getInstance().saveRecord(serialNo, "优惠续费");
				AppUtils.openRenewal(context, serialNo);
			}
		});
	}
	/**
	 * Forwards page start and page finish to the handler as messages 0 and 1.
	 */
	class UpgradeWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// This may fire more than once per navigation, and each time it refreshes the stored
			// timestamp.
			handler.obtainMessage(1).sendToTarget();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			handler.obtainMessage(0).sendToTarget();
		}
	}
}
