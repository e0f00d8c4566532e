/*
 * Foreground service that keeps the shared SocketManager connection alive. onCreate takes a wake
 * lock, registers a receiver, creates the notification channel, enters the foreground, binds the
 * connection to this context and starts a timer that re-posts the foreground notification every 15
 * seconds. The receiver reconnects when connectivity changes while a network is up. On
 * "action_reconnect_and_pulse" it reconnects and reschedules the connection's alarm. START_STICKY
 * asks the system to recreate the service after it is killed, and onDestroy undoes the receiver,
 * wake lock, timer and foreground state.
 */
package com.renvenix.x431pro.activity.shareMaintenance;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.renvenix.x431.diag.R;

import app.util4.Logger;
import app.config.DeviceModelUtils;
import app.socket.SocketManager;
import app.util5.AppNameUtil;
import app.util5.WakeLockHelper;

import java.util.Timer;
import java.util.TimerTask;

public class ShareService extends Service
{
    public SocketManager connection;
    /**
     * The process id is captured once when the class loads and also serves as the foreground
     * notification id.
     */
    public static final int processId = android.os.Process.myPid();
    public Context context;
    public Timer timer;

    public static int getProcessId()
    {
        return processId;
    }


    public WakeLockHelper wakeLock;

    public final void createNotificationChannel()
    {
        // Notification channels exist only from Android O onward; on older versions this step is
        // skipped and the notification carries no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String channelid = "share_service";
            String channelvendor = "Share Service";
            CharSequence channelName = channelvendor;
            NotificationChannel notificationChannel = new NotificationChannel(
                    channelid, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public final Notification buildNotification()
    {
        Intent intent = new Intent("action_notification_stop");
        intent.setClass(context, ShareService.class);
        // Tapping the notification delivers this intent, with action "action_notification_stop",
        // to this service as a start command. FLAG_UPDATE_CURRENT reuses the PendingIntent for
        // request code 0 and refreshes its extras.
        PendingIntent pi = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            builder.setChannelId("share_service");
        }
        Notification n = builder.setContentTitle(AppNameUtil.getAppName(context))
                .setContentText("ShareModel")
                .setTicker("")

                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setSmallIcon(R.drawable.notic_icon)
                .setSound(null)
                .setContentIntent(pi)
                .build();

        // The assignment replaces every flag set by the builder with FLAG_AUTO_CANCEL alone.
        n.flags = Notification.FLAG_AUTO_CANCEL;
        return n;
    }

    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
            {
                // The service reconnects only when a network is actually up, because this
                // broadcast also fires when connectivity is lost.
                if (DeviceModelUtils.isNetworkConnected(ShareService.this) && connection != null)
                {
                    connection.reconnect();
                }

            }
            else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
            {

            }
            else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
            {
            }
            else if ("action_notification_stop".equals(intent.getAction()))
            {
            }
            else if ("action_reconnect_and_pulse".equals(intent.getAction()))
            {
                if (connection != null)
                {
                    connection.reconnect();
                }
                // scheduleAlarm is called only on API 19 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    if (connection != null)
                    {
                        connection.scheduleAlarm();
                    }
                }
            }
        }
    };

    public final void registerConnectivityReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("action_notification_stop");
        filter.addAction("action_reconnect_and_pulse");

        registerReceiver(connectivityReceiver, filter);
    }

    public final void scheduleForegroundUpdate()
    {
        timer = new Timer();
        // The first run comes after 15 s and then every 15 s. Each run builds a fresh notification
        // and calls startForeground again with the same id, replacing the one shown, then logs
        // whether the wake lock is still held. The task runs on the Timer's own thread.
        timer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                startForeground(getProcessId(), getNotification(ShareService.this));
                Logger.debug("share", "wakeLock isHole" + getWakeLock(ShareService.this).isHeld());
            }
        }, 15000L, 15000L);
    }

    public ShareService()
    {

    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return new Binder();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // context must be set before buildNotification, which uses it for the intent's target
        // class and the app name.
        context = this;
        Logger.debug("share", "ShareService onCreate()");
        wakeLock = new WakeLockHelper();
        wakeLock.acquire(context);
        DeviceModelUtils.isX431PadIxApp(context);

        registerConnectivityReceiver();
        // The channel must exist before startForeground, because on Android O and later the
        // notification names the "share_service" channel.
        createNotificationChannel();
        startForeground(processId, buildNotification());
        connection = SocketManager.getInstance();
        // The singleton keeps any context it already has; this service's context is set only when
        // it has none.
        if (connection.getContext() == null)
        {
            connection.setContext(ShareService.this);
        }
        connection.checkShareDevice();
        scheduleForegroundUpdate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Logger.debug("share", "ShareService onStartCommand()");
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // All cleanup shares one try block, so an exception in one step skips the later steps and
        // is only logged.
        try
        {
            if (connectivityReceiver != null)
            {
                unregisterReceiver(connectivityReceiver);
            }
            wakeLock.release();
            if (null != timer)
            {
                timer.cancel();
            }
            stopForeground(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.debug("share", e.getMessage());
        }

        Logger.debug("share", "Share Service destory");
    }

    public static Notification getNotification(ShareService shareService)
    {
        return shareService.buildNotification();
    }

    public static WakeLockHelper getWakeLock(ShareService shareService)
    {
        return shareService.wakeLock;
    }

    public static SocketManager getConnection(ShareService shareService)
    {
        return shareService.connection;
    }
}
