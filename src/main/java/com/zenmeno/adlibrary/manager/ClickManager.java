/*
 * Wires an ad view's taps to click reporting and, for the browser type, to opening the ad URL, and
 * it also drives a splash skip countdown. Either constructor makes this object the view's click
 * listener. onClick sends the click-event GET through reportClick and, when typeParam is "01",
 * calls goWeb. When that request succeeds, every attached listener is told of the click, and a
 * splash listener is also dismissed through the main-looper handler. The handler,
 * countDownRunnable and skipView share countDown, and message 0 is their single dismissal signal.
 */
package com.zenmeno.adlibrary.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenmeno.adlibrary.banner.AbstractBannerADListener;
import com.zenmeno.adlibrary.interstitial.AbstractInterstitialADListener;
import com.zenmeno.adlibrary.nativ.NativeExpressADListener;
import com.zenmeno.adlibrary.nativ.NativeExpressADView;
import com.zenmeno.adlibrary.net.HttpUtils;
import com.zenmeno.adlibrary.port.IHttpFinishedListener;
import com.zenmeno.adlibrary.splash.SplashADListener;
import com.zenmeno.adlibrary.utils.AdError;
import com.zenmeno.adlibrary.utils.GDTLogger;
import com.zenmeno.adlibrary.utils.StringUtil;
import com.zenmeno.adlibrary.utils.UrlUtils;
import com.zenmeno.adlibrary.utils.Utils;

public class ClickManager implements View.OnClickListener
{
    public Context context = null;
    public SplashADListener splashListener = null;
    public AbstractInterstitialADListener interstitialListener = null;
    public AbstractBannerADListener bannerListener = null;
    public NativeExpressADListener nativeListener = null;
    /**
     * Any value other than "01" makes onClick skip the browser and makes the success callback call
     * onADClickedByApp with this value and clickUrl, leaving the opening to the host app.
     */
    public String typeParam = "01";//"01"：浏览器打开
    public TextView skipView;
    /**
     * Seconds left on the skip label; countDownRunnable lowers it once per second until it drops
     * below zero.
     */
    public int countDown;

    public ClickManager(Context context, View view, String eventId, String url)
    {
        this.context = context;
        this.view = view;
        this.clickEventId = eventId;
        this.clickUrl = url;
        // From here on, every tap on the view runs onClick below.
        view.setOnClickListener(this);
    }

    public String clickEventId;
    public String clickUrl;

    public ClickManager(Context context, SplashADListener listener, View sp, String eventId, String url)
    {
        this.context = context;
        this.splashListener = listener;
        this.view = sp;
        this.clickEventId = eventId;
        this.clickUrl = url;
        sp.setOnClickListener(this);
    }

    public final void reportClick()
    {
        HttpUtils httpUtils = new HttpUtils(context);
        httpUtils.setUrl(UrlUtils.setClickevent(clickEventId));
        httpUtils.setMothed("GET");
        httpUtils.setListener(new IHttpFinishedListener()
        {
            @Override
            public void onError(String errorMsg, int errorCode)
            {
                // A failed report only logs, so no listener hears of the click.
                GDTLogger.e("clickevent===" + errorMsg + errorCode);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object response)
            {
                GDTLogger.e("clickevent===" + response);
                if (splashListener != null)
                {
                    // Message 0 queues the splash dismissal on the main looper, so onADDismissed
                    // runs there rather than inside this callback.
                    handler.sendEmptyMessage(0);
                    if (typeParam.equals("01"))
                        splashListener.onADClicked();
                    else
                        splashListener.onADClickedByApp(typeParam, clickUrl);
                }
                if (interstitialListener != null)
                {
                    if (typeParam.equals("01"))
                        interstitialListener.onADClicked();
                    else
                        interstitialListener.onADClickedByApp(typeParam, clickUrl);
                }
                if (bannerListener != null)
                {
                    if (typeParam.equals("01"))
                        bannerListener.onADClicked();
                    else
                        bannerListener.onADClickedByApp(typeParam, clickUrl);
                }
                if (nativeListener != null)
                    nativeListener.onADClicked((NativeExpressADView) view);
            }
        });
        httpUtils.start();
    }

    public View view;

    public void setAbstractBannerADListener(AbstractBannerADListener __listener)
    {
        this.bannerListener = __listener;
    }

    public void setAbstractInterstitialADListener(AbstractInterstitialADListener listener)
    {
        this.interstitialListener = listener;
    }

    public void setNativeExpressADListener(NativeExpressADListener __listener)
    {
        this.nativeListener = __listener;
    }

    public void setTypeParam(String param)
    {
        this.typeParam = param;
    }

    public void goWeb(String url)
    {
        if (Utils.isStringEmpty(url))
        {
            return;
        }
        try
        {
            Uri mUri = Uri.parse(url);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            // Needed because context may not be an Activity, and starting an activity from a
            // non-Activity context without this flag throws.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } catch (ActivityNotFoundException e)
        {
            // Only ActivityNotFoundException is caught; error 201 goes to the splash, interstitial
            // and banner listeners, while a native listener is not told.
            e.printStackTrace();
            if (splashListener != null)
            {
                splashListener.onAdError(new AdError(201, e.getMessage()));
            }
            if (interstitialListener != null)
            {
                interstitialListener.onAdError(new AdError(201, e.getMessage()));
            }
            if (bannerListener != null)
            {
                bannerListener.onADError(new AdError(201, e.getMessage()));
            }
        }
    }

    public Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message message)
        {
            // Message 0 comes from a successful click report, a skip tap or the end of the
            // countdown; without a splash listener it is ignored.
            if (message.what == 0 && splashListener != null)
            {
                splashListener.onADDismissed();
                // Clearing all callbacks stops a pending countDownRunnable, so the label stops
                // ticking after dismissal.
                handler.removeCallbacksAndMessages(null);
            }
        }
    };

    @Override
    public void onClick(View v)
    {
        // An empty URL neither reports the click nor opens anything.
        if (StringUtil.isEmpty(clickUrl))
        {
            GDTLogger.e("无连接");
        } else
        {
            GDTLogger.e(clickUrl);
            reportClick();
            if (typeParam.equals("01"))
                goWeb(clickUrl);
        }
    }

    /**
     * The timeout is in milliseconds, truncated to whole seconds: 5000 gives countDown 5, the
     * label shows "5s" after one second, reaches "0s" at six seconds, and dismissal follows at
     * seven. A timeout of zero or less starts no countdown but still makes the label a skip
     * button.
     */
    public void setSkipView(TextView tv, int timeout)
    {
        if (timeout > 0)
        {
            skipView = tv;
            countDown = timeout / 1000;
            handler.postDelayed(countDownRunnable, 1000);
        }
        // The skip tap is hooked even without a countdown and sends the same message 0 as the
        // timer.
        tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handler.sendEmptyMessage(0);
            }
        });
    }

    public Runnable countDownRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // The test is >= 0, so "0s" stays on screen for a full second before dismissal.
            if (countDown >= 0)
            {
                skipView.setText(countDown + "s");
                countDown--;
                handler.postDelayed(countDownRunnable, 1000);
            } else
            {
                handler.sendEmptyMessage(0);
            }
        }
    };

}
