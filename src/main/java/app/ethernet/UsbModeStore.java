package app.ethernet;

import android.content.Context;

import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;

/**
 * The link settings kept per VCI serial number in the app's settings: the USB work mode, the
 * link setting (Wi-Fi on or off, link mode, Wi-Fi name) and whether a switch of the link is still
 * to be done. hasLinkSetting tells whether a setting was ever stored; setLinkSetting marks it as
 * chosen by the user or only a default.
 */
public class UsbModeStore {

    private static final String KEY_USB_MODE = "usb_work_mode_";
    private static final String KEY_LINK_STORED = "link_setting_stored_";
    private static final String KEY_LINK_SET = "link_setting_set_";
    private static final String KEY_LINK_WIFI = "link_setting_wifi_";
    private static final String KEY_LINK_MODE = "link_setting_mode_";
    private static final String KEY_LINK_SSID = "link_setting_ssid_";
    private static final String KEY_SWITCH_PENDING = "link_switch_pending_";

    private static UsbModeStore instance;

    public static synchronized UsbModeStore getInstance() {
        if (instance == null) {
            instance = new UsbModeStore();
        }
        return instance;
    }

    private PreferenceStore store() {
        Context context = GDApplication.getAppContext();
        return PreferenceStore.getInstance(context);
    }

    public void saveMode(String serialNo, int mode) {
        store().putInt(KEY_USB_MODE + serialNo, mode);
    }

    public int getMode(String serialNo) {
        return store().getInt(KEY_USB_MODE + serialNo, 0);
    }

    /** Stores the link setting of serialNo: Wi-Fi on or off, the link mode and the Wi-Fi name. */
    public void saveLinkSetting(String serialNo, boolean wifi, int mode, String ssid) {
        PreferenceStore store = store();
        store.putBoolean(KEY_LINK_WIFI + serialNo, wifi);
        store.putInt(KEY_LINK_MODE + serialNo, mode);
        store.putString(KEY_LINK_SSID + serialNo, ssid == null ? "" : ssid);
        store.putBoolean(KEY_LINK_STORED + serialNo, true);
        store.putBoolean(KEY_LINK_SET + serialNo, true);
    }

    public void saveLinkMode(String serialNo, boolean wifi, int mode, String ssid) {
        saveLinkSetting(serialNo, wifi, mode, ssid);
    }

    public boolean hasLinkSetting(String serialNo) {
        return store().getBoolean(KEY_LINK_STORED + serialNo, false);
    }

    public void setLinkSetting(String serialNo, boolean set) {
        store().putBoolean(KEY_LINK_SET + serialNo, set);
    }

    public boolean isLinkSettingSet(String serialNo) {
        return store().getBoolean(KEY_LINK_SET + serialNo, false);
    }

    /** The stored setting of serialNo links over Wi-Fi. */
    public boolean isWifiMode(String serialNo) {
        return store().getBoolean(KEY_LINK_WIFI + serialNo, false);
    }

    public int getLinkMode(String serialNo) {
        return store().getInt(KEY_LINK_MODE + serialNo, 0);
    }

    public void setSwitchPending(String serialNo, boolean pending) {
        store().putBoolean(KEY_SWITCH_PENDING + serialNo, pending);
    }

    public boolean isSwitchPending(String serialNo) {
        return store().getBoolean(KEY_SWITCH_PENDING + serialNo, false);
    }
}
