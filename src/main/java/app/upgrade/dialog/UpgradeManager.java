/*
 * Checks for upgrades to installed diagnostic software and shows web-page notice dialogs about
 * them. A daily wake-up alarm and a login-change broadcast both lead to requestUpgradeCheck. That
 * runs doInBackground, which fetches the latest software list, marks which items are newer than
 * the local copies, and sets remindStatus and expiredDate. onSuccess then picks up to ten
 * upgradable items and asks for their version-detail ids. If shouldRemind agrees, the handler
 * builds a signed URL and shows the dialog. initParameters refreshes the language, serial, user
 * and token fields and runs before every request or URL build, since those fields feed both the
 * request parameters and the sign.
 */
package app.upgrade.dialog;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import app.download.DownloadListener2;
import app.download.DownloadManager2;
import app.download.exception.RequestException;
import app.core.util.AppConstants;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util5.SignUtil;
import app.util3.locale.LocaleConstants;
import app.util3.locale.LocaleUtils;
import app.config.PermissionChecker;
import app.config.ConfigStore;
import app.mycar.action.HotPictureApi;
import app.car.CarModel;
import app.brandlist.AreaConstants;
import app.util4.StringUtil2;
import app.util5.AppUtils;
import app.upgrade.model.PadSoftItem;
import app.upgrade.model.LatestDiagSoftsResponse;
import app.upgrade.dialog.UpgradeApi.UpgradeClient;
import app.upgrade.dialog.UpgradeApi.UpgradeClient.UpgradeCallback;
import app.upgrade.dialog.UpgradeApi.UpgradeUrls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class UpgradeManager implements DownloadListener2 {
    /**
     * Service type for the upgrade check; doInBackground and onSuccess do nothing for any other
     * type and doInBackground returns null.
     */
    private static final int UPGRADE_CHECK = 2101;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile UpgradeManager instance = null;
    private DownloadManager2 requestManager;
    private HotPictureApi upgradeClient;
    private AreaConstants versionStore;
    /**
     * 0 until a non-empty list has been processed, and shouldRemind never reminds at 0.
     * doInBackground sets it to 3, then to 1 for an expired item or 2 for one within 30 days of
     * expiry. The last item that hits either case decides the value.
     */
    private int remindStatus = 0;
    private String serialNo;
    private String userId;
    private String token;
    private String lanId;
    private String defaultLanId;
    /**
     * Overwritten with each item's free-use end time in doInBackground, so it ends as the last
     * item's value, even when that value is empty or does not parse. It goes into the sign, the
     * detail URL and the expiry check in shouldRemind.
     */
    private String expiredDate = "";

    private AlarmManager alarmManager = null;
    private PendingIntent alarmIntent = null;

    private Context context;
    private List<PadSoftItem> upgradableSofts;
    private List<SoftPackageInfo> upgradeItems;
    private List<String> versionDetailIds;
    private UpgradeNoticeDialog2 upgradeNoticeDialog = null;
    private UpgradeNoticeDialog shopRemindDialog = null;
    private PreferenceStore preferences;
    /**
     * Filled by doInBackground; the comparator in buildUpgradeItems walks it, so a check must have
     * run before items are built.
     */
    private List<CarModel> installedSofts = null;
    /**
     * Prefixes the sign seed and is also sent in the version-detail URL.
     */
    private final String baseKey = AppConstants.TAG;

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static UpgradeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager(context);
                }
            }
        }
        return instance;
    }

    public UpgradeManager(Context context) {
        UpgradeApi.log("UpgradeManager()");
        // Assigned before initReceivers, which registers receivers and fetches the alarm service
        // through this field.
        this.context = context;
        initReceivers();
        requestManager = DownloadManager2.getInstance(context);
        preferences = PreferenceStore.getInstance(context);
        upgradeClient = new HotPictureApi(context);
        versionStore = AreaConstants.getInstance(context);
        ConfigStore.getInstance(context);
        context.registerReceiver(
                new BroadcastReceiver() {

                    public void onReceive(Context context,
                                          Intent intent) {
                        UpgradeApi.log("onReceive---login_change_serialno");
                        // A changed login or serial starts a fresh check through refresh, which
                        // repeats the disabled and logged-in checks.
                        refresh();
                    }
                },
                new IntentFilter("login_change_serialno"));
    }

    /**
     * Sets up the daily check. The alarm fires a broadcast that this receiver handles by starting
     * a check and arming the next alarm, because the exact alarms set in setAlarm fire only once.
     */
    private void initReceivers() {
        context.registerReceiver(
                new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (GDApplication.isUpgradeRemindDisabled()) {
                            return;
                        }
                        UpgradeApi.log("onReceive---com.renvenix.upgrade.push");
                        requestUpgradeCheck(UPGRADE_CHECK);
                        setAlarm();
                    }

                },
                new IntentFilter("com.renvenix.upgrade.push"));
        // alarmManager and alarmIntent must be assigned before setAlarm runs, since setAlarm uses
        // both.
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so
        // re-arming replaces the pending alarm instead of adding another.
        alarmIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("com.renvenix.upgrade.push"), PendingIntent.FLAG_UPDATE_CURRENT);
        setAlarm();// 开始定时
    }

    private boolean isDialogShowing(Dialog dialog) {
        boolean isShow = dialog != null && dialog.isShowing();
        Logger.debug("jdoe", "isShowDialog.isShow=" + isShow);
        return isShow;
    }

    /**
     * A Handler built with no Looper argument uses the constructing thread's looper, so dialogs
     * requested from network callbacks are created on that thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initParameters();
                    StringBuilder seeds = new StringBuilder();
                    // Joins the ids with commas, so ["12","34"] becomes "12,34".
                    for (int i = 0; i < versionDetailIds.size(); i++) {
                        seeds.append(versionDetailIds.get(i));
                        if (i < versionDetailIds.size() - 1) {
                            seeds.append(",");
                        }
                    }

                    String str = Integer.toString(remindStatus);
                    String themeColor = getThemeColor(PreferenceStore.getInstance(context).getInt("web_theme_color", 0));
                    // The seed order is baseKey, theme, default language, end date, language,
                    // serial, status, then ids and token appended below. The value sent to the
                    // server is signed over exactly this order.
                    StringBuilder signSeed = new StringBuilder(baseKey + themeColor
                            + defaultLanId + expiredDate + lanId + serialNo + str);
                    String versionDetailIdArray = seeds.toString();
                    // No ids means nothing to show, so no sign or dialog is made.
                    if (StringUtil2.isBlank(versionDetailIdArray)) {
                        return;
                    }
                    String mSign = SignUtil.sign(signSeed.append(versionDetailIdArray).append(token).toString());
                    String versionDetailUrl = UpgradeUrls.buildVersionDetailUrl(
                            userId,
                            serialNo, mSign, baseKey, str,
                            versionDetailIdArray,
                            expiredDate
                            , lanId, defaultLanId, themeColor);
                    upgradeNoticeDialog = new UpgradeNoticeDialog2(context, versionDetailUrl);
                    upgradeNoticeDialog.show();
                    break;
                case 2:
                    initParameters();
                    // The token is appended directly after the serial with no separator, and only
                    // the sign carries it.
                    seeds = new StringBuilder("lanId=" + lanId + "&serialNo=" + serialNo + token);
                    String sign = SignUtil.sign(seeds.toString());
                    Logger.debug("jdoe", "sign=" + sign);
                    String remindUrl = UpgradeUrls.buildUpgradeUrl(
                            userId,
                            serialNo,
                            lanId, defaultLanId, token, sign, getThemeColor(PreferenceStore.getInstance(context).getInt("web_theme_color", 0)));
                    Logger.debug("jdoe", "remindUrl=" + remindUrl);
                    shopRemindDialog = new UpgradeNoticeDialog(context, remindUrl);
                    shopRemindDialog.show();
                    // Clears the stored flag once the dialog has been shown.
                    PreferenceStore.getInstance(context).putBoolean("is_shop_remind", false);
                    break;
            }
        }
    };

    /**
     * Maps the stored theme index to the colour name sent in URLs; 0 and any unknown index give
     * "red".
     */
    private String getThemeColor(int themeIndex) {
        String themeColor = "red";

        switch (themeIndex) {
            case 1:
                themeColor = "green";
                break;
            case 2:
                themeColor = "orange";
                break;
            case 3:
                themeColor = "darkred";
                break;
            case 4:
                themeColor = "blue";
                break;
            default:
                break;
        }
        return themeColor;
    }

    public void requestUpgradeCheck(int serviceType) {
        requestData(serviceType, true);
    }

    public void requestData(int serviceType, boolean isShow) {
        // Registers this object as the listener for the request, so results come back through
        // onSuccess.
        requestManager.execute(serviceType, isShow, this);
    }


    @Override
    public void onSuccess(int serviceType, Object result) {
        // result is the response from doInBackground, or null when the server code was not 0.
        if (serviceType == UPGRADE_CHECK) {
            if (result == null) {
                UpgradeApi.log("result == null");
            } else {
                loadUpgradableSofts(serviceType, result);
                buildUpgradeItems();
                if (!upgradeItems.isEmpty()) {
                    UpgradeClient.requestVersionDetails(upgradeItems, new UpgradeCallback() {
                        @Override
                        public void onSuccess(List<String> versionDetailIds) {
                            UpgradeApi.log("UpgradeUtil.Net.getVersionDetailIds---onSuccess---versionDetailIds="
                                    + (versionDetailIds == null ? null : versionDetailIds.toString()));

                            // Stored even when null or empty; the early return below then skips
                            // the dialog.
                            UpgradeManager.this.versionDetailIds = versionDetailIds;
                            if (versionDetailIds == null || versionDetailIds.isEmpty())
                                return;

                            // A reminder is skipped while a notice dialog is already on screen, so
                            // repeated checks do not stack dialogs.
                            if (shouldRemind() && (
                                    upgradeNoticeDialog == null || (upgradeNoticeDialog != null && !upgradeNoticeDialog.isShowing()))) {
                                handler.obtainMessage(1).sendToTarget();
                            }
                        }

                        @Override
                        public void onError(ErrorType errorType, int errorCode, String errorMsg) {
                            UpgradeApi.log("UpgradeUtil.Net.getVersionDetailIds---onFail---" + errorMsg);
                        }

                    });
                }
            }
        }
    }

    @Override
    public void onFailure(int serviceType, int returnCode, Object result) {

    }

    @Override
    public Object doInBackground(int serviceType) throws RequestException {
        if (serviceType == UPGRADE_CHECK) {
            // The installed list is read here so that buildUpgradeItems can sort installed
            // software first.
            installedSofts = versionStore.queryUpgradeList(false, true);

            initParameters();
            LatestDiagSoftsResponse response = upgradeClient.getLatestDiagSofts(userId, serialNo, lanId, defaultLanId);
            if (response.getCode() == 0) {
                List<PadSoftItem> zenlaNo = response.getX431PadZenlaNo();
                if (zenlaNo != null && zenlaNo.size() > 0) {
                    // 去掉 RefType 为 2 的软件
                    Iterator iterator = zenlaNo.iterator();
                    while (iterator.hasNext()) {
                        PadSoftItem item = (PadSoftItem) iterator.next();
                        if (item != null && "2".equals(item.getRefType())) {
                            iterator.remove();
                        }
                    }
                    // 按免费使用截止时间降序排序
                    Collections.sort(zenlaNo, new Comparator<PadSoftItem>() {
                        @Override
                        public int compare(PadSoftItem lhs, PadSoftItem rhs) {
                            boolean lhsEmpty = TextUtils.isEmpty(lhs.getFreeUseEndTime());
                            boolean rhsEmpty = TextUtils.isEmpty(rhs.getFreeUseEndTime());
                            if (!lhsEmpty && !rhsEmpty) {
                                return rhs.getFreeUseEndTime().compareToIgnoreCase(lhs.getFreeUseEndTime());
                            }
                            if (lhsEmpty != rhsEmpty) {
                                return lhsEmpty ? -1 : 1;
                            }
                            return 0;
                        }
                    });
                    remindStatus = 3;
                    for (PadSoftItem item : zenlaNo) {
                        String oldVersion = queryVersion(item.getSoftPackageID(), item.getLanId());
                        item.setMaxOldVersion(oldVersion);
                        // Only items with a newer version than the local copy are checked, and
                        // loadUpgradableSofts keeps checked items only.
                        if (StringUtil2.isNewerVersion(item.getVersionNo(), oldVersion)) {
                            item.setChecked(true);
                        }
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            // Assigned before parsing, so an empty or unparseable end time still
                            // replaces the value from earlier items.
                            expiredDate = item.getFreeUseEndTime();
                            Date d = sdf.parse(item.getFreeUseEndTime());
                            Date s = sdf.parse(item.getServerCurrentTime());
                            // The end date is compared with the server's date rather than the
                            // device clock. A negative gap marks the item expired.
                            if (d.getTime() - s.getTime() < 0) {
                                remindStatus = 1;
                                item.setExpired(true);
                            } else if ((d.getTime() - s.getTime()) < 30L * 24 * 3600 * 1000) {
                                remindStatus = 2;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        // 软件AutoSearch设为强制升级
                        if (item.getSoftPackageID().equalsIgnoreCase("AutoSearch")) {
                            item.setMust(true);
                        }
                        item.setType(3);
                    }
                }
                return response;
            } else {
                return null;
            }

        } else {
            return null;
        }
    }

    public void refresh() {
        if (GDApplication.isUpgradeRemindDisabled()) {
            return;
        }
        boolean isLogin = PermissionChecker.isLoggedIn(context);
        UpgradeApi.log("UpgradeManager.refresh()---isLogin=" + isLogin);
        if (isLogin) {
            // A zero delay still defers the check to a later message on this thread's looper
            // rather than running it inline.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // 请求升级接口
                    requestUpgradeCheck(UPGRADE_CHECK);
                }
            }, 0);
        }
    }

    /**
     * Looks up the installed version under the language code, then under the fallback code if
     * nothing is found. An empty result means the package has no installed version.
     */
    private String queryVersion(String softPackageId, String lanId) {
        String countryCode = LocaleUtils.toLanguageCode(lanId);
        String version = versionStore.getVersion(serialNo, softPackageId, countryCode);
        if (TextUtils.isEmpty(version)) {
            countryCode = LocaleUtils.toFallbackLanguageCode(lanId);
            version = versionStore.getVersion(serialNo, softPackageId, countryCode);
        }
        if (!TextUtils.isEmpty(version) && version.compareToIgnoreCase("V00.00") == 0) {
            // V00.00被认为是无效的版本
            version = "";
        }
        return version;
    }

    /**
     * The list is cleared and reused instead of replaced, so holders of the old reference see the
     * new contents.
     */
    private synchronized void buildUpgradeItems() {
        if (upgradeItems != null) {
            synchronized (upgradeItems) {
                try {
                    upgradeItems.clear();
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            }
        } else {
            upgradeItems = new ArrayList<>();
        }

        // 已安装的软件排在前面
        Collections.sort(upgradableSofts, new Comparator<PadSoftItem>() {

            public int compare(PadSoftItem lhs, PadSoftItem rhs) {
                boolean installedLHS = false, installedRHS = false;
                // Package ids match case-insensitively; installedSofts must already have been
                // filled by doInBackground.
                for (CarModel item : installedSofts) {
                    if (item.getSoftPackageId().equalsIgnoreCase(lhs.getSoftPackageID())) {
                        installedLHS = true;
                    }
                    if (item.getSoftPackageId().equalsIgnoreCase(rhs.getSoftPackageID())) {
                        installedRHS = true;
                    }
                }
                if (installedLHS != installedRHS) {
                    return installedLHS ? -1 : 1;
                }
                return 0;
            }
        });
        // 最多取 10 个
        int n = 0;
        for (PadSoftItem item : upgradableSofts) {
            String oldVersion = item.getMaxOldVersion();
            // getMaxOldVersion is non-empty here because loadUpgradableSofts kept only such items. For
            // example, "V01.20" becomes "01.20".
            oldVersion = oldVersion.replaceAll("V", "");
            upgradeItems.add(new SoftPackageInfo(serialNo, oldVersion, item.getLanId(), item.getSoftPackageID()));
            n++;
            // At most ten items are sent for version details.
            if (n >= 10) {
                return;
            }
        }
    }

    /**
     * Keeps only items that were marked newer in doInBackground and that have a local version,
     * which means software that is installed and has an upgrade. contains skips repeats.
     */
    private synchronized void loadUpgradableSofts(int serviceType, Object result) {
        if (upgradableSofts != null) {
            synchronized (upgradableSofts) {
                try {
                    upgradableSofts.clear();
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
            }
        } else {
            upgradableSofts = new ArrayList<>();
        }
        LatestDiagSoftsResponse response = (LatestDiagSoftsResponse) result;
        if (response != null && response.getCode() == 0) {
            List<PadSoftItem> latestSofts = response.getX431PadZenlaNo();
            // upgradableSofts cannot be null here; this return only matters when the response has no
            // list.
            if (latestSofts == null || upgradableSofts == null) {
                return;
            }
            synchronized (upgradableSofts) {
                for (PadSoftItem item : latestSofts) {
                    if (!upgradableSofts.contains(item) && item.isChecked() && !TextUtils.isEmpty(item.getMaxOldVersion())) {
                        upgradableSofts.add(item);
                    }
                }
            }
        }
    }

    private void setAlarm() {
        // 24 hours is 86,400,000 ms, measured on the elapsed-realtime clock so that changes to the
        // wall clock do not shift it.
        long intervalMillis = 1000 * 60 * 60 * 24;
        UpgradeApi.log("UpgradeManager.setAlarm---intervalMillis=" + intervalMillis);
        long times = SystemClock.elapsedRealtime() + intervalMillis;
        // From API 23, setExactAndAllowWhileIdle lets the alarm fire in Doze. API 19 to 22 need
        // setExact for exact timing, and older versions only have set.
        if (Build.VERSION.SDK_INT >= 23) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, times, alarmIntent);
        } else if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, times, alarmIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, times, alarmIntent);
        }
    }

    private synchronized void initParameters() {
        // Taiwan maps to ZH_TW and Hong Kong or Macau map to ZH_HK, each with DEFAULT_LAN as
        // fallback. Other Chinese locales use ZH_CN for both ids, and non-Chinese locales use
        // their language code with DEFAULT_LAN as fallback.
        if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
            if (LocaleUtils.getCountry().equalsIgnoreCase("TW")) {
                lanId = LocaleUtils.getLanId(LocaleConstants.ZH_TW);
                defaultLanId = LocaleUtils.getLanId(LocaleConstants.DEFAULT_LAN);
            } else if (LocaleUtils.getCountry().equalsIgnoreCase("HK") || LocaleUtils.getCountry().equalsIgnoreCase("MO")) {
                lanId = LocaleUtils.getLanId(LocaleConstants.ZH_HK);
                defaultLanId = LocaleUtils.getLanId(LocaleConstants.DEFAULT_LAN);
            } else {
                lanId = LocaleUtils.getLanId(LocaleConstants.ZH_CN);
                defaultLanId = lanId;
            }
        } else {
            lanId = LocaleUtils.getLanId(LocaleUtils.getLanguage());
            defaultLanId = LocaleUtils.getLanId(LocaleConstants.DEFAULT_LAN);
        }

        // Serial, user and token are reread on each call, so changes after login are picked up.
        serialNo = AppUtils.getSerialNo(context);
        userId = preferences.getString("user_id");
        token = preferences.getString("token");

        UpgradeApi.log("UpgradeManager.initParameter---lanId=" + lanId
                + ",defaultLanId=" + defaultLanId
                + ",serialNo=" + serialNo
                + ",cc=" + userId
                + ",expiredDate=" + expiredDate);
    }

    private boolean shouldRemind() {
        // The last reminder time is stored per serial number, and 0 when never reminded makes
        // every elapsed-time rule pass.
        long lastRemindTime = preferences.getLong(
                "upgrade_remind_time" + serialNo, 0);
        long now = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        long daysNoTip = now - lastRemindTime;
        boolean result = false;

        switch (remindStatus) {
            case 1://已到期
                // Expired software is reminded at most once a day.
                if (daysNoTip >= 1000 * 60 * 60 * 24) {
                    result = true;
                }
                break;
            case 2://即将到期
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date d = sdf.parse(expiredDate);
                    // The end date parses to local midnight and is compared with the device clock.
                    // With 5 days left and the last reminder 2 days ago, 5 ≤ 7 and 2 ≥ 1, so the
                    // result is true.
                    long remainTimeMill = d.getTime() - now;
                    UpgradeApi.log("daysToExpire=" + remainTimeMill / (24 * 3600 * 1000));
                    if (remainTimeMill <= 7 * 24 * 60 * 60 * 1000
                            && daysNoTip >= 1000 * 60 * 60 * 24) {
                        result = true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Whether or not the date parsed, an expiring item is reminded at least weekly.
                if (daysNoTip >= 7 * 1000 * 60 * 60 * 24) {
                    result = true;
                }
                break;
            case 3:
                // With nothing expiring, a reminder comes on the first of the month once a day has
                // passed. If more than 31 days have passed, it comes on any day; 31L keeps the
                // 2,678,400,000 ms limit from overflowing int.
                if (day == 1 && daysNoTip >= 1000 * 60 * 60 * 24) {
                    result = true;
                } else if (daysNoTip > 31L * 1000 * 60 * 60 * 24) {
                    result = true;
                }
                break;
            default:
                break;
        }
        UpgradeApi.log("isRemind---status=" + remindStatus
                + ",daysNoTip=" + daysNoTip / (1000 * 60 * 60 * 24)
                + ",result=" + result);
        return result;
    }

    public void showShopRemindDialog() {
        Logger.debug("jdoe", "showShopRemindDialog enter,upgradeNoticeDialog="
                + upgradeNoticeDialog);
        // Either dialog already on screen blocks a new shop reminder.
        if (isDialogShowing(upgradeNoticeDialog) || isDialogShowing(shopRemindDialog)) {
            return;
        }
        handler.obtainMessage(2).sendToTarget();
    }

}
