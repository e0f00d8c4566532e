/*
 * Maps integer tool keys to ToolItem entries (icon, title, target package and activity class) and
 * starts the app behind a key, picking packages per device from edition, model, ROM and
 * installed-app checks. getToolItems builds that table once per ToolRegistry instance and caches
 * it, so its device checks reflect the Context and state of the first call. launchTool looks an
 * entry up, saves a usage record for many keys, then starts it by one route: a web view intent,
 * the still-image camera intent, a seller installer, the settings action, or an install-checked
 * package or component start. launchFileManager, launchScreenRecorder and launchVideoPlayer choose
 * among alternative keys by which packages are installed and pass the chosen key to launchTool.
 * createToolCard builds home-page cards for the measurement tools from its own fixed values,
 * without reading the table.
 */
package app.tools.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.tools.ToolVedioActivity;

import app.config.DeviceModelUtils;
import app.diagnose.ObservableDataHelper;
import app.home.item.HomeItemView;
import app.seller.install.SellerAppInstaller;
import app.base.pro.feature.toolitem.bean.ToolItem;
import app.util3.ToastUtils;
import app.util5.AppUtils;

/**
 * 工具项注册与启动
 */
public class ToolRegistry {
    // 工具项的键值
    private static final int TOOL_OSCILLOGRAPH = 262144;
    /**
     * Together with the constants around it, these values serve only as keys into toolItems and as
     * switch cases in createToolCard and launchTool. Each value is distinct, so every key owns its
     * own entry; the only collision in the table comes from TOOL_GMAIL being put twice.
     */
    private static final int TOOL_OSCILLOGRAPH_O2_2 = Integer.MIN_VALUE;
    private static final int TOOL_NEW_OSCILLOGRAPH = 25165824;
    private static final int TOOL_NEW_ENERGY_OSCILLOGRAPH = -1073741824;
    private static final int TOOL_SENSOR = 2097152;
    private static final int TOOL_OLDSENSOR = 6291456;
    private static final int TOOL_NEW_OLDSENSOR = 201326592;
    private static final int TOOL_MULTIMETER = 4194304;
    private static final int TOOL_OLDMULTIMETER = 12582912;
    private static final int TOOL_NEW_ENERGY_MULTIMETER = 1610612736;
    private static final int TOOL_BATTERY_DETECTION = 8388608;
    private static final int TOOL_BATTER_bluetooth_kMSC = 402653184;
    private static final int TOOL_CURRENT_CLAMP = 805306368;
    private static final int TOOL_BATTERY_DETECTION_NEW = 3145728;
    private static final int TOOL_BST_MONITOR = 50331648;
    private static final int TOOL_ENDOSCOPE = 524288;
    private static final int TOOL_PHOTOGRAPH = 1048576;
    private static final int TOOL_BROWSER = 8192;
    private static final int TOOL_IGNITIONANALYSIS = 16777216;
    private static final int TOOL_FILE_EXPLORER = 134217728;
    private static final int TOOL_WECHAT = 268435456;
    private static final int TOOL_DU_RECORDER = 8;
    private static final int TOOL_HW_DU_RECORDER = 24576;
    private static final int TOOL_TEAM_VIEWER = 4;
    private static final int TOOL_HW_TEAM_VIEWER = 786432;
    private static final int TOOL_WALLET = 536870912;
    private static final int TOOL_EMAIL = 128;
    /**
     * getToolItems puts two entries under this key; SparseArray.put replaces the first, so lookups
     * return the later item, which differs only in its icon.
     */
    private static final int TOOL_GMAIL = 48;
    private static final int TOOL_ALBUM = 16;
    private static final int TOOL_OTAUPGRADE = 32;
    private static final int TOOL_WIRELESS_UPGRADE = 384;
    private static final int TOOL_VIDEO_PLAYER = 64;
    private static final int TOOL_FACEBOOK = 256;
    private static final int TOOL_GMS_APPLICATION = 512;
    private static final int TOOL_CALCULATOR = 1024;
    private static final int TOOL_MEMO = 2048;
    private static final int TOOL_CALENDAR = 4096;
    private static final int TOOL_CLOCK = 6;
    private static final int TOOL_TYPEWRITING = 12;
    private static final int TOOL_SYSTEM_SETTING = 24;
    private static final int TOOL_BATTERY_MONITOR = 96;
    private static final int TOOL_MXPLAYER = 192;
    private static final int TOOL_GOOGLE_KEYBOARD = 768;
    private static final int TOOL_GOOGLE_TRANSLATE = 1536;
    private static final int TOOL_GOOGLE_TEAM_VIEWER_ADD_ON = 3072;
    private static final int TOOL_ADOBE_ACROBAT = 6144;
    private static final int TOOL_GDRIVE = 12288;
    /**
     * TOOL_FILES_GO, TOOL_FILES and TOOL_FILE_EXPLORER are the three candidates launchFileManager
     * chooses from by install state.
     */
    private static final int TOOL_FILES_GO = 49152;
    private static final int TOOL_FILES = 3;
    /**
     * TOOL_DU_RECORDER_CZ and TOOL_SCREEN_RECORDER join TOOL_DU_RECORDER and TOOL_HW_DU_RECORDER
     * as the four candidates of launchScreenRecorder.
     */
    private static final int TOOL_DU_RECORDER_CZ = 98304;
    private static final int TOOL_SCREEN_RECORDER = 196608;
    /**
     * Third candidate of launchVideoPlayer, tried after TOOL_VIDEO_PLAYER and TOOL_MXPLAYER.
     */
    private static final int TOOL_DA_ZHU_VIDEO_PLAYER = 393216;
    private static final int TOOL_MUSIC_PLAYER = 1572864;
    private static final int TOOL_MAX_HUB = 100663296;
    private static final int TOOL_IETM = 10;

    /**
     * Shared instance created by the first getInstance call; it is public and non-final, so other
     * code can replace it, and a replacement starts with toolItems null and rebuilds the table on
     * its next access.
     */
    public static ToolRegistry instance;
    /**
     * Cache filled by the first getToolItems call and returned unchanged afterwards; null means
     * not built yet. Entries are fixed at build time, so installing or removing an app later does
     * not change which package a key points to until this field is reset to null.
     */
    public SparseArray<ToolItem> toolItems = null;

    /**
     * Creates the instance lazily with a plain null check and no locking, then returns the same
     * object on every later call.
     */
    public static ToolRegistry getInstance() {
        if (instance == null) {
            instance = new ToolRegistry();
        }
        return instance;
    }

    /**
     * 获取工具项配置
     */
    public SparseArray<ToolItem> getToolItems(Context mContext) {
        // Returns the cached table when it exists, ignoring the Context passed on that call.
        // Otherwise it builds the table: each entry gets an icon, a title string, a package name
        // and an activity class. An empty class name tells launchTool to start the package's
        // launch intent, and the package "browser" is a marker that launchTool turns into a web
        // view intent. Where several apps can fill one role, if/else chains pick a package, and
        // the first true condition wins.
        if (null != toolItems) {
            return toolItems;
        }

        // The field holds the new table from here on, so the object filled below and returned at
        // the end is the same one later calls get.
        toolItems = new SparseArray<>();
        // One local is reused for every entry, but each block assigns a fresh ToolItem before
        // setting fields, so no two keys share an item object.
        ToolItem item;
        // 示波器
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_oscilloscope);
        item.setTitleResid(R.string.tool_item_name_oscillograph);
        // TOOL_OSCILLOGRAPH and TOOL_IGNITIONANALYSIS point into this same package with different
        // activities, so a single install check in launchTool governs both.
        item.setPkgeName("com.renvenix.oscilloscope");
        item.setClsName("com.renvenix.oscilloscope.OscilloscopeActivity");
        toolItems.put(TOOL_OSCILLOGRAPH, item);

        // 示波器o2-2
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_oscilloscope_o2_2);
        item.setTitleResid(R.string.oscilloscope_name3);
        item.setPkgeName("com.renvenix.scope");
        // With an empty class name launchTool skips the explicit component and starts this package
        // through getLaunchIntentForPackage.
        item.setClsName("");
        toolItems.put(TOOL_OSCILLOGRAPH_O2_2, item);
        
        // 新示波器
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_oscilloscope_new);
        // The title is chosen from the edition when the table is built; createToolCard always
        // shows oscilloscope_name2 for this key instead.
        item.setTitleResid(GDApplication.isMaxEdition() ? R.string.tool_item_name_max4cscope : R.string.oscilloscope_name2);
        item.setPkgeName("com.micsig.tbook.tbookscope");
        item.setClsName("");
        toolItems.put(TOOL_NEW_OSCILLOGRAPH, item);
        
        // 新能源示波器
        item = new ToolItem();
        // This icon and a few others come from a second R class; the id is stored and used the
        // same way as the others.
        item.setImageResid(com.zenmeno.core.R.drawable.tools_oscilloscope_newenery);
        item.setTitleResid(R.string.oscilloscope_newenery);
        item.setPkgeName("com.renvenix.xxoscilloscope");
        item.setClsName("com.newchip.oscilloscope.ActivityMain");
        toolItems.put(TOOL_NEW_ENERGY_OSCILLOGRAPH, item);

        // 传感器
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_sensor);
        item.setTitleResid(R.string.tool_item_name_sensor);
        item.setPkgeName("com.renvenix.sensor");
        item.setClsName("com.renvenix.sensor.SensorActivity");
        toolItems.put(TOOL_SENSOR, item);

        // Shares icon and title with TOOL_SENSOR but targets another package and activity; the
        // TOOL_NEW_OLDSENSOR entry below uses this same package with an empty class, so it goes
        // through the package launch intent instead.
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_sensor);
        item.setTitleResid(R.string.tool_item_name_sensor);
        item.setPkgeName("com.renvenix.signal");
        item.setClsName("com.renvenix.activity.CgqActivity");
        toolItems.put(TOOL_OLDSENSOR, item);

        item = new ToolItem();
        item.setImageResid(R.drawable.tools_sensor);
        item.setTitleResid(R.string.tool_item_name_sensor);
        item.setPkgeName("com.renvenix.signal");
        item.setClsName("");
        toolItems.put(TOOL_NEW_OLDSENSOR, item);

        // 万用表
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_multimeter);
        item.setTitleResid(R.string.tool_item_name_multimeter);
        // Same package as TOOL_SENSOR with a different activity, so both keys depend on one
        // install check and both start without FLAG_ACTIVITY_NEW_TASK in launchTool.
        item.setPkgeName("com.renvenix.sensor");
        item.setClsName("com.renvenix.multimeter.MultimeterActivity");
        toolItems.put(TOOL_MULTIMETER, item);

        item = new ToolItem();
        item.setImageResid(R.drawable.tools_multimeter);
        item.setTitleResid(R.string.tool_item_name_multimeter);
        item.setPkgeName("com.renvenix.signal");
        item.setClsName("com.renvenix.activity.WybActivity");
        toolItems.put(TOOL_OLDMULTIMETER, item);

        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.tools_multimeter_newenery);
        item.setTitleResid(R.string.tool_item_name_multimeter_newenery);
        item.setPkgeName("com.renvenix.multimeter");
        item.setClsName("com.newchip.multimeter.ActivityWel");
        toolItems.put(TOOL_NEW_ENERGY_MULTIMETER, item);

        // 电瓶检测
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_batterycheck);
        item.setTitleResid(R.string.tool_item_name_battery_detection);
        // com.renvenix.batterytest is one of the package names that launchTool starts in the
        // caller's task, without FLAG_ACTIVITY_NEW_TASK.
        item.setPkgeName("com.renvenix.batterytest");
        item.setClsName("com.renvenix.batterytest.BatteryTestActivity");
        toolItems.put(TOOL_BATTERY_DETECTION, item);
        
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_batterycheck);
        item.setTitleResid(R.string.tool_item_name_battery_detection);
        item.setPkgeName("com.topdon.btmobile.pros");
        item.setClsName("com.topdon.btmobile.pros.SplashActivity");
        toolItems.put(TOOL_BATTER_bluetooth_kMSC, item);

        //电流钳
        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.current_clamp);
        item.setTitleResid(R.string.current_clamp_name);
        item.setPkgeName("com.renvenix.currentclamp");
        item.setClsName("com.newclip.currentclamp.activity.WelActivity");
        toolItems.put(TOOL_CURRENT_CLAMP, item);

        item = new ToolItem();
        // With an empty class this entry takes the launch-intent path in launchTool, so the
        // no-new-task rule there for com.renvenix.battery, which only applies to explicit
        // components, does not reach it.
        item.setImageResid(R.drawable.selector_battery_check_new);
        item.setTitleResid(R.string.tool_item_name_battery_detection_new);
        item.setPkgeName("com.renvenix.battery");
        item.setClsName("");
        toolItems.put(TOOL_BATTERY_DETECTION_NEW, item);

        // 电瓶monitor
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_bst360);
        // The title depends on the edition here; createToolCard always uses battery_name3 for this
        // key.
        item.setTitleResid(GDApplication.isMaxEdition() ? R.string.tool_item_name_maxbattery : R.string.battery_name3);
        item.setPkgeName("com.renvenix.bst360");
        item.setClsName("com.thinkcar.batterytest.ui.activity.SplashActivity");
        toolItems.put(TOOL_BST_MONITOR, item);

        // 内窥镜
        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.tools_endoscopy);
        item.setTitleResid(R.string.tool_item_name_endoscope);
        // Java short-circuits the chain, so checks run left to right and stop at the first true
        // one; the installed-app lookup for the camera package only runs when every check before
        // it is false. Any true result selects the external camera app with an explicit activity.
        if (DeviceModelUtils.usesCodeauroraApps() || GDApplication.hasUvcEndoscope() || GDApplication.isUvcEndoscopeModel() || GDApplication.supportsUvcEndoscope() || GDApplication.isUvcCameraDevice()
                || DeviceModelUtils.hasUvcPort() || DeviceModelUtils.isUsbCameraModel() || GDApplication.isFotaIotDevice() || GDApplication.usesUvcCamera() || GDApplication.hasExternalCamera() || AppUtils.isAppInstalled(mContext,"com.renvenix.uvccamera") || DeviceModelUtils.supportsExternalCamera() || GDApplication.isExternalCameraModel()) {
            item.setPkgeName("com.renvenix.uvccamera");
            item.setClsName("com.renvenix.uvccamera.UvcCameraActivity");
        } else {
            // This package and class pair matches the test in launchTool that replaces the start
            // with MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, so on these devices the endoscope
            // opens the system camera.
            item.setPkgeName("com.android.gallery3d");
            item.setClsName("com.android.camera.CameraLauncher");
        }
        toolItems.put(TOOL_ENDOSCOPE, item);

        // 拍照
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_photograph);
        item.setTitleResid(R.string.tool_item_name_photograph);
        // launchTool sends TOOL_PHOTOGRAPH to the still-image camera intent by its key alone, so
        // the package and class picked in this block only appear in its log line and never form
        // the started intent.
        if (GDApplication.isUvcCameraDevice()) {
            item.setPkgeName("com.renvenix.uvccamera");
            item.setClsName("com.renvenix.uvccamera.UvcCameraActivity");
        } else {
            if (DeviceModelUtils.usesCodeauroraApps()) {
                item.setPkgeName("org.codeaurora.snapcam");
            } else {
                item.setPkgeName("com.android.gallery3d");
            }
            item.setClsName("com.android.camera.CameraLauncher");
        }

        toolItems.put(TOOL_PHOTOGRAPH, item);

        // 浏览器
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_browser);
        item.setTitleResid(R.string.tool_item_name_browser);
        // Marker value rather than a real package: launchTool tests for "browser" before any
        // install check and opens a web page instead of starting an app.
        item.setPkgeName("browser");
        item.setClsName("browser");
        toolItems.put(TOOL_BROWSER, item);
        // 点火分析

        item = new ToolItem();
        item.setImageResid(R.drawable.tools_ignition);
        item.setTitleResid(R.string.tool_item_name_ignitionanalysis);
        item.setPkgeName("com.renvenix.oscilloscope");
        item.setClsName("com.renvenix.ignition.IgnitionActivity");
        toolItems.put(TOOL_IGNITIONANALYSIS, item);

        // 文件管理器
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_file_explorer_normal);
        item.setTitleResid(R.string.tool_item_name_file_explorer);
        // Priority runs top to bottom: a model check first, then app checks for devices with one
        // app family, then an installed third-party file app, then ROM checks, and last a fixed
        // package with an empty class. Build.MODEL.contains is a substring test, so any model name
        // containing that text matches.
        if (DeviceModelUtils.isHuaweiModel() || Build.MODEL.contains("BZD-AL00")) {
            item.setPkgeName("com.huawei.hidisk");
            item.setClsName("com.huawei.hidisk.filemanager.FileManager");
        } else if (DeviceModelUtils.isGoogleAppsModel() || DeviceModelUtils.usesGoogleFiles()) {
            // If the preferred file app is missing, the fallback package is set without its own
            // install check; launchTool checks install state when the tool is started.
            if (AppUtils.isAppInstalled(mContext, "com.google.android.apps.nbu.files")) {
                item.setPkgeName("com.google.android.apps.nbu.files");
                item.setClsName("com.google.android.apps.nbu.files.home.HomeActivity");
            } else {
                item.setPkgeName("com.google.android.googlequicksearchbox");
                item.setClsName("com.google.android.apps.search.googleapp.activity.GoogleAppActivity");
            }
        } else if (AppUtils.isAppInstalled(mContext, "com.chaozhuo.filemanager")) {
            item.setPkgeName("com.chaozhuo.filemanager");
            item.setClsName("com.chaozhuo.filemanager.activities.MainActivity");
        } else {
            // Entries in this branch and the last one leave the class empty, so launchTool uses
            // the package launch intent for them.
            if (AppUtils.isHonorDevice(mContext) || AppUtils.isHonorPad(mContext) || AppUtils.hasHonorApps(mContext)) {
                item.setPkgeName("com.huawei.filemanager");
                item.setClsName("");
            } else if (AppUtils.isHuaweiRom()) {
                item.setPkgeName("com.huawei.hidisk");
                item.setClsName("com.huawei.hidisk.Main");
            } else if (AppUtils.isLenovoRom()) {
                item.setPkgeName("com.lenovo.FileBrowser");
                item.setClsName("com.lenovo.FileBrowser.activities.FileBrowserMain");
            } else {
                item.setPkgeName("com.estrongs.android.pop");
                item.setClsName("");
            }
        }
        toolItems.put(TOOL_FILE_EXPLORER, item);

        // 微信
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_wechat_normal);
        item.setTitleResid(R.string.tool_item_name_wechat);
        item.setPkgeName("com.tencent.mm");
        item.setClsName("");
        toolItems.put(TOOL_WECHAT, item);

        // 屏幕录像
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_du_recorder_normal);
        item.setTitleResid(R.string.tool_item_name_du_recorder);
        // One of four screen-recording candidates; the empty class means it starts through its
        // package launch intent.
        item.setPkgeName("com.screeclibinvoke");
        item.setClsName("");
        toolItems.put(TOOL_DU_RECORDER, item);

        // 华为(屏幕录像)
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_du_recorder_normal);
        item.setTitleResid(R.string.tool_item_name_du_recorder);
        item.setPkgeName("com.screeclibinvokehw");
        item.setClsName("");
        toolItems.put(TOOL_HW_DU_RECORDER, item);

        // TeamViewer
        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.tools_team_viewer_normal);
        item.setTitleResid(R.string.tool_item_name_team_viewer);
        item.setPkgeName("com.teamviewer.quicksupport.market");
        item.setClsName("");
        toolItems.put(TOOL_TEAM_VIEWER, item);

        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.tools_team_viewer_normal);
        item.setTitleResid(R.string.tool_item_name_team_viewer);
        item.setPkgeName("com.teamviewer.teamviewer.market.mobile");
        item.setClsName("");
        // Second key with the same icon and title as TOOL_TEAM_VIEWER but a different package;
        // launchTool saves it under a different usage label.
        toolItems.put(TOOL_HW_TEAM_VIEWER, item);

        // 钱包
        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.tools_wallet_normal);
        item.setTitleResid(R.string.tool_item_name_wallet);
        item.setPkgeName("com.zenmeno.wallet");
        item.setClsName("com.zenmeno.wallet.ui.activity.common.LoginAndRegisterActivity");
        toolItems.put(TOOL_WALLET, item);

        // 邮件
        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.tools_mail_normal);
        item.setTitleResid(R.string.tool_item_name_email);
        // Edition checks win over the model substring test, which wins over the device and
        // app-family checks; the stock email package is the default when none match.
        if (GDApplication.isOutlookEdition() || GDApplication.usesOutlookMail()) {
            item.setPkgeName("com.microsoft.office.outlook");
        } else if (Build.MODEL.contains("BZD-AL00")) {
            item.setPkgeName("com.huawei.email");
        } else if (AppUtils.isHonorDevice(mContext) || AppUtils.isHonorPad(mContext) || AppUtils.hasHonorApps(mContext)) {
            item.setPkgeName("com.hihonor.email");
        } else {
            item.setPkgeName("com.android.email");
        }
        // Set once after the chain because no branch above names an activity, so every email
        // choice starts through its launch intent.
        item.setClsName("");
        toolItems.put(TOOL_EMAIL, item);

        // gmail
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_gmail_normal);
        item.setTitleResid(R.string.tool_item_name_gmail);
        item.setPkgeName("com.google.android.gm");
        item.setClsName("com.google.android.gm.ConversationListActivityGmail");
        toolItems.put(TOOL_GMAIL, item);

        // 相册
        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.tools_album_normal);
        item.setTitleResid(R.string.tool_item_name_album);
        // Checked top to bottom, and several branches test whether a package is installed before
        // using it. For example, a device that matches no model, family or ROM check, has no
        // legacy gallery, no photos app and no org.codeaurora.gallery ends with
        // com.android.gallery3d and GalleryActivity.
        if (DeviceModelUtils.usesCodeauroraApps()) {
            item.setPkgeName("org.codeaurora.gallery");
            item.setClsName("com.android.gallery3d.app.GalleryActivity");
        } else if (DeviceModelUtils.isHuaweiModel() || Build.MODEL.contains("BZD-AL00")) {
            item.setPkgeName("com.android.gallery3d");
            item.setClsName("com.huawei.gallery.app.GalleryMain");
        } else if (DeviceModelUtils.isGoogleAppsModel()) {
            if (AppUtils.isAppInstalled(mContext, "org.codeaurora.gallery")) {
                item.setPkgeName("org.codeaurora.gallery");
                item.setClsName("com.android.gallery3d.app.GalleryActivity");
            } else {
                item.setPkgeName("com.google.android.apps.photos");
                item.setClsName("com.google.android.apps.photos.home.HomeActivity");
            }
        } else if (AppUtils.isHonorDevice(mContext) || AppUtils.isHonorPad(mContext) || AppUtils.hasHonorApps(mContext)) {
            item.setPkgeName("com.hihonor.photos");
            item.setClsName("");
        } else if (AppUtils.isHuaweiRom()) {
            item.setPkgeName("com.android.gallery3d");
            item.setClsName("com.android.gallery3d.app.Gallery");
        } else if (AppUtils.hasLegacyGallery()) {
            item.setPkgeName("com.android.gallery3d");
            item.setClsName("com.android.gallery3d.app.Gallery");
        } else {
            if (AppUtils.isAppInstalled(mContext, "com.google.android.apps.photos")) {
                item.setPkgeName("com.google.android.apps.photos");
                item.setClsName("com.google.android.apps.photos.home.HomeActivity");
            } else {
                if (AppUtils.isAppInstalled(mContext, "org.codeaurora.gallery")) {
                    item.setPkgeName("org.codeaurora.gallery");
                } else {
                    item.setPkgeName("com.android.gallery3d");
                }
                item.setClsName("com.android.gallery3d.app.GalleryActivity");
            }
        }
        toolItems.put(TOOL_ALBUM, item);

        // OTA升级
        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.tools_ota_upgrade_normal);
        item.setTitleResid(R.string.tool_item_name_ota_upgrade);
        // Any of these edition or FOTA checks picks the alternate updater with an explicit
        // activity; otherwise the package is started through its launch intent because the class
        // is empty.
        if (GDApplication.isOutlookEdition() || GDApplication.usesOutlookMail() || GDApplication.isFotaIotDevice() || GDApplication.isFotaIotModel() || GDApplication.usesFotaIot() || DeviceModelUtils.usesFotaIot(mContext)) {
            item.setPkgeName("com.abupdate.fota_demo_iot");
            item.setClsName("com.abupdate.fota_demo_iot.view.activity.MainActivity");
        } else {
            item.setPkgeName("com.renvenix.otaupgrade");
            item.setClsName("");
        }

        toolItems.put(TOOL_OTAUPGRADE, item);

        // 无线升级
        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.tools_ota_upgrade_normal);
        item.setTitleResid(R.string.tool_item_name_ota_wireless_upgrade);
        // Both choices name an explicit activity, so launchTool builds a component intent and adds
        // FLAG_ACTIVITY_NEW_TASK for either.
        if (GDApplication.usesWirelessFotaIot()) {
            item.setPkgeName("com.abupdate.fota_demo_iot");
            item.setClsName("com.abupdate.fota_demo_iot.view.activity.MainActivity");
        } else {
            item.setPkgeName("com.adups.fota");
            item.setClsName("com.adups.fota.GoogleOtaClient");
        }
        toolItems.put(TOOL_WIRELESS_UPGRADE, item);

        // 视频播放器
        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.tools_video_player_normal);
        item.setTitleResid(R.string.tool_item_name_video_player);
        // The install check comes first, so an installed video app wins over the edition and
        // media-app checks. The last branch stores the same package as TOOL_MXPLAYER, and in that
        // case the second check in launchVideoPlayer tests the same package again.
        if (AppUtils.isAppInstalled(mContext, "com.google.android.videos")) {
            item.setPkgeName("com.google.android.videos");
            item.setClsName("");
        } else if (GDApplication.isOutlookEdition() || GDApplication.usesOutlookMail()) {
            item.setPkgeName("com.mediatek.videoplayer");
            item.setClsName("com.mediatek.videoplayer.MovieListActivity");
        } else if (GDApplication.hasAospMediaApps() && !GDApplication.prefersMxPlayer()) {
            item.setPkgeName("com.android.music");
            item.setClsName("com.android.music.VideoBrowserActivity");
        } else {
            item.setPkgeName("com.mxtech.videoplayer.ad");
            item.setClsName("");
        }
        toolItems.put(TOOL_VIDEO_PLAYER, item);

        // FACEBOOK
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_facebook_normal);
        item.setTitleResid(R.string.tool_item_name_facebook);
        item.setPkgeName("com.facebook.katana");
        item.setClsName("");
        toolItems.put(TOOL_FACEBOOK, item);

        // GMS应用包
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_gms_application_normal);
        item.setTitleResid(R.string.tool_item_name_gms_application);
        item.setPkgeName("com.google.android.gms");
        item.setClsName("");
        toolItems.put(TOOL_GMS_APPLICATION, item);

        // 计算器
        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.tools_calculator_normal);
        item.setTitleResid(R.string.tool_item_name_calculator);
        if (AppUtils.isHonorDevice(mContext) || AppUtils.isHonorPad(mContext) || AppUtils.hasHonorApps(mContext)) {
            item.setPkgeName("com.hihonor.calculator");
        } else {
            item.setPkgeName("com.android.calculator2");
        }
        item.setClsName("");
        toolItems.put(TOOL_CALCULATOR, item);

        // memo
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_memo_normal);
        item.setTitleResid(R.string.tool_item_name_memo);
        item.setPkgeName("com.example.android.notepad");
        item.setClsName("");
        toolItems.put(TOOL_MEMO, item);

        // 日历
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_calendar_normal);
        item.setTitleResid(R.string.tool_item_name_calendar);
        // The stock calendar is used only when the device flag is set and that package is
        // installed; otherwise the other calendar package is stored without an install check.
        if (GDApplication.hasAospMediaApps() && AppUtils.isAppInstalled(mContext, "com.android.calendar")) {
            item.setPkgeName("com.android.calendar");
        } else {
            item.setPkgeName("com.google.android.calendar");
        }
        item.setClsName("");
        toolItems.put(TOOL_CALENDAR, item);

        // 时钟
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_clock_normal);
        item.setTitleResid(R.string.tool_item_name_clock);
        item.setPkgeName("com.android.deskclock");
        item.setClsName("");
        toolItems.put(TOOL_CLOCK, item);

        // 打字
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_typewriting_normal);
        item.setTitleResid(R.string.tool_item_name_typewriting);
        item.setPkgeName("com.google.android.inputmethod.pinyin");
        item.setClsName("");
        toolItems.put(TOOL_TYPEWRITING, item);

        // 系统设置
        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.tools_system_setting_normal);
        item.setTitleResid(R.string.tool_item_name_system_setting);
        // Picks the custom settings app only on that device family when the model is not a
        // stock-settings model and either the model is not PADIIIS_4G or stock settings are
        // missing. For example, on PADIIIS_4G with stock settings present the bracket is false, so
        // the chain moves on. equalsIgnoreCase makes the model comparison case-insensitive.
        if (GDApplication.isBskDevice() && !DeviceModelUtils.isStockSettingsModel()
                && (!"PADIIIS_4G".equalsIgnoreCase(Build.MODEL) || !AppUtils.hasStockSettings(mContext))) {
            item.setPkgeName("com.bsk.settings");
            item.setClsName("com.bsk.settings.MainActivity");
        } else if (DeviceModelUtils.isHuaweiModel()) {
            item.setPkgeName("com.android.settings");
            item.setClsName("com.android.settings.HWSettings");
        } else if (AppUtils.isHonorDevice(mContext) || AppUtils.isHonorPad(mContext) || AppUtils.hasHonorApps(mContext)) {
            item.setPkgeName("com.android.settings");
            item.setClsName("");
        } else {
            item.setPkgeName("com.android.settings");
            item.setClsName("com.android.settings.Settings");
        }
        toolItems.put(TOOL_SYSTEM_SETTING, item);

        // 电池监测 暂无
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_battery_monitor_normal);
        item.setTitleResid(R.string.tool_item_name_battery_monitor);
        // Package and class are both empty, so this entry names no app to start.
        item.setPkgeName("");
        item.setClsName("");
        toolItems.put(TOOL_BATTERY_MONITOR, item);

        // MX Player
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_mxplayer_normal);
        item.setTitleResid(R.string.tool_item_name_mxplayer);
        item.setPkgeName("com.mxtech.videoplayer.ad");
        item.setClsName("");
        toolItems.put(TOOL_MXPLAYER, item);

        // google 输入法
        item = new ToolItem();
        // From here on several entries reuse the tools_wallet_normal icon and differ only in
        // title, package and class.
        item.setImageResid(com.zenmeno.core.R.drawable.tools_wallet_normal);
        item.setTitleResid(R.string.tool_item_name_google_keyboard);
        item.setPkgeName("com.google.android.inputmethod.latin");
        item.setClsName("");
        toolItems.put(TOOL_GOOGLE_KEYBOARD, item);

        // google 翻译
        item = new ToolItem();
        item.setImageResid(R.drawable.tools_google_translate_normal);
        item.setTitleResid(R.string.tool_item_name_google_translate);
        item.setPkgeName("com.google.android.apps.translate");
        item.setClsName("");
        toolItems.put(TOOL_GOOGLE_TRANSLATE, item);

        // google team viewer 插件
        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.tools_wallet_normal);
        item.setTitleResid(R.string.tool_item_name_google_team_viewer_add_on);
        item.setPkgeName("com.teamviewer.quicksupport.addon.aosp");
        item.setClsName("");
        toolItems.put(TOOL_GOOGLE_TEAM_VIEWER_ADD_ON, item);

        // ADOBE_ACROBAT
        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.tools_wallet_normal);
        item.setTitleResid(R.string.tool_item_name_adobe_acrobat);
        item.setPkgeName("com.adobe.reader");
        item.setClsName("com.adobe.reader.AdobeReader");
        toolItems.put(TOOL_ADOBE_ACROBAT, item);

        // Gmail（同键覆盖上面的gmail项）
        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.tools_wallet_normal);
        item.setTitleResid(R.string.tool_item_name_gmail);
        item.setPkgeName("com.google.android.gm");
        item.setClsName("com.google.android.gm.ConversationListActivityGmail");
        // Package, class and title match the earlier entry under this key, so the only visible
        // effect of this put is the icon lookups for TOOL_GMAIL return.
        toolItems.put(TOOL_GMAIL, item);

        // GDRIVE
        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.tools_wallet_normal);
        item.setTitleResid(R.string.tool_item_name_google_gdrive);
        item.setPkgeName("com.google.android.apps.docs");
        item.setClsName("");
        toolItems.put(TOOL_GDRIVE, item);

        // 文件管理器
        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.tools_wallet_normal);
        item.setTitleResid(R.string.tool_item_name_file_explorer);
        // Also the first choice and the last fallback of launchFileManager; when this package is
        // missing launchTool shows tips_not_installed2 and returns without trying a start.
        item.setPkgeName("com.renvenix.x431pro.tools.filemanager");
        item.setClsName("");
        toolItems.put(TOOL_FILES_GO, item);

        // FILES
        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.tools_wallet_normal);
        item.setTitleResid(R.string.tool_item_name_files);
        // launchFileManager tries this key third, after TOOL_FILES_GO and TOOL_FILE_EXPLORER.
        item.setPkgeName("com.lenovo.FileBrowser");
        item.setClsName("");
        toolItems.put(TOOL_FILES, item);

        // DU_RECORDER_CZ
        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.tools_wallet_normal);
        item.setTitleResid(R.string.tool_item_name_du_recorder);
        item.setPkgeName("com.duapps.recorder");
        item.setClsName("");
        toolItems.put(TOOL_DU_RECORDER_CZ, item);

        // SCREEN_RECORDER
        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.tools_wallet_normal);
        item.setTitleResid(R.string.tool_item_name_du_recorder);
        // launchScreenRecorder prefers this package when installed and also falls back to it; if
        // it is missing, launchTool shows tips_not_installed2 and returns.
        item.setPkgeName("com.renvenix.x431pro.tools.screencast");
        item.setClsName("");
        toolItems.put(TOOL_SCREEN_RECORDER, item);

        // 视频播放器(fireplayer)
        item = new ToolItem();
        item.setImageResid(com.zenmeno.core.R.drawable.tools_video_player_normal);
        item.setTitleResid(R.string.tool_item_name_video_player);
        item.setPkgeName("com.softwinner.fireplayer");
        item.setClsName("");
        toolItems.put(TOOL_DA_ZHU_VIDEO_PLAYER, item);
        
        //本地音乐
        item = new ToolItem();
        item.setImageResid(R.drawable.music_player);
        item.setTitleResid(R.string.music_player);
        item.setPkgeName("com.android.music");
        item.setClsName("");
        toolItems.put(TOOL_MUSIC_PLAYER, item);

        // maxHub
        item = new ToolItem();
        // Reuses the music_player icon with its own title and an explicit activity.
        item.setImageResid(R.drawable.music_player);
        item.setTitleResid(R.string.tool_item_name_maxhub);
        item.setPkgeName("com.cvte.maxhub.maxhubmobile");
        item.setClsName("com.cvte.maxhub.mobile.modules.devices.DeviceActivity");
        toolItems.put(TOOL_MAX_HUB, item);

        //ietm
        item = new ToolItem();
        // Looks the drawable up by name at run time, so the code builds even where no drawable of
        // that name exists; Resources.getIdentifier returns 0 when nothing matches, and that 0 is
        // stored as the icon id.
        int resId = mContext.getResources().getIdentifier("tools_ietm_gw","drawable", mContext.getPackageName());
        item.setImageResid(resId);
        item.setTitleResid(R.string.tool_ietm);
        item.setPkgeName("com.guorui.ietm");
        item.setClsName("com.guorui.ietm.LauncherActivity");
        toolItems.put(TOOL_IETM, item);


        // Returns the cached object itself, so changes a caller makes to it are seen by every
        // later lookup.
        return toolItems;
    }

    /**
     * 创建工具卡片View
     */
    public HomeItemView createToolCard(final Activity activity, int toolId) {
        // createToolCard picks a title, icon and video code from toolId with its own switch and
        // never reads toolItems, so its titles and icons can differ from the table's. The title
        // stays 0 when no case matches, and activity.getString(0) then throws
        // Resources.NotFoundException, so callers must pass one of the cased keys. The card gets a
        // video click listener that opens ToolVedioActivity with the code and title.
        int titleResId = 0;
        int iconResId = 0;
        // Stays empty for a key whose case sets no code, such as TOOL_BATTERY_DETECTION, and the
        // empty code then reaches ToolVedioActivity.launchVideo.
        String videoCode = "";
        switch (toolId) {
            case TOOL_OSCILLOGRAPH:// 示波器
                titleResId = R.string.tool_item_name_oscillograph;
                iconResId = R.drawable.tools_oscilloscope_normal;
                videoCode = "T1";
                break;
            case TOOL_SENSOR:// 传感器
                titleResId = R.string.sensor_name1;
                iconResId = R.drawable.tools_sensor_old;
                videoCode = "T2";
                break;
            case TOOL_MULTIMETER:// 万用表
                titleResId = R.string.multimeter_name1;
                iconResId = R.drawable.tools_sensor_old;
                videoCode = "T3";
                break;
            case TOOL_BATTERY_DETECTION_NEW:
                titleResId = R.string.battery_name2;
                iconResId = R.drawable.tools_multimeter_new;
                videoCode = "T4";
                break;
            case TOOL_BATTERY_DETECTION:// 电瓶检测
                titleResId = R.string.battery_name1;
                iconResId = R.drawable.tools_multimeter_old;
                break;
            case TOOL_IGNITIONANALYSIS:
                titleResId = R.string.tool_item_name_ignitionanalysis;
                iconResId = R.drawable.tools_ignition_normal;
                videoCode = "T5";
                break;
            case TOOL_OLDSENSOR:
                titleResId = R.string.sensor_name2;
                iconResId = R.drawable.tools_sensor_new;
                videoCode = "T6";
                break;
            case TOOL_OLDMULTIMETER:// 万用表
                titleResId = R.string.multimeter_name2;
                iconResId = R.drawable.tools_sensor_new;
                videoCode = "T7";
                break;
            case TOOL_NEW_OSCILLOGRAPH: // 新示波器
                titleResId = R.string.oscilloscope_name2;
                iconResId = R.drawable.tools_oscilloscope_new;
                videoCode = "T8";
                break;
            case TOOL_BST_MONITOR: // bst360电池监测
                titleResId = R.string.battery_name3;
                iconResId = R.drawable.tools_bst360;
                videoCode = "T9";
                break;
            case TOOL_CURRENT_CLAMP: // 电流钳
                // The label depends on AppUtils.isHvGo for this activity while the icon stays the
                // same; the next two cases follow the same pattern.
                titleResId = AppUtils.isHvGo(activity) ? R.string.hv_current_clamp : R.string.current_clamp_name;
                iconResId = com.zenmeno.core.R.drawable.current_clamp;
                videoCode = "T10";
                break;
            case TOOL_NEW_ENERGY_OSCILLOGRAPH:// 新能源示波器
                titleResId = AppUtils.isHvGo(activity) ? R.string.hv_oscilloscope : R.string.oscilloscope_newenery;
                iconResId = com.zenmeno.core.R.drawable.tools_oscilloscope_newenery;
                videoCode = "T11";
                break;
            case TOOL_NEW_ENERGY_MULTIMETER:// 新能源万用表
                titleResId = AppUtils.isHvGo(activity) ? R.string.hv_multimeter : R.string.tool_item_name_multimeter_newenery;
                iconResId = com.zenmeno.core.R.drawable.tools_multimeter_newenery;
                videoCode = "T12";
                break;
            case TOOL_OSCILLOGRAPH_O2_2:// 示波器o2-2
                titleResId = R.string.oscilloscope_name3;
                iconResId = R.drawable.tools_oscilloscope_o2_2;
                videoCode = "T13";
                break;
        }
        String title = activity.getString(titleResId);
        // Copied into a final local so the anonymous listener can capture it; title is captured as
        // an effectively final local in the same way.
        final String code = videoCode;
        HomeItemView homePageItem = new HomeItemView(activity);
        homePageItem.initVideoItem(activity);
        homePageItem.setIcon(iconResId);
        homePageItem.setTitle(title);
        // getDimension returns pixels as a float and the cast truncates, so 12.75 px becomes a 12
        // px margin.
        int marginHorizontal = (int) activity.getResources().getDimension(R.dimen.home_page_item_margin_value);
        homePageItem.setLayout(1f, marginHorizontal);
        homePageItem.setVideoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolVedioActivity.launchVideo(activity, code, title);
            }
        });
        // Hides the video control after wiring its listener, so the listener only fires if other
        // code makes the control visible again.
        homePageItem.setVideoVisible(false);
        return homePageItem;
    }

    /**
     * 启动工具页面
     */
    public void launchTool(Context mContext, int mToolId) {
        // 记录工具使用
        switch (mToolId) {
            // launchTool saves a usage record for the keys listed in this switch before anything
            // else, so the record is kept even when the start later fails or stops at an install
            // check; keys not listed, such as TOOL_FILES_GO or TOOL_VIDEO_PLAYER, record nothing.
            // After that it resolves the entry and picks one launch route in a fixed order: web
            // page, camera, seller installer, settings action, then the generic install-checked
            // start.
            case TOOL_OSCILLOGRAPH:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "示波器");
                break;
            case TOOL_BROWSER:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "浏览器");
                break;
            case TOOL_ALBUM:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "相册");
                break;
            case TOOL_OTAUPGRADE:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "ota升级");
                break;
            case TOOL_SENSOR:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "传感器");
                break;
            case TOOL_WIRELESS_UPGRADE:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "无线升级");
                break;
            case TOOL_OLDSENSOR:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "新传感器");
                break;
            case TOOL_GMAIL:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "Gmail");
                break;
            case TOOL_MULTIMETER:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "万用表");
                break;
            case TOOL_OLDMULTIMETER:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "新万用表");
                break;
            case TOOL_WALLET:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "钱包");
                break;
            case TOOL_MUSIC_PLAYER:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "音乐播放器");
                break;
            case TOOL_BATTERY_DETECTION:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "电瓶检测");
                break;
            case TOOL_CALCULATOR:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "计算器");
                break;
            case TOOL_IGNITIONANALYSIS:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "点火分析");
                break;
            case TOOL_TEAM_VIEWER:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "Team Viewer");
                break;
            case TOOL_SYSTEM_SETTING:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "系统设置");
                break;
            case TOOL_BATTERY_DETECTION_NEW:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "新电瓶检测");
                break;
            case TOOL_NEW_OSCILLOGRAPH:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "新示波器");
                break;
            case TOOL_BST_MONITOR:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "BST360");
                break;
            case TOOL_BATTER_bluetooth_kMSC:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "新电瓶检测(客供)");
                break;
            case TOOL_CURRENT_CLAMP:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "电流钳");
                break;
            case TOOL_NEW_ENERGY_MULTIMETER:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "新能源万用表");
                break;
            case TOOL_NEW_ENERGY_OSCILLOGRAPH:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "新能源示波器");
                break;
            case TOOL_FACEBOOK:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "FACEBOOK");
                break;
            case TOOL_GMS_APPLICATION:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "GMS应用包");
                break;
            case TOOL_CALENDAR:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "日历");
                break;
            case TOOL_HW_TEAM_VIEWER:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "QuickSupport CONTROL");
                break;
            case TOOL_BATTERY_MONITOR:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "电池监测");
                break;
            case TOOL_EMAIL:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "邮件");
                break;
            case TOOL_GOOGLE_KEYBOARD:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "Gboard");
                break;
            case TOOL_GOOGLE_TRANSLATE:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "google翻译");
                break;
            case TOOL_ADOBE_ACROBAT:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "ADOBE_ACROBAT");
                break;
            case TOOL_GDRIVE:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "GDRIVE");
                break;
            case TOOL_ENDOSCOPE:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "内窥镜");
                break;
            case TOOL_PHOTOGRAPH:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "拍照");
                break;
            case TOOL_OSCILLOGRAPH_O2_2:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "OSC_O2_2");
                break;
            case TOOL_MAX_HUB:
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "MAX_HUB");
                break;
        }

        // Returns the cached table, building it first if no call has built it yet.
        SparseArray<ToolItem> toolItems = getToolItems(mContext);
        // SparseArray.get returns null for an unknown key, and the log line dereferences the item
        // at once, so mToolId must be a key put by getToolItems.
        ToolItem item = toolItems.get(mToolId);
        Log.d("ToolComp", "comp:" + item.getPkgeName() + " " + item.getClsName());
        Intent intent = new Intent();
        // Checked first, so the marker package never reaches the install check below. The URI
        // starts at a default and the chain replaces it with the first matching edition or region
        // homepage; with no match the default stays. A failure to start, such as no app handling
        // ACTION_VIEW, is caught and printed.
        if ("browser".equals(item.getPkgeName())) {
            try {
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("https://home.example/");
                if (GDApplication.isOutlookEdition()) {
                    uri = Uri.parse("https://home.example/");
                } else if (AppUtils.isEuropeRegion(mContext)) {
                    uri = Uri.parse("http://www.westshop.example");
                } else if (GDApplication.usesPartnerHomepage()) {
                    uri = Uri.parse("https://calibra.example/");
                } else if (AppUtils.isOemBrand(mContext) || AppUtils.isOemProBrand(mContext)) {
                    uri = Uri.parse("http://www.redpeak.example");
                } else if (AppUtils.isUkRegion(mContext)) {
                    uri = Uri.parse("https://fixhub.example/");
                } else if (AppUtils.isUsRegion(mContext)) {
                    uri = Uri.parse("http://www.starline.example");
                } else if (GDApplication.usesDealerHomepage()) {
                    uri = Uri.parse("https://gearworks.example/home");
                } else if (GDApplication.usesToolsHomepage()) {
                    uri = Uri.parse("https://www.toolvan.example/diagnostics/");
                }
                intent.setData(uri);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (("com.android.gallery3d".equals(item.getPkgeName())
                && "com.android.camera.CameraLauncher".equals(item.getClsName()))
                || mToolId == TOOL_PHOTOGRAPH) {
            // Reached for the gallery package paired with the camera launcher class, as the
            // endoscope and photograph fallbacks store, or for TOOL_PHOTOGRAPH with any package;
            // the system still-image camera intent replaces the stored component.
            try {
                mContext.startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mToolId == TOOL_WALLET) {
            // The wallet starts through SellerAppInstaller.checkAndStart, so the package and class
            // stored for this key are used only in the log line above.
            SellerAppInstaller sellerAppInstaller = new SellerAppInstaller(mContext);
            sellerAppInstaller.checkAndStart();
        } else if (Build.MODEL.contains("BZD-AL00") && mToolId == TOOL_SYSTEM_SETTING) {
            // Only on models whose name contains BZD-AL00 does the settings key open through
            // Settings.ACTION_SETTINGS, bypassing the package chosen in getToolItems; other models
            // take the generic path below.
            mContext.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else {
            try {
                // Logs the install state for the package; the next line repeats the same check to
                // decide the flow.
                Log.d("ToolCheck", "" + item.getPkgeName() + "  isExist : " + AppUtils.isAppInstalled(mContext, item.getPkgeName()));
                if (!AppUtils.isAppInstalled(mContext, item.getPkgeName())) {
                    // These two keys stop here with tips_not_installed2, so they are never started
                    // when missing, whatever skipsMissingToolLaunch returns.
                    if (mToolId == TOOL_SCREEN_RECORDER || mToolId == TOOL_FILES_GO) {
                        // The tool's title string fills the placeholder of the message format.
                        ToastUtils.show(mContext,
                                String.format(mContext.getResources().getString(R.string.tips_not_installed2), mContext.getResources().getString(item.getTitleResid())));
                        return;
                    }
                    ToastUtils.show(mContext,
                            String.format(mContext.getResources().getString(R.string.tips_not_installed), mContext.getResources().getString(item.getTitleResid())));
                    // When AppUtils.skipsMissingToolLaunch is true, every other missing tool also
                    // stops right after the toast.
                    if (AppUtils.skipsMissingToolLaunch(mContext)) {
                        return;
                    }
                    // 未安装时仅这些工具仍尝试启动
                    if (mToolId != TOOL_OSCILLOGRAPH && mToolId != TOOL_ENDOSCOPE && mToolId != TOOL_SENSOR && mToolId != TOOL_MULTIMETER
                            && mToolId != TOOL_BATTERY_DETECTION && mToolId != TOOL_BATTERY_DETECTION_NEW && mToolId != TOOL_IGNITIONANALYSIS) {
                        // Any missing tool outside the seven keys in the condition returns here
                        // after the toast; for those seven the start below still runs, and an
                        // exception it throws is caught and printed.
                        return;
                    }
                }
                // An empty class name selects the package's launch intent;
                // getLaunchIntentForPackage returns null when the package has no launcher entry,
                // and an exception from starting it is caught below.
                if (item.getClsName().equals("")) {
                    String packageName = item.getPkgeName();
                    mContext.startActivity(mContext.getPackageManager().getLaunchIntentForPackage(packageName));
                } else {
                    // A non-empty class builds an explicit component intent for the stored package
                    // and activity with ACTION_MAIN.
                    intent.setComponent(new ComponentName(item.getPkgeName(), item.getClsName()));
                    intent.setAction(Intent.ACTION_MAIN);
                    // The listed package names get no flag, so their activities start in the
                    // caller's task; Android requires FLAG_ACTIVITY_NEW_TASK when starting from a
                    // non-Activity Context, so for these packages mContext should be an Activity.
                    // Every other component gets FLAG_ACTIVITY_NEW_TASK.
                    if ("com.renvenix.batterytest".equals(item.getPkgeName()) || "com.renvenix.battery".equals(item.getPkgeName())
                            || "com.renvenix.sensor".equals(item.getPkgeName()) || "com.renvenix.signal".equals(item.getPkgeName())
                            || "com.renvenix.sensor".equals(item.getPkgeName()) || "com.renvenix.signal".equals(item.getPkgeName())) {

                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动文件管理
     */
    public void launchFileManager(Context mContext) {
        // Picks a file tool key by install state and passes it to launchTool. TOOL_FILES_GO wins
        // when its package is installed; else TOOL_FILE_EXPLORER when its device-chosen package is
        // installed; else TOOL_FILES when installed; else TOOL_FILES_GO anyway, which launchTool
        // answers with tips_not_installed2. For example, with only com.lenovo.FileBrowser
        // installed and a file-explorer entry naming another package, the result is TOOL_FILES.
        SparseArray<ToolItem> toolItems = getToolItems(mContext);
        ToolItem item;
        item = toolItems.get(TOOL_FILE_EXPLORER);
        ToolItem item2 = toolItems.get(TOOL_FILES_GO);
        ToolItem item3 = toolItems.get(TOOL_FILES);
        // This default survives only when the TOOL_FILES_GO package is missing and the
        // file-explorer package is installed.
        int mToolId = TOOL_FILE_EXPLORER;
        if (!AppUtils.isAppInstalled(mContext, item2.getPkgeName())) {
            if (!AppUtils.isAppInstalled(mContext, item.getPkgeName())) {
                if (AppUtils.isAppInstalled(mContext, item3.getPkgeName())) {
                    mToolId = TOOL_FILES;
                } else {
                    mToolId = TOOL_FILES_GO;
                }
            }
        } else {
            mToolId = TOOL_FILES_GO;
        }
        launchTool(mContext, mToolId);
    }

    /**
     * 启动录屏软件
     */
    public void launchScreenRecorder(Context mContext) {
        // Picks a screen-recording key by install state and passes it to launchTool.
        // TOOL_SCREEN_RECORDER wins when installed; else TOOL_DU_RECORDER_CZ when installed; else
        // TOOL_DU_RECORDER when installed; else TOOL_HW_DU_RECORDER when installed; else
        // TOOL_SCREEN_RECORDER, which launchTool answers with tips_not_installed2. For example,
        // with only the TOOL_HW_DU_RECORDER package present, the first three checks fail and that
        // key is launched.
        SparseArray<ToolItem> toolItems = getToolItems(mContext);
        ToolItem item;
        item = toolItems.get(TOOL_DU_RECORDER);
        ToolItem item_hw = toolItems.get(TOOL_HW_DU_RECORDER);
        ToolItem item_4 = toolItems.get(TOOL_DU_RECORDER_CZ);
        ToolItem item_5 = toolItems.get(TOOL_SCREEN_RECORDER);

        // This default survives only when the first two candidates are missing and its own package
        // is installed.
        int mToolId = TOOL_DU_RECORDER;
        if (!AppUtils.isAppInstalled(mContext, item_5.getPkgeName())) {
            if (AppUtils.isAppInstalled(mContext, item_4.getPkgeName())) {
                mToolId = TOOL_DU_RECORDER_CZ;
            } else if (!AppUtils.isAppInstalled(mContext, item.getPkgeName())) {
                if (AppUtils.isAppInstalled(mContext, item_hw.getPkgeName())) {
                    mToolId = TOOL_HW_DU_RECORDER;
                } else {
                    mToolId = TOOL_SCREEN_RECORDER;
                }
            }
        } else {
            mToolId = TOOL_SCREEN_RECORDER;
        }

        launchTool(mContext, mToolId);
    }

    /**
     * 启动视频播放器
     */
    public void launchVideoPlayer(Context mContext) {
        // Picks a video key by install state and passes it to launchTool: TOOL_VIDEO_PLAYER when
        // its device-chosen package is installed, else TOOL_MXPLAYER, else
        // TOOL_DA_ZHU_VIDEO_PLAYER when installed. With none installed TOOL_VIDEO_PLAYER is kept,
        // and launchTool shows the not-installed toast and returns, since that key is not among
        // those still started when missing.
        SparseArray<ToolItem> toolItems = getToolItems(mContext);
        ToolItem item;
        item = toolItems.get(TOOL_VIDEO_PLAYER);
        ToolItem item_mx = toolItems.get(TOOL_MXPLAYER);
        ToolItem item_filego = toolItems.get(TOOL_DA_ZHU_VIDEO_PLAYER);
        int mToolId = TOOL_VIDEO_PLAYER;
        // When the device-chosen video package is itself the TOOL_MXPLAYER package, the next check
        // repeats the same test and also fails, leaving only the third candidate.
        if (!AppUtils.isAppInstalled(mContext, item.getPkgeName())) {
            if (AppUtils.isAppInstalled(mContext, item_mx.getPkgeName())) {
                mToolId = TOOL_MXPLAYER;
            } else if (AppUtils.isAppInstalled(mContext, item_filego.getPkgeName())) {
                mToolId = TOOL_DA_ZHU_VIDEO_PLAYER;
            }
        }
        launchTool(mContext, mToolId);
    }
}
