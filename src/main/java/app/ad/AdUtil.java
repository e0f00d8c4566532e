/*
 * Shows third-party ads (interstitial, native carousel, splash and image banner) through the ad
 * SDK. Each slot is gated on the SDK key, a position id stored in preferences and the ad on/off
 * preference. The interstitial, carousel and banner entry points first show an ad notice dialog
 * when the device requires one, and return without loading an ad. Click handlers record a tracking
 * event and then branch on the numeric click type: 2 shows the built URL in-app, 3 broadcasts an
 * internal command and 4 opens the system browser. buildAdUrl adds user, device and language
 * parameters to each click URL, and initSdk initialises the SDK with the stored app id.
 */
package app.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.ad.ADShowActivity;
import com.zenmeno.adlibrary.interstitial.AbstractInterstitialADListener;
import com.zenmeno.adlibrary.interstitial.InterstitialAD;
import com.zenmeno.adlibrary.nativ.NativeAD;
import com.zenmeno.adlibrary.nativ.NativeADDataRef;
import com.zenmeno.adlibrary.splash.SplashAD;
import com.zenmeno.adlibrary.splash.SplashADListener;
import com.zenmeno.adlibrary.utils.AdError;
import com.zenmeno.adlibrary.utils.GDTLogger;
import com.zenmeno.adlibrary.utils.LUAsdk;
import com.zenmeno.adlibrary.xbanner.XBanner;

import app.common.AdConditions;
import app.common.GlobalData;
import app.stats.EventTracker;
import app.util.DeviceUtils;
import app.util.StoragePaths;
import app.core.pro.utils.file.FileUtils;
import app.widget.dialog.AdNoticeDialog;
import base.net.params.UrlParams;
import app.core.common.storage.PreferencesManager;
import fca.cybersec.auth.AppLog;
import app.core.framework.utils.ToastUtil;
import base.util.lang.LangCodes;
import base.util.lang.LangUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared as a process-wide singleton, so adShowing and noticeDialog are seen by every activity
 * that calls into it.
 */
public class AdUtil {
    /**
     * Created lazily by getInstance; it stays null until the first call.
     */
    public static AdUtil instance;
    /**
     * Guards against a second interstitial: it is set before the listener is attached and cleared
     * on no-ad, close and error callbacks.
     */
    public boolean adShowing = false;
    /**
     * Kept so that repeated calls while the notice is on screen do not stack a second dialog.
     */
    public AdNoticeDialog noticeDialog;

    /**
     * Returns the click URL with query parameters appended; empty or null input is returned
     * unchanged.
     */
    public static String buildAdUrl(String url) {
        if (TextUtils.isEmpty(url)) return url;
        url = url.replace(" ", "%20");

        Context instance = GDApplication.getAppContext();
        PreferencesManager shp = PreferencesManager.getInstance(instance);
        String token = shp.get("token");
        String user_id = shp.get("user_id");
        String lan = LangUtils.getLanguage();
        // Plain "zh" is narrowed by country: TW gives ZH_TW, HK gives ZH_HK and any other country
        // gives ZH_CN, before the server mapping below.
        if (lan.equalsIgnoreCase("zh")) {
            if (LangUtils.getCountry().equalsIgnoreCase("TW")) lan = LangCodes.ZH_TW;
            else if (LangUtils.getCountry().equalsIgnoreCase("HK")) lan = LangCodes.ZH_HK;
            else lan = LangCodes.ZH_CN;
        }
        lan = LangUtils.toServerLanguage(lan);

        UrlParams param = new UrlParams();
        // User id and token are added only when stored, so a logged-out user gets no unionid or
        // token parameter.
        if (!TextUtils.isEmpty(user_id)) {
            param.put("unionid", user_id);
        }
        if (!TextUtils.isEmpty(token)) {
            param.put("token", token);
        }
        param.put("sn", DeviceUtils.getSerialNo(instance));
        param.put("lan", lan);
        param.put("theme", DeviceUtils.getThemeName(instance));
        try {
            // The whole original URL is URL-encoded into one parameter. If encoding throws, the
            // parameter is left out and the rest still builds.
            param.put("external_path", URLEncoder.encode(url, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built before the URL is extended below, so external_path holds the URL without these
        // parameters.
        String params = param.build();
        // the built url carries the token, so only the address without parameters is logged
        String baseUrl = url;
        if (!url.contains("?"))
            url += "?" + params;
        else
            url += "&" + params;
        Log.e("ADUtil","url:"+baseUrl);
        return url;
    }

    /**
     * Lazy creation with no locking; later calls return the same object.
     */
    public static AdUtil getInstance() {
        if (instance == null) {
            instance = new AdUtil();
        }
        return instance;
    }

    /**
     * Returns a JSON text with the device serial under "sn", or an empty string if building the
     * JSON throws.
     */
    public String getSnJson() {
        String sn = "";
        try {
            JSONObject jsonObject = new JSONObject();
            sn = jsonObject.put("sn", DeviceUtils.getSerialNo(GDApplication.getAppContext())).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sn;
    }

    /**
     * 显示插屏广告
     */
    public void showInterstitialAd(final Activity activity) {
        // Returns early with no ad when the SDK key is empty.
        AppLog.log("AdUtil", "AdUtil--init-IP(插屏广告)：" + LUAsdk.ip);
        if(TextUtils.isEmpty(LUAsdk.getKey())) return;
        PreferencesManager preferences = PreferencesManager.getInstance(activity);
        // The notice is needed when the device requires it, the app is not exempt, the notice has
        // not been completed and ads are switched on. In that case only the dialog is shown.
        if (DeviceUtils.isAdNoticeRequired(activity) && !GDApplication.isAdNoticeExempt() && !preferences.getBoolean("jiuzhang_note_done", false) && PreferencesManager.getInstance(activity).getBoolean("jiuzhang_on_or_not", true)) {
            if (noticeDialog != null && noticeDialog.isShowing()) {
                return;
            }
            noticeDialog = new AdNoticeDialog(activity);
            noticeDialog.show();
            return;
        }
        // Shared display conditions and the on/off switch are checked only after the notice gate,
        // so the notice can still appear.
        if (!AdConditions.isSatisfied(activity)) return;
        if (!PreferencesManager.getInstance(activity).getBoolean("jiuzhang_on_or_not", true)) {
            return;
        }
        // One interstitial at a time; a call while one is in progress is ignored.
        if (adShowing) {
            return;
        }
        // With no stored interstitial position id there is nothing to request.
        String posID = PreferencesManager.getInstance(activity).getString("jiuzhang_interstitial_id", "");
        if (TextUtils.isEmpty(posID)) return;
        AppLog.log("AdUtil", "AdUtil--showAd-" + posID);
        String sn = "";
        try {
            JSONObject jsonObject = new JSONObject();
            sn = jsonObject.put("sn", DeviceUtils.getSerialNo(activity)).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.log("AdUtil", "AdUtil--showAd-sn：" + DeviceUtils.getSerialNo(activity));

        InterstitialAD interstitialAD = new InterstitialAD(activity, posID, sn, "", false);
        // Set right after the ad object is created, so a second call made before any callback
        // arrives still sees the guard.
        adShowing = true;
        interstitialAD.setSplashADListener(new AbstractInterstitialADListener() {
            @Override
            public void onNoAD(AdError error) {
                AppLog.log("AdUtil", "AdUtil--onNoAD-");
                adShowing = false;
            }

            @Override
            public void onADReceive() {
                AppLog.log("AdUtil", "AdUtil--onADReceive-");
            }

            @Override
            public void onADClosed() {
                AppLog.log("AdUtil", "AdUtil--onADClosed-");
                adShowing = false;
            }

            @Override
            public void onADClicked() {
                AppLog.log("AdUtil", "AdUtil--onADClicked-");
                GDTLogger.i("ON InterstitialAD Clicked");
                EventTracker.getInstance().track(DeviceUtils.getTrackingId(activity), "广告_外部广告");
                // An external click closes the ad. adShowing is then cleared by onADClosed.
                interstitialAD.close();
            }

            @Override
            public void onADClickedByApp(String type, String url) {
                AppLog.log("AdUtil", "AdUtil--onADClickedByApp-");
                EventTracker.getInstance().track(DeviceUtils.getTrackingId(activity), "广告_" + type);
                GDTLogger.i("ON InterstitialAD Clicked");
                AppLog.log("AdUtil", "AdUtil--onADClickedByApp-type:" + type + ",url:" + url);
                if (TextUtils.isEmpty(url)) return;
                // Keeps the raw URL, because type 3 passes it as an internal command rather than
                // the parameterised link.
                String cmd = url;
                url = buildAdUrl(url);
                Intent intent;
                // Types outside 2, 3 and 4 fall through with no action and leave the ad open.
                switch (Integer.valueOf(type)) {
                    // Broadcasts the raw command for an in-app receiver and closes the ad.
                    case 3:
                        intent = new Intent("AD_INTERNAL_FUNCTION");
                        intent.putExtra("cmd", cmd);
                        activity.sendBroadcast(intent);
                        interstitialAD.close();
                        break;
                    // Closes the ad before starting ADShowActivity with the built URL.
                    case 2:
                        interstitialAD.close();
                        intent = new Intent(activity, ADShowActivity.class);
                        intent.putExtra("url", url);
                        activity.startActivity(intent);
                        break;
                    // Opens the built URL in an external viewer, then closes the ad.
                    case 4:
                        openUrl(url, activity);
                        interstitialAD.close();
                        break;
                }
            }

            @Override
            public void onAdError(AdError error) {
                AppLog.log("AdUtil", "AdUtil--AdError-");
                super.onAdError(error);
                adShowing = false;
                // Error code 201 additionally shows the browser error toast. Any other error only
                // clears the guard.
                if (error.getErrorCode() == 201) {
                    ToastUtil.show(activity, activity.getString(R.string.browser_error));
                }
            }
        });

    }

    /**
     * Loads native carousel ads into shared global data instead of showing a view, with the same
     * key, notice, conditions and switch gates as the interstitial.
     */
    public void showCarouselAd(final Activity activity) {
        if(TextUtils.isEmpty(LUAsdk.getKey())) return;
        PreferencesManager preferences = PreferencesManager.getInstance(activity);
        if (DeviceUtils.isAdNoticeRequired(activity) && !GDApplication.isAdNoticeExempt() && !preferences.getBoolean("jiuzhang_note_done", false) && PreferencesManager.getInstance(activity).getBoolean("jiuzhang_on_or_not", true)) {
            if (noticeDialog != null && noticeDialog.isShowing()) {
                return;
            }
            noticeDialog = new AdNoticeDialog(activity);
            noticeDialog.show();
            return;
        }
        if (!AdConditions.isSatisfied(activity)) return;
        if (!PreferencesManager.getInstance(activity).getBoolean("jiuzhang_on_or_not", true)) {
            return;
        }
        String posID = PreferencesManager.getInstance(activity).getString("jiuzhang_carousel_id", "");
        if (TextUtils.isEmpty(posID)) return;
        AppLog.log("AdUtil", "AdUtil--showAdCarousel 消息体- adID：" + posID);
        // The listener only logs failures and status changes, so nothing is shown to the user when
        // loading fails.
        NativeAD nativeAD = new NativeAD(activity, posID, null, new NativeAD.NativeAdListener() {
            @Override
            public void onNoAD(AdError adError) {
                AppLog.log("AdUtil", "AdUtil--onNoAD-");
            }

            @Override
            public void onADLoaded(List<NativeADDataRef> nativeADDataRefs) {
                // Replaces the shared list with a fresh copy of the loaded entries, so a reload
                // drops earlier ones instead of appending.
                GlobalData.nativeAdList = new ArrayList<>();
                GlobalData.nativeAdList.addAll(nativeADDataRefs);
                AppLog.log("AdUtil", "AdUtil--onADLoaded-" + nativeADDataRefs.size());
            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                AppLog.log("AdUtil", "AdUtil--onADError-");
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
                AppLog.log("AdUtil", "AdUtil--onADStatusChanged-");
            }
        }, false);
    }


    /**
     * initSplashActivity
     */
    public void showSplashAd(final Activity activity, final
    Handler handler, final int what, final UrlCallback callback) {
        // The splash flow always ends by sending the what message to the handler, so the caller
        // can move on whether or not an ad was shown.
        boolean adswitch = PreferencesManager.getInstance(activity).getBoolean(
                "jiuzhang_on_or_not", true);
        String id = PreferencesManager.getInstance(activity).getString(
                "jiuzhang_splash_id", "");
        // When ads are off, the key is empty or no splash id is stored, the message is sent at
        // once and no ad is created.
        if (!adswitch || TextUtils.isEmpty(LUAsdk.getKey()) || TextUtils.isEmpty(id)) {
            handler.sendEmptyMessage(what);
            return;
        }
        String sn = getSnJson();

        AppLog.log("AdUtil", "AdUtil--initSplashActivity-");
        SplashAD splashAD;
        // The activity layout must contain view_group, skip_view and logo, because the ad is
        // placed into the first and the callbacks toggle the other two.
        splashAD = new SplashAD(activity, (ViewGroup) activity.findViewById(R.id.view_group), activity.findViewById(R.id.skip_view),
                id, sn, null, new SplashADListener() {
            @Override
            public void onADPresent() {
                GDTLogger.e("================显示开屏广告，隐藏默认图,显示跳过========SplashAD=======");
                AppLog.log("AdUtil", "AdUtil--onADPresent-");
                // Once the ad is visible, the skip control appears and the logo placeholder is
                // hidden.
                activity.findViewById(R.id.skip_view).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.logo).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onADClicked() {
                EventTracker.getInstance().track(DeviceUtils.getTrackingId(activity), "广告_外部广告");
                AppLog.log("AdUtil", "AdUtil--onADClicked-");
            }

            @Override
            public void onADClickedByApp(String type, String url) {
                EventTracker.getInstance().track(DeviceUtils.getTrackingId(activity), "广告_" + type);
                GDTLogger.i("ON initSplashActivity Clicked");
                AppLog.log("AdUtil", "AdUtil--onADClickedByApp-type" + type + ",url:" + url);
                if (TextUtils.isEmpty(url)) return;
                // Only types 2 and 4 are handled here; type 2 goes to the caller's callback, so
                // the splash screen decides how to show the page.
                url = buildAdUrl(url);
                switch (Integer.valueOf(type)) {
                    case 2:
                        callback.handleUrl(url);
                        break;
                    case 4:
                        openUrl(url, activity);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onADExposure() {
                AppLog.log("AdUtil", "AdUtil--onADExposure-");
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                AppLog.log("AdUtil", "AdUtil--onADTick-");
            }

            @Override
            public void onADDismissed() {
                AppLog.log("AdUtil", "AdUtil--onADDismissed-");
                // Dismissal and no-ad both release the caller. onAdError sends nothing.
                if (handler != null) handler.sendEmptyMessage(what);
            }

            @Override
            public void onNoAD(AdError error) {
                AppLog.log("AdUtil", "AdUtil--onNoAD-");
                if (handler != null) handler.sendEmptyMessage(what);
            }

            @Override
            public void onAdError(AdError error) {
            }
        }, 3000, false);

    }

    /**
     * Shows an image banner in the given group. Unlike the interstitial and carousel, it does not
     * check AdConditions.
     */
    public void showImBanner(final Activity activity, ViewGroup group) {
        AppLog.log("AdUtil", "AdUtil--showAdIm-Im广告");
        if(TextUtils.isEmpty(LUAsdk.getKey())) return;
        PreferencesManager preferences = PreferencesManager.getInstance(activity);
        if (DeviceUtils.isAdNoticeRequired(activity) && !GDApplication.isAdNoticeExempt() && !preferences.getBoolean("jiuzhang_note_done", false) && PreferencesManager.getInstance(activity).getBoolean("jiuzhang_on_or_not", true)) {
            if (noticeDialog != null && noticeDialog.isShowing()) {
                return;
            }
            noticeDialog = new AdNoticeDialog(activity);
            noticeDialog.show();
            return;
        }

        if (!PreferencesManager.getInstance(activity).getBoolean("jiuzhang_on_or_not", true)) {
            return;
        }
        String posID = PreferencesManager.getInstance(activity).getString("jiuzhang_im_id", "");
        if (TextUtils.isEmpty(posID)) return;
        // The banner key is the global ad key with "_IM" appended, e.g. "home" becomes "home_IM".
        String key =GlobalData.adKey + "_IM";
        AppLog.log("AdUtil", "AdUtil--showAdIm-adkey:" + key);
        final ViewGroup group_final = group;
        String sn = getSnJson();
        // Created on the calling thread and handed to BannerAdListener together with the group and
        // activity.
        final Handler handler = new Handler();
        XBanner mXBanner = new XBanner(activity, group, posID, sn, key, R.drawable.icon_homepage_ad, false, 5f, false);
        mXBanner.setPointDrawableResId(R.drawable.select_point_green, R.drawable.select_point_white);
        // Loading results go to BannerAdListener, while clicks are handled by the item listener
        // below.
        mXBanner.setBannerADListener(new BannerAdListener(this,handler,group_final,activity));

        mXBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner xBanner, Map<String, String> map, String type, View view, int i) {
                EventTracker.getInstance().track(DeviceUtils.getTrackingId(activity), "广告_" + type);
                String url = map.get("clickUrl");
                GDTLogger.i("ON XBanner Clicked");
                AppLog.log("AdUtil", "AdUtil--onADClickedByApp-type:" + type + ",url:" + url);
                if (TextUtils.isEmpty(url)) return;
                url = buildAdUrl(url);
                Intent intent;
                switch (Integer.valueOf(type)) {
                    case 3:
                        intent = new Intent("AD_INTERNAL_FUNCTION");
                        // Sends the raw clickUrl from the map rather than the built URL, matching
                        // the interstitial's command broadcast.
                        intent.putExtra("cmd", map.get("clickUrl"));
                        activity.sendBroadcast(intent);
                        break;
                    case 2:
                        intent = new Intent(activity, ADShowActivity.class);
                        intent.putExtra("url", url);
                        activity.startActivity(intent);
                        break;
                    case 4:
                        openUrl(url, activity);
                        break;
                }
            }
        });
    }

    /**
     * 初始化
     */
    public void initSdk(Application application) {
        // The SDK is not initialised at all without a stored app id.
        String posID = PreferencesManager.getInstance(application).getString("jiuzhang_app_id", "");
        if (TextUtils.isEmpty(posID))
            return;
        AppLog.log("AdUtil","AdUtil--init-IP："+LUAsdk.ip);
        LUAsdk.init(application, posID);
        // The stored SDK key is applied only when the properties file exists in the base storage
        // directory and a key has been saved.
        String properties = StoragePaths.getBaseDir() + "jiuzhang.properties";
        if (FileUtils.exists(properties)) {
            String sdk_key = PreferencesManager.getInstance(application).get("jiuzhang_adsdk_key");
            // Logs only whether the key is present, never its value.
            AppLog.log("AdUtil", "AdUtil--init-sdkKey - " + (TextUtils.isEmpty(sdk_key) ? "empty" : "set"));
            if (!TextUtils.isEmpty(sdk_key)) {
                LUAsdk.setData(posID, sdk_key);
            }
        }
    }

    /**
     * Lets other code set or clear the interstitial guard directly.
     */
    public void setAdShowing(boolean showing) {
        adShowing = showing;
    }

    /**
     * Opens the URL with an ACTION_VIEW intent. Any failure, such as no matching activity, shows
     * the browser error toast instead.
     */
    public final void openUrl(String url, Activity activity) {
        try {
            Uri content_url = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
            activity.startActivity(intent);
        } catch (Exception e) {
            // A toast needs a Looper on the current thread, so one is prepared when the caller's
            // thread has none.
            boolean noLooper = Looper.myLooper() == null;
            if (noLooper) Looper.prepare();
            ToastUtil.show(activity, activity.getString(R.string.browser_error));
            // Looper.loop() only returns after the looper quits, so this call does not return
            // normally on such a thread.
            if (noLooper) Looper.loop();
        }
    }

    /**
     * Receives the built URL for type 2 splash clicks, letting the splash screen choose how to
     * show it.
     */
    public interface UrlCallback {
        void handleUrl(String url);
    }
}
