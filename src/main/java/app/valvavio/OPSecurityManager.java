package app.valvavio;

/**
 * The instalment-stage checks (OnlineChecker, CheckTask) name ValvaVioManager under this name:
 * the same class, with its StatusCallback and log.
 */
public class OPSecurityManager extends ValvaVioManager {

    /** 7 days: a stage date this near the server's time is reported ahead (state 1005). */
    private static final long REMIND_BEFORE_MILLIS = 7L * 24 * 60 * 60 * 1000;

    /**
     * Whether the next stage node (the end of the free period or a stage date of the response)
     * falls within 7 days after the server's time of the response.
     */
    public static boolean isExpiringSoon(app.vender.model.ValvaVioResponse response) {
        long now = response.getCurrMillis();
        long next = Long.MAX_VALUE;
        if (response.getFreeEndMillis() >= now) {
            next = response.getFreeEndMillis();
        }
        if (response.stageDateList != null) {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault());
            for (String date : response.getStageDateList()) {
                try {
                    long millis = format.parse(date).getTime();
                    if (millis >= now && millis < next) {
                        next = millis;
                    }
                } catch (Exception e) {
                    log("isExpiringSoon---bad stage date " + date);
                }
            }
        }
        return next != Long.MAX_VALUE && next - now <= REMIND_BEFORE_MILLIS;
    }

    /**
     * Whether the serial number is an instalment (new-car) device: it starts with the new-car
     * prefix the config gave at start (the special tag clearSpecialTag drops).
     */
    public static boolean isSpecialCode(String serialNo) {
        String prefix = app.core.util.PreferenceStore.getInstance(
                com.renvenix.x431pro.activity.GDApplication.getAppContext()).getString("new_car_prefix");
        if (serialNo == null || android.text.TextUtils.isEmpty(prefix)) {
            return false;
        }
        for (String p : prefix.split(",")) {
            if (p.trim().length() > 0 && serialNo.startsWith(p.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands the check's state (message.what) to the callback on the main thread. The flag is true
     * when the state stops the device; only 1000 (usable), 1005 (stage date within 7 days) and
     * 1008 (offline 5 to 15 days) leave it usable.
     */
    public static void showStatusDialog(final android.os.Message message, final StatusCallback callback) {
        final int state = message.what;
        final boolean locked = state != 1000 && state != 1005 && state != 1008;
        log("showStatusDialog---state=" + state + ",locked=" + locked);
        if (callback == null) {
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStatusResult(state, locked);
            }
        });
    }

    public static class BackdoorUnlocker {
        // No backdoor exists: no key, setting or date turns this on, so the lock stays in force.
        public static boolean isBackdoorActive() {
            return false;
        }
    }
}
