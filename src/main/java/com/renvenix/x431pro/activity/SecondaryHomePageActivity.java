/*
 * Builds a home page grid of tappable HomeItemView tiles and hands their actions to a
 * HomePresenter. onCreate inflates the page, creates the tile objects and the empty column
 * LinearLayouts once, then creates the presenter and a HomeBadgeManager that is given several of
 * those tiles. Each onResume and each handled configuration change empties the layouts with
 * clear() and rebuilds the grid with buildLayout(), which places the same tile objects in a
 * portrait or a landscape arrangement. Lifecycle, key, toolbar, activity-result and event
 * callbacks mostly call the base class first and then the presenter.
 */
package com.renvenix.x431pro.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.core.util.PreferenceStore;
import app.core.common.view.window.WindowHelper;
import app.event.DownloadEvent;
import app.util4.Singleton;
import app.diagnose.HomeBadgeManager;
import app.home.HomePresenter;
import app.speech.SpeechManager;
import app.config.ThemeHelper;
import app.util5.AppUtils;
import app.util5.HomePageSettings;
import app.report.bitmap.BitmapUtils;
import app.home.item.HomeItemView;
import app.init.MessageManager;
import com.renvenix.x431.diag.R;

public class SecondaryHomePageActivity extends BaseActivity{

    /**
     * initDimens fills these pixel sizes from dimension resources; the int casts there drop any
     * fraction.
     */
    public int itemMargin;
    public int itemMarginTop;
    public int portraitItemMargin;
    public HomeItemView aiDiagItem;
    public HomeItemView localDiagItem;
    public HomeItemView softUpdateItem;
    public HomeItemView specialFunctionItem;
    public HomeItemView remoteDiagItem;
    public HomeItemView feedbackItem;
    public HomeItemView diagRecordItem;
    public HomeItemView maintenanceItem;
    public HomeItemView personalItem;
    public HomeItemView onlineServiceItem;
    public HomeItemView otherItem;
    /**
     * itemPadding, landscapePadding, portraitPadding and itemSize are set in initDimens to the
     * fixed values 0, 15, 15 and 80, so they are the same on every device, and they feed every
     * setTextStyle call.
     */
    public int itemPadding;
    public int landscapePadding;
    public int portraitPadding;
    public int itemSize;
    public Typeface boldTypeface;

    /**
     * createItems creates these layouts. clear() empties all of them, but only column1 to column3
     * and the two side layouts are ever added to container.
     */
    public LinearLayout middleLayout;
    public LinearLayout sideColumnLayout;
    public LinearLayout column1;
    public LinearLayout column2;
    public LinearLayout column3;

    public LinearLayout sideLayoutA;
    public LinearLayout sideLayoutB;
    public LinearLayout container;

    public LinearLayout topRowLayout;
    /**
     * The weights are 1, 0.67 and 0.333. wideLayoutParams is a single object shared by
     * middleLayout, all three columns and both side layouts, so a change to it affects every one
     * of them.
     */
    public LinearLayout.LayoutParams wideLayoutParams;
    public LinearLayout.LayoutParams midLayoutParams;
    public LinearLayout.LayoutParams narrowLayoutParams;

    public HomeBadgeManager homeActionHelper;
    /**
     * onCreate reads this once from the enable_online_programming preference. It only affects the
     * landscape layout when the online-service tile is shown, and a later preference change only
     * applies to a new activity instance.
     */
    public boolean onlineProgramming;
    public HomePresenter homePresenter;
    /**
     * Used as the first setLayout argument for the AI and local tiles, but only in the landscape
     * online-service layout with onlineProgramming true; the other branches read dimension
     * resources instead.
     */
    public float weightRatio = 2.05F;
    public String brandName = "haizhi";
    public HomeItemView vehicleInfoItem;
    public HomeItemView settingsItem;

    /**
     * The click lambdas in createItems call this when a tile is tapped, not when the lambda is
     * created, so the presenter built after createItems is already set by then.
     */
    public static HomePresenter getPresenter(SecondaryHomePageActivity activity) {
        return activity.homePresenter;
    }

    /**
     * Stores the current orientation in the orientation field and builds the matching arrangement.
     * Any other value, such as ORIENTATION_UNDEFINED, builds nothing, so container stays empty
     * after the preceding clear().
     */
    public final void buildLayout(){
        int orientation = getResources().getConfiguration().orientation;
        this.orientation = orientation;
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            buildPortraitLayout();
        }else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            buildLandscapeLayout();
        }
    }

    /**
     * Fills three columns and adds them to container. The online-service tile is shown only when
     * AppUtils reports support and the enable_home_page_online_service preference is true; both
     * are checked again on each rebuild. Tiles per column: with online service and
     * onlineProgramming, 3, 4, 4; with online service only, 2, 5, 4; without online service, 2, 5,
     * 3. clear() must run before this, because the columns still belong to container from the last
     * build and Android refuses to add a view that already has a parent.
     */
    @SuppressLint("NewApi")
    public void buildLandscapeLayout(){


        if(AppUtils.isOnlineServiceSupported() && PreferenceStore.getInstance(context).getBoolean(
                "enable_home_page_online_service", false)){
            // Without online programming, the first column keeps two tiles sized from dimension
            // resources, and the special-function tile goes into column2.
            if(!onlineProgramming){

                column1.addView(aiDiagItem.setLayout
                        (getResources().getDimension(R.dimen.home_page_weight_width), itemMargin)
                        .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());
                column1.addView(localDiagItem.setLayout
                        (getResources().getDimension(R.dimen.home_page_weight_height), itemMargin)
                        .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());

            }else{
                // With online programming, both top tiles use weightRatio (2.05) and the
                // special-function tile moves into this column. The later !onlineProgramming check
                // keeps it out of column2, so it is added only once.
                column1.addView(aiDiagItem.setLayout
                        (weightRatio, itemMargin)
                        .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());
                column1.addView(localDiagItem.setLayout
                        (weightRatio, itemMargin)
                        .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());

                column1.addView(specialFunctionItem.setLayout
                        (1, itemMargin)
                        .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());
            }

            column2.addView(softUpdateItem.setLayout
                    (1, itemMargin)
                    .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());
            column2.addView(diagRecordItem.setLayout
                    (1, itemMargin)
                    .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());
            if(!onlineProgramming){
                column2.addView(specialFunctionItem.setLayout
                        (1, itemMargin)
                        .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());
            }
            column2.addView(remoteDiagItem.setLayout
                    (1, itemMargin)
                    .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());
            column2.addView(feedbackItem.setLayout
                    (1, itemMargin)
                    .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());

            column3.addView(maintenanceItem.setLayout
                    (1, itemMargin)
                    .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());
            column3.addView(personalItem.setLayout
                    (1, itemMargin)
                    .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());
            column3.addView(onlineServiceItem.setLayout
                    (1, itemMargin)
                    .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());
            column3.addView(otherItem.setLayout
                    (1, itemMargin)
                    .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());

        }else{
            // Without online service, onlineProgramming is not checked. The layout matches the
            // non-programming case above, except that column3 has no online-service tile.
            column1.addView(aiDiagItem.setLayout
                    (getResources().getDimension(R.dimen.home_page_weight_width), itemMargin)
                    .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());
            column1.addView(localDiagItem.setLayout
                    (getResources().getDimension(R.dimen.home_page_weight_height), itemMargin)
                    .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());
            column2.addView(softUpdateItem.setLayout
                    (1, itemMargin)
                    .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());
            column2.addView(diagRecordItem.setLayout
                    (1, itemMargin)
                    .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());
            column2.addView(specialFunctionItem.setLayout
                    (1, itemMargin)
                    .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());
            column2.addView(remoteDiagItem.setLayout
                    (1, itemMargin)
                    .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());
            column2.addView(feedbackItem.setLayout
                    (1, itemMargin)
                    .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());

            column3.addView(maintenanceItem.setLayout
                    (1, itemMargin)
                    .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());
            column3.addView(personalItem.setLayout
                    (1, itemMargin)
                    .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());
            column3.addView(otherItem.setLayout
                    (1, itemMargin)
                    .setTextStyle(itemSize, boldTypeface, itemPadding, landscapePadding).setCenterIcon(itemMarginTop).getView());
        }


        // The order of these calls sets the order of the columns along container's axis.
        container.addView(column1);
        container.addView(column2);
        container.addView(column3);

    }

    /**
     * Builds the portrait arrangement: five children of container, which are three columns plus
     * two side layouts holding one tile each. Of the tiles from createItems only seven are placed;
     * the maintenance, personal, online-service and other tiles are left out. Neither
     * onlineProgramming nor the online-service preference is checked. Icons are placed with
     * setIconCenter and portraitItemMargin, not landscape's setCenterIcon and itemMarginTop.
     */
    public void buildPortraitLayout(){

        column1.addView(aiDiagItem
                .setLayout(getResources().getDimension(R.dimen.home_page_weight_width_port), itemMargin)
                .setTextStyle(itemSize, boldTypeface, itemPadding, portraitPadding)
                .setIconCenter(portraitItemMargin).getView());
        column1.addView(localDiagItem
                .setLayout(1, itemMargin)
                .setTextStyle(itemSize, boldTypeface, itemPadding, portraitPadding)
                .setIconCenter(portraitItemMargin)
                .getView());

        column2.addView(softUpdateItem
                .setLayout(1, itemMargin)
                .setTextStyle(itemSize, boldTypeface, itemPadding, portraitPadding)
                .setIconCenter(portraitItemMargin)
                .getView());
        column2.addView(specialFunctionItem
                .setLayout(1, itemMargin)
                .setTextStyle(itemSize, boldTypeface, itemPadding, portraitPadding)
                .setIconCenter(portraitItemMargin)
                .getView());
        column2.addView(remoteDiagItem
                .setLayout(1, itemMargin)
                .setTextStyle(itemSize, boldTypeface, itemPadding, portraitPadding)
                .setIconCenter(portraitItemMargin)
                .getView());

        column3.addView(feedbackItem
                .setLayout(1, itemMargin)
                .setTextStyle(itemSize, boldTypeface, itemPadding, portraitPadding)
                .setIconCenter(portraitItemMargin)
                .getView());
        column3.addView(diagRecordItem
                .setLayout(getResources().getDimension(R.dimen.home_page_weight_height_port), itemMargin)
                .setTextStyle(itemSize, boldTypeface, itemPadding, portraitPadding)
                .setIconCenter(portraitItemMargin)
                .getView());
        // This tile and the two side-layout tiles are created fresh on every rebuild, using the
        // constructor that takes false. None of the icon, title or click-listener setup from
        // createItems is applied to them.
        column3.addView(new HomeItemView(this, false)
                .setLayout(1, itemMargin)
                .setTextStyle(itemSize, boldTypeface, itemPadding, portraitPadding)
                .setIconCenter(portraitItemMargin).getView());

        sideLayoutA.addView(new HomeItemView(this, false)
                .setLayout(1, itemMargin)
                .setTextStyle(itemSize, boldTypeface, itemPadding, portraitPadding)
                .setIconCenter(portraitItemMargin).getView());

        sideLayoutB.addView(new HomeItemView(this, false)
                .setLayout(1, itemMargin)
                .setTextStyle(itemSize, boldTypeface, itemPadding, portraitPadding)
                .setIconCenter(portraitItemMargin).getView());

        container.addView(column1);
        container.addView(column2);
        container.addView(column3);
        container.addView(sideLayoutA);
        container.addView(sideLayoutB);

    }

    /**
     * buildLayout reads every value set here, so this must run before the first build. The
     * dimension values are truncated to whole pixels, so 20.5px becomes 20.
     */
    public final void initDimens(){
        itemMargin = (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value);
        itemMarginTop = (int) context.getResources().getDimension(R.dimen.home_page_margin_top);
        portraitItemMargin = (int) context.getResources().getDimension(R.dimen.dp_20);
        itemSize = 80;
        boldTypeface = Typeface.DEFAULT_BOLD;
        itemPadding = 0;
        landscapePadding = 15;
        portraitPadding = 15;
    }

    /**
     * 清除所有的view
     */
    public void clear(){
        // Removing the columns and side layouts from container is what lets buildLayout add them
        // again without an IllegalStateException; the tile and layout objects stay reusable.
        container.removeAllViews();

        topRowLayout.removeAllViews();
        middleLayout.removeAllViews();
        sideColumnLayout.removeAllViews();

        // Emptying the columns releases the tile views they hold, so the next build can attach the
        // same tiles again.
        column1.removeAllViews();
        column2.removeAllViews();
        column3.removeAllViews();

        sideLayoutA.removeAllViews();
        sideLayoutB.removeAllViews();
    }

    @Override
    public void onEvent(Object who, int event, Object... params) {
        // The base handling runs first, then the presenter gets the same arguments.
        super.onEvent(who, event, params);
        homePresenter.onEvent(who, event, params);
    }

    @Override
    public void onToolbarClick(int key, View v) {
        super.onToolbarClick(key, v);

        // Only key 0 gets extra handling, asking the presenter to check authority; other keys get
        // only the base behaviour.
        switch (key) {
            case 0:
                homePresenter.checkAuthority();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        homePresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only for changes the activity handles itself, so the grid is torn
        // down and rebuilt here for the new configuration.
        super.onConfigurationChanged(newConfig);
        clear();
        buildLayout();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onCreate(Bundle savedInstanceState) {
        // The window is set up before super.onCreate. showPage must inflate home_page_activity
        // before container is looked up. initDimens and createItems must run before the presenter
        // and badge manager are built, because the badge manager takes the tile fields.
        WindowHelper.setupWindow(this);
        super.onCreate(savedInstanceState);
        Singleton.getInstance(DownloadEvent.class).register(this, 2456);
        onlineProgramming = PreferenceStore.getInstance(context).getBoolean("enable_online_programming", false);
        boolean isRule1 = PreferenceStore.getInstance(context).getBoolean("enable_Toolbox", false);
        boolean isGolo = PreferenceStore.getInstance(context).getBoolean("is_golo", false);
        // Sets the title from personal_infomation_diagnose with a single login_right right-menu
        // entry; onResume later changes the title bar according to login state.
        showPage(getResources().getString(R.string.personal_infomation_diagnose), 0, R.layout.home_page_activity, new int[]{R.string.login_right});
        container = (LinearLayout) findViewById(abbi.io.abbisdk.R.id.container);
        initDimens();
        createItems();
        homePresenter = new HomePresenter(this);
        homeActionHelper = new HomeBadgeManager(this, remoteDiagItem,
                softUpdateItem,vehicleInfoItem ,settingsItem, feedbackItem);
        // Both search keys are reset to empty strings on every creation, before onCreateLogic
        // runs.
        PreferenceStore.getInstance(context).putString("search_key", "");
        PreferenceStore.getInstance(context).putString("search_key_simulation", "");
        homePresenter.onCreateLogic();
        // Records this class's fully qualified name under secondary_homepage.
        PreferenceStore.getInstance(context).putString("secondary_homepage",
                "com.renvenix.x431pro.activity.SecondaryHomePageActivity");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the base onDestroy, the presenter is removed as a SpeechManager observer and both
        // helpers unregister their receivers.
        SpeechManager.getInstance().removeObserver(homePresenter);
        homeActionHelper.unregisterReceivers();
        homePresenter.unregisterReceivers();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press goes to the presenter, whose return value decides whether the event is
        // consumed; every other key uses the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return homePresenter.handleBackKey(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the home page as not in the foreground, saves a screenshot of this activity under
        // the name HomePageActivityNew, then asks the presenter to refresh the home entry.
        HomePageSettings.setHomeForeground(context, false);
        BitmapUtils.saveActivityScreenshot(this, "HomePageActivityNew");
        homePresenter.refreshHomeEntry();
    }

    @Override
    public void onResume() {

        super.onResume();
        // When isAdas1 is true, the parent activity's bars are set to mode 4 and refreshed, and
        // the title bar background is replaced.
        if (GDApplication.isAdas1()) {
            ThemeHelper.setBarMode(getParent(), 4);
            ThemeHelper.refreshBars(getParent());
            setTitleHeadBackground(R.drawable.title_bar_bg);
        }
        // The grid is rebuilt on every resume, so the preference checks in buildLandscapeLayout
        // take effect when the user returns.
        clear();
        buildLayout();
        HomePageSettings.setHomeForeground(context, true);

        String login_flag = PreferenceStore.getInstance(context).getString("login_state", "0");
        // The logged-in branch runs only when login_state is exactly "1". The default "0" or any
        // other value goes to the else branch, which sets the counts for codes 32, 1024 and 4 to
        // zero and shows the login menu.
        if (login_flag != null && login_flag.equals("1")){
            String userId = PreferenceStore.getInstance(context).getString("user_id", "");
            // The unread-message and unupgraded counts also need a non-empty user_id; without one,
            // only the shopStatistics count, default 0, is updated.
            if (!TextUtils.isEmpty(userId)) {
                int unreadCount = MessageManager.getInstance(context).getUnreadCount();
                homeActionHelper.updateCount(32, unreadCount);
                homeActionHelper.refreshUnupgradedCount();
            }
            int count = PreferenceStore.getInstance(context).getInt("shopStatistics", 0);
            homeActionHelper.updateCount(1024, count);
            configureTitleBar(false, new int[0]);
        } else {
            homeActionHelper.updateCount(32, 0);
            homeActionHelper.updateCount(1024, 0);
            homeActionHelper.updateCount(4, 0);
            setTitleRightMenus(new int[]{R.string.login_right});
        }

        // The presenter callback is registered only when AppUtils allows it for this context;
        // onResumeLogic runs last either way.
        if (AppUtils.shouldRegisterCallback(context)) {
            homePresenter.registerCallback();
        }
        homePresenter.onResumeLogic();
    }

    @Override
    public void onStart() {
        // onStart calls the presenter's onPauseLogic and onStop calls its onBackground, each after
        // the base call.
        super.onStart();
        homePresenter.onPauseLogic();
    }

    @Override
    public void onStop() {
        super.onStop();
        homePresenter.onBackground();
    }

    /**
     * Creates the layout objects and tiles once per activity; every rebuild reuses these tiles
     * instead of creating new ones. Each tile gets an icon, a title and a click lambda that
     * reaches the presenter through getPresenter at tap time.
     */
    public void createItems(){
        wideLayoutParams = new LinearLayout.LayoutParams(LinearLayout. LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        midLayoutParams = new LinearLayout.LayoutParams(LinearLayout. LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.67f);
        narrowLayoutParams = new LinearLayout.LayoutParams(LinearLayout. LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.333f);

        topRowLayout = new LinearLayout(context);
        middleLayout = new LinearLayout(context);
        sideColumnLayout = new LinearLayout(context);

        column1 = new LinearLayout(context);
        column2 = new LinearLayout(context);
        column3 = new LinearLayout(context);

        sideLayoutA = new LinearLayout(context);
        sideLayoutB = new LinearLayout(context);

        // Only these two layouts get an explicit orientation; the others keep LinearLayout's
        // default, horizontal.
        topRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        topRowLayout.setLayoutParams(midLayoutParams);
        sideColumnLayout.setOrientation(LinearLayout.VERTICAL);

        middleLayout.setLayoutParams(wideLayoutParams);
        sideColumnLayout.setLayoutParams(narrowLayoutParams);
        column1.setLayoutParams(wideLayoutParams);
        column2.setLayoutParams(wideLayoutParams);
        column3.setLayoutParams(wideLayoutParams);
        sideLayoutA.setLayoutParams(wideLayoutParams);
        sideLayoutB.setLayoutParams(wideLayoutParams);

        HomeItemView homeOperationalSkillsView = new HomeItemView(this);
        homeOperationalSkillsView.initLearnItem(this, new boolean[0]);
        homeOperationalSkillsView.setIcon(R.drawable.home_page_operational_skills);
        homeOperationalSkillsView.setTitleRes(R.string.home_learn);
        homeOperationalSkillsView.setClickListener(v -> getPresenter(this).openLearnDiag());

        // The local is copied into the field after setup. It needs the explicit this. because the
        // local variable has the same name as the field.
        HomeItemView aiDiagItem = new HomeItemView(this);
        aiDiagItem.setIcon(R.drawable.ai_diag);
        aiDiagItem.setTitleRes(com.zenmeno.core.R.string.ai_diag);
        aiDiagItem.setClickListener(v -> getPresenter(SecondaryHomePageActivity.this).queryPurchaseRecord());
        this.aiDiagItem = aiDiagItem;

        HomeItemView localDiagView = new HomeItemView(this);
        localDiagView.setIcon(R.drawable.home_page_diag);
        localDiagView.setTitleRes(com.zenmeno.core.R.string.personal_infomation_local_diagnose);
        localDiagView.setClickListener(v -> getPresenter(SecondaryHomePageActivity.this).openDiagnoseOrConfigSoft());
        localDiagItem = localDiagView;

        HomeItemView softUpdateView = new HomeItemView(this);
        softUpdateView.setIcon(R.drawable.home_page_upgrade_center);
        softUpdateView.setTitleRes(com.zenmeno.core.R.string.home_softupdate_text);
        softUpdateView.setClickListener(v -> getPresenter(SecondaryHomePageActivity.this).startUpgradeActivity());
        softUpdateItem = softUpdateView;

        HomeItemView specialFunctionView = new HomeItemView(this);
        specialFunctionView.setIcon(R.drawable.home_page_special_function);
        specialFunctionView.setTitleRes(com.zenmeno.core.R.string.diagnose_reset_title);
        specialFunctionView.setClickListener(v -> getPresenter(SecondaryHomePageActivity.this).openFeatureWithConfigCheck());
        specialFunctionItem = specialFunctionView;

        HomeItemView remoteDiagView = new HomeItemView(this);
        remoteDiagView.setIcon(R.drawable.home_page_remote_diag);
        remoteDiagView.setTitleRes(com.zenmeno.core.R.string.dialog_remotediag_handler_title);
        remoteDiagView.setClickListener(v -> getPresenter(SecondaryHomePageActivity.this).openRemoteDiagnose());
        remoteDiagItem = remoteDiagView;

        HomeItemView feedbackView = new HomeItemView(this);
        feedbackView.setIcon(R.drawable.home_page_diag_feedback);
        feedbackView.setTitleRes(com.zenmeno.core.R.string.setting_onekey_feedback_txt);
        feedbackView.setClickListener(v -> getPresenter(SecondaryHomePageActivity.this).openFeedback());
        feedbackItem = feedbackView;

        HomeItemView diagnosticRecordView = new HomeItemView(this);
        diagnosticRecordView.setIcon(R.drawable.home_page_diag_record);
        diagnosticRecordView.setTitleRes(com.zenmeno.core.R.string.diagnostic_history);
        diagnosticRecordView.setClickListener(v -> getPresenter(SecondaryHomePageActivity.this).openDiagRecord());
        diagRecordItem = diagnosticRecordView;

        HomeItemView maintenanceView = new HomeItemView(this);
        maintenanceView.setIcon(R.drawable.home_page_maintenance_information);
        maintenanceView.setTitleRes(R.string.home_maintance_text);
        maintenanceView.setClickListener(v -> getPresenter(SecondaryHomePageActivity.this).openRepairInfo());
        maintenanceItem = maintenanceView;

        HomeItemView personalView = new HomeItemView(this);
        personalView.setIcon(R.drawable.home_page_personal);
        personalView.setTitleRes(com.zenmeno.core.R.string.personal_center);
        personalView.setClickListener(v -> getPresenter(SecondaryHomePageActivity.this).openPersonalCenter());
        personalItem = personalView;
        // The gift icon is added here once, not on each rebuild.
        personalView.addGiftIcon(context);

        HomeItemView onlineServiceView = new HomeItemView(this);
        onlineServiceView.setIcon(R.drawable.home_page_online_service);
        onlineServiceView.setTitleRes(R.string.mine_customer_service_title);
        onlineServiceView.setClickListener(v -> getPresenter(SecondaryHomePageActivity.this).openOnlineService());
        onlineServiceItem = onlineServiceView;

        HomeItemView otherView = new HomeItemView(this);
        otherView.setIcon(R.drawable.home_page_other);
        otherView.setTitleRes(com.zenmeno.core.R.string.other);
        otherView.setClickListener(v -> getPresenter(SecondaryHomePageActivity.this).openOther());
        otherItem = otherView;

    }

    /**
     * buildLayout sets this on each build; it holds the Configuration orientation constant from
     * the last build.
     */
    public int orientation;

}
