/*
 * Builds a secondary home screen as a grid of tappable tiles and hands every tile click, toolbar
 * action 0, event and activity result to a HomePresenter. onCreate creates the tile objects and
 * row layouts once, then the presenter and a HomeBadgeManager that is given several of the tiles.
 * The grid is rebuilt on each onResume and each configuration change: clearAllViews runs, then
 * updateLayoutForOrientation picks a single five-tile landscape row or a five-row portrait grid.
 * onResume also sets badge counts from the stored login state and counters. The other lifecycle
 * callbacks forward to presenter methods such as onStartLogic and onPauseLogic.
 */
package com.renvenix.x431pro.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.renvenix.x431.diag.R;

import app.core.util.PreferenceStore;
import app.util3.locale.LocaleUtils;
import app.event.DownloadEvent;
import app.util4.Singleton;
import app.init.MessageManager;
import app.diagnose.HomeBadgeManager;
import app.home.HomePresenter;
import app.speech.SpeechManager;
import app.home.item.HomeItemView;
import app.config.ThemeHelper;
import app.util5.AppUtils;
import app.util5.HomePageSettings;
import lib.core.pro.utils.stats.PageStats;

public class SecondaryHomePageActivityForCaldeVik extends BaseActivity {
    /**
     * Root holder for the rows; each layout pass adds rows to it and clearAllViews empties it
     * again.
     */
    public LinearLayout container;
    /**
     * Tile styling values filled in by initDimensions in onCreate and read on every layout pass.
     */
    public int itemSize;
    public int itemMargin;
    public int itemMarginTop;
    public int itemMarginBottom;
    public Typeface itemTypeface;
    public int itemGravity;
    public int itemPaddingLeft, itemPaddingRight;
    /**
     * Weight-based params built in initItems: weight 1, 0.67 and 0.333, all MATCH_PARENT in both
     * directions.
     */
    public LayoutParams fullWeightParams;
    public LayoutParams twoThirdsParams;
    public LayoutParams oneThirdParams;

    public LinearLayout rowOne;
    public LinearLayout rowTwo;
    public LinearLayout columnRight;

    /**
     * Rows filled by the layout methods; landscape adds the first three to the container, portrait
     * adds all five.
     */
    public LinearLayout rowTop, rowMiddle, rowBottom, extraRowA, extraRowB;

    /**
     * Built once in initItems and reused on every relayout, so each must be removed from its old
     * row before being added again.
     */
    public HomeItemView aiDiagItem, localDiagItem, upgradeItem, specialFunctionItem, remoteDiagItem, historyItem,
            feedbackItem, personalItem;
    public HomeItemView spareItemOne, spareItemTwo;

    /**
     * Created in onCreate only after initItems, so the tiles exist before the presenter and badge
     * manager that use them.
     */
    public HomePresenter presenter;
    public HomeBadgeManager homeController;
    /**
     * Last orientation read from the configuration by updateLayoutForOrientation.
     */
    public int orientation;
    public String brandTag = "acmeco";

    /**
     * Used by every tile listener, which reads the field at click time; this is why listeners made
     * in initItems still reach the presenter assigned later in onCreate.
     */
    public static HomePresenter getPresenter(SecondaryHomePageActivityForCaldeVik activity) {
        return activity.presenter;
    }

    /**
     * getDimension returns pixels as a float for the current density, and the int cast truncates,
     * e.g. 12.75 px becomes 12. The other values are fixed and shared by every tile.
     */
    public final void initDimensions() {
        itemMargin = (int) context.getResources().getDimension(
                R.dimen.home_page_item_margin_value);
        itemMarginTop = (int) context.getResources().getDimension(
                R.dimen.home_page_margin_top);
        itemMarginBottom = (int) context.getResources().getDimension(
                R.dimen.dp_20);
        itemSize = 80;
        itemTypeface = Typeface.DEFAULT_BOLD;
        itemGravity = 0;
        itemPaddingLeft = 15;
        itemPaddingRight = 15;
    }

    /**
     * Landscape places five tiles side by side in rowTop, each with weight 1 and the same margin,
     * and uses the left padding and setCenterIcon with itemMarginTop. upgradeItem and feedbackItem
     * are not placed in this orientation.
     */
    @SuppressLint("NewApi")
    public void layoutLandscapeItems() {
            rowTop.addView(aiDiagItem.setLayout(1f, itemMargin).setTextStyle(itemSize, itemTypeface, itemGravity,
                    itemPaddingLeft).setCenterIcon(itemMarginTop).getView());
            rowTop.addView(localDiagItem.setLayout(1f, itemMargin).setTextStyle(itemSize, itemTypeface, itemGravity,
                    itemPaddingLeft).setCenterIcon(itemMarginTop).getView());
            rowTop.addView(specialFunctionItem.setLayout(1f, itemMargin).setTextStyle(itemSize, itemTypeface, itemGravity,
                    itemPaddingLeft).setCenterIcon(itemMarginTop).getView());
            rowTop.addView(remoteDiagItem.setLayout(1f, itemMargin).setTextStyle(itemSize, itemTypeface, itemGravity,
                    itemPaddingLeft).setCenterIcon(itemMarginTop).getView());
            rowTop.addView(historyItem.setLayout(1f, itemMargin).setTextStyle(itemSize, itemTypeface, itemGravity,
                    itemPaddingLeft).setCenterIcon(itemMarginTop).getView());

        // rowMiddle and rowBottom are added with no children, yet they keep their full-weight
        // params and so still claim space in the container.
        container.addView(rowTop);
        container.addView(rowMiddle);
        container.addView(rowBottom);
    }

    /**
     * Portrait places two tiles in the top row, three in the middle and three in the bottom, plus
     * one blank tile in each extra row. The first tile and historyItem take their weight from
     * dimension resources (a float in pixels) instead of 1f. All tiles use the right padding and
     * setIconCenter with itemMarginBottom.
     */
    public void layoutPortraitItems() {
        rowTop.addView(aiDiagItem.setLayout(getResources().getDimension(R.dimen.home_page_weight_width_port), itemMargin).setTextStyle(itemSize, itemTypeface, itemGravity,
                itemPaddingRight).setIconCenter(itemMarginBottom).getView());
        rowTop.addView(localDiagItem.setLayout(1f, itemMargin).setTextStyle(itemSize, itemTypeface, itemGravity,
                itemPaddingRight).setIconCenter(itemMarginBottom).getView());
        rowMiddle.addView(upgradeItem.setLayout(1f, itemMargin).setTextStyle(itemSize, itemTypeface, itemGravity,
                itemPaddingRight).setIconCenter(itemMarginBottom).getView());
        rowMiddle.addView(specialFunctionItem.setLayout(1f, itemMargin).setTextStyle(itemSize, itemTypeface, itemGravity,
                itemPaddingRight).setIconCenter(itemMarginBottom).getView());
        rowMiddle.addView(remoteDiagItem.setLayout(1f, itemMargin).setTextStyle(itemSize, itemTypeface, itemGravity,
                itemPaddingRight).setIconCenter(itemMarginBottom).getView());
        rowBottom.addView(feedbackItem.setLayout(1f, itemMargin).setTextStyle(itemSize, itemTypeface, itemGravity,
                itemPaddingRight).setIconCenter(itemMarginBottom).getView());
        rowBottom.addView(historyItem.setLayout(getResources().getDimension(R.dimen.home_page_weight_height_port), itemMargin).setTextStyle(itemSize, itemTypeface, itemGravity,
                itemPaddingRight).setIconCenter(itemMarginBottom).getView());
        // Tiles made with HomeItemView(this, false) get no icon, title or listener and fill a
        // weight-1 cell. A new one is made on each pass, so unlike the named tiles it never has an
        // old parent.
        HomeItemView homeItemView = new HomeItemView(this, false);
        homeItemView.setLayout(1f, itemMargin).setTextStyle(itemSize, itemTypeface, itemGravity,
                itemPaddingRight).setIconCenter(itemMarginBottom);
        rowBottom.addView(homeItemView.getView());

        homeItemView = new HomeItemView(this, false);
        homeItemView.setLayout(1f, itemMargin).setTextStyle(itemSize, itemTypeface, itemGravity,
                itemPaddingRight).setIconCenter(itemMarginBottom);
        extraRowA.addView(homeItemView.getView());
        homeItemView = new HomeItemView(this, false);
        homeItemView.setLayout(1f, itemMargin).setTextStyle(itemSize, itemTypeface, itemGravity,
                itemPaddingRight).setIconCenter(itemMarginBottom);
        extraRowB.addView(homeItemView.getView());

        // Rows are added in this order, so rowTop comes first and extraRowB last.
        container.addView(rowTop);
        container.addView(rowMiddle);
        container.addView(rowBottom);
        container.addView(extraRowA);
        container.addView(extraRowB);
    }

    /**
     * Only portrait and landscape build anything. Any other value, such as ORIENTATION_UNDEFINED,
     * leaves the container empty because callers run clearAllViews first. Callers must clear first
     * because Android's addView throws IllegalStateException for a view that still has a parent.
     */
    public final void updateLayoutForOrientation() {
        // 获取当前屏幕方向
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutPortraitItems();
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutLandscapeItems();
        }
    }

    /**
     * 清除所有视图
     */
    public void clearAllViews() {
        // Both steps are needed: rows are detached from the container and reused tiles from the
        // rows, so the next layout pass can add them again.
        container.removeAllViews();

        // 动态布局子视图
        rowOne.removeAllViews();
        rowTwo.removeAllViews();
        columnRight.removeAllViews();

        // 动态布局子视图
        rowTop.removeAllViews();
        rowMiddle.removeAllViews();
        rowBottom.removeAllViews();

        extraRowA.removeAllViews();
        extraRowB.removeAllViews();
    }

    /**
     * Android calls this only when the activity declares that it handles the change, so the
     * activity is not recreated and the existing tiles must be moved into the new layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        clearAllViews();
        updateLayoutForOrientation();
    }

    @Override
    public void onEvent(Object sender, int event, Object... args) {
        // The base class sees the event first, then the presenter gets the same arguments.
        super.onEvent(sender, event, args);

        presenter.onEvent(sender, event, args);
    }

    @Override
    public void onToolbarClick(int action, View v) {
        super.onToolbarClick(action, v);
        // Only action 0 does anything here: it asks the presenter to check authority. Other
        // actions reach the base class only.
        switch (action) {
            case 0:
                presenter.checkAuthority();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @TargetApi(17)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate, so base setup and the strings loaded by showPage come
        // after it.
        LocaleUtils.applyLocale(this);
        super.onCreate(savedInstanceState);

        Singleton.getInstance(DownloadEvent.class).register(this, 2456);
        // These three flags are reset to false every time this page is created.
        PreferenceStore.getInstance(context).putBoolean("enable_online_programming", false);
        PreferenceStore.getInstance(context).putBoolean("enable_Toolbox", false);
        PreferenceStore.getInstance(context).putBoolean("is_golo", false);
        // Installs the page layout with a login menu on the title bar; the container lookup must
        // come after this step.
        showPage(getResources().getString(R.string.personal_infomation_diagnose),
                0, R.layout.home_page_activity, new int[]{
                        R.string.login_right});
        container = (LinearLayout) findViewById(abbi.io.abbisdk.R.id.container);
        // Styling must be set before any layout pass reads it, which first happens in onResume.
        initDimensions();

        //调整第二首页样式
        initItems();

        // The badge manager receives remoteDiagItem, upgradeItem, the two spare slots and
        // feedbackItem, so initItems must already have run.
        presenter = new HomePresenter(this);
        homeController = new HomeBadgeManager(this, remoteDiagItem, upgradeItem, spareItemOne, spareItemTwo, feedbackItem);

        // Both stored search keys are cleared each time this page is created.
        PreferenceStore.getInstance(context).putString("search_key", "");
        PreferenceStore.getInstance(context).putString("search_key_simulation", "");
        presenter.onCreateLogic();
        // Stores this class's full name under secondary_homepage.
        PreferenceStore.getInstance(context).putString("secondary_homepage", "com.renvenix.x431pro.activity.SecondaryHomePageActivityForCaldeVik");
    }

    @Override
    public void onDestroy() {
        // Teardown removes the presenter as a SpeechManager observer and unregisters the badge
        // receivers before the presenter's own cleanup.
        super.onDestroy();
        SpeechManager.getInstance().removeObserver(presenter);
        homeController.unregisterReceivers();
        presenter.onDestroyLogic();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the home page as not in the foreground and ends page stats under the tag
        // HomePageActivityNew.
        HomePageSettings.setHomeForeground(context, false);
        PageStats.onPageEnd(this, "HomePageActivityNew");
        presenter.onPauseLogic();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On isAdas1 builds, theme 4 is applied to the parent activity and the title bar
        // background is replaced before the grid is rebuilt.
        if (GDApplication.isAdas1()) {
            ThemeHelper.applyTheme(getParent(), 4);
            ThemeHelper.refreshTheme(getParent());
            setTitleHeadBackground(R.drawable.title_bar_bg);
        }
        // The grid is rebuilt on every resume as well as on rotation, so the current orientation
        // is always the one shown.
        clearAllViews();
        updateLayoutForOrientation();

        HomePageSettings.setHomeForeground(context, true);
        // The user counts as logged in only when login_state is exactly "1"; a missing value
        // defaults to "0", meaning logged out.
        boolean isLogin = "1".equals(PreferenceStore.getInstance(context).getString(
                "login_state", "0"));
        if (isLogin) {
            boolean isIDEmpty = TextUtils.isEmpty(PreferenceStore.getInstance(context)
                    .getString("user_id", ""));
            // With an empty user_id, count 32 (the unread message count from MessageManager) and
            // the unupgraded count are not updated at all.
            if (!isIDEmpty) {
                int unReadCount = MessageManager.getInstance(context).getUnreadCount();
                homeController.updateCount(32,
                        unReadCount);
                homeController.refreshUnupgradedCount();
            }

            // shopStatistics defaults to 0 under count 1024, and the title bar is set up with no
            // right menus.
            int shopCount = PreferenceStore.getInstance(context).getInt("shopStatistics", 0);
            homeController.updateCount(1024, shopCount);
            configureTitleBar(false, new int[]{});
        } else {
            // Logged out: counts 32, 1024 and 4 are zeroed and the login menu is shown again.
            homeController.updateCount(32, 0);
            homeController.updateCount(1024, 0);
            homeController.updateCount(4, 0);
            setTitleRightMenus(new int[]{R.string.login_right});
        }

        // setupHomePage runs only when AppUtils reports that it is needed, and always before
        // onResumeLogic.
        if (AppUtils.needSetupHomePage(context)) {
            presenter.setupHomePage();
        }
        presenter.onResumeLogic();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forwarded after the base class so the presenter runs once the activity has started.
        presenter.onStartLogic();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter is told the page went to the background after the base onStop.
        presenter.onBackground();
    }

    /**
     * Creates the row layouts and every tile, giving each tile an icon, title and a listener that
     * calls one presenter method. Nothing is added to the container here; the layout methods place
     * tiles later.
     */
    public void initItems() {
        fullWeightParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
        twoThirdsParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.67f);
        oneThirdParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.333f);

        rowOne = new LinearLayout(context);
        rowTwo = new LinearLayout(context);
        columnRight = new LinearLayout(context);


        rowTop = new LinearLayout(context);
        rowMiddle = new LinearLayout(context);
        rowBottom = new LinearLayout(context);
        extraRowA = new LinearLayout(context);
        extraRowB = new LinearLayout(context);

        // rowOne is horizontal with weight 0.67 and columnRight vertical with weight 0.333,
        // roughly a two-to-one split when they sit side by side.
        rowOne.setOrientation(LinearLayout.HORIZONTAL);
        rowOne.setLayoutParams(twoThirdsParams);

        columnRight.setOrientation(LinearLayout.VERTICAL);
        rowTwo.setLayoutParams(fullWeightParams);
        columnRight.setLayoutParams(oneThirdParams);

        // The five grid rows never get setOrientation, so LinearLayout's default horizontal
        // orientation lays their tiles side by side.
        rowTop.setLayoutParams(fullWeightParams);
        rowMiddle.setLayoutParams(fullWeightParams);
        rowBottom.setLayoutParams(fullWeightParams);
        extraRowA.setLayoutParams(fullWeightParams);
        extraRowB.setLayoutParams(fullWeightParams);

        aiDiagItem = new HomeItemView(this);
        aiDiagItem.setIcon(R.drawable.ai_diag).setTitleRes(com.zenmeno.core.R.string.ai_diag).setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(SecondaryHomePageActivityForCaldeVik.this).queryPurchaseRecord();
            }
        });
        localDiagItem = new HomeItemView(this);
        localDiagItem.setIcon(R.drawable.home_page_diag).setTitleRes(com.zenmeno.core.R.string.personal_infomation_local_diagnose).
                setClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter(SecondaryHomePageActivityForCaldeVik.this).openDiagnoseOrConfigSoft();
                    }
                });
        upgradeItem = new HomeItemView(this);
        upgradeItem.setIcon(R.drawable.home_page_upgrade_center).setTitleRes(com.zenmeno.core.R.string.home_softupdate_text).setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(SecondaryHomePageActivityForCaldeVik.this).startUpgradeActivity();
            }
        });
        specialFunctionItem = new HomeItemView(this);
        specialFunctionItem.setIcon(R.drawable.home_page_special_function).setTitleRes(com.zenmeno.core.R.string.diagnose_reset_title).setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(SecondaryHomePageActivityForCaldeVik.this).openFeatureWithConfigCheck();
            }
        });
        // remoteDiagItem, upgradeItem and feedbackItem are also passed to HomeBadgeManager in
        // onCreate.
        remoteDiagItem = new HomeItemView(this);
        remoteDiagItem.setIcon(R.drawable.home_page_remote_diag).setTitleRes(com.zenmeno.core.R.string.dialog_remotediag_handler_title).setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(SecondaryHomePageActivityForCaldeVik.this).openRemoteDiagnose();
            }
        });
        feedbackItem = new HomeItemView(this);
        feedbackItem.setIcon(R.drawable.home_page_diag_feedback).setTitleRes(com.zenmeno.core.R.string.setting_onekey_feedback_txt).setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(SecondaryHomePageActivityForCaldeVik.this).openFeedback();
            }
        });
        historyItem = new HomeItemView(this);
        historyItem.setIcon(R.drawable.home_page_diag_record).setTitleRes(com.zenmeno.core.R.string.diagnostic_history).setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(SecondaryHomePageActivityForCaldeVik.this).openDiagRecord();
            }
        });
        HomeItemView getAxieItem = new HomeItemView(this);
        getAxieItem.setIcon(R.drawable.home_page_maintenance_information).setTitleRes(R.string.home_maintance_text).setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(SecondaryHomePageActivityForCaldeVik.this).openRepairInfo();
            }
        });
        personalItem = new HomeItemView(this);
        personalItem.setIcon(R.drawable.home_page_personal).setTitleRes(com.zenmeno.core.R.string.personal_center).
                setClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPresenter(SecondaryHomePageActivityForCaldeVik.this).openPersonalCenter();
                    }
                });
        // Only personalItem gets the extra gift icon, added with the activity context.
        personalItem.addGiftIcon(context);
        HomeItemView onlineServiceItem = new HomeItemView(this);
        onlineServiceItem.setIcon(R.drawable.home_page_online_service).setTitleRes(R.string.mine_customer_service_title).setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(SecondaryHomePageActivityForCaldeVik.this).openOnlineService();
            }
        });
        HomeItemView otherItem = new HomeItemView(this);
        otherItem.setIcon(R.drawable.home_page_other).setTitleRes(com.zenmeno.core.R.string.other).setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(SecondaryHomePageActivityForCaldeVik.this).openOther();
            }
        });
    }
}
