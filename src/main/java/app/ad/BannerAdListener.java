/*
 * Keeps the banner container from AdUtil.showImBanner in step with the load result. No ad posts
 * HideViewTask and a received ad posts ShowViewTask, both through the handler created on
 * showImBanner's calling thread, so the visibility change runs on that thread. Clicks are only
 * tracked.
 */
package app.ad;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.zenmeno.adlibrary.banner.AbstractBannerADListener;
import com.zenmeno.adlibrary.utils.AdError;
import com.zenmeno.adlibrary.utils.GDTLogger;

import app.stats.EventTracker;
import app.util.DeviceUtils;
import fca.cybersec.auth.AppLog;

public class BannerAdListener extends AbstractBannerADListener {
    /**
     * Created by showImBanner on its calling thread; every view update from this listener goes
     * through it.
     */
    public final Handler handler;
    public final ViewGroup group;
    public final Activity activity;
    public BannerAdListener(AdUtil adUtil, Handler handler, ViewGroup group, Activity activity) {
        this.handler = handler;
        this.group = group;
        this.activity = activity;
    }

    @Override
    public void onNoAD(AdError error) {
        AppLog.log("AdUtil", "showAdIm--onNoAD-");
        handler.post(new HideViewTask(this));
    }

    @Override
    public void onADClicked() {
        GDTLogger.i("ON mXBanner Clicked");
        EventTracker.getInstance().track(DeviceUtils.getTrackingId(this.activity), "广告_外部广告");
    }

    @Override
    public void onADReceiv() {
        handler.post(new ShowViewTask(this)); // 访问控件必须在UI线程中！使用Handler切换到UI线程中，更新UI控件。
        AppLog.log("AdUtil", "AdUtil Im--onADReceiv-");
    }
}
