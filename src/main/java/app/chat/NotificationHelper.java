/*
 * Shows status-bar notifications for chat messages and cancels them by a numeric id parsed from a
 * string. It remembers which ids it has shown, so cancel only acts on those. Each time it shows a
 * notification, it broadcasts that the message count changed.
 */
package app.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.renvenix.x431.diag.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 消息通知工具
 *
 */
public class NotificationHelper {
    public Context context;
    /**
     * Ids this helper has shown and not yet cancelled. cancelNotification uses it to skip unknown
     * ids.
     */
    public Set<Integer> notifiedIds = new HashSet<Integer>();
    public NotificationManager manager;

    public NotificationHelper(Context context) {
        manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        this.context = context;
    }

    public void cancelNotification(String notificationId) {
        int id = 0;
        try {
            // A non-numeric id falls back to 0, so every such id maps to the same notification
            // slot.
            id = Integer.parseInt(notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // remove returns false for ids never shown here, so those are not cancelled.
        if (notifiedIds.remove(id)) {
            manager.cancel(id);
        }

    }

    public void showNotification(String notificationId, String title,
                                 String content, PendingIntent intent) {
        int id = 0;
        try {
            id = Integer.parseInt(notificationId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A notification shown again with the same id replaces the earlier one in the status bar.
        notifiedIds.add(id);

        NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(
                context);
        Notification notification;
        int icon;
        // API 21 and above get the transparent icon plus an accent colour. Older versions get the
        // plain icon.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            icon = R.drawable.notic_icon_tran;
            localBuilder
                    .setContentTitle(title)
                    .setContentText(content)
                    .setTicker(title + ":" + content)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(false).setDefaults(Notification.DEFAULT_SOUND)
                    .setSmallIcon(R.drawable.notic_icon_tran)
                    .setColor(Color.rgb(0, 133, 117));
        } else {
            icon = R.drawable.notic_icon;
            localBuilder.setContentTitle(title).setContentText(content)
                    .setTicker(title + ":" + content)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(false).setDefaults(Notification.DEFAULT_SOUND)
                    .setSmallIcon(R.drawable.notic_icon);
        }
        localBuilder.setContentIntent(intent).setSmallIcon(icon);
        notification = localBuilder.getNotification();
        // Assigning the flag replaces any other flags on the notification. Auto-cancel makes a tap
        // dismiss it, but the id stays in notifiedIds.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(id, notification);

        // 广播消息数量变化
        Intent intentChanged = new Intent("mineMessageNumChanged");
        // Sent only when a notification is shown, not when one is cancelled.
        context.sendBroadcast(intentChanged);
    }
}
