/*
 * Builds the list of entries for a tools screen and opens the entry the user picks. buildToolItems
 * puts fixed entries first, chosen by the tablet and Euro edition flags and by installed apps. It
 * then appends one entry for each launcher activity on the device whose package is not in
 * getExcludedPackages. Fixed entries carry a numeric type that openTool maps to an action, while
 * scanned entries carry type 0 and a ResolveInfo that openTool starts directly. Most actions also
 * save a usage record keyed by the device serial, and three helpers open help PDFs by file-name
 * prefix.
 */
package app.tools;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.fittingsearch.FittingSearchActivity;
import com.renvenix.x431pro.activity.info.InfoActivity;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;
import com.renvenix.x431pro.module.repairHelp.RepairGuideActivity;

import app.util4.Logger;
import app.pdf.view.PdfManuals;
import app.config.PermissionChecker;
import app.diagnose.ObservableDataHelper;
import app.util5.DeviceFeatures;
import app.util5.AppUtils;
import app.core.pro.module.techtrain.TechTrainLauncher;
import app.weldaren.account.WeldarenHelper;
import app.config.DeviceModelUtils;
import app.common.diag.feature.tools.model.ApkInfo;
import app.tools.consultation.ConsultationPage;
import app.tools.launcher.ToolLauncher;
import e.h.x.a.help.HelpConstants;

import java.util.ArrayList;
import java.util.List;

public class ToolRegistry {

    // Launcher packages that are not listed as separate tool items
    public static List<String> getExcludedPackages() {
        // A new list is built on each call, so the edition and feature flags are read as they
        // stand at that moment. buildToolItems only calls contains() on it, so order has no
        // effect.
        List<String> list = new ArrayList<>();
        list.add("com.android.contacts");
        list.add("com.android.settings");
        list.add("com.renvenix.x431pro.tools.filemanager");
        list.add("com.estrongs.android.pop");
        list.add("browser");
        list.add("com.android.browser");
        list.add("com.android.email");
        list.add("com.google.android.apps.translate");
        list.add("com.screeclibinvoke");
        list.add("com.renvenix.x431pro.tools.screencast");
        // Only non-tablet editions hide these remote-support packages from the scan.
        // buildToolItems gives those editions fixed entries of types 9 and 39 instead. Tablet
        // editions keep the packages in the scan, where they appear as ordinary type-0 entries.
        if (!GDApplication.isTabletEdition()) {
            list.add("com.teamviewer.quicksupport.market");
            list.add("com.teamviewer.quicksupport.addon.aosp");
            list.add("com.teamviewer.teamviewer.market.mobile");
        }
        list.add("com.android.gallery3d");
        list.add("com.android.music");
        list.add("com.android.music");
        list.add("com.abupdate.fota_demo_iot");
        // The wallet packages are hidden only when the device feature check fails. When it passes,
        // they stay in the scan and show up as scanned launcher entries.
        if (!DeviceFeatures.isSupported(GDApplication.getContext())) {
            list.add("com.zenmeno.wallet");
            list.add("com.project.wallet");
        }
        list.add("com.renvenix.x431.euromini");
        list.add("com.renvenix.x431.pros2");
        list.add("com.android.deskclock");
        list.add("com.android.chrome");
        list.add("com.renvenix.x431.pros2launcher");
        list.add("com.microsoft.office.outlook");
        list.add("com.dynamixsoftware.printershare");
        list.add("com.renvenix.factorytest");
        list.add("com.android.calculator2");
        list.add("com.adobe.reader");
        list.add("com.mediatek.videoplayer");
        list.add("com.android.calendar");
        list.add("com.abupdate.fota_demo_iot");
        list.add("com.android.documentsui");
        list.add("com.renvenix.x431.eurominilauncher");
        list.add("com.android.car.systemupdater");
        return list;
    }

    /**
     * Fixed entries come first in a set order, followed by scanned launcher activities in the
     * order the package manager returns them. Example on a non-tablet, non-Euro device with the
     * quick-support app installed: album, browser, files, email, translate, screen recorder, quick
     * support, remote control, music, video, calculator, OTA, then the scanned apps.
     */
    public static List<ApkInfo> buildToolItems(Context context) {
        List<ApkInfo> list = new ArrayList();
        if (GDApplication.isTabletEdition()) {
            // The tablet settings entry has type 51, which openTool sends to ToolLauncher and
            // records as a system-setting launch.
            list.add(new ApkInfo(51, context.getString(R.string.home_tablet_setting), com.zenmeno.core.R.drawable.home_page_tablet_setting));
        }
        // The Euro flag is read once here and controls both the Euro-only help entries below and
        // the album icon choice.
        boolean euroEdition = GDApplication.isEuroEdition();
        if (euroEdition) {
            // These four Euro-only entries have types 52, 40, 41 and 48. openTool routes them to
            // the consultation page, openQuickStart, openProductManual and openFaq.
            list.add(new ApkInfo(52, context.getString(R.string.product_consultation), com.zenmeno.core.R.drawable.newui_product_consultation_euro));
            list.add(new ApkInfo(40, context.getString(R.string.help_quick_start), R.drawable.product_quick_start));
            list.add(new ApkInfo(41, context.getString(R.string.product_manual), R.drawable.home_page_product_manual));
            list.add(new ApkInfo(48, context.getString(R.string.help_common_question_answer), R.drawable.home_page_frequently_asked_questions));
        }
        // The album uses the Euro icon whenever the Euro flag is set and the standard icon
        // otherwise.
        list.add(new ApkInfo(18, context.getString(R.string.tool_item_name_album),
                (!euroEdition && !GDApplication.isEuroEdition()) ? com.zenmeno.core.R.drawable.tools_album_normal : R.drawable.tools_album_normal_euro));
        // Both branches use type 3, so openTool launches the same tool and only the label and icon
        // differ by edition.
        if (GDApplication.isTabletEdition()) {
            list.add(new ApkInfo(3, context.getString(R.string.tool_item_name_google_browser), R.drawable.tools_google_browser_normal));
        } else {
            list.add(new ApkInfo(3, context.getString(R.string.tool_item_name_browser), R.drawable.tools_browser_normal));
        }
        // The gray explorer icon is chosen only when all three hold: the edition is Euro, the own
        // file manager package is missing, and the other explorer package is installed. In every
        // other case the normal file-manager icon is used.
        list.add(new ApkInfo(7, context.getString(R.string.tool_item_name_files), (AppUtils.isAppInstalled(context, "com.renvenix.x431pro.tools.filemanager") || !AppUtils.isAppInstalled(context, "com.estrongs.android.pop") || !GDApplication.isEuroEdition()) ? com.zenmeno.core.R.drawable.tools_file_manager : R.drawable.tools_file_explorer_gray));
        // The email entry is added only outside the Euro edition, so inside this block the Euro
        // flag is false.
        if (!GDApplication.isEuroEdition()) {
            list.add(new ApkInfo(17, context.getString(R.string.tool_item_name_email), GDApplication.isEuroEdition() ? R.drawable.tools_mail_normal_euro : com.zenmeno.core.R.drawable.tools_mail_normal));
        }
        list.add(new ApkInfo(49, context.getString(R.string.tool_item_name_google_translate), GDApplication.isEuroEdition() ? R.drawable.tools_google_translate_gray : R.drawable.tools_google_translate_normal));
        list.add(new ApkInfo(8, context.getString(R.string.tool_item_name_du_recorder), GDApplication.isEuroEdition() ? R.drawable.tools_screen_recording_euro : com.zenmeno.core.R.drawable.tools_screen_recording));
        if (!GDApplication.isTabletEdition()) {
            // The quick-support entry appears only when that package is installed. Entry 39 is
            // added on every non-tablet device either way.
            if (AppUtils.isAppInstalled(context, "com.teamviewer.quicksupport.market")) {
                list.add(new ApkInfo(9, context.getString(R.string.tool_item_name_team_viewer_qucicksupport), GDApplication.isEuroEdition() ? R.drawable.tools_team_viewer_normal_euro : com.zenmeno.core.R.drawable.tools_team_viewer_normal));
            }
            list.add(new ApkInfo(39, context.getString(R.string.tool_item_name_team_viewer), !GDApplication.isEuroEdition() ? com.zenmeno.core.R.drawable.tools_team_viewer_normal : R.drawable.tools_team_viewer_normal_euro));
        }
        list.add(new ApkInfo(50, context.getString(R.string.music_player), R.drawable.music_player));
        list.add(new ApkInfo(20, context.getString(R.string.tool_item_name_video_player), GDApplication.isEuroEdition() ? R.drawable.tools_video_player_normal_euro : com.zenmeno.core.R.drawable.tools_video_player_normal));
        list.add(new ApkInfo(23, context.getString(R.string.tool_item_name_calculator), GDApplication.isEuroEdition() ? R.drawable.tools_calculator_normal_euro : com.zenmeno.core.R.drawable.tools_calculator_normal));
        list.add(new ApkInfo(19, context.getString(R.string.tool_item_name_ota_upgrade), GDApplication.isEuroEdition() ? R.drawable.tools_ota_upgrade_normal_euro : com.zenmeno.core.R.drawable.tools_ota_upgrade_normal));
        // A MAIN action with the LAUNCHER category matches every activity that shows up in a
        // home-screen launcher.
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        List<String> excluded = getExcludedPackages();
        // The package manager comes from the application context, not the context passed in. The
        // passed context is used only for strings and install checks.
        PackageManager packageManager = GDApplication.getContext().getPackageManager();
        List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
        // A null or empty query result leaves only the fixed entries.
        if (queryIntentActivities != null && !queryIntentActivities.isEmpty()) {
            for (ResolveInfo resolveInfo : queryIntentActivities) {
                Logger.debug("msp", "ResolveInfo:  " + resolveInfo.activityInfo.packageName + "   lab:  " + resolveInfo.loadLabel(packageManager));
                String str = resolveInfo.activityInfo.packageName;
                // Filtering uses exact package names. An app with several launcher activities
                // yields one entry per activity, and entries are not deduplicated against the
                // fixed ones.
                if (excluded == null || !excluded.contains(str)) {
                    // Type 0 ties the entry to this ResolveInfo. openTool reads its package and
                    // activity name to start it.
                    list.add(new ApkInfo(0, resolveInfo));
                }
            }
        }
        return list;
    }

    /**
     * Opens the help PDF whose name starts with the FAQ prefix, titled with the FAQ string.
     * openTool uses it for type 48.
     */
    public static void openFaq(Activity activity) {
        PdfManuals.openPdf(activity, HelpConstants.faqPrefix, activity.getString(R.string.help_common_question_answer));
    }

    /**
     * A null item is ignored. Type 0 is handled before the switch. The nested switches split the
     * remaining types into ranges, and any type not matched by the innermost switch (for example 1
     * or 10) does nothing.
     */
    public static void openTool(Activity activity, ApkInfo toolItem) {
        if (toolItem == null) {
            return;
        }
        if (toolItem.getType() == 0) {
            Intent intent = new Intent();
            // The explicit component is built from the scanned package and activity class name, so
            // exactly the activity found by the launcher query is started. Type-0 items therefore
            // need a non-null ResolveInfo.
            intent.setComponent(new ComponentName(toolItem.getResolveInfo().activityInfo.packageName, toolItem.getResolveInfo().activityInfo.name));
            activity.startActivity(intent);
            return;
        }
        switch (toolItem.getType()) {
            case 2:
                // Type 2 refreshes the parent activity only when permission check 1 passes;
                // otherwise nothing happens. The cast requires this activity to be hosted by a
                // MainActivity.
                if (PermissionChecker.check((Context) activity, 1)) {
                    ((MainActivity) activity.getParent()).refresh();
                    return;
                }
                return;
            case 3:
                // Types 3, 4 and 6 pass ToolLauncher a fixed flag value and save no usage record.
                ToolLauncher.getInstance().launchTool((Context) activity, 8192);
                return;
            case 4:
                ToolLauncher.getInstance().launchTool((Context) activity, 1048576);
                return;
            case 5:
                TestableModelsActivity.startChecked(activity);
                // Each saveRecord call stores a label against the device serial after the launch
                // call returns. A launch that throws therefore records nothing.
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "可测车型");
                return;
            case 6:
                ToolLauncher.getInstance().launchTool((Context) activity, 268435456);
                return;
            case 7:
                ToolLauncher.getInstance().launchFileManager(activity);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "FILE_EXPLORER");
                return;
            case 8:
                ToolLauncher.getInstance().launchScreenRecorder(activity);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "DU_RECORDER");
                return;
            case 9:
                ToolLauncher.getInstance().launchTool((Context) activity, 4);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "TEAM_VIEWER");
                return;
            default:
                // The outer switch's default runs this second switch, which covers types 16 to 25.
                switch (toolItem.getType()) {
                    case 16:
                        ToolLauncher.getInstance().launchTool((Context) activity, 536870912);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "WALLET");
                        return;
                    case 17:
                        ToolLauncher.getInstance().launchTool((Context) activity, 128);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "EMAIL");
                        return;
                    case 18:
                        ToolLauncher.getInstance().launchTool((Context) activity, 16);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "ALBUM");
                        return;
                    case 19:
                        ToolLauncher.getInstance().launchTool((Context) activity, 32);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "OTA_UPGRADE");
                        return;
                    case 20:
                        // Types 20 and 25 both open the video player and differ only in the label
                        // they record.
                        ToolLauncher.getInstance().launchVideoPlayer(activity);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "VIDEO_PLAYER");
                        return;
                    case 21:
                        ToolLauncher.getInstance().launchTool((Context) activity, 256);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "FACEBOOK");
                        return;
                    case 22:
                        ToolLauncher.getInstance().launchTool((Context) activity, 512);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "GMS_APPLICATION");
                        return;
                    case 23:
                        ToolLauncher.getInstance().launchTool((Context) activity, 1024);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "CALCULATOR");
                        return;
                    case 24:
                        ToolLauncher.getInstance().launchTool((Context) activity, 96);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "BATTERY_MONITOR");
                        return;
                    case 25:
                        ToolLauncher.getInstance().launchVideoPlayer(activity);
                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "MXPLAYER");
                        return;
                    default:
                        // The third level covers types 32 to 41. Types 42 to 47 match nothing here
                        // or below and fall through to a silent return.
                        switch (toolItem.getType()) {
                            case 32:
                                ToolLauncher.getInstance().launchTool((Context) activity, 384);
                                ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "OTA_WIRELESS_UPGRADE");
                                return;
                            case 33:
                                ToolLauncher.getInstance().launchTool((Context) activity, 4096);
                                ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "CALENDAR");
                                return;
                            case 34:
                                FittingSearchActivity.startDefault(activity);
                                ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "FITTINGS_SEARCH");
                                return;
                            case 35:
                                InfoActivity.start(activity, true);
                                ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "MAINTENCE");
                                return;
                            case 36:
                                AppUtils.openActivity(activity, RepairGuideActivity.class );
                                ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "REPAIR_GUIDE");
                                return;
                            case 37:
                                // Types 37 and 38 cast the activity to BaseActivity, so callers
                                // with those items must pass one.
                                TechTrainLauncher.start((BaseActivity) activity);
                                ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "TECH_TRAIN");
                                return;
                            case 38:
                                WeldarenHelper.startWeldaren((BaseActivity) activity);
                                ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "WELDAREN");
                                return;
                            case 39:
                                ToolLauncher.getInstance().launchTool((Context) activity, 786432);
                                ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "TEAM_VIEWER_CONTROL");
                                return;
                            case 40:
                                // Types 40, 41 and 48 open local PDFs and save no usage record.
                                openQuickStart(activity);
                                return;
                            case 41:
                                openProductManual(activity);
                                return;
                            default:
                                // The innermost switch covers types 48 to 52. Its default ends the
                                // method for any other value.
                                switch (toolItem.getType()) {
                                    case 48:
                                        openFaq(activity);
                                        return;
                                    case 49:
                                        ToolLauncher.getInstance().launchTool((Context) activity, 1536);
                                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "GOOGLE_TRANSLATE");
                                        return;
                                    case 50:
                                        ToolLauncher.getInstance().launchTool((Context) activity, 1572864);
                                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "MUSIC_PLAYER");
                                        return;
                                    case 51:
                                        ToolLauncher.getInstance().launchTool((Context) activity, 24);
                                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "SYSTEM_SETTING");
                                        return;
                                    case 52:
                                        // In the mainland region a web page opens in the browser;
                                        // elsewhere the in-app consultation page opens. The usage
                                        // record is saved in both cases.
                                        if (AppUtils.isChinaMainland(activity)) {
                                            DeviceModelUtils.openInBrowser(activity, Uri.parse("http://www.vendor.example/news.aspx?FId=n2:2:2"));
                                        } else {
                                            ConsultationPage.open(activity);
                                        }
                                        ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerial((Context) activity), "PRODUCT_CONSULTATION");
                                        return;
                                    default:
                                        return;
                                }
                        }
                }
        }
    }

    public static void openProductManual(Activity activity) {
        // Looks up a PDF by the product manual prefix and titles it with the product manual
        // string. Type 41 reaches it through openTool.
        PdfManuals.openPdf(activity, "product_manual_", activity.getString(R.string.product_manual));
    }

    public static void openQuickStart(Activity activity) {
        // Same as openProductManual but with the quick-start prefix. Type 40 reaches it.
        PdfManuals.openPdf(activity, "quickstart_", activity.getString(R.string.help_quick_start));
    }
}
