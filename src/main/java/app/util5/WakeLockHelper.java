/*
 * Wraps one partial wake lock, created on the first acquire and dropped after a release leaves it
 * no longer held.
 */
package app.util5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

public class WakeLockHelper {
    public PowerManager.WakeLock wakeLock;

    @SuppressLint("InvalidWakeLockTag")
    public void acquire(Context context) {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "WakeLockHelper");
        }
        if (wakeLock != null) {
            // Android wake locks count references by default, so two acquire calls need two
            // release calls before the lock lets go.
            wakeLock.acquire();
        }
    }

    public boolean isHeld() {
        return wakeLock == null ? false : wakeLock.isHeld();
    }

    public void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            // The field is cleared only once nothing is held, so a later acquire builds a fresh
            // lock.
            if (!wakeLock.isHeld()) {
                wakeLock = null;
            }
        }
    }
}
