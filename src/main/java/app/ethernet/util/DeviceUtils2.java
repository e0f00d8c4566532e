package app.ethernet.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import java.io.File;
import java.util.Set;

import app.core.util.PreferenceStore;
import app.ethernet.DeviceManager;
import app.ethernet.RemoteModeManager;
import app.ethernet.UsbModeStore;
import app.physics.matcher.CommandSender;
import app.tpms.TpmsDiagnoseManager;
import app.util.DeviceUtils;
import app.util.FileUtils2;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;

/**
 * Device checks of the connect flow. Link state comes from DeviceManager (link mode 0 Bluetooth,
 * 1 Wi-Fi, 2 serial port, 3 USB), serial numbers and product switches from the settings that
 * GDApplication copies out of config.properties (serial prefixes are comma-separated lists).
 * What only the connector itself could answer is reported as not connected / not done.
 */
public class DeviceUtils2 {
    private static final String TAG = "DeviceUtils2";

    /** Reply wait of sendCommand without a timeout, in ms. */
    private static final int DEFAULT_TIMEOUT = 3000;

    private static boolean dhcpEnabled = true;

    private static PreferenceStore prefs(Context context) {
        return PreferenceStore.getInstance(context != null ? context : GDApplication.getAppContext());
    }

    // ---- serial numbers

    /** The serial starts with one of the comma-separated prefixes. */
    public static boolean matchesSerialPrefix(String serialNo, String prefixes) {
        if (TextUtils.isEmpty(serialNo) || TextUtils.isEmpty(prefixes)) {
            return false;
        }
        for (String prefix : prefixes.split(",")) {
            prefix = prefix.trim();
            if (prefix.length() > 0 && serialNo.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesPrefixSetting(Context context, String serialNo, String key) {
        return matchesSerialPrefix(serialNo, prefs(context).getString(key));
    }

    public static boolean isSmartLinkC(Context context, String serialNo) {
        return matchesPrefixSetting(context, serialNo, "smartlinkc_support_serialno_prefix");
    }

    public static boolean isNorvino30(Context context, String serialNo) {
        return matchesPrefixSetting(context, serialNo, "norvino30_support_serialno_prefix");
    }

    /**
     * A well-formed serial number of this product: it starts with one of the car, heavy-duty or
     * debug prefixes of the settings, or any serial when the product sets none.
     */
    public static boolean isSerialValid(Context context, String serialNo) {
        if (!AppUtils.isValidSerialNo(serialNo)) {
            return false;
        }
        PreferenceStore store = prefs(context);
        String car = store.getString("serialNo_Prefix");
        String heavy = store.getString("heavyduty_serialNo_Prefix");
        String debug = store.getString("serialNo_debug_Prefix");
        if (TextUtils.isEmpty(car) && TextUtils.isEmpty(heavy) && TextUtils.isEmpty(debug)) {
            return true;
        }
        return matchesSerialPrefix(serialNo, car) || matchesSerialPrefix(serialNo, heavy)
                || matchesSerialPrefix(serialNo, debug);
    }

    public static boolean isSerialMatched(Context context, String serialNo) {
        return isSerialValid(context, serialNo);
    }

    /** A serial of the heavy-duty line (its own link settings type). */
    public static boolean isAlternateType(Context context, String serialNo) {
        return matchesPrefixSetting(context, serialNo, "heavyduty_serialNo_Prefix");
    }

    /** The serial is kept for this device and was activated by the login. */
    public static boolean isSerialActivated(Context context, String serialNo) {
        return DeviceUtils.isDeviceActivated(serialNo, context);
    }

    public static boolean isSerialNoBound(Context context, String serialNo) {
        return isSerialActivated(context, serialNo);
    }

    public static boolean isRegisteredSerial(Context context, String serialNo) {
        return isSerialActivated(context, serialNo);
    }

    public static boolean hasTopListAccess(Context context, String serialNo) {
        return isSerialActivated(context, serialNo) && isSerialValid(context, serialNo);
    }

    /** A serial of the debug prefixes. */
    public static boolean isSpecialSerial(Context context, String serialNo) {
        return matchesPrefixSetting(context, serialNo, "serialNo_debug_Prefix");
    }

    /** The connector of this serial is the one linked now. */
    public static boolean isDeviceConnected(Context context, String serialNo) {
        DeviceManager manager = DeviceManager.getInstance();
        return !TextUtils.isEmpty(serialNo) && manager.isSessionReady() && serialNo.equals(manager.getSerialNo());
    }

    public static boolean checkSerialNo(Context context, String serialNo) {
        return isSerialValid(context, serialNo) && isDeviceConnected(context, serialNo);
    }

    // ---- the connector's update files

    /** The connector takes the system/app update files (Norvino 3.0 or SmartLink C). */
    public static boolean isSupported(Context context, String serialNo) {
        return isNorvino30(context, serialNo) || isSmartLinkC(context, serialNo);
    }

    /** Update files of the current serial are downloaded already. */
    public static boolean hasLocalData(Context context) {
        String serialNo = prefs(context).getString("serialNo");
        if (TextUtils.isEmpty(serialNo)) {
            return false;
        }
        String[] files = new File(PathUtils.getDeviceRootPath(context, serialNo), "system").list();
        return files != null && files.length > 0;
    }

    /** The server can be asked for update files. */
    public static boolean hasRemoteData(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** The firmware of a TPMS gun comes in the big package. */
    public static boolean isBigPackage(Context context, String serialNo) {
        return matchesPrefixSetting(context, serialNo, "tpms_gun_prefix");
    }

    // ---- Bluetooth

    /** A paired Bluetooth device has this name. */
    public static boolean hasDevice(Context context, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (TextUtils.isEmpty(name) || adapter == null) {
            return false;
        }
        try {
            Set<BluetoothDevice> devices = adapter.getBondedDevices();
            if (devices != null) {
                for (BluetoothDevice device : devices) {
                    if (name.equals(device.getName())) {
                        return true;
                    }
                }
            }
        } catch (SecurityException e) {
            DebugLog.error(TAG, "hasDevice " + e.getMessage());
        }
        return false;
    }

    public static boolean isKnownDevice(Context context, String name) {
        return hasDevice(context, name);
    }

    /** The TPMS tool last used has this name. */
    public static boolean isLastDevice(Context context, String name) {
        return !TextUtils.isEmpty(name) && name.equals(prefs(context).getString("SyteVexSerialNo"));
    }

    public static boolean isClassicBluetoothOnly() {
        return GDApplication.isCrp919bt();
    }

    /** Bluetooth LE needs API 18. */
    public static boolean isBleDisabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /** A wired (Ethernet) tablet has no pairing. */
    public static boolean isPairUnsupported(Context context) {
        return isEthernetDevice(context);
    }

    /** The link is opened for a firmware fix. */
    public static boolean isFixedDevice(Context context, String serialNo) {
        return DeviceManager.getInstance().getFirmwareFixSubMode() != 0;
    }

    public static boolean isRemoteDevice(Context context, String serialNo) {
        return RemoteModeManager.getInstance().isRemoteMode();
    }

    // ---- link modes

    /** This serial is linked now over the serial port. */
    public static boolean isSerialConnected(Context context, String serialNo) {
        return DeviceManager.getInstance().getLinkMode() == 2 && isDeviceConnected(context, serialNo);
    }

    public static boolean isWifiLinkMode(Context context) {
        String serialNo = prefs(context).getString("serialNo");
        return !TextUtils.isEmpty(serialNo) && UsbModeStore.getInstance().isWifiMode(serialNo);
    }

    public static boolean isSerialPortLinkMode(Context context) {
        return prefs(context).getBoolean("link_mode_serialport_switch", false);
    }

    public static boolean supportsLinkModeSetting(Context context, String serialNo) {
        return matchesPrefixSetting(context, serialNo, "wifi_support_serialno_prefix");
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtils.isWifiConnected(context);
    }

    /** The connector answers over a Wi-Fi link. */
    public static boolean isWifiConnectedAlt(Context context) {
        return DeviceManager.getInstance().getLinkMode() == 1 && DeviceManager.getInstance().isSessionReady();
    }

    public static boolean isSupportDualWiFi(Context context) {
        return prefs(context).getBoolean("is_support_dual_wifi", false);
    }

    public static boolean isDualWiFiEnabled(Context context) {
        return prefs(context).getBoolean("is_new_dual_wifi_support", false);
    }

    /** The connector of this serial is reached over a second Wi-Fi that has to be set up. */
    public static boolean needsNetworkConfig(Context context, String serialNo) {
        return !TextUtils.isEmpty(serialNo) && (isSupportDualWiFi(context) || isDualWiFiEnabled(context));
    }

    public static boolean isDisplayLinkDevice(Context context) {
        return isSupportDualWiFi(context);
    }

    /** A tablet with the wired (BSK) Ethernet service. */
    public static boolean isEthernetDevice(Context context) {
        return GDApplication.isBskDevice();
    }

    /** The Ethernet service runs (its DHCP was not stopped). */
    public static boolean isEthernetEnabled(Context context) {
        return dhcpEnabled && isEthernetDevice(context);
    }

    public static void setDhcpEnabled(boolean enabled) {
        dhcpEnabled = enabled;
    }

    public static boolean isNeedControlPower(Context context) {
        return GDApplication.isYuHaoPower();
    }

    // ---- the local link

    public static boolean isLocalSendable() {
        return DeviceManager.getInstance().isSessionReady();
    }

    public static boolean isLocalQueryable() {
        return DeviceManager.getInstance().getCurrentDevice() != null;
    }

    // ---- commands

    public static void sendCommand(byte[] data, CommandSender sender, int timeout) {
        if (sender != null && data != null) {
            TpmsDiagnoseManager.sendCommandWithWait(data, sender, timeout);
        }
    }

    public static void sendCommand(byte[] data, CommandSender sender) {
        sendCommand(data, sender, DEFAULT_TIMEOUT);
    }

    /** The connector's last answer on the link; null without a link or an answer. */
    public static byte[] readBytes(CommandSender sender) {
        if (sender == null || sender.getState() != 3 || TextUtils.isEmpty(sender.getCommand())) {
            return null;
        }
        return ByteUtil.hexToBytes(sender.getCommand());
    }

    /**
     * The connector's reset command is not among the code's commands, so a reset is not done:
     * false, as without a link.
     */
    public static boolean resetConnector(CommandSender sender) {
        DebugLog.error(TAG, "resetConnector: no reset command, state=" + (sender == null ? 0 : sender.getState()));
        return false;
    }

    public static boolean isResetSuccess(CommandSender sender) {
        return resetConnector(sender);
    }

    public static void resetDevice(CommandSender sender) {
        resetConnector(sender);
    }

    // ---- encryption of the connector

    /*
     * Whether a connector authenticates encrypted is the connector's own answer; nothing in the
     * code gives it, so these report it as for a connector that is not connected: false.
     */
    public static boolean isEncryptedDeviceType(Context context, String serialNo) {
        return false;
    }

    public static boolean isEncryptedProductLine(Context context, String serialNo) {
        return false;
    }

    public static boolean isEncryptedConnector(Context context, String serialNo) {
        return false;
    }

    public static boolean isEncryptedSerial(Context context, String serialNo) {
        return false;
    }

    public static boolean isEncryptedModel(Context context, String serialNo) {
        return false;
    }

    // ---- files

    /** Copies the app's bundled license asset to target. */
    public static boolean copyLicense(Context context, File target, String assetName) {
        String copy = FileUtils2.copyToCache(context, assetName, "license");
        return copy != null && FileUtils2.copyFile(new File(copy), target) && target.length() > 0;
    }

    /** Unpacks the downloaded zip of version into binDir. */
    public static boolean unzip(String version, String zipPath, String binDir) {
        if (TextUtils.isEmpty(zipPath) || !new File(zipPath).exists()) {
            return false;
        }
        DebugLog.log(TAG, "unzip version " + version + " to " + binDir);
        return "success".equals(FileUtils2.unzip(zipPath, binDir, false, null));
    }

    /** A fully qualified Java class name. */
    public static boolean isValidClassName(String name) {
        return name != null && name.matches("([\\p{L}_$][\\p{L}\\p{N}_$]*\\.)*[\\p{L}_$][\\p{L}\\p{N}_$]*");
    }
}
