/*
 * Bound service that keeps an estimated network time in PreferenceStore and asks ValvaVioManager
 * to refresh once that time runs an hour past the last sync. Clients bind to get the Messenger.
 * Message 2001 starts an NTP sync on a new thread and runs a CheckTask with the callback in
 * msg.obj. TimeTickReceiver advances NTP_TIME each minute and compares it with REMIND_TIME, and
 * syncNtpTime overwrites both. onCreate sets prefs before registering the receiver, which reads
 * it.
 */
package com.renvenix.x431pro.module.valvavio;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.config.DeviceModelUtils;
import app.valvavio.CheckTask;
import app.valvavio.ValvaVioManager;
import app.valvavio.NtpClient;
import app.util5.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeService extends Service {
    public PreferenceStore prefs = null;
    public TimeTickReceiver timeReceiver = null;

    /**
     * Target we publish for clients to send messages to.
     */
    public final Messenger messenger = new Messenger(new Handler() {
        // Only what 2001 is handled. Any exception, such as msg.obj not being a StatusCallback, is
        // printed and shown as a toast rather than ending the service.
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // refresh request
                    case 2001:
                        ValvaVioManager.log("MSG_REFRESH");
                        // The network sync runs on its own thread while CheckTask starts at once,
                        // so the check may run before the new times are stored.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                syncNtpTime();
                            }
                        }).start();
                        CheckTask check = new CheckTask((ValvaVioManager.StatusCallback) msg.obj);
                        check.execute();
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ToastUtils.showToast(TimeService.this, "MyService Error(" + msg.what + "):" + ex.toString());
            }
        }
    });

    public class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_TIME_TICK:
                    ValvaVioManager.log("ACTION_TIME_TICK");
                    long curTime = System.currentTimeMillis();
                    // With no stored value the device clock is used. A stored time behind the
                    // clock snaps to it; otherwise it gains one minute per tick. For example,
                    // stored 10:05:00 with the clock at 10:02:00 becomes 10:06:00.
                    long ntpTime = prefs.getLong("NTP_TIME", curTime);
                    if (ntpTime < curTime) {
                        ntpTime = curTime;
                    } else {
                        ntpTime += 60 * 1000;
                    }
                    ValvaVioManager.log("NTP_TIME---" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ntpTime)));
                    synchronized (this) {
                        prefs.putLong("NTP_TIME", ntpTime);
                    }
                    // 检测是否达到临界状态，启动核心刷新操作
                    long remind = prefs.getLong("REMIND_TIME", 0);
                    String remind_str = NetworkUtils.DateHelper.format(remind);
                    String ntp_str = NetworkUtils.DateHelper.format(ntpTime);
                    long offset = ntpTime - remind;
                    ValvaVioManager.log("remind=" + remind_str + ",ntp=" + ntp_str + ",x=" + offset);
                    // A remind of 0 means no sync has happened yet, so there is no refresh. Right
                    // after a sync both keys match; if NTP_TIME then gains a minute per tick,
                    // offset reaches 3,660,000 ms on the 61st tick and refresh runs. It runs again
                    // on each later tick until REMIND_TIME is rewritten.
                    if (remind > 0 && offset > 60 * 60 * 1000) {
                        ValvaVioManager.refresh();
                    }
                    break;
                case "login_change_serialno":
                    String serialNo = prefs.getString("serialNo");
                    ValvaVioManager.log("login_change_serialno" + "---" + serialNo);
                    // A serial-number change resets the code to 0 and forces a refresh without
                    // waiting for the hour threshold.
                    ValvaVioManager.checkAndSetCode(0);
                    ValvaVioManager.refresh();
                    break;
            }
        }
    }

    public final void syncNtpTime() {
        // Without a network connection nothing is requested and both stored times are left
        // unchanged.
        if (!DeviceModelUtils.isNetworkConnected(this)) {
            return;
        }
        NtpClient client = new NtpClient();
        try {
            if (client.requestTime("pool.ntp.org", 10000)) {
                long ntpTime = client.getOffset() + (System.nanoTime() / (1000 * 1000)) - client.getLastSyncTime();
                ValvaVioManager.log("NTP_TIME" + "---" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ntpTime)) + "---SntpClient");
                synchronized (this) {
                    // Writing both keys with the same value brings the tick offset back to zero,
                    // which restarts the hour count.
                    prefs.putLong("REMIND_TIME", ntpTime);
                    prefs.putLong("NTP_TIME", ntpTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        prefs = PreferenceStore.getInstance(this);
        timeReceiver = new TimeTickReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        intentFilter.addAction("login_change_serialno");
        registerReceiver(timeReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(timeReceiver);
    }

}
