/*
 * Opens the software upgrade screen on MainActivity after about a minute of counted time that
 * begins while the screen is off. onUserIdle starts counting only when not suppressed, the count
 * is zero and the screen is off. On API 23 and above, each AlarmManager broadcast to tickReceiver
 * adds 3 and schedules the next alarm; below that, a Timer adds 1 each second. At 59, message 1001
 * reaches the handler, which suppresses further starts, stops counting and calls
 * showUpgradeScreen; reset clears both so counting can start again.
 */
package app.diagnose;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;

import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.upgrade.DownloadFragment;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;
import com.renvenix.x431pro.activity.upgrade.UpgradeFragmentForPro;

import app.util5.AppUtils;
import app.util5.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

public class UpgradeReminderScheduler {

    private Timer timer;

    /**
     * Counted seconds; 0 also means no count is running, which onUserIdle checks before starting.
     */
    private int elapsedSeconds = 0;

    private boolean suppressed;

    /**
     * Static, so shared by every instance; alarmIntent is rebuilt on each scheduleAlarm and used
     * by cancelTimer.
     */
    private static AlarmManager alarmManager;
    private static PendingIntent alarmIntent;
    private static String alarmAction = "UPGRADE_ALARM";

    private MainActivity activity;

    /**
     * Built without a Looper, so it runs on the thread that creates this object; timer and alarm
     * callbacks reach the screen work only through this message.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                suppressed = true;
                cancelTimer();
                showUpgradeScreen();
            }
        }
    };

    public UpgradeReminderScheduler(MainActivity context) {
        this.activity = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(alarmAction);
            try {
                context.registerReceiver(tickReceiver, filter);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private BroadcastReceiver tickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Example: each tick adds 3, so the 20th tick reaches 60 and fires. Since each
                // alarm is due 3 to 6 seconds after the last, that is roughly one to two minutes
                // after start.
                elapsedSeconds += 3;
                if (elapsedSeconds >= 59) {
                    handler.sendEmptyMessage(1001);
                } else {
                    scheduleAlarm();
                }
            } else {
                // Below API 23 the constructor registers no receiver, and this path fires at once.
                handler.sendEmptyMessage(1001);
            }
        }
    };

    public void resumeUpgradePrompt() {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            return;
        }
        // Continues only on network type 1 with auto upgrade enabled, or when
        // GDApplication.isHttM() is true.
        if (!(NetworkUtils.getNetworkType(activity) == 1 && NetworkUtils.isAutoUpgradeEnabled(activity))
                && !GDApplication.isHttM()) {
            return;
        }
        if (MainActivity.isUpgradeBlocked()) {
            return;
        }
        // The refresh happens only while the screen is off.
        if (isScreenOn2()) {
            return;
        }
        Activity upgradeContainerActivity = activity.getLocalActivityManager().getActivity(UpgradeActivity.class.getSimpleName());
        if (upgradeContainerActivity == null) {
            return;
        }
        UpgradeFragmentForPro fragment = (UpgradeFragmentForPro) upgradeContainerActivity.getFragmentManager().findFragmentByTag(UpgradeFragmentForPro.class.getName());
        if (fragment == null ||
                fragment.getAllSoftwareList() == null) {
            return;
        }
        fragment.refreshData();
    }

    /**
     * Must be called after a prompt for the next onUserIdle to start counting, since suppressed
     * stays true until here.
     */
    public void reset() {
        cancelTimer();
        elapsedSeconds = 0;
        suppressed = false;
    }

    public void onUserIdle() {
        if (suppressed) {
            return;
        }
        if (elapsedSeconds != 0) {
            return;
        }
        if (isScreenOn2()) {
            return;
        }
        start();
    }

    private void scheduleAlarm() {
        Intent intent = new Intent(alarmAction);
        // The same action and request code 0 give the same PendingIntent each time, so
        // FLAG_UPDATE_CURRENT reuses it and cancelTimer can cancel the pending alarm through the
        // stored reference.
        alarmIntent = PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager == null) {
            alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each alarm is a single window of 3000 ms starting 3000 ms from now, so every tick
            // must schedule the next one. Below API 23 setRepeating is used instead, though start
            // uses the Timer there.
            alarmManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 3000, 3000, alarmIntent);
        } else {
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 3000, alarmIntent);
        }
    }

    public void start() {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            return;
        }
        // Restarting zeroes the count. On API 23 and above the new alarm replaces any pending one
        // with the same PendingIntent; below that, startTimer cancels the old Timer.
        elapsedSeconds = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scheduleAlarm();
        } else {
            startTimer();
        }
    }

    public void showUpgradeScreen() {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            return;
        }
        // Same gate as resumeUpgradePrompt, with GDApplication.enableAutoUpdate() as one more way
        // through.
        if (!(NetworkUtils.getNetworkType(activity) == 1 && NetworkUtils.isAutoUpgradeEnabled(activity))
                && !GDApplication.isHttM() && !GDApplication.enableAutoUpdate()) {
            return;
        }
        if (MainActivity.isUpgradeBlocked()) {
            return;
        }
        Activity upgradeContainerActivity = activity.getLocalActivityManager().getActivity(UpgradeActivity.class.getSimpleName());
        if (upgradeContainerActivity == null) {
            // When the upgrade activity is not loaded yet, it is loaded and the user is switched
            // back to the activity that was current; the diagnosis activity is restored by name.
            Activity currentActiviy = activity.getLocalActivityManager().getCurrentActivity();
            activity.loadActivity(UpgradeActivity.class, null);
            if (AppUtils.isDiagnosing(activity) &&
                    currentActiviy.getClass().getName().equals(GDApplication.getDiagActivityClassNameMatco())) {
                activity.switchActivityByName(currentActiviy.getClass().getName());
            } else {
                activity.switchActivity(currentActiviy.getClass(), null);
            }
            return;
        }
        UpgradeFragmentForPro fragment = (UpgradeFragmentForPro) upgradeContainerActivity.getFragmentManager().findFragmentByTag(UpgradeFragmentForPro.class.getName());
        if (fragment == null ||
                fragment.getAllSoftwareList() == null) {
            return;
        }
        DownloadFragment downloadFragment = (DownloadFragment) upgradeContainerActivity.getFragmentManager().findFragmentByTag(DownloadFragment.class.getName());
        if (downloadFragment == null) {
            fragment.checkUpgradableSoft();
            fragment.refreshData();
            return;
        }
        // An active download is left alone; otherwise the upgrade activity is reloaded and brought
        // to the front only if it was already showing.
        if (downloadFragment.isDownloading()) {
            return;
        }
        downloadFragment.resetState();
        {
            Activity currentActiviy = activity.getLocalActivityManager().getCurrentActivity();
            activity.removeActivity(UpgradeActivity.class);
            activity.loadActivity(UpgradeActivity.class, null);
            if (currentActiviy instanceof UpgradeActivity) {
                activity.switchActivity(UpgradeActivity.class, null);
            }
        }
    }

    private void startTimer() {
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, first after 1 s and then every second, so the 59th
                // tick fires about 59 s after start.
                elapsedSeconds++;
                if (elapsedSeconds >= 59) {
                    handler.sendEmptyMessage(1001);
                }
            }
        }, 1000, 1000);
    }

    private boolean isScreenOn2() {
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

    private void cancelTimer() {
        // Cancels whichever mechanism the API level uses; the count is left as is, so onUserIdle
        // will not restart until reset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (alarmManager != null && alarmIntent != null) {
                    alarmManager.cancel(alarmIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Only API 23 and above registers the receiver; unregistering one that is not registered
     * throws IllegalArgumentException, which is caught.
     */
    public void stopReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                activity.unregisterReceiver(tickReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
