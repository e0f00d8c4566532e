package com.zenmeno.adlibrary.xbanner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zenmeno.adlibrary.banner.AbstractBannerADListener;
import com.zenmeno.adlibrary.net.HttpUtils;
import com.zenmeno.adlibrary.port.IHttpFinishedListener;
import com.zenmeno.adlibrary.utils.AdError;
import com.zenmeno.adlibrary.utils.UrlUtils;

import java.util.Map;

/**
 * Stand-in for the ad library's banner carousel (an ad service is not rebuilt here): it asks
 * through HttpUtils, which fetches no ad, so the listener hears onNoAD and the container stays
 * as the caller left it.
 */
public class XBanner {
    public interface OnItemClickListener {
        void onItemClick(XBanner xBanner, Map<String, String> map, String type, View view, int i);
    }

    private final Activity activity;
    private final ViewGroup container;
    private final String posId;
    private final String extra;
    private final String cacheKey;
    private final int defaultImageRes;
    private int selectedPointRes;
    private int unselectedPointRes;
    private AbstractBannerADListener bannerADListener;
    private OnItemClickListener onItemClickListener;

    public XBanner(Activity activity, ViewGroup container, String posId, String extra, String cacheKey,
                   int defaultImageRes, boolean autoPlay, float ratio, boolean muted) {
        this.activity = activity;
        this.container = container;
        this.posId = posId;
        this.extra = extra;
        this.cacheKey = cacheKey;
        this.defaultImageRes = defaultImageRes;
        XBannerSp.init(activity);
    }

    public void setPointDrawableResId(int selectedRes, int unselectedRes) {
        this.selectedPointRes = selectedRes;
        this.unselectedPointRes = unselectedRes;
    }

    /** Sets the listener and asks for the banner's ads. */
    public void setBannerADListener(AbstractBannerADListener listener) {
        this.bannerADListener = listener;
        HttpUtils utils = new HttpUtils(activity);
        utils.setUrl(UrlUtils.getSplash(activity, posId, extra));
        utils.setMothed("GET");
        utils.setListener(new IHttpFinishedListener() {
            @Override
            public void onSuccess(Object result) {
                if (bannerADListener != null) {
                    bannerADListener.onADReceiv();
                }
            }

            @Override
            public void onError(String error, int code) {
                if (bannerADListener != null) {
                    bannerADListener.onNoAD(new AdError(code, error));
                }
            }
        });
        utils.start();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
