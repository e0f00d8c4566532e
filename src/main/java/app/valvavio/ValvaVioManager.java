package app.valvavio;

public class ValvaVioManager {
    public interface StatusCallback {
        void onStatusResult(int state, boolean passed);
    }

    public static final String TAG = "ValvaVio";

    /** Logs a step of the instalment-stage checks. */
    public static void log(String message) {
        android.util.Log.d(TAG, String.valueOf(message));
    }

    /**
     * The config's new-car prefix at start: when the config no longer names one, the prefix kept
     * from an earlier run is dropped.
     */
    public static void clearSpecialTag(android.content.Context context, String newCarPrefix) {
        if (android.text.TextUtils.isEmpty(newCarPrefix)) {
            app.core.util.PreferenceStore.getInstance(context).remove("new_car_prefix");
            log("clearSpecialTag---new_car_prefix cleared");
        }
    }

    /** The product type of instalment devices, as the settings give it; empty when none. */
    public static String getProductType() {
        return app.core.util.PreferenceStore.getInstance(com.renvenix.x431pro.activity.GDApplication.getAppContext())
                .getString("valva_vio_product_type", "");
    }

    /**
     * Sets the kept status code; code 0 (a new serial number) also drops the status cached for the
     * old one, so the next check asks the server again.
     */
    public static void checkAndSetCode(int code) {
        app.core.util.PreferenceStore store = app.core.util.PreferenceStore.getInstance(
                com.renvenix.x431pro.activity.GDApplication.getAppContext());
        store.putInt("HP_HASH_CODE", code);
        if (code == 0) {
            store.remove(app.vender.model.ValvaVioResponse.class.getName());
        }
        log("checkAndSetCode---" + code);
    }

    /** Runs the instalment-stage check again, with no one waiting for its answer. */
    public static void refresh() {
        sendRefresh(null);
    }

    /** Asks the time service to sync the clock and run the check; the answer goes to callback. */
    public static void sendRefresh(final StatusCallback callback) {
        final android.content.Context context = com.renvenix.x431pro.activity.GDApplication.getAppContext();
        android.content.Intent intent = new android.content.Intent(context,
                com.renvenix.x431pro.module.valvavio.TimeService.class);
        context.bindService(intent, new android.content.ServiceConnection() {
            @Override
            public void onServiceConnected(android.content.ComponentName name, android.os.IBinder service) {
                try {
                    android.os.Message message = android.os.Message.obtain(null, 2001, callback);
                    new android.os.Messenger(service).send(message);
                } catch (android.os.RemoteException e) {
                    e.printStackTrace();
                }
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(android.content.ComponentName name) {
            }
        }, android.content.Context.BIND_AUTO_CREATE);
    }

    /** Logs the config's new-car product type at start. */
    public static void logEvent(android.content.Context context, String newCarProductType) {
        log("new_car_product_type=" + newCarProductType);
    }
}
