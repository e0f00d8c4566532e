/*
 * Holds the process-wide Android application Context in a static field and derives package
 * metadata from it: the package name, the version name and the version code. Each is loaded once
 * through PackageManager and cached in a static field, with a fixed fallback when the lookup
 * fails. Callers must store a context first, through init or setGlobalApplicationContextIfNull,
 * before calling the package getters. Those getters dereference the context outside their try
 * blocks, so a missing context throws. The file-directory helpers instead return null when no
 * context is set.
 */
package app.diagnostic.online.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.renvenix.diagnostic.online.activity.DiagnosticOnlineBaseWebViewActivity;

import app.http.SslDefaults;

import java.io.File;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class AppContextHolder {

    /**
     * Used as the log tag and also as the monitor that serializes the lazy loads in the three
     * package-metadata getters.
     */
    public static final String TAG = "e.h.g.a.d.b";

    /**
     * Never blocks or throws: it returns the stored context, or null after logging an error when
     * nothing has been stored yet.
     */
    public static Context getGlobalApplicationContext() {
        if (globalContext == null) {
            Log.e(TAG, "getGlobalApplicationContext: globalApplicationContext=null");
        }
        return globalContext;
    }

    /**
     * Only the first non-null context is kept; once one is stored, every later call returns at
     * once, whatever it passes. A null argument while nothing is stored leaves the field null.
     */
    public static void setGlobalApplicationContextIfNull(Context argGlobalApplicationContext) {
        if (getGlobalApplicationContext() != null) {
            return;
        }
        // The logging is wrapped so that a failure while building the message, such as the
        // argument's toString throwing, still lets the assignment below run.
        try {
            if (argGlobalApplicationContext == null) {
                Log.e(TAG, "setGlobalApplicationContextIfNull: argGlobalApplicationContext=null Thread.currentThread().getId()=" + Thread.currentThread().getId());
            } else {
                Log.d(TAG, "setGlobalApplicationContextIfNull: argGlobalApplicationContext=" + argGlobalApplicationContext + " Thread.currentThread().getId()=" + Thread.currentThread().getId());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        globalContext = argGlobalApplicationContext;
    }

    /**
     * Falls back lazily to the online-diagnostic web view activity class, unless the public field
     * was assigned before the first call.
     */
    public static Class<?> getDiagnosticActivityClass() {
        if (diagnosticActivityClass == null) {
            diagnosticActivityClass = DiagnosticOnlineBaseWebViewActivity.class;
        }
        return diagnosticActivityClass;
    }

    public static Context globalContext;

    public static Class<?> diagnosticActivityClass;

    /**
     * Holds the class monitor so that concurrent init calls run one at a time. A null argument
     * skips storing the context but still runs the SSL lookups.
     */
    public static void init(Context argGlobalApplicationContext) {
        synchronized (AppContextHolder.class) {
            if (argGlobalApplicationContext != null) {
                setGlobalApplicationContextIfNull(argGlobalApplicationContext);
            }

            // Asks SslDefaults for its hostname verifier and socket factory only to log them;
            // neither is kept here.
            HostnameVerifier hostnameVerifier = SslDefaults.getHostnameVerifier();
            SSLSocketFactory sslSocketFactory = SslDefaults.getSslSocketFactory();

            Log.i(TAG, "init: hostnameVerifier=" + hostnameVerifier + " sslSocketFactory=" + sslSocketFactory);
        }
    }

    /**
     * Double-checked lazy load under the TAG monitor. The first call queries PackageManager, and
     * every later call returns the cached string.
     */
    public static String getApplicationId() {
        if (applicationId == null) {
            synchronized (TAG) {
                if (applicationId == null) {
                    // Throws NullPointerException when no context has been stored, because this
                    // dereference sits outside the try.
                    PackageManager manager = getGlobalApplicationContext().getPackageManager();
                    try {
                        PackageInfo info = manager.getPackageInfo(getGlobalApplicationContext().getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA | PackageManager.GET_PERMISSIONS | PackageManager.GET_CONFIGURATIONS);
                        applicationId = info.packageName;
                    } catch (Throwable e) {
                        Log.e(TAG, "getApplicationId", e);
                    }
                    // A failed lookup or an empty name becomes "apkCode", so the field ends
                    // non-null and the lookup is never repeated.
                    if (applicationId == null || "".equals(applicationId)) {
                        applicationId = "apkCode";
                    }
                    Log.d(TAG, "getApplicationId: applicationId=" + applicationId);
                }
            }
        }
        return applicationId;
    }

    public static String getApplicationVersionName() {
        if (applicationVersionName == null) {
            synchronized (TAG) {
                if (applicationVersionName == null) {
                    PackageManager manager = getGlobalApplicationContext().getPackageManager();
                    try {
                        PackageInfo info = manager.getPackageInfo(getGlobalApplicationContext().getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA | PackageManager.GET_PERMISSIONS | PackageManager.GET_CONFIGURATIONS);
                        applicationVersionName = info.versionName;
                    } catch (Throwable e) {
                        Log.d(TAG, "getApplicationVersionName", e);
                    }
                    // Same rule as the package name: a failure or an empty result is replaced by
                    // "V0.00.000" and cached.
                    if (applicationVersionName == null || "".equals(applicationVersionName)) {
                        applicationVersionName = "V0.00.000";
                    }
                    Log.d(TAG, "getApplicationVersionName: applicationVersionName=" + applicationVersionName);
                }
            }
        }
        return applicationVersionName;
    }

    public static String applicationId;

    /**
     * -1 marks "not loaded yet". After the first call the field holds a value of 0 or more, so
     * later calls skip the lock.
     */
    public static long getApplicationVersionCode() {
        if (applicationVersionCode <= -1) {
            synchronized (TAG) {
                if (applicationVersionCode <= -1) {
                    PackageManager manager = getGlobalApplicationContext().getPackageManager();
                    try {
                        PackageInfo info = manager.getPackageInfo(getGlobalApplicationContext().getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA | PackageManager.GET_PERMISSIONS | PackageManager.GET_CONFIGURATIONS);
                        // On API 28 and later the long version code is read; older releases only
                        // expose the int field.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            applicationVersionCode = info.getLongVersionCode();
                        } else {
                            // noinspection deprecation
                            applicationVersionCode = (long) info.versionCode;
                        }
                    } catch (Throwable e) {
                    }
                    // An exception, which the empty catch swallows, leaves the sentinel in place;
                    // it is replaced by 0 so the lookup runs only once.
                    if (applicationVersionCode <= -1) {
                        applicationVersionCode = 0;
                    }
                    Log.d(TAG, "getApplicationVersionCode: applicationVersionCode=" + applicationVersionCode);
                }
            }
        }

        return applicationVersionCode;
    }

    /**
     * Returns null rather than throwing when no context is stored; otherwise the result is
     * whatever Context.getExternalFilesDir gives for that subfolder.
     */
    public static File getExternalFilesDir(String name) {
        if (getGlobalApplicationContext() == null) {
            return null;
        }
        return getGlobalApplicationContext().getExternalFilesDir(name);
    }

    /**
     * The "Logs" subfolder of the app's external files directory, or null when there is no
     * context.
     */
    public static File getLogDir() {
        return getExternalFilesDir("Logs");
    }

    public static String applicationVersionName;

    public static long applicationVersionCode = -1;
}
