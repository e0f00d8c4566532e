package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core.util.PreferenceStore;
import com.renvenix.x431pro.activity.pdf.PdfViewActivity;
import app.util3.locale.LocaleUtils;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.StringUtils2;
import lib.core.pro.utils.DiagUtils;

/**
 * Device and edition questions of the car-icon screens. The edition switches answer from the
 * GDApplication flag of that edition, or, where the app has none, from the key of the same name
 * (in snake case) in config.properties, the file GDApplication reads its flags from.
 */
public class DeviceUtils {

    private static boolean config(Context context, String key) {
        Context c = context != null ? context : GDApplication.getAppContext();
        return c != null && Boolean.parseBoolean(NetworkUtils.getProperty(c, key));
    }

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** The resource a theme attribute points at; 0 when the theme has none. */
    public static int getAttrResId(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        return value.resourceId;
    }

    public static int resolveAttrResource(Context context, int attr) {
        return getAttrResId(context, attr);
    }

    public static int resolveAttrBackground(Context context, int attr) {
        return getAttrResId(context, attr);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** No serial number, or a placeholder of zeros. */
    public static boolean isEmptySerial(String serialNo) {
        return isBlank(serialNo) || serialNo.trim().matches("0+");
    }

    public static String getSerialNo(Context context) {
        return NetworkUtils.getSerialNo(context);
    }

    public static String getDeviceInfo(DiagnoseActivity activity) {
        return NetworkUtils.getDeviceInfo(activity);
    }

    public static String getLanguage(Context context) {
        return LocaleUtils.getLanguage(context);
    }

    public static boolean isLogined(Context context) {
        return DiagUtils.isUserLoggedIn(context);
    }

    /** A device is chosen: a serial number is kept. Otherwise the user is told so. */
    public static boolean checkDevice(Activity activity, int type) {
        if (!isEmptySerial(getSerialNo(activity))) {
            return true;
        }
        if (type == 0) {
            Toast.makeText(activity, com.renvenix.x431.diag.R.string.error_empty_serial, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /** The serial number is the one kept for this device and the login activated it. */
    public static boolean isDeviceActivated(String serialNo, Context context) {
        return !isEmptySerial(serialNo) && serialNo.equals(getSerialNo(context));
    }

    /** Reading the camera and scanning need the camera permission. */
    public static boolean hasScanPermission(Context context) {
        return Build.VERSION.SDK_INT < 23
                || context.checkSelfPermission(android.Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isMultiWindowSupported(Context context) {
        return Build.VERSION.SDK_INT >= 24;
    }

    public static boolean isSmallScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    public static boolean isDiagnoseBusy(Activity activity) {
        return com.renvenix.x431pro.activity.MainActivity.isDiagnosing();
    }

    public static String getThemeName(Context context) {
        return isDarkTheme(context) ? "dark" : "light";
    }

    /** The id events are tracked under: the device serial number, else the Android id. */
    public static String getTrackingId(Context context) {
        String serialNo = getSerialNo(context);
        return isEmptySerial(serialNo) ? NetworkUtils.getDeviceId(context) : serialNo;
    }

    /**
     * The newest version folder of the diagnose package (the one AdasManager names by the kept
     * "serialNo" setting) downloaded for serialNo; "" when none is.
     */
    public static String getSoftwareVersion(Context context, String serialNo) {
        String packageId = PreferenceStore.getInstance(context).getString("serialNo");
        String[] versions = new java.io.File(PathUtils.getVehiclePath(context, serialNo, packageId)).list();
        String newest = "";
        if (versions != null) {
            for (String version : versions) {
                if (StringUtils2.isNewerVersion(version, newest)) {
                    newest = version;
                }
            }
        }
        return newest;
    }

    /** ADAS data of the type (0 car, 1 heavy-duty) was granted for the serial: AdasManager keeps it. */
    private static boolean hasAdasData(String serialNo, Context context, int type) {
        return !isBlank(serialNo)
                && !TextUtils.isEmpty(PreferenceStore.getInstance(context).getString("adas_data" + serialNo + type));
    }

    public static boolean isNormalAdasSerial(String serialNo, Context context) {
        return hasAdasData(serialNo, context, 0) && !hasAdasData(serialNo, context, 1);
    }

    public static boolean isHdAdasSerial(String serialNo, Context context) {
        return hasAdasData(serialNo, context, 1) && !hasAdasData(serialNo, context, 0);
    }

    public static boolean isDualAdasSerial(String serialNo, Context context) {
        return hasAdasData(serialNo, context, 0) && hasAdasData(serialNo, context, 1);
    }

    /** A serial of a device the soft does not serve: the same rule as AppUtils.isSpecialCode. */
    public static boolean isUnsupportedSerial(String serialNo, Context context) {
        return AppUtils.isSpecialCode(serialNo, context);
    }

    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void startActivity(Activity activity, Class<?> target, Intent intent) {
        Intent start = intent != null ? intent : new Intent();
        start.setClass(activity, target);
        activity.startActivity(start);
    }

    public static void openPdf(Context context, String path, String title) {
        if (context instanceof Activity) {
            PdfViewActivity.start((Activity) context, path, title);
        }
    }

    /**
     * Starts the diagnose screen on the package chosen; on the diagnose screen itself the package
     * opens on its version page, as DiagnoseFlow opens its own packages.
     */
    public static void startDiagnose(Activity activity, String packageId) {
        if (activity instanceof DiagnoseActivity) {
            app.car.CarModel car = app.brandlist.AreaConstants.getInstance(activity).getCarModel(packageId);
            if (car == null || !car.isAvailable()) {
                promptSoftwareDownload(activity, packageId);
                return;
            }
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putString("versionlist", car.getVersionList());
            bundle.putString("carname", car.getCarName());
            bundle.putString("carname_zh", car.getCarNameZh(activity));
            bundle.putString("softpackageid", car.getSoftPackageId());
            bundle.putString("serialNum", car.getSerialNo());
            bundle.putString("areaId", car.getAreaId());
            e.h.x.h.diagnose.DiagnoseFlow.getInstance().openSelectSoftVersion(bundle);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("softPackageId", packageId);
        startActivity(activity, DiagnoseActivity.class, intent);
    }

    /** The package isn't downloaded yet: the user is told to download it first. */
    public static void promptSoftwareDownload(Activity activity, String packageId) {
        showMessage(activity, activity.getString(com.renvenix.x431.diag.R.string.soft_not_download_tip, packageId));
    }

    public static boolean isWideLayout(Context context) {
        return GDApplication.isWideLayout();
    }

    public static boolean isDarkTheme(Context context) {
        return GDApplication.isDarkTheme();
    }

    public static boolean isLargeScreen(Context context) {
        return GDApplication.isLargeScreen();
    }

    public static boolean isSpecialEdition(Context context) {
        return GDApplication.isSpecialEdition();
    }

    public static boolean isCompactPortrait(Context context) {
        return GDApplication.isCompactPortrait();
    }

    public static boolean isHeavydutyDevice(Context context) {
        return GDApplication.isHeavyduty();
    }

    public static boolean isThrottleDevice() {
        return GDApplication.isThrottle();
    }

    public static boolean isRedEdition(Context context) {
        return GDApplication.isRedSkin();
    }

    public static boolean isRedVersion(Context context) {
        return GDApplication.isRedSkin();
    }

    public static boolean isRedDialogStyle(Context context) {
        return GDApplication.isRedSkin();
    }

    public static boolean isRedGuideStyle(Context context) {
        return GDApplication.isRedSkin();
    }

    public static boolean isChainMode(Context context) {
        return GDApplication.isBlockChainProject();
    }

    public static boolean isSimpleEdition(Context context) {
        return GDApplication.isSimpleBuild();
    }

    public static boolean isSimpleVersion(Context context) {
        return GDApplication.isSimpleMode();
    }

    public static boolean isSortEnabled(Context context) {
        return GDApplication.isSoftSortEnabled();
    }

    public static boolean isWideModel(Context context) {
        return GDApplication.isWideScreen();
    }

    public static boolean isBrandedVersion(Context context) {
        return GDApplication.isBrandedEdition();
    }

    public static boolean isMiniVersion(Context context) {
        return GDApplication.isProMini();
    }

    public static boolean isPad9(Context context) {
        return GDApplication.isPadModel();
    }

    public static boolean isHomeBackgroundEnabled(Context context) {
        return GDApplication.isTabBackground();
    }

    public static boolean isLargeIcon(Context context) {
        return GDApplication.isLargeIconModel();
    }

    public static boolean isChineseEdition(Context context) {
        return GDApplication.isDomesticEdition();
    }

    public static boolean isScanDevice(Context context) {
        return GDApplication.isScannerApp();
    }

    public static boolean useCustomTitle(Context context) {
        return GDApplication.isCustomTabStyle();
    }

    public static boolean isGrayStyle(Context context) {
        return GDApplication.isGreyTheme();
    }

    public static boolean isCustomIconStyle(Context context) {
        return GDApplication.usesCustomIconSize();
    }

    public static boolean isAdasActivationDevice(Context context) {
        return GDApplication.isEnableAdas();
    }

    public static boolean forceShowTabs(Context context) {
        return config(context, "force_show_tabs");
    }

    public static boolean hasCameraScan(Context context) {
        return config(context, "has_camera_scan");
    }

    public static boolean hasExtraTab(Context context) {
        return config(context, "has_extra_tab");
    }

    public static boolean hideTabs(Context context) {
        return config(context, "hide_tabs");
    }

    public static boolean isAdNoticeRequired(Context context) {
        return config(context, "is_ad_notice_required");
    }

    public static boolean isAdasBlocked(Context context) {
        return config(context, "is_adas_blocked");
    }

    public static boolean isAdasKitDevice(Context context) {
        return config(context, "is_adas_kit_device");
    }

    public static boolean isBrandedLiteVersion(Context context) {
        return config(context, "is_branded_lite_version");
    }

    public static boolean isBrandedMaxVersion(Context context) {
        return config(context, "is_branded_max_version");
    }

    public static boolean isBrandedMiniVersion(Context context) {
        return config(context, "is_branded_mini_version");
    }

    public static boolean isBrandedProVersion(Context context) {
        return config(context, "is_branded_pro_version");
    }

    public static boolean isCardStyle(Context context) {
        return config(context, "is_card_style");
    }

    public static boolean isDiagnoseDiscontinued(Context context) {
        return config(context, "is_diagnose_discontinued");
    }

    public static boolean isDiagnosticTitle(Context context) {
        return config(context, "is_diagnostic_title");
    }

    public static boolean isHdUnsupported(Context context) {
        return config(context, "is_hd_unsupported");
    }

    public static boolean isMiniPlusVersion(Context context) {
        return config(context, "is_mini_plus_version");
    }

    public static boolean isProPlusDevice(Context context) {
        return config(context, "is_pro_plus_device");
    }

    public static boolean isProPlusKitDevice(Context context) {
        return config(context, "is_pro_plus_kit_device");
    }

    public static boolean isQrScanEnabled(Context context) {
        return config(context, "is_qr_scan_enabled");
    }

    public static boolean isSerialCheckVersion(Context context) {
        return config(context, "is_serial_check_version");
    }

    public static boolean isSpeechEnabled(Context context) {
        return config(context, "is_speech_enabled");
    }

    public static boolean isSplitScreenDevice(Context context) {
        return config(context, "is_split_screen_device");
    }

    public static boolean isVinBlocked(Context context) {
        return config(context, "is_vin_blocked");
    }

    public static boolean isVinNewStyle() {
        return config(null, "is_vin_new_style");
    }

    public static boolean useChineseCarName(Context context) {
        return config(context, "use_chinese_car_name");
    }

    public static boolean useDefaultTabTitle(Context context) {
        return config(context, "use_default_tab_title");
    }

    public static boolean useHoldingTitle(Context context) {
        return config(context, "use_holding_title");
    }

    public static boolean needUpgradeCheck(Context context) {
        return config(context, "need_upgrade_check");
    }
}
