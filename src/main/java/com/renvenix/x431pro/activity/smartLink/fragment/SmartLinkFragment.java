/*
 * Web page fragment that also tracks the device position with the Baidu location SDK and hands the
 * latest fix to page JavaScript through getLocation. initLocation starts the client once the
 * activity exists, the listener replaces locationInfo on each accepted fix, and onDestroy stops
 * the client. The back key walks web history before offering to exit. Title bar buttons are routed
 * by the drawable id stored on the clicked view.
 */
package com.renvenix.x431pro.activity.smartLink.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebFragment;

import app.download.exception.RequestException;
import app.util4.Logger;
import app.core.location.model.LocationInfo;
import app.home.DiagBaseActivity;
import app.host.ActivityResultHandler;
import app.util5.AppUtils;
import app.core.util.json.JsonParser;

public class SmartLinkFragment extends NormalWebFragment implements ActivityResultHandler {
	public LocationClient locationClient;
	/**
	 * Last accepted fix; it stays null until the first accepted fix arrives and is replaced whole,
	 * never updated in place.
	 */
	public LocationInfo locationInfo;
	public BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Drops callbacks that arrive after the fragment is detached, since the client keeps
			// running until onDestroy.
			if(location == null || !SmartLinkFragment.this.isAdded()) return;
			int lType = location.getLocType();

			// GPS, network or offline fix
			if (lType == 61 || lType == 161 || lType == 66) {
				// A fresh object is built for each accepted fix; other location types leave the
				// previous value in place.
				locationInfo = new LocationInfo();
				locationInfo.setLocationType("BD");
				locationInfo.setLat(location.getLatitude());
				locationInfo.setLon(location.getLongitude());
				locationInfo.setLocationAddress(location.getAddrStr());
				locationInfo.setCity(location.getCity());
				locationInfo.setCountry(location.getCountry());
				locationInfo.setProvince(location.getProvince());
				locationInfo.setDistrict(location.getDistrict());
				locationInfo.setStreet(location.getStreet());
				locationInfo.setStreetNumber(location.getStreetNumber());
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initLocation();
		resetTitleRightMenu(R.drawable.select_right_top_btn_home, R.drawable.select_right_top_btn_exit_diag);
	}

	public final void initLocation() {
		// Both the SDK and the client are given the application context rather than the activity.
		SDKInitializer.initialize(mContext.getApplicationContext());
		locationClient = new LocationClient(mContext.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Asks for a new fix every 3000 ms, with address fields filled in and coordinates in
		// bd09ll.
		option.setScanSpan(3000);
		option.setIsNeedAddress(true);
		option.setIsNeedLocationDescribe(false);
		option.setNeedDeviceDirect(false);
		option.setLocationNotify(false);
		option.setIgnoreKillProcess(true);
		option.setIsNeedLocationDescribe(false);
		option.setIsNeedLocationPoiList(false);
		option.SetIgnoreCacheException(false);
		option.setIsNeedAltitude(false);
		option.setCoorType("bd09ll");
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(locationListener);
		locationClient.start();
	}

	@Override
	public void initWebView(View view) {
		hideTitleRightPlus();
		resetRightTitleMenuVisible(false);
		super.initWebView(webView);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed whenever the host is a DiagBaseActivity, whether or not there
		// is web history; other keys and hosts go to the base handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& getActivity() instanceof DiagBaseActivity) {
			DiagBaseActivity parent = (DiagBaseActivity) getActivity();
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				parent.showExitDialog();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@JavascriptInterface
	public String getLocation() {
		logMessage("getLocation");
		String loction = "";
		if (locationInfo != null) {
			try {
				loction = JsonParser.getInstance().toJson(locationInfo);
				logMessage(loction);
			} catch (RequestException e) {
				e.printStackTrace();
			}
		}
		return loction;
	}

	public final void logMessage(String message) {
		Logger.debug(SmartLinkFragment.class.getName(), message);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops updates and clears the field, so a later call skips this block.
		if(null != locationClient) {
			locationClient.stop();
			locationClient = null;
		}
	}

	@Override
	public String getCurrentUrl() {
		return super.getCurrentUrl();
	}

	@Override
	public void onPageReady() {
		super.onPageReady();
	}

	@Override
	public void rightTitleClickEvent(int resId, View v) {
		// Clicks that isFastClick flags within its 2000 ms window are dropped.
		if (AppUtils.isFastClick(2000L)) {
			return;
		}
		try {
			if (v != null) {
				// The tag holds a menu icon's resource id: the exit drawable calls exit, the home
				// drawable or the home_btn attribute go to the home page, and any other value does
				// nothing.
				Object object = v.getTag(R.id.view_tag_menu);
				if (object instanceof Integer) {
					int id = (Integer) object;
					switch (id) {
					case R.drawable.select_right_top_btn_exit_diag:
						exit();
						break;
					case R.drawable.select_right_top_btn_home:
					case R.attr.home_btn:
						gotoHomePage();
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("msp", e.getMessage());
		}
	}

}
