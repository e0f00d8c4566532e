/*
 * Shows a splash image ad inside a caller's container. The constructor requests the ad config
 * through HttpUtils, takes the first adinfos entry, stores imageUrl, viewId, clickUrl and urlType
 * in fields, then posts message 0 to handler, which adds an ImageView and calls loadImage. Any
 * failure falls back to loadCachedAd, which replays the last successful response saved under
 * this.posId through the same fields and message. When the image loads, the listener is told, an
 * exposure is reported and ClickManager takes over clicks and the skip view.
 */
package com.zenmeno.adlibrary.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeno.adlibrary.cache.BannerCacheUtils;
import com.zenmeno.adlibrary.manager.ClickManager;
import com.zenmeno.adlibrary.manager.ImageManager;
import com.zenmeno.adlibrary.net.HttpUtils;
import com.zenmeno.adlibrary.port.IHttpFinishedListener;
import com.zenmeno.adlibrary.port.ImageLoaderListener;
import com.zenmeno.adlibrary.utils.AdError;
import com.zenmeno.adlibrary.utils.GDTLogger;
import com.zenmeno.adlibrary.utils.LUAsdk;
import com.zenmeno.adlibrary.utils.SpUtils;
import com.zenmeno.adlibrary.utils.StringUtil;
import com.zenmeno.adlibrary.utils.UrlUtils;
import com.zenmeno.adlibrary.xbanner.XBannerSp;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashAD {

	public Activity activity;
	public SplashADListener listener;
	public ViewGroup container;
	public View skipView;
	public String posId;
	public String imageUrl;
	public String viewId;
	/**
	 * The constructor replaces this unless its time argument is 0, so 0 keeps 5000.
	 */
	public int skipTime = 5000;
	// 0 for portrait, 1 for landscape
	public int orientation = 0;
	public String clickUrl;
	public String urlType;
	/**
	 * Set only by loadCachedAd; loadImage's onError treats non-null as proof the cache was already
	 * tried.
	 */
	public JSONArray cachedAdInfos;

	public SplashAD(Activity activity, ViewGroup container, View skipViewId,
			String posId, String placementName, SplashADListener listener,
			int time, boolean muted) {
		this(activity, container, skipViewId, posId, null, placementName,
				listener, time, muted);
	}

	@SuppressLint("MissingPermission")
	public SplashAD(Activity activity, ViewGroup container, View skipViewId,
			String posId, String extra, String placementName,
			SplashADListener listener, int time, boolean muted) {
		XBannerSp.init(activity);
		SpUtils.init(activity);
		this.container = container;
		this.skipView = skipViewId;
		this.listener = listener;
		this.activity = activity;
		// The cache key is placementName, while the request uses the posId argument; with a null
		// placementName nothing is cached and loadCachedAd finds no data.
		this.posId = placementName;
		if (time != 0) {
			this.skipTime = time;
		}
		// Any configuration other than landscape leaves orientation at 0, so horImageUrl is only
		// read in landscape.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientation = 1;
		} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientation = 0;
		}
		// On bad input no request is made; the cache is tried with code 9999 and the error is
		// logged.
		if (StringUtil.isEmpty(posId) || container == null || activity == null
				|| StringUtil.isEmpty(LUAsdk.sAppid)) {
			loadCachedAd(listener, 9999);
			Log.e("error::", String.format(
					"SplashAD Constructor params error, appid=%s,posId=%s,context=%s",
					LUAsdk.sAppid, posId, activity));
			return;
		}

		HttpUtils utils = new HttpUtils(activity);
		utils.setUrl(UrlUtils.getSplash(activity, posId, extra));
		utils.setMothed("GET");
		utils.setTimeout(3000);
		utils.setListener(new IHttpFinishedListener() {
			@Override
			public void onSuccess(Object result) {
				JSONObject json;
				try {
					GDTLogger.e("onSuccess===" + result);
					json = new JSONObject(result.toString());
					String code = json.getString("code");
					// Any code other than "0000" goes to the cache; a non-numeric code makes
					// parseInt throw and ends in the catch with 9998.
					if (!"0000".equals(code)) {
						loadCachedAd(listener, Integer.parseInt(code));
						return;
					}
					// The raw response is cached before adinfos is checked, so a success with an
					// empty list still replaces the stored copy.
					if (SplashAD.this.posId != null) {
						BannerCacheUtils.saveCacheData(SplashAD.this.posId,
								result.toString());
					}
					JSONArray adinfos = json.getJSONObject("data").getJSONArray(
							"adinfos");
					if (adinfos.length() > 0) {
						JSONObject adinfo = adinfos.getJSONObject(0);
						// Example: in landscape with an empty horImageUrl the portrait imageUrl is
						// used; getString throws on a missing key, which sends the flow to the
						// catch.
						if (orientation == 0) {
							imageUrl = adinfo.getString("imageUrl");
						} else {
							if (!adinfo.getString("horImageUrl").isEmpty()) {
								imageUrl = adinfo.getString("horImageUrl");
							} else {
								imageUrl = adinfo.getString("imageUrl");
							}
						}
						viewId = adinfo.getString("viewId");
						clickUrl = adinfo.getString("clickUrl");
						urlType = adinfo.getString("urlType");
						if (!StringUtil.isEmpty(imageUrl)) {
							// handleMessage and loadImage read the fields set above, so they must
							// be filled before message 0 is posted.
							handler.sendEmptyMessage(0);
						} else {
							// Here code is "0000", so parseInt gives 0 and the cache is tried with
							// 0.
							loadCachedAd(listener, Integer.parseInt(code));
						}
					}else{
						loadCachedAd(listener, Integer.parseInt(code));
					}
				} catch (Exception e) {
					e.printStackTrace();
					loadCachedAd(listener, 9998);
				}
			}

			@Override
			public void onError(String error, int code) {
				loadCachedAd(listener, code);
				GDTLogger.e("onError===" + error + code);
			}
		});
		utils.start();
	}

	public SplashAD(Activity activity, ViewGroup container, String posId,
			String appSecret, SplashADListener listener, boolean muted) {
		this(activity, container, posId, listener, 0, muted);
	}

	/**
	 * Passes no skip view and a null placementName, so this.posId stays null.
	 */
	public SplashAD(Activity activity, ViewGroup container, String posId,
			SplashADListener listener, int skipTime, boolean muted) {
		this(activity, container, null, posId, null, listener, skipTime, muted);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds SplashAD; as a field
	 * initializer it exists before any constructor body posts to it.
	 */
	public Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				GDTLogger.e("==============");
				// Each message 0 adds another full-size ImageView, stretched with FIT_XY, to the
				// container.
				ImageView imageView = new ImageView(activity);
				imageView.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				container.addView(imageView);
				loadImage(imageUrl, imageView);
			}
		}

	};

	/**
	 * onADExposure fires only after the display event request succeeds; a failure is only logged.
	 */
	public final void reportExposure() {
		HttpUtils utils = new HttpUtils(activity);
		utils.setUrl(UrlUtils.setDisplayevent(viewId));
		utils.setMothed("GET");
		utils.setListener(new IHttpFinishedListener() {
			@Override
			public void onSuccess(Object result) {
				GDTLogger.e("displayevent1111111" + result);
				if (listener != null) {
					listener.onADExposure();
				}
			}

			@Override
			public void onError(String error, int code) {
				GDTLogger.e("displayevent2222222" + error + code);
			}
		});
		utils.start();
	}

	public final void loadCachedAd(SplashADListener listener, int errorCode) {
		String cacheData = BannerCacheUtils.getCacheData(posId);
		// The literal string "null", an empty string, and a null or empty posId all count as no
		// cache.
		if (cacheData != null && !cacheData.equals("null")
				&& !cacheData.equals("") && posId != null
				&& !posId.equals("")) {
			try {
				JSONObject json = new JSONObject(cacheData);
				cachedAdInfos = json.getJSONObject("data").getJSONArray(
						"adinfos");
				if (cachedAdInfos.length() > 0) {
					// The first cached entry supplies the image and click data shown by the view.
					JSONObject adinfo = cachedAdInfos.getJSONObject(0);
					// Same choice as the live path in one expression: horImageUrl only in
					// landscape and only when non-empty.
					imageUrl = orientation != 0 && !adinfo.getString("horImageUrl").isEmpty()
							? adinfo.getString("horImageUrl") : adinfo.getString("imageUrl");
					viewId = adinfo.getString("viewId");
					clickUrl = adinfo.getString("clickUrl");
					urlType = adinfo.getString("urlType");
					handler.sendEmptyMessage(0);
				} else if (listener != null) {
					listener.onNoAD(new AdError());
				}
			} catch (Exception e) {
				// Unparsable cached JSON, including a missing key, clears the entry for posId and
				// retries with 9998.
				BannerCacheUtils.clearCacheData(posId);
				loadCachedAd(listener, 9998);
				e.printStackTrace();
			}
		} else {
			if (listener != null) {
				AdError error = new AdError();
				listener.onNoAD(error);
			}
		}
	}

	public final void loadImage(String uri, final ImageView view) {
		synchronized (view) {
			ImageManager imageLoader = new ImageManager(activity);
			imageLoader.setImageLoaderListener(new ImageLoaderListener() {
				@Override
				public void Loading(View v, String uri) {
					Log.e("Response Loading:", uri);
				}

				@Override
				public void onSuccess(View v, Bitmap mBitmap, String uri) {
					// Order: report presence, show the bitmap, report exposure, then hand click
					// and skip handling to ClickManager.
					if (listener != null) {
						listener.onADPresent();
					}
					view.setImageBitmap(mBitmap);
					reportExposure();
					ClickManager clickManager = new ClickManager(activity,
							listener, view, viewId, clickUrl);
					clickManager.setTypeParam(urlType);
					if (skipView != null) {
						// skipView must be a TextView here or the cast throws ClassCastException.
						clickManager.setSkipView((TextView) skipView, skipTime);
					}
				}

				@Override
				public void onError(View v, String uri, String msg) {
					if (listener != null) {
						// A null cachedAdInfos means the cache has not been tried, so a failed
						// live image falls back to it with 300; a failed cached image ends in
						// onNoAD instead of retrying.
						if (cachedAdInfos == null) {
							loadCachedAd(listener, 300);
						} else {
							listener.onNoAD(new AdError());
						}
					}
					Log.e("Response onError:", msg + ":" + uri);
				}
			});
			imageLoader.request(uri, view);

		}
	}
}
