/*
 * Fetches native ad entries for a position, wraps each one in a NativeADDataRef and hands the list
 * to a NativeAdListener through mHandler. The constructor does all the work. It sends a GET
 * request, and a response with code "0000" is optionally stored under posId. Each entry of
 * data.adinfos then becomes an anonymous NativeADDataRef appended to adList, and message 0
 * triggers onADLoaded. Invalid arguments, request errors, other codes and parse failures all fall
 * back to loadFromCache, which reads the stored response and either signals onADLoaded or reports
 * onNoAD. Each ad reports its exposure through reportDisplay and its click through ClickManager,
 * using its viewId as the event id.
 */
package com.zenmeno.adlibrary.nativ;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.zenmeno.adlibrary.cache.BannerCacheUtils;
import com.zenmeno.adlibrary.manager.ClickManager;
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
import org.json.JSONObject;

public class NativeAD
{

    /**
     * Host activity; it is also the context for click handling and display reports.
     */
    public Activity activity;
    public NativeAdListener listener;
    public String posId;
    /**
     * Replaced on each onClicked call with a manager for the tapped ad.
     */
    public ClickManager clickManager;
    /**
     * Set only by loadFromCache; the adInfos inside the network callback is a local that shadows
     * this field.
     */
    public JSONArray adInfos;
    /**
     * Overwritten for each entry in the loop, so after loading it refers to the last ad built.
     */
    public NativeADDataRef currentAd;

    public NativeAD(Activity context, String appid, String posid, NativeAdListener listener, boolean cache)
    {
        // Passes a null category to the full constructor.
        this(context, appid, null, posid, listener, cache);
    }

    @SuppressLint("MissingPermission")
    public NativeAD(Activity context, String appid, String category, String posid, NativeAdListener listener, boolean cache)
    {
        XBannerSp.init(context);
        SpUtils.init(context);
        this.activity = context;
        this.posId = posid;
        this.listener = listener;
        // The check covers both the appid argument and the SDK-wide LUAsdk.sAppid; failing it
        // sends no request and takes the cache path with code 9999.
        if (StringUtil.isEmpty(appid) || context == null || StringUtil.isEmpty(LUAsdk.sAppid))
        {
            loadFromCache(listener, 9999);
            Log.e("error::", String.format("NativeAD Constructor params error, appid=%s,posId=%s,context=%s", LUAsdk.sAppid, appid, context));
            return;
        }
        HttpUtils httpUtils = new HttpUtils(context);
        httpUtils.setUrl(UrlUtils.getSplash(context, appid, category));
        httpUtils.setMothed("GET");
        httpUtils.setListener(new IHttpFinishedListener()
        {
            @Override
            public void onError(String errorMsg, int errorCode)
            {
                // Transport errors fall back to the stored copy, passing on the request's own
                // error code.
                loadFromCache(listener, errorCode);
                GDTLogger.e("onError===" + errorMsg + errorCode);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object response)
            {
                try
                {
                    GDTLogger.e("onSuccess===" + response);
                    JSONObject jb = new JSONObject(response.toString());
                    String rpt = jb.getString("code");
                    // "0000" is the only code treated as success.
                    if ("0000".equals(rpt))
                    {
                        // Caching needs both the cache flag and a posId; the raw response text is
                        // stored, so loadFromCache can later parse it the same way.
                        if (posId != null && cache)
                        {
                            BannerCacheUtils.saveCacheData(posId, response.toString());
                        }
                        JSONObject data = jb.getJSONObject("data");
                        JSONArray adInfos = data.getJSONArray("adinfos");
                        if (adInfos.length() > 0)
                        {
                            for (int i = 0; i < adInfos.length(); i++)
                            {
                                // getString throws when a key is missing, so one incomplete entry
                                // sends the whole response to the 9998 fallback, while ads
                                // appended before it stay in adList.
                                JSONObject ad = adInfos.getJSONObject(i);
                                final String imgUrl = ad.getString("imageUrl");
                                final String clickUrl = ad.getString("clickUrl");
                                final String viewId = ad.getString("viewId");
                                final String urlType = ad.getString("urlType");
                                final String advName = ad.getString("advName");
                                final String advMessage = ad.getString("advMessage");
                                // Each ad keeps its own final fields in this anonymous class, and
                                // its getters return them or fixed values.
                                currentAd = new NativeADDataRef()
                                {
                                    @Override
                                    public void onClicked(View view)
                                    {
                                        // Each click builds a ClickManager for this ad, which
                                        // reports the click and opens the ad's URL. It also hooks
                                        // the view's click listener, so later taps on the view do
                                        // the same.
                                        clickManager = new ClickManager(activity, view, viewId, clickUrl);
                                        clickManager.onClick(view);
                                    }

                                    @Override
                                    public void onExposured(View arg0)
                                    {
                                        // Each exposure call sends a display report, with no check
                                        // for repeats.
                                        reportDisplay(viewId);
                                    }

                                    @Override
                                    public String getTitle()
                                    {
                                        return advName;
                                    }

                                    @Override
                                    public String getDesc()
                                    {
                                        return advMessage;
                                    }

                                    @Override
                                    public List<String> getImgList()
                                    {
                                        // No image list or icon URL is provided, so callers get
                                        // null from getImgList and getIconUrl.
                                        return null;
                                    }

                                    @Override
                                    public String getImgUrl()
                                    {
                                        return imgUrl;
                                    }

                                    @Override
                                    public int getAdPatternType()
                                    {
                                        return 1;
                                    }

                                    @Override
                                    public String getIconUrl()
                                    {
                                        return null;
                                    }

                                    @Override
                                    public boolean isAPP()
                                    {
                                        return false;
                                    }

                                    @Override
                                    public int getAPPStatus()
                                    {
                                        return 0;
                                    }

                                    @Override
                                    public int getAPPScore()
                                    {
                                        return 0;
                                    }

                                    @Override
                                    public int getProgress()
                                    {
                                        return 0;
                                    }

                                    @Override
                                    public void negativeFeedback()
                                    {
                                    }

                                    @Override
                                    public String getUrlType()
                                    {
                                        return urlType;
                                    }

                                    @Override
                                    public boolean equalsAdData(NativeADDataRef arg0)
                                    {
                                        return false;
                                    }

                                    @Override
                                    public long getDownloadCount()
                                    {
                                        return 0;
                                    }

                                    @Override
                                    public double getAPPPrice()
                                    {
                                        return 0;
                                    }

                                    @Override
                                    public String getClickUrl()
                                    {
                                        return clickUrl;
                                    }
                                };
                                adList.add(currentAd);
                            }
                            // Sent once after the whole loop, so the listener gets the complete
                            // list in a single onADLoaded call.
                            mHandler.sendEmptyMessage(0);
                        } else
                        {
                            // An empty adinfos array is handled like a failure code and falls back
                            // to the stored copy.
                            loadFromCache(listener, Integer.parseInt(rpt));
                        }
                    } else
                    {
                        // A non-numeric code makes parseInt throw, which lands in the catch below
                        // with 9998 instead.
                        loadFromCache(listener, Integer.parseInt(rpt));
                    }
                } catch (Exception e)
                {
                    // Any exception while parsing, including JSON errors, ends here.
                    loadFromCache(listener, 9998);
                    e.printStackTrace();
                }
            }
        });
        httpUtils.start();
    }

    /**
     * Fallback used when live ads are unavailable: it looks up the response stored under posId and
     * reports onNoAD when there is none or posId is empty. A stored response with a non-empty
     * data.adinfos array sends message 0, so the listener gets onADLoaded with adList, and an
     * empty array gives onNoAD.
     */
    public final void loadFromCache(NativeAdListener listener, int error)
    {
        String data = BannerCacheUtils.getCacheData(posId);
        // The text "null" counts as absent, the same as a null or empty entry.
        if (data == null || data.equals("null") || data.equals("") || posId == null || posId.equals(""))
        {
            // With a null listener the call just returns without reporting.
            if (listener != null)
            {
                listener.onNoAD(new AdError());
            }
            return;
        }
        try
        {
            JSONObject jb = new JSONObject(data);
            JSONObject data2 = jb.getJSONObject("data");
            adInfos = data2.getJSONArray("adinfos");
            if (adInfos.length() > 0)
            {
                mHandler.sendEmptyMessage(0);
            } else if (listener != null)
            {
                listener.onNoAD(new AdError());
            }
        } catch (Exception e)
        {
            // An unparseable stored entry is cleared and the method runs again, so the second pass
            // reads the store after the clear.
            BannerCacheUtils.clearCacheData(posId);
            loadFromCache(listener, 9998);
            e.printStackTrace();
        }
    }

    /**
     * Filled only by the network callback and passed to every onADLoaded call; nothing in this
     * class clears it.
     */
    public List<NativeADDataRef> adList = new ArrayList<NativeADDataRef>();

    /**
     * Handler(Callback) binds to the Looper of the thread that constructs NativeAD, so
     * construction needs a thread with a Looper, normally the main thread, and onADLoaded runs
     * there.
     */
    public Handler mHandler = new Handler(new Handler.Callback()
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            // sendEmptyMessage leaves arg1 at 0, so every message sent in this class passes this
            // test; listener must be non-null here, unlike in loadFromCache.
            if (msg.arg1 == 0)
            {
                listener.onADLoaded(adList);
            }
            // Returning false lets the Handler's own handleMessage run too, which does nothing
            // because it is not overridden.
            return false;
        }
    });

    public final void reportDisplay(final String eventId)
    {
        // Fire-and-forget GET of the display event for eventId; both callbacks are empty, so
        // failures are silent.
        HttpUtils httpUtils = new HttpUtils(activity);
        httpUtils.setUrl(UrlUtils.setDisplayevent(eventId));
        httpUtils.setMothed("GET");
        httpUtils.setListener(new IHttpFinishedListener()
        {
            @Override
            public void onError(String errorMsg, int errorCode)
            {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object response)
            {
            }
        });
        httpUtils.start();
    }


    public void loadAD(int adNumber)
    {
    }


    public void setCategories(ArrayList<String> categories)
    {
    }

    /**
     * Of these callbacks, this class calls only onNoAD and onADLoaded.
     */
    public interface NativeAdListener
    {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeADDataRef> ads);

        void onADError(NativeADDataRef nativeADDataRef, AdError error);

        void onADStatusChanged(NativeADDataRef nativeADDataRef);
    }

}
