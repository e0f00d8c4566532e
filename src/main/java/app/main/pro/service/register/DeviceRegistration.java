package app.main.pro.service.register;

import android.content.Context;

import app.core.util.PreferenceStore;

/**
 * The tablet's record of a connector's registration: the account it was activated under and
 * whether it is registered, kept in the settings store by serial number; submit() writes it.
 */
public class DeviceRegistration {

    private static final String KEY_PREFIX = "device_registration_";

    private final Context context;
    private final String serialNo;
    private String userName;
    private String password;
    private boolean registered;

    public DeviceRegistration(Context context, String serialNo) {
        this.context = context;
        this.serialNo = serialNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public void submit() {
        PreferenceStore store = PreferenceStore.getInstance(context);
        String key = KEY_PREFIX + serialNo + "_";
        store.putString(key + "user_name", userName == null ? "" : userName);
        store.putString(key + "password", password == null ? "" : password);
        store.putBoolean(key + "registered", registered);
    }
}
