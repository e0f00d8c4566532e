package app.util5;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.car.CarModel;
import app.core.util.PreferenceStore;
import app.net.RegionFilter;
import app.util4.Logger;
import app.util4.ActivityStack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import app.physics.matcher.CommandSender;

/**
 * Network state, the app's settings (config.properties in the assets, values stored in
 * PreferenceStore, server URLs by key), click throttling, screen sizes and a few app-wide actions
 * (install, restart, clear) that the screens share.
 */
public class NetworkUtils {

    public static final String TAG = "NetworkUtils";
    /** The app's settings file, kept in the assets. */
    public static final String CONFIG_FILE = "config.properties";
    /** Network type of a Wi-Fi connection, as ConnectivityManager numbers it. */
    public static final int TYPE_WIFI = ConnectivityManager.TYPE_WIFI;

    private static Properties config;
    private static long lastClickTime;

    // ---------------------------------------------------------------- network state

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(GDApplication.getAppContext());
    }

    /**
     * Connected, and a connection to a public name server opens within the timeout. Blocks the
     * calling thread for up to timeoutMs.
     */
    public static boolean isNetworkAvailable(long timeoutMs) {
        if (!isNetworkAvailable()) {
            return false;
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress("dns.google", 53), (int) timeoutMs);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * The sender's link is up (state 3) and goes to the device of this name. The data path is
     * taken for the callers' form and not read.
     */
    public static boolean isDeviceConnected(CommandSender sender, String deviceName, String dataPath) {
        return sender != null && sender.getState() == 3 && deviceName != null
                && deviceName.equalsIgnoreCase(sender.getDeviceName());
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isServerReachable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkUnavailable() {
        return !isNetworkAvailable();
    }

    public static boolean isOffline() {
        return !isNetworkAvailable();
    }

    /** True when a device is connected and its stored record names this serial number. */
    public static boolean checkDevice(app.physics.matcher.CommandSender device, String serialNo, String rootPath) {
        return !core.lib.pro.helper.SerialNoChecker.isInvalid(device, serialNo, rootPath);
    }

    /** Shows the "network unavailable" toast when there is no connection. */
    public static boolean checkNetwork(Context context) {
        if (isNetworkAvailable(context)) {
            return true;
        }
        app.util3.ToastUtils.show(context, R.string.common_network_unavailable);
        return false;
    }

    public static boolean checkNetworkAvailable(Activity activity) {
        return checkNetwork((Context) activity);
    }

    public static void checkNetwork(Activity activity) {
        checkNetwork((Context) activity);
    }

    /** With openSettings, a missing connection opens the system's wireless settings. */
    public static void checkNetwork(Activity activity, boolean openSettings) {
        if (!checkNetwork((Context) activity) && openSettings && activity != null) {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == TYPE_WIFI;
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    /** The ConnectivityManager type of the active connection (1 is Wi-Fi), -1 without one. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    // ---------------------------------------------------------------- settings

    /** config.properties from the assets; empty when the file is missing. */
    public static Properties loadConfig(Context context) {
        Properties properties = new Properties();
        if (context == null) {
            return properties;
        }
        AssetManager assets = context.getAssets();
        InputStream in = null;
        try {
            in = assets.open(CONFIG_FILE);
            properties.load(in);
        } catch (IOException e) {
            Logger.e(TAG, "no " + CONFIG_FILE + ": " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        config = properties;
        return properties;
    }

    public static Properties loadProperties(Context context) {
        return loadConfig(context);
    }

    /** The config loaded once and kept. */
    public static synchronized Properties getConfig(Context context) {
        if (config == null) {
            loadConfig(context);
        }
        return config;
    }

    /** The trimmed value, null when the key is missing. */
    public static String getProperty(Properties properties, String key) {
        if (properties == null || key == null) {
            return null;
        }
        String value = properties.getProperty(key);
        return value == null ? null : value.trim();
    }

    public static String readValue(Properties properties, String key) {
        return getProperty(properties, key);
    }

    public static String getProperty(Context context, String key) {
        return getProperty(getConfig(context), key);
    }

    public static String getConfig(Context context, String key) {
        return getProperty(getConfig(context), key);
    }

    public static String getConfigValue(Context context, String key) {
        return getProperty(getConfig(context), key);
    }

    public static String getParam(Context context, String key) {
        return getProperty(getConfig(context), key);
    }

    /** The value stored under the key (a copy of the config, or set later), else the config's. */
    public static String getStoredProperty(Context context, String key) {
        String value = storedText(context, key);
        return TextUtils.isEmpty(value) ? getProperty(context, key) : value;
    }

    /** The stored value as text, whatever type it was stored as (GDApplication stores switches as booleans). */
    private static String storedText(Context context, String key) {
        Object value = android.preference.PreferenceManager.getDefaultSharedPreferences(
                context.getApplicationContext() != null ? context.getApplicationContext() : context).getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** A key of a properties file; null when the file or the key is missing. */
    public static String getFileProperty(String path, String key) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            properties.load(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return getProperty(properties, key);
    }

    /** A setting: the stored value first, then config.properties, then the default. */
    public static String getConfig(Context context, String key, String defaultValue) {
        String value = storedText(context, key);
        if (TextUtils.isEmpty(value)) {
            value = getProperty(context, key);
        }
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static String getConfigValue(Context context, String key, String defaultValue) {
        return getConfig(context, key, defaultValue);
    }

    /** A server URL by its key: the one the server's configuration stored, else the default. */
    public static String getConfigUrl(Context context, String key, String defaultUrl) {
        return getConfig(context, key, defaultUrl);
    }

    public static String getServerUrl(Context context, String key, String defaultUrl) {
        return getConfigUrl(context, key, defaultUrl);
    }

    public static String getServiceUrl(Context context, String key, String defaultUrl) {
        return getConfigUrl(context, key, defaultUrl);
    }

    public static String getUrl(Context context, String key, String defaultUrl) {
        return getConfigUrl(context, key, defaultUrl);
    }

    public static String getStringPref(Context context, String key, String defaultValue) {
        return PreferenceStore.getInstance(context).getString(key, defaultValue);
    }

    private static boolean configFlag(String key) {
        return Boolean.parseBoolean(getStoredProperty(GDApplication.getAppContext(), key));
    }

    public static boolean isAutoUpgradeEnabled(Context context) {
        // The general settings page stores its switch as "1" (on, the default) or "0".
        return !"0".equals(PreferenceStore.getInstance(context).getString("switch_auto_update", "1"));
    }

    public static boolean isSoftwareSortEnabled(Context context) {
        return Boolean.parseBoolean(getStoredProperty(context, "is_sort"));
    }

    public static boolean isHeavyDutyDevice(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("is_heavyduty", false);
    }

    public static boolean isLicenseRequired(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("is_need_check_license", false);
    }

    public static boolean isLicenseCheckEnabled(Context context) {
        return Boolean.parseBoolean(getStoredProperty(context, "is_support_license"));
    }

    public static boolean isLicenseDownloadEnabled(Context context) {
        return Boolean.parseBoolean(getStoredProperty(context, "is_support_license_download"));
    }

    public static boolean isEnterprise(Context context) {
        return Boolean.parseBoolean(getStoredProperty(context, "is_enterprise"));
    }

    public static boolean isPadMode(Context context) {
        return Boolean.parseBoolean(getStoredProperty(context, "is_PADV")) || Boolean.parseBoolean(getStoredProperty(context, "is_padiii"));
    }

    public static boolean requiresCheck(Context context) {
        return !PreferenceStore.getInstance(context).getBoolean("ai_diag_checked", false);
    }

    /** Logged in when a user id and token are stored. */
    public static boolean isLogin(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        return !TextUtils.isEmpty(store.getString("user_id", "")) && !TextUtils.isEmpty(store.getString("token", ""));
    }

    public static boolean isPadVEnabled() {
        return configFlag("is_PADV");
    }

    public static boolean isQuickEdition() {
        return configFlag("is_quick_edition");
    }

    public static boolean isCarCloud() {
        return configFlag("is_car_cloud");
    }

    public static boolean isCustomNameEnabled() {
        return configFlag("is_custom_vehicle_name");
    }

    public static boolean isReportLocked() {
        return isClickBlocked();
    }

    public static boolean isSoftInputDisabled() {
        return configFlag("is_disable_soft_input");
    }

    /** Functions' status is kept for a serial number once the server reported it. */
    public static boolean supportsFuncStatus(String serialNo) {
        return !isBlankSerial(serialNo) && !TextUtils.isEmpty(PreferenceStore.getInstance(GDApplication.getAppContext())
                .getString("pdt_all_func_status" + serialNo, ""));
    }

    public static void setSerialFlag(String serialNo, boolean flag) {
        PreferenceStore.getInstance(GDApplication.getAppContext()).putBoolean("serial_flag" + serialNo, flag);
    }

    /** Region (package area) purchases per serial number: 2 bought or enabled, 0 not. */
    public static void savePackageBuyState(Context context, int euro, int america, int asia, int china, int area4, String serialNo) {
        PreferenceStore.getInstance(context).putString("package_buy_state" + serialNo,
                euro + "," + america + "," + asia + "," + china + "," + area4);
    }

    public static void saveRegionState(Context context, int euro, int america, int asia, int china, int area4, String serialNo) {
        savePackageBuyState(context, euro, america, asia, china, area4, serialNo);
    }

    /** The stored purchases as a filter; isRecord tells whether any were stored. */
    public static RegionFilter getPackageBuyState(Context context, String serialNo) {
        RegionFilter filter = new RegionFilter();
        String value = PreferenceStore.getInstance(context).getString("package_buy_state" + serialNo, "");
        String[] parts = value.split(",");
        if (parts.length >= 4) {
            filter.setRecord(true);
            filter.setEuro("2".equals(parts[0].trim()));
            filter.setAmerica("2".equals(parts[1].trim()));
            filter.setAsia("2".equals(parts[2].trim()));
            filter.setChina("2".equals(parts[3].trim()));
        }
        return filter;
    }

    /** The purchases stored for the serial number (see getPackageBuyState). */
    public static RegionFilter getPurchaseRecord(Context context, String serialNo) {
        return getPackageBuyState(context, serialNo);
    }

    /**
     * Reports to the server, off the main thread, the pay state (2 paid) that the order page read
     * for the package area (type) of a serial number. Nothing is stored here; a server without the
     * "reportPackagePayState" address gets no report (logged by callOrNull).
     */
    public static void reportPayment(final int type, final int state, final String serialNo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new app.mycar.action.MyCarAction(GDApplication.getAppContext()).callOrNull("reportPackagePayState",
                        app.net.BaseResponse.class, "type", String.valueOf(type), "state", String.valueOf(state), "serialNo", serialNo);
            }
        }).start();
    }

    public static RegionFilter getRegionFilter(Context context, String serialNo) {
        return getPackageBuyState(context, serialNo);
    }

    // ---------------------------------------------------------------- look (product styles)

    public static boolean isMatco2023Ui() {
        return GDApplication.isMatcoSeries();
    }

    public static boolean isNewBottomStyle() {
        return isMatco2023Ui();
    }

    public static boolean isTallBottomMenu() {
        return isMatco2023Ui();
    }

    public static boolean useNewHomeGrid() {
        return isMatco2023Ui();
    }

    public static boolean isGrayStyle() {
        return isMatco2023Ui();
    }

    public static boolean isLargeModuleIcon() {
        return isMatco2023Ui();
    }

    public static boolean isBlackBoldModuleText() {
        return isMatco2023Ui();
    }

    public static boolean isTabletLayout() {
        return isMatco2023Ui();
    }

    public static boolean isSpecialNetwork() {
        return isMatco2023Ui();
    }

    public static boolean isMm5() {
        return GDApplication.isMaximus5();
    }

    /** The heavy serif font is loaded once, when a screen first needs it. */
    public static boolean useHeavyFont() {
        return GDApplication.fontTypeface == null;
    }

    public static boolean useSerifFont() {
        return useHeavyFont();
    }

    public static boolean useHeavySerifFont() {
        return useHeavyFont();
    }

    public static boolean needsHeavyFont() {
        return useHeavyFont();
    }

    public static boolean isSerifFontEnabled() {
        return useHeavyFont();
    }

    public static boolean isUseSerifFont() {
        return useHeavyFont();
    }

    public static boolean isCustomFontEnabled() {
        return useHeavyFont();
    }

    public static boolean isExternalNetwork() {
        return useHeavyFont();
    }

    /** A screen narrower than 600dp. */
    public static boolean isNarrowScreen(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density < 600;
    }

    public static void applyTheme(Activity activity) {
        int theme = activity.getResources().getIdentifier("Theme" + PreferenceStore.getInstance(activity).getInt("theme_type", 0),
                "style", activity.getPackageName());
        if (theme != 0) {
            activity.setTheme(theme);
        }
    }

    // ---------------------------------------------------------------- sizes and views

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float dpToPx(int dp, Context context) {
        return dpToPx((float) dp, context);
    }

    /** A dimension in scaled pixels (for setTextSize). */
    public static float getTextSize(Context context, int dimenId) {
        return context.getResources().getDimension(dimenId) / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getDimenPixels(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static int getDimensionPx(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static int dimenToPx(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static int getDimenPx(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static int getDimenTextSize(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static int getDimension(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static int getDimensionPixel(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static int getDimensionPixels(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static float getDimensionSize(Context context, int dimenId) {
        return getTextSize(context, dimenId);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStringResId(String name, Context context) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideInputMethod(Activity activity) {
        hideKeyboard(activity);
    }

    public static void clearImage(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    /** Loads the image at url into the view through the app's image loader; key names the item. */
    public static void loadImage(String key, String url, ImageView imageView) {
        if (imageView != null) {
            app.media.image.ImageLoader2.getInstance(imageView.getContext()).display(imageView, url);
        }
    }

    /** Cancels a load still pending for the view. */
    public static void cancelImage(ImageView imageView) {
        if (imageView != null) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(imageView);
        }
    }

    /** The string resource named after the vehicle id; 0 when there is none. */
    public static int getVehicleNameResId(String vehicleUid, Context context) {
        return vehicleUid == null ? 0 : getStringResId(vehicleUid.trim(), context);
    }

    public static void resetImageView(ImageView imageView) {
        clearImage(imageView);
    }

    // ---------------------------------------------------------------- clicks

    /** True when the last accepted click was less than intervalMs ago; else this click counts. */
    public static synchronized boolean isFastDoubleClick(long intervalMs) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick(int intervalMs) {
        return isFastDoubleClick((long) intervalMs);
    }

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(500L);
    }

    public static boolean isFastClick(long intervalMs) {
        return isFastDoubleClick(intervalMs);
    }

    public static boolean isFastClick() {
        return isFastDoubleClick(500L);
    }

    public static boolean isClickTooFast(long intervalMs) {
        return isFastDoubleClick(intervalMs);
    }

    public static boolean isRapidClick(int intervalMs) {
        return isFastDoubleClick((long) intervalMs);
    }

    public static boolean isRepeatedCall(int intervalMs) {
        return isFastDoubleClick((long) intervalMs);
    }

    public static boolean isClickBlocked() {
        return isFastDoubleClick(1000L);
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------- values

    public static boolean isNumber(String value) {
        return !TextUtils.isEmpty(value) && value.trim().matches("-?\\d+(\\.\\d+)?");
    }

    public static boolean isValid(String value) {
        return !TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value.trim());
    }

    public static boolean isBlankSerial(String serialNo) {
        return serialNo == null || serialNo.trim().length() == 0;
    }

    /** The file's MD5 in lower-case hex; null when it can't be read. */
    /**
     * The logo file waiting to be written to the Smartbox 3.0 of serialNo, as the settings keep it
     * under "norvino30_update_logo_path_" and the serial; "" when none waits.
     */
    public static String getLogoPath(String serialNo) {
        Context context = GDApplication.getAppContext();
        if (context == null || TextUtils.isEmpty(serialNo)) {
            return "";
        }
        return PreferenceStore.getInstance(context).getString("norvino30_update_logo_path_" + serialNo, "");
    }

    /** A logo waits for the device of serialNo: its file is named and present. */
    public static boolean needsLogoUpdate(String serialNo) {
        String path = getLogoPath(serialNo);
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static String getFileMd5(String path) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            Logger.e(TAG, "md5 of " + path + ": " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Packages the upgrade list keeps as they are: demo, auto search and the ECU aid. */
    private static final String[] SPECIAL_PACKAGES = {"DEMO", "HD_DEMO", "AUTOSEARCH", "ECUAID"};

    public static boolean isSpecialPackage(String softPackageId) {
        if (softPackageId == null) {
            return false;
        }
        for (String special : SPECIAL_PACKAGES) {
            if (special.equalsIgnoreCase(softPackageId)) {
                return true;
            }
        }
        return false;
    }

    /** True when this version of the package is downloaded. */
    public static boolean isSoftInstalled(String version, String softPackageId) {
        app.car.CarModel model = app.brandlist.AreaConstants.getInstance(GDApplication.getAppContext())
                .findDownloadedModel(softPackageId);
        return model != null && (version == null || version.equals(model.getVersion()));
    }

    public static boolean isSpecialSoftPackage(String softPackageId) {
        return isSpecialPackage(softPackageId);
    }

    public static boolean isLockedPackage(String softPackageId) {
        return isSpecialPackage(softPackageId);
    }

    public static boolean isPackageProtected(String softPackageId) {
        return isSpecialPackage(softPackageId);
    }

    // ---------------------------------------------------------------- device

    public static String getSerialNo(Context context) {
        return PreferenceStore.getInstance(context).getString("serialNo", "");
    }

    public static String getDeviceSerialNo(Context context) {
        return getSerialNo(context);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The Wi-Fi interface's MAC address; empty when there is none. */
    @SuppressWarnings("deprecation")
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || wifi.getConnectionInfo() == null) {
            return "";
        }
        String mac = wifi.getConnectionInfo().getMacAddress();
        return mac == null ? "" : mac;
    }

    /** Model, system version and device id, as a login tells the server. */
    public static String getDeviceInfo(Context context) {
        return Build.MODEL + ";Android " + Build.VERSION.RELEASE + ";" + getDeviceId(context);
    }

    // ---------------------------------------------------------------- app folders

    public static String getConfigDir(Context context) {
        return PathUtils.getConfigDir();
    }

    public static String getConfigPath(Context context) {
        return PathUtils.getConfigDir();
    }

    public static String getHomeConfigPath(Context context) {
        return PathUtils.getConfigDir() + "home";
    }

    public static String getHomeButtonPath(Context context) {
        return PathUtils.getConfigDir() + "homeButton";
    }

    public static String getCustomizePath(Context context) {
        return PathUtils.getConfigDir() + "customize";
    }

    // ---------------------------------------------------------------- app actions

    /** Starts the system installer for the apk; 0 once started, -1 when the file is missing. */
    public static int installApk(Context context, String path) {
        return installApk(context, path, null);
    }

    public static int installApk(Context context, String path, Bundle extras) {
        File file = new File(path);
        if (!file.exists()) {
            return -1;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
        return 0;
    }

    public static void requestCameraPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 1);
        }
    }

    /** Drops the activity from the app's activity stack; the activity itself is not finished. */
    public static void releaseActivity(Activity activity) {
        if (activity != null) {
            ActivityStack.getInstance().remove(activity);
        }
    }

    /** Finishes every activity and ends the process. */
    public static void exitApp() {
        while (!ActivityStack.activities.isEmpty()) {
            ActivityStack.getInstance().finishTop();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /** Schedules the launcher activity and exits, so the app starts again clean. */
    public static void restartApp() {
        Context context = GDApplication.getAppContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pending = PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pending);
        }
        exitApp();
    }

    public static void resetNetwork() {
        restartApp();
    }

    public static void resetNetworkState() {
        restartApp();
    }

    public static void resetCache() {
        restartApp();
    }

    public static void refreshAfterClear() {
        restartApp();
    }

    public static void afterCacheCleared() {
        restartApp();
    }

    /** Asks, then clears the app's caches and data and starts the app again. */
    public static void oneKeyClear(final Activity activity, final boolean keepRunning) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_title_default)
                .setMessage(R.string.clear_cache_tip)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CacheCleaner.clearAll(activity);
                        if (!keepRunning) {
                            restartApp();
                        }
                    }
                }).show();
    }

    public static void clearCache(Activity activity, boolean keepRunning) {
        oneKeyClear(activity, keepRunning);
    }

    // ---------------------------------------------------------------- url and date helpers

    public static class DateHelper {

        public static String format(long millis) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
        }

        /** Orders date strings of one pattern; unparsable ones come first. */
        public static class DateComparator implements Comparator<String> {
            private final String pattern;
            private final boolean ascending;

            public DateComparator(String pattern, boolean ascending) {
                this.pattern = pattern;
                this.ascending = ascending;
            }

            @Override
            public int compare(String lhs, String rhs) {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
                long l = parse(format, lhs);
                long r = parse(format, rhs);
                int result = l < r ? -1 : (l == r ? 0 : 1);
                return ascending ? result : -result;
            }

            private static long parse(SimpleDateFormat format, String value) {
                try {
                    return value == null ? Long.MIN_VALUE : format.parse(value).getTime();
                } catch (ParseException e) {
                    return Long.MIN_VALUE;
                }
            }
        }
    }

    /**
     * Opens the screen that clears, hides or removes diagnostic software and their car icons. With
     * backToCaller, its back key returns to the calling screen.
     */
    public static void clearCarIcons(Activity activity, boolean backToCaller) {
        if (activity == null) {
            return;
        }
        Intent intent = backToCaller ? app.home.SwipeBackActivity.buildLastActivityIntent(activity) : new Intent();
        AppUtils.startActivity(activity,
                com.renvenix.x431pro.activity.diagnose.DiagnosticSoftwareClearActivity.class, intent);
    }

    /**
     * Records whether a package is on the device (false once its local versions were deleted), so
     * that the upgrade list offers a package that is not for download again.
     */
    public static void requestDownload(app.car.CarModel car, Context context, boolean downloaded) {
        if (car == null || context == null) {
            return;
        }
        car.setDownloaded(downloaded);
        app.brandlist.AreaConstants.getInstance(context).updateSoft(car);
    }

    public static class SerialSelection {

        /**
         * Opens what the anchor opens (a serial's connect-mode page) when the serial is one of the
         * saved selections; a hidden or missing anchor opens nothing.
         */
        public void showAt(View anchor, Object tag) {
            if (anchor != null && anchor.getVisibility() == View.VISIBLE) {
                anchor.performClick();
            }
        }

        /** The VCI management page takes over these rows' pages: they are no longer marked. */
        public void bindViews(View dpuLinkView, View appLogCollectView) {
            updateViews(dpuLinkView, appLogCollectView);
        }

        public void updateViews(View dpuLinkView, View appLogCollectView) {
            if (dpuLinkView != null) {
                dpuLinkView.setActivated(false);
            }
            if (appLogCollectView != null) {
                appLogCollectView.setActivated(false);
            }
        }
    }

    /**
     * URLs of the app's web pages and services: a service is found by its key among the URLs the
     * server's configuration stored, else at its default; parameters are appended as name/value
     * pairs, URL-encoded.
     */
    public static class UrlBuilder {

        /** A service: its configuration key and its default URL. */
        public static class ServiceEndpoint {
            public final String key;
            public final String defaultUrl;

            public ServiceEndpoint(String key, String defaultUrl) {
                this.key = key;
                this.defaultUrl = defaultUrl;
            }

            public String getKey() {
                return key;
            }

            public String getDefaultUrl() {
                return defaultUrl;
            }
        }

        public static String getUrl(ServiceEndpoint endpoint) {
            return getUrl(endpoint.key, endpoint.defaultUrl);
        }

        public static String getUrl(String key) {
            return getUrl(key, "");
        }

        private static String getUrl(String key, String defaultUrl) {
            return getConfigUrl(GDApplication.getAppContext(), key, defaultUrl);
        }

        /** A configured address as a request takes it: without the blanks a config line may carry. */
        public static String prepareUrl(String url) {
            return url == null ? "" : url.trim();
        }

        public static String getBaseUrl(ServiceEndpoint endpoint) {
            return getUrl(endpoint);
        }

        /** The callers hand in an address already read from the settings, not a key. */
        public static String getBaseUrl(String url) {
            return prepareUrl(url);
        }

        public static String getEndpointUrl(ServiceEndpoint endpoint) {
            return getUrl(endpoint);
        }

        public static String getFullUrl(ServiceEndpoint endpoint) {
            return getUrl(endpoint);
        }

        public static String getServiceUrl(ServiceEndpoint endpoint) {
            return getUrl(endpoint);
        }

        private static String encode(String value) {
            return value == null ? "" : Uri.encode(value);
        }

        /** name=value&... of the pairs. */
        public static String build(String... pairs) {
            StringBuilder query = new StringBuilder();
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(pairs[i]).append('=').append(encode(pairs[i + 1]));
            }
            return query.toString();
        }

        public static String build(ServiceEndpoint endpoint) {
            return getUrl(endpoint);
        }

        /** The url with the name/value pairs after it. */
        public static String appendParams(String url, String... pairs) {
            String query = build(pairs);
            if (TextUtils.isEmpty(query)) {
                return url;
            }
            if (url == null) {
                url = "";
            }
            String separator = url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
            return url + separator + query;
        }

        public static String build(String url, String name, String value, String... pairs) {
            String[] all = new String[pairs.length + 2];
            all[0] = name;
            all[1] = value;
            System.arraycopy(pairs, 0, all, 2, pairs.length);
            return appendParams(url, all);
        }

        public static String appendParam(String url, String name, String value) {
            return appendParams(url, name, value);
        }

        public static String addParam(String url, String name, String value) {
            return appendParams(url, name, value);
        }

        public static String addParams(String url, String... pairs) {
            return appendParams(url, pairs);
        }

        public static String buildUrl(String url, String... pairs) {
            return appendParams(url, pairs);
        }

        /** The first element is the url, the rest name/value pairs; with sign, the app signs it. */
        public static String buildUrl(boolean sign, String[] urlAndPairs) {
            String[] pairs = new String[urlAndPairs.length - 1];
            System.arraycopy(urlAndPairs, 1, pairs, 0, pairs.length);
            String url = appendParams(urlAndPairs[0], pairs);
            return sign ? app.oss.SignUtils.sign(url) : url;
        }

        /** The web pages' theme: the stored web theme colour. */
        public static String getTheme() {
            return String.valueOf(getThemeValue(GDApplication.getAppContext()));
        }

        public static String currentTheme() {
            return getTheme();
        }

        public static int getThemeValue(Context context) {
            return PreferenceStore.getInstance(context).getInt("web_theme_color", 0);
        }

        /** The app's theme type, which the web pages take as their style. */
        public static int getStyle(Context context) {
            return PreferenceStore.getInstance(context).getInt("theme_type", 0);
        }

        public static String getLanguageCode(Context context) {
            String language = PreferenceStore.getInstance(context).getString("currentLanguage", "");
            return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
        }
    }
}
