/*
 * Hosts a WebView page inside a fragment. On attach it registers itself with the activity as the
 * activity-result handler and, for the two model activities, as the key handler. After the
 * activity is created it reads the URL and post data from the arguments, binds a WebPageView
 * controller to the inflated webview and progress bar, and loads the page. Activity results and
 * key presses are then passed to that controller, so onCreateFragmentView must run before
 * onActivityCreated, and both forwarding paths need the controller built there. onDestroy clears
 * both registrations.
 */
package com.renvenix.im.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.activity.data.CommonModelActivity;
import com.tencent.smtt.sdk.WebView;

import app.util4.Logger;
import app.host.CallbackRegistry;
import app.host.ActivityResultHandler;
import app.config.FragmentCallback;
import app.home.item.WebPageView;

public class WebViewFragment extends BaseFragment  implements ActivityResultHandler, FragmentCallback.KeyHandler{

	public View fragmentView;
	public WebView webView;
	public WebPageView webController;
	
	public CallbackRegistry parentCallback;
	
	public Context activity;
	
	public String url = "";
	public String postMessage;
	public android.widget.ProgressBar progressBar = null;
	public FragmentCallback menuListener = null;
	
	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		// Results routed through the registry land here. webController only exists once
		// onActivityCreated has run.
		webController.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean handleBack(KeyEvent event) {
		// Returns false for every event. Back presses for this fragment go through onKeyDown to
		// the controller instead.
		return false;
	}

	@Override
	public long getRequestId() {
		return 0;
	}
	
	/**
	 * Uses the fragment arguments when they were set, and falls back to the BaseFragment bundle
	 * only when they are null.
	 */
	public Bundle getArgsBundle(){
		Bundle parent = getArguments();
		return parent != null ? parent : getBundle();
	}
	
	/**
	 * Reloads with the url and postMessage fields as they stand, normally the values read in
	 * onActivityCreated.
	 */
	public void loadUrl(){
		webController.loadUrl(url, postMessage);
	}
	
	/**
	 * Hook that runs after the controller is initialised and before the first load. It is empty
	 * here, so an override can adjust the controller before the page loads.
	 */
	public void onWebReady() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// menuListener is set in onAttach only for the two model activities. Registering here lets
		// that activity pass key events to onKeyDown.
		if (menuListener != null) {
			menuListener.setKeyHandler(this);
		}
		boolean mStartActivity = false;
		// ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the web page's input
		// fields stay in view.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		Bundle args = getArgsBundle();

		if (args != null) {
			// getString returns null for a missing key, so url can become null here even though
			// the field starts as "".
			url = args.getString("bundle_key_url");
			postMessage = args.getString("post_message");
			// Only the presence of these keys matters; their values are never read.
			if (args.containsKey("show_home_btn")) {
				resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
			}
			if (args.containsKey("start_activity")) {
				mStartActivity = true;
			}
		}
		// fragmentView comes from onCreateFragmentView, which must already have inflated the
		// layout.
		webView = (WebView) fragmentView.findViewById(R.id.webview);
		progressBar = (android.widget.ProgressBar) fragmentView.findViewById(R.id.webview_progressbar);
		this.webController = new WebPageView(this);
		webController.init(webView, progressBar);
		onWebReady();
		Logger.debug("haizhi", "WebViewFragment url:"+ url);
		Logger.debug("haizhi", "WebViewFragment post_message:"+ postMessage);
		
		// 加载Html页面
		webController.loadUrl(url, postMessage);
		webController.setHostedInActivity(mStartActivity);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		webController.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The cast is tried only for these two activity classes. Other hosts leave menuListener
		// null, so no key handler is registered.
		if (activity instanceof CommonModelActivity|| activity instanceof MineModelActivity) {
			try {
				menuListener = (FragmentCallback) activity;
			} catch (ClassCastException e) {
				throw new ClassCastException(activity.toString() + " must implement FragmentCallback.OnMenuOnClickListener");
			}
		}
		// The instanceof check comes before the cast, so the catch effectively covers failures
		// thrown by setResultHandler.
		if (activity instanceof CallbackRegistry) {
			try {
				parentCallback = (CallbackRegistry) activity;
				parentCallback.setResultHandler(this);
			} catch (Exception e) {
				Logger.error("XEE", "BaseDiagnoseFragment infaceFragmentParent Error:" + e.toString());
			}
		}
	}
	
	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.layout_denso_xwalk_activity, container, false);
		return fragmentView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from both activity hooks so the activity stops calling into a destroyed
		// fragment.
		if (menuListener != null) {
			menuListener.setKeyHandler(null);
		}
		if (parentCallback != null) {
			parentCallback.setResultHandler(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The controller decides whether the key is consumed, and its return value is passed back
		// unchanged.
		return this.webController.handleBack(keyCode, event);
	}
	
}
