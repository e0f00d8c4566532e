/*
 * Opens a fixed factory-test activity when a config flag allows it, either at once through
 * startAssist or after five screen on/off broadcasts that each come within three seconds of the
 * one before. init registers one receiver on the application, and each screen event goes through
 * countClick. The run count and the reset timer are static fields shared by all callers. log
 * prints only when debug is set.
 */
package app.factorytest;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import app.util5.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FactoryTestUtil {
    public static String packageName = "com.renvenix.factorytest";
    public static String activityClassName = packageName + ".MainActivity";
    public static String enableKey = "factocy_test";

    /**
     * Null until init registers a receiver; the null check there stops later init calls from
     * registering a second one.
     */
    public static BroadcastReceiver screenReceiver;
    public static boolean debug;

    // Five screen on/off toggles in a row start the factory test app
    public static synchronized void init(Application app)
    {
        log("init()---receiver="+ screenReceiver);
        final Context context = app;
        // The flag is read only at registration; the receiver never checks it again.
        if (isEnabled(context) && screenReceiver == null) {
            screenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context c, Intent intent) {
                    // On and off both count, so one off-then-on cycle adds two.
                    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) || Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                        onSequentClick(new Runnable() {
                            @Override
                            public void run() {
                                startApp(c);
                            }
                        });

                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            app.registerReceiver(screenReceiver, filter);
        }
    }

    public static int setClickCount(int v) {
        return clickCount = v;
    }

    public static void onSequentClick(final Runnable runnable)
    {
        countClick(runnable);
    }

    public static Timer clickTimer;
    public static int clickCount = 0;

    // The count is reset when no further click follows within 3 seconds
    public static void countClick(final Runnable runnable) {
        // Cancelling the old reset first means only a gap of over three seconds after the latest
        // event clears the count, e.g. events at 0, 2, 4, 6 and 8 s reach five.
        if(clickTimer !=null) {
            clickTimer.cancel();
            clickTimer= null;
        }
        clickCount++;
        log("sequentClickCount=" + clickCount);
        // The fifth event zeroes the count before the action runs and schedules no timer, so a
        // sixth event starts a new run at one.
        if(clickCount>=5) {
            clickCount= 0;
            runnable.run();
            return;
        }

            clickTimer = new Timer();
            clickTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    setClickCount(0);
                }
            }, 3*1000);
    }


    public static void log(String msg) {
        if (debug) {
            Log.e("", "FactoryTestUtil---" + msg);
        }
    }

    public static boolean isEnabled(Context context) {
        boolean enable = false;
        try {
            // parseBoolean is true only for the text true in any letter case, so any other value
            // or a caught exception leaves this false.
            enable = Boolean.parseBoolean(NetworkUtils.getConfigValue(context, enableKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        log("enable()---" + enable);
        return enable;
    }


    // A long hold on the title starts the factory test app where the config enables it
    public static void startAssist(Context context) {
        log("startAssist()");
        if (isEnabled(context)) {
            startApp(context);
        }
    }

    public static void startApp(Context context) {
        try {
            Intent intent = new Intent();
            log("startApp()");
            intent.setComponent(new ComponentName(packageName, activityClassName));
            intent.setAction("android.intent.action.MAIN");
            // The screen receiver passes a context that is no activity, which needs a new task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
