package lib.core.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renvenix.x431.diag.R;

import java.io.File;

import app.util3.ToastUtils;
import app.util5.AppUtils;
import e.h.x.h.diagnose.DiagnoseFlow;

/**
 * Layout switches and the diagnose start of the car icon screens. The switches are the app's own
 * settings, read through AppUtils like the other car icon fragments do.
 */
public class CommonTools {

    public static boolean useThreeColumns(Context context) {
        return AppUtils.isThreeColumnDevice(context);
    }

    public static boolean useFiveColumns(Context context) {
        return AppUtils.isFiveColumnDevice(context);
    }

    public static boolean isMultiWindowMode(Context context) {
        return AppUtils.isMultiWindowMode(context);
    }

    public static boolean isLargePadModel(Context context) {
        return AppUtils.isLargePadDevice(context);
    }

    public static boolean isTabletModel(Context context) {
        return AppUtils.isWideScreenDevice(context);
    }

    public static boolean isScanPadModel(Context context) {
        return AppUtils.isSixColumnDevice(context);
    }

    public static boolean isChinaMarket(Context context) {
        return AppUtils.isChineseMarket(context);
    }

    public static boolean isFloatingWindow(Activity activity) {
        return AppUtils.isBrandedPackage(activity);
    }

    public static boolean needsNetwork(Context context) {
        return AppUtils.requiresNetwork(context);
    }

    public static boolean supportsOeService(Context context) {
        return AppUtils.isOeServiceDevice(context);
    }

    public static boolean useServiceResetTitle(Context context) {
        return AppUtils.useServiceResetTitle(context);
    }

    /** Hands the chosen version to the diagnose flow and opens the diagnose screen. */
    public static void startDiagnose(Activity activity, Class<?> target, Intent intent) {
        DiagnoseFlow.getInstance().setSelectVersionArgs(intent.getBundleExtra("select_version"));
        AppUtils.launchActivity(activity, target, intent);
    }

    /** The demo and eobd2 packages start the same way as any other downloaded package. */
    public static void startDemoDiagnose(Activity activity, Class<?> target, Intent intent) {
        startDiagnose(activity, target, intent);
    }

    public static void showNotDownloaded(Activity activity, String carName) {
        ToastUtils.showShortText(activity, carName + activity.getString(R.string.software_not_download));
    }

    /**
     * A package counts as downloaded when its folder holds at least one version folder; with
     * checkLibrary set, that version folder must also hold files.
     */
    public static boolean isSoftDownloaded(Activity activity, String serialNo, String softPackageId,
                                           String softPackagePath, boolean checkLibrary) {
        if (softPackagePath == null || softPackageId == null) {
            return false;
        }
        File[] versions = new File(softPackagePath).listFiles();
        if (versions == null) {
            return false;
        }
        for (File version : versions) {
            if (!version.isDirectory()) {
                continue;
            }
            String[] files = version.list();
            if (!checkLibrary || (files != null && files.length > 0)) {
                return true;
            }
        }
        return false;
    }
}
