/*
 * Keeps the home screen's badge counters in step with stored counts and broadcasts, and handles
 * several home-screen actions. Receivers and the FeedbackStatus callbacks read counts from
 * PreferenceStore, MessageManager or loaded log lists and pass them with a menu id to updateCount,
 * which picks the counter views for that id. The login receiver can also query software packages
 * on an io thread and offer a cleanup dialog back on the main thread. Other methods build and
 * filter the home menu lists from the "home_other" preference and config text files, and open the
 * feedback or diagnose tabs. unregisterReceivers undoes what registerReceivers and the first
 * constructor registered.
 */
package app.diagnose;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.im.IMActivity;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.WebRemote.WebRemoteActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnosticSoftwareClearActivity;
import com.renvenix.x431pro.activity.setting.FeedbackActivity;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;

import app.util4.StringUtil2;
import app.upgrade.model.SmartSelectionResponse;
import app.upgrade.model.SmartSelectionListResult;
import app.diag.model.DataStreamMapHolder;
import app.util5.StringUtils2;
import app.util5.AppUtils;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.TipDialog;
import app.ui.dialog2.MessageDialog;
import app.util4.ActivityStack;
import app.core.util.PreferenceStore;
import app.init.MessageManager;
import app.home.item.HomeItemView;
import app.net.HomeItem;
import app.net.OtherItem;
import app.data.model2.DiagLogHistoryInfo;
import app.ui.menu.FeedbackStatus;
import app.ui.menu.ResultListener;
import app.mycar.action.HotPictureApi;
import app.car.CarModel;
import app.brandlist.AreaConstants;
import app.util3.locale.LocaleUtils;
import app.util.FileUtils2;
import app.suite.client.config.MenuConfigHelper;
import app.config.PermissionChecker;
import app.config.DeviceModelUtils;
import app.util5.NetworkUtils;
import e.h.x.diag.SelectedIdList;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.download.exception.RequestException;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页小红点显示类
 */
public class HomeBadgeManager implements ResultListener {
    /**
     * Host activity used as the Context for preferences, dialogs, receivers and tab switches; the
     * inner classes read it through the static getActivity.
     */
    public BaseActivity activity;
    /**
     * 首页小红点控件
     */
    public HomeItemView mineCounter, softUpgradeCounter, shopCounter, countryCounter, messageCounter;
    /**
     * Optional plain text badges that neither constructor sets; callers assign them afterwards,
     * and updateCount checks each for null before calling setBadgeText.
     */
    public TextView mineMessageView, softUpgradeView, shopStatView;

    /**
     * The activity must be a BaseActivity or the cast throws ClassCastException. Registration
     * happens before refreshUnupgradedCount so that the soft-upgrade badge shows the stored counts
     * at once, without waiting for an "unupgradeSoftNumChanged" broadcast.
     */
    public HomeBadgeManager(Activity activity, HomeItemView mineCounter, HomeItemView softUpgradeCounter,
                            HomeItemView shopCounter, HomeItemView countryCounter, HomeItemView messageCounter) {
        this.activity = (BaseActivity) activity;
        this.mineCounter = mineCounter;
        this.softUpgradeCounter = softUpgradeCounter;
        this.shopCounter = shopCounter;
        this.countryCounter = countryCounter;
        this.messageCounter = messageCounter;
        FeedbackStatus.getInstance(activity.getApplicationContext()).addListener(this);
        registerReceivers();
        refreshUnupgradedCount();
    }

    /**
     * This constructor sets no counter views and adds no FeedbackStatus listener, so updateCount
     * here only changes views the caller assigns later. unregisterReceivers skips receivers that
     * were never registered.
     */
    public HomeBadgeManager(Activity activity, boolean receiver) {
        this.activity = (BaseActivity) activity;
        if (receiver) {
            registerReceivers();
        }
    }

    /**
     * Registers three receivers on the activity. The action receiver and the show-update receiver
     * are always registered; the login receiver depends on the check below.
     */
    public final void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("unupgradeSoftNumChanged");
        intentFilter.addAction("mineMessageNumChanged");
        intentFilter.addAction("notifyShopStatisticsChanged");
        intentFilter.addAction("android.intent.action.LOCALE_CHANGED");
        intentFilter.addAction("user_custom_update");
        intentFilter.addAction("user_unionpay_finish");
        // A single receiver covers all six actions, and onReceive dispatches on the action string.
        activity.registerReceiver(actionReceiver, intentFilter);
        // The login receiver is registered only under this condition. unregisterReceivers skips
        // it when it was not registered.
        if (!AppUtils.isLoginExempt(activity) && !GDApplication.isPadx()) {
            IntentFilter loginFilter = new IntentFilter("login");
            loginFilter.addAction("logout");
            loginFilter.addAction("login_and_change_serialno");
            activity.registerReceiver(loginReceiver, loginFilter);
        }
        // show_update gets its own receiver and filter so that it can be unregistered
        // independently of the action receiver.
        IntentFilter showUpdateFilter = new IntentFilter();
        showUpdateFilter.addAction("show_update");
        activity.registerReceiver(showUpdateReceiver, showUpdateFilter);
    }

    /**
     * 关闭所有Receiver
     */
    public void unregisterReceivers() {
        // The three receivers are unregistered in a fixed order. A receiver that was never
        // registered is skipped.
        unregisterQuietly(actionReceiver);
        unregisterQuietly(showUpdateReceiver);
        unregisterQuietly(loginReceiver);
        FeedbackStatus.getInstance(activity.getApplicationContext()).removeListener(this);
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered. Catching it lets unregisterReceivers go through all three calls and still remove
     * the FeedbackStatus listener afterwards.
     */
    private void unregisterQuietly(BroadcastReceiver receiver) {
        try {
            activity.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    /**
     * 添加监听，用于更新“已升级”界面
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        // Dispatches on the action with equals, so a broadcast with a null action would throw
        // here.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Re-reads both stored upgrade counts and picks one, as worked through in
            // refreshUnupgradedCount.
            if (action.equals("unupgradeSoftNumChanged")) {
                refreshUnupgradedCount();
            } else if (action.equals("notifyShopStatisticsChanged")) {
                // The shop count comes only from the "shopStatistics" preference (0 when absent);
                // the broadcast itself carries no number.
                int count = PreferenceStore.getInstance(getActivity(HomeBadgeManager.this)).getInt("shopStatistics", 0);
                updateCount(1024, count);
            } else if (action.equals("mineMessageNumChanged")) {
                // With no stored user_id the mine badge is left as it is rather than being set to
                // the unread count.
                if (TextUtils.isEmpty(PreferenceStore.getInstance(getActivity(HomeBadgeManager.this)).getString("user_id", ""))) {
                    return;
                }
                int count = MessageManager.getInstance(getActivity(HomeBadgeManager.this)).getUnreadCount();
                updateCount(32, count);
            } else if (action.equals("user_custom_update")) {
                // This action is registered but deliberately produces no badge change.
                return;
            } else if (action.equals("user_unionpay_finish")) {
                // After this action the permission check runs with mode 0, without using its
                // result.
                PermissionChecker.check(getActivity(HomeBadgeManager.this), 0);
            } else if (action.equals("android.intent.action.LOCALE_CHANGED")) {
                // A locale change ends the app outright: this activity finishes, the activity
                // stack exits, and then the process is killed, so the next launch starts with the
                // new locale.
                getActivity(HomeBadgeManager.this).finish();
                ActivityStack.getInstance().exitApp(getActivity(HomeBadgeManager.this));
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    };
    /**
     * Handles login, logout and serial-number change, using equalsIgnoreCase, so for example
     * "LOGIN" also matches.
     */
    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("login")) {
                // Leaves it to the activity to reload whatever depends on the logged-in user.
                getActivity(HomeBadgeManager.this).refreshAfterLogin();
            } else if (action.equalsIgnoreCase("logout")) {
                if (!AppUtils.isLoginExempt(getActivity(HomeBadgeManager.this)) &&
                        !GDApplication.isPadx() &&
                        !GDApplication.isMrAdaptation()) {
                    // On the new home page the login hint appears only when the R.id.other layout
                    // is missing or GONE; on any other activity it always appears.
                    if (getActivity(HomeBadgeManager.this) instanceof HomePageActivityNew) {
                        LinearLayout other = (LinearLayout) ((HomePageActivityNew) getActivity(HomeBadgeManager.this))
                                .findViewById(R.id.other);
                        if ((other != null && other.getVisibility() == View.GONE) || other == null) {
                            getActivity(HomeBadgeManager.this).showHints(new int[]{R.string.login_right});
                        }
                    } else {
                        getActivity(HomeBadgeManager.this).showHints(new int[]{R.string.login_right});
                    }
                }
            } // 智能删除
            else if (action.equalsIgnoreCase("login_and_change_serialno")) {
                // Any repeat of this broadcast within 2000 ms of the previous one is ignored, so a
                // burst of login and serial change events starts at most one query.
                if (AppUtils.isRepeatedWithin(2000L)) {
                    return;
                }
                // The cleanup prompt is turned off only when the show-clear-soft setting is
                // exactly "false"; an empty value leaves it on.
                if (!StringUtils2.isEmpty(GDApplication.getShowClearSoft()) && "false".equals(GDApplication.getShowClearSoft())) {
                    return;
                }
                final String serialNo = PreferenceStore.getInstance(getActivity(HomeBadgeManager.this)).getValue("serialNo");
                if (StringUtils2.isEmpty(serialNo)) {
                    return;
                }
                // These four editions never get the cleanup prompt.
                if (AppUtils.isSpecialEdition(getActivity(HomeBadgeManager.this)) ||
                        AppUtils.isCompactEdition(getActivity(HomeBadgeManager.this)) ||
                        AppUtils.isLiteEdition(getActivity(HomeBadgeManager.this)) ||
                        AppUtils.isKioskEdition(getActivity(HomeBadgeManager.this))) {
                    return;
                }
                // The last prompt time is stored per serial number, so each device serial has its
                // own 30-day window.
                long deleteTime = PreferenceStore.getInstance(getActivity(HomeBadgeManager.this)).getLong("delete_soft_everyday" + serialNo, 0l);
                Long timeCha = System.currentTimeMillis() - deleteTime;
                // The window is 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms. A first run
                // (deleteTime 0) always queries; a prompt answered 10 days ago gives timeCha ≈
                // 864,000,000, which is below the window, so nothing happens.
                if (deleteTime == 0 || timeCha >= 30L * 24 * 60 * 60 * 1000) {
                    Observable.create(new ObservableOnSubscribe<SmartSelectionListResult>() {
                        @Override
                        public void subscribe(ObservableEmitter<SmartSelectionListResult> emitter) {
                            // The result is created before the try block, so it is still emitted
                            // even when the request throws; the checks in onNext then decide
                            // whether anything is shown.
                            SmartSelectionListResult result = new SmartSelectionListResult();
                            try {
                                HotPictureApi api = new HotPictureApi(getActivity(HomeBadgeManager.this));
                                SmartSelectionResponse smartSelectionResponse;
                                smartSelectionResponse = api.querySoftRights(serialNo, "1");
                                // 等待指定任务结束后再查询
                                while (SelectedIdList.contains(10000) || SelectedIdList.contains(600017)) {
                                    try {
                                        Thread.sleep(1 * 1000);
                                    } catch (InterruptedException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                // Passes the smart key from the rights response into the local
                                // package query.
                                List<CarModel> list = AreaConstants.getInstance(getActivity(HomeBadgeManager.this)).querySmartSelectionList(serialNo, true, false,
                                        true, false, true, smartSelectionResponse.getSmartKey());
                                result.setList(list);
                                // Replaces the response's smart key with a map whose keys and
                                // values are both the package ids of the listed packages; that map
                                // is what the clear screen receives as "AUTO_DELETE".
                                Map<String, String> smartKey = new HashMap<>();
                                for (int i = 0; i < list.size(); i++) {
                                    smartKey.put(list.get(i).getSoftPackageId(), list.get(i).getSoftPackageId());
                                }
                                smartSelectionResponse.setSmartKey(smartKey);
                                result.setSmartSelectionResponse(smartSelectionResponse);
                            } catch (RequestException ex) {
                                ex.printStackTrace();
                            }
                            // Only onNext is emitted and the emitter is never completed. A
                            // RequestException is caught above, so it does not reach onError.
                            emitter.onNext(result);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<SmartSelectionListResult>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                }

                                @Override
                                public void onNext(final SmartSelectionListResult result) {
                                    // Thresholds for the prompt: more than size packages AND
                                    // available space below romSize. Default 40 and 5000, or 30
                                    // and 500 on maxlite. For example, 45 packages with 4000 free
                                    // shows the dialog, while 45 packages with 6000 free returns
                                    // early.
                                    int size = 40;
                                    int romSize = 5000;
                                    if (GDApplication.isMaxlite()) {
                                        size = 30;
                                        romSize = 500;
                                    }
                                    if (result == null) {
                                        return;
                                    }
                                    if (result.getSmartSelectionResponse() == null) {
                                        return;
                                    }
                                    // Only a response code of 0 counts as success; any other code
                                    // skips the prompt.
                                    if (result.getSmartSelectionResponse().getCode() != 0) {
                                        return;
                                    }
                                    if (result.getSmartSelectionResponse().getSmartKey() == null) {
                                        return;
                                    }
                                    if (result.getList() == null) {
                                        return;
                                    }
                                    if (result.getList().size() <= size) {
                                        return;
                                    }
                                    if (FileUtils2.getAvailableSize() >= romSize) {
                                        return;
                                    }
                                    // Both buttons record the current time under the per-serial
                                    // key, so whichever choice is made, the next prompt for this
                                    // serial waits 30 days.
                                    MessageDialog dialog = new MessageDialog(getActivity(HomeBadgeManager.this),
                                            R.string.custom_diaglog_title, R.string.delete_soft_dialog_content);
                                    dialog.setButtonStyle(2);
                                    dialog.setPositiveButton(R.string.delete_soft_dialog_content_clear_txt, true, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The package-id map is wrapped in a Serializable
                                            // holder so that it can travel in the Bundle to the
                                            // clear activity along with the serial number.
                                            DataStreamMapHolder dmh = new DataStreamMapHolder();
                                            dmh.setMap(result.getSmartSelectionResponse().getSmartKey());
                                            Bundle bundle = new Bundle();
                                            bundle.putString("serialNo", serialNo);
                                            bundle.putSerializable("AUTO_DELETE", dmh);
                                            Intent intent = new Intent();
                                            intent.putExtras(bundle);
                                            intent.setClass(getActivity(HomeBadgeManager.this), DiagnosticSoftwareClearActivity.class);
                                            getActivity(HomeBadgeManager.this).startActivity(intent);
                                            PreferenceStore.getInstance(getActivity(HomeBadgeManager.this)).
                                                    putLong("delete_soft_everyday" + serialNo, System.currentTimeMillis());
                                        }
                                    });
                                    // Refusing only stamps the time; no software is removed.
                                    dialog.setNegativeButton(R.string.text_refuse, true, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PreferenceStore.getInstance(getActivity(HomeBadgeManager.this)).
                                                    putLong("delete_soft_everyday" + serialNo, System.currentTimeMillis());
                                        }
                                    });
                                    dialog.show();
                                }

                                @Override
                                public void onError(Throwable throwable) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        }
    };
    /**
     * 点击更新，切换到软件升级界面
     */
    public BroadcastReceiver showUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The activity's parent must be a MainActivity, otherwise the cast throws; the upgrade
            // tab opens with no extras.
            if (intent.getAction().equals("show_update")) {
                ((MainActivity) getActivity(HomeBadgeManager.this).getParent()).openTab(UpgradeActivity.class, null);
            }
        }
    };

    /**
     * Routes a count to the views for one menu id: 4 for soft upgrade, 32 for mine/messages, 16
     * for the message counter and shopStatView, and 1024 for the shop and country counters. Any
     * other id changes nothing, and every view is null-checked, so calling this before the views
     * are set does nothing.
     */
    public void updateCount(int menu, int count) {
        switch (menu) {
            case 4:
                if (softUpgradeCounter != null) {
                    // Compact editions show the upgrade count with setBadgeCount; all others use
                    // setTipNumber.
                    if (AppUtils.isCompactEdition(activity)) {
                        softUpgradeCounter.setBadgeCount(count);
                    } else {
                        softUpgradeCounter.setTipNumber(count);
                    }
                }
                if (softUpgradeView != null) {
                    setBadgeText(softUpgradeView, count);
                }
                break;
            case 32:
                if (mineCounter != null) {
                    mineCounter.setTipNumber(count);
                }
                if (mineMessageView != null) {
                    setBadgeText(mineMessageView, count);
                }
                break;
            case 16:
                if (messageCounter != null) {
                    messageCounter.setTipNumber(count);
                }
                if (shopStatView != null) {
                    setBadgeText(shopStatView, count);
                }
                break;
            case 1024:
                // When shop statistics are hidden, neither the shop counter nor the country
                // counter changes.
                if (AppUtils.isShopStatisticsHidden(activity)) {
                    return;
                }
                if (shopCounter != null) {
                    shopCounter.setTipNumber(count);
                }
                // The stored "current_country" wins over the device locale; only when it is blank
                // is LocaleUtils.getCountry used. For example, a stored "US" updates shopCounter
                // but returns before countryCounter, whereas a blank value on a CN locale updates
                // both.
                String country = PreferenceStore.getInstance(activity).getString("current_country", "");
                if (!StringUtil2.isBlank(country)) {
                    if (!"CN".equalsIgnoreCase(country)) {
                        return;
                    }
                    if (countryCounter == null) {
                        return;
                    }
                } else {
                    if (!"CN".equalsIgnoreCase(LocaleUtils.getCountry())) {
                        return;
                    }
                    if (countryCounter == null) {
                        return;
                    }
                }
                countryCounter.setTipNumber(count);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(int menu, int count, String name) {
        // Any feedback result clears counter 16, whatever the menu, count and name passed in.
        updateCount(16, 0);
    }

    @Override
    public void onItemsLoaded(List<DiagLogHistoryInfo> result) {
        // Counts entries whose read flag differs from their current state. Items with (read,
        // state) pairs (1,1), (0,1) and (0,2) give 2. A null list gives 0, which hides the badge.
        int count = 0;
        if (result != null) {
            Iterator<DiagLogHistoryInfo> iterator = result.iterator();
            while (iterator.hasNext()) {
                DiagLogHistoryInfo model = iterator.next();
                if (model.getReaded() != model.getCurrentState()) {
                    count++;
                }
            }
        }
        updateCount(16, count);
    }

    public void openServicePage() {
        DiagnoseFlow.getInstance().open(activity, DiagnoseFlow.SERVICE_PAGE);
    }

    /**
     * Returns 163 when the permission check fails with the network up, and 160 otherwise,
     * including when only a tip dialog was shown.
     */
    public int openFeedback() {
        if (DeviceModelUtils.isNetworkConnected(activity)) {
            if (PermissionChecker.check(activity, 1)) {
            } else {
                return 163;
            }
            // The tip dialog shows until the user changes its checkbox; onCheckChanged stores the
            // checked state under the same key, so this check reads it on the next call. The tab
            // switch then happens only when the confirm button is pressed.
            if (PreferenceStore.getInstance(activity).getBoolean("is_show_diaglog_tip", true)) {
                BaseDialog dialog = new TipDialog(
                        activity, R.string.feedback_information_prompt, R.string.feedback_information_content) {
                    @Override
                    public void onCheckChanged(int id, boolean isChecked) {
                        if (id == 1) {
                            PreferenceStore.getInstance(getActivity(HomeBadgeManager.this)).putBoolean("is_show_diaglog_tip", isChecked);
                        }
                    }
                };
                dialog.setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity(HomeBadgeManager.this).switchToTab(FeedbackActivity.class, null);
                    }
                });
                dialog.show();
                return 160;
            }
        }
        // Reached with no network connection, or when the tip is turned off; the permission check
        // is skipped when there is no network.
        activity.switchToTab(FeedbackActivity.class, null);
        return 160;
    }

    /**
     * When diagnosis is running or its tab is active, this opens DiagnoseActivity directly;
     * otherwise it passes the permission check and then picks a remote tab. It returns 163 only on
     * a failed permission check, and 160 in every other case.
     */
    public int onDiagnoseClick() {
        if (!MainActivity.isDiagnoseRunning() && !MainActivity.isDiagnoseTabActive()) {
            if (PermissionChecker.check(activity, 1)) {
            } else {
                return 163;
            }
            if (!MainActivity.isDiagnoseTabActive()) {
                // Remote editions switch tabs only when the parent is a MainActivity whose current
                // activity is already the IM or web-remote screen; in every other state they show
                // the warning dialog instead.
                if (AppUtils.isRemoteEdition(activity) || AppUtils.isRemoteTabEdition(activity)) {
                    if (activity.getParent() == null || !(activity.getParent() instanceof MainActivity)) {
                        showTechWarning();
                        return 160;
                    }
                    MainActivity mainActivity = (MainActivity) activity.getParent();
                    Activity currentActivity = mainActivity.getLocalActivityManager().getCurrentActivity();
                    if (currentActivity == null || !(currentActivity instanceof IMActivity ||
                            currentActivity instanceof WebRemoteActivity)) {
                        showTechWarning();
                        return 160;
                    }
                    // The web-remote setting picks which of the two remote screens opens; the same
                    // choice is made below for non-remote editions and in showTechWarning.
                    if (AppUtils.isWebRemoteEnabled(activity)) {
                        activity.switchToTab(WebRemoteActivity.class, null);
                    } else {
                        activity.switchToTab(IMActivity.class, null);
                    }
                } else if (!AppUtils.isWebRemoteEnabled(activity)) {
                    activity.switchToTab(IMActivity.class, null);
                } else {
                    activity.switchToTab(WebRemoteActivity.class, null);
                }
            } else {
                ((MainActivity) activity.getParent()).selectTab(R.id.btn_diagnose);
            }
        } else {
            AppUtils.launchActivity(activity, DiagnoseActivity.class, null);
        }
        return 160;
    }

    /**
     * Combines the car and heavy-duty upgrade counts stored under keys from AppUtils, using the
     * two stored serials. With soft 3 and heavy-duty 2: a valid heavy-duty serial and an empty car
     * serial gives 2; an empty heavy-duty serial and a non-empty car serial gives 3; any other
     * case gives 5.
     */
    public void refreshUnupgradedCount() {
        int softCount = PreferenceStore.getInstance(activity).getInt(AppUtils.getCarSoftKey(), 0);
        int carSoftCount = PreferenceStore.getInstance(activity).getInt(AppUtils.getHeavydutySoftKey(), 0);
        int totalCount = softCount + carSoftCount;
        String carSerial = PreferenceStore.getInstance(activity).getValue("carSerialNo");
        String envSerial = PreferenceStore.getInstance(activity).getValue("heavydutySerialNo");
        int count = 0;
        if (AppUtils.isValidSerialNo(envSerial, activity) && "".equals(carSerial)) {
            count = carSoftCount;
        } else if ("".equals(envSerial) && !"".equals(carSerial)) {
            count = softCount;
        } else {
            count = totalCount;
        }
        updateCount(4, count);
    }

    /**
     * A count of 0 or less hides the view; a positive count such as 12 shows the text "12".
     */
    public final void setBadgeText(TextView view, int count) {
        if (count > 0) {
            view.setVisibility(View.VISIBLE);
            view.setText(String.valueOf(count));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Static accessor that lets the anonymous receivers and listeners reach the activity field of
     * their enclosing instance.
     */
    public static BaseActivity getActivity(HomeBadgeManager adapter) {
        return adapter.activity;
    }

    /**
     * The agree button opens the same remote screen that onDiagnoseClick would open; decline just
     * closes the dialog.
     */
    public final void showTechWarning() {
        BaseDialog dialog = new MessageDialog(activity, R.string.warning, R.string.techtotech_warning, false);
        dialog.setPositiveButton(R.string.agree, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isWebRemoteEnabled(activity)) {
                    activity.switchToTab(WebRemoteActivity.class, null);
                } else {
                    activity.switchToTab(IMActivity.class, null);
                }
            }
        });
        dialog.setNegativeButton(R.string.decline, true, null);
        dialog.show();
    }

    @SuppressWarnings("unchecked")
    public void fillHomeItems(List<OtherItem> others) {
        // 首页菜单设置部分,是否按要求显示
        int status = PreferenceStore.getInstance(activity).getInt("home_other", 1);
        HomePageActivityNew homePage = (HomePageActivityNew) activity;
        String mTitle = "";
        switch (status) {

            case 0:
                homePage.getMenuItemMap();
                homePage.fillEntries(others);
                MenuConfigHelper.sortByDateDesc(others);
                break;
            case 1:
                homePage.fillEntries(others);
                break;
            case 2:
                // Reads the "other" and "home" config files; an empty "other" config falls back to
                // the default entries.
                String configDir = NetworkUtils.getConfigDir(activity);
                mTitle = MenuConfigHelper.readTextFile(configDir, "other");
                String mHomeTitle = MenuConfigHelper.readTextFile(configDir, "home");
                if (!StringUtils2.isEmpty(mTitle)) {
                    homePage.getMenuItemMap();
                    String[] item = mTitle.split(";");

                    // Collects the items that neither config file names, keyed by translated
                    // title. LinkedHashMap keeps their first-insertion order, and a later item
                    // with the same title replaces the earlier value.
                    Map<String, OtherItem> appItems = new LinkedHashMap<String, OtherItem>();
                    List<HomeItem> appHomeItems = homePage.getMenuItems();
                    List<OtherItem> otherItems = new ArrayList<OtherItem>();
                    homePage.fillEntries(otherItems);
                    String newAppTitle = "";
                    OtherItem newOtherItem = null;
                    HomeItem newHomeItem = null;

                    for (int n = 0; n < appHomeItems.size(); n++) {
                        newAppTitle = DeviceModelUtils.translateResourceName(activity.getResources()
                                .getResourceEntryName(appHomeItems.get(n)
                                        .getTitleId()));
                        // A title counts as configured if its translated or raw resource name
                        // appears anywhere in either file. This is a substring test, so a name
                        // contained within a longer configured entry also matches.
                        if (mHomeTitle.contains(newAppTitle) ||
                                mTitle.contains(newAppTitle) ||
                                mHomeTitle.contains(activity.getResources()
                                        .getResourceEntryName(appHomeItems.get(n)
                                                .getTitleId())) ||
                                mTitle.contains(activity.getResources().getResourceEntryName(appHomeItems.get(n).getTitleId()))) {
                        } else {
                            appItems.put(newAppTitle,
                                    new OtherItem(appHomeItems.get(n).getTitleId(),
                                            appHomeItems.get(n).getIconId()));
                        }
                    }

                    for (int a = 0; a < otherItems.size(); a++) {
                        newAppTitle = DeviceModelUtils.translateResourceName(activity.getResources()
                                .getResourceEntryName(otherItems.get(a)
                                        .getId()));
                        if (mHomeTitle.contains(newAppTitle) ||
                                mTitle.contains(newAppTitle) ||
                                mHomeTitle.contains(activity.getResources()
                                        .getResourceEntryName(otherItems.get(a)
                                                .getId())) ||
                                mTitle.contains(activity.getResources().getResourceEntryName(otherItems.get(a).getId()))) {
                        } else {
                            appItems.put(newAppTitle, otherItems.get(a));
                        }
                    }

                    // Entries named in the "other" config come first, in file order; names missing
                    // from the item map are skipped.
                    for (int i = 0; i < item.length; i++) {
                        newHomeItem = homePage.getItemMap().get(item[i]);
                        if (newHomeItem == null) continue;
                        // An item with an icon URL is rebuilt with its name, URL, key and action
                        // for remote loading; otherwise only its title and icon ids are used.
                        if (!StringUtils2.isEmpty(newHomeItem.getIconUrl())) {
                            newOtherItem = new OtherItem(
                                    homePage.getItemMap().get(item[i]).getTitleId(),
                                    newHomeItem.getName(),
                                    newHomeItem.getIconUrl(),
                                    newHomeItem.getKey(),
                                    newHomeItem.getAction(),
                                    0,
                                    true);
                        } else {
                            newOtherItem = new OtherItem(
                                    homePage.getItemMap().get(item[i]).getTitleId(),
                                    homePage.getItemMap().get(item[i]).getIconId());
                        }
                        // The info center entry gets a tip flag when either the operation tip or
                        // the handbook tip preference is set.
                        if (newOtherItem.getId() == R.string.home_info_center_text) {
                            if (PreferenceStore.getInstance(activity).getBoolean("operation_tips", false) ||
                                    PreferenceStore.getInstance(activity).getBoolean("handbook_tips", false)) {
                                newOtherItem.setShowTip(true);
                            }
                        }
                        others.add(newOtherItem);
                    }

                    // The unconfigured items are appended after the configured ones, so they end
                    // up at the end of the list.
                    Iterator<Map.Entry<String, OtherItem>> iter = appItems.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        others.add((OtherItem) entry.getValue());
                    }
                } else {
                    homePage.fillEntries(others);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills or refreshes the caller's list according to "home_other" and returns that same list.
     * For an unknown mode the list comes back unchanged.
     */
    public List<HomeItem> filterHomeItems(List<HomeItem> items) {
        HomePageActivityNew homePage = (HomePageActivityNew) activity;
        int status = PreferenceStore.getInstance(activity).getInt("home_other", 1);
        switch (status) {
            case 0:
                homePage.getMenuItemMap();
                homePage.populateItems();
                // Items are refreshed in order until the first info center item, which gets its
                // recommendation badge; the loop then stops, so later items are not refreshed.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getTitleId() != R.string.home_info_center_text) {
                        refreshMenuItem(items.get(i));
                    } else {
                        if (PreferenceStore.getInstance(activity).getBoolean("operation_tips", false) ||
                                PreferenceStore.getInstance(activity).getBoolean("handbook_tips", false)) {
                            ((HomeItemView) items.get(i)).setRecBadge(true);
                        } else {
                            ((HomeItemView) items.get(i)).setRecBadge(false);
                        }
                        break;
                    }
                }
                MenuConfigHelper.sortByDate(items);
                break;
            case 1:
                String homeTitle = MenuConfigHelper.readTextFile(NetworkUtils.getConfigDir(activity), "home");
                // Mode 1 uses the "home" config only when it is non-empty and the DeviceModelUtils
                // app check passes; otherwise the page populates its default items.
                if (!StringUtils2.isEmpty(homeTitle) &&
                        DeviceModelUtils.isX431PadIxApp(activity)) {
                    homePage.getMenuItemMap();
                    String[] item = homeTitle.split(";");
                    for (int k = 0; k < item.length; k++) {
                        // Names from the config that are not in the item map are skipped; the
                        // items that are found are appended in config order to whatever the list
                        // already holds.
                        if (homePage.getItemMap().get(item[k]) != null) {
                            items.add(homePage.getItemMap().get(item[k]));
                        }
                    }
                } else {
                    homePage.populateItems();
                }
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getTitleId() != R.string.home_info_center_text) {
                        refreshMenuItem(items.get(i));
                    } else {
                        if (PreferenceStore.getInstance(activity).getBoolean("operation_tips", false) ||
                                PreferenceStore.getInstance(activity).getBoolean("handbook_tips", false)) {
                            ((HomeItemView) items.get(i)).setRecBadge(true);
                        } else {
                            ((HomeItemView) items.get(i)).setRecBadge(false);
                        }
                        break;
                    }
                }
                break;
            case 2:
                homeTitle = MenuConfigHelper.readTextFile(NetworkUtils.getConfigDir(activity), "home");
                // Like mode 1 but without the device check: any non-empty "home" config decides
                // the order.
                if (!StringUtils2.isEmpty(homeTitle)) {
                    homePage.getMenuItemMap();
                    String[] item = homeTitle.split(";");
                    for (int k = 0; k < item.length; k++) {
                        if (homePage.getItemMap().get(item[k]) != null) {
                            items.add(homePage.getItemMap().get(item[k]));
                        }
                    }
                } else {
                    homePage.populateItems();
                }
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getTitleId() != R.string.home_info_center_text) {
                        refreshMenuItem(items.get(i));
                    } else {
                        if (PreferenceStore.getInstance(activity).getBoolean("operation_tips", false) ||
                                PreferenceStore.getInstance(activity).getBoolean("handbook_tips", false)) {
                            ((HomeItemView) items.get(i)).setRecBadge(true);
                        } else {
                            ((HomeItemView) items.get(i)).setRecBadge(false);
                        }
                        break;
                    }
                }
                break;

        }

        return items;
    }

    /**
     * Items with no icon URL or no key are ignored. For a match, every home item view whose key
     * equals the item's key gets the new icon, title, action and key.
     */
    public final void refreshMenuItem(HomeItem newHomeItem) {
        if (StringUtils2.isEmpty(newHomeItem.getIconUrl()) || StringUtils2.isEmpty(newHomeItem.getKey())) {
            return;
        }
        if (activity != null) {
            Map<String, HomeItemView> map = activity.getHomeItemViews();
            if (map != null && map.size() > 0) {
                for (Map.Entry<String, HomeItemView> entry : map.entrySet()) {
                    if (entry.getKey().equals(newHomeItem.getKey())) {
                        // Any image load on the icon view is cancelled before the new URL is
                        // loaded.
                        NetworkUtils.cancelImage(entry.getValue().getIconView());
                        NetworkUtils.loadImage(newHomeItem.getKey(), newHomeItem.getIconUrl(), entry.getValue().getIconView());
                        entry.getValue().getTitleView().setText(newHomeItem.getName());
                        entry.getValue().setIconUrl(newHomeItem.getIconUrl());
                        entry.getValue().setTitle(newHomeItem.getName());
                        entry.getValue().setAction(newHomeItem.getAction());
                        entry.getValue().setKey(newHomeItem.getKey());
                    }
                }
            }
        }
    }

    /**
     * 智能删除
     * @param smartTime 保存
     */
    public void loadSmartTimes(Map<String, Long> smartTime) {
        // Only mode 0 reads the "smart" config; the caller's map is filled in place.
        int status = PreferenceStore.getInstance(activity).getInt("home_other", 1);
        if (status == 0) {
            String smartTimeStr = MenuConfigHelper.readTextFile(NetworkUtils.getConfigDir(activity), "smart");
            if (!StringUtils2.isEmpty(smartTimeStr)) {
                // The config is semicolon-separated key=value pairs with a numeric value. For
                // example, "a=100;b=200" puts a→100 and b→200, and a repeated key keeps its last
                // value.
                String[] allStr = smartTimeStr.split(";");
                for (int i = 0; i < allStr.length; i++) {
                    String[] item = allStr[i].split("=");
                    smartTime.put(item[0], Long.valueOf(item[1]));
                }
            }

        }
    }
}
