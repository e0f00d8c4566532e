package app.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lidroid.xutils.HttpUtils;

import app.http.HttpClient2;

/**
 * The clients the services share (HttpClient2 for form requests, HttpUtils for the xUtils style
 * calls), held by one instance per process, and starting a screen by its class name.
 */
public class ActivityUtils {

    private static ActivityUtils instance;

    private final Context context;
    private HttpClient2 httpClient;
    private HttpUtils httpUtils;

    private ActivityUtils(Context context) {
        this.context = context;
    }

    public static synchronized ActivityUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityUtils(context);
        }
        return instance;
    }

    /** Makes the shared clients before the first request. */
    public synchronized void init() {
        getHttpClient();
        getHttpUtils();
    }

    public synchronized HttpClient2 getHttpClient() {
        if (httpClient == null) {
            httpClient = new HttpClient2();
        }
        return httpClient;
    }

    public synchronized HttpUtils getHttpUtils() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    /** Drops the shared instance when it was made with this activity, so that it does not outlive it. */
    public static synchronized void release(Activity activity) {
        if (instance != null && instance.context == activity) {
            instance = null;
        }
    }

    /**
     * Starts the app's activity of that name: a full class name, or the simple name of an
     * activity the manifest declares. False when there is none.
     */
    public static boolean startActivityByName(Context context, String name) {
        String className = name;
        if (name.indexOf('.') < 0) {
            className = null;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_ACTIVITIES);
                if (info.activities != null) {
                    for (ActivityInfo activityInfo : info.activities) {
                        if (activityInfo.name.endsWith("." + name)) {
                            className = activityInfo.name;
                            break;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (className == null) {
                return false;
            }
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), className));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
