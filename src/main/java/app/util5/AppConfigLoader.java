/*
 * Loads a properties file named after the stored app name and copies selected keys into
 * PreferenceStore or into GDApplication flags. applyConfig calls loadProperties and does nothing
 * when it gets null. Each key is written only when its value is non-empty, so a key missing from
 * the file leaves the earlier stored value as it was.
 */
package app.util5;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;

import java.util.Properties;

public class AppConfigLoader {

    public static Properties loadProperties() {
        Context ctx = GDApplication.getAppContext();
        String appName = PreferenceStore.getInstance(ctx).getString("apk_soft_name");
        // Without a stored app name there is no file name to build, so null is returned and
        // applyConfig applies nothing.
        if (TextUtils.isEmpty(appName)) {
            return null;
        }

        try {
            // For a stored name "abc" this reads "abc.properties"; any read failure is printed and
            // also ends in null.
            return ConfigReader.loadProperties(ctx, appName + ".properties");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void applyConfig() {
        Context ctx = GDApplication.getAppContext();
        Properties prop = loadProperties();

        if (prop == null) {
            return;
        }

        //处理自动判断横竖屏
        String isScreenSwitch = ConfigReader.getProperty(prop, "is_screen_switch");//是否自动判断横竖屏
        if (!TextUtils.isEmpty(isScreenSwitch)) {
            // Any text other than "true" in any case is stored as false.
            PreferenceStore.getInstance(ctx).putBoolean("is_screen_switch", Boolean.parseBoolean(isScreenSwitch));//是否自动判断横竖屏
        }

        String warningType = ConfigReader.getProperty(prop, "car_and_heavyduty_prefix");
        if (!TextUtils.isEmpty(warningType)) {
            PreferenceStore.getInstance(ctx).putString("car_and_heavyduty_prefix", warningType);
        }

        String productType = ConfigReader.getProperty(prop, "car_and_heavyduty_product_type");
        if (!TextUtils.isEmpty(productType)) {
            PreferenceStore.getInstance(ctx).putString("car_and_heavyduty_product_type",productType);
        }

        String smartLink = ConfigReader.getProperty(prop, "is_SmartLink_C");
        if (!TextUtils.isEmpty(smartLink)) {
            // This key sets the GDApplication ignored flag instead of a preference, so it is not
            // persisted here.
            GDApplication.setIgnored(Boolean.parseBoolean(smartLink));
        }

        String norvino30SupportSerialnoPrefix = ConfigReader.getProperty(prop, "norvino30_support_serialno_prefix");
        if (!TextUtils.isEmpty(norvino30SupportSerialnoPrefix)) {
            PreferenceStore.getInstance(ctx).putString("norvino30_support_serialno_prefix", norvino30SupportSerialnoPrefix);
        }

        String smartLinkcSupportSerialnoPrefix = ConfigReader.getProperty(prop, "smartlinkc_support_serialno_prefix");
        if (!TextUtils.isEmpty(smartLinkcSupportSerialnoPrefix)) {
            PreferenceStore.getInstance(ctx).putString("smartlinkc_support_serialno_prefix", smartLinkcSupportSerialnoPrefix);
        }

        //是否支持smart link
        String isSupportSmartLink = ConfigReader.getProperty(prop, "is_support_smart_link");
        if (!TextUtils.isEmpty(isSupportSmartLink)) {
            // Kept as the raw string rather than parsed to a boolean, unlike is_screen_switch.
            PreferenceStore.getInstance(ctx).putString("is_support_smart_link", isSupportSmartLink);//是否支持smart link
        }

        String enableObdPinCheck = ConfigReader.getProperty(prop, "enable_obd_pin_check");
        if (!TextUtils.isEmpty(enableObdPinCheck)) {
            // Like is_SmartLink_C, this goes to an application flag, not to PreferenceStore.
            GDApplication.setObdPinCheckEnabled(Boolean.parseBoolean(enableObdPinCheck));
        }
    }

}
