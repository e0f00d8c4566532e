/*
 * Maps integer flag keys to home-menu HomeItem entries and decides which entries are available and
 * which are selected. getModels lazily builds and caches the table from buildModelTable.
 * detectInstalledFlags derives an availability mask from the device model and installed packages,
 * and loadSavedFlags reads the saved selection mask. filterModels keeps each entry whose key bits
 * are all in the availability mask and marks it selected when its bits are all in the selection
 * mask. loadModels runs these steps in that order, and saveInstalledModels writes the selection
 * mask back under the same preference key.
 */
package home.menu;

import android.content.Context;
import android.util.SparseArray;

import com.renvenix.diagnosemodule.utils.SystemAppTools;
import com.renvenix.x431.diag.R;

import app.core.util.PreferenceStore;
import app.config.DeviceModelUtils;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ModelRegistry {
    /**
     * Cache filled by getModels; it stays null until the first getModels call, so code that reads
     * the field directly may see null.
     */
    public static SparseArray<HomeItem> models;

    /**
     * Synchronized so two threads can't both see null and build separate tables; every later call
     * returns the same SparseArray and the same HomeItem objects.
     */
    public static synchronized SparseArray<HomeItem> getModels() {
        if (models == null) {
            models = buildModelTable();
        }

        return models;
    }

    /**
     * 过滤不可使用功能
     *
     * @param allFlags
     * @param selectedFlags
     * @return
     */
    public static final List<HomeItem> filterModels(int allFlags, int selectedFlags) {
        // SparseArray iterates keys in ascending order, so the returned list comes out sorted by
        // key.
        List<HomeItem> filter = new ArrayList<HomeItem>();

        for (int k = 0; k < getModels().size(); k++) {

            int num = getModels().keyAt(k);

            // A key passes only when all of its bits are in allFlags; a multi-bit key such as
            // 3145728 needs both 1048576 and 2097152 to be available.
            if (hasFlag(allFlags, num)) {
                HomeItem t = getModels().valueAt(k);
                // The table's HomeItem objects are shared, not copied, so setSelected here also
                // changes items already held in lists from earlier calls.
                t.setSelected(hasFlag(selectedFlags, num));
                filter.add(t);
            }
        }

        return filter;
    }

    /**
     * 读取可使用的功能及已保存信息
     *
     * @param context
     * @return
     */
    public static final List<HomeItem> loadModels(Context context) {
        // The saved selection is read first, and availability is then recomputed on every call, so
        // an entry whose package is no longer found drops out even when its bits remain in the
        // saved mask.
        int selectedFlags = loadSavedFlags(context);
        int allFlags = detectInstalledFlags(context);
        return filterModels(allFlags, selectedFlags);
    }

    /**
     * 保存选中信息
     *
     * @param context
     * @param saveModels
     */
    public static final void saveInstalledModels(Context context, int saveModels) {
        // Stored under the key that loadSavedFlags reads; the value is the whole mask and replaces
        // any earlier one.
        PreferenceStore.getInstance(context).putInt("home_installed_model", saveModels);
    }

    public static final int getAllFlags() {
        // Default selection mask when nothing has been saved, so on first run every available
        // entry whose key bits fall inside it is marked selected. ToolGridAdapter.setModels also
        // ORs this value into each saved mask, so these bits can't be cleared from the menu.
        return 1073745919;
    }

    /*
    设置可使用功能菜单
     */
    public static final int detectInstalledFlags(Context context) {
        // Compact models start from one fixed mask. It is replaced by another when the gallery or
        // the uvccamera package is found, and 1048576 is added when the gallery exists or the
        // device is a snapcam model. Other models take the per-package branch below.
        if (AppUtils.isCompactModel(context)) {
            int flags = 100687872;

            if (SystemAppTools.getAppsIsExist(context, GALLERY_PKG) || SystemAppTools.getAppsIsExist(context, "com.renvenix.uvccamera")) {
                flags = 101212160;
            }

            return SystemAppTools.getAppsIsExist(context, GALLERY_PKG) || DeviceModelUtils.isSnapcamModel() ? flags + 1048576 : flags;
        } else {
            // The oscilloscope package swaps the base mask, and each other package that is found
            // adds its own bit. The oscilloscope is checked again at the end to add 16777216, so
            // with none of these packages present the base constant is returned unchanged.
            int flagsOfC431 = 100917248;
            if (SystemAppTools.getAppsIsExist(context, OSCILLOSCOPE_PKG))
                flagsOfC431 = 101179392;
            if (SystemAppTools.getAppsIsExist(context, SENSOR_PKG))
                flagsOfC431 += 2097152;
            if (SystemAppTools.getAppsIsExist(context, MULTIMETER_PKG))
                flagsOfC431 += 4194304;
            if (SystemAppTools.getAppsIsExist(context, BATTERY_RECORDER_PKG))
                flagsOfC431 += 8388608;
            // 3145728 is 1048576 + 2097152, so both bits are merged with OR and nothing carries
            // into higher bits when either of them is already set by another branch.
            if (SystemAppTools.getAppsIsExist(context, "com.renvenix.battery"))
                flagsOfC431 |= 3145728;
            if (SystemAppTools.getAppsIsExist(context, GALLERY_PKG))
                flagsOfC431 += 524288;
            // Snapcam models test for the org.codeaurora.snapcam package and other models test for
            // the gallery; the OR leaves the mask unchanged when bit 1048576 is already set.
            if (DeviceModelUtils.isSnapcamModel() ? SystemAppTools.getAppsIsExist(context, "org.codeaurora.snapcam")
                    : SystemAppTools.getAppsIsExist(context, GALLERY_PKG))
                flagsOfC431 |= 1048576;
            return SystemAppTools.getAppsIsExist(context, OSCILLOSCOPE_PKG) ? flagsOfC431 + 16777216 : flagsOfC431;
        }
    }

    public static final boolean hasFlag(int num, int flag) {
        // True only when every bit of flag is present in num, so hasFlag(6, 2) is true while
        // hasFlag(4, 6) is false; a flag of 0 always matches.
        return (num & flag) == flag;
    }

    public static final int loadSavedFlags(Context context) {
        // Falls back to getAllFlags() when no int is stored under the key.
        return PreferenceStore.getInstance(context).getInt("home_installed_model", getAllFlags());
    }

    private static final String SENSOR_PKG = "com.renvenix.sensor";
    private static final String OSCILLOSCOPE_PKG = "com.renvenix.oscilloscope";
    private static final String MULTIMETER_PKG = "com.renvenix.sensor";
    private static final String BATTERY_RECORDER_PKG = "com.renvenix.batterytest";
    private static final String GALLERY_PKG = "com.android.gallery3d";

    public static final SparseArray<HomeItem> buildModelTable() {
        // Builds a new table on each call; only getModels caches it. SparseArray.put replaces an
        // existing mapping, so for keys listed twice, such as 8 or 128, the later HomeItem is the
        // one kept.
        SparseArray<HomeItem> models = new SparseArray<HomeItem>();

        models.put(1, new HomeItem(1, R.drawable.home_reset_background, R.string.home_reset_text));
        models.put(2, new HomeItem(2, R.drawable.home_online_programming_background, com.zenmeno.core.R.string.home_online_programming_text));
        models.put(4, new HomeItem(4, R.drawable.home_softupdate_background, com.zenmeno.core.R.string.home_softupdate_text));
        models.put(8, new HomeItem(8, R.drawable.home_maintance_background, com.zenmeno.core.R.string.repair_info_tittle));
        models.put(16, new HomeItem(16, R.drawable.home_diagnosefeedback_background, R.string.home_diagnosefeedback_text));
        models.put(32, new HomeItem(32, R.drawable.home_teamviewer_background, R.string.home_teamviewer_text));
        models.put(64, new HomeItem(64, R.drawable.home_help_background, com.zenmeno.core.R.string.repair_info_tittle));
        models.put(128, new HomeItem(128, R.drawable.home_tool_background, com.zenmeno.core.R.string.home_tool_text));
        models.put(256, new HomeItem(256, R.drawable.home_mine_background, R.string.home_mine_text));
        models.put(512, new HomeItem(512, R.drawable.home_setting_background, R.string.home_setting_text));
        models.put(1024, new HomeItem(1024, R.drawable.home_golobusiness_background, com.zenmeno.core.R.string.home_golobusiness_text));
        models.put(4096, new HomeItem(4096, R.drawable.home_launchshop_background, R.string.launch_shop));
        models.put(2048, new HomeItem(2048, R.drawable.home_carsearch_background, R.string.test_car_model));
        models.put(16384, new HomeItem(16384, R.drawable.home_report_background, R.string.mine_myreport_title));
        models.put(32768, new HomeItem(32768, R.drawable.repairhelp_video,
                R.string.train_video));
        models.put(65536, new HomeItem(65536, R.drawable.repairhelp_note,
                R.string.product_manual));
        models.put(1073741824, new HomeItem(1073741824,
                R.drawable.weldaren, R.string.homepage_fittings));

        models.put(8192, new HomeItem(8192, R.drawable.tools_browser, R.string.mine_browser_title));
        models.put(262144, new HomeItem(262144, R.drawable.tools_oscilloscope, R.string.tool_item_name_oscillograph));
        models.put(524288, new HomeItem(524288, com.zenmeno.core.R.drawable.tools_endoscopy, R.string.tool_item_name_endoscope));
        // 50331648 is 33554432 + 16777216 and 805306368 is 536870912 + 268435456, so these entries
        // pass filterModels only when both component bits are available.
        models.put(50331648, new HomeItem(50331648, R.drawable.tools_bst360, R.string.battery_name3));
        models.put(805306368, new HomeItem(805306368, com.zenmeno.core.R.drawable.current_clamp, R.string.current_clamp_name));

        models.put(1048576, new HomeItem(1048576, R.drawable.tools_photograph, R.string.tool_item_name_photograph));
        models.put(2097152, new HomeItem(2097152, R.drawable.tools_sensor, R.string.tool_item_name_sensor));
        models.put(4194304, new HomeItem(4194304, R.drawable.tools_multimeter, R.string.tool_item_name_multimeter));
        models.put(8388608, new HomeItem(8388608, R.drawable.tools_batterycheck, R.string.tool_item_name_battery_detection));
        models.put(3145728, new HomeItem(3145728, R.drawable.selector_battery_check_new, R.string.tool_item_name_battery_detection_new));
        models.put(16777216, new HomeItem(16777216, R.drawable.tools_ignition, R.string.tool_item_name_ignitionanalysis));
        models.put(33554432, new HomeItem(33554432, R.drawable.repairhelp_tech, R.string.operating_skills));
        models.put(67108864, new HomeItem(67108864, R.drawable.repairhelp_question, R.string.help_common_question_answer));
        models.put(134217728, new HomeItem(134217728, R.drawable.tools_file_explorer_normal, R.string.tool_item_name_file_explorer));
        models.put(268435456, new HomeItem(268435456, R.drawable.tools_wechat_normal, R.string.tool_item_name_wechat));
        // Apart from 536870912, the keys from 8 through 4096 below were already put above, so
        // these entries replace the earlier ones.
        models.put(8, new HomeItem(8, R.drawable.tools_du_recorder_normal, R.string.tool_item_name_du_recorder));
        models.put(4, new HomeItem(4, com.zenmeno.core.R.drawable.tools_team_viewer_normal, R.string.tool_item_name_team_viewer));
        models.put(536870912, new HomeItem(536870912, com.zenmeno.core.R.drawable.tools_wallet_normal, R.string.tool_item_name_wallet));
        models.put(128, new HomeItem(128, com.zenmeno.core.R.drawable.tools_mail_normal, R.string.tool_item_name_email));
        models.put(16, new HomeItem(16, com.zenmeno.core.R.drawable.tools_album_normal, R.string.tool_item_name_album));
        models.put(32, new HomeItem(32, com.zenmeno.core.R.drawable.tools_ota_upgrade_normal, R.string.tool_item_name_ota_upgrade));
        models.put(64, new HomeItem(64, com.zenmeno.core.R.drawable.tools_video_player_normal, R.string.tool_item_name_video_player));
        models.put(256, new HomeItem(256, R.drawable.tools_facebook_normal, R.string.tool_item_name_facebook));
        models.put(512, new HomeItem(512, R.drawable.tools_facebook_normal, R.string.tool_item_name_gms_application));
        models.put(1024, new HomeItem(1024, com.zenmeno.core.R.drawable.tools_calculator_normal, R.string.tool_item_name_calculator));
        models.put(2048, new HomeItem(2048, R.drawable.tools_memo_normal, R.string.tool_item_name_memo));
        models.put(4096, new HomeItem(4096, R.drawable.tools_calendar_normal, R.string.tool_item_name_calendar));
        // Keys 6, 12, 24, 48, 96, 192 and 384 each combine two adjacent single-bit keys, for
        // example 6 is 2 + 4 and 384 is 128 + 256, so hasFlag requires both bits.
        models.put(6, new HomeItem(6, R.drawable.tools_clock_normal, R.string.tool_item_name_clock));
        models.put(12, new HomeItem(12, R.drawable.tools_typewriting_normal, R.string.tool_item_name_typewriting));
        models.put(24, new HomeItem(24, com.zenmeno.core.R.drawable.tools_system_setting_normal, R.string.tool_item_name_system_setting));
        models.put(48, new HomeItem(48, R.drawable.tools_gmail_normal, R.string.tool_item_name_gmail));
        models.put(96, new HomeItem(96, R.drawable.tools_battery_monitor_normal, R.string.tool_item_name_battery_monitor));
        models.put(192, new HomeItem(192, R.drawable.tools_mxplayer_normal, R.string.tool_item_name_mxplayer));
        models.put(384, new HomeItem(384,
                com.zenmeno.core.R.drawable.tools_ota_upgrade_normal, R.string.tool_item_name_ota_wireless_upgrade));
        // Replaces the entry put for 1073741824 above, so only this HomeItem remains under that
        // key.
        models.put(1073741824, new HomeItem(1073741824, R.drawable.btn_custom,
                R.string.btn_custom));
        return models;
    }
}
