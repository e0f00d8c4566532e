package abbi.io.abbisdk;


import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's state behind the ABBI facade: the app and its keys, the user and its attributes, the
 * flags and listeners. What it starts or changes is announced on the EventBus, where the
 * controllers listen.
 */
public class ABBIManager {

    private static Application application;
    private static Context appContext;
    private static int flags = ABBIFlags.ALL;
    private static String appId;
    private static String accessKey;
    private static String flutterPrefix;
    private static String userId;
    private static String screenId;
    private static String language;
    private static boolean started = false;
    private static final Map<String, Object> userAttributes = new HashMap<>();
    private static final Map<String, Object> privateUserAttributes = new HashMap<>();
    private static final List<String> eventsFilter = new ArrayList<>();
    private static ABBI.WMCampaignInfoListener campaignInfoListener;
    private static WMListeners.WMAnalyticsListener analyticsListener;

    public static void setFlag(int flagSettings) {
        flags = flagSettings;
    }

    public static int getFlags() {
        return flags;
    }

    public static Application getApp() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setApp(Context app) {
        if (app == null) {
            return;
        }
        appContext = app.getApplicationContext();
        if (appContext instanceof Application) {
            application = (Application) appContext;
        }
    }

    public static void sendGoal(String event, Map data, String source) {
        Map<String, Object> attributes = new HashMap<>();
        if (data != null) {
            for (Object key : data.keySet()) {
                attributes.put(String.valueOf(key), data.get(key));
            }
        }
        sendEvent(event, attributes, source);
    }

    /** Goals and events go out on the bus unless the events filter names them. */
    public static void sendEvent(String event, Map<String, Object> attributes, String source) {
        if (event == null || !started || eventsFilter.contains(event) || (flags & ABBIFlags.GOALS) == 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("goal", event);
        bundle.putString("source", source);
        bundle.putSerializable("attributes", new HashMap<>(attributes != null ? attributes : new HashMap<String, Object>()));
        EventBus.getInstance().broadcast("walkme.sdk.GOAL_SENT", bundle);
    }

    public static synchronized void setUserAttributes(Map<String, Object> data) {
        if (data != null) {
            userAttributes.putAll(data);
        }
    }

    public static synchronized void setUserAttribute(String key, Object data) {
        userAttributes.put(key, data);
    }

    public static synchronized Map<String, Object> getUserAttributes() {
        return new HashMap<>(userAttributes);
    }

    public static synchronized void setPrivateUserAttributes(Map<String, Object> data) {
        if (data != null) {
            privateUserAttributes.putAll(data);
        }
    }

    public static synchronized void setPrivateUserAttribute(String key, Object data) {
        privateUserAttributes.put(key, data);
    }

    public static synchronized void clearPrivateUserAttributes() {
        privateUserAttributes.clear();
    }

    public static synchronized Map<String, Object> getPrivateUserAttributes() {
        return new HashMap<>(privateUserAttributes);
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setCampaignInfoListener(ABBI.WMCampaignInfoListener listener) {
        campaignInfoListener = listener;
    }

    public static ABBI.WMCampaignInfoListener getCampaignInfoListener() {
        return campaignInfoListener;
    }

    public static void setAnalyticsListener(WMListeners.WMAnalyticsListener listener) {
        analyticsListener = listener;
    }

    public static WMListeners.WMAnalyticsListener getAnalyticsListener() {
        return analyticsListener;
    }

    public static void setScreenID(String id) {
        screenId = id;
        Bundle bundle = new Bundle();
        bundle.putString("screen_id", id);
        EventBus.getInstance().broadcast("walkme.sdk.SCREEN_CHANGED", bundle);
    }

    public static String getScreenID() {
        return screenId;
    }

    public static void setLanguage(String newLanguage) {
        language = newLanguage;
        refresh(true);
    }

    public static String getLanguage() {
        return language;
    }

    public static synchronized void setEventsFilter(List<String> list) {
        eventsFilter.clear();
        if (list != null) {
            eventsFilter.addAll(list);
        }
    }

    public static void start(WMStartOptions options) {
        start(options.getAppId(), options.getAccessKey(), options.getApplication());
    }

    public static void start(String id, String prefix, String key, Application app) {
        flutterPrefix = prefix;
        start(id, key, app);
    }

    public static void start(String id, String prefix, Activity activity) {
        flutterPrefix = prefix;
        ActivityTracker.getInstance().setCurrentActivity(activity);
        start(id, null, activity.getApplication());
    }

    public static synchronized void start(String id, String key, Application app) {
        appId = id;
        accessKey = key;
        setApp(app);
        if (application != null && !started) {
            ActivityTracker.getInstance().attach(application);
        }
        started = true;
        refresh(true);
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAccessKey() {
        return accessKey;
    }

    public static String getFlutterPrefix() {
        return flutterPrefix;
    }

    public static boolean isStarted() {
        return started;
    }

    /** Asks the controllers to fetch the app's campaigns again; force drops the cached ones. */
    public static void refresh(boolean force) {
        if (!started) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("force", force);
        EventBus.getInstance().broadcast("walkme.sdk.BUS_KEY_CONFIGURATION_CHANGED", bundle);
    }

    public static void restart(boolean force) {
        stop();
        start(appId, accessKey, application);
        refresh(force);
    }

    public static synchronized void stop() {
        if (!started) {
            return;
        }
        dismissCampaign();
        started = false;
    }

    public static void trigger(String id) {
        trigger(id, null);
    }

    public static void trigger(String id, String screen) {
        if (!started || (flags & ABBIFlags.CAMPAIGNS) == 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("trigger_id", id);
        bundle.putString("screen_id", screen);
        EventBus.getInstance().broadcast("walkme.sdk.TRIGGER", bundle);
    }

    public static void dismissCampaign() {
        EventBus.getInstance().broadcast("walkme.sdk.PROMOTION_CALL_DISMISS", null);
    }
}
