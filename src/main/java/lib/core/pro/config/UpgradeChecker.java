package lib.core.pro.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.upgrade.dialog.UpgradeManager;

/**
 * The software period check of the icon page. check() has UpgradeManager look at the free-use
 * period of the serial number's software and remind when it is expiring or expired; start()
 * listens for the user declining to pay for expired software, which ends the page (onExpired).
 */
public abstract class UpgradeChecker {

    public static final String ACTION_PAY_REFUSED_EXPIRED = "pay_refused_Expired";

    private final Context context;
    private boolean started = false;

    private final BroadcastReceiver refusedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_PAY_REFUSED_EXPIRED.equals(intent.getAction())) {
                onExpired();
            }
        }
    };

    public UpgradeChecker(Context context) {
        this.context = context;
    }

    public void check() {
        UpgradeManager.getInstance(context.getApplicationContext()).refresh();
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        context.getApplicationContext().registerReceiver(refusedReceiver, new IntentFilter(ACTION_PAY_REFUSED_EXPIRED));
    }

    /** The software period ran out and the user did not renew it. */
    public abstract void onExpired();
}
