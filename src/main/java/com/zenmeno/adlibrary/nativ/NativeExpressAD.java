/*
 * Requests a list of ad entries for a position and turns each one into a NativeExpressADView,
 * delivered together through onADLoaded. The constructor starts a GET request at once. A response
 * with code "0000" and a non-empty adinfos array is used directly and may be saved under cacheKey,
 * while every other outcome falls back to loadFromCache. Both paths store the array in the shared
 * adInfos field and then send message 0 to the main-thread handler, which builds the views, so
 * adInfos must be set before that message is sent.
 */
package com.zenmeno.adlibrary.nativ;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zenmeno.adlibrary.cache.BannerCacheUtils;
import com.zenmeno.adlibrary.net.HttpUtils;
import com.zenmeno.adlibrary.port.IHttpFinishedListener;
import com.zenmeno.adlibrary.utils.AdError;
import com.zenmeno.adlibrary.utils.GDTLogger;
import com.zenmeno.adlibrary.utils.LUAsdk;
import com.zenmeno.adlibrary.utils.SpUtils;
import com.zenmeno.adlibrary.utils.StringUtil;
import com.zenmeno.adlibrary.utils.UrlUtils;
import com.zenmeno.adlibrary.xbanner.XBannerSp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeExpressAD {

	public String posId, cacheKey;
	public String extraPosId;
	public ADSize adSize;
	public NativeExpressADListener listener;
	/**
	 * Written by the response path or the cache path just before handler message 0 is sent, and
	 * read by the handler to build the views.
	 */
	public JSONArray adInfos;
	public Activity activity;

	public NativeExpressAD(Activity activity, ADSize adSize, String posID, String extraPosD,
			NativeExpressADListener adListener, final boolean isOpenCache) {
		this(activity, adSize, posID, extraPosD, null, adListener, isOpenCache);
	}

	@SuppressLint("MissingPermission")
	public NativeExpressAD(final Activity activity, final ADSize adSize, String posID, String extraPosD, String cacheKey,
			final NativeExpressADListener listener, boolean isOpenCache) {
		this.adSize = adSize;
		this.listener = listener;
		this.cacheKey = cacheKey;
		this.activity = activity;
		XBannerSp.init(activity);
		SpUtils.init(activity);
		posId = posID;
		extraPosId = extraPosD;
		// A missing posId, activity or app id skips the network entirely and goes straight to the
		// cache fallback.
		if (StringUtil.isEmpty(posId) || activity == null || StringUtil.isEmpty(LUAsdk.sAppid)) {
			loadFromCache(listener, 9999);
			Log.e("error::", String.format("NativeExpressAD Constructor params error, appid=%s,posId=%s,context=%s", LUAsdk.sAppid,
					posId, activity));
			return;
		}

		HttpUtils utils = new HttpUtils(activity);
		utils.setUrl(UrlUtils.getSplash(activity, posID, extraPosD));

		utils.setMothed("GET");
		utils.setListener(new IHttpFinishedListener() {

			@Override
			public void onSuccess(Object o) {
				GDTLogger.e("onSuccess===" + o);

				try {
					JSONObject jsonObjectTop = new JSONObject(o.toString());
					String code = jsonObjectTop.getString("code");
					if ("0000".equals(code)) {
						// Caching happens before adinfos is checked, so a successful response with
						// an empty array is stored too, and it ends in onNoAD when read back
						// later.
						if (cacheKey != null && isOpenCache) {
							BannerCacheUtils.saveCacheData(cacheKey, o.toString());
						}
						JSONObject jsonObjectAdinfos = jsonObjectTop.getJSONObject("data");
						adInfos = jsonObjectAdinfos.getJSONArray("adinfos");
						if (adInfos.length() > 0) {
							handler.sendEmptyMessage(0);
						} else {
							loadFromCache(listener, Integer.parseInt(code));
						}
					} else {
						// A code other than "0000" that is not numeric makes parseInt throw, which
						// lands in the catch below and takes the 9998 fallback.
						loadFromCache(listener, Integer.parseInt(code));
					}
				} catch (Exception e) {
					loadFromCache(listener, 9998);
					e.printStackTrace();
				}

			}

			@Override
			public void onError(String s, int errorCode) {
				loadFromCache(listener, errorCode);
				GDTLogger.e("onError===" + s + errorCode);
			}

		});
		utils.start();
	}

	// Falls back to the cached response; reports onNoAD when there is no usable cache.
	public final void loadFromCache(NativeExpressADListener listener, int code) {
		String cacheJson = BannerCacheUtils.getCacheData(cacheKey);
		// A null, empty or literal "null" cached string, or a null or empty cacheKey, ends in
		// onNoAD without any parsing.
		if (cacheJson == null || cacheJson.equals("null") || cacheJson.equals("") || cacheKey == null
				|| cacheKey.equals("")) {
			if (listener != null) {
				listener.onNoAD(new AdError());
			}
			return;
		}
		try {
			JSONObject jsonObjectTop = new JSONObject(cacheJson);
			JSONObject jsonObjectAdinfos = jsonObjectTop.getJSONObject("data");
			JSONArray adinfos = jsonObjectAdinfos.getJSONArray("adinfos");
			adInfos = adinfos;
			// A cached but empty "adinfos" array ends in onNoAD.
			if (adInfos.length() > 0) {
				handler.sendEmptyMessage(0);
			} else if (listener != null) {
				listener.onNoAD(new AdError());
			}

		} catch (Exception e) {
			// An unparseable cache entry is cleared and the lookup is repeated, so the retry sees
			// whatever the cache holds after clearing.
			BannerCacheUtils.clearCacheData(cacheKey);
			loadFromCache(listener, 9998);
			e.printStackTrace();
		}
	}

	/**
	 * Bound to the main looper, so the views are created on the UI thread whichever thread
	 * delivered the response.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				List<NativeExpressADView> list = new ArrayList<NativeExpressADView>();
				for (int i = 0; i < adInfos.length(); i++) {

					// An entry that fails to parse is skipped, so the delivered list can be
					// shorter than adinfos.
					try {
						JSONObject object = adInfos.getJSONObject(i);
						list.add(new NativeExpressADView(activity, adSize, posId, extraPosId, object, listener));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				listener.onADLoaded(list);

			}
		}
	};

}
