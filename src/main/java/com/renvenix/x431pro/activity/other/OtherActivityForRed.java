/*
 * An Android screen that shows six menu tiles in two columns under a header: feedback, a smart hub
 * app launcher, vehicle coverage, an auto-update switch, cache clearing and user info. onCreate
 * sets the layout, reads sizing values and creates the helper once. onResume and
 * onConfigurationChanged both rebuild the tiles with initViews, empty the containers with
 * clearViews, and re-add everything through updateHeaderBackground, then push the auto-update
 * state into the switch. That state is shared through the "auto_download_select" preference, where
 * 0 means enabled and any other value disabled. The static getters give the anonymous listeners
 * the activity's context, helper or current auto-update tile.
 */
package com.renvenix.x431pro.activity.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.info.RepairInfoActivity;
import com.renvenix.x431pro.activity.setting.FeedbackActivity;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;

import app.config.DeviceModelUtils;
import app.core.pro.config.LoginChecker;
import common.core.app.helper.PersonalCenterHelper;
import app.stats.EventTracker;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import common.core.app.view.MenuItemView;
import app.ui.dialog2.BaseDialog;
import common.core.app.view.dialog.TipCheckDialog;
import app.core.util.PreferenceStore;
import app.core.framework.utils.ToastUtil;

public class OtherActivityForRed extends BaseActivity {

    /**
     * Holds the two columns side by side; it is emptied before each rebuild so the columns are
     * never added twice.
     */
    public LinearLayout bottomContainer2;
    public LinearLayout remoteDiagnoseContainer;
    /**
     * Both columns are replaced with new instances on every initViews call, so references kept
     * from an earlier rebuild point at detached views.
     */
    public LinearLayout rightColumn;
    public LinearLayout subscriptionRenewalContainer;
    public LinearLayout leftColumn;
    public LinearLayout topContainer;
    public MenuItemView vehicleCoverageItem;
    public MenuItemView feedbackItem;
    /**
     * Mirrors the preference: true when "auto_download_select" is 0. onConfigurationChanged uses
     * it to restore the switch on the newly built tile.
     */
    public boolean autoDownloadEnabled = false;
    public MenuItemView autoUpdateItem;
    public MenuItemView clearCacheItem;
    /**
     * Shared by both columns. Each gets full width and height with weight 1, so two equal-weight
     * children split bottomContainer2 in half.
     */
    public LinearLayout.LayoutParams itemLayoutParams;
    public MenuItemView smartHubItem;
    public int itemMarginValue;
    public int marginTop;
    public int itemSize;
    public Typeface textTypeface;
    public int textPaddingLeft;
    public int textSize;
    public MenuItemView userInfoItem;
    /**
     * Last orientation read from the resource configuration, compared against
     * Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE.
     */
    public int orientation;

    public PersonalCenterHelper helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById in initViews, which first runs from
        // onResume.
        super.onCreate(savedInstanceState);
        Log.i("tester","OtherActivityForRed  onCreate");
        setContentView(R.layout.mine_fragment_red);
        loadDimensions();
        helper = new PersonalCenterHelper(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        initViews();
        clearViews();
        updateHeaderBackground();
        // The default 0 means a missing preference counts as enabled. For example, a stored value
        // of 1 gives false and turns the switch off.
        autoDownloadEnabled = PreferenceStore.getInstance(context).getInt("auto_download_select", 0) == 0;
        autoUpdateItem.setSwitchState(autoDownloadEnabled);
    }

    /**
     * Reads the margin dimensions in pixels from resources, truncated to int, and fixes the
     * remaining tile text values. All of them are passed unchanged to every tile in
     * addItemsLandscape and addItemsPortrait.
     */
    public final void loadDimensions(){
        itemMarginValue = (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value);
        marginTop = (int) context.getResources().getDimension(R.dimen.home_page_margin_top);
        int marginLeft =(int) context.getResources().getDimension(R.dimen.dp_20);
        // Fixed numbers given to MenuItemView.setTextStyle as its first and fourth arguments; how
        // they are interpreted is up to that view.
        itemSize = 80;
        textTypeface = Typeface.DEFAULT_BOLD;
        textPaddingLeft = 0;
        textSize = 15;

    }

    /**
     * Creates fresh columns and tiles and wires each click listener, but adds nothing to the
     * screen. updateHeaderBackground must run afterwards to place the tiles.
     */
    public final void initViews(){
        setTitle(com.zenmeno.core.R.string.other);

        bottomContainer2 = (LinearLayout) findViewById(R.id.bottom_container);

        subscriptionRenewalContainer = (LinearLayout) findViewById(R.id.layout_subscription_renewal_service);

        remoteDiagnoseContainer = (LinearLayout) findViewById(R.id.layout_remote_diagnose);

        // -1 is MATCH_PARENT in both directions, and the third argument is the layout weight.
        itemLayoutParams = new LinearLayout.LayoutParams(-1, -1, 1);
        leftColumn = new LinearLayout(context);
        rightColumn = new LinearLayout(context);

        topContainer = (LinearLayout) findViewById(R.id.top_container);
        leftColumn.setLayoutParams(itemLayoutParams);
        rightColumn.setLayoutParams(itemLayoutParams);

        MenuItemView feedback = new MenuItemView(context);
        feedback.setIcon(R.drawable.ic_red_feedback);
        feedback.setTitle(R.string.home_red_feedback);
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, feedback opens directly with no login toast or prompt dialog.
                if (DeviceModelUtils.isNetworkConnected(getDeviceCheckContext(OtherActivityForRed.this))) {
                    // A login check that fails only shows a toast. It does not stop the flow, so
                    // feedback can still be reached while logged out.
                    boolean isLogin = LoginChecker.isLoggedIn(getLoginContext(OtherActivityForRed.this),
                            1);
                    if (!isLogin) {
                        ToastUtil.showTip(getLoginTipContext(OtherActivityForRed.this), R.string.login_tip);
                    }
                    // Defaults to true, so the prompt dialog appears until the preference is
                    // stored as false.
                    boolean isShowTip = PreferenceStore.getInstance(getPrefsContext(OtherActivityForRed.this)).getBoolean(
                            "is_show_diaglog_tip", true);
                    if (isShowTip) {
                        BaseDialog dialog = new TipCheckDialog(getDialogContext(OtherActivityForRed.this), R.string.feedback_information_prompt,
                                R.string.feedback_information_content) {
                            @Override
                            public void onCheckChanged(int which, boolean isChecked) {
                                // Only a change reported with which equal to 1 is stored, and the
                                // checkbox state is written as given to "is_show_diaglog_tip".
                                if (which == 1) {
                                    PreferenceStore.getInstance(context).putBoolean(
                                            "is_show_diaglog_tip",
                                            isChecked);
                                }
                            }
                        };
                        // Navigation happens only through the confirm button. Closing the dialog
                        // in any other way leaves the user on this screen.
                        dialog.setConfirmButton(R.string.btn_confirm, true, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                switchToTab(FeedbackActivity.class, (Intent) null);
                            }
                        });
                        dialog.show();
                    } else {
                        switchToTab(FeedbackActivity.class, (Intent) null);
                    }
                } else {
                    switchToTab(FeedbackActivity.class, (Intent) null);
                }
                // Runs after every branch above, online or offline and with or without the dialog,
                // so each tap on the tile is tracked once with the device id.
                EventTracker.getInstance().track(AppUtils.getDeviceId(getShareContext(OtherActivityForRed.this)), "诊断反馈");
            }
        });
        feedbackItem = feedback;

        MenuItemView smartHub = new MenuItemView(this);
        smartHub.setIcon(R.drawable.ic_red_smart_hub);
        smartHub.setTitle(R.string.home_red_smart_hub_text);
        smartHub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 启动smartHub
                if (AppUtils.isAppInstalled(getInstalledCheckContext(OtherActivityForRed.this), "holdings.red.app.hub")) {
                    // The launch intent is resolved only after the installed check passes;
                    // otherwise the user gets a warning toast instead.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("holdings.red.app.hub");
                    startActivity(intent);
                } else{
                    ToastUtil.showWarning(getToastContext(OtherActivityForRed.this), R.string.tips_not_install_hub);
                }
            }
        });
        smartHubItem = smartHub;

        MenuItemView vehicleCoverage = new MenuItemView(context);
        vehicleCoverage.setIcon(R.drawable.ic_red_vehicle_coverage);
        vehicleCoverage.setTitle(R.string.home_red_vehicle_coverage);
        vehicleCoverage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static entry point is given this activity so it can start the vehicle
                // coverage screen from here.
                TestableModelsActivity.startChecked((Activity) OtherActivityForRed.this);
            }
        });
        vehicleCoverageItem = vehicleCoverage;

        MenuItemView autoUpdate = new MenuItemView(context);
        autoUpdate.setIcon(R.drawable.ic_red_software_auto_update);
        autoUpdate.setTitle(R.string.home_red_software_auto_update);
        autoUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current state comes from the preference rather than from
                // autoDownloadEnabled, so the preference decides the toggle. For example, stored 0
                // makes the switch off, stores 1 and sets the field false; any other stored value
                // makes the switch on and stores 0.
                int select = PreferenceStore.getInstance(getAutoDownloadReadContext(OtherActivityForRed.this)).getInt("auto_download_select", 0);
                if (select == 0) {
                    // Goes through the getter, which returns whatever tile initViews stored last.
                    // This is the tile currently on screen after any rebuild.
                    getSoftwareUpdateItem(OtherActivityForRed.this).setSwitchState(false);
                    PreferenceStore.getInstance(getAutoDownloadWriteContext(OtherActivityForRed.this)).putInt("auto_download_select", 1);
                    autoDownloadEnabled = false;
                } else {
                    getSoftwareUpdateItem(OtherActivityForRed.this).setSwitchState(true);
                    PreferenceStore.getInstance(getAutoDownloadWriteContext(OtherActivityForRed.this)).putInt("auto_download_select", 0);
                    autoDownloadEnabled = true;
                }

            }
        });
        autoUpdateItem = autoUpdate;

        MenuItemView clearCache = new MenuItemView(context);
        clearCache.setIcon(R.drawable.ic_red_clear_cache);
        clearCache.setTitle(R.string.home_red_clear_cache);
        clearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the activity itself to the cache-clearing routine together with a false
                // flag.
                NetworkUtils.clearCache(OtherActivityForRed.this, false);
            }
        });
        clearCacheItem = clearCache;

        MenuItemView subscriptionRenewal = new MenuItemView(context);
        subscriptionRenewal.setIcon(R.drawable.ic_red_subscription_renewal_service);
        subscriptionRenewal.setTitle(R.string.home_red_subscription_renewal_service);
        subscriptionRenewal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the repair info screen as a new activity.
                startActivity(new Intent(getRepairInfoContext(OtherActivityForRed.this), RepairInfoActivity.class));
            }
        });

        MenuItemView userInfo = new MenuItemView(context);
        userInfo.setIcon(R.drawable.ic_red_user_info);
        userInfo.setTitle(R.string.home_red_user_info);
        userInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the helper created in onCreate, which already exists before any tile can be
                // clicked because tiles are built from onResume.
                getHelper(OtherActivityForRed.this).openPersonalCenter();
            }
        });
        userInfoItem = userInfo;
    }

    /**
     * Besides choosing the header image, this is the step that adds all tiles to the screen. For
     * any orientation other than portrait or landscape, nothing is added and the header keeps its
     * previous background.
     */
    public final void updateHeaderBackground() {
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            addItemsPortrait();
            topContainer.setBackground(getResources().getDrawable(R.drawable.red_head_bg_port));
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            addItemsLandscape();
            topContainer.setBackground(getResources().getDrawable(R.drawable.red_head_bg));
        }
    }

    /**
     * Fills the left column with feedback, smart hub and vehicle coverage, and the right column
     * with auto-update, clear cache and user info. Each tile is styled before its view is added.
     * The columns are attached to bottomContainer2 only after they are filled.
     */
    public void addItemsLandscape() {
        feedbackItem.setLayoutWeight(1, itemMarginValue);
        feedbackItem.setTextStyle(itemSize, textTypeface, textPaddingLeft, textSize);
        feedbackItem.setTopMargin(marginTop);
        leftColumn.addView(feedbackItem.getView());
        smartHubItem.setLayoutWeight(1, itemMarginValue);
        smartHubItem.setTextStyle(itemSize, textTypeface, textPaddingLeft, textSize);
        smartHubItem.setTopMargin(marginTop);
        leftColumn.addView(smartHubItem.getView());
        vehicleCoverageItem.setLayoutWeight(1, itemMarginValue);
        vehicleCoverageItem.setTextStyle(itemSize, textTypeface, textPaddingLeft, textSize);
        vehicleCoverageItem.setTopMargin(marginTop);
        leftColumn.addView(vehicleCoverageItem.getView());
        autoUpdateItem.setLayoutWeight(1, itemMarginValue);
        autoUpdateItem.setTextStyle(itemSize, textTypeface, textPaddingLeft, textSize);
        autoUpdateItem.setTopMargin(marginTop);
        rightColumn.addView(autoUpdateItem.getView());
        clearCacheItem.setLayoutWeight(1, itemMarginValue);
        clearCacheItem.setTextStyle(itemSize, textTypeface, textPaddingLeft, textSize);
        clearCacheItem.setTopMargin(marginTop);
        rightColumn.addView(clearCacheItem.getView());
        userInfoItem.setLayoutWeight(1, itemMarginValue);
        userInfoItem.setTextStyle(itemSize, textTypeface, textPaddingLeft, textSize);
        userInfoItem.setTopMargin(marginTop);
        rightColumn.addView(userInfoItem.getView());
        // Android's addView throws if a child already has a parent. This only works because
        // clearViews empties bottomContainer2 and initViews supplies new columns before each call.
        bottomContainer2.addView(leftColumn);
        bottomContainer2.addView(rightColumn);
    }

    /**
     * Builds the same tile order and styling as addItemsLandscape. Only the header image chosen in
     * updateHeaderBackground differs between the two orientations.
     */
    public void addItemsPortrait() {
        feedbackItem.setLayoutWeight(1, itemMarginValue);
        feedbackItem.setTextStyle(itemSize, textTypeface, textPaddingLeft, textSize);
        feedbackItem.setTopMargin(marginTop);
        leftColumn.addView(feedbackItem.getView());
        smartHubItem.setLayoutWeight(1, itemMarginValue);
        smartHubItem.setTextStyle(itemSize, textTypeface, textPaddingLeft, textSize);
        smartHubItem.setTopMargin(marginTop);
        leftColumn.addView(smartHubItem.getView());
        vehicleCoverageItem.setLayoutWeight(1, itemMarginValue);
        vehicleCoverageItem.setTextStyle(itemSize, textTypeface, textPaddingLeft, textSize);
        vehicleCoverageItem.setTopMargin(marginTop);
        leftColumn.addView(vehicleCoverageItem.getView());
        autoUpdateItem.setLayoutWeight(1, itemMarginValue);
        autoUpdateItem.setTextStyle(itemSize, textTypeface, textPaddingLeft, textSize);
        autoUpdateItem.setTopMargin(marginTop);
        rightColumn.addView(autoUpdateItem.getView());
        clearCacheItem.setLayoutWeight(1, itemMarginValue);
        clearCacheItem.setTextStyle(itemSize, textTypeface, textPaddingLeft, textSize);
        clearCacheItem.setTopMargin(marginTop);
        rightColumn.addView(clearCacheItem.getView());
        userInfoItem.setLayoutWeight(1, itemMarginValue);
        userInfoItem.setTextStyle(itemSize, textTypeface, textPaddingLeft, textSize);
        userInfoItem.setTopMargin(marginTop);
        rightColumn.addView(userInfoItem.getView());
        bottomContainer2.addView(leftColumn);
        bottomContainer2.addView(rightColumn);
    }

    /**
     * Detaches the columns from bottomContainer2 and the tiles from the columns. Without this, the
     * next round of addView calls would find views that still have parents, or would stack
     * duplicate columns.
     */
    public void clearViews(){
        bottomContainer2.removeAllViews();
        leftColumn.removeAllViews();
        rightColumn.removeAllViews();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Here the clearing runs first, on the old columns, before initViews replaces them. In
        // onResume the order is reversed, and the bottomContainer2 removal is what matters there.
        clearViews();
        initViews();
        updateHeaderBackground();
        // The new tile starts without the saved state, so the switch is set from the field kept
        // across the rebuild rather than read from the preference again.
        autoUpdateItem.setSwitchState(autoDownloadEnabled);
    }

    // getters

    public static Context getDeviceCheckContext(OtherActivityForRed otherActivityForRed) {
        // Each context getter returns the same context field inherited from BaseActivity; the
        // separate names only label where the listeners use it.
        return otherActivityForRed.context;
    }

    public static Context getLoginContext(OtherActivityForRed otherActivityForRed) {
        return otherActivityForRed.context;
    }

    public static Context getAutoDownloadReadContext(OtherActivityForRed otherActivityForRed) {
        return otherActivityForRed.context;
    }

    public static Context getAutoDownloadWriteContext(OtherActivityForRed otherActivityForRed) {
        return otherActivityForRed.context;
    }

    public static Context getRepairInfoContext(OtherActivityForRed otherActivityForRed) {
        return otherActivityForRed.context;
    }

    public static PersonalCenterHelper getHelper(OtherActivityForRed otherActivityForRed) {
        // Null before onCreate has run; it is set there once and kept across rebuilds.
        return otherActivityForRed.helper;
    }

    public static Context getLoginTipContext(OtherActivityForRed otherActivityForRed) {
        return otherActivityForRed.context;
    }

    public static Context getPrefsContext(OtherActivityForRed otherActivityForRed) {
        return otherActivityForRed.context;
    }

    public static Context getDialogContext(OtherActivityForRed otherActivityForRed) {
        return otherActivityForRed.context;
    }

    public static Context getShareContext(OtherActivityForRed otherActivityForRed) {
        return otherActivityForRed.context;
    }

    public static Context getInstalledCheckContext(OtherActivityForRed otherActivityForRed) {
        return otherActivityForRed.context;
    }

    public static Context getToastContext(OtherActivityForRed otherActivityForRed) {
        return otherActivityForRed.context;
    }

    public static MenuItemView getSoftwareUpdateItem(OtherActivityForRed otherActivityForRed) {
        // Returns the current field, so listeners from earlier builds reach the newest tile.
        return otherActivityForRed.autoUpdateItem;
    }
}
