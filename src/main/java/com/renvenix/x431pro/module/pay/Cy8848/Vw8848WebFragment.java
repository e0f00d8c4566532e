/*
 * Shows a web page for the 8848 database inside a fragment and controls how the user leaves it.
 * When attached, it reads product and token values from its arguments and packs them into JSON. It
 * encrypts that JSON with a configured key and appends it, together with openid and appkey, to a
 * configured home URL, which loadContent later opens. Back presses arrive through the activity's
 * key handler and step back through the page history before asking to quit. The page itself can
 * close the activity through setResult.
 */
package com.renvenix.x431pro.module.pay.Cy8848;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.activity.healthDiagnose.model.BaseWebFunctionFragment;

import app.util2.CommonUtils;
import app.util4.Logger;
import app.config.DeviceModelUtils;
import app.config.FragmentCallback;
import app.util5.ConfigReader;
import app.core.diag.module.pay.crypto.EcbEncryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class Vw8848WebFragment extends BaseWebFunctionFragment implements FragmentCallback.KeyHandler {
	
	/**
	 * Set only when attached to a MineModelActivity; while it is null, the fragment is never
	 * registered as the key handler.
	 */
	public FragmentCallback callback = null;
	public int titleResId = R.string.s_8848_database;
	public final String homeUrlKey = "get8838HomeUrl";
	
	public final String apiHomeUrl = "http://api.vw8848.net/WenKu/Yz_Initial.aspx?";
	
	public final String nhHomeUrl = "http://nh.vw8848.net/WenKu/Yz_Initial.aspx?";
	
	public final String apiBaseUrl = "http://api.vw8848.net/";
	
	public final String nhBaseUrl = "http://nh.vw8848.net/";
	
	public final String defaultOpenid = "YOUR_OPENID";
	public final String defaultAppkey = "YOUR_APPKEY";
	
	public final String fallbackOpenid = "YOUR_FALLBACK_OPENID";
	public final String fallbackAppkey = "YOUR_FALLBACK_APPKEY";
	
	/** 产品名*/
	public String productName;
	public String productId;
	public String productType;
	public String token;
	
	// 加密字符串密钥
	public final String ecbKey = "YOUR_ECB_KEY";
	public final String ecbKeyPrefix = "YOUR_ECB_KEY_PREFIX";
	public final String desKey = "YOUR_DES_KEY";
	public final String desKeyPrefix = "YOUR_DES_KEY_PREFIX";
	
	public EcbEncryptor encryptor;

	public Vw8848WebFragment() {
		super();
	}

	@Override
	public void configureSettings(WebSettings settings) {
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setUseWideViewPort(true);
		// The 60 percent text zoom applies only on devices that DeviceModelUtils reports as Bzt
		// models; others keep the default zoom.
		if (DeviceModelUtils.isBztModel()) {
			webView.getSettings().setTextZoom(60);
		}
		
	}

	@Override
	public void loadContent(WebView mWebView) {
		
		// webUrl must already have been built by onAttach, which appends the openid, appkey and
		// encrypted i parameter.
		Logger.log("vw8848", "loadUrl:"+webUrl);
		mWebView.loadUrl(webUrl);
	}
	
	@Override
	public void setupWebView(WebView mWebView) {
	}
	
	
	/**
	 * 网页调用此方法关闭页面
	 * @param code
	 */
	@JavascriptInterface
	public void setResult(int code) {
		// Page JavaScript calls this; the code is only logged, and any value closes the host
		// activity.
		Logger.log("vw8848", "------ setResult int------:"+code);
				getActivity().finish();
	}
	/**
	 * 弹出退出确认框，确定则关闭当前Activity，否则继续留在当前页面
	 */
	public final void confirmQuit() {
		showConfirmDialog(R.string.quit_tip, new ConfirmCallback() {
			@Override
			public void onConfirm() {
				getActivity().finish();
			}

			@Override
			public void onCancel() {
			}
		});
	}
	@Override
	public void rightTitleClickEvent(int viewId, View view) {
		// Id 0 is the exit button, which onActivityCreated maps to 0 in topButtonMap.
		if (viewId == 0) {
			confirmQuit();
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(titleResId);
		((BaseActivity) getActivity()).setRightTitleClickInterface(rightTitleClickInterface);
		resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_exit_diag});
		topButtonMap.put(EXIT_BUTTON, 0);
		if (callback != null) {
			callback.setKeyHandler(this);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof MineModelActivity) {
			try {
				callback = (FragmentCallback) activity;
			} catch (ClassCastException e) {
				throw new ClassCastException(activity.toString()
						+ " must implement FragmentCallback.OnMenuOnClickListener");
			}
		}
		// Values from getBundle take precedence over the fragment arguments; with neither, the
		// four product fields stay null.
		Bundle bundle = getBundle();
		if (bundle == null) {
			bundle = getArguments();
		}
		if (bundle != null) {
			titleResId = R.string.s_8848_database;
			token = bundle.getString("token");
			productId=bundle.getString("product_id");
			productName = bundle.getString("product_name");
			productType = bundle.getString("product_type");
		}
		// 参数以json格式加密后作为i参数传入
		JSONObject jsonObject = new JSONObject();
		// JSONObject.put with a null value removes the key, so a missing field is simply absent
		// from the encrypted text.
		try {
			jsonObject.put("product_name", productName);
			jsonObject.put("product_type", productType);
			jsonObject.put("product_id", productId);
			jsonObject.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log("vw8848", "进入WEB_jsonObject:" + productName + "," + productType + "," + productId);
		encryptor = new EcbEncryptor();
		// Config values override the defaults. The home URL must end with '?', as apiHomeUrl does,
		// because the query pairs are appended directly after it.
		webUrl = ConfigReader.getString(mContext, homeUrlKey, apiHomeUrl);
		// openid 及 appKey
		webUrl +=  ("openid=" + ConfigReader.getString(mContext, "Vw8848_openid", defaultOpenid)
				+ "&appkey=" + ConfigReader.getString(mContext, "Vw8848_appkey", defaultAppkey));
		
		// 加密key
		String encryKey = 	ConfigReader.getString(mContext, "ECB_8848_Key", ecbKey);
		// '%2B' is the percent-encoded form of '+', which a URL query would otherwise read as a
		// space.
		String encodeStr = encryptor.encrypt(encryKey, jsonObject.toString(),"+", "%2B");
		
		webUrl += "&i=" + encodeStr;

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (callback != null) {
			callback.setKeyHandler(null);
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both sides of the & are evaluated, but the result is true only for the back key going
		// down; any other event returns false and is left for other handlers.
		boolean b = (keyCode == KeyEvent.KEYCODE_BACK)
				& (event.getAction() == KeyEvent.ACTION_DOWN);
		if (b) {
			if (CommonUtils.isRapidRepeat(500, 9025)) {
				return true;
			}
			// WebView能后退就后退，否则弹出退出确认框
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				confirmQuit();
				return true;
			}
		}
		return false;
	}
	
}
