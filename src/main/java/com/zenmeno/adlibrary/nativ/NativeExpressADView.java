/*
 * Renders one ad entry as a white vertical card: an empty title, an image sized from the entry's
 * width-to-height ratio, and a bottom row with a "广告" label, an empty text and a close cross. The
 * JSON entry supplies the image URL, click URL and view id, which the click handler and render()
 * use later. render() reports a display event and fires onADExposure when it succeeds. Closing the
 * card or calling destroy() only clears its child views.
 */
package com.zenmeno.adlibrary.nativ;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeno.adlibrary.manager.ClickManager;
import com.zenmeno.adlibrary.manager.ImageManager;
import com.zenmeno.adlibrary.net.HttpUtils;
import com.zenmeno.adlibrary.port.IHttpFinishedListener;
import com.zenmeno.adlibrary.port.ImageLoaderListener;
import com.zenmeno.adlibrary.utils.AdError;
import com.zenmeno.adlibrary.utils.DisplayUtils;
import com.zenmeno.adlibrary.utils.GDTLogger;
import com.zenmeno.adlibrary.utils.UrlUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeExpressADView extends LinearLayout implements View.OnClickListener {

	public ImageView adImage;
	public String viewId;
	/**
	 * Ad width in dp, taken from ADSize and read only while buildLayout runs.
	 */
	public int width;
	public JSONObject adData;
	public NativeExpressADListener listener;
	public String clickUrl;
	public Context context;

	public NativeExpressADView(Activity activity, ADSize adSize, String posID, String extraPosID, JSONObject jsonObject,
			NativeExpressADListener adListener) {
		super(activity);
		context = activity;
		adData = jsonObject;
		listener = adListener;
		width = adSize.getWidth();
		buildLayout();
	}

	/**
	 * Leaves adData, listener and width unset, so buildLayout skips the JSON reads and the image
	 * load, and sizes the card from a width of 0.
	 */
	public NativeExpressADView(Context context, ADSize adSize, String posID, String extraPosID, JSONObject jsonObject,
			HashMap<String, JSONObject> hashMap) {
		super(context);
		this.context = context;
		buildLayout();
	}

	public final void buildLayout() {
		// Stays -1 unless both posWidth and posHeight are read from the entry.
		double ratio = -1;
		if (adData != null) {
			try {
				String h = adData.getString("posHeight");
				String w = adData.getString("posWidth");

				int width = Integer.parseInt(w);
				int height = Integer.parseInt(h);
				ratio = (double) width / height;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		int margin = DisplayUtils.dip2px(context, 10);

		setBackgroundColor(Color.parseColor("#ffffff"));

		setPadding(margin, margin, margin, margin);
		setOrientation(VERTICAL);

		// The card width is the dp width converted to pixels, capped at the value
		// DisplayUtils.getWidth returns; the height wraps its content.
		if (DisplayUtils.dip2px(context, width) > DisplayUtils.getWidth(context)) {
			setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.getWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dip2px(context, width),
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		setOnClickListener(this);

		TextView tvTitle = new TextView(context);
		tvTitle.setText("");
		tvTitle.setTextSize(14);
		tvTitle.setMaxLines(2);
		tvTitle.setTextColor(Color.parseColor("#000000"));
		adImage = new ImageView(context);
		LayoutParams pic = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pic.setMargins(0, margin, 0, margin);
		double adWidth;
		// When the width is capped, the image spans the full capped width; otherwise 20 px is
		// taken off the converted width.
		if (DisplayUtils.dip2px(context, width) > DisplayUtils.getWidth(context)) {
			adWidth = DisplayUtils.getWidth(context);
		} else {
			adWidth = DisplayUtils.dip2px(context, width) - 20;
		}
		// For example, posWidth 640 and posHeight 320 give a ratio of 2.0, so an image area 1000
		// px wide gets ceil(1000 / 2.0) = 500 px of height.
		pic.height = (int) Math.ceil(adWidth / ratio);
		adImage.setLayoutParams(pic);
		adImage.setScaleType(ImageView.ScaleType.FIT_XY);
		if (adData != null) {
			try {
				String imgUrl = adData.getString("imageUrl");
				// clickUrl and viewId are kept for onClick and render(); if any key is missing,
				// the JSONException stops the image load as well.
				clickUrl = adData.getString("clickUrl");
				viewId = adData.getString("viewId");
				loadImage(imgUrl, adImage);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		LinearLayout llBottom = new LinearLayout(context);
		LayoutParams llBottom1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 20f));
		llBottom.setOrientation(HORIZONTAL);
		llBottom1.gravity = Gravity.CENTER_VERTICAL;
		llBottom.setLayoutParams(llBottom1);

		TextView ad = new TextView(context);
		ad.setBackgroundColor(Color.parseColor("#dddddd"));
		ad.setHeight(DisplayUtils.dip2px(context, 20));
		ad.setText("广告");
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(Color.parseColor("#ffffff"));
		ad.setTextSize(12);
		ad.setPadding(10, 5, 10, 5);
		LayoutParams lay = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ad.setLayoutParams(lay);
		lay.setMargins(0, 0, margin, 0);

		TextView tvTitle1 = new TextView(context);
		tvTitle1.setText("");
		ad.setMaxLines(1);
		tvTitle1.setTextColor(Color.parseColor("#000000"));
		tvTitle1.setTextSize(13);
		LayoutParams lay1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lay1.weight = 1;
		tvTitle1.setLayoutParams(lay1);
		View close = new NavCloseView(context);
		LayoutParams closeLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeLP.height = DisplayUtils.dip2px(context, 13);
		closeLP.width = DisplayUtils.dip2px(context, 13);
		closeLP.gravity = Gravity.CENTER_VERTICAL;
		close.setLayoutParams(closeLP);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NativeExpressADView.this.removeAllViews();
				// Only the children are removed, and the card itself stays in its parent. The
				// listener is notified only when one was given.
				if (listener != null) {
					listener.onADClosed(NativeExpressADView.this);
				}
			}
		});
		llBottom.addView(ad);
		llBottom.addView(tvTitle1);
		llBottom.addView(close);
		addView(tvTitle);
		addView(adImage);
		addView(llBottom);
	}

	public final void notifyNoAd(NativeExpressADListener listener, int i) {
		if (listener != null) {
			listener.onNoAD(new AdError());
		}
	}

	public final void loadImage(String imgUrl, final ImageView imageView) {
		synchronized (imageView) {
			ImageManager manager = new ImageManager(context);
			manager.setImageLoaderListener(new ImageLoaderListener() {

				@Override
				public void onSuccess(View view, Bitmap b, String url) {
					imageView.setImageBitmap(b);
				}

				@Override
				public void onError(View view, String s1, String s2) {
					// A failed image download is reported to the host as onNoAD for this ad.
					if (listener != null) {
						notifyNoAd(listener, 300);
					}
					GDTLogger.e(s2 + ":" + s1);
				}

				@Override
				public void Loading(View view, String s2) {
					Log.e("Response Loading:", s2);
				}
			});
			manager.request(imgUrl, imageView);
		}
	}

	public void destroy() {
		removeAllViews();
	}

	@Override
	public void onClick(View arg0) {
		// Click handling is handed to a ClickManager built from viewId and clickUrl, which
		// buildLayout read; the listener is attached after construction.
		ClickManager clickManager = new ClickManager(context, this, viewId, clickUrl);
		clickManager.setNativeExpressADListener(listener);
	}

	public void render() {
		HttpUtils utils = new HttpUtils(context);
		// Exposure is reported only after the display-event GET succeeds; a failed request is
		// logged and fires no callback.
		utils.setUrl(UrlUtils.setDisplayevent(viewId));
		utils.setMothed("GET");
		utils.setListener(new IHttpFinishedListener() {

			@Override
			public void onSuccess(Object o) {
				GDTLogger.e("模板displayevent" + o);
				if (listener != null) {
					listener.onADExposure(NativeExpressADView.this);
				}

			}

			@Override
			public void onError(String s, int errorCode) {

				GDTLogger.e("模板displayevent" + s + errorCode);
			}

		});
		utils.start();
	}

	/**
	 * Only the stored width changes; the layout is built in the constructor, so a card that is
	 * already built keeps its size.
	 */
	public void setAdSize(ADSize adSize) {
		width = adSize.getWidth();
		int height = adSize.getHeight();
	}
}
